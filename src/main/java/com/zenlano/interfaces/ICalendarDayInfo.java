/*
 * Represents one calendar day: its date, day name, selection flag, background color, icon, summary
 * text and the list of ICalendarEntry items on it. It is Comparable, so days can be sorted.
 */
package com.zenlano.interfaces;

import java.util.List;

public interface ICalendarDayInfo extends Comparable<ICalendarDayInfo> {
    enum CalendarMultiSelectMode {
        EDIT
    }
    HDateTime getDate();
    String dayName();
    void setDayName( String dayName);
    boolean isSelected();
    void setSelected(boolean selected);
    /**
     * Returns a boxed Integer, so it may return null, unlike setBGColor, which takes a plain int.
     */
    Integer bgColor();
    void setBGColor(int color);

    void setIcon(int iconId);
    /**
     * Boxed Integer like bgColor, while setIcon takes an int.
     */
    Integer iconID();
    String summaryText();
    /**
     * Counts the day's entries that an IFilter selects.
     */
    int getCount(IFilter filter);
    List<ICalendarEntry> detail();
    boolean isReadOnly();
    boolean hasChanges();
    int hashCode();

    void add(ICalendarEntry calendarEntry);
    /**
     * Returns a boolean result and takes an untyped Object parameter.
     */
    boolean undeleteIfDeleted(Object parameterObj);
    void deleteTranstypeAdd(ICalendarEntry calendarEntry);
}
