/*
 * Backs the form for entering or viewing one complaint on the current episode. The constructor
 * keeps the given complaint or builds a new one bound to the visit, encounter and episode, then
 * loads the complainant types and the active intervention/resolution and prevention entries.
 * onCreated caps text lengths from the schema, fills the three collapsible sections and locks the
 * form when the complaint belongs to another visit. View callbacks write straight into the shared
 * Complaint. The two pickers keep the chosen descriptions in lists and store their IDs as a joined
 * code string, and onSave validates, saves through ComplaintQuery and closes the view.
 */
package com.zenlano.pc.business.presenters.prnform;

import com.zenlano.android.pc.db.query.ComplaintQuery;
import com.zenlano.android.pc.db.query.ComplaintantTypeQuery;
import com.zenlano.android.pc.db.query.InterResQuery;
import com.zenlano.android.pc.db.query.PreventionQuery;
import com.zenlano.business.BasePresenter;
import com.zenlano.business.DataEntrySectionHelper;
import com.zenlano.business.ValidationHelper;
import com.zenlano.core.LWBase;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IBasePresenter;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.interfaces.structs.PickerItem;
import com.zenlano.pc.business.BusinessApplication;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.ResourceString;
import com.zenlano.pc.business.presenters.PCVisitItemBasePresenter;
import com.zenlano.pc.constants.Source;
import com.zenlano.pc.constants.TransactionType;
import com.zenlano.pc.constants.VisitStatus;
import com.zenlano.pc.interfaces.lw.Complaint;
import com.zenlano.pc.interfaces.lw.ComplaintantType;
import com.zenlano.pc.interfaces.lw.InterRes;
import com.zenlano.pc.interfaces.lw.Prevention;

import java.util.ArrayList;
import java.util.List;

/**
 * _complaint is the one object every handler changes and getData hands back to the list presenter,
 * so edits made here are what the list shows after a save.
 */
public class ComplaintDataEntryPresenter extends PCVisitItemBasePresenter
{
    private Complaint _complaint;
    /**
     * Reused across saves; onVerifyComplete clears it first, so messages from an earlier attempt
     * never carry over.
     */
    private ValidationHelper _validationHelper = new ValidationHelper();
    private final DataEntrySectionHelper _sectionHelper;

    /**
     * Complainant types are kept whole, while the intervention/resolution and prevention lists
     * hold only entries whose active flag is 'Y'.
     */
    private List<ComplaintantType> _complaintantTypes = new ArrayList<ComplaintantType>();
    private List<InterRes> _interRes = new ArrayList<InterRes>();
    private List<Prevention> _prevention = new ArrayList<Prevention>();
    /**
     * Both selection lists hold descriptions, not IDs. They are rebuilt from the stored code
     * strings when the view is created and replaced wholesale when a picker returns.
     */
    private List<String> _selectedPrevention= new ArrayList<String>();
    private List<String> _selectedInterRes = new ArrayList<String>();
    /**
     * The current visit's csv ID, or -1 outside a visit; isItemEditable compares each complaint's
     * csv ID against it.
     */
    private int _csvid;
    private static final String TABLE_NAME = "Complaint";

    /**
     * Control IDs exchanged with the view; the handlers below switch on these values, so each must
     * match the ID the view uses for that control.
     */
    public final static int WOUND_DETAILS_STAGE = 10;
    public final static int COMPLAINTANT_TYPE = 7;
    public final static int COMPLAINTANT_INTERV_RES_TEXT = 8;
    public final static int COMPLAINTANT_PREVENTION = 9;
    public final static int COMPLAINANT_PREVENTION_COMMENTS = 15;
    public final static int COMPLAINTANT_INTERV_RES_BUTTON = 18;
    public final static int COMPLAINTANT_PREVENTION_BUTTON = 17;
    public static final int COMPLAINT_DETAILS_SAVE = 20;
    public static final int COMPLAINT_DETAILS_CANCEL = 21;
    public static final int COMPLAINT_DETAILS_BUTTON_LAYOUT = 22;
    public static final int COMPLAINANT_NAME_RELATIONSHIP = 11;
    public static final int COMPLAINANT_COMPLAINT = 13;
    public static final int COMPLAINANT_INTERV_RES_COMMENTS = 14;
    
