/*
 * Holds one record of four values (a row id, an active flag, a position id and a description),
 * which the constructor sets once and callers only read, since the class defines no setters.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;

public class BPPositions extends LWBase
{
    private Integer _ROWID;
    private Character _active;
    private Integer _BPPosID;
    private String _Description;

    /**
     * Stores each argument as given; any of them may be null because all four parameters are
     * wrapper or reference types.
     */
    public BPPositions(Integer      cROWID,
                 Character cactive,
                 Integer      cBPPosID,
                 String   cDescription)
    {
        _ROWID = cROWID;
        _active = cactive;
        _BPPosID = cBPPosID;
        _Description = cDescription;

    }

    public Integer getROWID()
    {
        return _ROWID;
    }
    public Character getactive()
    {
        return _active;
    }
    public Integer getBPPosID()
    {
        return _BPPosID;
    }
    public String getDescription()
    {
        return _Description;
    }

}
