/*
 * Declares what a calendar grid view must offer: redrawing the calendar (optionally for a given
 * month), opening a detail view for a date, toggling buttons and setting multi-select mode.
 */
package com.zenlano.pc.interfaces;

import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IBasePresenter;
import com.zenlano.interfaces.ICalendarDayInfo;

public interface ICalendarGridView
{
    void refreshCalendar();
    void refreshCalendar(final HDateTime calenderMonthViewed);
    void showDetailView(final IBasePresenter view, final HDateTime date);
    void setSmartPlottingButtonVisibility(boolean visible);
    void setTitleBarButtonVisibility(boolean visible);
    void setMultiSelectGridMode(ICalendarDayInfo.CalendarMultiSelectMode mode);
}
