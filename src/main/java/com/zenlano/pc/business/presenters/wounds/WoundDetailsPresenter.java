/*
 * Drives a screen for creating or editing one patient wound record. The constructor loads wound
 * locations, body parts, types, stages and characteristic lookups from the database once, and
 * onCreated fills the drop-downs and fields from the held PatientWounds object. Each later edit
 * writes straight back into that object. Drop-down choices are mapped from display text back to
 * IDs by searching the cached lists, and characteristic scores are picked in a child single-select
 * chooser whose result returns in childFinished. Three collapsible sections are gated by
 * validation, and saving re-validates everything before PatientWoundsQuery.saveLW persists the
 * record, while inactivate and delete persist without validation.
 */
package com.zenlano.pc.business.presenters.wounds;

import com.zenlano.android.pc.db.query.PatientWoundsQuery;
import com.zenlano.android.pc.db.query.WoundBodyPartsQuery;
import com.zenlano.android.pc.db.query.WoundLocationsQuery;
import com.zenlano.android.pc.db.query.WoundLookupsQuery;
import com.zenlano.business.BasePresenter;
import com.zenlano.business.DataEntrySectionHelper;
import com.zenlano.business.ListHolder;
import com.zenlano.business.ValidationHelper;
import com.zenlano.core.LWBase;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.IBasePresenter;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.business.BusinessApplication;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.ResourceString;
import com.zenlano.pc.business.Settings;
import com.zenlano.pc.business.presenters.PCBasePresenter;
import com.zenlano.pc.business.presenters.SingleSelectListPresenter;
import com.zenlano.pc.constants.TransactionType;
import com.zenlano.pc.constants.ViewTypes;
import com.zenlano.pc.interfaces.lw.PatientWounds;
import com.zenlano.pc.interfaces.lw.WoundBodyParts;
import com.zenlano.pc.interfaces.lw.WoundLocations;
import com.zenlano.pc.interfaces.lw.WoundLookups;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Presenter for the wound details view; the caching in its constructor must complete before
 * onCreated, because the populate and lookup methods read the cached lists.
 */
public class WoundDetailsPresenter extends PCBasePresenter
{
    /**
     * Menu item IDs registered in onMenuSetup and matched in onOptionsItemSelected; only
     * INACTIVATE and DELETE are registered here.
     */
    public static final int WOUNDS_DETAILS_MENU_NEW = 1;
    public static final int WOUNDS_DETAILS_MENU_EDIT = 2;
    public static final int WOUNDS_DETAILS_MENU_DELETE = 3;
    public static final int WOUNDS_DETAILS_MENU_SAVE = 4;
    public static final int WOUNDS_DETAILS_MENU_CANCEL = 5;
    public static final int WOUNDS_DETAILS_MENU_INACTIVATE = 6;
    
    private static final String TABLE_NAME = "PatientWounds";
    
    /**
     * Control IDs shared with the view: passed to _view setters and received back in the button,
     * text, check and drop-down callbacks.
     */
    public static final int WOUND_DETAILS_AREA                   = 16;
    
    public static final int WOUND_DETAILS_LOCATION               = 7;
    public static final int WOUND_DETAILS_BODYPART               = 8;
    public static final int WOUND_DETAILS_TYPE                   = 9;
    public static final int WOUND_DETAILS_STAGE                  = 10;
    public static final int WOUND_DETAILS_DESCRIPTION            = 11;
    public static final int WOUND_DETAILS_OTHERTYPE              = 12;
    public static final int WOUND_DETAILS_NO_MEASURE             = 13;
    public static final int WOUND_DETAILS_LENGTH                 = 14;
    public static final int WOUND_DETAILS_WIDTH                  = 15;
    public static final int WOUND_DETAILS_DEPTH                  = 17;
    public static final int WOUND_DETAILS_UNDERMINING            = 18;
    public static final int WOUND_DETAILS_HEALED                 = 19;
    public static final int WOUND_DETAILS_SAVE                   = 20;
    public static final int WOUND_DETAILS_CANCEL                 = 21;
    public static final int WOUND_DETAILS_BUTTON_LAYOUT          = 22;
    
    /**
     * IDs for the collapsible attributes section and the rows of its characteristics list; the bar
     * ID comes back through onButtonPressed.
     */
    public static final int WOUND_DETAILS_ATTRIBUTES_SECTIONBAR  = 1000;
    public static final int WOUND_DETAILS_ATTRIBUTES_SECTIONBAR_ICON = 1001;
    public static final int WOUND_DETAILS_ATTRIBUTES_SECTION_BODY   = 1002;
    public static final int WOUND_DETAILS_ATTRIBUTES_LIST        = 1003;
    public static final int WOUND_DETAILS_ATTRIBUTES_ROW         = 1004;
    public static final int WOUND_DETAILS_ATTRIBUTE_LIST_SELECTION = 1005;
    public static final int WOUND_DETAILS_ATTRIBUTE_LIST_DESCRIPTION = 1006;
    
    public static final int WOUND_DETAILS_LOCATION_SECTIONBAR  = 1100;
    public static final int WOUND_DETAILS_LOCATION_SECTIONBAR_ICON = 1101;
    public static final int WOUND_DETAILS_LOCATION_SECTION_BODY   = 1102;
    
    public static final int WOUND_DETAILS_MEASUREMENT_SECTIONBAR  = 1200;
    public static final int WOUND_DETAILS_MEASUREMENT_SECTIONBAR_ICON = 1201;
    public static final int WOUND_DETAILS_MEASUREMENT_SECTION_BODY   = 1202;
    
    /**
     * Inclusive bounds enforced by validateMeasurements on length and width only; depth and
     * undermining reading have no range check.
     */
    private static final float WOUND_LENGTH_MIN = 0.001F;
    private static final float WOUND_LENGTH_MAX = 200.00F;
    private static final float WOUND_WIDTH_MIN = 0.001F;
    private static final float WOUND_WIDTH_MAX = 100.00F;
        
    /**
     * Positions in _woundAttributeNames; getListItemData, getCharacteristicValue and
     * putCharacteristicValue all map position n to the same PatientWounds field, so these three
     * places must stay in step.
     */
    private static final int LIST_ITEM_INDEX_EDGES              = 0;
    private static final int LIST_ITEM_INDEX_EPITHELIALIZATION  = 1;
    private static final int LIST_ITEM_INDEX_EXAMOUNT           = 2;
    private static final int LIST_ITEM_INDEX_EXTYPE             = 3;
    private static final int LIST_ITEM_INDEX_GRANULATION        = 4;
    private static final int LIST_ITEM_INDEX_NECAMOUNT          = 5;
    private static final int LIST_ITEM_INDEX_NECTYPE            = 6;
    private static final int LIST_ITEM_INDEX_PERIPHERALEDEMA    = 7;
    private static final int LIST_ITEM_INDEX_PERIPHERALINDURATION = 8;
    private static final int LIST_ITEM_INDEX_SURRSKINCOLOR      = 9;
    private static final int LIST_ITEM_INDEX_UNDERMINING        = 10;
    private static final int LIST_ITEM_INDEX_WOUNDBED           = 11;
    
