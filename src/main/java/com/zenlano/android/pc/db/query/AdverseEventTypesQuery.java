/*
 * Reads AdverseEventTypes rows into AdverseEventTypes objects. getAdverseEventByID selects the
 * types whose id is in a given list. It runs the rows through fillListFromCursor, which calls
 * fillFromCursor per row and closes the cursor.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.lw.AdverseEventTypes;

import java.util.ArrayList;
import java.util.List;

public final class AdverseEventTypesQuery
   extends BaseQuery
{
	public AdverseEventTypesQuery(IDatabase database)
	{
		super(database);
   	}
	
	/**
	 * Ends with a space, so a WHERE clause can follow directly.
	 */
	public static final String SelectAdverseEventTypes = "SELECT ROWID AS ROWID,active AS active,description AS description,id AS id FROM AdverseEventTypes as AET ";

	public static AdverseEventTypes fillFromCursor(final IQueryResult cursor)
   	{
		AdverseEventTypes adverseeventtypes = new AdverseEventTypes(
			cursor.getIntAt("ROWID"),
			cursor.getCharAt("active"),
			cursor.getStringAt("description"),
			cursor.getIntAt("id")
		);
		
		// Freshly read objects start UNCHANGED, matching their stored row.
		adverseeventtypes.setLWState(LWBase.LWStates.UNCHANGED);
		return adverseeventtypes;
    }
   
	public static List<AdverseEventTypes> fillListFromCursor(final IQueryResult cursor)
	{
		 // Presized from the cursor's row count; no rows give an empty list.
		 List<AdverseEventTypes> adverseeventtypess = 
         	new ArrayList<AdverseEventTypes>(cursor.getRowCount());
        
		 while(cursor.moveNext())
		 {
			 adverseeventtypess.add(fillFromCursor(cursor));
		 }
		
         cursor.close();
         return adverseeventtypess;
	}
	
	public List<AdverseEventTypes> getAdverseEventByID(List<Integer> idList) 
	{
		
		// The ids are placed into the SQL text through Utilities.join instead of being bound as
		// parameters. No active filter applies, so inactive types are returned too, and the result
		// order is not tied to the order of idList.
		IQuery query = _db.createQuery(SelectAdverseEventTypes + " where id IN (" + Utilities.join(idList) + ")");
		
		final IQueryResult cursor = _db.execQuery(query);
		return fillListFromCursor(cursor);
	}
}
