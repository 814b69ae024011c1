/*
 * Ties together one problem, one goal within its goal set and one intervention within its
 * intervention set as a single mapping row; every ID except the row ID is final and set only by
 * the constructor.
 */
package com.zenlano.pc.interfaces.lw.PatientCenteredCarePlan;

import com.zenlano.core.LWBase;

/**
 *Lightweight business object for CarePlanMapping
 */

public final class CarePlanMapping extends LWBase
{
    private Long _ROWID;
    public Long getROWID() { return _ROWID; }
    /**
     * Calls updateLWState after the new row ID is stored.
     */
    public void setROWID(Long newValue) { this._ROWID = newValue; updateLWState(); }

    private final Integer _goalid;
    public Integer getGoalId() { return this._goalid; }

    private final Integer _goalsetid;
    public Integer getGoalSetId() { return this._goalsetid; }

    private final Integer _interventionid;
    public Integer getInterventionId() { return this._interventionid; }

    private final Integer _interventionsetid;
    public Integer getInterventionSetId() { return this._interventionsetid; }

    private final Integer _problemid;
    public Integer getProblemId() { return this._problemid; }

    /**
     * Each argument is stored unchanged, so a null goal, intervention or problem ID stays null and
     * is returned as such by its getter.
     */
    public CarePlanMapping(Long ROWID,
                     Integer goalid,
                     Integer goalsetid,
                     Integer interventionid,
                     Integer interventionsetid,
                     Integer problemid)
    {
        this._ROWID = ROWID;
        this._goalid = goalid;
        this._goalsetid = goalsetid;
        this._interventionid = interventionid;
        this._interventionsetid = interventionsetid;
        this._problemid = problemid;
    }
}
