/*
 * Read-only holder for one Nature row and its type ID; the full constructor sets all five fields,
 * which are read through getters.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;

public class Nature extends LWBase 
{
    private Integer _ROWID;
    private Character _active;
    private String _Description;
    private Integer _NatureID;
    private Integer _typeID;

    public Nature(Integer cROWID, Character cactive, String cDescription, Integer cNatureID, Integer typeID)
    {
        _ROWID = cROWID;
        _active = cactive;
        _Description = cDescription;
        _NatureID = cNatureID;

        _typeID = typeID;
    }

    /**
     * Leaves every field null, and since this class has no setters, such an instance keeps
     * returning null from all getters.
     */
    public Nature()
    {
    }

    public Integer getROWID() {	return _ROWID; }
    public Character getactive() {	return _active; }
    public String getDescription() {	return _Description; }
    public Integer getNatureID() {	return _NatureID; }
    public Integer getTypeID() {    return _typeID; }
}
