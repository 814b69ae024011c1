/*
 * Encrypts data with an RSA public key under OAEP with SHA-1, splitting it into chunks of at most
 * 214 bytes and writing one 256-byte ciphertext block per chunk back to back; computeRequiredBytes
 * gives that output size, and encrypt fills exactly such a buffer.
 */
package lib.core.crypto;

import java.security.GeneralSecurityException;
import java.security.interfaces.RSAPublicKey;

import javax.crypto.Cipher;

public final class RSAWithOEAP extends HAbstractEncryptionScheme
{
	///// Constants /////
	public static final int RSA_KEYLEN_IN_BYTES = 256;
	public static final int SHA1_HASH_SIZE_IN_BYTES = 20;

	private static final String CIPHER_SPECIFICATION = "RSA/ECB/OAEPWithSHA1AndMGF1Padding";

	private final RSAPublicKey _publicKey;

	public RSAWithOEAP(RSAPublicKey publicKey)
	{
		_publicKey = publicKey;
	}

	@Override
	public int computeRequiredBytes(int clearDataLen)
	{
		final int rsaMaxPayloadSize = getRSAMaxPayloadSize();
		// Ceiling division: 500 bytes give 2 full chunks plus 1 partial, so 3 * 256 = 768 output
		// bytes; 0 bytes give an empty result.
		final int numPayloads = (clearDataLen / rsaMaxPayloadSize) + (((clearDataLen % rsaMaxPayloadSize) == 0) ? 0 : 1);
		return numPayloads * RSA_KEYLEN_IN_BYTES;
	}

	@Override
	public byte[] encrypt(byte[] clearData) throws GeneralSecurityException
	{
		final int rsaMaxPayloadSize = getRSAMaxPayloadSize();
		final byte[] encryptedData = new byte[computeRequiredBytes(clearData.length)];
		final Cipher oaepCipher = Cipher.getInstance(CIPHER_SPECIFICATION);

		// The fixed 256-byte output block per chunk assumes a 2048-bit key.
		oaepCipher.init(Cipher.ENCRYPT_MODE, _publicKey, oaepCipher.getParameters());

		int clearOffset = 0;
		int encryptedOffset = 0;
		while (clearOffset < clearData.length)
		{
			final int remaining = (clearData.length - clearOffset);
			final int numBytesThisRound = ((remaining > rsaMaxPayloadSize) ? rsaMaxPayloadSize : remaining);
			// Each doFinal finishes one chunk and resets the cipher for the next.
			oaepCipher.doFinal(clearData, clearOffset, numBytesThisRound, encryptedData, encryptedOffset);
			clearOffset += rsaMaxPayloadSize;
			encryptedOffset += RSA_KEYLEN_IN_BYTES;
		}
		return encryptedData;
	}

	private static int getRSAMaxPayloadSize()
	{
		// 256 - 2 * 20 - 2 = 214, the OAEP plaintext limit for a 256-byte modulus with a 20-byte
		// SHA-1 hash.
		return RSA_KEYLEN_IN_BYTES - (2 * SHA1_HASH_SIZE_IN_BYTES) - 2;
	}
}
