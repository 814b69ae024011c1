/*
 * Shows every visit row loaded through Patients1Query in one list, lets the user narrow it by a
 * single search criterion and a sort order, and lets the user multi-select visits to restart or
 * delete. Data flows from loadVisits into _visits, then refreshListViewCache applies the shared
 * _filters to fill _visitsListViewCache. That cache backs the list adapter through
 * getListItemCount and getListItemData. The positions returned by multi-select are indexes into
 * the same cache, so it must not be refilled between startMultiSelect and onMultiSelectFinished.
 * _multiSelectButtonId records which action started the multi-select; it decides which reason each
 * row shows and which action runs when the user finishes.
 */
package com.zenlano.pc.business.presenters;

import com.zenlano.android.pc.db.query.Patients1Query;
import com.zenlano.business.DataEntrySectionHelper;
import com.zenlano.business.ListHolder;
import com.zenlano.core.Logger;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.pc.business.BusinessApplication;
import com.zenlano.pc.business.MultiSelectTypes;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.ResourceString;
import com.zenlano.pc.business.VisitStatusTables;
import com.zenlano.pc.business.VisitTools;
import com.zenlano.pc.constants.VisitSortByFields;
import com.zenlano.pc.constants.VisitStatus;
import com.zenlano.pc.interfaces.lw.Patients1;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * The presenter is its own Comparator, and compare reads _filters.SortField, so every
 * Collections.sort(..., this) follows whatever sort field is stored at the moment it runs.
 */
public class ClearSingleVisitPresenter extends PCBasePresenter implements Comparator<Patients1> {

    /**
     * The single list control; its id is passed to stopAdapter/startAdapter around every change to
     * the cache and to startMultiSelect.
     */
    public static final int LISTVIEW_ID = 1;

    /**
     * Ids of the collapsible filter section and its search and sort controls, matched in
     * onButtonPressed, onDropDownItemSelected and onDateTimePressed.
     */
    public static final int FILTER_SECTIONBAR = 10;
    public static final int FILTER_SECTIONBAR_TEXT = 11;
    public static final int FILTER_SECTIONBAR_ICON = 12;
    public static final int FILTER_SECTION = 13;

    public static final int FILTER_SEARCHBY_SPINNER = 14;
    public static final int FILTER_SEARCH_EDITTEXT = 15;
    public static final int FILTER_SEARCH_VISITSTATUS_SPINNER = 16;
    public static final int FILTER_SEARCH_VISITDATE_BUTTON = 17;
    public static final int FILTER_SORTBY_SPINNER = 18;
    public static final int FILTER_SEARCH_BUTTON = 19;
    public static final int FILTER_CLEARSEARCH_BUTTON = 20;
    public static final int FILTER_SEARCH_CONTROL_GROUP = 21;
    
    /**
     * The two action buttons; their ids are also stored in _multiSelectButtonId to remember which
     * action a multi-select session belongs to.
     */
    public static final int RESTART_BUTTON = 8;
    public static final int DELETE_BUTTON = 9;

    /**
     * Ids of the views inside one list row, filled through ListHolder in getListItemData.
     */
    public static final int LIST_ROW_LAYOUT = 2;
    public static final int LIST_ROW_ICON = 3;
    public static final int LIST_ROW_NAME = 4;
    public static final int LIST_ROW_DATE = 5;
    public static final int LIST_ROW_SVC = 6;
    public static final int LIST_ROW_REASON_TEXTVIEW = 7;
      
    /**
     * Full, unfiltered visit set from the database, replaced wholesale each time loadVisits runs.
     */
    private List<Patients1> _visits;
    private List<String> _searchFields;
    private List<String> _visitStatuses;
    private List<String> _sortFields;
    /**
     * Filtered and sorted rows actually shown; it is cleared and refilled in place rather than
     * replaced, and its indexes are the adapter positions and multi-select map keys.
     */
    private List<Patients1> _visitsListViewCache = new ArrayList<Patients1>();
    private DataEntrySectionHelper _sectionHelper;
    /**
     * -1 means no restart or delete multi-select is active; any other value is RESTART_BUTTON or
     * DELETE_BUTTON.
     */
    private int _multiSelectButtonId = -1;
    /**
     * Current search criterion, its value and the sort field, shared by the control handlers,
     * refreshListViewCache and compare.
     */
    private Filters _filters = new Filters();
    
