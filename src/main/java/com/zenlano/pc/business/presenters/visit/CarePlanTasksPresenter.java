/*
 * Runs the care plan task checklist for the current visit. It loads the active categories, the
 * active services and the visit's tasks, groups the tasks into category menu groups with a status
 * icon each, and lets the user mark a task Completed, Not Completed or cleared. Clicks and
 * long-clicks open task details, a note editor or a vital sign entry view, and childFinished folds
 * each child's result back into the in-memory tasks. Icons are changed only between stopAdapter
 * and startAdapter calls on the tree. _editServiceCodeId carries the tapped task's service id from
 * the click to the child's result. On save, every stored task row for the visit is deleted and the
 * in-memory list is written back, after validation checks each task's status, note and readings.
 */
package com.zenlano.pc.business.presenters.visit;

import com.zenlano.android.pc.db.query.CarePlanCategoriesQuery;
import com.zenlano.android.pc.db.query.CarePlanServicesMappingQuery;
import com.zenlano.android.pc.db.query.CarePlanServicesQuery;
import com.zenlano.android.pc.db.query.CarePlanTasksQuery;
import com.zenlano.android.pc.db.query.VitalSignReadingsQuery;
import com.zenlano.android.pc.db.query.VitalSignTypesQuery;
import com.zenlano.business.BasePresenter;
import com.zenlano.business.ValidationHelper;
import com.zenlano.business.resources.LibraryResourceString;
import com.zenlano.core.LWBase;
import com.zenlano.core.Logger;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IBasePresenter;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.pc.business.MenuGroup;
import com.zenlano.pc.business.MenuItem;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.ResourceString;
import com.zenlano.pc.business.presenters.PCVisitItemBasePresenter;
import com.zenlano.pc.business.presenters.vitalsigns.VitalSignAlertsPresenter;
import com.zenlano.pc.business.presenters.vitalsigns.VitalSignBasePresenter;
import com.zenlano.pc.business.presenters.vitalsigns.VitalSignBloodPressurePresenter;
import com.zenlano.pc.business.presenters.vitalsigns.VitalSignPulsePresenter;
import com.zenlano.pc.business.presenters.vitalsigns.VitalSignRespirationPresenter;
import com.zenlano.pc.business.presenters.vitalsigns.VitalSignTemperaturePresenter;
import com.zenlano.pc.business.presenters.vitalsigns.VitalSignWeightPresenter;
import com.zenlano.pc.business.vitalsigns.VitalSignsBaseHelper;
import com.zenlano.pc.constants.ViewTypes;
import com.zenlano.pc.constants.VitalSigns;
import com.zenlano.pc.interfaces.lw.CarePlanCategories;
import com.zenlano.pc.interfaces.lw.CarePlanServices;
import com.zenlano.pc.interfaces.lw.CarePlanTasks;
import com.zenlano.pc.interfaces.lw.CarePlanTasksInfo;
import com.zenlano.pc.interfaces.lw.CarePlanTasksInfo.CompletedStatus;
import com.zenlano.pc.interfaces.lw.VitalSignReadings;
import com.zenlano.pc.interfaces.lw.VitalSignTypes;

import java.util.ArrayList;
import java.util.List;

/**
 * Presenter for the Care Plan Tasks (Aide Tasks).
 * The Task list is the amalgamation of the CarePlanServices for the given ServiceCodeID, where 
 * we build our menu items, as well as data from the CarePlanTasks, and existence
 * of vs readings. 
 * The Categories are nothing more than media to split up the tasks into groups.
 */
public class CarePlanTasksPresenter extends PCVisitItemBasePresenter
{

    /**
     * View control ids sent to the view: ACP_TITLE receives the screen title, ACP_TREE is the
     * expandable list that is stopped and restarted around every change, and ACP_SAVE and
     * ACP_CANCEL are the buttons handled in onButtonPressed.
     */
    public static final int ACP_TITLE  = 1;
    public static final int ACP_TREE   = 2;
    public static final int ACP_SAVE   = 3;
    public static final int ACP_CANCEL = 4;
    //engineering ids
    public static final int ACP_GROUP  = 5;
    public static final int ACP_ITEM   = 6;
    public static final int ACP_ITEM_CHECKBOX = 7;
    public static final int ACP_ITEM_TEXT     = 8;
    
    /* Menu */
    public final static int ACP_MENU_CLEAR = 10;
    /**
     * These three equal the long-click menu position plus 10: Clear at position 0 becomes 10,
     * Completed at 1 becomes 11 and Not Completed at 2 becomes 12, which is how
     * onListItemLongClick picks its switch case.
     */
    public final static int ACP_MENU_COMPLETED = 11;
    public final static int ACP_MENU_NOTCOMPLETED = 12;
    // data code
    public static final String DC_TEMPERATURE   = "VT";
    /**
     * Task data codes that name a vital sign; every comparison against them ignores case, so a
     * task code of "vt" matches DC_TEMPERATURE.
     */
    public static final String DC_RESPIRATIONS  = "VR";
    public static final String DC_PULSE        = "VP";
    public static final String DC_WEIGHT       = "VW";
    public static final String DC_BLOODPRESSURE = "VB";

    /**
     * Category groups shown in ACP_TREE, built once by loadMenuItems; the list adapter indexes
     * this list directly by group and child position, and icon changes are made on its items in
     * place.
     */
    private final ArrayList<MenuGroup> _menu = new ArrayList<MenuGroup>();
    /**
     * Plan service ids mapped to the visit's service code; null until queryForServiceCodeList
     * first runs, then reused.
     */
    private List<Integer>  _serviceCodeList = null;
    private final ValidationHelper _validationHelper;
    /**
     * Working copy of the visit's tasks; status, note and date edits are made here, and
     * saveCarePlanTasksInfo writes the whole list back.
     */
    private List<CarePlanTasksInfo> _carePlanTasksInfo;
    private final List<CarePlanCategories> _carePlanCategories;
    private final List<CarePlanServices> _carePlanServices;
    // Since the user can press back from their 'Note' page, we need to keep track of which menu item they edited.
    private int _editServiceCodeId;
    /**
     * Vital sign codes that have already raised an alert, so a code raises at most one alert until
     * the user declines the alert view and the list is cleared.
     */
    private final List<String> _vitalSignAlertsValidated;
    /**
     * Set by any status change or saved note; while false, back closes the screen without asking.
     */
    private boolean _changed;
    
