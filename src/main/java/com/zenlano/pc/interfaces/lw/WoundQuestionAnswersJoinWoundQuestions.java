/*
 * Mutable row that joins an answer id to its question, with the question's type, texts, summary
 * flag and WAT flag. Unlike the other wound rows, each setter sets the state to LWStates.CHANGED
 * directly through setLWState instead of calling updateLWState. The two question text setters
 * check length before assigning. The constructors do neither.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;

public class WoundQuestionAnswersJoinWoundQuestions extends LWBase
{
    /**
     * Leaves every field null so that setters can fill them.
     */
    public WoundQuestionAnswersJoinWoundQuestions()
    {
        
    }
    
    /**
     * Assigns eight values by position. The Integer ids and Character flags sit next to each
     * other, so an order mistake compiles without error.
     */
    public WoundQuestionAnswersJoinWoundQuestions(Integer canswerid, Integer canswertype, Integer cWQ_questionid, String cquestionshorttext, String cquestiontext, String creferencetext, Character csummaryvisible, Character cWAT)
    {
        _answerid = canswerid;
        _answertype = canswertype;
        _WQ_questionid = cWQ_questionid;
        _questionshorttext = cquestionshorttext;
        _questiontext = cquestiontext;
        _referencetext = creferencetext;
        _summaryvisible = csummaryvisible;
        _WAT = cWAT;
    }


    public Integer getanswerid() { return _answerid; }
    public void setanswerid(Integer newvalue)
    {
        _answerid = newvalue;
        setLWState(LWStates.CHANGED);
    }
    public Integer getanswertype() { return _answertype; }
    public void setanswertype(Integer newvalue)
    {
        _answertype = newvalue;
        setLWState(LWStates.CHANGED);
    }
    public Integer getWQ_questionid() { return _WQ_questionid; }
    public void setWQ_questionid(Integer newvalue)
    {
        _WQ_questionid = newvalue;
        setLWState(LWStates.CHANGED);
    }
    public String getquestionshorttext() { return _questionshorttext; }
    public void setquestionshorttext(String newvalue)
    {
        // Only non-null text is checked against 25 characters, and the check runs before the field
        // changes, so a failing check leaves the old value.
        if (null != newvalue) checkLength("questionshorttext", 25, newvalue.length());
        _questionshorttext = newvalue;
        setLWState(LWStates.CHANGED);
    }
    public String getquestiontext() { return _questiontext; }
    public void setquestiontext(String newvalue)
    {
        // Same rule, with a 1600-character limit.
        if (null != newvalue) checkLength("questiontext", 1600, newvalue.length());
        _questiontext = newvalue;
        setLWState(LWStates.CHANGED);
    }
    public String getreferencetext() { return _referencetext; }
    public void setreferencetext(String newvalue)
    {
        _referencetext = newvalue;
        setLWState(LWStates.CHANGED);
    }
    public Character getsummaryvisible() { return _summaryvisible; }
    public void setsummaryvisible(Character newvalue)
    {
        _summaryvisible = newvalue;
        setLWState(LWStates.CHANGED);
    }
    public Character getWAT() { return _WAT; }
    public void setWAT(Character newvalue)
    {
        _WAT = newvalue;
        setLWState(LWStates.CHANGED);
    }

    private Integer _answerid;
    private Integer _answertype;
    private Integer _WQ_questionid;
    private String _questionshorttext;
    private String _questiontext;
    private String _referencetext;
    private Character _summaryvisible;
    private Character _WAT;
}
