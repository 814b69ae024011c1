/*
 * Holds the calendar validation shared by the presenter and signout validators, plus the
 * confirmation text shown before a calendar is accepted. validate() runs an ordered chain of
 * checks for Medicare-funded episodes: schedule rules, add-ons, skilled and unskilled visit
 * numbers, then therapy need. It returns false at the first failure. Subclasses supply the
 * schedule rules, whether the calendar has new or modified records, and whether new orders are in
 * progress. userAcceptsCalendar joins a frequency line and a LUPA warning, and asks the user only
 * when that text is not empty.
 */
package com.zenlano.pc.business.presenters.calendar;

import com.zenlano.android.pc.datasource.CalendarDataSource;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.HDateRange;
import com.zenlano.pc.business.EpisodeDatesModel;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.Settings;
import com.zenlano.pc.constants.ServiceLineType;
import com.zenlano.pc.constants.WorkflowType;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public abstract class ClientCalendarValidationModel
{
    /**
     * Threshold used by the single-episode LUPA count when no thresholds were supplied.
     */
    private static final int DEFAULT_THRESHOLD = 5;
    protected final PCState _pcstate;
    /**
     * Package-visible and not final, so subclasses in this package show their own messages through
     * it.
     */
    CalendarMessages _calMessage;
    protected final CalendarDataSource _ds;
    private final ClientCalendarAddOnCalculatorModel _addOnCalculator;
    private final TherapyNeedValidationModel _therapyNeedModel;
    private final VisitNumberValidationModel _visitNumberValidationModel;
    /**
     * Element 0 is the threshold for the whole episode or the first period; element 1 is for the
     * second period.
     */
    private List<Integer> _lupaThresholds;
    private EpisodeDatesModel _episodeDatesModel;
    /**
     * May be null, as the signout validator passes; then getFreqMessage returns an empty string.
     */
    private CalendarModel _calendarModel;
    
    ClientCalendarValidationModel(CalendarMessages calMessage, CalendarDataSource ds, 
                                    PCState pcstate, ClientCalendarAddOnCalculatorModel addOnCalculator, 
                                    TherapyNeedValidationModel therapyNeedModel, 
                                    VisitNumberValidationModel visitNumberValidationModel,
                                    List<Integer> lupaThresholds, EpisodeDatesModel episodeDatesModel,
                                    CalendarModel calendarModel)
    {
        _pcstate = pcstate;
        _calMessage = calMessage;
        _ds = ds;
        _addOnCalculator = addOnCalculator;
        _therapyNeedModel = therapyNeedModel;
        _visitNumberValidationModel = visitNumberValidationModel;
        _lupaThresholds = lupaThresholds;
        _episodeDatesModel = episodeDatesModel;
        _calendarModel = calendarModel;
    }
    
    boolean isPrimaryFundingMedicare()
    {
        return _pcstate.Episode.getPrimaryFundingTypeId() == WorkflowType.MEDICARE.ID;
    }
    
    /**
     * Non-Medicare episodes pass with no checks; each check below returns false at once, so a
     * later check never runs after an earlier failure.
     */
    public boolean validate()
    {
    	// only do calendar validation on Medicare visits
        if(CalendarModel.isPrimaryFundingMedicare(_pcstate))
        {
            if (CalendarModel.visitIsSOCRecertROCorAddOn(_pcstate))
            {
                // SOC, recert, ROC and add-on visits also get schedule rule and add-on checks
                CalendarScheduleRules calendarScheduleRules = getCalendarScheduleRules();
                
                if (!doCalendarScheduleRules(calendarScheduleRules))
                    return false;
                
                // The add-on check spans the episode's start and end dates and reuses the same
                // rules object that was just calculated.
                if (!_addOnCalculator.calculateAddOnsAreValid(_calMessage, _pcstate.Episode.getSOE(),
                        _pcstate.Episode.getEOE(),calendarScheduleRules))
                    return false;
                
                if (!_visitNumberValidationModel.validateNumberOfSkilledAndUnskilledVisits(_episodeDatesModel))
                    return false;

                // The therapy-need check is told whether the calendar has new or modified records,
                // as decided by the subclass.
                if (!_therapyNeedModel.checkTherapyNeedValidations(hasNewOrModifiedRecordsInPatientCalendar()))
                    return false;

            }
            else
            {
                // Other Medicare visits get only the therapy-need check, with no schedule-rule,
                // add-on or visit-number check.
                if (!_therapyNeedModel.checkTherapyNeedValidations(hasNewOrModifiedRecordsInPatientCalendar()))
                    return false;
            }
        }
        
        return true;
    }
    
    protected boolean doCalendarScheduleRules(CalendarScheduleRules calendarRules) {
        // All rules are calculated with a null argument; on failure the user sees an error built
        // from the same rules object.
        if(!calendarRules.calculateAllRules(null))
        {
            _calMessage.showCalendarRulesError(calendarRules);
            return false;
        }
    
        return true;
    }
    
    protected abstract boolean hasNewOrModifiedRecordsInPatientCalendar();
    protected abstract CalendarScheduleRules getCalendarScheduleRules();
    protected abstract boolean inNewOrders();
    
    /**
     * Concatenates the frequency line and LUPA warning; for example, if both are empty, the method
     * returns true without prompting, otherwise the user's answer to the combined message is
     * returned.
     */
    public boolean userAcceptsCalendar() 
    {
        String freqMsg = getFreqMessage();
        String lupaMessage = getLupaMessage();
        
        String message = freqMsg + lupaMessage;
        
        if (!Utilities.isNullOrEmpty(message)) 
        {
            return _calMessage.acceptCalendar(message);
        }
        
        return true;
    }
    
    private String getFreqMessage()
    {
        String freqMsg = "";
        if (_calendarModel != null) 
        {
            // Because && binds tighter than ||, this reads as (in a visit with an evaluation
            // format) or a new order; the visit format is read only when in a visit.
            if(_pcstate.isInVisit() && _pcstate.Visit.getVisitFormat().isEvaluationVisitFormat() || _calendarModel.isNewOrder() )
            {
                // Recalculated first so the text matches the calendar's current entries.
                _calendarModel.calculateFrequency();
                
                // An invalid frequency gives no line at all instead of partial text.
                String displayableFrequency = _calendarModel.hasInvalidFrequency() ? "" : _calendarModel.getDisplayableFrequency();
                
                if(!Utilities.isNullOrEmpty(displayableFrequency)) 
                {
                    freqMsg = displayableFrequency + "\n";
                }
            }
        }
        
        return freqMsg;
    }
    
    /**
     * A LUPA warning is built only for a home health episode with Medicare primary funding,
     * outside a visit or in a SOC/recert format visit, and with the disable setting off; otherwise
     * the result is empty.
     */
    private String getLupaMessage() {
        String message = "";
        
        if (_pcstate.Episode.getServiceLineTypeID() != ServiceLineType.HomeHealth.ID) {
            return message;
        }
        
        if (_pcstate.Episode.getPrimaryFundingTypeId() != WorkflowType.MEDICARE.ID) {
            return message;
        }
        
        if (_pcstate.isInVisit() && !_pcstate.Visit.getVisitFormat().isHomeHealthSOCRecertFormat()) {
            return message;
        }
        
        if (_ds.getValueAsBoolean(Settings.DISABLE_LUPA_MESSAGE)) {
            return message;
        }
        
        // Only the ranges under key 0 are used; a missing or empty map or entry falls back to a
        // single count over the whole episode.
        Map<Integer, List<HDateRange>> pdgmPeriods = _episodeDatesModel.getPDGMPeriods();
        List<HDateRange> dateRanges;
        if (Utilities.isNullOrEmpty(pdgmPeriods)) {
            dateRanges = new ArrayList<HDateRange>(0);
        } else {
            dateRanges = pdgmPeriods.get(0);
        }
        
        if (Utilities.isNullOrEmpty(dateRanges)) {
            return oldLupaMethod();
        } else {
            return pdgmLupaMethod(dateRanges);
        }
    }

    /**
     * Example: threshold 5 and 3 billable visits between start and end of episode give a warning
     * that 2 more visits are needed; 5 or more visits give no warning.
     */
    private String oldLupaMethod() {
        final int visitCount = _addOnCalculator.countBillableVisits(_pcstate.Episode.getSOE(), _pcstate.Episode.getEOE());
        
        String message = "";

        if (_lupaThresholds.isEmpty()) {
            // The default is stored into the shared threshold list, so later calls also see it as
            // the first threshold.
            _lupaThresholds.add(DEFAULT_THRESHOLD);
        }
            
        if (visitCount < _lupaThresholds.get(0)) {
            int numberCodes = _lupaThresholds.get(0) - visitCount;
            
            message = String.format(Locale.US,"%nEpisode will be a LUPA unless %d more visits are added.%n",
                                                        numberCodes);
        }
        
         return message;
    }

    /**
     * Counts billable visits in the first two ranges against thresholds 0 and 1; e.g. thresholds
     * [5, 4] with counts 2 and 6 warn only that period 1 needs 3 more visits; an empty threshold
     * list gives no text.
     */
    private String pdgmLupaMethod(List<HDateRange> dateRanges) 
    {
        String message = "";
        
        if (Utilities.isNullOrEmpty(_lupaThresholds)) {
            return message;
        }
        
        final int visitCount1 = _addOnCalculator.countBillableVisitsInPeriod
                (dateRanges.get(0).getStart(), dateRanges.get(0).getEnd());
        
        final int visitCount2 = _addOnCalculator.countBillableVisitsInPeriod
                (dateRanges.get(1).getStart(), dateRanges.get(1).getEnd());
        
        if (visitCount1 < _lupaThresholds.get(0)) 
        {
            int numberCodes = _lupaThresholds.get(0) - visitCount1;
            
            // Each warning starts and ends with a line separator, so the two period warnings stay
            // on separate lines when joined.
            message += String.format(Locale.US,"%nPeriod 1 will be a LUPA unless %d more visits are added.%n",
                    numberCodes);
        }
        
        if (visitCount2 < _lupaThresholds.get(1)) 
        {
            int numberCodes = _lupaThresholds.get(1) - visitCount2;
            
            message += String.format(Locale.US,"%nPeriod 2 will be a LUPA unless %d more visits are added.%n",
                    numberCodes);
        }
        return message;        
    }
}
