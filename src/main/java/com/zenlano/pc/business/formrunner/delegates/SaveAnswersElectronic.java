/*
 * A database-backed form strategy whose records are always stored with can-process set to N,
 * whatever the question or answer.
 */
package com.zenlano.pc.business.formrunner.delegates;

import com.zenlano.interfaces.IDatabase;
import com.zenlano.pc.business.formrunner.DisplayedQuestion;
import com.zenlano.pc.business.formrunner.FormRunnerHelper;

public class SaveAnswersElectronic extends SaveAnswersForm
{

    public SaveAnswersElectronic(IDatabase db, FormRunnerHelper helper)
    {
        super(db, helper);
    }
    
    @Override
    public String getCanProcess(DisplayedQuestion q, String answer)
    {
        return "N";
    }
}