    /**
     * Prefix that marks a free-text "other" entry among types and locations. It is compared
     * against descriptions that have been trimmed and upper-cased.
     */
    private static final String OTHER_DESIGNATOR_STRING = "OTHER";
    /**
     * Compared for a full match with the upper-cased type description; the matching type alone
     * enables and requires a wound stage.
     */
    private static final String WOUND_TYPE_PRESSURE_ULCER = "PRESSURE ULCER";
    
    /**
     * Distinct characteristic names, in the order they first appear in _woundCharacteristics, used
     * as the rows of the attributes list.
     */
    private List<String> _woundAttributeNames;
    
    private List<WoundLocations> _woundLocations;
    private List<WoundBodyParts> _woundBodyParts;
    private List<WoundLookups> _woundTypes;
    private List<WoundLookups> _woundStages;
    private List<WoundLookups> _woundCharacteristics;
    
    /**
     * Formats at most two decimals and drops trailing zeros, so 7.50 shows as "7.5" and 3.0 shows
     * as "3".
     */
    private final DecimalFormat _numericFormatter =
        new DecimalFormat("0.##");

    /**
     * Both IDs stay -1 when cacheSpecialIDs finds no description starting with the prefix.
     */
    private int _otherTypeID = -1;
    private int _otherLocationID = -1;
    /**
     * Track whether the current type or location is the "other" entry. They are recomputed by
     * populateType/populateLocation and by each drop-down selection, and validateWoundType reads
     * the type flag.
     */
    private boolean _otherTypeSelected;
    private boolean _otherLocationSelected;
    /**
     * Score of the pressure-ulcer type, or -1 when no type matches;
     * isCurrentWoundTypePressureUlcer compares against it.
     */
    private int _pressureUlcerTypeID = -1;
    
    /**
     * Shared by all three verify methods, each of which clears it first, so messages never carry
     * over between checks.
     */
    private ValidationHelper _validationHelper = new ValidationHelper();

    /**
     * The wound being edited; every control callback writes into this object directly and saving
     * persists it as-is.
     */
    private PatientWounds _pw;

    private final DataEntrySectionHelper _sectionHelper;

    // A null woundToEdit creates a new wound
    public WoundDetailsPresenter(final PCState state, final PatientWounds woundToEdit)
    {
        super(state);
        // Runs before cacheReferenceData, so _pw already exists when the lookup lists are built.
        setData(woundToEdit);
        
        cacheReferenceData();

        
        // Sections are registered in location, measurement, attributes order; the helper is only
        // bound to the view later, in onCreated.
        _sectionHelper = new DataEntrySectionHelper(Icons.ListIcons.ITEM_EXPANDED, Icons.ListIcons.ITEM_COLLAPSED);
        _sectionHelper.addSection(WOUND_DETAILS_LOCATION_SECTIONBAR, WOUND_DETAILS_LOCATION_SECTIONBAR_ICON,WOUND_DETAILS_LOCATION_SECTION_BODY,true);
        _sectionHelper.addSection(WOUND_DETAILS_MEASUREMENT_SECTIONBAR, WOUND_DETAILS_MEASUREMENT_SECTIONBAR_ICON, WOUND_DETAILS_MEASUREMENT_SECTION_BODY,false);
        _sectionHelper.addSection(WOUND_DETAILS_ATTRIBUTES_SECTIONBAR, WOUND_DETAILS_ATTRIBUTES_SECTIONBAR_ICON, WOUND_DETAILS_ATTRIBUTES_SECTION_BODY,false);
     }

    private void cacheReferenceData()
    {
        // Each query result is closed right after its rows are copied into a list, so no cursor
        // outlives this method.
        final IQueryResult queryResult_woundLocations = WoundLocationsQuery.loadQuery(_db);
        _woundLocations =  WoundLocationsQuery.fillListFromCursor(queryResult_woundLocations);
        queryResult_woundLocations.close();
        
        final IQueryResult queryResult_bodyParts = WoundBodyPartsQuery.loadQuery(_db);
        _woundBodyParts =  WoundBodyPartsQuery.fillListFromCursor(queryResult_bodyParts);
        queryResult_bodyParts.close();
        
        final IQueryResult queryResult_woundTypes = WoundLookupsQuery.loadQueryWoundTypes(_db);
        _woundTypes =  WoundLookupsQuery.fillListFromCursor(queryResult_woundTypes);
        queryResult_woundTypes.close();
        
        final IQueryResult queryResult_woundStages = WoundLookupsQuery.loadQueryWoundStages(_db);
        _woundStages =  WoundLookupsQuery.fillListFromCursor(queryResult_woundStages);
        queryResult_woundStages.close();
        
        final IQueryResult queryResult_woundCharacteristics = WoundLookupsQuery.loadQueryWoundCharacteristics(_db);
        _woundCharacteristics = WoundLookupsQuery.fillListFromCursor(queryResult_woundCharacteristics);
        queryResult_woundCharacteristics.close();
        
        // These two must run last: the first reads _woundCharacteristics and the second reads
        // _woundTypes and _woundLocations.
        loadAttributeStringsCache();
        cacheSpecialIDs();
    }
    
    private void loadAttributeStringsCache()
    {
        _woundAttributeNames = new ArrayList<String>();
        for(WoundLookups woundLookup : _woundCharacteristics)
        {
            // Skips names already added, so a characteristic with five lookup rows produces one
            // list row.
            if(!_woundAttributeNames.contains(woundLookup.getCharacteristic()))
                _woundAttributeNames.add(woundLookup.getCharacteristic());
        }
    }

    private void cacheSpecialIDs()
    {
        // No break here, so if several types qualify, the last one in query order sets each ID.
        for(WoundLookups woundType : _woundTypes)
        {
            // Trimming and upper-casing make " Other - specify" match the OTHER prefix.
            final String description = woundType.getDescription().trim().toUpperCase();
            if (description.startsWith(OTHER_DESIGNATOR_STRING))
                _otherTypeID = woundType.getScore();
            if (description.equalsIgnoreCase(WOUND_TYPE_PRESSURE_ULCER))
                _pressureUlcerTypeID = woundType.getScore();
        }
        
        // Unlike the type loop, this stops at the first location whose description starts with the
        // prefix.
        for(WoundLocations woundLocation : _woundLocations)
        {
            if(woundLocation.getdescription().trim().toUpperCase().startsWith(OTHER_DESIGNATOR_STRING))
            {
                _otherLocationID = woundLocation.getid();
                break;
            }
        }
    }
    
