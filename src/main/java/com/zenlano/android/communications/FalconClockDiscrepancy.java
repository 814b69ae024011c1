package com.zenlano.android.communications;

import com.zenlano.interfaces.HDateTime;

/**
 * Records the result of a check against a single server URI to see whether this
 * device's time differs from the server's.
 */
public class FalconClockDiscrepancy {
    /**
     * The millisecond offset is stored as passed, so whether it agrees with the two timestamps
     * depends on the caller.
     */
    public FalconClockDiscrepancy(String serverURL, long millisecondsAheadOfServer,
            HDateTime deviceTimestamp, HDateTime serverTimestamp) {
        ServerURL = serverURL;
        MillisecondsAheadOfServer = millisecondsAheadOfServer;
        DeviceTimestamp = deviceTimestamp;
        ServerTimestamp = serverTimestamp;
    }
    
    /**
     * The server URI or host name against which the check was performed.
     */
    public final String ServerURL;
    
    /**
     * Indicates the difference between the device's time and the server's time.
     */
    public final long MillisecondsAheadOfServer;
    
    /**
     * The device's timestamp at the moment of the check
     */
    public final HDateTime DeviceTimestamp;
    
    /**
     * The server's timestamp.
     */
    public final HDateTime ServerTimestamp;
}
