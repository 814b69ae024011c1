/*
 * Works out, for each therapy discipline the data provider supplies, the state of its 13th-visit,
 * 19th-visit and 30-day reassessments, and returns one result object per discipline. The public
 * entry point loops over the disciplines. For each one it first fills the result's 13th and 19th
 * lists from completed reassessments, visit-count thresholds, discharge visits and a forward scan
 * of the ordered visit list. It then sets the 30-day entry, which reads the highest 13th and 19th
 * entries back from the same result, so the 13th/19th step must run first. The scan stamps visit
 * numbers onto the CalendarVisit objects themselves through setVisitNumber, so the provider's
 * visits are changed as a side effect.
 */
package com.zenlano.pc.business.therapyreassessmentregulation;

import com.zenlano.core.Logger;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.pc.constants.CalendarStatus;
import com.zenlano.pc.constants.TherapyReassessmentType;
import com.zenlano.pc.interfaces.ITherapyReassessmentDataProvider;
import com.zenlano.pc.interfaces.lw.TherapyVisitsCount;
import com.zenlano.pc.interfaces.lw.custom.CalendarVisit;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Predicts the 13th, 19th and 30-day therapy reassessment visits for every therapy discipline
 * supplied by the data provider.
 */
public final class TherapyReassessmentVisitPredictions2011 
{
	/**
	 * Provider that every input is read from. The public method queries it again for each
	 * discipline, so its getters should return the same data across one calculation run.
	 */
	protected ITherapyReassessmentDataProvider _manager; 

	/**
	 * Stores the provider without checking it; a null provider fails with a NullPointerException
	 * at the first call to the calculate method.
	 */
	public TherapyReassessmentVisitPredictions2011(ITherapyReassessmentDataProvider dataprovider) {
		this._manager = dataprovider;
	}
	
	/**
	 * Builds one result per discipline, in the order getDistinctDisciplines returns them; if there
	 * are no disciplines, the list is empty. The order of the two steps matters: calculate30Day
	 * passes result.getMax13thVisit() and getMax19thVisit() into its helper, so the 13th/19th
	 * lists must already be filled.
	 */
	public List<TherapyReassessmentResult> calculate13th19thAnd30DayRequirementsForAllDisciplines() 
	{	
		// The list's capacity is presized from the discipline count; getDistinctDisciplines is
		// called again by the loop below.
		List<TherapyReassessmentResult> resultList = new ArrayList<TherapyReassessmentResult>(_manager.getDistinctDisciplines().size());
		
		for (TherapyVisitsCount t : _manager.getDistinctDisciplines())
		{
			// The result starts from the discipline code, its visit counts and the provider's
			// mode; the two steps below then fill in its 13th list, 19th list and 30-day entry.
			TherapyReassessmentResult result = new TherapyReassessmentResult(t.getdiscipline(), t, _manager.getMode());
			// calculate 13th/19th
			this.calculate13thAnd19thRequirements(
				t.getdiscipline(),
				_manager.getTargetDate(),
				_manager.getDisciplineDischargeVisit(t.getdiscipline()),
				_manager.getEpisodeDischargeVisit(),
				_manager.getTherapyVisitListFor13th19th(),
				_manager.getCompletedTherapyReassVisitList(),				
				_manager.getTotalVerifiedVisitsCount(),
				_manager.getTotalLateVisitsCount(),
				_manager.getTotalOrderedVisitsCount(),
				_manager.useRange(),
				_manager,
				result);

			// calculate 30Day
			this.calculate30Day(
				t.getdiscipline(),
				_manager.getTargetDate(),
				_manager.getTherapyVisitListFor30Day(),
				t.getlastassessmentdate(),
				_manager.getDisciplineDischargeVisit(t.getdiscipline()),				
				_manager.getEpisodeDischargeVisit(),
				_manager.getNonSocAndAddOnTherapyVisitCount(),
				_manager,
				result);
			// Each discipline's result is added only after both steps have written to it.
			resultList.add(result);
		}

		return resultList;
	}
		
	/**
	 * In range mode, returns true when either count falls inside the inclusive MIN..MAX window for
	 * the 13th. Otherwise only an exact match with MAX counts, so a pair (MAX-1, MAX+1) passes in
	 * range mode only when MAX-1 is at least MIN, and never passes in exact mode.
	 */
	private boolean is13thVisit(int visitcount, int packageorderedcount, boolean useRange)
	{
		if (useRange)
		{
			return 
			(visitcount >= TherapyReassessmentHelper.ReassessmentVisitNumberRange.THIRDTEENTH_VISITNUMBER_MIN.VisitNumber && 
			 visitcount <= TherapyReassessmentHelper.ReassessmentVisitNumberRange.THIRDTEENTH_VISITNUMBER_MAX.VisitNumber)
			 ||
			(packageorderedcount >= TherapyReassessmentHelper.ReassessmentVisitNumberRange.THIRDTEENTH_VISITNUMBER_MIN.VisitNumber && 
			packageorderedcount <= TherapyReassessmentHelper.ReassessmentVisitNumberRange.THIRDTEENTH_VISITNUMBER_MAX.VisitNumber);
		}
		
		return (visitcount == TherapyReassessmentHelper.ReassessmentVisitNumberRange.THIRDTEENTH_VISITNUMBER_MAX.VisitNumber
				 ||
				packageorderedcount == TherapyReassessmentHelper.ReassessmentVisitNumberRange.THIRDTEENTH_VISITNUMBER_MAX.VisitNumber);	
	}
	