    public PatientWounds getData() { return _pw; }

    /**
     * Ignores listViewID and returns the number of distinct characteristic names for any list.
     */
    @Override
    public int getListItemCount(final int listViewID)
    {
        return _woundAttributeNames.size();
    }
    
    /*
     * Since all attributes are so similar, the list holder just contains
     *  the text that needs to be shown on the screen.
     */
    @Override
    public Object getListItemData(final int listViewID, final int index)
    {       
        // Runs before the switch, so an index past the name list throws even though the switch
        // default would give 0.
        final String attributeDescription = _woundAttributeNames.get(index);
        
        final int score;
        
        switch(index)
        {
            case LIST_ITEM_INDEX_EDGES:
                // A null field reads as 0, which is the "not scored" value shared with the
                // chooser.
                score = Utilities.isNullReturnZero(_pw.getEdges());  
                break;
            case LIST_ITEM_INDEX_EPITHELIALIZATION:
                score = Utilities.isNullReturnZero(_pw.getEpithelialization());
                break;
            case LIST_ITEM_INDEX_EXAMOUNT:
                score = Utilities.isNullReturnZero(_pw.getExAmount());
                break;
            case LIST_ITEM_INDEX_EXTYPE:
                score = Utilities.isNullReturnZero(_pw.getExType());
                break;
            case LIST_ITEM_INDEX_GRANULATION:
                score = Utilities.isNullReturnZero(_pw.getGranulation());
                break;
            case LIST_ITEM_INDEX_NECAMOUNT:
                score = Utilities.isNullReturnZero(_pw.getNecAmount());
                break;
            case LIST_ITEM_INDEX_NECTYPE:
                score = Utilities.isNullReturnZero(_pw.getNecType());
                break;
            case LIST_ITEM_INDEX_PERIPHERALEDEMA:
                score = Utilities.isNullReturnZero(_pw.getPeripheralEdema());
                break;
            case LIST_ITEM_INDEX_PERIPHERALINDURATION:
                score = Utilities.isNullReturnZero(_pw.getPeripheralInduration());
                break;
            case LIST_ITEM_INDEX_SURRSKINCOLOR:
                score = Utilities.isNullReturnZero(_pw.getSurrSkinColor());
                break;
            case LIST_ITEM_INDEX_UNDERMINING:
                score = Utilities.isNullReturnZero(_pw.getUndermining());
                break;
            case LIST_ITEM_INDEX_WOUNDBED:
                score = Utilities.isNullReturnZero(_pw.getwoundbed());
                break;
            default:
                score = 0;
        }
        
        final ListHolder listHolder= new ListHolder(WOUND_DETAILS_ATTRIBUTES_ROW);
        // A score of 0 renders as an empty cell, and any other score renders as its number; for
        // example, edges of 3 shows "3".
        listHolder.setText(WOUND_DETAILS_ATTRIBUTE_LIST_SELECTION, score == 0 ? "" : Integer.toString(score));
        listHolder.setText(WOUND_DETAILS_ATTRIBUTE_LIST_DESCRIPTION, attributeDescription);

        return listHolder;
    }

    public void setData(final PatientWounds data)
    {
        // When data is null, a blank wound is built for the current visit and episode from
        // _pcstate.
        if (data == null)
        {
            // Create a new instance of the object in default state
            _pw = new PatientWounds(0, null, _pcstate.Visit.getCsvID(), (double) 0, 0, _pcstate.Episode.getEpiID(), 0, 0, 0, 0, 'N', (double) 0, null, 0, 0, 'N', null,
                    null, 0, 0, -1, 0, 'A', 0, (double) 0, 'U', (double) 0, 'Y', 0, null, 0, null);
        }
        else
        {
            // The passed object is used by reference, so edits here change the caller's instance
            // before any save.
            _pw = data;
            // A supplied wound starts this screen in the UNCHANGED state.
            _pw.setLWState(LWBase.LWStates.UNCHANGED);
        }
    }

    @Override
    public void onCreated(final IBaseView view)
    {
        super.onCreated(view);

        // Populating comes first so that the field limits and enablement set below apply to
        // controls that already hold values.
        populateLocationSection();
        populateMeasurementSection();
        
        // Max lengths come from the schema column lengths of the PatientWounds table, so text
        // typed into the two free-text fields fits their columns.
        _view.setMaxLength(WOUND_DETAILS_DESCRIPTION, BusinessApplication.getSchemaTableColumn(TABLE_NAME, "otherdesc").getLength());
        _view.setMaxLength(WOUND_DETAILS_OTHERTYPE, BusinessApplication.getSchemaTableColumn(TABLE_NAME, "otherwoundtype").getLength());
        // 0xFFFFFFFF is the int value -1; for any other process ID, location, body part, type,
        // descriptions and stage are locked, while measurements and attributes stay editable.
        if (getData().getProcessID() != 0xFFFFFFFF)
        {
            _view.setEnabled(WOUND_DETAILS_LOCATION, false);
            _view.setEnabled(WOUND_DETAILS_BODYPART, false);
            _view.setEnabled(WOUND_DETAILS_TYPE, false);
            _view.setEnabled(WOUND_DETAILS_DESCRIPTION, false);
            _view.setEnabled(WOUND_DETAILS_OTHERTYPE, false);
            _view.setEnabled(WOUND_DETAILS_STAGE, false);
        }
        
        // Done last so the section helper binds to a fully populated view.
        _sectionHelper.setPresenterWithView(this);
    }

    @Override
    public void onMenuSetup()
    {
        _view.setupMenuItem(0, WOUNDS_DETAILS_MENU_INACTIVATE, 0, ResourceString.ACTION_INACTIVATE.toString(), -1);
        _view.setupMenuItem(0, WOUNDS_DETAILS_MENU_DELETE, 0, ResourceString.ACTION_DELETE.toString(), -1);
    }

    @Override
    public IBasePresenter.CancelQueryBehavior getCancelBehavior()
    {
        // Unsaved changes make the view ask whether to leave, save or stay, and an untouched wound
        // leaves directly.
        return _pw.isDirty() ? IBasePresenter.CancelQueryBehavior.ASK_LEAVE_SAVE_OR_STAY : IBasePresenter.CancelQueryBehavior.LEAVE;
    }

    @Override
    public boolean onOptionsItemSelected(final int itemID)
    {
        switch (itemID)
        {
            // Both handled actions close the view themselves; other IDs go to the base presenter.
            case WOUNDS_DETAILS_MENU_INACTIVATE:
                onInactivateSelected();
                return true;
            case WOUNDS_DETAILS_MENU_DELETE:
                onDeleteSelected();
                return true;
            default:
                return super.onOptionsItemSelected(itemID);
        }
    }
     
