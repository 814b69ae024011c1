/*
 * Exercises the helpers of lib.core.crypto directly: LegacyDBKey, the XML form of RSA public keys
 * from HKeyFactory.RSA, EncryptedFileHandler and SessionEncryption. Each test builds its own keys,
 * from generated RSA pairs or fixed byte patterns, so nothing carries over between tests; the only
 * shared state is the temporary folder for the encrypted file. The session tests check that what
 * encryptRequest gives is read back by both decryptResponse and openInputStream on the same
 * session object, and that a changed byte is refused.
 */
package lib.core.crypto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.security.KeyPairGenerator;
import java.security.PublicKey;
import java.security.interfaces.RSAPublicKey;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The database password derivation, the RSA public key exchange format, the session message
 * encryption of the sync protocol and the encrypted files (voice signatures) that EVV upload
 * reads back.
 */
public class CryptoTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void legacyDatabasePasswordIsStableForServerAndClinic() {
        // The password opens databases written by earlier runs, so it must never change for the
        // same server and clinic.
        assertEquals("C1B77151A60DF40", LegacyDBKey.getLegacyDBPassword("sync.example.com", 1234));
        // Clinic 1235, next to 1234, gives a wholly different password, and so does another server
        // name with the same clinic.
        assertEquals("40CAB779D11B6FAD", LegacyDBKey.getLegacyDBPassword("sync.example.com", 1235));
        assertNotEquals(LegacyDBKey.getLegacyDBPassword("sync.example.org", 1234),
                LegacyDBKey.getLegacyDBPassword("sync.example.com", 1234));
    }

    @Test
    public void publicKeyXmlRoundTrips() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        RSAPublicKey key = (RSAPublicKey) generator.generateKeyPair().getPublic();

        String xml = HKeyFactory.RSA.encodeRSAPublicKey(key);
        PublicKey read = HKeyFactory.RSA.getPublicKeyFromXMLElement(xml);

        assertEquals(key, read);
        // Modulus text with line breaks, as key files often have, reads the same.
        String wrapped = xml.replaceFirst("<Modulus>(.{40})", "<Modulus>$1\n  ");
        assertEquals(key, HKeyFactory.RSA.getPublicKeyFromXMLElement(wrapped));
    }

    @Test
    public void keyXmlWithOtherElementsOrShortKeysIsRefused() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        String xml = HKeyFactory.RSA.encodeRSAPublicKey((RSAPublicKey) generator.generateKeyPair().getPublic());
        try {
            // An extra P element, as a private key's XML would carry, makes reading throw
            // InvalidKeyException.
            HKeyFactory.RSA.getPublicKeyFromXMLElement(xml.replace("</RSAKeyValue>", "<P>AQAB</P></RSAKeyValue>"));
            fail();
        } catch (InvalidKeyException expected) {
        }

        // A 512-bit key encodes fine but is refused on reading, as a RuntimeException whose cause
        // says "too short".
        generator.initialize(512);
        String shortKey = HKeyFactory.RSA.encodeRSAPublicKey((RSAPublicKey) generator.generateKeyPair().getPublic());
        try {
            HKeyFactory.RSA.getPublicKeyFromXMLElement(shortKey);
            fail();
        } catch (RuntimeException expected) {
            assertTrue(String.valueOf(expected.getCause()), expected.getCause().getMessage().contains("too short"));
        }
    }

    @Test
    public void encryptedFileReadsBackOnlyWithItsKey() throws Exception {
        byte[] key = "0123456789abcdef0123456789abcdef".getBytes(StandardCharsets.US_ASCII);
        byte[] content = "voice signature bytes".getBytes(StandardCharsets.UTF_8);
        String path = new File(folder.getRoot(), "sig.enc").getPath();

        new EncryptedFileHandler(key).save(content, path);
        assertArrayEquals(content, new EncryptedFileHandler(key).load(path));

        byte[] otherKey = key.clone();
        // Flips the lowest bit of the first key byte, so the two keys differ in one bit.
        otherKey[0] ^= 1;
        // A wrong key may either fail with GeneralSecurityException or return other bytes; both
        // pass, and only getting the content back fails the test.
        try {
            byte[] wrong = new EncryptedFileHandler(otherKey).load(path);
            assertTrue(!java.util.Arrays.equals(content, wrong));
        } catch (GeneralSecurityException expected) {
        }
    }

    @Test
    public void sessionMessagesDecryptAndRejectTampering() throws Exception {
        byte[] key = new byte[32];
        // Key bytes 1, 8, 15 and so on: a fixed pattern, so every run uses the same key.
        for (int i = 0; i < key.length; i++)
            key[i] = (byte) (i * 7 + 1);
        SessionEncryption session = new SessionEncryption(key);
        // 16 bytes take a whole block of padding, 17 bytes a partial one
        for (int length : new int[] {16, 17}) {
            byte[] payload = new byte[length];
            for (int i = 0; i < length; i++)
                payload[i] = (byte) (i + 3);
            // The same session object both encrypts and decrypts, so its one key serves both
            // directions here.
            byte[] message = session.encryptRequest(payload);
            assertArrayEquals(payload, session.decryptResponse(message));

            // openInputStream must give, one read() at a time, the same bytes that decryptResponse
            // gives at once.
            ByteArrayOutputStream streamed = new ByteArrayOutputStream();
            try (InputStream in = session.openInputStream(message)) {
                int b;
                while ((b = in.read()) != -1)
                    streamed.write(b);
            }
            assertArrayEquals(payload, streamed.toByteArray());

            // Both messages are longer than 20 bytes, or this line would throw
            // ArrayIndexOutOfBoundsException; the one flipped bit must make decryptResponse throw,
            // with a GeneralSecurityException as the cause.
            message[20] ^= 1;
            try {
                session.decryptResponse(message);
                fail();
            } catch (RuntimeException expected) {
                assertTrue(expected.getCause() instanceof GeneralSecurityException);
            }
        }
    }

    @Test
    public void aSessionStreamReadsOnWhileTheSessionDecryptsAnotherResponse() throws Exception {
        byte[] key = new byte[32];
        for (int i = 0; i < key.length; i++)
            key[i] = (byte) (i * 5 + 2);
        SessionEncryption session = new SessionEncryption(key);
        // Longer than the stream's 2048-byte read buffer, so it decrypts again after the response
        byte[] payload = new byte[5000];
        for (int i = 0; i < payload.length; i++)
            payload[i] = (byte) (i % 251);
        byte[] reply = "a reply decrypted meanwhile".getBytes(StandardCharsets.UTF_8);
        // Encrypted before the stream opens, and decrypted after the stream's first read, while
        // the stream still has data left.
        byte[] replyMessage = session.encryptRequest(reply);

        ByteArrayOutputStream streamed = new ByteArrayOutputStream();
        try (InputStream in = session.openInputStream(session.encryptRequest(payload))) {
            streamed.write(in.read());
            // The decrypt between reads must leave the stream's state untouched, which the final
            // comparison checks.
            assertArrayEquals(reply, session.decryptResponse(replyMessage));
            int b;
            while ((b = in.read()) != -1)
                streamed.write(b);
        }
        assertArrayEquals(payload, streamed.toByteArray());
    }
}
