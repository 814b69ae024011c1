/*
 * Holds one electronic form answer row as seven nullable boxed fields, each with a getter and a
 * setter, and every setter writes its field and then calls updateLWState() from LWBase.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;

/**
 * Class interface for view_PatientElectronicFormAnswers.
 * 
 */
public class PatientElectronicFormAnswers extends LWBase
{
	private Integer _ROWID;
	/**
	 * _Answer is a single Character, so an answer here is one character or null.
	 */
	private Character _Answer;
	private Integer _csvid;
	private Integer _FormID;
	private Integer _OrderNumber;
	private Integer _QuestionID;
	private Character _VisitStatus;

	/**
	 * Leaves all seven fields null.
	 */
	public PatientElectronicFormAnswers()
	{
	}

	/**
	 * Copies each argument straight into its field in parameter order and, unlike the setters,
	 * does not call updateLWState().
	 */
	public PatientElectronicFormAnswers(Integer cROWID,Character cAnswer,Integer ccsvid,Integer cFormID,Integer cOrderNumber,Integer cQuestionID,Character cVisitStatus)
	{
		_ROWID=cROWID;
		_Answer=cAnswer;
		_csvid=ccsvid;
		_FormID=cFormID;
		_OrderNumber=cOrderNumber;
		_QuestionID=cQuestionID;
		_VisitStatus=cVisitStatus;
	}

	public Integer getROWID()
	{
		return _ROWID;
	}
	/**
	 * Writes the field before updateLWState() runs and stores the value as given, null included;
	 * every setter below follows this order.
	 */
	public void setROWID(Integer newvalue)
	{
		_ROWID=newvalue;
		updateLWState();
	}

	public Character getAnswer()
	{
		return _Answer;
	}
	public void setAnswer(Character newvalue)
	{
		_Answer=newvalue;
		updateLWState();
	}

	public Integer getcsvid()
	{
		return _csvid;
	}
	public void setcsvid(Integer newvalue)
	{
		_csvid=newvalue;
		updateLWState();
	}

	public Integer getFormID()
	{
		return _FormID;
	}
	public void setFormID(Integer newvalue)
	{
		_FormID=newvalue;
		updateLWState();
	}

	public Integer getOrderNumber()
	{
		return _OrderNumber;
	}
	public void setOrderNumber(Integer newvalue)
	{
		_OrderNumber=newvalue;
		updateLWState();
	}

	public Integer getQuestionID()
	{
		return _QuestionID;
	}
	public void setQuestionID(Integer newvalue)
	{
		_QuestionID=newvalue;
		updateLWState();
	}

	public Character getVisitStatus()
	{
		return _VisitStatus;
	}
	public void setVisitStatus(Character newvalue)
	{
		_VisitStatus=newvalue;
		updateLWState();
	}

}
