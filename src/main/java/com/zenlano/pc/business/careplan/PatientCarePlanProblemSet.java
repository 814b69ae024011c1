package com.zenlano.pc.business.careplan;

import com.zenlano.core.LWBase;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.pc.business.ResourceString;
import com.zenlano.pc.constants.PatientCarePlanStatus;
import com.zenlano.pc.constants.TransactionType;
import com.zenlano.pc.interfaces.IText;
import com.zenlano.pc.interfaces.lw.PatientCenteredCarePlan.CarePlanGoals;
import com.zenlano.pc.interfaces.lw.PatientCenteredCarePlan.PatientCarePlanGoals;
import com.zenlano.pc.interfaces.lw.PatientCenteredCarePlan.PatientCarePlanGoalsDocumentation;
import com.zenlano.pc.interfaces.lw.PatientCenteredCarePlan.PatientCarePlanInterventionsDocumentation;
import com.zenlano.pc.interfaces.lw.PatientCenteredCarePlan.PatientCarePlanProblems;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * A class representing a Patient Problem and its associated Goals and Interventions
 */
public class PatientCarePlanProblemSet implements IText
{

    private String mError;
    
    public PatientCarePlanProblemSet (PatientCarePlanProblemSet problem)
    {
        // Copy constructor: the problem item is cloned and the goal lists are filled through
        // CarePlanUtilities copies, so edits to the copy do not reach the source's problem object
        // or its goal lists. Dirty, deleted and template flags are carried over as they stand.
        mProblem = (PatientCarePlanProblems)problem.getItem().clone ();
        mIsDirty = problem.isDirty ();
        mIsDeleted = problem.isDeleted ();
        mIsFromTemplate = problem.isFromTemplate ();
        
        // isDirty() on the source includes its goals' dirtiness, so the copied mIsDirty can be
        // true even when only a child goal changed.
        mGoals.addAll (CarePlanUtilities.copyGoals(problem.getGoals ()));
        mDeletingGoals.addAll (CarePlanUtilities.copyGoals(problem.getDeletingGoals ()));
    }
    
    /**
     * Creates a PatientProblem object
     * 
     * @param problem
     *            The Point Care Problem object from this problem
     * @param goals
     *            The goals associated with this problem
     */
    public PatientCarePlanProblemSet (PatientCarePlanProblems problem, List<PatientCarePlanProblemSetGoal> goals)
    {
        mProblem = problem;

        // A null goal list keeps the empty ArrayList from the field initializer. A non-null list
        // is stored by reference, so later adds and removes here also change the caller's list.
        if (goals != null)
            mGoals = goals;
        
        // A problem counts as from a template exactly when it carries a template problem set id.
        // This is fixed at construction and never recomputed.
        mIsFromTemplate = (problem.getTemplateProblemSetId () != null) ? true : false;
    }

    /**
     * Creates a PatientProblem object
     * 
     * @param problem
     *            The Point Care Problem object from this problem
     */
    public PatientCarePlanProblemSet (PatientCarePlanProblems problem)
    {
        this (problem, null);
    }

    /**
     * @return The underlying PatientCarePlanProblems object
     */
    public PatientCarePlanProblems getItem ()
    {
        return mProblem;
    }

    /**
     * Gets the goals for this problem set
     */
    public List<PatientCarePlanProblemSetGoal> getGoals ()
    {
        return mGoals;
    }

    /**
     * Gets the goals removed from this problem set.
     */
    List<PatientCarePlanProblemSetGoal> getDeletingGoals ()
    {
        return mDeletingGoals;
    }

    /**
     * Gets whether this problem set has been deleted.
     */
    public boolean isDeleted ()
    {
        return mIsDeleted;
    }

    /**
     * Gets whether any elements of this problem set are dirty
     */
    public boolean isDirty ()
    {
        // The problem-level flag is OR'ed with the item's own state and every goal's state.
        // Clearing setDirty(false) alone does not make this return false while any goal or the
        // item is still dirty.
        return mIsDirty || mProblem.isDirty () || isAnyGoalDirty ();
    }

