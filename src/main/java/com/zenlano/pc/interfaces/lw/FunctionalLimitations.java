/*
 * Read-only record of a functional limitation: a row id, an active flag, a description, a limit id
 * and a required flag, all set by the constructor. There are no setters, so values stay as
 * constructed and no state update is triggered.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;

public class FunctionalLimitations extends LWBase
{
	private Integer _ROWID;
	private Character _active;
	private String _Description;
	private Integer _LimitID;
	private Character _Required;
	
	/**
	 * Accepts null for every argument; nothing is checked or defaulted.
	 */
	public FunctionalLimitations(Integer cROWID,Character cactive,String cDescription,Integer cLimitID,Character cRequired)
    {
       super();
       
       _ROWID = cROWID;
       _active = cactive;
       _Description = cDescription;
       _LimitID = cLimitID;
       _Required = cRequired;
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
	
	public Integer getLimitID()
    {
    	return _LimitID;
    }
	
	public Character getRequired()
    {
    	return _Required;
    }
}
