/*
 * Gathers OASIS item answers for a visit recommendation from the local database and returns them
 * as string maps keyed by OasisItemId name. Patient, branch and diagnosis values come from query
 * objects built over the inherited _db. Form answers are delegated to GrouperAnswersQuery and
 * merged into one map. Diagnosis rows are placed into the primary item and the five
 * other-diagnosis items according to their sequence number.
 */
package com.zenlano.pc.business.visitrecommendation;

import static com.zenlano.interfaces.oasis.OasisItemId.M0014_BRANCH_STATE;
import static com.zenlano.interfaces.oasis.OasisItemId.M0016_BRANCH_ID;
import static com.zenlano.interfaces.oasis.OasisItemId.M0063_MEDICARE_NA;
import static com.zenlano.interfaces.oasis.OasisItemId.M0063_MEDICARE_NUM;
import static com.zenlano.interfaces.oasis.OasisItemId.M0064_SSN;
import static com.zenlano.interfaces.oasis.OasisItemId.M0064_SSN_UK;
import static com.zenlano.interfaces.oasis.OasisItemId.M0065_MEDICAID_NA;
import static com.zenlano.interfaces.oasis.OasisItemId.M0065_MEDICAID_NUM;
import static com.zenlano.interfaces.oasis.OasisItemId.M0104_PHYSN_RFRL_DT;
import static com.zenlano.interfaces.oasis.OasisItemId.M0110_EPISODE_TIMING;
import static com.zenlano.interfaces.oasis.OasisItemId.M1021_PRIMARY_DIAG_ICD;
import static com.zenlano.interfaces.oasis.OasisItemId.M1021_PRIMARY_DIAG_SEVERITY;
import static com.zenlano.interfaces.oasis.OasisItemId.M1023_OTH_DIAG1_ICD;
import static com.zenlano.interfaces.oasis.OasisItemId.M1023_OTH_DIAG1_SEVERITY;
import static com.zenlano.interfaces.oasis.OasisItemId.M1023_OTH_DIAG2_ICD;
import static com.zenlano.interfaces.oasis.OasisItemId.M1023_OTH_DIAG2_SEVERITY;
import static com.zenlano.interfaces.oasis.OasisItemId.M1023_OTH_DIAG3_ICD;
import static com.zenlano.interfaces.oasis.OasisItemId.M1023_OTH_DIAG3_SEVERITY;
import static com.zenlano.interfaces.oasis.OasisItemId.M1023_OTH_DIAG4_ICD;
import static com.zenlano.interfaces.oasis.OasisItemId.M1023_OTH_DIAG4_SEVERITY;
import static com.zenlano.interfaces.oasis.OasisItemId.M1023_OTH_DIAG5_ICD;
import static com.zenlano.interfaces.oasis.OasisItemId.M1023_OTH_DIAG5_SEVERITY;

import com.zenlano.android.pc.db.BaseDataSource;
import com.zenlano.android.pc.db.query.BranchesQuery;
import com.zenlano.android.pc.db.query.DemographicsQuery;
import com.zenlano.android.pc.db.query.EpisodeTimingQuery;
import com.zenlano.android.pc.db.query.FundingSourceQuery;
import com.zenlano.android.pc.db.query.PatientDiagnosisQuery;
import com.zenlano.android.pc.db.query.Patients1Query;
import com.zenlano.core.Logger;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.oasis.OasisItemId;
import com.zenlano.pc.business.grouper.GrouperAnswersQuery;
import com.zenlano.pc.constants.icdcodes.ICDTypes;
import com.zenlano.pc.constants.icdcodes.ICDVersions;
import com.zenlano.pc.interfaces.lw.Branches;
import com.zenlano.pc.interfaces.lw.Demographics;
import com.zenlano.pc.interfaces.lw.EpisodeTiming;
import com.zenlano.pc.interfaces.lw.FundingSource;
import com.zenlano.pc.interfaces.lw.PatientDiagnosis;
import com.zenlano.pc.interfaces.lw.Patients1;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Suppresses the PMD close-resource rule for the whole class; the query objects built on _db are
 * not closed here.
 */
@SuppressWarnings("PMD.CloseResource")
public class VisitRecommendationDataSource extends BaseDataSource {

    private static final String M_CHECKED = "1";  // a checked item in Oasis only has a "1" if it is checked
    private static final String M_NOT_AVAILABLE_OR_UNKNOWN = "";  // blank value for an item that is not available or unknown

