/*
 * Wraps one instant in milliseconds and reads every calendar field through a fresh
 * GregorianCalendar in one static zone. Changing that zone with setTimeZone changes what the
 * getters report for existing values, but it does not move their instants. Text comes in through
 * parse, a regex reader of the slash, dash, database and ISO-like forms. Text goes out through the
 * shared HSimpleDateFormat constants, which also read the zone at each call, and getDatabaseString
 * and toString write a form parse reads back. Setters and add build a calendar from the instant,
 * change one field and wrap the new millis; equality, hashing and ordering use only the millis.
 */
package com.zenlano.interfaces;

import java.io.Serializable;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Immutable date and time, held as milliseconds since the epoch. Calendar fields are read in the
 * zone set by setTimeZone (the device zone by default). Months are zero based, as in
 * java.util.Calendar; getDate, getDay and getDayOfMonth are the day of the month, getDayOfWeek is
 * Calendar.DAY_OF_WEEK (Sunday is 1). Every "set" and "add" returns a new value.
 */
public final class HDateTime implements Comparable<HDateTime>, Serializable, Cloneable {
	private static final long serialVersionUID = -3470911406151420437L;

	/**
	 * Static and volatile, so a zone set on one thread is seen by the next calendar built on any
	 * thread. parse, twoDigitYear, getCalendar and the field constructor read it on each call, and
	 * HSimpleDateFormat falls back to it.
	 */
	private static volatile TimeZone _timeZone = TimeZone.getDefault();

	/**
	 * Shared instances: HSimpleDateFormat locks each call and fixes Locale.US, so "EEE" and "a"
	 * are written in English from any thread.
	 */
	public static final HSimpleDateFormat DateFormat_MD = new HSimpleDateFormat("M/d");
	public static final HSimpleDateFormat DateFormat_MDY = new HSimpleDateFormat("M/d/yy");
	public static final HSimpleDateFormat DateFormat_MDYYYY = new HSimpleDateFormat("M/d/yyyy");
	public static final HSimpleDateFormat DateFormat_MMDDYY = new HSimpleDateFormat("MM/dd/yy");
	public static final HSimpleDateFormat DateFormat_MMDDYYYY = new HSimpleDateFormat("MM/dd/yyyy");
	public static final HSimpleDateFormat DateFormat_EEEMDYYYY = new HSimpleDateFormat("EEE M/d/yyyy");
	public static final HSimpleDateFormat DateFormat_YMD = new HSimpleDateFormat("yyyy-MM-dd");
	public static final HSimpleDateFormat DateFormat_MDY_HM = new HSimpleDateFormat("M/d/yy H:mm");
	public static final HSimpleDateFormat DateFormat_MDY_HHM = new HSimpleDateFormat("M/d/yy HH:mm");
	public static final HSimpleDateFormat DateFormat_MDY_HMS = new HSimpleDateFormat("M/d/yy HH:mm:ss");
	public static final HSimpleDateFormat DateFormat_MDY_HM_AMPM = new HSimpleDateFormat("M/d/yy h:mm a");
	public static final HSimpleDateFormat DateFormat_MDYYYY_HHM = new HSimpleDateFormat("M/d/yyyy HH:mm");
	public static final HSimpleDateFormat DateFormat_MDYYYY_HMS = new HSimpleDateFormat("M/d/yyyy HH:mm:ss");
	public static final HSimpleDateFormat DateFormat_MDYYYY_HM_AMPM = new HSimpleDateFormat("M/d/yyyy h:mm a");
	public static final HSimpleDateFormat DateFormat_MDYYYY_HM_AMPM_ExtraSpace = new HSimpleDateFormat("M/d/yyyy  h:mm a");
	public static final HSimpleDateFormat DateFormat_MDYYYY_HMS_AMPM = new HSimpleDateFormat("M/d/yyyy h:mm:ss a");
	public static final HSimpleDateFormat DateFormat_MMDDYYYY_HHMM_AMPM = new HSimpleDateFormat("MM/dd/yyyy hh:mm a");
	public static final HSimpleDateFormat DateFormat_YMD_HMS = new HSimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	public static final HSimpleDateFormat DateFormat_YMD_HMSms = new HSimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
	public static final HSimpleDateFormat DateFormat_DB = new HSimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
	public static final HSimpleDateFormat DateFormat_YMD_HMS_Sync = new HSimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
	/**
	 * The only constant fixed to UTC; every other one follows HDateTime's zone as it is at format
	 * time. DateFormat_YMD_HMSms, DateFormat_DB and DateFormat_YMD_HMS_Sync share one pattern.
	 */
	public static final HSimpleDateFormat DateFormat_YMD_HMS_Sync_UTC = new HSimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", TimeZone.getTimeZone("UTC"));
	public static final HSimpleDateFormat TimeFormat_HM = new HSimpleDateFormat("H:mm");
	public static final HSimpleDateFormat TimeFormat_HHM = new HSimpleDateFormat("HH:mm");
	public static final HSimpleDateFormat TimeFormat_HM_AMPM = new HSimpleDateFormat("h:mm a");
	public static final HSimpleDateFormat TimeFormat_HHMM_AMPM = new HSimpleDateFormat("hh:mm a");
	public static final HSimpleDateFormat TimeFormat_HMS_AMPM = new HSimpleDateFormat("h:mm:ss a");
	public static final HSimpleDateFormat TimeFormat_MMDD_HHMM = new HSimpleDateFormat("MM/dd HH:mm");

