/*
 * Holds a team row whose four values can be replaced after construction. Each setter stores the
 * new value and then calls updateLWState from LWBase.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;

public class Teams extends LWBase
{
	private Integer _ROWID;
	private Character _teamactive;
	private Integer _teamid;
	private String _teamname;
	
	public Teams(	
			Integer cROWID,
			Character cteamactive,
			Integer cteamid,
			String cteamname
	)
	{
		_ROWID = cROWID;
		_teamactive = cteamactive;
		_teamid = cteamid;
		_teamname = cteamname;
	}
	public Integer getROWID()
	{
		return _ROWID;
	}
	public void setROWID(Integer newvalue)
	{
		_ROWID = newvalue;
		updateLWState();
	}
	public Character getteamactive()
	{
		return _teamactive;
	}
	public void setteamactive(Character newvalue)
	{
		_teamactive = newvalue;
		updateLWState();
	}
	public Integer getteamid()
	{
		return _teamid;
	}
	public void setteamid(Integer newvalue)
	{
		_teamid = newvalue;
		updateLWState();
	}
	public String getteamname()
	{
		return _teamname;
	}
	/**
	 * A null name skips checkLength and is stored as is. A non-null name is checked against a
	 * limit of 10 before it is stored and before updateLWState runs.
	 */
	public void setteamname(String newvalue)
	{
		if (newvalue != null)
		{
			checkLength("teamname",10,newvalue.length());
		}
		_teamname = newvalue;
		updateLWState();
	}
}
