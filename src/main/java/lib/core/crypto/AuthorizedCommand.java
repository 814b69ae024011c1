/*
 * Checks and unpacks a signed binary block of one to three device commands addressed to one
 * device. The constructor bounds the buffer size, then decode runs four steps in a fixed order.
 * First it verifies the RSA signature over the 44-byte header plus nonce. It then reads the
 * header's payload length, command count and device ID into fields, and verifies a second
 * signature over the commands payload plus nonce using that length. Last, it splits the payload
 * into DeviceCommand objects using that count. Each rejection, including wrapped library
 * exceptions, surfaces as AuthorizedCommandException, and the getters expose the decoded device ID
 * and commands.
 */
package lib.core.crypto;

import com.zenlano.core.Utilities;
import com.zenlano.interfaces.CommandCode;
import com.zenlano.interfaces.DeviceCommand;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.security.Signature;
import java.security.interfaces.RSAPublicKey;

/**
 * <p>
 * Verifies and decodes a signed block of device commands.
 * </p>
 * <p>
 * The data consists of a fixed header (commands payload length, command count, device ID) followed by its signature,
 * then the commands payload followed by its signature.  Both signatures cover the nonce as well.
 * </p>
 */

public final class AuthorizedCommand {

	/**
	 * This is the single checked exception for every rejection; its constructors are private, so
	 * only the enclosing class creates it.
	 */
	public static final class AuthorizedCommandException extends Exception {
		private static final long serialVersionUID = 1L;

		private AuthorizedCommandException(final Throwable e) {
			super(e);
		}
		private AuthorizedCommandException(final String errMsg, final Throwable e) {
			super(errMsg, e);
		}
		private AuthorizedCommandException(final String errMsg) {
			super(errMsg);
		}
		/**
		 * Prefixes the message with the command name, or with the enum's simple class name when
		 * cmd is null, as happens for an unrecognized command byte.
		 */
		private AuthorizedCommandException(final CommandCode cmd, final String errMsg) {
			super((cmd == null ? CommandCode.class.getSimpleName() : cmd.name()) + " - " + errMsg);
		}
	}

	// ============================================================================================================

	public static final String SIGNATURE_ALGORITHM = "SHA256withRSA";
    /**
     * Byte length of each SHA256withRSA signature, which equals the RSA modulus size, so it
     * matches a 2048-bit key.
     */
    public static final int               SIGNATURE_LENGTH = 256;
    /**
     * Bounds on the command count read from the header.
     */
    private static final int              MIN_ALLOWABLE_COMMANDS_RECEIVED = 1;
    private static final int              MAX_ALLOWABLE_COMMANDS_RECEIVED = 3;
    /**
     * Smallest per-command record: one code byte plus a four-byte length, with an empty payload.
     */
    public static final int               MIN_COMMAND_PAYLOAD_LENGTH_PER_COMMAND = 5;
    /**
     * Largest per-command record: the same five-byte prefix plus a 1048576-byte payload.
     */
    public static final int               MAX_COMMAND_PAYLOAD_LENGTH_PER_COMMAND = 1048581;
    
    // Commands payload plus its trailing signature
    public static final int               MIN_ALLOWABLE_SIGNED_COMMAND_PAYLOAD_LENGTH = MIN_ALLOWABLE_COMMANDS_RECEIVED * MIN_COMMAND_PAYLOAD_LENGTH_PER_COMMAND + SIGNATURE_LENGTH;
    /**
     * With three maximal records this is 3 * 1048581 + 256 = 3145999 bytes; the minimum above is 5
     * + 256 = 261.
     */
    public static final int               MAX_ALLOWABLE_SIGNED_COMMAND_PAYLOAD_LENGTH = MAX_ALLOWABLE_COMMANDS_RECEIVED * MAX_COMMAND_PAYLOAD_LENGTH_PER_COMMAND + SIGNATURE_LENGTH;
    // Signed command payload preceded by the 300-byte signed header
    public static final int               MIN_ALLOWABLE_TOTAL_PAYLOAD_LENGTH = MIN_ALLOWABLE_SIGNED_COMMAND_PAYLOAD_LENGTH + 300;
    /**
     * Accepted whole-buffer sizes are therefore 561 to 3146299 bytes.
     */
    public static final int               MAX_ALLOWABLE_TOTAL_PAYLOAD_LENGTH = MAX_ALLOWABLE_SIGNED_COMMAND_PAYLOAD_LENGTH + 300;