    public CarePlanTasksPresenter(PCState pcstate)
    {
        super(pcstate);
        _changed = false;
        _validationHelper  = new ValidationHelper();
        _carePlanTasksInfo = new ArrayList<CarePlanTasksInfo>();
        _editServiceCodeId = -1;
        _vitalSignAlertsValidated = new ArrayList<String>();
        // Services and categories must be loaded before the menu is built, because loadMenuItems
        // looks up each task's category and service in these lists.
        _carePlanServices = loadServices();
        _carePlanCategories = loadCategories();
        // Tasks must exist before the menu is built; building the menu also derives some task
        // statuses from readings and notes.
        loadCarePlanTasksInfoItems();
        loadMenuItems();
    }

    @Override
    public void onCreated(IBaseView view) 
    {
        super.onCreated(view);
        _view.setText(ACP_TITLE, "Aide Care Plan Tasks");
        // Opens the first category group when the screen appears.
        _view.expandListViewGroup(ACP_TREE, 0);
    }
    
    /**
     * Gives "Y" for COMPLETED, "N" for NOTCOMPLETED and an empty string for any other status, such
     * as NOTADDRESSED.
     */
    public String completedStatusToString(CompletedStatus status)
    {
        String result = "";
        
        switch(status)
        {
        case COMPLETED:
            result = "Y";
            break;
        case NOTCOMPLETED:
            result = "N";
        }
        return result;
    }


    /**
     * Utility function to convert the local enum CompletedStatus to the character that will get persisted
     * for CarePlanTasks.Completed
     */
    public Character completedStatusToCharacter(CompletedStatus status)
    {
        // Any status other than COMPLETED or NOTCOMPLETED, such as NOTADDRESSED, leaves this null,
        // and saveCarePlanTasksInfo stores that null as the task's completed value.
        Character result = null;
        
        switch(status)
        {
        case COMPLETED:
            result = 'Y';
            break;
        case NOTCOMPLETED:
            result = 'N';
        }
        return result;
    }
    
    /**
     * Load the active tasks for the current visit, limited to the plan services
     * mapped to the visit's service code.
     */
    private void loadCarePlanTasksInfoItems()
    {
        // The service code list must be loaded first, because the query limits the episode's
        // active tasks for this visit to those plan service ids.
        queryForServiceCodeList();
        _carePlanTasksInfo = new CarePlanTasksQuery(_db).loadActiveByCsvidForTaskList(_pcstate.Episode.getEpiID(), 
                                                                                      _pcstate.Visit.getCsvID(), 
                                                                                      _serviceCodeList);
    }
    
    /**
     * Iterate the care plan tasks by the category-id that it was spawned from.
     * For each unique category-id, match it to a "Category" record, then build the menu groupings named after the category.
     * Each of the tasks carry a completed code, that we can use to display the icon based on current status.
     * Services are iterated as children to the group they were categorized under.
     */
    private void loadMenuItems()
    {
        // A new group starts whenever a task's category id differs from the previous task's, so
        // tasks are expected in category order; a category that reappears after another one starts
        // a second group with the same id.
        MenuGroup mg = null;
        int currentCategoryId = -1;
        // True only for the task that opened a new group, so each group is appended to _menu once,
        // right after its first item is handled.
        boolean addGroup = false;
        for (CarePlanTasksInfo cpti : _carePlanTasksInfo)
        {
            addGroup = false;
            // New category
            if(currentCategoryId != cpti.getCatId())
            {
                currentCategoryId = cpti.getCatId();
                CarePlanCategories carePlanCategories = getCarePlanCategory(currentCategoryId);
                // Only happens when the data has no active category for this id.
                if(carePlanCategories == null)
                {
                    // With no active category, mg stays null until the category id changes again,
                    // so this task and every following task of the same category get no menu item.
                    mg = null;
                    continue;
                }
                // The group takes the category id, and the category's description and header text
                // for display.
                mg = new MenuGroup(currentCategoryId, carePlanCategories.getdescription(), carePlanCategories.getheadertext());
                addGroup = true;
            }
            // Add the service item for the group
            MenuItem menuItem = createMenuItem(cpti);
            // A task whose service is not found yields a null item and is left out; its group is
            // still added, and stays empty if that was its only task.
            if(menuItem != null && mg != null)
                mg.add(menuItem);
            if(addGroup)
                _menu.add(mg);
        }
    }

    /**
     * Create a menu item for the services item.
     * 
     * @return null if no active service exists for the task
     */
    private MenuItem createMenuItem(CarePlanTasksInfo cpti)
    {
        // The item's id is the service id, which is also how getCarePlanTasksInfo and getMenuItem
        // find the task and its item later.
        CarePlanServices carePlanServices = getPlanServices(cpti.getServiceId());
        // Only happens when the data has no active service for this id.
        if(carePlanServices == null)
            return null;
        int cpsId = carePlanServices.getid();
        String cpsDesc = carePlanServices.getdescription();
        // Only a stored NOTADDRESSED status is re-derived. Existing readings make it COMPLETED,
        // otherwise a note makes it NOTCOMPLETED, otherwise it stays NOTADDRESSED. The change is
        // made on the task itself, so a later save persists it.
        if(cpti.getCompletedStatus() == CompletedStatus.NOTADDRESSED)
        {
            // Derive the status from existing readings or a note.
            if(isCompleted(cpti))
                cpti.setCompleted(CompletedStatus.COMPLETED);
            else if(hasNote(cpti))
                cpti.setCompleted(CompletedStatus.NOTCOMPLETED);
        }
        return MenuItem.createMenuItem(cpsId, cpsDesc, getCompletedIcon(cpti.getCompletedStatus()));
    }
    
