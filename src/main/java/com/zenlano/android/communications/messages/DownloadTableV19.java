/*
 * Downloads one table's data file, named from the TableName header plus ".pck", using the
 * Pointcare or RSL download code. A valid download-data response is read for its RowCount header.
 * A positive count hands the packet to the shared parse thread to be parsed asynchronously; a
 * count of zero or less deletes the packet file at once. Both branches report success, while a
 * null, invalid or differently typed response reports false.
 */
package com.zenlano.android.communications.messages;

import com.zenlano.android.communications.FalconEndUserException;
import com.zenlano.android.communications.FalconSessionMessageHelperV19.DownloadTableParamsV19;
import com.zenlano.android.communications.FalconSessionMessageHelperV19.DownloadTableResultV19;
import com.zenlano.android.communications.IFalconSessionState;
import com.zenlano.android.communications.ParseThread;
import com.zenlano.core.Client;
import com.zenlano.interfaces.constants.HCHBApplications;

public final class DownloadTableV19 extends BaseMessageV19<DownloadTableResultV19>{
	
	private final ParseThread _parseThread;

	public DownloadTableV19(final IFalconSessionState sessionState, final DownloadTableParamsV19 params) {
		super(sessionState, params);
		// The parse thread is taken from the params, so packets from many table downloads can go
		// into one queue.
		this._parseThread = params._parseThread;
	}

	@Override
	public DownloadTableResultV19 sendMessage() throws FalconEndUserException {
		// Send Download Data Request
		final String tableName = this.getRequestHeader("TableName");
		final String url = String.format("%s.pck",tableName);
		
		this._response = sendMessage(Client.Client == HCHBApplications.Pointcare ? Messages.DownloadDataRequest : Messages.RslDownloadDataRequest, 
							    (byte) 0, null, url);

        final DownloadTableResultV19 ret = new DownloadTableResultV19();
		if (this._response != null && this._response.isValid())
		{
			if (Messages.IsDownloadDataResponse(this._response.getMessageType()))
			{
				// RowCount must be a decimal integer; a non-numeric header makes Integer.parseInt
				// throw NumberFormatException out of sendMessage.
				final int rowCount = Integer.parseInt(this._response.getHttpHeader("RowCount"));
				if (rowCount > 0)
				{
					// Parse it asynchronously
					this._parseThread.addToPacketQueue(this._response);
				}
				else
					this._response.deletePacketFile();						

				// An empty table still counts as success: its packet file has simply been deleted
				// instead of queued.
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
