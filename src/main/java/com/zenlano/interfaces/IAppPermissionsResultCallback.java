/*
 * Reports the outcome of a permission request as one granted-or-not flag.
 */
package com.zenlano.interfaces;

public interface IAppPermissionsResultCallback {

    void onPermissionResult(boolean permissionGranted);
}
