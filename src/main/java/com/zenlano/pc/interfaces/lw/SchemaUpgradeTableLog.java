/*
 * Holds one logged change against a table column: column and table names, a date, previous and new
 * integer schema values and an integer synced value, keyed by a Long. Each setter stores its value
 * and then calls updateLWState, and the two string setters first pass the value to checkLength
 * with a limit of 100.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;
import com.zenlano.interfaces.HDateTime;

public class SchemaUpgradeTableLog extends LWBase {

	public SchemaUpgradeTableLog() {
		super();
	}
	
	
	/**
	 * Assigns the fields directly, so neither checkLength nor updateLWState runs for constructor
	 * values, and names given here skip the length check.
	 */
	public SchemaUpgradeTableLog(
		Long cROWID,
		String cColumnName,
		HDateTime cDate,
		Integer cNewSchema,
		Integer cPreviousSchema,
		Integer cSynced,
		String cTableName
	) {
		     _ROWID = cROWID;
		     
		     _ColumnName = cColumnName;
		     
		     _Date = cDate;
		     
		     _NewSchema = cNewSchema;
		     
		     _PreviousSchema = cPreviousSchema;
		     
		     _Synced = cSynced;
		     
		     _TableName = cTableName;
	}
	
	private Long _ROWID;
	
	public Long getROWID() {
		return _ROWID;
	}
	
	public void setROWID(Long newValue) {
		 this._ROWID = newValue;
		 this.updateLWState();

	}
	
	private String _ColumnName;
	
	public String getColumnName() {
		return _ColumnName;
	}
	
	public void setColumnName(String newValue) {
		// The check comes before the assignment, so whatever checkLength does with an over-limit
		// value happens while the old name is still stored.
		checkLength("ColumnName", 100, newValue);
		this._ColumnName = newValue;
		this.updateLWState();

	}
	
	private HDateTime _Date;
	
	public HDateTime getDate() {
		return _Date;
	}
	
	public void setDate(HDateTime newValue) {
		 this._Date = newValue;
		 this.updateLWState();

	}
	
	private Integer _NewSchema;
	
	public Integer getNewSchema() {
		return _NewSchema;
	}
	
	public void setNewSchema(Integer newValue) {
		 this._NewSchema = newValue;
		 this.updateLWState();

	}
	
	private Integer _PreviousSchema;
	
	public Integer getPreviousSchema() {
		return _PreviousSchema;
	}
	
	public void setPreviousSchema(Integer newValue) {
		 this._PreviousSchema = newValue;
		 this.updateLWState();

	}
	
	private Integer _Synced;
	
	public Integer getSynced() {
		return _Synced;
	}
	
	public void setSynced(Integer newValue) {
		 this._Synced = newValue;
		 this.updateLWState();

	}
	
	private String _TableName;
	
	public String getTableName() {
		return _TableName;
	}
	
	public void setTableName(String newValue) {
		checkLength("TableName", 100, newValue);
		this._TableName = newValue;
		this.updateLWState();

	}
	
}
