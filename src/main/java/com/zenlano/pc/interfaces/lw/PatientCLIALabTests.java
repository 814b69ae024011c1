/*
 * Holds ten nullable values for one CLIA lab test record, including an HDateTime testdate. The
 * all-field constructor assigns them directly with no updateLWState call. Each setter stores its
 * value and then calls updateLWState from LWBase, and each getter returns the stored value
 * unchanged.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;
import com.zenlano.interfaces.HDateTime;

public class PatientCLIALabTests extends LWBase {

	private Integer _ROWID;
	private Integer _csvid;
	private Integer _dxcode;
	private Integer _epiid;
	/**
	 * quantity is a boxed Integer, so it may be null, and unboxing it for arithmetic throws
	 * NullPointerException when it is.
	 */
	private Integer _quantity;
	/**
	 * The getter returns this same HDateTime object, so if HDateTime is mutable, edits through it
	 * bypass the setter and updateLWState.
	 */
	private HDateTime _testdate;
	private Integer _testid;
	private Character _transtype;
	private Character _VisitStatus;
	private Integer _workerid;

	public PatientCLIALabTests() {}
	
	/**
	 * Arguments bind by position. ccsvid, cdxcode, cepiid and cquantity are four Integers in a
	 * row, so a swapped pair compiles and stores, for example, an epiid as a dxcode.
	 */
	public PatientCLIALabTests(
		  Integer cROWID
		, Integer ccsvid
		, Integer cdxcode
		, Integer cepiid
		, Integer cquantity
		, HDateTime ctestdate
		, Integer ctestid
		, Character ctranstype
		, Character cVisitStatus
		, Integer cworkerid){
		// Direct assignment means a newly built object has made no updateLWState call.
		_ROWID = cROWID;
		_csvid = ccsvid;
		_dxcode = cdxcode;
		_epiid = cepiid;
		_quantity = cquantity;
		_testdate = ctestdate;
		_testid = ctestid;
		_transtype = ctranstype;
		_VisitStatus = cVisitStatus;
		_workerid = cworkerid;
	};

	public Integer getROWID() {
		return _ROWID;
	}

	public void setROWID(Integer newvalue) {
		_ROWID = newvalue;
		// updateLWState follows every store, including null or unchanged values, and the other
		// setters here match.
		updateLWState();
	}

	public Integer getcsvid() {
		return _csvid;
	}

	public void setcsvid(Integer newvalue) {
		_csvid = newvalue;
		updateLWState();
	}

	public Integer getdxcode() {
		return _dxcode;
	}

	public void setdxcode(Integer newvalue) {
		_dxcode = newvalue;
		updateLWState();
	}

	public Integer getepiid() {
		return _epiid;
	}

	public void setepiid(Integer newvalue) {
		_epiid = newvalue;
		updateLWState();
	}

	public Integer getquantity() {
		return _quantity;
	}

	public void setquantity(Integer newvalue) {
		_quantity = newvalue;
		updateLWState();
	}

	public HDateTime gettestdate() {
		return _testdate;
	}

	public void settestdate(HDateTime newvalue) {
		_testdate = newvalue;
		updateLWState();
	}

	public Integer gettestid() {
		return _testid;
	}

	public void settestid(Integer newvalue) {
		_testid = newvalue;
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

	public Integer getworkerid() {
		return _workerid;
	}

	public void setworkerid(Integer newvalue) {
		_workerid = newvalue;
		updateLWState();
	}
}
