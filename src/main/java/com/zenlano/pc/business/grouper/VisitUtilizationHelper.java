/*
 * Gathers a visit's grouper answers, diagnoses, scores, medications and report questions, and
 * turns them into visit utilization figures for a report. The constructor loads only the episode's
 * PDGM periods; Initialize() must run next, inside one database transaction, and fills the other
 * fields in a fixed order: grouper answers, diagnoses, grouper score (only when diagnoses exist),
 * clinical and functional info (only when a score exists), meds, questions, and for PDGM episodes
 * the PDGM answers, grouper model, LUPA thresholds and per-rate-period utilization rows. The
 * getters then read that cached state. The static requireVisitUtilization decides whether a visit
 * needs any of this.
 */
package com.zenlano.pc.business.grouper;

import com.zenlano.android.pc.datasource.PDGMPeriodsDataSource;
import com.zenlano.android.pc.db.query.ClinicalScoreForVisitUtilizationQuery;
import com.zenlano.android.pc.db.query.FunctionalScoreForVisitUtilizationQuery;
import com.zenlano.android.pc.db.query.PatientDiagnosisQuery;
import com.zenlano.core.Logger;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.pc.business.EpisodeDatesModel;
import com.zenlano.pc.business.FundingSourceHelper;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.Settings;
import com.zenlano.pc.business.grouper.PDGM.PdgmGrouperAnswersQuery;
import com.zenlano.pc.business.patientmeds.PatientMedsBaseDataSource;
import com.zenlano.pc.business.presenters.calendar.CalendarModel;
import com.zenlano.pc.clientcalendar.pdgm.GrouperEngineHelper;
import com.zenlano.pc.clientcalendar.pdgm.GrouperScore;
import com.zenlano.pc.clientcalendar.pdgm.IPatientDiagnosis;
import com.zenlano.pc.clientcalendar.pdgm.IPatientPDGMPeriods;
import com.zenlano.pc.clientcalendar.pdgm.PDGMGrouperAnswers;
import com.zenlano.pc.clientcalendar.pdgm.PDGMGrouperModel;
import com.zenlano.pc.clientcalendar.pdgm.ScoringEquation;
import com.zenlano.pc.constants.ServiceLineType;
import com.zenlano.pc.constants.icdcodes.ICDTypes;
import com.zenlano.pc.interfaces.lw.ClinicalScoreForVisitUtilization;
import com.zenlano.pc.interfaces.lw.Diagnoses;
import com.zenlano.pc.interfaces.lw.FunctionalScoreForVisitUtilization;
import com.zenlano.pc.interfaces.lw.PatientMedsJoinMedFinRespJoinRoutes;
import com.zenlano.pc.interfaces.lw.VisitUtilization;

