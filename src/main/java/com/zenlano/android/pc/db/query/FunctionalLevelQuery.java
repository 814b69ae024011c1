/*
 * Reads FunctionalLevel rows and finds the active level whose score band contains a given
 * functional score. fillFromCursor maps one row to a FunctionalLevel marked UNCHANGED, and
 * fillListFromCursor maps and closes a whole cursor. loadBySearchKeys binds the score into a range
 * filter and returns one matching level, or null when none matches.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.lw.FunctionalLevel;

import java.util.ArrayList;
import java.util.List;

public final class FunctionalLevelQuery extends BaseQuery
{
    public FunctionalLevelQuery(IDatabase db)
    {
        super(db);
    }
    /**
     * fillFromCursor reads these aliases, which here match the column names.
     */
    public  static final String SelectFunctionalLevel = "SELECT ROWID AS ROWID,active AS active,Level AS Level,MaxScore AS MaxScore,MaxVisits AS MaxVisits,MinScore AS MinScore,MinVisits AS MinVisits FROM FunctionalLevel as FL ";
    public  static FunctionalLevel fillFromCursor(final IQueryResult row)
    {
        FunctionalLevel ret = new FunctionalLevel(
                                            row.getIntAt("ROWID"), 
                                            row.getCharAt("active"), 
                                            row.getStringAt("Level"), 
                                            row.getIntAt("MaxScore"), 
                                            row.getIntAt("MaxVisits"), 
                                            row.getIntAt("MinScore"), 
row.getIntAt("MinVisits"));
        ret.setLWState(LWBase.LWStates.UNCHANGED);
        return ret; 
    }
    public  static List<FunctionalLevel> fillListFromCursor(final IQueryResult cursor)
    {
        List<FunctionalLevel> ret = new ArrayList<FunctionalLevel>(cursor.getRowCount());
        while (cursor.moveNext())
            ret.add(FunctionalLevelQuery.fillFromCursor(cursor));
        cursor.close();
        return ret;
    }
    public FunctionalLevel loadBySearchKeys(
            final int functionalscore        )
    {
        // Both bounds are inclusive: a band with MinScore 10 and MaxScore 20 matches scores 10
        // through 20. If active bands overlap, execSingleResult gives one row, and with no ORDER
        // BY which one is not fixed.
        IQuery q = this._db.createQuery(FunctionalLevelQuery.SelectFunctionalLevel
                + " WHERE (MinScore <= @score) AND (MaxScore >= @score) AND (active='Y')");
        q.addParameter("@score", functionalscore);

        IQueryResult result = this._db.execSingleResult(q);
        // Returns null when no active band contains the score, so callers must check. The row is
        // read right after hasRows without moveNext.
        FunctionalLevel ret = result.hasRows() ? FunctionalLevelQuery.fillFromCursor(result) : null;
        result.close();

        return ret;
    }
}