    public ClearSingleVisitPresenter(final PCState state)    
    {
      super(state);
      // Runs before a view is attached, which is why refreshListViewCache guards its adapter calls
      // with a null check on _view.
      commonConstruction();
    }
    
    protected void commonConstruction()
    {    
      // The helper swaps between the expanded and collapsed icons when the filter section bar is
      // toggled in onButtonPressed.
      _sectionHelper = new DataEntrySectionHelper(Icons.ListIcons.ITEM_EXPANDED, Icons.ListIcons.ITEM_COLLAPSED);

      _sectionHelper.addSection(FILTER_SECTIONBAR, FILTER_SECTIONBAR_ICON, FILTER_SECTION, true);
      
      // These description lists are what the spinners show, and onDropDownItemSelected maps a
      // spinner position back to a value by indexing these same lists, so their order must match
      // what was passed to the view.
      _searchFields = SearchFields.getDescriptions();
      _sortFields = VisitSortByFields.getDescriptions();
      _visitStatuses = VisitStatus.getDescriptions();
      
      // Loading here means the cache is already filled when onCreated reads its size for the
      // section title.
      loadVisits();
    }
    
    @Override
    public void onCreated(IBaseView view)
    {
        super.onCreated(view);
        
        // Caps typed name or service code search text at 30 characters.
        _view.setMaxLength(FILTER_SEARCH_EDITTEXT, 30);   
        
        _sectionHelper.setPresenterWithView(this);
        
        // The title shows the number of rows after filtering; for example, 12 rows in the cache
        // gives "Filters (12)".
        _view.setText(FILTER_SECTIONBAR_TEXT, String.format("Filters (%d)", _visitsListViewCache.size()));
        
        //set up defaults to the search and sort controls
        _view.setDropDownListItems(FILTER_SEARCHBY_SPINNER, _searchFields, 
                                   getSelectedSearchFieldIndex(), true, "Choose a search field");
        _view.setDropDownListItems(FILTER_SORTBY_SPINNER, _sortFields, 
                                   getSelectedSortByFieldIndex(), true, "Choose a sort field");
        
        // With SearchField still null, this hides every search input until the user picks a field.
        updateSearchControls(_filters);
   }
    
    /**
     * Makes exactly one input visible for the chosen search field, hides the other two, and fills
     * the visible one with the stored filter value so the controls match _filters after a change
     * or a clear.
     */
    private void updateSearchControls(final Filters filters)
    {
        //Clear everything out.  
        if(filters.SearchField == null)
        {
            _view.setVisible(FILTER_SEARCH_CONTROL_GROUP, IBaseView.VisibilityType.GONE);
            _view.setVisible(FILTER_SEARCH_EDITTEXT, IBaseView.VisibilityType.GONE);
            _view.setVisible(FILTER_SEARCH_VISITSTATUS_SPINNER, IBaseView.VisibilityType.GONE);
            _view.setVisible(FILTER_SEARCH_VISITDATE_BUTTON, IBaseView.VisibilityType.GONE);
            
            _view.setDropDownListItems(FILTER_SEARCHBY_SPINNER, _searchFields, 
                    getSelectedSearchFieldIndex(), true, "Choose a search field");
            
        }   
        else
        {
            _view.setVisible(FILTER_SEARCH_CONTROL_GROUP, IBaseView.VisibilityType.VISIBLE);
            
            switch(filters.SearchField)
            {
                case NAME:
                    _view.setVisible(FILTER_SEARCH_EDITTEXT, IBaseView.VisibilityType.VISIBLE);                    
                    // A null stored value is shown as an empty box rather than passed to the view.
                    _view.setText(FILTER_SEARCH_EDITTEXT, filters.Name != null ? filters.Name : "");
                    _view.setVisible(FILTER_SEARCH_VISITSTATUS_SPINNER, IBaseView.VisibilityType.GONE);
                    _view.setVisible(FILTER_SEARCH_VISITDATE_BUTTON, IBaseView.VisibilityType.GONE);
                    break;
                case SERVICECODE:
                    _view.setVisible(FILTER_SEARCH_EDITTEXT, IBaseView.VisibilityType.VISIBLE);                    
                    _view.setText(FILTER_SEARCH_EDITTEXT, filters.ServiceCode != null ? filters.ServiceCode : "");
                    _view.setVisible(FILTER_SEARCH_VISITSTATUS_SPINNER, IBaseView.VisibilityType.GONE);
                    _view.setVisible(FILTER_SEARCH_VISITDATE_BUTTON, IBaseView.VisibilityType.GONE);
                    break;
                case VISITDATE:                    
                    _view.setVisible(FILTER_SEARCH_VISITDATE_BUTTON, IBaseView.VisibilityType.VISIBLE);
                    // The date button's caption shows the picked date, or is blank when none has
                    // been picked.
                    _view.setText(FILTER_SEARCH_VISITDATE_BUTTON, 
                                  (filters.VisitDate != null ? 
                                   HDateTime.DateFormat_MDY.format(filters.VisitDate) : ""));
                    _view.setVisible(FILTER_SEARCH_EDITTEXT, IBaseView.VisibilityType.GONE);
                    _view.setVisible(FILTER_SEARCH_VISITSTATUS_SPINNER, IBaseView.VisibilityType.GONE);
                    break;
                case VISITSTATUS:
                    _view.setVisible(FILTER_SEARCH_VISITSTATUS_SPINNER, IBaseView.VisibilityType.VISIBLE);
                    // The status spinner is refilled each time so its selection reflects the
                    // stored VisitStatus, or the prompt when it is null.
                    _view.setDropDownListItems(FILTER_SEARCH_VISITSTATUS_SPINNER, _visitStatuses, 
                                               getSelectedVisitStatusIndex(), true, "Choose a status");                    
                    _view.setVisible(FILTER_SEARCH_EDITTEXT, IBaseView.VisibilityType.GONE);                                        
                    _view.setVisible(FILTER_SEARCH_VISITDATE_BUTTON, IBaseView.VisibilityType.GONE);
                    break;
            }
        }
    }
    
