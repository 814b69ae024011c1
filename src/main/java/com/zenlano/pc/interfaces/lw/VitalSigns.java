/*
 * Holds one record of vital-sign limits: a Lower and an Upper bound for each measure, plus
 * identifying keys and single-character status codes. Every field is a boxed type, so any of them
 * can be null. The full constructor fills every field in one step without touching the base-class
 * state. Each setter assigns its field and then calls updateLWState, inherited from LWBase. No
 * method reads one field to compute another, so each value is stored and returned exactly as
 * given.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;

/**
 * Each getter returns its field unchanged, so a field that was never set returns null. Unboxing
 * such a result into int or double throws NullPointerException, so callers must check before doing
 * arithmetic.
 */
public class VitalSigns extends LWBase { 
	private Integer _ROWID;
	private Integer _csvid;
	/**
	 * Measures are kept as Lower/Upper pairs in adjacent fields. No setter compares a Lower value
	 * with its Upper partner, so nothing here stops a Lower from being larger than its Upper.
	 */
	private Integer _DiastolicBPLower;
	private Integer _DiastolicBPUpper;
	private Integer _epiid;
	private Integer _FBSLower;
	private Integer _FBSUpper;
	/**
	 * GirthCM and Girth are separate fields with no link between them, so setting one leaves the
	 * other unchanged.
	 */
	private Integer _GirthCMLower;
	private Integer _GirthCMUpper;
	private Integer _GirthLower;
	private Integer _GirthUpper;
	/**
	 * The INRLevel, O2Sat, PTLevel, Temp and WeightKG bounds are Double and the others are
	 * Integer, so only those five measures can hold fractional limits.
	 */
	private Double _INRLevelLower;
	private Double _INRLevelUpper;
	private Double _O2SatLower;
	private Double _O2SatUpper;
	/**
	 * _orderid is the only String field, unlike the Integer keys around it, and its setter applies
	 * no length check.
	 */
	private String _orderid;
	private Integer _PainLower;
	private Integer _PainUpper;
	private Double _PTLevelLower;
	private Double _PTLevelUpper;
	private Integer _PulseLower;
	private Integer _PulseUpper;
	private Integer _RBSLower;
	private Integer _RBSUpper;
	private Integer _RespLower;
	private Integer _RespUpper;
	private Integer _SystolicBPLower;
	private Integer _SystolicBPUpper;
	private Double _TempLower;
	private Double _TempUpper;
	/**
	 * _transtype and _VisitStatus each hold a single character code that this class stores but
	 * never interprets.
	 */
	private Character _transtype;
	private Character _VisitStatus;
	private Double _WeightKGLower;
	private Double _WeightKGUpper;
	private Integer _WeightLower;
	private Integer _WeightUpper;

    /**
     * Leaves every field null, so the caller must fill in what it needs through the setters, each
     * of which calls updateLWState.
     */
    public VitalSigns() { }
    /**
     * Takes all 36 values in field order. Swapping two arguments of the same type, such as
     * cPulseLower and cPulseUpper, still compiles, so argument order must match the field list
     * exactly.
     */
    public VitalSigns(Integer cROWID, Integer ccsvid, Integer cDiastolicBPLower, 
    	Integer cDiastolicBPUpper, Integer cepiid, Integer cFBSLower, 
    	Integer cFBSUpper, Integer cGirthCMLower, Integer cGirthCMUpper, 
    	Integer cGirthLower, Integer cGirthUpper, Double cINRLevelLower, 
    	Double cINRLevelUpper, Double cO2SatLower, Double cO2SatUpper, 
    	String corderid, Integer cPainLower, Integer cPainUpper, 
    	Double cPTLevelLower, Double cPTLevelUpper, Integer cPulseLower, 
    	Integer cPulseUpper, Integer cRBSLower, Integer cRBSUpper, 
    	Integer cRespLower, Integer cRespUpper, Integer cSystolicBPLower, 
    	Integer cSystolicBPUpper, Double cTempLower, Double cTempUpper, 
    	Character ctranstype, Character cVisitStatus, Double cWeightKGLower, 
    	Double cWeightKGUpper, Integer cWeightLower, Integer cWeightUpper) {
	
    	// Fields are assigned directly rather than through the setters, so updateLWState is not
    	// called while the object is being built.
    	this._ROWID = cROWID;
    	this._csvid = ccsvid;
    	this._DiastolicBPLower = cDiastolicBPLower;
    	this._DiastolicBPUpper = cDiastolicBPUpper;
    	this._epiid = cepiid;
    	this._FBSLower = cFBSLower;
    	this._FBSUpper = cFBSUpper;
    	this._GirthCMLower = cGirthCMLower;
    	this._GirthCMUpper = cGirthCMUpper;
    	this._GirthLower = cGirthLower;
    	this._GirthUpper = cGirthUpper;
    	this._INRLevelLower = cINRLevelLower;
    	this._INRLevelUpper = cINRLevelUpper;
    	this._O2SatLower = cO2SatLower;
    	this._O2SatUpper = cO2SatUpper;
    	this._orderid = corderid;
    	this._PainLower = cPainLower;
    	this._PainUpper = cPainUpper;
    	this._PTLevelLower = cPTLevelLower;
    	this._PTLevelUpper = cPTLevelUpper;
    	this._PulseLower = cPulseLower;
    	this._PulseUpper = cPulseUpper;
    	this._RBSLower = cRBSLower;
    	this._RBSUpper = cRBSUpper;
    	this._RespLower = cRespLower;
    	this._RespUpper = cRespUpper;
    	this._SystolicBPLower = cSystolicBPLower;
    	this._SystolicBPUpper = cSystolicBPUpper;
    	this._TempLower = cTempLower;
    	this._TempUpper = cTempUpper;
    	this._transtype = ctranstype;
    	this._VisitStatus = cVisitStatus;
    	this._WeightKGLower = cWeightKGLower;
    	this._WeightKGUpper = cWeightKGUpper;
    	this._WeightLower = cWeightLower;
    	this._WeightUpper = cWeightUpper;
    }
    
