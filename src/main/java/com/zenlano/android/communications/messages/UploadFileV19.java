/*
 * Uploads a raw file. The constructor puts the file's name and upload type into request headers.
 * sendRequest posts the given bytes as uploadFile.pck and reports success when an acknowledgment
 * comes back. The inherited sendMessage() always throws, so sendRequest is the only way to send.
 */
package com.zenlano.android.communications.messages;

import com.zenlano.android.communications.FalconEndUserException;
import com.zenlano.android.communications.FalconMessageResultBase;
import com.zenlano.android.communications.FalconSessionMessageHelperV19;
import com.zenlano.android.communications.IFalconSessionState;
import com.zenlano.interfaces.FileUploadType;

import java.io.File;

/**
 * Upload File Request Class
 */
public final class UploadFileV19 extends BaseMessageV19<FalconMessageResultBase>
{
    private final byte[] _data;

    public UploadFileV19(final IFalconSessionState sessionState,
                               final byte[] data,
                               final FileUploadType type,
                               final File file)
    {
        // Build up the base class
        super(sessionState, new FalconSessionMessageHelperV19.BaseMessageParams());
        // Only the file's name, not its path, goes into the FileName header. The File is never
        // read; the bytes sent come from data.
        getParams().setHeader("FileName",file.getName());
        getParams().setHeader("FileType", type.getValue());
        _data = data;
    }

    @Override
    public FalconMessageResultBase sendMessage()
    {
        // Generic code that drives message objects through sendMessage() cannot use this class.
        throw new UnsupportedOperationException("Please use SendRequest() instead.");
    }

    public FalconMessageResultBase sendRequest() throws FalconEndUserException
    {
        final FalconMessageResultBase result = new FalconMessageResultBase();

        _response = sendMessage(Messages.UploadFile,
                                (byte) 2,
                                _data,
                                "uploadFile.pck");

        // Success is true only for an acknowledgment reply; other types give false without
        // throwing.
        result._success = Messages.IsAcknowledgmentResponse(_response.getMessageType());

        return result;
    }
}