    /**
     * Finds the spinner position of the current search field by case-insensitive description
     * match; returns -1 when no field is set or none matches.
     */
    private int getSelectedSearchFieldIndex()
    {
        if(_filters.SearchField != null) 
        {
            final int length = _searchFields.size();
            for (int index = 0; index < length; index++)
                if(_searchFields.get(index).equalsIgnoreCase(_filters.SearchField.Description)) return index;
        }
        
        return -1;
    }
    
    /**
     * Search criteria offered in the search-by spinner; each Description is both the spinner text
     * and the key used to find the value again.
     */
    protected enum SearchFields {
        
        NAME                ("Name"), 
        SERVICECODE         ("Service Code"),
        VISITDATE           ("Visit Date"),
        VISITSTATUS         ("Visit Status");
       
        public final String Description;
        
        SearchFields(final String description) { Description = description; }
        
        /**
         * Descriptions come back in declaration order, which fixes the spinner positions.
         */
        public static List<String> getDescriptions()
        {
            List<String> result = new ArrayList<String>(SearchFields.values().length);
            for(SearchFields sf : SearchFields.values()) result.add(sf.Description);
            return result;
        }
        
        /**
         * Case-insensitive lookup; returns null for an unknown description, which
         * onDropDownItemSelected ignores.
         */
        public static SearchFields findByDescription(final String description)
        {
            for(SearchFields search : values())
            {
                if(search.Description.equalsIgnoreCase(description))
                    return search;
            }                    
            return null;
        }
    }
    
    /**
     * Same lookup as the search-field index but for the stored visit status; -1 when none is set.
     */
    public int getSelectedVisitStatusIndex()
    {
        if(_filters.VisitStatus != null)
        {
            final int length = _visitStatuses.size();
            for(int index = 0; index < length; index++)
            {
                if(_filters.VisitStatus.Description.equalsIgnoreCase(_visitStatuses.get(index)))
                    return index;
            }
        }
        return -1;
    }
    
    /**
     * Position of the current sort field in the sort spinner, or -1 when none matches.
     */
    private int getSelectedSortByFieldIndex()
    {
        if(_filters.SortField != null) 
        {
            final int length = _sortFields.size();
            for (int index = 0; index < length; index++)
                if(_sortFields.get(index).equalsIgnoreCase(_filters.SortField.Description)) return index;            
        }
        return -1;
    }
    
    /**
     * Re-reads every visit from the database, then reapplies the current filters and sort so the
     * list keeps its filtered state after a reload.
     */
    private void loadVisits()
    {   
        _visits = new Patients1Query(_db).loadAll();
        refreshListViewCache();
    }

