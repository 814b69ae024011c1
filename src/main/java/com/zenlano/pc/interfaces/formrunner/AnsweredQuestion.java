package com.zenlano.pc.interfaces.formrunner;

import com.zenlano.core.Logger;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.pc.interfaces.lw.IFormAnswers;

import java.util.ArrayList;
import java.util.List;

/**
 *          The purpose of this class is to represent a question that has an answer 
 *          that needs to be kept in memory for viewing, etc.
 *          <p>
 *          This represents all saved information for a possible answer, be it 
 *          text, date, or possible answer IDs. Refer to the ActualAnswer class
 *          for more details on the structure of an answer.
 */
public class AnsweredQuestion
{
    /**
     * Text and date answers share ID 0, so a question holds a single entry for both. Setting a
     * date and then text writes into the same ActualAnswer.
     */
    public static final int TEXT_ANSWER_ID = 0;
    public static final int DATE_ANSWER_ID = 0;
    public static final int MOVED_ROWID = -1;
    public static final int NO_ROWID = 0;
    public static final int NO_ROW_ID = 0;
    /**
     * Assigned in the static block at the end of the class; the value 2 equals
     * AnswerState.UNBRANCH's code.
     */
    public static final int UNBRANCHED;

    /// Code fields
    private final int QuestionID;
    public final int FormID;
    public final int ParentFormID;
    public final int ParentQuestionID;
    public final int InstanceID;
    private final int Level;
    private final char QuestionFormType;

    
    private Integer SequenceNumber;

    /// The actual answers of this question: selected possible answers and/or
    /// a text or date answer.
    protected final List<ActualAnswer> _answerList = new ArrayList<ActualAnswer>(1);

    public char getQuestionFormType()
    {
        return QuestionFormType;
    }

    /**
     * States of the answer.
     * ACTIVE - this is an active answer, meaning we'll process it (first pass will see these).
     * DELETE - this answer was deleted during a branch, some normal deletion or moved in a wound
     * UNBRANCH - the answer was tagged as unbranched (second pass will see these)
     * MEMORYONLYDELETE - deleted in memory only; shares the code of ACTIVE
     */
    public enum AnswerState
    {
        ACTIVE(0),
        DELETE(1),
        UNBRANCH(2),
        /**
         * MEMORYONLYDELETE reuses code 0, so getState(0) always returns ACTIVE. Once a state is
         * reduced to its code, this state cannot be told apart from ACTIVE.
         */
        MEMORYONLYDELETE(ACTIVE.code);

        private final int code;

        AnswerState(int tmpcode){
            this.code = tmpcode;
        }

        public int getCode(){
            return code;
        }
        
        /**
         * Unknown codes are logged and treated as ACTIVE rather than raising an error.
         */
        public static AnswerState getState(final int code)
        {
	        switch (code) 
	        {
	            case 0: return AnswerState.ACTIVE;
	            case 1: return AnswerState.DELETE;
	            case 2: return AnswerState.UNBRANCH;
	            default:
	                Logger.error("AnswerState", "Code not found: " + code);
	                return AnswerState.ACTIVE;
	        }   
        }
    }

    /**
     * @see AnswerState
     */
    private AnswerState _answerState = AnswerState.ACTIVE;

    /**
     * If this answer has been touched. This is also used for verifying dependent questions
     */
    private boolean _visited = false;

    /**
     * Used to keep track of if we've been modified only from a certain presenter.
     */
    private int _presenterModifiedFrom = -1;
    
    /** 
     * If this answer is dirty (waiting to be saved) 
     */
    boolean _isDirty = false;
    
    /**
     The data store ROWID from the uploadassessment or upload equivalent
     */
    private int _rowid = 0;

    private boolean _isInUploadTable = false;

    ///////////////////////////////////////////////////////////////////////
    // Construction
    //This is where the core identity of the answer is stored
    public AnsweredQuestion(final int questionID, 
    		                final int formID, 
    		                final int parentFormID, 
    		                final int parentQuestionID,
    		                final int level,
                            final int instanceID,
                            final char formType)
    {
        QuestionID = questionID;
        FormID = formID;
        ParentFormID = parentFormID;
        ParentQuestionID = parentQuestionID;
        InstanceID = instanceID;
        Level = level;
        QuestionFormType = formType;
    }
    
