/*
 * Reads CaseManagers rows for one episode into CaseManagers objects, each marked UNCHANGED,
 * through the shared select text plus a parameterised epiid filter.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.lw.CaseManagers;

import java.util.ArrayList;
import java.util.List;

public final class CaseManagersQuery extends BaseQuery
{
    public CaseManagersQuery(IDatabase db)
    {
        super(db);
    }
    
    public static CaseManagers fillFromCursor(IQueryResult qr)
    {
        // Each column name read here must match an alias in SelectCaseManagers.
        CaseManagers lw = new CaseManagers(qr.getIntAt("ROWID"), 
            qr.getIntAt("agid"),qr.getStringAt("displayname"),qr.getIntAt("epiid"),
            qr.getCharAt("primarycm"),qr.getStringAt("primaryjdcode"));
        lw.setLWState(LWBase.LWStates.UNCHANGED);
        return lw;
    }
    
    public static List<CaseManagers> fillListFromCursor(IQueryResult qr)
    {
        // The cursor is read to the end and closed here, so callers get a finished list and must
        // not reuse qr.
        List<CaseManagers> items = new ArrayList<CaseManagers>(qr.getRowCount());
        
        while( qr.moveNext())
            items.add(fillFromCursor(qr));
        
        qr.close();
        
        return items;
    }

    public static final String SelectCaseManagers = "SELECT " +
        "ROWID AS ROWID,"+
        "agid AS agid,"+
        "displayname AS displayname,"+
        "epiid AS epiid,"+
        "primarycm AS primarycm,"+
        "primaryjdcode AS primaryjdcode " +
        "FROM CaseManagers as CM ";
    
    public List<CaseManagers> loadByCaseManagersEpiid(int epiid)
    {
        StringBuilder sb = new StringBuilder();
        // Sorting primarycm descending puts rows with the higher flag character first; for example
        // 'Y' sorts ahead of 'N'.
        sb.append(SelectCaseManagers).append(" where epiid = @epiid ORDER BY primarycm DESC");
        IQuery query = _db.createQuery(sb.toString());
        query.addParameter("@epiid", epiid);
        IQueryResult qr = _db.execQuery(query);
        return fillListFromCursor(qr);
    }
}
