package com.zenlano.pc.business.formrunner.delegates;

import com.zenlano.android.pc.db.query.PatientWoundAssessmentDetailsQuery;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.pc.business.formrunner.FormRunnerHelper;
import com.zenlano.pc.interfaces.formrunner.AnsweredQuestion;
import com.zenlano.pc.interfaces.lw.IFormAnswers;

import java.util.ArrayList;
import java.util.List;

/**
 * Delegate that will provide method to load answers out of the database for the W/S module.
 *
 */
public class LoadAnswersWounds extends LoadAnswersBase
{
	int _woundID;
	
	/**
	 * Constructor for the wounds module
	 * @param db
	 * @param helper
	 */
	public LoadAnswersWounds(IDatabase db, FormRunnerHelper helper)
	{
	    // The helper has to have its PCState patient set, or this constructor cannot read the
	    // patient ID.
	    super(db, helper.getCsvid(), helper.getOrderID(), helper.getPCState().Patient.getPatientID());
		
	    _woundID = helper.getInstanceID();
	}


	@Override
	public CacheType getCacheType()
	{
		return CacheType.Wounds;
	}
	
	/**
	 * Loads a list of answered questions
	 */
	public List<AnsweredQuestion> loadSavedAnswers()
	{
		PatientWoundAssessmentDetailsQuery query;
		
	    //Get Complete Answers
	    query = new PatientWoundAssessmentDetailsQuery(_db);
	    // Only the csvid is used to pick answers; the wound ID, order ID and patient ID are not
	    // applied in this query.
	    List<? extends IFormAnswers> completedAnswers = query.loadByCsvid(_csvid);
	    List<AnsweredQuestion> completeList = loadFromDB(completedAnswers, true);
	    return completeList;
	}
	
	/**
	 * Loads a list of answered questions
	 */
	public List<AnsweredQuestion> loadSavedAnswers(List<Integer> rowIDList, boolean isComplete)
	{
		List<AnsweredQuestion> answers = new ArrayList<AnsweredQuestion>();
		// Wound answers exist only as complete records, so a request for incomplete ones returns
		// an empty list.
		if (!isComplete)
			return answers;
		
		PatientWoundAssessmentDetailsQuery query;
		//Get Complete Answers
	    query = new PatientWoundAssessmentDetailsQuery(_db);
	    List<? extends IFormAnswers> completedAnswers = query.loadByRowID(rowIDList);
	    answers = loadFromDB(completedAnswers, true);
        
		return answers;
	}

}
