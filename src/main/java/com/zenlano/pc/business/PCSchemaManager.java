package com.zenlano.pc.business;

import com.zenlano.android.pc.db.query.Patients1Query;
import com.zenlano.android.pc.db.query.SchemaUpgradeTableLogQuery;
import com.zenlano.business.SchemaManager;
import com.zenlano.core.Logger;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.ISchema;
import com.zenlano.interfaces.ITableInfo;
import com.zenlano.pc.interfaces.lw.SchemaUpgradeTableLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Supplies schema version storage from Settings, and groups tables by the columns or sets they
 * belong to.
 */
public class PCSchemaManager extends SchemaManager
{
    private List<ITableInfo> _encounterStatusTables;
    private List<ITableInfo> _epiStatusTables;
    private ArrayList<ITableInfo> _visitStatusTables = new ArrayList<ITableInfo>();

    public PCSchemaManager(IDatabase db)
    {
        super(db, BusinessApplication.getApplication().getSchema());
        init();
    }
    
    public PCSchemaManager(IDatabase db, ISchema schema)
    {
        super(db, schema);
        init();
    }
    
    private void init()
    {
        for(ITableInfo table : _schema.getInternalTables())
        {
            // A table counts as visit status only when it has both VisitStatus and csvid columns.
            if(isVisitStatusTable(table))
                _visitStatusTables.add(table);
        }
        // The list is not changed after init, so extra capacity is trimmed.
        _visitStatusTables.trimToSize();

        _epiStatusTables = _schema.getTableSet(TableSet.VisitStatusEpisodeTable.SetID);
        _encounterStatusTables = _schema.getTableSet(TableSet.EncounterTable.SetID);
    }

    @Override
    protected IDatabase getDatabaseReference()
        throws IOException
    {
        return BusinessApplication.getApplication().getDatabase();
    }
    
    private boolean isVisitStatusTable(ITableInfo table)
    {
        return table.getColumnInfo("VisitStatus") != null && table.getColumnInfo("csvid") != null;
    }
    
    public ArrayList<ITableInfo> getVisitStatusTables()
    {
        return _visitStatusTables;
    }

    public List<ITableInfo> getEpiStatusTables()
    {
        return _epiStatusTables;
    }
    
    public List<ITableInfo> getEncounterStatusTables()
    {
        return _encounterStatusTables;
    }
    
    /**
     * @return the current database schema version. This value is read from Settings.DB_SCHEMA_VERSION
     */
    @Override
    public int getDatabaseSchemaVersion()
    {
        return Settings.DB_SCHEMA_VERSION.getValueAsInt();
    }
    
    @Override
    public void setDatabaseSchemaVersion(int newDatabaseSchemaVersion)
    {
        // Versions are never recorded while renewless upgrading is disallowed, so the stored value
        // keeps reflecting the older schema.
        if(!canUpdateDatabaseSchemaVersion())
        {
            Logger.info("DB","Not marking DB Schema Version as upgraded. Database schema is previous T-release schema " + getDatabaseSchemaVersion());
            return;
        }
        
        // Zero means no previous version has been saved; the pre-upgrade version is captured only
        // once, before the first overwrite.
        if(Settings.DB_SCHEMA_VERSION_PREVIOUS.getValueAsInt() == 0)
            Settings.DB_SCHEMA_VERSION_PREVIOUS.setValue(Settings.DB_SCHEMA_VERSION.getValue());
        
        Logger.info("DB","Marking DB Schema Version as " + newDatabaseSchemaVersion + " from " + getDatabaseSchemaVersion());        
        Settings.DB_SCHEMA_VERSION.setValue(Integer.toString(newDatabaseSchemaVersion));
    }    
    
    
    /**
     * Adds an entry to the Schema Upgrade Table.  Used to track changes during upgrade process
     * @param table
     */
    @Override
    public void logAddTable(String table)
    {
        SchemaUpgradeTableLog log = new SchemaUpgradeTableLog(null, null, new HDateTime(), getSchemaVersion(), getDatabaseSchemaVersion(), 0, table);
        SchemaUpgradeTableLogQuery.saveLW(_db, log);
    }
    
    /**
     * Used to track changes during upgrade process
     * @param table
     * @param column
     */
    @Override
    public void logAddColumn(String table,String column)
    {        
        SchemaUpgradeTableLog log = new SchemaUpgradeTableLog(null, column, new HDateTime(), getSchemaVersion(), getDatabaseSchemaVersion(), 0, table);
        SchemaUpgradeTableLogQuery.saveLW(_db, log);
    }

    
    /**
     * This is an override of the generic SchemaManager.getProgramVersionWithEnvironment method.
     * The PointCare SchemaManager pulls the version number directly from the system api.
     */
    @Override
    public String getProgramVersionWithEnvironment() {
        return BusinessApplication.getApplication().getSystem().Application().getProgramVersionWithEnvironment();              
    }   
    
