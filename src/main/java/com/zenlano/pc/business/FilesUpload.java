/*
 * Uploads a set of local files of one upload type to the server for a given agent. The constructor
 * only stores its inputs. execute first checks them and that the logged-in user is that same
 * agent. It then wires a progress tracker, an encryption handler keyed by the user's database key
 * and a server session into an upload session, runs the upload on the calling thread and returns
 * the session's result.
 */
package com.zenlano.pc.business;

import com.zenlano.android.communications.FileUploadSessionProgress;
import com.zenlano.core.Logger;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.FileUploadType;
import com.zenlano.interfaces.IApplication;
import com.zenlano.interfaces.IUserCredentials;
import com.zenlano.pc.interfaces.IPCApplication;

import java.io.IOException;

import lib.core.crypto.EncryptedFileHandler;

/**
 * Class to handle the uploading of miscellaneous files to the server.
 */
public class FilesUpload
{
    private static final String LOG_TAG = "FilesUpload";

    private final IPCApplication _application;
    private final FileUploadType _fileType;
    private final String[] _filePaths;
    private final int _agentId;

    /**
     * The application is cast to IPCApplication here, so any other IApplication implementation
     * fails at construction with ClassCastException. A null application passes the cast and is
     * rejected later by validation.
     */
    public FilesUpload(final IApplication application, final FileUploadType fileType, final String[] filePaths, final int agentId)
    {
        _application = (IPCApplication)application;
        _fileType = fileType;
        _filePaths = filePaths;
        _agentId = agentId;
    }

    /**
     * Checks run in a fixed order and stop at the first failure, which is logged. The application
     * check must come first because the credential checks call into it. A missing application or
     * login, or a user mismatch, is logged as a warning; bad input is logged as an error.
     */
    private boolean validateRequirements()
    {
        String fail = null;

        if (_application == null)
        {
            fail = "Application is not initialized.";
            Logger.warning(LOG_TAG, "Requirement not met: " + fail);
            return false;
        }

        if (Utilities.isNullOrEmpty(_filePaths))
        {
            fail = "Invalid InputData contains empty list of file paths";
            Logger.error(LOG_TAG, "Requirement not met: " + fail);
            return false;
        }

        if (_fileType == null)
        {
            fail = "Invalid InputData contains no FileUploadType";
            Logger.error(LOG_TAG, "Requirement not met: " + fail);
            return false;
        }

        if (_agentId <= 0)
        {
            fail = "Invalid InputData contains invalid agentId";
            Logger.error(LOG_TAG, "Requirement not met: " + fail);
            return false;
        }

        // No cached credentials is treated as no user being logged in.
        IUserCredentials currentCredentials = _application.getUserCredentialCache();
        if (currentCredentials == null)
        {
            fail = "user is not logged in.";
            Logger.warning(LOG_TAG, "Requirement not met: " + fail);
            return false;
        }

        // The upload must belong to the user who is logged in now; for example, an agentId of 12
        // is refused while agent 7 is logged in.
        if (currentCredentials.getAgentID() != _agentId)
        {
            fail = String.format("user %d who owns this job is not logged in; user %d is the current logged in user.", _agentId, currentCredentials.getAgentID());
            Logger.warning( LOG_TAG, "Requirement not met: " + fail);
            return false;
        }

        return true;
    }

    public boolean execute() throws IOException
    {
        if (!validateRequirements())
        {
            return false;
        }

        // Renames the calling thread after the upload type, and nothing here restores the old name
        // after execute returns.
        Thread.currentThread().setName(_fileType.getValue() + " Upload Thread");
        FileUploadSessionProgress progress = new FileUploadSessionProgress(_application, _fileType, _filePaths);
        // Files go through a handler keyed with the logged-in user's database key; validation has
        // just confirmed that credentials are present.
        final EncryptedFileHandler td = new EncryptedFileHandler(_application.getUserCredentialCache().getUserDatabaseKey());
        // The session is bound to the agent, the application database, the shared progress object
        // and the configured server code.
        PCFalconSession session = new PCFalconSession(_agentId, _application.getDatabase(), progress, Settings.SERVER_CODE.getValue());
        final FileUploadSession fileService = new FileUploadSession(session, td, _fileType, progress, _filePaths);
        fileService.executeUploadFile();

        // false comes either from failed validation or from the result the upload session reports;
        // exceptions propagate to the caller instead.
        return fileService.getResult();
    }
}
