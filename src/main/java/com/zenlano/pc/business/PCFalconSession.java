/*
 * Runs the device's communication sessions with the Falcon server: selective table refresh, renew
 * (a full or resumed database rebuild, optionally followed by an online restore), sync, a sync
 * round-trip test and attachment download. Each public start method refuses to run while
 * _falconThread is set, then starts a daemon thread that calls the matching execute method. Most
 * execute methods open communication, compare the local schema version with the server's, upload
 * and/or download tables through FalconSessionUpload and FalconSessionDownload, rebuild indexes
 * and full-text tables, record statistics in Settings, and always finish with endSession. State
 * shared across these steps includes _db (replaced when renew recreates the database),
 * _readOnlyEnabled (taken from upload results and passed to later downloads) and
 * _schemaVersionMismatch (which turns a sync into upload-only). Failures are handed to
 * propagateBackgroundException rather than thrown to the caller.
 */
package com.zenlano.pc.business;

import com.zenlano.android.communications.BaseFalconSession;
import com.zenlano.android.communications.CommunicationColumn;
import com.zenlano.android.communications.EvvException;
import com.zenlano.android.communications.FalconCommunicationType;
import com.zenlano.android.communications.FalconEndUserException;
import com.zenlano.android.communications.FalconRow;
import com.zenlano.android.communications.FalconSessionDownload;
import com.zenlano.android.communications.FalconSessionDownloadRestoreData;
import com.zenlano.android.communications.FalconSessionStateFactory;
import com.zenlano.android.communications.FalconSessionUpload;
import com.zenlano.android.communications.IAttachmentHolder;
import com.zenlano.android.communications.IFalconSessionCaller;
import com.zenlano.android.communications.IFalconSessionCaller.CurrentAction;
import com.zenlano.android.communications.messages.result.AttachmentDownloadResultBase;
import com.zenlano.android.communications.messages.result.ValetRequestResultBase;
import com.zenlano.android.pc.db.PCSyncHelper;
import com.zenlano.android.pc.db.query.OnlineBackupSessionsQuery;
import com.zenlano.android.pc.db.query.PatientStatusQuery;
import com.zenlano.android.pc.db.query.PointCareInfoQuery;
import com.zenlano.android.pc.db.query.PointCareQuery;
import com.zenlano.android.pc.db.query.UnitTestDataQuery;
import com.zenlano.android.pc.db.query.UnitTestDataWithNullsQuery;
import com.zenlano.business.FTSUtilities;
import com.zenlano.business.FalconTableTestDataHandler;
import com.zenlano.business.PointCareException;
import com.zenlano.business.SchemaManager;
import com.zenlano.business.resources.LibraryResourceString;
import com.zenlano.core.Logger;
import com.zenlano.core.UnsupportedValueException;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.interfaces.IStorageAPI;
import com.zenlano.interfaces.ITableInfo;
import com.zenlano.interfaces.ITableInfo.TableType;
import com.zenlano.interfaces.retrofit.response.EvvResponse;
import com.zenlano.pc.business.SchemaMigrations.AutomaticSchemaUpgradeHelper;
import com.zenlano.pc.business.json.PCJSONParserThread;
import com.zenlano.pc.constants.VisitStatus;
import com.zenlano.pc.interfaces.lw.OnlineBackupSessions;
import com.zenlano.pc.interfaces.lw.PointCare;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import lib.core.crypto.CryptoDump;
import lib.core.crypto.EncryptedFileHandler;

/**
 * Final BaseFalconSession subclass holding the PointCare-specific session flows; the underscored
 * fields used here but not declared here (_db, _schema, _falconThread, _falconSessionState and
 * others) are inherited from the base class.
 */
public final class PCFalconSession extends BaseFalconSession {

    /**
     * Prefix joined as prefix + table + ";" + create statement and run through execRawMultiple, so
     * one call drops a table and recreates it empty; IF EXISTS keeps a missing table from failing
     * the batch.
     */
    private static final String DROP_TABLE_IF_EXISTS = "DROP TABLE IF EXISTS ";

    /**
     * Name of the first sync-test table; executeSyncTest uploads, recreates and downloads it.
     */
    public static final String TEST_TABLE_NAME = "UnitTestData";

    /**
     * Second sync-test table; its rows are uploaded with nulls sent explicitly, unlike
     * TEST_TABLE_NAME.
     */
    public static final String TEST_TABLE_NAME_WITH_NULLS = "UnitTestDataWithNulls";
    /**
     * Two-decimal format used for sizes in megabytes, always with Locale.US so the separator is a
     * dot; for example 1572864 bytes / 1048576F = 1.5 gives "1.50".
     */
    private static final String CAPACITY_FORMAT = "%1$.2f";
    /**
     * Thrown by all six start methods when a session thread is already set.
     */
    private static final String THREAD_ALREADY_RUNNING_MSG = "PCFalconThread is not null.  Cannot start another thread.";
    private static final String SCHEMA_MISMATCH_MSG = "Schema version mismatch!";
    /**
     * Bit flags combined in the flags argument of startSyncTest; for example TEST_ROUND_TRIP |
     * TEST_DB_INSERT = 3 asks for both.
     */
    public static final int TEST_ROUND_TRIP = 1;
    public static final int TEST_DB_INSERT = 2;

    /**
     * Read-only flag reported by the latest upload session; it is passed into later downloads and
     * stored as "1" or "0" in the sync/renew statistics. It starts false, so a refresh, which
     * never uploads, always passes false.
     */
    private boolean _readOnlyEnabled = false;
    /**
     * One parser shared by most downloads; it is built over the _db present at construction time,
     * while downloadGlobalTables passes null instead.
     */
    private final PCJSONParserThread _pcJSONParser;
    /**
     * Length of the PointCareInfo.value column, read from the schema once; addPointCareInfoEntry
     * cuts every value to it.
     */
    private final int _pointCareInfoMaxLength;
    private final SchemaManager _schemaManager;

    /**
     * @param agentId - may be null, in which case 0 is used as the agent id.
     */
    public PCFalconSession(final Integer agentId, IDatabase db,
                           final IFalconSessionCaller callerInterface, final String overrideServerCode) {
        // A null agentId becomes 0 here and again when the session state is created below.
        super(db, callerInterface, agentId == null ? 0 : agentId, BusinessApplication.getApplication());
        String serverCode;
        String url;
        // With no override, the saved server code and the saved Falcon URL (or the default URL
        // when none is saved) are used; an override code always goes to the default URL and
        // ignores the saved one.
        if (Utilities.isNullOrEmpty(overrideServerCode)) {
            serverCode = Settings.SERVER_CODE.getValue();
            url = getFalconUrl();
        } else {
            serverCode = overrideServerCode;
            url = getDefaultFalconUrl();
        }

        // _schema has to be assigned first because the schema manager, the PointCareInfo length
        // and _schemaFileVersion below all read it.
        _schema = BusinessApplication.getApplication().getSchema();
        _schemaManager = new PCSchemaManager(_db, _schema);
        // Every server call in this class (checkVersion, uploadData, checkValet,
        // downloadAttachment, downloadSessionComplete) goes through this session state, which
        // carries the URL, agent id and server code chosen above.
        _falconSessionState = FalconSessionStateFactory.createFactory(19).create(
                _application,
                createUserAgentString(), url, agentId == null ? 0 : agentId, serverCode, "");
        // Automatic log upload happens only when the setting is on and a WTF-level error has been
        // logged; uploadLogFileIfNecessary reads this flag at the end of a sync.
        _autoLogFileUpload = Settings.AUTOLOGFILEUPLOAD_ENABLE.getValueAsBoolean() &&
                             Logger.getLastWtfError() != null;

        // Depends on the schema defining a "value" column in PointCareInfo.
        _pointCareInfoMaxLength =
                _schema.getTableColumn("PointCareInfo", "value").getLength();

        // Default used when the stored schema version cannot be read as an integer.
        int dbVersion = 0;
        try {
            // Any exception from reading the setting is swallowed, leaving dbVersion at 0.
            dbVersion = Settings.DB_SCHEMA_VERSION.getValueAsInt();
        } catch (Exception e) {
            // Nothing to do
        }

        // Version of the installed database; shown in mismatch messages and the sync warning, and
        // sent with uploadSyncTestData.
        _schemaDbVersion = dbVersion;
        // Version of the bundled schema file, used in the missing-database mismatch message.
        _schemaFileVersion = _schemaManager.getSchema().getSchemaVersion();

        // The parser gets the database instance present now, before any renew can recreate _db.
        _pcJSONParser = new PCJSONParserThread(_db);
    }

