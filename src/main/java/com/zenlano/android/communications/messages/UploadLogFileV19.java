/*
 * Uploads a log file's text. The constructor encodes the contents to UTF-8 once. sendMessage sends
 * them as packet.pck under UploadLogFile for Pointcare or RslUploadLogFile for other clients. It
 * reports success when an acknowledgment comes back.
 */
package com.zenlano.android.communications.messages;

import com.zenlano.android.communications.FalconEndUserException;
import com.zenlano.android.communications.FalconException;
import com.zenlano.android.communications.FalconSessionMessageHelperV19;
import com.zenlano.android.communications.IFalconSessionState;
import com.zenlano.core.Client;
import com.zenlano.interfaces.constants.HCHBApplications;

import java.io.UnsupportedEncodingException;

public final class UploadLogFileV19 extends BaseMessageV19<FalconSessionMessageHelperV19.UploadLogFileResultV19>
{
    private final byte[] _contents;

    public UploadLogFileV19(final IFalconSessionState sessionState,
                            final FalconSessionMessageHelperV19.UploadLogFileParamsV19 params)
    {
        super(sessionState, params);
        try
        {
            // Java requires every platform to support UTF-8, so the checked exception is not
            // expected here. It is wrapped in FalconException only to satisfy the compiler.
            _contents = params._logFileContents.getBytes("UTF-8");
        }
        catch (final UnsupportedEncodingException e)
        {
            throw new FalconException(e);
        }
    }

    @Override
    public FalconSessionMessageHelperV19.UploadLogFileResultV19 sendMessage() throws FalconEndUserException
    {
        _response = sendMessage(Client.Client == HCHBApplications.Pointcare
                                ? Messages.UploadLogFile
                                : Messages.RslUploadLogFile,
                                (byte) 3,
                                _contents,
                                "packet.pck");
        final FalconSessionMessageHelperV19.UploadLogFileResultV19 result = new FalconSessionMessageHelperV19.UploadLogFileResultV19();
        // A null response gives false here instead of a NullPointerException.
        result._success =   _response != null &&
                            Messages.IsAcknowledgmentResponse(_response.getMessageType());
        return result;
    }
}