    //This is where the core identity of the answer is stored
    public AnsweredQuestion(final int questionID, 
                            final int formID, 
                            final int parentFormID, 
                            final int parentQuestionID,
                            final int level,
                            final int instanceID,
                            final Integer seq,
                            final Integer rowid,
                            final boolean isUploadTable,
                            final AnswerState deletedOrUnbranched)
    {
        QuestionID = questionID;
        FormID = formID;
        ParentFormID = parentFormID;
        ParentQuestionID = parentQuestionID;
        InstanceID = instanceID;
        Level = level;
        SequenceNumber = seq;
        setDeletedOrUnbranchedState(deletedOrUnbranched);
        // A null rowid is stored as NO_ROWID.
        setRowID((rowid == null ? NO_ROWID : rowid), isUploadTable);
        // Questions built here have form type '\0', so equalsFormType matches them only for '\0'.
        QuestionFormType = '\0'; // 0 means there is no matching value
    }

    //This is where the core identity of the answer is stored
    public AnsweredQuestion(final IFormAnswers formAnswers, final boolean isUploadTable)
    {
        this.QuestionID = formAnswers.getQuestionID();
        this.FormID = formAnswers.getFormID();
        this.ParentFormID = formAnswers.getParentFormID();
        this.Level = formAnswers.getLevel();
        // Nullable instance and parent question IDs pass through Utilities.isNullReturnZero before
        // being stored in int fields.
        this.InstanceID = Utilities.isNullReturnZero(formAnswers.getInstanceID());
        this.SequenceNumber = formAnswers.getSeqNo();
        this.ParentQuestionID = Utilities.isNullReturnZero(formAnswers.getParentQuestionID());
        this.QuestionFormType = formAnswers.getFType();
        this.setDeletedOrUnbranchedState(AnswerState.getState(formAnswers.getDeleted()));
        // A null ROWID is stored as NO_ROWID.
        setRowID((formAnswers.getROWID() != null ? formAnswers.getROWID().intValue() : NO_ROWID), isUploadTable);
    }

    
    /**
     * @return if the question has an answer or not.
     */
    public boolean isAnswered()
    {
    	if(this._answerList != null)
    	{
            for(final ActualAnswer answer : _answerList)
            {
                if(answer.isAnswered())
                    return true;
            }
    	}
        return false;
    }
    
    /**
     * @return if the question is answered with a certain answerID or not.
     */
    public boolean isAnswered(int answerID)
    {
    	if(this._answerList != null)
    	{
            for(final ActualAnswer answer : _answerList)
            {
                if(answer.isAnswered() && answerID == answer.getAnswerID())
                    return true;
            }
    	}
        return false;
    }    
    
    
    
    /**
     * @return List of all answers returned in ActualAnswer objects that are answered
     * 
     * @see ActualAnswer#isAnswered()
     * 
     */
    public List<ActualAnswer> getAnswered()
    {
        final List<ActualAnswer> answered = new ArrayList<ActualAnswer>(0);
        if(this._answerList != null)
        {
            for(final ActualAnswer answer : _answerList)
            {
               if(answer.isAnswered())
                   answered.add(answer);
            }
        }
        return answered;
    }

    /**
     * Clears the entire answer list, including text answers.
     */
    public void clearAnswers()
    {
        _answerList.clear();
    }

    
    /**
     * @return if the question has been visited during this run through.
     * 
     * This flag is initialized to false at the time an AnsweredQuestion is created.
     * 
     * @see _visited
     *
     */
    public boolean hasBeenVisited()
    {
        return _visited;
    }

    
    public void setVisited(final boolean visited)
    {
        _visited = visited;
    }

    
    /**
     * 
     * @return if the question is in any state other than ACTIVE
     *
     */
    public boolean isDeleted()
    {
        // This includes MEMORYONLYDELETE, which counts as deleted here even though its code equals
        // ACTIVE's.
        return _answerState != AnswerState.ACTIVE;
    }

