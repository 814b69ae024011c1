/*
 * Holds one patient goal record as eleven nullable values, which callers read and change one field
 * at a time. Every setter assigns its field and then calls the inherited updateLWState. The
 * constructors assign fields directly without that call, so only changes made after construction
 * go through it. The goal text setter also runs a length check first, and one query method
 * compares the stored transaction type with the Add code from TransactionType.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.pc.constants.TransactionType;

public class PatientGoals extends LWBase
{
    /**
     * Held as a Long, unlike the Integer row ids in the other record classes here, so callers must
     * pass a Long value such as 42L.
     */
    private Long _ROWID;
    private Integer _csvid;
    private HDateTime _EffectiveFrom;
    private HDateTime _EffectiveTo;
    private String _goaltext;
    private Integer _patientid;
    private Integer _ProcessID;
    private Character _transtype;
    private Character _VisitStatus;
    private String _enteredBy;
    private Integer _patientGoalTextID;

    public PatientGoals()
    {
    }

    /**
     * Arguments are bound by position, and neighbouring pairs share a type (EffectiveFrom and
     * EffectiveTo, patientid and ProcessID, transtype and VisitStatus), so a swapped pair still
     * compiles; updateLWState is not called here.
     */
    public PatientGoals(Long cROWID, Integer ccsvid, HDateTime cEffectiveFrom, HDateTime cEffectiveTo, String cgoaltext, Integer cpatientid, Integer cProcessID, Character ctranstype, Character cVisitStatus, String cEnteredBy, Integer patientgoaltextid)
    {
        _ROWID = cROWID;
        _csvid = ccsvid;
        _EffectiveFrom = cEffectiveFrom;
        _EffectiveTo = cEffectiveTo;
        _goaltext = cgoaltext;
        _patientid = cpatientid;
        _ProcessID = cProcessID;
        _transtype = ctranstype;
        _VisitStatus = cVisitStatus;
        _enteredBy = cEnteredBy;
        _patientGoalTextID = patientgoaltextid;
    }

    public Long getROWID()
    {
        return _ROWID;
    }

    public void setROWID(Long newValue)
    {
        _ROWID = newValue;
        // Runs after the field has changed; every setter in this class repeats this
        // assign-then-update pair.
        updateLWState();
    }

    public Integer getCsvid()
    {
        return _csvid;
    }

    public void setCsvid(Integer newValue)
    {
        _csvid = newValue;
        updateLWState();
    }

    public HDateTime getEffectiveFrom()
    {
        return _EffectiveFrom;
    }

    public void setEffectiveFrom(HDateTime newValue)
    {
        _EffectiveFrom = newValue;
        updateLWState();
    }

    public HDateTime getEffectiveTo()
    {
        return _EffectiveTo;
    }

    public void setEffectiveTo(HDateTime newValue)
    {
        _EffectiveTo = newValue;
        updateLWState();
    }

    public String getGoaltext()
    {
        return _goaltext;
    }

    public void setGoaltext(String newValue)
    {
        // The check, given the name goaltext and a limit of 2000, runs before the field is
        // written, so the field only changes once the check has returned; a null value is passed
        // to it as is.
        checkLength("goaltext", 2000, newValue);
        _goaltext = newValue;
        updateLWState();
    }

    public Integer getPatientid()
    {
        return _patientid;
    }

    public void setPatientid(Integer newValue)
    {
        _patientid = newValue;
        updateLWState();
    }

    public Integer getProcessID()
    {
        return _ProcessID;
    }

    public void setProcessID(Integer newValue)
    {
        _ProcessID = newValue;
        updateLWState();
    }

    public Character getTranstype()
    {
        return _transtype;
    }

    public void setTranstype(Character newValue)
    {
        _transtype = newValue;
        updateLWState();
    }

    public Character getVisitStatus()
    {
        return _VisitStatus;
    }

    public void setVisitStatus(Character newValue)
    {
        _VisitStatus = newValue;
        updateLWState();
    }

    public String getEnteredBy()
    {
        return _enteredBy;
    }

    public void setEnteredBy(String newValue)
    {
        _enteredBy = newValue;
        updateLWState();
    }

    public Integer getPatientGoalTextID()
    {
        return _patientGoalTextID;
    }

    public void setPatientGoalTextID(Integer newValue)
    {
        _patientGoalTextID = newValue;
        updateLWState();
    }
    
    /**
     * Returns true if the patient goal was created in PointCare, false otherwise
     * @return
     *          true if PatientGoals was created in PointCare, false otherwise
     */
    public boolean isCreatedInPointCare()
    {
        // Needs transtype to be set, because equals is called on the field itself; returns true
        // only when the stored code equals TransactionType.Add.Code.
        return _transtype.equals(TransactionType.Add.Code);
    }
}
