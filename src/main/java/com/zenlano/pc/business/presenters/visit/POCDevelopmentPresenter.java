/*
 * Drives the plan-of-care development screen for a visit: it loads or creates the visit's
 * FEFDevelopment record, shows a checklist of sections, and lets the user fill each section
 * through pickers, date dialogs or child presenters before the record is written back. The
 * constructor reads the visit format, loads the record, and builds the fixed pick tables and the
 * menu list, in that order. onCreated then binds the verbal-order controls, the wound-care
 * drop-down and the stored completion marks to the view. A list click sets _currentMenuSelection
 * and opens a section, and childFinished copies a saved child's result into _fefDev and marks its
 * row complete. Row completion is persisted per title after clicks, child results and exits, while
 * the record itself is written through save(), which validation gates on the Save button.
 */
package com.zenlano.pc.business.presenters.visit;

import com.zenlano.android.pc.datasource.NewOrderDataSource;
import com.zenlano.android.pc.db.query.ActivitiesPermittedQuery;
import com.zenlano.android.pc.db.query.CompletedItemsQuery;
import com.zenlano.android.pc.db.query.FEFDevelopmentQuery;
import com.zenlano.android.pc.db.query.FunctionalLimitationsQuery;
import com.zenlano.android.pc.db.query.MentalStatusesQuery;
import com.zenlano.android.pc.db.query.PatientICCWoundsQuery;
import com.zenlano.business.BasePresenter;
import com.zenlano.business.ListHolder;
import com.zenlano.business.ValidationHelper;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IBasePresenter;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.interfaces.structs.LookUpTableItem;
import com.zenlano.interfaces.structs.PickerItem;
import com.zenlano.pc.business.BusinessApplication;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.ResourceString;
import com.zenlano.pc.business.Settings;
import com.zenlano.pc.business.SwiftIntegrationModel;
import com.zenlano.pc.business.presenters.PCVisitItemBasePresenter;
import com.zenlano.pc.constants.ServiceLineType;
import com.zenlano.pc.constants.ViewTypes;
import com.zenlano.pc.constants.VisitFormat;
import com.zenlano.pc.interfaces.lw.ActivitiesPermitted;
import com.zenlano.pc.interfaces.lw.FEFDevelopment;
import com.zenlano.pc.interfaces.lw.FunctionalLimitations;
import com.zenlano.pc.interfaces.lw.MentalStatuses;
import com.zenlano.pc.interfaces.lw.wounds.PatientICCWounds;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Presenter for the POC development list. The view calls into it for list data, clicks, checkbox,
 * drop-down and date events, and child-presenter results, and every edit goes into the single
 * _fefDev record held for the screen's lifetime.
 */
public class POCDevelopmentPresenter extends PCVisitItemBasePresenter {

    // ************************ Constants and Enumerations *****************************

    private static final String TABLE_NAME = "FEFDevelopment";
    
    /**
     * View ids passed to _view: the section list, plus the Save and Cancel buttons handled in
     * onButtonPressed.
     */
    public static final int POC_LIST = 1;
    public static final int POC_SAVE = 2;
    public static final int POC_CANCEL = 3;
    
    
    /**
     * Ids of the parts inside each row layout built by getListItemData.
     */
    public static final int POC_ITEM_LAYOUT = 10;
    public static final int POC_ITEM_NAME = 11;
    public static final int POC_ITEM_COMPLETE = 12;
    
    /**
     * Internal ids for the checklist sections. onListItemClick and childFinished switch on them,
     * and getMenuItemFromId finds a row by them. They do not set the display order, which
     * loadMenuList fixes.
     */
    private final static int POC_MENU_NUTRITIONAL = 1;
    private final static int POC_MENU_FUNCTIONALLIMITATIONS = 2;
    private final static int POC_MENU_ACTIVITIESPERMITTED = 3;
    private final static int POC_MENU_MENTALSTATUS = 4;
    private final static int POC_MENU_485PROGNOSIS = 5;
    private final static int POC_MENU_BLOCK21ORDERS = 6;
    private final static int POC_MENU_REHABPOTENTIAL = 7;
    private final static int POC_MENU_DISCIPLINEPLANS = 8;
    private final static int POC_MENU_VSOC = 9;
    private final static int POC_MENU_SAFETYMEASURES = 10;
    
    /**
     * Picker entry whose selection sends the user on to the full lookup table; isOtherItemSelected
     * compares against it by exact name.
     */
    public static final String POC_OTHER_OPTION = "Other";
    /**
     * Title of the block 21 row, which also serves as the key under which its completion is
     * stored.
     */
    public static final String Locator21Title = "Locator 21 Orders";
    
    public static final int POC_WOUNDORDERS =  4; // Wound Care Orders drop-down
    // Verbal order check box and label
    public static final int VERBAL_ORDER_LABEL = 30; 
    public static final int VERBAL_ORDER = 31; 
    // Verbal order date and time
    public static final int VERBAL_ORDER_DATE_LABEL = 32; 
    public static final int VERBAL_ORDER_DATE = 33; 
    public static final int VERBAL_ORDER_TIME = 34; 
    
    /**
     * Checklist rows in display order; positions reported by the view index straight into this
     * list.
     */
    private final List<PocMenuItem> _menuList = new ArrayList<>();
    /**
     * Set from the visit format in the constructor. Hospice visits omit the DC Plans, Prognosis
     * and Rehab. Potential rows.
     */
    private boolean _isHospiceVisit = false;
    /**
     * True only for Home Health SOC/recert formats. It gates showing, defaulting and validating
     * the verbal-order fields.
     */
    private boolean _isVerbalOrderAvailable = false;
    private FEFDevelopment _fefDev  = null;
    
    /**
     * Fixed pick tables: each name gets the 1-based position of its entry in the names array as
     * its id, and those ids are what the section strings in _fefDev store. Reordering or inserting
     * names therefore changes the meaning of data already saved.
     */
    private final List<HCItem> _hcFLTable = new ArrayList<>();
    private final String[] _hcFLNames = new String[]{"Amputation","Bowel/Bladder (Incontinence)",
            "Contracture","Hearing","Paralysis","Endurance","Ambulation","Speech","Legally Blind",
            "Dyspnea with Min. Exertion","Other"};
    
    private final List<HCItem> _hcAPTable = new ArrayList<>();
    private final String[] _hcAPNames = new String[]{"Complete Bedrest","Bedrest BRP","Up As Tolerated","Transfer Bed/Chair",
            "Exercises Prescribed","Partial Weight Bearing","Independent At Home","Crutches","Cane","Wheelchair",
            "Walker","No Restrictions","Other"};

