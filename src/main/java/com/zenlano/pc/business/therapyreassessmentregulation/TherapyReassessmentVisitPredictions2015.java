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

public class TherapyReassessmentVisitPredictions2015
{
	protected ITherapyReassessmentDataProvider _manager;

	public TherapyReassessmentVisitPredictions2015(ITherapyReassessmentDataProvider dataprovider)
	{
		_manager = dataprovider;
	}

	/**
	 * Builds one result per discipline from the provider's distinct disciplines, in provider
	 * order. Each result is filled in place by calculate30Day2015 before it is added.
	 */
	public List<TherapyReassessmentResult> calculate30Day2015RequirementsForAllDisciplines()
    {
        // getDistinctDisciplines is called here only to size the list and is called again for the
        // loop below.
        List<TherapyReassessmentResult> disciplineVisitList = new ArrayList<TherapyReassessmentResult>(_manager.getDistinctDisciplines().size());

	    for (TherapyVisitsCount discVisit : _manager.getDistinctDisciplines())
        {
				TherapyReassessmentResult result = new TherapyReassessmentResult(discVisit.getdiscipline(), discVisit, _manager.getMode());
										
			    calculate30Day2015(discVisit.getdiscipline(), _manager.getTargetDate(), _manager.getTherapyVisitListFor30Day2015(), discVisit.getlastassessmentdate(), 
							_manager.getDisciplineDischargeVisit(discVisit.getdiscipline()), _manager.getEpisodeDischargeVisit(),
                            _manager.getNonSocAndAddOnTherapyVisitCount(),
                            _manager, result);

                disciplineVisitList.add(result);

        }

        return disciplineVisitList;
    }		

	/**
	 * Both bounds are inclusive. Scanning from the end returns the last match in list order, not
	 * necessarily the latest date. Returns null when the list is empty or nothing falls in the
	 * range.
	 */
	private final CalendarVisit findTherapyReassessmentVisitWithinRange(final List<CalendarVisit> visits, final HDateTime minDate, final HDateTime maxDate)
	{
		final int size = visits.size();

		// Search from the end of the list.
		for (int idx = size - 1; idx >= 0; --idx)
		{
			final CalendarVisit visit = visits.get(idx);

			if ((visit.VisitDate.compareTo(minDate) >= 0) &&
				(visit.VisitDate.compareTo(maxDate) <= 0) &&
				isTherapyAssessmentVisit(visit))
			{
				return visit;
			}
		}

		return null;
	}	

