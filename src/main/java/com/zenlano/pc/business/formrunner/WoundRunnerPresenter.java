package com.zenlano.pc.business.formrunner;

import com.zenlano.android.pc.db.query.PatientICCWoundsQuery;
import com.zenlano.android.pc.db.query.WoundGroupBranchingQuery;
import com.zenlano.core.Logger;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.formrunner.delegates.ILoadFormRunnerQuestions;
import com.zenlano.pc.business.formrunner.delegates.ISaveFormRunnerAnswers;
import com.zenlano.pc.business.formrunner.delegates.LoadAnswersWounds;
import com.zenlano.pc.business.formrunner.delegates.LoadQuestionsWounds;
import com.zenlano.pc.business.formrunner.delegates.SaveAnswersWounds;
import com.zenlano.pc.business.presenters.wounds.WoundHelper;
import com.zenlano.pc.interfaces.formrunner.FormType;
import com.zenlano.pc.interfaces.formrunner.IFormQuestion;
import com.zenlano.pc.interfaces.formrunner.ILoadFormRunnerAnswers;
import com.zenlano.pc.interfaces.lw.WoundGroupBranching;
import com.zenlano.pc.interfaces.lw.WoundQuestions;
import com.zenlano.pc.interfaces.lw.wounds.PatientICCWounds;

import java.util.ArrayList;
import java.util.List;

/**
 * Form runner for one wound assessment. Besides the shared form flow it offers a reference-text
 * menu item and, on save and close, computes the WAT score and saves the wound record.
 */
