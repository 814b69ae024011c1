/*
 * Shows an episode's advance directive records as a list, next to an editable
 * emergency-preparedness record that holds acuity status, disaster status and evacuation location.
 * The constructor loads that record, or builds a blank one, together with the lookup tables for
 * contents, acuity, disaster and DNR types. onCreated then fills the two drop-downs and the text
 * fields from the record. Drop-down picks and text edits write straight into the shared
 * _emergencyPrep object, which onSave validates and persists. List rows come lazily from
 * populateQueryData, and childFinished reloads them after the editor presenter saves.
 */
package com.zenlano.pc.business.presenters.demographics;

import com.zenlano.android.pc.db.query.AcuityStatusQuery;
import com.zenlano.android.pc.db.query.AdvanceDirectiveContentsQuery;
import com.zenlano.android.pc.db.query.DNRTypesQuery;
import com.zenlano.android.pc.db.query.DisasterStatusQuery;
import com.zenlano.android.pc.db.query.PatientAdvanceDirectivesQuery;
import com.zenlano.android.pc.db.query.PatientEmergencyPrepJoinAcuityStatusJoinDisasterStatusQuery;
import com.zenlano.business.DataEntrySectionHelper;
import com.zenlano.business.ListHolder;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.IBasePresenter;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.pc.business.BusinessApplication;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.ResourceString;
import com.zenlano.pc.constants.ViewTypes;
import com.zenlano.pc.interfaces.lw.AcuityStatus;
import com.zenlano.pc.interfaces.lw.AdvanceDirectiveContents;
import com.zenlano.pc.interfaces.lw.DNRTypes;
import com.zenlano.pc.interfaces.lw.DisasterStatus;
import com.zenlano.pc.interfaces.lw.PatientAdvanceDirectives;
import com.zenlano.pc.interfaces.lw.PatientEmergencyPrepJoinAcuityStatusJoinDisasterStatus;

import java.util.ArrayList;
import java.util.List;

public class AdvDirectiveListPresenter extends DemographicsBaseListPresenter
{
    /**
     * Stays null until populateQueryData loads it, and setting it back to null forces a reload.
     * The same list object is handed to AdvDirectiveEditorPresenter on add and edit, and onDelete
     * removes entries from it in place.
     */
    protected List<PatientAdvanceDirectives> _list = null;
    protected List<DNRTypes> _dnrTypes = null;

    private List<AdvanceDirectiveContents> _contentsList = null;
    private List<AcuityStatus> _acuityStatus = null;
    private List<DisasterStatus> _disasterStatus = null;
    private String _evacZone = "";
    
    /**
     * Identifiers shared with the view and ListHolder: 10 to 16 name a list row and its parts, and
     * the rest name form widgets and buttons.
     */
    public static final int ADVDIRECTIVE_ITEM_VIEW = 10;
    
    public static final int ADVDIRECTIVE_ITEM_DIRECTIVE = 11;
    public static final int ADVDIRECTIVE_ITEM_LOCATION = 12;
    public static final int ADVDIRECTIVE_ITEM_CONTACT = 13;
    public static final int ADVDIRECTIVE_ITEM_PHONE = 14;
    public static final int ADVDIRECTIVE_ITEM_CONTENTS = 15;
    public static final int ADVDIRECTIVE_ITEM_LEFT = 16;
    
    public static final int ADVDIRECTIVE_SECTIONBAR = 17;
    public static final int ADVDIRECTIVE_SECTIONBAR_TEXT = 18;
    public static final int ADVDIRECTIVE_SECTIONBAR_ICON = 19;
    public static final int ADVDIRECTIVE_STATUS_SECTION = 20;
    public static final int ADVDIRECTIVE_ACUITY = 21;
    public static final int ADVDIRECTIVE_DISASTER = 22;
    public static final int ADVDIRECTIVE_LOCATION = 23;
    public static final int ADVDIRECTIVE_EVACZONE = 24;
    
    public static final int ADVDIRECTIVE_SAVE = 25;
    public static final int ADVDIRECTIVE_CANCEL = 26;
    public static final int ADVDIRECTIVE_ADD = 27;
    
