/*
 * Provides the shared behaviour of editable visit entries: the type is always Visit, an entry is
 * never read-only, deletion is a flag rather than removal, and an entry counts as changed when new
 * or deleted. Subclasses supply only getID and the rest of ICalendarEntry.
 */
package com.zenlano.pc.business.presenters.calendar;

import com.zenlano.interfaces.ICalendarDayInfo;
import com.zenlano.interfaces.ICalendarEntry;

/**
 * Base of the visit entries of a BaseCalendarModel: an editable visit that is deleted by flag, and
 * whose id is -1 until it is saved.
 */
public abstract class BaseCalendarEntry implements ICalendarEntry
{
    private boolean _deleted = false;

    /** The stored id of the entry; -1 for an entry not saved yet. */
    public abstract long getID();

    @Override
    public CalendarEntryType getType()
    {
        return CalendarEntryType.Visit;
    }

    @Override
    public boolean isDeleted()
    {
        return _deleted;
    }

    @Override
    public void setAsDeleted(boolean asDeleted)
    {
        _deleted = asDeleted;
    }

    @Override
    public boolean isReadOnly()
    {
        return false;
    }

    /** A new entry not saved yet, or a deleted one, is a change to save. */
    @Override
    public boolean hasChanges()
    {
        // For example, a saved entry with id 42 that is not deleted reports no changes; an unsaved
        // entry (-1) always does.
        return _deleted || getID() == -1;
    }

    /** The model reaches an entry's day through its adapter, so the link is not kept. */
    @Override
    public void setDay(ICalendarDayInfo day)
    {
    }
}
