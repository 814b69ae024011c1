/*
 * Lets the user pick car-stock supply packages from a filtered list and hands the picks to the
 * caller on Save. The constructor builds a SupplyFilter and loads packages through SupplyHelper,
 * limited to the requested supply IDs. onCreated then copies the filter state into the view. Row
 * clicks toggle packages into a pending list of clones, and saveCache merges those into the
 * committed list, both on Save and when the user agrees before changing supply types. The refresh
 * button reloads the list with the current filter, and picks survive the reload because they are
 * matched by package ID and vendor ID rather than by row position.
 */
package com.zenlano.pc.business.presenters.supplies;

import com.zenlano.business.BasePresenter;
import com.zenlano.business.DataEntrySectionHelper;
import com.zenlano.business.ListHolder;
import com.zenlano.interfaces.IBasePresenter;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.interfaces.structs.PickerItem;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.ResourceString;
import com.zenlano.pc.business.SupplyFilter;
import com.zenlano.pc.business.SupplyHelper;
import com.zenlano.pc.business.presenters.PCBasePresenter;
import com.zenlano.pc.interfaces.lw.SuppliesJoinSPJoinSPDRJoinSVInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Presenter for carstock package selection
 */
public class CarStockSupplyPresenter extends PCBasePresenter {

    /**
     * Loads packages at once, so _pkgList is filled before onCreated reads its size for the
     * section bar text.
     */
    public CarStockSupplyPresenter(final PCState state, final List<Integer> reqSupplyIDList) {
        super(state);
        _reqSupplyIDList = reqSupplyIDList;
        _filters = new SupplyFilter(_db, _pcstate);

        _sectionHelper = new DataEntrySectionHelper(Icons.ListIcons.ITEM_EXPANDED, Icons.ListIcons.ITEM_COLLAPSED);
        // The filter section is registered by its bar, icon and body IDs; onButtonPressed and
        // onClickRefreshFilter later toggle it by the bar ID.
        _sectionHelper.addSection(SUPPLY_FILTER_SECTIONBAR, SUPPLY_FILTER_SECTIONBAR_ICON, SUPPLY_FILTER_SECTION, true);
        loadAvailablePackages(_filters);
    }

    @Override
    public void onCreated(IBaseView view)
    {
        super.onCreated(view);
        // Caps the search box at 30 characters; its text reaches the filter only when the refresh
        // button is pressed.
        _view.setMaxLength(SUPPLY_FILTER_SEARCH_EDITTEXT, 30);
        _sectionHelper.setPresenterWithView(this);
        // The bar shows the loaded package count, e.g. 12 packages gives the filters label
        // followed by " (12)"; onClickRefreshFilter rewrites it the same way after reloading.
        _view.setText(SUPPLY_FILTER_SECTIONBAR_TEXT, ResourceString.Supply_Filters.toString() + String.format(" (%d)", _pkgList.size()));
        _view.setText(SUPPLY_FILTER_SUPPLY_EDITTEXT, _filters.getSelectedSupplyTypesAsDisplayString());
        _view.setText(SUPPLY_FILTER_VENDOR_EDITTEXT, _filters.getSelectedVendorsAsDisplayString());
        _view.setCheckButton(SUPPLY_FILTER_FORMULARY_CHECKBOX, _filters.FormularyOnly);
    }
    
    @Override
    public void onMenuSetup() {
        setUpOptionMenu();
    }
    
    /**
     * Save and Discard use this class's own IDs, which onOptionsItemSelected handles; the client
     * menu command falls through to the superclass there.
     */
    protected void setUpOptionMenu()
    {
        _view.setupMenuItem(0, OPT_MENU_ITEM_SAVE, 0, ResourceString.ACTION_SAVE.toString(), -1);
        _view.setupMenuItem(0, OPT_MENU_ITEM_DISCARD, 0, ResourceString.ACTION_DISCARD.toString(), -1);
        _view.setupMenuItem(0, MenuCommands.MENU_CLIENTMENU, 1200, ResourceString.MED_RECORDS_COMMAND.toString(), Icons.MenuIcons.CLIENTMENU);
    }

