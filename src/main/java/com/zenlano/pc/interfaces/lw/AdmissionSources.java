/*
 * Holds four values passed to the constructor and returns them through getters; this class never
 * reassigns them.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;

public class AdmissionSources extends LWBase 
{
	private Integer _ROWID;
	private Character _active;
	/**
	 * Stored as a single Character, so a code is one character or null.
	 */
	private Character _Code;
	private String _Description;
	
    public Integer getROWID()       { return _ROWID; }
    public Character getactive()    { return _active; }
    public Character getCode()      { return _Code; }
    public String getDescription()  { return _Description; }
	
	public AdmissionSources(Integer cROWID ,Character cactive ,Character cCode ,String cDescription)
	{
		super();
		_ROWID = cROWID;
		_active = cactive;
		_Code = cCode;
		_Description = cDescription;
	}
}