    /**
     * This is an override of the generic SchemaManager.getLastProgramVersion method.
     * Read from Settings.LAST_PROGRAMVERSION.
     */
    @Override
    public String getLastProgramVersion() {
        return Settings.LAST_PROGRAMVERSION.getValue();
    }
    
    /**
     * This enumeration contains the different tables of a particular type.  You can retrieve all of the tables in that set
     * using the Schema.getTableSet method
     * 
     */
    public enum TableSet { EncounterTable ("E"),VisitStatusEpisodeTable ("VSE");
        public final String SetID;
        private TableSet(String socid ) {
            SetID = socid;
        }       
    }
    
    /**
     * Upgrading is refused when the stored version is 0 (unreadable), at or below the last
     * non-renewless schema, or when renewless upgrades are disabled.
     */
    public static boolean canUpdateDatabaseSchemaVersion()
    {
        int dbVersion = Settings.DB_SCHEMA_VERSION.getValueAsInt();
        if(dbVersion == 0)
            return false;
        if(dbVersion <= getLastTReleaseSchemaVersion())
            return false;
        if(!Settings.RENEWLESS_ENABLED.getValueAsBoolean())
            return false;
        
        return true;
    }
    
    /**
     * Determines the last valid schema version we can migrate from.
     */
    public static int getLastTReleaseSchemaVersion()
    {
        return Settings.LAST_NONRENEWLESS_SCHEMA.getValueAsInt();
    }
    
    public static boolean isDatabaseOlderThanApp()
    {
        int dbVersion = Settings.DB_SCHEMA_VERSION.getValueAsInt();
        // An unreadable version of 0 is reported as older so callers fall into the error path.
        if(dbVersion == 0)
        {
            Logger.error("DB",ResourceString.MX_ErrorReadingSchemaDatabase.toString());
            return true;
        }

        int appVersion = BusinessApplication.getApplication().getSchema().getSchemaVersion();
        if(appVersion == 0)
        {
            Logger.error("DB",ResourceString.MX_ErrorReadingSchemaFile.toString());
            return true;
        }
        return(dbVersion < appVersion);
    }
    
    public static boolean isDatabaseNewerThanApp()
    {
        int dbVersion = Settings.DB_SCHEMA_VERSION.getValueAsInt();
        // As with the older check, a version of 0 reports true. Both checks can therefore be true
        // together, and getDatabaseUpToDateError tests "older" first.
        if(dbVersion == 0)
        {
            Logger.error("DB",ResourceString.MX_ErrorReadingSchemaDatabase.toString());
            return true;
        }

        int appVersion = BusinessApplication.getApplication().getSchema().getSchemaVersion();
        if(appVersion == 0)
        {
            Logger.error("DB",ResourceString.MX_ErrorReadingSchemaFile.toString());
            return true;
        }
        
        return(dbVersion > appVersion);
    }
    
    /**
     * Determines if the current database is the same version as the program.
     * If there is a problem/error this method will return the appropriate error message to display to the user.
     * If it does not differ from the program version then this method will return null.
     */
    public static String getDatabaseUpToDateError(IDatabase db)
    {
        //Check DB schema
        String errorMessage = null;
        
        if(isDatabaseOlderThanApp())
        {
            // When upgrading is not allowed, unsynced visits get the renew warning; otherwise the
            // user is told the update is not complete.
            if(!canUpdateDatabaseSchemaVersion())
            {
                if(hasUnsynchedData(db))
                {
                    errorMessage = ResourceString.MX_UnsyncedVisitsRenew.toString()
                            + "\n\n" + ResourceString.MX_SchemaMismatchLogin.toString();
                }                
                else
                    errorMessage = ResourceString.MX_UpdateProcessNotComplete.toString();                                
            }
            else
                errorMessage = "PointCare was unable to migrate your existing data to the latest version of " 
                            + "PointCare. Please contact customer support, downgrade to your previous PointCare version (schema version " 
                            + Settings.DB_SCHEMA_VERSION.getValueAsInt() + "), or Renew.";
        }
        else if(isDatabaseNewerThanApp())
            errorMessage = ResourceString.MX_ErrorPointcareOutOfDate.toString();               
                
        return errorMessage;
    }   
    
    public static boolean hasUnsynchedData(IDatabase db)
    {
        try
        {
            return new Patients1Query(db).hasUnsyncedVisits();
        }
        catch(Exception e)
        {
            //The database may be unreadable; treat it as having no unsynced data.
        }
        
        // Any query failure falls through to this false result.
        return false;
    }
}
