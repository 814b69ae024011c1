/*
 * Checks in Robolectric, with a paused looper, two things. First, PCApplication's
 * finishInitialization installs a PCCheckInHelper as the CheckInHelper instance. Second, with the
 * feature set to Y, starting the check-in service sends no check-in broadcast over 48 hours on a
 * device with no registration.
 */
package com.zenlano.android.pc.ui;

import com.zenlano.pc.business.BusinessTestApplication;

import android.content.Intent;
import android.os.Looper;

import com.zenlano.android.core.android.CheckInHelper;
import com.zenlano.interfaces.constants.HCHBBroadcastAction;
import com.zenlano.pc.business.Settings;
import com.zenlano.pc.business.presenters.login.RecordingView;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The periodic device check-in, as far as it runs without the sync server: the start-up
 * makes the app's check-in scheduler, and a device that was never registered is not checked in,
 * even with the feature on and a check-in overdue.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostedPCApplication.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class DeviceCheckInTest
{
    @Test
    public void unregisteredDeviceIsNotCheckedIn() throws Exception
    {
        final PCApplication app = (PCApplication) RuntimeEnvironment.getApplication();
        // Drops any settings kept from an earlier test, so this run starts with none.
        BusinessTestApplication.forgetSettings();
        // the scheduler is made once per process; each test has its own application
        final Field instance = CheckInHelper.class.getDeclaredField("_singletonInstance");
        // The private static _singletonInstance is cleared by reflection. Otherwise getInstance
        // would keep returning the helper made for an earlier test's application.
        instance.setAccessible(true);
        instance.set(null, null);
        app.finishInitialization();
        assertTrue(CheckInHelper.getInstance() instanceof PCCheckInHelper);

        Settings.CONFIG_ENABLE_DEVICE_CHECKIN_FEATURE.setValue("Y");
        // The service is started only after the feature setting is Y, so the feature is on when it
        // runs.
        app.startCheckInService("S1", 0, 24);
        // Advancing the paused main looper by 48 hours runs whatever the service scheduled within
        // that time.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(48));
        // No sent broadcast may carry the check-in action.
        for (final Intent sent : Shadows.shadowOf(app).getBroadcastIntents())
            assertFalse(HCHBBroadcastAction.BroadcastCheckIn.Name.equals(sent.getAction()));
    }
}
