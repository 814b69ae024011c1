package com.zenlano.pc.business.formrunner;

import com.zenlano.core.Logger;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.IViewType;
import com.zenlano.pc.business.ResourceString;
import com.zenlano.pc.interfaces.formrunner.ActualAnswer;
import com.zenlano.pc.interfaces.formrunner.AnsweredQuestion;
import com.zenlano.pc.interfaces.formrunner.FormRunnerQuestionType;
import com.zenlano.pc.interfaces.formrunner.FormRunnerSpecialQuestionCode;
import com.zenlano.pc.interfaces.formrunner.FormType;
import com.zenlano.pc.interfaces.formrunner.IFormQuestion;
import com.zenlano.pc.interfaces.lw.FormQuestionsJoinQuestions;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * One entry of a displayed form: the question definition, its saved answer data, its possible
 * answers and the child forms opened by branching from it. Questions link up to their parent
 * through _parentQuestion and down to branched forms through _childrenForms.
 */
public class DisplayedQuestion
{
    /**
     * -Double.MAX_VALUE is used rather than Double.MIN_VALUE, because MIN_VALUE is the smallest
     * positive double and not the most negative one. These two values are sentinels, and the limit
     * checks compare against them with == and !=.
     */
    public static final double NO_LOWER = -Double.MAX_VALUE;
    public static final double NO_UPPER = Double.MAX_VALUE;

    private List<DisplayedAnswer> _possibleAnswers = null;
    private int _formScore = 0;
    private String _errorText = "";
    private FormRunnerQuestionType _type = null;
    private boolean _enabled = true;
    protected static final int SCORE_BOUND_NONE = -1;
    private final List<DisplayedQuestion> _childrenForms = new ArrayList<DisplayedQuestion>();
    private List<IFormQuestion> _goals = new ArrayList<IFormQuestion>();
    
    /**
     * The FormRunnerSpecialQuestionCode for this question.
     */
    private FormRunnerSpecialQuestionCode _special;

    /**
     * The parent of this question
     */
    protected final DisplayedQuestion _parentQuestion;
    
    /**
     * The answered data
     */
    private final AnsweredQuestion _answered;
    
    /**
     * The raw questions
     * This has the question text and such unless there
     * has been any replacement
     */
    private final IFormQuestion _lw;
    
    /**
     * The raw, unmodified question text.
     */
    protected String _questionTextUnmodified;

    /**
     * The modified question text, if one has been set.
     */
    private String _questionTextModified;
    
    /**
     * Where this question appears in a report 
     */
    private int _questionPosition;
    
    /**
     * Allocate the major component pieces for the DisplayedQuestion
     * @param parent
     * @param answer
     * @param questionLW
     * @param unmodifiedText
     */
    public DisplayedQuestion(DisplayedQuestion parent, AnsweredQuestion answer,
            IFormQuestion questionLW,
            String unmodifiedText)
    {
        this._parentQuestion = parent;
        this._answered = answer;
        this._lw = questionLW;
        this._special = questionLW.getspecialquestioncode();
        this._questionTextUnmodified = unmodifiedText;
        
        // The prefix becomes part of the unmodified text, so every later read of the question
        // text, including text appended through getQuestionTextModified, carries it.
        if(questionLW.getFormType() == FormType.INTERVENTIONS)
            this._questionTextUnmodified = "INTERVENTION: " + this._questionTextUnmodified;
        else if (questionLW.getFormType() == FormType.GOALS)
            this._questionTextUnmodified = "GOAL: " + this._questionTextUnmodified + "\n\nHAS THE GOAL BEEN MET?";
            
        // This must run after _answered is assigned, because getSavedAnswerType reads it. A saved
        // answer's type takes precedence over the question's configured type.
        this._type = getAnswerType(questionLW);
        // The goals list is stored as given. It may be null, which hasGoals accounts for.
        setGoals(questionLW.getGoals());
        
        // A null type is only logged here. Later calls to getType() in the switch-based checks,
        // isAuxiliaryAnswerType and toString will throw NullPointerException until setType
        // supplies a type.
        if (this._type == null)
            Logger.info("FormRunner", "Null answerType: " + questionLW.getDescription());
        
    }

