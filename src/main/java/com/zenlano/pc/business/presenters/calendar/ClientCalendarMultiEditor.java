/*
 * Drives a grouped list editor over the calendar days selected in the data adapter. Each list
 * group is a trimmed service code, and each child row is a date holding its ICalendarEntry as the
 * row tag. createList rebuilds the whole tree from the adapter and skips deleted entries, so every
 * change is followed by a rebuild or by direct row additions between stopAdapter and startAdapter.
 * Adding runs ADD_BUTTON → launchServiceCodePicker → childFinished → addServiceCode →
 * addWithValidations for each selected day. Deleting goes through
 * ClientCalendarDeletionValidations, either per row or for a whole group, and any successful
 * change sets the result code to Save.
 */
package com.zenlano.pc.business.presenters.calendar;

import com.zenlano.business.BasePresenter;
import com.zenlano.business.CalendarDataAdapterBase;
import com.zenlano.business.ListHolder;
import com.zenlano.core.Logger;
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

import java.util.ArrayList;
import java.util.List;

/**
 * User interface to add/delete Calendar entries
 */
public class ClientCalendarMultiEditor extends PCBasePresenter
{
	/**
	 * Root of the list tree. Its groups are service-code holders and their children are date rows.
	 * createList replaces it entirely.
	 */
	ListHolder _listHolder;
	protected final CalendarDataAdapterBase _dataAdapter;
	protected final List<String> _serviceCodeGroups = new ArrayList<String>();
    /**
     * List view id passed to every view call that targets the editor's list.
     */
    static public final int LISTVIEW                          = 1;
    public static final int ADD_BUTTON = 201;
    
    protected final CalendarModel _model;
    
    /**
     * Layout ids for group and child rows, and the text slot ids filled on them.
     */
    public final static int LIST_ROW_GROUP_LAYOUT  = 50;
    public final static int LIST_ROW_CHILD_LAYOUT  = 51;
    public final static int LIST_ROW_CHILD_DATE    = 110;
    public final static int LIST_ROW_GROUP_SVC     = 111;

    /**
     * Choices offered by the long-press context menu. toString returns the label given to each
     * choice.
     */
    protected enum Actions
    {
        DeleteAll("Delete All");

        private final String action;

        Actions(String action)
        {
            this.action = action;
        }
        
        public String toString()
        {
            return this.action;
        }
    }

	public ClientCalendarMultiEditor(final PCState pcstate, final CalendarModel model, final CalendarDataAdapterBase dataAdapter)
	{
		super(pcstate);
		_dataAdapter = dataAdapter;
		_model = model;
		// The list is built here, before onCreated runs. onCreated then expands every group once
		// the view exists.
		createList();
	}

	/**
	 * Synchronize the information in the adapter with the list holder.
	 * This should be synchronized with the adapter any time an underlying change is made.
	 */
	@SuppressWarnings("unchecked")
    protected void createList()
    {
	    _listHolder = new ListHolder(0); // null group
	    
	    for (ICalendarDayInfo day : _dataAdapter.getSelectedCalendarDates())
	    {	        
	        for (ICalendarEntry dayEntry : day.detail())
	        {
	            // Deleted entries are left out, so rebuilding after a deletion removes their rows.
	            if (!dayEntry.isDeleted())
	            {
	                ListHolder lhGroup = findOrCreateGroup(dayEntry.getServiceCode());
	                
	                createChild(lhGroup, dayEntry.getTime(), dayEntry);
	            }
	        }
	    }
    }

	@Override
    public void onCreated(IBaseView view)
    {
        super.onCreated(view);
        
        int groupSize = _listHolder.size();
        // Expands each group by index so that all dates are visible at start.
        for (int ix = 0; ix < groupSize; ix++)
        {
            _view.expandListViewGroup(LISTVIEW, ix); 
        }        
    }

	
    @Override
    public boolean onButtonPressed(int id)
    {
        // Only ADD_BUTTON is handled. Any other id returns false so the caller can handle it.
        if (id == ADD_BUTTON)
        {
            launchServiceCodePicker();    
            return true; //handled
        }
        else
            return false;
    }
    
    protected void addServiceCode(int scid, String svcCode, String discipline, boolean isPRNVisit)
    {
        // The group is found or created before any day is checked, so it exists even when no date
        // is added to it.
        ListHolder lhGroup = findOrCreateGroup(svcCode);
        
        // Now add the dates.
        for (ICalendarDayInfo day : _dataAdapter.getSelectedCalendarDates())
        {
            addWithValidations(day, lhGroup, scid, svcCode, discipline, isPRNVisit);
        }
    }

