/*
 * Encrypts outgoing request bodies and decrypts incoming server messages with one 32-byte AES
 * session key in CBC mode without cipher padding, checking a SHA-256 digest over each incoming
 * message before any of it is decrypted. Whole-array messages pass through verifyMessageIntegrity
 * and then decryptResponse, which use the inherited aesCipher and hashDigest created in the
 * constructor. Streamed messages go through the inner SessionDecryptionStream, which reads its
 * source twice: once to check the digest and capture the IV, then again to decrypt it in chunks
 * while trimming off the padding bytes. The outer iv, tempBuffer, computedHashDigest and
 * hashDigest objects exist once per instance and are reused by every call and by every stream the
 * instance opens.
 */
package lib.core.crypto;

import com.zenlano.core.Logger;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.IEncryptionStream;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.DigestException;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.util.Objects;

import javax.crypto.Cipher;
import javax.crypto.ShortBufferException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Main class handling AES encryption/decryption of client-server request/response traffic.
 * <p>
 * Provides interface to create a decryption stream when directly receiving encrypted messages from an InputStream.
 * Also provides methods to encrypt a request message and decrypt the server response.
 * </p><p>
 * Message integrity is verified using a SHA256 hash placed at the end of all encrypted messages.
 * </p><p>
 * The encrypted message includes the padding byte count of the payload.
 * Encrypted output format:
 * </p><pre>
 *
 *	[ Bytes  0-15]   AES Initialization Vector  (non-secret)
 *   [ Byte      16]   Decrypted data padded byte count
 *   [ Bytes 17-n]    Encrypted data with AES 256 in CBC mode
 *   [ Bytes n-n+31]  SHA256 message digest
 *
 * </pre>
 */
public final class SessionEncryption extends CryptoBase
{
	/**
	 * The one session key, used by encryptRequest, decryptResponse and every decryption stream
	 * opened from this instance.
	 */
	private final SecretKeySpec aesSessionKeySpec;

	/**
	 * Number of bytes to read/write at a time.
	 */
	private static final int BUFFER_SIZE = 2048;

	/**
	 * Offset in the encrypted stream where the AES-IV is located.
	 */
	private static final int AES_IV_OFFSET = 0;

	/**
	 * Offset in the encrypted stream where the padding byte count is located.
	 */
	private static final int PADDING_LENGTH_OFFSET = 16;

	/**
	 * Offset in the encrypted stream where the encrypted payload starts.
	 */
	private static final int ENCRYPTED_PAYLOAD_OFFSET = 17;

	/**
	 * Bytes in a message besides the encrypted payload: IV, padding byte count and SHA256 digest.
	 */
	private static final int MESSAGE_BODY_OVERHEAD_BYTES = 49;

	/**
	 * Max. encrypted message size: 20MB.
	 */
	private static final int MAX_ENCRYPTED_PAYLOAD_LENGTH = 20 * 1024 * 1024;

	/**
	 * Maximum possible incoming message size, including the message overhead.
	 */
	private static final int MAX_INCOMING_MESSAGE_SIZE_BYTES = MESSAGE_BODY_OVERHEAD_BYTES + MAX_ENCRYPTED_PAYLOAD_LENGTH;

	/**
	 * Minimum expected incoming message size: the message overhead plus one AES block of encrypted data.
	 */
	private static final int MIN_INCOMING_MESSAGE_SIZE_BYTES = MESSAGE_BODY_OVERHEAD_BYTES + 16;

	/**
	 * Buffer used to copy data to/from streams.
	 */
	private final byte[] tempBuffer = new byte[BUFFER_SIZE];

	/**
	 * Storage location to copy bytes from the initialization vector.
	 */
	private final byte[] iv = new byte[16];

	/**
	 * Buffer used for computing hash digests.
	 */
	private final byte[] computedHashDigest = new byte[32];

