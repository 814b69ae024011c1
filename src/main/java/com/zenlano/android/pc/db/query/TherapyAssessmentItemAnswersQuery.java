/*
 * Reads rows of TherapyAssessmentItemAnswers and turns each into a TherapyAssessmentItemAnswers
 * object, either for one taiid ordered by seqno or for the whole table. Both loaders run on the
 * database held by BaseQuery. fillListFromCursor then walks the result, builds each object with
 * fillFromCursor and closes the cursor, so the aliases in the SELECT text must match the names
 * fillFromCursor reads.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.lw.TherapyAssessmentItemAnswers;

import java.util.ArrayList;
import java.util.List;

public final class TherapyAssessmentItemAnswersQuery extends BaseQuery
{
    /**
     * Each column is aliased to its own name so that fillFromCursor can read it by that name. The
     * loaders repeat this text instead of using the constant, so a column change must be made in
     * every copy.
     */
    public static final String SelectTherapyAssessmentItemAnswers = "SELECT "
                     + "ROWID AS ROWID,"
                     + "active AS active,"
                     + "description AS description,"
                     + "descriptionshort AS descriptionshort,"
                     + "id AS id,"
                     + "relativeweight AS relativeweight,"
                     + "seqno AS seqno,"
                     + "taiid AS taiid FROM TherapyAssessmentItemAnswers as TAIA ";
    
    public TherapyAssessmentItemAnswersQuery(IDatabase db)
    { super(db); }

    /**
     * Reads the current row without moving or closing the cursor, and marks the result UNCHANGED
     * because it matches its stored row.
     */
    public static TherapyAssessmentItemAnswers fillFromCursor(IQueryResult qr)
    {
        TherapyAssessmentItemAnswers ret = new TherapyAssessmentItemAnswers(qr.getIntAt("ROWID"),
                                                                            qr.getCharAt("active"),
                                                                            qr.getStringAt("description"),
                                                                            qr.getStringAt("descriptionshort"),
                                                                            qr.getIntAt("id"),
                                                                            qr.getIntAt("relativeweight"),
                                                                            qr.getIntAt("seqno"),
                                                                            qr.getIntAt("taiid"));
        ret.setLWState(LWBase.LWStates.UNCHANGED);
        return ret;
    }
    
    /**
     * Closes the cursor after the last row, so the caller must not reuse it; an empty result gives
     * an empty list.
     */
    public static List<TherapyAssessmentItemAnswers> fillListFromCursor(IQueryResult qr)
    {
        List<TherapyAssessmentItemAnswers> ret = new ArrayList<TherapyAssessmentItemAnswers>(qr.getRowCount());
        while (qr.moveNext())
            ret.add(fillFromCursor(qr));
        qr.close();
        return ret;
    }
    
    /**
     * Returns only the answers whose taiid equals the argument, sorted by seqno ascending, so the
     * list follows that column's order.
     */
    public List<TherapyAssessmentItemAnswers> loadAnswers(int taiid)
    {
        String sql = "SELECT "
                     + "ROWID AS ROWID,"
                     + "active AS active,"
                     + "description AS description,"
                     + "descriptionshort AS descriptionshort,"
                     + "id AS id,"
                     + "relativeweight AS relativeweight,"
                     + "seqno AS seqno,"
                     + "taiid AS taiid FROM TherapyAssessmentItemAnswers as TAIA " + " WHERE taiid=@taiid ORDER BY seqno";
        IQuery q = _db.createQuery(sql);
        q.addParameter("@taiid",taiid);
        return fillListFromCursor(_db.execQuery(q));
    }
    
    /**
     * Loads every row with no WHERE or ORDER BY, so the list comes back in whatever order the
     * database returns.
     */
    public List<TherapyAssessmentItemAnswers> loadTherapyAssessmentItemAnswers()
    {
        String sql = "SELECT "
                     + "ROWID AS ROWID,"
                     + "active AS active,"
                     + "description AS description,"
                     + "descriptionshort AS descriptionshort,"
                     + "id AS id,"
                     + "relativeweight AS relativeweight,"
                     + "seqno AS seqno,"
                     + "taiid AS taiid FROM TherapyAssessmentItemAnswers as TAIA ";
        IQuery q = _db.createQuery(sql);
        return fillListFromCursor(_db.execQuery(q));
    }
     
}
