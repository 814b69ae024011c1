/*
 * Encrypts a request and decrypts the matching signed response with one-time AES key material
 * carried to the server inside an RSA block. encryptRequest draws a fresh AES key and two IVs from
 * SecureRandomSource, RSA-encrypts them into the first 256 bytes and hands the payload to
 * CryptoBase's encryptRequestBase. decryptResponse later checks the response frame's size and
 * SHA256withRSA signature, decrypts it with the key kept in the fields, then zeroes that key
 * material. The fields are therefore shared state: encryptRequest must run first, and each call
 * supports a single decryptResponse. The inner stream class reads all encrypted input into memory
 * and decrypts it in its constructor through the same decryptResponse.
 */
package lib.core.crypto;

import com.zenlano.interfaces.IEncryptionStream;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class PreAuthenticationEncryption extends CryptoBase
{
	/**
	 * Gets the size in bits of the RSA/2048 key.
	 */
	private static final int RSA_KEY_SIZE_BITS = 2048;

	/**
	 * Gets the size in bytes of the RSA/2048 modulus.
	 */
	private static final int RSA_MODULUS_SIZE_BYTES = RSA_KEY_SIZE_BITS / 8;

	/**
	 * The current maximum size of an encrypted message received from the server (20 MB).
	 */
	private static final int MAX_ENCRYPTED_PAYLOAD_LENGTH = 20 * 1024 * 1024;

	/**
	 * The current RSA signature size.
	 */
	private static final int RSA_SIGNATURE_SIZE_BYTES = RSA_MODULUS_SIZE_BYTES;

	/**
	 * The minimum size an incoming message frame could be (i.e. including headers).
	 */
	private static final int MIN_INCOMING_MESSAGE_SIZE_BYTES = 1 + AES_BLOCK_SIZE_BYTES + RSA_SIGNATURE_SIZE_BYTES;

	/**
	 * The maximum size an incoming message frame could be (i.e. including headers).
	 * This size includes the absolute maximum encrypted payload PLUS the mandatory frame
	 * header byte and RSA signature at the end.
	 */
	private static final int MAX_INCOMING_MESSAGE_SIZE_BYTES = 1 + MAX_ENCRYPTED_PAYLOAD_LENGTH + RSA_SIGNATURE_SIZE_BYTES;

	/**
	 * The byte array-index of the encrypted padding length in the outgoing message.
	 */
	private static final int OUTGOING_PADDING_LENGTH_OFFSET = RSA_MODULUS_SIZE_BYTES;

	/**
	 * The byte array-index at which the encrypted request payload begins in the outgoing message buffer.
	 */
	private static final int OUTGOING_PAYLOAD_OFFSET = OUTGOING_PADDING_LENGTH_OFFSET + 1;

	/**
	 * The byte array-index at which the incoming message frame padding length is stored.
	 */
	private static final int INCOMING_PADDING_LENGTH_OFFSET = 0;

	/**
	 * The byte array-index at which the encrypted response payload begins in the incoming message buffer.
	 */
	private static final int INCOMING_PAYLOAD_OFFSET = 1;

	/**
	 * The cipher suite used to encrypt communication keys with the server's RSA/2048/PKCS-1-Padding key.
	 */
	private static final String RSA_CIPHER_SPECIFICATION = "RSA/ECB/PKCS1Padding";

	/**
	 * The cipher suite used to verify message signatures received from the server.
	 */
	private static final String RSA_SIGNATURE_SPECIFICATION = "SHA256withRSA";

	private final SecureRandomSource randomSource = SecureRandomSource.getSource();
	private final PublicKey rsaEncryptionKey;
	private final PublicKey rsaSignatureVerificationKey;
	/**
	 * Per-message key material, set by encryptRequest and zeroed and nulled by cleanup; no lock
	 * guards these fields, so one instance carries one exchange at a time.
	 */
	private byte[] aesKey, payloadIv, headerIv;

	public PreAuthenticationEncryption(PublicKey rsaEncryptionKey, PublicKey rsaSignatureVerificationKey)
	{
		this.rsaEncryptionKey = rsaEncryptionKey;
		this.rsaSignatureVerificationKey = rsaSignatureVerificationKey;
	}

	/**
	 * Encrypts the specified request message.
	 * @param unencryptedPayload The byte data to be encrypted.
	 * @returns Unlabeled encrypted data.
	 */
	@Override
	public byte[] encryptRequest(byte[] unencryptedPayload)
	{
		// An empty payload is refused before any key material is drawn.
		if (unencryptedPayload.length < 1)
			throw new IllegalArgumentException();

		// Room for the padded payload, the RSA header plus padding byte, and a trailing hash.
		final int encryptedMessageSize = (((unencryptedPayload.length / AES_BLOCK_SIZE_BYTES) + 1) * AES_BLOCK_SIZE_BYTES)
				+ OUTGOING_PAYLOAD_OFFSET
				+ SHA256_HASH_LENGTH_BYTES;

		// Example: a 20-byte payload gives (20/16 + 1) * 16 = 32 padded bytes, plus 257 header
		// bytes and 32 hash bytes, 321 in total; a 32-byte payload still gains a whole block, (2 +
		// 1) * 16 = 48.
		final byte[] out = new byte[encryptedMessageSize];

		// Get a set of keys for this message.
		aesKey = randomSource.getBytes(AES_KEY_SIZE_BYTES);
		payloadIv = randomSource.getBytes(AES_IV_SIZE_BYTES);
		headerIv = randomSource.getBytes(AES_IV_SIZE_BYTES);

		try
		{
			// Encrypt the message header for decryption by the server.
			final Cipher rsaCipher = Cipher.getInstance(RSA_CIPHER_SPECIFICATION);
			rsaCipher.init(Cipher.ENCRYPT_MODE, rsaEncryptionKey, rsaCipher.getParameters());

			// The key and both IVs are packed into a single RSA block at the start of the message:
			rsaCipher.update(aesKey, 0, aesKey.length, out, 0);
			rsaCipher.update(payloadIv, 0, payloadIv.length, out, 0);
			// JCE RSA ciphers buffer update input and emit only at doFinal, so the 32-byte key and
			// two 16-byte IVs form one 64-byte plaintext, under PKCS#1 v1.5's 245-byte limit for
			// the 2048-bit key this layout assumes, written as one 256-byte block at indices 0 to
			// 255.
			rsaCipher.doFinal(headerIv, 0, headerIv.length, out, 0);

			// Index 256 (OUTGOING_PADDING_LENGTH_OFFSET) sits between the RSA block and the
			// payload at 257; the payload work with the new key and payloadIv is left to
			// CryptoBase.
			encryptRequestBase(unencryptedPayload, out, OUTGOING_PAYLOAD_OFFSET, new SecretKeySpec(aesKey, "AES"), payloadIv);
			return out;
		}
		catch (GeneralSecurityException ex)
		{
			// The interface method declares no checked exceptions, so cipher failures are rethrown
			// unchecked.
			throw new RuntimeException(ex);
		}
	}

	/**
	 * Checks a response frame laid out as one fill-count byte, whole AES blocks, then a 256-byte
	 * signature; a 289-byte frame, for example, holds 289 - 1 - 256 = 32 payload bytes. The
	 * overall length, 273 up to 1 + 20 MB + 256 bytes, is checked first; the block-size and
	 * fill-count checks belong to CryptoBase.
	 */
	private void verifyIncomingMessageBlockIntegrity(byte[] encryptedResponse) throws GeneralSecurityException
	{
		final int encryptedPayloadBlockSize = (encryptedResponse.length - INCOMING_PAYLOAD_OFFSET - RSA_SIGNATURE_SIZE_BYTES);

		// Just some basic sanity checks on the response length, etc:
		validateOverallMessageLength(encryptedResponse.length, MIN_INCOMING_MESSAGE_SIZE_BYTES, MAX_INCOMING_MESSAGE_SIZE_BYTES);
		validateEncryptedPayloadBlockSize(encryptedPayloadBlockSize);
		validatePaddingCount(encryptedResponse[INCOMING_PADDING_LENGTH_OFFSET]);

		// Verify the server's signature:
		//
		// Everything except the signature block is subject to verification here, including the padding value.
		//
		final int dataBlockSize = encryptedResponse.length - RSA_SIGNATURE_SIZE_BYTES;
		final Signature shaWithRSA = Signature.getInstance(RSA_SIGNATURE_SPECIFICATION);
		shaWithRSA.initVerify(rsaSignatureVerificationKey);
		shaWithRSA.update(encryptedResponse, 0, dataBlockSize);
		// The signature covers every byte before it, including the fill count at index 0, so
		// altering that byte also fails verification; any mismatch throws SignatureException.
		if (!shaWithRSA.verify(encryptedResponse, dataBlockSize, RSA_SIGNATURE_SIZE_BYTES))
			throw new SignatureException();
	}

	@Override
	public byte[] decryptResponse(byte[] encryptedResponse) throws GeneralSecurityException
	{
		// Size and signature checks throw before any decryption or use of the key.
		verifyIncomingMessageBlockIntegrity(encryptedResponse);

		final int encryptedPayloadBlockSize = encryptedResponse.length - INCOMING_PAYLOAD_OFFSET - RSA_SIGNATURE_SIZE_BYTES;
		// Example: 32 payload bytes give 2 AES blocks.
		final int encryptedPayloadNumBlocks = encryptedPayloadBlockSize / AES_BLOCK_SIZE_BYTES;
		// The fill count is passed on as the raw signed byte that validatePaddingCount already
		// checked.
		final byte additionalFillBytes = encryptedResponse[INCOMING_PADDING_LENGTH_OFFSET];

		// Read the random key and the nonce for this message, decrypt the response and return it:
		final SecretKeySpec sessionKey = new SecretKeySpec(aesKey, "AES");
		// The cipher is stored in the inherited aesCipher field, uses no padding removal, and is
		// initialised with headerIv, the second IV sent in the RSA block; the fill count read
		// above goes to decryptResponseBase instead.
		aesCipher = Cipher.getInstance("AES/CBC/NoPadding");
		aesCipher.init(Cipher.DECRYPT_MODE, sessionKey, new IvParameterSpec(headerIv));

		final byte[] payload = decryptResponseBase(encryptedResponse, INCOMING_PAYLOAD_OFFSET, encryptedPayloadNumBlocks, additionalFillBytes);
		// Key and IVs are wiped after one successful decryption; a second call before another
		// encryptRequest passes a null key to SecretKeySpec, which throws
		// IllegalArgumentException. If decryption throws first, the material stays until finalize
		// or a later cleanup.
		cleanup();
		return payload;
	}

	/**
	 * Covers an instance dropped before decryptResponse ran, so its key material is zeroed when
	 * the collector finalizes it.
	 */
	@Override
	protected void finalize() throws Throwable
	{
		cleanup();
		super.finalize();
	}

	/**
	 * Overwrites each array with zeros before dropping it, and the null checks let it run
	 * repeatedly, as decryptResponse followed by finalize does.
	 */
	private void cleanup()
	{
		if (aesKey != null)
		{
			Arrays.fill(aesKey, (byte)0);
			aesKey = null;
		}

		if (payloadIv != null)
		{
			Arrays.fill(payloadIv, (byte)0);
			payloadIv = null;
		}

		if (headerIv != null)
		{
			Arrays.fill(headerIv, (byte)0);
			headerIv = null;
		}
	}

	@Override
	public InputStream openInputStream(File file) throws IOException
	{
		// The stream decrypts in its constructor, so opening one consumes this instance's key
		// material just as decryptResponse does.
		return new PreAuthenticationDecryptionStream(file);
	}

	@Override
	public InputStream openInputStream(byte[] rawData) throws IOException
	{
		return new PreAuthenticationDecryptionStream(rawData);
	}

	/**
	 * Non-static so its constructor can call the enclosing instance's decryptResponse; all data is
	 * decrypted up front and reads only copy out of decryptedBuffer.
	 */
	private class PreAuthenticationDecryptionStream extends InputStream implements IEncryptionStream
	{
		private final byte[] decryptedBuffer;
		private final int decryptedPayloadLength;
		private final int decryptedBufferLen;
		/**
		 * Read cursor into decryptedBuffer; totalBytesDecrypted tracks the same progress and caps
		 * reads at decryptedPayloadLength.
		 */
		private int decryptedBufferReadPos;
		private int totalBytesDecrypted;

		private PreAuthenticationDecryptionStream(File file) throws IOException
		{
			// Arguments evaluate left to right, so a missing file fails in FileInputStream before
			// file.length() is used.
			this(new FileInputStream(file), file.length());
		}

		private PreAuthenticationDecryptionStream(byte[] buffer) throws IOException
		{
			this(new ByteArrayInputStream(buffer), buffer.length);
		}

		private PreAuthenticationDecryptionStream(InputStream encryptedInputStreamProvider, long encryptedPayloadSize) throws IOException
		{
			if (encryptedInputStreamProvider == null)
				throw new NullPointerException("encryptedInputStreamProvider cannot be null");

			// Bounding the long here makes the int cast below exact; a negative length is refused
			// too.
			if (encryptedPayloadSize < 0 || encryptedPayloadSize > MAX_ENCRYPTED_PAYLOAD_LENGTH)
				throw new IllegalArgumentException(String.format("Encrypted payload is too large: %d bytes > %d maximum.", encryptedPayloadSize, MAX_ENCRYPTED_PAYLOAD_LENGTH));

			final int possibleTotalBytesAsInt = (int)encryptedPayloadSize;
			final byte[] encryptedBuffer = new byte[possibleTotalBytesAsInt];
			try
			{
				// All handled synchronously as an array for now.
				if (encryptedInputStreamProvider.read(encryptedBuffer) != possibleTotalBytesAsInt)
					throw new IOException("Error reading encrypted data.");
			}
			finally
			{
				// The source is closed whether the read succeeds, comes up short or throws.
				encryptedInputStreamProvider.close();
			}

			// Decrypt synchronously, and get the decrypted payload.
			try
			{
				// decryptResponse verifies, decrypts and wipes the enclosing instance's key
				// material.
				decryptedBuffer = decryptResponse(encryptedBuffer);
			}
			catch (GeneralSecurityException ex)
			{
				// The constructor declares only IOException, so crypto failures leave it
				// unchecked.
				throw new RuntimeException(ex);
			}

			decryptedBufferReadPos = 0;

			decryptedBufferLen = decryptedBuffer.length;
			this.decryptedPayloadLength = decryptedBufferLen; //want this immutable
			this.totalBytesDecrypted = 0;
		}

		private boolean decryptedBufferIsEmpty()
		{
			return decryptedBufferReadPos >= decryptedBufferLen;
		}

		@Override
		public int getDecryptedStreamLength()
		{
			return decryptedPayloadLength;
		}

		/**
		 * Copies as much as fits from the current position; with 100 decrypted bytes, read(buf, 0,
		 * 64) returns 64, the next call 36, and any later call the end value.
		 */
		@Override
		public int read(final byte[] buf, int bufOffset, int count)
		{
			int totalBytesRead = 0;

			while (count > 0 && !decryptedBufferIsEmpty())
			{
				final int availableBufBytes = decryptedBufferLen - decryptedBufferReadPos;
				final int availableDecryptedContent = decryptedPayloadLength - totalBytesDecrypted;
				// The chunk is the smaller of the request and what remains in the buffer.
				int chunkSize = (count > availableBufBytes) ? availableBufBytes : count;

				//If theoretically there is a buffer seen as being bigger then what was decrypted break
				//such situation should never happen except if there is some really ugly bug somewhere
				if (chunkSize > availableDecryptedContent)
				{
					// Nothing is left of the payload count, so copying stops.
					if (availableDecryptedContent <= 0)
						break;

					chunkSize = availableDecryptedContent;
				}

				//Copy all the available decrypted data (as much as possible)
				System.arraycopy(decryptedBuffer, decryptedBufferReadPos, buf, bufOffset, chunkSize);
				totalBytesDecrypted += chunkSize;
				decryptedBufferReadPos += chunkSize;
				count -= chunkSize;
				bufOffset += chunkSize;
				totalBytesRead += chunkSize;
			}

			if ( totalBytesRead == 0)
			{
				// 0xFFFFFFFF is the int -1, the InputStream end-of-stream value, returned whenever
				// no byte was copied, including when count is 0.
				return 0xFFFFFFFF;
			}
			return totalBytesRead;
		}

		@Override
		public int read() throws IOException
		{
			// Single-byte reads always throw; data is delivered only through read(byte[], int,
			// int).
			throw new IOException();
		}

		@Override
		protected void finalize() throws Throwable
		{
			try
			{
				close();
			}
			finally
			{
				super.finalize();
			}
		}
	}
}
