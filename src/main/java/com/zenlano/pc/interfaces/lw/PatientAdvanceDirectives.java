/*
 * Holds thirteen nullable values for one patient advance-directive record and exposes each through
 * a getter and a setter. Objects start either empty, from the no-arg constructor, or fully filled,
 * from the all-field constructor. Each setter stores its value and then calls updateLWState, which
 * is inherited from LWBase. The constructors never call it, so only changes made after
 * construction go through that call.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;

public class PatientAdvanceDirectives extends LWBase {

	private Integer _ROWID;
	private String _ADLocation;
	private Integer _ADType;
	private String _ADTypeDesc;
	private String _contactname;
	private String _contactphone;
	private Integer _contents;
	private Integer _csvid;
	private Integer _epiid;
	private String _leftwithcaregiver;
	private Integer _ProcessID;
	/**
	 * transtype and VisitStatus are boxed Character values, so they may hold null; unboxing a null
	 * one into a char throws NullPointerException.
	 */
	private Character _transtype;
	private Character _VisitStatus;

	/**
	 * Every field stays null until a setter fills it, and each setter call also triggers
	 * updateLWState.
	 */
	public PatientAdvanceDirectives() {}
	
	/**
	 * Arguments are matched by position only, and several neighbours share a type (the Integer run
	 * ccontents, ccsvid, cepiid and the Character pair ctranstype, cVisitStatus). Swapping two of
	 * them still compiles and silently stores values in the wrong fields.
	 */
	public PatientAdvanceDirectives(
		  Integer cROWID
		, String cADLocation
		, Integer cADType
		, String cADTypeDesc
		, String ccontactname
		, String ccontactphone
		, Integer ccontents
		, Integer ccsvid
		, Integer cepiid
		, String cleftwithcaregiver
		, Integer cProcessID
		, Character ctranstype
		, Character cVisitStatus){
		// Fields are assigned directly rather than through the setters, so building an object this
		// way makes no updateLWState call.
		_ROWID = cROWID;
		_ADLocation = cADLocation;
		_ADType = cADType;
		_ADTypeDesc = cADTypeDesc;
		_contactname = ccontactname;
		_contactphone = ccontactphone;
		_contents = ccontents;
		_csvid = ccsvid;
		_epiid = cepiid;
		_leftwithcaregiver = cleftwithcaregiver;
		_ProcessID = cProcessID;
		_transtype = ctranstype;
		_VisitStatus = cVisitStatus;
	};

	public Integer getROWID() {
		return _ROWID;
	}

	public void setROWID(Integer newvalue) {
		_ROWID = newvalue;
		// updateLWState runs after the new value is stored and on every call, even when the value
		// is null or equal to the old one; the other setters here follow the same order.
		updateLWState();
	}

	public String getADLocation() {
		return _ADLocation;
	}

	public void setADLocation(String newvalue) {
		_ADLocation = newvalue;
		updateLWState();
	}

	public Integer getADType() {
		return _ADType;
	}

	public void setADType(Integer newvalue) {
		_ADType = newvalue;
		updateLWState();
	}

	public String getADTypeDesc() {
		return _ADTypeDesc;
	}

	public void setADTypeDesc(String newvalue) {
		_ADTypeDesc = newvalue;
		updateLWState();
	}

	public String getcontactname() {
		return _contactname;
	}

	public void setcontactname(String newvalue) {
		_contactname = newvalue;
		updateLWState();
	}

	public String getcontactphone() {
		return _contactphone;
	}

	public void setcontactphone(String newvalue) {
		_contactphone = newvalue;
		updateLWState();
	}

	public Integer getcontents() {
		return _contents;
	}

	public void setcontents(Integer newvalue) {
		_contents = newvalue;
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

	public String getleftwithcaregiver() {
		return _leftwithcaregiver;
	}

	public void setleftwithcaregiver(String newvalue) {
		_leftwithcaregiver = newvalue;
		updateLWState();
	}

	public Integer getProcessID() {
		return _ProcessID;
	}

	public void setProcessID(Integer newvalue) {
		_ProcessID = newvalue;
		updateLWState();
	}

	public Character gettranstype() {
		return _transtype;
	}

	public void settranstype(Character newvalue) {
		_transtype = newvalue;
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
