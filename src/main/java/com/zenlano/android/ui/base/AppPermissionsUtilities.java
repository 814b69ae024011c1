package com.zenlano.android.ui.base;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.zenlano.android.ui.controls.R;
import com.zenlano.business.resources.LibraryResourceString;
import com.zenlano.core.Logger;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.IAppPermissionsResultCallback;
import com.zenlano.interfaces.constants.AppPermission;

import java.util.ArrayList;
import java.util.List;

/**
 * Provides utility methods for requesting and handling Android App Permissions.
 */
public final class AppPermissionsUtilities {

    /**
     * Attempts to request the provided app permissions, from the user, in the given activity. If the app permission/s have already been granted, then utility
     * will callback with success. If any of the app permissions have been declined before, then a rationale will be shown to the user & they will be prompted
     * again.
     *
     * @param activity the activity to request the permission/s in.
     * @param appPermissionRequest the permission request code.
     * @param appPermissionsList the permission/s to request.
     * @param appPermissionsResultCallback the callback to return the result.
     */
    public static void requestPermission(Activity activity, Integer appPermissionRequest, List<AppPermission> appPermissionsList, IAppPermissionsResultCallback appPermissionsResultCallback) {
        // Throws a RuntimeException before any check or prompt if the list holds a permission with
        // no mapping.
        List<String> permissionStrings = getPermissionStrings(appPermissionsList);
        // All permissions must already be granted for the callback to report success straight
        // away. One missing permission sends the whole list through the request path.
        if(hasPermission(activity, permissionStrings)) {
            appPermissionsResultCallback.onPermissionResult(true);
        } else {
            // Only permissions the system marks for a rationale contribute text. Each contributes
            // its text plus a blank line, so a non-empty result always ends in two newlines.
            String rationale = getAppPermissionsRationale(getAppPermissionsNeedingRationale(activity, permissionStrings));
            // With no rationale due (first request, or the user chose not to be asked again), the
            // system prompt is shown directly. Its result then arrives through the activity's
            // permission result callback with this request code, not through
            // appPermissionsResultCallback.
            if(Utilities.isNullOrEmpty(rationale)) {
                ActivityCompat.requestPermissions(activity, permissionStrings.toArray(new String[0]), appPermissionRequest);
            } else {
                // The dialog repeats the request for every permission in the list, not only those
                // needing a rationale.
                providePermissionRationale(activity, appPermissionRequest, permissionStrings, rationale, appPermissionsResultCallback);
            }
        }
    }

