/*
 * Holds one face-to-face home-health row as a mutable bean that can be filled in two ways: by the
 * sixteen-argument constructor, which copies each argument into its field unchanged, or by the
 * no-argument constructor followed by setters. Every setter stores its value and then calls the
 * inherited updateLWState. Neither constructor calls it, so only changes made after construction
 * reach that hook. Getters return the stored references directly with no defaulting, so a field
 * that was never set reads as null.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;
import com.zenlano.interfaces.HDateTime;

public class PatientFaceToFaceHomeHealth extends LWBase
{
	
	private Integer _ROWID;
	private String _comments;
	private Character _CompletedAndSignedOnPaper;
	private Integer _csvid;
	private HDateTime _DateEntered;
	private HDateTime _EncounterDate;
	private Integer _epiid;
	private HDateTime _LastUpdated;
	private Integer _patientid;
	private Integer _PhysicianOfficeId;
	private Integer _processid;
	private Character _transtype;
	private Character _VisitStatus;
	private Integer _WorkerId;
	private String   _FirstName;
	private String   _LastName;

	public PatientFaceToFaceHomeHealth()
	{
		
	}
	
	/**
	 * Arguments are positional and many share a type, so passing patient, worker or process ids in
	 * the wrong order still compiles; keep callers in step with this parameter list whenever a
	 * field is added.
	 */
	public PatientFaceToFaceHomeHealth( Integer cROWID, String ccomments, Character cCompletedAndSignedOnPaper, Integer ccsvid, HDateTime cDateEntered, HDateTime cEncounterDate, Integer cepiid, HDateTime cLastUpdated, Integer cpatientid, Integer cPhysicianOfficeId, Integer cprocessid, Character ctranstype, Character cVisitStatus, Integer cWorkerId, String cFirstName, String cLastName )
	{
		this._ROWID = cROWID;
		this._comments = ccomments;
		this._CompletedAndSignedOnPaper = cCompletedAndSignedOnPaper;
		this._csvid = ccsvid;
		this._DateEntered = cDateEntered;
		this._EncounterDate = cEncounterDate;
		this._epiid = cepiid;
		this._LastUpdated = cLastUpdated;
		this._patientid = cpatientid;
		this._PhysicianOfficeId = cPhysicianOfficeId;
		this._processid = cprocessid;
		this._transtype = ctranstype;
		this._VisitStatus = cVisitStatus;
		this._WorkerId = cWorkerId;
		this._FirstName = cFirstName;
		this._LastName = cLastName;
	}
	
	public String getLastName()  { return _LastName; }
	/**
	 * The field is written before updateLWState runs, so anything that hook reads already sees the
	 * new last name.
	 */
	public void setLastName(String newvalue) 
	{
		this._LastName = newvalue;
		updateLWState();
	}
	
	/**
	 * The getter is spelled getFirstname while the setter is setFirstName, so code that finds
	 * accessors by name has to use each spelling exactly as written.
	 */
	public String getFirstname()  { return _FirstName; }
	public void setFirstName(String newvalue) 
	{
		this._FirstName = newvalue;
		updateLWState();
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
	public String getcomments()
	{
		return this._comments;
	}
	public void setcomments(String newvalue) 
	{
		this._comments = newvalue;
		updateLWState();
	}
	public Character getCompletedAndSignedOnPaper()
	{
		return this._CompletedAndSignedOnPaper;
	}
	/**
	 * The flag is a nullable Character rather than a boolean, so null and any character the caller
	 * stores pass through unchecked.
	 */
	public void setCompletedAndSignedOnPaper(Character newvalue) 
	{
		this._CompletedAndSignedOnPaper = newvalue;
		updateLWState();
	}
	public Integer getcsvid()
	{
		return this._csvid;
	}
	public void setcsvid(Integer newvalue) 
	{
		this._csvid = newvalue;
		updateLWState();
	}
	public HDateTime getDateEntered()
	{
		return this._DateEntered;
	}
	public void setDateEntered(HDateTime newvalue) 
	{
		this._DateEntered = newvalue;
		updateLWState();
	}
	public HDateTime getEncounterDate()
	{
		return this._EncounterDate;
	}
	public void setEncounterDate(HDateTime newvalue) 
	{
		this._EncounterDate = newvalue;
		updateLWState();
	}
	public Integer getepiid()
	{
		return this._epiid;
	}
	public void setepiid(Integer newvalue) 
	{
		this._epiid = newvalue;
		updateLWState();
	}
	public HDateTime getLastUpdated()
	{
		return this._LastUpdated;
	}
	public void setLastUpdated(HDateTime newvalue) 
	{
		this._LastUpdated = newvalue;
		updateLWState();
	}
	public Integer getpatientid()
	{
		return this._patientid;
	}
	/**
	 * No check ties the patient, episode or worker ids together; any combination, including null,
	 * is stored as given.
	 */
	public void setpatientid(Integer newvalue) 
	{
		this._patientid = newvalue;
		updateLWState();
	}
	public Integer getPhysicianOfficeId()
	{
		return this._PhysicianOfficeId;
	}
	public void setPhysicianOfficeId(Integer newvalue) 
	{
		this._PhysicianOfficeId = newvalue;
		updateLWState();
	}
	public Integer getprocessid()
	{
		return this._processid;
	}
	public void setprocessid(Integer newvalue) 
	{
		this._processid = newvalue;
		updateLWState();
	}
	public Character gettranstype()
	{
		return this._transtype;
	}
	public void settranstype(Character newvalue) 
	{
		this._transtype = newvalue;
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
	public Integer getWorkerId()
	{
		return this._WorkerId;
	}
	public void setWorkerId(Integer newvalue) 
	{
		this._WorkerId = newvalue;
		updateLWState();
	}

}