    /**
     * Get the answerType to use in processing the current question
     * Heuristics:
     * 1.  if the answer has already been saved, use the type associated with that saved answer
     * 2.  otherwise, if the mobileAnswerType is set in the question then use that
     * 3.  finally, use the AnswerType field from joined answerType table (default for associated answer)
     * @param question
     * @return
     */
    private FormRunnerQuestionType getAnswerType(final IFormQuestion question)
    {
        FormRunnerQuestionType type = this.getSavedAnswerType();
        if(type != null)
            return type;
        else if(question.getMobileAnswerType() != null)
            return question.getMobileAnswerType();
        else
            return question.getAnswerType();
    }
    
    /**
     * Returns savedAnswerType based on answer
     * 
     * @return
     */
    private FormRunnerQuestionType getSavedAnswerType()
    {
        if (this._answered == null || Utilities.isNullOrEmpty(this._answered.getAnswered())) 
            return null;
        
        // Only the first saved answer decides the type. The cast assumes every entry in
        // getAnswered() is an ActualAnswer.
        ActualAnswer answer = this._answered.getAnswered().get(0);
        return answer.getAnswerType();
    }
    
    public IFormQuestion getLW() { return this._lw; }
    
    /**************************  QUESTION FOOTER ***********************/
    
    private QuestionFooter _questionFooter;
    public QuestionFooter getQuestionFooter() { return this._questionFooter; }
    public void setQuestionFooter(QuestionFooter questionFooter) 
    {
        this._questionFooter = questionFooter; 
    }
    
    /*************** END QUESTION FOOTER ****************/
    

    /**
     * Override the type of this question
     * @param newType
     */
    public void setType(final FormRunnerQuestionType newType) { this._type = newType; }
    
    /**
     * Test if the question has been previously answered and saved to the database
     * @return
     */
    public boolean hasBeenPreviouslyAnsweredAndSaved()
    {
        /*
         * Have we finished the question or opened and continued without answering?
         */
        
        return getQuestionData().getRowID() > 0 || getQuestionData().hasBeenVisited();
    }
    
    public boolean isDirty() { return getQuestionData().isDirty(); }
    public void setDirty(boolean state) { getQuestionData().setDirty(state); }
     
    public int getFormScore() { return _formScore; }
    public void setFormScore(int value) { _formScore = value; }

    /**
     * returns true if this question hase no errors and is active
     * @return true if the question is active and has no error
     */
    public boolean isAValidAndActiveQuestion() { return _errorText.equals(""); }
    
    
    /**
     * Get the minimum score bound for this question
     * @return min score bound
     */
    public int getScoreBoundMin() 
    {
        Integer scoreBound = this._lw.getMinScore();
        // Any negative or absent bound collapses to SCORE_BOUND_NONE (-1).
        if (scoreBound == null || scoreBound < 0) 
            return SCORE_BOUND_NONE;
        else 
            return scoreBound;
    }
    /**
     * Get the maximum score bound for this question
     * @return  max score bound
     */
    public int getScoreBoundMax() 
    {
        Integer scoreBound = this._lw.getMaxScore();
        if (scoreBound == null || scoreBound < 0) 
            return SCORE_BOUND_NONE; 
        else 
            return scoreBound;
    }

    /**
     * Returns true if any ancestor of this question has the specified otherFormID, 
     * otherwise false.
     * @param otherFormID
     * @return
     */
    public boolean hasParent(int otherFormID) 
    {
        DisplayedQuestion q;
        // Starts from the parent, so the question's own form id is not checked.
        // thisOrAParentHasFormID covers the question itself.
        for (q = _parentQuestion; q != null; q = q.getParent())
        {
            if (q.getFormID() == otherFormID) return true;
        }
        return false; 
    }
    
    public boolean hasParent(DisplayedQuestion otherQuestion)
    {
        DisplayedQuestion q;
        for (q = _parentQuestion; q != null; q = q.getParent())
        {
            if (q == otherQuestion) return true;
        }
        return false;
    }
    
    public boolean thisOrAParentHasFormID(int otherFormID)
    {
        if(this.getFormID() == otherFormID) return true;
        return hasParent(otherFormID);
    }
    
    /**
     * Returns true if this question or one of its parents is equal to the passed in question
     * @param otherQuestion
     * @return
     */
    public boolean IsItThisQuestionOrAChildOfThisQuestion(DisplayedQuestion otherQuestion)
    {
        if(this == otherQuestion) return true;
        
        return hasParent(otherQuestion);
    }
    
