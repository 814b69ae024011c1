/*
 * Declares four database refresh options; no data or behavior is attached.
 */
package com.zenlano.pc.constants;

public enum ForceRefreshDatabaseOptions {
    Abort,
    Refresh,
    ScheduledSelectiveRefresh,
    NoRefresh
}
