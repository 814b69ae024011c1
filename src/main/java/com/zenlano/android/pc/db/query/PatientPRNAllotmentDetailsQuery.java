/*
 * Reads and writes PatientPRNAllotmentDetails rows for an episode, and can roll that episode's
 * rows back to a restore point. Loading filters SelectPatientPRNAllotmentDetails by epiid and
 * drops rows whose transtype is the delete transaction code. It orders the rest by start date and
 * maps each row to an UNCHANGED object. Saving is static: getSchemaFieldsFromLW builds the shared
 * parameter map. saveLW chooses an insert, update or delete from the LW state through BaseQuery's
 * static helpers, and saveLWList applies it to a list and removes deleted entries.
 * revertPatientPRNAllotmentDetails works on the instance's _db through RestoreTableQuery.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.constants.TransactionType;
import com.zenlano.pc.interfaces.lw.PatientPRNAllotmentDetails;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class PatientPRNAllotmentDetailsQuery extends BaseQuery {
    public PatientPRNAllotmentDetailsQuery(IDatabase database)
    {
        super(database);
    }

    public static PatientPRNAllotmentDetails fillFromCursor(IQueryResult iqr)
    {

        // Reads the row by the PPRNAD-prefixed aliases of SelectPatientPRNAllotmentDetails. ROWID
        // and PatientPRNAllotmentID are read as longs. The two dates use getDateAt rather than
        // getDateTimeAt.
        PatientPRNAllotmentDetails patientPRNAllotmentDetails = new PatientPRNAllotmentDetails(
            iqr.getLongAt("PPRNADROWID"),
            iqr.getIntAt("PPRNADcsvid"),
            iqr.getIntAt("PPRNADepiid"),
            iqr.getStringAt("PPRNADOrderID"),
            iqr.getIntAt("PPRNADPatientID"),
            iqr.getIntAt("PPRNADProcessID"),
            iqr.getCharAt("PPRNADtranstype"),
            iqr.getCharAt("PPRNADVisitStatus"),
            iqr.getIntAt("PPRNADQuantity"),
            iqr.getDateAt("PPRNADStartDate"),
            iqr.getDateAt("PPRNADEndDate"),
            iqr.getLongAt("PPRNADPatientPRNAllotmentID"),
            iqr.getIntAt("PPRNADceprnaid"));
        patientPRNAllotmentDetails.setLWState(LWBase.LWStates.UNCHANGED);
        return patientPRNAllotmentDetails;
    }

    protected static List<PatientPRNAllotmentDetails> fillListFromCursor(IQueryResult iqr)
    {
        // The list is presized to the row count, and the cursor is closed after the loop finishes.
        List<PatientPRNAllotmentDetails> patientPRNAllotmentDetailsList = new ArrayList<PatientPRNAllotmentDetails>(iqr.getRowCount());
        while (iqr.moveNext())
            patientPRNAllotmentDetailsList.add(fillFromCursor(iqr));
        iqr.close();
        return patientPRNAllotmentDetailsList;
    }

    /**
     * Every column is aliased with the PPRNAD prefix so the names match what fillFromCursor reads.
     * The string ends right after the table alias, so any appended WHERE clause must begin with a
     * space.
     */
    private static final String SelectPatientPRNAllotmentDetails = "" +
        "SELECT " +
        "PPRNAD.ROWID AS PPRNADROWID," +
        "PPRNAD.csvid AS PPRNADcsvid," +
        "PPRNAD.epiid AS PPRNADepiid," +
        "PPRNAD.OrderID AS PPRNADOrderID," +
        "PPRNAD.PatientID AS PPRNADPatientID," +
        "PPRNAD.ProcessID AS PPRNADProcessID," +
        "PPRNAD.transtype AS PPRNADtranstype," +
        "PPRNAD.VisitStatus AS PPRNADVisitStatus," +
        "PPRNAD.Quantity AS PPRNADQuantity," +
        "PPRNAD.StartDate AS PPRNADStartDate," +
        "PPRNAD.EndDate AS PPRNADEndDate," +
        "PPRNAD.PatientPRNAllotmentID AS PPRNADPatientPRNAllotmentID," +
        "PPRNAD.ceprnaid AS PPRNADceprnaid "+
        "FROM PatientPRNAllotmentDetails PPRNAD";

    private static HashMap<String,Object> getSchemaFieldsFromLW(PatientPRNAllotmentDetails lw)
    {
        HashMap<String,Object> fields = new HashMap<String,Object>();
        fields.put("@csvid",lw.getCsvid());
        fields.put("@epiid",lw.getEpiid());
        fields.put("@OrderID",lw.getOrderID());
        fields.put("@PatientID",lw.getPatientID());
        fields.put("@ProcessID",lw.getProcessID());
        fields.put("@transtype",lw.getTranstype());
        fields.put("@VisitStatus",lw.getVisitStatus());
        fields.put("@Quantity",lw.getQuantity());
        fields.put("@StartDate",lw.getStartDate());
        fields.put("@EndDate",lw.getEndDate());
        fields.put("@PatientPRNAllotmentID",lw.getPatientPRNAllotmentID());
        fields.put("@ceprnaid",lw.getCeprnaid());
        return fields;
    }

    private static final String InsertPatientPRNAllotmentDetails = "" +
        "INSERT INTO PatientPRNAllotmentDetails (csvid,epiid,OrderID,PatientID," +
        "ProcessID,transtype,VisitStatus,Quantity,StartDate,EndDate,PatientPRNAllotmentID,ceprnaid) " +
        "VALUES (@csvid,@epiid,@OrderID,@PatientID,@ProcessID,@transtype,@VisitStatus,@Quantity,@StartDate,@EndDate,@PatientPRNAllotmentID,@ceprnaid)";
    private static final String UpdatePatientPRNAllotmentDetails = ""+
        "UPDATE PatientPRNAllotmentDetails SET csvid=@csvid,epiid=@epiid,OrderID=@OrderID,PatientID=@PatientID," +
        "ProcessID=@ProcessID,transtype=@transtype,VisitStatus=@VisitStatus,Quantity=@Quantity,StartDate=@StartDate," +
        "EndDate=@EndDate,PatientPRNAllotmentID=@PatientPRNAllotmentID,ceprnaid=@ceprnaid "+
        "WHERE ROWID=@ROWID";
    public static void saveLW(IDatabase db, PatientPRNAllotmentDetails lw)
    {
        switch (lw.getLWState())
        {
            case NEW:
                // The value returned by the static insert helper is stored as the object's ROWID,
                // so later saves of this object address the new row.
                lw.setROWID(BaseQuery.insertRow(db, InsertPatientPRNAllotmentDetails, getSchemaFieldsFromLW(lw)));
                break;
            case CHANGED:
                HashMap<String,Object> updateFields = getSchemaFieldsFromLW(lw);
                // @ROWID is added on top of the shared fields to select the row in the WHERE
                // clause.
                updateFields.put("@ROWID",lw.getROWID());
                BaseQuery.updateRow(db, UpdatePatientPRNAllotmentDetails, updateFields);
                break;
            case DELETED:
                BaseQuery.deleteRow(db, lw.getROWID(),"PatientPRNAllotmentDetails");
                break;
            default:
                break;
        }
        // This line runs for every state, so deleted objects also end up UNCHANGED.
        lw.setLWState(LWBase.LWStates.UNCHANGED);
    }
    public static void saveLWList(IDatabase db, List<PatientPRNAllotmentDetails> lwList)
    {
        List<PatientPRNAllotmentDetails> purgeList = new ArrayList<PatientPRNAllotmentDetails>();
        for (PatientPRNAllotmentDetails lw : lwList)
        {
            // The state must be tested before saveLW resets it to UNCHANGED.
            if (lw.getLWState() == LWBase.LWStates.DELETED)
                purgeList.add(lw);
            saveLW(db, lw);
        }

        // Removal happens after the first loop so lwList is not changed while it is being
        // iterated. Each remove call drops one matching element.
        for (PatientPRNAllotmentDetails lw : purgeList)
            lwList.remove(lw);
    }

    /// <summary>
    /// Returns a PatientPRNAllotmentDetails list that matches the given criteria.
    /// </summary>
    public List<PatientPRNAllotmentDetails> loadPatientPRNAllotmentDetailsByEpiid(final int epiid)
    {
        // Rows whose transtype equals TransactionType.Delete.Code are excluded, and the results
        // come back in StartDate order.
        IQuery qq = _db.createQuery(SelectPatientPRNAllotmentDetails+" WHERE PPRNAD.epiid=@epiid" +
                " AND PPRNAD.transtype <> @deleted ORDER BY PPRNAD.StartDate");
        qq.addParameter("@epiid",epiid);
        qq.addParameter("@deleted", TransactionType.Delete.Code);

        return fillListFromCursor(_db.execQuery(qq));
    }

    public void revertPatientPRNAllotmentDetails(int epiid)
    {
        // Deletes every current row of the episode before the restore is attempted.
        IQuery prompt = _db.createQuery("DELETE FROM PatientPRNAllotmentDetails WHERE epiid = @epiid");
        prompt.addParameter("@epiid", epiid);
        _db.execNonQuery(prompt);

        // The restore point is deleted only when restoreTableEpiId returns true, so it is kept
        // whenever that call returns false.
        if (RestoreTableQuery.restoreTableEpiId(_db, "PatientPRNAllotmentDetails", epiid))
            RestoreTableQuery.deleteRestorePointEpiId(_db, "PatientPRNAllotmentDetails", epiid);
    }
}
