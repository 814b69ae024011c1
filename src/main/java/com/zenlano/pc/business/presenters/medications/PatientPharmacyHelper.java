package com.zenlano.pc.business.presenters.medications;

import com.zenlano.android.pc.datasource.PatientPharmacyActionDataSource;
import com.zenlano.pc.constants.PharmacyStatus;
import com.zenlano.pc.constants.VisitFormat;
import com.zenlano.pc.interfaces.lw.PatientPharmacyAction;

public class PatientPharmacyHelper
{
    private final PatientPharmacyActionDataSource ds;

    public PatientPharmacyHelper(PatientPharmacyActionDataSource ds)
    {
        this.ds = ds;
    }

    /**
     * Determines if the pharmacy referral nudge should be displayed.
     *
     * Display should only occur when:
     *  -- The current visit format allows pharmacy actions
     *  -- The state of the most recent pharmacy referral is NotNow ("Not Now"), and was created in a different visit.
     */
    public boolean shouldDisplayNudge(int patientid, int currentVisitCSVID, VisitFormat currentVisitFormat)
    {
        // A visit format that cannot take pharmacy actions never shows the nudge, whatever the
        // records say.
        if (!currentVisitFormat.isPharmacyActionVisitFormat())
        {
            // If the current visit cannot perform pharmacy referral actions, then, regardless of all else, we should not display the nudge.
            return false;
        }

        boolean displayNudge = false; // presumptively false.

        // Only the latest record counts, so an older NotNow followed by another status shows no
        // nudge.
        final PatientPharmacyAction record = this.ds.getMostRecentForPatient(patientid);
        if (null != record)
        {
            if (record.getStatusid() == PharmacyStatus.NotNow.getID())
            {
                final Integer prevVisitCSVID = record.getCsvid();
                // A null csvid counts as a different visit. Comparing Integer with int unboxes, so
                // the values are compared and not the references.
                displayNudge = prevVisitCSVID == null || prevVisitCSVID != currentVisitCSVID;
            }
        }

        return displayNudge;
    }

    /**
     * Delegates to the data source; this helper adds no rules of its own here.
     */
    public boolean doesVisitHaveReferralRecord(int currentVisitCSVID)
    {
        return this.ds.doesVisitHaveReferralRecord(currentVisitCSVID);
    }
}
