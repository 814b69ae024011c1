/*
 * Loads the RespCharacteristics lookup table as RespCharacteristics records. The two getters are
 * instance methods that query through the inherited _db, so a RespCharacteristicsQuery must first
 * be built with a database. Both run SelectRespCharacteristics, one with an active filter, and
 * hand the cursor to fillListFromCursor, which maps each row with fillFromCursor and closes the
 * cursor.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.lw.RespCharacteristics;

import java.util.ArrayList;
import java.util.List;

public final class RespCharacteristicsQuery extends BaseQuery
{
    // This class contains static string constants for the query statements for
    // the tables:
    //   RespCharacteristics

    public static final String SelectRespCharacteristics = "SELECT ROWID AS ROWID,"+
"active AS active,"+
"Description AS Description,"+
"RespCharID AS RespCharID"+
" FROM RespCharacteristics as RC ";
    

    // Constructor
    public RespCharacteristicsQuery(IDatabase database)
    {
        super(database);
    }
    
    // Methods

    // Use this to package a complete record.
    public static RespCharacteristics fillFromCursor(IQueryResult resultCursor)
    {
        // The arguments are positional: ROWID, active read as a char, Description, then
        // RespCharID. Records come back marked UNCHANGED.
        RespCharacteristics table = new RespCharacteristics(				resultCursor.getIntAt("ROWID")
							,resultCursor.getCharAt("active")
							,resultCursor.getStringAt("Description")
							,resultCursor.getIntAt("RespCharID")
                                );
        table.setLWState(LWBase.LWStates.UNCHANGED);
        return table;

    }
    
    // Use this to package all records into a list.
    public static List<RespCharacteristics> fillListFromCursor(IQueryResult resultCursor)
    {
        List<RespCharacteristics> items = new ArrayList<RespCharacteristics>(resultCursor.getRowCount());
        while (resultCursor.moveNext())
        {
            items.add(RespCharacteristicsQuery.fillFromCursor(resultCursor));
        }
        // Closed once every row is read, so the caller gets a plain list and no open cursor; an
        // empty table gives an empty list.
        resultCursor.close();
        return items;
    }


    
	public List<RespCharacteristics> getCharacteristics()
	{
	    IQuery query = _db.createQuery(SelectRespCharacteristics);
        return fillListFromCursor(_db.execQuery(query));
	}

	public List<RespCharacteristics> getActiveCharacteristics()
	{
	    // Rows whose active column is not exactly 'Y', including NULL, are dropped.
	    IQuery query = _db.createQuery(SelectRespCharacteristics + " where active = 'Y'");
        return fillListFromCursor(_db.execQuery(query));
	}


}