    /**
     * Section IDs come in triples of bar, icon and body: 1000, 1100 and 1200 for the bars, with +1
     * for the icon and +2 for the body.
     */
    public static final int COMPLAINANT_PREVENTION_SECTIONBAR = 1000;
    public static final int COMPLAINANT_PREVENTION_SECTIONBAR_ICON = 1001;
    public static final int COMPLAINANT_PREVENTION_SECTION_BODY = 1002;
    public static final int COMPLAINANT_SECTIONBAR = 1100;
    public static final int COMPLAINANT_SECTIONBAR_ICON = 1101;
    public static final int COMPLAINANT_SECTION_BODY = 1102;
    public static final int COMPLAINANT_INTERVENTIONS_RESOLUTIONS_SECTIONBAR = 1200;
    public static final int COMPLAINANT_INTERVENTIONS_RESOLUTIONS_SECTIONBAR_ICON = 1201;
    public static final int COMPLAINANT_INTERVENTIONS_RESOLUTIONS_SECTION_BODY = 1202;

    public ComplaintDataEntryPresenter(PCState PCState, Complaint complaint, Source source)
    {
    	super(PCState);
    	
        // loadComplaint runs first so _complaint is never null for the rest of the presenter's
        // life, even when the caller passes null to add a complaint.
        loadComplaint(complaint, source);
        cacheReferenceData();

        _sectionHelper = new DataEntrySectionHelper(Icons.ListIcons.ITEM_EXPANDED, Icons.ListIcons.ITEM_COLLAPSED);
        _sectionHelper.addSection(COMPLAINANT_SECTIONBAR, COMPLAINANT_SECTIONBAR_ICON,COMPLAINANT_SECTION_BODY, true);
        _sectionHelper.addSection(COMPLAINANT_INTERVENTIONS_RESOLUTIONS_SECTIONBAR, COMPLAINANT_INTERVENTIONS_RESOLUTIONS_SECTIONBAR_ICON, COMPLAINANT_INTERVENTIONS_RESOLUTIONS_SECTION_BODY,false);
        _sectionHelper.addSection(COMPLAINANT_PREVENTION_SECTIONBAR, COMPLAINANT_PREVENTION_SECTIONBAR_ICON, COMPLAINANT_PREVENTION_SECTION_BODY,false);

       	// A complaint created by loadComplaint gets this same value, so new complaints are always
       	// editable: inside visit 42 both are 42, and outside a visit both are -1.
       	_csvid = _pcstate.isInVisit() ? _pcstate.Visit.getCsvID() : -1;
    }
    
    /**
     * An existing complaint is used as it is; only a null argument leads to a new complaint filled
     * from the current state.
     */
    private void loadComplaint(Complaint complaint, Source source)
    {
        this._complaint = complaint;
    	
    	if (_complaint == null)
    	{
    		_complaint = new Complaint();
    		if (_pcstate.isInVisit())
    		{
    			_complaint.setcsvid(_pcstate.Visit.getCsvID());
    			_complaint.setVisitStatus(_pcstate.Visit.getVisitStatus().Code);
    		}
    		else
    		{
    			// Outside a visit the complaint has no csv ID (-1) and is stored as already
    			// complete; an encounter ID is attached only while an encounter is active.
    			_complaint.setcsvid(-1);
    			_complaint.setVisitStatus(VisitStatus.Complete.Code);
    			if (_pcstate.Encounter.isEncounter())
    				_complaint.setEncounterID(_pcstate.Encounter.getEncounterID());
    		}
    		
			// These four values are set in both branches: episode, NEW state, the caller's source
			// and the current time as entry date.
			_complaint.setEpiid(_pcstate.Episode.getEpiID());
			_complaint.setLWState(LWBase.LWStates.NEW);
			_complaint.setSourceID(source.SourceID);
			_complaint.setDateEntered(new HDateTime());
    	}

    }
    /**
     * Runs three queries, closing each result right after it is copied into a list. Each list is
     * cleared before it is refilled.
     */
    private void cacheReferenceData()
    {
    	_complaintantTypes.clear();
    	IQueryResult result = ComplaintantTypeQuery.loadQuery(_db);
    	// Types are not filtered, so every type the query returns appears in the drop-down.
    	_complaintantTypes = ComplaintantTypeQuery.fillListFromCursor(result);
    	result.close();
    	
    	_interRes.clear();
    	result = InterResQuery.loadQuery(_db);
    	List<InterRes> interResTemp = InterResQuery.fillListFromCursor(result);
    	result.close();
    	for (InterRes inter_res : interResTemp)
    	{
    		// Only active entries are kept. A stored code for an inactive entry therefore has no
    		// description, is left out of the displayed selection and drops out of the codes if
    		// the picker is saved again.
    		if (inter_res.getactive().charValue() == 'Y')
    			_interRes.add(inter_res);
    	}
    	
    	_prevention.clear();
    	result = PreventionQuery.loadQuery(_db);
    	List<Prevention> preventionTemp = PreventionQuery.fillListFromCursor(result);
    	result.close();
    	for (Prevention prevention: preventionTemp)
    	{
    		if (prevention.getactive().charValue() == 'Y')
    			_prevention.add(prevention);
    	}
    }
    
