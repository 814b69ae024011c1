/*
 * Runs the login screen: it picks or enters an agent, checks the password against stored keys,
 * opens the local database and prepares it, then moves on to the dashboard or patient list. The
 * constructor loads three parallel settings lists (server codes, account IDs, usernames), and
 * onCreated and onShow use them to choose between a text field, a single label or a drop-down. The
 * fields _server, _username and _accountID are shared working state. Drop-down picks, text edits
 * and onLoginOtherUser write them, and onClickLoginButton reloads them from Settings before it
 * checks credentials. After the credentials pass, the order is: open the database, switch users,
 * repair corruption, upgrade the schema, load per-account settings, then onLoginSuccessful and
 * startInitialPresenter. Any failure goes to onStartInitialPresenterFail, which routes to a
 * maintenance screen.
 */
package com.zenlano.pc.business.presenters.login;

import com.zenlano.android.pc.db.query.VisitClockQuery;
import com.zenlano.business.BasePresenter;
import com.zenlano.business.DatabaseFunctions;
import com.zenlano.business.PasswordPolicyBase;
import com.zenlano.business.SchemaManager;
import com.zenlano.business.presenters.RegistrationBasePresenter;
import com.zenlano.business.resources.LibraryResourceString;
import com.zenlano.core.DateUtils;
import com.zenlano.core.FileUtils;
import com.zenlano.core.KeyStorageMulti;
import com.zenlano.core.Logger;
import com.zenlano.core.NoTableException;
import com.zenlano.core.Utilities;
import com.zenlano.core.presenter.PresenterEngine;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IBasePresenter;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.interfaces.IBaseView.IconType;
import com.zenlano.interfaces.IBaseView.VisibilityType;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.interfaces.ISettings;
import com.zenlano.interfaces.IStorageAPI;
import com.zenlano.interfaces.ITableInfo;
import com.zenlano.interfaces.IUserCredentials;
import com.zenlano.interfaces.MobileException;
import com.zenlano.interfaces.exceptions.AbortException;
import com.zenlano.pc.business.BusinessApplication;
import com.zenlano.pc.business.ICD;
import com.zenlano.pc.business.NetworkStateHelper;
import com.zenlano.pc.business.PCDatabaseFunctions;
import com.zenlano.pc.business.PCFalconSession;
import com.zenlano.pc.business.PCSchemaManager;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.ResourceString;
import com.zenlano.pc.business.SchemaMigrations.AutomaticSchemaUpgradeHelper;
import com.zenlano.pc.business.Settings;
import com.zenlano.pc.business.VisitClockHelper;
import com.zenlano.pc.business.VisitTools;
import com.zenlano.pc.business.WoundImageHelper;
import com.zenlano.pc.business.presenters.MaintenanceMenuPresenter;
import com.zenlano.pc.business.presenters.PCBasePresenter;
import com.zenlano.pc.business.presenters.PCRegistrationPresenter;
import com.zenlano.pc.business.presenters.PatientListPresenter;
import com.zenlano.pc.business.presenters.RenewPresenter;
import com.zenlano.pc.business.presenters.ResetPasswordPresenter;
import com.zenlano.pc.business.presenters.SyncPresenter;
import com.zenlano.pc.business.presenters.WorkerDashboardPresenter;
import com.zenlano.pc.business.thirdpartyinterfaces.ThirdPartyDeviceIdInterface;
import com.zenlano.pc.constants.ViewTypes;
import com.zenlano.pc.constants.VisitClockEvent;
import com.zenlano.pc.constants.VisitStatus;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

import lib.core.crypto.LegacyDBKey;

public class LoginPresenter extends PCBasePresenter
{
    /**
     * Longest server code the server textbox accepts; onCreated applies it to
     * LOGIN_SERVER_TEXTBOX.
     */
    private final static int MAX_LENGTH_SERVER_CODE = 64;

    /**
     * Identifiers of view controls, used by the view to address elements and by onButtonPressed
     * and onTextEditChanged to tell events apart; the values in this group are all distinct.
     */
    public final static int LOGIN_BUTTON = 14;

    public static final int LOGIN_PASSWORD = 13;

    public final static int LOGIN_ACCOUNT_ID_DROPDOWN = 15;
    public final static int LOGIN_ACCOUNT_ID_SINGLE = 16;
    public final static int LOGIN_ACCOUNT_ID_TEXT = 21;
    public final static int LOGIN_OTHER_USER = 20;

    public final static int LOGIN_VERSION = 18;
    public final static int LOGIN_SERVER = 17;

    public final static int LOGIN_SERVER_TEXTBOX = 22;

    public final static int ADD_NEW_ACCOUNT = 19;

    private static boolean _startupValidationsPerformed = false;

    /**
     * Options menu item IDs, registered in setUpOptionsMenu and matched in onOptionsItemSelected.
     */
    private final static int LOGIN_MENU_PASSWORD = 1;
    private final static int LOGIN_MENU_LOST_PASSWORD = 2;
    private final static int LOGIN_MENU_ACCOUNT = 3;
    private final static int LOGIN_MENU_REGISTER_DEVICE = 4;

    /**
     * Nullable account ID of the agent being logged in; both null and 0 mean no agent is chosen,
     * as onClickLoginButton and validateSetupExistingUser check.
     */
    private Integer _accountID = null;
    private String _server = "";
    private String _username = "";
    /**
     * Set by onLoginSuccessful on specific failures (renew failure, out-of-date schema, diagnoses
     * update); onStartInitialPresenterFail shows it when it is not empty, otherwise a generic
     * message.
     */
    private String _loginErrorMessage = "";

    /**
     * Reset to true each time the restore prompt runs, and set to false only when the user
     * confirms erase twice; when false, onStartInitialPresenterFail skips its explanatory message
     * before opening maintenance.
     */
    private boolean _tellUserToRenewIfError = true;

    /**
     * Parallel lists: entry i of each describes one stored account, so the three must keep equal
     * length (reloadMultipleUserList enforces this).
     */
    private List<String> _serverCodeList;
    private List<String> _accountIDList;
    private List<String> _usernameList;

    /**
     * Cleared when the device clock check fails during login; onStartInitialPresenterFail then
     * returns early and leaves the user on the login screen.
     */
    private boolean _clockSettingIsOk = true;

    private final static int MAX_LENGTH_USERNAME = 50;

    private final LoginModel mLoginModel;

    /**
     * Sentinel position meaning no user is selected in the stored lists.
     */
    private final static int NO_USER = -1;

    /**
     * Index of the active user in the three parallel lists; it is also the drop-down's selected
     * position and drop-down item ID.
     */
    private int _currentUserPositionInList = NO_USER;

    /**
     * The user lists are loaded here so that they already exist when onCreated fills the view.
     */
    public LoginPresenter(final LoginModel loginModel) {
        mLoginModel = loginModel;
        loadMultipleUserList();
    }

