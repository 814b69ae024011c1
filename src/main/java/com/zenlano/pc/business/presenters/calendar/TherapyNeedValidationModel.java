/*
 * Decides whether a calendar or order change may go ahead after therapy-need checks, returning
 * true to proceed and false when the user chooses to go back. checkTherapyNeedValidations gathers
 * up to three counts from the data source and add-on calculator: therapy visits in the episode,
 * the answer for question 1000001, and therapy add-on visits. It then branches on whether the
 * current visit's discipline is PT, OT or ST. Non-therapy visits get the add-on check, while
 * therapy visits get either level warnings or the high-count justification prompt, whose declined
 * warning text is written into the caller's exception map.
 */
package com.zenlano.pc.business.presenters.calendar;

import com.zenlano.android.pc.datasource.CalendarDataSource;
import com.zenlano.core.Logger;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.Settings;
import com.zenlano.pc.business.VisitTriggers;
import com.zenlano.pc.constants.DisciplineCodes;
import com.zenlano.pc.constants.NoteTypeEnum;
import com.zenlano.pc.interfaces.VisitItem;

import java.util.ArrayList;
import java.util.Map;

public class TherapyNeedValidationModel {       
    
    protected final CalendarDataSource         _ds;
    protected final ClientCalendarAddOnCalculatorModel _addOnCalculator;
    protected final CalendarMessages _calMessage;
    /**
     * Supplied by the caller and written only by handleHighTherapyVisits under
     * SCHEDULE_EXCEPTION_SKILLED, so a later entry replaces an earlier one and the caller sees the
     * change through its own map.
     */
    protected final Map<NoteTypeEnum, String> _triggeredExceptions;
    protected final PCState _pcstate;
    
    public TherapyNeedValidationModel(PCState pcstate, CalendarDataSource ds, ClientCalendarAddOnCalculatorModel addOnCalculator, CalendarMessages calMessage, 
            Map<NoteTypeEnum, String> triggeredExceptions){
        _pcstate=pcstate;
        _ds = ds;
        _addOnCalculator = addOnCalculator;
        _calMessage=calMessage;
        _triggeredExceptions=triggeredExceptions;
    }
    
    /**
     * When calendarWasModified is false the therapy visit count is 0, so only the therapy need
     * answer and question 1000001 can lead to prompts.
     */
    public boolean checkTherapyNeedValidations(boolean calendarWasModified) {
        if (_pcstate.Episode.isPDGM())
            return true;
        //check whether to perform therapy need validations
        if (!_pcstate.Visit.hasItem(VisitItem.PatientCalendarEdit) && !_pcstate.Visit.hasItem(VisitItem.Order))
            return true;
                
        //check whether therapy need question is answered
        boolean isTherapyNeedQuestionAnswered = _ds.getValue(VisitTriggers.THERAPYNEED, _pcstate.Visit.getCsvID()).compareToIgnoreCase("NA") != 0;
        
        //compute the number of therapy visits for the episode
        int therapyVisitCount=getTotalTherapyVisitCount(calendarWasModified);
        //check M0826 (question 1000001)
        int therapyAddOnVisitCount=0;
        // The answer ID for question 1000001 is treated as a count. The add-on calculator runs
        // over the episode's SOE to EOE range only when that count is positive; otherwise the
        // add-on count stays 0.
        int m0826VisitCount=_ds.getAnswerIDForQuestion(_pcstate.Visit.getCsvID(), 1000001, null);
        if (m0826VisitCount>0)
            therapyAddOnVisitCount=_addOnCalculator.countTherapyAddOnvisits(_pcstate.Episode.getSOE(), _pcstate.Episode.getEOE());
                
        // All prompts are skipped only when there are no counted therapy visits, the therapy need
        // value is NA and question 1000001 has no positive answer. Any one of these being present
        // leads on to the validations.
        if (therapyVisitCount<=0 && !isTherapyNeedQuestionAnswered && m0826VisitCount<=0)
        {
            return true;
        }
        
        return performTherapyNeedValidations(therapyVisitCount, therapyAddOnVisitCount, m0826VisitCount);
    }
    
    /**
     * Non-therapy visits take the add-on path and ignore the visit count. PT, OT and ST visits
     * take the level path and ignore the add-on numbers.
     */
    private boolean performTherapyNeedValidations(final int therapyVisitCount, final int therapyAddOnVisitCount, final int M0826VisitCount) {
        if (!checkIsTherapyVisit())
            return performCriticalTherapyNeedValidations(therapyAddOnVisitCount, M0826VisitCount);
        else
            return performNonCriticalTherapyNeedValidations(therapyVisitCount);
    }

    /**
     * Prompts only when question 1000001 has a positive answer yet no add-on visits were found.
     * askNoTherapyVisits returning true means the user goes back, so false is returned.
     */
    private boolean performCriticalTherapyNeedValidations(final int therapyAddOnVisitCount, final int M0826VisitCount) {
        //M0826 was answered but no therapy add-on visits are scheduled
        if (M0826VisitCount>0 && therapyAddOnVisitCount==0)
            return !_calMessage.askNoTherapyVisits();
        else
            return true;
    }
    
    private boolean performNonCriticalTherapyNeedValidations(final int therapyVisitCount){
        final int numLevels=4;
        // Five boundaries define four levels, with level i covering therapyLevels[i] up to but not
        // including therapyLevels[i+1], so 20 serves only as an upper bound.
        int[] therapyLevels= new int[]{1,6,10,14,20};
        //thresholds at which a warning about the next therapy level is shown
        ArrayList<Integer> warningThresholdArray=getWarningThesholdList(numLevels, therapyLevels);
        int therapyHighJustificationRequired = 
                _ds.getValueAsInt(Settings.THERAPYVISITSHIGHJUSTIFICATIONREQUIRED);
        
        // The justification prompt takes precedence over the level warnings. A count equal to the
        // setting still goes to the level checks.
        if (therapyVisitCount>therapyHighJustificationRequired) {
            return handleHighTherapyVisits(therapyVisitCount, therapyHighJustificationRequired);
        }
        else
            return checkOtherTherapyLevelWarnings(therapyVisitCount, numLevels, therapyLevels, warningThresholdArray);
    }

