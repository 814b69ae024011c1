/*
 * Moves care plan data between the database form (a PatientCarePlan holding flat lists of
 * problems, goals, interventions and mappings) and the UI form (a list of problem sets, each
 * nesting its goals and their interventions). Loading groups goals under their problem by problem
 * ID and interventions under their goal by problem and goal ID. Saving flattens the tree back into
 * lists, including goals and interventions pending deletion, and then builds mappings only for
 * items that are not deleted. Template problems picked in the UI become new problem sets with
 * fresh IDs through createPatientProblemSet.
 */
package com.zenlano.pc.business.careplan;

import com.zenlano.interfaces.HDateTime;
import com.zenlano.pc.constants.PatientCarePlanStatus;
import com.zenlano.pc.constants.TransactionType;
import com.zenlano.pc.interfaces.lw.PatientCenteredCarePlan.CarePlanProblems;
import com.zenlano.pc.interfaces.lw.PatientCenteredCarePlan.PatientCarePlan;
import com.zenlano.pc.interfaces.lw.PatientCenteredCarePlan.PatientCarePlanGoals;
import com.zenlano.pc.interfaces.lw.PatientCenteredCarePlan.PatientCarePlanInterventions;
import com.zenlano.pc.interfaces.lw.PatientCenteredCarePlan.PatientCarePlanMapping;
import com.zenlano.pc.interfaces.lw.PatientCenteredCarePlan.PatientCarePlanProblems;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * This class is responsible for converting the Presenter DB Object to Presenter UI Object
 * and converting the Presenter UI Object to Presenter DB Object.
 */
public final class PatientCarePlanDataConverter
{
    private PatientCarePlanDataConverter()
    {
    }

    /**
     * Yields exactly one database problem per problem set, in the same order.
     */
    public static List<PatientCarePlanProblems> getProblems(List<PatientCarePlanProblemSet> problems)
    {
        ArrayList<PatientCarePlanProblems> problemsList = new ArrayList<PatientCarePlanProblems>(problems.size());
        for (PatientCarePlanProblemSet problem : problems)
        {
            problemsList.add(problem.getItem());
        }

        return problemsList;
    }

    /**
     * For each problem, live goals come first and then its pending-deletion goals, so deleted
     * goals are still written out with the rest.
     */
    public static List<PatientCarePlanGoals> getGoals(List<PatientCarePlanProblemSet> problems)
    {
        List<PatientCarePlanGoals> list = new ArrayList<PatientCarePlanGoals>();
        for (PatientCarePlanProblemSet problem : problems)
        {
            list.addAll(convertGoals(problem.getGoals()));
            list.addAll(convertGoals(problem.getDeletingGoals()));
        }
        return list;
    }

    /**
     * Flattens interventions from every goal of every problem, covering both live and
     * pending-deletion goals and each goal's pending-deletion interventions.
     */
    public static List<PatientCarePlanInterventions> getInterventions(List<PatientCarePlanProblemSet> problems)
    {
        List<PatientCarePlanInterventions> list = new ArrayList<PatientCarePlanInterventions>();
        for (PatientCarePlanProblemSet problem : problems)
        {
            List<PatientCarePlanInterventions> tmp = getInterventions(problem);
            list.addAll(tmp);
        }
        return list;
    }

    static List<PatientCarePlanProblemSet> convertFromDbObject(PatientCarePlan objectFromDb)
    {
        // A missing care plan gives an empty list rather than null, so callers can iterate without
        // checking.
        if (objectFromDb == null)
        {
            return new ArrayList<PatientCarePlanProblemSet>();
        }

        final List<PatientCarePlanProblems> problems = objectFromDb.getProblems();
        final List<PatientCarePlanProblemSet> problemList = new ArrayList<PatientCarePlanProblemSet>(problems.size());
        for (final PatientCarePlanProblems problem : problems)
        {
            // Goals are looked up by the problem's ID, and each goal's interventions by both the
            // problem and goal IDs, rebuilding the three-level tree from the flat database lists.
            final List<PatientCarePlanGoals> goals = objectFromDb.getGoals(problem.getPointCareProblemId());
            final List<PatientCarePlanProblemSetGoal> goalList = new ArrayList<PatientCarePlanProblemSetGoal>(goals.size());
            for (final PatientCarePlanGoals goal : goals)
            {
                final List<PatientCarePlanInterventions> interventions = objectFromDb.getInterventions(problem.getPointCareProblemId(), goal.getPointCareGoalId());
                final List<PatientCarePlanProblemSetIntervention> interventionList = convertFromDBInterventions(interventions);
                goalList.add(new PatientCarePlanProblemSetGoal(goal, interventionList));
            }
            problemList.add(new PatientCarePlanProblemSet(problem, goalList));
        }
        return problemList;
    }

