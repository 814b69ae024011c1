/*
 * Carries one flat record of 34 nullable values: identifiers, Y/N flags, dates, free text, a
 * minute count and a point count, including two separate row identifiers, _TAIAH_ROWID and
 * _SC_ROWID. An object is filled either by the no-argument constructor followed by setter calls,
 * or by the full constructor in a single positional call. Each getter returns its field as stored.
 * Each setter first stores the new value and then calls updateLWState inherited from LWBase, so
 * every change made after construction passes through the base class, while constructor values do
 * not.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;
import com.zenlano.interfaces.HDate;
import com.zenlano.interfaces.HDateTime;

// ! Light weight class for TherapyAssessmentItemAnswerHistoryJoinServiceCodes
// table.
// --
public class TherapyAssessmentItemAnswerHistoryJoinServiceCodes extends LWBase
{

    /**
     * Every field uses a wrapper type such as Integer, Character or Double rather than a
     * primitive, so each can hold null; a caller that unboxes a getter result into int, char or
     * double gets a NullPointerException when the value is null.
     */
    private Integer _TAIAH_ROWID;
    private Integer _agid;
    private Character _carryover;
    private Integer _cevid;
    private java.lang.String _comments;
    private java.lang.String _ltgcomments;
    private Integer _epiid;
    private Integer _goalid;
    private Integer _ltgoalid;
    private HDate _stgdate;
    private HDate _ltgdate;
    private Integer _scid;
    private Integer _statusid;
    private Integer _taiid;
    private Character _takenbyassistant;
    private HDateTime _visitdate;
    private Integer _SC_ROWID;
    private Character _active;
    private Character _Billable;
    private Integer _DCSCID;
    private Integer _DeathSCID;
    private java.lang.String _Description;
    private java.lang.String _Discipline;
    private Integer _MinExpectedInHomeInMinutes;
    private Character _payable;
    private Integer _PHESCID;
    private java.lang.String _PointCareFormat;
    private Double _productivitypoints;
    private Integer _SCICSCID;
    private Integer _sctid;
    private java.lang.String _SvcCode;
    private Integer _SvcCodeID;
    private Integer _TransferSCID;
    private java.lang.String _VisitType;

    /**
     * Leaves all 34 fields null and makes no updateLWState call; an object built this way gets its
     * values through the setters, and each of those calls goes through updateLWState.
     */
    public TherapyAssessmentItemAnswerHistoryJoinServiceCodes()
    {

    }

    /**
     * Takes all 34 values by position, in field declaration order. Many neighbouring parameters
     * share a type, such as the Integer run cDCSCID and cDeathSCID, so swapped arguments still
     * compile and land in the wrong field. Values are assigned straight to the fields rather than
     * through the setters, so updateLWState is not invoked for them.
     */
    public TherapyAssessmentItemAnswerHistoryJoinServiceCodes(
            Integer cTAIAH_ROWID, Integer cagid, Character ccarryover,
            Integer ccevid, java.lang.String ccomments,
            java.lang.String cltgcomments, Integer cepiid, Integer cgoalid,
            Integer cltgoalid, HDate cstgdate, HDate cltgdate, Integer cscid,
            Integer cstatusid, Integer ctaiid, Character ctakenbyassistant,
            HDateTime cvisitdate, Integer cSC_ROWID, Character cactive,
            Character cBillable, Integer cDCSCID, Integer cDeathSCID,
            java.lang.String cDescription, java.lang.String cDiscipline,
            Integer cMinExpectedInHomeInMinutes, Character cpayable,
            Integer cPHESCID, java.lang.String cPointCareFormat,
            Double cproductivitypoints, Integer cSCICSCID, Integer csctid,
            java.lang.String cSvcCode, Integer cSvcCodeID,
            Integer cTransferSCID, java.lang.String cVisitType)
    {
        // Values are stored as given, with no null, range or format check, so a null argument
        // simply yields a null from the matching getter.
        _TAIAH_ROWID = cTAIAH_ROWID;
        _agid = cagid;
        _carryover = ccarryover;
        _cevid = ccevid;
        _comments = ccomments;
        _ltgcomments = cltgcomments;
        _epiid = cepiid;
        _goalid = cgoalid;
        _ltgoalid = cltgoalid;
        _stgdate = cstgdate;
        _ltgdate = cltgdate;
        _scid = cscid;
        _statusid = cstatusid;
        _taiid = ctaiid;
        _takenbyassistant = ctakenbyassistant;
        _visitdate = cvisitdate;
        _SC_ROWID = cSC_ROWID;
        _active = cactive;
        _Billable = cBillable;
        _DCSCID = cDCSCID;
        _DeathSCID = cDeathSCID;
        _Description = cDescription;
        _Discipline = cDiscipline;
        _MinExpectedInHomeInMinutes = cMinExpectedInHomeInMinutes;
        _payable = cpayable;
        _PHESCID = cPHESCID;
        _PointCareFormat = cPointCareFormat;
        _productivitypoints = cproductivitypoints;
        _SCICSCID = cSCICSCID;
        _sctid = csctid;
        _SvcCode = cSvcCode;
        _SvcCodeID = cSvcCodeID;
        _TransferSCID = cTransferSCID;
        _VisitType = cVisitType;
    }

    /**
     * Returns the stored reference itself; it is null until the constructor or setTAIAH_ROWID
     * supplies a value.
     */
    public Integer getTAIAH_ROWID()
    {
        return _TAIAH_ROWID;
    }

    /**
     * Like every setter here, this assigns the field before calling updateLWState, so that call
     * already sees the new value; assigning a field directly, without the setter, skips the call.
     */
    public void setTAIAH_ROWID(Integer newvalue)
    {
        _TAIAH_ROWID = newvalue;
        updateLWState();
    }

    // field is a generic counter or ID.
    public Integer getagid()
    {
        return _agid;
    }

    public void setagid(Integer newvalue)
    {
        _agid = newvalue;
        updateLWState();
    }

    // values 'N'/'Y'
    public Character getcarryover()
    {
        return _carryover;
    }

    /**
     * Nothing enforces the 'N'/'Y' values noted above: any Character, including null or another
     * letter, is stored and then passed on through updateLWState.
     */
    public void setcarryover(Character newvalue)
    {
        _carryover = newvalue;
        updateLWState();
    }

    // ! field is a generic counter or ID.
    // --
    public Integer getcevid()
    {
        return _cevid;
    }

    public void setcevid(Integer newvalue)
    {
        _cevid = newvalue;
        updateLWState();
    }

    // field is a comment.
    public java.lang.String getcomments()
    {
        return _comments;
    }

    /**
     * The string is stored as given, with no trimming, length limit or empty-to-null conversion,
     * so an empty string and null stay distinct.
     */
    public void setcomments(java.lang.String newvalue)
    {
        _comments = newvalue;
        updateLWState();
    }

    // field is a comment.
    public java.lang.String getltgcomments()
    {
        return _ltgcomments;
    }

    public void setltgcomments(java.lang.String newvalue)
    {
        _ltgcomments = newvalue;
        updateLWState();
    }

    // field is a generic counter or ID.
    public Integer getepiid()
    {
        return _epiid;
    }

    public void setepiid(Integer newvalue)
    {
        _epiid = newvalue;
        updateLWState();
    }

    // id of the selected STG
    public Integer getgoalid()
    {
        return _goalid;
    }

    public void setgoalid(Integer newvalue)
    {
        _goalid = newvalue;
        updateLWState();
    }

    public Integer getltgoalid()
    {
        return _ltgoalid;
    }

    public void setltgoalid(Integer newvalue)
    {
        _ltgoalid = newvalue;
        updateLWState();
    }

    public HDate getstgdate()
    {
        return _stgdate;
    }

    /**
     * Stores the HDate reference it is given, without copying it; the same holds for setltgdate
     * and setvisitdate.
     */
    public void setstgdate(HDate newvalue)
    {
        _stgdate = newvalue;
        updateLWState();
    }

    public HDate getltgdate()
    {
        return _ltgdate;
    }

    public void setltgdate(HDate newvalue)
    {
        _ltgdate = newvalue;
        updateLWState();
    }

    public Integer getscid()
    {
        return _scid;
    }

    public void setscid(Integer newvalue)
    {
        _scid = newvalue;
        updateLWState();
    }

    // id pointing to SG TherapyGoalStatus table
    public Integer getstatusid()
    {
        return _statusid;
    }

    public void setstatusid(Integer newvalue)
    {
        _statusid = newvalue;
        updateLWState();
    }

    // field is a generic counter or ID.
    public Integer gettaiid()
    {
        return _taiid;
    }

    public void settaiid(Integer newvalue)
    {
        _taiid = newvalue;
        updateLWState();
    }

    public Character gettakenbyassistant()
    {
        return _takenbyassistant;
    }

    /**
     * Like the other Character flags, this accepts any value, including null, with no check
     * against 'Y' or 'N'.
     */
    public void settakenbyassistant(Character newvalue)
    {
        _takenbyassistant = newvalue;
        updateLWState();
    }

    public HDateTime getvisitdate()
    {
        return _visitdate;
    }

    /**
     * _visitdate is an HDateTime while _stgdate and _ltgdate are HDate; the setters neither
     * convert between these types nor compare the dates with one another.
     */
    public void setvisitdate(HDateTime newvalue)
    {
        _visitdate = newvalue;
        updateLWState();
    }

    public Integer getSC_ROWID()
    {
        return _SC_ROWID;
    }

    public void setSC_ROWID(Integer newvalue)
    {
        _SC_ROWID = newvalue;
        updateLWState();
    }

    // Calk code is active ('Y') or not ('N').
    public Character getactive()
    {
        return _active;
    }

    public void setactive(Character newvalue)
    {
        _active = newvalue;
        updateLWState();
    }

    // Can the visit be billed for is it just for productivity. values
    // are:<br>'N'o, 'Y'es.
    public Character getBillable()
    {
        return _Billable;
    }

    /**
     * _Billable and _payable are separate fields and setting one leaves the other untouched, so
     * all four Y/N combinations can be stored, for example 'N' billable with 'Y' payable.
     */
    public void setBillable(Character newvalue)
    {
        _Billable = newvalue;
        updateLWState();
    }

    // Discharge Service Calc Code.
    public Integer getDCSCID()
    {
        return _DCSCID;
    }

    /**
     * _DCSCID, _DeathSCID, _PHESCID, _SCICSCID and _TransferSCID are each stored independently; no
     * setter compares them with each other, with _scid or with _SvcCodeID.
     */
    public void setDCSCID(Integer newvalue)
    {
        _DCSCID = newvalue;
        updateLWState();
    }

    // Death Service Calc Code.
    public Integer getDeathSCID()
    {
        return _DeathSCID;
    }

    public void setDeathSCID(Integer newvalue)
    {
        _DeathSCID = newvalue;
        updateLWState();
    }

    // Service Calc Code Description = field holds the Service Calc Code
    // Description.<br>Example: SKILLED NURSING VISIT
    public java.lang.String getDescription()
    {
        return _Description;
    }

    public void setDescription(java.lang.String newvalue)
    {
        _Description = newvalue;
        updateLWState();
    }

    // Discipline of the service code.
    public java.lang.String getDiscipline()
    {
        return _Discipline;
    }

    public void setDiscipline(java.lang.String newvalue)
    {
        _Discipline = newvalue;
        updateLWState();
    }

    // Minimum Expected Time In Home = is the minimum minutes the
    // therapist/clinician expects to spend in the patient's home providing
    // care.
    // --
    public Integer getMinExpectedInHomeInMinutes()
    {
        return _MinExpectedInHomeInMinutes;
    }

    /**
     * Accepts any Integer, including zero, a negative number or null; the minute value is not
     * range-checked here.
     */
    public void setMinExpectedInHomeInMinutes(Integer newvalue)
    {
        _MinExpectedInHomeInMinutes = newvalue;
        updateLWState();
    }

    // Is the visit payable, meaning, 'Y', does it contribute to agency revenue.
    // Valid values are:<br>'N'o, 'Y'es
    public Character getpayable()
    {
        return _payable;
    }

    public void setpayable(Character newvalue)
    {
        _payable = newvalue;
        updateLWState();
    }

    // Patient Home Exit Service Calc Code.
    public Integer getPHESCID()
    {
        return _PHESCID;
    }

    public void setPHESCID(Integer newvalue)
    {
        _PHESCID = newvalue;
        updateLWState();
    }

    // point count script.
    public java.lang.String getPointCareFormat()
    {
        return _PointCareFormat;
    }

    public void setPointCareFormat(java.lang.String newvalue)
    {
        _PointCareFormat = newvalue;
        updateLWState();
    }

    // point count.
    public Double getproductivitypoints()
    {
        return _productivitypoints;
    }

    /**
     * Kept as a Double, so a fractional value such as 1.5 is stored exactly as passed, with no
     * rounding or range check.
     */
    public void setproductivitypoints(Double newvalue)
    {
        _productivitypoints = newvalue;
        updateLWState();
    }

    // Service Level Calc Code.
    public Integer getSCICSCID()
    {
        return _SCICSCID;
    }

    public void setSCICSCID(Integer newvalue)
    {
        _SCICSCID = newvalue;
        updateLWState();
    }

    // field is a generic counter or ID.
    public Integer getsctid()
    {
        return _sctid;
    }

    public void setsctid(Integer newvalue)
    {
        _sctid = newvalue;
        updateLWState();
    }

    public java.lang.String getSvcCode()
    {
        return _SvcCode;
    }

    /**
     * Setting _SvcCode leaves _SvcCodeID unchanged; each setter touches only its own field, and
     * the pair is updated by two separate calls.
     */
    public void setSvcCode(java.lang.String newvalue)
    {
        _SvcCode = newvalue;
        updateLWState();
    }

    // field is a generic counter or ID.
    public Integer getSvcCodeID()
    {
        return _SvcCodeID;
    }

    public void setSvcCodeID(Integer newvalue)
    {
        _SvcCodeID = newvalue;
        updateLWState();
    }

    // Transfer Calc Code.
    public Integer getTransferSCID()
    {
        return _TransferSCID;
    }

    public void setTransferSCID(Integer newvalue)
    {
        _TransferSCID = newvalue;
        updateLWState();
    }

    // field holds visit type.<br>Example: Skin Care
    public java.lang.String getVisitType()
    {
        return _VisitType;
    }

    /**
     * As with every setter, updateLWState runs once per call, so setting three fields one after
     * another produces three such calls.
     */
    public void setVisitType(java.lang.String newvalue)
    {
        _VisitType = newvalue;
        updateLWState();
    }
}
