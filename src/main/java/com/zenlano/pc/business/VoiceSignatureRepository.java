package com.zenlano.pc.business;

import com.zenlano.android.pc.db.query.SignaturesQuery;
import com.zenlano.core.FileUtils;
import com.zenlano.core.Logger;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.pc.interfaces.lw.Signatures;

import java.io.File;

/**
 * Gives access to the voice signature files. 
 */
public class VoiceSignatureRepository
{
    private static final String TAG = "VoiceSignatureRepository";
    
    private final String mBasePath; 
    private final IDatabase mDatabase; 
    public VoiceSignatureRepository(String basePath, IDatabase db)
    {
        mBasePath = basePath;
        mDatabase = db; 
    }
    
    /**
     * Returns files in the base directory for voice signatures
     */
    public File[] getVoiceSignatureFiles()
    {
        // This returns null, not an empty array, when the base path is missing or not a directory.
        return new File(mBasePath).listFiles(); 
    }
    
    public void cleanupVoiceSignatureFilesForVisit(int csvid)
    {
        //Get any voice signatures for this visit 
        SignaturesQuery sigQuery = new SignaturesQuery(mDatabase); 
        Signatures sig = sigQuery.loadBySignaturesByCsvidWhereVoiceSignatureIsNotNull(csvid); 
        
        //If anything came up, then delete the encrypted file
        if (sig != null)
        {
            String voiceSigFile = sig.getVoiceSignatureFileName(); 
            
            //Nothing to delete without a file name
            if (voiceSigFile == null)
            {
                return; 
            }
            
            // Only the encrypted copy is deleted, found by swapping the .3gp extension for .enc;
            // the .3gp file itself is not deleted.
            String encFileName = voiceSigFile.replace(".3gp", ".enc"); 
            
            //Delete silently 
            try
            {
                //delete encrypted audio file
                FileUtils.delete(mBasePath + "/" + encFileName); 
            }
            catch (Exception ex)
            {
                // Delete errors are logged and swallowed, so cleanup never stops the caller.
                Logger.errorThrowInDebug(TAG, ex); 
            }
        }
    }
}