	/**
	 * Accepted text: M/d/yy or M/d/yyyy, or yyyy-M-d, optionally followed (after blanks or a T) by
	 * a time H:mm, H:mm:ss or H:mm:ss.fraction (kept to the millisecond), then an optional AM/PM
	 * marker (12 AM and 0 AM are both midnight) or an optional zone, Z or +hh:mm; text without a
	 * zone is read in HDateTime's time zone.
	 */
	private static final Pattern PARSE_PATTERN = Pattern.compile(
			"\\s*(?:(\\d{1,2})/(\\d{1,2})/(\\d{4}|\\d{2})|(\\d{4})-(\\d{1,2})-(\\d{1,2}))"
			+ "(?:(?:\\s+|T)(\\d{1,2}):(\\d{2})(?::(\\d{2})(?:\\.(\\d{1,9}))?)?"
			+ "(?:\\s*([AaPp][Mm])|\\s*(Z|[+-]\\d{2}:?\\d{2}))?)?\\s*");

	/**
	 * The whole state: equals, hashCode and compareTo use it alone, so two values at one instant
	 * are equal whatever zone was current when each was built.
	 */
	private final long _time;

	public HDateTime() {
		this(System.currentTimeMillis());
	}

	public HDateTime(long time) {
		_time = time;
	}

	/** Midnight of the given day. @param month is zero based. */
	public HDateTime(int year, int month, int day) {
		this(year, month, day, 0, 0, 0, 0);
	}

	/** The given day at the given time of day (24 hour clock). */
	public HDateTime(HDate date, int hours, int minutes, int seconds) {
		this(date.getYear(), date.getMonth(), date.getDayOfMonth(), hours, minutes, seconds, 0);
	}

	private HDateTime(int year, int month, int day, int hours, int minutes, int seconds, int ms) {
		// The default GregorianCalendar is lenient, so out-of-range parts roll over: year 2024,
		// month 0, day 32 gives February 1, and hour 24 gives the next day's midnight.
		GregorianCalendar gc = new GregorianCalendar(_timeZone);
		// clear drops the current time the calendar starts with, so only the parts set below
		// decide the instant.
		gc.clear();
		gc.set(year, month, day, hours, minutes, seconds);
		gc.set(Calendar.MILLISECOND, ms);
		_time = gc.getTimeInMillis();
	}

	//////////////////////////////////////////////////////
	// Time zone
	//////////////////////////////////////////////////////

	public static TimeZone getTimeZone() {
		return _timeZone;
	}

	/**
	 * Affects every value, existing or new, and every shared format that has no zone of its own;
	 * stored instants do not move.
	 */
	public static void setTimeZone(TimeZone timeZone) {
		_timeZone = timeZone;
	}

	//////////////////////////////////////////////////////
	// Factories
	//////////////////////////////////////////////////////

	public static HDateTime valueOf(long time) {
		return new HDateTime(time);
	}

	/** Returns null for null or for text that parse does not accept. */
	public static HDateTime valueOf(String value) {
		Long time = parse(value);
		return time == null ? null : new HDateTime(time);
	}

