/*
 * Holds one care plan goal: a replaceable row ID, a goal ID and set ID fixed at construction, and
 * a description read and replaced through the text interface, where the goal ID also serves as the
 * interface's ID.
 */
package com.zenlano.pc.interfaces.lw.PatientCenteredCarePlan;

import com.zenlano.core.LWBase;
import com.zenlano.pc.interfaces.IText;

/**
 *Lightweight business object for CarePlanGoals
 */

public final class CarePlanGoals extends LWBase implements IText
{
    private Long _ROWID;
    public Long getROWID() { return _ROWID; }
    /**
     * Only this setter calls updateLWState; setText below changes the description without that
     * call.
     */
    public void setROWID(Long newValue) { this._ROWID = newValue; updateLWState(); }

    private final Integer _goalid;
    public Integer getGoalid() { return this._goalid; }

    private final Integer _setid;
    public Integer getSetid() { return this._setid; }

    private String _description;
    @Override public String getText() {return _description;}

    private String _pointCareID;
    @Override public Integer getID() { return _goalid; }

    public CarePlanGoals(Long cROWID, Integer cgoalid, Integer csetid, String cdescription)
    {
        this._ROWID = cROWID;
        this._goalid = cgoalid;
        this._setid = csetid;
        this._description = cdescription;
    }

    @Override public void setText(String value) {
        _description=value;
    }

    @Override
    public String getPointCareID() {
        return _pointCareID;
    }

}
