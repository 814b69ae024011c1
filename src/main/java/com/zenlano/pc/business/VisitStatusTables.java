package com.zenlano.pc.business;

import com.zenlano.android.pc.clientcalendar.smartplotting.FrequencyStringsDataSource;
import com.zenlano.android.pc.datasource.PatientCarePlanDataSource;
import com.zenlano.android.pc.db.query.ClientAdmissionsQuery;
import com.zenlano.android.pc.db.query.PatientStatusQuery;
import com.zenlano.android.pc.db.query.Patients1Query;
import com.zenlano.android.pc.db.query.ScratchpadQuery;
import com.zenlano.core.Logger;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.interfaces.ISchema;
import com.zenlano.interfaces.IStorageAPI;
import com.zenlano.interfaces.ITableInfo;
import com.zenlano.pc.constants.VisitStatus;
import com.zenlano.pc.interfaces.lw.PatientStatus;
import com.zenlano.pc.interfaces.lw.Patients1;

import lib.core.crypto.EncryptedFileHandler;

/**
 * Updates, restarts and deletes the per-visit and per-episode status rows across the schema's
 * status tables, plus related files and temporary rows.
 */
public class VisitStatusTables
{
    private final IDatabase _db;
    private final PCSchemaManager _schemaManager;
    
    /**
     * List of tables that are used for a single visit at a time. Their records for a visit
     * are removed when the visit is restarted or deleted.
     */
    private final static String[] TEMP_CSVID_TABLES = 
    												{ "VisitTriggers"
    												, "FormRunnerStartedForms"
    												};    
    
    /**
     * Default constructor 
     *
     * @param db - The database to use.
     */
    public VisitStatusTables(IDatabase db, ISchema schema)
    {
        _db = db;
        _schemaManager = new PCSchemaManager(db,schema);
    }

    /**
     * Update VisitStatus for the Patient/Episode and Visit CSVID in all the visit/epi status tables
     * @param epiid
     * @param csvid
     * @param status
     */
    public void updateVisitStatus(int epiid, int csvid, VisitStatus status) {
        // Updates the csvid-keyed tables first, then the tables keyed by both epiid and csvid. The
        // two steps are not wrapped in a transaction.
        updateVisitStatusCsvid(csvid,status);
        updateVisitStatusEpiid(epiid,csvid,status);
    }
    
    private void updateVisitStatusCsvid(int csvid, VisitStatus status)
    {
        for (ITableInfo table : _schemaManager.getVisitStatusTables())
        {
            String sql = "UPDATE " + table.getTableName() + " SET VisitStatus = @visitstatus WHERE csvid = @csvid";
            IQuery query = _db.createQuery(sql);
            query.addParameter("@visitstatus", status.Code);
            query.addParameter("@csvid",csvid);
            _db.execNonQuery(query);
        }
    }
    
    private void updateVisitStatusEpiid(int epiid, int csvid, VisitStatus status)
    {
        for (ITableInfo table : _schemaManager.getEpiStatusTables())
        {
            String sql = "UPDATE " + table.getTableName() + " SET VisitStatus = @visitstatus WHERE (Epiid = @epiid) AND (csvid = @csvid)";            
            IQuery query = _db.createQuery(sql);
            query.addParameter("@epiid", epiid);
            query.addParameter("@csvid", csvid);
            query.addParameter("@visitstatus", status.Code);
            _db.execNonQuery(query);
        }
    }
    
    /**
     * Restart the current visit
     */
    public void restartVisit(int patientId, int epiid, int csvid)
    {
        // These calls will cleanup any files used by orphaned records
        cleanupWoundImagesForVisit(csvid);
        cleanupVoiceSignatureForvisit(csvid);
        
        restartVisitCsvid(epiid,csvid);
        restartVisitEpiid(epiid,csvid);
        cleanupTempTablesForCsvid(csvid);
        removeVisitEditsFromPatientData(patientId, epiid, csvid);
        // Reloads the trigger settings after the VisitTriggers rows for this visit have been
        // deleted.
        VisitTriggers.reloadSettings();
        new PatientStatusQuery(_db).setAcceptedNotSyncForVisit(csvid);
    }
    
