/*
 * Language lookup row whose row id, active flag, description, language id and sort order are set
 * once by the constructor and exposed only through getters.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;

public class Languages extends LWBase
{             
	private Integer _ROWID;	
	private Character _active;	
	private String _Description;	
	private Integer _LanguageID;	
	private Integer _SortOrder;	

	public Languages(Integer cROWID,Character cactive,String cDescription,Integer cLanguageID, Integer cSortOrder)
	{		
		_ROWID = cROWID;
		_active = cactive;
		_Description = cDescription;
		_LanguageID = cLanguageID;
		_SortOrder = cSortOrder;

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
	public Integer getLanguageID()
	{
		return _LanguageID;
	}	
	/**
	 * Returns the value passed as cSortOrder, which may be null because it is an Integer.
	 */
	public Integer getSordOrder()
	{
		return _SortOrder;
	}	
}
