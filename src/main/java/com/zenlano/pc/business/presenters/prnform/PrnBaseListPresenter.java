/*
 * Base presenter for a list screen inside a visit item. It switches between the list and an empty
 * placeholder, and offers a long-click menu with edit and delete, or view only. Child presenters
 * report back through childFinished. Subclasses supply the data hooks: onAdd, onEdit, onDelete,
 * onView, addItemData and changeItemData. _currentPosition ties the two halves together: a long
 * click stores the tapped row, and the add button resets it to -1. childFinished reads that value
 * to tell a new item from a change to an existing one. Each data change ends with populateListView
 * so visibility and adapter stay in step.
 */
package com.zenlano.pc.business.presenters.prnform;

import com.zenlano.business.BasePresenter;
import com.zenlano.interfaces.IBasePresenter;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.ResourceString;
import com.zenlano.pc.business.presenters.PCVisitItemBasePresenter;
import com.zenlano.pc.constants.Source;

public abstract class PrnBaseListPresenter extends PCVisitItemBasePresenter
{
    // List Widgets
    public static final int PRN_LIST_VIEW       = 10;
    /**
     * PRN_LIST_VIEW and PRN_LIST_EMPTY are shown alternately by populateListView, so exactly one
     * of them is visible after each refresh.
     */
    public static final int PRN_LIST_EMPTY      = 11;
    public static final int PRN_LIST_ITEM_VIEW  = 12;
    
    /**
     * onButtonPressed handles this id itself and resets the current position before onAdd, so the
     * saved child is treated as a new item.
     */
    public static final int PRN_ADD_BUTTON      = 16;

    public static final int PRN_EDIT            = 17;
    public static final int PRN_DELETE          = 18;
    
    private final String LONG_CLICK_MENU_TITLE = "Select action";
    /**
     * Only ACTION_DELETE counts as consent in confirmDelete, so choosing Cancel, or any other menu
     * result, leaves the item in place.
     */
    private final ResourceString[] CONFIRM_DELETE_MENU_ITEMS = new ResourceString[] { ResourceString.ACTION_DELETE, ResourceString.ACTION_CANCEL };
    
    /**
     * -1 means an add is in progress rather than a selected row; childFinished relies on this to
     * choose addItemData over changeItemData.
     */
    private int _currentPosition = -1; 
    
	protected Source _source;
	/**
	 * Stays -1 unless a visit is active when the presenter is constructed.
	 */
	private int _csvid = -1;

	/**
	 * Resolved once per instance from resource names; getItemTextColor picks between the two.
	 */
	private final int _disabledTextColor = _system.Resources().getResourceColor("LabelDisabledTextColor");
	private final int _enabledTextColor = _system.Resources().getResourceColor("TextColorNormal");
	
	
    public PrnBaseListPresenter(PCState pcstate, Source src) 
    {
        super(pcstate);
        if(_pcstate.isInVisit())
	        _csvid = _pcstate.Visit.getCsvID();
         
        _source = src;
    }
    
    public final void onCreated(IBaseView view)
    {
    	super.onCreated(view);
        // The list is filled only after the base class has received the view, because
        // populateListView drives _view.
        populateListView();
    }
    
    public void onMenuSetup()
    {
    	if(_pcstate.isInVisit())
    	{
    		_view.setupMenuItem(0, MenuCommands.MENU_CLIENTMENU, 1200, ResourceString.MED_RECORDS_COMMAND.toString(), Icons.MenuIcons.CLIENTMENU);
    	}
    }

    
    public int getItemTextColor(int type)
    {
    	// The int is passed on as the position argument of isItemEditable(int), so with the
    	// default that returns true every item gets the enabled color.
    	final int color = isItemEditable(type) 
    								? _enabledTextColor
    								: _disabledTextColor;
    	return color;
    }

    protected abstract void onView();
    protected abstract void onEdit();
    protected abstract void onDelete();
    
