/*
 * Immutable holder for one medical financial responsibility entry: all four fields are final, set
 * once by the constructor, and exposed only through getters.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;

public class MedFinancialResponsibility extends LWBase
{
    private final Long _ROWID;
    private final Character _Active;
    private final String _Description;
    private final Integer _ID;
    
    public MedFinancialResponsibility( Long cROWID, Character cActive, String cDescription, Integer cMedFinRespID )
    {
        _ROWID = cROWID;
        _Active = cActive;
        _Description = cDescription;
        _ID = cMedFinRespID;
    }

    public Long getROWID() { return _ROWID; }
    public Character getActive() { return _Active; }
    public String getDescription() { return _Description; }
    public Integer getID() { return _ID; }
    
    /**
     * Returns the description alone, so string conversion of the entry shows only that text, and
     * yields null when the description is null.
     */
    @Override
    public String toString()
    {
        return getDescription();
    }
}