    /**
     * Get the list of possible answers for this question
     * @return
     */
    public List<DisplayedAnswer> getPossibleAnswers()
    { 
        // A fresh empty list is returned when no answers exist, so anything added to it is lost.
        // Use setPossibleAnswers to add answers.
        if (_possibleAnswers == null) return new ArrayList<DisplayedAnswer>(0);
        return _possibleAnswers;
    }
    public void setPossibleAnswers(List<DisplayedAnswer> p)
    {
        _possibleAnswers = p;
    }
    /**
     * Appends a single answer and creates the list on first use.
     */
    public void setPossibleAnswers(DisplayedAnswer answer)
    {
        if (_possibleAnswers == null)
        {
            _possibleAnswers = new ArrayList<DisplayedAnswer>();
        }
        
        _possibleAnswers.add(answer);
    }
    
    public void setEnabled(boolean enabled) {this._enabled = enabled; }
    public boolean getEnabled() { return _enabled; }
    
    public AnsweredQuestion getQuestionData() { return _answered; }
    
    /**
     * The question text without modification.
     * 
     * @return
     */
    public String getQuestionTextUnmodified()       { return _questionTextUnmodified;  }
    /**
     * The error text is appended to whichever text is current. For example, "Weight?" with error "
     * (required)" gives "Weight? (required)".
     */
    public String getQuestionTextModified()         { return _questionTextModified == null ? _questionTextUnmodified + _errorText : _questionTextModified + _errorText;  }
    
    /**
     * Set the question text with modified text (appending text unique to the question) 
     * @param questionText
     */
    public void setQuestionTextModified(final String questionText)
    {
        this._questionTextModified = questionText;
    }
    
    public void setErrorTextOnQuestion(final String errorText)
    {
        this._errorText = errorText;
    }
    
    
    /**
     * Get the score for this question, based upon the possible scores
     * associated with every answer.  If this question can have multiple
     * selections, then their score is the sum of the selections
     * @return
     */
    public int getScoreForThisQuestion()
    {
        int score = 0;
        
        // this might happen if the question was not yet answered
        if (this.getQuestionData() != null) 
        {
            for (DisplayedAnswer answer : this.getPossibleAnswers())
            {
                if (answer.isChecked()) 
                {
                    score += answer.getPossibleScore();
                }
            }
        }
        return score;
    }
    
    
    /**
     * True if there is a chance this question can have a conflict
     * @return
     */
    public boolean canHaveConflicts(){
        boolean ret = false;
        switch(this.getType())
        {
        case SINGLE_LIST:
        case YES_NO_LIST:
        case MULTIPLE_LIST:
            ret = true;
            break;
        default:
            break;
        }
    
        return ret;
    }
   
    /**
     * True if this is a list type of question (single, multiple, yes/no, exception codes)
     * @return
     */
    public boolean isListQuestion() {
        boolean ret = false;
        switch(this.getType())
        {
        case SINGLE_LIST:
        case YES_NO_LIST:
        case MULTIPLE_LIST:
            ret = true;
            break;
        // Exception codes count as a list question but are left out of canHaveConflicts.
        case EXCEPTION_CODES:
            ret=true;
            break;
        default:
            break;
        }
       
        return ret;
    }
  
    /**
     * True if there is only a single selection possible
     * eg. regular single list, yes/no, exception codes
     * @return
     */
    public boolean isSingleListQuestion() {
        boolean ret = false;
        switch(this.getType())
        {
        case SINGLE_LIST:
        case YES_NO_LIST:
            ret = true;
            break;
        case EXCEPTION_CODES:
        	ret=true;
        	break;
        default:
            break;
        }
       
        return ret;
    }
    
    /**
     * True if this question is a text type question where the
     * user can enter text (NUMERIC, TEXT, INTEGER, PHYSICIAN_PICKER)
     * @return
     */
    public boolean isTextQuestion() {
        boolean ret = false;
        switch(this.getType())
        {
        case TEXT:
        case NUMERIC:
        case INTEGER:
        case PHYSICIAN_PICKER:
            ret = true;
            break;
        default:
            break;
        }
       
        return ret;
    }
    
