/*
 * Persists a single java.security KeyStore to one file. setFilePath and setPassword fill shared
 * static fields that must be set before readKeyStore, writeKeyStore or writeNewKeyStore run, and
 * the same password both opens and saves the store. readKeyStore loads the file, or an empty store
 * when the file is absent, and caches it in _ks. writeKeyStore later saves that cached store back,
 * and writeNewKeyStore replaces the cache with an empty store and saves it at once. The remaining
 * helpers check for or delete the file, open streams, and turn ints into big-endian bytes.
 */
package com.zenlano.core;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

/**
 * Stores keys within the keystore
 */
public final class KeyStorage
{
    private static String _filePath = "";
    /**
     * Keystore last produced by readKeyStore or writeNewKeyStore; writeKeyStore saves this
     * instance and does nothing while it is null.
     */
    private static KeyStore _ks = null;
    /**
     * Used for both loading and storing, so a store saved under one value only loads again while
     * the same value is set.
     */
    private static String _password = "";

    private KeyStorage()
    {
    }

    public static void setFilePath(String filePath)
    {
        _filePath = filePath;
    }

    public static void setPassword(String password)
    {
        _password = password;
    }

    /**
     * Loads the Keystore into memory.
     *
     * @return the keystore
     */
    public static KeyStore readKeyStore()
    {
        KeyStore ks = null;
        FileInputStream fis = null;
        try
        {
            // Uses the platform's default keystore type, so files written here must be read back
            // under the same default type.
            ks = KeyStore.getInstance(KeyStore.getDefaultType());
            // A missing file yields a null stream, which loads an empty keystore
            fis = createFIS(_filePath);
            ks.load(fis, _password.toCharArray());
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
            // A wrong password or unreadable file ends up here: null is returned and _ks keeps
            // whatever it held before, because the assignment below is skipped, while finally
            // still closes the stream.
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
        // Reached after a successful load, or with ks still null when no keystore instance could
        // be created, in which case the cache is cleared.
        _ks = ks;
        return ks;
    }

    /**
     * Writes the current keystore to disk
     */
    public static void writeKeyStore()
    {
        FileOutputStream fos = null;
        try
        {
            // Nothing is written until readKeyStore or writeNewKeyStore has filled _ks.
            if (_ks != null)
            {
                fos = createFOS(_filePath);
                // Saves the whole in-memory store under the current _password, replacing the
                // file's previous content.
                _ks.store(fos, _password.toCharArray());
                fos.close();
            }
        }
        catch (NoSuchAlgorithmException e)
        {
            throw new RuntimeException(e);
        }
        catch (CertificateException e)
        {
            throw new RuntimeException(e);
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
                    Logger.warning("writeKeyStore", e);
                }
            }
        }
    }

    /**
     * Creates and writes a new Keystore
     */
    public static void writeNewKeyStore()
    {
        try
        {
            // Replaces any cached store, so entries held only in memory are dropped before the
            // file is overwritten.
            _ks = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading from a null stream gives an empty store rather than reading the file.
            _ks.load(null, _password.toCharArray());
        }
        catch (Exception e)
        {
            throw new RuntimeException(e);
        }
        // Overwrites the file at _filePath with the empty store, creating the file if needed.
        writeKeyStore();
    }

    /**
     * Does the file that stores the key exists?
     */
    public static boolean doesKeyExists()
    {
        File storageFile = new File(_filePath);
        // Only checks that the file exists; it says nothing about whether the current password
        // opens it.
        return storageFile.exists();
    }

    /**
     * Delete existing keystore file
     */
    public static void deleteKey()
    {
        File storageFile = new File(_filePath);
        // File.delete returns false rather than throwing when the file is missing or cannot be
        // removed, so failure is only logged.
        if (!storageFile.delete())
        {
            Logger.info("KeyStorage", "Unable to delete key store: " + _filePath);
        }
    }

    /**
     * helper to create FileOutputStream
     */
    protected static FileOutputStream createFOS(String filepath)
    {
        try
        {
            File file = new File(filepath);
            // Creates the file first when absent; an existing file is truncated when the
            // FileOutputStream opens it.
            if (!file.exists())
            {
                if (!file.createNewFile())
                {
                    throw new RuntimeException("Unable to create FOS");
                }
            }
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

        // Reached only after an I/O failure was logged, so callers get null instead of an
        // exception.
        return null;
    }

    /**
     * helper to create FileInputStream
     */
    protected static FileInputStream createFIS(String filepath)
    {
        try
        {
            File file = new File(filepath);
            if (!file.exists())
            {
                // Returning null instead of throwing lets readKeyStore load an empty keystore for
                // a missing file.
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

    public static final byte[] intsToByteArray(int[] intArrray)
    {
        // Each int becomes four big-endian bytes in input order; for {1, -1} the result is 00 00
        // 00 01 FF FF FF FF, and an empty array gives an empty result.
        byte[] ret = new byte[intArrray.length * 4]; // 4 bytes per int
        int index = 0;
        for (int i : intArrray)
        {
            for (byte b : intToByteArray(i))
            {
                ret[index++] = b;
            }
        }
        return ret;
    }

    public static final byte[] intToByteArray(int value)
    {
        // Most significant byte first: each unsigned shift moves one 8-bit group down and the cast
        // keeps the low byte, so 258 (0x00000102) gives {0, 0, 1, 2}.
        return new byte[] {
                (byte) (value >>> 24),
                (byte) (value >>> 16),
                (byte) (value >>> 8),
                (byte) value};
    }
}
