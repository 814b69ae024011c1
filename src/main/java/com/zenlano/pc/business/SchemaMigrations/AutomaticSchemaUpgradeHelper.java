/*
 * Runs the pending schema migration files and decides whether the app must do a full sync refresh
 * afterwards. A file counts as pending while no upgrade-log row matches its name.
 * ScanAndAutoUpgradeSchemaChanges runs the pending files in ascending sequence order, then starts
 * a sync view over the tables that those files and the unsynced table-change log need. Running a
 * file does not log it, so files stay pending, and keep forcing the refresh, until
 * markSyncRefreshCompleted saves their log rows and marks the table changes synced. Settings flags
 * and the stored schema versions gate the whole check.
 */
package com.zenlano.pc.business.SchemaMigrations;

import com.zenlano.android.pc.db.query.SchemaUpgradeLogsQuery;
import com.zenlano.android.pc.db.query.SchemaUpgradeTableLogQuery;
import com.zenlano.core.Logger;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.ISchemaMigrationFile;
import com.zenlano.interfaces.IStorageAPI;
import com.zenlano.pc.business.BusinessApplication;
import com.zenlano.pc.business.PCSchemaManager;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.Settings;
import com.zenlano.pc.business.WoundImageHelper;
import com.zenlano.pc.business.WoundImageRepository;
import com.zenlano.pc.business.presenters.SyncPresenter;
import com.zenlano.pc.constants.ViewTypes;
import com.zenlano.pc.interfaces.lw.SchemaUpgradeLogs;
import com.zenlano.pc.interfaces.lw.SchemaUpgradeTableLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import lib.core.crypto.EncryptedFileHandler;

public class AutomaticSchemaUpgradeHelper 
{
    /**
     * Set by ScanAndAutoUpgradeSchemaChanges before runFreshSync uses it to start the sync view or
     * show the offline message.
     */
    private IBaseView _view;
    /**
     * Set only in runFreshSync, when a network is available and the sync view has been started.
     */
    private boolean _syncSuccessful = false;
    private final IDatabase _db;
    private final PCState _pcstate;
    /**
     * Supplies the current schema version and the lookup tables linked to a changed table.
     */
    PCSchemaManager _schema;

    /**
     * Leaves the state null, and that null is what runFreshSync later passes to the SyncPresenter.
     */
    public AutomaticSchemaUpgradeHelper(IDatabase db) {		
        _db = db;
        _schema = new PCSchemaManager(_db);
        _pcstate = null;
    }
    public AutomaticSchemaUpgradeHelper(IDatabase db, PCState pcstate) {
        _db = db;
        _pcstate = pcstate;
        _schema = new PCSchemaManager(_db);
    }
	
    /**
     * Checks whether there are any pending schema changes that require a sync refresh
     */
    public boolean needsForcedSyncRefresh(){
    	
        // Stays false on every early return and when loading the pending work throws, so a failing
        // check never forces a refresh.
        boolean isUpgradeRequired = false;

        if (_db==null || !_db.isOpen())
        	return isUpgradeRequired;

        if (Settings.DB_RENEWFAILURE.getValueAsBoolean())
            return isUpgradeRequired;

        /*
         * return if a fresh database or if the renewless flag is disabled
         */
        if(Settings.DB_SCHEMA_VERSION.getValueAsInt() == 0 ||
           !Settings.RENEWLESS_ENABLED.getValueAsBoolean())
            return isUpgradeRequired;

        try
        {		
            List<SchemaUpgradeTableLog> tableChangesNotSynced = loadUnsyncedTableChanges();
            List<ISchemaMigrationFile> files = getFilesToRun();

            // A refresh is needed if any one of three holds: a migration file is pending, a table
            // change is unsynced, or the schema version rose above the stored previous one.
            if (files.isEmpty()  && tableChangesNotSynced.isEmpty() && !schemaVersionHasIncreased())
                isUpgradeRequired = false;
            else
                isUpgradeRequired = true;		
        }
        catch (Exception e)
        {
            Logger.warning(getClass().getSimpleName(), e);
        }

        return isUpgradeRequired;
    }
    /**
     * Compares the stored previous schema version with the one the schema manager reports. For
     * example, previous 5 and current 6 gives true, 6 and 6 gives false, and a previous value of 0
     * or below, as a fresh database has, always gives false.
     */
    private boolean schemaVersionHasIncreased(){

        int previousVersion = Settings.DB_SCHEMA_VERSION_PREVIOUS.getValueAsInt();
        int potentialNewVersion = _schema.getSchemaVersion();

        if(previousVersion <= 0)
            return false; // return false for fresh db

        if(previousVersion < potentialNewVersion)
            return true;    	
        else
            return false; //schema version hasn't increased
    }
    
