/*
 * Reads patient medications paired with any matching medication-understanding rows, and writes
 * back only the understanding side. The two instance loaders each build the shared SELECT, add a
 * WHERE filter, append the shared GROUP BY and an ORDER BY, then hand the result to
 * fillListFromCursor, which turns each row into an object through fillFromCursor and closes the
 * result. saveLW and saveLWList take such objects and, by their LW state, update, delete or insert
 * the PatientMedUnderstanding row, then mark them unchanged. revertRecords undoes a patient's
 * medication edits by deleting added notes and medications, restoring PatientMeds from a restore
 * point and, when that restore returns true, removing the restore point and the added
 * understanding rows.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.constants.TransactionType;
import com.zenlano.pc.interfaces.lw.PatientMedsJoinPatientMedUnderstanding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds no state of its own beyond the database given to BaseQuery; the static methods take the
 * database as an argument, while the loaders and revertRecords use the inherited _db.
 */
public final class PatientMedsJoinPatientMedUnderstandingQuery extends BaseQuery
{
    public PatientMedsJoinPatientMedUnderstandingQuery(IDatabase db)
    {
        super(db);
    }

    public static final PatientMedsJoinPatientMedUnderstanding fillFromCursor(IQueryResult qr)
    {
        // Each column is read by the alias given in
        // SELECT_PATIENT_MEDS_JOIN_PATIENT_MED_UNDERSTANDING, and the argument order must follow
        // the constructor's parameter order, so renaming an alias there or reordering here breaks
        // the mapping. The PMU, ServiceCodes and OrderTypes columns come from LEFT JOINs, so for a
        // medication with no understanding row they are SQL NULL and the values read depend on how
        // IQueryResult returns NULL.
        PatientMedsJoinPatientMedUnderstanding ret = new PatientMedsJoinPatientMedUnderstanding(
        qr.getIntAt("PMROWID"),
        qr.getStringAt("altroute"),
        qr.getStringAt("route"),
        qr.getIntAt("PMcsvid"),
        qr.getDateTimeAt("DCDate"),
        qr.getStringAt("Dose"),
        qr.getStringAt("DoseUOM"),
        qr.getDateTimeAt("EndDate"),
        qr.getIntAt("PMepiid"),
        qr.getIntAt("PMPatientID"),
        qr.getCharAt("financialisprovider"),
        qr.getStringAt("Frequency"),
        qr.getCharAt("HighRisk"),
        qr.getCharAt("MAR"),
        qr.getStringAt("medamount"),
        qr.getIntAt("PMMedID"),
        qr.getIntAt("PMmedidsource"),
        qr.getCharAt("PMmedidstatus"),
        qr.getStringAt("medname"),
        qr.getCharAt("needsapproval"),
        qr.getCharAt("NewChange"),
        qr.getCharAt("orderapproved"),
        qr.getDateTimeAt("PMorderdate"),
        qr.getStringAt("PMorderid"),
        qr.getCharAt("PRN"),
        qr.getIntAt("PMProcessID"),
        qr.getIntAt("PMOriginalPomId"),
        qr.getStringAt("reason"),
        qr.getIntAt("RouteID"),
        qr.getStringAt("SpecialInstructions"),
        qr.getDateTimeAt("StartDate"),
        qr.getCharAt("PMtranstype"),
        qr.getStringAt("UnlistedMeds"),
        qr.getCharAt("PMVisitStatus"),
        qr.getDateTimeAt("VoidDate"),
        qr.getIntAt("medFinRespID"),
        qr.getStringAt("financialResponsibilityReason"), 
        qr.getIntAt("PMUROWID"),
        qr.getCharAt("action"),
        qr.getIntAt("PMUcsvid"),
        qr.getIntAt("PMUepiid"),
        qr.getIntAt("PMUMedID"),
        qr.getIntAt("PMUmedidsource"),
        qr.getCharAt("PMUmedidstatus"),
        qr.getStringAt("PMUorderid"),
        qr.getIntAt("PMUPatientOrderMedID"),
        qr.getIntAt("PMUProcessID"),
        qr.getCharAt("purpose"), 
        qr.getCharAt("sideeffect"),
        qr.getCharAt("PMUtranstype"),
        qr.getCharAt("PMUVisitStatus"),
        qr.getStringAt("MFRdescription"),
        qr.getStringAt("PMUunderstandingNotes"),
        qr.getIntAt("PMUservicecodeid"),
        qr.getIntAt("PMUordertypeid"), 
        qr.getDateTimeAt("PMUvisitdate"),
        qr.getDateTimeAt("PMUorderdate"),
        qr.getDateTimeAt("PMUdateentered"),
        qr.getStringAt("PMUEnteredBy"),
        qr.getStringAt("SvcCode"),
        qr.getStringAt("OrderType"),
        qr.getLongAt("PMPatientMedID"),
        qr.getLongAt("PMUPatientMedID"),
        qr.getIntAt("PMExternalMedID"),
        qr.getIntAt("PMUExternalMedID"),
        qr.getCharAt("PMAgencyAdministered"),
        qr.getStringAt("PMMedRoute"),
        qr.getCharAsBooleanAt("IsHazardous"));

        // A freshly loaded object matches the database, so marking it UNCHANGED keeps saveLW from
        // writing it back until its state is changed.
        ret.setLWState(LWBase.LWStates.UNCHANGED);
        return ret;
    }

