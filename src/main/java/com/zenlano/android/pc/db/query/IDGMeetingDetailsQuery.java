/*
 * Reads IDGMeetingDetails rows into IDGMeetingDetails objects. Each load method appends a
 * parameterized WHERE clause to the shared SELECT and runs it on the database held by BaseQuery.
 * It then hands the result to fillListFromCursor, which walks the rows, builds one object per row
 * with fillFromCursor, and closes the result.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.lw.IDGMeetingDetails;

import java.util.ArrayList;
import java.util.List;

/**
 * Class representing a query for: IDGMeetingDetails
 */
public final class IDGMeetingDetailsQuery 
	extends BaseQuery
{
	public IDGMeetingDetailsQuery(IDatabase db)
	{
		super(db);
	}
	
	/**
	 * Ends with a space so callers can append a WHERE clause directly; each alias is the name
	 * fillFromCursor reads back.
	 */
	public static final String SelectIDGMeetingDetails = "SELECT ROWID AS ROWID,details AS details,epiid AS epiid,firstname AS firstname,lastname AS lastname,mdid AS mdid,mid AS mid,role AS role FROM IDGMeetingDetails as IDGMD ";
	
	public static IDGMeetingDetails fillFromCursor(IQueryResult result)
	{
		IDGMeetingDetails lwObject = new IDGMeetingDetails(result.getIntAt("ROWID"),result.getStringAt("details"),result.getIntAt("epiid"),result.getStringAt("firstname"),result.getStringAt("lastname"),result.getIntAt("mdid"),result.getIntAt("mid"),result.getStringAt("role"));
		// Freshly loaded objects are marked UNCHANGED so they are not treated as new or edited.
		lwObject.setLWState(LWBase.LWStates.UNCHANGED);
		return lwObject;
	}
	public static List<IDGMeetingDetails> fillListFromCursor(IQueryResult result)
	{		
		// Pre-sized to the row count; an empty result yields an empty list, never null.
		List<IDGMeetingDetails> lwObjectList = new ArrayList<IDGMeetingDetails>(result.getRowCount());
		while (result.moveNext())
		{
			lwObjectList.add(fillFromCursor(result));		
		}
		// Closed once every row is read, so callers must not use the result after this returns.
		result.close();	
		return lwObjectList;
	}

	
	public List<IDGMeetingDetails> loadByIDGMeetingDetailsEpiid(int epiid)
	{
		IQuery query = _db.createQuery(SelectIDGMeetingDetails + " where epiid = @epiid");
		query.addParameter("@epiid", epiid);
		return fillListFromCursor(_db.execQuery(query));
	}	
	
	public List<IDGMeetingDetails> loadByIDGMeetingDetailsMid(int mid)
	{
		IQuery query = _db.createQuery(SelectIDGMeetingDetails + " where mid = @mid");
		query.addParameter("@mid", mid);
		return fillListFromCursor(_db.execQuery(query));
	}	
	
	
}
