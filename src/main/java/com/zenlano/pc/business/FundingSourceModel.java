/*
 * Answers benefit period lengths for an episode from its primary funding source, which is loaded
 * once in the constructor and reused by every later call. The two public methods pick one of three
 * configured period lengths from a period number. They convert that length to days when the
 * source's period type is months.
 */
package com.zenlano.pc.business;

import com.zenlano.android.pc.datasource.FundingSourceDataSource;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.pc.constants.BenefitPeriodTypes;
import com.zenlano.pc.interfaces.lw.FundingSource;

import java.util.Calendar;

public class FundingSourceModel
{
    private FundingSource _primaryDS;
    private FundingSourceDataSource _ds;

    public FundingSourceModel(FundingSourceDataSource fundingSourceDataSource, int epiId)
    {
        _ds = fundingSourceDataSource;
        initCache(epiId);
    }

    private void initCache(int epiId)
    {
        _primaryDS = getPrimaryFundingSourcyByEpiid(epiId);
    }

    /**
     * Loads only while the cache is empty, so the data source is queried once per model.
     */
    private FundingSource getPrimaryFundingSourcyByEpiid(int epiId)
    {
        if (_primaryDS == null)
        {
            _primaryDS = _ds.loadPrimaryFundingSourceByEpiid(epiId);
        }
        return _primaryDS;
    }

    /**
     * Period 1 maps to the second configured length. Any other number, such as 2, 3 or higher,
     * maps to the third. Null, or an explicit -1, gives -1.
     */
    public int getNextBenefitPeriodLength(Integer benefitPeriod, HDateTime startDate)
    {
        int bp = benefitPeriod == null ? -1 : benefitPeriod;
        if (bp != -1)
        {
            switch (bp)
            {
                case 1:
                    return getBenefitPeriodLengthInDays(_primaryDS.getBenefitPeriod2(), startDate);

                default:
                    return getBenefitPeriodLengthInDays(_primaryDS.getBenefitPeriod3(), startDate);

            }
        }

        return -1;
    }

    /**
     * Periods 1 and 2 map to their own lengths, while 3 and any other value fall to the third.
     * Null, or an explicit -1, gives -1.
     */
    public int getCurrentBenefitPeriodLength(Integer benefitPeriod, HDateTime startDate)
    {
        int bp = benefitPeriod == null ? -1 : benefitPeriod;
        if (bp != -1)
        {
            switch (bp)
            {
                case 1:
                    return getBenefitPeriodLengthInDays(_primaryDS.getBenefitPeriod1(), startDate);
                case 2:
                    return getBenefitPeriodLengthInDays(_primaryDS.getBenefitPeriod2(), startDate);
                default:
                    return getBenefitPeriodLengthInDays(_primaryDS.getBenefitPeriod3(), startDate);
            }
        }

        return -1;
    }

    /**
     * For a month-based period type, the length becomes the day difference between startDate plus
     * that many calendar months and startDate. The same 2 months can therefore span 59 to 62 days
     * depending on the start. For other types, or no type id, the stored value is returned
     * unchanged.
     */
    private int getBenefitPeriodLengthInDays(int benefitPeriodLength, HDateTime startDate)
    {
        if (_primaryDS.getBenefitPeriodTypeID() != null && BenefitPeriodTypes.getTypeFromID(_primaryDS.getBenefitPeriodTypeID()) == BenefitPeriodTypes.Months)
        {
            return startDate.add(Calendar.MONTH, benefitPeriodLength).diffDays(startDate);
        }

        return benefitPeriodLength;
    }
}
