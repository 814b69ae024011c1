/*
 * Holds one immutable rule record made of a Source group and a Dependent group, each with an AID,
 * FID, FType and QID, plus an active flag, a rule type ID, an Id and a hard-stop flag. The class
 * is final and every field is final, so all values are fixed by the constructor. Getters return
 * the values unchanged, except getHardStopOnError, which converts its stored Character to a
 * Boolean through Utilities.toBoolean.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;
import com.zenlano.core.Utilities;

public final class FormQuestionRules extends LWBase
{
    //----------------------------------------------------------------------
    // Field definitions for FormQuestionRules
    //----------------------------------------------------------------------
    private final Long _ROWID;
    /**
     * Returned as the raw Character with no conversion, unlike the hard-stop flag.
     */
    private final Character _Active;
    private final Integer _DependentAID;
    private final Integer _DependentFID;
    private final Character _DependentFType;
    private final Integer _DependentQID;
    /**
     * Stored as a Character; only getHardStopOnError reads it, converting it through
     * Utilities.toBoolean.
     */
    private final Character _HardStopOnError;
    private final Integer _Id;
    private final Integer _RuleTypeID;
    private final Integer _SourceAID;
    private final Integer _SourceFID;
    private final Character _SourceFType;
    private final Integer _SourceQID;

    /** Constructor for FormQuestionRules - sets all fields */
    public FormQuestionRules(Long cROWID, Character cActive, Integer cDependentAID,
                             Integer cDependentFID, Character cDependentFType,
                             Integer cDependentQID, Character cHardStopOnError,
                             Integer cId, Integer cRuleTypeID, Integer cSourceAID,
                             Integer cSourceFID, Character cSourceFType, Integer cSourceQID)
    {
        // After cROWID the parameters follow the alphabetical order of the field names. Many
        // neighbouring parameters share the Integer type, so a swapped argument still compiles.
        this._ROWID = cROWID;
        this._Active = cActive;
        this._DependentAID = cDependentAID;

        this._DependentFID = cDependentFID;
        this._DependentFType = cDependentFType;
        this._DependentQID = cDependentQID;
        this._HardStopOnError = cHardStopOnError;
        this._Id = cId;
        this._RuleTypeID = cRuleTypeID;
        this._SourceAID = cSourceAID;
        this._SourceFID = cSourceFID;
        this._SourceFType = cSourceFType;
        this._SourceQID = cSourceQID;
    }


    //----------------------------------------------------------------------
    // Property Set and Get Methods for FormQuestionRules
    //----------------------------------------------------------------------

    public Long getROWID()
    {
        return this._ROWID;
    }

    public Character getActive()
    {
        return this._Active;
    }

    public Integer getDependentAID()
    {
        return this._DependentAID;
    }

    public Integer getDependentFID()
    {
        return this._DependentFID;
    }

    public Character getDependentFType()
    {
        return this._DependentFType;
    }

    public Integer getDependentQID()
    {
        return this._DependentQID;
    }

    public Boolean getHardStopOnError()
    {
        return Utilities.toBoolean(this._HardStopOnError);
    }

    public Integer getId()
    {
        return this._Id;
    }

    public Integer getRuleTypeID()
    {
        return this._RuleTypeID;
    }

    public Integer getSourceAID()
    {
        return this._SourceAID;
    }

    public Integer getSourceFID()
    {
        return this._SourceFID;
    }

    public Character getSourceFType()
    {
        return this._SourceFType;
    }

    public Integer getSourceQID()
    {
        return this._SourceQID;
    }

}