    /**
     * Check to see if the note on the CarePlanTasksInfo item has any length
     * to it.
     */
    private boolean hasNote(CarePlanTasksInfo cpti)
    {
        return !Utilities.isNullOrEmpty(cpti.getNote());
    }
    
    /**
     * Check whether vital sign readings matching the task's data code exist
     * for this visit.
     */
    private boolean isCompleted(CarePlanTasksInfo cpti)
    {
        boolean isCompleted = false;
        
        // A null task or an empty data code means there are no readings to look for, so the task
        // counts as not completed.
        if(cpti == null)
            return false;
        String dataCode = cpti.getDataCode();
        if((dataCode == null) || (dataCode.length() == 0))
            return false;
        // Temperature, respirations, pulse and weight first look up the episode's service-line
        // vital sign type to get its code; a missing type logs a warning and counts as not
        // completed.
        if(dataCode.compareToIgnoreCase(DC_TEMPERATURE) == 0)
        {
            VitalSignTypes vsReadingType =  new VitalSignTypesQuery(_db)
                                            .getByServiceLineTypeAndVitalSignType(
                                                _pcstate.Episode.getServiceLineTypeID(),
                                                VitalSigns.TEMP.TypeId);
            return taskHasRecords(cpti,vsReadingType,dataCode);
        }
        else if(dataCode.compareToIgnoreCase(DC_RESPIRATIONS) == 0)
        {
            VitalSignTypes vsReadingType =  new VitalSignTypesQuery(_db)
                                            .getByServiceLineTypeAndVitalSignType(
                                                _pcstate.Episode.getServiceLineTypeID(),
                                                VitalSigns.RESPIRATIONS.TypeId);
            return taskHasRecords(cpti,vsReadingType,dataCode);
        }
        else if(dataCode.compareToIgnoreCase(DC_PULSE) == 0)
        {
            VitalSignTypes vsReadingType =  new VitalSignTypesQuery(_db)
                                            .getByServiceLineTypeAndVitalSignType(
                                                _pcstate.Episode.getServiceLineTypeID(),
                                                VitalSigns.PULSE.TypeId);
            return taskHasRecords(cpti,vsReadingType,dataCode);

        }
        else if(dataCode.compareToIgnoreCase(DC_WEIGHT) == 0)
        {
            VitalSignTypes vsReadingType =  new VitalSignTypesQuery(_db)
                                            .getByServiceLineTypeAndVitalSignType(
                                                _pcstate.Episode.getServiceLineTypeID(),
                                                VitalSigns.WEIGHT.TypeId);
            return taskHasRecords(cpti,vsReadingType,dataCode);
        }
        else if(dataCode.compareToIgnoreCase(DC_BLOODPRESSURE) == 0)
        {
            // Blood pressure skips the type lookup and checks readings for the literal systolic
            // code only.
            return taskHasRecords(cpti,"BP SYSTOLIC");
        }
        // Any other data code ends here with false.
        return isCompleted;
    }

    /**
     * Check with the database information to see if we have recorded any
     * readings of the given vital sign code within this Visit and Encounter.
     */
    private boolean taskHasRecords(CarePlanTasksInfo cpti, String vitalSignCode)
    {
        // Readings are filtered by both the visit's csv id and the current encounter id; a single
        // matching row is enough to return true.
        List<VitalSignReadings> vitals = new VitalSignReadingsQuery(_db).getByCsvAndVitalSignCode(_pcstate.Visit.getCsvID(),
                                                                                                  _pcstate.Encounter.getEncounterID(),
                                                                                                  vitalSignCode);
        return vitals.size() > 0;
    }

    /**
     * Cover the case in which we expect a valid VitalSignType based on a query (requries VitalSignTypes
     * relies on a matching ServiceLineTypeID (see getByServiceLineTypeAndVitalSignType)).
     */
    private boolean taskHasRecords(CarePlanTasksInfo cpti, VitalSignTypes vsReadingType, String dataCode)
    {
        // A null type means the lookup found no match for the episode's service line type;
        // dataCode appears only in the warning text.
        if(vsReadingType == null)
        {
            Logger.warning(logTag(),"Vital sign type missing for " + ((dataCode==null) ? "null" : dataCode));
            return false;
        }
        // Passes on the type's own vital sign code, so the readings search uses the code defined
        // for this service line.
        return taskHasRecords(cpti, vsReadingType.getVitalSignCode());
    }

    /**
     * Get the CarePlanCategory for this categoryId.
     * 
     * @param categoryId
     * @return null if not found
     */
    private CarePlanCategories getCarePlanCategory(int categoryId)
    {
        CarePlanCategories result = null;
        for(CarePlanCategories data : _carePlanCategories)
        {
            // Linear scan that returns the first category with this id; a miss logs a warning
            // under the fixed tag "CarePlanTasks" and returns null.
            if(data.getid().intValue() == categoryId)
            {
                result = data;
                break;
            }
        }
        if(result == null)
            Logger.warning("CarePlanTasks","CategoryID not found: " + categoryId);
        return result;
    }

    /**
     * Map the completed status of a task to the id of the icon to display.
     */
    private int getCompletedIcon(CompletedStatus status)
    {
        // COMPLETED shows the checked icon, NOTCOMPLETED a literal icon id, and every other
        // status, including NOTADDRESSED, the unchecked icon.
        if(status == CompletedStatus.COMPLETED)
            return Icons.ListIcons.CHECK_CHECKED;
        else if(status == CompletedStatus.NOTCOMPLETED)
            return 1072;
        else
            return Icons.ListIcons.CHECK_NOTCHECKED;
    }

