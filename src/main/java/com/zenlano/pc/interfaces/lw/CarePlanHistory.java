/*
 * Holds one editable history record of a row id, a cpserviceid, a details string, an epiid and a
 * frequency string. Each setter assigns its field and then calls the inherited updateLWState(),
 * while both constructors set fields directly without that call. Unlike CarePlan, it has no csvid,
 * visit status or header id.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;

public class CarePlanHistory extends LWBase
{
    private Integer _ROWID;
    private Integer _cpserviceid;
    private String _details;
    private Integer _epiid;
    private String _frequency;

    /**
     * Leaves all five fields null until they are set.
     */
    public CarePlanHistory()
    {        
    }
    /**
     * Stores the arguments in the order row id, cpserviceid, details, epiid, frequency; the
     * Integer ids in positions two and four can be swapped without a compile error.
     */
    public CarePlanHistory(Integer      cROWID,
                 Integer      ccpserviceid,
                 String   cdetails,
                 Integer      cepiid,
                 String   cfrequency)
    {
        _ROWID = cROWID;
        _cpserviceid = ccpserviceid;
        _details = cdetails;
        _epiid = cepiid;
        _frequency = cfrequency;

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

}