    /**
     * Returns null for a null list. Otherwise session must be non-null, because its patient and
     * visit IDs are read. The problem, goal and intervention lists are gathered first, then each
     * problem set's edit status is updated with the visit ID, and only after that are the mappings
     * built.
     */
    public static PatientCarePlan convertToDbObject(List<PatientCarePlanProblemSet> problemSets, Integer carePlanId, HospiceCarePlanEditing.Session session)
    {
        if (problemSets == null)
        {
            return null;
        }

        List<PatientCarePlanProblems> problems = PatientCarePlanDataConverter.getProblems(problemSets);
        List<PatientCarePlanGoals> goals = PatientCarePlanDataConverter.getGoals(problemSets);
        List<PatientCarePlanInterventions> interventions = PatientCarePlanDataConverter.getInterventions(problemSets);

        updateEditStatus(problemSets, session);

        List<PatientCarePlanMapping> mappings = getMappings(problemSets, carePlanId, session);

        return new PatientCarePlan(session.getPatientId(), mappings, problems, goals, interventions, session.getVisitId());
    }

    private static void updateEditStatus(List<PatientCarePlanProblemSet> problemSets, HospiceCarePlanEditing.Session session)
    {
        for (PatientCarePlanProblemSet problem : problemSets)
        {
            problem.updateEditsStatusWithCsvId(session.getVisitId());
        }
    }

    public static PatientCarePlanProblemSet createPatientProblemSet(CarePlanProblems problem)
    {
        // Builds a new problem row from a template: a random UUID, the current time, the Add
        // transaction code, the template's text and set ID, and InProgress status. The other
        // fields are left null.
        PatientCarePlanProblems tmpProblem = new PatientCarePlanProblems(
                null,
                null,
                UUID.randomUUID().toString(),
                null,
                problem.getText(),
                new HDateTime(),
                Character.valueOf(TransactionType.Add.Code),
                problem.getSetid(),
                Integer.valueOf(PatientCarePlanStatus.InProgress.ID),
                null
        );
        return new PatientCarePlanProblemSet(tmpProblem);
    }

    static List<PatientCarePlanProblemSet> createPatientProblemSets(List<CarePlanProblems> problems)
    {
        List<PatientCarePlanProblemSet> list = new ArrayList<PatientCarePlanProblemSet>(problems.size());
        for (CarePlanProblems problem : problems)
        {
            final PatientCarePlanProblemSet patientProblemSet = createPatientProblemSet(problem);
            list.add(patientProblemSet);
        }
        return list;
    }

    private static List<PatientCarePlanMapping> getMappings(List<PatientCarePlanProblemSet> problemSets, Integer carePlanId, HospiceCarePlanEditing.Session session)
    {
        // Deleted problem sets get no mapping. A problem with no goals gets one mapping with null
        // goal and intervention. Otherwise mappings come from its goals. For example, a problem
        // with two goals, one holding three interventions of which one is deleted and the other
        // holding none, yields 2 + 1 = 3 mappings. A problem whose goals are all deleted yields no
        // mapping.
        final List<PatientCarePlanMapping> list = new ArrayList<PatientCarePlanMapping>();
        for (PatientCarePlanProblemSet problemSet : problemSets)
        {
            if (problemSet.isDeleted())
            {
                continue;
            }

            if (problemSet.getGoals().isEmpty())
            {
                final PatientCarePlanMapping mapping = PatientCarePlanMappingFactory.createMapping(problemSet, null, null, carePlanId, session);
                list.add(mapping);
            }
            else
            {
                final List<PatientCarePlanMapping> tmp = createMappings(problemSet, carePlanId, session);
                list.addAll(tmp);
            }
        }
        return list;
    }

    private static List<PatientCarePlanMapping> createMappings(PatientCarePlanProblemSet p, Integer carePlanId, HospiceCarePlanEditing.Session session)
    {
        final List<PatientCarePlanMapping> list = new ArrayList<PatientCarePlanMapping>();
        for (PatientCarePlanProblemSetGoal g : p.getGoals())
        {
            // Deleted goals are skipped. A goal with no interventions gets one mapping with a null
            // intervention, while a goal whose interventions are all deleted gets none.
            if (g.isDeleted())
            {
                continue;
            }
            if (g.getInterventions().isEmpty())
            {
                list.add(PatientCarePlanMappingFactory.createMapping(p, g, null, carePlanId, session));
            }
            else
            {
                list.addAll(createMappings(p, g, carePlanId, session));
            }
        }
        return list;
    }