    /**
     * Sets the "IsDirty" flag for this problem set
     * 
     * @param newValue
     *            The dirty value to set
     */
    public void setDirty (boolean newValue)
    {
        mIsDirty = newValue;
    }

    /**
     * Before saving, makes sure every non-deleted problem, each goal and each intervention has a
     * PointCare id, generating a random UUID where one is empty. The csvId is stamped onto goal
     * and intervention documentation. Existing ids are never replaced.
     */
    public void updateEditsStatusWithCsvId (int csvId)
    {
        // A deleted problem keeps whatever id it has and gets none generated. Goals are still
        // walked below regardless of the problem's state.
        if (mProblem.getLWState () != LWBase.LWStates.DELETED)
            mProblem.setPointCareProblemId ((Utilities.isNullOrEmpty (mProblem.getPointCareProblemId ()) ? UUID.randomUUID ().toString () : mProblem
                    .getPointCareProblemId ()));

        // Only goals still in mGoals are updated. Goals moved to mDeletingGoals by removeGoal are
        // not touched here.
        for (PatientCarePlanProblemSetGoal goal : mGoals)
        {
            updateGoalEditStatus (goal, csvId);
        }
    }

    private void updateGoalEditStatus (PatientCarePlanProblemSetGoal goal, int csvID)
    {
        goal.getItem ().setPointCareGoalId (
                (Utilities.isNullOrEmpty (goal.getItem ().getPointCareGoalId ()) ? UUID.randomUUID ().toString () : goal.getItem ()
                        .getPointCareGoalId ()));

        // This runs after the goal id is assigned above, so documentation copies the id that was
        // just generated and never an empty one.
        updateGoalDocumentationEditStatus (goal, csvID);
        for (PatientCarePlanProblemSetIntervention pcInt : goal.getInterventions ())
        {
            updateInterventionEditStatus (pcInt, csvID);
        }
    }

    private void updateGoalDocumentationEditStatus (PatientCarePlanProblemSetGoal goal, Integer csvID)
    {
        PatientCarePlanGoalsDocumentation doc = goal.getItem ().getGoalDocumentation ();
        if (doc == null)
            return;

        // Keep a deleted documentation marked as deleted after the updates below
        boolean isDeleted = doc.getLWState () == LWBase.LWStates.DELETED;
        doc.setCsvId (csvID);
        doc.setPointCareGoalId (goal.getItem ().getPointCareGoalId ());
        if (isDeleted)
            doc.setLWState (LWBase.LWStates.DELETED);
    }

    private void updateInterventionEditStatus (PatientCarePlanProblemSetIntervention pcInt, int csvID)
    {
        String id = (Utilities.isNullOrEmpty (pcInt.getItem ().getPointCareInterventionId ()) ? UUID.randomUUID ().toString () : pcInt.getItem ()
                .getPointCareInterventionId ());
        pcInt.getItem ().setPointCareInterventionId (id);

        updateInterventionDocumentationEditStatus (pcInt, csvID);
    }

    private void updateInterventionDocumentationEditStatus (PatientCarePlanProblemSetIntervention pcInt, Integer csvID)
    {
        // A null documentation list means nothing to stamp. An empty list simply skips the loop.
        if (pcInt.getItem ().getInterventionDocumentations () == null)
            return;
        
        for (PatientCarePlanInterventionsDocumentation doc : pcInt.getItem ().getInterventionDocumentations ())
        {
            doc.setCsvId (csvID);
            doc.setPointCareInterventionId (pcInt.getItem ().getPointCareInterventionId ());
        }
    }

    private boolean isAnyGoalDirty ()
    {
        for (PatientCarePlanProblemSetGoal goal : mGoals)
        {
            if (goal.isDirty ())
                return true;
        }

        return false;
    }

    /**
     * Method used to delete a PatientProblem. Sets the state of all child goals to be deleted as well.
     */
    public void setDeletion ()
    {
        mIsDirty = true;
        mIsDeleted = true;
        // A NEW problem was never persisted, so it is left NEW rather than marked DELETED. The
        // mIsDeleted flag still records the deletion.
        if (mProblem.getLWState () != LWBase.LWStates.NEW)
            mProblem.setLWState (LWBase.LWStates.DELETED);
        
        // Deletion cascades to each goal, which in turn cascades to its interventions.
        for (PatientCarePlanProblemSetGoal g : mGoals)
            g.setDeletion ();
    }