    @Override
    public void onCreated(final IBaseView view)
    {
        // The user controls are laid out before onShow fills in values; the password field is
        // capped at 16 characters.
        populateMultipleUsersDropDown();
        _view.setMaxLength(LOGIN_PASSWORD, 16);
        _view.setMaxLength(LOGIN_ACCOUNT_ID_TEXT, MAX_LENGTH_USERNAME);
        _view.setMaxLength(LOGIN_SERVER_TEXTBOX, MAX_LENGTH_SERVER_CODE);

        performStartupValidations();

        this.onShow();

        // Converts the per-application memory limit from bytes to whole megabytes, e.g. 16777216
        // bytes gives 16 and triggers the warning; 0 or negative is treated as unknown and
        // skipped.
        final int maxMemoryMB = (int) (_system.Memory().getPerApplicationMemoryLimit() / (1024 * 1024));
        if (maxMemoryMB > 0 && maxMemoryMB < 24)
            _view.showMessageBox("This device may not be able to run Pointcare reliably due to low memory.", IBaseView.IconType.WARNING);
    }

    /**
     * Chooses one of three layouts by number of stored users: none shows the free-text account
     * field, one shows a fixed label, and two or more show the drop-down. The add-account and
     * other-user buttons appear only with a device API key, and the other-user button is hidden
     * again when no users are stored.
     */
    private void populateMultipleUsersDropDown()
    {
        if (mLoginModel.getHasDeviceApiKey()) {
            _view.setVisible(ADD_NEW_ACCOUNT, VisibilityType.VISIBLE);
            _view.setVisible(LOGIN_OTHER_USER, VisibilityType.VISIBLE);
            _view.setText(LOGIN_SERVER, _server);

            // Without a managed server code the server is shown as a read-only label here;
            // setupExistingUserFields swaps it for the editable textbox.
            if (!mLoginModel.getHasManagedServerCode()) {
                _view.setVisible(LOGIN_SERVER, VisibilityType.VISIBLE);
                _view.setVisible(LOGIN_SERVER_TEXTBOX, VisibilityType.GONE);
            }
        }
        if (_usernameList == null || _usernameList.isEmpty()) {
            _view.setVisible(LOGIN_ACCOUNT_ID_DROPDOWN, VisibilityType.GONE);
            _view.setVisible(LOGIN_ACCOUNT_ID_SINGLE, VisibilityType.GONE);
            _view.setVisible(LOGIN_OTHER_USER, VisibilityType.GONE);
            _view.setVisible(LOGIN_ACCOUNT_ID_TEXT, VisibilityType.VISIBLE);
        }
        else if(_usernameList.size()==1) {
            _view.setVisible(LOGIN_ACCOUNT_ID_DROPDOWN, VisibilityType.GONE);
            _view.setVisible(LOGIN_ACCOUNT_ID_SINGLE, VisibilityType.VISIBLE);
            _view.setVisible(LOGIN_ACCOUNT_ID_TEXT, VisibilityType.GONE);

            final String userName = _usernameList.get(0); // only one user, so we know which to select
            _view.setText(LOGIN_ACCOUNT_ID_SINGLE, userName);
        }
        else {
            _view.setVisible(LOGIN_ACCOUNT_ID_DROPDOWN, VisibilityType.VISIBLE);
            _view.setVisible(LOGIN_ACCOUNT_ID_SINGLE, VisibilityType.GONE);
            _view.setVisible(LOGIN_ACCOUNT_ID_TEXT, VisibilityType.GONE);
            // The selected position may be NO_USER (-1) when the active user was not matched in
            // the list.
            _view.setDropDownListItems(LOGIN_ACCOUNT_ID_DROPDOWN, _usernameList, _currentUserPositionInList, /*showAddAccount is */true);
        }
    }

    private void loadMultipleUserList()
    {
        reloadMultipleUserList();
    }

    /**
     * Finds the active user's position, adding it to the stored lists if it is missing, then
     * splits the three settings into lists. If their lengths differ, every account is reset and
     * the method calls itself again, repeating until the three lists agree.
     */
    private void reloadMultipleUserList()
    {
        _currentUserPositionInList = AccountManagement.findCurrentUserInListAndAddIfMissing();
        _serverCodeList = AccountManagement.getHaystackAsList(Settings.SERVER_CODE_ARRAY.getValue());
        _accountIDList = AccountManagement.getHaystackAsList(Settings.ACCOUNT_ID_ARRAY.getValue());
        _usernameList = AccountManagement.getHaystackAsList(Settings.USERNAME_ARRAY.getValue());

        // A length mismatch means entries no longer line up by index, e.g. 3 servers, 3 accounts
        // and 2 usernames; the contents are logged before the reset.
        if(_serverCodeList.size() != _accountIDList.size()
                || _accountIDList.size() != _usernameList.size()) {
            Logger.error(logTag(), "Server/Account/Username list corruption");
            Logger.info(logTag(), "Servers: " + Utilities.join(_serverCodeList));
            Logger.info(logTag(), "Accounts: " + Utilities.join(_accountIDList));
            Logger.info(logTag(), "Usernames: " + Utilities.join(_usernameList));

            // Now delete the current persisted data and its associated accounts
            AccountManagement.resetAllAccounts();
            reloadMultipleUserList();
        }
    }


    @Override
    public void onDropDownItemSelected(final int itemId,
                                       final int index,
                                       final String currentSelection,
                                       final long dropDownValue) {
        // itemId is used as the list position (not index); picking the already active user returns
        // early so fields the user typed are not cleared.
        if (itemId == _currentUserPositionInList)
            return;
        _currentUserPositionInList = itemId;

        // The three lists are read at the same index, which relies on the parallel-list invariant;
        // onShow then reloads the fields from the settings this call changes.
        AccountManagement.setActiveUser(_serverCodeList.get(itemId),
                _usernameList.get(itemId),
                _accountIDList.get(itemId));
        onShow();
        onUserChanged();
    }

    /**
     * Clears typed server, account and password so one user's entries do not carry over to
     * another.
     */
    private void onUserChanged() {
        _view.setText(LOGIN_SERVER_TEXTBOX, "");
        _view.setText(LOGIN_ACCOUNT_ID_TEXT, "");
        _view.setText(LOGIN_PASSWORD, "");
    }

    private void setUpOptionsMenu()
    {
        _view.setupMenuItem(0, LOGIN_MENU_PASSWORD, 0,
                ResourceString.MENU_CHANGE_PASSWORD.toString(), -1);
        _view.setupMenuItem(0, LOGIN_MENU_LOST_PASSWORD, 0,
                LibraryResourceString.MENU_RESET_PASSWORD.toString(), -1);
        _view.setupMenuItem(0, LOGIN_MENU_ACCOUNT, 0,
                ResourceString.MENU_MANAGE_ACCOUNTS.toString(), -1);
        // The register option is offered only when the device has no API key.
        if(!mLoginModel.getHasDeviceApiKey())
        {
            _view.setupMenuItem(0, LOGIN_MENU_REGISTER_DEVICE, 0,
                LibraryResourceString.MENU_REGISTER.toString(), -1);
        }
    }

