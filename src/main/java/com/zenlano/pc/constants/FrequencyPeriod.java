package com.zenlano.pc.constants;

/**
 * Identifies the frequency period of ordered discipline that do not have a visit
 */
public enum FrequencyPeriod {
    /**
     * Period for ordered disciplines that have no visit.
     */
    Weekly,
    Monthly
}
