/*
 * Describes one vital sign type: its code, type id, display name, required/pediatric/root flags,
 * reading limits, precision, service line type and display order. The constructor copies each
 * column directly, while each setter stores its value and then calls updateLWState() from LWBase.
 * The limits are stored and returned as Number but set only as Integer. As a result, a fractional
 * limit can enter only through the constructor.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;

public class VitalSignTypes extends LWBase
{
    public VitalSignTypes()
    {
    }   
    
    /**
     * Display order is the last argument even though its field is declared first. Values are
     * stored without checks, and the limits take any Number subtype.
     */
    public VitalSignTypes(
            Integer cROWID,
            String cDisplayName,
            Character cFieldRequired,
            Character cIsPediatric,
            Character cIsRoot,
            Number cMaxReading,
            Number cMinReading,
            Integer cReadingPrecision,
            Integer cServiceLineType,
            String cVitalSignCode,
            Integer cVitalSignTypeId,
            Integer cDisplayOrder)
    {
        _ROWID = cROWID;
        _DisplayName = cDisplayName;
        _FieldRequired = cFieldRequired;
        _IsPediatric = cIsPediatric;
        _IsRoot = cIsRoot;
        _MaxReading = cMaxReading;
        _MinReading = cMinReading;
        _ReadingPrecision = cReadingPrecision;
        _ServiceLineType = cServiceLineType;
        _VitalSignCode = cVitalSignCode;
        _VitalSignTypeId = cVitalSignTypeId;
        _DisplayOrder = cDisplayOrder;
    }
    
    public Integer getDisplayOrder() { return _DisplayOrder;}
    public void setDisplayOrder(Integer newvalue) {_DisplayOrder = newvalue; updateLWState();}
    private Integer _DisplayOrder;

    public Integer getROWID() { return _ROWID;}
    public void setROWID(Integer newvalue) {_ROWID = newvalue; updateLWState();}
    private Integer _ROWID;
    
    public String getDisplayName() { return _DisplayName;}
    public void setDisplayName(String newvalue) {_DisplayName = newvalue; updateLWState();}
    private String _DisplayName;
    
    public Character getFieldRequired() { return _FieldRequired;}
    public void setFieldRequired(Character newvalue) {_FieldRequired = newvalue; updateLWState();}
    private Character _FieldRequired;
    
    public Character getIsPediatric() { return _IsPediatric;}
    public void setIsPediatric(Character newvalue) {_IsPediatric = newvalue; updateLWState();}
    private Character _IsPediatric;
    
    public Character getIsRoot() { return _IsRoot;}
    public void setIsRoot(Character newvalue) {_IsRoot = newvalue; updateLWState();}
    private Character _IsRoot;
    
    /**
     * Returns whatever Number subtype was stored, so callers should read it with doubleValue() or
     * intValue() instead of casting. For example, a constructor-supplied 37.5 comes back as a
     * Double, but after setMaxReading(38) it comes back as an Integer.
     */
    public Number getMaxReading() { return _MaxReading;}
    public void setMaxReading(Integer newvalue) {_MaxReading = newvalue; updateLWState();}
    private Number _MaxReading;
    
    /**
     * Same rules as the maximum: any Number from the constructor, but only Integer through the
     * setter.
     */
    public Number getMinReading() { return _MinReading;}
    public void setMinReading(Integer newvalue) {_MinReading = newvalue; updateLWState();}
    private Number _MinReading;
    
    public Integer getReadingPrecision() { return _ReadingPrecision;}
    public void setReadingPrecision(Integer newvalue) {_ReadingPrecision = newvalue; updateLWState();}
    private Integer _ReadingPrecision;
    
    public Integer getServiceLineType() { return _ServiceLineType;}
    public void setServiceLineType(Integer newvalue) {_ServiceLineType = newvalue; updateLWState();}
    private Integer _ServiceLineType;
    
    public String getVitalSignCode() { return _VitalSignCode;}
    public void setVitalSignCode(String newvalue) {_VitalSignCode = newvalue; updateLWState();}
    private String _VitalSignCode;
    
    public Integer getVitalSignTypeId() { return _VitalSignTypeId;}
    public void setVitalSignTypeId(Integer newvalue) {_VitalSignTypeId = newvalue; updateLWState();}
    private Integer _VitalSignTypeId;
    
}
