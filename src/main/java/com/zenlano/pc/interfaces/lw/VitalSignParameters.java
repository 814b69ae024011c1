/*
 * Holds pairs of lower and upper bounds, one pair per measured quantity, along with a few ids and
 * status codes, as a mutable bean built on LWBase. Values arrive all at once through the
 * positional constructor or one at a time through the setters. Each setter stores its value and
 * then calls the inherited updateLWState; neither constructor calls it directly. Getters return
 * the stored reference unchanged. No arithmetic, validation or cross-field rule is applied, so any
 * field may be null and any bound pair may be only half filled.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;

/**
 * All state lives in private boxed fields. An instance built with the no-argument constructor
 * therefore starts with every field null until a setter assigns it.
 */
public class VitalSignParameters extends LWBase
{
    /**
     * _ROWID, _csvid and _epiid are plain Integer values set like any other field. Nothing in this
     * class reads them or uses them to look anything up.
     */
    private Integer _ROWID;
    private Integer _csvid;
    /**
     * Bounds are kept as two separate fields per quantity. No relation between them is checked, so
     * a Lower above its Upper, or only one side of a pair, is stored as given.
     */
    private Integer _DiastolicBPLower;
    private Integer _DiastolicBPUpper;
    private Integer _epiid;
    private Integer _FBSLower;
    private Integer _FBSUpper;
    private Integer _GirthCMLower;
    private Integer _GirthCMUpper;
    /**
     * The _GirthLower/_GirthUpper pair is independent of the _GirthCM pair above. Setting one pair
     * leaves the other unchanged, so code reading one must not assume the other was kept in step.
     */
    private Integer _GirthLower;
    private Integer _GirthUpper;
    /**
     * The INR, O2Sat, PT, Temp and WeightKG bounds are Double, while most others are Integer. Only
     * these fields can keep a fractional limit such as 36.5. Their setters reject a bare int
     * argument at compile time, because Java will not widen and then box int to Double, so pass
     * 2.0 rather than 2.
     */
    private Double _INRLevelLower;
    private Double _INRLevelUpper;
    private Double _O2SatLower;
    private Double _O2SatUpper;
    /**
     * _orderid is the only String field. It is stored with no length or format check.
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
     * _transtype and _VisitStatus each hold a single Character code. Any char or null is accepted;
     * no set of allowed codes is enforced here.
     */
    private Character _transtype;
    private Character _VisitStatus;
    /**
     * The kilogram weight pair is Double and the plain weight pair is Integer. As with girth, the
     * two pairs are stored separately and no conversion links them.
     */
    private Double _WeightKGLower;
    private Double _WeightKGUpper;
    private Integer _WeightLower;
    private Integer _WeightUpper;
    /**
     * From here on each pair is declared Upper before Lower, the reverse of the pairs above. The
     * constructor's parameter list follows the same order, which matters when it is called
     * positionally.
     */
    private Integer _PPSUpper;
    private Integer _PPSLower;
    private Integer _BMIUpper;
    private Integer _BMILower;
    private Integer _KarnofskyUpper;
    private Integer _KarnofskyLower;
    private Integer _FASTUpper;
    private Integer _FASTLower;
    private Integer _NYHAUpper;
    private Integer _NYHALower;
    /**
     * These bounds are typed as Number, so any subclass can be stored and read back: Integer,
     * Double, BigDecimal and so on. Read them with intValue() or doubleValue() rather than casting
     * to one concrete type, since the runtime type depends on what the caller stored.
     */
    private Number _MUACUpper;
    private Number _MUACLower;
    private Number _AnkleUpper;
    private Number _AnkleLower;
    private Number _ThighUpper;
    private Number _ThighLower;
    private Number _CalfUpper;
    private Number _CalfLower;
    private Number _InstepUpper;
    private Number _InstepLower;
    private Number _HeadCircumferenceUpper;
    private Number _HeadCircumferenceLower;

    /**
     * Leaves every field null. Fields are then filled one by one through the setters, and each
     * setter call triggers updateLWState.
     */
    public VitalSignParameters()
    {
        super();
    }