    private void onShow()
    {
        // Loads the active user from Settings; the server falls back to the application server
        // code when a device API key exists and no server is stored (null or empty).
        _username = Settings.USERNAME.getValue();

        if( mLoginModel.getHasDeviceApiKey() &&
            (Settings.SERVER_CODE.getValue() == null || Settings.SERVER_CODE.getValue().isEmpty())) {
            _server = _system.Application().getServerCode();
        }
        else {
            _server = Settings.SERVER_CODE.getValue();
        }

        _accountID = Settings.ACCOUNT_ID.getValueAsInt();

        _view.setText(LOGIN_SERVER, _server);

        final String progVersion = _system.Application().getProgramVersionWithEnvironment();
        _view.setText(LOGIN_VERSION, Utilities.isNullOrEmpty(progVersion) ? "" : progVersion);

        // When the add-account screen is due, a device with an API key switches this screen to
        // typed server/account entry; otherwise the add-account view is opened.
        if(showAddAccountScreen()) {
            if(mLoginModel.getHasDeviceApiKey()) {
                setupExistingUserFields();
            }
            else {
                startAddAccount();
            }
        }
    }

    /**
     * True when the valet setting asks for registration, or when username or server is missing and
     * no stored users exist. Example: username "ann", server "" and an empty list gives true; the
     * same with one stored user gives false.
     */
    private boolean showAddAccountScreen()
    {
        // If the default value for showing the registration is set...
        if(Settings.VALET_SHOWREGISTERUSER.getValueAsBoolean())
            return true;

        // No current user or server, and no list with at least 1 value...
        if((Utilities.isNullOrEmpty(_username) || Utilities.isNullOrEmpty(_server))
                && (_usernameList == null || _usernameList.isEmpty()))
            return true;

        return false;
    }

    @Override
    public void childFinished(final IBasePresenter child) {
        // Maintenance and, while setting up an existing user, renew children share one outcome: on
        // Save either clear the password after a change or retry the login; any other result
        // closes the screen and shuts down.
        if(child instanceof MaintenanceMenuPresenter
                || (mLoginModel.needToSetupExistingUser()
                && child instanceof RenewPresenter))
        {
            if (child.getResultCode() == BasePresenter.ResultCodes.Save.Code)
            {
                // A password change leaves the user on this screen with an empty field so they log
                // in again with the new password; the flag is cleared so it fires once.
                if (PasswordPolicyBase.getPasswordChanged())
                {
                    _view.setText(LOGIN_PASSWORD, "");
                    PasswordPolicyBase.setPasswordChanged(false);
                    return;
                }
                else {
                    // Retries the post-login steps with the agent already in _pcstate; a true
                    // result means another screen took over.
                    if (onLoginSuccessful(_pcstate.Agent.getAgentID())) {
                        return;
                    }
                }
            }

            _view.close();
            BusinessApplication.getApplication().prepareApplicationForShutdown();
        }
        else if (child instanceof ManageAccountsPresenter
                || child instanceof AddAccountPresenter
                || child instanceof RegistrationBasePresenter)
        {
            // Any successful account add, switch or registration rebuilds the screen from the
            // updated stored lists.
            if (child.getResultCode() == BasePresenter.ResultCodes.Save.Code)
            {
                setupAfterAccountChange();
            }
        }
        else if (child instanceof SyncPresenter)
        {
            // A saved sync continues to the initial presenter; a failed sync shows the error and
            // opens maintenance with the argument 4.
            if (child.getResultCode() == BasePresenter.ResultCodes.Save.Code)
                startInitialPresenter();
            else
            {
                _view.showMessageBox(ResourceString.MX_LoginProblemRequiresMaint.toString(), IconType.ERROR);

                // apparently we failed, put them in the inquiry tab to see the error
                final MaintenanceMenuPresenter maint = new MaintenanceMenuPresenter(_pcstate, true, 4);

                _view.startView(ViewTypes.MaintenanceDatabase, maint);
            }
        }
    }


    /**
     * Leaves the existing-user entry mode and rebuilds everything. The lists must be reloaded
     * before the drop-down is filled, and onShow runs before the fields are cleared.
     */
    private void setupAfterAccountChange()
    {
        mLoginModel.setSetupExistingUser(false);
        reloadMultipleUserList();
        populateMultipleUsersDropDown();
        onShow();
        onUserChanged();
    }

    @Override
    public void onIMEAction(final int viewID, final String text)
    {
        // The keyboard's action key in any field acts as the login button, whatever the field or
        // text.
        onClickLoginButton();
    }

    @Override
    public boolean onButtonPressed(final int buttonID) {
        switch (buttonID) {
            case LOGIN_BUTTON:
                onClickLoginButton();
                return true;
            case LOGIN_OTHER_USER:
                onLoginOtherUser();
                return true;
            case ADD_NEW_ACCOUNT:
                // Opens add-account with no prefilled values; childFinished refreshes the screen
                // if it saves.
                _view.startView(ViewTypes.LoginAddAccount, new AddAccountPresenter());
                return true;
            default:
                return super.onButtonPressed(buttonID);
        }
    }

    @Override
    public boolean onOptionsItemSelected(final int itemID) {
        switch(itemID)
        {
            case LOGIN_MENU_PASSWORD:
                startChangePassword(ChangePasswordPresenter.Mode.NORMAL);
                return true;
            case LOGIN_MENU_LOST_PASSWORD:
                startMenuResetPassword();
                return true;
            case LOGIN_MENU_ACCOUNT:
                startSwitchAccount();
                return true;
            case LOGIN_MENU_REGISTER_DEVICE:
                startRegistration();
                return true;
            default:
                return super.onOptionsItemSelected(itemID);
        }
    }

    /**
     * Switches to typing a user: account and username are nulled so that onTextEditChanged
     * supplies them, and the server defaults to the application's server code.
     */
    private void onLoginOtherUser() {
        _server = _system.Application().getServerCode();
        _accountID = null;
        _username = null;

        onUserChanged();
        setupExistingUserFields();
    }

    @Override
    public boolean onTextEditChanged(final int textID, final String text)
    {
        // The one account text field supplies both values: "1234" becomes the username and,
        // parsed, the account ID.
        if(textID == LOGIN_ACCOUNT_ID_TEXT)
        {
            _accountID = Utilities.parseInt(text);
            _username = text;
            return true;
        }
        else if(textID == LOGIN_SERVER_TEXTBOX ) {
            _server = text;
            return true;
        }
        else
            return super.onTextEditChanged(textID, text);
    }

