/*
 * Holds one read-only row: a row id, an id, a description and two single-character flags. The
 * constructor sets all of them, and getters read them back, with no setters or change tracking.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;

public class O2SatCharacteristics extends LWBase {
    public O2SatCharacteristics(Integer cROWID, Integer cid, String cdescription, Character crequired, Character cactive)
    {
        super();

        _ROWID = cROWID;
        _ID = cid;
        _Description = cdescription;
        // The Required and Active flags are Character objects, so null is accepted and returned as
        // is.
        _Required = crequired;
        _Active = cactive;
    }

    public Integer getROWID()
    {
        return _ROWID;
    }

    public Integer getID()
    {
        return _ID;
    }

    public String getDescription()
    {
        return _Description;
    }

    public Character getRequired()
    {
        return _Required;
    }

    public Character getActive()
    {
        return _Active;
    }
    
    private Integer _ROWID;
    private Integer _ID;
    private String _Description;
    private Character _Required;
    private Character _Active;
}
