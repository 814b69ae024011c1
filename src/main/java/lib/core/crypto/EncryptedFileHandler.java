package lib.core.crypto;

import com.zenlano.core.FileUtils;
import com.zenlano.core.Utilities;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.util.Arrays;

/**
 * Saves and loads encrypted files. The content is AES-CBC encrypted with a random IV and PKCS#5 padding.
 * The file format is:
 * the encrypted payload length as a decimal UTF-8 string, a 0 delimiter byte, the 16-byte IV, then the encrypted payload.
 *
 * @see EncryptionUtils
 */
public class EncryptedFileHandler {
    private static final int DELIMITER = 0;
    private final byte[] _aesKey;
    private final SecureRandomSource _randomSource;
    private static final int AES_IV_SIZE_BYTES = 16;
    /**
     * Upper limit on the stated ciphertext length, checked before the buffer is allocated.
     */
    private static final int MAX_CONTENT_SIZE_BYTES = 10000000;

    public EncryptedFileHandler(final byte[] aesKey) {
        if (aesKey == null || aesKey.length == 0)
            throw new NullPointerException("aesKey cannot be null or empty");

        // Holds on to the caller's array itself, so later changes to it alter the key.
        _aesKey = aesKey;
        _randomSource = SecureRandomSource.getSource();
    }

    /**
     * This method will load an encrypted file at the path specified.
     *
     * @param sourceFilePath The name of the file to load
     * @return a byte[] with the decrypted content
     *
     * @throws IOException if the file is malformed or truncated
     * @throws NullPointerException if the path is null or empty
     */
    public byte[] load(final String sourceFilePath) throws GeneralSecurityException, IOException {

        if (Utilities.isNullOrEmpty(sourceFilePath)) {
            throw new NullPointerException("sourceFilePath may not be null.");
        }

        InputStream is = null;

        try {
            is = new FileInputStream(sourceFilePath);

            // Both a non-numeric length and one that overflows raise NumberFormatException, which
            // is an IllegalArgumentException, not an IOException.
            final int contentSize = getContentLength(is);
            if (contentSize < 1 || contentSize > MAX_CONTENT_SIZE_BYTES)
                throw new IOException(String.format("Invalid content length: %d", contentSize));

            final byte[] iv = getInitializationVector(is);

            final byte[] encrypted = new byte[contentSize];
            // A single read may return fewer bytes than asked for even when the file is complete,
            // which is also reported as truncation.
            final int read = is.read(encrypted, 0 /* offset*/, contentSize);
            if (read != contentSize)
                throw new IOException("Encrypted content truncated.");

            // Throws BadPaddingException when the key is wrong or the data has been corrupted.
            return EncryptionUtils.decrypt_AES_CBC(encrypted, _aesKey, iv);
        }
        finally {
            if (is != null)
                is.close();
        }
    }

    /**
     * This method will encrypt the specified unencrypted content and save it to the specified destination file.
     *
     * @param unencryptedContent The unencrypted (plain-text) content.
     * @param destFilePath The destination filepath
     *
     * @throws NullPointerException If content is null or empty, or if destFilePath is null or empty
     * @throws IOException If the file cannot be written or the written file does not decrypt to the original content.
     */
    public void save(final byte[] unencryptedContent, final String destFilePath) throws IOException {

        if (unencryptedContent == null || unencryptedContent.length == 0)
            throw new NullPointerException("unencryptedContent cannot not be null or empty.");

        if (Utilities.isNullOrEmpty(destFilePath))
            throw new NullPointerException("destFilePath cannot be null or empty.");

        try {
            // A new random IV for every save, stored in plain form in the file.
            final byte[] iv = _randomSource.getBytes(AES_IV_SIZE_BYTES);

            final byte[] encrypted = EncryptionUtils.encrypt_AES_CBC(unencryptedContent, _aesKey, iv);
            final String encryptedLength = Integer.toString(encrypted.length);

            File file = FileUtils.createNewFileObject(destFilePath);
            try (FileOutputStream os = new FileOutputStream(file)) {
                os.write(encryptedLength.getBytes("UTF-8"));
                os.write(DELIMITER);
                os.write(iv);
                os.write(encrypted);
            }

            // Read the file back and check that it decrypts to the original content.
            if (!Arrays.equals(unencryptedContent, load(destFilePath))) {
                throw new IOException("Encryption failed for: " + destFilePath);
            }
        }
        catch (Exception e) {
            // Doesn't matter what kind of exception we catch, it just means we failed and our job is to clean up.

            if (FileUtils.fileExists(destFilePath))
                FileUtils.delete(destFilePath);

            throw new IOException("Cannot write encrypted file: " + destFilePath, e);
        }
    }

    /**
     * Reads bytes up to the 0 delimiter; the text before it can be at most 99 bytes, and end of
     * stream without a delimiter is an error.
     */
    private String readDelimitedString(InputStream is) throws IOException {
        final int STRING_BUF_SIZE = 100;
        byte buf[] = new byte[STRING_BUF_SIZE];
        int i = 0;
        int value;
        while ((value = is.read()) != -1) {
            if (value == DELIMITER)
                return new String(buf, 0, i, "UTF-8");

            buf[i++] = (byte) value;
            if (i >= STRING_BUF_SIZE) {
                throw new IOException("Missing or invalid delimiter.");
            }
        }

        throw new IOException("Invalid file format (truncated).");
    }

    private int getContentLength(InputStream is) throws IOException {
       String contentLength = readDelimitedString(is);
       return Integer.parseInt(contentLength);
    }

    private byte[] getInitializationVector(InputStream is) throws IOException {
        byte[] iv = new byte[AES_IV_SIZE_BYTES];

        // Like the content read, a short read here counts as a missing IV.
        final int read = is.read(iv);
        if (read != iv.length)
            throw new IOException("Missing or truncated IV.");

        return iv;
    }
}
