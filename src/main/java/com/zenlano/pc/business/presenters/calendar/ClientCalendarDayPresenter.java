/*
 * Presents one calendar day as a list of service-code rows and lets the user add codes through a
 * picker or delete entries by tapping or multi-selecting. createList rebuilds the ListHolder from
 * the non-deleted entries of the day the data adapter is viewing. Every add or delete then calls
 * refresh, which stops the active list adapter, rebuilds the list and restarts the adapter.
 * Deletes go through ClientCalendarDeletionValidations and only mark entries as deleted. _changed
 * records any edit so that going back returns Save instead of Cancel. LISTVIEWINUSE selects which
 * of the two list views refresh and multi-select act on.
 */
package com.zenlano.pc.business.presenters.calendar;

import com.zenlano.business.BasePresenter;
import com.zenlano.business.CalendarDataAdapterBase;
import com.zenlano.business.ListHolder;
import com.zenlano.core.Logger;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IBasePresenter;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.interfaces.ICalendarDayInfo;
import com.zenlano.interfaces.ICalendarEntry;
import com.zenlano.interfaces.ICalendarView;
import com.zenlano.interfaces.IMultiSelectTypes;
import com.zenlano.pc.business.MultiSelectTypes;
import com.zenlano.pc.business.ResourceString;
import com.zenlano.pc.business.presenters.PCBasePresenter;
import com.zenlano.pc.business.presenters.SearchServiceCodesPresenter;
import com.zenlano.pc.constants.ViewTypes;
import com.zenlano.pc.interfaces.lw.ServiceCodes;
import com.zenlano.pc.interfaces.lw.ServiceCodesJoinDisciplinesJoinServiceCodesServiceLines;

import java.util.List;
import java.util.Map;

public class ClientCalendarDayPresenter extends PCBasePresenter {
    
    protected final CalendarDataAdapterBase _calendarDataAdapter;
    
    protected ListHolder _listHolder;
    protected final CalendarModel _model;
    
    /**
     * Set on any successful add, undelete or delete. onBackRequested turns it into the Save result
     * code.
     */
    protected boolean _changed = false;
    
    protected ICalendarView _calendarView;
    
    /**
     * These are the two list view ids the view can use. onDayChanged chooses which one is in use.
     */
    public static final int LISTVIEW1 = 1;
    public static final int LISTVIEW2 = 2;

    /**
     * The row layout id and the text slot ids that createListRow fills with the code and its
     * description.
     */
    public static final int LIST_ROW = 10;
    public static final int LIST_ROW_SVC_CODE = 100;
    public static final int LIST_ROW_SVC_CODE_DESC = 101;

    public static final int ADD_BUTTON = 201;
    public static final int MENU_MUTLI_DELETE = 501;
    
    protected final IMultiSelectTypes _multiSelectDeleteMode;
    
    /**
     * setDateShown runs before createList so that the model and the list refer to the same day.
     * createList runs before onCreated attaches a view, which is why it checks _view for null.
     */
    public ClientCalendarDayPresenter(final CalendarModel model, 
            final CalendarDataAdapterBase dataAdapter,final HDateTime date) {
        super(model.getPCState());
        _model = model;
        _model.setDateShown(date);
        _calendarDataAdapter = dataAdapter;
        _multiSelectDeleteMode = MultiSelectTypes.createPreDefinedType(this, 0);
        createList();
    }

    public boolean isReadOnly() {
        // Read-only state comes from the day the adapter is currently viewing. Every edit path
        // checks it first.
        return _calendarDataAdapter.getDayInfo(_calendarDataAdapter.getViewDate()).isReadOnly();
    }
    
    private void createList() {
        // Each call replaces the whole holder. If the adapter has no info for the date, the list
        // stays empty.
        _listHolder = new ListHolder(0);
        HDateTime date = _calendarDataAdapter.getViewDate();
        
        ICalendarDayInfo info = _calendarDataAdapter.getDayInfo(date);

        // During construction _view is still null, so the add button is set here only on later
        // refreshes. onCreated sets it the first time.
        if(_view != null)
        	_view.setEnabled(ADD_BUTTON, info != null && !info.isReadOnly());
        
        if(info == null) {
            return;
        }
        
        List<ICalendarEntry> enties = info.detail();
        int count = enties.size();
        ListHolder row;
        ICalendarEntry entry;
        for(int idx = 0; idx < count; idx++) {
            entry = enties.get(idx);
            // Deleted entries stay in the day's detail but get no row, so row positions in
            // _listHolder can differ from indexes in the detail list.
            if(!entry.isDeleted()) {
                row = createListRow(entry);
                _listHolder.addChild(row);
            }
        }
    }
    