    private void onClickLoginButton()
    {
        // The password is read from the view here and again by startInitialPresenter for the
        // compliance check, so the field must still hold it until then.
        final String password = _view.getEditText(LOGIN_PASSWORD);

        // When entering an existing user, local checks come first, then server verification; on
        // success verifyExistingUser makes that user active in Settings.
        if(mLoginModel.needToSetupExistingUser()) {
            if(!validateSetupExistingUser(password))
                return;
            if(!verifyExistingUser(password))
                return;
        }

        // The working fields are replaced by the stored active user, so typed values take effect
        // only through the verification above.
        _server = Settings.SERVER_CODE.getValue();
        _username = Settings.USERNAME.getValue();
        _accountID = Settings.ACCOUNT_ID.getValueAsInt();

        // The policy receives the view and a forced change-password presenter to use when it
        // enforces lockout or password rules.
        final PasswordPolicy policy = new PasswordPolicy(BusinessApplication.getApplication().getSettings(),
                                                         _view,
                                                         ViewTypes.LoginChangePassword,
                                                         new ChangePasswordPresenter(ChangePasswordPresenter.Mode.FORCE_CHANGE));

        if (isLockedOut(policy))
            return;

        // The previous login's server and account decide below whether the database must be
        // switched to another user.
        final String lastServer = Settings.LAST_SERVER.getValue();
        final Integer lastAccountID = Settings.LAST_ACCOUNTID.getValueAsInt();

        // A null or 0 account means no agent is chosen; the branch at the end picks a prompt
        // instead.
        if (_accountID != null && _accountID != 0)
        {
            if (password.length() < 1)
            {
                _view.showNotification(ResourceString.PASSWORD_EMPTY.toString());
                return;
            }
            else
            {
                // Called here because we need the userid/login id first, then we can decrypt the server side key
                final String dbPassword = LegacyDBKey.getLegacyDBPassword(_server, _accountID);

                // A null result means the stored keys rejected this combination of server, user,
                // account and password.
                final IUserCredentials credentials = KeyStorageMulti.accountIsValid(_server, _username, _accountID, password, dbPassword, _system.Application().hasDeviceApiKey());
                if (credentials == null)
                {
                    // Key storage that exists but has no key for this server and account needs
                    // re-registration through reset password; any other rejection counts as a
                    // wrong password against the policy.
                    if (KeyStorageMulti.exists() &&
                            !KeyStorageMulti.containsAnyKey(_server, _accountID))
                    {
                        _view.showNotification("You must re-register this user to continue.");
                        startMenuResetPassword();
                    }
                    else
                        handleWrongPassword(policy);

                    return;
                }
                else
                {
                    try
                    {
                        // A logging key that is missing or has no comma is replaced with a new one
                        // and saved; logging then starts with the stored value.
                        String key = Settings.LOGGING_KEY.getValue();
                        if (key == null || !key.contains(","))
                        {
                            key = Logger.getLoggerKey();
                            Settings.LOGGING_KEY.setValue(key);
                        }
                        Logger.startLogging(Settings.LOGGING_KEY.getValue());

                        final String appSQLitePath = BusinessApplication.getApplication().getDatabasePath();
                        // No database file means no local visits, so any recorded unsynced-data
                        // state is cleared.
                        if (!FileUtils.fileExists(appSQLitePath))
                        {
                            AccountManagement.clearUnsyncedDataState();
                        }

                        // Login successful...
                        _system.RunningApplication().setUserCredentialCache(credentials);

                        // Credentials are cached before the database object is fetched; _db is
                        // also set because switchUsers, schema upgrade and later queries read that
                        // field. The progress indicator closes in finally even if open throws.
                        IDatabase database = BusinessApplication.getApplication().getDatabase();
                        _db = database;
                        _view.startWorkInProgress("Login", "Opening database.");
                        try
                        {
                            database.open(BusinessApplication.getApplication().getDBPassword());
                        }
                        finally
                        {
                            _view.finishWorkInProgress();
                        }

                        // If the user differs from the last one that logged in, then switch users
                        if (!_server.equals(lastServer) || !_accountID.equals(lastAccountID))
                        {
                            // if this is the first user ever then we have no previous user to switch
                            if (_usernameList != null && !_usernameList.isEmpty() && lastAccountID.intValue() != 0)
                            {
                                // Skipped for the first user ever (empty list or last account ID
                                // 0). The in-place backup flag is whether the stored list contains
                                // the last account ID as text.
                                switchUsers(/*performInplaceBackup:*/_usernameList.contains(lastAccountID.toString()));
                            }
                        }

                        // Check the database for corruption...
                        if(!database.isValid()) {
                            // On corruption the user may restore a backup; cancelling throws
                            // AbortException, caught below to end the login quietly. Unsynced
                            // state is then cleared, and if the database is still invalid it is
                            // deleted and a new one is opened.
                            askIfUserWouldLikeToRestore();
                            AccountManagement.clearUnsyncedDataState();

                            // Check the now "fresh" database for corruption...
                            if(!checkDatabaseAndDeleteIfInvalid(database)) {
                                // Ok, we either automatically apply the backup or get a fresh DB.
                                // so let's reset the database object.  it may be garbage at this point
                                database = BusinessApplication.getApplication().getDatabase();
                                database.open(BusinessApplication.getApplication().getDBPassword());
                            }
                        }

                        // This indicator is closed by the outer finally, whichever way the block
                        // ends.
                        _view.startWorkInProgress("Starting PointCare");
                        // The schema is upgraded before unsynced data is counted and account
                        // settings are loaded, since both read tables.
                        final SchemaManager manager = new PCSchemaManager(_db);
                        manager.upgradeDatabaseSchemaIfNeeded();
                        AccountManagement.calculateIfThereIsUnsyncedData(database);

                        // RESTORE USER SETTINGS PER ACCOUNT DATA FROM THE DATABASE ONTO THE LEGACY SETTINGS TABLE
                        AccountManagement.loadCurrentUserSettings();

                        // A new state object is made for this login; onLoginSuccessful and
                        // onStartInitialPresenterFail both use it.
                        _pcstate = new PCState();

                        final HashMap<String,String> info = new HashMap<String,String>();
                        info.put("Server", _server);
                        info.put("User", _username);
                        info.put("WorkerID", Integer.toString(_accountID));
                        Logger.info(logTag(), "Successful Login", info);

                        // If the program version has changed, nullify the falcon server address
                        // to allow for one-time reset of falcon URL to a server code sensitive URL
                        final String currentProgVersion = _system.Application().getProgramVersionWithEnvironment();
                        // Example: stored version "A", current "B" clears the cached server
                        // address and then stores "B"; a null current version always clears it.
                        if (currentProgVersion == null || !currentProgVersion.equals(Settings.LAST_PROGRAMVERSION.getValue()))
                        {
                            final String log = "Falcon server url reset. Previous version used for this agent was '" + Settings.LAST_PROGRAMVERSION.getValue() + "'";
                            Logger.info(logTag(), log);
                            Settings.FALCON_SERVER.setValue(null);
                        }
                        Settings.LAST_PROGRAMVERSION.setValue(currentProgVersion);

                        // If this valet setting was set, clear the cached falcon server
                        if (Settings.VALET_CLEARFALCONHOSTCACHE.getValueAsBoolean())
                            Settings.FALCON_SERVER.setValue(null);

                        // True means another screen was started; false falls through to
                        // onStartInitialPresenterFail below.
                        if (onLoginSuccessful(_accountID))
                        {
                            _pcstate.Agent.setAgentID(_accountID);
                            return;
                        }
                    }
                    catch (final AbortException e)
                    {
                        // the user cancelled the restore prompt
                        return;
                    }
                    catch (final IOException e)
                    {
                        // I/O, missing-table and other failures are logged and fall through to the
                        // failure routing; only AbortException ends without it.
                        Logger.wtf(logTag(), e);
                    }
                    catch (final NoTableException e)
                    {
                        Logger.info(logTag(), e.getMessage());
                    }
                    catch (final Exception e)
                    {
                        Logger.wtf(logTag(), e);
                    }
                    finally
                    {
                        _view.finishWorkInProgress();
                    }
                }

                // Reached when onLoginSuccessful returns false or an exception other than
                // AbortException was caught.
                onStartInitialPresenterFail();
            }
        }
        else
        {
            // The prompt depends on whether stored agents exist to choose from.
            if(_usernameList != null && !_usernameList.isEmpty()) {
                _view.showMessageBox("Please select an agent to continue");
            }
            else {
                _view.showMessageBox("Please setup a new agent to continue");
            }
        }
    }