    /**
     * determines all schema changes, runs them, then starts a sync
     */
    public boolean ScanAndAutoUpgradeSchemaChanges(IBaseView view)
    {	
        // Stored first because runFreshSync reports through this view.
        _view = view;
        // Running the files does not log them, so they are still pending in the check below and
        // their download tables are still collected.
        runFiles();
        if (needsForcedSyncRefresh()){
            List<String> downloadTables = getDownloadTables();
            return runFreshSync(downloadTables);
        }
        // Returns true when no refresh is needed; false comes only from runFreshSync when no
        // network is available.
        return true;
    } 
    /**
     * Builds the wound-image helper from the recommended wound-image storage folder, the database
     * and a file handler keyed with the user's database key, then opens the sync view with a
     * presenter for the given tables. Without a network it shows a message, starts nothing and
     * returns false.
     */
    private boolean runFreshSync( List<String> downloadTables){
        boolean retVal = true;
        boolean isConnected = BusinessApplication.getApplication().getSystem().Network().areNetworksAvailable();
  
        if (isConnected)
        {
            WoundImageHelper imageHelper = new WoundImageHelper(BusinessApplication.getApplication(), 
            		new WoundImageRepository(BusinessApplication.getApplication().getSystem().Storage().
                    getRecommendedStorageLocationFor(IStorageAPI.DataType.WOUNDIMAGES).dataDir, _db, 
                    new EncryptedFileHandler(BusinessApplication.getApplication().getUserCredentialCache().getUserDatabaseKey())));
            
            SyncPresenter presenter = new SyncPresenter(_pcstate, downloadTables, imageHelper);
            _view.startView(ViewTypes.SyncView, presenter);
            _syncSuccessful = true;	
        }
        else 
        {
            retVal = false;
            _view.showMessageBox("No internet connection available");
        }
        return retVal;
    }
    /**
     * Gathers the download table names from every pending file, skipping null lists, then adds
     * each lookup table linked to an unsynced table change unless it is already listed. Names
     * taken from the files themselves are not deduplicated, so two files naming the same table add
     * it twice. On any exception the error is logged and whatever was gathered so far is returned.
     */
    public List<String> getDownloadTables()
    {	
        List<String> uploadTables = new ArrayList<String>() ;
        List<String> downloadTables = new ArrayList<String>() ;

        try
        {
            List<ISchemaMigrationFile> files = getFilesToRun();

            for(ISchemaMigrationFile file : files)
            {
                List<String> chunk = file.getUploadTableNames();
                List<String> chunk2 = file.getDownloadTableNames();

                if(chunk != null)
                    uploadTables.addAll(chunk);

                if(chunk2 != null)
                    downloadTables.addAll(chunk2);
            }

            List<SchemaUpgradeTableLog> tableChangesNotSynced = loadUnsyncedTableChanges();
            if (!tableChangesNotSynced.isEmpty())
            {
                for(SchemaUpgradeTableLog table : tableChangesNotSynced){
                    List<String> lookupTables = _schema.getAllLinkedLookupTables(table.getTableName());
                     for (String lookup : lookupTables){
                         if (!downloadTables.contains(lookup))
                             downloadTables.add(lookup);
                     }
                }
            } 
        }
        catch(Exception e)
        {
            Logger.error(getClass().getSimpleName(), e);
        }

        return	downloadTables;
    }
    /**
     * Calls Run on each pending file in ascending sequence order and records nothing in the
     * upgrade log.
     */
    private void runFiles(){

        List<ISchemaMigrationFile> files = getFilesToRun();

        for(ISchemaMigrationFile file : files)
        {
            file.Run();
        }
    }

