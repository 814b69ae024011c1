/*
 * Computes a grouping result from a patient's coded diagnoses and assessment answers. A caller
 * derives a grouping step from episode timing and admission source, maps it to a scoring equation,
 * sums clinical and functional rule points through a RuleCounter, and then turns each total into a
 * level with the per-step Range tables. The two levels are joined into a GrouperScore. Diagnoses
 * are addressed by sequence number: 10 is the primary, and other multiples of ten are secondary.
 * Each scoring call appends the names of the rules that fired to one list kept for the life of the
 * instance.
 */
package com.zenlano.pc.clientcalendar.pdgm;

import com.zenlano.core.ConfigurationException;
import com.zenlano.core.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings("HardcodedFileSeparator")
public class GrouperEngineHelper
{

	/**
	 * Keys looked up in the grouperConditions map passed to the scoring methods; every key a
	 * scoring method reads must be present with a non-null value.
	 */
	public static final String QUESTION_M1030_THH_ENT_NUTRITION = "m1030_THH_ENT_NUTRITION";
	public static final String QUESTION_M1030_THH_IV_INFUSTION = "m1030_THH_IV_INFUSION";
	public static final String QUESTION_M1030_THH_NONE_ABOVE = "m1030_THH_NONE_ABOVE";
	public static final String QUESTION_M2030 = "m2030";
	public static final String QUESTION_M1030_THH_PAR_NUTRITION = "m1030_THH_PAR_NUTRITION";
	public static final String QUESTION_M1200 = "m1200";
	public static final String QUESTION_M1400 = "m1400";
	public static final String QUESTION_M1342 = "m1342";
	public static final String QUESTION_M1334 = "m1334";
	public static final String QUESTION_M1324 = "m1324";
	public static final String QUESTION_M1242 = "m1242";
	public static final String QUESTION_M1311 = "m1311";
	public static final String QUESTION_M1810 = "m1810";
	public static final String QUESTION_M1860 = "m1860";
	public static final String QUESTION_M1850 = "m1850";
	public static final String QUESTION_M1840 = "m1840";
	public static final String QUESTION_M1830 = "m1830";
	public static final String QUESTION_M1820 = "m1820";
	public static final String QUESTION_M1620 = "m1620";
	public static final String QUESTION_M1630 = "m1630";

	/**
	 * Sequence number that marks the primary diagnosis; other diagnoses are matched by multiples
	 * of ten.
	 */
	private static final Integer PRIMARY_DIAGNOSIS = 10;
	/**
	 * Simple class names of fired rules, appended by every getClinicalScore and getFunctionalScore
	 * call; nothing in this class clears it.
	 */
	private final List<String> mTriggeredRules = new ArrayList<String>();

	/**
	 * Grouping step (1 to 5) to three inclusive ranges; the index of the matching range (0, 1, 2)
	 * selects C1, C2 or C3.
	 */
	private final Map<Integer, Range[]> mClinicalScoreLimits = new HashMap<Integer, Range[]>();
	private final Map<Integer, Range[]> mFunctionalScoreLimits;

	public GrouperEngineHelper()
	{
		// Step 1 example: a clinical score of 3 falls in Range(2, 3), index 1, giving C2.
		mClinicalScoreLimits.put(1, new Range[] { new Range(0, 1), new Range(2, 3), new Range(4, 1000) });
		mClinicalScoreLimits.put(2, new Range[] { new Range(0, 1), new Range(2, 7), new Range(8, 1000) });
		mClinicalScoreLimits.put(3, new Range[] { new Range(0, 1), new Range(2, 2), new Range(3, 1000) });
		mClinicalScoreLimits.put(4, new Range[] { new Range(0, 1), new Range(2, 9), new Range(10, 1000) });
		mClinicalScoreLimits.put(5, new Range[] { new Range(0, 3), new Range(4, 16), new Range(17, 1000) });

		mFunctionalScoreLimits = new HashMap<Integer, Range[]>();
		// Step 1 example: only a functional score of exactly 13 gives F2; 14 or more gives F3.
		mFunctionalScoreLimits.put(1, new Range[] { new Range(0, 12), new Range(13, 13), new Range(14, 1000) });
		mFunctionalScoreLimits.put(2, new Range[] { new Range(0, 7), new Range(8, 12), new Range(13, 1000) });
		mFunctionalScoreLimits.put(3, new Range[] { new Range(0, 6), new Range(7, 10), new Range(11, 1000) });
		mFunctionalScoreLimits.put(4, new Range[] { new Range(0, 2), new Range(3, 7), new Range(8, 1000) });
		mFunctionalScoreLimits.put(5, new Range[] { new Range(0, 2), new Range(3, 6), new Range(7, 1000) });
	}

