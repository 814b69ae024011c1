/*
 * Computes a grouper score for one episode from assessment answers and a patient's diagnoses.
 * getScore checks its inputs and has a GrouperEngineHelper derive diagnosis group numbers. It
 * copies the needed answers into a keyed map and picks a grouping step and scoring equation from
 * episode timing and therapy need. It then combines clinical and functional scores into the
 * result. The rules the helper records are kept on the engine for GetTriggeredRules, so that call
 * reflects the most recent getScore that got past the not-applicable check.
 */
package com.zenlano.pc.business.grouper;

import com.zenlano.core.Utilities;
import com.zenlano.pc.clientcalendar.pdgm.EpisodeTiming;
import com.zenlano.pc.clientcalendar.pdgm.GrouperEngineHelper;
import com.zenlano.pc.clientcalendar.pdgm.GrouperScore;
import com.zenlano.pc.clientcalendar.pdgm.IPatientDiagnosis;
import com.zenlano.pc.clientcalendar.pdgm.ScoringEquation;

import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
Goal: Provide methods which together compute an OASIS Grouper score

Public:
	getScore()		:	returns a GrouperScore, or NA when the episode timing is not applicable
	GetTriggeredRules()	:	returns the rules triggered by the last getScore() call

*/

public class GrouperEngine {

	/**
	 * Replaced, not appended to, by each getScore call that reaches scoring; an NA return leaves
	 * the previous call's rules in place.
	 */
	private List<String> _triggeredRules = new ArrayList<String>();

	public GrouperScore getScore(GrouperAnswers grouperAnswers,
			List<IPatientDiagnosis> patientDiagnosisList) {
		
		if(grouperAnswers == null)
			throw new InvalidParameterException("grouperAnswers cannot be null");
			
		// The helper calls below all work from this list, so an empty one is rejected up front
		// rather than scored.
		if(Utilities.isNullOrEmpty(patientDiagnosisList))
			throw new InvalidParameterException("patientDiagnosisList cannot be null or empty");
		
		GrouperEngineHelper helper = new GrouperEngineHelper();
		
		// Group numbers are derived before the not-applicable check, so they are computed even
		// when NA is returned.
		int primaryDiagGrpNum = helper.getPrimaryDiagGroupNum(patientDiagnosisList);
		int[] otherDiagGrpNums = helper.getOtherDiagGroupNums(patientDiagnosisList);
		int[] allDiagGrpNums = helper.getAllDiagGroupNums(patientDiagnosisList);
		
		
		// anything we need to check is copied here
		
		
		int m0110_episodeTiming = grouperAnswers.get_m0110_EPISODE_TIMING();
		int m2200_therapyNeedNum =grouperAnswers.get_m2200_THER_NEED_NUM();		
		
		
		// The same map of answers feeds both clinical and functional scoring.
		Map<String, Integer> m = new HashMap<String, Integer>();
		m.put("m1030_THH_IV_INFUSION", grouperAnswers.get_m1030_THH_IV_INFUSION());
		m.put("m1030_THH_PAR_NUTRITION", grouperAnswers.get_m1030_THH_PAR_NUTRITION());
		m.put("m1030_THH_ENT_NUTRITION", grouperAnswers.get_m1030_THH_ENT_NUTRITION());
		m.put("m1030_THH_NONE_ABOVE", grouperAnswers.get_m1030_THH_NONE_ABOVE());
		m.put("m1200", grouperAnswers.get_m1200_VISION());
		m.put("m1242", grouperAnswers.get_m1242_PAIN_FREQ_ACTVTY_MVMT());
		// Stage 3 and stage 4 counts are stored as one total, e.g. 1 and 2 give 3.
		m.put("m1311", grouperAnswers.get_m1311_NBR_PRSULC_STG3() + grouperAnswers.get_m1311_NBR_PRSULC_STG4());		
		m.put("m1324", grouperAnswers.get_m1324_STG_PRBLM_ULCER());
		m.put("m1334", grouperAnswers.get_m1334_STUS_PRBLM_STAS_ULCR());
		m.put("m1342", grouperAnswers.get_m1342_STUS_PRBLM_SRGCL_WND());
		m.put("m1400", grouperAnswers.get_m1400_WHEN_DYSPNEIC());
		m.put("m1620", grouperAnswers.get_m1620_BWL_INCONT());
		m.put("m1630", grouperAnswers.get_m1630_OSTOMY());
		m.put("m1810", grouperAnswers.get_m1810_CUR_DRESS_UPPER());
		m.put("m1820", grouperAnswers.get_m1820_CUR_DRESS_LOWER());
		m.put("m1830", grouperAnswers.get_m1830_CRNT_BATHG());		
		m.put("m1840", grouperAnswers.get_m1840_CUR_TOILTG());
		m.put("m1850", grouperAnswers.get_m1850_CUR_TRNSFRNG());
		m.put("m1860", grouperAnswers.get_m1860_CRNT_AMBLTN());
		m.put("m2030", grouperAnswers.get_m2030_CRNT_MGMT_INJCTN_MDCTN());

		
		// Returns before any scoring, so the triggered rules are not refreshed.
		if(m0110_episodeTiming == EpisodeTiming.NOTAPPLICABLE.value)
			return GrouperScore.NA;

		
		
		// Step and equation depend only on timing and therapy need, and the equation also needs
		// the step.
		Integer groupingStep = GrouperEngineHelper.determineGroupingStep(m0110_episodeTiming, m2200_therapyNeedNum);

		ScoringEquation scoringEquation = GrouperEngineHelper.determineScoringEquation(m0110_episodeTiming, groupingStep);

		
		int clincalScore = helper.getClinicalScore(primaryDiagGrpNum, otherDiagGrpNums, allDiagGrpNums, scoringEquation, m);
		
		int functionalScore = helper.getFunctionalScore(scoringEquation, m);
		
		// Read only after both scoring calls, so it holds whatever the helper recorded during
		// either of them.
		_triggeredRules = helper.getTriggeredRules();

		
		return helper.evaluateGrouperScore(groupingStep, clincalScore, functionalScore);

	}

	/**
	 * Returns the field itself, so changes a caller makes to the list show up in the engine.
	 */
	public List<String> GetTriggeredRules() {return _triggeredRules;}
}
