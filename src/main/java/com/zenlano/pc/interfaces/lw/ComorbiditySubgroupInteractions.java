/*
 * Holds one immutable record that ties two comorbidity subgroup ids to an interaction id and an
 * interaction number, valid between an effective-from and an effective-to date, and exposes it
 * through IComorbiditySubgroupInteractions. Every field is final and set once by the constructor.
 * Each getter therefore returns its constructor argument unchanged, and the class has no setter
 * and never calls updateLWState().
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;
import com.zenlano.interfaces.HDate;
import com.zenlano.pc.clientcalendar.pdgm.IComorbiditySubgroupInteractions;

/**
 * ComorbiditySubgroupInteractions Model Class
 */
public final class ComorbiditySubgroupInteractions extends LWBase implements IComorbiditySubgroupInteractions
{
    /**
     * Final fields mean a changed interaction needs a new instance; ROWID is a Long while the
     * other ids are Integer.
     */
    private final Long mROWID;
    private final Integer mComorbiditySubgroupId1;
    private final Integer mComorbiditySubgroupId2;
    private final Integer mComorbiditySubgroupInteractionId;
    private final HDate mEffectiveFromDate;
    private final HDate mEffectiveToDate;
    private final Integer mInteractionNumber;

    /**
     *Constructor for LW object: ComorbiditySubgroupInteractions
     *<dl class="dbtable">
     *<dt>ROWID</dt>
     *<dd>Long </dd>
     *<dt>ComorbiditySubgroupId1</dt>
     *<dd>Integer </dd>
     *<dt>ComorbiditySubgroupId2</dt>
     *<dd>Integer </dd>
     *<dt>ComorbiditySubgroupInteractionId</dt>
     *<dd>Integer </dd>
     *<dt>EffectiveFromDate</dt>
     *<dd>HDate </dd>
     *<dt>EffectiveToDate</dt>
     *<dd>HDate </dd>
     *<dt>InteractionNumber</dt>
     *<dd>Integer </dd>
     *</dl>
     *
     *@param	cROWID		Long
     *@param	cComorbiditySubgroupId1		Integer
     *@param	cComorbiditySubgroupId2		Integer
     *@param	cComorbiditySubgroupInteractionId		Integer
     *@param	cEffectiveFromDate		HDate
     *@param	cEffectiveToDate		HDate
     *@param	cInteractionNumber		Integer
     */
    public ComorbiditySubgroupInteractions(Long cROWID, Integer cComorbiditySubgroupId1,
                                           Integer cComorbiditySubgroupId2, Integer cComorbiditySubgroupInteractionId,
                                           HDate cEffectiveFromDate, HDate cEffectiveToDate, Integer cInteractionNumber)
    {
        // Arguments are stored in the order passed: nothing sorts subgroup ids 1 and 2, checks for
        // null, or checks that the from date precedes the to date.
        super();       
        this.mROWID = cROWID;
        this.mComorbiditySubgroupId1 = cComorbiditySubgroupId1;
        this.mComorbiditySubgroupId2 = cComorbiditySubgroupId2;
        this.mComorbiditySubgroupInteractionId = cComorbiditySubgroupInteractionId;
        this.mEffectiveFromDate = cEffectiveFromDate;
        this.mEffectiveToDate = cEffectiveToDate;
        this.mInteractionNumber = cInteractionNumber;
    }

    /**
     * Each getter overrides the interface method and returns its field directly, with no
     * formatting or defaulting.
     */
    @Override
    public Long getROWID()
    {
        return mROWID;
    }

    @Override
    public Integer getComorbiditySubgroupId1()
    {
        return mComorbiditySubgroupId1;
    }

    @Override
    public Integer getComorbiditySubgroupId2()
    {
        return mComorbiditySubgroupId2;
    }

    @Override
    public Integer getComorbiditySubgroupInteractionId()
    {
        return mComorbiditySubgroupInteractionId;
    }

    @Override
    public HDate getEffectiveFromDate()
    {
        return mEffectiveFromDate;
    }

    @Override
    public HDate getEffectiveToDate()
    {
        return mEffectiveToDate;
    }

    @Override
    public Integer getInteractionNumber()
    {
        return mInteractionNumber;
    }
}
