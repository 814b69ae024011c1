/*
 * Loads every stored OasisMos row into OasisMos objects holding a form location and a question id.
 * loadAllOasisMos runs the query, and fillListFromCursor walks the cursor and closes it.
 */
package com.zenlano.pc.business.grouper;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.lw.OasisMos;

import java.util.ArrayList;
import java.util.List;

public final class OasisMosQuery extends BaseQuery
{
    public OasisMosQuery(IDatabase db) {
        super(db);
    }

    /**
     * No WHERE clause, so every row in the table is returned.
     */
    private static final String SELECT_OASIS_MOS =
            "SELECT " +
            "formlocation,qid " +
            "FROM OasisMos OM ";

    public static OasisMos fillFromCursor(IQueryResult c)
    {
        OasisMos o = new OasisMos(c.getStringAt("formlocation"),
                                c.getIntAt("qid"));
        // Marked unchanged because the object was just read and matches its stored row.
        o.setLWState(LWBase.LWStates.UNCHANGED);
        return o;
    }

    protected static List<OasisMos> fillListFromCursor(IQueryResult c) {
        // Capacity is sized from the row count so the list need not grow while filling.
        List<OasisMos> ret = new ArrayList<OasisMos>(c.getRowCount());
        while(c.moveNext())
            ret.add(fillFromCursor(c));
        // Closes the cursor it was given, so the caller must not use it afterwards.
        c.close();
        return ret;
    }

    public static List<OasisMos> loadAllOasisMos(IDatabase db) {
        return fillListFromCursor(db.execQuery(
                db.createQuery(SELECT_OASIS_MOS)));
    }
}