    /**
     * Simple search for the service containing a certain id.
     * 
     * @param cpserviceid
     * @return null if no service is found for the given serviceId
     */
    private CarePlanServices getPlanServices(int cpserviceid)
    {
        CarePlanServices result = null;
        // Linear scan over the list from loadServices; the first match wins, and a miss returns
        // null, which createMenuItem treats as a task to leave out.
        for(CarePlanServices data : _carePlanServices)
        {
            if(data.getid().intValue() == cpserviceid)
            {
                result = data;
                break;
            }
        }
        return result;
    }
    
    /**
     * Load all the active categories.
     */
    private List<CarePlanCategories> loadCategories()
    {
        return CarePlanCategoriesQuery.loadAllActive(_db);
    }

    /**
     * Lazy loading of the plan service ids mapped to the visit's service code.
     */
    private void queryForServiceCodeList()
    {
        // Runs the mapping query at most once per presenter; later calls reuse the stored list.
        if(_serviceCodeList == null)
            _serviceCodeList = CarePlanServicesMappingQuery.getPlanServiceIDs(_db, _pcstate.Visit.getServiceCodeID());
    }

    /**
     * Load all active ServicesInformation
     */
    private List<CarePlanServices> loadServices()
    {
        return CarePlanServicesQuery.loadAllActive(_db);
    }

 // ---This is the view section of the MVP pattern--------------------------------    
    
    @Override
    public void onMenuSetup() 
    {
        // Registers a single menu entry, at position 0, that issues MENU_CLIENTMENU with the
        // client menu icon.
        _view.setupMenuItem(0, 
                            MenuCommands.MENU_CLIENTMENU, 
                            1200, 
                            ResourceString.MED_RECORDS_COMMAND.toString(), 
                            Icons.MenuIcons.CLIENTMENU);
    }
    
    @Override
    public Object getListItemData(int listId, int groupIndex, int childIndex)
    {
        // The child data is the MenuItem itself, so a click hands that same object back to
        // onListItemClick and onListItemLongClick.
        MenuGroup mg = _menu.get(groupIndex);
        return mg._menuItems.get(childIndex);
    }

    @Override
    public int getListItemCount(int listId, int groupIndex)
    {
        MenuGroup mg = _menu.get(groupIndex);
        return mg._menuItems.size();
    }

    @Override
    public Object getListItemData(int listId, int groupIndex)
    {
        // A group row's data is the MenuGroup itself.
        return _menu.get(groupIndex);
    }

    @Override
    public int getListItemCount(int listId)
    {
        return _menu.size();
    }
    
// ------------------------------------------------------------------------------    

    private boolean addDataButton(CarePlanTasksInfo cpti) 
    {
        // True only for a non-null task whose data code matches one of the five vital sign codes,
        // ignoring case; this decides the Data option, the click shortcut, the status rederived
        // after a note, and the readings check on save.
        if (cpti == null)
            return false;
        // Only the five vital sign data codes count as having data.
        String dataCode = cpti.getDataCode();
        if (dataCode == null)
            return false;
        for (String code : new String[]{DC_TEMPERATURE, DC_RESPIRATIONS, DC_PULSE, DC_WEIGHT, DC_BLOODPRESSURE})
        {
            if (dataCode.compareToIgnoreCase(code) == 0)
                return true;
        }
        return false;
    }
         
    protected int longClickMenu(CarePlanTasksInfo cpti)
    {
        // listEnable records which positions exist, with the four fixed options first, then Note,
        // then Data, giving six flags; options holds only the names actually shown.
        List<Boolean> listEnable= new ArrayList<Boolean>();
        List<String> listName = new ArrayList<String>();
        
        for (int i = 0; i < 4; i++)
            listEnable.add(true);
        
        listName.add("Clear");
        listName.add("Completed");
        listName.add("Not Completed");
        listName.add("View");
        
        // addNoteButton is true for any non-null task, so Note normally sits at position 4.
        if (addNoteButton(cpti)) {
            listName.add("Note");
            listEnable.add(true);
        } else {
            listEnable.add(false);
        }
        
        // Data is offered only for vital sign tasks; when Note is present, Data sits at position
        // 5.
        if (addDataButton(cpti)) {
            listName.add("Data");
            listEnable.add(true);
        } else {
            listEnable.add(false);
        }
        
        String options[] = new String[listName.size()];
        for (int x = 0; x < listName.size();  x++)
            options[x] = listName.get(x);
        
        // Returns the chosen position within options; onListItemLongClick treats values outside 0
        // to 5 as no action.
        int lastOption = _view.showContextMenu("Select an option", options);
        
        // Without a Note option, position 4 holds the Data option.
        if (lastOption == 4 && listEnable.get(4) == false)
            lastOption = lastOption + 1;
        
        // The returned value is always in terms of the full layout: 0 Clear, 1 Completed, 2 Not
        // Completed, 3 View, 4 Note, 5 Data.
        return lastOption;
    }
    
