/*
 * Back-fills PatientMedUnderstanding.PatientID from Demographics by matching epiid, then rebuilds
 * the table's indexes. Both steps share one transaction, which is rolled back and logged if either
 * throws. The table itself is not dropped, so check constraints are left as they are.
 */
package com.zenlano.pc.business.SchemaMigrations;

import com.zenlano.business.SchemaManager;
import com.zenlano.core.Logger;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.ISchema;
import com.zenlano.interfaces.ISchemaMigrationFile;
import com.zenlano.pc.business.BusinessApplication;
import com.zenlano.pc.business.PCSchemaManager;

import java.util.Arrays;
import java.util.List;

public class PatientMedUnderstandingSchemaUpgrade implements ISchemaMigrationFile
{
    /**
     * Only rows whose PatientID is NULL are touched, and the correlated subquery supplies the
     * value from the Demographics row with the same epiid. Example: a row with epiid 7 takes the
     * PatientID of the Demographics row whose epiid is 7, while a row whose epiid has no
     * Demographics match gets NULL from the subquery and so stays NULL.
     */
    private static final String PATIENTMEDUNDERSTANGING_SET_PATIENTID = "UPDATE PatientMedUnderstanding SET PatientID = (SELECT PatientID FROM Demographics D WHERE D.epiid = PatientMedUnderstanding.epiid) WHERE PatientMedUnderstanding.PatientID IS NULL";
    private IDatabase _db;

    public PatientMedUnderstandingSchemaUpgrade(IDatabase db)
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
        Logger.info("PatientMedsSchemaUpgrade", "Setting PatientID for PatientMedUnderstanding");

        try
        {
            _db.beginTransaction();

            _db.execNonQueryRaw(PATIENTMEDUNDERSTANGING_SET_PATIENTID);

            final ISchema schema = BusinessApplication.getApplication().getSchema();
            final SchemaManager schemaManager = new PCSchemaManager(_db, schema);
            // Runs inside the same transaction as the update, so a failure here also undoes the
            // back-filled PatientID values.
            schemaManager.recreateIndexes(Arrays.asList("PatientMedUnderstanding"), _db, true);

            _db.commitTransaction();
        }
        catch (Exception ex)
        {
            _db.rollbackTransaction();
            Logger.errorThrowInDebug("PatientMedUnderstandingSchemaUpgrade", ex);
        }
    }
}
