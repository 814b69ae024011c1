/*
 * Supplies what every calendar grid needs from its model: the entries, the range of dates the grid
 * may show, the date in view and the adapter that holds the day cells. Subclasses supply loading,
 * adding, deleting and saving entries. The shared methods work over the adapter's day cells:
 * getDays walks a date range one day at a time and collects the cells the adapter has, and
 * getHolidays names the fixed and weekday-based federal holidays for a cell's date. The adapter
 * must be set before getDays can return anything.
 */
package com.zenlano.pc.business.presenters.calendar;

import com.zenlano.android.pc.db.BaseDataSource;
import com.zenlano.business.CalendarDataAdapterBase;
import com.zenlano.business.ListHolder;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IBasePresenter;
import com.zenlano.interfaces.ICalendarDayInfo;
import com.zenlano.interfaces.ICalendarEntry;
import com.zenlano.interfaces.IViewType;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.constants.ViewTypes;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Base of the calendar models: the entries a calendar grid shows, the date range it may show, the
 * date in view and the adapter that holds the day cells. Subclasses load, add, delete and save the
 * entries.
 */
public abstract class BaseCalendarModel
{
    protected final PCState _pcstate;
    protected final BaseDataSource _ds;
    private final boolean _calculatesFrequency;
    /**
     * Null until setDataAdapter is called; until then getDays returns an empty list for any range.
     */
    private CalendarDataAdapterBase _dataAdapter;
    /**
     * Only stored and returned here; null until setDateShown is called.
     */
    private HDateTime _dateShown;

    /**
     * @param calculatesFrequency whether saving the calendar first shows the frequency of its
     *            frequency model for confirmation
     */
    protected BaseCalendarModel(final PCState pcstate, final BaseDataSource ds, final boolean calculatesFrequency)
    {
        _pcstate = pcstate;
        _ds = ds;
        _calculatesFrequency = calculatesFrequency;
    }

    public abstract List<ICalendarEntry> getCalendarEntries();

    /** One row of the day view for the entry; its return tag is the entry. */
    public abstract ListHolder getDayViewRow(ICalendarEntry item);

    public abstract ICalendarEntry addCalendarEntry(HDateTime visitDate, int scid, String svccode, String disc, boolean isPrnVisit);

    public abstract void deleteEntry(ICalendarEntry entry);

    public abstract void saveAll();

    public abstract void reset();

    public abstract HDateTime getMinDate();

    public abstract HDateTime getMaxDate();

    public PCState getPCState()
    {
        return _pcstate;
    }

    /** The model whose frequency is confirmed before saving; null when there is none. */
    public FrequencyModel getFrequencyModel()
    {
        return null;
    }

    public boolean getCalculatesFrequency()
    {
        return _calculatesFrequency;
    }

    public void setDataAdapter(final CalendarDataAdapterBase dataAdapter)
    {
        _dataAdapter = dataAdapter;
    }

    public CalendarDataAdapterBase getAdapter()
    {
        return _dataAdapter;
    }

    public void setDateShown(final HDateTime date)
    {
        _dateShown = date;
    }

    public HDateTime getDateShown()
    {
        return _dateShown;
    }

    /**
     * The base model never offers smart plotting; subclasses that can override this.
     */
    public boolean showSmartPlottingButton()
    {
        return false;
    }

    /**
     * True when any of the entries was added, changed or deleted since it was loaded.
     */
    public boolean hasChangesInThisSession(final List<ICalendarEntry> entries)
    {
        // An empty list gives false, and the loop stops at the first entry that reports changes.
        for (final ICalendarEntry entry : entries)
        {
            if (entry.hasChanges())
                return true;
        }
        return false;
    }

