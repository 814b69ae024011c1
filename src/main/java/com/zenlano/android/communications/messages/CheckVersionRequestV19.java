/*
 * The request type is chosen by the global Client value: Pointcare sends CheckVersionRequest, and
 * all other clients send the Rsl variant. An invalid packet gives an unsuccessful result. A
 * response type that Messages.IsCheckVersionResponse rejects is thrown as
 * UnsupportedValueException. Otherwise the first int of the payload becomes the result's schema
 * version, and any read failure is wrapped in FalconException.
 */
package com.zenlano.android.communications.messages;

import com.zenlano.android.communications.FalconEndUserException;
import com.zenlano.android.communications.FalconException;
import com.zenlano.android.communications.FalconPayloadStream;
import com.zenlano.android.communications.FalconSessionMessageHelperV19;
import com.zenlano.android.communications.IFalconSessionState;
import com.zenlano.core.Client;
import com.zenlano.core.UnsupportedValueException;
import com.zenlano.interfaces.constants.HCHBApplications;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Sends the client schema version to the server and reads back the server's schema version.
 */
public final class CheckVersionRequestV19 extends
		BaseMessageV19<FalconSessionMessageHelperV19.CheckVersionRequestResultV19> {
	private final int _clientSchemaVersion;

	public CheckVersionRequestV19(
			final IFalconSessionState sessionState,
			final FalconSessionMessageHelperV19.CheckVersionRequestParamsV19 params) {
		super(sessionState, params);
		_clientSchemaVersion = params._schema;
	}

	@Override
	public FalconSessionMessageHelperV19.CheckVersionRequestResultV19 sendMessage()
			throws FalconEndUserException {

		// The payload is exactly four big-endian bytes; for example, schema version 3 is sent as
		// 00 00 00 03.
		final ByteBuffer bb = ByteBuffer.allocate(4);
		bb.order(ByteOrder.BIG_ENDIAN);
		bb.putInt(_clientSchemaVersion);
		final byte[] payload = bb.array();
		Messages requestMessageType = null;
		
		if(Client.Client == HCHBApplications.Pointcare)
			requestMessageType = Messages.CheckVersionRequest;
		else
			requestMessageType = Messages.RslCheckVersionRequest;
		
		this._response = sendMessage(
				requestMessageType, (byte) 0,
				payload, "packet.pck");

		final FalconSessionMessageHelperV19.CheckVersionRequestResultV19 r = new FalconSessionMessageHelperV19.CheckVersionRequestResultV19();

		// An invalid reply returns early, leaving _schemaVersion unset on the result.
		if (!_response.isValid())
		{
			r._success = false;
			return r;
		}

		if (!Messages.IsCheckVersionResponse(_response.getMessageType()))
			throw new UnsupportedValueException(_response.getMessageType());

		int respSchemaVersion;
		try {
			final FalconPayloadStream i = this._response
					.openPayloadForReading();
			respSchemaVersion = i.readInt();
			// The packet is closed only after the int has been read; a failure in either step is
			// wrapped.
			_response.close();
		} catch (Exception e) {
			throw new FalconException(e);
		}

		r._success = true;
		r._schemaVersion = respSchemaVersion;
		return r;
	}

}