    /**
     * A state may only move to a higher code: ACTIVE(0), then DELETE(1), then UNBRANCH(2). For
     * example, from DELETE, UNBRANCH returns true and ACTIVE returns false. MEMORYONLYDELETE is
     * accepted only from ACTIVE, because its code 0 would never pass the comparison.
     */
    public boolean shouldUpdateDeletionState(final AnswerState newState)
    {
        
        if(newState == AnswerState.MEMORYONLYDELETE && _answerState == AnswerState.ACTIVE)
            return true;    
        else if(newState.getCode() > _answerState.getCode())
            return true;
        else
            return false;
    }
    
    /**
     * 
     * @return if the question should NOT be considered in future dependency evaluation
     *
     */
    public boolean isUnbranched()
    {
        return _answerState == AnswerState.UNBRANCH;
    }
    

    /**
     * @return the current answer state
     *
     */
    public AnswerState getAnswerState()
    {
        return _answerState; 
    }

    /**
     * Sets the answer state; null resets it to ACTIVE.
     * @param state
     */
    public void setDeletedOrUnbranchedState(final AnswerState state)
    {
        _answerState = (state == null ?
                          AnswerState.ACTIVE :
                          state);
    }
    

    
    
    ///<summary>
    /// The data store ROWID from the uploadassessment or upload equivalent
    ///</summary>
    public int getRowID()
    {
        return _rowid;
    }
    ///<summary>
    /// The data store ROWID from the uploadassessment or upload equivalent
    ///</summary>
    public void setRowID(final int rowid, final boolean isMovedAnswerTo)
    {
        _rowid = rowid;
        _isInUploadTable = isMovedAnswerTo;
    }
    
    
    public boolean isInUploadTable()
    {
        return _isInUploadTable;
    }
    
    /**
     * Find an ActualAnswer matching the AnswerID passed in.
     * 
     * @param answerID- answerID (int) -- the memberfield of ActualAnswer objects in the answer list in this AnsweredQuestion
     * 
     * @return - this answer list element with the given answerID.
     * 
     * @see ActualAnswer.AnswerID
     */
    public ActualAnswer findAnswer(final int answerID)
    {
        // Returns the first entry with this ID. For -1 with no match, it returns a new
        // ActualAnswer that is not added to the list, so findOrCreateAnswer(-1) never adds
        // anything.
        for(ActualAnswer answer : _answerList)
            if(answer.AnswerID == answerID) return answer;

        if(answerID == -1)
            return new ActualAnswer(-1);
        else
            return null;
    }
    
    
    public ActualAnswer findOrCreateAnswer(final int answerID)
    {
        ActualAnswer answer = findAnswer(answerID);
        if(answer == null)
        {
            answer = new ActualAnswer(answerID);
            _answerList.add(answer);
        }
        return answer;
    }
    
    
    /**
     * A true flag never adds a duplicate. A false flag removes only the first entry with that ID.
     */
    public void setAnswer(final int answerID, final boolean isAnswer)
    {
        if(isAnswer)
            findOrCreateAnswer(answerID);
        else
        {
            ActualAnswer answer = findAnswer(answerID);
            if(answer != null)
                _answerList.remove(answer);
        }
    }
    
    
    
    ///<summary>
    /// Sets the single text value of the answer
    ///</summary>
    public void setAnswer(final String text)
    {
        final ActualAnswer answer = findOrCreateAnswer(TEXT_ANSWER_ID);
        answer.setAnswer(text);
    }

    ///<summary>
    /// Sets the date value of the text answer
    ///</summary>
    public void setAnswer(final HDateTime dt)
    {
        ActualAnswer answer = findOrCreateAnswer(TEXT_ANSWER_ID);
        answer.setAnswer(dt);
    }
    
    ///<summary>
    /// Stores the diagnosis IDs joined as the single text value of the answer
    ///</summary>
    public void setDiagIDs(final List<String> diagIDs)
    {
        setAnswer(Utilities.join(diagIDs));
    }
    
