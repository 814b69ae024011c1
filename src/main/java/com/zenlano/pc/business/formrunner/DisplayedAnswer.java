package com.zenlano.pc.business.formrunner;

import com.zenlano.core.Logger;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.pc.interfaces.formrunner.ActualAnswer;
import com.zenlano.pc.interfaces.formrunner.AnsweredQuestion;
import com.zenlano.pc.interfaces.formrunner.FormRunnerQuestionType;
import com.zenlano.pc.interfaces.formrunner.IPossibleAnswer;
import com.zenlano.pc.interfaces.lw.ExceptionCodes;

import java.util.ArrayList;
import java.util.List;

/**
 * One selectable answer of a displayed question. Answer state is kept in the question's
 * AnsweredQuestion, and only display data is kept here.
 */
@SuppressWarnings("unused")
public class DisplayedAnswer
{
    /**
     * When true, the answer text is replaced by a debug line with the ID, next forms and score.
     */
    private static final boolean SHOW_DEBUG_DISPLAYANSWER = false;
    
    private String _answerTextToDisplay;
    private List<Integer> _nextFormIDs = new ArrayList<Integer>(1);
    private int _backgroundColor = FormRunnerHelper.Colors.NO_COLOR;
    private int _foregroundColor = FormRunnerHelper.Colors.CARRYOVER;
    private SearchAnswerModel _searchAnswer = null;

    private final DisplayedQuestion _question;
    private final int _answerPosition;
    private final int _answerID;
    private final int _possibleScore;
    
    /**
     * DisplayedAnswer - within a DisplayedQuestion, there are a collection of DisplayedAnswers
     * each instance pointing to a "PossibleAnswer" from the database for this question
     * 
     * For auxiliary answer types, the auxiliary ID of the first existing answer is carried over.
     * 
     * @param question
     * @param answerPosition
     * @param dbAnswerData
     */
    public DisplayedAnswer(DisplayedQuestion question, int answerPosition, final IPossibleAnswer dbAnswerData)
    {
    	_question = question;
    	_answerPosition = answerPosition;
    	
    	// Auxiliary types take the auxiliary ID of the first saved answer. setAuxiliaryID runs
    	// before _answerID is assigned, so the holder is looked up with answer ID 0.
    	if (question.isAuxiliaryAnswerType()) {
    	    if (!question.getQuestionData().getAnswered().isEmpty()
    	            && !Utilities.isNullOrEmpty(question.getQuestionData().getAnswered().get(0).getAuxiliaryID())) {
    	        Logger.info(this.getClass().getSimpleName(),
    	                String.format("DisplayAnswer() initialize auxiliary answer with auxiliaryid %s",
    	                        question.getQuestionData().getAnswered().get(0).getAuxiliaryID()));
                setAuxiliaryID(question.getQuestionData().getAnswered().get(0).getAuxiliaryID());
    	    } else {
    	        Logger.info(this.getClass().getSimpleName(), "DisplayAnswer() auxiliary answer is empty");
    	    }
    	}
    	
        // With no database row the answer has ID 0, no next forms, score 0 and null text.
        if (dbAnswerData == null) { // answer is not present in the database
            _answerID = 0;
            _nextFormIDs = new ArrayList<Integer>();
            _possibleScore = 0;
            _answerTextToDisplay = null;
        } else {
            _answerID = dbAnswerData.getAnswerID();
            _nextFormIDs = dbAnswerData.getNextFormIDs();
            // A missing score counts as 0.
            _possibleScore = dbAnswerData.getScore() != null ? dbAnswerData.getScore() : 0;
            _answerTextToDisplay = dbAnswerData.getDescription();
        }
        
        if (SHOW_DEBUG_DISPLAYANSWER) {
            showDebugInfo(dbAnswerData);
        }
    }

