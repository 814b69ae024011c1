/*
 * Holds one read-only pulse type lookup row with a row id, an active flag character, a description
 * and PulseTypeID. Without setters, each instance keeps its constructor values, nulls included.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;

public class PulseTypes extends LWBase
{
	private Integer _ROWID;
    private Character _active;
    private String _Description;
    private Integer _PulseTypeID;


	public PulseTypes(Integer cROWID, Character cactive, String cDescription, Integer cPulseTypeID) 
	{
		_ROWID = cROWID;
		_active = cactive;
		_Description = cDescription;
		_PulseTypeID = cPulseTypeID;
		
	}
    public Integer getROWID()
    {
        return _ROWID;
    }
    public Character getactive()
    {
        return _active;
    }
    public String getDescription()
    {
        return _Description;
    }
    public Integer getPulseTypeID()
    {
        return _PulseTypeID;
    }
}