    /**
     * Returns the live complaint object, not a copy; the list presenter inserts this same instance
     * into its rows.
     */
    public Complaint getData()
    {
    	return _complaint;
    }

    public void setData(Complaint complaint)
    {
        // With null, a fresh complaint is built with the Add transaction code and the current
        // visit's csv ID. Otherwise the given complaint becomes current and is marked UNCHANGED.
        if (complaint == null)
            this._complaint = new Complaint(0,null,null,-1,0,_pcstate.Visit.getCsvID(),
                    null,null,null,null,null,null,null,null,null,TransactionType.Add.Code,null,null,null);
        else
        {
            _complaint = complaint;
            complaint.setLWState(LWBase.LWStates.UNCHANGED);
        }
    }
    
    @Override
    public void onCreated(final IBaseView view)
    {
    	super.onCreated(view);
    	
    	// Each text field is limited to the length of its column in the Complaint table, so typed
    	// text always fits the column.
    	_view.setMaxLength(COMPLAINANT_NAME_RELATIONSHIP, BusinessApplication.getSchemaTableColumn(TABLE_NAME, "Complaintant").getLength());
    	_view.setMaxLength(COMPLAINANT_COMPLAINT, BusinessApplication.getSchemaTableColumn(TABLE_NAME, "Complaint").getLength());
    	_view.setMaxLength(COMPLAINANT_INTERV_RES_COMMENTS, BusinessApplication.getSchemaTableColumn(TABLE_NAME, "IntervRes").getLength());
    	_view.setMaxLength(COMPLAINANT_PREVENTION_COMMENTS, BusinessApplication.getSchemaTableColumn(TABLE_NAME, "Prevention").getLength());
    	
    	// The view is bound to the section helper before the sections are filled, and locking the
    	// fields comes last, after every field has its value.
    	_sectionHelper.setPresenterWithView(this);
        populateComplaintantSection();
        populateInterResSection();
        populatePreventionSection();
        if (!isItemEditable(_complaint))
        	disableFields();
    }
    
    /**
     * A complaint is editable only when its csv ID equals this presenter's: one entered in visit
     * 42 opens read-only in visit 57, and outside a visit only complaints with csv ID -1 can be
     * changed.
     */
    private boolean isItemEditable(Complaint complaint)
    {
    	return (complaint.getcsvid() == this._csvid);
    }
    
