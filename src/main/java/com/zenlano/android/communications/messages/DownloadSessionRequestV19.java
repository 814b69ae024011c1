/*
 * Opens a download session by sending a request with no payload. DownloadSessionRequest is sent
 * for Pointcare clients and RslDownloadSession for all others. Success means the reply type is
 * AcknowledgmentResponse or RslAcknowledgmentResponse.
 */
package com.zenlano.android.communications.messages;

import com.zenlano.android.communications.FalconEndUserException;
import com.zenlano.android.communications.FalconSessionMessageHelperV19.DownloadSessionRequestParamsV19;
import com.zenlano.android.communications.FalconSessionMessageHelperV19.DownloadSessionRequestResultV19;
import com.zenlano.android.communications.IFalconSessionState;
import com.zenlano.core.Client;
import com.zenlano.interfaces.constants.HCHBApplications;

public final class DownloadSessionRequestV19 extends BaseMessageV19<DownloadSessionRequestResultV19>
{
	public DownloadSessionRequestV19(final IFalconSessionState sessionState, final DownloadSessionRequestParamsV19 params)
	{
		super(sessionState, params);
	}
	
	@Override
	public DownloadSessionRequestResultV19 sendMessage() throws FalconEndUserException 
	{
        this._response = sendMessage(HCHBApplications.Pointcare == Client.Client ? Messages.DownloadSessionRequest : Messages.RslDownloadSession);

		final DownloadSessionRequestResultV19 ret = new DownloadSessionRequestResultV19();
		// A non-acknowledgment reply, Error included, only sets _success to false; no exception is
		// raised here for it.
		ret._success = Messages.IsAcknowledgmentResponse(this._response.getMessageType());
        return ret;
	}

}
