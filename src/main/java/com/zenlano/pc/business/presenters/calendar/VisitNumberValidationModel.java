/*
 * Checks whether the visits scheduled for an episode stay within utilization limits, and reports
 * any excess through the calendar messages. The public entry point takes one of three paths. When
 * the visit recommendation model has Medalogix enabled, the episode's billable visit count is
 * compared with the recommended count within an allowed deviation. For a PDGM episode that
 * requires utilization, each period's nursing and therapy counts are checked against per-period
 * limits plus additional visits, and the excess lines are collected in a shared message builder.
 * Otherwise the legacy checks test nursing, therapy and aide counts against clinical and
 * functional scores. Counting is delegated to the add-on calculator, and exceptions the user
 * accepts are written into the caller's triggered-exceptions map.
 */
package com.zenlano.pc.business.presenters.calendar;

import com.zenlano.core.Logger;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.HDateRange;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.pc.business.EpisodeDatesModel;
import com.zenlano.pc.business.FundingSourceHelper;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.ResourceString;
import com.zenlano.pc.business.grouper.VisitUtilizationHelper;
import com.zenlano.pc.business.visitrecommendation.VisitRecommendationModel;
import com.zenlano.pc.clientcalendar.pdgm.GrouperScore;
import com.zenlano.pc.constants.DisciplineCodes;
import com.zenlano.pc.constants.MedalogixDisciplineTypeDescription;
import com.zenlano.pc.constants.NoteTypeEnum;
import com.zenlano.pc.constants.VisitFormat;
import com.zenlano.pc.interfaces.lw.ClinicalScoreForVisitUtilization;
import com.zenlano.pc.interfaces.lw.FunctionalScoreForVisitUtilization;
import com.zenlano.pc.interfaces.lw.VisitRecommendation;
import com.zenlano.pc.interfaces.lw.VisitRecommendationVisits;
import com.zenlano.pc.interfaces.lw.VisitUtilization;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Validate the number of skilled and unskilled visits
 * for a single episode.
 */
public class VisitNumberValidationModel {

    private final PCState                       mPcState;
    private final VisitUtilizationHelper        mVisitUtilizationHelper;
    private final ClientCalendarAddOnCalculatorModel mAddOnCalculator;
    private final CalendarMessages              mCalMessage;
    /**
     * Map owned by the caller; the legacy checks put a formatted message here under a note type
     * key when the user accepts an over-limit schedule, and the map is also passed to the add-on
     * calculator's report methods.
     */
    private final Map<NoteTypeEnum, String>     mTriggeredExceptions;
    private final IDatabase                     mDb;
    private final VisitRecommendationModel      mVisitRecommendationModel;

    /**
     * Discipline groups for the Medalogix comparison: nursing alone, or the three therapies;
     * getAllDisciplineCodes joins them into SN, OT, PT, ST.
     */
    private final String[] nursingOnlyDisciplineCode = { DisciplineCodes.SN.Code };
    private final String[] therapyOnlyDisciplineCodes = {DisciplineCodes.OT.Code,
                                                          DisciplineCodes.PT.Code, DisciplineCodes.ST.Code};

    /**
     * Log tag used by the three legacy count checks.
     */
    private static final String CALENDAR_VALIDATION = "CalendarValidation";

    /**
     * Collects one line per period that exceeds its limit during the PDGM check; it is cleared
     * before each run, so earlier lines never carry into the next validation.
     */
    private StringBuilder mVisitsExceedMsgBuilder;

    public VisitNumberValidationModel(PCState pcState,
                                      VisitUtilizationHelper visitUtilizationHelper,
                                      ClientCalendarAddOnCalculatorModel addOnCalculator,
                                      CalendarMessages calMessage,
                                      Map<NoteTypeEnum, String> triggeredExceptions,
                                      IDatabase db,
                                      VisitRecommendationModel visitRecommendationModel){
        mVisitsExceedMsgBuilder = new StringBuilder();
        mPcState = pcState;
        mVisitUtilizationHelper = visitUtilizationHelper;
        mAddOnCalculator = addOnCalculator;
        mCalMessage = calMessage;
        mTriggeredExceptions = triggeredExceptions;
        mDb = db;
        mVisitRecommendationModel = visitRecommendationModel;
    }

