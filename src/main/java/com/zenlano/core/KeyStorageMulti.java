/*
 * Keeps the secret entries of several accounts in one keystore file. Each entry's alias is built
 * from server code, account ID and an entry kind, and each entry is protected by a SHA-256 hash of
 * server code, account ID and the user's password, while the file as a whole uses one fixed store
 * password. All methods share the static cache _ks: readKeyStore reads the file only while that
 * cache is null, and every writeEntry call saves the whole store back to _filePath. accountIsValid
 * can also migrate a keystore at _filePathOld, which opens with the user's own password, by
 * copying its database key into the new file and deleting the old one.
 */
package com.zenlano.core;

import com.zenlano.interfaces.IUserCredentials;
import com.zenlano.interfaces.constants.EncryptionKeyType;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.Arrays;

import javax.crypto.spec.SecretKeySpec;

/**
 * Handle multiple user keys and store in a keystore
 */
public final class KeyStorageMulti
{
    /**
     * Only these key types are requested from serializeCollection by writeKeys, so they make up
     * the UserKeys entry.
     */
    static final public EncryptionKeyType[] PASSWORD_PROTECTED_KEYS = new EncryptionKeyType[] { 
            EncryptionKeyType.UserEncryptionKey,
            EncryptionKeyType.UserSignatureKey,
            EncryptionKeyType.UserDatabaseKey };
    
    private static final String LOGTAG = "KeyStorage";
    /**
     * Shared cache of the loaded store; readKeyStore returns it unchanged whenever it is non-null,
     * whatever path is asked for, so code that must read a different file has to set it to null
     * first.
     */
    private static KeyStore _ks = null;
    private static String _filePath = "";
    /**
     * Location of the older keystore, which opens with the user's own password rather than the
     * fixed one; only the migration in accountIsValid and doAKeyStoreExists use it.
     */
    private static String _filePathOld = "";
    /**
     * Protects the file as a whole, not single entries; each entry has its own password from
     * getSaltedPassword.
     */
    private static final char[] KEYSTORE_PASSWORD = "ROCKLOBSTER".toCharArray();

    /**
     * Entry kinds per account; each constant's name becomes the alias suffix, so renaming one
     * makes entries saved under the old name unreachable.
     */
    public static enum KeystoreKeys
    {
        DBKey,
        UserKeys,
        TROUBLESHOOTING_KEY
    };

    private KeyStorageMulti()
    {
    }

    /**
     * Check to see if there is an existing keystore
     */
    public static boolean exists()
    {
        // Try reading it
        readKeyStore();
        // True when a store was already cached or _filePath loaded with the fixed password; a
        // missing file or failed load leaves _ks null.
        return null != _ks;
    }

    private static char[] getSaltedPassword(String serverCode, int accountID, String password)
    {
        // Inputs are concatenated without separators, e.g. server code "abc", account 7 and
        // password "pw" give "abc7pw"; changing any of the three yields a different entry
        // password.
        String saltedPassword = serverCode + accountID + password;
        try
        {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            // The 32 digest bytes are decoded with the platform default charset before becoming
            // the entry password.
            saltedPassword = new String(md.digest(saltedPassword.getBytes()));
        }
        catch (NoSuchAlgorithmException e)
        {
            throw new RuntimeException(e);
        }

        return saltedPassword.toCharArray();
    }

    public static void setFilePath(String filePath)
    {
        _filePath = filePath;
    }

    public static void setFilePathOld(String filePath)
    {
        _filePathOld = filePath;
    }

    private static String generateAliasForAccountKey(String serverCode, int accountID, KeystoreKeys variableName)
    {
        // For server code "abc", account 7 and UserKeys the alias is "abc+7_UserKeys".
        String alias = serverCode + "+" + accountID + "_" + variableName.name();
        return alias;
    }

    /**
     * Test to see that the keystore exists and holds at least one entry
     */
    public static boolean hasAnyAccountsSetup()
    {
        readKeyStore();
        if (_ks != null)
        {
            try
            {
                // Any alias counts, including an account that only has a troubleshooting entry.
                if (_ks.aliases().hasMoreElements())
                {
                    return true;
                }
            }
            catch (KeyStoreException e)
            {
                Logger.warning(LOGTAG, e);
            }
        }
        return false;
    }