    /**
     * Expects qr positioned before the first row; it consumes every remaining row and closes qr.
     */
    public static final List<PatientMedsJoinPatientMedUnderstanding> fillListFromCursor (final IQueryResult qr)
    {
        try
        {
            // The row count only sizes the list up front; an empty result gives an empty list,
            // never null.
            List<PatientMedsJoinPatientMedUnderstanding> retlist = new ArrayList<PatientMedsJoinPatientMedUnderstanding>(qr.getRowCount());
            while (qr.moveNext())
            {
                retlist.add(fillFromCursor(qr));
            }
            return retlist;
        }
        finally
        {
            // Runs even when a row fails to convert, so the result is closed in every case and
            // callers must not read qr afterwards.
            qr.close();
        }
    }

    /**
     * Persists only the PatientMedUnderstanding half of the pair, keyed by the PMU ROWID, choosing
     * the statement from the object's LW state.
     */
    public static void saveLW(IDatabase db, PatientMedsJoinPatientMedUnderstanding lw)
    {
        BaseQuery query = new BaseQuery(db);

        Map<String,Object> params = null;
        // Only CHANGED, DELETED and NEW write anything; any other state, such as UNCHANGED, falls
        // through to the state reset below.
        switch (lw.getLWState())
        {
            case CHANGED:
                params = new HashMap<String, Object>();
                params.put("@action" , lw.getaction());
                params.put("@csvid" , lw.getPMU_csvid());
                params.put("@epiid" , lw.getPMU_epiid());
                // PatientID is taken from the PatientMeds side of the pair, so the saved
                // understanding row carries the medication's patient.
                params.put("@PatientID" , lw.getPM_PatientID());
                params.put("@MedID" , lw.getPMU_MedID());
                params.put("@medidsource" , lw.getPMU_medidsource());
                params.put("@medidstatus" , lw.getPMU_medidstatus());
                params.put("@orderid" , lw.getPMU_orderid());
                params.put("@patientOrderMedID" , lw.getPMU_PatientOrderMedID());
                params.put("@ProcessID" , lw.getPMU_ProcessID());
                params.put("@purpose" , lw.getpurpose());
                params.put("@sideeffect" , lw.getsideeffect());
                params.put("@transtype" , lw.getPMU_transtype());
                params.put("@visitstatus" , lw.getPMU_VisitStatus());
                // ROWID appears only in the WHERE clause, so the update targets the existing row
                // and never changes its id.
                params.put("@ROWID" , lw.getPMU_ROWID());
                params.put("@understandingnotes" , lw.getPMU_UnderstandingNotes());
                params.put("@servicecodeid" , lw.getPMU_ServiceCodeID());
                params.put("@ordertypeid" , lw.getPMU_OrderTypeID());
                params.put("@visitdate" , lw.getPMU_VisitDate());
                params.put("@orderdate" , lw.getPMU_OrderDate());
                params.put("@dateentered" , lw.getPMU_DateEntered());
                params.put("@enteredby" , lw.getPMU_EnteredBy());
                params.put("@PatientMedID", lw.getPMU_PatientMedID());
                params.put("@ExternalMedID", lw.getPMU_ExternalMedID());
                // Every listed understanding column is overwritten from the object; the
                // PatientMeds fields held by the object are not written by this method.
                query.updateRow(" UPDATE PatientMedUnderstanding SET action = @action,csvid = @csvid,epiid = @epiid, PatientID = @PatientID, MedID = @MedID,medidsource = @medidsource,medidstatus = @medidstatus,orderid = @orderid,PatientOrderMedID = @patientOrderMedID,ProcessID = @ProcessID,purpose = @purpose,sideeffect = @sideeffect,transtype = @transtype,VisitStatus = @visitstatus,understandingnotes = @understandingnotes,servicecodeid = @servicecodeid,ordertypeid = @ordertypeid,visitdate = @visitdate,orderdate = @orderdate,dateentered = @dateentered,enteredby = @enteredby,PatientMedID = @PatientMedID,ExternalMedID = @ExternalMedID WHERE ROWID = @ROWID",params);
                break;
            case DELETED:
                // Removes only the understanding row named by the PMU ROWID; the PatientMeds row
                // in the pair stays.
                query.deleteRow(lw.getPMU_ROWID(), "PatientMedUnderstanding");
                break;
            case NEW:
                // Same values as the update except ROWID, which the database assigns on insert.
                params = new HashMap<String, Object>();
                params.put("@action" , lw.getaction());
                params.put("@csvid" , lw.getPMU_csvid());
                params.put("@epiid" , lw.getPMU_epiid());
                params.put("@PatientID" , lw.getPM_PatientID());
                params.put("@MedID" , lw.getPMU_MedID());
                params.put("@medidsource" , lw.getPMU_medidsource());
                params.put("@medidstatus" , lw.getPMU_medidstatus());
                params.put("@orderid" , lw.getPMU_orderid());
                params.put("@patientOrderMedID" , lw.getPMU_PatientOrderMedID());
                params.put("@ProcessID" , lw.getPMU_ProcessID());
                params.put("@purpose" , lw.getpurpose());
                params.put("@sideeffect" , lw.getsideeffect());
                params.put("@transtype" , lw.getPMU_transtype());
                params.put("@VisitStatus" , lw.getPMU_VisitStatus());
                params.put("@understandingnotes" , lw.getPMU_UnderstandingNotes());
                params.put("@servicecodeid" , lw.getPMU_ServiceCodeID());
                params.put("@ordertypeid" , lw.getPMU_OrderTypeID());
                params.put("@visitdate" , lw.getPMU_VisitDate());
                params.put("@orderdate" , lw.getPMU_OrderDate());
                params.put("@dateentered" , lw.getPMU_DateEntered());
                params.put("@enteredby" , lw.getPMU_EnteredBy());
                params.put("@PatientMedID", lw.getPMU_PatientMedID());
                params.put("@ExternalMedID", lw.getPMU_ExternalMedID());
                // The id returned by insertRow is cast to int and stored as the PMU ROWID, so a
                // later CHANGED or DELETED save of this object targets the new row.
                lw.setPMU_ROWID((int)query.insertRow(" INSERT INTO PatientMedUnderstanding ( action,csvid,epiid,PatientID,MedID,medidsource,medidstatus,orderid,PatientOrderMedID,ProcessID,purpose,sideeffect,transtype,VisitStatus,understandingnotes,servicecodeid,ordertypeid,visitdate,orderdate,dateentered,enteredby,PatientMedID,ExternalMedID) VALUES (@action,@csvid,@epiid,@PatientID,@MedID,@medidsource,@medidstatus,@orderid,@patientOrderMedID,@ProcessID,@purpose,@sideeffect,@transtype,@VisitStatus,@understandingnotes,@servicecodeid,@ordertypeid,@visitdate,@orderdate,@dateentered,@enteredby,@PatientMedID,@ExternalMedID)", params));
                break;
        }
       // Reached after each writing branch and after the no-op states; if a query throws, this
       // line is skipped and the state is kept, so saving again repeats the same operation.
       lw.setLWState(LWBase.LWStates.UNCHANGED);
    }
    public static void saveLWList(IDatabase db, List<PatientMedsJoinPatientMedUnderstanding> lwList)
    {
       // Saves in list order, one call per object, so an exception part way through leaves earlier
       // objects saved and marked UNCHANGED and later ones untouched.
       for(PatientMedsJoinPatientMedUnderstanding lw : lwList){
           saveLW(db,lw);
       }
    }