    // Layout of the fixed header
    public static final int               COMMAND_PAYLOAD_LEN_OFFSET = 0;
    public static final int               COMMAND_CODE_LENGTH = 1;
    /**
     * Command count sits at byte 4, right after the big-endian payload length at byte 0.
     */
    public static final int               COMMAND_CODE_COUNT_OFFSET = COMMAND_PAYLOAD_LEN_OFFSET + 4;  // really 4-bytes (an int32)
    /**
     * Device ID starts at byte 8.
     */
    public static final int               DEVICE_ID_OFFSET = COMMAND_CODE_COUNT_OFFSET + 4;            // really 4-bytes (an int32)
    /**
     * Device ID is 36 ASCII bytes and must equal the caller's ID exactly, so an ID of any other
     * length never matches.
     */
    public static final int               DEVICE_ID_LENGTH = 12 * 3;
    /**
     * 4 + 4 + 36 = 44 bytes of signed header fields.
     */
    public static final int               HEADER_LENGTH = COMMAND_PAYLOAD_LEN_OFFSET + 4 + 4 + DEVICE_ID_LENGTH;
    public static final int               HEADER_SIGNATURE_OFFSET = HEADER_LENGTH;
    /**
     * Header signature occupies bytes 44 to 299, so the first command record starts at byte 300.
     */
    public static final int               COMMAND_PAYLOAD_DATA_OFFSET = HEADER_SIGNATURE_OFFSET + SIGNATURE_LENGTH;
    public static final int               SIGNED_HEADER_LENGTH = COMMAND_PAYLOAD_DATA_OFFSET;

    /**
     * CTOR
     * @throws AuthorizedCommandException if a parameter is invalid or the data cannot be verified or decoded.
     */
    public AuthorizedCommand(byte[] decryptedData, String thisDeviceID, String nonce, final RSAPublicKey rsaPublicKey) throws AuthorizedCommandException
    {
        // Argument checks run before any parsing; the size checks reject buffers outside 561 to
        // 3146299 bytes, so later offset arithmetic starts from a bounded length.
        if (Utilities.isNullOrEmpty(thisDeviceID))
            throw new AuthorizedCommandException("Invalid parameter: 'device ID'");
        else if (Utilities.isNullOrEmpty(nonce))
            throw new AuthorizedCommandException("Invalid parameter: 'nonce'");
        else if (rsaPublicKey == null)
            throw new AuthorizedCommandException(new InvalidKeyException("Null keys are not allowed."));
        else if (decryptedData.length < MIN_ALLOWABLE_TOTAL_PAYLOAD_LENGTH)
            throw new AuthorizedCommandException("Buffer too short (" + decryptedData.length +  " bytes).");
        else if (decryptedData.length > MAX_ALLOWABLE_TOTAL_PAYLOAD_LENGTH)
            throw new AuthorizedCommandException("Buffer too long (" + decryptedData.length +  " bytes).");

        // All parsing and verification happen here; if the constructor returns, both getters hold
        // results.
        decode(decryptedData, thisDeviceID, nonce, rsaPublicKey);
    }

    /**
     * Decoding is sensitive to the order of operations!
     */
    private void decode(byte[] decryptedData, String thisDeviceID, String nonce, final RSAPublicKey rsaPublicKey) throws AuthorizedCommandException
    {
        // To get the data in the correct order...
        // 1) verify: (internally) the fixed data block signature
        // 2) decode: (internally) the fixed data block
        // 3) verify: the payload data signature
        // 4) decode: the commands in the payload data block

        verifySignatureOfFixedDataBlock(decryptedData, thisDeviceID, nonce, rsaPublicKey);
        // Reading the header only after its signature passes means no unverified length, count or
        // device ID is acted on.
        decodeFixedDataBlock(decryptedData, thisDeviceID);
        // Needs _commandsPayloadLengthInBytes set by the previous step to locate the payload and
        // its trailing signature; called earlier it would see zero.
        verifySignatureOfCommandsDataBlock(decryptedData, nonce, rsaPublicKey);
        // Runs last because it relies on _numberOfCommandsReceived from the header and on the
        // payload already being verified.
        decodeCommands(decryptedData, thisDeviceID, nonce, rsaPublicKey);
    }