    /**
     * Save and every input are disabled, but Cancel stays enabled so the user can still leave the
     * form.
     */
    private void disableFields()
    {
    	_view.setEnabled(COMPLAINTANT_TYPE, false);
    	_view.setEnabled(COMPLAINANT_NAME_RELATIONSHIP, false);
    	_view.setEnabled(COMPLAINANT_COMPLAINT, false);
    	_view.setEnabled(COMPLAINANT_INTERV_RES_COMMENTS, false);
    	_view.setEnabled(COMPLAINTANT_INTERV_RES_BUTTON, false);
    	_view.setEnabled(COMPLAINANT_PREVENTION_COMMENTS, false);
    	_view.setEnabled(COMPLAINTANT_PREVENTION_BUTTON, false);
    	_view.setEnabled(COMPLAINT_DETAILS_SAVE, false);
    }
    
    @Override
    public void onMenuSetup()
    {
    	// The menu item is added only while a visit is in progress.
    	if (_pcstate.isInVisit())
    	{
	    	_view.setupMenuItem(0, COMPLAINANT_INTERVENTIONS_RESOLUTIONS_SECTIONBAR, COMPLAINANT_INTERVENTIONS_RESOLUTIONS_SECTIONBAR, ResourceString.MED_RECORDS_COMMAND.toString(), Icons.MenuIcons.CLIENTMENU);
    	}
    }
    
    @Override
    public IBasePresenter.CancelQueryBehavior getCancelBehavior()
    {
        // Unsaved changes make leaving ask whether to save, leave or stay; a clean complaint
        // simply leaves.
        if (_complaint.isDirty())
            return IBasePresenter.CancelQueryBehavior.ASK_LEAVE_SAVE_OR_STAY;
        return IBasePresenter.CancelQueryBehavior.LEAVE;
    }
    
    @Override
    public void onDropDownItemSelected(int listViewId, int control_id,
    		String selectedItem, long idx)
    {
    	switch (control_id)
    	{
    	case COMPLAINTANT_TYPE:
    		// The drop-down reports the description, which is mapped back to a type ID; an
    		// unmatched description stores -1.
    		_complaint.setComplaintantTypeID(getComplaintaintID(selectedItem));
    		break;
    		default:
    			super.onDropDownItemSelected(listViewId, control_id, selectedItem, idx);
    	}
    }
    
    /**
     * Linear search by exact description; with duplicate descriptions the first type in the list
     * wins.
     */
    private int getComplaintaintID(String str)
    {
    	for (ComplaintantType type : _complaintantTypes)
    	{
    		if (type.getDescription().equals(str))
    			return type.getTypeID();
    	}
    	return -1;
    }
    
    @Override
    public boolean onButtonPressed(int buttonId)
    {
    	switch (buttonId)
    	{
    	// All three section bars share one handler; the helper toggles the section identified by
    	// the bar's ID.
    	case COMPLAINANT_INTERVENTIONS_RESOLUTIONS_SECTIONBAR:
    	case COMPLAINANT_SECTIONBAR:
		case COMPLAINANT_PREVENTION_SECTIONBAR:
    		_sectionHelper.toggleSection(buttonId);
    		return true;
    	case COMPLAINT_DETAILS_SAVE:
    		onSave();
    		return true;
    	case COMPLAINT_DETAILS_CANCEL:
    		onBackRequested();
    		return true;
    	case COMPLAINTANT_PREVENTION_BUTTON:
    		getPreventionTypes();
    		return true;
    	case COMPLAINTANT_INTERV_RES_BUTTON:
    		getInterResTypes();
    		return true;
    		default:
    			return super.onButtonPressed(buttonId);
    	}
    }
    
    /**
     * Builds one picker item per active entry, pre-checked when its description is already
     * selected, then shows a multi-select list. A result replaces the selection, writes the
     * matching reason IDs as the code string and redraws the bullet text.
     */
    private void getInterResTypes()
    {
    	List<PickerItem> items = new ArrayList<PickerItem>();
    	for (InterRes inter_res : this._interRes)
    	{
    		items.add(new PickerItem(inter_res.getDescription(), isInterResSelected(inter_res.getDescription())));
    	}
    	List<PickerItem> selected = null;
    	List<Integer> ids = new ArrayList<Integer>();
    	selected = _view.selectFromMultipleList("Interventions/Resolutions", "Please Select Interventions/Resolutions", items, true);
    	// A null result, such as a cancelled picker, keeps the selection and the stored codes.
    	if (selected != null)
    	{
    		_selectedInterRes.clear();
    		for (PickerItem item : selected)
    		{
    			_selectedInterRes.add(item.Name);
    			ids.add(getInterResID(item.Name));
    		}
    	
    		// Utilities.join must produce comma-separated text, because
    		// getSelectedCodesFromDBString splits on commas to read it back: picks with IDs 3 and
    		// 7 must round-trip as 3 and 7.
    		String code_list = Utilities.join(ids);
    		_complaint.setIntervResCodes(code_list);
    		updateInterResList();
    	}
    }
    
