/*
 * Rebuilds the PatientCarePlanProblems table from the application's current schema definition. Run
 * drops the table, runs the CREATE statement that PCSchemaManager generates for it, and rebuilds
 * its indexes, all inside one transaction with check constraints switched off. No rows are copied
 * across, so the table comes back empty. An exception at any step rolls the transaction back and
 * is logged through Logger.errorThrowInDebug.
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

public class PatientCarePlanProblemsSchemaUpgrade implements ISchemaMigrationFile
{
    private static final String PATIENTCAREPLANPROBLEMS = "PatientCarePlanProblems";
    /**
     * A raw statement with no IF EXISTS, so when the table is missing, Run's first SQL step throws
     * and the whole migration rolls back.
     */
    private static final String PATIENTCAREPLANPROBLEMS_DROP_PATIENTCAREPLANPROBLEMS = "DROP TABLE "+ PATIENTCAREPLANPROBLEMS;

    private IDatabase _db;

    PatientCarePlanProblemsSchemaUpgrade(IDatabase db)
    {
        _db = db;
    }

    @Override
    public String getName()
    {
        return getClass().getSimpleName();
    }

    @Override
    public List<String> getDownloadTableNames()
    {
        return null;
    }

    @Override
    public List<String> getUploadTableNames()
    {
        return null;
    }

    @Override
    public int getSequence()
    {
        return 0;
    }

    @Override
    public void Run()
    {
        Logger.info("PatientCarePlanProblemsSchemaUpgrade", "Dropping " + PATIENTCAREPLANPROBLEMS + " and Recreating");

        try
        {
            // Constraints are disabled before the transaction opens. They are turned back on only
            // after a successful commit, and then only when ENFORCE_SQLITE_CHECK_CONSTRAINTS is
            // set.
            _db.disableCheckConstraints();

            _db.beginTransaction();

            _db.execNonQueryRaw(PATIENTCAREPLANPROBLEMS_DROP_PATIENTCAREPLANPROBLEMS);

            final ISchema schema = BusinessApplication.getApplication().getSchema();
            final SchemaManager schemaManager = new PCSchemaManager(_db, schema);
            _db.execNonQueryRaw(schemaManager.createTableStatement(PATIENTCAREPLANPROBLEMS));

            // Dropping the table in SQLite removed its indexes with it, so they are rebuilt here
            // from the schema after the CREATE.
            schemaManager.recreateIndexes(Arrays.asList(PATIENTCAREPLANPROBLEMS), _db, true);

            _db.commitTransaction();
            if (Settings.ENFORCE_SQLITE_CHECK_CONSTRAINTS.getValueAsBoolean())
            {
                _db.enableCheckConstraints();
            }
        }
        catch (Exception ex)
        {
            _db.rollbackTransaction();
            Logger.errorThrowInDebug("PatientCarePlanProblemsSchemaUpgrade", ex);
        }
    }
}