    private static List<PatientCarePlanMapping> createMappings(PatientCarePlanProblemSet p, PatientCarePlanProblemSetGoal g, Integer carePlanId, HospiceCarePlanEditing.Session session)
    {
        final List<PatientCarePlanMapping> list = new ArrayList<PatientCarePlanMapping>();
        // One mapping per intervention that is not deleted, each naming its problem, goal and
        // intervention.
        for (PatientCarePlanProblemSetIntervention i : g.getInterventions())
        {
            if (i.isDeleted())
            {
                continue;
            }
            list.add(PatientCarePlanMappingFactory.createMapping(p, g, i, carePlanId, session));
        }
        return list;
    }

    private static List<PatientCarePlanGoals> convertGoals(List<PatientCarePlanProblemSetGoal> source)
    {
        final List<PatientCarePlanGoals> list = new ArrayList<PatientCarePlanGoals>(source.size());
        for (PatientCarePlanProblemSetGoal g : source)
        {
            list.add(g.getItem());
        }
        return list;
    }

    /**
     * Wraps each database intervention in a UI intervention, keeping the order.
     */
    private static List<PatientCarePlanProblemSetIntervention> convertFromDBInterventions(List<PatientCarePlanInterventions> source)
    {
        final List<PatientCarePlanProblemSetIntervention> list = new ArrayList<PatientCarePlanProblemSetIntervention>(source.size());
        for (PatientCarePlanInterventions g : source)
        {
            list.add(new PatientCarePlanProblemSetIntervention(g));
        }
        return list;
    }

    private static List<PatientCarePlanInterventions> convertToDBInterventions(List<PatientCarePlanProblemSetIntervention> source)
    {
        final List<PatientCarePlanInterventions> list = new ArrayList<PatientCarePlanInterventions>(source.size());
        for (PatientCarePlanProblemSetIntervention g : source)
        {
            list.add(g.getItem());
        }
        return list;
    }

    private static List<PatientCarePlanGoals> getGoals(PatientCarePlanProblemSet problem)
    {
        // Sized to hold both the live and the pending-deletion goals; live goals are added first.
        final List<PatientCarePlanGoals> list = new ArrayList<PatientCarePlanGoals>(problem.getGoals().size() + problem.getDeletingGoals().size());
        list.addAll(PatientCarePlanDataConverter.convertGoals(problem.getGoals()));
        list.addAll(PatientCarePlanDataConverter.convertGoals(problem.getDeletingGoals()));
        return list;
    }

    private static List<PatientCarePlanInterventions> getInterventions(PatientCarePlanProblemSet problem)
    {
        final List<PatientCarePlanInterventions> list = new ArrayList<PatientCarePlanInterventions>();
        list.addAll(getInterventionsFromGoals(problem.getGoals()));
        list.addAll(getInterventionsFromGoals(problem.getDeletingGoals()));
        return list;
    }

    private static List<PatientCarePlanInterventions> getInterventionsFromGoals(List<PatientCarePlanProblemSetGoal> goals)
    {
        final List<PatientCarePlanInterventions> list = new ArrayList<PatientCarePlanInterventions>();
        for (PatientCarePlanProblemSetGoal goal : goals)
        {
            List<PatientCarePlanInterventions> tmp = getInterventions(goal);
            list.addAll(tmp);
            // After each goal's live interventions come its pending-deletion interventions, so
            // deletions are carried into the saved lists.
            list.addAll(PatientCarePlanDataConverter.convertToDBInterventions(goal.getDeletingInterventions()));
        }
        return list;
    }

    /**
     * Collects only the goal's live interventions; the caller adds the pending-deletion ones
     * separately.
     */
    private static List<PatientCarePlanInterventions> getInterventions(PatientCarePlanProblemSetGoal goal)
    {
        final List<PatientCarePlanInterventions> list = new ArrayList<PatientCarePlanInterventions>(goal.getInterventions().size());
        for (PatientCarePlanProblemSetIntervention intervention : goal.getInterventions())
        {
            list.add(intervention.getItem());
        }
        return list;
    }

}