    @Override
    public void onDropDownItemSelected(final int index, final int controlID, final String description, final long tag)
    {
        switch (controlID)
        {
            // Each case maps the shown description back to an ID; an unmatched description stores
            // -1.
            case  WOUND_DETAILS_BODYPART:
                final long bodyPartID = getBodyPartId(description);
                _pw.setbodypart((int)bodyPartID);
                break;
                
            case WOUND_DETAILS_STAGE:
                final long stageID = getWoundStageId(description);
                _pw.setwoundstage((int)stageID);
                break;

            case WOUND_DETAILS_TYPE:
                final long woundTypeID = getWoundTypeId(description);
                _pw.setwoundtype((int)woundTypeID);
                
                // Choosing any non-other type disables the other-type field and clears both the
                // model value and the text, so a stale description is never saved.
                _otherTypeSelected = woundTypeID == (long)_otherTypeID;
                _view.setEnabled(WOUND_DETAILS_OTHERTYPE, _otherTypeSelected);
                if (!_otherTypeSelected)
                {
                    _pw.setotherwoundtype("");
                    _view.setText(WOUND_DETAILS_OTHERTYPE, "");
                }
                
                // Changing the type can switch the stage control on or off and clear the stage.
                updateStage();
                break;
                
            case WOUND_DETAILS_LOCATION:
                final long locationID = getLocationId(description);
                _pw.setlocation((int)locationID);

                // Same pattern as the type: the description field is enabled only for the other
                // location, and it is emptied otherwise.
                _otherLocationSelected = locationID == (long)_otherLocationID;
                _view.setEnabled(WOUND_DETAILS_DESCRIPTION, _otherLocationSelected);
                if (!_otherLocationSelected)
                {
                    _pw.setotherdesc("");
                    _view.setText(WOUND_DETAILS_DESCRIPTION, "");
                }
                break;

            default:
                super.onDropDownItemSelected(index, controlID, description, tag);
                break;
        } // end switch
    }

    /**
     * The next four lookups do an exact, case-sensitive match on description and return the first
     * hit, or -1 when none matches. Stages and types return the score, while body parts and
     * locations return the id.
     */
    private int getWoundStageId(String description)
    {
        for(WoundLookups woundStage : _woundStages)
        {
            if(woundStage.getDescription().equals(description))
            {
                return woundStage.getScore();
            }
        }
        return -1;
    }

    private int getBodyPartId(String description)
    {
        for(WoundBodyParts bodyPart : _woundBodyParts)
        {
            if(bodyPart.getdescription().equals(description))
            {
                return bodyPart.getid();
            }
        }
        return -1;
    }
    
    private int getLocationId(String description)
    {
        for(WoundLocations woundLocation : _woundLocations)
        {
            if(woundLocation.getdescription().equals(description))
            {
                return woundLocation.getid();
            }
        }
        return -1;
    }
    
    private int getWoundTypeId(String description)
    {
        for(WoundLookups woundType : _woundTypes)
        {
            if(woundType.getDescription().equals(description))
            {
                return woundType.getScore();
            }
        }
        return -1;
    }
    
    /**
     * Called both when a type is chosen and from populateType during population.
     */
    private void updateStage()
    {
        final boolean stageEnabled = isCurrentWoundTypePressureUlcer();
        
        // If the wound stage is disabled, then set it to -1, flagging it as empty
        _view.setEnabled(WOUND_DETAILS_STAGE, stageEnabled);
        // Clearing the stage means a non-pressure-ulcer wound never keeps a stage from an earlier
        // type choice.
        if (!stageEnabled)
        {
            _pw.setwoundstage(-1);
            _view.setDropDownListSetSelection(WOUND_DETAILS_STAGE, -1);
        }
    }

    @Override
    public boolean onButtonPressed(final int buttonID)
    {
        switch(buttonID)
        {
            case WOUND_DETAILS_SAVE:
                onSave();
                return true;

            case WOUND_DETAILS_CANCEL:
                onBackRequested();
                return true;
                
            // The attributes section toggles only when the measurements validate; otherwise a
            // fixed message appears and the helper's own messages are not shown.
            case WOUND_DETAILS_ATTRIBUTES_SECTIONBAR:
                if(onVerifyMeasurementsComplete())
                {
                    _sectionHelper.toggleSection(buttonID);
                }
                else
                {
                    _view.showMessageBox("Please complete the Wound Measurements section before continuing.", IBaseView.IconType.ERROR);
                }
                return true;
                
            // The location section has no gate and always toggles.
            case WOUND_DETAILS_LOCATION_SECTIONBAR:
                _sectionHelper.toggleSection(buttonID);
                return true;
                
            // The measurement section toggles only when location, body part, type and stage
            // validate.
            case WOUND_DETAILS_MEASUREMENT_SECTIONBAR:
                if(onVerifyDetailsComplete())
                {
                    _sectionHelper.toggleSection(buttonID);
                }
                else
                {
                    _view.showMessageBox("Please complete the Wound Details section before continuing.", IBaseView.IconType.ERROR);
                }
                return true;

            default:
                return super.onButtonPressed(buttonID);
        }
    }
    
    @Override
    public void onListItemClick(final int listType, final int index, final Object rowTag)
    {
        // The clicked row index doubles as the LIST_ITEM_INDEX of the attribute being edited.
        final String selectedName = _woundAttributeNames.get(index);
        final List<String> selectionList = this.getWoundCharacteristics(selectedName);
        
        final String displayName = String.format("%s Characteristics",selectedName);
        
        final int characteristicValueInList = getCharacteristicValue(index);
        // Stored scores are 1-based with 0 meaning unset, so a score of 3 preselects chooser item
        // 2 and a score of 0 preselects nothing (-1).
        final int selectedIndex = characteristicValueInList == 0 ? -1 : characteristicValueInList - 1;
        
        // The row index is passed as user data, so childFinished knows which attribute the chosen
        // value belongs to.
        _view.startView(ViewTypes.SingleSelectChooser,
                new SingleSelectListPresenter(_pcstate, displayName, selectionList,selectedIndex,index));
    }
    
