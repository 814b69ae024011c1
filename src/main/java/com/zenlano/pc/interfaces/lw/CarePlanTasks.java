/*
 * Holds one care plan task row tied to a service and a visit, with its completion flag, date, note
 * and visit status. The class is final, and its row ID is a Long while the other IDs are Integer.
 * Each setter assigns the field and then calls the inherited updateLWState. The note setter first
 * passes the value to the inherited checkLength with a limit of 500.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;
import com.zenlano.interfaces.HDateTime;

/**
 * Data - Care Plan Tasks
 */
public final class CarePlanTasks extends LWBase {
    private Long _ROWID;
    /**
     * Was the task/care plan completed (Y/N/?)
     */
    private Character _completed;
    /**
     * Link to CarePlan list
     */
    private Integer _cpserviceid;
    /**
     * Link to CurrentVisit
     */
    private Integer _csvid;
    /**
     * Kept as the HDateTime reference given, with no validation in this class.
     */
    private HDateTime _date;
    /**
     * Task/Care Plan notes
     */
    private String _note;
    /**
     * Link to CurrentVisit status
     */
    private Character _VisitStatus;

    public CarePlanTasks() {
    }

    /**
     * Takes the seven fields in declaration order and assigns them directly, so checkLength is not
     * applied to the note here and updateLWState is not called.
     */
    public CarePlanTasks(
            Long cROWID,
            Character ccompleted,
            Integer ccpserviceid,
            Integer ccsvid,
            HDateTime cdate,
            String cnote,
            Character cVisitStatus
    ) {
        _ROWID = cROWID;
        _completed = ccompleted;
        _cpserviceid = ccpserviceid;
        _csvid = ccsvid;
        _date = cdate;
        _note = cnote;
        _VisitStatus = cVisitStatus;
    }


    public Long getROWID() {
        return this._ROWID;
    }

    public void setROWID(Long newValue) {
        this._ROWID = newValue;
        updateLWState();
    }


    public Character getCompleted() {
        return this._completed;
    }

    public void setCompleted(Character newValue) {
        this._completed = newValue;
        updateLWState();
    }


    public Integer getCpserviceid() {
        return this._cpserviceid;
    }

    public void setCpserviceid(Integer newValue) {
        this._cpserviceid = newValue;
        updateLWState();
    }


    public Integer getCsvid() {
        return this._csvid;
    }

    public void setCsvid(Integer newValue) {
        this._csvid = newValue;
        updateLWState();
    }


    public HDateTime getDate() {
        return this._date;
    }

    public void setDate(HDateTime newValue) {
        this._date = newValue;
        updateLWState();
    }


    public String getNote() {
        return this._note;
    }

    public void setNote(String newValue) {
        // The check runs before the assignment, so if checkLength throws, the previous note is
        // kept and updateLWState is not reached.
        checkLength("note", 500, newValue);
        this._note = newValue;
        updateLWState();
    }


    public Character getVisitStatus() {
        return this._VisitStatus;
    }

    public void setVisitStatus(Character newValue) {
        this._VisitStatus = newValue;
        updateLWState();
    }


}
