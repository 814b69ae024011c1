/*
 * Saves form answers to the same temp and upload tables as SaveAnswersForm but never saves special
 * questions.
 */
package com.zenlano.pc.business.formrunner.delegates;

import com.zenlano.interfaces.IDatabase;
import com.zenlano.pc.business.formrunner.DisplayedQuestion;
import com.zenlano.pc.business.formrunner.FormRunnerHelper;

public class SaveAnswersFormBereavement extends SaveAnswersForm
{
    public SaveAnswersFormBereavement(IDatabase db, FormRunnerHelper helper)
    {
        super(db,helper);
    }
    
    /**
     * A special question is written to neither table, though a temp row it already points at is
     * still deleted when the form moves to upload.
     */
    @Override
    protected boolean canSaveQuestion(DisplayedQuestion q)
    {
        if (q.isSpecial())
            return false;
        return super.canSaveQuestion(q);
    }
}
