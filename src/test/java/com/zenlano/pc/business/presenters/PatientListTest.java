/*
 * Builds a week's schedule for one patient and opens the patient list presenter on it through a
 * recording view. The visits are today at 9:00, in two days, in three days, and three days ago.
 * The view keeps which screens were started and which messages were shown. The tests read group
 * and row counts, click rows by group and row index, and check which action screen each visit
 * leads to and what the click puts into PCState.
 */
package com.zenlano.pc.business.presenters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.pc.business.BusinessTestApplication;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.constants.ViewTypes;

import java.util.Calendar;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The patient/visit list: the week's visits grouped by day with the overdue visits last,
 * and a tapped visit opening the action screen its status and day call for.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PatientListTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static final HDateTime TODAY = new HDateTime().setTimePartZero();

    private IDatabase _db;
    private PCState _pcstate;
    private final ScheduleJobView _view = new ScheduleJobView();
    private PatientListPresenter _presenter;

    @Before
    public void openList() throws Exception
    {
        _db = BusinessTestApplication.createDatabase(folder.getRoot());
        ScheduleJobRows.install(_db, Collections.<String, String>emptyMap());
        ScheduleJobRows.serviceCodes(_db);
        ScheduleJobRows.episode(_db, 5, "Baker", TODAY.add(Calendar.DATE, -10));
        ScheduleJobRows.visit(_db, 1, 5, TODAY.add(Calendar.HOUR, 9), 'P', 3);
        ScheduleJobRows.visit(_db, 2, 5, TODAY.add(Calendar.DATE, 2), 'P', 4);
        ScheduleJobRows.visit(_db, 3, 5, TODAY.add(Calendar.DATE, 3), 'A', 5);
        // This pending visit three days back is the one the list reports as overdue and late.
        ScheduleJobRows.visit(_db, 4, 5, TODAY.add(Calendar.DATE, -3), 'P', 2);
        _pcstate = new PCState(_db);
        _presenter = new PatientListPresenter(_view.view, _pcstate);
        // By the end of setup the view is bound, and the tests rely on the list and the late
        // status already being in place.
        _presenter.onCreatedFromView(_view.view, null);
    }

    @After
    public void close()
    {
        _db.close();
    }

    /**
     * Returns the number of visit rows in one day group of the list.
     */
    private int count(final int group)
    {
        return _presenter.getListItemCount(PatientListPresenter.LISTVIEW_ID, group);
    }

    @Test
    public void weekIsGroupedByDayWithOverdueVisitsLastAndATapOpensTheVisit()
    {
        assertTrue(_presenter.isValid());
        // seven days from today, then the overdue group
        assertEquals(8, _presenter.getListItemCount(PatientListPresenter.LISTVIEW_ID));
        // Group 0 is today, 1 tomorrow (empty), 2 and 3 the next visits, and 7 the overdue group;
        // groups 4 to 6 are not checked.
        assertEquals(1, count(0));
        assertEquals(0, count(1));
        assertEquals(1, count(2));
        assertEquals(1, count(3));
        assertEquals(1, count(7));
        // a pending visit of an earlier day has become late
        assertEquals("L", ScheduleJobRows.status(_db, 4));

        // Clicking group 0, row 0 (today's visit 1) starts the pending-visit action screen. It
        // also loads that visit and its patient into the shared _pcstate.
        _presenter.onListItemClick(PatientListPresenter.LISTVIEW_ID, 0, 0, null);

        assertEquals(Collections.singletonList(ViewTypes.PatientListActionVisitPending), _view.startedTypes);
        assertTrue(_view.last(Object.class) instanceof PatientListActionPresenter);
        assertEquals(1, _pcstate.Visit.getCsvID());
        assertTrue(_pcstate.Patient.getPatientName().contains("Baker"));
    }

    @Test
    public void laterDaysOpenOnlyPendingVisitsAndThoseAsFutureVisits()
    {
        // a pending visit beyond the days that can be accepted in advance cannot be started
        _presenter.onListItemClick(PatientListPresenter.LISTVIEW_ID, 2, 0, null);
        assertEquals(Collections.singletonList(ViewTypes.PatientListActionVisitPendingFuture), _view.startedTypes);

        // an accepted visit of a later day, out of that range, is refused
        _presenter.onListItemClick(PatientListPresenter.LISTVIEW_ID, 3, 0, null);
        // started still has one entry: a refused visit opens no screen and only shows the message.
        assertEquals(1, _view.started.size());
        assertEquals(Collections.singletonList("You may only START visits for today."), _view.messages);

        // an overdue visit opens as a late visit
        _presenter.onListItemClick(PatientListPresenter.LISTVIEW_ID, 7, 0, null);
        // Index 1 because the first started screen was the pending-future one.
        assertEquals(ViewTypes.PatientListActionVisitLate, _view.startedTypes.get(1));
    }
}
