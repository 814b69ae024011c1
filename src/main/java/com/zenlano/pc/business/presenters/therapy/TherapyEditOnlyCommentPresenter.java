package com.zenlano.pc.business.presenters.therapy;

import com.zenlano.pc.business.BusinessApplication;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.presenters.PCTextEntryPresenter;
import com.zenlano.pc.business.therapy.TherapyItemInfo;

/**
 * The component used to edit a comment answer.
 */
public class TherapyEditOnlyCommentPresenter extends PCTextEntryPresenter
{
    /**
     * Create the edit comment component presenter
     * @param pcstate
     * @param item
     * @param title
     * @param instructions
     */
    public TherapyEditOnlyCommentPresenter(final PCState pcstate,
                                 TherapyItemInfo item,
                                 String title,                              
                                 String instructions)
    {
        // The text limit is the length of the answers table's comments column, so saved text fits
        // the column; a null current comment starts the editor empty.
        super(pcstate,
              title,                
              BusinessApplication.getSchemaTableColumn("PatientTherapyAssessmentItemAnswers","comments").getLength(),
              item.getCurrentComments() == null ? "" : item.getCurrentComments());

        // The instructions appear as a hint while the text is empty.
        setHintWhenEmpty(instructions);
    }
}
