/*
 * Runs whole jobs from the program's first start against a sync server object that is started with
 * project data before each test and stopped after it. toPatientList drives FirstUse through adding
 * an account and logging in, and sets _app. The helpers then build presenters directly on
 * RecordingView and pick up what they start through started(). The last test instead drives real
 * activities with FirstUse's open and settle. The looper is paused, so await and settle are what
 * let queued work run. All database checks go through _app, so toPatientList must run before them.
 */
package com.zenlano.android.pc.ui;

import android.app.Activity;
import android.widget.ListView;

import com.zenlano.android.ui.base.BaseView;
import com.zenlano.business.BasePresenter;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IBasePresenter;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IMultiSelectTypes;
import com.zenlano.pc.business.MaintenanceTestApplication.RecordingView;
import com.zenlano.pc.business.MenuItem;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.ResourceString;
import com.zenlano.pc.business.Settings;
import com.zenlano.pc.business.presenters.ClearSingleVisitPresenter;
import com.zenlano.pc.business.presenters.CopyPresenter;
import com.zenlano.pc.business.presenters.MaintenanceMenuPresenter;
import com.zenlano.pc.business.presenters.PatientListActionPresenter;
import com.zenlano.pc.business.presenters.PatientListBasePresenter;
import com.zenlano.pc.business.presenters.PatientListPresenter;
import com.zenlano.pc.business.presenters.SignoutPresenter;
import com.zenlano.pc.business.presenters.SyncPresenter;
import com.zenlano.pc.business.presenters.VisitCommandCenterPresenter;
import com.zenlano.pc.business.presenters.login.LoginModel;
import com.zenlano.pc.business.presenters.login.LoginPresenter;
import com.zenlano.pc.business.presenters.reports.HTMLTextPresenter;
import com.zenlano.pc.interfaces.lw.Patients1;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.zenlano.android.pc.ui.FirstUse.await;
import static com.zenlano.android.pc.ui.FirstUse.started;

