package com.zenlano.pc.business.presenters.nonvisit;

import com.zenlano.android.pc.datasource.AgentTimeTrackerDataSource;
import com.zenlano.android.pc.datasource.NonVisitTimeDataSource;
import com.zenlano.android.pc.db.query.NonVisitTimeQuery;
import com.zenlano.android.pc.db.query.NonvisitTimeTypesQuery;
import com.zenlano.business.BasePresenter;
import com.zenlano.business.ListHolder;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IBasePresenter;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.ResourceString;
import com.zenlano.pc.business.Settings;
import com.zenlano.pc.business.presenters.PCBasePresenter;
import com.zenlano.pc.business.timetrackers.NvaTimesGuidance;
import com.zenlano.pc.business.timetrackers.OverlapHelper;
import com.zenlano.pc.constants.ViewTypes;
import com.zenlano.pc.interfaces.lw.NonVisitTime;
import com.zenlano.pc.interfaces.lw.NonvisitTimeTypes;

import java.util.HashMap;
import java.util.List;

/**
 *  Allows an agent to create, edit and delete non-visit times
 */
public class NonVisitTimePresenter extends PCBasePresenter {
    // START NonVisitTime
    public static final int NONVISIT_TIME_ADD = 9; // add Non-visit Time
    public static final int NONVISIT_TIME_EDIT = 10; // edit Non-visit Time
    public static final int NONVISIT_TIME_DELETE = 11; // delete Non-visit Time
    public static final int NONVISIT_TIME_BUTTON_LAYOUT = 12; // button layout
    public static final int NONVISIT_TIME_OK = 13; // OK button
    public static final int NONVISIT_TIME_CANCEL = 14; // Cancel button
    public static final int NONVISIT_TIME_MENU_ADD = 101; // Menu Add
    public static final int NONVISIT_TIME_MENU_EDIT = 102; // Menu Edit
    public static final int NONVISIT_TIME_MENU_DELETE = 103; // Menu Delete
    public static final int NONVISIT_TIMES_MENU_SAVE = 104; // Menu Save
    public static final int NONVISIT_TIME_MENU_CANCEL = 105; // Menu Cancel
    public static final int NONVISIT_TIME_LIST = 54; // main list
    public static final int NONVISIT_TIME_LIST_END = 50; // non-visit end time
    public static final int NONVISIT_TIME_LIST_START = 51; // non-visit start time
    public static final int NONVISIT_TIME_LIST_SRVCLINE = 52; // non-visit service line
    public static final int NONVISIT_TIME_LIST_TYPE = 53; // non-visit time type
    public static final int NONVISIT_TIME_LIST_ROW = 55; // non visit time list row template

    // END NonVisitTime

    private List<NonVisitTime> _list; // generic list that has an entry for each non-visit time; sort here will affect display
    private HashMap<Integer, String> _serviceLineStrings; // service line descriptions by service line id
    private List<NonvisitTimeTypes> _timeTypes; // active non-visit time types
    private NonVisitTime _curNonVisitTime = null; // currently selected non-visit time; could be deleted
    private boolean _editMode = false; // edit an existing non-visit time rather than create new
    private int _editIndex; // list position of the edited non-visit time
    private NvaTimesGuidance _nvaTimeGuidance;

    /**
     * Constructor
     */
    public NonVisitTimePresenter(PCState pcState) {
        super(pcState);

        cacheReferenceData();

        loadStrings();
    }

    /**
     * Loads the non-visit times and the reference data used to display them
     */
    private void cacheReferenceData() {
        NonVisitTimeQuery nonVisitQuery = new NonVisitTimeQuery(_db); // gets data interface
        _list = nonVisitQuery.loadNonVisitTime(); // _list is list of non-visit times
        // The guidance is built on the list that was just loaded and depends on it staying
        // current.
        _nvaTimeGuidance = new NvaTimesGuidance(_db, _list);
        _serviceLineStrings = new HashMap<Integer, String>();

        loadNonvisitTimeTypes();
    }

    private void loadStrings() {
        NonVisitTimeQuery nonVisitQuery = new NonVisitTimeQuery(_db);
        _serviceLineStrings = nonVisitQuery.loadAgentServiceLines();
        loadNonvisitTimeTypes();
    }

    private void loadNonvisitTimeTypes() {
        // Only active types are loaded, so a time whose type is inactive gets no description.
        _timeTypes = NonvisitTimeTypesQuery.loadActive(_db);
    }

    /**
     * Gets count of non-visit times from _list
     * 
     * included here rather than handled by DataSource
     */
    @Override
    public int getListItemCount(int listId) {
        return _list.size(); // get count of non-visit times from _list
    }