    private final List<HCItem> _hcMSTable = new ArrayList<>();
    private final String[] _hcMSNames = new String[]{"Oriented","Comatose","Forgetful","Depressed","Disoriented",
            "Lethargic","Agitated","Other"};

    private final List<HCItem> _hcPTable = new ArrayList<>();
    private final String[] _hcPNames = new String[]{"Poor","Guarded","Fair","Good","Excellent"};
    
    /**
     * Id of the section last clicked, or -1 until the first click. childFinished reads it to tell
     * which field a LookupTablePresenter result belongs to.
     */
    private int _currentMenuSelection = -1;
    
    /**
     * Reused across validations: validated() clears it first, and displayErrorMessage reads the
     * messages it collected.
     */
    private final ValidationHelper _validationHelper = new ValidationHelper();
    /**
     * Pending code strings from the hard-coded picker, held while the lookup table opened for
     * Other is showing. On a Save result, childFinished prefixes them to the lookup selection and
     * resets them to empty.
     */
    String _functional = "";
    String _activities = ""; 
    String _mental = "";
    /**
     * Reads the default verbal-order setting. It is created before loadFefDevelopment because
     * initializeVerbalOrder uses it.
     */
    private NewOrderDataSource newOrderDataSources = null;
    /**
     * Handed to the block 21 child presenter when that row is opened.
     */
    private SwiftIntegrationModel mSwiftIntegrationModel;
    // **************************************** SETUP ***********************************************

    public POCDevelopmentPresenter(PCState state,SwiftIntegrationModel swiftIntegrationModel) 
    {
        super(state);
        
        // Both flags must be set before loadFefDevelopment and loadMenuList, which read them.
        VisitFormat format = _pcstate.Visit.getVisitFormat();
        _isHospiceVisit = format.isHospiceVisitFormat() ;
        _isVerbalOrderAvailable = format.isHomeHealthSOCRecertFormat();
        
        newOrderDataSources = new NewOrderDataSource(getDataSource())   ;

        // The record is loaded before the menu because loadMenuList derives each row's initial
        // completion from the record's fields.
        loadFefDevelopment();
        createHCTable();
        createAPTable();
        createMSTable();
        createPTable();
        loadMenuList();
        mSwiftIntegrationModel = swiftIntegrationModel ;
    }
    
    /**
     * Clearing first keeps ids starting at 1 if this runs again. For example, Hearing is the
     * fourth name, so it gets id 4 and Other gets 11.
     */
    private void createHCTable()
    {
        _hcFLTable.clear();
        
        int id = 1;
        for(String name : _hcFLNames)
            _hcFLTable.add(new HCItem(id++,name));
    }

    /**
     * Same numbering for activities permitted: Complete Bedrest is 1 and Other is 13.
     */
    private void createAPTable() {
        _hcAPTable.clear();

        int id = 1;
        for (String name : _hcAPNames)
            _hcAPTable.add(new HCItem(id++, name));
    }

    /**
     * Same numbering for mental statuses: Oriented is 1 and Other is 8.
     */
    private void createMSTable() {
        _hcMSTable.clear();

        int id = 1;
        for (String name : _hcMSNames)
            _hcMSTable.add(new HCItem(id++, name));
    }

    /**
     * Prognosis ids run from Poor = 1 to Excellent = 5, but onPrognosis stores the name, not the
     * id.
     */
    private void createPTable() {
        _hcPTable.clear();

        int id = 1;
        for (String name : _hcPNames)
            _hcPTable.add(new HCItem(id++, name));
    }
    
    private void loadFefDevelopment()
    {
        FEFDevelopmentQuery query = new FEFDevelopmentQuery(_db);
        // Looks the record up by episode, visit csvid and visit status code; the rest of the
        // presenter dereferences _fefDev without null checks.
        _fefDev = query.getOrCreateByCsvid(_pcstate.Episode.getEpiID(), _pcstate.Visit.getCsvID(), _pcstate.Visit.getVisitStatus().Code);
        
        initializeVerbalOrder();
    }

    private void initializeVerbalOrder()
    {
        // Only fills an unset flag, so a choice already stored on the record is kept. The default
        // comes from the order setting, converted to the DB flag character.
        if (_isVerbalOrderAvailable && _fefDev.getVerbalOrder() == null)
        {
            _fefDev.setVerbalOrder(
                    Utilities.boolean2DBFlagChar(newOrderDataSources.getValueAsBoolean(Settings.DEFAULT_VERBAL_ORDER_SETTING)));
        }
    }

    private void loadMenuList()
    {
        POCDevelopmentPresenter.PocMenuItem menuItem;

        // Initial completion means the field is non-empty. markCompletedItems later replaces these
        // flags with the stored task state.
        boolean isComplete = (_fefDev.getActivities() != null) && (_fefDev.getActivities().length() > 0);
        menuItem = new POCDevelopmentPresenter.PocMenuItem(POC_MENU_ACTIVITIESPERMITTED, "Activities Permitted", isComplete);
        _menuList.add(menuItem);

        // The VSOC row counts as complete once any date is stored.
        isComplete = (_fefDev.getVSOC() != null);
        menuItem = new POCDevelopmentPresenter.PocMenuItem(POC_MENU_VSOC, "Date of Verbal Start of Care Orders", isComplete);
        _menuList.add(menuItem);

        // Hospice visits get no DC Plans row, so getMenuItemFromId(POC_MENU_DISCIPLINEPLANS)
        // returns null for them.
        if (!_isHospiceVisit) {
            isComplete = (_fefDev.getDC() != null) && (_fefDev.getDC().length() > 0);
            menuItem = new POCDevelopmentPresenter.PocMenuItem(POC_MENU_DISCIPLINEPLANS, "DC Plans", isComplete);
            _menuList.add(menuItem);
        }

        isComplete = (_fefDev.getFunctional() != null) && (_fefDev.getFunctional().length() > 0);
        menuItem = new POCDevelopmentPresenter.PocMenuItem(POC_MENU_FUNCTIONALLIMITATIONS, "Functional Limitations", isComplete);
        _menuList.add(menuItem);

        // The block 21 row is added only when the visit has not moved from pathways to care plan;
        // its completion is a non-empty block 21 text.
        if (!_pcstate.isVisitTransitionedFromPathwaysToCarePlan()) {
            boolean isBlock21Complete = !Utilities.isNullOrEmpty(_fefDev.getBlock21Text());
            menuItem = new POCDevelopmentPresenter.PocMenuItem(POC_MENU_BLOCK21ORDERS, Locator21Title, isBlock21Complete);
            _menuList.add(menuItem);
        }

        isComplete = (_fefDev.getMental() != null) && (_fefDev.getMental().length() > 0);
        menuItem = new POCDevelopmentPresenter.PocMenuItem(POC_MENU_MENTALSTATUS, "Mental Status", isComplete);
        _menuList.add(menuItem);

        isComplete = (_fefDev.getNutritional() != null) && (_fefDev.getNutritional().length() > 0);
        menuItem = new POCDevelopmentPresenter.PocMenuItem(POC_MENU_NUTRITIONAL, "Nutritional Requirements", isComplete);
        _menuList.add(menuItem);

        // Prognosis and Rehab. Potential rows are likewise omitted for hospice visits.
        if (!_isHospiceVisit) {
            isComplete = (_fefDev.getPrognosis() != null) && (_fefDev.getPrognosis().length() > 0);
            menuItem = new POCDevelopmentPresenter.PocMenuItem(POC_MENU_485PROGNOSIS, "Prognosis", isComplete);
            _menuList.add(menuItem);
        }
        
        if (!_isHospiceVisit) {
            isComplete = (_fefDev.getRehab() != null) && (_fefDev.getRehab().length() > 0);
            menuItem = new POCDevelopmentPresenter.PocMenuItem(POC_MENU_REHABPOTENTIAL, "Rehab. Potential", isComplete);
            _menuList.add(menuItem);
        }
        
        isComplete = (_fefDev.getSafetyMeasures() != null) && (_fefDev.getSafetyMeasures().length() > 0);
        menuItem = new POCDevelopmentPresenter.PocMenuItem(POC_MENU_SAFETYMEASURES, "Safety Measures", isComplete);
        _menuList.add(menuItem);

    }

