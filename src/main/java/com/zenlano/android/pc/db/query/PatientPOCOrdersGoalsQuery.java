/*
 * Reads and writes PatientPOCOrdersGoals rows, which hold order and goal texts for a patient.
 * cachePatientPOCOrdersGoalsByPatient filters SelectPatientPOCOrdersGoals by patient id and maps
 * each cursor row to an UNCHANGED object. Saving goes through the instance's _db. saveLWList walks
 * a list and calls the private saveLW on each object. saveLW issues an insert, update or delete
 * according to the object's LW state and then marks it UNCHANGED. Finally saveLWList removes the
 * deleted objects from the list.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.lw.PatientPOCOrdersGoals;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class PatientPOCOrdersGoalsQuery extends BaseQuery {

    public PatientPOCOrdersGoalsQuery(IDatabase db)
    {
        super(db);
    }

    /**
     * Reads the named columns of the row the caller has already moved to. The unnamed null column
     * in SelectPatientPOCOrdersGoals is not among the columns read.
     */
    public static PatientPOCOrdersGoals fillFromCursor(IQueryResult iresult)
    {
        PatientPOCOrdersGoals patientPOCOrdersGoals =
            new PatientPOCOrdersGoals(
                        iresult.getIntAt("ROWID"),
                        iresult.getIntAt("processid"),
                        iresult.getIntAt("patientid"),
                        iresult.getStringAt("orderid"),
                        iresult.getIntAt("tcid"),
                        iresult.getStringAt("ordertext"),
                        iresult.getStringAt("goaltext"),
                        iresult.getCharAt("transtype"),
                        iresult.getIntAt("csvid"),
                        iresult.getCharAt("visitstatus"));

        patientPOCOrdersGoals.setLWState(LWBase.LWStates.UNCHANGED);
        return patientPOCOrdersGoals;
    }

    public static List<PatientPOCOrdersGoals> fillListFromCursor(IQueryResult iresult)
    {
        // The list is presized to the row count, and the cursor is closed once moveNext returns
        // false.
        List<PatientPOCOrdersGoals> patientPOCOrdersGoalsList = new ArrayList<PatientPOCOrdersGoals>(iresult.getRowCount());
        while (iresult.moveNext())
        {
            patientPOCOrdersGoalsList.add(fillFromCursor(iresult));
        }
        iresult.close();
        return patientPOCOrdersGoalsList;
    }

    public static final String InsertPatientPOCOrdersGoals = "" +
        " INSERT INTO PatientPOCOrdersGoals " +
        "(processid, patientid, orderid, tcid, ordertext, goaltext, transtype, csvid, visitstatus) " +
        "VALUES (@ProcessID, @PatientID, @OrderID, @TCID, @OrderText, @GoalText, @TransType, @Csvid, @VisitStatus)";
    public static final String UpdatePatientPOCOrdersGoals = "" +
        " UPDATE PatientPOCOrdersGoals SET " +
        "processid = @ProcessID, " +
        "patientid = @PatientID, " +
        "orderid = @OrderID, " +
        "tcid = @TCID, " +
        "orderText = @OrderText, " +
        "goaltext = @GoalText, " +
        "transtype = @TransType, " +
        "csvid = @Csvid, " +
        "visitstatus = @VisitStatus " +
        "WHERE ROWID = @ROWID";

    /**
     * The inner join keeps only goals whose tcid matches a tc_id in TreatmentCodes, so a row with
     * an unmatched treatment code is not loaded. The literal null fills the sixth result column
     * and is never read.
     */
    public static final String SelectPatientPOCOrdersGoals = "" +
        " SELECT " +
        "ppog.ROWID, ppog.processid, ppog.patientid, ppog.orderid, ppog.tcid, null, " +
        "ppog.ordertext, ppog.goaltext, ppog.transtype, ppog.csvid, ppog.visitstatus " +
        "FROM PatientPOCOrdersGoals AS ppog INNER JOIN TreatmentCodes AS tc ON ppog.tcid = tc.tc_id ";

    /// <summary>
    /// Retrieves Patient POC Orders and Goals for a Patient from the database.
    /// </summary>
    public List<PatientPOCOrdersGoals> cachePatientPOCOrdersGoalsByPatient(int patientID)
    {
        // The patient id is bound as a parameter rather than concatenated into the SQL.
        IQuery qq = _db.createQuery(SelectPatientPOCOrdersGoals + " Where PatientID = @patientID");
        qq.addParameter("@patientID", patientID);

        return fillListFromCursor(_db.execQuery(qq));
    }

    public void saveLWList(List<PatientPOCOrdersGoals> lwList)
    {
        List<PatientPOCOrdersGoals> purgeList = new ArrayList<PatientPOCOrdersGoals>();
        for (PatientPOCOrdersGoals lw : lwList)
        {
            // The state is tested before saveLW runs, because saveLW resets every state to
            // UNCHANGED. After that call, a deleted object can no longer be recognized.
            if (lw.getLWState() == LWBase.LWStates.DELETED)
            {
                purgeList.add(lw);
            }
            saveLW(lw);
        }

        // Removal waits until the first loop ends, because changing lwList inside the for-each
        // would break its iterator.
        for (int j = 0; j < purgeList.size(); j++)
        {
            lwList.remove(purgeList.get(j));
        }
    }

    private void saveLW(PatientPOCOrdersGoals lw)
    {
        // A new BaseQuery over the same _db performs the write.
        BaseQuery bq = new BaseQuery(_db);
        switch (lw.getLWState())
        {
            case NEW:
                HashMap<String, Object> parms = new HashMap<String, Object>();
                parms.put("@ProcessID", lw.getProcessID());
                parms.put("@PatientID", lw.getPatientID());
                parms.put("@OrderID", lw.getOrderID());
                parms.put("@TCID", lw.getTcid());
                parms.put("@OrderText", lw.getOrderText());
                parms.put("@GoalText", lw.getGoalText());
                parms.put("@TransType", lw.getTransType());
                parms.put("@Csvid", lw.getCsvid());
                parms.put("@VisitStatus", lw.getVisitStatus());
                // The generated row id is cast to int and stored, so later updates or deletes of
                // this object address the new row.
                lw.setROWID((int)bq.insertRow(InsertPatientPOCOrdersGoals, parms));
                break;
            case CHANGED:
                HashMap<String, Object> parms2 = new HashMap<String, Object>();
                // The update uses the same fields as the insert plus @ROWID, which selects the row
                // in the WHERE clause.
                parms2.put("@ROWID", lw.getROWID());
                parms2.put("@ProcessID", lw.getProcessID());
                parms2.put("@PatientID", lw.getPatientID());
                parms2.put("@OrderID", lw.getOrderID());
                parms2.put("@TCID", lw.getTcid());
                parms2.put("@OrderText", lw.getOrderText());
                parms2.put("@GoalText", lw.getGoalText());
                parms2.put("@TransType", lw.getTransType());
                parms2.put("@Csvid", lw.getCsvid());
                parms2.put("@VisitStatus", lw.getVisitStatus());
                bq.updateRow(UpdatePatientPOCOrdersGoals, parms2);
                break;
            case DELETED:
                bq.deleteRow(lw.getROWID(), "PatientPOCOrdersGoals");
                break;
            // The switch has no default branch, so any state not listed here falls through without
            // writing anything.
            case UNCHANGED:
                break;
        }

        // This line runs after every branch, so a deleted object also ends up UNCHANGED and saving
        // it again does nothing.
        lw.setLWState(LWBase.LWStates.UNCHANGED);
    }
}
