/*
 * Loads every row of AdvanceDirectiveContents, active or not, as AdvanceDirectiveContents objects.
 * loadAll runs the shared SELECT with no filter or ordering. fillListFromCursor then walks the
 * cursor, building each object through fillFromCursor and closing the cursor at the end.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.lw.AdvanceDirectiveContents;

import java.util.ArrayList;
import java.util.List;

public final class AdvanceDirectiveContentsQuery
   extends BaseQuery
{
	public AdvanceDirectiveContentsQuery(IDatabase database)
	{
		super(database);
   	}
	
	public static final String SelectAdvanceDirectiveContents = "SELECT ROWID AS ROWID,active AS active,description AS description,id AS id FROM AdvanceDirectiveContents as ADC ";

	public static AdvanceDirectiveContents fillFromCursor(final IQueryResult cursor)
   	{
		AdvanceDirectiveContents advancedirectivecontents = new AdvanceDirectiveContents(
			cursor.getIntAt("ROWID"),
			cursor.getCharAt("active"),
			cursor.getStringAt("description"),
			cursor.getIntAt("id")
		);
		
		// New objects are marked UNCHANGED because they mirror a row that was just read.
		advancedirectivecontents.setLWState(LWBase.LWStates.UNCHANGED);
		return advancedirectivecontents;
    }
   
	public static List<AdvanceDirectiveContents> fillListFromCursor(final IQueryResult cursor)
	{
		 // Capacity comes from the cursor's row count; zero rows give an empty list.
		 List<AdvanceDirectiveContents> advancedirectivecontentss = 
         	new ArrayList<AdvanceDirectiveContents>(cursor.getRowCount());
        
		 while(cursor.moveNext())
		 {
			 advancedirectivecontentss.add(fillFromCursor(cursor));
		 }
		
         cursor.close();
         return advancedirectivecontentss;
	}
	
	/**
	 * No WHERE or ORDER BY is added, so inactive entries are included and row order is whatever
	 * the database returns; callers that want only active rows must check the active flag
	 * themselves.
	 */
	public static List<AdvanceDirectiveContents> loadAll(IDatabase database)
	{
		StringBuilder sbQuery = new StringBuilder();
		
		sbQuery.append(SelectAdvanceDirectiveContents);
			
		IQuery query = database.createQuery(sbQuery.toString());
		
		IQueryResult cursor = database.execQuery(query);
		       
		return fillListFromCursor(cursor);
	}
}
