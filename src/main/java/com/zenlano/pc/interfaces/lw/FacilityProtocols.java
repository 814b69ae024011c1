/*
 * Holds five values for one protocol tied to a facility id, and implements IFacilityProtocols
 * directly instead of extending LWBase. Its getters and setters read and write plain fields, with
 * no state hook and no validation.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.interfaces.IFacilityProtocols;

public class FacilityProtocols implements IFacilityProtocols
{
	public FacilityProtocols(final Integer cfacilityid,
			final String cprotocoldetails,
			final Integer cprotocolid,
			final String cprotocolname,
			final String cname
			)
	{
		// This is the only constructor and it takes all five values; the setters can later change
		// any of them, the ids included.
		_facilityid = cfacilityid;
		_protocoldetails = cprotocoldetails;
		_protocolid = cprotocolid;
		_protocolname = cprotocolname;
		_name = cname;
	}

	private Integer _facilityid;
	public Integer getfacilityid()
	{
		return _facilityid;
	}
	public void setfacilityid(final Integer newvalue)
	{
		// Setters here only assign; nothing else runs, unlike the setters of the LWBase classes
		// alongside this one.
		_facilityid = newvalue;
	}

	private String _protocoldetails;
	public String getprotocoldetails()
	{
		return _protocoldetails;
	}
	public void setprotocoldetails(final String newvalue)
	{
		_protocoldetails = newvalue;
	}

	private Integer _protocolid;
	public Integer getprotocolid()
	{
		return _protocolid;
	}
	public void setprotocolid(final Integer newvalue)
	{
		_protocolid = newvalue;
	}

	private String _protocolname;
	public String getprotocolname()
	{
		return _protocolname;
	}
	public void setprotocolname(final String newvalue)
	{
		_protocolname = newvalue;
	}

	private String _name;
	public String getname()
	{
		return _name;
	}
	public void setname(final String newvalue)
	{
		_name = newvalue;
	}
}
