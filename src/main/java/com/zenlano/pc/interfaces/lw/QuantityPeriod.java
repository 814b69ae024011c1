/*
 * Holds one immutable quantity period lookup row: a Long row id, an active flag character, a
 * description and QuantityPeriodID. All fields are final and set only in the constructor, so an
 * instance never changes.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;

public final class QuantityPeriod extends LWBase
{
	private final Long _ROWID;
    private final Character _active;
    private final String _Description;
    private final Integer _QuantityPeriodID;


	public QuantityPeriod(Long cROWID, Character cactive, String cDescription, Integer cQuantityPeriodID) 
	{
		_ROWID = cROWID;
		_active = cactive;
		_Description = cDescription;
		_QuantityPeriodID = cQuantityPeriodID;
		
	}
    public Long getROWID()
    {
        return _ROWID;
    }
    public Character getActive()
    {
        return _active;
    }
    public String getDescription()
    {
        return _Description;
    }
    public Integer getQuantityPeriodID()
    {
        return _QuantityPeriodID;
    }
}
