package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.lw.DNRTypes;

import java.util.ArrayList;
import java.util.List;

/**
 * Read-only access to the DNRTypes lookup table.
 */
public final class DNRTypesQuery extends BaseQuery
{

	public DNRTypesQuery(IDatabase database)
	{
		super(database);
	}

	/**
	 * The aliases must match the column names read in fillFromCursor.
	 */
	public final static String SelectDNRTypes = 
"SELECT " + 
	"ROWID AS ROWID," +
	"active AS active," +
	"dt_desc AS dt_desc," +
	"dt_id AS dt_id " +
"FROM DNRTypes as DNRT ";
	/** 
	* Fills an object of type DNRTypes from cursor
	* @param cursor - the cursor from which to read.
	* @returns Fully populated and filled object of type DNRTypes 
	*/
	public static DNRTypes fillFromCursor(IQueryResult cursor)
	{
		DNRTypes lw = new DNRTypes(
			cursor.getIntAt("ROWID"),
			cursor.getCharAt("active"),
			cursor.getStringAt("dt_desc"),
			cursor.getIntAt("dt_id"));
		// Rows are marked UNCHANGED because they match the database.
		lw.setLWState(LWBase.LWStates.UNCHANGED);
		return lw;
	}
        
    /**
     * Fills a List of DNRTypes from cursor
     * @param cursor - cursor to read from
     * @return - List of DNRTypes
     */
    public static List<DNRTypes> fillListFromCursor(IQueryResult cursor)
    {
        final List<DNRTypes> list = new ArrayList<DNRTypes>(cursor.getRowCount());
        
        while(cursor.moveNext())
        {
			final DNRTypes lw = fillFromCursor(cursor);
			list.add(lw);
        }
		// The cursor is closed only after all rows have been read. An exception while reading a
		// row leaves it open.
		cursor.close();        
        
        return list;        
    }

	/**
	* A query method that returns DNRTypes records for the table DNRTypes
	* @param database := the iDatabase instance to query against
	* @returns List<DNRTypes> - List of DNRTypes records for table DNRTypes
	*/
	public static List<DNRTypes> loadAll(IDatabase database)
	{
		// This query has no filter and no ORDER BY, so inactive types are included and row order
		// is left to the database.
		final String sql = 
		SelectDNRTypes;

		IQuery query = database.createQuery(sql);
		IQueryResult cursor = database.execQuery(query);
		return fillListFromCursor(cursor);
	}
        
        /**
        * Loads the DNRTypes records where active = 'Y'
        */
        public static List<DNRTypes> loadActive(IDatabase database)
        {

           // Only active = 'Y' rows are returned, in no set order.
           final String sql =         
                SelectDNRTypes + 
                " WHERE active = 'Y' ";
                        
            IQuery query = database.createQuery(sql);
            IQueryResult cursor = database.execQuery(query);
            return fillListFromCursor(cursor);
        }


}
