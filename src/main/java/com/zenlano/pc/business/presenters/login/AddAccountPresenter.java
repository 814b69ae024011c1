/*
 * Drives the add-account screen. On creation it caps the field lengths and fills the form from the
 * constructor's values or from the application's managed server code. On Validate it reads and
 * checks the fields, copies them into its own state, and then either starts a valet child view or
 * creates the account directly. When the application holds a device API key, the setup code is
 * relabelled as a temporary password and the account is created through addNewUser with that key;
 * otherwise registerUser registers device and user together. Cancel and Back either close the view
 * or, when no users are set up, offer to quit the application.
 */
package com.zenlano.pc.business.presenters.login;

import com.zenlano.android.communications.FalconEndUserException;
import com.zenlano.android.communications.ValetUpdateThread;
import com.zenlano.business.BasePresenter;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.IBasePresenter;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.pc.business.BusinessApplication;
import com.zenlano.pc.business.PCFalconSession;
import com.zenlano.pc.business.ResourceString;
import com.zenlano.pc.business.Settings;
import com.zenlano.pc.business.presenters.PCBasePresenter;
import com.zenlano.pc.business.presenters.PCValetPresenter;
import com.zenlano.pc.constants.ViewTypes;

public class AddAccountPresenter extends PCBasePresenter {

    /**
     * Caps applied to the edit fields in setControlsMaxLength; both password fields share the
     * 30-character cap.
     */
    private final int MAX_LENGTH_SERVERCODE = 64;
    private final int MAX_LENGTH_USERNAME = 50;
    private final int MAX_LENGTH_SETUPCODE = 20;
    private final int MAX_LENGTH_PASSWORD = 30;
    /**
     * Both flags are fixed at construction; a managed server code only counts when a device API
     * key is also present, so mManagedServerCodeExists being true implies mDeviceApiKeyExists is
     * true.
     */
    private final boolean mDeviceApiKeyExists;
    private final boolean mManagedServerCodeExists;

     /**
      * Form state: seeded by the constructors, then overwritten with the checked field values by
      * validateInput, which the registration calls read afterwards.
      */
     private String _serverCode = null;
     private String _userName = null;
     private String _setupCode = null;
     private String _password = null;
     private String _appVersion = null;

    /**
     * controlIds to be used with the layout file  
      */
    public static final int SERVER_EDITTEXT     = 1;
    public static final int USERNAME_EDITTEXT   = 2;
    public static final int SETUP_CODE_EDITTEXT = 3;
    public static final int PASSWORD1_EDITTEXT  = 4;
    public static final int PASSWORD2_EDITTEXT  = 5;
    public static final int APP_VERSION         = 6;

    public static final int CANCEL_BUTTON       = 101;
    public static final int VALIDATE_BUTTON     = 102;
    public static final int SERVER_TEXT         = 103;
    public static final int SETUP_CODE_LABEL    = 104;
    public static final int PASSWORD_LABEL      = 105;

    /**
     * Starts with an empty form; commonConstruction may still fill in the server code when the
     * application manages one.
     */
    public AddAccountPresenter() {
        super();
        _appVersion = _system.Application().getProgramVersionWithEnvironment();
        mDeviceApiKeyExists = _system.Application().hasDeviceApiKey();
        mManagedServerCodeExists = mDeviceApiKeyExists && _system.Application().hasServerCode();
        commonConstruction(null, null, null);
    }

    /**
     * Prefills server and user name; both must be non-empty or IllegalArgumentException is thrown
     * naming the parameter. The flags are set first because commonConstruction reads
     * mManagedServerCodeExists.
     */
    public AddAccountPresenter(String serverCode, String userName) {
        super();
        _appVersion = _system.Application().getProgramVersionWithEnvironment();
        mDeviceApiKeyExists = _system.Application().hasDeviceApiKey();
        mManagedServerCodeExists = mDeviceApiKeyExists && _system.Application().hasServerCode();

        if (Utilities.isNullOrEmpty(serverCode)) {
            throw new IllegalArgumentException("serverCode");
        }

        if (Utilities.isNullOrEmpty(userName)) {
            throw new IllegalArgumentException("userName");
        }

        commonConstruction(serverCode, userName, null);
    }

    /**
     * A managed server code replaces whatever was passed in, so the server argument is ignored
     * when one exists; both constructors pass a null setup code.
     */
    private void commonConstruction(String serverCode, String userName, String setupCode) {
        if (mManagedServerCodeExists) {
            _serverCode = _system.Application().getServerCode();
        } else {
            _serverCode = serverCode;
        }

        _userName = userName;
        _setupCode = setupCode;
    }

    /**
     * this will set pre-defined max-length to corresponding control id
     */
    private void setControlsMaxLength() {
        _view.setMaxLength(SERVER_EDITTEXT,     MAX_LENGTH_SERVERCODE);
        _view.setMaxLength(USERNAME_EDITTEXT,   MAX_LENGTH_USERNAME);
        _view.setMaxLength(SETUP_CODE_EDITTEXT, MAX_LENGTH_SETUPCODE);
        _view.setMaxLength(PASSWORD1_EDITTEXT,  MAX_LENGTH_PASSWORD);
        _view.setMaxLength(PASSWORD2_EDITTEXT,  MAX_LENGTH_PASSWORD);
    }

