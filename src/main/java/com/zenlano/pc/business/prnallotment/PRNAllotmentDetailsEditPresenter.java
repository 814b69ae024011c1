/*
 * Edits a single detail row of a PRN allotment. The base presenter gets the detail as its info
 * object, so quantity and dates are read and saved on the detail, while the parent allotment
 * supplies discipline, period, reason and their details. Every control but quantity is always
 * disabled. Quantity is disabled only when the model says the detail cannot be edited.
 */
package com.zenlano.pc.business.prnallotment;

import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.ResourceString;
import com.zenlano.pc.business.presenters.calendar.CalendarModel;
import com.zenlano.pc.constants.EditorMode;
import com.zenlano.pc.interfaces.lw.PatientPRNAllotment;
import com.zenlano.pc.interfaces.lw.PatientPRNAllotmentDetails;

public class PRNAllotmentDetailsEditPresenter extends PRNAllotmentBaseAddEditPresenter {
    
    /**
     * The same object the base holds as _prnAllotmentInfo, kept here with its concrete type for
     * the model's edit check.
     */
    PatientPRNAllotmentDetails _prnAllotmentDetails;
    
    public PRNAllotmentDetailsEditPresenter(PCState                         _state,
                                            PRNAllotmentModel               model,
                                            PRNAllotmentValidationsModel    validationModel,
                                            PRNAllotmentProcessingModel     processingModel,
                                            CalendarModel                   calendarModel,
                                            PatientPRNAllotment             prnAllotment,
                                            PatientPRNAllotmentDetails      prnAllotmentDetails,
                                            EditorMode                      editorMode)
                                            {
        super(_state, model, validationModel, processingModel, calendarModel,
              prnAllotment, prnAllotmentDetails, editorMode);
        
        _prnAllotmentDetails = prnAllotmentDetails;
    }

    @Override
    protected void setTitle() {
        
        _view.setText(PRN_ALLOTMENT_TITLE, ResourceString.PRNAllotment_Details_Title.toString());
    }

    @Override
    protected void enableControls() {
        
        // If the model allows editing, quantity is left as the view has it; this method never
        // enables it.
        if (!_model.allotmentDetailCanBeEdited(_prnAllotmentDetails)) 
        {           
            _view.setEnabled(PRN_ALLOTMENT_QUANTITY, false);
        }
        
        // Across the board, we can set the stuff at the base class to false.
        _view.setEnabled(PRN_ALLOTMENT_DISCIPLINE_SPINNER, false);
        _view.setEnabled(PRN_ALLOTMENT_QUANTITY_PERIOD_SPINNER, false);
        _view.setEnabled(PRN_ALLOTMENT_REASON_SPINNER, false);
        _view.setEnabled(PRN_ALLOTMENT_INCLUDE_DETAILS_IN_FREQ, false);
        _view.setEnabled(PRN_ALLOTMENT_REASON_DETAILS, false);
        _view.setEnabled(PRN_ALLOTMENT_STARTDATE, false);
        _view.setEnabled(PRN_ALLOTMENT_ENDDATE, false);
    }
}
