package com.zenlano.pc.interfaces.formrunner;

import com.zenlano.interfaces.HDateTime;

/**
 *          Text answers (IFT is a type of text answer) are held here in this
 *          class.  Any answer that is a free text answer, or a code that must be
 *          written as text. 
 *          
 *          If the text answer is a date, then the _date will be set.
 */
public class ActualAnswer
{
    private int _searchID;

    private String mAuxiliaryID;

    /**
     * The AnswerID will typically be the IPossibleAnswer.Answer_ID, occurence-relative, 
     * or scale value (for multi-value questions) or 0 for free text (single answered) questions
     */
    public final int AnswerID;
    private final FormRunnerQuestionType mAnswerType;

    /**
     * Optional date for this answer holds the valid date for text answers that represent dates
     */
    private HDateTime _date = null;

    /**
     * If Answer_ID = 0 (TEXT_ANSWER_ID / DATE_ANSWER_ID) then the _text field contains the text answer.
     * Non-zero Answer_IDs can also hold a value here.
     */
    private String _text = null;

    ///////////////////////////////////////////////////////////////////////
    // Construction
    // This is where the core identity of the answer is stored
    public ActualAnswer(final int answerID)
    {
        // This constructor leaves the answer type null, so getAnswerType returns null for answers
        // built this way.
        AnswerID = answerID;
        mAnswerType = null;
    }
    
    // This is where the core identity of the answer is stored
    public ActualAnswer(final int answerID, final FormRunnerQuestionType answerType)
    {
        AnswerID = answerID;
        mAnswerType = answerType;
    }
    


    /**
     * The search ID is 0 until it is set.
     */
    public void setSearchID(final int searchID)
    {
        _searchID = searchID;
    }

    public int getSearchID()
    {
        return _searchID;
    }



    /**
     * @return the mAuxiliaryID
     */
    public String getAuxiliaryID() {
        return mAuxiliaryID;
    }
    /**
     * @param auxiliaryID the mAuxiliaryID to set
     */
    public void setAuxiliaryID(final String auxiliaryID) {
        this.mAuxiliaryID = auxiliaryID;
    }
    
    
    /**
     * 
     * @return the text answer
     * 
     * @see _text
     * 
     */
    public String getText()
    {
        return _text;
    }


    public HDateTime getDate()
    {
        return _date;
    }

 
    
    /**
     * Only a positive AnswerID counts as checked. A text or date answer uses ID 0, so it is never
     * checked even when it holds a value.
     */
    public boolean isChecked()
    {
        return AnswerID > 0;
    }
    
    
    public FormRunnerQuestionType getAnswerType()
    {
        return mAnswerType;
    }
    /**
    * Blank or whitespace-only text clears the text answer.
    */
    public void setAnswer(final String text)
    {
        // null, "" and "   " all store null, so blank text is never counted by isAnswered.
        if (text == null || text.trim().length() == 0)
            _text = null;
        else
            _text = text;
    }

    public void setAnswer(final HDateTime date)
    {
        _date = date;
    }
    
    /**
     * An answer counts if it is a selected possible answer (ID above 0) or holds text or a date.
     * An ID-0 entry with neither counts as unanswered.
     */
    public boolean isAnswered()
    {
		return (this.AnswerID > 0 || this._text != null || this._date != null);
    }
    

    /**
     * @return the answerID
     */
    public int getAnswerID()
    {
        return AnswerID;
    }
    
}