    /**
     * Lists one episode's medications that are still active at currentDateTime, each paired with
     * its understanding row if any, sorted by medication name.
     */
    public List<PatientMedsJoinPatientMedUnderstanding> loadActiveByPatientMedsJoinPatientMedUnderstandingEpiid(int epiid,HDateTime currentDateTime)
    {
        // A DCDate equal to currentDateTime is kept and an earlier one dropped; MedID 0 rows and
        // Converted = 'Y' rows are excluded, and so are rows whose Converted is NULL, because NOT
        // (NULL = 'Y') is unknown in SQL and fails the WHERE.
        IQuery cur = _db.createQuery(SELECT_PATIENT_MEDS_JOIN_PATIENT_MED_UNDERSTANDING +
                " WHERE PM.epiid = @epiid and (PM.DCDate IS NULL OR PM.DCDate >= @currentDate) AND NOT Converted = 'Y' AND NOT PM.MedID = 0 " + SELECT_PATIENT_MEDS_JOIN_PATIENT_MED_UNDERSTANDING_GROUP_BY + " ORDER BY PM.medname");
        cur.addParameter(EPIID, epiid);
        cur.addParameter("@currentDate", currentDateTime);

        return fillListFromCursor (_db.execQuery(cur));
    }

    /**
     * Same filter, grouping and order as the episode loader, but keyed by PM.PatientID, so it
     * returns matching rows from any of the patient's episodes.
     */
    public List<PatientMedsJoinPatientMedUnderstanding> loadActiveByPatientMedsJoinPatientMedUnderstandingPatientID(int patientID,HDateTime currentDateTime)
    {
        IQuery cur = _db.createQuery(SELECT_PATIENT_MEDS_JOIN_PATIENT_MED_UNDERSTANDING +
                " WHERE PM.PatientID = @PatientID and (PM.DCDate IS NULL OR PM.DCDate >= @currentDate) AND NOT Converted = 'Y' AND NOT PM.MedID = 0 " + SELECT_PATIENT_MEDS_JOIN_PATIENT_MED_UNDERSTANDING_GROUP_BY + " ORDER BY PM.medname");
        cur.addParameter(PATIENT_ID, patientID);
        cur.addParameter("@currentDate", currentDateTime);

        return fillListFromCursor (_db.execQuery(cur));
    }

