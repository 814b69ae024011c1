/*
 * Holds one time-tracking row with its TATT_ and TST_ columns. It is either built empty and filled
 * through setters, or built whole by the 26-argument constructor. Each setter assigns its field
 * and then calls updateLWState from LWBase. Three derived helpers read the stored values:
 * getTimeSpanInMilliSeconds uses _start and _stop, isDeclinedNVT compares the approval flag with
 * NonVisitTimeStatuses.Decline.Code, and isPayByQtyNVT passes the pay-by-quantity flag through
 * Utilities.toBoolean.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.pc.constants.NonVisitTimeStatuses;

public class TempAgentTimeTracker extends LWBase
{
	private Integer _TATT_ROWID;
	private Character _approvalforNVT;
	private Integer _csvid;
	private String _TATT_description;
	private Integer _epiid;
	private Character _error;
	private Character _isSpan;
	private Double _mileage;
	private Integer _nvtdeclinedid;
	private Character _nvtpaybyqty;
	private Double _nvtqty;
	private Integer _nvttypeid;
	private Character _payable;
	private Character _processed;
	private Double _productivitypoints;
	private Integer _sid;
	private String _spanDesc;
	/**
	 * Both _start and _stop are needed for a non-zero time span; if either one is null the span is
	 * 0.
	 */
	private HDateTime _start;
	private HDateTime _stop;
	private Double _tripfees;
	private Integer _tsid;
	private Integer _TATT_tstid;
	private String _TST_description;
	private String _svccode;
	private String _visittype;
	private String _scdescription;
	
	/**
	 * Leaves every field null. Until values are set, getTimeSpanInMilliSeconds returns 0 and
	 * isDeclinedNVT returns false.
	 */
	public TempAgentTimeTracker()
	{
		super();
	}
	
	/**
	 * Arguments follow field declaration order. Many neighbours share a type, so two swapped
	 * Integer or Double arguments still compile and land in the wrong fields. Unlike the setters,
	 * this body does not call updateLWState.
	 */
	public TempAgentTimeTracker(	
			Integer cTATT_ROWID,
			Character capprovalforNVT,
			Integer ccsvid,
			String cTATT_description,
			Integer cepiid,
			Character cerror,
			Character cisSpan,
			Double cmileage,
			Integer cnvtdeclinedid,
			Character cnvtpaybyqty,
			Double cnvtqty,
			Integer nvttypeid,
			Character cpayable,
			Character cprocessed,
			Double cproductivitypoints,
			Integer csid,
			String cspanDesc,
			HDateTime cstart,
			HDateTime cstop,
			Double ctripfees,
			Integer ctsid,
			Integer cTATT_tstid,
			String cTST_description,
			String csvccode,
			String cvisittype,
			String cscdescription
	)
	{
		_TATT_ROWID = cTATT_ROWID;
		_approvalforNVT = capprovalforNVT;
		_csvid = ccsvid;
		_TATT_description = cTATT_description;
		_epiid = cepiid;
		_error = cerror;
		_isSpan = cisSpan;
		_mileage = cmileage;
		_nvtdeclinedid = cnvtdeclinedid;
		_nvtpaybyqty = cnvtpaybyqty;
		_nvtqty = cnvtqty;
		// This parameter alone lacks the c prefix, so the assignment target and source differ only
		// by the leading underscore.
		_nvttypeid = nvttypeid;
		_payable = cpayable;
		_processed = cprocessed;
		_productivitypoints = cproductivitypoints;
		_sid = csid;
		_spanDesc = cspanDesc;
		_start = cstart;
		_stop = cstop;
		_tripfees = ctripfees;
		_tsid = ctsid;
		_TATT_tstid = cTATT_tstid;
		_TST_description = cTST_description;
		_svccode = csvccode;
		_visittype = cvisittype;
		_scdescription = cscdescription;
	}
	public Integer getTATT_ROWID()
	{
		return _TATT_ROWID;
	}
	/**
	 * Like every setter here, this assigns first and calls updateLWState second, so that call runs
	 * with the new value already stored.
	 */
	public void setTATT_ROWID(Integer newvalue)
	{
		_TATT_ROWID = newvalue;
		updateLWState();
	}
	public Character getapprovalforNVT()
	{
		return _approvalforNVT;
	}
	public void setapprovalforNVT(Character newvalue)
	{
		_approvalforNVT = newvalue;
		updateLWState();
	}
	public Integer getcsvid()
	{
		return _csvid;
	}
	public void setcsvid(Integer newvalue)
	{
		_csvid = newvalue;
		updateLWState();
	}
	public String getTATT_description()
	{
		return _TATT_description;
	}
	public void setTATT_description(String newvalue)
	{
		_TATT_description = newvalue;
		updateLWState();
	}
	public Integer getepiid()
	{
		return _epiid;
	}
	public void setepiid(Integer newvalue)
	{
		_epiid = newvalue;
		updateLWState();
	}
	public Character geterror()
	{
		return _error;
	}
	public void seterror(Character newvalue)
	{
		_error = newvalue;
		updateLWState();
	}
	public Character getisSpan()
	{
		return _isSpan;
	}
	public void setisSpan(Character newvalue)
	{
		_isSpan = newvalue;
		updateLWState();
	}
	public Double getmileage()
	{
		return _mileage;
	}
	public void setmileage(Double newvalue)
	{
		_mileage = newvalue;
		updateLWState();
	}
	public Integer getnvtdeclinedid()
	{
		return _nvtdeclinedid;
	}
	public void setnvtdeclinedid(Integer newvalue)
	{
		_nvtdeclinedid = newvalue;
		updateLWState();
	}
	public Character getnvtpaybyqty()
	{
		return _nvtpaybyqty;
	}
	public void setnvtpaybyqty(Character newvalue)
	{
		_nvtpaybyqty = newvalue;
		updateLWState();
	}
	public Double getnvtqty()
	{
		return _nvtqty;
	}
	public void setnvtqty(Double newvalue)
	{
		_nvtqty = newvalue;
		updateLWState();
	}
	public Integer getnvttypeid()
	{
		return _nvttypeid;
	}
	public void setnvttypeid(Integer newvalue)
	{
		_nvttypeid = newvalue;
		updateLWState();
	}
	public Character getpayable()
	{
		return _payable;
	}
	public void setpayable(Character newvalue)
	{
		_payable = newvalue;
		updateLWState();
	}
	public Character getprocessed()
	{
		return _processed;
	}
	public void setprocessed(Character newvalue)
	{
		_processed = newvalue;
		updateLWState();
	}
	public Double getproductivitypoints()
	{
		return _productivitypoints;
	}
	public void setproductivitypoints(Double newvalue)
	{
		_productivitypoints = newvalue;
		updateLWState();
	}
	public Integer getsid()
	{
		return _sid;
	}
	public void setsid(Integer newvalue)
	{
		_sid = newvalue;
		updateLWState();
	}
	public String getspanDesc()
	{
		return _spanDesc;
	}
	public void setspanDesc(String newvalue)
	{
		_spanDesc = newvalue;
		updateLWState();
	}
	public HDateTime getstart()
	{
		return _start;
	}
	public void setstart(HDateTime newvalue)
	{
		_start = newvalue;
		updateLWState();
	}
	public HDateTime getstop()
	{
		return _stop;
	}
	public void setstop(HDateTime newvalue)
	{
		_stop = newvalue;
		updateLWState();
	}
	public Double gettripfees()
	{
		return _tripfees;
	}
	public void settripfees(Double newvalue)
	{
		_tripfees = newvalue;
		updateLWState();
	}
	public Integer gettsid()
	{
		return _tsid;
	}
	public void settsid(Integer newvalue)
	{
		_tsid = newvalue;
		updateLWState();
	}
	public Integer getTATT_tstid()
	{
		return _TATT_tstid;
	}
	public void setTATT_tstid(Integer newvalue)
	{
		_TATT_tstid = newvalue;
		updateLWState();
	}
	public String getTST_description()
	{
		return _TST_description;
	}
	public void setTST_description(String newvalue)
	{
		_TST_description = newvalue;
		updateLWState();
	}
	public String getsvccode()
	{
		return _svccode;
	}
	public void setsvccode(String newvalue)
	{
		_svccode = newvalue;
		updateLWState();
	}
	/**
	 * The getter and setter spell this visitType, while the field and constructor argument use
	 * visittype.
	 */
	public String getvisitType()
	{
		return _visittype;
	}
	public void setvisitType(String newvalue)
	{
		_visittype = newvalue;
		updateLWState();
	}
	public String getscdescription()
	{
		return _scdescription;
	}
	public void setscdescription(String newvalue)
	{
		_scdescription = newvalue;
		updateLWState();
	}
	
	/**
	 * Returns _stop.getTime() minus _start.getTime() only when both are set and _start compares no
	 * later than _stop; otherwise it returns 0. For example, getTime values 1000 and 4000 give
	 * 3000, equal times give 0, and a stop before the start gives 0 rather than a negative span.
	 */
	public long getTimeSpanInMilliSeconds()
	{
		if (_start != null && _stop != null && _start.compareTo(_stop) <= 0)
		{
			return _stop.getTime() - _start.getTime();
		}
		return 0;
	}
	
	/**
	 * The null test comes first so equals is never called on null, and a null approval flag counts
	 * as not declined. Any other non-matching value also yields false.
	 */
	public boolean isDeclinedNVT()
	{
		return (getapprovalforNVT() != null) && (getapprovalforNVT().equals(NonVisitTimeStatuses.Decline.Code));
	}
	
	/**
	 * True if the NVT is set to pay by quantity.
	 */
	public boolean isPayByQtyNVT()
	{
	    // Converts the stored flag through Utilities.toBoolean, so the meaning of each character
	    // value, and of null, is whatever that helper decides.
	    return Utilities.toBoolean(getnvtpaybyqty());
	}
}