    /**
     * Scans the full _visits set, not the filtered cache, so a paused or incomplete visit hidden
     * by the current filter still blocks a restart; the visit being checked is skipped by its
     * differing csvid.
     */
    protected boolean hasOtherPauseOrInCompleteVisits(Patients1 visit)
    {
        for (Patients1 existingVisit : _visits)
        {
            // Another visit in the same episode (same epiid, different csvid) that is paused
            // or incomplete blocks the restart.
            if (existingVisit.getepiid().intValue() == visit.getepiid().intValue()
                && existingVisit.getcsvid().intValue() != visit.getcsvid().intValue()
                && (existingVisit.getVisitStatus().equals(VisitStatus.Paused.Code) ||
                    existingVisit.getVisitStatus().equals(VisitStatus.Incomplete.Code))
               )
            {
                return true;
            }
        }

        return false;
    }

    /**
     * Checks run in order and the first match wins: pending, then late, then other in-progress
     * visits in the episode. An empty string means the restart is allowed, and callers test only
     * for length zero.
     */
    protected String getNotAllowRestartReason(Patients1 visit)
    {
        if (visit.getVisitStatus().equals(VisitStatus.Pending.Code))
        {
            return ResourceString.csv_reason_cannotrestartpendingvisit.toString();
        }
        else if (visit.getVisitStatus().equals(VisitStatus.Late.Code))
        {
            return ResourceString.csv_reason_cannotrestartlatevisit.toString();
        }
        else if (hasOtherPauseOrInCompleteVisits(visit))
        {
            return ResourceString.csv_reason_hasotherinprogressvisits.toString();
        }
        else
        {
            return ""; 
        }
    }

    /**
     * Looks only at the rows currently shown and stops at the first one that may be restarted; it
     * decides whether restart multi-select starts at all.
     */
    protected boolean hasVisitsToRestart()
    {
        for (Patients1 visit : _visitsListViewCache)
        {
            String reason = getNotAllowRestartReason(visit);
            if (reason.length() == 0)
            {
                return true;
            }
        }

        return false;
    }    

    /**
     * Since getNotAllowDeleteReason returns an empty string here, this is true whenever the cache
     * holds at least one row.
     */
    protected boolean hasVisitsToDelete()
    {
        for (Patients1 visit : _visitsListViewCache)
        {
            String reason = getNotAllowDeleteReason(visit);
            if (reason.length() == 0)
            {
                return true;
            }
        }

        return false;        
    }
    
    /**
     * Descending cases swap the arguments instead of negating the result; any other sort field
     * compares as equal, and Collections.sort is stable, so equal rows keep their loaded order.
     */
    @Override 
    public int compare(Patients1 lhs, Patients1 rhs)
    {
        switch (_filters.SortField)
        {
            case VISITDATE_ASC:
                return lhs.getVisitDate().compareTo(rhs.getVisitDate());

            case VISITDATE_DESC:
                return rhs.getVisitDate().compareTo(lhs.getVisitDate());

            case NAME_ASC:
                return lhs.getFullName().compareToIgnoreCase(rhs.getFullName());

            case NAME_DESC:
                return rhs.getFullName().compareToIgnoreCase(lhs.getFullName());

            case SERVICECODE_ASC:
                return lhs.getSvcCode().compareToIgnoreCase(rhs.getSvcCode());

            case SERVICECODE_DESC:
                return rhs.getSvcCode().compareToIgnoreCase(lhs.getSvcCode());

            default:
                return 0;
        }
    }
    
    /**
     * Each restart gets its own transaction, so one failure rolls back only that visit; the
     * exception is logged and turned into false so restartVisits can go on with the rest.
     */
    public boolean restartVisit(Patients1 visit)
    {
        try
        {
            _db.beginTransaction();

            VisitStatusTables instance = new VisitStatusTables(_db, BusinessApplication.getApplication().getSchema());
            instance.restartVisit(visit.getPatientID(), visit.getepiid(), visit.getcsvid());

            _db.commitTransaction();
            return true;
        }
        catch(Exception e)
        {
            _db.rollbackTransaction();
            Logger.error(VisitTools.class.getSimpleName(), e);
            return false;
        }
    }

