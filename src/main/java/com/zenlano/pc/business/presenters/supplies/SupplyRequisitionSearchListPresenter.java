/*
 * Lets the user filter the available supply packages, pick packages from the filtered list and
 * stage quantities and delivery methods that are later merged into the current supply requisition
 * list. Construction builds a SupplyFilter. When no supply types are ordered it stops with a
 * cant-start reason; otherwise it loads the packages that match the filter, and the refresh button
 * later reloads them from the search field and checkbox state. Row clicks and the frequently-used
 * menu open child presenters that are handed _addDetailList and _parExceptionNotes, and
 * childFinished merges their saved rows into _addDetailList, keyed by package id and vendor id. On
 * save, saveCache moves the staged details into matching or newly created SupplyRequisition
 * headers before save() runs, and the view closes with the Save code.
 */
package com.zenlano.pc.business.presenters.supplies;

import com.zenlano.business.BasePresenter;
import com.zenlano.business.DataEntrySectionHelper;
import com.zenlano.business.ListHolder;
import com.zenlano.core.LWBase;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IBasePresenter;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.interfaces.structs.PickerItem;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.ResourceString;
import com.zenlano.pc.business.SupplyFilter;
import com.zenlano.pc.business.SupplyHelper;
import com.zenlano.pc.business.SupplyRequisitionDetail;
import com.zenlano.pc.constants.TransactionType;
import com.zenlano.pc.constants.ViewTypes;
import com.zenlano.pc.constants.VisitFormat;
import com.zenlano.pc.constants.VisitStatus;
import com.zenlano.pc.interfaces.lw.PatientSupplyOrderDetails;
import com.zenlano.pc.interfaces.lw.SuppliesJoinSPJoinSPDRJoinSVInfo;
import com.zenlano.pc.interfaces.lw.SupplyRequisition;

import java.util.ArrayList;
import java.util.List;

/**
 * Select supply presenter for Add Supplies
 * and Frequently Supplies Used
 */
public class SupplyRequisitionSearchListPresenter extends SupplyRequisitionBasePresenter
{
    /* The section bar has its ID and two children:  summary and icon */
    public static final int SUPPLY_FILTER_SECTIONBAR = 1;
    /**
     * Child IDs of the section bar: the text shows the filter label followed by the displayed
     * package count, and the icon is the one registered with _sectionHelper for the expanded and
     * collapsed states.
     */
    public static final int SUPPLY_FILTER_SECTIONBAR_TEXT = 2;
    public static final int SUPPLY_FILTER_SECTIONBAR_ICON = 3;
    
    /* The section and each sub-control */
    public static final int SUPPLY_FILTER_SECTION=4;
    /**
     * IDs of the controls inside the collapsible filter section. The supply and vendor fields
     * arrive as button presses that open multi-select pickers, and the search field is read only
     * when refresh is pressed.
     */
    public static final int SUPPLY_FILTER_SUPPLY_EDITTEXT = 5;
    public static final int SUPPLY_FILTER_VENDOR_EDITTEXT = 6;
    public static final int SUPPLY_FILTER_SEARCH_EDITTEXT = 7;
    /**
     * The checkbox only updates _filters.FormularyOnly, so the package list changes only at the
     * next refresh.
     */
    public static final int SUPPLY_FILTER_FORMULARY_CHECKBOX = 8;    
    public static final int SUPPLY_FILTER_REFRESH_BUTTON = 9;
    
    /**
     * IDs of the text views in one package row built by getListItemData. The quantity, units, cost
     * and delivery-method views sit inside REQUISITION_QTY_SECTION, which is shown only for
     * packages that have a staged detail.
     */
    public static final int SUPPLYNAME_TEXTVIEW = 11;
    public static final int REQUISITION_QTY_SECTION = 12;
    public static final int REQUISITION_QTY_TEXTVIEW = 13;
    public static final int UNITS_TEXTVIEW = 14;
    public static final int COST_TEXTVIEW = 15;
    public static final int DELMETHOD_TEXTVIEW = 16;
    public static final int ITEMNUMBER_TEXTVIEW = 17;
    public static final int VENDOR_TEXTVIEW = 18;
    public static final int PKGDESC_TEXTVIEW = 19;
    public static final int UNITSPERPKG_TEXTVIEW = 20;
    public static final int COSTPERPKG_TEXTVIEW = 21;
    public static final int FORMULARY_TEXTVIEW = 22;
    public static final int PAR_TEXTVIEW = 23;

