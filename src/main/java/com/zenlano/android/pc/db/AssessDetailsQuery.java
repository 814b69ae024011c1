/*
 * Reads AssessDetails rows into AssessDetails objects marked unchanged, either for one question or
 * as the ids of all questions that have details. Each method closes its cursor in finally, so a
 * failed read still releases it.
 */
package com.zenlano.android.pc.db;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.lw.AssessDetails;

import java.util.ArrayList;
import java.util.List;

/**
 * Physical assessment reference details (definition, response, strategies) per question.
 */
public final class AssessDetailsQuery extends BaseQuery
{
    /**
     * Ends with a space so a WHERE clause can be appended, and its aliases match the names
     * fillFromCursor reads.
     */
    public static final String SelectAssessDetails = "SELECT ROWID AS ROWID,definition AS definition,qid AS qid," +
            "response AS response,strategies AS strategies FROM AssessDetails as AD ";

    public AssessDetailsQuery(IDatabase db)
    {
        super(db);
    }

    public static AssessDetails fillFromCursor(IQueryResult qr)
    {
        AssessDetails result = new AssessDetails(
            qr.getIntAt("ROWID"),
            qr.getStringAt("definition"),
            qr.getIntAt("qid"),
            qr.getStringAt("response"),
            qr.getStringAt("strategies"));
        // Marked unchanged because the object mirrors its row exactly as read.
        result.setLWState(LWBase.LWStates.UNCHANGED);
        return result;
    }

    /**
     * The details of a question; null when it has none.
     */
    public AssessDetails loadDetails(int questionID)
    {
        IQuery query = _db.createQuery(SelectAssessDetails + "WHERE qid = @qid");
        query.addParameter("@qid", questionID);
        IQueryResult cursor = _db.execQuery(query);
        try
        {
            // Only the first matching row is read; any further rows for the same question are
            // ignored.
            return cursor.moveNext() ? fillFromCursor(cursor) : null;
        }
        finally
        {
            cursor.close();
        }
    }

    public List<Integer> loadQuestionIdsWithDetails()
    {
        List<Integer> ids = new ArrayList<Integer>();
        // DISTINCT and ORDER BY give each qid once, in ascending order, and the single column is
        // read by index 0.
        IQueryResult cursor = _db.execQuery(_db.createQuery("SELECT DISTINCT qid FROM AssessDetails ORDER BY qid"));
        try
        {
            while (cursor.moveNext())
                ids.add(cursor.getIntAt(0));
        }
        finally
        {
            cursor.close();
        }
        return ids;
    }
}
