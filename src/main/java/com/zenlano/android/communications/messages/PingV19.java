/*
 * Pings the server with the Pointcare or RSL ping code. On a ping response, it logs success on the
 * result and copies three response headers onto it: the protocol version to switch to, the session
 * id and the session token. An Error reply throws FalconEndUserException carrying the server's
 * message. Any other reply logs a warning and returns an unsuccessful result.
 */
package com.zenlano.android.communications.messages;

import com.zenlano.android.communications.FalconEndUserException;
import com.zenlano.android.communications.FalconSessionMessageHelperV19.PingFalconServerParamsV19;
import com.zenlano.android.communications.FalconSessionMessageHelperV19.PingFalconServerResultV19;
import com.zenlano.android.communications.IFalconSessionState;
import com.zenlano.core.Client;
import com.zenlano.core.Logger;
import com.zenlano.interfaces.constants.HCHBApplications;

public class PingV19 extends BaseMessageV19<PingFalconServerResultV19> {
	
	public PingV19(final IFalconSessionState sessionState, final PingFalconServerParamsV19 params)
	{
		super(sessionState, params);
	}
	
	@Override
	public PingFalconServerResultV19 sendMessage() throws FalconEndUserException {
		
		final Messages msgType = Client.Client == HCHBApplications.Pointcare ? Messages.PingRequest : Messages.RslPingRequest;
		this._response = sendMessage(msgType);
		
		final PingFalconServerResultV19 result = new PingFalconServerResultV19();
		
		if (Messages.IsPingResponse(this._response.getMessageType()))
		{
			result.logInfo(String.format("Success: %1$s", _sessionState.get_falconServer()));
			result._success = true;
			// These header values are copied as strings with no parsing or checking here; they
			// come from the current _response through getResponseHeader.
			result._protocolVersion = this.getResponseHeader("SwitchToProtocolVersion");
			result._sessionId = this.getResponseHeader("SessionId");
			result._sessionToken = this.getResponseHeader("SessionToken");
		}
		else
		{
			// Error is tested only after the ping-response test fails, so a valid ping reply can
			// never throw.
			if (this._response.getMessageType() == Messages.Error)
			{
				throw new FalconEndUserException(this._response.getErrorMsg());
			}
			else
			{				
				Logger.warning("Falcon", String.format("PingFalconServer failed: %1$s", _sessionState.get_falconServer()));
				result._success = false;
			}
		}
		return result;
	}

}