    /**
     * gets the data to populate a single list row
     * 
     * implemented here rather than handled by DataSource
     */
    @Override
    public Object getListItemData(int listId, int index) // represents contents of list row; 1 row contains multiple datum
    {
        ListHolder listHolder = new ListHolder(NONVISIT_TIME_LIST_ROW); // takes the template ID
        NonVisitTime tm = _list.get(index); // gets non-visit time object from list
        // The type text stays empty when the time's type is not among the active types, and SafeNA
        // then shows N/A.
        String type = ""; // defaults to empty string
        for (NonvisitTimeTypes t : _timeTypes) { // _timeTypes is a list of active NonVisit Time types
            // Type ids are compared with equals, so matching is by value and not by reference.
            if (t.getid().equals(tm.gettypeid())) { // if the time's type matches an active type
                type = t.getdescription(); // sets type variable to this type's description
            }
        }

        listHolder.setText(NONVISIT_TIME_LIST_TYPE, SafeNA(type));
        // A service line id missing from the map yields null, which SafeNA also shows as N/A.
        listHolder.setText(NONVISIT_TIME_LIST_SRVCLINE, SafeNA(_serviceLineStrings.get(tm.getservicelineid())));
        // A missing start or end time is shown as an empty string rather than N/A.
        listHolder.setText(NONVISIT_TIME_LIST_START, tm.getstarttime() == null ? "" 
                : HDateTime.DateFormat_MDY_HM.format(tm.getstarttime())); // gets start time of non-visit time
        listHolder.setText(NONVISIT_TIME_LIST_END, tm.getendtime() != null ? HDateTime.DateFormat_MDY_HM.format(tm.getendtime())
                : ""); // gets end time of non-visit time
        listHolder.setSelectableInMultiSelectMode(true);

        return listHolder;
    }

    // Returns "N/A" for null or empty values
    private String SafeNA(String value) { 
        // Both null and empty values are shown as N/A, so a blank value never reaches the row.
        return (value == null || value.length() == 0 ? "N/A" : value);
    }

    @Override
    public void onCreated(IBaseView view) {
        super.onCreated(view);
    }

    @Override
    public IBasePresenter.CancelQueryBehavior getCancelBehavior() { // determines if there are unsaved non-visit changes pending
        // Leaving asks the user to save only when at least one time in the list is dirty; the loop
        // stops at the first dirty entry.
        boolean dirty = false;
        for (NonVisitTime tm : _list)
            if (tm.isDirty()) {
                dirty = true;
                break;
            }

        return dirty ? IBasePresenter.CancelQueryBehavior.ASK_LEAVE_SAVE_OR_STAY : IBasePresenter.CancelQueryBehavior.LEAVE;
    }

    @Override
    public void onDropDownItemSelected(int dropDownId, int position, String text, long id) {
        super.onDropDownItemSelected(dropDownId, position, text, id);
    }

    @Override
    public void childFinished(IBasePresenter child) {
        // Only a child that finished with Save changes the list; cancel or any other result leaves
        // it untouched.
        if (child.getResultCode() != BasePresenter.ResultCodes.Save.Code)
            return;
        if (child instanceof NonVisitTimeEditPresenter) {
            // The adapter is stopped while the list changes and restarted only after the cache
            // refresh, so the view never reads the list in between.
            _view.stopAdapter(NONVISIT_TIME_LIST); // stops updating the list
            // Edit mode replaces the entry at the remembered index; otherwise the returned time is
            // appended as a new row.
            if (_editMode)
                _list.set(_editIndex, ((NonVisitTimeEditPresenter) child).getTime());
            else
                _list.add(((NonVisitTimeEditPresenter) child).getTime());
            // The guidance cache holds its own view of the list and must be refreshed after every
            // add, edit or delete.
            _nvaTimeGuidance.refreshNvaCache(_list);
            _view.startAdapter(NONVISIT_TIME_LIST); // starts updating the list
        }
    }

    /**
     * Add a non-visit time
     * 
     * called from onButtonPressed and onListItemLongClick
     */
    private void onAdd() { // handle Add event
        _editMode = false; // create rather than edit mode
        NonVisitTime tm = new NonVisitTime();
        // A new time is pre-filled with the agent's default service line and home branch.
        tm.setservicelineid(_pcstate.Agent.getDefaultServiceLineId()); // populate default service line
        tm.setbranchcode(_pcstate.Agent.getHomeBranch()); // populate home branch

        // The overlap helper checks the new time against both existing non-visit times and agent
        // time tracker entries; the setting decides whether non-payable time is included.
        OverlapHelper overlapHelper = new OverlapHelper(tm, 
                new NonVisitTimeDataSource(getDataSource()), 
                new AgentTimeTrackerDataSource(getDataSource(),
                Settings.INCLUDENONPAYABLETIMEINPAYROLL.getValueAsBoolean()));
        _view.startView(ViewTypes.NonVisitTimeEdit, 
                new NonVisitTimeEditPresenter(_pcstate, tm, _list, 
                        overlapHelper, _editMode));

    }