    /**
     * Row layout ID handed to each ListHolder, and the list view ID used when stopping and
     * restarting its adapter around data changes.
     */
    public static final int REQUISITIONADD_LISTVIEW_ROW_LAYOUT = 24;
    public static final int REQUISITIONADD_LISTVIEW = 25;
    
    /** Reference to the helper that manages reading the tablet database */
    protected SupplyHelper _helper;
    
    /** Available (displayed) Packages */
    protected List<SuppliesJoinSPJoinSPDRJoinSVInfo> _displayedSupplyPackageList;

    /** All package & vendors (including users selections)*/
    protected List<SuppliesJoinSPJoinSPDRJoinSVInfo> _allReferencedSupplyPackageList = new ArrayList<SuppliesJoinSPJoinSPDRJoinSVInfo>();

    /** Is the form dirty? Only track changes to addDetails */
    protected boolean _isDirty = false;
    
    /** Current set of filters */
    protected SupplyFilter _filters;
    
    /**
     * Tracks the filter section registered in commonConstruction, so toggleSection can switch it
     * between its expanded and collapsed icons.
     */
    protected DataEntrySectionHelper _sectionHelper;
    
    /**
     * Option menu IDs, added in setUpOptionMenu and dispatched in onOptionsItemSelected.
     */
    public static final int OPT_MENU_ITEM_SAVE = 1;
    public static final int OPT_MENU_ITEM_DISCARD = 2;
    public static final int OPT_MENU_ITEM_MOST_FREQUENTLY_USED = 3;

    /** Added orders */
    protected List<SupplyRequisitionDetail> _addDetailList = new ArrayList<SupplyRequisitionDetail>();
    
    /**
     * The given requisition list is kept as _supplyRequisitionList and extended in place by
     * saveCache, so new headers are added to the caller's own list object.
     */
    SupplyRequisitionSearchListPresenter(final PCState state, List<SupplyRequisition> currentRequisitionList)
    {
        super(state);
        commonConstruction(currentRequisitionList);
    }

    /**
     * Runs after the view exists. It limits the search field to 30 characters, binds the section
     * helper to this presenter, and writes the header as the filter label plus the displayed
     * count; for 12 packages the suffix is " (12)". It then copies the current supply, vendor and
     * formulary selections into the controls. It reads _sectionHelper and
     * _displayedSupplyPackageList, which commonConstruction sets only when supply types are
     * ordered.
     */
    @Override
    public void onCreated(final IBaseView view)
    {
        super.onCreated(view);
        _view.setMaxLength(SUPPLY_FILTER_SEARCH_EDITTEXT, 30);
        _sectionHelper.setPresenterWithView(this);
        _view.setText(SUPPLY_FILTER_SECTIONBAR_TEXT, 
                      ResourceString.Supply_Filters.toString() + String.format(" (%d)", _displayedSupplyPackageList.size()));

        //Set the supply and vendor filter
        _view.setText(SUPPLY_FILTER_SUPPLY_EDITTEXT, _filters.getSelectedSupplyTypesAsDisplayString());
        _view.setText(SUPPLY_FILTER_VENDOR_EDITTEXT, _filters.getSelectedVendorsAsDisplayString());
        _view.setCheckButton(SUPPLY_FILTER_FORMULARY_CHECKBOX, _filters.FormularyOnly);
    }
    
    /**
     * The view asks for its menu here, and the work is delegated to setUpOptionMenu.
     */
    @Override
    public void onMenuSetup()
    {
        setUpOptionMenu();
    }

    protected void setUpOptionMenu()
    {
        // The frequently-used entry is added first and only when canShowFreqUsed allows it. Save
        // and discard are always added, and the client menu command (order 1200) only during a
        // visit.
        if (canShowFreqUsed())
        {
            _view.setupMenuItem(0, OPT_MENU_ITEM_MOST_FREQUENTLY_USED, 0, ResourceString.MostFrequentlyUsedSupplies.toString(), -1);
        }
        _view.setupMenuItem(0, OPT_MENU_ITEM_SAVE, 0, ResourceString.ACTION_SAVE.toString(), -1);
        _view.setupMenuItem(0, OPT_MENU_ITEM_DISCARD, 0, ResourceString.ACTION_DISCARD.toString(), -1);
        if (_pcstate.isInVisit())
        {
            _view.setupMenuItem(0, MenuCommands.MENU_CLIENTMENU, 1200, 
                    ResourceString.MED_RECORDS_COMMAND.toString(), Icons.MenuIcons.CLIENTMENU);
        }
    }    
    
