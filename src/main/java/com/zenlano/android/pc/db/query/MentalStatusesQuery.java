/*
 * Reads mental status lookup rows into MentalStatuses objects. loadAllActive runs a query whose
 * column aliases match the names fillFromCursor reads, and fillListFromCursor walks the result row
 * by row and closes it.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.lw.MentalStatuses;

import java.util.ArrayList;
import java.util.List;

public final class MentalStatusesQuery extends BaseQuery
{
    
    public MentalStatusesQuery(IDatabase database)
    {
        super(database);
    }
    
    public static final String SelectMentalStatuses = "SELECT ROWID AS ROWID,active AS active,Description AS Description,Required AS Required,StatusID AS StatusID FROM MentalStatuses as MS ";
	
    public static MentalStatuses fillFromCursor(IQueryResult cursor)
    {
        MentalStatuses higw = new MentalStatuses(cursor.getIntAt("ROWID"),cursor.getCharAt("active"),cursor.getStringAt("Description"),cursor.getCharAt("Required"),cursor.getIntAt("StatusID"));
        // Marking the object UNCHANGED records that it matches its stored row, so save logic keyed
        // on this state writes nothing for it.
        higw.setLWState(LWBase.LWStates.UNCHANGED);
        return higw;
    }
    
    public static List<MentalStatuses> fillListFromCursor(IQueryResult cursor)
    {
        ArrayList<MentalStatuses> list = new ArrayList<MentalStatuses>(cursor.getRowCount());
        while (cursor.moveNext())
            list.add(fillFromCursor(cursor));

        // The cursor is closed once all rows are read, so callers must not use it afterwards.
        cursor.close();
        return list;
    }
    
   
    
    public static List<MentalStatuses> loadAllActive(IDatabase database)
    {
        // Only rows whose active flag is 'Y' are returned, sorted by Description.
        final String query = "SELECT ROWID AS ROWID,active AS active,Description AS Description,Required AS Required,StatusID AS StatusID FROM MentalStatuses as MS "
        	+ " WHERE (active = 'Y') ORDER BY Description";

        return fillListFromCursor(database.execQuery(database.createQuery(query)));
    }
   
}
