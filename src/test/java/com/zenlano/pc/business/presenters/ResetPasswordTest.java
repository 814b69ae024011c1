/*
 * Exercises the reset-password presenter's checks that run before any server request, using a
 * recording login view whose edit fields come from a map. Each test clears the cached settings,
 * sets the active user S1/ann/11, then opens the presenter and fills the server code, the user
 * name and two matching new passwords, leaving the registration code to the test. The assertions
 * read the messages the view showed and confirm it never entered the working state, which would
 * mean a request had begun.
 */
package com.zenlano.pc.business.presenters;

import com.zenlano.pc.business.BusinessTestApplication;

import com.zenlano.android.pc.ui.HostedPCApplication;
import com.zenlano.pc.business.BusinessApplication;
import com.zenlano.pc.business.ResourceString;
import com.zenlano.pc.business.Settings;
import com.zenlano.pc.business.presenters.login.AccountManagement;
import com.zenlano.pc.business.presenters.login.PasswordPolicy;
import com.zenlano.pc.business.presenters.login.RecordingView;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * Resetting a forgotten password, up to the server request: a blank code, an account whose
 * keys are not on this device and a locked-out account are refused before anything is sent.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostedPCApplication.class)
public class ResetPasswordTest
{
    private final RecordingView _view = new RecordingView();
    private ResetPasswordPresenter _presenter;

    @Before
    public void openResetPassword() throws Exception
    {
        // Settings cached by an earlier test would otherwise carry lockout values into these
        // checks.
        BusinessTestApplication.forgetSettings();
        AccountManagement.setActiveUser("S1", "ann", "11");
    }

    private void open()
    {
        _presenter = new ResetPasswordPresenter("S1", "ann", 11);
        _presenter.onCreatedFromView(_view.view, null);
        // The edits are put after creation; the presenter reads them when the button is pressed.
        _view.edits.put(ResetPasswordPresenter.SERVER_CODE_EDIT, "S1");
        _view.edits.put(ResetPasswordPresenter.USERNAME_EDIT, "ann");
        _view.edits.put(ResetPasswordPresenter.NEW_PASSWORD1_EDIT, "Secret#1");
        _view.edits.put(ResetPasswordPresenter.NEW_PASSWORD2_EDIT, "Secret#1");
    }

    @Test
    public void blankCodeAndAnAccountWithoutKeysOnTheDeviceAreRefused()
    {
        open();
        // Three presses in turn. The first has no registration code and gets the blank-field
        // message. With a code filled in, both ann and zed get the not-present message, because
        // this test stores no account keys on the device for either user.
        _presenter.onButtonPressed(ResetPasswordPresenter.CHANGEPW_BUTTON);
        _view.edits.put(ResetPasswordPresenter.REGISTRATION_CODE_EDIT, "5678");
        _presenter.onButtonPressed(ResetPasswordPresenter.CHANGEPW_BUTTON);
        _view.edits.put(ResetPasswordPresenter.USERNAME_EDIT, "zed");
        _presenter.onButtonPressed(ResetPasswordPresenter.CHANGEPW_BUTTON);

        assertEquals(Arrays.asList(
                String.format(ResourceString.FIELD_CANT_BE_BLANK.toString(), ResourceString.SetupCodeLabel.toString()),
                "Account is not present on this device.", "Account is not present on this device."), _view.shown);
        assertFalse(_view.working);
        assertFalse(_view.closed);
    }

    @Test
    public void lockedOutAccountIsRefused()
    {
        // One allowed failure with lockout on means a single logged invalid attempt reaches the
        // limit, so the 5-minute lockout is already active before the screen opens.
        Settings.CPA_LOCKOUT.setValue("Y");
        Settings.CPA_FAILED_ALLOWED.setValue("1");
        Settings.CPA_LOCKOUT_DURATION.setValue("5");
        new PasswordPolicy(BusinessApplication.getApplication().getSettings()).logInvalidAttempts();
        open();

        _view.edits.put(ResetPasswordPresenter.REGISTRATION_CODE_EDIT, "5678");
        _presenter.onButtonPressed(ResetPasswordPresenter.CHANGEPW_BUTTON);
        // Only the lockout message appears even though ann has no keys on the device, so the
        // lockout check runs before the not-present check.
        assertEquals(Arrays.asList("The maximum number of failed attempts allowed has been reached. "
                + "The application has been locked out for 5 minutes."), _view.shown);
        assertFalse(_view.working);
    }
}