    /**
     * Takes 58 values in the same order as the fields are declared and assigns each directly. It
     * therefore makes no updateLWState call and checks no value. Many neighbouring parameters
     * share a type, so swapping two of them still compiles. For example, the argument right after
     * cWeightUpper lands in _PPSUpper, not _PPSLower.
     */
    public VitalSignParameters(Integer cROWID, Integer ccsvid, Integer cDiastolicBPLower, Integer cDiastolicBPUpper, Integer cepiid, Integer cFBSLower, Integer cFBSUpper, Integer cGirthCMLower, Integer cGirthCMUpper, Integer cGirthLower, Integer cGirthUpper, Double cINRLevelLower, Double cINRLevelUpper, Double cO2SatLower, Double cO2SatUpper, String corderid, Integer cPainLower, Integer cPainUpper, Double cPTLevelLower, Double cPTLevelUpper, Integer cPulseLower, Integer cPulseUpper, Integer cRBSLower, Integer cRBSUpper, Integer cRespLower, Integer cRespUpper, Integer cSystolicBPLower, Integer cSystolicBPUpper, Double cTempLower, Double cTempUpper, Character ctranstype, Character cVisitStatus, Double cWeightKGLower, Double cWeightKGUpper, Integer cWeightLower, Integer cWeightUpper, Integer cPPSUpper, Integer cPPSLower, Integer cBMIUpper, Integer cBMILower, Integer cKarnofskyUpper, Integer cKarnofskyLower, Integer cFASTUpper, Integer cFASTLower, Integer cNYHAUpper, Integer cNYHALower, Number cMUACUpper, Number cMUACLower, Number cAnkleUpper, Number cAnkleLower, Number cThighUpper, Number cThighLower, Number cCalfUpper, Number cCalfLower, Number cInstepUpper, Number cInstepLower, Number cHeadCircumferenceUpper, Number cHeadCircumferenceLower)
    {
        super();
        _ROWID = cROWID;
        _csvid = ccsvid;
        _DiastolicBPLower = cDiastolicBPLower;
        _DiastolicBPUpper = cDiastolicBPUpper;
        _epiid = cepiid;
        _FBSLower = cFBSLower;
        _FBSUpper = cFBSUpper;
        _GirthCMLower = cGirthCMLower;
        _GirthCMUpper = cGirthCMUpper;
        _GirthLower = cGirthLower;
        _GirthUpper = cGirthUpper;
        _INRLevelLower = cINRLevelLower;
        _INRLevelUpper = cINRLevelUpper;
        _O2SatLower = cO2SatLower;
        _O2SatUpper = cO2SatUpper;
        _orderid = corderid;
        _PainLower = cPainLower;
        _PainUpper = cPainUpper;
        _PTLevelLower = cPTLevelLower;
        _PTLevelUpper = cPTLevelUpper;
        _PulseLower = cPulseLower;
        _PulseUpper = cPulseUpper;
        _RBSLower = cRBSLower;
        _RBSUpper = cRBSUpper;
        _RespLower = cRespLower;
        _RespUpper = cRespUpper;
        _SystolicBPLower = cSystolicBPLower;
        _SystolicBPUpper = cSystolicBPUpper;
        _TempLower = cTempLower;
        _TempUpper = cTempUpper;
        _transtype = ctranstype;
        _VisitStatus = cVisitStatus;
        _WeightKGLower = cWeightKGLower;
        _WeightKGUpper = cWeightKGUpper;
        _WeightLower = cWeightLower;
        _WeightUpper = cWeightUpper;
        _PPSUpper = cPPSUpper;
        _PPSLower = cPPSLower;
        _BMIUpper = cBMIUpper;
        _BMILower = cBMILower;
        _KarnofskyUpper = cKarnofskyUpper;
        _KarnofskyLower = cKarnofskyLower;
        _FASTUpper = cFASTUpper;
        _FASTLower = cFASTLower;
        _NYHAUpper = cNYHAUpper;
        _NYHALower = cNYHALower;
        _MUACUpper = cMUACUpper;
        _MUACLower = cMUACLower;
        _AnkleUpper = cAnkleUpper;
        _AnkleLower = cAnkleLower;
        _ThighUpper = cThighUpper;
        _ThighLower = cThighLower;
        _CalfUpper = cCalfUpper;
        _CalfLower = cCalfLower;
        _InstepUpper = cInstepUpper;
        _InstepLower = cInstepLower;
        _HeadCircumferenceUpper = cHeadCircumferenceUpper;
        _HeadCircumferenceLower = cHeadCircumferenceLower;
    }

    /**
     * Every getter returns the stored wrapper as is, so a field that was never set returns null.
     * Auto-unboxing that result, as in int id = getROWID(), throws NullPointerException.
     */
    public Integer getROWID()
    {
        return _ROWID;
    }

