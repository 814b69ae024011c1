/*
 * Drives the vital signs screen of a visit. It builds an expandable list with a required group and
 * an other group, filled with the root vital sign types configured for the episode's service line,
 * and each row shows its latest reading. Clicking a row opens the editor presenter for that
 * measure. Saving runs a chain of checks: the parameters record, the required readings, the DSM
 * rules and the parameter alerts. Any of these checks can stop the save or open a child view, and
 * childFinished later reloads the list or resumes the save. The checkbox flags, the DSM codes
 * already accepted and the diagnosis ids loaded in onCreated are shared across these calls.
 */
package com.zenlano.pc.business.presenters.vitalsigns;

import com.zenlano.android.pc.db.query.DiseaseStateManagementQuery;
import com.zenlano.android.pc.db.query.NoteTypesQuery;
import com.zenlano.android.pc.db.query.NotesQuery;
import com.zenlano.android.pc.db.query.Patients1Query;
import com.zenlano.android.pc.db.query.VitalSignParametersQuery;
import com.zenlano.android.pc.db.query.VitalSignReadingsQuery;
import com.zenlano.android.pc.db.query.VitalSignTypesQuery;
import com.zenlano.android.pc.db.query.VitalSignValidationsQuery;
import com.zenlano.business.BasePresenter;
import com.zenlano.business.ListHolder;
import com.zenlano.core.Logger;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.IBasePresenter;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.pc.business.HRecertDataException;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.ResourceString;
import com.zenlano.pc.business.VisitTools;
import com.zenlano.pc.business.presenters.ClientMenuPresenter;
import com.zenlano.pc.business.presenters.PCTextEntryPresenter;
import com.zenlano.pc.business.presenters.PCVisitItemBasePresenter;
import com.zenlano.pc.business.presenters.reports.VitalSignParamsReportPresenter;
import com.zenlano.pc.business.presenters.reports.VitalSignsHistoryReportPresenter;
import com.zenlano.pc.business.presenters.vitalsignsparameters.VitalSignsParametersPresenter;
import com.zenlano.pc.business.vitalsigns.VitalSignParametersCheck;
import com.zenlano.pc.business.vitalsigns.VitalSignsBaseHelper;
import com.zenlano.pc.constants.NoteTypeEnum;
import com.zenlano.pc.constants.ViewTypes;
import com.zenlano.pc.constants.VitalSigns;
import com.zenlano.pc.interfaces.VisitItem;
import com.zenlano.pc.interfaces.lw.INotes;
import com.zenlano.pc.interfaces.lw.VitalSignParameters;
import com.zenlano.pc.interfaces.lw.VitalSignTypes;
import com.zenlano.pc.interfaces.lw.VitalSignValidations;

