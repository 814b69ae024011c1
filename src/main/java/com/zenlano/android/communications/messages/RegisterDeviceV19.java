/*
 * Registers the device with the server. The registration code, persistent and extra device info
 * and the username are packed into an authentication-factor collection; the device token and ID
 * are added only when both are present. The serialized collection is sent with the Pointcare or
 * RSL register code, and afterward the map is cleared and the payload bytes are overwritten with
 * zeros. The reply type then decides the outcome: a register-device response reads the returned
 * keys and reports success, AuthorizedCommandResponse is handed to the base class's
 * authorized-command handling, and any other type throws the exception built by
 * handleUnexpectedResponseType.
 */
package com.zenlano.android.communications.messages;

import com.zenlano.android.communications.FalconEndUserException;
import com.zenlano.android.communications.FalconSessionMessageHelperV19.RegisterDeviceParamsV19;
import com.zenlano.android.communications.FalconSessionMessageHelperV19.RegisterDeviceResultV19;
import com.zenlano.android.communications.IFalconSessionState;
import com.zenlano.android.communications.messages.result.RegisterDeviceResultBase;
import com.zenlano.core.Client;
import com.zenlano.core.MobileAuthFactorsCollection;
import com.zenlano.core.MobileKeysCollection;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.constants.AuthenticationFactorType;
import com.zenlano.interfaces.constants.EncryptionKeyType;
import com.zenlano.interfaces.constants.HCHBApplications;

import java.util.Arrays;

public final class RegisterDeviceV19 extends BaseMessageV19<RegisterDeviceResultV19> {

    public RegisterDeviceV19(final IFalconSessionState sessionState, final RegisterDeviceParamsV19 params)
    {
        super(sessionState, params);
    }

    @Override
    public RegisterDeviceResultV19 sendMessage() throws FalconEndUserException
    {
        final Messages msgType = Client.Client == HCHBApplications.Pointcare ? Messages.RegisterDevice : Messages.RslRegisterDevice;

        RegisterDeviceParamsV19 params = (RegisterDeviceParamsV19)getParams();

        // Serialize the factors
        MobileAuthFactorsCollection dicFactors = new MobileAuthFactorsCollection();
        // These four params fields are dereferenced directly, so each must be non-null or getBytes
        // throws NullPointerException; bytes use the platform default charset.
        dicFactors.put(AuthenticationFactorType.OneTimePassword, params.registrationCode.getBytes());
        dicFactors.put(AuthenticationFactorType.DevicePersistentInfo, params.devicePersistentInfo.getBytes());
        dicFactors.put(AuthenticationFactorType.DeviceNonPersistentInfo, params.deviceExtraInfo.getBytes());
        dicFactors.put(AuthenticationFactorType.Username, params.authorizedUsername.getBytes());
        // The token and ID go in only as a pair: if either is null or empty, neither factor is
        // sent.
        if (!Utilities.isNullOrEmpty(params.deviceToken) && !Utilities.isNullOrEmpty(params.deviceID))
        {
            dicFactors.put(AuthenticationFactorType.DeviceToken, params.deviceToken.getBytes());
            dicFactors.put(AuthenticationFactorType.DeviceId, params.deviceID.getBytes());
        }
        byte[] payload = dicFactors.serializeCollection();

        this._response = super.sendMessage(msgType, (byte) 2, payload);
        // Clearing and zeroing happen only after sendMessage returns, so the serialized factors
        // stay in memory only for the duration of the send.
        dicFactors.clear();
        Arrays.fill(payload, (byte) 0);
        
        switch (this._response.getMessageType())
        {
            case RegisterDeviceResponse:
            case RslRegisterDeviceResponse:
                return handleRegisterDeviceResponse();
            case AuthorizedCommandResponse:
                RegisterDeviceResultV19 ret = new RegisterDeviceResultV19();
                return this.handleAuthorizedCommand(ret);
            default:
                // handleUnexpectedResponseType returns an exception rather than throwing it, so it
                // is thrown here; an Error reply also lands in this branch.
                throw this.handleUnexpectedResponseType(msgType, this._response.getMessageType());
        }
    }

    private RegisterDeviceResultV19 handleRegisterDeviceResponse()
    {
        RegisterDeviceResultV19 ret = new RegisterDeviceResultV19();

        // readPayloadKeys may return null; the DeviceID key check is then skipped, but the result
        // is still marked SUCCESS.
        ret._keys = this.readPayloadKeys();
        if (ret._keys != null)
        {
            MobileKeysCollection.checkForRequiredkeys(ret, ret._keys, EncryptionKeyType.DeviceID);
        }
        ret._success = true;
        ret._registrationResult = RegisterDeviceResultBase.RegisterDeviceAction.SUCCESS;
        return ret;
    }
}
