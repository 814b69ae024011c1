/*
 * Drives the client calendar screens as real Robolectric activities for visit 9001, then reads the
 * device database to check what was stored. Setup starts the FalconStandIn server with project
 * data, adds the account with FirstUse.SETUP_CODE, and logs in, renews and saves. That leaves the
 * patient list activity that every later step starts from, and teardown stops the server. The
 * helpers run in a fixed order: calendar opens the screen, dayCell finds a day in its grid, tap
 * opens that day's screen and add runs the discipline and code picker. calendarRows and value then
 * query what was saved.
 */
package com.zenlano.android.pc.ui;

import android.app.Activity;
import android.view.View;
import android.widget.Spinner;

import com.zenlano.android.ui.base.BaseView;
import com.zenlano.android.ui.controls.HCHBCalendar;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.android.pc.db.query.PatientCalendarQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.presenters.calendar.ClientCalendarPresenter;
import com.zenlano.pc.constants.ViewTypes;
import com.zenlano.pc.interfaces.lw.PatientCalendar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.util.ReflectionHelpers;

import standin.falcon.FalconStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.zenlano.android.pc.ui.FirstUse.find;
import static com.zenlano.android.pc.ui.FirstUse.texts;

/**
 * Client calendar jobs of the clinician the first use (FirstUse) added, logged in and renewed
 * against the sync server stand-in: from the patient list through the calendar's own screens, on
 * the rows of the stand-in's agency data.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FirstUse.ManagedApplication.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class CalendarJobsTest
{
    /**
     * Started fresh in each setup with project data and stopped after each test, so every test
     * begins from the same agency rows.
     */
    private FalconStandIn _falcon;
    private FirstUse _use;
    private Activity _patientList;
    private PCApplication _app;

    @Before
    public void firstUse() throws Exception
    {
        _falcon = FalconStandIn.Companion.startWithProjectData();
        _use = new FirstUse((activity, dialog) -> { });
        // A null result from addAccount means the account was added; anything else fails setup
        // before login is tried.
        assertNull(_use.addAccount(_use.startToAddAccount(), FirstUse.SETUP_CODE));
        // The activity left open after login; visit reads its presenter's state and calendar
        // starts views from it, so it has to be the patient list.
        _patientList = _use.loginRenewAndSave();
        assertNotNull(_patientList);
        _app = (PCApplication) RuntimeEnvironment.getApplication();
    }

    @After
    public void stop()
    {
        _falcon.stop();
    }

    private IDatabase db()
    {
        return _app.getDatabase();
    }

    private PCState visit(final int csvid) throws Exception
    {
        // Builds a new PCState from the list presenter's private _pcstate, read by reflection, and
        // refreshes that new state to the visit rather than the list presenter's own.
        final PCState state = new PCState((PCState) ReflectionHelpers.getField(((BaseView) _patientList).getPresenter(), "_pcstate"));
        state.refreshPatientEpisodeAndVisit(csvid);
        return state;
    }

    /** Opens the visit's client calendar, as visit actions → Client Calendar does. */
    private Activity calendar(final int csvid) throws Exception
    {
        ((BaseView) _patientList).startView(ViewTypes.ClientCalendar, new ClientCalendarPresenter(visit(csvid)));
        // Under the paused looper mode, posted work runs only when the looper is driven, so settle
        // runs before open looks for the started screen; without it the calendar activity may not
        // exist yet.
        _use.settle(5000);
        return _use.open();
    }

    private static View dayCell(final Activity calendar, final int daysFromToday)
    {
        // The grid is found in the window's view tree, and getDayCellView is private enough to
        // need reflection; it is given midnight today plus daysFromToday days, so 1 is tomorrow's
        // cell and 2 the day after.
        final HCHBCalendar grid = find(calendar.getWindow().getDecorView(), HCHBCalendar.class);
        return ReflectionHelpers.callInstanceMethod(grid, "getDayCellView", ReflectionHelpers.ClassParameter.from(HDateTime.class,
                new HDateTime().setTimePartZero().add(java.util.Calendar.DATE, daysFromToday)));
    }

    /** Add on the day's screen: picks the discipline, then the code, and comes back to the day. */
    private void add(final Activity day, final String discipline, final String code) throws Exception
    {
        // The add button starts the service code search, which open returns as the newest
        // activity.
        day.findViewById(R.id.client_calendar_day_add_button).performClick();
        _use.settle(5000);
        final Activity codes = _use.open();
        final Spinner disciplines = codes.findViewById(R.id.search_service_codes_ssc_client_spinner);
        // Selects every position whose displayed text equals the discipline; if none matches, the
        // spinner keeps its current selection and the code row may not be found.
        for (int i = 0; i < disciplines.getCount(); i++)
            if (discipline.equals(String.valueOf(disciplines.getItemAtPosition(i)))) disciplines.setSelection(i);
        _use.settle(5000);
        FirstUse.clickRow(codes, code);
        _use.settle(5000);
    }

    private Activity tap(final View cell) throws Exception
    {
        cell.performClick();
        _use.settle(5000);
        return _use.open();
    }

    /** The patient's calendar rows the device keeps (all but deleted ones): code, days from today, transaction type. */
    private String calendarRows(final int patientId)
    {
        final StringBuilder out = new StringBuilder();
        final HDateTime today = new HDateTime().setTimePartZero();
        // Each row's day offset is its timestamp at midnight minus today's midnight, divided by
        // 86400000 milliseconds and rounded: a row 23 hours away across a daylight-saving change
        // gives 0.958, which rounds to 1, the same as a normal tomorrow.
        for (final PatientCalendar row : new PatientCalendarQuery(db()).loadPatientCalendarByPatientId(patientId))
            out.append(row.getCodes()).append(' ').append(Math.round((row.getTimeStamp().setTimePartZero().getTime() - today.getTime()) / 86400000.0))
                    .append(' ').append(row.getTranstype()).append('\n');
        return out.toString();
    }

    private String value(final String sql)
    {
        // Runs the SQL and returns column 0 of the first row; an empty result fails with the SQL
        // as the message, and the finally block closes the result either way.
        final IQueryResult result = db().execQuery(db().createQuery(sql));
        try
        {
            assertTrue(sql, result.moveNext());
            return result.getStringAt(0);
        }
        finally
        {
            result.close();
        }
    }

    @Test
    public void aVisitAddedToADayAndAVisitChangedToAnotherCodeAreSavedAndShownAgain() throws Exception
    {
        // Both sections below work on the calendar opened once here, and the later checks read the
        // rows of patient 301.
        final Activity calendar = calendar(9001);
        // add: SN01 on an empty day two days from now
        final Activity empty = tap(dayCell(calendar, 2));
        add(empty, "Skilled Nursing", "SN01");
        assertTrue(texts(empty.getWindow().getDecorView()).contains("SN routine visit"));
        empty.onBackPressed();
        _use.settle(5000);

        // edit: tomorrow's SN01 becomes the physical therapy visit PT01
        final Activity tomorrow = tap(dayCell(calendar, 1));
        FirstUse.clickRow(tomorrow, "SN01");
        _use.settle(5000);
        // The edit is made as a delete of the tapped SN01 row, confirmed through the Delete
        // dialog, followed by an add of PT01 on the same day.
        _use.dismiss(tomorrow, "Delete");
        add(tomorrow, "Physical Therapy", "PT01");
        assertFalse(texts(tomorrow.getWindow().getDecorView()).contains("SN01"));
        tomorrow.onBackPressed();
        _use.settle(5000);

        // Menu item 1 ends the calendar with its changes kept: afterwards the activity is
        // finishing and the rows are in the database.
        Shadows.shadowOf(calendar).clickMenuItem(1);
        _use.settle(5000);
        assertTrue(calendar.isFinishing());
        // Today's SN01 is unchanged with transtype S, while the new PT01 tomorrow and SN01 two
        // days out are both A; the deleted SN01 is not listed because calendarRows skips deleted
        // rows.
        assertEquals("SN01 0 S\nPT01 1 A\nSN01 2 A\n", calendarRows(301));
        // tomorrow's SN01 stays as a Delete of this visit, for the agency
        assertEquals("SN01 9001", value("SELECT Codes || ' ' || csvid FROM PatientCalendar WHERE transtype = 'D'"));
        // The save also writes a PatientVisitSchedule row under csvid -1, whose Frequency must
        // start with "SN ".
        final String frequency = value("SELECT Frequency FROM PatientVisitSchedule WHERE csvid = -1");
        assertTrue(frequency, frequency.startsWith("SN "));

        // A second calendar reads the saved rows back; digits and whitespace are stripped from
        // each day cell's texts so only the discipline letters are compared.
        final Activity again = calendar(9001);
        assertEquals("PT", texts(dayCell(again, 1)).replaceAll("\\d|\\s", ""));
        assertEquals("SN", texts(dayCell(again, 2)).replaceAll("\\d|\\s", ""));
    }
}
