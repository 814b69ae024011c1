/*
 * Holds one row's values (a Long key, three integer ids, a restore string and a table name) in an
 * LWBase object. Values arrive either all at once through the six-argument constructor or one at a
 * time through the setters, and every setter calls updateLWState right after storing its value.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;

public class RestoreTable extends LWBase {

	/**
	 * Leaves every field null until the setters fill them in.
	 */
	public RestoreTable() {
		super();
	}
	
	/**
	 * Assigns the fields directly instead of going through the setters, so updateLWState is not
	 * called for values supplied here.
	 */
	public RestoreTable(
		Long cROWID,
		Integer ccsvid,
		Integer cepiid,
		Integer cpatientID,
		String crestorestring,
		String ctablename
	) {
		     _ROWID = cROWID;
		     _csvid = ccsvid;
		     _epiid = cepiid;
		     _patientID = cpatientID;
		     _restorestring = crestorestring;
		     _tablename = ctablename;
	}
	
	private Long _ROWID;
	public Long getROWID() {
		return _ROWID;
	}
	public void setROWID(Long newvalue) {
		 this._ROWID = newvalue;
		 this.updateLWState();

	}
	private Integer _csvid;
	public Integer getcsvid() {
		return _csvid;
	}
	public void setcsvid(Integer newvalue) {
		 this._csvid = newvalue;
		 this.updateLWState();

	}
	private Integer _epiid;
	public Integer getepiid() {
		return _epiid;
	}
	public void setepiid(Integer newvalue) {
		 this._epiid = newvalue;
		 this.updateLWState();

	}
	private Integer _patientID;
	public Integer getPatientID() {
		return _patientID;
	}
	public void setPatientID(Integer newvalue) {
		 this._patientID = newvalue;
		 this.updateLWState();

	}
	private String _restorestring;
	public String getrestorestring() {
		return _restorestring;
	}
	public void setrestorestring(String newvalue) {
		 this._restorestring = newvalue;
		 this.updateLWState();

	}
	private String _tablename;
	public String gettablename() {
		return _tablename;
	}
	public void settablename(String newvalue) {
		 this._tablename = newvalue;
		 this.updateLWState();

	}
	
}
