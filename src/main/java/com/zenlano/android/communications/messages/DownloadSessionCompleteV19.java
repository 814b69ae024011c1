/*
 * Ends a download session by sending a completion message with no payload. The Pointcare code is
 * used when Client.Client is Pointcare, and the RSL code otherwise. The result is successful when
 * the reply is either acknowledgment type.
 */
package com.zenlano.android.communications.messages;

import com.zenlano.android.communications.FalconEndUserException;
import com.zenlano.android.communications.FalconSessionMessageHelperV19.BaseMessageParams;
import com.zenlano.android.communications.FalconSessionMessageHelperV19.DownloadSessionCompleteRequestResultV19;
import com.zenlano.android.communications.IFalconSessionState;
import com.zenlano.core.Client;
import com.zenlano.interfaces.constants.HCHBApplications;

public final class DownloadSessionCompleteV19 extends BaseMessageV19<DownloadSessionCompleteRequestResultV19>
{	
	public DownloadSessionCompleteV19(final IFalconSessionState sessionState, final BaseMessageParams params)
	{
		super(sessionState, params);
	}

	@Override
	public DownloadSessionCompleteRequestResultV19 sendMessage() throws FalconEndUserException 
	{
        this._response = this.sendMessage(Client.Client == HCHBApplications.Pointcare ? Messages.DownloadSessionComplete : Messages.RslDownloadSessionComplete);
        final DownloadSessionCompleteRequestResultV19 ret = new DownloadSessionCompleteRequestResultV19();
        // Either acknowledgment code counts, whichever variant was sent; any other type, including
        // Error, gives false rather than an exception.
        ret._success = Messages.IsAcknowledgmentResponse(this._response.getMessageType());
        return ret;
    }
}