    /**
     * Method to add a PatientCarePlanGoals object to the PatientProblem.
     * 
     * @param goalDescription
     *            The description of the new Goal
     * 
     * @return empty string if the goal is added to the Problem, otherwise error string
     */
    public String addGoal (String goalDescription)
    {
        return addGoal(UUID.randomUUID ().toString (), null, null, goalDescription);
    }

    /**
     * Method to add a PatientCarePlanGoals object to the PatientProblem, using the text/description of the CarePlanGoals object.
     * 
     * @return empty string if the goal is added to the Problem, otherwise error string
     */
    public String addGoal (CarePlanGoals g)
    {
        return addGoal(UUID.randomUUID().toString(), null, g.getSetid (), g.getText ());
    }

    private String addGoal (String pointCareGoalID, Integer patientSetId, Integer goalSetId, String goalDescription)
    {
        // The problem is marked dirty even when the goal is rejected as a duplicate.
        mIsDirty = true;

        String result = "";
        // Duplicate detection is by description against the current goals only. Goals already
        // removed into mDeletingGoals are not compared.
        if (CarePlanUtilities.exists(goalDescription, mGoals))
        {
            // This message is a hard-coded English format, unlike the validation texts that come
            // from ResourceString.
            result = String.format ("Goal: %s already exists under Problem: %s", goalDescription, mProblem.getDescription ());
        }
        else
        {
            PatientCarePlanProblemSetGoal newPcGoal = new PatientCarePlanProblemSetGoal (newGoal(pointCareGoalID, patientSetId, goalSetId, goalDescription));
            // Add new object at the top
            mGoals.add (0, newPcGoal);
        }
        return result;
    }

    /**
     * Method to delete a PatientCarePlanProblemSetGoal (if it exists) from the PatientProblem.
     * 
     * @param g
     *            The Goal to remove
     */
    public void removeGoal (PatientCarePlanProblemSetGoal g)
    {
        // Lookup is by database id first and falls back to the PointCare id, so goals that have
        // not been saved yet can still be found. A goal found by neither is silently ignored and
        // leaves the dirty flag unchanged.
        int idx = CarePlanUtilities.find(g.getID (), mGoals, -1);
        
        if (idx < 0 && !Utilities.isNullOrEmpty (g.getPointCareID ()))
            idx = CarePlanUtilities.findByPointCareID (g.getPointCareID (), mGoals, -1);
        
        if (idx < 0)
            return;
        
        mIsDirty = true;

        PatientCarePlanProblemSetGoal delGoal = mGoals.get (idx);
        delGoal.setDeletion ();
        // The goal is removed from the live list but kept in mDeletingGoals, so its deleted state
        // can still be persisted.
        mGoals.remove (idx);
        mDeletingGoals.add (delGoal);
    }

    private PatientCarePlanGoals newGoal (String pointCareGoalID, Integer patientSetId, Integer goalSetId, String goalDescription)
    {
        // New goals start without a database id or problem id, with the status date set to now, an
        // Add transaction type and InProgress status.
        return new PatientCarePlanGoals(/* id */null, 
                /* encounterId */null, 
                /* pointCareId */pointCareGoalID, 
                /* problemId */patientSetId, 
                /* description */goalDescription,
                /* statusDate */new HDateTime(),
                /* transactionType */Character.valueOf(TransactionType.Add.Code), 
                /* templateGoalSetId */goalSetId,
                /* disciplines */null,
                /* status */Integer.valueOf(PatientCarePlanStatus.InProgress.ID),
                /* achieveByDate */null,
                /* goalDocumentation */null);
    }

    public void setError (String error)
    {
        mError = error;
    }

    private void resetErrorOnChildren()
    {
        // Clears goal errors so that isValid reports fresh results and not stale messages left
        // from a previous run.
        if (!Utilities.isNullOrEmpty  (mGoals))
        {
            for (PatientCarePlanProblemSetGoal g : mGoals)
                g.setError (null);
        }
    }
    
