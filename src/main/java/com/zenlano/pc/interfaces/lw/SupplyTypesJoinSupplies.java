/*
 * Holds one row that pairs a supply type with a supply, keeping the type's columns under ST_ names
 * and the supply's under S_ or unprefixed names. Values are set once, in the constructor, and read
 * back through getters only.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;

import java.io.Serializable;

public class SupplyTypesJoinSupplies extends LWBase implements Serializable
{
	/**
	 * The four ST_ fields come first, and the constructor takes its twelve arguments in this same
	 * field order.
	 */
	private Integer _ST_ROWID;
	private Character _ST_active;
	private String _ST_Description;
	private Integer _ST_SupplyTypeID;
	private Integer _S_ROWID;
	private Character _S_active;
	private String _S_Description;
	private Character _formulary;
	private Integer _SupplyID;
	/**
	 * Separate from _ST_SupplyTypeID, and nothing here checks that the two ids agree.
	 */
	private Integer _S_supplyTypeID;
	private Integer _vendorid;
	private String _vendoritemnumber;
	
	public SupplyTypesJoinSupplies(	
			Integer cST_ROWID,
			Character cST_active,
			String cST_Description,
			Integer cST_SupplyTypeID,
			Integer cS_ROWID,
			Character cS_active,
			String cS_Description,
			Character cformulary,
			Integer cSupplyID,
			Integer cS_supplyTypeID,
			Integer cvendorid,
			String cvendoritemnumber
	)
	{
		_ST_ROWID = cST_ROWID;
		_ST_active = cST_active;
		_ST_Description = cST_Description;
		_ST_SupplyTypeID = cST_SupplyTypeID;
		_S_ROWID = cS_ROWID;
		_S_active = cS_active;
		_S_Description = cS_Description;
		_formulary = cformulary;
		_SupplyID = cSupplyID;
		_S_supplyTypeID = cS_supplyTypeID;
		_vendorid = cvendorid;
		_vendoritemnumber = cvendoritemnumber;
	}
	public Integer getST_ROWID()
	{
		return _ST_ROWID;
	}
	public Character getST_active()
	{
		return _ST_active;
	}
	public String getST_Description()
	{
		return _ST_Description;
	}
	public Integer getST_SupplyTypeID()
	{
		return _ST_SupplyTypeID;
	}
	public Integer getS_ROWID()
	{
		return _S_ROWID;
	}
	/**
	 * The supply's own active flag, distinct from the one getST_active returns.
	 */
	public Character getS_active()
	{
		return _S_active;
	}
	public String getS_Description()
	{
		return _S_Description;
	}
	public Character getformulary()
	{
		return _formulary;
	}
	/**
	 * Named without the S_ prefix, unlike the S_ getters around it.
	 */
	public Integer getSupplyID()
	{
		return _SupplyID;
	}
	public Integer getS_supplyTypeID()
	{
		return _S_supplyTypeID;
	}
	public Integer getvendorid()
	{
		return _vendorid;
	}
	public String getvendoritemnumber()
	{
		return _vendoritemnumber;
	}
}
