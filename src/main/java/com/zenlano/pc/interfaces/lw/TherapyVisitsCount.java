/*
 * Holds one episode's visit counters for one discipline, filled by the constructor in cursor
 * column order. The row id, discipline and episode id never change after construction. The last
 * assessment date and the late, ordered and scheduled counts have setters, and each setter calls
 * updateLWState after storing, so the base class hears of every change. The verified count can be
 * read but not set, and the episode id has no getter.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;
import com.zenlano.interfaces.HDateTime;

/**
 * Visit counters of one therapy discipline in an episode: a row of the TherapyVisitsCount table.
 */
public class TherapyVisitsCount extends LWBase
{
    private Integer _ROWID;
    private String _discipline;
    private Integer _epiid;
    private HDateTime _lastassessmentdate;
    private Integer _latevisitscount;
    private Integer _orderedcount;
    private Integer _scheduledcount;
    private Integer _verifiedcount;

    /**
     * Constructor for LW object: TherapyVisitsCount, in the column order of its query's fillFromCursor.
     */
    public TherapyVisitsCount(Integer cROWID, String cdiscipline, Integer cepiid, HDateTime clastassessmentdate, Integer clatevisitscount, Integer corderedcount, Integer cscheduledcount, Integer cverifiedcount)
    {
        super();
        _ROWID = cROWID;
        _discipline = cdiscipline;
        _epiid = cepiid;
        _lastassessmentdate = clastassessmentdate;
        _latevisitscount = clatevisitscount;
        _orderedcount = corderedcount;
        _scheduledcount = cscheduledcount;
        _verifiedcount = cverifiedcount;
    }

    public String getdiscipline()
    {
        return _discipline;
    }

    public HDateTime getlastassessmentdate()
    {
        return _lastassessmentdate;
    }

    /**
     * The field is assigned before updateLWState runs, so the base class sees the new value. No
     * comparison with the old value is made, so storing an unchanged value still triggers the
     * update.
     */
    public void setlastassessmentdate(HDateTime newvalue)
    {
        _lastassessmentdate = newvalue;
        updateLWState();
    }

    public Integer getlatevisitscount()
    {
        return _latevisitscount;
    }

    /**
     * Counts are stored without range or null checks: a negative or null count is kept as given.
     */
    public void setlatevisitscount(Integer newvalue)
    {
        _latevisitscount = newvalue;
        updateLWState();
    }

    public Integer getorderedcount()
    {
        return _orderedcount;
    }

    public void setorderedcount(Integer newvalue)
    {
        _orderedcount = newvalue;
        updateLWState();
    }

    public Integer getscheduledcount()
    {
        return _scheduledcount;
    }

    public void setscheduledcount(Integer newvalue)
    {
        _scheduledcount = newvalue;
        updateLWState();
    }

    public Integer getverifiedcount()
    {
        return _verifiedcount;
    }
}
