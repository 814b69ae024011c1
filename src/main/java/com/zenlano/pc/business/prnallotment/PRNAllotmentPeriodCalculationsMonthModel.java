package com.zenlano.pc.business.prnallotment;

import com.zenlano.interfaces.HDate;

import java.util.Calendar;

public class PRNAllotmentPeriodCalculationsMonthModel extends PRNAllotmentPeriodCalculationsModel implements IPRNAllotmentSchedulingCalcuations
{
    // Gets the next month scheduling end date depending on the start date
    @Override
    protected HDate getNextEndDate(HDate startDate)
    {
        // A month is 30 days counting the start day, e.g. start on the 1st ends on the 30th, not
        // on the calendar month end.
        return startDate.add(Calendar.DAY_OF_MONTH, 29);
    }
}
