/*
 * Holds one recorded reading with its time, visit date, vital sign code and related ids and type
 * values, as a mutable bean on LWBase. The full constructor fills all twenty fields at once. Only
 * ten of them have setters, so the other ten can only come from that constructor. Most setters
 * store the value and then call updateLWState. setvitalsigncode additionally calls checkLength
 * with a limit of 255 for non-null values.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;
import com.zenlano.interfaces.HDateTime;

public class VitalSignReadingHistory extends LWBase
{
    private Integer _ROWID;
    private Integer _epiid;
    private Double _reading;
    private HDateTime _timeofreading;
    private String _vitalsigncode;
    private Integer _typeid;
    private Integer _alertid;
    private Integer _patientid;
    private HDateTime _visitdate;
    private String _subreading;
    /**
     * The field is spelled _intrumentmax, while its constructor parameter is cinstrumentmax and
     * its getter is getInstrumentMax. A rename has to touch all three.
     */
    private Character _intrumentmax;
    private Integer _visitVitalReadingID;
    private Integer _clientVitalReadingID;
    private Character _bloodSugarType;
    private String _uom;
    private Integer _tempType;
    private Integer _pulseType;
    private Integer _bpPosition;
    private Integer _bpLocation;
    private String _weightMethod;

    public VitalSignReadingHistory()
    {
        super();
    }

    /**
     * Parameters arrive in field declaration order and are assigned directly. The constructor
     * therefore skips both the checkLength call made by setvitalsigncode and updateLWState. It is
     * the only place that fills the fields which have no setter.
     */
    public VitalSignReadingHistory(Integer cROWID, Integer cepiid, Double creading, HDateTime ctimeofreading, String cvitalsigncode, Integer ctypeid, 
    Integer calertid, Integer cpatientid, HDateTime cvisitdate, String csubreading, Character cinstrumentmax,
    Integer visitVitalReadingID, Integer clientVitalreadingID, Character bloodSugarType,
    String uom, Integer tempType, Integer pulseType, Integer bpPosition,
    Integer bpLocation, String weightMethod)
    {
        super();
        _ROWID = cROWID;
        _epiid = cepiid;
        _reading = creading;
        _timeofreading = ctimeofreading;
        _vitalsigncode = cvitalsigncode;
        _typeid = ctypeid;
        _alertid = calertid;
        _patientid = cpatientid;
        _visitdate = cvisitdate;
        _subreading = csubreading;
        _intrumentmax = cinstrumentmax;
        _visitVitalReadingID = visitVitalReadingID;
        _clientVitalReadingID = clientVitalreadingID;
        _bloodSugarType = bloodSugarType;
        _uom = uom;
        _tempType = tempType;
        _pulseType = pulseType;
        _bpPosition = bpPosition;
        _bpLocation = bpLocation;
        _weightMethod = weightMethod;
    }

    public Integer getROWID()
    {
        return _ROWID;
    }

    public void setROWID(Integer newvalue)
    {
        _ROWID = newvalue;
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

    public Integer gettypeid()
    {
        return _typeid;
    }

    public void settypeid(Integer newvalue)
    {
        _typeid = newvalue;
        updateLWState();
    }

    public Double getreading()
    {
        return _reading;
    }

    public void setreading(Double newvalue)
    {
        _reading = newvalue;
        updateLWState();
    }

    public HDateTime gettimeofreading()
    {
        return _timeofreading;
    }

    public void settimeofreading(HDateTime newvalue)
    {
        _timeofreading = newvalue;
        updateLWState();
    }

    public String getvitalsigncode()
    {
        return _vitalsigncode;
    }

    /**
     * checkLength is reached only for a non-null value. For a 300-character code it is called as
     * checkLength("vitalsigncode", 255, 300). Because the assignment comes after that call, an
     * exception thrown by checkLength leaves the old code in place. Passing null clears the field
     * without any length check.
     */
    public void setvitalsigncode(String newvalue)
    {
        if ( newvalue != null )
            checkLength("vitalsigncode",255,newvalue.length());
        _vitalsigncode = newvalue;
        updateLWState();
    }

    public Integer getAlertID()
    {
        return _alertid;
    }

    public void setAlertID(Integer newvalue)
    {
        _alertid = newvalue;
        updateLWState();
    }

    public Integer getPatientID()
    {
        return _patientid;
    }

    public void setPatientID(Integer newvalue)
    {
        _patientid = newvalue;
        updateLWState();
    }

    public HDateTime getVisitDate()
    {
        return _visitdate;
    }

    public void setVisitDate(HDateTime newvalue)
    {
        _visitdate = newvalue;
        updateLWState();
    }

    public String getSubReading()
    {
        return _subreading;
    }

    public Character getInstrumentMax()
    {
        return _intrumentmax;
    }

    public Integer getVisitVitalReadingID() {
        return _visitVitalReadingID;
    }

    /**
     * Unlike the other setters in this class, this one assigns through this and does not call
     * updateLWState.
     */
    public void setVisitVitalReadingID(Integer _visitVitalReadingID) {
        this._visitVitalReadingID = _visitVitalReadingID;
    }

    /**
     * The getters from here on have no matching setter. Their fields are private, so after
     * construction these values cannot change through this class.
     */
    public Integer getClientVitalReadingID() {
        return _clientVitalReadingID;
    }

    public Character getBloodSugarType() {
        return _bloodSugarType;
    }

    public String getUom() {
        return _uom;
    }

    public Integer getTempType() {
        return _tempType;
    }

    public Integer getPulseType() {
        return _pulseType;
    }

    public Integer getBpPosition() {
        return _bpPosition;
    }

    public Integer getBpLocation() {
        return _bpLocation;
    }

    public String getWeightMethod() {
        return _weightMethod;
    }
}
