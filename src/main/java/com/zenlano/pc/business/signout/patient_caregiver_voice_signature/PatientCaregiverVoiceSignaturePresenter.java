package com.zenlano.pc.business.signout.patient_caregiver_voice_signature;

import com.zenlano.business.BasePresenter;
import com.zenlano.core.Logger;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.interfaces.constants.AppPermission;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.ResourceString;
import com.zenlano.pc.business.presenters.PCBasePresenter;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.Arrays;
import java.util.List;

/*
Valid Transitions
1) User hits back, Current State: Recording                         -> Message Warning
2) User hits back, Current State: No Voice Signature                -> Cancel, Presenter Result Code: Cancel
3) User hits back, Current State: Has Voice Signature, Not Recording-> Save/Discard prompt
4) Command to save, Current State: Recording                        -> Message Warning
5) Command to save, Current State: No Recording                     -> Message Warning
6) Command to save, Current State: Has Recording, Not Recording     -> Save, Presenter Result Code: Save
7) PLAY a Voice Signature, Has Voice, Initial                       -> Play Sound
7a) 7 with playback in progress                                     -> Stop Playback
8) RECORD a Voice Signature, No Voice, Initial                      -> Record Sound
8a) 8 with recording in progress                                    -> Stop Recording + SAVE to ENCRYPTED FILE
9) RECORD OVER a Voice Signature, Has Voice, Initial                -> Overwrite MessageBox It's Gone Forever Prompt
10)Confirm # 9                                                      -> Record Sound
11) Cancel # 9                                                      -> NO Change
12) Save/Discard Chosen + Discard                                   -> Discard, Presenter Result Code: Cancel
13) Playback Error                                                  -> Error Notification, NO SOUND
 */

public class PatientCaregiverVoiceSignaturePresenter extends PCBasePresenter
{
    /**
     * Button ids used by the view; they must match the ids the view registers.
     */
    public static final int PATIENT_CAREGIVER_VOICE_SIGNATURE_PLAY = 1;
    public static final int PATIENT_CAREGIVER_VOICE_SIGNATURE_RECORD = 2;
    public static final int PATIENT_CAREGIVER_VOICE_SIGNATURE_CANCEL = 3;
    public static final int PATIENT_CAREGIVER_VOICE_SIGNATURE_SAVE   = 4;

    private PatientCaregiverVoiceSignatureModel mPatientCaregiverVoiceModel;

    public PatientCaregiverVoiceSignaturePresenter(final PCState pcState, final PatientCaregiverVoiceSignatureModel patientCaregiverVoiceModel)
    {
        super(pcState);
        mPatientCaregiverVoiceModel = patientCaregiverVoiceModel;
    }

    @Override
    public void onCreated(IBaseView view)
    {
        super.onCreated(view);
        setupView();
    }

    @Override
    public void onResumed()
    {
        super.onResumed();
        setupView();
    }

    private void setupView()
    {
        setupButtons();
    }

    private void setupButtons()
    {
        // Play is hidden during recording and when no encrypted signature exists.
        _view.setVisible(PATIENT_CAREGIVER_VOICE_SIGNATURE_PLAY, mPatientCaregiverVoiceModel.getHasVoiceSignature() && !mPatientCaregiverVoiceModel.getIsRecording()
                                                                 ? IBaseView.VisibilityType.VISIBLE : IBaseView.VisibilityType.GONE);

        _view.setImage(PATIENT_CAREGIVER_VOICE_SIGNATURE_PLAY, mPatientCaregiverVoiceModel.getIsPlaying()
                                                               ? Icons.ButtonIcons.MEDIA_STOP
                                                               : Icons.ButtonIcons.MEDIA_PLAY);

        _view.setImage(PATIENT_CAREGIVER_VOICE_SIGNATURE_RECORD, mPatientCaregiverVoiceModel.getIsRecording()
                                                                 ? Icons.ButtonIcons.MEDIA_STOP
                                                                 : Icons.ButtonIcons.MEDIA_RECORD);
    }

    @Override
    public boolean onButtonPressed(int buttonId) 
    {
        switch (buttonId)
        {
            case PATIENT_CAREGIVER_VOICE_SIGNATURE_PLAY:
                onPlay();
                return true;

            case PATIENT_CAREGIVER_VOICE_SIGNATURE_RECORD:
                onRecord();
                return true;

            case PATIENT_CAREGIVER_VOICE_SIGNATURE_CANCEL:
                onCancel();
                return true;

            case PATIENT_CAREGIVER_VOICE_SIGNATURE_SAVE:
                onSave();
                return true;
        }

        return super.onButtonPressed(buttonId);
    }

    private void onPlay()
    {
        updateView(); // IBaseView must be set before playback begins.
        
        try
        {
            mPatientCaregiverVoiceModel.playOrStopVoiceSignature();
        }
        catch (IOException | GeneralSecurityException ex)
        {
            _view.showNotification(ResourceString.PATIENT_CAREGIVER_VOICE_SIGNATURE_PLAY_ERROR.toString());
        }

        setupButtons();
    }

