/*
 * Holds one comment attached to a patient goal as a mutable bean, built either empty or by a
 * thirteen-argument constructor that stores each value unchanged. Most setters store their value
 * and then call the inherited updateLWState. setComments first passes the new text to checkLength
 * with a limit of 2000. The one derived value compares the stored transaction type with
 * TransactionType.Add.Code.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.pc.constants.TransactionType;

public final class PatientGoalComments extends LWBase
{
	/**
	 * The row id is a Long while every other id here is an Integer, so moving it to or from an
	 * Integer ROWID, such as the one on the home-health record, needs an explicit conversion.
	 */
	private Long _ROWID;
	private String _comments;
	private Integer _csvid;
	private Integer _patientgoalid;
	private Integer _patientid;
	private Integer _ProcessID;
	private Character _transtype;
	private Character _VisitStatus;
    private HDateTime  _dateEntered;  
    private String     _enteredBy;
    private Integer    _serviceCodeID;
    private String     _serviceCode;
    private Integer    _patientGoalTextID;

	public PatientGoalComments()
	{

	}

	/**
	 * The constructor assigns the comments directly without checkLength; the 2000 limit is applied
	 * only in setComments.
	 */
	public PatientGoalComments(Long cROWID, String ccomments, Integer ccsvid, Integer cpatientgoalid, Integer cpatientid, Integer cProcessID, Character ctranstype, Character cVisitStatus,HDateTime cDateEntered,String cEnteredBy,Integer cServiceCodeID,String serviceCode,Integer patientGoalTextID)
	{
		this._ROWID = cROWID;
		this._comments = ccomments;
		this._csvid = ccsvid;
		this._patientgoalid = cpatientgoalid;
		this._patientid = cpatientid;
		this._ProcessID = cProcessID;
		this._transtype = ctranstype;
		this._VisitStatus = cVisitStatus;
		this._dateEntered = cDateEntered;
		this._enteredBy = cEnteredBy;
		this._serviceCodeID = cServiceCodeID;
		this._serviceCode = serviceCode;
		this._patientGoalTextID = patientGoalTextID;
	}

	public Long getROWID()
	{
		return this._ROWID;
	}

	public void setROWID(Long newValue) 
	{
		this._ROWID = newValue;
		this.updateLWState();
	}
	
	public String getComments()
	{
		return this._comments;
	}

	public void setComments(String newValue) 
	{
		// checkLength runs before the assignment, so if it throws, the old comment stays in place
		// and updateLWState is not reached.
		checkLength("comments", 2000, newValue);
		this._comments = newValue;
		this.updateLWState();
	}
	public Integer getCsvid()
	{
		return this._csvid;
	}

	public void setCsvid(Integer newValue) 
	{
		this._csvid = newValue;
		this.updateLWState();
	}
	public Integer getPatientgoalid()
	{
		return this._patientgoalid;
	}

	public void setPatientgoalid(Integer newValue) 
	{
		this._patientgoalid = newValue;
		this.updateLWState();
	}
	public Integer getPatientid()
	{
		return this._patientid;
	}

	public void setPatientid(Integer newValue) 
	{
		this._patientid = newValue;
		this.updateLWState();
	}
	public Integer getProcessID()
	{
		return this._ProcessID;
	}

	public void setProcessID(Integer newValue) 
	{
		this._ProcessID = newValue;
		this.updateLWState();
	}
	public Character getTranstype()
	{
		return this._transtype;
	}

	public void setTranstype(Character newValue) 
	{
		this._transtype = newValue;
		this.updateLWState();
	}

	public Character getVisitStatus()
	{
		return this._VisitStatus;
	}

	public void setVisitStatus(Character newValue) 
	{
		this._VisitStatus = newValue;
		this.updateLWState();
	}
	
	public HDateTime getDateEntered()
	{
		return this._dateEntered;
	}
	
	public void setDateEntered(HDateTime value)
	{
		this._dateEntered = value;
	}
	
	public String getEnteredBy()
	{
		return this._enteredBy;
	}

	public void setEnteredBy(String newValue) 
	{
		this._enteredBy = newValue;
		this.updateLWState();
	}       

	public Integer getServiceCodeID()
	{
		return this._serviceCodeID;
	}

	public void setServiceCodeID(Integer newValue) 
	{
		this._serviceCodeID = newValue;
		this.updateLWState();
	}

	public String getServiceCode()
	{
		return this._serviceCode;
	}

	public void setServiceCode(String newValue) 
	{
		this._serviceCode = newValue;
		this.updateLWState();
	}
	
	public Integer getPatientGoalTextID() 
	{
		return this._patientGoalTextID;     
	}       
	    
	public void setPatientGoalTextID(Integer newValue) 
	{
		this._patientGoalTextID = newValue;
		this.updateLWState();      
	}       
	
	/**
	 * Returns true only when the stored transaction type equals TransactionType.Add.Code. Because
	 * equals is called on _transtype, a record whose transtype is null throws NullPointerException
	 * here, so set the transaction type before calling this.
	 */
	public boolean isCreatedInPointCare()
	{
		return this._transtype.equals(TransactionType.Add.Code);
	}
}
