/*
 * Exercises PCApplication.wipeApplicationDataForInactiveUsers on accounts stored through
 * AccountManagement. setUp takes the started hosted application and forgets settings, then each
 * test adds accounts with account(). The last account added is the active one. After the wipe,
 * each test checks the username and account-id lists, the active account and the message the app
 * builds for the user.
 */
package com.zenlano.android.pc.ui;

import com.zenlano.pc.business.BusinessTestApplication;

import com.zenlano.business.resources.LibraryResourceString;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.pc.business.Settings;
import com.zenlano.pc.business.presenters.login.AccountManagement;
import com.zenlano.pc.business.presenters.login.RecordingView;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The wipe of inactive accounts that runs at every start and login: an account whose last
 * sync is more days ago than its setting allows is removed from the device, and the user is told.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostedPCApplication.class)
public class InactivityWipeTest
{
    private PCApplication _app;

    @Before
    public void setUp() throws Exception
    {
        // This is the HostedPCApplication named in @Config, which Robolectric has already started.
        _app = (PCApplication) RuntimeEnvironment.getApplication();
        BusinessTestApplication.forgetSettings();
        RecordingView.storageHasRoom();
    }

    /** Stores an account whose data may stay 30 days without a sync, last synced the given days ago. */
    private static void account(final String username, final String accountId, final int daysSinceSync)
    {
        // The account becomes active, so the settings written next are its own; calling account()
        // again switches to the next one.
        AccountManagement.setActiveUser("S1", username, accountId);
        Settings.CPA_WIPE_APPLICATION_DATA_AFTER_INACTIVITY.setValue("30");
        // The last sync is stamped as now minus daysSinceSync days in year-month-day time format,
        // to be compared against the limit of 30.
        Settings.CPA_LAST_SYNC_OR_RENEW_TIME.setValue(
                HDateTime.DateFormat_YMD_HMS.format(new HDateTime().add(Calendar.DAY_OF_MONTH, -daysSinceSync)));
    }

    @Test
    public void otherAccountPastTheLimitIsWipedAndTheActiveOneStays()
    {
        // With a limit of 30, 31 days is past it while exactly 30 days (the next account) is not,
        // so only accounts strictly older than the limit are wiped.
        account("ann", "11", 31);
        account("carl", "33", 30);
        account("bob", "22", 1);

        _app.wipeApplicationDataForInactiveUsers();
        // The lists keep their order with the wiped entry removed: "ann;carl;bob" becomes
        // "carl;bob", and the ids "11;33;22" become "33;22".
        assertEquals("carl;bob", Settings.USERNAME_ARRAY.getValue());
        assertEquals("33;22", Settings.ACCOUNT_ID_ARRAY.getValue());
        assertEquals("bob", Settings.USERNAME.getValue());
        assertEquals("22", Settings.ACCOUNT_ID.getValue());
        // A wiped account that is not the active one is named after the other-users text and a
        // blank line.
        assertEquals(LibraryResourceString.ApplicationWipeInactivityOtherUsers + "\n\nann", _app.getInactiveUsersMessage());
    }

    @Test
    public void wipedActiveAccountHandsOverToOneThatRemains()
    {
        account("bob", "22", 1);
        // Stored last, this account is active, and at 40 days past its sync it is wiped; the only
        // remaining account takes over and the current-user-deleted flag is set.
        account("ann", "11", 40);

        _app.wipeApplicationDataForInactiveUsers();
        assertTrue(_app.getCurrentUserIsDeleted());
        assertEquals("bob", Settings.USERNAME_ARRAY.getValue());
        assertEquals("bob", Settings.USERNAME.getValue());
        // When the active account is wiped the message is the current-user text alone, with no
        // names.
        assertEquals(LibraryResourceString.ApplicationWipeInactivityCurrentUser.toString(), _app.getInactiveUsersMessage());
    }

    @Test
    public void startWithAccountsButNoActiveOneKeepsThemAll()
    {
        // Manage accounts leaves no active account when the active one of three is deleted
        account("ann", "11", 1);
        account("bob", "22", 1);
        // Both accounts stay in the lists while none of them is active.
        AccountManagement.setNoActiveUser();

        _app.wipeApplicationDataForInactiveUsers();
        assertEquals("ann;bob", Settings.USERNAME_ARRAY.getValue());
        // No active account is restored, and since both synced a day ago nothing is wiped and the
        // message stays empty.
        assertEquals("", Settings.ACCOUNT_ID.getValue());
        assertEquals("", _app.getInactiveUsersMessage());
    }
}