    /**
     * Add all new Schema changes to the end of the Lists
     */
    private List<ISchemaMigrationFile> getAllSchemaMigrationFiles(){
    	
        List<ISchemaMigrationFile> files = new ArrayList<ISchemaMigrationFile>();
        files.add(new NPWTClaimCodeSchemaUpgrade());
        files.add(new EcpSchemaUpgrade());
        files.add(new PatientPOCOrdersGoalsSchemaUpgrade(_db));
        files.add(new OutcomeMeasuresHeartFailureSymptomsRefresh());
        files.add(new PatientMedsSchemaUpgrade(_db));
        files.add(new PatientMedUnderstandingSchemaUpgrade(_db));
        files.add(new PatientCarePlanProblemsSchemaUpgrade(_db));
        files.add(new PatientCarePlanGoalsSchemaUpgrade(_db));
        files.add(new PatientCarePlanInterventionsSchemaUpgrade(_db));
        files.add(new PatientCarePlanInterventionsDocumentationSchemaUpgrade(_db));
        files.add(new PatientMedsMedRouteSchemaUpgrade(_db));
        files.add(new VisitRecommendationsUpgrade(_db));
        files.add(new NoteTypesSchemaUpgrade());
        files.add(new EPrepAnswerHistorySchemaUpgrade(_db));
        files.add(new BMIAutoCreateUpgrade(_db));
        // Collections.sort is stable, so files with equal sequence keep the order in which they
        // were added above.
        sortInAscendingOrder(files);
        
        return files;
    }
    /**
     * Filters the registered files down to those with no matching upgrade-log entry and returns
     * them sorted by sequence.
     */
    private List<ISchemaMigrationFile> getFilesToRun(){

        List<ISchemaMigrationFile> files = new ArrayList<ISchemaMigrationFile>(); 
        List<ISchemaMigrationFile> allFiles = getAllSchemaMigrationFiles();

        for(ISchemaMigrationFile file : allFiles)
        {
            if(!hasFileAlreadyBeenRun(file)){
                files.add(file);
            }
        }

        sortInAscendingOrder(files);

        return files;
    }
    /**
     * Matches the file name against the upgrade log ignoring case, and reloads the log on each
     * call. Renaming a migration class therefore changes its key and makes it pending again.
     */
    private boolean hasFileAlreadyBeenRun(ISchemaMigrationFile newFile){

        boolean fileExists = false;
        List<SchemaUpgradeLogs> filesRun = loadPreviouslyConvertedSchemaMigrationFiles ();

        for(SchemaUpgradeLogs file : filesRun)
        {
            if(file.getFileName().equalsIgnoreCase(newFile.getName())){
                fileExists = true;
                break;
            }}
        return fileExists;
    
    }
    /**
     * sort in ascending order
     */
    private void sortInAscendingOrder(List<ISchemaMigrationFile> files){
        if(files.size() > 0){
            Collections.sort(files, new Comparator<ISchemaMigrationFile>(){

            @Override
            public int compare(ISchemaMigrationFile file1,ISchemaMigrationFile file2) {
                //ascending order
                return Integer.valueOf(file1.getSequence()).compareTo(file2.getSequence());
            }});
        }

    }
    /**
     * records all files that were run during the sync refresh process
     * and marks all pending table changes as synced
     */
    public void markSyncRefreshCompleted(){
    	
        // The pending list is taken before any log row is saved, so it holds exactly the files
        // that were pending during the refresh.
        List<ISchemaMigrationFile> filesToRun = getFilesToRun();
        SchemaUpgradeLogsQuery logQuery = new SchemaUpgradeLogsQuery(_db);

        for(ISchemaMigrationFile file : filesToRun)
        {
            // Once saved, a file no longer appears in getFilesToRun, so it stops counting toward
            // the next needsForcedSyncRefresh.
            logQuery.Save(file);
        }

        SchemaUpgradeTableLogQuery tablesNotSynced = new SchemaUpgradeTableLogQuery(_db);
        tablesNotSynced.markAllAsSynced();
    }

   private List<SchemaUpgradeTableLog> loadUnsyncedTableChanges(){   
        return new SchemaUpgradeTableLogQuery(_db).loadAllUnsynced();
    }

    private List<SchemaUpgradeLogs> loadPreviouslyConvertedSchemaMigrationFiles (){
        return new SchemaUpgradeLogsQuery(_db).load();
    }
}
