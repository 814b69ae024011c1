/*
 * Holds a mutable name-value pair (a variablename and its value), plus a row id and a visit status
 * character. An instance can be built empty or fully. Each setter stores its value and then calls
 * the inherited updateLWState, which neither constructor calls.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;

public class PointCareInfo extends LWBase
{
	private Integer _ROWID;
	/**
	 * The value is kept as text, with no parsing or type check against the variable it belongs to.
	 */
	private String _value;
	private String _variablename;
	private Character _VisitStatus;


	public PointCareInfo (){}
	public PointCareInfo(Integer cROWID, String cvalue, String cvariablename, Character cVisitStatus) 
	{
		_ROWID = cROWID;
		_value = cvalue;
		_variablename = cvariablename;
		_VisitStatus = cVisitStatus;
		
	}
    public Integer getROWID()
    {
        return _ROWID;
    }
    public void setROWID(Integer newvalue)
    {
        _ROWID = newvalue;
        this.updateLWState();
    }
    public String getvalue()
    {
        return _value;
    }
    public void setvalue(String newvalue)
    {
        _value = newvalue;
        this.updateLWState();
    }
    public String getvariablename()
    {
        return _variablename;
    }
    public void setvariablename(String newvalue)
    {
        _variablename = newvalue;
        this.updateLWState();
    }
    public Character getVisitStatus()
    {
        return _VisitStatus;
    }
    public void setVisitStatus(Character newvalue)
    {
        _VisitStatus = newvalue;
        this.updateLWState();
    }
}
