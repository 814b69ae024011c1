/*
 * Holds one read-only timing entry: a ROWID, an active character, a code, a description, an id and
 * an oasisanswer string, all set by the constructor.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;

public class EpisodeTiming extends LWBase
{
	private Integer _ROWID;
	private Character _active;
	private String _code;
	private String _Description;
	private Integer _id;
	private String _oasisanswer;

	/**
	 * Copies the six arguments with no checks. There are no setters, so changing a value means
	 * building a new instance.
	 */
	public EpisodeTiming(Integer cROWID, Character cactive, 
			 			String ccode, String cDescription, Integer cid, 
						String coasisanswer)
	{
		_ROWID = cROWID;
		_active = cactive;
		_code = ccode;
		_Description = cDescription;
		_id = cid;
		_oasisanswer = coasisanswer;
	}

	public Integer getROWID() 
	{
		return _ROWID;
	}

	public Character getactive() 
	{
		return _active;
	}

	public String getcode() 
	{
		return _code;
	}

	public String getDescription() 
	{
		return _Description;
	}

	public Integer getid() 
	{
		return _id;
	}

	public String getoasisanswer() 
	{
		return _oasisanswer;
	}
}