    /**
     * True only when a visit is active, its VisitInfo is non-null, its format is known and
     * isSOCVisitFormat returns false. If any of these is missing, the frequently-used menu item
     * stays hidden.
     */
    private boolean canShowFreqUsed()
    {
        PCState.VisitInfo visitInfo = _pcstate.Visit;
        if (_pcstate.isInVisit() && visitInfo != null)
        {
            VisitFormat visitFormat = visitInfo.getVisitFormat();
            if (visitFormat != null)
            {
                return !visitFormat.isSOCVisitFormat();
            }
        }
        return false;
    }

    /**
     * Stores the caller's requisition list, then builds the filter from _db and _pcstate. If no
     * supply types are ordered, it marks the presenter not initialized with a cant-start message
     * and returns, leaving _helper, _sectionHelper and _displayedSupplyPackageList null. Otherwise
     * it creates the helpers, registers the filter section and runs the first package load with
     * the default filter.
     */
    protected void commonConstruction(List<SupplyRequisition> currentRequisitionList)
    {
        _supplyRequisitionList = currentRequisitionList;

        _filters = new SupplyFilter(_db, _pcstate);
        if (!_filters.hasOrderedSupplyTypes())
        {
            _initialized = false;
            _cantStartReason = ResourceString.SupplyRequisition_SuppliesMustBeOrdered.toString();
            return;
        }
        
        _helper = new SupplyHelper(_pcstate, _db);
        _sectionHelper = new DataEntrySectionHelper(Icons.ListIcons.ITEM_EXPANDED, Icons.ListIcons.ITEM_COLLAPSED);
        _sectionHelper.addSection(SUPPLY_FILTER_SECTIONBAR, 
                                  SUPPLY_FILTER_SECTIONBAR_ICON,
                                  SUPPLY_FILTER_SECTION, true);
        //load packages based on selection
        loadAvailablePackages(_filters);
    }

    /**
     * Given the current filter, this attempts to load the available packages.
     * 
     * Each loaded package/vendor pair not yet referenced is added to
     * _allReferencedSupplyPackageList.
     * 
     * @param filters
     */
    protected void loadAvailablePackages(SupplyFilter filters)
    {
        // The displayed list is replaced on every call, while _allReferencedSupplyPackageList only
        // grows. That keeps every package/vendor pair ever loaded, so getPackageInfo can still
        // find packages that a later filter hides.
        _displayedSupplyPackageList = _helper.getAvailableSupplyPackagesForRequisition(filters);
        boolean skip = false;
        for (SuppliesJoinSPJoinSPDRJoinSVInfo pkg : _displayedSupplyPackageList)
        {
            // Packages missing either id are displayed but never recorded. As a result every
            // recorded entry has both ids, and the unboxing comparisons below never meet a null.
            if (pkg.getSP_spid() == null || pkg.getvendorid() == null) continue;
            
            int pkgid = pkg.getSP_spid();
            int vendorid = pkg.getvendorid();
            skip = false;
            // Linear scan for the same (spid, vendorid) pair. For example, if spid 40 with vendor
            // 7 was recorded by an earlier load, reloading it is skipped, while spid 40 with
            // vendor 8 is added as a separate entry.
            for (SuppliesJoinSPJoinSPDRJoinSVInfo er : _allReferencedSupplyPackageList)
            {
                if (er.getSP_spid() == pkgid &&
                    er.getvendorid() == vendorid)
                {
                    skip = true;
                    break;
                }
            }
            if (skip) continue;
            // No match exists
            _allReferencedSupplyPackageList.add(pkg);
        }
    }

    /**
     * Saving needs _isDirty, which this class sets only in childFinished when a child editor
     * returns dirty. Without it the user is told to add a package and saving stops.
     */
    protected boolean isValid()
    {
        if (!_isDirty)
        {
            _view.showNotification(ResourceString.SupplyRequisitionListAdd_addpackage.toString());
            return false;
        }
        return true;
    }
    
    /**
     * True if the form is dirty.
     */
    public boolean hasDataChanged()
    {
        return _isDirty;
    }

    /**
     * Close the presenter with one of the result codes.
     * @param result
     */
    protected void close(ResultCodes result)
    {
        // The result code is set before the view closes, so it is already in place for whoever
        // reads getResultCode on close.
        _resultCode = result.Code;
        // Close the presenter
        _view.close();
    }

    /**
     * Leaving with staged changes asks whether to leave, save or stay; with nothing dirty the
     * presenter simply leaves.
     */
    @Override
    protected CancelQueryBehavior getCancelBehavior()
    {
        if (hasDataChanged())
        {
            return CancelQueryBehavior.ASK_LEAVE_SAVE_OR_STAY;
        }
        return CancelQueryBehavior.LEAVE;
    }

