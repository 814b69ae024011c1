/*
 * Holds a supply vendor's active flag, name and svid, set only by the constructor. The final class
 * has no setters, so instances stay as built.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;

public final class SupplyVendors extends LWBase
{
	private Character _SV_active;
	private String _name;
	private Integer _svid;
	
	public SupplyVendors(	
			Character cSV_active,
			String cname,
			Integer csvid
	)
	{
		_SV_active = cSV_active;
		_name = cname;
		_svid = csvid;
	}
	public Character getSV_active()
	{
		return _SV_active;
	}
	public String getname()
	{
		return _name;
	}
	public Integer getsvid()
	{
		return _svid;
	}
}
