/*
 * Keeps one record of nine values: authorization and policy numbers, a group plan name, three ids
 * and three HDateTime values. The class is final and starts either with every field null or from
 * the full constructor. Each setter stores its value and then calls the inherited updateLWState.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;
import com.zenlano.interfaces.HDateTime;

/**
 * LW object FSAuthorizations; every setter updates the LW state.
 */
public final class FSAuthorizations extends LWBase
{
	private String _authorizationnumber;
	private HDateTime _dateobtained;
	private HDateTime _enddate;
	/**
	 * The FSA_ prefix appears only on this field and _FSA_fsid, and their accessors keep it
	 * (getFSA_epiid, getFSA_fsid), unlike getfsheaderid.
	 */
	private Integer _FSA_epiid;
	private Integer _fsheaderid;
	private Integer _FSA_fsid;
	private String _policynumber;
	private HDateTime _startdate;
	private String _groupplanname;

	/**
	 *  Default Constructor.
	 */
	public FSAuthorizations()
	{}

	/**
	 * Builds a FSAuthorizations from all of its column values.
	 */
	public FSAuthorizations(
			final String cauthorizationnumber,
			final HDateTime cdateobtained,
			final HDateTime cenddate,
			final Integer cFSA_epiid,
			final String cgroupplanname,
			final Integer cfsheaderid,
			final Integer cFSA_fsid,
			final String cpolicynumber,
			final HDateTime cstartdate)
	{
		// Parameter order differs from field order: cgroupplanname is the fifth parameter, right
		// after cFSA_epiid, yet it is assigned last. A String passed in the wrong position among
		// the String parameters still compiles, so callers must keep that order.
		_authorizationnumber = cauthorizationnumber;
		_dateobtained = cdateobtained;
		_enddate = cenddate;
		_FSA_epiid = cFSA_epiid;
		_fsheaderid = cfsheaderid;
		_FSA_fsid = cFSA_fsid;
		_policynumber = cpolicynumber;
		_startdate = cstartdate;
		_groupplanname = cgroupplanname;
	}

	/**
	 * authorizationnumber
	 */
	public String getauthorizationnumber()
	{
		return (_authorizationnumber);
	}
	public void setauthorizationnumber(final String newvalue)
	{
		_authorizationnumber = newvalue;
		// Field first, then updateLWState, in every setter of this class.
		updateLWState();
	}

	/**
	 * dateobtained
	 */
	public HDateTime getdateobtained()
	{
		return (_dateobtained);
	}
	public void setdateobtained(final HDateTime newvalue)
	{
		_dateobtained = newvalue;
		updateLWState();
	}

	/**
	 * enddate
	 */
	public HDateTime getenddate()
	{
		return (_enddate);
	}
	public void setenddate(final HDateTime newvalue)
	{
		_enddate = newvalue;
		updateLWState();
	}

	/**
	 * epiid
	 */
	public Integer getFSA_epiid()
	{
		return _FSA_epiid;
	}
	public void setFSA_epiid(final Integer newvalue)
	{
		_FSA_epiid = newvalue;
		updateLWState();
	}

	/**
	 * fsheaderid
	 */
	public Integer getfsheaderid()
	{
		return (_fsheaderid);
	}
	public void setfsheaderid(final Integer newvalue)
	{
		_fsheaderid = newvalue;
		updateLWState();
	}

	/**
	 * fsid
	 */
	public Integer getFSA_fsid()
	{
		return _FSA_fsid;
	}
	public void setFSA_fsid(final Integer newvalue)
	{
		_FSA_fsid = newvalue;
		updateLWState();
	}

	/**
	 * policynumber
	 */
	public String getpolicynumber()
	{
		return (_policynumber);
	}
	public void setpolicynumber(final String newvalue)
	{
		_policynumber = newvalue;
		updateLWState();
	}

	/**
	 * groupplanname
	 */
	public String getgroupplanname()
	{
		return _groupplanname;
	}
	public void setgroupplanname(final String newvalue)
	{
		_groupplanname = newvalue;
		updateLWState();
	}

	/**
	 * startdate
	 */
	public HDateTime getstartdate()
	{
		return (_startdate);
	}
	public void setstartdate(final HDateTime newvalue)
	{
		_startdate = newvalue;
		updateLWState();
	}


}
