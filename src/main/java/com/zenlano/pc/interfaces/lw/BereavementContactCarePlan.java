/*
 * Holds six values for one record: a row id, the ids bccid, csvid and epiid, a details string and
 * a visit status character, each with a getter and a setter. Every setter assigns its field first
 * and then calls the inherited updateLWState(), so the base class is called only after the new
 * value is in place; neither constructor makes that call.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;

public class BereavementContactCarePlan extends LWBase
{
    private Integer _ROWID;
    private Integer _bccid;
    private Integer _csvid;
    private String _details;
    private Integer _epiid;
    private Character _VisitStatus;

    /**
     * Leaves every field null; the values can then be filled in through the setters, each of which
     * also calls updateLWState().
     */
    public BereavementContactCarePlan()
    {        
    }
    /**
     * Assigns fields directly rather than through the setters, so building an object this way does
     * not call updateLWState().
     */
    public BereavementContactCarePlan(Integer       cROWID,
                 Integer       cbccid,
                 Integer       ccsvid,
                 String    cdetails,
                 Integer       cepiid,
                 Character cVisitStatus)
    {
        _ROWID = cROWID;
        _bccid = cbccid;
        _csvid = ccsvid;
        _details = cdetails;
        _epiid = cepiid;
        _VisitStatus = cVisitStatus;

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

    public Integer getbccid()
    {
        return _bccid;
    }

    public void setbccid(Integer newvalue)
    {
        this._bccid = newvalue;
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

    public Character getVisitStatus()
    {
        return _VisitStatus;
    }

    public void setVisitStatus(Character newvalue)
    {
        this._VisitStatus = newvalue;
        updateLWState();
    }

}
