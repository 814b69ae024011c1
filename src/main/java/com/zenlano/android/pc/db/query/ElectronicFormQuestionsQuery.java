/*
 * Loads electronic form questions by joining ElectronicFormQuestionMapping rows (form, order,
 * question) to ElectronicFormQuestions rows (text, required flag) on QuestionID. Each joined row
 * becomes one ElectronicFormQuestions object through fillFromCursor, marked UNCHANGED. Callers get
 * either every question of a form or a single form and question pair, and nothing here writes
 * back.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.lw.ElectronicFormQuestions;

import java.util.ArrayList;
import java.util.List;

public final class ElectronicFormQuestionsQuery extends BaseQuery
{
    /**
     * Both tables have ROWID and QuestionID, so each is aliased with its table prefix and
     * fillFromCursor reads the aliased names. The inner join skips mappings whose QuestionID has
     * no question row, and the trailing space lets the WHERE clauses be appended without a leading
     * one.
     */
    public final static String SelectElectronicFormQuestions =
        "SELECT EFQM.ROWID AS EFQMROWID,FormID AS FormID,OrderNumber AS OrderNumber," +
          "EFQM.QuestionID AS EFQMQuestionID,EFQ.ROWID AS EFQROWID,EFQ.QuestionID AS EFQQuestionID," +
          "QuestionText AS QuestionText,Required AS Required FROM ElectronicFormQuestionMapping as EFQM" +
          "  inner join ElectronicFormQuestions as EFQ on EFQ.QuestionID =" +
          " EFQM.QuestionID ";

    public ElectronicFormQuestionsQuery(IDatabase db)
    {
        super(db);
    }

    static public ElectronicFormQuestions fillFromCursor(IQueryResult qr)
    {
        final ElectronicFormQuestions formQuestionMapping =
            new ElectronicFormQuestions(
                qr.getIntAt("EFQMROWID"),
                qr.getIntAt("FormID"),
                qr.getIntAt("OrderNumber"),
                qr.getIntAt("EFQMQuestionID"),
                qr.getIntAt("EFQROWID"),
                qr.getIntAt("EFQQuestionID"),
                qr.getStringAt("QuestionText"),
                qr.getCharAt("Required")
                );
        formQuestionMapping.setLWState(LWBase.LWStates.UNCHANGED);
        return formQuestionMapping;
    }

    public static List<ElectronicFormQuestions> fillListFromCursor(IQueryResult qr)
    {
        final List<ElectronicFormQuestions> list = new ArrayList<ElectronicFormQuestions>(qr.getRowCount());
        while (qr.moveNext())
            list.add(fillFromCursor(qr));
        qr.close();
        return list;
    }

    /**
     * There is no ORDER BY, so rows are not guaranteed to follow OrderNumber, and callers needing
     * form order must sort.
     */
    public List<ElectronicFormQuestions> loadByFormId(int formId)
    {
        IQuery query = _db.createQuery(SelectElectronicFormQuestions +
                                             "WHERE EFQM.FormID = @formId");
        query.addParameter("@formId", formId);
        IQueryResult qr = _db.execQuery(query);
        return fillListFromCursor(qr);
    }

    /**
     * Uses execSingleResult and reads the current row without calling moveNext, unlike the list
     * loaders. It returns null when no mapping matches and closes the result on both paths.
     */
    public ElectronicFormQuestions loadByFormIdAndQuestionId(int formId, int questionId)
    {
        IQuery query = _db.createQuery(SelectElectronicFormQuestions +
                                             "WHERE EFQM.FormID = @formId" +
                                             " AND EFQ.QuestionID = @questionId");
        query.addParameter("@formId", formId);
        query.addParameter("@questionId", questionId);
        IQueryResult qr = _db.execSingleResult(query);
        ElectronicFormQuestions result = qr.hasRows() ? fillFromCursor(qr) : null;
        qr.close();
        return result;
    }

}