	/**
	 * Sets exactly one outcome on result._30DayVisit2015 on every path. The checks run in a fixed
	 * order and the first one that decides returns: episode discharge, then discipline discharge,
	 * then an overdue target date, then a search of the window. Example: last assessment Mar 1
	 * gives a due date of Mar 31, and a discharge on Mar 31 still counts as in time.
	 */
	private void calculate30Day2015(final String targetDiscipline, final HDateTime targetDate, final List<CalendarVisit> visits, final HDateTime lastAssessmentDate, 
									final CalendarVisit targetDisciplineDischargeVisit, final CalendarVisit episodeDischargeVisit, 
									int nonSocAndAddOnTherapyVisitCount, final ITherapyReassessmentDataProvider visitcounter, TherapyReassessmentResult result)
	{
        // No last assessment or no non-SOC therapy visits: nothing is required.
        if (lastAssessmentDate == null || (nonSocAndAddOnTherapyVisitCount == 0))
        {
            result._30DayVisit2015.set(TherapyReassessmentType.THIRTY_DAY_2015, null, TherapyReassessmentHelper.TherapyReassessmentState.NotRequired.Description, 0, 0);
            return;
        }

		// Last assessment date + 30 days (field 5 is the day field)
		HDateTime lastAssessmentDatePlus30Days = lastAssessmentDate.add(Calendar.DATE, 30);

		// Check the episode's discharge visit if it is completed, in progress, or scheduled on or after the target date.
		if (isValidDischargeVisit(episodeDischargeVisit, targetDate))
		{
			if (episodeDischargeVisit.Status.isCompletedOrInProgress())
			{
				// If a discharge kx exists and it is on or before the last assessment date + 30 days then reassessment is not required.
				if(lastAssessmentDatePlus30Days.compareTo(episodeDischargeVisit.VisitDate) >= 0)
				{
					result._30DayVisit2015.set(TherapyReassessmentType.THIRTY_DAY_2015, null, TherapyReassessmentHelper.TherapyReassessmentState.NotRequired.Description, 0, 0);
					return;
				}
				else //discharge kx exists and it is after the last assessment date + 30 days 
				{
					//no reassessment was done in time, so the TR state is not met.
					result._30DayVisit2015.set(TherapyReassessmentType.THIRTY_DAY_2015, null, TherapyReassessmentHelper.TherapyReassessmentState.NotMet.Description, 0, 0);
					return;  
				}
			}            
			else
			{
				if(lastAssessmentDatePlus30Days.compareTo(episodeDischargeVisit.VisitDate) >= 0)
				{
					result._30DayVisit2015.set(TherapyReassessmentType.THIRTY_DAY_2015, null, TherapyReassessmentHelper.TherapyReassessmentState.NotRequired.Description, 0, 0);
					return;  
				}                    
			}            
		}

		// Same checks for the target discipline's discharge visit.
		if (isValidDischargeVisit(targetDisciplineDischargeVisit, targetDate))
        {
			if (targetDisciplineDischargeVisit.Status.isCompletedOrInProgress())
            {
                // If a discharge kx exists and it is on or before the last assessment date + 30 days then reassessment is not required.
                if (lastAssessmentDatePlus30Days.compareTo(targetDisciplineDischargeVisit.VisitDate) >= 0)
                {
                    result._30DayVisit2015.set(TherapyReassessmentType.THIRTY_DAY_2015, null, TherapyReassessmentHelper.TherapyReassessmentState.NotRequired.Description, 0, 0);
						return;
                }
					else //discharge kx exists and it is after the last assessment date + 30 days 
					{
						//no reassessment was done in time, so the TR state is not met.
						result._30DayVisit2015.set(TherapyReassessmentType.THIRTY_DAY_2015, null, TherapyReassessmentHelper.TherapyReassessmentState.NotMet.Description, 0, 0);
						return;  
					}
            }
				else
				{
					if (lastAssessmentDatePlus30Days.compareTo(targetDisciplineDischargeVisit.VisitDate) >= 0)
				{
						result._30DayVisit2015.set(TherapyReassessmentType.THIRTY_DAY_2015, null, TherapyReassessmentHelper.TherapyReassessmentState.NotRequired.Description, 0, 0);
						return;  
					}
				}
			}

		// The target date is past the last assessment date + 30 days, so the requirement is not met.
		if (lastAssessmentDatePlus30Days.compareTo(targetDate) < 0)
		{
			result._30DayVisit2015.set(TherapyReassessmentType.THIRTY_DAY_2015, null, TherapyReassessmentHelper.TherapyReassessmentState.NotMet.Description, 0, 0);
			return;
		}
		
		// Look for an assessment visit between the last assessment date and the due date.
        final CalendarVisit lastAssessment = findTherapyReassessmentVisitWithinRange(visits, lastAssessmentDate, lastAssessmentDatePlus30Days);

        // This found visit is used only to decide whether any candidate exists in the window. The
        // actual choice is made by calculate30Day2015_aux, whose start bound is exclusive.
        if (lastAssessment == null)
        {
            result._30DayVisit2015.set(TherapyReassessmentType.THIRTY_DAY_2015, null,
                                       TherapyReassessmentHelper.TherapyReassessmentState.NotScheduledButDueBy.Description + " " + HDateTime.DateFormat_MDY.format(lastAssessmentDatePlus30Days), 0, 0);
            return;
        }
			
		// Check the visits in the range for a qualifying reassessment visit.
		calculate30Day2015_aux(targetDiscipline, targetDate, visits, lastAssessmentDate, lastAssessmentDatePlus30Days, visitcounter, result._30DayVisit2015);

		// if we still haven't found a visit meeting the requirement and there is no message, then
		// the Therapy requirement is not met.
		if (!result._30DayVisit2015.hasVisit() && Utilities.isNullOrEmpty(result._30DayVisit2015.Message))
		{
			if(lastAssessmentDatePlus30Days.compareTo(targetDate) < 0)
				result._30DayVisit2015.set(TherapyReassessmentType.THIRTY_DAY_2015, null, TherapyReassessmentHelper.TherapyReassessmentState.NotMet.Description, 0, 0);
			else
				result._30DayVisit2015.set(TherapyReassessmentType.THIRTY_DAY_2015, null, TherapyReassessmentHelper.TherapyReassessmentState.NotScheduledButDueBy.Description + " " + HDateTime.DateFormat_MDY.format(lastAssessmentDatePlus30Days), 0, 0);
		}
	}		

