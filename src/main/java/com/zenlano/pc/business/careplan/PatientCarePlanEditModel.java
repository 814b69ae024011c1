/*
 * Sits between the edit presenter and two sources: the problem set being edited, and the template
 * data source, queried with the problem and discipline ids. Adds go through the problem set and
 * the goal, which return a message for each item they refuse, and the model gathers these into one
 * newline-separated text. The navigate-forward flag is state shared between the goal picker, which
 * sets it, and the presenter, which reads it after the picker closes.
 */
package com.zenlano.pc.business.careplan;

import com.zenlano.android.pc.datasource.CarePlanDataSource;
import com.zenlano.core.Utilities;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.interfaces.lw.PatientCenteredCarePlan.CarePlanGoals;
import com.zenlano.pc.interfaces.lw.PatientCenteredCarePlan.CarePlanInterventions;

import java.util.ArrayList;
import java.util.List;

/**
 * Backs the edit screen of one patient care plan problem: its goals and their interventions, and
 * the template goals and interventions of the problem that can be added to it. Works on a copy of
 * the problem set, which the plan takes over only when the edit is saved.
 */
public class PatientCarePlanEditModel
{
    private final PCState mPCState;
    private final PatientCarePlanProblemSet mProblemSet;
    private final CarePlanDataSource mTemplateDataSource;
    private final int mDisciplineId;
    /**
     * Set by the goal picker: saving it leaves the flag off, its forward button turns it on.
     */
    private boolean mIsNavigateForward = false;

    public PatientCarePlanEditModel(final PCState pcState,
                                    final PatientCarePlanProblemSet problemSet,
                                    final CarePlanDataSource templateDataSource,
                                    final int disciplineId)
    {
        mPCState = pcState;
        mProblemSet = problemSet;
        mTemplateDataSource = templateDataSource;
        mDisciplineId = disciplineId;
    }

    public PatientCarePlanProblemSet getProblemSet()
    {
        return mProblemSet;
    }

    public boolean isNavigateForward()
    {
        return mIsNavigateForward;
    }

    public void setNavigateForward(final boolean isNavigateForward)
    {
        mIsNavigateForward = isNavigateForward;
    }

    /** Template goals of the problem for the discipline; none for a custom problem. */
    public List<CarePlanGoals> getTemplateGoals()
    {
        // A null ID means no template row to query, so a fresh empty list is returned instead of
        // querying with a null key.
        if (mProblemSet.getID() == null)
            return new ArrayList<CarePlanGoals>();
        return mTemplateDataSource.getGoalsByProblem(mProblemSet.getID(), mDisciplineId);
    }

    /** Template interventions of the problem and goal for the discipline; none for a custom goal. */
    public List<CarePlanInterventions> getTemplateInterventions(final PatientCarePlanProblemSetGoal goal)
    {
        if (mProblemSet.getID() == null || goal.getID() == null)
            return new ArrayList<CarePlanInterventions>();
        return mTemplateDataSource.getInterventionsByProblemAndGoal(mProblemSet.getID(), goal.getID(), mDisciplineId);
    }

    /**
     * Adds the goals; returns the messages of those refused (duplicates), one a line, or "".
     */
    public String addGoals(final List<CarePlanGoals> goals)
    {
        final List<String> errors = new ArrayList<String>();
        for (final CarePlanGoals goal : goals)
        {
            // addGoal must return a non-null text, where "" means accepted. Each goal is tried on
            // its own: given two goals where the second is already present, the first is added and
            // only the second's message comes back.
            final String error = mProblemSet.addGoal(goal);
            if (!error.isEmpty())
                errors.add(error);
        }
        return Utilities.join(errors, "\n");
    }

    /**
     * Adds the interventions to the goal for this discipline; returns the messages of those
     * refused, one a line, or "".
     */
    public String addInterventions(final PatientCarePlanProblemSetGoal goal, final List<CarePlanInterventions> interventions)
    {
        final List<String> errors = new ArrayList<String>();
        for (final CarePlanInterventions intervention : interventions)
        {
            // The discipline id goes with each intervention, and one refused intervention does not
            // stop the rest.
            final String error = goal.addIntervention(intervention, mDisciplineId);
            if (!error.isEmpty())
                errors.add(error);
        }
        return Utilities.join(errors, "\n");
    }

    /** The problem's validation message, "" when it is valid. */
    public String isValid()
    {
        // Delegated whole to the problem set; the presenter's onSave blocks saving on any other
        // result than an empty one.
        return mProblemSet.isValid();
    }

    public PCState getPCState()
    {
        return mPCState;
    }
}