    /**
     * Order matters: the patient's PatientMeds rows are deleted before the restore so only what
     * the restore writes back remains, and the understanding cleanup runs only when the restore
     * returns true.
     */
    public void revertRecords(final int epiid, final int agentId, final int patientId)
    {
        //delete med interaction notes from notes table
        int noteTypeId = new NoteTypesQuery(_db).getMedicationInteractionNoteTypeID();
        // Only medication-interaction notes added (transtype Add) by this agent in this episode
        // are removed; other notes stay.
        IQuery notesQuery = _db.createQuery("DELETE FROM Notes WHERE epiid = @epiid AND agentid = @agentID AND notetype = @noteTypeID AND transtype = @transTypeAdd");
        notesQuery.addParameter("@epiid", epiid);
        notesQuery.addParameter("@agentID", agentId);
        notesQuery.addParameter("@noteTypeID", noteTypeId);
        notesQuery.addParameter("@transTypeAdd", TransactionType.Add.Code);
        _db.execNonQuery(notesQuery);

        //restore patient medications
        IQuery patientMedQuery = _db.createQuery("DELETE FROM PatientMeds WHERE PatientID = @PatientID ");
        patientMedQuery.addParameter(PATIENT_ID, patientId);
        _db.execNonQuery(patientMedQuery);

        // By now every PatientMeds row of the patient is gone, across all episodes; if this
        // returns false nothing puts them back here, and the restore point and understanding rows
        // are left as they are.
        boolean needsDelete = RestoreTableQuery.restoreTablePatientID(_db,"PatientMeds",patientId);
        if(needsDelete){
            // The restore point is deleted only after restoreTablePatientID has returned true for
            // it.
            RestoreTableQuery.deleteRestorePointPatientID(_db,"PatientMeds",patientId);

            //delete patient med understanding
            IQuery patientMedUnderstandingQuery = _db.createQuery("DELETE FROM PatientMedUnderstanding WHERE epiid = @epiid AND transtype = @transTypeAdd");
            // Unlike the PatientMeds delete, this one is limited to the episode and to added rows,
            // so understanding rows of other episodes or other transaction types survive.
            patientMedUnderstandingQuery.addParameter(EPIID, epiid);
            patientMedUnderstandingQuery.addParameter("@transTypeAdd", TransactionType.Add.Code);
            _db.execNonQuery(patientMedUnderstandingQuery);
        }
    }