    /**
     * saveCache runs first, so the staged details are merged into _supplyRequisitionList before
     * save() is called. The view closes with the Save code only when save returns true; on false
     * the user stays, but _addDetailList has already been emptied into the requisition list.
     */
    @Override
    public void onSave()
    {
        if (!isValid()) return;
        
        saveCache();
        if (save())
        {
            // Close the presenter
            close(ResultCodes.Save);
        }        
    }

    @Override
    public boolean onOptionsItemSelected(int itemID)
    {
        switch (itemID)
        {
            case OPT_MENU_ITEM_SAVE:
                onSave();
                return true;
            // Discard is routed through onBackRequested rather than closing directly.
            case OPT_MENU_ITEM_DISCARD:
                onBackRequested();
                return true;                
            case OPT_MENU_ITEM_MOST_FREQUENTLY_USED:
                // The frequently-used presenter receives the same requisition list, staged-detail
                // list and par exception notes references, and its saved rows come back through
                // childFinished.
                _view.startView(
                    ViewTypes.SupplyFreqUsed, 
                    new SupplyFreqUsedListPresenter(_pcstate, 
                                                    _supplyRequisitionList, 
                                                    _addDetailList, 
                                                    _parExceptionNotes));
                return true;
            default: 
                return super.onOptionsItemSelected(itemID);
        }
    }
    
    /**
     * Only the formulary checkbox is handled. Its value is stored in the filter and applied at the
     * next refresh.
     */
    @Override
    public boolean onCheckedChanged(int id, boolean isChecked)
    {
        switch (id)
        {
            case SUPPLY_FILTER_FORMULARY_CHECKBOX:
                _filters.FormularyOnly = isChecked;
                break;
        }
        return false;
    }

    /**
     * The supply and vendor field IDs are handled as presses that open pickers, and the section
     * bar press toggles the filter section open or closed.
     */
    @Override
    public boolean onButtonPressed(int id)
    {
        switch (id)
        {
            case SUPPLY_FILTER_SUPPLY_EDITTEXT:
                onClickSupplyFilter();
                break;
            case SUPPLY_FILTER_VENDOR_EDITTEXT:
                onClickVendorFilter();
                break;
            case SUPPLY_FILTER_REFRESH_BUTTON:
                onClickRefreshFilter();
                break;
            case SUPPLY_FILTER_SECTIONBAR:
                _sectionHelper.toggleSection(SUPPLY_FILTER_SECTIONBAR);
                break;
        }
        return false;
    }
    
    /**
     * Opens a multi-select picker over the filter's supply types. A null or empty selection keeps
     * the previous choice, but the field text is rewritten either way so it always shows the
     * filter's current selection.
     */
    protected void onClickSupplyFilter()
    {
        List <PickerItem> selectedItems = _view.selectFromMultipleList(
                ResourceString.Supplies.toString(), 
                ResourceString.Supply_Filters_selectsupplies.toString(),
                _filters.getSupplyTypeAsPickerItems(), true);
        
        if (selectedItems != null && selectedItems.size() > 0)
        {
            _filters.setSelectedSupplyTypes(selectedItems);
        }
        _view.setText(SUPPLY_FILTER_SUPPLY_EDITTEXT, _filters.getSelectedSupplyTypesAsDisplayString());
    }
    
    /**
     * Total units for a staged quantity: 3 packages of 10 units each give "30". An unknown
     * units-per-package value shows "?".
     */
    protected String getTotalUnitsText(int totalQuantity, 
                                       final SuppliesJoinSPJoinSPDRJoinSVInfo pkg)
    {
        return pkg.getunitsperpackage() == null ? "?" : String.valueOf(totalQuantity * pkg.getunitsperpackage()); 
    }
    
    /**
     * Total cost is the per-package cost times the quantity; for example, 2.5 × 4 gives 10.0
     * before Utilities.create2DecimalString formats it. A null cost shows "?".
     */
    protected String getTotalCostText(int totalQuantity, 
                                      final SuppliesJoinSPJoinSPDRJoinSVInfo pkg)
    {
        return pkg.getcost() == null ? "?" : Utilities.create2DecimalString(pkg.getcost().doubleValue() * totalQuantity);
    }
    
    /**
     * Same flow as onClickSupplyFilter but for vendors: an empty or cancelled pick keeps the
     * previously selected vendors.
     */
    protected void onClickVendorFilter()
    {
        List <PickerItem> selectedItems = _view.selectFromMultipleList(
                ResourceString.Vendors.toString(), 
                ResourceString.Supply_Filters_selectvendors.toString() ,
                _filters.getSupplyVendorAsPickerItems(), true);
        
        if (selectedItems != null && selectedItems.size() > 0)
        {
            _filters.setSelectedVendors(selectedItems);
        }
        _view.setText(SUPPLY_FILTER_VENDOR_EDITTEXT, _filters.getSelectedVendorsAsDisplayString());
    }    
    
