/*
 * Walks the care plan presenters directly, without activities. Each screen is a RecordingView, and
 * its recorded startView calls give the next presenter, which open attaches to a fresh
 * RecordingView. updateCarePlan goes from a patient list presenter through the Client Menu and its
 * client picker to the care plan presenter. The test reads the single problem, opens its edit
 * screen and adds a custom intervention through the multi-select picker. It then saves and builds
 * the whole chain again to see the change was stored.
 */
package com.zenlano.android.pc.ui;

import com.zenlano.interfaces.IBasePresenter;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IListHolder;
import com.zenlano.pc.business.MaintenanceTestApplication.RecordingView;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.ResourceString;
import com.zenlano.pc.business.Settings;
import com.zenlano.pc.business.careplan.PatientCarePlanEditPresenter;
import com.zenlano.pc.business.careplan.PatientCarePlanMultiSelectPickerPresenter;
import com.zenlano.pc.business.careplan.PatientCarePlanPresenter;
import com.zenlano.pc.business.presenters.ClientMenuClientsPresenter;
import com.zenlano.pc.business.presenters.ClientMenuPresenter;
import com.zenlano.pc.business.presenters.JobScreen;
import com.zenlano.pc.business.presenters.PatientListBasePresenter;
import com.zenlano.pc.business.presenters.PatientListPresenter;
import com.zenlano.pc.interfaces.lw.NonVisitPatients;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import standin.falcon.FalconStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The patient-centred care plan of the hospice patient Grace Floyd (patient 308, admission 708),
 * as the renew downloaded it (the agency's PatientCarePlanMapping JSON): from the patient list
 * that the first use (FirstUse) reached, Client Menu, Features, Update Care Plan.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FirstUse.ManagedApplication.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class CarePlanJobsTest
{
    /**
     * Started with project data in each setup and stopped after each test.
     */
    private FalconStandIn _falcon;
    private PCApplication _app;

    @Before
    public void firstUse() throws Exception
    {
        _falcon = FalconStandIn.Companion.startWithProjectData();
        final FirstUse use = new FirstUse((activity, dialog) -> { });
        // Unlike the calendar test, the return values here are not asserted, so a failed add or
        // login shows up only in the test's own assertions.
        use.addAccount(use.startToAddAccount(), FirstUse.SETUP_CODE);
        use.loginRenewAndSave();
        // Only the application is kept; updateCarePlan builds its own PCState on the application's
        // database.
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

    /**
     * The presenter the view was last asked to start, created on a new recording view, which hands
     * itself to the presenter first (its menu set up), as the screen does.
     */
    private static IBasePresenter open(final RecordingView from, final RecordingView to)
    {
        // Element 1 of the last recorded startView call is taken as the started presenter, so when
        // a view started several screens, the newest one wins.
        final List<List<Object>> started = from.of("startView");
        final IBasePresenter presenter = (IBasePresenter) started.get(started.size() - 1).get(1);
        // setView comes before onCreatedFromView, the order the screen follows, so the presenter
        // has its view when it sets up its menu.
        presenter.setView(to.view);
        presenter.onCreatedFromView(to.view, null);
        return presenter;
    }

    /**
     * Grace Floyd's care plan, as the patient list's Client Menu opens it: the client picker (she
     * has no visit, so she is a group of her own), then Update Care Plan under Features.
     */
    private PatientCarePlanPresenter updateCarePlan(final RecordingView planView)
    {
        // the patient list's state, with the clinician who logged in
        final PCState state = new PCState(db());
        // The agent id comes from the logged-in account's Settings value, so the list and the
        // menus it opens work for that clinician.
        state.Agent.setAgentID(Settings.ACCOUNT_ID.getValueAsInt());
        final RecordingView list = new RecordingView();
        // Choosing the Client Menu option makes the list presenter record a startView, which open
        // turns into the menu presenter and then into the menu's client picker.
        new PatientListPresenter(list.view, state).onOptionsItemSelected(PatientListBasePresenter.OPT_MENU_ITEM_CLIENTMENU);
        final RecordingView menuView = new RecordingView();
        final ClientMenuPresenter menu = (ClientMenuPresenter) open(list, menuView);
        final ClientMenuClientsPresenter clients = (ClientMenuClientsPresenter) open(menuView, new RecordingView());
        // Clicks every client row whose tag is a NonVisitPatients with the matching last name;
        // rows for patients with visits have other tag types and are passed over.
        for (int g = 0; g < clients.getListItemCount(ClientMenuClientsPresenter.LIST_VIEW); g++)
        {
            final Object client = ((IListHolder) clients.getListItemData(ClientMenuClientsPresenter.LIST_VIEW, g)).getReturnTagReference();
            if (client instanceof NonVisitPatients && "Floyd".equals(((NonVisitPatients) client).getLastName()))
                clients.onListItemClick(ClientMenuClientsPresenter.LIST_VIEW, g, client);
        }
        // The menu's feature items are read only after childFinished, which is how the menu
        // receives the client picker's choice.
        menu.childFinished(clients);

        final List<String> offered = new ArrayList<>();
        // The menu is a two-level list of groups g and children c; each child's tag is an enum
        // whose name is collected and compared.
        for (int g = 0; g < menu.getListItemCount(ClientMenuPresenter.LIST_VIEW); g++)
            for (int c = 0; c < menu.getListItemCount(ClientMenuPresenter.LIST_VIEW, g); c++)
            {
                final Object item = ((IListHolder) menu.getListItemData(ClientMenuPresenter.LIST_VIEW, g, c)).getReturnTagReference();
                offered.add(((Enum<?>) item).name());
                if ("PatientCarePlan".equals(((Enum<?>) item).name()))
                    menu.onListItemClick(ClientMenuPresenter.LIST_VIEW, g, c, item);
            }
        // On failure, the message lists every offered item name, showing what the menu held
        // instead.
        assertTrue(offered.toString(), offered.contains("PatientCarePlan"));
        // Clicking PatientCarePlan recorded a startView on the menu view; open attaches that
        // presenter to planView so the caller can follow its later starts and calls.
        return (PatientCarePlanPresenter) open(menuView, planView);
    }

    /** The goals and their interventions the problem's edit screen lists, as "goal: intervention, …". */
    private static List<String> goals(final PatientCarePlanEditPresenter edit)
    {
        final List<String> goals = new ArrayList<>();
        for (int g = 0; g < edit.getListItemCount(PatientCarePlanEditPresenter.LIST); g++)
        {
            // Each goal's text is followed by a colon and then its interventions, the first after
            // a space and the rest after commas, so two interventions A and B under goal G read
            // "G: A, B".
            final StringBuilder goal = new StringBuilder(JobScreen.text(edit.getListItemData(PatientCarePlanEditPresenter.LIST, g),
                    PatientCarePlanEditPresenter.LIST_ROW_GOAL_TEXT)).append(":");
            for (int i = 0; i < edit.getListItemCount(PatientCarePlanEditPresenter.LIST, g); i++)
                goal.append(i == 0 ? " " : ", ").append(JobScreen.text(edit.getListItemData(PatientCarePlanEditPresenter.LIST, g, i),
                        PatientCarePlanEditPresenter.LIST_ROW_INTERVENTION_TEXT));
            goals.add(goal.toString());
        }
        return goals;
    }

    @Test
    public void theCarePlansProblemShowsWithItsGoalAndInterventionAndKeepsAnAddedIntervention() throws Exception
    {
        final RecordingView planView = new RecordingView();
        final PatientCarePlanPresenter plan = updateCarePlan(planView);
        // The plan holds exactly one problem, and its problem and goals columns are read from that
        // row's holder.
        assertEquals(1, plan.getListItemCount(PatientCarePlanPresenter.RECYCLERVIEW_ID));
        final Object problem = plan.getListItemData(PatientCarePlanPresenter.RECYCLERVIEW_ID, 0);
        assertEquals("Pain", JobScreen.text(problem, PatientCarePlanPresenter.RECYCLERVIEW_ROW_TEXTVIEW_PROBLEM));
        final String goalsShown = JobScreen.text(problem, PatientCarePlanPresenter.RECYCLERVIEW_ROW_TEXTVIEW_GOALS);
        assertTrue(goalsShown, goalsShown.contains("Pain stays at or below 3 of 10"));

        // the problem's edit screen: its goal with the intervention; tapping the goal adds one
        plan.onListItemClick(PatientCarePlanPresenter.RECYCLERVIEW_ID, 0, null);
        final RecordingView editView = new RecordingView();
        final PatientCarePlanEditPresenter edit = (PatientCarePlanEditPresenter) open(planView, editView);
        assertEquals(Arrays.asList("Pain stays at or below 3 of 10: Assess pain at each visit"), goals(edit));
        // Clicking the goal row with its own tag opens the multi-select picker for that goal's
        // interventions.
        edit.onListItemClick(PatientCarePlanEditPresenter.LIST, 0,
                ((IListHolder) edit.getListItemData(PatientCarePlanEditPresenter.LIST, 0)).getReturnTagReference());
        final RecordingView pickerView = new RecordingView();
        final PatientCarePlanMultiSelectPickerPresenter<?> picker = (PatientCarePlanMultiSelectPickerPresenter<?>) open(editView, pickerView);
        // The recording view answers calls from values, keyed here by the getEditText call name
        // plus the control id; this is the text the custom add button picks up.
        pickerView.values.put("getEditText:" + PatientCarePlanMultiSelectPickerPresenter.EDITTEXT_PROBLEM, "Teach relaxation breathing");
        picker.onButtonPressed(PatientCarePlanMultiSelectPickerPresenter.ADD_CUSTOM_BUTTON);
        // onSave ends the picker, and childFinished hands its result to the edit presenter, whose
        // goal list the next assertion reads.
        picker.onSave();
        edit.childFinished(picker);
        assertEquals(Arrays.asList("Pain stays at or below 3 of 10: Assess pain at each visit, Teach relaxation breathing"), goals(edit));
        // the screen's Save, as its menu offers it
        final List<Object> save = editView.of("setupMenuItem").stream()
                .filter(item -> ResourceString.ACTION_SAVE.toString().equals(item.get(3))).findFirst().get();
        edit.onOptionsItemSelected((Integer) save.get(1));
        // Exactly one close call shows the save ended the edit screen; otherwise the message dumps
        // every recorded call.
        assertEquals(editView.calls.toString(), 1, editView.of("close").size());
        plan.childFinished(edit);
        // An empty showMessageBox list means going back from the plan asked nothing of the user.
        plan.onBackRequested();
        assertTrue(planView.of("showMessageBox").toString(), planView.of("showMessageBox").isEmpty());

        // opened again, the care plan shows the added intervention under its goal
        final RecordingView againView = new RecordingView();
        // A new state and presenter chain reads the plan again from the database, so the added
        // intervention must have been stored rather than held by the earlier presenters.
        final PatientCarePlanPresenter again = updateCarePlan(againView);
        again.onListItemClick(PatientCarePlanPresenter.RECYCLERVIEW_ID, 0, null);
        final PatientCarePlanEditPresenter reopened = (PatientCarePlanEditPresenter) open(againView, new RecordingView());
        assertEquals(Arrays.asList("Pain stays at or below 3 of 10: Assess pain at each visit, Teach relaxation breathing"), goals(reopened));
    }
}
