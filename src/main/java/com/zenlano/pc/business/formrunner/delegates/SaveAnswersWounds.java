/*
 * Saves answers to the wound assessment table, which serves as the upload table; there is no temp
 * table. A temp request gets a null record from createLW, which populateLW skips and saveLW turns
 * into false, so the base class resets the question's ROWID to 0. Unbranched rows cannot be copied
 * to temp, so they are only deleted from the wound table.
 */
package com.zenlano.pc.business.formrunner.delegates;

import com.zenlano.android.pc.db.query.PatientWoundAssessmentDetailsQuery;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.pc.business.formrunner.FormRunnerHelper;
import com.zenlano.pc.interfaces.formrunner.AnsweredQuestion;
import com.zenlano.pc.interfaces.lw.IFormAnswers;
import com.zenlano.pc.interfaces.lw.PatientWoundAssessmentDetails;

import java.util.List;

/**
 * Handles saving and deleting to the wound table (e.g. PatientWoundAssessmentDetails)
 */
public class SaveAnswersWounds extends SaveAnswersBase
{

    /**
     * Serves only deletes of wound rows; saves go through the static saveLW.
     */
    private final PatientWoundAssessmentDetailsQuery _woundAnswersQuery;


    public SaveAnswersWounds(IDatabase db, FormRunnerHelper helper)
    {
        super(db, helper);
        _woundAnswersQuery = new PatientWoundAssessmentDetailsQuery(_db);
    }

    @Override
    protected IFormAnswers createLW(boolean isUploadTable)
    {
        if (isUploadTable)
        {
            final PatientWoundAssessmentDetails lw = new PatientWoundAssessmentDetails();
            lw.setIsTypeUpload(true); //This makes this an upload question
            return lw;
        }
        return null; //NOP
    }

    /**
     * Casts without a type check, so only records made by this class's createLW may be passed in.
     */
    @Override
    protected boolean saveLW(IFormAnswers frlw)
    {
        if (frlw == null)
        {
            //NOP
            return false; 
        }
        
        PatientWoundAssessmentDetailsQuery.saveLW(_db, (PatientWoundAssessmentDetails) frlw);
        return true;
    }

    @Override
    protected boolean deleteRowIDsInUpload(List<Integer> rowIDList)
    {
        _woundAnswersQuery.deleteSpecifiedRowIDs(rowIDList);
        return true;
    }

    @Override
    protected Integer copyRowIDsToFormAnswersLocal(Integer rowIDs, AnsweredQuestion.AnswerState answerState)
    {
        return null;  //NOP
    }

    @Override
    protected boolean deleteRowIDsInTemp(List<Integer> rowIDList)
    {
        return false;  //NOP
    }

    @Override
    protected boolean markDeleteStateInTemp(List<Integer> rowList, int deletedCode)
    {
        return false; //NOP
    }

    @Override
    public boolean supportsTempTable()
    {
        return false;
    }

}
