/*
 * Runs one client session with a remote sync server for a caller view: connecting, authenticating,
 * then one operation such as check-in, log upload, a password change or reset, device and user
 * registration, adding a user or verifying credentials. Each operation calls startCommunication
 * first, which cancels the check-in service, finds a reachable server, may swap the
 * protocol-specific IFalconSessionState for another version and, for most types, authenticates.
 * Each operation ends in endSession, which sends metrics, reports success to the caller and,
 * through finishConnection, restarts the check-in service. Check-in and log upload run on a daemon
 * thread held in _falconThread, which stop and waitForSessionToComplete act on. Keys move between
 * server results, the cached user credentials and KeyStorageMulti, while abstract hooks let
 * subclasses store the check-in time, schema versions and the last reachable server.
 */
package com.zenlano.android.communications;

import com.zenlano.android.communications.messages.result.AddNewUserResultBase;
import com.zenlano.android.communications.messages.result.AgencyInformationResultBase;
import com.zenlano.android.communications.messages.result.AuthenticateResultBase;
import com.zenlano.android.communications.messages.result.ChangePasswordResultBase;
import com.zenlano.android.communications.messages.result.DeviceCheckInResultBase;
import com.zenlano.android.communications.messages.result.RTCRequestResultBase;
import com.zenlano.android.communications.messages.result.RegisterDeviceResultBase;
import com.zenlano.android.communications.messages.result.RegisterUserResultBase;
import com.zenlano.android.communications.messages.result.ResetPasswordResultBase;
import com.zenlano.android.communications.messages.result.UploadLogFileResultBase;
import com.zenlano.android.communications.token.HttpTokenUtils;
import com.zenlano.android.communications.token.TokenClient;
import com.zenlano.android.communications.token.TokenType;
import com.zenlano.business.helpers.DeviceManagementHelper;
import com.zenlano.business.resources.LibraryResourceString;
import com.zenlano.core.Client;
import com.zenlano.core.FileUtils;
import com.zenlano.core.KeyStorageMulti;
import com.zenlano.core.Logger;
import com.zenlano.core.MobileKeysCollection;
import com.zenlano.core.UnsupportedValueException;
import com.zenlano.core.UserCredentials;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.DeviceCommand;
import com.zenlano.interfaces.IApplication;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IDeviceManagementHelper;
import com.zenlano.interfaces.ILog;
import com.zenlano.interfaces.ISchema;
import com.zenlano.interfaces.ISettings;
import com.zenlano.interfaces.ISystemAPI;
import com.zenlano.interfaces.IUserCredentials;
import com.zenlano.interfaces.MobileException;
import com.zenlano.interfaces.constants.EncryptionKeyType;
import com.zenlano.interfaces.constants.HCHBApplications;

import java.io.IOException;
import java.net.URL;
import java.security.PublicKey;
import java.security.interfaces.RSAPublicKey;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import lib.core.crypto.AuthorizedCommand;
import lib.core.crypto.LegacyDBKey;
import lib.core.crypto.SecureRandomSource;

public abstract class BaseFalconSession implements IFalconSession
{
    /**
     * Set when startCommunication begins; getElapsedTime measures from it, so its value only means
     * something once a session has started.
     */
    private long _startTime = Long.MIN_VALUE;
    
    
    // Protected Variables
    protected boolean _autoLogFileUpload;
    /**
     * The local database: recreateDatabase closes and deletes it, rollbackAnyTransaction rolls it
     * back, and createUserAgentString reports its version or open state.
     */
    protected IDatabase _db;
    /**
     * Schema version reported by the server, compared with _schemaDbVersion and _schemaFileVersion
     * in the mismatch checks after onSaveServerSchemaVersion has run.
     */
    protected int _schemaServerVersion = 0;
    protected boolean _schemaVersionMismatch = false;

    /**
     * May be null: most uses check it first, and handleApplicationDataPurge refuses to purge
     * without it.
     */
    protected final IFalconSessionCaller _callerInterface;
    /**
     * When true, endSession does not send metrics. sendCommunicationMetrics sets it, and
     * startCommunication sets it to true and then back to false once the server and protocol are
     * settled.
     */
    private boolean _communicationMetricsSent = false;
    /**
     * Set only when an operation completes. endSession reads it to decide whether to call
     * onSessionSuccessful and whether a failure to send metrics is worth a warning.
     */
    protected boolean _communicationSessionSuccessful = false;

    /**
     * The server's information message from the last successful authentication, kept for
     * getAuthenticationInfoMessage after the message box has closed.
     */
    private String _authenticationInfoMessage = null;

    /**
     * Read once from the cached credentials at construction and sent by changePassword; it stays
     * null when no credentials were cached.
     */
    private final String _username;
    /**
     * Boxed so registerDeviceAndUser can replace it with the registered agent ID; every key
     * storage call here is keyed by server code plus this ID.
     */
    protected Integer _agentId;
    protected final ISystemAPI _system;
    protected final IApplication _application;
    private final IDeviceManagementHelper _deviceManagementHelper;
    private RegisterUserResultBase _userRegistrationResult;
    /**
     * Fetches access tokens for getToken, which serves both the routing token and server
     * redirection.
     */
    protected final TokenClient mTokenClient;
    /**
     * Fixed at construction. It picks the device-API-key flow over the legacy registered-device
     * flow in startCommunication, ensureRegistration and authenticate.
     */
    private final boolean mHasDeviceApiKey;

    /**
     * Need to check if time difference is larger then the threshold defined.
     */
    private static final long TIME_DIFF_WARNING_THRESHOLD_PAST_MS = 2 * 60 * 1000L;
    /**
     * Both limits are 2 * 60 * 1000 = 120000 ms, so checkTime accepts a device clock up to two
     * minutes ahead of or behind the server.
     */
    private static final long TIME_DIFF_WARNING_THRESHOLD_FUTURE_MS = 2 * 60 * 1000L;
    /**
     * Stays null unless checkTime finds drift beyond the limits; it then holds the server, the
     * difference and both clock readings.
     */
    protected FalconClockDiscrepancy _clockDiscrepancy = null;

    /**
     * The one background thread a session may start. startCheckIn and startLogFileUploadSession
     * refuse to start while it is set, and nothing in this class clears it.
     */
    protected Thread _falconThread = null;
    /**
     * Serialises threads that wait in waitForSessionToComplete.
     */
    private final Object _falconThreadLock = new Object();
    /**
     * Protocol-specific state and transport. It is not assigned in the constructor, so subclasses
     * must set it before any method here runs. switchProtocol may replace it, so a reference taken
     * before startCommunication can be stale.
     */
    protected IFalconSessionState _falconSessionState;


    /**
     * Message of the exception passed to onSessionAborted whenever a schema check reports a
     * blocking mismatch.
     */
    private static final String SCHEMA_VERSION_MISMATCH_MSG = "Schema version mismatch!";
    
    protected ISchema _schema;

    // Record info for settings
    protected static final String SI_CHANNEL = "CHANNEL";
    /**
     * None of these keys is read in this class; they are shared with subclasses that build the
     * settings record.
     */
    protected static final String SI_FALCONVERSION = "FALCONVERSION";
    protected static final String SI_SDCAPACITY = "SDCAPACITY";
    protected static final String SI_SDFREE = "SDFREE";
    protected static final String SI_MEMFREE = "MEMFREE";
    protected static final String SI_DEVCAPACITY = "DEVCAPACITY";
    protected static final String SI_DEVFREE = "DEVFREE";
    protected static final String SI_DEVICEROOTED = "IsRooted";
    protected static final String SI_GOOGLE_PLAY_SERVICES_VERSION = "GooglePlayServicesVersion";
    protected static final String SI_NETWORKSTATE = "SI_NETWORKSTATE";
    protected static final String SI_OSVERSION = "OSVERSION";
    protected static final String SI_NETWORKOPERATOR = "NETWORKOPERATOR";

    /**
     * Keys for reporting clock drift found during checkTime.
     */
    protected static final String SI_RTC_DISCREPANCIES = "RTC_DISCREPANCIES";
    protected static final String SI_RTC_OFFSET_MS = "RTC_OFFSET_MS";

