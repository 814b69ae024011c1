/*
 * Changes a user's password. The new password and the username are sent as a serialized factors
 * collection in a ChangePasswordRequest with options byte 2. A ChangePasswordResponse gives a
 * successful result with status SUCCESS, and nothing is read from its payload. An
 * AuthorizedCommandResponse is handled by the base class's authorized-command path. Any other type
 * is thrown as an unexpected-type exception.
 */
package com.zenlano.android.communications.messages;

import com.zenlano.android.communications.AuthenticationStatus;
import com.zenlano.android.communications.FalconEndUserException;
import com.zenlano.android.communications.FalconSessionMessageHelperV19;
import com.zenlano.android.communications.IFalconSessionState;
import com.zenlano.core.MobileAuthFactorsCollection;
import com.zenlano.interfaces.constants.AuthenticationFactorType;

import java.util.Arrays;

public class ChangePasswordRequestV19
		extends
		BaseMessageV19<FalconSessionMessageHelperV19.ChangePasswordResultV19> {

	public ChangePasswordRequestV19(
			final IFalconSessionState sessionState,
			final FalconSessionMessageHelperV19.ChangePasswordParamsV19 params) {
		super(sessionState, params);
	}

	@Override
	public FalconSessionMessageHelperV19.ChangePasswordResultV19 sendMessage()
			throws FalconEndUserException {

		final Messages requestMessageType = Messages.ChangePasswordRequest;
		final FalconSessionMessageHelperV19.ChangePasswordResultV19 r = new FalconSessionMessageHelperV19.ChangePasswordResultV19();
		final FalconSessionMessageHelperV19.ChangePasswordParamsV19 p = (FalconSessionMessageHelperV19.ChangePasswordParamsV19) this
				.getParams();

		final MobileAuthFactorsCollection factors = new MobileAuthFactorsCollection();
		// The new password is stored as given, and only the username goes through getBytes.
		factors.put(AuthenticationFactorType.NewPassword, p.newPassword);
		factors.put(AuthenticationFactorType.Username, p.username.getBytes());

		final byte[] payload = factors.serializeCollection();

		this._response = super.sendMessage(
				Messages.ChangePasswordRequest, (byte)2, payload);

		// Clear the factors collection.
		factors.clear();
		// The credentials in the serialized array are zeroed as soon as the send returns.
		Arrays.fill(payload, (byte) 0);

		switch (this._response.getMessageType()) {
		case ChangePasswordResponse:
			r._success = true;
			r._result = AuthenticationStatus.SUCCESS;
			return r;
		case AuthorizedCommandResponse:
			// A fresh result object is filled here; the r created above is used only by the
			// ChangePasswordResponse branch.
			return handleAuthorizedCommand(new FalconSessionMessageHelperV19.ChangePasswordResultV19());
		default:
			throw handleUnexpectedResponseType(requestMessageType, this._response.getMessageType());
		}
	}

}
