/*
 * Maps TherapyCategories rows to objects and looks up a single category's description by id.
 * fillListFromCursor drives fillFromCursor row by row, then closes the cursor.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.lw.TherapyCategories;

import java.util.ArrayList;
import java.util.List;

public final class TherapyCategoriesQuery extends BaseQuery
{
    /**
     * The aliases must match the names that fillFromCursor reads. The trailing space leaves room
     * to append a WHERE clause.
     */
    public static final String SelectTherapyCategories = "SELECT ROWID AS ROWID,active AS active,description AS description,id AS id,seqno AS seqno,tclid AS tclid,promptstgltg AS promptstgltg FROM TherapyCategories as TC ";

    public TherapyCategoriesQuery(final IDatabase db)
    {
        super(db);
    }

    /**
     * Reads the current row and marks the result UNCHANGED, so it does not count as a pending
     * change.
     */
    public static TherapyCategories fillFromCursor(final IQueryResult results)
    {
        final TherapyCategories obj = new TherapyCategories(
            results.getIntAt("ROWID"),
            results.getCharAt("active"),
            results.getStringAt("description"),
            results.getIntAt("id"),
            results.getIntAt("seqno"),
            results.getIntAt("tclid"),
            results.getCharAt("promptstgltg"));
        obj.setLWState(LWBase.LWStates.UNCHANGED);
        return obj;
    }

    public static List<TherapyCategories> fillListFromCursor(final IQueryResult results)
    {
        // Consumes and closes the cursor, and returns an empty list when there are no rows.
        final List<TherapyCategories> retData = new ArrayList<TherapyCategories>(results.getRowCount());
        while (results.moveNext())
        {
            retData.add(fillFromCursor(results));
        }
        results.close();
        return retData;
    }

    /**
     * Maps the null scalar (no category with that id) to "", so callers get an empty string rather
     * than null. For example, id 42 with no matching row returns "".
     */
    public static String getDescription(final IDatabase db, final int id)
    {
        final IQuery query = db.createQuery("SELECT description FROM TherapyCategories where id = @id");
        query.addParameter("@id",id);
        final String ret = db.execStringScalar(query);
        return ret == null ? "": ret;
    }

}
