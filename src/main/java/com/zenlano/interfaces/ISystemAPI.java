/*
 * Single access point to platform-facing services: each accessor returns one API object, such as
 * location, network, storage or power, or the evv or visit-recommendation controller. It also runs
 * a screen-timeout service, which is created or initialized with a package, an activity and a
 * timeout in milliseconds, and can then be started, reset, cancelled or given a new value. A last
 * method reports whether the device is rooted.
 */
package com.zenlano.interfaces;

public interface ISystemAPI
{
    public ILocationAPI Location();

    public IResourcesAPI Resources();

    public INetworkAPI Network();

    public IDeviceAPI Device();

    public IApplicationAPI Application();

    public IStorageAPI Storage();

    public IMemoryAPI Memory();

    public IServicesAPI Services();

    public IBackgroundJobAPI BackgroundJobAPI();

    public IInputMethodsAPI InputMethods();

    public ITelephonyAPI Telephony();

    public IClipboardAPI Clipboard();

    public IPowerAPI Power();

    public IApplication RunningApplication();

    public IEvvController evvController();

    public IMediaAPI mediaAPI();

    public IVisitRecommendationController visitRecommendationController();

    void createTimeoutService(IApplication application, int timeoutInMilliseconds, String packageName, String screenIntentName);
    void initializeTimeoutService(String packageName, String activityName, int timeoutInMilliseconds);
    void resetTimeoutService();
    void startTimeoutService();
    void cancelTimeoutService();
    String getTimeoutLoginIntent();
    void showLockScreen();
    void resetTimeoutValue(int timeoutValue);

    boolean isRooted();

}