    /**
     * A visit can be restarted only if no other visit of the episode is in a currently visiting state.
     * @param epiid
     * @param csvid
     */
    public boolean canRestartVisit(int epiid, int csvid)
    {
        // The statuses U, S and C are taken as the in-progress states for this check. Any other
        // episode visit in one of them blocks the restart.
        boolean blnReturn = true;
        
        // Check the episode for other visits in a currently visiting state
        IQuery query = _db.createQuery("SELECT * FROM Patients1 WHERE (Epiid = @epiid) AND (Csvid <> @csvid) AND VisitStatus IN ('U','S','C')");
        query.addParameter("@epiid", epiid);
        query.addParameter("@csvid", csvid);
        IQueryResult result = _db.execQuery(query); 
        if (result.moveNext())
        {
            blnReturn = false;
        }
        result.close();

        
        return blnReturn;
    }
    
    /**
     * Delete temporary records that are linked to csvid  
     * @param csvid
     */
    protected void cleanupTempTablesForCsvid(int csvid)
    {
        for(String table : TEMP_CSVID_TABLES)
        {
            IQuery query = _db.createQuery("DELETE FROM " + table +" WHERE csvid=@csvid");
            query.addParameter("@csvid", csvid);
            _db.execNonQuery(query);
        }
    }
    
    /**
     * Restart the Patient/Episode Status only for the passed in Csvid
     * @param epiid
     * @param csvid
     */
    protected void restartVisitCsvid(int epiid, int csvid)
    {
        // Patients1 and PatientStatus keep their row and get a recomputed status; every other
        // visit status table loses this visit's rows.
        Logger.info("","Restarting visit csvid "+String.valueOf(csvid));
        
        // grab patient record so we can determine if we have a Patient Status record
        Patients1Query patQ = new Patients1Query(_db);
        Patients1 pat = patQ.loadByCsvid(csvid);
        PatientStatusQuery patStatusQ = new PatientStatusQuery(_db);
        PatientStatus patstatus = patStatusQ.loadByPatientStatusCsvid(csvid);
        
        HDateTime today = new HDateTime().setTimePartZero();
        
        for (ITableInfo table : _schemaManager.getVisitStatusTables())
        {
            if (table.getTableName().equalsIgnoreCase("Patients1") || table.getTableName().equalsIgnoreCase("PatientStatus"))
            {
                // Past-dated visits become Late. Otherwise the visit becomes Accepted if a
                // PatientStatus row exists, else Pending. The code assumes a Patients1 row exists
                // for csvid; a missing row fails here.
                VisitStatus vs = pat.getVisitDate().before(today) ? VisitStatus.Late : (patstatus!=null ? VisitStatus.Accepted:VisitStatus.Pending );
                // Setting primary patient info dependant on patient reschedule
                String sql = "UPDATE " + table.getTableName() + " SET VisitStatus = @status WHERE (csvid = @csvid)";
                IQuery query = _db.createQuery(sql);
                query.addParameter("@csvid", csvid);
                query.addParameter("@status", vs.Code);
                _db.execNonQuery(query);                
            }
            else
            {
                // DELETE OTHER PRIMARY TABLES BY CSVID
                String sql = "DELETE FROM " + table.getTableName() + " WHERE (csvid = @csvid)";
                IQuery query = _db.createQuery(sql);
                query.addParameter("@csvid", csvid);
                _db.execNonQuery(query);                
            }
        }
    }

    protected void restartVisitEpiid(int epiid, int csvid)
    {
      for (ITableInfo table : _schemaManager.getEpiStatusTables())
      {
          // Restarting removes the episode-status rows for this visit outright instead of
          // resetting them.
          String sql = "DELETE FROM " + table.getTableName() + " WHERE (EpiID = @epiid) AND (Csvid = @csvid)";
          IQuery query = _db.createQuery(sql);
          query.addParameter("@epiid", epiid);
          query.addParameter("@csvid", csvid);
          _db.execNonQuery(query);
      }
    }  
    