	/**
	 * Create a new instance to encrypt and decrypt client-server traffic.
	 *
	 * @param aesKey AES session encryption key provided by the server.
	 *
	 * @throws IllegalArgumentException if aesKey is an invalid length or contains only zeros.
	 * @throws GeneralSecurityException if the the AES/CBC/NoPadding cipher is unavailable on this device, or if SHA-256 is unavailable.
	 */
	public SessionEncryption(final byte[] aesKey) throws GeneralSecurityException {

		// The key must be exactly 32 bytes, which selects AES-256; a 16- or 24-byte key is
		// rejected here instead of quietly selecting a shorter AES variant.
		if (aesKey.length != 32) {
			throw new IllegalArgumentException("aesKey");
		}

		// Make sure it doesn't contain all zeros
		boolean isAllZeros = true;
		// Stops at the first non-zero byte, so a key is rejected only when all 32 bytes are zero.
		for (final byte b : aesKey) {
			if (b != 0) {
				isAllZeros = false;
				break;
			}
		}
		if (isAllZeros) {
			throw new IllegalArgumentException("aesKey");
		}

		// NoPadding means every cipher call must receive whole 16-byte blocks; the padding byte
		// count stored at offset 16 lets decryption trim the extra bytes back off.
		this.aesSessionKeySpec = new SecretKeySpec(aesKey, "AES");
		super.aesCipher = Cipher.getInstance("AES/CBC/NoPadding");
		super.hashDigest = MessageDigest.getInstance("SHA-256");
	}

	/**
	 * Encrypt a request body with server-provided AES encryption key. If unsuccessful an exception will be thrown.
	 *
	 * @param unencryptedPayload Non-null, non-empty byte array containing data to encrypt.
	 *
	 * @return An encrypted array of bytes for sending to server.
	 */
	@Override
	public byte[] encryptRequest(final byte[] unencryptedPayload) {
		// An empty payload is rejected before any buffer is allocated or an IV is drawn.
		if (unencryptedPayload.length < 1) {
			throw new IllegalArgumentException();
		}

		// Create output array large enough for all encrypted bytes plus padding bits, padding length, IV and SHA256-hash.
		final byte[] output = new byte[(unencryptedPayload.length / 16 + 1) * 16 + MESSAGE_BODY_OVERHEAD_BYTES];

		// Generate a new random IV
		SecureRandomSource.getSource().nextBytes(iv);

		// The output size always includes at least one extra block, even for aligned input: 20
		// bytes give (1+1)*16 + 49 = 81 bytes, and 32 bytes give (2+1)*16 + 49 = 97 bytes.
		try {
			// The fresh IV is written in clear at the front of the message and also passed to
			// encryptRequestBase, which fills the rest of output starting at offset 17.
			System.arraycopy(iv, 0, output, AES_IV_OFFSET, 16);
			encryptRequestBase(unencryptedPayload, output, ENCRYPTED_PAYLOAD_OFFSET, aesSessionKeySpec, iv);
			return output;
		} catch (GeneralSecurityException e) {
			// Re-throw the checked exception as unchecked.
			throw new RuntimeException(e);
		}
	}

	/**
	 * Verifies message length and hash digest. Since the hash digest is placed at the end
	 * of the encrypted message, the message must be read from beginning to end.
	 */
	private void verifyMessageIntegrity(final byte[] encryptedMessage) throws GeneralSecurityException {
		// Overhead is 16 IV bytes + 1 count byte + 32 digest bytes = 49, so an 81-byte message has
		// a 32-byte encrypted payload.
		final int encryptedPayloadLength = encryptedMessage.length - MESSAGE_BODY_OVERHEAD_BYTES;

		// The lengths are checked before any indexing, so the padding byte and digest offsets
		// below stay inside the array; the limits run from 65 (one block) to 49 plus 20 MB.
		validateOverallMessageLength(encryptedMessage.length, MIN_INCOMING_MESSAGE_SIZE_BYTES, MAX_INCOMING_MESSAGE_SIZE_BYTES);
		validateEncryptedPayloadBlockSize(encryptedPayloadLength);
		validatePaddingCount(encryptedMessage[PADDING_LENGTH_OFFSET]);

		// For an 81-byte message the digest occupies bytes 49–80, and the hash covers bytes 0–48:
		// the IV, padding count and ciphertext.
		final int digestOffset = encryptedMessage.length - 32;
		// hashDigest is shared with the decryption streams, so it is reset first to drop any state
		// left from an earlier or interrupted use.
		hashDigest.reset();
		hashDigest.update(encryptedMessage, 0, digestOffset);
		hashDigest.digest(computedHashDigest, 0, computedHashDigest.length);
		// Compares the 32 computed bytes with the trailing 32 bytes of the message, and any
		// mismatch ends decryption with a DigestException.
		if (!Utilities.compareByteRanges(computedHashDigest, 0, encryptedMessage, digestOffset, 32)) {
			throw new DigestException("Invalid message digest.");
		}
	}

