/*
 * Shows a patient's supply requisitions as one flat, sortable list of order-detail rows, with unit
 * and cost totals, and handles add, edit, delete and shared comments. Construction loads the
 * current requisitions (by visit or outside a visit) and the history for one effective date,
 * reverses each list, sums totals and flattens the details into _listViewCache. Rows map back to
 * their requisition through findParentByChild, which searches the history or current list
 * according to the child's historical flag. Child presenters report back through childFinished,
 * which applies their results and calls saveToDBAndRefreshGui. That method reloads only the
 * current list, then rebuilds the cache and totals between stopAdapter and startAdapter.
 */
package com.zenlano.pc.business.presenters.supplies;

import com.zenlano.android.pc.db.query.PatientSupplyOrdersQuery;
import com.zenlano.android.pc.db.query.SuppliesJoinSPJoinSPDRJoinSVInfoQuery;
import com.zenlano.business.BasePresenter;
import com.zenlano.business.ListHolder;
import com.zenlano.core.LWBase;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IBasePresenter;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.pc.business.BusinessApplication;
import com.zenlano.pc.business.MultiSelectTypes;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.PCTextEntryValidations;
import com.zenlano.pc.business.ResourceString;
import com.zenlano.pc.business.SupplyHelper;
import com.zenlano.pc.business.SupplyRequisitionDetail;
import com.zenlano.pc.business.presenters.PCTextEntryPresenter;
import com.zenlano.pc.business.presenters.notes.NotesListPresenter;
import com.zenlano.pc.business.presenters.notes.NotesOtherListPresenter;
import com.zenlano.pc.constants.TransactionType;
import com.zenlano.pc.constants.ViewTypes;
import com.zenlano.pc.interfaces.lw.PatientSupplyOrderDetails;
import com.zenlano.pc.interfaces.lw.SuppliesJoinSPJoinSPDRJoinSVInfo;
import com.zenlano.pc.interfaces.lw.SupplyDeliveryMethods;
import com.zenlano.pc.interfaces.lw.SupplyRequisition;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SupplyRequisitionListPresenter extends SupplyRequisitionBasePresenter implements Comparator<PatientSupplyOrderDetails>
{
	/**
	 * Visit date when in a visit, otherwise today, with the time cleared; every requisition query
	 * and the package lookup in edit use this date.
	 */
	private HDateTime _pkgRateEffectiveDate;
	/**
	 * Loaded once at construction; saveToDBAndRefreshGui reloads only the current list, so this
	 * list keeps its first contents.
	 */
	private List<SupplyRequisition> _requisitionListHistory;
	
	//Member Data
	private List<PatientSupplyOrderDetails> _listViewCache = 
			new ArrayList<PatientSupplyOrderDetails>();
	/**
	 * When true, history detail rows are added after the current rows in the cache and included in
	 * the totals.
	 */
	private boolean _showHistory = false;
	/**
	 * Both totals are reset to zero and summed again on each recalculation, so they never carry
	 * over between refreshes.
	 */
	private int _totalUnits = 0;
	private double _totalCost = 0;
	/**
	 * Filled in SortFields.values() order, so a spinner position is also the index into this list
	 * that compare reads.
	 */
	private List<SortFields> _sortFieldsList = new ArrayList<SortFields>();
	/**
	 * Stays -1 until commonConstruction sets it to the index of Date_Descending; compare would
	 * fail on -1, so it must be set before any sort.
	 */
	private int _sortIndex = -1;
	/**
	 * Taken from the first current requisition; on save the same text is written to every current
	 * requisition.
	 */
	private String _comments = "";
	
	//enum
	protected enum SortFields
	{
		/**
		 * Declaration order sets each entry's spinner position; Description is only the text
		 * shown, and compare switches on the constant itself.
		 */
		Date_Ascending("Date (new to old)"), 
		Date_Descending("Date (old to new)"),
		SupplyDesc_Ascending("Supply Description (A to Z)"), 
		SupplyDesc_Descending("Supply Description (Z to A)"),
		Quantity_Ascending("Quantity (less to more)"), 
		Quantity_Descending("Quantity (more to less)"),
		Units_Ascending("Units (less to more)"), 
		Units_Descending("Units (more to less)"),
		Cost_Ascending("Cost (low to high)"), 
		Cost_Descending("Cost (high to low)"),
		DeleveryMethod_Ascending("Delivery Method (A to Z)"), 
		DeleveryMethod_Descending("Delivery Method (Z to A)"),
		Vendor_Ascending("Vendor (A to Z)"), 
		Vendor_Descending("Vendor (Z to A)");

		public final String Description;

		private SortFields(String d)
		{
			Description = d;
		}
	}

    /**
     * toString returns the label, so the context menu item shows the label instead of the constant
     * name.
     */
    private enum ContextMenuItem 
    {
		MENU_DELETE("Delete");

		public final String _description;

		private ContextMenuItem(String description)
		{
			_description = description;		
		}
		
		public String toString()
		{
			return _description;
		}
	}
    
	//View IDs
	public final static int SORTBY_SPINNER = 1;
	public final static int REQUISITION_LISTVIEW = 6;
	public final static int REQUISITION_LISTVIEW_ROW_LAYOUT = 7;
	public final static int ENTEREDBY_LABEL = 8;
	public final static int ENTEREDBY_TEXTVIEW = 9;
	public final static int TOTALUNITS_TEXTVIEW = 4;
	public final static int TOTALCOST_TEXTVIEW = 5;
	
	//Content View IDs	
	public final static int DATE_TEXTVIEW = 10;
	public final static int SUPPLYNAME_TEXTVIEW = 11;
	public final static int QUANTITY_TEXTVIEW = 12;
	public final static int UNITS_TEXTVIEW = 13;
	public final static int COST_TEXTVIEW = 14;
	public final static int DELMETHOD_TEXTVIEW = 15;
	public final static int VENDOR_TEXTVIEW = 16;
	
	//Buttons
	public final static int ADD_BUTTON = 17;
	public final static int COMMENTS_BUTTON = 18;
	
	//Options Menu
	public final static int OPT_MENU_DELETE = 1;
	public final static int OPT_MENU_VIEWALL= 3;
	public final static int OPT_MENU_SHOWHISTORY= 4;
	public final static int OPT_MENU_HIDEHISTORY= 5;
	public final static int OPT_MENU_COORDINATIONNOTE = 6;
	
	/**
	 * The flag goes into the inherited field before commonConstruction runs, so all state is built
	 * with it already set.
	 */
	public SupplyRequisitionListPresenter(PCState pcstate, boolean delSuppliesDelivered)
	{
		super(pcstate);
		
		_deleteSupplyDelivered = delSuppliesDelivered;
		
		commonConstruction();
	}

	//construction
	protected void commonConstruction()
	{
		// Must be set before loadSupplyRequisitionsCurrent, because that method passes this date
		// to both queries.
		_pkgRateEffectiveDate = _pcstate.isInVisit() ? 
								_pcstate.Visit.getVisitDate() : new HDateTime();
		// Clearing the time part means the same date results at any time of day.
		_pkgRateEffectiveDate = _pkgRateEffectiveDate.setTimePartZero();
		
		loadSupplyRequisitionsCurrent();

		PatientSupplyOrdersQuery poQuery = new PatientSupplyOrdersQuery(_db);
		_requisitionListHistory = poQuery.loadSupplyRequisitionHistory(_pcstate.Episode.getEpiID(), _pkgRateEffectiveDate);
		// sort only reverses the list, so for example history loaded as [A, B, C] is held as [C,
		// B, A].
		sort(_requisitionListHistory);
		
		// _showHistory is still false here, so the first totals cover only current requisitions.
		calculateTotalUnitsAndCost();
		
		// Because the list was reversed, this reads the comments of the last requisition the query
		// returned.
		if(_supplyRequisitionList.size() > 0)
			_comments = _supplyRequisitionList.get(0).getcomments(); 
		
		// Copies every SortFields constant into _sortFieldsList; Date_Descending is second, so
		// _sortIndex becomes 1.
		int i = 0;
		for(SortFields s : SortFields.values())
		{
			if(_sortIndex == -1 && s == SupplyRequisitionListPresenter.SortFields.Date_Descending)
				_sortIndex = i;
			
			_sortFieldsList.add(i++, s);
		}

		// Runs last because its sort calls compare, which needs _sortIndex and _sortFieldsList
		// filled.
		convertToFlatListViewCache();
	}
	
	protected void loadSupplyRequisitionsCurrent()
	{
		PatientSupplyOrdersQuery poQuery = new PatientSupplyOrdersQuery(_db);
		
		// Inside a visit the query is limited by the visit's csv id; outside a visit only the
		// episode and the date are used.
		_supplyRequisitionList = _pcstate.isInVisit() ?
				poQuery.loadSupplyRequsitionsCurrentInVisit
					(_pcstate.Episode.getEpiID(), _pcstate.Visit.getCsvID(), _pkgRateEffectiveDate) :
						poQuery.loadSupplyRequsitionsCurrentOutsideVisit
							(_pcstate.Episode.getEpiID(), _pkgRateEffectiveDate);
		
		sort(_supplyRequisitionList);
	}
	
	/**
	 * Current requisitions are always counted; history is added only while it is shown.
	 */
	protected void calculateTotalUnitsAndCost()
	{
		_totalUnits = 0;
		_totalCost = 0;
		
		sumTotalUnitsAndCost(_supplyRequisitionList);
		if(_showHistory)
			sumTotalUnitsAndCost(_requisitionListHistory);
	}
	
	/**
	 * Adds the units and cost of every detail in every requisition of the given list to the
	 * running totals.
	 */
	protected void sumTotalUnitsAndCost(List<SupplyRequisition> list)
	{
		for(SupplyRequisition req : list)
		{
			for(PatientSupplyOrderDetails psod : req.DetailsList)
			{
				_totalUnits += psod.getTotalUnits();
				_totalCost += psod.getTotalCost();
			}
		}	
	}
	
	/**
	 * Reverses the requisition order and does nothing to an empty list.
	 */
	protected void sort(List<SupplyRequisition> requisitionList)
	{
		if(requisitionList.size() > 0)
			Collections.reverse(requisitionList);
	}
	
	/**
	 * Rows index this cache by position, so it must be rebuilt whenever either list or
	 * _showHistory changes; current rows come first, then history rows.
	 */
	private void convertToFlatListViewCache()
	{
		_listViewCache.clear();
		
		for(SupplyRequisition req : _supplyRequisitionList)
			for(PatientSupplyOrderDetails psod : req.DetailsList)
				_listViewCache.add(psod);
		
		if(_showHistory)
			for(SupplyRequisition req : _requisitionListHistory)
				for(PatientSupplyOrderDetails psod : req.DetailsList)
					_listViewCache.add(psod);

		// The order comes from compare, which reads _sortIndex.
		sort(_sortIndex);
	}
	
	/**
	 * The client menu entry is added only inside a visit; the other items are always set up.
	 */
	private void setUpOptionsMenu()
	{
		_view.setupMenuItem(0, OPT_MENU_DELETE, 0, "Delete", -1);
		_view.setupMenuItem(0, OPT_MENU_VIEWALL, 0, "View All", -1);
		_view.setupMenuItem(0, OPT_MENU_COORDINATIONNOTE, 0, "Add Coordination Note", -1);
		_view.setupMenuItem(0, OPT_MENU_SHOWHISTORY, 0, "Show History", -1);
		_view.setupMenuItem(0, OPT_MENU_HIDEHISTORY, 0, "Hide History", -1);

		if(_pcstate.isInVisit())
			_view.setupMenuItem(0, MenuCommands.MENU_CLIENTMENU, 1200, 
					ResourceString.MED_RECORDS_COMMAND.toString(), Icons.MenuIcons.CLIENTMENU);
	}

	/**
	 * Loads the child's package at the effective date into a one-element list and builds a
	 * one-detail list from the parent and child. It opens the add/edit view read-only when either
	 * record is historical. The finally block closes the progress indicator even if the query or
	 * startView throws.
	 */
	private void edit(SupplyRequisition parent, PatientSupplyOrderDetails child)
	{
		try
		{	
			_view.startWorkInProgress("Loading Data");
			
			SuppliesJoinSPJoinSPDRJoinSVInfoQuery suppQuery = new SuppliesJoinSPJoinSPDRJoinSVInfoQuery(_db);
			SuppliesJoinSPJoinSPDRJoinSVInfo supp = suppQuery.loadBy(child.getpackageid(), _pkgRateEffectiveDate);
			List<SuppliesJoinSPJoinSPDRJoinSVInfo> suppList = new ArrayList<SuppliesJoinSPJoinSPDRJoinSVInfo>();
			suppList.add(supp);
			
			List<SupplyRequisitionDetail> details = createTempListOfDetails(parent, child);
			
			SupplyRequisitionListAddEditPresenter addEditPresenter = new SupplyRequisitionListAddEditPresenter
			(
				_pcstate,
				_supplyRequisitionList,
				suppList,
				details,
				_parExceptionNotes,
				isReadOnly(parent, child),
				parent,
				child	
			);
			
			_view.startView(ViewTypes.SupplyReqListAddEdit, addEditPresenter);
		}
		finally
		{
			_view.finishWorkInProgress();
		}
	}
	
	/**
	 * The single detail combines the parent's delivery method fields and vendor with the child's
	 * package id and quantity.
	 */
	private List<SupplyRequisitionDetail> createTempListOfDetails(SupplyRequisition parent, PatientSupplyOrderDetails child)
	{
		List<SupplyRequisitionDetail> details = new ArrayList<SupplyRequisitionDetail>();
		
		SupplyDeliveryMethods sdm = new SupplyDeliveryMethods
		(
			parent.getSDM_active(), 
			parent.getAllowBranchToClient(), 
			parent.getAllowVendorToClient(), 
			parent.getdescription(), 
			parent.getdeliverymethodid(), 
			parent.getshortname()	
		);
		
		details.add(new SupplyRequisitionDetail(sdm, parent.getvendorid(), child.getpackageid(), child.getquantity()));
		
		return details;
	}
	
	/**
	 * Opens the search view only when the presenter allows it to start; otherwise the presenter's
	 * reason is shown as an error.
	 */
	private void add()
	{
		try
		{
			_view.startWorkInProgress("Loading Data");
			
			SupplyRequisitionSearchListPresenter addPresenter = 
					new SupplyRequisitionSearchListPresenter(_pcstate, _supplyRequisitionList);

			if(addPresenter.allowedToStart())
			{
				_view.startView(ViewTypes.SupplyRequisitionAdd, addPresenter);
			}
			else
			{
				_view.showMessageBox(addPresenter.getCantStartReason(), IBaseView.IconType.ERROR);
			}
		}
		finally
		{
			_view.finishWorkInProgress();
		}
	}
	
	/**
	 * A row can be edited only when neither the requisition nor the detail is historical.
	 */
	protected boolean isReadOnly(SupplyRequisition parent, PatientSupplyOrderDetails child)
	{
		return parent.isHistorical() || child.isHistorical();
	}
	
	/**
	 * The entry is required, allows an asterisk, and is capped at the length of the
	 * PatientSupplyOrders.comments column; the result arrives in childFinished.
	 */
	private void addComments()
	{
		PCTextEntryValidations validations = new PCTextEntryValidations(_comments);
		validations.setIsRequired(true);
		validations.setAllowAsterisk(true);
		
		PCTextEntryPresenter txtEntryPresenter =  new PCTextEntryPresenter
		(
			_pcstate, 
			"Supply Requisition Comments", 
			BusinessApplication.getSchemaTableColumn("PatientSupplyOrders", "comments").getLength(),
			_comments
		);
		txtEntryPresenter.setValidator(validations);
		
		_view.startView(ViewTypes.PCTextEntry, txtEntryPresenter);
	}
	
	/**
	 * Only marks the detail and, when every detail is marked, the requisition as DELETED. For
	 * example, with two details where one is already deleted, deleting the other also marks the
	 * parent. Saving is left to the caller.
	 */
	private void delete(SupplyRequisition req, PatientSupplyOrderDetails details)
	{
		details.setLWState(LWBase.LWStates.DELETED);
		
		boolean allChildDeleted = true;
		for(PatientSupplyOrderDetails psod : req.DetailsList)
		{
			if(psod.getLWState() != LWBase.LWStates.DELETED)
			{
				allChildDeleted = false;
				break;
			}
		}
		
		if(allChildDeleted)
			req.setLWState(LWBase.LWStates.DELETED);
	}
		
	/**
	 * Cost is shown with two decimals; the spinner is filled with each Description and the current
	 * _sortIndex is preselected.
	 */
	private void setupControls()
	{
		_view.setText(TOTALUNITS_TEXTVIEW, String.valueOf(_totalUnits));
		_view.setText(TOTALCOST_TEXTVIEW, Utilities.create2DecimalString(_totalCost));

		List<String> sortList = new ArrayList<String>(_sortFieldsList.size());
		for(SortFields s : _sortFieldsList)
			sortList.add(s.Description);
		
		_view.setDropDownListItems
		(
			SORTBY_SPINNER, 
			sortList, 
			_sortIndex, 
			true, 
			"Choose a field to sort by"
		);
	}
	
	public void setEnableControls()
	{
		// Only current requisitions count; with history alone the comments button stays disabled.
		_view.setEnabled(COMMENTS_BUTTON, (_supplyRequisitionList.size() > 0));
	}
	
	private void onClickShowOrHideHistory(boolean show)
	{
		// A repeated show or hide does nothing, so the list is not rebuilt for no change.
		if(show == _showHistory)
			return;
		
		// The adapter is stopped while the cache and totals are rebuilt and restarted afterwards,
		// so the list does not read a half-built cache.
		_view.stopAdapter(REQUISITION_LISTVIEW);

		_showHistory = show;
		convertToFlatListViewCache();
		calculateTotalUnitsAndCost();
		 
		_view.setText(TOTALUNITS_TEXTVIEW, String.valueOf(_totalUnits));
		_view.setText(TOTALCOST_TEXTVIEW, Utilities.create2DecimalString(_totalCost));

		_view.startAdapter(REQUISITION_LISTVIEW);
	}
	
	private void sort(int sortIndex)
	{
		// Collections.sort is stable, so rows that compare equal keep their flattened order, with
		// current rows before history rows.
		if(_listViewCache.size() > 0)
			Collections.sort(_listViewCache, this);
	}
	
	private void onClickSortBy(int position)
	{
		// Selecting the current field again skips the re-sort.
		if(_sortIndex == position)
			return;
		
		_view.stopAdapter(REQUISITION_LISTVIEW);
		// _sortIndex must change before sort, because compare reads the field.
		_sortIndex = position;
		sort(position);
		_view.startAdapter(REQUISITION_LISTVIEW);
	}
	
	/**
	 * The child's historical flag decides which list is searched, so a detail is matched only
	 * against requisitions of the same kind.
	 */
	protected SupplyRequisition findParentByChild(final PatientSupplyOrderDetails child)
	{
		return SupplyHelper.findParentByChild	
		(
			child.isHistorical() ? _requisitionListHistory : _supplyRequisitionList,
			child	
		);
	}
	
	// Orders the list rows by the currently selected sort field
	@Override
	public int compare(PatientSupplyOrderDetails psod1, PatientSupplyOrderDetails psod2)
	{
		// Both parents are looked up on every comparison; date, delivery method and vendor come
		// from the parent, while description, quantity, units and cost come from the detail.
		SortFields sortField = _sortFieldsList.get(_sortIndex);
		SupplyRequisition parent1 = findParentByChild(psod1);
		SupplyRequisition parent2 = findParentByChild(psod2);
		
		// Each descending case swaps the operands of its ascending case instead of negating the
		// result.
		switch(sortField)
		{
			case Date_Ascending: return parent1.getorderdate().compareTo(parent2.getorderdate());
			case Date_Descending: return parent2.getorderdate().compareTo(parent1.getorderdate());
			case SupplyDesc_Ascending: return psod1.getS_Description().compareToIgnoreCase(psod2.getS_Description());
			case SupplyDesc_Descending: return psod2.getS_Description().compareToIgnoreCase(psod1.getS_Description());
			case Quantity_Ascending: return psod1.getquantity().compareTo(psod2.getquantity());
			case Quantity_Descending: return psod2.getquantity().compareTo(psod1.getquantity());
			case Units_Ascending: return psod1.getTotalUnits().compareTo(psod2.getTotalUnits());
			case Units_Descending: return psod2.getTotalUnits().compareTo(psod1.getTotalUnits());
			case Cost_Ascending: return psod1.getTotalCost().compareTo(psod2.getTotalCost());
			case Cost_Descending: return psod2.getTotalCost().compareTo(psod1.getTotalCost());
			case DeleveryMethod_Ascending: return parent1.getdescription().compareToIgnoreCase(parent2.getdescription());
			case DeleveryMethod_Descending: return parent2.getdescription().compareToIgnoreCase(parent1.getdescription());
			case Vendor_Ascending: return parent1.getname().compareToIgnoreCase(parent2.getname());
			case Vendor_Descending: return parent2.getname().compareToIgnoreCase(parent1.getname());
			// Every SortFields constant has its own case above, so this is reached only if a
			// constant is added without one.
			default: return 0;
		}
	}
	
	//callback/virtual methods
	@Override
	public void onCreated(final IBaseView view)
	{
		// Base setup runs first; then the totals and spinner are filled and the comments button is
		// enabled or disabled.
		super.onCreated(view);
		
		setupControls();
		setEnableControls();
	}
	
	@Override
	public void onMenuSetup()
	{
		setUpOptionsMenu();
	}
	
	@Override
	public boolean onOptionsItemSelected(final int id) 
	{
		// Delete starts multi-select on the list, and the selection is handled in
		// onMultiSelectFinished; ids not listed fall through to the base class.
		switch(id)
		{
			case OPT_MENU_COORDINATIONNOTE: onAddCoordinationNote(); return true;
			case OPT_MENU_DELETE: _view.startMultiSelect(REQUISITION_LISTVIEW, MultiSelectTypes.createPreDefinedType(this, 0)); return true;
			case OPT_MENU_VIEWALL: return true;
			case OPT_MENU_SHOWHISTORY: onClickShowOrHideHistory(true); return true;
			case OPT_MENU_HIDEHISTORY: onClickShowOrHideHistory(false); return true;
		}
		
		return super.onOptionsItemSelected(id);	
	}
	
	@Override
	public boolean onButtonPressed(final int id)
	{
		// Returns false for every button, including the handled ones.
		switch(id)
		{
			case COMMENTS_BUTTON: addComments(); break;
			case ADD_BUTTON: add(); break;
			default: break;
		}
		
		return false;
	}
	
	@Override
	public void onDropDownItemSelected(final int selectedIndex, 
									   final int viewID, 
									   final String selectedText, 
									   final long id)
	{
		// Only the sort spinner is handled; selections from other drop-downs are ignored.
		switch(viewID)
		{
			case SORTBY_SPINNER: onClickSortBy(selectedIndex); break;	
		}
	}
	
	@Override
	public void childFinished(final IBasePresenter presenter)
	{
		if(presenter instanceof SupplyRequisitionSearchListPresenter)
		{
			SupplyRequisitionSearchListPresenter addPresenter = (SupplyRequisitionSearchListPresenter)presenter;
			// A search that changed nothing causes no save; otherwise its par exception notes are
			// kept before saving.
			if(addPresenter.hasDataChanged())
			{
				_parExceptionNotes = addPresenter.getParExceptionNotes();
				
				saveToDBAndRefreshGui();
			}
		}
		else if(presenter instanceof SupplyRequisitionListAddEditPresenter)
		{
			// Only a Save result applies the row edits; any other result leaves the lists
			// unchanged.
			if(presenter.getResultCode() == BasePresenter.ResultCodes.Save.Code)
			{
				saveOnAddPackage((SupplyRequisitionListAddEditPresenter)presenter);
				saveToDBAndRefreshGui();
			}
		}
		else if(presenter instanceof PCTextEntryPresenter)
		{
			PCTextEntryPresenter txtEntryPresenter = (PCTextEntryPresenter)presenter;
			if(txtEntryPresenter.getResultCode() == BasePresenter.ResultCodes.Save.Code)
			{
				// Every current requisition gets the new text, while history requisitions are left
				// as they are.
				_comments = txtEntryPresenter.getResult();
				
				//Assuming that all comments in all requisitions will be the same...
				int count = _supplyRequisitionList.size();
				for(int i=0; i < count; ++i)
					_supplyRequisitionList.get(i).setcomments(_comments);
				
				saveToDBAndRefreshGui();
			}
		}
	}
	
    /**
     * Rows are selectable for multi-select delete only when their requisition is not historical.
     */
    private boolean isAllowMultiSelect(SupplyRequisition parent, PatientSupplyOrderDetails child)
    {
    	return !parent.isHistorical();
    }
	
    @Override
	public Object getListItemData(final int listViewID, final int position)
	{
		// The position indexes the sorted cache; the date, delivery method short name and vendor
		// come from the parent requisition.
		PatientSupplyOrderDetails psod = _listViewCache.get(position);
		SupplyRequisition parent = findParentByChild(psod);
		
		ListHolder holder = new ListHolder(REQUISITION_LISTVIEW_ROW_LAYOUT);
		holder.setText(DATE_TEXTVIEW, HDateTime.DateFormat_MDY.format(parent.getorderdate()));
		holder.setText(SUPPLYNAME_TEXTVIEW, psod.getS_Description());
		holder.setText(QUANTITY_TEXTVIEW, psod.getquantity().toString());
		holder.setText(UNITS_TEXTVIEW, String.valueOf(psod.getTotalUnits()));
		holder.setText(COST_TEXTVIEW, Utilities.create2DecimalString(psod.getTotalCost()));
		holder.setText(DELMETHOD_TEXTVIEW, parent.getshortname());
		holder.setText(VENDOR_TEXTVIEW, parent.getname());
		
		// The entered-by label and value are shown only for historical requisitions and hidden for
		// current ones.
		if(parent.isHistorical())
		{
			holder.setVisibility(ENTEREDBY_LABEL, IBaseView.VisibilityType.VISIBLE);
			holder.setVisibility(ENTEREDBY_TEXTVIEW, IBaseView.VisibilityType.VISIBLE);
			holder.setText(ENTEREDBY_TEXTVIEW, parent.getorderedbyname());
		}
		else
		{
			holder.setVisibility(ENTEREDBY_LABEL, IBaseView.VisibilityType.GONE);
			holder.setVisibility(ENTEREDBY_TEXTVIEW, IBaseView.VisibilityType.GONE);
		}
		
		holder.setSelectableInMultiSelectMode(isAllowMultiSelect(parent, psod));
		
		return holder;
	}
	
	@Override
	public void onListItemClick(int id, int position, Object tag)
	{
		// A click always opens the edit view; edit itself makes historical rows read-only.
		PatientSupplyOrderDetails child = _listViewCache.get(position);
		SupplyRequisition parent = findParentByChild(child);
		
		edit(parent, child);
	}
	
	@Override
	public void onListItemLongClick(int id, int position, Object tag, long supplyid)
	{
		PatientSupplyOrderDetails child = _listViewCache.get(position);
		SupplyRequisition parent = findParentByChild(child);
		
		// Long clicks on history rows are ignored, so the delete menu is offered only for current
		// requisitions.
		if(_requisitionListHistory.contains(parent))
			return;
		
        @SuppressWarnings("unchecked")
        ContextMenuItem menuSelection = _view.showContextMenu
	    (
	        "Supply Requisition",
	        Arrays.asList(ContextMenuItem.MENU_DELETE));
	    
        // Nothing happens when no menu selection is returned.
        if (menuSelection != null) 
        {
            switch (menuSelection) 
            {
                // A single delete is saved at once, without the confirmation used for
                // multi-select.
                case MENU_DELETE:     
                	delete(parent, child);
                	saveToDBAndRefreshGui();
                	break;
            
                default:    super.onListItemLongClick(id, position, tag, supplyid);
            }
        }
	}
	
    @Override
	public int getListItemCount(int id)
	{
		return _listViewCache.size();
	}
    
    @Override
	public void onMultiSelectFinished(int listviewid, int finishid, Map<Integer, Object> items)
	{
		// Keys are cache positions, and all rows are marked before the single save, because saving
		// rebuilds the cache and would shift the positions.
		int count = items.size();
		
		// Only this finish id with at least one selected item goes on to the delete.
		if(finishid == 777444122 && count > 0)
		{
			if(!confirmDelete(count))
				return;
			
            int index;
			PatientSupplyOrderDetails child;
			SupplyRequisition parent;
            for (Map.Entry<Integer, Object> obj : items.entrySet())
            {
                index = obj.getKey();
                
                child = _listViewCache.get(index);
                parent = findParentByChild(child);
 
                delete(parent, child);
            }            

            saveToDBAndRefreshGui();
		}
	}
    
    // Asks the user to confirm deletion of the selected packages
	private boolean confirmDelete(int count)
	{
		// The wording depends on count; for example, a count of 3 gives "Are you sure you want to
		// delete the (3) selected packages?".
		String message = count == 1 ?
				"Are you sure you want to delete the selected package?" :
				String.format("Are you sure you want to delete the (%d) selected packages?", count);
		
		// Returns true only when Yes is chosen; any other answer cancels the delete.
		return ResourceString.ACTION_YES == _view.showMessageBox
		(
			message,
			new ResourceString[] { ResourceString.ACTION_YES, ResourceString.ACTION_NO },
			IBaseView.IconType.QUESTION
		);
	}

	/**
	 * Every row presenter is applied to the same edited requisition and detail, after the par
	 * exception notes are taken from the add/edit presenter.
	 */
	private void saveOnAddPackage(SupplyRequisitionListAddEditPresenter presenter)
	{
		List<SupplyRequisitionAddEditRowPresenter> list = presenter.getRowPresenters();
		_parExceptionNotes = presenter.getParExceptionNotes();
		
		SupplyRequisition reqEdit = presenter.getEditedRequisition();
		PatientSupplyOrderDetails reqDetailEdit = presenter.getEditedRequisitionDetails();
		
		for(SupplyRequisitionAddEditRowPresenter p : list)
			saveOnEdit(p, reqEdit, reqDetailEdit);
	}
	
	/**
	 * With the same delivery method only the quantity changes. Otherwise the detail is moved to a
	 * current requisition with the new method and the package's vendor, or to a new requisition,
	 * and the old one is marked DELETED when left empty.
	 */
	private void saveOnEdit(SupplyRequisitionAddEditRowPresenter presenter, 
			SupplyRequisition edittedRequisition, PatientSupplyOrderDetails edittedRequisitionDetail)
	{
		HDateTime now = new HDateTime().setTimePartZero();
		// Gives the text "full name, discipline code" that is stored on a new requisition.
		String userNameAndDisciplineCode = _pcstate.Agent.getFullName() + ", " + _pcstate.Agent.getDisciplineCode();
		SuppliesJoinSPJoinSPDRJoinSVInfo supplyInfo = presenter.getPackageInfo(); 
		
		// intValue compares the numeric ids rather than the Integer objects.
		if(edittedRequisition.getdeliverymethodid().intValue() == presenter.getResultDelMethod().getsdmid().intValue())
		{
			edittedRequisitionDetail.setquantity(presenter.getResultQuantity());
			return;
		}
		
		edittedRequisition.DetailsList.remove(edittedRequisitionDetail);
		
		boolean allDetailsChildrenRemoved = edittedRequisition.DetailsList.size() == 0;
		if(allDetailsChildrenRemoved)
			edittedRequisition.setLWState(LWBase.LWStates.DELETED);
		
		SupplyRequisition newRequisition = SupplyHelper.findParentBy
		(
			_supplyRequisitionList, 
			presenter.getResultDelMethod().getsdmid(), 
			supplyInfo.getvendorid()
		);
		if(newRequisition == null)
		{
            // Inside a visit that has a status, that status code is used; otherwise the Complete
            // code is used.
            Character orderStatus = _pcstate.isInVisit() && _pcstate.Visit.getVisitStatus() != null ?
                    Character.valueOf(_pcstate.Visit.getVisitStatus().Code) : Character.valueOf(com.zenlano.pc.constants.VisitStatus.Complete.Code);
			
			// Built as an Add transaction with the next so id and today's date, then added to the
			// current list so later rows in the same save can find it.
			newRequisition = new SupplyRequisition
			(
				null,
				null,
				_pcstate.isInVisit() ? Integer.valueOf(_pcstate.Visit.getCsvID()) : null,
				presenter.getResultDelMethod().getsdmid(),
				_pcstate.Episode.getEpiID(), 
				now, 
				_pcstate.Agent.getAgentID(), 
				userNameAndDisciplineCode, 
				_pcstate.Episode.getMedRecord(), 
				null, 
				getNextSoId(),
				Character.valueOf(TransactionType.Add.Code),
				supplyInfo.getvendorid(),
				orderStatus,
				supplyInfo.getSV_active(),
				supplyInfo.getname(),
				presenter.getResultDelMethod().getactive(),
				presenter.getResultDelMethod().getAllowBranchToClient(),
				presenter.getResultDelMethod().getAllowVendorToClient(),
				presenter.getResultDelMethod().getdescription(),
				presenter.getResultDelMethod().getshortname()
			);
			
			_supplyRequisitionList.add(newRequisition);
		}
		else
		{
			// Any detail in the target requisition with the same package is marked DELETED, so the
			// moved detail takes its place.
			for(PatientSupplyOrderDetails detail : newRequisition.DetailsList)
				if(detail.getpackageid().intValue() == supplyInfo.getSP_spid().intValue())
					detail.setLWState(LWBase.LWStates.DELETED);	
		}

		edittedRequisitionDetail.setquantity(presenter.getResultQuantity()); 
		// Setting the soid links the moved detail to its new requisition before it is appended.
		edittedRequisitionDetail.setsoid(newRequisition.getsoid());		
		newRequisition.DetailsList.add(edittedRequisitionDetail);
	}
	
	private void saveToDBAndRefreshGui()
	{
		// The lists, cache, totals and controls are refreshed only after a successful save; on
		// failure the in-memory edits remain as they are.
		if(save())
		{
			_view.stopAdapter(REQUISITION_LISTVIEW);

			loadSupplyRequisitionsCurrent();
			convertToFlatListViewCache();
			calculateTotalUnitsAndCost();
			setEnableControls();
	
			_view.setText(TOTALUNITS_TEXTVIEW, String.valueOf(_totalUnits));
			_view.setText(TOTALCOST_TEXTVIEW, Utilities.create2DecimalString(_totalCost));
			
			_view.startAdapter(REQUISITION_LISTVIEW);
		}
	}

	private void onAddCoordinationNote()
	{
		// Inside a visit the visit notes list opens; outside a visit the other-notes list opens.
		if (_pcstate.isInVisit())
		{
			NotesListPresenter notesListPresenter = new NotesListPresenter(_pcstate);
			_view.startView(ViewTypes.NotesList, notesListPresenter);
		}
		else
		{
			NotesOtherListPresenter notesOtherListPresenter = new NotesOtherListPresenter(_pcstate);
			_view.startView(ViewTypes.NotesOtherList, notesOtherListPresenter);
		}
	}

	@Override
	public boolean isVisitItemComplete()
	{
		// Always reports this visit item as complete.
		return true;
	}
	
}
