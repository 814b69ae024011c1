/*
 * Parses a JSON array of patient care plans and stores each one through PatientCarePlanDataSource.
 * runParser reads the array with Gson and, for each plan in order, first saves a header and then
 * the plan body. processPatientCarePlan walks the problem, goal and intervention nesting and
 * flattens it into four lists whose rows are all marked unchanged. This includes one mapping row
 * per intervention that ties the three levels to the patient, admission and plan.
 */
package com.zenlano.pc.business.careplan.json.parsers;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.zenlano.android.communications.json.JSONParserRequest;
import com.zenlano.android.communications.json.JSONParserRunnable;
import com.zenlano.android.pc.datasource.PatientCarePlanDataSource;
import com.zenlano.core.Utilities;
import com.zenlano.pc.business.careplan.json.models.GDiscipline;
import com.zenlano.pc.business.careplan.json.models.GPatientCarePlan;
import com.zenlano.pc.business.careplan.json.models.GPatientGoals;
import com.zenlano.pc.business.careplan.json.models.GPatientInterventions;
import com.zenlano.pc.business.careplan.json.models.GPatientProblems;
import com.zenlano.pc.constants.PatientCarePlanStatus;
import com.zenlano.pc.constants.TransactionType;
import com.zenlano.pc.interfaces.lw.PatientCenteredCarePlan.PatientCarePlan;
import com.zenlano.pc.interfaces.lw.PatientCenteredCarePlan.PatientCarePlanGoals;
import com.zenlano.pc.interfaces.lw.PatientCenteredCarePlan.PatientCarePlanHeader;
import com.zenlano.pc.interfaces.lw.PatientCenteredCarePlan.PatientCarePlanInterventions;
import com.zenlano.pc.interfaces.lw.PatientCenteredCarePlan.PatientCarePlanMapping;
import com.zenlano.pc.interfaces.lw.PatientCenteredCarePlan.PatientCarePlanProblems;

import java.util.ArrayList;
import java.util.List;

public class PatientCarePlanJsonParser extends JSONParserRunnable
{
    private final PatientCarePlanDataSource mDataSource;

    public PatientCarePlanJsonParser(JSONParserRequest containerRequest, PatientCarePlanDataSource data)
    {
        super(containerRequest);
        mDataSource = data;
    }

    @Override
    protected void runParser()
    {
        Gson gson = new GsonBuilder().create();
        // The JSON's top level must be an array; each element becomes one GPatientCarePlan.
        GPatientCarePlan[] patientCarePlans = gson.fromJson(this._jsonParserRequest.getJSON(), GPatientCarePlan[].class);

        // Nothing is saved when the parsed array is null or has no elements.
        if (Utilities.isNullOrEmpty(patientCarePlans))
        {
            return;
        }

        for(GPatientCarePlan carePlan : patientCarePlans)
        {
            // The header goes first; it is saved only when the plan has both an id and a patient
            // id, while the body below is saved either way.
            saveHeader(carePlan);
            processPatientCarePlan(carePlan);
        }
    }