    /**
     * Instance of a DisplayedAnswer for the exception answers that will always be present
     * 
     * @param question
     * @param answerPosition
     * @param dbAnswerData
     */
    public DisplayedAnswer(DisplayedQuestion question, int answerPosition, final ExceptionCodes dbAnswerData) {
        // Exception answers never branch and score 0; their code ID is used as the answer ID.
        _answerTextToDisplay = dbAnswerData.getDescription();
        _question = question;
        _answerID = dbAnswerData.getCodeID();
        _answerPosition = answerPosition;
        _nextFormIDs = new ArrayList<Integer>();
        _possibleScore = 0;
    }

    private void showDebugInfo(IPossibleAnswer dbAnswerData)
    {
        // Example debug text: "Yes [ID=12 ==> F34 (Score 2)]".
        StringBuilder sb = new StringBuilder(dbAnswerData.getDescription());
        sb.append(" [ID=");
        sb.append(dbAnswerData.getAnswerID());

        if (!Utilities.isNullOrEmpty(dbAnswerData.getNextFormIDs()))
        {
            sb.append(" ==> F");
            sb.append(Utilities.join(dbAnswerData.getNextFormIDs()));
        }

        if (_possibleScore != 0)
        {
            sb.append(" (Score ");
            sb.append(dbAnswerData.getScore());
            sb.append(")");
        }

        sb.append("]");

        _answerTextToDisplay = sb.toString();
    }

    public String getAnswerTextToDisplay()
    {
        return _answerTextToDisplay;
    }

    public ActualAnswer getAnsweredData() {
        AnsweredQuestion question = _question.getQuestionData();
        return question.findAnswer(getAnswerID());
    }

    public int getColor() {
        return _backgroundColor;
    }
   
    public int getForegroundColor() {
        return _foregroundColor;
    }

    public int getPossibleScore() {
        return _possibleScore;
    }
    
    /**
     * Sets the search answer. The stored searchAnswer is only refreshed if it's null,
     * has no value, or is different.
     * 
     * @param answer
     */
    public void setSearchAnswer(SearchAnswerModel answer) {
        // Keeps the current search answer unless it is missing, has no value, or differs from the
        // new one.
        if (_searchAnswer == null || 
                Utilities.isNullOrEmpty(_searchAnswer.getValue()) ||
                ! _searchAnswer.equals(answer))
            _searchAnswer = answer;
        
        // The value is parsed as an integer ID only when an item was picked from the list;
        // otherwise -1 is stored so a stale ID cannot linger.
        if (_searchAnswer.isSelectedItem()) {
            // only set the searchID in the displayed model if it's actually been selected
            // from the list, otherwise reset this value so we can't conflict
            setAnsweredSearchID(Integer.parseInt(_searchAnswer.getValue()));
        } else {
            setAnsweredSearchID(-1);
        }
        
        setAnsweredText(answer.getDisplayText());
    }
    
    public SearchAnswerModel getSearchAnswer() {
        return _searchAnswer;
    }
    
    public void setColor(int color) {
        _backgroundColor = color;
    }
    
    public void setForegroundColor(int color) {
        _foregroundColor = color;
    }
    
    public int getAnswerPosition() {
        return _answerPosition;
    }

    /**
     * Creates the saved answer if it is missing, so calling this also adds an answer to the
     * question.
     */
    protected ActualAnswer getOrCreateAnsweredHolder()
    {
        AnsweredQuestion question = _question.getQuestionData();
        return (question.findOrCreateAnswer(getAnswerID()));
    }

	public DisplayedQuestion getQuestion() {
		return _question;
	}

    public AnsweredQuestion getQuestionData() {
        return _question.getQuestionData();
    }
    
    public boolean isChecked()
    {
        boolean ret = false;
        
        ActualAnswer l = getAnsweredData();
        if (l != null)
            ret = l.isChecked();
        
        return ret;
    }

    /**
     * Branches only when checked and at least one next form is set.
     */
    public boolean doesBranch() {
        return this.isChecked() && ! this.getNextFormIDs().isEmpty(); 
    }
    
