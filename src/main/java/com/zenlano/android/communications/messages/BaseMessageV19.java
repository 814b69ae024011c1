/*
 * Common base for the V19 request messages. Each subclass builds a payload from its params and
 * calls a protected sendMessage overload. That overload wraps the payload in a file packet
 * carrying the params' HTTP headers, sends it, and returns the reply, which the subclass stores in
 * _response and inspects. The send rejects a null message type and turns an Error reply into
 * FalconEndUserException, so subclasses only handle the other types. The payload helpers read from
 * _response and close it, and the header lookup reads _response too, so all of them must run after
 * a response has been stored.
 */
package com.zenlano.android.communications.messages;

import com.zenlano.android.communications.AuthenticationStatus;
import com.zenlano.android.communications.FalconEndUserException;
import com.zenlano.android.communications.FalconException;
import com.zenlano.android.communications.FalconMessageResultBase;
import com.zenlano.android.communications.FalconPayloadStream;
import com.zenlano.android.communications.FalconSessionMessageHelperV19;
import com.zenlano.android.communications.FilePacketFactory;
import com.zenlano.android.communications.FilePacketV19;
import com.zenlano.android.communications.IFalconSessionState;
import com.zenlano.android.communications.messages.result.AuthenticatedDeviceResultBase;
import com.zenlano.core.MobileKeysCollection;
import com.zenlano.core.UnsupportedValueException;

import java.io.IOException;

public abstract class BaseMessageV19<R extends FalconMessageResultBase> {
    /**
     * The params are fixed for the message's lifetime, and their headers are attached to every
     * packet this instance sends.
     */
    private final FalconSessionMessageHelperV19.BaseMessageParams _params;
    protected final IFalconSessionState _sessionState;
    /**
     * The field is null until a subclass stores the packet returned by a send.
     */
    protected FilePacketV19 _response;

    protected BaseMessageV19(final IFalconSessionState sessionState,
            final FalconSessionMessageHelperV19.BaseMessageParams params) {
        _params = params;
        _sessionState = sessionState;
    }

    public FilePacketV19 getResponse() {
        return _response;
    }

    public String getResponseHeader(final String aKey) {
        // This needs _response to be set, and it reads the HTTP headers rather than the payload,
        // so it still works after the payload helpers have closed the packet.
        return _response.getHttpHeaders().get(aKey);
    }

    public String getRequestHeader(final String aKey) {
        return _params.getHeaders().get(aKey);
    }

    public FalconSessionMessageHelperV19.BaseMessageParams getParams() {
        return _params;
    }

    private FilePacketV19 createOutgoingFilePacket(final IFalconSessionState sessionState,
            final Messages messageType, final byte packetOptions, final byte[] data, final String fileName) {
        // A factory chosen by session state and packet class builds the outgoing packet from the
        // type, options, data and file name.
        FilePacketV19 p =
                FilePacketFactory.CreateFactory(sessionState, FilePacketV19.class).create(messageType, packetOptions,
                        data, fileName);
        // The params' headers are set on the packet before createHeader is called, in that order.
        p.setHttpHeaders(this._params.getHeaders());
        p.createHeader();
        return p;
    }

    protected FilePacketV19 sendMessage(final Messages requestMessageType, final byte packetOptions,
            final byte[] data, final String fileName) throws FalconEndUserException {

        FilePacketV19 pktResponse =
                createOutgoingFilePacket(this._sessionState, requestMessageType, packetOptions, data, fileName).send();

        // A reply without a message type is reported as a FalconException naming the concrete
        // message class.
        if (pktResponse.getMessageType() == null) {
            throw new FalconException(this.getClass().getSimpleName() + " received a null response type");
        }

        // The server's Error reply becomes a FalconEndUserException carrying the server's error
        // text, so callers never get an Error packet back.
        if (pktResponse.getMessageType() == Messages.Error) {
            throw new FalconEndUserException(pktResponse.getErrorMsg());
        }

        return pktResponse;
    }

    protected FilePacketV19 sendMessage(final Messages requestMessageType, final byte packetOptions,
            final byte[] data) throws FalconEndUserException {

        // This overload adds the default file name "packet.pck".
        return sendMessage(requestMessageType, packetOptions, data,
				"packet.pck");
    }

    protected FilePacketV19 sendMessage(final Messages requestMessageType) throws FalconEndUserException {

        // A message with no body sends null data and options byte 0.
        return sendMessage(requestMessageType, (byte) 0, null, "packet.pck");

    }

    protected byte[] readEntirePayload() {
        FalconPayloadStream stream = null;
        try {
            stream = this._response.openPayloadForReading();
            return stream.readAll();
        } catch (IOException e) {
            throw new FalconException(e);
        } finally {
            if (stream != null) {
                stream.close();
            }

            // Best practice is to close all packets.
            this._response.close();
        }
    }

    protected MobileKeysCollection readPayloadKeys() {
        final byte[] keysBytes = readEntirePayload();

        // A null or zero-length payload gives null instead of an empty collection, so callers' key
        // fields may be null.
        if (keysBytes != null && keysBytes.length != 0) {
            return new MobileKeysCollection(keysBytes, 0);
        }

        return null;
    }

    /**
     * The method is generic so each result subtype can be filled in place. It marks the result
     * AUTHORIZED_DEVICE_COMMAND, stores the raw payload (which also closes the response), and
     * takes the nonce from the SessionToken header.
     */
    protected <T extends AuthenticatedDeviceResultBase> T handleAuthorizedCommand(final T result) {
        result._result = AuthenticationStatus.AUTHORIZED_DEVICE_COMMAND;
        result.setPayload(this.readEntirePayload());
        result.setNonce(this.getResponseHeader("SessionToken"));
        result._success = true;
        return result;
    }

    protected UnsupportedValueException handleUnexpectedResponseType(final Messages requestMessageType,
            final Messages responseMessageType) {
        // The method builds the exception and returns it without throwing, so callers write throw
        // and the compiler sees the branch end. For example, RegisterUserResponse for
        // AUTHENTICATE_REQUEST gives "Unexpected response type RegisterUserResponse for
        // AUTHENTICATE_REQUEST.".
        String responseMessageName = responseMessageType == null ? "null" : responseMessageType.name();
        return new UnsupportedValueException(String.format("Unexpected response type %s for %s.", responseMessageName,
                requestMessageType.name()));
    }

    /**
     * Each subclass builds its payload, sends it, and maps the response into its own result type.
     */
    public abstract R sendMessage() throws FalconEndUserException;
}
