package com.zenlano.pc.business.visitrecommendation;

import com.zenlano.core.Logger;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.oasis.OasisItemId;
import com.zenlano.interfaces.oasis.OasisItemType;
import com.zenlano.interfaces.retrofit.request.VisitRecommendationOasisItem;
import com.zenlano.interfaces.retrofit.request.VisitRecommendationRequest;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.constants.icdcodes.ICDVersions;
import com.zenlano.pc.interfaces.lw.FundingSource;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Builds the request for a visit recommendation from the current patient, episode, visit and agent
 * in PCState, plus lookups through the data source.
 */
public class VisitRecommendationRequestBuilder {

    private final static String LOG_TAG = VisitRecommendationRequestBuilder.class.getSimpleName();

    private final PCState mPcState;
    private final VisitRecommendationDataSource mVisitRecommendationDataSource;

    private static final String M0069_PAT_GENDER_MALE = "1";
    private static final String M0069_PAT_GENDER_FEMALE = "2";

    private static final String M_NOT_AVAILABLE_OR_UNKNOWN = "";
    private static final String M_CHECKED = "1";
    private static final String M_NOT_CHECKED = "0";

    private static final String M0100_ASSMT_REASON_SOC = "01";
    private static final String M0100_ASSMT_REASON_ROC = "03";

    public VisitRecommendationRequestBuilder(PCState pcState, VisitRecommendationDataSource visitRecommendationDataSource) {
        this.mPcState = pcState;
        this.mVisitRecommendationDataSource = visitRecommendationDataSource;
    }

    public VisitRecommendationRequest buildRequest() {
        VisitRecommendationRequest request = new VisitRecommendationRequest();
        request.setBranch(mPcState.Episode.getBranchCode());
        request.setOasisKey(String.valueOf(mPcState.Visit.getCsvID()));
        request.setClient("HCHB_MOBILE_QA");
        request.setEpisodeKey(String.valueOf(mPcState.Episode.getEpiID()));
        request.setOasisItems(getOasisItems());
        request.setPatientKey(String.valueOf(mPcState.Patient.getPatientID()));
        // Only the first row from loadPrimaryFundingSource is used; an empty result throws
        // IndexOutOfBoundsException, so an episode needs at least one funding source.
        FundingSource primaryFundingSource = mVisitRecommendationDataSource
                .loadPrimaryFundingSource(mPcState.Episode.getEpiID()).get(0);
        request.setPayorSource(primaryFundingSource.getinsurancecompany());
        request.setPayorType(primaryFundingSource.getpayorname());
        request.setUserKey(String.valueOf(mPcState.Agent.getAgentID()));

        return request;
    }