    /**
     * LEFT JOIN keeps every PatientMeds row even without an understanding row. PMU matches on
     * medid, PatientID, medidsource and medidstatus, on processid and PatientMedID being equal or
     * both NULL, and on PatientOrderMedID equal to OriginalPomId or NULL. Example: PM.processid
     * NULL with PMU.processid NULL matches; PM.processid NULL with PMU.processid 5 does not, since
     * NULL = 5 is unknown. The aliases are the column names fillFromCursor reads.
     */
    private static final String SELECT_PATIENT_MEDS_JOIN_PATIENT_MED_UNDERSTANDING =
            "SELECT DISTINCT PM.ROWID AS PMROWID, altroute AS altroute,r.Description AS route, PM.csvid AS PMcsvid, DCDate AS DCDate, Dose AS Dose, DoseUOM AS DoseUOM, " +
                    "EndDate AS EndDate, PM.epiid AS PMepiid, PM.PatientID AS PMPatientID, financialisprovider AS financialisprovider, Frequency AS Frequency, HighRisk AS HighRisk, " +
                    "MAR AS MAR, medamount AS medamount, PM.MedID AS PMMedID, PM.medidsource AS PMmedidsource, PM.medidstatus AS PMmedidstatus, medname AS medname, " +
                    "needsapproval AS needsapproval, NewChange AS NewChange, orderapproved AS orderapproved, PM.OrderDate AS PMorderdate, PM.orderid AS PMorderid, PRN AS PRN, " +
                    "PM.ProcessID AS PMProcessID, PM.OriginalPomId AS PMOriginalPomId, reason AS reason, PM.RouteID AS RouteID, SpecialInstructions AS SpecialInstructions, " +
                    "StartDate AS StartDate, PM.transtype AS PMtranstype, UnlistedMeds AS UnlistedMeds, PM.VisitStatus AS PMVisitStatus, VoidDate AS VoidDate, " +
                    "PM.MedFinRespID as medFinRespID, PM.finrespreason as financialResponsibilityReason, " +
                    "PMU.ROWID AS PMUROWID, action AS action, PMU.csvid AS PMUcsvid, PMU.epiid AS PMUepiid, PMU.MedID AS PMUMedID, PMU.medidsource AS PMUmedidsource, " +
                    "PMU.medidstatus AS PMUmedidstatus,PMU.orderid AS PMUorderid, PMU.PatientOrderMedID AS PMUPatientOrderMedID, PMU.ProcessID AS PMUProcessID, purpose AS purpose, " +
                    "sideeffect AS sideeffect, PMU.transtype AS PMUtranstype, PMU.VisitStatus AS PMUVisitStatus, MFR.Description as MFRdescription, " +
                    "PMU.understandingnotes AS PMUunderstandingnotes, PMU.servicecodeid AS PMUservicecodeid, PMU.ordertypeid AS PMUordertypeid, PMU.visitdate AS PMUvisitdate, " +
                    "PMU.orderdate AS PMUorderdate, PMU.dateentered AS PMUdateentered, PMU.enteredby AS PMUenteredby, SC.SvcCode AS SvcCode, OT.Description AS OrderType, " +
                    "PM.PatientMedID AS PMPatientMedID, PMU.PatientMedID AS PMUPatientMedID, " +
                    "PM.ExternalMedID AS PMExternalMedID, PMU.ExternalMedID AS PMUExternalMedID, PM.AgencyAdministered AS PMAgencyAdministered, PM.MedRoute AS PMMedRoute, " +
                    "IsHazardous AS IsHazardous " +
                    "FROM PatientMeds as PM " +
                    "LEFT JOIN PATIENTMEDUNDERSTANDING AS PMU ON " +
                    "(PMU.medid = PM.medID) " +
                    "AND (PMU.PatientID = PM.PatientID) " +
                    "AND (PMU.medidsource = PM.medidsource) " +
                    "AND (PMU.medidstatus = PM.medidstatus) " +
                    "AND ((PMU.processid = PM.processID) OR (PM.processid IS NULL AND PMU.processid IS NULL)) " +
                    "AND ((PM.PatientMedID = PMU.PatientMedID) OR (PM.PatientMedID IS NULL AND PMU.PatientMedID IS NULL)) " +
                    "AND (PM.OriginalPomId = PMU.PatientOrderMedID OR PMU.PatientOrderMedID IS NULL) " +
                    "LEFT JOIN MedFinResp as MFR " +
                    "ON MFR.MedFinRespID = PM.MedFinRespID " +
                    "LEFT JOIN Routes as R ON R.RouteID = PM.RouteID " +
                    "LEFT JOIN ServiceCodes as SC ON PMU.servicecodeid = SC.SvcCodeID " +
                    "LEFT JOIN OrderTypes as OT ON PMU.ordertypeid = OT.TypeID ";

