/*
 * Carries one request record: due, signed and start timestamps, each with its own time zone id
 * string, plus notes, a delivery method name, type and status ids, contact ids, and the csvid,
 * epiid, patient, ceobid and dmid ids. The full constructor restores all twenty-two stored values.
 * The short constructor starts a new record from the csvid, episode and patient ids. Most setters
 * assign and then call the inherited updateLWState, but setContact and setDeliveryMethodName only
 * assign. A contact object can be attached with setContact and is held beside the contact id
 * fields, not derived from them.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.pc.constants.TransactionType;

import java.util.UUID;

public final class ElectionAddendumRequests extends LWBase
{
	private Long mROWID;
	private Integer mCeobid;
	private Integer mCsvid;
	private Integer mDmid;
	private HDateTime mDueDate;
	private String mDueTzid;
	private Integer mElectionAddendumRequestContactId;
	private String mElectionAddendumRequestContactPointCareId;
	private Integer mElectionAddendumRequestsId;
	private String mElectionAddendumRequestsPointCareId;
	private Integer mEpiid;
	private String mNotes;
	private Integer mPatientId;
	private HDateTime mSignedDate;
	private String mSignedTzid;
	private HDateTime mStartDate;
	private String mStartTzid;
	private Character mTransType;
	private Character mVisitStatus;
	private String mDeliveryMethodName;
	private Integer mElectionAddendumRequestTypeId;
	private Integer mStatusId;

	/**
	 * Neither constructor sets this field, so it stays null until setContact is called. Nothing in
	 * this class keeps it in step with the contact id or the contact id string fields.
	 */
	private ElectionAddendumRequestContact mContact;
	
	/**
	 * Copies all twenty-two arguments into fields with no checks or defaults. It leaves mContact
	 * null and does not call updateLWState.
	 */
	public ElectionAddendumRequests(Long cROWID, Integer cCeobid, Integer ccsvid, Integer cDmid, HDateTime cDueDate, 
			 			String cDueTzid, Integer cElectionAddendumRequestContactId, String cElectionAddendumRequestContactPointCareId, 
						Integer cElectionAddendumRequestsId, String cElectionAddendumRequestsPointCareId, Integer cepiid, 
						String cNotes, Integer cpatientId, HDateTime cSignedDate, 
			 			String cSignedTzid, HDateTime cStartDate, String cStartTzid, Character cTransType, 
						Character cVisitStatus, String cDeliveryMethodName, Integer cElectionAddendumRequestTypeId,
						Integer cStatusId)
	{
		mROWID = cROWID;
		mCeobid = cCeobid;
		mCsvid = ccsvid;
		mDmid = cDmid;
		mDueDate = cDueDate;
		mDueTzid = cDueTzid;
		mElectionAddendumRequestContactId = cElectionAddendumRequestContactId;
		mElectionAddendumRequestContactPointCareId = cElectionAddendumRequestContactPointCareId;
		mElectionAddendumRequestsId = cElectionAddendumRequestsId;
		mElectionAddendumRequestsPointCareId = cElectionAddendumRequestsPointCareId;
		mEpiid = cepiid;
		mNotes = cNotes;
		mPatientId = cpatientId;
		mSignedDate = cSignedDate;
		mSignedTzid = cSignedTzid;
		mStartDate = cStartDate;
		mStartTzid = cStartTzid;
		mTransType = cTransType;
		mVisitStatus = cVisitStatus;
		mDeliveryMethodName = cDeliveryMethodName;
		mElectionAddendumRequestTypeId = cElectionAddendumRequestTypeId;
		mStatusId = cStatusId;
	}
	
	public Long getROWID() 
	{
		return mROWID;
	}

	public Integer getCeobid() 
	{
		return mCeobid;
	}

	public Integer getCsvid() 
	{
		return mCsvid;
	}

	public Integer getDmid() 
	{
		return mDmid;
	}

	public HDateTime getDueDate() 
	{
		return mDueDate;
	}

	public String getDueTzid() 
	{
		return mDueTzid;
	}

	public Integer getElectionAddendumRequestTypeId()
	{
		return mElectionAddendumRequestTypeId;
	}

	public Integer getElectionAddendumRequestContactId() 
	{
		return mElectionAddendumRequestContactId;
	}

	public String getElectionAddendumRequestContactPointCareId() 
	{
		return mElectionAddendumRequestContactPointCareId;
	}

	public Integer getElectionAddendumRequestsId() 
	{
		return mElectionAddendumRequestsId;
	}

	public String getElectionAddendumRequestsPointCareId() 
	{
		return mElectionAddendumRequestsPointCareId;
	}

	public Integer getEpiid() 
	{
		return mEpiid;
	}

	public String getNotes() 
	{
		return mNotes;
	}

	public Integer getPatientId() 
	{
		return mPatientId;
	}

	public HDateTime getSignedDate() 
	{
		return mSignedDate;
	}

	public String getSignedTzid() 
	{
		return mSignedTzid;
	}

	public HDateTime getStartDate() 
	{
		return mStartDate;
	}

	public String getStartTzid() 
	{
		return mStartTzid;
	}

	public Character getTransType() 
	{
		return mTransType;
	}

	public Character getVisitStatus() 
	{
		return mVisitStatus;
	}
	
	/**
	 * New-record constructor: it sets only the csvid, episode id and patient id. Every other
	 * field, including the contact ids, type id, status id and contact object, stays null.
	 */
	public ElectionAddendumRequests(Integer csvid, Integer episodeId, Integer patientId)
	{
		mCsvid = csvid;
		mEpiid = episodeId;
		mPatientId = patientId;
		// Starts the record as an Add transaction, using the code constant from TransactionType.
		mTransType = TransactionType.Add.Code;
		// Assigns a random UUID string to the request's own id string field, so the new record has
		// a non-null id before a ROWID or numeric requests id exists. The contact id string is not
		// generated here and stays null.
		mElectionAddendumRequestsPointCareId = UUID.randomUUID().toString();
	}

	/**
	 * Each setter from here down to setVisitStatus assigns one field and then calls updateLWState
	 * inherited from LWBase.
	 */
	public void setROWID(Long newValue)
	{
		mROWID = newValue;
		updateLWState();
	}

	public void setCeobid(Integer cCeobid)
	{
		mCeobid = cCeobid;
		updateLWState();
	}

	public void setCsvid(Integer cCsvid)
	{
		mCsvid = cCsvid;
		updateLWState();
	}

	public void setDmid(Integer cDmid)
	{
		mDmid = cDmid;
		updateLWState();
	}

	public void setDueDate(HDateTime cDueDate)
	{
		mDueDate = cDueDate;
		updateLWState();
	}

	public void setDueTzid(String cDueTzid)
	{
		mDueTzid = cDueTzid;
		updateLWState();
	}

	public void setElectionAddendumRequestContactId(Integer cElectionAddendumRequestContactId)
	{
		mElectionAddendumRequestContactId = cElectionAddendumRequestContactId;
		updateLWState();
	}

	public void setElectionAddendumRequestContactPointCareId(String cElectionAddendumRequestContactPointCareId)
	{
		mElectionAddendumRequestContactPointCareId = cElectionAddendumRequestContactPointCareId;
		updateLWState();
	}

	public void setElectionAddendumRequestsId(Integer cElectionAddendumRequestsId)
	{
		mElectionAddendumRequestsId = cElectionAddendumRequestsId;
		updateLWState();
	}

	public void setElectionAddendumRequestsPointCareId(String cElectionAddendumRequestsPointCareId)
	{
		mElectionAddendumRequestsPointCareId = cElectionAddendumRequestsPointCareId;
		updateLWState();
	}

	public void setEpiid(Integer cEpiid)
	{
		mEpiid = cEpiid;
		updateLWState();
	}

	public void setNotes(String cNotes)
	{
		mNotes = cNotes;
		updateLWState();
	}

	public void setPatientId(Integer cPatientId)
	{
		mPatientId = cPatientId;
		updateLWState();
	}

	public void setSignedDate(HDateTime cSignedDate)
	{
		mSignedDate = cSignedDate;
		updateLWState();
	}

	public void setSignedTzid(String cSignedTzid)
	{
		mSignedTzid = cSignedTzid;
		updateLWState();
	}

	public void setStartDate(HDateTime cStartDate)
	{
		mStartDate = cStartDate;
		updateLWState();
	}

	public void setStartTzid(String cStartTzid)
	{
		mStartTzid = cStartTzid;
		updateLWState();
	}

	public void setTransType(Character cTransType)
	{
		mTransType = cTransType;
		updateLWState();
	}

	public void setVisitStatus(Character cVisitStatus)
	{
		mVisitStatus = cVisitStatus;
		updateLWState();
	}

	public ElectionAddendumRequestContact getContact() 
	{
		return mContact;
	}

	/**
	 * Unlike most setters here, it stores the reference as passed without calling updateLWState.
	 */
	public void setContact(ElectionAddendumRequestContact cContact)
	{
		mContact = cContact;
	}

	public String getDeliveryMethodName()
	{
		return mDeliveryMethodName;
	}
	/**
	 * Assigns without calling updateLWState, unlike setElectionAddendumRequestTypeId and
	 * setStatusId below.
	 */
	public void setDeliveryMethodName(String deliveryMethodName)
	{
		mDeliveryMethodName = deliveryMethodName;
	}

	/**
	 * Setter for the type id. Its getter, getElectionAddendumRequestTypeId, sits among the other
	 * getters above.
	 */
	public void setElectionAddendumRequestTypeId(Integer electionAddendumRequestTypeId)
	{
		mElectionAddendumRequestTypeId = electionAddendumRequestTypeId;
		updateLWState();
	}

	public Integer getStatusId()
	{
		return mStatusId;
	}

	/**
	 * Like the other numeric id setters, it calls updateLWState after assigning.
	 */
	public void setStatusId(Integer cStatusId)
	{
		mStatusId = cStatusId;
		updateLWState();
	}
}