    /**
     * In locked mode the password field is disabled and the button reads Refresh. Otherwise both
     * are restored, which undoes an earlier lockout display when the button is pressed after the
     * lockout ends.
     */
    private boolean isLockedOut(PasswordPolicy policy)
    {
        if (policy.isInLockedMode())
        {
            // The lockout duration in minutes is taken as an int and then printed as a long.
            final String msg = "The maximum number of failed attempts allowed has been reached. The application has been locked out for " + (long) policy.getLockoutDuration().intValue() + " minutes.";
            _view.showNotification(msg);
            _view.setEnabled(LOGIN_PASSWORD, false);
            _view.setText(LOGIN_PASSWORD, "");
            _view.setText(LOGIN_BUTTON, ResourceString.ACTION_REFRESH.toString());
            return true;
        }

        _view.setEnabled(LOGIN_PASSWORD, true);
        _view.setText(LOGIN_BUTTON, ResourceString.ACTION_LOGIN.toString());
        return false;
    }

    private void handleWrongPassword(PasswordPolicy policy)
    {
        // The policy records the failed attempt and returns the action to take; lockout and no
        // action both show only the wrong-password note.
        switch (policy.logInvalidAttempts())
        {
            case WipeData:
                //Wiping application data
                wipeDataForUserLockout();
                break;
            case Nothing:
            case Lockout:
                //show error message - password is incorrect
                _view.showNotification(ResourceString.PASSWORD_CURRENT_INCORRECT.toString());
                break;
            case WarnLastChanceBeforeWipe:
                _view.showMessageBox(LibraryResourceString.Password_HardLockoutWarning.toString(), IconType.WARNING);
                break;
        }
    }

    /**
     * Order: mark the current user deleted, wipe that stored user's data, pick another active
     * user, then show the message, close and shut down.
     */
    private void wipeDataForUserLockout()
    {
        BusinessApplication.getApplication().setCurrentUserIsDeleted(true);
        BusinessApplication.getApplication().wipeApplicationDataForUser(Settings.SERVER_CODE.getValue(), Settings.USERNAME.getValue(), Settings.ACCOUNT_ID.getValue());
        BusinessApplication.getApplication().setActiveUserAfterCurrentUserIsDeleted();
        _view.showMessageBox(LibraryResourceString.Password_HardLockoutApplicationWipe.toString(), IconType.WARNING);
        _view.close();
        BusinessApplication.getApplication().prepareApplicationForShutdown();
    }

    private void switchUsers(boolean performInplaceBackup)
    {
        // The backup path is computed once, before any backup step, and reused for the restore
        // check below.
        final String backupInplaceDBFilePath = DatabaseFunctions.getDBStore(_system.Storage().getRecommendedStorageLocationFor(IStorageAPI.DataType.MAINDATABASEBACKUP), PCDatabaseFunctions.getInplaceBackupFilename_CurrentAgent());
        final String dbFilePath = BusinessApplication.getApplication().getDatabasePath();
        _view.startWorkInProgress("Please wait", "Switching users");
        final PCDatabaseFunctions pcdb = new PCDatabaseFunctions(this, _db, _system, BusinessApplication.getApplication().getSettings());
        // The outgoing database is backed up in place only when asked and when its file is
        // readable.
        if(performInplaceBackup && FileUtils.fileExistsAndIsReadable(dbFilePath))
            pcdb.performInplaceBackupDB();
        _view.finishWorkInProgress();

        // Does a backup for the new user exist...
        if(FileUtils.fileExistsAndIsReadable(backupInplaceDBFilePath))
        {
            boolean success = false;
            _view.startWorkInProgress("Please wait", "Switching users");
            try
            {
                success = pcdb.performInplaceRestoreDB();
            }
            finally
            {
                _view.finishWorkInProgress();
            }

            if(success)
                _view.showNotification("Switching users was successful.");
            else
                _view.showMessageBox("Failed to switch users.", IconType.ERROR);
        }
    }

    private boolean hasUnsyncedData()
    {
        // True if either the per-account setting or the global setting marks unsynced visits.
        return BusinessApplication.getApplication().getSettings().getValueAsBoolean("HasUnsynchedVisit", ISettings.SettingType.CONFIGPERACCOUNT) || Settings.HASUNSYNCEDVISIT.getValueAsBoolean();
    }

    private boolean hasLegacyDB()
    {
        // True if either the legacy database or its in-place backup is readable.
        final boolean lastDBExists = FileUtils.fileExistsAndIsReadable(BusinessApplication.getApplication().getLegacyDatabasePath());
        final boolean legacyBackupDBExists = FileUtils.fileExistsAndIsReadable(DatabaseFunctions.getDBStore(_system.Storage().getRecommendedStorageLocationFor(IStorageAPI.DataType.MAINDATABASEBACKUP),
                PCDatabaseFunctions.getLegacyInplaceBackupFilename_CurrentAgent()));
        return lastDBExists || legacyBackupDBExists;
    }

