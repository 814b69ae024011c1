package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;
import com.zenlano.interfaces.HDateTime;

/** 
 * WoundGroups - These groups are Wound specific and are used to indicate how a group of questions should behave when contained within a form.  
*/
public class WoundGroups  extends LWBase implements Comparable<WoundGroups>
{
    /**
     * The empty constructor leaves every field null, including GroupID, which equals and compareTo
     * depend on.
     */
    public WoundGroups()
    {
        
    }
    
    public WoundGroups(Integer cROWID, HDateTime cEffectiveFrom, HDateTime cEffectiveTo, Integer cGroupID)
    {
        _ROWID = cROWID;
        _EffectiveFrom = cEffectiveFrom;
        _EffectiveTo = cEffectiveTo;
        _GroupID = cGroupID;
    }


    public Integer getROWID() { return _ROWID; }
    public void setROWID(Integer newvalue)
    {
        _ROWID = newvalue;
        updateLWState();
    }
    public HDateTime getEffectiveFrom() { return _EffectiveFrom; }
    public void setEffectiveFrom(HDateTime newvalue)
    {
        _EffectiveFrom = newvalue;
        updateLWState();
    }
    public HDateTime getEffectiveTo() { return _EffectiveTo; }
    public void setEffectiveTo(HDateTime newvalue)
    {
        _EffectiveTo = newvalue;
        updateLWState();
    }
    public Integer getGroupID() { return _GroupID; }
    public void setGroupID(Integer newvalue)
    {
        _GroupID = newvalue;
        updateLWState();
    }

    private Integer _ROWID;
    private HDateTime _EffectiveFrom;
    private HDateTime _EffectiveTo;
    private Integer _GroupID;

    /**
     * Two groups are equal only when this GroupID is non-null and equals the other GroupID; the
     * effective dates and ROWID are ignored, and a null GroupID is never equal to anything, not
     * even itself. hashCode is not overridden to match.
     */
    @Override
    public boolean equals(Object obj)
    {
        if (obj instanceof WoundGroups && this.getGroupID() != null)
        {
            return this.getGroupID() .equals(((WoundGroups)obj).getGroupID());
        }
        return false;
    }
    
    /**
     * Returns 1 when obj is null. Groups with a null GroupID sort after groups with one set, and
     * two groups with a null GroupID compare as 0.
     */
    @Override
    public int compareTo(WoundGroups obj)
    {
        if (obj == null) return 1;
        if (this.getGroupID() == null) return obj.getGroupID() == null ? 0 : 1;
        if (obj.getGroupID() == null) return -1;
        return this.getGroupID().compareTo(obj.getGroupID());
    }
}
