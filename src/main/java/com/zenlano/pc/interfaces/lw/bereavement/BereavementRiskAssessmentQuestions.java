package com.zenlano.pc.interfaces.lw.bereavement;

import com.zenlano.core.LWBase;

/**
 * Bereavement Risk Assessment Questions
 */
public final class BereavementRiskAssessmentQuestions extends LWBase
{
	/**
	 * All fields are final and there are no setters, so a loaded question cannot be changed
	 * through this class.
	 */
	private final Long mROWID;				        					// PK
	private final Character mBrqActive;			            			// Active Flag ('A','D')
	private final Integer mBrqId; 									// PK Question
	private final String mBrqQuestion;                                  // Question
	private final Integer mBrqWeight;                       			// Weight of question
	
	/**
	 * Constructor
	 */
	public BereavementRiskAssessmentQuestions(Long cROWID, Character cbrqActive, Integer cbrqId, String cbrqQuestion, Integer cbrqWeight)
	{
	    // Values are stored as given; nulls are accepted for every field.
	    this.mROWID = cROWID;
        this.mBrqActive = cbrqActive;
        this.mBrqId = cbrqId;
        this.mBrqQuestion = cbrqQuestion;
        this.mBrqWeight = cbrqWeight;
	}
	
	/// <summary>
	/// PK 
	/// </summary>
	public Long getROWID()
	{
		return this.mROWID;
	}
	

	/// <summary>
	/// Active Flag  ('A','D')
	/// </summary>
	public Character getBrqActive()
	{
		return this.mBrqActive;
	}

	/// <summary>
	/// PK Question
	/// </summary>
	public Integer getBrqId()
	{
		return this.mBrqId;
	}

	/// <summary>
	/// Question
	/// </summary>
	public String getBrqQuestion()
	{
		return this.mBrqQuestion;
	}

	/// <summary>
	/// Weight of question
	/// </summary>
	public Integer getBrqWeight()
	{
		return this.mBrqWeight;
	}

}