    public final static int OPT_MENU_ITEM_SAVE = 1;
    public final static int OPT_MENU_ITEM_DISCARD = 2; 
    
    /** Get a list of packages selected by the user */
    public final List<SuppliesJoinSPJoinSPDRJoinSVInfo> getSelectedPackages()
    {
        // Returns the committed list itself, not a copy; pending picks only appear in it after
        // saveCache, which onSave triggers through isValid.
        return _selectedPkgList;
    }

    /**
     * Replaces _pkgList with a fresh query; a null result becomes an empty list, so
     * getListItemCount and the bar text never see null.
     */
    protected void loadAvailablePackages(SupplyFilter filters)
    {
        SupplyHelper helper = new SupplyHelper(_pcstate, _db);
        _pkgList = helper.getAvailableSupplyPackagesForCarStock(filters, _reqSupplyIDList);
        if (_pkgList == null) {
            _pkgList = new ArrayList<SuppliesJoinSPJoinSPDRJoinSVInfo>();
        }
    }

    /**
     * Moves pending picks into the committed list, skipping any whose package ID and vendor ID
     * already match a committed entry, then empties the pending list. For example, pending A and B
     * with A already committed leaves one A and adds B.
     */
    protected void saveCache() 
    {
        boolean existsInPreviousSelection;
        for (SuppliesJoinSPJoinSPDRJoinSVInfo pkgInfo : _tempSelectedPkgList)
        {
            existsInPreviousSelection = false;
            for (SuppliesJoinSPJoinSPDRJoinSVInfo c_pkgInfo : _selectedPkgList)
            {
                if (c_pkgInfo.getSP_spid().equals(pkgInfo.getSP_spid()) &&
                        c_pkgInfo.getvendorid().equals(pkgInfo.getvendorid()))
                {
                    existsInPreviousSelection = true;
                }
            }

            if (!existsInPreviousSelection)
            {
                _selectedPkgList.add(pkgInfo);
            }
        }
        
        _tempSelectedPkgList.clear();
    }

    protected void onClickSupplyFilter() {
        // Pending picks are merged only on a yes; on no they stay pending and still show as
        // checked, because findSelected searches both lists.
        if (_tempSelectedPkgList.size() > 0)
        {
            if (_view.showMessageBox(ResourceString.Supply_Filters_savechanges.toString(), 
                    new ResourceString[] {ResourceString.ACTION_YES, ResourceString.ACTION_NO}, 
                    IBaseView.IconType.QUESTION) == ResourceString.ACTION_YES)
            {
                saveCache();
            }

        }

        // show the dialogue box and wait until the user selection. This is a modal operation
        List<PickerItem> selections = _view.selectFromMultipleList(            
                ResourceString.Supplies.toString(),
                ResourceString.Supply_Filters_selectsupplies.toString(),
                _filters.getSupplyTypeAsPickerItems(), true);

        // process the selection
        if (selections != null && selections.size() > 0) {
            // A cancelled or empty pick keeps the previous supply types, but the field is redrawn
            // either way.
            _filters.setSelectedSupplyTypes(selections);
        }

        _view.setText(SUPPLY_FILTER_SUPPLY_EDITTEXT, _filters.getSelectedSupplyTypesAsDisplayString());
    }

    protected void onClickVendorFilter() {
        // show the dialogue box and wait until the user selection. This is a modal operation
        List<PickerItem> selections = _view.selectFromMultipleList(            
                ResourceString.Vendors.toString(),
                ResourceString.Supply_Filters_selectvendors.toString(),
                _filters.getSupplyVendorAsPickerItems(), true);

        // process the selection
        if (selections != null && selections.size() > 0) {
            // Same rule as supply types: no selection keeps the previous vendors.
            _filters.setSelectedVendors(selections);
        }

        _view.setText(SUPPLY_FILTER_VENDOR_EDITTEXT, _filters.getSelectedVendorsAsDisplayString());
    }

