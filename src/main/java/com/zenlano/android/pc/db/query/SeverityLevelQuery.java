/*
 * Looks up severity levels, which give visit settings (added visits, interval per visit) for a
 * discipline and a score range. The SELECT text, fillFromCursor and loadBySearchKeys work
 * together: the query picks at most one active row whose score band contains the given value, and
 * fillFromCursor turns that row into a SeverityLevel marked as unchanged. fillListFromCursor does
 * the same for every row of a multi-row cursor and closes it.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.lw.SeverityLevel;

import java.util.ArrayList;
import java.util.List;

public final class SeverityLevelQuery extends BaseQuery {
   	/**
   	 * The column aliases here must match the names fillFromCursor reads, so renaming one means
   	 * changing both.
   	 */
   	public final static String SelectSeverityLevel = "SELECT "  
		 +"ROWID AS ROWID,"  
		 +"active AS active,"  
		 +"AddVisits AS AddVisits,"  
		 +"Discipline AS Discipline,"  
		 +"IntPerVisit AS IntPerVisit,"  
		 +"Level AS Level,"  
		 +"MaxScore AS MaxScore,"  
		 +"MinScore AS MinScore "  
		 +"FROM SeverityLevel as SL ";
	
	public SeverityLevelQuery(IDatabase db) {
		 super(db);
	}		

	static public SeverityLevel fillFromCursor(IQueryResult cursor) {
		
		SeverityLevel lw =  new SeverityLevel(
				 cursor.getIntAt("ROWID") 
				,cursor.getCharAt("active") 
				,cursor.getIntAt("AddVisits") 
				,cursor.getStringAt("Discipline") 
				,cursor.getIntAt("IntPerVisit") 
				,cursor.getStringAt("Level") 
				,cursor.getDoubleAt("MaxScore") 
				,cursor.getDoubleAt("MinScore") 
				);
				
		// A freshly read object matches its stored row, so it is marked UNCHANGED rather than NEW
		// or CHANGED.
		lw.setLWState(LWBase.LWStates.UNCHANGED);
		return lw;
	}

	static public List<SeverityLevel> fillListFromCursor(IQueryResult cursor) {
		// Sizing the list from the row count only sets its starting capacity; the loop still
		// decides how many items are added. The cursor is closed before returning, so the caller
		// must not use it again.
		List<SeverityLevel> list = new ArrayList<SeverityLevel>(cursor.getRowCount());
		while(cursor.moveNext()) {
			list.add(fillFromCursor(cursor));
		}
		cursor.close();
		return list;
	}

	public SeverityLevel loadBySearchKeys(double severitylevel, String discipline){
		// The band is half-open: MinScore is inclusive and MaxScore exclusive. For a score of
		// 10.0, a row with MinScore 10 and MaxScore 20 matches, and a row with MinScore 0 and
		// MaxScore 10 does not, so adjacent bands do not overlap.
		IQuery query = _db.createQuery(SelectSeverityLevel + " " 
		+"WHERE (Discipline = @discipline) AND (MinScore <= @severitylevel) AND (MaxScore > @severitylevel) AND (active='Y')");
		query.addParameter("@discipline", discipline);
		query.addParameter("@severitylevel", severitylevel);

		IQueryResult cursor = _db.execSingleResult(query);
		// The row is read without calling moveNext first, unlike fillListFromCursor. If no row
		// matches, the result is null.
		SeverityLevel lw = (cursor.hasRows()) ? fillFromCursor(cursor) : null;
		cursor.close();
		return lw;
	}

}
