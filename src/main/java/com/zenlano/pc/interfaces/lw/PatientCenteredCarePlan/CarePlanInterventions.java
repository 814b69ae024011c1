/*
 * Holds one care plan intervention: a replaceable row ID, an intervention ID and set ID fixed at
 * construction, and a description read and replaced through the text interface, whose ID is the
 * intervention ID.
 */
package com.zenlano.pc.interfaces.lw.PatientCenteredCarePlan;

import com.zenlano.core.LWBase;
import com.zenlano.pc.interfaces.IText;

/**
 *Lightweight business object for CarePlanInterventions
 */

public final class CarePlanInterventions extends LWBase implements IText
{
    private Long _ROWID;
    public Long getROWID() { return _ROWID; }
    /**
     * Calls updateLWState after storing the new row ID.
     */
    public void setROWID(Long newValue) { this._ROWID = newValue; updateLWState(); }

    private final Integer _interventionid;
    public Integer getInterventionid() { return this._interventionid; }

    private final Integer _setid;
    public Integer getSetid() { return this._setid; }

    private String _description;
    @Override public String getText() {return _description;}

    private String _pointCareID;
    @Override public Integer getID() { return _interventionid;}

    /**
     * Arguments are stored as given; null values are accepted and returned unchanged by the
     * getters.
     */
    public CarePlanInterventions(Long cROWID, Integer cinterventionid, Integer csetid, String cdescription)
    {
        this._ROWID = cROWID;
        this._interventionid = cinterventionid;
        this._setid = csetid;
        this._description = cdescription;
    }


    @Override
    public String getPointCareID()
    {
        return _pointCareID;
    }

    /**
     * Replaces the description directly; unlike setROWID, it does not call updateLWState.
     */
    @Override
    public void setText(String value)
    {
        _description = value;
    }

}