    /**
     * @return Whether or not login proceeded to a new screen and sync
     */
    private boolean onLoginSuccessful(final int agentid)
    {
        // The clock flag is reset on each attempt, and settings reload so the per-account values
        // loaded during login take effect.
        _clockSettingIsOk = true;
        Settings.reloadSettings();

        // Deletes/cleans up data of every agent that is currently locked out
        BusinessApplication.getApplication().wipeApplicationDataForInactiveUsers();

        if(!Utilities.isNullOrEmpty(BusinessApplication.getApplication().getInactiveUsersMessage()))
        {
            final ResourceString[] options = {ResourceString.ACTION_DISMISS};
            final ResourceString option = _view.showMessageBox(BusinessApplication.getApplication().getInactiveUsersMessage(),
                    options, IconType.WARNING);

            // If the inactive-users notice is dismissed and the current user was among those
            // wiped, the app shuts down and login counts as not proceeding.
            if(option == ResourceString.ACTION_DISMISS && BusinessApplication.getApplication().getCurrentUserIsDeleted())
            {
                _view.close();
                BusinessApplication.getApplication().prepareApplicationForShutdown(false);
                return false;
            }
        }

        // A null database or any error while reading it gives false, so the caller routes to
        // maintenance.
        final IDatabase db;
        try
        {
            db = BusinessApplication.getApplication().getDatabase();
            if (db == null)
                return false;

            Logger.info("DB", "DB version=" + db.version());

            // Unless the setting enforces them, check constraints are turned off on this
            // connection.
            if(!Settings.ENFORCE_SQLITE_CHECK_CONSTRAINTS.getValueAsBoolean())
            {
                db.disableCheckConstraints();
            }
        }
        catch (final Exception e1)
        {
            Logger.error(logTag(), e1);
            return false;
        }

        // Attach the ICD database to our main
        ICD.attachICDDatabase(db);

        // A recorded renew failure stops login and leaves a message for
        // onStartInitialPresenterFail.
        if (Settings.DB_RENEWFAILURE.getValueAsBoolean())
        {
            _loginErrorMessage = ResourceString.MX_RenewFailureDesc.toString();
            return false;
        }

        final String deviceUTCTimeZoneID = TimeZone.getDefault().getID();
        final String tzLog = "Device default time zone: " + deviceUTCTimeZoneID;
        Logger.info("TZ", tzLog);
        // The application time zone comes from the database setting; the device zone is only
        // logged.
        DateUtils.setApplicationTimeZone(Settings.DB_TIME_ZONE.getValue());

        // Check that our DB is up to date or not...
        if (PCSchemaManager.getDatabaseUpToDateError(_db) != null)
        {
            // The error text is fetched a second time to store it; a non-null value means the
            // schema is behind.
            _loginErrorMessage = PCSchemaManager.getDatabaseUpToDateError(_db);
            return false;
        }

        _pcstate.Agent.setAgentID(agentid);

        // The check-in service starts with the last check-in time and interval from settings.
        BusinessApplication.getApplication().startCheckInService(_server, Settings.CONFIG_LAST_CHECK_IN.getValueAsLong(), Settings.CONFIG_CHECKIN_INTERVAL.getValueAsInt());

        // A wrong clock does not stop login; it only keeps a later failure from leaving this
        // screen.
        if(!VisitClockHelper.isClockSettingCorrect())
        {
            _clockSettingIsOk = false;
            _view.showMessageBox("This device's clock is incorrect.  Please correct it before proceeding, otherwise documentation may be inaccurate.", IconType.ERROR);
        }

        checkForDuplicateIndex();

        try
        {
            // Recovery errors stop login here; checkIfVisitRecoveryIsNeeded rolls back its own
            // transaction first.
            checkIfVisitRecoveryIsNeeded(db);
        }
        catch (final Exception e)
        {
            Logger.error(logTag(), e);
            return false;
        }

        if(Settings.THIRD_PARTY_DEVICE_TRACKING.getValueAsBoolean())
            new ThirdPartyDeviceIdInterface(_pcstate, _system, this).writeInterfaceINIFile();

        // A pending diagnoses update stops login; stale wound images are cleaned only when none is
        // needed.
        if(ICD.isUpdateNeeded())
        {
            _loginErrorMessage = ResourceString.MX_DiagnosesUpdateRequired.toString();
            return false;
        }
        else {
            // Clean up "old" wound images
            WoundImageHelper.cleanupStaleFiles(getApplication().getSystem().Storage());
        }

        return startInitialPresenter();
    }

    /**
     * Forces a password change or schema refresh if needed, otherwise starts the dashboard or patient list presenter
     * @return true if a presenter was started successfully, otherwise false
     */
    private boolean startInitialPresenter() {
        // check to see if the user needs to change the password before we take them anywhere...
        final String password = _view.getEditText(LOGIN_PASSWORD);
        // A fresh policy clears the failed-attempt count after the successful login. A
        // non-compliant password clears the field and forces a change; returning true counts as
        // having started a screen.
        final PasswordPolicy policy = new PasswordPolicy(BusinessApplication.getApplication().getSettings());
        policy.resetCurrentAttempts();
        if (!policy.isPasswordCompliant(password, /*isForceChange*/false) )
        {
            _view.setText(LOGIN_PASSWORD, "");
            _view.showMessageBox(policy.getErrorMessage(), IconType.ERROR);
            startChangePassword(ChangePasswordPresenter.Mode.FORCE_CHANGE);
            return true;
        }

        final AutomaticSchemaUpgradeHelper schemaHelper = new AutomaticSchemaUpgradeHelper(_db, _pcstate);
        // A forced sync refresh takes over navigation, so the dashboard is not started from here.
        if (schemaHelper.needsForcedSyncRefresh())
        {
            schemaHelper.ScanAndAutoUpgradeSchemaChanges(_view);
            return true;
        }
        else
        {
            // Recreate the indexes if the form questions key index is missing
            final IQueryResult q = _db.execRawQuery("PRAGMA index_info(XPKFormQuestions)");
            final boolean needsRecreatedIndexes = !q.hasRows();
            q.close();
            if (needsRecreatedIndexes)
            {
                try
                {
                    _view.startWorkInProgress("Indexing", ResourceString.MX_IndexingInprogress.toString());
                    // Indexes are rebuilt on the main database and, if attached, the ICD database;
                    // errors are only logged and the indexer's progress closes in finally.
                    final SchemaManager sm = new PCSchemaManager(_db, BusinessApplication.getApplication().getSchema());
                    sm.recreateIndexes(/*ignoreErrors*/null, _db, /*isScanICD*/true);

                    // also upgrade the ICD db
                    final IDatabase icdDb = ICD.getICD();
                    if (icdDb != null)
                    {
                        sm.recreateIndexes(/*ignoreErrors*/null, icdDb, /*isScanICD*/false);
                    }
                }
                catch(final Exception ex)
                {
                    Logger.error(this.getClass().getSimpleName(), ex);
                }
                finally
                {
                    _view.finishWorkInProgress();
                }
            }
        }

        return startDashboardOrPatientListPresenter();
    }

    /**
     * The setting chooses dashboard or patient list. A presenter that is not valid is removed from
     * PresenterEngine by hash code and false is returned; a runtime error also gives false. On
     * success the login view closes.
     */
    private boolean startDashboardOrPatientListPresenter()
    {
        // We check whether the agent has the new dashboard enabled or disabled.
        // If the new user dashboard is enabled we try to start the dashboard presenter
        try {
            if (Settings.ENABLEWORKERDASHBOARD.getValueAsBoolean()) {
                final WorkerDashboardPresenter dashboardPresenter = new WorkerDashboardPresenter(_pcstate);
                // The dashboard path closes the progress indicator before the validity check; the
                // patient-list path leaves it open.
                _view.finishWorkInProgress();

                if (dashboardPresenter.isValid()) {
                    _view.startView(ViewTypes.Dashboard, dashboardPresenter);
                    _view.close();
                    return true;
                }
                else {
                    // If the dashboardPresenter isn't valid, make sure to remove it from the PresenterEngine.
                    PresenterEngine.removePresenter(dashboardPresenter.hashCode());
                }
            }
            else {
                final PatientListPresenter startingPresenter = new PatientListPresenter(_view, _pcstate);
                if (startingPresenter.isValid())
                {
                    _view.startView(ViewTypes.PatientList, startingPresenter);
                    _view.close();
                    return true;
                }
                else {
                    // If the startingPresenter isn't valid, make sure to remove it from the PresenterEngine.
                    PresenterEngine.removePresenter(startingPresenter.hashCode());
                }
            }
        }
        catch (final RuntimeException ex)
        {
            Logger.error(logTag(), ex);
        }

        return false;
    }