import java.io.IOException;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class VitalSignTypesPresenter extends PCVisitItemBasePresenter
{
    /**
     * Control ids passed to and received from the view. Together with LISTVIEW and the two menu
     * ids, the values 1 through 12 are all distinct. Buttons, checkboxes and list rows are matched
     * in separate callbacks.
     */
    public static final int BUTTON_SAVE             = 2;
    public static final int BUTTON_CANCEL           = 3;
    public static final int CHECK_UNABLE_TO_COLLECT_ALL = 4;
    public static final int CHECK_COLLECT_PEDS      = 5;
    /**
     * Field ids used when building ListHolder rows. Group rows use 6 for layout and 7 for the
     * title. Child rows use 8 for layout, 9 for the name and 10 for the latest value.
     */
    public static final int LIST_GROUPROW_LAYOUT    = 6;
    public static final int LIST_GROUPROW_TEXT      = 7;
    public static final int LIST_CHILDROW_LAYOUT    = 8;
    public static final int LIST_CHILDROW_TEXT      = 9;
    public static final int LIST_CHILDROW_DATA_TEXT = 10;

    /**
     * The only list on this screen, so the adapter methods below ignore their listViewId argument
     * and always read _listHolder.
     */
    public static final int LISTVIEW                = 1;
    private static final int MENUITEM_CLIENT_MENU   = 11;
    private static final int MENUITEM_VITALSIGN_HISTORY_REPORT  = 12;
    
    //Hold the entire list structure
    private ListHolder _listHolder                  = null;

    //Set when not all vital signs could be collected
    protected boolean _unableToCollectAll           = false;
    
    //Indicates whether the 'Pediatric' check box is checked
    protected boolean _pedsRequiredCheckBox         = false;

    /**
     * Diagnosis ids of the episode. This is filled in onCreated and passed to the DSM rules query,
     * so a save assumes the view has already been created.
     */
    protected         Integer[] _diagIds            = null;

    /**
     * Builds the list and reads the stored unable-to-collect flag before any view exists, so the
     * adapter methods have data as soon as the view asks for it.
     */
    public VitalSignTypesPresenter(final PCState pcstate) throws Exception
    {
        super(pcstate);

        // Assemble the list structure
        loadVitalSignTypes();

        loadUnableToCollectAll();
    }

    /**
     * Copies the visit's stored unable-to-collect-all flag into _unableToCollectAll. onCreated
     * shows it on the checkbox and saveOtherData writes it back. The commit sits in finally so the
     * transaction is closed even when the lookup throws.
     */
    public void loadUnableToCollectAll()
    {
        try
        {
            _db.beginTransaction();
            _unableToCollectAll = new Patients1Query(_db).loadByCsvid(_pcstate.Visit.getCsvID()).getUnableToCollectAllVs();
        }
        finally
        {
            _db.commitTransaction();
        }
    }

    /**
     * Codes the user has already accepted under DSM rules while this presenter lives.
     * validateAllExistAndDSM skips them, so a resumed save does not ask about them again. For
     * blood pressure the systolic code is the key stored here.
     */
    private List<String> _dsmVitalSignCodesValidated = new ArrayList<String>();

    /**
     * Code most recently added to the accepted list. If the clinical exception note is cancelled,
     * childFinished removes exactly this code so its rule is asked again on the next save.
     */
    private String _dsmCurrentVitalSignCode = null;

    /**
     * Resumes work after a child view closes, choosing a branch by the child's type. The pediatric
     * checkbox is refreshed afterwards in every case, because the child may have added pediatric
     * readings.
     */
    @Override
    public void childFinished(IBasePresenter child)
    {
        if (child instanceof VitalSignBasePresenter)
        {
            // The adapter is stopped while _listHolder is replaced so the view never reads a
            // half-built list. It is then restarted and the first group is reopened.
            _view.stopAdapter(LISTVIEW);

            try
            {
                loadVitalSignTypes();
            }
            catch (Exception e)
            {
                throw new RuntimeException(e);
            }

            _view.startAdapter(LISTVIEW);
            _view.expandListViewGroup(LISTVIEW, 0);
        }
        // Clinical exception note entered for DSM
        else if (child instanceof PCTextEntryPresenter)
        {
            PCTextEntryPresenter textEntryPresenter = (PCTextEntryPresenter) child;
            String result = textEntryPresenter.getResult();
            Logger.info("VitalSignTypesPresenter", "DSM Validation Response: " + result);
            // A non-null result means the note was completed. Because the rule's code is already
            // in the accepted list, the retried save moves past that rule instead of opening the
            // note again.
            if (result != null)
            {
                // clinical exception note was completed
                // save the note, and complete the vital signs task.
                saveClinicalExceptionNote(result);
                onButtonPressed(BUTTON_SAVE);
            }
            else
            {
                // clinical exception note was not completed
                // remove from already validated codes
                // reset the current code
                _dsmVitalSignCodesValidated.remove(_dsmCurrentVitalSignCode);
                _dsmCurrentVitalSignCode = null;
            }      
        }
        else if (child instanceof VitalSignAlertsPresenter) 
        {
        	final VitalSignAlertsPresenter vspAlertsPresenter = (VitalSignAlertsPresenter) child;
        	// A true result from the alerts view re-enters the same save path as the Save button.
        	if (vspAlertsPresenter.getResult())
        	{
        		this.onButtonPressed(BUTTON_SAVE);
        	}
        }
        
        updatePedsButton();
    }

    /**
     * Adds the note for this episode and visit under the clinical exception note type. isUpdate
     * tells the add call whether this agent already has such a note in the visit.
     */
    protected void saveClinicalExceptionNote(final String note) 
    {
        boolean isUpdate = this.getClinicalExceptionNote() != null;
        final NotesQuery nq = new NotesQuery(_db);
        final String noteTitle = "";
        nq.add(_pcstate.Episode.getEpiID(), _pcstate.Visit.getCsvID(), 
               _pcstate.Visit.getVisitStatus().Code,
               note, getClinicalExceptionNoteType(), _pcstate.Agent.getAgentID(),
               noteTitle, true, isUpdate);
    }

    /**
     * Assembles the entire list structure
     * 
     * @throws Exception
     */
    private void loadVitalSignTypes() throws Exception
    {
        // The whole structure is rebuilt from scratch on each call. Rows become children of two
        // group holders, which are attached to this fresh top-level holder at the end.
        _listHolder = new ListHolder(0);

        ListHolder lhRequired = new ListHolder(LIST_GROUPROW_LAYOUT);
        lhRequired.setText(LIST_GROUPROW_TEXT, "Required Vitals");

        // Hospice episodes outside a visit list every vital sign in a single group
        boolean isHospiceDemo = _pcstate.Episode.isHospiceServiceLine() && !_pcstate.isInVisit();

        // The second group's title depends on whether it will hold every row, which is the case in
        // a hospice episode outside a visit.
        ListHolder lhOther = new ListHolder(LIST_GROUPROW_LAYOUT);
        if(isHospiceDemo)
            lhOther.setText(LIST_GROUPROW_TEXT, "Vital Signs & Measures");
        else 
            lhOther.setText(LIST_GROUPROW_TEXT, "Tests & Measures");

        //If peds readings done, prepare the pediatric required check box
        if (doPediatricReadingsExistInVisit())
    	{
    		// The flag is only ever set to true here. Once pediatric readings exist in the visit,
    		// pediatric types stay required even if the flag had been cleared, and
    		// updatePedsButton keeps the box locked checked.
    		_pedsRequiredCheckBox = true;
    	}

        // Get all of the vital signs related to this episode's service line
        this._db.beginTransaction();
        // The transaction begun above stays open until the Parameters row is placed. Every type
        // lookup and every latest-reading query runs inside it.
        VitalSignTypesQuery vstQuery = new VitalSignTypesQuery(_db);

        // Both maps are keyed by display order, so iterating the TreeMap later yields rows in
        // ascending order. Keys must be unique, which is why colliding orders are probed upward
        // below.
        TreeMap<Integer, ListHolder> requiredItems = new TreeMap<Integer, ListHolder>();
        TreeMap<Integer, ListHolder> otherItems = new TreeMap<Integer, ListHolder>();
        
        //Assemble the two possible lists
        for (final VitalSigns vs : EnumSet.range(VitalSigns.TEMP, VitalSigns.INSTEP))
        {           
            // The loop covers the enum constants from TEMP through INSTEP inclusive, in
            // declaration order, and looks each one up for the episode's service line.
            final VitalSignTypes vst = vstQuery.getByServiceLineTypeAndVitalSignType(_pcstate.Episode.getServiceLineTypeID(), vs.TypeId);
            
            // For whatever reason the VitalSignType is not set in the database for this service line
            // not loading it.
            if (vst == null) {
                Logger.warning(this.logTag(), "Not loading missing VitalSignType " + vs.TypeCode +
                        " (ServiceLine=" + _pcstate.Episode.getServiceLineTypeID() + ",typeId=" + vs.TypeId + ")");
                continue;
            }
            
            // Only types flagged as root get a row. Any other type produces nothing in this list.
            if (Utilities.toBoolean(vst.getIsRoot()))
            {
                final ListHolder listChild = new ListHolder(LIST_CHILDROW_LAYOUT);
                
                final boolean bIsPediatric = Utilities.toBoolean(vst.getIsPediatric());
                String displayName = vst.getDisplayName();
                
                // The stored display names of weight and girth are replaced by fixed labels.
                if (vst.getVitalSignTypeId().equals(VitalSigns.WEIGHT.TypeId)) {
                    displayName = "Weight";
                }             
                else if (vst.getVitalSignTypeId().equals(VitalSigns.GIRTH.TypeId)) {
                    displayName = "Girth";
                }  
            
                listChild.setText(LIST_CHILDROW_TEXT, displayName);
                // The type object travels as the row's tag. It comes back in onListItemClick,
                // where it picks the editor to open.
                listChild.setReturnTagReference(vst);

                // Add the row to its list, sorted by Display Order
                Integer iDisplayOrder = vst.getDisplayOrder();
                
                // In hospice-outside-visit mode, every root type goes into the single other group,
                // whether pediatric or not and whether required or not.
                if(isHospiceDemo)
                {
                    // Collisions are resolved by linear probing. For example, if display orders 3,
                    // 3 and 4 arrive in that order, the rows land on keys 3, 4 and 5, and tied
                    // rows keep their arrival order.
                    while (otherItems.get(iDisplayOrder) != null)
                    {
                        ++iDisplayOrder;
                    }
                    otherItems.put(iDisplayOrder, listChild);
                } else if (isRequired(vst))
                {
                    // Put it in "Required" list
                    // Make sure we don't have any coincident Display Order values
                    while (requiredItems.get(iDisplayOrder) != null)
                    {
                        ++iDisplayOrder;
                    }

                    requiredItems.put(iDisplayOrder, listChild);
                }
                // Vital signs that are not required go to the other items list,
                // unless they are pediatric
                else if (!bIsPediatric)
                {
                    // A pediatric type that isRequired rejects gets no row at all. It appears, in
                    // the required group, only once the pediatric flag is set.
                    while (otherItems.get(iDisplayOrder) != null)
                    {
                        ++iDisplayOrder;
                    }

                    otherItems.put(iDisplayOrder, listChild);
                }
                
                // Now that display has been set, add the value
                listChild.setText(LIST_CHILDROW_DATA_TEXT, getLatestReadingValue(vst));

            } // end if is root
        } // end foreach VSTypeCode
        
        // Insert "Other" items into Other group
        for (Map.Entry<Integer, ListHolder> item : otherItems.entrySet())
        {
            // Moves the sorted rows into their group in ascending key order.
            lhOther.addChild(item.getValue());
        }
        
        // Insert "Required" items into Required group
        for (Map.Entry<Integer, ListHolder> item : requiredItems.entrySet())
        {
            lhRequired.addChild(item.getValue());
        }
        
        // Add VS Parameters setter and appropriate group
        ListHolder lcParam = new ListHolder(LIST_CHILDROW_LAYOUT);
        // A synthetic Parameters row is appended after the sorted rows. Its tag carries only the
        // VSPARAMS code and type id, which onListItemClick uses to open the parameters editor or
        // report.
        lcParam.setText(LIST_CHILDROW_TEXT, "Parameters");
        lcParam.setText(LIST_CHILDROW_DATA_TEXT, "");
        VitalSignTypes vstParam = new VitalSignTypes();
        vstParam.setVitalSignCode("VSPARAMS");
        vstParam.setVitalSignTypeId(VitalSigns.VSPARAMS.TypeId);
        lcParam.setReturnTagReference(vstParam);

        // If parameters are read-only, don't put Parameters in "Required" group
        if (areParametersReadOnly())
        {
        	// This is why the required group always holds at least the Parameters row when
        	// parameters are editable.
        	lhOther.addChild(lcParam);
        }
        else
        {
        	lhRequired.addChild(lcParam);
        }
        
        this._db.commitTransaction();
        
        //Save 'required' vital signs to list control
        if (lhRequired.size() > 0)
        {
            // The required group is left out only when parameters are read-only and no type is
            // required. Group 0 is then the other group, and callers expand group 0 either way.
            _listHolder.addGroup(lhRequired);
        }

        //Save 'other' vital signs always
        _listHolder.addGroup(lhOther);
    }
    
    /**
     * Determines whether the VST is required, either through
     * the database, or through check box selection if peds.
     * @param vst
     * 
     */
    protected boolean isRequired(final VitalSignTypes vst)
    {
        // Non-pediatric types follow their stored required flag. Pediatric types ignore that flag
        // and depend only on _pedsRequiredCheckBox, so a pediatric type flagged required is still
        // optional while the flag is false.
        final boolean bIsPediatric = Utilities.toBoolean(vst.getIsPediatric());
        final boolean bIsRequired = Utilities.toBoolean(vst.getFieldRequired());
        
        // Required, or Required for Pediatric if Required for Pediatrics check box is selected
        return (!bIsPediatric && bIsRequired) ||
        	   (bIsPediatric && _pedsRequiredCheckBox);
    }

    protected String getLatestReadingValue(final VitalSignTypes vst) throws ParserConfigurationException, SAXException, IOException
    {
        // A new helper is built for each row, so every call performs its own lookup of the latest
        // reading for that code.
        return new VitalSignsBaseHelper(_db, _pcstate, vst.getVitalSignCode()).getLatestReadingValue(vst.getVitalSignCode());
    }

    /**
     * Determines whether Vital Sign parameters entry 
     * for this client is read-only, based on the visit format
     * 
     * @return True if Parameters should be read-only
     */
    protected boolean areParametersReadOnly()
    {
    	// When parameters are read-only, the Parameters row moves to the other group, validateData
    	// skips its parameters check, and a click opens the report instead of the editor.
    	return _pcstate.Visit.getVisitFormat().isReadOnlyVitalSignParametersFormat();
    }

    @Override
    public void onCreated(final IBaseView baseView)
    {
        // Group 0 is the required group unless loadVitalSignTypes left it out.
        _view.expandListViewGroup(LISTVIEW, 0);
        
        _view.setCheckButton(CHECK_UNABLE_TO_COLLECT_ALL, _unableToCollectAll);
        // The pediatric box starts unchecked and enabled. It is then forced checked and disabled
        // when pediatric readings already exist, matching the flag loadVitalSignTypes set.
        _view.setCheckButton(CHECK_COLLECT_PEDS, false);
        _view.setEnabled(CHECK_COLLECT_PEDS, true);
        if (this.doPediatricReadingsExistInVisit())
        {
        	_view.setCheckButton(CHECK_COLLECT_PEDS, true);
        	_view.setEnabled(CHECK_COLLECT_PEDS, false);
        }

        // Loaded once per view creation. The DSM rules query in validateAllExistAndDSM passes
        // these ids.
        _diagIds = getDiagnoses();
    }
    
    @Override
    protected IBasePresenter.CancelQueryBehavior getCancelBehavior() { return IBasePresenter.CancelQueryBehavior.ASK_LEAVE_SAVE_OR_STAY; }
    
    @Override
    public boolean onButtonPressed(final int id)
    {
        // Returns true only for the two handled buttons, so any other id is reported as not
        // handled.
        if (id == BUTTON_CANCEL)
        {
            this.onBackRequested();
            return true;
        }
        else if(id == BUTTON_SAVE)
        {
            this.onSave();
            return true;
        }
        
        return false;
    }

    @Override
    public void onSave()
    {
        try
        {
            // A false result leaves the screen open. Some checks open a child view instead, and
            // when that child reports success, childFinished calls onButtonPressed(BUTTON_SAVE) to
            // run this path again.
            if (validateData())
            {
                // Save the non-sub-presenter-managed data
                saveOtherData();
                
                // Only after every check passes is the flag stored, the visit item and the vital
                // signs task marked complete, and the view closed with the Save result code.
                _resultCode = BasePresenter.ResultCodes.Save.Code;
                setVisitItemComplete(true);
                VisitTools.markTaskComplete(_db, _pcstate, VisitItem.VitalSigns.Description, true);
                closeView();
            }
        }
        catch (Exception e)
        {
            // Checked exceptions from validation and saving are rethrown unchecked, because onSave
            // declares none.
            throw new RuntimeException(e);
        }
    }
    
    @Override
    public void onMenuSetup()
    {
        // Registers the medical records and history report items. Their ids are matched in
        // onOptionsItemSelected.
        _view.setupMenuItem(0, 
                            MENUITEM_CLIENT_MENU, 
                            0, 
                            ResourceString.MED_RECORDS_COMMAND.toString(), 
                            Icons.MenuIcons.CLIENTMENU);
        
        _view.setupMenuItem(0,
        					MENUITEM_VITALSIGN_HISTORY_REPORT, 
        					1, 
        					ResourceString.MENU_VITALSIGN_HISTORY_REPORT.toString(), 
        					Icons.MenuIcons.REFERENCE);
    }

    @Override
    public boolean onOptionsItemSelected(final int itemId)
    {
        switch (itemId)
        {
            case MENUITEM_CLIENT_MENU:
                try
                {
                    // Building ClientMenuPresenter can throw HRecertDataException, which is
                    // rethrown unchecked.
                    _view.startView(ViewTypes.ClientMenu, 
                    		new ClientMenuPresenter(_pcstate));
                    return true;
                }
                catch (HRecertDataException e)
                {
                    throw new RuntimeException(e);
                }

            case MENUITEM_VITALSIGN_HISTORY_REPORT:
            	_view.startView(ViewTypes.VitalSignsHistoryReport, new VitalSignsHistoryReportPresenter(_pcstate));
            	return true;
		
            default:
            	// Any other item id is handed to the base presenter.
            	return super.onOptionsItemSelected(itemId);
        }
    }
    
    protected void saveOtherData()
    {
        // Persists the checkbox state for the visit as 'Y' or 'N'. Until this runs during a save,
        // the state is held only in memory.
        new Patients1Query(_db).updateUnableToCollectAllVitalSigns(_pcstate.Visit.getCsvID(), _unableToCollectAll ? 'Y' : 'N');
    }
    
    /**
     * Runs the save checks in order and stops at the first that fails. First, an editable
     * parameters record must be tied to a visit id. Next come the required readings and DSM rules,
     * and parameter alerts are computed only once those have passed.
     */
    protected boolean validateData() throws Exception {
    	// If on Visit, block attempts to save if the VSP remains incomplete
    	Integer csvid = 0;
    	// With editable parameters, a record for the episode whose csvid is null or 0 blocks the
    	// save. Having no record at all passes here and is handled later in processAlerts.
    	if (!areParametersReadOnly())
    	{
    		VitalSignParametersQuery vsParamsQuery = new VitalSignParametersQuery(_db);
    		VitalSignParameters vsParams = vsParamsQuery.loadByVitalSignsEpiid(_pcstate.Episode.getEpiID());
    		if (vsParams != null)
    		{
    			csvid = vsParams.getcsvid();

    			if (csvid == null || csvid.equals(0))
    			{
    				_view.showMessageBox("Please review Vital Sign Parameters", 
    						IBaseView.IconType.ERROR);
    				return false;
    			}
    		}
    	}

    	boolean isValid = validateAllExistAndDSM(); 
    	if (isValid)
    	{
    		isValid = this.processAlerts();
    	}
    	
    	return isValid;
    }

    private boolean processAlerts() 
	{
		// The record is loaded again here whatever the read-only state, unlike the lookup in
		// validateData.
		VitalSignParametersQuery qVSP = new VitalSignParametersQuery(_db);
		VitalSignParameters vsp = qVSP.loadByVitalSignsEpiid(_pcstate.Episode.getEpiID());
		if (vsp == null)
		{
			// A missing parameters record is handled by mode. When parameters are editable, the
			// user chooses between continuing and going back. When they are read-only, a warning
			// is shown and the save proceeds.
			if (!areParametersReadOnly())
			{
				return continueWithoutVSP();
			}
			else
			{
				_view.showMessageBox("Unable to validate vital sign alerts", IBaseView.IconType.WARNING);
				return true;
			}
		}

        final VitalSignParametersCheck vspCheck = new VitalSignParametersCheck(_db, _pcstate);
        // Each alert compares a reading with the parameters. Any alert opens the alerts view and
        // returns false, so the save waits for childFinished.
        final List<VitalSignAlertsPresenter.VitalSignAlert> alerts = vspCheck.validateReadingsAgainstParameters();

        if (alerts.size() > 0)
        {
            final VitalSignAlertsPresenter presenter = new VitalSignAlertsPresenter(_pcstate, alerts, true);
            _view.startView(ViewTypes.VitalSignAlerts, presenter);
            return false;
        }
        
        return true;
	}

	/**
	 * Only the Continue answer returns true. Return to vital signs, or any other value the message
	 * box yields, keeps the user on the screen.
	 */
	private boolean continueWithoutVSP() 
	{
		ResourceString answer = _view.showMessageBox("Unable to validate vital sign alerts.\nWould you like to go back and check the parameters?", 
				new ResourceString[]{ResourceString.ACTION_CONTINUE, ResourceString.ACTION_RETURN_TO_VITAL_SIGNS},
				IBaseView.IconType.WARNING);
		
		boolean returnVal = false;
		
		if (answer == ResourceString.ACTION_CONTINUE)
		{
			returnVal = true;
		}
		
		return returnVal;
	}

	/**
	 * Copies the episode's diagnosis id list into an array of the same length for the rules query.
	 */
	private Integer[] getDiagnoses() 
    {
        List<Integer> diagIds = DiseaseStateManagementQuery.getDiagnoses(_db, _pcstate.Episode.getEpiID());
        Integer[] diagArray = new Integer[diagIds.size()];
        diagIds.toArray(diagArray);
        return diagArray;
    }

    /**
     * Looks up the id of the clinical exception note type, which is used both to find an existing
     * note and to add a new one.
     */
    protected int getClinicalExceptionNoteType() 
    {
        final NoteTypesQuery ntq = new NoteTypesQuery(_db);
        return ntq.getNoteTypeID(NoteTypeEnum.CLINICAL_EXCEPTION);
    }

    /**
     * Looks up this agent's clinical exception note for the current episode and visit. Callers
     * treat a null result as no note.
     */
    protected INotes getClinicalExceptionNote()
    {
        final NotesQuery notesQ = new NotesQuery(_db);
        return notesQ.loadNoteInVisit(_pcstate.Episode.getEpiID(), 
                                      _pcstate.Agent.getAgentID(),
                                      _pcstate.Visit.getCsvID(), 
                                      getClinicalExceptionNoteType());
    }

    /**
     * Codes of the readings entered for this visit and encounter. validateAllExistAndDSM checks
     * each type's code against this array.
     */
    protected String[] getDistinctEnteredVitalSignReadings()
    {
        VitalSignReadingsQuery vsReadingQry = new VitalSignReadingsQuery(_db);

        return vsReadingQry.getDistinctEnteredVitalSignReadings(_pcstate.Visit.getCsvID(), _pcstate.Encounter.getEncounterID());
    }

    /**
     * Checks every configured vital sign type inside one transaction. A required type with no
     * reading stops the save unless unable-to-collect-all is set. A type with no reading that has
     * not yet been accepted is run through the DSM rules for the episode's diagnoses, service line
     * and discipline. Any false return keeps the screen open, and the commit in finally runs on
     * every return.
     */
    protected boolean validateAllExistAndDSM() 
    {
        try
        {
        	
            _db.beginTransaction();
            String[] vitalSignCodesEntered = getDistinctEnteredVitalSignReadings();
            VitalSignTypesQuery vstQuery = new VitalSignTypesQuery(_db);
            final String clinicalExceptionNoteInit = "";
            String clinicalExceptionNote = clinicalExceptionNoteInit;
            String clinicalExceptionNoteAdd;
            String dsmDomainPediatric = "";

            // Unlike loadVitalSignTypes, this loop covers every enum constant, not only TEMP
            // through INSTEP.
            for (VitalSigns vs : VitalSigns.values())
            {
                // Blood pressure, diastolic and parameters entries are skipped. Blood pressure is
                // checked once, through its systolic type.
                boolean vsIsBPSystolic = (vs == VitalSigns.BLOODPRESSURE) || 
                                          (vs == VitalSigns.BPDIASTOLIC) || 
                                          (vs == VitalSigns.VSPARAMS);
                if (vsIsBPSystolic) { continue; }
                
                VitalSignTypes vst = vstQuery.getByServiceLineTypeAndVitalSignType(_pcstate.Episode.getServiceLineTypeID(), vs.TypeId);

                // The pediatric suffix is never cleared. Once a pediatric type has been met, the
                // suffix is appended to the messages of every later type in this pass.
                if (vst == null) { continue; }
                else if (vst.getIsPediatric().equals('Y')) { dsmDomainPediatric =  ResourceString.VitalSignDSMPediatric.toString(); }
                
                boolean typeExists = typeExistsInReadings(vst, vitalSignCodesEntered);

                boolean validationFailed;
                
                // A reading counts as missing only when the type is required and not waived. For
                // example, a required type with no reading fails while the unable-to-collect box
                // is off, but passes when it is on.
                if (_unableToCollectAll || typeExists || !isRequired(vst)) 
                {
                	validationFailed = false;
                }
                else
                {
                	validationFailed = true;
                }


                if (validationFailed == true)
                {
                    // Only the first missing required type is reported, because the method returns
                    // at once.
                    _view.showMessageBox(String.format("Please enter a reading for %s", vst.getDisplayName()), IBaseView.IconType.ERROR);
                    return false;
                }
                else if (validationFailed == false && typeExists == false) 
                {
                    // if this type has not already been validated and no reading exists
                    if (!_dsmVitalSignCodesValidated.contains(vst.getVitalSignCode())) 
                    {
                        // The original code remains the key in the accepted list. For the systolic
                        // type, however, the rules are queried with blood pressure's code.
                        final String vitalSignCodeForRuleQuery = vst.getVitalSignCode();
                        if (vs == VitalSigns.BPSYSTOLIC)
                        {
                            VitalSigns bpSystolicVS = VitalSigns.BLOODPRESSURE;
                            // vst now refers to the blood pressure type, so the rule query and the
                            // note text use its code. If blood pressure is not configured, vst is
                            // null and no rule is checked.
                            vst = vstQuery.getByServiceLineTypeAndVitalSignType(_pcstate.Episode.getServiceLineTypeID(), bpSystolicVS.TypeId);
                        }
                        
                        VitalSignValidationsQuery vsvQry = new VitalSignValidationsQuery(_db);
                        
                        //Query the Rules Database
                        if (vst != null)
                        {
                            final List<VitalSignValidations> vsValidations = vsvQry.getValidationInfo(_diagIds, _pcstate.Episode.getServiceLineTypeID(), _pcstate.Visit.getDisciplineCode(), vst.getVitalSignCode());
                            if (vsValidations.size() > 0)
                            {
                                // Only the first returned rule is applied.
                                VitalSignValidations vsValidation = vsValidations.get(0);
                                //If Critical level, we stop save
                                if (vsValidation.getcriticallevel().equals(VitalSignsBaseHelper.VitalSignValidationLevel.CRITICAL._code))
                                {
                                    ResourceString[] rs = new ResourceString[] { ResourceString.ACTION_OK };
                                    // A critical rule always blocks the save and its code is not
                                    // accepted, so it is raised again on every save until a
                                    // reading is entered.
                                    _view.showMessageBox(ResourceString.VitalSignDSMCritical.toString(),
                                                         vsValidation.getmessage() + dsmDomainPediatric, 
                                                         rs, IBaseView.IconType.ERROR);
                                    return false;
                                }
                                //Non-Critical level, we display message, and then set clinical exception code
                                else if (vsValidation.getcriticallevel().equals(VitalSignsBaseHelper.VitalSignValidationLevel.NONCRITICAL._code))
                                {
                                    ResourceString[] rs = new ResourceString[] { ResourceString.ACTION_CONTINUE, ResourceString.ACTION_GO_BACK };

                                    ResourceString answer = _view.showMessageBox(ResourceString.VitalSignDSMNonCritical.toString(),
                                                                                                 vsValidation.getmessage() + ResourceString.VitalSignDSMGoBack.toString() + dsmDomainPediatric, 
                                                                                                 rs,
                                                                                                 IBaseView.IconType.WARNING);
                                    // Go back stops the save without accepting the code.
                                    if (answer == ResourceString.ACTION_GO_BACK)
                                    {
                                        return false;
                                    }

                                    // The code is accepted and made current before the note view
                                    // opens, so childFinished can undo the acceptance if the note
                                    // is cancelled.
                                    addVitalSignCodeToValidatedDSMVitalSignCodes(vitalSignCodeForRuleQuery);
                                    //If they click on 'Continue', then add the clinical exception note
                                    //Note that this just sets the text in the Notes object.. we don't actually save the data yet.
                                    
                                    //if VST code is for BPSystolic, we will use VitalSign code for blood pressure
                                    clinicalExceptionNoteAdd = ResourceString.VitalSignDSMNonCriticalNote.toString() + 
                                    						   vst.getVitalSignCode() + 
                                                               ResourceString.VitalSignDSMNonCriticalNoteReason.toString();
                                    
                                    
                                    // The note text is rebuilt from the stored note. The new line
                                    // is appended after a blank line unless the same text is
                                    // already present. With no stored note, the text is the new
                                    // line alone.
                                    INotes existingClinicalExceptionNote = this.getClinicalExceptionNote();
                                    if (null!= existingClinicalExceptionNote)
                                    {
                                        String cen = existingClinicalExceptionNote.getNoteText();
                                        if (null != cen)
                                        {
                                        	clinicalExceptionNote = cen;
                                        }

                                        // make sure we are not adding the same note twice.
                                        if (!clinicalExceptionNote.contains(clinicalExceptionNoteAdd))
                                        {                                      
                                        	clinicalExceptionNote += "\n\n" + clinicalExceptionNoteAdd;
                                        }
                                    }
                                    else
                                    {
                                    	clinicalExceptionNote = clinicalExceptionNoteAdd;
                                    }
		                            
                                    // Opens the note editor prefilled with the combined text and
                                    // returns false. The save resumes from childFinished once the
                                    // note is completed.
                                    PCTextEntryPresenter textEntryPresenter = new PCTextEntryPresenter(
                                            _pcstate,
                                            ResourceString.VitalSignDSMNonCritical.toString(), 
                                            7900, 
                                            clinicalExceptionNote);

                                    _view.startView(ViewTypes.PCTextEntry, textEntryPresenter);
                                    return false;
                                }
                                //Warning level - we display message, and that's it
                                else
                                {
                                    ResourceString[] rs = new ResourceString[] { ResourceString.ACTION_CONTINUE, ResourceString.ACTION_GO_BACK };

                                    ResourceString answer = _view.showMessageBox(ResourceString.VitalSignDSMWarning.toString(),
                                                                                                 vsValidation.getmessage() + ResourceString.VitalSignDSMGoBack.toString() + dsmDomainPediatric, 
                                                                                                 rs,
                                                                                                 IBaseView.IconType.WARNING);
                                    if (answer == ResourceString.ACTION_GO_BACK)
                                    {
                                        return false;
                                    }

                                    // At warning level, Continue accepts the code and the loop
                                    // moves on to the next type within the same save.
                                    addVitalSignCodeToValidatedDSMVitalSignCodes(vitalSignCodeForRuleQuery);
                                }
                            }
                            else 
                            {
                                // With no rule for the code, it is accepted without asking the
                                // user.
                                addVitalSignCodeToValidatedDSMVitalSignCodes(vitalSignCodeForRuleQuery);
                            }
                        }
                    }
                }
            }
        }
        finally
        {
            // Runs on every return, including the early false returns above.
            _db.commitTransaction();
        }

        return true;
    }

    /**
     * Keeps both fields in step: the list gains the code and the current code points at it.
     * childFinished relies on this pairing to undo a cancelled note.
     */
    private void addVitalSignCodeToValidatedDSMVitalSignCodes(String vitalsigncode) {
        _dsmVitalSignCodesValidated.add(vitalsigncode);
        _dsmCurrentVitalSignCode = vitalsigncode;
    }
    
    /**
     * Scans the entered codes for the type's code. A null array or a null type counts as no
     * reading.
     */
    private boolean typeExistsInReadings(final VitalSignTypes vst, 
                                         final String[] vitalSignCodesEntered) 
    {
        boolean typeExists = false;
        
        if (vitalSignCodesEntered != null && vst != null) 
        {
            for (final String vsCode : vitalSignCodesEntered)
            {
                if (vsCode.equals(vst.getVitalSignCode()))
                {
                    typeExists = true;
                    break;
                }
            }
        }
        
        return typeExists;
    }
    
    /**
     * Called when a check box is checked/unchecked
     * 
     * @param controlId The control identifier
     * @param checked The new checked state
     */
    @Override
    public boolean onCheckedChanged(final int controlId, final boolean checked)
    {
        // The base presenter sees every checkbox change first.
        super.onCheckedChanged(controlId, checked);

        if (controlId == CHECK_UNABLE_TO_COLLECT_ALL)
        {
            // Held only in memory here. saveOtherData writes it to the database during a
            // successful save.
            _unableToCollectAll = checked;
            return true;
        }
        else if (controlId == CHECK_COLLECT_PEDS)
        {
            // Save state of check box
        	_pedsRequiredCheckBox = checked;

            // Refresh the entire list control -
            // recalc the lists for required vs other, and reload the data control(s)
            _view.stopAdapter(LISTVIEW);

            try
            {
                // The list is rebuilt because isRequired depends on this flag. If pediatric
                // readings exist in the visit, loadVitalSignTypes sets the flag back to true.
                loadVitalSignTypes();
            }
            catch (Exception e)
            {
                throw new RuntimeException(e);
            }

            _view.startAdapter(LISTVIEW);
            _view.expandListViewGroup(LISTVIEW, 0);

            return true;
        }

        return false;
    }
    
    /**
     * Dispatches on the tag's type id to the editor presenter for that measure. Rows whose tag is
     * not a VitalSignTypes, and type ids with no branch, are ignored.
     */
    @Override
    public void onListItemClick(final int listViewId, final int groupPos, final int childPos, final Object tag)
    {
        // Validate the tag reference
        if (tag == null || !(tag instanceof VitalSignTypes))
        { return; }

        final VitalSignTypes vitalSignTypes = (VitalSignTypes) tag;

        try
        {
            // Based on the Vital Sign Type ID, start the appropriate view
            if (vitalSignTypes.getVitalSignTypeId().intValue() == VitalSigns.BLOODPRESSURE.TypeId)
            {
                // Blood Pressure is edited through its systolic type
            	VitalSignTypes vstSystolic;
            	// The blood pressure row's editor is given the systolic type instead. That type is
            	// loaded in its own short transaction, which is committed before the view starts.
            	try
            	{
            		_db.beginTransaction();
                	final VitalSignTypesQuery vstQuery = new VitalSignTypesQuery(_db);
                	vstSystolic = vstQuery.getByServiceLineTypeAndVitalSignType(_pcstate.Episode.getServiceLineTypeID(), VitalSigns.BPSYSTOLIC.TypeId);
                }
            	finally
            	{
            		_db.commitTransaction();
            	}
                _view.startView(ViewTypes.VitalSignBloodPressure, new VitalSignBloodPressurePresenter(
                        _pcstate, vstSystolic));
            }
            else if (vitalSignTypes.getVitalSignTypeId().intValue() == VitalSigns.TEMP.TypeId)
            {
                _view.startView(ViewTypes.VitalSignTemperature, new VitalSignTemperaturePresenter(
                        _pcstate, vitalSignTypes));
            }
            else if (vitalSignTypes.getVitalSignTypeId().intValue() == VitalSigns.PULSE.TypeId)
            {
                _view.startView(ViewTypes.VitalSignPulse, new VitalSignPulsePresenter(_pcstate,
                        vitalSignTypes));
            }
            else if (vitalSignTypes.getVitalSignTypeId().intValue() == VitalSigns.RESPIRATIONS.TypeId)
            {
                _view.startView(ViewTypes.VitalSignRespiration, new VitalSignRespirationPresenter(
                        _pcstate, vitalSignTypes));
            }
            else if (vitalSignTypes.getVitalSignTypeId().intValue() == VitalSigns.HEIGHT.TypeId)
            {
                _view.startView(ViewTypes.VitalSignHeight, new VitalSignHeightPresenter(_pcstate,
                        vitalSignTypes));
            }
            else if (vitalSignTypes.getVitalSignTypeId().intValue() == VitalSigns.WEIGHT.TypeId)
            {
                _view.startView(ViewTypes.VitalSignWeight, new VitalSignWeightPresenter(_pcstate,
                        vitalSignTypes));
            }
            else if (vitalSignTypes.getVitalSignTypeId().intValue() == VitalSigns.GIRTH.TypeId)
            {
                _view.startView(ViewTypes.VitalSignGirth, new VitalSignGirthPresenter(_pcstate,
                        vitalSignTypes));
            }
            else if (vitalSignTypes.getVitalSignTypeId().intValue() == VitalSigns.HEADCIRC.TypeId)
            {
                _view.startView(ViewTypes.VitalSignHeadCircumference,
                		new VitalSignHeadCircumferencePresenter(_pcstate,
                        vitalSignTypes));
            }
            else if (vitalSignTypes.getVitalSignTypeId().intValue() == VitalSigns.LENGTH.TypeId)
            {
                _view.startView(ViewTypes.VitalSignLength, new VitalSignLengthPresenter(_pcstate,
                        vitalSignTypes));
            }
            else if (vitalSignTypes.getVitalSignTypeId().intValue() == VitalSigns.O2SAT.TypeId)
            {
                _view.startView(ViewTypes.VitalSignOxygenSaturationLevel,
                		new VitalSignOxygenSaturationLevelPresenter(_pcstate,
                        vitalSignTypes));
            }
            else if (vitalSignTypes.getVitalSignTypeId().intValue() == VitalSigns.PROTH.TypeId)
            {
                _view.startView(ViewTypes.VitalSignProthrombinLevel,
                		new VitalSignProthrombinLevelPresenter(_pcstate,
                        vitalSignTypes));
            }
            else if (vitalSignTypes.getVitalSignTypeId().intValue() == VitalSigns.INR.TypeId)
            {
                _view.startView(ViewTypes.VitalSignINRLevel, new VitalSignINRLevelPresenter(_pcstate,
                        vitalSignTypes));
            }
            else if (vitalSignTypes.getVitalSignTypeId().intValue() == VitalSigns.PAIN.TypeId)
            {
                _view.startView(ViewTypes.VitalSignPain, new VitalSignPainPresenter(_pcstate,
                        vitalSignTypes));
            }
            else if (vitalSignTypes.getVitalSignTypeId().intValue() == VitalSigns.BLOODSUGAR.TypeId)
            {
                _view.startView(ViewTypes.VitalSignBloodSugar, new VitalSignBloodSugarPresenter(
                        _pcstate, vitalSignTypes));
            }
            else if (vitalSignTypes.getVitalSignTypeId().intValue() == VitalSigns.PALLIATIVE.TypeId)
            {
                _view.startView(ViewTypes.VitalSignPalliativePerformance,
                		new VitalSignPalliativePerformancePresenter(_pcstate,
                        vitalSignTypes));
            }
            else if (vitalSignTypes.getVitalSignTypeId().intValue() == VitalSigns.BODYMASSINDEX.TypeId)
            {
                _view.startView(ViewTypes.VitalSignBodyMassIndex,
                		new VitalSignBodyMassIndexPresenter(_pcstate,
                        vitalSignTypes));
            }
            else if (vitalSignTypes.getVitalSignTypeId().intValue() == VitalSigns.KARNOFSKY.TypeId)
            {
                _view.startView(ViewTypes.VitalSignKarnofskyPerformance,
                		new VitalSignKarnofskyPerformancePresenter(_pcstate,
                        vitalSignTypes));
            }
            else if (vitalSignTypes.getVitalSignTypeId().intValue() == VitalSigns.FAST.TypeId)
            {
                // FAST - Functional Assessment Staging
                _view.startView(ViewTypes.VitalSignFunctionalAssessmentStaging,
                		new VitalSignFunctionalAssessmentStagingPresenter(_pcstate,
                        vitalSignTypes));
            }
            else if (vitalSignTypes.getVitalSignTypeId().intValue() == VitalSigns.NYHA.TypeId)
            {
                // NYHA - New York Heart Association Functional Classification
                _view.startView(ViewTypes.VitalSignHeartAssociationFunctionalClassification,
                		new VitalSignHeartAssociationFunctionalClassificationPresenter(_pcstate,
                        vitalSignTypes));
            }
            else if (vitalSignTypes.getVitalSignTypeId().intValue() == VitalSigns.MIDUPPERARM.TypeId)
            {
                _view.startView(ViewTypes.VitalSignMidUpperArmCircumference,
                		new VitalSignMidUpperArmCircumferencePresenter(_pcstate,
                        vitalSignTypes));
            }
            else if (vitalSignTypes.getVitalSignTypeId().intValue() == VitalSigns.ANKLE.TypeId)
            {
                _view.startView(ViewTypes.VitalSignAnkleCircumference,
                		new VitalSignAnkleCircumferencePresenter(_pcstate,
                        vitalSignTypes));
            }
            else if (vitalSignTypes.getVitalSignTypeId().intValue() == VitalSigns.THIGH.TypeId)
            {
                _view.startView(ViewTypes.VitalSignThighCircumference,
                		new VitalSignThighCircumferencePresenter(_pcstate,
                        vitalSignTypes));
            }
            else if (vitalSignTypes.getVitalSignTypeId().intValue() == VitalSigns.CALF.TypeId)
            {
                _view.startView(ViewTypes.VitalSignCalfCircumference,
                		new VitalSignCalfCircumferencePresenter(_pcstate,
                        vitalSignTypes));
            }
            else if (vitalSignTypes.getVitalSignTypeId().intValue() == VitalSigns.INSTEP.TypeId)
            {
                _view.startView(ViewTypes.VitalSignInstepCircumference,
                		new VitalSignInstepCircumferencePresenter(_pcstate,
                        vitalSignTypes));
            }
            else if (vitalSignTypes.getVitalSignTypeId().intValue() == VitalSigns.VSPARAMS.TypeId)
            {
            	// The synthetic Parameters row opens either the read-only report or the editable
            	// parameters view, matching the group it was placed in.
            	if (areParametersReadOnly())
            	{
                    _view.startView(ViewTypes.VitalSignParametersReport, new VitalSignParamsReportPresenter(_pcstate));
            	}
            	else
            	{
                    _view.startView(ViewTypes.VitalSignsParameters, new VitalSignsParametersPresenter(_pcstate));
            	}
            }
        }
        catch (final Exception e)
        {
            // Presenter constructors can throw checked exceptions, which are rethrown unchecked.
            throw new RuntimeException(e);
        }
    }
    
    @Override
    public int getListItemCount(int listViewId)
    {
        // Number of groups in the top-level holder: one or two, depending on whether the required
        // group was added.
        return _listHolder.size();
    }

    @Override
    public Object getListItemData(int listViewId, int groupPos, int childPos)
    {
        // Child rows are the ListHolder objects built in loadVitalSignTypes. The view reads their
        // text fields and tags.
        return _listHolder.getChild(groupPos, childPos);
    }

    @Override
    public Object getListItemData(int listViewId, int groupPos)
    {
        return _listHolder.getGroup(groupPos);
    }

    @Override
    public int getListItemCount(int listViewId, int groupPos)
    {
        // Number of rows in the given group, including the Parameters row in whichever group holds
        // it.
        return _listHolder.getGroup(groupPos).size();
    }
    
    public boolean doPediatricReadingsExistInVisit()
    {
    	VitalSignReadingsQuery query = new VitalSignReadingsQuery(_db);
    	// Pediatric readings are only looked up inside a visit. Outside a visit the answer is
    	// always false, so the box is never locked there.
    	if (_pcstate.isInVisit()) {
    		return query.doPediatricVSReadingsExistInVisit(_pcstate.Visit.getCsvID());
    	}
    	
    	return false;
    }
    
    /**
     * Checks and disables the pediatric check box when pediatric readings exist in the visit
     */
    public void updatePedsButton()
    {
    	// Locks the box checked when pediatric readings exist. Otherwise it only re-enables the
    	// box and leaves its checked state as the user set it.
    	if (this.doPediatricReadingsExistInVisit())
    	{
    		_view.setCheckButton(CHECK_COLLECT_PEDS, true);
    		_view.setEnabled(CHECK_COLLECT_PEDS, false);
    	}
    	else
    	{
    		_view.setEnabled(CHECK_COLLECT_PEDS, true);
    	}
    }
}