    /**
     * Find the group of this svcCode.
     * Or, in the event of a new svcCode, create that group.
     * 
     * @param svcCode
     * @return - either a newly created listholder,
     *           or the existing found that matches the svcCode.
     */
    protected ListHolder findOrCreateGroup(String svcCode)
    {
        // Look for expanded group...
        svcCode = svcCode.trim();
        // The trimmed code is matched against group tags, so "SN01 " and "SN01" land in the same
        // group.
        int totalGroups = _listHolder.size();
        for (int ix = 0; ix < totalGroups; ix++) 
        {
            ListHolder group = (ListHolder)_listHolder.getGroup(ix);

            if (svcCode.equals(group.getReturnTagReference()))
                return group;            
        }
        
        // If none found, then its a new group, so create it and expand it.
        ListHolder lhGroup = new ListHolder(LIST_ROW_GROUP_LAYOUT);
        lhGroup.setReturnTagReference(svcCode);
        lhGroup.setText(LIST_ROW_GROUP_SVC,    svcCode);
        _listHolder.addGroup(lhGroup);
        // Expansion happens only once a view exists. The new group is the last one, at index
        // size() - 1.
        if (_view != null)
            _view.expandListViewGroup(LISTVIEW, _listHolder.size() - 1);
        
        return lhGroup;
    }
    
    
    @Override
    protected void closeView()
    {
        _view.closeWithAnimation(ANIM.EXPLODE, ANIM.IMPLODE);        
    }

    @Override
    public void onBackRequested()
    {
        closeView();
    }    
    
    @Override
    public void childFinished(IBasePresenter child)
    {
        // Only a Save result from the child changes anything. A cancelled picker leaves the list
        // as it was.
        if (child.getResultCode() != BasePresenter.ResultCodes.Save.Code)
            return;

        // The adapter is stopped while groups and rows are added, then restarted at the end.
        _view.stopAdapter(LISTVIEW);
        
        if (child instanceof SearchServiceCodesPresenter)
        {
            SearchServiceCodesPresenter ssc = (SearchServiceCodesPresenter)child;
            
            List<ServiceCodesJoinDisciplinesJoinServiceCodesServiceLines> selectedItems = ssc.getSelectedServiceCodes();
            if (!Utilities.isNullOrEmpty(selectedItems))
            {
                for (ServiceCodesJoinDisciplinesJoinServiceCodesServiceLines codeJoin : selectedItems)
                {
                    // Each picked service code is added to every selected day.
                    addServiceCode(codeJoin.getscid(), codeJoin.getSvcCode(), codeJoin.getDiscipline(), codeJoin.getIsPrnVisit());
                }
            }
        }
        
        _view.startAdapter(LISTVIEW);
    }
    protected void launchServiceCodePicker()
    {
        // The picker runs as a child presenter, and its selection comes back through
        // childFinished.
        SearchServiceCodesPresenter searchPresenter = new SearchServiceCodesPresenter(_pcstate, _model, new SearchServiceCodesDefaultModel(_pcstate));

        _view.startView(ViewTypes.SearchServiceCodes, searchPresenter);        
    }

	@SuppressWarnings("unchecked")
    @Override
    public void onListItemClick(int aListid, int groupPosition, int childPosition, Object rowTag)
    {
        PCState pcstate = _pcstate;
        CalendarModel model = _model;
        ICalendarEntry calendarEntry = (ICalendarEntry)rowTag;
        
        // canBeDeleted returns null when deletion is allowed, otherwise a message that is shown as
        // an error.
        String invalidReason = ClientCalendarDeletionValidations.canBeDeleted(pcstate, model, calendarEntry);
        if (invalidReason != null)
        {
            _view.showMessageBox(invalidReason, IBaseView.IconType.ERROR);
            return;
        }
        ResourceString r = _view
        .showMessageBox(
            "Are you sure you wish to delete this?",
            new ResourceString[] { ResourceString.ACTION_DELETE, ResourceString.ACTION_CANCEL}, 
            IBaseView.IconType.QUESTION);
        
        // Only the Delete choice proceeds. Cancel or any other answer leaves the entry as it was.
        if (r == ResourceString.ACTION_DELETE)
        {
            // Setting Save tells the caller that calendar data changed.
            _resultCode = BasePresenter.ResultCodes.Save.Code;
            calendarEntry.setAsDeleted(true);
                    
            _view.stopAdapter(LISTVIEW);
            // The rebuild drops the row because createList skips entries reporting isDeleted.
            createList();
            _view.startAdapter(LISTVIEW);
        }
    }
    
