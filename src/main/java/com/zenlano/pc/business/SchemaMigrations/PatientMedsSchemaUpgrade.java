/*
 * Back-fills PatientMeds.PatientID from Demographics and then rebuilds PatientMeds from the
 * current schema definition while keeping its rows. Run performs the update and copies the table
 * into TEMP_PatientMeds. It then drops and recreates PatientMeds, copies the rows back using the
 * list from getPatientMedsColumns, drops the copy and rebuilds the indexes. Every step shares one
 * transaction with check constraints disabled, so a failure anywhere undoes the update as well as
 * the rebuild before being logged.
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

public class PatientMedsSchemaUpgrade implements ISchemaMigrationFile
{
    private static final String PATIENTMEDS = "PatientMeds";
    /**
     * Fills PatientID only where it is NULL, taking it from the Demographics row with the same
     * epiid. A row with no such Demographics match keeps NULL.
     */
    private static final String PATIENTMEDS_SET_PATIENTID = "UPDATE "+ PATIENTMEDS +" SET PatientID = (SELECT PatientID FROM Demographics D WHERE D.epiid = "+ PATIENTMEDS +".epiid) WHERE "+ PATIENTMEDS +".PatientID IS NULL";
    private static final String PATIENTMEDS_CREATE_TEMP_PATIENTMEDS = "CREATE TABLE TEMP_" + PATIENTMEDS + " AS SELECT * FROM " + PATIENTMEDS;
    private static final String PATIENTMEDS_DROP_PATIENTMEDS = "DROP TABLE " + PATIENTMEDS;
    private static final String PATIENTMEDS_DROP_TEMP_PATIENTMEDS = "DROP TABLE TEMP_" + PATIENTMEDS;
    private static final String PATIENTMEDS_COPY_FROM_TEMP_TO_PATIENTMEDS = "INSERT INTO " + PATIENTMEDS + " (%S) SELECT %S FROM TEMP_" + PATIENTMEDS;

    private IDatabase _db;

    PatientMedsSchemaUpgrade(IDatabase db)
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
        Logger.info("PatientMedsSchemaUpgrade", "Setting PatientID and increasing size of SpecialInstructions for " + PATIENTMEDS);

        try
        {
            _db.disableCheckConstraints();

            _db.beginTransaction();

            // The update runs before the copy so that the back-filled PatientID values travel into
            // TEMP_PatientMeds and from there into the rebuilt table.
            _db.execNonQueryRaw(PATIENTMEDS_SET_PATIENTID);

            _db.execNonQueryRaw(PATIENTMEDS_CREATE_TEMP_PATIENTMEDS);

            _db.execNonQueryRaw(PATIENTMEDS_DROP_PATIENTMEDS);

            final ISchema schema = BusinessApplication.getApplication().getSchema();
            final SchemaManager schemaManager = new PCSchemaManager(_db, schema);
            _db.execNonQueryRaw(schemaManager.createTableStatement(PATIENTMEDS));

            // The INSERT names the schema's columns on both sides, so every column of the new
            // definition must already exist in the old table. Otherwise the copy fails and
            // everything, including the PatientID update, rolls back.
            List<IColumnInfo> columnInfoList = schemaManager.findTable(PATIENTMEDS).getColumns();
            String patientMedsColumns = getPatientMedsColumns(columnInfoList);
            _db.execNonQueryRaw(String.format(PATIENTMEDS_COPY_FROM_TEMP_TO_PATIENTMEDS, patientMedsColumns, patientMedsColumns));

            _db.execNonQueryRaw(PATIENTMEDS_DROP_TEMP_PATIENTMEDS);

            // Dropping PatientMeds removed its indexes, and the temporary copy never had any, so
            // they are rebuilt from the schema here.
            schemaManager.recreateIndexes(Arrays.asList(PATIENTMEDS), _db, true);

            _db.commitTransaction();

            if (Settings.ENFORCE_SQLITE_CHECK_CONSTRAINTS.getValueAsBoolean())
            {
                _db.enableCheckConstraints();
            }
        }
        catch (Exception ex)
        {
            _db.rollbackTransaction();
            Logger.errorThrowInDebug("PatientMedsSchemaUpgrade", ex);
        }
    }


    /**
     * Builds the column list from the descriptors' names, joined by Utilities.join, for use on
     * both sides of the copy-back INSERT.
     */
    private String getPatientMedsColumns(List<IColumnInfo> columnInfoList)
    {
        List<String> columns = new ArrayList<String>();
        for (IColumnInfo column : columnInfoList)
            columns.add(column.getColumnName());

        return Utilities.join(columns);
    }


}
