/*
 * Lets the user type a search term and run it with the search button or the keyboard action. The
 * run is a joined query that skips the excluded vendors and supply packages, and its rows are
 * grouped into a two-level tree: one `MenuGroup` per supply type, holding a `MenuItem` per supply.
 * The expandable list reads the tree through the two-level getListItemCount/getListItemData
 * callbacks. A long press on any row picks that row's group after a context-menu confirmation and
 * a duplicate check. The Add menu instead opens the multi-select screen over the current groups
 * and adopts its map in childFinished. Both paths close with Save, after which the caller reads
 * the selected ID, description and the supply-type map.
 */
package com.zenlano.pc.business.presenters.supplies;

import com.zenlano.android.pc.db.query.SupplyTypesJoinSuppliesQuery;
import com.zenlano.android.pc.db.query.SupplyTypesQuery;
import com.zenlano.business.BasePresenter;
import com.zenlano.interfaces.IBasePresenter;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.pc.business.MenuGroup;
import com.zenlano.pc.business.MenuItem;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.ResourceString;
import com.zenlano.pc.business.presenters.PCBasePresenter;
import com.zenlano.pc.constants.ViewTypes;
import com.zenlano.pc.interfaces.lw.SupplyTypes;
import com.zenlano.pc.interfaces.lw.SupplyTypesJoinSupplies;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SupplyTypeSearchPresenter extends PCBasePresenter {
    ////////////////// Start Generated Attributes //////////////////////////
	public static final int STS_TITLE = 1;
	public static final int STS_TREE = 2;
	
	/** Text box for searching supply types*/
	public static final int STS_SEARCH = 3; 
	public static final int STS_SEARCH_BUTTON = 4;
	public static final int STS_EXPAND = 5;
	
	/** List Item attributes*/
	public static final int STS_ITEM = 6;
	public static final int STS_ITEM_TEXT = 7;
    public static final int STS_NO_MATCH = 8;
    public static final int STS_GROUP      = 9;

    ////////////////// End Generated Attributes   //////////////////////////
    ////////////////// Start Generated Menu ID's  //////////////////////////

    private static final int MENU_ADD = 20;

    ////////////////// End Generated Menu IDs //////////////////////////////
	
	ArrayList<MenuGroup> _menu = new ArrayList<MenuGroup>();
	/**
	 * Rows from the last search; each carries its supply type's ID and description, plus supply
	 * fields that may be null.
	 */
	private List<SupplyTypesJoinSupplies> _supplyTypeList;
	private String _searchText = "";
    private List<Integer> _excludedVendorIds = null;
    private List<Integer> _excludedSupplyPackageIds = null;
    /**
     * When null or empty, no type counts as already added.
     */
    private List<Integer> _alreadyAddedSupplyTypeList = null;
    
	/**
	 * Stays -1 unless a single type is picked through the long-press path.
	 */
	private int    _selectedItemID   = -1;
	private boolean _expanded = false;
	
	private String _selectedDescription = null;
    /**
     * Result map read by the caller; the long-press path adds one entry, while childFinished
     * replaces the whole map.
     */
    private Map<Integer, String> _supplyTypes = new HashMap<Integer, String>();
	
	public SupplyTypeSearchPresenter(PCState pcState, List<Integer> excludedVendorIds, List<Integer> excludedSupplyIds, List<Integer> alreadyAddedSupplyTypeList) {
		super(pcState);
        _excludedSupplyPackageIds = excludedSupplyIds;
		_excludedVendorIds = excludedVendorIds;
		_alreadyAddedSupplyTypeList = alreadyAddedSupplyTypeList;
	}

	@Override
	public void onCreated(IBaseView baseView)
	{
		super.onCreated(baseView);

		_view.setText(STS_TITLE, "Search Supplies and Packages");
		// The search box accepts at most 30 characters.
		_view.setMaxLength(STS_SEARCH, 30);
	}
	
	public int getSupplyTypeID()
	{
		return _selectedItemID;
	}
	
	public String getSupplyTypeDescription()
	{
		return _selectedDescription;
	}

    public Map<Integer, String> getSupplyTypes()
    {
        return _supplyTypes;
    }

    /**
     * Rows are grouped by runs of equal supply type ID, so rows of one type must come back
     * adjacent; for example, IDs 5,5,7,5 give three groups: 5 with two rows, 7, then 5 again.
     */
    private void onSearch() {
		// The adapter is stopped while `_menu` is rebuilt and restarted at the end, so the list
		// never reads a half-built tree.
		_view.stopAdapter(STS_TREE);

        _supplyTypeList = new SupplyTypesJoinSuppliesQuery(_db).getBySearchAll(_searchText, _excludedVendorIds, _excludedSupplyPackageIds);
        // The no-match label is visible only when the query returned no rows.
        _view.setVisible(STS_NO_MATCH, _supplyTypeList.size() == 0 ? IBaseView.VisibilityType.VISIBLE : IBaseView.VisibilityType.GONE);
        int currentParent = -1;
        MenuGroup group = null;

        _menu.clear();
        for (SupplyTypesJoinSupplies item : _supplyTypeList) {
            int parent = item.getST_SupplyTypeID();	   
            if (currentParent != parent)
            {
                // A change of supply type ID flushes the previous group into `_menu` before a new
                // one starts.
                if (group != null)
                	_menu.add(group);
                
                group = new MenuGroup(item.getST_SupplyTypeID(),item.getST_Description(),null);
                currentParent = parent;
            }
            // A row whose supply fields are null adds no child, so a type with no supplies appears
            // as an empty group.
            if(group != null && item.getS_supplyTypeID() != null && item.getS_Description() != null)
                group.add(MenuItem.createMenuItem(item.getS_supplyTypeID(), item.getS_Description(), 0));
        }
        // The last group has no later ID change to flush it, so it is added after the loop.
        if (group != null)
        	_menu.add(group);
        
        _view.startAdapter(STS_TREE);
    }

    private void selectSupplyType(MenuGroup supplyType)
    {
        // The one-entry context menu acts as a confirmation; a negative return means it was
        // dismissed and nothing is selected.
        String[] contextMenuItems = { "Add " + supplyType.name()};
        if(_view.showContextMenu("", contextMenuItems) < 0)
            return;

        int newID = supplyType.ID();

        // A type already on the list gets a message and the screen stays open.
        if(!isAlreadyATypeInList(newID))
        {
            _selectedItemID = newID;
            SupplyTypesQuery typeQuery = new SupplyTypesQuery(_db);
            SupplyTypes type = typeQuery.loadForSupplyTypeID(_selectedItemID);
            // If the load returns null, the ID is still kept and Save still returned, but the
            // description stays null and the map gets no entry.
            if (type != null){
                _selectedDescription = type.getDescription();
                _supplyTypes.put(_selectedItemID, _selectedDescription);
            }
            _resultCode = BasePresenter.ResultCodes.Save.Code;
            _view.close();
        }
        else
        {
            _view.showMessageBox(String.format("The supply %s already exists for this episode or order.", supplyType.name()));
        }
    }

	/////////////////// Events ///////////////////////////////////////
	
	@Override
	public Object getListItemData(int listViewId, int groupPosition, int childPosition)
	{
		// Child rows are the group's `_menuItems`, indexed the same way the count below reports
		// them.
		return _menu.get(groupPosition)._menuItems.get(childPosition);
	}

	@Override
	public int getListItemCount(int listViewId, int groupPosition)
	{
		return _menu.get(groupPosition)._menuItems.size();
	}

	@Override
	public Object getListItemData(int listViewId, int groupPosition)
	{
		return _menu.get(groupPosition);
	}

	@Override
	public int getListItemCount(int listViewId)
	{
		return _menu.size();
	}
		
	@Override
    public void onListItemLongClick(final int listViewId, final int groupPosition, final Object rowTag, final long dataId)
    {
		// A long press on a group row selects that group's supply type.
		selectSupplyType(_menu.get(groupPosition));
    }

    @Override
    public void onListItemLongClick(final int listViewId, final int groupPosition, final int childPosition, final Object rowTag)
    {
        // A long press on a child row also selects its parent group's type, not the child's own
        // supply.
        selectSupplyType(_menu.get(groupPosition));
    }

    private boolean isAlreadyATypeInList(int newID)
    {
        if(_alreadyAddedSupplyTypeList == null || _alreadyAddedSupplyTypeList.size() < 1)
            return false;

        for(Integer itemInList : _alreadyAddedSupplyTypeList)
        {
            // The boxed list value is unboxed here, so the comparison is by numeric value.
            if(itemInList == newID)
                return true;
        }

        return false;
    }

    @Override
    public boolean onButtonPressed(int buttonID) {
        switch (buttonID) {
        case STS_SEARCH_BUTTON:
            onSearch();
            return true; // consume the event, we handled this event
        case STS_EXPAND:
    		onExpandCollapse();
            return true;
        default:
            return super.onButtonPressed(buttonID);
        }
    }
    @Override
    public void onIMEAction(final int textBoxId, final String text)
    {
        switch(textBoxId)
        {
            case STS_SEARCH:
                // The keyboard is hidden first; the search uses `_searchText` kept by
                // onTextEditChanged, not the text passed to this method.
                _view.hideSIP();
                onSearch();
                break;
            default:
                super.onIMEAction(textBoxId, text);
        }
    }
    
    private void onExpandCollapse()
    {
        // The flag is flipped and then applied to every group currently in `_menu`; onSearch does
        // not reapply it to new groups.
        _expanded = !_expanded;
    	for (int i=0; i < _menu.size(); i++)
    	{
	    	if (_expanded)
	    		_view.expandListViewGroup(STS_TREE, i);
	    	else
	    		_view.collapseListViewGroup(STS_TREE, i);
    	}
    	_view.setText(STS_EXPAND, _expanded ? "Collapse All" : "Expand All");
    }

    @Override
    public boolean onTextEditChanged(int textBoxId, String text) {
        switch (textBoxId) {
        case STS_SEARCH:
            // Only stores the term; the query runs when the search button or the keyboard action
            // fires.
            _searchText = text;
            return true; // consume the event, we handled this event
        }
        return super.onTextEditChanged(textBoxId, text);
    }
    
    private static final int MENU_MED_RECORDS = 1200;
    
    @Override
	public void onMenuSetup()
	{
    	// Add is always offered, while the medical-records item is added only during a visit.
    	_view.setupMenuItem(0, MENU_ADD, MENU_ADD, ResourceString.ACTION_ADD.toString(), -1);

        if (_pcstate.isInVisit())
            _view.setupMenuItem(0, MENU_MED_RECORDS, MENU_MED_RECORDS, ResourceString.MED_RECORDS_COMMAND.toString(), Icons.MenuIcons.CLIENTMENU);
	}


    @Override
    public boolean onOptionsItemSelected(int menuID) {
        // Only `MENU_ADD` is handled here; every other menu ID goes to the base class.
        switch (menuID) {
            case MENU_ADD:
                return onAdd();
        }
        return super.onOptionsItemSelected(menuID);
    }

    @Override
    public void childFinished(IBasePresenter finishedPresenter)
    {
        // Finishes from any other child presenter are ignored here.
        if(finishedPresenter instanceof SupplyTypeMultiselectPresenter)
        {
            SupplyTypeMultiselectPresenter multiSelectPresenter = (SupplyTypeMultiselectPresenter)finishedPresenter;
            if(multiSelectPresenter.getResultCode() == BasePresenter.ResultCodes.Save.Code)
            {
                // This takes over the child's own map instance, so the removal below also changes
                // the child's field.
                _supplyTypes = ((SupplyTypeMultiselectPresenter)finishedPresenter).getSelectedSupplyTypes();
                // Types already on the episode or order are dropped, as the long-press path refuses them.
                if (_alreadyAddedSupplyTypeList != null)
                    _supplyTypes.keySet().removeAll(_alreadyAddedSupplyTypeList);
                // This screen closes as well, so its caller receives Save together with the
                // adopted map.
                setResultCode(BasePresenter.ResultCodes.Save);
                _view.close();
            }
        }
    }

    public boolean onAdd()
    {
        // `_menu` itself is passed, and the multi-select maps its selected positions back into
        // this list.
        if(_menu.size() > 0)
        {
            SupplyTypeMultiselectPresenter supplyTypesPresenter = new SupplyTypeMultiselectPresenter(_pcstate, _menu);
            _view.startView(ViewTypes.SupplyMultiAdd, supplyTypesPresenter);
        }
        else
        {
            _view.showNotification("There are no items to select");
        }
        // Returns true in both branches, so the menu event is always treated as handled.
        return true;
    }
}
