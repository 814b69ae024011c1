/*
 * Loads rows from the TreatmentCodes table and answers questions about them: the active codes, a
 * single code by tc_id, how many given codes belong to a discipline, and which add-on values are
 * in use. Loaders that return objects go through fillFromCursor, which reads by column alias and
 * marks each object UNCHANGED. The static methods take the database as an argument, and every
 * loader shown closes its cursor before returning.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.lw.TreatmentCodes;

import java.util.ArrayList;
import java.util.List;

public final class TreatmentCodesQuery extends BaseQuery
{
    /**
     * The aliases must match what fillFromCursor reads. The trailing space lets callers append a
     * WHERE clause.
     */
    public static final String SelectTreatmentCodes = "SELECT ROWID AS ROWID,active AS active,AddOn AS AddOn,GoalText AS GoalText,OrderText AS OrderText,tc_id AS tc_id,TcCode AS TcCode, WoundRelated AS WoundRelated FROM TreatmentCodes as TC ";

    public TreatmentCodesQuery(final IDatabase db)
    {
        super(db);
    }

    public static TreatmentCodes fillFromCursor(final IQueryResult results)
    {
        // Columns are passed to the constructor by position, so the order here must follow the
        // constructor's parameters.
        final TreatmentCodes obj = new TreatmentCodes(
            results.getIntAt("ROWID"),
            results.getCharAt("active"),
            results.getStringAt("AddOn"),
            results.getStringAt("GoalText"),
            results.getStringAt("OrderText"),
            results.getIntAt("tc_id"),
            results.getStringAt("TcCode"),
            results.getCharAt("WoundRelated"));
        obj.setLWState(LWBase.LWStates.UNCHANGED);
        return obj;
    }

    public static List<TreatmentCodes> fillListFromCursor(final IQueryResult results)
    {
        // Consumes and closes the cursor, and returns an empty list when there are no rows.
        final List<TreatmentCodes> retData = new ArrayList<TreatmentCodes>(results.getRowCount());
        while (results.moveNext())
        {
            retData.add(fillFromCursor(results));
        }
        results.close();
        return retData;
    }

    /**
     * Filters on active = 'Y' and has no ORDER BY, so the order of the returned list depends on
     * the database.
     */
    public static List<TreatmentCodes> loadAllActive(final IDatabase db)
    {
        final IQueryResult results = db.execQuery(db.createQuery(SelectTreatmentCodes+
                                                                 " WHERE (active = 'Y')"));
        return fillListFromCursor(results);
    }

    /**
     * Uses execSingleResult with hasRows and returns null when no code has that tc_id.
     */
    public static TreatmentCodes loadByTCID(final IDatabase db, final int tcid)
    {
        final IQuery query = db.createQuery(SelectTreatmentCodes + " WHERE (tc_id = @tcid)");
        query.addParameter("@tcid",tcid);
        final IQueryResult results = db.execSingleResult(query);
        TreatmentCodes retData = null;
        if (results.hasRows())
        {
            retData = fillFromCursor(results);
        }
        results.close();
        return retData;
    }

    /**
     * The join on dscid = dsc_id keeps only the codes whose discipline has the given dsc_code. The
     * result is the number of listed ids that match. For example, tcids [3, 7, 9] with two of them
     * in that discipline gives 2. A null scalar is returned as 0.
     */
    public static Integer treatmentCodesBelongToDispline(final IDatabase db, ArrayList<Integer> tcids, final String dscCode)
    {
        final IQuery query = db.createQuery("SELECT Count(*) FROM TreatmentCodes as TC JOIN Disciplines as D on dscid=dsc_id " +
                                            "WHERE dsc_code=@dsccode AND TC_ID IN (@tcidlist)");
        query.addParameter("@tcidlist", tcids);
        query.addParameter("@dsccode", dscCode);
        Integer retData = db.execIntScalar(query);

        return retData == null ? 0 : retData;
    }

    /**
     * Return all active add-on disciplines
     */
    public static List<String> getActiveAddOnDisciplines(final IDatabase db)
    {
        // DISTINCT returns each add-on value once, and the NOT NULL filter keeps nulls out of the
        // list. With no ORDER BY, the order of the values is not fixed.
        final IQueryResult result = db.execQuery(db.createQuery("SELECT DISTINCT AddOn FROM TreatmentCodes WHERE (active = 'Y') AND AddOn IS NOT NULL"));
        final List<String> retData = new ArrayList<String>(result.getRowCount());

        while (result.moveNext())
        {
            retData.add(result.getStringAt("AddOn"));
        }

        result.close();
        return retData;
    }
}
