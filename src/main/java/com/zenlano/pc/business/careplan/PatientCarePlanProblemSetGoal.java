package com.zenlano.pc.business.careplan;

import com.zenlano.core.LWBase;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.pc.business.ResourceString;
import com.zenlano.pc.constants.PatientCarePlanStatus;
import com.zenlano.pc.constants.TransactionType;
import com.zenlano.pc.interfaces.IText;
import com.zenlano.pc.interfaces.lw.PatientCenteredCarePlan.CarePlanInterventions;
import com.zenlano.pc.interfaces.lw.PatientCenteredCarePlan.PatientCarePlanGoals;
import com.zenlano.pc.interfaces.lw.PatientCenteredCarePlan.PatientCarePlanGoalsDocumentation;
import com.zenlano.pc.interfaces.lw.PatientCenteredCarePlan.PatientCarePlanInterventions;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class PatientCarePlanProblemSetGoal implements IText
{
    private String mError;
    
    public PatientCarePlanProblemSetGoal (PatientCarePlanProblemSetGoal goal)
    {
        // Copy constructor: the goal item is cloned and the intervention lists are copied through
        // CarePlanUtilities. The mIsDirty value taken from the source includes the dirtiness of
        // its children.
        mGoal = (PatientCarePlanGoals)goal.getItem ().clone (); 
        mIsDirty = goal.isDirty ();
        mIsDeleted = goal.isDeleted ();
        mIsFromTemplate = goal.isFromTemplate ();
        
        mInterventions.addAll (CarePlanUtilities.copyInterventions(goal.getInterventions ()));
        mDeletingInterventions.addAll (CarePlanUtilities.copyInterventions(goal.getDeletingInterventions ()));
    }
    
    /**
     * Creates a goal object
     * 
     * @param goal
     *            The Point Care Goal object for this goal
     * @param interventions
     *            The interventions associated with this goal
     */
    public PatientCarePlanProblemSetGoal (PatientCarePlanGoals goal, List<PatientCarePlanProblemSetIntervention> interventions)
    {
        mGoal = goal;

        // A null list keeps the empty default. A non-null list is shared with the caller, not
        // copied.
        if (interventions != null)
            mInterventions = interventions;
        
        // A goal counts as from a template exactly when it has a template goal set id. This is
        // fixed at construction.
        mIsFromTemplate = (goal.getTemplateGoalSetId () != null) ? true : false;
    }

    /**
     * Creates a goal object
     * 
     * @param goal
     *            The Point Care Goal object for this goal
     */
    public PatientCarePlanProblemSetGoal (PatientCarePlanGoals goal)
    {
        this (goal, null);
    }

    /**
     * Gets whether this goal has been deleted.
     */
    public boolean isDeleted ()
    {
        return mIsDeleted;
    }

    /**
     * Gets whether any elements of this goal are dirty
     */
    public boolean isDirty ()
    {
        // Goal documentation is checked separately here, so an edit to the documentation alone
        // still marks the goal dirty.
        return mIsDirty || mGoal.isDirty () || isAnyInterventionDirty () || (mGoal.getGoalDocumentation () != null
                                                                             && mGoal.getGoalDocumentation ().isDirty ());
    }

    /**
     * Clears the flag and sets the goal and its documentation to UNCHANGED. Interventions are left
     * as they are, so isDirty() can still return true afterwards.
     */
    public void resetDirty ()
    {
        mIsDirty = false;
        mGoal.setLWState (LWBase.LWStates.UNCHANGED);
        if (mGoal.getGoalDocumentation () != null)
            mGoal.getGoalDocumentation ().setLWState (LWBase.LWStates.UNCHANGED);
    }
    
    public boolean isFromTemplate ()
    {
        return this.mIsFromTemplate;
    }
    
    private boolean isAnyInterventionDirty ()
    {
        for (PatientCarePlanProblemSetIntervention intervention : mInterventions)
        {
            if (intervention.isDirty ())
                return true;
        }

        return false;
    }

    /**
     * Method used to delete a goal. Sets the state of all child interventions to be deleted as well.
     */
    public void setDeletion ()
    {
        mIsDirty = true;
        mIsDeleted = true;
        // A NEW goal was never persisted and stays NEW. Every intervention is still marked for
        // deletion below.
        if (mGoal.getLWState () != LWBase.LWStates.NEW)
            mGoal.setLWState (LWBase.LWStates.DELETED);
        
        for (PatientCarePlanProblemSetIntervention i : mInterventions)
            i.setDeletion ();
    }

    @Override
    public Integer getID ()
    {
        return mGoal.getGoalId ();
    }

    public Character getSynced ()
    {
        return mGoal.getSynced ();
    }

    @Override
    public String getText ()
    {
        return mGoal.getDescription ();
    }

    @Override
    public void setText (String value)
    {
        mGoal.setDescription (value);
    }

    @Override
    public String getPointCareID ()
    {
        return mGoal.getPointCareGoalId ();
    }
    
    public List<PatientCarePlanProblemSetIntervention> getInterventions ()
    {
        return mInterventions;
    }

    /**
     * Gets the interventions removed from this goal.
     */
    List<PatientCarePlanProblemSetIntervention> getDeletingInterventions ()
    {
        return mDeletingInterventions;
    }

    /**
     * Method to delete a PatientCarePlanProblemSetIntervention (if it exists) from the goal.
     * 
     * @param intervention
     *            The Intervention to remove
     */
    public void removeIntervention (PatientCarePlanProblemSetIntervention intervention)
    {
        int idx = -1;
        // The opposite order from removeGoal: when a PointCare id is present, only that id is used
        // and the database id is never tried as a fallback.
        if (!Utilities.isNullOrEmpty(intervention.getPointCareID())) 
            idx = CarePlanUtilities.findByPointCareID(intervention.getPointCareID(), mInterventions, -1);
        else
            idx = CarePlanUtilities.find(intervention.getID(), mInterventions, -1);
        
        if (idx < 0)
            return;
        
        mIsDirty = true;

        PatientCarePlanProblemSetIntervention delInervention = mInterventions.get (idx);
        delInervention.setDeletion ();
        mInterventions.remove (idx);
        // The intervention is kept in mDeletingInterventions so its deletion can still be
        // persisted.
        mDeletingInterventions.add (delInervention);
    }
    
    /**
     * Adds an intervention to the underlying goal list
     * 
     * @return empty string if the intervention is added, otherwise error string
     */
    public String addIntervention (String interventionDescription, Integer disciplineID)
    {
        return addIntervention (UUID.randomUUID ().toString (), null, null, interventionDescription, disciplineID);
    }
    
    /**
     * Adds an intervention to the underlying goal list
     * 
     * @return empty string if the intervention is added, otherwise error string
     */
    public String addIntervention (CarePlanInterventions intervention, Integer disciplineID)
    {
        return addIntervention (UUID.randomUUID().toString(), null, intervention.getSetid (), intervention.getText (), disciplineID);
    }
    
    /**
     * Adds an intervention to the underlying goal list
     * 
     * @return empty string if the intervention is added, otherwise error string
     */
    private String addIntervention (String pointCareIntervnetionID, 
                                    Integer patientSetId, 
                                    Integer interventionSetId, 
                                    String interventionDescription, 
                                    Integer disciplineID)
    {
        String result = "";
        // Unlike addGoal, the dirty flag is set only when the intervention is actually added. The
        // duplicate check compares descriptions.
        if (CarePlanUtilities.exists(interventionDescription, mInterventions))
        {
            result = String.format ("Intervention: %s already exists under Goal: %s", interventionDescription, mGoal.getDescription ());
        }
        else
        {
            mIsDirty = true;

            // The single discipline is wrapped in a list. A null disciplineID becomes a
            // one-element list holding null.
            List<Integer> disciplineIdList = new ArrayList<Integer> ();
            disciplineIdList.add (disciplineID);

            PatientCarePlanProblemSetIntervention newPcIntervention = new PatientCarePlanProblemSetIntervention(newIntervention(
                /* pointCareInterventionID */ pointCareIntervnetionID,
                /* problemSetId */ patientSetId,
                /* interventionSetId*/ interventionSetId, 
                /* interventionDescription */ interventionDescription, 
                /* disciplineID */ disciplineIdList));

            // Interventions are appended at the end, while new goals are inserted at the front.
            mInterventions.add (newPcIntervention);
        }
        return result;
    }
    
    public void setError (String error)
    {
        mError = error;
    }
    
    public void isValid(List<String> errors, List<PatientCarePlanProblemSetGoal> siblingGoals)
    {
        // The short form runs the intervention rules with text validators skipped, since all three
        // are null.
        isValid (false, null, null, null, errors, siblingGoals);
    }
    
    /**
     * Runs several validations on this Goal (Goal, its children, goal documentation, and its children's documetation)
     * against the sibling goals.
     * 
     * @param siblingGoals -> Other goals against which this goal is validated
     * @param errors -> receives the validation errors not already present
     */
    public void isValid (boolean ruleInactive, 
                         PatientCarePlanTextInputValidator goalValidator, Map<PatientCarePlanProblemSetIntervention, PatientCarePlanTextInputValidator> interventionValidators, 
                         Map<PatientCarePlanProblemSetIntervention, PatientCarePlanTextInputValidator> interventionOutcomeValidators, 
                         List<String> errors, List<PatientCarePlanProblemSetGoal> siblingGoals)
    {
        runGoalValidations (ruleInactive, goalValidator, errors, siblingGoals);
        runGoalInterventionsValidations (interventionValidators, interventionOutcomeValidators, errors);
    }
    
    private void runGoalValidations (boolean ruleInactive, PatientCarePlanTextInputValidator goalValidator,
                                     List<String> errors, List<PatientCarePlanProblemSetGoal> siblingGoals)
    {
        // The validator's result is not collected here, so validate() only affects whatever state
        // the validator holds itself.
        List<String> errs = isGoalValid (ruleInactive, siblingGoals);
        if (goalValidator != null)
            goalValidator.validate(getText());
        
        for (String err : errs)
        {
            // Messages are added only if not already present, so several goals failing the same
            // rule give a single line.
            if (!errors.contains (err))
                errors.add (err);
        }
    }
    
    private void runGoalInterventionsValidations (Map<PatientCarePlanProblemSetIntervention, PatientCarePlanTextInputValidator> interventionValidators, 
                                                  Map<PatientCarePlanProblemSetIntervention, PatientCarePlanTextInputValidator> interventionOutcomeValidators, 
                                                  List<String> errors)
    {
        for (PatientCarePlanProblemSetIntervention intervention : mInterventions)
        {
            // Get full validation errors for every intervention
            String err = intervention.isValid (mInterventions);
            if (!Utilities.isNullOrEmpty (err) && !errors.contains (err)) 
                errors.add (err);
            
            // Run the text validator of every intervention
            runInterventionValidators (intervention, interventionValidators);

            // Run the validator of every intervention's documentation response (if existing interventiondocumentation)
            runInterventionOutcomeValidators (intervention, interventionOutcomeValidators);
        }
    }
    
    private void runInterventionValidators (PatientCarePlanProblemSetIntervention intervention, Map<PatientCarePlanProblemSetIntervention, PatientCarePlanTextInputValidator> interventionValidators)
    {
        if (interventionValidators != null)
        {
            PatientCarePlanTextInputValidator v = interventionValidators.get (intervention);
            if (v != null)
                v.validate(intervention.getText());
        }
    }
    
    private void runInterventionOutcomeValidators (PatientCarePlanProblemSetIntervention intervention, Map<PatientCarePlanProblemSetIntervention, PatientCarePlanTextInputValidator> interventionOutcomeValidators)
    {
        // The outcome validator runs only when cached documentation exists, since its response is
        // the text being validated.
        if (interventionOutcomeValidators != null && intervention.getCachedInterventionDocumentation () != null)
        {
            PatientCarePlanTextInputValidator v = interventionOutcomeValidators.get (intervention);
            if (v != null)
                v.validate(intervention.getCachedInterventionDocumentation ().getResponse ());
        }
    }
    
    /**
     * Determines whether this Goal is valid. Unless ruleInactive is set, a goal needs interventions and either an
     * unresolved intervention or a Resolved/Discontinued status with a status reason.
     * 
     * @param goals 
     *            The list of goals against which the current goals is validated
     * @return list of goal validation errors
     */
    private List<String> isGoalValid (boolean ruleInactive, List<PatientCarePlanProblemSetGoal> goals)
    {
        List<String> errors = new ArrayList<String>();

        // Validation problems accumulate in a list, with the preset error kept first.
        if (!Utilities.isNullOrEmpty (mError))
            errors.add(mError);
        
        if (!CarePlanUtilities.itemDescriptionHasMinimumRequiredLength (CarePlanItemType.Goal, this))
        {
            errors.add( String.format (
                            ResourceString.patient_careplan_validation_min_text_length.toString (),
                            CarePlanItemType.Goal.Type, 
                            Integer.valueOf(CarePlanItemType.Goal.MinCharactersLength)));
        }
        
        if (CarePlanUtilities.asteriskDetected (CarePlanItemType.Goal, this))
            errors.add (ResourceString.PATIENT_CAREPLAN_VALIDATION_REPLACE_ASTERISK_FULL.toString());
        
        // With no interventions, the duplicate and state checks are skipped by returning early.
        // ruleInactive bypasses this check and the goal-state check.
        if (!ruleInactive && mInterventions.isEmpty())
        {
           errors.add (ResourceString.PATIENT_CAREPLAN_NO_ACTIVE_INTERVENTION.toString());
           return errors;
        }
        
        // getDuplicates is applied to the whole sibling list, and this goal is flagged only if it
        // is one of the duplicates.
        if (CarePlanUtilities.getDuplicates(goals).contains(this))
        {
             errors.add (String.format (
                         ResourceString.patient_careplan_validation_text_duplicate.toString (),
                         CarePlanItemType.Goal.Type));
        }
        
        if (!ruleInactive && !goalStateIsValid())
        {
            // This reuses the same resource as the no-intervention message, passing the Goal type
            // as a format argument.
            errors.add (String.format(ResourceString.PATIENT_CAREPLAN_NO_ACTIVE_INTERVENTION.toString(), CarePlanItemType.Goal));
        }
        
        return errors;
    }

    /**
     * Determines whether the state of the goal is valid based on interventions/documentation
     * 
     * @return true if the goal is valid
     */
    private boolean goalStateIsValid ()
    {
        boolean hasUnresolvedInt = hasUnresolvedInterventions ();
        // getStatus() is unboxed, so a null goal status throws here.
        boolean isStatusClosed = mGoal.getStatus ().intValue () == PatientCarePlanStatus.Resolved.ID ||
                                 mGoal.getStatus ().intValue () == PatientCarePlanStatus.Discontinued.ID;
        PatientCarePlanGoalsDocumentation doc = mGoal.getGoalDocumentation ();
        boolean hasStatusReason = doc == null ? false : !Utilities.isNullOrEmpty (doc.getStatusReason ());
        // A goal is valid if any intervention is unresolved, or if it is Resolved or Discontinued
        // and its documentation gives a non-empty status reason. A closed goal without
        // documentation fails.
        return hasUnresolvedInt || (isStatusClosed && hasStatusReason);
    }
    

    private PatientCarePlanInterventions newIntervention (String pointCareInterventionID, 
                                                          Integer patientSetId, 
                                                          Integer interventionSetId,
                                                          String interventionDescription, 
                                                          List<Integer> disciplineIDs)
    {
        // New interventions start without ids, with the status date set to now, an Add transaction
        // type and InProgress status.
        return new PatientCarePlanInterventions(/* id */ null, 
                /* pageId */ null, 
                /* pointCareId */ pointCareInterventionID, 
                /* problemId */ patientSetId, 
                /* description */ interventionDescription, 
                /* statusDate */ new HDateTime(),
                /* transactionType */ Character.valueOf(TransactionType.Add.Code), 
                /* templateInterventionSetId */ interventionSetId,
                /* disciplineIDs */ disciplineIDs,
                /* status */ Integer.valueOf(PatientCarePlanStatus.InProgress.ID));
    }

    public PatientCarePlanGoals getItem ()
    {
        return mGoal;
    }
    
    /**
     * Returns whether or not this goal has any interventions that are NotStarted or InProgress
     * 
     * @return boolean
     */
    public boolean hasUnresolvedInterventions()
    {
        for (PatientCarePlanProblemSetIntervention intervention : mInterventions)
        {
            //For each intervention
            PatientCarePlanStatus interventionStatus = intervention.getStatus ();
            
            //If status we care about is NotStarted or InProgress
            if (interventionStatus == PatientCarePlanStatus.NotStarted ||
                interventionStatus == PatientCarePlanStatus.InProgress)
            {
                return true;
            }
        }
        return false;
        
    }
    
    /**
     * Checks if all of this Goal's interventions have documentation attached to them
     * 
     * @return true if all interventions have documentation
     */
    public boolean allInterventionsAreAddressed ()
    {
        for (PatientCarePlanProblemSetIntervention i : mInterventions)
        {
            // A null or empty documentation list both count as unaddressed. With no interventions
            // this returns true.
            if (Utilities.isNullOrEmpty(i.getItem ().getInterventionDocumentations ()))
                return false;
        }
        
        return true;
    }

    /**
     * Checks if any of the Goal's interventions have documentation attached to them
     * 
     * @return true if atleaset one intervention has documentation
     */
    public boolean atleastOneInterventionIsAddressed ()
    {
        for (PatientCarePlanProblemSetIntervention i : mInterventions)
        {
            if (!Utilities.isNullOrEmpty(i.getItem ().getInterventionDocumentations ()))
                return true;
        }
        
        return false;
    }

    private final PatientCarePlanGoals mGoal;
    private List<PatientCarePlanProblemSetIntervention> mInterventions = new ArrayList<PatientCarePlanProblemSetIntervention> ();
    private final List<PatientCarePlanProblemSetIntervention> mDeletingInterventions = new ArrayList<PatientCarePlanProblemSetIntervention> ();
    private boolean mIsDeleted = false;
    private boolean mIsDirty = false;
    private final boolean mIsFromTemplate;
}
