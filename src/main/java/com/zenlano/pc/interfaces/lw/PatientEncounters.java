/*
 * Holds one encounter row: ids, an episode id, a date with separate start and end times, two
 * billing flags, free-text details and fields naming who entered and last changed it. Each of the
 * sixteen fields is nullable. Fields are filled by the positional constructor or by a setter that
 * writes the field and then calls updateLWState() from LWBase.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;
import com.zenlano.interfaces.HDateTime;

/**
 * Class interface for Encounters.
 * 
 */
public class PatientEncounters extends LWBase
{
	private Integer _ROWID;
	private Integer _encounterid;
	private Integer _epiid;
	/**
	 * _date, _starttime and _endtime are three separate HDateTime values, and nothing here checks
	 * that the end follows the start or that either falls on _date.
	 */
	private HDateTime _date;
	private HDateTime _starttime;
	private HDateTime _endtime;
	/**
	 * _billable and _billed are separate Character flags, each set on its own, and no method ties
	 * one to the other.
	 */
	private Character _billable;
	private String _details;
	private Integer _SourceID;
	/**
	 * _DateEntered, _enteredBy and _lastModifiedBy are plain fields, and no setter changes them
	 * when some other field changes.
	 */
	private HDateTime _DateEntered;
	private Integer _dscid;
	private String _enteredBy;
	private Character _transtype;
	private String _disciplineCode;
	private String _lastModifiedBy;
	private Character _billed;

	/**
	 * Leaves all sixteen fields null.
	 */
	public PatientEncounters()
	{
	}

	/**
	 * Puts sixteen positional arguments into fields in the declared order without calling
	 * updateLWState(). Several neighbouring arguments share a type (three HDateTime, several
	 * Integer and String), so a swap compiles without error.
	 */
	public PatientEncounters(Integer cROWID,Integer cencounterid,Integer cepiid,HDateTime cdate,HDateTime cstarttime,HDateTime cendtime,Character cbillable,String cdetails,Integer cSourceID,HDateTime cDateEntered,Integer cdscid,String centeredBy,Character ctranstype,String cdisciplineCode,String clastModifiedBy,Character cbilled)
	{
		_ROWID=cROWID;
		_encounterid=cencounterid;
		_epiid=cepiid;
		_date=cdate;
		_starttime=cstarttime;
		_endtime=cendtime;
		_billable=cbillable;
		_details=cdetails;
		_SourceID=cSourceID;
		_DateEntered=cDateEntered;
		_dscid=cdscid;
		_enteredBy=centeredBy;
		_transtype=ctranstype;
		_disciplineCode=cdisciplineCode;
		_lastModifiedBy=clastModifiedBy;
		_billed=cbilled;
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

	public Integer getencounterid()
	{
		return _encounterid;
	}
	public void setencounterid(Integer newvalue)
	{
		_encounterid=newvalue;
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

	public HDateTime getdate()
	{
		return _date;
	}
	public void setdate(HDateTime newvalue)
	{
		_date=newvalue;
		updateLWState();
	}

	public HDateTime getstarttime()
	{
		return _starttime;
	}
	public void setstarttime(HDateTime newvalue)
	{
		_starttime=newvalue;
		updateLWState();
	}

	public HDateTime getendtime()
	{
		return _endtime;
	}
	public void setendtime(HDateTime newvalue)
	{
		_endtime=newvalue;
		updateLWState();
	}

	public Character getbillable()
	{
		return _billable;
	}
	public void setbillable(Character newvalue)
	{
		_billable=newvalue;
		updateLWState();
	}

	public String getdetails()
	{
		return _details;
	}
	public void setdetails(String newvalue)
	{
		_details=newvalue;
		updateLWState();
	}

	/**
	 * The accessor names use the lower-case sourceid while the field is _SourceID, so callers must
	 * use getsourceid and setsourceid.
	 */
	public Integer getsourceid()
	{
		return _SourceID;
	}
	public void setsourceid(Integer newvalue)
	{
		_SourceID=newvalue;
		updateLWState();
	}

	public HDateTime getDateEntered()
	{
		return _DateEntered;
	}
	public void setDateEntered(HDateTime newvalue)
	{
		_DateEntered=newvalue;
		updateLWState();
	}

	public Integer getdscid()
	{
		return _dscid;
	}
	public void setdscid(Integer newvalue)
	{
		_dscid=newvalue;
		updateLWState();
	}

	/**
	 * The accessor names capitalise EnteredBy although the field is _enteredBy.
	 */
	public String getEnteredBy()
	{
		return _enteredBy;
	}
	public void setEnteredBy(String newvalue)
	{
		_enteredBy=newvalue;
		updateLWState();
	}

	public Character gettranstype()
	{
		return _transtype;
	}
	public void settranstype(Character newvalue)
	{
		_transtype=newvalue;
		updateLWState();
	}

	public String getDisciplineCode()
	{
		return _disciplineCode;
	}
	public void setDisciplineCode(String newvalue)
	{
		_disciplineCode=newvalue;
		updateLWState();
	}

	public String getLastModifiedBy()
	{
		return _lastModifiedBy;
	}
	public void setLastModifiedBy(String newvalue)
	{
		_lastModifiedBy=newvalue;
		updateLWState();
	}

	public Character getBilled()
	{
		return _billed;
	}
	/**
	 * Changing the billed flag leaves _billable as it was; both go through the same
	 * write-then-updateLWState() path.
	 */
	public void setBilled(Character newvalue)
	{
		_billed=newvalue;
		updateLWState();
	}

}
