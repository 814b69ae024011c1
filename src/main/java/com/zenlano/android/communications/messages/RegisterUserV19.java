/*
 * Registers a user by serializing six authentication factors into a collection: registration code,
 * password, device ID, device token, persistent device info and username. They are sent as a
 * RegisterUserRequest, and the map and payload bytes are wiped after the send. Only a
 * RegisterUserResponse is accepted. It yields the returned user keys, checked for the encryption,
 * signature and database keys, plus the user id and two flags taken from response headers. Every
 * other reply type throws FalconException naming the type.
 */
package com.zenlano.android.communications.messages;

import com.zenlano.android.communications.FalconEndUserException;
import com.zenlano.android.communications.FalconException;
import com.zenlano.android.communications.FalconSessionMessageHelperV19.RegisterUserParamsV19;
import com.zenlano.android.communications.FalconSessionMessageHelperV19.RegisterUserResultV19;
import com.zenlano.android.communications.IFalconSessionState;
import com.zenlano.android.communications.messages.result.RegisterUserResultBase;
import com.zenlano.core.MobileAuthFactorsCollection;
import com.zenlano.core.MobileKeysCollection;
import com.zenlano.interfaces.constants.AuthenticationFactorType;
import com.zenlano.interfaces.constants.EncryptionKeyType;

import java.util.Arrays;

public class RegisterUserV19 extends BaseMessageV19<RegisterUserResultV19> {

    public RegisterUserV19(final IFalconSessionState sessionState, final RegisterUserParamsV19 params) {
        super(sessionState, params);
    }

    @Override
    public RegisterUserResultV19 sendMessage() throws FalconEndUserException {
        RegisterUserParamsV19 params = (RegisterUserParamsV19)getParams();

        // Serialize the factors
        MobileAuthFactorsCollection dicFactors = new MobileAuthFactorsCollection();
        // All six fields are always sent, unlike device registration, and each must be non-null
        // because getBytes is called on it directly.
        dicFactors.put(AuthenticationFactorType.OneTimePassword, params.registrationCode.getBytes());
        dicFactors.put(AuthenticationFactorType.Password, params.password.getBytes());
        dicFactors.put(AuthenticationFactorType.DeviceId, params.deviceId.getBytes());
        dicFactors.put(AuthenticationFactorType.DeviceToken, params.deviceToken.getBytes());
        dicFactors.put(AuthenticationFactorType.DevicePersistentInfo, params.devicePersistentInfo.getBytes());
        dicFactors.put(AuthenticationFactorType.Username, params.authorizedUsername.getBytes());

        byte[] payload = dicFactors.serializeCollection();

        // No Pointcare/RSL choice is made: this code is sent for every client.
        this._response = super.sendMessage(Messages.RegisterUserRequest, (byte) 2, payload);
        dicFactors.clear();
        Arrays.fill(payload, (byte) 0);

        switch (this._response.getMessageType())
        {
            case RegisterUserResponse:
                return handleRegisterUserResponse();
            // Error shares the default branch, so an error reply surfaces as "Unexpected Response
            // Type: Error" rather than as the server's message. A null message type would throw
            // NullPointerException at the switch instead.
            case Error:
            default:
                throw new FalconException("Unexpected Response Type: " + _response.getMessageType().name());
        }
    }

    private RegisterUserResultV19 handleRegisterUserResponse()
    {
        RegisterUserResultV19 ret = new RegisterUserResultV19();

        ret._keys = this.readPayloadKeys();
        MobileKeysCollection.checkForRequiredkeys(ret, ret._keys,
                EncryptionKeyType.UserEncryptionKey,
                EncryptionKeyType.UserSignatureKey,
                EncryptionKeyType.UserDatabaseKey);

        // The UserId header must be a decimal integer; anything else makes Integer.parseInt throw
        // NumberFormatException.
        ret._agentId = Integer.parseInt(this.getResponseHeader("UserId"));
        // The raw header strings are passed to the setters, which decide how to interpret them,
        // including when a header is absent.
        ret.setPasswordForceChangeFlag(this.getResponseHeader("PWForceChange"));
        ret.setTroubleshootingModeFlag(this.getResponseHeader("TroubleshootingMode"));

        ret._result = RegisterUserResultBase.RegistrationOutcome.SUCCESS;

        return ret;
    }
}