    /**
     * Reads the search text and formulary box into the filter, reloads the package list, updates
     * the count, toggles the filter section and restarts the adapter.
     */
    protected void onClickRefreshFilter() {

        // update the list
        _view.stopAdapter(CARSTOCK_LISTVIEW);
        
        // The search text and the formulary choice are read only when the filter is refreshed, so
        // typing or ticking alone does not change the list.
        _filters.SearchText = _view.getEditText(SUPPLY_FILTER_SEARCH_EDITTEXT);
        // The adapter is stopped before _pkgList is replaced and started again once the new list
        // is in place.
        _filters.FormularyOnly = _view.isChecked(SUPPLY_FILTER_FORMULARY_CHECKBOX);

        try {
            _view.startWorkInProgress("Refreshing Data");
            _view.stopAdapter(CARSTOCK_LISTVIEW);
            loadAvailablePackages(_filters);
            _view.startAdapter(CARSTOCK_LISTVIEW);
        } finally {
            // Runs even if loading throws, so the progress indicator is always closed.
            _view.finishWorkInProgress();
        }

        _view.setText(SUPPLY_FILTER_SECTIONBAR_TEXT, ResourceString.Supply_Filters.toString() + String.format(" (%d)", _pkgList.size()));

        // Flips the filter section's expanded state, the same action as tapping its bar.
        _sectionHelper.toggleSection(SUPPLY_FILTER_SECTIONBAR);
        
        // now refresh the list
        _view.startAdapter(CARSTOCK_LISTVIEW);
    }
    


    /**
     * Stores the result code for the caller before closing the view.
     */
    private void close(BasePresenter.ResultCodes result)
    {
        _resultCode = result.Code;
        _view.close();
    }

    /**
     * Matches on package ID and vendor ID, checking pending picks before committed ones. It
     * returns the stored instance rather than the argument, so toggleSelection can remove that
     * exact object; null means the package is not selected.
     */
    protected SuppliesJoinSPJoinSPDRJoinSVInfo findSelected(final SuppliesJoinSPJoinSPDRJoinSVInfo pkgInfo) {
        for (SuppliesJoinSPJoinSPDRJoinSVInfo c_pkgInfo : _tempSelectedPkgList)
        {
            if (c_pkgInfo.getSP_spid().equals(pkgInfo.getSP_spid()) &&
                    c_pkgInfo.getvendorid().equals(pkgInfo.getvendorid()))
            {
                return c_pkgInfo;
            }
        }
        
        for (SuppliesJoinSPJoinSPDRJoinSVInfo c_pkgInfo : _selectedPkgList)
        {
            if (c_pkgInfo.getSP_spid().equals(pkgInfo.getSP_spid()) &&
                    c_pkgInfo.getvendorid().equals(pkgInfo.getvendorid()))
            {
                return c_pkgInfo;
            }
        }

        return null;
    }

    protected boolean isSelected(final SuppliesJoinSPJoinSPDRJoinSVInfo pkgInfo) {
        return (findSelected(pkgInfo) != null);
    }
    
    protected void toggleSelection(int position) {
        // The position indexes the current _pkgList, so it must come from a row of the list as
        // last loaded.
        SuppliesJoinSPJoinSPDRJoinSVInfo pkgInfo = _pkgList.get(position);
        SuppliesJoinSPJoinSPDRJoinSVInfo selectedInfo = findSelected(pkgInfo);
        if (selectedInfo != null)
        {
            // A package can be in only one of the two lists, because a new pick is added only when
            // findSelected finds nothing and saveCache skips matches; removing from both covers
            // either case.
            _selectedPkgList.remove(selectedInfo);
            _tempSelectedPkgList.remove(selectedInfo);
            _view.refreshList(CARSTOCK_LISTVIEW, position);
        }
        else
        {
            // A clone is kept, so the pending entry is a separate object from the row in _pkgList,
            // which a refresh replaces.
            _tempSelectedPkgList.add((SuppliesJoinSPJoinSPDRJoinSVInfo)pkgInfo.clone());
            _view.refreshList(CARSTOCK_LISTVIEW, position);
        }
    }
    
