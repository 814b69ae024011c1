/*
 * Reads DeliveryMethods rows. loadAllDeliveryMethods selects ROWID, id and name ordered by id,
 * then hands the result to fillListFromCursor, which builds one object per row through
 * fillFromCursor. The loader is static and uses the database passed to it, not the one given to
 * the constructor.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.lw.DeliveryMethods;

import java.util.ArrayList;
import java.util.List;

/**
 * A class to define queries for DeliveryMethods business object
 */

public final class DeliveryMethodsQuery extends BaseQuery
{
    public DeliveryMethodsQuery(IDatabase database)
    {
        super(database);
    }
	
	/**
     * Fills one <code>DeliveryMethods</code> object from the current cursor item
     * and returns it.
     */
    public static DeliveryMethods fillFromCursor(IQueryResult queryResult)
    {
        DeliveryMethods Obj = new DeliveryMethods(
                queryResult.getLongAt("ROWID"),
                queryResult.getIntAt("id"), 
                queryResult.getStringAt("name") 
              );
        // Loaded objects start as UNCHANGED, matching what the other query classes do for freshly
        // read rows.
        Obj.setLWState(LWBase.LWStates.UNCHANGED);
        return Obj;
    }
    
    protected static List<DeliveryMethods> fillListFromCursor(IQueryResult queryResult)
    {
        List<DeliveryMethods> list = null;
        
        try
        {
            // The try/finally closes the result even if reading a row throws; the list is returned
            // after the result is closed.
            list = new ArrayList<DeliveryMethods>(queryResult.getRowCount());
            
            while(queryResult.moveNext())
            {
                list.add(fillFromCursor(queryResult));
            }
        }
        finally
        {
            queryResult.close();
        }
        
        return list;
    }

    //**************************************************
    //***Select Queries (Load) **************************************
    //**************************************************
    private static final String SELECT_DELIVERY_METHOD_QUERY = 
        "SELECT ROWID, id, name" +
        " FROM DeliveryMethods DM ";

    public static List<DeliveryMethods> loadAllDeliveryMethods(IDatabase database)
    {
        // ORDER BY id returns the list in ascending id order; an empty table gives an empty list,
        // not null.
        String query = SELECT_DELIVERY_METHOD_QUERY + " ORDER BY id";

        IQuery q = database.createQuery(query);
        IQueryResult qr = database.execQuery(q);
        return fillListFromCursor(qr);
    }

}
