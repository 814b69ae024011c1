/*
 * Drives the add/edit screen for a PRN allotment, turning drop-down, text, check-box and date
 * events into changes on the allotment and updates to the view. The constructor passes the same
 * allotment to the base as both the record and the info object, so _prnAllotment and
 * _prnAllotmentInfo are one object here. Choosing a discipline clears the quantity-period and
 * reason choices and reruns setControls, which rebuilds those lists for the new discipline.
 * Choosing a quantity period fills or clears the dates. Once visits are scheduled, discipline,
 * period, reason and checkbox are locked.
 */
package com.zenlano.pc.business.prnallotment;

import com.zenlano.core.Utilities;
import com.zenlano.interfaces.HDate;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.ResourceString;
import com.zenlano.pc.business.presenters.calendar.CalendarModel;
import com.zenlano.pc.constants.EditorMode;
import com.zenlano.pc.constants.QuantityPeriodType;
import com.zenlano.pc.interfaces.lw.PatientPRNAllotment;

public class PRNAllotmentAddEditPresenter extends PRNAllotmentBaseAddEditPresenter
{
    public PRNAllotmentAddEditPresenter(PCState                         _state,
                                        PRNAllotmentModel               model,
                                        PRNAllotmentValidationsModel    validationModel,
                                        PRNAllotmentProcessingModel     processingModel,
                                        CalendarModel                   calendarModel,
                                        PatientPRNAllotment             prnAllotment,
                                        EditorMode                      editorMode)
    {
        // The allotment fills both the PatientPRNAllotment and IPRNAllotmentInfo slots, so
        // quantity and date edits made through _prnAllotmentInfo land on this same allotment.
        super(_state, model, validationModel, processingModel, calendarModel, prnAllotment, prnAllotment, editorMode);
        _prnAllotment = prnAllotment;
        // Runs after the base constructor has already called loadData, so the model's
        // supplementary cache is loaded before the allotment is initialized.
        initializePRNAllotment();
    }
    
    @Override
    public void onDropDownItemSelected(int position, int controlID, String option, long Id) 
    {
        // Only the three spinners this screen owns are handled here; any other control ID falls
        // through to the base presenter.
        switch (controlID) 
        {
            case PRN_ALLOTMENT_DISCIPLINE_SPINNER:
                onDisciplineSelected(position);
                break;
                
            case PRN_ALLOTMENT_QUANTITY_PERIOD_SPINNER:
                onQuantityPeriodSelected(position);
                break;
                
            case PRN_ALLOTMENT_REASON_SPINNER:
                onReasonSelected(position);
                break;
                
            default:
                super.onDropDownItemSelected(position, controlID, option, Id);
        }
    }
    
    @Override
    public boolean onTextEditChanged(int controlID, String value)
    {
        switch (controlID) 
        {
            case PRN_ALLOTMENT_REASON_DETAILS:
                _prnAllotment.setReasonDetails(value);
                return true;
                
        }
        return super.onTextEditChanged(controlID, value);
    }
    
    @Override
    public boolean onCheckedChanged(int controlId, boolean isChecked)
    {
        switch (controlId)
        {
            case PRN_ALLOTMENT_INCLUDE_DETAILS_IN_FREQ:
                // The flag is stored as a 'Y' or 'N' character, not a boolean.
                _prnAllotment.setIncludeReasonDetailsInFreq(isChecked ? 'Y' : 'N');
                return true;
        }
        
        return super.onCheckedChanged(controlId, isChecked);
    }

