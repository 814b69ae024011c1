/*
 * Holds five nullable values: csvid, the goal and inter form ids, description and seq. The class
 * is final. Only csvid, description and seq have setters, each calling the inherited updateLWState
 * after the assignment, so the two form ids can be set only through the nine-argument constructor.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;

public final class PatientInterGoalForms extends LWBase
{
    private Integer _csvid;
    private Integer _GoalFormID;
    private Integer _InterFormID;
    private String _Description;
    private Integer _Seq;

    public PatientInterGoalForms()
    {
    }

    /**
     * Of the nine arguments, only ccsvid, cGoalFormID, cInterFormID, cDescription and cSeq are
     * stored; updateLWState is not called here.
     */
    public PatientInterGoalForms(Integer cPIGF_ROWID, Integer cCCID, Integer ccsvid, Integer cGoalFormID, Integer cInterFormID, Integer cUseGoal, String cDescription, Integer cSeq, Integer cCareID)
    {

        _csvid = ccsvid;
        _GoalFormID = cGoalFormID;
        _InterFormID = cInterFormID;
        _Description = cDescription;
        _Seq = cSeq;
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

    public Integer getInterFormID()
    {
        return _InterFormID;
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
        _Seq = newvalue;
        updateLWState();
    }

}
