/*
 * Drives the app through Robolectric as a user would, keeping its own stack of activity
 * controllers: open() turns the last started intent into a resumed screen on top, and
 * closeFinished(), run on each settle pass, tears finished screens down and hands their results to
 * the screen below. settle and settleUntil alternate idling the paused main looper with 50 ms
 * sleeps, so work from the app's business thread can land, and they stop early whenever an
 * unanswered message box appears. message and dismiss then hand that message to the listener once,
 * tracked through _handled. The static helpers skip the Android views and drive presenters
 * directly through RecordingView against an IDatabase. The constructor must run inside the
 * Robolectric test before start(), since it sets up the permissions, Wi-Fi, storage and service
 * binding the startup needs.
 */
package com.zenlano.android.pc.ui;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import com.zenlano.android.ui.base.BaseView;
import com.zenlano.business.BasePresenter;
import com.zenlano.interfaces.IBasePresenter;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.pc.business.MaintenanceTestApplication.RecordingView;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.ResourceString;
import com.zenlano.pc.business.Settings;
import com.zenlano.pc.business.presenters.PatientListActionPresenter;
import com.zenlano.pc.business.presenters.PatientListBasePresenter;
import com.zenlano.pc.business.presenters.PatientListPresenter;
import com.zenlano.pc.business.presenters.SyncPresenter;
import com.zenlano.pc.business.presenters.VisitActionsPresenter;
import com.zenlano.pc.business.presenters.VisitCommandCenterPresenter;
import com.zenlano.pc.interfaces.VisitItem;
import com.zenlano.core.presenter.PresenterEngine;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import standin.falcon.FalconStandIn;
import standin.falcon.FalconStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * The first use of the program as a new user goes through it, against the sync server stand-in
 * (stubs/java/standin/falcon): PCStartup opens Login, where the new user presses Add account;
 * there the user types the user ID, setup code and a password twice and validates; on Login the
 * user ID and password; the app says the database needs setting up and opens Maintenance; Renew downloads
 * the agency's data; its Save leads on. Each screen and message reached is handed to the
 * listener. Used by the start (StartLauncher, which prints them).
 */
public final class FirstUse
{
    /** The first clinician of stubs/falcon/agency-data.json, and the password the user chooses. */
    static final String USER_ID = "1001";
    /**
     * The setup code the server accepts for USER_ID; FirstUseTest first tries another one, which
     * the server refuses.
     */
    static final String SETUP_CODE = "246810";
    static final String PASSWORD = "Harbor#2026x";
    /** Its visits of tomorrow, which the patient list holds after the renew. */
    static final int[] TOMORROWS_VISITS = {9003, 9004, 9011, 9012, 9013, 9014, 9015, 9016};

    /**
     * The wait for screen-local work, such as settling after a tap or after opening a screen.
     */
    private static final long SCREEN_TIMEOUT_MS = 5000;
    /**
     * The wait for steps that talk to the sync server: validating the account, logging in and the
     * renew. settleUntil returns quietly when this runs out, so a later assertion is what reports
     * a timeout.
     */
    private static final long SERVER_TIMEOUT_MS = 180000;

    /**
     * open() calls this once for each screen it opens, and message() calls it once for each
     * message it finds; any exception it throws propagates out of the driving method.
     */
    interface Listener
    {
        /** A screen opened, or (dialog not null) a message shown on the screen. */
        void reached(Activity activity, Dialog dialog) throws Exception;
    }

    /**
     * The app on a managed device: the device management gives the server code and device API
     * key the agency issued (those of the stand-in's data file) as managed configuration.
     */
    public static final class ManagedApplication extends HostedPCApplication
    {
        /**
         * Reloads the FalconStore from the same data file the server serves, with today's date,
         * each time it is asked. addAccount loads the same file for the server code, so both sides
         * agree.
         */
        @Override
        protected Bundle managedConfiguration()
        {
            final FalconStore agency = FalconStore.Companion.load(FalconStandIn.Companion.getDATA_FILE(), java.time.LocalDate.now());
            final Bundle bundle = new Bundle();
            bundle.putString("server_code", agency.getServerCode());
            bundle.putString("device_api_key", agency.getDeviceApiKey());
            return bundle;
        }
    }

