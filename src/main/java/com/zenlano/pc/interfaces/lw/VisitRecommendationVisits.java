/*
 * Holds one row of visit recommendation visit data as a mutable record built on LWBase, where each
 * of ten boxed fields has a getter and a setter. An object is filled either all at once through
 * the full constructor or field by field after the empty constructor. Only the setters call the
 * inherited updateLWState, so values passed to the constructor are stored without that call.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;

public final class VisitRecommendationVisits extends LWBase
{

    /**
     * Leaves every field null; callers then fill it through the setters, each of which calls
     * updateLWState.
     */
    public VisitRecommendationVisits()
    {

    }
           
    /**
     * Copies each argument into its field in parameter order with no checks, so any argument may
     * be null; ccsvid is stored in mCsvid and cepiid in mEpiid.
     */
    public VisitRecommendationVisits( Long cROWID, Integer ccsvid, String cDisciplineTypeDescription, Integer cepiid, Integer cNumberOfVisits, Integer cPatientId, Character cTransType, String cVisitRecommendationId, String cVisitRecommendationVisitsId, Character cVisitStatus)
    {

		mROWID = cROWID;
		mCsvid = ccsvid;
		mDisciplineTypeDescription = cDisciplineTypeDescription;
		mEpiid = cepiid;
		mNumberOfVisits = cNumberOfVisits;
		mPatientId = cPatientId;
		mTransType = cTransType;
		mVisitRecommendationId = cVisitRecommendationId;
		mVisitRecommendationVisitsId = cVisitRecommendationVisitsId;
		mVisitStatus = cVisitStatus;
       
    }
    private Long mROWID;

    public Long getROWID()
    {
        return mROWID;
    }

    /**
     * Every setter in this class has this shape: assign first, then call updateLWState. That call
     * runs even when the new value equals the old one, because no comparison is made.
     */
    public void setROWID(Long newValue)
    {
        mROWID = newValue;

        updateLWState();
    }

    private Integer mCsvid;

    public Integer getCsvid()
    {
        return mCsvid;
    }

    public void setCsvid(Integer newValue)
    {
        mCsvid = newValue;

        updateLWState();
    }

    private String mDisciplineTypeDescription;

    public String getDisciplineTypeDescription()
    {
        return mDisciplineTypeDescription;
    }

    public void setDisciplineTypeDescription(String newValue)
    {
        mDisciplineTypeDescription = newValue;

        updateLWState();
    }

    private Integer mEpiid;

    public Integer getEpiid()
    {
        return mEpiid;
    }

    public void setEpiid(Integer newValue)
    {
        mEpiid = newValue;

        updateLWState();
    }

    private Integer mNumberOfVisits;

    public Integer getNumberOfVisits()
    {
        return mNumberOfVisits;
    }

    public void setNumberOfVisits(Integer newValue)
    {
        mNumberOfVisits = newValue;

        updateLWState();
    }

    private Integer mPatientId;

    public Integer getPatientId()
    {
        return mPatientId;
    }

    public void setPatientId(Integer newValue)
    {
        mPatientId = newValue;

        updateLWState();
    }

    /**
     * Kept as a boxed Character, so an unset value reads as null rather than as a default char.
     */
    private Character mTransType;

    public Character getTransType()
    {
        return mTransType;
    }

    public void setTransType(Character newValue)
    {
        mTransType = newValue;

        updateLWState();
    }

    private String mVisitRecommendationId;

    public String getVisitRecommendationId()
    {
        return mVisitRecommendationId;
    }

    public void setVisitRecommendationId(String newValue)
    {
        mVisitRecommendationId = newValue;

        updateLWState();
    }

    private String mVisitRecommendationVisitsId;

    public String getVisitRecommendationVisitsId()
    {
        return mVisitRecommendationVisitsId;
    }

    public void setVisitRecommendationVisitsId(String newValue)
    {
        mVisitRecommendationVisitsId = newValue;

        updateLWState();
    }

    private Character mVisitStatus;

    public Character getVisitStatus()
    {
        return mVisitStatus;
    }

    public void setVisitStatus(Character newValue)
    {
        mVisitStatus = newValue;

        updateLWState();
    }
       

}
