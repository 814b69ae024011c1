/*
 * Thin model over FormAnswerDataSource: load and delete calls pass their arguments straight
 * through, and only the move method combines two data-source calls.
 */
package com.zenlano.pc.business.formrunner;

import com.zenlano.android.pc.datasource.FormAnswerDataSource;
import com.zenlano.pc.interfaces.formrunner.FormType;
import com.zenlano.pc.interfaces.lw.IFormAnswers;

import java.util.List;

public class FormAnswerModel
{
    FormAnswerDataSource _ds;

    public FormAnswerModel(final FormAnswerDataSource ds)
    {
        _ds = ds;
    }

    /**
     * Finds the parent forms that hold qid for this visit and form type, then moves the answers of
     * those whole forms, not only of qid, to FormAnswersLocal.
     */
    public void moveAnswersToFormAnswersLocalbyQID(int csvid, int qid, FormType formType)
    {
        List<Integer> parentForms = _ds.getParentFormsByQID(csvid, qid, formType);
        _ds.moveAnswersToFormAnswersLocal(csvid, parentForms);
    }

    public List<IFormAnswers> loadCompletedByCsvidAndFormTypeAndQuestionIDs(final int csvID, final char formType, final List<Integer> questionIDList, String answerID)
    {
        return _ds.loadCompletedByCsvidAndFormTypeAndQuestionIDs(csvID,formType,questionIDList, answerID);
    }

    public List<IFormAnswers> loadTempByCsvidAndFormTypeAndQuestionIDs(final int csvID, final char formType, final List<Integer> questionIDList)
    {
        return _ds.loadTempByCsvidAndFormTypeAndQuestionIDs(csvID,formType,questionIDList);
    }

    public void deleteTempByCsvIDQID(final int csvid, final int qid, final char ftype)
    {
        _ds.deleteFromTempByCsvIDQID(csvid, qid, ftype);
    }


}
