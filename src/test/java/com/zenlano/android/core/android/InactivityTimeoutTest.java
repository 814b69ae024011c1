/*
 * Advances a paused main looper by whole minutes to check when the application locks. After a
 * 5-minute timeout is set, 4 idle minutes pass and then an interaction resets the wait. No lock
 * exists 4 minutes later, 8 minutes in all, but one exists at 10 minutes, 6 minutes after the
 * reset. A timeout of 0 then leaves the application unlocked through a full idle hour.
 */
package com.zenlano.android.core.android;

import android.os.Looper;

import com.zenlano.android.pc.ui.HostedPCApplication;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The inactivity timeout: the timer the application makes at start-up, armed with the
 * account's timeout, broadcasts the timeout once the user has been idle that long, and the
 * timeout service then locks the application (its lock screen shows when a screen resumes); each
 * user interaction starts the wait again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostedPCApplication.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class InactivityTimeoutTest
{
    private static void idleFor(final int minutes)
    {
        // In PAUSED mode the clock moves only here, so timers fire exactly as these virtual
        // minutes pass.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(minutes));
    }

    @Test
    public void idleTimeLocksTheApplicationAndInteractionPostponesIt()
    {
        final BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        // The timeout service must exist before the timer fires, since it is what locks the
        // application on the broadcast.
        Robolectric.buildService(TimeoutService.class).create();
        app.canLock(false); // no screen in front

        app.getSystem().resetTimeoutValue(5);
        idleFor(4);
        app.getSystem().resetTimeoutService(); // the user touches a screen
        idleFor(4);
        assertFalse(app.isLocked());
        // At 10 minutes the restarted wait has run 6 minutes, past the 5-minute timeout.
        idleFor(2);
        assertTrue(app.isLocked());

        // a timeout of 0 turns the lock off
        app.setLocked(false);
        app.getSystem().resetTimeoutValue(0);
        idleFor(60);
        assertFalse(app.isLocked());
    }
}