    /**
     * The confirmation counts the selected entries, and any answer other than Restart returns
     * before anything changes. Map keys are positions in _visitsListViewCache, which is refilled
     * only after this returns.
     */
    protected void restartVisits(Map<Integer,Object> items)
    {
        String confirm = String.format(ResourceString.csv_restartvisits_confirm_format.toString(), items.size());
        if (ResourceString.ACTION_RESTART != _view.showMessageBox(confirm,
                                                                  new ResourceString[] {ResourceString.ACTION_RESTART,
                                                                                        ResourceString.ACTION_CANCEL },
                                                                  IBaseView.IconType.WARNING))
        {
            return;
        }

        try
        {
            _view.startWorkInProgress("Restarting the visit(s).");
            // Failures are collected into one message with a single heading, so the user sees one
            // warning after all visits have been tried instead of one per failure.
            StringBuilder errors = new StringBuilder();

            for (Map.Entry<Integer,Object> entry : items.entrySet())
            {
                Patients1 visit = _visitsListViewCache.get(entry.getKey());
                boolean restartSuccess = restartVisit(visit);
                if (!restartSuccess)
                {
                    if (errors.length() == 0)
                    {
                        errors.append("Error restarting the following visits:\n\n");
                    }
                    errors.append(Utilities.getPatientName(visit.getFirstName(), visit.getLastName(), visit.getMi()));
                    errors.append(" - ");
                    errors.append(visit.getSvcCode());
                    errors.append(" ");
                    errors.append(HDateTime.DateFormat_MD.format(visit.getVisitDate()));
                }
            }

            if (errors.length() > 0)
            {
                _view.showMessageBox(errors.toString(), IBaseView.IconType.WARNING);
            }
        }
        finally
        {
            // The progress indicator is closed even if building the error text or showing the
            // message throws.
            _view.finishWorkInProgress();
        }
    }

    /**
     * Same confirm-then-loop flow as restartVisits, but one VisitStatusTables is shared by all
     * deletes, no transaction is opened here, and success is read only from deleteVisit's boolean
     * result.
     */
    protected void deleteVisits(Map<Integer,Object> items)
    {
        String confirm = String.format(ResourceString.csv_deletevisits_confirm.toString(), items.size());
        if (ResourceString.ACTION_DELETE != _view.showMessageBox(confirm,
                                                                 new ResourceString[] {ResourceString.ACTION_DELETE,
                                                                                       ResourceString.ACTION_CANCEL },
                                                                 IBaseView.IconType.QUESTION))
        {
            return;
        }

        try
        {
            _view.startWorkInProgress("Deleting the visit(s).");
            VisitStatusTables vst = new VisitStatusTables(_db, BusinessApplication.getApplication().getSchema());
            StringBuilder errors = new StringBuilder();

            for (Map.Entry<Integer,Object> entry : items.entrySet())
            {
                Patients1 visit = _visitsListViewCache.get(entry.getKey());
                boolean deleteSuccess = vst.deleteVisit(visit.getepiid(), visit.getcsvid());
                if (!deleteSuccess)
                {
                    if (errors.length() == 0)
                    {
                        errors.append("Error deleting the following visits:\n\n");
                    }
                    errors.append(Utilities.getPatientName(visit.getFirstName(), visit.getLastName(), visit.getMi()));
                    errors.append(" - ");
                    errors.append(visit.getSvcCode());
                    errors.append(" ");
                    errors.append(HDateTime.DateFormat_MD.format(visit.getVisitDate()));
                }
            }

            if (errors.length() > 0)
            {
                _view.showMessageBox(errors.toString(), IBaseView.IconType.WARNING);
            }
        }
        finally
        {
            _view.finishWorkInProgress();
        }
    }

