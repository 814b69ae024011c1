/*
 * Holds one possible answer to a wound question and exposes it through IPossibleAnswer.
 * getDescription and getScore return the displayed answer and the watvalue, so changing those
 * fields changes what the interface reports. Field setters set LWStates.CHANGED, but the next-form
 * list is kept outside that state tracking.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;
import com.zenlano.pc.interfaces.formrunner.IPossibleAnswer;

import java.util.List;

public class WoundAnswers extends LWBase implements IPossibleAnswer { 

  /**
   * Starts null and is not set by either constructor, so getNextFormIDs returns null until
   * setNextFormIDs is called. The list passed in is stored as that same reference.
   */
  private List<Integer> _nextFormIDList = null;
  
	private Integer _questionid; 
	private Integer _WA_answerid;
	private Character _ascending;
	private String _displayedanswer;
	private String _shortanswer;
	private Integer _watvalue;
	private Double _weight;
	private Character _AllowFreeText;

    public WoundAnswers() { }
    public WoundAnswers(Integer cquestionid, Integer cWA_answerid, 
    	Character cascending, String cdisplayedanswer, String cshortanswer, 
    	Integer cwatvalue, Double cweight, Character cAllowFreeText) {
	
    	this._questionid = cquestionid;
    	this._WA_answerid = cWA_answerid;
    	this._ascending = cascending;
    	this._displayedanswer = cdisplayedanswer;
    	this._shortanswer = cshortanswer;
    	this._watvalue = cwatvalue;
    	this._weight = cweight;
    	this._AllowFreeText = cAllowFreeText;
    }
    
    public Integer getquestionid() {
    	return _questionid;
    }
    public void setquestionid(Integer newvalue) {
    	this._questionid = newvalue;
	    setLWState(LWStates.CHANGED);
    }
    
    @Override
    public Integer getAnswerID() {
    	return _WA_answerid;
    }
    /**
     * This setter pairs with the interface getter getAnswerID, and both use _WA_answerid.
     */
    public void setAnswerID(Integer newvalue) {
    	this._WA_answerid = newvalue;
	    setLWState(LWStates.CHANGED);
    }
    
    public Character getascending() {
    	return _ascending;
    }
    public void setascending(Character newvalue) {
    	this._ascending = newvalue;
	    setLWState(LWStates.CHANGED);
    }
    
    public String getdisplayedanswer() {
    	return _displayedanswer;
    }
    public void setdisplayedanswer(String newvalue) {
    	// Null skips the check; otherwise the length must fit within 250, and within 25 for
    	// shortanswer below.
    	if (newvalue != null)
		 checkLength("displayedanswer", 250, newvalue.length());
    	this._displayedanswer = newvalue;
	    setLWState(LWStates.CHANGED);
    }
    
    public String getshortanswer() {
    	return _shortanswer;
    }
    public void setshortanswer(String newvalue) {
    	if (newvalue != null)
		 checkLength("shortanswer", 25, newvalue.length());
    	this._shortanswer = newvalue;
	    setLWState(LWStates.CHANGED);
    }
    
    public Integer getwatvalue() {
    	return _watvalue;
    }
    public void setwatvalue(Integer newvalue) {
    	this._watvalue = newvalue;
	    setLWState(LWStates.CHANGED);
    }
    
    public Double getweight() {
    	return _weight;
    }
    public void setweight(Double newvalue) {
    	this._weight = newvalue;
	    setLWState(LWStates.CHANGED);
    }
    
    /**
     * Returns the Character code itself, possibly null, rather than a boolean.
     */
    public Character isAllowFreeText() {
    	return _AllowFreeText;
    }
    public void setAllowFreeText(Character newvalue) {
    	this._AllowFreeText = newvalue;
	    setLWState(LWStates.CHANGED);
    }

	@Override
	public List<Integer> getNextFormIDs() {
		return _nextFormIDList;
	}
	/**
	 * Does not change the LW state, so replacing only the list is not recorded as a change.
	 */
	public void setNextFormIDs(List<Integer> list) {
		_nextFormIDList = list;
    }
	
	@Override
	public String getDescription() {
		return getdisplayedanswer();
	}
	@Override
	public Integer getScore() {
		// May return null when watvalue was never set, so callers that unbox the score must check
		// first.
		return getwatvalue();
	}

}