    public Integer getROWID() {
    	return _ROWID;
    }
    /**
     * Every setter below follows this pattern: it assigns the field first and then calls
     * updateLWState. The new value is therefore already in place when the base-class state is
     * updated.
     */
    public void setROWID(Integer newvalue) {
    	this._ROWID = newvalue;
	    updateLWState();
    }
    
    public Integer getcsvid() {
    	return _csvid;
    }
    public void setcsvid(Integer newvalue) {
    	this._csvid = newvalue;
	    updateLWState();
    }
    
    public Integer getDiastolicBPLower() {
    	return _DiastolicBPLower;
    }
    public void setDiastolicBPLower(Integer newvalue) {
    	this._DiastolicBPLower = newvalue;
	    updateLWState();
    }
    
    public Integer getDiastolicBPUpper() {
    	return _DiastolicBPUpper;
    }
    public void setDiastolicBPUpper(Integer newvalue) {
    	this._DiastolicBPUpper = newvalue;
	    updateLWState();
    }
    
    public Integer getepiid() {
    	return _epiid;
    }
    public void setepiid(Integer newvalue) {
    	this._epiid = newvalue;
	    updateLWState();
    }
    
    public Integer getFBSLower() {
    	return _FBSLower;
    }
    public void setFBSLower(Integer newvalue) {
    	this._FBSLower = newvalue;
	    updateLWState();
    }
    
    public Integer getFBSUpper() {
    	return _FBSUpper;
    }
    public void setFBSUpper(Integer newvalue) {
    	this._FBSUpper = newvalue;
	    updateLWState();
    }
    
    public Integer getGirthCMLower() {
    	return _GirthCMLower;
    }
    public void setGirthCMLower(Integer newvalue) {
    	this._GirthCMLower = newvalue;
	    updateLWState();
    }
    
    public Integer getGirthCMUpper() {
    	return _GirthCMUpper;
    }
    public void setGirthCMUpper(Integer newvalue) {
    	this._GirthCMUpper = newvalue;
	    updateLWState();
    }
    
    public Integer getGirthLower() {
    	return _GirthLower;
    }
    public void setGirthLower(Integer newvalue) {
    	this._GirthLower = newvalue;
	    updateLWState();
    }
    
    public Integer getGirthUpper() {
    	return _GirthUpper;
    }
    public void setGirthUpper(Integer newvalue) {
    	this._GirthUpper = newvalue;
	    updateLWState();
    }
    
    public Double getINRLevelLower() {
    	return _INRLevelLower;
    }
    /**
     * Accepts any Double, including null, NaN or a negative value, because no range check is made.
     */
    public void setINRLevelLower(Double newvalue) {
    	this._INRLevelLower = newvalue;
	    updateLWState();
    }
    
    public Double getINRLevelUpper() {
    	return _INRLevelUpper;
    }
    public void setINRLevelUpper(Double newvalue) {
    	this._INRLevelUpper = newvalue;
	    updateLWState();
    }
    
    public Double getO2SatLower() {
    	return _O2SatLower;
    }
    public void setO2SatLower(Double newvalue) {
    	this._O2SatLower = newvalue;
	    updateLWState();
    }
    