    /**
     * Keys for reporting the device's cryptographic capabilities.
     */
    protected static final String SI_CRYPTO_AES_SUPPORT = "CRYPTO_AES_SUPPORT";
    protected static final String SI_CRYPTO_RSA_SUPPORT = "CRYPTO_RSA_SUPPORT";
    protected static final String SI_CRYPTO_MAC_SUPPORT = "CRYPTO_MAC_SUPPORT";
    protected static final String SI_CRYPTO_DIGEST_SUPPORT = "CRYPTO_DIGEST_SUPPORT";
    protected static final String SI_CRYPTO_SIGNATURE_SUPPORT = "CRYPTO_SIGNATURE_SUPPORT";


    /**
     * Keys for reporting server, schema, database and sync details.
     */
    protected static final String SI_SERVERCODE = "SERVERCODE";
    protected static final String SI_SCHEMAFILESCHEMA = "SCHEMAFILESCHEMA";
    protected static final String SI_DBINSTANCESCHEMA = "DBINSTANCESCHEMA";
    protected static final String SI_ICDDATE = "ICDDATE";
    protected static final String SI_LASTSYNCTIME = "LASTSYNCTIME";
    protected static final String SI_LASTSYNCDURATION = "LASTSYNCDURATION";
    protected static final String SI_LASTRENEWDATE = "LASTRENEWDATE";
    protected static final String SI_DBDEVICE = "DBDEVICE";
    protected static final String SI_ENCRYPTEDDB = "ENCRYPTEDDB";
    protected static final String SI_DBSIZEAFTERRENEWINMB = "DBSIZEAFTERRENEWINMB";
    protected static final String SI_DBSIZEAFTERLASTSYNCINMB = "DBSIZEAFTERLASTSYNCINMB";
    protected static final String SI_RENEWTIMEINSECONDS = "RENEWTIMEINSECONDS";

    protected static final String SI_LAST_SYNC_OR_RENEW_READONLY_ENABLED = "LAST_SYNC_OR_RENEW_READONLY_ENABLED";
    protected static final String SI_LASTFULLREFRESHDATE = "LASTFULLREFRESHDATE";
    protected static final String SI_ERRORLOGGED = "ERRORLOGGED";

    /**
     * Result of the last addNewUser call. It is stored before the validity check, so
     * getAddNewUserResult can also return a rejected result.
     */
    private AddNewUserResultBase mAddNewUserResult;


    /**
     * Schema version of the bundled schema file and of the local database. The mismatch checks
     * compare them with each other and with _schemaServerVersion.
     */
    protected int _schemaFileVersion;
    protected int _schemaDbVersion;

    protected BaseFalconSession(final IDatabase database,
                                final IFalconSessionCaller callerInterface,
                                final int agentId,
                                final IApplication application
    )
    {
        // Credentials may be missing at construction, so the username read below is null-guarded.
        final IUserCredentials userCredentialCache = application.getUserCredentialCache();

        _db = database;
        _callerInterface = callerInterface;
        _username = userCredentialCache == null ? null : userCredentialCache.getUsername();
        _agentId = agentId;
        _system = application.getSystem();
        _application = application;
        _deviceManagementHelper = DeviceManagementHelper.getInstance(_system);
        _userRegistrationResult = null;
        // The token client is bound to the application identifier of the configured client value.
        mTokenClient = new TokenClient(_system.Application(), _system.RunningApplication(), Client.Client.applicationID());
        mHasDeviceApiKey = application.getSystem().Application().hasDeviceApiKey();
    }

    /**
     * Stop the currently running falcon thread
     */
    public void stop()
    {
        // Clearing the run flag lets the worker stop at its next check, and the interrupt covers a
        // blocked download; the wait then joins the thread. This needs a thread to have been
        // started.
        _falconSessionState.set_allowedToRun(false);

        // If the last sync is hung up during downloading, interrupt the
        // download. This should allow for the complete shutdown of a sync
        // process.
        _falconThread.interrupt();

        waitForSessionToComplete();
    }


    public void stopWithoutWait()
    {
        // Uses abort() rather than only clearing the run flag, and does not join, so the caller
        // returns while the thread winds down.
        _falconSessionState.abort();
        _falconThread.interrupt();
    }


