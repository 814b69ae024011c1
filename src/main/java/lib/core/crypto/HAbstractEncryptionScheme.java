/*
 * Base for encryption schemes: subclasses supply the byte encryption and a size estimate, and the
 * helpers Base64-encode the encrypted bytes, with the string form encoding text as UTF-8 first.
 */
package lib.core.crypto;

import com.zenlano.core.Base64;

import java.security.GeneralSecurityException;

public abstract class HAbstractEncryptionScheme {
    public abstract int computeRequiredBytes(final int clearLength);

    public abstract byte[] encrypt(final byte[] clearPayload) throws GeneralSecurityException;

    public String encryptToString(final byte[] clearPayload) throws GeneralSecurityException {
        final byte[] encrypt = encrypt(clearPayload);

        return Base64.encodeToString(encrypt);
    }

    public String encryptToString(final String clearPayload) throws GeneralSecurityException {
        // Every exception, including a GeneralSecurityException from encrypt, is rethrown wrapped
        // in a RuntimeException.
        try {
            final byte[] clearBuf = clearPayload.getBytes("UTF-8");

            return encryptToString(clearBuf);
        }
        catch(final Exception e) { throw new RuntimeException(e); }
    }
}
