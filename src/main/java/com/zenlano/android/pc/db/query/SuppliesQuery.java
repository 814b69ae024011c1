package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.lw.Supplies;

import java.util.ArrayList;
import java.util.List;

/**
* A class for querying lw.Supplies from the database.<br>
* The included method: <ul>
*   <li>fillListFromCursor - Populates a list of lw.Supplies from the database cursor</li>
*   <li>fillFromCursor - Populates an instance of lw.Supplies from the database cursor</li>
*   <li>loadForSupplyID</li>
* </ul>
*
*/
public final class SuppliesQuery extends BaseQuery
{
   public SuppliesQuery(final IDatabase db)
               {
                  super(db);
               }

   /* Begin Select Statements and Methods */
   public static final String SelectSupplies =
           "SELECT " +
           "ROWID AS ROWID,"+
 "active AS active,"+
 "Description AS Description,"+
 "formulary AS formulary,"+
 "SupplyID AS SupplyID,"+
 "supplyTypeID AS supplyTypeID,"+
 "vendorid AS vendorid,"+
 "vendoritemnumber AS vendoritemnumber"+
           " FROM Supplies as S "
           ;


/**
 * Creates a Supplies from the current row of the cursor
 * @param cursor The cursor containing a database row to read
 * @return an instance of Supplies
 */
public static Supplies fillFromCursor(IQueryResult cursor)
{
	Supplies item = new Supplies(
           cursor.getIntAt("ROWID"),
           cursor.getCharAt("active"),
           cursor.getStringAt("Description"),
           cursor.getCharAt("formulary"),
           cursor.getIntAt("SupplyID"),
           cursor.getIntAt("supplyTypeID"),
           cursor.getIntAt("vendorid"),
           cursor.getStringAt("vendoritemnumber")
		   );
	// Freshly loaded rows are marked UNCHANGED so they are not treated as pending edits.
	item.setLWState(LWBase.LWStates.UNCHANGED);

    return item;
}

/**
 * Reads all rows of the cursor into a list and closes the cursor
 * @param cursor The cursor containing database rows to read
 * @return a list of Supplies
 */
public static List<Supplies> fillListFromCursor(IQueryResult cursor)
{
	// The row count only presizes the list; the loop below decides the contents.
	final List<Supplies> results = new ArrayList<Supplies>(cursor.getRowCount());
	
	while(cursor.moveNext())
      results.add(fillFromCursor(cursor));
	
	// The cursor is owned and closed here, so callers must not reuse it after this call.
	cursor.close();
	
	return results;
}

/**
* @return a Supplies, or null if supplyID is null or no row is found
*/
public Supplies loadForSupplyID(
 Integer supplyID
)
{
     Supplies item = null;
     
     // A null ID skips the query entirely and returns null, the same as when no row exists.
     if (supplyID != null)
     {
	     IQuery query = _db.createQuery(SelectSupplies + " WHERE (SupplyID = @sid)");
	     query.addParameter("@sid", supplyID);
	     
	     IQueryResult cursor = _db.execSingleResult(query);
	     
	     // Only the first row is read; SupplyID is expected to pick at most one row.
	     if (cursor.hasRows())
	     {
	    	 item = fillFromCursor(cursor);
	     }
	
	     cursor.close();
     }
     
    return item;
}
}