    private void setVerbalOrderControls()
    {
	    // Without verbal orders, all five verbal-order widgets are hidden. With them, the checkbox
	    // reflects the stored flag and the date and time rows follow it.
	    if (_isVerbalOrderAvailable)
	    {	    
	    	_view.setCheckButton(VERBAL_ORDER,Utilities.toBoolean(_fefDev.getVerbalOrder()));
	    	_view.setVisible(VERBAL_ORDER_LABEL, IBaseView.VisibilityType.VISIBLE);
	    	_view.setVisible(VERBAL_ORDER, IBaseView.VisibilityType.VISIBLE);
	    	
	    	setVerbalOrderDateControls();
	    }
	    else
	    {    
	    	_view.setVisible(VERBAL_ORDER_LABEL, IBaseView.VisibilityType.GONE);
	    	_view.setVisible(VERBAL_ORDER, IBaseView.VisibilityType.GONE);
	    	_view.setVisible(VERBAL_ORDER_DATE_LABEL, IBaseView.VisibilityType.GONE);
	    	_view.setVisible(VERBAL_ORDER_DATE, IBaseView.VisibilityType.GONE);
	    	_view.setVisible(VERBAL_ORDER_TIME, IBaseView.VisibilityType.GONE); 
	    }
    }
    
    /**
     * Text is set before visibility, so the rows already hold the right content when they are
     * shown.
     */
    private void setVerbalOrderDateControls()
    {
    	setVerbalOrderDateText();
    	setVerbalOrderDateVisibility();
    }
    
    private void setVerbalOrderDateText()
    {
    	// A null date or time shows a select prompt in place of a value.
    	if (_fefDev.getVerbalOrderDate() == null)
    	{
    		_view.setText(VERBAL_ORDER_DATE, ResourceString.ACTION_SELECTDATE.toString());
    	}
    	else
    	{
    		_view.setDateTime(VERBAL_ORDER_DATE, _fefDev.getVerbalOrderDate());	
    	}
    	
    	if (_fefDev.getVerbalOrderTime() == null)
    	{
    		_view.setText(VERBAL_ORDER_TIME, ResourceString.ACTION_SELECTTIME.toString());
    	}
    	else
    	{
    		_view.setDateTime(VERBAL_ORDER_TIME, _fefDev.getVerbalOrderTime());	
    	}
    }
    
    private void setVerbalOrderDateVisibility()
    {
    	// The date and time rows are shown only while the stored verbal-order flag is true.
    	if (Utilities.toBoolean(_fefDev.getVerbalOrder()))
    	{
    		_view.setVisible(VERBAL_ORDER_DATE_LABEL, IBaseView.VisibilityType.VISIBLE);
        	_view.setVisible(VERBAL_ORDER_DATE, IBaseView.VisibilityType.VISIBLE);
        	_view.setVisible(VERBAL_ORDER_TIME, IBaseView.VisibilityType.VISIBLE);
    	}
    	else
    	{
    		_view.setVisible(VERBAL_ORDER_DATE_LABEL, IBaseView.VisibilityType.GONE);
    	   	_view.setVisible(VERBAL_ORDER_DATE, IBaseView.VisibilityType.GONE);
    	   	_view.setVisible(VERBAL_ORDER_TIME, IBaseView.VisibilityType.GONE);
    	}
    }
    
    /**
     * Builds the Wound Care Orders drop-down. It first scans the visit's wounds for one whose new
     * order id is exactly FEF.
     */
    private void populateWoundCareOrders() {
    	// Wound care orders
    	PatientICCWoundsQuery woundsQuery = new PatientICCWoundsQuery(_db);
    	boolean isFefOrder = false;
    	List<PatientICCWounds> patientIccWounds = woundsQuery.loadByPatientICCWoundsCsvid(_pcstate.Visit.getCsvID());

        if (patientIccWounds != null && patientIccWounds.size() > 0){
        	Iterator<PatientICCWounds> iter = patientIccWounds.iterator();
        	
        	// The loop stops at the first FEF match.
        	while(iter.hasNext() && !isFefOrder){
        		PatientICCWounds iccWound = iter.next();
        		if (iccWound.getNewOrderID() != null && 
        			iccWound.getNewOrderID().equals("FEF")){
        			isFefOrder = true;
        		}
        	}
        }
         
        List<String> drpData = new ArrayList<String>();
        int selectedIx = 0;
        // With an FEF wound order only "Yes" is offered; otherwise preselect from the stored wound care order.
        if (isFefOrder) {
        	// With an FEF wound order the list holds only Yes, and index 0 selects it.
        	drpData.add("Yes");
        } else {
        	
        	drpData.add("No");
        	drpData.add("Yes");
        	// Example: stored 'Y' selects index 1 (Yes), 'N' selects index 0 (No), and null passes
        	// -1 in place of an index. In the null case validated() reports the section as
        	// incomplete.
        	Character woundOrderCD = _fefDev.getWoundCareOrder(); 
        	if(woundOrderCD != null){
        		if(woundOrderCD != 'N')
        			selectedIx = 1;
        	}else{
        		selectedIx = -1;
        	}
        }    
        _view.setDropDownListItems(POC_WOUNDORDERS, 
        		drpData, selectedIx,true);    
    }
    
