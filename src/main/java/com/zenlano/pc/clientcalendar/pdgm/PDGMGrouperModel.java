/*
 * Does all of its grouping in the constructor. Each date range of the episode's period map at key
 * 0 is grouped in order, and its results are appended to four parallel lists: HIPPS scores,
 * functional codes, comorbidity codes and clinical group names. Index i of every list therefore
 * belongs to period i. The primary diagnosis decides the clinical group, and the OASIS answers
 * give the functional points and admission source. The secondary diagnoses, through the grouper
 * data source's groupings and subgroup interactions, decide the comorbidity code. The getters hand
 * back these lists themselves.
 */
package com.zenlano.pc.clientcalendar.pdgm;

import com.zenlano.core.Utilities;
import com.zenlano.interfaces.HDate;
import com.zenlano.interfaces.HDateRange;
import com.zenlano.interfaces.HDateTime;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Groups the two 30-day periods of a PDGM episode and builds their HIPPS codes:
 * 1. admission source and timing (1 community early, 2 institutional early, 3 community late,
 *    4 institutional late; the second period is always late),
 * 2. the clinical group letter of the primary diagnosis,
 * 3. the functional impairment level (A low, B medium, C high) from the OASIS functional points
 *    against the clinical group's thresholds,
 * 4. the comorbidity adjustment (1 none, 2 low, 3 high) from the secondary diagnoses,
 * 5. always 1.
 */
public class PDGMGrouperModel
{
    /**
     * Sequence number that marks the primary diagnosis; any other non-null sequence counts as
     * secondary.
     */
    private static final int PRIMARY_DIAGNOSIS = 10;
    /** An inpatient discharge this many days or fewer before a period makes it institutional. */
    private static final int INSTITUTIONAL_DAYS = 14;
    /**
     * An M1000 answer that rules out an institutional source.
     */
    private static final String NOT_APPLICABLE = "NA";

    private final IGrouperDataSource mGrouperDataSource;
    private final PDGMGrouperAnswers mAnswers;
    private final List<IPatientDiagnosis> mDiagnoses;
    private final IPDGMPeriodsDataSource mPeriodsDataSource;

    /**
     * Parallel per-period lists, sized for the usual two periods.
     */
    private final List<String> mScore = new ArrayList<String>(2);
    private final List<Character> mFunctionalScoreCode = new ArrayList<Character>(2);
    private final List<Character> mComorbidityAdjustmentScore = new ArrayList<Character>(2);
    private final List<String> mClinicalGroups = new ArrayList<String>(2);

    public PDGMGrouperModel(final IGrouperDataSource grouperDataSource,
                            final PDGMGrouperAnswers answers,
                            final List<IPatientDiagnosis> patientDiagnoses,
                            final IPDGMPeriodsDataSource periodsDataSource,
                            final IEpisodeDatesModel episodeDatesModel)
    {
        mGrouperDataSource = grouperDataSource;
        mAnswers = answers;
        mDiagnoses = patientDiagnoses;
        mPeriodsDataSource = periodsDataSource;

        final Map<Integer, List<HDateRange>> periods = episodeDatesModel.getPDGMPeriods();
        // With no periods, or no entry at key 0, nothing is grouped and every list stays empty.
        if (Utilities.isNullOrEmpty(periods) || Utilities.isNullOrEmpty(periods.get(0)))
            return;

        final List<HDateRange> ranges = periods.get(0);
        for (int i = 0; i < ranges.size(); i++)
            groupPeriod(HDate.valueOf(ranges.get(i).getStart()), i == 0);
    }

    private void groupPeriod(final HDate periodStart, final boolean firstPeriod)
    {
        final IDiagnosesClinicalGroups clinicalGroup = getPrimaryClinicalGroup(periodStart);
        // Without a clinical group the name is empty. The functional level then uses fallback
        // thresholds, and the period's score becomes "".
        final String groupName = clinicalGroup != null ? clinicalGroup.getClinicalGroup() : "";
        final char functional = getFunctionalLevel(groupName, periodStart);
        final char comorbidity = getComorbidityAdjustment(periodStart);

        mClinicalGroups.add(groupName);
        mFunctionalScoreCode.add(functional);
        mComorbidityAdjustmentScore.add(comorbidity);

        // Early needs the first period and an M0110 answer equal to EARLY; a null answer counts as
        // late.
        final boolean early = firstPeriod && mAnswers.getM0110EpisodeTiming() != null
                              && mAnswers.getM0110EpisodeTiming() == EpisodeTiming.EARLY.value;
        final boolean institutional = isInstitutional(periodStart);
        // Community early gives 1+0=1, institutional early 1+1=2, community late 3+0=3 and
        // institutional late 3+1=4.
        final int sourceAndTiming = (early ? 1 : 3) + (institutional ? 1 : 0);
        // For example, timing 3, functional 'B' and comorbidity '2' give "3" + group code + "B21".
        mScore.add(clinicalGroup == null || clinicalGroup.getClinicalGroupCode() == null ? ""
                   : "" + sourceAndTiming + clinicalGroup.getClinicalGroupCode() + functional + comorbidity + "1");
    }

