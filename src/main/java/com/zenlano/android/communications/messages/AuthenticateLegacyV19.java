/*
 * Authenticates a user through the legacy path. The password, device ID, device token, device
 * persistent info and username go in a serialized factors collection sent as
 * AUTHENTICATE_LEGACY_REQUEST with options byte 2. An AUTHENTICATE_LEGACY_RESPONSE is read as a
 * key collection that is checked for a session key, and it gives an AUTHENTICATED result with the
 * server's user message and password-change flag. An AuthorizedCommandResponse goes to the base
 * class's authorized-command handling instead. Any other type is thrown as an unexpected-type
 * exception.
 */
package com.zenlano.android.communications.messages;

import com.zenlano.android.communications.AuthenticationStatus;
import com.zenlano.android.communications.FalconEndUserException;
import com.zenlano.android.communications.FalconSessionMessageHelperV19;
import com.zenlano.android.communications.IFalconSessionState;
import com.zenlano.core.MobileAuthFactorsCollection;
import com.zenlano.core.MobileKeysCollection;
import com.zenlano.interfaces.constants.AuthenticationFactorType;
import com.zenlano.interfaces.constants.EncryptionKeyType;

import java.util.Arrays;

public class AuthenticateLegacyV19 extends
		BaseMessageV19<FalconSessionMessageHelperV19.AuthenticateLegacyResultV19> {

	public AuthenticateLegacyV19(
			final IFalconSessionState sessionState,
			final FalconSessionMessageHelperV19.AuthenticateLegacyParamsV19 params) {
		super(sessionState, params);
	}

	@Override
	public FalconSessionMessageHelperV19.AuthenticateLegacyResultV19 sendMessage()
			throws FalconEndUserException {
		final Messages requestMessageType = Messages.AUTHENTICATE_LEGACY_REQUEST;
		final FalconSessionMessageHelperV19.AuthenticateLegacyParamsV19 p = (FalconSessionMessageHelperV19.AuthenticateLegacyParamsV19) this
				.getParams();

		final MobileAuthFactorsCollection factors = new MobileAuthFactorsCollection();
		// The password is stored as given, with no getBytes call, while the string fields below
		// are converted to default-charset bytes.
		factors.put(AuthenticationFactorType.Password, p.password);
		factors.put(AuthenticationFactorType.DeviceId, p.deviceId.getBytes());
		factors.put(AuthenticationFactorType.DeviceToken, p.deviceToken.getBytes());
		factors.put(AuthenticationFactorType.DevicePersistentInfo,
				p.devicePersistentInfo.getBytes());
		factors.put(AuthenticationFactorType.Username, p.username.getBytes());

		final byte[] payload = factors.serializeCollection();

		this._response = super
				.sendMessage(requestMessageType, (byte) 2, payload);

		// Clear the factors collection.
		factors.clear();
		// The serialized credentials are zeroed right after the send returns.
		Arrays.fill(payload, (byte) 0);

		// The base send has already rejected null and Error types, so this switch only sees real
		// response types.
		switch (this._response.getMessageType()) {
		case AUTHENTICATE_LEGACY_RESPONSE:
			return handleAuthentication();
		case AuthorizedCommandResponse:
			return handleAuthorizedCommand(new FalconSessionMessageHelperV19.AuthenticateLegacyResultV19());
		default:
			throw handleUnexpectedResponseType(requestMessageType,
					this._response.getMessageType());
		}

	}

	private FalconSessionMessageHelperV19.AuthenticateLegacyResultV19 handleAuthentication() {
		final FalconSessionMessageHelperV19.AuthenticateLegacyResultV19 r = new FalconSessionMessageHelperV19.AuthenticateLegacyResultV19();

		// readPayloadKeys closes the response and returns null for an empty payload, so _keys can
		// be null at the check below.
		r._keys = readPayloadKeys();

		// The keys read and the result are both passed to MobileKeysCollection's check for a
		// SessionKey before the result is marked successful.
		MobileKeysCollection.checkForRequiredkeys(r, r._keys,
				EncryptionKeyType.SessionKey);

		r._success = true;
		r._result = AuthenticationStatus.AUTHENTICATED;
		r.setUserInformationMessage(getResponseHeader("UserMessage"));
		r.setPasswordForceChangeFlag(getResponseHeader("PWForceChange"));

		return r;
	}

}