    /**
     * True if this question is either TEXT, NUMERIC, INTEGER, PHYSICIAN_PICKER or TEMPLATE_TEXT
     * @return
     */
    public boolean isTextTypeQuestion()
    {
        // Template text and physician picker also count here. isTextQuestion already covers
        // PHYSICIAN_PICKER through isSearchTypeAnswer.
        return isTextQuestion() || 
               isTemplateTextQuestion() ||
               isSearchTypeAnswer();
    }
    
    /**
     * True if the question is a physician picker (search) question
     * @return
     */
    public boolean isSearchTypeAnswer()
    {
        boolean ret = (this.getType() == FormRunnerQuestionType.PHYSICIAN_PICKER);
       
        return ret;    
    }
    
    /**
     * True if this answer is an auxiliary (helper) answer question type
     * @return
     */
    public boolean isAuxiliaryAnswerType()
    {
        return getType().IsAuxiliaryAnswerType;
    }
    
    /**
     * True if this question is a TEMPLATE_TEXT question
     * @return
     */
    public boolean isTemplateTextQuestion() {
        return this.getType() == FormRunnerQuestionType.TEMPLATE_TEXT;
    }
    /**
     * Test to determine if the template answer text has been overridden
     * (no longer contains '*')
     * 
     * @return true if overridden or not a template text question
     */
    public boolean hasTemplateTextQuestionBeenOverridden()
    {
        if (!isTemplateTextQuestion())
            return true;
        
        // Treats the text as overridden once every '*' placeholder has been removed. An unanswered
        // question gives "", which also counts as overridden.
        boolean hasDeviceTextOverride = !this.getAnsweredText().contains("*");
        
        return hasDeviceTextOverride;
    }
    
    /**
     * True if a numeric question type
     * @return
     */
    public boolean isNumberQuestion() {
        boolean ret = false;
        switch(this.getType())
        {
        case NUMERIC:
        case INTEGER:
            ret = true;
            break;
    
        default:
            break;
        }
       
        return ret;    
    }
    
    /** True if an ICD type question
     * 
     * @return
     */
    public boolean isICDQuestion() {
        boolean ret = false;
        switch(this.getType())
        {
        case ICD_DIAGNOSIS_CODE:
        case ICD_PROCEDURE_CODE:
            ret = true;
            break;
    
        default:
            break;
        }    
        return ret;    
    }

    /**
     * True if the question is for a Date/Time type question
     * @return
     */
    public boolean isDateQuestion() {
        boolean ret = false;
        switch(this.getType())
        {
        case DATE:
        case DATE_FUTURE:
            ret = true;
            break;
        default:
            break;
        }
       
        return ret;    
    }

    
    /**
     * Answered is really just a question of if any subquestions are answered
     **/
    public boolean isAnswered(final boolean check_disabled){
        //if any subquestion is answered, the questions is answered
        //a textquestion is an answered question...
        if(isSpecial() || !isAValidAndActiveQuestion()) return true;
        
        for(DisplayedAnswer a : this.getPossibleAnswers()){
            if(a.isAnswered(check_disabled)) return true;
        }
        return false;
    }
    
    
    public List<DisplayedAnswer> getAnswered(final boolean checkDisabled)
    {
        List<DisplayedAnswer> ret = new ArrayList<DisplayedAnswer>();
        for(DisplayedAnswer a : this.getPossibleAnswers())
        {
            if(a.isAnswered(checkDisabled)) 
                ret.add(a);
        }
        return ret;
    }

    public String getPreQuestionScript() { return this._lw.getPreQuestionScript(); }
    
    public String getPostQuestionScript() { return this._lw.getPostQuestionScript(); }
    
    public int getQuestionPosition() { return _questionPosition; }
    public void setQuestionPosition(int questionPosition) { this._questionPosition = questionPosition; }
    
    public DisplayedAnswer getFirstAnswer()
    {
        // Unlike getAnsweredText, this throws when no answers have been set, because
        // _possibleAnswers is still null.
        if (_possibleAnswers.size() > 0) return _possibleAnswers.get(0);
        return null;
    }
    
    public FormRunnerQuestionType getType()  { return _type; }
  