    public void setChecked(boolean check) {
        getQuestionData().setAnswer(getAnswerID(), check);
    }
    
    public String getAnsweredText() {     
        if (getAnsweredData() != null) {
            String answeredText = getAnsweredData().getText();
            if (answeredText != null) {
                return answeredText;
            }
        }
        
        return "";
    }

    /**
     * Falls back to the type of the first saved sibling answer, or null when none is saved.
     */
    public FormRunnerQuestionType getSavedAnswerAnswerType() {
        // if there is a saved answer, return its answer type
        final ActualAnswer l = getAnsweredData();
        if (l != null) {
            return l.getAnswerType();
        }

        // otherwise, find the first answer that is saved, and return
        // its answer type
        if (!Utilities.isNullOrEmpty(_question.getPossibleAnswers())) {
            for (DisplayedAnswer possibleAnswer : _question.getPossibleAnswers()) {
                final ActualAnswer actualAnswer = _question.getQuestionData().findAnswer(possibleAnswer.getAnswerID());
                if (actualAnswer != null) {
                    return actualAnswer.getAnswerType();
                }
            }
        }

        return null;
    }
    
    /**
     * isAnswered specifically tests if the specified DisplayedAnswer is an answer
     * to the question. A question that is not required counts as answered once it
     * has been visited; otherwise an answered instance of it must be present
     * (for auxiliary answer types, one with an auxiliary ID).
     * 
     * @param required - if the field is required or not
     * @return indicates that the displayed question is answered
     */
    public boolean isAnswered(boolean required) {
        
        // A question that is not required counts as answered once visited, even with no saved
        // answer.
        if (!required && getQuestionData().hasBeenVisited())
            return true;
        
        return getAnsweredData() != null &&
                ((! this._question.isAuxiliaryAnswerType() && getAnsweredData().isAnswered()) || 
                    (this._question.isAuxiliaryAnswerType() && getAuxiliaryID() != null));
    }
    
    public void setAnsweredText(String value)
    {
        ActualAnswer l = getOrCreateAnsweredHolder();
        l.setAnswer(value);
    }

    public void setAnsweredSearchID(int searchID)
    {
        ActualAnswer l = getOrCreateAnsweredHolder();
        l.setSearchID(searchID);
    }    

    public HDateTime getAnsweredDate()
    {
        if (getAnsweredData() != null)
        {
            return getAnsweredData().getDate();
        }
        return null;
    }
    
    public String getAnsweredDateAsString()
    {
        String ret = "";
        HDateTime dt = getAnsweredDate();
        if (dt != null)
            ret = HDateTime.DateFormat_MDYYYY.format(dt);
        
        return ret;
    }
    
    public String getAnsweredDateAsStringForSaving()
    {
        return getAnsweredDateAsString();
    }
    
    public void setAnsweredDate(HDateTime date)
    {
        ActualAnswer l = getOrCreateAnsweredHolder();
        l.setAnswer(date);
    }

    public int getAnswerID()
    {
        return _answerID;
    }

    public List<Integer> getNextFormIDs() {
        return _nextFormIDs;
    }
    
    /**
     * Adds the ID only if it is not present already, so the list has no duplicates.
     */
    public void addNextFormIDs(Integer id) {
        if (! _nextFormIDs.contains(id)) {
            _nextFormIDs.add(id);
        }
    }
    
    protected boolean clearInvalidNextFormID(Integer id) {
        // Removes by object, not by index, because the argument is an Integer.
        return _nextFormIDs.remove(id);
    }

    public FormRunnerQuestionType getType()
    {
        return _question.getType();
    }
    
    public void setAuxiliaryID(String auxiliaryID) {
        ActualAnswer l = getOrCreateAnsweredHolder();
        l.setAuxiliaryID(auxiliaryID);
    }
    
    /**
     * A read that creates the answer holder if it is missing.
     */
    public String getAuxiliaryID() {
        ActualAnswer l = getOrCreateAnsweredHolder();
        return l.getAuxiliaryID();
    }
}
