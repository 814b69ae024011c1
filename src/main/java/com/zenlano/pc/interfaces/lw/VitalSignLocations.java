/*
 * Holds one mutable vital sign location row on top of LWBase. No constructor is declared, so a new
 * object starts with every field null and is filled through setters that each call updateLWState.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;

public class VitalSignLocations extends LWBase
{
           
    private Integer _ROWID;

    public Integer getROWID()
    {
        return _ROWID;
    }

    public void setROWID(Integer newvalue)
    {
        _ROWID = newvalue;

        updateLWState();
    }

    private Character _active;

    public Character getactive()
    {
        return _active;
    }

    public void setactive(Character newvalue)
    {
        _active = newvalue;

        updateLWState();
    }


    private String _Description;

    public String getDescription()
    {
        return _Description;
    }

    public void setDescription(String newvalue)
    {
        _Description = newvalue;

        updateLWState();
    }


    private Integer _VitalSignLocation;

    /**
     * This getter returns the value stored by setVitalSignLocation; there is no
     * getVitalSignLocation.
     */
    public Integer getNoteType()
    {
        return _VitalSignLocation;
    }

    public void setVitalSignLocation(Integer newvalue)
    {
        _VitalSignLocation = newvalue;

        updateLWState();
    }       

}
