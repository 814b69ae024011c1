/*
 * Groups one patient's care plan mappings, problems, goals and interventions and answers lookups
 * across them. Mapping rows link problems, goals and interventions by string IDs;
 * getGoals(problem) and getInterventions(problem, goal) scan those rows, then resolve each linked
 * ID against the goal or intervention list with case-insensitive matching. hasBeenModified checks
 * the transaction type of every problem, goal and intervention. The lists are held as passed in,
 * so changes made to them elsewhere show up in every lookup.
 */
package com.zenlano.pc.interfaces.lw.PatientCenteredCarePlan;

import com.zenlano.core.Utilities;
import com.zenlano.pc.constants.TransactionType;

import java.util.ArrayList;
import java.util.List;

public class PatientCarePlan
{
    private List<PatientCarePlanMapping> _mapping;
    private List<PatientCarePlanProblems> _problems;
    private List<PatientCarePlanGoals> _goals;
    private List<PatientCarePlanInterventions> _interventions;

    private Integer mLockId;

    private final int mPatientId;
    private Integer _carePlanId;

    public PatientCarePlan(int patientId, List<PatientCarePlanMapping> mapping,
                           List<PatientCarePlanProblems> problems,
                           List<PatientCarePlanGoals> goals,
                           List<PatientCarePlanInterventions> interventions, Integer lockId) {
        // Empty lists are created first so that a null argument leaves an empty list, and the
        // getters and loops below never see null.
        _mapping = new ArrayList<>();
        _problems = new ArrayList<>();
        _goals = new ArrayList<>();
        _interventions = new ArrayList<>();
        mPatientId = patientId;
        if (mapping != null) {
            _mapping = mapping;
            // The care plan ID comes from the first mapping only; it stays null when mapping is
            // null or empty.
            if (mapping.isEmpty())
                _carePlanId = null;
            else {
                //Take the care plan ID from the first mapping
                _carePlanId = mapping.get(0).getCarePlanId();
            }
        }
        if (problems != null) _problems = problems;
        if (goals != null) _goals = goals;
        if (interventions != null) _interventions = interventions;

        // The lock ID is stored as given and may be null.
        mLockId = lockId;
    }

    public int getPatientId() {
        return mPatientId;
    }

    public Integer getCarePlanId() {
        return _carePlanId;
    }
    public List<PatientCarePlanProblems> getProblems() {
        return _problems;
    }

    public List<PatientCarePlanGoals> getGoals() {
        return _goals;
    }

    public List<PatientCarePlanInterventions> getInterventions() {
        return _interventions;
    }

    public List<PatientCarePlanMapping> getMapping() {
        return _mapping;
    }

    public Integer getLockId() {
        return mLockId;
    }

    //Gets the list of goals mapped to the specified problem
    public List<PatientCarePlanGoals> getGoals(String pointCareProblemID) {
        // Example: mappings (P1, G1), (p1, G1) and (P2, G2) with pointCareProblemID "P1" yield a
        // one-element list holding goal G1, because the case-insensitive match hits the first two
        // rows and the second finds G1 already listed.
        List<PatientCarePlanGoals> list = new ArrayList<>();
        for (PatientCarePlanMapping mapping : _mapping) {
            // Mappings with no problem ID are skipped before the comparison; a null argument
            // matches nothing, since equalsIgnoreCase returns false for null.
            if (Utilities.isNullOrEmpty(mapping.getPointCareProblemId()))
                continue;
            //Get IDs for this mapping
            if (mapping.getPointCareProblemId().equalsIgnoreCase(pointCareProblemID)) {
                //Found mapping; now get the goal
                PatientCarePlanGoals goal = getGoal(mapping.getPointCareGoalId());
                // getGoal returns the first goal with a matching ID, so repeated mappings yield
                // the same object and contains filters it out; a goal ID with no goal behind it is
                // dropped.
                if (goal != null && !list.contains(goal))
                    list.add(goal);
            }
        }
        return list;
    }

    public List<PatientCarePlanInterventions> getInterventions(String pointCareProblemID, String pointCareGoalID) {
        List<PatientCarePlanInterventions> list = new ArrayList<>();
        for (PatientCarePlanMapping mapping : _mapping) {
            //Get IDs for this mapping
            if (mapping.getPointCareProblemId() != null && mapping.getPointCareGoalId() != null) {
                boolean have_match = mapping.getPointCareProblemId().equalsIgnoreCase(pointCareProblemID)
                                     && mapping.getPointCareGoalId().equalsIgnoreCase(pointCareGoalID);
                if (have_match) {
                    PatientCarePlanInterventions intervention = getIntervention(mapping.getPointCareInterventionId());
                    if (intervention != null && !list.contains(intervention))
                        list.add(intervention);
                }
            }
        }
        return list;
    }

    /**
     * Linear scan returning the first match ignoring case, or null when nothing matches or the ID
     * is null.
     */
    private PatientCarePlanGoals getGoal(String pointCareGoalID) {
        for (PatientCarePlanGoals goals : _goals) {
            if (Utilities.isNullOrEmpty(goals.getPointCareGoalId()))
                continue;
            //Return the first goal with this ID
            if (goals.getPointCareGoalId().equalsIgnoreCase(pointCareGoalID)) {
                return goals;
            }
        }
        return null; //Not found
    }

    private PatientCarePlanInterventions getIntervention(String pointCareInterventionID) {
        for (PatientCarePlanInterventions interventions : _interventions) {
            if (Utilities.isNullOrEmpty(interventions.getPointCareInterventionId()))
                continue;
            //Return the first intervention with this ID
            if (interventions.getPointCareInterventionId().equalsIgnoreCase(pointCareInterventionID)) {
                return interventions;
            }
        }
        return null; //Not found
    }


    /**
     * Short-circuits in the order interventions, goals, problems, and returns false when all three
     * lists are empty.
     */
    public Boolean hasBeenModified() {
        return interventionsHaveBeenModified() || goalsHaveBeenModified() || problemsHaveBeenModified();
    }

    private boolean interventionsHaveBeenModified() {
        List<PatientCarePlanInterventions> interventions = getInterventions();
        for (PatientCarePlanInterventions intervention : interventions) {
            // Any code other than Unchanged counts as a modification.
            if (intervention.getTransType()!=TransactionType.Unchanged.Code)
                return true;
        }
        return false;
    }

    private boolean goalsHaveBeenModified() {
        List<PatientCarePlanGoals> goals = getGoals();
        for (PatientCarePlanGoals goal : goals) {
            if (goal.getTransType()!=TransactionType.Unchanged.Code)
                return true;
        }
        return false;
    }

    private boolean problemsHaveBeenModified() {
        List<PatientCarePlanProblems> problems = getProblems();
        for (PatientCarePlanProblems problem : problems) {
            if (problem.getTransType()!=TransactionType.Unchanged.Code)
                return true;
        }
        return false;
    }
}