    @Override
    public void onCreated(IBaseView view)
    {
        super.onCreated(view);
        
        // The adapter is stopped while the controls and completion flags are set up, then
        // restarted so rows render with the loaded marks.
        _view.stopAdapter(POC_LIST);   
        
        setVerbalOrderControls();
        populateWoundCareOrders();
        
        // Must run before startAdapter, so the first render shows the stored marks rather than the
        // ones loadMenuList derived.
        markCompletedItems();
        
        _view.startAdapter(POC_LIST);        
    }
    
    @Override
    public void onMenuSetup()
    {
        _view.setupMenuItem(0, MenuCommands.MENU_CLIENTMENU, 1200, ResourceString.MED_RECORDS_COMMAND.toString(), Icons.MenuIcons.CLIENTMENU );
    }
    /*
     * Loads each menu item's completed state from the database.
     */
    private void markCompletedItems()
    {
        // Completion is keyed by visit csvid and row title, so changing a title string loses the
        // stored mark for that row.
        CompletedItemsQuery query = new CompletedItemsQuery(_db);
        
        for(PocMenuItem item : _menuList)
        {
            if(query.isTaskCompleted(_pcstate.Visit.getCsvID(), item.getTitle()))
                item.setCompleted(true);
            else
                item.setCompleted(false);
        }
    }

    @Override
    public int getListItemCount(int listViewId) 
    {
        // There is only one list, so the list id is ignored.
        return _menuList.size();
    }

    @Override
    public Object getListItemData(int listViewId, int position) 
    {
        ListHolder holder = new ListHolder(POC_ITEM_LAYOUT);
        POCDevelopmentPresenter.PocMenuItem item = _menuList.get(position);
        holder.setText(POC_ITEM_NAME, item.getTitle());
        // The check icon mirrors the row's in-memory completion flag.
        holder.setImage(POC_ITEM_COMPLETE, (item.isCompleted())?Icons.ListIcons.CHECK_CHECKED:Icons.ListIcons.CHECK_NOTCHECKED);
        holder.setSelectableInMultiSelectMode(true);
        
        return holder;
    }
    
    @Override
    public boolean onButtonPressed(int menuId)
    {
        switch (menuId)
        {
        // Save validates first. When valid, it offers the VSOC change, persists the marks, saves
        // the record as complete and closes; otherwise it shows the collected messages and stays
        // open.
        case POC_SAVE :
            if(validated())
            {
                warnForVSOCDate();
                saveMarkedItems();
                save(true);
                _view.close();
            }
            else
            {
                displayErrorMessage();
            }
            return true;
        // Cancel skips validation but still persists the marks and the record, with the visit item
        // left incomplete.
        case POC_CANCEL:
            saveMarkedItems();
            save(false);
            _view.close();
            return true;
        }
        // Ids not handled here go to the base presenter.
        return super.onButtonPressed(menuId);
    }
    private void displayErrorMessage(){
    	// Joins every validation message, each followed by a blank line.
    	StringBuilder msg = new StringBuilder();
    	for (ValidationHelper.ValidationMessage vmsg : _validationHelper.getValidationMessages()){
    		msg.append(vmsg.Message);
			msg.append("\n\n");
    	}
    	_view.showMessageBox(msg.toString());
    }
    
    @Override
    public void onBackRequested()
    {
        // Back behaves like Cancel: the record is saved, not discarded.
        saveMarkedItems();
        save(false);
        _view.close();
    }
    
    private void saveMarkedItems()
    {
        // Writes every row's flag, true or false, so an unmarked row is stored as incomplete too.
        CompletedItemsQuery query = new CompletedItemsQuery(_db);
        for(PocMenuItem item : _menuList)
            query.markTaskCompleted(_pcstate.Visit.getCsvID(), item.getTitle(), item.isCompleted());
    }

  	@Override
  	public void onDropDownItemSelected(int view, int id, String itemValue,
  			long itemId) {
  		switch (id) {
  		case POC_WOUNDORDERS: // Wound Care Orders
  			// Any value other than YES (case ignored) stores 'N'; the drop-down holds only Yes and
  			// No.
  			if (itemValue.equalsIgnoreCase("YES"))
  				_fefDev.setWoundCareOrder('Y');
  			else
  				_fefDev.setWoundCareOrder('N');
  			break;
  		default:
  			super.onDropDownItemSelected(view, id, itemValue, itemId);
  		}
  	}

    @Override
    public void onSave()
    {
        // Unlike the Save button, this saves only when valid, with no VSOC prompt and without
        // closing, and an invalid state produces no message here.
        super.onSave();             
        if (validated())            
            save(true);
    }  
    
    private void save(boolean visitComplete)
    {
    	// The date and time are merged first, so the saved record carries the combined value.
    	setVerbalOrderDateTime();
    	
        FEFDevelopmentQuery.saveLW(_db, _fefDev);
        // Reports a Save result to the caller, then records whether the visit item counts as
        // complete.
        setResultCode(BasePresenter.ResultCodes.Save);
        setVisitItemComplete(visitComplete);
    }
    
    private void setVerbalOrderDateTime()
    {
    	// If either part is missing, the merged value is cleared. Example: a date plus a time of
    	// 14:30 gives that date at 14:30, with the two remaining time parts set to 0.
    	if (_fefDev.getVerbalOrderDate() == null || _fefDev.getVerbalOrderTime() == null)
    	{
    		_fefDev.setVerbalOrderDateTime(null);
    		return;
    	}
    	    	
    	_fefDev.setVerbalOrderDateTime(
    		_fefDev.getVerbalOrderDate().setTimePart(
    			_fefDev.getVerbalOrderTime().getHours(),
    			_fefDev.getVerbalOrderTime().getMinutes(),
    			0, 0));    			
    }
    
