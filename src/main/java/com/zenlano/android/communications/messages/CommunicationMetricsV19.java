/*
 * Sends a communication metrics message with no payload. Pointcare clients send
 * CommunicationsMetrics and all other clients the Rsl variant. Success means
 * Messages.IsAcknowledgmentResponse accepts the response type, and nothing else in the reply is
 * read.
 */
package com.zenlano.android.communications.messages;

import com.zenlano.android.communications.FalconEndUserException;
import com.zenlano.android.communications.FalconSessionMessageHelperV19;
import com.zenlano.android.communications.IFalconSessionState;
import com.zenlano.core.Client;
import com.zenlano.interfaces.constants.HCHBApplications;

public final class CommunicationMetricsV19 extends
		BaseMessageV19<FalconSessionMessageHelperV19.CommunicationMetricsRequestResultV19> {

	public CommunicationMetricsV19(
			final IFalconSessionState sessionState,
			final FalconSessionMessageHelperV19.CommunicationMetricsRequestParamsV19 params) {
		super(sessionState, params);
	}

	@Override
	public FalconSessionMessageHelperV19.CommunicationMetricsRequestResultV19 sendMessage()
			throws FalconEndUserException {
		
		Messages requestMessageType = null;
		
		if(Client.Client == HCHBApplications.Pointcare)
			requestMessageType = Messages.CommunicationsMetrics;
		else
			requestMessageType = Messages.RslCommunicationsMetrics;

		this._response = sendMessage(requestMessageType);

		final FalconSessionMessageHelperV19.CommunicationMetricsRequestResultV19 r = new FalconSessionMessageHelperV19.CommunicationMetricsRequestResultV19();
		// Any non-Error type that is not an acknowledgment gives _success false rather than an
		// exception.
		r._success = Messages.IsAcknowledgmentResponse(this._response
				.getMessageType());
		return r;
	}

}