    @Override
    public void childFinished(IBasePresenter child)
    {
        if (child instanceof SingleSelectListPresenter)
        {
            // Only a Save result applies a value; any other result leaves the wound unchanged.
            if (child.getResultCode() == BasePresenter.ResultCodes.Save.Code)
            {
                final SingleSelectListPresenter listPresenter = (SingleSelectListPresenter)child;
                int seletedListItem = listPresenter.getSelectedItem();
                int criteriaIndex = listPresenter.getUserData();
                
                // A save with nothing selected (-1) leaves the stored score unchanged.
                if(seletedListItem != -1) // set the item to the selected value
                {
                    seletedListItem++; // the value is 1 + index since the 0 indicates no value is set (empty row)
                    putCharacteristicValue(criteriaIndex, seletedListItem);    
                    
                    // Refreshes just the edited row so getListItemData re-reads the new score.
                    _view.refreshList(WOUND_DETAILS_ATTRIBUTES_LIST, criteriaIndex);
                }
            } 
        }
        // Runs for every child, whether or not its result was applied.
        super.childFinished(child);
    }

    @Override
    public boolean onTextEditChanged(final int controlID, final String data)
    {
        switch (controlID)
        {
            case WOUND_DETAILS_DESCRIPTION:
                _pw.setotherdesc(data);
                return true;
            case WOUND_DETAILS_OTHERTYPE:
                _pw.setotherwoundtype(data);
                return true;

            // Unparseable length text shows area "0" but leaves the stored length as it was.
            case WOUND_DETAILS_LENGTH:
            {
                final Double wLength = Utilities.parseDouble(data);
                if (wLength == null)
                {
                    _view.setText(WOUND_DETAILS_AREA, "0");
                }
                else
                {
                    // The width is read before the length is stored; for example, width 2.5 and
                    // length 3 give area 7.5, shown as "7.5".
                    final double widthValue = Utilities.isNullReturnZero(_pw.getWidth());
                    _pw.setLength(Utilities.isNullReturnZero(wLength));
                    final double area = widthValue * wLength;
                    final String str = _numericFormatter.format(area);
                    _view.setText(WOUND_DETAILS_AREA, str);
                }
                return true;
            }

            case WOUND_DETAILS_WIDTH:
            {
                final Double wWidth = Utilities.parseDouble(data);
                if (wWidth == null)
                {
                    _view.setText(WOUND_DETAILS_AREA, "0");
                }
                else
                {
                    // Mirrors the length case; a null stored length counts as 0, so the area shows
                    // "0" until a length is entered.
                    final Double lengthValue = _pw.getLength();
                    _pw.setWidth(Utilities.isNullReturnZero(wWidth));
                    final double area = Utilities.isNullReturnZero(wWidth) * Utilities.isNullReturnZero(lengthValue);
                    final String str = _numericFormatter.format(area);
                    _view.setText(WOUND_DETAILS_AREA, str);
                }
                return true;
            }

            // Depth and undermining reading are stored only when the text parses; they never
            // affect the area.
            case WOUND_DETAILS_DEPTH:
            {
                final Double wdepth = Utilities.parseDouble(data);
                if (wdepth != null)
                    _pw.setdepth(Utilities.isNullReturnZero(wdepth));
                return true;
            }

            case WOUND_DETAILS_UNDERMINING:
            {
                final Double wMeasurement = Utilities.parseDouble(data);
                if (wMeasurement != null)
                    _pw.setunderminingreading(Utilities.isNullReturnZero(wMeasurement));
                return true;

            }

            default:
                return super.onTextEditChanged(controlID, data);
        }
    }
    
    /**
     * Only enables or disables the four inputs; it does not clear their values, and the area field
     * is left alone.
     */
    private void updateWoundMeasurementControls(boolean noMeasureChecked)
    {
        _view.setEnabled(WOUND_DETAILS_LENGTH, !noMeasureChecked);
        _view.setEnabled(WOUND_DETAILS_WIDTH, !noMeasureChecked);
        _view.setEnabled(WOUND_DETAILS_DEPTH, !noMeasureChecked);
        _view.setEnabled(WOUND_DETAILS_UNDERMINING, !noMeasureChecked);
    }

    @Override
    public boolean onCheckedChanged(final int controlID, final boolean checked)
    {
        switch (controlID)
        {
            case WOUND_DETAILS_NO_MEASURE:
                // The setter is called only when the checkbox differs from the model, so echoing
                // the current state back changes nothing.
                if (checked != Utilities.toBoolean(_pw.getNoMeasurementsTaken()))
                {
                    _pw.setNoMeasurementsTaken(Utilities.boolean2DBFlagChar(checked));
                }
                // Runs on every event, including unchanged ones, so the inputs always follow the
                // checkbox.
                updateWoundMeasurementControls(checked);
                return true;
            case WOUND_DETAILS_HEALED:
                // Same guard as the no-measure flag: the healed flag is written only on a real
                // change.
                if (checked != Utilities.toBoolean(_pw.gethealed()))
                    _pw.sethealed(Utilities.boolean2DBFlagChar(checked));
                return true;

            default:
                return super.onCheckedChanged(controlID, checked);
        }
    }

    /**
     * Method that occurs when the user selects "Inactivate" menu item
     * Marks the wound as inactive, saves it and closes the view.
     */
    private void onInactivateSelected()
    {
        // Saves with no validation; the Save result code tells the parent that the record changed.
        _pw.setWoundActive(Utilities.boolean2DBFlagChar(false));
        PatientWoundsQuery.saveLW(_db, _pw);
        _resultCode = BasePresenter.ResultCodes.Save.Code;
        _view.close();
    }

    /**
     * Method that occurs when the user selects "Delete" menu item
     * Deletes the wound from the database and closes the view.
     */
    private void onDeleteSelected()
    {    
        // Marking the object DELETED before saveLW is what makes the save remove the row rather
        // than update it.
        _pw.setLWState(LWBase.LWStates.DELETED);
        PatientWoundsQuery.saveLW(_db, _pw);
        _resultCode = BasePresenter.ResultCodes.Save.Code;
        _view.close();
    }

    @Override
    public void onSave()
    {
        // On failed validation, onVerifyComplete has already shown the first message and the view
        // stays open.
        if (onVerifyComplete())
        {
            try
            {
                _view.startWorkInProgress(ResourceString.WORK_INPROGRESS.toString(),  "Saving changes");

                // The transaction type is derived from the current one by
                // TransactionType.evalTranstypeForUpdate.
                _pw.settranstype(TransactionType.evalTranstypeForUpdate(_pw.gettranstype()).Code);
                // The wound is re-linked to the current visit on every save, including saves of a
                // wound that was loaded from elsewhere.
                _pw.setcsvid(_pcstate.Visit.getCsvID());
                PatientWoundsQuery.saveLW(_db, _pw);
                _resultCode = BasePresenter.ResultCodes.Save.Code;
            }
            finally
            {
                // The progress indicator ends even if saving throws; in that case the exception
                // propagates after this and the close below is skipped.
                _view.finishWorkInProgress();
            }
            _view.close();
        }
    }

