/*
 * Downloads one attachment by its ID. The ID string's bytes are the payload of a
 * DownloadAttachment packet sent with options byte 2 and the file name "packet.pck". The whole
 * payload of a DownloadAttachmentResponse becomes the result's blob. A null or invalid response,
 * or any other response type, gives an unsuccessful result with a null blob. A read error is
 * wrapped in FalconException.
 */
package com.zenlano.android.communications.messages;

import com.zenlano.android.communications.FalconEndUserException;
import com.zenlano.android.communications.FalconException;
import com.zenlano.android.communications.FalconPayloadStream;
import com.zenlano.android.communications.FalconSessionMessageHelperV19;
import com.zenlano.android.communications.IFalconSessionState;

import java.io.IOException;

public final class AttachmentDownloadV19
        extends BaseMessageV19<FalconSessionMessageHelperV19.AttachmentDownloadResultV19> {

    public AttachmentDownloadV19(final IFalconSessionState sessionState,
            final FalconSessionMessageHelperV19.AttachmentDownloadParamsV19 params) {
        super(sessionState, params);
    }

    @Override
    public FalconSessionMessageHelperV19.AttachmentDownloadResultV19 sendMessage() throws FalconEndUserException {
        FalconSessionMessageHelperV19.AttachmentDownloadParamsV19 p =
                (FalconSessionMessageHelperV19.AttachmentDownloadParamsV19) this.getParams();
        // The attachment ID is both the request payload and the name written in the log lines
        // below.
        String docNbr = p._attachmentId;

        _response =
                this.sendMessage(Messages.DownloadAttachment, (byte) 2, docNbr.getBytes(),
                        "packet.pck");

        FalconSessionMessageHelperV19.AttachmentDownloadResultV19 r =
                new FalconSessionMessageHelperV19.AttachmentDownloadResultV19();

        // The null check comes first so that isValid is never called on a missing packet.
        if (_response == null || !_response.isValid()) {
            r._success = false;
            r._attachmentBlob = null;
        } else {
            if (this._response.getMessageType() == Messages.DownloadAttachmentResponse) {
                try {
                    final FalconPayloadStream i = this._response.openPayloadForReading();
                    r._attachmentBlob = i.readAll();
                    // Success needs at least one byte. For example, a zero-length payload sets
                    // _success false but leaves the empty array in _attachmentBlob rather than
                    // null.
                    r._success = (r._attachmentBlob != null && r._attachmentBlob.length > 0);

                    if (r._success) {
                        r.logInfo(String.format("Successful download of '%s'.", docNbr));
                    } else {
                        r.logInfo(String.format("Download of attachment '%s' failed.", docNbr));
                    }
                } catch (IOException e) {
                    throw new FalconException(e);
                }
            } else {
                r._success = false;
                r._attachmentBlob = null;
            }
        }

        return r;
    }

}
