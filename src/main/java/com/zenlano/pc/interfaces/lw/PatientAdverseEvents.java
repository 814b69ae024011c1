/*
 * Holds six nullable values for one adverse-event record. The all-field constructor assigns them
 * directly without calling updateLWState. Each setter stores its value and then calls
 * updateLWState from LWBase.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;

public class PatientAdverseEvents extends LWBase {

	private Integer _ROWID;
	private String _comments;
	private Integer _csvid;
	private Integer _epiid;
	private Integer _typeid;
	private Character _VisitStatus;

	public PatientAdverseEvents() {}
	
	/**
	 * ccsvid, cepiid and ctypeid are three adjacent Integer parameters, so a call that passes them
	 * out of order still compiles and stores them in the wrong fields.
	 */
	public PatientAdverseEvents(
		  Integer cROWID
		, String ccomments
		, Integer ccsvid
		, Integer cepiid
		, Integer ctypeid
		, Character cVisitStatus){
		// Assigning fields directly here means construction makes no updateLWState call.
		_ROWID = cROWID;
		_comments = ccomments;
		_csvid = ccsvid;
		_epiid = cepiid;
		_typeid = ctypeid;
		_VisitStatus = cVisitStatus;
	};

	public Integer getROWID() {
		return _ROWID;
	}

	public void setROWID(Integer newvalue) {
		_ROWID = newvalue;
		// updateLWState runs on every setter call, even for null or an unchanged value.
		updateLWState();
	}

	public String getcomments() {
		return _comments;
	}

	public void setcomments(String newvalue) {
		_comments = newvalue;
		updateLWState();
	}

	public Integer getcsvid() {
		return _csvid;
	}

	public void setcsvid(Integer newvalue) {
		_csvid = newvalue;
		updateLWState();
	}

	public Integer getepiid() {
		return _epiid;
	}

	public void setepiid(Integer newvalue) {
		_epiid = newvalue;
		updateLWState();
	}

	public Integer gettypeid() {
		return _typeid;
	}

	public void settypeid(Integer newvalue) {
		_typeid = newvalue;
		updateLWState();
	}

	public Character getVisitStatus() {
		return _VisitStatus;
	}

	public void setVisitStatus(Character newvalue) {
		_VisitStatus = newvalue;
		updateLWState();
	}
}