    private void onEdit(int index) { // handle Edit event
        NonVisitTime tm = _list.get(index); // get currently selected non-visit time
        // The selected time and its index are kept so childFinished can replace the right row when
        // the edit is saved.
        _curNonVisitTime = tm;
        _editMode = true; // edit mode
        _editIndex = index;
        // The edit view is opened only for a non-null entry; the edit mode and index are set
        // either way.
        if (tm != null) {
            OverlapHelper overlapHelper = new OverlapHelper(tm, 
                    new NonVisitTimeDataSource(getDataSource()), 
                    new AgentTimeTrackerDataSource(getDataSource(),
                    Settings.INCLUDENONPAYABLETIMEINPAYROLL.getValueAsBoolean()));
            _view.startView(ViewTypes.NonVisitTimeEdit, 
                    new NonVisitTimeEditPresenter(_pcstate, _curNonVisitTime, 
                            overlapHelper, _editMode));

        }

    }

    private void onDelete(int index) { // handle Delete event
        // The delete path also sets edit mode and the index, so these fields reflect the last
        // selected row.
        NonVisitTime tm = _curNonVisitTime = _list.get(index);
        _editMode = true;
        _editIndex = index;
        if (tm != null) {
            _view.stopAdapter(NONVISIT_TIME_LIST); // stops updating the list
            // The row is removed from the list before it is saved as deleted, so a later list save
            // in onSave no longer includes it; the delete is written to the database at once
            // rather than waiting for OK.
            _list.remove(_curNonVisitTime);
            // The guidance cache is rebuilt from the shortened list so it no longer counts the
            // removed time.
            _nvaTimeGuidance.refreshNvaCache(_list);

            // Marking the object DELETED makes saveLW remove the stored record rather than update
            // it.
            _curNonVisitTime.setLWState(LWBase.LWStates.DELETED);
            NonVisitTimeQuery.saveLW(_db, _curNonVisitTime);
            _view.startAdapter(NONVISIT_TIME_LIST); // starts updating the list
        }
    }

    /**
     * Handles the buttons on the list page
     * 
     * called from base class
     */
    @Override
    public boolean onButtonPressed(int buttonId) // executes a method for a given button event 
    {
        switch (buttonId) {
        case NONVISIT_TIME_ADD:
            onAdd();
            return true;
        case NONVISIT_TIME_OK:
            onSave();
            return true;
        case NONVISIT_TIME_CANCEL:
            onBackRequested();
            return true;
        case NONVISIT_TIME_DELETE:
            return true;

        default:
            return super.onButtonPressed(buttonId);
        }
    }

    @Override
    public void onListItemClick(int listViewId, int index, Object selectedData) { // click a list row (main page)
        onEdit(index);
    }

    /**
     * On Long click, bring a context menu With 'Edit' and 'Delete'
     * 
     * called from base class
     */
    @Override
    public void onListItemLongClick(int listViewId, int index, Object selectedData, long id) {
        String[] menuList = { "Edit", "Delete" };
        // The returned index follows the order of menuList: 0 is Edit and 1 is Delete.
        int result = _view.showContextMenu("Non-Visit Time", menuList);
        switch (result) {
        // Edit
        case 0:
            onEdit(index); // edit a non-visit time
            break;
        // Delete
        case 1:
            onDelete(index); // delete non-visit time
            break;
        // Add
        case 2:
            onAdd(); // create new non-visit time via a context menu
            break;
        }
    }

    /**
     * Opens the edit view for the selected non-visit time
     * 
     * called from base class
     */
    @Override
    public boolean onListViewSelection(int listViewId, int infoCode, long index) {
        // The list position arrives as a long and is narrowed to int to index the list.
        NonVisitTime nvt = _list.get((int) index);
        _curNonVisitTime = nvt;
        _editMode = true;
        _editIndex = (int) index;
        OverlapHelper overlapHelper = new OverlapHelper(nvt, 
                new NonVisitTimeDataSource(getDataSource()), 
                new AgentTimeTrackerDataSource(getDataSource(),
                Settings.INCLUDENONPAYABLETIMEINPAYROLL.getValueAsBoolean()));
        _view.startView(ViewTypes.NonVisitTimeEdit, 
                new NonVisitTimeEditPresenter(_pcstate, nvt, overlapHelper, 
                        true));
        return true;
    }

    /**
     * Main save for entire list, then closes the view
     * 
     * called from onButtonPressed
     */
    @Override
    public void onSave() // save all changes
    {
        // The finally block ends the progress indicator even if the save throws, but the view
        // closes only after a save that did not throw.
        try {
            _view.startWorkInProgress(ResourceString.WORK_INPROGRESS.toString(), "Saving changes");
            // Every entry in the list is passed to the save, so all pending adds and edits are
            // written in one call.
            NonVisitTimeQuery.saveLWList(_db, _list);
            // Setting the Save result code tells the parent presenter that changes were stored.
            _resultCode = BasePresenter.ResultCodes.Save.Code;
        } finally {
            _view.finishWorkInProgress();
        }
        _view.close();
    }
}