    /**
     * Delete the current visit
     *
     * @return Boolean - overall success of deleting visit
     */
    public boolean deleteVisit(int epiid, int csvid)
    {        
        // These calls will cleanup any files used by orphaned records        
        cleanupWoundImagesForVisit(csvid);

        try{
            _db.beginTransaction();
            
            //DELETE ANY ROWS FROM CSVID TABLES
            deleteVisitCsvid(csvid);
            
            //DELETE ANY ROWS FROM BOTH EPIID AND CSVID TABLES
            deleteVisitEpiid(epiid, csvid);
            
            //DELETE ANY ROWS FROM TEMP TABLES WITHOUT VISITSTATUS (BY CSVID)
            cleanupTempTablesForCsvid(csvid);
            
            _db.commitTransaction();
            
            // Returns false after a rollback and logs the error instead of throwing.
            return true;
        }catch (Exception e){
            _db.rollbackTransaction();
            Logger.error(getClass().getSimpleName(), e);
            return false;
        }
  
    }
    
    protected void deleteVisitCsvid(int csvid)
    {
        for (ITableInfo table : _schemaManager.getVisitStatusTables())
        {                                
            String sql = "DELETE FROM " + table.getTableName() + " WHERE (csvid = @csvid)";
            IQuery query = _db.createQuery(sql);
            query.addParameter("@csvid", csvid);
            _db.execNonQuery(query);                
        }
    }    
       
    protected void deleteVisitEpiid(int epiid, int csvid)
    {
        // Episode-status rows are deleted only when no Patients1 row remains for the episode. This
        // depends on deleteVisitCsvid having already run inside the same transaction.
        IQuery query = _db.createQuery("SELECT 1 FROM Patients1 WHERE (epiid = @epiid)");
        query.addParameter("@epiid", epiid);
        IQueryResult result = _db.execSingleResult(query);
        boolean hasEpiidPatient = result.hasRows();
        result.close();
        if (!hasEpiidPatient)
        {
            for (ITableInfo table : _schemaManager.getEpiStatusTables())
            {
                String sqlCommand = "DELETE FROM " + table.getTableName() + " WHERE (EpiID = @epiid) AND (csvid = @csvid)";
                IQuery sql = _db.createQuery(sqlCommand);
                sql.addParameter("@epiid", epiid);
                sql.addParameter("@csvid", csvid);
                _db.execNonQuery(sql);
            }          
        }    
    }

    /**
     * This method is used to clean up the image files for a given visit.
     * 
     * @param visitId
     */
    private void cleanupWoundImagesForVisit(int visitId)
    {
       String appDataDir =  BusinessApplication.getApplication().getSystem().Storage().getRecommendedStorageLocationFor(IStorageAPI.DataType.WOUNDIMAGES).dataDir;
       // Decrypting the wound images requires the current user's database key.
       EncryptedFileHandler fileHandler = new EncryptedFileHandler(BusinessApplication.getApplication().getUserCredentialCache().getUserDatabaseKey());
       WoundImageRepository repository = new WoundImageRepository(appDataDir, _db, fileHandler);
       repository.cleanupWoundPhotosForVisit(visitId);
    }
    
    private void cleanupVoiceSignatureForvisit(int visitId)
    {
        String appDataDir =  BusinessApplication.getApplication().getSystem().Storage().getRecommendedStorageLocationFor(IStorageAPI.DataType.VOICE_RECORDING).dataDir;
        VoiceSignatureRepository repository = new VoiceSignatureRepository(appDataDir, _db);
        repository.cleanupVoiceSignatureFilesForVisit(visitId);
    }
    
    private void removeVisitEditsFromPatientData(int patientId, int epiid, int visitId){
        PatientCarePlanDataSource patientCarePlanDataSource = new PatientCarePlanDataSource(_db, BusinessApplication.getApplication());
        patientCarePlanDataSource.restartVisit(patientId, visitId, new ClientAdmissionsQuery(_db).getAdmissionIdForPatientAndEpisode(patientId, epiid));
        ScratchpadQuery scratchpadQuery = new ScratchpadQuery(_db);
        // This uses the process-wide current PCState visit, not visitId, to pick which persisted
        // frequency strings to delete.
        FrequencyStringsDataSource frequencyStringsDataSource = new FrequencyStringsDataSource(PCState.getCurrentPCState().Visit, scratchpadQuery);
        frequencyStringsDataSource.deletePersistedFrequencyStrings();
    }
}
