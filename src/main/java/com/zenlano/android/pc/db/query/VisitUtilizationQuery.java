/*
 * Reads VisitUtilization rows, which hold visit counts keyed by clinical group and functional
 * score. Each load builds on one shared select, maps rows through fillListFromCursor or
 * fillFromCursor and closes the cursor in a finally block, and every loaded object is marked
 * UNCHANGED. The list loaders are static and take the database directly. The single-record lookup
 * uses the database the instance was built with. Nothing here inserts, updates or deletes rows.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.lw.VisitUtilization;

import java.util.ArrayList;
import java.util.List;

/**
 * A collection of queries for the VisitUtilization table
 */
public final class VisitUtilizationQuery extends BaseQuery
{


    /**
     * Each column is aliased to its own name for fillFromCursor; the trailing space lets callers
     * append a WHERE clause directly.
     */
    private final static String SELECT_VISIT_UTILIZATION =
        "SELECT ROWID AS ROWID," +
        "Active AS Active," +
        "ClinicalGroup AS ClinicalGroup," +
        "Description AS Description," +
        "FunctionalScore AS FunctionalScore," +
        "Id AS Id," +
        "InsertDate AS InsertDate," +
        "LastUpdate AS LastUpdate," +
        "SNAdditionalVisits AS SNAdditionalVisits," +
        "SNVisitsForPeriod1 AS SNVisitsForPeriod1," +
        "SNVisitsForPeriod2orLater AS SNVisitsForPeriod2orLater," +
        "TherapyAdditionalVisits AS TherapyAdditionalVisits," +
        "TherapyVisitsForPeriod1 AS TherapyVisitsForPeriod1," +
        "TherapyVisitsForPeriod2orLater AS TherapyVisitsForPeriod2orLater " +
        "FROM VisitUtilization VU ";



    /**
     * Create and bind the query to the database
     */
    public VisitUtilizationQuery(IDatabase db)
    {
        super(db);
    }


    /**
     * Load all visit utilization items from the database
     */
    public static List<VisitUtilization> loadAll(IDatabase db)
    {
        // There is no filter, so inactive rows are included too; an empty table gives an empty
        // list.
        IQuery query = db.createQuery(SELECT_VISIT_UTILIZATION);
        return fillListFromCursor(db.execQuery(query));
    }


    /**
     * Load all *ACTIVE* visit utilization items from the database
     */
    public static List<VisitUtilization> loadAllActive(IDatabase db)
    {
        // Returns only rows whose active column is exactly 'Y'; any other value, null included,
        // fails the comparison and is left out.
        IQuery query = db.createQuery(SELECT_VISIT_UTILIZATION + " WHERE (active = 'Y') ");

        return fillListFromCursor(db.execQuery(query));
    }


    /**
     * Loads the active visit utilization record by the clinical scoring and the
     * functional scoring.
     *
     * The combination should result in only 1 record.
     */
    public VisitUtilization loadByClinicalAndFunctional(final String clinicalGroupCode, final String functionalScoreCode)
    {

        // Stays null when no active row matches the pair, so callers must handle a null result.
        VisitUtilization utilization = null;
        IQueryResult result = null;
        try
        {
            // Both codes are bound as parameters, and the active filter is the same as in
            // loadAllActive.
            IQuery query = _db.createQuery(SELECT_VISIT_UTILIZATION +
                                           " WHERE " +
                                           "ClinicalGroup = @clinicalGroup " +
                                           "AND " +
                                           "FunctionalScore = @functionalScore " +
                                           "AND " +
                                           "active = 'Y' ");
            query.addParameter("@clinicalGroup", clinicalGroupCode);
            query.addParameter("@functionalScore", functionalScoreCode);

            result = _db.execSingleResult(query);

            // fillFromCursor runs only when a row exists, and it reads the current row without a
            // moveNext call here.
            if (result.hasRows())
                utilization = fillFromCursor(result);
        }
        finally
        {
            // result is still null if createQuery or execSingleResult throws, so this check keeps
            // finally from throwing a second exception.
            if (result != null)
                result.close();
        }

        return utilization;

    }


    // ====================== STATICS =======================

    /**
     * Fills a VisitUtilization from the current record of the cursor
     */
    public static VisitUtilization fillFromCursor(IQueryResult qr)
    {
        // Visit counts are read as ints and the two timestamps as date-times; arguments must
        // follow the VisitUtilization constructor order.
        VisitUtilization utilization = new VisitUtilization(
            qr.getLongAt("ROWID"),
            qr.getCharAt("Active"),
            qr.getStringAt("ClinicalGroup"),
            qr.getStringAt("Description"),
            qr.getStringAt("FunctionalScore"),
            qr.getIntAt("Id"),
            qr.getDateTimeAt("InsertDate"),
            qr.getDateTimeAt("LastUpdate"),
            qr.getIntAt("SNAdditionalVisits"),
            qr.getIntAt("SNVisitsForPeriod1"),
            qr.getIntAt("SNVisitsForPeriod2orLater"),
            qr.getIntAt("TherapyAdditionalVisits"),
            qr.getIntAt("TherapyVisitsForPeriod1"),
            qr.getIntAt("TherapyVisitsForPeriod2orLater"));
        // Marked UNCHANGED because the object matches its database row as loaded.
        utilization.setLWState(LWBase.LWStates.UNCHANGED);
        return utilization;
    }


    /**
     * Fills a list from a cursor
     */
    protected static List<VisitUtilization> fillListFromCursor(IQueryResult qr)
    {

        List<VisitUtilization> list = null;
        try
        {
            // Presized to the row count; rows are added in cursor order.
            list = new ArrayList<VisitUtilization>(qr.getRowCount());
            while (qr.moveNext())
                list.add(fillFromCursor(qr));
        }
        finally
        {
            // Closes the cursor even if a row fails to map, in which case the exception
            // propagates.
            qr.close();
        }
        return list;
    }


}
