/*
 * Loads active care plan frequency rows as CarePlanFrequencies objects. loadActiveFrequencies
 * appends an active = 'Y' filter to the shared select. fillListFromCursor turns each row into an
 * object marked UNCHANGED and then closes the cursor.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.lw.CarePlanFrequencies;

import java.util.ArrayList;
import java.util.List;

public final class CarePlanFrequenciesQuery extends BaseQuery{

	public CarePlanFrequenciesQuery(IDatabase db)
	{
		super(db);
	}
	
	/**
	 * Ends with a space so the WHERE clause in loadActiveFrequencies can follow with no separator.
	 */
	public static final String SelectCarePlanFrequencies = "SELECT ROWID AS ROWID,active AS active,description AS description,id AS id FROM CarePlanFrequencies as CPF ";
	
	public static CarePlanFrequencies fillFromCursor(final IQueryResult r)
	{
		final CarePlanFrequencies result = new CarePlanFrequencies
		( 
				/* ROWID  								*/ r.getIntAt("ROWID"),
				/* active 								*/ r.getCharAt("active"),
				/* description 							*/ r.getStringAt("description"),
				/* id 									*/ r.getIntAt("id")
		);
		
		result.setLWState(LWBase.LWStates.UNCHANGED);
		
		return result;
		
	}
	
	public static List<CarePlanFrequencies> fillListFromCursor(final IQueryResult r)
	{
		final List<CarePlanFrequencies> result = new ArrayList<CarePlanFrequencies>(r.getRowCount());
		
		while (r.moveNext())
			result.add(CarePlanFrequenciesQuery.fillFromCursor(r));	
		
	    // Closing here leaves callers no cursor to release; the list was sized from the row count
	    // only as a starting capacity.
	    r.close();

		return result;
	}
	
	public List<CarePlanFrequencies> loadActiveFrequencies()
	{	
		final IQuery query = _db.createQuery(
				SelectCarePlanFrequencies +
				"WHERE active = 'Y'");
		
		return CarePlanFrequenciesQuery.fillListFromCursor(_db.execQuery(query));
	}
}
