/*
 * Each test starts a fresh FalconStandIn and adds the PCEnvironment settings its job needs. It
 * then runs the first use from PCStartup through add account, login and renew, and drives the job
 * on the screens FirstUse opens. The listener does nothing: messages are read straight from
 * ShadowDialog and answered with FirstUse.answer. Helpers walk the view tree for a type, the texts
 * or a text prefix, read and tap tab widgets, and lay a screen out so its lists fill their rows.
 * Timed jobs advance the paused main looper's clock with idleFor instead of waiting.
 */
package com.zenlano.android.pc.ui;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;

import com.zenlano.android.pc.framework.PCBaseView;
import com.zenlano.android.ui.base.BaseView;
import com.zenlano.android.ui.android.view.TimeoutLoginActivity;
import com.zenlano.business.resources.LibraryResourceString;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.pc.business.Settings;
import com.zenlano.pc.business.presenters.ClientSnapshotPresenter;
import com.zenlano.pc.business.presenters.PatientListBasePresenter;
import com.zenlano.pc.business.presenters.PatientListPresenter;
import com.zenlano.pc.business.presenters.WorkerDashboardPresenter;
import com.zenlano.pc.business.presenters.login.AccountManagement;
import com.zenlano.pc.business.presenters.login.LoginPresenter;

