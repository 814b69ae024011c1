/*
 * Loads saved answers for one csvid, order ID and patient from two tables: completed answers
 * through FormAnswersQuery and in-progress local answers through FormAnswersLocalQuery. The
 * no-argument loadSavedAnswers merges both sets into one list, while the row-ID overload reads
 * only the table chosen by isComplete. The inherited loadFromDB turns each stored row into an
 * AnsweredQuestion.
 */
package com.zenlano.pc.business.formrunner.delegates;

import com.zenlano.android.pc.db.query.FormAnswersLocalQuery;
import com.zenlano.android.pc.db.query.FormAnswersQuery;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.pc.interfaces.formrunner.AnsweredQuestion;
import com.zenlano.pc.interfaces.lw.IFormAnswers;

import java.util.List;

public class LoadAnswersForm
	extends LoadAnswersBase
{
	public LoadAnswersForm(IDatabase db, int csvid, String orderid, int patientID)
	{
		super(db, csvid, orderid, patientID);
	}

	@Override
	public CacheType getCacheType()
	{
		return CacheType.Normal;
	}
	
	/**
	 * Loads a list of answered questions
	 */
	public List<AnsweredQuestion> loadSavedAnswers()
	{
		List<AnsweredQuestion>completeList=null;
		FormAnswersQuery query;
		//Get Complete Answers
        query = new FormAnswersQuery(_db);
        List<IFormAnswers> completedAnswers = query.loadByCsvid(_csvid, _orderid, mPatientID);
        // completeList is still null here, so loadFromDB builds a new list instead of appending to
        // one.
        completeList = loadFromDB(completeList, completedAnswers, true);
        
        // Get Local Answers
    	FormAnswersLocalQuery localQuery = new FormAnswersLocalQuery(_db);
    	List<IFormAnswers> localAnswers = localQuery.loadByCsvid(_csvid, _orderid, mPatientID);
        // Local rows are appended after the completed ones and flagged as not complete.
        return loadFromDB(completeList, localAnswers, false);
	}
	
	/**
	 * Loads a list of answered questions
	 */
	public List<AnsweredQuestion> loadSavedAnswers(List<Integer> rowIDList, boolean isComplete)
	{
		List<AnsweredQuestion> answers = null;
		// Only one table is read, so row IDs stored in the other table yield nothing.
		if (isComplete)
		{
			FormAnswersQuery query;
			query = new FormAnswersQuery(_db);
			List<? extends IFormAnswers> completedAnswers = query.loadByRowID(rowIDList);
			answers = loadFromDB(completedAnswers, isComplete);
		}
		else
		{
	        FormAnswersLocalQuery localQuery = new FormAnswersLocalQuery(_db);
	        List<? extends IFormAnswers> localAnswers = localQuery.loadByRowID(rowIDList);
	        answers = loadFromDB(localAnswers, isComplete);
		}
        
		return answers;
	}

}
