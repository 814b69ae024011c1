package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.lw.ElectionAddendumRequestTypes;

import java.util.ArrayList;
import java.util.List;

/**
 * A loadable that queries the database for ElectionAddendumRequestTypes.
 *
 * @see com.zenlano.pc.interfaces.lw.ElectionAddendumRequestTypes
 */
public final class ElectionAddendumRequestTypesQuery extends BaseQuery
{   
    /**
     * Initializes a new instance of the ElectionAddendumRequestTypesQuery class.
     * 
     * @param db database reference
     */
    public ElectionAddendumRequestTypesQuery(IDatabase db)
    {
        // No instance methods use the database held here; the loader below is static and takes its
        // own IDatabase.
        super(db);
    }
    
    

    /**
     * Beginning portion of SQL for load-all queries.  Kept here so we're guaranteed identical
     * column ordering in all fills.  New columns should only be added at the end.
     */
    private static final String SELECT_SQL_FRAGMENT = "SELECT " +
        "ROWID, " +
        "id, " +
        "name " +
        "FROM ElectionAddendumRequestTypes EART ";

    /**
     * Creates an ElectionAddendumRequestTypes lw from a query result.
     * 
     * @param qr IQueryResult from a SELECT statement that returns some or all ElectionAddendumRequestTypes fields
     * @return ElectionAddendumRequestTypes lw
     */    
    public static ElectionAddendumRequestTypes fillFromCursor(IQueryResult qr)
    {
        // Columns are read by name, so the order of the SELECT columns does not matter for this
        // fill.
        ElectionAddendumRequestTypes obj = new ElectionAddendumRequestTypes(
            qr.getLongAt("ROWID"),
            qr.getIntAt("id"),
            qr.getStringAt("name") 
        );
        obj.setLWState(LWBase.LWStates.UNCHANGED);
        return obj;
    }
    
    /**
     * Creates an list of ElectionAddendumRequestTypes lw objects from a query 
     * result.
     * 
     * @param qr IQueryResult from a SELECT statement that returns some or all 
     *           ElectionAddendumRequestTypes fields
     * @return List of ElectionAddendumRequestTypes lw's
     */    
     protected static List<ElectionAddendumRequestTypes> fillListFromCursor(IQueryResult qr)
     {
        List<ElectionAddendumRequestTypes> lw;
        try
        {
            // Presizing uses getRowCount before reading; the cursor is closed in finally whether
            // or not the rows convert.
            lw = new ArrayList<ElectionAddendumRequestTypes>(qr.getRowCount());
            while (qr.moveNext())
            {
                lw.add(fillFromCursor(qr));
            }
        }
        finally 
        {
            qr.close();
        }
        
        return lw;
     }
    /**
     * Loads a list of ElectionAddendumRequestTypes Sorted by Id in ascending order
     */
    public static List<ElectionAddendumRequestTypes> loadAllElectionAddendumRequestTypes(IDatabase db)
    {
        // The leading space in " ORDER BY" is redundant because the fragment already ends in a
        // space, but it does no harm.
        IQuery query = db.createQuery(
            SELECT_SQL_FRAGMENT +
            " ORDER BY id"
        );

        IQueryResult qr = db.execQuery(query);
        return fillListFromCursor(qr);
    }


}
