/*
 * Reads and replaces the care plan template: problems, goals, interventions and the mappings
 * between them, each handled by its own query object bound to the database passed in. Reads filter
 * problems by discipline, goals by problem, and interventions by problem and goal, and each read
 * has a text search variant. replaceCarePlanPGITemplateData swaps the whole template in one step
 * by deleting all five tables before saving the new lists. It does this inside a transaction it
 * opens itself unless the caller already has one.
 */
package com.zenlano.android.pc.datasource;

import com.zenlano.android.pc.db.query.patientcareplan.CarePlanGoalsQuery;
import com.zenlano.android.pc.db.query.patientcareplan.CarePlanInterventionDisciplineMappingQuery;
import com.zenlano.android.pc.db.query.patientcareplan.CarePlanInterventionsQuery;
import com.zenlano.android.pc.db.query.patientcareplan.CarePlanMappingQuery;
import com.zenlano.android.pc.db.query.patientcareplan.CarePlanProblemsQuery;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.pc.interfaces.lw.PatientCenteredCarePlan.CarePlanGoals;
import com.zenlano.pc.interfaces.lw.PatientCenteredCarePlan.CarePlanInterventionDisciplineMapping;
import com.zenlano.pc.interfaces.lw.PatientCenteredCarePlan.CarePlanInterventions;
import com.zenlano.pc.interfaces.lw.PatientCenteredCarePlan.CarePlanMapping;
import com.zenlano.pc.interfaces.lw.PatientCenteredCarePlan.CarePlanProblems;

import java.util.List;

public class CarePlanDataSource
{
    /**
     * Kept only to control the transaction in the replace method; reads go through the query
     * objects.
     */
    private final IDatabase _db;
    private CarePlanProblemsQuery _cpProblemsQuery;
    private CarePlanGoalsQuery _cpGoalsQuery;
    private CarePlanInterventionsQuery _cpInterventionsQuery;
    private CarePlanMappingQuery _careplanPGIMapping;
    private CarePlanInterventionDisciplineMappingQuery _careplanInterventionDisciplineMapping;



    public CarePlanDataSource(IDatabase db)
    {
        _db = db;
        _cpProblemsQuery = new CarePlanProblemsQuery(db);
        _cpGoalsQuery=new CarePlanGoalsQuery(db);
        _cpInterventionsQuery=new CarePlanInterventionsQuery(db);
        _careplanPGIMapping=new CarePlanMappingQuery(db);
        _careplanInterventionDisciplineMapping=new CarePlanInterventionDisciplineMappingQuery(db);

    }



    public List<CarePlanProblems> getProblemsByDiscipline(int disciplineid)
    {
        return _cpProblemsQuery.getProblemsByDiscipline(disciplineid);
    }

    public List<CarePlanProblems> searchProblemsByDiscipline(String disciplineCode, String text)
    {
        return _cpProblemsQuery.searchProblemsByDiscipline(disciplineCode, text);
    }

    public List<CarePlanGoals> getGoalsByProblem(int problemid,int disciplinecode)
	{
		return _cpGoalsQuery.getGoalsByProblem(problemid,disciplinecode);
	}

    public List<CarePlanGoals> searchGoalsByProblem(int problemId, String searchText)
    {
        return _cpGoalsQuery.searchGoalsByProblem(problemId, searchText);
    }

	public List<CarePlanInterventions> getInterventionsByProblemAndGoal(int problemid,int goalid,int disciplinecode)
	{
		return _cpInterventionsQuery.getInterventionsByProblemAndGoal(problemid, goalid, disciplinecode);
	}


    public List<CarePlanInterventions> searchInterventionsByProblemAndGoal(int problemId, int goalId, String searchText)
    {
        return _cpInterventionsQuery.searchInterventionsByProblemAndGoal(problemId, goalId, searchText);
    }

	public void replaceCarePlanPGITemplateData(final List<CarePlanProblems> carePlanProblems, final List<CarePlanGoals> carePlanGoals,
                                               final List<CarePlanInterventions> carePlanInterventions, final List<CarePlanMapping> carePlanMapping, final List<CarePlanInterventionDisciplineMapping> carePlanInterventionDisciplineMappings)
	{
        // Records whether this method opened the transaction, so that only the opener commits or
        // rolls back. An outer caller's transaction is left for that caller to finish.
        boolean mustEndTransaction = false;
        if(!_db.inTransaction())
        {
            _db.beginTransaction(false);
            mustEndTransaction = true;
        }

        try
        {
            // All five tables are cleared before any save, so no row from the previous template is
            // kept next to the new ones.
            _cpProblemsQuery.deleteAll();
            _cpGoalsQuery.deleteAll();
            _cpInterventionsQuery.deleteAll();
            _careplanPGIMapping.deleteAll();
            _careplanInterventionDisciplineMapping.deleteAll();

            _cpProblemsQuery.saveLWList(carePlanProblems);
            _cpGoalsQuery.saveLWList(carePlanGoals);
            _cpInterventionsQuery.saveLWList(carePlanInterventions);
            _careplanPGIMapping.saveLWList(carePlanMapping);
            _careplanInterventionDisciplineMapping.saveLWList(carePlanInterventionDisciplineMappings);

            if (mustEndTransaction)
                _db.commitTransaction();
        }
        catch(Exception e)
        {
            // When a caller owns the transaction, nothing is rolled back here. The exception still
            // propagates, so that caller can undo the deletes and saves.
            if (mustEndTransaction)
                _db.rollbackTransaction();

            // The rethrow keeps failures visible. Because the method declares no checked
            // exceptions, the calls in the try block cannot throw any, and the language's precise
            // rethrow accepts this.
            throw e;
        }
	}
}
