/*
 * Runs the registration presenter under the hosted application with stored settings cleared.
 * Register is pressed three times with growing input through a recording view whose button field
 * answers dialogs. The expected messages show the order of checks: the password prompt on each
 * press without a password, then the missing-items check, then the password comparison. No press
 * reaches the working state or closes the screen.
 */
package com.zenlano.pc.business.presenters;

import com.zenlano.pc.business.BusinessTestApplication;

import com.zenlano.android.pc.ui.HostedPCApplication;
import com.zenlano.business.presenters.RegistrationBasePresenter;
import com.zenlano.business.resources.LibraryResourceString;
import com.zenlano.pc.business.presenters.login.RecordingView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * Registering the device and its user, up to the server request: without a password the
 * user is asked whether to register the device only, and missing items or a password typed twice
 * differently are refused before anything is sent.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostedPCApplication.class)
public class RegistrationTest
{
    private static final String ASK_PASSWORD =
            "A password is required to register a user; however you may register just the device at this time.";

    @Test
    public void incompleteOrMismatchedEntriesAreRefusedBeforeTheServerIsAsked() throws Exception
    {
        // Clears stored settings so the presenter starts with none.
        BusinessTestApplication.forgetSettings();
        final RecordingView view = new RecordingView();
        final PCRegistrationPresenter presenter = new PCRegistrationPresenter("S1", null);
        presenter.onCreatedFromView(view.view, null);

        // no password: the user chooses to enter one, and nothing else is said
        view.button = 0;
        presenter.onButtonPressed(RegistrationBasePresenter.REGISTER_BUTTON);
        // device only, but the user and registration code are missing
        view.edits.put(RegistrationBasePresenter.SERVER_CODE_EDIT, "S1");
        // Button 1 picks registering the device only, which is refused because the user name and
        // registration code are still blank.
        view.button = 1;
        presenter.onButtonPressed(RegistrationBasePresenter.REGISTER_BUTTON);
        // all items, passwords that differ
        view.edits.put(RegistrationBasePresenter.USERNAME_EDIT, "33");
        view.edits.put(RegistrationBasePresenter.REGISTRATION_CODE_EDIT, "5678");
        view.edits.put(RegistrationBasePresenter.PASSWORD1_EDIT, "Secret#1");
        view.edits.put(RegistrationBasePresenter.PASSWORD2_EDIT, "Secret#2");
        // With every item filled, the password prompt no longer appears, and the two unequal
        // passwords give the mismatch message.
        presenter.onButtonPressed(RegistrationBasePresenter.REGISTER_BUTTON);

        assertEquals(Arrays.asList(ASK_PASSWORD, ASK_PASSWORD, LibraryResourceString.REGISTER_MISSING_ITEMS.toString(),
                LibraryResourceString.Password_Mismatch.toString()), view.shown);
        assertFalse(view.working);
        assertFalse(view.closed);
    }
}