    /**
     * Rebuilds the shown rows from _visits. allItems starts true, so with no search field every
     * visit is shown; otherwise each case decides whether its value is empty enough to show all
     * rows or filters row by row. The adapter is stopped while the list is cleared and refilled,
     * and these calls are skipped while no view is attached.
     */
    protected void refreshListViewCache()
    {
        boolean allItems = true;
        
        if(_view != null) _view.stopAdapter(LISTVIEW_ID);
        _visitsListViewCache.clear();
        
        if(_filters.SearchField != null)
        {
            allItems = false;
            switch(_filters.SearchField)
            {
                case NAME:
                    //just get them all...
                    allItems = _filters.Name == null || _filters.Name.length() <= 0;
                    if (!allItems)
                    {
                        for (Patients1 visit : _visits)
                        {
                            String name =
                                Utilities.getPatientName(visit.getFirstName(), visit.getLastName(), visit.getMi());
                            if (name.contains(_filters.Name))
                            {
                                _visitsListViewCache.add(visit);
                            }
                        }
                    }
                    break;
                case SERVICECODE:
                    // Service code filtering is a case-sensitive substring test, so an empty value
                    // shows every visit.
                    allItems = _filters.ServiceCode == null || _filters.ServiceCode.length() <= 0;
                    if (!allItems)
                    {
                        for (Patients1 visit : _visits)
                        {
                            if (visit.getSvcCode().contains(_filters.ServiceCode))
                            {
                                _visitsListViewCache.add(visit);
                            }
                        }
                    }
                    break;
                case VISITDATE:
                    allItems = _filters.VisitDate == null;
                    if (!allItems)
                    {
                        for (Patients1 visit : _visits)
                        {
                            // A visit matches only when compareTo returns 0 against the picked
                            // date.
                            if (visit.getVisitDate().compareTo(_filters.VisitDate) == 0)
                            {
                                _visitsListViewCache.add(visit);
                            }
                        }
                    }
                    break;
                case VISITSTATUS:
                    allItems = _filters.VisitStatus == null;
                    if (!allItems)
                    {
                        for (Patients1 visit : _visits)
                        {
                            // Compares the visit's stored status code with the Code of the chosen
                            // status.
                            if (visit.getVisitStatus().equals(_filters.VisitStatus.Code))
                            {
                                _visitsListViewCache.add(visit);
                            }
                        }
                    }
                    break;
            }
            
        }
        
        // Reached both when no search field is set and when the chosen field's value is empty.
        if(allItems) _visitsListViewCache.addAll(_visits);
        
        // Sorting happens after filtering so it only orders the rows that will be shown.
        if(_filters.SortField != null)
        {
            Collections.sort(_visitsListViewCache, this);
        }

        if(_view != null) _view.startAdapter(LISTVIEW_ID);
    }
    
    /**
     * Only the text criteria are read here because the date and status criteria are already stored
     * by onDateTimePressed and onDropDownItemSelected when the user picks them.
     */
    protected void onClickSearchFilter()
    {
        //get the incoming value from controls
        if (_filters.SearchField == null ||
            (_filters.SearchField == SearchFields.NAME ||_filters.SearchField == SearchFields.SERVICECODE))
        {
            if (_filters.SearchField == SearchFields.NAME)
                _filters.Name = _view.getEditText(FILTER_SEARCH_EDITTEXT);
            else if (_filters.SearchField == SearchFields.SERVICECODE)
                _filters.ServiceCode = _view.getEditText(FILTER_SEARCH_EDITTEXT);
        }
        
        try 
        {        
            _view.startWorkInProgress("Refreshing Data");
            // refreshListViewCache also stops and restarts the adapter; the finally block restarts
            // it again here even if the refresh throws.
            _view.stopAdapter(LISTVIEW_ID);
            _view.hideSIP();
            refreshListViewCache();
        } 
        finally 
        { 
            _view.startAdapter(LISTVIEW_ID);  
            _view.finishWorkInProgress();         
        }
        
        // Updates the section title with the new row count after filtering.
        _view.setText(FILTER_SECTIONBAR_TEXT, String.format("Filters (%d)", _visitsListViewCache.size()));             
    } 
    
    /**
     * Filters.clear leaves SortField alone, so the current sort survives a clear while every
     * search criterion is dropped.
     */
    protected void onClickClearSearch()
    {
        _view.stopAdapter(LISTVIEW_ID);   
        _view.hideSIP();
        _filters.clear();
        refreshListViewCache();
        _view.setText(FILTER_SECTIONBAR_TEXT, String.format("Filters (%d)", _visitsListViewCache.size()));
        updateSearchControls(_filters);
        _view.startAdapter(LISTVIEW_ID);   
    }
    
    /**
     * Only re-sorts rows already in the cache, with no reload or refilter; picking the sort
     * already in use does nothing.
     */
    protected void onSortChange(final VisitSortByFields fSort)
    {
        if (fSort != null && fSort != _filters.SortField)
        {
            _filters.SortField = fSort;
            _view.stopAdapter(LISTVIEW_ID);
            Collections.sort(_visitsListViewCache, this);
            _view.startAdapter(LISTVIEW_ID); 
       }
    }
    
