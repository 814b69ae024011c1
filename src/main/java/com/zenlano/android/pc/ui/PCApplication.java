/*
 * Serves as the Android Application object: it sets up logging, the system API facade, settings,
 * the inactivity timeout service and dependency injection, opens the encrypted main database and
 * several reference databases on demand, and removes account data when users are wiped. Startup
 * goes from onCreate into performApplicationInitialization, and its first pass in the process also
 * runs performOnceOnlyInitialization, guarded by _instantiationTimestamp. getDatabase returns null
 * until setUserCredentialCache has supplied credentials from which getDBPassword can derive a
 * password. Each onSettingsChanged call rebuilds the injection component and swaps the
 * backup/restore factory that one forwarding WorkerFactory passes work to. Shutdown records a
 * clean-exit flag, closes databases, clears cached state and exits the process.
 */
package com.zenlano.android.pc.ui;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;
import androidx.work.Configuration;
import androidx.work.DelegatingWorkerFactory;
import androidx.work.ListenableWorker;
import androidx.work.WorkerFactory;
import androidx.work.WorkerParameters;

import com.zenlano.android.communications.backups.BackupRestoreWorkerFactory;
import com.zenlano.android.communications.dagger.NetworkServiceComponent;
import com.zenlano.android.communications.dagger.NetworkSubComponent;
import com.zenlano.android.communications.dagger.NetworkSubComponentProvider;
import com.zenlano.android.communications.retrofit.controller.EvvController;
import com.zenlano.android.communications.retrofit.controller.VisitRecommendationController;
import com.zenlano.android.communications.token.TokenClient;
import com.zenlano.android.core.android.ApplicationAPI;
import com.zenlano.android.core.android.BaseApplication;
import com.zenlano.android.core.android.ManagedConfigurationsHelper;
import com.zenlano.android.core.android.MediaAPI;
import com.zenlano.android.core.android.SystemAPI;
import com.zenlano.android.core.android.TimeChangeReceiver;
import com.zenlano.android.core.log.AndroidLogger;
import com.zenlano.android.core.schema.Schema;
import com.zenlano.android.db.SQLDatabase;
import com.zenlano.android.db.sqlite.Database;
import com.zenlano.android.pc.backgroundjobs.BackgroundJobAPI;
import com.zenlano.android.pc.dagger.AppInjector;
import com.zenlano.android.pc.dagger.DaggerPCAppComponent;
import com.zenlano.android.pc.dagger.PCAppComponent;
import com.zenlano.android.pc.dagger.PCAppModule;
import com.zenlano.android.pc.framework.PCStorage;
import com.zenlano.android.pc.framework.ValetLogic;
import com.zenlano.android.ui.android.receiver.CheckInBroadCastReceiverHandler;
import com.zenlano.android.ui.base.BaseView;
import com.zenlano.android.ui.base.ErrorDialogActivity;
import com.zenlano.android.ui.controls.HBaseAdapter;
import com.zenlano.android.ui.maps.GoogleMapAPI;
import com.zenlano.business.BasePresenter;
import com.zenlano.business.DatabaseFunctions;
import com.zenlano.business.helpers.DeviceManagementHelper;
import com.zenlano.business.resources.LibraryResourceString;
import com.zenlano.core.Client;
import com.zenlano.core.FileUtils;
import com.zenlano.core.KeyStorage;
import com.zenlano.core.KeyStorageMulti;
import com.zenlano.core.Logger;
import com.zenlano.core.Utilities;
import com.zenlano.core.presenter.PresenterEngine;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IApplicationAPI;
import com.zenlano.interfaces.IBasePresenter;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IHCHBBroadcastReceiverHandler;
import com.zenlano.interfaces.IMapAPI;
import com.zenlano.interfaces.ISchema;
import com.zenlano.interfaces.ISettings;
import com.zenlano.interfaces.ISettingsChangedListener;
import com.zenlano.interfaces.IStorageAPI;
import com.zenlano.interfaces.ISystemAPI;
import com.zenlano.interfaces.IUserCredentials;
import com.zenlano.interfaces.MobileException;
import com.zenlano.interfaces.constants.AppPermission;
import com.zenlano.interfaces.constants.HCHBApplications;
import com.zenlano.interfaces.constants.HCHBBroadcastAction;
import com.zenlano.pc.business.BusinessApplication;
import com.zenlano.pc.business.EvvAutoSync;
import com.zenlano.pc.business.FDB;
import com.zenlano.pc.business.ICD;
import com.zenlano.pc.business.PCDatabaseFunctions;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.ResourceString;
import com.zenlano.pc.business.SchemaText;
import com.zenlano.pc.business.Settings;
import com.zenlano.pc.business.presenters.login.AccountManagement;
import com.zenlano.pc.business.presenters.login.PasswordPolicy;
import com.zenlano.pc.interfaces.IPCApplication;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.HasAndroidInjector;

