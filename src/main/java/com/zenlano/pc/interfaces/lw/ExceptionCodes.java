/*
 * Holds one read-only exception code entry: a ROWID, an active character, a code string with its
 * numeric CodeID, a description and a preventcarryover character. All are set once by the
 * constructor and there are no setters.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;

public class ExceptionCodes extends LWBase
{
	private Integer _ROWID;
	private Character _active;
	private String _Code;
	private Integer _CodeID;
	private String _Description;
	private Character _preventcarryover;
	
	/**
	 * Copies the six arguments as given. None is checked, so any of them may be null.
	 */
	public ExceptionCodes(Integer cROWID, Character cactive, 
			 			String cCode, Integer cCodeID, String cDescription, 
						Character cpreventcarryover)
	{
		_ROWID = cROWID;
		_active = cactive;
		_Code = cCode;
		_CodeID = cCodeID;
		_Description = cDescription;
		_preventcarryover = cpreventcarryover;
	}

	public Integer getROWID() 
	{
		return _ROWID;
	}

	public Character getactive() 
	{
		return _active;
	}

	public String getCode() 
	{
		return _Code;
	}

	public Integer getCodeID() 
	{
		return _CodeID;
	}

	public String getDescription() 
	{
		return _Description;
	}

	public Character getpreventcarryover() 
	{
		return _preventcarryover;
	}
}