    /**
     * Every setter in this class follows this pattern: assign first, then call updateLWState. By
     * the time updateLWState runs, the field already holds the new value. Null is stored like any
     * other value.
     */
    public void setROWID(Integer newvalue)
    {
        _ROWID = newvalue;
        updateLWState();
    }

    public Integer getcsvid()
    {
        return _csvid;
    }

    public void setcsvid(Integer newvalue)
    {
        _csvid = newvalue;
        updateLWState();
    }

    public Integer getDiastolicBPLower()
    {
        return _DiastolicBPLower;
    }

    /**
     * Setting one side of a pair never touches the other. Changing both bounds takes two setter
     * calls and so two updateLWState calls.
     */
    public void setDiastolicBPLower(Integer newvalue)
    {
        _DiastolicBPLower = newvalue;
        updateLWState();
    }

    public Integer getDiastolicBPUpper()
    {
        return _DiastolicBPUpper;
    }

    public void setDiastolicBPUpper(Integer newvalue)
    {
        _DiastolicBPUpper = newvalue;
        updateLWState();
    }

    public Integer getepiid()
    {
        return _epiid;
    }

    public void setepiid(Integer newvalue)
    {
        _epiid = newvalue;
        updateLWState();
    }

    public Integer getFBSLower()
    {
        return _FBSLower;
    }

    public void setFBSLower(Integer newvalue)
    {
        _FBSLower = newvalue;
        updateLWState();
    }

    public Integer getFBSUpper()
    {
        return _FBSUpper;
    }

    public void setFBSUpper(Integer newvalue)
    {
        _FBSUpper = newvalue;
        updateLWState();
    }

    public Integer getGirthCMLower()
    {
        return _GirthCMLower;
    }

    public void setGirthCMLower(Integer newvalue)
    {
        _GirthCMLower = newvalue;
        updateLWState();
    }

    public Integer getGirthCMUpper()
    {
        return _GirthCMUpper;
    }

    public void setGirthCMUpper(Integer newvalue)
    {
        _GirthCMUpper = newvalue;
        updateLWState();
    }

    public Integer getGirthLower()
    {
        return _GirthLower;
    }

    public void setGirthLower(Integer newvalue)
    {
        _GirthLower = newvalue;
        updateLWState();
    }

    public Integer getGirthUpper()
    {
        return _GirthUpper;
    }

    public void setGirthUpper(Integer newvalue)
    {
        _GirthUpper = newvalue;
        updateLWState();
    }

    /**
     * Returns a Double, which may be null or hold a fractional limit. Compare it using
     * doubleValue() after a null check.
     */
    public Double getINRLevelLower()
    {
        return _INRLevelLower;
    }

    /**
     * Any Double is accepted, including NaN or a value above the current upper bound. No check
     * relates it to _INRLevelUpper.
     */
    public void setINRLevelLower(Double newvalue)
    {
        _INRLevelLower = newvalue;
        updateLWState();
    }

    public Double getINRLevelUpper()
    {
        return _INRLevelUpper;
    }

    public void setINRLevelUpper(Double newvalue)
    {
        _INRLevelUpper = newvalue;
        updateLWState();
    }

    public Double getO2SatLower()
    {
        return _O2SatLower;
    }

    public void setO2SatLower(Double newvalue)
    {
        _O2SatLower = newvalue;
        updateLWState();
    }

    public Double getO2SatUpper()
    {
        return _O2SatUpper;
    }

    public void setO2SatUpper(Double newvalue)
    {
        _O2SatUpper = newvalue;
        updateLWState();
    }

    public String getorderid()
    {
        return _orderid;
    }

    /**
     * Unlike the vital sign code in VitalSignReadingHistory, this String goes through no
     * checkLength call before it is stored.
     */
    public void setorderid(String newvalue)
    {
        _orderid = newvalue;
        updateLWState();
    }

    public Integer getPainLower()
    {
        return _PainLower;
    }

    public void setPainLower(Integer newvalue)
    {
        _PainLower = newvalue;
        updateLWState();
    }

    public Integer getPainUpper()
    {
        return _PainUpper;
    }

    public void setPainUpper(Integer newvalue)
    {
        _PainUpper = newvalue;
        updateLWState();
    }

    public Double getPTLevelLower()
    {
        return _PTLevelLower;
    }