    private void onRecord()
    {
        updateView(); // IBaseView must be set before recording begins.

        try
        {
            // Playback is stopped first so playing and recording never run together.
            if (mPatientCaregiverVoiceModel.getIsPlaying())
                mPatientCaregiverVoiceModel.playOrStopVoiceSignature();

            // Overwriting needs a yes answer; when already recording, the prompt is skipped so the
            // press stops recording.
            if (mPatientCaregiverVoiceModel.getHasVoiceSignature() && !mPatientCaregiverVoiceModel.getIsRecording() && !promptUserAboutRecordingOverCurrentFile())
                return;

            mPatientCaregiverVoiceModel.recordOrStopVoiceRecording();
        }
        catch (IOException | GeneralSecurityException ex)
        {
            Logger.error(getClass().getSimpleName(), ex);
            _view.showNotification(ResourceString.PATIENT_CAREGIVER_VOICE_SIGNATURE_RECORDING_ERROR.toString());
        }

        setupButtons();
    }

    /**
     * Sets the view on the media API only once, while none is attached.
     */
    private void updateView()
    {
        if (!mPatientCaregiverVoiceModel.getHasView())
            mPatientCaregiverVoiceModel.setBaseView(_view);
    }

    private boolean promptUserAboutRecordingOverCurrentFile()
    {
        return
            _view.showMessageBox(ResourceString.PATIENT_CAREGIVER_VOICE_SIGNATURE_OVERWRITE_WARNING.toString(),
                                 new ResourceString[]{ResourceString.ACTION_YES, ResourceString.ACTION_NO},
                                 IBaseView.IconType.NONE)
                                 == ResourceString.ACTION_YES;
    }

    @Override
    public void onBackRequested()
    {
        onCancel();
    }

    /**
     * Back and cancel share this path. While recording, the screen stays open. Choosing save
     * leaves the file and closes with Save; every other path deletes the recording and closes with
     * Cancel.
     */
    private void onCancel()
    {
        // CASE: Recording
        if (mPatientCaregiverVoiceModel.getIsRecording())
        {
            _view.showNotification(ResourceString.PATIENT_CAREGIVER_VOICE_SIGNATURE_RECORDING_IN_PROGRESS.toString());
            return;
        }

        // CASE: Has Voice Sig, Not Recording
        if (mPatientCaregiverVoiceModel.getHasVoiceSignature())
        {
            final ResourceString buttonPressed =
                    _view.showMessageBox(ResourceString.PATIENT_CAREGIVER_VOICE_SIGNATURE_DISCARD_WARNING.toString(),
                                         new ResourceString[]{ResourceString.ACTION_SAVE, ResourceString.ACTION_DISCARD},
                                         IBaseView.IconType.NONE);

            if (buttonPressed == ResourceString.ACTION_SAVE)
            {
                onSave();
                return;
            }
        }

        // CASE: No Voice Sig, or Save not chosen
        onDiscard();
        _resultCode = BasePresenter.ResultCodes.Cancel.Code;
        _view.close();
    }

    @Override
    public void onDiscard()
    {
        try
        {
            mPatientCaregiverVoiceModel.discardRecording();
        }
        catch (IOException ex)
        {
            _view.showNotification(ResourceString.PATIENT_CAREGIVER_VOICE_SIGNATURE_DATA_CLEANUP_ERROR.toString());
        }
    }

    /**
     * Closes with Save only when recording has stopped and an encrypted signature exists.
     */
    @Override
    public void onSave()
    {
        if (mPatientCaregiverVoiceModel.getIsRecording())
        {
            _view.showNotification(ResourceString.PATIENT_CAREGIVER_VOICE_SIGNATURE_RECORDING_IN_PROGRESS.toString());
            return;
        }

        if (!mPatientCaregiverVoiceModel.getHasVoiceSignature())
        {
            _view.showMessageBox(ResourceString.PATIENT_CAREGIVER_VOICE_SIGNATURE_PLEASE_RECORD_BEFORE_SAVING.toString());
            return;
        }

        _resultCode = BasePresenter.ResultCodes.Save.Code;
        _view.close();
    }

    @Override
    public List<AppPermission> getRequiredAppPermissions()
    {
        return Arrays.asList(new AppPermission[]{ AppPermission.RECORD_AUDIO });
    }

    /**
     * Playback leaves a decrypted plain file, which is deleted once playback ends.
     */
    @Override
    public void onAudioPlaybackCompleted()
    {
        try
        {
            mPatientCaregiverVoiceModel.clearTempData();
        }
        catch (IOException ex)
        {
            _view.showNotification(ResourceString.PATIENT_CAREGIVER_VOICE_SIGNATURE_DATA_CLEANUP_ERROR.toString());
        }

        setupButtons();
    }
    
    /**
     * The media API has already stopped, so this call saves the recording. It saves only while the
     * model still reports recording, so no new recording is started here.
     */
    @Override
    public void onAudioRecordingStopped()
    {   
        try
        {
            if (mPatientCaregiverVoiceModel.getIsRecording())
                mPatientCaregiverVoiceModel.recordOrStopVoiceRecording();
        }
        catch (IOException ex)
        {
            Logger.error(getClass().getSimpleName(), ex);
            _view.showNotification(ResourceString.PATIENT_CAREGIVER_VOICE_SIGNATURE_SAVE_ERROR);
        }

        setupButtons();
    }
    
    public String getVoiceSignatureFileName()
    {
        return mPatientCaregiverVoiceModel.getVoiceSignatureFileName();
    }
}