	/**
	 * Same test as is13thVisit, using the 19th-visit MIN..MAX window: in range mode either count
	 * may fall inside it, in exact mode only an exact MAX matches.
	 */
	private boolean is19thVisit(int visitcount, int packageorderedcount, boolean useRange)
	{
		if (useRange)
		{
			return (visitcount >= TherapyReassessmentHelper.ReassessmentVisitNumberRange.NINETEENTH_VISITNUMBER_MIN.VisitNumber && 
					visitcount <= TherapyReassessmentHelper.ReassessmentVisitNumberRange.NINETEENTH_VISITNUMBER_MAX.VisitNumber)
					||
				   (packageorderedcount >= TherapyReassessmentHelper.ReassessmentVisitNumberRange.NINETEENTH_VISITNUMBER_MIN.VisitNumber && 
					packageorderedcount <= TherapyReassessmentHelper.ReassessmentVisitNumberRange.NINETEENTH_VISITNUMBER_MAX.VisitNumber);
		}
		
		return (visitcount == TherapyReassessmentHelper.ReassessmentVisitNumberRange.NINETEENTH_VISITNUMBER_MAX.VisitNumber
				 ||
				packageorderedcount == TherapyReassessmentHelper.ReassessmentVisitNumberRange.NINETEENTH_VISITNUMBER_MAX.VisitNumber);
	}
	
	/**
	 * Searches the visits from the last one backwards and returns the first therapy reassessment visit
	 * whose visit date lies within [minTargetVisitDate, maxTargetVisitDate], or null if there is none.
	 */
	private final CalendarVisit findTherapyReassessmentVisitWithinRange(
        final List<CalendarVisit> visits, 
        final HDateTime minTargetVisitDate,
        final HDateTime maxTargetVisitDate)
    {
        // Going from the end means the match nearest the end of the list is returned.
        // calculate30Day only tests the result for null.
        for (int i=visits.size()-1; i>=0; i--) // search backward
        {
            CalendarVisit v = visits.get(i);
            // Both date bounds are inclusive, so a visit on the last assessment date or on the end
            // date counts as inside the window.
            if (v.VisitDate.compareTo(minTargetVisitDate) >= 0 && 
				v.VisitDate.compareTo(maxTargetVisitDate) <= 0 &&
				isTherapyAssessmentVisit(v))
            {               
                    return v;
            }
        }

        return null;
    }
	
