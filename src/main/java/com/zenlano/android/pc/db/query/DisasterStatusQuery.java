/*
 * Reads the disaster status lookup table through static methods that take the database directly
 * rather than using an instance. loadAll returns active statuses sorted by description as objects
 * marked UNCHANGED. loadForID returns the description for one ds_id.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.lw.DisasterStatus;

import java.util.ArrayList;
import java.util.List;

public final class DisasterStatusQuery extends BaseQuery
{
	/**
	 * Ends with a space so appended WHERE clauses join correctly.
	 */
	public static final String SelectDisasterStatus = "SELECT ROWID AS ROWID,active AS active,ds_desc AS ds_desc,ds_id AS ds_id FROM DisasterStatus as DS ";

    public DisasterStatusQuery(IDatabase db)
    {
        super(db);
    }
    
    public static DisasterStatus fillFromCursor(IQueryResult cursor)
    {
        DisasterStatus object = new DisasterStatus(
        	cursor.getIntAt("ROWID"),
        	cursor.getCharAt("active"),
        	cursor.getStringAt("ds_desc"),
        	cursor.getIntAt("ds_id"));
        object.setLWState(LWBase.LWStates.UNCHANGED);
        return object;
    }

    public static List<DisasterStatus> fillListFromCursor(IQueryResult cursor)
    {
        List<DisasterStatus> objects = new ArrayList<DisasterStatus>(cursor.getRowCount());
        while (cursor.moveNext())
        {
            objects.add(fillFromCursor(cursor));
        }
        cursor.close();
        return objects;
    }
    
    public static List<DisasterStatus> loadAll(IDatabase db)
    {
    	// Only rows with active 'Y' are listed, ordered alphabetically by ds_desc, and the cursor
    	// is closed by fillListFromCursor.
    	IQuery query = db.createQuery(SelectDisasterStatus + "WHERE active='Y' ORDER BY ds_desc");
    	IQueryResult cursor = db.execQuery(query);
    	return fillListFromCursor(cursor);
    }

    /**
     * Returns an empty string, not null, when no row has the given ds_id, and closes the cursor in
     * both cases.
     */
    public static String loadForID(IDatabase db, final int disasterStatusID)
    {
		String retval = "";
    	final String query = SelectDisasterStatus + " WHERE ds_id = @dsid";

    	IQuery command = db.createQuery(query);
    	command.addParameter("@dsid", disasterStatusID);

		IQueryResult cursor = db.execSingleResult(command);
		if (cursor.hasRows())
			retval = cursor.getStringAt("ds_desc"); 
		cursor.close();

    	return retval;
    }
}