    /**
     * The expanded and collapsed list icons are passed; the helper maps the section bar and icon to the status
     * section, which starts expanded (the true argument).
     */
    private DataEntrySectionHelper _sectionHelper = new DataEntrySectionHelper(Icons.ListIcons.ITEM_EXPANDED, Icons.ListIcons.ITEM_COLLAPSED);
    /**
     * Never null once the constructor has run, because loadEmergencyPrepRecord substitutes a new
     * record when the query finds none.
     */
    private PatientEmergencyPrepJoinAcuityStatusJoinDisasterStatus _emergencyPrep = null;

    public AdvDirectiveListPresenter(final PCState pcstate)
    {
        super(pcstate);

        // map all the collapsible elements to the section helper
        _sectionHelper.addSection(
                ADVDIRECTIVE_SECTIONBAR,
                ADVDIRECTIVE_SECTIONBAR_ICON,
                ADVDIRECTIVE_STATUS_SECTION, true);

        // Everything is loaded here, before onCreated, because populateSpinners and the location
        // and evacuation-zone fields read these members there.
        loadEmergencyPrepRecord();
        loadContentsList();
        loadAcuityStatusList();
        loadDisasterStatusList();
        loadDnrTypesList();
        this._evacZone = _pcstate.Episode.getDemographics().getEvacZone();
    }
    
    private void loadDnrTypesList()
    {
        this._dnrTypes = DNRTypesQuery.loadAll(_db);
    }

    private void loadEmergencyPrepRecord()
    {
        _emergencyPrep = new PatientEmergencyPrepJoinAcuityStatusJoinDisasterStatusQuery(_db).loadByEpiid(_pcstate.Episode.getEpiID());
        // A fresh record gets acuity and disaster 0, which validateFields treats as not chosen, so
        // the user must pick both before a save can succeed.
        if (_emergencyPrep == null)
        {
            _emergencyPrep = new PatientEmergencyPrepJoinAcuityStatusJoinDisasterStatus();
            _emergencyPrep.setepiid(_pcstate.Episode.getEpiID());
            _emergencyPrep.setAcuity(0);
            _emergencyPrep.setDisaster(0);
            _emergencyPrep.setevacuationlocation("");
            _emergencyPrep.setVisitStatus(_pcstate.Visit.getVisitStatus().Code);
        }
    }

    private void loadDisasterStatusList()
    {
        _disasterStatus = DisasterStatusQuery.loadAll(_db);
    }

    private void loadAcuityStatusList()
    {
        _acuityStatus = AcuityStatusQuery.loadAll(_db);
    }

    private void loadContentsList()
    {
        _contentsList = AdvanceDirectiveContentsQuery.loadAll(_db);
    }
    
    @Override
    public void onCreated(IBaseView view)
    {
        super.onCreated(view);
        // Each drop-down is filled with the stored choice preselected, or with selection -1 when
        // the stored id matches no table row.
        populateSpinners();
        // Setup the evacuation Location
        _view.setText(ADVDIRECTIVE_LOCATION, _emergencyPrep.getevacuationlocation());
        // Set up the section helper
        _sectionHelper.setPresenterWithView(this);
        _view.setText(ADVDIRECTIVE_SECTIONBAR_TEXT, "Location/Status");
        // set max size on the location
        _view.setMaxLength(ADVDIRECTIVE_LOCATION, BusinessApplication.getApplication().getSchema().getTableColumn("PatientEmergencyPrep", "evacuationlocation").getLength());
        _view.setEnabled(ADVDIRECTIVE_ACUITY, true);
        _view.setEnabled(ADVDIRECTIVE_DISASTER, true);
        _view.setText(ADVDIRECTIVE_EVACZONE, _evacZone);
    }
    
    @Override
    public boolean onTextEditChanged(final int identifier, final String text) 
    {
        switch(identifier)
        {
        // Evacuation location
        case ADVDIRECTIVE_LOCATION:
           // The record is updated on each reported change, so onSave and getCancelBehavior see
           // the current text without reading the view again.
           _emergencyPrep.setevacuationlocation(text);
            break;
            
        default:
            // Other identifiers go to the base class, which decides whether they were handled. The
            // location case itself always reports true.
            return super.onTextEditChanged(identifier, text);
            
        }
        return true;
        
    }
    