    /**
     * Both ends are inclusive, and a null bound leaves that side open.
     */
    private static boolean inEffect(final HDate date, final HDate from, final HDate to)
    {
        return (from == null || !date.before(from)) && (to == null || !date.after(to));
    }

    /**
     * Returns the first grouping in effect on the period start for the first primary diagnosis
     * that has one; diagnoses without a sequence or diag id are skipped.
     */
    private IDiagnosesClinicalGroups getPrimaryClinicalGroup(final HDate periodStart)
    {
        for (final IPatientDiagnosis diagnosis : mDiagnoses)
        {
            if (diagnosis.getSeq() == null || diagnosis.getSeq() != PRIMARY_DIAGNOSIS || diagnosis.getDiagID() == null)
                continue;
            for (final IDiagnosesClinicalGroups group : mGrouperDataSource.loadByDiagId(diagnosis.getDiagID()))
            {
                if (inEffect(periodStart, group.getEffectiveFromDate(), group.getEffectiveToDate()))
                    return group;
            }
        }
        return null;
    }

    /**
     * The points of the functional answers (M1800 to M1860, and M1033 with four or more risks),
     * from the rules in effect on the period start, against the group's medium and high
     * thresholds; outside those rules' dates the standing rules and thresholds apply.
     */
    private char getFunctionalLevel(final String groupName, final HDate periodStart)
    {
        final int points;
        final PDGMGroupingData thresholds;
        // The period start's place in the updated rules' date window decides which rule set and
        // which thresholds apply.
        if (periodStart.isBetween(PDGMGrouperRulesUpdated.Companion.getPDGM_CURRENT_START(), PDGMGrouperRulesUpdated.Companion.getPDGM_CURRENT_END()))
        {
            final PDGMGrouperRulesUpdated rules = new PDGMGrouperRulesUpdated();
            points = rules.getRule(PDGMGrouperRulesUpdated.M1800, periodStart, answer(mAnswers.getM1800Grooming())).getBaseScore()
                   + rules.getRule(PDGMGrouperRulesUpdated.M1810, periodStart, answer(mAnswers.getM1810CurDressUpper())).getBaseScore()
                   + rules.getRule(PDGMGrouperRulesUpdated.M1820, periodStart, answer(mAnswers.getM1820CurDressLower())).getBaseScore()
                   + rules.getRule(PDGMGrouperRulesUpdated.M1830, periodStart, answer(mAnswers.getM1830CrntBathg())).getBaseScore()
                   + rules.getRule(PDGMGrouperRulesUpdated.M1840, periodStart, answer(mAnswers.getM1840CurToiltg())).getBaseScore()
                   + rules.getRule(PDGMGrouperRulesUpdated.M1850, periodStart, answer(mAnswers.getM1850CurTrnsfrng())).getBaseScore()
                   + rules.getRule(PDGMGrouperRulesUpdated.M1860, periodStart, answer(mAnswers.getM1860CrntAmbltn())).getBaseScore()
                   + rules.getRule(PDGMGrouperRulesUpdated.M1033, periodStart, getM1033Answers()).getBaseScore();
            // The updated thresholds are looked up by the group name and the period start.
            thresholds = new PdgmClinicalGroupingUpdated().getGrouping(groupName, periodStart);
        }
        else
        {
            final PDGMGrouperRules rules = new PDGMGrouperRules();
            points = rules.new M1800GroomingRule(answer(mAnswers.getM1800Grooming())).getBaseScore()
                   + rules.new M1810DressUpperAbilityRule(answer(mAnswers.getM1810CurDressUpper())).getBaseScore()
                   + rules.new M1820DressLowerAbilityRule(answer(mAnswers.getM1820CurDressLower())).getBaseScore()
                   + rules.new M1830BathingRule(answer(mAnswers.getM1830CrntBathg())).getBaseScore()
                   + rules.new M1840ToiletRule(answer(mAnswers.getM1840CurToiltg())).getBaseScore()
                   + rules.new M1850TransferRule(answer(mAnswers.getM1850CurTrnsfrng())).getBaseScore()
                   + rules.new M1860AmbulationRule(answer(mAnswers.getM1860CrntAmbltn())).getBaseScore()
                   + rules.new M1033HospRiskRule(getM1033Answers()).getBaseScore();
            // An empty group name, or one toEnum gives no value for, falls back to QE's
            // thresholds.
            final PdgmClinicalGrouping grouping = groupName.isEmpty() ? null : PdgmClinicalGrouping.toEnum(groupName);
            thresholds = grouping != null ? grouping : PdgmClinicalGrouping.QE;
        }

        // High is tested first. With a medium threshold of 10 and a high of 20, 15 points give 'B'
        // and 20 give 'C'.
        if (points >= thresholds.getHigh())
            return 'C';
        if (points >= thresholds.getMed())
            return 'B';
        return 'A';
    }

