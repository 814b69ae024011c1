/*
 * Sends a valet request with no payload and returns the server's valet message text. An invalid
 * reply, or a reply that is not a valet response, gives a false result. Error replies are also
 * logged. Only a valet response has its payload read as a string and is then closed.
 */
package com.zenlano.android.communications.messages;

import com.zenlano.android.communications.FalconEndUserException;
import com.zenlano.android.communications.FalconException;
import com.zenlano.android.communications.FalconSessionMessageHelperV19;
import com.zenlano.android.communications.IFalconSessionState;
import com.zenlano.core.Client;
import com.zenlano.core.Logger;
import com.zenlano.interfaces.constants.HCHBApplications;

public final class ValetRequestV19 extends BaseMessageV19<FalconSessionMessageHelperV19.ValetRequestResultV19>
{
    public ValetRequestV19(final IFalconSessionState sessionState,
                           final FalconSessionMessageHelperV19.ValetRequestParamsV19 params)
    {
        super(sessionState, params);
    }

    @Override
    public FalconSessionMessageHelperV19.ValetRequestResultV19 sendMessage() throws FalconEndUserException
    {
        _response = sendMessage(Client.Client == HCHBApplications.Pointcare
                                ? Messages.ValetRequest
                                : Messages.RslValetRequest);

        final FalconSessionMessageHelperV19.ValetRequestResultV19 result = new FalconSessionMessageHelperV19.ValetRequestResultV19();
        // Validity is checked before the type, so an invalid reply is never examined further.
        if (!_response.isValid())
        {
            result._success = false;
            return result;
        }

        if (!Messages.IsValetResponse(_response.getMessageType()))
        {
            // Only the Error type is logged; any other unexpected type fails silently.
            if (_response.getMessageType().equals(Messages.Error))
            {
                _response.setErrorMsg(_response.getErrorMsg());
                Logger.warning("Falcon", getClass().getSimpleName() + ": failed.  Error error returned from server: fs=" + _sessionState.get_falconServer());
            }

            result._success = false;
            return result;
        }

        final String valetMessage;
        try
        {
            // The payload is read fully as a string before the response is closed.
            valetMessage = _response.openPayloadForReading().readAllAsString();
            _response.close();
        }
        catch (final Exception e)
        {
            // Any exception from reading or closing, runtime ones included, is wrapped. Callers
            // therefore see only FalconException from this step.
            throw new FalconException(e);
        }

        result._success = true;
        result._valetMessage = valetMessage;
        return result;
    }
}
