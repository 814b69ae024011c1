/*
 * Holds one answered wound question with its question texts and exposes it through
 * IWoundQuestionAndAnswer. Each setter assigns its field and then sets the base state to
 * LWStates.CHANGED directly. The two question-text setters first pass the new length to
 * checkLength and skip that check for null. getQuestionID and getQuestionType derive the interface
 * values from _PWAD_questionid and _PWAD_answertype.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;
import com.zenlano.pc.interfaces.formrunner.FormRunnerQuestionType;
import com.zenlano.pc.interfaces.lw.wounds.IWoundQuestionAndAnswer;

public class WoundAnswerSummary extends LWBase implements IWoundQuestionAndAnswer { 
	private Integer _PWAD_ROWID;
	private String _answer;
	private Integer _PWAD_answertype;
	private Integer _csvid;
	private Integer _epiid;
	private Integer _PWAD_questionid;
	/**
	 * _seq is stored and returned as given; nothing here sorts or renumbers by it.
	 */
	private Integer _seq;
	private Character _VisitStatus;
	private Integer _woundid;
	private String _questionshorttext;
	private String _questiontext;
	/**
	 * The setter for _referencetext has no length check, unlike the two question-text setters.
	 */
	private String _referencetext;
	/**
	 * _summaryvisible and _WAT are single-character flags that this class stores without
	 * interpreting.
	 */
	private Character _summaryvisible;
	private Character _WAT;

    public WoundAnswerSummary() { }
    /**
     * Constructor values bypass the setters, so neither the length checks nor the CHANGED state
     * apply to them.
     */
    public WoundAnswerSummary(Integer cPWAD_ROWID, String canswer, 
    	Integer cPWAD_answertype, Integer ccsvid, Integer cepiid, 
    	Integer cPWAD_questionid, Integer cseq, Character cVisitStatus, 
    	Integer cwoundid, String cquestionshorttext, String cquestiontext, 
    	String creferencetext, Character csummaryvisible, Character cWAT) {
	
    	this._PWAD_ROWID = cPWAD_ROWID;
    	this._answer = canswer;
    	this._PWAD_answertype = cPWAD_answertype;
    	this._csvid = ccsvid;
    	this._epiid = cepiid;
    	this._PWAD_questionid = cPWAD_questionid;
    	this._seq = cseq;
    	this._VisitStatus = cVisitStatus;
    	this._woundid = cwoundid;
    	this._questionshorttext = cquestionshorttext;
    	this._questiontext = cquestiontext;
    	this._referencetext = creferencetext;
    	this._summaryvisible = csummaryvisible;
    	this._WAT = cWAT;
    }
    
    public Integer getPWAD_ROWID() {
    	return _PWAD_ROWID;
    }
    /**
     * Every setter in this class sets LWStates.CHANGED itself rather than calling updateLWState.
     * It does so even when the new value equals the old one.
     */
    public void setPWAD_ROWID(Integer newvalue) {
    	this._PWAD_ROWID = newvalue;
	    setLWState(LWStates.CHANGED);
    }
    
    @Override
    public String getanswer() {
    	return _answer;
    }
    @Override
    public void setanswer(String newvalue) {
    	this._answer = newvalue;
	    setLWState(LWStates.CHANGED);
    }
    
    public Integer getPWAD_answertype() {
    	return _PWAD_answertype;
    }
    public void setPWAD_answertype(Integer newvalue) {
    	this._PWAD_answertype = newvalue;
	    setLWState(LWStates.CHANGED);
    }
    
    public Integer getcsvid() {
    	return _csvid;
    }
    public void setcsvid(Integer newvalue) {
    	this._csvid = newvalue;
	    setLWState(LWStates.CHANGED);
    }
    
    public Integer getepiid() {
    	return _epiid;
    }
    public void setepiid(Integer newvalue) {
    	this._epiid = newvalue;
	    setLWState(LWStates.CHANGED);
    }
    
    public Integer getPWAD_questionid() {
    	return _PWAD_questionid;
    }
    public void setPWAD_questionid(Integer newvalue) {
    	this._PWAD_questionid = newvalue;
	    setLWState(LWStates.CHANGED);
    }
    
    public Integer getseq() {
    	return _seq;
    }
    public void setseq(Integer newvalue) {
    	this._seq = newvalue;
	    setLWState(LWStates.CHANGED);
    }
    
    public Character getVisitStatus() {
    	return _VisitStatus;
    }
    public void setVisitStatus(Character newvalue) {
    	this._VisitStatus = newvalue;
	    setLWState(LWStates.CHANGED);
    }
    
    public Integer getwoundid() {
    	return _woundid;
    }
    public void setwoundid(Integer newvalue) {
    	this._woundid = newvalue;
	    setLWState(LWStates.CHANGED);
    }
    
    @Override
    public String getquestionshorttext() {
    	return _questionshorttext;
    }
    public void setquestionshorttext(String newvalue) {
    	// Null is stored without a length check. A non-null value has its length checked against
    	// 25 before it is stored; a 30-character text, for example, passes 30 to checkLength.
    	if (newvalue != null)
		 checkLength("questionshorttext", 25, newvalue.length());
    	this._questionshorttext = newvalue;
	    setLWState(LWStates.CHANGED);
    }
    
    @Override
    public String getquestiontext() {
    	return _questiontext;
    }
    public void setquestiontext(String newvalue) {
    	// Follows the same pattern with a limit of 1600 characters.
    	if (newvalue != null)
		 checkLength("questiontext", 1600, newvalue.length());
    	this._questiontext = newvalue;
	    setLWState(LWStates.CHANGED);
    }
    
    public String getreferencetext() {
    	return _referencetext;
    }
    public void setreferencetext(String newvalue) {
    	this._referencetext = newvalue;
	    setLWState(LWStates.CHANGED);
    }
    
    public Character getsummaryvisible() {
    	return _summaryvisible;
    }
    public void setsummaryvisible(Character newvalue) {
    	this._summaryvisible = newvalue;
	    setLWState(LWStates.CHANGED);
    }
    
    public Character getWAT() {
    	return _WAT;
    }
    public void setWAT(Character newvalue) {
    	this._WAT = newvalue;
	    setLWState(LWStates.CHANGED);
    }
    
	@Override
	public int getQuestionID()
	{
		// Null is mapped to 0 because the return type is int. A stored 17 returns 17, while an
		// unset id returns 0 instead of throwing on unboxing.
		if(getPWAD_questionid() != null)
			return getPWAD_questionid();
		else
			return 0;
	}

	@Override
	public FormRunnerQuestionType getQuestionType()
	{
		// The answer type is passed on as stored, possibly null, and getWoundType alone decides
		// the resulting question type.
		return FormRunnerQuestionType.getWoundType(_PWAD_answertype);
	}
}
