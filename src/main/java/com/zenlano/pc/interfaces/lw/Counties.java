/*
 * Holds one county record (row id, active flag, county name and state) fixed at construction.
 * There are only getters, so updateLWState is never called.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;

public class Counties extends LWBase
{
	private Integer _ROWID;
	private Character _active;
	private String _County;
	private String _state;
	
	public Counties( Integer cROWID, Character cactive, String cCounty, String cstate )
	{
		_ROWID = cROWID;
		_active = cactive;
		_County = cCounty;
		_state = cstate;
	}
	
	public Integer getROWID() { return _ROWID; }
	
	public Character getactive() { return _active; }
	
	public String getCounty() { return _County; }
	
	public String getstate() { return _state; }
}