    protected void onClickRefreshFilter()
    {
        _view.stopAdapter(REQUISITIONADD_LISTVIEW);
        
        // Saving is offered only when details are staged. Yes moves them into the requisition list
        // through saveCache. No keeps them in _addDetailList, so they still show on matching rows
        // after the reload.
        if (_addDetailList.size() > 0 &&
            ResourceString.ACTION_YES == _view.showMessageBox(ResourceString.Supply_Filters_savechanges.toString(),
                                                              new ResourceString [] {ResourceString.ACTION_YES, ResourceString.ACTION_NO}, 
                                                              IBaseView.IconType.QUESTION))
        {
            saveCache();
        }
        
        // The search text is captured from the field only here, so typing alone never changes the
        // list.
        _filters.SearchText = _view.getEditText(SUPPLY_FILTER_SEARCH_EDITTEXT);
        // The finally block restarts the adapter and ends the progress indicator even if loading
        // throws.
        try
        {
            _view.startWorkInProgress("Refreshing Data"); 
            // List may be currently showing, so stop the adapter (adapter is automatically restarted)
            _view.stopAdapter(REQUISITIONADD_LISTVIEW);
            loadAvailablePackages(_filters);
        }
        finally
        {
            _view.startAdapter(REQUISITIONADD_LISTVIEW);
            _view.finishWorkInProgress();
        }
        // The header count is recomputed from the new displayed list, and the filter section is
        // toggled from whatever state it was in.
        _view.setText(SUPPLY_FILTER_SECTIONBAR_TEXT, 
                ResourceString.Supply_Filters.toString() + String.format(" (%d)", _displayedSupplyPackageList.size()));
        _sectionHelper.toggleSection(SUPPLY_FILTER_SECTIONBAR);

        _view.startAdapter(REQUISITIONADD_LISTVIEW);
    }     
    
    /**
     * Find a specific entry in the _addDetailList
     * @param pkg Package
     * @return
     */
    public static SupplyRequisitionDetail findPackage(final List<SupplyRequisitionDetail> addDetailList,
                                                      final SuppliesJoinSPJoinSPDRJoinSVInfo pkg)
    {
        // Matching is by the (SpID, VendorID) pair and returns the first hit. saveOnAddEdit uses
        // this to update a found detail instead of adding a second one for the same pair.
        if (pkg.getSP_spid() == null || pkg.getvendorid() == null) return null;
        for (SupplyRequisitionDetail existing : addDetailList)
        {
            // SpID and VendorID are compared with the package getters, which unboxes them, so a
            // package with a null id is never matched.
            if (existing.SpID == pkg.getSP_spid() &&
                existing.VendorID == pkg.getvendorid())
            {
                return existing;
            }
        }
        return null;
    }
    
    /**
     * Looks up the same pair in the all-referenced list rather than the displayed one, so it still
     * finds packages hidden by the current filter. It returns null for a pair that was never
     * loaded.
     */
    protected SuppliesJoinSPJoinSPDRJoinSVInfo getPackageInfo(int spid, int vendorid)
    {
        for (SuppliesJoinSPJoinSPDRJoinSVInfo pkg : _allReferencedSupplyPackageList)
        {
            if (pkg.getSP_spid() == spid &&
                pkg.getvendorid() == vendorid)
            {
                return pkg;
            }
        }
        return null;
    }
    
