/*
 * Requests the restore-data file for one table and, if the server answers correctly, queues that
 * response on the shared parse thread so it can be parsed later. The parse thread comes from the
 * params at construction. The returned result is successful only when the response is non-null,
 * valid and of the restore-data response type. There is only one code for this request, so unlike
 * the other download messages it never depends on the client application.
 */
package com.zenlano.android.communications.messages;

import com.zenlano.android.communications.FalconEndUserException;
import com.zenlano.android.communications.FalconSessionMessageHelperV19.DownloadRestoreDataParamsV19;
import com.zenlano.android.communications.FalconSessionMessageHelperV19.DownloadRestoreDataResultV19;
import com.zenlano.android.communications.IFalconSessionState;
import com.zenlano.android.communications.ParseThread;

public final class DownloadRestoreDataV19 extends BaseMessageV19<DownloadRestoreDataResultV19>
{
    /**
     * Consumer that parses packets queued from this call; it is shared with whatever created the
     * params, so several messages may feed the same queue.
     */
    private final ParseThread _parseThread;

	public DownloadRestoreDataV19(final IFalconSessionState sessionState, final DownloadRestoreDataParamsV19 params) 
	{
		super(sessionState, params);
		this._parseThread = params._parseThread;
	}
	
	@Override
	public DownloadRestoreDataResultV19 sendMessage() throws FalconEndUserException 
	{
		// Send Download Data Request
		final String tableName = this.getRequestHeader("TableName");
		
		// The requested resource is the TableName header plus ".pck", so a TableName of "Visits"
		// asks for "Visits.pck".
		this._response = sendMessage(Messages.DownloadRestoreDataRequest, (byte) 0, null, String.format("%s.pck",tableName));

        final DownloadRestoreDataResultV19 ret = new DownloadRestoreDataResultV19();

		if (this._response != null && this._response.isValid())
		{
			if (Messages.IsDownloadRestoreDataResponse(this._response.getMessageType()))
			{
				// The response is queued only in this branch; an invalid or null response, or any
				// other message type, returns false with nothing queued.
				this._parseThread.addToPacketQueue(_response);
				ret._success = true;
			}
			else
				ret._success = false;
		}
		else
			ret._success = false;
        return ret;
	}
}
