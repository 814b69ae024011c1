/*
 * Holds one mutable diagnosis-history entry: it links a diagnosis id to an epiid, with an OE flag
 * and date, a sequence number, a severity and a treat flag. An object is filled either through the
 * full constructor or through the empty constructor followed by setters. Every setter assigns its
 * field and then calls the inherited updateLWState; the constructors do not call it.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;
import com.zenlano.interfaces.HDateTime;

public class DiagnosisHistory extends LWBase
{
    private Integer _ROWID;
    private Integer _DiagID;
    private Integer _epiid;
    private Character _OE;
    private HDateTime _OEDate;
    private Integer _Seq;
    private Integer _Severity;
    private Character _Treat;

    /**
     * Every field stays null until a setter is called.
     */
    public DiagnosisHistory()
    {
    }

    /**
     * cROWID, cDiagID and cepiid are three Integers in a row, and cSeq and cSeverity are two more,
     * so a swapped argument still compiles and lands in the wrong field.
     */
    public DiagnosisHistory(Integer cROWID,
                            Integer cDiagID,
                            Integer cepiid,
                            Character cOE,
                            HDateTime cOEDate,
                            Integer cSeq,
                            Integer cSeverity,
                            Character cTreat)
    {
        _ROWID = cROWID;
        _DiagID = cDiagID;
        _epiid = cepiid;
        _OE = cOE;
        _OEDate = cOEDate;
        _Seq = cSeq;
        _Severity = cSeverity;
        _Treat = cTreat;
    }

    public Integer getROWID()
    {
        return _ROWID;
    }

    /**
     * Every setter follows the same pattern: assign first, then call updateLWState, so the call
     * always runs after the new value is in place.
     */
    public void setROWID(Integer newvalue)
    {
        _ROWID = newvalue;
        updateLWState();
    }

    public Integer getDiagID()
    {
        return _DiagID;
    }

    public void setDiagID(Integer newvalue)
    {
        _DiagID = newvalue;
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

    public Character getOE()
    {
        return _OE;
    }

    public void setOE(Character newvalue)
    {
        _OE = newvalue;
        updateLWState();
    }

    public HDateTime getOEDate()
    {
        return _OEDate;
    }

    public void setOEDate(HDateTime newvalue)
    {
        _OEDate = newvalue;
        updateLWState();
    }

    public Integer getSeq()
    {
        return _Seq;
    }

    public void setSeq(Integer newvalue)
    {
        _Seq = newvalue;
        updateLWState();
    }

    public Integer getSeverity()
    {
        return _Severity;
    }

    public void setSeverity(Integer newvalue)
    {
        _Severity = newvalue;
        updateLWState();
    }

    public Character getTreat()
    {
        return _Treat;
    }

    public void setTreat(Character newvalue)
    {
        _Treat = newvalue;
        updateLWState();
    }
}