	/**
	 * Settles the 13th and 19th lists in four stages, each skipped once a type is settled:
	 * completed reassessments, total-count shortcuts, a scan of the ordered visits, and a final
	 * status entry. Each stage appends to result._13thVisitList or result._19thVisitList. The
	 * found flags end the scan, while the searched flags record that the scan handled a type, even
	 * when it added no entry.
	 */
	private void calculate13thAnd19thRequirements(
        final String targetDiscipline, 
		final HDateTime targetDate,
		final CalendarVisit targetDisciplineDischargeVisit, 
		final CalendarVisit episodeDischargeVisit,	
		final List<CalendarVisit> visits,
		final List<CalendarVisit> completedVisits,
		int totalVerifiedVisitsCountOfAllTherapyDisciplines,
		int totalLateVisitsCountOfAllTherapyDisciplines,
		int totalOrderedVisitsCountOfAllTherapyDisciplines,
		boolean useRange,		
		final ITherapyReassessmentDataProvider visitcounter,
		TherapyReassessmentResult result)
	{
		// find existing assessments of the target discipline in the completed list
		// and populate the 13/19 results from them; otherwise predict them from the
		// visit counts, the discharge visits and the scheduled visit list

		boolean pp13thFound = false, pp19thFound = false;
		
		// Takes the first completed 13th and the first completed 19th of the target discipline;
		// the flags make later duplicates ignored. Discipline codes are compared without regard to
		// case, and a completed visit that reaches that comparison must have a non-null
		// DisciplineCode.
		for (CalendarVisit v : completedVisits)
		{
			if (!pp13thFound  && 
				v.ReassessmentType == TherapyReassessmentType.THIRDTEENTH && 
				v.DisciplineCode.equalsIgnoreCase(targetDiscipline))
			{
				TherapyReassessmentResult.TherapyReassessmentInfo info = new TherapyReassessmentResult.TherapyReassessmentInfo();
				// A completed reassessment is always recorded with Verified status and no message,
				// whatever status the visit itself holds.
				info.set(TherapyReassessmentType.THIRDTEENTH, v.DisciplineCode, v.ServiceCode, v.VisitDate, CalendarStatus.Verified, v.ScheduledCsvid, null, 0, 0, v.Billable, v.OwnedByEpiid, v.VisitType_2, v.ReassessmentType, v.ProcessID);
				result._13thVisitList.add(info);
				pp13thFound = true;
			}
			
			if (!pp19thFound  && 
				v.ReassessmentType == TherapyReassessmentType.NINETEENTH && 
				v.DisciplineCode.equalsIgnoreCase(targetDiscipline))
			{
				TherapyReassessmentResult.TherapyReassessmentInfo info = new TherapyReassessmentResult.TherapyReassessmentInfo();
				info.set(TherapyReassessmentType.NINETEENTH, v.DisciplineCode, v.ServiceCode, v.VisitDate, CalendarStatus.Verified, v.ScheduledCsvid, null, 0, 0, v.Billable, v.OwnedByEpiid, v.VisitType_2, v.ReassessmentType, v.ProcessID);
				result._19thVisitList.add(info);
				pp19thFound = true;
			}
		}
		
		// if both 13/19 found into "completed" visit's reassessment type, we are done
		if (pp13thFound && pp19thFound) {
			// Returning here leaves each list with just the one completed entry.
			return;
		}
		
		// If not found into "completed" visit reass type, and package ordered visit count is at most 13th/19th,
		// 13/19 is not required
		if (!pp13thFound && totalOrderedVisitsCountOfAllTherapyDisciplines <= TherapyReassessmentHelper.ReassessmentVisitNumberRange.THIRDTEENTH_VISITNUMBER_MAX.VisitNumber) {
			// NotRequired is tested before NotMet. If the ordered total is at most MAX and the
			// verified total is also at least MAX, the 13th is marked NotRequired and the NotMet
			// check below is skipped.
			TherapyReassessmentResult.TherapyReassessmentInfo info = new TherapyReassessmentResult.TherapyReassessmentInfo();
			info.set(TherapyReassessmentType.THIRDTEENTH, null, TherapyReassessmentHelper.TherapyReassessmentState.NotRequired.Description, 0, 0);
			result._13thVisitList.add(info);
			pp13thFound = true;
		}

		if (!pp19thFound && totalOrderedVisitsCountOfAllTherapyDisciplines <= TherapyReassessmentHelper.ReassessmentVisitNumberRange.NINETEENTH_VISITNUMBER_MAX.VisitNumber) {
			TherapyReassessmentResult.TherapyReassessmentInfo info = new TherapyReassessmentResult.TherapyReassessmentInfo();
			info.set(TherapyReassessmentType.NINETEENTH, null,  TherapyReassessmentHelper.TherapyReassessmentState.NotRequired.Description, 0, 0);
			result._19thVisitList.add(info);
			pp19thFound = true;
		}

		// If not found into "completed" visit reass type and totalVerifiedVisitsCountOfAllTherapyDisciplines >= 13/19th
		// then we can mark 13/19th not met
		if (!pp13thFound && totalVerifiedVisitsCountOfAllTherapyDisciplines >= TherapyReassessmentHelper.ReassessmentVisitNumberRange.THIRDTEENTH_VISITNUMBER_MAX.VisitNumber) {
			// Reached only when the ordered total exceeds the 13th MAX. For example, with ordered
			// MAX+3 and verified MAX, enough visits have already been verified without a completed
			// 13th, so it is NotMet.
			TherapyReassessmentResult.TherapyReassessmentInfo info = new TherapyReassessmentResult.TherapyReassessmentInfo();
			info.set(TherapyReassessmentType.THIRDTEENTH, null,  TherapyReassessmentHelper.TherapyReassessmentState.NotMet.Description, 0, 0);
			result._13thVisitList.add(info);
			pp13thFound = true;
		}

		if (!pp19thFound && totalVerifiedVisitsCountOfAllTherapyDisciplines >= TherapyReassessmentHelper.ReassessmentVisitNumberRange.NINETEENTH_VISITNUMBER_MAX.VisitNumber) {
			TherapyReassessmentResult.TherapyReassessmentInfo info = new TherapyReassessmentResult.TherapyReassessmentInfo();
			info.set(TherapyReassessmentType.NINETEENTH, null, TherapyReassessmentHelper.TherapyReassessmentState.NotMet.Description, 0, 0);
			result._19thVisitList.add(info);
			pp19thFound = true;
		}
		
		// The visit-number window starts at the verified total and widens by the late total. Both
		// ends move together for each pending future visit. For example, verified 10 and late 2
		// give 10..12, and after one pending visit 11..13.
		int minVisitNumber = totalVerifiedVisitsCountOfAllTherapyDisciplines;
		int maxVisitNumber = totalVerifiedVisitsCountOfAllTherapyDisciplines + totalLateVisitsCountOfAllTherapyDisciplines;
		// This is the length of the scheduled list, not the ordered total passed in as a
		// parameter.
		int orderedCount = visits.size();

		// Types already settled above count as searched, so neither the scan nor the final
		// fallback writes to them again.
		boolean pp13thSearched = pp13thFound, pp19thSearched = pp19thFound;
		int countOfTR = 0, countOfVerifiedTR = 0;
		// The scan stops once both types are found, or once the low end of the window passes the
		// 19th MAX, since no later visit can then be a 13th or 19th, or at the end of the list.
		for (int i=0; 
             (!pp13thFound || !pp19thFound) && 
             minVisitNumber <= TherapyReassessmentHelper.ReassessmentVisitNumberRange.NINETEENTH_VISITNUMBER_MAX.VisitNumber &&
             i < orderedCount; i++) 
        {
			CalendarVisit v = visits.get(i);
			if (isTherapyAssessmentVisit(v))
			{
				// Because isTherapyAssessmentVisit accepts every visit, these counters number each
				// visit in the list up to and including this one, across all disciplines.
				countOfTR++;
				if (v.Status == CalendarStatus.Verified) {
					countOfVerifiedTR++;
				}
				
				// once this visit falls after a valid episode discharge, settle 13/19 from the
				// counts of the visits before it
				CalendarVisit eoe = episodeDischargeVisit;
				// Fires at the first visit dated strictly after a valid episode discharge. The
				// isValidDischargeVisit check is false for a null discharge, so eoe.VisitDate is
				// read only when it exists.
				if (!pp13thSearched || !pp19thSearched ) {
					if (isValidDischargeVisit(eoe, targetDate) && 
						v.VisitDate.compareTo(eoe.VisitDate) > 0)
					{
						// True when the discharge status reports completed or in progress;
						// set13thOr19thResult uses it to choose NotMet over NotScheduled and the
						// verified count over the ordered count.
						boolean isEOESchedOrCompleted = eoe.Status.isCompletedOrInProgress();
						// Subtracting one drops the current visit, which falls after the
						// discharge. If it is the 15th visit, the package counts as 14 ordered
						// visits.
						int packageVerifiedCount = countOfVerifiedTR - 1;
						int packageOrderedCount = countOfTR - 1;
						// The discharge visit is passed on only when it belongs to the target
						// discipline. Otherwise null is passed, and set13thOr19thResult writes a
						// status entry instead of a visit.
						boolean dcRequiresEvalExecutedByTheTargetDiscipline = targetDiscipline.equalsIgnoreCase(eoe.DisciplineCode);
						if (!pp13thSearched) {
							set13thOr19thResult(result, TherapyReassessmentType.THIRDTEENTH, (dcRequiresEvalExecutedByTheTargetDiscipline)?eoe:null, isEOESchedOrCompleted, packageVerifiedCount, packageOrderedCount, useRange, targetDate);						
							pp13thFound = pp13thSearched = true;
						}
						
						if (!pp19thSearched) {
							set13thOr19thResult(result, TherapyReassessmentType.NINETEENTH, (dcRequiresEvalExecutedByTheTargetDiscipline)?eoe:null, isEOESchedOrCompleted, packageVerifiedCount, packageOrderedCount, useRange, targetDate);									
							pp19thFound = pp19thSearched = true;
						}
					}
				}

				/*
				 * A valid discipline-only discharge of the target discipline settles 13/19,
				 * unless a SOC/add-on visit of the same discipline follows it.
				 */
				if ((!pp13thSearched || !pp19thSearched) &&
					targetDiscipline.equalsIgnoreCase(v.DisciplineCode) && 
					v.isTherapyDisciplineOnlyDischargeVisitType() &&
					isValidDischargeVisit(v, targetDate)) 
				{
					// Scans the visits after this discharge. The flag ends up true exactly when
					// some later visit of the target discipline is an SOC or add-on type, and the
					// scan stops at the first one.
					boolean foundSOCAddOnAfterDC = false;
					for (int j=i+1; 
					     // if new SOC/Addon visit occurs after DC, then just stop right there
						 !foundSOCAddOnAfterDC && 
					     j < orderedCount; 
					     j++) 
				    {
						CalendarVisit vj = visits.get(j);
						if (targetDiscipline.equalsIgnoreCase(vj.DisciplineCode))
						{							
							foundSOCAddOnAfterDC = vj.isTherapySocOrAddOnVisitType();
						}
				    }
					
					// Unlike the episode-discharge branch, the counts here include the discharge
					// visit itself.
					boolean isDCSchedOrCompleted = v.Status.isCompletedOrInProgress();
					// A later SOC/add-on visit leaves both types unsettled, so the scan goes on
					// past this discharge.
					if (!pp13thSearched && !foundSOCAddOnAfterDC) {
						set13thOr19thResult(result, TherapyReassessmentType.THIRDTEENTH, v, isDCSchedOrCompleted, countOfVerifiedTR, countOfTR, useRange, targetDate);														
						pp13thFound = pp13thSearched = true;
					}					
					
					if (!pp19thSearched && !foundSOCAddOnAfterDC) {
						set13thOr19thResult(result, TherapyReassessmentType.NINETEENTH, v, isDCSchedOrCompleted, countOfVerifiedTR, countOfTR, useRange, targetDate);									
						pp19thFound = pp19thSearched =true;
					}
				}
				
				// Only pending visits on or after the target date move the window. They move it
				// whatever their discipline, because the numbering covers all therapy disciplines,
				// while entries are only created for the target discipline below.
				if (v.Status != CalendarStatus.Verified && // only consider non-verified visits
					v.VisitDate.compareTo(targetDate) >= 0) // ignore the past visit, only consider to/from target date		
				{
					minVisitNumber++;
                    maxVisitNumber++;						
					// Only consider the visit of the target discipline
					if (targetDiscipline.equalsIgnoreCase(v.DisciplineCode)) 
					{						
						if (!pp13thFound && is13thVisit(minVisitNumber, maxVisitNumber, useRange))
						{
							// stop once the result list is full, the count is past the 13th, or a 13th is already settled
							pp13thFound = shouldStop13thCalculation(minVisitNumber, maxVisitNumber, result);
							// findByVisitNumber stops a second entry for the same window.
							// setVisitNumber writes the numbers onto the shared visit, where
							// calculate30Day_aux and dumpLog later read them.
							if (!pp13thFound && result.findByVisitNumber(TherapyReassessmentType.THIRDTEENTH,
									minVisitNumber,
									maxVisitNumber) == null)
							{
								v.setVisitNumber(minVisitNumber, maxVisitNumber, TherapyReassessmentHelper.determineVisitNumber(TherapyReassessmentType.THIRDTEENTH, minVisitNumber, maxVisitNumber));									
								
								TherapyReassessmentResult.TherapyReassessmentInfo info = new TherapyReassessmentResult.TherapyReassessmentInfo();
								info.set(TherapyReassessmentType.THIRDTEENTH, v, null, minVisitNumber, maxVisitNumber);
								result._13thVisitList.add(info);
							}
							// Marked searched even when shouldStop13thCalculation returned true
							// and nothing was added, so the fallback below adds no status entry
							// for the 13th.
							pp13thSearched = true;
						}

						if (!pp19thFound && is19thVisit(minVisitNumber, maxVisitNumber, useRange))
						{
							// stop once the result list is full, the count is past the 19th, or a 19th is already settled
							pp19thFound = shouldStop19thCalculation(minVisitNumber, maxVisitNumber, result);
							if (!pp19thFound && result.findByVisitNumber(TherapyReassessmentType.NINETEENTH, 
									minVisitNumber, 
									maxVisitNumber) == null)
							{
								// The visit numbers are stamped on the visit before the entry is
								// created, so the entry sees the numbers just written.
								v.setVisitNumber(minVisitNumber, maxVisitNumber, TherapyReassessmentHelper.determineVisitNumber(TherapyReassessmentType.NINETEENTH, minVisitNumber, maxVisitNumber));									
								TherapyReassessmentResult.TherapyReassessmentInfo info = new TherapyReassessmentResult.TherapyReassessmentInfo();									
								info.set(TherapyReassessmentType.NINETEENTH, v, null, minVisitNumber, maxVisitNumber);
								result._19thVisitList.add(info);
							}
							// As with the 13th, this suppresses the fallback even when no visit
							// was added.
							pp19thSearched = true;
						}
					}							
				}				
			}			
		}
		// nothing settled by the search:
			// verified visit count at least 13/19 -> not met
			// ordered visit count at most 13/19 -> not required
			// otherwise -> not scheduled
		if (!pp13thSearched)
		{
			// Reaching here means the count shortcuts did not settle the 13th, so the ordered
			// total was above MAX and the verified total below it. That path produces the
			// NotScheduled entry.
			TherapyReassessmentResult.TherapyReassessmentInfo info = new TherapyReassessmentResult.TherapyReassessmentInfo();
			if (totalVerifiedVisitsCountOfAllTherapyDisciplines >= TherapyReassessmentHelper.ReassessmentVisitNumberRange.THIRDTEENTH_VISITNUMBER_MAX.VisitNumber) {
				info.set(TherapyReassessmentType.THIRDTEENTH, null, TherapyReassessmentHelper.TherapyReassessmentState.NotMet.Description, 0, 0);
				result._13thVisitList.add(info);				 
			} else {
				if (totalOrderedVisitsCountOfAllTherapyDisciplines <= TherapyReassessmentHelper.ReassessmentVisitNumberRange.THIRDTEENTH_VISITNUMBER_MAX.VisitNumber) {
					info.set(TherapyReassessmentType.THIRDTEENTH, null, TherapyReassessmentHelper.TherapyReassessmentState.NotRequired.Description, 0, 0);
					result._13thVisitList.add(info);
				} else {
					info.set(TherapyReassessmentType.THIRDTEENTH, null, TherapyReassessmentHelper.TherapyReassessmentState.NotScheduled.Description, 0, 0);
					result._13thVisitList.add(info);					
				}
			}
		}

		if (!pp19thSearched)
		{
			// The same reasoning as for the 13th applies with the 19th MAX: an unsettled 19th here
			// ends up NotScheduled.
			TherapyReassessmentResult.TherapyReassessmentInfo info = new TherapyReassessmentResult.TherapyReassessmentInfo();
			if (totalVerifiedVisitsCountOfAllTherapyDisciplines >= TherapyReassessmentHelper.ReassessmentVisitNumberRange.NINETEENTH_VISITNUMBER_MAX.VisitNumber) {
				info.set(TherapyReassessmentType.NINETEENTH, null, TherapyReassessmentHelper.TherapyReassessmentState.NotMet.Description, 0, 0);
				result._19thVisitList.add(info);				
			} else {
				if (totalOrderedVisitsCountOfAllTherapyDisciplines <= TherapyReassessmentHelper.ReassessmentVisitNumberRange.NINETEENTH_VISITNUMBER_MAX.VisitNumber) {
					info.set(TherapyReassessmentType.NINETEENTH, null, TherapyReassessmentHelper.TherapyReassessmentState.NotRequired.Description, 0, 0);
					result._19thVisitList.add(info);
				} else {
					info.set(TherapyReassessmentType.NINETEENTH, null, TherapyReassessmentHelper.TherapyReassessmentState.NotScheduled.Description, 0, 0);
					result._19thVisitList.add(info);
				}
			}			
		}		
	}

