/*
 * Registers a new user with the server. The registration code, username, device API key and
 * password from the params are packed into a factors collection, serialized, and sent through the
 * base class as an ADD_NEW_USER packet with options byte 0. The serialized bytes and the
 * collection are wiped once the send returns. Only a RegisterUserResponse becomes a successful
 * result, and it carries the server's password-change flag. Any other type is thrown as the base
 * class's unexpected-type exception, and an Error response is already thrown inside the base send.
 */
package com.zenlano.android.communications.messages;

import com.zenlano.android.communications.FalconEndUserException;
import com.zenlano.android.communications.FalconSessionMessageHelperV19;
import com.zenlano.android.communications.IFalconSessionState;
import com.zenlano.android.communications.messages.result.AddNewUserResultBase;
import com.zenlano.core.MobileAuthFactorsCollection;
import com.zenlano.interfaces.constants.AuthenticationFactorType;

import java.util.Arrays;

public final class AddNewUserV19 extends BaseMessageV19<FalconSessionMessageHelperV19.AddNewUserResultV19> {

    public AddNewUserV19(final IFalconSessionState sessionState,
            final FalconSessionMessageHelperV19.AddNewUserParamsV19 params) {
        super(sessionState, params);
    }

    @Override
    public FalconSessionMessageHelperV19.AddNewUserResultV19 sendMessage() throws FalconEndUserException {
        final Messages requestMessageType = Messages.ADD_NEW_USER;
        final FalconSessionMessageHelperV19.AddNewUserParamsV19 p =
                (FalconSessionMessageHelperV19.AddNewUserParamsV19) this.getParams();
        final MobileAuthFactorsCollection factors = new MobileAuthFactorsCollection();
        // Each string factor is stored as its bytes in the platform default charset, so all four
        // param fields must be non-null before anything is sent.
        factors.put(AuthenticationFactorType.OneTimePassword, p.registrationCode.getBytes());
        factors.put(AuthenticationFactorType.Username, p.authorizedUsername.getBytes());
        factors.put(AuthenticationFactorType.DEVICE_API_KEY, p.deviceApiKey.getBytes());
        factors.put(AuthenticationFactorType.Password, p.password.getBytes());

        final byte[] payload = factors.serializeCollection();

        // The three-argument base send uses the default "packet.pck" file name and throws for a
        // null or Error response type, so the checks below only see other types.
        this._response = super.sendMessage(requestMessageType, (byte) 0, payload);

        // Clear the factors collection.
        factors.clear();
        // Zeroing the serialized array after the send keeps the credentials from staying readable
        // in it; the packet has already been built and sent by this point.
        Arrays.fill(payload, (byte) 0);

        if (this._response.getMessageType() == Messages.RegisterUserResponse) {
            return handleAddNewUserResponse();
        } else {
            throw handleUnexpectedResponseType(requestMessageType, this._response.getMessageType());
        }
    }

    private FalconSessionMessageHelperV19.AddNewUserResultV19 handleAddNewUserResponse() {
        final FalconSessionMessageHelperV19.AddNewUserResultV19 r = new FalconSessionMessageHelperV19.AddNewUserResultV19();
        r._success = true;
        // The header value is passed through as the raw string the server sent, with no parsing
        // here.
        r.setPasswordForceChangeFlag(getResponseHeader("PWForceChange"));
        r.setResult(AddNewUserResultBase.AddNewUserOutcome.SUCCESS);
        return r;
    }

}
