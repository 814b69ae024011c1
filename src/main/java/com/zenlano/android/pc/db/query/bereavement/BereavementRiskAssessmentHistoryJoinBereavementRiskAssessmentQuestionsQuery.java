/*
 * Reads bereavement risk assessment answers joined with the question each answer refers to,
 * returning one combined record per answer row. The lookup method appends an assessment id filter
 * to a shared SELECT, runs the query, and passes the cursor to fillListFromCursor. That method
 * maps each row with fillFromCursor and closes the cursor. The column names and the two ROWID
 * aliases in the SELECT are exactly what fillFromCursor reads.
 */
package com.zenlano.android.pc.db.query.bereavement;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.lw.bereavement.BereavementRiskAssessmentHistoryJoinBereavementRiskAssessmentQuestions;

import java.util.ArrayList;
import java.util.List;

public final class BereavementRiskAssessmentHistoryJoinBereavementRiskAssessmentQuestionsQuery extends BaseQuery
{
    public BereavementRiskAssessmentHistoryJoinBereavementRiskAssessmentQuestionsQuery(IDatabase db)
    {
        // pass the db to the base for common operations
        super(db);
    }

    /**
     * Both tables have a ROWID, so each is aliased (BRAHROWID, BRAQROWID) to keep the two apart in
     * one row. The inner JOIN drops any history row whose bcrdQuestionId has no matching brqId.
     */
    private static final String SELECT_BRAH_JOIN_BRAQ =
            "SELECT " +
                "BRAH.ROWID BRAHROWID, BRAH.bcId, BRAH.bcrActive, BRAH.bcrAssessedBy, BRAH.bcrAssessmentDate, BRAH.bcrAssessmentDiscipline, BRAH.bcrAssessmentId, BRAH.bcrdAnswer, BRAH.bcrdQuestionId, BRAH.bcrdWeight, BRAH.bereavementPatientId, BRAH.cecId, BRAH.originalCecId, " +
                "BRAQ.ROWID BRAQROWID, BRAQ.brqActive, BRAQ.brqId, BRAQ.brqQuestion, BRAQ.brqWeight " +
            "FROM " +
                "BereavementRiskAssessmentHistory BRAH " +
                "JOIN BereavementRiskAssessmentQuestions BRAQ " +
                "ON BRAQ.brqId = BRAH.bcrdQuestionId";

    /**
     * Each ROWID is read as a long. The arguments must follow the order of the combined record's
     * constructor: history fields first, then question fields.
     */
    public static BereavementRiskAssessmentHistoryJoinBereavementRiskAssessmentQuestions fillFromCursor (IQueryResult qr)
    {
        BereavementRiskAssessmentHistoryJoinBereavementRiskAssessmentQuestions r = new BereavementRiskAssessmentHistoryJoinBereavementRiskAssessmentQuestions(
                qr.getLongAt("BRAHROWID"),
                qr.getIntAt("bcId"),
                qr.getCharAt("bcrActive"),
                qr.getStringAt("bcrAssessedBy"),
                qr.getDateTimeAt("bcrAssessmentDate"),
                qr.getStringAt("bcrAssessmentDiscipline"),
                qr.getIntAt("bcrAssessmentId"),
                qr.getCharAt("bcrdAnswer"),
                qr.getIntAt("bcrdQuestionId"),
                qr.getIntAt("bcrdWeight"),
                qr.getIntAt("bereavementPatientId"),
                qr.getIntAt("cecId"),
                qr.getIntAt("originalCecId"),
                qr.getLongAt("BRAQROWID"),
                qr.getCharAt("brqActive"),
                qr.getIntAt("brqId"),
                qr.getStringAt("brqQuestion"),
                qr.getIntAt("brqWeight")
                );

        r.setLWState(LWBase.LWStates.UNCHANGED);
        return r;
    }

    /**
     * The finally block closes the cursor even if mapping a row throws. In that case the exception
     * propagates and no list is returned. With no rows, an empty list is returned.
     */
    protected static List<BereavementRiskAssessmentHistoryJoinBereavementRiskAssessmentQuestions> fillListFromCursor (IQueryResult qr)
    {
        List<BereavementRiskAssessmentHistoryJoinBereavementRiskAssessmentQuestions> list = null;

        try
        {
            list = new ArrayList<BereavementRiskAssessmentHistoryJoinBereavementRiskAssessmentQuestions>(qr.getRowCount());
            while (qr.moveNext())
            {
                list.add(fillFromCursor(qr));
            }
        }
        finally
        {
            qr.close(); // we built the list, close the database cursor
        }

        return list;
    }

    public List<BereavementRiskAssessmentHistoryJoinBereavementRiskAssessmentQuestions> getBereavementRiskAssessmentDetailsByAssessmentId(
            int assessmentId

    )
    {
        // The WHERE clause starts with a space because the shared SELECT ends directly after the
        // ON condition.
        IQuery query = _db.createQuery(
                SELECT_BRAH_JOIN_BRAQ +

                " where bcrAssessmentId = @bcrAssessmentId");

        query.addParameter("@bcrAssessmentId",assessmentId);

        return fillListFromCursor(_db.execQuery(query));
    }
}