    /**
     * Given a user's password, try to load the keystore and generate a IUserCredentials store
     */
    private static IUserCredentials getSecretsForAccount(String serverCode, String userName, int accountID,
                                                         String password, boolean hasDeviceApiKey)
    {
        try
        {
            char[] saltedPassword = getSaltedPassword(serverCode, accountID, password);

            // Gather all the user keys
            String aliasUserKeys = generateAliasForAccountKey(serverCode, accountID, KeystoreKeys.UserKeys);
            // KeyStore.getKey returns null for an unknown alias, so an account without a UserKeys
            // entry fails on getEncoded below and ends in the generic catch, which returns null.
            Key userKeyStorage = _ks.getKey(aliasUserKeys, saltedPassword);
            MobileKeysCollection mobileKeys = new MobileKeysCollection(userKeyStorage.getEncoded());

            // Get the troubleshooting key
            String tblKeyAlias = generateAliasForAccountKey(serverCode, accountID,
                    KeystoreKeys.TROUBLESHOOTING_KEY);
            Key troubleshootingKey = _ks.getKey(tblKeyAlias, saltedPassword);

            // Matches writeTroubleshootingModeKey, which stores a single byte of 1 or 0; an absent
            // entry, empty encoding or leading zero byte all mean the mode is off.
            boolean troubleshootingKeyIsSet = (troubleshootingKey != null &&
                    troubleshootingKey.getEncoded() != null &&
                    troubleshootingKey.getEncoded().length != 0
                    && troubleshootingKey.getEncoded()[0] != 0);
            IUserCredentials credentials = new UserCredentials(null, serverCode, userName, accountID,
                    password,
                    mobileKeys, hasDeviceApiKey,
                    troubleshootingKeyIsSet);
            return credentials;
        }
        catch (UnrecoverableKeyException e)
        {
            // This usually means the password (or something involved in the hashing like the accountId) is wrong
            Logger.warning(LOGTAG, e.getMessage());
        }
        catch (Exception e)
        {
            Logger.warning(LOGTAG, e);
        }
        // Null means no credentials could be built, whether from a wrong password, a missing entry
        // or any other failure, each of which was logged.
        return null;
    }

    /**
     * Does the server code, accountId, password combo give a valid keystore and set of keys?
     */
    public static IUserCredentials accountIsValid(String serverCode, String userName, int accountID, String password,
                                                  String dbPassword, boolean hasDeviceApiKey)
    {
        readKeyStore();
        if (_ks == null)
        {
            // Neither file is on disk, so there is nothing to check the password against.
            if (!doAKeyStoreExists())
            {
                return null;
            }
            else
            {
                // old password keystore, try conversion to new keystore
                if (null == dbPassword)
                {
                    // Migration needs the database password because it is the only secret copied
                    // into the new keystore.
                    return null;
                }
                if (!convertOldPasswordFormatToNew(serverCode, accountID, password, dbPassword))
                {
                    return null;
                }
            }
        }
        // Reached with _ks holding the current store, loaded from _filePath or just built by the
        // migration; a wrong password still yields null from here.
        return getSecretsForAccount(serverCode, userName, accountID, password, hasDeviceApiKey);
    }

    /**
     * Only to be called when _ks is null and old password keystore still exists
     */
    private static boolean convertOldPasswordFormatToNew(String serverCode, int accountID,
                                                         String password, String dbPassword)

