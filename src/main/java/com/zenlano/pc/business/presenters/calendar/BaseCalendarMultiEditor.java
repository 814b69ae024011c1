/*
 * Shows the entries of the days selected in a calendar grid as one expandable group per trimmed
 * service code, each child being one entry labelled with its month and day. Pressing the add
 * button opens the service code search. When it returns with Save, childFinished has the model
 * create an entry for every chosen code on every selected day that is not read only, and adds it
 * to that day's cell. Clicking a child asks for confirmation and then has the model delete that
 * entry. After each change the list is rebuilt from the day cells between stopAdapter and
 * startAdapter, and the result code becomes Save so the caller knows the calendar changed.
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
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.ResourceString;
import com.zenlano.pc.business.presenters.PCBasePresenter;
import com.zenlano.pc.business.presenters.SearchServiceCodesPresenter;
import com.zenlano.pc.constants.ViewTypes;
import com.zenlano.pc.interfaces.lw.ServiceCodesJoinDisciplinesJoinServiceCodesServiceLines;

/**
 * Adds service codes to, and deletes entries from, all days selected in a BaseCalendarModel
 * calendar at once; the entries are listed in one group per service code. Uses the layout of the
 * client calendar's multi editor.
 */
public class BaseCalendarMultiEditor extends PCBasePresenter
{
    /**
     * Id of the expandable list in the view; the list callbacks below serve only this one list and
     * ignore the id they are passed.
     */
    public static final int LISTVIEW = 1;
    /**
     * Id of the button that opens the service code search; onButtonPressed handles no other id.
     */
    public static final int ADD_BUTTON = 201;
    /**
     * Layout ids for group and child rows, passed to ListHolder.
     */
    public static final int LIST_ROW_GROUP_LAYOUT = 50;
    public static final int LIST_ROW_CHILD_LAYOUT = 51;
    /**
     * Ids of the text fields in those rows: a child row's date and a group row's service code.
     */
    public static final int LIST_ROW_CHILD_DATE = 110;
    public static final int LIST_ROW_GROUP_SVC = 111;

    protected final BaseCalendarModel _model;
    protected final CalendarDataAdapterBase _dataAdapter;
    /**
     * Rebuilt in full by createList; its groups are the service codes and their children the
     * entries.
     */
    private ListHolder _listHolder;

    public BaseCalendarMultiEditor(final PCState pcstate, final BaseCalendarModel model, final CalendarDataAdapterBase dataAdapter)
    {
        super(pcstate);
        _model = model;
        _dataAdapter = dataAdapter;
        // The view is not attached yet, so groups made here are expanded later in onCreated.
        createList();
    }

    private void createList()
    {
        // A new root each time, so entries deleted or added since the last build never leave stale
        // rows.
        _listHolder = new ListHolder(0);
        for (final ICalendarDayInfo day : _dataAdapter.getSelectedCalendarDates())
        {
            for (final ICalendarEntry entry : day.detail())
            {
                // Deleted entries are still in their day's detail and are only left out of the
                // list here; a code whose entries are all deleted gets no group.
                if (!entry.isDeleted())
                    addChild(findOrCreateGroup(entry.getServiceCode()), entry.getTime(), entry);
            }
        }
    }

    private ListHolder findOrCreateGroup(final String svcCode)
    {
        // Codes are compared trimmed, so "SN" and "SN " share one group; groups keep the order in
        // which their code was first met across the selected days.
        final String code = svcCode.trim();
        for (int ix = 0; ix < _listHolder.size(); ix++)
        {
            final ListHolder group = (ListHolder) _listHolder.getGroup(ix);
            // Linear search over the groups; the group's tag is its trimmed code, set when the
            // group is created below.
            if (code.equals(group.getReturnTagReference()))
                return group;
        }

        final ListHolder group = new ListHolder(LIST_ROW_GROUP_LAYOUT);
        group.setReturnTagReference(code);
        group.setText(LIST_ROW_GROUP_SVC, code);
        _listHolder.addGroup(group);
        if (_view != null)
            _view.expandListViewGroup(LISTVIEW, _listHolder.size() - 1);
        return group;
    }

    private void addChild(final ListHolder group, final HDateTime date, final ICalendarEntry entry)
    {
        final ListHolder child = new ListHolder(LIST_ROW_CHILD_LAYOUT);
        // The child's tag is the entry itself, which onListItemClick receives as rowTag to delete.
        child.setReturnTagReference(entry);
        // The label is the entry's time in month/day form, so entries of the same code on
        // different days are told apart by date.
        child.setText(LIST_ROW_CHILD_DATE, HDateTime.DateFormat_MD.format(date));
        group.addChild(child);
    }