    /**
     * Waits for the running falcon thread to finish.
     */
    public void waitForSessionToComplete()
    {
        // Its possible for the thread to null out if the Falcon Session was
        // aborted early on.
        if (_falconThread == null)
            return;

        // Waiters are serialised on the lock. The alive check inside the lock skips the join once
        // the thread has ended.
        synchronized (_falconThreadLock)
        {
            // Check to see if the thread is not running if so joining on it
            // is a waste a processor resources.
            if (!_falconThread.isAlive())
                return;

            // Join currently operating thread waiting for completion.
            try
            {
                _falconThread.join();
            }
            catch (InterruptedException e)
            {
                // Restores the interrupt flag so the caller can still see it; the wait then ends
                // without the thread having finished.
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * Collects public keys for the encryption factory. Device keys are taken only when the device
     * is registered for the current agency, and user keys only when the cache holds both of them;
     * any missing pair is passed on as nulls.
     */
    private void initializeEncryptionFactory()
    {
        PublicKey devicePublicEncryptionKey = null;
        PublicKey devicePublicSignatureKey = null;

        PublicKey userEncryptionPublicKey;
        PublicKey userSignatureKey = null;

        boolean isDeviceRegisteredFor = _deviceManagementHelper.isDeviceRegisteredFor(_falconSessionState.getAgencyCode());

        if (isDeviceRegisteredFor)
        {
            devicePublicEncryptionKey = _deviceManagementHelper.getDevicePublicEncryptionKey(_falconSessionState.getAgencyCode());
            devicePublicSignatureKey = _deviceManagementHelper.getDevicePublicSignatureKey(_falconSessionState.getAgencyCode());
        }

        IUserCredentials userCredentialCache = _application.getUserCredentialCache();

        // If either user key is missing, both stay null, so the factory is never given half of the
        // user pair.
        if (userCredentialCache == null || userCredentialCache.getUserEncryptionKey() == null || userCredentialCache.getUserSignatureKey() == null)
        {
            userEncryptionPublicKey = null;
        }
        else
        {
            userEncryptionPublicKey = _application.getUserCredentialCache().getUserEncryptionKey();
            userSignatureKey = _application.getUserCredentialCache().getUserSignatureKey();
        }

        _falconSessionState.getEncryptionFactory().initialize(devicePublicEncryptionKey, devicePublicSignatureKey, userEncryptionPublicKey, userSignatureKey);
    }

    /**
     * Stores "0" when the header is absent, and isPasswordForceChangeSet reads that back as not
     * set. Successful changes and resets pass null to clear the flag.
     */
    public void updatePasswordForceChangeSetting(String pwForceChangeHeaderValue)
    {
        // update the password force change header in settings tier 
        _system.RunningApplication().getSettings()
                .setValue("pwForceChange", pwForceChangeHeaderValue == null ? "0" : pwForceChangeHeaderValue, ISettings.SettingType.CONFIGPERACCOUNT);
    }

    /**
     * Reads the per-account value stored by updatePasswordForceChangeSetting and converts it with
     * Utilities.toBoolean.
     */
    private boolean isPasswordForceChangeSet()
    {
        String pw = _system.RunningApplication().getSettings()
                .getValue("pwForceChange", ISettings.SettingType.CONFIGPERACCOUNT);

        return Utilities.toBoolean(pw);
    }

    /**
     * Returns the Session Caller (aka view) associated with this Falcon
     * Session
     *
     * @return Returns the current instance or null if on is not set.
     */
    @Override
    public IFalconSessionCaller sessionCaller()
    {
        return _callerInterface;
    }

    @Override
    public void propagateBackgroundException(final Throwable e)
    {
        // Marks the session failed before notifying the caller, so the endSession that follows
        // does not report success.
        _communicationSessionSuccessful = false;
        if (_callerInterface != null)
            _callerInterface.onSessionAborted(e);
    }




    /**
     * Opens a connection to the token URL for TokenType.EVV and asks for an access token with the
     * given scopes. startCommunication passes the server code as the scopes and also hands this
     * method to redirectFalconServer as its token source. I/O failures are rethrown wrapped in
     * MobileException.
     */
    public String getToken(String scopes)
    {
        String serverToken = null;

        try
        {
            URL url = new URL(mTokenClient.getTokenURL(TokenType.EVV));

            HttpTokenUtils httpTokenUtils = new HttpTokenUtils(url.openConnection());

            serverToken = mTokenClient.getAccessToken(TokenType.EVV, httpTokenUtils, scopes);

        }
        catch (IOException e)
        {
            throw new MobileException(e);
        }

        return serverToken;

    }

    /**
     * Once it has been confirmed that the server is available we will save
     * down the server so that we will be able to look it up in the future.
     */
    private void updateFalconServerURL()
    {
        // Only a non-empty server is passed to the subclass hook.
        String falconServer = _falconSessionState.get_falconServer();
        if (!Utilities.isNullOrEmpty(falconServer))
            onFalconServerSuccessfullyContacted(falconServer);
    }

    private void ensureRegistration() throws FalconEndUserException
    {
        // A device API key needs no check. Otherwise the user must already be registered for this
        // server code and agent ID, or the session stops with an end-user message.
        if (!mHasDeviceApiKey &&
                !KeyStorageMulti.isUserRegisteredForV19(_falconSessionState.get_serverCode(), _agentId))
            throw new FalconEndUserException("You must register first.");
    }



    public void startCommunication(FalconCommunicationType communicationType) throws FalconEndUserException
    {
        // Cancelled here and restarted by finishConnection, so the background check-in does not
        // run alongside this session.
        _application.cancelCheckInService();
        _falconSessionState.set_environmentName(_system.Application().getEnvironmentName());
        _falconSessionState.setCommunicationType(communicationType);
        _falconSessionState.set_allowedToRun(true);

        Logger.info("Beg_" + communicationType.name(), String.format(Locale.US, "Starting v%d '%s' session.", _falconSessionState.getFalconVersion(), communicationType.getName()));

        // finishConnection sets the power requirements back to 0 when the session ends.
        _system.Power().setPowerRequirements(19);

        // Marked as sent so that an endSession after a failure in the connecting steps below skips
        // metrics; the flag is cleared further down once the server and protocol are settled.
        _communicationMetricsSent = true;

        _communicationSessionSuccessful = false;
        _startTime = System.currentTimeMillis();

        if (_callerInterface != null)
        {
            _callerInterface.setCurrentTask(IFalconSessionCaller.CurrentAction.CONNECTING);
        }

        // A routing token is fetched only when the data model asks for one for this server and
        // communication type.
        IFalconDataModel dataModel = _falconSessionState.getFalconDataModel();
        if (dataModel.isRoutingTokenNeeded(_falconSessionState.get_falconServer(), _falconSessionState.getCommunicationType()))
        {
            String token = getToken(_falconSessionState.get_serverCode());
            dataModel.setSyncAuthorizationToken(token);
        }

        // Leaves the first reachable server in the session state, or throws if none answers.
        pingFalconServer();

        AgencyInformationResultBase agencyInformationResultBase = _falconSessionState.getAgencyInformation();

        int bestProtocol = agencyInformationResultBase.get_bestProtocol();

        // When the server's best protocol differs, switchProtocol replaces _falconSessionState and
        // the whole start is rerun on the new state. For example, a version 19 state told 20 gets
        // a version 20 state, whose rerun finds 20 equal and carries on. The rerun sets the run
        // flag on the new state and pings again.
        if (switchProtocol(_falconSessionState.get_falconServer(), _agentId, _falconSessionState.get_serverCode(),
                Integer.toString(bestProtocol), agencyInformationResultBase.get_agencyCode()))
        {
            agencyInformationResultBase.logInfo("Changed protocol to " + bestProtocol);
            Logger.info("End_" + communicationType.name(), String.format(Locale.US, "Switching Protocols v%d '%s' session.", _falconSessionState.getFalconVersion(), communicationType.getName()));
            startCommunication(communicationType);
            return;
        }

        // API-key devices skip the legacy device ID and the encryption factory setup.
        if (mHasDeviceApiKey)
        {
            _falconSessionState.setDeviceApiKey(_application.getSystem().Application().getDeviceApiKey());
        }
        else
        {
            if (_deviceManagementHelper.isDeviceRegisteredFor(_falconSessionState.getAgencyCode()))
            {
                // have to do this since UI code is now not handling the new keystorehelper stuff
                String legacyDeviceId = _deviceManagementHelper.getDeviceID(_falconSessionState.getAgencyCode());
                _falconSessionState.set_deviceId(legacyDeviceId);
            }

            initializeEncryptionFactory();
        }

        // Redirection may need a fresh token, so getToken is passed in as the source.
        _falconSessionState.redirectFalconServer(this::getToken);

        // reset on each protocol change 
        _communicationMetricsSent = false;

        // The last-server hook and the registration check run only when the data model says the
        // user is set up on the device for this communication type.
        if (_falconSessionState.getFalconDataModel().isUserSetupOnDevice(communicationType))
        {
            updateFalconServerURL();

            ensureRegistration();
        }

        // Clock drift is checked before authentication; checkTime only logs the drift or records
        // it in _clockDiscrepancy.
        checkTime();

        // The four types below authenticate inside their own request, so only the other types
        // authenticate here. For example, ChangePassword authenticates and may then switch the
        // caller to the forced-password-change prompt.
        switch (communicationType)
        {
            case RegisterUser:
                // Authentication is part of registration
                break;

            case CheckIN:
                // Authentication is part of CheckIN
                break;

           case ADD_NEW_USER:
                // Authentication is part of addNewUser
                break;
            case ResetPassword:
                // Authentication is part of ResetPassword
                break;

            default:
                authenticate();
                if (isPasswordForceChangeSet() && _callerInterface != null)
                    _callerInterface.setCurrentTask(IFalconSessionCaller.CurrentAction.PROMPT_FORCEPASSWORDCHANGE);

                break;
        }
    }

    private void authenticate() throws FalconEndUserException
    {
        AuthenticateResultBase authenticateResult;

        IBaseView.FalconResponseType responseType = IBaseView.FalconResponseType.UNDEFINED;

        final IUserCredentials userCred =_application.getUserCredentialCache();

        // The API-key path sends the device key, and the legacy path lets the state use the
        // registered device. Both send the username and the login password bytes from the cached
        // credentials, which must be present.
        if (mHasDeviceApiKey)
        {
            authenticateResult = _falconSessionState.authenticate(_application.getSystem().Application().getDeviceApiKey(),
                    userCred.getUsername(), userCred.getLoginPassword().getBytes());
        }
        else
        {
            authenticateResult = _falconSessionState.authenticateLegacy(_deviceManagementHelper,
                    userCred.getUsername(), userCred.getLoginPassword().getBytes());
        }

        switch (authenticateResult._result)
        {
            // The returned session key goes into the encryption factory before any further
            // request.
            case AUTHENTICATED:
                _falconSessionState.getEncryptionFactory().setSessionKey(authenticateResult._keys.get(EncryptionKeyType.SessionKey));

                // API-key users get a user database key created and saved if the cache lacks one.
                // Legacy devices instead refresh their stored device registration from the
                // returned keys.
                if (mHasDeviceApiKey)
                {
                    MobileKeysCollection keysToUpdate = generateUserDatabaseKeyIfRequired();
                    if (keysToUpdate != null)
                    {
                        updateUserKeys(authenticateResult, userCred.getUsername(), userCred.getLoginPassword(), keysToUpdate);
                    }
                }
                else
                {
                    _deviceManagementHelper.updateDeviceRegistration(_application, _falconSessionState.getAgencyCode(), authenticateResult._keys);
                }

                // set password force change setting from response header only if not verifying user (aka only update if normal authentication) 
                if (_falconSessionState.getCommunicationType() != FalconCommunicationType.VERIFY_EXISTING_USER)
                    updatePasswordForceChangeSetting(authenticateResult.getPasswordForceChangeHeader());

                // A pending forced change makes the information message box carry the
                // FORCEPASSWORDCHANGE response type.
                if (isPasswordForceChangeSet())
                    responseType = IBaseView.FalconResponseType.FORCEPASSWORDCHANGE;

                if (_callerInterface != null && authenticateResult.getUserInformationMessage() != null)
                {
                    _callerInterface.showMessageBox(authenticateResult.getUserInformationMessage(), IBaseView.IconType.INFO, responseType);
                    _authenticationInfoMessage = authenticateResult.getUserInformationMessage();
                }

                authenticateResult.logSuccess();
                updateLastCheckIn();
                break;
            // The server may answer with a signed device command instead of a session; the command
            // is run and no session key is set.
            case AUTHORIZED_DEVICE_COMMAND:
                handleAuthorizedCommand(authenticateResult.getPayload(), authenticateResult.getNonce());
                break;
            // Any other status ends the start with the server's error message.
            default:
                throw new FalconEndUserException(authenticateResult._errorMessage);
        }
    }

    /**
     * Starts the check-in thread.
     */
    public void startCheckIn()
    {
        // Nothing in this class clears _falconThread, so a second start on the same session throws
        // here.
        if (_falconThread != null)
            throw new FalconException("FalconThread is not null.  Cannot start another thread.");

        _falconThread = new Thread()
        {
            public void run()
            {
                executeCheckIn();
            }
        };

        // A daemon thread, so a pending check-in does not keep the process alive.
        _falconThread.setDaemon(true);
        _falconThread.setName("CheckIn Thread");

        _falconThread.start();
    }

    public String getAuthenticationInfoMessage()
    {
        return _authenticationInfoMessage;
    }


    /**
     * Failures reach the caller through propagateBackgroundException. endSession runs in every
     * case, so the check-in service is always restarted.
     */
    private void executeCheckIn()
    {
        try
        {
            startCommunication(FalconCommunicationType.CheckIN);
            deviceCheckIn();
            _communicationSessionSuccessful = true;
        }
        catch (Exception e)
        {
            propagateBackgroundException(e);
        }
        finally
        {
            endSession();
        }
    }

    private void deviceCheckIn() throws FalconEndUserException
    {
        DeviceCheckInResultBase deviceCheckinResult;

        // A check-in must not open a session, so AUTHENTICATED is rejected with a FalconException.
        // A device command is run, and success refreshes the check-in time and the stored device
        // registration. Other results are only logged, so the session still ends as successful.
        deviceCheckinResult = _falconSessionState.deviceCheckIn(_deviceManagementHelper);

        switch (deviceCheckinResult._result)
        {
            case AUTHENTICATED:
                throw new FalconException("Device check-in should never authenticate.");
            case AUTHORIZED_DEVICE_COMMAND:
                handleAuthorizedCommand(deviceCheckinResult.getPayload(), deviceCheckinResult.getNonce());
                break;
            case SUCCESS:
                updateLastCheckIn();
                deviceCheckinResult.logSuccess();

                _deviceManagementHelper.updateDeviceRegistration(_application, _falconSessionState.getAgencyCode(), deviceCheckinResult._keys);
                break;
            default:
                Logger.error("Falcon", deviceCheckinResult._errorMessage);
                break;
        }
    }

    private void handleAuthorizedCommand(byte[] payload, String nonce) throws FalconEndUserException
    {
        AuthorizedCommand ac;
        try
        {
            // The command is accepted only if AuthorizedCommand validates the payload against this
            // device's ID, the nonce and the device RSA public key; a rejection becomes a
            // FalconFailedToConnectException.
            String deviceId =  _deviceManagementHelper.getDeviceID(_falconSessionState.getAgencyCode());

            ac = new AuthorizedCommand(payload, deviceId, nonce,
                    (RSAPublicKey) _deviceManagementHelper.getDevicePublicKey(_falconSessionState.getAgencyCode()));
        }
        catch (AuthorizedCommand.AuthorizedCommandException e)
        {
            throw new FalconFailedToConnectException("Invalid " + AuthorizedCommand.class.getSimpleName(), e);
        }

        StringBuilder msg = new StringBuilder();
        msg.append("Verified ").append(AuthorizedCommand.class.getSimpleName()).append(" received with commands [");

        // Logs every command code before any command runs, writing <null> for a missing command or
        // code.
        for (DeviceCommand command : ac.getCommands())
        {
            msg.append((command != null && command.Code != null) ? command.Code.name() : "<null>").append(' ');
        }

        Logger.info("Falcon", msg.toString());

        // Commands run in order. PURGE_DEVICE_APPLICATION_DATA is the only supported code; any
        // other throws UnsupportedValueException, and the commands after it are not run.
        for (DeviceCommand command : ac.getCommands())
        {
            switch (command.Code)
            {
                case PURGE_DEVICE_APPLICATION_DATA:
                    handleApplicationDataPurge();
                    break;
                default:
                    throw new UnsupportedValueException(command.Code);
            }
        }
    }

    private void handleApplicationDataPurge() throws FalconEndUserException
    {
        // Purging needs a caller to get the application from and to tell the user, so without one
        // it throws before anything is wiped. The order is wipe, then show the message, then
        // prepare for shutdown.
        if (_callerInterface == null)
            throw new FalconEndUserException();

        IApplication app = _callerInterface.getApplication();
        if (app == null)
            throw new FalconException("getSystemAPI().RunningApplication() is null.");

        app.wipeAllApplicationData();

        _callerInterface.showMessageBox(LibraryResourceString.ApplicationPurgeAllData.toString(), IBaseView.IconType.ERROR, IBaseView.FalconResponseType.UNDEFINED);

        app.prepareApplicationForShutdown();
    }

    /**
     * Check the device time against the server time. If the server does not
     * respond to the RTC request, do nothing.
     *
     * @throws FalconEndUserException
     */
    private void checkTime() throws FalconEndUserException
    {
        // A failed RTC request is ignored. The sign of the estimated difference picks the wording;
        // for example, -90000 ms logs "Device clock is 90.000 sec behind" the server.
        RTCRequestResultBase rtcRequestResult = _falconSessionState.getServerTime();
        if (rtcRequestResult._success)
        {
            final String msg;
            if (rtcRequestResult._estimatedTimeDiff >= 0)
                msg = String.format(Locale.US, "Device clock is %.3f sec ahead of %s", (double) rtcRequestResult._estimatedTimeDiff / 1000.0, _falconSessionState.get_falconServer());
            else
                msg = String.format(Locale.US, "Device clock is %.3f sec behind %s", (double) (-rtcRequestResult._estimatedTimeDiff) / 1000.0, _falconSessionState.get_falconServer());

            // first check for time drift. if we are more than 2mins ahead or 2 mins behind the server time 
            if (rtcRequestResult._estimatedTimeDiff > TIME_DIFF_WARNING_THRESHOLD_FUTURE_MS ||
                    rtcRequestResult._estimatedTimeDiff < -TIME_DIFF_WARNING_THRESHOLD_PAST_MS)
            {
                // the device clock is not in sync with the server - record the discrepancy
                Logger.warning("RTC", msg);

                // For example, a difference of 150000 ms exceeds the 120000 ms limit, so a warning
                // is logged and the drift is kept in _clockDiscrepancy. A difference of 60000 ms
                // is only logged through the result.
                _clockDiscrepancy = new FalconClockDiscrepancy(_falconSessionState.get_falconServer(), 
                 rtcRequestResult._estimatedTimeDiff, rtcRequestResult._estimatedDeviceTimeUTC, rtcRequestResult._serverTimeUTC);
            }
            else
            {
                // Acceptable threshold
                rtcRequestResult.logInfo(msg);
            }
        }
    }

    /**
     * Upload the log file to server.
     * <p/>
     * NOTES: uploading can hang on slow connections for very long time, blocking caller.
     *
     * @throws FalconEndUserException
     */
    protected void uploadLogFile() throws FalconEndUserException
    {
        // Shows the upload task to the caller before the log files are combined.
        _callerInterface.setCurrentTask(IFalconSessionCaller.CurrentAction.UPLOADING_LOGFILE);

        boolean success = true;

        ILog.LogDirectoryInfo logDirectoryInfo = new ILog.LogDirectoryInfo();

        // combineLogFiles gives null, an empty name or a zip to send. Null returns at once and
        // keeps the last wtf error. An empty name means nothing to upload and still counts as
        // success, so the error is reset.
        String zipname = Logger.combineLogFiles(logDirectoryInfo);
        if (zipname == null)
            return;

        // There is something to upload...
        if (zipname.length() > 0)
        {
            UploadLogFileResultBase aosUploadLog = _falconSessionState.uploadLogFile(zipname);
            success = aosUploadLog._success;
            // Log files are deleted only after the server accepts the upload, so a failed upload
            // leaves them on the device.
            if (success)
            {
                // if no errors deleting the log files...
                Logger.deleteLogFiles(logDirectoryInfo);
                aosUploadLog.logSuccess();
            }
        }

        // Reset wtf error
        if (success)
            Logger.setLastWtfError(null);
    }

    /**
     * This method closes the database, deletes it and then re-creates the DB schema.
     *
     * @throws IOException
     */
    protected void recreateDatabase() throws IOException
    {
        try
        {
            // Errors from closing or deleting are only logged, so onRecreateDatabase below runs
            // whether or not the old file was removed.
            _db.close();
            Logger.info("Renew", "Deleting database");
            if (_db.getDatabasePath() != null)
                FileUtils.delete(_db.getDatabasePath());
        }
        catch (IOException e)
        {
            Logger.error("Renew", e);
        }

        onRecreateDatabase();
    }

    public long getElapsedTime()
    {
        return System.currentTimeMillis() - _startTime;
    }

    /**
     * Rollback any current transaction
     */
    protected void rollbackAnyTransaction()
    {
        try
        {
            // Any exception from the rollback is swallowed, so this can be called during cleanup
            // without its own try block.
            _db.rollbackTransaction();
        }
        catch (Exception ignored)
        {

        }
    }

    private String sanitizeHttpHeaderValue(String value)
    {
        // Strips code points 0x00-0x1F and commas, because the user-agent fields are
        // comma-separated; for example, "Model, X\n" becomes "Model X".
        return value.replaceAll("[\\x00-\\x1F,]", ""); // Replace any control characters and comma
    }

    protected String createUserAgentString()
    {
        String versionName = _system.Application().getProgramVersion();
        if (!Utilities.isNullOrEmpty(versionName))
        {
            // Drops the first "A." before sanitising; for example, "A.5.2" becomes "5.2".
            versionName = sanitizeHttpHeaderValue(versionName.replaceFirst("A[.]", ""));
        }
        // Field order: client, version, device model, OS release, database version, network
        // operator, connection type.
        final StringBuilder ret = new StringBuilder();

        ret.append(Client.Client.toString()).append(',');
        ret.append(versionName).append(',');

        ret.append(sanitizeHttpHeaderValue(_system.Device().getModel()));
        ret.append(',');
        ret.append(sanitizeHttpHeaderValue(_system.Device().getOSRelease()));
        ret.append(',');
        // Database field: NOT_FOUND when there is no database, UNKNOWN when it exists but is
        // closed, otherwise its sanitised version string.
        if (_db == null || !_db.isOpen())
        {
            if (_db == null || _db.isOpen())
                ret.append("NOT_FOUND");
            else
                ret.append("UNKNOWN");
        }
        else
        {
            ret.append(sanitizeHttpHeaderValue(_db.version()));
        }

        ret.append(',');

        String networkProvider = _system.Telephony().getNetworkOperatorName();
        ret.append(sanitizeHttpHeaderValue(Utilities.isNullOrEmpty(networkProvider) ? "UNKNOWN" : networkProvider));
        ret.append(',');
        // WIFI wins when both Wi-Fi and cellular report connected.
        if (_system.Network().isWIFIConnected())
        {
            ret.append("WIFI");
        }
        else if (_system.Network().isCellNetworkConnected())
        {
            ret.append("MOBILE");
        }
        else
        {
            ret.append("UNKNOWN");
        }

        return ret.toString();
    }

    /**
     * Try to connect to the falcon server using its pre-specified address
     * first, then each of the default falcon servers.
     */
    private void pingFalconServer() throws FalconEndUserException
    {
        // The default hosts form a fresh list. The current server is put at the front unless
        // isPhoenix holds for it while isIdentityAvailable does not for this communication type.
        List<String> serverList = getDefaultFalconUrlList();

        if (!_falconSessionState.getFalconDataModel().isPhoenix(_falconSessionState.get_falconServer()) || _falconSessionState.getFalconDataModel().isIdentityAvailable(_falconSessionState.getCommunicationType()))
            serverList.add(0, _falconSessionState.get_falconServer());

        // Each URL is written into the state before its ping, so on success the state holds the
        // URL that answered. If every ping fails, the state is left at the last URL tried and
        // FalconPingException is thrown.
        for (String falconUrl : serverList)
        {
            _falconSessionState.set_falconServer(falconUrl);

            try
            {
                _falconSessionState.pingFalconServer();
                return;

            }
            catch (FalconPingException e)
            {
                // next server to try 
            }
        }
        throw new FalconPingException("Unable to contact server");
    }

    protected String getDefaultFalconUrl()
    {
        // Random index: nextInt() % length lies between -(length-1) and length-1, and Math.abs
        // folds it into 0..length-1. For example, -7 % 3 = -1 gives index 1. The fixed domain
        // suffix is then appended to the chosen host.
        String[] serverList = _system.Application().getDefaultFalconHosts();
        String server = serverList[Math.abs(new Random().nextInt() % serverList.length)];
        return (server + ".vendor.example");
    }

    public RegisterUserResultBase getUserRegistrationResult()
    {
        return _userRegistrationResult;
    }
    public AddNewUserResultBase getAddNewUserResult() { return mAddNewUserResult;}

    private List<String> getDefaultFalconUrlList()
    {
        // Same suffix as getDefaultFalconUrl, in the configured order. The list is mutable so
        // pingFalconServer can insert at the front.
        String[] serverList = _system.Application().getDefaultFalconHosts();
        List<String> returnList = new ArrayList<>();
        for (String server : serverList)
        {
            returnList.add(server + ".vendor.example");
        }
        return returnList;
    }

    private boolean switchProtocol(String falconServer, int agentId, String serverCode, 
                                   String bestProtocol, String agencyCode)
    {
        // No protocol reported, keep the current one
        if (Utilities.isNullOrEmpty(bestProtocol))
            return false;
        // An empty value keeps the current state; otherwise the text must parse as an integer.
        int protocol = Integer.parseInt(bestProtocol);

        // A different version gets a new state from that version's factory, built with the current
        // user agent, server, agent, server code and agency. Returning true makes
        // startCommunication rerun on it.
        if (protocol != _falconSessionState.getFalconVersion())
        {
            FalconSessionStateFactory factory = FalconSessionStateFactory.createFactory(protocol);
            _falconSessionState = factory.create(_application, createUserAgentString(), falconServer, agentId, serverCode, agencyCode);
            return true;
        }

        return false;
    }

    public void finishConnection()
    {
        // Undoes startCommunication's setup: clears the run flag, drops the power requirements set
        // there and restarts the check-in service it cancelled, keyed by the state's server code.
        _falconSessionState.set_allowedToRun(false);

        _system.Power().setPowerRequirements(0);

        Logger.info("Falcon", "Closing Falcon connection.");

        _application.startCheckInService(_falconSessionState.get_serverCode());
    }


    /**
     * Starts the log file upload thread.
     */
    public void startLogFileUploadSession()
    {
        // Same single-thread guard as startCheckIn.
        if (_falconThread != null)
            throw new FalconException("FalconThread is not null.  Cannot start another thread.");

        _falconThread = new Thread()
        {
            public void run()
            {
                executeLogFileUpload();
            }
        };

        _falconThread.setDaemon(true);
        _falconThread.setName("Upload Log Thread");

        _falconThread.start();
    }

    /**
     * Executes the actual log file upload. Note: The startLogFileUploadSession must first be called prior to its call.
     * <p/>
     * This is called by the threaded method "startLogFileUploadSession". It should not be called externally.
     */
    private void executeLogFileUpload()
    {
        try
        {
            // Same pattern as executeCheckIn: failures reach the caller and endSession always
            // runs.
            startCommunication(FalconCommunicationType.LogFile);
            uploadLogFile();
            _communicationSessionSuccessful = true;
        }
        catch (Exception e)
        {
            propagateBackgroundException(e);
        }
        finally
        {
            endSession();
        }
    }

    protected void sendCommunicationMetrics() throws FalconEndUserException
    {
        _falconSessionState.communicationMetrics();
        // The flag is set only after the metrics call returns, so a failed send leaves it false.
        _communicationMetricsSent = true;
    }

    @Override
    public IFalconSessionState sessionState()
    {
        return _falconSessionState;
    }

    @Override
    public void endSession(final boolean successFlag)
    {
        _communicationSessionSuccessful = successFlag;
        endSession();
    }


    protected void endSession()
    {
        try
        {
            // Sends metrics unless they were already sent or startCommunication stopped before
            // settling the server. A failure here never hides the session outcome.
            if (!_communicationMetricsSent)
            {
                sendCommunicationMetrics();
            }
        }
        catch (final Exception e)
        {
            // only log the failure when the session itself succeeded
            if (_communicationSessionSuccessful)
                Logger.warning("Falcon", e);
        }
        finally
        {
            // Success is reported, the elapsed time logged and the connection finished even when
            // metrics failed. A null communication type means startCommunication never got as far
            // as setting one.
            if (_communicationSessionSuccessful && _callerInterface != null)
                _callerInterface.onSessionSuccessful();

            if (_falconSessionState.getCommunicationType() == null)
                Logger.info("End_", "Session aborted prior to communication.");
            else
                Logger.info("End_" + _falconSessionState.getCommunicationType().name(), "Elapsed time: " + getElapsedTime() + "ms.  Falcon download time: " + _falconSessionState.getServerDownloadTime() + "ms.");

            finishConnection();
        }
    }

    /**
     * Changes the user's password on the server and on the device.
     *
     * @param view                  view to host Busy Dialog
     * @param currentPassword       current password
     * @param newPassword           new password
     *
     */
    public boolean changePassword(IBaseView view, String currentPassword, String newPassword)
    {
        // Returns false when the server runs a device command instead, or when a
        // FalconEndUserException is shown to the user. Other exceptions propagate after the
        // finally block.
        boolean success = true;
        view.startWorkInProgress(LibraryResourceString.Password_Change_Underway.toString());
        try
        {
            startCommunication(FalconCommunicationType.ChangePassword);

            ChangePasswordResultBase changePasswordResult;

            // Sends the username captured at construction.
            changePasswordResult = _falconSessionState.changePassword(_username, newPassword);

            switch (changePasswordResult._result)
            {
                case SUCCESS:
                    changePasswordResult.logInfo("New password accepted by server.  OK to change password on device.");

                    // update credentials with the new password
                    _application.getUserCredentialCache().setLoginPassword(newPassword);

                    // change the password for agent keyStore, just in case
                    KeyStorageMulti.changePassword(_falconSessionState.get_serverCode(), _agentId, currentPassword, newPassword);

                    updatePasswordForceChangeSetting(null);

                    // Set only after the device-side credentials, keystore and force-change flag
                    // have all been updated.
                    _communicationSessionSuccessful = true;

                    view.showMessageBox(LibraryResourceString.Password_Changed_Msg.toString());
                    break;
                case AUTHORIZED_DEVICE_COMMAND:
                    success = false;
                    handleAuthorizedCommand(changePasswordResult.getPayload(), changePasswordResult.getNonce());
                    break;
                default:
                    throw new UnsupportedValueException(changePasswordResult._result);
            }
        }
        catch (FalconEndUserException e)
        {
            success = false;
            view.showMessageBox(e.getMessage(), IBaseView.IconType.ERROR);
        }
        finally
        {
            view.finishWorkInProgress();
            endSession();
        }

        return success;
    }

    /**
     * Resets the password of a user registered without a device API key.
     *
     * @throws FalconEndUserException
     */
    public void resetPasswordLegacy(IBaseView view, String authorizedUsername, String registrationCode, String newPassword) throws FalconEndUserException
    {
        view.startWorkInProgress(LibraryResourceString.Password_Change_Underway.toString());
        try
        {
            startCommunication(FalconCommunicationType.ResetPassword);

            // The legacy reset requires the V19 registration for this server code and agent.
            if (!KeyStorageMulti.isUserRegisteredForV19(_falconSessionState.get_serverCode(), _agentId))
                throw new FalconEndUserException("User must be registered first before the password can be reset.");

            ResetPasswordResultBase resetPasswordLegacyResult = _falconSessionState.resetPasswordLegacy(_deviceManagementHelper, authorizedUsername, registrationCode, newPassword);

            switch (resetPasswordLegacyResult._result)
            {
                case SUCCESS:
                    // Only a reset carries keys; a device-command response has none.
                    verifyAllUserKeysArePresent(resetPasswordLegacyResult._keys);
                    resetPasswordLegacyResult.logInfo("New password accepted by server.  OK to reset password on device.");

                    updatePasswordForceChangeSetting(null);
                    _deviceManagementHelper.updateDeviceRegistration(_application, _falconSessionState.getAgencyCode(), resetPasswordLegacyResult._keys);
                    // updateUserKeys caches and persists the keys under the new password and
                    // returns the credentials; their login password then protects the legacy DB
                    // key entry.
                    updateLegacyDBKey(updateUserKeys(resetPasswordLegacyResult, authorizedUsername, newPassword, resetPasswordLegacyResult._keys));
                    break;
                case AUTHORIZED_DEVICE_COMMAND:
                    handleAuthorizedCommand(resetPasswordLegacyResult.getPayload(), resetPasswordLegacyResult.getNonce());
                        break;
                default:
                    throw new UnsupportedValueException(resetPasswordLegacyResult._result);
            }
        }
        finally
        {
            view.finishWorkInProgress();
            endSession();
        }
    }


    /**
     * Resets the password for an API-key user. Only SUCCESS is handled; any other status,
     * including a device command, throws UnsupportedValueException, and endSession still runs.
     */
    public void resetPassword(IBaseView view, String deviceId, String registrationCode, String newPassword, String deviceApiKey) throws FalconEndUserException
    {
        view.startWorkInProgress(LibraryResourceString.Password_Change_Underway.toString());
        try
        {
            startCommunication(FalconCommunicationType.ResetPassword);

            ResetPasswordResultBase resetPasswordResult = _falconSessionState.resetPassword(deviceId, registrationCode, newPassword, deviceApiKey);

            switch (resetPasswordResult._result)
            {
                case SUCCESS:
                    resetPasswordResult.logInfo("New password accepted by server.  OK to reset password on device.");

                    updatePasswordForceChangeSetting(null);
                    // The old password, which sealed the troubleshooting mode key, is not known: it starts
                    // off again under the new one, which the keys below and each later login read it with.
                    updateTroubleshootingModeKey(newPassword, false);
                    // deviceId serves as the user name in the credentials. When the cache already
                    // holds a user database key, no keys are passed on.
                    updateUserKeys(resetPasswordResult, deviceId, newPassword, generateUserDatabaseKeyIfRequired());
                    break;
                default:
                    throw new UnsupportedValueException(resetPasswordResult._result);
            }
        }
        finally
        {
            view.finishWorkInProgress();
            endSession();
        }
    }

    /**
     * Register the device and, when a password is given, the user of session.
     *
     * @param userId           authorized user name
     * @param registrationCode new user registration code
     * @param password         new user password
     * @return always -1
     * @throws FalconEndUserException
     */
    public int registerDeviceAndUser(final String userId, final String registrationCode, final String password) throws FalconEndUserException
    {
        // This is the method's return value and is never reassigned; the registered agent ID goes
        // to _agentId instead.
        final int agentId = -1;

        // no user registration when empty password   
        boolean showUserInfo = Utilities.isNullOrEmpty(password);

        try
        {
            startCommunication(FalconCommunicationType.RegisterUser);

            RegisterDeviceResultBase registerDeviceResult;

            registerDeviceResult = _falconSessionState.registerDevice(userId, registrationCode, _deviceManagementHelper);

            // A device command in place of a registration is run and ends the call, after
            // endSession, without registering anything.
            if (registerDeviceResult._result == AuthenticationStatus.AUTHORIZED_DEVICE_COMMAND)
            {
                handleAuthorizedCommand(registerDeviceResult.getPayload(), registerDeviceResult.getNonce());

                return agentId;
            }

            if (!registerDeviceResult.isValid())
            {
                Logger.error("Falcon", "Response from Falcon for Register Device is invalid");
                throw new FalconEndUserException(registerDeviceResult._errorMessage);
            }

            // No keys means the device was already registered; the notice is shown only for a
            // device-only registration, that is, an empty password.
            if (registerDeviceResult._keys == null)
            {
                final String msg = String.format(Locale.US, "Registration not necessary.%n%nDevice already registered for %s.", _falconSessionState.get_serverCode());
                if (_callerInterface != null && showUserInfo)
                    _callerInterface.showMessageBox(msg, IBaseView.IconType.INFO, IBaseView.FalconResponseType.UNDEFINED);

                Logger.info("Falcon", msg);
            }
            else
            {
                // New device keys are stored for the agency, and the encryption factory is rebuilt
                // from them.
                _deviceManagementHelper.updateDeviceRegistration(_application, _falconSessionState.getAgencyCode(), registerDeviceResult._keys);

                initializeEncryptionFactory();
            }

            updateLastCheckIn();

            // have to do this since UI code is now not handling the new keystorehelper stuff
            String legacyDeviceId = _deviceManagementHelper.getDeviceID(_falconSessionState.getAgencyCode());
            _falconSessionState.set_deviceId(legacyDeviceId);

            if (showUserInfo)
                Logger.info("Falcon", "Password not provided.  User registration skipped.");
            else
            {
                // For one particular client value the agent ID comes from the result; otherwise it
                // is parsed from userId, so a non-numeric userId throws NumberFormatException
                // there.
                _userRegistrationResult = _falconSessionState.registerUser(userId, registrationCode, password, _deviceManagementHelper);
                if (Client.Client == HCHBApplications.Pointcare)
                    _agentId = _userRegistrationResult._agentId;
                else
                    _agentId = Integer.parseInt(userId);

                // The keys are checked before anything is written. They are then cached and
                // persisted under the password, and the troubleshooting mode key is written from
                // the server's header.
                verifyAllUserKeysArePresent(_userRegistrationResult._keys);
                updateUserKeys(_userRegistrationResult, userId, password, _userRegistrationResult._keys);
                updateTroubleshootingModeKey(password,
                        Utilities.toBoolean(_userRegistrationResult.getTroubleshootingModeHeader()));

                _userRegistrationResult.logInfo(String.format(Locale.US, "Success: DeviceID=%s, Username=%s, agentId=%d", legacyDeviceId, userId, _agentId));
            }
        }
        finally
        {
            endSession();
        }
        return agentId;
    }


    /**
     * Adds a user on an API-key device: the server result supplies the keys, and the user starts
     * with troubleshooting mode off.
     */
    public void addNewUser(final String deviceId, final String registrationCode, final String deviceApiKey, final String password) throws FalconEndUserException
    {
        try
        {
            startCommunication(FalconCommunicationType.ADD_NEW_USER);

            mAddNewUserResult = _falconSessionState.addNewUser(deviceId, registrationCode, deviceApiKey, password);

            // An invalid result ends the call with the server's error message; endSession still
            // runs.
            if (!mAddNewUserResult.isValid())
            {
                Logger.error("Falcon", "Response from Falcon for adding new user Api Key is invalid");
                throw new FalconEndUserException(mAddNewUserResult._errorMessage);
            }

            // A user database key is generated only when the cache has none; otherwise no keys are
            // passed on.
            MobileKeysCollection keysToUpdate = generateUserDatabaseKeyIfRequired();
            // Regardless we will want to update user keys.
            updateUserKeys(mAddNewUserResult, deviceId, password, keysToUpdate);
            updateTroubleshootingModeKey(password, false);

            mAddNewUserResult.logInfo(String.format(Locale.US, "Success: Username=%s", deviceId));
        }
        finally
        {
            endSession();
        }
    }

    /**
     * Verify user information without a typical authentication result.
     *
     * @return the error message, or null on success
     */
    public String verifyExistingUser(String serverCode, String userName, int accountId, String password)
    {
        try
        {
            // Builds temporary credentials for the given account, reading its troubleshooting mode
            // key with the given password. The authentication done inside startCommunication is
            // the actual verification.
            final UserCredentials credentials = new UserCredentials(null, serverCode, userName, accountId, password, null, _system.Application().hasDeviceApiKey(),
                    KeyStorageMulti.readTroubleshootingModeKey(serverCode, accountId, password));
            // Temporary credentials are cached so authentication can use them, and cleared
            // afterwards whether or not the verification succeeded.
            _system.RunningApplication().setUserCredentialCache(credentials);
            startCommunication(FalconCommunicationType.VERIFY_EXISTING_USER);
        }
        catch (FalconEndUserException ex)
        {
            Logger.warning("Falcon", ex);
            // Expected failures return their own message, and anything else returns a generic
            // text; null means the credentials were accepted.
            return ex.getMessage();
        }
        catch (Exception ex)
        {
            Logger.error("Falcon", ex);
            return "Unexpected Authorization Error";
        }
        finally
        {
            _system.RunningApplication().setUserCredentialCache(null); // Wipe the cache of credentials that might have been our ruse for verification.
            endSession(); // Clean up
        }

        return null;
    }

    /**
     * Assert that all the user keys passed in are contained within the
     * MobileKeysCollection collection.
     *
     * @param keys Collection of possibly-keys which will be checked to ensure it contains entries for the encryption keys.
     */
    private void verifyAllUserKeysArePresent(MobileKeysCollection keys)
    {
        // Checks each type in PASSWORD_PROTECTED_KEYS and throws on the first one missing.
        for (EncryptionKeyType userKey : KeyStorageMulti.PASSWORD_PROTECTED_KEYS)
            if (!keys.containsKey(userKey))
                throw new IllegalArgumentException(String.format("Key type %s is missing.", userKey.name()));
    }

    private IUserCredentials updateUserKeys(FalconMessageResultBase registerUserResult, String deviceId, String password, MobileKeysCollection keysToUpdate)
    {

        // Credentials are built from the server code, deviceId as user name, _agentId, password
        // and keysToUpdate. With nothing cached, they are persisted and returned but not put in
        // the cache. With a cache, it must belong to _agentId and is replaced by credentials built
        // on top of the old ones.
        IUserCredentials userCredentialsToCache = _application.getUserCredentialCache();

        if (userCredentialsToCache == null)
        {
            userCredentialsToCache =
                    new UserCredentials(null, _falconSessionState.get_serverCode(), deviceId, _agentId, password, keysToUpdate, _system.Application().hasDeviceApiKey(),
                            KeyStorageMulti.readTroubleshootingModeKey(_falconSessionState.get_serverCode(), _agentId, password));
        }
        else
        {
            if (userCredentialsToCache.getAgentID() != _agentId)
                throw new FalconException("The cached credentials are those of a different user!");

            // Update the current user's credentials with the keys found in the freshly-acquired keys collection.
            userCredentialsToCache = new UserCredentials(userCredentialsToCache, _falconSessionState.get_serverCode(), deviceId, _agentId,  password, keysToUpdate, _system.Application().hasDeviceApiKey(),
                    KeyStorageMulti.readTroubleshootingModeKey(_falconSessionState.get_serverCode(), _agentId, password));

            _application.setUserCredentialCache(userCredentialsToCache);
        }

        // Persist all of the keys, not only the ones which should be refreshed from the server, for which the constant KeyStorageMulti.PASSWORD_PROTECTED_KEYS exists.
        KeyStorageMulti.writeKeys(_falconSessionState.get_serverCode(), _agentId, password, ((UserCredentials) userCredentialsToCache).getKeys());

        // The legacy DB key entry is rewritten under the login password of the same credentials.
        updateLegacyDBKey(userCredentialsToCache);

        registerUserResult.logInfo("User registration updated for agent Id " + _agentId);

        return userCredentialsToCache;
    }

    private void updateTroubleshootingModeKey(final String password, final boolean newTroubleshootingMode)
    {
        // Stores the flag in the key store under this server code, agent and password; credentials
        // built later read it back with the same password.
        Logger.info("Troubleshooting Mode",
                String.format(Locale.US, "Setting troubleshooting mode %s for agent Id %d", newTroubleshootingMode ? "ON" : "OFF", _agentId));
        KeyStorageMulti.writeTroubleshootingModeKey(_falconSessionState.get_serverCode(), _agentId, password, newTroubleshootingMode);
    }

    private void updateLegacyDBKey(IUserCredentials userCredentialsToCache)
    {
        // The legacy DB password is derived from the server code and agent ID and stored as the
        // DBKey entry, protected by the credentials' login password.
        String dbKey = LegacyDBKey.getLegacyDBPassword(_falconSessionState.get_serverCode(), _agentId);

        byte[] dbKeyBytes = dbKey.getBytes();

        // write to the local legacy entry
        KeyStorageMulti.writeEntry(_falconSessionState.get_serverCode(), _agentId, userCredentialsToCache.getLoginPassword(), KeyStorageMulti.KeystoreKeys.DBKey, dbKeyBytes);

        Logger.info("Falcon", "Legacy DBKey reset for agent ID " + _agentId);
    }

    private MobileKeysCollection generateUserDatabaseKeyIfRequired()
    {
        // Returns null when the cached credentials already hold a user database key. Otherwise it
        // returns a new collection holding only a 32-byte (256-bit) random UserDatabaseKey.
        IUserCredentials userCredentialsToCache = _application.getUserCredentialCache();

        if (userCredentialsToCache != null && userCredentialsToCache.getUserDatabaseKey() != null)
        {
            // Return early if the user database key is already set.
            return null;
        }
        Logger.info("Falcon", "Generating User Database Key");

        MobileKeysCollection mobileKeys = new MobileKeysCollection();
        mobileKeys.put(EncryptionKeyType.UserDatabaseKey, SecureRandomSource.getSource().getBytes(32));

        return mobileKeys;
    }

    /**
     * Outcome of the schema checks: VERSION_MISMATCH_DB_MISSING and VERSION_MISMATCH_DB_INCORRECT
     * go to onSessionAborted, VERSION_MISMATCH_SERVER only to onSessionWarning, and NONE means no
     * conflict was found.
     */
    public enum SchemaMismatchType
    {
        VERSION_MISMATCH_DB_MISSING,
        VERSION_MISMATCH_DB_INCORRECT,
        VERSION_MISMATCH_SERVER,
        NONE
    }

    protected SchemaMismatchType isSchemaMismatch(boolean isRenew, boolean fullRefresh, boolean isRenewless)
    {
        // With renewless off, the full check decides. In renewless mode only a sync compares
        // anything, the database version against the file version; for example, 4 against 5 gives
        // VERSION_MISMATCH_DB_INCORRECT. A renew always gives NONE.
        if (!isRenewless)
            return isSchemaMismatchRenewlessDisabled(isRenew, fullRefresh);

        SchemaMismatchType ret = SchemaMismatchType.NONE;
        
        onSaveServerSchemaVersion();

        if (!isRenew)
        {
            if (_schemaDbVersion != _schemaFileVersion)
            {
                // we do not know if database exists and/or/this has ever renewed so use DB version instead
                _callerInterface.onSessionAborted(new FalconEndUserException(SCHEMA_VERSION_MISMATCH_MSG));
                ret = SchemaMismatchType.VERSION_MISMATCH_DB_INCORRECT;
                onShowSchemaMismatch(isRenew, ret);
            }
        }
        return ret;
    }

    private SchemaMismatchType isSchemaMismatchRenewlessDisabled(boolean isRenew, boolean fullRefresh)
    {
        // Renew with no database (version 0) or a full refresh compares only the server and file
        // versions; for example, db 0, server 5, file 4 gives VERSION_MISMATCH_DB_MISSING.
        // Otherwise all three must agree; for example, db 4, server 5, file 5 gives
        // VERSION_MISMATCH_DB_INCORRECT.
        SchemaMismatchType ret = SchemaMismatchType.NONE;

        onSaveServerSchemaVersion();

        if (isRenew)
        {
            if ((_schemaDbVersion == 0 || fullRefresh) && _schemaServerVersion != _schemaFileVersion)
            {
                // this is only case where _schemaDbVersion can be different
                // due to the fact that schema id is per current database copy only 
                // but more differences can show up after user installs a 
                // completely new/different app
                _callerInterface.onSessionAborted(new FalconEndUserException(SCHEMA_VERSION_MISMATCH_MSG));
                ret = SchemaMismatchType.VERSION_MISMATCH_DB_MISSING;
                onShowSchemaMismatch(isRenew, ret);
            }

            else if (_schemaServerVersion != _schemaDbVersion || _schemaServerVersion != _schemaFileVersion)
            {
                _callerInterface.onSessionAborted(new FalconEndUserException(SCHEMA_VERSION_MISMATCH_MSG));
                ret = SchemaMismatchType.VERSION_MISMATCH_DB_INCORRECT;
                onShowSchemaMismatch(isRenew, ret);

            }
        }
        else
        {
            // For a sync, the database and file versions must agree and the server must not be
            // older; for example, db 5, file 5, server 4 gives VERSION_MISMATCH_DB_INCORRECT. A
            // newer server, such as db 4, file 4, server 5, only warns.
            if (_schemaDbVersion != _schemaFileVersion || _schemaServerVersion < _schemaDbVersion)
            {
                // we do not know if database exists and/or/this has ever renewed so use DB version instead
                _callerInterface.onSessionAborted(new FalconEndUserException(SCHEMA_VERSION_MISMATCH_MSG));
                ret = SchemaMismatchType.VERSION_MISMATCH_DB_INCORRECT;
                onShowSchemaMismatch(isRenew, ret);
            }

            // In sync only upon successful connection to Falcon, the schema versions will be updated.
            else if (_schemaServerVersion > _schemaDbVersion)
            {
                String msg = String.format(Locale.US, "You are using an old version of PointCare (schema %d). The current schema is %d. " +
                        "Completed visits will be synced, but before you can receive new visits, you must update PointCare."
                        , _schemaDbVersion, _schemaServerVersion);

                _callerInterface.onSessionWarning(new FalconEndUserException(msg));
                ret = SchemaMismatchType.VERSION_MISMATCH_SERVER;
                onShowSchemaMismatch(isRenew, ret);
            }
        }

        return ret;
    }

    /**
     * @return "Valet" or "PlayStore". Used to indicate which type of release the user had downloaded.
     */
    protected String getChannelName()
    {
        return _system.RunningApplication().isPlayStoreVersion() ?
                "PlayStore" : "Valet";
    }

    /**
     * Called after a successful authentication, a successful check-in and each device registration
     * that gets past validation.
     */
    protected abstract void updateLastCheckIn();

    /**
     * Called with the chosen type each time a schema check returns anything other than NONE.
     */
    protected abstract void onShowSchemaMismatch(boolean isRenew, SchemaMismatchType type);
    /**
     * Called by recreateDatabase after the close and delete attempts, even when those failed.
     */
    protected abstract void onRecreateDatabase() throws IOException;
    /**
     * Called at the start of both schema checks, before any versions are compared.
     */
    protected abstract void onSaveServerSchemaVersion();
    /**
     * Called with the server URL once it has answered and the user is set up on the device.
     */
    protected abstract void onFalconServerSuccessfullyContacted(String falconServer);

}
