/*
 * Supplies CheckInHelper's hooks: the feature switch and minimum interval from Settings, and
 * registration from DeviceManagementHelper. checkIn runs one session through a PCFalconSession.
 * initialize installs an instance of this class as the shared _singletonInstance, which checkIn
 * and the hooks then serve.
 */
package com.zenlano.android.pc.ui;

import com.zenlano.android.core.android.BaseApplication;
import com.zenlano.android.core.android.CheckInHelper;
import com.zenlano.business.helpers.DeviceManagementHelper;
import com.zenlano.core.Logger;
import com.zenlano.pc.business.BusinessApplication;
import com.zenlano.pc.business.PCFalconSession;
import com.zenlano.pc.business.Settings;

/**
 * The app's device check-in scheduler: when the feature is on and the device has been registered,
 * it checks in with the sync server every configured number of hours.
 */
public class PCCheckInHelper extends CheckInHelper
{
    private PCCheckInHelper(BaseApplication app)
    {
        super(app);
    }

    /**
     * Creates the process-wide helper, which CheckInHelper.getInstance then returns.
     */
    public static synchronized PCCheckInHelper initialize(BaseApplication app)
    {
        // A shared instance of another CheckInHelper type is replaced, while one of this type is
        // kept. Repeat calls therefore return the first helper and ignore the app passed in.
        if (!(_singletonInstance instanceof PCCheckInHelper))
        {
            _singletonInstance = new PCCheckInHelper(app);
        }
        return (PCCheckInHelper) _singletonInstance;
    }

    /**
     * Runs one check-in session in the background and schedules the next one.
     */
    @Override
    public void checkIn()
    {
        try
        {
            // The session is built from the account id in Settings and _serverCode, with null for
            // its two other arguments.
            new PCFalconSession(Settings.ACCOUNT_ID.getValueAsInt(), null, null, _serverCode).startCheckIn();
        }
        catch (Exception e)
        {
            Logger.error(LOG_TAG, "Device check-in could not start: " + e.getMessage());
            // A failed start is logged and reported through onCheckInFailed, and returns without
            // recording a check-in time.
            onCheckInFailed();
            return;
        }
        // Only a session that started records the time and calls reset.
        setLastCheckIn(System.currentTimeMillis());
        reset();
    }

    @Override
    protected boolean isDeviceCheckInFeatureEnabled()
    {
        return Settings.CONFIG_ENABLE_DEVICE_CHECKIN_FEATURE.getValueAsBoolean();
    }

    @Override
    protected boolean isDeviceRegisteredSomewhere()
    {
        return DeviceManagementHelper.getInstance(BusinessApplication.getApplication().getSystem()).isDeviceRegisteredSomewhere();
    }

    @Override
    protected int getMinAllowableCheckInIntervalInHours()
    {
        return Settings.CONFIG_MIN_ALLOWABLE_CHECKIN_INTERVAL.getValueAsInt();
    }
}