    public void setPTLevelLower(Double newvalue)
    {
        _PTLevelLower = newvalue;
        updateLWState();
    }

    public Double getPTLevelUpper()
    {
        return _PTLevelUpper;
    }

    public void setPTLevelUpper(Double newvalue)
    {
        _PTLevelUpper = newvalue;
        updateLWState();
    }

    public Integer getPulseLower()
    {
        return _PulseLower;
    }

    public void setPulseLower(Integer newvalue)
    {
        _PulseLower = newvalue;
        updateLWState();
    }

    public Integer getPulseUpper()
    {
        return _PulseUpper;
    }

    public void setPulseUpper(Integer newvalue)
    {
        _PulseUpper = newvalue;
        updateLWState();
    }

    public Integer getRBSLower()
    {
        return _RBSLower;
    }

    public void setRBSLower(Integer newvalue)
    {
        _RBSLower = newvalue;
        updateLWState();
    }

    public Integer getRBSUpper()
    {
        return _RBSUpper;
    }

    public void setRBSUpper(Integer newvalue)
    {
        _RBSUpper = newvalue;
        updateLWState();
    }

    public Integer getRespLower()
    {
        return _RespLower;
    }

    public void setRespLower(Integer newvalue)
    {
        _RespLower = newvalue;
        updateLWState();
    }

    public Integer getRespUpper()
    {
        return _RespUpper;
    }

    public void setRespUpper(Integer newvalue)
    {
        _RespUpper = newvalue;
        updateLWState();
    }

    /**
     * Like every Integer getter here, this returns a boxed value. Compare two results with
     * equals() or after unboxing: == on Integer objects compares references, and values outside
     * the small cached range give false even when equal.
     */
    public Integer getSystolicBPLower()
    {
        return _SystolicBPLower;
    }

    public void setSystolicBPLower(Integer newvalue)
    {
        _SystolicBPLower = newvalue;
        updateLWState();
    }

    public Integer getSystolicBPUpper()
    {
        return _SystolicBPUpper;
    }

    public void setSystolicBPUpper(Integer newvalue)
    {
        _SystolicBPUpper = newvalue;
        updateLWState();
    }

    public Double getTempLower()
    {
        return _TempLower;
    }

    public void setTempLower(Double newvalue)
    {
        _TempLower = newvalue;
        updateLWState();
    }

    public Double getTempUpper()
    {
        return _TempUpper;
    }

    public void setTempUpper(Double newvalue)
    {
        _TempUpper = newvalue;
        updateLWState();
    }

    public Character gettranstype()
    {
        return _transtype;
    }

    /**
     * Accepts any Character, including null. The code is not validated against a fixed set.
     */
    public void settranstype(Character newvalue)
    {
        _transtype = newvalue;
        updateLWState();
    }

    public Character getVisitStatus()
    {
        return _VisitStatus;
    }

    public void setVisitStatus(Character newvalue)
    {
        _VisitStatus = newvalue;
        updateLWState();
    }

    public Double getWeightKGLower()
    {
        return _WeightKGLower;
    }

    public void setWeightKGLower(Double newvalue)
    {
        _WeightKGLower = newvalue;
        updateLWState();
    }

    public Double getWeightKGUpper()
    {
        return _WeightKGUpper;
    }

    public void setWeightKGUpper(Double newvalue)
    {
        _WeightKGUpper = newvalue;
        updateLWState();
    }

    public Integer getWeightLower()
    {
        return _WeightLower;
    }

    public void setWeightLower(Integer newvalue)
    {
        _WeightLower = newvalue;
        updateLWState();
    }

    public Integer getWeightUpper()
    {
        return _WeightUpper;
    }

    public void setWeightUpper(Integer newvalue)
    {
        _WeightUpper = newvalue;
        updateLWState();
    }

    /**
     * The getter and setter order for this and the following pairs mirrors the Upper-before-Lower
     * field order.
     */
    public Integer getPPSUpper()
    {
        return _PPSUpper;
    }

    public void setPPSUpper(Integer newvalue)
    {
        _PPSUpper = newvalue;
        updateLWState();
    }

    public Integer getPPSLower()
    {
        return _PPSLower;
    }

    public void setPPSLower(Integer newvalue)
    {
        _PPSLower = newvalue;
        updateLWState();
    }

    public Integer getBMIUpper()
    {
        return _BMIUpper;
    }

