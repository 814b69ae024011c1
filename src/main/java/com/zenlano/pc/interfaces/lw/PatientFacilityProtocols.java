/*
 * Holds one facility protocol entry for an episode as a mutable bean. It is filled either through
 * the six-argument constructor, which stores the values unchanged, or through setters that each
 * store the value and then call the inherited updateLWState.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;
import com.zenlano.interfaces.IFacilityProtocols;

/**
 * The class is final, so no subclass can override these accessors.
 */
public final class PatientFacilityProtocols extends LWBase implements IFacilityProtocols
{
	private Integer _epiid;
	private Integer _facilityid;
	private String _protocoldetails;
	private Integer _protocolid;
	private String _protocolname;
	private String _name;

	public PatientFacilityProtocols()
	{

	}

	public PatientFacilityProtocols(Integer cepiid, Integer cfacilityid, String cprotocoldetails, Integer cprotocolid, String cprotocolname, String cname)
	{
		this._epiid = cepiid;
		this._facilityid = cfacilityid;
		this._protocoldetails = cprotocoldetails;
		this._protocolid = cprotocolid;
		this._protocolname = cprotocolname;
		this._name = cname;
	}

	public Integer getepiid()
	{
		return this._epiid;
	}

	public void setepiid(Integer newvalue) 
	{
		this._epiid = newvalue;
		updateLWState();
	}

	@Override
	public Integer getfacilityid()
	{
		return this._facilityid;
	}

	@Override
	public void setfacilityid(Integer newvalue) 
	{
		this._facilityid = newvalue;
		updateLWState();
	}

	@Override
	public String getprotocoldetails()
	{
		return this._protocoldetails;
	}

	@Override
	public void setprotocoldetails(String newvalue) 
	{
		this._protocoldetails = newvalue;
		updateLWState();
	}

	@Override
	public Integer getprotocolid()
	{
		return this._protocolid;
	}

	@Override
	public void setprotocolid(Integer newvalue) 
	{
		this._protocolid = newvalue;
		updateLWState();
	}

	@Override
	public String getprotocolname()
	{
		return this._protocolname;
	}

	@Override
	public void setprotocolname(String newvalue) 
	{
		this._protocolname = newvalue;
		updateLWState();
	}

	@Override
	public String getname()
	{
		return this._name;
	}

	@Override
	public void setname(String newvalue) 
	{
		this._name = newvalue;
		updateLWState();
	}

}