    /**
     * Put value to controls
     */
    private void populateControls() {
        // The version text is always shown; in device API key mode the labels are changed to match
        // addNewUser using the setup code as a temporary password.
        _view.setText(APP_VERSION, _appVersion);

        if (mDeviceApiKeyExists) {
            _view.setText(SETUP_CODE_LABEL, ResourceString.TEMPORARY_PASSWORD_LABEL.toString());
            _view.setText(PASSWORD_LABEL, ResourceString.NEW_PASSWORD_LABEL.toString());
        }

        // With a managed code, the server is shown as read-only text and the edit field is hidden;
        // otherwise the prefilled code goes into the editable field. An empty server code leaves
        // both controls as the layout defines them.
        if (!Utilities.isNullOrEmpty(_serverCode)) {
            if (mManagedServerCodeExists) {
                _view.setVisible(SERVER_EDITTEXT, IBaseView.VisibilityType.GONE);
                _view.setVisible(SERVER_TEXT, IBaseView.VisibilityType.VISIBLE);
                _view.setText(SERVER_TEXT, _serverCode);
            } else {
                _view.setVisible(SERVER_EDITTEXT, IBaseView.VisibilityType.VISIBLE);
                _view.setVisible(SERVER_TEXT, IBaseView.VisibilityType.GONE);
                _view.setText(SERVER_EDITTEXT, _serverCode);
            }
        }

        // These are null checks only, so an empty string would still be written into the field.
        if (_userName != null) {
            _view.setText(USERNAME_EDITTEXT, _userName);
        }

        if (_setupCode != null) {
            _view.setText(SETUP_CODE_EDITTEXT, _setupCode);
        }
    }

    private void initializeControls() {
        setControlsMaxLength();
        populateControls();
    }

    @Override
    public void onCreated(IBaseView view) {
        super.onCreated(view);
        initializeControls();
    }

    @Override
    public boolean onButtonPressed(int controlId) {
        // Only Cancel and Validate are handled here, and both report true; any other id returns
        // the base presenter's result.
        switch (controlId) {
            case CANCEL_BUTTON:
                onCancelButtonPressed();
                return true;
            case VALIDATE_BUTTON:
                onValidateButtonPressed();
                return true;
            default:
                return super.onButtonPressed(controlId);
        }
    }

    @Override
    public void onBackRequested() {
        // Back behaves exactly like Cancel.
        onCancelButtonPressed();
    }

    public void onCancelButtonPressed()
    {
        // With at least one user set up, pending valet details are dropped and the screen closes.
        // With none, the user is asked to confirm quitting the application.
        if (AccountManagement.hasUsersSetup()) {
            Settings.ClearValetCacheInformation();
            _view.close();
        } else {
            Object choice = _view.showMessageBox(ResourceString.CONFIRM_EXITPOINTCARE.toString(),
                    new ResourceString[] { ResourceString.ACTION_QUIT, ResourceString.ACTION_CANCEL },
                    IBaseView.IconType.WARNING);
    
            // A null choice from a dismissed box is treated like Cancel, so the screen stays open.
            if (choice != null && choice == ResourceString.ACTION_QUIT) {
                BusinessApplication.getApplication().prepareApplicationForShutdown();
            }
        }
    }

    private boolean validateInput() {

        String serverCode = null;

        // A managed server code is taken from state because populateControls hides its edit field.
        if (mManagedServerCodeExists) {
            serverCode = _serverCode;
        } else {
            serverCode = _view.getEditText(SERVER_EDITTEXT);
        }

        String username   = _view.getEditText(USERNAME_EDITTEXT);
        String setupcode  = _view.getEditText(SETUP_CODE_EDITTEXT);
        String password1  = _view.getEditText(PASSWORD1_EDITTEXT);
        String password2  = _view.getEditText(PASSWORD2_EDITTEXT);

        // Checks run in field order and stop at the first failure, each showing one notification.
        // For example, a blank server plus a blank user name reports only the server.
        if (Utilities.isNullOrEmpty(serverCode)) {
            _view.showNotification(String.format(ResourceString.FIELD_CANT_BE_BLANK.toString(),
                                                 ResourceString.LOGIN_SERVER.toString()));
            return false;
        }

        if (Utilities.isNullOrEmpty(username)) {
            _view.showNotification(String.format(ResourceString.FIELD_CANT_BE_BLANK.toString(),
                                                 ResourceString.LOGIN_USERNAME.toString()));
            return false;
        }

        if (Utilities.isNullOrEmpty(setupcode)) {
            _view.showNotification(String.format(ResourceString.FIELD_CANT_BE_BLANK.toString(),
                                                 ResourceString.SetupCodeLabel.toString()));
            return false;
        }

        // Either password being blank gives the empty-password message before the comparison, so
        // the equals call below never sees a null password1.
        if (Utilities.isNullOrEmpty(password1) || Utilities.isNullOrEmpty(password2)) {
            _view.showNotification(ResourceString.PASSWORD_EMPTY);
            return false;
        }

        if (!password1.equals(password2)) {
            _view.showNotification(ResourceString.PASSWORD_MISMATCH);
            return false;
        }

        // State is updated only when every check passes, so after a failed validation the fields
        // keep their previous values.
        _serverCode = serverCode;
        _userName   = username;
        _setupCode  = setupcode;
        _password   = password1;

        return true;
     }

