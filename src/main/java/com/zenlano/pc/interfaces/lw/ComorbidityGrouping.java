package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.Utilities;
import com.zenlano.interfaces.HDate;
import com.zenlano.pc.clientcalendar.pdgm.IComorbidityGrouping;

/**
 * ComorbidityGrouping Model Class
 */
public class ComorbidityGrouping implements IComorbidityGrouping
{
    /**
     * Implements IComorbidityGrouping directly and does not extend LWBase, unlike the other
     * models; there are no setters, so fields keep constructor values.
     */
    private Integer _ROWID;
    private Integer _DiagID;
    private String _ComorbiditySubchapter;
    private String _ComorbidityGrouping;
    private Integer mComorbiditySubgroupId;
    private Boolean mQualifiesLow;
    private HDate mEffectiveFromDate;
    private HDate mEffectiveToDate;

    /**
     *Constructor for LW object: ComorbidityGrouping
     *<dl class="dbtable">
     *<dt>ROWID</dt>
     *<dd>Integer </dd>
     *<dt>DiagID</dt>
     *<dd>Integer </dd>
     *<dt>ComorbiditySubchapter</dt>
     *<dd>String max_length=65535</dd>
     *<dt>ComorbidityGrouping</dt>
     *<dd>String max_length=10</dd>
     *<dt>ComorbiditySubgroupId</dt>
     *<dd>Integer </dd>
     *<dt>QualifiesLow</dt>
     *<dd>Boolean </dd>
     *<dt>EffectiveFromDate</dt>
     *<dd>HDate </dd>
     *<dt>EffectiveToDate</dt>
     *<dd>HDate </dd>
     *</dl>
     *
     *@param	cROWID		Integer
     *@param	cDiagID		Integer
     *@param	cComorbiditySubchapter		String
     *@param	cComorbidityGrouping		String
     *@param	comorbiditySubgroupId		Integer
     *@param	qualifiesLow		Boolean
     *@param	effectiveFromDate		HDate
     *@param	effectiveToDate		HDate

     */
    public ComorbidityGrouping(Integer cROWID, Integer cDiagID, String cComorbiditySubchapter, String cComorbidityGrouping,
                               Integer comorbiditySubgroupId, Boolean qualifiesLow, HDate effectiveFromDate, HDate effectiveToDate)
    {
        // super() here is Object's constructor, since the class extends nothing.
        super();       
        _ROWID = cROWID;
        _DiagID = cDiagID;
        _ComorbiditySubchapter = cComorbiditySubchapter;
        _ComorbidityGrouping = cComorbidityGrouping;
        mComorbiditySubgroupId = comorbiditySubgroupId;
        mQualifiesLow = qualifiesLow;
        mEffectiveFromDate = effectiveFromDate;
        mEffectiveToDate = effectiveToDate;
    }

    @Override
    public Integer getROWID()
    {
        return _ROWID;
    }

    @Override
    public Integer getDiagID()
    {
        return _DiagID;
    }

    @Override
    public String getComorbiditySubchapter()
    {
        return _ComorbiditySubchapter;
    }

    @Override
    public String getComorbidityGrouping()
    {
         return _ComorbidityGrouping;
    }

    @Override
    public String getFormattedComorbidityGrouping()
    {
        // Null or empty grouping gives "" rather than null. Otherwise upper-cased with spaces
        // removed, e.g. "ab 12" becomes "AB12"; tabs and other whitespace are kept.
        return !Utilities.isNullOrEmpty(_ComorbidityGrouping) ? _ComorbidityGrouping.toUpperCase().replace(" ", "") : "";
    }

    @Override
    public Integer getComorbiditySubgroupId()
    {
        return mComorbiditySubgroupId;
    }

    /**
     * Boxed Boolean, so it may be null; callers unboxing it in a condition would throw
     * NullPointerException.
     */
    @Override
    public Boolean getQualifiesLow()
    {
        return mQualifiesLow;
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
}
