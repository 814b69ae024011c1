/*
 * Alternate medication route lookup row whose row id, active flag, route id, description and sort
 * order are fixed by the constructor and read through getters only.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;

public class MedAlternateRoutes extends LWBase
{             
	private Integer _ROWID;	
	private Character _active;	
	private Integer _altrouteid;	
	private String _description;	
	private Integer _sortorder;	

	public MedAlternateRoutes(Integer cROWID,Character cactive,Integer caltrouteid,String cdescription,Integer csortorder)
	{		
		_ROWID = cROWID;
		_active = cactive;
		_altrouteid = caltrouteid;
		_description = cdescription;
		_sortorder = csortorder;

	}	
	public Integer getROWID()
	{
		return _ROWID;
	}	
	public Character getactive()
	{
		return _active;
	}	
	public Integer getaltrouteid()
	{
		return _altrouteid;
	}	
	public String getdescription()
	{
		return _description;
	}	
	/**
	 * Returns csortorder exactly as the constructor received it, which may be null.
	 */
	public Integer getsortorder()
	{
		return _sortorder;
	}	
}
