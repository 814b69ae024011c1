/*
 * Holds one read-only row of clinical group data for a diagnosis: row id, clinical group name and
 * code, average case-mix high/low value, id, diagnosis id, and an effective date range. The
 * constructor sets every field once and they are all final. The class exposes them only through
 * the IDiagnosesClinicalGroups getters, so it never calls updateLWState.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;
import com.zenlano.interfaces.HDate;
import com.zenlano.pc.clientcalendar.pdgm.IDiagnosesClinicalGroups;

/**
 * Represents the data found in the ListViewRO DiagnosesClinicalGroups database table
 */
public final class DiagnosesClinicalGroups extends LWBase implements IDiagnosesClinicalGroups
{
    /**
     * The constructor copies each reference without checks, so any of these fields can be null.
     */
    private final Long mRowId;
    private final Integer mAvgCaseMixHighLow;
    private final String mClinicalGroup;
    private final Character mClinicalGroupCode;
    private final Integer mId;
    private final Integer mDiagId;
    /**
     * The from and to dates are stored as given; the class does not check that the start comes
     * before the end.
     */
    private final HDate mEffectiveFromDate;
    private final HDate mEffectiveToDate;


    /**
     * Arguments are assigned by position. cavgcasemixhighlow, cid and diagId are all Integers, and
     * the two dates share a type, so swapping any of them still compiles but stores the values in
     * the wrong fields.
     */
    public DiagnosesClinicalGroups(Long cROWID,
                                   Integer cavgcasemixhighlow,
                                   String cclinicalgroup,
                                   Character cclinicalgroupcode,
                                   Integer cid,
                                   Integer diagId,
                                   HDate effectiveFromDate,
                                   HDate effectiveToDate)
    {
        mRowId = cROWID;
        mAvgCaseMixHighLow = cavgcasemixhighlow;
        mClinicalGroup = cclinicalgroup;
        mClinicalGroupCode = cclinicalgroupcode;
        mId = cid;
        mDiagId = diagId;
        mEffectiveFromDate = effectiveFromDate;
        mEffectiveToDate = effectiveToDate;
    }

    @Override
    public Long getROWID()
    {
        return mRowId;
    }

    @Override
    public Integer getAvgCaseMixHighLow()
    {
        return mAvgCaseMixHighLow;
    }

    @Override
    public String getClinicalGroup()
    {
        return mClinicalGroup;
    }

    @Override
    public Character getClinicalGroupCode()
    {
        return mClinicalGroupCode;
    }

    @Override
    public Integer getId()
    {
        return mId;
    }

    @Override
    public Integer getDiagId()
    {
        return mDiagId;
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
