package com.zenlano.pc.business.prnallotment;

import com.zenlano.interfaces.HDate;
import com.zenlano.pc.interfaces.lw.PatientPRNAllotment;
import com.zenlano.pc.interfaces.lw.PatientPRNAllotmentDetails;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public abstract class PRNAllotmentPeriodCalculationsModel
{
    // Fields
    protected PatientPRNAllotment           _prnAllotment;
    
    private List<PatientPRNAllotmentDetails> _originalPRNAllotmentDetails;
    private List<PatientPRNAllotmentDetails> _newPRNAllotmentDetails;
    private List<PatientPRNAllotmentDetails> _currentPRNAllotmentDetails;
    
    // Methods
    //Generate PRNAllotment Data - used to generate thelist of PatientPRNAllotment details for the allotment being changed by the user
    public void generatePRNAllotmentData(PatientPRNAllotment prnAllotment)
    {
        _prnAllotment = prnAllotment;

        // The original list is kept by reference, so start and end dates adjusted during matching
        // change the allotment's own details.
        _originalPRNAllotmentDetails = _prnAllotment.getPRNAllotmentDetails();
        _newPRNAllotmentDetails = new ArrayList<PatientPRNAllotmentDetails>();
        _currentPRNAllotmentDetails = new ArrayList<PatientPRNAllotmentDetails>();

        generatePRNAllotmentData(_prnAllotment.getStartDate(), getNextEndDate(_prnAllotment.getStartDate()));
    }

    //runs any necessary calculations required for a new allotment details
    public void runCalculations(PatientPRNAllotmentDetails prnAllotmentDetails)
    {
        calculateNumberOfVisitsScheduled(prnAllotmentDetails);
        calculateNumberOfVisitsRemaining(prnAllotmentDetails);
    }
    
    //get accessor for newly generated list of allotment details
    public List<PatientPRNAllotmentDetails> getNewPRNAllotmentDetails()
    {
        return _newPRNAllotmentDetails;
    }
    
    //accessor for the obsolete allotment details
    public List<PatientPRNAllotmentDetails> getObsoletePRNAllotmentDetails()
    {
        List<PatientPRNAllotmentDetails> obsoletes = new ArrayList<PatientPRNAllotmentDetails>();
        for (PatientPRNAllotmentDetails details : _originalPRNAllotmentDetails)
        {
            // Details no longer covering any generated period are obsolete only with zero
            // scheduled visits; those with visits are kept.
            if (!_currentPRNAllotmentDetails.contains(details) && (details.getNumberOfVisitsScheduled() == 0))
            {
                obsoletes.add(details);
            }
        }

        return obsoletes;
    }
    
    // Overridden by each period type
    protected HDate getNextEndDate(HDate startDate)
    {
        throw new UnsupportedOperationException();
    }
    
    // Private Methods
    //Generate PRNAllotment Data - used to run a loop from start date to the next end date until created prn allotment details use the entirety of period
    //and fit appropriately within the parent allotment
    private void generatePRNAllotmentData(HDate startDate, HDate endDate)
    {
        // Each full period ending strictly before the allotment end is added, and the last period
        // is always cut at the allotment end. A month allotment from the 1st to the 45th day gives
        // days 1 to 30 and days 31 to 45.
        while (endDate.before(_prnAllotment.getEndDate()))
        {
            addPRNAllotmentForPeriod(startDate, endDate);

            startDate = getNextStartDate(endDate);
            endDate = getNextEndDate(startDate);
        }

        addPRNAllotmentForPeriod(startDate, _prnAllotment.getEndDate());
    }
    
    //adds a prn allotment detail for the defined period if none exists; an existing detail takes the allotment
    // quantity unless that is less than its scheduled visits
    private void addPRNAllotmentForPeriod(HDate startDate, HDate endDate)
    {
        PatientPRNAllotmentDetails prnAllotmentDetails = getOriginalPRNAllotmentDetailsForPeriod(startDate, endDate);
        
        // An existing detail takes the new quantity only if that quantity still covers its
        // scheduled visits; otherwise it keeps the old quantity.
        if ((prnAllotmentDetails != null) &&
            !prnAllotmentDetails.getQuantity().equals(_prnAllotment.getQuantity()) &&
            (_prnAllotment.getQuantity() >= prnAllotmentDetails.getNumberOfVisitsScheduled()))
        {
            prnAllotmentDetails.setQuantity(_prnAllotment.getQuantity());
        }
        else if (prnAllotmentDetails == null)
        {
            prnAllotmentDetails = new PatientPRNAllotmentDetails(_prnAllotment.getPatientPRNAllotmentID(),
                                                                 _prnAllotment.getProcessID());
            prnAllotmentDetails.setQuantity(_prnAllotment.getQuantity());
            prnAllotmentDetails.setStartDate(startDate);
            prnAllotmentDetails.setEndDate(endDate);
            
            _newPRNAllotmentDetails.add(prnAllotmentDetails);
        }
        
        // Matched and new details both count as current, which keeps them out of the obsolete
        // list.
        _currentPRNAllotmentDetails.add(prnAllotmentDetails);
    }
    
    // Finds the appropriate original PRN Allotment Details for a given period
    // Returns original PRN allotment details if not same period but has start xor end date that is same
    private PatientPRNAllotmentDetails getOriginalPRNAllotmentDetailsForPeriod(HDate startDate, HDate endDate)
    {
        // The first detail sharing either the start or the end date is reused and its other date
        // moved to fit the period; a detail matching neither is not reused.
        for (PatientPRNAllotmentDetails prnAllotmentDetail : _originalPRNAllotmentDetails)
        {
            if (prnAllotmentDetail.getStartDate().equals(startDate) &&
                prnAllotmentDetail.getEndDate().equals(endDate))
            {
                return prnAllotmentDetail;
            }
            else if (!prnAllotmentDetail.getStartDate().equals(startDate) && prnAllotmentDetail.getEndDate().equals(endDate))
            {
                prnAllotmentDetail.setStartDate(startDate);
                return prnAllotmentDetail;
            }
            else if (prnAllotmentDetail.getStartDate().equals(startDate) && !prnAllotmentDetail.getEndDate().equals(endDate))
            {
                prnAllotmentDetail.setEndDate(endDate);
                return prnAllotmentDetail;
            }
        }
        return null;
    }
    
    //gets the start date of the period following the given end date
    private HDate getNextStartDate(HDate lastEndDate)
    {
        // Navigate to the next day
        return lastEndDate.add(Calendar.DAY_OF_MONTH, 1);
    }
    
    //calculation of number of visits based on visit data filled for a prn alloment detail
    private void calculateNumberOfVisitsScheduled(PatientPRNAllotmentDetails prnAllotmentDetails)
    {
        prnAllotmentDetails.setNumberOfVisitsScheduled(prnAllotmentDetails.getPRNAllotmentDetailsVisits().size());
    }
    
    //calculate number of visits remaining based on allotment detail quantity and visits scheduled for a prn allotment
    private void calculateNumberOfVisitsRemaining(PatientPRNAllotmentDetails prnAllotmentDetails)
    {
        // Can go negative when more visits are scheduled than the quantity allows.
        prnAllotmentDetails.setNumberOfVisitsRemaining(prnAllotmentDetails.getQuantity() - prnAllotmentDetails.getNumberOfVisitsScheduled());
    }
}
