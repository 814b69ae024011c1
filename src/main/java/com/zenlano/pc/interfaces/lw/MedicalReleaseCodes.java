/*
 * Read-only holder for one medical release code row, set once by the constructor and read through
 * getters; _active and _Code are each a single nullable Character stored as passed.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;

public class MedicalReleaseCodes extends LWBase 
{
    private Integer _ROWID;
    private Character _active;
    private Character _Code;
    private String _Description;
    
    public MedicalReleaseCodes( Integer cROWID, Character cactive, Character cCode, String cDescription )
    {
        _ROWID = cROWID;
        _active = cactive;
        _Code = cCode;
        _Description = cDescription;
    }

    public Integer getROWID() {	return _ROWID; }
    public Character getactive() {	return _active; }
    public Character getCode() {	return _Code; }
    public String getDescription() {	return _Description; }

}