    /**
     * Acuity is checked before disaster, and only the first failure is shown. For example, acuity
     * 3 with disaster 0 shows "Please select a Disaster Status" and returns false.
     */
    private boolean validateFields()
    {
        final Integer acuity = _emergencyPrep.getAcuity();
        if (null == acuity || acuity == 0)
        {
            _view.showNotification("Please select an Acuity Status");
            return false;
        }
        final Integer disaster = _emergencyPrep.getDisaster();
        if (null == disaster || disaster == 0)
        {
            _view.showNotification("Please select a Disaster Status");
            return false;
        }

        return true;
    }
    
    @Override
    public void onSave() 
    {
        // On a failed validation nothing is saved and the view stays open.
        if (validateFields()) 
        {
            saveRecord();
            // The Save result code is set before closing, so the parent's childFinished can tell
            // that a save happened.
            _resultCode = ResultCodes.Save.Code;
            _view.close();
        }
    }

    @Override
    public CancelQueryBehavior getCancelBehavior() 
    {
        // Only the emergency-prep record decides whether to ask. List deletions are saved at once
        // in onDelete, so they never trigger the prompt.
        return _emergencyPrep.isDirty() ? IBasePresenter.CancelQueryBehavior.ASK_LEAVE_SAVE_OR_STAY : IBasePresenter.CancelQueryBehavior.LEAVE;
    }
    
    
    
    private void saveRecord()
    {
        // The current visit's csvid is stamped just before saving, so the record carries the visit
        // that saved it.
        this._emergencyPrep.setcsvid(_pcstate.Visit.getCsvID());
        PatientEmergencyPrepJoinAcuityStatusJoinDisasterStatusQuery.saveLW(_db, this._emergencyPrep);
    }
    
    

    
    /**
     * Maps the drop-down's visible text back to an id, because only descriptions are given to the
     * view.
     */
    private int getDisasterID()
    {
        final String disaster = _view.getDropDownListSelectedText(ADVDIRECTIVE_DISASTER);
        return getDSID(disaster);
    }
    
    /**
     * Linear, case-insensitive match on description, and the first match wins. Unmatched text,
     * including a null selection, returns -1.
     */
    private int getDSID(final String disaster)
    {
        for (final DisasterStatus ds : _disasterStatus)
        {
            if (ds.getds_desc().equalsIgnoreCase(disaster))
            {
                return ds.getds_id();
            }
        }
        return -1;
    }
    
    private int getAcuityID()
    {
        final String acuity = _view.getDropDownListSelectedText(ADVDIRECTIVE_ACUITY);
        return getASID(acuity);
    }
    
    /**
     * Position and itemId are ignored, and the id is re-derived from the selected text.
     * Identifiers other than acuity and disaster change nothing.
     */
    @Override
    public void onDropDownItemSelected(int position, final int identifier, final String selectedText, final long itemId)
    {
        switch (identifier)
        {
        case ADVDIRECTIVE_ACUITY:
        	_emergencyPrep.setAcuity(getAcuityID());
            break;
            
        case ADVDIRECTIVE_DISASTER:
        	_emergencyPrep.setDisaster(getDisasterID());
            break;
        }
    }
    
    private int getASID(final String acuity)
    {
        for (final AcuityStatus as : _acuityStatus)
        {
            if(as.getas_desc().equalsIgnoreCase(acuity))
            {
                return as.getas_id();
            }
        }
        return -1;
    }
    
