/*
 * Treats the whole allotment as one period: getNextEndDate always returns the allotment's end
 * date, so one detail covers start to end.
 */
package com.zenlano.pc.business.prnallotment;

import com.zenlano.interfaces.HDate;

public class PRNAllotmentPeriodCalculationsEpisodeModel extends PRNAllotmentPeriodCalculationsModel implements
                                                                                                   IPRNAllotmentSchedulingCalcuations
{

    @Override
    protected HDate getNextEndDate(HDate startDate)
    {
        return _prnAllotment.getEndDate();
    }
}
