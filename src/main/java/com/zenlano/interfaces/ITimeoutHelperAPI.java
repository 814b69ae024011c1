/*
 * Controls a timeout tied to a lock screen. It is initialized with a package, a lock-screen name
 * and an allowed time in seconds, and can then be started, reset, cancelled or given a new limit.
 */
package com.zenlano.interfaces;

public interface ITimeoutHelperAPI
{
    void intializeTimeoutService(String packageName, String timeoutLockScreenName, int allowedTimeBeforeTimeoutInSeconds);
    public abstract void reset();
    public abstract void start();
    public abstract void cancel();
    String getTimeoutLoginIntent();
    public abstract void showLockScreen();
    public abstract void resetTimeoutValue(int newTimeoutValueInSeconds);
}
