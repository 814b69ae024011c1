/*
 * Builds a text summary of PRN allotments as of an order date, grouped by discipline. The
 * constructor keeps clones of only those allotments, and within them only those details, whose end
 * date is after the order date. getFrequencyString walks the kept allotments in list order. For
 * each one it writes a discipline header or a delimiter, then calls a subclass hook that may write
 * a prefix, then appends the subclass's duration strings joined by ", ". A reason is written only
 * when the next allotment changes discipline or reason. Subclasses may append to _frequency only
 * while getFrequencyString runs, because the builder is recreated there.
 */
package com.zenlano.pc.business.prnallotment;

import com.zenlano.core.Utilities;
import com.zenlano.interfaces.HDate;
import com.zenlano.pc.constants.QuantityPeriodType;
import com.zenlano.pc.interfaces.lw.PatientPRNAllotment;
import com.zenlano.pc.interfaces.lw.PatientPRNAllotmentDetails;

import java.util.ArrayList;
import java.util.List;

public abstract class PRNAllotmentFrequencyStringBaseModel 
{
    /**
     * Separates duration strings within one allotment, and consecutive allotments of the same
     * discipline.
     */
    private final String DELIMITER = ", ";
    
    private final String FIRST_ALLOTMENT = "%s PRN ";
    /**
     * Starts each later discipline group after a blank line.
     */
    private final String NEXT_ALLOTMENT = "\n\n%s PRN ";
    
    /**
     * Quantity, period short description, then occurrence count, concatenated with no spaces.
     */
    private final String FREQUENCY_DURATION = "%s%s%s";
    private final String PRN_REASON = " %s";
    private final String PRN_REASON_DETAILS = " - %s";

    protected HDate _orderDate;
    protected StringBuilder _frequency;
    protected List<PatientPRNAllotment> _prnAllotmentData;
    /**
     * Order-wide switch: when set, it overrides each allotment's own reason-details flag, both in
     * the grouping test and in the reason text.
     */
    private boolean _includeReasonDetailsInFrequency = false;

    public PRNAllotmentFrequencyStringBaseModel(PRNAllotmentModel prnAllotmentModel)
    {
        _orderDate = prnAllotmentModel.getOrderDate();
        // The filtering reads _orderDate, so _orderDate must be assigned before this call.
        _prnAllotmentData = getEffectivePRNAllotmentData(prnAllotmentModel.getPRNAllotments());
        _includeReasonDetailsInFrequency = prnAllotmentModel.getIncludeDetailsInCalendarFreq();
    }
    
    public String getFrequencyString()
    {
        // A fresh builder per call lets the method be called again; subclass hooks write into this
        // same builder.
        _frequency = new StringBuilder();
        PatientPRNAllotment prevAllotment = null;
        
        for(PatientPRNAllotment allotment : _prnAllotmentData)
        {
            // The header or separator, which may first flush the previous allotment's reason, must
            // be written before this allotment's durations.
            prepareFrequencyString(allotment, prevAllotment);
            getFrequencyForAllotment(allotment);
            prevAllotment = allotment;
        }
        
        // The reason of the last allotment is written here because reasons are only flushed when
        // the next allotment changes discipline or reason. With no allotments, prevAllotment is
        // null and no reason is written.
        if (prevAllotment != null)
            _frequency.append(getPRNInfoForFrequency(prevAllotment));
        
        return _frequency.toString();
    }

    /**
     * EPISODE periods return the quantity alone; otherwise quantity 2 with occurrence count 3
     * yields "2", the period's short description, then "3".
     */
    protected String getFrequencyDuration(int quantity, QuantityPeriodType quantityPeriodType, int numberOfOccur)
    {
        String qtyPeriodType = quantityPeriodType.SHORT_DESCRIPTION;

        //if its EPISODE quantity period just return the desired quantity
        if (quantityPeriodType == QuantityPeriodType.EPISODE)
            return String.valueOf(quantity);
        else
            return String.format(FREQUENCY_DURATION, quantity, qtyPeriodType, numberOfOccur);            
    }
    
    /**
     * A space and the reason, followed by " - " and the details only when
     * includeReasonDetailsInFrequency allows it.
     */
    protected String getPRNInfoForFrequency(PatientPRNAllotment prnAllotment)
    {
        StringBuilder prnInfoFreq = new StringBuilder();
        
        prnInfoFreq.append(String.format(PRN_REASON, prnAllotment.getPRNReason()));
        
        if (includeReasonDetailsInFrequency(prnAllotment))
            prnInfoFreq.append(String.format(PRN_REASON_DETAILS, prnAllotment.getReasonDetails()));
        
        return prnInfoFreq.toString();
    }
    
    /**
     * Each kept clone gets a new details list that holds only details ending after the order date.
     */
    private List<PatientPRNAllotment> getEffectivePRNAllotmentData(List<PatientPRNAllotment> prnAllotments)
    {
        List<PatientPRNAllotment> effectiveAllotmentData = new ArrayList<PatientPRNAllotment>();
        PatientPRNAllotment allotment;
        
        for (PatientPRNAllotment prnAllotment : prnAllotments)
        {
            if (prnAllotment.getEndDate().after(_orderDate))
            {
                allotment = (PatientPRNAllotment)prnAllotment.clone();
                allotment.setPRNAllotmentDetails(getEffectivePRNAllotmentDetails(allotment));
                effectiveAllotmentData.add(allotment);
            }
        }
        return effectiveAllotmentData;
    }
    
