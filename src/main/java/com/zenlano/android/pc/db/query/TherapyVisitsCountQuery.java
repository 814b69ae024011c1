/*
 * Loads the per-episode therapy visit counters from TherapyVisitsCount.
 * loadByTherapyVisitsCountEpiid binds the episode id, runs the query on the instance _db, and
 * turns every returned row into a TherapyVisitsCount through fillFromCursor.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.lw.TherapyVisitsCount;

import java.util.ArrayList;
import java.util.List;

public final class TherapyVisitsCountQuery extends BaseQuery
{
    /**
     * The aliases are the names fillFromCursor reads back, so a column renamed here must be
     * renamed there too.
     */
    public static final String SelectTherapyVisitsCount = "SELECT ROWID AS ROWID,discipline AS discipline,epiid AS epiid,lastassessmentdate AS lastassessmentdate,latevisitscount AS latevisitscount,orderedcount AS orderedcount,scheduledcount AS scheduledcount,verifiedcount AS verifiedcount FROM TherapyVisitsCount as TVC ";

    public TherapyVisitsCountQuery(final IDatabase db)
    {
        super(db);
    }

    public static TherapyVisitsCount fillFromCursor(final IQueryResult results)
    {
        // lastassessmentdate is read as a date-time and every count as an int. The object is then
        // marked UNCHANGED.
        final TherapyVisitsCount obj = new TherapyVisitsCount(
            results.getIntAt("ROWID"),
            results.getStringAt("discipline"),
            results.getIntAt("epiid"),
            results.getDateTimeAt("lastassessmentdate"),
            results.getIntAt("latevisitscount"),
            results.getIntAt("orderedcount"),
            results.getIntAt("scheduledcount"),
            results.getIntAt("verifiedcount"));
        obj.setLWState(LWBase.LWStates.UNCHANGED);
        return obj;
    }

    public static List<TherapyVisitsCount> fillListFromCursor(final IQueryResult results)
    {
        // Consumes and closes the cursor, and returns an empty list when there are no rows.
        final List<TherapyVisitsCount> retData = new ArrayList<TherapyVisitsCount>(results.getRowCount());
        while (results.moveNext())
        {
            retData.add(fillFromCursor(results));
        }
        results.close();
        return retData;
    }

    /**
     * Returns every row for the episode, not just the first, and an empty list when the episode
     * has none.
     */
    public List<TherapyVisitsCount> loadByTherapyVisitsCountEpiid(final int epiid)
    {
        final IQuery query = _db.createQuery(SelectTherapyVisitsCount + " where " + "epiid" + " = @epiid");
        query.addParameter("@epiid",epiid);
        final IQueryResult results = _db.execQuery(query);
        return fillListFromCursor(results);
    }
}
