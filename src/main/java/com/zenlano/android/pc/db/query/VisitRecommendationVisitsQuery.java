/*
 * Reads and writes VisitRecommendationVisits rows for lightweight VisitRecommendationVisits
 * objects. Loads select rows by recommendation id and map each row through fillFromCursor, which
 * marks the object UNCHANGED. saveLW acts on the object's LW state: it inserts, updates by ROWID
 * or deletes by ROWID, then resets the state to UNCHANGED. saveLWList saves a whole list and then
 * drops the deleted objects from it, so callers must pass a list that supports removal.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.lw.VisitRecommendationVisits;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Contains SQLite queries for VisitRecommendationVisits table
 */
public final class VisitRecommendationVisitsQuery extends BaseQuery
{
    /**
     * ROWID is selected along with the columns because fillFromCursor reads it by name and saveLW
     * later uses it as the key for updates and deletes; the trailing space lets a WHERE clause be
     * appended directly.
     */
    private final static String SELECT_VISIT_RECOMMENDATION_VISITS = "SELECT ROWID, csvid, DisciplineTypeDescription, epiid, " +
                                  "NumberOfVisits, PatientId, TransType, VisitRecommendationId, VisitRecommendationVisitsId, " +
                                  "VisitStatus " +
                                  "FROM VisitRecommendationVisits VRV ";

    /**
     * Parameter names match the keys built by getSchemaFieldsFromLW; ROWID is left out, and the
     * value insertRow returns is stored back on the object as its ROWID.
     */
    private final static String INSERT_VISIT_RECOMMENDATION_VISITS = "INSERT INTO VisitRecommendationVisits " +
                                    "(csvid, DisciplineTypeDescription, epiid, NumberOfVisits, PatientId, TransType, " +
                                    "VisitRecommendationId, VisitRecommendationVisitsId, VisitStatus) VALUES " +
                                    "(@csvid, @DisciplineTypeDescription, @epiid, @NumberOfVisits, @PatientId, @TransType, " +
                                    "@VisitRecommendationId, @VisitRecommendationVisitsId, @VisitStatus)";

    private final static String UPDATE_VISIT_RECOMMENDATION_VISITS = "UPDATE VisitRecommendationVisits SET " +
                                    "csvid=@csvid, DisciplineTypeDescription=@DisciplineTypeDescription, " +
                                    "epiid=@epiid, NumberOfVisits=@NumberOfVisits, PatientId=@PatientId, " +
                                    "TransType=@TransType, VisitRecommendationId=@VisitRecommendationId, " +
                                    "VisitRecommendationVisitsId=@VisitRecommendationVisitsId, VisitStatus=@VisitStatus " +
                                    "WHERE ROWID=@ROWID";

    public VisitRecommendationVisitsQuery(IDatabase db)
    {
        super(db);
    }

    /**
     *  Select all from the DB by VisitRecommendationId.
     */
    public List<VisitRecommendationVisits> loadByVisitRecommendationVisitsByVisitRecommendationId(String visitRecommendationId)
    {
        // The extra space keeps the appended WHERE clause apart from the select, and the id is
        // bound as a parameter rather than concatenated into the SQL.
        IQuery query = _db.createQuery(SELECT_VISIT_RECOMMENDATION_VISITS + " " +
                                       "WHERE VisitRecommendationId=@visitRecommendationId");
        query.addParameter("@visitRecommendationId", visitRecommendationId);

        // fillListFromCursor closes the result, so no cursor stays open here; an id that matches
        // no rows gives an empty list.
        return fillListFromCursor(_db.execQuery(query));
    }

    /**
     *  Delete record from the DB by CSVID.
     */
    public void deleteByCsvId(int csvid)
    {
        // Deletes every row with the given csvid in one statement; in-memory objects are not
        // touched and keep whatever LW state they had.
        IQuery query = _db.createQuery("DELETE FROM VisitRecommendationVisits WHERE csvid=@csvid");
        query.addParameter("@csvid", csvid);
        _db.execNonQuery(query);
    }