    /**
     * Exact, case-sensitive match on the description.
     */
    private boolean isInterResSelected(String str)
    {
		for (String s : _selectedInterRes)
		{
			if (s.equals(str))
				return true;
		}
		return false;
    }
    
    private int getInterResID(String str)
    {
    	// Returns the reason ID of the first active entry with this description, or -1 when none
    	// matches.
    	for (InterRes inter_res : _interRes)
    	{
    		if (inter_res.getDescription().equals(str))
    			return inter_res.getReasonID();
    	}
    	return -1;
    }
    
    /**
     * Same flow as getInterResTypes, applied to preventions and the prevention code string.
     */
    private void getPreventionTypes()
    {    	
    	List<PickerItem> items = new ArrayList<PickerItem>();
    	for (Prevention prevention : _prevention)
    	{
    		items.add(new PickerItem(prevention.getDescription(), isPreventionSelected(prevention.getDescription())));
    	}
    	List<PickerItem> selected = null;
    	List<Integer> ids = new ArrayList<Integer>();
    	selected = _view.selectFromMultipleList("Preventions", "Please Select Preventions", items, true);
    	if (selected != null)
    	{
    		_selectedPrevention.clear();
    		for (PickerItem item : selected)
    		{
    			_selectedPrevention.add(item.Name);
    			ids.add(getPreventionID(item.Name));
    		}
    		String code_list = Utilities.join(ids);
    		_complaint.setPreventionCodes(code_list);
    		updatePreventionList();
    	}
    }
    
    private boolean isPreventionSelected(String str)
    {
		for (String s : _selectedPrevention)
		{
			if (s.equals(str))
				return true;
		}
		return false;
    }
    
    private int getPreventionID(String str)
    {
    	// First active prevention whose description matches gives its reason ID; no match gives
    	// -1.
    	for (Prevention prevention : _prevention)
    	{
    		if (prevention.getDescription().equals(str))
    			return prevention.getReasonID();
    	}
    	return -1;
    }
    
    @Override
    public boolean onTextEditChanged(int controlId, String text)
    {
    	// The complaint and both comment cases re-read the text from the view, while the name case
    	// uses the text argument; each case writes straight into _complaint.
    	switch (controlId)
    	{
    	case COMPLAINANT_COMPLAINT:
   			_complaint.setComplaint(_view.getEditText(COMPLAINANT_COMPLAINT));
    		return true;
    	case COMPLAINANT_INTERV_RES_COMMENTS:
    		_complaint.setIntervRes(_view.getEditText(COMPLAINANT_INTERV_RES_COMMENTS));
    		return true;
    	case COMPLAINANT_PREVENTION_COMMENTS:
    		_complaint.setPrevention(_view.getEditText(COMPLAINANT_PREVENTION_COMMENTS));
    		return true;
    	case COMPLAINANT_NAME_RELATIONSHIP:
    		_complaint.setComplaintant(text);
    		return true;
    	default:
    		return super.onTextEditChanged(controlId, text);
    	}    	
    }
    
    @Override
    public void onSave()
    {
    	// Nothing is saved unless validation passes; a failure has already shown its message box.
    	if (onVerifyComplete())
    	{
    		// The finally block always hides the progress indicator, even if the save throws. An
    		// exception also skips close, so the form stays open on failure.
    		try
    		{
    			_view.startWorkInProgress(ResourceString.WORK_INPROGRESS.toString(), "Saving changes");
    			ComplaintQuery.saveLW(_db, _complaint);
    			
	            // The Save result code and the complete flag are set only after saveLW returns
	            // without throwing.
	            _resultCode = BasePresenter.ResultCodes.Save.Code;
	            setVisitItemComplete(true);
    		}
    		finally
    		{
    			_view.finishWorkInProgress();
    		}
    		
            _view.close();
    	}
    }
    