	@Override
	public InputStream openInputStream(final File inputFile) throws IOException {
		// Wraps the checked GeneralSecurityException in an unchecked SecurityException, so callers
		// of this method only have to declare IOException; a failed digest check surfaces this
		// way.
		try {
			return new SessionEncryption.SessionDecryptionStream(inputFile);
		} catch (final GeneralSecurityException e) {
			throw new SecurityException(e);
		}
	}

	@Override
	public InputStream openInputStream(final byte[] inputData) throws IOException {
		// Same wrapping as the file overload, applied to data that is already in memory.
		try {
			return new SessionEncryption.SessionDecryptionStream(inputData);
		} catch (final GeneralSecurityException e) {
			throw new SecurityException(e);
		}
	}

	/**
	 * Be sure to call <c>close()</c> when finished reading from this stream.
	 */
	private class SessionDecryptionStream extends InputStream implements IEncryptionStream {
		/**
		 * Data input stream.
		 */
		private final InputStream encryptedInputStream;

		/**
		 * Location to store decrypted bytes before being copied to the destination array.
		 * This way the final length of decrypted data is known and the extra bytes
		 * added to satisfy AES's CBC block sizes can be trimmed out.
		 */
		private final byte[] decryptedBuffer = new byte[BUFFER_SIZE];

		/**
		 * Current byte position in the encrypted input stream when reading from decryption buffer.
		 */
		private int encryptedStreamReadPos;

		/**
		 * Absolute stream end position where the SHA256 message digest begins
		 * and the non-padded data ends within the encrypted stream.
		 */
		private int digestOffset;

		/**
		 * Current read position within the stream of decrypted bytes.
		 */
		private int decryptedBufferReadPos;

		/**
		 * Number of valid decrypted bytes in the decrypted buffer.
		 */
		private int decryptedBufferLen;

		/**
		 * Total number of decrypted bytes encountered during reads.
		 * Used to end stream at expected non-padded value.
		 */
		private int totalBytesDecrypted;

		/**
		 * The length of the payload after decryption, without the padding bytes.
		 */
		private int decryptedPayloadLength;

		/**
		 * Byte buffer used for single-byte reads.
		 */
		private final byte[] byteBuffer = new byte[1];

		/**
		 * Cipher owned by this stream so that other streams or responses cannot disturb its state.
		 */
		private final Cipher streamCipher = Cipher.getInstance("AES/CBC/NoPadding");

		/**
		 * Reads the file twice: the first FileInputStream is used only for digest checking and is
		 * closed in a finally block, and the second is kept for decryption, so no plaintext is
		 * produced before the digest has passed.
		 */
		private SessionDecryptionStream(final File inputFile)
									 throws IOException, GeneralSecurityException {
			Objects.requireNonNull(inputFile, "inputFile cannot be null.");

			// This limit is checked before the file is opened at all; the full overall length
			// check happens later, inside verifyMessageStreamIntegrity.
			if (inputFile.length() > MAX_ENCRYPTED_PAYLOAD_LENGTH) {
				throw new IllegalArgumentException(String.format("Encrypted payload is too large: %d bytes > %d maximum.", inputFile.length(), MAX_ENCRYPTED_PAYLOAD_LENGTH));
			}

			// Must run before initializeSourceStream because it fills the shared iv array and sets
			// digestOffset and decryptedPayloadLength, all of which decryption depends on.
			verifyMessageStreamIntegrity(new FileInputStream(inputFile), inputFile.length());
			this.encryptedInputStream = new FileInputStream(inputFile);
			initializeSourceStream();
		}

