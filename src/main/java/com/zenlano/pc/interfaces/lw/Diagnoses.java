/*
 * Holds one diagnosis record: ICD code, description, single-character flags, diagnostic group,
 * clinical grouping, ICD version and a hospice re-hospitalization risk flag. An object is built
 * either empty or through the full constructor, which rejects a null ICD version and turns the raw
 * risk character into a boolean with Utilities.toBoolean. Most fields have a setter that assigns
 * the value and then calls the inherited updateLWState. The ICD version, clinical grouping and
 * risk flag have no setter, so they keep their constructor values.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;
import com.zenlano.core.Utilities;

public class Diagnoses extends LWBase
{
    private Integer _DiagID;
    private String _ICDCode;
    private String _Description;
    private Character _Type;
    private Character _PrimaryFlag;
    private Character _hhfreqused;
    private Character _hospicefreqused;
    private Character _gender;
    /**
     * This field and _atRiskForReHosp are primitives, so the no-argument constructor leaves them
     * at 0 and false while every other field stays null.
     */
    private int _ICDVersionID;
    private boolean _atRiskForReHosp;

    private Character _active;
    private Integer _diagnosticgroup;
    private String _clinicalgrouping;

    /**
     * Leaves every field at its default, so getICDVersionID returns 0 and getDisplayString returns
     * "null - null" until setters are called.
     */
    public Diagnoses()
    {
    }

    public Diagnoses(Character cactive,
                     String cDescription,
                     Integer cDiagID,
                     Integer cdiagnosticgroup,
                     String clinicalGrouping,
                     Character cgender,
                     Character chhfreqused,
                     Character chospicefreqused,
                     String cICDCode,
                     Character cPrimaryFlag,
                     Character cType,
                     Integer icdVersionID,
                     Character atRiskForReHosp)
    {
        // The check must come before the assignment into the primitive int field, because unboxing
        // a null Integer there would throw a NullPointerException; this throws a RuntimeException
        // that names the field instead.
        if(icdVersionID == null)
            throw new RuntimeException("ICDVersionID is null");

        _DiagID = cDiagID;
        _ICDCode = cICDCode;
        _Description = cDescription;
        _Type = cType;
        _PrimaryFlag = cPrimaryFlag;
        _hhfreqused = chhfreqused;
        _hospicefreqused = chospicefreqused;
        _gender = cgender;
        _ICDVersionID = icdVersionID;
        // Only the boolean result of Utilities.toBoolean is kept; the raw character is not stored,
        // and no setter can change the flag afterwards.
        _atRiskForReHosp = Utilities.toBoolean(atRiskForReHosp);

        _active = cactive;
        _diagnosticgroup = cdiagnosticgroup;
        _clinicalgrouping = clinicalGrouping;
    }

    public Character getactive()
    {
        return _active;
    }

    public void setactive(Character newvalue)
    {
        _active = newvalue;
        updateLWState();
    }

    public String getDescription()
    {
        return _Description;
    }

    public void setDescription(String newvalue)
    {
        _Description = newvalue;
        updateLWState();
    }

    public Integer getDiagID()
    {
        return _DiagID;
    }

    public void setDiagID(Integer newvalue)
    {
        _DiagID = newvalue;
        updateLWState();
    }

    public Character getgender()
    {
        return _gender;
    }

    public void setgender(Character newvalue)
    {
        _gender = newvalue;
        updateLWState();
    }

    public Character gethhfreqused()
    {
        return _hhfreqused;
    }

    public void sethhfreqused(Character newvalue)
    {
        _hhfreqused = newvalue;
        updateLWState();
    }

    public Character gethospicefreqused()
    {
        return _hospicefreqused;
    }

    public void sethospicefreqused(Character newvalue)
    {
        _hospicefreqused = newvalue;
        updateLWState();
    }

    public String getICDCode()
    {
        return _ICDCode;
    }

    public void setICDCode(String newvalue)
    {
        _ICDCode = newvalue;
        updateLWState();
    }

    public Character getPrimaryFlag()
    {
        return _PrimaryFlag;
    }

    public void setPrimaryFlag(Character newvalue)
    {
        _PrimaryFlag = newvalue;
        updateLWState();
    }

    public Character getType()
    {
        return _Type;
    }

    public void setType(Character newvalue)
    {
        _Type = newvalue;
        updateLWState();
    }

    /**
     * Joins the code and description with " - ", so code "X1" and description "Fever" give "X1 -
     * Fever". String concatenation turns a null part into the text "null".
     */
    public String getDisplayString()
    {
        return getICDCode() + " - " + getDescription();
    }

    public Integer get_diagnosticgroup()
    {
        return _diagnosticgroup;
    }

    public void set_diagnosticgroup(Integer newvalue)
    {
        _diagnosticgroup = newvalue;
        updateLWState();
    }

    public String get_clinicalgrouping()
    {
        return _clinicalgrouping;
    }


    /**
     * Returns 0 when the object came from the no-argument constructor, because the full
     * constructor is the only place that sets this field.
     */
    public int getICDVersionID()
    {
        return _ICDVersionID;
    }

    /**
     * Flag specific to Hospice: at_risk_for_rehosp
     */
    public boolean isAtRiskForRehospitalization()
    {
        return _atRiskForReHosp;
    }
}
