/*
 * Holds a temp type's row id, active flag, description and TempTypeID, set by the constructor and
 * only read afterwards. It mirrors SupplyTypes field for field.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;

public class TempTypes extends LWBase
{
	private Integer _ROWID;
	private Character _active;
	private String _Description;
	private Integer _TempTypeID;
	
	public TempTypes(	
			Integer cROWID,
			Character cactive,
			String cDescription,
			Integer cTempTypeID
	)
	{
		_ROWID = cROWID;
		_active = cactive;
		_Description = cDescription;
		_TempTypeID = cTempTypeID;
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
	public Integer getTempTypeID()
	{
		return _TempTypeID;
	}
}