    /**
     * Returns the saved FALCON_SERVER value, or the default URL when the setting is null or empty;
     * the saved value is written by onFalconServerSuccessfullyContacted.
     */
    private String getFalconUrl() {
        final String falconServer = Settings.FALCON_SERVER.getValue();
        return (falconServer == null || falconServer.length() == 0)?getDefaultFalconUrl():falconServer;
    }

    /**
     * Records renew statistics. The timestamp is the server time when a clock discrepancy is
     * known, otherwise local time. It also writes the current schema version into
     * DB_SCHEMA_VERSION, marking the rebuilt database as matching the bundled schema.
     */
    private void updateDBStatisticsForRenew(final long renewSessionElapsedTimeInMs) {
        HDateTime now = _clockDiscrepancy == null ? new HDateTime() : _clockDiscrepancy.ServerTimestamp;

        File file = new File(_db.getDatabasePath());
        // Size in MB from the database file, or 0 when the file does not exist; for example
        // 5242880 bytes / 1048576F = 5.0, stored as "5.00".
        float dbSizeInMb = file.exists() ? file.length() / 1048576F : 0;

        Settings.DB_SCHEMA_VERSION.setValue(Integer.toString(_schema.getSchemaVersion()));

        Settings.DB_RENEWTIMEINSECONDS.setValue(Long.toString(renewSessionElapsedTimeInMs / 1000));
        Settings.CPA_LAST_SYNC_OR_RENEW_TIME.setValue(HDateTime.DateFormat_YMD_HMS.format(now));
        Settings.DB_LASTRENEWDATE.setValue(HDateTime.DateFormat_YMD_HMS.format(now));
        Settings.DB_SIZEAFTERRENEWINMB.setValue(String.format(Locale.US, CAPACITY_FORMAT, dbSizeInMb));
        Settings.DB_LAST_SYNC_OR_RENEW_READONLY_ENABLED.setValue(_readOnlyEnabled ? "1" : "0");
    }


    /**
     * Sync counterpart of the renew statistics; it does not touch DB_SCHEMA_VERSION, so a sync
     * never changes the recorded database schema.
     */
    private void updateDBStatisticsForSync(final long syncSessionElapsedTimeInMs) {
        HDateTime now = _clockDiscrepancy == null ? new HDateTime() : _clockDiscrepancy.ServerTimestamp;

        File file = new File(_db.getDatabasePath());
        float dbSizeInMb = file.exists() ? file.length() / 1048576F : 0;

        Settings.DB_LASTSYNCTIME.setValue(HDateTime.DateFormat_YMD_HMS.format(now));
        Settings.CPA_LAST_SYNC_OR_RENEW_TIME.setValue(HDateTime.DateFormat_YMD_HMS.format(now));
        Settings.DB_LASTSYNCDURATIONINSECONDS.setValue(Long.toString(syncSessionElapsedTimeInMs / 1000));
        Settings.DB_SIZEAFTERLASTSYNCINMB.setValue(String.format(Locale.US, CAPACITY_FORMAT, dbSizeInMb));
        Settings.DB_LAST_SYNC_OR_RENEW_READONLY_ENABLED.setValue(_readOnlyEnabled ? "1" : "0");
    }

    /**
     * Returns the name of the table an interrupted renew reached, or null when renew must start
     * from scratch. Null comes back when the database is flagged corrupted, when the program
     * version or last renew version is unknown or differs, when the PATIENTS1 probe throws, when
     * any other exception occurs, or simply when DB_LASTRENEWTABLE is unset.
     */
    private String getLastRenewTable() {
        try {
            if (Settings.DB_CORRUPTED.getValueAsBoolean()) {
                //it doesn't matter if DB_LASTRENEWTABLE is set, if db is corrupted, we must renew.
                return null;
            }

            // Written by executeRenew whenever a renew starts from the beginning, so a resume is
            // allowed only with the same program version.
            final String lastRenewVersion = Settings.DB_LASTRENEWVERSION.getValue();
            final String programVersion = _system.Application().getProgramVersion();

            if (Utilities.isNullOrEmpty(programVersion) || Utilities.isNullOrEmpty(lastRenewVersion) ||
                !lastRenewVersion.equals(programVersion)) {
                //program version unknown or changed since the last renew - we must renew from the beginning.
                return null;
            }

            final String lastRenewTable = Settings.DB_LASTRENEWTABLE.getValue();
            IQuery q = _db.createQuery("SELECT 1 FROM PATIENTS1"); //this also checks if patients1 table is non-corrupted.
            // The scalar result is discarded; only whether the query throws matters, and a throw
            // falls through to return null.
            _db.execIntScalar(q);
            return lastRenewTable;
        } catch (Exception e) {
            // Nothing to do
        }
        return null;
    }

    /**
     * Runs after the schema manager has rebuilt the database. _db is fetched again from the
     * application because the rebuild replaces the instance. Then the corruption flag is cleared,
     * settings are reloaded, the device's default time zone is applied and stored, and the upgrade
     * helper marks a sync refresh as completed.
     */
    @Override
    protected void onRecreateDatabase() throws IOException {
        _schemaManager.recreateDatabase();
        _db = BusinessApplication.getApplication().getDatabase();
        Settings.DB_CORRUPTED.setValue("0");
        Settings.reloadSettings();
        HDateTime.setTimeZone(TimeZone.getDefault());
        Settings.DB_TIME_ZONE.setValue(HDateTime.getTimeZone().getID());
        new AutomaticSchemaUpgradeHelper(_db, null).markSyncRefreshCompleted();
    }

    /**
     * Returns immediately; the refresh runs on a daemon thread, so it does not keep the process
     * alive. Results and errors reach the caller through the caller interface and
     * propagateBackgroundException.
     */
    public void startRefresh(final List<String> tableNames, final ITableInfo.TableDB destinationDB,
                             final boolean fullRefresh) {
        if (_falconThread != null) {
            throw new IllegalStateException(THREAD_ALREADY_RUNNING_MSG);
        }

        _falconThread = new Thread() {
            public void run() {
                executeSelectiveRefresh(tableNames, destinationDB, fullRefresh);
            }
        };

        _falconThread.setDaemon(true);
        _falconThread.setName("Refresh Thread");
        _falconThread.start();
    }

