/*
 * Resets a user's password on the server after local checks, using a server, username, setup or
 * temporary code and a new password typed twice. onCreated sets up labels, field limits and the
 * server fields. The reset button and any IME action go to onSaveButtonPressed, while cancel and
 * back only close the view. Checks run in order: code not blank, no policy lockout, account known
 * on this device, password non-empty, both entries match, policy compliance; each failure shows a
 * message and returns. A normal return from the reset call counts as success, and failures arrive
 * as exceptions, so the IFalconSessionCaller callbacks do nothing.
 */
package com.zenlano.pc.business.presenters;

import com.zenlano.android.communications.FalconAbortedException;
import com.zenlano.android.communications.FalconEndUserException;
import com.zenlano.android.communications.IFalconSessionCaller;
import com.zenlano.business.BasePresenter;
import com.zenlano.business.PointCareException;
import com.zenlano.business.resources.LibraryResourceString;
import com.zenlano.core.KeyStorageMulti;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.pc.business.BusinessApplication;
import com.zenlano.pc.business.PCFalconSession;
import com.zenlano.pc.business.ResourceString;
import com.zenlano.pc.business.presenters.login.AccountManagement;
import com.zenlano.pc.business.presenters.login.PasswordPolicy;

public class ResetPasswordPresenter extends PCBasePresenter implements  IFalconSessionCaller
{
	/**
	 * Read once at construction; it picks both the label wording in onCreated and which reset call
	 * is made.
	 */
	private final boolean mDeviceApiKeyExists = _system.Application().hasDeviceApiKey();
	
    public static final int SERVER_CODE_EDIT = 1;
    public static final int REGISTRATION_CODE_EDIT = 2;
    public static final int NEW_PASSWORD1_EDIT = 3;
    public static final int NEW_PASSWORD2_EDIT = 4;
    public static final int USERNAME_EDIT = 5;

    public static final int CHANGEPW_BUTTON = 200;
    public static final int CANCEL_BUTTON = 201;

    public static final int SERVER_CODE_LABEL = 202;
    public static final int SETUP_CODE_LABEL = 203;
    public static final int LOGIN_PASSWORD_LABEL = 204;

    public static final int SERVER_CODE_TEXT   = 205;

    /**
     * Both are overwritten from the edit fields on every save attempt, so the constructor values
     * only seed the form.
     */
    private String _server;
    private String _username;
    /**
     * Assigned from an Integer, so a null accountID fails with NullPointerException; the value is
     * looked up again on save.
     */
    private int _accountID;
    /**
     * Tracks failed attempts and lockout; attempts are reset here only after a successful server
     * reset.
     */
    private final PasswordPolicy _passwordPolicy;

    public ResetPasswordPresenter(String server, String username, Integer accountID)
    {
        super();
        _server = server;
        _username = username;
        _accountID = accountID;
        _passwordPolicy = new PasswordPolicy(BusinessApplication.getApplication()
                .getSettings());
    }

    @Override
    public void onCreated(IBaseView view)
    {
        super.onCreated(view);

        // With a device API key, the labels switch to server, temporary password and new password
        // wording.
        if (mDeviceApiKeyExists)
        {
        	_view.setText(SERVER_CODE_LABEL, ResourceString.SERVER_LABEL.toString());
            _view.setText(SETUP_CODE_LABEL, ResourceString.TEMPORARY_PASSWORD_LABEL.toString());
            _view.setText(LOGIN_PASSWORD_LABEL, ResourceString.NEW_PASSWORD_LABEL.toString());
        }
        enablePasswordFields();
        // Username and server allow 32 characters; the code and both password fields allow 16.
        _view.setMaxLength(USERNAME_EDIT, 32);
        _view.setMaxLength(SERVER_CODE_EDIT, 32);
        _view.setMaxLength(REGISTRATION_CODE_EDIT, 16);
        _view.setMaxLength(NEW_PASSWORD1_EDIT, 16);
        _view.setMaxLength(NEW_PASSWORD2_EDIT, 16);
        
        // With no server given, the read-only text is hidden and the edit field shown; otherwise
        // both hold the server, and save reads the edit field.
        if (_server.isEmpty())
        {
        	_view.setVisible(SERVER_CODE_TEXT, IBaseView.VisibilityType.GONE);
        	_view.setVisible(SERVER_CODE_EDIT, IBaseView.VisibilityType.VISIBLE);
        }
        else
        {
        	_view.setText(SERVER_CODE_TEXT, _server);
        	_view.setText(SERVER_CODE_EDIT, _server);
        }

        _view.setText(USERNAME_EDIT, _username);
    }
    
    @Override
    public boolean onButtonPressed(int id)
    {
    	switch(id)
        {
        case CHANGEPW_BUTTON:
            onSaveButtonPressed();
            return true;
        
        case CANCEL_BUTTON:
            onCancelButtonPressed();
            return true;
        }
        return super.onButtonPressed(id);
    }

    @Override
    public void onBackRequested()
    {
        onCancelButtonPressed();
    }
    
    @Override
    public void onIMEAction(int viewID, String text)
    {
        // Any IME action submits, whichever field sent it.
        onSaveButtonPressed();
    }

