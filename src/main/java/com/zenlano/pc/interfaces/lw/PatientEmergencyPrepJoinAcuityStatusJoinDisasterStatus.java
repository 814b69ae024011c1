/*
 * Holds one joined row made of the emergency-prep columns plus AS_ and DS_ prefixed id,
 * active-flag and description columns. All fifteen fields are nullable. They are set either by one
 * positional constructor or by setters that write the field and then call updateLWState() from
 * LWBase. The class does no lookup of its own, so the AS_ and DS_ values are whatever the caller
 * supplies.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;

/**
 * Class interface for view_PatientEmergencyPrepJoinAcuityStatusJoinDisasterStatus.
 * 
 */
public class PatientEmergencyPrepJoinAcuityStatusJoinDisasterStatus extends LWBase
{
	private Integer _PEP_ROWID;
	/**
	 * _Acuity and _as_id, like _Disaster and _ds_id, are independent fields, and no method here
	 * keeps one in step with the other when either setter is called.
	 */
	private Integer _Acuity;
	private Integer _csvid;
	private Integer _Disaster;
	private Integer _epiid;
	private String _evacuationlocation;
	private Character _VisitStatus;
	/**
	 * One object holds three row ids, _PEP_ROWID, _AS_ROWID and _DS_ROWID, and each has its own
	 * getter and setter.
	 */
	private Integer _AS_ROWID;
	private Character _AS_active;
	private String _as_desc;
	private Integer _as_id;
	private Integer _DS_ROWID;
	private Character _DS_active;
	private String _ds_desc;
	private Integer _ds_id;

	/**
	 * Leaves all fifteen fields null.
	 */
	public PatientEmergencyPrepJoinAcuityStatusJoinDisasterStatus()
	{
	}

	/**
	 * Puts fifteen positional arguments, many of them Integer, straight into fields in the
	 * declared order. Swapping two arguments of the same type compiles without error, so keep the
	 * order. No updateLWState() call is made here.
	 */
	public PatientEmergencyPrepJoinAcuityStatusJoinDisasterStatus(Integer cPEP_ROWID,Integer cAcuity,Integer ccsvid,Integer cDisaster,Integer cepiid,String cevacuationlocation,Character cVisitStatus,Integer cAS_ROWID,Character cAS_active,String cas_desc,Integer cas_id,Integer cDS_ROWID,Character cDS_active,String cds_desc,Integer cds_id)
	{
		_PEP_ROWID=cPEP_ROWID;
		_Acuity=cAcuity;
		_csvid=ccsvid;
		_Disaster=cDisaster;
		_epiid=cepiid;
		_evacuationlocation=cevacuationlocation;
		_VisitStatus=cVisitStatus;
		_AS_ROWID=cAS_ROWID;
		_AS_active=cAS_active;
		_as_desc=cas_desc;
		_as_id=cas_id;
		_DS_ROWID=cDS_ROWID;
		_DS_active=cDS_active;
		_ds_desc=cds_desc;
		_ds_id=cds_id;
	}

	public Integer getPEP_ROWID()
	{
		return _PEP_ROWID;
	}
	/**
	 * Writes the field before updateLWState() runs and stores the value unchecked; every setter
	 * below follows the same order.
	 */
	public void setPEP_ROWID(Integer newvalue)
	{
		_PEP_ROWID=newvalue;
		updateLWState();
	}

	public Integer getAcuity()
	{
		return _Acuity;
	}
	public void setAcuity(Integer newvalue)
	{
		_Acuity=newvalue;
		updateLWState();
	}

	public Integer getcsvid()
	{
		return _csvid;
	}
	public void setcsvid(Integer newvalue)
	{
		_csvid=newvalue;
		updateLWState();
	}

	public Integer getDisaster()
	{
		return _Disaster;
	}
	public void setDisaster(Integer newvalue)
	{
		_Disaster=newvalue;
		updateLWState();
	}

	public Integer getepiid()
	{
		return _epiid;
	}
	public void setepiid(Integer newvalue)
	{
		_epiid=newvalue;
		updateLWState();
	}

	public String getevacuationlocation()
	{
		return _evacuationlocation;
	}
	public void setevacuationlocation(String newvalue)
	{
		_evacuationlocation=newvalue;
		updateLWState();
	}

	public Character getVisitStatus()
	{
		return _VisitStatus;
	}
	public void setVisitStatus(Character newvalue)
	{
		_VisitStatus=newvalue;
		updateLWState();
	}

	public Integer getAS_ROWID()
	{
		return _AS_ROWID;
	}
	public void setAS_ROWID(Integer newvalue)
	{
		_AS_ROWID=newvalue;
		updateLWState();
	}

	public Character getAS_active()
	{
		return _AS_active;
	}
	/**
	 * _AS_active and _DS_active are single Characters stored as given, with no check on the value.
	 */
	public void setAS_active(Character newvalue)
	{
		_AS_active=newvalue;
		updateLWState();
	}

	public String getas_desc()
	{
		return _as_desc;
	}
	/**
	 * The description strings are stored as given, so changing one leaves its matching id
	 * untouched.
	 */
	public void setas_desc(String newvalue)
	{
		_as_desc=newvalue;
		updateLWState();
	}

	public Integer getas_id()
	{
		return _as_id;
	}
	public void setas_id(Integer newvalue)
	{
		_as_id=newvalue;
		updateLWState();
	}

	public Integer getDS_ROWID()
	{
		return _DS_ROWID;
	}
	public void setDS_ROWID(Integer newvalue)
	{
		_DS_ROWID=newvalue;
		updateLWState();
	}

	public Character getDS_active()
	{
		return _DS_active;
	}
	public void setDS_active(Character newvalue)
	{
		_DS_active=newvalue;
		updateLWState();
	}

	public String getds_desc()
	{
		return _ds_desc;
	}
	public void setds_desc(String newvalue)
	{
		_ds_desc=newvalue;
		updateLWState();
	}

	public Integer getds_id()
	{
		return _ds_id;
	}
	public void setds_id(Integer newvalue)
	{
		_ds_id=newvalue;
		updateLWState();
	}

}