    /**
     * Careful, you are directly affecting the menu that is displayed in the UI still! 
     */
    @Override
    public void onListItemLongClick(int listId, int groupIndex, int childIndex, Object item)
    {
        // Group rows and other objects are ignored; only task items get the context menu.
        if(item == null || !(item instanceof MenuItem))
            return;
        
        MenuItem myItem = (MenuItem) item;       
        // Remembered so that childFinished can find this task when the note or vital sign view
        // returns.
        _editServiceCodeId = myItem.ID();
        CarePlanTasksInfo cpti = getCarePlanTasksInfo(_editServiceCodeId);
        // With no task for this service id, the base presenter handles the long click instead.
        if (cpti == null) {
            super.onListItemLongClick(listId, groupIndex, childIndex, item);
            return;
        }
        
        int result = longClickMenu(cpti);
        // Positions 3 to 5 open another view and leave the status alone; negative or larger values
        // do nothing.
        if (result < 0 || result > 2) {
            if (result == 3) {
                _view.startView(ViewTypes.AideCarePlanTaskDetails,new CarePlanTasksDetailsPresenter(_pcstate,cpti));
                return;
            }
            else if (result == 4) {
                _view.startView(ViewTypes.AideCarePlanDetails,
                        new CarePlanDetailsPresenter(_pcstate, cpti.getNote(), "Enter note for " + cpti.getDescription(), true));
                return;
            }
            else if (result == 5) {
                // Data also calls the base long click handler after starting the reading view.
                onData(cpti);
                super.onListItemLongClick(listId, groupIndex, childIndex, item);
                return;
            }             
            return;
        }
        // From here the status changes, so the adapter stays stopped until startAdapter, and each
        // early return below restarts it first.
        _view.stopAdapter(ACP_TREE); // Get rid of the list as it is about to be changed.
        CompletedStatus completedStatus = CompletedStatus.NOTADDRESSED;
        // Adding 10 maps positions 0, 1 and 2 onto ACP_MENU_CLEAR, ACP_MENU_COMPLETED and
        // ACP_MENU_NOTCOMPLETED; the range check above keeps any other value from reaching this
        // switch.
        switch(result + 10) {
        case ACP_MENU_COMPLETED:
            completedStatus = CompletedStatus.COMPLETED;
            break;
        case ACP_MENU_NOTCOMPLETED:
            completedStatus = CompletedStatus.NOTCOMPLETED;
            // Not Completed drops any date and opens the note editor at once, because validation
            // requires a note for this status; the entered note is applied in childFinished.
            cpti.setDate(null);
            _view.startView(ViewTypes.AideCarePlanDetails,
                    new CarePlanDetailsPresenter(_pcstate, cpti.getNote(), "Enter note for " + cpti.getDescription(), true));
            break;
        case ACP_MENU_CLEAR:
        { 
            
            // An existing note is deleted only after the user confirms; cancel restarts the list
            // and keeps the task and its icon unchanged.
            if(taskHasNote(cpti)){
                
                ResourceString menuSelection =
                _view.showMessageBox("This will delete the note entry. Are you sure?",
                        new ResourceString[]{ResourceString.ACTION_CANCEL, ResourceString.ACTION_OK},
                        IBaseView.IconType.WARNING);
        
                if (menuSelection == ResourceString.ACTION_CANCEL){
                    _view.startAdapter(ACP_TREE);
                    return;
                }
                else
                    cpti.clearNote();
            }
            cpti.setDate(null); // Clearing the task also clears its date.
            completedStatus = CompletedStatus.NOTADDRESSED;
            break;       
        }
        default:
            throw new UnsupportedOperationException(String.format("Selected ID: %d is not supported.", result + 10));
        }
        // The screen is marked changed before the date prompt, so cancelling the date still makes
        // back ask about unsaved changes.
        _changed = true;
        
        int completedIcon = getCompletedIcon(completedStatus);
        // Only COMPLETED goes through the optional date prompt and the base long click handler;
        // the other statuses are applied directly.
        if (completedStatus == CompletedStatus.COMPLETED)
        {
            // If the item is marked as a date item set the date.
            if (Utilities.toBoolean(cpti.getDateRequired()))
            {
                // If the user already has a date for this item set the default date to that date.
                HDateTime defaultDate = (cpti.getDate() != null) ? cpti.getDate() : _pcstate.Visit.getVisitDate();
                // The picker gets no extra limits; a null return means it was cancelled, which
                // leaves the task's status and icon as they were.
                HDateTime visitDate = _view.pickDate(defaultDate,null,null);
                if (visitDate == null) {
                    _view.startAdapter(ACP_TREE);
                    return;
                }
                // The picked date is stored after passing through setTimePartZero.
                cpti.setDate(visitDate.setTimePartZero());
            }
            cpti.setCompleted(CompletedStatus.COMPLETED);
            myItem.setIconID(completedIcon);
            super.onListItemLongClick(listId, groupIndex, childIndex, item);
        } 
        else 
        {
            cpti.setCompleted(completedStatus);
            myItem.setIconID(completedIcon);
        }
        _view.startAdapter(ACP_TREE); // Show the changed list again.
    }
    
    private boolean taskHasNote(CarePlanTasksInfo cpti) 
    {
        // Treats null and empty notes alike as no note, matching hasNote.
        if (cpti.getNote() == null || cpti.getNote().length() == 0)
            return false;
        return true;
    }

    @Override
    public void onListItemClick(int listId, int groupIndex, int childIndex, Object item)
    {
        if(item == null || !(item instanceof MenuItem))
            return;
        
        MenuItem mItem = (MenuItem)item;
        // As with long clicks, the item id is the service id, and it is kept for childFinished.
        _editServiceCodeId = mItem.ID();
        CarePlanTasksInfo cpti = getCarePlanTasksInfo(_editServiceCodeId);
        
        // Check if this is a Vital Signs related item and if so the cpti.DataCode will have information on which
        // vital sign type should be entered.  This is just a simple shortcut when the likelihood is high that
        // the user is referring to this item (Temp, Weight, etc.)
        if (addDataButton(cpti)) {
            onData(cpti);
            return;
        }
        // Show the task details
        _view.startView(ViewTypes.AideCarePlanTaskDetails,new CarePlanTasksDetailsPresenter(_pcstate,cpti));
        return;
    }
    
