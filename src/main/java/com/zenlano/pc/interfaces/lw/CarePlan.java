/*
 * Holds one editable record of a row id, cpserviceid, csvid, a details string, epiid, a frequency
 * string, a visit status and a header id. Each setter assigns its field and then calls the
 * inherited updateLWState(); the constructors assign fields directly and make no such call. The
 * class is final, so no subclass can change this behaviour.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;

public final class CarePlan extends LWBase
{
    private Integer _ROWID;
    private Integer _cpserviceid;
    private Integer _csvid;
    private String _details;
    private Integer _epiid;
    private String _frequency;
    private Character _VisitStatus;
    private String _careplanheaderid;

    /**
     * Leaves every field, including the header id, null.
     */
    public CarePlan()
    {
    }
    
    /**
     * The header id is the one identifier typed as String rather than Integer; it comes last in
     * the argument list and is stored in _careplanheaderid.
     */
    public CarePlan(Integer      cROWID,
                 Integer      ccpserviceid,
                 Integer      ccsvid,
                 String   cdetails,
                 Integer      cepiid,
                 String   cfrequency,
                 Character cVisitStatus,
                 String   careplanHeaderID)
    {
        _ROWID = cROWID;
        _cpserviceid = ccpserviceid;
        _csvid = ccsvid;
        _details = cdetails;
        _epiid = cepiid;
        _frequency = cfrequency;
        _VisitStatus = cVisitStatus;
        this._careplanheaderid = careplanHeaderID;
    }

    public Integer getROWID()
    {
        return _ROWID;
    }

    public void setROWID(Integer newvalue)
    {
        this._ROWID = newvalue;
        updateLWState();
    }

    public Integer getcpserviceid()
    {
        return _cpserviceid;
    }

    public void setcpserviceid(Integer newvalue)
    {
        this._cpserviceid = newvalue;
        updateLWState();
    }

    public Integer getcsvid()
    {
        return _csvid;
    }

    public void setcsvid(Integer newvalue)
    {
        this._csvid = newvalue;
        updateLWState();
    }

    public String getdetails()
    {
        return _details;
    }

    public void setdetails(String newvalue)
    {
        this._details = newvalue;
        updateLWState();
    }

    public Integer getepiid()
    {
        return _epiid;
    }

    public void setepiid(Integer newvalue)
    {
        this._epiid = newvalue;
        updateLWState();
    }

    public String getfrequency()
    {
        return _frequency;
    }

    public void setfrequency(String newvalue)
    {
        this._frequency = newvalue;
        updateLWState();
    }

    public Character getVisitStatus()
    {
        return _VisitStatus;
    }

    public void setVisitStatus(Character newvalue)
    {
        this._VisitStatus = newvalue;
        updateLWState();
    }

    /**
     * These two accessors use CarePlanHeaderID casing, unlike the lower-case names of the other
     * accessors, so callers must match that spelling exactly.
     */
    public String getCarePlanHeaderID() {
    	return this._careplanheaderid;
    }
    
    public void setCarePlanHeaderID(String newvalue) {
    	this._careplanheaderid = newvalue;
        updateLWState();
    }
}
