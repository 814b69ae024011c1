/*
 * Checks what the device holds after Sync sends its changes to the FalconStandIn server and reads
 * back the answer. Before each test the server starts from project data and the first use adds the
 * account, logs in and renews; after each test the server is stopped. The tests drive presenters
 * directly with RecordingView views, using FirstUse.press for patient list buttons and
 * FirstUse.sync for a sync. They then count rows in the local database or read the patient list
 * presenter's private day list by reflection. Within a test the order matters: visits are
 * accepted, then synced, then started.
 */
package com.zenlano.android.pc.ui;

import com.zenlano.business.BasePresenter;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IBasePresenter;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.pc.business.MaintenanceTestApplication.RecordingView;
import com.zenlano.pc.business.MenuItem;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.ResourceString;
import com.zenlano.pc.business.VisitTools;
import com.zenlano.pc.business.presenters.MaintenanceMenuPresenter;
import com.zenlano.pc.business.presenters.PatientListActionPresenter;
import com.zenlano.pc.business.presenters.PatientListPresenter;
import com.zenlano.pc.business.presenters.SignoutPresenter;
import com.zenlano.pc.business.presenters.SyncTestPresenter;
import com.zenlano.pc.business.presenters.VisitCommandCenterPresenter;
import com.zenlano.pc.business.presenters.visit.CarePlanTasksPresenter;
import com.zenlano.pc.constants.VisitStatus;
import com.zenlano.pc.interfaces.lw.Patients1;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.util.ReflectionHelpers;

import standin.falcon.FalconStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.zenlano.android.pc.ui.FirstUse.await;
import static com.zenlano.android.pc.ui.FirstUse.started;