    private List<VisitRecommendationOasisItem> getOasisItems() {
        final List<VisitRecommendationOasisItem> oasisItems = new ArrayList<VisitRecommendationOasisItem>();

        // Dates are sent as DateFormat_YMD text; a null date becomes the empty "not available"
        // value, not null.
        String encVisitFromDate = formatDateForMedalogix(mPcState.Visit.getVisitDate());
        // The completed date is the moment the request is built, not a stored value.
        String encCompletedDate = formatDateForMedalogix(new HDateTime());

        final boolean visitIsSoc = mPcState.Visit.getVisitFormat().isSOCVisitFormat();
        // SOC takes precedence, so visitIsSocRoc is true only for a SOC/ROC format that is not
        // plain SOC; at most one of the two flags is ever true.
        final boolean visitIsSocRoc = !visitIsSoc && mPcState.Visit.getVisitFormat().isSocRocVisitFormat();

        // OASIS Enumerations:
        //   M0069_PAT_GENDER
        String encClDi_gender;
        // Any gender other than 'M', including unknown, is sent as "2".
        if (mPcState.Patient.getGender() == 'M') encClDi_gender = "1";
        else encClDi_gender = "2";

        // need to put these patient names into local variables so that we
        // can detect long names and trim them. Medalogix will reject the request
        // if the name is too long.
        final String patientLastName = truncateOasisValue(OasisItemId.M0040_PAT_LNAME, mPcState.Patient.getlastName());
        // Names are cut to each item's max length before being added, so addOasisItem never logs
        // them as too long.
        final String patientFirstName = truncateOasisValue(OasisItemId.M0040_PAT_FNAME, mPcState.Patient.getfirstName());
        final String patientMiddleInitial = truncateOasisValue(OasisItemId.M0040_PAT_MI, mPcState.Patient.getmiddleInitial());

        addOasisItem(oasisItems, OasisItemId.M0020_PAT_ID, String.valueOf(mPcState.Patient.getPatientID()));
        addOasisItem(oasisItems, OasisItemId.M0040_PAT_LNAME, patientLastName);
        addOasisItem(oasisItems, OasisItemId.M0040_PAT_FNAME, patientFirstName);
        addOasisItem(oasisItems, OasisItemId.M0040_PAT_MI, patientMiddleInitial);
        addOasisItem(oasisItems, OasisItemId.M0050_PAT_ST, mPcState.Patient.getState());
        addOasisItem(oasisItems, OasisItemId.M0060_PAT_ZIP, cleanUpZipCode(mPcState.Patient.getZip()));
        addOasisItem(oasisItems, OasisItemId.M0066_PAT_BIRTH_DT, formatDateForMedalogix(mPcState.Patient.getDateOfBirth()));
        addOasisItem(oasisItems, OasisItemId.M0069_PAT_GENDER, encClDi_gender);
        addOasisItem(oasisItems, OasisItemId.M0080_ASSESSOR_DISCIPLINE, getOasisAssessorDiscipline(mPcState.Agent.getDisciplineCode()));
        addOasisItem(oasisItems, OasisItemId.M0090_INFO_COMPLETED_DT, encCompletedDate);

        // Any visit that is not SOC is reported as ROC, even when neither SOC nor SOC/ROC format
        // applies.
        addOasisItem(oasisItems, OasisItemId.M0100_ASSMT_REASON, getOasisAssessmentReason(visitIsSoc));

        addOasisItem(oasisItems, OasisItemId.M0102_PHYSN_ORDRD_SOCROC_DT, M_NOT_AVAILABLE_OR_UNKNOWN);
        addOasisItem(oasisItems, OasisItemId.M0102_PHYSN_ORDRD_SOCROC_DT_NA, M_CHECKED);
        addOasisItem(oasisItems, OasisItemId.M0018_PHYSICIAN_UK, M_CHECKED);

        // When the visit is neither SOC nor SOC/ROC, no M0030/M0032 items are added here; the
        // fill-in step later sends them empty.
        addSocRocDate(oasisItems, encVisitFromDate, visitIsSoc, visitIsSocRoc);

        // The map collections are appended after the fixed items without checking for duplicates,
        // so a field already added above can appear twice.
        addOasisItemMapCollection(oasisItems, mVisitRecommendationDataSource.getOasisBranchInformation(mPcState.Episode.getBranchCode()));
        addOasisItemMapCollection(oasisItems, mVisitRecommendationDataSource.getOasisPatientInformation(mPcState.Episode.getEpiID(), mPcState.Visit.getCsvID()));
        addOasisItemMapCollection(oasisItems, mVisitRecommendationDataSource.getOasisDiagnosesInformation(mPcState.Episode.getEpiID(), ICDVersions.ICD_10));
        addOasisItemMapCollection(oasisItems, mVisitRecommendationDataSource.getOasisFormAnswers(mPcState.Visit.getCsvID()));
        // Must run after every source has been added, or items supplied by the maps would also be
        // added as empty duplicates.
        handleMissingMedalogixRequiredOasisItems(oasisItems);

        // Runs after the fill-in step, so every OasisItemId is present by now and only the header
        // line is logged.
        logMissingOasisItems(oasisItems);

        return oasisItems;
    }

    /**
     * Adds start-of-care and ROC dates and their N/A flag consistently: SOC sends an empty ROC
     * with N/A checked, ROC sends the visit date as ROC with N/A unchecked.
     */
    private void addSocRocDate(final List<VisitRecommendationOasisItem> oasisItems, final String encVisitFromDate, final boolean visitIsSoc, final boolean visitIsSocRoc) {
        if (visitIsSoc) {
            addOasisItem(oasisItems, OasisItemId.M0030_START_CARE_DT, encVisitFromDate);
            // A null value is added as is; this item is not replaced by the empty-string fill-in
            // because the field is already present.
            addOasisItem(oasisItems, OasisItemId.M0032_ROC_DT, null);
            addOasisItem(oasisItems, OasisItemId.M0032_ROC_DT_NA, M_CHECKED);
        } else if (visitIsSocRoc) {
            // ROC: start of care comes from the episode, the visit date is the ROC date
            addOasisItem(oasisItems, OasisItemId.M0030_START_CARE_DT, formatDateForMedalogix(mPcState.Episode.getSOCDate()));
            addOasisItem(oasisItems, OasisItemId.M0032_ROC_DT, encVisitFromDate);
            addOasisItem(oasisItems, OasisItemId.M0032_ROC_DT_NA, M_NOT_CHECKED);
        }
    }

    private String formatDateForMedalogix(final HDateTime date) {
        if (date == null) {
            return M_NOT_AVAILABLE_OR_UNKNOWN;
        }

        return HDateTime.DateFormat_YMD.format(date);
    }

    /**
     * Truncates an OASIS item's value so that it doesn't exceed its max-allowed length.
     *
     * @param oasisItemId The ID of the OASIS item.
     * @param value       The actual OASIS item value.
     * @return The possibly truncated value.
     */
    private String truncateOasisValue(final OasisItemId oasisItemId, final String value) {
        if (value == null) {
            return M_NOT_AVAILABLE_OR_UNKNOWN;
        }

        final int valueLength = value.length();
        // A value exactly at the max length is kept unchanged; e.g. max 12 with "Christopherson"
        // (14 chars) gives "Christophers".
        if (valueLength <= oasisItemId.getMaxLength()) {
            return value;
        }

        return value.substring(0, oasisItemId.getMaxLength());
    }

