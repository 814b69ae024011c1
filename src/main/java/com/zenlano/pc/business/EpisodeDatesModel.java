/*
 * Supplies episode dates to the client calendar from the current episode held in PCState. These
 * are the start and end of the episode, PDGM period ranges, and a cut-off date for the selected
 * month. Stored per-patient PDGM rows are used when a complete set was loaded. Otherwise two
 * default ranges are derived from the start date. Rows are loaded once by the two-argument
 * constructor. The one-argument constructor never loads them, so that model always uses the
 * defaults.
 */
package com.zenlano.pc.business;

import com.zenlano.android.pc.datasource.PDGMPeriodsDataSource;
import com.zenlano.core.Logger;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.HDateRange;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.pc.clientcalendar.pdgm.IEpisodeDatesModel;
import com.zenlano.pc.clientcalendar.pdgm.IPatientPDGMPeriods;
import com.zenlano.pc.constants.ServiceLineType;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EpisodeDatesModel
        implements IEpisodeDatesModel
{
    protected PCState mPcState;
    private PDGMPeriodsDataSource mPdgmPeriodsDataSource;
    /**
     * Stored period rows for the episode; null when no data source was given, nothing was loaded,
     * or any row lacks one of its four dates.
     */
    private List<IPatientPDGMPeriods> mPdgmPeriods;

    public EpisodeDatesModel(PCState pcState, PDGMPeriodsDataSource pdgmPeriodsDataSource)
    {
        mPcState = pcState;
        mPdgmPeriodsDataSource = pdgmPeriodsDataSource;
        fillPdgmPeriods();
    }

    public EpisodeDatesModel(PCState pcstate)
    {
        mPcState = pcstate;
    }

    /**
     * Recert visits load periods by the episode's new ID instead of its current one; a single row
     * missing any of its four dates drops the whole list, so getPDGMPeriods falls back to defaults
     * rather than using only some rows.
     */
    private void fillPdgmPeriods()
    {
        if (mPdgmPeriodsDataSource == null)
        {
            return;
        }
        if(mPcState.isInVisit() && mPcState.Visit.getVisitFormat().isRecertVisitFormat())
           mPdgmPeriods = mPdgmPeriodsDataSource.loadPatientPDGMPeriodsByEpiid(mPcState.Episode.getNewEpiID());
        else
            mPdgmPeriods = mPdgmPeriodsDataSource.loadPatientPDGMPeriodsByEpiid(mPcState.Episode.getEpiID());
        if (mPdgmPeriods != null)
        {
            for (IPatientPDGMPeriods pdgmPeriod : mPdgmPeriods)
            {
                if (pdgmPeriod.getPeriod1start() == null || pdgmPeriod.getPeriod2start() == null ||
                    pdgmPeriod.getPeriod1end() == null || pdgmPeriod.getPeriod2end() == null)
                {
                    mPdgmPeriods = null;
                }
            }
        }
    }

    @Override
    public HDateTime getStartOfEpisodeDate()
    {

        // The time part is zeroed so callers compare by calendar day.
        if (mPcState.Episode.getSOE() != null)
        {
            return mPcState.Episode.getSOE().setTimePartZero();
        }
        else
            return null;
    }

    /**
     * With no stored EOE the end is SOE plus 59 days, the last day of a 60-day span; e.g. an SOE
     * on day 0 gives an end on day 59, and only a missing SOE yields null.
     */
    @Override
    public HDateTime getEndOfEpisodeDate()
    {
        final HDateTime minimumEditableDate;

        if ( mPcState.Episode.getEOE() != null)
        {
            minimumEditableDate = mPcState.Episode.getEOE().setTimePartZero();
        }
        else if (getStartOfEpisodeDate() != null)
        {
            minimumEditableDate = getStartOfEpisodeDate().add(Calendar.DATE,59);
            Logger.info("Calendar", "End Date Editable: " + HDateTime.DateFormat_MMDDYY.format(minimumEditableDate));
        }
        else
        {
            minimumEditableDate = null;
            Logger.error("Calendar", "Cannot calculate EOE because SOE is null");
        }
        return minimumEditableDate;

    }

    @Override
    public Map<Integer, List<HDateRange>> getPDGMPeriods()
    {
        // Only PDGM episodes on the home health service line have periods; other episodes return
        // null, as does a model with neither stored periods nor an SOE.
        if (!mPcState.Episode.isPDGM() || !ServiceLineType.HomeHealth.equals(mPcState.Episode.getServiceLineID()))
        {
            return null;
        }
        if(!Utilities.isNullOrEmpty(mPdgmPeriods))
        {
            return getPatientPDGMPeriods();
        }
        else if(mPcState.Episode.getSOE() != null)
        {
            return getDefaultPatientPDGMPeriods();
        }
        return null;
    }

    /**
     * Keys run 0, 1, 2 in the order the rows were loaded, and each value lists period 1 then
     * period 2 of that row.
     */
    private Map<Integer, List<HDateRange>> getPatientPDGMPeriods()
    {
        Map<Integer, List<HDateRange>> dateRanges = new HashMap<>();
        int i = 0;//Each period will be stored as a key in the map with id i
        for (IPatientPDGMPeriods pdgmPeriod : mPdgmPeriods)
        {
            List<HDateRange> dateRangeList = new ArrayList<>(2);
            HDateRange dateRange = new HDateRange(pdgmPeriod.getPeriod1start(), pdgmPeriod.getPeriod1end());
            dateRangeList.add(dateRange);//add the range to the list of dates for that episode period
            dateRange = new HDateRange(pdgmPeriod.getPeriod2start(), pdgmPeriod.getPeriod2end());
            dateRangeList.add(dateRange);//add the range to the list of dates for that episode period
            dateRanges.put(i++, dateRangeList);
        }
        return dateRanges;
    }

    private Map<Integer, List<HDateRange>> getDefaultPatientPDGMPeriods()
    {
        Map<Integer, List<HDateRange>> dateRanges = new HashMap<>();
        List<HDateRange> dateRangeList = new ArrayList<>(2);
        HDateTime dateTime = mPcState.Episode.getSOE();
        //The first period covers 30 days, so it ends 29 days after the episode start date
        HDateRange dateRange = new HDateRange(dateTime,dateTime.add(Calendar.DATE,29));
        dateRangeList.add(dateRange);
        // Worked: an SOE on day 0 gives day 0–29 and day 30–59 under key 0, ending on the same day
        // as the default end of episode.
        dateRange = new HDateRange(dateTime.add(Calendar.DATE,30),dateTime.add(Calendar.DATE,59));
        dateRangeList.add(dateRange);
        dateRanges.put(0,dateRangeList);
        return dateRanges;
    }

    /**
     * Returns the earlier of the episode end and the last day of the selected month; the month end
     * alone is used only when neither EOE nor SOE exists.
     */
    @Override
    public HDateTime getMinimumDateOfEndOfEpisodeDateAndEndOfMonthDate(HDateTime clientCalendarDateSelected)
    {
        HDateTime endOfEpisodeDate = getEndOfEpisodeDate();
        HDateTime lastDateForCalenderMonth = HDateTime.getLastDayOfMonth(clientCalendarDateSelected);

        return endOfEpisodeDate != null ? HDateTime.min(endOfEpisodeDate, lastDateForCalenderMonth) : lastDateForCalenderMonth;
    }
}