    /**
     * position indexes the same description list that filled the spinner whose id is given.
     */
    @Override 
    public void onDropDownItemSelected(final int position,
                                       final int id, 
                                       final String label, 
                                       final long dataId)
    {
      switch (id)
      {
        case FILTER_SORTBY_SPINNER:
        {
            VisitSortByFields selected = VisitSortByFields.findByDescription(_sortFields.get(position));
            onSortChange(selected);
            break;
        }
        case FILTER_SEARCH_VISITSTATUS_SPINNER:
        {
            // Only stored; the list is not filtered by the new status until the search button is
            // pressed.
            _filters.VisitStatus = VisitStatus.findByDescription(_visitStatuses.get(position));
            break;
        }
        case FILTER_SEARCHBY_SPINNER:
        {
            // Changing the search field resets every other criterion so only one is ever active,
            // but the shown rows are not refiltered until the user presses search.
            final SearchFields selected = SearchFields.findByDescription(_searchFields.get(position));
            //If the user has chosen different search field, update controls
            if(selected != null && selected != _filters.SearchField)
            {
                _filters.SearchField = selected;
                switch(selected)
                {
                    case NAME:
                        _filters.ServiceCode = "";                        
                        _filters.VisitDate = null;
                        _filters.VisitStatus = null;
                        updateSearchControls(_filters);
                        break;
                    case SERVICECODE:
                        _filters.Name = "";
                        _filters.VisitDate = null;
                        _filters.VisitStatus = null;
                        updateSearchControls(_filters);
                        break;
                    case VISITDATE:
                        _filters.Name = "";
                        _filters.ServiceCode = "";
                        _filters.VisitStatus = null;
                        updateSearchControls(_filters);
                        break;
                    case VISITSTATUS:
                        _filters.Name = "";
                        _filters.VisitDate = null;
                        _filters.ServiceCode = "";
                        updateSearchControls(_filters);
                        break;
                }
            }
        }    
      }
    }
    
    /**
     * Opens a date picker seeded with the stored date; a cancelled pick (null) leaves the filter
     * unchanged. The list is not refreshed here, and the method returns false in every case.
     */
    @Override
    public boolean onDateTimePressed(final int id, final boolean timeWasPressed)
    {
        switch(id)
        {
            case FILTER_SEARCH_VISITDATE_BUTTON:
                final HDateTime date = _view.pickDate(_filters.VisitDate, null, null);
                if (date != null)
                {
                    _filters.VisitDate = date;
                    _view.setText(FILTER_SEARCH_VISITDATE_BUTTON, HDateTime.DateFormat_MDY.format(date));
                }
        }
        return false;
    }
        
    @Override
    public boolean onButtonPressed(final int id)
    {
        switch (id)
        {
            case FILTER_SECTIONBAR:
            {
                _sectionHelper.toggleSection(FILTER_SECTIONBAR);
                return true;
            }
            case FILTER_SEARCH_BUTTON:
            {
                onClickSearchFilter();
                return true;
            }
            case FILTER_CLEARSEARCH_BUTTON:
            {
                onClickClearSearch();
                return true;
            }
            case RESTART_BUTTON:
            {
                // Multi-select starts only when at least one shown row may be restarted; otherwise
                // the user just gets a notification.
                if (hasVisitsToRestart())
                {
                    _multiSelectButtonId = RESTART_BUTTON;
                    String[] labels = new String[] {
                            "Restart",
                            ResourceString.ACTION_CANCEL.toString()
                    };
                    // One entry per label, both -1.
                    int[] icons = new int[] {-1, -1};
                    
                    MultiSelectTypes types = new MultiSelectTypes(labels, icons);
                    types.setupExtraText("Select visits to restart");
                    _view.startMultiSelect(LISTVIEW_ID, types);
                }
                else
                {
                    _view.showNotification("There are no visits to restart");
                }
                return true;
            }
            case DELETE_BUTTON:
            {
                if (hasVisitsToDelete())
                {
                    // Setting the mode before startMultiSelect matters because getListItemData
                    // reads it to mark which rows can be selected.
                    _multiSelectButtonId = DELETE_BUTTON;
                    MultiSelectTypes types =
                        (MultiSelectTypes)MultiSelectTypes.createPreDefinedType(this, 0);
                    types.setupExtraText("Select visits to delete");
                    _view.startMultiSelect(LISTVIEW_ID, types);
                }
                else
                {
                    _view.showNotification("There are no visits to delete");
                }
                return true;
            }
        }
        return false;
    }
    
    @Override
    public int getListItemCount(final int listViewId)
    {
        return _visitsListViewCache.size();
    }
    
