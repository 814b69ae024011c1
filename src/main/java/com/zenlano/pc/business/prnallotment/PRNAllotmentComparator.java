package com.zenlano.pc.business.prnallotment;

import com.zenlano.interfaces.IPRNAllotmentInfo;
import com.zenlano.pc.interfaces.lw.PatientPRNAllotment;
import com.zenlano.pc.interfaces.lw.PatientPRNAllotmentDetails;

import java.util.Comparator;

/**
 * Orders allotments by discipline, then reason (both case-insensitive), then period ID, then start
 * date; details compare by start date only. Mixed types throw IllegalArgumentException.
 */
public class PRNAllotmentComparator implements Comparator<IPRNAllotmentInfo> 
{

    @Override
    public int compare(IPRNAllotmentInfo lhs, IPRNAllotmentInfo rhs) 
    {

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
        // equals is case-sensitive but the ordering ignores case, so names differing only in case
        // compare as 0 here.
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
            // Returns only 0 or -1, never a positive value; for example IDs 3 and 2 give 0 while 2
            // and 3 give -1.
            return lhs.getQuantityPeriodID() >= rhs.getQuantityPeriodID() ? 0 : -1;
        }
        else
        {
            // A later or equal start returns 0, so only an earlier start orders first.
            return lhs.getStartDate().before(rhs.getStartDate()) ? -1 : 0;
        }
    }
    
    private int compare(PatientPRNAllotmentDetails lhs, PatientPRNAllotmentDetails rhs)
    {
        return lhs.getStartDate().before(rhs.getStartDate()) ? -1 : 0;
    }
    
}
