/*
 * Read-only holder for one MedErrorTypes row: the constructor sets all four fields and only
 * getters are exposed, so values never change after construction.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;

/**
 * Database access for the MedErrorTypes table.
 * 
 * @exclude
 */
public class MedErrorTypes extends LWBase 
{
    private Integer _ROWID;
    private Character _active;
    private String _Description;
    private Integer _TypeID;
    
    public MedErrorTypes( Integer cROWID, Character cactive, String cDescription, Integer cTypeID )
    {
        _ROWID = cROWID;
        _active = cactive;
        _Description = cDescription;
        _TypeID = cTypeID;
    }


    public Integer getROWID() {	return _ROWID; }

    /**
     * Returns the active value as a nullable Character exactly as passed in, with no check or
     * default.
     */
    public Character getactive() {	return _active; }

    public String getDescription() {	return _Description; }

    public Integer getTypeID() {	return _TypeID; }

}
