/*
 * Holds a pathway's row ID, active flag, description and pathway ID, set once in the constructor
 * and returned unchanged by the getters.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;

/** Pathways light weight entity. */
public class Pathways extends LWBase
{
    /**
     * ROWID and PathwayID are both Integers; the constructor takes ROWID first and PathwayID last,
     * so argument order decides which is which.
     */
    public Pathways(Integer cROWID, Character cactive, String cDescription, Integer cPathwayID)
    {
        _ROWID          = cROWID;
        _active         = cactive;
        _Description    = cDescription;
        _PathwayID      = cPathwayID;
    }

    public Integer getROWID()
    {
        return _ROWID;
    }
    public Character getactive()
    {
        return _active;
    }
    public String getDescription()
    {
        return _Description;
    }
    public Integer getPathwayID()
    {
        return _PathwayID;
    }

    private Integer     _ROWID;
    private Character   _active;
    private String      _Description;
    private Integer     _PathwayID;
}
