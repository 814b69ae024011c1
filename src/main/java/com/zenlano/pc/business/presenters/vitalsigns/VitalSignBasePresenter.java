/*
 * Presenter base for a vital-sign entry screen: it shows a table of current readings and archived
 * readings and drives saving, editing, retiming and deleting readings. A subclass must assign
 * _helper, call doLoadHistory and override validateData and onEditReading; the base validateData
 * always returns false, so nothing saves without an override. Field edits set _isDirty, which
 * decides whether Cancel, Back or editing another row first asks to save or discard. onSave
 * validates, may ask for a reading time, then calls doSave, and the buttons and prompts close the
 * view only when _saved ends up true. After any save attempt, doSave resets _editVitalSignReading
 * and _modTime.
 */
package com.zenlano.pc.business.presenters.vitalsigns;

import com.zenlano.android.pc.db.query.VitalSignReadingsQuery;
import com.zenlano.business.BasePresenter;
import com.zenlano.core.Logger;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IBasePresenter;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.ResourceString;
import com.zenlano.pc.business.presenters.PCBasePresenter;
import com.zenlano.pc.business.presenters.reports.VitalSignsHistoryReportPresenter;
import com.zenlano.pc.business.vitalsigns.VitalSignsBaseHelper;
import com.zenlano.pc.business.vitalsigns.VitalSignsBloodPressureHelper;
import com.zenlano.pc.constants.ViewTypes;
import com.zenlano.pc.constants.VisitStatus;
import com.zenlano.pc.constants.VitalSigns;
import com.zenlano.pc.interfaces.IVitalSignDataView;
import com.zenlano.pc.interfaces.lw.VitalSignReadingHistory;
import com.zenlano.pc.interfaces.lw.VitalSignReadings;
import com.zenlano.pc.interfaces.lw.VitalSignTypes;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public abstract class VitalSignBasePresenter extends PCBasePresenter
{
    /**
     * View control ids shared with the vital-sign table view: the row layouts, the text slots
     * inside a row, the table, the save and cancel buttons and the instrument-maximum check box.
     */
    public static final int ROW_HEADER        = 34;
    public static final int ROW_HEADER_TEXT   = 35;
    public static final int ROW_DATA          = 36;
    public static final int ROW_DATA_DATE     = 37;
    public static final int ROW_DATA_READING  = 38;
    public static final int TABLE_VITAL_DATA  = 33;
    public static final int BTN_SAVE          = 30;
    public static final int BTN_CANCEL        = 31;
    public static final int CHECK_INSTRUMENT_MAX_EXCEEDED = 32;
    
    /**
     * Indices into the action array shown by onListItemClick's context menu, so they must follow
     * that array's order.
     */
    private static final int EDIT_HISTORY_ENTRY  = 0;
    private static final int EDIT_HISTORY_TIME   = 1;
    private static final int DELETE_HISTORY_ENTRY   = 2;
    private static final int MENUITEM_VITALSIGN_HISTORY_REPORT = 40;
    
    /**
     * Takes the display name, then minimum and maximum, each minimum and maximum printed to one
     * decimal place, e.g. 50 and 250 give "between 50.0 and 250.0".
     */
    public static final String SANITY_MESSAGE = "%s is out of range. Must be between %.1f and %.1f, inclusive.";
    private static final int MENUITEM_VITALSIGN_HISTORY_REPORT_ORDERSEQ     = 1201;

    /**
     * _isBloodPressure is set by the constructor but is not read anywhere in this class.
     */
    protected VitalSignTypes         _vitalSignType = null;
    protected boolean                _isBloodPressure = false;
    protected IVitalSignDataView     _vsReadingsTable;
    protected boolean                _isDirty = false;
    /**
     * Reading time chosen by the user for a new reading; null means none was picked, and doSave
     * clears it after each save attempt.
     */
    protected HDateTime              _modTime = null;

    /**
     * Index of the next table row; it is reset and recounted on every displayHistory call.
     */
    protected int                    _rowCount;
    /**
     * Reading being edited from the table, or null when a new reading is being entered; onSave
     * asks about the time only when this is null.
     */
    protected VitalSignReadings      _editVitalSignReading = null;
    protected VitalSignsBaseHelper   _helper = null;

    /**
     * Row picked by the last edit action, kept so onCreated can select it again after the view is
     * recreated.
     */
    private Integer _selectedTableRow = null;
    
    /**
     * Each value is a map with exactly one entry, formatted reading time to reading text, built by
     * loadHistory; a LinkedHashMap keeps the helper's order for display.
     */
    protected Map<VitalSignReadings,Map<String,String>> _history = new LinkedHashMap<VitalSignReadings,Map<String,String>>();
    protected Map<VitalSignReadingHistory,Map<String,String>> _historicalHistory = new LinkedHashMap<VitalSignReadingHistory,Map<String,String>>();
    /**
     * Fills the view's fields from the chosen reading; a checked exception thrown here is rethrown
     * by onListItemClick as a RuntimeException.
     */
    protected abstract void onEditReading(final VitalSignReadings vsr) throws Exception;
    
    /**
     * Does not load history itself, because _helper is still null here; the subclass constructor
     * creates the helper and then calls doLoadHistory.
     */
    public VitalSignBasePresenter(final PCState pcstate, final VitalSignTypes vitalSignTypes)
    {
        super(pcstate);
        _vitalSignType = vitalSignTypes;

        Logger.info("VitalSignBasePresenter", String.format("%s: %s", 
                _vitalSignType.getVitalSignCode(), _vitalSignType.getDisplayName()));
        
        _isBloodPressure = vitalSignTypes.getVitalSignTypeId() == VitalSigns.BLOODPRESSURE.TypeId;
    }
    
    /**
     * Gives subclasses access to the private loadHistory; it needs _helper to be set first.
     */
    protected void doLoadHistory() throws Exception {
        loadHistory();
    }

    @Override
    public void onMenuSetup()
    {
        // The medical-records and history-report menu items are added only while a visit is open.
        if(_pcstate.isInVisit())
        {
            _view.setupMenuItem(0, MenuCommands.MENU_CLIENTMENU, 1200, ResourceString.MED_RECORDS_COMMAND.toString(), Icons.MenuIcons.CLIENTMENU);
            _view.setupMenuItem(0, MENUITEM_VITALSIGN_HISTORY_REPORT, MENUITEM_VITALSIGN_HISTORY_REPORT_ORDERSEQ, ResourceString.MENU_VITALSIGN_HISTORY_REPORT.toString(), Icons.MenuIcons.REFERENCE);
        }
    }
    
    private boolean _saved = false;
    
    /**
     * Save closes the view only when onSave left _saved true; Cancel closes directly when nothing
     * changed, otherwise it goes through the save-or-discard prompt in onBackRequested. Returns
     * false for any other button so the caller can handle it.
     */
    @Override
    public boolean onButtonPressed(int buttonControlID)
    { 
        if(buttonControlID == BTN_SAVE)
        {
            onSave();
            if (_saved){
                _resultCode = BasePresenter.ResultCodes.Save.Code;
                _view.close();
            }
            return true;
        }
        if(buttonControlID == BTN_CANCEL)
        {
            if(!_isDirty)
            {
                _resultCode = BasePresenter.ResultCodes.Cancel.Code;
                _view.close();
            }
            else
            {
                onBackRequested();
            }
            return true;
        }
       
        return false;
    }
    
    @Override
    public IBasePresenter.CancelQueryBehavior getCancelBehavior()
    {
        // Asks the user only when a field has changed since the last load, save or edit.
        return _isDirty?IBasePresenter.CancelQueryBehavior.ASK_LEAVE_SAVE_OR_STAY:IBasePresenter.CancelQueryBehavior.LEAVE;
    }
    
    @Override
    public void onBackRequested()
    {
        if(_isDirty)
        {
            ResourceString[] choices = new ResourceString[] { ResourceString.ACTION_SAVE, ResourceString.ACTION_DISCARD};
            
            ResourceString choice = _view.showMessageBox(
                    "Save Changes",
                    "Changes have been made, if you continue" +
                    " to edit the selected entry your existing" +
                    " reading will be lost.\n\nDo you wish to proceed?",
                    choices,
                    IBaseView.IconType.WARNING);
            
            // A dismissed prompt returns null and leaves the view open; Save closes only if it
            // succeeded, so a failed validation keeps the user on the screen.
            if(choice != null && choice == ResourceString.ACTION_SAVE)
            {
                onSave();
                if(_saved){
                    _view.close();
                }
            }
            else if(choice != null && choice == ResourceString.ACTION_DISCARD)
            {
                _view.close();
            }
        }
        else
        {
            super.onBackRequested();
        }
    }
    
    @Override
    public boolean onTextEditChanged(int viewId, String text)
    {
        // Any text, check or drop-down change marks the screen dirty before the superclass handles
        // the event.
        _isDirty = true;
        return super.onTextEditChanged(viewId, text);
    }
    
    @Override
    public boolean onCheckedChanged(int checkId, boolean isChecked)
    {
        _isDirty = true;
        return super.onCheckedChanged(checkId, isChecked);
    }
    
    @Override
    public void onDropDownItemSelected(int position, int id, String label, long dataId)
    {
        _isDirty = true;
        super.onDropDownItemSelected(position, id, label, dataId);
    }
    
    @Override
    public void onCreated(IBaseView newView)
    {
        super.onCreated(newView);
        
        // History is drawn only when the view is the vital-sign table view.
        if (_view instanceof IVitalSignDataView )
        {
            displayHistory();
            if (_selectedTableRow != null){
                ((IVitalSignDataView)_view).selectTableRow(_selectedTableRow);
            }
        }
    }
    
    protected void displayHistory()
    {
        _vsReadingsTable = (IVitalSignDataView)_view;
        
        // Redraws the whole table from the two maps, so the row indices the view knows are rebuilt
        // from zero each time.
        _vsReadingsTable.removeAllTableRows();
        _rowCount = 0;
        
        // display new history 
        loadDataRows( _history, getHistoryHeader(), true);
        // display historical history data
        loadDataRows( _historicalHistory, "Historical Readings", false);
    }
    
    /**
     * Adds a header row and then one row per entry, using _rowCount as the index of the row just
     * added. For example, 2 current readings and no archived ones give header 0, data rows 1 and
     * 2, header 3 "Historical Readings", row 4 "No Data Available", leaving _rowCount at 5.
     */
    protected void loadDataRows(Object historyObj, String headerText, Boolean isEditable) 
    {
        _vsReadingsTable.addTableRow(ROW_HEADER, false, null);
        _vsReadingsTable.setTableRowText(_rowCount, ROW_HEADER_TEXT, headerText);
        _rowCount++;
        // Unchecked cast so both maps, which have different key types, go through the same code.
        Map<Object, Map<String,String>> objHistMap = (Map<Object, Map<String,String>>) historyObj;        

        if (objHistMap.size() == 0){
            _vsReadingsTable.addTableRow(ROW_DATA, false, null);
            _vsReadingsTable.setTableRowText(_rowCount, ROW_DATA_DATE, "No Data Available");
            _vsReadingsTable.setTableRowText(_rowCount, ROW_DATA_READING, "");
            _rowCount++;
        }
        else if (objHistMap.size() > 0)
        {
            Set<Object> keys = objHistMap.keySet();
            
            for (Object o : keys)
            {
                Map<String, String> map = objHistMap.get(o);
                // Uses the first key of the inner map, which loadHistory always builds with
                // exactly one entry, as the date text.
                String dateStr = (String) map.keySet().toArray()[0];
                
                // The key object becomes the row tag that onListItemClick later receives.
                _vsReadingsTable.addTableRow(ROW_DATA, isEditable, o);
                _vsReadingsTable.setTableRowText(_rowCount, ROW_DATA_DATE, dateStr);
                _vsReadingsTable.setTableRowText(_rowCount, ROW_DATA_READING, map.get(dateStr));
                _rowCount++;
            }
        }
    }
    
    /**
     * Rebuilds both maps from the helper: current readings for the helper's type code, and
     * archived readings gathered by loadHistoricalReadings. Both maps are cleared after the
     * queries run, so any exception thrown by the queries leaves the old contents in place.
     */
    private void loadHistory() throws ParserConfigurationException, IOException, SAXException
    {
        List<VitalSignReadings> newHistory = _helper.getByVitalSignCode(_helper._typeCode);
        List<VitalSignReadingHistory> historicalHistory = new ArrayList<VitalSignReadingHistory>();
        
        loadHistoricalReadings(historicalHistory);
        
        _history.clear();
        _historicalHistory.clear();
        
        for (VitalSignReadings vsr : newHistory)
        {
            HDateTime readingTime = vsr.gettimeofreading();
            String readingDateTime = HDateTime.DateFormat_MDY_HM_AMPM.format(readingTime);
            String value = _helper.getReadingValue(vsr);
            
            HashMap<String, String> map = new HashMap<String, String>();
            map.put(readingDateTime, value);
            _history.put(vsr, map);
        }
        
        if (!historicalHistory.isEmpty())
        {
            for (VitalSignReadingHistory vsrh : historicalHistory)
            {
                // don't add BPDIASTOLIC history items
                if (vsrh.gettypeid() == VitalSigns.BPDIASTOLIC.TypeId)
                    continue;
                
                HDateTime readingTime = vsrh.gettimeofreading();
                String readingDateTime = HDateTime.DateFormat_MDY_HM_AMPM.format(readingTime);
                // The helper receives the whole archived list along with the current entry.
                String value = _helper.getHistoricalReadingValue(vsrh, historicalHistory);
                
                HashMap<String, String> map = new HashMap<String, String>();
                map.put(readingDateTime, value);
                _historicalHistory.put(vsrh, map);
            }
        }
    }

    /**
     * Blood-pressure types fetch both systolic and diastolic archives, weight adds its kilogram
     * type, girth adds its centimetre type, and any other type fetches only its own id. Results
     * are appended to the given list in that order.
     */
    private void loadHistoricalReadings(List<VitalSignReadingHistory> retVal) {
        if (_helper._typeCodeId == VitalSigns.BPSYSTOLIC.TypeId || 
            _helper._typeCodeId == VitalSigns.BPDIASTOLIC.TypeId )
        {
            retVal.addAll(_helper.getHistoryByVitalSignCodeId(VitalSigns.BPSYSTOLIC.TypeId));
            retVal.addAll(_helper.getHistoryByVitalSignCodeId(VitalSigns.BPDIASTOLIC.TypeId));
        }
        else if (_helper._typeCodeId == VitalSigns.WEIGHT.TypeId)
        {
            retVal.addAll(_helper.getHistoryByVitalSignCodeId(VitalSigns.WEIGHT.TypeId));
            retVal.addAll(_helper.getHistoryByVitalSignCodeId(VitalSigns.WEIGHTKGS.TypeId));
        }
        else if (_helper._typeCodeId == VitalSigns.GIRTH.TypeId)
        {
            retVal.addAll(_helper.getHistoryByVitalSignCodeId(VitalSigns.GIRTH.TypeId));
            retVal.addAll(_helper.getHistoryByVitalSignCodeId(VitalSigns.GIRTHCMS.TypeId));
        }
        else
        {
            retVal.addAll(_helper.getHistoryByVitalSignCodeId(_helper._typeCodeId));
        }
    }
    
    @Override
    public void onSave()
    {
        // A failed validation sets _saved to false; the subclass is expected to have shown the
        // reason.
        if(validateData())
        {
            if(_editVitalSignReading == null)
            {
                HDateTime modTime = null;
                String title = null, message = null;
                
                ResourceString[] choices = new ResourceString[] { ResourceString.ACTION_USE_CURRENT_TIME, ResourceString.ACTION_EDIT_TIME};
                
                // Outside a visit the user is always offered a time change; inside a visit only
                // when today is not the visit date, e.g. a visit dated yesterday gives the
                // out-of-compliance prompt. On the visit day no prompt appears and _modTime stays
                // as it was.
                if (!_pcstate.isInVisit())
                {
                    title = "";
                    message = "Would you like to edit your vital sign time for this reading?";
                }
                else if (!new HDateTime().isSameDayAs(_pcstate.Visit.getVisitDate()))
                {
                    title = "Reading time out of compliance...";
                    message = "The vital sign time for this reading is out of compliance with the visit time.\n\nWould you like to edit?";
                }
                if(message != null)
                {
                    if ( _view.showMessageBox(title, message,choices,IBaseView.IconType.QUESTION) == ResourceString.ACTION_EDIT_TIME)
                    {
                        modTime = _view.pickDateTime(new HDateTime(), null, new HDateTime(), false);
                        
                        // Cancelling the date picker returns null, which keeps the previous
                        // _modTime.
                        if(modTime != null)
                            _modTime = modTime;
                    }
                }
            }
            
            _saved = true;
            // doSave clears _saved when it hits an exception and shows its error.
            doSave();
        }
        else
        {
            _saved = false;
        }
    }
    
    protected boolean validateData()
    {
        return false;
    }
    
    protected void doSave()
    {
        // Outside a visit the reading is saved with Complete status; inside a visit it takes the
        // visit's current status.
        Character status = VisitStatus.Complete.Code;
        if(_pcstate.isInVisit())
            status = _pcstate.Visit.getVisitStatus().Code;
        
        try 
        {
            _helper.saveToDb(_pcstate.Visit.getCsvID(), status, _modTime, _editVitalSignReading);
        } 
        catch (Exception e) 
        {
            try
            {
                // Failures of the rollback itself are ignored so the original error is still
                // logged and shown.
                _db.rollbackTransaction();
            }
            catch (Exception e1) {}
            _saved = false;
            Logger.error(getClass().getSimpleName(), e); 
            _view.showMessageBox("There was a problem saving the Vital Signs!", IBaseView.IconType.ERROR);
        } 
        
        // Runs after success and failure alike, so the next save is treated as a new reading with
        // no chosen time.
        _editVitalSignReading = null;
        _modTime = null;
    }
    
    /**
     * Range check against the helper's limits for the episode's service line; on failure shows the
     * range message and returns false.
     */
    protected boolean checkSanity(Number value)
    {
        if(!_helper.checkSanity(_pcstate.Episode.getServiceLineTypeID(), value))
        {
            showSanityMessage();
            return false;
        }
        return true;
    }
    
    private void showSanityMessage()
    {
        _view.showMessageBox(String.format(SANITY_MESSAGE, 
                _vitalSignType.getDisplayName(), _vitalSignType.getMinReading(), _vitalSignType.getMaxReading()), IBaseView.IconType.ERROR);
    }
    
    @Override
    public void onListItemClick(int listId, int rowIndex, Object rowTag)
    {
        // Order of these labels must match EDIT_HISTORY_ENTRY, EDIT_HISTORY_TIME and
        // DELETE_HISTORY_ENTRY.
        final String[] actions = { "Edit Reading", "Edit Reading Time", "Delete Reading" };
        
        final int action = _view.showContextMenu("Select an action", actions);
        if(action == EDIT_HISTORY_ENTRY)
        {
            // Unsaved changes would be overwritten by the fields of the selected reading, so the
            // user chooses first: a dismissed prompt aborts, Save continues only if it succeeded,
            // Discard continues.
            if(_isDirty)
            {
                ResourceString[] choices = new ResourceString[] { ResourceString.ACTION_SAVE, ResourceString.ACTION_DISCARD};
                
                ResourceString choice = _view.showMessageBox(
                        "Save Changes",
                        "Changes have been made, if you continue" +
                        " to edit the selected entry your existing" +
                        " reading will be lost.\n\nDo you wish to proceed?",
                        choices,
                        IBaseView.IconType.WARNING);
                
                if(choice == null)
                    return;
                if(choice == ResourceString.ACTION_SAVE)
                {
                    onSave();
                    if (_saved)
                        _saved = false;
                    else
                        return;
                }
            }
            // The row tag is cast to VitalSignReadings, the key type of _history.
            _editVitalSignReading = (VitalSignReadings)rowTag;
            try {
                onEditReading(_editVitalSignReading);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            ((IVitalSignDataView)_view).selectTableRow(rowIndex);
            _selectedTableRow = rowIndex;
            // Cleared after the fields are filled, so the loaded reading counts as unchanged until
            // the user edits it.
            _isDirty = false;
        }
        else if(action == EDIT_HISTORY_TIME)
        {
            HDateTime modTime = null;
            // Cancelling the picker returns null and nothing changes.
            modTime = _view.pickDateTime(new HDateTime(), null, new HDateTime(), false);
            if(modTime != null){
                VitalSignReadings vsr = (VitalSignReadings)rowTag;
                // Blood-pressure readings are retimed through their helper; other types update the
                // reading's time and write it straight through the query class.
                if (_helper instanceof VitalSignsBloodPressureHelper)
                    ((VitalSignsBloodPressureHelper)_helper).setReadingTime(vsr, modTime);
                else {
                    vsr.settimeofreading(modTime);
                    VitalSignReadingsQuery.saveLW(_db, vsr);
                }
                
                try {
                    // The maps are rebuilt so the new time is shown; a reload failure is only
                    // logged and the table stays as it was.
                    loadHistory();
                    displayHistory();
                } catch (Exception e){
                    Logger.error("VitalSignBasePresenter", "Unable to reload history after modifying reading time");
                }
            }
        }
        else if (action == DELETE_HISTORY_ENTRY)
        {
            VitalSignReadings vsr = (VitalSignReadings)rowTag;
            // The reading is dropped from the history map and the table is redrawn, which also
            // recounts _rowCount.
            _helper.doDeleteOldReading(vsr);
            ((IVitalSignDataView) _view).deleteTableRow(rowIndex);
            _history.remove(vsr);
            displayHistory();
        }
    }

    public VitalSignTypes getVitalSignType()
    {
        return _vitalSignType;
    }

    @Override
    public boolean onOptionsItemSelected(int menuItemId) {
        switch(menuItemId){
            case MENUITEM_VITALSIGN_HISTORY_REPORT:
                // Opens the vital-signs history report for the current state.
                _view.startView(ViewTypes.VitalSignsHistoryReport, new VitalSignsHistoryReportPresenter(_pcstate));
                return true;
        }
        
        return super.onOptionsItemSelected(menuItemId);
    }
    
    /**
     * Header for the current-readings section; subclasses override it.
     */
    protected String getHistoryHeader() {
        return "History";
    }
}
