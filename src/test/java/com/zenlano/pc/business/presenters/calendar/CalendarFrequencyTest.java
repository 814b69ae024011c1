/*
 * Checks FrequencyModel's frequency text against calendar days that the test fills in itself. The
 * data adapter's getDayInfo hands out one CalendarDayInfo per day from _days, keyed by the date
 * with its time cleared, so the entries a test adds to a day are the ones the model reads. The
 * range runs from START for 28 days, which is four frequency weeks. Each test adds synced or new
 * entries, calls calculateFrequency, and checks either the displayable frequency or the invalid
 * flag. The last test looks up holiday names without using the model.
 */
package com.zenlano.pc.business.presenters.calendar;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zenlano.android.pc.datasource.CalendarDataSource;
import com.zenlano.android.pc.db.BaseDataSource;
import com.zenlano.business.CalendarDataAdapterBase;
import com.zenlano.business.CalendarDayInfo;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.HDateRange;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.ICalendarDayInfo;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.pc.business.BusinessTestApplication;
import com.zenlano.pc.business.EpisodeDatesModel;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.constants.TransactionType;
import com.zenlano.pc.interfaces.lw.PatientCalendar;

import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Calendar scheduling rules: the visit frequency the calendar works out from its days (as the IDG
 * proposed-visit calendar's FrequencyModel does) and the holidays that name calendar days.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CalendarFrequencyTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private IDatabase _db;
    private PCState _pcstate;
    private FrequencyModel _model;
    /**
     * Each day's info is created on first use and reused afterwards, by both the test's additions
     * and the adapter's answers.
     */
    private final Map<HDateTime, CalendarDayInfo> _days = new HashMap<HDateTime, CalendarDayInfo>();

    /** Monday 2 March 2026: the first day of the first frequency week. */
    private static final HDateTime START = new HDateTime(2026, Calendar.MARCH, 2);

    @Before
    public void createCalendar() throws Exception
    {
        _db = BusinessTestApplication.createDatabase(folder.getRoot());
        BusinessTestApplication.install(_db, Collections.<String, String>emptyMap());
        addServiceCode(1, "SN01", "SN");
        addServiceCode(2, "PT01", "PT");

        _pcstate = new PCState(_db);
        final BaseDataSource data = new BaseDataSource(_db, null);
        _model = new FrequencyModel(_pcstate, new CalendarDataSource(data), new EpisodeDatesModel(_pcstate));
        // Only getDayInfo returns data; the adapter has no PDGM periods, and view date and month
        // changes are ignored.
        _model.setDataAdapter(new CalendarDataAdapterBase() {
            @Override
            public ICalendarDayInfo getDayInfo(final HDateTime date)
            {
                return day(date);
            }

            @Override public void setViewDate(final HDateTime date) { }
            @Override public List<HDateRange> getPDGMPeriodDates() { return Collections.emptyList(); }
            @Override public void onMonthChanged(final int month) { }
        });
        _model.setStartDate(START);
        // Adding 27 days makes the last day the 28th, so the range covers exactly four weeks.
        _model.setEndDate(START.add(Calendar.DATE, 27));
    }

    @After
    public void close()
    {
        _db.close();
    }

    private void addServiceCode(final int id, final String code, final String discipline)
    {
        // The code also serves as the description, and both codes are billable.
        final IQuery insert = _db.createQuery("INSERT INTO ServiceCodes (SvcCodeID, SvcCode, Discipline, Description, Billable) "
                                              + "VALUES (@id, @code, @discipline, @code, 'Y')");
        insert.addParameter("@id", id);
        insert.addParameter("@code", code);
        insert.addParameter("@discipline", discipline);
        _db.execNonQuery(insert);
    }

    private CalendarDayInfo day(final HDateTime date)
    {
        // The key has its time cleared, so an entry stamped at any time of a day lands on the same
        // info as a lookup at midnight.
        final HDateTime key = date.setTimePartZero();
        CalendarDayInfo day = _days.get(key);
        if (day == null)
        {
            day = new CalendarDayInfo(key);
            _days.put(key, day);
        }
        return day;
    }

    /** A visit synced from the office (it has a process id), unchanged since the calendar loaded it. */
    private ClientCalendarEntry existingVisit(final int dayOffset, final String svcCode, final String discipline)
    {
        final PatientCalendar lw = new PatientCalendar();
        lw.setCodes(svcCode);
        lw.setDiscipline(discipline);
        lw.setTimeStamp(START.add(Calendar.DATE, dayOffset));
        // A process id marks the entry as synced from the office, unlike the entries newVisit
        // makes.
        lw.setProcessID(5001);
        lw.setTranstype(TransactionType.Unchanged.Code);
        lw.setLWState(LWBase.LWStates.UNCHANGED);
        final ClientCalendarEntry entry = new ClientCalendarEntry(lw);
        // The entry is added to the day of its own timestamp and returned, so a test can then mark
        // it deleted.
        day(lw.getTimeStamp()).add(entry);
        return entry;
    }

    /** A visit added on the calendar in this session, as the day screen adds it. */
    private void newVisit(final int dayOffset, final String svcCode, final String discipline)
    {
        final HDateTime date = START.add(Calendar.DATE, dayOffset);
        // The entry is built the way the day screen builds one, from the state, the date and the
        // codes.
        day(date).add(new ClientCalendarEntry(_pcstate, date, 1, svcCode, discipline, null, false));
    }

    @Test
    public void frequencyCountsEachWeekOfTheDisciplinesChanged()
    {
        // Offsets 1 and 3 fall in week 1, and offset 3 is deleted, leaving one. Offsets 8 and 10
        // fall in week 2, giving two. The PT visit at offset 2 stays unchanged.
        existingVisit(1, "SN01", "SN");
        existingVisit(3, "SN01", "SN").setAsDeleted(true);
        existingVisit(2, "PT01", "PT");
        newVisit(8, "SN01", "SN");
        newVisit(10, "SN01", "SN");

        // The frequency is calculated from the days that the adapter hands out.
        _model.calculateFrequency();

        // Week 1 keeps one SN visit (the other was deleted), week 2 has two, weeks 3 and 4 none;
        // PT was not changed, so it has no frequency.
        assertEquals("SN 1wk1, 2wk1", _model.getDisplayableFrequency());
    }

    @Test
    public void equalWeeksAreJoined()
    {
        // Offset 0 is week 1, 7 is week 2, and 14 and 15 are week 3, giving counts of 1, 1 and 2.
        // The two equal weeks in a row become 1wk2, and week 4 has nothing to show.
        newVisit(0, "SN01", "SN");
        newVisit(7, "SN01", "SN");
        newVisit(14, "SN01", "SN");
        newVisit(15, "SN01", "SN");

        _model.calculateFrequency();

        assertEquals("SN 1wk2, 2wk1", _model.getDisplayableFrequency());
    }

    @Test
    public void calendarWithoutChangesHasNoValidFrequency()
    {
        // A single unchanged, synced visit means no discipline was changed.
        existingVisit(1, "SN01", "SN");

        _model.calculateFrequency();

        // With nothing changed, the model marks the frequency invalid instead of giving an empty
        // text.
        assertTrue(_model.hasInvalidFrequency());
    }

    @Test
    public void federalHolidaysNameTheirDays()
    {
        assertArrayEquals(new String[] {"Thanksgiving Day"}, BaseCalendarModel.getHolidays(new HDateTime(2026, Calendar.NOVEMBER, 26)));
        assertArrayEquals(new String[] {"Memorial Day"}, BaseCalendarModel.getHolidays(new HDateTime(2026, Calendar.MAY, 25)));
        // A day that is not a holiday gives an empty array, not null.
        assertArrayEquals(new String[0], BaseCalendarModel.getHolidays(new HDateTime(2026, Calendar.MAY, 18)));
    }
}
