/*
 * Reports device and runtime facts: OS release and version, id, display type, brand, model,
 * runtime name and version, SDK level and Google Play services version. It also logs these and
 * tests a required SDK level.
 */
package com.zenlano.interfaces;

public interface IDeviceAPI {
    String getOSRelease();
    String getOSVersion();
    String getID();
    String getDisplayType();
    String getBrand();
    String getModel();
    String getRuntimeName();
    String getRuntimeVersion();
    int getSDKVersion();
    long getGooglePlayServicesVersion();
    void log();
    /**
     * Takes the required SDK level as an int, the same kind of value getSDKVersion returns.
     */
    boolean isDeviceCompatible(int requiredSDKVersion);
}
