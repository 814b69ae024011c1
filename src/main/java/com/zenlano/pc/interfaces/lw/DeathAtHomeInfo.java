/*
 * Holds one death-at-home record keyed by a Long row id, with the time of death as an HDateTime
 * and the discharge date as an HDate. The no-argument constructor leaves every field null. The
 * nine-argument constructor assigns the fields in declaration order without calling updateLWState.
 * Each setter stores its value and then calls updateLWState from LWBase.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;
import com.zenlano.interfaces.HDate;
import com.zenlano.interfaces.HDateTime;

/**
 * The <code>DeathAtHomeInfo</code> Light Weight Class
 * represents the in memory representation of an item in the DB table DeathAtHomeInfo
 * 
 */
public class DeathAtHomeInfo extends LWBase
{

	/**
	 * Unlike the Integer row ids in the other records here, this one is a Long. A call such as
	 * setROWID(5) does not compile, because an int literal does not box to Long, so it must be
	 * written setROWID(5L).
	 */
	private Long _ROWID;
	private Integer _conditionid;
	private Integer _csvid;
	/**
	 * Time of death keeps a time part, while the discharge date below is a date alone. The setters
	 * take different types, so one value cannot be passed for the other.
	 */
	private HDateTime _datetimeofdeath;
	private HDate _dischargedate;
	private Integer _epiid;
	private Integer _reasonid;
	private Integer _statusid;
	private Character _visitstatus;

    public DeathAtHomeInfo()
    {
    }

    public DeathAtHomeInfo(
        Long cROWID,
        Integer cconditionid,
        Integer ccsvid,
        HDateTime cdatetimeofdeath,
        HDate cdischargedate,
        Integer cepiid,
        Integer creasonid,
        Integer cstatusid,
        Character cvisitstatus)
    {
        _ROWID = cROWID;
        _conditionid = cconditionid;
        _csvid = ccsvid;
        _datetimeofdeath = cdatetimeofdeath;
        _dischargedate = cdischargedate;
        _epiid = cepiid;
        _reasonid = creasonid;
        _statusid = cstatusid;
        _visitstatus = cvisitstatus;
    }

    public Long getROWID() { return _ROWID; }
    public void setROWID(Long newValue) { _ROWID = newValue; updateLWState(); }

    public Integer getConditionid() { return _conditionid; }
    public void setConditionid(Integer newValue) { _conditionid = newValue; updateLWState(); }

	/**
	 * These accessors capitalise the first letter of the name, as getCsvid and getEpiid, unlike
	 * getcsvid and getepiid in Contacts.
	 */
	public Integer getCsvid() { return _csvid; }
    public void setCsvid(Integer newValue) { _csvid = newValue; updateLWState(); }

	public HDateTime getDatetimeofdeath() { return _datetimeofdeath; }
    public void setDatetimeofdeath(HDateTime newValue) { _datetimeofdeath = newValue; updateLWState(); }

    public HDate getDischargedate() { return _dischargedate; }
    public void setDischargedate(HDate newValue) { _dischargedate = newValue; updateLWState(); }

    public Integer getEpiid() { return _epiid; }
    public void setEpiid(Integer newValue) { _epiid = newValue; updateLWState(); }

    public Integer getReasonid() { return _reasonid; }
    public void setReasonid(Integer newValue) { _reasonid = newValue; updateLWState(); }

    public Integer getStatusid() { return _statusid; }
    public void setStatusid(Integer newValue) { _statusid = newValue; updateLWState(); }

    public Character getVisitstatus() { return _visitstatus; }
    public void setVisitstatus(Character newValue) { _visitstatus = newValue; updateLWState(); }
}