    private void populateLocationSection()
    {
        // Stage must be filled before type, because populateType calls updateStage, which may
        // clear the stage selection; the reverse order would reselect a stale stage.
        populateLocation();
        populateBodyPart();
        populateStage();
        populateType();
        populateTextViews();
    }
    
    /**
     * Fills the measurement controls from the wound; the "no measurement"
     * option is hidden and cleared when measurements are required.
     */
    private void populateMeasurementSection()
    {
        // The stored flag is read before the setting check below may overwrite it.
        final boolean noTest = Utilities.toBoolean(_pw.getNoMeasurementsTaken());
        
        final boolean forceWoundMeasurement = Settings.REQUIREWOUNDMEASUREMENTS.getValueAsBoolean();
        // When measurements are required, the no-measure checkbox is hidden and the model flag is
        // forced to 'N', so a wound saved here always needs measurements.
        _view.setVisible(WOUND_DETAILS_NO_MEASURE, forceWoundMeasurement ? IBaseView.VisibilityType.GONE : IBaseView.VisibilityType.VISIBLE);
        boolean noMeasureVisible = !forceWoundMeasurement;
        
        final boolean noMeasure = noMeasureVisible ? noTest : false;
        if (!noMeasureVisible)
        {
            _pw.setNoMeasurementsTaken('N');
        }
        
        _view.setCheckButton(WOUND_DETAILS_NO_MEASURE, noMeasure);
  
        // With no measurement taken, every field shows "0" whatever values are stored.
        if(noMeasure)
        {
            _view.setText(WOUND_DETAILS_WIDTH, "0");
            _view.setText(WOUND_DETAILS_LENGTH, "0");
            _view.setText(WOUND_DETAILS_AREA, "0");
            
            _view.setText(WOUND_DETAILS_DEPTH, "0");
            _view.setText(WOUND_DETAILS_UNDERMINING, "0");
        }
        else
        {
            final double woundWidth = Utilities.isNullReturnZero(_pw.getWidth());
            final double woundLength = Utilities.isNullReturnZero(_pw.getLength());
            
            _view.setText(WOUND_DETAILS_WIDTH, _numericFormatter.format(woundWidth));
            _view.setText(WOUND_DETAILS_LENGTH, _numericFormatter.format(woundLength));
            
            
            // The area is computed and never stored; for example, width 2 and length 1.255 gives
            // 2.51, which shows as "2.51".
            final String str = _numericFormatter.format(woundWidth * woundLength);
            _view.setText(WOUND_DETAILS_AREA, str);
            
            final double depth = Utilities.isNullReturnZero(_pw.getdepth());
            final double underminingDepth = Utilities.isNullReturnZero(_pw.getunderminingreading());
            
            _view.setText(WOUND_DETAILS_DEPTH, _numericFormatter.format(depth));
            _view.setText(WOUND_DETAILS_UNDERMINING, _numericFormatter.format(underminingDepth));
        }
        
        final boolean isHealed = Utilities.toBoolean(_pw.gethealed());
        _view.setCheckButton(WOUND_DETAILS_HEALED, isHealed);
        
        // Called last, so the enablement matches the final no-measure value and not the stored
        // flag.
        updateWoundMeasurementControls(noMeasure);
    }
     
    private void populateTextViews()
    {
        _view.setText(WOUND_DETAILS_DESCRIPTION, _pw.getotherdesc());
        _view.setText(WOUND_DETAILS_OTHERTYPE, _pw.getotherwoundtype());
    }

    private void populateLocation()
    {
        // A null location becomes -1, which leaves the drop-down with no selection.
        int locationIDFromDB = _pw.getlocation() != null ? (int)_pw.getlocation() : -1;
        
        final List<String> locationDescriptions = new ArrayList<String>(_woundLocations.size());
        int selectedIndex = -1;
        // Reset here so a location loaded earlier cannot leave the flag set.
        _otherLocationSelected = false;
        for(int i = 0, il = _woundLocations.size(); i < il; i++)
        {
            WoundLocations location = _woundLocations.get(i);
            locationDescriptions.add(location.getdescription());
            // The stored location is matched against each entry's getROWID, and only the first
            // match is selected.
            if(selectedIndex == -1 && locationIDFromDB == location.getROWID())
            {
                _otherLocationSelected = location.getid() == _otherLocationID;
                selectedIndex = i;
            }
        }
        
        _view.setEnabled(WOUND_DETAILS_DESCRIPTION, _otherLocationSelected);
        _view.setDropDownListItems(WOUND_DETAILS_LOCATION, locationDescriptions, selectedIndex, true);
    }

    private void populateBodyPart()
    {
        // Body parts are matched on getid; a null value becomes -1, so nothing is selected.
        final int bodyPartIDFromDB = _pw.getbodypart() != null ? (int)_pw.getbodypart() : -1;
        
        final List<String> bodyPartDescriptions = new ArrayList<String>(_woundBodyParts.size());
        int selectedIndex = -1;
        for(int i=0, il=_woundBodyParts.size();i<il;i++)
        {
            WoundBodyParts locations = _woundBodyParts.get(i);
            bodyPartDescriptions.add(locations.getdescription());
            if(selectedIndex == -1 && bodyPartIDFromDB == locations.getid())
                selectedIndex = i;
        }         
        _view.setDropDownListItems(WOUND_DETAILS_BODYPART, bodyPartDescriptions, selectedIndex, true);  
    }
  
    private void populateType()
    {
        final int woundTypeDB = _pw.getwoundtype() != null ? (int)_pw.getwoundtype() : -1;
        // Reset before the loop, like the location flag, so only a match to the other type sets
        // it.
        _otherTypeSelected = false;
        
        final List<String> woundTypes = new ArrayList<String>(_woundTypes.size());
        int selectedIndex = -1;
        for(int i=0,il=_woundTypes.size();i<il;i++)
        {
            WoundLookups wt = _woundTypes.get(i);
            woundTypes.add(wt.getDescription());
            if (selectedIndex == -1 && woundTypeDB == wt.getScore())
            {
                _otherTypeSelected = wt.getScore() == _otherTypeID;
                selectedIndex = i;
            }
        }
                
        _view.setEnabled(WOUND_DETAILS_OTHERTYPE, _otherTypeSelected);
        _view.setDropDownListItems(WOUND_DETAILS_TYPE, woundTypes, selectedIndex, true);  
        // Applies the stage rule for the loaded type. This can clear the stage that populateStage
        // just selected.
        updateStage();
        if (_pw.getLWState() == LWBase.LWStates.NEW)
            _pw.setLWState(LWBase.LWStates.NEW); 
    }