    /**
     * Appends one over-limit line, with the period shown one-based and the discipline taken from
     * the caller's first code. With additional visits the range form is used: 13 used, index 0,
     * cap 10, additional 2 gives arguments 13, nursing, 1, 10, 12. Without additional visits the
     * limit form receives only the cap.
     */
    private void buildExceededVisitMessage(int usedVisits, int periodIndex, int periodCap,
                                           int additionalLimit, String disciplineCode) {
        // Any code other than SN is labelled therapy; the leading space is part of the formatted
        // text.
        String discipline = disciplineCode.equals(DisciplineCodes.SN.Code) ? " nursing" : " therapy";

        if (additionalLimit > 0) {
            mVisitsExceedMsgBuilder.append( String.format(ResourceString.VISITUTILIZATIONGUIDANCE_VISITSEXCEEDRANGE.toString(),
                    usedVisits, discipline, periodIndex + 1, periodCap, periodCap + additionalLimit ));
        } else {
            mVisitsExceedMsgBuilder.append(String.format( ResourceString.VISITUTILIZATIONGUIDANCE_VISITSEXCEEDLIMIT.toString(),
                    usedVisits, discipline, periodIndex + 1, periodCap) );
        }
    }

    /**
     * @param visitsAllowed list of nursing and therapy limits by period
     * @param additionalVisits addition numbers of allowed visits in the period
     * @param episodeDatesModel source of the PDGM period date ranges
     * @param disciplineCodes disciplines to count
     */
    private void validateVisits(List<Integer> visitsAllowed, List<Integer> additionalVisits,
                                EpisodeDatesModel episodeDatesModel, String[] disciplineCodes) {
        // Periods are keyed by integer; only the list under key 0 is read, and its entries are
        // indexed by the period number i.
        Map<Integer, List<HDateRange>> pdgmPeriods = episodeDatesModel.getPDGMPeriods();

        List<HDateRange> listOfDateRanges;
        if (Utilities.isNullOrEmpty(pdgmPeriods)) {
            listOfDateRanges = new ArrayList<HDateRange>(0);
        }
        else {
            listOfDateRanges = pdgmPeriods.get(0);
        }

        // Read once before the loop, so every period in this run uses the same visit format.
        final VisitFormat visitFormat = mPcState.Visit.getVisitFormat();

        // A null visit format skips every period, so nothing is reported. The loop also assumes at
        // least as many date ranges in the first PDGM entry as there are limits; with no PDGM
        // periods every period is skipped.
        for(int i=0; visitFormat != null && !listOfDateRanges.isEmpty() && i<visitsAllowed.size(); i++){

            // Sums the scheduled visits of every given discipline between this period's start and
            // end dates, so therapy is PT plus OT plus ST combined.
            int totalCount = 0;
            for (String disciplineCode: disciplineCodes) {
                totalCount += mAddOnCalculator.countVisitsInPeriod(disciplineCode,
                        listOfDateRanges.get(i).getStart(), listOfDateRanges.get(i).getEnd());
            }

            int limitIndex = i;
            // In a recert visit, use the limits of the later period (index 1).
            if( mPcState.isInVisit() && visitFormat.isRecertVisitFormat() ){
                limitIndex = 1;
            }

            // A period fails only when its count is strictly greater than limit plus additional
            // visits: with limit 10 and 2 additional, 12 visits pass and 13 are reported.
            if( totalCount > visitsAllowed.get(limitIndex) + additionalVisits.get(limitIndex)){
                buildExceededVisitMessage(totalCount, i, visitsAllowed.get(limitIndex),
                        additionalVisits.get(limitIndex), disciplineCodes[0]);
            }
        }
    }

