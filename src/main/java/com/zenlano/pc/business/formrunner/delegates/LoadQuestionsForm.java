/*
 * Supplies questions and possible answers for a regular form from two database queries built on
 * the loader's database handle. Building, filtering and attaching answers are all inherited from
 * LoadQuestionsBase.
 */
package com.zenlano.pc.business.formrunner.delegates;

import com.zenlano.android.pc.db.query.AnswersQuery;
import com.zenlano.android.pc.db.query.FormQuestionsJoinQuestionsQuery;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.pc.business.formrunner.FormRunnerHelper;
import com.zenlano.pc.interfaces.formrunner.IFormQuestion;
import com.zenlano.pc.interfaces.formrunner.IPossibleAnswer;

import java.util.List;

/**
 * Standard loader, loads questions from a formid table
 */
public class LoadQuestionsForm extends LoadQuestionsBase {
    /**
     * Field initializers run after the super constructor has returned, so _db is already assigned
     * when these queries are built.
     */
    protected final FormQuestionsJoinQuestionsQuery _questionsQuery = new FormQuestionsJoinQuestionsQuery(_db);
    protected final AnswersQuery _answersQuery = new AnswersQuery(_db);

    public LoadQuestionsForm(IDatabase db, FormRunnerHelper helper) {
        super(db, helper);
    }

    @Override
    public List<? extends IFormQuestion> loadQuestions(int formid) {
        return _questionsQuery.loadQuestionsByFormID(formid);
    }

    @Override
    public List<? extends IPossibleAnswer> loadPossibleAnswers(int formid, int questionid) {
        // Answers are keyed by both the form and the question.
        return _answersQuery.loadAnswers(formid, questionid);
    }
}
