/*
 * Answers lookups on form questions joined with their questions: the questions of several forms,
 * whether a question id exists, and which primary forms use a question.
 */
package com.zenlano.android.pc.datasource;

import com.zenlano.android.pc.db.BaseDataSource;
import com.zenlano.android.pc.db.query.FormQuestionsJoinQuestionsQuery;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.pc.interfaces.lw.FormQuestionsJoinQuestions;

import java.util.List;

public class FormQuestionsJoinQuestionsDataSource extends BaseDataSource
{

    /**
     * Field initializers run after super(ds) returns, so getDB() here sees the database set by the
     * parent constructor.
     */
    FormQuestionsJoinQuestionsQuery _query = new FormQuestionsJoinQuestionsQuery(getDB());
    
    public FormQuestionsJoinQuestionsDataSource(BaseDataSource ds) 
    {
        super(ds);        
    }
    
    public List<FormQuestionsJoinQuestions> loadQuestionsForMultipleForms(List<Integer> formsToCheck)
    {
        return _query.loadQuestionsForMultipleForms(formsToCheck);
    }
    
    public boolean doesQuestionExist(int qid)
    {
    	// Uses the static query method with _db rather than the _query field.
    	return FormQuestionsJoinQuestionsQuery.doesQuestionExist(_db, qid);
    }
    
    public List<Integer> getPrimaryESFormsByQID(int qid, String branchCode, HDateTime visitDate, int serviceCodeId)
    {
        return FormQuestionsJoinQuestionsQuery.getPrimaryESFormsByQID(_db, qid, branchCode, visitDate, serviceCodeId);
    }
}
