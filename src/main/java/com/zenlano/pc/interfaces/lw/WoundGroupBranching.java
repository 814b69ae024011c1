/*
 * Mutable row that ties a question to a group, with a display order and a branching answer value.
 * Each setter assigns its field and then calls the inherited updateLWState. Both constructors
 * assign fields directly without that call.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;

/** 
 * WoundGroupBranching - Details on how questions in a group behave.
*/
public class WoundGroupBranching  extends LWBase
{
    /**
     * The no-argument constructor leaves all five fields null until setters fill them.
     */
    public WoundGroupBranching()
    {
        
    }
    
    /**
     * Arguments are assigned by position. Because all five are Integer, swapping two of them, such
     * as the group and question ids, still compiles.
     */
    public WoundGroupBranching(Integer cROWID, Integer cBranchingAnswer, Integer cDisplayOrder, Integer cGroupID, Integer cQuestionID)
    {
        _ROWID = cROWID;
        _BranchingAnswer = cBranchingAnswer;
        _DisplayOrder = cDisplayOrder;
        _GroupID = cGroupID;
        _QuestionID = cQuestionID;
    }


    public Integer getROWID() { return _ROWID; }
    public void setROWID(Integer newvalue)
    {
        _ROWID = newvalue;
        updateLWState();
    }
    public Integer getBranchingAnswer() { return _BranchingAnswer; }
    public void setBranchingAnswer(Integer newvalue)
    {
        _BranchingAnswer = newvalue;
        updateLWState();
    }
    public Integer getDisplayOrder() { return _DisplayOrder; }
    public void setDisplayOrder(Integer newvalue)
    {
        _DisplayOrder = newvalue;
        updateLWState();
    }
    public Integer getGroupID() { return _GroupID; }
    public void setGroupID(Integer newvalue)
    {
        _GroupID = newvalue;
        updateLWState();
    }
    public Integer getQuestionID() { return _QuestionID; }
    public void setQuestionID(Integer newvalue)
    {
        _QuestionID = newvalue;
        updateLWState();
    }

    private Integer _ROWID;
    private Integer _BranchingAnswer;
    private Integer _DisplayOrder;
    private Integer _GroupID;
    private Integer _QuestionID;
}
