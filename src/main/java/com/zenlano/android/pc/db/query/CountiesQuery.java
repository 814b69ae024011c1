package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.lw.Counties;

import java.util.ArrayList;
import java.util.List;

/**
 * Read-only access to the Counties lookup table.
 */
public final class CountiesQuery extends BaseQuery
{

	public CountiesQuery(IDatabase database)
	{
		super(database);
	}

	/**
	 * The aliases must match the column names used in fillFromCursor.
	 */
	public final static String SelectCounties = 
        "SELECT " + 
		"ROWID AS ROWID," +
		"active AS active," +
		"County AS County," +
		"state AS state " +
		"FROM Counties as C ";
	/** 
	* Fills an object of type Counties from cursor
	* @param cursor - the cursor from which to read.
	* @returns Fully populated and filled object of type Counties 
	*/
	public static Counties fillFromCursor(IQueryResult cursor)
	{
		Counties lw = new Counties(
			cursor.getIntAt("ROWID"),
			cursor.getCharAt("active"),
			cursor.getStringAt("County"),
			cursor.getStringAt("state"));
		// Rows are marked UNCHANGED because they match the database.
		lw.setLWState(LWBase.LWStates.UNCHANGED);
		return lw;
	}
        
    /**
     * Fills a List of Counties from cursor
     * @param cursor - cursor to read from
     * @return - List of Counties
     */
    public static List<Counties> fillListFromCursor(IQueryResult cursor)
    {
        final List<Counties> list = new ArrayList<Counties>(cursor.getRowCount());
        
        while(cursor.moveNext())
        {
			final Counties lw = fillFromCursor(cursor);
			list.add(lw);
        }
        // The cursor is closed only when the loop finishes normally. If reading a row throws, it
        // stays open.
        cursor.close();        
        
        return list;        
    }
        

	/**
	* A query method that returns the active Counties records, ordered by County
	* @param database := the iDatabase instance to query against
	* @returns List<Counties> - List of Counties records for table Counties
	*/
	public static List<Counties> loadAllActive( IDatabase database)
	{
		// Only rows with active exactly 'Y' are returned, sorted by county name.
		final String sql = 
			SelectCounties +
			" WHERE (active = 'Y') " +
			"ORDER BY County";

		IQuery query = database.createQuery(sql);
		IQueryResult cursor = database.execQuery(query);
		return fillListFromCursor(cursor);
	}

        /**
         * A query method that returns the active Counties records for a given state
         * @param state - the state to load counties for
         * @returns List<Counties> - List of Counties records for table Counties
         */
        public List<Counties> loadForState(String state)
        {
                // State is bound as a parameter rather than joined into the SQL. Matching is by
                // exact value, and only active counties are returned.
                final String sql = 
                        SelectCounties +
                        " WHERE (state = @state) " +
                        "AND (active = 'Y') " +
                        "ORDER BY County";

                IQuery query = _db.createQuery(sql);
                query.addParameter("@state", state);
                return fillListFromCursor(_db.execQuery(query));
        }

}
