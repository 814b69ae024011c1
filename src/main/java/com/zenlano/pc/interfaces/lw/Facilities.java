/*
 * Holds eleven values of one facility row, all fixed by the only constructor, because the class
 * declares getters but no setters. The fields are declared after the constructor, which Java
 * allows, and nothing here calls updateLWState.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;

public class Facilities extends LWBase
{
	public Facilities(final Integer cF_ROWID,
			final Character cF_active,
			final String cF_city,
			final String cF_fax,
			final Integer cF_id,
			final String cname,
			final Integer crftid,
			final String cF_state,
			final String cF_street,
			final String ctelephone,
			final String cF_zip
			)
	{
		// Each argument is stored as given, nulls included; there is no default constructor, so
		// each instance needs all eleven values.
		_F_ROWID = cF_ROWID;
		_F_active = cF_active;
		_F_city = cF_city;
		_F_fax = cF_fax;
		_F_id = cF_id;
		_name = cname;
		_rftid = crftid;
		_F_state = cF_state;
		_F_street = cF_street;
		_telephone = ctelephone;
		_F_zip = cF_zip;
	}

	private Integer _F_ROWID;
	public Integer getF_ROWID()
	{
		return _F_ROWID;
	}

	private Character _F_active;
	public Character getF_active()
	{
		return _F_active;
	}

	private String _F_city;
	public String getF_city()
	{
		return _F_city;
	}

	private String _F_fax;
	public String getF_fax()
	{
		return _F_fax;
	}

	private Integer _F_id;
	public Integer getF_id()
	{
		return _F_id;
	}

	/**
	 * Only _name, _rftid and _telephone lack the F_ prefix, and their getters follow the same
	 * unprefixed lowercase form.
	 */
	private String _name;
	public String getname()
	{
		return _name;
	}

	private Integer _rftid;
	public Integer getrftid()
	{
		return _rftid;
	}

	private String _F_state;
	public String getF_state()
	{
		return _F_state;
	}

	private String _F_street;
	public String getF_street()
	{
		return _F_street;
	}

	private String _telephone;
	public String gettelephone()
	{
		return _telephone;
	}

	private String _F_zip;
	public String getF_zip()
	{
		return _F_zip;
	}
}
