package com.zenlano.pc.business.prnallotment;

import com.zenlano.interfaces.HDate;

public class PRNAllotmentPeriodCalculationsWeekModel extends PRNAllotmentPeriodCalculationsModel implements
                                                                                                IPRNAllotmentSchedulingCalcuations
{


    // Gets the next week scheduling end date depending on the start date
    @Override
    protected HDate getNextEndDate(HDate startDate)
    {
        // Periods end at the last day of the start date's week, so the first period may be shorter
        // than seven days.
        return startDate.getLastDayOfWeek();
    }

}