	/**
	 * Parses the text forms this class writes (see PARSE_PATTERN) in HDateTime's time zone.
	 * Returns null if the text is null, has another form or names an impossible date or time.
	 */
	public static Long parse(String value) {
		if (value == null)
			return null;
		// matches needs the whole text to fit, with only blanks allowed around it, so "3/5/2024x"
		// returns null.
		Matcher m = PARSE_PATTERN.matcher(value);
		if (!m.matches())
			return null;
		int year, month, day;
		// Group 1 set means the M/d/y form matched; otherwise groups 4 to 6 hold yyyy-M-d. Months
		// are read one-based here and shifted when the calendar is set.
		if (m.group(1) != null) {
			month = Integer.parseInt(m.group(1));
			day = Integer.parseInt(m.group(2));
			year = Integer.parseInt(m.group(3));
			// Only a two-digit year is widened; "3/5/0024" keeps year 24 as written.
			if (m.group(3).length() == 2)
				year = twoDigitYear(year);
		} else {
			year = Integer.parseInt(m.group(4));
			month = Integer.parseInt(m.group(5));
			day = Integer.parseInt(m.group(6));
		}
		int hours = 0, minutes = 0, seconds = 0, ms = 0;
		if (m.group(7) != null) {
			hours = Integer.parseInt(m.group(7));
			minutes = Integer.parseInt(m.group(8));
			if (m.group(9) != null)
				seconds = Integer.parseInt(m.group(9));
			if (m.group(10) != null)
				ms = Integer.parseInt((m.group(10) + "00").substring(0, 3));
			String ampm = m.group(11);
			if (ampm != null) {
				// With AM/PM, 13 and above are refused. 12 becomes 0 before the PM shift, so
				// "12:15 PM" gives 12:15 and "12:15 AM" gives 0:15.
				if (hours > 12)
					return null;
				boolean pm = Character.toUpperCase(ampm.charAt(0)) == 'P';
				if (hours == 12)
					hours = 0;
				if (pm)
					hours += 12;
			}
		}
		String zone = m.group(12);
		// An explicit zone wins over HDateTime's: "Z" makes the ID "GMT", and "+05:30" makes
		// "GMT+05:30". The regex makes the zone and the AM/PM marker alternatives, so only one of
		// them is ever set.
		TimeZone timeZone = zone == null ? _timeZone
				: TimeZone.getTimeZone("GMT" + (zone.equals("Z") ? "" : zone));
		GregorianCalendar gc = new GregorianCalendar(timeZone);
		// Non-lenient, so impossible fields are not rolled over: 2/30/2024 or 25:00 make
		// getTimeInMillis throw, which becomes null below.
		gc.setLenient(false);
		gc.clear();
		gc.set(year, month - 1, day, hours, minutes, seconds);
		gc.set(Calendar.MILLISECOND, ms);
		try {
			// The non-lenient calendar checks its fields here, so this call must stay inside the
			// try.
			return gc.getTimeInMillis();
		} catch (IllegalArgumentException e) {
			return null;
		}
	}

	/** Two-digit years fall within 80 years before and 20 years after the current year. */
	private static int twoDigitYear(int yy) {
		int current = new GregorianCalendar(_timeZone).get(Calendar.YEAR);
		// Puts yy in the current century, then shifts it by one century to land in the window. If
		// the current year is 2030, "51" gives 2051, which is past 2050, so it becomes 1951, while
		// "50" stays 2050. In 2090, "05" gives 2005, which is at or before 2010, so it becomes
		// 2105.
		int year = (current / 100) * 100 + yy;
		if (year > current + 20)
			year -= 100;
		else if (year <= current - 80)
			year += 100;
		return year;
	}

	/** When the values are equal, date2 is returned. */
	public static HDateTime min(HDateTime date1, HDateTime date2) {
		return (date1.compareTo(date2) >= 0) ? date2 : date1;
	}

	/** When the values are equal, date2 is returned. */
	public static HDateTime max(HDateTime date1, HDateTime date2) {
		return (date1.compareTo(date2) <= 0) ? date2 : date1;
	}

	/** Midnight of the first day of the month of the given value. */
	public static HDateTime getFirstDayOfMonth(HDateTime date) {
		return date.setDayOfMonth(1).setTimePartZero();
	}

