/*
 * Tells the server an upload session is finished and sends no payload. The message constant is
 * chosen by client type. Success is set when the reply is either acknowledgment type. The
 * ReadOnlyEnabled HTTP header is read separately to set the result's read-only flag.
 */
package com.zenlano.android.communications.messages;

import com.zenlano.android.communications.FalconEndUserException;
import com.zenlano.android.communications.FalconSessionMessageHelperV19;
import com.zenlano.android.communications.IFalconSessionState;
import com.zenlano.core.Client;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.constants.HCHBApplications;

public class UploadSessionCompleteV19 extends BaseMessageV19<FalconSessionMessageHelperV19.UploadSessionCompleteResultV19>
{
    public UploadSessionCompleteV19(final IFalconSessionState sessionState,
                                    final FalconSessionMessageHelperV19.UploadSessionCompleteParamsV19 params)
    {
        super(sessionState, params);
    }

    @Override
    public FalconSessionMessageHelperV19.UploadSessionCompleteResultV19 sendMessage() throws FalconEndUserException
    {
        _response = sendMessage(Client.Client == HCHBApplications.Pointcare
                                ? Messages.UploadSessionComplete
                                : Messages.RslUploadSessionComplete);
        final FalconSessionMessageHelperV19.UploadSessionCompleteResultV19 result = new FalconSessionMessageHelperV19.UploadSessionCompleteResultV19();

        // Both the Rsl and plain acknowledgment types count. Every other type, errors included,
        // gives false without an exception.
        switch(_response.getMessageType())
        {
            case RslAcknowledgmentResponse:
            case AcknowledgmentResponse:
                result._success = true;
                break;
            default:
                result._success = false;
                break;
        }

        // Only the exact value "1" enables read-only. A missing or empty header, or any other
        // value such as "true", leaves it false. The header is read whether or not the reply was
        // an acknowledgment.
        final String httpHeader = _response.getHttpHeader("ReadOnlyEnabled");
        result.setReadOnlyEnabled(
                !Utilities.isNullOrEmpty(httpHeader)
                        && httpHeader.equals("1")
        );

        return result;
    }
}
