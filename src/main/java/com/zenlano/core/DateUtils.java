/*
 * Sets the HDateTime time zone from a zone ID and logs the outcome; null or empty input leaves the
 * zone unchanged.
 */
package com.zenlano.core;

import com.zenlano.interfaces.HDateTime;

import java.util.TimeZone;

public class DateUtils {
    public static void setApplicationTimeZone(String timezone)
    {
        try {
            if (Utilities.isNullOrEmpty(timezone)) {
                Logger.info("TZ", "Application time zone not changed");
            }
            // this will default to GMT on failure to parse
            else {
                TimeZone tz = TimeZone.getTimeZone(timezone);
                // Unknown IDs come back as GMT, so any GMT result is rejected; this means an
                // explicit "GMT" is rejected too.
                if (tz == null || tz.equals(TimeZone.getTimeZone("GMT"))) {
                    Logger.error("TZ", "Application time zone (from DB) is invalid: " + timezone);
                }
                else {
                    HDateTime.setTimeZone(tz);
                    Logger.info("TZ", "Application time zone (from DB): " + timezone);
                }
            }
        }
        catch (Exception e) {
            Logger.warning("TZ", "Failed to set application time zone");
        }
    }
}