import java.time.Duration;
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
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import standin.falcon.FalconStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The jobs that rest on what the host does as Android does (HostedShadows, HostedPCApplication,
 * FirstUse's service binding), from the program's start for the clinician the first use added,
 * with the agency's settings each job needs: the worker dashboard and the Client Snapshot with
 * their tabs, the inactivity lock, and the warning that inactive accounts were wiped.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FirstUse.ManagedApplication.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class HostedJobsTest
{
    /**
     * The same wait FirstUse uses for settling after taps.
     */
    private static final long SCREEN_TIMEOUT_MS = 5000;

    private FalconStandIn _falcon;
    private FirstUse _use;

    @Before
    public void startServer()
    {
        _falcon = FalconStandIn.Companion.startWithProjectData();
        _use = new FirstUse((activity, dialog) -> { });
    }

    @After
    public void stopServer()
    {
        _falcon.stop();
    }

    /** An agency setting the renew downloads (the sync server's PCEnvironment). */
    private void agencySetting(final String name, final String value)
    {
        // Must be called before firstUse(), since the rows are read only by the renew.
        FirstUse.agencySetting(_falcon, name, value);
    }

    /** The first use from the start: add account, login, renew; returns the screen opened then. */
    private Activity firstUse() throws Exception
    {
        // Null means Add Account closed with no message, so the setup code was accepted.
        assertNull(_use.addAccount(_use.startToAddAccount(), FirstUse.SETUP_CODE));
        final Activity screen = _use.loginRenewAndSave();
        assertNotNull("no screen after the renew", screen);
        return screen;
    }

    /**
     * The same depth-first search as FirstUse.find by type, limited to View types.
     */
    private static <T extends View> T view(final View root, final Class<T> type)
    {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
            {
                final T found = view(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        return null;
    }

    private static StringBuilder texts(final View view, final StringBuilder out)
    {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) out.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        return out;
    }

    /** Lays the screen out, as the next frame would. */
    private static void layout(final Activity screen)
    {
        // Measures the root at exactly 720 by 1280 and lays it out at that size. A list adds its
        // row views during layout, so clickRow finds new rows only after this.
        final View root = screen.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
    }

    /** The text shown that starts so. */
    private static String textStartingWith(final View view, final String start)
    {
        // The first text, depth-first, that begins with start; unlike texts, it does not check
        // visibility.
        if (view instanceof TextView && ((TextView) view).getText().toString().startsWith(start)) return ((TextView) view).getText().toString();
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
            {
                final String found = textStartingWith(((ViewGroup) view).getChildAt(i), start);
                if (found != null) return found;
            }
        return null;
    }

    /** The labels of the screen's tabs, as the tab widget shows them. */
    private static List<String> tabLabels(final Activity screen)
    {
        // The first TabHost on the screen; its TabWidget holds one indicator view per tab, in tab
        // order.
        final TabWidget widget = view(screen.getWindow().getDecorView(), TabHost.class).getTabWidget();
        final List<String> labels = new ArrayList<>();
        for (int i = 0; i < widget.getTabCount(); i++)
            labels.add(texts(widget.getChildTabViewAt(i), new StringBuilder()).toString().trim());
        return labels;
    }

    /** Taps the tab of that label. */
    private void tapTab(final Activity screen, final String label) throws Exception
    {
        final TabWidget widget = view(screen.getWindow().getDecorView(), TabHost.class).getTabWidget();
        // The index matches the widget's child index, since tabLabels reads the labels through
        // getChildTabViewAt as well.
        final int tab = tabLabels(screen).indexOf(label);
        assertTrue(label, tab >= 0);
        // A click on the indicator switches the tab as a tap would; the settle lets the presenter
        // react before the caller checks.
        widget.getChildTabViewAt(tab).performClick();
        _use.settle(SCREEN_TIMEOUT_MS);
    }

    @Test
    public void dashboardIsTheFirstScreenWithItsTabs() throws Exception
    {
        // Set before the first use, so the renew downloads it and the screen after login is the
        // dashboard.
        agencySetting("EnableWorkerDashboard", "Y");
        final Activity dashboard = firstUse();
        final WorkerDashboardPresenter presenter = (WorkerDashboardPresenter) ((PCBaseView) dashboard).getPresenter();
        assertEquals(Arrays.asList("Main", "Productivity", "Visit Details"), tabLabels(dashboard));
        // The dashboard opens on its visit tab, although Main is listed first.
        assertEquals(WorkerDashboardPresenter.VISIT_TAB_ID, presenter._activeTabId);

        tapTab(dashboard, "Productivity");
        assertEquals(WorkerDashboardPresenter.PRODUCTIVITY_TAB_ID, presenter._activeTabId);
    }

    @Test
    public void clientSnapshotShowsNeedToKnowOnItsTab() throws Exception
    {
        final Activity patients = firstUse();
        // The menu item starts the client menu, which starts the client list, so the two open()
        // calls below pick them up in that order.
        Shadows.shadowOf(patients).clickMenuItem(PatientListBasePresenter.OPT_MENU_ITEM_CLIENTMENU);
        _use.settle(SCREEN_TIMEOUT_MS);
        final Activity clientMenu = _use.open();
        final Activity clients = _use.open();
        // The patient row is found by the start of its text, since the full row text holds more
        // than the name.
        FirstUse.clickRow(clients, textStartingWith(clients.getWindow().getDecorView(), "Baker, Ann"));
        _use.settle(SCREEN_TIMEOUT_MS);
        // Laid out after the tap, so the rows the list now shows exist as child views for the next
        // clickRow.
        layout(clients);
        // the patient's first visit
        FirstUse.clickRow(clients, "SN01");
        _use.settle(SCREEN_TIMEOUT_MS);
        // The client menu is laid out before its Client Snapshot row is searched.
        layout(clientMenu);
        FirstUse.clickRow(clientMenu, "Client Snapshot");
        _use.settle(SCREEN_TIMEOUT_MS);
        final Activity snapshot = _use.open();
        assertTrue(((BaseView) snapshot).getPresenter() instanceof ClientSnapshotPresenter);
        assertEquals(Arrays.asList("Key Data", "Need to Know"), tabLabels(snapshot));
        final WebView page = view(snapshot.getWindow().getDecorView(), WebView.class);
        // The snapshot's content is a WebView, and its last loadDataWithBaseURL data is what the
        // current tab shows; on the first tab the Need to Know notes are absent.
        assertFalse(Shadows.shadowOf(page).getLastLoadDataWithBaseURL().data.contains("Snapshot Notes"));

        tapTab(snapshot, "Need to Know");
        // The same WebView is loaded with new data when the tab changes.
        final String shown = Shadows.shadowOf(page).getLastLoadDataWithBaseURL().data;
        assertTrue(shown, shown.contains("Snapshot Notes"));
    }

    @Test
    public void idleAppLocksAndItsPasswordUnlocksIt() throws Exception
    {
        // The duration is 5, and lockout applies after 3 wrong attempts; the two idleFor steps
        // below show the duration counting in minutes on the looper's clock.
        agencySetting("TimeoutInactivityDuration", "5");
        agencySetting("LockoutFeature", "Y");
        agencySetting("AttemptsBeforeLockout", "3");
        final Activity patients = firstUse();
        final PCApplication app = (PCApplication) RuntimeEnvironment.getApplication();
        // Advances the paused looper's clock by 4 minutes and runs the timers due by then; one
        // minute short of the limit, the app is not yet locked.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(4));
        assertFalse(app.isLocked());
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertTrue(app.isLocked());
        // The lock screen is a started activity; open() pushes it over the patient list and pauses
        // the list.
        final Activity lock = _use.open();
        assertTrue(lock instanceof TimeoutLoginActivity);

        // a wrong password is refused with its message and counted
        password(lock, "Wrong#2026x");
        final Dialog wrong = ShadowDialog.getLatestDialog();
        assertTrue(wrong.isShowing());
        assertTrue(texts(wrong.getWindow().getDecorView(), new StringBuilder()).toString().contains(lock.getString(com.zenlano.android.ui.android.R.string.Password_Incorrect)));
        // The failed attempt is counted in the stored setting, as a string.
        assertEquals("1", Settings.CPA_CURRENT_INVALID_ATTEMPTS.getValue());
        _use.answer(wrong);
        assertFalse(wrong.isShowing());

        // the right one unlocks to the patient list
        password(lock, FirstUse.PASSWORD);
        // The settle in password() closes the finished lock screen and resumes the patient list,
        // which the RESUMED check below depends on.
        assertTrue(lock.isFinishing());
        assertFalse(app.isLocked());
        // A successful unlock resets the counter.
        assertEquals("0", Settings.CPA_CURRENT_INVALID_ATTEMPTS.getValue());
        assertEquals(Lifecycle.State.RESUMED, ((AppCompatActivity) patients).getLifecycle().getCurrentState());
        assertTrue(((PCBaseView) patients).getPresenter() instanceof PatientListPresenter);
    }

    /**
     * Sets the whole password at once and taps Login, then settles, so a refusal message or the
     * lock's finish is handled before returning.
     */
    private void password(final Activity lock, final String password) throws Exception
    {
        ((TextView) lock.findViewById(com.zenlano.android.ui.android.R.id.login_Password)).setText(password);
        lock.findViewById(com.zenlano.android.ui.android.R.id.login_Login).performClick();
        _use.settle(SCREEN_TIMEOUT_MS);
    }

    @Test
    public void startWarnsThatAnInactiveAccountWasWipedAndGoesOnToLogin() throws Exception
    {
        agencySetting("WipeApplicationDataAfterInactivity", "30");
        firstUse();
        // another clinician's account on this device, last synced 31 days ago
        final String server = Settings.SERVER_CODE.getValue();
        // Switching the active user stores the two settings below for 1002; the active user is
        // then set back to the first-use clinician.
        AccountManagement.setActiveUser(server, "1002", "1002");
        Settings.CPA_WIPE_APPLICATION_DATA_AFTER_INACTIVITY.setValue("30");
        // 31 days back from now, one day past the 30-day limit.
        Settings.CPA_LAST_SYNC_OR_RENEW_TIME.setValue(
                HDateTime.DateFormat_YMD_HMS.format(new HDateTime().add(Calendar.DAY_OF_MONTH, -31)));
        AccountManagement.setActiveUser(server, FirstUse.USER_ID, FirstUse.USER_ID);

        // the next start wipes it and says so
        final Activity startup = _use.start();
        // start() returns with the warning showing, since settle stops at an unanswered message.
        final Dialog warning = ShadowDialog.getLatestDialog();
        assertTrue(warning.isShowing());
        assertTrue(texts(warning.getWindow().getDecorView(), new StringBuilder()).toString()
                .contains(LibraryResourceString.ApplicationWipeInactivityOtherUsers + "\n\n1002"));
        // Only the remaining user is left in the stored user list.
        assertEquals(FirstUse.USER_ID, Settings.USERNAME_ARRAY.getValue());

        // its OK goes on to Login
        _use.answer(warning);
        // PCStartup is not on FirstUse's stack, so its finishing is checked directly, and the
        // Login it started is opened by hand.
        assertTrue(startup.isFinishing());
        final Activity login = _use.open();
        assertTrue(((PCBaseView) login).getPresenter() instanceof LoginPresenter);
    }
}
