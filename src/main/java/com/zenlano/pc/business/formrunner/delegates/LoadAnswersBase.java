package com.zenlano.pc.business.formrunner.delegates;

import com.zenlano.core.Utilities;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.pc.business.BusinessApplication;
import com.zenlano.pc.business.formrunner.SearchAnswerDataSourceFactory;
import com.zenlano.pc.business.formrunner.SearchAnswerModel;
import com.zenlano.pc.business.formrunner.VitalSignAnswerDataSourceFactory;
import com.zenlano.pc.business.formrunner.VitalSignAnswerModel;
import com.zenlano.pc.interfaces.ISearchAnswerLookup;
import com.zenlano.pc.interfaces.formrunner.ActualAnswer;
import com.zenlano.pc.interfaces.formrunner.AnsweredQuestion;
import com.zenlano.pc.interfaces.formrunner.FormRunnerException;
import com.zenlano.pc.interfaces.formrunner.FormRunnerQuestionType;
import com.zenlano.pc.interfaces.formrunner.ILoadFormRunnerAnswers;
import com.zenlano.pc.interfaces.lw.IFormAnswers;

import java.util.ArrayList;
import java.util.List;

/** 
 * An implementation of ILoadFormRunnerAnswers that will provide a generic way to load pre-existing
 * answers from the database.  All control flow for delegates comes from the Presenter
 * classes, so depending on what kind of question is loaded, and whether the presenter
 * can support local storage, these methods will be called.
 *
 */
public abstract class LoadAnswersBase implements ILoadFormRunnerAnswers
{
	protected IDatabase _db;
	protected int _csvid;
	protected String _orderid;
	
	protected Integer mPatientID;
	
	
	/**
	 * Constructor - takes a database object
	 * @param db
	 */
	public LoadAnswersBase(IDatabase db, int csvid, String orderid, int patientID)
	{
		_db = db;
		_csvid = csvid;
		_orderid = orderid;
		
		mPatientID = patientID;
	}


	/**
	 * Call this method to append answers to a list of DisplayedQuestions that have already been complete...
	 * 
	 * @param listForAggregation - Can be NULL
	 * @param savedAnswers - Can be NULL
	 * @param isComplete
	 */
	protected List<AnsweredQuestion> loadFromDB(List<AnsweredQuestion> listForAggregation, List<IFormAnswers> savedAnswers, boolean isComplete)
	{
		// The nested call always returns a new list. When an aggregation list is given, it is
		// changed in place and returned, so the caller's list grows.
		List<AnsweredQuestion> completeList = loadFromDB(savedAnswers, isComplete); // Gets the NonNULL list here first...
		
		if (listForAggregation == null)
			return completeList; 
		
		listForAggregation.addAll(completeList);
		
    	return listForAggregation;
	}
	
	/** Use this method to load a list of AnsweredQuestion objects from a list of IFormAnswer
	 * Complete or not... data objects.
	 * @param savedAnswers - List of IFormAnswer (Could be list of LocalAnswers, FormServeyAnswers, doesn't matter)
	 */
	protected List<AnsweredQuestion> loadFromDB(List<? extends IFormAnswers> savedAnswers, boolean isComplete) 
    {
       List<AnsweredQuestion> lookupList = new ArrayList<AnsweredQuestion>();
       
       // Null input gives an empty list, never null.
       if (savedAnswers == null)
    	 return lookupList;

       for(IFormAnswers formAnswer : savedAnswers )
       {
           // Each record becomes one AnsweredQuestion, whose isComplete flag is taken from the
           // caller and not from the record.
           AnsweredQuestion answeredQuestion = new AnsweredQuestion(formAnswer, isComplete);
           lookupList.add(answeredQuestion);
           
           List<ActualAnswer> answerList = parseAnswerString(answeredQuestion, formAnswer);
           answeredQuestion.setAnswerList(answerList);
       }

       return lookupList;
    }
	
