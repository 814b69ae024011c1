/*
 * Holds the second question and answer of a conflict together with their display text. addDetails
 * records both IDs and looks up the question text and answer text through
 * FormQuestionsJoinQuestionsQuery, passing an empty string as the text to use on error. The fields
 * are package-private with no getters, and they stay null until addDetails runs.
 */
package com.zenlano.pc.business.formrunner;

import com.zenlano.android.pc.db.query.FormQuestionsJoinQuestionsQuery;
import com.zenlano.interfaces.IDatabase;

public class ConflictQuestionAndAnswerDetails
{

	
	public ConflictQuestionAndAnswerDetails()
	{
	}
	
	
	public void addDetails(IDatabase db, int question2ID, int answer2ID	)
	{
        _question2ID = question2ID;
		_answer2ID = answer2ID;
        _otherQuestionDetails = getConflictingQuestionDescription(db, question2ID, "");
        _otherAnswerDetails = getConflictingAnswerDescription(db, _answer2ID, "");

	}
	
	
	private String getConflictingAnswerDescription(IDatabase db, int answerID, String answerDescriptionIfError)
	{
		return FormQuestionsJoinQuestionsQuery.getQuestionAnswerText(db, answerID, answerDescriptionIfError);
	}
	
	
	private String getConflictingQuestionDescription(IDatabase db, int questionID, String questionDescriptionIfError)
	{
		return FormQuestionsJoinQuestionsQuery.getQuestionText(db, questionID, questionDescriptionIfError);
	}
	
	
	Integer			_question2ID;
	Integer			_answer2ID;
	
	String			_otherQuestionDetails;
	String			_otherAnswerDetails;
	

	
}