    ///<summary>
    /// Appends a diagnosis ID and returns its index
    ///</summary>
    public int addDiagID(final String diagID)
    {
        // Diagnosis IDs are stored as one joined string in the ID-0 text answer, and the list is
        // rebuilt on every call. Example: with "a" and "b" stored, adding "c" returns index 2.
        final List<String> newList = getDiagIDs();
        newList.add(diagID);
        setDiagIDs(newList);
        return newList.size() - 1;
    }

    public List<String> getDiagIDs()
    {
        // Creates an empty ID-0 entry if none exists yet, so reading the IDs can add to the answer
        // list.
        return Utilities.splitToStrings(findOrCreateAnswer(TEXT_ANSWER_ID).getText());
    }
    
    /**
     * Replaces the contents in place. The list object stays the same, so references obtained from
     * getAnswerList see the new answers.
     */
    public void setAnswerList(final List<ActualAnswer> frahList) 
    {
    	_answerList.clear();
        _answerList.addAll(frahList);
    }
    



    /**
     * This list is used as the master list for this answer
     */
    public List<ActualAnswer> getAnswerList()
    {
        // Returns the live list, so a caller's changes alter this question directly.
        return _answerList;
    }

    /**
    * For double-buffer ability, we clone the list first, then do some work on it.
    */
    public List<ActualAnswer> getAnswerListCloned()
    {
    	List<ActualAnswer> newList = new ArrayList<ActualAnswer>();
    	newList.addAll(_answerList);
        return newList;
    }


    /**
    * This tells us if this is the correct AnsweredQuestion object for the given parameters.
    */
    public boolean equals(final int formID, final int parentFormID, 
        final int parentQuestionID, final int level, final int instanceID)
    {
        // Passes parentFormID in the rootFormID position.
        return equals(formID, parentFormID, parentFormID, parentQuestionID, level, instanceID);
    }

    /**
     * rootFormID is compared against ParentFormID, and the parentFormID argument is not compared
     * at all.
     */
    public boolean equals(final int formID, final int rootFormID, final int parentFormID,
                final int parentQuestionID, final int level, final int instanceID)
    {
        return (formID == this.FormID && 
                rootFormID == this.ParentFormID &&
                parentQuestionID == this.ParentQuestionID && 
                level == this.Level && 
                instanceID == this.InstanceID);
    }
    
    public boolean equalsFormType(final char formType)
    {
        return formType == this.QuestionFormType;
    }
    
    /**
     * @return returns the FormID that this AnsweredQuestion object represents
     */
    public int getFormID()
    {
        return FormID;
    }

    public int getQuestionID()
    {
        return QuestionID;
    }

    public int getParentFormID()
    {
        return ParentFormID;
    }

    public int getParentQuestionID()
    {
        return ParentQuestionID;
    }

    public int getLevel()
    {
        return Level;
    }

    public int getInstanceID()
    {
        return InstanceID;
    }
    
    @Override
    public String toString()
    {
        return "FID: " + getFormID() + ", QID: " + getQuestionID() + ", ParentFID: " + getParentFormID() + " ";
    }


    public void setTouchedBy(final Object presenter)
    {
        // Stores only the presenter's hash code, and null stores -1. wasTouchedBy compares hash
        // codes, so it throws NullPointerException for a null presenter.
        _presenterModifiedFrom = (presenter != null ? presenter.hashCode() : -1); 
    }
    
    public boolean wasTouchedBy(final Object presenter)
    {
        return _presenterModifiedFrom == presenter.hashCode();
    }
    
    public boolean isDirty()
    {
        return _isDirty;
    }
    
    public void setDirty(final boolean isDirty)
    {
        _isDirty = isDirty; 
    }
    
    public Integer getSequenceNumber()
    {
        return SequenceNumber; 
    }
    
    public void setSequenceNumber(final Integer seq)
    {
        SequenceNumber = seq; 
    }
    
    static
    {
        UNBRANCHED = 2;
    }
}
