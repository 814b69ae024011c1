/*
 * Manages the files for one voice signature. Each instance picks a random UUID and derives a plain
 * recording path and an encrypted path in the recommended voice-recording directory. A recording
 * is written to the plain path, then encrypted to the .enc path, and the plain copy is deleted.
 * For playback the encrypted file is decrypted back into the plain path. Whether a signature
 * exists depends only on the encrypted file.
 */
package com.zenlano.pc.business.signout.patient_caregiver_voice_signature;

import com.zenlano.android.pc.db.BaseDataSource;
import com.zenlano.core.FileUtils;
import com.zenlano.core.Logger;
import com.zenlano.interfaces.IStorageAPI;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.UUID;

import lib.core.crypto.EncryptedFileHandler;

public class PatientCaregiverVoiceSignatureDataSource extends BaseDataSource
{
    private final EncryptedFileHandler mEncryptedFileHandler;
    private final String mFileName;
    private final String mFilePath;
    private final String mEncryptedFilePath;

    public PatientCaregiverVoiceSignatureDataSource(BaseDataSource baseDataSource, IStorageAPI storageAPI, EncryptedFileHandler encryptedFileHandler)
    {
        super(baseDataSource);
        mEncryptedFileHandler = encryptedFileHandler;

        final UUID voiceFileID = UUID.randomUUID();
        // For a UUID u the plain file is u.3gp and the encrypted one is u.enc, both in the same
        // directory.
        mFileName = String.format("%s.3gp", voiceFileID);

        final String preferredDataDirectory = storageAPI.getRecommendedStorageLocationFor(IStorageAPI.DataType.VOICE_RECORDING).dataDir;
        mFilePath = String.format("%s/%s", preferredDataDirectory, mFileName);
        mEncryptedFilePath = String.format("%s/%s.enc", preferredDataDirectory, voiceFileID);
    }

    public String getFileName()
    {
        return mFileName;
    }

    public String getVoiceLocation()
    {
        return mFilePath;
    }

    public void saveVoiceData() throws IOException
    {
        // The whole recording is read into memory before it is encrypted.
        final byte[] voiceBytes = FileUtils.convertToByteArray(mFilePath);
        mEncryptedFileHandler.save(voiceBytes, mEncryptedFilePath);
        // The plain file is deleted only after the encrypted save returns, so a failed save leaves
        // the plain recording in place.
        clearTempVoiceData();
    }

    public String getVoiceUnencrypted() throws IOException, GeneralSecurityException
    {
        try
        {
            // Decrypts into the plain path and returns that path, so playback leaves a plain copy
            // that must be cleared afterwards.
            return FileUtils.convertFromByteArray(mEncryptedFileHandler.load(mEncryptedFilePath), mFilePath).getPath();
        }
        catch (final GeneralSecurityException | IOException ex)
        {
            Logger.error(getClass().getSimpleName(), ex.getMessage());
            // The error is logged and then rethrown, so callers still see the failure.
            throw ex;
        }
    }

    public void clearTempVoiceData() throws IOException
    {
        clearVoiceData(mFilePath);
    }

    private void clearEncryptedVoice() throws IOException
    {
        clearVoiceData(mEncryptedFilePath);
    }

    private void clearVoiceData(final String filePath) throws IOException
    {
        try
        {
            FileUtils.delete(filePath);
        }
        catch (IOException ex)
        {
            Logger.error(getClass().getSimpleName(), ex);
            throw ex;
        }
    }

    /**
     * The plain file is deleted first, so if that deletion throws, the encrypted file is left in
     * place.
     */
    public void discardVoiceData() throws IOException
    {
        clearTempVoiceData();
        clearEncryptedVoice();
    }

    public boolean hasVoiceRecording()
    {
        // A plain file alone, such as one in the middle of a recording, does not count as a
        // recording.
        return FileUtils.fileExists(mEncryptedFilePath);
    }
}
