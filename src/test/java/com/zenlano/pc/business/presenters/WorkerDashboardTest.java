/*
 * Checks how the worker dashboard presenter shows its data, using rows that ScheduleJobRows
 * writes: service codes, one episode, four visits with status letters and five AgentDashboard
 * metrics, each valued '1'. The test builds the presenter on a fresh PCState over that database
 * and opens it in portrait. It then checks which metrics the key-metric list keeps and in what
 * order, and the per-status counts in the visits list. Clicking the pending row starts the patient
 * list, records the date and status selected and closes the dashboard's view.
 */
package com.zenlano.pc.business.presenters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.OrientationType;
import com.zenlano.pc.business.BusinessTestApplication;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.constants.ViewTypes;
import com.zenlano.pc.constants.VisitStatus;
import com.zenlano.pc.interfaces.lw.AgentDashboard;
import com.zenlano.pc.interfaces.lw.VisitStatusCount;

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
 * The worker dashboard: the key metrics in the dashboard's own order, the visit counts by
 * status, and a status row leading to the patient list on that status's oldest visit.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WorkerDashboardTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static final HDateTime TODAY = new HDateTime().setTimePartZero();

    private IDatabase _db;

    @Before
    public void createData() throws Exception
    {
        _db = BusinessTestApplication.createDatabase(folder.getRoot());
        ScheduleJobRows.install(_db, Collections.<String, String>emptyMap());
        ScheduleJobRows.serviceCodes(_db);
        ScheduleJobRows.episode(_db, 5, "Baker", TODAY.add(Calendar.DATE, -10));
        // Two visits are 'P', one today and one tomorrow, so the pending count is 2 and the
        // earlier one is today.
        ScheduleJobRows.visit(_db, 1, 5, TODAY.add(Calendar.DATE, 1), 'P', 4);
        ScheduleJobRows.visit(_db, 2, 5, TODAY, 'P', 3);
        // The 'C' and 'A' visits each make their own status row, giving three rows in all with the
        // two 'P' visits.
        ScheduleJobRows.visit(_db, 3, 5, TODAY.add(Calendar.DATE, -2), 'C', 2);
        ScheduleJobRows.visit(_db, 4, 5, TODAY.add(Calendar.DATE, 2), 'A', 5);
        // Five metrics are inserted, but the list shows only three; Avg Drive Time and Avg SOE
        // Case Mix are not among them.
        for (String variable : new String[] {"Total Points", "Avg Drive Time", "Total Pts Completed", "Avg In-Home Time", "Avg SOE Case Mix"})
            ScheduleJobRows.exec(_db, "INSERT INTO AgentDashboard (variable, value1) VALUES (@v, '1')", "@v", variable);
    }

    @After
    public void close()
    {
        _db.close();
    }

    private static String metric(final WorkerDashboardPresenter dashboard, final int row)
    {
        // Each key-metric row's data is an AgentDashboard, and its variable names the metric.
        return ((AgentDashboard) dashboard.getListItemData(WorkerDashboardPresenter.KEYMETRIC_LISTVIEW, row)).getvariable();
    }

    @Test
    public void dashboardOrdersItsMetricsAndOpensTheListOnAStatus()
    {
        final WorkerDashboardPresenter dashboard = new WorkerDashboardPresenter(new PCState(_db));
        final ScheduleJobView view = new ScheduleJobView();
        dashboard.onCreatedFromView(view.view, OrientationType.Portrait);
        // The dashboard must report itself valid once its data has loaded from these rows.
        assertTrue(dashboard.isValid());

        // the visit tab: the productivity rows in their order, then the first visit detail
        assertEquals(3, dashboard.getListItemCount(WorkerDashboardPresenter.KEYMETRIC_LISTVIEW));
        // The expected order differs from the insertion order, which shows that the presenter
        // orders the metrics itself.
        assertEquals("Total Pts Completed", metric(dashboard, 0));
        assertEquals("Total Points", metric(dashboard, 1));
        assertEquals("Avg In-Home Time", metric(dashboard, 2));

        assertEquals(3, dashboard.getListItemCount(WorkerDashboardPresenter.VISITS_LISTVIEW));
        final VisitStatusCount pending = (VisitStatusCount) dashboard.getListItemData(WorkerDashboardPresenter.VISITS_LISTVIEW, 1);
        // Complete sorts before Pending, even though the pending visits were inserted first.
        assertEquals(VisitStatus.Complete, ((VisitStatusCount) dashboard.getListItemData(WorkerDashboardPresenter.VISITS_LISTVIEW, 0)).Status);
        assertEquals(VisitStatus.Pending, pending.Status);
        assertEquals(2, pending.Count);

        // The clicked row's data is passed in as the third argument, unlike the checklist tests,
        // which pass null.
        dashboard.onListItemClick(WorkerDashboardPresenter.VISITS_LISTVIEW, 1, pending);
        assertEquals(Collections.singletonList(ViewTypes.PatientList), view.startedTypes);
        assertTrue(view.last(Object.class) instanceof PatientListPresenter);
        // Of the pending visits, today and tomorrow, the earlier one, today, becomes the selected
        // date.
        assertTrue(TODAY.isSameDayAs(dashboard.getSelectedDate()));
        assertEquals(VisitStatus.Pending, dashboard.getSelectedVisitStatus());
        // Opening the list closes the dashboard's own view.
        assertTrue(view.closed);
    }
}
