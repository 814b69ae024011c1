/*
 * Turns the media API and the voice data source into toggle actions for a voice signature. Play
 * stops any playback in progress or decrypts the saved signature and plays it. Record starts a
 * recording into the plain path, and a second call stops it and saves it encrypted. Recording
 * while a signature already exists first deletes that signature.
 */
package com.zenlano.pc.business.signout.patient_caregiver_voice_signature;

import com.zenlano.interfaces.IBaseView;
import com.zenlano.interfaces.IMediaAPI;

import java.io.IOException;
import java.security.GeneralSecurityException;

public class PatientCaregiverVoiceSignatureModel 
{
    private final PatientCaregiverVoiceSignatureDataSource mPatientCaregiverVoiceDatasource;
    private final IMediaAPI mMediaAPI;

    public PatientCaregiverVoiceSignatureModel(final PatientCaregiverVoiceSignatureDataSource patientCaregiverVoiceDataSource,
                                               final IMediaAPI mediaAPI)
    {
        mPatientCaregiverVoiceDatasource = patientCaregiverVoiceDataSource;
        mMediaAPI = mediaAPI;
    }

    public boolean getIsPlaying()
    {
        return mMediaAPI.isPlaying();
    }

    public boolean getIsRecording()
    {
        return mMediaAPI.isRecording();
    }

    public boolean getHasVoiceSignature()
    {
        return mPatientCaregiverVoiceDatasource.hasVoiceRecording();
    }

    public void playOrStopVoiceSignature() throws IOException, GeneralSecurityException
    {
        if (getIsPlaying())
        {
            mMediaAPI.stopPlaying();
            return;
        }
        
        // Playback reads from the decrypted plain file, so decryption errors surface here before
        // anything plays.
        mMediaAPI.startPlaying(mPatientCaregiverVoiceDatasource.getVoiceUnencrypted());
    }

    public void recordOrStopVoiceRecording() throws IOException
    {
        // An existing signature is deleted before the recording state is checked. Recording over a
        // signature therefore removes it at the start, and by the time recording stops nothing is
        // left to delete.
        if (getHasVoiceSignature())
        {
            discardRecording();
            clearTempData();
        }

        if (getIsRecording())
        {
            // The recorder is stopped before the file is saved, so the saved bytes are read after
            // the recorder has finished with them.
            mMediaAPI.stopRecording();
            mPatientCaregiverVoiceDatasource.saveVoiceData();
            return;
        }

        // A new recording always goes to the same plain path for this data source instance.
        mMediaAPI.startRecording(mPatientCaregiverVoiceDatasource.getVoiceLocation());
    }

    public void discardRecording() throws IOException
    {
        mPatientCaregiverVoiceDatasource.discardVoiceData();
    }

    public void clearTempData() throws IOException
    {
        mPatientCaregiverVoiceDatasource.clearTempVoiceData();
    }

    public void setBaseView(IBaseView baseView)
    {
        mMediaAPI.setBaseView(baseView); 
    }

    public String getVoiceSignatureFileName()
    {
        return mPatientCaregiverVoiceDatasource.getFileName();
    }

    public boolean getHasView()
    {
        return mMediaAPI.getHasView(); 
    }
}
