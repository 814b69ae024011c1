package com.zenlano.pc.business;

import com.zenlano.android.pc.datasource.CalendarDataSource;
import com.zenlano.android.pc.datasource.PDGMPeriodsDataSource;
import com.zenlano.core.Logger;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.HDateRange;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.pc.business.grouper.VisitUtilizationHelper;
import com.zenlano.pc.clientcalendar.pdgm.IPatientPDGMPeriods;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Warns when missing or moving a visit would drop a PDGM episode's 30-day period to the LUPA
 * threshold, judged from that period's billable visit count.
 */
public class LupaValidationModel {

    private final PCState mPcState;
    private final boolean mPatientIsPDGM;
    private final CalendarDataSource mCalendarDataSource;
    private final PDGMPeriodsDataSource mPdgmPeriodsDataSource;
    private final VisitUtilizationHelper mVisitUtilizationHelper;
    private final EpisodeDatesModel mEpisodeDatesModel;
    private final List<IPatientPDGMPeriods> mPdgmPeriods;
    private final boolean mIsVisitUtilizationHelperAvailable;

    public LupaValidationModel(PCState pcState,
                               EpisodeDatesModel episodeDatesModel,
                               VisitUtilizationHelper visitUtilizationHelper,
                               PDGMPeriodsDataSource pdgmPeriodsDataSource,
                               CalendarDataSource calendarDataSource) {
        mPcState = pcState;

        mPatientIsPDGM = mPcState.Episode.isPDGM();

        mEpisodeDatesModel = episodeDatesModel;
        mPdgmPeriodsDataSource = pdgmPeriodsDataSource;
        // Periods are loaded once here, so the PDGM fallback thresholds reflect the data as of
        // construction.
        mPdgmPeriods = mPdgmPeriodsDataSource.loadPatientPDGMPeriodsByEpiid(mPcState.Episode.getEpiID());
        mCalendarDataSource = calendarDataSource;

        // If the visit utilization helper fails to load, thresholds fall back to the PDGM period data.
        mVisitUtilizationHelper = visitUtilizationHelper;
        // Initialize failures are caught inside the call, so a broken helper never stops
        // construction; it only switches getLupaThresholds to the PDGM period data.
        mIsVisitUtilizationHelperAvailable = initializeVisitUtilizationHelper();
    }

    private List<HDateRange> getPeriods() {
        // Only the first entry is used, and callers read indexes 0 and 1 of it, so it must hold at
        // least two 30-day ranges.
        return mEpisodeDatesModel.getPDGMPeriods().get(0);
    }

    private int getCountOfBillableVisitsInPeriod(HDateTime start, HDateTime end) {
        return mCalendarDataSource.countBillableVisits(mPcState.Episode.getEpiID(),
                start, end);
    }

    /*
    * This method should return 2 items. If it returns an empty list,
    * the caller should assume something has gone wrong and alert the user.
     */
    private List<Integer> getLupaThresholds() {
        // When the helper loaded, its list is returned as is, so an empty result from it is what
        // leads callers to show the unable-to-calculate message.
        if (mIsVisitUtilizationHelperAvailable) {
            return mVisitUtilizationHelper.getLupaThresholds();
        }

        List<Integer> lupaThresholds = new ArrayList<>(2);

        // Both HIPPS codes must be present; if either is missing, both thresholds become 0 rather
        // than one being looked up alone.
        if (Utilities.isNullOrEmpty(mPdgmPeriods)
                || Utilities.isNullOrEmpty(mPdgmPeriods.get(0).getPeriod1Hipps())
                || Utilities.isNullOrEmpty(mPdgmPeriods.get(0).getPeriod2Hipps())) {
            // in cases like missing data, PDGM records, etc, set thresholds to 0 so the warning is
            // not shown
            lupaThresholds.add(0);
            lupaThresholds.add(0);
        } else {
            lupaThresholds.add(mPdgmPeriodsDataSource
                    .getLupaThresholdByHippsAndRatePeriod(
                            mPdgmPeriods.get(0).getPeriod1Hipps(),
                            mPdgmPeriods.get(0).getPeriod1RatePeriod()
                    ));

            lupaThresholds.add(mPdgmPeriodsDataSource
                    .getLupaThresholdByHippsAndRatePeriod(
                            mPdgmPeriods.get(0).getPeriod2Hipps(),
                            mPdgmPeriods.get(0).getPeriod2RatePeriod()
                    ));
        }

        return lupaThresholds;
    }

    /*
     * Determine whether the period will be lupa if one of its visits is missed.
     */
    private boolean periodWillBeLupa(HDateRange period, Integer lupaThreshold) {
        // A threshold of 0 means no data, and it suppresses the warning before the visit count is
        // queried.
        if (lupaThreshold == 0) {
            return false;
        }

        int visitsInPeriod = getCountOfBillableVisitsInPeriod(period.getStart(), period.getEnd());
        // True only when the count sits exactly at the threshold. With threshold 5: 5 visits warns
        // (5 >= 5, 4 < 5), 6 does not (5 is not < 5), and 4 does not.
        return visitsInPeriod >= lupaThreshold
                && visitsInPeriod - 1 < lupaThreshold;
    }

