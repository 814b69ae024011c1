/*
 * Holds one read-only claim modifier row: a row ID, a description, the modifier string and its
 * Integer modifier ID. All are set in the constructor and exposed only through getters, so
 * updateLWState is never called here.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;

/**
 * Data class for ClaimModifiers table
 */
public class ClaimModifiers extends LWBase {
    private Integer _ROWID;
    private String _description;
    private String _modifier;
    private Integer _modifierid;

    public ClaimModifiers(Integer cROWID, String cdescription, String cmodifier, Integer cmodifierid) {
        _ROWID = cROWID;
        _description = cdescription;
        _modifier = cmodifier;
        _modifierid = cmodifierid;
    }
    
    public Integer getROWID() {
        return this._ROWID;
    }
    
    public String getdescription() {
        return this._description;
    }

    public String getmodifier() {
        return this._modifier;
    }

    public Integer getmodifierid() {
        return this._modifierid;
    }

}
