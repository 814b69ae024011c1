/*
 * Computes per-discipline frequency text for the calendar between start and end dates that callers
 * set beforehand. calculateFrequency replaces the stored discipline-to-frequency map on each call.
 * It either runs a single pass that includes PRN visits, or combines a PRN-excluded frequency with
 * PRN-only visit totals. getDisplayableFrequency turns the map into one line per discipline, and
 * an empty map counts as an invalid frequency. Visit counts for a date range come from walking
 * each day and keeping the entries that pass the calculation-type, discipline and service-line
 * filters.
 */
package com.zenlano.pc.business.presenters.calendar;

import com.zenlano.android.pc.datasource.CalendarDataSource;
import com.zenlano.android.pc.db.BaseDataSource;
import com.zenlano.business.CalendarDataAdapterBase;
import com.zenlano.core.Logger;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.ICalendarDayInfo;
import com.zenlano.interfaces.ICalendarEntry;
import com.zenlano.pc.business.EpisodeDatesModel;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.constants.FrequencyCalculationType;
import com.zenlano.pc.interfaces.lw.ServiceCodes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FrequencyModel extends CalendarModel
{
    /**
     * Replaced, not merged, by each calculateFrequency call; as a HashMap it gives no fixed order
     * to the displayed lines.
     */
    private Map<String    /* discipline */, String /*frequency*/> _frequencyMap = new HashMap<String, String>();
    private HDateTime _startDate;
    private HDateTime _endDate;
    
    public FrequencyModel(final PCState pcstate, final BaseDataSource ds, EpisodeDatesModel episodeDatesModel)
    {
        super(pcstate, (CalendarDataSource) ds, episodeDatesModel);
        // Hands this instance to ClientCalendarEntry through a class-level call during
        // construction, before any frequency is calculated.
        ClientCalendarEntry.setModel(this);
    }

    @Override
    public void calculateFrequency()
    {
        // The PRN-appended case makes two passes over the same dates, PRN-excluded and PRN-only,
        // and generateAppendedFrequency merges them into one map.
        if(shouldGeneratePRNAppendedFrequencies())
        {
            _frequencyMap = generateAppendedFrequency(calculateFrequency(FrequencyCalculationType.PRNExcluded, _startDate, _endDate),                                                                                                                                     
                                                                         calculateFrequency(FrequencyCalculationType.PRNOnly, _startDate, _endDate));
        }
        else
        {
            _frequencyMap = calculateFrequency(FrequencyCalculationType.PRNIncluded, _startDate, _endDate);
        }
    }

    /**
     * Returns an empty map when there is no start date or no used discipline, which makes
     * hasInvalidFrequency true. A PRN-only pass returns total PRN visit counts per discipline
     * instead of a frequency pattern. Other types go to the inherited calculation.
     */
    private Map<String,String> calculateFrequency(FrequencyCalculationType calculationType, HDateTime startDate, HDateTime endDate)
    {
        Map<String, String> frequency = new HashMap<String, String>();
        
        Logger.info("Calendar", "Calculating Frequency");

        if (startDate == null ) {
            Logger.info("Calendar", "No Start Date");
            return frequency;
        }
        
        // A raw map whose keys are the discipline names, as the log line below shows.
        Map usedDisciplines = getUsedDisciplines(startDate, endDate, calculationType);
        
        if (usedDisciplines.isEmpty()) {
            Logger.info("Calendar", "No discipline changes detected");
            return frequency;
        }
        
        Logger.info("Calendar", "Disciplines used in calculation: " + Utilities.join(new ArrayList(usedDisciplines.keySet())));
        
        if( calculationType == FrequencyCalculationType.PRNOnly ) {
             return getTotalPRNVisitCountsForDateRangeByDiscipline(usedDisciplines, startDate, endDate);
        }

        return calculateFrequency(usedDisciplines, startDate, endDate,calculationType);
    }

    @Override
    public String getDisplayableFrequency()
    {
        // Each entry becomes "key value" on its own line; trim drops the final newline, so entries
        // with key A and value B give exactly "A B".
        StringBuilder builder = new StringBuilder();
        
        for(Map.Entry<String,String> entry : _frequencyMap.entrySet())
        {
            builder.append(entry.getKey());
            builder.append(" ");
            builder.append(entry.getValue());
            builder.append('\n');
        }
        return builder.toString().trim();
    }
    
    @Override
    public boolean hasInvalidFrequency()
    {
        // A null or empty map counts as invalid; the validators use this flag to suppress the
        // frequency line or to show the no-codes message.
        return Utilities.isNullOrEmpty(_frequencyMap);
    }
    
    /**
     * Must be set before calculateFrequency; without a start date the result is empty.
     */
    public void setStartDate(HDateTime startDate) {
        this._startDate = startDate;
    }
    
    public void setEndDate(HDateTime endDate) {
        this._endDate = endDate;
    }
    
    @Override
    public void setDataAdapter(CalendarDataAdapterBase dataAdapter) {
        super.setDataAdapter(dataAdapter);
    }

    /**
     * Sums, over every day in the inclusive range, the number of that day's entries that survive
     * the frequency filter for the discipline and calculation type.
     */
    @Override
    public int getDisciplineCountForDateRange(HDateTime inclusiveStart, HDateTime inclusiveEnd, String discipline,FrequencyCalculationType calculationType)
    {
        int visitCount = 0;
        for(ICalendarDayInfo day : getDays(inclusiveStart, inclusiveEnd)) {
            List<ICalendarEntry> calendarEntries = getFilteredEntriesForFrequency(day, discipline,calculationType);
            visitCount += calendarEntries.size();
        }
        
        return visitCount;
    }
    
    /**
     * Keeps an entry only when neither the calculation-type and discipline exclusion nor the
     * service-line exclusion for its looked-up service code applies.
     */
    private List<ICalendarEntry> getFilteredEntriesForFrequency(ICalendarDayInfo day, String discipline, FrequencyCalculationType calculationType)
    {
        List<ICalendarEntry> filteredCalendarEntries = new ArrayList<ICalendarEntry>();
        
        for (ICalendarEntry calEntry : day.detail()) 
        {
            ServiceCodes servCd = getServiceCode(calEntry.getServiceCode());
            
            if (!shouldExcludeEntryDueToCalcTypeOrDisciplineConditions(calEntry,discipline, calculationType)
                    && !shouldExcludeEntryDueToServiceLineConditions(servCd))
            {
                filteredCalendarEntries.add(calEntry);
            }
        }
        
        return filteredCalendarEntries;
    }
}
