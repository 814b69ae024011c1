/*
 * Defines the dashboard metrics for a worker, each tagged with a WorkerDashboardVariableType
 * category and a display name. findByName goes from a display name back to a constant, and
 * getVariableNames lists every display name in one category. Both walk values() in declaration
 * order, and that is also the order of the returned names. The constants are grouped by category:
 * 8 productivity, 11 visit-detail and 7 episode-statistics metrics.
 */
package com.zenlano.pc.constants;

import java.util.ArrayList;
import java.util.List;

public enum WorkerDashboardVariable
{
    TotalPtsCompleted(WorkerDashboardVariableType.PRODUCTIVITY, "Total Pts Completed"),
    PointsScheduled(WorkerDashboardVariableType.PRODUCTIVITY, "Points Scheduled"),
    TotalPoints(WorkerDashboardVariableType.PRODUCTIVITY, "Total Points"),
    VisitPtsCompleted(WorkerDashboardVariableType.PRODUCTIVITY, "Visit Pts Completed"),
    TotalNvaPoints(WorkerDashboardVariableType.PRODUCTIVITY, "Total NVA Points"),
    MileageThresholdPts(WorkerDashboardVariableType.PRODUCTIVITY, "Mileage Threshold Pts"),
    PtsOverUnderProd(WorkerDashboardVariableType.PRODUCTIVITY, "Pts Over/Under Prod"),
    TotalHoursWorked(WorkerDashboardVariableType.PRODUCTIVITY, "Total Hours Worked"),

    AvgInHomeTime(WorkerDashboardVariableType.VISIT_DETAILS, "Avg In-Home Time"),
    AvgAddlDocTime(WorkerDashboardVariableType.VISIT_DETAILS, "Avg Add'l Doc Time"),
    AvgDriveTime(WorkerDashboardVariableType.VISIT_DETAILS, "Avg Drive Time"),
    AvgTotalTime(WorkerDashboardVariableType.VISIT_DETAILS, "Avg Total Time"),
    AvgTotalTimePerProdPoint(WorkerDashboardVariableType.VISIT_DETAILS, "Avg Total Time Per Prod Point"),
    AvgPercentDocCompletedSameDay(WorkerDashboardVariableType.VISIT_DETAILS, "Avg % Doc Completed Same Day"),
    PercentVisitsCompletedInHome(WorkerDashboardVariableType.VISIT_DETAILS, "% Visits Completed In Home"),
    PercentDocCompletedInHome(WorkerDashboardVariableType.VISIT_DETAILS, "% Doc Completed In Home"),
    AvgTimeToSyncVisits(WorkerDashboardVariableType.VISIT_DETAILS, "Avg Time to Sync Visits"),
    ReportedMileage(WorkerDashboardVariableType.VISIT_DETAILS, "Reported Mileage"),
    CalculatedMileage(WorkerDashboardVariableType.VISIT_DETAILS, "Calculated Mileage"),

    AvgSOECaseMix(WorkerDashboardVariableType.EPISODE_STATISTICS, "Avg SOE Case Mix"),
    PercentOfSOEsStandard(WorkerDashboardVariableType.EPISODE_STATISTICS, "% of SOE's - Standard"),
    PercentOfSOEsTherapy(WorkerDashboardVariableType.EPISODE_STATISTICS, "% of SOE's - Therapy"),
    AvgVisitsPerStdEpiSN(WorkerDashboardVariableType.EPISODE_STATISTICS, "Avg Visits Per Std Epi - SN"),
    AvgVisitsPerStdEpiHHA(WorkerDashboardVariableType.EPISODE_STATISTICS, "Avg Visits Per Std Epi - HHA"),
    AvgVisitsPerStdEpiOther(WorkerDashboardVariableType.EPISODE_STATISTICS, "Avg Visits Per Std Epi - Other"),
    AvgVisitsPerStdEpiTotal(WorkerDashboardVariableType.EPISODE_STATISTICS, "Avg Visits Per Std Epi - Total");

    public final WorkerDashboardVariableType Type;
    /**
     * Display label. findByName also matches against it, so renaming a label changes which input
     * strings resolve to that constant.
     */
    public final String Name;

    private WorkerDashboardVariable(WorkerDashboardVariableType type, final String name)
    {
        this.Type = type;
        this.Name = name;
    }

    /**
     * The comparison ignores case, so "avg drive time" returns AvgDriveTime. Surrounding spaces
     * are not trimmed, and a null or unknown name returns null.
     */
    public static WorkerDashboardVariable findByName(final String variablename)
    {
        for(WorkerDashboardVariable variable : WorkerDashboardVariable.values())
        {
            if (variable.Name.equalsIgnoreCase(variablename))
            {
                return variable;
            }
        }
        return null;
    }

    /**
     * Builds a new list on every call, so callers may modify it. Example: VISIT_DETAILS yields 11
     * names, starting with "Avg In-Home Time" and ending with "Calculated Mileage". A null type
     * matches no constant and returns an empty list.
     */
    public static List<String> getVariableNames(final WorkerDashboardVariableType type)
    {
        final List<String> list = new ArrayList<String>();
        for(WorkerDashboardVariable variable : WorkerDashboardVariable.values())
        {
            if (variable.Type == type)
            {
                list.add(variable.Name);
            }
        }
        return list;
    }
}