public class WoundRunnerPresenter
    extends FormRunnerPresenter
{
    public final static int    MENU_REFERENCE      = 555;
    
    /**
     * Stays -1 when no branching row carries a group ID. It is read by
     * createLoadFormRunnerQuestions, so it has to be set before setup() runs.
     */
    int _groupID = -1;
    WoundHelper _woundHelper;
    
    PatientICCWounds _woundLW;
    
    // Information Only
    String              _referenceText  ;
    /**
     * Builds the wound form from the wound group branching of the current visit
     * @param pcState see BasePresenter
     * @param woundHelper helper for the wound module
     * @param woundLW the wound being assessed
     * @param groupName see FormRunnerPresenter
     */
    public WoundRunnerPresenter(PCState pcState, WoundHelper woundHelper, PatientICCWounds woundLW, String groupName)
    {
        super(pcState);
        this._woundHelper = woundHelper;
        this._woundLW = woundLW;
        int woundID = woundLW.getWoundID();
        List<Integer> formsToLoad = new ArrayList<Integer>();
        
        // grab list of wound groupings for the current visit
        List<WoundGroupBranching> groups = new WoundGroupBranchingQuery(_db)
                                        .getQuestionsForVisit(_pcstate.Visit.getVisitDate());
        
        // extract router question IDs.
        for (WoundGroupBranching group : groups) {
            // Rows without a question ID still count toward picking _groupID, but they add no form
            // to load.
            Integer qid = group.getQuestionID();
            if( qid != null){
                formsToLoad.add(qid);
            }
            
            // only the first group ID found is kept
            if(_groupID == -1 && group.getGroupID() != null){
                // Only the first non-null group ID is kept; group IDs on later rows are ignored.
                _groupID = group.getGroupID();
            }
        }
        // bring up the questions for a wound.
        setup(pcState, groupName, formsToLoad, FormType.WOUNDS, woundID, "");
    }
    
    /**
     * @param pcState see BasePresenter
     * @param formName see FormRunnerPresenter
     * @param formsToLoad see FormRunnerPresenter
     * @param fType see FormRunnerPresenter
     * @param id see FormRunnerPresenter
     */
    public WoundRunnerPresenter(PCState pcState, String formName, List<Integer> formsToLoad, FormType fType, int id)
    {
        super(pcState, formName, formsToLoad, fType, id);
        // This path never assigns _woundLW or _woundHelper, so isDoingSaveAndClose depends on the
        // other constructor having been used.
        setup();
    }

    /**
     * Factory method for the construction of the object that will load the form's questions
     */
    protected ILoadFormRunnerQuestions createLoadFormRunnerQuestions()
    {
        // _groupID is read at call time, so any value set after setup() runs is never seen by the
        // loader.
        return new LoadQuestionsWounds(_db, _helper, _groupID);
    }
    
    /**
     * Factory method for the construction of the object that will load in previously saved
     * answers
     */
    protected ILoadFormRunnerAnswers createLoadFormRunnerAnswers()
    {
        return new LoadAnswersWounds(_db, _helper);
    }
    
    /**
     * Factory method for the construction of the object that will save answers
     */
    protected ISaveFormRunnerAnswers createSaveFormRunnerAnswers()
    {
        return new SaveAnswersWounds(_db, _helper);
    }
    
    /** Execute After call to Load method
     * @param view - view
     */
    @Override
    public void onCreated(IBaseView view)
    {
        // Runs before the base onCreated so the menu state reflects _referenceText as it stands,
        // which is null until a wound question has been displayed.
        updateAvailablilityOfMenuItems();
        super.onCreated(view);
    }
    
    @Override
	public void onMenuSetup() 
    {
        super.onMenuSetup();
        _view.setupMenuItem(0, MENU_REFERENCE, 1, "Reference Text", 0);
    }
    
    /**
     * After we display a new question to the user, update the value of the reference text
     * @param question - Displayed question
     */
    protected void displayingNewQuestionPost(DisplayedQuestion question)
    {
    	IFormQuestion q = question.getLW();
    	
        if (q instanceof WoundQuestions)
        {
        	WoundQuestions lw = (WoundQuestions)q;
            // _referenceText is replaced only for WoundQuestions; other question types leave the
            // previous text, and the menu state, unchanged.
            _referenceText = lw.getreferencetext();
            
            updateAvailablilityOfMenuItems();
        }
        super.displayingNewQuestionPost(question);
    }
    
    private void updateAvailablilityOfMenuItems()
    {
        // The menu item is enabled only when the current text is non-empty.
        _view.setEnableMenuItem(MENU_REFERENCE, (!Utilities.isNullOrEmpty(_referenceText)));
    }
    
    public boolean onOptionsItemSelected(int itemID)
    {
        boolean result = true;
        switch (itemID)
        {
            // The item is consumed even when there is no text, so base handling is skipped for
            // this ID.
            case MENU_REFERENCE:
                if (!Utilities.isNullOrEmpty(_referenceText))
                    _view.showMessageBox(_referenceText);
                return result;
        }
        
        return super.onOptionsItemSelected(itemID);
    }
    
    /**
     * Override the isDoingSaveandClose method to do a calculation for WAT
     */
    protected void isDoingSaveAndClose()
    {
    	// Each required text must match exactly one displayed WAT question. Zero or several
    	// matches stop the search early and clear the stored score, and no message box is shown.
    	List<DisplayedQuestion> listOfQuestions = _helper.getListOfQuestions();
    	
    	// These are the question texts we'll search for as part of the computation;
    	// each of them must be present exactly _once_.
    	String[] watQuestionTexts = 
    	{ "DEPTH (CM)", "DEPTH DESCRIPTION", "EDGES", "EPITHELIALIZATION", "EXUDATE AMOUNT",
    	  "EXUDATE TYPE", "GRANULATION TISSUE", "LENGTH (CM)", "NECROTIC TISSUE AMOUNT",
    	  "NECROTIC TISSUE TYPE", "PERIPHERAL TISSUE EDEMA", "PERIPHERAL TISSUE INDURATION",
    	  "SKIN COLOR SURROUNDING WOUND", "SURFACE AREA (SQ CM)", "TUNNELING",
    	  "UNDERMINING", "WIDTH (CM)"
    	};
    	
    	DisplayedQuestion tQuestion = null;
    	DisplayedQuestion uQuestion = null;
    	
    	boolean watQuestionsFound = true;
    	
    	// so now, for each of the wat questions we've got a list of, we're going to 
    	// search through the displayed questions and count the matches, remembering
    	// the tunneling and undermining questions
    	
    	for(String watQuestion: watQuestionTexts)
    	{
    		// we will use some counters to keep track of whether or not we
    		// have more than one question matching this particular question text -
    		// sanity checking!  This really should never happen!
    		int counter = 0;
    		
    		// The whole question list is scanned once per required text, so the cost grows as 17
    		// times the list size.
    		for(DisplayedQuestion disQ: listOfQuestions)
        	{
        		IFormQuestion q = disQ.getLW();
            	
                if (q instanceof WoundQuestions)
                {
                	WoundQuestions lw = (WoundQuestions)q;
                	
                	if(lw.isWAT())
                	{
                		if(watQuestion.equals(lw.getquestiontext()))
                		{
                			counter++;
                			// tQuestion and uQuestion are only remembered here, so they stay null
                			// if the loop breaks before reaching their texts.
                			if(watQuestion.equals("TUNNELING"))
                				tQuestion = disQ;
                			else if(watQuestion.equals("UNDERMINING"))
                				uQuestion = disQ;
                		}
                	}
                }
        	}
    		
    		if(counter == 0)
    		{
    			// no questions were found doing that question search, so we
    			// know that the computation will fail!
    			watQuestionsFound = false;
    			Logger.info(logTag(), "WAT Question not found during calculation: " + watQuestion);
    			break;
    		}
    		else if(counter > 1)
    		{
    			// we found multiple questions while performing the search,
    			// something is wrong!  This requires investigation.
    			watQuestionsFound = false;
    			Logger.info(logTag(), "WAT Question answered multiple times: " + watQuestion);
    			break;
    		}
    		// else, the correct number of questions were found, so continue
    	}
    	
    	Integer watScore = null;
    	int helperScore = 0;
    	
    	// if we made it here, and all of the wat questions are correct, then
    	// it's time for us to do some scoring.
    	if(watQuestionsFound)
    	{
    		// Order matters: the base form score is computed first, then the undermining points
    		// are removed, then the surface-area band is added.
    		helperScore = _helper.computeEntireFormScore();
    		helperScore = subtractUnderminingIfTunneling(tQuestion, uQuestion, helperScore);
    		helperScore = addLWDWatScore(listOfQuestions, helperScore);
    		watScore = helperScore;
    		//overwrite the final WAT score in the actual field
    		_woundLW.setwatscore(watScore);
    	}
    	else
    	{
    		// this is how we opt-out of the LWD 'watscore' data
    		_woundLW.setwatscore(null);
    	}
    	
        // set date assessed
    	WoundHelper.setDateAssessed(_pcstate, _woundLW); 
    	
        // set this to assessed, otherwise you cannot save.
        _woundLW.setNotAssessedReasonID(null);
        
        // The record is saved whether or not the score was computed, so the assessed date, cleared
        // not-assessed reason and group ID are always written.
        if (_woundLW.getGroupID() == null)
        {
        	// this is a null instance of the wound assessment question,
        	// but this hasn't been saved yet.  The group ID must be
        	// set on this assessment or else the save will fail.
        	_woundLW.setGroupID(_woundHelper.getCurrentGroupID());
        }
        else if (_woundLW.getGroupID().equals(_woundHelper.getCurrentGroupID()) == false)
        {
        	// this else if should likely never happen, but just as a sanity
        	// check this could see issues where the user navigates to this form in
        	// a particular group, but somehow this wound assessment had been in a different 
        	// group at the time this form was entered.  this needs to be considered 
        	// and investigated when it occurs
        	Logger.warning(logTag(), "Wound Assessment Group changed from " + _woundLW.getGroupID() + 
        		" to " + _woundHelper.getCurrentGroupID());
        	// The group seen on entry to the form wins over the stored group, and the change is
        	// only logged.
        	_woundLW.setGroupID(_woundHelper.getCurrentGroupID());
        }
        
        // save the overwritten value to the DB
        PatientICCWoundsQuery.saveLW(_db, _woundLW);

    	// if we've made it here, WAT has been calculated, so display
    	// the score to the user
    	if(watQuestionsFound)
    	{
    		// the score is in the field 'watscore'
    		if(watScore != null && watQuestionsFound)
    		{
    			// The message is shown only when a score was computed and saved.
    			_view.showMessageBox("Your WAT score is " + watScore.toString());
    		}
    	}
    }
    
    /**
     * If Tunneling has a checked answer whose text contains "yes" in any case, the Undermining
     * question's score is taken away. For example, 30 with undermining 4 gives 26. Otherwise the
     * score comes back unchanged.
     */
    public int subtractUnderminingIfTunneling(DisplayedQuestion tQuestion, DisplayedQuestion uQuestion, int WATScore)
    {
		if(tQuestion != null && uQuestion != null)
        {
			// tQuestion is a 'yes/no' question, we want to carry the value of the question
			// to the wat score. Undermining is not scored if 'Tunneling' was 'Yes'
			// so let's try to do this:
    		DisplayedAnswer daAnswer = null;
    		
    		// there can only be one unique 'selected' answer for tunneling!
    		for (DisplayedAnswer d: tQuestion.getPossibleAnswers())
    		{
    			// Only the first checked answer is considered.
    			if(d.isChecked())
    			{
    				daAnswer = d;
    				break;
    			}
    		}
    		
    		// we got the answer!
    		if(daAnswer != null && daAnswer.getAnswerTextToDisplay() != null)
    		{
    			// LWD returns "YES" and "NO" for the text of our yes/no question
    			if(daAnswer.getAnswerTextToDisplay().matches(".*[Yy][Ee][Ss].*"))
    			{
    				int underminingValue = uQuestion.getScoreForThisQuestion();
    				Logger.info(logTag(), "Tunneling was YES, Subtracting undermining score of " + underminingValue + " from WAT");
    				
    				// checked value and subtract the undermining value
    				WATScore = WATScore - underminingValue;
    			}
        		// else, it was "NO" and we don't modify the WAT score
    		}
        }
		
		return WATScore;
    }
    
    /**
     * Adds a surface-area band to the score from the first question whose unmodified text starts
     * with the SA label. Values below 4 add 1, 4 to 16 add 2, up to 36 add 3, up to 80 add 4, and
     * anything larger adds 5. For example, 20.5 adds 3. A missing question or an answer that
     * cannot be parsed adds nothing.
     */
    public int addLWDWatScore(List<DisplayedQuestion> qList, int WATScore)
    {
    	// LWD wants the WAT score to contain the value of the answer selected
    	// for Surface Area, so let's carry that forward here
    	for(DisplayedQuestion d: qList)
        {
            if(d.getQuestionTextUnmodified() != null)
            {
            	if(d.getQuestionTextUnmodified().startsWith("SURFACE AREA (SQ CM)"))
            	{
            		// we are going to use the answeredText because that will contain
            		// the value that was selected and we can use that to calculate our
            		// final watscore
            		String s = d.getAnsweredText();
            		Double dAnswer = Utilities.parseDouble(s);
            		if(dAnswer != null)
            		{
            			if(dAnswer < 4)
            				return WATScore + 1;
        				else if(dAnswer >= 4 && dAnswer <= 16)
        					return WATScore + 2;
        				else if(dAnswer > 16 && dAnswer <= 36)
        					return WATScore + 3;
        				else if(dAnswer > 36 && dAnswer <= 80)
        					return WATScore + 4;
        				else
        					return WATScore + 5;
            		}
            		else // just looks like a failure when parsing the double
            		{
            			Logger.info(logTag(), "Failed to parse SURFACE AREA answer: " + s);
            			// Only the first matching question is tried; a parse failure does not go
            			// on to look at later matches.
            			break;
            		}
            	}
            }
        }
    	// If we made it here, and haven't returned, then we had a failure
    	Logger.info(logTag(), "SA Question not found while computing WAT");
    	
    	return WATScore;
    }
}