    public void setBMIUpper(Integer newvalue)
    {
        _BMIUpper = newvalue;
        updateLWState();
    }

    public Integer getBMILower()
    {
        return _BMILower;
    }

    public void setBMILower(Integer newvalue)
    {
        _BMILower = newvalue;
        updateLWState();
    }

    public Integer getKarnofskyUpper()
    {
        return _KarnofskyUpper;
    }

    public void setKarnofskyUpper(Integer newvalue)
    {
        _KarnofskyUpper = newvalue;
        updateLWState();
    }

    public Integer getKarnofskyLower()
    {
        return _KarnofskyLower;
    }

    public void setKarnofskyLower(Integer newvalue)
    {
        _KarnofskyLower = newvalue;
        updateLWState();
    }

    public Integer getFASTUpper()
    {
        return _FASTUpper;
    }

    public void setFASTUpper(Integer newvalue)
    {
        _FASTUpper = newvalue;
        updateLWState();
    }

    public Integer getFASTLower()
    {
        return _FASTLower;
    }

    public void setFASTLower(Integer newvalue)
    {
        _FASTLower = newvalue;
        updateLWState();
    }

    public Integer getNYHAUpper()
    {
        return _NYHAUpper;
    }

    public void setNYHAUpper(Integer newvalue)
    {
        _NYHAUpper = newvalue;
        updateLWState();
    }

    public Integer getNYHALower()
    {
        return _NYHALower;
    }

    public void setNYHALower(Integer newvalue)
    {
        _NYHALower = newvalue;
        updateLWState();
    }

    /**
     * The value comes back as a Number whose concrete class is whatever the caller stored. Two
     * readers of the same field may see an Integer in one instance and a Double in another.
     */
    public Number getMUACUpper()
    {
        return _MUACUpper;
    }

    /**
     * Accepts any Number subclass. Storing an Integer 25 and later reading it with doubleValue()
     * gives 25.0, while reading a stored Double 25.7 with intValue() truncates it to 25.
     */
    public void setMUACUpper(Number newvalue)
    {
        _MUACUpper = newvalue;
        updateLWState();
    }

    public Number getMUACLower()
    {
        return _MUACLower;
    }

    public void setMUACLower(Number newvalue)
    {
        _MUACLower = newvalue;
        updateLWState();
    }

    public Number getAnkleUpper()
    {
        return _AnkleUpper;
    }

    public void setAnkleUpper(Number newvalue)
    {
        _AnkleUpper = newvalue;
        updateLWState();
    }

    public Number getAnkleLower()
    {
        return _AnkleLower;
    }

    public void setAnkleLower(Number newvalue)
    {
        _AnkleLower = newvalue;
        updateLWState();
    }

    public Number getThighUpper()
    {
        return _ThighUpper;
    }

    public void setThighUpper(Number newvalue)
    {
        _ThighUpper = newvalue;
        updateLWState();
    }

    public Number getThighLower()
    {
        return _ThighLower;
    }

    public void setThighLower(Number newvalue)
    {
        _ThighLower = newvalue;
        updateLWState();
    }

    public Number getCalfUpper()
    {
        return _CalfUpper;
    }

    public void setCalfUpper(Number newvalue)
    {
        _CalfUpper = newvalue;
        updateLWState();
    }

    public Number getCalfLower()
    {
        return _CalfLower;
    }

    public void setCalfLower(Number newvalue)
    {
        _CalfLower = newvalue;
        updateLWState();
    }

    public Number getInstepUpper()
    {
        return _InstepUpper;
    }

    public void setInstepUpper(Number newvalue)
    {
        _InstepUpper = newvalue;
        updateLWState();
    }

    public Number getInstepLower()
    {
        return _InstepLower;
    }

    public void setInstepLower(Number newvalue)
    {
        _InstepLower = newvalue;
        updateLWState();
    }

    public Number getHeadCircumferenceUpper()
    {
        return _HeadCircumferenceUpper;
    }

    public void setHeadCircumferenceUpper(Number newvalue)
    {
        _HeadCircumferenceUpper = newvalue;
        updateLWState();
    }

    public Number getHeadCircumferenceLower()
    {
        return _HeadCircumferenceLower;
    }

    /**
     * The last of the setters. It follows the same assign-then-updateLWState pattern as all the
     * others in this class.
     */
    public void setHeadCircumferenceLower(Number newvalue)
    {
        _HeadCircumferenceLower = newvalue;
        updateLWState();
    }
}
