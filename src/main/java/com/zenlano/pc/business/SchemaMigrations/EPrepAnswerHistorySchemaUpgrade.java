/*
 * Drops the EPrepAnswerHistory table and rebuilds it, with its indexes, from the application's
 * schema definition inside one transaction. It names no download or upload tables and has sequence
 * 0, so it sorts among the other zero-sequence files in registration order.
 */
package com.zenlano.pc.business.SchemaMigrations;

import com.zenlano.business.SchemaManager;
import com.zenlano.core.Logger;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.ISchema;
import com.zenlano.interfaces.ISchemaMigrationFile;
import com.zenlano.pc.business.BusinessApplication;
import com.zenlano.pc.business.PCSchemaManager;
import com.zenlano.pc.business.Settings;

import java.util.Arrays;
import java.util.List;

public class EPrepAnswerHistorySchemaUpgrade implements ISchemaMigrationFile {

    private final IDatabase mDb;

    /**
     * Package-private, so only classes in this package, such as the upgrade helper, can create it.
     */
    EPrepAnswerHistorySchemaUpgrade(
            IDatabase db) 
    {
        mDb = db;
    }

    @Override
    public String getName() {
        // The simple class name is the key stored in the upgrade log, so renaming the class makes
        // this migration run again.
        return this.getClass().getSimpleName();
    }

    private static final String EPREPANSWERHISTORY = "EPrepAnswerHistory";
    private static final String EPREPANSWERHISTORY_DROP_EPREPANSWERHISTORY
            = "DROP TABLE EPrepAnswerHistory";

    @Override
    public void Run() {

        Logger.info("EPrepAnswerHistorySchemaUpgrade", "Dropping EPrepAnswerHistory and Recreating");

        try{
            // Check constraints are switched off before the transaction opens, and are switched
            // back on after commit only when the enforcement setting is true.
            mDb.disableCheckConstraints();
            mDb.beginTransaction();
            // Dropping the table discards all of its rows, and the table is then created empty
            // from the schema.
            mDb.execNonQueryRaw(EPREPANSWERHISTORY_DROP_EPREPANSWERHISTORY);

            ISchema schema = BusinessApplication.getApplication().getSchema();
            SchemaManager manager = new PCSchemaManager(mDb, schema);
            mDb.execNonQueryRaw(manager.createTableStatement(EPREPANSWERHISTORY));

            List<String> indexCreateTables = Arrays.asList(EPREPANSWERHISTORY);
            manager.recreateIndexes(indexCreateTables, mDb, true);

            mDb.commitTransaction();
            if(Settings.ENFORCE_SQLITE_CHECK_CONSTRAINTS.getValueAsBoolean())
                mDb.enableCheckConstraints();
        }
        catch(Exception e)
        {
            // Rolls back the transaction begun above, so the drop, create and index steps are
            // undone together.
            mDb.rollbackTransaction();
            Logger.errorThrowInDebug("EPrepAnswerHistorySchemaUpgrade",e );
        }
    }
    @Override
    public List<String> getDownloadTableNames() {
        return null;
    }
    @Override
    public List<String> getUploadTableNames() {
        return null;
    }
    @Override
    public int getSequence() {
        return 0;
    }
}
