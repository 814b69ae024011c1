/*
 * Drives the change-password screen for the account stored in settings, either as a normal change
 * or as a forced one. Save, or any keyboard action, checks the new password pair and the password
 * policy, verifies the old password against local key storage, and then changes the password on
 * the server for V19-registered accounts or locally otherwise. A wrong old password is counted by
 * the policy, whose verdict may warn, lock the fields, or wipe this user's data and shut the
 * application down. While the policy is in locked mode, the fields stay disabled and Save acts as
 * Refresh.
 */
package com.zenlano.pc.business.presenters.login;

import com.zenlano.business.BasePresenter;
import com.zenlano.business.PasswordPolicyBase;
import com.zenlano.business.resources.LibraryResourceString;
import com.zenlano.core.KeyStorageMulti;
import com.zenlano.core.Logger;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.interfaces.ILog;
import com.zenlano.interfaces.IUserCredentials;
import com.zenlano.pc.business.BusinessApplication;
import com.zenlano.pc.business.PCFalconSession;
import com.zenlano.pc.business.ResourceString;
import com.zenlano.pc.business.Settings;
import com.zenlano.pc.business.presenters.PCBasePresenter;

import java.io.File;

import lib.core.crypto.LegacyDBKey;

public class ChangePasswordPresenter extends PCBasePresenter {

    /**
     * FORCE_CHANGE differs from NORMAL only in onCancelButtonPressed, where it always leads to the
     * quit confirmation.
     */
    public enum Mode {FORCE_CHANGE, NORMAL};

    /**
     * Created in CommonConstructor from the application settings; every save reads its lockout
     * state and attempt count.
     */
    private PasswordPolicy _passwordPolicy = null;

    private Mode _mode = Mode.NORMAL;

    public static final int OLD_PASSWORD_EDITTEXT  = 1;
    public static final int NEW_PASSWORD1_EDITTEXT = 2;
    public static final int NEW_PASSWORD2_EDITTEXT = 3;

    public static final int SAVE_BUTTON   = 4;
    public static final int CANCEL_BUTTON = 5;

    private int _accountID;
    private String _server;
    private String _username;

    public ChangePasswordPresenter(Mode mode) {
        // Account details come from the current settings, not from the caller.
        CommonConstructor(Settings.SERVER_CODE.getValue(), Settings.USERNAME.getValue(), Settings.ACCOUNT_ID.getValueAsInt(), mode);
    }

    public Mode getMode()
    {
        return _mode;
    }

    private void CommonConstructor(String server, String username, Integer accountID, Mode mode) {

        _mode       = mode;
        _server     = server;
        _username   = username;
        // Unboxing into the int field throws NullPointerException if settings return a null
        // account ID.
        _accountID  = accountID;

        // Only a positive account ID is made active; zero or a negative ID leaves the active user
        // unchanged.
        if (accountID > 0) {
            AccountManagement.setActiveUser(server, username, accountID);
        }

        //
        // Passwords Initialization
        //
        _passwordPolicy = new PasswordPolicy(BusinessApplication.getApplication().getSettings());
    }


    @Override
    public void onCreated(IBaseView view) {

        super.onCreated(view);

        enablePasswordFields();

        // All three password fields share a 16-character cap.
        _view.setMaxLength(OLD_PASSWORD_EDITTEXT, 16);
        _view.setMaxLength(NEW_PASSWORD1_EDITTEXT, 16);
        _view.setMaxLength(NEW_PASSWORD2_EDITTEXT, 16);
    }

    @Override
    public boolean onButtonPressed(int controlId) {
        switch (controlId) {
            case SAVE_BUTTON:
                onSaveButtonPressed();
                return true;
            case CANCEL_BUTTON:
                onCancelButtonPressed();
                return true;
            default:
                    return super.onButtonPressed(controlId);
        }
    }

    @Override
    public void onBackRequested() {
        onCancelButtonPressed();
    }

    @Override
    public void onIMEAction(int controlId, String actionText) {
        // Any keyboard action submits, whatever controlId it came from.
        onSaveButtonPressed();
    }

