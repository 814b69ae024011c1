/*
 * Renders each allotment's details as plain run-length duration strings, zero-quantity runs
 * included, and accounts for whole periods between the order week and the first detail's start.
 * checkPeriodEffectiveDate must run first for each allotment. It stores that period count in
 * _zeroPeriodCountBeforeEffective, which getFrequencyDurations then reads.
 */
package com.zenlano.pc.business.prnallotment;

import com.zenlano.interfaces.HDate;
import com.zenlano.pc.constants.QuantityPeriodType;
import com.zenlano.pc.interfaces.lw.PatientPRNAllotment;
import com.zenlano.pc.interfaces.lw.PatientPRNAllotmentDetails;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class PRNAllotmentFrequencyStringZeroWeekModel extends PRNAllotmentFrequencyStringBaseModel 
                                               implements IPRNAllotmentFrequencyString
{
    private final String PRIOR_ZERO_WEEK_FREQUENCY = "%s, ";
    private int _zeroPeriodCountBeforeEffective = 0;
    
    public PRNAllotmentFrequencyStringZeroWeekModel(PRNAllotmentModel prnAllotmentModel)
    {
        super(prnAllotmentModel);
    }
    
    @Override
    protected void checkPeriodEffectiveDate(PatientPRNAllotment prnAllotment)
    {
        // Only the first detail is read, so the allotment needs at least one detail.
        PatientPRNAllotmentDetails details = prnAllotment.getPRNAllotmentDetails().get(0);
        
        _zeroPeriodCountBeforeEffective = getCountOfZeroPeriods(details.getStartDate());
        
        // A leading non-zero period gets its own separate "0 ... count, " entry; a leading zero
        // period instead absorbs the count in getFrequencyDurations.
        if (_zeroPeriodCountBeforeEffective > 0 && details.getQuantity() > 0)
        {
            String dur = getFrequencyDuration(0, QuantityPeriodType.findByID(prnAllotment.getQuantityPeriodID()), _zeroPeriodCountBeforeEffective);
            _frequency.append(String.format(PRIOR_ZERO_WEEK_FREQUENCY, dur));
        }
    }
    
    @Override
    protected List<String> getFrequencyDurations(PatientPRNAllotment prnAllotment)
    {
        List<PatientPRNAllotmentDetails> prnAllotmentDetails = prnAllotment.getPRNAllotmentDetails();
        List<String> frequencyDurations = new ArrayList<String>();
        
        int numberOfOccur = 1;
        for(int i = 0; i < prnAllotmentDetails.size(); i++)
        {
            PatientPRNAllotmentDetails details = prnAllotmentDetails.get(i);
            PatientPRNAllotmentDetails nextDetails = i + 1 >= prnAllotmentDetails.size() ? null : prnAllotmentDetails.get(i + 1);
            
            // Example: count 2 and quantities 0,0,5 give 0 with count 4, then 5 with count 1.
            if (i == 0 && _zeroPeriodCountBeforeEffective > 0 && details.getQuantity() == 0)
            {
                numberOfOccur += _zeroPeriodCountBeforeEffective;
            }
            
            if (nextDetails != null && nextDetails.getQuantity().equals(details.getQuantity()))
            {
                numberOfOccur++;
            }
            else
            {
                frequencyDurations.add(getFrequencyDuration(details.getQuantity(), 
                                        QuantityPeriodType.findByID(prnAllotment.getQuantityPeriodID()), numberOfOccur));
                numberOfOccur = 1;
            }
        }
        return frequencyDurations;
    }
    
    // counts the whole weeks between the end of the order week and the start date
    private int getCountOfZeroPeriods(HDate startDate)
    {
        int zeroPeriodCount = 0;
        // Steps 7 days at a time, whatever the allotment's period type. A start date one day after
        // the order week's last day counts 1; ten days after counts 2.
        HDate date = _orderDate.getLastDayOfWeek();
        
        while (startDate.after(date))
        {
            zeroPeriodCount++;
            date = date.add(Calendar.DATE, 7);
        }
        
        return zeroPeriodCount;
    }
}
