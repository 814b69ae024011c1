package com.zenlano.pc.business.formrunner;

/**
 * PossibleConflict represents a pair of question/answer combinations
 * that may conflict with each other.
 */

public final class PossibleConflict
{
    /**
     * The database unique identifier of this conflict
     */
    public final int ID;
    /**
     * The unique id of question 1
     */
    public final int Question1ID;
    /**
     * The unique id of question 1's answer
     */
    public final int Answer1ID;
    /**
     * The unique id of question 2
     */
    public final int Question2ID;
    /**
     * The unique id of question 2's answer
     */
    public final int Answer2ID;
    
    /**
     * A conflict links two question/answer pairs. The order of the pairs does not matter for
     * equals or hashCode.
     */
    private final boolean _critical;
    private final boolean _noteRequired;

    protected String _otherAnswerThatRetrieved;
    protected String _otherQuestionThatRetrieved;
    protected DisplayedQuestion _questionThatRetrieved;
    
    /** Constructs a PossibleConflict object
     * @param iD
	 * @param question1ID
	 * @param answer1ID
	 * @param question2ID
	 * @param answer2ID
	 * @param critical
	 * @param noteRequired
	 */
	public PossibleConflict(int iD, int question1ID, int answer1ID,
			int question2ID, int answer2ID, boolean critical, boolean noteRequired)
	{
		super();
		ID = iD;
		Question1ID = question1ID;
		Answer1ID = answer1ID;
		Question2ID = question2ID;
		Answer2ID = answer2ID;
		this._critical = critical;
		this._noteRequired = noteRequired;
	}
    
    /**
     * True when both sides refer to the same question with two of its answers.
     */
    public boolean isSameQuestionConflict()
    {
        return Question1ID == Question2ID;
    }

    public boolean isCritical()
    {
        return _critical;
    }
    
    public boolean isNoteRequired() {
        return _noteRequired;
    }
    
    /** Gets the answer id associated with the provided question.
     * Always returns either Answer1ID or Answer2ID
     */
    public int getAnswerID(int questionID)
    {
        // Any question id other than Question1ID, including one not in this conflict, yields
        // Answer2ID.
        return Question1ID == questionID ? Answer1ID : Answer2ID;
    }
    
    /**
     * Gets the opposite answer id as the answer id provided.
     *
     */
    public int getOtherAnswerID(int answerID)
    {
    	// If the answer id does not match the first
    	if (Answer1ID != answerID)
    		return Answer1ID;
    	return Answer2ID;
    }

    /**
     * Gets the opposite question id as the question id provided.
     *
     */
    public int getOtherQuestionID(int questionID)
    {
    	// If the question id does not match the first
    	if (Question1ID != questionID)
    		return Question1ID;
    	return Question2ID;
    }

    public boolean hasQuestionID(int questionID)
    {
        return Question1ID == questionID || Question2ID == questionID;
    }
    
    @Override
	public boolean equals(Object o)
	{
		// If the object is a possible conflict, test for equality
    	if (o instanceof PossibleConflict)
    	{		
    		PossibleConflict pr = (PossibleConflict) o;

    		if (this.Question1ID == pr.Question1ID && 
    				this.Answer1ID == pr.Answer1ID && 
    				this.Question2ID == pr.Question2ID && 
    				this.Answer2ID == pr.Answer2ID)
    			return true;
    		else if (this.Question1ID == pr.Question2ID && 
    				this.Answer1ID == pr.Answer2ID && 
    				this.Question2ID == pr.Question1ID && 
    				this.Answer2ID == pr.Answer1ID)
    			return true;
    	}

    	return super.equals(o);
	}

    @Override
    public int hashCode()
    {
        // XOR does not depend on the order of the operands, so swapped conflicts hash the same, as
        // equals requires. Example: Q1=3, A1=5, Q2=7, A2=9 gives 3^5^7^9 = 8 in either order.
        return Question1ID ^ Answer1ID ^ Question2ID ^ Answer2ID;
    }
    
    /**
     * Determines if the provided questionID and answerID combination exists in the
     * underlying PossibleConflict.
     * 
     * @param questionID - the question id of the provided answers parent
     * @param answerID - the answer id that was just selected 
     * @return true if the provided answer could conflict the first part or second part of the conflict.
     */
    public boolean couldConflictWith(int questionID, int answerID)
    {
        // The question and the answer must match on the same side. Question1ID combined with
        // Answer2ID does not count.
        if ((questionID == Question1ID && answerID == Answer1ID)
                || (questionID == Question2ID && answerID == Answer2ID)) {
            return true;
        }
        else {
            return false;
        }        
    }

    @Override
    public String toString()
    {
        return "Q1 - " + Question1ID + ", A1 - " + Answer1ID + "; Q2 - " + Question2ID + ", A2 - " + Answer2ID;
    }

    /**
     * Used to set the question that retrieved this possible conflict
     * @param questionThatRetrieved the DisplayedQuestion that retrieved the conflict
     */
    public void setAssociatedDisplayedQuestion(DisplayedQuestion questionThatRetrieved )
    {
        this._questionThatRetrieved = questionThatRetrieved;
    }

    /**
     * Gets the currently set DisplayedQuestion that retrieved
     * this conflict object
     * @return DisplayedQuestion null if not already set
     */
    public DisplayedQuestion getAssociatedDisplayedQuestion()
    {
        return this._questionThatRetrieved;
    }

    /**
     * Gets the text string associated with the other question that caused the conflict
     * Note - method does not check the conflictQuestionID
     * @param conflictQuestionID
     */
    public String getOtherAssociatedDisplayedQuestion(int conflictQuestionID )
    {
        // Returns whatever was stored in _otherQuestionThatRetrieved, or null if nothing was
        // stored.
        return this._otherQuestionThatRetrieved;
    }

    /**
     * Gets the text string associated with the other answer that caused the conflict
     * Note - method does not check to make sure that the conflictAnswerID matches one of it's 
     *  conflictAnswerIDs
     * @param conflictAnswerID
     */
    public String getOtherAssociatedAnswer(int conflictAnswerID)
    {
        return this._otherAnswerThatRetrieved;
    }
}