    /**
     * Walks records laid out as a one-byte code, a big-endian four-byte length and that many
     * payload bytes, filling the command array in the order they appear. For example, a first
     * record with length 10 has its code at 300, its length at 301 to 304 and its payload at 305
     * to 314, and the next record starts at 315.
     */
    private void decodeCommands(byte[] decryptedData, String thisDeviceID, String nonce, final RSAPublicKey rsaPublicKey) throws AuthorizedCommandException
    {
        _deviceCommandsReceived = new DeviceCommand[_numberOfCommandsReceived];

        // Loop through; add each one to the list
        final ByteBuffer bb = ByteBuffer.wrap(decryptedData);
        int         offset = AuthorizedCommand.COMMAND_PAYLOAD_DATA_OFFSET;

        for (int commandIndex = 0; commandIndex < _numberOfCommandsReceived; commandIndex++)
        {
            // CommandCode.valueOf here takes the raw byte; a null result is treated as an unknown
            // code.
            final CommandCode commandCode = CommandCode.valueOf(decryptedData[offset]);
            byte[] payload = null;

            if (commandCode == null)
                throw new AuthorizedCommandException(commandCode, "Unrecognized command (byte=" + decryptedData[offset] +  ")");

            offset += COMMAND_CODE_LENGTH;
            // Absolute read, so the ByteBuffer's position never moves and offset is the only
            // cursor.
            final int payloadLength = bb.getInt(offset);

            // The length is checked against this command's own bounds before any bytes are copied.
            verifyPayloadLength(commandCode, payloadLength);
            // Skips the four length bytes, since COMMAND_CODE_COUNT_OFFSET equals 4.
            offset += COMMAND_CODE_COUNT_OFFSET;      // We can re-use this constant here

            // A zero-length payload yields a DeviceCommand with a null payload rather than an
            // empty array.
            if (payloadLength > 0)
            {
                payload = new byte[payloadLength];
                System.arraycopy(decryptedData, offset, payload, 0, payloadLength);
            }
            else
            {
                payload = null;
            }

            offset += payloadLength;

            final DeviceCommand cmd = new DeviceCommand(commandCode, payload);

            _deviceCommandsReceived[commandIndex] = cmd;
        }
    }

    /**
     * Validates the header fields and stores the length, count and device ID in the fields used by
     * the later steps.
     */
    private void decodeFixedDataBlock(byte[] decryptedData, String thisDeviceID) throws AuthorizedCommandException
    {
        try
        {
            final ByteBuffer bb = ByteBuffer.wrap(decryptedData);

            // Figure out first if the number of bytes remaining is within the allowable limits...
            final int numPayloadBytes = decryptedData.length - (SIGNED_HEADER_LENGTH + SIGNATURE_LENGTH);

            // The payload is what lies between the 300-byte signed header and the final 256-byte
            // signature, i.e. length minus 556, so a 561-byte buffer gives 5 bytes; it must hold
            // between one minimal and three maximal records.
            if ((numPayloadBytes < MIN_ALLOWABLE_COMMANDS_RECEIVED * MIN_COMMAND_PAYLOAD_LENGTH_PER_COMMAND)
                || (numPayloadBytes > MAX_ALLOWABLE_COMMANDS_RECEIVED * MAX_COMMAND_PAYLOAD_LENGTH_PER_COMMAND))
            {
                throw new AuthorizedCommandException(String.format("Invalid length of commands payload data block. Actual: %d bytes", numPayloadBytes));
            }

            _commandsPayloadLengthInBytes = bb.getInt(COMMAND_PAYLOAD_LEN_OFFSET);

            // The declared length must equal the space left exactly, which pins the commands
            // signature to the last 256 bytes of the buffer.
            if (_commandsPayloadLengthInBytes != numPayloadBytes)
            {
                throw new AuthorizedCommandException(String.format("Invalid length of commands payload data block. The length reported in the payload mismatch the actual length of the data block. Reported: %d bytes, Actual: %d bytes", _commandsPayloadLengthInBytes, numPayloadBytes));
            }

            _numberOfCommandsReceived = bb.getInt(COMMAND_CODE_COUNT_OFFSET);

            // The count must be 1 to 3; it sizes the command array and bounds the decode loop.
            if ((_numberOfCommandsReceived < MIN_ALLOWABLE_COMMANDS_RECEIVED)
                || (_numberOfCommandsReceived > MAX_ALLOWABLE_COMMANDS_RECEIVED))
            {
                throw new AuthorizedCommandException(String.format("Invalid number of commands received. Receiving: %d commands", _numberOfCommandsReceived));
            }

            // Decodes exactly 36 bytes at offset 8 with no trimming, so every byte takes part in
            // the comparison.
            _cmdDeviceID = new String(decryptedData, DEVICE_ID_OFFSET, DEVICE_ID_LENGTH, "US-ASCII");

            if (!_cmdDeviceID.equals(thisDeviceID))
                throw new AuthorizedCommandException("Device ID mismatch: ThisDevice='" + thisDeviceID + "' != '" + _cmdDeviceID + "'");
        }
        catch (UnsupportedEncodingException uee)
        {
            // US-ASCII is a standard charset every Java runtime provides, so this path is not
            // expected; wrapping keeps the single exception type.
            throw new AuthorizedCommandException(uee);
        }
    }