    /**
     * Moves the added details into the requisition list, updating existing
     * details or creating new requisitions and details as needed.
     */
    protected void saveCache()
    {
        // Save off each constructed item
        Character visitStatus = null;
        Character transactionType = null;
        // Today's date with the time cleared, used as the date of every header created in this
        // call.
        HDateTime now = new HDateTime().setTimePartZero();
        // Header text for the agent, built as the full name, a comma and a space, then the
        // discipline code.
        String agentFullNameAndDiscipline = _pcstate.Agent.getFullName() + ", " + _pcstate.Agent.getDisciplineCode();
        
        // New headers take the visit's status during a visit that has one. Outside a visit, or
        // when the status is null, they are marked Complete.
        if (_pcstate.isInVisit() && _pcstate.Visit.getVisitStatus() != null)
        {
            visitStatus = _pcstate.Visit.getVisitStatus().Code;
        }
        else
        {
            visitStatus = VisitStatus.Complete.Code;
        }
        // Every detail and header written here is recorded as an Add transaction.
        transactionType = TransactionType.Add.Code;        
        
        //for convenience
        SuppliesJoinSPJoinSPDRJoinSVInfo pkg = null;
        SupplyRequisition newReq = null;
        PatientSupplyOrderDetails newDetail = null;
        PatientSupplyOrderDetails details = null;
        
        // Each staged detail is resolved against _supplyRequisitionList by delivery method id and
        // vendor id. New headers are appended to that same list inside this loop, and findParentBy
        // searches it, so a later staged detail can land in a header created earlier in the same
        // call.
        for (SupplyRequisitionDetail er : _addDetailList)
        {
            pkg = er.pkg;
            
            // Find parent (SupplyRequisition) by delivery method and vendor
            details = null;
            SupplyRequisition req = SupplyHelper.findParentBy(_supplyRequisitionList, er.DeliveryMethod.getsdmid(), er.VendorID);
            if (req != null)
            {
                // The child is searched for only inside the found header, by package id.
                details = SupplyHelper.findChild(req, er.SpID);
            }
        
            // An existing child has its quantity replaced with the staged quantity, not increased:
            // a detail at 5 staged as 3 becomes 3.
            if (details != null) 
            {
                // match exists, update detail Quantity
                details.setquantity(er.Quantity);
            }
            else
            { 
                // The new detail copies the existing header's csvid, epiid, soid and visit status
                // so it belongs to that header. Its package columns come from pkg, and it is
                // marked NEW before being appended.
                if (req != null) 
                {
                    //req exists, add detail
                    newDetail = new PatientSupplyOrderDetails(null, 
                                                              req.getcsvid(), 
                                                              req.getepiid(), 
                                                              pkg.getSP_spid(), 
                                                              er.Quantity, 
                                                              req.getsoid(), 
                                                              null, //sosid
                                                              transactionType, 
                                                              req.getVisitStatus(),
                                                              pkg.getSP_active(), 
                                                              pkg.getAllowAgentToClient(), 
                                                              pkg.getAllowBranchToClient(), 
                                                              pkg.getAllowVendorToAgent(), 
                                                              pkg.getAllowVendorToBranch(), 
                                                              pkg.getAllowVendorToClient(), 
                                                              pkg.getSP_description(), 
                                                              pkg.getparlevel(), 
                                                              pkg.getspdtid(), 
                                                              pkg.getSP_spid(), 
                                                              pkg.getSP_supplyid(), 
                                                              pkg.getunitsperpackage(),
                                                              pkg.getS_active(), 
                                                              pkg.getS_Description(), 
                                                              pkg.getformulary(), 
                                                              pkg.getsupplyTypeID(), 
                                                              pkg.getvendorid(), 
                                                              pkg.getvendoritemnumber(),
                                                              null,
                                                              null,
                                                              pkg.getSPDR_active(),
                                                              pkg.getcharge(),
                                                              pkg.getcost(),
                                                              pkg.getEffectiveFrom(),
                                                              pkg.getEffectiveTo(),
                                                              pkg.getspdrid());
                    newDetail.setLWState(LWBase.LWStates.NEW);
                    req.DetailsList.add(newDetail);
                }
                else
                {
                    // no req exists, create new header and details
                    newReq = new SupplyRequisition(null, 
                                                   null, 
                                                   _pcstate.isInVisit() ? _pcstate.Visit.getCsvID() : null, 
                                                   er.DeliveryMethod.getsdmid(), 
                                                   _pcstate.Episode.getEpiID(), 
                                                   now, 
                                                   _pcstate.Agent.getAgentID(), 
                                                   agentFullNameAndDiscipline, 
                                                   _pcstate.Episode.getMedRecord(), 
                                                   null, //osoriginalcsvid
                                                   getNextSoId(), 
                                                   transactionType, 
                                                   pkg.getvendorid(),
                                                   visitStatus, 
                                                   pkg.getSV_active(),
                                                   pkg.getname(),
                                                   er.DeliveryMethod.getactive(),
                                                   er.DeliveryMethod.getAllowBranchToClient(),
                                                   er.DeliveryMethod.getAllowVendorToClient(),
                                                   er.DeliveryMethod.getdescription(),
                                                   er.DeliveryMethod.getshortname());
                    newReq.setLWState(LWBase.LWStates.NEW);
                    // The detail takes its csvid, epiid, soid and visit status from the header
                    // just built, so it carries the soid that header received from getNextSoId.
                    newDetail = new PatientSupplyOrderDetails(null,
                                                              newReq.getcsvid(), 
                                                              newReq.getepiid(), 
                                                              pkg.getSP_spid(), 
                                                              er.Quantity, 
                                                              newReq.getsoid(), 
                                                              null, //sosid
                                                              transactionType, 
                                                              newReq.getVisitStatus(),
                                                              pkg.getSP_active(),
                                                              pkg.getAllowAgentToClient(),
                                                              pkg.getAllowBranchToClient(),
                                                              pkg.getAllowVendorToAgent(),
                                                              pkg.getAllowVendorToBranch(),
                                                              pkg.getAllowVendorToClient(), 
                                                              pkg.getSP_description(), 
                                                              pkg.getparlevel(), 
                                                              pkg.getspdtid(), 
                                                              pkg.getSP_spid(), 
                                                              pkg.getSP_supplyid(), 
                                                              pkg.getunitsperpackage(),
                                                              pkg.getS_active(), 
                                                              pkg.getS_Description(), 
                                                              pkg.getformulary(), 
                                                              pkg.getsupplyTypeID(), 
                                                              pkg.getvendorid(), 
                                                              pkg.getvendoritemnumber(),
                                                              null,
                                                              null,
                                                              pkg.getSPDR_active(),
                                                              pkg.getcharge(),
                                                              pkg.getcost(),
                                                              pkg.getEffectiveFrom(),
                                                              pkg.getEffectiveTo(),
                                                              pkg.getspdrid());
                    newDetail.setLWState(LWBase.LWStates.NEW);
                    newReq.DetailsList.add(newDetail);
                    // Appending the header lets findParentBy find it for the remaining staged
                    // details, and the caller holding this list sees it too.
                    _supplyRequisitionList.add(newReq);
                }
            }
        }
        
        // Staged details are cleared once merged, so a second saveCache does not apply them again.
        // Until new details are staged, every row hides its quantity section.
        _addDetailList.clear();
    }    
    
    
    /**
     * Opens the add/edit screen for the single package at this position in the displayed list. It
     * passes the requisition list, staged details and par exception notes, and the results come
     * back through childFinished.
     */
    protected void onClickPackageRow(int position)
    {
        SuppliesJoinSPJoinSPDRJoinSVInfo pkg = _displayedSupplyPackageList.get(position);
        List<SuppliesJoinSPJoinSPDRJoinSVInfo> selectedPackageList = new ArrayList<SuppliesJoinSPJoinSPDRJoinSVInfo>();
        selectedPackageList.add(pkg);
        
        _view.startView(
                ViewTypes.SupplyReqListAddEdit, 
                new SupplyRequisitionListAddEditPresenter(_pcstate, 
                                                          _supplyRequisitionList,
                                                          selectedPackageList, 
                                                          _addDetailList,
                                                          _parExceptionNotes, false));
    }
    
    
    /**
     * Only children closed with the Save code are handled; any other result leaves the staged
     * details and dirty flag unchanged.
     */
    @Override
    public void childFinished(IBasePresenter dlg)
    {
        if (dlg.getResultCode() != ResultCodes.Save.Code) return;
        
        if (dlg instanceof SupplyRequisitionListAddEditPresenter)
        {
            // Flag the presenter dirty only if the status is dirty on exit
            SupplyRequisitionListAddEditPresenter addEditPresenter = (SupplyRequisitionListAddEditPresenter)dlg;
            // This class only ever raises _isDirty here and never clears it, so one dirty child
            // keeps the screen dirty until it closes.
            if (addEditPresenter.isDirty())
            {
                _isDirty = true;
            }
            // The adapter is stopped around the merge into _addDetailList and restarted
            // afterwards, as in the refresh path.
            _view.stopAdapter(REQUISITIONADD_LISTVIEW);
            // The child's par exception notes replace this presenter's notes outright.
            _parExceptionNotes = addEditPresenter.getParExceptionNotes();
            saveOnAddEdit(addEditPresenter.getRowPresenters());
            _view.startAdapter(REQUISITIONADD_LISTVIEW);
        }       
            
        // Same handling as above, applied to rows returned by the frequently-used screen.
        if (dlg instanceof SupplyFreqUsedListPresenter)
        {
            // Flag the presenter dirty only if the status is dirty on exit
            SupplyFreqUsedListPresenter freqUsedPresenter = (SupplyFreqUsedListPresenter)dlg;
            if (freqUsedPresenter.isDirty())
            {
                _isDirty = true;
            }
            _view.stopAdapter(REQUISITIONADD_LISTVIEW);
            _parExceptionNotes = freqUsedPresenter.getParExceptionNotes();
            saveOnAddEdit(freqUsedPresenter.getRowPresenters());
            _view.startAdapter(REQUISITIONADD_LISTVIEW);
        }
    }
    