    /**
     * This checks the Goal minimum length against the problem's own text, but the message it
     * reports names the Problem type and the Problem length.
     */
    String validateProblemOnly ()
    {
        if (!Utilities.isNullOrEmpty (mError))
            return mError;
        else if (!CarePlanUtilities.itemDescriptionHasMinimumRequiredLength (CarePlanItemType.Goal, this))
        {
            return String.format (
                    ResourceString.patient_careplan_validation_min_text_length.toString (),
                    CarePlanItemType.Problem.Type, 
                    Integer.valueOf(CarePlanItemType.Problem.MinCharactersLength));
        }
        return "";
    }
    
    public String isValid ()
    {
        resetErrorOnChildren();

        // A preset error from setError takes priority and short-circuits every other check.
        if (!Utilities.isNullOrEmpty (mError))
            return mError;
        else if (!CarePlanUtilities.itemDescriptionHasMinimumRequiredLength (CarePlanItemType.Problem, this))
        {
            return String.format (
                    ResourceString.patient_careplan_validation_min_text_length.toString (),
                    CarePlanItemType.Problem.Type,
                    Integer.valueOf(CarePlanItemType.Problem.MinCharactersLength));
        }
        else if (mGoals.isEmpty())
        {
            return ResourceString.PATIENT_CAREPLAN_NO_ACTIVE_GOAL_INTERVENTION.toString();
        }
        else
        {
            ArrayList<String> errors = new ArrayList<String>();
            
            for (PatientCarePlanProblemSetGoal g : mGoals)
            {
                // Each goal is validated against all of its siblings so duplicates can be found.
                // The loop stops at the first goal that reports errors, so only that goal's
                // messages are returned, joined by newlines.
                g.isValid(errors, mGoals);
                if (!Utilities.isNullOrEmpty(errors))
                    break;
            }
            return errors.isEmpty() ? "" : Utilities.join(errors, "\n");
        }
    }

    /**
     * Checks if all of this Problem's intervention's have documentation attached to them
     * 
     * @return true if all interventions have documentation
     */
    public boolean allInterventionsAreAddressed ()
    {
        // With no goals this returns true.
        for (PatientCarePlanProblemSetGoal g : mGoals)
        {
            if (!g.allInterventionsAreAddressed ())
                return false;
        }

        return true;
    }
    
    /**
     * Checks if atleast one of this Problem's intervention's has documentation attached
     * 
     * @return true if atleast one interventions have documentation
     */
    public boolean atleastOneInterventionsIsAddressed ()
    {
        // With no goals this returns false.
        for (PatientCarePlanProblemSetGoal g : mGoals)
        {
            if (g.atleastOneInterventionIsAddressed ())
                return true;
        }

        return false;
    }
    
    // See if this problem has any unresolved goals
    public boolean hasUnresolvedGoals()
    {
        for (PatientCarePlanProblemSetGoal g : mGoals)
        {
            // getStatus() is unboxed, so a goal with a null status throws here.
            if (g.getItem ().getStatus ().intValue () != PatientCarePlanStatus.Resolved.ID)
                    return true;
        }
        return false;
    }

    public boolean isFromTemplate()
    {
        return this.mIsFromTemplate;
    }

    @Override
    public Integer getID ()
    {
        return mProblem.getID (); 
    }

    public Character getSynced ()
    {
        return mProblem.getSynced ();
    }

    @Override
    public String getPointCareID ()
    {
        return mProblem.getPointCareProblemId ();
    }

    @Override
    public String getText ()
    {
        return mProblem.getDescription ();
    }

    @Override
    public void setText (String value)
    {
        mProblem.setDescription (value);
    }

    private final PatientCarePlanProblems mProblem;
    private List<PatientCarePlanProblemSetGoal> mGoals = new ArrayList<PatientCarePlanProblemSetGoal> ();
    private final List<PatientCarePlanProblemSetGoal> mDeletingGoals = new ArrayList<PatientCarePlanProblemSetGoal> ();
    private boolean mIsDeleted = false;
    private boolean mIsDirty = false;
    private final boolean mIsFromTemplate;
}
