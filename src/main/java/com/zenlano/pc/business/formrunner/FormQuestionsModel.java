/*
 * Wraps a form's question list so that callers can look up a question by ID or collect all
 * question IDs in list order.
 */
package com.zenlano.pc.business.formrunner;

import com.zenlano.core.Utilities;
import com.zenlano.pc.interfaces.formrunner.IFormQuestion;

import java.util.ArrayList;
import java.util.List;

public class FormQuestionsModel 
{
    List<? extends IFormQuestion> mQuestions;
    
    public FormQuestionsModel(List<? extends IFormQuestion> questions)
    {
        mQuestions = questions;
    }
    
    /**
     * Linear search that compares the boxed question ID by value; returns null for a null or empty
     * list, or when no question has that ID.
     */
    public IFormQuestion getQuestionByQID(int qid) {
        if (!Utilities.isNullOrEmpty(mQuestions)) {
        for (IFormQuestion question : mQuestions) {
            if (question.getQuestionID().equals(qid)) {
                return question;
            }
        }
       }
        
        return null;
    }
    
    /**
     * Unlike getQuestionByQID, this does not check for a null list, so a model built with null
     * throws here.
     */
    public List<Integer> getQuestionIDs() {
    	List<Integer> questionIds = new ArrayList<Integer>();
    	for (IFormQuestion question : mQuestions) {
    		questionIds.add(question.getQuestionID());
    	}
    	
    	return questionIds;
    }
    
    public List<? extends IFormQuestion> getQuestions() {
        return mQuestions;
    }
}
