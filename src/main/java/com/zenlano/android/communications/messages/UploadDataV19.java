/*
 * Uploads one table of rows to the server. CreateFalconTableV19 turns the column map and row list
 * taken from the params into bytes, which are sent as a file named packet.pck. The message
 * constant depends on the running client: Pointcare uses UploadData and every other client uses
 * RslUploadData. Success means the reply is an acknowledgment.
 */
package com.zenlano.android.communications.messages;

import com.zenlano.android.communications.CommunicationColumn;
import com.zenlano.android.communications.CreateFalconTableV19;
import com.zenlano.android.communications.FalconEndUserException;
import com.zenlano.android.communications.FalconRow;
import com.zenlano.android.communications.FalconSessionMessageHelperV19;
import com.zenlano.android.communications.IFalconSessionState;
import com.zenlano.core.Client;
import com.zenlano.interfaces.constants.HCHBApplications;

import java.util.List;

public final class UploadDataV19 extends BaseMessageV19<FalconSessionMessageHelperV19.UploadDataResultV19>
{
    /**
     * The constructor keeps the params' list references rather than copies, so later changes the
     * caller makes to these lists appear in the upload.
     */
    private final List<CommunicationColumn> _columnMap;
    private final List<FalconRow> _rows;

    public UploadDataV19(final IFalconSessionState sessionState, final FalconSessionMessageHelperV19.UploadDataParamsV19 params)
    {
        super(sessionState, params);
        _columnMap = params._columnMap;
        _rows = params._rows;
    }

    @Override
    public FalconSessionMessageHelperV19.UploadDataResultV19 sendMessage() throws FalconEndUserException
    {
        CreateFalconTableV19 table = new CreateFalconTableV19();
        // The table bytes are rebuilt on every call to sendMessage.
        final byte[] payloadBytes = table.createBytes(_columnMap, _rows);

        _response = sendMessage(Client.Client == HCHBApplications.Pointcare
                                ? Messages.UploadData
                                : Messages.RslUploadData,
                                (byte) 3,
                                payloadBytes,
                                "packet.pck");

        final FalconSessionMessageHelperV19.UploadDataResultV19 result = new FalconSessionMessageHelperV19.UploadDataResultV19();
        // Any reply that is not an acknowledgment gives _success false rather than an exception.
        result._success = Messages.IsAcknowledgmentResponse(_response.getMessageType());
        return result;
    }
}
