/*
 * End-to-end tests of two clinician jobs: recording the aide's care plan tasks, and declining a
 * visit and then syncing it. Before each test _falcon is started with the project's data. FirstUse
 * adds an account with SETUP_CODE, logs in, renews and saves, and leaves the patient list
 * activity, whose presenter holds the PCState. open() builds a state from it, moves to a visit by
 * csvid, and walks the command center's checklist to the item, returning the presenter that was
 * started. The row helpers find a view by its text, climb to its adapter row, click or long-click
 * it, and settle for up to 5000 ms. Results are checked in the application's database and in the
 * rows _falcon received.
 */
package com.zenlano.android.pc.ui;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import com.zenlano.android.ui.base.BaseView;

import com.zenlano.business.BasePresenter;
import com.zenlano.interfaces.IBasePresenter;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.pc.business.MaintenanceTestApplication.RecordingView;
import com.zenlano.pc.business.MenuItem;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.ResourceString;
import com.zenlano.pc.business.presenters.PatientListActionPresenter;
import com.zenlano.pc.business.presenters.PatientListBasePresenter;
import com.zenlano.pc.business.presenters.PatientListPresenter;
import com.zenlano.pc.business.presenters.SyncPresenter;
import com.zenlano.pc.business.presenters.VisitCommandCenterPresenter;
import com.zenlano.pc.business.presenters.visit.CarePlanPresenter;
import com.zenlano.pc.business.presenters.visit.CarePlanTasksPresenter;
import com.zenlano.pc.constants.ViewTypes;
import com.zenlano.pc.interfaces.VisitItem;
import com.zenlano.android.pc.framework.PCBaseView;

import java.util.ArrayList;
import java.util.Arrays;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import standin.falcon.FalconStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.zenlano.android.pc.ui.FirstUse.texts;
import static com.zenlano.android.pc.ui.FirstUse.await;
import static com.zenlano.android.pc.ui.FirstUse.started;

