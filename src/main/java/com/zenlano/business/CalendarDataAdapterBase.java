/*
 * Gives calendar data adapters do-nothing defaults, so a subclass must supply only getDayInfo. The
 * multi-select setter and refreshList do nothing. The count is zero, and the mode and min/max
 * dates are null. The view date is a new HDateTime, and each list getter returns a new empty list.
 */
package com.zenlano.business;

import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.ICalendarDataAdapter;
import com.zenlano.interfaces.ICalendarDayInfo;

import java.util.ArrayList;
import java.util.List;

public abstract class CalendarDataAdapterBase implements ICalendarDataAdapter
{
    @Override public void setMultiSelectMode(final ICalendarDayInfo.CalendarMultiSelectMode mutliSelectType){ return; }
    @Override public int getMultiSelectCount() { return 0; }
    @Override public ICalendarDayInfo.CalendarMultiSelectMode getMultiSelectMode(){ return null; }
    /**
     * Callers get null rather than a date here and in getMaxDate, so they must check before using
     * the value.
     */
    @Override public HDateTime getMinDate(){ return null; }
    @Override public HDateTime getMaxDate(){ return null; }
    @Override public HDateTime getViewDate() {return new HDateTime(); }
    @Override public void refreshList(final HDateTime date) { return; }
    public List<ICalendarDayInfo> getSelectedCalendarDates(){return new ArrayList<ICalendarDayInfo>();}
    public List<ICalendarDayInfo> getDaysInEpisodeWithEvents(){return new ArrayList<ICalendarDayInfo>();}
    /**
     * Both bounds are ignored, and the result is empty for any range.
     */
    public List<ICalendarDayInfo> getDaysInPeriodWithEvents(HDateTime start, HDateTime end){return new ArrayList<ICalendarDayInfo>();}

    @Override public abstract ICalendarDayInfo getDayInfo(HDateTime date);
}
