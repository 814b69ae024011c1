/*
 * Holds one calendar day's entries along with its display state: name, icon, background colour,
 * selection and read-only flag. hashCode, equals and compareTo all come from the whole-day count
 * of the stored date. Two instances for the same day are therefore equal whatever their entries.
 * add links each entry back to this day. summaryText, getCount and hasChanges all walk the same
 * live list that detail returns.
 */
package com.zenlano.business;

import com.zenlano.core.Logger;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.ICalendarDayInfo;
import com.zenlano.interfaces.ICalendarEntry;
import com.zenlano.interfaces.IFilter;

import java.util.ArrayList;
import java.util.List;

public class CalendarDayInfo implements ICalendarDayInfo
{

    @Override public String dayName() { return _dayName; }
    @Override public void setDayName(final String dayName) { _dayName = dayName; }
    @Override public String summaryText()
    {
        final StringBuilder buf = new StringBuilder();
        for(final ICalendarEntry ce : _calendarEntries)
        {
            // Deleted entries are skipped, and the others' codes are joined with no separator:
            // codes "V" and "S" give "VS", or "S" if the first is deleted.
            if (ce.isDeleted())
        	continue;
            buf.append(ce.getAbbreviationCode());
        }
        return buf.toString();
    }


    /**
     * Returns the internal list itself, so changes made through it change this day's entries.
     */
    @Override public List<ICalendarEntry> detail()
    {
        return _calendarEntries;
    }

    @Override public void add(final ICalendarEntry entry)
    {
        _calendarEntries.add(entry);
        // Sets the back-link so that each added entry knows its owning day.
        entry.setDay(this);
    }

    @Override public Integer iconID() { return _iconID; }
    @Override public void setIcon(final int iconID) { _iconID = iconID; }

    @Override public Integer bgColor() { return _bgColor; }
    @Override public void setBGColor(final int bgColor) { _bgColor = bgColor; }

    @Override public boolean isSelected() { return _selected; }
    @Override public void setSelected(final boolean value) { _selected = value; }

    @Override public HDateTime getDate() { return _date; }
    @Override public int getCount(final IFilter filter)
    {
        int count = 0;
        for(final ICalendarEntry entry : this.detail())
        {
            // A null filter counts every entry, deleted ones included, since this loop makes no
            // isDeleted check.
            if (null != filter)
            {
                if (!filter.isAccepted(entry))
                    continue;
            }

            count++;
        }

        return count;
    }

    @Override public boolean isReadOnly() { return _isReadOnly; }
    public void setReadOnly(final boolean bool) {_isReadOnly = bool;}

    @Override
    public boolean hasChanges()
	{
		for(final ICalendarEntry entry : detail())
			if (entry.hasChanges())
				return true;

		return false;
	}

    @Override
    public int compareTo(final ICalendarDayInfo other)
    {
    	final int hashMe = hashCode();
    	final int hashOther = other.hashCode();
    	// Orders days by their day number from hashCode, so earlier days sort first.
    	return (hashMe < hashOther) ? -1 :((hashMe > hashOther)  ? 1 : 0);
    }

    @Override
    public boolean equals(final Object o)
    {
        return (o instanceof ICalendarDayInfo && this.hashCode() == o.hashCode());
    }

    @Override
    public int hashCode() {
        // Number of whole days (86400000 ms each) since the epoch
        return (int) (_date.getTime() / 86400000L);
    }

    private boolean _selected = false;

    private final HDateTime _date;           // Date this goes with
    private String _dayName;
    private Integer _iconID;
    private Integer _bgColor;

    private final List<ICalendarEntry> _calendarEntries = new ArrayList<ICalendarEntry>();

    private boolean _isReadOnly = false;

    public CalendarDayInfo(final HDateTime date)
    {
        // Stores the value that setTimePartZero returns, and that value is what hashCode divides
        // into day numbers.
        _date = date.setTimePartZero();
    }

    @Override
    public void deleteTranstypeAdd(final ICalendarEntry entry)
    {
    	// remove matches entries by equals. If none matches, the failure is only logged, and no
    	// exception reaches the caller.
    	if (!_calendarEntries.remove(entry))
    	    Logger.error("Calendar", "Calendar Entry not found in list");
    }

    @Override
	public boolean undeleteIfDeleted(final Object ignore) {
		return false;
	}
}
