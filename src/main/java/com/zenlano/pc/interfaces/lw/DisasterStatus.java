/*
 * Holds one read-only disaster-status row: row id, active flag, description and id. The
 * constructor sets all four fields and there are no setters, so nothing changes them after
 * construction, even though they are not declared final.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;

public class DisasterStatus extends LWBase
{
    private Integer _ROWID;
    private Character _active;
    private String _ds_desc;
    private Integer _ds_id;

    /**
     * Stores each argument as given with no validation, so null values pass straight through to
     * the getters.
     */
    public DisasterStatus(Integer cROWID,
                          Character cactive,
                          String cds_desc,
                          Integer cds_id)
    {
        _ROWID = cROWID;
        _active = cactive;
        _ds_desc = cds_desc;
        _ds_id = cds_id;
    }

    public Integer getROWID()
    {
        return _ROWID;
    }

    public Character getactive()
    {
        return _active;
    }

    public String getds_desc()
    {
        return _ds_desc;
    }

    public Integer getds_id()
    {
        return _ds_id;
    }
}