    /**
     * Chooses the target database, checks schema compatibility, downloads global tables into _db,
     * then drops, recreates and downloads the named tables into the target inside one transaction,
     * adds their full-text tables, commits and rebuilds indexes. An unsupported destination throws
     * before check constraints are touched.
     */
    private void executeSelectiveRefresh(final List<String> tableNames,
                                         final ITableInfo.TableDB destinationDB,
                                         final boolean fullRefresh) {
        IDatabase db;
        boolean isMainDatabase;
        switch (destinationDB) {
            case Main:
                db = _db;
                isMainDatabase = true;
                break;
            case ICD:
                db = ICD.getICD();
                isMainDatabase = false;
                break;
            default:
                throw new UnsupportedValueException(String.format("Unknown external DB! - %s", destinationDB));
        }

        // Both databases are relaxed, because global tables go to _db while the chosen tables go
        // to db; they are turned back on in finally only when ENFORCE_SQLITE_CHECK_CONSTRAINTS is
        // set.
        db.disableCheckConstraints();
        _db.disableCheckConstraints();
        try {
            try {
                int schemaVersion = _schema.getSchemaVersion();
                List<ITableInfo> ftsTables = new ArrayList<ITableInfo>();
                startCommunication(FalconCommunicationType.Refresh);
                _callerInterface.setCurrentTask(CurrentAction.COMPATIBILITY);
                // Stores the server's schema version, which isSchemaMismatch compares with the
                // local versions.
                _schemaServerVersion = _falconSessionState.checkVersion(_schema.getSchemaVersion()).
                        _schemaVersion;
                // For a refresh any mismatch type aborts the session; the arguments mark a
                // refresh/renew session that is not starting a fresh renew.
                if (isSchemaMismatch(true, false, Settings.RENEWLESS_ENABLED.getValueAsBoolean()) !=
                    SchemaMismatchType.NONE) {
                    throw new FalconEndUserException(SCHEMA_MISMATCH_MSG);
                }
                // Fetches the server's valet message and stores it in Settings before any data
                // moves.
                cacheFalconValetMessage();

                try {
                    // Global tables go to _db before db's transaction begins; downloadGlobalTables
                    // opens and commits its own transaction when _db has none.
                    downloadGlobalTables(schemaVersion, _db);
                    //performing all refresh operations in one transaction
                    db.beginTransaction();

                    _callerInterface.setCurrentTask(CurrentAction.DOWNLOAD_DELETE);
                    // Each named table is dropped and recreated empty; since this is inside the
                    // transaction, a failure rolls the drops back along with the downloads.
                    for (String tableName : tableNames) {
                        db.execRawMultiple(
                                DROP_TABLE_IF_EXISTS + tableName + ";" + _schemaManager.createTableStatement(tableName));
                    }

                    // An empty list skips the download but still commits and runs the index and
                    // cleanup steps.
                    if (!tableNames.isEmpty()) {
                        FalconSessionDownload session =
                                new FalconSessionDownload(_falconSessionState,
                                                          _callerInterface, _schema, schemaVersion,
                                                          new PCFalconTableDataHandler(db, _schemaManager),
                                                          tableNames, null, true,
                                                          _pcJSONParser, mTokenClient);
                        // Passes true as the read-only flag and no start table, so every named
                        // table is downloaded.
                        session.executeDownloadSession();
                    }

                    // Only the refreshed tables with full-text search enabled get their fts_
                    // tables rebuilt.
                    for (String tableName : tableNames) {
                        ITableInfo tableInfo = _schema.GetTableInfo(tableName);
                        if (tableInfo.isFTSEnabled()) {
                            ftsTables.add(tableInfo);
                        }
                    }
                    // Runs before the commit so the full-text copies match the freshly downloaded
                    // rows.
                    createFTSTables(ftsTables);
                    db.commitTransaction();
                } catch (Exception e) {
                    // Rolls back the drops and downloads, then rethrows to the outer catch so the
                    // error is propagated.
                    db.rollbackTransaction();
                    throw e;
                }

                // The server is told the download finished only after the local commit succeeded.
                _falconSessionState.downloadSessionComplete();
            } finally {
                // Metrics are sent whether the transaction succeeded or failed.
                sendCommunicationMetrics();
            }

            _callerInterface.setCurrentTask(CurrentAction.INDEXING);
            // Indexes are rebuilt outside the transaction; isMainDatabase tells the schema manager
            // which database it is indexing.
            _schemaManager.recreateIndexes(tableNames, db, isMainDatabase);

            _callerInterface.setCurrentTask(CurrentAction.FINAL_CLEANUP);

            // Only a full refresh updates the last-full-refresh date, which updatePointCareInfo
            // later reports.
            if (fullRefresh) {
                Settings.DB_LASTFULLREFRESHDATE.setValue(
                        HDateTime.DateFormat_YMD_HMS.format(new HDateTime()));
            }

            // Set only when every step above finished; endSession runs either way.
            _communicationSessionSuccessful = true;
        } catch (Exception e) {
            propagateBackgroundException(e);
        } finally {
            endSession();
            if (Settings.ENFORCE_SQLITE_CHECK_CONSTRAINTS.getValueAsBoolean()) {
                db.enableCheckConstraints();
                _db.enableCheckConstraints();
            }
        }

    }

    /**
     * Starts a renew without restore on a daemon thread named "Renew Thread".
     */
    public void startRenew() {
        if (_falconThread != null) {
            throw new IllegalStateException(THREAD_ALREADY_RUNNING_MSG);
        }

        _falconThread = new Thread() {
            public void run() {
                executeRenew(false);
            }
        };

        _falconThread.setDaemon(true);
        _falconThread.setName("Renew Thread");
        _falconThread.start();
    }

    /**
     * Same as startRenew but requests an online restore after the download; a busy session raises
     * PointCareException here rather than IllegalStateException.
     */
    public void startOnlineRestore() {
        if (_falconThread != null) {
            throw new PointCareException(THREAD_ALREADY_RUNNING_MSG);
        }

        _falconThread = new Thread() {
            @Override
            public void run() {
                executeRenew(true);
            }
        };

        _falconThread.setDaemon(true);
        _falconThread.setName("Renew Thread");
        _falconThread.start();
    }

    /**
     * Rebuilds the database from the server. It decides between a full and a resumed renew,
     * recreates the database for a full one, flags the renew as failed, uploads the patient and
     * device tables, works out where to resume, downloads global, renew, sync and external tables,
     * builds full-text tables, optionally restores backed-up data, rebuilds indexes and records
     * statistics. The failure flag and saved table are cleared only at the very end.
     */
    private void executeRenew(final boolean restoreRequested) {
        _db.disableCheckConstraints();
        try {
            try {
                List<ITableInfo> ftsTables = new ArrayList<ITableInfo>();
                int schemaVersion = _schema.getSchemaVersion();

                List<ITableInfo> renewTables;
                List<ITableInfo> downloadSyncTables;
                List<String> allDownloadTables;
                List<ITableInfo> externalDBTables;
                String startRenewTableName = null;

                // null means no resumable point, so the renew starts over with a recreated
                // database.
                String lastTableRenewedName = getLastRenewTable();
                boolean startRenew = lastTableRenewedName == null;

                startCommunication(FalconCommunicationType.Renew);

                _callerInterface.setCurrentTask(CurrentAction.COMPATIBILITY);
                _schemaServerVersion = _falconSessionState.checkVersion(_schema.getSchemaVersion()).
                        _schemaVersion;
                // startRenew tells the mismatch check whether a fresh renew is about to replace
                // the database; any mismatch aborts.
                if (isSchemaMismatch(true, startRenew, Settings.RENEWLESS_ENABLED.getValueAsBoolean()) !=
                    SchemaMismatchType.NONE) {
                    throw new FalconEndUserException(SCHEMA_MISMATCH_MSG);
                }

                if (startRenew) {
                    recreateDatabase();
                    // recreateDatabase replaces the _db instance, so check constraints
                    // have to be disabled again
                    _db.disableCheckConstraints(); // use _db because recreateDatabase changed the
                    // instance

                    ICD.attachICDDatabase(_db);
                }

                // Marks the renew as failed until it completes
                Settings.DB_RENEWFAILURE.setValue("Y");

                // Cached after the possible database rebuild, so the valet message is written into
                // the current settings.
                cacheFalconValetMessage();

                // Refreshes the PointCare and PointCareInfo rows just before they are uploaded in
                // the list below.
                updatePointCareInfo();
                // Upload these tables before downloading
                List<ITableInfo> uploadTables = new ArrayList<ITableInfo>(3);
                // Patients1, PointCare and PointCareInfo are uploaded before anything is
                // downloaded.
                uploadTables.add(_schema.getTable("Patients1"));
                uploadTables.add(_schema.getTable("PointCare"));
                uploadTables.add(_schema.getTable("PointCareInfo"));
                // The same helper is used later for pre-download deletes when resuming.
                PCSyncHelper syncHelper = new PCSyncHelper(_db);
                FalconSessionUpload session = new FalconSessionUpload(_falconSessionState, _db,
                                                                      _callerInterface, syncHelper,
                                                                      schemaVersion, uploadTables);

                // The read-only flag from this upload is used by every download below and by the
                // renew statistics.
                _readOnlyEnabled = session.executeUploadSession().getReadOnlyEnabled();

                // Table the last renew stopped at, if any ...
                String lastRenewTableSetting = Settings.DB_LASTRENEWTABLE.getValue();

                // Renew tables are added first and download sync tables after them, so the list
                // order is the download order.
                renewTables = _schema.getRenewTables();
                downloadSyncTables = _schema.getDownloadSyncTables();

                allDownloadTables = new ArrayList<String>(
                        renewTables.size() + downloadSyncTables.size());
                // ICD-backed tables, downloaded separately by downloadExternalTables.
                externalDBTables = _schema.getExternalDBTables();

                // Collect the renew tables
                for (ITableInfo tableInfo : renewTables) {
                    allDownloadTables.add(tableInfo.getTableName());
                    // The match ignores case, and the saved spelling becomes the start table given
                    // to the download session.
                    if (lastRenewTableSetting != null && lastRenewTableSetting
                            .equalsIgnoreCase(tableInfo.getTableName())) {
                        startRenewTableName = lastRenewTableSetting;
                    }
                    // Full-text tables are collected only from renew tables, not from download
                    // sync tables.
                    if (tableInfo.isFTSEnabled()) {
                        ftsTables.add(tableInfo);
                    }
                }

                // Now add all the sync tables to allDownloadTables
                for (ITableInfo tableInfo : downloadSyncTables) {
                    allDownloadTables.add(tableInfo.getTableName());
                }

                // The saved table is not a renew table: resume after the last renew table
                if (startRenewTableName == null && lastRenewTableSetting != null) {
                    // Example: if the saved name is a download sync table, the start becomes the
                    // last renew table and the sync tables get their pre-download deletes first.
                    startRenewTableName = renewTables.get(renewTables.size() - 1).getTableName();
                    syncHelper.performPreDownloadDeletes(downloadSyncTables);
                }

                // A full renew records the current program version, which getLastRenewTable checks
                // before allowing the next resume.
                if (startRenewTableName == null) {
                    Logger.info("Renew", "Starting renew from beginning");
                    String programVersion = _system.Application().getProgramVersion();
                    Settings.DB_LASTRENEWVERSION.setValue(programVersion);
                } else {
                    Logger.info("Renew", "Resuming renew after table " + startRenewTableName);
                }

                // Global tables are downloaded on every renew, resumed or not.
                downloadGlobalTables(schemaVersion, _db);

                // Uses the renew data handler and the computed start table, so a resumed renew
                // does not download from the first table again.
                FalconSessionDownload fsd = new FalconSessionDownload(_falconSessionState,
                        _callerInterface, _schema, schemaVersion,
                        new PCRenewTableDataHandler(_db, _schemaManager),
                        allDownloadTables,
                        startRenewTableName,
                        _readOnlyEnabled,
                        _pcJSONParser,
                        mTokenClient);
                fsd.executeDownloadSession();

                // Runs after the main download so ICD tables are refreshed only when ICD reports
                // an update is needed.
                downloadExternalTables(externalDBTables);
                // Built after the renew tables are filled, because populating copies their current
                // rows.
                createFTSTables(ftsTables);

                _falconSessionState.downloadSessionComplete();

                // The restore runs after the server is told the download is complete and before
                // metrics are sent.
                if (restoreRequested) {
                    performRestore();
                }
            } finally {
                // Metrics go out whether the download section succeeded or threw.
                sendCommunicationMetrics();
            }

            _callerInterface.setCurrentTask(CurrentAction.INDEXING);
            // Need to create indexes for regular tables and external DB ones
            _schemaManager.recreateIndexes(null, _db, true);

            // Indexes on the ICD database are rebuilt separately, when that database exists.
            createExternalTablesIndexes();

            // A user abort detected here goes to the catch, leaving DB_RENEWFAILURE at "Y".
            _falconSessionState.checkForUserAbort();
            _callerInterface.setCurrentTask(CurrentAction.FINAL_CLEANUP);

            // Statistics are written before the failure flag is cleared, so any earlier exception
            // leaves the renew marked failed and its resume table saved.
            updateDBStatisticsForRenew(getElapsedTime());
            Settings.DB_RENEWFAILURE.setValue("N");
            // Clearing the saved table means the next renew starts from the beginning.
            Settings.DB_LASTRENEWTABLE.setValue(null);
            // Runs only after the renew completed.
            VisitTools.fixPatientStatusTable(_db);
            _communicationSessionSuccessful = true;

        } catch (Exception e) {
            // Closes any transaction still open from the failed step before the error is reported.
            rollbackAnyTransaction();
            propagateBackgroundException(e);
        } finally {
            endSession();
            if (Settings.ENFORCE_SQLITE_CHECK_CONSTRAINTS.getValueAsBoolean()) {
                // Only _db is re-enabled; ICD constraints are not touched in this method.
                _db.enableCheckConstraints();
            }
        }
    }

