/*
 * Holds one form question entry whose eight values are all set in the constructor and read only
 * through getters. It has a form id, an order number, the question text, a Required character, and
 * two pairs of row id and question id, one pair for each prefix.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;

public class ElectronicFormQuestions extends LWBase
{
	private Integer _EFQM_ROWID;
	private Integer _FormID;
	private Integer _OrderNumber;
	private Integer _EFQM_QuestionID;
	/**
	 * The EFQ pair is stored apart from the EFQM pair above. Each is filled from its own
	 * constructor argument, so the two question ids and the two row ids can differ.
	 */
	private Integer _EFQ_ROWID;
	private Integer _EFQ_QuestionID;
	private String _QuestionText;
	private Character _Required;
	public ElectronicFormQuestions(Integer cEFQM_ROWID, Integer cFormID, 
			 			Integer cOrderNumber, Integer cEFQM_QuestionID, 
						Integer cEFQ_ROWID, Integer cEFQ_QuestionID, String cQuestionText, 
						Character cRequired)
	{
		_EFQM_ROWID = cEFQM_ROWID;
		_FormID = cFormID;
		_OrderNumber = cOrderNumber;
		_EFQM_QuestionID = cEFQM_QuestionID;
		_EFQ_ROWID = cEFQ_ROWID;
		_EFQ_QuestionID = cEFQ_QuestionID;
		_QuestionText = cQuestionText;
		_Required = cRequired;
	}

	public Integer getEFQM_ROWID() 
	{
		return _EFQM_ROWID;
	}

	public Integer getFormID() 
	{
		return _FormID;
	}

	public Integer getOrderNumber() 
	{
		return _OrderNumber;
	}

	public Integer getEFQM_QuestionID() 
	{
		return _EFQM_QuestionID;
	}

	public Integer getEFQ_ROWID() 
	{
		return _EFQ_ROWID;
	}

	public Integer getEFQ_QuestionID() 
	{
		return _EFQ_QuestionID;
	}

	public String getQuestionText() 
	{
		return _QuestionText;
	}

	public Character getRequired() 
	{
		return _Required;
	}
}
