package com.zenlano.pc.business.formrunner.delegates;

import com.zenlano.interfaces.IDatabase;
import com.zenlano.pc.business.formrunner.FormRunnerResult;
import com.zenlano.pc.interfaces.formrunner.AnsweredQuestion;
import com.zenlano.pc.interfaces.lw.IFormAnswers;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * Provides an implementation of a LoadAnswerFormRunner that is is setup to use a FormRunnerResult
 * object -- which may or may not have been saved to the database -- to get input values for save operations
 * 
 *
 */
public class LoadAnswersFormFromMemory extends LoadAnswersForm
{
	protected final FormRunnerResult _result;
	protected final List<IFormAnswers> _answerListCompleted;
	
	public LoadAnswersFormFromMemory(IDatabase db, int csvid, String orderid, FormRunnerResult result, int patientID)
	{
		super(db, csvid, orderid, patientID);
		// A null result becomes an empty FormRunnerResult, so _result is non-null for this
		// constructor.
		_result = (result == null) ?  new FormRunnerResult(_db): result;
		_answerListCompleted = null;
	}

	public LoadAnswersFormFromMemory(
			IDatabase db, 
			int csvid,
			String orderid, 
			List<IFormAnswers> answerListCompleted,
			int patientID)
	{
		super(db, csvid, orderid, patientID);
		_answerListCompleted = answerListCompleted;
		_result = null;
	}

	/**
	 * This class doesn't cache
	 */
	public CacheType getCacheType()
	{
		return CacheType.NoCache;
	}

	/**
	 * Do nothing in this load method; answers are only taken from memory
	 */
	public List<AnsweredQuestion> loadSavedAnswers(List<Integer> rowIDList, boolean isComplete)
	{
		// Row-ID loading returns empty because only in-memory answers are used.
		return new ArrayList<AnsweredQuestion>();
	}
	
	/**
	 * Loads a list of answered questions
	 */
	public List<AnsweredQuestion> loadSavedAnswers()
	{		
		// Returns null when neither a result nor a list of answers was given.
		List<AnsweredQuestion> current = null;
		//if we have a result, let's get it's finished and incomplete answers
		if(_result != null)
		{
			// Upload-list answers count as complete and temp-list answers as incomplete, both
			// added into one list.
			current = loadFromDB(current, _result.getSaveListToUploadTable(), true);
			current = loadFromDB(current, _result.getSaveListToTempTable(), false);
		}
		
		//if we were passed in answers to meke questions
		if(_answerListCompleted != null)
			current = loadFromDB(current, _answerListCompleted, true);
		
		return current;
	}
}