	/**
	 * Predicts the 30-day reassessment within the 30 days starting at the last assessment date,
	 * taking the episode and discipline discharge visits into account.
	 */
	private void calculate30Day(
		final String targetDiscipline, 
		final HDateTime targetDate,
		final List<CalendarVisit> visits,
		final HDateTime lastAssessmentDate,
		final CalendarVisit targetDisciplineDischargeVisit, 
		final CalendarVisit episodeDischargeVisit,
		int nonSOCandAddonTherapyVisitCount,
		final ITherapyReassessmentDataProvider visitcounter,
		TherapyReassessmentResult result)
	{
        // With no last assessment, or no therapy visits other than SOC/add-on ones, there is
        // nothing to measure the 30 days from, so it is NotRequired.
        if (lastAssessmentDate == null || nonSOCandAddonTherapyVisitCount == 0) {
            result._30DayVisit.set(TherapyReassessmentType.THIRTY_DAY, null, TherapyReassessmentHelper.TherapyReassessmentState.NotRequired.Description, 0, 0);
			return;
		}	
		else {
			// 29 days after the last assessment date (field 5 is the day)
			HDateTime endOf30Day = lastAssessmentDate.add(Calendar.DATE, 29);
			// The episode discharge is checked before the discipline discharge, so a valid episode
			// discharge decides the outcome whenever it is completed. isValidDischargeVisit is
			// false for null, so the status and date below are read only for an existing visit.
			if (TherapyReassessmentVisitPredictions2011.isValidDischargeVisit(episodeDischargeVisit, targetDate)) {
				// For a completed or in-progress discharge, a date on or before the window end
				// makes the 30-day NotRequired; a later date makes it NotMet. With the window
				// ending on day 30, a discharge on day 30 is NotRequired and one on day 31 is
				// NotMet.
				if (episodeDischargeVisit.Status.isCompletedOrInProgress()) {
					if (endOf30Day.compareTo(episodeDischargeVisit.VisitDate) >= 0) {
						result._30DayVisit.set(TherapyReassessmentType.THIRTY_DAY, null, TherapyReassessmentHelper.TherapyReassessmentState.NotRequired.Description, 0, 0);
						return;
					} else {
						result._30DayVisit.set(TherapyReassessmentType.THIRTY_DAY, null, TherapyReassessmentHelper.TherapyReassessmentState.NotMet.Description, 0, 0);
						return;
					}
				} else {
                    // a pending discharge within the 30 days makes the 30-day visit not required
                    if (endOf30Day.compareTo(episodeDischargeVisit.VisitDate) >= 0) {
						result._30DayVisit.set(TherapyReassessmentType.THIRTY_DAY, null, TherapyReassessmentHelper.TherapyReassessmentState.NotRequired.Description, 0, 0);
                        return;
                    }
                }
			}
			
			// Same decision as for the episode discharge, applied to the target discipline's own
			// discharge visit.
			if (TherapyReassessmentVisitPredictions2011.isValidDischargeVisit(targetDisciplineDischargeVisit, targetDate)) {
				if (targetDisciplineDischargeVisit.Status.isCompletedOrInProgress()) {
					if (endOf30Day.compareTo(targetDisciplineDischargeVisit.VisitDate) >= 0) {
						result._30DayVisit.set(TherapyReassessmentType.THIRTY_DAY, null, TherapyReassessmentHelper.TherapyReassessmentState.NotRequired.Description, 0, 0);
						return;
					} else {
						result._30DayVisit.set(TherapyReassessmentType.THIRTY_DAY, null, TherapyReassessmentHelper.TherapyReassessmentState.NotMet.Description, 0, 0);
						return;
					}
				} else {
                    // a pending discharge within the 30 days makes the 30-day visit not required
                    if (endOf30Day.compareTo(targetDisciplineDischargeVisit.VisitDate) >= 0) {
						result._30DayVisit.set(TherapyReassessmentType.THIRTY_DAY, null, TherapyReassessmentHelper.TherapyReassessmentState.NotRequired.Description, 0, 0);
                        return;
                    }
                }				
			}
			
			// The window closed before the target date and no discharge settled it, so the
			// reassessment is past due.
			if (endOf30Day.compareTo(targetDate) < 0)
			{
				result._30DayVisit.set(TherapyReassessmentType.THIRTY_DAY, null, TherapyReassessmentHelper.TherapyReassessmentState.NotMet.Description, 0, 0);
				return;
			}			
								
			//  if there is no assessment visit in the first 30 days from(incl) the last assessment visit, then return the no scheduled state
			if (findTherapyReassessmentVisitWithinRange(visits, lastAssessmentDate, endOf30Day) == null)
			{
				result._30DayVisit.set(TherapyReassessmentType.THIRTY_DAY, null, TherapyReassessmentHelper.TherapyReassessmentState.NotScheduledButDueBy.Description + " " + HDateTime.DateFormat_MDY.format(endOf30Day), 0, 0);					
			} else {
				// The helper writes straight into result._30DayVisit, using the highest 13th and
				// 19th entries as stopping points.
				calculate30Day_aux(targetDiscipline, targetDate, visits, 
						lastAssessmentDate, endOf30Day, 
						result.getMax13thVisit(), 
						result.getMax19thVisit(),
						visitcounter,
						result._30DayVisit);
				
				// The helper leaves the entry untouched when no visit meets its stricter filters.
				// One example is a window whose only visit falls on the last assessment date: the
				// search above counts it, but the helper excludes that date. Because the
				// window-end check above already returned when the end came before the target
				// date, this branch writes the due-by message.
				if (result._30DayVisit.hasVisit() == false && Utilities.isNullOrEmpty(result._30DayVisit.Message)) {
					if (endOf30Day.compareTo(targetDate) < 0) {
						result._30DayVisit.set(TherapyReassessmentType.THIRTY_DAY, null, TherapyReassessmentHelper.TherapyReassessmentState.NotMet.Description, 0, 0);
					} else {
						result._30DayVisit.set(TherapyReassessmentType.THIRTY_DAY, null, TherapyReassessmentHelper.TherapyReassessmentState.NotScheduledButDueBy.Description + " " + HDateTime.DateFormat_MDY.format(endOf30Day), 0, 0);					
					}
					
				} 								
			}		
		}		
	}