    private boolean checkOtherTherapyLevelWarnings(final int therapyVisitCount,
            final int numLevels, final int[] therapyLevels,
            ArrayList<Integer> warningThresholdArray) {
        // The ranges do not overlap, so at most one level matches. For example, 8 visits with a
        // level-2 warning setting of 3 gives a threshold of 10-3=7; at i=1, 6<=8<10 and 8>=7, so
        // the user is asked about reaching 10. Counts below 1 or from 20 up match no level and
        // pass.
        for (int i=numLevels-1; i>=0; i--)
        {
            if (therapyVisitCount>=therapyLevels[i] && therapyVisitCount<therapyLevels[i+1] && (therapyVisitCount >= warningThresholdArray.get(i))){
                return !_calMessage.askTherapyNextLevel(therapyVisitCount, therapyLevels[i+1]);               
            }
           
        }
        return true;
    }

    /**
     * Each threshold is the next level's boundary minus its configured warning distance, so index
     * i warns that therapyLevels[i+1] is near. A setting of 0 makes the threshold equal the
     * boundary, which the range check's upper limit never lets a count reach.
     */
    private ArrayList<Integer> getWarningThesholdList(final int numLevels, int[] therapyLevels) {
        ArrayList<Integer> warningThresholdArray=new ArrayList<Integer>(numLevels); 
        
        warningThresholdArray
            .add(0, therapyLevels[1] - _ds.getValueAsInt(Settings.LEVEL1WARNINGVALUEFORTHERAPYVISITS));
        warningThresholdArray
            .add(1, therapyLevels[2] - _ds.getValueAsInt(Settings.LEVEL2WARNINGVALUEFORTHERAPYVISITS));
        warningThresholdArray
            .add(2, therapyLevels[3] - _ds.getValueAsInt(Settings.LEVEL3WARNINGVALUEFORTHERAPYVISITS));
        warningThresholdArray
            .add(3, therapyLevels[4] - _ds.getValueAsInt(Settings.LEVEL4WARNINGVALUEFORTHERAPYVISITS) );
        return warningThresholdArray;
    }
    
    private boolean handleHighTherapyVisits(final int therapyVisitCount,
            final int therapyHighJustificationRequired) {
        String exception = String.format(
                "Warning: There are %d therapy visits requested. Justification is required for therapy " +
                "visits greater than %d. Do you want to go back?",
                therapyVisitCount, therapyHighJustificationRequired);
        
        // A false answer means the user keeps the schedule: the warning text is recorded as a
        // skilled schedule exception and validation passes. Otherwise false is returned, sending
        // the user back.
        if (!_calMessage.askHighTherapyVisits(therapyVisitCount, therapyHighJustificationRequired, exception))
        {
            _triggeredExceptions.put(NoteTypeEnum.SCHEDULE_EXCEPTION_SKILLED, exception);
            return true;
        }
        return false;
    }
    
    /**
     * Checks to see if the _pcState Visit is a therapy visit
     */
    private boolean checkIsTherapyVisit()
    {
        //check if the current visit is therapy visit
        String disciplineCode = _pcstate.Visit.getDisciplineCode();
        // Discipline codes are compared to the PT, OT and ST codes without regard to case.
        return disciplineCode.compareToIgnoreCase(DisciplineCodes.PT.Code) == 0 
                || disciplineCode.compareToIgnoreCase(DisciplineCodes.OT.Code) == 0
                || disciplineCode.compareToIgnoreCase(DisciplineCodes.ST.Code) == 0;
    }
    
    
    /**
     * If the calendarWasModified boolean is true it means a calendar change has been detected
     * and the OT, ST and PT visits of the episode are counted.
     * Returns 0 if no modifications were detected
     */
    
    private int getTotalTherapyVisitCount(final boolean calendarWasModified)
    {
        int OTCount = 0;
        int STCount = 0;
        int PTCount = 0;
        // Each discipline is counted through the add-on calculator over the episode's SOE to EOE
        // range, and the three counts are summed; when no change was detected all three stay 0.
        if (calendarWasModified)
        {
            //count OT visits in the episode
            OTCount = _addOnCalculator.countVisitsByDisciplineMinusMedTreatments (
                    DisciplineCodes.OT.Code, _pcstate.Episode.getSOE(), _pcstate.Episode.getEOE());
            
            //count ST visits in the episode
            STCount = _addOnCalculator.countVisitsByDisciplineMinusMedTreatments (
                    DisciplineCodes.ST.Code, _pcstate.Episode.getSOE(), _pcstate.Episode.getEOE());
            
            //count PT visits in the episode
            PTCount = _addOnCalculator.countVisitsByDisciplineMinusMedTreatments (
                    DisciplineCodes.PT.Code, _pcstate.Episode.getSOE(), _pcstate.Episode.getEOE());
    
            Logger.info("CalendarValidation", "otCount - " + OTCount);
            Logger.info("CalendarValidation", "stCount - " + STCount);
            Logger.info("CalendarValidation", "ptCount - " + PTCount);
        }
        else
        {
            Logger.info("CalendarValidation", "No new or modified records in patient calendar.");
            
        }
        
        return OTCount + STCount + PTCount;
    }
}