    /**
     * Collects rows across all nesting levels; for example, one problem with two goals of three
     * interventions each yields 1 problem, 2 goals, 6 interventions and 6 mapping rows, and a goal
     * with no interventions adds no mapping row.
     */
    private void processPatientCarePlan(final GPatientCarePlan carePlan)
    {
        List<PatientCarePlanProblems> problems = new ArrayList<PatientCarePlanProblems>();
        List<PatientCarePlanGoals> goals = new ArrayList<PatientCarePlanGoals>();
        List<PatientCarePlanInterventions> interventions = new ArrayList<PatientCarePlanInterventions>();
        List<PatientCarePlanMapping> mappings = new ArrayList<PatientCarePlanMapping>();
        // Read once so every mapping row of this plan shares the same admission id.
        final Integer admissionId = carePlan.getAdmissionId();

        for(GPatientProblems problem : carePlan.getProblems())
        {
            // Problems always start as InProgress with transaction type Unchanged; the first
            // constructor argument is left null.
            PatientCarePlanProblems probLW = new PatientCarePlanProblems(null,
                    problem.getId(), problem.getPointCareProblemId(), problem.getSetId(), problem.getText(), null,
                    Character.valueOf(TransactionType.Unchanged.Code), problem.getTemplateId(),
                    Integer.valueOf(PatientCarePlanStatus.InProgress.ID), null);
            problems.add(probLW);

            for(GPatientGoals goal : problem.getGoals())
            {
                // A goal's status comes from the JSON when present; otherwise it falls back to
                // InProgress, and interventions below follow the same rule.
                PatientCarePlanGoals goalLW =
                        new PatientCarePlanGoals(
                                null,
                                goal.getId(),
                                goal.getPointCareGoalId(),
                                goal.getSetId(),
                                goal.getText(),
                                null,
                                Character.valueOf(TransactionType.Unchanged.Code),
                                goal.getTemplateId(),
                                null,
                                Integer.valueOf(goal.getStatus() != null ? goal.getStatus().intValue() : PatientCarePlanStatus.InProgress.ID),
                                null, null
                        );
                goals.add(goalLW);

                for(GPatientInterventions intervention : goal.getInterventions())
                {
                    // Discipline ids are copied out before building the intervention, which stores
                    // them as a plain id list.
                    List<Integer> disciplineIDs = getDisciplineIDs(intervention.getDisciplines());
                    PatientCarePlanInterventions interventionLW =
                            new PatientCarePlanInterventions(null,
                                    intervention.getId(),
                                    intervention.getPointCareInterventionId(),
                                    intervention.getSetId(),
                                    intervention.getText(),
                                    null,
                                    Character.valueOf(TransactionType.Unchanged.Code),
                                    intervention.getTemplateId(),
                                    disciplineIDs,
                                    Integer.valueOf(intervention.getStatus() != null ? intervention.getStatus().intValue() : PatientCarePlanStatus.InProgress.ID));
                    interventions.add(interventionLW);

                    // Each mapping uses the point-care ids of its problem, goal and intervention,
                    // not their plain ids.
                    PatientCarePlanMapping mappingLW =
                            new PatientCarePlanMapping(null,
                                    goal.getPointCareGoalId(),
                                    intervention.getPointCareInterventionId(),
                                    carePlan.getPatientId(),
                                    problem.getPointCareProblemId(),
                                    admissionId,
                                    Character.valueOf(TransactionType.Unchanged.Code),
                                    carePlan.getId()
                                    );
                    mappings.add(mappingLW);
                }
            }
        }

        // The whole flattened plan goes to the data source in one call, together with the patient
        // id.
        PatientCarePlan mainCarePlan = new PatientCarePlan(carePlan.getPatientId(), mappings, problems, goals, interventions, null);
        mDataSource.savePlanIfNotFound(mainCarePlan);
    }

    private void saveHeader(final GPatientCarePlan carePlan)
    {
        final Integer pitCarePlanID = carePlan.getId();
        final Integer patientID = carePlan.getPatientId();

        // A missing plan id or patient id skips the header without notice; the admission id may
        // still be null.
        if (pitCarePlanID != null && patientID != null)
        {
            PatientCarePlanHeader patCarePlanHeader =
                    new PatientCarePlanHeader(
                            null,
                            pitCarePlanID,
                            patientID,
                            carePlan.getAdmissionId(),
                            null
                    );
            mDataSource.saveHeaderIfNotFound(patCarePlanHeader);
        }
    }

    /**
     * Returns a new list of the discipline ids in input order, empty when the input is null or
     * empty; a discipline with a null id adds a null entry.
     */
    private List<Integer> getDisciplineIDs(final List<GDiscipline> disciplines)
    {
        List<Integer> result = new ArrayList<Integer>();
        if (Utilities.isNullOrEmpty(disciplines))
        {
            return result;
        }

        for(GDiscipline discipline : disciplines)
        {
            Integer disciplineID = discipline.getId();
            result.add(disciplineID);
        }
        return result;
    }
}
