/*
 * Holds twelve nullable values for one patient calendar episode record, including an HDateTime
 * TimeStamp. The class is final, so it cannot be subclassed and its setter behaviour cannot be
 * overridden. The all-field constructor assigns directly without calling updateLWState. Each
 * setter stores its value and then calls updateLWState from LWBase.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;
import com.zenlano.interfaces.HDateTime;

public final class PatientCalendarEpisodes extends LWBase {

	private Integer _ROWID;
	private Character _Billable;
	private Character _CalendarStatus;
	private String _Codes;
	private String _Discipline;
	private Integer _epiid;
	/**
	 * OwnedByEpiid and epiid are separate fields; nothing here requires them to be equal or
	 * related.
	 */
	private Integer _OwnedByEpiid;
	private Integer _ProcessID;
	private Integer _ScheduledCsvid;
	private Integer _scid;
	/**
	 * The getter returns this same HDateTime object, so if HDateTime is mutable, changes made
	 * through it never reach updateLWState.
	 */
	private HDateTime _TimeStamp;
	private Integer _reassessmenttypeid;

	public PatientCalendarEpisodes() {}
	
	/**
	 * Parameters are positional with same-type runs: the Character pair cBillable and
	 * cCalendarStatus, the String pair cCodes and cDiscipline, and five Integers from cepiid to
	 * cscid. Swapped arguments compile and end up in the wrong fields.
	 */
	public PatientCalendarEpisodes(
		  Integer cROWID
		, Character cBillable
		, Character cCalendarStatus
		, String cCodes
		, String cDiscipline
		, Integer cepiid
		, Integer cOwnedByEpiid
		, Integer cProcessID
		, Integer cScheduledCsvid
		, Integer cscid
		, HDateTime cTimeStamp
		, Integer creassessmenttypeid){
		// Fields are assigned directly, so construction makes no updateLWState call.
		_ROWID = cROWID;
		_Billable = cBillable;
		_CalendarStatus = cCalendarStatus;
		_Codes = cCodes;
		_Discipline = cDiscipline;
		_epiid = cepiid;
		_OwnedByEpiid = cOwnedByEpiid;
		_ProcessID = cProcessID;
		_ScheduledCsvid = cScheduledCsvid;
		_scid = cscid;
		_TimeStamp = cTimeStamp;
		_reassessmenttypeid = creassessmenttypeid;
	};

	public Integer getROWID() {
		return _ROWID;
	}

	public void setROWID(Integer newvalue) {
		_ROWID = newvalue;
		// Each setter stores its value and then calls updateLWState, even for null or unchanged
		// input.
		updateLWState();
	}

	public Character getBillable() {
		return _Billable;
	}

	public void setBillable(Character newvalue) {
		_Billable = newvalue;
		updateLWState();
	}

	public Character getCalendarStatus() {
		return _CalendarStatus;
	}

	public void setCalendarStatus(Character newvalue) {
		_CalendarStatus = newvalue;
		updateLWState();
	}

	public String getCodes() {
		return _Codes;
	}

	public void setCodes(String newvalue) {
		_Codes = newvalue;
		updateLWState();
	}

	public String getDiscipline() {
		return _Discipline;
	}

	public void setDiscipline(String newvalue) {
		_Discipline = newvalue;
		updateLWState();
	}

	public Integer getepiid() {
		return _epiid;
	}

	public void setepiid(Integer newvalue) {
		_epiid = newvalue;
		updateLWState();
	}

	public Integer getOwnedByEpiid() {
		return _OwnedByEpiid;
	}

	public void setOwnedByEpiid(Integer newvalue) {
		_OwnedByEpiid = newvalue;
		updateLWState();
	}

	public Integer getProcessID() {
		return _ProcessID;
	}

	public void setProcessID(Integer newvalue) {
		_ProcessID = newvalue;
		updateLWState();
	}

	public Integer getScheduledCsvid() {
		return _ScheduledCsvid;
	}

	public void setScheduledCsvid(Integer newvalue) {
		_ScheduledCsvid = newvalue;
		updateLWState();
	}

	public Integer getscid() {
		return _scid;
	}

	public void setscid(Integer newvalue) {
		_scid = newvalue;
		updateLWState();
	}

	public Integer getreassessmenttypeid() {
		return _reassessmenttypeid;
	}

	public void setreassessmenttypeid(Integer newvalue) {
		_reassessmenttypeid = newvalue;
		updateLWState();
	}

	public HDateTime getTimeStamp() {
		return _TimeStamp;
	}

	public void setTimeStamp(HDateTime newvalue) {
		_TimeStamp = newvalue;
		updateLWState();
	}
}