    private void enablePasswordFields()
    {
        _view.setEnabled(REGISTRATION_CODE_EDIT, true);
        _view.setEnabled(NEW_PASSWORD1_EDIT, true);
        _view.setEnabled(NEW_PASSWORD2_EDIT, true);
        _view.setText(CHANGEPW_BUTTON, ResourceString.ACTION_RESET.toString());
    }

    private void onSaveButtonPressed()
    {
        final String change_registrationCode = _view.getEditText(REGISTRATION_CODE_EDIT);
        final String change_password = _view.getEditText(NEW_PASSWORD1_EDIT);
        final String change_password2 = _view.getEditText(NEW_PASSWORD2_EDIT);
        _server = _view.getEditText(SERVER_CODE_EDIT);
        _username = _view.getEditText(USERNAME_EDIT);

        if (Utilities.isNullOrEmpty(change_registrationCode))
        {
            _view.showNotification(String.format(ResourceString.FIELD_CANT_BE_BLANK.toString(),
                    ResourceString.SetupCodeLabel.toString()));
            return;
        }

        // Lockout is checked before the account and password, so a locked device never reaches the
        // server; the message gives the duration in minutes.
        if (_passwordPolicy.isInLockedMode())
        {
            enablePasswordFields();
            String message =
                    "The maximum number of failed attempts allowed has been reached. The application has been locked out for " +
                            (long) _passwordPolicy.getLockoutDuration().intValue() + " minutes.";
            _view.showNotification(message);
            return;

        }

        if(!_view.getEnabled(NEW_PASSWORD1_EDIT)) enablePasswordFields();
        
        // The account ID comes from the entered server and username; IDs of 0 or less, or accounts
        // with no stored key for that server, are rejected.
        _accountID = AccountManagement.getAccountIDForUsername(_server, _username);

        // Validate that the account is known locally
        if (_accountID <= 0 || !KeyStorageMulti.containsAnyKey(_server, _accountID))
        {
            _view.showMessageBox("Account is not present on this device.",
                    IBaseView.IconType.ERROR);
            return;
        }

        // Validate the password ...
        if (change_password.length() < 1)
        {
            _view.showNotification(ResourceString.PASSWORD_TOO_SHORT.toString());
            return;
        }

        if (!change_password.equals(change_password2))
        {
            _view.showNotification(ResourceString.PASSWORD_MISMATCH.toString());
            // A mismatch clears both fields so the user retypes both.
            _view.setText(NEW_PASSWORD2_EDIT, "");
            _view.setText(NEW_PASSWORD1_EDIT, "");
            return;
        }

        if (!_passwordPolicy.isPasswordCompliant(change_password, true))
        {
            _view.showMessageBox(_passwordPolicy.getErrorMessage(), IBaseView.IconType.ERROR);
            _view.setText(NEW_PASSWORD2_EDIT, "");
            _view.setText(NEW_PASSWORD1_EDIT, "");
            enablePasswordFields();
            return;
        }
        
        // Passed validation, make the call to the server ...
        PCFalconSession falconSession = new PCFalconSession(_accountID, null, this, _server);
        try
        {
        	// With a device API key, the reset sends that key; without it, the legacy call is
        	// used.
        	if (mDeviceApiKeyExists)
        		falconSession.resetPassword(_view, _username, change_registrationCode, change_password, _system.Application().getDeviceApiKey());
        	else
        		falconSession.resetPasswordLegacy(_view, _username, change_registrationCode, change_password);
            // Success shows a confirmation, clears failed attempts, sets a Save result and closes.
            _view.showMessageBox(LibraryResourceString.Password_Reset_Msg.toString());
            // On success reset the failed attempts
            _passwordPolicy.resetCurrentAttempts();
            setResultCode(BasePresenter.ResultCodes.Save);
            _view.close();
        }
        catch (FalconEndUserException e)
        {
            // The exception's own message is shown and the view stays open for another try.
            _view.showMessageBox(e.getMessage(), IBaseView.IconType.ERROR);
        }
        catch (FalconAbortedException e)
        {
            // An aborted session closes the view with a Cancel result instead of an error.
            setResultCode(BasePresenter.ResultCodes.Cancel);
            _view.close();
        }
        catch (PointCareException e)
        {
            // Any other failure shows a generic error and leaves the form open.
            _view.showMessageBox(
                    "An error was encountered while attempting to reset the password.",
                    IBaseView.IconType.ERROR);
        }
    }

    private void onCancelButtonPressed()
    {
        _view.close();
    }

    // ---------------------------------------------------
    // ------------ IFalconSessionCaller Methods ---------
    // ---------------------------------------------------
    @Override
    public void onSessionSuccessful() { /* ignore */}

    @Override
    public void onSessionWarning(Throwable ex) { /* ignore */}

    @Override
    public void onSessionAborted(Throwable ex) { /* ignore */}

    @Override
    public void onUpdateProgress(int percentComplete) { /* ignore */}

    @Override
    public void showMessageBox(String message, IBaseView.IconType icon, IBaseView.FalconResponseType pollResponse) 
    { /* ignore */
    	
    }
    
    @Override
    public void performAdditionalTaskAfterUploadCompleted()
    {
    }

    /**
     * Left empty because this screen shows no step progress.
     */
    @Override
    public void setCurrentTask(IFalconSessionCaller.CurrentAction currentTask)
    {
    }
}
