/*
 * Loads InpatientEvents rows for one episode id as InpatientEvents objects.
 * loadByInpatientEventsEpiid appends a parameterized WHERE clause to the shared SELECT, and
 * fillListFromCursor walks and then closes the result. fillFromCursor builds one object from the
 * current row, reading admitdate and dischargedate as date-times, and marks it UNCHANGED.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.lw.InpatientEvents;

import java.util.ArrayList;
import java.util.List;

/**
 * Class representing a query for: InpatientEvents
 */
public final class InpatientEventsQuery 
	extends BaseQuery
{
	public InpatientEventsQuery(IDatabase db)
	{
		super(db);
	}
	
	/**
	 * Ends with a space so a WHERE clause can be appended; aliases are the names fillFromCursor
	 * reads.
	 */
	public static final String SelectInpatientEvents = "SELECT ROWID AS ROWID,admitdate AS admitdate,dischargedate AS dischargedate,epiid AS epiid,facility AS facility,mrnumber AS mrnumber,reasonforadmission AS reasonforadmission FROM InpatientEvents as IE ";
	
	public static InpatientEvents fillFromCursor(IQueryResult result)
	{
		InpatientEvents lwObject = new InpatientEvents(result.getIntAt("ROWID"),result.getDateTimeAt("admitdate"),result.getDateTimeAt("dischargedate"),result.getIntAt("epiid"),result.getStringAt("facility"),result.getStringAt("mrnumber"),result.getStringAt("reasonforadmission"));
		lwObject.setLWState(LWBase.LWStates.UNCHANGED);
		return lwObject;
	}
	public static List<InpatientEvents> fillListFromCursor(IQueryResult result)
	{		
		// No matching rows gives an empty list rather than null.
		List<InpatientEvents> lwObjectList = new ArrayList<InpatientEvents>(result.getRowCount());
		while (result.moveNext())
		{
			lwObjectList.add(fillFromCursor(result));		
		}
		// After this close the result must not be read again by the caller.
		result.close();	
		return lwObjectList;
	}

	
	public List<InpatientEvents> loadByInpatientEventsEpiid(int epiid)
	{
		IQuery query = _db.createQuery(SelectInpatientEvents + " where epiid = @epiid");
		query.addParameter("@epiid", epiid);
		return fillListFromCursor(_db.execQuery(query));
	}	
	
	
	
}