	/**
	 * Picks the 30-day visit: a pending visit of the target discipline, on or after the target
	 * date, strictly after the last assessment date and no later than the window end. Later
	 * matches overwrite earlier ones. It reads visit13th.Visit and visit19th.Visit, so both
	 * entries must be non-null.
	 */
	private void calculate30Day_aux(
		final String targetDiscipline, 
		final HDateTime targetDate,
		final List<CalendarVisit> visits,
		final HDateTime lastAssessmentDate,
		final HDateTime endOf30Day,
		final TherapyReassessmentResult.TherapyReassessmentInfo visit13th,
		final TherapyReassessmentResult.TherapyReassessmentInfo visit19th,
		final ITherapyReassessmentDataProvider visitcounter,
		TherapyReassessmentResult.TherapyReassessmentInfo result)
	{
		// Guards against a window that ends before it starts. In that case a due-by message is
		// written, using the DB date format.
		if (endOf30Day.compareTo(lastAssessmentDate) < 0)
		{
			result.set(TherapyReassessmentType.THIRTY_DAY, null, TherapyReassessmentHelper.TherapyReassessmentState.NotScheduledButDueBy.Description + " " + HDateTime.DateFormat_DB.format(endOf30Day), 0, 0);
			return;
		}
		
		int orderedCount = visits.size();
		
		// take the latest pending visit of the target discipline inside the 30 days
		for (int i=0; 
             i < orderedCount; i++) 
        {
			CalendarVisit v = visits.get(i);
			
			if (isTherapyAssessmentVisit(v) &&
				v.Status != CalendarStatus.Verified &&  // only consider non-verified visits
				v.VisitDate.compareTo(targetDate) >= 0 && // ignore the past visit, only consider to/from target date		
				targetDiscipline.equalsIgnoreCase(v.DisciplineCode) && 
				v.VisitDate.compareTo(lastAssessmentDate) > 0 && 
				v.VisitDate.compareTo(endOf30Day) <= 0)
			{
				// The current pick is special only when the result already holds a visit whose
				// type is special.
				boolean foundSpecialForTheResult = (result.Visit != null)?result.Visit.isSpecialTherapyReassessmentVisitType():false;
				boolean foundSpecialResultForTheCurrent = v.isSpecialTherapyReassessmentVisitType();							
			
				// a special visit type already in the result is only replaced by another special visit type
				if (foundSpecialForTheResult == false || foundSpecialResultForTheCurrent == true) {
					// The recorded numbers come from the visit itself, so they reflect whatever
					// setVisitNumber stamped on it during the 13th/19th scan.
					result.set(TherapyReassessmentType.THIRTY_DAY, v, null, v.getMinVisitNumber(),  v.getMaxVisitNumber());
					// stop at the visit that is also the 13th or 19th
					if ((visit13th.Visit != null && v.isSame(visit13th.Visit)) ||
						(visit19th.Visit != null && v.isSame(visit19th.Visit)))
					{
						// stop searching
						break;
					}		
				}
	
			}
		}
	}
		
