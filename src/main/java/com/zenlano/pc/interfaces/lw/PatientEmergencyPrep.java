/*
 * Holds one emergency-preparation row as seven nullable fields, each with a getter and a setter,
 * and every setter writes its field and then calls updateLWState() from LWBase.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;

/**
 * Class interface for view_PatientEmergencyPrep.
 * 
 */
public class PatientEmergencyPrep extends LWBase
{
	private Integer _ROWID;
	/**
	 * _Acuity and _Disaster are stored as plain Integers with no range check here.
	 */
	private Integer _Acuity;
	private Integer _csvid;
	private Integer _Disaster;
	private Integer _epiid;
	private String _evacuationlocation;
	private Character _VisitStatus;

	/**
	 * Leaves all seven fields null.
	 */
	public PatientEmergencyPrep()
	{
	}

	/**
	 * Copies the arguments into fields in parameter order and does not call updateLWState(),
	 * unlike the setters.
	 */
	public PatientEmergencyPrep(Integer cROWID,Integer cAcuity,Integer ccsvid,Integer cDisaster,Integer cepiid,String cevacuationlocation,Character cVisitStatus)
	{
		_ROWID=cROWID;
		_Acuity=cAcuity;
		_csvid=ccsvid;
		_Disaster=cDisaster;
		_epiid=cepiid;
		_evacuationlocation=cevacuationlocation;
		_VisitStatus=cVisitStatus;
	}

	public Integer getROWID()
	{
		return _ROWID;
	}
	/**
	 * Writes the field before updateLWState() runs and stores the value unchecked; every setter
	 * below follows the same order.
	 */
	public void setROWID(Integer newvalue)
	{
		_ROWID=newvalue;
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

}
