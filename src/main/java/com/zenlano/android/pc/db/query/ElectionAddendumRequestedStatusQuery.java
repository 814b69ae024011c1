/*
 * Maps ElectionAddendumRequestedStatus table rows to and from ElectionAddendumRequestedStatus
 * objects. Loading runs the shared SELECT with an epiid filter, and fillListFromCursor turns each
 * row into an object through fillFromCursor, marking it UNCHANGED. Saving goes the other way:
 * saveLW reads the object's LW state to pick an insert, update or delete, builds named parameters
 * from the object's getters, and then resets the state to UNCHANGED. The @-prefixed names in the
 * SQL fragments must match the keys put by getSchemaFieldsFromLW, because the parameters are bound
 * by name.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.lw.ElectionAddendumRequestedStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class ElectionAddendumRequestedStatusQuery extends BaseQuery
{
    /**
     * Ends with the alias and a trailing space so a WHERE clause can be appended directly; every
     * column read in fillFromCursor must appear here, since rows are read by column name.
     */
    private final static String SELECT_SQL_FRAGMENT =
          "SELECT ROWID, ceobId, csvid, DateDeclined, DateDeclinedTimeZoneId, DateRequested," +
          " DateRequestedTimeZoneId, ElectionAddendumRequestedStatusId, ElectionAddendumRequestedStatusPointCareId, epiid, patientId, TransType," +
          " VisitStatus FROM ElectionAddendumRequestedStatus EARS ";

    private final static String UPDATE_SQL_FRAGMENT = "UPDATE ElectionAddendumRequestedStatus " +
          "SET ceobId=@ceobId, csvid=@csvid, DateDeclined=@DateDeclined," +
          " DateDeclinedTimeZoneId=@DateDeclinedTimeZoneId, DateRequested=@DateRequested, DateRequestedTimeZoneId=@DateRequestedTimeZoneId," +
          " ElectionAddendumRequestedStatusId=@ElectionAddendumRequestedStatusId, ElectionAddendumRequestedStatusPointCareId=@ElectionAddendumRequestedStatusPointCareId, epiid=@epiid, patientId=@patientId, TransType=@TransType," +
          " VisitStatus=@VisitStatus WHERE ROWID=@ROWID";

    /**
     * ROWID is taken from whatever the object holds; saveLW then replaces the object's ROWID with
     * the value insertRow returns.
     */
    private final static String INSERT_SQL_FRAGMENT = "INSERT INTO ElectionAddendumRequestedStatus" +
          " (ROWID, ceobId, csvid, DateDeclined, DateDeclinedTimeZoneId, DateRequested, DateRequestedTimeZoneId," +
          " ElectionAddendumRequestedStatusId, ElectionAddendumRequestedStatusPointCareId, epiid, patientId, TransType, VisitStatus) VALUES" +
          " (@ROWID, @ceobId, @csvid, @DateDeclined, @DateDeclinedTimeZoneId, @DateRequested, @DateRequestedTimeZoneId," +
          " @ElectionAddendumRequestedStatusId, @ElectionAddendumRequestedStatusPointCareId, @epiid, @patientId, @TransType, @VisitStatus)";

    public ElectionAddendumRequestedStatusQuery(IDatabase db)
    {
        super(db);
    }

    /**
     * Builds one object from the cursor's current row, so the caller must already have positioned
     * the cursor. The constructor takes values by position, so the argument order here must follow
     * its parameter list rather than the SELECT column order. Marking the object UNCHANGED means a
     * later saveLW on an unmodified object writes nothing.
     */
    static public ElectionAddendumRequestedStatus fillFromCursor(IQueryResult qr)
    {
        final ElectionAddendumRequestedStatus status =
            new ElectionAddendumRequestedStatus(
                qr.getLongAt("ROWID"),
                qr.getIntAt("ceobId"),
                qr.getIntAt("csvid"),
                qr.getDateTimeAt("DateDeclined"),
                qr.getStringAt("DateDeclinedTimeZoneId"),
                qr.getDateTimeAt("DateRequested"),
                qr.getStringAt("DateRequestedTimeZoneId"),
                qr.getIntAt("ElectionAddendumRequestedStatusId"),
                qr.getStringAt("ElectionAddendumRequestedStatusPointCareId"),
                qr.getIntAt("epiid"),
                qr.getIntAt("patientId"),
                qr.getCharAt("TransType"),
                qr.getCharAt("VisitStatus")
                );
        status.setLWState(LWBase.LWStates.UNCHANGED);
        return status;
    }

    /**
     * Pre-sizes the list with the row count and closes the result in finally, so the cursor is
     * released even if mapping a row throws; an empty result yields an empty list, not null.
     */
    protected static List<ElectionAddendumRequestedStatus> fillListFromCursor(IQueryResult qr)
    {
        try
        {
            List<ElectionAddendumRequestedStatus> l = new ArrayList<ElectionAddendumRequestedStatus>(qr.getRowCount());
            while(qr.moveNext())
                l.add(fillFromCursor(qr));
            return l;
        }
        finally
        {
            qr.close();
        }
    }

    /**
     * Despite its name, this filters on the epiid column and returns every matching row, or an
     * empty list when none match.
     */
    public List<ElectionAddendumRequestedStatus> loadByElectionAddendumRequestedStatus(int epiid)
    {
        IQuery query = _db.createQuery(SELECT_SQL_FRAGMENT + " WHERE epiid=@epiid");
        query.addParameter("@epiid", epiid);
        IQueryResult qr = _db.execQuery(query);
        return fillListFromCursor(qr);
    }

    static public void saveLW(IDatabase db, ElectionAddendumRequestedStatus lw)
    {
        // Dispatches on the object's state; any other state, such as UNCHANGED, falls to default
        // and touches no table.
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
                // Deletes by ROWID alone, so the object must carry the row id it was loaded or
                // inserted with.
                deleteRow(db, lw.getROWID(), "ElectionAddendumRequestedStatus");
                break;
            }
            default:
                break;
        }
        // Runs after every branch, delete included, so saving the same object twice performs the
        // write only once.
        lw.setLWState(LWBase.LWStates.UNCHANGED);
    }

    static private HashMap<String, Object> getSchemaFieldsFromLW(ElectionAddendumRequestedStatus lw)
    {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("@ROWID", lw.getROWID());
        params.put("@ceobId", lw.getCeobId());
        params.put("@csvid", lw.getCsvid());
        params.put("@DateDeclined", lw.getDateDeclined());
        params.put("@DateDeclinedTimeZoneId", lw.getDateDeclinedTimeZoneId());
        params.put("@DateRequested", lw.getDateRequested());
        params.put("@DateRequestedTimeZoneId", lw.getDateRequestedTimeZoneId());
        params.put("@ElectionAddendumRequestedStatusId", lw.getElectionAddendumRequestedStatusId());
        params.put("@ElectionAddendumRequestedStatusPointCareId", lw.getElectionAddendumRequestedStatusPointCareId());
        params.put("@epiid", lw.getEpiid());
        params.put("@patientId", lw.getPatientId());
        params.put("@TransType", lw.getTransType());
        params.put("@VisitStatus", lw.getVisitStatus());
        return params;
    }

}
