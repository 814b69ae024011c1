/*
 * Holds one read-only reason row: a row id, a ReasonID, a description and an active flag
 * character. The fields are not declared final, but with no setters they keep the values given to
 * the constructor.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;

public class Prevention extends LWBase
{
	private Integer _ROWID;
    private Character _active;
    private String _Description;
    private Integer _ReasonID;


	public Prevention(Integer cROWID, Character cactive, String cDescription, Integer cReasonID) 
	{
		_ROWID = cROWID;
		_active = cactive;
		_Description = cDescription;
		_ReasonID = cReasonID;
		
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
    public Integer getReasonID()
    {
        return _ReasonID;
    }
}
