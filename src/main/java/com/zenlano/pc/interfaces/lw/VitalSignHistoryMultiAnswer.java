/*
 * Holds one read-only vital sign history answer row: six boxed final fields set once by the only
 * constructor and read through getters, with no setters and no call to updateLWState.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;

public final class VitalSignHistoryMultiAnswer extends LWBase
{
    /**
     *	Constructor - initialize all member variables
     */

    public VitalSignHistoryMultiAnswer(     Long cROWID, Integer cclientvitalreadingid, Integer cepiid, Integer cvisitvitalreadingid, Integer cvitalsigntypeid, Integer cvitalsignvalue)
    {

		// Each argument is stored as given with no check, so nulls pass through.
		mROWID = cROWID;
		mClientvitalreadingid = cclientvitalreadingid;
		mEpiid = cepiid;
		mVisitvitalreadingid = cvisitvitalreadingid;
		mVitalsigntypeid = cvitalsigntypeid;
		mVitalsignvalue = cvitalsignvalue;
       
    }
    private final Long mROWID;

    public Long getROWID()
    {
        return mROWID;
    }

    private final Integer mClientvitalreadingid;

    public Integer getClientvitalreadingid()
    {
        return mClientvitalreadingid;
    }

    private final Integer mEpiid;

    public Integer getEpiid()
    {
        return mEpiid;
    }

    private final Integer mVisitvitalreadingid;

    public Integer getVisitvitalreadingid()
    {
        return mVisitvitalreadingid;
    }

    private final Integer mVitalsigntypeid;

    public Integer getVitalsigntypeid()
    {
        return mVitalsigntypeid;
    }

    /**
     * The vital sign value is a boxed Integer, so a fractional reading cannot be held here and an
     * absent value reads as null.
     */
    private final Integer mVitalsignvalue;

    public Integer getVitalsignvalue()
    {
        return mVitalsignvalue;
    }
       

}
