/*
 * Holds one bereavement risk level row, with its id, description, active flag and qualify score.
 * All fields are final and set only by the constructor, and just getters are exposed, so an
 * instance cannot change after creation.
 */
package com.zenlano.pc.interfaces.lw.bereavement;

import com.zenlano.core.LWBase;

/**
 * Bereavement Risk Levels
 */
public final class BereavementRiskLevels extends LWBase
{
	private final Long mRowId;			//  ROWID, PK
	private final Character mBrlActive;			// Active Flag ('A','D')
	private final String mBrlDescription;		// Description - Bereavement Risk
	private final Integer mBrlId; 				// Bereavement Risk ID PK
	/**
	 * The score is kept as given; no ordering or range between levels is checked here.
	 */
	private final Integer mBrlQualifyScore;		// Bereavement Score
	
	/**
	 * Constructor
	 */
	public BereavementRiskLevels(Long ROWID, Character brlActive, String brlDescription, Integer brlId, Integer brlQualifyScore)
	{
		mRowId = ROWID;
		mBrlActive = brlActive;
		mBrlDescription = brlDescription;
		mBrlId= brlId;
		mBrlQualifyScore = brlQualifyScore;		
	}

	/**
	 * Public accessors
	 */
	
	public Long getRowId() 
	{
		return this.mRowId;
	}

	public Character getBrlActive()
	{
		return this.mBrlActive;
	}

	public String getBrlDescription()
	{
		return this.mBrlDescription;
	}

	public Integer getBrlId()
	{
		return this.mBrlId;
	}

	public Integer getBrlQualifyScore()
	{
		return this.mBrlQualifyScore;
	}
	
}
