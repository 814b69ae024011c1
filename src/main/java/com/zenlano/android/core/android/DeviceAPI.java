/*
 * Reports device and runtime facts from the Android Build constants and Java system properties,
 * plus the installed Google Play Services version, and logs them all at once. The version lookup
 * needs a Context, which only the one-argument constructor supplies.
 */
package com.zenlano.android.core.android;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.pm.PackageInfoCompat;

import com.zenlano.core.Logger;
import com.zenlano.interfaces.IDeviceAPI;
import com.zenlano.interfaces.MobileException;

import java.util.HashMap;
import java.util.Map;

public class DeviceAPI implements IDeviceAPI
{
    private Context context = null;

    /**
     * Leaves context null, so getGooglePlayServicesVersion cannot be used on an instance built
     * this way.
     */
    public DeviceAPI () {}
    public DeviceAPI (Context ctx)
    {
        if (ctx == null) {
            throw new MobileException("ctx cannot be null");
        }
        this.context = ctx;
    }

    /**
     * Determines if the current device SDKVersion is
     * compatible with the supplied requirement version.
     *
     * return true if the currentSDKVersion >= reqSDKVersion
     *
     * @param reqSDKVersion SDK version to check against
     */
    public static boolean isDeviceCompatibleStatic(int reqSDKVersion) {
        // For example, a device on SDK 30 checked against 11 gives true, and against 33 gives
        // false.
        return Build.VERSION.SDK_INT >= reqSDKVersion;
    }

    @Override
    public boolean isDeviceCompatible(int reqSDKVersion) {
        return isDeviceCompatibleStatic(reqSDKVersion);
    }

    /**
     * Retrieves the version of the Google Play Services installed on the device
     *
     * @return version of Google Play Service, or -1 if not installed.
     */
    @Override
    public long getGooglePlayServicesVersion()  {
        try {
            // Looks up the Play Services package by name with no extra flags and converts its
            // version code to a long. A missing package is reported as -1.
            return PackageInfoCompat.getLongVersionCode(context.getPackageManager().getPackageInfo("com.google.android.gms", 0));
        } catch (PackageManager.NameNotFoundException  e) {
            return -1;
        }
    }

    @Override
    public String getID()
    {
        return android.os.Build.ID;
    }

    @Override
    public String getModel()
    {
        return android.os.Build.MODEL;
    }

    @Override
    public String getOSVersion()
    {
        // Returns the build product name rather than the release string; getOSRelease gives the
        // release.
        return Build.PRODUCT;
    }

    @Override
    public String getOSRelease() {
        return Build.VERSION.RELEASE;
    }

    @Override
    public int getSDKVersion()
    {
        return android.os.Build.VERSION.SDK_INT;
    }

    @Override
    public String getBrand()
    {
        return android.os.Build.BRAND;
    }

    @Override
    public String getDisplayType()
    {
        return android.os.Build.DISPLAY;
    }

    @Override
    public String getRuntimeName()
    {
        return System.getProperty("java.vm.name");
    }

    @Override
    public String getRuntimeVersion()
    {
        return System.getProperty("java.vm.version");
    }

    @Override
    public void log()
    {
        // Collects every reported value under a fixed key and logs them in one call. The runtime
        // entry joins the VM name and version with a slash.
        Map<String, String> elements = new HashMap<String, String>();

        elements.put("ID", getID());
        elements.put("Model", getModel());
        elements.put("Brand", getBrand());
        elements.put("OSVersion", getOSVersion());
        elements.put("OSRelease", getOSRelease());
        elements.put("Runtime", getRuntimeName() + "/" + getRuntimeVersion());
        elements.put("SDKVersion", Integer.toString(getSDKVersion()));
        elements.put("BuildFingerprint", Build.FINGERPRINT);

        Logger.info("Device",elements);
    }
}