	/**
	 * Collects the group IDs of the primary and all secondary diagnoses; an empty list gives an
	 * empty array.
	 */
	public int[] getAllDiagGroupNums(List<IPatientDiagnosis> patientDiagnosisList)
	{
		final List<Integer> groupNumbers = new ArrayList<Integer>();
		for(final IPatientDiagnosis patientDiagnosis : patientDiagnosisList)
		{
			// Only sequence numbers that are multiples of ten count, so a diagnosis at sequence 25
			// is skipped.
			if((patientDiagnosis.getSeq() % 10) == 0)
			{
				final Integer icdDiagnosticGroupID = patientDiagnosis.getICDDiagnosticGroupID();
				// Null or non-positive group IDs are dropped, so the array can be shorter than the
				// number of matching diagnoses.
				if((icdDiagnosticGroupID != null) && (icdDiagnosticGroupID > 0))
					groupNumbers.add(icdDiagnosticGroupID);
			}
		}
		return toArray(groupNumbers);

	}

	/**
	 * Scans in list order for a sequence-10 diagnosis with a positive group ID; a sequence-10
	 * entry with a null ID does not stop the search.
	 */
	public int getPrimaryDiagGroupNum(List<IPatientDiagnosis> patientDiagnosisList)
	{
		for(int i = 0, j = patientDiagnosisList.size(); i < j; i++)
		{
			final IPatientDiagnosis patientDiagnosis = patientDiagnosisList.get(i);
			if(patientDiagnosis.getSeq().equals(PRIMARY_DIAGNOSIS))
			{
				final Integer diagnosticGroupID = patientDiagnosis.getICDDiagnosticGroupID();
				if((diagnosticGroupID != null) && (diagnosticGroupID > 0))
					return diagnosticGroupID;
			}
		}
		// -1 signals that no primary diagnosis with a usable group ID was found.
		return -1;
	}

	/**
	 * Unlike getPrimaryDiagGroupNum, returns the first sequence-10 entry even if its group ID is
	 * null or zero; null when none has sequence 10.
	 */
	public IPatientDiagnosis getPrimaryDiagnosis(List<IPatientDiagnosis> patientDiagnosisList)
	{
		for(final IPatientDiagnosis patientDiagnosis : patientDiagnosisList)
		{
			if(patientDiagnosis.getSeq().equals(PRIMARY_DIAGNOSIS))
				return patientDiagnosis;
		}
		return null;
	}

	/**
	 * Same filter as getAllDiagGroupNums but leaves out the primary at sequence 10.
	 */
	public int[] getOtherDiagGroupNums(List<IPatientDiagnosis> patientDiagnosisList)
	{
		final List<Integer> groupNumbers = new ArrayList<Integer>();
		for(final IPatientDiagnosis patientDiagnosis : patientDiagnosisList)
		{
			if(!patientDiagnosis.getSeq().equals(PRIMARY_DIAGNOSIS) && ((patientDiagnosis.getSeq() % 10) == 0))
			{
				final Integer icdDiagnosticGroupID = patientDiagnosis.getICDDiagnosticGroupID();
				if((icdDiagnosticGroupID != null) && (icdDiagnosticGroupID > 0))
					groupNumbers.add(icdDiagnosticGroupID);
			}
		}
		return toArray(groupNumbers);
	}

	/**
	 * Finds a secondary diagnosis by position, where the position is its sequence number divided
	 * by ten.
	 */
	public IPatientDiagnosis getOtherDiagByPosition(List<IPatientDiagnosis> patientDiagnosisList, int seq)
	{

		// Positions below 1 cannot match a positive sequence, so they return null at once.
		if(seq < 1)
			return null;

		for(final IPatientDiagnosis patientDiagnosis : patientDiagnosisList)
		{
			if(!patientDiagnosis.getSeq().equals(PRIMARY_DIAGNOSIS) && ((patientDiagnosis.getSeq() % 10) == 0))
			{
				// Sequence 30 gives 30 / 10 = 3, so position 3 returns the first non-primary entry
				// with sequence 30.
				if((patientDiagnosis.getSeq() / 10) == seq)
					return patientDiagnosis;
			}
		}
		return null;
	}

