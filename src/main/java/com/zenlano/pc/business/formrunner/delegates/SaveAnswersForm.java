/*
 * Stores answers in two tables through query objects: FormAnswersLocal records for temp and
 * FormAnswers records for upload. createLW picks the record type from the upload flag, and saveLW
 * dispatches on that runtime type, so the two must stay paired. Deletes, state marks and moves of
 * unbranched rows go through query objects built on the shared database.
 */
package com.zenlano.pc.business.formrunner.delegates;

import com.zenlano.android.pc.db.query.FormAnswersLocalQuery;
import com.zenlano.android.pc.db.query.FormAnswersQuery;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.pc.business.formrunner.FormRunnerHelper;
import com.zenlano.pc.interfaces.formrunner.AnsweredQuestion;
import com.zenlano.pc.interfaces.formrunner.FormRunnerException;
import com.zenlano.pc.interfaces.lw.FormAnswers;
import com.zenlano.pc.interfaces.lw.FormAnswersLocal;
import com.zenlano.pc.interfaces.lw.IFormAnswers;

import java.util.List;

public class SaveAnswersForm extends SaveAnswersBase
{
    /**
     * Built in setup from _db, which the base constructor has already set; serves temp deletes,
     * state marks and moves.
     */
    protected FormAnswersLocalQuery _savedAnswersLocalQuery;
    /**
     * Serves only upload deletes; saves go through the static saveLW.
     */
    protected FormAnswersQuery _savedAnswersQuery;
    
    public SaveAnswersForm(IDatabase db, FormRunnerHelper helper)
    {
        super(db, helper);
        setup();
    }
    
    private void setup()
    {
        _savedAnswersLocalQuery = new FormAnswersLocalQuery(_db);
        _savedAnswersQuery = new FormAnswersQuery(_db);
    }

    @Override
    protected IFormAnswers createLW(boolean isUploadTable)
    {
        if (isUploadTable)
            return new FormAnswers();
        return new FormAnswersLocal();
    }
    
    /**
     * Always returns true once the query save returns, so callers read the ROWID back from the
     * record; any other record type throws FormRunnerException.
     */
    @Override
    protected boolean saveLW(IFormAnswers frlw)
    {
        if (frlw instanceof FormAnswers)
            FormAnswersQuery.saveLW(_db, (FormAnswers) frlw);
        else if (frlw instanceof FormAnswersLocal)
            FormAnswersLocalQuery.saveLW(_db, (FormAnswersLocal) frlw);
        else 
            throw new FormRunnerException("Invalid IFormAnswer - " + frlw.getClass().getSimpleName());
        
        return true;
    }

    @Override
    protected boolean deleteRowIDsInTemp(List<Integer> rowIDList)
    {
        _savedAnswersLocalQuery.deletePermanentlyByRowID(rowIDList);
        return true;
    }

    @Override
    protected boolean deleteRowIDsInUpload(List<Integer> rowIDList)
    {
        _savedAnswersQuery.deleteSpecifiedRowIDs(rowIDList);
        return true;
    }
    
    @Override
    protected boolean markDeleteStateInTemp(List<Integer> rowList, int code)
    {
        //NAM/NAU in the DB
        _savedAnswersLocalQuery.markDeletedState(rowList, code);
        return true;
    }
    
    
    /**
     * Returns the ROWID the query gives for the new temp row; the base class treats null or a
     * non-positive value as not moved.
     */
    @Override
    protected Integer copyRowIDsToFormAnswersLocal(Integer rowIDs, AnsweredQuestion.AnswerState answerState)
    {
        return _savedAnswersLocalQuery.moveRowIDsToFormAnswersLocal(rowIDs, answerState.getCode());
    }

    @Override
    public boolean supportsTempTable()
    {
        return true;
    }
}
