/*
 * Validates a calendar when the calendar presenter saves it, adding presenter checks on top of the
 * shared base validation. The CalendarModel supplies the schedule rules, the new-order flag, the
 * invalid-frequency flag and whether rule validation runs on save. Whether the calendar has new or
 * modified records comes from a flag given to the constructor. validate() runs the base checks
 * only when the model asks for them. If the result is still valid, it can stop the save with a
 * no-codes message, or when the user chooses to schedule a supervisory visit.
 */
package com.zenlano.pc.business.presenters.calendar;

import com.zenlano.android.pc.datasource.CalendarDataSource;
import com.zenlano.pc.business.EpisodeDatesModel;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.VisitTriggers;
import com.zenlano.pc.constants.VisitFormat;

import java.util.List;

public class ClientCalendarPresenterValidationModel extends ClientCalendarValidationModel
{
    /**
     * Set once in the constructor and never updated, so it reflects the calendar's state when this
     * validator was built, not later edits.
     */
    private boolean _calendarWasModified;
    private CalendarModel _model;
    
    /**
     * Decides, from the episode's events and the Medicare funding flag, whether the user should be
     * reminded about a supervisory visit.
     */
    private final CalendarPresenterEpisodeEventCountModel _eventCountModel;

    public ClientCalendarPresenterValidationModel(CalendarMessages calMessages,  CalendarDataSource ds, PCState pcstate, CalendarModel model, boolean calendarWasModified, ClientCalendarPresenterAddOnCalculatorModel addOnCalculator, TherapyNeedValidationModel therapyNeedModel, VisitNumberValidationModel visitNumberValidationModel, CalendarPresenterEpisodeEventCountModel eventCountModel, List<Integer> lupaThresholds, EpisodeDatesModel episodeDatesModel)
    {
        // The model is also handed to the base class, so userAcceptsCalendar can build the
        // frequency line from it.
        super(calMessages, ds, pcstate, addOnCalculator, therapyNeedModel, visitNumberValidationModel, lupaThresholds, episodeDatesModel, model);
        _calendarWasModified = calendarWasModified;
        _model = model;
        _eventCountModel = eventCountModel;
    }
    
    @Override
    protected CalendarScheduleRules getCalendarScheduleRules()
    {
        return _model.getScheduleRules();
    }
    
    @Override
    public boolean validate()
    {
        boolean doRulesValidation = _model.shouldValidateOnSave();

        // When the model says not to validate on save, every base check is skipped and only the
        // checks below can fail the save.
        boolean isValid = doRulesValidation ? super.validate() : true;
        
        if(isValid)
        {
            final boolean inVisit = _pcstate.isInVisit();
            // The && short-circuits outside a visit, so the ADDITIONALVISITS value for the visit's
            // CSV id is read only during a visit; otherwise the flag is false.
            final boolean zeroCodesEntered = inVisit && _ds.getValueAsBoolean(VisitTriggers.ADDITIONALVISITS, _pcstate.Visit.getCsvID());
                    
            final boolean isRocOrFollowup = inVisit && (_pcstate.Visit.getVisitFormat() == VisitFormat.ROC_OR_FOLLOWUP);
            
            // if zero codes were entered, tell the user and stop
            if ((hasNewOrModifiedRecordsInPatientCalendar() && isPrimaryFundingMedicare() && _model.hasInvalidFrequency() && zeroCodesEntered) ||
                (!hasNewOrModifiedRecordsInPatientCalendar() && isRocOrFollowup)) 
            {
                _calMessage.showNoCodesEntered();
                return false;
            } else if (_eventCountModel.remindSupervisoryVisit(isPrimaryFundingMedicare())) {
                if (_calMessage.askScheduleSuperVisory()) {
                    return false;
                }
            }
        }
        
        return isValid;
    }
    

    @Override
    protected boolean hasNewOrModifiedRecordsInPatientCalendar()
    {
        // Answers from the constructor flag instead of querying the data source, unlike the
        // signout validator.
        return _calendarWasModified;
    }
    
    @Override
    protected boolean inNewOrders()
    {
        return _model.isNewOrder();
    }
   @Override
    protected boolean doCalendarScheduleRules(CalendarScheduleRules calendarRules)
    {
        // schedule rules are not checked here
        return true;
    }
}
