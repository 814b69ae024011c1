/*
 * Holds one fixed set of business-hours values: a row id, a closed flag, a code, a day-of-week
 * number, start and end times and an id. All fields are final and there are no setters, so no
 * value can be reassigned after the constructor runs; the HDateTime objects are returned as
 * stored.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;
import com.zenlano.interfaces.HDateTime;

public class BranchBusinessHours extends LWBase
{
    private final Long _ROWID;
    private final boolean _BranchClosed;
    private final String _BranchCode;
    private final int _DayOfWeek;
    private final HDateTime _EndTime;
    private final int _ID;
    private final HDateTime _StartTime;

    /**
     * The boolean and int parameters cannot be null, while cROWID, cBranchCode and the two
     * HDateTime values can; the start and end times are stored without being compared.
     */
    public BranchBusinessHours(Long      cROWID,
                 boolean cBranchClosed,
                 String  cBranchCode,
                 int    cDayOfWeek,
                 HDateTime      cEndTime,
                 int       cID,
                 HDateTime      cStartTime)
    {
        _ROWID = cROWID;
        _BranchClosed = cBranchClosed;
        _BranchCode = cBranchCode;
        _DayOfWeek = cDayOfWeek;
        _EndTime = cEndTime;
        _ID = cID;
        _StartTime = cStartTime;

    }

    public Long getROWID()
    {
        return _ROWID;
    }
    public boolean getBranchClosed()
    {
        return _BranchClosed;
    }
    public String getBranchCode()
    {
        return _BranchCode;
    }
    public int getDayOfWeek()
    {
        return _DayOfWeek;
    }
    public HDateTime getEndTime()
    {
        return _EndTime;
    }
    public int getID()
    {
        return _ID;
    }
    public HDateTime getStartTime()
    {
        return _StartTime;
    }

}
