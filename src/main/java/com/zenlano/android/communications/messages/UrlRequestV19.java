/*
 * Asks the server for the address of the server to redirect to. sendMessage calls requestURL,
 * which sends UrlRequest or RslUrlRequest with no payload and fails on an invalid or Error reply.
 * Otherwise it reads the payload as a string into _url and returns true only when the reply type
 * is a URL response. sendMessage copies _url into the result even on failure. So the server field
 * may be null, or hold the text of a reply that was not a URL response.
 */
package com.zenlano.android.communications.messages;

import com.zenlano.android.communications.FalconEndUserException;
import com.zenlano.android.communications.FalconException;
import com.zenlano.android.communications.FalconSessionMessageHelperV19;
import com.zenlano.android.communications.IFalconSessionState;
import com.zenlano.core.Client;
import com.zenlano.core.Logger;
import com.zenlano.interfaces.constants.HCHBApplications;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

public final class UrlRequestV19 extends BaseMessageV19<FalconSessionMessageHelperV19.RedirectFalconServerResultV19>
{
    /**
     * Set only inside requestURL, after a reply has passed the validity and Error checks.
     */
    private String _url;

    public UrlRequestV19(IFalconSessionState sessionState,
                         FalconSessionMessageHelperV19.RedirectFalconServerParamsV19 params)
    {
        super(sessionState, params);
    }

    /**
     * Messages the server requesting a redirect URL (i.e. get the redirect url the "real" server is at)
     * @return true for success, otherwise failure
     * @throws FalconEndUserException
     */
    private boolean requestURL() throws FalconEndUserException
    {
        // The ServerCode request header is read only so it can appear in the log lines.
        final String qualifiedServerCode = getRequestHeader("ServerCode");
        try
        {
            _response = sendMessage(Client.Client == HCHBApplications.Pointcare
                                    ? Messages.UrlRequest
                                    : Messages.RslUrlRequest);

            // An invalid reply returns false without logging and leaves _url unchanged.
            if (!_response.isValid())
            {
                return false;
            }

            if (_response.getMessageType().equals(Messages.Error))
            {
                // The error message is reassigned to itself on the response before the warning is
                // logged.
                _response.setErrorMsg(_response.getErrorMsg());
                Logger.warning("Falcon",
                               String.format("urlRequest: failed - error returned from server: URL=%1$s serverCode=%2$s",_sessionState.get_falconServer(), qualifiedServerCode));
                return false;
            }

            // The payload is read for any valid non-Error reply, before the checks below confirm
            // it is a URL response.
            _url = _response.openPayloadForReading().readAllAsString();
        }
        catch (final UnsupportedEncodingException e)
        {
            // UnsupportedEncodingException is a subclass of IOException, so its catch has to come
            // first. Both are wrapped in the unchecked FalconException.
            throw new FalconException(e);
        }
        catch (final IOException e)
        {
            throw new FalconException(e);
        }

        // This type check alone decides the return value. Both outcomes are logged with the class
        // name, the current server and the server code.
        boolean urlResponse = Messages.IsURLResponse(_response.getMessageType());
        if (urlResponse)
        {
            Logger.info("Falcon",
                    String.format("%s: success URL=%s serverCode=%s", getClass().getSimpleName(), _sessionState.get_falconServer(), qualifiedServerCode));
        }
        else
        {
            Logger.warning("Falcon",
                    String.format("%s: failed - error returned from server: URL=%s serverCode=%s", getClass().getSimpleName(), _sessionState.get_falconServer(), qualifiedServerCode));
        }

        return urlResponse;
    }


    @Override
    public FalconSessionMessageHelperV19.RedirectFalconServerResultV19 sendMessage() throws FalconEndUserException
    {
        final FalconSessionMessageHelperV19.RedirectFalconServerResultV19 result = new FalconSessionMessageHelperV19.RedirectFalconServerResultV19();
        //  Get the redirect server and return true/false
        result._success = requestURL();
        // Copied even when requestURL returned false, so callers should check _success before
        // using the server address.
        result._falconServer = _url;
        return result;
    }
}