	@SuppressWarnings("ReuseOfLocalVariable")
	private Integer safeGetInt(Map<String, Integer> grouperConditions, String key)
	{
		if(key == null)
			throw new IllegalArgumentException("GrouperConditions did not provide a name when calling get method.");
		final Integer value = grouperConditions.get(key);
		// A key that is absent and a key mapped to null both throw ConfigurationException.
		if(value == null)
			throw new ConfigurationException("The name " + key + " is unknown.");
		return value;
	}

	/**
	 * Builds each clinical rule as an inner instance of one GrouperRules object, registers it with
	 * a fresh RuleCounter, records which rules fired and returns the counter's total. Every rule
	 * receives the scoring equation value; some rules look at all group numbers, some only at the
	 * primary or the secondary ones, and others only at answers.
	 */
	public int getClinicalScore(int primaryDiagnosisGroupID, int[] otherDiagnosticGroups, int[] allDiagnosticGroups,
			ScoringEquation scoringEquation, Map<String, Integer> grouperConditions)
	{
		RuleCounter ruleCounter;
		final GrouperRules rules = new GrouperRules();
		ruleCounter = new RuleCounter();

		ruleCounter.addRule(rules.new Rule2(allDiagnosticGroups, scoringEquation.value));
		ruleCounter.addRule(rules.new Rule3(allDiagnosticGroups, scoringEquation.value));
		ruleCounter.addRule(rules.new Rule4(primaryDiagnosisGroupID, scoringEquation.value));
		// When the primary group equals the diabetes group value, Rule5 is never added, so it can
		// neither score nor appear in the triggered list.
		if(primaryDiagnosisGroupID != DiagnosticGroup.DIABETES.value) // Rule5 is skipped when the primary group is diabetes
		{
			ruleCounter.addRule(rules.new Rule5(otherDiagnosticGroups, scoringEquation.value));
		}
		ruleCounter.addRule(rules.new Rule6(allDiagnosticGroups, scoringEquation.value));
		// Answers are read while the rules are being built, so a missing key throws before any
		// rule is scored and before the triggered list is touched.
		ruleCounter.addRule(rules.new Rule7(allDiagnosticGroups, scoringEquation.value,
				safeGetInt(grouperConditions, QUESTION_M1030_THH_ENT_NUTRITION)));
		ruleCounter.addRule(rules.new Rule8(allDiagnosticGroups, scoringEquation.value));
		ruleCounter.addRule(rules.new Rule9(allDiagnosticGroups, scoringEquation.value,
				safeGetInt(grouperConditions, QUESTION_M1630)));

		ruleCounter.addRule(rules.new Rule11(allDiagnosticGroups, scoringEquation.value));
		ruleCounter.addRule(rules.new Rule12(primaryDiagnosisGroupID, scoringEquation.value));
		ruleCounter.addRule(rules.new Rule13(allDiagnosticGroups, scoringEquation.value,
				safeGetInt(grouperConditions, QUESTION_M1840)));
		ruleCounter.addRule(rules.new Rule14(allDiagnosticGroups, scoringEquation.value,
				safeGetInt(grouperConditions, QUESTION_M1810), safeGetInt(grouperConditions, QUESTION_M1820)));

		ruleCounter.addRule(rules.new Rule15(allDiagnosticGroups, scoringEquation.value));
		ruleCounter.addRule(rules.new Rule16(allDiagnosticGroups, scoringEquation.value,
				safeGetInt(grouperConditions, QUESTION_M1810), safeGetInt(grouperConditions, QUESTION_M1820)));
		ruleCounter.addRule(rules.new Rule18(allDiagnosticGroups, scoringEquation.value,
				safeGetInt(grouperConditions, QUESTION_M1830), safeGetInt(grouperConditions, QUESTION_M1840),
				safeGetInt(grouperConditions, QUESTION_M1850), safeGetInt(grouperConditions, QUESTION_M1860)));

		ruleCounter.addRule(rules.new Rule19(allDiagnosticGroups, scoringEquation.value,
				safeGetInt(grouperConditions, QUESTION_M1324)));
		ruleCounter.addRule(rules.new Rule20(allDiagnosticGroups, scoringEquation.value,
				safeGetInt(grouperConditions, QUESTION_M1030_THH_IV_INFUSTION),
				safeGetInt(grouperConditions, QUESTION_M1030_THH_PAR_NUTRITION)));
		ruleCounter.addRule(rules.new Rule23(allDiagnosticGroups, scoringEquation.value));

		ruleCounter.addRule(rules.new Rule24(allDiagnosticGroups, scoringEquation.value,
				safeGetInt(grouperConditions, QUESTION_M1860)));
		ruleCounter.addRule(rules.new Rule25(primaryDiagnosisGroupID, scoringEquation.value));
		ruleCounter.addRule(rules.new Rule26(otherDiagnosticGroups, scoringEquation.value));
		ruleCounter.addRule(rules.new Rule28(allDiagnosticGroups, scoringEquation.value));
		ruleCounter.addRule(rules.new Rule29(allDiagnosticGroups, scoringEquation.value));
		ruleCounter.addRule(rules.new Rule30(allDiagnosticGroups, scoringEquation.value));

		ruleCounter.addRule(rules.new Rule31(scoringEquation.value,
				safeGetInt(grouperConditions, QUESTION_M1030_THH_IV_INFUSTION),
				safeGetInt(grouperConditions, QUESTION_M1030_THH_PAR_NUTRITION)));
		ruleCounter.addRule(rules.new Rule32(scoringEquation.value,
				safeGetInt(grouperConditions, QUESTION_M1030_THH_ENT_NUTRITION)));
		ruleCounter.addRule(rules.new Rule33(scoringEquation.value, safeGetInt(grouperConditions, QUESTION_M1200)));

		ruleCounter.addRule(rules.new Rule34(scoringEquation.value, safeGetInt(grouperConditions, QUESTION_M1242)));
		ruleCounter.addRule(rules.new Rule35(scoringEquation.value, safeGetInt(grouperConditions, QUESTION_M1311)));
		ruleCounter.addRule(rules.new Rule36(scoringEquation.value, safeGetInt(grouperConditions, QUESTION_M1324)));
		ruleCounter.addRule(rules.new Rule37(scoringEquation.value, safeGetInt(grouperConditions, QUESTION_M1324)));
		ruleCounter.addRule(rules.new Rule38(scoringEquation.value, safeGetInt(grouperConditions, QUESTION_M1334)));
		ruleCounter.addRule(rules.new Rule39(scoringEquation.value, safeGetInt(grouperConditions, QUESTION_M1334)));
		ruleCounter.addRule(rules.new Rule40(scoringEquation.value, safeGetInt(grouperConditions, QUESTION_M1342)));
		ruleCounter.addRule(rules.new Rule41(scoringEquation.value, safeGetInt(grouperConditions, QUESTION_M1342)));
		ruleCounter.addRule(rules.new Rule42(scoringEquation.value, safeGetInt(grouperConditions, QUESTION_M1400)));
		ruleCounter.addRule(rules.new Rule43(scoringEquation.value, safeGetInt(grouperConditions, QUESTION_M1620)));
		ruleCounter.addRule(rules.new Rule44(scoringEquation.value, safeGetInt(grouperConditions, QUESTION_M1630)));
		// Runs after all rules are added so the triggered names reflect this call's full rule set.
		addTriggeredRulesToList(ruleCounter);

		return ruleCounter.getTotalScore();
	}

