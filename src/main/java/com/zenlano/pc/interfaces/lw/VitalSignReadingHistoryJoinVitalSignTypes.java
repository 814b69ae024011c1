/*
 * Holds one row of vital sign reading history joined to its vital sign type, so a caller gets the
 * reading, its time and episode id together with the type's display name, flags, reading limits,
 * precision and service line type. Each field pairs a getter with a setter that stores the value
 * and then calls updateLWState() from LWBase. The constructors assign fields directly, so building
 * a row does not call updateLWState(). All columns are boxed types, so any of them can be null.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;
import com.zenlano.interfaces.HDateTime;

/**
 * Joins the vital sign reading history table data to the vitalsigntypes table data.
 */
public class VitalSignReadingHistoryJoinVitalSignTypes extends LWBase
{
    /**
     * Leaves every field null, for callers that fill the row through the setters, each of which
     * also calls updateLWState().
     */
    public VitalSignReadingHistoryJoinVitalSignTypes()
    {
    }   
    
    /**
     * Arguments come in two groups, the history table's columns first and the type table's columns
     * second, and each is copied straight into its field with no checks or defaults.
     */
    public VitalSignReadingHistoryJoinVitalSignTypes(Integer cVSRH_ROWID, 
        Integer cepiid, 
        Double creading, 
        HDateTime ctimeofreading, 
        String cVSRH_vitalsigncode, 
        Integer cVST_ROWID, 
        String cDisplayName, 
        Character cFieldRequired, 
        Character cIsPediatric, 
        Character cIsRoot, 
        Double cMaxReading, 
        Double cMinReading, 
        Integer cReadingPrecision, 
        Integer cServiceLineType, 
        String cVST_VitalSignCode, 
        Integer cVitalSignTypeId)
    {
        // Both tables have a row id, so the VSRH_ and VST_ prefixes keep the two ids in separate
        // fields.
        _VSRH_ROWID = cVSRH_ROWID;
        _epiid = cepiid;
        _reading = creading;
        _timeofreading = ctimeofreading;
        // The history row's own code column, held apart from _VST_VitalSignCode so each table's
        // value can be read on its own.
        _VSRH_vitalsigncode = cVSRH_vitalsigncode;
        _VST_ROWID = cVST_ROWID;
        _DisplayName = cDisplayName;
        _FieldRequired = cFieldRequired;
        _IsPediatric = cIsPediatric;
        _IsRoot = cIsRoot;
        // The limits are Double here, while VitalSignTypes stores them as Number, so copying from
        // one class to the other needs a conversion such as Number.doubleValue().
        _MaxReading = cMaxReading;
        _MinReading = cMinReading;
        _ReadingPrecision = cReadingPrecision;
        _ServiceLineType = cServiceLineType;
        _VST_VitalSignCode = cVST_VitalSignCode;
        _VitalSignTypeId = cVitalSignTypeId;
    }    
    
    public Integer getVSRH_ROWID() { return _VSRH_ROWID;}
    public void setVSRH_ROWID(Integer newvalue) {_VSRH_ROWID = newvalue; updateLWState();}
    private Integer _VSRH_ROWID;
    
    public Integer getepiid() { return _epiid;}
    public void setepiid(Integer newvalue) {_epiid = newvalue; updateLWState();}
    private Integer _epiid;
    
    public Double getreading() { return _reading;}
    public void setreading(Double newvalue) {_reading = newvalue; updateLWState();}
    private Double _reading;
    
    public HDateTime gettimeofreading() { return _timeofreading;}
    public void settimeofreading(HDateTime newvalue) {_timeofreading = newvalue; updateLWState();}
    private HDateTime _timeofreading;
    
    public String getVSRH_vitalsigncode() { return _VSRH_vitalsigncode;}
    public void setVSRH_vitalsigncode(String newvalue) {_VSRH_vitalsigncode = newvalue; updateLWState();}
    private String _VSRH_vitalsigncode;
    
    public Integer getVST_ROWID() { return _VST_ROWID;}
    public void setVST_ROWID(Integer newvalue) {_VST_ROWID = newvalue; updateLWState();}
    private Integer _VST_ROWID;
    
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
    
    public Double getMaxReading() { return _MaxReading;}
    public void setMaxReading(Double newvalue) {_MaxReading = newvalue; updateLWState();}
    private Double _MaxReading;
    
    public Double getMinReading() { return _MinReading;}
    public void setMinReading(Double newvalue) {_MinReading = newvalue; updateLWState();}
    private Double _MinReading;
    
    public Integer getReadingPrecision() { return _ReadingPrecision;}
    public void setReadingPrecision(Integer newvalue) {_ReadingPrecision = newvalue; updateLWState();}
    private Integer _ReadingPrecision;
    
    public Integer getServiceLineType() { return _ServiceLineType;}
    public void setServiceLineType(Integer newvalue) {_ServiceLineType = newvalue; updateLWState();}
    private Integer _ServiceLineType;
    
    public String getVST_VitalSignCode() { return _VST_VitalSignCode;}
    public void setVST_VitalSignCode(String newvalue) {_VST_VitalSignCode = newvalue; updateLWState();}
    private String _VST_VitalSignCode;
    
    public Integer getVitalSignTypeId() { return _VitalSignTypeId;}
    public void setVitalSignTypeId(Integer newvalue) {_VitalSignTypeId = newvalue; updateLWState();}
    private Integer _VitalSignTypeId;
}
