/*
 * Runs one fixed SQL select that joins a visit's form answers to their question and answer
 * descriptions for a listed set of question IDs, and maps each result row to a
 * VisitUtilizationQuestions object.
 */
package com.zenlano.pc.business.grouper;

import com.zenlano.core.BaseQuery;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the answered questions shown on the visit utilization report.
 */

public class VisitUtilizationQuestionsQuery extends BaseQuery
{

    public static final String SelectVisitUtilizationReportQuestionsAnswers = "SELECT DISTINCT f.questionid AS questionID, q.description AS question, a.description as answer "
        + "FROM FORMANSWERS f "
        + "INNER JOIN ANSWERS a ON a.AnswerID = f.answer "
        + "INNER JOIN QUESTIONS q ON f.questionid = q.questionid "
        + "WHERE f.questionid IN (900000, 900001, 929027, "
        + "900212, 900214, 900216, 900218, 900220, 929222, "
        + "929289, 900357, 910014, 910015, 910021, 910022, "
        + "910023, 929024, 922121, 922122, 922123, 922124, 922125, 922126, 922127) "
        + "AND f.csvid = @csvid ORDER BY f.questionid";

    public VisitUtilizationQuestionsQuery(IDatabase db)
    {
        super(db);
    }

    /**
     * Returns null, not an empty list, when no rows match; the cursor is closed after reading
     * either way.
     */
    public static List<VisitUtilizationQuestions> loadQuestionForVisitUtilizationReport(
            IDatabase db, Integer csvid)
    {
        List<VisitUtilizationQuestions> resultList = null;
        IQuery q;
        IQueryResult c;

        q = db.createQuery(SelectVisitUtilizationReportQuestionsAnswers);
        q.addParameter("@csvid", csvid);

        c = db.execQuery(q);
        if (c.hasRows())
        {
            resultList = fillQuestionsFromCursor(c);
        }
        c.close();

        return resultList;
    }

    private static List<VisitUtilizationQuestions> fillQuestionsFromCursor(
            IQueryResult c)
    {
        List<VisitUtilizationQuestions> resultList = new ArrayList<VisitUtilizationQuestions>();

        // Column names come from the select's aliases, and each row becomes one object in query
        // order.
        while (c.moveNext())
        {

            VisitUtilizationQuestions theQuestions = new VisitUtilizationQuestions(
                    c.getStringAt("questionID"), c.getStringAt("question"),
                    c.getStringAt("answer"));

            resultList.add(theQuestions);
        }

        return resultList;
    }

}
