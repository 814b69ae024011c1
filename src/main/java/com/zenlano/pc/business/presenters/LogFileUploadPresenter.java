/*
 * Collects an optional or required diagnostic comment, logs it, then runs a log file upload
 * through a PCFalconSession with this presenter as the session caller. onSave blocks until the
 * session finishes; the session callbacks (onSessionSuccessful, onSessionAborted, showMessageBox)
 * set the shared _uploadSuccess, _errorMessage and _passwordChanged fields, and onSave reads them
 * afterwards to choose a notification or an error box. A forced password change suppresses that
 * result and is resolved in childFinished, or ends in an application restart.
 */
package com.zenlano.pc.business.presenters;

import com.zenlano.android.communications.FalconEndUserException;
import com.zenlano.android.communications.IFalconSessionCaller;
import com.zenlano.business.BasePresenter;
import com.zenlano.core.Logger;
import com.zenlano.interfaces.IBasePresenter;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.pc.business.BusinessApplication;
import com.zenlano.pc.business.NetworkStateHelper;
import com.zenlano.pc.business.PCFalconSession;
import com.zenlano.pc.business.PCFalconSessionUtility;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.ResourceString;
import com.zenlano.pc.business.presenters.login.ChangePasswordPresenter;

import java.io.IOException;

public class LogFileUploadPresenter extends PCTextEntryPresenter implements IFalconSessionCaller {

    /**
     * Created anew on each onSave; childFinished and RestartApplication use it, so they rely on a
     * save having already started a session.
     */
    private PCFalconSession _pcFalconSession = null;
    
    private boolean _uploadSuccess = false;
    
    /**
     * Set when a password change is forced or completed; once true, onSave shows no upload result,
     * since the password flow decides what happens next.
     */
    private boolean _passwordChanged = false;
    
    /**
     * Filled only by onSessionAborted (and onSessionWarning through it); onSave shows it when the
     * upload did not succeed.
     */
    private String _errorMessage = null;
    
    public LogFileUploadPresenter(PCState pcstate, String title) {
        super(pcstate, title,7900);
        
        setHintWhenEmpty("Please provide some information to help us diagnose the problem more quickly.");
        
        setSaveButtonText(ResourceString.ACTION_UPLOAD.toString());
        setCancelButtonText(ResourceString.ACTION_CANCEL.toString());
    }

    @Override
    public void onSave() {
    	// A true return means the helper has dealt with an unusable network, so nothing is
    	// uploaded.
    	if (NetworkStateHelper.handleNetworkState(_view, 
                _system.Network().getNetworkState(), 
                _system))
             return;
        // Field 2 holds the comment; blank means whitespace only, e.g. "  " trims to length 0 and
        // is rejected when _saveRequired is set.
        _result = _view.getEditText(2);
        
        if(_saveRequired && 
                (_result == null || _result.trim().length() == 0))
        {
            _view.showMessageBox("You must enter a value.");
            return;
        }

        if (_result != null && _result.trim().length() != 0)
        {
            // The comment only goes to the log; it is not passed to the session.
            Logger.info("LOG FILE UPLOAD COMMENT", _result);
        }
        
        _pcFalconSession = new PCFalconSession(_pcstate.Agent.getAgentID(), _db, this, null);
        _pcFalconSession.startLogFileUploadSession();
        // Blocks until the session ends; the callbacks set the flags read next.
        _pcFalconSession.waitForSessionToComplete();
        
        if (!_passwordChanged)
        {
            if(_uploadSuccess)
            {
                _view.showNotification("Log file upload successful");
                _view.close();
            }
            else
                _view.showMessageBox(_errorMessage, IBaseView.IconType.ERROR);
        }
    }
    
    @Override
    public void childFinished(IBasePresenter child)
    {
        if (child instanceof ChangePasswordPresenter)
        {
            // Save means the password was changed, so the upload is abandoned and the session
            // stopped; any other result makes the user change the password through a prompt and
            // restarts the application.
            if (child.getResultCode() == BasePresenter.ResultCodes.Save.Code)
            {
                _passwordChanged = true;
                _uploadSuccess = false;
                _pcFalconSession.stop();
                _view.close();
            }
            else
            {
                PCFalconSessionUtility.PromptUserChangePassword(_view);
                RestartApplication();
            }
        }  
    }
    
    
    @Override
    public void onBackRequested()
    {
        _result = _view.getEditText(2);

        if(_saveRequired && 
                (_result == null || _result.trim().length() == 0))
        {
            _view.showMessageBox("You must enter a value.");
            return;
        }
        
        // If the comment has been entered then we need a dialog box to cancel or upload with comment
        if(super.dataHasChanged() && 
                  _result != null && 
                  _result.trim().length() != 0 )
        {
            // Only a changed, non-blank comment prompts. Upload reuses onSave, so the network and
            // required checks run again; if the dialog returns neither choice, the screen stays
            // open.
            Object response = _view.showMessageBox("Upload Comment Changed",
                    "Do you want to cancel this upload or upload with this comment?",
                    new ResourceString[] {
                            ResourceString.ACTION_UPLOAD,
                            ResourceString.ACTION_CANCEL
                            },
                    IBaseView.IconType.QUESTION);
	        
	        if (response == ResourceString.ACTION_UPLOAD)
	        {
	            onSave();
	        }
	        else if (response == ResourceString.ACTION_CANCEL)
	        {
	            cancel();
	        }
        }
        else
            cancel();
    }

    public void onSessionAborted(Throwable ex) {
        _uploadSuccess = false;
     
        // Only FalconEndUserException messages are shown as-is; any other error gets a generic
        // text.
        if (ex instanceof FalconEndUserException)
            _errorMessage = ex.getMessage();
        else
            _errorMessage = "An unexpected error occurred";
    }

    public void onSessionWarning(Throwable ex) {
        // A warning is treated as a failure, so the upload is reported as unsuccessful.
        onSessionAborted(ex);
    }

	@Override
	public void performAdditionalTaskAfterUploadCompleted()
			throws IOException {
		
	}

	@Override
	public void setCurrentTask(IFalconSessionCaller.CurrentAction CurrentTask) {
		
	}

	@Override
	public void onUpdateProgress(int percent) {
		
	}

	@Override
	public void onSessionSuccessful() {
		_uploadSuccess = true;
	}

	@Override
	public void showMessageBox(String message, IBaseView.IconType icon,
			IBaseView.FalconResponseType response) {
		// A forced password change sets the flags so that onSave stays silent; if
		// forceUserToChangePasswordPrompt returns false, the user is prompted and the application
		// restarts.
		if (response == IBaseView.FalconResponseType.FORCEPASSWORDCHANGE)
		{
			_passwordChanged = true;
			_uploadSuccess = false;
			if (!PCFalconSessionUtility.forceUserToChangePasswordPrompt(_view, _pcFalconSession))
			{
				PCFalconSessionUtility.PromptUserChangePassword(_view);
				RestartApplication();
			}
		}
		else
		{
			_view.showMessageBox(message, icon);
		}
	}
	
    private void RestartApplication()
    {
    	// Stops the session without waiting for it, then schedules the restart with a 500L delay.
    	_pcFalconSession.stopWithoutWait();
    	BusinessApplication.getApplication().restartApplication(500L, null);
    }

	public void setTaskState(IFalconSessionCaller.CurrentAction CurrentTask, boolean completed,
			boolean success) {
		
	}
}