/**
 * Jobs of a clinician and a developer that failed before their faults were mended, each from the
 * program's start (FirstUse) against the sync server stand-in: the login
 * lockout, a login writing the third-party device file, a paused visit through online backup and
 * restore, Copy Database, View Log File, deleting a visit in Restart/Delete Visits' multi-select
 * (the Falcon Test, which now passes, is SyncBackJobsTest's).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FirstUse.ManagedApplication.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MendedJobsTest
{
    /**
     * A fresh server for each test; rows put into its store's tables before login change what the
     * agency's environment returns.
     */
    private FalconStandIn _falcon;
    private FirstUse _use;
    private PCApplication _app;

    @Before
    public void start() throws Exception
    {
        _falcon = FalconStandIn.Companion.startWithProjectData();
        // The dialog callback does nothing, so FirstUse takes no extra action on the dialogs it
        // meets.
        _use = new FirstUse((activity, dialog) -> { });
    }

    @After
    public void stop()
    {
        _falcon.stop();
    }

    /** FirstUse to the patient list; returns its screen. */
    private Activity toPatientList() throws Exception
    {
        // Any non-null result from adding the account fails the test before login is tried.
        assertNull(_use.addAccount(_use.startToAddAccount(), FirstUse.SETUP_CODE));
        final Activity list = _use.loginRenewAndSave();
        // A null here means the login run did not end on a screen.
        assertNotNull(list);
        // _app is set only here, so db(), count() and the Maintenance helpers need toPatientList
        // to have run first.
        _app = (PCApplication) RuntimeEnvironment.getApplication();
        return list;
    }

    private IDatabase db()
    {
        return _app.getDatabase();
    }

    private int count(final String sql)
    {
        // The scalar comes back boxed and is unboxed into the int return, so queries passed here
        // must yield a number such as a COUNT.
        return db().execIntScalar(db().createQuery(sql));
    }

    /** Picks the item of that name in Maintenance (answering its question); returns the presenter it started. */
    private static IBasePresenter fromMaintenance(final MaintenanceMenuPresenter menu, final RecordingView view, final String name)
    {
        // Walks every group g and child c of the Maintenance list, so the first item with the name
        // wins across groups.
        for (int g = 0; g < menu.getListItemCount(MaintenanceMenuPresenter.MAINTENANCE_LISTVIEW); g++)
            for (int c = 0; c < menu.getListItemCount(MaintenanceMenuPresenter.MAINTENANCE_LISTVIEW, g); c++)
            {
                final MenuItem item = (MenuItem) menu.getListItemData(MaintenanceMenuPresenter.MAINTENANCE_LISTVIEW, g, c);
                if (name.equals(item.name()))
                {
                    menu.onListItemClick(MaintenanceMenuPresenter.MAINTENANCE_LISTVIEW, g, c, item);
                    // Returns null when the click started no screen; otherwise started() builds
                    // the presenter from the recorded startView call.
                    return view.of("startView").isEmpty() ? null : started(view);
                }
            }
        // A name that is absent fails here rather than returning null, which callers would read as
        // starting nothing.
        throw new AssertionError("no menu item " + name);
    }

    private IBasePresenter fromMaintenance(final String name, final Object answer)
    {
        final RecordingView view = new RecordingView();
        final MaintenanceMenuPresenter menu = new MaintenanceMenuPresenter(new PCState(db()), false);
        menu.onCreatedFromView(view.view, null);
        // The answer is queued before the click, so a question the item asks finds it waiting.
        if (answer != null) view.answers.add(answer);
        return fromMaintenance(menu, view, name);
    }

    /** Runs a session screen until it ends; returns its result code. */
    private static int runSession(final IBasePresenter session, final RecordingView screen) throws Exception
    {
        session.onCreatedFromView(screen.view, null);
        // Polls until the session saves or its private _aborted flag is set; an abort ends the
        // wait too, and the code returned then is not Save, which fails the callers' assertions.
        await(() -> session.getResultCode() == BasePresenter.ResultCodes.Save.Code
                || (Boolean) ReflectionHelpers.getField(session, "_aborted"));
        return session.getResultCode();
    }

    private static String login(final String password)
    {
        // This is the login package's RecordingView, not the Maintenance one imported above,
        // because LoginPresenter reports through it.
        final com.zenlano.pc.business.presenters.login.RecordingView view = new com.zenlano.pc.business.presenters.login.RecordingView();
        final LoginPresenter login = new LoginPresenter(new LoginModel(((PCApplication) RuntimeEnvironment.getApplication()).getAppAPI()));
        login.onCreatedFromView(view.view, null);
        view.edits.put(LoginPresenter.LOGIN_PASSWORD, password);
        login.onButtonPressed(LoginPresenter.LOGIN_BUTTON);
        // Returns the last message shown, or "" when login showed none; the lockout test reads ""
        // as a login that went through.
        return view.shown.isEmpty() ? "" : view.shown.get(view.shown.size() - 1);
    }

    @Test
    public void aLockoutOfOneMinuteHoldsForTheWholeMinute() throws Exception
    {
        // the agency locks the app out for the default minute after three wrong passwords
        final List<Map<String, String>> environment = _falcon.getStore().getTables().get("PCEnvironment").getRows();
        // These rows go into the server's PCEnvironment table before toPatientList, so the login
        // in FirstUse receives them.
        environment.add(new HashMap<>(Map.of("variableName", "LockoutFeature", "value", "Y")));
        environment.add(new HashMap<>(Map.of("variableName", "AttemptsBeforeLockout", "value", "3")));
        toPatientList();

        // Three wrong passwords reach the AttemptsBeforeLockout of 3 set above.
        for (int i = 0; i < 3; i++)
            assertEquals("The password is incorrect.", login("Wrong#2026"));
        // half a minute later the right password is still refused
        Settings.CPA_LOCKOUT_EPOCH_TIME.setValue(String.valueOf(new HDateTime().getTime() - 30000));
        assertTrue(login(FirstUse.PASSWORD).startsWith("The maximum number of failed attempts allowed has been reached."));
        // once the minute has passed it logs in
        Settings.CPA_LOCKOUT_EPOCH_TIME.setValue(String.valueOf(new HDateTime().getTime() - 61000));
        assertEquals("", login(FirstUse.PASSWORD));
    }

    @Test
    public void anAgencyWithThirdPartyDeviceTrackingLogsInAndItsDeviceFileIsWritten() throws Exception
    {
        // the agency has login write the device and agent file for a third-party app
        final List<Map<String, String>> environment = _falcon.getStore().getTables().get("PCEnvironment").getRows();
        environment.add(new HashMap<>(Map.of("variableName", "ThirdPartyDeviceTracking", "value", "Y")));
        final Activity list = toPatientList();
        // The screen's class name is the assertion message, so a failure shows which screen came
        // up instead.
        assertTrue(list.getClass().getName(), list instanceof BaseView && ((BaseView) list).getPresenter() instanceof PatientListBasePresenter);
        // The device file is looked for in the app's files directory.
        assertTrue(new File(_app.getFilesDir(), "hchbinfo.ini").exists());
    }

    private void sync() throws Exception
    {
        final RecordingView list = new RecordingView();
        // The answer to the sync's confirmation is queued before the menu item is chosen.
        list.answers.add(ResourceString.ACTION_SYNC);
        new PatientListPresenter(list.view, new PCState(db())).onOptionsItemSelected(PatientListBasePresenter.OPT_MENU_ITEM_SYNC);
        final SyncPresenter sync = (SyncPresenter) started(list);
        // The sync's private status message is the assertion message, so a failed sync shows why
        // it failed.
        assertEquals((String) ReflectionHelpers.getField(sync, "_statusMessage"), BasePresenter.ResultCodes.Save.Code, runSession(sync, new RecordingView()));
    }

    /** Taps the visit on the patient list; returns the visit's action screen. */
    private PatientListActionPresenter tapVisit(final int csvid, final RecordingView view)
    {
        final RecordingView list = new RecordingView();
        final PatientListPresenter patients = new PatientListPresenter(list.view, new PCState(db()));
        int row = 0;
        while (((Patients1) patients.getListItemData(PatientListPresenter.LISTVIEW_ID, 0, row)).getcsvid() != csvid) row++;
        // The presenter is given the group and row with a null item.
        patients.onListItemClick(PatientListPresenter.LISTVIEW_ID, 0, row, null);
        final PatientListActionPresenter action = (PatientListActionPresenter) started(list);
        action.onCreatedFromView(view.view, null);
        return action;
    }

    @Test
    public void aPausedVisitIsSentForOnlineBackupAndComesBackWithItsRestore() throws Exception
    {
        toPatientList();
        // today's visits accepted, their acceptance synced (as the sync's local step marks it), the first started
        tapVisit(9001, new RecordingView()).onButtonPressed(PatientListActionPresenter.BUTTON_ACCEPT);
        tapVisit(9002, new RecordingView()).onButtonPressed(PatientListActionPresenter.BUTTON_ACCEPT);
        db().execNonQueryRaw("UPDATE PatientStatus SET AcceptSync = 2 WHERE VisitStatus = 'A'");
        final RecordingView actions = new RecordingView();
        final PatientListActionPresenter action = tapVisit(9001, actions);
        // The answer to the start question is queued before Start is pressed.
        actions.answers.add(ResourceString.ACTION_YES);
        action.onButtonPressed(PatientListActionPresenter.BUTTON_START);
        // The recorded calls are printed on failure, showing what the action screen did instead of
        // starting a view.
        assertFalse(actions.calls.toString(), actions.of("startView").isEmpty());

        // visit command center, sign out, Pause
        final RecordingView centerView = new RecordingView();
        final VisitCommandCenterPresenter center = (VisitCommandCenterPresenter) started(actions);
        center.onCreatedFromView(centerView.view, null);
        // Sign-out is reached from the visit command center, whose started screen is the
        // SignoutPresenter below.
        center.onButtonPressed(VisitCommandCenterPresenter.SIGNOUT);
        final SignoutPresenter signout = (SignoutPresenter) started(centerView);
        signout.onCreatedFromView(new RecordingView().view, null);
        // Pause is chosen at position 2 of the disposition spinner before Save, so the visit is
        // saved paused.
        signout.onDropDownItemSelected(2, SignoutPresenter.VISITDISPOSITION_SPINNER, "Pause", 2);
        signout.onButtonPressed(SignoutPresenter.BUTTON_SAVE);
        // The paused visit is stored with VisitStatus 'U', which the restore check below looks for
        // again.
        assertEquals(1, count("SELECT COUNT(*) FROM Patients1 WHERE csvid = 9001 AND VisitStatus = 'U'"));
        // This sync carries the paused visit into the backup that Online Restore later reads.
        sync();

        // Online Restore renews and brings the paused visit back from that sync's backup
        assertEquals(BasePresenter.ResultCodes.Save.Code, runSession(fromMaintenance("Online Restore", ResourceString.ACTION_RESTORE), new RecordingView()));
        // The check only requires the paused visit to be present after the restore, not a single
        // row of it.
        assertTrue(count("SELECT COUNT(*) FROM Patients1 WHERE csvid = 9001 AND VisitStatus = 'U'") > 0);
    }

    @Test
    public void copyDatabaseCopiesTheRowsAndTheAppKeepsItsDatabase() throws Exception
    {
        toPatientList();
        final RecordingView screen = new RecordingView();
        final IBasePresenter copy = fromMaintenance("Copy Database", null);
        copy.onCreatedFromView(screen.view, null);
        copy.onButtonPressed(CopyPresenter.COPY_BUTTON);
        // The last setText call must show COPY_TEXT reading "COPY FINISHED", so the copy has ended
        // rather than stopping partway.
        assertEquals(Arrays.<Object>asList(CopyPresenter.COPY_TEXT, "COPY FINISHED"), screen.of("setText").get(screen.of("setText").size() - 1));

        // the patient list and Restart/Delete Visits still read the app's database
        final List<PatientListPresenter.Info> days = ReflectionHelpers.getField(new PatientListPresenter(new RecordingView().view, new PCState(db())), "_infoList");
        assertFalse(days.isEmpty());
        final int scheduled = db().execIntScalar(db().createQuery("SELECT COUNT(*) FROM Patients1"));
        final IBasePresenter visits = fromMaintenance("Restart/Delete Visits", null);
        visits.onCreatedFromView(new RecordingView().view, null);
        // One list row per Patients1 row, so the visits screen shows exactly the query's count.
        assertEquals(scheduled, visits.getListItemCount(ClearSingleVisitPresenter.LISTVIEW_ID));
        // and pc_copy.db holds the copied rows
        final IDatabase copied = _app.getUnecryptedDatabase();
        assertEquals(scheduled, copied.execIntScalar(copied.createQuery("SELECT COUNT(*) FROM Patients1")).intValue());
        copied.close();
    }

    @Test
    public void viewLogFileShowsTheAppsLogLines() throws Exception
    {
        toPatientList();
        final IBasePresenter viewer = fromMaintenance("View Log File", null);
        assertTrue(viewer instanceof HTMLTextPresenter);
        final String html = ReflectionHelpers.getField(viewer, "_htmlString");
        // Both the body tag and a line the app logs are required, so neither an empty page nor a
        // page without log lines passes.
        assertTrue(html, html.contains("<body") && html.contains("Switching log files before combining."));
    }

    @Test
    public void deleteInRestartDeleteVisitsListsTheVisitsAndRemovesTheChosenOne() throws Exception
    {
        final Activity list = toPatientList();
        ((BaseView) list).getPresenter().onOptionsItemSelected(PatientListBasePresenter.OPT_MENU_ITEM_MAINTENANCE);
        // With the looper paused, settle gives the Maintenance screen up to 5000 ms to start
        // before open() fetches it.
        _use.settle(5000);
        final BaseView maintenance = (BaseView) _use.open();
        // This view's recordings go unused; the click on the real Maintenance presenter starts the
        // screen that the next open() returns.
        final RecordingView unused = new RecordingView();
        fromMaintenance((MaintenanceMenuPresenter) maintenance.getPresenter(), unused, "Restart/Delete Visits");
        _use.settle(5000);
        final BaseView visits = (BaseView) _use.open();
        // The real delete button is found by its resource id and clicked, which opens the
        // multi-select.
        visits.findViewById(visits.getResourceID(ClearSingleVisitPresenter.DELETE_BUTTON)).performClick();
        _use.settle(5000);

        // the multi-select lists the visits; the first is chosen and deleted
        final Activity select = _use.open();
        // The multi-select's list is looked up with the visits screen's resource id for the list
        // view.
        final ListView rows = select.findViewById(visits.getResourceID(ClearSingleVisitPresenter.LISTVIEW_ID));
        final int listed = rows.getAdapter().getCount();
        assertEquals((int) db().execIntScalar(db().createQuery("SELECT COUNT(*) FROM Patients1")), listed);
        // The first cached visit is read before deletion so that its csvid can still be checked
        // afterwards.
        final Patients1 first = ReflectionHelpers.<List<Patients1>>getField(visits.getPresenter(), "_visitsListViewCache").get(0);
        // The row view comes from the adapter itself, so the click selects row 0 as a user's tap
        // would.
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        select.findViewById(IMultiSelectTypes.BUTTON_POSITIVE).performClick();
        _use.settle(5000);
        // FirstUse's private dismiss answers the Delete confirmation that the visits screen shows.
        ReflectionHelpers.callInstanceMethod(_use, "dismiss", ReflectionHelpers.ClassParameter.from(Activity.class, visits),
                ReflectionHelpers.ClassParameter.from(String.class, "Delete"));
        assertEquals(listed - 1, count("SELECT COUNT(*) FROM Patients1"));
        // Checking by csvid proves the chosen visit is the one removed, not just some row.
        assertEquals(0, count("SELECT COUNT(*) FROM Patients1 WHERE csvid = " + first.getcsvid()));
    }
}
