/*
 * Reads the WoundLocations table. The static loadQuery returns the raw result sorted by
 * description and unclosed. fillListFromCursor can turn such a result into WoundLocations objects
 * and closes it. getDescById fetches a single description by id through a parameterized scalar
 * query.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.lw.WoundLocations;

import java.util.ArrayList;
import java.util.List;

/**
 * DAL - Data Access Layer
 * WoundLocationsQuery 
 */

public final class WoundLocationsQuery
    extends BaseQuery
{
            
    public WoundLocationsQuery(IDatabase db)
    {
        super(db);
    }

    /**
     * ROWID is selected so it can be passed as the first constructor argument in fillFromCursor.
     */
    public static final String SelectWoundLocations =
            "SELECT ROWID AS ROWID,active AS active,description AS description,id AS id FROM WoundLocations as WL ";

    public static WoundLocations fillFromCursor(IQueryResult cursor)
    {
		WoundLocations woundlocations = new WoundLocations(
		 cursor.getIntAt("ROWID") //_RowId
		,cursor.getCharAt("active") //active
		,cursor.getStringAt("description") //description
		,cursor.getIntAt("id") //id
            
        );
        // UNCHANGED, because the object mirrors a row just read.
        woundlocations.setLWState(LWBase.LWStates.UNCHANGED);
        return woundlocations;
    }

    public static List<WoundLocations> fillListFromCursor(IQueryResult cursor)
    {
        int count = cursor.getRowCount();
        ArrayList<WoundLocations> als = new ArrayList<WoundLocations>(count);
        while (cursor.moveNext()) 
        {
            als.add(fillFromCursor(cursor));
        }
        
        cursor.close();
        return als;
    }
            
    /**
     * The result is returned open and ownership passes to the caller, who must iterate and close
     * it, for example through fillListFromCursor.
     */
    public static IQueryResult loadQuery(IDatabase _db)
    {
        return _db.execRawQuery(SelectWoundLocations + " ORDER BY Description");
    }
    
    public static String getDescById(IDatabase _db, int id)
    {
        // Only the description column is selected, so the scalar read returns that column.
        IQuery query = _db.createQuery("SELECT description FROM WoundLocations WHERE (id=@id)");
        query.addParameter("@id", id);
        // A null scalar becomes an empty string, so this method never returns null.
        String retStr = _db.execStringScalar(query);
        if (null == retStr)
            retStr = "";
        return retStr;
    }
    
}