    private List<PatientPRNAllotmentDetails> getEffectivePRNAllotmentDetails(PatientPRNAllotment prnAllotmentClone)
    {
        List<PatientPRNAllotmentDetails> effectiveAllotmentDetails = new ArrayList<PatientPRNAllotmentDetails>();
        
        for (PatientPRNAllotmentDetails details : prnAllotmentClone.getPRNAllotmentDetails())
        {
            if (details.getEndDate().after(_orderDate))
                effectiveAllotmentDetails.add(details);
        }
        return effectiveAllotmentDetails;
    }
    
    private void prepareFrequencyString(PatientPRNAllotment prnAllotment, PatientPRNAllotment prevAllotment)
    {
        if (prevAllotment != null)
            prepareFrequencyForNextAllotment(prnAllotment, prevAllotment);
        else
            _frequency.append(String.format(FIRST_ALLOTMENT, prnAllotment.getDisciplineCode()));
    }
    
    /**
     * Across disciplines the previous reason is always flushed before the new header; within a
     * discipline, needToDisplayReasonsIndependently decides.
     */
    private void prepareFrequencyForNextAllotment(PatientPRNAllotment currentAllotment, PatientPRNAllotment prevAllotment)
    {
        if (prevAllotment.getDisciplineID().equals(currentAllotment.getDisciplineID()))
            prepareFrequencyStringSameDiscipline(currentAllotment, prevAllotment);
        else
        {
            _frequency.append(getPRNInfoForFrequency(prevAllotment));
            _frequency.append(String.format(NEXT_ALLOTMENT, currentAllotment.getDisciplineCode()));
        }
    }
    
    private void prepareFrequencyStringSameDiscipline(PatientPRNAllotment currentAllotment, PatientPRNAllotment prevAllotment)
    {
        if (needToDisplayReasonsIndependently(currentAllotment, prevAllotment))
        {
            _frequency.append(getPRNInfoForFrequency(prevAllotment));
        }
        _frequency.append(DELIMITER);
    }

    /**
     * True when reason IDs differ or the per-allotment detail flags differ; otherwise true only
     * when details are shown and both details are non-null and unequal. Details are shown when the
     * order-wide flag is set or both flags are true. Example: same reason, both flags true,
     * details "A" and "B" gives true, so the first reason is flushed. Details null and "B" gives
     * false, so the two allotments share one reason.
     */
    private boolean needToDisplayReasonsIndependently(PatientPRNAllotment currentAllotment, PatientPRNAllotment prevAllotment)
    {
        boolean needToDisplayIndependently = false;
        
        boolean differentReasonIds = !currentAllotment.getPRNReasonID().equals(prevAllotment.getPRNReasonID());
        boolean differentIncludeReasonDetailsFlags = !currentAllotment.getIncludeReasonDetailsInFreq().equals(prevAllotment.getIncludeReasonDetailsInFreq());
        boolean bothIncludeReasonDetails = _includeReasonDetailsInFrequency || (Utilities.toBoolean(currentAllotment.getIncludeReasonDetailsInFreq()) && Utilities.toBoolean(prevAllotment.getIncludeReasonDetailsInFreq()));
        boolean differentReasonDetails = ((currentAllotment.getReasonDetails() != null && prevAllotment.getReasonDetails() != null) && !currentAllotment.getReasonDetails().equals(prevAllotment.getReasonDetails()));
        
        if (differentReasonIds || differentIncludeReasonDetailsFlags)
            needToDisplayIndependently = true;
        else
            if (bothIncludeReasonDetails && differentReasonDetails)
                needToDisplayIndependently = true;

        return needToDisplayIndependently;
    }
    
    /**
     * The hook runs first, so any prefix it writes comes before the durations.
     */
    private void getFrequencyForAllotment(PatientPRNAllotment prnAllotment)
    {
        checkPeriodEffectiveDate(prnAllotment);
        _frequency.append(Utilities.join(getFrequencyDurations(prnAllotment), DELIMITER));
    }
    
    /**
     * Details are shown only when they are non-empty and are enabled either order-wide or on the
     * allotment.
     */
    private boolean includeReasonDetailsInFrequency(PatientPRNAllotment prnAllotment)
    {
        return ((_includeReasonDetailsInFrequency || Utilities.toBoolean(prnAllotment.getIncludeReasonDetailsInFreq())) 
                    && !Utilities.isNullOrEmpty(prnAllotment.getReasonDetails()));
    }
    
    /**
     * Called once per allotment, before getFrequencyDurations; it may append to _frequency and may
     * set state that getFrequencyDurations reads.
     */
    protected abstract void checkPeriodEffectiveDate(PatientPRNAllotment prnAllotment);
    protected abstract List<String> getFrequencyDurations(PatientPRNAllotment prnAllotment);
}
