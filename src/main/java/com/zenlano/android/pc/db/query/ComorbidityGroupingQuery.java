/*
 * Loads the ComorbidityGrouping rows whose DiagID is in a given list and maps each to a
 * ComorbidityGrouping, returned through the IComorbidityGrouping interface. loadAll builds and
 * runs the query, and fillListFromCursor reads every row without closing the result. The finally
 * block in loadAll closes the result whether reading succeeds or throws.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.clientcalendar.pdgm.IComorbidityGrouping;
import com.zenlano.pc.interfaces.lw.ComorbidityGrouping;

import java.util.ArrayList;
import java.util.List;

public class ComorbidityGroupingQuery extends BaseQuery
{

    private final static String SelectComorbidityGrouping =
              " SELECT " 
            + "ROWID AS ROWID,  " 
            + "DiagID AS DiagID,  " 
            
            + "ComorbiditySubchapter AS ComorbiditySubchapter,  "
            + "ComorbidityGrouping AS ComorbidityGrouping,  "
            + "ComorbiditySubgroupId,  "
            + "QualifiesLow,  "
            + "EffectiveFromDate,  "
            + "EffectiveToDate "
            
            
            + " FROM ComorbidityGrouping as cg " 
            // The WHERE clause
            + " WHERE DiagID IN (@diagId)";    
           
    public ComorbidityGroupingQuery(IDatabase db)
    {
        super(db);
    }
 
    //construct a ComorbidityGrouping object from the current position of the cursor.
    public static ComorbidityGrouping fillFromCursor(IQueryResult r)
    {
        // QualifiesLow is read as a boolean from a character column, and both effective dates are
        // read as dates; argument order must follow the ComorbidityGrouping constructor.
        return new ComorbidityGrouping
            (
            r.getIntAt("ROWID"),
            r.getIntAt("DiagID"),
            r.getStringAt("ComorbiditySubchapter"),
            r.getStringAt("ComorbidityGrouping"),
            r.getIntAt("ComorbiditySubgroupId"),
            r.getCharAsBooleanAt("QualifiesLow"),
            r.getDateAt("EffectiveFromDate"),
            r.getDateAt("EffectiveToDate"));     
    }
    
    /**
     * Build the list of groupings from the query result; the caller closes it
     * @param qr
     * @return
     */
    public static List<IComorbidityGrouping> fillListFromCursor(IQueryResult qr)
    {
        // Reads from the cursor's current position to its end without closing it, so the caller
        // owns the close.
        List<IComorbidityGrouping> comorbiditySubgroup = 
            new ArrayList<IComorbidityGrouping> (qr.getRowCount());
        while (qr.moveNext())
        {
            comorbiditySubgroup.add(fillFromCursor(qr));
        }   
        
        return comorbiditySubgroup;
    }
    
    /** 
     * Load the ComorbidityGrouping rows for the given diagnoses
     * @param diagIdList - List<Integer> of diagIds
     * @return
     */
    public static List<IComorbidityGrouping> loadAll(IDatabase db, List<Integer> diagIdList) 
    {
        // Stays null until execQuery returns, so the finally block only closes a result that
        // exists; an exception from createQuery or execQuery propagates with nothing to close.
        IQueryResult r = null;
        try
        {
            IQuery q = db.createQuery(SelectComorbidityGrouping);
            q.addParameter("@diagId",diagIdList);       
            
            r = db.execQuery(q);
            return fillListFromCursor(r);
        }
        finally
        {
            if (r != null)
            {
                r.close();
            }
        }
    }

}
