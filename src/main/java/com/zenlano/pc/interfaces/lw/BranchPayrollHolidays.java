/*
 * Holds one fixed holiday record: a row id, a code, a date, a description, a holiday string, an
 * id, and start and stop times. Every field is final and only getters are defined, so each value
 * is set once by the constructor; the date is an HDate, while the start and stop times are
 * HDateTime values.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;
import com.zenlano.interfaces.HDate;
import com.zenlano.interfaces.HDateTime;

public class BranchPayrollHolidays extends LWBase
{
    private final Long _ROWID;
    private final String _BranchCode;
    private final HDate _Date;
    private final String _Description;
    private final String _Holiday;
    private final Integer _ID;
    private final HDateTime _StartTime;
    private final HDateTime _StopTime;

    /**
     * Stores all eight arguments as passed, nulls included; no argument is checked, so StartTime
     * may come after StopTime or fall on a different day from Date.
     */
    public BranchPayrollHolidays(Long         cROWID,
                 String       cBranchCode,
                 HDate        cDate,
                 String       cDescription,
                 String       cHoliday,
                 Integer         cID,
                 HDateTime    cStartTime,
                 HDateTime    cStopTime)
    {
        _ROWID = cROWID;
        _BranchCode = cBranchCode;
        _Date = cDate;
        _Description = cDescription;
        _Holiday = cHoliday;
        _ID = cID;
        _StartTime = cStartTime;
        _StopTime = cStopTime;

    }

    public Long getROWID()
    {
        return _ROWID;
    }
    public String getBranchCode()
    {
        return _BranchCode;
    }
    public HDate getDate()
    {
        return _Date;
    }
    public String getDescription()
    {
        return _Description;
    }
    public String getHoliday()
    {
        return _Holiday;
    }
    public Integer getID()
    {
        return _ID;
    }
    public HDateTime getStartTime()
    {
        return _StartTime;
    }
    public HDateTime getStopTime()
    {
        return _StopTime;
    }
}
