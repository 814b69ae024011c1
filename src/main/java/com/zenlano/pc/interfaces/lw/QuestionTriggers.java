/*
 * Pairs a QuestionID and an AnswerID with a variablename and its string value, and unlike most
 * rows here it has no row id field. Values are set once in the constructor and only read
 * afterwards.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;

public class QuestionTriggers extends LWBase
{
	private Integer _AnswerID;
    private Integer _QuestionID;
    private String _value;
    private String _variablename;


	public QuestionTriggers(Integer cAnswerID, Integer cQuestionID, String cvalue, String cvariablename) 
	{
		_AnswerID = cAnswerID;
		_QuestionID = cQuestionID;
		_value = cvalue;
		_variablename = cvariablename;
		
	}
    public Integer getAnswerID()
    {
        return _AnswerID;
    }
    public Integer getQuestionID()
    {
        return _QuestionID;
    }
    public String getvalue()
    {
        return _value;
    }
    public String getvariablename()
    {
        return _variablename;
    }
}
