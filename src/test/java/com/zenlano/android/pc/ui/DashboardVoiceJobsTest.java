/*
 * Drives the app end to end in Robolectric with the main looper paused. Each test starts a sync
 * server from FalconStandIn and a gateway from ApimGateway, then runs the first use through
 * FirstUse before acting. One test lays the dashboard out at a fixed portrait size and compares
 * its metrics and status counts with the Patients1 table. The other walks a visit from Accept
 * through Start, sign-out and both signatures, then syncs and checks the gateway received the
 * recorded file. Screens are chained by open, which takes the last presenter a RecordingView was
 * asked to start, so each step needs the one before it to have started the next screen.
 */
package com.zenlano.android.pc.ui;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.zenlano.android.pc.db.query.CompletedItemsQuery;
import com.zenlano.android.pc.db.query.PatientStatusQuery;
import com.zenlano.android.pc.framework.PCBaseView;
import com.zenlano.interfaces.IBasePresenter;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.pc.business.MaintenanceTestApplication.RecordingView;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.ResourceString;
import com.zenlano.pc.business.VisitLayout;
import com.zenlano.pc.business.presenters.AgentSignaturePresenter;
import com.zenlano.pc.business.presenters.PatientListActionPresenter;
import com.zenlano.pc.business.presenters.PatientListBasePresenter;
import com.zenlano.pc.business.presenters.PatientListPresenter;
import com.zenlano.pc.business.presenters.SignoutCheckListPresenter;
import com.zenlano.pc.business.presenters.SignoutPresenter;
import com.zenlano.pc.business.presenters.VisitCommandCenterPresenter;
import com.zenlano.pc.business.presenters.WorkerDashboardPresenter;
import com.zenlano.pc.business.signout.patient_caregiver_voice_signature.PatientCaregiverVoiceSignaturePresenter;
import com.zenlano.pc.interfaces.ISignatureView;
import com.zenlano.pc.interfaces.lw.Patients1;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import standin.falcon.FalconStandIn;
import standin.gateway.ApimGateway;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * From the program's start (FirstUse) for the clinician it added: the worker dashboard in
 * portrait, with the agent's key metrics and the visits by status; and a patient's voice
 * signature recorded at a visit's sign-out, which the next Sync sends to the EVV service of the
 * APIM gateway stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FirstUse.ManagedApplication.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class DashboardVoiceJobsTest
{
    /**
     * Longest wait in milliseconds for the screen to settle after the Sync menu item is clicked;
     * passed to FirstUse.settle.
     */
    private static final long SCREEN_TIMEOUT_MS = 5000;
    /**
     * Longest wait for a whole sync run, four minutes; settleUntil keeps settling until the action
     * button reads Close or this time passes.
     */
    private static final long SERVER_TIMEOUT_MS = 240000;

    /**
     * Sync server that both tests use; it is started with project data in startServers and stopped
     * in stopServers, so each test gets its own.
     */
    private FalconStandIn _falcon;
    /**
     * Receives the files the sync sends; the voice test reads them through getVoiceVerification.
     */
    private ApimGateway _gateway;
    /**
     * Runs the account setup and login screens; the handler it is given ignores every dialog.
     */
    private FirstUse _use;

    @Before
    public void startServers()
    {
        // The servers start before FirstUse is made, so the first use finds them running.
        _falcon = FalconStandIn.Companion.startWithProjectData();
        _gateway = ApimGateway.start(RuntimeEnvironment.getApplication());
        _use = new FirstUse((activity, dialog) -> { });
    }

    @After
    public void stopServers()
    {
        // The gateway is stopped through a static call and the sync server through its instance;
        // JUnit runs this after each test, also after a failed one.
        ApimGateway.stop();
        _falcon.stop();
    }

    /** The first use from the start: add account, login, renew; returns the screen opened then. */
    private Activity firstUse() throws Exception
    {
        // The account must be added with the shared setup code before loginRenewAndSave can log in
        // and renew.
        _use.addAccount(_use.startToAddAccount(), FirstUse.SETUP_CODE);
        return _use.loginRenewAndSave();
    }

    @Test
    @Config(qualifiers = "port")
    public void theDashboardListsTheKeyMetricsAndTheVisitsInPortrait() throws Exception
    {
        // The setting is put on the server before the first use, so the renew brings it down and
        // the screen opened after login is the dashboard, as the next assertion checks.
        FirstUse.agencySetting(_falcon, "EnableWorkerDashboard", "Y");
        final Activity dashboard = firstUse();
        assertTrue(((PCBaseView) dashboard).getPresenter() instanceof WorkerDashboardPresenter);
        final View root = dashboard.getWindow().getDecorView();
        // The decor view is measured and laid out at exactly 720 by 1280 pixels, so every view has
        // a portrait size before its texts are collected.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);

        final String shown = FirstUse.texts(root);
        // Each metric label must be followed by its three values, one per line, in the order
        // FirstUse.texts gathers them; the full text is the failure message.
        assertTrue(shown, shown.contains("Total Points\n24\n30\n28\n") && shown.contains("Avg In-Home Time\n45\n50\n48\n"));
        // No Loading placeholder may remain, which shows the metrics had already arrived when the
        // layout was read.
        assertFalse(shown, shown.contains("Loading..."));
        // the visits, as the count of each status
        final String counts = FirstUse.texts(dashboard.findViewById(R.id.dashboard_visitstatus_section));
        // Each non-empty line of the status section is a count in parentheses. The parentheses are
        // stripped and the numbers added, so lines (3) and (2) give 5. A line that is not a number
        // after stripping throws NumberFormatException.
        int listed = 0;
        for (final String count : counts.split("\n"))
            if (!count.isEmpty()) listed += Integer.parseInt(count.replaceAll("[()]", ""));
        final IDatabase db = ((PCApplication) RuntimeEnvironment.getApplication()).getDatabase();
        // The summed status counts must equal the number of rows in Patients1, so the statuses
        // account for every visit the device holds.
        assertEquals(counts, (int) db.execIntScalar(db.createQuery("SELECT COUNT(*) FROM Patients1")), listed);
    }

    /** The presenter the view was last asked to start, created on a new recording view. */
    private static IBasePresenter open(final RecordingView from, final RecordingView to)
    {
        // Each recorded startView call is the list of its arguments, and argument 1 is taken as
        // the presenter. The last call is used, so a screen started twice yields the newer
        // presenter. An empty record throws IndexOutOfBoundsException.
        final List<List<Object>> started = from.of("startView");
        final IBasePresenter presenter = (IBasePresenter) started.get(started.size() - 1).get(1);
        // Binds the presenter to the new view with a null saved state, as a newly created screen
        // would be, before the caller presses anything.
        presenter.onCreatedFromView(to.view, null);
        return presenter;
    }

    /** The visit's action screen, as tapping its row on the patient list opens it. */
    private static PatientListActionPresenter visitActions(final IDatabase db, final int csvid, final RecordingView actions)
    {
        // A separate list screen, with its own PCState over the same database, builds the rows the
        // way the patient list does.
        final RecordingView list = new RecordingView();
        final PatientListPresenter patients = new PatientListPresenter(list.view, new PCState(db));
        // Goes through every day group and every visit in it, and clicks each row whose data is a
        // Patients1 with the given csvid. Other row data is skipped. If no row matches, nothing is
        // started and open throws.
        for (int day = 0; day < patients.getListItemCount(PatientListPresenter.LISTVIEW_ID); day++)
            for (int v = 0; v < patients.getListItemCount(PatientListPresenter.LISTVIEW_ID, day); v++)
            {
                final Object visit = patients.getListItemData(PatientListPresenter.LISTVIEW_ID, day, v);
                if (visit instanceof Patients1 && ((Patients1) visit).getcsvid() == csvid)
                    patients.onListItemClick(PatientListPresenter.LISTVIEW_ID, day, v, visit);
            }
        return (PatientListActionPresenter) open(list, actions);
    }

    @Test
    public void aVoiceSignatureRecordedAtSignOutReachesTheEvvServiceAtSync() throws Exception
    {
        // The screen opened by the first use is the patient list; its Sync menu item is clicked at
        // the end.
        final Activity patients = firstUse();
        final IDatabase db = ((PCApplication) RuntimeEnvironment.getApplication()).getDatabase();
        // The audio permission is granted up front, before the voice screen's Record button is
        // pressed.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        // today's visits accepted and synced, as Accept and the next sync leave them; then Carl Dunn's started
        for (final int csvid : new int[] {9001, 9002})
        {
            // Accept is pressed on each visit's action screen. The accept state is then set to
            // AcceptedSynced straight in the database, in place of running a sync.
            visitActions(db, csvid, new RecordingView()).onButtonPressed(PatientListActionPresenter.BUTTON_ACCEPT);
            new PatientStatusQuery(db).setAcceptedStatus(csvid, PatientStatusQuery.VisitAcceptState.AcceptedSynced);
        }
        final RecordingView actions = new RecordingView();
        // ACTION_YES is queued as the view's answer to the question that pressing Start asks.
        actions.answers.add(ResourceString.ACTION_YES);
        visitActions(db, 9002, actions).onButtonPressed(PatientListActionPresenter.BUTTON_START);
        final RecordingView visit = new RecordingView();
        // Starting the visit opens its command center, which is taken from the actions view and
        // bound to its own view.
        final VisitCommandCenterPresenter commandCenter = (VisitCommandCenterPresenter) open(actions, visit);
        final PCState state = new PCState(db);
        // A PCState refreshed for visit 9002 lists the visit group's actions, and each one is
        // marked completed, so sign-out finds no task still open.
        state.refreshPatientEpisodeAndVisit(9002);
        for (final VisitLayout.VisitComponent item : VisitLayout.getVisitActions(state, VisitLayout.VisitGroup.VISIT))
            new CompletedItemsQuery(db).markTaskCompleted(9002, item.VisitItem.Description, true);

        // sign out complete: the agent's signature, then the patient's voice
        commandCenter.onButtonPressed(VisitCommandCenterPresenter.SIGNOUT);
        final RecordingView signoutView = new RecordingView();
        final SignoutPresenter signout = (SignoutPresenter) open(visit, signoutView);
        // Chooses Complete at position 0 of the disposition spinner; Save reads this choice.
        signout.onDropDownItemSelected(0, SignoutPresenter.VISITDISPOSITION_SPINNER, "Complete", 0);
        // Continue is queued as the answer to the prompt that Save raises.
        signoutView.answers.add(ResourceString.ACTION_CONTINUE);
        signout.onButtonPressed(SignoutPresenter.BUTTON_SAVE);
        final RecordingView checkView = new RecordingView();
        final SignoutCheckListPresenter checkList = (SignoutCheckListPresenter) open(signoutView, checkView);
        // Row 0 of the checklist opens the agent signature screen.
        checkList.onListItemClick(SignoutCheckListPresenter.LIST, 0, null);
        // The signature view answers ISignatureView calls from its values: a drawing length of 500
        // and one stroke path, so the agent signature counts as drawn when saved.
        final RecordingView signatureView = new RecordingView(ISignatureView.class);
        signatureView.values.put("drawingLength", 500.0);
        signatureView.values.put("getSignature", new String[] {"M 10 10 L 200 40"});
        final IBasePresenter agent = open(checkView, signatureView);
        agent.onButtonPressed(AgentSignaturePresenter.BUTTON_SAVE);
        // The checklist learns that a child screen has finished only through childFinished, so
        // each finished screen is reported by hand.
        checkList.childFinished(agent);
        // Picking a signer is answered with the voice option, so row 1 opens voice recording. The
        // assertion after it checks the three choices offered, in order.
        checkView.values.put("showContextMenu:" + ResourceString.SIGNOUT_CHOOSE_SIGNER, ResourceString.SIGNOUT_PATIENT_OR_CAREGIVER_VOICE);
        checkList.onListItemClick(SignoutCheckListPresenter.LIST, 1, null);
        assertEquals(Arrays.asList(ResourceString.CLIENT, ResourceString.SIGNOUT_CAREGIVER, ResourceString.SIGNOUT_PATIENT_OR_CAREGIVER_VOICE),
                Arrays.asList((Object[]) checkView.of("showContextMenu").get(0).get(1)));

        // Record, Stop, Save
        final RecordingView voiceView = new RecordingView();
        final PatientCaregiverVoiceSignaturePresenter voice = (PatientCaregiverVoiceSignaturePresenter) open(checkView, voiceView);
        // The Record button is pressed twice: the first press starts recording and the second
        // press on the same button stops it. Only then is Save pressed.
        voice.onButtonPressed(PatientCaregiverVoiceSignaturePresenter.PATIENT_CAREGIVER_VOICE_SIGNATURE_RECORD);
        voice.onButtonPressed(PatientCaregiverVoiceSignaturePresenter.PATIENT_CAREGIVER_VOICE_SIGNATURE_RECORD);
        voice.onButtonPressed(PatientCaregiverVoiceSignaturePresenter.PATIENT_CAREGIVER_VOICE_SIGNATURE_SAVE);
        // No notification may be shown, which shows the save raised no error; all recorded calls
        // are the failure message.
        assertEquals(voiceView.calls.toString(), Collections.emptyList(), voiceView.of("showNotification"));
        checkList.childFinished(voice);
        // Saving the checklist and reporting it to sign-out must close the sign-out screen exactly
        // once.
        checkList.onOptionsItemSelected(SignoutCheckListPresenter.MENU_SAVE);
        signout.childFinished(checkList);
        assertEquals(signoutView.calls.toString(), 1, signoutView.of("close").size());

        // Sync from the patient list
        Shadows.shadowOf(patients).clickMenuItem(PatientListBasePresenter.OPT_MENU_ITEM_SYNC);
        // Runs the click's queued work on the paused looper for up to five seconds.
        _use.settle(SCREEN_TIMEOUT_MS);
        // Passes the ACTION_SYNC text to FirstUse.dismiss for the dialog on the patient list, then
        // takes the sync screen that opens next.
        _use.dismiss(patients, ResourceString.ACTION_SYNC.toString());
        final Activity sync = _use.open();
        final TextView action = sync.findViewById(R.id.sync_view_action_button);
        // The sync counts as finished once its action button reads Close; the status text is read
        // only after that.
        _use.settleUntil(() -> "Close".contentEquals(action.getText()), SERVER_TIMEOUT_MS);
        final String status = ((TextView) sync.findViewById(R.id.sync_view_status_text)).getText().toString();
        assertTrue(status, status.startsWith("Sync successful"));

        // The gateway keys files by name under the user id joined with LOCAL. Exactly one file
        // must arrive, named as the voice presenter saved it and holding the bytes the recorder
        // shadow produces.
        final Map<String, byte[]> received = _gateway.getVoiceVerification().filesOf(FirstUse.USER_ID + "|LOCAL");
        assertEquals(Collections.singleton(voice.getVoiceSignatureFileName()), received.keySet());
        assertArrayEquals(HostedShadows.AndroidRecorder.SOUND, received.get(voice.getVoiceSignatureFileName()));
    }
}
