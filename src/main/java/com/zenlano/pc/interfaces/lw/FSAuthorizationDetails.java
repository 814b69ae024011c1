/*
 * Holds one row of twelve values: ids, a start and an end HDateTime, a job description code, a
 * unit text and five Double quantities for day, week, month, year and period. It is built either
 * empty, with every field null, or from all twelve values. Each setter writes its field and then
 * calls the inherited updateLWState. No value is derived from another, so the five quantities are
 * stored independently and a per-week figure is never turned into a per-day one here.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;
import com.zenlano.interfaces.HDateTime;

/**
 * LW object FSAuthorizationDetails; every setter updates the LW state.
 */
public class FSAuthorizationDetails extends LWBase
{
	private Integer _ROWID;
	/**
	 * Both date bounds are HDateTime references stored as given; this class never compares them.
	 */
	private HDateTime _enddate;
	private Integer _epiid;
	private Integer _fsheaderid;
	private String _jobdesccode;
	/**
	 * Double wrappers allow null, so an absent quantity is null rather than 0.0; callers that
	 * unbox these getters must check first or get a NullPointerException.
	 */
	private Double _quantityperday;
	private Double _quantitypermonth;
	private Double _quantityperperiod;
	private Double _quantityperweek;
	private Double _quantityperyear;
	private HDateTime _startdate;
	private String _units;

	/**
	 *  Default Constructor.
	 */
	public FSAuthorizationDetails()
	{}

	/**
	 * Builds a FSAuthorizationDetails from all of its column values.
	 */
	public FSAuthorizationDetails(
			final Integer cROWID,
			final HDateTime cenddate,
			final Integer cepiid,
			final Integer cfsheaderid,
			final String cjobdesccode,
			final Double cquantityperday,
			final Double cquantitypermonth,
			final Double cquantityperperiod,
			final Double cquantityperweek,
			final Double cquantityperyear,
			final HDateTime cstartdate,
			final String cunits)
	{
		// Arguments are copied field by field in parameter order; the dates are not compared, so
		// an enddate before startdate is stored unchanged.
		_ROWID = cROWID;
		_enddate = cenddate;
		_epiid = cepiid;
		_fsheaderid = cfsheaderid;
		_jobdesccode = cjobdesccode;
		_quantityperday = cquantityperday;
		_quantitypermonth = cquantitypermonth;
		_quantityperperiod = cquantityperperiod;
		_quantityperweek = cquantityperweek;
		_quantityperyear = cquantityperyear;
		_startdate = cstartdate;
		_units = cunits;
	}

	/**
	 * ROWID
	 */
	public Integer getROWID()
	{
		return (_ROWID);
	}
	public void setROWID(final Integer newvalue)
	{
		_ROWID = newvalue;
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
		// As in every setter here, the field is assigned before updateLWState is called.
		_enddate = newvalue;
		updateLWState();
	}

	/**
	 * epiid
	 */
	public Integer getepiid()
	{
		return _epiid;
	}
	public void setepiid(final Integer newvalue)
	{
		_epiid = newvalue;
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
	 * jobdesccode
	 */
	public String getjobdesccode()
	{
		return (_jobdesccode);
	}
	public void setjobdesccode(final String newvalue)
	{
		_jobdesccode = newvalue;
		updateLWState();
	}

	/**
	 * quantityperday
	 */
	public Double getquantityperday()
	{
		return (_quantityperday);
	}
	public void setquantityperday(final Double newvalue)
	{
		_quantityperday = newvalue;
		updateLWState();
	}

	/**
	 * quantitypermonth
	 */
	public Double getquantitypermonth()
	{
		return (_quantitypermonth);
	}
	public void setquantitypermonth(final Double newvalue)
	{
		_quantitypermonth = newvalue;
		updateLWState();
	}

	/**
	 * quantityperperiod
	 */
	public Double getquantityperperiod()
	{
		return (_quantityperperiod);
	}
	public void setquantityperperiod(final Double newvalue)
	{
		_quantityperperiod = newvalue;
		updateLWState();
	}

	/**
	 * quantityperweek
	 */
	public Double getquantityperweek()
	{
		return (_quantityperweek);
	}
	public void setquantityperweek(final Double newvalue)
	{
		_quantityperweek = newvalue;
		updateLWState();
	}

	/**
	 * quantityperyear
	 */
	public Double getquantityperyear()
	{
		return (_quantityperyear);
	}
	public void setquantityperyear(final Double newvalue)
	{
		_quantityperyear = newvalue;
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

	/**
	 * units
	 */
	public String getunits()
	{
		return (_units);
	}
	public void setunits(final String newvalue)
	{
		_units = newvalue;
		updateLWState();
	}


}