    private boolean validated()
    {
        // Clearing first means messages from an earlier attempt never linger.
        _validationHelper.clear();
        
        // Collect the titles of all incomplete tasks
        StringBuilder msg = new StringBuilder();
        boolean first = true;
        
        // Collects the titles of incomplete rows in menu order, comma separated, for example
        // "Mental Status, Prognosis".
        for(PocMenuItem item : _menuList)
        {
            if(!item.isCompleted())
            {
                if(!first)
                    msg.append(", ");
                else
                    first = false;
                
                msg.append(item.getTitle());
            }
        }
        // An unset wound-care choice also counts as incomplete and is appended after any titles.
        if(_fefDev.getWoundCareOrder() == null)
        {
            if(!first)
                msg.append(", ");
            
            msg.append("Contains Wound Care Orders");
        }
        
        // All incomplete items go into one error message.
        if(msg.length() > 0)
            _validationHelper.addMessage("The following tasks are incomplete: " + msg, ValidationHelper.SeverityLevel.Error);
        
        // Date and time are required only while verbal orders apply and the checkbox is on.
        if (_isVerbalOrderAvailable && Utilities.toBoolean(_fefDev.getVerbalOrder()))
        {
	        // If verbal Order is available then validate the Date and Time not empty.
	        if (_fefDev.getVerbalOrderDate() == null)
	        {
	        	_validationHelper.addMessage(ResourceString.Order_Validate_VerbalOrderDate.toString(),ValidationHelper.SeverityLevel.Error);        	
	        }
	        
	        if (_fefDev.getVerbalOrderTime() == null)
	        {
	        	_validationHelper.addMessage(ResourceString.Order_Validate_VerbalOrderTime.toString(),ValidationHelper.SeverityLevel.Error);
	        }
	        
	        // The same merge as setVerbalOrderDateTime; a result later than now is rejected.
	        if (_fefDev.getVerbalOrderDate() != null && _fefDev.getVerbalOrderTime() != null &&
	        	_fefDev.getVerbalOrderDate().setTimePart(
	        			_fefDev.getVerbalOrderTime().getHours(),
	        			_fefDev.getVerbalOrderTime().getMinutes(),
	        			0, 0).after(new HDateTime()))
	        {
	        	_validationHelper.addMessage(ResourceString.Order_Validate_FutureVerbalOrderDate.toString(),ValidationHelper.SeverityLevel.Error);
	        }  	        
        }

        return (_validationHelper.getMessageCount() == 0);
    }

    
    @Override
    public void childFinished(IBasePresenter childPresenter)
    {
        // Only Save results are copied into the record; any other result just restarts the list
        // and passes to the base class.
        if(childPresenter.getResultCode() == BasePresenter.ResultCodes.Save.Code)
        {
            if(childPresenter instanceof PocNutritionalPresenter)
            {
                PocNutritionalPresenter pres = (PocNutritionalPresenter)childPresenter;
                _fefDev.setNutritional(pres.getBody());
                getMenuItemFromId(POC_MENU_NUTRITIONAL).setCompleted(true);
            }
            else if(childPresenter instanceof PocSafetyMeasuresPresenter)
            {
                PocSafetyMeasuresPresenter pres = (PocSafetyMeasuresPresenter)childPresenter;
                _fefDev.setSafetyMeasures(pres.getBody());
                getMenuItemFromId(POC_MENU_SAFETYMEASURES).setCompleted(true);
            }
            else if(childPresenter instanceof PocRehabPotentialPresenter)
            {
                PocRehabPotentialPresenter pres = (PocRehabPotentialPresenter)childPresenter;
                _fefDev.setRehab(pres.getBody());
                getMenuItemFromId(POC_MENU_REHABPOTENTIAL).setCompleted(true);
            }
            else if(childPresenter instanceof PocDisciplinePlansPresenter)
            {
                PocDisciplinePlansPresenter pres = (PocDisciplinePlansPresenter)childPresenter;
                _fefDev.setDC(pres.getBody());
                getMenuItemFromId(POC_MENU_DISCIPLINEPLANS).setCompleted(true);
            }
            else if(childPresenter instanceof LookupTablePresenter)
            {
                LookupTablePresenter pres = (LookupTablePresenter)childPresenter;
                // _currentMenuSelection tells which of the three lookup-driven sections this
                // result is for. Example: pending "4,11" with lookup selection "7" gives "4,11,7",
                // while an empty lookup selection keeps "4,11".
                if(_currentMenuSelection == POC_MENU_FUNCTIONALLIMITATIONS)
                {
                    String selectedItemList = pres.getSelectedItemList();
                    if( selectedItemList.contentEquals(""))
                    {
                       selectedItemList = _functional ;
                    }
                    else
                    {
                        selectedItemList = _functional + "," + selectedItemList;
                    }
                    _fefDev.setFunctional(selectedItemList);
                    _functional = "";
                    // The child's other text replaces the unlisted-limitations field, even when it
                    // is empty.
                    _fefDev.setUnlistedFunctionalLimitations(pres.getOtherText());
                }
                else if(_currentMenuSelection == POC_MENU_ACTIVITIESPERMITTED)
                {
                    String selectedItemList = pres.getSelectedItemList();
                    if( selectedItemList.contentEquals(""))
                    {
                       selectedItemList = _activities;
                    }
                    else
                    {
                        selectedItemList = _activities + "," + selectedItemList;
                    }
                    _fefDev.setActivities(selectedItemList);
                    _activities = "";
                    // Same merge for activities: pending codes first, then the lookup selection,
                    // then the pending string is reset.
                    _fefDev.setUnlistedActivitiesPermitted(pres.getOtherText());
                }
                else if(_currentMenuSelection == POC_MENU_MENTALSTATUS)
                {
                    String selectedItemList = pres.getSelectedItemList();
                    if( selectedItemList.contentEquals(""))
                    {
                       selectedItemList = _mental;
                    }
                    else
                    {
                        selectedItemList = _mental + "," + selectedItemList;
                    }
                    _fefDev.setMental(selectedItemList);
                    _mental = "";
                    // Same merge for mental statuses.
                    _fefDev.setUnlistedMentalStatuses(pres.getOtherText());
                }
            }else if(childPresenter instanceof POCBlock21SelectPresenter){
			   // The adapter is stopped around the block 21 update so the row redraws with its new
			   // mark.
			   _view.stopAdapter(POC_LIST);   
			   POCBlock21SelectPresenter blockPres = (POCBlock21SelectPresenter)childPresenter;
			   _fefDev.setBlock21Text(blockPres.get485Text());
			   POCDevelopmentPresenter.PocMenuItem item = getMenuItemFromId(POC_MENU_BLOCK21ORDERS);
			   item.setCompleted(true);
			   _view.startAdapter(POC_LIST);             	
            }
            // Completion set by any saved child is persisted at once.
            saveMarkedItems();
        }
        // Restarts the list that the section openers stopped before starting the child view.
        _view.startAdapter(POC_LIST);    
        super.childFinished(childPresenter);
    }    

    
    
