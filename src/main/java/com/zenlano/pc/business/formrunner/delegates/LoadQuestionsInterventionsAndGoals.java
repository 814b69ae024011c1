/*
 * Loads the questions of an intervention or goal form. Each question is tagged with the form's
 * type and given the goals linked to that form. Questions from goal forms are dropped when the
 * visit format is interventions without goals. Possible answers come unchanged from
 * LoadQuestionsForm.
 */
package com.zenlano.pc.business.formrunner.delegates;

import com.zenlano.android.pc.db.query.PatientInterGoalFormsQuery;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.pc.business.formrunner.FormRunnerHelper;
import com.zenlano.pc.interfaces.formrunner.FormType;
import com.zenlano.pc.interfaces.formrunner.IFormQuestion;
import com.zenlano.pc.interfaces.lw.FormQuestionsJoinQuestions;

import java.util.ArrayList;
import java.util.List;

public class LoadQuestionsInterventionsAndGoals extends LoadQuestionsForm {
    /**
     * Decides whether a requested form ID is a goal form, an intervention form, or neither.
     */
    PatientInterGoalFormsQuery _pgifq = new PatientInterGoalFormsQuery(_db);

    public LoadQuestionsInterventionsAndGoals(IDatabase db, FormRunnerHelper helper) {
        super(db, helper);
    }

    @Override
    public List<? extends IFormQuestion> loadQuestions(int formid) {
        final List<FormQuestionsJoinQuestions> questions = _questionsQuery.loadQuestionsByFormID(formid);

        List<IFormQuestion> newQuestions = new ArrayList<IFormQuestion>();

        // The goals are queried once per call. Each question then gets its own new list holding
        // the same goal entries.
        List<FormQuestionsJoinQuestions> goals = _questionsQuery.getGoalsByInterventionFormID(formid);

        boolean isGoal = _pgifq.isGoal(formid);
        boolean isIntervention = _pgifq.isIntervention(formid);

        for (FormQuestionsJoinQuestions fjq : questions) {
            List<IFormQuestion> goalsList = new ArrayList<IFormQuestion>();
            for(FormQuestionsJoinQuestions fq : goals) {
                goalsList.add(fq);
            }
            fjq.setGoals(goalsList);
            // If a form reports as both, INTERVENTIONS wins because it is set last. Either tag
            // overrides the helper's form type in createQuestion.
            if (isGoal) {
                fjq.setFormType(FormType.GOALS);
            }
            if (isIntervention) {
                fjq.setFormType(FormType.INTERVENTIONS);
            }

            // Dropping goal questions here means the base class sees an empty list when every
            // question is a goal. It then logs a warning and returns null.
            if(isGoal) {
                if(_helper.getPCState().Visit.getVisitFormat().isInterventionsNoGoalsVisitFormat())
                    continue;   // do not include goal type questions if we are on an interventions without goals type of visit.
                else
                    newQuestions.add(fjq);
            }
            else {
                newQuestions.add(fjq);
            }

        }
        // A fresh ArrayList, so the in-place filtering in the base class can remove entries.
        return newQuestions;
    }
}
