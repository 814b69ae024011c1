/*
 * Holds one electronic form row as seven nullable fields, each with a getter and a setter, and
 * every setter writes its field and then calls updateLWState() from LWBase.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;

/**
 * Class interface for view_PatientElectronicForms.
 * 
 */
public class PatientElectronicForms extends LWBase
{
	private Integer _ROWID;
	/**
	 * _AdditionalDataDoc is kept as an opaque String that nothing here parses or checks.
	 */
	private String _AdditionalDataDoc;
	private Integer _csvid;
	private Integer _ExceptionCode;
	private Integer _FormID;
	private Integer _FormTypeID;
	private Character _VisitStatus;

	/**
	 * Leaves all seven fields null.
	 */
	public PatientElectronicForms()
	{
	}

	/**
	 * Copies the arguments into fields in parameter order without calling updateLWState(); several
	 * Integer arguments sit next to each other, so swapping them compiles silently.
	 */
	public PatientElectronicForms(Integer cROWID,String cAdditionalDataDoc,Integer ccsvid,Integer cExceptionCode,Integer cFormID,Integer cFormTypeID,Character cVisitStatus)
	{
		_ROWID=cROWID;
		_AdditionalDataDoc=cAdditionalDataDoc;
		_csvid=ccsvid;
		_ExceptionCode=cExceptionCode;
		_FormID=cFormID;
		_FormTypeID=cFormTypeID;
		_VisitStatus=cVisitStatus;
	}

	public Integer getROWID()
	{
		return _ROWID;
	}
	/**
	 * Writes the field before updateLWState() runs and stores the value unchecked; every setter
	 * below follows the same order.
	 */
	public void setROWID(Integer newvalue)
	{
		_ROWID=newvalue;
		updateLWState();
	}

	public String getAdditionalDataDoc()
	{
		return _AdditionalDataDoc;
	}
	public void setAdditionalDataDoc(String newvalue)
	{
		_AdditionalDataDoc=newvalue;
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

	public Integer getExceptionCode()
	{
		return _ExceptionCode;
	}
	public void setExceptionCode(Integer newvalue)
	{
		_ExceptionCode=newvalue;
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

	public Integer getFormTypeID()
	{
		return _FormTypeID;
	}
	public void setFormTypeID(Integer newvalue)
	{
		_FormTypeID=newvalue;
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
