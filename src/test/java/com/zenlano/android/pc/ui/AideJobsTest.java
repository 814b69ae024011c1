package com.zenlano.android.pc.ui;

import android.os.Looper;

import com.zenlano.business.BasePresenter;
import com.zenlano.interfaces.IBasePresenter;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.pc.business.MaintenanceTestApplication.RecordingView;
import com.zenlano.pc.business.MenuItem;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.ResourceString;
import com.zenlano.pc.business.VisitLayout;
import com.zenlano.pc.business.presenters.PatientListActionPresenter;
import com.zenlano.pc.business.presenters.PatientListBasePresenter;
import com.zenlano.pc.business.presenters.PatientListPresenter;
import com.zenlano.pc.business.presenters.SyncPresenter;
import com.zenlano.pc.business.presenters.VisitActionsPresenter;
import com.zenlano.pc.business.presenters.VisitCommandCenterPresenter;
import com.zenlano.pc.business.presenters.visit.CarePlanDetailsPresenter;
import com.zenlano.pc.business.presenters.visit.CarePlanPresenter;
import com.zenlano.pc.business.presenters.visit.CarePlanTasksPresenter;
import com.zenlano.pc.interfaces.VisitItem;
import com.zenlano.android.pc.framework.PCBaseView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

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
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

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
    private PatientListPresenter _patients;

    @Before
    public void firstUse() throws Exception
    {
        _falcon = FalconStandIn.Companion.startWithProjectData();
        final FirstUse use = new FirstUse((activity, dialog) -> { });
        assertNull(use.addAccount(use.startToAddAccount(), FirstUse.SETUP_CODE));
        _patients = (PatientListPresenter) ((PCBaseView) use.loginRenewAndSave()).getPresenter();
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

    /** The logged-in clinician's state, as the patient list holds it. */
    private PCState state() throws Exception
    {
        return new PCState((PCState) ReflectionHelpers.getField(_patients, "_pcstate"));
    }

    /** The presenter the view was last asked to start. */
    private static IBasePresenter started(final RecordingView view)
    {
        final List<List<Object>> started = view.of("startView");
        return (IBasePresenter) started.get(started.size() - 1).get(1);
    }

    /** Opens the visit's command center, its Visit checklist and the item, as taps do; returns the item's screen. */
    private IBasePresenter open(final int csvid, final VisitItem item) throws Exception
    {
        final PCState state = state();
        state.refreshPatientEpisodeAndVisit(csvid);
        final VisitCommandCenterPresenter center = new VisitCommandCenterPresenter(state);
        final RecordingView view = new RecordingView();
        center.onCreatedFromView(view.view, null);
        center.onButtonPressed(VisitCommandCenterPresenter.VISIT_ITEMS);
        final VisitActionsPresenter checklist = (VisitActionsPresenter) started(view);
        final RecordingView list = new RecordingView();
        checklist.onCreatedFromView(list.view, null);
        final List<VisitItem> items = new ArrayList<>();
        for (VisitLayout.VisitComponent component : VisitActionsPresenter.getCheckListItems())
            items.add(component.VisitItem);
        checklist.onListItemClick(VisitActionsPresenter.LIST, items.indexOf(item), null);
        assertTrue(list.of("showMessageBox").toString(), list.of("showMessageBox").isEmpty());
        return started(list);
    }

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

    @Test
    public void theAideCarePlanListsItsTasksAndTheAideRecordsThem() throws Exception
    {
        // the nurse's Aide Care Plan, in Edna Fields's SN visit: the agency's aide services, the plan's Shower checked (1020)
        final CarePlanPresenter plan = (CarePlanPresenter) open(9003, VisitItem.CarePlan);
        plan.onCreatedFromView(new RecordingView().view, null);
        assertEquals(Arrays.asList("Shower 1020", "Shampoo hair 1021"), rows(plan, CarePlanPresenter.ACP_TREE));

        // her aide visit's task list: Shower completed, Shampoo hair not, with the agency's reason
        final CarePlanTasksPresenter tasks = (CarePlanTasksPresenter) open(9016, VisitItem.CarePlanTasks);
        final RecordingView view = new RecordingView();
        tasks.onCreatedFromView(view.view, null);
        assertEquals(Arrays.asList("Shower 1021", "Shampoo hair 1021"), rows(tasks, CarePlanTasksPresenter.ACP_TREE));
        view.values.put("showContextMenu:Select an option", 1);
        tasks.onListItemLongClick(CarePlanTasksPresenter.ACP_TREE, 0, 0, tasks.getListItemData(CarePlanTasksPresenter.ACP_TREE, 0, 0));
        view.values.put("showContextMenu:Select an option", 2);
        tasks.onListItemLongClick(CarePlanTasksPresenter.ACP_TREE, 0, 1, tasks.getListItemData(CarePlanTasksPresenter.ACP_TREE, 0, 1));
        final CarePlanDetailsPresenter note = (CarePlanDetailsPresenter) started(view);
        final RecordingView noteView = new RecordingView();
        note.onCreatedFromView(noteView.view, null);
        assertEquals(1, note.getListItemCount(CarePlanDetailsPresenter.ACPD_LIST));
        note.onListItemClick(CarePlanDetailsPresenter.ACPD_LIST, 0, null);
        noteView.values.put("getEditText:" + CarePlanDetailsPresenter.ACPD_BODY, noteView.of("setText").get(noteView.of("setText").size() - 1).get(1));
        note.onButtonPressed(CarePlanDetailsPresenter.ACPD_SAVE);
        tasks.childFinished(note);
        tasks.onButtonPressed(CarePlanTasksPresenter.ACP_SAVE);
        assertEquals(view.of("showMessageBox").toString(), BasePresenter.ResultCodes.Save.Code, tasks.getResultCode());

        // opened again, the task list shows what the aide recorded (1020 completed, 1072 not)
        final CarePlanTasksPresenter again = (CarePlanTasksPresenter) open(9016, VisitItem.CarePlanTasks);
        again.onCreatedFromView(new RecordingView().view, null);
        assertEquals(Arrays.asList("Shower 1020", "Shampoo hair 1072"), rows(again, CarePlanTasksPresenter.ACP_TREE));
        assertEquals("1 Y null|2 N Patient refused", db().execStringScalar(db().createQuery(
                "SELECT group_concat(task, '|') FROM (SELECT cpserviceid || ' ' || completed || ' ' || IFNULL(note, 'null') AS task"
                + " FROM CarePlanTasks WHERE csvid = 9016 ORDER BY cpserviceid)")));
    }

    /** Runs the UI thread until the condition holds (the sync session runs on its own thread). */
    private static void await(final BooleanSupplier done) throws InterruptedException
    {
        final long end = System.currentTimeMillis() + 240000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end)
        {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    @Test
    public void aVisitDeclinedWithTheAgencysReasonReachesTheServerAtSync() throws Exception
    {
        // the patient list's tap on Ann Baker's pending visit, then Decline, choosing the agency's one reason
        final RecordingView list = new RecordingView();
        final PatientListPresenter patients = new PatientListPresenter(list.view, state());
        final List<PatientListPresenter.Info> days = ReflectionHelpers.getField(patients, "_infoList");
        for (int day = 0; day < days.size(); day++)
            for (int row = 0; days.get(day).hasData() && row < days.get(day).getListPatients().size(); row++)
                if (days.get(day).getListPatients().get(row).getcsvid() == 9001)
                    patients.onListItemClick(PatientListPresenter.LISTVIEW_ID, day, row, null);
        final PatientListActionPresenter action = (PatientListActionPresenter) started(list);
        final RecordingView actions = new RecordingView();
        action.onCreatedFromView(actions.view, null);
        actions.answers.add(0);
        action.onButtonPressed(PatientListActionPresenter.BUTTON_DECLINE);
        final List<List<Object>> asked = actions.of("selectFromSingleChoiceList");
        assertEquals(Arrays.asList("Clinician unavailable"), Arrays.asList((String[]) asked.get(0).get(1)));
        assertEquals(BasePresenter.ResultCodes.Save.Code, action.getResultCode());
        assertEquals("D 1", db().execStringScalar(db().createQuery("SELECT VisitStatus || ' ' || ReasonCodeID FROM Patients1 WHERE csvid = 9001")));

        // Sync from the patient list's menu sends the declined visit with its reason
        list.answers.add(ResourceString.ACTION_SYNC);
        patients.onOptionsItemSelected(PatientListBasePresenter.OPT_MENU_ITEM_SYNC);
        final SyncPresenter sync = (SyncPresenter) started(list);
        sync.onCreatedFromView(new RecordingView().view, null);
        await(() -> sync.getResultCode() == BasePresenter.ResultCodes.Save.Code || (Boolean) ReflectionHelpers.getField(sync, "_aborted"));
        assertEquals(ReflectionHelpers.getField(sync, "_statusMessage"), BasePresenter.ResultCodes.Save.Code, sync.getResultCode());
        Map<String, String> sent = null;
        for (Map<String, String> row : _falcon.getStore().getUploaded().get("Patients1"))
            if ("9001".equals(row.get("CSVID"))) sent = row;
        assertEquals(String.valueOf(sent), "D", sent.get("visitstatus"));
        assertEquals(String.valueOf(sent), "1", sent.get("ReasonCodeID"));
    }
}