    /**
     * Verifies bytes 0 to 43 followed by the nonce's ASCII bytes against the signature stored at
     * bytes 44 to 299, so the same header paired with a different nonce fails.
     */
    private static void verifySignatureOfFixedDataBlock(byte[] decryptedData, String thisDeviceID, String nonce, final RSAPublicKey rsaPublicKey) throws AuthorizedCommandException
    {
        // verify: the fixed data block
        try
        {
            Signature sig = Signature.getInstance(SIGNATURE_ALGORITHM);
            sig.initVerify(rsaPublicKey);
            sig.update(decryptedData, 0, HEADER_LENGTH);
            // Nonce bytes are fed after the header, so the signer must append them in the same
            // order.
            sig.update(nonce.getBytes("US-ASCII"));

            // verify with an offset and length reads the 256 signature bytes in place, without
            // copying them out.
            if (!sig.verify(decryptedData, HEADER_SIGNATURE_OFFSET, SIGNATURE_LENGTH))
                throw new AuthorizedCommandException("Signature of the fixed data block could not be verified.");
        }
        catch (UnsupportedEncodingException e)
        {
            throw new AuthorizedCommandException(e);
        }
        catch (GeneralSecurityException e)
        {
            // Covers an unavailable algorithm, an unusable key and a malformed signature alike.
            throw new AuthorizedCommandException(e);
        }
        catch (IllegalArgumentException iae)
        {
            // Signature.verify throws this when the offset and length do not fit the array.
            throw new AuthorizedCommandException(iae);
        }
    }

    /**
     * Same scheme as the header check, over the commands payload starting at byte 300; with a
     * 5-byte payload the data covers 300 to 304 and the signature 305 to 560.
     */
    private void verifySignatureOfCommandsDataBlock(byte[] decryptedData, String nonce, final RSAPublicKey rsaPublicKey) throws AuthorizedCommandException
    {
        // verify: the payload-data
        try
        {
            final Signature sig = Signature.getInstance(SIGNATURE_ALGORITHM);
            sig.initVerify(rsaPublicKey);
            sig.update(decryptedData, AuthorizedCommand.COMMAND_PAYLOAD_DATA_OFFSET, _commandsPayloadLengthInBytes);
            sig.update(nonce.getBytes("US-ASCII"));

            if (!sig.verify(decryptedData, COMMAND_PAYLOAD_DATA_OFFSET + _commandsPayloadLengthInBytes, SIGNATURE_LENGTH))
                throw new AuthorizedCommandException("Signature of the commands payload data block could not be verified.");
        }
        catch (UnsupportedEncodingException uee)          { throw new AuthorizedCommandException(uee); }
        catch (GeneralSecurityException gse)              { throw new AuthorizedCommandException(gse); }
        catch (IllegalArgumentException iae)              { throw new AuthorizedCommandException(iae); }
    }

    /**
     * The bounds come from fields on the CommandCode constant; the message names the command
     * twice, once in the prefix and once in the text.
     */
    private static void verifyPayloadLength(CommandCode commandCode, int payloadLength) throws AuthorizedCommandException 
    {
        if (payloadLength > commandCode._maxPayloadLength)
            throw new AuthorizedCommandException(commandCode, "Payload too long (" + payloadLength +  " bytes).  " + commandCode.name() + ".Max=" + commandCode._maxPayloadLength);
        else if (payloadLength < commandCode._minPayloadLength)
            throw new AuthorizedCommandException(commandCode, "Payload too short (" + payloadLength +  " bytes).  " + commandCode.name() + ".Min=" + commandCode._minPayloadLength);
    }

    /**
     * On any constructed instance this equals the device ID passed in, since a mismatch makes the
     * constructor throw.
     */
    public String getDeviceID()         { return _cmdDeviceID; }
    /**
     * Returns the internal array itself, so changes made by a caller are seen by every later call.
     */
    public DeviceCommand[] getCommands()   { return _deviceCommandsReceived; }

    // ============================================================================================================

    private String              _cmdDeviceID;                     // Device ID carried in the header
    private int                 _commandsPayloadLengthInBytes;    // The actual number of bytes following the signed header
    private int                 _numberOfCommandsReceived;        // really 4-bytes
    /**
     * Its length equals the header's command count, and it is filled in payload order.
     */
    private DeviceCommand[]     _deviceCommandsReceived;
}