    /**
     * Cache the changes made in the add/edit rows.
     * @param rowPresenters
     */
    protected void saveOnAddEdit(List<SupplyRequisitionAddEditRowPresenter> rowPresenters)
    {
        SupplyRequisitionDetail existing;
        // Each row is merged by its (spid, vendorid) pair. For example, a row for spid 40 and
        // vendor 7 with quantity 2 overwrites an existing staged 5 with 2 and takes the row's
        // delivery method; when no detail matches, a new staged detail is appended.
        for (SupplyRequisitionAddEditRowPresenter rowPresenter : rowPresenters)
        {
            SuppliesJoinSPJoinSPDRJoinSVInfo pkg = rowPresenter.getPackageInfo();
            existing = findPackage(_addDetailList, pkg);
            
            if (existing != null)
            {
                existing.Quantity = rowPresenter.getResultQuantity();
                existing.DeliveryMethod = rowPresenter.getResultDelMethod();
                // The package record is replaced as well, so saveCache copies the row's latest
                // package data.
                existing.pkg = pkg;
            }
            else
            {
                // The arguments are the delivery method, vendor id, package id and quantity, in
                // that order. pkg is set separately because saveCache copies the full package
                // record from it.
                existing = new SupplyRequisitionDetail(rowPresenter.getResultDelMethod(), 
                                                       rowPresenter.getPackageInfo().getvendorid(), 
                                                       rowPresenter.getPackageInfo().getSP_spid(), 
                                                       rowPresenter.getResultQuantity());
                
                existing.pkg = pkg;
                _addDetailList.add(existing);
            }
        }        
    }

