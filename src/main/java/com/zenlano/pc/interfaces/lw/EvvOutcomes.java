/*
 * Holds one outcome record keyed by csvid: a ROWID plus three single-character fields for service
 * info confirmation, visit status and visit time confirmation. It can be built empty and filled
 * through setters, or built in full from stored values. Each setter assigns its field and then
 * calls the inherited updateLWState.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;

public final class EvvOutcomes extends LWBase
{
	private Long mROWID;
	private Integer mCsvid;
	private Character mServiceInfoConfirmed;
	private Character mVisitStatus;
	private Character mVisitTimeConfirmed;
	
	/**
	 * The empty constructor leaves every field null, ROWID included, until the setters fill them.
	 */
	public EvvOutcomes() {}
	
	public EvvOutcomes(Long cROWID, Integer ccsvid, Character cServiceInfoConfirmed, 
			 			Character cVisitStatus, Character cVisitTimeConfirmed)
	{
		mROWID = cROWID;
		mCsvid = ccsvid;
		mServiceInfoConfirmed = cServiceInfoConfirmed;
		mVisitStatus = cVisitStatus;
		mVisitTimeConfirmed = cVisitTimeConfirmed;
	}

	public Long getROWID() 
	{
		return mROWID;
	}
	/**
	 * The setter pattern shown here holds for all five fields: assign first, then call
	 * updateLWState.
	 */
	public void setROWID(Long newValue)
	{
		mROWID = newValue;
		updateLWState();
	}

	public Integer getCsvid() 
	{
		return mCsvid;
	}
	public void setCsvid(Integer newValue)
	{
		mCsvid = newValue;
		updateLWState();
	}

	public Character getServiceInfoConfirmed() 
	{
		return mServiceInfoConfirmed;
	}
	public void setServiceInfoConfirmed(Character newValue)
	{
		mServiceInfoConfirmed = newValue;
		updateLWState();
	}

	public Character getVisitStatus() 
	{
		return mVisitStatus;
	}
	public void setVisitStatus(Character newValue)
	{
		mVisitStatus = newValue;
		updateLWState();
	}

	public Character getVisitTimeConfirmed() 
	{
		return mVisitTimeConfirmed;
	}
	public void setVisitTimeConfirmed(Character newValue)
	{
		mVisitTimeConfirmed = newValue;
		updateLWState();
	}
}
