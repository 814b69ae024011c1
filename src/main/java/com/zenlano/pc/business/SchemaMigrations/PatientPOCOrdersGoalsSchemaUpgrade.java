/*
 * Rebuilds the PatientPOCOrdersGoals table from the current schema definition. Run drops the
 * table, creates it again with PCSchemaManager's CREATE statement and rebuilds its indexes, all in
 * one transaction that is rolled back and logged on any exception. Rows are not copied, so the
 * table is left empty. Check constraints are not touched.
 */
package com.zenlano.pc.business.SchemaMigrations;

import com.zenlano.business.SchemaManager;
import com.zenlano.core.Logger;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.ISchema;
import com.zenlano.interfaces.ISchemaMigrationFile;
import com.zenlano.pc.business.BusinessApplication;
import com.zenlano.pc.business.PCSchemaManager;

import java.util.ArrayList;
import java.util.List;

public class PatientPOCOrdersGoalsSchemaUpgrade implements ISchemaMigrationFile
{
    private static final String dropPatientPOCOrdersGoals = "DROP TABLE PatientPOCOrdersGoals;";
    private static final String patientPOCOrderGoalsTable = "PatientPOCOrdersGoals";
    IDatabase _db;

    public PatientPOCOrdersGoalsSchemaUpgrade(IDatabase db)
    {
        _db = db;
    }

    @Override
    public List<String> getDownloadTableNames()
    {
        // Reports no download tables as an empty list, while getUploadTableNames below returns
        // null.
        return new ArrayList<String>();
    }

    @Override
    public String getName()
    {
        return getClass().getSimpleName();
    }

    @Override
    public void Run()
    {
        Logger.info("PatientPOCOrdersGoalsSchemaUpgrade", "Adjusting GoalText Column Size");
        List<String> tables = new ArrayList<String>();
        // recreateIndexes takes a list of table names, so the single table is wrapped in one.
        tables.add(patientPOCOrderGoalsTable);

        try
        {
            _db.beginTransaction();

            _db.execNonQueryRaw(dropPatientPOCOrdersGoals);

              final ISchema schema = BusinessApplication.getApplication().getSchema();
            final SchemaManager schemaManager = new PCSchemaManager(_db, schema);
            _db.execNonQueryRaw(schemaManager.createTableStatement(patientPOCOrderGoalsTable));

            // The index rebuild must follow the CREATE, because the drop removed the old indexes
            // along with the table.
            schemaManager.recreateIndexes(tables, _db, true);

            _db.commitTransaction();

        }
        catch (Exception ex)
        {
            _db.rollbackTransaction();
            Logger.errorThrowInDebug("PatientPOCOrdersGoalsSchemaUpgrade", ex);
        }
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
}