    /**
     * Builds the nursing limits from utilization entries 0 and 1 and runs the per-period check;
     * when either entry is missing it adds nothing to the message builder.
     */
    private void checkSNVisitsIsValidForPeriods(EpisodeDatesModel episodeDatesModel) {
        Map<Integer, VisitUtilization> visitUtilizations = mVisitUtilizationHelper.getVisitUtilizationForVU();
        if (Utilities.isNullOrEmpty(visitUtilizations) || !visitUtilizations.containsKey(0) || !visitUtilizations.containsKey(1)) {
            return;
        }
        List<Integer> visitLimits = new ArrayList<Integer>(2);
        // The utilization map holds entries under keys 0 and 1 here; the first supplies the period
        // 1 limit and the second the period 2-or-later limit.
        visitLimits.add(visitUtilizations.get(0).getSNVisitsForPeriod1());
        visitLimits.add(visitUtilizations.get(1).getSNVisitsForPeriod2orLater());

        // Additional visits come from the same two entries, index-aligned with the limits, so
        // position 0 pairs with the period 1 limit.
        List<Integer> additionalVisits = new ArrayList<Integer>(2);
        additionalVisits.add(visitUtilizations.get(0).getSNAdditionalVisits());
        additionalVisits.add(visitUtilizations.get(1).getSNAdditionalVisits());

        validateVisits(visitLimits, additionalVisits, episodeDatesModel,
                new String[] {DisciplineCodes.SN.Code});
    }


    /**
     * Works like the nursing check but with therapy limits, counting PT, OT and ST together so the
     * three share one per-period cap; the first code, PT, makes the message say therapy.
     */
    private void checkTherapyVisitsIsValidForPeriods(EpisodeDatesModel episodeDatesModel) {
        Map<Integer, VisitUtilization> visitUtilizations = mVisitUtilizationHelper.getVisitUtilizationForVU();
        if (Utilities.isNullOrEmpty(visitUtilizations) || !visitUtilizations.containsKey(0) || !visitUtilizations.containsKey(1)) {
            return;
        }
        List<Integer> visitLimits = new ArrayList<Integer>(2);
        visitLimits.add(visitUtilizations.get(0).getTherapyVisitsForPeriod1());
        visitLimits.add(visitUtilizations.get(1).getTherapyVisitsForPeriod2orLater());

        List<Integer> additionalVisits = new ArrayList<Integer>(2);
        additionalVisits.add(visitUtilizations.get(0).getTherapyAdditionalVisits());
        additionalVisits.add(visitUtilizations.get(1).getTherapyAdditionalVisits());

        validateVisits(visitLimits, additionalVisits, episodeDatesModel,
                new String[] {DisciplineCodes.PT.Code, DisciplineCodes.OT.Code, DisciplineCodes.ST.Code});
    }

