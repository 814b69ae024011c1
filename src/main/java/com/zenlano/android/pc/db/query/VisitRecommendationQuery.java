/*
 * Maps rows of the VisitRecommendation table to VisitRecommendation objects and writes them back
 * according to their LWState, with lookup and deletion by csvid. Each object read from a cursor
 * also gets its VisitRecommendationVisits, loaded through VisitRecommendationVisitsQuery and keyed
 * by its VisitRecommendationId, so reading a row issues a further query. The insert, update and
 * select statements are private constants used only by the static save methods and the csvid
 * lookup.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.lw.VisitRecommendation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class VisitRecommendationQuery extends BaseQuery
{
    /* SELECT Statements */

    private static final String SELECT_VISIT_RECOMMENDATION = "SELECT ROWID" + ", csvid" + ", epiid" + ", GuidanceLanguage" + ", LegalDisclaimer" + ", PatientId" + ", RecommendationDisclaimer" + ", RequestId" +
                                                              ", Status" + ", StatusMessage" + ", TotalVisitCount" + ", TransType" + ", VisitRecommendationId" + ", VisitStatus"+
                                                              " FROM VisitRecommendation VR ";

    /* INSERT Statements */

    private static final String INSERT_VISIT_RECOMMENDATION =
        "INSERT INTO VisitRecommendation (" + "csvid, epiid, GuidanceLanguage, LegalDisclaimer, PatientId, RecommendationDisclaimer, RequestId, Status, StatusMessage, TotalVisitCount, " +
        "TransType, VisitRecommendationId, VisitStatus" + ") VALUES (" +
        "@csvid, @epiid, @GuidanceLanguage, @LegalDisclaimer, @PatientId, @RecommendationDisclaimer, @RequestId, @Status, @StatusMessage, @TotalVisitCount, @TransType, @VisitRecommendationId, @VisitStatus" + ")";

    /* UPDATE Statements */

    private static final String UPDATE_VISIT_RECOMMENDATION = "UPDATE VisitRecommendation SET " + "csvid=@csvid, epiid=@epiid, GuidanceLanguage=@GuidanceLanguage, LegalDisclaimer=@LegalDisclaimer, " +
                                                              "PatientId=@PatientId, RecommendationDisclaimer=@RecommendationDisclaimer, RequestId=@RequestId, Status=@Status, " +
                                                              "StatusMessage=@StatusMessage, TotalVisitCount=@TotalVisitCount, TransType=@TransType, VisitRecommendationId=@VisitRecommendationId, " +
                                                              "VisitStatus=@VisitStatus" + " WHERE ROWID=@ROWID";

    /**
     * Instance methods use _db from BaseQuery. The static methods take the database explicitly,
     * and fillFromCursor passes it on to VisitRecommendationVisitsQuery.
     */
    public VisitRecommendationQuery(final IDatabase db)
    {
        super(db);
    }

    /**
     * Reads the current cursor row without moving the cursor and marks the object UNCHANGED. It
     * then attaches the object's visits through a separate query on the same database, keyed by
     * the VisitRecommendationId just read.
     */
    public static VisitRecommendation fillFromCursor(final IDatabase db, final IQueryResult qr)
    {
            final VisitRecommendation lw =
                    new VisitRecommendation(qr.getLongAt("ROWID"), qr.getIntAt("csvid"), qr.getIntAt("epiid"), qr.getStringAt("GuidanceLanguage"), qr.getStringAt("LegalDisclaimer"), qr.getIntAt("PatientId"), qr.getStringAt("RecommendationDisclaimer"), qr.getStringAt("RequestId"), qr.getStringAt("Status"), qr.getStringAt("StatusMessage"), qr.getIntAt("TotalVisitCount"), qr.getCharAt("TransType"), qr.getStringAt("VisitRecommendationId"), qr.getCharAt("VisitStatus") );

            lw.setLWState(LWBase.LWStates.UNCHANGED);
            lw.setVisitRecommendationVisits(new VisitRecommendationVisitsQuery(db).loadByVisitRecommendationVisitsByVisitRecommendationId(lw.getVisitRecommendationId()));
            return lw;

    }

    /**
     * The finally block closes the cursor even when a nested visits load throws, so the caller
     * gets either a complete list or an exception.
     */
    protected static List<VisitRecommendation> fillListFromCursor(final IDatabase db, final IQueryResult qr)
    {
        try
        {
            List<VisitRecommendation> list = new ArrayList<VisitRecommendation>(qr.getRowCount());

            while (qr.moveNext()) 
                list.add(fillFromCursor(db, qr));

            return list;
        }
        finally
        {
            qr.close();
        }
    }

    private static Map<String, Object> getSchemaFieldsFromLW(final VisitRecommendation lw)
    {
        final Map<String, Object> fieldList = new HashMap<String, Object>();

        fieldList.put("@csvid", lw.getCsvid());
        fieldList.put("@epiid", lw.getEpiid());
        fieldList.put("@GuidanceLanguage", lw.getGuidanceLanguage());
        fieldList.put("@LegalDisclaimer", lw.getLegalDisclaimer());
        fieldList.put("@PatientId", lw.getPatientId());
        fieldList.put("@RecommendationDisclaimer", lw.getRecommendationDisclaimer());
        fieldList.put("@RequestId", lw.getRequestId());
        fieldList.put("@Status", lw.getStatus());
        fieldList.put("@StatusMessage", lw.getStatusMessage());
        fieldList.put("@TotalVisitCount", lw.getTotalVisitsCount());
        fieldList.put("@TransType", lw.getTransType());
        fieldList.put("@VisitRecommendationId", lw.getVisitRecommendationId());
        fieldList.put("@VisitStatus", lw.getVisitStatus());

        return fieldList;
    }

    public static void saveLW(final IDatabase db, final VisitRecommendation lw)
    {
        // Insert, Update or Delete if lwstate indicates it.
        switch (lw.getLWState())
        {
            case NEW:
                // The row id that insertRow returns is stored on the object so that later CHANGED
                // or DELETED saves can address the row.
                lw.setROWID(insertRow(db, INSERT_VISIT_RECOMMENDATION, getSchemaFieldsFromLW(lw)));
                break;
            case CHANGED:
                final Map<String, Object> fieldList = getSchemaFieldsFromLW(lw);
                fieldList.put("@ROWID", lw.getROWID());
                updateRow(db, UPDATE_VISIT_RECOMMENDATION, fieldList);
                break;
            case DELETED:
                // saveLW writes only the VisitRecommendation row; the attached visits list is not
                // persisted by any branch.
                deleteRow(db, lw.getROWID(),"VisitRecommendation");
                break;
        }

        // Set the LWState back to UNCHANGED.
        lw.setLWState(LWBase.LWStates.UNCHANGED);
    }

    /**
     * Deleted objects are noted before saveLW resets their state to UNCHANGED. They are removed
     * from the caller's list after the loop, so the list is not changed while it is being
     * iterated.
     */
    public static void saveLWList(final IDatabase db, final List<VisitRecommendation> lwlist)
    {
        final List<VisitRecommendation> deleteList = new ArrayList<VisitRecommendation>();

        for (VisitRecommendation lw : lwlist)
        {
            if (lw.getLWState() == LWBase.LWStates.DELETED)
                deleteList.add(lw);
            saveLW(db, lw);
        }

        for (VisitRecommendation lw : deleteList)
            lwlist.remove(lw);
    }

    /**
     * Returns the row that execSingleResult yields for the csvid, or null when there are no rows.
     * The finally block closes the result on both paths, including after fillFromCursor has run
     * its nested visits query.
     */
    public VisitRecommendation loadByVisitRecommendationCsvid(final int csvid)
    {
        final String sql = SELECT_VISIT_RECOMMENDATION + " WHERE csvid=@csvid";
        final IQuery query = _db.createQuery(sql);
        query.addParameter("@csvid", csvid);
        final IQueryResult qr = _db.execSingleResult(query);
        try
        {
            if (qr.hasRows())
            {
                return fillFromCursor(_db, qr);
            }
        }
        finally 
        {
            if (qr != null)
            {
                qr.close();
            }
        }
        return null;
    }

    /**
     * Deletes every recommendation row for the csvid in one statement, without loading any objects
     * first.
     */
    public void deleteByCsvId(final int csvid)
    {
        final String sql = "DELETE FROM VisitRecommendation WHERE csvid=@csvid";
        final IQuery query = _db.createQuery(sql);
        query.addParameter("@csvid", csvid);
        _db.execNonQuery(query);
    }
}
