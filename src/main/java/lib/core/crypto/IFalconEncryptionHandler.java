/*
 * Declares the contract for encrypting outgoing request payloads and decrypting server responses,
 * either whole as byte arrays or through input streams over a file or an in-memory buffer, along
 * with the fixed SHA-256 and AES sizes that implementations share.
 */
package lib.core.crypto;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;

/**
 * All sizes are bytes derived from bit widths: the SHA-256 hash and the AES-256 key are 256/8 = 32
 * bytes, the AES IV and block 128/8 = 16. As interface fields they are implicitly static and final
 * and are visible unqualified in implementing classes.
 */
public interface IFalconEncryptionHandler
{
	/**
	 * Gets the byte size of the SHA-256 hash.
	 */
	public static final int SHA256_HASH_LENGTH_BYTES = 256 / 8;

	/**
	 * Gets the size in bytes of the AES-256 key.
	 */
	public static final int AES_KEY_SIZE_BYTES = 256 / 8;

	/**
	 * Gets the AES key size in bits.
	 */
	public static final int AES_KEY_SIZE_BITS = AES_KEY_SIZE_BYTES * 8;

	/**
	 * Gets the inflexible size in bytes of the AES IV.
	 */
	public static final int AES_IV_SIZE_BYTES = 128 / 8;

	/**
	 * Gets the inflexible size in bytes of the AES block.
	 */
	public static final int AES_BLOCK_SIZE_BYTES = 128 / 8;

	/**
	 * Encrypts the specified request message.
	 * @param unencryptedPayload The byte data to be encrypted.
	 * @return Unlabeled encrypted data.
	 */
	byte[] encryptRequest(byte[] unencryptedPayload) ;

	/**
	 * Decrypts the specified server response.
	 * @param encryptedResponse Raw response message received from the server.
	 * @return Byte data of the decrypted payload (could be zero-length).
	 * @throws GeneralSecurityException One or more specific cryptography exceptions.
	 */
	byte[] decryptResponse(byte[] encryptedResponse) throws GeneralSecurityException;

	/**
	 * Creates a new input stream over encrypted data read directly from the specified file.
	 */
	InputStream openInputStream(File file) throws IOException;

	/**
	 * Creates a new input stream over the specified encrypted in-memory data buffer.
	 */
	InputStream openInputStream(byte[] encryptedData) throws IOException;
}
