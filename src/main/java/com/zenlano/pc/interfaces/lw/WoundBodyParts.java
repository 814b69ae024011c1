/*
 * Read-only row for a body part: the constructor sets the row id, active flag, description and id
 * once, and with no setters those values never change afterwards.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;

public class WoundBodyParts  extends LWBase
{
    private Integer _ROWID;
    private Character _active;
    private String _description;
    private Integer _id;

    public WoundBodyParts(Integer cROWID, Character cactive, String cdescription, Integer cid)
    {
        _ROWID = cROWID;
        _active = cactive;
        _description = cdescription;
        _id = cid;
    }


    public Integer getROWID() { return _ROWID; }
    public Character getactive() { return _active; }
    public String getdescription() { return _description; }
    public Integer getid() { return _id; }
}
