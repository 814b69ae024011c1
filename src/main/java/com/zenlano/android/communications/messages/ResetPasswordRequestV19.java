/*
 * Sends the current password-reset request. The registration code, new password, username and
 * device API key go into an auth-factor collection, which is serialized and sent; the local copies
 * are then cleared. A ResetPasswordResponse is the only reply that gives a result, and that result
 * is a bare success carrying no keys. Any other reply type is thrown as the exception built by
 * handleUnexpectedResponseType.
 */
package com.zenlano.android.communications.messages;

import com.zenlano.android.communications.AuthenticationStatus;
import com.zenlano.android.communications.FalconEndUserException;
import com.zenlano.android.communications.FalconSessionMessageHelperV19;
import com.zenlano.android.communications.IFalconSessionState;
import com.zenlano.core.MobileAuthFactorsCollection;
import com.zenlano.interfaces.constants.AuthenticationFactorType;

import java.util.Arrays;

public class ResetPasswordRequestV19 extends BaseMessageV19<FalconSessionMessageHelperV19.ResetPasswordResultV19>
{
    public ResetPasswordRequestV19(IFalconSessionState sessionState,
                                   FalconSessionMessageHelperV19.ResetPasswordParamsV19 params)
    {
        super(sessionState, params);
    }

    @Override
    public FalconSessionMessageHelperV19.ResetPasswordResultV19 sendMessage() throws FalconEndUserException
    {
        final Messages message = Messages.RESET_PASSWORD_REQUEST;

        final FalconSessionMessageHelperV19.ResetPasswordParamsV19 params =
                (FalconSessionMessageHelperV19.ResetPasswordParamsV19) getParams();

        // Repack the data we need to send
        MobileAuthFactorsCollection factors = new MobileAuthFactorsCollection();
        // Unlike the legacy request, this sends no device ID, token or persistent info. Each
        // string is encoded with the default charset, and a null field throws
        // NullPointerException.
        factors.put(AuthenticationFactorType.OneTimePassword, params.registrationCode.getBytes());
        factors.put(AuthenticationFactorType.NewPassword, params.password.getBytes());
        factors.put(AuthenticationFactorType.Username, params.authorizedUsername.getBytes());
        factors.put(AuthenticationFactorType.DEVICE_API_KEY, params.deviceApiKey.getBytes());

        final byte[] payload = factors.serializeCollection();
        _response = sendMessage(message, (byte) 0, payload);

        // Clearing the factors and zeroing the payload shortens how long the password stays in
        // memory. This happens before the reply type is examined.
        factors.clear();
        Arrays.fill(payload, (byte) 0);

        switch(_response.getMessageType())
        {
            case ResetPasswordResponse:
                return handleResetPasswordResponse();

            default:
                // Throw exception
                throw handleUnexpectedResponseType(message, _response.getMessageType());
        }
    }

    /**
     * The reply payload is never read here; only the fact that a reset response arrived is
     * reported.
     */
    private FalconSessionMessageHelperV19.ResetPasswordResultV19 handleResetPasswordResponse()
    {
        FalconSessionMessageHelperV19.ResetPasswordResultV19 result =
                new FalconSessionMessageHelperV19.ResetPasswordResultV19();

        result._success = true;
        result._result = AuthenticationStatus.SUCCESS;

        return result;
    }
}
