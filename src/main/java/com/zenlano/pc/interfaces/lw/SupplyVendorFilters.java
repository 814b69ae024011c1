/*
 * Holds seven values that are set once through the constructor and read through getters. The class
 * is final and has no setters.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;

public final class SupplyVendorFilters extends LWBase
{
	/**
	 * _SVF_active and _SVFT_active are separate flags, each returned as given without being
	 * combined with the other.
	 */
	private Character _SVF_active;
	private Character _InclExcl;
	private String _keystring;
	private Integer _SVF_svftid;
	private Integer _svid;
	private Character _SVFT_active;
	private String _description;
	
	public SupplyVendorFilters(	
			Character cSVF_active,
			Character cInclExcl,
			String ckeystring,
			Integer cSVF_svftid,
			Integer csvid,
			Character cSVFT_active,
			String cdescription
	)
	{
		_SVF_active = cSVF_active;
		_InclExcl = cInclExcl;
		_keystring = ckeystring;
		_SVF_svftid = cSVF_svftid;
		_svid = csvid;
		_SVFT_active = cSVFT_active;
		_description = cdescription;
	}
	public Character getSVF_active()
	{
		return _SVF_active;
	}
	public Character getInclExcl()
	{
		return _InclExcl;
	}
	public String getkeystring()
	{
		return _keystring;
	}
	public Integer getSVF_svftid()
	{
		return _SVF_svftid;
	}
	/**
	 * Same getter name as SupplyVendors.getsvid, which lets rows of the two classes be matched on
	 * this value.
	 */
	public Integer getsvid()
	{
		return _svid;
	}
	public Character getSVFT_active()
	{
		return _SVFT_active;
	}
	public String getdescription()
	{
		return _description;
	}
}
