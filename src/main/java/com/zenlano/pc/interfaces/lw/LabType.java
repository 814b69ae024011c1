/*
 * Lab type lookup row whose row id, active flag, description and type id are set once by the
 * constructor and read back through getters, with no setters to change them.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;

public class LabType extends LWBase
{             
	private Integer _ROWID;	
	private Character _active;	
	private String _Description;	
	private Integer _TypeID;	

	public LabType(Integer cROWID,Character cactive,String cDescription,Integer cTypeID)
	{		
		_ROWID = cROWID;
		_active = cactive;
		_Description = cDescription;
		_TypeID = cTypeID;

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
	public Integer getTypeID()
	{
		return _TypeID;
	}	
	
}
