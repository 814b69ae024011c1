/*
 * Holds one read-only row of visit utilization data: a row id, an active flag, three text values,
 * insert and update times, and six visit counts split between SN and therapy. Every field is final
 * and only the one constructor sets it, so an instance never changes and updateLWState is never
 * called here. There is no empty constructor, so a caller must supply all fourteen values at once.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;
import com.zenlano.interfaces.HDateTime;

public final class VisitUtilization extends LWBase
{
    /**
     *	Constructor - initialize all member variables
     */

    public VisitUtilization(     Long cROWID, Character cActive, String cClinicalGroup, String cDescription, String cFunctionalScore, Integer cId, HDateTime cInsertDate, HDateTime cLastUpdate, Integer cSNAdditionalVisits, Integer cSNVisitsForPeriod1, Integer cSNVisitsForPeriod2orLater, Integer cTherapyAdditionalVisits, Integer cTherapyVisitsForPeriod1, Integer cTherapyVisitsForPeriod2orLater)
    {

		// Arguments are stored as given in parameter order and none is checked, so any may be
		// null; the HDateTime fields hold the same objects that were passed in.
		mROWID = cROWID;
		mActive = cActive;
		mClinicalGroup = cClinicalGroup;
		mDescription = cDescription;
		mFunctionalScore = cFunctionalScore;
		mId = cId;
		mInsertDate = cInsertDate;
		mLastUpdate = cLastUpdate;
		mSNAdditionalVisits = cSNAdditionalVisits;
		mSNVisitsForPeriod1 = cSNVisitsForPeriod1;
		mSNVisitsForPeriod2orLater = cSNVisitsForPeriod2orLater;
		mTherapyAdditionalVisits = cTherapyAdditionalVisits;
		mTherapyVisitsForPeriod1 = cTherapyVisitsForPeriod1;
		mTherapyVisitsForPeriod2orLater = cTherapyVisitsForPeriod2orLater;
       
    }
    private final Long mROWID;

    public Long getROWID()
    {
        return mROWID;
    }

    private final Character mActive;

    public Character getActive()
    {
        return mActive;
    }

    private final String mClinicalGroup;

    public String getClinicalGroup()
    {
        return mClinicalGroup;
    }

    private final String mDescription;

    public String getDescription()
    {
        return mDescription;
    }

    /**
     * The functional score is held as a String, not as a number.
     */
    private final String mFunctionalScore;

    public String getFunctionalScore()
    {
        return mFunctionalScore;
    }

    private final Integer mId;

    public Integer getId()
    {
        return mId;
    }

    private final HDateTime mInsertDate;

    public HDateTime getInsertDate()
    {
        return mInsertDate;
    }

    private final HDateTime mLastUpdate;

    public HDateTime getLastUpdate()
    {
        return mLastUpdate;
    }

    /**
     * The six visit counts are boxed Integers and are only stored; nothing in this class adds them
     * up or compares them, so a null count stays null for the caller to handle.
     */
    private final Integer mSNAdditionalVisits;

    public Integer getSNAdditionalVisits()
    {
        return mSNAdditionalVisits;
    }

    private final Integer mSNVisitsForPeriod1;

    public Integer getSNVisitsForPeriod1()
    {
        return mSNVisitsForPeriod1;
    }

    private final Integer mSNVisitsForPeriod2orLater;

    public Integer getSNVisitsForPeriod2orLater()
    {
        return mSNVisitsForPeriod2orLater;
    }

    private final Integer mTherapyAdditionalVisits;

    public Integer getTherapyAdditionalVisits()
    {
        return mTherapyAdditionalVisits;
    }

    private final Integer mTherapyVisitsForPeriod1;

    public Integer getTherapyVisitsForPeriod1()
    {
        return mTherapyVisitsForPeriod1;
    }

    private final Integer mTherapyVisitsForPeriod2orLater;

    public Integer getTherapyVisitsForPeriod2orLater()
    {
        return mTherapyVisitsForPeriod2orLater;
    }
       

}