    private void addOasisItem(final List<VisitRecommendationOasisItem> oasisItems, final OasisItemId oasisItemId, final String value) {
        // Over-long values are still sent unchanged; this only logs a warning.
        if (value != null && value.length() > oasisItemId.getMaxLength()) {
            // We can still add the item's value -- we just don't want it to be too long.
            // Date-type OASIS items are only reported when longer than 10 characters.
            if (oasisItemId.getItemType() != OasisItemType.DATE || value.length() > 10) {
                Logger.warning(LOG_TAG, String.format(Locale.US, "Value for OASIS item %s is too long (len=%d, max=%d)", oasisItemId.getName(), value.length(), oasisItemId.getMaxLength()));
            }
        }

        oasisItems.add(new VisitRecommendationOasisItem(oasisItemId.getName(), value));
    }

    private void addOasisItemMapCollection(final List<VisitRecommendationOasisItem> oasisItems, final Map<String, String> itemsToAdd) {
        // Keys and values are copied as they are, with no length check or truncation; a null map
        // would throw.
        for (Map.Entry<String, String> entry : itemsToAdd.entrySet()) {
            oasisItems.add(new VisitRecommendationOasisItem(entry.getKey(), entry.getValue()));
        }
    }

    /**
     * Checks to see if any OASIS items are missing, and adds them in with an empty value.
     *
     * @param oasisItems The list of OASIS items to send on to Medalogix.
     */
    private void handleMissingMedalogixRequiredOasisItems(final List<VisitRecommendationOasisItem> oasisItems) {
        // Guarantees every known OasisItemId field is present, using the empty value for any not
        // already added; this is a linear search per id.
        for (OasisItemId oasisItemId : OasisItemId.values()) {
            if (findVisitRecommendationOasisItem(oasisItems, oasisItemId.getName()) == null) {
                oasisItems.add(new VisitRecommendationOasisItem(oasisItemId.getName(), M_NOT_AVAILABLE_OR_UNKNOWN));
            }
        }
    }

    /**
     * Finds an OASIS item within the list of submitted OASIS items.
     *
     * @param oasisItemId The OASIS item field to look for.
     * @return The OASIS item associated with the given ID, or null if it doesn't exist.
     */
    private VisitRecommendationOasisItem findVisitRecommendationOasisItem(final List<VisitRecommendationOasisItem> oasisItems, final String oasisItemId) {
        for (VisitRecommendationOasisItem oasisItem : oasisItems) {
            // Field comparison is exact and case-sensitive; a null field in the list would throw
            // here.
            if (oasisItem.getField().equals(oasisItemId)) {
                return oasisItem;
            }
        }

        return null;
    }

    private String cleanUpZipCode(final String zipCode) {
        if (zipCode == null) {
            return null;
        }

        String result = zipCode.trim();
        // Removes only one trailing hyphen after trimming, e.g. " 12345- " becomes "12345".
        if (result.endsWith("-")) {
            result = result.substring(0, result.length() - 1);
        }

        return result;
    }

    private String getOasisAssessorDiscipline(final String disciplineType) {
        if (disciplineType == null) {
            return null;
        }

        // Unknown discipline codes pass through unchanged rather than being mapped or rejected.
        switch (disciplineType) {
            case "RN":
            case "SN":
                return "01"; // licensed nurse, other than PT/OT/ST
            case "PT":
                return "02"; // PT
            case "ST":
                return "03"; // SLP/ST
            case "OT":
                return "04"; // OT
            default:
                // just return back what was sent
                return disciplineType;
        }
    }

    /**
     * Logs a list of OASIS items that aren't included in the Medalogix request.
     *
     * @param oasisItems The list of OASIS items to send to Medalogix. This list will be compared to the list of all
     *                   known OASIS items, and anything resulting from that difference will be logged.
     */
    private void logMissingOasisItems(final List<VisitRecommendationOasisItem> oasisItems) {
        List<String> oasisItemIdsToWatch = new ArrayList<String>();
        for (final OasisItemId oasisItemId : OasisItemId.values()) {
            oasisItemIdsToWatch.add(oasisItemId.getName());
        }

        for (final VisitRecommendationOasisItem item : oasisItems) {
            // List.remove drops only the first match, so duplicated ids in the watch list would
            // still be reported.
            oasisItemIdsToWatch.remove(item.getField());
        }

        Logger.verbose(LOG_TAG, "OASIS items omitted:");
        for (final String item : oasisItemIdsToWatch) {
            Logger.verbose(LOG_TAG, "    " + item);
        }
    }

    private String getOasisAssessmentReason(final boolean visitIsSoc) {
        if (visitIsSoc) {
            return M0100_ASSMT_REASON_SOC;
        }

        // isn't SOC -- either ROC or an unsupported type
        return M0100_ASSMT_REASON_ROC;
    }
}
