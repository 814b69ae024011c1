/*
 * Records one clock event for a visit: its csvid, an event code, the event time, a separate
 * original event time and a visit status. Each setter stores its value and then calls
 * updateLWState. clone returns the inherited clone narrowed to VisitClock.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;
import com.zenlano.interfaces.HDateTime;

public final class VisitClock extends LWBase
{
    /**
     * All six fields stay null until set.
     */
    public VisitClock() { }

    public VisitClock( Integer cROWID,
            Integer ccsvid,
            Character cEvent ,
            HDateTime cEventTime,
            HDateTime cEventTimeOriginal,
            Character cVisitStatus  )
    {
        // Direct assignment; no updateLWState call for constructor values.
        this._ROWID = cROWID;
        this._csvid = ccsvid;
        this._Event = cEvent;
        this._EventTime = cEventTime;
        this._EventTimeOriginal = cEventTimeOriginal;
        this._VisitStatus = cVisitStatus;
    }

    private Integer _ROWID;
    public Integer getROWID()
    {
        return this._ROWID;
    }
    public void setROWID( Integer newvalue )
    {
        _ROWID = newvalue;
        updateLWState();
    }

    private Integer _csvid;
    public Integer getcsvid()
    {
        return this._csvid;
    }
    public void setcsvid( Integer newvalue )
    {
        _csvid = newvalue;
        updateLWState();
    }

    private Character _Event;
    public Character getEvent()
    {
        return this._Event;
    }
    public void setEvent( Character newvalue )
    {
        _Event = newvalue;
        updateLWState();
    }

    private HDateTime _EventTime;
    public HDateTime getEventTime()
    {
        return this._EventTime;
    }
    public void setEventTime( HDateTime newvalue )
    {
        // Changes only _EventTime; _EventTimeOriginal is left as it was, so the two differ once
        // one is set without the other.
        _EventTime = newvalue;
        updateLWState();
    }

    private HDateTime _EventTimeOriginal;
    public HDateTime getEventTimeOriginal()
    {
        return this._EventTimeOriginal;
    }
    public void setEventTimeOriginal( HDateTime newvalue )
    {
        // Set independently; nothing in this class copies _EventTime into it or the reverse.
        _EventTimeOriginal = newvalue;
        updateLWState();
    }

    private Character _VisitStatus;
    public Character getVisitStatus()
    {
        return this._VisitStatus;
    }
    public void setVisitStatus( Character newvalue )
    {
        _VisitStatus = newvalue;
        updateLWState();
    }

    /**
     * Narrows the return type so callers get a VisitClock without a cast; the copy holds whatever
     * fields super.clone copies.
     */
    @Override
    public VisitClock clone()
    {
    	return (VisitClock) super.clone();
    }

}
