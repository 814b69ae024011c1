/*
 * Decides whether the current time falls outside the business hours of the episode's branch and,
 * if so, through which date. The constructor loads the branch's weekly hours, and this week's
 * holidays only when the payroll holiday setting is on. Every later check reuses both lists. Each
 * check finds a day's row by day number and compares now with that row's start and end times. A
 * day counts as closed when its row is flagged closed, or when it has both times and a holiday
 * covers the date.
 */
package com.zenlano.pc.business;

import com.zenlano.android.pc.db.query.BranchBusinessHoursQuery;
import com.zenlano.android.pc.db.query.BranchPayrollHolidaysQuery;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.pc.interfaces.lw.BranchBusinessHours;
import com.zenlano.pc.interfaces.lw.BranchPayrollHolidays;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class BranchBusinessHoursHelper
{
	List<BranchBusinessHours> _branchBusinessHours;
	List<BranchPayrollHolidays> _branchPayrollHolidays;
	private static enum OutsideBusinessHoursType
	{
		BeforeBusinessHours,
		AfterBusinessHours;
	}
	
	public BranchBusinessHoursHelper (PCState state, IDatabase db)
	{
		_branchBusinessHours = new BranchBusinessHoursQuery(db).getBranchBusinessHours(state.Episode.getBranchCode());
		_branchPayrollHolidays = new ArrayList<BranchPayrollHolidays>();
		// With the setting off the holiday list stays empty, so isHoliday is always false.
		if(Settings.ENABLE_PAYROLL_HOLIDAYS_FOR_EMERGENT_PRN.getValueAsBoolean())
			_branchPayrollHolidays = new BranchPayrollHolidaysQuery(db).getThisWeeksBranchPayrollHolidays(state.Episode.getBranchCode());
	}
	
	/**
	 * If there is no hours row for today, all three checks are false, so this returns false.
	 */
	public boolean isOutsideBusinessHours()
	{
		BranchBusinessHours todaysBusinessHours = getTodaysBusinessHours();
		
		return  (isBeforeBusinessHours(todaysBusinessHours) ||
				 isAfterBusinessHours(todaysBusinessHours) ||
				 isBranchClosed(new HDateTime()));
	}
	
	/**
	 * Starts at today's midnight. If now is after today's end time or today is closed, it walks
	 * forward while the next day is closed, for at most six days. For example, after Friday's
	 * hours with Saturday and Sunday closed, the walk takes Saturday, then Sunday, and Monday
	 * stops it, giving Sunday at midnight. Before opening time the result is today.
	 */
	public HDateTime getOutsideBusinessHoursEndDate()
	{
		HDateTime dateTime = new HDateTime().setTimePartZero();
		
		if(isAfterBusinessHours(getTodaysBusinessHours()) || isBranchClosed(dateTime))
		{
			for (int numberOfDaysWeekFromToday = 0; numberOfDaysWeekFromToday < 6; numberOfDaysWeekFromToday++)
			{
				if(isBranchClosed(dateTime.add(Calendar.DATE, 1)))
					dateTime = dateTime.add(Calendar.DATE, 1);
				else
					break;
			}
		}
		return dateTime;
	}

	private boolean isBeforeBusinessHours(BranchBusinessHours todaysHours)
	{
		return ((todaysHours != null ) ? 
						isCurrentlyOutsideBusinessHours(OutsideBusinessHoursType.BeforeBusinessHours, todaysHours.getStartTime()) :
						false);
	}
	
	private boolean isAfterBusinessHours(BranchBusinessHours todaysHours)
	{
		return ((todaysHours != null ) ? 
					isCurrentlyOutsideBusinessHours(OutsideBusinessHoursType.AfterBusinessHours, todaysHours.getEndTime()) :
					false);
	}
	
	/**
	 * Moves the stored time onto today's date and drops seconds and milliseconds on both sides.
	 * With an 08:00 start, 07:59 counts as before, while 08:00:30 is neither before nor after. A
	 * null time gives false.
	 */
	private boolean isCurrentlyOutsideBusinessHours(OutsideBusinessHoursType outsideBusinessHoursType, HDateTime dateToCheck)
	{
		boolean returnVal = false;
		if( dateToCheck != null)
		{
			HDateTime now = (new HDateTime()).setSeconds(0).setMilliseconds(0); 
			HDateTime dateTime = dateToCheck.setDatePart(now.getYear(), now.getMonth(), now.getDate())
					.setSeconds(0).setMilliseconds(0);
				
			switch(outsideBusinessHoursType)
			{
			case BeforeBusinessHours:
				returnVal = now.before(dateTime);
				break;
			case AfterBusinessHours:
				returnVal = now.after(dateTime);
				break;
			default:
				break;
			}
		}
		
		return returnVal;
	}
	
	
	private boolean isBranchClosed(HDateTime date)
	{
		boolean returnVal = false;
		BranchBusinessHours todaysHours = getBranchBusinessHoursByDay(date.getDay());
		// A day that lacks a start or end time is closed only by its flag, and holidays are
		// ignored for it.
		if(todaysHours != null)
			returnVal  = todaysHours.getBranchClosed()  ||
					    (( todaysHours.getStartTime() != null &&
					     todaysHours.getEndTime() != null) &&
					    isHoliday(date));
		return returnVal;
	}

	private boolean isHoliday(HDateTime date)
	{
		HDateTime dateTime = date.setSeconds(0).setMilliseconds(0);
		for( BranchPayrollHolidays payrollHoliday : _branchPayrollHolidays)
		{
			if(dateTime.isBetweenTimes(true,payrollHoliday.getStartTime().setSeconds(0).setMilliseconds(0),
									false,payrollHoliday.getStopTime().setSeconds(0).setMilliseconds(0)))
				return true;
		}
		
		return false;
	}
	
	private BranchBusinessHours getTodaysBusinessHours()
	{
		return getBranchBusinessHoursByDay(new HDateTime().getDay());
	}
	
	private BranchBusinessHours getBranchBusinessHoursByDay(int dayOfWeek)
	{
		for( BranchBusinessHours businessHours : _branchBusinessHours)
		{
			// Returns the first row matching the day number, so any duplicate rows after it are
			// never read.
			if(businessHours.getDayOfWeek() == dayOfWeek)
				return businessHours;
		}
		
		return null;
	}
}
