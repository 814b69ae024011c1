/*
 * Takes the calendar data adapter and answers whether a date lies inside the displayed range.
 */
package com.zenlano.interfaces;

public interface ICalendarView {
    void setCalendarAdapter(ICalendarDataAdapter adapter);
    boolean isDateWithinView(HDateTime date);
}