    /**
     * the text that was answered unless its a text question
     * this really means get the first associated answer text
     * @return the text of the associated answer
     */
    public String getAnsweredText() {
        if (_possibleAnswers == null || _possibleAnswers.size() == 0) return "";
        return _possibleAnswers.get(0).getAnsweredText(); 
    }
    
    public DisplayedQuestion getParent()   { return _parentQuestion; }
    public int getLevel()                   { return getQuestionData().getLevel(); }
    
    /**
     * get the root form id for this question
     * @return the root form id
     */
    public int getRootFormID()  
    { 
        // Recurses up to the top ancestor, so the depth follows the branching chain.
        if (this._parentQuestion == null) 
            return getFormID(); 
        return this._parentQuestion.getRootFormID(); 
    }

    /**
     * Returns the root form id rather than the immediate parent's form id.
     */
    public int getParentFormID() { return getRootFormID(); }

    public int getParentQuestionID() { 
        // 0 marks a top-level question.
        if (_parentQuestion == null) return 0 ; 
      
        return _parentQuestion.getQuestionID();
    }
    
    public int getQuestionID() { return this._lw.getQuestionID(); } 
    public int getFormID() { return this._lw.getFormID(); }
    
    public int getRowID() { return this._answered.getRowID(); }
    public void setRowID(int newRowID, boolean needsUpload) { this._answered.setRowID( newRowID, needsUpload );     }
    
    /**
     * Does this branch (which is based upon any branching
     * associated with the possible answers)
     * @return boolean true if it branches
     */
    public boolean doesBranch()
    {
        // if lists has not been initialized then doesnt branch
        if (_possibleAnswers == null) return false;
        
        // if any answers branches, then this question branches
        for (DisplayedAnswer dAnswer : _possibleAnswers)
        {
            if (dAnswer.doesBranch())
            {
                return true;
            }
        }
        
        // otherwise, doesnt branch
        return false;
    }
    
    /**
     * Throws if no possible answers were set, unlike doesBranch.
     */
    public void ignoreBadBranch(int formid)
    {
        for (DisplayedAnswer dAnswer : _possibleAnswers)
        {
            dAnswer.clearInvalidNextFormID(formid);
        }
    }
    
    
    /**
     * Return true if this question is already written to the 
     * table upload table cache
     * @return 
     */
    public boolean isInTableUpload() {
        return this._answered.isInUploadTable();
    }
    
    public DisplayedAnswer findAnswer(int AnswerID)
    {
        if (_possibleAnswers == null) return null;
        for (DisplayedAnswer answer : _possibleAnswers)
        {
            if (answer.getAnswerID() == AnswerID) return answer;
        }
        return null;
    }
    
    //** check answer limits!
    /**
     * Does this question have limits?
     * @return
     */
    public boolean hasLimits() {
        // The limits are read from the question definition on every call, with missing values
        // replaced by the sentinels.
        double l1 = this.getLowerLimit();
        double l2 = this.getUpperLimit();
        // if niether upper nor lower limit, then we have no limits
        if( ((l1 == DisplayedQuestion.NO_LOWER) && (l2 == DisplayedQuestion.NO_UPPER))) return false;
        // if both limits are same number, no limits...
        if(l1 == l2) return false;
        
        return true;
    }
    /**
     * Determines if the passed value is within the limit of this question 
     * @param value
     * @return true if within limit
     */
    public boolean isWithinLimit(int value) {
        // Widening the int to double is exact, so the comparison matches the double overload.
        double dValue = value;
        
        if (dValue < getLowestLimit()) return false;
        if (dValue > getHighestLimit()) return false;
        
        return true;
    }    
    
    public boolean isWithinLimit(double value) {
        if (value < getLowestLimit()) return false;
        if (value > getHighestLimit()) return false;
        
        return true;
    }
    
    public double getLowestLimit() {
        double l1 = this.getLowerLimit();
        double l2 = this.getUpperLimit();
        if(l1 <= l2) return l1;
        else return l2;
    }
    
    /**
     * Returns the upper limit as given, even when it is below the lower limit, while
     * getLowestLimit takes the smaller of the two. With lower 10 and upper 5 the range is 5 to 5,
     * so only 5 passes isWithinLimit.
     */
    public double getHighestLimit() {
        double l1 = this.getLowerLimit();
        double l2 = this.getUpperLimit();
        return l2;
    }
    
