/*
 * Holds one wound history row with assessment date, episode, reasons for care not provided or not
 * assessed, care text, score, group and wound type, keyed by a row ID and a wound history ID and
 * linked to a wound ID. Each setter stores its value and calls updateLWState from LWBase, with no
 * length checks. The full constructor assigns the fields directly and makes no such call. The
 * class is final, so it cannot be subclassed.
 */
package com.zenlano.pc.interfaces.lw.wounds;

import com.zenlano.core.LWBase;
import com.zenlano.interfaces.HDateTime;

public final class WoundHistories extends LWBase {

    private  Integer _ROWID;

    private  Integer _CareNotProvidedReasonID;

    private   String _CareProvidedText;

    private  Integer _cevid;

    private  HDateTime _DateAssessed;

    private  Integer _epiid;

    private  Integer _paid;

    private  Integer _NotAssessedReasonID;

    private  Integer _watscore;

    /**
     * _WoundHistoryID is stored apart from _ROWID and _WoundID, and each of the three has its own
     * getter and setter.
     */
    private  Integer _WoundHistoryID;

    private  Integer _WoundID;

    private  Integer _WoundReasonID;

    private  Integer _GroupID;

    private  Integer _WoundTypeID;
    private   String _WoundTypeOther;

    public WoundHistories()
    {
    }

    /**
     * Arguments are positional: GroupID sits between WoundReasonID and WoundTypeID, and twelve of
     * the fifteen are Integer, so a misplaced argument still compiles.
     */
    public WoundHistories(
         Integer cROWID,
         Integer cCareNotProvidedReasonID,
         String cCareProvidedText,
         Integer ccevid,
         HDateTime cDateAssessed,
         Integer cepiid,
         Integer cpaid,
         Integer cNotAssessedReasonID,
         Integer cwatscore,

         Integer cWoundHistoryID,
         Integer cWoundID,
         Integer cWoundReasonID,
        	 Integer cGroupID,

         Integer cWoundTypeID,
         String cWoundTypeOther

    ){
         _ROWID = cROWID;
         _CareNotProvidedReasonID = cCareNotProvidedReasonID;
         _CareProvidedText = cCareProvidedText;
         _cevid = ccevid;
         _DateAssessed = cDateAssessed;
         _epiid = cepiid;
         _paid = cpaid;
         _NotAssessedReasonID = cNotAssessedReasonID;
         _watscore = cwatscore;

         _WoundHistoryID = cWoundHistoryID;
         _WoundID = cWoundID;
         _WoundReasonID = cWoundReasonID;
         _GroupID = cGroupID;
         _WoundTypeID = cWoundTypeID;
         _WoundTypeOther = cWoundTypeOther;

    }

    public Integer getROWID() {
		return _ROWID;
	}
	
	public void setROWID(Integer newvalue) {
		_ROWID = newvalue;
		updateLWState();
	}
	
    public Integer getCareNotProvidedReasonID() {
		return _CareNotProvidedReasonID;
	}
	
	public void setCareNotProvidedReasonID(Integer newvalue) {
		_CareNotProvidedReasonID = newvalue;
		updateLWState();
	}
	
    public String getCareProvidedText() {
		return _CareProvidedText;
	}
	
	/**
	 * Care text is stored with no length limit.
	 */
	public void setCareProvidedText(String newvalue) {
		_CareProvidedText = newvalue;
		updateLWState();
	}
	

    public Integer getcevid() {
		return _cevid;
	}
	
	public void setcevid(Integer newvalue) {
		_cevid = newvalue;
		updateLWState();
	}
	
    public HDateTime getDateAssessed() {
		return _DateAssessed;
	}
	
	public void setDateAssessed(HDateTime newvalue) {
		_DateAssessed = newvalue;
		updateLWState();
	}
	
    public Integer getepiid() {
		return _epiid;
	}
	
	public void setepiid(Integer newvalue) {
		_epiid = newvalue;
		updateLWState();
	}
	
    public Integer getNotAssessedReasonID() {
		return _NotAssessedReasonID;
	}
	
	public void setNotAssessedReasonID(Integer newvalue) {
		_NotAssessedReasonID = newvalue;
		updateLWState();
	}
	
    public Integer getwatscore() {
		return _watscore;
	}
	
	public void setwatscore(Integer newvalue) {
		_watscore = newvalue;
		updateLWState();
	}
	
    public Integer getWoundHistoryID() {
		return _WoundHistoryID;
	}
	
	public void setWoundHistoryID(Integer newvalue) {
		_WoundHistoryID = newvalue;
		updateLWState();
	}
	
    /**
     * Returns the boxed ID, so a null passes through, whereas PatientICCWounds.getWoundID turns
     * null into 0.
     */
    public Integer getWoundID() {
		return _WoundID;
	}
	
	public void setWoundID(Integer newvalue) {
		_WoundID = newvalue;
		updateLWState();
	}
	
    public Integer getWoundReasonID() {
		return _WoundReasonID;
	}
	
	public void setWoundReasonID(Integer newvalue) {
		_WoundReasonID = newvalue;
		updateLWState();
	}
	
    public Integer getWoundTypeID() {
		return _WoundTypeID;
	}
	
	public void setWoundTypeID(Integer newvalue) {
		_WoundTypeID = newvalue;
		updateLWState();
	}
	
    public String getWoundTypeOther() {
		return _WoundTypeOther;
	}
	
	/**
	 * No length check is made here, unlike PatientICCWounds.setWoundTypeOther with its
	 * 50-character limit.
	 */
	public void setWoundTypeOther(String newvalue) {
		_WoundTypeOther = newvalue;
		updateLWState();
	}
	
    public Integer getGroupID() {
		return _GroupID;
	}
	
	public void setGroupID(Integer newvalue) {
		_GroupID = newvalue;
		updateLWState();
	}
	

    
}
