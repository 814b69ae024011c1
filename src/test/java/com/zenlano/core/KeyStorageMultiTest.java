/*
 * Exercises KeyStorageMulti, whose key store file paths and loaded store are static, so each test
 * first points both paths into its own temporary folder. The first test writes a full key set for
 * one account and checks that accountIsValid returns credentials only for the exact password and
 * user id. The second writes two accounts, deletes one, and reloads the store from disk to show
 * that the deletion was kept. The class-level setup switches the JVM-wide key store type and
 * restores it afterwards.
 */
package com.zenlano.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zenlano.interfaces.IUserCredentials;
import com.zenlano.interfaces.constants.EncryptionKeyType;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.security.KeyPairGenerator;
import java.security.Security;
import java.security.interfaces.RSAPublicKey;

import lib.core.crypto.HKeyFactory;
import lib.core.crypto.LegacyDBKey;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The offline login check: the keys stored at registration open only with the user's password. */
public class KeyStorageMultiTest {
    /**
     * Android's default key store type is BKS, which takes the salted (non-ASCII) entry passwords;
     * the JVM's default PKCS12 refuses them, so the host uses BKS as the device does.
     */
    private static String _savedType;

    @BeforeClass
    public static void useTheDeviceKeyStoreType() {
        _savedType = Security.getProperty("keystore.type");
        // The BouncyCastle provider supplies the BKS type; without it the property would name a
        // type that no installed provider offers.
        Security.addProvider(new BouncyCastleProvider());
        Security.setProperty("keystore.type", "BKS");
    }

    @AfterClass
    public static void restoreKeyStoreType() {
        // Security properties are JVM-wide, so the saved type is put back for the test classes
        // that run later.
        Security.setProperty("keystore.type", _savedType);
    }

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void storedKeysOpenOnlyWithTheUsersPassword() throws Exception {
        KeyStorageMulti.setFilePath(new File(folder.getRoot(), "keys.ks").getPath());
        KeyStorageMulti.setFilePathOld(new File(folder.getRoot(), "old.ks").getPath());

        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        byte[] rsaXml = HKeyFactory.RSA.encodeRSAPublicKey((RSAPublicKey) generator.generateKeyPair().getPublic())
                .getBytes(StandardCharsets.UTF_8);
        // Bytes 31 down to 0 make a 32-byte key whose order shows whether the stored copy comes
        // back altered.
        byte[] dbKey = new byte[32];
        for (int i = 0; i < dbKey.length; i++)
            dbKey[i] = (byte) (31 - i);
        MobileKeysCollection keys = new MobileKeysCollection();
        keys.put(EncryptionKeyType.UserEncryptionKey, rsaXml);
        keys.put(EncryptionKeyType.UserSignatureKey, rsaXml);
        keys.put(EncryptionKeyType.UserDatabaseKey, dbKey);

        KeyStorageMulti.writeKeys("SRV", 7, "Secret#1", keys);
        // The expected database password is derived from the same server code and user id that
        // were given to writeKeys.
        String dbPassword = LegacyDBKey.getLegacyDBPassword("SRV", 7);

        IUserCredentials credentials = KeyStorageMulti.accountIsValid("SRV", "nurse", 7, "Secret#1", dbPassword, false);
        assertNotNull(credentials);
        assertArrayEquals(dbKey, credentials.getUserDatabaseKey());
        assertEquals(dbPassword, credentials.getDBpassword());

        // Changing only the case of the password is refused, and so is the right password under
        // user id 8.
        assertNull(KeyStorageMulti.accountIsValid("SRV", "nurse", 7, "secret#1", dbPassword, false));
        assertNull(KeyStorageMulti.accountIsValid("SRV", "nurse", 8, "Secret#1", dbPassword, false));
    }

    @Test
    public void deletedAccountKeysStayDeletedAfterARestart() throws Exception {
        KeyStorageMulti.setFilePath(new File(folder.getRoot(), "keys.ks").getPath());
        KeyStorageMulti.setFilePathOld(new File(folder.getRoot(), "old.ks").getPath());
        KeyStorageMulti.writeNewKeyStore();
        KeyStorageMulti.writeDBKey("SRV", 7, "Secret#1", "db-7");
        KeyStorageMulti.writeDBKey("SRV", 8, "Secret#2", "db-8");

        KeyStorageMulti.deleteUserKeys("SRV", 7);

        // A restart starts with no key store in memory and reads the file again.
        Field loaded = KeyStorageMulti.class.getDeclaredField("_ks");
        loaded.setAccessible(true);
        loaded.set(null, null);
        // Both answers now come from the file, so account 7 being gone proves that deleteUserKeys
        // wrote the store back.
        assertFalse(KeyStorageMulti.containsAnyKey("SRV", 7));
        assertTrue(KeyStorageMulti.containsAnyKey("SRV", 8));
    }
}