    /**
     * Drops each given table on _db and recreates it empty from the schema.
     */
    private void dropTables(final List<ITableInfo> tables) {
        for (ITableInfo tableToDrop : tables) {
            _db.execRawMultiple(DROP_TABLE_IF_EXISTS + tableToDrop.getTableName() + ";" +
                                _schemaManager.createTableStatement(tableToDrop.getTableName()));
        }
    }

    /**
     * Downloads each external table into its own database inside a separate transaction. Only ICD
     * is supported; any other database type throws even when no update would be needed. When ICD
     * reports no update needed, the table is left as it is.
     */
    private void downloadExternalTables(List<ITableInfo> externalDBTables)
            throws Exception {
        for (ITableInfo externalTable : externalDBTables) {
            IDatabase db;
            switch (externalTable.getTableDB()) {
                case ICD:
                    db = ICD.getICD();
                break;
                default:
                    throw new UnsupportedValueException(
                            String.format("Unknown external DB! - %s", externalTable.getTableDB()));
            }

            // only update ICD if an update is needed
            if (ICD.isUpdateNeeded()) {
                try {
                    db.beginTransaction();
                    _callerInterface.setCurrentTask(CurrentAction.DOWNLOAD_DELETE);

                    // Drop and recreate run inside the transaction, so a failed download rolls
                    // back to the previous ICD table.
                    db.execRawMultiple(DROP_TABLE_IF_EXISTS + externalTable.getTableName() + ";" +
                                       _schemaManager
                                               .createTableStatement(externalTable.getTableName()));

                    // Downloads only this one table, with the read-only flag set to true and no
                    // start table.
                    FalconSessionDownload fsd =
                            new FalconSessionDownload(_falconSessionState,
                                    _callerInterface, _schema, _schema.getSchemaVersion(),
                                    new PCFalconTableDataHandler(db, _schemaManager), Collections
                                    .singletonList(externalTable.getTableName()), null, true,
                                    _pcJSONParser, mTokenClient
                            );

                    fsd.executeDownloadSession();

                    db.commitTransaction();
                } catch (Exception e) {
                    db.rollbackTransaction();
                    throw e;
                }
            }
        }
    }

    /**
     * Uses false for the main-database flag; a null ICD database skips indexing.
     */
    private void createExternalTablesIndexes() throws Exception {
        IDatabase db = ICD.getICD();
        if (db != null) {
            _schemaManager.recreateIndexes(null, db, false);
        }
    }

    /**
     * For each table runs three statements in one batch: drop fts_<name>, create it, then fill it
     * from the base table; for example a table Notes gives fts_Notes. It always works on _db, and
     * it has to run after the base table holds its data.
     */
    private void createFTSTables(List<ITableInfo> ftsTables) {
        for (ITableInfo tableInfo : ftsTables) {
            _db.execRawMultiple(String.format("DROP TABLE IF EXISTS fts_%s; %s ; %s",
                                              tableInfo.getTableName(),
                                              FTSUtilities.createFTSTableStatement(tableInfo),
                                              FTSUtilities
                                                      .createPopulateFTSTableStatement(tableInfo))
            );
        }
    }

    /**
     * Restores the upload sync tables from the newest server backup made for the current schema
     * version. With no backup it logs an error and returns normally, so the renew still counts as
     * successful. Otherwise the restored data is processed in one transaction and then synced back
     * to the server.
     */
    private void performRestore() throws Exception {
        PCSyncHelper syncHelper = new PCSyncHelper(_db);

        int schemaVersion = _schema.getSchemaVersion();

        // Get the session number to extract from
        OnlineBackupSessionsQuery onlineBackupSessQuery = new OnlineBackupSessionsQuery(_db);
        OnlineBackupSessions latestBackupSession =
                onlineBackupSessQuery.getNewestSession(schemaVersion);

        // No backup session for this schema version is a normal return, not an exception.
        if (latestBackupSession == null) {
            Logger.error("OnlineRestore", "No restore for this schema is available!");
            return;
        }

        // Only upload sync tables are restored.
        List<String> tables = new ArrayList<String>();
        for (ITableInfo table : _schema.getUploadSyncTables()) {
            tables.add(table.getTableName());
        }

        // The deletes, the restore download and the post-processing share one transaction, so a
        // failure leaves the tables as the renew left them.
        _db.beginTransaction();
        try {
            FalconSessionDownloadRestoreData session = new FalconSessionDownloadRestoreData(
                    _falconSessionState,
                    _callerInterface, _schema,
                    schemaVersion,
                    new PCFalconTableDataHandler(
                            _db, _schemaManager
                    )
                    , tables);
            // Clears the restore tables before the backed-up rows are downloaded into them.
            session.deleteRestoreTables(_db);
            // Downloads the data of the newest backup session.
            session.executeDownloadRestoreDataSession(latestBackupSession.getSessnum());
            // Applies the same visit preparation and post-upload deletes a normal sync does, then
            // rebuilds patient status from the restored data.
            syncHelper.fillVisitInfoBeforeSync();
            syncHelper.performPostUploadDeletes(_schema.getUploadSyncTables());
            new PatientStatusQuery(_db).recoverPatientStatusData();

            _db.commitTransaction();
        } catch (Exception e) {
            _db.rollbackTransaction();
            throw e;
        }

        // Now that we recovered some data, run the sync logic to get in sync with the server
        performSync(new ArrayList<String>());
    }