	/**
	 * Walks the list front to back, so a later qualifying visit replaces an earlier one. The
	 * exception is a special reassessment visit: once stored, it is kept unless another special
	 * one follows. The window excludes its start date and includes its end date. Visits before the
	 * target date, or with the status Verified, are ignored.
	 */
	private void calculate30Day2015_aux(final String targetDiscipline, final HDateTime targetDate, final List<CalendarVisit> visits,
                                        final HDateTime startOf30Day2015, final HDateTime endOf30Day2015,
					final ITherapyReassessmentDataProvider visitcounter, TherapyReassessmentResult.TherapyReassessmentInfo result)
    {
        // An end before the start is reported as due by the end date. Unlike the caller, this
        // message formats the date with DateFormat_DB.
        if (endOf30Day2015.compareTo(startOf30Day2015) < 0)
        {
            result.set(TherapyReassessmentType.THIRTY_DAY_2015, null, TherapyReassessmentHelper.TherapyReassessmentState.NotScheduledButDueBy.Description + " " + HDateTime.DateFormat_DB.format(endOf30Day2015), 0, 0);
            return;
        }

			final int size = visits.size();
			for (int index = 0; index < size; ++index)
			{
				final CalendarVisit visit = visits.get(index);

            //the visit cannot be a verified visit and it must be a therapy assessment and
            //it can't be prior to the target date and its discipline must match the target discipline
            //it must be after the start date and it must be on or before the end date.
            if (visit.Status != CalendarStatus.Verified && isTherapyAssessmentVisit(visit) && visit.VisitDate.compareTo(targetDate) >= 0 && targetDiscipline.equalsIgnoreCase(visit.DisciplineCode) 
							&& visit.VisitDate.compareTo(startOf30Day2015) > 0 && visit.VisitDate.compareTo(endOf30Day2015) <= 0)
            {
                //Once a special reassessment visit has been stored, only replace it with
                //another special reassessment visit.
                boolean foundNewCycleVisit = result.Visit != null ? result.Visit.isSpecialTherapyReassessmentVisitType() : false;                    
                boolean isNewCycleVisit = visit.isSpecialTherapyReassessmentVisitType();

                // With no stored visit, foundNewCycleVisit is false, so the first qualifying visit
                // is always taken.
                if (!foundNewCycleVisit || isNewCycleVisit)
                {
                    // Passing a null message keeps the message empty when a visit is found, which
                    // the caller's fallback check relies on.
                    result.set(TherapyReassessmentType.THIRTY_DAY_2015, visit, null, visit.getMinVisitNumber(), visit.getMaxVisitNumber());    
                }        
            }
		}
	}

	/**
	 * Logs one line per result at verbose level. A null list is ignored.
	 */
	private void dumpResults(final List<TherapyReassessmentResult> results)
	{
		if (results == null)
			return;

		for (TherapyReassessmentResult result : results)
		{
			Logger.verbose(getClass().getSimpleName(), String.format("\t\t\t30Day2015\t=\t%s", result._30DayVisit2015.getVisitInfoDisplay()));
		}
	}