	/**
	 * A null question type throws instead of falling through to the default text handling.
	 */
	private List<ActualAnswer> parseAnswerString(AnsweredQuestion question, IFormAnswers answerData)throws FormRunnerException
	{    
   		String answerText = answerData.getAnswer();
   		FormRunnerQuestionType type = answerData.getQuestionType();
   		
   		List<ActualAnswer> answerList;
   		
   		if (type == null)
   		{
   			throw new FormRunnerException("Invalid answer type: " + (answerData.getQuestionType() == null? "": answerData.getQuestionType()));
   		}
   		
   		switch (type)
   		{
   			case SINGLE_LIST:
   			case YES_NO_LIST:
   			case MULTIPLE_LIST:
   			case EXCEPTION_CODES:
   			
   				answerList = new ArrayList<ActualAnswer>();
   				// Choice answers are stored as comma-separated integers, for example "3,7" gives
   				// two ActualAnswers. A non-numeric piece throws NumberFormatException.
   				parseChoiceFromString(question, answerList, answerText, type);
           
   				break;
   			case DATE:
   			case DATE_FUTURE:	
   				answerList = new ArrayList<ActualAnswer>(1);
   				// Single-value types always use sequence 0.
   				ActualAnswer dateAS = new ActualAnswer(0, type); //Dont have a sequence number pased back from the caller... assume only one
   				parseDateFromString(dateAS, answerText);
   				
   				answerList.add(dateAS);
   				
   				break;
   			case PHYSICIAN_PICKER:	
   				answerList = new ArrayList<ActualAnswer>(1);
   				ActualAnswer searchAS = new ActualAnswer(0, type); //Dont have a sequence number passed back from the caller... assume only one

   				String answer = answerText;
   				
   				// Occassionally the answerText contains the internal_key instead of the 
   				// Actual Answer.  Check to see if its numeric; if it is, do a further lookup
   				if ( !Utilities.isNullOrEmpty(answerText)  &&  Utilities.tryParseInt(answerText))
   					answer = getSearchAnswerDisplayText(answerText, searchAS, type);
   				
   				updateAnswerList(searchAS, answer, answerList);
   				processVisited(question, answer);
   				break;	
   			case VITAL_SIGN_HEIGHT:
   			case VITAL_SIGN_WEIGHT:
   				answerList = initVitalSignActualAnswer(question, answerText, type);
   				
       			break;	
   			default:
   				answerList = new ArrayList<ActualAnswer>(1);
   				updateAnswerList(new ActualAnswer(0, type), answerText, answerList);
   				processVisited(question, answerText);
   				break;    			
   		}       
   		
   		return answerList;
	}
	
	private List<ActualAnswer> initVitalSignActualAnswer(
			AnsweredQuestion question,
			String answerString, FormRunnerQuestionType type) {
		
		List<ActualAnswer> list;
		list = new ArrayList<ActualAnswer>(1);
		ActualAnswer vitalSignAnswer = new ActualAnswer(0, type);
		
		answerString = getVitalSignAnswerDisplayText(answerString, vitalSignAnswer, type);

		updateAnswerList(vitalSignAnswer, answerString, list);

		processVisited(question, answerString);
		
		return list;
	}	

   private String getSearchAnswerDisplayText(String answerString, ActualAnswer searchAS, FormRunnerQuestionType type)
	{
		//Create answerText from possible answers using answerString as the internal_key that needs to be looked up

		ISearchAnswerLookup searchAnswerDataSource =  SearchAnswerDataSourceFactory.getSearchAnswerDataSource(type, _db, BusinessApplication.getApplication());
		SearchAnswerModel sam = new SearchAnswerModel(searchAnswerDataSource,Utilities.parseInt(answerString));
		
		searchAS.setSearchID(Utilities.parseInt(answerString)); //Save the possible answer id
		
		return sam.getDisplayText();
	}
	
	private String getVitalSignAnswerDisplayText(String answerString, ActualAnswer vitalSignAnswer, FormRunnerQuestionType type)
	{
		VitalSignAnswerModel vsam = new VitalSignAnswerModel(VitalSignAnswerDataSourceFactory.INSTANCE.getVitalSignAnswerDataSource(type, _db, BusinessApplication.getApplication()),answerString);
		
		vitalSignAnswer.setAnswer(vsam.getValue());
		vitalSignAnswer.setAuxiliaryID(answerString); //Save the sign measure id
		
		return vitalSignAnswer.getText();
		
	}

	private void updateAnswerList(ActualAnswer actualAnswer, String answerText, List<ActualAnswer> actualAnswerList)
	{
		actualAnswer.setAnswer(answerText); 
		actualAnswerList.add(actualAnswer);
	}

	private void processVisited(AnsweredQuestion question, String answerText)
	{
		// An answer that is blank after trimming marks the question as visited. A null answer
		// throws here.
		if (answerText.trim().equals(""))
			question.setVisited(true);
	}

	private void parseChoiceFromString(AnsweredQuestion question, List<ActualAnswer> answerList, String answerText, FormRunnerQuestionType type)
	{
	    //first split based on commas
	    String[] answers = answerText.split(",");
	    for(String answer:answers)
	    {
	        if(!answer.equals(""))
	        {
                answerList.add(new ActualAnswer(Integer.parseInt(answer), type));
	        }
	    }
   }
	
	private void parseDateFromString(ActualAnswer actualAnswer, String answerText)
	{
		actualAnswer.setAnswer(HDateTime.valueOf(answerText));
	}
	
	

}
