package lib.core.crypto;

import java.security.GeneralSecurityException;
import java.security.Key;
import java.security.MessageDigest;
import java.util.Objects;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;

/**
 * Shared helpers for AES-CBC messages with custom padding: a count byte in front of the payload
 * and random fill bytes after it, followed by a SHA-256 digest.
 */
public abstract class CryptoBase implements IFalconEncryptionHandler
{
    /**
     * NoPadding, because the padding here is added and removed by hand.
     */
    public static final String   AES_CIPHER_SPECIFICATION = "AES/CBC/NoPadding";
    public static final String   MSG_DIGEST_SPECIFICATION = "SHA-256";
    public static final int      MSG_DIGEST_LENGTH_BYTES = 256 / 8;

    /**
     * The padding count is always 1..16, never 0: a payload that already fills whole blocks gets
     * one entire block of padding.
     */
    private static final int    MIN_PADDING = 1;
    private static final int    MAX_PADDING = 16;

    public static final int    PAYLOAD_PADDING_LENGTH_SIZE = 1;               // how many bytes are used to express the payload-padding-length

    protected Cipher aesCipher;

    protected MessageDigest hashDigest;

    protected static void validateOverallMessageLength(long overallMessageLength, int lowerBound, int upperBound)
    {
        if (overallMessageLength < lowerBound)
        {
            throw new IllegalArgumentException(String.format("Short message (%d bytes).  Must be at least %d bytes.", overallMessageLength, lowerBound));
        }
        else if (overallMessageLength > upperBound)
        {
            throw new IllegalArgumentException(String.format("Long message (%d bytes).  Must be at most %d bytes.", overallMessageLength, upperBound));
        }
    }

    /**
     * Size has to be a whole number of 16-byte AES blocks.
     */
    protected static void validateEncryptedPayloadBlockSize(int encryptedPayloadBlockSize)
    {
        // If an encrypted payload is not a multiple of the AES block size (16 bytes) then it is invalid.

        if (encryptedPayloadBlockSize % 16 != 0)
        {
            throw new IllegalArgumentException(String.format("AES-encrypted payload length (%d) must be a multiple of %d bytes.", encryptedPayloadBlockSize, 16));
        }
    }

    protected void validatePaddingCount(byte decryptedPayloadPaddingCount) throws BadPaddingException
    {
        // Ensure that the padding count is within bounds.

        if (decryptedPayloadPaddingCount < MIN_PADDING || decryptedPayloadPaddingCount > MAX_PADDING)
        {
            throw new BadPaddingException(String.format("Invalid padding count: %d.  Must be between %d and %d inclusive.", decryptedPayloadPaddingCount, MIN_PADDING, MAX_PADDING));
        }
    }

