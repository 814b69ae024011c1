/*
 * Holds one visit-recommendation row: ids for the visit, episode and patient, request and
 * recommendation ids, status and status message, guidance language, two disclaimers, a total visit
 * count, a trans type and a visit status, plus a list of VisitRecommendationVisits children. Each
 * scalar setter stores its value and then calls updateLWState. The child list has its own getter
 * and setter and is not a constructor argument. Fields use an m prefix.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;

public final class VisitRecommendation extends LWBase
{
    /**
     * Leaves every field, and the child list, null.
     */
    public VisitRecommendation() { }

    public VisitRecommendation( Long cROWID,
            Integer ccsvid,
            Integer cepiid,
            String cGuidanceLanguage ,
            String cLegalDisclaimer ,
            Integer cPatientId,
            String cRecommendationDisclaimer ,
            String cRequestId ,
            String cStatus ,
            String cStatusMessage ,
            Integer cTotalVisitsCount,
            Character cTransType,
            String cVisitRecommendationId ,
            Character cVisitStatus  )
    {
        // Assigns scalars directly, so updateLWState is not called; the child list is not among
        // the arguments and stays null until setVisitRecommendationVisits.
        mROWID = cROWID;
        mCsvid = ccsvid;
        mEpiid = cepiid;
        mGuidanceLanguage = cGuidanceLanguage;
        mLegalDisclaimer = cLegalDisclaimer;
        mPatientId = cPatientId;
        mRecommendationDisclaimer = cRecommendationDisclaimer;
        mRequestId = cRequestId;
        mStatus = cStatus;
        mStatusMessage = cStatusMessage;
        mTotalVisitsCount = cTotalVisitsCount;
        mTransType = cTransType;
        mVisitRecommendationId = cVisitRecommendationId;
        mVisitStatus = cVisitStatus;
    }

    /**
     * Long, while the other numeric ids here are Integer.
     */
    private Long mROWID;

    public Long getROWID()
    {
        return this.mROWID;
    }
    public void setROWID( Long newValue )
    {
        // Stores, then calls updateLWState; every scalar setter in this class keeps this order.
        mROWID = newValue;
        updateLWState();
    }

    private Integer mCsvid;

    public Integer getCsvid()
    {
        return this.mCsvid;
    }
    public void setCsvid( Integer newValue )
    {
        mCsvid = newValue;
        updateLWState();
    }

    private Integer mEpiid;

    public Integer getEpiid()
    {
        return this.mEpiid;
    }
    public void setEpiid( Integer newValue )
    {
        mEpiid = newValue;
        updateLWState();
    }

    private String mGuidanceLanguage;

    public String getGuidanceLanguage()
    {
        return this.mGuidanceLanguage;
    }
    public void setGuidanceLanguage( String newValue )
    {
        mGuidanceLanguage = newValue;
        updateLWState();
    }

    private String mLegalDisclaimer;

    public String getLegalDisclaimer()
    {
        return this.mLegalDisclaimer;
    }
    public void setLegalDisclaimer( String newValue )
    {
        mLegalDisclaimer = newValue;
        updateLWState();
    }

    private Integer mPatientId;

    public Integer getPatientId()
    {
        return this.mPatientId;
    }
    public void setPatientId( Integer newValue )
    {
        mPatientId = newValue;
        updateLWState();
    }

    private String mRecommendationDisclaimer;

    public String getRecommendationDisclaimer()
    {
        return this.mRecommendationDisclaimer;
    }
    public void setRecommendationDisclaimer( String newValue )
    {
        mRecommendationDisclaimer = newValue;
        updateLWState();
    }

    private String mRequestId;

    public String getRequestId()
    {
        return this.mRequestId;
    }
    public void setRequestId( String newValue )
    {
        // Any string, null included, is stored; no length check is made.
        mRequestId = newValue;
        updateLWState();
    }

    private String mStatus;

    public String getStatus()
    {
        return this.mStatus;
    }
    public void setStatus( String newValue )
    {
        mStatus = newValue;
        updateLWState();
    }

    private String mStatusMessage;

    public String getStatusMessage()
    {
        return this.mStatusMessage;
    }
    public void setStatusMessage( String newValue )
    {
        mStatusMessage = newValue;
        updateLWState();
    }

    private Integer mTotalVisitsCount;

    public Integer getTotalVisitsCount()
    {
        return this.mTotalVisitsCount;
    }
    /**
     * Sets mTotalVisitsCount; note the name setTotalVisitCount, while the getter is
     * getTotalVisitsCount.
     */
    public void setTotalVisitCount( Integer newValue )
    {
        mTotalVisitsCount = newValue;
        updateLWState();
    }

    private Character mTransType;

    public Character getTransType()
    {
        return this.mTransType;
    }
    public void setTransType( Character newValue )
    {
        mTransType = newValue;
        updateLWState();
    }

    private String mVisitRecommendationId;

    public String getVisitRecommendationId()
    {
        return this.mVisitRecommendationId;
    }
    public void setVisitRecommendationId( String newValue )
    {
        mVisitRecommendationId = newValue;
        updateLWState();
    }

    private Character mVisitStatus;

    public Character getVisitStatus()
    {
        return this.mVisitStatus;
    }
    public void setVisitStatus( Character newValue )
    {
        mVisitStatus = newValue;
        updateLWState();
    }

    /*
     * Child records held alongside the row; changing them does not
     * update the LW state.
     */
    private java.util.List<VisitRecommendationVisits> mVisitRecommendationVisits;

    /**
     * Returns the held list itself, so a caller's add or remove changes this object's children
     * directly; null until set.
     */
    public java.util.List<VisitRecommendationVisits> getVisitRecommendationVisits()
    {
    	return mVisitRecommendationVisits;
    }

    public void setVisitRecommendationVisits( java.util.List<VisitRecommendationVisits> visitrecommendationvisits )
    {
        // Keeps the caller's list reference with no copy, so later changes to that list show
        // through this object; null is accepted.
        mVisitRecommendationVisits = visitrecommendationvisits;
    }

}
