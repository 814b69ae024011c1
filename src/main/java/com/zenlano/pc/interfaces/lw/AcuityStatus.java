/*
 * Holds four values from the constructor (row ID, active flag, description and ID) and returns
 * them through getters; with no setters, they stay as built.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;

public class AcuityStatus extends LWBase 
{
	private Integer _ROWID;
	private Character _active;
	private String _as_desc;
	private Integer _as_id;
	
    public Integer getROWID()    { return _ROWID; }
    public Character getactive() { return _active; }
    public String getas_desc()   { return _as_desc; }
    public Integer getas_id()    { return _as_id; }
	
	/**
	 * No argument is checked or converted.
	 */
	public AcuityStatus(Integer cROWID ,Character cactive ,String cas_desc ,Integer cas_id)
	{
		super();
		_ROWID = cROWID;
		_active = cactive;
		_as_desc = cas_desc;
		_as_id = cas_id;
	}
}