    /**
     * Builds one row for the displayed package at this position. Rows without a staged detail hide
     * the quantity section; the others show the quantity, total units, total cost and the delivery
     * method's short name.
     */
    @Override
    public Object getListItemData(int listId, int position)
    {
        SuppliesJoinSPJoinSPDRJoinSVInfo pkgInfo = _displayedSupplyPackageList.get(position);
        SupplyRequisitionDetail existing = findPackage(_addDetailList, pkgInfo);
        ListHolder lh = new ListHolder(REQUISITIONADD_LISTVIEW_ROW_LAYOUT);
        lh.setText(SUPPLYNAME_TEXTVIEW, pkgInfo.getS_Description());
        if (existing == null)
        {
            lh.setVisibility(REQUISITION_QTY_SECTION, IBaseView.VisibilityType.GONE);
        }
        else
        {
            lh.setVisibility(REQUISITION_QTY_SECTION, IBaseView.VisibilityType.VISIBLE);
            lh.setText(REQUISITION_QTY_TEXTVIEW, String.valueOf(existing.Quantity));
            lh.setText(UNITS_TEXTVIEW, getTotalUnitsText(existing.Quantity, pkgInfo));
            lh.setText(COST_TEXTVIEW, getTotalCostText(existing.Quantity, pkgInfo));
            lh.setText(DELMETHOD_TEXTVIEW, existing.DeliveryMethod.getshortname());
        }
        lh.setText(ITEMNUMBER_TEXTVIEW, pkgInfo.getvendoritemnumber());
        lh.setText(VENDOR_TEXTVIEW, pkgInfo.getname());
        // Nullable package fields show as empty strings here, while the computed totals above show
        // "?" for a missing units or cost value.
        lh.setText(PKGDESC_TEXTVIEW, pkgInfo.getSP_description() != null ? pkgInfo.getSP_description() : "");
        lh.setText(UNITSPERPKG_TEXTVIEW, pkgInfo.getunitsperpackage() == null ? "" : pkgInfo.getunitsperpackage().toString());
        lh.setText(COSTPERPKG_TEXTVIEW, pkgInfo.getcost() == null ? "" : pkgInfo.getcost().toString());
        lh.setText(FORMULARY_TEXTVIEW, pkgInfo.getformulary() != null ? pkgInfo.getformulary().toString() : "");
        lh.setText(PAR_TEXTVIEW, pkgInfo.getparlevel() != null ? pkgInfo.getparlevel().toString() : "");
        return lh;
    }

    @Override
    public void onListItemClick(int listId, int position, Object data)
    {        
        /* Launch an editor for this selected requisition item */
        onClickPackageRow(position);
    }

    /**
     * Counts only the displayed (filtered) packages, which matches the positions used by
     * getListItemData and onClickPackageRow.
     */
    @Override
    public int getListItemCount(int listId)
    {
        return _displayedSupplyPackageList.size();
    }
}