    private ListHolder createListRow(ICalendarEntry entry) {
        ListHolder root = new ListHolder(LIST_ROW);
        ServiceCodes code = _model.getServiceCode(entry.getServiceCode());
        root.setText(LIST_ROW_SVC_CODE, entry.getServiceCode());
        // A service code that the model cannot resolve gets an empty description instead of
        // failing.
        root.setText(LIST_ROW_SVC_CODE_DESC, code != null ? code.getDescription() : "");
        // Click and multi-select handlers recover the calendar entry from this tag.
        root.setReturnTagReference(entry);
        
        // canBeDeleted returns null when the entry may be deleted, so only deletable rows on an
        // editable day get the non-zero background. All other rows get 0.
        if (!isReadOnly() && null != ClientCalendarDeletionValidations.canBeDeleted(_pcstate, _model, entry))
            root.setBackgroundColor(-1, 0x309da2a3);
        else
            root.setBackgroundColor(-1, 0);
        
        return root;
    }
    
    @Override
    public void onCreated(final IBaseView baseView) {
        super.onCreated(baseView);
        
        // The view given to this presenter is assumed to implement ICalendarView. Otherwise this
        // cast throws.
        _calendarView = (ICalendarView) _view;
        
        ((ICalendarView) _view).setCalendarAdapter(_calendarDataAdapter);
        _view.setEnabled(ADD_BUTTON, !isReadOnly());
    }
    
    @Override
    public void onMenuSetup() {
        _view.setupMenuItem(0, MENU_MUTLI_DELETE, 1, "Delete", 0);
    }
    
    /**
     * LISTVIEW1 is used until onDayChanged switches it.
     */
    private int LISTVIEWINUSE = LISTVIEW1;
    
    @Override
    public boolean onButtonPressed(int id) {
        switch(id) {
            case ADD_BUTTON:
                if(!isReadOnly())
                    launchServiceCodePicker();
                // The button is reported as handled even on a read-only day, so the super handler
                // never sees ADD_BUTTON.
                return true;
        }
        
        return super.onButtonPressed(id);
    }
    
    @Override
    public boolean onOptionsItemSelected(int itemID) {
        switch(itemID) {
            case MENU_MUTLI_DELETE:
                if(!isReadOnly())
                  startMultiDelete();
                return true;
        }
        
        return super.onOptionsItemSelected(itemID);
    }
    
    @Override
    public void onListItemClick(int listViewId, int row, Object tag) {
        if(isReadOnly())
            return;
        
        // Only ACTION_DELETE goes on to delete. Cancel or any other answer leaves the entry alone.
        ResourceString ret = _view.showMessageBox(
                "Are you sure you wish to delete this?", 
                new ResourceString[] {ResourceString.ACTION_DELETE, ResourceString.ACTION_CANCEL},
                IBaseView.IconType.QUESTION);
        if(ret == ResourceString.ACTION_DELETE) {
            ICalendarEntry calendarEntry = (ICalendarEntry) tag;
            
            // On a validation message nothing is marked deleted and the list is not rebuilt.
            String errmsg = ClientCalendarDeletionValidations.deleteWithValidations(_pcstate, _model, calendarEntry);
            if (errmsg != null) {
                _view.showMessageBox(errmsg, IBaseView.IconType.ERROR);
                return;
            }
            _changed = true;
            refresh();
        }
    }

    protected void launchServiceCodePicker() {
        // The picker gets this presenter's PC state and calendar model. Its result comes back
        // through childFinished.
        SearchServiceCodesDefaultModel model = new SearchServiceCodesDefaultModel(_pcstate);
        SearchServiceCodesPresenter presenter = 
            new SearchServiceCodesPresenter(_pcstate, _model, model);
        _view.startView(ViewTypes.SearchServiceCodes, presenter);
    }
    
