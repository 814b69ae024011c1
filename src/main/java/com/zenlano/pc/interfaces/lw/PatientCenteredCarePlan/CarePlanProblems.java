/*
 * Holds one care plan problem: a replaceable row ID, a problem ID and set ID fixed at
 * construction, and a description read and replaced through the text interface, whose ID is the
 * problem ID.
 */
package com.zenlano.pc.interfaces.lw.PatientCenteredCarePlan;

import com.zenlano.core.LWBase;
import com.zenlano.pc.interfaces.IText;

/**
 *Lightweight business object for CarePlanProblems
 */

public final class CarePlanProblems extends LWBase implements IText
{
    private Long _ROWID;
    public Long getROWID() { return _ROWID; }
    /**
     * Calls updateLWState after storing the row ID; setText does not.
     */
    public void setROWID(Long newValue) { this._ROWID = newValue; updateLWState(); }

    private final Integer _problemid;
    public Integer getProblemid() { return this._problemid; }

    private final Integer _setid;
    public Integer getSetid() { return this._setid; }

    @Override public void setText(String newValue) { _description = newValue; }

    private String _pointCareID;
    @Override public String getPointCareID() { return _pointCareID; }

    private String _description;
    @Override public String getText() {return _description;}

    @Override public Integer getID() { return _problemid; }

    /**
     * Arguments are stored as given, with no null checks.
     */
    public CarePlanProblems(Long cROWID, Integer cproblemid, Integer csetid, String cdescription)
    {
        this._ROWID = cROWID;
        this._problemid = cproblemid;
        this._setid = csetid;
        this._description = cdescription;
    }
}
