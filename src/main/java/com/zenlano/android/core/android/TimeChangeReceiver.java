/*
 * Watches for changes to the device clock and records large jumps of the wall-clock time. It
 * listens for time-tick and time-changed broadcasts, and every broadcast moves the stored previous
 * time forward. A time-changed broadcast is therefore measured against the last broadcast seen. A
 * jump of more than ten minutes in either direction is logged as a warning and added to the
 * comma-separated RTCDiscrepancies config setting.
 */
package com.zenlano.android.core.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.zenlano.core.Logger;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.HSimpleDateFormat;
import com.zenlano.interfaces.ISettings;

import java.util.TimeZone;

public class TimeChangeReceiver extends BroadcastReceiver
{
    /// <summary>
    /// We log a RTC message for any change that is greater than 10 minutes.
    /// <summary>
    private static final long MAXIMUM_NEGATIVE_DEVIATION_MS = -10 * 60 * 1000;
    /**
     * Deltas from -600000 through 600000 ms, inclusive, count as normal drift; a delta exactly on
     * a bound is not recorded.
     */
    private static final long MAXIMUM_POSITIVE_DEVIATION_MS = 10 * 60 * 1000;

    /**
     * The length is checked before appending, so the stored string grows by whole entries until it
     * reaches 1024 characters, and after that new entries are dropped.
     */
    private static final int MAXIMUM_MESSAGE_LENGTH = 1024;

    /// <summary>
    /// Used by the time receiver to format timestamps as strings, making sure to set the timezone to GMT.
    /// </summary>
    private static HSimpleDateFormat _dateFormatter = new HSimpleDateFormat("yyyy-MM-dd HH:mm");

    /// <summary>
    /// Used by the time receiver to save messages to config.
    /// <summary>
    private final ISettings _settings;

    private long _previousTime;

    public TimeChangeReceiver(ISettings settings)
    {
        // The formatter is shared by all instances, and each construction sets it to GMT again.
        _dateFormatter.setTimeZone(TimeZone.getTimeZone("GMT"));
        _settings = settings;
        // Starting the baseline here gives the first time-changed broadcast a time to compare
        // against.
        _previousTime = System.currentTimeMillis();
    }

    public static IntentFilter createIntentFilter()
    {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(android.content.Intent.ACTION_TIME_CHANGED);
        intentFilter.addAction(android.content.Intent.ACTION_TIME_TICK);

        return intentFilter;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        long currentTime = System.currentTimeMillis();

        if (intent.getAction().equals(Intent.ACTION_TIME_CHANGED))
        {
            long delta = currentTime - _previousTime;

            // For example, a previous time of 12:00 and a new time of 12:15 give a delta of 900000
            // ms, which is above the positive bound and is recorded; a 5-minute step back gives
            // -300000 and is ignored.
            if (delta < MAXIMUM_NEGATIVE_DEVIATION_MS || delta > MAXIMUM_POSITIVE_DEVIATION_MS)
            {
                String message = _dateFormatter.format(new HDateTime(_previousTime)) +
                                 " to " +
                                 _dateFormatter.format(new HDateTime(currentTime));

                Logger.warning("RTC", "RTC changed " + message);

                // The existing list is read first so each new entry goes after the earlier ones;
                // an empty list gets no leading comma.
                StringBuilder configMessage = new StringBuilder(_settings.getValue("RTCDiscrepancies", ISettings.SettingType.CONFIG));

                if (configMessage.length() < MAXIMUM_MESSAGE_LENGTH)
                {
                    if (configMessage.length() != 0)
                    {
                        configMessage.append(',');
                    }

                    configMessage.append(message);

                    _settings.setValue("RTCDiscrepancies", configMessage.toString(), ISettings.SettingType.CONFIG);
                }
            }
        }

        // This runs for tick and change broadcasts alike, so the next comparison starts from the
        // most recent broadcast.
        _previousTime = currentTime;
    }
}
