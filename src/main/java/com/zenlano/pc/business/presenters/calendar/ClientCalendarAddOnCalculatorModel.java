/*
 * Validates that the add-on disciplines required by the schedule rules are scheduled in a date
 * range, and leaves the visit counting and exception reporting to subclasses.
 * calculateAddOnsAreValid asks the rules for the add-on disciplines and counts each one through
 * countAddOnVisitsByDiscipline. It fails when the rules report an unsuccessful add-on calculation,
 * or when any discipline has no visits, unless the visit was transitioned from Pathways to care
 * plan. On failure it shows the invalid add-on error itself, with the per-discipline counts it
 * collected.
 */
package com.zenlano.pc.business.presenters.calendar;

import com.zenlano.core.Logger;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.constants.NoteTypeEnum;

import java.util.HashMap;
import java.util.Map;

public abstract class ClientCalendarAddOnCalculatorModel {
    protected final PCState _pcstate;

    public ClientCalendarAddOnCalculatorModel(final PCState pcstate) {
        _pcstate = pcstate;
    }

    /**
     * Subclasses fill these shared fields: report methods set the exception map and constructors
     * set the model.
     */
    Map<NoteTypeEnum, String>   mTriggeredExceptions;
    CalendarModel               mModel;

    protected abstract int countAddOnVisitsByDiscipline(String disciplinecode, HDateTime soe, HDateTime eoe);

    protected abstract int countBillableVisits(HDateTime soe, HDateTime eoe);
    protected abstract int countBillableVisitsInPeriod(HDateTime periodStart, HDateTime periodEnd);
    protected abstract int countBillableVisitsForDisciplines(HDateTime soe, HDateTime eoe, String[] disciplines);

    protected abstract int countVisitsInPeriod(String disciplinecode, HDateTime soe, HDateTime eoe);

    protected abstract int countVisitsByDisciplineMinusMedTreatments(String disciplinecode, HDateTime soe, HDateTime eoe);

    /**
     * Note: this count should return the count for case when 'soe' is the
     * start of km period and 'eoe' is the end of the km period
     */
    protected abstract int countVisitsByDiscipline(String disciplinecode, HDateTime soe, HDateTime eoe);

    protected abstract int countTherapyAddOnvisits(HDateTime soe, HDateTime eoe);

    protected abstract boolean reportExceededVisits(final CalendarMessages calMessage, Map<NoteTypeEnum, String> triggeredExceptions,
            String message);
    protected abstract boolean reportRecommendedVisitsDeviation(final CalendarMessages calMessage,
            Map<NoteTypeEnum, String> triggeredExceptions,
            String message, Integer actualVisitCount, Integer recommendedVisitCount);

    /**
     * Validate all add ons for the specified time period
     */
    public boolean calculateAddOnsAreValid(final CalendarMessages calMessage, final HDateTime soe,
            final HDateTime eoe, final CalendarScheduleRules calendarRules) {
        // Build a list of counts that will help report which add-on discipline
        // is missing
        Map<String, Integer> addOnDisciplineAndCount = new HashMap<String, Integer>();

        // Example: if the add-on disciplines are PT and OT with counts 2 and 0, addOnVisitCount
        // ends at 1, which is not equal to 2, so the result is false and the error gets {PT=2,
        // OT=0}. With an empty discipline list, 0 equals 0 and the check passes.
        boolean validationSuccess = true;
        // When the rules report an unsuccessful calculation, no counting happens and the error is
        // shown with an empty map.
        if (calendarRules.isAddOnCalculationSuccessful()) {

            // tracks number of add-on disciplines
            int addOnVisitCount = 0;

            // check add-on disciplines
            for (String discipline : calendarRules.getAddOnDisciplines()) {

                int count = countAddOnVisitsByDiscipline(discipline, soe, eoe);
                addOnDisciplineAndCount.put(discipline, count);

                // This counts disciplines that have at least one visit, not visits, so three PT
                // visits still add only one.
                if (count > 0) {
                    addOnVisitCount++;
                } else {
                    Logger.info("CalendarValidation", "Addon Discipline not scheduled: " + discipline);
                }
            }
            // For transitioned visits, unscheduled add-on disciplines are only logged above and do
            // not fail validation.
            if (!_pcstate.isVisitTransitionedFromPathwaysToCarePlan()) {
                // check that all add-ons are scheduled
                if (addOnVisitCount != calendarRules.getAddOnDisciplines().size()) {
                    validationSuccess = false;
                }
            }
        }
        else {
            validationSuccess = false;
        }

        // The error is raised here, so callers only need to act on the returned boolean.
        if (!validationSuccess) {
            calMessage.showInvalidAddOnError(addOnDisciplineAndCount, _pcstate);
        }

        return validationSuccess;
    }
}