		/**
		 * Wraps the same array twice, once for verification and once for decryption, so the
		 * caller's array must not be changed while the stream is still being read.
		 */
		private SessionDecryptionStream(final byte[] inputData)
									 throws IOException, GeneralSecurityException {
			Objects.requireNonNull(inputData, "inputData cannot be null.");

			if (inputData.length > MAX_ENCRYPTED_PAYLOAD_LENGTH) {
				throw new IllegalArgumentException(String.format("Encrypted payload is too large: %d bytes > %d maximum.", inputData.length, MAX_ENCRYPTED_PAYLOAD_LENGTH));
			}

			verifyMessageStreamIntegrity(new ByteArrayInputStream(inputData), inputData.length);
			this.encryptedInputStream = new ByteArrayInputStream(inputData);
			initializeSourceStream();
		}

		/**
		 * Puts the decryption source and counters at the start of the ciphertext and keys this
		 * stream's own cipher with the IV that verification captured.
		 */
		private void initializeSourceStream()
										throws IOException, InvalidKeyException, InvalidAlgorithmParameterException {
			// Reset the input stream position to the first byte of encrypted data, right after the IV & padding byte count.
			encryptedStreamReadPos = ENCRYPTED_PAYLOAD_OFFSET;

			// Copy buffer starts empty.
			decryptedBufferReadPos = 0;
			decryptedBufferLen = 0;
			totalBytesDecrypted = 0;  // But no need to re-generate IV.

			// skip(17) is compared with encryptedStreamReadPos, which was just set to 17; a short
			// skip leaves the cipher unaligned with the ciphertext, so it throws instead.
			if (encryptedInputStream.skip(ENCRYPTED_PAYLOAD_OFFSET) != encryptedStreamReadPos) {
				throw new IOException(String.format("Unable to reposition encrypted input stream to byte %d.", encryptedStreamReadPos));
			}

			// Uses the outer iv field, so a later encryptRequest or stream verification on the
			// same instance overwrites those bytes, but this cipher has already been initialized
			// with them.
			streamCipher.init(Cipher.DECRYPT_MODE, aesSessionKeySpec, new IvParameterSpec(iv));
		}

		/**
		 * Streams the whole message through SHA-256 in order (IV, count byte, ciphertext) and then
		 * compares the result with the trailing 32 bytes, closing the input whatever the outcome.
		 */
		private void verifyMessageStreamIntegrity(final InputStream inputStream, final long streamLength) throws GeneralSecurityException, IOException {
			try {
				validateOverallMessageLength(streamLength, MIN_INCOMING_MESSAGE_SIZE_BYTES, MAX_INCOMING_MESSAGE_SIZE_BYTES);
				// The cast is only reached after the length check has bounded streamLength to
				// about 20 MB, so it cannot overflow an int.
				final int totalLength = (int)streamLength;
				final int encryptedPayloadLength = totalLength - MESSAGE_BODY_OVERHEAD_BYTES;
				validateEncryptedPayloadBlockSize(encryptedPayloadLength);
				// Example: an 81-byte stream has digestOffset 49, the point where ciphertext ends
				// and the digest begins.
				digestOffset = totalLength - 32;

				hashDigest.reset();

				// Start with the unencrypted IV
				int numBytesRead = inputStream.read(iv);
				hashDigest.update(iv);

				// Then the padding byte
				final byte paddingCount = (byte) inputStream.read();
				validatePaddingCount(paddingCount);
				hashDigest.update(paddingCount);
				int bytePosition = numBytesRead + 1;

				// Finally, go through the encrypted payload
				int numBytesAvailable;

				// The padding count is subtracted from the ciphertext length: a 32-byte payload
				// with a count of 12 gives 20 readable bytes.
				decryptedPayloadLength = encryptedPayloadLength - paddingCount;

				// Reads at most 2048 bytes per pass and never past digestOffset, so the digest
				// bytes themselves are never hashed; an early EOF leaves the loop and shows up
				// when the digest read or comparison fails.
				while ((numBytesAvailable = digestOffset - bytePosition) > 0) {
					if (numBytesAvailable > BUFFER_SIZE) {
						numBytesAvailable = BUFFER_SIZE;
					}

					numBytesRead = inputStream.read(tempBuffer, 0, numBytesAvailable);

					if (numBytesRead <= 0) {
						break;
					}

					hashDigest.update(tempBuffer, 0, numBytesRead);
					bytePosition += numBytesRead;
				}

				// Get the hash value from the hashDigest object to check integrity of the data
				hashDigest.digest(computedHashDigest, 0, computedHashDigest.length);

				// Read the last 32 bytes of the input stream to get the previous hash value
				if (inputStream.read(tempBuffer, 0, 32) != 32) {
					throw new IOException("Error reading message digest.");
				}

				if (!Utilities.compareByteRanges(computedHashDigest, tempBuffer, 32)) {
					throw new DigestException();
				}
			} finally {
				inputStream.close();
			}
		}

