/*
 * Reads the States lookup table into States objects that are marked as unchanged. loadAllActive
 * keeps only rows flagged 'Y', sorted by Description, and builds the list through
 * fillListFromCursor, which closes the cursor.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.lw.States;

import java.util.ArrayList;
import java.util.List;

final public class StatesQuery extends BaseQuery {
	public final static String SelectStates = "SELECT "  
		 +"ROWID AS ROWID,"  
		 +"active AS active,"  
		 +"Description AS Description,"  
		 +"StateID AS StateID "  
		 +"FROM States as S ";
	
	public StatesQuery(IDatabase db) {
		 super(db);
	}		

	static public States fillFromCursor(IQueryResult cursor) {
		
		States lw =  new States(
				 cursor.getIntAt("ROWID") 
				,cursor.getCharAt("active") 
				,cursor.getStringAt("Description") 
				,cursor.getIntAt("StateID") 
				);
				
		// Marked UNCHANGED because the object matches its stored row.
		lw.setLWState(LWBase.LWStates.UNCHANGED);
		return lw;
	}

	static public List<States> fillListFromCursor(IQueryResult cursor) {
		List<States> list = new ArrayList<States>(cursor.getRowCount());
		while(cursor.moveNext()) {
			list.add(fillFromCursor(cursor));
		}
		cursor.close();
		return list;
	}

	static public List<States> loadAllActive(IDatabase db) {
		// Only rows with active = 'Y' are returned, sorted by Description. If no row is active,
		// the result is an empty list.
		IQuery query = db.createQuery(SelectStates + " WHERE (active = 'Y') ORDER BY Description");

		IQueryResult cursor = db.execQuery(query);
		return fillListFromCursor(cursor);
	}

}
