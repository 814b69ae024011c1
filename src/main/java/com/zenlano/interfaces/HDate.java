package com.zenlano.interfaces;

import java.io.Serializable;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

// All fields must be final for thread safety.  Also do not define clear()
// because that will mutate the date object.
public final class HDate implements Comparable<HDate>, Serializable {
	private static final long serialVersionUID = 4479175633805357996L;

	private static final long MILLISECONDS_PER_24HRS = 24*60*60*1000;
	private static final TimeZone _timeZoneGMT = TimeZone.getTimeZone("GMT");

	/**
	 * The cache holds instances for about 256 days around class load time, including the bounds,
	 * so valueOf can return shared instances within that range.
	 */
	private static final int _dateCacheMax;
	private static final int _dateCacheMin;
	private static final Map<Integer, HDate> _dateCache = new HashMap<Integer, HDate>(256, 1.0f);
	static {
		// The calendar is set to noon GMT so that stepping by days stays clear of any date
		// boundary.
		GregorianCalendar cal = new GregorianCalendar(_timeZoneGMT);
		cal.setLenient(false);
		cal.set(Calendar.HOUR_OF_DAY, 12);
		cal.add(Calendar.DATE, -128);
		
		_dateCacheMin = convertToDateInt(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DATE));
		_dateCache.put(_dateCacheMin, new HDate(_dateCacheMin));
		// 255 further days after the minimum, so the cache spans min..min+255 days.
		for (int i = -127; i < 128; i++){
			cal.add(Calendar.DATE, 1);
			int date = convertToDateInt(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DATE));
			_dateCache.put(date, new HDate(date));
		}
		_dateCacheMax = convertToDateInt(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DATE));
	}

	private final int _date;

	/** Always throws; instances are obtained through valueOf. */
	@Deprecated
	public HDate(){
		throw new RuntimeException();
	}

	/**
	 * Dates are encoded as yyyyMMdd with a one-based month, e.g. 20240315; validate throws for
	 * impossible dates like 20230230.
	 */
	private HDate(int date){
		_date = date;
		validate();
	}

	/**
	 * Use this method when converting potentially cached objects
	 */
	public static HDate valueOf(Integer date) {
		// Two ints within min..max may still not be a cached date (such as 20240199), so a cache
		// miss falls through to construction and validation.
		if (date >= _dateCacheMin && date <= _dateCacheMax) {
			HDate d = _dateCache.get(date);
			if (d != null)
				return d;
		}
		return new HDate(date);
	}

	public static HDate valueOf(HDateTime date) {
		return valueOf(convertToDateInt(date.getTime()));
	}

	public static HDate valueOf(String date) {
		Integer dateInt = parse(date);
		if (dateInt == null) {
			throw new IllegalArgumentException("Invalid date: " + date);
		}
		return valueOf(dateInt);
	}

	/** @param month is zero based. */
	public static HDate valueOf(int year, int month, int day){
		return valueOf(convertToDateInt(year, month, day));
	}

	public static HDate getCurrentDate(){
		return valueOf(new HDateTime());
	}

	private GregorianCalendar getGregorianDate() {
		GregorianCalendar gc = new GregorianCalendar(getYear(), getMonth(), getDayOfMonth(), 0, 0, 0);
		gc.setTimeZone(_timeZoneGMT);
		gc.set(Calendar.MILLISECOND, 0);
		return gc;
	}

	private void validate(){
		GregorianCalendar g = getGregorianDate();
		g.setLenient(false); // strong validation, no rollover
		g.getTime(); // this will generate the validation exceptions
	}

	/**
	 * Uses HDateTime's time zone, not GMT, so the calendar day follows that zone.
	 */
	private static int convertToDateInt(long timeMillis) {
		GregorianCalendar gc = new GregorianCalendar(HDateTime.getTimeZone());
		gc.setTimeInMillis(timeMillis);
		return convertToDateInt(gc.get(Calendar.YEAR), gc.get(Calendar.MONTH), gc.get(Calendar.DATE));
	}

	/**
	 * Attempts to parse the date value from an encoded string.
	 * Returns null if the string couldn't be parsed or isn't of a supported type.
	 */
	public static Integer parse(String value) {
		Long timeMillis = HDateTime.parse(value);
		return timeMillis != null ? convertToDateInt(timeMillis) : null;
	}
	
	/**
	 * When the dates are equal, date2 is returned.
	 */
	public static HDate min(HDate date1, HDate date2) {
		return (date1.compareTo(date2) >= 0) ? date2 : date1;
	}
	
	/**
	 * When the dates are equal, date2 is returned.
	 */
	public static HDate max(HDate date1, HDate date2) {
		return (date1.compareTo(date2) <= 0) ? date2 : date1;
	}

	public int getDateInt() {
		return _date;
	}
	//////////////////////////////////////////////////////
	// Java.lang.Object
	//////////////////////////////////////////////////////

	@Deprecated
	@Override
	protected Object clone() throws CloneNotSupportedException {
		throw new CloneNotSupportedException();
	}

	@Override
	public String toString(){
		return Integer.toString( _date );
	}

	//////////////////////////////////////////////////////
	// Comparable
	//////////////////////////////////////////////////////

	/**
	 * @param other
	 * @return a value less than 0 if this precedes other or
	 * a value greater than 0 if this succeeds other or
	 * 0 if they are equal.
	 */
	public int compareTo(final HDate other) {
		// Subtraction is safe here because yyyyMMdd values are small enough that the difference
		// cannot overflow.
		return _date - other._date;
	}

	//////////////////////////////////////////////////////
	// Object
	//////////////////////////////////////////////////////

	@Override
	public boolean equals(Object obj) {
		return obj instanceof HDate && _date == ((HDate)obj)._date;
	}

	@Override
	public int hashCode(){
		return _date;
	}

	//////////////////////////////////////////////////////
	// Operations
	//////////////////////////////////////////////////////

	/** Difference between two dates in whole days, truncated. */
	public int diffDays(HDate start) {
		// Dates are based on midnight GMT or 00:00:00,0
		GregorianCalendar gcl = start.getGregorianDate();
		GregorianCalendar gcr = getGregorianDate();
		// Both calendars are at midnight GMT, where days are exactly 24 hours long, so the
		// division gives a whole number of days.
		return (int)((gcr.getTimeInMillis()-gcl.getTimeInMillis())/MILLISECONDS_PER_24HRS);
	}
	
	public int diffYears(HDate start){
		int y1 = getYear();
		// The month-day part, MMdd, is compared so that the year count only advances on or after
		// the anniversary, e.g. 20240301 vs 20200315 gives 3.
		int d1 = _date%10000;
		
		int y2 = start.getYear();
		int d2 = start._date%10000;
		
		return (y1 >= y2 ? (y1-y2)+(d1 < d2 ? -1 : 0) : (y1-y2)+(d1 > d2 ? 1 : 0));
	}
	
	public int getYear(){
		return _date/10000;
	}
	
	public int getMonth(){ // Zero based
		return (_date%10000)/100 - 1; 
	}
	
	public int getDayOfMonth(){
		return _date%100;
	}
	
	public int getDayOfWeek(){
		GregorianCalendar gc = getGregorianDate();
		return gc.get(Calendar.DAY_OF_WEEK);
	}
	
	public HDate setYear(int year){
		return valueOf(year, getMonth(), getDayOfMonth());
	}
	
	public HDate setMonth(int month){ 
		return valueOf(getYear(), month, getDayOfMonth());
	}
	
	public HDate setDayOfMonth(int dayOfMonth){
		return valueOf(getYear(), getMonth(), dayOfMonth);
	}
	
	/**
	 * Returns this unchanged for 0; otherwise the calendar applies its own month-end handling,
	 * such as Jan 31 + 1 month.
	 */
	public HDate add(int field, int amount){
		if (amount == 0)
			return this;
		if (field != Calendar.YEAR && field != Calendar.MONTH && field != Calendar.DAY_OF_MONTH){
			throw new IllegalArgumentException("Date airthmetic is only supported for YEAR, MONTH, and DAY_OF_MONTH.");
		}
		
		GregorianCalendar gcl = getGregorianDate();
		gcl.add(field, amount);
		return valueOf(gcl.get(Calendar.YEAR), gcl.get(Calendar.MONTH), gcl.get(Calendar.DATE));
	}

	public boolean after(final HDate d) {
		return _date > d._date;
	}

	public boolean before(final HDate d) {
		return _date < d._date;
	}

	public boolean isSameDayAs(HDate dt) {
		return _date == dt._date;
	}
	
	public boolean isSameDayOrBefore(HDate dt) {
		return _date <= dt._date;
	}

	public boolean isSameDayOrAfter(HDate dt) {
		return _date >= dt._date;
	}

	/**
	 * Returns a new HDate set to the first day of the week for this date's week (Sunday)
	 */
	public HDate getFirstDayOfWeek() {
		int day = getDayOfWeek();

		//Sunday is 1, so moving back (day - 1) days lands on Sunday
		return add(Calendar.DATE, 1 - day);
	}

	/**
	 * Returns a new HDate set to the last day of the week for this date's week (Saturday)
	 */
	public HDate getLastDayOfWeek() {
		int day = getDayOfWeek();

		//Saturday is 7, so moving forward (7 - day) days lands on Saturday
		return add(Calendar.DATE, 7 - day);
	}

	/**
	 * Returns true if the these dates are in in the same week (Sunday - Saturday)
	 *
	 * @param dt The HDate to compare to
	 */
	public boolean isSameWeekAs(HDate dt) {
		HDate first1 = this.getFirstDayOfWeek();
		HDate first2 = dt.getFirstDayOfWeek();

		return first1.equals(first2);
	}

	/**
	 * A null bound is treated as open, and both bounds are inclusive.
	 */
	public boolean isBetween(HDate start, HDate end) {
		if(start != null)
			if(_date < start._date)
				return false;
		if(end != null)
			if(_date > end._date)
				return false;
		return true;
	}
	
	/** @param month is zero based. */
	public static String getMonthAsDisplayString(int month) {
		switch (month) {
		case Calendar.JANUARY:   return "January";
		case Calendar.FEBRUARY:  return "February";
		case Calendar.MARCH:     return "March";
		case Calendar.APRIL:     return "April";
		case Calendar.MAY:       return "May";
		case Calendar.JUNE:      return "June";
		case Calendar.JULY:      return "July";
		case Calendar.AUGUST:    return "August";
		case Calendar.SEPTEMBER: return "September";
		case Calendar.OCTOBER:   return "October";
		case Calendar.NOVEMBER:  return "November";
		case Calendar.DECEMBER:  return "December";
		}
		throw new IllegalArgumentException("Invalid month: " + month);
	}

	public String getMonthAsDisplayString() {
		return getMonthAsDisplayString(getMonth());
	}

	/** @param day the day-of-week, see java.util.Calendar.DAY_OF_WEEK */
	public static String getDayOfWeekLong(int day) {
		switch (day) {
			case Calendar.SUNDAY:    return "Sunday";
			case Calendar.MONDAY:    return "Monday";
			case Calendar.TUESDAY:   return "Tuesday";
			case Calendar.WEDNESDAY: return "Wednesday";
			case Calendar.THURSDAY:  return "Thursday";
			case Calendar.FRIDAY:    return "Friday";
			case Calendar.SATURDAY:  return "Saturday";
		}
		throw new IllegalArgumentException("Invalid day-of-week: " + day);
	}

	/** @param day the day-of-week, see java.util.Calendar.DAY_OF_WEEK */
	public static String getDayOfWeekShort(int day) {
		// The first three letters of the long name, e.g. "Wed".
		return getDayOfWeekLong(day).substring(0,3);
	}

	/** @param day the day-of-week, see java.util.Calendar.DAY_OF_WEEK */
	public static String getDayOfWeekAbbreviate(int day) {
		switch (day) {
			case Calendar.SUNDAY:    return "S";
			case Calendar.MONDAY:    return "M";
			case Calendar.TUESDAY:   return "T";
			case Calendar.WEDNESDAY: return "W";
			case Calendar.THURSDAY:  return "Th";
			case Calendar.FRIDAY:    return "F";
			case Calendar.SATURDAY:  return "Sa";
		}
		throw new IllegalArgumentException("Unknown day of week: " + day);
	}

	public String getDayOfWeekLong() {
		return getDayOfWeekLong(getDayOfWeek());
	}

	public String getDayOfWeekShort() {
		return getDayOfWeekShort(getDayOfWeek());
	}

	public String getDayOfWeekAbbreviate() {
		return getDayOfWeekAbbreviate(getDayOfWeek());
	}

	/** @param month is zero based. */
	private static int convertToDateInt(int year, int month, int day) {
		// For example, year 2024, month 2, day 5 gives 20240305.
		return year*10000 + (month+1)*100 + day;
	}
}
