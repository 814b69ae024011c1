/*
 * Holds one read-only caregiver availability text entry: a row ID, an Integer data code, a
 * description and a sort order, all set by the constructor. No setters exist, so updateLWState is
 * never called here and the values stay as constructed.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;

/**
 * Data class for CaregiverAvailabilityText
 */
public class CaregiverAvailabilityText extends LWBase {
    private Integer _ROWID;
    /**
     * Data code
     */
    private Integer _ID;
    private String _Description;
    private Integer _SortOrder;


    public CaregiverAvailabilityText(Integer cROWID, Integer cID, String cDescription, Integer cSortOrder) {
        _ROWID = cROWID;
        _ID = cID;
        _Description = cDescription;
        _SortOrder = cSortOrder;
    }

    public Integer getROWID() {
        return this._ROWID;
    }

    public Integer getID() {
        return this._ID;
    }

    public String getDescription() {
        return this._Description;
    }

    public Integer getSortOrder() {
        return this._SortOrder;
    }


}
