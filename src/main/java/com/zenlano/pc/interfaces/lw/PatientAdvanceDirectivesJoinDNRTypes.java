/*
 * Holds one joined row that combines twelve advance-directive fields with four DNR-type fields:
 * DNRT_ROWID, active, dt_desc and dt_id. It uses the same pattern as the other records. The
 * all-field constructor assigns fields directly without calling updateLWState, and each setter
 * stores its value before calling updateLWState from LWBase. Nothing here links the two halves: no
 * check ties ADType to dt_id or any other pair, so each value stays exactly as supplied. This
 * class has no ADTypeDesc field.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;

public class PatientAdvanceDirectivesJoinDNRTypes extends LWBase {

	/**
	 * The PAD_ and DNRT_ prefixes keep the two row ids apart, because each half of the joined row
	 * carries a ROWID of its own.
	 */
	private Integer _PAD_ROWID;
	private String _ADLocation;
	private Integer _ADType;
	private String _contactname;
	private String _contactphone;
	private Integer _contents;
	private Integer _csvid;
	private Integer _epiid;
	private String _leftwithcaregiver;
	private Integer _ProcessID;
	private Character _transtype;
	private Character _VisitStatus;
	private Integer _DNRT_ROWID;
	/**
	 * active is a nullable Character; code that unboxes it to char must handle null first.
	 */
	private Character _active;
	private String _dt_desc;
	private Integer _dt_id;

	/**
	 * Leaves all sixteen fields null; fill them through the setters, each of which calls
	 * updateLWState.
	 */
	public PatientAdvanceDirectivesJoinDNRTypes() {}
	
	/**
	 * The sixteen parameters are positional, and long runs share a type: the Integer run
	 * ccontents, ccsvid, cepiid and the Character, Integer, Character run around cDNRT_ROWID. A
	 * misordered call compiles and quietly mixes fields from the two halves.
	 */
	public PatientAdvanceDirectivesJoinDNRTypes(
		  Integer cPAD_ROWID
		, String cADLocation
		, Integer cADType
		, String ccontactname
		, String ccontactphone
		, Integer ccontents
		, Integer ccsvid
		, Integer cepiid
		, String cleftwithcaregiver
		, Integer cProcessID
		, Character ctranstype
		, Character cVisitStatus
		, Integer cDNRT_ROWID
		, Character cactive
		, String cdt_desc
		, Integer cdt_id){
		// Direct assignment skips updateLWState, so a freshly built row has made no such call.
		_PAD_ROWID = cPAD_ROWID;
		_ADLocation = cADLocation;
		_ADType = cADType;
		_contactname = ccontactname;
		_contactphone = ccontactphone;
		_contents = ccontents;
		_csvid = ccsvid;
		_epiid = cepiid;
		_leftwithcaregiver = cleftwithcaregiver;
		_ProcessID = cProcessID;
		_transtype = ctranstype;
		_VisitStatus = cVisitStatus;
		_DNRT_ROWID = cDNRT_ROWID;
		_active = cactive;
		_dt_desc = cdt_desc;
		_dt_id = cdt_id;
	};

	public Integer getPAD_ROWID() {
		return _PAD_ROWID;
	}

	public void setPAD_ROWID(Integer newvalue) {
		_PAD_ROWID = newvalue;
		// updateLWState follows every store, including null or unchanged values; every setter
		// below repeats this order.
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

	public Integer getDNRT_ROWID() {
		return _DNRT_ROWID;
	}

	public void setDNRT_ROWID(Integer newvalue) {
		_DNRT_ROWID = newvalue;
		updateLWState();
	}

	public Character getactive() {
		return _active;
	}

	public void setactive(Character newvalue) {
		_active = newvalue;
		updateLWState();
	}

	public String getdt_desc() {
		return _dt_desc;
	}

	public void setdt_desc(String newvalue) {
		_dt_desc = newvalue;
		updateLWState();
	}

	public Integer getdt_id() {
		return _dt_id;
	}

	public void setdt_id(Integer newvalue) {
		_dt_id = newvalue;
		updateLWState();
	}
}