    private double getLowerLimit() {
        Double lowerLimit = this._lw.getLowerLimit();
        if(lowerLimit == null)
            return DisplayedQuestion.NO_LOWER;
        return lowerLimit;
    }
    
    private double getUpperLimit() {
        Double upperLimit = this._lw.getUpperLimit();
        if(upperLimit ==null)
            return DisplayedQuestion.NO_UPPER;
        return upperLimit;
    }
    
    /**
     * Validation logic for checking limits
     * 0) Determine which Upper and Lower Limits are Provided in the answers
     * 1) If there are no limits indicated, return the standard answer required message.
     * 2) If there are 2 limits, compare the answer between the two.
     * 3) If there is only one limit, just compare based on that one limit
     * @return
     */
    public String getLimitValidationError(){
        String errorMsg;

        // Goes through getLowestLimit and getHighestLimit so the message shows the same bounds
        // that isWithinLimit enforces.
        double q_lower_limit = this.getLowestLimit();
        double q_upper_limit = this.getHighestLimit();
        
        // The combined check must run first. Both single-limit checks would also be true when both
        // limits are set.
        if(areUpperAndLowerLimitsProvided(q_lower_limit, q_upper_limit))
        {
            errorMsg = getUpperLowerLimitValidationError(q_upper_limit, q_lower_limit);
        }
        // otherwise there is only a single limit (lower or upper limit)
        else if(areLowerLimitsProvided(q_lower_limit))
        {
            errorMsg = getLowerLimitValidationError(q_lower_limit);
        }
        else if(areUpperLimitsProvided(q_upper_limit))
        {
            errorMsg = getUpperLimitValidationError(q_upper_limit);
        }
        // for some reason we dont have any limits, just return the standard message??
        else
        {
            // This branch is reached only when neither bound is stored on the question.
            errorMsg = ResourceString.FR_WarnAnsRequired.toString();
        }

        return errorMsg;
    }
    
    /**
     * Builds an upper and lower limit validation error for a lower and upper limit we are 
     * already provided.
     * @param q_upper_limit this is the value of the top portion of the limit range
     * @param q_lower_limit this is the value of the bottom portion of the limit range
     * @return a message that explains to the user they must provide answer within the limit range
     */
    public String getUpperLowerLimitValidationError(double q_upper_limit,double q_lower_limit)
    {
        String errorMsg = null;
        if (this.getType() == FormRunnerQuestionType.INTEGER)
        {
            // strip off dec. places for resulting msg
            try
            {
                // Math.round(double) returns a long, and the cast to int wraps values beyond the
                // int range. For example, NO_UPPER does not reach this point because of the
                // sentinel checks. A value of 2.5 prints as 3.
                int il1 = (int) Math.round(q_lower_limit);
                int il2 = (int) Math.round(q_upper_limit);
                errorMsg = "The answer must be in a range of " + il1 + " to " + il2 + ".";
            }
            catch (Exception e)
            {
            }
        }
        else
        {
            errorMsg = "The answer must be in a range of " + q_lower_limit + " to " + q_upper_limit + ".";
        }
        return errorMsg;
    }
       /**
        * Builds a lower limit validation for the same reason as above for UpperLowerLimit
        * @param q_lower_limit this is the lower range and represents the only constraint given
        * for an answer.  These are given when only a below condition is given.
        * @return an error message explaining the user must give answer above a value
        */
    public String getLowerLimitValidationError(double q_lower_limit)
    {
        String errorMsg = null;
        if (this.getType() == FormRunnerQuestionType.INTEGER)
        {
            // strip off dec. places for resulting msg
            try
            {
                int il1 = (int) Math.round(q_lower_limit);
                errorMsg = "The answer must be above " + il1 + ".";
            }
            catch (Exception ex)
            {
            }   
        }    
        else 
        {
            errorMsg = "The answer must be above " + q_lower_limit + ".";
        }   
        return errorMsg;
    }
    
