/*
 * Holds one read-only discharge-reason row: reason id, description, category character, active
 * flag and service-line type id. The constructor sets every field with no validation, and the
 * class has only getters, so it never calls updateLWState.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;

public final class DischargeReasons extends LWBase
{
    private Character _active;
    private String _Description;
    private Character _drcategory;
    private Integer _ReasonID;
    private Integer _servicelinetypeid;

    /**
     * Arguments are assigned by position. cactive and cdrcategory are both Characters, and
     * cReasonID and cservicelinetypeid are both Integers, so swapping either pair compiles but
     * mixes up the fields.
     */
    public DischargeReasons(Character cactive,
                            String cDescription,
                            Character cdrcategory,
                            Integer cReasonID,
                            Integer cservicelinetypeid)
    {
        _active = cactive;
        _Description = cDescription;
        _drcategory = cdrcategory;
        _ReasonID = cReasonID;
        _servicelinetypeid = cservicelinetypeid;
    }

    public Character getactive()
    {
        return _active;
    }

    public String getDescription()
    {
        return _Description;
    }

    public Character getdrcategory()
    {
        return _drcategory;
    }

    public Integer getReasonID()
    {
        return _ReasonID;
    }

    /**
     * Returns the boxed Integer as stored, which is null if the caller passed null.
     */
    public Integer getservicelinetypeid()
    {
        return _servicelinetypeid;
    }
}