    /**
     * The adapter's day cells from start to end, both included; days the adapter has no cell for
     * are left out, and a missing bound gives an empty list.
     */
    public List<ICalendarDayInfo> getDays(final HDateTime inclusiveStart, final HDateTime inclusiveEnd)
    {
        final List<ICalendarDayInfo> days = new ArrayList<ICalendarDayInfo>();
        // A null bound or no adapter yet gives the empty list rather than an exception.
        if (inclusiveStart == null || inclusiveEnd == null || _dataAdapter == null)
            return days;

        // Both bounds lose their time part, so a start of Monday 10:00 and an end of Wednesday
        // 08:00 still yield Monday, Tuesday and Wednesday; a start after the end yields no days.
        final HDateTime last = inclusiveEnd.setTimePartZero();
        for (HDateTime day = inclusiveStart.setTimePartZero(); !day.after(last); day = day.add(Calendar.DATE, 1))
        {
            // The adapter may return null for a day it holds no cell for, such as one outside its
            // grid; such days are skipped, so the list can be shorter than the range.
            final ICalendarDayInfo info = _dataAdapter.getDayInfo(day);
            if (info != null)
                days.add(info);
        }
        return days;
    }

    public IViewType getMultiEditorViewType()
    {
        return ViewTypes.ClientCalendarMultiEdit;
    }

    /** The editor for the days selected in the adapter. */
    public IBasePresenter getMultiEditPresenter(final CalendarDataAdapterBase dataAdapter)
    {
        // The editor receives this model, so entries it adds or deletes go through this model's
        // addCalendarEntry and deleteEntry.
        return new BaseCalendarMultiEditor(_pcstate, this, dataAdapter);
    }

    /**
     * Names of the US federal holidays that fall on the date (observed days are not moved), for
     * the day name of a calendar cell; empty when there is none.
     */
    public static String[] getHolidays(final HDateTime date)
    {
        // Capacity 1 because a date usually matches at most one rule.
        final List<String> names = new ArrayList<String>(1);
        final int month = date.getMonth();
        final int day = date.getDayOfMonth();
        final int dayOfWeek = date.getDayOfWeek();
        // 1 for the first such weekday of the month, 2 for the second...
        final int weekdayOrdinal = (day - 1) / 7 + 1;
        // True for the last seven days of the month: in a 31-day month, day 25 gives 32 > 31 and
        // counts, while day 24 gives 31 and does not.
        final boolean lastWeekdayOfMonth = day + 7 > HDateTime.getLastDayOfMonth(date).getDayOfMonth();

        // Months are compared with the java.util.Calendar month constants; every rule is checked
        // on its own, so a date matching two rules gets both names.
        if (month == Calendar.JANUARY && day == 1)
            names.add("New Year's Day");
        if (month == Calendar.JANUARY && dayOfWeek == Calendar.MONDAY && weekdayOrdinal == 3)
            names.add("Martin Luther King Jr. Day");
        if (month == Calendar.FEBRUARY && dayOfWeek == Calendar.MONDAY && weekdayOrdinal == 3)
            names.add("Presidents' Day");
        if (month == Calendar.MAY && dayOfWeek == Calendar.MONDAY && lastWeekdayOfMonth)
            names.add("Memorial Day");
        if (month == Calendar.JUNE && day == 19)
            names.add("Juneteenth");
        if (month == Calendar.JULY && day == 4)
            names.add("Independence Day");
        if (month == Calendar.SEPTEMBER && dayOfWeek == Calendar.MONDAY && weekdayOrdinal == 1)
            names.add("Labor Day");
        if (month == Calendar.OCTOBER && dayOfWeek == Calendar.MONDAY && weekdayOrdinal == 2)
            names.add("Columbus Day");
        if (month == Calendar.NOVEMBER && day == 11)
            names.add("Veterans Day");
        if (month == Calendar.NOVEMBER && dayOfWeek == Calendar.THURSDAY && weekdayOrdinal == 4)
            names.add("Thanksgiving Day");
        if (month == Calendar.DECEMBER && day == 25)
            names.add("Christmas Day");

        // An empty array, not null, when nothing matched, so callers can loop over the result
        // without a check.
        return names.toArray(new String[0]);
    }
}
