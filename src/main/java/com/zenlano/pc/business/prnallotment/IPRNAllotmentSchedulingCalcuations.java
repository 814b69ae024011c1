package com.zenlano.pc.business.prnallotment;

import com.zenlano.pc.interfaces.lw.PatientPRNAllotment;
import com.zenlano.pc.interfaces.lw.PatientPRNAllotmentDetails;

import java.util.List;

/**
 * Two-phase contract: generatePRNAllotmentData sets up state for one allotment, then
 * runCalculations fills the new and obsolete detail lists read back by the getters.
 */
public interface IPRNAllotmentSchedulingCalcuations {
    
    /**
     * Calculations must be run brand-new on this prnAllotment to properly setup
     * the calculation objects.
     * 
     * @param prnAllotment
     */
    public void generatePRNAllotmentData(PatientPRNAllotment prnAllotment);

    /**
     * Retrieve the calculated list of PRNAllotmentDetails created from the last call to runCalculations (or nothing will be returned).
     */
    public List<PatientPRNAllotmentDetails> getNewPRNAllotmentDetails();

    /**
     * Retrieve the calculated list of PRNAllotmentDetails that are obsolete and
     * should be deleted (or soft deleted if the have been 'used'/scheduled).
     */
    public List<PatientPRNAllotmentDetails> getObsoletePRNAllotmentDetails();

    /**
     * Run the calculations on the details.
     * 
     * generatePRNAllotmentData MUST be run prior to running this method
     * 
     * @param prnAllotmentDetail
     */
    public void runCalculations(PatientPRNAllotmentDetails prnAllotmentDetail);
}
