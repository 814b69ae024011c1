/*
 * Holds one editable header record: a row id, a String header id, an epiid, a csvid, an entered
 * date-time and a visit status, each with a getter and a setter. Every setter stores its value and
 * then calls the inherited updateLWState(), while the constructors store values directly without
 * that call.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;
import com.zenlano.interfaces.HDateTime;

public final class CarePlanHeader extends LWBase
{
    private Integer _ROWID;
    
    private String _carePlanHeaderId;   
    private Integer _epiid;   
    private Integer _csvid;    
    private HDateTime _enteredDate;
    private Character _visitStatus;

    /**
     * Leaves every field null, to be filled through the setters.
     */
    public CarePlanHeader() { }
    
    /**
     * The parameters are final only within this constructor; the fields they fill are not final
     * and can be reassigned by the setters.
     */
    public CarePlanHeader(final Integer      cROWID,
                 final String       careplanheaderid,
                 final Integer       epiid,
                 final Integer       ccsvid,
                 final HDateTime     enteredDate,
                 final Character     cVisitStatus)
    {
        _ROWID = cROWID;
        _carePlanHeaderId = careplanheaderid;
        _epiid = epiid;
        _csvid = ccsvid;
        _enteredDate = enteredDate;
        _visitStatus = cVisitStatus;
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

    public String getCarePlanHeaderId()
    {
        return _carePlanHeaderId;
    }

    public void setCarePlanHeaderId(final String newvalue) {
        _carePlanHeaderId = newvalue;
        updateLWState();
    }

    public Integer getEpiid() {
        return _epiid;
    }

    public void setEpiid(final Integer newvalue) {
        _epiid = newvalue;
        updateLWState();
    }

    public Integer getCsvid()
    {
        return _csvid;
    }

    public void setCsvid(Integer newvalue)
    {
        this._csvid = newvalue;
        updateLWState();
    }

    public HDateTime getEnteredDate() {
        return _enteredDate;
    }

    /**
     * Replacing the date object goes through updateLWState(); the object itself is stored as
     * passed.
     */
    public void setEnteredDate(final HDateTime newvalue) {
        this._enteredDate = newvalue;
        updateLWState();
    }

    public Character getVisitStatus()
    {
        return _visitStatus;
    }

    public void setVisitStatus(Character newvalue)
    {
        _visitStatus = newvalue;
        updateLWState();
    }

}
