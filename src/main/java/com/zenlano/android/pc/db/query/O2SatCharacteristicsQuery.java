/*
 * Loads every row of the OxySatCharacteristics table as O2SatCharacteristics objects.
 * getCharacteristics runs the shared select on the constructor's database and passes the cursor to
 * fillListFromCursor, which builds one object per row through fillFromCursor and then closes the
 * cursor.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.lw.O2SatCharacteristics;

import java.util.ArrayList;
import java.util.List;

public final class O2SatCharacteristicsQuery extends BaseQuery
{
	/*
	 * SQL Constants
	 */
	public final static String SelectO2Characteristics =
		"SELECT ROWID AS ROWID, id AS id, description as description, required as required, active AS active FROM OxySatCharacteristics AS osc  ";

    public O2SatCharacteristicsQuery(IDatabase db)
    {
        super(db);
    }

    public static O2SatCharacteristics fillFromCursor(IQueryResult cursor)
    {
        O2SatCharacteristics lw = new O2SatCharacteristics(cursor.getIntAt("ROWID"),
        		cursor.getIntAt("id"),
        		cursor.getStringAt("description"),
        		cursor.getCharAt("required"),
        		cursor.getCharAt("active"));
        // Marks each freshly built object as unchanged, since its values match the stored row.
        lw.setLWState(LWBase.LWStates.UNCHANGED);
        return lw;
    }

    public static List<O2SatCharacteristics> fillListFromCursor(IQueryResult cursor)
    {
        List<O2SatCharacteristics> list = new ArrayList<O2SatCharacteristics>(cursor.getRowCount());

        while (cursor.moveNext())
        {
            list.add(fillFromCursor(cursor));
        }

        // Closes the caller's cursor, so it cannot be read again after this call.
        cursor.close();

        return list;
    }

    public List<O2SatCharacteristics> getCharacteristics()
    {

    	// No WHERE or ORDER BY, so inactive rows are included and rows come back in whatever order
    	// the database returns.
    	IQuery qry = _db.createQuery(SelectO2Characteristics);
    	
    	IQueryResult cursor = _db.execQuery(qry);
    	return fillListFromCursor(cursor);
    }
}
