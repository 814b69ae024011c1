/*
 * Loads every row of the ClaimModifiers table into ClaimModifiers objects marked UNCHANGED, with
 * no filter and no defined order.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.lw.ClaimModifiers;

import java.util.ArrayList;
import java.util.List;

public final class ClaimModifiersQuery extends BaseQuery
{
    public ClaimModifiersQuery(IDatabase db)
    {
        super(db);
    }
    
    public static ClaimModifiers fillFromCursor(IQueryResult qr)
    {
        // Each column name read here must match an alias in SelectClaimModifiers.
        ClaimModifiers lw = new ClaimModifiers(qr.getIntAt("ROWID"), 
            qr.getStringAt("description"),qr.getStringAt("modifier"),qr.getIntAt("modifierid"));
        lw.setLWState(LWBase.LWStates.UNCHANGED);
        return lw;
    }
    
    public static List<ClaimModifiers> fillListFromCursor(IQueryResult qr)
    {
        // The list is sized from the row count; the cursor is consumed and closed before
        // returning.
        List<ClaimModifiers> items = new ArrayList<ClaimModifiers>(qr.getRowCount());
        
        while( qr.moveNext())
            items.add(fillFromCursor(qr));
        
        qr.close();
        
        return items;
    }

    public static final String SelectClaimModifiers = "SELECT " +
        "ROWID AS ROWID,"+
        "description AS description,"+
        "modifier AS modifier,"+
        "modifierid AS modifierid " +
        "FROM ClaimModifiers as CM ";
    
    public List<ClaimModifiers> loadAll()
    {
        StringBuilder sb = new StringBuilder();
        // No WHERE or ORDER BY clause is appended, so row order is whatever the database returns.
        sb.append(SelectClaimModifiers);
        IQuery query = _db.createQuery(sb.toString());
        IQueryResult qr = _db.execQuery(query);
        return fillListFromCursor(qr);
    }
}