import java.io.File;
import java.io.IOException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.inject.Inject;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteDatabaseCorruptException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class PCApplication
        extends BaseApplication
        implements IPCApplication,
        ISettingsChangedListener,
        HasAndroidInjector,
        NetworkSubComponentProvider,
        Configuration.Provider {
    /**
     * Main database file name; getDBPath places it in the directory one level above the files
     * directory, and getDatabaseSize checks the same location.
     */
    private static    String       DB_FILENAME        = "pc.db3";
    /**
     * Resolved the same way as DB_FILENAME, through getLegacyDatabasePath.
     */
    private final static String       LEGACY_DB_FILENAME = "pc.db";

    /**
     * Only reached through get_ks and set_ks, and set back to null on shutdown.
     */
    private KeyStore _ks;
    /**
     * Opened lazily by getDatabase and reused by every later call until
     * prepareApplicationForShutdown closes it and nulls it.
     */
    private Database _db;
    /**
     * Assigned by getUnecryptedDatabase; getUnencryptedDatabasePath dereferences it, so that
     * method must have run first.
     */
    private Database _unencryptedDB;
    /**
     * Parsed schema built lazily by getSchema; if parsing fails it stays null and the next
     * getSchema call tries again.
     */
    private Schema _manager;
    private ISystemAPI _system;
    private IMapAPI _map;
    /**
     * While this is null, getDatabase returns null, and getDBPassword passes null to the base
     * class.
     */
    private IUserCredentials _userCredentials = null;
    /**
     * Built by warnUserOfDeletedAccountsIfNeeded and reset to empty at the start of each
     * inactivity wipe.
     */
    private       String  _inactiveUsersMessage = "";
    /**
     * Marks the account being removed as the current user; wipeApplicationDataForUser passes it to
     * deleteAccount, and setActiveUserAfterInactivityWipe uses it to pick the next active user.
     */
    private       boolean _currentUserIsDeleted = false;
    /**
     * True until performApplicationInitialization finishes, and true again after shutdown, so
     * initializeIfNecessary knows whether the startup sequence must run.
     */
    private       boolean _needsInitialization = true;
    /**
     * Null until the first full initialization in this process ends; the null value selects the
     * once-only setup, and on later runs the stored time is logged.
     */
    private HDateTime _instantiationTimestamp = null;
    /**
     * Filled by pcAppComponent.inject in onSettingsChanged and returned by androidInjector, so it
     * is null before the first settings change.
     */
    @Inject
    DispatchingAndroidInjector<Object> dispatchingAndroidInjector;

    /**
     * Request ID passed to the system timeout service in createTimeoutHelper.
     */
    private final static int    TIMEOUT_REQUEST_ID = 2;
    /**
     * Name of the shared configuration store that performApplicationInitialization gives to
     * PCSettings.
     */
    private final static String CONFIGSETTINGS_FILENAME = "PC_Config_Settings";

    /**
     * Has a single %s, which showUnCaughtExceptionErrorMessage fills with the hash from
     * getErrorCodeHash.
     */
    private static final String UNCAUGHT_EXCEPTION_ERROR_MESSAGE =
            "PointCare has encountered an unexpected error (code %s).  Details of the error will be submitted to Northwind Health next time you sync.";

    private PCState mPCState;

    /**
     * Built again on every onSettingsChanged call; provideNetworkSubComponent dereferences it, so
     * that call needs at least one settings change first.
     */
    private PCAppComponent pcAppComponent;


    /**
     * Runs before onCreate and sets process-wide statics: the list-view tag resource IDs, the
     * client identity, this instance as the business-layer application and an Android logger. It
     * then starts the business thread, so the thread exists before any initialization in onCreate.
     */
    public PCApplication() {
        HBaseAdapter.TAG_LISTVIEW_ID = R.string.TAG_LISTVIEW_ID;
        HBaseAdapter.TAG_ROW_POSITION = R.string.TAG_ROW_POSITION;
        Client.Client = HCHBApplications.Pointcare;
        BusinessApplication.setApplication(this);
        Logger.setLogInstance(new AndroidLogger());

        startBusinessThread();
    }

    /**
     * Process-wide setup done once per process. It loads native libraries, starts file logging
     * under files/log, builds the SystemAPI facade from the application, storage, background-job,
     * two REST controller and media parts, and registers the static references that presenters and
     * resources read.
     */
    private void performOnceOnlyInitialization () {
        final Context context = getApplicationContext();
        // SQLCipher must load its native libraries before any encrypted database is opened, which
        // is why this is the first step.
        SQLiteDatabase.loadLibs(context);

        // The log directory sits inside the app's private files directory, and logging starts only
        // after setLogDir and setDebug have run.
        Logger.setLogDir(context.getFilesDir() + File.separator +"log");
        Logger.setDebug(false);  //no 'verbose' logging
        Logger.startLogging(null);  //turns on Logger

        IApplicationAPI app       = new ApplicationAPI(this, new ManagedConfigurationsHelper());

        // A single TokenClient is shared by the visit recommendation and EVV controllers built
        // below.
        TokenClient      tc   = new TokenClient(app, this, 170);
        // Both REST controllers receive a client label built from the program version with
        // environment, and each gets its own endpoint from the application API.
        _system = new SystemAPI(this,
                                app,
                                new PCStorage(this),
                                new BackgroundJobAPI(this),
                                new VisitRecommendationController("Pointcare/" + app.getProgramVersionWithEnvironment(),
                                                                   app.getVisitRecommendationURL(),
                                                                   tc,
                                                                   this
                                ),
                                new EvvController("Pointcare/" + app.getProgramVersionWithEnvironment(),
                                                                   app.getEvvUrl(),
                                                                   tc
                                ),
                                new MediaAPI());

        _map                      = new GoogleMapAPI(this);
        EvvAutoSync.startEvvAutoSync(this);

        // one-time set properties
        BasePresenter.setSystemAPI(_system);
        // The resources API comes from _system, so these static setters must run after _system is
        // built.
        LibraryResourceString.setResourcesAPI(_system.Resources());
        // KeyStorageMulti and KeyStorage both point at the same PC.KeyStoreMulti file in the files
        // directory, while the PC.KeyStore path goes only to setFilePathOld.
        KeyStorageMulti.setFilePath(context.getFilesDir() + File.separator + "PC.KeyStoreMulti");
        KeyStorageMulti.setFilePathOld(context.getFilesDir() + File.separator + "PC.KeyStore");
        KeyStorage.setFilePath(context.getFilesDir() + File.separator + "PC.KeyStoreMulti");

        // Runs once per process, after _system exists, because it goes through the services of the
        // facade.
        _system.Services().cleanTempFiles();
    }

    /**
     * Startup sequence, called from onCreate and, after a shutdown reset, from
     * initializeIfNecessary. Settings are loaded and attached to the logger first, then listeners,
     * the time-change receiver and the timeout helper are set up, and the clean-shutdown flag is
     * checked before being reset.
     */
    private void performApplicationInitialization() {

        if (this._instantiationTimestamp == null) { //first initialization in this process
            performOnceOnlyInitialization();
        }

        Logger.info(" ", "************* PointCare Startup ***************");
        // On later runs in the same process this logs the time of the first initialization.
        if (this._instantiationTimestamp != null) {
            Logger.info(" ", "Original instantiation: " + HDateTime.DateFormat_MDYYYY_HMS.format(this._instantiationTimestamp));
        }

        // load settings
        PCSettings settings = new PCSettings(getApplicationContext());
        // _settings has to be set before the time-change receiver below is given it and before the
        // Settings values are read further down.
        _settings = settings;
        Logger.getLogInstance().setSettings(settings);
        // Multi-context settings.
        settings.setSharedConfig(CONFIGSETTINGS_FILENAME);

        // Registers this object for onSettingsChanged and onLoadTableBasedSettings callbacks.
        Settings.addListener(this);

        // set the timezone monitor to detect when user changes date or date format in phone settings
        registerReceiver(new TimeChangeReceiver(_settings), TimeChangeReceiver.createIntentFilter());

        // Relies on _system, which only the once-only setup creates.
        createTimeoutHelper();

        // If the last shutdown wasn't clean, record the logcat.

        if (!Settings.SHUTDOWN_SUCCESS.getValueAsBoolean())
            recordLogcat(5);

        // The flag stays "N" until prepareApplicationForShutdown(true) writes "Y". A crash or kill
        // leaves "N", so the next startup sees it as false and records logcat; after a clean exit
        // it reads true and nothing is recorded.
        Settings.SHUTDOWN_SUCCESS.setValue("N");

        _needsInitialization = false;

        // Set last, so both null checks above still see the first-run state during the first pass.
        if (this._instantiationTimestamp == null)
            this._instantiationTimestamp = new HDateTime();
    }

    public void onCreate() {
        super.onCreate();
        performApplicationInitialization();
    }

    public NetworkServiceComponent getNetworkServiceComponent() {
        return networkServiceComponent;
    }

    /**
     * Arrays.asList gives a fixed-size list, so callers cannot add or remove permissions.
     */
    public List<AppPermission> getRequiredAppPermissions() {
        return Arrays.asList(
                AppPermission.ACCESS_FINE_LOCATION,
                AppPermission.READ_PHONE_STATE,
                AppPermission.WRITE_EXTERNAL_STORAGE
        );
    }

    /**
     * Does nothing unless a shutdown has reset _needsInitialization, so callers can invoke it
     * freely.
     */
    public void initializeIfNecessary() {
        if (_needsInitialization)
            performApplicationInitialization();
    }

    /**
     * Logs device and system details first, then creates the check-in helper, which may start the
     * check-in service.
     */
    public void finishInitialization()
    {
        logSystemData();
        initializeCheckinHelper();
    }

    private void logSystemData() {
        Logger.info("App", String.format(Locale.US, "BuildConfig.FLAVOR=%s.", ""));
        _system.Application().log();
        _system.Device().log();
        _system.Power().log();
        _system.Telephony().log();
        _system.Memory().log();
        _system.InputMethods().log();
    }

    /**
     * The check-in service starts only when the application API reports default hosts. It uses the
     * server code, the last check-in time and the interval from the CONFIG_ settings that
     * updateCheckInSettings fills in.
     */
    private void initializeCheckinHelper() {
        _checkInHelper = PCCheckInHelper.initialize(this);

        _system.Application().getProgramVersionWithEnvironment();

        if (_system.Application().getDefaultFalconHosts() != null) {
            startCheckInService(Settings.SERVER_CODE.getValue(),
                    Settings.CONFIG_LAST_CHECK_IN.getValueAsLong(),
                    Settings.CONFIG_CHECKIN_INTERVAL.getValueAsInt());
        }
    }

    /**
     * Default path: records a clean shutdown before closing everything.
     */
    @Override
    public void prepareApplicationForShutdown() {
        prepareApplicationForShutdown(true);
    }

    @Override
    public void prepareApplicationForShutdown(boolean writeToFiles) {
        Logger.info("PCApplication", "Preparing application for shutdown.");

        // Passing false leaves SHUTDOWN_SUCCESS at "N", so the next startup treats this exit as
        // unclean and records logcat.
        if (writeToFiles)
            Settings.SHUTDOWN_SUCCESS.setValue("Y");

        // close db connections with complete shutdown
        FDB.close();

        if (_db != null) {
            // An open transaction is rolled back before closing, so its uncommitted changes are
            // thrown away.
            if (_db.inTransaction())
                _db.rollbackTransaction();

            // Any exception while closing is swallowed, so shutdown still clears state and exits.
            try {
                if (_db.isOpen()) {
                    // The ICD database is detached from the main connection before the ICD and
                    // main connections close.
                    ICD.detachICDDatabase(_db);
                    ICD.close();
                    _db.close();
                }
            } catch (Exception e) { }
        }


        // Clearing these makes getDatabase and getSchema rebuild them on their next call.
        _needsInitialization = true;
        _manager = null;
        _db = null;
        _unencryptedDB = null;
        _ks = null;
        _settings = null;

        discardPresenterStack();

        Logger.info("Stop", "PointCare shutdown complete.");
        // The logger is closed just before the exit, after the final shutdown message has been
        // written.
        Logger.close();

        terminate();
    }

    private void terminate() {
        // System.exit(0) ends the process, so no code after terminate runs.
        System.exit(0);
    }

    @Override
    public void onTerminate() {
        discardPresenterStack();
        super.onTerminate();
    }

    /***
     * Discard the remaining instances in the Presenter Stack.
     * This method performs it perfunctorily using the
     * HashMap cache of presenter instances.
     */
    private void discardPresenterStack() {
        // The presenter engine's cache of live presenters, keyed by integer.
        HashMap<Integer, IBasePresenter> map = PresenterEngine.getHashMap();

        if (map != null && !map.isEmpty()) {

            // A single remaining entry is not logged; when there are more, each presenter's class
            // name is logged at verbose level under LEAK.
            if (map.size() > 1) { //just the main menu active?
                // Log all the dangling non-disposed presenters.
                Iterator<Map.Entry<Integer, IBasePresenter>> it = map.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry<Integer, IBasePresenter> pairs = it.next();
                    Logger.verbose("LEAK", pairs.getValue().getClass().getName());
                }
            }

            // Clearing the shared map drops every cached presenter reference.
            map.clear();
        }
    }

    /**
     * Logs heap and system memory figures, ignores any failure while doing so, and always calls
     * the base handler.
     */
    public void onLowMemory() {
        try {
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
            activityManager.getMemoryInfo(memoryInfo);
            // Used heap is total minus free; for example, a total of 64000000 and free of 16000000
            // logs 48000000 used, next to the system-wide availMem.
            Logger.warning("MEMORY", "onLowMemory was called from BaseView. Free memory: " + Runtime.getRuntime().freeMemory() + " Used memory: " + (Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory()) + " System available memory: " + memoryInfo.availMem);
        } catch (Exception e) {
            //do nothing, this shouldn't ever happen
        }

        super.onLowMemory();
    }

    @Override
    public ISystemAPI getSystem() {
        return _system;
    }

    public KeyStore get_ks() {
        return _ks;
    }

    public void set_ks(KeyStore _ks) {
        this._ks = _ks;
    }

    @Override
    public String getInactiveUsersMessage(){return _inactiveUsersMessage;}

    private void setInactiveUsersMessage(String msgText){ _inactiveUsersMessage = msgText; }

    @Override
    public boolean getCurrentUserIsDeleted() {return _currentUserIsDeleted;}

    @Override
    public void setCurrentUserIsDeleted(boolean isDeleted) {_currentUserIsDeleted = isDeleted;}

    /**
     * Parses the schema text on first use and returns the cached Schema afterwards. A parse or IO
     * error is logged and null is returned.
     */
    @Override
    public ISchema getSchema() {
        if(_manager == null) {
            try {
                XmlPullParser xpp = XmlPullParserFactory.newInstance()
                        .newPullParser();
                SchemaText schema = new SchemaText();
                // The schema stream is read with ASCII encoding.
                xpp.setInput(schema.getSchema(), "ASCII");
                _manager = new Schema(xpp);
            }
            catch (XmlPullParserException xppe) { Logger.error("Schema", xppe); }
            catch (IOException ioe) { Logger.error("Schema", ioe); }

        }
        return _manager;
    }

    @Override
    public IDatabase getDatabase() {
        // Returns null without credentials or without a password derived from them, so callers
        // must check for null before the user signs in.
        if (_userCredentials == null || getDBPassword() == null)
            return null;
        else
        {
            if (_db == null) {

                final String path = getDatabasePath();

                try {
                    // Only looks up the storage location; any exception is logged as a warning and
                    // opening goes on.
                    _system.Storage().getRecommendedStorageLocationFor(IStorageAPI.DataType.MAINDATABASE);
                } catch (Exception e) {
                    Logger.warning("PCApplication", e);
                }

                // A file that exists but is not writable throws MobileException; otherwise
                // Database is built with the current password and schema.
                if (FileUtils.fileExists (path) && !FileUtils.fileExistsAndIsWritable (path))
                    throw new MobileException ("Database file exists, but is not writable: " + path);
                else
                    _db = new Database(path, getDBPassword(), getSchema(), this);

                // Logs the path once, when the database object is first created.
                Map<String, String> data = new HashMap<>();
                data.put("db", path);
                Logger.info("DB", data);
            }

            return _db;

        }
    }

    private void createTimeoutHelper()
    {
        String reset = ResourceString.INTENT_ACTION_TIMEOUT.toString();
        String login = ResourceString.INTENT_ACTION_TIMEOUT_LOGIN.toString();
        _system.createTimeoutService(this, TIMEOUT_REQUEST_ID, reset, login);
    }

    public String getDatabasePath() {
        return getDBPath(DB_FILENAME);
    }

    /**
     * True only when the main database opens, its file is at least 4194304 bytes and both the
     * DBVariables and Patients1 tables exist. Any exception is logged and gives false.
     */
    public boolean isDatabasePopulated(){

        boolean isDatabasePopulated = false;

        try {
            IDatabase pcDatabase = getDatabase();

            //check for pc.db3
            if (pcDatabase == null)
                return isDatabasePopulated;

            // A file below 4194304 bytes counts as unpopulated without checking tables;
            // getDatabaseSize returns 0 for a missing file, which also fails this check.
            if (getDatabaseSize() < 4194304)
                return isDatabasePopulated;

            if (pcDatabase.tableExists("DBVariables") && pcDatabase.tableExists("Patients1"))
                isDatabasePopulated = true;
        }
        catch (Exception ex){
            Logger.error("Database Error", ex);
        }

        return isDatabasePopulated;
    }

    public String getLegacyDatabasePath() {
        return getDBPath(LEGACY_DB_FILENAME);
    }

    /**
     * Strips the last path segment from the files directory and appends the name; for example
     * "/data/x/files" with "pc.db3" becomes "/data/x" joined with "pc.db3" by FileUtils.buildPath.
     */
    private String getDBPath(String sDBName) {
        ContextWrapper cw = new ContextWrapper(getApplicationContext());
        File directory = cw.getFilesDir();
        String filesDir = directory.getAbsolutePath();

        // The PC DB file is stored one level above the files directory
        String expectedDataDir = filesDir.substring(0, filesDir.lastIndexOf( File.separatorChar ) );

        return FileUtils.buildPath(expectedDataDir, sDBName);
    }

    public void setDatabaseFileName(String filename) {
        // Always throws MobileException, so every call here fails.
        throw new MobileException("Only unit tests should call this method");
    }

    /**
     * Uses the same parent-of-files-directory rule as getDBPath and returns 0 when the file does
     * not exist.
     */
    public long getDatabaseSize()
    {
        ContextWrapper cw = new ContextWrapper(getApplicationContext());
        File directory = cw.getFilesDir();
        String filesDir = directory.getAbsolutePath();

        // The PC DB file is stored one level above the files directory
        String expectedDataDir = filesDir.substring(0, filesDir.lastIndexOf( File.separatorChar ) );

        if (FileUtils.fileExists(FileUtils.buildPath(expectedDataDir, DB_FILENAME)))
            return FileUtils.getFileSize(expectedDataDir, DB_FILENAME);
        return 0;  // otherwise
    }

    /**
     * Finds an existing PEM reference database, opens it, and returns it only if testDataBase can
     * query it. A missing file or any RuntimeException gives null.
     */
    public IDatabase getFDB_PEM() {
        IDatabase database;
        try {
            IStorageAPI.StorageProperties properties = _system.Storage().searchForExisting(IStorageAPI.DataType.FDB_PEM, false);

            if (properties != null) {

                Map<String, String> data = new HashMap<>(1);
                data.put("PEM", properties.fullpath);
                Logger.info("FDB", data);

                database = new SQLDatabase(properties.fullpath, this);
                return testDataBase(database);
            } else {
                Logger.verbose("FDB", "FDBPEM database not found.");
                return null;
            }
        } catch (RuntimeException e) {
            Logger.error("getFDB_PEM", e);
            return null;
        }
    }

    /**
     * Same flow as getFDB_PEM for the DI reference database: search, open, test, and null on
     * absence or RuntimeException.
     */
    public IDatabase getFDB_DI() {
        IDatabase database;

        try {
            IStorageAPI.StorageProperties properties = _system.Storage().searchForExisting(IStorageAPI.DataType.FDB_DI, false);

            if(properties != null) {

                Map<String, String> data = new HashMap<>(1);
                data.put("DI", properties.fullpath);
                Logger.info("FDB", data);

                database = new SQLDatabase(properties.fullpath, this);
                return testDataBase(database);
            }
            else {
                Logger.verbose("FDB", "FDBDI database not found.");
                return  null;
            }

        }
        catch (RuntimeException e) {
            Logger.error("getFDB_DI", e);
            return null;
        }
    }


    /**
     * Opens the ICD database at the recommended location with the main database password. It
     * returns null when no location is known, the test query fails, or a RuntimeException occurs.
     */
    public IDatabase getICD() {

        IDatabase database;

        try {

            IStorageAPI.StorageProperties prop = _system.Storage().getRecommendedStorageLocationFor(IStorageAPI.DataType.ICD);
            if(prop != null) {
                String fullPath = ICD.getICDFilePath(prop);
                // When the file is not at the preferred path, it is moved there from the alternate
                // location before opening.
                if (!FileUtils.fileExists(fullPath))
                    ICD.moveICDFromAlternateToPreferred(prop, _system);

                Logger.info("ICD", fullPath);
                database = new SQLDatabase(fullPath, getDBPassword(), this);
                return  testDataBase(database);
            }
            else
                Logger.verbose("ICD", "Unable to determine recommended location for ICD database.");

            return  null;
        }
        catch (RuntimeException e) {
            Logger.error("getICD", e);
            return null;
        }
    }

    /**
     * Checks that a database can be used by running one query on sqlite_master. Returns the same
     * database on success, or closes it and returns null on any exception.
     */
    public IDatabase testDataBase(IDatabase database){
        try {
            // The result cursor is closed right away; only whether the query runs matters.
            database.execQuery(database.createQuery("SELECT name FROM sqlite_master WHERE type='table' ORDER BY name")).close();
            return database;
        }
        catch (Exception exception){
            Logger.warning("DB", exception);
            database.close();
            return null;
        }
    }

    /**
     * Returns the data directory of existing help files, or null when none are found, logging
     * either outcome.
     */
    public String getHelpFilesDirectory() {
        IStorageAPI.StorageProperties properties = _system.Storage().searchForExisting(IStorageAPI.DataType.HELPFILES, false);

        if(properties != null) {
            Map<String, String> data = new HashMap<>(1);
            data.put("dir", properties.dataDir);
            Logger.info("HelpFiles", data);
            return properties.dataDir;
        }
        else {
            Logger.verbose("HelpFiles", "Help files not found.");
            return null;
        }
    }

    public ISettings getSettings() {
        return _settings;
    }

    @Override
    public String getBasePath() {
        // Context.getDir creates the private directory if it is missing and returns it.
        return getApplicationContext().getDir("app_data", Context.MODE_PRIVATE).getAbsolutePath();
    }

    /**
     * Each call builds a new Database over pc_copy.db in the external storage data directory,
     * opens it and stores it in _unencryptedDB.
     */
    public IDatabase getUnecryptedDatabase() {

        String sDataDir = _system.Storage().getExternalStorageDataDir();

        String path = FileUtils.buildPath (sDataDir, "pc_copy.db");

        // For this particular instance, don't test for writable as we are wanting to start with a fresh database!
        _unencryptedDB = new Database(path,  "", getSchema(), this);
        _unencryptedDB.open();

        return _unencryptedDB;
    }

    /**
     * Precondition: getUnecryptedDatabase must have run, or _unencryptedDB is null here.
     */
    public String getUnencryptedDatabasePath() {
        return _unencryptedDB.getDatabasePath();
    }

    /**
     * Returns a new Database for the given file on every call, keyed with the current password and
     * schema; it is not cached in _db.
     */
    public IDatabase getEncryptedDatabase(String fileName) {
        return new Database(fileName, getDBPassword(), getSchema(), this);
    }

    @Override
    public void showUnCaughtExceptionErrorMessage(final Throwable ex) {
        // The dialog is started from a Runnable posted to the UI thread, so this can be called
        // from whatever thread had the uncaught exception.
        BaseView.ThreadLock.postToUI(new Runnable() {
            @Override
            public void run() {
                String message = String.format(UNCAUGHT_EXCEPTION_ERROR_MESSAGE, getErrorCodeHash(ex));
                ErrorDialogActivity.setMessage(message);
                // Exit on dismiss is always set for uncaught errors, unlike showErrorMessage,
                // where the caller chooses.
                ErrorDialogActivity.setExitOnDismiss(true);
                Intent intent = new Intent(getBaseContext(), ErrorDialogActivity.class);
                // FLAG_ACTIVITY_NEW_TASK is required to start an activity from a non-activity
                // context such as the application.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                PCApplication.this.getBaseContext().startActivity(intent);
            }
        });
    }

    @Override
    public void showErrorMessage(final String message, boolean isExitOnDismiss) {
        ErrorDialogActivity.setMessage(message);
        ErrorDialogActivity.setExitOnDismiss(isExitOnDismiss);
        ErrorDialogActivity.setApplication(this);

        Intent intent = new Intent(getBaseContext(), ErrorDialogActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        getBaseContext().startActivity(intent);
    }

    /**
     * Returns false while settings are not loaded; otherwise any APP_CRASHED value other than "0"
     * counts as an error.
     */
    public boolean checkForError() {
        if (_settings != null) {
            return (!Settings.APP_CRASHED.getValue().equals("0"));
        }

        return false;
    }

    public void clearError() {
        if (_settings != null) {
            Settings.APP_CRASHED.setValue("0");
        }
    }

    /**
     * Writes "0" only when the flag is currently true, and does nothing before settings are
     * loaded.
     */
    public void clearDBCorrupted() {
        if (_settings != null && Settings.DB_CORRUPTED.getValueAsBoolean()) {
            Settings.DB_CORRUPTED.setValue(String.valueOf(0));
        }
    }

    public void startBusinessThread(){
        _businessThread.start();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        if ((ex.getClass() == SQLiteDatabaseCorruptException.class) && (_settings != null)) {
            Settings.DB_CORRUPTED.setValue(String.valueOf(1));
        }

        super.uncaughtException(thread, ex);
    }

    //region WorkManager and Dagger

    /**
     * Used by WorkManager to direct worker creation to our DI factory
     */
    private final DelegatingWorkerFactory mDelegatingWorkerFactory = new DelegatingWorkerFactory();

    /**
     * The backup/restore factory built from the current component; replaced on each settings change.
     */
    private volatile BackupRestoreWorkerFactory mBackupRestoreWorkerFactory;

    /**
     * Gives WorkManager the delegating factory; backup and restore workers can be created only
     * after onSettingsChanged has added its forwarding factory.
     */
    @Override
    public androidx.work.Configuration getWorkManagerConfiguration() {
        return new androidx.work.Configuration.Builder()
                .setWorkerFactory(mDelegatingWorkerFactory)
                // Setup more configuration options (i.e. logging) if needed
                .build();
    }

    @Override
    public void onSettingsChanged() {

        _system.resetTimeoutValue(Settings.TIMEOUT_INACTIVITY_DURATION.getValueAsInt());
        PasswordPolicy.setUserPasswordPolicySettingsByPCEnvironment();

        updateCheckInSettings();

        // Copy the calendar validation setting for the logged-in user, when it is set.
        final String enableCalendarValidation = Settings.ENABLECALENDARVALIDATIONS.getValue();
        // Only a non-empty value is copied; null or empty leaves CALENDAR_VALIDATION unchanged.
        if(enableCalendarValidation != null && enableCalendarValidation.length() > 0) {
            Settings.CALENDAR_VALIDATION.setValue(enableCalendarValidation);
        }

        // A new component is built on each call, and the old one is replaced.
        pcAppComponent = DaggerPCAppComponent.builder()
                // list dependencies that were bound to instances
                .pcAppModule(new PCAppModule(this))
                .pcApplication(this)
                .build();

        AppInjector.INSTANCE.init(this, getDatabasePath(),getDBPassword(), getSchema(), this);

        // Fills dispatchingAndroidInjector, which androidInjector returns.
        pcAppComponent.inject(this);

        // A new BackupRestoreWorkerFactory replaces the previous one on every call. A single
        // forwarding factory is added once and always uses the current one.
        boolean firstFactory = mBackupRestoreWorkerFactory == null;
        // The field is volatile, so WorkManager threads calling the forwarder see the newest
        // factory.
        mBackupRestoreWorkerFactory = new BackupRestoreWorkerFactory(
                pcAppComponent.backupService(), pcAppComponent.idpService());
        // True only on the first call, so the forwarder is added once. The field is assigned
        // before the forwarder is added, so the forwarder never reads null.
        if (firstFactory) {
            mDelegatingWorkerFactory.addFactory(new WorkerFactory() {
                @Override
                public ListenableWorker createWorker(Context appContext, String workerClassName, WorkerParameters workerParameters) {
                    return mBackupRestoreWorkerFactory.createWorker(appContext, workerClassName, workerParameters);
                }
            });
        }

    }

    @Override
    public void onLoadTableBasedSettings() {
        final String accountId      = Settings.ACCOUNT_ID.getValue();
        final String serverCode     = Settings.SERVER_CODE.getValue();
        final int timeoutSettingSeconds = Settings.TIMEOUT_INACTIVITY_DURATION.getValueAsInt();
        PasswordPolicy.setUserPasswordPolicySettingsByPCEnvironment();

        // Copies the wipe threshold into the CPA_ setting that wipeApplicationDataForInactiveUsers
        // reads.
        Settings.CPA_WIPE_APPLICATION_DATA_AFTER_INACTIVITY
                .setValue(Settings.WIPE_APPLICATION_DATA_AFTER_INACTIVITY.getValue());

        updateCheckInSettings();

        // The timeout service starts only when both the account ID and the server code are
        // non-empty.
        if (!Utilities.isNullOrEmpty(accountId) && !Utilities.isNullOrEmpty(serverCode))
            _system.initializeTimeoutService(accountId, serverCode, timeoutSettingSeconds);
    }

    /**
     * Copies session values into the CONFIG_ keys that startCheckInService and
     * initializeCheckinHelper read; for example, CHECKIN_INTERVAL 15 becomes
     * CONFIG_CHECKIN_INTERVAL "15".
     */
    private void updateCheckInSettings() {
        final int intervalMinutes = Settings.CHECKIN_INTERVAL.getValueAsInt();
        Settings.CONFIG_CHECKIN_INTERVAL.setValue(Integer.toString(intervalMinutes));
        Settings.CONFIG_ENABLE_DEVICE_CHECKIN_FEATURE.setValue(Settings.ENABLE_DEVICE_CHECKIN_FEATURE.getValue());
        Settings.CONFIG_MIN_ALLOWABLE_CHECKIN_INTERVAL.setValue(Settings.MIN_ALLOWABLE_CHECKIN_INTERVAL.getValue());
    }

    @Override
    public void revertScreenDensity() {

        // The default is parsed and written back as a float string; for example, a default that
        // parses to 2.0 is stored as "2.0".
        float default_density = Utilities.parseFloat(Settings.SCREEN_DENSITY_DEFAULT.getValue());
        Settings.SCREEN_DENSITY.setValue(String.valueOf(default_density));
        Settings.SCREEN_DENSITY_CHANGED.setValue("N");

        // The restart is requested with a delay argument of 2000 and no extra intent.
        restartApplication(2000, null);

    }

    public IMapAPI getMapAPI(){

        return _map;
    }

    public IApplicationAPI getAppAPI() {
        return _system.Application();
    }

    public boolean isTablet() {
        return getResources().getBoolean(R.bool.isTablet);
    }

    @Override
    public Class<?> getStartupClass() {

        return PCStartup.class;
    }

    @Override
    public void wipeAllApplicationData() {

        List<String> usernameList       = AccountManagement.getHaystackAsList(Settings.USERNAME_ARRAY.getValue());
        List<String> accountIDList  = AccountManagement.getHaystackAsList(Settings.ACCOUNT_ID_ARRAY.getValue());
        List<String> serverCodeList = AccountManagement.getHaystackAsList(Settings.SERVER_CODE_ARRAY.getValue());
        String serverCode, userName, accountID;

        for (int inx = 0; inx < accountIDList.size(); inx++) {
            serverCode = serverCodeList.get(inx);
            userName   = usernameList.get(inx);
            accountID  = accountIDList.get(inx);
            // Each account is made active and marked as the current deleted user before being
            // wiped, so per-user settings and deleteAccount apply to that account.
            AccountManagement.setActiveUser(serverCode, userName, accountID);
            setCurrentUserIsDeleted(true);
            wipeApplicationDataForUser(serverCode, userName, accountID);
        }

    }

    @Override
    public void wipeApplicationDataForInactiveUsers(){

        setInactiveUsersMessage("");
        setCurrentUserIsDeleted(false);
        List<String> inActiveUserAccountList = new ArrayList<String>();
        List<String> serverCodeList       = AccountManagement.getHaystackAsList(Settings.SERVER_CODE_ARRAY.getValue());
        List<String> usernameList         = AccountManagement.getHaystackAsList(Settings.USERNAME_ARRAY.getValue());
        List<String> accountIDList        = AccountManagement.getHaystackAsList(Settings.ACCOUNT_ID_ARRAY.getValue());
        // Position of the current user in the lists; the user is added to the lists when missing.
        int currentUserPos                = AccountManagement.findCurrentUserInListAndAddIfMissing();

        // Loop through all accounts on device to check for inactive users
        for (int inx = 0; inx < accountIDList.size(); inx++) {

            // Set the current user to the account being tested for inactivity
            AccountManagement.setActiveUser(serverCodeList.get(inx),usernameList.get(inx),accountIDList.get(inx));
            // A threshold of zero or less turns off the inactivity wipe for that account; the
            // value is read while that account is active.
            if (Settings.CPA_WIPE_APPLICATION_DATA_AFTER_INACTIVITY.getValueAsInt() > 0) {
                //check if we have a last sync time to compare to that is not null and not blank
                String str_lastSyncTime = Settings.CPA_LAST_SYNC_OR_RENEW_TIME.getValue();
                if (str_lastSyncTime != null && str_lastSyncTime.length() > 0){

                    //Use the lastSync time from current account to check if the account is inactive
                    HDateTime lastSyncTime = HDateTime.valueOf(str_lastSyncTime);

                    // With a threshold of 30, an account for which diffDays reports 45 is wiped,
                    // while one reporting exactly 30 is kept, because the test is strictly
                    // greater.
                    if (lastSyncTime != null && (new HDateTime()).diffDays(lastSyncTime) > Settings.CPA_WIPE_APPLICATION_DATA_AFTER_INACTIVITY.getValueAsInt()) {
                        // Wiping the account that was current before the loop sets the flag that
                        // decides how the active user and the message are chosen afterwards.
                        if(inx == currentUserPos) {
                            setCurrentUserIsDeleted(true);
                        }
                        wipeApplicationDataForUser(serverCodeList.get(inx), usernameList.get(inx), accountIDList.get(inx));
                        inActiveUserAccountList.add(usernameList.get(inx));
                    }
                }
            }
        }

        // Restore an active account if any users remain
        if(!AccountManagement.noUsersOnDevice()) {
            // Runs only when accounts remain, and it is given the lists and position as they were
            // before the loop.
            setActiveUserAfterInactivityWipe(serverCodeList, usernameList, accountIDList, currentUserPos);
        }

        // Passes the original username list, so the all-users message depends on the device's
        // count before wiping.
        warnUserOfDeletedAccountsIfNeeded(usernameList, inActiveUserAccountList);
    }

    @Override
    public void wipeApplicationDataForUser(String serverCode, String userName, String accountID){
            IStorageAPI storageAPI = _system.Storage();
            IStorageAPI.StorageProperties prop =storageAPI.getRecommendedStorageLocationFor(IStorageAPI.DataType.MAINDATABASEBACKUP);
            // accountID must parse as an int; a non-numeric ID throws NumberFormatException before
            // anything is deleted.
            String backupFileName = DatabaseFunctions.getDBStore(prop, PCDatabaseFunctions.getInplaceBackupFilename(serverCode, Integer.parseInt(accountID)));
            String utilityBackupFileName = DatabaseFunctions.getDBStore(prop, PCDatabaseFunctions.getBackupFilename(serverCode, Integer.parseInt(accountID)));

            // Remove the account from the device
            AccountManagement.deleteAccount(serverCode, userName, accountID,
                                             AccountManagement.findCurrentUserInListAndAddIfMissing(),
                                             getCurrentUserIsDeleted(), backupFileName, storageAPI);
            FileUtils.deleteFileOrDirectory(new File(utilityBackupFileName));
            // Clears the last sync time and the last server, account and username, so no
            // active-user state points at the removed account.
            Settings.CPA_LAST_SYNC_OR_RENEW_TIME.setValue(null);
            Settings.LAST_SERVER.setValue(null);
            Settings.LAST_ACCOUNTID.setValue(null);
            Settings.LAST_USERNAME.setValue(null);
            AccountManagement.setNoActiveUser();
            // Removes the stored settings for this account through a new PCSettings instance.
            new PCSettings(getApplicationContext()).deleteAccount(serverCode, userName, Integer.valueOf(accountID));

            // Device-wide cleanup runs only after the last account is gone.
            if (AccountManagement.noUsersOnDevice()) {
                // The FDB connections are closed before internal and external data are deleted.
                FDB.close();
                // Set Session Global Settings
                Settings.CONFIG_CHECKIN_INTERVAL.setValue("0");
                // Check-in globals go back to interval "0", feature "N" and minimum interval "18".
                Settings.CONFIG_ENABLE_DEVICE_CHECKIN_FEATURE.setValue("N");
                Settings.CONFIG_MIN_ALLOWABLE_CHECKIN_INTERVAL.setValue("18");

                wipeInternalApplicationData();
                wipeExternalApplicationData();
                AccountManagement.resetAllAccounts();
            }
    }

    private void wipeExternalApplicationData() {
        IStorageAPI storageAPI = _system.Storage();
        IStorageAPI.StorageProperties properties = storageAPI.getExternalStorageProperties();
            // The external data directory is deleted when it exists, and nothing happens when it
            // does not.
            File pointcareFolder = new File(properties.dataDir);

            if (pointcareFolder.exists()) {
                FileUtils.deleteFileOrDirectory(pointcareFolder);
            }

            // Call out to DeviceManagement Helper
            List <String> deviceManagementPaths = DeviceManagementHelper.getInstance(_system).getDeviceManagementFiles();
            // Each device-management path reported by the helper is deleted when it exists.
            for( String path : deviceManagementPaths) {
                final File deviceManagemtDir = new File(path);
                if (deviceManagemtDir.exists()) {
                    FileUtils.deleteFileOrDirectory(deviceManagemtDir);
                }

            }
    }

    /**
     * Chooses the active user after an inactivity wipe. If the current user was removed, a new one
     * is chosen from the remaining lists; otherwise the original current user is restored by
     * index; if there was no position, no user is active.
     */
    private void setActiveUserAfterInactivityWipe(List<String> originalServerCodeList, List<String> originalUsernameList, List<String> originalAccountIDList, int originalCurrentUserPos) {
        // If the current user with account X was deleted select a new current user
            if(getCurrentUserIsDeleted()) {
                setActiveUserAfterCurrentUserIsDeleted();
            } else if (originalCurrentUserPos >= 0) {
                AccountManagement.setActiveUser(originalServerCodeList.get(originalCurrentUserPos),originalUsernameList.get(originalCurrentUserPos),originalAccountIDList.get(originalCurrentUserPos));
            } else {
                AccountManagement.setNoActiveUser();
            }
    }

    @Override
    public void setActiveUserAfterCurrentUserIsDeleted() {
        List<String> newServerCodeList       = AccountManagement.getHaystackAsList(Settings.SERVER_CODE_ARRAY.getValue());
        List<String> newUsernameList         = AccountManagement.getHaystackAsList(Settings.USERNAME_ARRAY.getValue());
        List<String> newAccountIDList        = AccountManagement.getHaystackAsList(Settings.ACCOUNT_ID_ARRAY.getValue());
        String lastUsername                  = Settings.LAST_USERNAME.getValue();
        int newCurrentUserPos;

        // If any of the three lists is empty, the active user is left unchanged.
        if (!Utilities.isNullOrEmpty(newServerCodeList) && !Utilities.isNullOrEmpty(newUsernameList) && !Utilities.isNullOrEmpty(newAccountIDList)) {
            if (newUsernameList.contains(lastUsername)) {
                newCurrentUserPos = newUsernameList.indexOf(lastUsername);
            } else {
                // For remaining users [a, b, c] with the remembered name absent, position 2 is
                // used, so c becomes active.
                newCurrentUserPos = newUsernameList.size() - 1;
            }
            AccountManagement.setActiveUser(newServerCodeList.get(newCurrentUserPos),newUsernameList.get(newCurrentUserPos),newAccountIDList.get(newCurrentUserPos));
        }

    }

    /**
     * Sets the message only when at least one account was wiped. The wording depends on whether
     * the current user was removed and how many accounts went.
     */
    private void warnUserOfDeletedAccountsIfNeeded(List<String> usernameList, List<String> inActiveUserAccountList) {
        String message = "";
        // Let the user know what happened
        if (!inActiveUserAccountList.isEmpty()) {
            if(getCurrentUserIsDeleted()) {
                // All accounts wiped, including the current one, gives the all-users text; for
                // example, 3 of 3 wiped.
                if(inActiveUserAccountList.size() == usernameList.size()) {
                    message = LibraryResourceString.ApplicationWipeInactivityAllUsers.toString();
                } else if(inActiveUserAccountList.size() > 1) {
                    message = LibraryResourceString.ApplicationWipeInactivityCurrentUser +
                                "\n\n" + LibraryResourceString.ApplicationWipeInactivityAdditionalUsers;
                    for(String username: inActiveUserAccountList) {
                        message = message + "\n\n" + username;
                    }

                } else {
                    message = LibraryResourceString.ApplicationWipeInactivityCurrentUser.toString();
                }
            } else {
                // When the current user survived, only the other wiped usernames are listed after
                // the other-users text.
                message = LibraryResourceString.ApplicationWipeInactivityOtherUsers.toString();
                for(String username: inActiveUserAccountList) {
                    message = message + "\n\n" + username;
                }

            }
            setInactiveUsersMessage(message);
        }
    }

    @Override
    public void broadCastCheckIn() {
        // An explicit component means only the check-in receiver class in this package receives
        // the broadcast.
        Intent broadcastIntent = new Intent(HCHBBroadcastAction.BroadcastCheckIn.Name);
        broadcastIntent.setComponent(new ComponentName(
                getGlobalContext().getPackageName(),
                "com.zenlano.android.ui.android.receiver.CheckInReceiver"));
        sendBroadcast(broadcastIntent);
    }

    public IHCHBBroadcastReceiverHandler getBroadcastReceiverHandler(final String action, final Context context, final Intent intent) {
        // Only the check-in action has a handler; any other action returns null.
        final HCHBBroadcastAction broadcastAction = HCHBBroadcastAction.findByName(action);

        if (broadcastAction == HCHBBroadcastAction.BroadcastCheckIn) {
            return new CheckInBroadCastReceiverHandler();
        }

        return null;
    }

    public Uri getFileProviderUri(File apkFile) {
        // The authority is the package name plus ".provider", which must match a FileProvider
        // declared for this package.
        return FileProvider.getUriForFile(getGlobalContext(), getPackageName() + ".provider", apkFile);
    }

    @Override
    public void setUserCredentialCache (IUserCredentials userCredentials) {
        _userCredentials = userCredentials;
    }

    @Override
    public IUserCredentials getUserCredentialCache (){
        return _userCredentials;
    }

    @Override
        public final void startCheckInService(String sessionServer) {
        startCheckInService(sessionServer,
                Settings.CONFIG_LAST_CHECK_IN.getValueAsLong(),
                Settings.CONFIG_CHECKIN_INTERVAL.getValueAsInt());
    }

    @Override
    public final String getDBPassword() {
        // The password comes from the base class, using the system facade and the cached
        // credentials.
        return super.getDBPassword(_system, _userCredentials);
    }

    @Override
    public final Context getGlobalContext() {
        return this.getApplicationContext();
    }

    @Override
    public Intent generateInstallIntent(Uri uri) {
        return ValetLogic.generateInstallIntent(uri);
    }

    public PCState getPCState() {
        return mPCState;
    }

    public void setPCState(PCState pcState) {
        mPCState = pcState;
    }

    @Override
    public AndroidInjector<Object> androidInjector() {
        return dispatchingAndroidInjector;
    }

    public NetworkServiceComponent networkServiceComponent;

    @Override
    public NetworkSubComponent provideNetworkSubComponent() {
        return pcAppComponent.networkSubComponent().create();
    }

    @Override
    public int getAppIconResourceID() {
        return R.drawable.pointcare_3d;
    }

    @Override
    public boolean isPlayStoreVersion() {
        return true;
    }
    //endregion

}