    /**
     * Commits pending picks first, so rows that were only toggled still count; with nothing
     * selected it shows a notification and blocks the save.
     */
    protected boolean isValid() {
        saveCache();
        if (_selectedPkgList.size() == 0)
        {
            _view.showNotification(ResourceString.SupplyCarStock_selectpackage.toString());
            return false;
        }

        return true;
    }

    @Override
    protected IBasePresenter.CancelQueryBehavior getCancelBehavior() {
        // Any committed or pending pick makes cancelling ask whether to leave, save or stay.
        if (_selectedPkgList.size() > 0 || _tempSelectedPkgList.size() > 0)
        {
            return IBasePresenter.CancelQueryBehavior.ASK_LEAVE_SAVE_OR_STAY;
        }
        
        return IBasePresenter.CancelQueryBehavior.LEAVE;
    }
    
    @Override
	public boolean onButtonPressed(final int buttonId) {
		// The supply and vendor text fields act as buttons that open their pickers; the method
		// returns false in every case.
		switch (buttonId) {
		case SUPPLY_FILTER_REFRESH_BUTTON:
		    onClickRefreshFilter();
            break;
		case SUPPLY_FILTER_SUPPLY_EDITTEXT:
            onClickSupplyFilter();
            break;
		case SUPPLY_FILTER_VENDOR_EDITTEXT:
            onClickVendorFilter();
            break;
		case SUPPLY_FILTER_SECTIONBAR:
	        _sectionHelper.toggleSection(SUPPLY_FILTER_SECTIONBAR);
	        break;
		default:
			break;
		}
		return false;
	}
    
    @Override
    public boolean onOptionsItemSelected(final int itemID)
    {
        boolean handled = true;
        switch (itemID)
        {
        case OPT_MENU_ITEM_SAVE:
            onSave();
            break;
        case OPT_MENU_ITEM_DISCARD:
            // Discard goes through onBackRequested instead of close, so no result code is set
            // here.
            onBackRequested();
            break;
        default:
            // no menu option was handled, so pass to the super
            handled = super.onOptionsItemSelected(itemID);
            break;
        }
        
        return handled;
    }
    
    @Override
    public void onSave()
    {
        // The Save result is set only when at least one package is selected after pending picks
        // are committed.
        if (!isValid()) return;
        close(BasePresenter.ResultCodes.Save);
    }

    // ==============================================================================
    // == List Handlers
    // ==============================================================================
 
    @Override
    public Object getListItemData(final int listViewId, final int position)
    {
        // listViewId is ignored because this presenter serves one list; the checkbox reflects
        // either a pending or a committed pick.
        final SuppliesJoinSPJoinSPDRJoinSVInfo pkgInfo = _pkgList.get(position);
        ListHolder holder = new ListHolder(CARSTOCK_LISTVIEW_ROW_LAYOUT);
        
        if (isSelected(pkgInfo))
        {
            holder.setImage(CHECKBOX_IMAGEVIEW, Icons.ListIcons.CHECK_CHECKED);
        }
        else
        {
            holder.setImage(CHECKBOX_IMAGEVIEW, Icons.ListIcons.CHECK_NOTCHECKED);
        }
        
        // Null fields are shown as empty text; numeric fields are shown through toString.
        holder.setText(SUPPLYNAME_TEXTVIEW, pkgInfo.getS_Description() == null ? "" : pkgInfo.getS_Description());
        holder.setText(ITEMNUMBER_TEXTVIEW, pkgInfo.getvendoritemnumber() == null ? "" : pkgInfo.getvendoritemnumber());
        holder.setText(VENDOR_TEXTVIEW, pkgInfo.getname() == null ? "" : pkgInfo.getname());
        holder.setText(PKGDESC_TEXTVIEW, pkgInfo.getSP_description() == null ? "" : pkgInfo.getSP_description());
        holder.setText(UNITSPERPKG_TEXTVIEW, pkgInfo.getunitsperpackage() == null ? "" : pkgInfo.getunitsperpackage().toString());
        holder.setText(COSTPERPKG_TEXTVIEW, pkgInfo.getcost() == null ? "" : pkgInfo.getcost().toString());
        holder.setText(FORMULARY_TEXTVIEW, pkgInfo.getformulary() == null ? "" : pkgInfo.getformulary().toString());
        holder.setText(PAR_TEXTVIEW, pkgInfo.getparlevel() == null ? "" : pkgInfo.getparlevel().toString());
        holder.setSelectableInMultiSelectMode(true);
        
        return holder;
    }

