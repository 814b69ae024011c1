/*
 * Runs one upload pass over a fixed list of encrypted files through a Falcon session. Each file is
 * decrypted, sent with its file type, and deleted once the server reports success. After each
 * path, progress goes to the session caller as a percentage, and uploaded names are added to the
 * progress object. Files missing from disk are counted as uploaded by an earlier run. The finally
 * block ends the session in every case. It passes a success flag that is set only when the loop
 * finished without an exception escaping.
 */
package com.zenlano.pc.business;

import com.zenlano.android.communications.FalconCommunicationType;
import com.zenlano.android.communications.FalconEndUserException;
import com.zenlano.android.communications.FalconMessageResultBase;
import com.zenlano.android.communications.FileUploadSessionProgress;
import com.zenlano.android.communications.IFalconSession;
import com.zenlano.android.communications.IFalconSessionCaller;
import com.zenlano.core.Logger;
import com.zenlano.interfaces.FileUploadType;

import java.io.File;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.Arrays;
import java.util.Locale;

import lib.core.crypto.EncryptedFileHandler;

public final class FileUploadSession
{
    /**
     * Set only after every path has been handled; read by getResult and passed to endSession.
     */
    private boolean _success = false;
    private final IFalconSession _falconSession;
    private final EncryptedFileHandler _encryptionHandler;
    private final FileUploadType _fileType;
    private final String[] _filePaths;
    private final FileUploadSessionProgress _progress;

    /**
     *
     * Constructor
     *
     * @param falconSession The active Falcon session
     * @param encryptionHandler Used to decrypt file data.
     * @param fileType Type of the uploaded files
     * @param progress Progress marker used to keep track of already-uploaded files
     * @param filePaths The list of files to upload
     */
    public FileUploadSession(final IFalconSession falconSession,
                             final EncryptedFileHandler encryptionHandler,
                             final FileUploadType fileType,
                             final FileUploadSessionProgress progress,
                             final String[] filePaths)
    {
        _falconSession = falconSession;
        _encryptionHandler = encryptionHandler;
        _fileType = fileType;
        _filePaths = filePaths;
        _progress = progress;
    }

    /**
     * Progress is integer percent: with 3 files it reports 0, 33, 66 and 100. An empty list skips
     * the loop, so progress stays at 0 while success becomes true.
     */
    public void executeUploadFile()
    {
        final int totalCount = _filePaths.length;
        int currentCount = 0;
        try
        {
            _falconSession.startCommunication(FalconCommunicationType.UploadFiles);
            Logger.info("Beg_Falcon", "Uploading files.");

            _falconSession.sessionCaller().setCurrentTask(IFalconSessionCaller.CurrentAction.UPLOADING);
            _falconSession.sessionCaller().onUpdateProgress(0);

            for (final String filePath : _filePaths)
            {
                final File uploadFile = new File(filePath);
                if (!uploadFile.exists())
                {
                    Logger.warning("Falcon",
                            String.format("File not found: %s.  Will assume it has been uploaded during a previous run.",
                                    uploadFile.getAbsolutePath()));
                    // Counting the missing file keeps the percentage able to reach 100.
                    currentCount++;
                    _falconSession.sessionCaller().onUpdateProgress(currentCount * 100 / totalCount);
                    continue;
                }

                uploadSingleFile(filePath, uploadFile);
                currentCount++;
                _falconSession.sessionCaller().onUpdateProgress(currentCount * 100 / totalCount);
            }
            Logger.info("End_Falcon", "");
            _success = true;
        }
        catch (final Exception ex)
        {
            // Any escaping exception stops the remaining files and is handed to the session rather
            // than thrown to the caller.
            _falconSession.propagateBackgroundException(ex);
        }
        finally
        {
            try
            {
                // A 250 ms pause precedes ending the session; an interrupt only cuts it short and
                // is ignored.
                Thread.sleep(250);
            }
            catch (InterruptedException ex)
            {
            }

            _falconSession.endSession(_success);
        }
    }


    /**
     * Security and I/O failures for one file are logged and swallowed, so the loop goes on and
     * still counts that file, while FalconEndUserException propagates and aborts the whole pass.
     */
    private void uploadSingleFile(final String filePath, final File uploadFile)
            throws FalconEndUserException
    {
        try
        {
            uploadSingleFileAux(uploadFile);
        }
        catch (final GeneralSecurityException gse)
        {
            Logger.error(String.format("Failed to upload %s", filePath), gse);
        }
        catch (final IOException ie)
        {
            Logger.error(String.format("Failed to upload %s", filePath), ie);
        }
    }

    public boolean getResult()
    {
        return _success;
    }

    private void uploadSingleFileAux(final File uploadFile)
            throws FalconEndUserException, GeneralSecurityException, IOException
    {
        // The timing covers both decryption and the upload call.
        long milliseconds = System.currentTimeMillis();
        byte[] unencryptedData;
        try
        {
            unencryptedData = _encryptionHandler.load(uploadFile.getAbsolutePath());
        }
        catch (final NumberFormatException nfe) // Treated as an invalid encrypted data file
        {
            if (uploadFile.delete())
                Logger.error("Falcon", String.format(
                        "Unable to decrypt %s, deleted.", uploadFile.getAbsolutePath()), nfe);
            else
                Logger.error("Falcon", String.format(
                        "Unable to decrypt %s.  Attempted to delete but failed.", uploadFile
                                .getAbsolutePath()), nfe);
            // If could not decrypt, then we have a bad file - just drop and continue
            return;
        }
        // An unsuccessful result is neither logged nor retried here, so the file stays on disk for
        // a later pass.
        final FalconMessageResultBase result = _falconSession.sessionState().uploadFile(
                uploadFile,
                unencryptedData,
                _fileType);
        // Wipes the decrypted bytes once the upload call has returned, before the result is
        // checked.
        Arrays.fill(unencryptedData, (byte) 0);

        milliseconds = System.currentTimeMillis() - milliseconds;
        if (result._success)
        {
            Logger.info("Falcon", String.format(
                    Locale.US, "File %s uploaded, %d bytes in %d ms.", uploadFile.getName(),
                    uploadFile.length(), milliseconds));
            // Immediately add the file to the progress object
            _progress.addUploadedFile(uploadFile.getName());
            // A failed delete only logs a warning; the name is already recorded as uploaded in the
            // progress object.
            if (uploadFile.delete())
            {
                Logger.verbose("Falcon", String.format(
                        "Deleted uploaded file %s.", uploadFile.getName()));
            }
            else
            {
                Logger.warning("Falcon", String.format(
                        "Unable to delete uploaded file %s.", uploadFile.getAbsolutePath()));
            }
        }
    }
}