    /**
     * Cast to PCApplication so that settle can ask isProcessing().
     */
    private final PCApplication _app;
    private final Listener _listener;
    /**
     * The last dialog handed to the listener. waiting() ignores it, so a message already reported
     * is not reported again while it stays ShadowDialog's latest.
     */
    private Dialog _handled;
    /**
     * Set by startToAddAccount and reused by loginRenewAndSave, so startToAddAccount must run
     * first.
     */
    private Activity _login;
    /**
     * The live screens, top at the head: open() pushes onto it and closeFinished() pops from it.
     */
    private final java.util.ArrayDeque<ActivityController<? extends Activity>> _screens = new java.util.ArrayDeque<>();

    /**
     * Must be built inside a running Robolectric test, since it reads that test's application and
     * sets shadows on its environment.
     */
    FirstUse(final Listener listener)
    {
        _app = (PCApplication) RuntimeEnvironment.getApplication();
        _listener = listener;
        // the permissions PCStartup asks for, granted as the user would on first start
        Shadows.shadowOf(_app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // the device is on Wi-Fi, as the network screens read it (Robolectric's network has no type name)
        final NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        // Registered as the active network, so ConnectivityManager.getActiveNetworkInfo returns
        // this connected Wi-Fi entry.
        Shadows.shadowOf((ConnectivityManager) _app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifi);
        // its storage is mounted and has room, where the app keeps its databases
        ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        // Registers the root path with 4 << 20 = 4194304 blocks in all and 2 << 20 = 2097152 of
        // them free and available, so a free-space check on "/" finds half the store free.
        ShadowStatFs.registerStats("/", 4 << 20, 2 << 20, 2 << 20);
        // the app's services its manifest declares (the inactivity timeout service) are created and
        // bound with the app's own intent, as the system would
        System.setProperty("robolectric.bindRealServices", "true");
    }

    /** An agency setting the renew downloads (the sync server's PCEnvironment row). */
    static void agencySetting(final FalconStandIn falcon, final String name, final String value)
    {
        // The row goes straight into the store's PCEnvironment table, so it must be in place
        // before the renew in loginRenewAndSave, as each HostedJobsTest sets it before firstUse().
        final java.util.Map<String, String> row = new java.util.HashMap<>();
        row.put("variableName", name);
        row.put("value", value);
        falcon.getStore().getTables().get("PCEnvironment").getRows().add(row);
    }

    /** The row of the item on the visit's checklist, as VisitActionsPresenter lists them. */
    static int checklistRow(final VisitItem item)
    {
        // Counts up from the first row until the item matches by reference; the loop has no other
        // stop, so the item must be on the list.
        int row = 0;
        while (VisitActionsPresenter.getCheckListItems().get(row).VisitItem != item) row++;
        return row;
    }

    /** The screen the view was last asked to start (its presenter). */
    static IBasePresenter started(final RecordingView view)
    {
        // Each recorded startView call is the list of its arguments. The presenter is the second
        // one (index 1) of the last call, so a view that started several screens returns the most
        // recent.
        final List<List<Object>> started = view.of("startView");
        return (IBasePresenter) started.get(started.size() - 1).get(1);
    }

    /** The visit tapped on the patient list; returns its action screen's presenter. */
    static PatientListActionPresenter actions(final IDatabase db, final int csvid)
    {
        // A throwaway view for the patient list, so the startView call the visit tap makes is
        // recorded instead of shown.
        final RecordingView list = new RecordingView();
        // the state the login keeps: the clinician
        final PCState state = new PCState(db);
        state.Agent.setAgentID(Settings.ACCOUNT_ID.getValueAsInt());
        final PatientListPresenter patients = new PatientListPresenter(list.view, state);
        // Reads the presenter's private _infoList by reflection, which holds one Info per day,
        // each with that day's patient rows. The (day, row) pair is what onListItemClick takes.
        // Days without data are skipped through hasData(). Every matching row is clicked, so a
        // visit listed twice starts two screens and only the last is returned.
        final List<PatientListPresenter.Info> days = ReflectionHelpers.getField(patients, "_infoList");
        for (int day = 0; day < days.size(); day++)
            for (int row = 0; days.get(day).hasData() && row < days.get(day).getListPatients().size(); row++)
                if (days.get(day).getListPatients().get(row).getcsvid() == csvid)
                    patients.onListItemClick(PatientListPresenter.LISTVIEW_ID, day, row, null);
        // Fails with the recorded calls when no row matched; otherwise started() would fail on an
        // empty list with get(-1).
        assertFalse("visit " + csvid + " not listed: " + list.calls, list.of("startView").isEmpty());
        return (PatientListActionPresenter) started(list);
    }

    /**
     * The visit tapped on the patient list, then the button on its action screen (answering with the
     * answer, if any); returns that screen's view, which records the screen the button opened.
     */
    static RecordingView press(final IDatabase db, final int csvid, final int button, final Object answer)
    {
        // A new action presenter and view are made for each press, so each press starts from a
        // freshly tapped visit.
        final PatientListActionPresenter action = actions(db, csvid);
        final RecordingView view = new RecordingView();
        action.onCreatedFromView(view.view, null);
        // Queued before the press, so the question the button asks takes this answer; with null,
        // nothing is queued.
        if (answer != null) view.answers.add(answer);
        action.onButtonPressed(button);
        return view;
    }

    /**
     * The visit begun as the user begins it: each visit of its day accepted on its action screen, the
     * acceptance synced, then Start, answered Yes; returns the visit command center Start opened.
     */
    static VisitCommandCenterPresenter begin(final IDatabase db, final int csvid, final int... day) throws Exception
    {
        // The listed visits are accepted and synced before Start. With no day given, the loop does
        // nothing and only the sync runs.
        accept(db, day);
        final RecordingView actions = press(db, csvid, PatientListActionPresenter.BUTTON_START, ResourceString.ACTION_YES);
        assertFalse("visit " + csvid + " not started: " + actions.calls, actions.of("startView").isEmpty());
        return (VisitCommandCenterPresenter) started(actions);
    }

    /** The visits accepted on their action screens, then Sync, which sends the acceptance. */
    static void accept(final IDatabase db, final int... visits) throws Exception
    {
        // Each press builds its own presenters; the acceptances reach the server only through the
        // single sync after the loop.
        for (final int visit : visits) press(db, visit, PatientListActionPresenter.BUTTON_ACCEPT, null);
        sync(db);
    }

    /** Sync from the patient list's menu, answering its question; asserts that it ends successfully. */
    static void sync(final IDatabase db) throws Exception
    {
        // The question the Sync menu item asks is answered with ACTION_SYNC, queued before the
        // item is selected.
        final RecordingView list = new RecordingView();
        list.answers.add(ResourceString.ACTION_SYNC);
        new PatientListPresenter(list.view, new PCState(db)).onOptionsItemSelected(PatientListBasePresenter.OPT_MENU_ITEM_SYNC);
        final SyncPresenter sync = (SyncPresenter) started(list);
        // The started SyncPresenter is given a view of its own before the wait on its result.
        sync.onCreatedFromView(new RecordingView().view, null);
        // Waits up to 240 s (see await) for either the Save result code or the presenter's private
        // _aborted flag, so an aborted session ends the wait early instead of running to the
        // deadline.
        await(() -> sync.getResultCode() == BasePresenter.ResultCodes.Save.Code || (Boolean) ReflectionHelpers.getField(sync, "_aborted"));
        // An abort or any other result fails here, with the presenter's _statusMessage as the
        // assertion message.
        assertEquals((String) ReflectionHelpers.getField(sync, "_statusMessage"), BasePresenter.ResultCodes.Save.Code, sync.getResultCode());
    }

    /**
     * Visit Items on the visit's command center, then the item on its checklist; returns the checklist's
     * view, which records the screen the item opened.
     */
    static RecordingView checklistItem(final VisitCommandCenterPresenter center, final VisitItem item)
    {
        // Three presenters in turn: the center, the Visit Items screen it starts, and the
        // checklist's list. Each gets its own RecordingView so that started() can read back the
        // screen it opened.
        final RecordingView centerView = new RecordingView();
        center.onCreatedFromView(centerView.view, null);
        center.onButtonPressed(VisitCommandCenterPresenter.VISIT_ITEMS);
        final VisitActionsPresenter checklist = (VisitActionsPresenter) started(centerView);
        final RecordingView list = new RecordingView();
        checklist.onCreatedFromView(list.view, null);
        checklist.onListItemClick(VisitActionsPresenter.LIST, checklistRow(item), null);
        return list;
    }

    /** Starts PCStartup, which opens Login, and presses Add account there. */
    Activity startToAddAccount() throws Exception
    {
        // The Login that PCStartup started is opened and kept in _login; the screen Add account
        // starts is then opened and returned, or null if none was started.
        start();
        _login = open();
        _login.findViewById(R.id.login_add_account).performClick();
        settle(SCREEN_TIMEOUT_MS);
        return open();
    }

    /** Starts PCStartup in a new process; returns it. */
    Activity start() throws Exception
    {
        // a new process: none of an earlier run's screens or messages, and PCStartup, which opens
        // Login once per process, not yet run, and no keystore read yet
        PresenterEngine.getHashMap().clear();
        // Robolectric does not reset these static fields between starts. Each start therefore
        // drops the cached keystore and ICD, removes any payload ThreadLock holds, and sets
        // PCStartup to open Login again.
        ReflectionHelpers.setStaticField(com.zenlano.core.KeyStorageMulti.class, "_ks", null);
        ReflectionHelpers.setStaticField(com.zenlano.pc.business.ICD.class, "_icd", null);
        BaseView.ThreadLock.getAndRemovePayload();
        ReflectionHelpers.setStaticField(PCStartup.class, "_needsToLaunchLoginScreen", true);
        // PCStartup is built outside _screens, so closeFinished never destroys it or passes on its
        // result; only the screens it starts, opened through open(), join the stack.
        final Activity startup = Robolectric.buildActivity(PCStartup.class).setup().get();
        settle(SCREEN_TIMEOUT_MS);
        return startup;
    }

    /** Types the account on Add Account and validates; returns the server's refusal, or null. */
    Dialog addAccount(final Activity addAccount, final String setupCode) throws Exception
    {
        // The server field is filled from the data file only when the screen shows it; a hidden
        // field keeps whatever the screen set.
        final TextView server = addAccount.findViewById(R.id.addaccount_server);
        if (server.getVisibility() == View.VISIBLE) server.setText(FalconStore.Companion.load(
                FalconStandIn.Companion.getDATA_FILE(), java.time.LocalDate.now()).getServerCode());
        type(addAccount, R.id.addaccount_username, USER_ID);
        type(addAccount, R.id.addaccount_setup_code, setupCode);
        type(addAccount, R.id.addaccount_password1, PASSWORD);
        type(addAccount, R.id.addaccount_password2, PASSWORD);
        addAccount.findViewById(R.id.addaccount_validate).performClick();
        // Returns when Add Account is destroyed, which closeFinished does once it finishes, or
        // earlier when the server's refusal shows as a message box, which message() then picks up.
        settleUntil(addAccount::isDestroyed, SERVER_TIMEOUT_MS);
        // Null means no new message appeared, which is what an accepted account gives.
        return message(addAccount);
    }

    /**
     * From Login after the account was added: logs in, accepts the message that the database
     * needs setting up, renews from Maintenance, saves; returns the screen opened after that.
     */
    Activity loginRenewAndSave() throws Exception
    {
        // Add Account has closed by now and Login is back on top, so it is handed to the listener
        // again.
        final Activity login = _login;
        settle(SCREEN_TIMEOUT_MS);
        _listener.reached(login, null);
        final TextView user = login.findViewById(R.id.login_account_text);
        // The user ID is typed only when Login shows that field.
        if (user.getVisibility() == View.VISIBLE) user.setText(USER_ID);
        type(login, R.id.login_password, PASSWORD);
        login.findViewById(R.id.login_button).performClick();
        // Login's server round trip ends once it starts the next screen or shows a message.
        // dismiss answers that message only if it has a single button.
        settleUntil(this::screenStarted, SERVER_TIMEOUT_MS);
        dismiss(login, null);

        final Activity maintenance = open();
        // its list of tasks fills once the business thread is done, which takes longer on a busy machine
        settleUntil(() -> find(maintenance.getWindow().getDecorView(), "Renew") != null, SERVER_TIMEOUT_MS);
        // Renew is a list row, found by its exact text.
        clickRow(maintenance, "Renew");
        settleUntil(this::screenStarted, SCREEN_TIMEOUT_MS);
        // Renew asks first; only a button labelled Yes is pressed, and a message without that
        // button stays open.
        dismiss(maintenance, "Yes");

        // the renew runs until its action button turns from Abort to Close
        final Activity renew = open();
        final TextView action = renew.findViewById(R.id.renew_view_action_button);
        // The label is read again on each pass. A message can end the wait early, and the dismiss
        // below answers it.
        settleUntil(() -> "Close".contentEquals(action.getText()), SERVER_TIMEOUT_MS);
        dismiss(renew, null);
        _listener.reached(renew, null);
        // Close finishes the renew screen. closeFinished then destroys it and returns its result
        // to Maintenance, whose report on the database is handled below.
        action.performClick();
        settleUntil(renew::isDestroyed, SCREEN_TIMEOUT_MS);
        dismiss(renew, null);

        // back from Maintenance, which reports the database saved, to the screen login goes on to
        settle(SCREEN_TIMEOUT_MS);
        _listener.reached(maintenance, null);
        // Back finishes Maintenance, after which the app starts the screen that follows login: the
        // patient list, or the worker dashboard when the agency enables it, as HostedJobsTest
        // checks.
        maintenance.onBackPressed();
        settleUntil(this::screenStarted, SERVER_TIMEOUT_MS);
        // Any message shown at this point is reported against Login, the screen beneath.
        dismiss(login, null);
        return open();
    }

    /**
     * Only peeks, so the queued intent stays for open() to take.
     */
    private boolean screenStarted()
    {
        return Shadows.shadowOf(_app).peekNextStartedActivity() != null;
    }

    /**
     * Opens the screen started last on top of the current one, as the system would, and hands it
     * to the listener; null if none was started.
     */
    Activity open() throws Exception
    {
        // getNextStartedActivity removes the intent from the queue, so each started screen is
        // opened only once.
        final Intent next = Shadows.shadowOf(_app).getNextStartedActivity();
        // An intent without a component names no class to build, so it is treated like no start at
        // all.
        if (next == null || next.getComponent() == null) return null;
        final Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        // The screen below is paused, as the system pauses it when another screen comes on top; it
        // is resumed only in closeFinished, after the result is delivered.
        if (!_screens.isEmpty()) _screens.peek().pause();
        // setup() takes the screen through create, start, post-create, resume and visible, with
        // the intent that started it.
        final ActivityController<? extends Activity> screen = Robolectric.buildActivity(cls, next).setup();
        _screens.push(screen);
        settle(SCREEN_TIMEOUT_MS);
        _listener.reached(screen.get(), null);
        return screen.get();
    }

    /**
     * Closes the screens that finished, as the system would: each hands its result to the screen
     * that started it, which is resumed.
     */
    private void closeFinished()
    {
        // Loops because the screen resumed below may itself be finishing; it stops at the first
        // live screen.
        while (!_screens.isEmpty() && _screens.peek().get().isFinishing())
        {
            // Pause, stop and destroy run in that order, so isDestroyed() turns true for the
            // callers of settleUntil.
            final ActivityController<? extends Activity> done = _screens.pop().pause().stop().destroy();
            // With the last screen gone, there is no screen left to take a result.
            if (_screens.isEmpty()) return;
            final ShadowActivity finished = Shadows.shadowOf(done.get());
            // receiveResult delivers onActivityResult to the screen below. It passes the finished
            // screen's own start intent, which matches the result to the startActivityForResult
            // request that launched it.
            Shadows.shadowOf(_screens.peek().get()).receiveResult(done.getIntent(), finished.getResultCode(), finished.getResultIntent());
            // Resumed only after the result has arrived, so onActivityResult comes before
            // onResume.
            _screens.peek().resume();
        }
    }

    /** The message shown on the screen and not yet answered, handed to the listener; or null. */
    private Dialog message(final Activity activity) throws Exception
    {
        // Only ShadowDialog's latest dialog is examined, so a message hidden under a newer one is
        // not seen.
        final Dialog dialog = ShadowDialog.getLatestDialog();
        if (!waiting(dialog)) return null;
        // Marked handled before the listener runs, so settleUntil stops pausing on this dialog
        // even while it stays showing.
        _handled = dialog;
        _listener.reached(activity, dialog);
        return dialog;
    }

    /** Answers a message with its only button, as the user would. */
    void answer(final Dialog dialog) throws Exception
    {
        // Clicks the first visible button found depth-first in the dialog's window.
        button(dialog.getWindow().getDecorView(), null).performClick();
        settle(SCREEN_TIMEOUT_MS);
    }

    /** A message box shown and not yet answered (not a progress dialog). */
    private boolean waiting(final Dialog dialog)
    {
        // Progress dialogs and dialogs without a visible button do not count, so settle keeps
        // running past them.
        return dialog != null && dialog != _handled && dialog.isShowing() && !(dialog instanceof ProgressDialog)
                && button(dialog.getWindow().getDecorView(), null) != null;
    }

    /**
     * Answers the message shown, if any, with the button of that label, or (label null) with its
     * only button; a question it was not asked for is left open.
     */
    void dismiss(final Activity activity, final String label) throws Exception
    {
        // With no label, a button is clicked only when the message has exactly one. With a label,
        // every button of that text is clicked. Otherwise nothing is clicked and the message stays
        // open.
        final Dialog dialog = message(activity);
        if (dialog == null) return;
        final List<Button> buttons = new ArrayList<>();
        buttons(dialog.getWindow().getDecorView(), buttons);
        for (final Button button : buttons)
            if (label == null ? buttons.size() == 1 : label.contentEquals(button.getText())) button.performClick();
        // Settled with the server timeout, since an answer such as the renew's Yes can start a
        // server round trip.
        settle(SERVER_TIMEOUT_MS);
    }

    /**
     * Collects visible buttons depth-first, in child order. Visibility is checked on each button
     * itself, not on its parents.
     */
    private static void buttons(final View view, final List<Button> out)
    {
        if (view instanceof Button && view.getVisibility() == View.VISIBLE) out.add((Button) view);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) buttons(((ViewGroup) view).getChildAt(i), out);
    }

