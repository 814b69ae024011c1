/*
 * Loads the active rows of the ActivitiesPermitted table as ActivitiesPermitted objects, sorted by
 * description. loadAllActive builds the SQL from the shared SELECT text and runs it. It then hands
 * the cursor to fillListFromCursor, which calls fillFromCursor once per row and closes the cursor
 * when done.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.lw.ActivitiesPermitted;

import java.util.ArrayList;
import java.util.List;

public final class ActivitiesPermittedQuery
   extends BaseQuery
{
	public ActivitiesPermittedQuery(IDatabase database)
	{
		super(database);
   	}
	
	/**
	 * Ends with a space, so a WHERE or ORDER BY clause can be appended straight after it.
	 */
	public static final String SelectActivitiesPermitted = "SELECT ROWID AS ROWID,active AS active,ActivityID AS ActivityID,Description AS Description FROM ActivitiesPermitted as AP ";

	public static ActivitiesPermitted fillFromCursor(final IQueryResult cursor)
   	{
		ActivitiesPermitted activitiespermitted = new ActivitiesPermitted(
			cursor.getIntAt("ROWID"),
			cursor.getCharAt("active"),
			cursor.getIntAt("ActivityID"),
			cursor.getStringAt("Description")
		);
		
		// Marks the object as matching its stored row, so it starts out with no pending change.
		activitiespermitted.setLWState(LWBase.LWStates.UNCHANGED);
		return activitiespermitted;
    }
   
	public static List<ActivitiesPermitted> fillListFromCursor(final IQueryResult cursor)
	{
		 // Presized to the cursor's row count; an empty result gives an empty list, not null.
		 List<ActivitiesPermitted> activitiespermitteds = 
         	new ArrayList<ActivitiesPermitted>(cursor.getRowCount());
        
		 while(cursor.moveNext())
		 {
			 activitiespermitteds.add(fillFromCursor(cursor));
		 }
		
         // The cursor is closed here, so callers must not read from it after this returns.
         cursor.close();
         return activitiespermitteds;
	}
	
	public static List<ActivitiesPermitted> loadAllActive(IDatabase database)
	{
	   	StringBuilder sbQuery = new StringBuilder();
		
 		sbQuery.append(SelectActivitiesPermitted);		
 		sbQuery.append(" WHERE (active = 'Y') ORDER BY Description");
			
		IQuery query = database.createQuery(sbQuery.toString());
		
		IQueryResult cursor = database.execQuery(query);
		       
		return fillListFromCursor(cursor);
	}
}
