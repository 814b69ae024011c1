/*
 * Feeds a month calendar. Per-day info is looked up by date, the view date is read and set next to
 * min and max dates, ranges come from getPDGMPeriodDates, and a multi-select mode is kept with its
 * selection count.
 */
package com.zenlano.interfaces;

import java.util.List;

public interface ICalendarDataAdapter {
    ICalendarDayInfo getDayInfo(HDateTime date);
    HDateTime getViewDate();
    void setViewDate(HDateTime date);
    HDateTime getMinDate();
    HDateTime getMaxDate();
    List<HDateRange> getPDGMPeriodDates();
    void onMonthChanged(int month);
    void refreshList(HDateTime viewDate);
    void setMultiSelectMode(ICalendarDayInfo.CalendarMultiSelectMode editMode);
    ICalendarDayInfo.CalendarMultiSelectMode getMultiSelectMode();
    int getMultiSelectCount();
}