	/**
	 * Same flow as getClinicalScore for the functional rules; it reads only answers, with no
	 * diagnosis groups, and needs each of its keys present.
	 */
	public int getFunctionalScore(ScoringEquation scoringEquation, Map<String, Integer> grouperConditions)
	{
		RuleCounter ruleCounter;
		final GrouperRules rules = new GrouperRules();
		ruleCounter = new RuleCounter();

		ruleCounter.addRule(rules.new Rule46(scoringEquation.value, safeGetInt(grouperConditions, QUESTION_M1810),
				safeGetInt(grouperConditions, QUESTION_M1820)));
		ruleCounter.addRule(rules.new Rule47(scoringEquation.value, safeGetInt(grouperConditions, QUESTION_M1830)));
		ruleCounter.addRule(rules.new Rule48(scoringEquation.value, safeGetInt(grouperConditions, QUESTION_M1840)));
		ruleCounter.addRule(rules.new Rule49(scoringEquation.value, safeGetInt(grouperConditions, QUESTION_M1850)));
		ruleCounter.addRule(rules.new Rule50(scoringEquation.value, safeGetInt(grouperConditions, QUESTION_M1860)));
		ruleCounter.addRule(rules.new Rule51(scoringEquation.value, safeGetInt(grouperConditions, QUESTION_M1860)));
		addTriggeredRulesToList(ruleCounter);

		return ruleCounter.getTotalScore();
	}