/**
 * The aide care plan and the decline of a visit, for the clinician the first use (FirstUse) added,
 * logged in and renewed, on the agency's rows (stubs/falcon/agency-data.json), through the patient
 * list's state and the jobs' own presenters.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FirstUse.ManagedApplication.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class AideJobsTest
{
    private FalconStandIn _falcon;
    private FirstUse _use;
    private Activity _list;
    private PatientListPresenter _patients;

    @Before
    public void firstUse() throws Exception
    {
        _falcon = FalconStandIn.Companion.startWithProjectData();
        // The dialog callback does nothing; dialogs are handled by the tests themselves through
        // ShadowDialog.
        _use = new FirstUse((activity, dialog) -> { });
        // addAccount must return null for the account created with SETUP_CODE, or the setup fails
        // before any job runs.
        assertNull(_use.addAccount(_use.startToAddAccount(), FirstUse.SETUP_CODE));
        _list = _use.loginRenewAndSave();
        // The patient list activity's presenter; state() reads its _pcstate field.
        _patients = (PatientListPresenter) ((PCBaseView) _list).getPresenter();
    }

    @After
    public void stop()
    {
        _falcon.stop();
    }

    private IDatabase db()
    {
        // The application's database, used to check what the screens saved.
        return ((PCApplication) RuntimeEnvironment.getApplication()).getDatabase();
    }

    /** The logged-in clinician's state, as the patient list holds it. */
    private PCState state() throws Exception
    {
        // Reads the private _pcstate field by reflection and passes it to PCState's constructor,
        // so each call gets a new PCState object to move to a visit.
        return new PCState((PCState) ReflectionHelpers.getField(_patients, "_pcstate"));
    }

    /** Opens the visit's command center, its Visit checklist and the item, as taps do; returns the item's screen. */
    private IBasePresenter open(final int csvid, final VisitItem item) throws Exception
    {
        // Moves the state to the visit with this csvid before the command center is created from
        // it.
        final PCState state = state();
        state.refreshPatientEpisodeAndVisit(csvid);
        final RecordingView list = FirstUse.checklistItem(new VisitCommandCenterPresenter(state), item);
        // No message box may have been shown while reaching the item; the messages are printed if
        // any were.
        assertTrue(list.of("showMessageBox").toString(), list.of("showMessageBox").isEmpty());
        return started(list);
    }

    /**
     * Lists the children of group 0 under the list key as "name iconID", for example "Shower
     * 1020", so one string checks both the task and its icon.
     */
    private static List<String> rows(final IBasePresenter list, final int id)
    {
        final List<String> rows = new ArrayList<>();
        for (int child = 0; child < list.getListItemCount(id, 0); child++)
        {
            final MenuItem item = (MenuItem) list.getListItemData(id, 0, child);
            rows.add(item.name() + " " + item.iconID());
        }
        return rows;
    }

    /** The list row showing the text. */
    private static View row(final View root, final String text)
    {
        // Climbs from the view showing the text up to the ancestor whose parent is an AdapterView,
        // which is the row the list hands to its listeners.
        View row = FirstUse.find(root, text);
        while (!(row.getParent() instanceof AdapterView)) row = (View) row.getParent();
        return row;
    }

    /** Taps the row showing the text, in a screen's or a message's list. */
    private void click(final View root, final String text) throws Exception
    {
        final View row = row(root, text);
        final AdapterView<?> list = (AdapterView<?>) row.getParent();
        // Uses the row's adapter position, as a real tap would; the item ID passed is 0.
        list.performItemClick(row, list.getPositionForView(row), 0);
        _use.settle(5000);
    }

    /** Holds the row showing the text. */
    private void longClick(final View root, final String text) throws Exception
    {
        final View row = row(root, text);
        final AdapterView<?> list = (AdapterView<?>) row.getParent();
        // Calls the list's long-click listener directly, so the list must have one set.
        list.getOnItemLongClickListener().onItemLongClick(list, row, list.getPositionForView(row), 0);
        _use.settle(5000);
    }

    private void tap(final Activity screen, final int id) throws Exception
    {
        // Clicks the screen's view by resource ID and waits for the business thread to react.
        screen.findViewById(id).performClick();
        _use.settle(5000);
    }

    @Test
    public void theAideCarePlanListsItsTasksAndTheAideRecordsThem() throws Exception
    {
        // the nurse's Aide Care Plan, in Edna Fields's SN visit: the agency's aide services, the plan's Shower checked (1020)
        final CarePlanPresenter plan = (CarePlanPresenter) open(9003, VisitItem.CarePlan);
        // Given a recorded view on creation, as a screen would give it, before its rows are read.
        plan.onCreatedFromView(new RecordingView().view, null);
        assertEquals(Arrays.asList("Shower 1020", "Shampoo hair 1021"), rows(plan, CarePlanPresenter.ACP_TREE));

        // her aide visit's task list, on its screen: Shower completed (which shows the task), Shampoo hair not, with the agency's reason
        final CarePlanTasksPresenter tasks = (CarePlanTasksPresenter) open(9016, VisitItem.CarePlanTasks);
        assertEquals(Arrays.asList("Shower 1021", "Shampoo hair 1021"), rows(tasks, CarePlanTasksPresenter.ACP_TREE));
        ((BaseView) _list).startView(ViewTypes.AideCarePlanTask, tasks);
        _use.settle(5000);
        final Activity screen = _use.open();
        longClick(screen.getWindow().getDecorView(), "Shower");
        // The long press opens a dialog, and the choice is made in the most recent dialog.
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Completed");
        final Activity shown = _use.open();
        assertTrue(texts(shown.getWindow().getDecorView()), texts(shown.getWindow().getDecorView()).contains("Use the shower chair"));
        // Done on the details screen returns to the task screen, which is reused for the next
        // task.
        tap(shown, R.id.aide_care_plan_task_details_acp_done);
        longClick(screen.getWindow().getDecorView(), "Shampoo hair");
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Not Completed");
        final Activity note = _use.open();
        // Not Completed asks for a reason; choosing a row and saving stores it as the task's note.
        FirstUse.clickRow(note, "Patient refused");
        _use.settle(5000);
        tap(note, R.id.aide_care_plan_details_acpd_save);
        tap(screen, R.id.aide_care_plan_task_acp_save);
        // Save on the task screen must leave the presenter with the Save result code.
        assertEquals(BasePresenter.ResultCodes.Save.Code, tasks.getResultCode());

        // opened again, the task list shows what the aide recorded (1020 completed, 1072 not)
        final CarePlanTasksPresenter again = (CarePlanTasksPresenter) open(9016, VisitItem.CarePlanTasks);
        again.onCreatedFromView(new RecordingView().view, null);
        assertEquals(Arrays.asList("Shower 1020", "Shampoo hair 1072"), rows(again, CarePlanTasksPresenter.ACP_TREE));
        // Joins the visit's tasks, ordered by cpserviceid and separated by "|", as "id completed
        // note", with the text 'null' for a missing note, so one string checks both tasks.
        assertEquals("1 Y null|2 N Patient refused", db().execStringScalar(db().createQuery(
                "SELECT group_concat(task, '|') FROM (SELECT cpserviceid || ' ' || completed || ' ' || IFNULL(note, 'null') AS task"
                + " FROM CarePlanTasks WHERE csvid = 9016 ORDER BY cpserviceid)")));
    }

    @Test
    public void aVisitDeclinedWithTheAgencysReasonReachesTheServerAtSync() throws Exception
    {
        // the patient list's tap on Ann Baker's pending visit, then Decline, choosing the agency's one reason
        final RecordingView list = new RecordingView();
        // A patient list presenter on a recording view, so the screens it starts are recorded
        // instead of opened.
        final PatientListPresenter patients = new PatientListPresenter(list.view, state());
        // Scans every day that has data for the patient row with csvid 9001 and clicks it, passing
        // the day as group and the row as child.
        final List<PatientListPresenter.Info> days = ReflectionHelpers.getField(patients, "_infoList");
        for (int day = 0; day < days.size(); day++)
            for (int row = 0; days.get(day).hasData() && row < days.get(day).getListPatients().size(); row++)
                if (days.get(day).getListPatients().get(row).getcsvid() == 9001)
                    patients.onListItemClick(PatientListPresenter.LISTVIEW_ID, day, row, null);
        // The presenter the list recorded as started after the click.
        final PatientListActionPresenter action = (PatientListActionPresenter) started(list);
        final RecordingView actions = new RecordingView();
        action.onCreatedFromView(actions.view, null);
        // Queued answer 0 picks the first entry when the presenter asks for a single choice.
        actions.answers.add(0);
        action.onButtonPressed(PatientListActionPresenter.BUTTON_DECLINE);
        // The choice list is the second argument of the first recorded selectFromSingleChoiceList
        // call, and it must hold exactly one reason.
        final List<List<Object>> asked = actions.of("selectFromSingleChoiceList");
        assertEquals(Arrays.asList("Clinician unavailable"), Arrays.asList((String[]) asked.get(0).get(1)));
        assertEquals(BasePresenter.ResultCodes.Save.Code, action.getResultCode());
        // The visit row is stored as status D with reason code 1.
        assertEquals("D 1", db().execStringScalar(db().createQuery("SELECT VisitStatus || ' ' || ReasonCodeID FROM Patients1 WHERE csvid = 9001")));

        // Sync from the patient list's menu sends the declined visit with its reason
        list.answers.add(ResourceString.ACTION_SYNC);
        patients.onOptionsItemSelected(PatientListBasePresenter.OPT_MENU_ITEM_SYNC);
        final SyncPresenter sync = (SyncPresenter) started(list);
        sync.onCreatedFromView(new RecordingView().view, null);
        // Waits until the sync saves or sets _aborted, so a failed sync ends the wait instead of
        // running to the timeout.
        await(() -> sync.getResultCode() == BasePresenter.ResultCodes.Save.Code || (Boolean) ReflectionHelpers.getField(sync, "_aborted"));
        // On failure the message shows the sync's _statusMessage.
        assertEquals(ReflectionHelpers.getField(sync, "_statusMessage"), BasePresenter.ResultCodes.Save.Code, sync.getResultCode());
        Map<String, String> sent = null;
        // Takes the Patients1 row uploaded for CSVID 9001; if several were sent, the last one
        // wins.
        for (Map<String, String> row : _falcon.getStore().getUploaded().get("Patients1"))
            if ("9001".equals(row.get("CSVID"))) sent = row;
        // The uploaded keys use their own case, "visitstatus" and "ReasonCodeID", and each message
        // prints the whole row.
        assertEquals(String.valueOf(sent), "D", sent.get("visitstatus"));
        assertEquals(String.valueOf(sent), "1", sent.get("ReasonCodeID"));
    }
}
