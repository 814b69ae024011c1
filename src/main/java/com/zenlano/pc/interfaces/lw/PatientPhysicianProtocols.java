/*
 * Holds one physician protocol assigned to an episode: episode, physician and protocol ids,
 * protocol name and details, and the physician's first name, last name and middle initial. It
 * implements IPhysicianProtocol and has only the implicit no-argument constructor, so every field
 * starts null and is filled through setters. Each setter calls updateLWState from LWBase after
 * storing the value.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;

public final class PatientPhysicianProtocols extends LWBase implements IPhysicianProtocol
{

    private Integer _epiid;
	public Integer getepiid()
    {
        return _epiid;
    }
    public void setepiid(Integer newvalue)
    {
        this._epiid = newvalue;
        updateLWState();
    }
    private Integer _physid;
    public Integer getphysid()
    {
        return _physid;
    }
    public void setphysid(Integer newvalue)
    {
        this._physid = newvalue;
        updateLWState();
    }
    private String _protocoldetails;
    public String getprotocoldetails()
    {
        return _protocoldetails;
    }
    public void setprotocoldetails(String newvalue)
    {
        this._protocoldetails = newvalue;
        updateLWState();
    }
    private Integer _protocolid;
    public Integer getprotocolid()
    {
        return _protocolid;
    }
    public void setprotocolid(Integer newvalue)
    {
        this._protocolid = newvalue;
        updateLWState();
    }
    private String _protocolname;
    public String getprotocolname()
    {
        return _protocolname;
    }
    public void setprotocolname(String newvalue)
    {
        this._protocolname = newvalue;
        updateLWState();
    }
	
	private String _FirstName;
	public String getFirstName()
	{
		return _FirstName;
	}
	public void setFirstName(String newvalue)
	{
		this._FirstName = newvalue;
		updateLWState();
	}
	
	private String _LastName;
	public String getLastName()
	{
		return _LastName;
	}
	public void setLastName(String newvalue)
	{
		this._LastName = newvalue;
		updateLWState();
	}
	
	/**
	 * The middle initial is a single Character, so only one letter or null can be stored.
	 */
	private Character _MI;
	public Character getMI()
	{
		return _MI;
	}
	public void setMI(Character newvalue)
	{
		this._MI = newvalue;
		updateLWState();
	}
	

}
