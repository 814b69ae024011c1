/*
 * Maps rows of the Teams table to Teams objects marked UNCHANGED and loads a single team by its
 * team ID.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.lw.Teams;

import java.util.ArrayList;
import java.util.List;

public final class TeamsQuery extends BaseQuery {
    
    
    /**
     * The aliases here match the names fillFromCursor reads.
     */
    public static final String SelectTeams = "SELECT ROWID AS ROWID,teamactive AS teamactive,teamid AS teamid,teamname AS teamname FROM Teams as T ";

    public static Teams fillFromCursor(IQueryResult qr)
    {
        Teams retVal = new Teams(qr.getIntAt("ROWID"), qr.getCharAt("teamactive"), qr.getIntAt("teamid"), qr.getStringAt("teamname"));
        retVal.setLWState(LWBase.LWStates.UNCHANGED);
        return retVal;
    }

    public static List<Teams> fillListFromCursor(IQueryResult qr)
    {
        List<Teams> retListArray = new ArrayList<Teams>(qr.getRowCount());
        while (qr.moveNext())
        {
            Teams item = fillFromCursor(qr);
            retListArray.add(item);
        }
        qr.close();
        return retListArray;
    }

    public TeamsQuery(IDatabase dbInterface)
    {
        super(dbInterface);
    }

    /**
     * This method is static and takes the database as an argument, so callers can load a team
     * without building a TeamsQuery.
     */
    public static Teams loadByTeamID(final int teamid, final IDatabase db)
    {
        final IQuery newQry2 = db.createQuery(SelectTeams +
                        " where teamid = @teamid");
        // The team ID is bound as a parameter, not concatenated into the SQL.
        newQry2.addParameter("@teamid", teamid);
        final IQueryResult QR= db.execSingleResult(newQry2);
        // The cursor is read only when it has a row, so a missing teamid
        // returns null instead of reaching fillFromCursor on an empty result.
        Teams team = null;
        if (QR.getRowCount() > 0)
        {
            team = fillFromCursor(QR);
        }
        QR.close();

        return team;
    }
    
} //end class
