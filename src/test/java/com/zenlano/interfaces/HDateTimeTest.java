/*
 * Checks HDateTime against the static time zone it formats and parses in; setUp fixes that zone to
 * New York and tearDown restores it so other tests keep theirs. Expected values are built with the
 * zero-based month constructor and setTimePart. They are compared with what valueOf and parse read
 * from strings, what the named format constants write, and what the arithmetic, difference and
 * comparison methods return.
 */
package com.zenlano.interfaces;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.text.ParseException;
import java.util.Calendar;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Parsing, formatting and arithmetic of HDateTime as its callers use them. */
public class HDateTimeTest {
    private TimeZone _saved;

    @Before
    public void setUp() {
        _saved = HDateTime.getTimeZone();
        HDateTime.setTimeZone(TimeZone.getTimeZone("America/New_York"));
    }

    @After
    public void tearDown() {
        HDateTime.setTimeZone(_saved);
    }

    @Test
    public void parseAcceptsTheFormsSettingsAndSyncUse() {
        // Month 0 is January, so this is 1 January 1900 at midnight, which three different date
        // spellings must all produce.
        HDateTime midnight = new HDateTime(1900, 0, 1);
        assertEquals(midnight, HDateTime.valueOf("1/1/1900"));
        assertEquals(midnight, HDateTime.valueOf("01/01/1900"));
        assertEquals(midnight, HDateTime.valueOf("1900-01-01"));
        // 12 AM and 00 AM are both midnight, as the sync test data compares them
        assertEquals(HDateTime.parse("12/11/2012 12:00:00 AM"), HDateTime.parse("12/11/2012 00:00:00 AM"));
        assertEquals(new HDateTime(2200, 11, 31).setTimePart(23, 59, 0, 0), HDateTime.valueOf("12/31/2200 11:59:00 PM"));
        assertEquals(new HDateTime(2012, 11, 31).setTimePart(23, 59, 59, 0), HDateTime.valueOf("2012-12-31 23:59:59"));
        assertEquals(new HDateTime(2012, 11, 31).setTimePart(12, 5, 0, 0), HDateTime.valueOf("12/31/2012 12:05 PM"));
        // service JSON: T separator, long fractions, UTC or offset zones
        HDateTime local = new HDateTime(2024, 2, 5).setTimePart(14, 7, 9, 123);
        // 19:07 UTC less New York's five hours in early March is 14:07; the seven fraction digits
        // are cut to 123 milliseconds.
        assertEquals(local, HDateTime.valueOf("2024-03-05T19:07:09.1234567Z"));
        // At -03:00 the clock reads 16:07 when UTC is 19:07, so this is the same instant as the
        // previous string.
        assertEquals(local, HDateTime.valueOf("2024-03-05T16:07:09.123-03:00"));
        // Without a zone the string is read as local New York time.
        assertEquals(local, HDateTime.valueOf("2024-03-05T14:07:09.123"));
    }

    @Test
    public void parseRefusesWhatIsNoDate() {
        assertNull(HDateTime.valueOf((String) null));
        assertNull(HDateTime.valueOf(""));
        assertNull(HDateTime.valueOf("not a date"));
        // Each of these is shaped like a date but names no real one: 30 February, month 13, hour
        // 25, and 13 with PM.
        assertNull(HDateTime.parse("2/30/2023"));
        assertNull(HDateTime.parse("13/1/2023"));
        assertNull(HDateTime.parse("1/1/2023 25:00"));
        assertNull(HDateTime.parse("1/1/2023 13:00 PM"));
    }