    /**
     * Field initializers run after super(baseDataSource) returns, so _db is already set when this
     * query is built.
     */
    private final FundingSourceQuery mFsq = new FundingSourceQuery(_db);

    /**
     * Initializes the data source from an existing one.
     * @param baseDataSource A base data source that already has connection and table information.
     */
    public VisitRecommendationDataSource(BaseDataSource baseDataSource) {
        super(baseDataSource);
    }

    /**
     * Fills the Medicare, SSN and Medicaid items with fixed not-available or unknown defaults,
     * then adds the referral date and the episode timing; the csvid must load a patient, because p
     * is used without a null check.
     */
    public Map<String, String> getOasisPatientInformation(final int episodeId, final int csvid) {
        final Patients1 p = new Patients1Query(_db).loadByCsvid(csvid);
        final Demographics demographics = new DemographicsQuery(_db).loadByDemographicsEpiid(episodeId);
        // A missing demographics row gives a null date, which becomes the blank value instead of a
        // formatted year-month-day date.
        final HDateTime dor = demographics == null ? null : demographics.getDateOfReferral();
        final Map<String, String> oasisPatientItems = new HashMap<String, String>();
        // MEDICARE_NUM ASSUME BLANK, MEDICARE_NA ASSUME 1
        oasisPatientItems.put(M0063_MEDICARE_NUM.getName(), M_NOT_AVAILABLE_OR_UNKNOWN);
        oasisPatientItems.put(M0063_MEDICARE_NA.getName(), M_CHECKED);
        // SSN_UK  RECOMMENDATION WILL ASSUME UK
        oasisPatientItems.put(M0064_SSN.getName(), M_NOT_AVAILABLE_OR_UNKNOWN);
        oasisPatientItems.put(M0064_SSN_UK.getName(), M_CHECKED);
        // MEDICAID_NUM ASSUME BLANK
        oasisPatientItems.put(M0065_MEDICAID_NUM.getName(), M_NOT_AVAILABLE_OR_UNKNOWN);
        // MEDICAID_NA ASSUME 1
        oasisPatientItems.put(M0065_MEDICAID_NA.getName(), M_CHECKED);
        // PHYSN_RFRL_DT IS DEMOGRAPHICS' DATE OF REFERRAL
        oasisPatientItems.put(M0104_PHYSN_RFRL_DT.getName(), dor != null ? HDateTime.DateFormat_YMD.format(dor) : M_NOT_AVAILABLE_OR_UNKNOWN);
        // Episode timing falls back to "UK" when the patient has no timing id or when that id
        // loads nothing.
        oasisPatientItems.put(M0110_EPISODE_TIMING.getName(), getOasisEpisodeTiming(p.getEpisodeTimingId()));

        return oasisPatientItems;
    }

    /**
     * A null branch code logs a warning and returns an empty map; otherwise the code must match a
     * stored branch, since the loaded row is read without a null check.
     */
    public Map<String, String> getOasisBranchInformation(final String branchCode) {
        final Map<String, String> oasisBranchItems = new HashMap<String, String>();
        if (branchCode == null) {
            Logger.warning(getClass().getSimpleName(), "Branch code cannot be null.");
            return oasisBranchItems;
        }
        
        Branches branch = new BranchesQuery(_db).loadBranchByBranchCode(branchCode);
        oasisBranchItems.put(M0014_BRANCH_STATE.getName(), branch.getState());
        // The branch id item is the code that was passed in, not a value read from the branch row.
        oasisBranchItems.put(M0016_BRANCH_ID.getName(), branchCode);

        return oasisBranchItems;
    }

    public String getOasisEpisodeTiming(final Integer episodeTimingId) {
        if (episodeTimingId == null)
            return "UK";
        final EpisodeTiming episodeTiming = EpisodeTimingQuery.getById(_db, episodeTimingId);
        return episodeTiming == null ? "UK" : episodeTiming.getoasisanswer();
    }

    public Map<String, String> getOasisPlainAnswers(final int assessmentId) {
        return GrouperAnswersQuery.getOasisPlainAnswers(_db, assessmentId);
    }

    public Map<String, String> getOasisSingleSelectListAnswers(final int assessmentId) {
        return GrouperAnswersQuery.getOasisSingleSelectListAnswers(_db, assessmentId);
    }

