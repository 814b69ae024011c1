/*
 * Maps rows of the FunctionalScoreForVisitUtilization table into
 * FunctionalScoreForVisitUtilization objects: a description plus the hhamaxvisits, hhaminvisits
 * and therapymax counts. loadByDescription looks up one active row by exact description through a
 * bound parameter and builds it with fillFromCursor. fillListFromCursor walks a multi-row result
 * the same way and closes it when done.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.lw.FunctionalScoreForVisitUtilization;

import java.util.ArrayList;
import java.util.List;

public final class FunctionalScoreForVisitUtilizationQuery extends BaseQuery
{
    /**
     * Each alias equals the column name read in fillFromCursor. The trailing space separates the
     * WHERE clause appended by loadByDescription.
     */
    private static final String SelectFunctionalScoreForVisitUtilization =
        "SELECT ROWID AS ROWID,active AS active,description AS description,id AS id,hhamaxvisits AS hhamaxvisits,hhaminvisits AS hhaminvisits,therapymax AS therapymax FROM FunctionalScoreForVisitUtilization as FSFVU ";
    
    public FunctionalScoreForVisitUtilizationQuery(IDatabase database)
    {
        super (database);
    }

    public static FunctionalScoreForVisitUtilization fillFromCursor(IQueryResult result)
    {
        // Constructor arguments follow the SELECT column order. Here ROWID is read as a long,
        // while the other query classes read it as an int.
        FunctionalScoreForVisitUtilization retval = new FunctionalScoreForVisitUtilization(
                result.getLongAt("ROWID"),
                result.getCharAt("active"),
                result.getStringAt("description"),
                result.getIntAt("id"),
                result.getIntAt("hhamaxvisits"),
                result.getIntAt("hhaminvisits"),
                result.getIntAt("therapymax"));
        
        retval.setLWState(LWBase.LWStates.UNCHANGED);
        
        return retval;
    }

    protected static List<FunctionalScoreForVisitUtilization> fillListFromCursor(
            IQueryResult result)
    {
        List<FunctionalScoreForVisitUtilization> retval = new ArrayList<FunctionalScoreForVisitUtilization>(result.getRowCount());

        while (result.moveNext())
        {
            retval.add(fillFromCursor(result));
        }

        result.close();

        return retval;
    }
    
    public static FunctionalScoreForVisitUtilization loadByDescription(IDatabase database, String description)
    {
        IQuery query = database.createQuery(SelectFunctionalScoreForVisitUtilization
                + " WHERE (description = @desc)"
                + " AND (active='Y')");
        // The description is bound as a parameter rather than concatenated, so quotes inside it
        // need no escaping.
        query.addParameter("@desc", description);
        
        IQueryResult result = database.execSingleResult(query);
       
        // Stays null when no active row has this description, so callers must handle a null
        // return.
        FunctionalScoreForVisitUtilization retval = null;
        if (result.hasRows())
        {
            retval = fillFromCursor(result);
        }
        
        result.close();
        
        return retval;
    }
}
