/*
 * Reads the Signs lookup table into Signs objects that are marked as unchanged. loadAll builds the
 * list through fillListFromCursor, which walks the cursor and closes it when done.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.lw.Signs;

import java.util.ArrayList;
import java.util.List;

final public class SignsQuery extends BaseQuery {
	public final static String SelectSigns = "SELECT "  
		 +"ROWID AS ROWID,"  
		 +"active AS active,"  
		 +"Description AS Description,"  
		 +"SignID AS SignID "  
		 +"FROM Signs as S ";
	
	public SignsQuery(IDatabase db) {
		 super(db);
	}		

	static public Signs fillFromCursor(IQueryResult cursor) {
		
		Signs lw =  new Signs(
				 cursor.getIntAt("ROWID") 
				,cursor.getCharAt("active") 
				,cursor.getStringAt("Description") 
				,cursor.getIntAt("SignID") 
				);
				
		// Marked UNCHANGED because the object matches its stored row.
		lw.setLWState(LWBase.LWStates.UNCHANGED);
		return lw;
	}

	static public List<Signs> fillListFromCursor(IQueryResult cursor) {
		List<Signs> list = new ArrayList<Signs>(cursor.getRowCount());
		while(cursor.moveNext()) {
			list.add(fillFromCursor(cursor));
		}
		cursor.close();
		return list;
	}

	/**
	 * Returns every row, active or not, sorted by Description. An empty table gives an empty list.
	 */
	static public List<Signs> loadAll(IDatabase db) {
		IQuery query = db.createQuery(SelectSigns + " ORDER BY Description");

		IQueryResult cursor = db.execQuery(query);
		return fillListFromCursor(cursor);
	}

}
