/*
 * Holds one level-of-care record as eight nullable values: a row id, csvid, epiid, effective and
 * expiration dates, locid, visit status and order id. Each field has a getter and a setter, and
 * each setter assigns and then calls the inherited updateLWState. The constructor assigns all
 * eight without that call.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;
import com.zenlano.interfaces.HDateTime;

public class PatientLevelOfCare extends LWBase
{
    private Integer _ROWID;
    private Integer _csvid;
    private Integer _epiid;
    private HDateTime _loceffectivedate;
    private HDateTime _locexpirationdate;
    private Integer _locid;
    private Character _VisitStatus;
    /**
     * Held as a String, unlike the Integer ids beside it, so values containing non-digit
     * characters can be stored.
     */
    private String _orderId;

    public PatientLevelOfCare()
    {
    }

    /**
     * Arguments are bound by position: the first three are all Integer, and the two HDateTime
     * values come effective date first, then expiration date; swapping either still compiles.
     */
    public PatientLevelOfCare(Integer cROWID, Integer ccsvid, Integer cepiid, HDateTime cloceffectivedate, HDateTime clocexpirationdate, Integer clocid, Character cVisitStatus, String cOrderId)
    {
        _ROWID = cROWID;
        _csvid = ccsvid;
        _epiid = cepiid;
        _loceffectivedate = cloceffectivedate;
        _locexpirationdate = clocexpirationdate;
        _locid = clocid;
        _VisitStatus = cVisitStatus;
        _orderId = cOrderId;
    }

    public Integer getROWID()
    {
        return _ROWID;
    }

    public void setROWID(Integer newvalue)
    {
        _ROWID = newvalue;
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

    public Integer getepiid()
    {
        return _epiid;
    }

    public void setepiid(Integer newvalue)
    {
        _epiid = newvalue;
        updateLWState();
    }

    public HDateTime getloceffectivedate()
    {
        return _loceffectivedate;
    }

    public void setloceffectivedate(HDateTime newvalue)
    {
        _loceffectivedate = newvalue;
        updateLWState();
    }

    public HDateTime getlocexpirationdate()
    {
        return _locexpirationdate;
    }

    public void setlocexpirationdate(HDateTime newvalue)
    {
        _locexpirationdate = newvalue;
        updateLWState();
    }

    public Integer getlocid()
    {
        return _locid;
    }

    public void setlocid(Integer newvalue)
    {
        _locid = newvalue;
        updateLWState();
    }

    public Character getVisitStatus()
    {
        return _VisitStatus;
    }

    public void setVisitStatus(Character newvalue)
    {
        _VisitStatus = newvalue;
        updateLWState();
    }

    public String getOrderId()
    {
        return _orderId;
    }

    public void setOrderId(String newvalue)
    {
        _orderId = newvalue;
        // As in the other setters, updateLWState follows the assignment.
        updateLWState();
    }

}
