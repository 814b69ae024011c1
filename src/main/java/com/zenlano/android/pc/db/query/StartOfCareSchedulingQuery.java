/*
 * Loads the start-of-care scheduling rows of one episode, each joined with readable values in
 * place of stored ids. The discipline code, schedule type description and scheduling acuity
 * description are read through joins. fillFromCursor maps one joined row into a
 * StartOfCareScheduling marked as unchanged. fillListFromCursor walks the cursor, collects the
 * objects and closes the cursor.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.lw.StartOfCareScheduling;

import java.util.ArrayList;
import java.util.List;

final public class StartOfCareSchedulingQuery extends BaseQuery {
    /**
     * The inner joins drop any scheduling row whose DSCID or SOCScheduleType has no match in its
     * table. The left join keeps rows with no matching acuity, and for those SchedulingAcuity
     * reads as null. The string has no trailing space, so any clause appended to it must begin
     * with one.
     */
    private static final String SelectStartOfCareSchedulingJoin = "SELECT "
            + "SOCS.ROWID AS ROWID, "
            + "SOCS.epiid AS epiid, "
            + "D.dsc_code AS DSCCode, "
            + "SOCST.Description AS SOCSType, "
            + "SOCS.SOCVisitDate AS SOCSVisitDate, "
            + "SOCS.VisitDate AS VisitDate, "
            + "SA.Description AS SchedulingAcuity "
            + "FROM StartOfCareScheduling as SOCS "
            + "INNER JOIN Disciplines as D on SOCS.DSCID=D.dsc_id "
            + "INNER JOIN StartOfCareSchedulingTypes as SOCST on SOCS.SOCScheduleType=SOCST.id "
            + "LEFT JOIN SchedulingAcuity as SA on SOCS.SAID=SA.id";

    public StartOfCareSchedulingQuery(IDatabase db) {
        super(db);
    }

    static public StartOfCareScheduling fillFromCursor(IQueryResult cursor) {

        StartOfCareScheduling lw = new StartOfCareScheduling(
                cursor.getIntAt("ROWID")
                , cursor.getIntAt("epiid")
                , cursor.getStringAt("DSCCode")
                , cursor.getStringAt("SOCSType")
                , cursor.getDateTimeAt("SOCSVisitDate")
                , cursor.getDateTimeAt("VisitDate")
                , cursor.getStringAt("SchedulingAcuity"));

        lw.setLWState(LWBase.LWStates.UNCHANGED);
        return lw;
    }

    static public List<StartOfCareScheduling> fillListFromCursor(IQueryResult cursor) {
        List<StartOfCareScheduling> list = new ArrayList<StartOfCareScheduling>(cursor.getRowCount());
        while (cursor.moveNext()) {
            list.add(fillFromCursor(cursor));
        }
        cursor.close();
        return list;
    }

    public List<StartOfCareScheduling> loadByStartOfCareSchedulingEpiid(int epiid) {
        IQuery query = _db.createQuery(SelectStartOfCareSchedulingJoin
                + " where epiid = @epiid ORDER BY SOCScheduleType, SOCVisitDate");
        query.addParameter("@epiid", epiid);

        IQueryResult cursor = _db.execQuery(query);
        return fillListFromCursor(cursor);
    }
}