    /**
     *
     * @return A warning to display if the period would become lupa after missing a visit. Empty
     * string if no message will be displayed. ResourceString if we fail to load the threshold data.
     */
    public String getMissedVisitLupaWarning(HDateTime dateTime) {

        // This setting allows a user to disable showing this dialog
        if (mPdgmPeriodsDataSource.getValueAsBoolean(Settings.DISABLE_LUPA_MESSAGE)) {
            return "";
        }

        //if the episode is not PDGM then return empty string
        if (!mPatientIsPDGM) {
            return "";
        }

        // Both ranges are read before the threshold check, so a period list with fewer than two
        // ranges fails here even if no warning would be shown.
        HDateRange firstThirtyDayRange = getPeriods().get(0);
        HDateRange secondThirtyDayRange = getPeriods().get(1);

        List<Integer> lupaThresholds = getLupaThresholds();
        if (lupaThresholds.isEmpty()) {
            return ResourceString.VisitUtilization_UnableToCalculateLupaThreshold.toString();
        }

        // Index 0 pairs with the first 30-day range and index 1 with the second, matching the
        // order they were added in getLupaThresholds.
        Integer lupaThreshold1 = lupaThresholds.get(0);
        Integer lupaThreshold2 = lupaThresholds.get(1);

        // A date in the first range never reaches the second check, so at most one warning is
        // returned.
        if (firstThirtyDayRange.contains(dateTime)
                && periodWillBeLupa(firstThirtyDayRange, lupaThreshold1)) {
            // The message gets the period number (1 or 2) and that period's end date as M/D/YYYY.
            return String.format(Locale.US,
                    ResourceString.Lupa_Missed_Visit_Warning.toString(),
                    1,
                    HDateTime.DateFormat_MDYYYY.format(firstThirtyDayRange.getEnd()));

        } else if (secondThirtyDayRange.contains(dateTime)
                && periodWillBeLupa(secondThirtyDayRange, lupaThreshold2)){
            return String.format(Locale.US,
                    ResourceString.Lupa_Missed_Visit_Warning.toString(),
                    2,
                    HDateTime.DateFormat_MDYYYY.format(secondThirtyDayRange.getEnd()));
        }

        return "";
    }

    /**
     *
     * @return A warning to display if either period would become lupa after rescheduling a visit
     * from one period to another. Empty string if no message will be displayed. ResourceString if
     * we fail to load the threshold data.
     */
    public String getRescheduledVisitLupaWarning(HDateTime origDate, HDateTime newDate) {

        // This setting allows a user to disable showing this dialog
        if (mPdgmPeriodsDataSource.getValueAsBoolean(Settings.DISABLE_LUPA_MESSAGE)) {
            return "";
        }

        //if the episode is not PDGM then return empty string
        if (!mPatientIsPDGM) {
            return "";
        }

        HDateRange firstThirtyDayRange = getPeriods().get(0);
        HDateRange secondThirtyDayRange = getPeriods().get(1);

        List<Integer> lupaThresholds = getLupaThresholds();
        if (lupaThresholds.isEmpty()) {
            return ResourceString.VisitUtilization_UnableToCalculateLupaThreshold.toString();
        }

        Integer lupaThreshold1 = lupaThresholds.get(0);
        Integer lupaThreshold2 = lupaThresholds.get(1);

        // Visit rescheduled from first 30-day range to the second
        if (firstThirtyDayRange.contains(origDate)
                && secondThirtyDayRange.contains(newDate)
                && periodWillBeLupa(firstThirtyDayRange, lupaThreshold1)) {
            return String.format(Locale.US,
                    ResourceString.Lupa_Reschedule_Warning.toString(),
                    1,
                    HDateTime.DateFormat_MDYYYY.format(firstThirtyDayRange.getEnd()));

        // Visit rescheduled from second 30-day range to the first
        } else if (secondThirtyDayRange.contains(origDate)
                && firstThirtyDayRange.contains(newDate)
                && periodWillBeLupa(secondThirtyDayRange, lupaThreshold2)){
            return String.format(Locale.US,
                    ResourceString.Lupa_Reschedule_Warning.toString(),
                    2,
                    HDateTime.DateFormat_MDYYYY.format(secondThirtyDayRange.getEnd()));

        // No period would become lupa
        } else {
            return "";
        }
    }

    private boolean initializeVisitUtilizationHelper() {
        boolean visitUtilizationHelperAvailable;
        try {
            // Only RuntimeException is caught; any checked or Error type would still propagate out
            // of the constructor.
            mVisitUtilizationHelper.Initialize();
            visitUtilizationHelperAvailable = true;
        } catch (RuntimeException e) {
            visitUtilizationHelperAvailable = false;
            Logger.error("Unable to load VisitUtilizationHelper", e);
        }
        return visitUtilizationHelperAvailable;
    }
}
