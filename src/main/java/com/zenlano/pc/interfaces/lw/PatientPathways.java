/*
 * Holds one mutable pathway row: row, csvid, pathway, process, episode, cevid, scid and form IDs,
 * a discipline string, and visit status and transaction type characters. Every setter stores its
 * value and then calls updateLWState, and no field is checked on the way in.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;

public final class PatientPathways extends LWBase
{    
	private Integer _ROWID;
	private Integer _csvid;
	private Integer _PathwayID;
	private Character _VisitStatus;
	private Integer _ProcessID;
	private Integer _EpiID;
	private Integer _CevID;
	private String _Discipline;
	private Integer _ScID;
	private Integer _FormID;
	private Character _Transtype;
	
	/**
	 * Leaves every field null. Callers fill it through the setters, and each setter calls
	 * updateLWState.
	 */
	public PatientPathways(){}
	
	/**
	 * Assigns the arguments straight to the fields in declaration order, without calling
	 * updateLWState.
	 */
	public PatientPathways
				(
							   Integer cROWID
							  ,Integer ccsvid
							  ,Integer cPathwayID
							  ,Character cVisitStatus
							  ,Integer cProcessid
							  ,Integer cEpiid
							  ,Integer cCevid
							  ,String cDiscipline
							  ,Integer cScid
							  ,Integer cFormid
							  ,Character cTranstype
						  ) 
	    {
			_ROWID = cROWID;
			_csvid = ccsvid;
			_PathwayID = cPathwayID;
			_VisitStatus = cVisitStatus;
			_ProcessID = cProcessid;
			_EpiID = cEpiid;
			_CevID = cCevid;
			_Discipline = cDiscipline;
			_ScID = cScid;
			_FormID = cFormid;
			_Transtype = cTranstype;
	     }

	public Integer getROWID()
	{
		return this._ROWID;
	}
	public void setROWID(Integer newvalue)
	{
		this._ROWID = newvalue;
		updateLWState();
	}

	/**
	 * Named getcsvid and setcsvid in lower case, unlike getCsvid in the other row classes here, so
	 * callers must use this exact spelling.
	 */
	public Integer getcsvid()
	{
		return this._csvid;
	}
	public void setcsvid(Integer newvalue)
	{
		this._csvid = newvalue;
		updateLWState();
	}

	public Integer getPathwayID()
	{
		return this._PathwayID;
	}
	public void setPathwayID(Integer newvalue)
	{
		this._PathwayID = newvalue;
		updateLWState();
	}

	public Character getVisitStatus()
	{
		return this._VisitStatus;
	}
	public void setVisitStatus(Character newvalue)
	{
		this._VisitStatus = newvalue;
		updateLWState();
	}

	public Integer getProcessID()
	{
		return this._ProcessID;
	}
	public void setProcessID(Integer newvalue)
	{
		this._ProcessID = newvalue;
		updateLWState();
	}

	public Integer getEpiID()
	{
		return this._EpiID;
	}
	public void setEpiID(Integer newvalue)
	{
		this._EpiID = newvalue;
		updateLWState();
	}

	public Integer getCevID()
	{
		return this._CevID;
	}
	public void setCevID(Integer newvalue)
	{
		this._CevID = newvalue;
		updateLWState();
	}

	public String getDiscipline()
	{
		return this._Discipline;
	}
	public void setDiscipline(String newvalue)
	{
		this._Discipline = newvalue;
		updateLWState();
	}

	public Integer getScID()
	{
		return this._ScID;
	}
	public void setScID(Integer newvalue)
	{
		this._ScID = newvalue;
		updateLWState();
	}

	public Integer getFormID()
	{
		return this._FormID;
	}
	public void setFormID(Integer newvalue)
	{
		this._FormID = newvalue;
		updateLWState();
	}

	public Character getTranstype()
	{
		return this._Transtype;
	}
	/**
	 * The transaction type is stored as given, with no check against the TransactionType codes.
	 */
	public void setTranstype(Character newvalue)
	{
		this._Transtype = newvalue;
		updateLWState();
	}
 
}