    /**
     * listId is ignored because there is one list. A null location or contact name becomes an
     * empty string, while phone and left-with-caregiver are passed as returned.
     */
    @Override
    public Object getListItemData(int listId, int position) 
    {
        final ListHolder lh = new ListHolder(ADVDIRECTIVE_ITEM_VIEW);
        
        // get the item at the position of interest
        final PatientAdvanceDirectives item = _list.get(position);
        
        // now set the values in the holder
        lh.setText(ADVDIRECTIVE_ITEM_DIRECTIVE, getDnrType(item.getADType()));
        lh.setText(ADVDIRECTIVE_ITEM_LOCATION, item.getADLocation() == null ? "" : item.getADLocation());
        lh.setText(ADVDIRECTIVE_ITEM_CONTACT, item.getcontactname() != null ? item.getcontactname() : "");
        lh.setText(ADVDIRECTIVE_ITEM_PHONE, item.getcontactphone());
        lh.setText(ADVDIRECTIVE_ITEM_CONTENTS, getContentsName(item.getcontents()));
        lh.setText(ADVDIRECTIVE_ITEM_LEFT, item.getleftwithcaregiver());
        lh.setSelectableInMultiSelectMode(true);
        return lh;

    }

    @Override
    public void childFinished(IBasePresenter presenter)
    {
        // Only a Save from the editor reloads. Adapter 1 is stopped while _list is cleared and
        // re-queried, so the view never reads a null list, then restarted.
        if (presenter.getResultCode() == ResultCodes.Save.Code && presenter instanceof AdvDirectiveEditorPresenter)
        {
            _view.stopAdapter(1);
            this._list = null;
            this.populateQueryData();
            this.checkListEmpty();
            _view.startAdapter(1);
        }

        super.childFinished(presenter);
    }

    /**
     * Returns the DNR description whose id equals the row's AD type, or an empty string when no
     * type matches.
     */
    private String getDnrType(final int id)
    {
    	for (final DNRTypes dnr : this._dnrTypes)
    	{
    		if (id == dnr.getdt_id().intValue())
    		{
    			return dnr.getdt_desc();
    		}
    	}
    	return "";
    }
    
    /**
     * A null id or an id missing from the contents table both give an empty string.
     */
    private String getContentsName(final Integer id)
    {
        if (id != null)
        {
            for (final AdvanceDirectiveContents adc : _contentsList)
            {
                if (id.equals(adc.getid()))
                {
                    return adc.getdescription();
                }
            }
        }
        
        return "";
    }

    @Override
    protected void populateQueryData()
    {
        // Queries only once, and later calls reuse the list. A fresh read needs _list set to null
        // first, as childFinished does.
        if (this._list == null)
        {
            this._list = new PatientAdvanceDirectivesQuery(_db).loadByEpiid(_pcstate.Episode.getEpiID());
        }
    }

    @Override
    public int getListItemCount(int listId) 
    {
        // Loading here makes the first count call read the database, so the row count matches the
        // query result.
        populateQueryData();
        return this._list.size();
    }
    
    private void populateSpinners()
    {
        populateAcuityStatus();
        populateDisasterStatus();
    }
  
    /**
     * Builds descriptions in table order and records the index of the row whose id equals the
     * stored disaster. For example, ids 4, 7, 9 with stored 7 select index 1. A blank record's 0
     * leaves -1.
     */
    private void populateDisasterStatus()
    {
        if (null == _emergencyPrep)
        {
            return;
        }
        
        int itemToDisplay = -1;
        int index = 0;
        final List<String> disasterStatus = new ArrayList<String>();
        final int disasterId = _emergencyPrep.getDisaster();
        for (final DisasterStatus item : _disasterStatus)
        {
            if (item.getds_id() == disasterId)
            {
                itemToDisplay = index;
            }
            
            disasterStatus.add(item.getds_desc());
            index++;
        }    
        
        _view.setDropDownListItems(ADVDIRECTIVE_DISASTER, disasterStatus, itemToDisplay, true);
    }
    
    
    private void populateAcuityStatus()
    {
    	// Returns without touching the view when the acuity table is null.
    	if (null == this._acuityStatus)
    	{
    	    return;
    	}
    	
    	int itemToDisplay = -1;
    	int index = 0;
    	final List<String> acuityStatus = new ArrayList<String>();
    	final int acuityId = _emergencyPrep.getAcuity();
        for(final AcuityStatus item : _acuityStatus) 
        {
        	if(item.getas_id() == acuityId)
        	{
        		itemToDisplay = index;
        	}
            
            acuityStatus.add(item.getas_desc());
            index++;
        }
       
        _view.setDropDownListItems(ADVDIRECTIVE_ACUITY, acuityStatus, itemToDisplay, true);
    }