		/**
		 * True when every decrypted byte in the buffer has been handed out, which tells read to
		 * decrypt the next chunk.
		 */
		private boolean decryptedBufferIsEmpty() {
			return decryptedBufferReadPos >= decryptedBufferLen;
		}

		/**
		 * Counts only ciphertext that is still unread, so the trailing digest is never fed to the
		 * cipher.
		 */
		private int getBytesRemainingInEncryptedInputStream() {
			return digestOffset - encryptedStreamReadPos;
		}

		@Override
		public final int getDecryptedStreamLength() {
			return decryptedPayloadLength;
		}

		/**
		 * Refills decryptedBuffer one chunk at a time and copies the smallest of the bytes
		 * requested, the bytes buffered and the payload bytes left. Example: 20-byte payload, 32
		 * bytes decrypted, len 100: 20 bytes are copied; the next pass finds 0 unread and stops,
		 * and the following call returns -1.
		 */
		@Override
		public int read(final byte[] buf, int offset, int len) throws IOException {
			int bytesRead = 0;

			while (len > 0) {
				if (decryptedBufferIsEmpty()) {
					int numBytesAvailable = getBytesRemainingInEncryptedInputStream();  // We know how much data is in the stream or we wouldn't have gotten this far.

					if (numBytesAvailable <= 0) {
						break;
					}

					if (numBytesAvailable > BUFFER_SIZE) {
						numBytesAvailable = BUFFER_SIZE;
					}

					// The read never exceeds 2048 bytes, which matches decryptedBuffer's size, so
					// update's output fits unless the cipher is still holding a partial block from
					// an earlier chunk.
					final int numBytesRead = encryptedInputStream.read(tempBuffer, 0, numBytesAvailable);

					if (numBytesRead <= 0) {
						throw new IOException(this.getClass().getSimpleName() + " - Unexpected EOF after pos " + encryptedStreamReadPos);
					} else {
						encryptedStreamReadPos += numBytesRead;
						// Data was available, decrypt it into the decrypted buffer.

						try {
							// With NoPadding, update emits only complete 16-byte blocks; it can
							// return 0 and carry a partial block over to the next chunk.
							decryptedBufferLen = streamCipher.update(tempBuffer, 0, numBytesRead, decryptedBuffer);
							decryptedBufferReadPos = 0;
						} catch (final ShortBufferException e) {
							throw new RuntimeException(e);  // Shouldn't happen
						}
					}
				}

				int numBytesToCopy = decryptedBufferLen - decryptedBufferReadPos;  // Bytes left in the decrypted buffer
				final int numUnReadDecryptedBytes = decryptedPayloadLength - totalBytesDecrypted;  // Trim out pad as we go

				if (len < numBytesToCopy) {
					numBytesToCopy = len;  // Read no more than requested
				}
				// Once all decryptedPayloadLength bytes have been handed out, the leftover
				// buffered bytes are padding and are never copied.
				if (numBytesToCopy > numUnReadDecryptedBytes) {
					numBytesToCopy = numUnReadDecryptedBytes;  // If this read would go past the expected end-of-stream length, don't let that happen
					if (numUnReadDecryptedBytes <= 0) {
						break;
					}
				}
				// Copy min (dest remaining, max number available) or fewer.
				System.arraycopy(decryptedBuffer, decryptedBufferReadPos, buf, offset, numBytesToCopy);

				totalBytesDecrypted += numBytesToCopy; // Mark where we read from.
				decryptedBufferReadPos += numBytesToCopy;  // Update highest byte written.
				bytesRead += numBytesToCopy;
				offset += numBytesToCopy;
				len -= numBytesToCopy;
			}

			// Maps "nothing copied" to -1, the InputStream end-of-stream signal.
			return bytesRead == 0 ? -1 : bytesRead;
		}