    {
        // test if the old keystore opens with the user's password
        KeyStore ks = readKeyStore(_filePathOld, password.toCharArray());
        // The old file loads only with the user's plain password, so success here also checks that
        // password; on success readKeyStore has also cached the old store in _ks.
        if (ks == null)
        {
            return false; // no keystore or bad password
        }
        else
        {
            // Without this, writeEntry's readKeyStore would return the cached old store, and the
            // DB key would be added to it and saved to _filePath together with all the old
            // entries.
            _ks = null; // cause below function calls to not find existing keystore
            // Stores only the DBKey entry, under the salted password, in the store at _filePath,
            // creating a new store there when that file does not load.
            writeDBKey(serverCode, accountID, password, dbPassword);
            try
            {
                // The old file is removed only after the new entry was written; a failed delete is
                // just logged and the migration still reports success.
                FileUtils.delete(_filePathOld);
            }
            catch (IOException e)
            {
                Logger.warning(LOGTAG, e);
            }
            return true;
        }
    }

    private static byte[] readEntry(String serverCode, int accountID, KeystoreKeys variableName, String password)
    {
        try
        {
            char[] saltedPassword = getSaltedPassword(serverCode, accountID, password);
            String alias = generateAliasForAccountKey(serverCode, accountID, variableName);
            Key cryptKey = _ks.getKey(alias, saltedPassword);
            // getKey returns null for a missing alias, which is why readTroubleshootingModeKey and
            // changePassword check containsAlias before calling here.
            byte[] data = cryptKey.getEncoded();

            // Clears the derived entry password once the key bytes are in hand; the returned array
            // is left to the caller.
            Arrays.fill(saltedPassword, '\0');
            return data;
        }
        catch (GeneralSecurityException e)
        {
            // A wrong password surfaces as UnrecoverableKeyException and is rethrown unchecked,
            // unlike getSecretsForAccount, which returns null.
            throw new RuntimeException(e);
        }
    }

    public static void writeKeys(String serverCode, int accountID, String password, MobileKeysCollection mobileKeys)
    {
        // Replaces any existing UserKeys entry for this account with the newly serialized
        // collection.
        byte[] keysAsBytes = mobileKeys.serializeCollection(PASSWORD_PROTECTED_KEYS);
        writeEntry(serverCode, accountID, password, KeystoreKeys.UserKeys, keysAsBytes);
    }

    /**
     * Saves a key as a secret key to a keystore.
     */
    public static void writeEntry(String serverCode, int accountID, String password, KeystoreKeys variableName,
                                  byte[] dbKey)
    {
        // A null value writes nothing and leaves both cache and file untouched.
        if (dbKey == null)
        {
            return;
        }

        // Refresh _ks from file
        readKeyStore();
        // readKeyStore reads the file only while _ks is null, so an already cached store is
        // updated in place; when the file is absent or fails to load, a fresh empty store is
        // created and saved over _filePath.
        if (_ks == null)
        {
            Logger.warning(LOGTAG, "WriteKey: Creating new keystore");
            writeNewKeyStore();

            // Should be good to go
            if (_ks == null)
            {
                Logger.error(LOGTAG, "WriteKey: Error creating new keystore");
            }
        }
        if (_ks != null)
        {
            try
            {
                String alias = generateAliasForAccountKey(serverCode, accountID, variableName);
                // The "AES" label only tags the stored bytes; any content is accepted, such as a
                // database password or a one-byte flag.
                SecretKeySpec secretKey = new SecretKeySpec(dbKey, "AES");
                // Overwrites any existing entry with this alias; the null chain is accepted
                // because a secret key carries no certificates.
                _ks.setKeyEntry(alias, secretKey, getSaltedPassword(serverCode, accountID, password), null);
                // Each entry written triggers a full rewrite of the keystore file.
                writeKeyStore();
            }
            catch (KeyStoreException e)
            {
                Logger.error(LOGTAG, e);
            }
        }
    } 

    public static void writeDBKey(String serverCode, int accountID, String password, String dbKey)
    {
        // Stores the password text as bytes in the platform default charset.
        writeEntry(serverCode, accountID, password, KeystoreKeys.DBKey, dbKey.getBytes());
    }

    public static void writeTroubleshootingModeKey(String serverCode,
            int accountID, String password,
            boolean isInTroubleshootingMode)
    {
        // One byte, 1 or 0; readers look only at the first byte.
        byte[] value = new byte[] { (byte) (isInTroubleshootingMode ? 1 : 0) };
        writeEntry(serverCode, accountID, password, KeystoreKeys.TROUBLESHOOTING_KEY, value);
    }

