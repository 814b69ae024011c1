/*
 * Loads rows of the Prevention table as Prevention objects. SelectPrevention is a base SELECT with
 * alias P that callers extend: loadQuery runs it bare and hands back the open result, while
 * loadByIDs appends a ReasonID filter and maps the rows through fillListFromCursor, which closes
 * the result.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.lw.Prevention;

import java.util.ArrayList;
import java.util.List;

public final class PreventionQuery extends BaseQuery
{
    public PreventionQuery(IDatabase db) { super(db); }

    /**
     * The trailing space lets a WHERE clause be appended directly, as loadByIDs does.
     */
    public final static String SelectPrevention = "SELECT ROWID AS ROWID,active AS active,Description AS Description,ReasonID AS ReasonID FROM Prevention as P ";

    public static Prevention fillFromCursor(IQueryResult qr)
    {
        Prevention lw = new Prevention(qr.getIntAt("ROWID")
                ,qr.getCharAt("active")
                ,qr.getStringAt("Description")
                ,qr.getIntAt("ReasonID")
                );
        lw.setLWState(LWBase.LWStates.UNCHANGED);
        return lw;
    }

    public static List<Prevention> fillListFromCursor(IQueryResult qr)
    {
        List<Prevention> list = new ArrayList<Prevention>(qr.getRowCount());
        while (qr.moveNext()) list.add(fillFromCursor(qr));
        qr.close();
        return list;
    }

    /**
     * The result is returned unread and open, so the caller owns it and must close it, for example
     * by passing it to fillListFromCursor.
     */
    public static IQueryResult loadQuery(IDatabase db)
    {
        return db.execRawQuery(SelectPrevention);
    }


    public static List<Prevention> loadByIDs(IDatabase db, List<String> IDs)
    {
        List<Prevention> prevention = new ArrayList<Prevention>();
        // A null or empty ID list returns an empty list without running any query.
        if (Utilities.isNullOrEmpty(IDs))
            return prevention;

        // The IDs are joined by Utilities.join straight into the IN list text rather than bound as
        // parameters, so each entry must already be valid SQL for a ReasonID value.
        return fillListFromCursor(db.execQuery(
                db.createQuery(SelectPrevention +
                        "where P.ReasonID in (" + Utilities.join(IDs) + ")")));
    }
}
