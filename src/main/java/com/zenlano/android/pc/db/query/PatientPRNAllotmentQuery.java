/*
 * Maps rows of the PatientPRNAllotment table to and from PatientPRNAllotment objects, together
 * with the discipline, quantity period and PRN reason descriptions joined in from other tables.
 * Reads append a WHERE clause to SelectPatientPRNAllotment and pass the result through
 * fillListFromCursor, which builds each object with fillFromCursor and then closes the result.
 * Writes go through saveLW, which chooses insert, update or delete from the object's LW state,
 * fills parameters from getSchemaFieldsFromLW, and then marks the object unchanged. The instance
 * methods work per episode: they revert an episode's rows from a restore point and check whether
 * its allotments point to missing orders or to other orders or visits.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.constants.TransactionType;
import com.zenlano.pc.interfaces.lw.PatientPRNAllotment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressWarnings({"RawUseOfParameterizedType", "UnusedDeclaration"})
public final class PatientPRNAllotmentQuery extends BaseQuery
{
    public PatientPRNAllotmentQuery(final IDatabase db)
    {
        super(db);
    }

    // All three joins are inner joins, so an allotment whose discipline, quantity period or PRN
    // reason has no matching row is left out of every load built on this select.
    private static final String SelectPatientPRNAllotment = "SELECT PPRNA.ROWID AS PPRNAROWID,PPRNA.PatientPRNAllotmentID AS PPRNAPatientPRNAllotmentID,PPRNA.csvid AS PPRNAcsvid,PPRNA.DisciplineID AS PPRNADisciplineID,D.dsc_desc AS Ddsc_desc,D.dsc_code AS Ddsc_code,PPRNA.epiid AS PPRNAepiid,PPRNA.QuantityPeriodID AS PPRNAQuantityPeriodID,QP.Description AS QPDescription,PPRNA.IncludeReasonDetailsInFreq AS PPRNAIncludeReasonDetailsInFreq,PPRNA.OrderID AS PPRNAOrderID,PPRNA.PatientID AS PPRNAPatientID,PPRNA.PRNReasonID AS PPRNAPRNReasonID,PRNR.Description AS PRNRDescription,PPRNA.ProcessID AS PPRNAProcessID,PPRNA.ReasonDetails AS PPRNAReasonDetails,PPRNA.transtype AS PPRNAtranstype,PPRNA.VisitStatus AS PPRNAVisitStatus,PPRNA.StartDate AS PPRNAStartDate,PPRNA.EndDate AS PPRNAEndDate FROM PatientPRNAllotment PPRNA JOIN Disciplines D ON PPRNA.DisciplineID = D.dsc_id JOIN QuantityPeriod QP ON PPRNA.QuantityPeriodID = QP.QuantityPeriodID JOIN PRNReasons PRNR ON PPRNA.PRNReasonID = PRNR.PRNReasonID";  //Callers append the WHERE clause

    // ROWID is not in the column list because insertRow returns the new row id, and saveLW stores
    // it on the object. Each @name is filled from the map built by getSchemaFieldsFromLW.
    private static final String InsertPatientPRNAllotment = "INSERT INTO PatientPRNAllotment (PatientPRNAllotmentID,csvid,DisciplineID,epiid,QuantityPeriodID,IncludeReasonDetailsInFreq,ReasonDetails,OrderID,PatientID,PRNReasonID,ProcessID,transtype,VisitStatus,StartDate,EndDate) VALUES (@PatientPRNAllotmentID,@csvid,@DisciplineID,@epiid,@QuantityPeriodID,@IncludeReasonDetailsInFreq,@ReasonDetails,@OrderID,@PatientID,@PRNReasonID,@ProcessID,@transtype,@VisitStatus,@StartDate,@EndDate)";

    // Every column is rewritten from the object and the row is found by ROWID, so the parameter
    // map must also carry @ROWID.
    private static final String UpdatePatientPRNAllotment = "UPDATE PatientPRNAllotment SET PatientPRNAllotmentID=@PatientPRNAllotmentID,csvid=@csvid,DisciplineID=@DisciplineID,epiid=@epiid,QuantityPeriodID=@QuantityPeriodID,IncludeReasonDetailsInFreq=@IncludeReasonDetailsInFreq,OrderID=@OrderID,PatientID=@PatientID,PRNReasonID=@PRNReasonID,ProcessID=@ProcessID,ReasonDetails=@ReasonDetails,transtype=@transtype,VisitStatus=@VisitStatus,StartDate=@StartDate,EndDate=@EndDate WHERE ROWID=@ROWID";

    //==========================================================================================================
    // METHODS
    //==========================================================================================================

    public static PatientPRNAllotment fillFromCursor(final IQueryResult qr)
    {
        // Each column is read by the alias given in SelectPatientPRNAllotment, so this method only
        // works on results of that select. The arguments follow the constructor's parameter order,
        // so renaming or reordering a column means changing both places.
        final PatientPRNAllotment item = new PatientPRNAllotment(
        qr.getLongAt("PPRNAROWID")
        ,qr.getLongAt("PPRNAPatientPRNAllotmentID")
        ,qr.getIntAt("PPRNAcsvid")
        ,qr.getIntAt("PPRNADisciplineID")
        ,qr.getStringAt("Ddsc_desc")
        ,qr.getStringAt("Ddsc_code")
        ,qr.getIntAt("PPRNAepiid")
        ,qr.getIntAt("PPRNAQuantityPeriodID")
        ,qr.getStringAt("QPDescription")
        ,qr.getCharAt("PPRNAIncludeReasonDetailsInFreq")
        ,qr.getStringAt("PPRNAOrderID")
        ,qr.getIntAt("PPRNAPatientID")
        ,qr.getIntAt("PPRNAPRNReasonID")
        ,qr.getStringAt("PRNRDescription")
        ,qr.getIntAt("PPRNAProcessID")
        ,qr.getStringAt("PPRNAReasonDetails")
        ,qr.getCharAt("PPRNAtranstype")
        ,qr.getCharAt("PPRNAVisitStatus")
        ,qr.getDateAt("PPRNAStartDate")
        ,qr.getDateAt("PPRNAEndDate")
        );

        // A freshly loaded object matches its row, so it is marked UNCHANGED and saveLW writes
        // nothing until the caller changes its state.
        item.setLWState(LWBase.LWStates.UNCHANGED);
        return  item;
    }

    protected static List<PatientPRNAllotment> fillListFromCursor(final IQueryResult qr)
    {
        // The list is presized to the row count and filled until moveNext fails; an empty result
        // gives an empty list. The result is closed here, so callers must not read it again.
        final List<PatientPRNAllotment> list = new ArrayList<PatientPRNAllotment>(qr.getRowCount());
        while (qr.moveNext())
            list.add(fillFromCursor(qr));
        qr.close();
        return list;
    }

    private static HashMap<String, Object> getSchemaFieldsFromLW(final PatientPRNAllotment lw)
    {
        // The keys must match the @names in both the INSERT and the UPDATE. ROWID is left out; the
        // CHANGED branch of saveLW adds it.
        HashMap<String, Object> map = new HashMap<String, Object>();

        map.put("@PatientPRNAllotmentID",lw.getPatientPRNAllotmentID());
        map.put("@csvid",lw.getCsvid());
        map.put("@DisciplineID",lw.getDisciplineID());
        map.put("@epiid",lw.getEpiid());
        map.put("@QuantityPeriodID",lw.getQuantityPeriodID());
        map.put("@IncludeReasonDetailsInFreq",lw.getIncludeReasonDetailsInFreq());
        map.put("@ReasonDetails",lw.getReasonDetails());
        map.put("@OrderID",lw.getOrderID());
        map.put("@PatientID",lw.getPatientID());
        map.put("@PRNReasonID",lw.getPRNReasonID());
        map.put("@ProcessID",lw.getProcessID());
        map.put("@transtype",lw.getTranstype());
        map.put("@VisitStatus",lw.getVisitStatus());
        map.put("@StartDate",lw.getStartDate());
        map.put("@EndDate",lw.getEndDate());
        return map;
    }

    public static void saveLW(final IDatabase db, final PatientPRNAllotment lw)
    {
        switch (lw.getLWState())
        {
            case NEW:
            {
                // The returned row id is stored on the object so that later CHANGED or DELETED
                // saves can find the row.
                final long newRowID = insertRow(db, InsertPatientPRNAllotment, getSchemaFieldsFromLW(lw));
                lw.setROWID(newRowID);
                break;
            }
            case DELETED:
            {
                deleteRow(db, lw.getROWID(), "PatientPRNAllotment");
                break;
            }
            case CHANGED:
            {
                final HashMap<String, Object> map = getSchemaFieldsFromLW(lw);
                // The UPDATE's WHERE clause needs @ROWID, which the shared field map does not
                // include.
                map.put("@ROWID",lw.getROWID());
                updateRow(db, UpdatePatientPRNAllotment, map);
                break;
            }
            // UNCHANGED objects, and any other state, write nothing.
            default:
                break;
        }
        // The state is reset after every branch, including DELETED. Saving the same object a
        // second time therefore does nothing.
        lw.setLWState(LWBase.LWStates.UNCHANGED);
    }

    public static void saveLWList(final IDatabase db, final List<PatientPRNAllotment> lwList)
    {
        final List<PatientPRNAllotment> deleteList = new ArrayList<PatientPRNAllotment>();
        for (PatientPRNAllotment lw : lwList)
        {
            // This check must run before saveLW, because saveLW resets a deleted object's state to
            // UNCHANGED.
            if (lw.getLWState() == LWBase.LWStates.DELETED)
                deleteList.add(lw);

            saveLW(db, lw);
        }

        // Deleted objects are removed only after the loop has finished, so the list is not changed
        // while it is being iterated.
        for (PatientPRNAllotment lw : deleteList)
            lwList.remove(lw);
    }

    public List<PatientPRNAllotment> loadPatientPRNAllotmentByEpiid(final int epiid)
    {
        // Rows marked with the delete transaction code are skipped. Results are sorted by
        // discipline description and then by PRN reason description.
        final IQuery q = _db.createQuery(SelectPatientPRNAllotment + " WHERE PPRNA.epiid=@epiid AND PPRNA.transtype <> @deleted ORDER BY D.dsc_desc, PRNR.Description");
        q.addParameter("@epiid", epiid);
        q.addParameter("@deleted", TransactionType.Delete.Code);
        return fillListFromCursor(_db.execQuery(q));
    }

    public void revertPatientPRNAllotment(final int epiid)
    {
        // Every row of the episode is deleted first, so the restore step rebuilds the table for
        // that episode from its restore point.
        IQuery q = _db.createQuery("DELETE FROM PatientPRNAllotment WHERE epiid = @epiid");
        q.addParameter("@epiid", epiid);
        _db.execNonQuery(q);
        // The restore point is removed only when restoreTableEpiId reports true. The detail rows
        // are reverted afterwards in either case.
        if (RestoreTableQuery.restoreTableEpiId(_db,"PatientPRNAllotment", epiid))
            RestoreTableQuery.deleteRestorePointEpiId(_db,"PatientPRNAllotment", epiid);
        PatientPRNAllotmentDetailsQuery pPRNAllotmentDetailsQuery = new PatientPRNAllotmentDetailsQuery(_db);
        pPRNAllotmentDetailsQuery.revertPatientPRNAllotmentDetails(epiid);
    }

    public boolean hasOrphanedPRNAllotment(final int epiid)
    {
        // The loader applies no transtype filter, so allotments marked deleted also count here.
        final List<PatientPRNAllotment> armPRNAllotments = loadPatientPRNAllotmentFromOrdersByEpiid(epiid);
        final List<String> armOrderIds = new ArrayList<String>();
        for (PatientPRNAllotment armPRNAllotment : armPRNAllotments)
        {
            final String orderId = armPRNAllotment.getOrderID();
            // Each distinct order id is looked up only once. For example, the order ids A, A, B
            // lead to two lookups.
            if (armOrderIds.contains(orderId))
                continue;

            armOrderIds.add(orderId);
            NewOrdersQuery ordersQuery = new NewOrdersQuery(_db);
            // The first order id that loadByOrderID cannot find ends the search with true.
            if (ordersQuery.loadByOrderID(orderId) == null)
                return true;
        }
        return false;
    }

    private List<PatientPRNAllotment> loadPatientPRNAllotmentFromOrdersByEpiid(final int epiid)
    {
        final IQuery q = _db.createQuery(SelectPatientPRNAllotment + " WHERE PPRNA.epiid=@epiid AND PPRNA.OrderID is not null");
        q.addParameter("@epiid", epiid);
        return fillListFromCursor(_db.execQuery(q));
    }

    public boolean hasPRNAllotmentOtherThanOrder(final int epiId, final String orderID)
    {
        // The result is true when any row of the episode whose transtype differs from the
        // unchanged code has a different order id or no order id. Any non-null scalar counts as a
        // match.
        final IQuery q = _db.createQuery("SELECT 1 FROM PatientPRNAllotment WHERE epiid = @epiid AND transtype <> @transtype AND (OrderID <> @orderID OR OrderID IS NULL)");
        q.addParameter("@epiid", epiId);
        q.addParameter("@transtype", TransactionType.Unchanged.Code);
        q.addParameter("@orderID", orderID);
        return _db.execIntScalar(q) != null;
    }

    public boolean hasPRNAllotmentOtherThanVisit(final int epiId, final int csvid)
    {
        // The result is true when any row of the episode whose transtype differs from the
        // unchanged code belongs to another visit or comes from an order.
        final IQuery q = _db.createQuery("SELECT 1 FROM PatientPRNAllotment WHERE epiid = @epiid AND transtype <> @transtype AND (csvid <> @csvid OR OrderID IS NOT NULL)");
        q.addParameter("@epiid", epiId);
        q.addParameter("@transtype", TransactionType.Unchanged.Code);
        q.addParameter("@csvid", csvid);
        return _db.execIntScalar(q) != null;
    }
}