    /**
     * Runs the sync test on a daemon thread; flags is a combination of TEST_ROUND_TRIP and
     * TEST_DB_INSERT.
     */
    public void startSyncTest(final List<List<Object>> roundTripTestData,
                              final List<List<Object>> roundTripTestDataWithNulls,
                              final int flags) {
        if (_falconThread != null) {
            throw new IllegalStateException(THREAD_ALREADY_RUNNING_MSG);
        }

        _falconThread = new Thread() {
            public void run() {
                executeSyncTest(roundTripTestData, roundTripTestDataWithNulls, flags);
            }
        };
        _falconThread.setDaemon(true);
        _falconThread.setName("Sync Test Thread");
        _falconThread.start();
    }

    /**
     * Tests the server path with the two test tables: optionally uploads their local rows,
     * optionally recreates them, then downloads them through a handler that receives the expected
     * round-trip data and whether rows are inserted. For example flags 1 uploads and checks
     * without inserting, 2 recreates and inserts without uploading, and 0 still downloads.
     */
    private void executeSyncTest(final List<List<Object>> roundTripTestData,
                                 final List<List<Object>> roundTripTestDataWithNulls,
                                 final int flags) {
        // The flags are tested bit by bit, so any other bits are ignored.
        boolean doRoundTrip = (flags & TEST_ROUND_TRIP) != 0;
        boolean doDBInsert = (flags & TEST_DB_INSERT) != 0;

        List<String> testTables = new ArrayList<String>(1);
        testTables.add(TEST_TABLE_NAME);
        testTables.add(TEST_TABLE_NAME_WITH_NULLS);
        try {
            int schemaVersion = _schema.getSchemaVersion();
            Logger.info("Beg_SyncTest", "Start Sync Test");
            startCommunication(FalconCommunicationType.SyncTest);
            _callerInterface.setCurrentTask(CurrentAction.COMPATIBILITY);
            _schemaServerVersion = _falconSessionState.checkVersion(_schema.getSchemaVersion()).
                    _schemaVersion;
            // Any mismatch type aborts the test.
            if (isSchemaMismatch(true, false, Settings.RENEWLESS_ENABLED.getValueAsBoolean()) !=
                SchemaMismatchType.NONE) {
                throw new FalconEndUserException(SCHEMA_MISMATCH_MSG);
            }

            if (doRoundTrip) {
                // The first table's rows go up with nulls handled normally.
                uploadSyncTestData(TEST_TABLE_NAME,
                                   new UnitTestDataQuery(_db).selectRowsForUpload(),
                                   false);

                // The second table's rows go up with nulls sent explicitly.
                uploadSyncTestData(TEST_TABLE_NAME_WITH_NULLS,
                                   new UnitTestDataWithNullsQuery(_db).selectRowsForUpload(),
                                   true);
            }

            try {
                if (doDBInsert) {
                    // The transaction covers the drops, the recreates and the inserted downloaded
                    // rows, and is committed only after the download.
                    _db.beginTransaction();
                    /* Perform table deletions and creations within a transaction in case anything
                    goes wrong. */
                    _callerInterface.setCurrentTask(CurrentAction.DOWNLOAD_DELETE);

                    String createTableStatement = _schemaManager.createTableStatement(TEST_TABLE_NAME);
                    // Plain DROP TABLE, so the test tables have to exist.
                    _db.execNonQueryRaw("DROP TABLE " + TEST_TABLE_NAME);
                    _db.execNonQueryRaw(createTableStatement);

                    String createTableStatementWithNulls =
                            _schemaManager.createTableStatement(TEST_TABLE_NAME_WITH_NULLS);
                    _db.execNonQueryRaw("DROP TABLE " + TEST_TABLE_NAME_WITH_NULLS);
                    _db.execNonQueryRaw(createTableStatementWithNulls);

                }
                // The handler gets the expected data and doDBInsert, and decides whether
                // downloaded rows are written; the read-only flag is false here.
                FalconSessionDownload fsd =
                        new FalconSessionDownload(_falconSessionState,
                                _callerInterface, _schema, schemaVersion,
                                new FalconTableTestDataHandler(_db, _schemaManager,
                                                               roundTripTestData,
                                                               roundTripTestDataWithNulls, doDBInsert
                                ),
                                testTables, null, false, _pcJSONParser, mTokenClient);
                fsd.executeDownloadSession();

                // Commits only when the insert path began a transaction.
                if (doDBInsert) {
                    _db.commitTransaction();
                }
            } catch (Exception e) {
                _db.rollbackTransaction();
                throw e;
            }

            // Reached only after the download section finished.
            _falconSessionState.downloadSessionComplete();

            _communicationSessionSuccessful = true;
        } catch (Exception e) {
            rollbackAnyTransaction();
            propagateBackgroundException(e);
        } finally {
            endSession();
        }
    }

    /**
     * Reads every row of the query into FalconRow objects and uploads them as one batch for
     * tableName, tagged with the installed schema version. Column types come from matching the
     * query's column names with the table schema. The query is closed in finally, even when
     * building a row throws.
     */
    private void uploadSyncTestData(String tableName, IQueryResult query,  boolean sendNullsExplicitly) throws FalconEndUserException {
        Logger.info("Sync", "Uploading");
        _callerInterface.setCurrentTask(CurrentAction.UPLOADING);

        ITableInfo tableSchema = _schema.getTable(tableName);

        List<CommunicationColumn> columnTypes =
                FalconSessionUpload
                        .getColumnTypes(query.getColumnNames(), tableSchema);

        List<FalconRow> rows;
        try {
            rows = new ArrayList<FalconRow>(query.getRowCount());
            // The whole result set is held in memory before uploading.
            while (query.moveNext()) { rows.add(new FalconRow(columnTypes, tableSchema, query, sendNullsExplicitly)); }
        } finally {
            query.close();
        }

        _falconSessionState.uploadData(columnTypes, rows, tableName, _schemaDbVersion);
        // Frees the row list once the upload has returned.
        rows.clear();
    }

    /**
     * Shows the message box that fits a schema mismatch. An incorrect database gets a message with
     * the database and server versions during refresh or renew, and a generic login message
     * otherwise. A missing database shows the schema-file and server versions. Any other mismatch
     * type shows nothing.
     */
    @Override
    protected void onShowSchemaMismatch(final boolean isRenewSessionOrRefreshSession,
                                        final SchemaMismatchType mismatchType) {
        switch (mismatchType) {
            case VERSION_MISMATCH_DB_INCORRECT:
                if (isRenewSessionOrRefreshSession) {
                    _callerInterface.showMessageBox(
                            String.format(ResourceString.MX_SchemaMismatchDatabaseIncorrect
                                                  .toString(),
                                          _schemaDbVersion, _schemaServerVersion),
                            IBaseView.IconType.ERROR, IBaseView.FalconResponseType.UNDEFINED);
                } else {
                    _callerInterface.showMessageBox(
                            ResourceString.MX_SchemaMismatchLogin.toString(),
                            IBaseView.IconType.ERROR, IBaseView.FalconResponseType.UNDEFINED);
                }
            break;
            case VERSION_MISMATCH_DB_MISSING:
                _callerInterface.showMessageBox(
                        String.format(ResourceString.MX_SchemaMismatchDatabaseMissing
                                              .toString(),
                                      _schemaFileVersion, _schemaServerVersion),
                        IBaseView.IconType.ERROR, IBaseView.FalconResponseType.UNDEFINED);
            break;
        }
    }

    /**
     * Stores the server's schema version in Settings; any failure while saving is ignored.
     */
    @Override
    protected void onSaveServerSchemaVersion() {
        try {
            Settings.DB_SCHEMA_VERSION_SERVER.setValue(String.valueOf(_schemaServerVersion));
        } catch (Exception e) {
            // Ignored
        }
    }

    /**
     * Runs a sync on a daemon thread. The list is passed on unchanged, and performSync adds the
     * download sync table names to it, so the caller must pass a mutable list and will see it
     * grow.
     */
    public void startSync(final List<String> responseTableNamesForIndexing) {
        if (_falconThread != null) {
            throw new IllegalStateException(THREAD_ALREADY_RUNNING_MSG);
        }

        _falconThread = new Thread() {
            public void run() {
                executeSync(responseTableNamesForIndexing);
            }

        };

        _falconThread.setDaemon(true);
        _falconThread.setName("Sync Thread");
        _falconThread.start();
    }

