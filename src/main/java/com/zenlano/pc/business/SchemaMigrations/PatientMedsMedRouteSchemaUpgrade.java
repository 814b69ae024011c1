/*
 * Rebuilds PatientMeds so its definition matches the current schema while keeping its rows. Run
 * copies the table into TEMP_PatientMeds, then drops and recreates PatientMeds from
 * PCSchemaManager's CREATE statement. It then copies the rows back column by column, drops the
 * copy and rebuilds the indexes. Everything runs in one transaction with check constraints
 * disabled, and any exception rolls the transaction back and is logged.
 */
package com.zenlano.pc.business.SchemaMigrations;

import com.zenlano.business.SchemaManager;
import com.zenlano.core.Logger;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.IColumnInfo;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.ISchema;
import com.zenlano.interfaces.ISchemaMigrationFile;
import com.zenlano.pc.business.BusinessApplication;
import com.zenlano.pc.business.PCSchemaManager;
import com.zenlano.pc.business.Settings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PatientMedsMedRouteSchemaUpgrade implements ISchemaMigrationFile
{
    private static final String PATIENTMEDS = "PatientMeds";
    /**
     * CREATE TABLE ... AS SELECT copies the data but not keys, constraints or indexes, which is
     * enough because the copy only holds rows until they are moved back.
     */
    private static final String PATIENTMEDS_CREATE_TEMP_PATIENTMEDS = "CREATE TABLE TEMP_" + PATIENTMEDS + " AS SELECT * FROM " + PATIENTMEDS;
    private static final String PATIENTMEDS_DROP_PATIENTMEDS = "DROP TABLE " + PATIENTMEDS;
    private static final String PATIENTMEDS_DROP_TEMP_PATIENTMEDS = "DROP TABLE TEMP_" + PATIENTMEDS;
    /**
     * Both %S placeholders receive the same list. The upper-case %S conversion of String.format
     * upper-cases the column names, which SQLite matches case-insensitively.
     */
    private static final String PATIENTMEDS_COPY_FROM_TEMP_TO_PATIENTMEDS = "INSERT INTO " + PATIENTMEDS + " (%S) SELECT %S FROM TEMP_" + PATIENTMEDS;
    private IDatabase mDb;

    PatientMedsMedRouteSchemaUpgrade(IDatabase db)
    {
        mDb = db;
    }

    @Override
    public String getName()
    {
        return getClass().getSimpleName();
    }

    @Override
    public List<String> getDownloadTableNames()
    {
        return new ArrayList<String>();
    }

    @Override
    public List<String> getUploadTableNames()
    {
        return new ArrayList<String>();
    }

    @Override
    public int getSequence()
    {
        return 0;
    }

    @Override
    public void Run()
    {
        Logger.info("PatientMedsMedRouteSchemaUpgrade", "Increasing size of MedRoute for " + PATIENTMEDS);

        try
        {
            mDb.disableCheckConstraints();

            mDb.beginTransaction();

            mDb.execNonQueryRaw(PATIENTMEDS_CREATE_TEMP_PATIENTMEDS);

            mDb.execNonQueryRaw(PATIENTMEDS_DROP_PATIENTMEDS);

            final ISchema schema = BusinessApplication.getApplication().getSchema();
            final SchemaManager schemaManager = new PCSchemaManager(mDb, schema);

            mDb.execNonQueryRaw(schemaManager.createTableStatement(PATIENTMEDS));

            // The columns come from the schema's definition of the new table, so each of them must
            // also exist in TEMP_PatientMeds. A column the old table lacks makes the INSERT fail
            // and the whole rebuild roll back.
            List<IColumnInfo> columnInfoList = schemaManager.findTable(PATIENTMEDS).getColumns();
            String patientMedsColumns = getPatientMedsColumns(columnInfoList);

            mDb.execNonQueryRaw(String.format(PATIENTMEDS_COPY_FROM_TEMP_TO_PATIENTMEDS, patientMedsColumns, patientMedsColumns));

            mDb.execNonQueryRaw(PATIENTMEDS_DROP_TEMP_PATIENTMEDS);

            schemaManager.recreateIndexes(Arrays.asList(PATIENTMEDS), mDb, true);

            mDb.commitTransaction();

            if (Settings.ENFORCE_SQLITE_CHECK_CONSTRAINTS.getValueAsBoolean())
            {
                mDb.enableCheckConstraints();
            }
        }
        catch (Exception ex)
        {
            mDb.rollbackTransaction();
            Logger.errorThrowInDebug("PatientMedsMedRouteSchemaUpgrade", ex);
        }
    }

    /**
     * Reduces the column descriptors to their names, in the order the schema lists them. It joins
     * them with Utilities.join into the one string used for both the INSERT's target list and its
     * SELECT list.
     */
    private String getPatientMedsColumns(List<IColumnInfo> columnInfoList)
    {
        List<String> columns = new ArrayList<String>();
        for (IColumnInfo column : columnInfoList)
            columns.add(column.getColumnName());

        return Utilities.join(columns);
    }
}