/**
 * What the device gets back at Sync for what it sent, each from the program's start
 * (FirstUse) against the sync server stand-in: a paused visit shows once and resumes; a
 * rescheduled visit comes back pending on its new day, a declined one leaves, and the patient's
 * other visit starts; the agency's wound, supply, medication and aide task rows show once; the
 * Falcon Test passes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FirstUse.ManagedApplication.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SyncBackJobsTest
{
    /**
     * Started in firstUse before every test and stopped in stop after it.
     */
    private FalconStandIn _falcon;

    @Before
    public void firstUse() throws Exception
    {
        _falcon = FalconStandIn.Companion.startWithProjectData();
        // The callback passed ignores every activity and dialog it is given.
        final FirstUse use = new FirstUse((activity, dialog) -> { });
        // A non-null result from addAccount fails the setup before login is tried.
        assertNull(use.addAccount(use.startToAddAccount(), FirstUse.SETUP_CODE));
        // Login must leave an activity behind; after this the tests use only the database and
        // presenters.
        assertNotNull(use.loginRenewAndSave());
    }

    @After
    public void stop()
    {
        _falcon.stop();
    }

    private IDatabase db()
    {
        return ((PCApplication) RuntimeEnvironment.getApplication()).getDatabase();
    }

    private int count(final String sql)
    {
        // Returns the query's single value as an int, used here for COUNT(*) queries.
        return db().execIntScalar(db().createQuery(sql));
    }

    /** The patient list's visits of that csvid, over all its days. */
    private List<Patients1> listed(final PatientListPresenter patients, final int csvid)
    {
        final List<Patients1> visits = new ArrayList<>();
        // _infoList is private, so it is read by reflection, one entry per day; days without data
        // are skipped, and every matching row is kept, so a visit shown on two days counts twice.
        for (PatientListPresenter.Info day : ReflectionHelpers.<List<PatientListPresenter.Info>>getField(patients, "_infoList"))
            for (int row = 0; day.hasData() && row < day.getListPatients().size(); row++)
                if (day.getListPatients().get(row).getcsvid() == csvid) visits.add(day.getListPatients().get(row));
        return visits;
    }

    private static boolean opensTheVisit(final RecordingView actions)
    {
        // && skips started when nothing was started; the result is true only when the presenter
        // started is the visit command center.
        return !actions.of("startView").isEmpty() && started(actions) instanceof VisitCommandCenterPresenter;
    }

    @Test
    public void aPausedVisitShowsOnceAfterSyncAndResumes() throws Exception
    {
        // today's visits accepted and synced, the first started
        FirstUse.press(db(), 9001, PatientListActionPresenter.BUTTON_ACCEPT, null);
        FirstUse.press(db(), 9002, PatientListActionPresenter.BUTTON_ACCEPT, null);
        // Both of today's visits are accepted before this sync, so the start that follows runs on
        // a synced visit.
        FirstUse.sync(db());
        final RecordingView actions = FirstUse.press(db(), 9001, PatientListActionPresenter.BUTTON_START, ResourceString.ACTION_YES);
        // The recorded calls become the failure message when the visit does not open.
        assertTrue(actions.calls.toString(), opensTheVisit(actions));

        // visit command center, sign out, Pause; then Sync
        final RecordingView centerView = new RecordingView();
        final VisitCommandCenterPresenter center = (VisitCommandCenterPresenter) started(actions);
        center.onCreatedFromView(centerView.view, null);
        center.onButtonPressed(VisitCommandCenterPresenter.SIGNOUT);
        final SignoutPresenter signout = (SignoutPresenter) started(centerView);
        // Signout gets a new recorded view, since nothing it records is checked.
        signout.onCreatedFromView(new RecordingView().view, null);
        // Selects Pause at position 2 of the visit disposition spinner; the Save that follows
        // writes it.
        signout.onDropDownItemSelected(2, SignoutPresenter.VISITDISPOSITION_SPINNER, "Pause", 2);
        signout.onButtonPressed(SignoutPresenter.BUTTON_SAVE);
        FirstUse.sync(db());

        // One row for 9001 after the sync, and that row has status U, so the server's answer did
        // not add a second copy.
        assertEquals(1, count("SELECT COUNT(*) FROM Patients1 WHERE csvid = 9001"));
        assertEquals(1, count("SELECT COUNT(*) FROM Patients1 WHERE csvid = 9001 AND VisitStatus = 'U'"));
        // A new list presenter built on the synced database must list 9001 once across all days.
        assertEquals(1, listed(new PatientListPresenter(new RecordingView().view, new PCState(db())), 9001).size());
        // Resume on the paused visit must open the command center again.
        assertTrue(opensTheVisit(FirstUse.press(db(), 9001, PatientListActionPresenter.BUTTON_RESUME, null)));
    }

    @Test
    public void aRescheduledVisitComesBackOnItsNewDayADeclinedOneLeavesAndTheOtherVisitStarts() throws Exception
    {
        // today's visits accepted; tomorrow's rescheduled two days on, as the reschedule screen's save writes it
        FirstUse.press(db(), 9001, PatientListActionPresenter.BUTTON_ACCEPT, null);
        FirstUse.press(db(), 9002, PatientListActionPresenter.BUTTON_ACCEPT, null);
        // The status change is written between beginTransaction and commitTransaction, so it is
        // committed before the sync reads it.
        db().beginTransaction();
        VisitTools.setVisitStatus(db(), 501, 9004, VisitStatus.Rescheduled, 1, 2);
        db().commitTransaction();
        FirstUse.sync(db());
        // The moved visit must appear exactly once, with status P.
        final List<Patients1> moved = listed(new PatientListPresenter(new RecordingView().view, new PCState(db())), 9004);
        assertEquals(1, moved.size());
        assertEquals("P", String.valueOf(moved.get(0).getVisitStatus()));
        // The expected date is today plus 3 days in MM/DD/YYYY form: the visit was tomorrow's and
        // was moved two days on.
        assertEquals(HDateTime.DateFormat_MMDDYYYY.format(new HDateTime().add(Calendar.DAY_OF_MONTH, 3)),
                HDateTime.DateFormat_MMDDYYYY.format(moved.get(0).getVisitDate()));

        // declined with the agency's reason, then Sync: it leaves the schedule
        FirstUse.press(db(), 9004, PatientListActionPresenter.BUTTON_DECLINE, 0);
        // The decline above passes 0 as the reason; after this sync no Patients1 row for 9004 may
        // remain.
        FirstUse.sync(db());
        assertEquals(0, count("SELECT COUNT(*) FROM Patients1 WHERE csvid = 9004"));

        // Visit 9001, accepted earlier and never started, must still start after the other visit's
        // changes.
        assertTrue(opensTheVisit(FirstUse.press(db(), 9001, PatientListActionPresenter.BUTTON_START, ResourceString.ACTION_YES)));
    }

    @Test
    public void theAgencysWoundSupplyMedicationAndAideTaskRowsShowOnceAfterSync() throws Exception
    {
        FirstUse.press(db(), 9001, PatientListActionPresenter.BUTTON_ACCEPT, null);
        FirstUse.sync(db());
        // After one accept and one sync each table holds one row, so rows sent back by the server
        // are not doubled.
        assertEquals(1, count("SELECT COUNT(*) FROM PatientWounds"));
        assertEquals(1, count("SELECT COUNT(*) FROM PatientSupplies"));
        assertEquals(1, count("SELECT COUNT(*) FROM PatientMeds"));
        // The care plan task ids of visit 9016, sorted and joined, must be 1 and 2 with no repeat.
        assertEquals("1,2", db().execStringScalar(db().createQuery(
                "SELECT group_concat(cpserviceid) FROM (SELECT cpserviceid FROM CarePlanTasks WHERE csvid = 9016 ORDER BY cpserviceid)")));

        // the aide visit's task list lists each task once, and saves once both are recorded Completed
        final PCState aide = new PCState(db());
        // The state is pointed at visit 9016 before the presenter is built from it.
        aide.refreshPatientEpisodeAndVisit(9016);
        final CarePlanTasksPresenter tasks = new CarePlanTasksPresenter(aide);
        final RecordingView view = new RecordingView();
        // Preloads answer 1 for the context menu titled Select an option, so each long click below
        // gets it without a dialog.
        view.values.put("showContextMenu:Select an option", 1);
        tasks.onCreatedFromView(view.view, null);
        final List<String> names = new ArrayList<>();
        // Walks the children of group 0 of the task tree, collecting each name and long-clicking
        // each task.
        for (int child = 0; child < tasks.getListItemCount(CarePlanTasksPresenter.ACP_TREE, 0); child++)
        {
            final MenuItem item = (MenuItem) tasks.getListItemData(CarePlanTasksPresenter.ACP_TREE, 0, child);
            names.add(item.name());
            tasks.onListItemLongClick(CarePlanTasksPresenter.ACP_TREE, 0, child, item);
        }
        assertEquals(Arrays.asList("Shower", "Shampoo hair"), names);
        tasks.onButtonPressed(CarePlanTasksPresenter.ACP_SAVE);
        // The recorded view calls become the failure message if the result code is not Save.
        assertEquals(view.calls.toString(), BasePresenter.ResultCodes.Save.Code, tasks.getResultCode());
    }

    @Test
    public void theFalconTestUploadAndDownloadPasses() throws Exception
    {
        final RecordingView view = new RecordingView();
        final MaintenanceMenuPresenter menu = new MaintenanceMenuPresenter(new PCState(db()), false);
        menu.onCreatedFromView(view.view, null);
        IBasePresenter test = null;
        // Searches every group and child of the maintenance list for the item named Falcon Test,
        // clicks it and takes the presenter it starts; if no item has that name, test stays null.
        for (int g = 0; g < menu.getListItemCount(MaintenanceMenuPresenter.MAINTENANCE_LISTVIEW); g++)
            for (int c = 0; c < menu.getListItemCount(MaintenanceMenuPresenter.MAINTENANCE_LISTVIEW, g); c++)
            {
                final MenuItem item = (MenuItem) menu.getListItemData(MaintenanceMenuPresenter.MAINTENANCE_LISTVIEW, g, c);
                if ("Falcon Test".equals(item.name()))
                {
                    menu.onListItemClick(MaintenanceMenuPresenter.MAINTENANCE_LISTVIEW, g, c, item);
                    test = started(view);
                }
            }
        final RecordingView screen = new RecordingView();
        // the test type menu's first item, Upload and Download
        screen.values.put("showContextMenu:Choose Test Type", Class.forName(SyncTestPresenter.class.getName() + "$TestType").getEnumConstants()[0]);
        // Copied to a final local so the lambda below can read it.
        final IBasePresenter session = test;
        session.onCreatedFromView(screen.view, null);
        // it ends passed (a failed test is reported as aborted, then its message box shows)
        await(() -> ReflectionHelpers.getField(session, "_statusMessage") != null || (Boolean) ReflectionHelpers.getField(session, "_aborted"));
        final String status = ReflectionHelpers.getField(session, "_statusMessage");
        // The message boxes shown become the failure message when the status is missing or does
        // not start with the success text.
        assertTrue(screen.of("showMessageBox").toString(), status != null && status.startsWith("Falcon Test successful"));
        // Both unit test tables, with and without nulls, must hold 21 rows after the round trip.
        assertEquals(21, count("SELECT COUNT(*) FROM UnitTestData"));
        assertEquals(21, count("SELECT COUNT(*) FROM UnitTestDataWithNulls"));
    }
}
