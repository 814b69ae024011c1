/*
 * Holds a mutable record of a device installation. It includes agent and group ids, device model
 * and serial number, modem name and number, osversion and pointcareversion strings, schema
 * version, database size, three dates and a visit status character. An instance can be built empty
 * and filled through setters, or filled all at once by the full constructor. Each setter stores
 * its value and then calls the inherited updateLWState, so changes made after construction pass
 * through that base-class hook, while constructor assignments do not.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;
import com.zenlano.interfaces.HDateTime;

public class PointCare extends LWBase
{
	/**
	 * All fields are boxed or object types and stay null after the no-argument constructor, so
	 * getters may return null until a setter runs.
	 */
	private Integer _ROWID;
	private Integer _agentid;
	private Integer _calendarvalidations;
	private Integer _careplan;
	private Double _databasesize;
	private String _devicemodel;
	private String _deviceserialnumber;
	/**
	 * The three date fields use HDateTime, and their getters return the stored reference as it is.
	 */
	private HDateTime _fdbdidate;
	private HDateTime _fdbpemdate;
	private Integer _groupid;
	private String _modemname;
	private String _modemphonenumber;
	private String _osversion;
	private HDateTime _pointcareinstalldate;
	private String _pointcareversion;
	private Integer _requiredcompletion;
	private Integer _schemaversion;
	private Character _VisitStatus;


	/**
	 * Leaves every field null and calls no hook. Callers fill in values through the setters, each
	 * of which then runs updateLWState.
	 */
	public PointCare (){}
	/**
	 * Assigns all eighteen fields directly without calling updateLWState, so an object built this
	 * way has not passed through the change hook.
	 */
	public PointCare(Integer cROWID, Integer cagentid, Integer ccalendarvalidations, Integer ccareplan, Double cdatabasesize, String cdevicemodel, String cdeviceserialnumber, HDateTime cfdbdidate, HDateTime cfdbpemdate, Integer cgroupid, String cmodemname, String cmodemphonenumber, String cosversion, HDateTime cpointcareinstalldate, String cpointcareversion, Integer crequiredcompletion, Integer cschemaversion, Character cVisitStatus) 
	{
		_ROWID = cROWID;
		_agentid = cagentid;
		_calendarvalidations = ccalendarvalidations;
		_careplan = ccareplan;
		_databasesize = cdatabasesize;
		_devicemodel = cdevicemodel;
		_deviceserialnumber = cdeviceserialnumber;
		_fdbdidate = cfdbdidate;
		_fdbpemdate = cfdbpemdate;
		_groupid = cgroupid;
		_modemname = cmodemname;
		_modemphonenumber = cmodemphonenumber;
		_osversion = cosversion;
		_pointcareinstalldate = cpointcareinstalldate;
		_pointcareversion = cpointcareversion;
		_requiredcompletion = crequiredcompletion;
		_schemaversion = cschemaversion;
		_VisitStatus = cVisitStatus;
		
	}
    public Integer getROWID()
    {
        return _ROWID;
    }
    /**
     * The value is stored before updateLWState runs, so anything the hook reads already reflects
     * the new row id. Reversing the two lines would expose the old value to it.
     */
    public void setROWID(Integer newvalue)
    {
        _ROWID = newvalue;
        this.updateLWState();
    }
    public Integer getagentid()
    {
        return _agentid;
    }
    public void setagentid(Integer newvalue)
    {
        _agentid = newvalue;
        this.updateLWState();
    }
    public Integer getcalendarvalidations()
    {
        return _calendarvalidations;
    }
    public void setcalendarvalidations(Integer newvalue)
    {
        _calendarvalidations = newvalue;
        this.updateLWState();
    }
    public Integer getcareplan()
    {
        return _careplan;
    }
    public void setcareplan(Integer newvalue)
    {
        _careplan = newvalue;
        this.updateLWState();
    }
    public Double getdatabasesize()
    {
        return _databasesize;
    }
    /**
     * Accepts null or any Double with no range check, so a negative or NaN size is stored as
     * given.
     */
    public void setdatabasesize(Double newvalue)
    {
        _databasesize = newvalue;
        this.updateLWState();
    }
    public String getdevicemodel()
    {
        return _devicemodel;
    }
    public void setdevicemodel(String newvalue)
    {
        _devicemodel = newvalue;
        this.updateLWState();
    }
    public String getdeviceserialnumber()
    {
        return _deviceserialnumber;
    }
    public void setdeviceserialnumber(String newvalue)
    {
        _deviceserialnumber = newvalue;
        this.updateLWState();
    }
    public HDateTime getfdbdidate()
    {
        return _fdbdidate;
    }
    public void setfdbdidate(HDateTime newvalue)
    {
        _fdbdidate = newvalue;
        this.updateLWState();
    }
    public HDateTime getfdbpemdate()
    {
        return _fdbpemdate;
    }
    public void setfdbpemdate(HDateTime newvalue)
    {
        _fdbpemdate = newvalue;
        this.updateLWState();
    }
    public Integer getgroupid()
    {
        return _groupid;
    }
    public void setgroupid(Integer newvalue)
    {
        _groupid = newvalue;
        this.updateLWState();
    }
    public String getmodemname()
    {
        return _modemname;
    }
    public void setmodemname(String newvalue)
    {
        _modemname = newvalue;
        this.updateLWState();
    }
    public String getmodemphonenumber()
    {
        return _modemphonenumber;
    }
    public void setmodemphonenumber(String newvalue)
    {
        _modemphonenumber = newvalue;
        this.updateLWState();
    }
    public String getosversion()
    {
        return _osversion;
    }
    public void setosversion(String newvalue)
    {
        _osversion = newvalue;
        this.updateLWState();
    }
    public HDateTime getpointcareinstalldate()
    {
        return _pointcareinstalldate;
    }
    public void setpointcareinstalldate(HDateTime newvalue)
    {
        _pointcareinstalldate = newvalue;
        this.updateLWState();
    }
    public String getpointcareversion()
    {
        return _pointcareversion;
    }
    public void setpointcareversion(String newvalue)
    {
        _pointcareversion = newvalue;
        this.updateLWState();
    }
    public Integer getrequiredcompletion()
    {
        return _requiredcompletion;
    }
    public void setrequiredcompletion(Integer newvalue)
    {
        _requiredcompletion = newvalue;
        this.updateLWState();
    }
    public Integer getschemaversion()
    {
        return _schemaversion;
    }
    /**
     * As in every setter here, setting an equal value still calls updateLWState, because no
     * comparison skips the hook.
     */
    public void setschemaversion(Integer newvalue)
    {
        _schemaversion = newvalue;
        this.updateLWState();
    }
    public Character getVisitStatus()
    {
        return _VisitStatus;
    }
    /**
     * Any Character, including null, is stored unchecked, because this type applies no list of
     * allowed status codes.
     */
    public void setVisitStatus(Character newvalue)
    {
        _VisitStatus = newvalue;
        this.updateLWState();
    }
}