    /**
     * Builds a Upper limit validation for the same reason as above for UpperLowerLimit
     * @param q_upper_limit this is the upper range and represents the only constraint given
     * for an answer.
     * @return an error message explaining the user must give answer below a value.
     */
    public String getUpperLimitValidationError(double q_upper_limit)
    {
        String errorMsg = null;
        if (this.getType() == FormRunnerQuestionType.INTEGER)
        {
            // strip off dec. places for resulting msg
            try
            {
                int il1 = (int) Math.round(q_upper_limit);
                errorMsg = "The answer must be below " + il1 + ".";
            }
            catch (Exception ex)
            {
            }
        }    
        else 
        {
           errorMsg = "The answer must be below " + q_upper_limit + ".";
        }   
        return errorMsg;
    }
    
    public boolean areLowerLimitsProvided(double q_lower_limit)
    {
        return q_lower_limit != DisplayedQuestion.NO_LOWER; 
    }
    
    public boolean areUpperAndLowerLimitsProvided(double q_lower_limit,double q_upper_limit)
    {   
        return q_lower_limit != DisplayedQuestion.NO_LOWER && q_upper_limit != DisplayedQuestion.NO_UPPER; 
    }
    
    public boolean areUpperLimitsProvided(double q_upper_limit)
    {
        return  q_upper_limit != DisplayedQuestion.NO_UPPER;           
    }
    
    /**
     * Update the color for this question and whatthe 
     * answers should look like to reflect the current conflicts.
     * 
     * @param conflicted List of conflicts
     */
    public void updateColor(List<PossibleConflict> conflicted)
    {
        int questionID = this.getQuestionID();
        // Without answers there is nothing to colour.
        if(_possibleAnswers == null) return;
        for(DisplayedAnswer a : _possibleAnswers)
        {
            int answerID = a.getAnswerID();
          
            // reset color between attempts            
            a.setColor(FormRunnerHelper.Colors.NO_COLOR);
            
            for(PossibleConflict p : conflicted)
            {
                if(p.couldConflictWith(questionID, answerID))
                {
                    // Answered answers get a definite conflict colour. A critical conflict wins
                    // and stops the scan. A warning can still be overridden by a later critical
                    // conflict.
                    if(a.isAnswered(true))
                    {
                        if(p.isCritical())  
                        {
                            a.setColor(FormRunnerHelper.Colors.CONFLICT_CRITICAL);
                            break;
                        }
                        else 
                            a.setColor(FormRunnerHelper.Colors.CONFLICT_WARNING);
                    }
                    else
                    {
                        // Unanswered answers get a potential-conflict colour. returnTopColor keeps
                        // whichever of the new and existing colours ranks higher, so order does
                        // not matter here.
                        if(p.isCritical())  
                            a.setColor(FormRunnerHelper.Colors.returnTopColor(FormRunnerHelper.Colors.CONFLICT_POTENTIAL_CRITICAL,a.getColor()));                          
                        else 
                            a.setColor(FormRunnerHelper.Colors.returnTopColor(FormRunnerHelper.Colors.CONFLICT_POTENTIAL_WARNING,a.getColor()));                          
                    }
                }
            }
        }
    }
    
    public FormRunnerSpecialQuestionCode getSpecialQuestionCode() { return _special; }
    public void setSpecialQuestionCode(FormRunnerSpecialQuestionCode code) {_special = code; }
    /**
     * A null code counts as special, because only NORMAL is excluded.
     */
    public boolean isSpecial() { return _special != FormRunnerSpecialQuestionCode.NORMAL; }
    
