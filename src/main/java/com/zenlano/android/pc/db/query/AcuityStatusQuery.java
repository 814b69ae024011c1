/*
 * Reads AcuityStatus rows: loadAll returns the active statuses ordered by description, and
 * loadForID looks up the description for one as_id. Both build their SQL from the shared SELECT
 * text. loadAll maps rows through fillListFromCursor and fillFromCursor, while loadForID reads one
 * column straight from a single-result cursor. Every path closes its cursor before returning.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.lw.AcuityStatus;

import java.util.ArrayList;
import java.util.List;

public final class AcuityStatusQuery
   extends BaseQuery
{
	public AcuityStatusQuery(IDatabase database)
	{
		super(database);
   	}
	
	public static final String SelectAcuityStatus = "SELECT ROWID AS ROWID,active AS active,as_desc AS as_desc,as_id AS as_id FROM AcuityStatus as AStat ";

	public static AcuityStatus fillFromCursor(final IQueryResult cursor)
   	{
		AcuityStatus acuitystatus = new AcuityStatus(
			cursor.getIntAt("ROWID"),
			cursor.getCharAt("active"),
			cursor.getStringAt("as_desc"),
			cursor.getIntAt("as_id")
		);
		
		acuitystatus.setLWState(LWBase.LWStates.UNCHANGED);
		return acuitystatus;
    }
   
	public static List<AcuityStatus> fillListFromCursor(final IQueryResult cursor)
	{
		 List<AcuityStatus> acuitystatuss = 
         	new ArrayList<AcuityStatus>(cursor.getRowCount());
        
		 while(cursor.moveNext())
		 {
			acuitystatuss.add(fillFromCursor(cursor));
		 }
		
         cursor.close();
         return acuitystatuss;
	}
	
	public static List<AcuityStatus> loadAll(IDatabase database)
	{
		StringBuilder sbQuery = new StringBuilder();
		
		sbQuery.append(SelectAcuityStatus);
		// No leading space is needed because SelectAcuityStatus already ends with one.
		sbQuery.append("WHERE active='Y' ORDER BY as_desc");
			
		IQuery query = database.createQuery(sbQuery.toString());
		
		IQueryResult cursor = database.execQuery(query);
		       
		return fillListFromCursor(cursor);
	}
	
	/**
	 * Unlike loadAll, this does not filter on active, so an inactive status still resolves to its
	 * description.
	 */
	public static String loadForID(IDatabase database, Integer asID)
	{
		StringBuilder sbQuery = new StringBuilder();

		sbQuery.append(SelectAcuityStatus);
		sbQuery.append(" WHERE as_id = @asid");

		IQuery query = database.createQuery(sbQuery.toString());
		query.addParameter("@asid", asID);
		
		// Stays an empty string when no row matches, so callers get that rather than null for an
		// unknown id.
		String strAcuityDescription = "";
		// Only the current row is read; hasRows guards the case where nothing matched.
		IQueryResult cursor = database.execSingleResult(query);
		
		if (cursor.hasRows())
  	    {
			strAcuityDescription = cursor.getStringAt("as_desc");
		}
  	    
  	    cursor.close();
 		return strAcuityDescription;
	}
}