    public static boolean readTroubleshootingModeKey(String serverCode, int accountId,
                                                     String password)
    {
        // Does not load the file; it answers only from a store cached by an earlier read or write.
        if (_ks == null)
        {
            return false;
        }

        try
        {
            if (!_ks.containsAlias(generateAliasForAccountKey(serverCode,
                    accountId,
                    KeystoreKeys.TROUBLESHOOTING_KEY)))
            {
                // The key does not exist yet.
                return false;
            }
        }
        catch (KeyStoreException e)
        {
            return false;
        }

        // The alias is known to exist here, so a wrong password throws from readEntry instead of
        // returning false.
        byte[] value = readEntry(serverCode, accountId, KeystoreKeys.TROUBLESHOOTING_KEY, password);
        return (value != null && value.length != 0 && value[0] != 0);
    }

    /**
     * Creates and writes a new Keystore
     */
    public static void writeNewKeyStore()
    {
        try
        {
            _ks = KeyStore.getInstance(KeyStore.getDefaultType());
            // A null stream gives an empty store; the fixed password matters only when it is
            // saved.
            _ks.load(null, KEYSTORE_PASSWORD);
        }
        catch (Exception e)
        {
            throw new RuntimeException(e);
        }
        // Saves at once, replacing whatever file is at _filePath.
        writeKeyStore();
    }

    /**
     * Does either the current or the old keystore file exist?
     */
    private static boolean doAKeyStoreExists()
    {
        // Lets accountIsValid tell a migration case, where only the old file may exist, apart from
        // having no keystore at all.
        return (new File(_filePath).exists() || new File(_filePathOld).exists());
    }

    /**
     * helper to create FileOutputStream
     */
    private static FileOutputStream createFOS(String filepath)
    {
        try
        {
            File file = new File(filepath);
            if (!file.exists())
            {
                if (!file.createNewFile())
                {
                    throw new RuntimeException("Unable to create FOS");
                }
            }
            // An existing file is truncated when opened.
            return new FileOutputStream(file);
        }
        catch (FileNotFoundException e)
        {
            Logger.error("createFOS", e);
        }
        catch (IOException e)
        {
            Logger.error("createFOS", e);
        }

        // Null is returned after a logged I/O error.
        return null;
    }

    /**
     * helper to create FileInputStream
     */
    private static FileInputStream createFIS(String filepath)
    {
        try
        {
            File file = new File(filepath);
            if (!file.exists())
            {
                // A missing file gives null, which readKeyStore reports as no keystore.
                return null;
            }

            return new FileInputStream(file);
        }
        catch (FileNotFoundException e)
        {
            Logger.error("createFIS", e);
        }
        return null;
    }

    /**
     * Loads the Keystore into memory.
     */
    private static void readKeyStore()
    {
        // Always targets the current file with the fixed store password.
        readKeyStore(_filePath, KEYSTORE_PASSWORD);
    }

    private static KeyStore readKeyStore(String filepath, char[] keystorePassword)
    {
        KeyStore ks = null;

        if (_ks != null)
        {
            // A cached store is returned without touching the disk, even when filepath names
            // another file than the one it came from.
            return _ks;
        }

        FileInputStream fis = null;
        try
        {
            ks = KeyStore.getInstance(KeyStore.getDefaultType());
            fis = createFIS(filepath);
            if (fis == null)
            {
                // File absent: null is returned and _ks stays null.
                return null;
            }

            // A wrong store password or malformed file raises IOException, which the catch below
            // turns into a cleared cache and a null result.
            ks.load(fis, keystorePassword);
        }
        catch (NoSuchAlgorithmException e)
        {
            throw new RuntimeException(e);
        }
        catch (CertificateException e)
        {
            throw new RuntimeException(e);
        }
        catch (IOException e)
        {
            _ks = null;
            return null;
        }
        catch (KeyStoreException e)
        {
        }
        finally
        {
            if (fis != null)
                try
                {
                    fis.close();
                }
                catch (IOException e)
                {
                    Logger.error("readKeyStore", e);
                }
        }

        // A successful load becomes the shared cache, including when the old file was read, which
        // is why convertOldPasswordFormatToNew clears it afterwards.
        _ks = ks;
        return ks;
    }

