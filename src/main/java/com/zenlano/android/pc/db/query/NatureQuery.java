/*
 * Reads Nature lookup rows into Nature objects through three static loaders that differ only in
 * their WHERE and ORDER BY clauses. Each loader builds the query on the given database, runs it
 * and hands the result to fillFromCursor or fillListFromCursor, which map columns by the aliases
 * in the SELECT.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.lw.Nature;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unused")
public final class NatureQuery extends BaseQuery
{
    
    public NatureQuery(IDatabase database)
    {
        super(database);
    }
    
    public static final String SelectNature = "SELECT ROWID AS ROWID,active AS active,Description AS Description,NatureID  AS NatureID,TypeID as TypeID FROM Nature as N ";
	
    public static Nature fillFromCursor(IQueryResult cursor)
    {
        Nature higw = new Nature(cursor.getIntAt("ROWID"),cursor.getCharAt("active"),cursor.getStringAt("Description"),cursor.getIntAt("NatureID"),cursor.getIntAt("TypeID"));
        // Loaded objects start as UNCHANGED so they are not treated as new or edited.
        higw.setLWState(LWBase.LWStates.UNCHANGED);
        return higw;
    }
    
    public static List<Nature> fillListFromCursor(IQueryResult cursor)
    {
        ArrayList<Nature> list = new ArrayList<Nature>(cursor.getRowCount());
        while (cursor.moveNext())
            list.add(fillFromCursor(cursor));

        // The cursor is closed after the last row, so the list holds everything read from it.
        cursor.close();
        return list;
    }
    public static List<Nature> loadAll(IDatabase database)
    {
        // There is no filter and no ordering: inactive rows are included, and the order is
        // whatever the database returns.
        final String query = "SELECT ROWID AS ROWID,active AS active,Description AS Description,NatureID  AS NatureID,TypeID as TypeID FROM Nature as N ";

        return fillListFromCursor(database.execQuery(database.createQuery(query)));
    }
    public static Nature loadByID(IDatabase database, int natureid)
    {
        final String query = "SELECT ROWID AS ROWID,active AS active,Description AS Description,NatureID  AS NatureID,TypeID as TypeID FROM Nature as N  WHERE NatureID = @natureid";

        IQuery q = database.createQuery(query);
        q.addParameter("@natureid",natureid);

        // The single result goes straight to fillFromCursor without a moveNext call, unlike the
        // list path.
        return fillFromCursor(database.execSingleResult(q));
    }
    public static List<Nature> loadActive(IDatabase database)
    {
        final String query = "SELECT ROWID AS ROWID,active AS active,Description AS Description,NatureID  AS NatureID,TypeID as TypeID FROM Nature as N  WHERE active = 'Y'  ORDER BY Description";

        return fillListFromCursor(database.execQuery(database.createQuery(query)));
    }
   
}