    /**
     * Routes a login that did not proceed. In order: a bad clock keeps the login screen;
     * existing-user setup goes to renew; an empty database, a stored error, or otherwise a generic
     * error each lead to maintenance.
     */
    private void onStartInitialPresenterFail()
    {
        try
        {
            // The agent ID is set even on failure so the next screen knows the user; an error here
            // is only logged as a warning.
            _pcstate.Agent.setAgentID(_accountID);
        } catch (final Exception e) {
            Logger.warning(logTag(), e.getMessage());
        }

        if(!_clockSettingIsOk) {
            return;
        }

        // We made a successful server connection
        // to verify this new user. Pull down the data now!
        if (mLoginModel.needToSetupExistingUser()) {
            final RenewPresenter presenter = new RenewPresenter(_pcstate);
            _view.startView(ViewTypes.RenewView, presenter);
            return;
        }

        // not starting a presenter, this probably means the database is corrupt...
        if (!getApplication().isDatabasePopulated())
        {
            String error = "";

            if (_tellUserToRenewIfError)
            {
                // The below message only gets displayed if there is the legacy or backup db, and if there are unsynced visits
                if (hasUnsyncedData() && hasLegacyDB())
                {
                    // Make the app behave like a new user has just logged in; a last username, account id, etc. will not exist so no switch user is done
                    Settings.LAST_USERNAME.setValue(null);
                    Settings.LAST_SERVER.setValue(null);
                    Settings.LAST_ACCOUNTID.setValue(null);

                    error = "If you have un-synced visits, do the following:\n" + ResourceString.MX_SchemaMismatchLogin.toString();
                    _view.showMessageBox(error, IconType.WARNING);
                }
                else {
                    error = ResourceString.MX_DatabaseNeedsSetUp.toString();
                    _view.showMessageBox(error, IconType.INFO);
                }
            }

            // put them in the database maintenance page
            final MaintenanceMenuPresenter maint = new MaintenanceMenuPresenter(_pcstate, true, 1);
            // Database setup and stored-error cases open maintenance with the argument 1; the
            // generic case below uses 4.
            _view.startView(ViewTypes.MaintenanceDatabase, maint);
        }
        else if (!_loginErrorMessage.contentEquals(""))
        {
            _view.showMessageBox(_loginErrorMessage, IconType.ERROR);

            final MaintenanceMenuPresenter maint = new MaintenanceMenuPresenter(_pcstate, true, 1);

            _view.startView(ViewTypes.MaintenanceDatabase, maint);
        }
        else
        {
            _view.showMessageBox(ResourceString.MX_LoginProblemRequiresMaint.toString(), IconType.ERROR);

            // apparently we failed, put them in the inquiry tab to see the error
            final MaintenanceMenuPresenter maint = new MaintenanceMenuPresenter(_pcstate, true, 4);

            _view.startView(ViewTypes.MaintenanceDatabase, maint);
        }
    }

    private void checkIfVisitRecoveryIsNeeded(IDatabase db)
    {
        // A stored visit ID above 0 marks a visit that may need recovery; 0 or less means nothing
        // to do.
        final int csvid = Settings.RECOVERYCCSVID.getValueAsInt();

        // No need to check recovery
        if(csvid <= 0)
            return;

        // With recovery disabled, or when the visit's last clock event is not an IN event, the
        // marker is reset to "0" and nothing is written.
        if( !Settings.RECOVERY_ENABLE.getValueAsBoolean() ) {
            Settings.RECOVERYCCSVID.setValue("0");
            return;
        }

        if( !(new VisitClockQuery(db).lastEventIsINEvent(csvid)) ) {
            Logger.info(logTag(), "Pause event U was not added to the VisitClock due to IN event not present - csvid = " + csvid);
            Settings.RECOVERYCCSVID.setValue("0");
            return;
        }

        Logger.warning(logTag(), "Recovery needed for visit " + csvid);
        _view.showMessageBox(ResourceString.PatientList_recoverywarning.toString(), IconType.WARNING);

        try
        {
            _view.startWorkInProgress("Recovering Visit");
            // The visit is loaded into state before the transaction, since the late-visit check
            // and the status update read it.
            _pcstate.refreshPatientEpisodeAndVisit(csvid);

            db.beginTransaction();
            // A late visit gets the Pause event through the late-visit query with the visit date;
            // others go through VisitClockHelper. Both honour the seconds-capture setting.
            if (_pcstate.Visit.isLateVisit())
                new VisitClockQuery(db).insertEventForLateVisit(csvid, VisitClockEvent.Pause, _pcstate.Visit.getVisitDate(), Settings.CAPTUREVISITTIMESECONDS.getValueAsBoolean());
            else
                VisitClockHelper.insertVisitClockEvent(new VisitClockQuery(db), VisitClockEvent.Pause, csvid, db, Settings.CAPTUREVISITTIMESECONDS.getValueAsBoolean());

            VisitTools.setVisitStatus(db, _pcstate.Episode.getEpiID(), _pcstate.Visit.getCsvID(), VisitStatus.Paused, null, null);
            db.commitTransaction();

            // go ahead and refresh everything to keep things consistent
            _pcstate.clearAllExceptAgent();
            // The marker is reset only after commit, so a failed recovery leaves it set and is
            // tried again at the next login.
            Settings.RECOVERYCCSVID.setValue("0");
        }
        catch (final Exception e)
        {
            // The transaction is rolled back and the error rethrown wrapped, which
            // onLoginSuccessful catches and turns into false.
            db.rollbackTransaction();
            throw new MobileException(e);
        }
        finally
        {
            _view.finishWorkInProgress();
        }

    }

    private void startChangePassword(ChangePasswordPresenter.Mode mode)
    {
        final ChangePasswordPresenter p = new ChangePasswordPresenter(mode);
        _view.startView(ViewTypes.LoginChangePassword, p);
    }

    private void startMenuResetPassword()
    {
        // The server comes from the working field, while username and account come from stored
        // settings.
        final ResetPasswordPresenter p = new ResetPasswordPresenter(_server, Settings.USERNAME.getValue(), Settings.ACCOUNT_ID.getValueAsInt());
        _view.startView(ViewTypes.ResetPassword, p);
    }

    private void startAddAccount() {

        AddAccountPresenter addAccountPresenter;

        // The valet setting prefills server code and username on the add-account screen.
        if(Settings.VALET_SHOWREGISTERUSER.getValueAsBoolean())
        {
            addAccountPresenter = new AddAccountPresenter(
                Settings.VALET_SERVERCODE.getValue(),
                Settings.VALET_USERNAME.getValue());
        }
        else
        {
            addAccountPresenter = new AddAccountPresenter();
        }

        _view.startView(ViewTypes.LoginAddAccount, addAccountPresenter);
    }

    private void startSwitchAccount() {
        final ManageAccountsPresenter switchPresenter = new ManageAccountsPresenter();
        _view.startView(ViewTypes.LoginSwitchAccount, switchPresenter);
    }

    private void startRegistration()
    {
        // Registration starts with the stored server code and an empty second value.
        final PCRegistrationPresenter p = new PCRegistrationPresenter(Settings.SERVER_CODE.getValue(),"");
        _view.startView(ViewTypes.Registration, p);
    }

    @Override
    public void onBackRequested()
    {
        // While typing an existing user with stored users available, back returns to the normal
        // chooser instead of quitting.
        if(mLoginModel.needToSetupExistingUser() && !Utilities.isNullOrEmpty(_usernameList))
        {
            setupAfterAccountChange();
        }
        else
        {
            _view.close();
            BusinessApplication.getApplication().prepareApplicationForShutdown();
        }
    }

