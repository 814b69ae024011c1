/*
 * Looks up the interventions and goals set up for a problem statement question, and the treatment
 * code question for a given csvid. getFutureInterventionsAndGoalsForProblemStatement filters
 * SelectFutureInGs by question id and form ids. fillListFromCursor then turns each row into a
 * FutureInterventionAndGoals through fillFromCursor. getTreatmentCodeQuestionId runs a separate
 * scalar query that does not use SelectFutureInGs.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.lw.FutureInterventionAndGoals;

import java.util.ArrayList;
import java.util.List;

public final class FutureInterventionsAndGoalsQuery extends BaseQuery
{
    public FutureInterventionsAndGoalsQuery(IDatabase db)
    {
        super(db);
    }
    
    /**
     * Interventions are inner joined, so every row has one. Goals come through LEFT JOINs, so an
     * intervention without goals still yields one row with null goal columns. DISTINCT drops rows
     * that repeat exactly.
     */
    public static final String SelectFutureInGs =
        "Select DISTINCT ndpi.Visits AS Visits"
    + ", q1.QuestionID as InterventionId, q1.Description as Intervention"
    + ",q2.QuestionID as GoalId, q2.Description as Goal"
    + " FROM FormQuestions as fq"
    + " JOIN NDPInterventions as ndpi on fq.FQID = ndpi.FormQuestionID"
    + " JOIN questions as q1 on ndpi.InterventionID = q1.QuestionID"
    + " LEFT JOIN NDPInterventionGoals as nig on nig.ndpiID = ndpi.NdpInterventionsID"
    + " LEFT JOIN questions as q2 on q2.QuestionID = nig.Goalid";
    
    public static FutureInterventionAndGoals fillFromCursor(IQueryResult result)
    {

        Integer interventionId = -1;
        Integer goalId = -1;

        // A null id, such as the GoalId of an intervention with no goal, becomes -1. Each non-null
        // id is read twice through getIntAt.
        interventionId = result.getIntAt("InterventionId") != null ? 
                         result.getIntAt("InterventionId") : -1;
        goalId = result.getIntAt("GoalId") != null ? 
                         result.getIntAt("GoalId") : -1;

        String goal = result.getStringAt("Goal");


        return new FutureInterventionAndGoals(
                result.getStringAt("Visits"),
                interventionId,
                result.getStringAt("Intervention"),
                goalId,
                goal);
    }    
    
    public static List<FutureInterventionAndGoals> fillListFromCursor(IQueryResult result)
    {
        List<FutureInterventionAndGoals> futureInGs = new ArrayList<FutureInterventionAndGoals>(result.getRowCount());
        while (result.moveNext())
        {
            futureInGs.add(fillFromCursor(result));
        }
        result.close();
        return futureInGs;
    }
    
    public List<FutureInterventionAndGoals> getFutureInterventionsAndGoalsForProblemStatement(int questionID, List<Integer> values)
    {
        // Rows follow intervention sequence, then goal sequence within each intervention, then
        // visits.
        IQuery query = _db.createQuery(SelectFutureInGs + " WHERE fq.QuestionID = @treatmentCodeQuestionId"
                   + " AND fq.FormID in (@possibleAnswerIDs)"
                   + " ORDER BY ndpi.Sequence, nig." 
                   + "ndpigSequence, ndpi.Visits ");
                   
        query.addParameter("@treatmentCodeQuestionId", questionID);
        // The whole list of form ids is bound to the one placeholder inside the IN clause.
        query.addParameter("@possibleAnswerIDs", values);

        IQueryResult result = _db.execQuery(query);
        
        return fillListFromCursor(result);
    }

    /**
     * The trailing space lets the WHERE clause built in getTreatmentCodeQuestionId follow
     * directly.
     */
    public static final String Select_QuestionID = 
        "SELECT fa.QuestionID"
            + " FROM FormAnswers fa INNER JOIN Questions q ON q."
            + "QuestionID = fa.QuestionID INNER JOIN "
            + "TreatmentCodes tc ON tc.tc_id = q.q_tcid ";

    /**
     * Given a treatment code, return the question id that has the value of 2 for this csvid
     * @param treatmentCodeId
     * @param csvId
     */
    public Integer getTreatmentCodeQuestionId(int  treatmentCodeId, int csvId)
    {
        // The answer is trimmed on both sides before comparing, so ' 2 ' matches '2'. Only FType
        // 'N' answers for this csvid and treatment code are considered.
        final StringBuilder sql = new StringBuilder()
            .append(Select_QuestionID)
            .append("WHERE (rtrim(ltrim(fa.Answer)) = '2') AND (")
            .append("fa.FType = 'N') AND (")
            .append("fa.csvid = @csvid) AND (")
            .append("tc.tc_id = @treatmentcode_id)");


        final IQuery query = _db.createQuery(sql.toString());
        
        query.addParameter("@treatmentcode_id", treatmentCodeId);
        query.addParameter("@csvid", csvId);
        
        // The Integer from execIntScalar is returned as is, with no further checks.
        return _db.execIntScalar(query);
    }

}
