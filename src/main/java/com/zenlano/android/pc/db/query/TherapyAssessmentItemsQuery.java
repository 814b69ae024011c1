/*
 * Maps rows of the TherapyAssessmentItems table to TherapyAssessmentItems objects and loads them
 * by item id or by category id. Each loader builds its SQL from SelectTherapyAssessmentItems,
 * binds one parameter, and hands the result cursor to fillFromCursor, which reads the current row
 * by column alias. The loaders close the cursor before returning.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.lw.TherapyAssessmentItems;

import java.util.ArrayList;
import java.util.List;

public final class TherapyAssessmentItemsQuery extends BaseQuery
{
    /**
     * Each alias matches a name read in fillFromCursor, so the two must change together. The
     * trailing space lets callers append a WHERE clause directly.
     */
    public static final String SelectTherapyAssessmentItems = "SELECT ROWID AS ROWID,active AS active,answertype AS answertype,description AS description,descriptionshort AS descriptionshort,higherisbetter AS higherisbetter,id AS id,maxvalue AS maxvalue,minvalue AS minvalue,seqno AS seqno,tcatid AS tcatid FROM TherapyAssessmentItems as TAI ";

    public TherapyAssessmentItemsQuery(final IDatabase db)
    {
        super(db);
    }

    /**
     * Reads only the row the cursor is on, so the caller must have moved it there first. The
     * object is marked UNCHANGED so that freshly loaded data is not treated as an edit.
     */
    public static TherapyAssessmentItems fillFromCursor(final IQueryResult results)
    {
        final TherapyAssessmentItems obj = new TherapyAssessmentItems(
            results.getIntAt("ROWID"),
            results.getCharAt("active"),
            results.getCharAt("answertype"),
            results.getStringAt("description"),
            results.getStringAt("descriptionshort"),
            results.getCharAt("higherisbetter"),
            results.getIntAt("id"),
            results.getDoubleAt("maxvalue"),
            results.getDoubleAt("minvalue"),
            results.getIntAt("seqno"),
            results.getIntAt("tcatid"));
        obj.setLWState(LWBase.LWStates.UNCHANGED);
        return obj;
    }

    public static List<TherapyAssessmentItems> fillListFromCursor(final IQueryResult results)
    {
        // Sizes the list from the row count and closes the cursor afterwards, so the passed result
        // cannot be reused. No rows gives an empty list.
        final List<TherapyAssessmentItems> retData = new ArrayList<TherapyAssessmentItems>(results.getRowCount());
        while (results.moveNext())
        {
            retData.add(fillFromCursor(results));
        }
        results.close();
        return retData;
    }

    /**
     * Reads the single result through hasRows rather than moveNext, and returns null when no item
     * has that id.
     */
    public static TherapyAssessmentItems loadByTaiid(final IDatabase db, final int taiid)
    {
        final IQuery query = db.createQuery(SelectTherapyAssessmentItems + " where " + "id" + " = @taiid");
        query.addParameter("@taiid",taiid);
        final IQueryResult results = db.execSingleResult(query);
        TherapyAssessmentItems retData = null;
        if (results.hasRows())
        {
            retData = fillFromCursor(results);
        }
        results.close();
        return retData;
    }

    /**
     * Takes only the first row, because moveNext is called once. With no ORDER BY, which item of a
     * category with several items comes back depends on the database. Returns null when the
     * category has no items.
     */
    public static TherapyAssessmentItems loadByCatid(final IDatabase db, final int tcatid)
    {
        final IQuery query = db.createQuery(SelectTherapyAssessmentItems + " where " + "tcatid" + " = @tcatid");
        query.addParameter("@tcatid",tcatid);
        final IQueryResult results = db.execQuery(query);
        TherapyAssessmentItems retData = null;
        if (results.moveNext())
        {
            retData = fillFromCursor(results);
        }
        results.close();
        return retData;
    }
}
