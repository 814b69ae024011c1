/*
 * Asks the server for the agency's environment code and the list of protocols it supports. The
 * global Client setting picks the request type: Pointcare sends AgencyInformation, and every other
 * client sends the Rsl variant. Either matching response type is accepted. An invalid packet, or
 * any other response type, gives an unsuccessful result; in the second case the result also
 * carries the response's error text. On success the response is closed and two of its HTTP headers
 * are copied into the result.
 */
package com.zenlano.android.communications.messages;

import com.zenlano.android.communications.FalconEndUserException;
import com.zenlano.android.communications.FalconException;
import com.zenlano.android.communications.FalconSessionMessageHelperV19;
import com.zenlano.android.communications.IFalconSessionState;
import com.zenlano.core.Client;
import com.zenlano.core.Logger;
import com.zenlano.interfaces.constants.HCHBApplications;

public final class AgencyInformationV19 extends
		BaseMessageV19<FalconSessionMessageHelperV19.AgencyInformationResultV19> {

	public AgencyInformationV19(
			final IFalconSessionState sessionState,
			final FalconSessionMessageHelperV19.AgencyInformationParamsV19 params) {
		super(sessionState, params);
	}

	@Override
	public FalconSessionMessageHelperV19.AgencyInformationResultV19 sendMessage()
			throws FalconEndUserException {

		Messages requestMessageType = null;

		// The request type depends only on the process-wide Client value, not on the session or
		// the params.
		if (Client.Client == HCHBApplications.Pointcare)
			requestMessageType = Messages.AgencyInformation;
		else
			requestMessageType = Messages.RslAgencyInformation;

		// The one-argument base send carries no payload and uses options byte 0.
		this._response = sendMessage(requestMessageType);
		FalconSessionMessageHelperV19.AgencyInformationResultV19 r = new FalconSessionMessageHelperV19.AgencyInformationResultV19();

		// An invalid packet ends here with _success false and no error message, before the message
		// type is looked at.
		if (!_response.isValid()) {
			r._success = false;
			return r;
		}

		// If a message other than an AgencyInformationResponse was returned
		// there were errors during the request
		// Simple log this and return a failure

		if (!isAgencyInformationResponse(this._response.getMessageType())) {
			if (this._response.getMessageType() == Messages.Error) {
				_response
						.setErrorMsg(_response.getErrorMsg());

				Logger.warning("Falcon", this.getClass().getSimpleName()
						+ ": failed.  Error error returned from server: fs="
						+ this._sessionState.get_falconServer());
			}
			r._success = false;
			r._errorMessage = _response.getErrorMsg();
			return r;
		}

		// Best practice is to close all packets.
		// Although there is no payload in this packet type it is important to
		// close it properly
		try {
			_response.close();
		} catch (Exception e) {
			throw new FalconException(e);
		}

		// Both values come from the response's HTTP headers, not its payload, so they are read
		// after the packet is closed.
		r._success = true;
		r.set_agencyCode(getResponseHeader("AgencyEnvironmentCode"));
		r.set_protocolsSupported(getResponseHeader("FalconProtocols"));

		return r;
	}
	
	/**
	 * Accepts the response for either request variant, so a Pointcare request answered with the
	 * Rsl response type still counts as a match.
	 */
	private static boolean isAgencyInformationResponse(Messages messageType)
	{
		return messageType == Messages.AgencyInformationResponse || messageType == Messages.RslAgencyInformationResponse;
	}

}