    /**
     * Builds a fresh holder for each row; the name has the form First M. Last when a middle
     * initial is present and First Last otherwise.
     */
    @Override
    public Object getListItemData(final int listViewId, final int position)
    {
        final ListHolder holder = new ListHolder(LIST_ROW_LAYOUT);
        Patients1 patient = _visitsListViewCache.get(position);
        final String name = patient.getMi() != null && patient.getMi().toString().trim().length() > 0 ? 
                                          patient.getFirstName() + " " +
                                          patient.getMi().toString().trim() + ". " +
                                          patient.getLastName()
                                          : 
                                          patient.getFirstName() + " " +
                                          patient.getLastName();
                                        
        holder.setImage(LIST_ROW_ICON, VisitTools.getVisitStatusIconForLists(VisitStatus.getVisitStatus(patient.getVisitStatus())));
        holder.setText(LIST_ROW_NAME, name);  
        holder.setText(LIST_ROW_SVC, patient.getSvcCode());
        holder.setText(LIST_ROW_DATE, HDateTime.DateFormat_MD.format(patient.getVisitDate()));

        // During a restart or delete session, rows with a non-empty reason show that reason and
        // cannot be selected; outside such a session no row is selectable and the reason view
        // stays hidden.
        if (_multiSelectButtonId == RESTART_BUTTON || _multiSelectButtonId == DELETE_BUTTON)
        {
            String reason = _multiSelectButtonId == RESTART_BUTTON ? getNotAllowRestartReason(patient) : getNotAllowDeleteReason(patient);
            if (reason.length() > 0)
            {
                holder.setVisibility(LIST_ROW_REASON_TEXTVIEW, IBaseView.VisibilityType.VISIBLE);
                holder.setText(LIST_ROW_REASON_TEXTVIEW, reason);
                holder.setSelectableInMultiSelectMode(false);
            }
            else
            {
                holder.setVisibility(LIST_ROW_REASON_TEXTVIEW, IBaseView.VisibilityType.GONE);
                holder.setSelectableInMultiSelectMode(true);
            }
        }
        else
        {
            holder.setVisibility(LIST_ROW_REASON_TEXTVIEW, IBaseView.VisibilityType.GONE);
            holder.setSelectableInMultiSelectMode(false);
        }
        return holder;
    }

    /**
     * Always empty here, so every row counts as deletable; being protected, a subclass can return
     * its own reasons.
     */
    protected String getNotAllowDeleteReason(Patients1 patient)
    {
      return "";
    }
    
    /**
     * Runs the chosen action only for a non-empty selection during an active session, then reloads
     * from the database so the list shows the new statuses. The finally block resets the mode to
     * -1 on every path, including cancel and exceptions, so rows return to not selectable.
     */
    @Override
    public void onMultiSelectFinished(final int listViewId, final int commandButtonId, final Map<Integer,Object> selectedItemsMap)
    {
        try
        {
            // only the multi-select action command proceeds
            if (commandButtonId == 777444122 &&
                selectedItemsMap.size() != 0 &&
                (_multiSelectButtonId == RESTART_BUTTON || _multiSelectButtonId == DELETE_BUTTON))
            {
                if (_multiSelectButtonId == RESTART_BUTTON)
                {
                    restartVisits(selectedItemsMap);
                }
                else
                {
                    deleteVisits(selectedItemsMap);
                }

                _view.stopAdapter(LISTVIEW_ID);
                loadVisits(); //reload the visits....
                _view.startAdapter(LISTVIEW_ID);
            }
        }
        finally
        {
            _multiSelectButtonId = -1;
        }
    }

    /**
     * Holds one search criterion with its value plus the sort field; the handlers keep the values
     * for the other criteria empty or null.
     */
    protected static class Filters
    {
        public SearchFields   SearchField; 
        /**
         * Defaults to newest visit date first, so the list is sorted even before the user touches
         * the sort spinner.
         */
        public VisitSortByFields SortField = VisitSortByFields.VISITDATE_DESC;
        
        public String Name = "";
        public String ServiceCode = "";
        public HDateTime VisitDate = null;
        public VisitStatus VisitStatus = null;
        
        /**
         * Resets every search criterion but leaves SortField as it is.
         */
        public void clear()
        {
            SearchField = null;
            Name = "";
            ServiceCode = "";
            VisitDate = null;
            VisitStatus = null;
        }
    }
}