    private static int answer(final Integer value)
    {
        // An unanswered item reaches the rules as -1.
        return value != null ? value : -1;
    }

    private int[] getM1033Answers()
    {
        // The nine M1033 answers, always in this order, for both rule sets.
        return new int[] {
            answer(mAnswers.getM1033FallsHistory()), answer(mAnswers.getM1033UnintentWeightLoss()),
            answer(mAnswers.getM1033MulitpleHospitilizations()), answer(mAnswers.getM1033MultipleEmergencies()),
            answer(mAnswers.getM1033DeclineInMental()), answer(mAnswers.getM1033HistoryOfDifficulty()),
            answer(mAnswers.getM1033TakingMore5Meds()), answer(mAnswers.getM1033ReportingExhaustion()),
            answer(mAnswers.getM1033OtherRisk())
        };
    }

    /**
     * High when two secondary diagnoses fall in subgroups that interact, low when one falls in a
     * subgroup that qualifies for the low adjustment, else none.
     */
    private char getComorbidityAdjustment(final HDate periodStart)
    {
        // Only diagnoses with a non-null, non-primary sequence and a diag id count; null sequences
        // are skipped entirely.
        final List<Integer> secondaryDiagIds = new ArrayList<Integer>();
        for (final IPatientDiagnosis diagnosis : mDiagnoses)
        {
            if (diagnosis.getSeq() != null && diagnosis.getSeq() != PRIMARY_DIAGNOSIS && diagnosis.getDiagID() != null)
                secondaryDiagIds.add(diagnosis.getDiagID());
        }
        // With no secondary diagnosis the answer is '1' without querying the data source.
        if (secondaryDiagIds.isEmpty())
            return '1';

        final Set<Integer> subgroups = new HashSet<Integer>();
        boolean low = false;
        // The groupings for all secondary diagnoses come from one call. Those not in effect on the
        // period start, or lacking a subgroup, are ignored, and any remaining one that qualifies
        // low sets the low flag.
        for (final IComorbidityGrouping grouping : mGrouperDataSource.loadByDiagId(secondaryDiagIds))
        {
            if (!inEffect(periodStart, grouping.getEffectiveFromDate(), grouping.getEffectiveToDate()) || grouping.getComorbiditySubgroupId() == null)
                continue;
            subgroups.add(grouping.getComorbiditySubgroupId());
            if (Boolean.TRUE.equals(grouping.getQualifiesLow()))
                low = true;
        }

        // The first interaction in effect whose two subgroups are both present returns '3' at
        // once, ahead of the low check.
        for (final IComorbiditySubgroupInteractions interaction : mGrouperDataSource.loadComorbiditySubGroupInteractions())
        {
            if (inEffect(periodStart, interaction.getEffectiveFromDate(), interaction.getEffectiveToDate())
                    && subgroups.contains(interaction.getComorbiditySubgroupId1())
                    && subgroups.contains(interaction.getComorbiditySubgroupId2()))
                return '3';
        }
        // Otherwise '2' if any grouping qualified low, else '1'.
        return low ? '2' : '1';
    }

    /**
     * An inpatient discharge (M1000 other than NA) dated M1005 within the 14 days before the
     * period start.
     */
    private boolean isInstitutional(final HDate periodStart)
    {
        final List<String> sources = mAnswers.getM1000AdmissionSource();
        final HDateTime discharge = mAnswers.getM1005InpatientEventDate();
        // Missing sources, no M1005 date, or NA among the sources make the period community.
        if (Utilities.isNullOrEmpty(sources) || discharge == null || sources.contains(NOT_APPLICABLE))
            return false;

        final HDate dischargeDate = HDate.valueOf(discharge);
        // The window runs from 14 days before the period start through the start itself, both ends
        // inclusive. A discharge 14 days before counts, 15 days before does not, and one after the
        // start does not.
        return !dischargeDate.after(periodStart) && !dischargeDate.before(periodStart.add(Calendar.DATE, -INSTITUTIONAL_DAYS));
    }

    /** The HIPPS code of each period; empty when the episode has no PDGM periods. */
    public List<String> getScore()
    {
        return mScore;
    }

    /**
     * A straight lookup in the periods data source, usually with a code from getScore and the
     * period's rate period.
     */
    public Integer getLupaThreshold(final String hipps, final Integer ratePeriod)
    {
        return mPeriodsDataSource.getLupaThresholdByHippsAndRatePeriod(hipps, ratePeriod);
    }

    /**
     * Indexed like getScore; one code per grouped period.
     */
    public List<Character> getFunctionalScoreCode()
    {
        return mFunctionalScoreCode;
    }

    /**
     * Indexed like getScore; '1', '2' or '3' per grouped period.
     */
    public List<Character> getComorbidityAdjustmentScore()
    {
        return mComorbidityAdjustmentScore;
    }

    public String getDiagnosesClinicalGroup(final int period)
    {
        // A period index outside the grouped periods yields "".
        return period >= 0 && period < mClinicalGroups.size() ? mClinicalGroups.get(period) : "";
    }
}