    @Override
    protected void onCreated(final IBaseView view)
    {
        super.onCreated(view);
        // Expands every group built in the constructor, before the view existed.
        for (int ix = 0; ix < _listHolder.size(); ix++)
            _view.expandListViewGroup(LISTVIEW, ix);
    }

    @Override
    public boolean onButtonPressed(final int id)
    {
        // Returning false leaves other buttons to whatever else handles them.
        if (id != ADD_BUTTON)
            return false;

        // The search presenter receives this editor's model; its selection comes back through
        // childFinished.
        _view.startView(ViewTypes.SearchServiceCodes,
                        new SearchServiceCodesPresenter(_pcstate, _model, new SearchServiceCodesDefaultModel(_pcstate)));
        return true;
    }

    /**
     * Adds each chosen code to every selected day that is not read only.
     */
    @Override
    public void childFinished(final IBasePresenter child)
    {
        // Only a Save from the service code search is handled; cancels and other child presenters
        // change nothing.
        if (child.getResultCode() != BasePresenter.ResultCodes.Save.Code || !(child instanceof SearchServiceCodesPresenter))
            return;

        // Returns before stopping the adapter when nothing was chosen, so the list is left
        // untouched.
        if (Utilities.isNullOrEmpty(((SearchServiceCodesPresenter) child).getSelectedServiceCodes()))
            return;

        // The adapter stays stopped while the list is rebuilt, so the view does not read a
        // half-built list.
        _view.stopAdapter(LISTVIEW);
        for (final ServiceCodesJoinDisciplinesJoinServiceCodesServiceLines code : ((SearchServiceCodesPresenter) child).getSelectedServiceCodes())
        {
            for (final ICalendarDayInfo day : _dataAdapter.getSelectedCalendarDates())
            {
                // A read-only day is reported once per chosen code: two codes on one locked day
                // give two notifications.
                if (day.isReadOnly())
                {
                    _view.showNotification(HDateTime.DateFormat_MD.format(day.getDate()) + " cannot be modified.");
                    continue;
                }
                // The new entry must be added to the day cell too; createList reads only the
                // cells, so an entry the model made but no cell holds would not be shown.
                day.add(_model.addCalendarEntry(day.getDate(), code.getscid(), code.getSvcCode(), code.getDiscipline(), code.getIsPrnVisit()));
                // Set only when an entry was really added; if every selected day was read only,
                // the result code is left as it was.
                _resultCode = BasePresenter.ResultCodes.Save.Code;
            }
        }
        // Rebuilding picks up the new entries from the day cells, grouped under their codes.
        createList();
        _view.startAdapter(LISTVIEW);
    }

    @Override
    public void onListItemClick(final int listViewId, final int groupPosition, final int childPosition, final Object rowTag)
    {
        final ResourceString r = _view.showMessageBox(
                "Are you sure you wish to delete this?",
                new ResourceString[] {ResourceString.ACTION_DELETE, ResourceString.ACTION_CANCEL},
                IBaseView.IconType.QUESTION);
        if (r != ResourceString.ACTION_DELETE)
            return;

        // The entry is only passed to the model; with CalendarModel it is flagged as deleted and
        // stays in its cell, and the rebuild below drops it from the list.
        _model.deleteEntry((ICalendarEntry) rowTag);
        // Marks the calendar as changed even when the deleted entry was the only one of its group.
        _resultCode = BasePresenter.ResultCodes.Save.Code;
        _view.stopAdapter(LISTVIEW);
        createList();
        _view.startAdapter(LISTVIEW);
    }

    @Override
    public int getListItemCount(final int listViewId)
    {
        return _listHolder.size();
    }

    @Override
    public int getListItemCount(final int listViewId, final int groupPosition)
    {
        // The number of entries under one service code.
        return _listHolder.getGroup(groupPosition).size();
    }

    @Override
    public Object getListItemData(final int listViewId, final int groupPosition)
    {
        return _listHolder.getGroup(groupPosition);
    }

    @Override
    public Object getListItemData(final int listViewId, final int groupPosition, final int childPosition)
    {
        return _listHolder.getChild(groupPosition, childPosition);
    }

    @Override
    protected void closeView()
    {
        // Back also closes with this animation and no confirmation; changes already went to the
        // model as they were made.
        _view.closeWithAnimation(ANIM.EXPLODE, ANIM.IMPLODE);
    }

    @Override
    public void onBackRequested()
    {
        closeView();
    }
}