    public String toString() {
        String ret = "Type: " + _type.DBTypeCode + ", FID: " + this.getFormID() + ", QID: " + this.getQuestionID() + ", ParentFID: " + this.getParentFormID() + ", ParentQuestionID: " + this.getParentQuestionID();
        if(this.isSpecial()) ret += ", Special: " + this.getSpecialQuestionCode().DBCode;
        return ret;
    }
   
   
    /**
     * Unbranches all subtree forms except the one specified in 'branchedList'.
     * @param branchedList Form IDs to skip.
     * @return Dropped questions.
     */
    public List<DisplayedQuestion> unbranchFormsNotInList(List<Integer> branchedList)
    {
        List<DisplayedQuestion> droppedQuestions = new ArrayList<DisplayedQuestion>();
        
        // An explicit iterator is used so that children can be removed while iterating without a
        // ConcurrentModificationException.
        final Iterator<DisplayedQuestion> iter = _childrenForms.iterator();
        while (iter.hasNext())
        {
            final DisplayedQuestion openQuestion = iter.next();
            // The list holds Integer values, so contains boxes the int form id and compares by
            // equals.
            if(!branchedList.contains(openQuestion.getFormID()))
            {
                //Unbranch this question and its children.
                final List<DisplayedQuestion> tuplesForThisOpenQuestion = openQuestion.unbranchSelfAndChildren();
                droppedQuestions.addAll(tuplesForThisOpenQuestion);
                // Only the direct link is removed here. The child has already cleared its own
                // subtree in unbranchSelfAndChildren.
                iter.remove();
            }
        }
        
        return droppedQuestions;
    }
    
    
    /**
     * Called recursively from the top.
     * @return
     */
    public List<DisplayedQuestion> unbranchSelfAndChildren()
    {
        // The result holds this question first, then each child's subtree depth-first, in child
        // order.
        List<DisplayedQuestion> deletedTuples = new ArrayList<DisplayedQuestion>();
        
        deletedTuples.add(this); // remove self
        
        for (final DisplayedQuestion child : this._childrenForms) 
        {
          deletedTuples.addAll(child.unbranchSelfAndChildren());  
        }
        
        // Cleared after the recursion so the loop above does not modify the list it is iterating.
        _childrenForms.clear();
        
        return deletedTuples;
    }
    
    public void addChildForms(DisplayedQuestion openedQuestion) { this._childrenForms.add(openedQuestion); }
    public void addChildForms(List<DisplayedQuestion> openedQuestion) { this._childrenForms.addAll(openedQuestion); }
    
    public List<DisplayedQuestion> getChildren(int formID) {
        List<DisplayedQuestion> children = new ArrayList<DisplayedQuestion>();

        for (final DisplayedQuestion topLevel : this._childrenForms) 
        {
            if (topLevel.getFormID() == formID) children.add(topLevel);
        }
        
        return children;
    }

    /**
     * Returns a copy, so callers cannot change the child list. Use addChildForms or the unbranch
     * methods for that.
     */
    public List<DisplayedQuestion> getChildren() { return new ArrayList<DisplayedQuestion>(_childrenForms); }

    /**
     * Return the tcid of the question associated with this instance.
     * @return
     */
    public Integer getTcid() {
    	IFormQuestion lw = this.getLW();
		// Only the joined question implementation carries a tcid. Any other implementation returns
		// null.
		if ( lw != null && lw instanceof FormQuestionsJoinQuestions ) {
			return ((FormQuestionsJoinQuestions)lw).getq_tcid();
		}
    	return null;
    }
    
    /**
     * Returns the list of questions goal or target questions.
     * @return
     */
    public List<IFormQuestion> getGoals() { return _goals; }
    
    /**
     * Sets the list of questions goal or target questions.
     * @param goals
     */
    private void setGoals(List<IFormQuestion> goals) { this._goals = goals; }
    
    public boolean hasGoals() { 
    	if(_goals == null) return false;
    	return _goals.size() > 0 ? true : false;    	
    }

    /**
	 * Returns the form type for the this question.
	 * @return
	 */
	public FormType getFormType() { 
		return this._lw.getFormType();
    }
	
	/**
	 * An immutable holder for a table shown below a question, plus an optional link to a report
	 * view. The arrays and the list are stored as passed.
	 */
	public static final class QuestionFooter
	{
	    private String _footerTableHeader;
	    private List<String[]> _footerTableRows;
	    private IViewType _linkReportViewType;
	    private String[] _footerColumnHeaders;
	    private String _footerLinkText;
	    
	    public QuestionFooter(String header, String[] columnHeaders, List<String[]> rows, IViewType linkReportViewType, String linkText) 
	    {
	        this._footerTableHeader = header;
	        this._footerTableRows = rows;
	        this._linkReportViewType = linkReportViewType;
	        this._footerColumnHeaders = columnHeaders;
	        this._footerLinkText = linkText;
	    }
	    
	    public String getHeader() { return _footerTableHeader; }
	    public List<String[]> getRows() { return _footerTableRows; }
	    public String[] getColumnHeaders() { return this._footerColumnHeaders; }
	    public IViewType getLinkReportType() { return this._linkReportViewType; }
	    public String getFooterLinkText() { return this._footerLinkText; }
	}

    public boolean canBeSaved() {
        return true;
    }
    
}