    @Override
    public void childFinished(final IBasePresenter child) {
        // Only a child that finished with Save is processed, so cancelled pickers change nothing.
        if(child.getResultCode() != BasePresenter.ResultCodes.Save.Code)
            return;
        
        if(child instanceof SearchServiceCodesPresenter) {
            List<ServiceCodesJoinDisciplinesJoinServiceCodesServiceLines> codes = 
                ((SearchServiceCodesPresenter) child).getSelectedServiceCodes();
            if(Utilities.isNullOrEmpty(codes))
                return;
            
            for(ServiceCodesJoinDisciplinesJoinServiceCodesServiceLines code: codes) {
                // Each picked code's PRN flag is passed as the isAddonVisit argument of
                // addServiceCode.
                addServiceCode(code.getscid(), code.getSvcCode(), code.getDiscipline(), code.getIsPrnVisit());
            }
            
            refresh();
        }
    }
    
    protected void addServiceCode(final int scid, final String serviceCode, final String discipline, boolean isAddonVisit) {
        ClientCalendarEntry entry;
        // The target day comes from the model's shown date, which the constructor set, rather than
        // from the adapter's view date.
        ICalendarDayInfo day = _calendarDataAdapter.getDayInfo(_model.getDateShown());
        if(day == null)
            return;
        
        // _changed is set before the undelete check, so restoring a deleted code also counts as a
        // change.
        _changed = true;
        
        // See if we actually just marked this as deleted earlier...if so, simply
        // un-delete it
        if(day.undeleteIfDeleted(serviceCode)) {
            Logger.info(logTag(), "Svc:" + serviceCode + ", Disc:" + discipline + " was not added");
            return;
        }
        
        // No undelete applies, so add as new
        Logger.info(logTag(), "Svc:" + serviceCode + ", Disc:" + discipline + " was added");
        entry = new ClientCalendarEntry(_pcstate, day.getDate(), scid,
                serviceCode, discipline, _model.getOrderID(), isAddonVisit);
        day.add(entry);
    }

    protected void refresh() {
        // The active adapter is stopped around the rebuild and restarted afterwards, so the list
        // view reads the new holder's size and rows.
        _view.stopAdapter(LISTVIEWINUSE);
        createList();
        _view.startAdapter(LISTVIEWINUSE);
    }
    
    @Override
    public void closeView() {
        _view.closeWithAnimation(ANIM.EXPLODE, ANIM.IMPLODE);
    }
    
    protected void startMultiDelete() {
        _view.startMultiSelect(LISTVIEWINUSE, _multiSelectDeleteMode);
    }
    
    @Override
    public void onMultiSelectFinished(final int listViewId,
            final int button, final Map<Integer, Object> selected) {
        Integer pos;
        String errmsg;
        
        // Only the button with this exact id and a non-empty selection lead to deletion.
        if(button != 777444122 || selected.size() <= 0)
            return;

        // Selected keys are row positions in _listHolder. Deletes only mark entries, and the
        // holder is rebuilt once after the loop, so the positions stay valid during it. The first
        // validation message stops the loop and is shown.
        for(Integer index: selected.keySet()) {
            pos = index;
            ListHolder holder = (ListHolder) _listHolder.getChild(pos);
            ICalendarEntry entry = (ICalendarEntry) holder.getReturnTagReference();

            errmsg = ClientCalendarDeletionValidations.deleteWithValidations(_pcstate, _model, entry);
            if (errmsg !=null) {
                _view.showMessageBox(errmsg, IBaseView.IconType.ERROR);
                return;
            }
            _changed = true;
        }

        refresh();
        
    }
    
    @Override
    public int getListItemCount(int listViewId) {
        return _listHolder.size();
    }
    
    @Override
    public Object getListItemData(final int listViewID, final int childPosition) {
        return _listHolder.getChild(childPosition);
    }
    /**
     * Records which list view is now active before rebuilding, so the restart targets the right
     * adapter.
     */
    public void onDayChanged(final int presenterListViewIDInuse) {
        LISTVIEWINUSE = presenterListViewIDInuse;
        
        refresh();
    }
    
    @Override
    public void onBackRequested() {
        // The parent sees Save if anything was added, restored or deleted, and Cancel otherwise.
        if(_changed)
            _resultCode = BasePresenter.ResultCodes.Save.Code;
        else
            _resultCode = BasePresenter.ResultCodes.Cancel.Code;

        closeView();    
    }
}
