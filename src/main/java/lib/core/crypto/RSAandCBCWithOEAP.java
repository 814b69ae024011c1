/*
 * Hybrid encryption: an AES key is generated on first use and reused for every later call on the
 * same instance, while each call draws a fresh 16-byte IV. The key and IV are RSA-OAEP-encrypted
 * into a leading 256-byte block, and the payload follows it under AES-CBC with PKCS5 padding.
 * computeRequiredBytes sizes the output buffer that encrypt fills.
 */
package lib.core.crypto;

import java.security.GeneralSecurityException;
import java.security.Key;
import java.security.SecureRandom;
import java.security.interfaces.RSAPublicKey;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.IvParameterSpec;

public final class RSAandCBCWithOEAP extends HAbstractEncryptionScheme
{
	///// Constants /////
	public static final int RSA_KEYLEN_IN_BYTES = 256;
	public static final int AES_BLOCK_SIZE_IN_BYTES = 16;

	///// Fields /////
	private Key _symmetricKey = null;
	private final RSAPublicKey _publicKey;
	private final SecureRandom _secureRandom;
	private final int _symmetricKeySizeInBits;

	public RSAandCBCWithOEAP(RSAPublicKey publicKey, int symmetricKeySizeInBits)
	{
		_publicKey = publicKey;
		_secureRandom = new SecureRandom();
		_symmetricKeySizeInBits = symmetricKeySizeInBits;
	}

	public RSAandCBCWithOEAP(RSAPublicKey publicKey)
	{
		this(publicKey, 256);
	}

	/**
	 * Generates the key lazily, once per instance; the null check is unsynchronised.
	 */
	private Key getSymmetricKey() throws GeneralSecurityException
	{
		if (_symmetricKey == null)
		{
			KeyGenerator keyGen = KeyGenerator.getInstance("AES");
			// The size comes from the constructor, 256 by default; KeyGenerator rejects sizes AES
			// does not support.
			keyGen.init(_symmetricKeySizeInBits);
			_symmetricKey = keyGen.generateKey();
		}
		return _symmetricKey;
	}

	public int getSymmetricKeyLenInBits()
	{
		return _symmetricKeySizeInBits;
	}

	private byte[] generateInitializationVector()
	{
		final byte[] initializationVector = new byte[AES_BLOCK_SIZE_IN_BYTES];
		_secureRandom.nextBytes(initializationVector);
		return initializationVector;
	}

	@Override
	public int computeRequiredBytes(int clearMsgLen)
	{
		// RSA block plus the PKCS5-padded payload, which always grows to the next multiple of 16:
		// 20 bytes give 20 + 256 + 16 - 4 = 288, and 32 bytes give 32 + 256 + 16 - 0 = 304, a full
		// extra block.
		return clearMsgLen + RSA_KEYLEN_IN_BYTES + AES_BLOCK_SIZE_IN_BYTES - (clearMsgLen % AES_BLOCK_SIZE_IN_BYTES);
	}

	/**
	 * Encrypts a buffer by first symmetrically encrypting the buffer with a generated
	 * AES key, and then using an RSA asymmetric public key to encrypt *that* symmetric key
	 * together with the IV.
	 *
	 * The returned buffer holds the RSA block (RSA_KEYLEN_IN_BYTES long) followed by
	 * the AES-encrypted payload.
	 */
	@Override
	public byte[] encrypt(byte[] clearData) throws GeneralSecurityException
	{
		Key symmetricKey = getSymmetricKey();
		byte[] initializationVectorBytes = generateInitializationVector();
		byte[] symmetricKeyBytes = symmetricKey.getEncoded();
		byte[] encryptedData = new byte[computeRequiredBytes(clearData.length)];
		final Cipher rsaCipher = Cipher.getInstance(RSA_CIPHER_SPECIFICATION);
		rsaCipher.init(Cipher.ENCRYPT_MODE, _publicKey, rsaCipher.getParameters());
		final Cipher aesCipher = Cipher.getInstance(AES_CIPHER_SPECIFICATION);

		aesCipher.init(Cipher.ENCRYPT_MODE, symmetricKey, new IvParameterSpec(initializationVectorBytes));

		//encrypt the key and IV using RSA first, then the payload with AES.
		rsaCipher.update(symmetricKeyBytes, 0, symmetricKeyBytes.length, encryptedData, 0);
		// JCE RSA ciphers buffer update input and emit only at doFinal, so key and IV form one
		// plaintext (32 + 16 = 48 bytes for a 256-bit key, under the 214-byte OAEP limit)
		// encrypted into the block at indices 0 to 255.
		rsaCipher.doFinal(initializationVectorBytes, 0, initializationVectorBytes.length, encryptedData, 0);

		// The AES output starts right after the RSA block.
		aesCipher.doFinal(clearData, 0, clearData.length, encryptedData, RSA_KEYLEN_IN_BYTES);

		return encryptedData;
	}

	private static final String RSA_CIPHER_SPECIFICATION = "RSA/ECB/OAEPWithSHA1AndMGF1Padding";
	private static final String AES_CIPHER_SPECIFICATION = "AES/CBC/PKCS5Padding";
}
