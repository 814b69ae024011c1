/*
 * Holds one row's identifier, active flag, description and type string. The constructor fills
 * these once and the getters read them back.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;

/** POCText light weight entity. */
public class POCText extends LWBase
{
public POCText(Integer cROWID, Character cactive, String cdescription, String ctype)
{
_ROWID = cROWID;
_active = cactive;
_description = cdescription;
_type = ctype;

}

public Integer getROWID()
{
    return _ROWID;
}
public Character getactive()
{
    return _active;
}
public String getdescription()
{
    return _description;
}
public String gettype()
{
    return _type;
}

/**
 * These fields are not final, but only the constructor assigns them, so an instance does not
 * change after creation.
 */
private Integer                     _ROWID;
private Character                     _active;
private String                     _description;
private String                     _type;

}