import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class VisitUtilizationHelper
{
    /**
     * Every query in this class runs against this database; Initialize wraps all of its loads in
     * one transaction on it.
     */
    private final IDatabase      mDb;
    private final PCState         mPcState;

    /**
     * Fixed at construction; gates the PDGM steps of Initialize, hasVisitUtilization, and whether
     * getEpisodeTiming returns the raw answer.
     */
    private final boolean     mPatientIsPDGM;
    /**
     * Decides which range buildRecommendedVisits puts first in its output.
     */
    private final boolean     mIsRecertVisit;

    private final PatientMedsBaseDataSource     mPatientMedsBaseDataSource;
    private final GrouperDataSource             mGrouperDataSource;
    private final PDGMPeriodsDataSource         mPdgmPeriodsDataSource;

    private final List<Diagnoses>               mDiagnoses = new ArrayList<Diagnoses>();

    private final List<IPatientPDGMPeriods>     mPatientPDGMPeriods;
    /**
     * Replaced by loadAllDiagnoses with a fresh list; when it is empty, no grouper score is
     * computed and the clinical and functional lookups are skipped.
     */
    private       List<IPatientDiagnosis>       mPatientDiagnoses = new ArrayList<IPatientDiagnosis>();
    private final Map<IPatientDiagnosis, Diagnoses> mPatientDiagnosesMap = new HashMap<IPatientDiagnosis, Diagnoses>();

    /**
     * Starts as an empty object, but loadGrouperAnswers replaces it with the query result, which
     * can be null.
     */
    private GrouperAnswers                      mGrouperAnswers = new GrouperAnswers();
    /**
     * Starts non-null, so the null check in Initialize passes; it is reloaded from the database
     * only for PDGM patients.
     */
    private PDGMGrouperAnswers                  mPdgmGrouperAnswers = new PDGMGrouperAnswers();
    private GrouperScore                        mGrouperScore;
    private ClinicalScoreForVisitUtilization    mClinicalScoreForVisitUtilization;
    private FunctionalScoreForVisitUtilization  mFunctionalScoreForVisitUtilization;
    /**
     * Keyed by rate-period index, 0 for period 1 and 1 for period 2; a key is absent when no
     * recommendation row was found for that period.
     */
    private Map<Integer, VisitUtilization> mVisitUtilizationInfoForVU = new HashMap<Integer, VisitUtilization>();

    private List<PatientMedsJoinMedFinRespJoinRoutes> mPatientMeds = new ArrayList<PatientMedsJoinMedFinRespJoinRoutes>();
    private List<VisitUtilizationQuestions> mQuestions = new ArrayList<VisitUtilizationQuestions>();

    /**
     * Built only for PDGM patients during Initialize; getScore's fallback and the description
     * methods call into it.
     */
    private PDGMGrouperModel                    mPdgmGrouperModel;

    /**
     * Set to true only when Initialize reaches its end; if a step throws, the finally block still
     * commits but this stays false.
     */
    private boolean                             mIsValid = false;
    private static final String                 LOG_TAG = "VisitUtilizationHelper";
    private static final String                 NONE = "None";
    private static final String                 INVALID = "N/A";
    private static final String                 LOW = "Low";
    private static final String                 MEDIUM = "Medium";
    private static final String                 HIGH = "High";
    private static final String                 EARLY = "Early";
    private static final String                 LATE = "Late";
    /**
     * Holds either no entries or exactly two, the period 1 threshold followed by the period 2
     * threshold.
     */
    private final List<Integer>                 mLupaThresholds = new ArrayList<Integer>(2);

    /**
     * Create an instance of the VisitUtilizationHelper. Only the patient's PDGM periods are loaded here;
     * the rest of the info is loaded by {@link #Initialize()}.
     */
    public VisitUtilizationHelper(
            IDatabase db,
            PCState pcState,
            PatientMedsBaseDataSource patientMedsDataSource,
            GrouperDataSource grouperDataSource,
            PDGMPeriodsDataSource pdgmPeriodsDataSource)
    {
        this.mDb = db;
        this.mPcState = pcState;
        this.mPatientIsPDGM = pcState.Episode.isPDGM();
        this.mIsRecertVisit = pcState.Visit.getVisitFormat().isRecertVisitFormat();

        this.mPatientMedsBaseDataSource = patientMedsDataSource;
        this.mGrouperDataSource         = grouperDataSource;
        this.mPdgmPeriodsDataSource     = pdgmPeriodsDataSource;

        // Loaded eagerly so getScore and getRatePeriods can read stored period values once
        // Initialize builds the model.
        this.mPatientPDGMPeriods        = pdgmPeriodsDataSource.loadPatientPDGMPeriodsByEpiid(pcState.Episode.getEpiID());
    }

    public void Initialize()
    {
          try
          {
              // All loads run inside this transaction; the finally block commits it even when a
              // step throws.
              mDb.beginTransaction();
              //load the info we need, do the calculation, etc.
              loadGrouperAnswers();
              loadAllDiagnoses();

              // The grouper engine scores answers against diagnoses, so without diagnoses the
              // score stays null.
              if (!Utilities.isNullOrEmpty(mPatientDiagnoses)) {
                  loadGrouperScore();
              }

              // The clinical and functional lookups use the score's description text, so they need
              // a score.
              if (mGrouperScore != null) {
                  loadClinicalInfo();
                  loadFunctionalInfo();
              }

              loadMeds();
              loadQuestions();

              if (Utilities.isNullOrEmpty(mPatientDiagnoses)) {
                  Logger.warning(LOG_TAG, "Patient diagnoses are null or empty");
              }

              if (mPdgmGrouperAnswers == null)
              {
                  throw new InvalidParameterException("grouperAnswers cannot be null");
              }

              if (mPatientIsPDGM)
              {
                  // The PDGM answers must be loaded before the model is built from them, and the
                  // model must exist before setLupaThresholds and loadVisitUtilizationInfo, which
                  // both reach it through getScore and the description methods.
                  loadPDGMGrouperAnswers();
                  this.mPdgmGrouperModel = new PDGMGrouperModel(mGrouperDataSource, mPdgmGrouperAnswers, mPatientDiagnoses, mPdgmPeriodsDataSource, new EpisodeDatesModel(mPcState));

                  setLupaThresholds();
                  loadVisitUtilizationInfo();
              }

              mIsValid = true;
          }
          finally
          {
              mDb.commitTransaction();
          }
    }

    public boolean ismIsValid() {
      return mIsValid;
  }

    private void loadGrouperAnswers()
    {
        // A missing answer row is only logged, not thrown, and a therapy need of -1 is logged as
        // not available.
        mGrouperAnswers = GrouperAnswersQuery.loadFromCSVId(mDb, mPcState.Visit.getCsvID());

        if (mGrouperAnswers == null)
        {
            Logger.info(LOG_TAG, "Answers are N/A");
        }
        else
        {
            if (mGrouperAnswers.get_m2200_THER_NEED_NUM() == -1)
              Logger.info(LOG_TAG, "m2200 Therapy Need is N/A");
        }
    }

    private void loadPDGMGrouperAnswers()
    {
        mPdgmGrouperAnswers = PdgmGrouperAnswersQuery.loadFromCSVId(mDb, mPcState.Visit.getCsvID());
    }

    private void loadAllDiagnoses()
    {
        PatientDiagnosisQuery pdq = new PatientDiagnosisQuery(mDb);
        // Loads only diagnostic ICD codes for the episode, in the episode's ICD version.
        List<? extends IPatientDiagnosis> pDiagnosis = pdq.loadClientICDCodesByEpiid(mPcState.Episode.getEpiID(),
                                                        mPcState.Episode.getICDVersion(), ICDTypes.DIAGNOSTIC);

        //we want to deal with the List<IPatientDiagnosis>, so merge them
        this.mPatientDiagnoses  = new ArrayList<IPatientDiagnosis>();
        // Copying into a new list turns the wildcard-typed query result into a list of the
        // interface type that can be stored and passed to the grouper engine and model.
        this.mPatientDiagnoses.addAll(pDiagnosis);
    }

    private void loadGrouperScore()
    {
        GrouperEngine engine = new GrouperEngine();
        // The score is later compared with GrouperScore.NA by isVisitUtilizationNeeded.
        this.mGrouperScore = engine.getScore(mGrouperAnswers, mPatientDiagnoses);
    }

    private void loadClinicalInfo()
    {
        // Finds the clinical row whose description matches the score's clinical text.
        this.mClinicalScoreForVisitUtilization = ClinicalScoreForVisitUtilizationQuery.loadByDescription(
                mDb, mGrouperScore.clinicalScore);
    }

    private void loadFunctionalInfo()
    {
        // Finds the functional row whose description matches the score's functional text.
        this.mFunctionalScoreForVisitUtilization = FunctionalScoreForVisitUtilizationQuery.loadByDescription(
                mDb, mGrouperScore.functionalScore);
    }

    private void loadVisitUtilizationInfo()
    {
        // Both periods must load for getRecommendedNursingVisits and getRecommendedTherapyVisits
        // to return anything.
        loadVisitUtilizationInfoForPeriod(0);
        loadVisitUtilizationInfoForPeriod(1);
    }

    private void loadVisitUtilizationInfoForPeriod(int ratePeriod)
    {
        // The recommendation is looked up by the period's clinical group and its functional level
        // text; for example a functional code 'B' is looked up as "Medium".
        VisitUtilization visit = mGrouperDataSource.loadRecommendationByClinicalAndFunctional(
                getClinicalGroupingDesc(ratePeriod),
                getFunctionalScoreDesc(ratePeriod));

        // A missing row leaves the key absent, so hasVisitUtilization returns false and both
        // recommendation getters return empty lists.
        if (visit != null)
        {
            mVisitUtilizationInfoForVU.put(ratePeriod, visit);
        }
    }

    private void loadMeds()
    {
    	List<PatientMedsJoinMedFinRespJoinRoutes> meds;
        // Only medications active at the episode's current date and time for the branch are
        // loaded.
        meds = mPatientMedsBaseDataSource.loadActivePatientMedsOrderByMedName(
        		mPcState.Episode.getCurrentDateTimeForHIUBranch());
        this.mPatientMeds = meds;

        //a first entry with medication id 0 means there are no real meds
        if (meds != null && mPatientMeds != null)
        {
            if (!Utilities.isNullOrEmpty(mPatientMeds))
            {
                // Only the first entry is checked; once cleared, getNumberOfMeds reports 0.
                if (mPatientMeds.get(0).getMedicationID().intValue() == 0)
                    mPatientMeds.clear();
            }
        }
    }

    private void loadQuestions()
    {
        // The therapy need is read separately and written as text onto the matching question's
        // answer.
        int therapy_need = GrouperAnswersQuery.getTherapyNeed(mDb, mPcState.Visit.getCsvID());
        // The query returns null rather than an empty list when no rows match, in which case the
        // loop below is skipped.
        this.mQuestions = VisitUtilizationQuestionsQuery.loadQuestionForVisitUtilizationReport(mDb, Integer.valueOf(mPcState.Visit.getCsvID()));
        if(!Utilities.isNullOrEmpty(mQuestions))
        {
	        for(VisitUtilizationQuestions question : mQuestions)
	        {
	        	// Only the first question with this ID gets its answer overwritten; the break
	        	// stops the loop there.
	        	if(question.getQuestionID().equalsIgnoreCase("900001"))
	        	{
	        		String answer = Integer.toString(therapy_need);
	        		question.setAnswerText(answer);
	        		break;
	        	}
	        }
        }
    }

    /**
     * Pairs each period's code with its rate period and stores both thresholds only when both
     * lookups succeed; if either is missing the list stays empty and only the first missing one is
     * logged.
     */
    private void setLupaThresholds()
    {
        List<String> score = this.getScore();
        List<Integer> ratePeriods = this.getRatePeriods();

        if (!Utilities.isNullOrEmpty(score))
        {
            final Integer lupaThreshold1 = mPdgmGrouperModel.getLupaThreshold(score.get(0), ratePeriods.get(0));
            final Integer lupaThreshold2 = mPdgmGrouperModel.getLupaThreshold(score.get(1), ratePeriods.get(1));

            // Cleared before adding so a repeated call cannot leave more than two entries.
            mLupaThresholds.clear();

            if (lupaThreshold1 == null)
            {
                Logger.warning(LOG_TAG, String.format(Locale.US, "Invalid period 1 HIPPS code: %s", score.get(0)));
            }
            else
            {
                if (lupaThreshold2 == null)
                {
                    Logger.warning(LOG_TAG, String.format(Locale.US, "Invalid period 2 HIPPS code: %s", score.get(1)));
                }
                else
                {
                    mLupaThresholds.add(lupaThreshold1);
                    mLupaThresholds.add(lupaThreshold2);
                }
            }

        }
    }

    /**
     * Returns either an empty list or two range strings, built by buildRecommendedVisits from the
     * skilled nursing fields of both periods.
     */
    public List<String> getRecommendedNursingVisits()
    {
        List<String> recommendedNursingVisits = new ArrayList<String>(2);

        if (hasVisitUtilization())
        {
            // hasVisitUtilization() proves both keys 0 and 1 were loaded.
            buildRecommendedVisits(
                recommendedNursingVisits,
                mVisitUtilizationInfoForVU.get(0).getSNVisitsForPeriod1(),
                mVisitUtilizationInfoForVU.get(0).getSNAdditionalVisits(),
                mVisitUtilizationInfoForVU.get(1).getSNVisitsForPeriod2orLater(),
                mVisitUtilizationInfoForVU.get(1).getSNAdditionalVisits());
        }

        return recommendedNursingVisits;
    }

    public List<String> getRecommendedTherapyVisits()
    {
        List<String> recommendedTherapyVisits = new ArrayList<String>(2);

        if (hasVisitUtilization())
        {
            // Same shape as the nursing list, using the therapy fields of both periods.
            buildRecommendedVisits(
                recommendedTherapyVisits,
                mVisitUtilizationInfoForVU.get(0).getTherapyVisitsForPeriod1(),
                mVisitUtilizationInfoForVU.get(0).getTherapyAdditionalVisits(),
                mVisitUtilizationInfoForVU.get(1).getTherapyVisitsForPeriod2orLater(),
                mVisitUtilizationInfoForVU.get(1).getTherapyAdditionalVisits());
        }

        return recommendedTherapyVisits;
    }

    private boolean hasVisitUtilization()
    {
        // Both keys must be present because the recommendation getters read period 0 and period 1
        // without null checks.
        return mPatientIsPDGM && mVisitUtilizationInfoForVU.containsKey(0) && mVisitUtilizationInfoForVU.containsKey(1);
    }

    /**
     * Appends exactly two strings to the caller's list without clearing it: first the period 1
     * range (or the period 2 range for a recert visit), then always the period 2 range. With
     * period 1 = 4 plus 2 and period 2 = 5 plus 0, a normal visit gives ["4 - 6", "5"] and a
     * recert gives ["5", "5"].
     */
    public void buildRecommendedVisits(
        List<String> recommendedVisits,
        int visitsRatePeriod1,
        int additionalVisitsRatePeriod1,
        int visitsRatePeriod2orLater,
        int additionalVisitsRatePeriod2orLater)
    {
        String visitsRange1 = getVisitsString(
            visitsRatePeriod1,
            additionalVisitsRatePeriod1);

        String visitsRange2 = getVisitsString(
            visitsRatePeriod2orLater,
            additionalVisitsRatePeriod2orLater);

        String recVisitSecondEpi = visitsRange1;

        if (mIsRecertVisit)
        {
            recVisitSecondEpi = visitsRange2;
        }

        recommendedVisits.add(recVisitSecondEpi);
        recommendedVisits.add(visitsRange2);
    }

    //Generates a string from a Range of two visits.
    private String getVisitsString(int recommendedVisits, int additionalVisits)
    {
        String recommendedVisitsString = String.valueOf(recommendedVisits);
        // Zero additional visits gives just the base number; otherwise the range runs from base to
        // base plus additional, so 3 and 2 give "3 - 5".
        if (additionalVisits != 0)
        {
            StringBuilder visitsBuilder = new StringBuilder(recommendedVisitsString);
            visitsBuilder.append(" - ").append(recommendedVisits + additionalVisits);
            recommendedVisitsString = visitsBuilder.toString();
        }

        return recommendedVisitsString;
    }

    public List<String> getScore()
    {
        // Stored period HIPPS codes are used only when periods exist, period 1 has a code, and the
        // visit is neither recert nor ROC; otherwise the model computes the codes.
        if (!Utilities.isNullOrEmpty(mPatientPDGMPeriods) &&
                !Utilities.isNullOrEmpty(mPatientPDGMPeriods.get(0).getPeriod1Hipps()) &&
                !mPcState.Visit.getVisitFormat().isRecertVisitFormat() && !mPcState.Visit.getVisitFormat().isRocOrderVisitFormat())
        {
            List<String> score = new ArrayList<String>(2);

            score.add(mPatientPDGMPeriods.get(0).getPeriod1Hipps());
            // The second entry is whatever period 2 holds, which is not checked for emptiness.
            score.add(mPatientPDGMPeriods.get(0).getPeriod2Hipps());

            return score;
        }
        else
        {
            return mPdgmGrouperModel.getScore();
        }
    }

    public List<Integer> getRatePeriods()
    {
        List<Integer> ratePeriods = new ArrayList<Integer>(2);

        // Each period falls back to the latest rate period when no stored periods exist or its own
        // value is null; with period 1 at 3, period 2 null and latest 5, the result is [3, 5].
        final Integer latestRatePeriod = mPdgmPeriodsDataSource.getLatestRatePeriod();

        Integer rateP1 = Utilities.isNullOrEmpty(mPatientPDGMPeriods) ||
                mPatientPDGMPeriods.get(0).getPeriod1RatePeriod() == null ?
                latestRatePeriod : mPatientPDGMPeriods.get(0).getPeriod1RatePeriod();

        Integer rateP2 = Utilities.isNullOrEmpty(mPatientPDGMPeriods) ||
                mPatientPDGMPeriods.get(0).getPeriod2RatePeriod() == null ?
                latestRatePeriod : mPatientPDGMPeriods.get(0).getPeriod2RatePeriod();

        ratePeriods.add(rateP1);
        ratePeriods.add(rateP2);

        return ratePeriods;
    }

    public String getFunctionalScoreDesc(int ratePeriod)
    {
        String desc;

        // Codes 'A', 'B' and 'C' map to Low, Medium and High; any other code gives "N/A".
        switch (mPdgmGrouperModel.getFunctionalScoreCode().get(ratePeriod))
        {
            case 'A':
                desc = LOW;
                break;
            case 'B':
                desc = MEDIUM;
                break;
            case 'C':
                desc = HIGH;
                break;
            default:
                desc = INVALID;
        }

        return desc;
    }

    public String getClinicalGroupingDesc(int ratePeriod)
    {
        return mPdgmGrouperModel.getDiagnosesClinicalGroup(ratePeriod);
    }

    public String getComorbidityAdjustmentScoreDesc(int ratePeriod)
    {
        String desc;

        // Code '2' gives Low and '3' gives High; any other code gives "None".
        switch (mPdgmGrouperModel.getComorbidityAdjustmentScore().get(ratePeriod))
        {
            case '2':
                desc = LOW;
                break;
            case '3':
                desc = HIGH;
                break;
            default:
                desc = NONE;
        }
        return desc;
    }

    public List<Integer> getLupaThresholds()
    {
        return mLupaThresholds;
    }

    public List<IPatientDiagnosis> getPatientDiagnoses()
    {
        return mPatientDiagnoses;
    }

    protected List<Diagnoses> getDiagnoses()
    {
        return mDiagnoses;
    }

    public PDGMGrouperAnswers getPDGMGrouperAnswers()
    {
        return mPdgmGrouperAnswers;
    }

    protected Map<IPatientDiagnosis, Diagnoses> getPatientDiagnosesMap()
    {
        return mPatientDiagnosesMap;
    }

    public GrouperScore getGrouperScore()
    {
        return mGrouperScore;
    }

    public boolean isVisitUtilizationNeeded()
    {
        // True only when a score was computed and it is not the NA sentinel.
        return (mGrouperScore != null && mGrouperScore != GrouperScore.NA);
    }

    protected String getEpisodeTimingText()
    {
        // Only a timing of 1 counts as early; every other value, including 0 or -1, reads as
        // "Late".
        return getEpisodeTiming() == 1 ? EARLY : LATE;
    }

    protected List<String> getAdmissionSource()
    {
        return mPdgmGrouperAnswers.getM1000AdmissionSource();
    }

    protected int getEpisodeTiming()
    {
        // PDGM patients get the raw answer; for others the timing is derived through the grouping
        // step and scoring equation picked from the timing and therapy need.
        int episodeTiming = mGrouperAnswers.get_m0110_EPISODE_TIMING();

        if (mPatientIsPDGM)
            return episodeTiming;

        int nGrouping = GrouperEngineHelper.determineGroupingStep(episodeTiming, mGrouperAnswers.get_m2200_THER_NEED_NUM());
        ScoringEquation nScoringEquation = GrouperEngineHelper.determineScoringEquation(episodeTiming, nGrouping);
        return GrouperEngineHelper.getEpisodeTimingEarlyLate(nScoringEquation);
    }

    protected String getPdgmEpisodeTimingDescription(int pdgmEpisodeTiming, List<String> m1000AdmissionSources)
    {
        String retVal = "Cannot Evaluate";
        // Returns "Cannot Evaluate" when the timing is 0 or less or no admission source is given.
        if ((pdgmEpisodeTiming > 0) && !m1000AdmissionSources.isEmpty())
        {
            // Timing 1 or 3 counts as early, and any source from 2 to 6 makes the admission
            // institutional; timing 3 with sources ["1", "4"] gives "Institutional Early".
            boolean isEarly = (pdgmEpisodeTiming == 1 ||  pdgmEpisodeTiming == 3);
            boolean isInstitutional = false;
            if (m1000AdmissionSources.contains("2")) isInstitutional = true;
            if (m1000AdmissionSources.contains("3")) isInstitutional = true;
            if (m1000AdmissionSources.contains("4")) isInstitutional = true;
            if (m1000AdmissionSources.contains("5")) isInstitutional = true;
            if (m1000AdmissionSources.contains("6")) isInstitutional = true;

            if (isEarly && !isInstitutional) retVal = "Community Early";
            else if (isEarly) retVal = "Institutional Early";
            else if (!isInstitutional) retVal = "Community Late";
            else retVal = "Institutional Late";
        }

        return retVal;
    }

    protected int getNumberOfMeds()
    {
        // A null list counts as zero meds.
        return mPatientMeds != null ? mPatientMeds.size() : 0;
    }

    protected List<PatientMedsJoinMedFinRespJoinRoutes> getMeds()
    {
        return mPatientMeds;
    }

    public ClinicalScoreForVisitUtilization getClinicalScoreForVU()
    {
        return this.mClinicalScoreForVisitUtilization;
    }

    public FunctionalScoreForVisitUtilization getFunctionalScoreForVU()
    {
        return this.mFunctionalScoreForVisitUtilization;
    }

    public Map<Integer, VisitUtilization> getVisitUtilizationForVU()
    {
        return this.mVisitUtilizationInfoForVU;
    }

    protected List<VisitUtilizationQuestions> getQuestions()
    {
        return this.mQuestions;
    }

    private static boolean isVisitUtilizationCalculationPossible(PCState pcState)
    {
        HDateTime visitUtilizationStartDate = HDateTime.valueOf(Settings.DISPLAY_VISIT_UTILIZATION_DATE.getValue());
        // Returns false when either the visit date or the configured start date is missing; a
        // visit on the start date itself qualifies.
        if (pcState.Visit.getVisitDate() == null || visitUtilizationStartDate == null) return false;
        return !pcState.Visit.getVisitDate().before(visitUtilizationStartDate);
    }

    public static boolean requireVisitUtilization(PCState pcState, IDatabase db)
    {
        // All conditions must hold, checked left to right so the funding source database query
        // runs only after the date and Medicare checks pass.
        return isVisitUtilizationCalculationPossible(pcState)
                && CalendarModel.isPrimaryFundingMedicare(pcState)
                && !FundingSourceHelper.primaryFSSupressesVisitUtilizationReport(db, pcState.Episode.getEpiID())
                && ServiceLineType.HomeHealth.equals(pcState.Episode.getServiceLineID())
                // Is Visit the SOC, recert or ROC?
                && (pcState.Visit.getVisitFormat().isSOCVisitFormat()
                || pcState.Visit.getVisitFormat().isRecertVisitFormat()
                || pcState.Visit.getVisitFormat().isRocOrderVisitFormat())
                ;
    }


}