    private void populateStage()
    {
        // Here a null stage becomes 0 and not -1; it is selected only if some stage has score 0.
        final int stageDB = _pw.getwoundstage() != null ? (int)_pw.getwoundstage() : 0;
        
        final List<String> stages = new ArrayList<String>(_woundStages.size());
        int selectedIndex = -1;
        for(int i=0,il=_woundStages.size();i<il;i++)
        {
            WoundLookups ws = _woundStages.get(i);
            stages.add(ws.getDescription());
            if(selectedIndex == -1 && stageDB ==  ws.getScore() )
                selectedIndex = i;
        }         
        _view.setDropDownListItems(WOUND_DETAILS_STAGE, stages, selectedIndex, true);  
    }
    
    private int getCharacteristicValue(final int index)
    {
        // Built in the same order as the LIST_ITEM_INDEX constants, so values[n] matches the field
        // that row n displays.
        final int[] values = new int[] 
        {   Utilities.isNullReturnZero(_pw.getEdges()),     Utilities.isNullReturnZero(_pw.getEpithelialization()), Utilities.isNullReturnZero(_pw.getExAmount()),      Utilities.isNullReturnZero(_pw.getExType()), 
            Utilities.isNullReturnZero(_pw.getGranulation()), Utilities.isNullReturnZero(_pw.getNecAmount()),         Utilities.isNullReturnZero(_pw.getNecType()),       Utilities.isNullReturnZero(_pw.getPeripheralEdema()), 
            Utilities.isNullReturnZero(_pw.getPeripheralInduration()), Utilities.isNullReturnZero(_pw.getSurrSkinColor()), Utilities.isNullReturnZero(_pw.getUndermining()),   Utilities.isNullReturnZero(_pw.getwoundbed())
        };
        
        // Throws ArrayIndexOutOfBoundsException for an index above 11; a null attribute maps to
        // zero, as in getListItemData.
        return values[index];
    }
    
    /**
     * An index with no case is ignored silently, and nothing is written.
     */
    private void putCharacteristicValue(final int index, final int newValue)
    {
        switch(index)
        {
            case LIST_ITEM_INDEX_EDGES:
                _pw.setEdges(newValue);
                break;
            case LIST_ITEM_INDEX_EPITHELIALIZATION:
                _pw.setEpithelialization(newValue);
                break;
            case LIST_ITEM_INDEX_EXAMOUNT:
                _pw.setExAmount(newValue);
                break;
            case LIST_ITEM_INDEX_EXTYPE:
                _pw.setExType(newValue);
                break;
            case LIST_ITEM_INDEX_GRANULATION:
                _pw.setGranulation(newValue);
                break;
            case LIST_ITEM_INDEX_NECAMOUNT:
                _pw.setNecAmount(newValue);
                break;
            case LIST_ITEM_INDEX_NECTYPE:
                _pw.setNecType(newValue);
                break;
            case LIST_ITEM_INDEX_PERIPHERALEDEMA:
                _pw.setPeripheralEdema(newValue);
                break;
            case LIST_ITEM_INDEX_PERIPHERALINDURATION:
                _pw.setPeripheralInduration(newValue);
                break;
            case LIST_ITEM_INDEX_SURRSKINCOLOR:
                _pw.setSurrSkinColor(newValue);
                break;
            case LIST_ITEM_INDEX_UNDERMINING:
                _pw.setUndermining(newValue);
                break;
            case LIST_ITEM_INDEX_WOUNDBED:
                _pw.setwoundbed(newValue);
                break;
            
        }
    }
    
    /**
     * Returns that characteristic's descriptions in query order; chooser position i corresponds to
     * stored score i + 1.
     */
    private List<String> getWoundCharacteristics(final String characteristicsContext)
    {
        final List<String> characteristics =
            new ArrayList<String>();
        
        for(WoundLookups wl : _woundCharacteristics)
        {
            if(wl.getCharacteristic().equals(characteristicsContext))
            {
                characteristics.add(wl.getDescription());
            }
        }
        return characteristics;
    }

    /**
     * Covers the location section only; it fills the helper but shows nothing, and the caller
     * displays a fixed message.
     */
    private boolean onVerifyDetailsComplete()
    {
        _validationHelper.clear();
        
        validateWoundLocation();
        validateBodyPart();
        validateWoundType();
        validateWoundStage();
               
        // Return
        return _validationHelper.getMessageCount() == 0;
    }
    
    /**
     * Checks measurements alone and, like the method above, only reports pass or fail.
     */
    private boolean onVerifyMeasurementsComplete()
    {
        _validationHelper.clear();
        
        validateMeasurements();
               
        // Return
        return _validationHelper.getMessageCount() == 0;
    }
    
    private boolean onVerifyComplete()
    {
        _validationHelper.clear();

        validateWoundLocation();
        validateBodyPart();
        validateWoundType();
        validateWoundStage();
        
        // Any non-zero length, width, depth or undermining reading counts; for a new wound all are
        // 0, so this is false.
        final boolean hasMeasurement =  
                    (_pw.getLength() != null && _pw.getLength() !=0) 
                ||  (_pw.getWidth() != null && _pw.getWidth() != 0) 
                ||  (_pw.getdepth() != null && _pw.getdepth() != 0) 
                ||  (_pw.getunderminingreading() != null && _pw.getunderminingreading() !=0);
        
        // True when at least one of the twelve characteristic scores is set.
        final boolean hasAttribute = 
                    (_pw.getEdges() != null && _pw.getEdges() !=0)
                ||  (_pw.getNecType() != null && _pw.getNecType() !=0)
                ||  (_pw.getNecAmount() != null && _pw.getNecAmount() !=0)
                ||  (_pw.getExType() != null && _pw.getExType() !=0)
                ||  (_pw.getExAmount() != null && _pw.getExAmount() !=0)
                ||  (_pw.getSurrSkinColor() != null && _pw.getSurrSkinColor() !=0)
                ||  (_pw.getPeripheralEdema() != null && _pw.getPeripheralEdema() !=0)
                ||  (_pw.getPeripheralInduration() != null && _pw.getPeripheralInduration() !=0)
                ||  (_pw.getGranulation() != null && _pw.getGranulation() !=0)
                ||  (_pw.getEpithelialization() != null && _pw.getEpithelialization() !=0)
                ||  (_pw.getwoundbed() != null && _pw.getwoundbed() !=0)
                ||  (_pw.getUndermining() != null && _pw.getUndermining() !=0)  ;
        
        // A wound with no measurement and no score skips both checks and needs only the
        // location-section fields to save.
        if((hasMeasurement || hasAttribute))
        {   
            validateMeasurements();
            if(hasAttribute)
            {
                // One score set means all twelve are required; for example, with only edges set,
                // eleven messages are added.
                validateAttributes();
            }
        }
        
        final boolean valid = _validationHelper.getMessageCount() == 0;
        if(!valid)
        {
            // Only the first message is shown; in the example above that is the necrotic tissue
            // type message.
            final ValidationHelper.ValidationMessage message = _validationHelper.getValidationMessages()[0];
            _view.showMessageBox(message.Message);
        }
        
        return valid;
    }
    
