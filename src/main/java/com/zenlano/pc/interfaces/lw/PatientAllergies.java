/*
 * Holds twelve nullable values for one patient allergy record, including two HDateTime values,
 * VoidDate and DateEntered. Records are built empty or through the all-field constructor, which
 * assigns directly and never calls updateLWState. Each setter stores its value and then calls
 * updateLWState from LWBase. The getters return the stored references as they are.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;
import com.zenlano.interfaces.HDateTime;

public class PatientAllergies extends LWBase {

	private Integer _ROWID;
	private Integer _AllergyID;
	private Integer _csvid;
	private Integer _epiid;
	private Integer _ProcessID;
	private Character _transtype;
	private String _UnlistedAllergies;
	private Character _VisitStatus;
	/**
	 * The getter hands out this same HDateTime object. If HDateTime is mutable, changing it
	 * through that reference bypasses the setter and so never triggers updateLWState.
	 */
	private HDateTime _VoidDate;
	private Integer _SourceID;
	private HDateTime _DateEntered;
	private Integer _encounterid;

	/**
	 * All fields start null, including both dates.
	 */
	public PatientAllergies() {}
	
	/**
	 * Parameters bind by position, and the first five are all Integer (cROWID through cProcessID).
	 * Reordering them compiles and silently swaps ids, such as csvid with epiid.
	 */
	public PatientAllergies(
		  Integer cROWID
		, Integer cAllergyID
		, Integer ccsvid
		, Integer cepiid
		, Integer cProcessID
		, Character ctranstype
		, String cUnlistedAllergies
		, Character cVisitStatus
		, HDateTime cVoidDate
		, Integer cSourceID
		, HDateTime cDateEntered
		, Integer cencounterid){
		// Direct assignment means construction makes no updateLWState call; only later setter
		// calls make one.
		_ROWID = cROWID;
		_AllergyID = cAllergyID;
		_csvid = ccsvid;
		_epiid = cepiid;
		_ProcessID = cProcessID;
		_transtype = ctranstype;
		_UnlistedAllergies = cUnlistedAllergies;
		_VisitStatus = cVisitStatus;
		_VoidDate = cVoidDate;
		_SourceID = cSourceID;
		_DateEntered = cDateEntered;
		_encounterid = cencounterid;
	};

	public Integer getROWID() {
		return _ROWID;
	}

	public void setROWID(Integer newvalue) {
		_ROWID = newvalue;
		// The new value is stored before updateLWState runs, and the call happens even for null or
		// an unchanged value; the other setters match.
		updateLWState();
	}

	public Integer getAllergyID() {
		return _AllergyID;
	}

	public void setAllergyID(Integer newvalue) {
		_AllergyID = newvalue;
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

	public String getUnlistedAllergies() {
		return _UnlistedAllergies;
	}

	public void setUnlistedAllergies(String newvalue) {
		_UnlistedAllergies = newvalue;
		updateLWState();
	}

	public Character getVisitStatus() {
		return _VisitStatus;
	}

	public void setVisitStatus(Character newvalue) {
		_VisitStatus = newvalue;
		updateLWState();
	}

	public HDateTime getVoidDate() {
		return _VoidDate;
	}

	public void setVoidDate(HDateTime newvalue) {
		_VoidDate = newvalue;
		updateLWState();
	}

	public Integer getSourceID() {
		return _SourceID;
	}

	public void setSourceID(Integer newvalue) {
		_SourceID = newvalue;
		updateLWState();
	}

	public HDateTime getDateEntered() {
		return _DateEntered;
	}

	public void setDateEntered(HDateTime newvalue) {
		_DateEntered = newvalue;
		updateLWState();
	}

	public Integer getencounterid() {
		return _encounterid;
	}

	public void setencounterid(Integer newvalue) {
		_encounterid = newvalue;
		updateLWState();
	}
}