	/**
	 * Logs each result at verbose level. The discipline code is printed only on the first 13th
	 * row, and the 19th and 30-day rows are indented under it. A null list logs nothing.
	 */
	private void dumpResults(final List<TherapyReassessmentResult> results) 
	{
		if (results == null) return;
		
		for (TherapyReassessmentResult r : results) {
			boolean first = true;
			for (TherapyReassessmentResult.TherapyReassessmentInfo info : r._13thVisitList) {
				// The visit number is read only when an entry holds a visit; status-only entries
				// log just their display text.
				if (info.hasVisit()) {
					Logger.verbose(getClass().getSimpleName(), 
							String.format("\t%s\t13th\t=\t%dth - %s", (first)?r.DisciplineCode:"", info.Visit.getVisitNumber(), info.getVisitInfoDisplay())
					);
				} else {  
					Logger.verbose(getClass().getSimpleName(), 
							String.format("\t%s\t13th\t=\t%s", (first)?r.DisciplineCode:"", info.getVisitInfoDisplay())
							);
				}
				if (first) {
					first = false;
				}					
			}
			
			for (TherapyReassessmentResult.TherapyReassessmentInfo info : r._19thVisitList) {
				if (info.hasVisit()) {
					Logger.verbose(getClass().getSimpleName(), 
						String.format("\t\t\t19th\t=\t%dth - %s", info.Visit.getVisitNumber(), info.getVisitInfoDisplay())
					);
				} else {
					Logger.verbose(getClass().getSimpleName(), 
							String.format("\t\t\t19th\t=\t%s", info.getVisitInfoDisplay())
						);						
				}
			}
						
			Logger.verbose(getClass().getSimpleName(), 
				String.format("\t\t\t30Day\t=\t%s", r._30DayVisit.getVisitInfoDisplay())
			);
			
		}
	}
	
