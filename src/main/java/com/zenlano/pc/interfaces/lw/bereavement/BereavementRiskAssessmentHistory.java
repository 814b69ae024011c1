/*
 * Holds one row of bereavement risk assessment history: a single answer to one question within an
 * assessment, with the question's weight, who assessed it, their discipline, the date and the
 * episode context ids. Values arrive either all at once through the full constructor or one at a
 * time through the setters. Every setter assigns its field and then calls the inherited
 * updateLWState(). The two string setters first pass the value to checkLength with a column limit.
 */
package com.zenlano.pc.interfaces.lw.bereavement;

import com.zenlano.core.LWBase;
import com.zenlano.interfaces.HDateTime;

public final class BereavementRiskAssessmentHistory extends LWBase
{
    private Long mRowId;
    private Integer mBereavementPatientId;
    private Integer mBcId;
    private String mBcrAssessedBy;
    private String mBcrAssessmentDiscipline;
    private HDateTime mBcrAssessmentDate;
    private Integer mBcrAssessmentId;
    private Character mBcrdAnswer;
    private Integer mBcrdQuestionId;
    private Integer mBcrdWeight;
    private Integer mCecId;
    private Integer mOriginalCecId;
    private Character mBcrActive;

    /**
     * Leaves every field null, so an instance built this way has only the values later given
     * through the setters.
     */
    public BereavementRiskAssessmentHistory()
    {
    }

    /**
     * Copies all thirteen arguments straight into the fields, as when a stored row is loaded.
     * Unlike the setters it calls neither checkLength nor updateLWState, so no length limit is
     * applied here.
     */
    public BereavementRiskAssessmentHistory(Long ROWID, Integer bereavementPatientId, Integer bcId, String bcrAssessedBy, String bcrAssessmentDiscipline, HDateTime bcrAssessmentdate, Integer bcrAssessmentId, Character bcrdAnswer, Integer bcrdQuestionId, Integer bcrdWeight, Integer cecId, Integer originalCecId, Character bcrActive)
    {
        mRowId = ROWID;
        mBereavementPatientId = bereavementPatientId;
        mBcId = bcId;
        mBcrAssessedBy = bcrAssessedBy;
        mBcrAssessmentDiscipline = bcrAssessmentDiscipline;
        // The argument and accessor spell it "Assessmentdate" while the field is
        // mBcrAssessmentDate; callers must use getBcrAssessmentdate/setBcrAssessmentdate.
        mBcrAssessmentDate = bcrAssessmentdate;
        mBcrAssessmentId = bcrAssessmentId;
        mBcrdAnswer = bcrdAnswer;
        mBcrdQuestionId = bcrdQuestionId;
        mBcrdWeight = bcrdWeight;
        mCecId = cecId;
        mOriginalCecId = originalCecId;
        mBcrActive = bcrActive;
    }

    /// <summary>
    /// PK
    /// </summary>
    public Long getRowId()
    {
        return mRowId;
    }

    public void setRowId(Long newValue)
    {
        mRowId = newValue;
        // Assignment comes before updateLWState in every setter here, so LWBase sees the new value
        // when it records the change.
        updateLWState();
    }
    
    /// <summary>
    /// FK - Bereavement.BereavementPatientId  Patient ID in Bereavement
    /// </summary>
    public Integer getBereavementPatientId()
    {
        return mBereavementPatientId;
    }

    public void setBereavementPatientId(Integer newValue)
    {
        mBereavementPatientId = newValue;
        updateLWState();
    }
    
    /// <summary>
    /// FK - Bereavement.BereavementCode   Bereavement (Low, Medium, High)
    /// </summary>
    public Integer getBcId()
    {
        return mBcId;
    }

    public void setBcId(Integer newValue)
    {
        mBcId = newValue;
        updateLWState();
    }
    
    /// <summary>
    /// HHCNAME  Assessed by (logged in user)
    /// </summary>
    public String getBcrAssessedBy()
    {
        return mBcrAssessedBy;
    }

    public void setBcrAssessedBy(String newValue)
    {
        // The 100 limit is checked before the field changes. If checkLength throws, the old value
        // and state stay as they were.
        checkLength("bcrAssessedBy", 100, newValue);
        mBcrAssessedBy = newValue;
        updateLWState();
    }
    
    /// <summary>
    /// Assessment discipline (logged in discipline)
    /// </summary>
    public String getBcrAssessmentDiscipline()
    {
        return mBcrAssessmentDiscipline;
    }

    public void setBcrAssessmentDiscipline(String newValue)
    {
        // The discipline column allows at most 4 characters, far tighter than the 100 allowed for
        // the assessor name.
        checkLength("bcrAssessmentDiscipline", 4, newValue);
        mBcrAssessmentDiscipline = newValue;
        updateLWState();
    }
    
    /// <summary>
    /// Assessment Date
    /// </summary>
    public HDateTime getBcrAssessmentdate()
    {
        return mBcrAssessmentDate;
    }

    public void setBcrAssessmentdate(HDateTime newValue)
    {
        mBcrAssessmentDate = newValue;
        updateLWState();
    }
    
    /// <summary>
    /// PK Assessment ID
    /// </summary>
    public Integer getBcrAssessmentId()
    {
        return mBcrAssessmentId;
    }

    public void setBcrAssessmentId(Integer newValue)
    {
        mBcrAssessmentId = newValue;
        updateLWState();
    }
    
    /// <summary>
    /// PK Answer ['Y','N']
    /// </summary>
    public Character getBcrdAnswer()
    {
        return mBcrdAnswer;
    }

    public void setBcrdAnswer(Character newValue)
    {
        mBcrdAnswer = newValue;
        updateLWState();
    }
    
    /// <summary>
    /// FK - BereavementRiskAssessmentQuestions.ROWID    Bereavement Questions
    /// </summary>
    public Integer getBcrdQuestionId()
    {
        return mBcrdQuestionId;
    }

    public void setBcrdQuestionId(Integer newValue)
    {
        mBcrdQuestionId = newValue;
        updateLWState();
    }
    
    /// <summary>
    /// Weight of question if YES answer
    /// </summary>
    public Integer getBcrdWeight()
    {
        return mBcrdWeight;
    }

    public void setBcrdWeight(Integer newValue)
    {
        // The weight is stored as given, with no range or sign check, and nothing here ties it to
        // the answer value.
        mBcrdWeight = newValue;
        updateLWState();
    }
    
    /// <summary>
    /// FK - CurrentEpisodeContext.CECID   CurrentEpisodeContext table on Device
    /// </summary>
    public Integer getCecId()
    {
        return mCecId;
    }

    public void setCecId(Integer newValue)
    {
        mCecId = newValue;
        updateLWState();
    }
    
    /// <summary>
    /// FK - CurrentEpisodeContext.CECID   CurrentEpisodeContext table on Device
    /// </summary>
    public Integer getOriginalCecId()
    {
        return mOriginalCecId;
    }

    public void setOriginalCecId(Integer newValue)
    {
        mOriginalCecId = newValue;
        updateLWState();
    }
    
    /// <summary>
    /// Active Flag('A','D')
    /// </summary>
    public Character getBcrActive()
    {
        return mBcrActive;
    }

    public void setBcrActive(Character newValue)
    {
        mBcrActive = newValue;
        updateLWState();
    }
    
}
