/*
 * Decides when a visit recommendation should be fetched and manages the recommendation stored for
 * a visit, passing persistence to the data source given at construction. The fetch decision
 * combines a settings flag, the current visit and episode in PCState, whether a recommendation is
 * already stored for the visit's csvid, and whether both Diagnoses and Assessment appear in the
 * completed-items list. Static and status helpers read a fetched recommendation.
 */
package com.zenlano.pc.business.visitrecommendation;

import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.Settings;
import com.zenlano.pc.constants.MedalogixDisciplineTypeDescription;
import com.zenlano.pc.constants.ServiceLineType;
import com.zenlano.pc.interfaces.VisitItem;
import com.zenlano.pc.interfaces.lw.CompletedItems;
import com.zenlano.pc.interfaces.lw.VisitRecommendation;
import com.zenlano.pc.interfaces.lw.VisitRecommendationVisits;

import java.util.List;

public class VisitRecommendationModel {

    private final com.zenlano.android.pc.datasource.VisitRecommendationDataSource mVisitRecommendationDataSource;
    private final PCState mPcState;
    /**
     * Kept by reference, so completion changes show up only if the caller changes this same list.
     */
    private final List<CompletedItems> mCompletedItems;

    public VisitRecommendationModel(final com.zenlano.android.pc.datasource.VisitRecommendationDataSource visitRecommendationDataSource,
                                    final PCState pcState, final List<CompletedItems> completedItems) {
        mVisitRecommendationDataSource = visitRecommendationDataSource;
        mPcState = pcState;
        mCompletedItems = completedItems;
    }

    public VisitRecommendation getVisitRecommendation(int csvid) {
        return mVisitRecommendationDataSource.getVisitRecommendation(csvid);
    }

    public void saveVisitRecommendation(final VisitRecommendation visitRecommendation) {
        // a null visit recommendation is ignored
        if (visitRecommendation != null)
            saveRecommendation(visitRecommendation);
    }

    private void saveRecommendation(final VisitRecommendation visitRecommendation) {
        mVisitRecommendationDataSource.saveVisitRecommendation(visitRecommendation);
    }

    public void deleteVisitRecommendation(final VisitRecommendation visitRecommendation) {
        mVisitRecommendationDataSource.deleteVisitRecommendation(visitRecommendation);
    }

    /**
     * Looks the recommendation up by csvid first, so nothing is deleted when none is stored.
     */
    public void deleteRecommendationIfExists(final int csvid) {
        final VisitRecommendation visitRecommendation = mVisitRecommendationDataSource.getVisitRecommendation(csvid);
        if (visitRecommendation != null)
            deleteVisitRecommendation(visitRecommendation);
    }

    /**
     * All six conditions must hold; && short-circuits, so PCState's Visit and Episode are read
     * only after the setting is on and a visit is in progress.
     */
    public boolean isMedalogixEnabled() {
        return mVisitRecommendationDataSource.getValueAsBoolean(Settings.MEDALOGIX_ENABLED) &&
                mPcState.isInVisit() &&
                mPcState.Visit.getVisitFormat().isSocRocVisitFormat() &&
                mPcState.Episode.getServiceLineTypeID() == ServiceLineType.HomeHealth.ID &&
                mPcState.Episode.isBranchMedalogixFeatureSetEnabled() &&
                mPcState.Episode.isPayorMedalogixFeatureSetEnabled();
    }

    /**
     * Order matters: the stored-recommendation lookup runs only when the feature is enabled, and
     * the completed-items check runs only when no recommendation is stored yet.
     */
    public boolean shouldGetVisitRecommendationFromMedalogix() {
        if (!isMedalogixEnabled())
            return false; // medalogix is not enabled; visit recommendation from medalogix should never be retrieved

        if (getVisitRecommendation(mPcState.Visit.getCsvID()) != null) {
            return false; // visit recommendation from medalogix server has already been retrieved for this visit
        }

        // if both diagnoses and assessment are completed, we should retrieve visit recommendations from medalogix server
        return itemsAreCompleted(mCompletedItems);
    }

    private boolean itemsAreCompleted(final List<CompletedItems> completedItems) {
        boolean diagnosesCompleted = false;
        boolean assessmentCompleted = false;

        // A null or empty list leaves both flags false; descriptions must match exactly, and
        // repeated entries do no harm.
        if (completedItems != null && !completedItems.isEmpty()) {
            for (final CompletedItems item : completedItems) {
                if (item.getDescription() != null && item.getDescription().equals(VisitItem.Diagnoses.Description)) {
                    diagnosesCompleted = true;
                }
                if (item.getDescription() != null && item.getDescription().equals(VisitItem.Assessment.Description)) {
                    assessmentCompleted = true;
                }
            }
        }
        return diagnosesCompleted && assessmentCompleted;
    }

    public int getVisitDeviationCountForRequiredDocumentation() {
        return mVisitRecommendationDataSource.getValueAsInt(Settings.MEDALOGIX_REQUIRED_DOCUMENTATION);
    }

    /**
     * Returns the first entry whose discipline type description equals the given one, or a new
     * empty VisitRecommendationVisits when none matches, so the result is never null. The list
     * must be non-null, and each entry checked must have a non-null description, because equals is
     * called on it.
     */
    public static VisitRecommendationVisits getVisitRecommendationVisitsForDisciplineTypeDescription(final List<VisitRecommendationVisits> visitRecommendationVisitsList, final MedalogixDisciplineTypeDescription medalogixDisciplineTypeDescription) {
        VisitRecommendationVisits visitRecommendationVisit = new VisitRecommendationVisits();
        for (final VisitRecommendationVisits visit : visitRecommendationVisitsList) {
            if (visit.getDisciplineTypeDescription().equals(medalogixDisciplineTypeDescription.description)) {
                visitRecommendationVisit = visit;
                break;
            }
        }
        return visitRecommendationVisit;
    }

    public boolean isGapScenario(final VisitRecommendation mVisitRecommendation) {
        // Any status other than OK or SUCCESS, ignoring case, counts as a gap, and so does a null
        // status, because equalsIgnoreCase returns false for null; the recommendation itself must
        // be non-null.
        return !"OK".equalsIgnoreCase(mVisitRecommendation.getStatus()) &&
                !"SUCCESS".equalsIgnoreCase(mVisitRecommendation.getStatus());
    }


}