    /**
     * Writes the current keystore to disk
     */
    private static void writeKeyStore()
    {
        FileOutputStream fos = null;
        try
        {
            if (_ks != null)
            {
                fos = createFOS(_filePath);
                // Saved under the fixed password to _filePath, overwriting the previous file.
                _ks.store(fos, KEYSTORE_PASSWORD);
                fos.close();
            }
        }
        catch (Exception e)
        {
            throw new RuntimeException(e);
        }
        finally
        {
            if (fos != null)
            {
                try
                {
                    fos.close();
                }
                catch (IOException e)
                {
                    Logger.error("writeKeyStore", e);
                }
            }
        }
    }

    /**
     * Change password for all the keys of an account in the keystore
     */
    public static void changePassword(String serverCode, int accountId, String oldPassword, String newPassword)
    {
        try
        {
            // Each entry kind present for the account is read with the old password and rewritten
            // with the new one, and the byte copy is zeroed after each rewrite.
            for (KeystoreKeys keyname : KeystoreKeys.values())
            {
                String alias = generateAliasForAccountKey(serverCode, accountId, keyname);
                // Checks the cached store; entry kinds the account never had are skipped.
                if (_ks.containsAlias(alias))
                {
                    // A wrong oldPassword throws here, after any kinds earlier in the loop were
                    // already saved under newPassword.
                    byte[] dbkey = readEntry(serverCode, accountId, keyname, oldPassword);
                    writeEntry(serverCode, accountId, newPassword, keyname, dbkey);
                    Arrays.fill(dbkey, (byte) 0);
                }
            }
            // writeEntry has already saved after each entry; this save writes the final state once
            // more.
            writeKeyStore();
        }
        catch (KeyStoreException e)
        {
            throw new RuntimeException(e);
        }
    }

    /**
     * Remove all keys of an account from the keystore.
     * Note: THIS DOES NOT CHECK FOR PASSWORD! DO ONLY AS ENTIRELY LAST RESORT
     */
    public static void deleteUserKeys(String serverCode, int accountId)
    {
        try
        {
            // Needs no password, since removing an entry does not open it.
            readKeyStore();
            if (null != _ks)
            {
                for (KeystoreKeys keyname : KeystoreKeys.values())
                {
                    // Removals happen in memory first; the file is written once after the loop.
                    _ks.deleteEntry(generateAliasForAccountKey(serverCode, accountId, keyname));
                }
                writeKeyStore();
            }
        }
        catch (Exception e)
        {
            // Failures are only logged, so callers cannot tell whether the keys were removed.
            Logger.error(LOGTAG, e);
        }
    }

    public static boolean containsAnyKey(String serverCode, int accountId)
    {
        try
        {
            readKeyStore();
            if (null != _ks)
            {
                // Only DBKey or UserKeys count; an account with just a troubleshooting entry gives
                // false.
                return (_ks.containsAlias(generateAliasForAccountKey(serverCode, accountId,
                        KeystoreKeys.DBKey)) ||
                        _ks.containsAlias(generateAliasForAccountKey(serverCode, accountId,
                                KeystoreKeys.UserKeys)));
            }
        }
        catch (KeyStoreException e)
        {
            Logger.error(LOGTAG, e);
        }

        return false;
    }

    public static boolean isUserRegisteredForV19(String serverCode, int accountId)
    {
        try
        {
            readKeyStore();
            if (null != _ks)
            {
                // True only with a UserKeys entry; an account holding just DBKey, as the migration
                // leaves it, gives false, as does a KeyStoreException.
                return _ks.containsAlias(generateAliasForAccountKey(serverCode, accountId,
                        KeystoreKeys.UserKeys)); 
            }
        }
        catch (KeyStoreException e)
        {
        }

        return false;
    }
}