    @Override
    public void childFinished(IBasePresenter child) {
        // A valet child that ends with any result other than Save rolls back the cache details and
        // the host-cache flag set in onValidateButtonPressed; a Save from it leaves them in place.
        if (child instanceof PCValetPresenter) {
            if (child.getResultCode() != BasePresenter.ResultCodes.Save.Code)
            {
                Settings.ClearValetCacheInformation();
                Settings.VALET_CLEARFALCONHOSTCACHE.setValue("N");
            }
        } else {
            // For any other child, a Save result is passed up as this presenter's own Save, and
            // the screen closes.
            if (child.getResultCode() == BasePresenter.ResultCodes.Save.Code) {
                this.setResultCode(BasePresenter.ResultCodes.Save);
                _view.close();
            }
        }
    }

    private void onValidateButtonPressed() {

        if (!validateInput())
            return;

        // When the valet step is needed, no account is created here: server and user name go into
        // settings, the host-cache flag is set to Y, and a valet view is started whose outcome is
        // handled in childFinished.
        if (PCValetPresenter.NeedToRunValet(this, _serverCode)) {
            Settings.SetValetCacheInformation(_serverCode, _userName, true);
            Settings.VALET_CLEARFALCONHOSTCACHE.setValue("Y");
            _view.startView(ViewTypes.Valet, new PCValetPresenter(ValetUpdateThread.DownloadType.DOWNLOAD_APK, _serverCode, true));
        } else {

            // Pending valet details are dropped before the account is created directly; the view
            // closes only on success, so the form stays open after an error message.
            Settings.ClearValetCacheInformation();

            if (mDeviceApiKeyExists) {
                if (addNewUser(_serverCode, _userName, _setupCode, _system.Application().getDeviceApiKey(), _password)) {
                    _view.close();
                }
            } else {
                if (registerUser(_serverCode, _userName, _setupCode, _password)) {
                    _view.close();
                }
            }
        }
    }

    /**
     * Registers device and user in one call on a new session keyed by the account ID parsed from
     * the user name, then makes the session's agent the active user.
     */
    private boolean registerUser(String server, String username, String setupCode, String password) {

        boolean retVal = false;

        Integer accountID = Utilities.parseInt(username);

        PCFalconSession session = new PCFalconSession(accountID, null, null, server);
        try {
            // The progress indicator is closed in finally, so it is dismissed after success and
            // after FalconEndUserException alike; other exceptions propagate once it closes.
            _view.startWorkInProgress("Registering", "Registering device and user");
            session.registerDeviceAndUser(username, setupCode, password);
            AccountManagement.setActiveUser(_serverCode, _userName, session.getAgentID());
            // The force-change setting from the registration result is applied only when a result
            // object exists.
            if (null != session.getUserRegistrationResult()) {
                session.updatePasswordForceChangeSetting(session.getUserRegistrationResult().getPasswordForceChangeHeader());
            }

            retVal = true;
            this.setResultCode(BasePresenter.ResultCodes.Save);
        } catch (FalconEndUserException e) {
            // End-user errors are shown as their message and reported as false, which keeps the
            // form open.
            retVal=false;
            _view.showMessageBox(e.getMessage());
        } finally {
            _view.finishWorkInProgress();
        }

        return retVal;
    }

    /**
     * Follows the same sequence as registerUser, but the server call also carries the device API
     * key, and the setup code acts as the temporary password.
     */
    private boolean addNewUser(String server, String username, String setupCode, String deviceApiKey, String password) {

        boolean retVal = false;

        Integer accountID = Utilities.parseInt(username);

        PCFalconSession session = new PCFalconSession(accountID, null, null, server);
        try {
            _view.startWorkInProgress("New User", "Adding new user");
            session.addNewUser(username, setupCode, deviceApiKey, password);
            AccountManagement.setActiveUser(_serverCode, _userName, session.getAgentID());
            if (null != session.getAddNewUserResult()) {
                session.updatePasswordForceChangeSetting(session.getAddNewUserResult().getPasswordForceChangeHeader());
            }
            retVal = true;
            this.setResultCode(BasePresenter.ResultCodes.Save);
        } catch (FalconEndUserException e) {
            retVal = false;
            _view.showMessageBox(e.getMessage());
        } finally {
            _view.finishWorkInProgress();
        }

        return retVal;
    }
}
