/*
 * Drives visits through real activities under Robolectric with a paused looper, so each action is
 * followed by settle to let posted work and screen changes run. Setup adds the account and logs
 * in, keeping the patient list activity. visit taps a row and returns the screen that opens, press
 * clicks a view and settles, and sync runs Sync from the list's menu. Every dialog passes through
 * the FirstUse callback, which uses texts to collect its visible text into _messages. Tests read
 * the last entry there to check questions and errors. The server's user record lets a test set
 * what the server demands and read back what it stored.
 */
package com.zenlano.android.pc.ui;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenlano.android.pc.framework.PCBaseView;
import com.zenlano.pc.business.ResourceString;
import com.zenlano.pc.business.presenters.PatientListBasePresenter;
import com.zenlano.pc.business.presenters.VisitCommandCenterPresenter;
import com.zenlano.pc.business.presenters.login.ChangePasswordPresenter;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import standin.falcon.FalconStandIn;
import standin.falcon.FalconUser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * A clinician's jobs on the patient list's visits, through the app's own screens from the
 * program's start (FirstUse) against the sync server stand-in: today's visits accepted and synced
 * stay accepted, and one then starts; a pending visit's action screen offers the actions of a
 * pending visit; a password change the server forces during Sync opens Change Password, whose
 * change the server keeps.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FirstUse.ManagedApplication.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class VisitJobsTest
{
    /**
     * Upper limit for settling after screen work alone.
     */
    private static final long SCREEN_TIMEOUT_MS = 5000;
    /**
     * Upper limit for work that waits on the server, such as a whole sync or a password save.
     */
    private static final long SERVER_TIMEOUT_MS = 240000;

    private FalconStandIn _falcon;
    /**
     * The server's record of the logged-in user. Tests change it to force a password change and
     * read it to see what was saved.
     */
    private FalconUser _user;
    private FirstUse _use;
    private Activity _list;
    /**
     * The visible text of each dialog, in the order the dialogs were shown.
     */
    private final List<String> _messages = new ArrayList<>();

    @Before
    public void firstUse() throws Exception
    {
        _falcon = FalconStandIn.Companion.startWithProjectData();
        _user = _falcon.getStore().getUsers().get(FirstUse.USER_ID);
        _use = new FirstUse((activity, dialog) -> {
            // Only calls that carry a dialog are recorded; calls reporting just an activity are
            // skipped.
            if (dialog != null) _messages.add(texts(dialog.getWindow().getDecorView(), new StringBuilder()).toString());
        });
        assertNull(_use.addAccount(_use.startToAddAccount(), FirstUse.SETUP_CODE));
        // The patient list activity this returns is what visit and sync act on.
        _list = _use.loginRenewAndSave();
        assertNotNull(_list);
    }

    @After
    public void stop()
    {
        _falcon.stop();
    }

    /**
     * Walks the view tree depth first and appends each visible TextView's text on its own line. A
     * dialog with a title and a message gives "title\nmessage\n". Only the TextView's own
     * visibility is checked, so text under a hidden parent is still collected. Buttons are
     * TextViews, so their labels are included.
     */
    private static StringBuilder texts(final View view, final StringBuilder out)
    {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) out.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        return out;
    }

    /** Taps the patient's visit in the patient list (shown with the branch); returns the visit's action screen. */
    private Activity visit(final String patient) throws Exception
    {
        // The row is found by its text: the patient's name followed by " - B1".
        FirstUse.clickRow(_list, patient + " - B1");
        _use.settle(SCREEN_TIMEOUT_MS);
        // open is called only after settle, which gives the click time to start the next activity.
        return _use.open();
    }

    private void press(final Activity screen, final int id) throws Exception
    {
        // findViewById returns null for a button the screen does not have, so pressing one throws
        // a NullPointerException.
        screen.findViewById(id).performClick();
        _use.settle(SCREEN_TIMEOUT_MS);
    }

    /** Sync from the patient list's menu, answering its question; returns the sync screen. */
    private Activity sync() throws Exception
    {
        // Robolectric's shadow clicks the menu item by its id without showing the menu.
        Shadows.shadowOf(_list).clickMenuItem(PatientListBasePresenter.OPT_MENU_ITEM_SYNC);
        _use.settle(SCREEN_TIMEOUT_MS);
        // Sync first asks a question, which dismiss answers with the button labelled as
        // ACTION_SYNC.
        _use.dismiss(_list, ResourceString.ACTION_SYNC.toString());
        return _use.open();
    }

    @Test
    public void todaysVisitsAcceptedAndSyncedStayAcceptedAndOneStartsIntoTheVisitCommandCenter() throws Exception
    {
        // Both visits are accepted first, so a single sync covers both.
        press(visit("Ann Baker"), R.id.patient_list_action_visit_button_accept);
        press(visit("Carl Dunn"), R.id.patient_list_action_visit_button_accept);
        final Activity sync = sync();
        final TextView action = sync.findViewById(R.id.sync_view_action_button);
        // Waits, up to the server limit, for the action button to read "Close", which is taken as
        // the end of the sync.
        _use.settleUntil(() -> "Close".contentEquals(action.getText()), SERVER_TIMEOUT_MS);
        final String status = ((TextView) sync.findViewById(R.id.sync_view_status_text)).getText().toString();
        // The status is the failure message, so a failed sync shows what it reported.
        assertTrue(status, status.startsWith("Sync successful"));
        action.performClick();
        _use.settle(SCREEN_TIMEOUT_MS);

        final Activity accepted = visit("Ann Baker");
        press(accepted, R.id.patient_list_action_visit_button_start);
        // Start asks for confirmation and dismiss answers Yes; the question's text is then checked
        // as the last message.
        _use.dismiss(accepted, ResourceString.ACTION_YES.toString());
        final String question = _messages.get(_messages.size() - 1);
        assertTrue(question, question.contains("You are starting a visit") && question.contains("proceed?"));
        final Activity visit = _use.open();
        // The collected messages become the failure text, so a missing screen shows any errors
        // shown along the way.
        assertNotNull(_messages.toString(), visit);
        assertTrue(((PCBaseView) visit).getPresenter() instanceof VisitCommandCenterPresenter);
    }

    @Test
    public void aPendingVisitsActionScreenOffersThePendingVisitsActions() throws Exception
    {
        final Activity pending = visit("Ann Baker");
        for (final int button : new int[] { R.id.patient_list_action_visit_button_accept,
                R.id.patient_list_action_visit_button_decline, R.id.patient_list_action_visit_button_reschedule })
            assertEquals(View.VISIBLE, pending.findViewById(button).getVisibility());
        // A pending visit's layout has no resume or start buttons at all, so findViewById returns
        // null rather than a hidden view.
        for (final int button : new int[] { R.id.patient_list_action_visit_button_resume,
                R.id.patient_list_action_visit_button_resumecompleted, R.id.patient_list_action_visit_button_start })
            assertNull(pending.findViewById(button));
    }

    @Test
    public void aPasswordChangeTheServerForcesDuringSyncOpensChangePasswordAndIsKept() throws Exception
    {
        final String newPassword = "Lantern#2027y";
        // Set on the server before Sync, so the server demands the change during that sync.
        _user.setMustChangePassword(true);
        final Activity sync = sync();
        // Waits the full server limit, since the prompt appears only after the server replies.
        _use.settle(SERVER_TIMEOUT_MS);
        _use.dismiss(sync, ResourceString.MENU_CHANGE_PASSWORD.toString());
        assertTrue(_messages.toString(), _messages.get(_messages.size() - 1).contains("Your password does not match your agency's current complexity requirements"));
        final Activity change = _use.open();
        assertNotNull("no screen opened", change);
        assertTrue(((PCBaseView) change).getPresenter() instanceof ChangePasswordPresenter);

        // The old password is the one setup logged in with; the two new fields get the same value
        // so they match.
        FirstUse.type(change, R.id.login_change_password_old_password_edittext, FirstUse.PASSWORD);
        FirstUse.type(change, R.id.login_change_password_new_password1_edittext, newPassword);
        FirstUse.type(change, R.id.login_change_password_new_password2_edittext, newPassword);
        _use.settle(SCREEN_TIMEOUT_MS);
        press(change, R.id.login_change_password_save_button);
        // The test waits for the screen to be destroyed before reading the user record, so the
        // save has finished first.
        _use.settleUntil(change::isDestroyed, SERVER_TIMEOUT_MS);
        assertEquals(_messages.toString(), newPassword, _user.getPassword());
        // The server must also clear its demand, not only store the new password.
        assertFalse(_user.getMustChangePassword());
    }
}