    @Test
    public void writtenFormsReadBack() {
        HDateTime t = new HDateTime(2024, 2, 5).setTimePart(14, 7, 9, 123);
        // database string (order ids, settings) and toString keep the milliseconds
        assertEquals(t, HDateTime.valueOf(t.getDatabaseString()));
        // parse yields epoch milliseconds here, so toString must carry the full instant down to
        // the 123 ms.
        assertEquals(t.getTime(), HDateTime.parse(t.toString()).longValue());
        assertEquals(t, HDateTime.valueOf(HDateTime.DateFormat_YMD_HMS_Sync.format(t)));
        // the string serializer writes DateFormat_YMD and reads it back as that day's midnight
        assertEquals(t.setTimePartZero(), HDateTime.valueOf(HDateTime.DateFormat_YMD.format(t)));
        assertEquals(t.setTimePartZero(), HDateTime.valueOf(HDateTime.DateFormat_MDY.format(t)));
        // This pattern has no milliseconds, so only the value with them cleared reads back as
        // equal.
        assertEquals(t.setMilliseconds(0), HDateTime.valueOf(HDateTime.DateFormat_MDYYYY_HMS_AMPM.format(t)));
    }

    @Test
    public void formatsFollowTheirConstantNames() {
        HDateTime t = new HDateTime(2024, 2, 5).setTimePart(14, 7, 9, 0);
        assertEquals("3/5/24", HDateTime.DateFormat_MDY.format(t));
        assertEquals("3/5/2024", HDateTime.DateFormat_MDYYYY.format(t));
        assertEquals("03/05/24", HDateTime.DateFormat_MMDDYY.format(t));
        assertEquals("03/05/2024", HDateTime.DateFormat_MMDDYYYY.format(t));
        assertEquals("2:07 PM", HDateTime.TimeFormat_HM_AMPM.format(t));
        assertEquals("3/5/24 2:07 PM", HDateTime.DateFormat_MDY_HM_AMPM.format(t));
        assertEquals("2024-03-05 14:07:09", HDateTime.DateFormat_YMD_HMS.format(t));
        // A null value formats as the empty string instead of failing.
        assertEquals("", HDateTime.DateFormat_MDY.format((HDateTime) null));
        // HDate.valueOf takes the date as a yyyymmdd int, here 5 March 2024.
        assertEquals("3/5/2024", HDateTime.DateFormat_MDYYYY.format(HDate.valueOf(20240305)));
        // the UTC sync format writes the same instant in UTC (New York is UTC-5 in March before DST)
        assertEquals("2024-03-05 19:07:09.000", HDateTime.DateFormat_YMD_HMS_Sync_UTC.format(t));
    }

    @Test
    public void formatsFollowHDateTimeTimeZoneUnlessSetOnTheFormat() {
        HDateTime t = new HDateTime(2024, 0, 1).setTimePart(1, 0, 0, 0);
        HSimpleDateFormat own = new HSimpleDateFormat("yyyy-MM-dd HH:mm");
        own.setTimeZone(TimeZone.getTimeZone("GMT"));
        // 1:00 in New York is 06:00 GMT; a zone set on the format itself wins over HDateTime's
        // zone.
        assertEquals("2024-01-01 06:00", own.format(t));
        HDateTime.setTimeZone(TimeZone.getTimeZone("GMT"));
        // The shared constants carry no zone of their own, so changing HDateTime's zone moves
        // their output to 6:00 AM as well.
        assertEquals("1/1/24 6:00 AM", HDateTime.DateFormat_MDY_HM_AMPM.format(t));
        // HDate also takes its day in the new zone, and 06:00 GMT is still 1 January.
        assertEquals(20240101, HDate.valueOf(t).getDateInt());
    }

    @Test
    public void timeFormatParsesTheOrderTime() throws ParseException {
        HDateTime parsed = HDateTime.TimeFormat_HM_AMPM.parse("2:07 PM");
        assertEquals(14, parsed.getHours());
        assertEquals(7, parsed.getMinutes());
        try {
            // A string that is no time throws ParseException, whereas valueOf returns null.
            HDateTime.TimeFormat_HM_AMPM.parse("later");
            fail();
        } catch (ParseException expected) {
        }
    }

    @Test
    public void fieldsUseZeroBasedMonthsAndDayOfMonth() {
        HDateTime t = new HDateTime(2014, 2, 1);
        assertEquals("2014-03-01", HDateTime.DateFormat_YMD.format(t));
        assertEquals(2, t.getMonth());
        assertEquals(1, t.getDate());
        // getDay gives the day of the month, like getDate. The weekday comes from getDayOfWeek,
        // here Calendar.SATURDAY, since 1 March 2014 was a Saturday.
        assertEquals(1, t.getDay());
        assertEquals(Calendar.SATURDAY, t.getDayOfWeek());
        assertTrue(t.isTimePartZero());
        assertEquals(new HDateTime(2014, 2, 1).setTimePart(9, 30, 0, 0), new HDateTime(HDate.valueOf(20140301), 9, 30, 0));
    }

