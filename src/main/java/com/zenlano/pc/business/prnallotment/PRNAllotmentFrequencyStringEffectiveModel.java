/*
 * Renders each allotment's details as run-length duration strings. A repeating pattern of
 * zero-quantity periods followed by one non-zero period is compressed into a single entry holding
 * the quantity, the replacement text, the cycle length, the period and the total periods. For each
 * allotment, checkPeriodEffectiveDate runs first: it marks leading zero-quantity details as
 * processed and may write an EFFECTIVE date prefix. getFrequencyDurations then skips processed
 * details, and getZeroPeriodDuration marks every detail it folds into a pattern. _processedDetails
 * lives on the instance and is not cleared between allotments or calls.
 */
package com.zenlano.pc.business.prnallotment;

import com.zenlano.interfaces.HDateTime;
import com.zenlano.pc.constants.QuantityPeriodType;
import com.zenlano.pc.interfaces.lw.PatientPRNAllotment;
import com.zenlano.pc.interfaces.lw.PatientPRNAllotmentDetails;

import java.util.ArrayList;
import java.util.List;

public class PRNAllotmentFrequencyStringEffectiveModel extends PRNAllotmentFrequencyStringBaseModel 
                                                   implements IPRNAllotmentFrequencyString
{
    private final String EFFECTIVE_DATE = "EFFECTIVE %s ";
    /**
     * Quantity, replacement text, occurrence count, period short description and total duration,
     * concatenated without spaces.
     */
    private final String FREQUENCY_DURATION_ZERO_COUNT_PERIOD = "%s%s%s%s%s";
    
    private String _zeroWeekReplacementString;
    /**
     * Holds details consumed by the effective-date check or by pattern compression; lookups use
     * contains, so they match by the details' equals.
     */
    private List<PatientPRNAllotmentDetails> _processedDetails = new ArrayList<PatientPRNAllotmentDetails>();
        
    public PRNAllotmentFrequencyStringEffectiveModel(PRNAllotmentModel prnAllotmentModel)
    {
        super(prnAllotmentModel);
        // The replacement string must be non-null here, and it is stored lower-cased.
        _zeroWeekReplacementString = prnAllotmentModel.getFrequencyZeroWeekReplacementString().toLowerCase();
    }
    
    @Override
    protected void checkPeriodEffectiveDate(PatientPRNAllotment prnAllotment)
    {
        List<PatientPRNAllotmentDetails> patientPRNAllotmentDetailsList = prnAllotment.getPRNAllotmentDetails();
        
        for (PatientPRNAllotmentDetails details : patientPRNAllotmentDetailsList)
        {
            // Leading zero-quantity periods are marked so that getFrequencyDurations skips them
            // instead of listing them.
            if (details.getQuantity() == 0)
            {
                _processedDetails.add(details);
                continue;
            }
            
            // Only the first non-zero detail is examined, and the prefix is written only if it
            // starts after the order date in a later week. The break then leaves later details
            // alone, so each allotment gets at most one EFFECTIVE prefix.
            if (details.getStartDate().after(_orderDate) && !(details.getStartDate().isSameWeekAs(_orderDate)))
            {
                _frequency.append(String.format(EFFECTIVE_DATE, HDateTime.DateFormat_MMDDYY.format(details.getStartDate())));
            }
            break;
        }
    }
    
    @Override
    protected List<String> getFrequencyDurations(PatientPRNAllotment prnAllotment)
    {
        List<PatientPRNAllotmentDetails> prnAllotmentDetails = prnAllotment.getPRNAllotmentDetails();
        List<String> frequencyDurations = new ArrayList<String>();
        PatientPRNAllotmentDetails details, nextDetails; 
        
        int numberOfOccur = 1;
        for(int i = 0; i < prnAllotmentDetails.size(); i++)
        {
            details = prnAllotmentDetails.get(i);
            
            if (_processedDetails.contains(details))
                continue;
            
            nextDetails = i + 1 >= prnAllotmentDetails.size() ? null : prnAllotmentDetails.get(i + 1);
            
            if (nextDetails != null)
            {
                // Equal neighbours extend the current run; the run is emitted when it ends.
                if (nextDetails.getQuantity().equals(details.getQuantity()))
                {
                    numberOfOccur++;
                }
                else if (details.getQuantity() == 0 && nextDetails.getQuantity() != 0)
                {
                    // A zero run followed by a non-zero period forms one cycle. Example,
                    // quantities 3,0,0,3,0,0,3: index 0 emits 3 with count 1, and indexes 1-2
                    // count 2 zeros. At index 2 the 3 at index 3 is marked, and
                    // getZeroPeriodDuration finds one more cycle (indexes 4-6) and returns 2.
                    // numberOfOccur then becomes 3, the cycle length, and the duration becomes
                    // 2*3=6.
                    _processedDetails.add(nextDetails);
                    
                    int zeroCountPeriodDuration = getZeroPeriodDuration(prnAllotmentDetails, numberOfOccur, 
                                                                            nextDetails.getQuantity(), i + 2);
                    numberOfOccur++;

                    zeroCountPeriodDuration = zeroCountPeriodDuration * numberOfOccur;

                    frequencyDurations.add(getFrequencyDurationForZeroCountPeriod(nextDetails.getQuantity(), 
                                            QuantityPeriodType.findByID(prnAllotment.getQuantityPeriodID()), numberOfOccur, zeroCountPeriodDuration));
                    numberOfOccur = 1;
                }
                else
                {
                    // A non-zero run that ends at a different quantity is emitted as a plain
                    // duration.
                    if (details.getQuantity() != 0)
                    {
                        frequencyDurations.add(getFrequencyDuration(details.getQuantity(), 
                                QuantityPeriodType.findByID(prnAllotment.getQuantityPeriodID()), numberOfOccur));
                        numberOfOccur = 1;
                    }
                }
            }
            else if (details.getQuantity() != 0)
            {
                // The last detail is emitted only if it is non-zero, so trailing zero periods are
                // dropped; for example, 3,0,0 yields only the entry for 3.
                frequencyDurations.add(getFrequencyDuration(details.getQuantity(), 
                        QuantityPeriodType.findByID(prnAllotment.getQuantityPeriodID()), numberOfOccur));
            }
        }
        return frequencyDurations;
    }
    
    /**
     * Starts at 1 for the cycle already found. It counts further cycles from startPeriodCheckIndex
     * that have exactly numberOfOccur zero periods followed by the same quantity, and marks them
     * processed. It stops at the first cycle that does not match, including a non-zero detail
     * where zeros are expected.
     */
    private int getZeroPeriodDuration(List<PatientPRNAllotmentDetails> prnAllotmentDetails, int numberOfOccur,  
                                      int quantity, int startPeriodCheckIndex)
    {
        int zeroCountDuration = 1;
    
        for (int i = startPeriodCheckIndex; i < prnAllotmentDetails.size(); i++)
        {
            PatientPRNAllotmentDetails details = prnAllotmentDetails.get(i);
            
            if (_processedDetails.contains(details))
                continue;
            
            List<PatientPRNAllotmentDetails> detailsList = getDetailsWithZeroPeriods(prnAllotmentDetails, i);
            
            if (detailsList.size() == numberOfOccur)
            {
                int nextPeriodIndex = i + numberOfOccur;
                PatientPRNAllotmentDetails nextDetails = nextPeriodIndex >= prnAllotmentDetails.size() ? null : prnAllotmentDetails.get(nextPeriodIndex);
                
                if (nextDetails != null && nextDetails.getQuantity().equals(quantity))
                {
                    zeroCountDuration++;
                    _processedDetails.addAll(detailsList);
                    _processedDetails.add(nextDetails);
                    // Jumps to the matched non-zero detail; the loop increment then moves to the
                    // start of the next cycle.
                    i = nextPeriodIndex;
                    continue;
                }
            }
            break;
        }
        return zeroCountDuration;
    }
    
    /**
     * Collects consecutive zero-quantity details from the start index up to the first non-zero
     * one; the list is empty if the detail at that index is non-zero.
     */
    private List<PatientPRNAllotmentDetails> getDetailsWithZeroPeriods(List<PatientPRNAllotmentDetails> prnAllotmentDetails, 
                                                            int startPeriodCheckIndex)
    {
 
        List<PatientPRNAllotmentDetails> details = new ArrayList<PatientPRNAllotmentDetails>();
        
        for (int i = startPeriodCheckIndex; i < prnAllotmentDetails.size(); i++)
        {
            PatientPRNAllotmentDetails periodDetails = prnAllotmentDetails.get(i);
            
            if (periodDetails.getQuantity() != 0)
                break;
                
            details.add(periodDetails);
        }
        return details;
    }
    
    private String getFrequencyDurationForZeroCountPeriod(int quantity, QuantityPeriodType quantityPeriodType, 
                                                          int numberOfOccur, int zeroCountDuration)
    {
        return String.format(FREQUENCY_DURATION_ZERO_COUNT_PERIOD, quantity, _zeroWeekReplacementString,
                             numberOfOccur, quantityPeriodType.SHORT_DESCRIPTION, zeroCountDuration);
    }
}
