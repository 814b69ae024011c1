/*
 * Holds one read-only pulse characteristic lookup row: a row id, an active flag character, a
 * description and PulseCharID. There are no setters, so values stay as they were passed to the
 * constructor, nulls included.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;

public class PulseCharacteristics extends LWBase
{
	private Integer _ROWID;
    private Character _active;
    private String _Description;
    private Integer _PulseCharID;


	public PulseCharacteristics(Integer cROWID, Character cactive, String cDescription, Integer cPulseCharID) 
	{
		_ROWID = cROWID;
		_active = cactive;
		_Description = cDescription;
		_PulseCharID = cPulseCharID;
		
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
    public Integer getPulseCharID()
    {
        return _PulseCharID;
    }
}