		@Override
		public int read() throws IOException {
			// The mask keeps byte 0xFF as 255 so it cannot be mistaken for the -1 end marker.
			return read(byteBuffer, 0, 1) == -1 ? -1 : byteBuffer[0] & 0xFF;
		}

		@Override
		protected void finalize() throws Throwable {
			// Closes the source if the stream is collected without close() having been called, and
			// ignores any IOException from that close.
			try {
				close();
			} catch (final IOException e) {
				// Ignored.
			} finally {
				super.finalize();
			}
		}

		@Override
		public void close() throws IOException {
			// A failure to close the source is only logged, and super.close() still runs on every
			// path, including when the logging call itself throws.
			if (encryptedInputStream != null) {
				try {
					encryptedInputStream.close();
				} catch (final Throwable e) {
					try {
						Logger.warning(this.getClass().getSimpleName(), "Unable to close input stream.");
					} catch (final Throwable loggingError) {
						super.close();
						throw loggingError;
					}
				}
				super.close();
			}
		}
	}


	/**
	 * Decrypt an array of AES-encrypted bytes received from the server.
	 *
	 * @param encryptedMessage Bytes returned from a server request to be decrypted.
	 *
	 * @return The decrypted array of bytes.
	 */
	@Override
	public byte[] decryptResponse(final byte[] encryptedMessage) {
		// The integrity check runs before the cipher is touched, so a message that is tampered
		// with or has a bad length is never decrypted.
		try {
			// Length check, SHA256 check, etc, makes sure we have enough bytes and not too many, everything's intact, etc
			verifyMessageIntegrity(encryptedMessage);

			// Number of 16-byte ciphertext blocks between the count byte and the digest: an
			// 81-byte message gives (81-49)/16 = 2.
			final int blockCount = (encryptedMessage.length - MESSAGE_BODY_OVERHEAD_BYTES) / 16;
			// The padding count is read only after the check above, which has validated it and
			// confirmed that offset 16 exists.
			final byte paddingCount = encryptedMessage[PADDING_LENGTH_OFFSET];

			// Set up block mode of operation - CBC with no padding, AES-256 - initialize with the IV from the message
			final IvParameterSpec params = new IvParameterSpec(encryptedMessage, AES_IV_OFFSET, 16);

			/* Decrypt code. */
			aesCipher.init(Cipher.DECRYPT_MODE, aesSessionKeySpec, params);

			// aesCipher is the shared base-class cipher, initialized just above with this
			// message's IV, so each call starts with fresh CBC state; security failures, including
			// a digest mismatch, come out as RuntimeException.
			return decryptResponseBase(encryptedMessage, ENCRYPTED_PAYLOAD_OFFSET, blockCount, paddingCount);
		} catch (final GeneralSecurityException e) {
			// Re-throw the checked exception as unchecked.
			throw new RuntimeException(e);
		}
	}
}