    @Override
    public void onListItemClick(int listViewId, int position, Object rowTag)
    {
        // The selection is set before dispatching so childFinished can read it once the child
        // closes.
        _currentMenuSelection = _menuList.get(position).getId();
        
        switch (_currentMenuSelection)
        {
        case POC_MENU_NUTRITIONAL: onNutritional(position); break;
        case POC_MENU_FUNCTIONALLIMITATIONS: onFunctionalLimitations(position); break;
        case POC_MENU_ACTIVITIESPERMITTED: onActivitiesPermitted(position); break;
        case POC_MENU_MENTALSTATUS: onMentalStatus(position); break;
        case POC_MENU_485PROGNOSIS: onPrognosis(position); break;
        case POC_MENU_BLOCK21ORDERS: onBlock21Orders(position);break;
        case POC_MENU_REHABPOTENTIAL: setRehabPotential(); break;
        case POC_MENU_DISCIPLINEPLANS: setDisciplinePlans(); break;
        case POC_MENU_VSOC: setVSOC(); break;
        case POC_MENU_SAFETYMEASURES: onSafetyMeasures(); break;
        }
        
        // Completion is persisted after every section action, including a cancelled picker.
        saveMarkedItems();
    }

    @Override
    public boolean onCheckedChanged(int id, boolean isChecked)
    {
        switch (id)
        {
        case VERBAL_ORDER:        	
        	// Unchecking clears the stored date and time, so a later recheck starts blank; the
        	// controls are then refreshed from the record.
        	_fefDev.setVerbalOrder(Utilities.boolean2DBFlagChar(isChecked));
        	if (!isChecked)
        	{
        		 _fefDev.setVerbalOrderDate(null);
                 _fefDev.setVerbalOrderTime(null);
        	}
        	setVerbalOrderDateControls();
            return true;
        }
        
        return super.onCheckedChanged(id, isChecked);
    }
    
    @Override
    public boolean onDateTimePressed(int id, boolean timeWasPressed) {
    	
    	HDateTime hDateTime = null;
    	
    	switch (id)
        {
        case VERBAL_ORDER_DATE:
        	// A null result from the picker leaves the stored date and the display unchanged.
        	hDateTime = _view.pickDate(_fefDev.getVerbalOrderDate(),null,new HDateTime()) ;
        	
        	if (hDateTime != null )
        	{
	            _fefDev.setVerbalOrderDate(hDateTime);
	            _view.setDateTime(VERBAL_ORDER_DATE, hDateTime);
        	}
            return true;
            
        case VERBAL_ORDER_TIME:
        	// Same handling for the time: a null result changes nothing.
        	hDateTime = _view.pickTime(_fefDev.getVerbalOrderTime(),null,null);
        	
        	if (hDateTime != null )
        	{
        		_fefDev.setVerbalOrderTime(hDateTime);
                _view.setDateTime(VERBAL_ORDER_TIME, hDateTime);
        	}
        	
            return true;
            
        default:
            return super.onDateTimePressed(id, timeWasPressed);
        }    	
    }

    private void onBlock21Orders(int position){
    	// Block 21 text comes back through childFinished via get485Text.
    	POCBlock21SelectPresenter pres = new POCBlock21SelectPresenter(_pcstate,mSwiftIntegrationModel);
    	_view.startView(ViewTypes.POCBlock21, pres);
    }
    
    private void setVSOC()
    {
        HDateTime date = null;
        // The first pick uses the four-argument dialog with no start date; later picks start from
        // the stored date.
        if(_fefDev.getVSOC() == null)
        {            
            date = _view.pickDate(null, null, new HDateTime(), false);
        } else {
            date = _view.pickDate(_fefDev.getVSOC(), null, new HDateTime());
        }

        // A null date leaves both the stored date and the row's mark unchanged.
        if(date != null)
        {
            _view.stopAdapter(POC_LIST);            
            _fefDev.setVSOC(date);
            getMenuItemFromId(POC_MENU_VSOC).setCompleted(true);
            _view.startAdapter(POC_LIST);
        }     
    }
    
    private void warnForVSOCDate()
    {
        
        // Only Home Health SOC/recert visits get the prompt. Choosing Change reopens the VSOC
        // picker before the save that follows in onButtonPressed.
        if(_pcstate.Episode.getServiceLineTypeID() == ServiceLineType.HomeHealth.ID && _pcstate.Visit.getVisitFormat().isSOCRecertVisitFormat())
        {
            ResourceString selection = _view.showMessageBox(ResourceString.POC_Dev_Warning_VSOC_Date.toString(), 
                    new ResourceString[]{ ResourceString.ACTION_CHANGE, ResourceString.ACTION_SAVE}, IBaseView.IconType.WARNING);
            
            if(ResourceString.ACTION_CHANGE == selection)
                setVSOC();
        }
    }
    
    private void setDisciplinePlans()
    {
        // Each text section follows this pattern: the child is seeded with the current text and a
        // heading, and the list adapter stays stopped until childFinished restarts it.
        PocDisciplinePlansPresenter pres = new PocDisciplinePlansPresenter(_pcstate);
        pres.setBodyText(_fefDev.getDC());
        pres.setHeading("DC Plans");
        _view.stopAdapter(POC_LIST);
        _view.startView(ViewTypes.POCDisciplinePlans,pres);
    }
    
    private void setRehabPotential()
    {
        // Same text-section pattern for rehab potential.
        PocRehabPotentialPresenter pres = new PocRehabPotentialPresenter(_pcstate);
        pres.setBodyText(_fefDev.getRehab());
        pres.setHeading("Rehab. Potential");
        _view.stopAdapter(POC_LIST);
        _view.startView(ViewTypes.POCRehabPotential,pres);
    }    
    
    private void onSafetyMeasures()
    {
        // Same text-section pattern for safety measures.
        PocSafetyMeasuresPresenter pres = new PocSafetyMeasuresPresenter(_pcstate);
        pres.setBodyText(_fefDev.getSafetyMeasures());
        pres.setHeading("Safety Measures");
        _view.stopAdapter(POC_LIST);
        _view.startView(ViewTypes.POCSafetyMeasures,pres);
    }
    
