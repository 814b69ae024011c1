/*
 * Forwards each abstract count of the add-on calculator to the calendar data source and scopes
 * every query to the episode id held in the shared PC state. The two report methods put a skilled
 * schedule exception note into the caller's map, with a justification text appended to the given
 * message, and return true. The constructor also sets the inherited calendar model field, so this
 * subclass supplies both the counts and the model that the base class uses.
 */
package com.zenlano.pc.business.presenters.calendar;

import com.zenlano.android.pc.datasource.CalendarDataSource;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.ResourceString;
import com.zenlano.pc.constants.NoteTypeEnum;

import java.util.Map;

public class CalendarSignoutAddOnCalculatorModel extends ClientCalendarAddOnCalculatorModel {
    private final CalendarDataSource _ds;

    /**
     * The calendar model is stored in the package-visible base field mModel, because the base
     * constructor only takes the PC state.
     */
    public CalendarSignoutAddOnCalculatorModel(CalendarDataSource ds, PCState pcstate, CalendarModel calModel) {
        super(pcstate);
        _ds = ds;
        mModel = calModel;
    }

    @Override
    public int countAddOnVisitsByDiscipline(String disciplinecode, HDateTime soe, HDateTime eoe) {
        // The episode id is read from _pcstate at each call, so counts follow whatever episode the
        // state holds when the query runs, not when this object was built.
        return _ds.countAddOnVisitsByDiscipline(_pcstate.Episode.getEpiID(), disciplinecode, soe, eoe);
    }

    @Override
    public int countVisitsByDisciplineMinusMedTreatments(String disciplinecode, HDateTime soe, HDateTime eoe) {
        return _ds.countVisitsByDisciplineMinusMedTreatments(_pcstate.Episode.getEpiID(), disciplinecode, soe, eoe);
    }

    @Override
    public int countVisitsByDiscipline(final String disciplinecode, HDateTime soe, final HDateTime eoe) {
        return _ds.countVisitsByDiscipline(_pcstate.Episode.getEpiID(), disciplinecode, soe, eoe);
    }

    @Override
    public int countBillableVisits(final HDateTime soe, final HDateTime eoe) {
        return _ds.countBillableVisits(_pcstate.Episode.getEpiID(), soe, eoe);
    }

    @Override
    public int countBillableVisitsInPeriod(HDateTime periodStart, HDateTime periodEnd) {
        // This runs the same data-source query as countBillableVisits, with the period bounds
        // passed where episode bounds would go.
        return _ds.countBillableVisits(_pcstate.Episode.getEpiID(), periodStart, periodEnd);
    }

    @Override
    public int countBillableVisitsForDisciplines(HDateTime soe, HDateTime eoe,
            String[] disciplines) {
        return _ds.countBillableVisitsForDisciplines(_pcstate.Episode.getEpiID(), soe, eoe, disciplines);
    }

    @Override
    public int countVisitsInPeriod(String disciplinecode,
            HDateTime sop, HDateTime eop) {
        // Period counts go through the query that leaves out med treatments, so a period count can
        // be lower than countVisitsByDiscipline for the same range.
        return countVisitsByDisciplineMinusMedTreatments(disciplinecode, sop, eop);
    }

    @Override
    public int countTherapyAddOnvisits(final HDateTime soe, final HDateTime eoe) {
        return _ds.countTherapyAddOnvisits(_pcstate.Episode.getEpiID(), soe, eoe);
    }

    @Override
    public boolean reportExceededVisits(final CalendarMessages calMessage,
            Map<NoteTypeEnum, String> triggeredExceptions, String message) {
        // The caller's map becomes mTriggeredExceptions and is changed in place. Any earlier
        // SCHEDULE_EXCEPTION_SKILLED note in it is replaced.
        mTriggeredExceptions = triggeredExceptions;
        mTriggeredExceptions.put(NoteTypeEnum.SCHEDULE_EXCEPTION_SKILLED, message + ResourceString.VISITUTILIZATIONGUIDANCE_JUSTIFY_MESSAGE.toString());
        return true;
    }

    @Override
    protected boolean reportRecommendedVisitsDeviation(final CalendarMessages calMessage,
            Map<NoteTypeEnum, String> triggeredExceptions,
            String message,
            Integer actualVisits,
            Integer recommendedVisits) {
        // Like reportExceededVisits, this replaces any existing skilled exception note in the
        // caller's map. Here the appended text is the recommendation-deviation justification.
        mTriggeredExceptions = triggeredExceptions;
        mTriggeredExceptions.put(NoteTypeEnum.SCHEDULE_EXCEPTION_SKILLED, message + ResourceString.VISITRECOMMENDATIONDEVIATION_JUSTIFY_MESSAGE.toString());
        return true;
    }

}
