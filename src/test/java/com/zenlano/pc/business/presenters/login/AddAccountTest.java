/*
 * Drives AddAccountPresenter through a RecordingView that supplies field text and message-box
 * answers and records shown messages, started children, and working and closed flags. Each test
 * starts from cleared settings with an active account on server S1 whose account id is 11. The
 * validate helper fills all five fields before pressing the button, because the presenter reads
 * them from the view at that moment. One test shows that an incomplete form never starts anything.
 * The other shows that Valet is started for a different server and that its cached settings are
 * undone when Valet finishes without saving.
 */
package com.zenlano.pc.business.presenters.login;

import com.zenlano.pc.business.BusinessTestApplication;

import com.zenlano.android.pc.ui.HostedPCApplication;
import com.zenlano.business.BasePresenter;
import com.zenlano.pc.business.ResourceString;
import com.zenlano.pc.business.Settings;
import com.zenlano.pc.business.presenters.PCValetPresenter;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Adding an account, up to the server request: the form is checked field by field before
 * anything is sent, and an account on another server than the active one goes through Valet,
 * whose cancellation rolls back what was cached for it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostedPCApplication.class)
public class AddAccountTest
{
    private final RecordingView _view = new RecordingView();
    private AddAccountPresenter _presenter;

    @Before
    public void openAddAccount() throws Exception
    {
        BusinessTestApplication.forgetSettings();
        // Sets the active server S1 and account id 11 so the tests can show both are left
        // untouched.
        AccountManagement.setActiveUser("S1", "ann", "11");
        _presenter = new AddAccountPresenter();
        _presenter.onCreatedFromView(_view.view, null);
    }

    private void validate(final String server, final String user, final String code, final String pw1, final String pw2)
    {
        _view.edits.put(AddAccountPresenter.SERVER_EDITTEXT, server);
        _view.edits.put(AddAccountPresenter.USERNAME_EDITTEXT, user);
        _view.edits.put(AddAccountPresenter.SETUP_CODE_EDITTEXT, code);
        _view.edits.put(AddAccountPresenter.PASSWORD1_EDITTEXT, pw1);
        _view.edits.put(AddAccountPresenter.PASSWORD2_EDITTEXT, pw2);
        _presenter.onButtonPressed(AddAccountPresenter.VALIDATE_BUTTON);
    }

    private static String blank(final ResourceString field)
    {
        // Builds the exact text expected for a blank field by putting the field's label into
        // FIELD_CANT_BE_BLANK.
        return String.format(ResourceString.FIELD_CANT_BE_BLANK.toString(), field.toString());
    }

    @Test
    public void eachFieldIsCheckedInTurnBeforeAnythingIsSent()
    {
        // Each call fills one more field, and each press reports one problem. The four presses
        // yield the three blank-field messages in field order, then the mismatch of "Secret#1" and
        // "Secret#2".
        validate("", "", "", "", "");
        validate("S2", "", "", "", "");
        validate("S2", "33", "", "", "");
        validate("S2", "33", "5678", "Secret#1", "Secret#2");
        assertEquals(Arrays.asList(blank(ResourceString.LOGIN_SERVER), blank(ResourceString.LOGIN_USERNAME),
                blank(ResourceString.SetupCodeLabel), ResourceString.PASSWORD_MISMATCH.toString()), _view.shown);
        // None of the refused presses turned on the working state, started a child or changed the
        // stored account ids.
        assertFalse(_view.working);
        assertTrue(_view.started.isEmpty());
        assertEquals("11", Settings.ACCOUNT_ID_ARRAY.getValue());
    }

    @Test
    public void accountOnAnotherServerGoesThroughValetAndItsCancellationRollsBack()
    {
        // The recording view answers the next message box with this button index.
        _view.button = 0; // Valet
        // S2 differs from the active S1, so the presenter first asks for confirmation, naming S2.
        validate("S2", "33", "5678", "Secret#1", "Secret#1");
        assertEquals(String.format(ResourceString.CONFIRM_VALET.toString(), "S2"), _view.shown.get(0));
        assertEquals(1, _view.started.size());
        final PCValetPresenter valet = (PCValetPresenter) _view.started.get(0);
        // Before Valet starts, the server, the username and both Y flags are cached in settings
        // for it.
        assertEquals("S2", Settings.VALET_SERVERCODE.getValue());
        assertEquals("33", Settings.VALET_USERNAME.getValue());
        assertEquals("Y", Settings.VALET_SHOWREGISTERUSER.getValue());
        assertEquals("Y", Settings.VALET_CLEARFALCONHOSTCACHE.getValue());

        // Valet is handed back without the Save result. The presenter resets the server code to
        // null and both flags to N, stays open and keeps S1 active.
        _presenter.childFinished(valet);
        assertTrue(valet.getResultCode() != BasePresenter.ResultCodes.Save.Code);
        assertEquals(null, Settings.VALET_SERVERCODE.getValue());
        assertEquals("N", Settings.VALET_SHOWREGISTERUSER.getValue());
        assertEquals("N", Settings.VALET_CLEARFALCONHOSTCACHE.getValue());
        assertFalse(_view.closed);
        assertEquals("S1", Settings.SERVER_CODE.getValue());
    }
}