    private void addMissingValueMsg(final String key, final int controlID)
    {
        // charAt(0) throws on an empty key; every caller here passes a non-empty literal.
        final char keyFirstChar = Character.toUpperCase(key.charAt(0));
        
        StringBuilder msg = new StringBuilder();
        msg.append("Please enter");
        // Picks the article from the first letter: "wound location" gives "Please enter a wound
        // location", and any key starting with a vowel would get "an".
        switch (keyFirstChar)
        {
            case 'A':
            case 'E':
            case 'I':
            case 'O':
            case 'U': msg.append(" an "); break;
            default: msg.append(" a "); break;
        }
        msg.append(key);
        _validationHelper.addMessageForControl(msg.toString(), ValidationHelper.SeverityLevel.Error, controlID);
    }
    
    private void validateWoundLocation()
    {
        // Utilities.isValidID decides the result, so a -1 left by an unmatched description reaches
        // it as well.
        if (!Utilities.isValidID(_pw.getlocation()))
            addMissingValueMsg("wound location", WOUND_DETAILS_LOCATION);
    }

    private void validateBodyPart()
    {
        if (!Utilities.isValidID(_pw.getbodypart()))
            addMissingValueMsg("body part", WOUND_DETAILS_BODYPART);
    }
    
    private void validateWoundType()
    {
        // The other-type text is checked only when the type itself is set and _otherTypeSelected
        // is true.
        if (!Utilities.isValidID(_pw.getwoundtype()))
            addMissingValueMsg("wound type", WOUND_DETAILS_TYPE);
        else
            if (_otherTypeSelected && Utilities.isNullOrEmpty(_pw.getotherwoundtype()))
                addMissingValueMsg("description for Other Type", WOUND_DETAILS_OTHERTYPE);
    }
    
    private void validateWoundStage()
    {
        // The stage is required only for the pressure-ulcer type; for other types it is cleared to
        // -1 and not checked.
        if (isCurrentWoundTypePressureUlcer())
            if (!Utilities.isValidID(_pw.getwoundstage()))
                _validationHelper.addMessageForControl("A wound stage must be specified for a pressure ulcer", ValidationHelper.SeverityLevel.Error, WOUND_DETAILS_STAGE);
    }
    
    private boolean isCurrentWoundTypePressureUlcer()
    {
        // A null type is never a pressure ulcer.
        return (_pw.getwoundtype() != null) 
            && ((int)_pw.getwoundtype() == _pressureUlcerTypeID); 
    }
    
    private void validateMeasurements()
    {
        // The two early returns mean a healed wound, or one flagged as not measured, passes with
        // any numbers.
        if (Utilities.toBoolean(_pw.gethealed())) // no point to validate anything if the wound has been healed
            return;
        
        if(Utilities.toBoolean(_pw.getNoMeasurementsTaken())) // if the user has indicated this -- then don't check numeric values
            return;
        
        // A null length or width becomes 0, which is below the 0.001 minimum, so missing values
        // fail.
        final double length = Utilities.isNullReturnZero(_pw.getLength());
        final double width = Utilities.isNullReturnZero(_pw.getWidth());
        
        if (length < WOUND_LENGTH_MIN || length > WOUND_LENGTH_MAX)
        {
            // %.2f renders the 0.001 minimum as "0.00", so the message reads "between 0.00 and
            // 200.00". These messages are added without a control ID.
            _validationHelper.addMessage(String.format("Wound length must be between %.2f and %.2f", WOUND_LENGTH_MIN, WOUND_LENGTH_MAX), ValidationHelper.SeverityLevel.Error);
        }
        if (width < WOUND_WIDTH_MIN || width > WOUND_WIDTH_MAX)
        {
            _validationHelper.addMessage(String.format("Wound width must be between %.2f and %.2f", WOUND_WIDTH_MIN, WOUND_WIDTH_MAX), ValidationHelper.SeverityLevel.Error);
        }
    }
    
    private void validateAttributes()
    {
        // A null attribute counts as 0 and is reported as missing; this runs only when at least
        // one attribute is set.
        if (Utilities.isNullReturnZero(_pw.getEdges()) == 0)
            addMissingValueMsg("score for Edges", WOUND_DETAILS_ATTRIBUTES_LIST);
        // Each missing score adds its own message, all aimed at the attributes list control.
        if (Utilities.isNullReturnZero(_pw.getNecType()) == 0)
            addMissingValueMsg("score for Necrotic Tissue Type", WOUND_DETAILS_ATTRIBUTES_LIST);
        if (Utilities.isNullReturnZero(_pw.getNecAmount()) == 0)
            addMissingValueMsg("score for Necrotic Tissue Amount", WOUND_DETAILS_ATTRIBUTES_LIST);
        if (Utilities.isNullReturnZero(_pw.getExType()) == 0)
            addMissingValueMsg("score for Exudate Type", WOUND_DETAILS_ATTRIBUTES_LIST);
        if (Utilities.isNullReturnZero(_pw.getExAmount()) == 0)
            addMissingValueMsg("score for Exudate Amt", WOUND_DETAILS_ATTRIBUTES_LIST);
        if (Utilities.isNullReturnZero(_pw.getSurrSkinColor()) == 0)
            addMissingValueMsg("score for Skin Color Surrounding Wound", WOUND_DETAILS_ATTRIBUTES_LIST);
        if (Utilities.isNullReturnZero(_pw.getPeripheralEdema()) == 0)
            addMissingValueMsg("score for Peripheral Tissue Edema", WOUND_DETAILS_ATTRIBUTES_LIST);
        if (Utilities.isNullReturnZero(_pw.getPeripheralInduration()) == 0)
            addMissingValueMsg("score for Peripheral Tissue Induration", WOUND_DETAILS_ATTRIBUTES_LIST);
        if (Utilities.isNullReturnZero(_pw.getGranulation()) == 0)
            addMissingValueMsg("score for Granulation Tissue", WOUND_DETAILS_ATTRIBUTES_LIST);
        if (Utilities.isNullReturnZero(_pw.getEpithelialization()) == 0)
            addMissingValueMsg("score for Epithelialization", WOUND_DETAILS_ATTRIBUTES_LIST);
        if (Utilities.isNullReturnZero(_pw.getwoundbed()) == 0)
            addMissingValueMsg("score for Wound Bed", WOUND_DETAILS_ATTRIBUTES_LIST);
        if (Utilities.isNullReturnZero(_pw.getUndermining()) == 0)
            addMissingValueMsg("score for Undermining", WOUND_DETAILS_ATTRIBUTES_LIST);
    }

}