    private void enablePasswordFields() {
        // In locked mode the fields are disabled and Save is relabelled Refresh; pressing it
        // re-runs this check, so the form reopens once the policy leaves locked mode.
        if (_passwordPolicy.isInLockedMode()) {
            _view.setEnabled(OLD_PASSWORD_EDITTEXT, false);
            _view.setEnabled(NEW_PASSWORD1_EDITTEXT, false);
            _view.setEnabled(NEW_PASSWORD2_EDITTEXT, false);
            _view.setText(SAVE_BUTTON, ResourceString.ACTION_REFRESH.toString());
        } else {
            _view.setEnabled(OLD_PASSWORD_EDITTEXT, true);
            _view.setEnabled(NEW_PASSWORD1_EDITTEXT, true);
            _view.setEnabled(NEW_PASSWORD2_EDITTEXT, true);
            _view.setText(SAVE_BUTTON, ResourceString.ACTION_CHANGE.toString());
        }
    }

    private void onSaveButtonPressed() {

        String userOldPassword      = _view.getEditText(OLD_PASSWORD_EDITTEXT);
        String newPassword1         = _view.getEditText(NEW_PASSWORD1_EDITTEXT);
        String newPassword2         = _view.getEditText(NEW_PASSWORD2_EDITTEXT);

        if (!_passwordPolicy.isInLockedMode()) {

            // A disabled field here means the lockout has ended while the form still shows the
            // Refresh state; this press only re-enables the form and does not submit.
            if(_view.getEnabled(NEW_PASSWORD1_EDITTEXT) == false) {
                enablePasswordFields();
            } else if (newPassword1.length() < 1) {
                _view.showNotification(ResourceString.PASSWORD_TOO_SHORT.toString());
            } else if (!newPassword1.equals(newPassword2)) {
                _view.showNotification(ResourceString.PASSWORD_MISMATCH.toString());
                _view.setText(NEW_PASSWORD2_EDITTEXT, "");
                _view.setText(NEW_PASSWORD1_EDITTEXT, "");
            } else {

                boolean waiveAdditionalEnforcement = true;
                // On a policy failure the policy's own message is shown and the new fields are
                // cleared; the attempt count is untouched because the old password has not been
                // checked yet.
                if (!_passwordPolicy.isPasswordCompliant(newPassword1, waiveAdditionalEnforcement)) {
                    _view.showMessageBox(_passwordPolicy.getErrorMessage(), IBaseView.IconType.ERROR);
                    _view.setText(NEW_PASSWORD2_EDITTEXT, "");
                    _view.setText(NEW_PASSWORD1_EDITTEXT, "");
                    enablePasswordFields();
                } else {

                    //  Is the old password correct?
                    boolean isCorrect = false;
                    IUserCredentials cred = null;

                    // The old password is verified offline in key storage using the legacy
                    // database key for this server and account; a non-null credential means it
                    // matched.
                    String dbKey = LegacyDBKey.getLegacyDBPassword(_server, _accountID);

                    cred = KeyStorageMulti.accountIsValid(_server, _username, _accountID, userOldPassword, dbKey,_system.Application().hasDeviceApiKey());

                    isCorrect = (cred != null);

                    if (isCorrect) {

                        // V19-registered accounts cache the verified credential and change the
                        // password on the server, and the view stays open if that call returns
                        // false. Other accounts re-key local storage, reset the failed-attempt
                        // count, and close after a confirmation.
                        if (KeyStorageMulti.isUserRegisteredForV19(_server, _accountID)) {

                            _system.RunningApplication().setUserCredentialCache(cred);
                            PCFalconSession session = new PCFalconSession(_accountID, null, null, _server);
                            if (session.changePassword(_view, userOldPassword, newPassword1)) {
                                this.setResultCode(BasePresenter.ResultCodes.Save);
                                _view.close();
                            }
                        } else {
                            KeyStorageMulti.changePassword(_server, _accountID, userOldPassword, newPassword1);
                            _view.showMessageBox(LibraryResourceString.Password_Changed_Msg.toString());
                            _passwordPolicy.resetCurrentAttempts();
                            this.setResultCode(BasePresenter.ResultCodes.Save);
                            _view.close();
                        }
                    } else { //  invalid password
                        // The wrong attempt is recorded first, and the returned action decides the
                        // response.
                        PasswordPolicyBase.LockoutAction lockoutAction = _passwordPolicy.logInvalidAttempts();
                        handleInvalidPassword(lockoutAction);
                    }

                }
            }
        } else { //  in locked mode
            enablePasswordFields();
            // The lockout duration is truncated to whole minutes by intValue.
            String message = "The maximum number of failed attempts allowed has been reached. The application has been locked out for " + _passwordPolicy.getLockoutDuration().intValue() + " minutes.";
            _view.showNotification(message);
        }
    }