    private void onData(CarePlanTasksInfo cpti){
        
        if (cpti == null)
            return;
        
        // Each known code looks up the episode's vital sign type and opens the matching entry
        // view; any other code opens nothing. A failure while building or starting the view is
        // logged and reported to the user instead of propagating.
        String dataCode = cpti.getDataCode();
        if(dataCode.compareToIgnoreCase(DC_TEMPERATURE) == 0)
        {
            VitalSignTypes vsType = new VitalSignTypesQuery(_db)
                                    .getByServiceLineTypeAndVitalSignType(
                                        _pcstate.Episode.getServiceLineTypeID(),
                                        VitalSigns.TEMP.TypeId);
            try
            {
                _view.startView(ViewTypes.VitalSignTemperature,
                                new VitalSignTemperaturePresenter(_pcstate,vsType));
            }
            catch (Exception ex)
            {
                Logger.error(logTag(), ex);
                _view.showMessageBox("Unable to enter reading");
            }
        }
        else if(dataCode.compareToIgnoreCase(DC_RESPIRATIONS) == 0)
        {
            VitalSignTypes vsType = new VitalSignTypesQuery(_db)
                                    .getByServiceLineTypeAndVitalSignType(
                                        _pcstate.Episode.getServiceLineTypeID(),
                                        VitalSigns.RESPIRATIONS.TypeId);
            try
            {
                _view.startView(ViewTypes.VitalSignRespiration,
                        new VitalSignRespirationPresenter(_pcstate,vsType));
            }
            catch (Exception ex)
            {
                Logger.error(logTag(), ex);
                _view.showMessageBox("Unable to enter reading");
            }
        }
        else if(dataCode.compareToIgnoreCase(DC_PULSE) == 0)
        {
            VitalSignTypes vsType = new VitalSignTypesQuery(_db)
                                    .getByServiceLineTypeAndVitalSignType(
                                        _pcstate.Episode.getServiceLineTypeID(),
                                        VitalSigns.PULSE.TypeId);
            try
            {
                _view.startView(ViewTypes.VitalSignPulse,
                                new VitalSignPulsePresenter(_pcstate,vsType));
            }
            catch (Exception ex)
            {
                Logger.error(logTag(), ex);
                _view.showMessageBox("Unable to enter reading");
            }
        }
        else if(dataCode.compareToIgnoreCase(DC_WEIGHT) == 0)
        {
            VitalSignTypes vsType = new VitalSignTypesQuery(_db)
                                    .getByServiceLineTypeAndVitalSignType(
                                        _pcstate.Episode.getServiceLineTypeID(),
                                        VitalSigns.WEIGHT.TypeId);
            try
            {
                _view.startView(ViewTypes.VitalSignWeight,
                                new VitalSignWeightPresenter(_pcstate,vsType));
            }
            catch (Exception ex)
            {
                Logger.error(logTag(), ex);
                _view.showMessageBox("Unable to enter reading");
            }
        }
        else if(dataCode.compareToIgnoreCase(DC_BLOODPRESSURE) == 0)
        {
            // Unlike isCompleted, blood pressure here goes through the type lookup like the other
            // signs.
            VitalSignTypes vsType = new VitalSignTypesQuery(_db)
                                    .getByServiceLineTypeAndVitalSignType(
                                        _pcstate.Episode.getServiceLineTypeID(),
                                        VitalSigns.BLOODPRESSURE.TypeId);
            try
            {
                _view.startView(ViewTypes.VitalSignBloodPressure,
                        new VitalSignBloodPressurePresenter(_pcstate,vsType));
            }
            catch (Exception ex)
            {
                Logger.error(logTag(), ex);
                _view.showMessageBox("Unable to enter reading");
            }
        }
    }
    
    private MenuItem getMenuItem ( Integer menuId ) {
        
        List<MenuItem> list;
        
        // Searches every group in order and returns the first item with this id, or null if none
        // matches.
        for(MenuGroup mg : _menu) {
            list = mg._menuItems;
            for(MenuItem mi : list) {
                if (mi.ID() == menuId)
                    return mi;
            }
        }
        return null;
    }
    
    @Override
    public void childFinished(IBasePresenter child) 
    {
        // Only children that finished with Save change any task; the base handler still runs below
        // for every child.
        if (child.getResultCode() == BasePresenter.ResultCodes.Save.Code) 
        {
            // Deal with results from Notes
            if (child instanceof CarePlanDetailsPresenter) {
                _changed = true;
                CarePlanDetailsPresenter cpdp = (CarePlanDetailsPresenter)child;
                // The task is found through _editServiceCodeId, which was set when its item was
                // clicked or long-clicked.
                CarePlanTasksInfo cpti = getCarePlanTasksInfo(_editServiceCodeId);
                if (cpti != null) 
                {
                    _view.stopAdapter(ACP_TREE);
                    cpti.setNote(cpdp.getBody());
                    // A task with a data code is completed only when its readings exist.
                    if (addDataButton(cpti)) 
                    {
                        // For example, a temperature task with a note but no reading becomes
                        // NOTCOMPLETED; tasks without a data code keep the status the user chose.
                        if (isCompleted(cpti)) 
                            cpti.setCompleted(CompletedStatus.COMPLETED);
                        else 
                            cpti.setCompleted(CompletedStatus.NOTCOMPLETED);
                    }
                    // The item is found by the task's service id, and its icon is refreshed while
                    // the adapter is stopped, so the list is not drawn mid-change.
                    MenuItem menuItem = getMenuItem(cpti.getServiceId());
                    if(menuItem != null)
                        menuItem.setIconID(getCompletedIcon(cpti.getCompletedStatus()));
                    _view.startAdapter(ACP_TREE);
                }
            } else if (child instanceof VitalSignBasePresenter) {
                // A saved reading marks the clicked task COMPLETED without comparing its data code
                // with the reading's sign; the menu item must exist for anything to happen.
                MenuItem menuItem = getMenuItem(_editServiceCodeId);
                if(menuItem != null) {
                    CarePlanTasksInfo cpti = getCarePlanTasksInfo(_editServiceCodeId);
                    
                    _view.stopAdapter(ACP_TREE);
                    cpti.setCompleted(CompletedStatus.COMPLETED);
                    menuItem.setIconID(getCompletedIcon(cpti.getCompletedStatus()));
                    _view.startAdapter(ACP_TREE);

                    //Check for alerts
                    List<VitalSignReadings> readings= new VitalSignReadingsQuery(_db)
                    .getEnteredVitalSignReadingsWithNoAlert(_pcstate.Visit.getCsvID(), 
                                                            _pcstate.Encounter.getEncounterID());
                
                    // Each entered reading without an alert for this visit and encounter is
                    // checked with isWithinVSP. Readings that pass go through updateWithVSP; each
                    // other one becomes an alert holding the entered value and the minimum and
                    // maximum from getVSPMinMaxByReadingTypeId.
                    List<VitalSignAlertsPresenter.VitalSignAlert> alerts = new ArrayList<VitalSignAlertsPresenter.VitalSignAlert>();
                    VitalSignTypesQuery vsTypeQuery = new VitalSignTypesQuery(_db);
                    for(VitalSignReadings reading : readings) {
                    
                        VitalSignTypes vsTypes = vsTypeQuery.getByServiceLineTypeAndVitalSignCode(_pcstate.Episode.getServiceLineTypeID(),
                                reading.getvitalsigncode());
                        VitalSignsBaseHelper vsbh = new VitalSignsBaseHelper(super._db, _pcstate, reading.getvitalsigncode());
                        // Codes that have already alerted are skipped, so saving another reading
                        // does not raise the same alert again until the list is cleared.
                        if (!_vitalSignAlertsValidated.contains(vsTypes.getVitalSignCode())) {
                            try {
                                if (vsbh.isWithinVSP(vsTypes, reading, _pcstate.Episode.getEpiID()))
                                    vsbh.updateWithVSP(vsTypes, reading, _pcstate.Episode.getEpiID());
                                else {
                                    // minMax holds the minimum at index 0 and the maximum at index
                                    // 1, as copied below.
                                    double[] minMax = vsbh.getVSPMinMaxByReadingTypeId(vsTypes.getVitalSignTypeId(), _pcstate.Episode.getEpiID(), reading);
                                    VitalSignAlertsPresenter.VitalSignAlert vsa = new VitalSignAlertsPresenter.VitalSignAlert();
                                    vsa._displayName = vsTypes.getDisplayName();
                                    vsa._enteredValue = Utilities.parseDouble(vsbh.getReadingValue(reading));
                                    vsa._vspMax = minMax[1];
                                    vsa._vspMin = minMax[0];
                                    vsa._reading = reading;
                                    _vitalSignAlertsValidated.add(vsTypes.getVitalSignCode());
                                    alerts.add(vsa);
                                }
                            } catch (Exception ex) {
                                // Any failure in the check ends the handler with a
                                // RuntimeException built from the exception's cause.
                                throw new RuntimeException(ex.getCause());
                            }
                        }
                    }
                    // The alert view opens once with all collected alerts, and only when there is
                    // at least one.
                    if (alerts.size() > 0)
                        _view.startView(ViewTypes.VitalSignAlerts, new VitalSignAlertsPresenter(_pcstate, alerts, false));
                }
            } else if (child instanceof VitalSignAlertsPresenter) {
                // A false result from the alert view clears the remembered codes, so every code is
                // checked afresh on the next reading save.
                if (!((VitalSignAlertsPresenter)child).getResult())
                    _vitalSignAlertsValidated.clear();
            }
        }
        
        super.childFinished(child);
    }
    
