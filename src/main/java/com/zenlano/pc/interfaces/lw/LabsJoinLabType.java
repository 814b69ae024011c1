/*
 * Holds one row of a join between a lab record and a lab type. Both sides carry a row id and a
 * type id, so they are kept apart as L_ (lab) and LT_ (lab type) fields. Each setter stores its
 * value and then calls updateLWState from LWBase. The constructors assign fields directly and do
 * not call it. The no-argument constructor leaves every field null, to be filled through the
 * setters.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;
import com.zenlano.interfaces.HDateTime;

public class LabsJoinLabType extends LWBase
{             
	private Integer _L_ROWID;
	private Integer _csvid;
	private HDateTime _OrderDate;
	private String _Results;
	private String _Test;
	private Integer _L_TypeID;
	private Character _VisitStatus;
	/**
	 * Fields from here down come from the lab type side of the join.
	 */
	private Integer _LT_ROWID;
	private Character _active;
	private String _Description;
	private Integer _LT_TypeID;

	public LabsJoinLabType()
	{}


	/**
	 * Arguments run lab fields first, then lab type fields, in declaration order. Swapping the two
	 * row ids or the two type ids still compiles, because they share a type.
	 */
	public LabsJoinLabType(Integer cL_ROWID,Integer ccsvid,HDateTime cOrderDate,String cResults,String cTest,Integer cL_TypeID,Character cVisitStatus,Integer cLT_ROWID,Character cactive,
	String cDescription,Integer cLT_TypeID)
	{
		_L_ROWID = cL_ROWID;
		_csvid = ccsvid;
		_OrderDate = cOrderDate;
		_Results = cResults;
		_Test = cTest;
		_L_TypeID = cL_TypeID;
		_VisitStatus = cVisitStatus;
		_LT_ROWID = cLT_ROWID;
		_active = cactive;
		_Description = cDescription;
		_LT_TypeID = cLT_TypeID;
	}	
	public Integer getL_ROWID()
	{
		return _L_ROWID;
	}	
	public void setL_ROWID(Integer newvalue)
	{
		_L_ROWID = newvalue;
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

	public HDateTime getOrderDate()
	{
		return _OrderDate;
	}	
	public void setOrderDate(HDateTime newvalue)
	{
		_OrderDate = newvalue;
		updateLWState();
	}	

	public String getResults()
	{
		return _Results;
	}	
	public void setResults(String newvalue)
	{
		_Results = newvalue;
		updateLWState();
	}	

	public String getTest()
	{
		return _Test;
	}	
	public void setTest(String newvalue)
	{
		_Test = newvalue;
		updateLWState();
	}	

	public Integer getL_TypeID()
	{
		return _L_TypeID;
	}	
	public void setL_TypeID(Integer newvalue)
	{
		_L_TypeID = newvalue;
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

	public Integer getLT_ROWID()
	{
		return _LT_ROWID;
	}	
	public void setLT_ROWID(Integer newvalue)
	{
		_LT_ROWID = newvalue;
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

	public String getDescription()
	{
		return _Description;
	}	
	public void setDescription(String newvalue)
	{
		_Description = newvalue;
		updateLWState();
	}	

	public Integer getLT_TypeID()
	{
		return _LT_TypeID;
	}	
	public void setLT_TypeID(Integer newvalue)
	{
		_LT_TypeID = newvalue;
		updateLWState();
	}	

}
