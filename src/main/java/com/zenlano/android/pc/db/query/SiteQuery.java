/*
 * Reads the Site lookup table into Site objects that are marked as unchanged. loadAllActiveSites
 * keeps only rows flagged 'Y' and builds the list through fillListFromCursor, which closes the
 * cursor.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.lw.Site;

import java.util.ArrayList;
import java.util.List;

final public class SiteQuery extends BaseQuery {
	/**
	 * The trailing space after "FROM Site as S" lets loadAllActiveSites append "WHERE" without a
	 * space of its own.
	 */
	public final static String SelectSite = "SELECT "  
		 +"ROWID AS ROWID,"  
		 +"active AS active,"  
		 +"Description AS Description,"  
		 +"SiteID AS SiteID "  
		 +"FROM Site as S ";
	
	public SiteQuery(IDatabase db) {
		 super(db);
	}		

	static public Site fillFromCursor(IQueryResult cursor) {
		
		Site lw =  new Site(
				 cursor.getIntAt("ROWID") 
				,cursor.getCharAt("active") 
				,cursor.getStringAt("Description") 
				,cursor.getIntAt("SiteID") 
				);
				
		// Marked UNCHANGED because the object matches its stored row.
		lw.setLWState(LWBase.LWStates.UNCHANGED);
		return lw;
	}

	static public List<Site> fillListFromCursor(IQueryResult cursor) {
		List<Site> list = new ArrayList<Site>(cursor.getRowCount());
		while(cursor.moveNext()) {
			list.add(fillFromCursor(cursor));
		}
		cursor.close();
		return list;
	}

	static public List<Site> loadAllActiveSites(IDatabase db) {
		// Only rows with active = 'Y' are returned, in no set order, since there is no ORDER BY.
		IQuery query = db.createQuery(SelectSite + "WHERE active='Y'");

		IQueryResult cursor = db.execQuery(query);
		return fillListFromCursor(cursor);
	}

}
