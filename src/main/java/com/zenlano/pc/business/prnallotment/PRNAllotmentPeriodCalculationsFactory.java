/*
 * Maps a quantity period type to a new period calculator: month, week or episode. A fresh instance
 * per call keeps each calculator's working fields separate; other types throw
 * IllegalArgumentException, and null throws NullPointerException.
 */
package com.zenlano.pc.business.prnallotment;

import com.zenlano.pc.constants.QuantityPeriodType;

public class PRNAllotmentPeriodCalculationsFactory
{
    public static IPRNAllotmentSchedulingCalcuations getInstance(QuantityPeriodType quantityPeriod)
    {
        switch (quantityPeriod)
        {
            case MONTH:
                return new PRNAllotmentPeriodCalculationsMonthModel();
            case WEEK:
                return new PRNAllotmentPeriodCalculationsWeekModel();
            case EPISODE:
                return new PRNAllotmentPeriodCalculationsEpisodeModel();
        }

        throw new IllegalArgumentException(String.format("Invalid QuantityPeriodType: %d", quantityPeriod.ID));
    }
}
