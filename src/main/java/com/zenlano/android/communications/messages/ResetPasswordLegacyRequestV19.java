/*
 * Sends the legacy password-reset request and turns the server's reply into a result. sendMessage
 * packs the registration code, new password, device identifiers and username into an auth-factor
 * collection, serializes it, sends it, and then wipes the local copies. The reply's message type
 * picks the handler. A reset response yields the returned user keys, which are checked for the
 * encryption, signature and database keys. An authorized-command response yields the raw payload,
 * with the SessionToken header as the nonce. Any other type is thrown as the exception built by
 * handleUnexpectedResponseType. Both handlers read the reply held in _response, so they work only
 * after sendMessage has assigned it.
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

public class ResetPasswordLegacyRequestV19 extends BaseMessageV19<FalconSessionMessageHelperV19.ResetPasswordLegacyResultV19>
{
    public ResetPasswordLegacyRequestV19(IFalconSessionState sessionState,
                                   FalconSessionMessageHelperV19.ResetPasswordLegacyParamsV19 params)
    {
        super(sessionState, params);
    }

    @Override
    public FalconSessionMessageHelperV19.ResetPasswordLegacyResultV19 sendMessage() throws FalconEndUserException
    {
        final Messages message = Messages.RESET_PASSWORD_REQUEST_LEGACY;

        final FalconSessionMessageHelperV19.ResetPasswordLegacyParamsV19 params =
                (FalconSessionMessageHelperV19.ResetPasswordLegacyParamsV19) getParams();

        // Repack the data we need to send
        MobileAuthFactorsCollection factors = new MobileAuthFactorsCollection();
        // Each string is encoded with String.getBytes(), which uses the platform default charset.
        // A null field in the params throws NullPointerException before anything is sent.
        factors.put(AuthenticationFactorType.OneTimePassword, params.registrationCode.getBytes());
        factors.put(AuthenticationFactorType.NewPassword, params.password.getBytes());
        factors.put(AuthenticationFactorType.DeviceId, params.deviceId.getBytes());
        factors.put(AuthenticationFactorType.DeviceToken, params.deviceToken.getBytes());
        factors.put(AuthenticationFactorType.DevicePersistentInfo, params.devicePersistentInfo.getBytes());
        factors.put(AuthenticationFactorType.Username, params.authorizedUsername.getBytes());
        
        final byte[] payload = factors.serializeCollection();
        _response = sendMessage(message, (byte) 2, payload);

        // The collection is cleared and the serialized array zeroed before the reply is inspected,
        // so this runs on both success paths and on the unexpected-type path. It does not run if
        // the send itself throws.
        factors.clear();
        Arrays.fill(payload, (byte) 0);
        
        switch(_response.getMessageType())
        {
            case ResetPasswordResponse:
                return handleResetPasswordResponse();

            case AuthorizedCommandResponse:
                return handleAuthorizedCommand();

            default:
                // Throw exception
                throw handleUnexpectedResponseType(message, _response.getMessageType());
        }
    }

    private FalconSessionMessageHelperV19.ResetPasswordLegacyResultV19 handleResetPasswordResponse()
    {
        final FalconSessionMessageHelperV19.ResetPasswordLegacyResultV19 result =
                new FalconSessionMessageHelperV19.ResetPasswordLegacyResultV19();

        // readPayloadKeys reads from _response, which sendMessage has just set.
        result._keys = readPayloadKeys();

        // Success and SUCCESS are set only after this key check returns.
        MobileKeysCollection.checkForRequiredkeys(result, result._keys,
                EncryptionKeyType.UserEncryptionKey,
                EncryptionKeyType.UserSignatureKey,
                EncryptionKeyType.UserDatabaseKey);

        result._success = true;
        result._result = AuthenticationStatus.SUCCESS;

        return result;
    }

    private FalconSessionMessageHelperV19.ResetPasswordLegacyResultV19 handleAuthorizedCommand()
    {
        final FalconSessionMessageHelperV19.ResetPasswordLegacyResultV19 result =
                new FalconSessionMessageHelperV19.ResetPasswordLegacyResultV19();

        // An authorized-command reply also reports _success true. Callers tell it apart by the
        // AUTHORIZED_DEVICE_COMMAND status and take the command from the payload.
        result._result = AuthenticationStatus.AUTHORIZED_DEVICE_COMMAND;

        result.setPayload(readEntirePayload());
        result.setNonce(getResponseHeader("SessionToken")); // Session token

        result._success = true;
        return result;
    }
}