	/**
	 * Logs the provider's counts, the disciplines, completed visits and the given visit list. Each
	 * list prints "none" when empty. getCompletedTherapyReassVisitList is called twice, once for
	 * the empty check and once for the loop.
	 */
	private void dumpLog(final String title, final HDateTime soeDate, final HDateTime eoeDate, final HDateTime targetDate,
						 final ITherapyReassessmentDataProvider manager, final List<CalendarVisit> visits)
	{

		Logger.verbose(getClass().getSimpleName(), title);
		Logger.verbose(getClass().getSimpleName(), "\tSOE = " + HDateTime.DateFormat_DB.format(soeDate));
		Logger.verbose(getClass().getSimpleName(), "\tEOE = " + HDateTime.DateFormat_DB.format(eoeDate));
		Logger.verbose(getClass().getSimpleName(), "\tTarget Date = " + HDateTime.DateFormat_DB.format(targetDate));

		Logger.verbose(getClass().getSimpleName(), "\tOrdered count = " + String.valueOf(manager.getTotalOrderedVisitsCount()));
		Logger.verbose(getClass().getSimpleName(), "\tVerified count = " + String.valueOf(manager.getTotalVerifiedVisitsCount()));
		Logger.verbose(getClass().getSimpleName(), "\tLate count = " + String.valueOf(manager.getTotalLateVisitsCount()));                        
        
        for (TherapyVisitsCount discVisit : manager.getDistinctDisciplines())
        {
            Logger.verbose(getClass().getSimpleName(), String.format("\tDiscipline = %s\t\tLast Assessment = %s", discVisit.getdiscipline(), discVisit.getlastassessmentdate() == null ? "null" : discVisit.getlastassessmentdate()));            
        }

		Logger.verbose(getClass().getSimpleName(), "\t*** All Completed Visits ***");

		if (manager.getCompletedTherapyReassVisitList().size() == 0)
			Logger.verbose(getClass().getSimpleName(), "\tnone");

		for (CalendarVisit visit : manager.getCompletedTherapyReassVisitList())
		{
			Logger.verbose(getClass().getSimpleName(), String.format("\t%s\t\t%s\t\tCOMPLETED/VERIFIED", visit.ServiceCode, HDateTime.DateFormat_DB.format(visit.VisitDate)));
		}

		Logger.verbose(getClass().getSimpleName(), "\t*** All Scheduled/Requested Visits ***");
		Logger.verbose(getClass().getSimpleName(), "VisitListIndex\tServiceCode\tVisitDate\tCalendarStatus\tMinVisitNumber\tMaxVisitNumber\tVisitNumber");

		final int size = visits.size();
		if (size == 0)
			Logger.verbose(getClass().getSimpleName(), "\tnone");

		for (int idx = 0; idx < size; ++idx)
		{
			final CalendarVisit visit = visits.get(idx);
			Logger.verbose(getClass().getSimpleName(), String.format("\t%d\t\t%s\t\t%s\t\t%c\t%d\t%d\t%d", idx, visit.ServiceCode, HDateTime.DateFormat_DB.format(visit.VisitDate),
																											visit.Status.Code, visit.getMinVisitNumber(), visit.getMaxVisitNumber(), visit.getVisitNumber()));
		}
	}

	/**
	 * A discharge visit counts only if it is non-null and its status is scheduled or completed. A
	 * scheduled one must also fall on or after the target date. Completed visits count whatever
	 * their date.
	 */
	private static boolean isValidDischargeVisit(final CalendarVisit dischargeVisit, final HDateTime targetDate)
	{
		if (dischargeVisit == null)
            return false;

        if (!dischargeVisit.Status.isScheduledOrCompleted())
            return false;

        // A scheduled discharge visit before the target date does not count
        if ((dischargeVisit.Status == CalendarStatus.Scheduled) && dischargeVisit.VisitDate.compareTo(targetDate) < 0)
            return false;

        return true;
	}	

	private boolean isTherapyAssessmentVisit(final CalendarVisit visit)
	{
		return true;
	}
}
