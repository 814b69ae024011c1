/*
 * Holds one mutable row of order and goal data: row, process, patient, order, tcid and csvid keys,
 * order and goal text, transaction type and visit status characters, an Integer type and a viewed
 * flag. Most setters store the value and then call updateLWState. setType and setViewed only store
 * their value. The no-argument constructor leaves every field null except the viewed flag, which
 * starts false.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;

public class PatientPOCOrdersGoals extends LWBase
{
	/**
	 * Starts false, and setViewed takes a primitive, so this is never null and getViewed can unbox
	 * it without a check.
	 */
	private Boolean _viewed = false;
	private Integer _rowid;
	private Integer _processid;
	private Integer _patientid;
	private String _orderid;
	private Integer _tcid;
	private Integer _type;
	private String _ordertext;
	private String _goaltext;
	private Character _transtype;
	private Integer _csvid;
	private Character _visitstatus;
	
	public PatientPOCOrdersGoals(){}
	
	/**
	 * Assigns the fields directly rather than through the setters, so building an object this way
	 * does not call updateLWState.
	 */
	public PatientPOCOrdersGoals(Integer  crowid
			, Integer  cprocessid
			, Integer  cpatientid
			, String  corderid
			, Integer  ctcid
			, String  cordertext
			, String  cgoaltext
			, Character  ctransactiontype
			, Integer  ccsvid
			, Character  cvisitstatus)
	{
		_rowid = crowid;
		_processid = cprocessid;
		_patientid = cpatientid;
		_orderid = corderid;
		_tcid = ctcid;
		// The constructor takes no type argument, so type starts null and only setType can change
		// it.
		_type = null;
		_ordertext = cordertext;
		_goaltext = cgoaltext;
		_transtype = ctransactiontype;
		_csvid = ccsvid;
		_visitstatus = cvisitstatus;
	}

	public Integer getROWID()
	{
		return _rowid;
	}
	public void setROWID(Integer newvalue)
	{
		_rowid = newvalue;
		updateLWState();
	}
	public Integer getProcessID()
	{
		return _processid;
	}
	public void setProcessID(Integer newvalue)
	{
		_processid = newvalue;
		updateLWState();
	}
	
	public Integer getPatientID()
	{
		return _patientid;
	}
	public void setPatientID(Integer newvalue)
	{
		_patientid = newvalue;
		updateLWState();
	}
	public String getOrderID()
	{
		return _orderid;
	}
	public void setOrderID(String newvalue)
	{
		_orderid = newvalue;
		updateLWState();
	}
	public Integer getTcid()
	{
		return _tcid;
	}
	public void setTcid(Integer newvalue)
	{
		_tcid = newvalue;
		updateLWState();
	}
	
	public Integer getType()
	{
		return _type;
	}
	/**
	 * Unlike the other row setters, this one does not call updateLWState, so a changed type is not
	 * reported that way.
	 */
	public void setType(Integer newvalue)
	{
		_type = newvalue;
	}
	public String getOrderText()
	{
		return _ordertext;
	}
	public void setOrderText(String newvalue)
	{
		_ordertext = newvalue;
		updateLWState();
	}
	public String getGoalText()
	{
		return _goaltext;
	}
	public void setGoalText(String newvalue)
	{
		_goaltext = newvalue;
		updateLWState();
	}
	public Character getTransType()
	{
		return _transtype;
	}
	public void setTransType(Character newvalue)
	{
		_transtype = newvalue;
		updateLWState();
	}
	
	public Integer getCsvid()
	{
		return _csvid;
	}
	public void setCsvid(Integer newvalue)
	{
		_csvid = newvalue;
		updateLWState();
	}
	public Character getVisitStatus()
	{
		return _visitstatus;
	}
	public void setVisitStatus(Character newvalue)
	{
		_visitstatus = newvalue;
		updateLWState();
	}
	
	//Viewed flag (does not update the LW state)
	public boolean getViewed()
	{
		return _viewed;
	}
	public void setViewed(boolean value)
	{
		_viewed = value;
	}
	
}