    private void onPrognosis(int position)
    {
        // Builds the choices from the prognosis table and preselects the entry equal to the stored
        // name, or -1 when none matches.
        List<String> list = new ArrayList<>();
        
        for(HCItem p : _hcPTable)
            list.add(p.getName());
        
        CharSequence[] arr = new CharSequence[list.size()];
        int index = -1;
        for (int i = 0; i < list.size(); i++)
        {
            String item = list.get(i);
            arr[i] = item;
            if(item.equals(_fefDev.getPrognosis()))
                index = i;
        }
        
        index = _view.selectFromSingleChoiceList("Please Select a Prognosis", arr, index);
        
        // A chosen index stores the name itself, not its id, and refreshes only that row.
        if(index != -1)
        {
        POCDevelopmentPresenter.PocMenuItem item = getMenuItemFromId(POC_MENU_485PROGNOSIS);
            if(item != null)
            {
                _fefDev.setPrognosis(_hcPTable.get(index).getName());
                item.setCompleted(true);                
                _view.refreshList(POC_LIST, position);                
            }
        }else
        {
            // On -1 the row is marked incomplete, while any stored prognosis text remains on the
            // record.
            PocMenuItem item = getMenuItemFromId(POC_MENU_485PROGNOSIS);
            item.setCompleted(false);
        }
    }

    private void onMentalStatus(int position) {
        // Preselects picker entries whose ids appear in the stored code string.
        List<Integer> codes = getSelectedCodesFromDBString(_fefDev.getMental());
        List<PickerItem> items = new ArrayList<>();

        for (HCItem p : _hcMSTable)
            items.add(new PickerItem(p.getName(), isHCItemSelected(codes, p)));

        List<PickerItem> retList = _view.selectFromMultipleList("Mental Status", "Please Select Status", items, false);

        POCDevelopmentPresenter.PocMenuItem item;
        // A null result leaves the record and the row untouched.
        if (retList != null) {
            item = getMenuItemFromId(POC_MENU_MENTALSTATUS);
            if (item != null) {
                // Held as pending until it is known whether Other needs the lookup table.
                _mental = setSelectedHardCodeItemsAsDBString(retList, _hcMSTable);

                // An empty selection shows a message and marks the row incomplete, while the
                // pending string stays empty.
                if (retList.size() > 0)
                    item.setCompleted(true);
                else {
                    showSelectOneItemMsg();
                    item.setCompleted(false);
                }

                _view.refreshList(POC_LIST, position);

                // With Other picked, the full lookup table opens, preselected from the stored
                // codes and with other text capped at the schema column length; the pending string
                // is merged later in childFinished. Without Other, the pending string is written
                // at once and the unlisted text is cleared.
                if (isOtherItemSelected(retList)) {
                    String otherTxt = _fefDev.getUnlistedMentalStatuses();

                    List<Integer> checkList = getSelectedCodesFromDBString(_fefDev.getMental());

                    List<LookUpTableItem> listItems;
                    List<MentalStatuses> tblValues = MentalStatusesQuery.loadAllActive(_db);
                    listItems = new ArrayList<>(tblValues.size());
                    for (MentalStatuses table : tblValues)
                        listItems.add(new LookUpTableItem(table.getDescription(), table.getStatusID(),
                                isItemSelected(checkList, table.getStatusID())));

                    LookupTablePresenter pres = new LookupTablePresenter(_pcstate, listItems,"Mental Status",_pcstate.Patient.getPatientName(), null,
                            otherTxt, true, true, false,
                            BusinessApplication.getSchemaTableColumn(TABLE_NAME, "UnlistedMentalStatuses").getLength());

                    _view.startView(ViewTypes.LookUpTable, pres);
                }
                else
                {
                    _fefDev.setMental(_mental);
                    _fefDev.setUnlistedMentalStatuses(null);
                    _mental = "";
                }
            }
        }
    }

    /**
     * Same flow as onMentalStatus, using the activities table and its lookup.
     */
    private void onActivitiesPermitted(int position) {
        List<Integer> codes = getSelectedCodesFromDBString(_fefDev.getActivities());
        List<PickerItem> items = new ArrayList<>();

        for (HCItem p : _hcAPTable)
            items.add(new PickerItem(p.getName(), isHCItemSelected(codes, p)));

        List<PickerItem> retList = _view.selectFromMultipleList("Activities Permitted", "Please Select Activities", items, false);


        POCDevelopmentPresenter.PocMenuItem item;
        if (retList != null) {
            item = getMenuItemFromId(POC_MENU_ACTIVITIESPERMITTED);
            if (item != null) {
                _activities = setSelectedHardCodeItemsAsDBString(retList, _hcAPTable);

                if (retList.size() > 0)
                    item.setCompleted(true);
                else {
                    showSelectOneItemMsg();
                    item.setCompleted(false);
                }

                _view.refreshList(POC_LIST, position);

                // The Other path defers the write to childFinished; the else path commits
                // immediately and clears the unlisted text.
                if (isOtherItemSelected(retList)) {
                    String otherTxt = _fefDev.getUnlistedActivitiesPermitted();

                    List<Integer> checkList = getSelectedCodesFromDBString(_fefDev.getActivities());

                    List<LookUpTableItem> listItems;
                    List<ActivitiesPermitted> tblValues = ActivitiesPermittedQuery.loadAllActive(_db);
                    listItems = new ArrayList<>(tblValues.size());
                    for (ActivitiesPermitted table : tblValues)
                        listItems.add(new LookUpTableItem(table.getDescription(), table.getActivityID(),
                                isItemSelected(checkList, table.getActivityID())));

                    LookupTablePresenter pres = new LookupTablePresenter(_pcstate, listItems,"Activities Permitted",_pcstate.Patient.getPatientName(), null,
                            otherTxt, true, true, false,
                            BusinessApplication.getSchemaTableColumn(TABLE_NAME, "UnlistedActivitiesPermitted").getLength());
                    _view.startView(ViewTypes.LookUpTable, pres);
                }else
                {
                    _fefDev.setActivities(_activities);
                    _fefDev.setUnlistedActivitiesPermitted(null);
                    _activities = "";
                }
            }
        }
    }
    
    /**
     * Shown when a multi-select picker returns with nothing selected.
     */
    private void showSelectOneItemMsg()
    {
        _view.showMessageBox("You must select at least one item.");
    }

    /**
     * Same text-section pattern for nutritional requirements.
     */
    private void onNutritional(int position)
    {
        PocNutritionalPresenter pres = new PocNutritionalPresenter(_pcstate);
        pres.setBodyText(_fefDev.getNutritional());
        pres.setHeading("Nutritional Requirements");         
        _view.stopAdapter(POC_LIST);        
        _view.startView(ViewTypes.POCNutritional,pres);
    }
    
    /**
     * Linear search that returns null when the section is absent, for example Prognosis on a
     * hospice visit.
     */
    private POCDevelopmentPresenter.PocMenuItem getMenuItemFromId(int id)
    {
        for(POCDevelopmentPresenter.PocMenuItem item : _menuList)
        {
            if(item.getId() == id)
                return item;
        }
        
        return null;
    }
    