    /**
     * Must follow the WHERE clause and precede ORDER BY, as both loaders do. It lists every
     * selected column except PM.ROWID and PMU.ROWID, so rows equal on all other columns collapse
     * into one result row and the ROWIDs returned come from one of the grouped rows.
     */
    private static final String SELECT_PATIENT_MEDS_JOIN_PATIENT_MED_UNDERSTANDING_GROUP_BY =
                    "GROUP BY " +
                    "altroute, r.Description, PM.csvid,DCDate, Dose, DoseUOM, " +
                    "EndDate, PM.epiid, PM.PatientID, financialisprovider, Frequency, HighRisk, " +
                    "MAR, medamount, PM.MedID, PM.medidsource, PM.medidstatus, medname, " +
                    "needsapproval , NewChange, orderapproved, PM.OrderDate, PM.orderid, PRN, " +
                    "PM.ProcessID, PM.OriginalPomId, reason, PM.RouteID, SpecialInstructions, " +
                    "StartDate, PM.transtype, UnlistedMeds, PM.VisitStatus, VoidDate, " +
                    "PM.MedFinRespID, PM.finrespreason, " +
                    "action, PMU.csvid, PMU.epiid, PMU.MedID, PMU.medidsource, " +
                    "PMU.medidstatus, PMU.orderid,PMU.PatientOrderMedID, PMU.ProcessID, purpose, " +
                    "sideeffect, PMU.transtype, PMU.VisitStatus, MFR.Description, " +
                    "PMU.understandingnotes, PMU.servicecodeid, PMU.ordertypeid, PMU.visitdate, " +
                    "PMU.orderdate, PMU.dateentered, PMU.enteredby, SC.SvcCode, OT.Description, " +
                    "PM.PatientMedID, PMU.PatientMedID, PM.ExternalMedID, PMU.ExternalMedID, PM.AgencyAdministered, PM.MedRoute, IsHazardous";


    private static final String PATIENT_ID = "@PatientID";

    /**
     * Placeholder for the episode loader and the understanding delete; the Notes delete spells the
     * same text inline.
     */
    private static final String EPIID = "@epiid";
}
