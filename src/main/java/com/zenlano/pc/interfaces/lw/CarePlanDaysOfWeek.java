/*
 * Holds one record linking a days-of-week id to an epiid, csvid and cpserviceid, plus an optional
 * row id and visit status, with a getter and a setter for each. The two constructors take the
 * shared values in different orders, and each setter assigns its field before calling the
 * inherited updateLWState().
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;

public final class CarePlanDaysOfWeek extends LWBase
{
    private Integer mEpiid;
    private Integer mCsvid;
    private Integer mCpserviceid;
    private Integer mDaysOfWeekId;
    private Long _ROWID;
    private Character _VisitStatus;

    /**
     * Leaves _ROWID and _VisitStatus null; the argument order here is epiid, csvid, cpserviceid,
     * then the days-of-week id.
     */
    public CarePlanDaysOfWeek(Integer      episodeId,
                 Integer      csvId,
                 Integer      cpServiceId,
                 Integer      daysOfWeekId)
    {
        mEpiid = episodeId;
        mCsvid = csvId;
        mCpserviceid = cpServiceId;
        mDaysOfWeekId = daysOfWeekId;
    }
    
    /**
     * Takes cpserviceid before csvid and epiid near the end, unlike the four-argument constructor;
     * the Integer parameters accept one another's values without a compile error, so each call
     * must be checked for order.
     */
    public CarePlanDaysOfWeek(Long      cROWID,
            Integer      ccpserviceid,
            Integer      ccsvid,
            Integer      cDaysOfWeekId,
            Integer      cepiid,
            Character cVisitStatus)    
    {
        _ROWID = cROWID;
        mCpserviceid = ccpserviceid;
        mCsvid = ccsvid;
        mDaysOfWeekId = cDaysOfWeekId;
        mEpiid = cepiid;
        _VisitStatus = cVisitStatus;
    }

    public Long getROWID()
    {
        return _ROWID;
    }

    public void setROWID(Long newvalue)
    {
        this._ROWID = newvalue;
        updateLWState();
    }

    public Integer getCpserviceid()
    {
        return mCpserviceid;
    }

    public void setCpserviceid(Integer newvalue)
    {
        this.mCpserviceid = newvalue;
        updateLWState();
    }

    public Integer getCsvid()
    {
        return mCsvid;
    }

    public void setCsvid(Integer newvalue)
    {
        this.mCsvid = newvalue;
        updateLWState();
    }

    public Integer getDaysOfWeekId()
    {
        return mDaysOfWeekId;
    }

    public void setDaysOfWeekId(Integer newvalue)
    {
        this.mDaysOfWeekId = newvalue;
        updateLWState();
    }

    public Integer getEpiid()
    {
        return mEpiid;
    }

    public void setEpiid(Integer newvalue)
    {
        this.mEpiid = newvalue;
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
