/*
 * Reads the WoundLookups table, whose rows pair a characteristic and a score with a description.
 * Three static helpers return raw, unclosed results filtered on Characteristic. One returns all
 * rows except stage, type and depth, sorted by characteristic. The other two return only wound
 * types or only wound stages, sorted by score. fillListFromCursor and fillFromCursor turn such a
 * result into WoundLookups objects and close it. loadDescription maps one characteristic and score
 * pair to its description text.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.lw.WoundLookups;

import java.util.ArrayList;
import java.util.List;

/**
 * DAL - Data Access Layer
 * WoundLookupsQuery 
 */

public final class WoundLookupsQuery
    extends BaseQuery
{
            
    public WoundLookupsQuery(IDatabase db)
    {
        super(db);
    }

    /**
     * The trailing space lets the helpers append a WHERE clause directly.
     */
    public static final String SelectWoundLookups =
            "SELECT ROWID AS ROWID,Characteristic AS Characteristic,Description AS Description,Score AS Score FROM WoundLookups as WL ";

    public static WoundLookups fillFromCursor(IQueryResult cursor)
    {
		WoundLookups woundlookups = new WoundLookups(
		 cursor.getIntAt("ROWID") //_RowId
		,cursor.getStringAt("Characteristic") //characteristic
		,cursor.getStringAt("Description") //description
		,cursor.getIntAt("Score") //score
        );
        // Marked UNCHANGED since the object reflects stored values.
        woundlookups.setLWState(LWBase.LWStates.UNCHANGED);
        return woundlookups;
    }

    public static List<WoundLookups> fillListFromCursor(IQueryResult cursor)
    {
        int count = cursor.getRowCount();
        ArrayList<WoundLookups> als = new ArrayList<WoundLookups>(count);
        while (cursor.moveNext()) 
        {
            als.add(fillFromCursor(cursor));
        }
        
        cursor.close();
        return als;
    }
            
    // Load the query of all wound characteristics except stage, type and depth
    public static IQueryResult loadQueryWoundCharacteristics(IDatabase _db)
    {
        // The exclusion compares exact text, so the three characteristics must be stored spelled
        // exactly as written here to be left out.
        return _db.execRawQuery(SelectWoundLookups + " WHERE Characteristic NOT IN( 'WOUND STAGE', 'WOUND TYPE', 'DEPTH') ORDER BY Characteristic");
    }

    // Load the query of all wound types
    public static IQueryResult loadQueryWoundTypes(IDatabase _db)
    {
        // Sorting by Score puts types in ascending score order, for example score 1 before score
        // 2.
        return _db.execRawQuery(SelectWoundLookups + " WHERE Characteristic='WOUND TYPE' ORDER BY Score");
    }

    // Load the query of all wound stages
    public static IQueryResult loadQueryWoundStages(IDatabase _db)
    {
        return _db.execRawQuery(SelectWoundLookups + " WHERE Characteristic='WOUND STAGE' ORDER BY Score");
    }
    
    /**
     * A characteristic and a score together pick one description. For example, loadDescription(db,
     * "WOUND STAGE", 2) asks for the Description of the row whose Characteristic is WOUND STAGE
     * and whose Score is 2.
     */
    public static String loadDescription(IDatabase db, String characteristics, int score)
    {
        final String SelectWoundLookupDescription = 
                "SELECT Description FROM WoundLookups"
                + " WHERE (Characteristic = @characteristic) AND (Score=@score)";
        
        IQuery query = db.createQuery(SelectWoundLookupDescription);
        query.addParameter("@characteristic", characteristics);
        query.addParameter("@score", score);
        
        String retStr = db.execStringScalar(query);
        // A null scalar is turned into an empty string, so callers always get text back.
        return (null == retStr) ? "" : retStr;

    }

}
