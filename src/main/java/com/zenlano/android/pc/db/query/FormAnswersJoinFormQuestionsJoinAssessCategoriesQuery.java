/*
 * Finds the assessment categories tied to a physical-assessment answer to one question, for a
 * given csvid and service code. A category matches when its form is the answer's form or the
 * answer's parent form. Because of that OR join, one answer can yield several rows. Rows are
 * mapped to FormAnswersJoinFormQuestionsJoinAssessCategories objects marked UNCHANGED, and the
 * cursor is closed after reading.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.formrunner.FormType;
import com.zenlano.pc.interfaces.lw.FormAnswersJoinFormQuestionsJoinAssessCategories;

import java.util.ArrayList;
import java.util.List;

public final class FormAnswersJoinFormQuestionsJoinAssessCategoriesQuery extends BaseQuery {
    /**
     * The AC.FormID column is aliased ACFormID so that fillFromCursor can read it by that name.
     * The trailing space lets a WHERE clause be appended directly.
     */
    private final static String SelectFormAnswersJoinFormQuestionsJoinAssessCategories =
        "SELECT FA.QuestionID QuestionID,AC.AssessID AssessID, Description,AC.FormID ACFormID " +
        "FROM FormAnswers FA  INNER JOIN FormQuestions FQ ON FA.FormID=FQ.FormID AND FA.QuestionID=FQ.QuestionID " +
        "INNER JOIN AssessCategories AC ON " +
        "AC.FormID=FA.FormID OR AC.FormID=FA.ParentFormID ";

    public FormAnswersJoinFormQuestionsJoinAssessCategoriesQuery(IDatabase db) { super(db); }

    public static FormAnswersJoinFormQuestionsJoinAssessCategories fillFromCursor(IQueryResult qr)
    {
        FormAnswersJoinFormQuestionsJoinAssessCategories lw = new FormAnswersJoinFormQuestionsJoinAssessCategories(
                        qr.getIntAt("QuestionID"),
                        qr.getIntAt("AssessID"),
                        qr.getStringAt("Description"),
                        qr.getIntAt("ACFormID"));
        lw.setLWState(LWBase.LWStates.UNCHANGED);
        return lw;
    }

    /**
     * Drains and closes the cursor. With no rows, the result is an empty list.
     */
    protected static List<FormAnswersJoinFormQuestionsJoinAssessCategories> fillListFromCursor(IQueryResult qr)
    {
        List<FormAnswersJoinFormQuestionsJoinAssessCategories> lw = new ArrayList<FormAnswersJoinFormQuestionsJoinAssessCategories>(qr.getRowCount());
        while(qr.moveNext()){
            lw.add(fillFromCursor(qr));
        }
        qr.close();
        return lw;
    }

    public List<FormAnswersJoinFormQuestionsJoinAssessCategories> loadByFormAnswersJoinFormQuestionsJoinAssessCategoriesCsvid(
        final int csvid, 
        final String servicecode,
        final int questionid)
    {
        // The form type is fixed to physical assessment, so answers from other form types are
        // never returned.
        char formtype = FormType.PHYSICAL_ASSESSMENT.getFType();
    	
    	// All four filters must match; every value is bound as a parameter rather than inlined.
    	IQuery query = _db.createQuery(SelectFormAnswersJoinFormQuestionsJoinAssessCategories + " WHERE AC.ServiceCode = @servicecode AND FA.FType = @formtype AND FA.QuestionID = @questionid AND FA.csvid=@csvid");
        query.addParameter("@csvid", csvid);
        query.addParameter("@servicecode", servicecode);
        query.addParameter("@questionid", questionid);
        query.addParameter("@formtype", formtype);
        return fillListFromCursor(_db.execQuery(query));
    }
}