    /**
     * Same flow as onMentalStatus, using the functional-limitations table and its lookup.
     */
    private void onFunctionalLimitations(int position)
    {
        List<Integer> codes = getSelectedCodesFromDBString(_fefDev.getFunctional());
        List<PickerItem> items = new ArrayList<>();
        
        for(HCItem p: _hcFLTable)
            items.add(new PickerItem(p.getName(),isHCItemSelected(codes,p)));
        
        List<PickerItem> retList = _view.selectFromMultipleList("Functional Limitations", "Please Select Limitations", items, false);
        
        POCDevelopmentPresenter.PocMenuItem item;
        if(retList != null)
        {
            item = getMenuItemFromId(POC_MENU_FUNCTIONALLIMITATIONS);
            if(item != null)
            {
                _functional = setSelectedHardCodeItemsAsDBString(retList, _hcFLTable);
                
                if(retList.size()>0)
                    item.setCompleted(true);
                else
                {
                    showSelectOneItemMsg();
                    item.setCompleted(false);
                }                
                
                _view.refreshList(POC_LIST, position);
                
                // As in the other pickers, Other defers the write to childFinished, and any other
                // result commits at once.
                if(isOtherItemSelected(retList))
                {                  
                    String otherTxt = _fefDev.getUnlistedFunctionalLimitations();
                    
                    List<Integer> checkList = getSelectedCodesFromDBString(_fefDev.getFunctional());

                    List<LookUpTableItem> listItems;
                    List<FunctionalLimitations> tblValues = FunctionalLimitationsQuery.loadAllActive(_db);
                    listItems = new ArrayList<>(tblValues.size());
                    for (FunctionalLimitations table : tblValues)
                        listItems.add(new LookUpTableItem(table.getDescription(),table.getLimitID(),isItemSelected(checkList,table.getLimitID())));
                    
                    LookupTablePresenter pres = new LookupTablePresenter(_pcstate,listItems,"Functional Limitations",_pcstate.Patient.getPatientName(), null,
                            otherTxt,true,true,false,
                            BusinessApplication.getSchemaTableColumn(TABLE_NAME, "UnlistedFunctionalLimitations").getLength());
                    _view.startView(ViewTypes.LookUpTable, pres);
                }else
                {
                    _fefDev.setFunctional(_functional);
                    _fefDev.setUnlistedFunctionalLimitations(null);
                    _functional = "";
                }
            
            }
        }
        
        
        
    }    
    
    /**
     * Each Integer is unboxed to compare against the int id.
     */
    private boolean isItemSelected(List<Integer> checkList, int id)
    {
        for(Integer code : checkList)
        {
            if(code == id)
                return true;            
        }
        return false;
    }
    
    /**
     * Same test, matching against a hard-coded table entry's id.
     */
    private boolean isHCItemSelected(List<Integer> checkList, HCItem item)
    {
        for(Integer code : checkList)
        {
            if(code == item.getId())
                return true;            
        }
        return false;
    }
    
    /**
     * Needs the entry to be both selected and named exactly Other.
     */
    private boolean isOtherItemSelected(List<PickerItem> list)
    {
        for(PickerItem item : list)
        {
            if(item.Selected && item.Name.equals(POC_OTHER_OPTION))
                return true;
        }
        
        return false;
    }
    
    /**
     * Turns picker selections into a comma list of table ids looked up by name; a comma follows
     * each selected entry unless it is the list's final entry. Example with functional
     * limitations: Hearing and Other selected gives "4,11".
     */
    private String setSelectedHardCodeItemsAsDBString(List<PickerItem> list, List<HCItem> table)
    {
        StringBuilder sb = new StringBuilder();
        int count = 0;
        for (PickerItem item : list)
        {
            if(item.Selected)
            {
                sb.append(Integer.toString(getCodeId(item.Name,table)));                
                if(count != list.size() - 1)
                    sb.append(',');
            }    
            count++;
        }
        
        return sb.toString();
    }        
    
    private int getCodeId(String name, List<HCItem> list)
    {
        for(HCItem code : list)
        {
            if(code.getName().equals(name))
                return code.getId();
        }
        
        // -1 when no table entry has the name.
        return -1;    
    }    
    
    /**
     * Get a list of integer codes from a list of comma delimited integers within a string
     * @param listStr The string with a comma delimited list of integers
     * @return The List of integer codes, empty if nothing, ensures a return list. 
     */
    private List<Integer> getSelectedCodesFromDBString(String listStr)
    {
        // Example: "3,x,5" yields [3, 5], and null or empty yields an empty list.
        List<Integer> retList = new ArrayList<>();
        if(listStr == null || listStr.length() == 0)
            return retList;
        
        // String.split drops trailing empty pieces, and pieces that fail to parse, such as an
        // empty one from a leading comma, are skipped.
        String[] strItemsList = listStr.split(",");
        
        for(String strCode : strItemsList)
        {
            try
            {
                int code = Integer.parseInt(strCode);
                retList.add(code);
            } catch(NumberFormatException e)
            {
                continue;
            }
        }
        
        return retList;        
    }
    
    
    // ******************************** Inner Classes **********************************

    protected static class HCItem
    {
        /**
         * Name and id of one hard-coded pick entry; the id is what gets stored.
         */
        private String _name;
        private int _id;

        public HCItem(int id, String title)
        {
            _id = id;
            _name = title;
        }

        public void setName(String name)
        {
            _name = name;
        }

        public void setId(int id)
        {
            _id = id;
        }
        
        public int getId()
        {
            return _id;
        }

        public String getName()
        {
            return _name;
        }
    }
    
    /**
     * Checklist row: the section id, a title used both for display and as the completion key, and
     * a mutable completion flag.
     */
    protected static class PocMenuItem
    {
        private int _id;
        private String _title;
        private boolean _completed;

        /**
         * This constructor starts the row as incomplete.
         */
        public PocMenuItem(int id, String title)
        {
            _id = id;
            _title = title;
            _completed = false;
        }

        public PocMenuItem(int id, String title, boolean completed)
        {
            _id = id;
            _title = title;
            _completed = completed;
        }
        
        public void setTitle(String title)
        {
            _title = title;
        }

        public void setId(int id)
        {
            _id = id;
        }
        
        public void setCompleted(boolean complete)
        {
            _completed = complete;
        }

        public int getId()
        {
            return _id;
        }

        public String getTitle()
        {
            return _title;
        }
        
        public boolean isCompleted()
        {
            return _completed;
        }
    }
}
