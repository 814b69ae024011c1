/*
 * Records one script entry with a file name, an executed date and a sequence value, plus an
 * optional integer key. Only the key can change afterwards, through setROWID, which also calls
 * updateLWState.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;
import com.zenlano.interfaces.HDateTime;

public class SchemaUpgradeLogs extends LWBase {
	
	private Integer _ROWID;
	private String _filename;
	private HDateTime _executedDate;
	private HDateTime _sequence;
	
	public Integer getROWID() {
		return _ROWID;
	}
	public void setROWID(Integer newvalue) {
		 this._ROWID = newvalue;
		 this.updateLWState();
	
	}
	
	public String getFileName() {
		return _filename;
	}
	
	public HDateTime getExecutedDate() {
		return _executedDate;
	}
	
	public HDateTime getSequence() {
		return _sequence;
	}
	
	/**
	 * Existing Script
	 */
	public SchemaUpgradeLogs(Integer cROWID,
		String fileName,
		HDateTime executedDate,
		HDateTime sequence) {
		_ROWID = cROWID;
		_filename = fileName;
		_executedDate = executedDate;
		_sequence = sequence;
	}
	
	/**
	 * New Script
	 */
	public SchemaUpgradeLogs(String fileName, HDateTime executedDate, HDateTime sequence) {
		// _ROWID is left unset, so getROWID returns null until setROWID assigns a key.
		_filename = fileName;
		_executedDate = executedDate;
		_sequence = sequence;
	}
	
}