    protected void addWithValidations(ICalendarDayInfo dayInfo, ListHolder lhGroup, int scid, String svcCode, String discipline, boolean isPRNVisit)
    {
        // A read-only day only shows a notice. Nothing is added to it.
        if (dayInfo.isReadOnly())
        {
            String message = HDateTime.DateFormat_MD.format(dayInfo.getDate()) + " cannot be modified." ;
            
            _view.showNotification(message);
            return;
        }

        // Save is set before the branch, so both restoring a deleted entry and adding a new one
        // count as changes.
        _resultCode = BasePresenter.ResultCodes.Save.Code;
        // When an existing deleted entry for this code is restored, no new entry is built and no
        // row is added here.
        if (dayInfo.undeleteIfDeleted(svcCode))
            Logger.info(logTag(), "Svc:" + svcCode + ", Disc:" + discipline + " was not added");
        else
        {
            Logger.info(logTag(), "Svc:" + svcCode + ", Disc:" + discipline + " was added");

            // The constructor zeroes the time, and the order id comes from the model.
            ClientCalendarEntry entry = new ClientCalendarEntry(_pcstate, dayInfo.getDate(), scid, svcCode, discipline,  _model.getOrderID(), isPRNVisit);
            dayInfo.add(entry);
            // The new row is appended directly under the group, without a rebuild.
            createChild(lhGroup, dayInfo.getDate(), entry);
        }
    }
    
    @SuppressWarnings("unchecked")
    protected ListHolder createChild(ListHolder lhGroup, HDateTime dt, ICalendarEntry calendarEntry)
    {
        ListHolder lhvisit = new ListHolder(LIST_ROW_CHILD_LAYOUT);
        lhvisit.setReturnTagReference(calendarEntry);
        lhGroup.addChild(lhvisit);
        
        lhvisit.setText(LIST_ROW_CHILD_DATE, HDateTime.DateFormat_MD.format(dt));

        // Rows whose entry cannot be deleted get a translucent grey mask. The check runs when the
        // row is built, so the mask shows the state at that moment.
        if (ClientCalendarDeletionValidations.canBeDeleted(_pcstate, _model, calendarEntry) != null)
            lhvisit.setBackgroundColor(0xffffffff, 0x309DA2A3); // Mask: translucent grey
        else
            lhvisit.setBackgroundColor(0xffffffff, 0x00000000); // Mask: Transparent
        
        return lhvisit;        
    }


    @Override
	public int getListItemCount(int listViewId)
	{
		// The top-level count is the number of service-code groups.
		return _listHolder.size();
	}

	@Override
	public int getListItemCount(int listViewId, int groupPosition)
	{		  
		// Child count is the number of date rows in that group.
		return _listHolder.getGroup(groupPosition).size();
	}

	@Override
	public Object getListItemData(int listViewId, int groupPosition)
	{
	    return _listHolder.getGroup(groupPosition);
	}

	@Override
	public Object getListItemData(int listViewId, int groupPosition, int childPosition)
	{
	    return _listHolder.getChild(groupPosition, childPosition);
	}
	
    @Override 
    public void onListItemLongClick(int listViewId, int position, Object rowTag, long dataId)
    {
        // Only context menus are DeleteAll
        int groupPosition = position;
        // For a group row, the tag is the service code string set by findOrCreateGroup.
        String svcCodeGroup = (String)rowTag;

        Actions action = _view.showContextMenu(svcCodeGroup, new Actions[]{Actions.DeleteAll});
        // A dismissed menu returns null and does nothing.
        if (action == null)
            return;
        
        if (action == Actions.DeleteAll)
        {
            deleteAll(groupPosition);
        }
    }
    

    protected void deleteAll(int groupPosition)
    {
        
        ListHolder lhGroup = (ListHolder)_listHolder.getGroup(groupPosition);
        
        // The size is read once and children are fetched from _listHolder. This works because the
        // tree is rebuilt only after the loop ends.
        int totalItemsInGroup = lhGroup.size();
        
        for (int ix = 0 ; ix < totalItemsInGroup; ix++)
        {
            ListHolder childItemHolder = (ListHolder)_listHolder.getChild(groupPosition, ix);
            ICalendarEntry calendarEntry = (ICalendarEntry)childItemHolder.getReturnTagReference();
            
            // Stops at the first failure. Entries handled before it stay deleted, and the list is
            // rebuilt below.
            String invalidReason = ClientCalendarDeletionValidations.deleteWithValidations(_pcstate, _model, calendarEntry);
            
            
            if (invalidReason != null)
            {
                _view.showMessageBox(invalidReason, IBaseView.IconType.ERROR);
                break;
            }
            
            // Each successful deletion marks the result as Save, so earlier deletions still count
            // when a later one fails.
            _resultCode = BasePresenter.ResultCodes.Save.Code;                
        }

        // Rebuilding drops the rows of deleted entries and refreshes the masks.
        _view.stopAdapter(LISTVIEW);
        createList();
        _view.startAdapter(LISTVIEW);
    }
}