    @Test
    public void arithmeticReturnsNewValues() {
        HDateTime jan31 = new HDateTime(2024, 0, 31).setTimePart(10, 15, 30, 500);
        HDateTime feb = jan31.add(Calendar.MONTH, 1);
        // 31 January plus one month clamps to 29 February in the leap year 2024 and keeps the time
        // of day.
        assertEquals("2/29/2024 10:15:30", new HSimpleDateFormat("M/d/yyyy HH:mm:ss").format(feb));
        // add returns a new value, so the original still reads the 31st.
        assertEquals(31, jan31.getDate());
        assertEquals(new HDateTime(2024, 0, 31), jan31.setTimePartZero());
        assertEquals(new HDateTime(2023, 5, 30).setTimePart(10, 15, 30, 500), jan31.setDatePart(2023, 5, 30));
        // 31 January plus 3 days is 3 February, whose month ends on the 29th; the result is at
        // midnight.
        assertEquals(new HDateTime(2024, 1, 29), HDateTime.getLastDayOfMonth(jan31.add(Calendar.DATE, 3)));
        assertEquals(new HDateTime(2024, 1, 1), HDateTime.getFirstDayOfMonth(feb));
        // Wednesday 31 January falls back to Sunday the 28th, and the time of day is kept.
        assertEquals(new HDateTime(2024, 0, 28).setTimePart(10, 15, 30, 500), jan31.getFirstDayOfWeek());
    }

    @Test
    public void dayDifferencesCountCalendarDays() {
        // across the spring DST change and with the later time of day earlier in the day
        HDateTime start = new HDateTime(2024, 2, 9).setTimePart(23, 0, 0, 0);
        HDateTime end = new HDateTime(2024, 2, 11).setTimePart(0, 30, 0, 0);
        // 23:00 on 9 March to 00:30 on 11 March is only 24.5 real hours, since the clocks skip an
        // hour on 10 March. The calendar dates are still two days apart.
        assertEquals(2, end.diffDays(start));
        assertEquals(-2, start.diffDays(end));
        assertTrue(end.isSameDayAs(new HDateTime(2024, 2, 11).setTimePart(23, 59, 0, 0)));
        assertTrue(start.isSameDayOrBefore(end));
        assertFalse(end.isSameDayOrBefore(start));
        // whole years only from the anniversary on
        HDateTime dob = new HDateTime(1950, 2, 15);
        // For a birth date of 15 March 1950, the age is 73 on the day before the 2024 anniversary
        // and 74 on it.
        assertEquals(73, new HDateTime(2024, 2, 14).diffYears(dob));
        assertEquals(74, new HDateTime(2024, 2, 15).diffYears(dob));
    }

    @Test
    public void comparisonsAndRanges() {
        HDateTime a = new HDateTime(2024, 0, 1);
        HDateTime b = a.add(Calendar.MINUTE, 1);
        // compareTo answers exactly -1, 1 or 0, not just a sign.
        assertEquals(-1, a.compareTo(b));
        assertEquals(1, b.compareTo(a));
        assertEquals(0, a.compareTo(new HDateTime(a.getTime())));
        assertEquals(a, HDateTime.min(b, a));
        assertEquals(b, HDateTime.max(b, a));
        assertTrue(a.isBetween(a, b));
        // Null bounds leave both ends open, so any value is between them.
        assertTrue(a.isBetween(null, null));
        // holidays: start inclusive, stop exclusive
        assertTrue(a.isBetweenTimes(true, a, false, b));
        assertFalse(b.isBetweenTimes(true, a, false, b));
        assertFalse(a.isBetweenTimes(false, a, true, b));
        // HDateRange.contains includes the end point, unlike isBetweenTimes with an exclusive
        // stop.
        assertTrue(new HDateRange(a, b).contains(b));
    }
}
