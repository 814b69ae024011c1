package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase.LWStates;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.lw.OasisEditDeclineReasons;

import java.util.ArrayList;
import java.util.List;

/**
 * Query wrapper over the OasisEditDeclineReasons table; every method reads through the database
 * passed to the constructor.
 */
public final class OasisEditDeclineReasonsQuery extends BaseQuery
{
    public static final String SelectOasisEditDeclineReasons =
         "SELECT ROWID AS ROWID,ReasonID, Reason AS Reason FROM OasisEditDeclineReasons as OEDR ";

    public OasisEditDeclineReasonsQuery(IDatabase db)
    {
        super(db);
    }

    /** Assumes ResultObject only has rows that need to be read **/
    public static OasisEditDeclineReasons fillFromCursor(IQueryResult result)
    {
         OasisEditDeclineReasons retLw =
                new OasisEditDeclineReasons(
                result.getIntAt("ROWID"),
                result.getStringAt("Reason"),
                result.getIntAt("ReasonID"));
         retLw.setLWState(LWStates.UNCHANGED);
         return retLw;
    }

    /** Returns a List of all rows read from the result (empty if none) **/
    protected static List<OasisEditDeclineReasons> fillListFromCursor(IQueryResult result)
    {
        // Sized from the row count only as a capacity hint; the list still grows with each
        // moveNext, and an empty result yields an empty list, never null.
        List<OasisEditDeclineReasons> toReturn = new ArrayList<OasisEditDeclineReasons>(result.getRowCount());
        while(result.moveNext())
            toReturn.add(fillFromCursor(result));
        // The result is closed here, so callers must not read from it after this returns.
        result.close();
        return toReturn;
    }
      
    /**
     * No filter or ordering, so rows come back in whatever order the database returns them.
     */
    public List<OasisEditDeclineReasons> getDeclineReasons() {
         IQuery query = _db.createQuery(SelectOasisEditDeclineReasons);

         IQueryResult result = _db.execQuery(query);
         return fillListFromCursor(result);

    }
}
