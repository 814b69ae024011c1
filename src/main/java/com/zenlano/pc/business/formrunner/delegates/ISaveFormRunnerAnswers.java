package com.zenlano.pc.business.formrunner.delegates;

import com.zenlano.pc.business.formrunner.DisplayedQuestion;
import com.zenlano.pc.interfaces.formrunner.AnsweredQuestion;

import java.util.List;

/**
 * Delegate interface that will provide a generic interface for saving displayed questions / answers
 * to the database
 *
 */
public interface ISaveFormRunnerAnswers
{
    /**
     * Returns a boolean that indicates if the temp table concept is supported for this query
     * object
     */
    public boolean supportsTempTable();

	/**
	 * Saves from the temp table to the upload table
	 */
	public void saveFromTempTableToUploadTable();
	
	/**
	 * Saves from the upload table to the temp table
	 */
	public void saveFromUploadTableToTempTable();
	
	/**
	 * Saves from the upload table to the upload table
	 */
	public void saveFromUploadTableToUploadTable();
	
	/**
	 * This class has two separate methods of saving queued answers.  The first
	 * involves restoring a list of AnsweredQuestions from the database, then
	 * giving them back to this class to be re-queued and saved by the delegate.
	 * This method will handle that save operation.  This method will not have any
	 * effect for children that do not support queuing ... like the wounds delegete
	 */
	public int saveQuestionsInQueue();
	
	/**
	 * Method that will take a list of questions, then mark all answers for that question as 'deleted' in the
	 * database
	 * @param deletedQuestions
	 * @param answerState
	 */
	public void markQueuedQuestionsAsDeletedInDB(List<DisplayedQuestion> deletedQuestions, AnsweredQuestion.AnswerState answerState);
}
