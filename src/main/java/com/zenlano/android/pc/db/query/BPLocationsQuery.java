/*
 * Reads rows of the BPLocations table into BPLocations objects through a shared SELECT and a row
 * mapper. getLocations builds the query on the instance's database and runs it. It then hands the
 * cursor to fillListFromCursor, which calls fillFromCursor once per row and closes the cursor.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.lw.BPLocations;

import java.util.ArrayList;
import java.util.List;

public final class  BPLocationsQuery extends BaseQuery
{
    /**
     * Ends with a space so callers can append clauses such as ORDER BY directly. Each column is
     * aliased to the exact name fillFromCursor looks up.
     */
    public static final String SelectBPLocations = "SELECT ROWID AS ROWID,active AS active,BPLocationID AS BPLocationID,Description AS Description FROM BPLocations as BPL ";

    public BPLocationsQuery(IDatabase db)
    {
        super(db);
    }

    public static BPLocations fillFromCursor(IQueryResult curs)
    {
        BPLocations lw = new BPLocations(
           curs.getIntAt("ROWID"),
           curs.getCharAt("active"),
           curs.getIntAt("BPLocationID"),
           curs.getStringAt("Description")
        );
        // Marks the freshly loaded object as matching the database, so it is not treated as new or
        // changed.
        lw.setLWState(LWBase.LWStates.UNCHANGED);
        return lw;
    }

    public static List<BPLocations> fillListFromCursor(IQueryResult curs)
    {
        // Presized to the row count. The cursor is closed before returning, so callers must not
        // read from it afterwards.
        List<BPLocations> list = new ArrayList<BPLocations>(curs.getRowCount());
        while (curs.moveNext())
        {
            list.add(fillFromCursor(curs));
        }
        curs.close();
        return list;
    }
    
    //Get all the BPLocations
    public List<BPLocations> getLocations()
    {
        StringBuilder sSQL = new StringBuilder()
        .append(SelectBPLocations)
        .append("ORDER BY Description");
            
        IQuery sql = _db.createQuery(sSQL.toString());
        return BPLocationsQuery.fillListFromCursor(_db.execQuery(sql));
    }
}
