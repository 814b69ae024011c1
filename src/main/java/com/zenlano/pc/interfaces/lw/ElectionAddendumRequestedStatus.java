/*
 * Carries one status record: requested and declined timestamps, each paired with its own time zone
 * id string, plus the status ids, transaction type, visit status, and the csvid, epiid, patient
 * and ceob ids. The full constructor restores every field from stored values. The short
 * constructor starts a new record from the csvid, episode and patient ids. Each setter assigns its
 * field and then calls the inherited updateLWState. Values given to a constructor are stored
 * without that call.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.pc.constants.TransactionType;

import java.util.UUID;

public final class ElectionAddendumRequestedStatus extends LWBase
{
	private Long mROWID;
	private Integer mCeobId;
	private Integer mCsvid;
	private HDateTime mDateDeclined;
	private String mDateDeclinedTimeZoneId;
	private HDateTime mDateRequested;
	private String mDateRequestedTimeZoneId;
	private Integer mElectionAddendumRequestedStatusId;
	private String mElectionAddendumRequestedStatusPointCareId;
	private Integer mEpiid;
	private Integer mPatientId;
	private Character mTransType;
	private Character mVisitStatus;
	
	/**
	 * Full constructor: copies all thirteen arguments straight into the fields in declaration
	 * order. Nothing is checked, so any of them may be null, and updateLWState is not called.
	 */
	public ElectionAddendumRequestedStatus(Long cROWID, Integer cceobId, Integer ccsvid, HDateTime cDateDeclined, 
			 			String cDateDeclinedTimeZoneId, HDateTime cDateRequested, String cDateRequestedTimeZoneId, Integer cElectionAddendumRequestedStatusId, 
			 			String cElectionAddendumRequestedStatusPointCareId, Integer cepiid, Integer cpatientId, Character cTransType, 
						Character cVisitStatus)
	{
		mROWID = cROWID;
		mCeobId = cceobId;
		mCsvid = ccsvid;
		mDateDeclined = cDateDeclined;
		mDateDeclinedTimeZoneId = cDateDeclinedTimeZoneId;
		mDateRequested = cDateRequested;
		mDateRequestedTimeZoneId = cDateRequestedTimeZoneId;
		mElectionAddendumRequestedStatusId = cElectionAddendumRequestedStatusId;
		mElectionAddendumRequestedStatusPointCareId = cElectionAddendumRequestedStatusPointCareId;
		mEpiid = cepiid;
		mPatientId = cpatientId;
		mTransType = cTransType;
		mVisitStatus = cVisitStatus;
	}
	
	/**
	 * New-record constructor: it sets only the csvid, episode id and patient id. ROWID, the
	 * numeric status id, both dates and time zone ids, the ceob id and the visit status stay null
	 * until their setters are called.
	 */
	public ElectionAddendumRequestedStatus(Integer csvid, Integer episodeId, Integer patientId)
	{
		mCsvid = csvid;
		mEpiid = episodeId;
		mPatientId = patientId;
		// Starts the record as an Add transaction, using the code constant from TransactionType.
		mTransType = TransactionType.Add.Code;
		// Gives the new record a random version-4 UUID string in this id field. It is non-null
		// before any ROWID or numeric status id has been assigned.
		mElectionAddendumRequestedStatusPointCareId = UUID.randomUUID().toString();
	}
	
	public Long getROWID() 
	{
		return mROWID;
	}

	public Integer getCsvid() 
	{
		return mCsvid;
	}

	public Integer getElectionAddendumRequestedStatusId() 
	{
		return mElectionAddendumRequestedStatusId;
	}

	public String getElectionAddendumRequestedStatusPointCareId() 
	{
		return mElectionAddendumRequestedStatusPointCareId;
	}

	public Integer getEpiid() 
	{
		return mEpiid;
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
	 * Every setter in this class follows this pattern: assign the field, then call updateLWState
	 * inherited from LWBase.
	 */
	public void setROWID(Long newValue)
	{
		mROWID = newValue;
		updateLWState();
	}

	public void setCsvid(Integer cCsvid)
	{
		mCsvid = cCsvid;
		updateLWState();
	}

	public void setElectionAddendumRequestedStatusId(Integer cElectionAddendumRequestedStatusId)
	{
		mElectionAddendumRequestedStatusId = cElectionAddendumRequestedStatusId;
		updateLWState();
	}

	public void setElectionAddendumRequestedStatusPointCareId(String cElectionAddendumRequestedStatusPointCareId)
	{
		mElectionAddendumRequestedStatusPointCareId = cElectionAddendumRequestedStatusPointCareId;
		updateLWState();
	}

	public void setEpiid(Integer cEpiid)
	{
		mEpiid = cEpiid;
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

	public Integer getPatientId() 
	{
		return mPatientId;
	}

	public void setPatientId(Integer cpatientId)
	{
		mPatientId = cpatientId;
		updateLWState();
	}

	public Integer getCeobId() 
	{
		return mCeobId;
	}

	public void setCeobId(Integer cCeobId)
	{
		mCeobId = cCeobId;
		updateLWState();
	}

	public String getDateRequestedTimeZoneId() 
	{
		return mDateRequestedTimeZoneId;
	}

	public void setDateRequestedTimeZoneId(String cDateRequestedTimeZoneId)
	{
		mDateRequestedTimeZoneId = cDateRequestedTimeZoneId;
		updateLWState();
	}

	public String getDateDeclinedTimeZoneId() 
	{
		return mDateDeclinedTimeZoneId;
	}

	public void setDateDeclinedTimeZoneId(String cDateDeclinedTimeZoneId)
	{
		mDateDeclinedTimeZoneId = cDateDeclinedTimeZoneId;
		updateLWState();
	}

	public HDateTime getDateDeclined() 
	{
		return mDateDeclined;
	}

	/**
	 * A date and its time zone id are stored in separate fields. Setting one never changes the
	 * other, so a changed zone must be set on its own.
	 */
	public void setDateDeclined(HDateTime cDateDeclined)
	{
		mDateDeclined = cDateDeclined;
		updateLWState();
	}

	public HDateTime getDateRequested() 
	{
		return mDateRequested;
	}

	public void setDateRequested(HDateTime cDateRequested)
	{
		mDateRequested = cDateRequested;
		updateLWState();
	}

}
