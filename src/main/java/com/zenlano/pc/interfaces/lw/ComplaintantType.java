/*
 * Holds one complainant type record whose four values come only from the constructor. There are no
 * setters, so the values can only be read afterwards and updateLWState is never called.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;

public class ComplaintantType extends LWBase
{
	private Integer _ROWID;
	private Character _active;
	private String _Description;
	private Integer _TypeID;
	
	public ComplaintantType( Integer cROWID, Character cactive, String cDescription, Integer cTypeID )
	{
		_ROWID = cROWID;
		_active = cactive;
		_Description = cDescription;
		_TypeID = cTypeID;
	}
	
	public Integer getROWID() { return _ROWID; }
	
	public Character getactive() { return _active; }
	
	public String getDescription() { return _Description; }
	
	public Integer getTypeID() { return _TypeID; }
}