    /**
     * The first visible Button, depth-first, whose text equals the label, or any visible Button
     * when the label is null. As in buttons(), a parent's visibility is not checked.
     */
    private static Button button(final View view, final String label)
    {
        if (view instanceof Button && view.getVisibility() == View.VISIBLE
                && (label == null || label.contentEquals(((Button) view).getText()))) return (Button) view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
            {
                final Button found = button(((ViewGroup) view).getChildAt(i), label);
                if (found != null) return found;
            }
        return null;
    }

    /**
     * Sets the whole text at once, without focus or key events; the instance type() below enters
     * it one character at a time.
     */
    static void type(final Activity activity, final int id, final String text)
    {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** Types into the field a character at a time, as a keyboard does. */
    void type(final TextView field, final String text) throws InterruptedException
    {
        // Focus comes first, so the typing goes to the focused field. Settling after each
        // character runs the main-thread work each keystroke causes.
        field.requestFocus();
        for (final char c : text.toCharArray())
        {
            // The field must be editable, since getEditableText returns null for a plain TextView.
            field.getEditableText().append(c);
            settle(SCREEN_TIMEOUT_MS);
        }
    }

    /** Taps the list row showing the text. */
    static void clickRow(final Activity activity, final String text)
    {
        // Found by exact text, then climbed from that text view up to the ancestor whose parent is
        // the AdapterView, which is the row view itself.
        final View row = find(activity.getWindow().getDecorView(), text);
        View child = row;
        while (child != null && !(child.getParent() instanceof AdapterView)) child = (View) child.getParent();
        // Thrown both when no view shows the text and when that view is not inside an AdapterView.
        if (child == null) throw new IllegalStateException("No row " + text);
        final AdapterView<?> list = (AdapterView<?>) child.getParent();
        // The position comes from the list's own mapping of the row view, and performItemClick
        // calls the item-click listener with that position and its item ID.
        final int position = list.getPositionForView(child);
        list.performItemClick(child, position, list.getItemIdAtPosition(position));
    }

    /**
     * An exact match of the whole text, depth-first; the first match wins, and null is returned if
     * none matches.
     */
    static View find(final View view, final String text)
    {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
            {
                final View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }

    /**
     * Runs the UI thread until it and the business thread have nothing left to do, or a new
     * message waits for an answer.
     */
    void settle(final long timeoutMs) throws InterruptedException
    {
        // Done once the app reports no processing and the main looper has nothing due; an
        // unanswered message stops it earlier.
        settleUntil(() -> !_app.isProcessing() && Shadows.shadowOf(Looper.getMainLooper()).isIdle(), timeoutMs);
    }

    /** Runs the UI thread until done, or a new message waits for an answer. */
    void settleUntil(final java.util.function.BooleanSupplier done, final long timeoutMs) throws InterruptedException
    {
        // A wall-clock deadline; when it passes, the method returns without failing, and the
        // caller's next step or assertion has to notice.
        final long end = System.currentTimeMillis() + timeoutMs;
        // The body always runs once, even if done already holds.
        do
        {
            // The looper is idled on both sides of the 50 ms sleep, so tasks posted from other
            // threads during the sleep run before closeFinished and the message check.
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            closeFinished();
            // Checked before done, so a new message ends the wait even when the condition already
            // holds.
            if (waiting(ShadowDialog.getLatestDialog())) return;
        }
        while (!done.getAsBoolean() && System.currentTimeMillis() < end);
    }

    /** The first view of the type in the tree, or null. */
    static <T> T find(final View view, final Class<T> type)
    {
        // The root itself is tested first, then its children depth-first.
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
            {
                final T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        return null;
    }

    /** The visible texts of the tree, a line each. */
    static String texts(final View view)
    {
        // Only TextViews that are themselves visible are included, one line each, parent before
        // children.
        final StringBuilder out = new StringBuilder();
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) out.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.append(texts(((ViewGroup) view).getChildAt(i)));
        return out.toString();
    }

    /** Runs the UI thread until the condition holds (the sync session runs on its own thread). */
    static void await(final BooleanSupplier done) throws InterruptedException
    {
        // A fixed deadline of 240000 ms (four minutes). Unlike settleUntil, this neither closes
        // finished screens nor stops on a message; it only idles the looper every 50 ms so
        // main-thread callbacks from the sync thread run.
        final long end = System.currentTimeMillis() + 240000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end)
        {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // A last check is made after the loop, so a condition met during the final sleep still
        // passes.
        org.junit.Assert.assertTrue("timed out", done.getAsBoolean());
    }
}
