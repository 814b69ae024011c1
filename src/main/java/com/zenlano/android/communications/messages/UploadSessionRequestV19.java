/*
 * Opens an upload session by sending the names of the tables about to be uploaded.
 * CreateTableNameList encodes the names, which are written into a byte buffer and sent as
 * packet.pck under the Pointcare or Rsl message. Success means an acknowledgment reply. An
 * IOException gives a false result instead of propagating.
 */
package com.zenlano.android.communications.messages;

import com.zenlano.android.communications.CreateFalconTableBase;
import com.zenlano.android.communications.FalconEndUserException;
import com.zenlano.android.communications.FalconSessionMessageHelperV19;
import com.zenlano.android.communications.IFalconSessionState;
import com.zenlano.core.Client;
import com.zenlano.interfaces.constants.HCHBApplications;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;

public final class UploadSessionRequestV19 extends BaseMessageV19<FalconSessionMessageHelperV19.UploadSessionRequestResultV19>
{
    /**
     * Holds the caller's list by reference; it is read only when sendMessage runs.
     */
    private final List<String> _tableNameList;

    public UploadSessionRequestV19(IFalconSessionState sessionState,
                                   FalconSessionMessageHelperV19.UploadSessionRequestParamsV19 params)
    {
        super(sessionState, params);
        _tableNameList = params._tableNames;
    }

    @Override
    public FalconSessionMessageHelperV19.UploadSessionRequestResultV19 sendMessage() throws FalconEndUserException
    {
        final FalconSessionMessageHelperV19.UploadSessionRequestResultV19 result = new FalconSessionMessageHelperV19.UploadSessionRequestResultV19();
        final ByteArrayOutputStream tableList = new ByteArrayOutputStream();
        try
        {
            // The write is inherited from OutputStream and declares IOException, which is why this
            // block needs the catch below.
            tableList.write(CreateFalconTableBase.CreateTableNameList(_tableNameList));

            _response = sendMessage(Client.Client == HCHBApplications.Pointcare
                                    ? Messages.UploadSessionRequest
                                    : Messages.RslUploadSessionRequest,
                                    (byte) 1,
                                    tableList.toByteArray(),
                                    "packet.pck");

            result._success = Messages.IsAcknowledgmentResponse(_response.getMessageType());
            return result;
        }
        catch (final IOException e)
        {
            // Any IOException raised in the try block, whether while building the list or while
            // sending, is reported as a plain failure with no logging.
            result._success = false;
            return result;
        }
    }
}