    // ===============================STATICS=======================================
    /**
     * Fills a VisitRecommendationVisits object from the current record of this cursor
     */
    public static VisitRecommendationVisits fillFromCursor(IQueryResult qr)
    {
        // Arguments must follow the VisitRecommendationVisits constructor order; TransType and
        // VisitStatus are read as single chars, and ROWID as a long.
        VisitRecommendationVisits datum = new VisitRecommendationVisits(qr.getLongAt("ROWID"),
                qr.getIntAt("csvid"),
                qr.getStringAt("DisciplineTypeDescription"),
                qr.getIntAt("epiid"),
                qr.getIntAt("NumberOfVisits"),
                qr.getIntAt("PatientId"),
                qr.getCharAt("TransType"),
                qr.getStringAt("VisitRecommendationId"),
                qr.getStringAt("VisitRecommendationVisitsId"),
                qr.getCharAt("VisitStatus"));
        // A freshly loaded object is UNCHANGED, so a later saveLW issues no SQL for it unless its
        // state is changed first.
        datum.setLWState(LWBase.LWStates.UNCHANGED);
        return datum;    
    }


    protected static List<VisitRecommendationVisits> fillListFromCursor(IQueryResult qr)
    {
        List<VisitRecommendationVisits> list = null;
        try
        {
            // The list is presized to the row count, and the loop then adds one object per row in
            // cursor order.
            list = new ArrayList<VisitRecommendationVisits>(qr.getRowCount());
            while (qr.moveNext())
            {
                list.add(fillFromCursor(qr));
            }
        }
        finally
        {
            // Closing in finally releases the cursor even when mapping a row throws; in that case
            // the exception propagates and no list is returned.
            qr.close();
        }
        return list;
    }


    /**
     * Saves each object in list order through saveLW. saveLW resets every state to UNCHANGED, so
     * DELETED objects are recorded before the save, when they can still be told apart.
     */
    public static void saveLWList(IDatabase db, List<VisitRecommendationVisits> listVisitRecommendationVisits)
    {
        List<VisitRecommendationVisits> deletedRecommendationVisits = new ArrayList<VisitRecommendationVisits>();

        for (VisitRecommendationVisits visitRecommendationVisit : listVisitRecommendationVisits)
        {
            if (visitRecommendationVisit.getLWState() == LWBase.LWStates.DELETED)
            {
                deletedRecommendationVisits.add(visitRecommendationVisit);
            }

            VisitRecommendationVisitsQuery.saveLW(db, visitRecommendationVisit);
        }

        // Remove the deleted objects from the list,
        // so the caller doesn't get into an inconsistent state.
        for (VisitRecommendationVisits deletedRecommendationVisit : deletedRecommendationVisits)
        {
            // remove(Object) drops the first element equal to each deleted object.
            listVisitRecommendationVisits.remove(deletedRecommendationVisit);
        }
    }


    private static Map<String, Object> getSchemaFieldsFromLW(VisitRecommendationVisits lw)
    {
        Map<String, Object> params = new HashMap<String, Object>();

        params.put("@csvid", lw.getCsvid());
        params.put("@DisciplineTypeDescription", lw.getDisciplineTypeDescription());
        params.put("@epiid", lw.getEpiid());
        params.put("@NumberOfVisits", lw.getNumberOfVisits());
        params.put("@PatientId", lw.getPatientId());
        params.put("@TransType", lw.getTransType());
        params.put("@VisitRecommendationId", lw.getVisitRecommendationId());
        params.put("@VisitRecommendationVisitsId", lw.getVisitRecommendationVisitsId());
        params.put("@VisitStatus", lw.getVisitStatus());

        return params;
    }


    /**
     * Saves or updates the given lightweight object
     */
    public static void saveLW(IDatabase db, VisitRecommendationVisits lw)
    {
        // For example, a NEW object is inserted and gets its ROWID; saving it again right after
        // does nothing, because its state is then UNCHANGED.
        switch (lw.getLWState())
        {
            case NEW:
                lw.setROWID(insertRow(db, INSERT_VISIT_RECOMMENDATION_VISITS, getSchemaFieldsFromLW(lw)));
                break;
            case CHANGED:
                Map<String, Object> params = getSchemaFieldsFromLW(lw);
                // @ROWID is added only for updates, since the insert statement has no such
                // parameter.
                params.put("@ROWID", lw.getROWID());
                updateRow(db, UPDATE_VISIT_RECOMMENDATION_VISITS, params);
                break;
            case DELETED:
                // The delete goes by ROWID, so the object must come from a load or an earlier
                // insert.
                deleteRow(db, lw.getROWID(), "VisitRecommendationVisits");
                break;
            //Nothing to do for UNCHANGED
            default:
                break;
        }
        // Runs for every state, DELETED included, so once saved a deleted object no longer reports
        // DELETED.
        lw.setLWState(LWBase.LWStates.UNCHANGED);
    }
}