    /**
     * Layout written: the padding count at offset-1, the ciphertext from offset on, then a 32-byte
     * SHA-256 digest over everything from index 0 to the end of the ciphertext.
     */
    protected void encryptRequestBase(byte[] unencryptedPayload, byte[] encryptedMessageBody, int outgoingPayloadOffset, Key aesKey, byte[] aesIV) throws GeneralSecurityException
    {
        // Shared encryption logic for the AES subclasses.
        
        // ====== BEGIN ENCRYPTION ====== //
        if (unencryptedPayload == null || unencryptedPayload.length < 1)
        {
            throw new IllegalArgumentException("unencryptedPayload");
        }

        if (encryptedMessageBody == null || encryptedMessageBody.length < 1)
        {
            throw new IllegalArgumentException("encryptedMessageBody");
        }

        // Has to be at least 1 so there is room for the padding-count byte before the payload.
        if (outgoingPayloadOffset < 1)
        {
            throw new IllegalArgumentException("outgoingPayloadOffset");
        }

        Objects.requireNonNull(aesKey, "aesKey");

        // Any IV shorter than 16 bytes is rejected, including null.
        if (aesIV == null || aesIV.length < 16)
        {
            throw new NullPointerException("aesIV");
        }

        // 1 Work out how much padding is needed (between 1 and 16 bytes)
        // and store the count in the byte just before the payload.

        final byte paddingCount = (byte)(MAX_PADDING - (unencryptedPayload.length % MAX_PADDING));

        // The formula always lands in 1..16, so this check cannot fail for it.
        validatePaddingCount(paddingCount);
        encryptedMessageBody[outgoingPayloadOffset - PAYLOAD_PADDING_LENGTH_SIZE] = paddingCount;

        // 2 Encrypt the data
        //    2a Prepare the cipher for encryption.
        
        Cipher cipher = Cipher.getInstance(AES_CIPHER_SPECIFICATION);
        
        cipher.init(Cipher.ENCRYPT_MODE, aesKey, new IvParameterSpec(aesIV));
        
        //    2b Random padding bytes are encrypted after the payload.
        
        final byte[] paddingBytes = SecureRandomSource.getSource().getBytes(paddingCount);

        //    2c Encrypt
        int encryptedDataLen = cipher.update(unencryptedPayload, 0, unencryptedPayload.length, encryptedMessageBody, outgoingPayloadOffset);
        // The padding makes the total a whole number of blocks, which NoPadding requires.
        encryptedDataLen += cipher.doFinal(paddingBytes, 0, paddingCount, encryptedMessageBody, outgoingPayloadOffset + encryptedDataLen);

        // 3. Compute the message hash code and append it to the data.
        MessageDigest sha256 = MessageDigest.getInstance(MSG_DIGEST_SPECIFICATION);
        sha256.update(encryptedMessageBody, 0, outgoingPayloadOffset + encryptedDataLen);
        // encryptedMessageBody needs room for offset + ciphertext + 32 digest bytes.
        sha256.digest(encryptedMessageBody, outgoingPayloadOffset + encryptedDataLen, MSG_DIGEST_LENGTH_BYTES);
        // ====== END ENCRYPTION ====== //
    }

    /**
     * Decrypts the AES payload blocks with {@link #aesCipher} and strips the padding bytes.
    */
    protected byte[] decryptResponseBase(byte[] message, int offset, int encryptedPayloadBlockCount, int paddingCount) throws GeneralSecurityException
    {
        final int encryptedPayloadLength = encryptedPayloadBlockCount * 16;
        final int unencryptedPayloadLength = encryptedPayloadLength - paddingCount;

        // ====== BEGIN DECRYPT PAYLOAD ====== //
        final byte[] decryptedData = new byte[unencryptedPayloadLength];

        if (encryptedPayloadBlockCount > 1)     // There may or may not be a remainder.
        {
            // Every block except the last decrypts straight into the output array, and its
            // plaintext is never padding.
            final int decryptedDataLength = encryptedPayloadLength - 16;     // n-1 blocks
            final int remainderBlockLength = 16 - paddingCount;

            // If the last block holds only padding, the first n-1 blocks complete the decryption.
            
            int decryptedLength;
            // A paddingCount of 16 means the final block is all padding, so the cipher is finished
            // on the n-1 blocks and the last block is never decrypted.
            if (remainderBlockLength > 0)
            {
                decryptedLength = aesCipher.update(message, offset, decryptedDataLength, decryptedData);
                offset += decryptedDataLength;
            }
            else
            {
                decryptedLength = aesCipher.doFinal(message, offset, decryptedDataLength, decryptedData);
            }
            
            if (decryptedLength != decryptedDataLength)
            {
                throw new GeneralSecurityException(String.format("Decryption failed.  Only %d of the expected %d bytes were decrypted.", decryptedLength, decryptedDataLength));
            }
        }
        
        // Decrypts the final block into a scratch buffer and copies only its leading 16 -
        // paddingCount payload bytes.
        if (paddingCount < 16)
        {
            final byte[] tmpBuf = new byte[16];
            final int decryptedLength = aesCipher.doFinal(message, offset, 16, tmpBuf);
            if (decryptedLength != 16)
            {
                throw new GeneralSecurityException(String.format("Decryption failed, only %d of the expected %d bytes were decrypted.", decryptedLength, 16));
            }
            
            // For example, with paddingCount 12 the first 4 bytes land at the end of
            // decryptedData.
            System.arraycopy(tmpBuf, 0, decryptedData, decryptedData.length - (16 - paddingCount), 16 - paddingCount);
        }

        // ====== END DECRYPT PAYLOAD ====== //
        
        return decryptedData;
    }
}
