/*
 * Records a visit's status code together with an AcceptSync value and the visit id. Build it empty
 * and use the setters, which call updateLWState from LWBase after storing, or pass all four values
 * to the full constructor, which assigns them directly.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;

public final class PatientStatus extends LWBase
{

    private Integer _ROWID;
    public Integer getROWID()
    {
        return _ROWID;
    }
    public void setROWID(Integer newvalue)
    {
        this._ROWID = newvalue;
        updateLWState();
    }
    /**
     * AcceptSync is an Integer rather than a Boolean, so any integer or null can be stored.
     */
    private Integer _AcceptSync;
    public Integer getAcceptSync()
    {
        return _AcceptSync;
    }
    public void setAcceptSync(Integer newvalue)
    {
        this._AcceptSync = newvalue;
        updateLWState();
    }
    private Integer _csvid;
    public Integer getcsvid()
    {
        return _csvid;
    }
    public void setcsvid(Integer newvalue)
    {
        this._csvid = newvalue;
        updateLWState();
    }
    private Character _VisitStatus;
    public Character getVisitStatus()
    {
        return _VisitStatus;
    }
    public void setVisitStatus(Character newvalue)
    {
        this._VisitStatus = newvalue;
        updateLWState();
    }

    public PatientStatus() {
    }

    public PatientStatus(Integer cROWID, Integer cAcceptSync, Integer ccsvid, Character cVisitStatus)
    {
        this._ROWID = cROWID;
        this._AcceptSync = cAcceptSync;
        this._csvid = ccsvid;
        this._VisitStatus = cVisitStatus;
    }


}
