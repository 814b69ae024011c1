/*
 * Links one intervention, identified by its intervention ID and intervention set ID, to one
 * discipline ID; only the row ID can change after construction.
 */
package com.zenlano.pc.interfaces.lw.PatientCenteredCarePlan;

import com.zenlano.core.LWBase;

/**
 *Lightweight business object for CarePlanInterventionDisciplineMapping
 */

public class CarePlanInterventionDisciplineMapping extends LWBase
{
    private Long _ROWID;
    public Long getROWID() { return _ROWID; }
    /**
     * The new row ID is stored first and then updateLWState in the base class is called.
     */
    public void setROWID(Long newValue) { this._ROWID = newValue; updateLWState(); }

    private final Integer _interventionid;
    public Integer getInterventionid() { return this._interventionid; }

    private final Integer _interventionsetid;
    public Integer getInterventionSetId() { return this._interventionsetid; }

    private final Integer _disciplineid;
    public Integer getDisciplineid() { return this._disciplineid; }

    /**
     * Arguments are stored as passed, with no null checks, and the constructor does not call
     * updateLWState.
     */
    public CarePlanInterventionDisciplineMapping(Long ROWID,
                                    Integer interventionid,
                                    Integer interventionsetid,
                                    Integer disciplineid)
    {
        this._ROWID = ROWID;
        _interventionid = interventionid;
        _interventionsetid = interventionsetid;
        _disciplineid = disciplineid;
    }

}
