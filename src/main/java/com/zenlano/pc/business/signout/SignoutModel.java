/*
 * Gathers the sign-out decisions for the current visit from PCState and the sign-out data source.
 * When a visit has moved from pathways to a care plan, it stamps the care plan with a transaction
 * time taken from the visit clock. It also reports visit flags, builds the incomplete-care-plan
 * message and offers static helpers that search a sign-out check list by item type.
 */
package com.zenlano.pc.business.signout;

import com.zenlano.android.pc.db.query.ClientAdmissionsQuery;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.ResourceString;
import com.zenlano.pc.business.Settings;
import com.zenlano.pc.business.presenters.SignoutPresenterBase;
import com.zenlano.pc.constants.VisitClockEvent;
import com.zenlano.pc.constants.VisitFormat;
import com.zenlano.pc.interfaces.VisitItem;

import java.util.List;

public class SignoutModel
{
    private final PCState mPcState;
    private final SignoutDataSource mSignoutDataSource;
    private final boolean mVerificationOfServiceVisitTimesEnabled;

    public SignoutModel(final PCState pcState, final SignoutDataSource signoutDataSource,
                        final boolean verificationOfServiceVisitTimesEnabled)
    {
        mPcState = pcState;
        mSignoutDataSource = signoutDataSource;
        mVerificationOfServiceVisitTimesEnabled = verificationOfServiceVisitTimesEnabled;
    }

    public void updateCarePlanTransactionDateTime()
    {
        // The transaction time is looked up before the transition check, so both visit-clock
        // queries run even for visits that never transitioned.
        final HDateTime transactionDateTime = getTransactionDateTime();
        if (mPcState.isVisitTransitionedFromPathwaysToCarePlan() && transactionDateTime != null)
        {
            // The admission ID is found from the patient and episode, and it goes into the first
            // argument of the care-plan update.
            final int clientAdmissionForCarePlanTransaction = new ClientAdmissionsQuery(mPcState.getDatabase())
                .getAdmissionIdForPatientAndEpisode(mPcState.Patient.getPatientID(), mPcState.Episode.getEpiID());
            mSignoutDataSource.updateCarePlanTransactionDateTime(clientAdmissionForCarePlanTransaction,  mPcState.Visit.getCsvID(), transactionDateTime);
        }
    }

    public boolean getIsHospicePhoneVisit()
    {
        // Only the hospice subsequent phone format counts; every other visit format gives false.
        return mPcState.Visit.getVisitFormat() == VisitFormat.HOSPICE_SUBSEQUENT_PHONE;
    }

    public boolean getVerificationOfServiceVisitTimesEnabled()
    {
        return mVerificationOfServiceVisitTimesEnabled;
    }

    public String getIncompletePatientCarePlanMessage()
    {
        // A setting picks the wording: when all interventions must be addressed, the
        // all-interventions string fills the primary message, and otherwise the
        // single-intervention string does.
        final String interventionsDescription =
            String.format(
            ResourceString.PATIENT_CAREPLAN_VALIDATION_SIGNOUT_INCOMPLETE_PRIMARY_MESSAGE.toString(),
            mSignoutDataSource.getValueAsBoolean(Settings.HOSPICE_CAREPLAN_REQUIRE_ALL_INTERVENTIONS_TO_BE_ADDRESSED)
            ? ResourceString.PATIENT_CAREPLAN_VALIDATION_SIGNOUT_INCOMPLETE_ALL_INTERVENTIONS
            : ResourceString.PATIENT_CAREPLAN_VALIDATION_SIGNOUT_INCOMPLETE_SINGLE_INTERVENTION);

        return interventionsDescription;
    }

    public static int getClientSignatureItemIndex(final List<SignoutPresenterBase.SignoutCheckListItem> checkList)
    {
        return getCheckListItemIndex(checkList, SignoutPresenterBase.SignoutCheckListType.CLIENT_SIGNATURE);
    }

    public static boolean doesIncompleteRequiredItemsContainPatientCarePlan(final String incompleteRequiredItems)
    {
        // Works by substring match on the care-plan item's description, so the check holds
        // wherever that text appears in the list string. A null argument throws.
        return incompleteRequiredItems.contains(VisitItem.PatientCenteredCarePlan.Description);
    }
    
    public static boolean getIsClientSignatureCompleted(final List<SignoutPresenterBase.SignoutCheckListItem> checkList)
    {
        final int clientSignatureIndex = getCheckListItemIndex(checkList, SignoutPresenterBase.SignoutCheckListType.CLIENT_SIGNATURE);
        // A missing client-signature item counts as not completed rather than failing.
        if (clientSignatureIndex < 0)
            return false;

        return checkList.get(clientSignatureIndex).Completed;
    }

    /**
     * Scans from the start and returns the first matching index, or -1 when none matches. For
     * [other, CLIENT_SIGNATURE, CLIENT_SIGNATURE] it returns 1.
     */
    private static int getCheckListItemIndex(final List<SignoutPresenterBase.SignoutCheckListItem> checkList,
                                             final SignoutPresenterBase.SignoutCheckListType checkListItemType)
    {
        for (int i = 0; i < checkList.size(); i++)
        {
            if (checkList.get(i).Type == checkListItemType)
                return i;
        }

        return -1;
    }

    private HDateTime getTransactionDateTime()
    {
        final int currentVisitID = mPcState.Visit.getCsvID();
        // Both events are queried with ascending set to true.
        HDateTime orderedIncompleteEventTime = mSignoutDataSource.getOrderedEventTimeByVisitAndEvent(currentVisitID, VisitClockEvent.Incomplete, true);
        HDateTime orderedCompleteEventTime = mSignoutDataSource.getOrderedEventTimeByVisitAndEvent(currentVisitID, VisitClockEvent.Complete, true);

        // An Incomplete event time wins over a Complete one. The result is null only when both
        // lookups return null, and then no care-plan update happens.
        if (orderedIncompleteEventTime != null)
            return orderedIncompleteEventTime;

        return orderedCompleteEventTime;
    }
}
