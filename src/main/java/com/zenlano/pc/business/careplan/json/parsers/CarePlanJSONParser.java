/*
 * Parses care-plan template JSON into a GCarePlan and replaces the stored template data with it.
 * runParser reads the request's JSON with Gson and takes the problem list. It derives problems,
 * goals, interventions and two mapping lists from that same list through CarePlanObjectMappings.
 * It then passes all five lists to the data source in one call.
 */
package com.zenlano.pc.business.careplan.json.parsers;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.zenlano.android.communications.json.JSONParserRequest;
import com.zenlano.android.communications.json.JSONParserRunnable;
import com.zenlano.android.pc.datasource.CarePlanDataSource;
import com.zenlano.core.Utilities;
import com.zenlano.pc.business.careplan.ObjectMappings.CarePlanObjectMappings;
import com.zenlano.pc.business.careplan.json.models.GCarePlan;
import com.zenlano.pc.business.careplan.json.models.GCarePlanProblem;
import com.zenlano.pc.interfaces.lw.PatientCenteredCarePlan.CarePlanGoals;
import com.zenlano.pc.interfaces.lw.PatientCenteredCarePlan.CarePlanInterventionDisciplineMapping;
import com.zenlano.pc.interfaces.lw.PatientCenteredCarePlan.CarePlanInterventions;
import com.zenlano.pc.interfaces.lw.PatientCenteredCarePlan.CarePlanMapping;
import com.zenlano.pc.interfaces.lw.PatientCenteredCarePlan.CarePlanProblems;

import java.util.List;

public class CarePlanJSONParser extends JSONParserRunnable
{
    /**
     * Destination for the parsed template; it is supplied by the creator and used only at the end
     * of runParser.
     */
    private final CarePlanDataSource _dataSource;

    public CarePlanJSONParser(JSONParserRequest containerRequest, CarePlanDataSource data)
    {
        super(containerRequest);
        _dataSource = data;
    }

    @Override
    protected void runParser()
    {

        Gson gson = new GsonBuilder().create();
        // The TypeToken gives Gson the target type; because GCarePlan is not generic, this equals
        // GCarePlan.class.
        GCarePlan newCarePlan = gson.fromJson(this._jsonParserRequest.getJSON(), new TypeToken<GCarePlan>() {
        }.getType());

        List<GCarePlanProblem> problemsDto = newCarePlan.getContents();

        // With no problems nothing is replaced, so the stored template stays as it was.
        if (Utilities.isNullOrEmpty(problemsDto)) {
            return;
        }

        // Process the hierarchy using objects maps
        List<CarePlanProblems> lwProblems = CarePlanObjectMappings.mapProblem(problemsDto);
        List<CarePlanGoals> lwGoals = CarePlanObjectMappings.getGoals(problemsDto);
        List<CarePlanInterventions> lwInterventions = CarePlanObjectMappings.mapInterventions(problemsDto);

        List<CarePlanMapping> problemGoalsInterventionsMapping = CarePlanObjectMappings.generatePGIMapping(problemsDto);
        List<CarePlanInterventionDisciplineMapping> interventionDisciplineMapping = CarePlanObjectMappings.generateInterventionDisciplineMapping(problemsDto);


        // All five lists go in one call, so the data source receives the problems, goals,
        // interventions and their mappings together.
        _dataSource.replaceCarePlanPGITemplateData(lwProblems, lwGoals, lwInterventions, problemGoalsInterventionsMapping,
                interventionDisciplineMapping);

    }

}