    public Double getO2SatUpper() {
    	return _O2SatUpper;
    }
    public void setO2SatUpper(Double newvalue) {
    	this._O2SatUpper = newvalue;
	    updateLWState();
    }
    
    public String getorderid() {
    	return _orderid;
    }
    /**
     * Accepts null or a string of any length, because no checkLength call is made here.
     */
    public void setorderid(String newvalue) {
    	this._orderid = newvalue;
	    updateLWState();
    }
    
    public Integer getPainLower() {
    	return _PainLower;
    }
    public void setPainLower(Integer newvalue) {
    	this._PainLower = newvalue;
	    updateLWState();
    }
    
    public Integer getPainUpper() {
    	return _PainUpper;
    }
    public void setPainUpper(Integer newvalue) {
    	this._PainUpper = newvalue;
	    updateLWState();
    }
    
    public Double getPTLevelLower() {
    	return _PTLevelLower;
    }
    public void setPTLevelLower(Double newvalue) {
    	this._PTLevelLower = newvalue;
	    updateLWState();
    }
    
    public Double getPTLevelUpper() {
    	return _PTLevelUpper;
    }
    public void setPTLevelUpper(Double newvalue) {
    	this._PTLevelUpper = newvalue;
	    updateLWState();
    }
    
    public Integer getPulseLower() {
    	return _PulseLower;
    }
    public void setPulseLower(Integer newvalue) {
    	this._PulseLower = newvalue;
	    updateLWState();
    }
    
    public Integer getPulseUpper() {
    	return _PulseUpper;
    }
    public void setPulseUpper(Integer newvalue) {
    	this._PulseUpper = newvalue;
	    updateLWState();
    }
    
    public Integer getRBSLower() {
    	return _RBSLower;
    }
    public void setRBSLower(Integer newvalue) {
    	this._RBSLower = newvalue;
	    updateLWState();
    }
    
    public Integer getRBSUpper() {
    	return _RBSUpper;
    }
    public void setRBSUpper(Integer newvalue) {
    	this._RBSUpper = newvalue;
	    updateLWState();
    }
    
    public Integer getRespLower() {
    	return _RespLower;
    }
    public void setRespLower(Integer newvalue) {
    	this._RespLower = newvalue;
	    updateLWState();
    }
    
    public Integer getRespUpper() {
    	return _RespUpper;
    }
    public void setRespUpper(Integer newvalue) {
    	this._RespUpper = newvalue;
	    updateLWState();
    }
    
    public Integer getSystolicBPLower() {
    	return _SystolicBPLower;
    }
    public void setSystolicBPLower(Integer newvalue) {
    	this._SystolicBPLower = newvalue;
	    updateLWState();
    }
    
    public Integer getSystolicBPUpper() {
    	return _SystolicBPUpper;
    }
    public void setSystolicBPUpper(Integer newvalue) {
    	this._SystolicBPUpper = newvalue;
	    updateLWState();
    }
    
    public Double getTempLower() {
    	return _TempLower;
    }
    public void setTempLower(Double newvalue) {
    	this._TempLower = newvalue;
	    updateLWState();
    }
    
    public Double getTempUpper() {
    	return _TempUpper;
    }
    public void setTempUpper(Double newvalue) {
    	this._TempUpper = newvalue;
	    updateLWState();
    }
    
    public Character gettranstype() {
    	return _transtype;
    }
    /**
     * Any Character, including null, is stored as given.
     */
    public void settranstype(Character newvalue) {
    	this._transtype = newvalue;
	    updateLWState();
    }
    
    public Character getVisitStatus() {
    	return _VisitStatus;
    }
    public void setVisitStatus(Character newvalue) {
    	this._VisitStatus = newvalue;
	    updateLWState();
    }
    
    public Double getWeightKGLower() {
    	return _WeightKGLower;
    }
    /**
     * Changing the kilogram bound does not update _WeightKGUpper or the Integer pair
     * _WeightLower/_WeightUpper, since each of these is set on its own.
     */
    public void setWeightKGLower(Double newvalue) {
    	this._WeightKGLower = newvalue;
	    updateLWState();
    }
    
    public Double getWeightKGUpper() {
    	return _WeightKGUpper;
    }
    public void setWeightKGUpper(Double newvalue) {
    	this._WeightKGUpper = newvalue;
	    updateLWState();
    }
    
    public Integer getWeightLower() {
    	return _WeightLower;
    }
    public void setWeightLower(Integer newvalue) {
    	this._WeightLower = newvalue;
	    updateLWState();
    }
    
    public Integer getWeightUpper() {
    	return _WeightUpper;
    }
    public void setWeightUpper(Integer newvalue) {
    	this._WeightUpper = newvalue;
	    updateLWState();
    }
}