    /**
     * Calls warning messaging for number of skilled and unskilled visits
     * Verifications added to display one warning message for each type of visits
     */
    public boolean validateNumberOfSkilledAndUnskilledVisits(EpisodeDatesModel episodeDatesModel) {

        // Medalogix mode takes precedence and skips both utilization paths below.
        if (mVisitRecommendationModel.isMedalogixEnabled())
        {
            return validateVisitsWithinDeviation(episodeDatesModel);
        }

        // This PDGM path gets the database from the state object, while the legacy path below uses
        // the injected database.
        if (mPcState.Episode.isPDGM() &&
                VisitUtilizationHelper.requireVisitUtilization(mPcState, mPcState.getDatabase())) {

            // Clearing first keeps lines from a previous call out of this report; the nursing
            // check runs before therapy, so nursing lines come first.
            mVisitsExceedMsgBuilder.setLength(0);
            checkSNVisitsIsValidForPeriods(episodeDatesModel);
            checkTherapyVisitsIsValidForPeriods(episodeDatesModel);

            // Excess is reported only when the episode's funding source enables utilization
            // guidance; otherwise the collected lines are dropped and the method returns true.
            // When a report is made, the calculator's result becomes the return value.
            if (FundingSourceHelper.hasEnableUtilizationGuidance(mPcState.getDatabase(),
                    mPcState.Episode.getEpiID())) {

                if (mVisitsExceedMsgBuilder.length() > 0) {
                    return mAddOnCalculator.reportExceededVisits(
                            mCalMessage, mTriggeredExceptions, mVisitsExceedMsgBuilder.toString());
                }
            }
            return true;
        }

        // The legacy path runs only when a helper is present; a null helper goes straight to true.
        if (mVisitUtilizationHelper != null) {
            if (!VisitUtilizationHelper.requireVisitUtilization(mPcState, mDb))
                return true;

            // The helper is initialized on each call of this path, after the requirement check and
            // before the need check and the score getters.
            mVisitUtilizationHelper.Initialize();
            if (!mVisitUtilizationHelper.isVisitUtilizationNeeded())
                return true;

            // The legacy checks count across the whole episode, from start to end of episode, not
            // per period.
            HDateTime start = mPcState.Episode.getSOE();
            HDateTime end = mPcState.Episode.getEOE();
            GrouperScore grouperScore = mVisitUtilizationHelper.getGrouperScore();
            ClinicalScoreForVisitUtilization clinicalVU = mVisitUtilizationHelper.getClinicalScoreForVU();
            FunctionalScoreForVisitUtilization functionalVU = mVisitUtilizationHelper.getFunctionalScoreForVU();

            // Checks run in the order nursing, therapy, aide and stop at the first one the user
            // declines, so later disciplines are neither checked nor prompted.
            if (!numOfSNVisitsIsValid(clinicalVU, grouperScore, start, end)) {
                return false;
            }
            else if (!numOfTherapyVisitsIsValid(functionalVU, grouperScore, start, end)) {
                return false;
            }
            else if (!numOfHHAVisitsIsValid(functionalVU, grouperScore, start, end)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Runs though the validation for visit recommendations within a deviation
     * of user proposed visits. Returns true unless there were recommendations
     * returned from Medalogix, the deviation failed and the report of it did
     * not succeed.
     * @return whether the validation passed
     */
    private boolean validateVisitsWithinDeviation(EpisodeDatesModel episodeDatesModel) {

        // The recommendation is looked up by the current visit's csv id; with none found the
        // method passes.
        final VisitRecommendation medalogixRecommendation =
                mVisitRecommendationModel.getVisitRecommendation(mPcState.Visit.getCsvID());

        if( medalogixRecommendation != null ) {

            // The total across all disciplines is the default. It is replaced by the discipline's
            // own count only when a matching record with a non-empty description is found.
            Integer recommendedVisitCount = medalogixRecommendation.getTotalVisitsCount();

            // Starts with all disciplines so the default count matches the default total; a
            // discipline match below narrows both together.
            String[] disciplineCodes = getDisciplineCodesForValidation(false);

            final List<VisitRecommendationVisits> allDisciplineVisits =
                    medalogixRecommendation.getVisitRecommendationVisits();
            if (!Utilities.isNullOrEmpty(allDisciplineVisits)) {
                // verify the visit type and if the visit belongs to the discipline.
                final MedalogixDisciplineTypeDescription visitDisciplineTypeDescription =
                        getMedalogixDisciplineTypeDescriptionForVisitDisciplineCode();

                final VisitRecommendationVisits correctDisciplineRecord =
                        VisitRecommendationModel.getVisitRecommendationVisitsForDisciplineTypeDescription (
                                allDisciplineVisits, visitDisciplineTypeDescription);

                if( !Utilities.isNullOrEmpty(correctDisciplineRecord.getDisciplineTypeDescription())) {
                    recommendedVisitCount = correctDisciplineRecord.getNumberOfVisits();
                    disciplineCodes = getDisciplineCodesForValidation(true);
                }
            }

            final int userProposedVisitCount = getUserProposedVisitCounts(
                                                    episodeDatesModel, disciplineCodes);

            // A recommendation of zero never reports, whatever the deviation. Example: proposed 14
            // against recommended 10 with an allowed deviation of 3 differs by 4, so the warning
            // is formatted and the report's result is returned.
            if( !userProposedVisitCountIsWithinDeviation(userProposedVisitCount, recommendedVisitCount) &&
                    recommendedVisitCount > 0) {


                String msg = String.format(
                        ResourceString.VISITRECOMMENDATIONDEVIATION_WARNING_MESSAGE.toString(),
                        userProposedVisitCount,
                        recommendedVisitCount);
                return mAddOnCalculator.reportRecommendedVisitsDeviation(
                        mCalMessage, mTriggeredExceptions, msg,
                        userProposedVisitCount, recommendedVisitCount);
            }
        }
        return true;
    }

    /**
     * Chooses which disciplines to count depending on if we are
     * verifying a discipline specific visit or all disciplines.
     *
     * @param getDisciplineSpecificOnly whether we are getting discipline specific only.
     * @return the discipline code array for Visit Recommendation
     */
    private String[] getDisciplineCodesForValidation(boolean getDisciplineSpecificOnly) {
        if (getDisciplineSpecificOnly)
            return getDisciplineSpecificDisciplineCodes();
        else
            return getAllDisciplineCodes();
    }

    /**
     * Any visit discipline other than SN, including aide, is treated as therapy.
     */
    private String[] getDisciplineSpecificDisciplineCodes() {
        if (mPcState.Visit.getDisciplineCode().equals(DisciplineCodes.SN.Code))
            return nursingOnlyDisciplineCode;
        else
            return therapyOnlyDisciplineCodes;
    }

    /**
     * Copies the nursing codes and then the therapy codes into one new array, giving SN, OT, PT,
     * ST; the shared index carries on after the first loop so the therapy codes follow.
     */
    private String[] getAllDisciplineCodes() {
        final String[] allDisciplines =
                new String[nursingOnlyDisciplineCode.length + therapyOnlyDisciplineCodes.length];
        int allDisciplinesIndex = 0;

        for (int i = 0; i < nursingOnlyDisciplineCode.length; ++i, ++allDisciplinesIndex)
        {
            allDisciplines[i] = nursingOnlyDisciplineCode[i];
        }

        for (final String disciplineCode : therapyOnlyDisciplineCodes)
        {
            allDisciplines[allDisciplinesIndex] = disciplineCode;
            ++allDisciplinesIndex;
        }
        return allDisciplines;
    }

    /**
     * Returns which enum the user proposed visits type should be compared
     * against in the Medalogix response.  Either Nursing or Therapy.
     *
     * @return Nursing or Therapy discipline description.
     */
    private MedalogixDisciplineTypeDescription getMedalogixDisciplineTypeDescriptionForVisitDisciplineCode() {
        // Uses the same SN test as the code selection, so the description and the counted
        // disciplines always agree.
        if (mPcState.Visit.getDisciplineCode().equals(DisciplineCodes.SN.Code))
            return MedalogixDisciplineTypeDescription.NURSING;
        else
            return MedalogixDisciplineTypeDescription.THERAPY;
    }

    /**
     * Finds out if the user proposed visit count is within the deviation amount
     * returned by Medalogix.
     *
     * @param userProposedVisitCount the user's proposed visits
     * @param recommendedVisitCount the Medalogix recommended visits
     * @return If its in or out of bounds.
     */
    private boolean userProposedVisitCountIsWithinDeviation ( int userProposedVisitCount,
                                                              int recommendedVisitCount )
    {
        // Inclusive bound: a difference equal to the deviation still counts as within.
        final int deviation = mVisitRecommendationModel.getVisitDeviationCountForRequiredDocumentation();

        return (Math.abs(userProposedVisitCount - recommendedVisitCount) <= deviation);
    }

    /**
     * Counts up the episode visits for the specified disciplines.
     *
     * @param episodeDatesModel the Visit Schedule Date Model
     * @param disciplineCodes the disciplines to count.
     * @return the count of billable visits for the disciplines passed.
     */
    private int getUserProposedVisitCounts(EpisodeDatesModel episodeDatesModel, String[] disciplineCodes) {
        // Counts billable visits between the dates held by the dates model, not the state's
        // episode dates.
        final int userProposedVisitCount = mAddOnCalculator.countBillableVisitsForDisciplines(
                episodeDatesModel.getStartOfEpisodeDate(),
                episodeDatesModel.getEndOfEpisodeDate(),
                disciplineCodes);
        return userProposedVisitCount;
    }

    /**
     * Valid only when the nursing count, excluding medication treatments, is strictly below
     * average plus additional visits: with average 8 and 2 additional, 9 passes and 10 prompts. If
     * the user accepts the prompt, the message is stored under the skilled exception key and the
     * check passes; declining fails it.
     */
    private boolean numOfSNVisitsIsValid(ClinicalScoreForVisitUtilization clinicalVU, GrouperScore grouperScore, HDateTime start, HDateTime end) {
        final int numOfSNVisits = mAddOnCalculator.countVisitsByDisciplineMinusMedTreatments(DisciplineCodes.SN.Code, start, end);
        Logger.info(CALENDAR_VALIDATION, "numOfSNVisits - " + numOfSNVisits);
        boolean valid = numOfSNVisits < (clinicalVU.getavgsnvisits() + clinicalVU.getadditionvisits());
        if (valid) {
            return true;
        }
        else if (mCalMessage.askSchedSkilledVisits(numOfSNVisits, clinicalVU)) {
            String triggeredMessage =  String.format(ResourceString.VisitUtilization_InvalidNumberSNVisits.toString(), numOfSNVisits, grouperScore.clinicalScore, clinicalVU.getavgsnvisits()+clinicalVU.getadditionvisits());
            mTriggeredExceptions.put(NoteTypeEnum.SCHEDULE_EXCEPTION_SKILLED, triggeredMessage);
            return true;
        }
        return false;
    }

    private boolean numOfTherapyVisitsIsValid(FunctionalScoreForVisitUtilization functionalVU, GrouperScore grouperScore, HDateTime start, HDateTime end) {
        final int ptVisits = mAddOnCalculator.countVisitsByDisciplineMinusMedTreatments(DisciplineCodes.PT.Code, start, end);
        final int otVisits = mAddOnCalculator.countVisitsByDisciplineMinusMedTreatments(DisciplineCodes.OT.Code, start, end);
        final int stVisits = mAddOnCalculator.countVisitsByDisciplineMinusMedTreatments(DisciplineCodes.ST.Code, start, end);
        final int numOfTherapyVisits = ptVisits + otVisits + stVisits;
        Logger.info(CALENDAR_VALIDATION, "numOfTherapyVisits - " + numOfTherapyVisits);
        // Valid only strictly below the therapy maximum; reaching the maximum prompts. An accepted
        // therapy message uses the same skilled key as nursing, so it replaces a nursing entry
        // already in the map.
        boolean valid = numOfTherapyVisits < functionalVU.gettherapymax();
        if (valid) {
            return true;
        }
        else if (mCalMessage.askSchedTherapyVisits(numOfTherapyVisits, functionalVU)) {
            String triggeredMessage =  String.format(ResourceString.VisitUtilization_InvalidNumberTherapyVisits.toString(), numOfTherapyVisits, functionalVU.gettherapymax(), grouperScore.functionalScore);
            mTriggeredExceptions.put(NoteTypeEnum.SCHEDULE_EXCEPTION_SKILLED, triggeredMessage);
            return true;
        }
        return false;
    }

    private boolean numOfHHAVisitsIsValid(FunctionalScoreForVisitUtilization functionalVU, GrouperScore grouperScore, HDateTime start, HDateTime end) {
        // Aide visits use the plain count rather than the one that subtracts medication
        // treatments.
        final int numOfHHAVisits = mAddOnCalculator.countVisitsByDiscipline(DisciplineCodes.HHA.Code, start, end);
        Logger.info(CALENDAR_VALIDATION, "numOfHHAVisits - " + numOfHHAVisits);
        // Valid only strictly between the minimum and the maximum: with min 2 and max 6, counts 3
        // to 5 pass while 2 and 6 both prompt.
        boolean valid = numOfHHAVisits < functionalVU.getmaxvisits() && numOfHHAVisits > functionalVU.getminvisits();
        if (valid) {
            return true;
        }
        else if (mCalMessage.askSchedAideVisits(numOfHHAVisits, functionalVU)) {
            String triggeredMessage =  String.format(ResourceString.VisitUtilization_InvalidNumberHHAVisits.toString(), numOfHHAVisits, grouperScore.functionalScore, functionalVU.getminvisits(), functionalVU.getmaxvisits());
            // Accepted aide exceptions go under the non-skilled key, so they sit beside any
            // skilled entry instead of replacing it.
            mTriggeredExceptions.put(NoteTypeEnum.SCHEDULE_EXCEPTION_NON_SKILLED, triggeredMessage);
            return true;
        }
        return false;
    }
}
