/*
 * The constructor sets the model's shown date and builds a ListHolder of that day's non-deleted
 * entries, one row per entry made by the model. Every change rebuilds the list through refresh,
 * which stops and restarts the adapter of whichever of the two list views is in use. The add
 * button opens SearchServiceCodesPresenter on the same model, and childFinished adds an entry for
 * each chosen code. Days the adapter marks read-only, or does not know, block both adding and
 * deleting. _changed, set by any add or delete, picks Save or Cancel on back.
 */
package com.zenlano.pc.business.presenters.calendar;

import com.zenlano.business.BasePresenter;
import com.zenlano.business.CalendarDataAdapterBase;
import com.zenlano.business.ListHolder;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IBasePresenter;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.interfaces.ICalendarDayInfo;
import com.zenlano.interfaces.ICalendarEntry;
import com.zenlano.interfaces.ICalendarView;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.ResourceString;
import com.zenlano.pc.business.presenters.PCBasePresenter;
import com.zenlano.pc.business.presenters.SearchServiceCodesPresenter;
import com.zenlano.pc.constants.ViewTypes;
import com.zenlano.pc.interfaces.lw.ServiceCodesJoinDisciplinesJoinServiceCodesServiceLines;

/**
 * Shows one day of a BaseCalendarModel calendar: its entries as the model draws them, adding
 * service codes through the service-code picker and deleting an entry on a confirmed tap. Going
 * back reports Save only if something changed.
 */
public class BaseCalendarDayPresenter extends PCBasePresenter
{
    /**
     * The day view alternates between these two list ids; LISTVIEWINUSE records which one is
     * showing.
     */
    public static final int LISTVIEW1 = 1;
    public static final int LISTVIEW2 = 2;
    public static final int ADD_BUTTON = 201;

    protected final BaseCalendarModel _model;
    protected final CalendarDataAdapterBase _calendarDataAdapter;
    /**
     * Replaced by a new holder on every refresh, never edited in place.
     */
    protected ListHolder _listHolder;
    protected boolean _changed = false;
    /**
     * Starts on LISTVIEW1 and is changed only by onDayChanged.
     */
    private int LISTVIEWINUSE = LISTVIEW1;

    public BaseCalendarDayPresenter(final PCState pcstate, final BaseCalendarModel model,
                                    final CalendarDataAdapterBase dataAdapter, final HDateTime date)
    {
        super(pcstate);
        _model = model;
        _calendarDataAdapter = dataAdapter;
        // Entries are always added to the model's shown date.
        _model.setDateShown(date);
        // Built here so the list counts are ready before the view first asks for them.
        createList();
    }

    private ICalendarDayInfo getDay()
    {
        return _calendarDataAdapter.getDayInfo(_model.getDateShown());
    }

    public boolean isReadOnly()
    {
        final ICalendarDayInfo day = getDay();
        // A date the adapter has no day info for is treated as read-only.
        return day == null || day.isReadOnly();
    }

    private void createList()
    {
        // A fresh holder each call drops the old rows; with no day info the list stays empty.
        _listHolder = new ListHolder(0);
        final ICalendarDayInfo day = getDay();
        if (day == null)
            return;

        // Deleted entries stay in the day but are not shown.
        for (final ICalendarEntry entry : day.detail())
        {
            if (!entry.isDeleted())
                _listHolder.addChild(_model.getDayViewRow(entry));
        }
    }

    @Override
    protected void onCreated(final IBaseView view)
    {
        super.onCreated(view);
        ((ICalendarView) _view).setCalendarAdapter(_calendarDataAdapter);
        // Computed once at creation; later taps re-check isReadOnly in onButtonPressed.
        _view.setEnabled(ADD_BUTTON, !isReadOnly());
    }

    @Override
    public boolean onButtonPressed(final int id)
    {
        if (id == ADD_BUTTON)
        {
            // A tap on a read-only day is still consumed (true is returned) but opens nothing.
            if (!isReadOnly())
                _view.startView(ViewTypes.SearchServiceCodes,
                                new SearchServiceCodesPresenter(_pcstate, _model, new SearchServiceCodesDefaultModel(_pcstate)));
            return true;
        }
        return super.onButtonPressed(id);
    }

    @Override
    public void childFinished(final IBasePresenter child)
    {
        // Only a saved SearchServiceCodesPresenter result adds entries; cancelled or other
        // children change nothing.
        if (child.getResultCode() != BasePresenter.ResultCodes.Save.Code || !(child instanceof SearchServiceCodesPresenter))
            return;

        final ICalendarDayInfo day = getDay();
        if (day == null || Utilities.isNullOrEmpty(((SearchServiceCodesPresenter) child).getSelectedServiceCodes()))
            return;

        for (final ServiceCodesJoinDisciplinesJoinServiceCodesServiceLines code : ((SearchServiceCodesPresenter) child).getSelectedServiceCodes())
        {
            // The model creates the entry on the day's own date, and it is added to the day so the
            // rebuilt list shows it. _changed is set only when at least one code was chosen.
            day.add(_model.addCalendarEntry(day.getDate(), code.getscid(), code.getSvcCode(), code.getDiscipline(), code.getIsPrnVisit()));
            _changed = true;
        }
        refresh();
    }

    @Override
    public void onListItemClick(final int listViewId, final int row, final Object tag)
    {
        if (isReadOnly())
            return;

        // A modal box; any answer other than delete leaves the entry untouched.
        final ResourceString ret = _view.showMessageBox(
                "Are you sure you wish to delete this?",
                new ResourceString[] {ResourceString.ACTION_DELETE, ResourceString.ACTION_CANCEL},
                IBaseView.IconType.QUESTION);
        if (ret == ResourceString.ACTION_DELETE)
        {
            // The row tag is cast to the entry it was built for; the model handles its removal or
            // deletion flag.
            _model.deleteEntry((ICalendarEntry) tag);
            _changed = true;
            refresh();
        }
    }

    protected void refresh()
    {
        // The adapter is stopped while the holder is replaced and restarted afterwards, so it
        // never reads a half-built list.
        _view.stopAdapter(LISTVIEWINUSE);
        createList();
        _view.startAdapter(LISTVIEWINUSE);
    }

    /** The day view flips between two lists; the one in use is the one refreshed. */
    public void onDayChanged(final int presenterListViewIDInuse)
    {
        LISTVIEWINUSE = presenterListViewIDInuse;
        refresh();
    }

    @Override
    public int getListItemCount(final int listViewId)
    {
        // listViewId is ignored: both list views show the same holder.
        return _listHolder.size();
    }

    @Override
    public Object getListItemData(final int listViewID, final int childPosition)
    {
        return _listHolder.getChild(childPosition);
    }

    @Override
    public void closeView()
    {
        _view.closeWithAnimation(ANIM.EXPLODE, ANIM.IMPLODE);
    }

    @Override
    public void onBackRequested()
    {
        // Save tells the parent that entries were added or deleted; otherwise Cancel is reported.
        _resultCode = _changed ? BasePresenter.ResultCodes.Save.Code : BasePresenter.ResultCodes.Cancel.Code;
        closeView();
    }
}
