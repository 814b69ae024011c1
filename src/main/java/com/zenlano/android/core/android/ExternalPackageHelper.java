/*
 * Checks whether an activity targeted by an Intent is installed and can be launched. It looks up
 * the target package with its activity list, then requires that the intent resolves and that the
 * intent's component class name matches one of the package's activity names.
 */
package com.zenlano.android.core.android;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.zenlano.core.ArrayHelper;
import com.zenlano.interfaces.IApplication;

public class ExternalPackageHelper {

    /**
     * Takes the package from the intent and throws a NullPointerException with a resource-string
     * message when none is set. Otherwise it delegates to the three-argument overload.
     */
    public static boolean isPackageActivityValid(final IApplication application, final PackageManager packageManager, final Intent intent) {

        String packageName = intent.getPackage();

        if (packageName == null) {
            throw new NullPointerException(
                    application.getSystem().Resources().getResourceString("EXTERNAL_PACKAGE_VALIDATION_NO_PACKAGE_SET_ON_INTENT"));
        }

        return isPackageActivityValid(packageManager, intent, packageName);
    }

    public static boolean isPackageActivityValid(final PackageManager packageManager, final Intent intent, final String packageName)
    {
        // Loads the package with GET_ACTIVITIES so that packageInfo.activities is filled for the
        // name check.
        final PackageInfo packageInfo = tryGetInstalledPackage(packageManager, packageName, PackageManager.GET_ACTIVITIES);

        if (packageInfo == null) {
            return false;
        }

        return isActivityValid(packageManager, packageInfo, intent);
    }

    /**
     * Returns null rather than throwing when the package is not installed.
     */
    public static PackageInfo tryGetInstalledPackage(PackageManager packageManager, String packageName, int packageInfoToLod) {
        PackageInfo packageInfo;
        try {
            packageInfo = packageManager.getPackageInfo(packageName, packageInfoToLod);
        } catch (PackageManager.NameNotFoundException nameNotFoundException) {
            return null;
        }
        return packageInfo;
    }

    public static boolean isActivityValid(PackageManager packageManager, PackageInfo packageInfo, Intent intent) {
        // Both checks must pass: the system must resolve the intent, and the component class name
        // must match the name field of one of the package's declared activities.
        if(intent.resolveActivity(packageManager) != null) {
            if(ArrayHelper.firstOrDefaultByField(packageInfo.activities, "name", intent.getComponent().getClassName()) != null) {
                return true;
            }
        }

        return false;
    }
}