    /**
     * This function returns the CarePlanTasksInfo object
     * corresponding to the passed in Care Plan Service ID
     * integer value.
     * 
     * @param  cpsId - the Id of the Care Plan
     *         Service that the object is to be pulled from
     *         the active objects collection for.
     * @return CarePlanTasksInfo object pulled from the
     *         active collection
     */
    private CarePlanTasksInfo getCarePlanTasksInfo(int cpsId){
        
        // The first task with this service id wins; null when none matches.
        for(CarePlanTasksInfo cpti : _carePlanTasksInfo){
            if(cpsId == cpti.getServiceId()){
                return cpti;
            }
        }
        return null;
    }

    private boolean addNoteButton(CarePlanTasksInfo cpti) 
    {
        // Note is offered for every existing task.
        return (cpti != null);
    }
        
    
    
    
    @Override
    public void onBackRequested()
    {
        // With nothing changed, the screen closes as Cancel without asking.
        if(!_changed) {
            _resultCode = BasePresenter.ResultCodes.Cancel.Code;
            _view.close();
            return;
        }
        // Any answer other than discard or save leaves the screen open.
        Object selected = askCancelQuestion();
        if (selected == LibraryResourceString.ACTION_DISCARD) {
            _resultCode = BasePresenter.ResultCodes.Cancel.Code;
            _view.close();
        }
        else if (selected == LibraryResourceString.ACTION_SAVE) {
            // Saving from back writes the tasks even when they are invalid, then validates without
            // a message and marks the visit item complete only when every task passes.
            saveCarePlanTasksInfo();
            if (validate(false))
                setVisitItemComplete(true);
            else
                setVisitItemComplete(false);
            _resultCode = BasePresenter.ResultCodes.Save.Code;
            _view.close();
        }
    }
    
    @Override
    public boolean onButtonPressed(int buttonId)
    {
        boolean handled = true;
        
        switch (buttonId)
        {
        case ACP_CANCEL:
            onBackRequested();
            break;
        case ACP_SAVE:
            // The Save button is blocked by the first validation message, which is shown, and the
            // screen stays open.
            if (validate(true)) {
                saveCarePlanTasksInfo();
                setVisitItemComplete(true);
                _resultCode = BasePresenter.ResultCodes.Save.Code;
                _view.close();
            }
            break;
        default:
            // Other buttons go to the base presenter, whose result is returned.
            handled = super.onButtonPressed(buttonId);
        }

        return handled;
    }
    
    /**
     * Simply remove all records for the current visit and insert the records
     * currently held by this presenter.
     */
    private void saveCarePlanTasksInfo(){
        
        // Remove all existing CarePlanTasks for the current visit
        CarePlanTasksQuery.removeAllByCsvid(_db, _pcstate.Visit.getCsvID());
        // Old rows for the visit are deleted before any insert, so the stored rows are replaced by
        // the in-memory list instead of being merged with it.
        _view.startWorkInProgress("Saving", "Saving care plan tasks...");
        CarePlanTasks cpt = null;
        for(CarePlanTasksInfo cpti : _carePlanTasksInfo)
        {
            cpt = new CarePlanTasks();
            // Each task is written as a NEW row with the visit's current status code; NOTADDRESSED
            // tasks are stored with a null completed value.
            cpt.setLWState(LWBase.LWStates.NEW);
            cpt.setCpserviceid(cpti.getServiceId());
            cpt.setCsvid(_pcstate.Visit.getCsvID());
            cpt.setCompleted(completedStatusToCharacter(cpti.getCompletedStatus()));
            cpt.setNote(cpti.getNote());
            cpt.setVisitStatus(_pcstate.Visit.getVisitStatus().Code);
            cpt.setDate(cpti.getDate());
            CarePlanTasksQuery.saveLW(_db, cpt);
        }
        _view.finishWorkInProgress();
    }
        
