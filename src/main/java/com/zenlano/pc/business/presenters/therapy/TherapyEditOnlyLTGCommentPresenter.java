package com.zenlano.pc.business.presenters.therapy;

import com.zenlano.pc.business.BusinessApplication;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.presenters.PCTextEntryPresenter;
import com.zenlano.pc.business.therapy.TherapyItemInfo;

/**
 * The component used to edit a long term goal comment answer.
 */
public class TherapyEditOnlyLTGCommentPresenter extends PCTextEntryPresenter
{
    /**
     * Create the edit LTG comment component presenter
     * @param pcstate
     * @param item
     * @param title
     * @param instructions
     */
    public TherapyEditOnlyLTGCommentPresenter(final PCState pcstate,
                                 TherapyItemInfo item,
                                 String title,                              
                                 String instructions)
    {
        // The text limit is the length of the answers table's ltgcomments column; a null current
        // LTG comment starts the editor empty.
        super(pcstate,
              title,                
              BusinessApplication.getSchemaTableColumn("PatientTherapyAssessmentItemAnswers","ltgcomments").getLength(),
              item.getCurrentLTGComments() == null ? "" : item.getCurrentLTGComments());

        // The instructions appear as a hint while the text is empty.
        setHintWhenEmpty(instructions);
    }
}
