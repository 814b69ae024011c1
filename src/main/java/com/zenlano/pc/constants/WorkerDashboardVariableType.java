package com.zenlano.pc.constants;

/**
 * Category that groups the WorkerDashboardVariable values
 */
public enum WorkerDashboardVariableType
{
    /**
     * Each WorkerDashboardVariable refers to one of these values through its Type field.
     */
    PRODUCTIVITY,
    VISIT_DETAILS,
    EPISODE_STATISTICS;
}
