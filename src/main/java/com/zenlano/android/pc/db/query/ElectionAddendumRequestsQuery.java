/*
 * Reads and writes ElectionAddendumRequests rows as ElectionAddendumRequests objects. The static
 * loader joins each request to DeliveryMethods to pick up the method name, and fillListFromCursor
 * maps each row through fillFromCursor, leaving the objects UNCHANGED. saveLW chooses insert,
 * update or delete from the object's LW state, binds parameters built by getSchemaFieldsFromLW,
 * and resets the state afterward. The joined name is read-only here: it is never part of the
 * INSERT or UPDATE parameters.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.lw.ElectionAddendumRequests;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class ElectionAddendumRequestsQuery extends BaseQuery
{
    /**
     * An inner JOIN, so a request whose Dmid has no DeliveryMethods row with that ID is left out
     * of every load. Columns are qualified with EAR because both tables are in scope, and DM.name
     * arrives under the column name name.
     */
    private final static String SELECT_SQL_FRAGMENT =
          "SELECT EAR.ROWID, EAR.Ceobid, EAR.csvid, EAR.Dmid, EAR.DueDate, EAR.DueTzid, " +
          "EAR.ElectionAddendumRequestContactId, EAR.ElectionAddendumRequestContactPointCareId, " +
          "EAR.ElectionAddendumRequestsId, EAR.ElectionAddendumRequestsPointCareId, EAR.epiid, EAR.Notes, EAR.patientId, " +
          "EAR.SignedDate, EAR.SignedTzid, EAR.StartDate, EAR.StartTzid, EAR.TransType, EAR.VisitStatus, " +
          "EAR.ElectionAddendumRequestTypeId, EAR.StatusId, DM.name FROM ElectionAddendumRequests EAR JOIN DeliveryMethods DM ON DM.ID = EAR.DMID";

    /**
     * Sets all request columns from the object, keyed on ROWID; the delivery method name is not a
     * column of this table, so changing it on the object has no effect on save.
     */
    private final static String UPDATE_SQL_FRAGMENT = "UPDATE ElectionAddendumRequests " +
          "SET Ceobid=@Ceobid, csvid=@csvid, Dmid=@Dmid, DueDate=@DueDate, " +
          "DueTzid=@DueTzid, ElectionAddendumRequestContactId=@ElectionAddendumRequestContactId, " +
          "ElectionAddendumRequestContactPointCareId=@ElectionAddendumRequestContactPointCareId, ElectionAddendumRequestsId=@ElectionAddendumRequestsId, " +
          "ElectionAddendumRequestsPointCareId=@ElectionAddendumRequestsPointCareId, epiid=@epiid, Notes=@Notes, patientId=@patientId, " +
          "SignedDate=@SignedDate, SignedTzid=@SignedTzid, StartDate=@StartDate, StartTzid=@StartTzid, TransType=@TransType, " +
          "VisitStatus=@VisitStatus, ElectionAddendumRequestTypeId=@ElectionAddendumRequestTypeId, StatusId=@StatusId " +
          "WHERE ROWID=@ROWID";

    /**
     * The column list and the VALUES list must stay in the same order. ROWID comes from the object
     * and is then overwritten by insertRow's return value in saveLW.
     */
    private final static String INSERT_SQL_FRAGMENT = "INSERT INTO ElectionAddendumRequests" +
          " (ROWID, Ceobid, csvid, Dmid, DueDate, DueTzid, ElectionAddendumRequestContactId, ElectionAddendumRequestContactPointCareId, " +
          "ElectionAddendumRequestsId, ElectionAddendumRequestsPointCareId, epiid, Notes, patientId, SignedDate, " +
          "SignedTzid, StartDate, StartTzid, TransType, VisitStatus, ElectionAddendumRequestTypeId, StatusId) " +
          " VALUES" +
          " (@ROWID, @Ceobid, @csvid, @Dmid, @DueDate, @DueTzid, @ElectionAddendumRequestContactId, @ElectionAddendumRequestContactPointCareId, " +
          "@ElectionAddendumRequestsId, @ElectionAddendumRequestsPointCareId, @epiid, @Notes, @patientId, @SignedDate, " +
          "@SignedTzid, @StartDate, @StartTzid, @TransType, @VisitStatus, @ElectionAddendumRequestTypeId, @StatusId)";

    /**
     * Shared so the placeholder in the WHERE clause and the key passed to addParameter cannot
     * drift apart.
     */
    private static final String PARAM_EPIID = "@epiid";

    public ElectionAddendumRequestsQuery(IDatabase db)
    {
        super(db);
    }

    /**
     * Reads the cursor's current row by column name. The joined name is passed between VisitStatus
     * and ElectionAddendumRequestTypeId because the constructor takes it in that position. The
     * result is UNCHANGED, so saveLW skips it unless it is modified.
     */
    static public ElectionAddendumRequests fillFromCursor(IQueryResult qr)
    {
        final ElectionAddendumRequests requests =
            new ElectionAddendumRequests(
                qr.getLongAt("ROWID"),
                qr.getIntAt("Ceobid"),
                qr.getIntAt("csvid"),
                qr.getIntAt("Dmid"),
                qr.getDateTimeAt("DueDate"),
                qr.getStringAt("DueTzid"),
                qr.getIntAt("ElectionAddendumRequestContactId"),
                qr.getStringAt("ElectionAddendumRequestContactPointCareId"),
                qr.getIntAt("ElectionAddendumRequestsId"),
                qr.getStringAt("ElectionAddendumRequestsPointCareId"),
                qr.getIntAt("epiid"),
                qr.getStringAt("Notes"),
                qr.getIntAt("patientId"),
                qr.getDateTimeAt("SignedDate"),
                qr.getStringAt("SignedTzid"),
                qr.getDateTimeAt("StartDate"),
                qr.getStringAt("StartTzid"),
                qr.getCharAt("TransType"),
                qr.getCharAt("VisitStatus"),
                qr.getStringAt("name"),
                qr.getIntAt("ElectionAddendumRequestTypeId"),
                qr.getIntAt("StatusId")
                );
        requests.setLWState(LWBase.LWStates.UNCHANGED);
        return requests;
    }

    /**
     * Closes the result in finally even when a row fails to map; the list starts at getRowCount()
     * capacity and is empty, not null, when nothing matches.
     */
    protected static List<ElectionAddendumRequests> fillListFromCursor(IQueryResult qr)
    {
        try
        {
            List<ElectionAddendumRequests> l = new ArrayList<ElectionAddendumRequests>(qr.getRowCount());
            while(qr.moveNext())
                l.add(fillFromCursor(qr));
            return l;
        }
        finally
        {
            qr.close();
        }
    }

    static public List<ElectionAddendumRequests> loadByElectionAddendumRequest(IDatabase db, int epiid)
    {
        IQuery query = db.createQuery(SELECT_SQL_FRAGMENT + " WHERE epiid=" + PARAM_EPIID);
        query.addParameter(PARAM_EPIID, epiid);
        IQueryResult qr = db.execQuery(query);
        return fillListFromCursor(qr);
    }

    static public void saveLW(IDatabase db, ElectionAddendumRequests lw)
    {
        // NEW inserts and stores the returned ROWID, CHANGED updates by ROWID, DELETED removes by
        // ROWID from the named table, and other states write nothing.
        switch(lw.getLWState())
        {
            case NEW:
            {
                HashMap<String, Object> params = getSchemaFieldsFromLW(lw);
                lw.setROWID(insertRow(db, INSERT_SQL_FRAGMENT, params));
                break;
            }
            case CHANGED:
            {
                HashMap<String, Object> params = getSchemaFieldsFromLW(lw);
                params.put("@ROWID", lw.getROWID());
                updateRow(db, UPDATE_SQL_FRAGMENT, params);
                break;
            }
            case DELETED:
            {
                deleteRow(db, lw.getROWID(), "ElectionAddendumRequests");
                break;
            }
            default:
                break;
        }
        // Reset after every branch, so a second saveLW on the same object without further edits
        // does nothing.
        lw.setLWState(LWBase.LWStates.UNCHANGED);
    }

    /**
     * Every placeholder in INSERT_SQL_FRAGMENT and UPDATE_SQL_FRAGMENT has a key here; the
     * delivery method name has none because it is not a column of this table.
     */
    static private HashMap<String, Object> getSchemaFieldsFromLW(ElectionAddendumRequests lw)
    {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("@ROWID", lw.getROWID());
        params.put("@Ceobid", lw.getCeobid());
        params.put("@csvid", lw.getCsvid());
        params.put("@Dmid", lw.getDmid());
        params.put("@DueDate", lw.getDueDate());
        params.put("@DueTzid", lw.getDueTzid());
        params.put("@ElectionAddendumRequestContactId", lw.getElectionAddendumRequestContactId());
        params.put("@ElectionAddendumRequestContactPointCareId", lw.getElectionAddendumRequestContactPointCareId());
        params.put("@ElectionAddendumRequestsId", lw.getElectionAddendumRequestsId());
        params.put("@ElectionAddendumRequestsPointCareId", lw.getElectionAddendumRequestsPointCareId());
        params.put("@epiid", lw.getEpiid());
        params.put("@patientId", lw.getPatientId());
        params.put("@Notes", lw.getNotes());
        params.put("@SignedDate", lw.getSignedDate());
        params.put("@SignedTzid", lw.getSignedTzid());
        params.put("@StartDate", lw.getStartDate());
        params.put("@StartTzid", lw.getStartTzid());
        params.put("@TransType", lw.getTransType());
        params.put("@VisitStatus", lw.getVisitStatus());
        params.put("@ElectionAddendumRequestTypeId", lw.getElectionAddendumRequestTypeId());
        params.put("@StatusId", lw.getStatusId());
        return params;
    }

}
