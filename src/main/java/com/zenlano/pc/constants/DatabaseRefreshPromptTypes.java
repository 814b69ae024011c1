/*
 * Declares four database refresh choices; no data or behavior is attached.
 */
package com.zenlano.pc.constants;

public enum DatabaseRefreshPromptTypes {
    PromptForRefresh,
    ForceRefresh,
    ScheduledSelectiveRefresh,
    NoRefresh
}
