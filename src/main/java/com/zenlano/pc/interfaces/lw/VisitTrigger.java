/*
 * Holds one mutable trigger row of six boxed fields on top of LWBase, each with a getter and a
 * setter that assigns and then calls updateLWState. The empty constructor leaves every field null.
 * The full constructor stores its arguments as given without calling updateLWState.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;

public class VisitTrigger extends LWBase
{

    public VisitTrigger()
    {

    }
           
    /**
     * Arguments are copied in parameter order with no validation, so nulls are kept as null.
     */
    public VisitTrigger( Integer cROWID, Integer ccsvid, Integer cQuestionID, String cvalue, String cvariablename, String cVisitStatus)
    {

		_ROWID = cROWID;
		_csvid = ccsvid;
		_QuestionID = cQuestionID;
		_value = cvalue;
		_variablename = cvariablename;
		_VisitStatus = cVisitStatus;
       
    }
    private Integer _ROWID;

    public Integer getROWID()
    {
        return _ROWID;
    }

    public void setROWID(Integer newvalue)
    {
        _ROWID = newvalue;

        updateLWState();
    }


    private Integer _csvid;

    public Integer getcsvid()
    {
        return _csvid;
    }

    public void setcsvid(Integer newvalue)
    {
        _csvid = newvalue;

        updateLWState();
    }


    private Integer _QuestionID;

    public Integer getQuestionID()
    {
        return _QuestionID;
    }

    public void setQuestionID(Integer newvalue)
    {
        _QuestionID = newvalue;

        updateLWState();
    }


    private String _value;

    public String getvalue()
    {
        return _value;
    }

    public void setvalue(String newvalue)
    {
        _value = newvalue;

        updateLWState();
    }


    private String _variablename;

    public String getvariablename()
    {
        return _variablename;
    }

    public void setvariablename(String newvalue)
    {
        _variablename = newvalue;

        updateLWState();
    }


    /**
     * Unlike the Character visit status in the sibling row classes, this one is a String, so it
     * must be compared with equals rather than ==.
     */
    private String _VisitStatus;

    public String getVisitStatus()
    {
        return _VisitStatus;
    }

    public void setVisitStatus(String newvalue)
    {
        _VisitStatus = newvalue;

        updateLWState();
    }
       

}
