/*
 * Represents one calendar entry of one of five types. It has a time, service, abbreviation and
 * discipline codes, a PRN-visit flag, a Character transtype and a deleted flag. setDay links it to
 * an ICalendarDayInfo.
 */
package com.zenlano.interfaces;

public interface ICalendarEntry {
    enum CalendarEntryType
    {
        Visit,
        Event,
        AllDayEvent,
        Holiday,
        Reminder
    }

    HDateTime getTime();
    CalendarEntryType getType();
    String getServiceCode();
    String getAbbreviationCode();
    String getDiscipline();
    boolean getIsPrnVisit();
    /**
     * Boxed Character, so it may return null.
     */
    Character getTranstype();
    boolean isDeleted();
    boolean isReadOnly();
    boolean hasChanges();
    void setAsDeleted(boolean asDeleted);

    void setDay(ICalendarDayInfo day);
}