	/** Midnight of the last day of the month of the given value. */
	public static HDateTime getLastDayOfMonth(HDateTime date) {
		// A value on 10 February 2024 gives 1 February, then 1 March, then 29 February, at
		// midnight.
		return getFirstDayOfMonth(date).add(Calendar.MONTH, 1).add(Calendar.DATE, -1);
	}

	public static HDateTime getLastDayOfCurrentMonth() {
		return getLastDayOfMonth(new HDateTime());
	}

	//////////////////////////////////////////////////////
	// Fields
	//////////////////////////////////////////////////////

	private GregorianCalendar getCalendar() {
		// A new calendar per read, set to the zone current at the call, so values share no mutable
		// calendar and every getter sees the latest setTimeZone.
		GregorianCalendar gc = new GregorianCalendar(_timeZone);
		gc.setTimeInMillis(_time);
		return gc;
	}

	private int get(int field) {
		return getCalendar().get(field);
	}

	public long getTime() {
		return _time;
	}

	public int getYear() {
		return get(Calendar.YEAR);
	}

	/** Zero based. */
	public int getMonth() {
		return get(Calendar.MONTH);
	}

	/** The day of the month. */
	public int getDate() {
		return get(Calendar.DAY_OF_MONTH);
	}

	/** The day of the month. */
	public int getDay() {
		return get(Calendar.DAY_OF_MONTH);
	}

	public int getDayOfMonth() {
		return get(Calendar.DAY_OF_MONTH);
	}

	/** Calendar.DAY_OF_WEEK: Sunday is 1, Saturday is 7. */
	public int getDayOfWeek() {
		return get(Calendar.DAY_OF_WEEK);
	}

	public int getHours() {
		return get(Calendar.HOUR_OF_DAY);
	}

	public int getMinutes() {
		return get(Calendar.MINUTE);
	}

	public int getSeconds() {
		return get(Calendar.SECOND);
	}

	public int getMilliseconds() {
		return get(Calendar.MILLISECOND);
	}

	public String getDayOfWeekLong() {
		return HDate.getDayOfWeekLong(getDayOfWeek());
	}

	public String getDayOfWeekShort() {
		return HDate.getDayOfWeekShort(getDayOfWeek());
	}

	public String getDayOfWeekAbbreviate() {
		return HDate.getDayOfWeekAbbreviate(getDayOfWeek());
	}

	/** The text DateFormat_DB writes; parse and valueOf read it back. */
	public String getDatabaseString() {
		return DateFormat_DB.format(this);
	}

	//////////////////////////////////////////////////////
	// Operations (each returns a new value)
	//////////////////////////////////////////////////////

	private HDateTime with(int field, int value) {
		GregorianCalendar gc = getCalendar();
		// set on a lenient calendar rolls over: setDayOfMonth(31) on an April value gives May 1,
		// and setMonth(1) on January 31 gives a day in early March.
		gc.set(field, value);
		return new HDateTime(gc.getTimeInMillis());
	}

	/** Adds amount to a java.util.Calendar field, with the calendar's month-end handling. */
	public HDateTime add(int field, int amount) {
		// Returning this works because values are immutable; any other amount builds a new value.
		if (amount == 0)
			return this;
		GregorianCalendar gc = getCalendar();
		// Calendar.add pins the day to the new month's end, so January 31 plus one MONTH is the
		// last day of February, unlike setMonth.
		gc.add(field, amount);
		return new HDateTime(gc.getTimeInMillis());
	}

	public HDateTime setYear(int year) {
		return with(Calendar.YEAR, year);
	}

	/** @param month is zero based. */
	public HDateTime setMonth(int month) {
		return with(Calendar.MONTH, month);
	}

	public HDateTime setDayOfMonth(int dayOfMonth) {
		return with(Calendar.DAY_OF_MONTH, dayOfMonth);
	}

	public HDateTime setHours(int hours) {
		return with(Calendar.HOUR_OF_DAY, hours);
	}

	public HDateTime setMinutes(int minutes) {
		return with(Calendar.MINUTE, minutes);
	}

	public HDateTime setSeconds(int seconds) {
		return with(Calendar.SECOND, seconds);
	}

	public HDateTime setMilliseconds(int milliseconds) {
		return with(Calendar.MILLISECOND, milliseconds);
	}