    @Override
    public boolean onCheckedChanged(int id, boolean isChecked)
    {
    	 // Check changes are accepted and ignored.
    	 return true;
    }
    
    @Override
    public boolean onListViewSelection(int controlId, final int position, final long id)
    {
	   	// List selections are accepted and ignored.
	   	return true;
    }
    
    private void populateComplaintantSection()
    {
    	populateComplaintantType();
    	populateComplaintantName();
    	populateComplaintantComplaint();
    }
    
    private void populateComplaintantComplaint()
    {
    	_view.setText(COMPLAINANT_COMPLAINT, _complaint.getComplaint());
    }
    
    private void populateComplaintantName()
    {
    	_view.setText(COMPLAINANT_NAME_RELATIONSHIP, _complaint.getComplaintant());
    }
    
    private void populateInterResSection()
    {
    	populateInterRes();
    	populateInterResComments();
    }
    
    private void populateInterResComments()
    {
    	_view.setText(COMPLAINANT_INTERV_RES_COMMENTS, _complaint.getIntervRes());
    }
    
    private void populatePreventionSection()
    {
    	populatePrevention();
    	populatePreventionComments();
    }
    
    private void populatePreventionComments()
    {
    	_view.setText(COMPLAINANT_PREVENTION_COMMENTS, _complaint.getPrevention());
    }
    
    /**
     * Parses a comma-separated code string into integers. Null gives an empty list, and pieces
     * that are not plain integers are skipped: "3,x,7" gives [3, 7], an empty string gives [] and
     * " 3" with a space is dropped.
     */
    private List<Integer> getSelectedCodesFromDBString(String string_from_db)
    {
    	List<Integer> ids = new ArrayList<Integer>();
    	if (string_from_db == null) return ids;
    	for (String id : string_from_db.split(","))
    	{
    		try
    		{
    			int id_int = Integer.parseInt(id);
    			ids.add(id_int);
    		}
    		catch (NumberFormatException nfe) {} 
    	}
    	return ids;
    }
    
    /**
     * The drop-down lists descriptions in query order and pre-selects the index of the type whose
     * ID matches the complaint's. With types (1, Family) and (2, Staff) and ID 2 the index is 1. A
     * null or unknown ID leaves -1, so nothing is selected.
     */
    private void populateComplaintantType()
    {
    	List<String> complaintantTypes = new ArrayList<String>(_complaintantTypes.size());
    	int id_to_select = -1;
    	int idx = 0;
    	for (ComplaintantType type : _complaintantTypes)
    	{
    		complaintantTypes.add(type.getDescription());
    		if (type.getTypeID().equals(_complaint.getComplaintantTypeID())) id_to_select = idx;
    		idx++;
    	}
    	_view.setDropDownListItems(COMPLAINTANT_TYPE, complaintantTypes, id_to_select, true);
    }
    
    private void populateInterRes()
    {
    	// The selection is rebuilt from the stored codes each time; codes with no active entry are
    	// skipped.
    	_selectedInterRes.clear();
    	List<Integer> interResIds = getSelectedCodesFromDBString(_complaint.getIntervResCodes());
    	for (Integer id : interResIds)
    	{
    		String name = getInterResDescription(id);
    		if (name != null)
    		{
    			_selectedInterRes.add(name);
    		}
    	}
    	updateInterResList();
    }
    
    private String getInterResDescription(int id)
    {
    	for (InterRes inter_res : _interRes)
    	{
    		if (inter_res.getReasonID() == id)
    			return inter_res.getDescription();
    	}
    	return null;
    }
    
    private void populatePrevention()
    {
    	_selectedPrevention.clear();
    	List<Integer> preventionIds = getSelectedCodesFromDBString(_complaint.getPreventionCodes());
    	for (Integer id : preventionIds)
    	{
    		String name = getPreventionDescription(id);
    		if (name != null)
    		{
    			_selectedPrevention.add(name);
    		}
    	}
    	updatePreventionList();
    }
    