	/**
	 * Maps a grouping step to a scoring equation; steps 1 to 4 fix the equation, and step 5
	 * depends on episode timing.
	 */
	public static ScoringEquation determineScoringEquation(final int episodeTimingAnswer, final Integer groupingStep)
	{
		// The switch unboxes groupingStep, so a null step throws NullPointerException; -1 and any
		// other unknown step reach default.
		switch(groupingStep)
		{
			case 1:
				return ScoringEquation.EARLY_LOW;
			case 2:
				return ScoringEquation.EARLY_HIGH;
			case 3:
				return ScoringEquation.LATER_LOW;
			case 4:
				return ScoringEquation.LATER_HIGH;
			case 5:
				// Any timing other than EARLY, including UNKNOWN, gives LATER_HIGH at step 5.
				if(episodeTimingAnswer == EpisodeTiming.EARLY.value)
					return ScoringEquation.EARLY_HIGH;
				else
					return ScoringEquation.LATER_HIGH;
			default:
				return ScoringEquation.NOT_APPLICABLE;
		}
	}

	/**
	 * Combines episode timing with the admission-source answer: up to 13 is the low step, 14 to 19
	 * the high step, and above 19 is step 5. Example: LATER timing with an answer of 16 returns 4,
	 * which determineScoringEquation turns into LATER_HIGH.
	 */
	public static Integer determineGroupingStep(final int episodeTiming, final Integer admissionSourceAnswer)
	{
		// UNKNOWN timing is grouped with EARLY, so it yields steps 1, 2 or 5.
		if((episodeTiming == EpisodeTiming.EARLY.value) || (episodeTiming == EpisodeTiming.UNKNOWN.value))
		{
			// The answer is unboxed here, so a null admissionSourceAnswer throws
			// NullPointerException.
			if(admissionSourceAnswer <= 13)
				return 1;
			else if(admissionSourceAnswer <= 19)
				return 2;
			else
				return 5;
		}
		else if(episodeTiming == EpisodeTiming.LATER.value)
		{
			if(admissionSourceAnswer <= 13)
				return 3;
			else if(admissionSourceAnswer <= 19)
				return 4;
			else
				return 5;
		}
		// Timing values outside EARLY, UNKNOWN and LATER give -1, which determineScoringEquation
		// maps to NOT_APPLICABLE.
		return -1;
	}

	/**
	 * Combines the clinical and functional levels for the given grouping step
	 * into a {@link GrouperScore}.
	 * 
	 * @param groupingStep
	 *            - grouping step
	 * @param clinicalScore
	 *            - total clinical score
	 * @param functionalScore
	 *            - total functional score
	 * @return the combined score, or null if either level cannot be determined
	 */
	public GrouperScore evaluateGrouperScore(int groupingStep, final Integer clinicalScore, final Integer functionalScore)
	{
		// Both lookups run before the null check, so a bad step or score logs through each
		// evaluator that cannot place it.
		final GrouperClinicalScore hhrgClinicalScore = evaluateHHRGClinicalScore(groupingStep, clinicalScore);
		final GrouperFunctionalScore hhrgFunctionalScore = evaluateHHRGFunctionalScore(groupingStep, functionalScore);

		if((hhrgClinicalScore == null) || (hhrgFunctionalScore == null))
		{
			return null;
		}

		try
		{
			// The two level strings are joined and resolved by enum constant name, so the joined
			// text must match a GrouperScore constant such as C2F3.
			return GrouperScore.valueOf(hhrgClinicalScore.clinicalScore + hhrgFunctionalScore.functionalScore);
		}
		catch(IllegalArgumentException e)
		{
			// valueOf throws IllegalArgumentException when the joined text names no constant; it
			// is logged here and null is returned instead.
			Logger.error("VisitUtilization", "Something went wrong. GrouperScore cannot be determined!");
			return null;
		}
	}

	/**
	 * Translates a range index from the clinical limits table into a level; indexes other than 0
	 * to 2 give null.
	 */
	private GrouperClinicalScore getGrouperClinicalStore(final int whichStore)
	{
		if(whichStore == 0)
			return GrouperClinicalScore.C1;
		else if(whichStore == 1)
			return GrouperClinicalScore.C2;
		else if(whichStore == 2)
			return GrouperClinicalScore.C3;
		else
			return null;
	}