    @Override
    public final void onListItemLongClick(int view, int position, Object selectedItem, long id)
    {
    	// Stored before the menu runs so the hooks, and a later childFinished, can read it through
    	// getCurrentPosition.
    	_currentPosition = position;
        ResourceString menuAction = longClickMenu(position);
        if (menuAction == null)
            return;
        
        switch(menuAction)
        {
            case ACTION_EDIT:
                onEdit();
                break;
            case ACTION_DELETE:
                // Delete only after confirmation, then refresh so the empty placeholder appears if
                // the last row was removed.
                if (confirmDelete())
                {
                    onDelete();
                    populateListView();
                }
                break;
            case ACTION_VIEW:
            	onView();
            	break;
        }
    }
	
    
    @Override
    public final void childFinished(IBasePresenter child)
    {
        // Only a Save result changes the data; any other result code leaves the list untouched.
        if (child.getResultCode() == BasePresenter.ResultCodes.Save.Code)
        {
        	// -1 was set by the add button; any other value is the row that was long-clicked.
        	if(_currentPosition == -1)
        		addItemData(child);
        	else
        		changeItemData(child);
            
        	populateListView();
        }
    }
    
    protected abstract void changeItemData(IBasePresenter child);

    protected abstract void addItemData(IBasePresenter child);

	
	@Override
    public final void onSave()
    {
        _view.close();
    }

    protected abstract void onAdd();
    
    @Override
    public final boolean onButtonPressed(int id)
    {
        if (id == PRN_ADD_BUTTON)
        {
        	_currentPosition = -1;
            onAdd();
            return true;
        }
        return super.onButtonPressed(id);
    }

    @Override
    public final void onBackRequested()
    {
    	// The visit item counts as complete only when the list holds at least one entry; for
    	// example, deleting the last row and going back marks it incomplete.
    	if(getListItemCount(0) > 0)
    		setVisitItemComplete(true);
    	else
    		setVisitItemComplete(false);
    	
    	super.onBackRequested();
	}

    /**
     * The default lets every row be edited; subclasses override it to restrict editing.
     */
    protected boolean isItemEditable(int pos)    
    {
    	return true;
    }
    
    /**
     * True when the item was recorded in this visit (visit source and matching csvid), or when it
     * shares this presenter's source. For the encounter source the encounter id must also match
     * the current encounter. Example: source Encounter, item encounterID 5 and current encounter 7
     * gives false.
     */
    public boolean isItemEditable(int csvid, int sourceID, int encounterID)
    {
    	boolean flag = false;
        if (sourceID == Source.Visit.SourceID && csvid == _csvid)
        {
            flag = true;
        }
        else if (sourceID == _source.SourceID)
        {   // source is the same
        	if (sourceID == Source.Encounter.SourceID)
        	{   // source is encounter make sure encounter id is the same
        		if (_pcstate.Encounter.getEncounterID() == encounterID)
        			flag = true;
        	}
        	else
        		flag = true;			
        }
        return flag;
    }

    protected final ResourceString longClickMenu(int pos)
    {
        ResourceString menuAction = null;

        // Editable rows offer Edit and Delete; others offer only View, so onView is reached only
        // for rows that are not editable.
        if (isItemEditable(pos))
        {
        	ResourceString[] navigationButtonOptions = new ResourceString[] { ResourceString.ACTION_EDIT, ResourceString.ACTION_DELETE };
        	menuAction = _view.showContextMenu(LONG_CLICK_MENU_TITLE, navigationButtonOptions);
        }
        else
        {
        	ResourceString[] navigationButtonOptions = new ResourceString[] { ResourceString.ACTION_VIEW};
        	menuAction = _view.showContextMenu(LONG_CLICK_MENU_TITLE, navigationButtonOptions);
        }
        return menuAction;
    }
    protected int getCurrentPosition(){
    	return _currentPosition;
    }
    private void populateListView()
    {
        // The adapter is stopped before the count is read and the visibility changes, and
        // restarted afterwards.
        _view.stopAdapter(PRN_LIST_VIEW);
        
        boolean empty = getListItemCount(0) == 0;

        if (empty)
        {
            _view.setVisible(PRN_LIST_VIEW, IBaseView.VisibilityType.GONE);
            _view.setVisible(PRN_LIST_EMPTY, IBaseView.VisibilityType.VISIBLE);
        }
        else
        {
        	_view.setVisible(PRN_LIST_EMPTY, IBaseView.VisibilityType.GONE);
            _view.setVisible(PRN_LIST_VIEW, IBaseView.VisibilityType.VISIBLE);
        }
        _view.startAdapter(PRN_LIST_VIEW);
    }

    private boolean confirmDelete()
    {
        // Reuses the context menu as a yes/no prompt, with the confirmation text as its title.
        ResourceString response = _view.showContextMenu(ResourceString.ConfirmDelete.toString(), CONFIRM_DELETE_MENU_ITEMS);
        
        return response == ResourceString.ACTION_DELETE;
    }
}
