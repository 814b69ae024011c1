/*
 * Holds one electronic form entry along with EFB values and a branch code. It carries a
 * description, explain text, form ids, a form type id, Required and AdditionalDocNeeded
 * characters, a service line type, EFB row and form ids, and a primary form id. Every value comes
 * from the constructor and only getters exist, so an instance is read-only once built.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;

public class ElectronicForms extends LWBase
{
	private Integer _EF_ROWID;
	private Character _AdditionalDocNeeded;
	private String _Description;
	private String _ExplainText;
	private Integer _EF_FormID;
	private Integer _FormTypeID;
	private Character _Required;
	private Integer _serviceLineType;
	/**
	 * The EFB row and form ids are kept apart from the EF ids above. Each comes from its own
	 * argument, so they may hold different values.
	 */
	private Integer _EFB_ROWID;
	private String _BranchCode;
	private Integer _EFB_FormID;
	/**
	 * This is the only field declared final, but the other fields are never reassigned either,
	 * since the class has no setters.
	 */
	private final Integer _PrimaryFormID;
	
	public ElectronicForms(Integer cEF_ROWID, Character cAdditionalDocNeeded, 
			 			String cDescription, String cExplainText, Integer cEF_FormID, 
						Integer cFormTypeID, Character cRequired, 
						Integer cserviceLineType, Integer cEFB_ROWID, String cBranchCode, 
						Integer cEFB_FormID, Integer cPrimaryFormID)
	{
		_EF_ROWID = cEF_ROWID;
		_AdditionalDocNeeded = cAdditionalDocNeeded;
		_Description = cDescription;
		_ExplainText = cExplainText;
		_EF_FormID = cEF_FormID;
		_FormTypeID = cFormTypeID;
		_Required = cRequired;
		_serviceLineType = cserviceLineType;
		_EFB_ROWID = cEFB_ROWID;
		_BranchCode = cBranchCode;
		_EFB_FormID = cEFB_FormID;
		_PrimaryFormID = cPrimaryFormID;
	}

	public Integer getEF_ROWID() 
	{
		return _EF_ROWID;
	}

	public Character getAdditionalDocNeeded() 
	{
		return _AdditionalDocNeeded;
	}

	public String getDescription() 
	{
		return _Description;
	}

	public String getExplainText() 
	{
		return _ExplainText;
	}

	public Integer getEF_FormID() 
	{
		return _EF_FormID;
	}

	public Integer getFormTypeID() 
	{
		return _FormTypeID;
	}

	public Character getRequired() 
	{
		return _Required;
	}

	/**
	 * The getter name keeps the field's lower-case spelling, getserviceLineType, and callers must
	 * use it exactly as written.
	 */
	public Integer getserviceLineType() 
	{
		return _serviceLineType;
	}

	public Integer getEFB_ROWID() 
	{
		return _EFB_ROWID;
	}

	public String getBranchCode() 
	{
		return _BranchCode;
	}

	public Integer getEFB_FormID() 
	{
		return _EFB_FormID;
	}
	
	/**
	 * Get the primary form ID.
	 * @return Primary form id
	 */
	public Integer getPrimaryFormID()
	{
		return _PrimaryFormID;
	}
}