	/** Keeps the time of day and moves to the given day. @param month is zero based. */
	public HDateTime setDatePart(int year, int month, int day) {
		// The four time parts are read in the current zone and applied again to the new day, so
		// the clock time is kept, not the elapsed offset.
		return new HDateTime(year, month, day, getHours(), getMinutes(), getSeconds(), getMilliseconds());
	}

	/** Keeps the day and sets the time of day (24 hour clock). */
	public HDateTime setTimePart(int hours, int minutes, int seconds, int milliseconds) {
		// Goes through the lenient field constructor, so setTimePart(24, 0, 0, 0) gives the next
		// day's midnight.
		return new HDateTime(getYear(), getMonth(), getDate(), hours, minutes, seconds, milliseconds);
	}

	/** Keeps the day and takes the time of day of the given value. */
	public HDateTime setTimePart(HDateTime time) {
		return setTimePart(time.getHours(), time.getMinutes(), time.getSeconds(), time.getMilliseconds());
	}

	/** Midnight of the same day. */
	public HDateTime setTimePartZero() {
		return setTimePart(0, 0, 0, 0);
	}

	public boolean isTimePartZero() {
		return getHours() == 0 && getMinutes() == 0 && getSeconds() == 0 && getMilliseconds() == 0;
	}

	/** Calendar days from start to this day, ignoring the time of day. */
	public int diffDays(HDateTime start) {
		return HDate.valueOf(this).diffDays(HDate.valueOf(start));
	}

	/** Whole years from start to this day, counted on the calendar dates. */
	public int diffYears(HDateTime start) {
		return HDate.valueOf(this).diffYears(HDate.valueOf(start));
	}

	public boolean after(final HDateTime d) {
		return _time > d._time;
	}

	public boolean before(final HDateTime d) {
		return _time < d._time;
	}

	public boolean isSameDayAs(HDateTime dt) {
		return HDate.valueOf(this).isSameDayAs(HDate.valueOf(dt));
	}

	public boolean isSameDayOrBefore(HDateTime dt) {
		return HDate.valueOf(this).isSameDayOrBefore(HDate.valueOf(dt));
	}

	public boolean isSameDayOrAfter(HDateTime dt) {
		return HDate.valueOf(this).isSameDayOrAfter(HDate.valueOf(dt));
	}

	/** The Sunday of this value's week, at the same time of day. */
	public HDateTime getFirstDayOfWeek() {
		// DAY_OF_WEEK runs from 1 to 7, so a Wednesday (4) moves 1 - 4 = -3 days, and a Sunday
		// moves 0 days, which add answers with this value.
		return add(Calendar.DATE, 1 - getDayOfWeek());
	}

	/** The Saturday of this value's week, at the same time of day. */
	public HDateTime getLastDayOfWeek() {
		// A Wednesday (4) moves 7 - 4 = 3 days forward; a Saturday moves 0 and comes back
		// unchanged.
		return add(Calendar.DATE, 7 - getDayOfWeek());
	}

	/** Both bounds are inclusive; a null bound is open. */
	public boolean isBetween(HDateTime start, HDateTime end) {
		return isBetweenTimes(true, start, true, end);
	}

	/** Each bound is inclusive or exclusive as its flag says; a null bound is open. */
	public boolean isBetweenTimes(boolean startInclusive, HDateTime start, boolean endInclusive, HDateTime end) {
		// Each failing bound returns false at once. With startInclusive false, a value equal to
		// start fails; with it true, only a value earlier than start fails.
		if (start != null && (startInclusive ? _time < start._time : _time <= start._time))
			return false;
		if (end != null && (endInclusive ? _time > end._time : _time >= end._time))
			return false;
		return true;
	}

	//////////////////////////////////////////////////////
	// Comparable, Object
	//////////////////////////////////////////////////////

	/** Returns -1, 0 or 1. */
	public int compareTo(final HDateTime other) {
		return Long.compare(_time, other._time);
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof HDateTime && _time == ((HDateTime) obj)._time;
	}

	@Override
	public int hashCode() {
		// Long.hashCode mixes both halves of the millis and agrees with equals on _time alone.
		return Long.hashCode(_time);
	}

	/** Values are immutable, so the clone is this value. */
	@Override
	public HDateTime clone() {
		return this;
	}

	/** The getDatabaseString text, which parse reads back. */
	@Override
	public String toString() {
		// The text is written in HDateTime's zone, so parse gives back the same instant only while
		// that zone is unchanged.
		return getDatabaseString();
	}
}
