/*
 * Schedules a recurring device check-in on the application's UI thread. startCheckInService
 * validates its inputs and the subclass hooks, clamps the interval, records the last check-in time
 * and calls start, which either posts the check-in right away or posts it delayed until it falls
 * due. cancel, reset and onCheckInFailed share the _running flag and the single _checkInRunnable,
 * so a pending post can be removed and replaced. After a failure the next attempt is delayed by
 * one hour instead of the full interval.
 */
package com.zenlano.android.core.android;

import com.zenlano.core.Logger;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.ICheckInHelperAPI;

import java.util.Calendar;

public abstract class CheckInHelper implements ICheckInHelperAPI
{
    protected static final String LOG_TAG = "CheckIn Helper";

    protected static CheckInHelper _singletonInstance = null;
    /**
     * Throws until _singletonInstance has been assigned, so callers must not reach for the helper
     * before the concrete subclass is set up.
     */
    public static CheckInHelper getInstance() {
        if(_singletonInstance == null) {
            throw new RuntimeException("Instance of CheckinHelper requested before initialization.");
        }
        return _singletonInstance;
    }

    //We try to check in once an hour if it fails
    protected boolean _previousAttemptFailed = false;
    /**
     * True only while a delayed check-in is pending; an immediate post in start leaves it false.
     */
    protected boolean _running = false;
    protected BaseApplication _app = null;
    protected int _checkInIntervalHours;
    protected String _serverCode;

    private HDateTime _lastCheckIn;
    /**
     * One hour in milliseconds (3,600,000), used as the delay in place of the regular interval
     * once an attempt has failed.
     */
    private static final long CHECK_IN_RETRY_INTERVAL = 1000 * 60 * 60; // Try Again in 1 hour, if it fails

    // this is a runnable to run the device check in 
    private Runnable _checkInRunnable = new Runnable()
    {
        @Override
        public void run() 
        {
            // Now broadcast the check in
            _app.broadCastCheckIn();
        }
    };

    /**
     * Holds the application used for posting, removing and broadcasting on the UI thread.
     */
    protected CheckInHelper(BaseApplication app)
    {
        _app = app;
    }

    @Override
    public void startCheckInService(String groupCode, long lastCheckinMillis, int checkInIntervalHours) {
        // A call made while a check-in is already pending is ignored, so the first caller's group
        // code and interval stay in force.
        if(isRunning()) {
            return;
        }

        if(!isDeviceCheckInFeatureEnabled()) {
            Logger.info("CheckIn", "Device CheckIN feature is disabled. CheckIN service not started.");
            return;
        }

        if(Utilities.isNullOrEmpty(groupCode)) {
            Logger.warning("CheckIn", "serverCode must not be null or empty. CheckIN service not started.");
            return;
        }

        if(checkInIntervalHours <= 0) {
            Logger.info("CheckIn", "Specified checkInIntervalHours is less than or equal to zero. CheckIN service not started.");
            return;
        }

        if(!isDeviceRegisteredSomewhere()) {
            Logger.info("CheckIn", "Device has never been registered. CheckIN service not started.");
            return;
        }

        // A positive interval below the subclass minimum is raised to it. For example, 2 hours
        // with a minimum of 6 schedules every 6 hours.
        if(checkInIntervalHours < getMinAllowableCheckInIntervalInHours()) {
            Logger.warning("CheckIn", String.format("CheckInIntervalHours = %d is less than the min allowable interval hours = %d. Setting CheckInIntervalHours to %d", checkInIntervalHours, getMinAllowableCheckInIntervalInHours(), getMinAllowableCheckInIntervalInHours()));
            checkInIntervalHours = getMinAllowableCheckInIntervalInHours();
        }

        HDateTime lastCheckIn = new HDateTime(lastCheckinMillis);
        // The group code is stored as _serverCode only after every guard has passed, so a rejected
        // call leaves the previous value in place.
        _serverCode = groupCode;
        setLastCheckIn(lastCheckIn.getTime());
        start(checkInIntervalHours);
    }

    /**
     * Checks in now if the next check in is overdue, otherwise schedules it.
     * @param checkInIntervalHours
     */
    protected synchronized void start(int checkInIntervalHours)
    {
        // Stored before the _running check so that reset, which passes the stored value back in,
        // keeps the same interval.
        _checkInIntervalHours = checkInIntervalHours;
        if (_running) return;
        if (checkInIntervalHours == 0) return;

        HDateTime now = new HDateTime();
        HDateTime nextCheckin = _lastCheckIn.add(Calendar.HOUR, _checkInIntervalHours);

        long millis = nextCheckin.getTime() - now.getTime();
        // Integer division truncates, so 23 hours 59 minutes counts as 23 hours.
        long totalHours = millis / (1000 * 60 * 60);

        // Due now when the next check-in time is already past, or lies more than one interval
        // ahead. For example, a last check-in 30 hours ago with a 24-hour interval gives a next
        // time 6 hours ago, so the check-in posts now. A previous failure always suppresses the
        // immediate path.
        boolean shouldCheckInNow = (nextCheckin.before(now) || totalHours > _checkInIntervalHours) && !_previousAttemptFailed;

        if(shouldCheckInNow) {
            Logger.info("CheckIn", String.format("Starting Device CheckIN now. checkInIntervalHours = %d", checkInIntervalHours));
            _app.postToUI(_checkInRunnable);
        } else {
            if(_previousAttemptFailed) {
                Logger.info("CheckIn", String.format("Previous attempt for CheckIN failed. Make it try again in 1 hour instead of in %d hours.", checkInIntervalHours));
                // Replaces the computed delay even when the check-in is already overdue, so a
                // failed attempt is retried after one hour rather than straight away.
                millis = CHECK_IN_RETRY_INTERVAL;
            }

            Logger.info("CheckIn", String.format("Starting Device CheckIN in %d minutes. checkInIntervalHours = %d", (int)(millis / (1000 * 60)), checkInIntervalHours));
            _app.postDelayedToUI(_checkInRunnable, millis);
            _running = true;
        }
    }

    // ******************************************************************************
    // cancel()
    // cancels the scheduled check in
    // ******************************************************************************
    @Override
    public synchronized void cancel()
    {
        if (!_running)
            return;

        // remove the pending check in
        _app.removeUICallback(_checkInRunnable);
        // Clearing the flag lets a later start or startCheckInService schedule again.
        _running = false;
    }

    /**
     * Drops any pending check-in and reschedules it from _lastCheckIn using the stored interval.
     */
    protected synchronized void reset()
    {
        if (_running)
            cancel();

        start(_checkInIntervalHours);
    }

    @Override
    public void setLastCheckIn(long lastCheckin) {

        _lastCheckIn = new HDateTime(lastCheckin);
    }

    protected void onCheckInFailed() {
        // Set before reset, so start takes the one-hour retry branch.
        _previousAttemptFailed = true;
        reset();
    }

    private synchronized boolean isRunning() {
        return _running;
    }

    /**
     * Each hook is checked by startCheckInService before scheduling; the minimum interval is read
     * up to three times, so it should return the same value across those reads.
     */
    protected abstract boolean isDeviceCheckInFeatureEnabled();
    protected abstract boolean isDeviceRegisteredSomewhere();
    protected abstract int getMinAllowableCheckInIntervalInHours();
}
