/*
 * Decides whether a visit may be completed given the episode's Aide Care Plan. When it may not, it
 * returns false and leaves a user-facing message in _errorMessage. Checks run only when both the
 * visit-completion and care-plan settings are on, and in this order: a mismatch between the care
 * plan and scheduled HHA visits for SOC/recert formats; then a required update, when a trigger
 * flags it or a subsequent hospice aide care plan visit already has a plan; then a required review
 * for review formats. The first failing check wins, and callers read its message through
 * getErrorMessage after a false result.
 */
package com.zenlano.pc.business;

import com.zenlano.android.pc.db.query.CarePlanQuery;
import com.zenlano.android.pc.db.query.CompletedItemsQuery;
import com.zenlano.android.pc.db.query.PatientCalendarQuery;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.pc.constants.VisitFormat;
import com.zenlano.pc.interfaces.VisitItem;

public class CarePlanValidations
{
    private static final String MESSAGE_CAREPLANREVIEWREQUIRED = "Please review the Aide Care Plan.";
    private static final String MESSAGE_CAREPLANISREQUIRED = "The Aide Care Plan requires updating. Please update the Aide Care Plan.";
    private static final String MESSAGE_HASHHAVISITSBUTNOCAREPLAN = "There are scheduled HHA visits, but no Aide Care Plan. Please prepare an Aide Care Plan.";
    private static final String MESSAGE_HASCAREPLANBUTNOHHAVISITS = "There is an Aide Care Plan, but no scheduled HHA visits. Please schedule some HHA visits in Calendar.";

    /**
     * An empty string means the last validation passed; it is reset at the start of each
     * validateCarePlanOnVisitCompletion call.
     */
    protected String _errorMessage = "";
    protected IDatabase _db = null;
    protected PCState _pcstate = null;

    public CarePlanValidations(IDatabase db, PCState pcstate)
    {
        _db = db;
        _pcstate = pcstate;
    }


    public String getErrorMessage()
    {
        return _errorMessage;
    }

    public boolean validateCarePlanOnVisitCompletion()
    {
        _errorMessage = "";

        if (Settings.VISITCOMPLETION_REQUIRED.getValueAsBoolean()
                && Settings.CAREPLAN_ENABLED.getValueAsBoolean())
        {
            // Both flags are read once up front and reused by every check below.
            boolean episodeHasCarePlan = new CarePlanQuery(_db).carePlanExists(_pcstate.Episode.getEpiID());
            boolean carePlanCompleted = new CompletedItemsQuery(_db).isTaskCompleted(_pcstate.Visit.getCsvID(), VisitItem.CarePlan.Description);

            if (!checkCarePlanAgainstHHAVisits(episodeHasCarePlan)) return false;

            // the care plan must be updated when flagged as needing it
            if (_pcstate.Visit.Triggers.CAREPLANNEEDSUPDATING.getValueAsBoolean(_pcstate)
                    || (_pcstate.Visit.getVisitFormat() == VisitFormat.HOSPICE_SUBSEQUENT_AIDE_CARE_PLAN && episodeHasCarePlan))
            {
                // The update is enforced only when the visit's layout contains the care plan item.
                if (VisitLayout.hasItem(_pcstate, VisitItem.CarePlan))
                {
                    if (!carePlanCompleted)
                    {
                        _errorMessage = MESSAGE_CAREPLANISREQUIRED;
                        return false;
                    }    
                }
            }

            // Counts HHA visits with care plan services between the episode's SOE and EOE; a count
            // of zero means no review is demanded.
            int visitCount = new PatientCalendarQuery(_db).countHHAVisitsWithAssociatedCarePlanServices
                    (_pcstate.Episode.getEpiID(), _pcstate.Episode.getSOE(), _pcstate.Episode.getEOE());
            if (_pcstate.Visit.getVisitFormat().isCarePlanReviewFormat())
            {
                if (VisitLayout.hasItem(_pcstate, VisitItem.CarePlan))
                {
                    // a review is only required when HHA visits with care plan services exist
                    if ((visitCount > 0) && (!carePlanCompleted))
                    {
                        //prevent user from completing carePlan review question
                        _errorMessage = MESSAGE_CAREPLANREVIEWREQUIRED;
                        return false;
                    }
                }
            }
        }

        return true;
    }

    private boolean checkCarePlanAgainstHHAVisits(boolean episodeHasCarePlan) {
        if (! Settings.VISITCOMPLETION_REQUIRED.getValueAsBoolean()) return true;
        // Formats other than SOC/recert pass this check without a database query.
        if (! _pcstate.Visit.getVisitFormat().isSOCRecertVisitFormat()) return true;

        boolean hasHHA = checkHHAVisits();
        // Fails in both directions: HHA visits with no care plan, or a care plan with no HHA
        // visits.
        if (hasHHA && ! episodeHasCarePlan) {
            _errorMessage = MESSAGE_HASHHAVISITSBUTNOCAREPLAN;
            return false;
        }

        if (! hasHHA && episodeHasCarePlan) {
            _errorMessage = MESSAGE_HASCAREPLANBUTNOHHAVISITS;
            return false;
        }
        return true;
    }

    /**
     * Returns true without querying when visit completion is not required, or when in a visit
     * whose format is not SOC/recert. Otherwise it returns true only when the episode has at least
     * one HHA visit with care plan services in its SOE to EOE range.
     */
    public boolean checkHHAVisits() {
        boolean hasHHA = false;
        if (! Settings.VISITCOMPLETION_REQUIRED.getValueAsBoolean())
            hasHHA = true;
        else if (_pcstate.isInVisit() && ! _pcstate.Visit.getVisitFormat().isSOCRecertVisitFormat())
            hasHHA = true;
        else {
            final PatientCalendarQuery query = new PatientCalendarQuery(_db);
            final int count = query.countHHAVisitsWithAssociatedCarePlanServices
                    (_pcstate.Episode.getEpiID(), _pcstate.Episode.getSOE(), _pcstate.Episode.getEOE());
            if (count != 0) hasHHA = true;
        }
        return hasHHA;
    }
}
