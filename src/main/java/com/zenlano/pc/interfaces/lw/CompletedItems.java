/*
 * Holds one completed-items record in mutable fields, each with a getter and a setter. Each setter
 * stores the value and then calls updateLWState, inherited from LWBase. There is no explicit
 * constructor, so a new instance starts with every field null and is filled through the setters.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;

/**
 * The CompletedItems Light Weight Class represents the in memory representation
 * of an item in the DB
 * 
 */
public class CompletedItems extends LWBase
{

    private Integer _ROWID;
    private Integer _csvid;
    private String _Steps;
    private Character _VisitStatus;
    private Integer _encounterid;

    public Integer getROWID() { return _ROWID; }
    public void setROWID(Integer newvalue) { _ROWID = newvalue; updateLWState(); }

    public Integer getcsvid() { return _csvid; }
    public void setcsvid(Integer newvalue) { _csvid = newvalue; updateLWState(); }

    /**
     * getDescription and setDescription read and write the _Steps field, and no accessor is named
     * after steps, so this pair is the only way to reach that value.
     */
    public String getDescription() { return _Steps; }
    public void setDescription(String newvalue) { _Steps = newvalue; updateLWState(); }

    public Character getVisitStatus() { return _VisitStatus; }
    public void setVisitStatus(Character newvalue) { _VisitStatus = newvalue; updateLWState(); }

    public Integer getencounterid() { return _encounterid; }
    public void setencounterid(Integer newvalue) { _encounterid = newvalue; updateLWState(); }
}