    @Override
    public boolean onDateTimePressed(int controlID, boolean longClick)
    {
        HDateTime picked, initial;
        
        switch (controlID) 
        {
            case PRN_ALLOTMENT_STARTDATE:
                // With no start date yet, the picker opens on the earliest allowed date; otherwise
                // it opens on the stored date at midnight.
                initial = (_prnAllotmentInfo.getStartDate() == null) ? getMinStartDate() : new HDateTime(_prnAllotmentInfo.getStartDate(), 0, 0, 0);
                // The picker is limited to the range from getMinStartDate to getMaxEndDate. A null
                // result means nothing was picked, so the stored date and the view stay as they
                // were.
                picked = _view.pickDate(initial, getMinStartDate(), getMaxEndDate());
                if (picked != null)
                {                    
                    _prnAllotmentInfo.setStartDate(HDate.valueOf(picked));
                    _view.setDateTime(PRN_ALLOTMENT_STARTDATE, picked);
                }
                // Returns true even when the pick was cancelled, because the control was still
                // handled here.
                return true;
                    
            case PRN_ALLOTMENT_ENDDATE:
                // Mirrors the start-date case. An empty end date opens the picker on the episode
                // end date.
                initial = (_prnAllotmentInfo.getEndDate() == null) ? getMaxEndDate() : new HDateTime(_prnAllotmentInfo.getEndDate(), 0, 0, 0);
                picked = _view.pickDate(initial, getMinStartDate(), getMaxEndDate());
                if (picked != null)
                {
                    _prnAllotmentInfo.setEndDate(HDate.valueOf(picked));
                    _view.setDateTime(PRN_ALLOTMENT_ENDDATE, picked);
                }
                return true;
        }
        
        return super.onDateTimePressed(controlID, longClick);
    }
    
    
    @Override
    protected void setTitle()
    {
        _view.setText(PRN_ALLOTMENT_TITLE, ResourceString.PRNAllotment_Title.toString());
    }
    
    @Override
    protected void enableControls()
    {
        // Once visits exist for this allotment, the fields that define it are locked. The dates
        // still follow enableStartEndDates below.
        if (_model.haveVisitsBeenScheduledForAllotment(_prnAllotment))
        {           
            _view.setEnabled(PRN_ALLOTMENT_DISCIPLINE_SPINNER, false);
            _view.setEnabled(PRN_ALLOTMENT_QUANTITY_PERIOD_SPINNER, false);
            _view.setEnabled(PRN_ALLOTMENT_REASON_SPINNER, false);
            _view.setEnabled(PRN_ALLOTMENT_INCLUDE_DETAILS_IN_FREQ, false);
        }
        else
        {            
            enableSpinnersDependentOnDiscipline();
            enableIncludeDetailsInFreqCheckbox();
        }
        
        enableStartEndDates();
    }
    
    /**
     * With no order ID the earliest start is the episode start date. With an order ID it is today
     * at 00:00:00, so a start before today cannot be picked.
     */
    private HDateTime getMinStartDate()
    {
        return Utilities.isNullOrEmpty(_model.getOrderID()) ? _calendarModel.getEpisodeStartDate()
                                                            : new HDateTime().setTimePartZero();
    }
    
    private HDateTime getMaxEndDate()
    {
        return _calendarModel.getEpisodeEndDate();
    }   
    
    private void initializePRNAllotment()
    {
        _model.initializePRNAllotment(_prnAllotment);
    }
    
    /**
     * Reason and quantity-period lists depend on the discipline, so both stay disabled until a
     * discipline is chosen (index other than -1).
     */
    private void enableSpinnersDependentOnDiscipline()
    {
        if (_disciplineSelected == NONE_SELECTED)
        {
            _view.setEnabled(PRN_ALLOTMENT_REASON_SPINNER, false);         
            _view.setEnabled(PRN_ALLOTMENT_QUANTITY_PERIOD_SPINNER, false);
        }
        else
        {
            _view.setEnabled(PRN_ALLOTMENT_REASON_SPINNER, true);         
            _view.setEnabled(PRN_ALLOTMENT_QUANTITY_PERIOD_SPINNER, true);
        }
    }
    
    protected void enableStartEndDates()
    {
        // An episode-length quantity period takes its dates from the episode, as setStartEndDates
        // does, so the user cannot change them.
        if ((_prnAllotment.getQuantityPeriodID() != null) && (_prnAllotment.getQuantityPeriodID() == QuantityPeriodType.EPISODE.ID))
        {
            _view.setEnabled(PRN_ALLOTMENT_STARTDATE, false);
            _view.setEnabled(PRN_ALLOTMENT_ENDDATE, false);
        }
        else
        {
            _view.setEnabled(PRN_ALLOTMENT_STARTDATE, true);
            _view.setEnabled(PRN_ALLOTMENT_ENDDATE, true);
        }
    }
    
