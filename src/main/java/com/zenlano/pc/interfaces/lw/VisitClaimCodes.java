/*
 * Holds one claim code attached to a visit: the visit's csvid with the code's type, code string,
 * code id, description and effective-from time. The six-argument constructor assigns fields
 * directly, and each setter stores its value and then calls updateLWState. No setter here calls
 * checkLength, so strings of any length are stored.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;
import com.zenlano.interfaces.HDateTime;

public class VisitClaimCodes extends LWBase
{
    /**
     * Leaves all six fields null.
     */
    public VisitClaimCodes() { }

    public VisitClaimCodes( Integer csvid,
            Integer claimcodetype,
            String code ,
            Integer codeidClaimCodes,
            String descriptionClaimCodes ,
            HDateTime effectivefrom  )
    {
        // Direct assignment, so updateLWState is not called for constructor values.
        this._csvid = csvid;
        this._claimcodetype = claimcodetype;
        this._code = code;
        this._codeidClaimCodes = codeidClaimCodes;
        this._descriptionClaimCodes = descriptionClaimCodes;
        this._effectivefrom = effectivefrom;
    }

    private Integer _csvid;
    public Integer getcsvid()
    {
        return this._csvid;
    }
    public void setcsvid( Integer newvalue )
    {
        // Stores, then calls updateLWState; the other five setters keep this order.
        _csvid = newvalue;
        updateLWState();
    }

    private Integer _claimcodetype;
    public Integer getclaimcodetype()
    {
        return this._claimcodetype;
    }
    public void setclaimcodetype( Integer newvalue )
    {
        _claimcodetype = newvalue;
        updateLWState();
    }

    private String _code;
    public String getcode()
    {
        return this._code;
    }
    public void setcode( String newvalue )
    {
        // Stored with no length check, unlike the string setters in UnitTestData.
        _code = newvalue;
        updateLWState();
    }

    private Integer _codeidClaimCodes;
    public Integer getCodeIDClaimCodes()
    {
        return this._codeidClaimCodes;
    }
    public void setCodeIDClaimCodes( Integer newvalue )
    {
        // The getter and setter for this field are spelled CodeIDClaimCodes, while the field is
        // _codeidClaimCodes.
        _codeidClaimCodes = newvalue;
        updateLWState();
    }

    private String _descriptionClaimCodes;
    public String getDescriptionClaimCodes()
    {
        return this._descriptionClaimCodes;
    }
    public void setDescriptionClaimCodes( String newvalue )
    {
        _descriptionClaimCodes = newvalue;
        updateLWState();
    }

    private HDateTime _effectivefrom;
    public HDateTime geteffectivefrom()
    {
        return this._effectivefrom;
    }
    public void seteffectivefrom( HDateTime newvalue )
    {
        // Stored as given; no ordering or comparison against other dates happens in this class.
        _effectivefrom = newvalue;
        updateLWState();
    }

}
