/*
 * Keeps a row ID, active flag, description and numeric ID given at construction and returns each
 * through a getter, with no way to change them here.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;

public class AdverseEventTypes extends LWBase 
{
	private Integer _ROWID;
	private Character _active;
	private String _description;
	private Integer _id;
	
    public Integer getROWID()       { return _ROWID; }
    public Character getactive()    { return _active; }
    public String getdescription()  { return _description; }
    public Integer getid()          { return _id; }
	
	/**
	 * Assigns without validation.
	 */
	public AdverseEventTypes(Integer cROWID ,Character cactive ,String cdescription ,Integer cid)
	{
		super();
		_ROWID = cROWID;
		_active = cactive;
		_description = cdescription;
		_id = cid;
	}
}