	/**
	 * Logs the calculation inputs at verbose level: the episode dates, the target date, the
	 * provider's totals, each discipline's last assessment, the completed reassessments, and then
	 * the given visit list as a table. The table shows the min, max and final visit numbers that
	 * setVisitNumber stamped on each visit.
	 */
	private void dumpLog(
		final String methodName,
		final HDateTime socDate, 
		final HDateTime dcDate, 
		final HDateTime targetDate,
		final ITherapyReassessmentDataProvider manager, 
		final List<CalendarVisit> visitList) 
	{
		Logger.verbose(getClass().getSimpleName(), methodName);
		
		Logger.verbose(getClass().getSimpleName(), "\tSOE = " + HDateTime.DateFormat_DB.format(socDate));
		
		Logger.verbose(getClass().getSimpleName(), "\tEOE = " + HDateTime.DateFormat_DB.format(dcDate));
		
		Logger.verbose(getClass().getSimpleName(), "\tTarget Date = " + HDateTime.DateFormat_DB.format(targetDate));

		Logger.verbose(getClass().getSimpleName(), "\tOrdered count = " + String.valueOf(manager.getTotalOrderedVisitsCount()));
		
		Logger.verbose(getClass().getSimpleName(), "\tVerified count = " + String.valueOf(manager.getTotalVerifiedVisitsCount()));
		
		Logger.verbose(getClass().getSimpleName(), "\tLate count = " + String.valueOf(manager.getTotalLateVisitsCount()));
		
		for (TherapyVisitsCount t : manager.getDistinctDisciplines())
		{
			Logger.verbose(getClass().getSimpleName(), 
				String.format("\tDiscipline = %s\t\tLast Assessment = %s", 
					t.getdiscipline(), 
					t.getlastassessmentdate()==null?"null":t.getlastassessmentdate()
				)
			);
		}		
		
		Logger.verbose(getClass().getSimpleName(), "\t*** All Completed Visits ***");
		
		if (manager.getCompletedTherapyReassVisitList().size() == 0) 
		{
			Logger.verbose(getClass().getSimpleName(), "\tnone");
		} 
		else 
		{
			for (CalendarVisit v : manager.getCompletedTherapyReassVisitList())
			{
				Logger.verbose(getClass().getSimpleName(), 
					String.format("\t%s\t\t%s\t\tCOMPLETED/VERIFIED", 
						v.ServiceCode,
						HDateTime.DateFormat_DB.format(v.VisitDate))
				);
			}
		}
	
		Logger.verbose(getClass().getSimpleName(), "\t*** All Scheduled/Requested Visits ***");
		Logger.verbose(getClass().getSimpleName(), "VisitListIndex\tServiceCode\tVisitDate\tCalendarStatus\tMinVisitNumber\tMaxVisitNumber\tVisitNumber");
		
		int count = visitList.size();
		if (count == 0) 
		{
			Logger.verbose(getClass().getSimpleName(), "\tnone");
		} 
		else 
		{
			for (int index = 0; index < count; index++)
			{
				CalendarVisit v = visitList.get(index);
				// The %c conversion requires Status.Code to be a char or Character.
				Logger.verbose(getClass().getSimpleName(), 
						String.format("\t%d\t\t%s\t\t%s\t\t%c\t%d\t%d\t%d", 
								index,
								v.ServiceCode,
								HDateTime.DateFormat_DB.format(v.VisitDate),
								v.Status.Code,								
								v.getMinVisitNumber(),
								v.getMaxVisitNumber(),
								v.getVisitNumber())					
					);
			}
		}
	}

	/**
	 * Decides whether a discharge visit can settle a reassessment. A null visit, or one whose
	 * status is neither scheduled nor completed, is ignored. A Scheduled discharge counts only on
	 * or after the target date, so a discharge still scheduled before the target date is dropped.
	 * Any other accepted status counts regardless of its date.
	 */
	private static boolean isValidDischargeVisit(final CalendarVisit dischargeVisit, final HDateTime targetDate)
	{
		if (dischargeVisit == null) 
		{
            return false;
		}

		if (!dischargeVisit.Status.isScheduledOrCompleted()) 
		{
            return false;
		}
		
		if (dischargeVisit.Status == CalendarStatus.Scheduled) 
		{
			return dischargeVisit.VisitDate.compareTo(targetDate) >= 0;
		}
        
        return true;
	}
    
