/*
 * Carries one row of a join between risk assessment history and risk assessment questions. It has
 * thirteen history-side fields and five question-side fields, all filled by the eighteen-argument
 * constructor. Mostly getters are exposed. The few setters write fields directly and, unlike the
 * history class, call neither checkLength nor updateLWState.
 */
package com.zenlano.pc.interfaces.lw.bereavement;

import com.zenlano.core.LWBase;
import com.zenlano.interfaces.HDateTime;

/**
 * Logic wrapper for the join of BereavementRiskAssessmentHistory & BereavementRiskAssessmentQuestions tables
 */
public final class BereavementRiskAssessmentHistoryJoinBereavementRiskAssessmentQuestions extends LWBase
{
	private Long mBrahRowId;
	private Integer mBcId;
	private Character mBcrActive;
	private String mBcrAssessedBy;
	private HDateTime mBcrAssessmentDate;
	private String mBcrAssessmentDiscipline;
	private Integer mBcrAssessmentId;
	private Character mBcrdAnswer;
	private Integer mBcrdQuestionId;
	private Integer mBcrdWeight;
	private Integer mBereavementPatientId;
	private Integer mCecId;
	private Integer mOriginalCecId;
	/**
	 * Despite its generic name, this holds the question-side row id (constructor argument
	 * BRAQ_ROWID), while mBrahRowId holds the history-side one.
	 */
	private Long mRowId;
	private Character mBrqActive;
	private Integer mBrqId;
	private String mBrqQuestion;
	private Integer mBrqWeight;
	
	/**
	 * Constructor
	 */
	public BereavementRiskAssessmentHistoryJoinBereavementRiskAssessmentQuestions(Long BRAH_ROWID,
			Integer bcId,
			Character bcrActive,
			String bcrAssessedBy,
			HDateTime bcrAssessmentDate,
			String bcrAssessmentDiscipline,
			Integer bcrAssessmentId,
			Character bcrdAnswer,
			Integer bcrdQuestionId,
			Integer bcrdWeight,
			Integer bereavementPatientId,
			Integer cecId,
			Integer originalCecId,
			Long BRAQ_ROWID,
			Character brqActive,
			Integer brqId,
			String brqQuestion,
			Integer brqWeight)
	{
		this.mBrahRowId = BRAH_ROWID;
		this.mBcId = bcId;
		this.mBcrActive = bcrActive;
		this.mBcrAssessedBy = bcrAssessedBy;
		this.mBcrAssessmentDate = bcrAssessmentDate;
		this.mBcrAssessmentDiscipline = bcrAssessmentDiscipline;
		this.mBcrAssessmentId = bcrAssessmentId;
		this.mBcrdAnswer = bcrdAnswer;
		this.mBcrdQuestionId = bcrdQuestionId;
		this.mBcrdWeight = bcrdWeight;
		this.mBereavementPatientId = bereavementPatientId;
		this.mCecId = cecId;
		this.mOriginalCecId = originalCecId;
		// The second row id goes into mRowId, which only getBraqRowId reads; there is no getRowId
		// in this class.
		this.mRowId = BRAQ_ROWID;
		this.mBrqActive = brqActive;
		this.mBrqId = brqId;
		this.mBrqQuestion = brqQuestion;
		this.mBrqWeight = brqWeight;
	}
	
	/**
	 * Default Constructor
	 */
	public BereavementRiskAssessmentHistoryJoinBereavementRiskAssessmentQuestions()
	{
	}

	public Long getBraqRowId()
	{
		return this.mRowId;
	}

	public Character getBrqActive()
	{
		return this.mBrqActive;
	}

	public Integer getBrqId()
	{
		return this.mBrqId;
	}

	public String getBrqQuestion()
	{
		return this.mBrqQuestion;
	}

	/**
	 * Changes only this in-memory copy of the question text; no length check or LWBase state
	 * update runs.
	 */
	public void setBrqQuestion(String question)
	{
		this.mBrqQuestion = question;
	}
	
	public Integer getBrqWeight()
	{
		return this.mBrqWeight;
	}
			
	public Long getBrahRowId()
	{
		return this.mBrahRowId;
	}

	public Integer getBcId() 
	{
		return this.mBcId;
	}

	public Character getBcrActive() 
	{
		return this.mBcrActive;
	}

	public String getBcrAssessedBy() 
	{
		return this.mBcrAssessedBy;
	}

	/**
	 * The method name says "Accessed", but it writes the assessed-by field that getBcrAssessedBy
	 * returns.
	 */
	public void setBcrAccessedBy(String bcrAccessedBy) 
	{
		this.mBcrAssessedBy = bcrAccessedBy;
	}

	public HDateTime getBcrAssessmentDate() 
	{
		return this.mBcrAssessmentDate;
	}

	public void setBcrAssessmentDate(HDateTime assessmentDate) 
	{
		this.mBcrAssessmentDate = assessmentDate;
	}

	public String getBcrAssessmentDiscipline() 
	{
		return this.mBcrAssessmentDiscipline;
	}

	public void setBcrAssessmentDiscipline(String bcrAssessmentDiscipline) 
	{
		this.mBcrAssessmentDiscipline = bcrAssessmentDiscipline;
	}

	public Integer getBcrAssessmentId() 
	{
		return this.mBcrAssessmentId;
	}

	public Character getBcrdAnswer() 
	{
		return this.mBcrdAnswer;
	}

	public void setBcrdAnswer(Character bcrdAnswer) 
	{
		this.mBcrdAnswer = bcrdAnswer;
	}

	public Integer getBcrdQuestionId() 
	{
		return this.mBcrdQuestionId;
	}
	
	/**
	 * This is the weight recorded on the history row. The question's own weight is separate and
	 * comes from getBrqWeight, so the two can differ.
	 */
	public Integer getBcrdWeight()
	{
		return this.mBcrdWeight;
	}
	
	public void setBcrdWeight(Integer bcrdWeight)
	{
		this.mBcrdWeight = bcrdWeight;
	}

	public Integer getBereavementPatientId() 
	{
		return this.mBereavementPatientId;
	}

	public Integer getCecId() 
	{
		return this.mCecId;
	}

	public Integer getOriginalCecId() 
	{
		return this.mOriginalCecId;
	}
}
