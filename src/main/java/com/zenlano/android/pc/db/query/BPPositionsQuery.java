/*
 * Loads every row of the BPPositions table as BPPositions objects. getPositions runs the shared
 * SELECT on the instance's database and passes the result to fillListFromCursor, which maps each
 * row through fillFromCursor and closes the cursor.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.lw.BPPositions;

import java.util.ArrayList;
import java.util.List;

public final class  BPPositionsQuery extends BaseQuery
{
    public static final String SelectBPPositions = "SELECT ROWID AS ROWID,active AS active,BPPosID AS BPPosID,Description AS Description FROM BPPositions as BPP ";

    public BPPositionsQuery(IDatabase db)
    {
        super(db);
    }

    public static BPPositions fillFromCursor(IQueryResult curs)
    {
        BPPositions lw = new BPPositions(
           curs.getIntAt("ROWID"),
           curs.getCharAt("active"),
           curs.getIntAt("BPPosID"),
           curs.getStringAt("Description")
        );
        // Flagged UNCHANGED because the values were just read from the table.
        lw.setLWState(LWBase.LWStates.UNCHANGED);
        return lw;
    }

    public static List<BPPositions> fillListFromCursor(IQueryResult curs)
    {
        List<BPPositions> list = new ArrayList<BPPositions>(curs.getRowCount());
        while (curs.moveNext())
        {
            list.add(fillFromCursor(curs));
        }
        curs.close();
        return list;
    }
    
    //Get all the BPPositions
    public List<BPPositions> getPositions()
    {
        // No WHERE or ORDER BY is added, so all rows come back, active or not, in whatever order
        // the database returns them.
        StringBuilder sSQL = new StringBuilder()
        .append(SelectBPPositions);
           
        IQuery sql = _db.createQuery(sSQL.toString());
        return BPPositionsQuery.fillListFromCursor(_db.execQuery(sql));
    }
}