	/**
	 * Functional counterpart of getGrouperClinicalStore; index 0, 1 or 2 gives F1, F2 or F3.
	 */
	private GrouperFunctionalScore getGrouperFunctionalStore(final int whichStore)
	{
		if(whichStore == 0)
			return GrouperFunctionalScore.F1;
		else if(whichStore == 1)
			return GrouperFunctionalScore.F2;
		else if(whichStore == 2)
			return GrouperFunctionalScore.F3;
		else
			return null;
	}

	/**
	 * Evaluates the clinical score for the given grouping step
	 * 
	 * @param groupingStep
	 *            - grouping step
	 * @param clinicalScore
	 *            - total clinical score
	 */
	public GrouperClinicalScore evaluateHHRGClinicalScore(int groupingStep, final Integer clinicalScore)
	{
		// The int step is boxed for the map lookup; steps outside 1 to 5 have no entry and return
		// null without logging.
		final Range[] limitsArray = mClinicalScoreLimits.get(groupingStep);
		if(limitsArray == null)
			return null;
		int i = 0;
		// Ranges are checked in array order, and i tracks the index of the current range so it can
		// be mapped to a level.
		for(final Range currentRange : limitsArray)
		{
			if(currentRange.contains(clinicalScore))
			{
				return getGrouperClinicalStore(i);
			}
			i++;
		}
		// Reached only for scores outside every range of a known step, such as a negative score or
		// one above 1000.
		Logger.wtf("VisitUtilization", "GrouperScore cannot be determined! GroupingStep=" + groupingStep
				+ ", clinicalScore=" + clinicalScore);
		return null;
	}

	/**
	 * Evaluates the functional score for the given grouping step
	 * 
	 * @param groupingStep
	 *            - grouping step
	 * @param functionalScore
	 *            - total functional score
	 */
	public GrouperFunctionalScore evaluateHHRGFunctionalScore(final Integer groupingStep, final Integer functionalScore)
	{
		// Same lookup as the clinical evaluator, using the functional table; unboxing a null score
		// in contains throws NullPointerException.
		final Range[] limitsArray = mFunctionalScoreLimits.get(groupingStep);
		if(limitsArray == null)
			return null;
		int i = 0;
		for(final Range currentRange : limitsArray)
		{
			if(currentRange.contains(functionalScore))
			{
				return getGrouperFunctionalStore(i);
			}
			i++;
		}
		Logger.wtf("VisitUtilization", "GrouperScore cannot be determined! GroupingStep=" + groupingStep
				+ ", functionalScore=" + functionalScore);
		return null;

	}

	/**
	 * Equations whose value is 1 or 2 map to 1, and those with 3 or 4 map to 2; any other value is
	 * logged and gives -1.
	 */
	public static int getEpisodeTimingEarlyLate(ScoringEquation equation)
	{
		if(equation.value == 1 || equation.value == 2)
			return 1;
		else if(equation.value == 3 || equation.value == 4)
			return 2;
		else
			Logger.error("VisitUtilization", "scoringEquation is INVALID! Episode timing cannot be determined!");
		return -1;
	}

	/**
	 * Unboxes each element in list order into a new primitive array of the same length.
	 */
	private int[] toArray(final List<Integer> list)
	{

		final int[] result = new int[list.size()];
		int i = 0;
		for(final Integer item : list)
		{
			result[i] = item.intValue();
			i++;
		}
		return result;
	}

	/**
	 * Appends each fired rule's simple class name, so calling the scoring methods repeatedly can
	 * add the same name more than once.
	 */
	private void addTriggeredRulesToList(final RuleCounter ruleCounter)
	{
		for(AbstractRule rule : ruleCounter.getTriggeredRules())
		{
			mTriggeredRules.add(rule.getClass().getSimpleName());
		}
	}

	/**
	 * Returns the live list itself, so later scoring calls keep growing what a caller already
	 * holds.
	 */
	public List<String> getTriggeredRules()
	{
		return mTriggeredRules;
	}

	/**
	 * Inclusive integer interval; as a non-static inner class, each instance needs an enclosing
	 * GrouperEngineHelper.
	 */
	public class Range
	{
		private int mLow, mHigh;

		public Range(int low, int high)
		{
			mLow = low;
			mHigh = high;
		}

		public boolean contains(final int x)
		{
			// Both ends count, so Range(13, 13) matches only 13.
			return x >= mLow && x <= mHigh;
		}
	}

}
