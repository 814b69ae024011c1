/*
 * Holds one supply type's row id, active flag, description and id as given to the constructor.
 * There are no setters, so the values stay as constructed.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;

public class SupplyTypes extends LWBase
{
	private Integer _ROWID;
	private Character _active;
	private String _Description;
	private Integer _SupplyTypeID;
	
	public SupplyTypes(	
			Integer cROWID,
			Character cactive,
			String cDescription,
			Integer cSupplyTypeID
	)
	{
		_ROWID = cROWID;
		_active = cactive;
		_Description = cDescription;
		_SupplyTypeID = cSupplyTypeID;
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
	public Integer getSupplyTypeID()
	{
		return _SupplyTypeID;
	}
}