    @Override
    protected List<Integer> getActiveMenuItems() 
    {
        final List<Integer> activeItems = new ArrayList<Integer>();
        activeItems.add(1);
        activeItems.add(2);
        activeItems.add(3);
        
        return activeItems;
    }
    
    @Override
    protected String getMenuTitle()
    {
        return "Select an action"; 
    }

    @Override
    protected void onAdd(int position) 
    {
        // The editor gets the shared list and no item, which is the add case, and it starts as a
        // child view whose result reaches childFinished.
        final AdvDirectiveEditorPresenter editPresenter = new AdvDirectiveEditorPresenter(_pcstate, this._list);
        _view.startView(ViewTypes.AdvDirEditor, editPresenter);
    }

    @Override
    protected void onEdit(int position) 
    {
        // Assumes _list is already loaded, which happens through getListItemCount before rows can
        // be chosen.
        final PatientAdvanceDirectives item = _list.get(position);
        
        if(item != null) 
        {
            AdvDirectiveEditorPresenter editPresenter = new AdvDirectiveEditorPresenter(_pcstate, this._list, item);
            _view.startView(ViewTypes.AdvDirEditor, editPresenter);
        }
    }

    @Override
    protected void onDelete(int position) 
    {
        final PatientAdvanceDirectives item = _list.get(position);
        
        if(item != null)
        {
            onDelete(item);
        }
    }

    @Override
    public boolean onButtonPressed(final int identifier)
    {
        switch (identifier)
        {

        // Save and cancel return directly, while add breaks out to the shared true return at the
        // end.
        case ADVDIRECTIVE_SAVE:
            onSave();
            return true;
        case ADVDIRECTIVE_CANCEL:
            onBackRequested();
            return true;
            
        case ADVDIRECTIVE_ADD:
            onAdd(0);
            break;
            
        case ADVDIRECTIVE_SECTIONBAR:
            // Collapses or expands the status section registered in the constructor.
            _sectionHelper.toggleSection(ADVDIRECTIVE_SECTIONBAR);
            return true;

        default:
            return super.onButtonPressed(identifier);

        }

        return true;
    }
    
    
    /**
     * Soft delete: after confirmation the record is saved with state DELETED rather than removed
     * from the database, then dropped from the in-memory list. Returns true only when Delete was
     * chosen, and choosing Cancel leaves everything unchanged.
     */
    private boolean onDelete(final PatientAdvanceDirectives item)
    {
        final ResourceString action = this._view.showMessageBox("Are you sure you want to delete this record?", 
                        new ResourceString[] {ResourceString.ACTION_DELETE,ResourceString.ACTION_CANCEL},
                        IBaseView.IconType.QUESTION);
        
        if (action == ResourceString.ACTION_DELETE)
        {
            this._view.startWorkInProgress("Deleting", "Deleting the record");
            // The adapter is stopped around the list removal so the view does not read the list
            // while it changes.
            _view.stopAdapter(1);
            //soft delete, so set state to deleted
            item.setLWState(LWBase.LWStates.DELETED);
            PatientAdvanceDirectivesQuery.saveLW(_db, item);
            final int index = getItemIndex(item);
            if (index != -1)
            {
                this._list.remove(index);
            }
            this._view.finishWorkInProgress();
            this._view.startAdapter(1);
            return true;
        }
        
        return false;
    }
    
    /**
     * Compares by reference, not equals, so the item must be the same object taken from _list. Any
     * other object gives -1.
     */
    protected int getItemIndex(final PatientAdvanceDirectives item)
    {
        int index = 0;
        for (final PatientAdvanceDirectives check : this._list)
        {
            if (check == item)
            {
                return index;
            }
        
            index++;
        }
        
        return -1; // not found
    }

    /**
     * Left empty, so this presenter configures no buttons of its own.
     */
    @Override
    protected void setupButtons()
    {
        // do nothing       
    }
    


}
