/*
 * Reads and writes PatientIDGMeetingDetails rows, joining each row to its IDGMeetingStatuses entry
 * so that loaded records carry the status description and flags. Loaders append a WHERE clause to
 * the shared SELECT, execute it, and convert the rows with fillListFromCursor, which marks each
 * record UNCHANGED. saveLW writes one record according to its LW state through a BaseQuery built
 * on the given database, and saveLWList applies that to a list and drops deleted entries
 * afterwards. getIDGStatusDescription looks up a single status description directly.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.lw.PatientIDGMeetingDetails;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class PatientIDGMeetingDetailsQuery extends BaseQuery {

    public PatientIDGMeetingDetailsQuery(IDatabase p_db) {
        super(p_db);
    }

    /**
     * The inner join drops detail rows whose statusid has no matching imsid. Both tables have a
     * ROWID, so each one is aliased (PIDGMDROWID, IDGMSROWID) to keep them apart when
     * fillFromCursor reads by column name.
     */
    public static final String SelectPatientIDGMeetingDetails = "SELECT "
            + "PIDGMD.ROWID AS PIDGMDROWID," + "cimdid AS cimdid,"
            + "cimid AS cimid," + "details AS details," + "epiid AS epiid,"
            + "idgreason AS idgreason," + "idgrole AS idgrole,"
            + "scheduledstartdate AS scheduledstartdate,"
            + "signeddate AS signeddate," + "startedby AS startedby,"
            + "starteddate AS starteddate," + "statusid AS statusid,"
            + "transtype AS transtype," + "IDGMS.ROWID AS IDGMSROWID,"
            + "Description AS Description," + "imsid AS imsid, "
            + "canrequestfrequency, " + "ciminsertdate "
            + "FROM PatientIDGMeetingDetails as PIDGMD  "
            + "inner join IDGMeetingStatuses as IDGMS on  IDGMS.[imsid] = PIDGMD.[statusid]";

    /**
     * Writes only the detail table's own columns; the joined status fields are read-only here.
     */
    public static final String InsertPatientIDGMeetingDetails = " INSERT INTO PatientIDGMeetingDetails ( "
            + "cimdid,"
            + "cimid,"
            + "details,"
            + "epiid,"
            + "idgreason,"
            + "idgrole,"
            + "scheduledstartdate,"
            + "signeddate,"
            + "startedby,"
            + "starteddate,"
            + "statusid,"
            + "transtype"
            + ") VALUES ("
            + "@cimdid,"
            + "@cimid,"
            + "@details,"
            + "@epiid,"
            + "@idgreason,"
            + "@idgrole,"
            + "@scheduledstartdate,"
            + "@signeddate,"
            + "@startedby,"
            + "@starteddate,"
            + "@statusid,"
            + "@transtype" + ")";

    public static final String UpdatePatientIDGMeetingDetails = " UPDATE PatientIDGMeetingDetails SET "
            + "cimdid = @cimdid,"
            + "cimid = @cimid,"
            + "details = @details,"
            + "epiid = @epiid,"
            + "idgreason = @idgreason,"
            + "idgrole = @idgrole,"
            + "scheduledstartdate = @scheduledstartdate,"
            + "signeddate = @signeddate,"
            + "startedby = @startedby,"
            + "starteddate = @starteddate,"
            + "statusid = @statusid,"
            + "transtype = @transtype"
            + " WHERE ROWID = @PIDGMD_ROWID";

    /**
     * Reads the current row by the aliases in the SELECT; canrequestfrequency is stored as a
     * character and read as a boolean. The record is marked UNCHANGED so it is not written back
     * until edited.
     */
    public static PatientIDGMeetingDetails fillFromCursor(
            IQueryResult p_queryResult) {
        PatientIDGMeetingDetails rec = new PatientIDGMeetingDetails(
                p_queryResult.getIntAt("PIDGMDROWID"),
                p_queryResult.getIntAt("cimdid"),
                p_queryResult.getIntAt("cimid"),
                p_queryResult.getStringAt("details"),
                p_queryResult.getIntAt("epiid"),
                p_queryResult.getStringAt("idgreason"),
                p_queryResult.getStringAt("idgrole"),
                p_queryResult.getDateTimeAt("scheduledstartdate"),
                p_queryResult.getDateTimeAt("signeddate"),
                p_queryResult.getStringAt("startedby"),
                p_queryResult.getDateTimeAt("starteddate"),
                p_queryResult.getIntAt("statusid"),
                p_queryResult.getCharAt("transtype"),
                p_queryResult.getIntAt("IDGMSROWID"),
                p_queryResult.getStringAt("Description"),
                p_queryResult.getIntAt("imsid"),
                p_queryResult.getCharAsBooleanAt("canrequestfrequency"),
                p_queryResult.getDateTimeAt("ciminsertdate"));

        rec.setLWState(PatientIDGMeetingDetails.LWStates.UNCHANGED);
        return rec;
    }

    /**
     * Presizes to the row count, reads all rows and closes the result before returning.
     */
    public static List<PatientIDGMeetingDetails> fillListFromCursor(
            IQueryResult p_queryResult) {
        List<PatientIDGMeetingDetails> list = new ArrayList<PatientIDGMeetingDetails>(
                p_queryResult.getRowCount());

        while (p_queryResult.moveNext())
            list.add(fillFromCursor(p_queryResult));

        p_queryResult.close();
        return list;
    }

    public static void saveLW(IDatabase db, PatientIDGMeetingDetails lw) {
        // Instance methods of BaseQuery perform the writes, so one is built around the given
        // database.
        BaseQuery bq = new BaseQuery(db);

        long newrowid = 0;
        switch (lw.getLWState()) {
        case NEW:
            HashMap<String, Object> iparams = new HashMap<String, Object>();

            iparams.put("@cimdid", lw.getcimdid());
            iparams.put("@cimid", lw.getcimid());
            iparams.put("@details", lw.getdetails());
            iparams.put("@epiid", lw.getepiid());
            iparams.put("@idgreason", lw.getidgreason());
            iparams.put("@idgrole", lw.getidgrole());
            iparams.put("@scheduledstartdate", lw.getscheduledstartdate());
            iparams.put("@signeddate", lw.getsigneddate());
            iparams.put("@startedby", lw.getstartedby());
            iparams.put("@starteddate", lw.getstarteddate());
            iparams.put("@statusid", lw.getstatusid());
            iparams.put("@transtype", lw.gettranstype());

            newrowid = bq.insertRow(InsertPatientIDGMeetingDetails, iparams);
            // The long row id returned by the insert is narrowed to int to fit the record's int
            // key.
            lw.setPIDGMD_ROWID((int) newrowid);

            break;
        // The map mirrors the insert parameters and adds the row id used by the WHERE clause.
        case CHANGED:
            HashMap<String, Object> uparams = new HashMap<String, Object>();
            uparams.put("@PIDGMD_ROWID", lw.getPIDGMD_ROWID());
            uparams.put("@cimdid", lw.getcimdid());

            uparams.put("@cimid", lw.getcimid());
            uparams.put("@details", lw.getdetails());
            uparams.put("@epiid", lw.getepiid());
            uparams.put("@idgreason", lw.getidgreason());
            uparams.put("@idgrole", lw.getidgrole());
            uparams.put("@scheduledstartdate", lw.getscheduledstartdate());
            uparams.put("@signeddate", lw.getsigneddate());
            uparams.put("@startedby", lw.getstartedby());
            uparams.put("@starteddate", lw.getstarteddate());
            uparams.put("@statusid", lw.getstatusid());
            uparams.put("@transtype", lw.gettranstype());

            bq.updateRow(UpdatePatientIDGMeetingDetails, uparams);
            break;
        case DELETED:
            bq.deleteRow(lw.getPIDGMD_ROWID(), "PatientIDGMeetingDetails");
            break;
        }
        // Reset to UNCHANGED after every branch, including DELETED and states that wrote nothing.
        lw.setLWState(PatientIDGMeetingDetails.LWStates.UNCHANGED);

    }

    public static void saveLWList(IDatabase db,
            List<PatientIDGMeetingDetails> lwList) {
        // Deleted records are removed after the loop because removing from lwList during the
        // for-each would throw ConcurrentModificationException.
        List<PatientIDGMeetingDetails> deletedRecords = new ArrayList<PatientIDGMeetingDetails>();
        for (PatientIDGMeetingDetails lw : lwList) {
            if (lw.getLWState() == PatientIDGMeetingDetails.LWStates.DELETED)
                deletedRecords.add(lw);
            saveLW(db, lw);
        }
        for (int i = 0; i < deletedRecords.size(); i++) {
            lwList.remove(deletedRecords.get(i));
        }

    }

    /**
     * Unlike the wound loaders, there is no -1 check and no ORDER BY, so every value is queried
     * and row order is whatever the database returns.
     */
    public List<PatientIDGMeetingDetails> loadByPatientIDGMeetingDetailsEpiid(
            int value) {
        String strQuery;
        IQuery query;

        strQuery = SelectPatientIDGMeetingDetails + " where epiid = @epiid";

        query = _db.createQuery(strQuery);

        query.addParameter("@epiid", value);

        return fillListFromCursor(_db.execQuery(query));

    }

    public List<PatientIDGMeetingDetails> loadByCIMDId(final int cimdid) {
        String strQuery;
        IQuery query;

        strQuery = SelectPatientIDGMeetingDetails + "WHERE cimdid = @cimdid";
        query = _db.createQuery(strQuery);
        query.addParameter("@cimdid", cimdid);

        return fillListFromCursor(_db.execQuery(query));
    }

    /**
     * Reads the first column of the single result and returns an empty string when no status has
     * that imsid. The result is closed on both paths.
     */
    public String getIDGStatusDescription(final int statusID) {
        String desc;
        IQuery query = _db
                .createQuery("SELECT description FROM IDGMeetingStatuses WHERE imsid = @statusID");
        query.addParameter("@statusID", statusID);
        IQueryResult queryResult = _db.execSingleResult(query);
        if (queryResult.hasRows())
            desc = queryResult.getStringAt(0);
        else
            desc = "";
        queryResult.close();
        return desc;
    }

}
