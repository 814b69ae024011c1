/*
 * Holds one DNR type record of row id, active flag, description and id, set once by the
 * constructor. Each field sits beside its getter, and no field has a setter.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;

public class DNRTypes extends LWBase 
{
    public DNRTypes( Integer cROWID, Character cactive, String cdt_desc, Integer cdt_id )
    {
        _ROWID = cROWID;
        _active = cactive;
        _dt_desc = cdt_desc;
        _dt_id = cdt_id;
    }

    private Integer _ROWID;
    public Integer getROWID() { return _ROWID; }

    private Character _active;
    public Character getactive() { return _active; }

    private String _dt_desc;
    public String getdt_desc() { return _dt_desc; }

    private Integer _dt_id;
    public Integer getdt_id() { return _dt_id; }

}