    private void handleInvalidPassword(PasswordPolicyBase.LockoutAction lockoutAction) {

        // Nothing and Lockout show the same incorrect-password notice; after Lockout, the next
        // save takes the locked branch and disables the fields.
        switch (lockoutAction) {
            case Nothing:
            case Lockout:
                _view.showNotification(ResourceString.PASSWORD_CURRENT_INCORRECT.toString());
                break;
            case WarnLastChanceBeforeWipe:
                _view.showMessageBox(LibraryResourceString.Password_HardLockoutWarning.toString(),
                        IBaseView.IconType.WARNING);
                break;
            case WipeData:
                wipeDataForUserLockout();
                break;

        }
    }


    protected void deleteLogFiles() {
        try {
            String logDir = Logger.getLogDirPath();
            if (logDir != null) {
                ILog.LogDirectoryInfo ldi = new ILog.LogDirectoryInfo();
                File dir = new File(logDir);
                ldi._filesWithErrors = 0;
                ldi._filesIncluded   = 0;
                ldi._files = dir.list();

                // Delete the listed log files
                Logger.deleteLogFiles(ldi);
                Logger.setLastWtfError(null);
            }
        } catch(Exception ex) {
            Logger.error(logTag(), ex);
        }
    }

    private void onCancelButtonPressed() {

        // Cancel is recorded before any decision, so it stands whether the user quits or stays on
        // the screen.
        setResultCode(BasePresenter.ResultCodes.Cancel);

        // Only a normal change with at least one account set up may close. A forced change, or
        // having no accounts, leads to the quit confirmation, where any answer other than Yes
        // keeps the screen open.
        if (KeyStorageMulti.hasAnyAccountsSetup() && 
            _mode != Mode.FORCE_CHANGE) {
                _view.close();
        } else {
            Object choice = _view.showMessageBox(ResourceString.CONFIRM_EXITPOINTCARE.toString(),
                    new ResourceString[] { ResourceString.ACTION_YES, ResourceString.ACTION_CANCEL },
                    IBaseView.IconType.WARNING);
    
            if (choice != null && choice == ResourceString.ACTION_YES) {
                BusinessApplication.getApplication().prepareApplicationForShutdown();
            }
        }
    }

    private void wipeDataForUserLockout() {
        // The wipe reads server, user and account from settings before
        // setActiveUserAfterCurrentUserIsDeleted runs; the notice is shown before the view closes
        // and shutdown is requested with false.
        BusinessApplication.getApplication().setCurrentUserIsDeleted(true);
        BusinessApplication.getApplication().wipeApplicationDataForUser(Settings.SERVER_CODE.getValue(),
                                                                        Settings.USERNAME.getValue(),
                                                                        Settings.ACCOUNT_ID.getValue());
        BusinessApplication.getApplication().setActiveUserAfterCurrentUserIsDeleted();
        _view.showMessageBox(LibraryResourceString.Password_HardLockoutApplicationWipe.toString(),
                IBaseView.IconType.WARNING);
        _view.close();
        BusinessApplication.getApplication().prepareApplicationForShutdown(false);
    }

}