    /**
     * Uploads EVV files, then runs the upload and download sync. In upload-only mode, when the
     * server schema is newer, downloads are skipped. It then uploads the log if needed, rebuilds
     * indexes when required, records statistics, fixes patient status and warns about an old
     * schema.
     */
    private void executeSync(List<String> responseTableNamesForIndexing) {
        _db.disableCheckConstraints();

        try {
            boolean indexRequired = false;
            // indexRequired depends only on the names the caller passed, checked before
            // performSync adds more; any non-CLIENT table makes it true.
            for (String name : responseTableNamesForIndexing) {
                if (_schemaManager.GetTableInfo(name).getTabletype() != TableType.CLIENT) {
                    indexRequired = true;
                    break;
                }
            }

            startCommunication(FalconCommunicationType.Sync);

            _callerInterface.setCurrentTask(CurrentAction.COMPATIBILITY);
            _schemaServerVersion = _falconSessionState.checkVersion(_schema.getSchemaVersion())._schemaVersion;
            
            // A sync is not a refresh or renew, so both flags are false.
            final SchemaMismatchType mismatch = isSchemaMismatch(false, false, Settings.RENEWLESS_ENABLED.getValueAsBoolean());

            // Only an incorrect database aborts a sync. VERSION_MISMATCH_SERVER switches to
            // upload-only mode, and any other result continues normally.
            if (mismatch == SchemaMismatchType.VERSION_MISMATCH_DB_INCORRECT) {
                throw new FalconEndUserException(SCHEMA_MISMATCH_MSG);
            } else if (mismatch == SchemaMismatchType.VERSION_MISMATCH_SERVER) {
                _schemaVersionMismatch = true;
            }

            // The EVV upload below runs under the uploading task; an EvvException from it aborts
            // the sync before any table upload.
            _callerInterface.setCurrentTask(CurrentAction.UPLOADING);
            
            //send Voice/Signature files (EVV)
            startVoiceSignatureSync();
            
            // Caches the valet message after the EVV files are sent and before the table sync.
            cacheFalconValetMessage();
            
            // This also mutates responseTableNamesForIndexing, so the index rebuild below sees the
            // download sync tables too.
            performSync(responseTableNamesForIndexing);
            
            if(_schemaVersionMismatch){
                _callerInterface.setCurrentTask(CurrentAction.DOWNLOAD_DELETE); //this is to toggle progress dialog so that "Downloading" shows up
                _callerInterface.setCurrentTask(CurrentAction.DOWNLOADING);
            }
                        
            // The server is told the download completed only when downloads actually ran.
            if (!_schemaVersionMismatch) {
                _falconSessionState.downloadSessionComplete();
            }

            // Log upload failures are logged and never fail the sync.
            uploadLogFileIfNecessary();

            _callerInterface.setCurrentTask(CurrentAction.FINAL_CLEANUP);
            // By now the list includes every download sync table added by performSync.
            if (new AutomaticSchemaUpgradeHelper(_db).needsForcedSyncRefresh() || indexRequired) {
                // Rebuild indexes after a forced schema refresh or when non-client tables were downloaded
                _schemaManager.recreateIndexes(responseTableNamesForIndexing, _db, true);

                createExternalTablesIndexes();
            }

            // Statistics are recorded even in upload-only mode.
            updateDBStatisticsForSync(getElapsedTime());
            VisitTools.fixPatientStatusTable(_db);
            
            // In upload-only mode the sync still succeeds; the old-schema warning goes to the
            // caller through onSessionWarning, not as an error.
            if (_schemaVersionMismatch) {
                String warningMessage = String.format(Locale.getDefault(), "You are using an old version of PointCare (schema %d). The current schema is %d. Completed visits will be synced, but before you can receive new visits, you must update PointCare.",
                        _schemaDbVersion, _schemaServerVersion);
                _callerInterface.onSessionWarning(new FalconEndUserException(warningMessage));
            }

            _communicationSessionSuccessful = true;
        } catch (Exception e) {
        	propagateBackgroundException(e);
        } finally {
            // Constraints are restored before endSession, the reverse of the renew and refresh
            // order.
            if (Settings.ENFORCE_SQLITE_CHECK_CONSTRAINTS.getValueAsBoolean()) {
                _db.enableCheckConstraints();
            }

            endSession();
        }
    }

    /**
     * Uploads the log file only when _autoLogFileUpload was set at construction; an exception is
     * logged and swallowed.
     */
    private void uploadLogFileIfNecessary() {
        if (_autoLogFileUpload) {
            try {
                uploadLogFile();
            } catch (Exception exception) {
                Logger.error("Falcon",exception);
            }
        }
    }

    /**
     * Drops, recreates and downloads every global table. If db already has a transaction open the
     * work joins it, so the caller's commit or rollback decides; otherwise a local transaction is
     * begun, rolled back on failure and committed in finally. Progress is reset to 0 either way.
     * Settings are reloaded when the environment table is among the global tables.
     */
    private void downloadGlobalTables(int schemaVersion, IDatabase db) throws Exception {
        boolean localTransaction = false;

        List<String> globalTablesNames = new ArrayList<String>();
        for (ITableInfo globalTable : _schema.getGlobalTables()) {
            globalTablesNames.add(globalTable.getTableName());
        }

        try {
            // Tracks whether this method owns the transaction, so the caller's transaction is
            // never committed or rolled back here.
            if(!db.inTransaction()) {
                db.beginTransaction();
                localTransaction = true;
            }

            // The drop and recreate go through dropTables, which always works on _db.
            dropTables(_schema.getGlobalTables());
            FalconSessionDownload fsd =
                new FalconSessionDownload(_falconSessionState, _callerInterface, _schema,
                                          schemaVersion,
                                          new PCFalconTableDataHandler(db, _schemaManager),
                                          globalTablesNames, null, _readOnlyEnabled, null, mTokenClient);
            // Passes no JSON parser and uses the current read-only flag.
            fsd.executeDownloadSession();            
        } catch (Exception e) {
            // Clearing localTransaction after the rollback stops the finally block from committing
            // as well.
            if (localTransaction) { db.rollbackTransaction(); localTransaction = false;}
            throw e;
        } finally {
            if (localTransaction) {db.commitTransaction();}
            // Runs after success and failure alike, so the progress display resets.
            _callerInterface.onUpdateProgress(0);
        }

        // Settings are reloaded after the download because the environment table holding them may
        // have changed.
        if (globalTablesNames.contains(_application.getSettings().getEnvTableName())) { Settings.reloadSettings();}
    }

    /**
     * Adds every download sync table to the caller's list, refreshes PointCare info, uploads all
     * upload sync tables, then processes local tables and (unless in upload-only mode) deletes,
     * recreates and downloads tables inside one transaction. A failure anywhere in the transaction
     * rolls it back and rethrows.
     */
    private void performSync(final List<String> responseTableNamesForIndexing) throws Exception {
        final int schemaVersion = _schema.getSchemaVersion();
        List<ITableInfo> downloadSyncTables = _schema.getDownloadSyncTables();
        for (ITableInfo tableInfo : downloadSyncTables) {
            String tableName = tableInfo.getTableName();
            // Names already present are not added twice.
            if (!responseTableNamesForIndexing.contains(tableName)) {
                responseTableNamesForIndexing.add(tableName);
            }
        }
        updatePointCareInfo();

        PCSyncHelper syncHelper = new PCSyncHelper(_db);
        // Logs Patients1 transactions and prepares visit data before the upload reads them.
        syncHelper.logPatients1Tx();
        syncHelper.fillVisitInfoBeforeSync();

        // Paused uploads are ignored only when online backup is on and the schema manager reports
        // incomplete paused upload table lengths.
        boolean ignorePaused = Settings.ONLINE_BACKUP_ENABLED.getValueAsBoolean()
                && _schemaManager.checkIncompletePausedUploadTableLengths();

        List<ITableInfo> uploadSyncTables = _schema.getUploadSyncTables();
        FalconSessionUpload sessionUpload = new FalconSessionUpload(_falconSessionState, _db,
                                                                    _callerInterface, syncHelper,
                                                                    schemaVersion, uploadSyncTables);

        // The read-only flag from this upload is used by the downloads below.
        _readOnlyEnabled = sessionUpload.executeUploadSession(ignorePaused).getReadOnlyEnabled();

        // Reset the RTC discrepancies
        Settings.RTC_DISCREPANCIES.setValue("");

        // Cleared after the upload, which carried the previous schema version through
        // updatePointCareInfo's schemaversion field.
        Settings.DB_SCHEMA_VERSION_PREVIOUS.setValue(null);

        try {
            // Local processing, deletes, drops and downloads all commit together or not at all.
            _db.beginTransaction();
            syncHelper.processLocalTables();
            // In upload-only mode only processLocalTables runs inside the transaction.
            if (!_schemaVersionMismatch) {
                _callerInterface.setCurrentTask(CurrentAction.DOWNLOAD_DELETE);
                // Perform any deletes of the downloaded tables that are required prior to the download
                syncHelper.performPreDownloadDeletes(downloadSyncTables);

                // Recreate the non-client download tables
                for (String syncTableName : responseTableNamesForIndexing) {
                    // CLIENT tables are kept with their rows; every other listed table is dropped
                    // and recreated empty before the download.
                    ITableInfo syncTable = _schemaManager.GetTableInfo(syncTableName);
                    if (syncTable.getTabletype() != TableType.CLIENT) {
                        _db.execRawMultiple(DROP_TABLE_IF_EXISTS + syncTableName + ";" +
                                            _schemaManager.createTableStatement(syncTableName));
                    }
                }
                // Joins this transaction because one is already open.
                downloadGlobalTables(schemaVersion, _db);

                // Downloads every name in the list, including the added download sync tables.
                FalconSessionDownload fsd =
                        new FalconSessionDownload(_falconSessionState,_callerInterface, _schema,
                                                  schemaVersion,
                                                  new PCFalconTableDataHandler(_db, _schemaManager),
                                                  responseTableNamesForIndexing, null,
                                                  _readOnlyEnabled, _pcJSONParser, mTokenClient);
                fsd.executeDownloadSession();
            }

            _db.commitTransaction();
        } catch (Exception e) {
            _db.rollbackTransaction();
            throw e;
        }
    }

