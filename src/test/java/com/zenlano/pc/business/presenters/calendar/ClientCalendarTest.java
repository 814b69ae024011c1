/*
 * Builds a fresh database in a temporary folder, seeds a started visit and one scheduled calendar
 * row, then drives ClientCalendarPresenter through a recording ScheduleJobView. The test reads the
 * day adapter that the presenter passes to the view. It checks which days hold entries and which
 * days are read-only, counting days from TODAY. It then saves with no edits and checks the result
 * code, the closed view and the unchanged row count.
 */
package com.zenlano.pc.business.presenters.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zenlano.business.BasePresenter;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.ICalendarDataAdapter;
import com.zenlano.interfaces.ICalendarView;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.pc.business.BusinessTestApplication;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.presenters.ScheduleJobRows;
import com.zenlano.pc.business.presenters.ScheduleJobView;
import com.zenlano.pc.interfaces.ICalendarGridView;

import java.util.Calendar;
import java.util.Collections;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The client calendar from a visit: the episode's scheduled visits show on their days,
 * days before the visit cannot be edited, and leaving without changes saves nothing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ClientCalendarTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Computed once with its time set to zero, so every day checked below is a whole-day offset
     * from midnight.
     */
    private static final HDateTime TODAY = new HDateTime().setTimePartZero();

    private IDatabase _db;

    @After
    public void close()
    {
        _db.close();
    }

    @Test
    public void calendarShowsTheScheduleAndLeavesItUnchangedWithoutEdits() throws Exception
    {
        _db = BusinessTestApplication.createDatabase(folder.getRoot());
        ScheduleJobRows.install(_db, Collections.<String, String>emptyMap());
        // The visit starts half an hour back, trimmed to whole minutes, so it is already under way
        // when the calendar opens.
        final PCState pcstate = ScheduleJobRows.startedVisit(_db, new HDateTime().setSeconds(0).setMilliseconds(0).add(Calendar.MINUTE, -30));
        // exec binds @t to the date three days ahead. This is the only PatientCalendar row, so a
        // final count of 1 shows that leaving the calendar neither added nor removed rows.
        ScheduleJobRows.exec(_db, "INSERT INTO PatientCalendar (epiid, PatientID, TimeStamp, Codes, discipline, ProcessID, transtype, billable, scid)"
                + " VALUES (5, 5, @t, 'SN01', 'SN', 5001, 'S', 'Y', 10)", "@t", TODAY.add(Calendar.DATE, 3));

        final ClientCalendarPresenter calendar = new ClientCalendarPresenter(pcstate);
        // The view answers both interfaces, and calls keeps each invocation's arguments under the
        // method name, which is how the adapter is fetched below.
        final ScheduleJobView view = new ScheduleJobView(ICalendarGridView.class, ICalendarView.class);
        calendar.onCreatedFromView(view.view, null);
        final ICalendarDataAdapter days = (ICalendarDataAdapter) view.calls.get("setCalendarAdapter")[0];

        // Day +3 holds the one inserted row and day +4 holds nothing. Day −2 is read-only, while
        // day +4 can still be edited.
        assertEquals(1, days.getDayInfo(TODAY.add(Calendar.DATE, 3)).detail().size());
        assertEquals(0, days.getDayInfo(TODAY.add(Calendar.DATE, 4)).detail().size());
        assertTrue(days.getDayInfo(TODAY.add(Calendar.DATE, -2)).isReadOnly());
        assertFalse(days.getDayInfo(TODAY.add(Calendar.DATE, 4)).isReadOnly());

        // With nothing edited, saving ends with the Cancel code rather than Save and still closes
        // the view.
        calendar.onSave();
        assertEquals(BasePresenter.ResultCodes.Cancel.Code, calendar.getResultCode());
        assertTrue(view.closed);
        assertEquals("1", ScheduleJobRows.scalar(_db, "SELECT COUNT(*) FROM PatientCalendar"));
    }
}
