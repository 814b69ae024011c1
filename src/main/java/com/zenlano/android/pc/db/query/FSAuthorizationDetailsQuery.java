/*
 * Reads FSAuthorizationDetails rows into objects, filtered by episode id, one header id or a set
 * of header ids. Each load method appends a where clause to SelectFSAuthorizationDetails, runs it,
 * and hands the cursor to fillListFromCursor, which builds one object per row through
 * fillFromCursor, marks each UNCHANGED and closes the cursor. No method here writes to the table.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.lw.FSAuthorizationDetails;

import java.util.ArrayList;
import java.util.List;

public final class FSAuthorizationDetailsQuery extends BaseQuery
{
    public FSAuthorizationDetailsQuery(IDatabase db) 
    {
        super(db);
    }

    /**
     * The aliases are the names fillFromCursor reads, and the trailing space lets callers append a
     * where clause directly.
     */
    public static final String SelectFSAuthorizationDetails = "SELECT ROWID AS ROWID,enddate AS enddate,epiid AS epiid,fsheaderid AS fsheaderid,jobdesccode AS jobdesccode,quantityperday AS quantityperday,quantitypermonth AS quantitypermonth,quantityperperiod AS quantityperperiod,quantityperweek AS quantityperweek,quantityperyear AS quantityperyear,startdate AS startdate,units AS units FROM FSAuthorizationDetails as FSAD ";

    /**
     *  Fill an object from the current cursor position
     */
    public static FSAuthorizationDetails fillFromCursor( IQueryResult cursor )
    {
        // Argument order must match the FSAuthorizationDetails constructor. The five quantity
        // columns are read as doubles and the start and end dates as date-times.
        FSAuthorizationDetails lw = new FSAuthorizationDetails(
            cursor.getIntAt("ROWID")
            , cursor.getDateTimeAt("enddate")
            , cursor.getIntAt("epiid")
            , cursor.getIntAt("fsheaderid")
            , cursor.getStringAt("jobdesccode")
            , cursor.getDoubleAt("quantityperday")
            , cursor.getDoubleAt("quantitypermonth")
            , cursor.getDoubleAt("quantityperperiod")
            , cursor.getDoubleAt("quantityperweek")
            , cursor.getDoubleAt("quantityperyear")
            , cursor.getDateTimeAt("startdate")
            , cursor.getStringAt("units")
            );
        lw.setLWState(LWBase.LWStates.UNCHANGED);
        return lw;
    }

    /**
     * Fill a list of this object entity from the passed in IQueryResult cursor
     * and then close the cursor.
     */
    public static List<FSAuthorizationDetails> fillListFromCursor (IQueryResult cursor) {
        // The row count only sizes the list; moveNext drives the loop, so no rows gives an empty
        // list, and the cursor is closed before returning.
        List<FSAuthorizationDetails> values = new ArrayList<FSAuthorizationDetails>(cursor.getRowCount());
        while (cursor.moveNext()) {
            values.add( fillFromCursor( cursor ));
          }
        cursor.close();
        return values;
    }


    public List<FSAuthorizationDetails> loadByFSAuthorizationDetailsEpiid(int epiid)
    {
        IQuery sqlCmd = _db.createQuery(SelectFSAuthorizationDetails + " where epiid = @epiid");
        sqlCmd.addParameter("@epiid", epiid);
        return fillListFromCursor (_db.execQuery(sqlCmd));
       }
    public List<FSAuthorizationDetails> loadByFSHeaderIDS(int[] fshids)
    {
        // The ints are boxed into a List because the IN clause takes the whole set as one
        // list-valued parameter. An empty array produces an empty list.
        List<Integer> idList = new ArrayList<Integer>(fshids.length);
        for (int fshid : fshids)
        {
            idList.add(fshid);
        }
        IQuery sqlCmd = _db.createQuery(SelectFSAuthorizationDetails + " where fsheaderid IN (@fshids)");
        sqlCmd.addParameter("@fshids", idList);
        return fillListFromCursor (_db.execQuery(sqlCmd));
    }

    public List<FSAuthorizationDetails> loadByFSHeaderID(Integer fshid)
    {
        IQuery sqlCmd = _db.createQuery(SelectFSAuthorizationDetails + " where fsheaderid = @fshid");
        // a missing header id matches no rows
        sqlCmd.addParameter("@fshid", fshid == null ? -1 : fshid);
        return fillListFromCursor (_db.execQuery(sqlCmd));
    }
}