    @Override
    public int getListItemCount(final int listViewId) {
        return _pkgList.size();
    }

    @Override
    public void onListItemClick(final int listViewId, final int position, final Object rowTag) {
        // rowTag is unused; selection is toggled by position in _pkgList.
        toggleSelection(position);
    }

      // Package list
    private List<SuppliesJoinSPJoinSPDRJoinSVInfo> _pkgList = new ArrayList<SuppliesJoinSPJoinSPDRJoinSVInfo>();
      /**
       * Committed picks; only saveCache adds to this list.
       */
      private List<SuppliesJoinSPJoinSPDRJoinSVInfo> _selectedPkgList = new ArrayList<SuppliesJoinSPJoinSPDRJoinSVInfo>();
      /**
       * Pending picks, held as clones, until saveCache merges them or toggleSelection removes
       * them.
       */
      private List<SuppliesJoinSPJoinSPDRJoinSVInfo> _tempSelectedPkgList = new ArrayList<SuppliesJoinSPJoinSPDRJoinSVInfo>();
      
      /**
       * Supply IDs passed to SupplyHelper on every load to limit which packages are offered.
       */
      private final List<Integer> _reqSupplyIDList;

    /**
     * Filter state shared by the pickers, the refresh and each reload.
     */
    private SupplyFilter _filters;

    protected DataEntrySectionHelper _sectionHelper;
    
    // ----------------------------------------------------------------------
    // -- Wired up UI Elements
    // ----------------------------------------------------------------------

    public static final int SUPPLY_FILTER_SECTIONBAR = 1;
    public static final int SUPPLY_FILTER_SECTIONBAR_TEXT = 2;
    public static final int SUPPLY_FILTER_SECTIONBAR_ICON = 3;
    public static final int SUPPLY_FILTER_SECTION = 4;
    public static final int SUPPLY_FILTER_SUPPLY_EDITTEXT = 5;
    public static final int SUPPLY_FILTER_VENDOR_EDITTEXT = 6;
    public static final int SUPPLY_FILTER_SEARCH_EDITTEXT = 7;
    public static final int SUPPLY_FILTER_FORMULARY_CHECKBOX = 8;
    public static final int SUPPLY_FILTER_REFRESH_BUTTON = 9;
    /**
     * IDs for the package list and its row layout, passed to the view and to ListHolder.
     */
    public static final int CARSTOCK_LISTVIEW = 25;
    public static final int CARSTOCK_LISTVIEW_ROW_LAYOUT = 24;

    public final static int CHECKBOX_IMAGEVIEW = 11;
    public final static int SUPPLYNAME_TEXTVIEW = 12;
    public final static int ITEMNUMBER_TEXTVIEW = 17;
    public final static int VENDOR_TEXTVIEW = 18;
    public final static int PKGDESC_TEXTVIEW = 19;
    public final static int UNITSPERPKG_TEXTVIEW = 20;
    public final static int COSTPERPKG_TEXTVIEW = 21;
    public final static int FORMULARY_TEXTVIEW = 22;
    public final static int PAR_TEXTVIEW = 23;
    
}