    /**
     * Attempts to open the application permission screen from the system settings.
     * @param context the context.
     */
    public static void openAppPermissions(Context context) {
        // The package-scheme URI targets this app's own details page in system settings.
        Uri uri = Uri.fromParts("package", context.getPackageName(), null);
        Intent appPermissionsIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri);
        // NEW_TASK is needed because the context may not be an Activity, and starting an activity
        // from a non-Activity context requires this flag.
        appPermissionsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Some devices have no handler for this settings action. Checking first avoids an
        // ActivityNotFoundException and falls back to a toast and a log entry.
        if(appPermissionsIntent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(appPermissionsIntent);
        } else {
            Toast.makeText(context, LibraryResourceString.AppPermissions_UnableToOpenSettings.toString(), Toast.LENGTH_LONG).show();
            Logger.error("AppPermissionsUtilities", LibraryResourceString.AppPermissions_UnableToOpenSettings.toString());
        }
    }

    /**
     * Converts the supplied {@link AppPermission}s into a list of permission strings.
     *
     * @param appPermissions the app permissions to convert.
     * @return the app permissions as a list of strings.
     */
    private static List<String> getPermissionStrings(List<AppPermission> appPermissions) {
        List<String> appPermissionStrings = new ArrayList<>();

        for (AppPermission appPermission: appPermissions) {
            // Every AppPermission value supported here also needs a matching case in
            // getAppPermissionRationale. Otherwise the request can fail later when a rationale is
            // due.
            switch (appPermission) {
                case ACCESS_FINE_LOCATION:
                    appPermissionStrings.add(Manifest.permission.ACCESS_FINE_LOCATION);
                    break;
                case CAMERA:
                    appPermissionStrings.add(Manifest.permission.CAMERA);
                    break;
                case READ_PHONE_STATE:
                    appPermissionStrings.add(Manifest.permission.READ_PHONE_STATE);
                    break;
                case WRITE_EXTERNAL_STORAGE:
                    appPermissionStrings.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    break;
                case RECORD_AUDIO:
                    appPermissionStrings.add(Manifest.permission.RECORD_AUDIO);
                    break;
                default:
                    throw new RuntimeException(String.format("AppPermissionUtilities: %s - Unsupported Permission!", appPermission.name()));
            }
        }

        return appPermissionStrings;
    }

    /**
     * Checks if the supplied context has the given app permissions.
     *
     * @param context the context to check for permissions.
     * @param appPermissions the permissions to check.
     * @return {@code true} if all of the supplied permissions are present else {@code false}
     */
    private static boolean hasPermission(Context context, List<String> appPermissions) {
        // Returns false at the first permission not granted. An empty list returns true.
        for (String permission: appPermissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }

        return true;
    }

    /**
     * Filters the supplied list to only app permissions that need a rationale given to the user.
     *
     * @param appPermission the app permissions to check.
     * @return the list of app permissions which need a rationale.
     */
    private static List<String> getAppPermissionsNeedingRationale(Activity activity, List<String> appPermission) {
        List<String> appPermissionsNeedingRationale = new ArrayList<>();
        for (String permission: appPermission) {
            // Usually false on the very first request and after "don't ask again". True after a
            // plain earlier denial.
            if(ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                appPermissionsNeedingRationale.add(permission);
            }
        }

        return appPermissionsNeedingRationale;
    }

    /**
     * Gets the rationale for requesting the given permissions as a string.
     *
     * @param appPermission the permission/s to get the rationale for.
     * @return the rationale for requesting the permissions.
     */
    private static String getAppPermissionsRationale(List<String> appPermission) {
        StringBuilder sb = new StringBuilder();
        for (String permission: appPermission) {
            sb.append(getAppPermissionRationale(permission));
            // Two newlines separate the rationales in the dialog text.
            sb.append("\n\n"); // Blank line between the permissions.
        }

        return sb.toString();
    }

    /**
     * Gets the rationale for requesting the given permission.
     *
     * @param appPermission the permission to get the rationale for.
     * @return the rationale for requesting the permission.
     */
    private static String getAppPermissionRationale(String appPermission) {
        // Each case must stay in step with the mapping in getPermissionStrings. Any other string
        // throws.
        switch (appPermission) {
            case Manifest.permission.ACCESS_FINE_LOCATION:
                return LibraryResourceString.AppPermissions_AccessFineLocation_Rationale.toString();
            case Manifest.permission.CAMERA:
                return LibraryResourceString.AppPermissions_Camera_Rationale.toString();
            case Manifest.permission.READ_PHONE_STATE:
                return LibraryResourceString.AppPermissions_ReadPhoneState_Rationale.toString();
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                return LibraryResourceString.AppPermissions_WriteExternalStorage_Rationale.toString();
            case Manifest.permission.RECORD_AUDIO:
                return LibraryResourceString.APP_PERMISSIONS_RECORD_AUDIO_RATIONALE.toString();
            default:
                throw new RuntimeException(String.format("AppPermissionUtilities: %s - Unsupported Permission!", appPermission));
        }
    }

    /**
     * Provides the rationale for the user as to why the app requires the given permission/s.
     *
     * @param activity the activity to provide the rationale on.
     * @param appPermissionRequest the app permissions request code.
     * @param appPermissions the permissions to provide the rationale for.
     * @param appPermissionsRationale the rationale to provide.
     * @param appPermissionsResultCallback the callback to return the result.
     */
    private static void providePermissionRationale(final Activity activity, final int appPermissionRequest, final List<String> appPermissions, String appPermissionsRationale, final IAppPermissionsResultCallback appPermissionsResultCallback) {
        // The dialog result is asymmetric. "No" reports false to the callback at once. "Yes" only
        // starts the system request, whose outcome goes to the activity with appPermissionRequest,
        // not to the callback.
        new AlertDialog.Builder(activity, R.style.HCHBBaseAlertDialogTheme)
            .setTitle(activity.getResources().getString(R.string.AppPermissionsNeeded))
            .setMessage(appPermissionsRationale)
            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    ActivityCompat.requestPermissions(activity, appPermissions.toArray(new String[0]), appPermissionRequest);
                }
            })
            .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    appPermissionsResultCallback.onPermissionResult(false);
                }
            }
        ).show();
    }
}