    // If the database is corrupted and a backup exists, ask the user
    // whether to restore the backup or erase and renew.
    // Throws AbortException if the user cancels the prompt.
    private void askIfUserWouldLikeToRestore() throws AbortException
    {
        String dbFilePath = BusinessApplication.getApplication().getDatabasePath();
        String dbStore = DatabaseFunctions.getDBStore(_system.Storage().getRecommendedStorageLocationFor(IStorageAPI.DataType.MAINDATABASEBACKUP), PCDatabaseFunctions.getBackupFilename());
        File backup = new File(dbStore);
        ResourceString selection = null;
        // Without a readable backup no prompt is shown, the method returns normally, and
        // _tellUserToRenewIfError stays true.
        _tellUserToRenewIfError = true;

        if(backup.exists() && backup.canRead()) {

            long lastModified = backup.lastModified();
            HDateTime theTime = new HDateTime(lastModified);
            // The backup file's last-modified time is formatted month-day-year with hours and
            // AM/PM into the first warning.
            String modified = HDateTime.DateFormat_MDY_HM_AMPM.format(theTime);

            String msg = String.format(ResourceString.RENEW_WARNING.toString(), modified);
            selection = _view.showMessageBox(msg, new ResourceString[]{ResourceString.ACTION_RESTORE, ResourceString.ACTION_RENEW_ERASE}, IconType.QUESTION);

            if(selection == ResourceString.ACTION_RESTORE) {
                restoreDB(dbFilePath, dbStore);
            } else if(selection == ResourceString.ACTION_RENEW_ERASE){
                // Erase needs a second confirmation; choosing Restore there still restores, e.g.
                // Erase then Restore copies the backup in.
                selection = _view.showMessageBox(ResourceString.RENEW_WARNING_2.toString(), new ResourceString[]{ResourceString.ACTION_RESTORE, ResourceString.ACTION_RENEW_ERASE}, IconType.QUESTION);
                if(selection == ResourceString.ACTION_RESTORE)
                    restoreDB(dbFilePath, dbStore);
                else if(selection == ResourceString.ACTION_RENEW_ERASE)
                    _tellUserToRenewIfError = false;
            }

            // A dismissed prompt (null selection at either step) is treated as cancel.
            if(selection == null)
                throw new AbortException();
        }
    }

    private void restoreDB(String dbFilePath, String dbBackup)
    {
        try {
            _view.startWorkInProgress("Restore", "Restoring database");
            // The backup is copied over the database file and then opened as a test; an I/O
            // failure is logged only, and the caller's validity check decides what follows.
            FileUtils.copy(dbBackup, dbFilePath);
            // Test opening the copied db
            BusinessApplication.getApplication().getDatabase().open(_system.RunningApplication().getDBPassword());
        } catch (IOException e) {
            Logger.warning(logTag(),e);
        } finally {
            _view.finishWorkInProgress();
        }
    }

    /**
     * Checks all indexes and ensures they are unique. if a conflict it found a message box is shown
     *   saying they have a duplicate
     * @return A list with all indexes
     */
    private List<Object> checkAllIndexes(List<ITableInfo> tableList, List<Object> indexList)
    {

        for(ITableInfo info : tableList)
            if(info.getIndexes() != null)
                for(Object obj : info.getIndexes().keySet())
                {
                    // A key already met in any table counts as a duplicate; it is reported each
                    // time it repeats and is not added again.
                    if(!indexList.contains(obj))
                        indexList.add(obj);
                    else {
                        _view.showMessageBox("Duplicate Index found", IconType.ERROR);
                        Logger.error("Indexing","DUPLICATE INDEX!!!!!! FIX ME!");
                    }
                }

        return indexList;
    }

    private void performStartupValidations()
    {
    }

    /**
     * Returns false if the database has corruption, also deletes it if it's invalid
     */
    private boolean checkDatabaseAndDeleteIfInvalid(IDatabase db)
    {
        // An exception while checking returns false without deleting anything; an invalid database
        // is deleted and also returns false.
        try{
            if(!db.isValid()) {
                Logger.warning(logTag(), "Database is not valid - deleting");
                AccountManagement.deleteDatabase();
                return false;
            } else {
                Logger.info(logTag(), "Database is valid");
                return true;
            }
        } catch (final Exception e){
            Logger.warning(logTag(),e);
        }

        return false;
    }

    private void checkForDuplicateIndex()
    {
    }

    @Override
    public void onMenuSetup() {
        // The options menu is built only when the add-account screen is not showing.
        if(!showAddAccountScreen())
            setUpOptionsMenu();
    }

    private void setupExistingUserFields() {
        // Sets the model flag that login, back and childFinished read. The server textbox gets
        // focus after the account field, so it ends focused when shown.
        mLoginModel.setSetupExistingUser(true);

        _view.setVisible(LOGIN_ACCOUNT_ID_DROPDOWN, VisibilityType.GONE);
        _view.setVisible(LOGIN_ACCOUNT_ID_SINGLE, VisibilityType.GONE);
        _view.setVisible(LOGIN_OTHER_USER, VisibilityType.GONE);
        _view.setVisible(LOGIN_ACCOUNT_ID_TEXT, VisibilityType.VISIBLE);
        _view.setFocus(LOGIN_ACCOUNT_ID_TEXT, true);

        _view.setText(LOGIN_SERVER, _server);

        if (!mLoginModel.getHasManagedServerCode()) {
            _view.setVisible(LOGIN_SERVER, VisibilityType.GONE);
            _view.setVisible(LOGIN_SERVER_TEXTBOX, VisibilityType.VISIBLE);
            _view.setFocus(LOGIN_SERVER_TEXTBOX, true);
        }
    }

    private boolean validateSetupExistingUser(final String password) {
        // Checks run in order (server, account, password) and only the first missing value is
        // reported.
        if(Utilities.isNullOrEmpty(_server)) {
            _view.showNotification(ResourceString.SERVER_EMPTY);
            return false;
        }
        if(_accountID == null || _accountID == 0 ) {
            _view.showNotification(ResourceString.USERID_EMPTY);
            return false;
        }
        if(Utilities.isNullOrEmpty(password)) {
            _view.showNotification(ResourceString.PASSWORD_EMPTY);
            return false;
        }

        return true;
    }

    private boolean verifyExistingUser(final String password) {
        // When handleNetworkState returns true the verification stops before contacting the
        // server.
        if(NetworkStateHelper.handleNetworkState(_view, _system.Network().getNetworkState(), _system))
            return false;

        final String error;
        try{
            _view.startWorkInProgress(ResourceString.VERIFYING_USER.toString());

            final PCFalconSession falconSession = new PCFalconSession(_accountID, null, null, _server);
            // A null error means the server accepted the user, who then becomes the active user in
            // Settings; the progress indicator closes in finally on either path.
            error = falconSession.verifyExistingUser(
                    _server, _username, _accountID, password);

            if(error == null) {
                AccountManagement.setActiveUser(_server, _username, _accountID.intValue());
                return true;
            }
        }
        finally {
            _view.finishWorkInProgress();
        }

        // Reached only when verification returned an error, which is shown under the authorization
        // title.
        _view.showMessageBox(ResourceString.AUTHORIZATION_ERROR.toString(), error, IconType.ERROR);
        return false;
    }
}
