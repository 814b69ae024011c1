/*
 * Deletes all rows for one encounter ID from each table that the schema manager lists as an
 * encounter status table, inside a single database transaction. For the InfectionReport and
 * MedErrors tables, dependent rows go first. Those are labs by report ID, plus med-error drugs and
 * notifications by error ID. Then the generic DELETE runs on the table itself. Any exception rolls
 * back every delete, and the caller sees only the boolean result.
 */
package com.zenlano.pc.business;

import com.zenlano.android.pc.db.query.InfectionReportQuery;
import com.zenlano.android.pc.db.query.LabsQuery;
import com.zenlano.android.pc.db.query.MedErrorDrugsQuery;
import com.zenlano.android.pc.db.query.MedErrorNotificationsQuery;
import com.zenlano.android.pc.db.query.MedErrorsQuery;
import com.zenlano.core.Logger;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.ISchema;
import com.zenlano.interfaces.ITableInfo;
import com.zenlano.pc.interfaces.lw.InfectionReport;
import com.zenlano.pc.interfaces.lw.MedErrors;

import java.util.List;

public class EncounterStatusTables
{
    private final IDatabase _db;
    private final PCSchemaManager _schemaManager;
    

    public EncounterStatusTables(final IDatabase db, final ISchema schema)
    {
        _db = db;
        _schemaManager = new PCSchemaManager(db, schema);
    }

    /**
     * Returns true only when every delete committed; any exception rolls back the whole
     * transaction and is logged, so no table is left half cleaned.
     */
    public boolean deleteEncounterOrphans(final int encounterid)
    {
        boolean ok = false;
        try
        {
            _db.beginTransaction();
            deleteEncounterOrphansTrans(encounterid);
            _db.commitTransaction();
            ok = true;
        }
        catch (Exception ex)
        {
            _db.rollbackTransaction();
            Logger.error(getClass().getSimpleName(), ex);
        }
        return ok;
    }

    /**
     * Must run inside an open transaction. The dependent rows are found through the parent rows,
     * so they have to be deleted before this table's own DELETE removes those parents.
     */
    protected void deleteEncounterOrphansTrans(final int encounterid)
    {
        List<ITableInfo> tables = _schemaManager.getEncounterStatusTables();
        for (ITableInfo info : tables)
        {
            
        	// Do special deletes for Infection Labs 
            if(info.getTableName().equals("InfectionReport"))
            {
            	InfectionReportQuery infRepQry = new InfectionReportQuery(_db);
            	List<InfectionReport> infReports = infRepQry.loadByEncounterID(encounterid);
            	for (InfectionReport infRep : infReports)
            	{
            		LabsQuery.deleteByInfectionID(infRep.getReportID(), _db);
            	}
            }
            
            if (info.getTableName().equals("MedErrors")) {
            	MedErrorsQuery errQry = new MedErrorsQuery(_db);
            	MedErrorDrugsQuery erDrugsQry = new MedErrorDrugsQuery(_db);
            	MedErrorNotificationsQuery meNotesQry = new MedErrorNotificationsQuery(_db);
            	
            	List<MedErrors> medErrors = errQry.loadByEncounterID(encounterid);
            	for (MedErrors medErr : medErrors)
            	{
            		erDrugsQry.deleteMedErrorDrugByErrorID(medErr.getErrorID());
            		meNotesQry.deleteNotificationByErrorID(medErr.getErrorID());
            	}
            }
            
            // The table name comes from the schema list and is concatenated into the SQL, while
            // the encounter ID is bound as a parameter.
            IQuery deleteQry = _db.createQuery("DELETE FROM " + info.getTableName() + " WHERE (encounterid = @encounterid)");
            deleteQry.addParameter("@encounterid", encounterid);
            _db.execNonQuery(deleteQry);
        }
       
    }
}
