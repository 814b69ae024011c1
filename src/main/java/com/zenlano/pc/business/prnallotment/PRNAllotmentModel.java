/*
 * Wraps a PRN allotment data source and turns its three flat lists (allotments, allotment details,
 * detail visits) into a linked tree that screens can check. preparePRNAllotmentData gives each
 * allotment its matching, sorted details. It then gives each detail its visits and runs the period
 * calculator, which sets the scheduled and remaining visit counts. The validation helpers below
 * read those linked lists and counts, so they expect that preparation to have run first. The
 * service line type of the episode held in the shared PCState chooses which setting or reason flag
 * applies to Hospice, HomeHealth or PrivateDuty.
 */
package com.zenlano.pc.business.prnallotment;

import com.zenlano.android.pc.datasource.PRNAllotmentDataSource;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.HDate;
import com.zenlano.interfaces.IPRNAllotmentInfo;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.Settings;
import com.zenlano.pc.constants.QuantityPeriodType;
import com.zenlano.pc.constants.ServiceLineType;
import com.zenlano.pc.interfaces.lw.Disciplines;
import com.zenlano.pc.interfaces.lw.PRNReasons;
import com.zenlano.pc.interfaces.lw.PatientPRNAllotment;
import com.zenlano.pc.interfaces.lw.PatientPRNAllotmentDetails;
import com.zenlano.pc.interfaces.lw.PatientPRNAllotmentDetailsVisits;
import com.zenlano.pc.interfaces.lw.QuantityPeriod;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PRNAllotmentModel
{
    /**
     * Source of every list, setting and order value this model reads; each getter and reset here
     * passes straight through to it.
     */
    private PRNAllotmentDataSource _ds;
    /**
     * Shared state whose current Episode supplies the service line type used by the switches and
     * by the reason lookup.
     */
    private final PCState          _pcstate;

    public PRNAllotmentModel(PCState pcstate, PRNAllotmentDataSource ds)
    {
        _pcstate = pcstate;
        _ds = ds;
    }

    public boolean isPRNAllotmentFeatureEnabled()
    {
        return _ds.getValueAsBoolean(Settings.ENABLE_PRN_ALLOTMENT_FEATURE);
    }

    public boolean useZeroWeekReplacementFrequency()
    {
        return _ds.getValueAsBoolean(Settings.ELIMINATE0WKFROMFREQUENCY);
    }

    public String getFrequencyZeroWeekReplacementString()
    {
        return _ds.getValue(Settings.FREQUENCY0WKREPLACEMENT);
    }

    public List<PatientPRNAllotment> getPRNAllotments()
    {
        return _ds.getPRNAllotments();
    }

    public List<PatientPRNAllotmentDetails> getPRNAllotmentDetails()
    {
        return _ds.getPRNAllotmentDetails();
    }

    public List<PatientPRNAllotmentDetailsVisits> getPRNAllotmentDetailsVisits()
    {
        return _ds.getPRNAllotmentDetailsVisits();
    }

    public List<Disciplines> getDisciplines()
    {
        return _ds.getDisciplines();
    }

    public List<QuantityPeriod> getQuantityPeriodsByDisciplineServiceLineType(int disciplineID, int serviceLineType)
    {
        return _ds.getQuantityPeriodsByDisciplineServiceLineType(disciplineID, serviceLineType);
    }

    public List<PRNReasons> getPRNReasonsByDisciplineServiceLineType(int disciplineID, int serviceLineType)
    {
        return _ds.getPRNReasonsByDisciplineServiceLineType(disciplineID, serviceLineType);
    }

    public void resetQuantityPeriods()
    {
        _ds.resetQuantityPeriods();
    }

    public void resetPRNReasons()
    {
        _ds.resetPRNReasons();
    }

    public void resetPRNAllotment()
    {
        _ds.resetPRNAllotment();
    }

    public void loadCache()
    {
        _ds.loadCache();
    }

    public void loadSupplementaryCache()
    {
        _ds.loadSupplementaryCache();
    }

    /**
     * Fill in the PRN Allotment children (PatientPRNAllotmentDetail)
     * Fill in the PRN Allotment Detail children (PatientPRNAllotmentDetailVisit)
     */
    public void preparePRNAllotmentData()
    {
        // One comparator orders both each allotment's detail list and the allotment list itself.
        PRNAllotmentComparator comparator = new PRNAllotmentComparator();
        for (PatientPRNAllotment prnAllotment : _ds.getPRNAllotments())
        {
            List<PatientPRNAllotmentDetails> details = getDetailsForAllotment(prnAllotment);
            Collections.sort(details, comparator);

            prnAllotment.setPRNAllotmentDetails(details);

            // The calculator is picked from the allotment's quantity period, so every detail of
            // one allotment is handled by the same period model.
            preparePRNAllotmentDetailsData(QuantityPeriodType.findByID(prnAllotment.getQuantityPeriodID()),
                                           prnAllotment.getPRNAllotmentDetails());
        }

        // Sorts the list returned by the data source in place, after all allotments have been
        // linked.
        Collections.sort(_ds.getPRNAllotments(), comparator);
    }

    public void initializePRNAllotment(PatientPRNAllotment prnAllotment)
    {
        // Only writes the flag when the helper below reports it empty, or reports it off while the
        // setting is on, so a stored "on" value is never turned off here.
        if (shouldSetIncludeReasonDetailsInCalendarFreq(prnAllotment))
        {
            prnAllotment.setIncludeReasonDetailsInFreq(Utilities.boolean2DBFlagChar(getIncludeDetailsInCalendarFreq()));
        }
    }

    /**
     * Picks the per-service-line setting; any type other than the three cases falls through to the
     * exception.
     */
    public boolean getIncludeDetailsInCalendarFreq()
    {
        switch (ServiceLineType.getTypeFromId(_pcstate.Episode.getServiceLineTypeID()))
        {
            case Hospice:
                return _ds.getValueAsBoolean(Settings.INCLUDE_PRN_REASON_DETAILS_IN_CALENDAR_FREQ_HOSP);
            case HomeHealth:
                return _ds.getValueAsBoolean(Settings.INCLUDE_PRN_REASON_DETAILS_IN_CALENDAR_FREQ_HH);
            case PrivateDuty:
                return _ds.getValueAsBoolean(Settings.INCLUDE_PRN_REASON_DETAILS_IN_CALENDAR_FREQ_PD);
        }

        throw new IllegalArgumentException(String.format("Invalid ServiceLineTypeID: %d",
                                                         _pcstate.Episode.getServiceLineTypeID()));
    }

    public String getOrderID()
    {
        return _ds.getOrderID();
    }

    public HDate getOrderDate()
    {
        return _ds.getOrderDate();
    }

    public void setOrderDate(HDate orderDate)
    {
        _ds.setOrderDate(orderDate);
    }

    public boolean needToCleanUpAllotmentDetails(PatientPRNAllotment patientPRNAllotment, Integer originalQuantityPeriodID)
    {
        // True only when both IDs are present and differ; for example 2 and 3 give true, while 2
        // and null give false. Comparing with equals compares values, not Integer references.
        return (patientPRNAllotment.getQuantityPeriodID() != null && originalQuantityPeriodID != null) &&
               (!patientPRNAllotment.getQuantityPeriodID().equals(originalQuantityPeriodID));
    }

    public boolean hasPRNAllotmentOtherThanOrder()
    {
        return _ds.hasPRNAllotmentOtherThanOrder();
    }

    public boolean hasPRNAllotmentOtherThanVisit()
    {
        return _ds.hasPRNAllotmentOtherThanVisit();
    }

    /**
     * Returns true as soon as any detail has one or more linked visits. It needs the detail list
     * that preparePRNAllotmentData sets.
     */
    public boolean haveVisitsBeenScheduledForAllotment(PatientPRNAllotment prnAllotment)
    {
        for (PatientPRNAllotmentDetails details : prnAllotment.getPRNAllotmentDetails())
        {
            if (haveVisitsBeenScheduledForAllotmentDetails(details))
            {
                return true;
            }
        }

        return false;
    }

    /**
     * A detail can be edited unless its end date lies before today's date.
     */
    public boolean allotmentDetailCanBeEdited(PatientPRNAllotmentDetails prnAllotmentDetail)
    {
        return !allotmentInPast(prnAllotmentDetail);
    }
    
    /**
     * Voiding is blocked as soon as any detail of the allotment has a visit.
     */
    public boolean allotmentCanBeVoided(PatientPRNAllotment prnAllotment)
    {
        return !haveVisitsBeenScheduledForAllotment(prnAllotment);
    }

    private boolean allotmentInPast(IPRNAllotmentInfo prnAllotmentInfo)
    {
        return prnAllotmentInfo.getEndDate().before(HDate.getCurrentDate());
    }

    /**
     * The allotment itself is skipped via equals. Any other allotment with the same discipline,
     * quantity period and PRN reason counts as a duplicate.
     */
    public boolean similiarPRNAllotmentExists(PatientPRNAllotment prnAllotment)
    {
        for (PatientPRNAllotment otherPRNAllotment : getPRNAllotments())
        {
            if (!prnAllotment.equals(otherPRNAllotment) &&
                otherPRNAllotment.getDisciplineID().equals(prnAllotment.getDisciplineID()) &&
                otherPRNAllotment.getQuantityPeriodID().equals(prnAllotment.getQuantityPeriodID()) &&
                otherPRNAllotment.getPRNReasonID().equals(prnAllotment.getPRNReasonID()))
            {
                return true;
            }
        }

        return false;
    }

    /**
     * Reads the reason's details-required flag for the episode's service line type; an unlisted
     * type throws like getIncludeDetailsInCalendarFreq.
     */
    public boolean prnReasonDetailsRequired(PRNReasons prnReason)
    {
        switch (ServiceLineType.getTypeFromId(_pcstate.Episode.getServiceLineTypeID()))
        {
            case Hospice:
                return Utilities.toBoolean(prnReason.getHospiceDetailsRequired());
            case HomeHealth:
                return Utilities.toBoolean(prnReason.getHomeHealthDetailsRequired());
            case PrivateDuty:
                return Utilities.toBoolean(prnReason.getPrivateDutyDetailsRequired());
        }

        throw new IllegalArgumentException(String.format("Invalid ServiceLineTypeID: %d",
                                                         _pcstate.Episode.getServiceLineTypeID()));
    }

    /**
     * Returns the first visit date that is not between the allotment's start and end dates,
     * searching details in list order, or null when every visit fits.
     */
    public HDate hasVisitOutsidePeriod(PatientPRNAllotment prnAllotment)
    {
        for (PatientPRNAllotmentDetails prnDetail : prnAllotment.getPRNAllotmentDetails())
        {
            for (PatientPRNAllotmentDetailsVisits prnDetailVisit : prnDetail.getPRNAllotmentDetailsVisits())
            {
                if (!prnDetailVisit.getVisitDate().isBetween(prnAllotment.getStartDate(), prnAllotment.getEndDate()))
                {
                    return prnDetailVisit.getVisitDate();
                }
            }
        }

        return null;
    }

    /**
     * A null discipline or reason ID returns null without a lookup. Otherwise the reasons for the
     * episode's service line type are searched for a matching reason ID.
     */
    public PRNReasons getPRNReasonByID(Integer discplineID, Integer prnReasonID)
    {
        if (discplineID != null && prnReasonID != null)
        {
            List<PRNReasons> reasons = getPRNReasonsByDisciplineServiceLineType(discplineID,
                                                                                _pcstate.Episode.getServiceLineTypeID());

            for (PRNReasons reason : reasons)
            {
                if (reason.getPRNReasonID().equals(prnReasonID)) { return reason; }
            }
        }

        return null;
    }

    // returns null when all details have correct number of visits
    public PatientPRNAllotmentDetails getDetailsWithMoreVisitsThanQuantity(PatientPRNAllotment prnAllotment)
    {
        // Compares counts set by runCalculations against the parent quantity. With quantity 3, a
        // detail with 4 scheduled visits is returned and one with 3 is not.
        for (PatientPRNAllotmentDetails detail : prnAllotment.getPRNAllotmentDetails())
        {
            if (detail.getNumberOfVisitsScheduled() > prnAllotment.getQuantity())
            {
                return detail;
            }
        }

        return null;
    }

    /**
     * Searches the data source's allotments with the same pairing rule used when linking details,
     * so a detail maps back to the allotment it was attached to.
     */
    public PatientPRNAllotment getPRNAllotmentFromDetail(PatientPRNAllotmentDetails prnAllotmentDetails)
    {
        for (PatientPRNAllotment allotment : _ds.getPRNAllotments())
        {
            if (allotmentAndDetailsArePair(allotment, prnAllotmentDetails)) { return allotment; }
        }

        return null;
    }

    /**
     * Visits must be attached before runCalculations, because the scheduled count is the size of
     * the visit list. Each detail gets a fresh calculator from the factory.
     */
    private void preparePRNAllotmentDetailsData(QuantityPeriodType quantityPeriodType,
                                                List<PatientPRNAllotmentDetails> prnAllotmentDetails)
    {
        for (PatientPRNAllotmentDetails prnAllotmentDetail : prnAllotmentDetails)
        {
            prnAllotmentDetail
                              .setPRNAllotmentDetailsVisits(getVisitsForAllotmentDetails(prnAllotmentDetail.getProcessID()));

            PRNAllotmentPeriodCalculationsFactory.getInstance(quantityPeriodType).runCalculations(prnAllotmentDetail);
        }
    }

    /**
     * A null visit list and an empty one both count as no visits scheduled.
     */
    private boolean haveVisitsBeenScheduledForAllotmentDetails(PatientPRNAllotmentDetails prnAllotmentDetails)
    {
        return prnAllotmentDetails.getPRNAllotmentDetailsVisits() != null &&
               prnAllotmentDetails.getPRNAllotmentDetailsVisits().size() > 0;
    }

    private boolean shouldSetIncludeReasonDetailsInCalendarFreq(PatientPRNAllotment prnAllotment)
    {
        // Example: an empty flag always needs setting. With the setting on and the flag off it
        // also needs setting. With the setting off and the flag on it is left alone.
        return Utilities.isNullOrEmpty(prnAllotment.getIncludeReasonDetailsInFreq()) ||
               (getIncludeDetailsInCalendarFreq() && !Utilities.toBoolean(prnAllotment.getIncludeReasonDetailsInFreq()));
    }

    /**
     * Scans every visit in the data source and keeps those whose Ceprnadid equals the detail's
     * ProcessID, so work grows with details times visits.
     */
    private List<PatientPRNAllotmentDetailsVisits> getVisitsForAllotmentDetails(Integer allotmentDetailsID)
    {
        List<PatientPRNAllotmentDetailsVisits> visits = new ArrayList<PatientPRNAllotmentDetailsVisits>();
        for (PatientPRNAllotmentDetailsVisits visit : _ds.getPRNAllotmentDetailsVisits())
        {
            if (visit.getCeprnadid().equals(allotmentDetailsID))
            {
                visits.add(visit);
            }
        }

        return visits;
    }

    /**
     * Builds a new list on each call, so the sort in preparePRNAllotmentData does not reorder the
     * data source's detail list.
     */
    private List<PatientPRNAllotmentDetails> getDetailsForAllotment(PatientPRNAllotment prnAllotment)
    {
        List<PatientPRNAllotmentDetails> details = new ArrayList<PatientPRNAllotmentDetails>();
        for (PatientPRNAllotmentDetails detail : getPRNAllotmentDetails())
        {
            if (allotmentAndDetailsArePair(prnAllotment, detail))
            {
                details.add(detail);
            }
        }

        return details;
    }

    /**
     * Pairs by PatientPRNAllotmentID when both sides have one. If both IDs are present but differ,
     * the result is false without trying the process IDs.
     */
    private boolean allotmentAndDetailsArePair(PatientPRNAllotment prnAllotment,
                                               PatientPRNAllotmentDetails prnAllotmentDetails)
    {
        if (prnAllotment.getPatientPRNAllotmentID() != null && prnAllotmentDetails.getPatientPRNAllotmentID() != null)
        {
            return prnAllotment.getPatientPRNAllotmentID().equals(prnAllotmentDetails.getPatientPRNAllotmentID());
        }
        else if (prnAllotment.getProcessID() != null && prnAllotmentDetails.getCeprnaid() != null)
        {
            return prnAllotment.getProcessID().equals(prnAllotmentDetails.getCeprnaid());
        }

        return false;
    }
}
