/*
 * Holds twelve nullable values: the five kept by PatientInterGoalForms plus PIGF_ROWID, CCID,
 * UseGoal, VisitStatus, CC_ROWID, active and CareID. Unlike that class, every field here has both
 * a getter and a setter, and each setter assigns and then calls the inherited updateLWState. The
 * twelve-argument constructor assigns all fields directly without that call.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;

public class PatientInterGoalFormsJoinCareCategories extends LWBase
{
    private Integer _PIGF_ROWID;
    private Integer _CCID;
    private Integer _csvid;
    private Integer _GoalFormID;
    private Integer _InterFormID;
    private Integer _UseGoal;
    private Character _VisitStatus;
    private Integer _CC_ROWID;
    /**
     * Stored as a single Character rather than a Boolean, so reading it as a flag needs a
     * comparison against a Character value.
     */
    private Character _active;
    private Integer _CareID;
    private String _Description;
    private Integer _Seq;

    public PatientInterGoalFormsJoinCareCategories()
    {
    }

    /**
     * Nine of the twelve parameters are Integer, and the first six are all Integer, so a misplaced
     * argument in that run still compiles; the order must match the field list above.
     */
    public PatientInterGoalFormsJoinCareCategories(Integer cPIGF_ROWID, Integer cCCID, Integer ccsvid, Integer cGoalFormID, Integer cInterFormID, Integer cUseGoal, Character cVisitStatus, Integer cCC_ROWID, Character cactive,
            Integer cCareID, String cDescription, Integer cSeq)
    {
        _PIGF_ROWID = cPIGF_ROWID;
        _CCID = cCCID;
        _csvid = ccsvid;
        _GoalFormID = cGoalFormID;
        _InterFormID = cInterFormID;
        _UseGoal = cUseGoal;
        _VisitStatus = cVisitStatus;
        _CC_ROWID = cCC_ROWID;
        _active = cactive;
        _CareID = cCareID;
        _Description = cDescription;
        _Seq = cSeq;
    }

    public Integer getPIGF_ROWID()
    {
        return _PIGF_ROWID;
    }

    public void setPIGF_ROWID(Integer newvalue)
    {
        _PIGF_ROWID = newvalue;
        // Runs after the field changes; every setter in this class ends the same way.
        updateLWState();
    }

    public Integer getCCID()
    {
        return _CCID;
    }

    public void setCCID(Integer newvalue)
    {
        _CCID = newvalue;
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

    public Integer getGoalFormID()
    {
        return _GoalFormID;
    }

    public void setGoalFormID(Integer newvalue)
    {
        _GoalFormID = newvalue;
        updateLWState();
    }

    public Integer getInterFormID()
    {
        return _InterFormID;
    }

    public void setInterFormID(Integer newvalue)
    {
        _InterFormID = newvalue;
        updateLWState();
    }

    public Integer getUseGoal()
    {
        return _UseGoal;
    }

    public void setUseGoal(Integer newvalue)
    {
        _UseGoal = newvalue;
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

    public Integer getCC_ROWID()
    {
        return _CC_ROWID;
    }

    public void setCC_ROWID(Integer newvalue)
    {
        _CC_ROWID = newvalue;
        updateLWState();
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

    public Integer getCareID()
    {
        return _CareID;
    }

    public void setCareID(Integer newvalue)
    {
        _CareID = newvalue;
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

    public Integer getSeq()
    {
        return _Seq;
    }

    public void setSeq(Integer newvalue)
    {
        // Seq is an Integer, so a null sequence is accepted and stored as is.
        _Seq = newvalue;
        updateLWState();
    }

}
