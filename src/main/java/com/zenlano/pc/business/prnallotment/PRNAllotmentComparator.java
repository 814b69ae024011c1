/*
 * Orders allotments and allotment detail rows for sorting. Two allotments are ordered by
 * discipline, then PRN reason (both compared ignoring case once they differ exactly), then
 * quantity period ID, then start date. Detail rows are ordered by start date only. Comparing an
 * allotment with a detail row, or with any other IPRNAllotmentInfo type, throws
 * IllegalArgumentException.
 */
package com.zenlano.pc.business.prnallotment;

import com.zenlano.interfaces.IPRNAllotmentInfo;
import com.zenlano.pc.interfaces.lw.PatientPRNAllotment;
import com.zenlano.pc.interfaces.lw.PatientPRNAllotmentDetails;

import java.util.Comparator;

public class PRNAllotmentComparator implements Comparator<IPRNAllotmentInfo> 
{

    @Override
    public int compare(IPRNAllotmentInfo lhs, IPRNAllotmentInfo rhs) 
    {

        // Both sides must be the same concrete type; a mixed pair falls through to the exception.
        if (lhs instanceof PatientPRNAllotment && rhs instanceof PatientPRNAllotment)
        {
            return compare((PatientPRNAllotment)lhs, (PatientPRNAllotment)rhs);
        }
        else if (lhs instanceof PatientPRNAllotmentDetails && rhs instanceof PatientPRNAllotmentDetails)
        {
            return compare((PatientPRNAllotmentDetails)lhs, (PatientPRNAllotmentDetails)rhs);
        }
        else
        {
            throw new IllegalArgumentException(String.format("Invalid IPRNAllotmentInfo Comparison: %s and %s", lhs.getClass().getSimpleName(), rhs.getClass().getSimpleName()));
        }
    }

    private int compare(PatientPRNAllotment lhs, PatientPRNAllotment rhs)
    {
        // Each key is used only when the keys before it are equal. Example: with the same
        // discipline and reason, period IDs 2 and 5 put the ID 2 allotment first.
        if (!lhs.getDiscipline().equals(rhs.getDiscipline()))
        {
            return lhs.getDiscipline().compareToIgnoreCase(rhs.getDiscipline());
        }
        else if (!lhs.getPRNReason().equals(rhs.getPRNReason()))
        {
            return lhs.getPRNReason().compareToIgnoreCase(rhs.getPRNReason());
        }
        else if (!lhs.getQuantityPeriodID().equals(rhs.getQuantityPeriodID()))
        {
            // The IDs differ here, so a higher ID orders after a lower one.
            return lhs.getQuantityPeriodID() > rhs.getQuantityPeriodID() ? 1 : -1;
        }
        else
        {
            // An earlier start orders first; equal starts return 0.
            return lhs.getStartDate().compareTo(rhs.getStartDate());
        }
    }
    
    private int compare(PatientPRNAllotmentDetails lhs, PatientPRNAllotmentDetails rhs)
    {
        // An earlier start date comes first.
        return lhs.getStartDate().compareTo(rhs.getStartDate());
    }
    
}
