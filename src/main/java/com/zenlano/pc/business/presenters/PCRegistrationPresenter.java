/*
 * Registers a device and user with the server, shows the outcome, then closes the view. register()
 * builds a PCFalconSession whose caller callback stores any message the session reports into
 * registrationOutcome, and that text is shown once registration returns. If a password was
 * supplied, the user also becomes the active local account, the server's force-change header is
 * applied, and the result code becomes Save. If the PW_CHANGE_REQUIRED setting is true, a forced
 * change-password view opens before close. A FalconEndUserException shows its own message, while
 * any other Throwable is logged and replaced by a generic error.
 */
package com.zenlano.pc.business.presenters;

import com.zenlano.android.communications.FalconEndUserException;
import com.zenlano.android.communications.IFalconSessionCaller;
import com.zenlano.business.BasePresenter;
import com.zenlano.business.presenters.RegistrationBasePresenter;
import com.zenlano.business.resources.LibraryResourceString;
import com.zenlano.core.Logger;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.IApplication;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.pc.business.PCFalconSession;
import com.zenlano.pc.business.Settings;
import com.zenlano.pc.business.presenters.login.AccountManagement;
import com.zenlano.pc.business.presenters.login.ChangePasswordPresenter;
import com.zenlano.pc.constants.ViewTypes;

import java.io.IOException;

/**
 * The PC RegistrationPresenter
 *
 */
public class PCRegistrationPresenter extends RegistrationBasePresenter {

    public PCRegistrationPresenter(String serverCode, String userName) {
        super(serverCode, userName);
    }
    /**
     * Passes null for both the server code and the user name to the base presenter.
     */
    public PCRegistrationPresenter(){super(null,null);}


    @Override
    protected void register() {
        String errorToDisplay = null;
        try{
            // The RegistrationCallerInterface instance captures the session's message text for the
            // outcome box shown after the call.
            PCFalconSession falconSession = new PCFalconSession(null,null,new RegistrationCallerInterface(),get_serverCode());
            falconSession.registerDeviceAndUser(get_userName(), get_registrationCode(),get_password());

             // If password is provided then the user wants us to set the password locally as well.
             if(!Utilities.isNullOrEmpty(get_password())){
                 // This runs only in the password branch, so the local active user is set only
                 // when a password was entered.
                 AccountManagement.setActiveUser(get_serverCode(), get_userName(),falconSession.getAgentID());

                   //If the password needs to be enforced, set the flag
                   if(falconSession.getUserRegistrationResult() != null){
                       // Guarded because getUserRegistrationResult() can return null, and then no
                       // force-change setting is applied.
                       falconSession.updatePasswordForceChangeSetting(falconSession.getUserRegistrationResult().getPasswordForceChangeHeader());
                   }

                   // Only the password branch sets Save here, so without a password _resultCode
                   // keeps whatever value it already had.
                   _resultCode = BasePresenter.ResultCodes.Save.Code;
             }

            _view.showMessageBox(registrationOutcome);

            // The forced change-password view is started before close() on the next step, so it
            // opens in place of this view.
            if(Settings.PW_CHANGE_REQUIRED.getValueAsBoolean()){
                _view.showMessageBox(LibraryResourceString.Password_NonCompliant.toString());
                _view.startView(ViewTypes.LoginChangePassword,new ChangePasswordPresenter(ChangePasswordPresenter.Mode.FORCE_CHANGE));
            }
            // Reached only when nothing above threw, so on an error the view stays open and shows
            // the error box.
            _view.close();
        } catch(FalconEndUserException e){
            errorToDisplay = e.getMessage();
        } catch(Throwable e){
            // Unexpected failures are logged with their stack, and the user sees only the fixed
            // generic text.
            Logger.error("Falcon",e);
            errorToDisplay = "An unexpected error occurred.";
        }

        if(errorToDisplay != null)
            _view.showMessageBox(errorToDisplay,IBaseView.IconType.ERROR);
    }

    protected class RegistrationCallerInterface implements IFalconSessionCaller{
        public RegistrationCallerInterface() {
        }

        @Override
        public void onUpdateProgress(int iPercent) {
            // Any session call to this method, or to onSessionAborted, onSessionWarning,
            // onSessionSuccessful or getApplication, throws UnsupportedOperationException.
            throw new UnsupportedOperationException();
        }

        @Override
        public void showMessageBox(String errorMsg, IBaseView.IconType icontype,IBaseView.FalconResponseType falconResponseType) {
            // Each call overwrites the stored text, so if the session reports several messages,
            // only the last one is shown.
            registrationOutcome = errorMsg;
        }

        @Override
        public void onSessionAborted(Throwable ex) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void onSessionWarning(Throwable ex) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void onSessionSuccessful() {
            throw new UnsupportedOperationException();
        }

        @Override
        public IApplication getApplication() {
            throw new UnsupportedOperationException();
        }

        @Override
        public void performAdditionalTaskAfterUploadCompleted() throws IOException {
        }

        @Override
        public void setCurrentTask(IFalconSessionCaller.CurrentAction currentTask) {

        }
    }
}