    public Map<String, String> getOasisMultiSelectListAnswers(final int assessmentId) {
        return GrouperAnswersQuery.getOasisMultiSelectAnswers(_db, assessmentId);
    }

    /**
     * Merges the three answer kinds into the map returned for multi-select answers. putAll
     * overwrites, so for a shared key a plain answer beats a single-select one, which beats a
     * multi-select one. The first query must return a modifiable map.
     */
    public Map<String, String> getOasisFormAnswers(final int assessmentId) {
        final Map<String, String> multiAnswers = getOasisMultiSelectListAnswers(assessmentId);
        multiAnswers.putAll(getOasisSingleSelectListAnswers(assessmentId));
        multiAnswers.putAll(getOasisPlainAnswers(assessmentId));
        return multiAnswers;
    }

    /**
     * Loads the episode's diagnostic ICD codes for the given version; rows whose sequence selects
     * no slot are skipped, and a later row for the same slot replaces an earlier one.
     */
    public Map<String, String> getOasisDiagnosesInformation(final int episodeId, final ICDVersions icdVersion) {
        final Map<String, String> diagnosesItems = new HashMap<String, String>();
        for (final PatientDiagnosis diagnosis : new PatientDiagnosisQuery(_db).loadClientICDCodesByEpiid(episodeId, icdVersion, ICDTypes.DIAGNOSTIC))
            addOasisDiagnosisItem(diagnosesItems, diagnosis);
        return diagnosesItems;
    }

    private void addOasisDiagnosisItem(final Map<String, String> diagnosesItems, final PatientDiagnosis diagnosis) {
        // Only sequences that are multiples of ten are used: 30 passes because 30 % 10 == 0, while
        // 25 and null are skipped.
        if (diagnosis.getSeq() == null || diagnosis.getSeq().intValue() % 10 != 0)
            return;

        // The quotient picks the slot: 10 is the primary diagnosis, 20 to 60 are other diagnoses 1
        // to 5, and 0 or 70 and above fall to default and are ignored. For example, seq 30 gives
        // 3, which is other diagnosis 2.
        switch (diagnosis.getSeq().intValue() / 10) {
            case 1:
                addSingleOasisDiagnosisItem(diagnosesItems, M1021_PRIMARY_DIAG_ICD, M1021_PRIMARY_DIAG_SEVERITY, diagnosis);
                break;
            case 2:
                addSingleOasisDiagnosisItem(diagnosesItems, M1023_OTH_DIAG1_ICD, M1023_OTH_DIAG1_SEVERITY, diagnosis);
                break;
            case 3:
                addSingleOasisDiagnosisItem(diagnosesItems, M1023_OTH_DIAG2_ICD, M1023_OTH_DIAG2_SEVERITY, diagnosis);
                break;
            case 4:
                addSingleOasisDiagnosisItem(diagnosesItems, M1023_OTH_DIAG3_ICD, M1023_OTH_DIAG3_SEVERITY, diagnosis);
                break;
            case 5:
                addSingleOasisDiagnosisItem(diagnosesItems, M1023_OTH_DIAG4_ICD, M1023_OTH_DIAG4_SEVERITY, diagnosis);
                break;
            case 6:
                addSingleOasisDiagnosisItem(diagnosesItems, M1023_OTH_DIAG5_ICD, M1023_OTH_DIAG5_SEVERITY, diagnosis);
                break;
            default:
                break;
        }
    }

    private void addSingleOasisDiagnosisItem(final Map<String, String> diagnosesItems, final OasisItemId oasisItemId, final OasisItemId severityItemId, final PatientDiagnosis diagnosis) {
        // Severity is zero-padded to two digits under Locale.US so the digits are ASCII, turning 3
        // into "03"; a null severity is stored as a null value under the severity key.
        final String severityCode = diagnosis.getSeverity() == null ? null : String.format(Locale.US, "%02d", diagnosis.getSeverity());
        diagnosesItems.put(oasisItemId.getName(), diagnosis.getICDCode());
        diagnosesItems.put(severityItemId.getName(), severityCode);
    }

    /**
     * Delegates to the funding-source query created with this data source.
     */
    public List<FundingSource> loadPrimaryFundingSource(final int episodeId) {
        return mFsq.loadPrimaryFundingSource(episodeId);
    }
}