    /**
     * Shows each selection as a space, bullet, space and the name, one per line, so ["Education"]
     * becomes " • Education" plus a newline. An empty selection shows the prompt text instead.
     */
    private void updateInterResList()
    {
    	StringBuilder sb = new StringBuilder();
    	for (String str : this._selectedInterRes)
    	{
    		sb.append(' ');
    		sb.append('\u2022');
    		sb.append(' ');
    		sb.append(str);
    		sb.append('\n');
    	}
    	if (sb.length() > 0)
    	{
    		_view.setText(COMPLAINTANT_INTERV_RES_TEXT, sb.toString());
    	}
    	else
    	{
    		_view.setText(COMPLAINTANT_INTERV_RES_TEXT, "Click on the select button below to choose intervention/resolution types.");
    	}
    }
    
    /**
     * Same format as updateInterResList, written to the prevention text control.
     */
    private void updatePreventionList()
    {
    	StringBuilder sb = new StringBuilder();
    	for (String str : this._selectedPrevention)
    	{
    		sb.append(' ');
    		sb.append('\u2022');
    		sb.append(' ');
    		sb.append(str);
    		sb.append('\n');
    	}
    	if (sb.length() > 0)
    	{
    		_view.setText(COMPLAINTANT_PREVENTION, sb.toString());
    	}
    	else
    	{
    		_view.setText(COMPLAINTANT_PREVENTION, "Click on the select button below to choose prevention types.");
    	}
    }
    
    private String getPreventionDescription(int id)
    {
    	for (Prevention prevention : _prevention)
    	{
    		if (prevention.getReasonID() == id)
    			return prevention.getDescription();
    	}
    	return null;
    }

    /**
     * Checks run in a fixed order and all are collected, but only the first message is shown. With
     * both the complaint and the name empty, the user sees only "A Complaint must be entered".
     */
    private boolean onVerifyComplete()
    {
        _validationHelper.clear();
        
        if (Utilities.isNullOrEmpty(_complaint.getComplaint()))
            _validationHelper.addMessageForControl("A Complaint must be entered", ValidationHelper.SeverityLevel.Error, COMPLAINANT_COMPLAINT);
        
        if (Utilities.isNullOrEmpty(_complaint.getComplaintant()))
            _validationHelper.addMessageForControl("A Complainant must be specified", ValidationHelper.SeverityLevel.Error, COMPLAINANT_NAME_RELATIONSHIP);

        // A null or zero type ID counts as no complainant type chosen.
        if (_complaint.getComplaintantTypeID() == null || _complaint.getComplaintantTypeID() == 0)
        	_validationHelper.addMessageForControl("A Complainant type must be specified", ValidationHelper.SeverityLevel.Error, COMPLAINTANT_TYPE);
        
        // The joined code string must fit its schema column; with a 20-character column, ten picks
        // of two-digit IDs give 29 characters and fail.
        if (!Utilities.isNullOrEmpty(_complaint.getIntervResCodes()) && _complaint.getIntervResCodes().length() >
        	BusinessApplication.getApplication().getSchema().getTable(TABLE_NAME).getColumnInfo("IntervResCodes").getLength())
        {
        	_validationHelper.addMessage("You have chosen too many Interventions/Resolutions.", ValidationHelper.SeverityLevel.Error);
        }
        
        if (!Utilities.isNullOrEmpty(_complaint.getPreventionCodes()) && _complaint.getPreventionCodes().length() >
    		BusinessApplication.getApplication().getSchema().getTable(TABLE_NAME).getColumnInfo("PreventionCodes").getLength())
        {
        	_validationHelper.addMessage("You have chosen too many Preventions.", ValidationHelper.SeverityLevel.Error);
        }

        if (_validationHelper.getMessageCount() != 0)
        {
            ValidationHelper.ValidationMessage vm = _validationHelper.getValidationMessages()[0];
            _view.showMessageBox(vm.Message);
            return false;
        }
        return true;
    }

}
