/*
 * Makes the hosted PCApplication start as it would on a device. It sets an empty managed
 * configuration, a 256 MB memory class and the manifest's application class name, and it forgets
 * settings, all before super.onCreate() runs last, so start-up sees each of them.
 */
package com.zenlano.android.pc.ui;

import android.app.ActivityManager;
import android.content.Context;
import android.content.RestrictionsManager;
import android.os.Bundle;

import com.zenlano.pc.business.BusinessTestApplication;

import org.robolectric.Shadows;

/**
 * PCApplication as Robolectric hosts it, on a device like the ones it runs on. Android hands an
 * app without managed configurations an empty restrictions bundle, where Robolectric's
 * RestrictionsManager hands back null until one is set; and Robolectric's device reports a 16 MB
 * memory class, which the Login screen warns about, where current devices give 256 MB. Its
 * application info names the application class the manifest names, as on a device, where
 * Robolectric names the hosted subclass.
 */
public class HostedPCApplication extends PCApplication
{
    @Override
    public void onCreate()
    {
        // Set before start-up so it reads a bundle rather than null; subclasses supply another
        // bundle by overriding managedConfiguration().
        Shadows.shadowOf((RestrictionsManager) getSystemService(Context.RESTRICTIONS_SERVICE))
                .setApplicationRestrictions(managedConfiguration());
        Shadows.shadowOf((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE)).setMemoryClass(256);
        // ApplicationInfo.className is changed in place, so anything reading it during start-up
        // sees PCApplication and not this subclass.
        getApplicationInfo().className = PCApplication.class.getName();
        // This runs ahead of super.onCreate(), so start-up runs after the settings are forgotten.
        BusinessTestApplication.forgetSettings();
        super.onCreate();
    }

    /** The managed configuration the device management gives the app: none here. */
    protected Bundle managedConfiguration()
    {
        return new Bundle();
    }

    /** The settings PCApplication's start-up makes, for test applications that skip it. */
    public static com.zenlano.interfaces.ISettings deviceSettings(final Context context)
    {
        return new PCSettings(context);
    }
}