    /**
     * Rewrites the single PointCare row and all PointCareInfo rows with device, storage, network,
     * crypto and statistics values, inside a transaction begun at the start and committed at the
     * end. The rows it writes are uploaded by both renew and sync.
     */
    private void updatePointCareInfo() {
        _db.beginTransaction();
        // The install date is the last-modified time of the application file.
        HDateTime installDate =
                new HDateTime(new File(_system.Application().getApplicationPathname()).lastModified());
        final HDateTime diDbCreationDate = FDB.getDIDbCreationDate();
        final HDateTime pemDbCreationDate = FDB.getPEMDbCreationDate();

        PointCareQuery pointCareQuery = new PointCareQuery(_db);
        // Previous rows are removed so exactly one fresh PointCare row is saved.
        pointCareQuery.deleteAll();
        PointCare pointCare = new PointCare();
        pointCare.setVisitStatus(VisitStatus.Complete.Code);
        pointCare.setagentid(_agentId);
        pointCare.setcalendarvalidations(Settings.CALENDAR_VALIDATION.getValueAsBoolean() ? 1 : 0);
        pointCare.setcareplan(Settings.CAREPLAN_ENABLED.getValueAsBoolean() ? 1 : 0);
        // Size in MB kept as a double without rounding.
        pointCare.setdatabasesize(new File(_db.getDatabasePath()).length() / 1048576.0);
        // Text fields are trimmed and cut to fixed lengths: 64 for model and network, 10 for OS
        // release, 16 for program version.
        pointCare
                .setdevicemodel(Utilities.trimAndTruncate(_system.Device().getModel(), 64));
        pointCare.setfdbdidate(diDbCreationDate);
        pointCare.setfdbpemdate(pemDbCreationDate);
        pointCare.setgroupid(_falconSessionState.get_groupId());
        // Combined as "type,operator,operatorName" before trimming and cutting to 64 characters.
        pointCare.setmodemname(Utilities.trimAndTruncate(_system.Telephony().getNetworkType()
                                                         + "," + _system.Telephony().getNetworkOperator() +
                                                         "," + _system.Telephony().getNetworkOperatorName(),
                                                         64));
        pointCare
                .setosversion(Utilities.trimAndTruncate(_system.Device().getOSRelease(), 10));
        pointCare.setpointcareinstalldate(installDate);
        pointCare.setpointcareversion(Utilities.trimAndTruncate(_system.Application().getProgramVersion(),
                                                                16));
        pointCare.setrequiredcompletion(Settings.VISITCOMPLETION_REQUIRED.getValueAsBoolean() ? 1 : 0);
        // Uses the previous schema version when one is stored.
        pointCare.setschemaversion(getSchemaVersionForOutsideVisit());

        PointCareQuery.saveLW(_db, pointCare);

        PointCareInfoQuery pciq = new PointCareInfoQuery(_db);
        //removing all previous data
        pciq.deleteAll();

        // Sizes for onboard and external storage; external values are added only when available.
        IStorageAPI.StorageProperties devStorage =
                _system.Storage().getOnboardStorageProperties();
        IStorageAPI.StorageProperties sdStorage =
                _system.Storage().getExternalStorageProperties();

        // DEVICE storage information
        String deviceCapacity = String.format(Locale.US, CAPACITY_FORMAT,
                                            devStorage.capacityInBytes / 1048576F);
        // Free space divided by 1048576F and formatted like the capacity.
        String devGbCapacityFree = String.format(Locale.US, CAPACITY_FORMAT,
                                                 devStorage.freeSpaceInBytes / 1048576F);

        addPointCareInfoEntry(pciq, "DEVCAPACITY", deviceCapacity);
        addPointCareInfoEntry(pciq, "DEVFREE", devGbCapacityFree);
        // Without external storage, no SD entries are written.
        if (sdStorage.isAvailable) {
            // EXTERNAL storage information
            String sdCapacity = String.format(Locale.US, CAPACITY_FORMAT,
                                              sdStorage.capacityInBytes / 1048576F);
            String sdGbCapacityFree = String.format(Locale.US, CAPACITY_FORMAT,
                                                    sdStorage.freeSpaceInBytes / 1048576F);
            addPointCareInfoEntry(pciq, "SDCAPACITY", sdCapacity);
            addPointCareInfoEntry(pciq, "SDFREE", sdGbCapacityFree);
        }

        String memFreeSize =
                String.format(Locale.US, CAPACITY_FORMAT,
                              _system.Memory().getFreeMemory() / 1048576F);
        addPointCareInfoEntry(pciq, "MEMFREE", memFreeSize);

        // For example release "9" and SDK 28 give "AOS-9 SDK-28".
        String aosVersion =
                "AOS-" + _system.Device().getOSRelease() +
                " SDK-" + _system.Device().getSDKVersion();
        addPointCareInfoEntry(pciq, "OSVERSION", aosVersion);

        // The IsRooted entry is written only for rooted devices, so its absence means not rooted.
        if (_system.isRooted()) {
            Logger.warning("Device", "Device is rooted.");
            addPointCareInfoEntry(pciq, "IsRooted", "Y");
        }

        addPointCareInfoEntry(pciq, "DBDEVICE", "Device");
        // Settings that are unset or empty produce no row, because addPointCareInfoEntry skips
        // null and empty values.
        addPointCareInfoEntry(pciq, "DBINSTANCESCHEMA", Settings.DB_SCHEMA_VERSION.getValue());
        addPointCareInfoEntry(pciq, "SCHEMAFILESCHEMA", Integer.toString(_schema.getSchemaVersion()));
        addPointCareInfoEntry(pciq, "ENCRYPTEDDB", _db.isEncrypted() ? "ON" : "OFF");
        addPointCareInfoEntry(pciq, "RECOVERYCSVID", Settings.RECOVERYCCSVID.getValue());
        addPointCareInfoEntry(pciq, "RENEWTIMEINSECONDS", Settings.DB_RENEWTIMEINSECONDS.getValue());
        addPointCareInfoEntry(pciq, "DBSIZEAFTERRENEWINMB", Settings.DB_SIZEAFTERRENEWINMB.getValue());
        addPointCareInfoEntry(pciq, "DBSIZEAFTERLASTSYNCINMB", Settings.DB_SIZEAFTERLASTSYNCINMB.getValue());
        addPointCareInfoEntry(pciq, "LASTSYNCDURATION", Settings.DB_LASTSYNCDURATIONINSECONDS.getValue());
        addPointCareInfoEntry(pciq, "LASTSYNCTIME", Settings.DB_LASTSYNCTIME.getValue());
        addPointCareInfoEntry(pciq, "LASTRENEWDATE", Settings.DB_LASTRENEWDATE.getValue());
        addPointCareInfoEntry(pciq, "LASTFULLREFRESHDATE", Settings.DB_LASTFULLREFRESHDATE.getValue());
        addPointCareInfoEntry(pciq, "SERVERCODE", Settings.SERVER_CODE.getValue());
        addPointCareInfoEntry(pciq, "GooglePlayServicesVersion",
                              Long.toString(_system.Device().getGooglePlayServicesVersion()));
        // The ICD creation date is written in month-day-year format.
        HDateTime dbDate = ICD.getICDDatabaseCreationDate();
        addPointCareInfoEntry(pciq, "ICDDATE", HDateTime.DateFormat_MDY_HMS.format(dbDate));

        addPointCareInfoEntry(pciq, "CHANNEL", getChannelName());
        addPointCareInfoEntry(pciq, "FALCONVERSION", Integer.toString(_falconSessionState.getFalconVersion()));
        addPointCareInfoEntry(pciq, "MODEL", _system.Device().getModel());
        addPointCareInfoEntry(pciq, "WIFIMACADDRESS", _system.Network().getMacAddress());
        addPointCareInfoEntry(pciq, "WIFI_STATE", _system.Network().getWifiState());
        // Falls back to the operator code when the operator name is null or empty.
        String networkOperator = _system.Telephony().getNetworkOperatorName();
        if (Utilities.isNullOrEmpty(networkOperator)) {
            networkOperator = _system.Telephony().getNetworkOperator();
        }
        addPointCareInfoEntry(pciq, "NETWORKOPERATOR", networkOperator.trim());

        // For example both connected gives "WIFI CELLULAR"; cellular only gives " CELLULAR",
        // trimmed to "CELLULAR"; neither gives "", which is skipped.
        StringBuilder connectedInterfaces = new StringBuilder();
        connectedInterfaces.append(_system.Network().isWIFIConnected() ? "WIFI" : "");
        if (_system.Network().isCellNetworkConnected()) { connectedInterfaces.append(" CELLULAR");
        }
        addPointCareInfoEntry(pciq, "SI_NETWORKSTATE", connectedInterfaces.toString().trim());

        // The clock offset is reported only when a discrepancy has been measured.
        if (_clockDiscrepancy != null) {
            addPointCareInfoEntry(pciq, "RTC_OFFSET_MS",
                                  String.valueOf(_clockDiscrepancy.MillisecondsAheadOfServer));

        }

        addPointCareInfoEntry(pciq, "RTC_DISCREPANCIES", Settings.RTC_DISCREPANCIES.getValue());

        // Each entry lists what the crypto provider dump returns for that algorithm family, cut to
        // the column length.
        addPointCareInfoEntry(pciq, "CRYPTO_AES_SUPPORT", CryptoDump.dump("Cipher.AES"));
        addPointCareInfoEntry(pciq, "CRYPTO_RSA_SUPPORT", CryptoDump.dump("Cipher.RSA"));
        addPointCareInfoEntry(pciq, "CRYPTO_MAC_SUPPORT", CryptoDump.dump("Mac."));
        addPointCareInfoEntry(pciq, "CRYPTO_DIGEST_SUPPORT", CryptoDump.dump("MessageDigest."));
        addPointCareInfoEntry(pciq, "CRYPTO_SIGNATURE_SUPPORT", CryptoDump.dump("Signature."));
        // Reports the last WTF-level error; nothing is written when there is none.
        addPointCareInfoEntry(pciq, "ERRORLOGGED", Logger.getLastWtfError());
        addPointCareInfoEntry(pciq, "LAST_SYNC_OR_RENEW_READONLY_ENABLED",
                              Settings.DB_LAST_SYNC_OR_RENEW_READONLY_ENABLED.getValue());

        _db.commitTransaction();
    }

