/*
 * Carries one row of four values (row ID, active flag, activity ID and description), fixed by the
 * constructor and read through getters, since the class has no setter.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;

public class ActivitiesPermitted extends LWBase
{
    private Integer _ROWID;
    private Character _active;
    private Integer _ActivityID;
    private String _Description;

    /**
     * Stores the arguments as given, nulls included.
     */
    public ActivitiesPermitted(Integer cROWID ,Character cactive ,Integer cActivityID ,String cDescription)
    {
        super();
        _ROWID = cROWID;
        _active = cactive;
        _ActivityID = cActivityID;
        _Description = cDescription;
    }

    public Integer getROWID()      { return _ROWID; }
    public Character getactive()   { return _active; }
    public Integer getActivityID() { return _ActivityID; }
    public String getDescription() { return _Description; }

}
