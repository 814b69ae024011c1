/*
 * Tests the login screens' jobs on the sync server against a test server in _falcon, running each
 * job through its presenter and a RecordingView. Before each test the server starts with project
 * data, _user is taken as the server's record for FirstUse.USER_ID, and FirstUse adds that account
 * with the setup code. Tests put text into the view's edits map, press buttons on the presenter,
 * and then check the shown messages, the started presenters, the closed flag and the server's
 * record. The main looper is paused, so work posted to it runs only when a test idles it, and the
 * server is stopped after each test.
 */
package com.zenlano.android.pc.ui;

import android.os.Looper;

import com.zenlano.core.KeyStorageMulti;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.presenters.MaintenanceMenuPresenter;
import com.zenlano.pc.business.presenters.RenewPresenter;
import com.zenlano.pc.business.presenters.ResetPasswordPresenter;
import com.zenlano.pc.business.presenters.login.ChangePasswordPresenter;
import com.zenlano.pc.business.presenters.login.LoginModel;
import com.zenlano.pc.business.presenters.login.LoginPresenter;
import com.zenlano.pc.business.presenters.login.RecordingView;

import java.util.Arrays;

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
import standin.falcon.FalconUser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The sync server's jobs of Login (its menu's password change and reset, logging in as another
 * user), each run by its screen's presenter against the sync server stand-in, after the first use
 * (FirstUse) added the clinician's account: the server keeps a changed password, also one it forced
 * at a session's authentication, verifies another
 * user before that user's renew, and refuses a password or setup code it does not know with its
 * own message.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FirstUse.ManagedApplication.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class FalconJobsTest
{
    /**
     * A password the change and reset jobs accept, unlike "ab" below.
     */
    private static final String NEW_PASSWORD = "Lantern#2027y";

    private FalconStandIn _falcon;
    private FalconUser _user;

    @Before
    public void firstUse() throws Exception
    {
        // Starts the server with project data; _user is the server-side record whose password the
        // tests set and read.
        _falcon = FalconStandIn.Companion.startWithProjectData();
        _user = _falcon.getStore().getUsers().get(FirstUse.USER_ID);
        final FirstUse use = new FirstUse((activity, dialog) -> { });
        // addAccount returns null when adding the account succeeded.
        assertNull(use.addAccount(use.startToAddAccount(), FirstUse.SETUP_CODE));
    }

    @After
    public void stop()
    {
        // Stops the server after each test so the next one starts with fresh data.
        _falcon.stop();
    }

    @Test
    public void changePasswordFromLoginIsKeptByTheServerAndARefusedOneNeverLeavesTheDevice() throws Exception
    {
        final RecordingView view = new RecordingView();
        final ChangePasswordPresenter change = new ChangePasswordPresenter(ChangePasswordPresenter.Mode.NORMAL);
        change.onCreatedFromView(view.view, null);
        view.edits.put(ChangePasswordPresenter.OLD_PASSWORD_EDITTEXT, FirstUse.PASSWORD);
        // a password the agency's policy refuses is refused on the device
        view.edits.put(ChangePasswordPresenter.NEW_PASSWORD1_EDITTEXT, "ab");
        view.edits.put(ChangePasswordPresenter.NEW_PASSWORD2_EDITTEXT, "ab");
        change.onButtonPressed(ChangePasswordPresenter.SAVE_BUTTON);
        // A password too short for the policy is refused with one message, and no change request
        // reaches the server.
        assertEquals(1, view.shown.size());
        assertFalse(_falcon.getReceived().contains("ChangePasswordRequest"));

        // changed on another device meanwhile: the server refuses the password this device knows
        _user.setPassword("Elsewhere#2027z");
        view.edits.put(ChangePasswordPresenter.NEW_PASSWORD1_EDITTEXT, NEW_PASSWORD);
        view.edits.put(ChangePasswordPresenter.NEW_PASSWORD2_EDITTEXT, NEW_PASSWORD);
        change.onButtonPressed(ChangePasswordPresenter.SAVE_BUTTON);
        assertEquals("The user ID or password is not valid.", view.shown.get(1));
        assertFalse(view.closed);

        // With the server's password restored, the same presenter and edits succeed: the screen
        // closes and the server keeps the new password.
        _user.setPassword(FirstUse.PASSWORD);
        change.onButtonPressed(ChangePasswordPresenter.SAVE_BUTTON);
        assertTrue(view.shown.toString(), view.closed);
        assertEquals(NEW_PASSWORD, _user.getPassword());
    }

    @Test
    public void aPasswordChangeTheServerForcesIsKeptAndNoLongerAsked() throws Exception
    {
        // Makes the server demand a password change when the user next authenticates.
        _user.setMustChangePassword(true);
        final RecordingView view = new RecordingView();
        final LoginPresenter login = new LoginPresenter(new LoginModel(((PCApplication) RuntimeEnvironment.getApplication()).getAppAPI()));
        login.onCreatedFromView(view.view, null);
        view.edits.put(LoginPresenter.LOGIN_PASSWORD, FirstUse.PASSWORD);
        login.onButtonPressed(LoginPresenter.LOGIN_BUTTON);

        // the renew's authentication is told to change the password first; the user chooses to
        final RecordingView renew = new RecordingView();
        new RenewPresenter(new PCState(((PCApplication) RuntimeEnvironment.getApplication()).getDatabase()))
                .onCreatedFromView(renew.view, null);
        // Idles the paused main looper and sleeps 50 ms in turns until the renew starts a
        // presenter or a minute passes, so posted work gets to run.
        final long end = System.currentTimeMillis() + 60000;
        while (renew.started.isEmpty() && System.currentTimeMillis() < end)
        {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // The renew must start a password change first; on failure the assert message shows what
        // it displayed.
        assertTrue(renew.shown.toString(), renew.started.get(0) instanceof ChangePasswordPresenter);

        final RecordingView view2 = new RecordingView();
        // Drives the started change presenter with its own view, as the user choosing to change
        // would.
        renew.started.get(0).onCreatedFromView(view2.view, null);
        view2.edits.put(ChangePasswordPresenter.OLD_PASSWORD_EDITTEXT, FirstUse.PASSWORD);
        view2.edits.put(ChangePasswordPresenter.NEW_PASSWORD1_EDITTEXT, NEW_PASSWORD);
        view2.edits.put(ChangePasswordPresenter.NEW_PASSWORD2_EDITTEXT, NEW_PASSWORD);
        renew.started.get(0).onButtonPressed(ChangePasswordPresenter.SAVE_BUTTON);
        assertTrue(view2.shown.toString(), view2.closed);
        assertEquals(NEW_PASSWORD, _user.getPassword());
        // The server also clears its demand, so the change is not asked for again.
        assertFalse(_user.getMustChangePassword());
    }

    @Test
    public void resetPasswordWithAWrongSetupCodeIsRefusedByTheServerAndWithTheRightOneTheNewPasswordLogsIn() throws Exception
    {
        final RecordingView view = new RecordingView();
        // Built with the server code, the user id and that id as a number.
        final ResetPasswordPresenter reset = new ResetPasswordPresenter(_falcon.getStore().getServerCode(), FirstUse.USER_ID,
                Integer.parseInt(FirstUse.USER_ID));
        reset.onCreatedFromView(view.view, null);
        view.edits.put(ResetPasswordPresenter.SERVER_CODE_EDIT, _falcon.getStore().getServerCode());
        view.edits.put(ResetPasswordPresenter.USERNAME_EDIT, FirstUse.USER_ID);
        // A setup code the server does not know.
        view.edits.put(ResetPasswordPresenter.REGISTRATION_CODE_EDIT, "999999");
        view.edits.put(ResetPasswordPresenter.NEW_PASSWORD1_EDIT, NEW_PASSWORD);
        view.edits.put(ResetPasswordPresenter.NEW_PASSWORD2_EDIT, NEW_PASSWORD);
        reset.onButtonPressed(ResetPasswordPresenter.CHANGEPW_BUTTON);
        // The server's own message is shown, the screen stays open and the password is unchanged.
        assertEquals(Arrays.asList("The user ID or setup code is not valid."), view.shown);
        assertFalse(view.closed);
        assertEquals(FirstUse.PASSWORD, _user.getPassword());

        // With the right setup code the reset succeeds and the server holds the new password.
        view.edits.put(ResetPasswordPresenter.REGISTRATION_CODE_EDIT, FirstUse.SETUP_CODE);
        reset.onButtonPressed(ResetPasswordPresenter.CHANGEPW_BUTTON);
        assertTrue(view.shown.toString(), view.closed);
        assertEquals(NEW_PASSWORD, _user.getPassword());
        // the next login needs the new password
        final RecordingView old = new RecordingView();
        login(old, FirstUse.PASSWORD);
        final RecordingView renewed = new RecordingView();
        login(renewed, NEW_PASSWORD);
        // The old password is refused with a message different from the server's, and the new one
        // reaches the maintenance menu.
        assertEquals(Arrays.asList("The password is incorrect."), old.shown);
        assertTrue(renewed.shown.toString(), renewed.started.get(0) instanceof MaintenanceMenuPresenter);
    }

    /**
     * Builds a new login presenter for each call, so two logins in one test share no presenter
     * state.
     */
    private static void login(final RecordingView view, final String password)
    {
        final LoginPresenter login = new LoginPresenter(new LoginModel(((PCApplication) RuntimeEnvironment.getApplication()).getAppAPI()));
        login.onCreatedFromView(view.view, null);
        view.edits.put(LoginPresenter.LOGIN_PASSWORD, password);
        login.onButtonPressed(LoginPresenter.LOGIN_BUTTON);
    }

    @Test
    public void anotherUserIsVerifiedByTheServerThenRenewed() throws Exception
    {
        // the second clinician chose a password on another device
        final FalconUser other = _falcon.getStore().getUsers().get("1002");
        other.setPassword("Compass#2026q");
        final RecordingView view = new RecordingView();
        final LoginPresenter login = new LoginPresenter(new LoginModel(((PCApplication) RuntimeEnvironment.getApplication()).getAppAPI()));
        login.onCreatedFromView(view.view, null);
        // Switches the screen to another user and enters 1002 as the account id.
        login.onButtonPressed(LoginPresenter.LOGIN_OTHER_USER);
        login.onTextEditChanged(LoginPresenter.LOGIN_ACCOUNT_ID_TEXT, other.getUserId());
        view.edits.put(LoginPresenter.LOGIN_PASSWORD, "Compass#2026x");
        login.onButtonPressed(LoginPresenter.LOGIN_BUTTON);
        // The wrong password gets the server's message as the only one shown.
        assertEquals(Arrays.asList("The user ID or password is not valid."), view.shown);
        // the refused password is not kept as the application's cached credentials
        assertNull(((PCApplication) RuntimeEnvironment.getApplication()).getUserCredentialCache());

        view.edits.put(LoginPresenter.LOGIN_PASSWORD, "Compass#2026q");
        login.onButtonPressed(LoginPresenter.LOGIN_BUTTON);
        // The right password adds no message, registers user 1002 under the server code, and ends
        // by starting the renew.
        assertEquals(view.shown.toString(), 1, view.shown.size());
        assertTrue(KeyStorageMulti.isUserRegisteredForV19(_falcon.getStore().getServerCode(), 1002));
        assertTrue(view.started.toString(), view.started.get(view.started.size() - 1) instanceof RenewPresenter);
    }
}