    /**
     * Returns DB_SCHEMA_VERSION_PREVIOUS when it is above 0, otherwise the bundled schema version;
     * for example a stored 17 gives 17, while 0 gives the current version.
     */
    private int getSchemaVersionForOutsideVisit() {
        final boolean valid = Settings.DB_SCHEMA_VERSION_PREVIOUS.getValueAsInt() > 0;
        return
                valid ?
                        Settings.DB_SCHEMA_VERSION_PREVIOUS.getValueAsInt() :
                        _schema.getSchemaVersion();
    }

    /**
     * Skips null or empty values and cuts longer ones to the PointCareInfo column length; for
     * example with a limit of 10, a 12-character value keeps its first 10 characters.
     */
    private void addPointCareInfoEntry(PointCareInfoQuery pciq, String name, String value) {
        if (!Utilities.isNullOrEmpty(value)) {
            int length = value.length();
            value = (length > _pointCareInfoMaxLength ?
                        value.substring(0, _pointCareInfoMaxLength) :
                        value);
            pciq.insertEntry(name, value);
        }
    }

    /**
     * Saves the contacted URL when none is stored or when it differs ignoring case; getFalconUrl
     * prefers this saved value when building later sessions.
     */
    @Override
    protected void onFalconServerSuccessfullyContacted(final String falconServerUrl) {
        final String oldFalconServerUrl = Settings.FALCON_SERVER.getValue();
        if (oldFalconServerUrl == null || ! oldFalconServerUrl.equalsIgnoreCase(falconServerUrl)) {
            // If 1st time, or if new url is different then the saved url --> Save it
            Settings.FALCON_SERVER.setValue(falconServerUrl);
        }
    }

    /**
     * Downloads one attachment on a daemon thread.
     */
    public void startAttachmentDownload(final IAttachmentHolder attachmentHolder) {
        if (_falconThread != null) {
            throw new IllegalStateException(THREAD_ALREADY_RUNNING_MSG);
        }

        _falconThread = new Thread() {
            public void run() {
                executeAttachmentDownload(attachmentHolder);
            }
        };

        _falconThread.setDaemon(true);
        _falconThread.setName("Attachment Download Thread");
        _falconThread.start();
    }

    /**
     * Only a successful result stores the blob; an unsuccessful result that throws nothing still
     * marks the session successful.
     */
    private void executeAttachmentDownload(IAttachmentHolder attachmentHolder) {
        try {
            startCommunication(FalconCommunicationType.Attachment);

            AttachmentDownloadResultBase result = _falconSessionState.downloadAttachment(attachmentHolder.getAttachmentId());

            if(result._success){
                attachmentHolder.setAttachmentBlob(result._attachmentBlob);
            }

            _communicationSessionSuccessful = true;
        } catch (Exception e) {
            propagateBackgroundException(e);
        } finally {
            endSession();
        }
    }

    public int getAgentID() {
        return _agentId;
    }

    /**
     * Stores the current time as the string form of HDateTime.getTime().
     */
    @Override
    protected void updateLastCheckIn() {
        Settings.CONFIG_LAST_CHECK_IN.setValue(Long.toString(new HDateTime().getTime()));
    }

    /**
     * Asks the server for the valet message for the current schema version and stores it in
     * DB_VALET_MESSAGE_FROM_FALCON.
     */
    private void cacheFalconValetMessage() throws FalconEndUserException {
        ValetRequestResultBase result = _falconSessionState.checkValet(_schema.getSchemaVersion());
        Settings.DB_VALET_MESSAGE_FROM_FALCON.setValue(result._valetMessage);
    }

    /**
     * Sends the recorded voice and signature files. The helper is built from the EVV controller,
     * the network API, a repository over the voice-recording directory and database, the server
     * code, and a file handler keyed with the user's database key. A null status or any of the
     * three listed failure statuses throws EvvException with the response's message; any other
     * status lets the sync go on.
     */
    private void startVoiceSignatureSync() throws EvvException {
        EvvHelper evvHandler =
                new EvvHelper(BusinessApplication.getApplication().getSystem().evvController(),
                              BusinessApplication.getApplication().getSystem().Network(),
                              new VoiceSignatureRepository(_system.Storage()
                                                                   .getRecommendedStorageLocationFor(
                                                                           IStorageAPI.DataType.VOICE_RECORDING).dataDir,
                                                           _db),
                              Settings.SERVER_CODE.getValue(),
                              new EncryptedFileHandler(BusinessApplication.getApplication()
                                                               .getUserCredentialCache()
                                                               .getUserDatabaseKey()));

        EvvResponse result = evvHandler.sendEvvFiles();
        if (result.getStatus() == null ||
            result.getStatus().equals(ResourceString.EVV_IOEXCEPTION.toString()) ||
            result.getStatus().equals(LibraryResourceString.FAILED_REQUEST.toString()) ||
            result.getStatus().equals(ResourceString.no_connection_short.toString())) {
            throw new EvvException(result.getStatusMessage());
        }

    }

}