    private void enableIncludeDetailsInFreqCheckbox()
    {
        // When the model reports that details are already included in the calendar frequency, the
        // checkbox is disabled. Otherwise it is enabled.
        if (_model.getIncludeDetailsInCalendarFreq())
        {
            _view.setEnabled(PRN_ALLOTMENT_INCLUDE_DETAILS_IN_FREQ, false);
        }
        else
        {
            _view.setEnabled(PRN_ALLOTMENT_INCLUDE_DETAILS_IN_FREQ, true);
        }
    }
    
    private void onDisciplineSelected(int position)
    {
        // The position indexes _model.getDisciplines(), the same list populateDisciplineSpinner
        // used to fill the spinner, so ID, description and code come from the chosen entry.
        _disciplineSelected = position;
        _prnAllotment.setDisciplineID(_model.getDisciplines().get(position).getId());
        _prnAllotment.setDiscipline(_model.getDisciplines().get(position).getDesc());
        _prnAllotment.setDisciplineCode(_model.getDisciplines().get(position).getCode());
        
        // Both dependent lists are cleared first; the populate methods in setControls refill a
        // list only when it is empty, so this forces them to reload for the new discipline.
        resetQuantityPeriods();
        resetReasons();
        // Also reruns enableControls, which now enables the reason and period spinners because
        // _disciplineSelected is no longer -1.
        setControls();
    }
    
    private void resetQuantityPeriods()
    {
        // Clears the model's cached periods as well as the allotment's period, the spinner items
        // and the selected index, so nothing from the previous discipline survives.
        _model.resetQuantityPeriods();
        _prnAllotment.setQuantityPeriodID(null);
        _prnAllotment.setQuantityPeriod(null);
        _quantityPeriodSpinnerList.clear();
        _quantityPeriodSelected = NONE_SELECTED;
    }
    
    private void resetReasons()
    {
        _model.resetPRNReasons();
        _prnAllotment.setPRNReasonID(null);
        _prnAllotment.setPRNReason(null);
        _reasonSpinnerList.clear();
        _reasonSelected = NONE_SELECTED;
    }
    
    private void onQuantityPeriodSelected(int position)
    {
        _quantityPeriodSelected = position;
        // The position is looked up in the same discipline and service-line-type query that
        // populateQuantityPeriodSpinner used, so the index matches the list shown.
        _prnAllotment.setQuantityPeriodID(_model.getQuantityPeriodsByDisciplineServiceLineType(_prnAllotment.getDisciplineID(),
                                                                                              _pcstate.Episode.getServiceLineTypeID()).get(position).getQuantityPeriodID());
        _prnAllotment.setQuantityPeriod(_model.getQuantityPeriodsByDisciplineServiceLineType(_prnAllotment.getDisciplineID(),
                                                                                            _pcstate.Episode.getServiceLineTypeID()).get(position).getDescription());
        // Dates are set before the date controls are enabled or disabled, so locked episode dates
        // already show the episode range.
        setStartEndDates();                                                                   
        enableStartEndDates();
    }
    
    private void onReasonSelected(int position)
    {
        _reasonSelected = position;
        // Uses the same discipline and service-line-type query as populateReasonSpinner, so the
        // index picks the entry that was shown.
        _prnAllotment.setPRNReasonID(_model.getPRNReasonsByDisciplineServiceLineType(_prnAllotment.getDisciplineID(),
                                                                                     _pcstate.Episode.getServiceLineTypeID()).get(position).getPRNReasonID());
        _prnAllotment.setPRNReason(_model.getPRNReasonsByDisciplineServiceLineType(_prnAllotment.getDisciplineID(),
                                                                                   _pcstate.Episode.getServiceLineTypeID()).get(position).getDescription());
    }
    
    private void setStartEndDates()
    {
        
        // Example: choosing the episode period sets start and end to the episode's dates. Any
        // other period clears both, so the user has to pick them again.
        if ((_prnAllotment.getQuantityPeriodID() != null) &&
            (_prnAllotment.getQuantityPeriodID() == QuantityPeriodType.EPISODE.ID))
        {
            _prnAllotmentInfo.setStartDate(HDate.valueOf(_calendarModel.getEpisodeStartDate()));
            _prnAllotmentInfo.setEndDate(HDate.valueOf(_calendarModel.getEpisodeEndDate()));
        }
        else
        {
            _prnAllotmentInfo.setStartDate(null);
            _prnAllotmentInfo.setEndDate(null);
        }
        
        // Null dates show the "select date" prompt instead of a date.
        populateStartEndDates();
    }
}
