/*
 * Reads OnlineBackupSessions rows, each holding a visit count, an insert date, a schema version
 * and a session number. Both getNewestSession variants sort by insertdate in descending order and
 * take one row: one is limited to a single schema version and the other looks at all rows. Both
 * return null when nothing matches, and both close the result themselves.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.lw.OnlineBackupSessions;

import java.util.ArrayList;
import java.util.List;

public final class OnlineBackupSessionsQuery extends BaseQuery
{

    private static final String SelectOnlineBackupSessions =
            "SELECT ROWID,visitcount,insertdate,schemaversion,sessnum FROM OnlineBackupSessions OBS ";

    public OnlineBackupSessionsQuery(IDatabase db) {
        super(db);
    }

    /** Builds an OnlineBackupSessions from the current row of the result */
    public static OnlineBackupSessions fillFromCursor(IQueryResult qr) {
        // The constructor arguments are positional: ROWID, visitcount, insertdate, schemaversion,
        // then sessnum.
        OnlineBackupSessions lw = new OnlineBackupSessions(
                qr.getLongAt("ROWID"),
                qr.getIntAt("visitcount"),
                qr.getDateTimeAt("insertdate"),
                qr.getIntAt("schemaversion"),
                qr.getIntAt("sessnum"));
        lw.setLWState(LWBase.LWStates.UNCHANGED);
        return lw;
    }

    /** Builds a list of OnlineBackupSessions from all rows of the result and closes it */
    protected static List<OnlineBackupSessions> fillListFromCursor(IQueryResult qr) {
        List<OnlineBackupSessions> list = new ArrayList<OnlineBackupSessions>(qr.getRowCount());
        while (qr.moveNext())
            list.add(fillFromCursor(qr));
        qr.close();

        return list;
    }

    /** Returns the most recently inserted session for the given schema version, or null if there is none */
    public OnlineBackupSessions getNewestSession(int schemaversion) {

        IQuery query = _db.createQuery(SelectOnlineBackupSessions + " WHERE (schemaversion = @schema) ORDER BY insertdate desc LIMIT 1");

        query.addParameter("@schema", schemaversion);

        // hasRows decides whether a session is built, and LIMIT 1 means at most one is built.
        IQueryResult qr = _db.execSingleResult(query);
        OnlineBackupSessions newest = null;
        if (qr.hasRows())
            newest = fillFromCursor(qr);
        qr.close();

        return newest;
    }

    /**
     * Works like the overload but ignores the schema version, returning the latest session of any
     * version, or null when the table is empty.
     */
    public OnlineBackupSessions getNewestSession() {
        IQuery query = _db.createQuery(SelectOnlineBackupSessions + " ORDER BY insertdate desc LIMIT 1");

        IQueryResult qr = _db.execSingleResult(query);
        OnlineBackupSessions newest = null;
        if (qr.hasRows())
            newest = fillFromCursor(qr);
        qr.close();
        
        return newest;
    }
}
