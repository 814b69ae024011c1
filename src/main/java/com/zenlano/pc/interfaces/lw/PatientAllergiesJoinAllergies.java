/*
 * Holds one joined row that combines nine patient-allergy fields with four allergy fields:
 * A_ROWID, A_active, A_AllergyID and A_Description. Both halves carry a row id and an AllergyID,
 * kept apart by the PA_ and A_ prefixes. Nothing here checks that PA_AllergyID and A_AllergyID
 * match. The all-field constructor assigns directly, while each setter stores its value and then
 * calls updateLWState from LWBase.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;
import com.zenlano.interfaces.HDateTime;

public class PatientAllergiesJoinAllergies extends LWBase {

	private Integer _PA_ROWID;
	/**
	 * PA_AllergyID and A_AllergyID are independent fields, so setting one never changes the other.
	 */
	private Integer _PA_AllergyID;
	private Integer _csvid;
	private Integer _epiid;
	private Integer _ProcessID;
	private Character _transtype;
	private String _UnlistedAllergies;
	private Character _VisitStatus;
	/**
	 * The getter returns this same HDateTime object. If HDateTime is mutable, changes made through
	 * it skip updateLWState.
	 */
	private HDateTime _VoidDate;
	private Integer _A_ROWID;
	/**
	 * A_active is a nullable Character, so unboxing it to char needs a null check.
	 */
	private Character _A_active;
	private Integer _A_AllergyID;
	private String _A_Description;

	public PatientAllergiesJoinAllergies() {}
	
	/**
	 * The thirteen parameters are positional. cPA_ROWID through cProcessID are five Integers in a
	 * row, and cA_ROWID sits next to cA_AllergyID further on, so misordered arguments compile and
	 * land in the wrong fields.
	 */
	public PatientAllergiesJoinAllergies(
		  Integer cPA_ROWID
		, Integer cPA_AllergyID
		, Integer ccsvid
		, Integer cepiid
		, Integer cProcessID
		, Character ctranstype
		, String cUnlistedAllergies
		, Character cVisitStatus
		, HDateTime cVoidDate
		, Integer cA_ROWID
		, Character cA_active
		, Integer cA_AllergyID
		, String cA_Description){
		// Fields are set directly, so construction makes no updateLWState call.
		_PA_ROWID = cPA_ROWID;
		_PA_AllergyID = cPA_AllergyID;
		_csvid = ccsvid;
		_epiid = cepiid;
		_ProcessID = cProcessID;
		_transtype = ctranstype;
		_UnlistedAllergies = cUnlistedAllergies;
		_VisitStatus = cVisitStatus;
		_VoidDate = cVoidDate;
		_A_ROWID = cA_ROWID;
		_A_active = cA_active;
		_A_AllergyID = cA_AllergyID;
		_A_Description = cA_Description;
	};

	public Integer getPA_ROWID() {
		return _PA_ROWID;
	}

	public void setPA_ROWID(Integer newvalue) {
		_PA_ROWID = newvalue;
		// Stores first, then calls updateLWState, even for null or unchanged values; every setter
		// in this class keeps that order.
		updateLWState();
	}

	public Integer getPA_AllergyID() {
		return _PA_AllergyID;
	}

	public void setPA_AllergyID(Integer newvalue) {
		_PA_AllergyID = newvalue;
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

	public Integer getA_ROWID() {
		return _A_ROWID;
	}

	public void setA_ROWID(Integer newvalue) {
		_A_ROWID = newvalue;
		updateLWState();
	}

	public Character getA_active() {
		return _A_active;
	}

	public void setA_active(Character newvalue) {
		_A_active = newvalue;
		updateLWState();
	}

	public Integer getA_AllergyID() {
		return _A_AllergyID;
	}

	public void setA_AllergyID(Integer newvalue) {
		_A_AllergyID = newvalue;
		updateLWState();
	}

	public String getA_Description() {
		return _A_Description;
	}

	public void setA_Description(String newvalue) {
		_A_Description = newvalue;
		updateLWState();
	}
}
