/*
 * Loads wound questions and answers, and gives each answer the list of question IDs it branches to
 * within the wound group passed at construction. The branching rows for that group are queried on
 * first need and cached for the loader's lifetime.
 */
package com.zenlano.pc.business.formrunner.delegates;

import com.zenlano.android.pc.db.query.WoundAnswersQuery;
import com.zenlano.android.pc.db.query.WoundGroupBranchingQuery;
import com.zenlano.android.pc.db.query.WoundQuestionsQuery;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.pc.business.formrunner.FormRunnerHelper;
import com.zenlano.pc.interfaces.formrunner.IFormQuestion;
import com.zenlano.pc.interfaces.formrunner.IPossibleAnswer;
import com.zenlano.pc.interfaces.lw.WoundAnswers;
import com.zenlano.pc.interfaces.lw.WoundGroupBranching;

import java.util.ArrayList;
import java.util.List;

public class LoadQuestionsWounds extends LoadQuestionsBase {

    protected final WoundAnswersQuery _woundAnswerQuery = new WoundAnswersQuery(_db);
    protected final WoundQuestionsQuery _woundQuestionsQuery = new WoundQuestionsQuery(_db);
    protected final HDateTime _visitDate = _helper.getPCState().Visit.getVisitDate();
    protected final int _groupID;
    protected List<WoundGroupBranching> _branchingList = null;

    public LoadQuestionsWounds(IDatabase db, FormRunnerHelper helper, int groupID) {
        super(db, helper);
        this._groupID = groupID;
    }

    @Override
    public List<? extends IFormQuestion> loadQuestions(int formid) {
        // The form ID passed by createQuestionsForForm is used as the key for the wound question
        // lookup by question ID.
        return _woundQuestionsQuery.loadByQuestionID(formid);
    }

    @Override
    public List<? extends IPossibleAnswer> loadPossibleAnswers(int formid, int questionid) {
        // Answers are looked up by question ID alone, and each one gets its branch list before
        // being returned.
        final List<WoundAnswers> answers = _woundAnswerQuery.loadAnswersForQuestion(questionid);
        setBranching(answers);
        return answers;
    }

    public void setBranching(List<WoundAnswers> answers) {
        for(WoundAnswers wa : answers) {
            wa.setNextFormIDs(getBranches(wa.getAnswerID()));
        }
    }

    /**
     * A null answer ID gives an empty list without loading the cache. Otherwise IDs are matched
     * with equals, null question IDs are skipped, and duplicates are kept in row order. For
     * example, rows (answer 3 to question 10), (3 to 11) and (4 to 12) give answer 3 the branches
     * [10, 11].
     */
    private List<Integer> getBranches(Integer answerID) {
        List<Integer> branches = new ArrayList<Integer>();
        if(answerID == null)
            return branches;

        // Loaded once for _groupID and reused for every answer this loader handles.
        if (_branchingList == null) {
            final WoundGroupBranchingQuery wgbq = new WoundGroupBranchingQuery(_db);
            _branchingList = wgbq.loadAllForGroup(_groupID);
        }

        for(WoundGroupBranching wgb : _branchingList) {
            if(answerID.equals(wgb.getBranchingAnswer())) {
                Integer questionID = wgb.getQuestionID();
                if (questionID != null)
                    branches.add(questionID);
            }
        }

        return branches;
    }
}
