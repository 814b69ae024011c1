/*
 * Checks the device in with the server. Its ID, token and persistent info are sent as a serialized
 * factors collection in a DeviceCheckInRequest with options byte 2. A DeviceCheckInResponse yields
 * the payload's key collection and status SUCCESS. An AuthorizedCommandResponse fills the same
 * result through the base class's authorized-command path. Any other type is thrown as an
 * unexpected-type exception.
 */
package com.zenlano.android.communications.messages;

import com.zenlano.android.communications.AuthenticationStatus;
import com.zenlano.android.communications.FalconEndUserException;
import com.zenlano.android.communications.FalconSessionMessageHelperV19;
import com.zenlano.android.communications.IFalconSessionState;
import com.zenlano.core.MobileAuthFactorsCollection;
import com.zenlano.interfaces.constants.AuthenticationFactorType;

public final class DeviceCheckInV19 extends
		BaseMessageV19<FalconSessionMessageHelperV19.DeviceCheckInResultV19> {

	public DeviceCheckInV19(
			final IFalconSessionState sessionState,
			final FalconSessionMessageHelperV19.DeviceCheckInParamsV19 params) {
		super(sessionState, params);
	}

	@Override
	public FalconSessionMessageHelperV19.DeviceCheckInResultV19 sendMessage() throws FalconEndUserException {
		final Messages requestMessageType = Messages.DeviceCheckInRequest;
		final MobileAuthFactorsCollection authFactors = new MobileAuthFactorsCollection();
		final FalconSessionMessageHelperV19.DeviceCheckInParamsV19 p =
				(FalconSessionMessageHelperV19.DeviceCheckInParamsV19) this.getParams();

		// The three device fields must be non-null, since each is converted with getBytes before
		// sending.
		authFactors.put(AuthenticationFactorType.DeviceId, p._deviceId.getBytes());
		authFactors.put(AuthenticationFactorType.DeviceToken, p._deviceToken.getBytes());
		authFactors.put(AuthenticationFactorType.DevicePersistentInfo, p._devicePersistentInfo.getBytes());

		// The serialized collection is passed straight to the send without being kept in a local
		// variable.
		_response = super.sendMessage(requestMessageType, (byte) 2, authFactors.serializeCollection());

		final FalconSessionMessageHelperV19.DeviceCheckInResultV19 r = new FalconSessionMessageHelperV19.DeviceCheckInResultV19();

		switch (this._response.getMessageType()) {
		case AuthorizedCommandResponse:
			return handleAuthorizedCommand(r);
		case DeviceCheckInResponse:
			// Keys can be null when the payload is empty, and no required-key check runs here,
			// unlike in the authenticate messages.
			r._keys = readPayloadKeys();
			r._success = true;
			r._result = AuthenticationStatus.SUCCESS;
			return r;
		default:
			throw handleUnexpectedResponseType(requestMessageType, this._response.getMessageType());
		}
	}

}
