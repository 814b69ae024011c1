/*
 * Loads IDGMeetings rows for one episode id as IDGMeetings objects, earliest completeddate first.
 * loadByIDGMeetingsEpiid builds the query from the shared SELECT. fillListFromCursor drains and
 * closes the result, and fillFromCursor maps the current row and marks it UNCHANGED.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.lw.IDGMeetings;

import java.util.ArrayList;
import java.util.List;

/**
 * Class representing a query for: IDGMeetings
 */
public final class IDGMeetingsQuery 
	extends BaseQuery
{
	public IDGMeetingsQuery(IDatabase db)
	{
		super(db);
	}
	
	/**
	 * Ends with a space so a WHERE clause can be appended; aliases match the names read in
	 * fillFromCursor.
	 */
	public static final String SelectIDGMeetings = "SELECT ROWID AS ROWID,completeddate AS completeddate,epiid AS epiid,mid AS mid,reason AS reason FROM IDGMeetings as IDGM ";
	
	public static IDGMeetings fillFromCursor(IQueryResult result)
	{
		IDGMeetings lwObject = new IDGMeetings(result.getIntAt("ROWID"),result.getDateTimeAt("completeddate"),result.getIntAt("epiid"),result.getIntAt("mid"),result.getStringAt("reason"));
		lwObject.setLWState(LWBase.LWStates.UNCHANGED);
		return lwObject;
	}
	public static List<IDGMeetings> fillListFromCursor(IQueryResult result)
	{		
		List<IDGMeetings> lwObjectList = new ArrayList<IDGMeetings>(result.getRowCount());
		while (result.moveNext())
		{
			lwObjectList.add(fillFromCursor(result));		
		}
		result.close();	
		return lwObjectList;
	}

	
	public List<IDGMeetings> loadByIDGMeetingsEpiid(int epiid)
	{
		// Sorting by completeddate ascending makes list order follow completion order; the epiid
		// value is bound as a parameter rather than spliced into the SQL.
		IQuery query = _db.createQuery(SelectIDGMeetings + " where (epiid = @epiid) ORDER BY completeddate ASC");
		query.addParameter("@epiid", epiid);
		return fillListFromCursor(_db.execQuery(query));
	}	
	
	
	
}
