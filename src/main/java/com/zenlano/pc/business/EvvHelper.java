/*
 * Uploads stored voice signature files to the server, one request per file, and reports the result
 * as an EvvResponse. Each file ending in .enc is decrypted and sent under its name with .enc
 * replaced by .3gp. The file is deleted once the reply carries a status other than the
 * failed-request one. The run stops at the first failed reply or read error. Files after that
 * point stay for a later run, while files already sent are gone.
 */
package com.zenlano.pc.business;

import com.zenlano.core.FileUtils;
import com.zenlano.core.Logger;
import com.zenlano.interfaces.IEvvController;
import com.zenlano.interfaces.INetworkAPI;
import com.zenlano.interfaces.retrofit.request.EvvRequest;
import com.zenlano.interfaces.retrofit.response.EvvResponse;

import java.io.File;
import java.io.IOException;
import java.security.GeneralSecurityException;

import lib.core.crypto.EncryptedFileHandler;

public class EvvHelper
{
    private static final String TAG = "EVV sync";
    private String mServerCode;
    private INetworkAPI mNetworkAPI;
    private VoiceSignatureRepository mVoiceSignatureRepository;
    private IEvvController mEvvController;
    private EncryptedFileHandler mEncryptedFileHandler;

    public EvvHelper(IEvvController evvController, INetworkAPI networkAPI,
                     VoiceSignatureRepository voiceSignatureRepository, final String serverCode, final
                     EncryptedFileHandler encryptedFileHandler)
    {
        mNetworkAPI = networkAPI;
        mVoiceSignatureRepository = voiceSignatureRepository;
        mEvvController = evvController;
        mServerCode = serverCode;
        mEncryptedFileHandler = encryptedFileHandler;
    }

    public EvvResponse sendEvvFiles()
    {
        // Without a network the no-connection response is returned before any file is read.
        if(!mNetworkAPI.areNetworksAvailable())
        {
            return noConnection();
        }
        File[] voiceSignatureFiles = mVoiceSignatureRepository.getVoiceSignatureFiles();
        int fileCount = 0;
        for(File file: voiceSignatureFiles)
        {
            // Files lacking the .enc suffix are logged and skipped, neither sent, deleted nor
            // counted.
            if (!file.getName().endsWith(".enc"))
            {
                Logger.error(TAG, "Found a non-encrypted file in the EVV folder: " + file.getName());
                continue;
            }
            try
            {
                byte[] voiceSignatureBytes = mEncryptedFileHandler.load(file.getPath());
                EvvRequest evvRequest = new EvvRequest(file.getName().replace(".enc", ".3gp"), voiceSignatureBytes, mServerCode);
                EvvResponse result = mEvvController.insert(evvRequest);
                // A null status also counts as failure; that reply is returned as is and this file
                // stays in place.
                if(result.getStatus() != null && !result.getStatus().
                        equals(ResourceString.FAILED_REQUEST.toString()))
                {
                    FileUtils.delete(file.getPath());
                    fileCount++;
                }
                else
                {
                    return result;
                }
            }
            catch (IOException | RuntimeException | GeneralSecurityException e)
            {
                EvvResponse evvResponse = new EvvResponse();
                evvResponse.setStatus(ResourceString.EVV_IOEXCEPTION.toString());
                evvResponse.setStatusMessage("Failure reading voice signature files.");
                Logger.error(TAG, e);
                return evvResponse;
            }
        }

        EvvResponse evvResponse = new EvvResponse();
        // The success template is filled with the number of files sent and deleted, which is zero
        // when the folder held nothing usable.
        evvResponse.setStatus(String.format(ResourceString.EVV_FILE_UPLOAD_SUCCESS.toString(), fileCount));
        return evvResponse;
    }

    private EvvResponse noConnection()
    {
        EvvResponse evvResponse = new EvvResponse();
        evvResponse.setStatus(ResourceString.no_connection_short.toString());
        evvResponse.setStatusMessage(ResourceString.no_connection.toString());

        return evvResponse;
    }
}