    /**
     * Validate that every task is addressed, that NotCompleted tasks have a note
     * and that Completed tasks with a data code have readings.
     * 
     * @return true if there are no validation messages
     */
    private boolean validate(boolean showMessageBox)
    {
        // Messages from earlier runs are cleared, so each call reports only the current tasks.
        _validationHelper.clear();
    
        for(CarePlanTasksInfo cpti : _carePlanTasksInfo)
        {
            CompletedStatus status = cpti.getCompletedStatus();
            switch(status)
            {
            case COMPLETED:
                validateCompletedItem(cpti);
                break;
            case NOTCOMPLETED:
                validateNotCompletedItem(cpti);
                break;
            // NOTADDRESSED, or any status other than the two above, gets the error asking the user
            // to pick one.
            default:
                String message = "Please select 'Completed' or 'Not Completed' for " + cpti.getDescription();
                _validationHelper.addMessageForControl(message, 
                                                       ValidationHelper.SeverityLevel.Error, 
                                                       ACP_TREE);
            }
        }
        // With showMessageBox set, only the first message is shown and false is returned;
        // otherwise the result is true only when no messages were added.
        if (showMessageBox && _validationHelper.getMessageCount() != 0) {
            ValidationHelper.ValidationMessage msg = _validationHelper.getValidationMessages()[0];
            _view.showMessageBox(msg.Message);
            return false;
        } else
            return (_validationHelper.getMessageCount() == 0);
    }

    /**
     * A not completed task must have NOTes.
     */
    private void validateNotCompletedItem(CarePlanTasksInfo cpti)
    {
        // Uses taskHasNote, so an empty note counts as missing.
        if(!taskHasNote(cpti))
        {
            String message = String.format("%s is marked as Not Complete,"
                     + " but there is no note. Please select the 'Note...' menu item"
                     + " and enter a note describing why the task has not been"
                     + " completed.", cpti.getDescription()); 
            _validationHelper.addMessageForControl(message, 
                                                   ValidationHelper.SeverityLevel.Error, 
                                                   ACP_TREE);
        }
    }
    
    /**
     * A completed task with a data code must have vital sign readings entered.
     */
    private void validateCompletedItem(CarePlanTasksInfo cpti)
    {
        // Completed tasks without a vital sign data code need nothing more.
        if(addDataButton(cpti))
        {
            if(!validateCompletedNodeWithData(cpti))
            {
                String message = String.format("The task, '%s', requires that you enter some data.\t" +
                        "Please press the 'Data...' menu item and enter the %s-related data.",
                        cpti.getDescription(), cpti.getDescription());
                _validationHelper.addMessageForControl(message, 
                                                       ValidationHelper.SeverityLevel.Error, 
                                                       ACP_TREE);
            }
        }
    }
    
    /**
     * Check if the visit has readings of the vital sign type named by the task's data code.
     */
    boolean validateCompletedNodeWithData(CarePlanTasksInfo cpti)
    {
        boolean result = false;
        if (cpti == null)
            return false;
        
        // Re-looking up the data will allow us to ensure the data is in sync with what was entered.
        List<VitalSignReadings> vitals = new VitalSignReadingsQuery(_db).loadByCsvid(_pcstate.Visit.getCsvID()); 
        // Readings are loaded for the whole visit by csv id, without the encounter filter that
        // taskHasRecords applies; having no readings at all fails every data task.
        if (vitals == null || vitals.size() < 1) {
            return false;
        }

        String vscode = "";
        // Blood pressure needs both a diastolic and a systolic reading; setting vscode to the
        // blood pressure code then keeps the check below from replacing that result.
        if(cpti.getDataCode().compareToIgnoreCase(DC_BLOODPRESSURE) == 0)
        {
            if (readingTypeExists(vitals, VitalSigns.BPDIASTOLIC.TypeCode) == true && readingTypeExists(vitals, VitalSigns.BPSYSTOLIC.TypeCode) == true)
                result = true;
            vscode = VitalSigns.BLOODPRESSURE.TypeCode;
        }
        else if(cpti.getDataCode().compareToIgnoreCase(DC_TEMPERATURE) == 0)
            vscode = VitalSigns.TEMP.TypeCode;
        else if(cpti.getDataCode().compareToIgnoreCase(DC_RESPIRATIONS) == 0)
            vscode = VitalSigns.RESPIRATIONS.TypeCode;
        else if(cpti.getDataCode().compareToIgnoreCase(DC_PULSE) == 0)
            vscode = VitalSigns.PULSE.TypeCode;
        else if(cpti.getDataCode().compareToIgnoreCase(DC_WEIGHT) == 0)
            vscode = VitalSigns.WEIGHT.TypeCode;
        // For the other four signs, the result is whether a reading of the mapped type code
        // exists; for example, a weight task needs one reading with WEIGHT's type code.
        if (!vscode.equals(VitalSigns.BLOODPRESSURE.TypeCode))
            result = readingTypeExists(vitals, vscode);
        return result;
    }
    
    boolean readingTypeExists( List<VitalSignReadings> vitalSigns, String readingType) {
        for(VitalSignReadings vs : vitalSigns){
            // Case-insensitive match against each reading's code; an empty list returns false.
            if(readingType.compareToIgnoreCase(vs.getvitalsigncode()) == 0){
                return true;
            }
        }
        return false;
    }    
    
}
