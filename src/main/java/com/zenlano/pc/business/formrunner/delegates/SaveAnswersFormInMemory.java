/*
 * Collects records on a FormRunnerResult instead of writing them: saveLW hands each record over as
 * an upload or temp save, and the delete, mark and queue methods touch nothing. Because saveLW
 * reports false, the base class resets the question's ROWID to 0 after every save.
 */
package com.zenlano.pc.business.formrunner.delegates;

import com.zenlano.interfaces.IDatabase;
import com.zenlano.pc.business.formrunner.FormRunnerHelper;
import com.zenlano.pc.business.formrunner.FormRunnerResult;
import com.zenlano.pc.interfaces.lw.IFormAnswers;

import java.util.List;

public class SaveAnswersFormInMemory extends SaveAnswersForm
{
    /**
     * Must be non-null when saveLW runs; setResult swaps the target for later saves.
     */
    private FormRunnerResult _result;
    
    public SaveAnswersFormInMemory(IDatabase db, FormRunnerHelper helper, FormRunnerResult result)
    {
        super(db,helper);
        _result = result;
    }
    
    public FormRunnerResult getResult()
    {
        return _result;
    }
    public void setResult(FormRunnerResult result)
    {
        _result = result;
    }

    
    @Override
    protected boolean saveLW(IFormAnswers frlw)
    {
        if (frlw.isTypeUpload())
            _result.setSaveToUploadTable(frlw);
        else
            _result.setSaveToTempTable(frlw);
        //Nothing is written to the DB here
        return false;
    }
    
    @Override //Don't call DB
    protected boolean deleteRowIDsInTemp(List<Integer> rowIDList)
    {
        return false;
    }

    @Override //Don't call DB
    protected boolean deleteRowIDsInUpload(List<Integer> rowIDList)
    {
        return false;
    }
    
    @Override
    protected boolean markDeleteStateInTemp(List<Integer> rowList, int code)
    {
        return false;
    }
    
    /**
     * The helper's queue is left as it is and 0 is returned.
     */
    @Override //Don't call DB
    public int saveQuestionsInQueue()
    {
        return 0;
    }
    
    
    @Override
    public boolean supportsTempTable()
    {
        return false;
    }
}