	/**
	 * Writes one 13th or 19th entry for a discharge. It returns at once when the list already
	 * holds its maximum size. A qualifying pending discharge becomes the visit entry; otherwise a
	 * status entry is written from the package counts.
	 */
	private void set13thOr19thResult(
		TherapyReassessmentResult result,
        TherapyReassessmentType rType,
		CalendarVisit v,
		boolean isSchedOrCompleted,
		int packageVerifiedCount,
		int packageOrderedCount,
		boolean useRange,
		final HDateTime targetDate) 
	{
		if (rType == TherapyReassessmentType.THIRDTEENTH && result._13thVisitList.size() >= TherapyReassessmentHelper.ReassessmentResultMaxSize.MAX_13TH_RESULT.Size) {
			return;
		}
		if (rType == TherapyReassessmentType.NINETEENTH && result._19thVisitList.size() >= TherapyReassessmentHelper.ReassessmentResultMaxSize.MAX_19TH_RESULT.Size) {
			return;
		}		
			
		// A visit entry needs all of these: a discharge of the target discipline, a pending
		// status, a date on or after the target date, and counts that pass the 13th or 19th test.
		// A completed discharge always goes to the status branch.
		boolean found13thOr19th = 
			(
              // It has a visit and the visit is >= target date for the 13/19?
              v != null &&
              (!isSchedOrCompleted /* pending visit */&& v.VisitDate.compareTo(targetDate) >= 0) && 
			  (
				  (rType == TherapyReassessmentType.THIRDTEENTH && is13thVisit(packageVerifiedCount, packageOrderedCount, useRange)) ||
				  (rType == TherapyReassessmentType.NINETEENTH && is19thVisit(packageVerifiedCount, packageOrderedCount, useRange))
			  )
			);
		
		if (found13thOr19th) {
			// Skips adding an entry when one with the same count pair already exists, but the
			// visit is then left without stamped numbers.
			if (result.findByVisitNumber(rType, packageVerifiedCount, packageOrderedCount) == null)
			{
				v.setVisitNumber(packageVerifiedCount, packageOrderedCount, TherapyReassessmentHelper.determineVisitNumber(rType, packageVerifiedCount, packageOrderedCount));				
				TherapyReassessmentResult.TherapyReassessmentInfo info = new TherapyReassessmentResult.TherapyReassessmentInfo();
				// The entry stores the ordered count as both its low and high visit number.
				info.set(rType, v, null, packageOrderedCount, packageOrderedCount);
				
				if (rType == TherapyReassessmentType.THIRDTEENTH) {
					result._13thVisitList.add(info);
				} else if (rType == TherapyReassessmentType.NINETEENTH) {
					result._19thVisitList.add(info);
				}
			}
		} else {						
			// a count past the 13th/19th means not met (completed) or not scheduled (pending), otherwise not required
			
			int passVisitCountCompare = 0, rTypeAllowPassVisitCount = 0;
			
			// A pending discharge is judged by how many visits were ordered, a completed one by
			// how many were verified. For example, for a 19th with a completed discharge and a
			// verified count of MAX+2, the result is NotMet; with a count of MAX or less, it is
			// NotRequired.
			passVisitCountCompare = (!isSchedOrCompleted)?
										packageOrderedCount:packageVerifiedCount;						
			
			rTypeAllowPassVisitCount = (rType == TherapyReassessmentType.THIRDTEENTH)?
											TherapyReassessmentHelper.ReassessmentVisitNumberRange.THIRDTEENTH_VISITNUMBER_MAX.VisitNumber:
											TherapyReassessmentHelper.ReassessmentVisitNumberRange.NINETEENTH_VISITNUMBER_MAX.VisitNumber;
			TherapyReassessmentResult.TherapyReassessmentInfo  info = new TherapyReassessmentResult.TherapyReassessmentInfo();
			
			if (passVisitCountCompare > rTypeAllowPassVisitCount) {
				info.set(rType, null, (isSchedOrCompleted)?
					TherapyReassessmentHelper.TherapyReassessmentState.NotMet.Description:TherapyReassessmentHelper.TherapyReassessmentState.NotScheduled.Description, 0, 0); 
			} 
			else {
				info.set(rType, null, TherapyReassessmentHelper.TherapyReassessmentState.NotRequired.Description, 0, 0);
			}
			
			if (rType == TherapyReassessmentType.THIRDTEENTH) {
				result._13thVisitList.add(info);								
			} 
			else if (rType == TherapyReassessmentType.NINETEENTH) {
				result._19thVisitList.add(info);				
			}
		}
				
	}
	
	/**
	 * The 13th scan stops when the list is already full, or when the low visit number has passed
	 * MAX. It also stops when the highest existing entry is a status entry without a visit, or is
	 * a visit already numbered exactly MAX. The maxVisitCount argument plays no part in the
	 * decision.
	 */
	protected boolean shouldStop13thCalculation(int minVisitCount, int maxVisitCount, final TherapyReassessmentResult result)
	{
		if (result._13thVisitList.size() >= TherapyReassessmentHelper.ReassessmentResultMaxSize.MAX_13TH_RESULT.Size) {
			return true;
		}
		
		if (minVisitCount > TherapyReassessmentHelper.ReassessmentVisitNumberRange.THIRDTEENTH_VISITNUMBER_MAX.VisitNumber) {
			return true;
		}
		
		TherapyReassessmentResult.TherapyReassessmentInfo prev = result.getMax13thVisit();
		
		if (prev != null) {
			if (!prev.hasVisit() ||
				(prev.Visit.getVisitNumber() == TherapyReassessmentHelper.ReassessmentVisitNumberRange.THIRDTEENTH_VISITNUMBER_MAX.VisitNumber)) {
				return true;
			}
		}
		
		return false;	
	}
	
	/**
	 * The same stop rules as for the 13th, applied to the 19th list and the 19th MAX.
	 */
	protected boolean shouldStop19thCalculation(int minVisitCount, int maxVisitCount, final TherapyReassessmentResult result)
	{
		if (result._19thVisitList.size() >= TherapyReassessmentHelper.ReassessmentResultMaxSize.MAX_19TH_RESULT.Size) {
			return true;
		}
		
		if (minVisitCount > TherapyReassessmentHelper.ReassessmentVisitNumberRange.NINETEENTH_VISITNUMBER_MAX.VisitNumber) {
			return true;
		}
		
		TherapyReassessmentResult.TherapyReassessmentInfo prev = result.getMax19thVisit();
		
		if (prev != null) {
			if (!prev.hasVisit() ||
				(prev.Visit.getVisitNumber() == TherapyReassessmentHelper.ReassessmentVisitNumberRange.NINETEENTH_VISITNUMBER_MAX.VisitNumber)) {
				return true;
			}
		}
		
		return false;		
	}

	// every visit in the lists is treated as a therapy assessment visit
	private boolean isTherapyAssessmentVisit(final CalendarVisit v) {
		// Because this returns true, every counter and search in this class treats each listed
		// visit as an assessment, whatever its type.
		return true;
	}    	
}
