/*
 * The user is authenticated with username, password and device API key. These go in a serialized
 * factors collection sent as AUTHENTICATE_REQUEST with options byte 0. Only AUTHENTICATE_RESPONSE
 * is accepted, and there is no authorized-command branch. That response's payload is read as a key
 * collection, checked for a session key, and returned as an AUTHENTICATED result with the user
 * message and password-change flag headers. Any other response type is thrown as an
 * unexpected-type exception built by the base class.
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

/**
 * The main authentication message, i.e. it sends the request to validate the requested user and get
 * the authentication keys from the falcon protocol server
 */
public class AuthenticateV19 extends BaseMessageV19<FalconSessionMessageHelperV19.AuthenticateResultV19> {

    public AuthenticateV19(final IFalconSessionState sessionState,
            final FalconSessionMessageHelperV19.AuthenticateParamsV19 params) {
        super(sessionState, params);
    }

    @Override
    public FalconSessionMessageHelperV19.AuthenticateResultV19 sendMessage() throws FalconEndUserException {
        final Messages requestMessageType = Messages.AUTHENTICATE_REQUEST;
        final FalconSessionMessageHelperV19.AuthenticateParamsV19 p =
                (FalconSessionMessageHelperV19.AuthenticateParamsV19) this.getParams();

        final MobileAuthFactorsCollection factors = new MobileAuthFactorsCollection();
        factors.put(AuthenticationFactorType.Username, p.username.getBytes());
        // The password is put as it comes from params, with no getBytes, unlike the username and
        // API key.
        factors.put(AuthenticationFactorType.Password, p.password);
        factors.put(AuthenticationFactorType.DEVICE_API_KEY, p.deviceApiKey.getBytes());

        final byte[] payload = factors.serializeCollection();

        this._response = super.sendMessage(requestMessageType, (byte) 0, payload);

        // Clear the factors collection.
        factors.clear();
        // The serialized bytes are zeroed as soon as the send returns, before the response type is
        // checked.
        Arrays.fill(payload, (byte) 0);

        if (this._response.getMessageType() == Messages.AUTHENTICATE_RESPONSE) {
            return handleAuthentication();
        } else {
            throw handleUnexpectedResponseType(requestMessageType, this._response.getMessageType());
        }
    }

    private FalconSessionMessageHelperV19.AuthenticateResultV19 handleAuthentication() {
        final FalconSessionMessageHelperV19.AuthenticateResultV19 r = new FalconSessionMessageHelperV19.AuthenticateResultV19();

        // The whole payload is read and the response closed; a zero-length payload yields null
        // keys.
        r._keys = readPayloadKeys();

        // The collection, which may be null, is handed with the result to MobileKeysCollection's
        // SessionKey check before success is set.
        MobileKeysCollection.checkForRequiredkeys(r, r._keys, EncryptionKeyType.SessionKey);

        r._success = true;
        r._result = AuthenticationStatus.AUTHENTICATED;
        r.setUserInformationMessage(getResponseHeader("UserMessage"));
        r.setPasswordForceChangeFlag(getResponseHeader("PWForceChange"));

        return r;
    }

}
