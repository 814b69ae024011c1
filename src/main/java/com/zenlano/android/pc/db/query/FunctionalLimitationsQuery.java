/*
 * Reads rows of the FunctionalLimitations table into FunctionalLimitations objects. loadAllActive
 * appends an active filter and an ordering to the shared SELECT text and runs the query. It passes
 * the result to fillListFromCursor, which advances the cursor row by row, builds each object
 * through fillFromCursor and then closes the result.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.lw.FunctionalLimitations;

import java.util.ArrayList;
import java.util.List;

public final class FunctionalLimitationsQuery extends BaseQuery
{
    public FunctionalLimitationsQuery(IDatabase database)
    {
        super(database);
    }
    
    /**
     * Each alias matches the name that fillFromCursor reads. The trailing space lets callers
     * append a WHERE clause directly.
     */
    public static final String SelectFunctionalLimitations = 
        "SELECT ROWID AS ROWID,active AS active,Description AS Description,LimitID AS LimitID,Required AS Required FROM FunctionalLimitations as FL ";

    public static FunctionalLimitations fillFromCursor(IQueryResult result)
    {
        FunctionalLimitations retval = new FunctionalLimitations(
                result.getIntAt("ROWID"),
                result.getCharAt("active"),
                result.getStringAt("Description"),
                result.getIntAt("LimitID"),
                result.getCharAt("Required"));

        // Objects built from stored rows are marked UNCHANGED, since they match the table as read.
        retval.setLWState(LWBase.LWStates.UNCHANGED);
        
        return retval;
    }
    
    
    public static List<FunctionalLimitations> fillListFromCursor(IQueryResult result)
    {
        // The row count only sizes the list. Rows are still read by moveNext until it returns
        // false, and the result is closed afterwards, so callers must not use it again.
        List<FunctionalLimitations> funclimit = new ArrayList<FunctionalLimitations>(result.getRowCount());
        while (result.moveNext())
        {
            FunctionalLimitations limitation = fillFromCursor(result);
            funclimit.add(limitation);
        }
        result.close();
        return funclimit;
    }
 
    public static List<FunctionalLimitations> loadAllActive(IDatabase database)
    {
        IQuery query = database.createQuery(
                SelectFunctionalLimitations + " WHERE (active = 'Y') ORDER BY Description");

        IQueryResult result = database.execQuery(query);

        return fillListFromCursor(result);
    }
}
