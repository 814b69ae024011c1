package lib.core.crypto;

import java.security.GeneralSecurityException;
import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stateless AES-CBC helpers using PKCS5 padding, which is the file format EncryptedFileHandler
 * relies on.
 */
public final class EncryptionUtils
{
    private static final String AES_CIPHER_SPECIFICATION = "AES/CBC/PKCS5Padding";

    private EncryptionUtils()
    {
        // private CTOR, this is just a utility class
    }

    /**
     * Encrypts the content with AES in CBC mode.
     * @param content The unencrypted message payload to encrypt.
     * @param aesKey The AES key.
     * @param aesIV The AES initialization vector (IV). Must be 16 bytes.
     * @return The AES-encrypted message payload.
     * @throws GeneralSecurityException if an encryption error occurs.
     */
    public static byte[] encrypt_AES_CBC(final byte[] content, final byte[] aesKey, final  byte[] aesIV) throws GeneralSecurityException {

        // A key whose length is not valid for AES fails in init with InvalidKeyException.
        final Key keySpec  = new SecretKeySpec(aesKey, 0, aesKey.length, "AES");
        final Cipher aesCipher = Cipher.getInstance(AES_CIPHER_SPECIFICATION);
        aesCipher.init(Cipher.ENCRYPT_MODE, keySpec, new IvParameterSpec(aesIV));
        return aesCipher.doFinal(content);
    }


    /**
     * Decrypts content produced by {@link EncryptionUtils#encrypt_AES_CBC(byte[], byte[], byte[])}.
     * @param content The AES encrypted message payload to decrypt.
     * @param aesKey The AES key.
     * @param aesIV The AES initialization vector (IV). Must be 16 bytes.
     * @return The unencrypted message payload.
     * @throws GeneralSecurityException if a decryption error occurs.
     * @throws BadPaddingException if the padding is invalid.
     */
    public static byte[] decrypt_AES_CBC(byte[] content, final byte[] aesKey, final byte[] aesIV) throws GeneralSecurityException {
        // Must use the same key and IV as the encryption; a mismatch usually shows up as a padding
        // error.
        final Key keySpec  = new SecretKeySpec(aesKey, 0, aesKey.length, "AES");
        final Cipher aesCipher = Cipher.getInstance(AES_CIPHER_SPECIFICATION);
        aesCipher.init(Cipher.DECRYPT_MODE, keySpec, new IvParameterSpec(aesIV));
        return aesCipher.doFinal(content);
    }
}
