package com.zenlano.pc.business.presenters.prnform;

import com.zenlano.android.pc.datasource.OccurrenceDataSource;
import com.zenlano.android.pc.db.query.AgentsQuery;
import com.zenlano.android.pc.db.query.NatureQuery;
import com.zenlano.android.pc.db.query.OccurrenceQuery;
import com.zenlano.business.BasePresenter;
import com.zenlano.business.DataEntrySectionHelper;
import com.zenlano.business.ValidationHelper;
import com.zenlano.core.LWBase;
import com.zenlano.core.Logger;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IBasePresenter;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.pc.business.BusinessApplication;
import com.zenlano.pc.business.OccurrenceModel;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.ResourceString;
import com.zenlano.pc.business.presenters.PCVisitItemBasePresenter;
import com.zenlano.pc.constants.Source;
import com.zenlano.pc.interfaces.lw.Agents;
import com.zenlano.pc.interfaces.lw.Nature;
import com.zenlano.pc.interfaces.lw.Occurrence;
import com.zenlano.pc.interfaces.lw.OccurrenceSeverity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Presenter Class for the client occurrence view
 * - view events are handled
 * - static values are loaded from the DB once for
 *   all reference data to display
 */
public class ClientOccurrencePresenter extends PCVisitItemBasePresenter
{
    private static final String TABLE_NAME = "Occurrence";
    private static final String AGENT_TABLE_NAME = "Agents";
    private static final String EMPLOYEE_PRESENT_NONE = "<< none >>";
    private static final int EMPLOYEE_PRESENT_NONE_ID = -1;

    public static final int OCCURRENCE_MENU_SAVE = 1;
    public static final int OCCURRENCE_MENU_CANCEL = 2;
    public static final int OCCURRENCE_SAVE = 3;
    public static final int OCCURRENCE_CANCEL = 4;
    public static final int OCCURRENCE_BUTTON_LAYOUT = 5;

    public static final int OCCURRENCE_MAIN_SECTIONBAR = 1100;
    public static final int OCCURRENCE_MAIN_SECTIONBAR_ICON = 1101;
    public static final int OCCURRENCE_MAIN_SECTION_BODY = 1102;
    public static final int OCCURRENCE_MAIN_LOCATION = 1103;
    public static final int OCCURRENCE_MAIN_NATURE_SPINNER = 1104;
    public static final int OCCURRENCE_MAIN_DATE_BUTTON = 1105;
    public static final int OCCURRENCE_MAIN_EMPLOYEE_COMBOBOX = 1106;
    public static final int OCCURRENCE_MAIN_DESCRIPTION = 1107;

    public static final int OCCURRENCE_INVOLVEMENT_SECTIONBAR = 1200;
    public static final int OCCURRENCE_INVOLVEMENT_SECTIONBAR_ICON = 1201;
    public static final int OCCURRENCE_INVOLVEMENT_SECTION_BODY = 1202;
    public static final int OCCURRENCE_INVOLVEMENT_PROPERTY = 1203;
    public static final int OCCURRENCE_INVOLVEMENT_EQUIPMENT = 1204;
    public static final int OCCURRENCE_INVOLVEMENT_DESCRIPTION = 1205;

    public static final int OCCURRENCE_WITNESS_SECTIONBAR = 1300;
    public static final int OCCURRENCE_WITNESS_SECTIONBAR_ICON = 1301;
    public static final int OCCURRENCE_WITNESS_SECTION_BODY = 1302;
    public static final int OCCURRENCE_WITNESS_INFO = 1303;
    public static final int OCCURRENCE_WITNESS_DATE_BUTTON = 1305;
    public static final int OCCURRENCE_WITNESS_RESPONSE = 1306;
    public static final int OCCURRENCE_SEVERITY_SECTION = 1307;
    public static final int OCCURRENCE_SEVERITY_RADIOGROUP = 1310;

    private OccurrenceModel _occurrenceModel;
    private Occurrence _occurrence;
    private List<Nature> _nature;
    private List<Agents> _agents;
    private ValidationHelper _validationHelper = new ValidationHelper();
    private final DataEntrySectionHelper _sectionHelper;

    private boolean _isItemEditable = true;

    //Calling the super with PCState to get DB
    public ClientOccurrencePresenter(PCState pcstate, Occurrence occurrenceItem, Source source,boolean isItemEditable)
    {
        super(pcstate);
        cacheReferenceData();

        _occurrence = occurrenceItem;
        if (occurrenceItem == null)
        {
            createNewOccurrence(source);
        }

        _occurrenceModel = new OccurrenceModel(new OccurrenceDataSource(this.getDataSource()),_pcstate,_occurrence);
        // _isItemEditable is set only after the model is built, so nothing in the constructor
        // before this line may depend on it.
        _isItemEditable = isItemEditable;

        // Only the main section starts expanded; involvement and witness sections start collapsed,
        // and toggleSection flips them later by section bar id.
        _sectionHelper = new DataEntrySectionHelper(Icons.ListIcons.ITEM_EXPANDED, Icons.ListIcons.ITEM_COLLAPSED);
        _sectionHelper.addSection(OCCURRENCE_MAIN_SECTIONBAR, OCCURRENCE_MAIN_SECTIONBAR_ICON, OCCURRENCE_MAIN_SECTION_BODY, true);
        _sectionHelper.addSection(OCCURRENCE_INVOLVEMENT_SECTIONBAR, OCCURRENCE_INVOLVEMENT_SECTIONBAR_ICON, OCCURRENCE_INVOLVEMENT_SECTION_BODY, false);
        _sectionHelper.addSection(OCCURRENCE_WITNESS_SECTIONBAR, OCCURRENCE_WITNESS_SECTIONBAR_ICON, OCCURRENCE_WITNESS_SECTION_BODY, false);
    }

    private void createNewOccurrence(Source source)
    {
        // This guard makes the method a no-op for an existing occurrence, so an item passed in for
        // edit or view is never overwritten with defaults.
        if (_occurrence != null)
            return;

        _occurrence = new Occurrence();
        if (_pcstate.isInVisit())
        {
            _occurrence.setcsvid(_pcstate.Visit.getCsvID());
            _occurrence.setVisitStatus(_pcstate.Visit.getVisitStatus().Code);
        }
        else
        {
            // Outside a visit there is no visit id, so -1 is stored and the status is forced to
            // Complete; an encounter id is recorded only when an encounter is active.
            _occurrence.setcsvid(-1);
            _occurrence.setVisitStatus(com.zenlano.pc.constants.VisitStatus.Complete.Code);
            if (_pcstate.Encounter.isEncounter())
            {
                _occurrence.setEncounterID(_pcstate.Encounter.getEncounterID());
            }
        }

        _occurrence.setsourceid(source.SourceID);
        _occurrence.setepiid(_pcstate.Episode.getEpiID());
        _occurrence.setDateEntered(new HDateTime());
        _occurrence.setPropertyInvolved('N');
        _occurrence.setEquipmentInvolved('N');
        // Employee present starts null, not -1, so validateEmployee still reports a missing
        // employee until the user types or picks a name.
        _occurrence.setEmpPresentID(null);
        // The nature id borrows the -1 "none" value, which validateNature treats as not selected
        // and populateNature matches to no spinner entry.
        _occurrence.setNatureID(EMPLOYEE_PRESENT_NONE_ID); //-1
        _occurrence.setOccDate(new HDateTime());
        _occurrence.setPatientID(_pcstate.Patient.getPatientID());

        // Marking the item NEW tells OccurrenceQuery.saveLW to insert it rather than update an
        // existing row.
        _occurrence.setLWState(LWBase.LWStates.NEW);
    }

    private void loadAttributeStringsCache()
    {
    }//end loadAttributeStringsCache

    private void cacheSpecialIDs()
    {

    }//end cacheSpecialIDs

    //Reference Data
    private void cacheReferenceData()
    {
        _nature = NatureQuery.loadActive(_db);
        _agents = AgentsQuery.loadAllActive(_db);
        this.loadAttributeStringsCache();
        this.cacheSpecialIDs();
    }//end cacheReferenceData

    //Get the occurrence data
    public Occurrence getData()
    {
        return _occurrence;
    }

    //Fire onCreated of the View and populate the UI
    public void onCreated(IBaseView v)
    {
        // The view must exist before any populate call, since each of them writes straight to
        // _view.
        super.onCreated(v);

        populateOccurrenceSection();
        populateInvolvementSection();
        populateWitnessSection();


        // Text limits come from the schema column lengths, so typed text never exceeds what the
        // Occurrence and Agents columns can hold.
        _view.setMaxLength(OCCURRENCE_INVOLVEMENT_DESCRIPTION,  BusinessApplication.getSchemaTableColumn("Occurrence", "Involvement").getLength());
        _view.setMaxLength(OCCURRENCE_MAIN_LOCATION,            BusinessApplication.getSchemaTableColumn("Occurrence", "Location").getLength());
        _view.setMaxLength(OCCURRENCE_MAIN_DESCRIPTION,         BusinessApplication.getSchemaTableColumn("Occurrence", "Description").getLength());
        _view.setMaxLength(OCCURRENCE_WITNESS_INFO,             BusinessApplication.getSchemaTableColumn("Occurrence", "Witnesses").getLength());
        _view.setMaxLength(OCCURRENCE_WITNESS_RESPONSE,         BusinessApplication.getSchemaTableColumn("Occurrence", "PhysResponse").getLength());
        _view.setMaxLength(OCCURRENCE_MAIN_EMPLOYEE_COMBOBOX,   BusinessApplication.getSchemaTableColumn("Agents", "FullName").getLength());

        _sectionHelper.setPresenterWithView(this);

        // Called after all sections are built so the severity group shows or hides according to
        // the nature already stored on the occurrence.
        displaySeveritySection();

    }//end onCreated

    //Handle the severity selection
    public boolean onRadioButtonPressed(int groupPresenterId, Object tag)
    {
        //Pull out the severity
        if (tag == null)
        {
            Logger.errorThrowInDebug("ClientOccurrencePresenter",new Throwable("CLientOccurrencePresenter.onRadioButtonPressed(): Tag is null"));
        }

        switch (groupPresenterId)
        {
            case  ClientOccurrencePresenter.OCCURRENCE_SEVERITY_RADIOGROUP:
                if (tag != null)
                {
                    try
                    {
                        String strTag = tag.toString();
                        _occurrence.setSeverityID(Integer.parseInt(strTag));
                    }
                    catch (NumberFormatException ex)
                    {
                        Logger.errorThrowInDebug(String.format("ClientOccurrencePresenter.onRadioButtonPressed(): NumberFormatException - Value is %s ", tag.toString()),ex);
                    }

                }
                break;

            default:
                //invalid group id
        }
        return true;
    }//end onRadioButtonPressed

    //Setup the menu
    @Override
    public void onMenuSetup()
    {
        if (_pcstate.isInVisit())
        {
            _view.setupMenuItem(0,
                    MenuCommands.MENU_CLIENTMENU,
                    1200,
                    ResourceString.MED_RECORDS_COMMAND.toString(),
                    Icons.MenuIcons.CLIENTMENU);
        }
    }//end onMenuSetup

    @Override
    public IBasePresenter.CancelQueryBehavior getCancelBehavior()
    {
        // A read-only item never asks to save on leave, even if the object reports itself dirty.
        if (_occurrence.isDirty() && _isItemEditable)
        {
            return IBasePresenter.CancelQueryBehavior.ASK_LEAVE_SAVE_OR_STAY;
        }
        return IBasePresenter.CancelQueryBehavior.LEAVE;
    }

    @Override
    public boolean onOptionsItemSelected(int menuID)
    {
        return super.onOptionsItemSelected(menuID);
    }

    //Handle the spinner selection
    @Override
    public void onDropDownItemSelected(int itemNumber, int presenterID, String selection, long listID)
    {
        switch(presenterID)
        {
            case ClientOccurrencePresenter.OCCURRENCE_MAIN_NATURE_SPINNER:
                // The spinner position maps to a nature through _nature, so the drop-down list
                // must keep the order populateNature used. The severity section is redrawn because
                // the allowed severities depend on the nature.
                _occurrenceModel.onNatureIDChange( getNatureID(itemNumber));
                displaySeveritySection();
                break;

            default:
                super.onDropDownItemSelected(itemNumber,presenterID,selection,listID);
        }
    }//end onDropDownItemSelected

    //Show/Hide the severity radio buttons
    public void displaySeveritySection()
    {
        if (!Utilities.isNullOrEmpty(_occurrenceModel.getSeverities()))
        {
            _view.setVisible(ClientOccurrencePresenter.OCCURRENCE_SEVERITY_SECTION, IBaseView.VisibilityType.VISIBLE);
            this.onShowSeverityList();
        }
        else
        {
            _view.setVisible(ClientOccurrencePresenter.OCCURRENCE_SEVERITY_SECTION, IBaseView.VisibilityType.GONE);
        }
    }


    //Handles the text from the combobox for employee selection
    private int getEmployeeID(String empText)
    {
        if (empText.equals(ClientOccurrencePresenter.EMPLOYEE_PRESENT_NONE) )
            return EMPLOYEE_PRESENT_NONE_ID;
        int employeeID = EMPLOYEE_PRESENT_NONE_ID;

        for(Agents agent : _agents)
        {
            if (agent.getFullName().contentEquals(empText))
                return agent.getAgentID();
        }
        return employeeID;
    }//end getEmployeeID

    //Handle the dropdown for nature selection
    private int getNatureID(int selectedItem)
    {
        // An index past the end of the list gives -1, the same "no nature" value validateNature
        // rejects.
        if (selectedItem > _nature.size()-1) //Guard against indexing issue
            return -1;

        Nature temp = _nature.get(selectedItem);
        if (temp != null)
        {
            return temp.getNatureID();
        }
        else
            return -1;
    }

    private Nature getNatureLWByID(int natureID)
    {
        for(Nature nature : _nature)
        {
            if (nature.getNatureID() == natureID)
                return nature;
        }
        return null;
    }

    @Override
    public boolean onDateTimePressed(int id,boolean isTimePressed)
    {
        switch(id)
        {
            case ClientOccurrencePresenter.OCCURRENCE_MAIN_DATE_BUTTON:
            {
                HDateTime date = _occurrence.getOccDate();
                // A null date or one whose getDate() is -1 counts as unset, and the picker then
                // opens on the current date. A cancelled pick, which returns null, keeps the old
                // value.
                if (date == null || date.getDate() == -1)
                    date = new HDateTime();
                date = _view.pickDate(new HDateTime(date.getTime()), null, null);
                if (date != null)
                {
                    _occurrence.setOccDate(date);
                    _view.setText(id, HDateTime.DateFormat_MDY.format(date));
                }
            }
            return true;
            case ClientOccurrencePresenter.OCCURRENCE_WITNESS_DATE_BUTTON:
            {
                HDateTime date = _occurrence.getPhysNotifiedDate();
                if (date == null || date.getDate() == -1)
                    date = new HDateTime();
                date = _view.pickDate(new HDateTime(date.getTime()), null, null);
                if (date != null)
                {
                    _occurrence.setPhysNotifiedDate(date);
                    _view.setText(id, HDateTime.DateFormat_MDY.format(date));
                }
            }
            return true;
            default:
                return super.onDateTimePressed(id,isTimePressed);
        }
    }//end onDateTimePressed

    //Handle the button being pressed (for the save and cancel)
    @Override
    public boolean onButtonPressed(int id)
    {
        switch (id)
        {
            case ClientOccurrencePresenter.OCCURRENCE_CANCEL:
                onBackRequested();
                return true;

            case ClientOccurrencePresenter.OCCURRENCE_SAVE:
                onSave();
                return true;

            case ClientOccurrencePresenter.OCCURRENCE_MAIN_SECTIONBAR:
            case ClientOccurrencePresenter.OCCURRENCE_INVOLVEMENT_SECTIONBAR:
            case ClientOccurrencePresenter.OCCURRENCE_WITNESS_SECTIONBAR:
                _sectionHelper.toggleSection(id);
                return true;

            default:
                return super.onButtonPressed(id);
        }
    }

    @Override
    public boolean onTextEditChanged(int id, String text)
    {
        switch (id)
        {
            case ClientOccurrencePresenter.OCCURRENCE_INVOLVEMENT_DESCRIPTION:
                _occurrence.setInvolvement(text);
                return true;
            case ClientOccurrencePresenter.OCCURRENCE_MAIN_LOCATION:
                _occurrence.setLocation(text);
                return true;
            case ClientOccurrencePresenter.OCCURRENCE_MAIN_EMPLOYEE_COMBOBOX:
                _occurrence.setEmpPresentID(getEmployeeID(text));
                return true;
            case ClientOccurrencePresenter.OCCURRENCE_MAIN_DESCRIPTION:
                _occurrence.setDescription(text);
                return true;
            case ClientOccurrencePresenter.OCCURRENCE_WITNESS_INFO:
                _occurrence.setWitnesses(text);
                return true;
            case ClientOccurrencePresenter.OCCURRENCE_WITNESS_RESPONSE:
                _occurrence.setPhysResponse(text);
                return true;
            default:
                return super.onTextEditChanged(id,text);
        }
    }//end onTextEditChanged

    @Override
    public boolean onCheckedChanged(int id, boolean isChecked)
    {
        switch (id)
        {
            case ClientOccurrencePresenter.OCCURRENCE_INVOLVEMENT_EQUIPMENT:
                _occurrence.setEquipmentInvolved(!isChecked ? 'N' : 'Y');
                return true;

            case ClientOccurrencePresenter.OCCURRENCE_INVOLVEMENT_PROPERTY:
                _occurrence.setPropertyInvolved(!isChecked ? 'N' : 'Y');
                return true;

            default:
                return super.onCheckedChanged(id,isChecked);
        }
    }//end onCheckedChanged

    @Override
    public void onSave()
    {
        // Nothing is written when validation fails; the user sees only the first message.
        if (!onVerifyComplete())
            return;

        try
        {
            _view.startWorkInProgress(ResourceString.WORK_INPROGRESS.toString(),
                    "Saving changes");
            OccurrenceQuery.saveLW(_db, _occurrence);
            _resultCode = BasePresenter.ResultCodes.Save.Code;
        }
        finally
        {
            // The progress indicator is closed even if saveLW throws. In that case the item is not
            // marked complete and the view stays open.
            _view.finishWorkInProgress();
        }
        this.setVisitItemComplete(true);
        _view.close();
    }//end onSave

    /* Show radio buttons for various severity levels */
    private void onShowSeverityList()
    {
        if (Utilities.isNullOrEmpty(_occurrenceModel.getSeverities()))
            return;

        // LinkedHashMap keeps the severities in the order the model returns them, so the radio
        // buttons appear in that order.
        Map<Object,String> items = new LinkedHashMap<Object, String>();

        for(OccurrenceSeverity sev : _occurrenceModel.getSeverities())
        {
            items.put(sev.getId(), String.format("<b>%s</b>: %s", sev.getName(), sev.getDescription()));
        }
        _view.addRadioButtons(ClientOccurrencePresenter.OCCURRENCE_SEVERITY_RADIOGROUP, this, items, _occurrence.getSeverityID());
    }//end onShowSeverityList


    //Used to populate the UI from the object
    /**
     * Populate the Occurrence section of form (from a created or modified occurrence object)
     */
    private void populateOccurrenceSection() {

        populateNature();
        populateEmployees();
        populateDate();
        populateLocation();
        populateDescription();

        // Read-only mode is applied after the fields are filled, so the values are still shown,
        // just disabled.
        if(!_isItemEditable){
            disableFields();
        }
    }//end populateOccurrenceSection

    /**
     * Hides the save button and disables all input fields for a read-only occurrence
     */
    private void disableFields(){

        _view.setVisible(ClientOccurrencePresenter.OCCURRENCE_SAVE, IBaseView.VisibilityType.GONE);
        _view.setEnabled(ClientOccurrencePresenter.OCCURRENCE_MAIN_LOCATION, false);
        _view.setEnabled(ClientOccurrencePresenter.OCCURRENCE_MAIN_NATURE_SPINNER, false);
        _view.setEnabled(ClientOccurrencePresenter.OCCURRENCE_MAIN_DATE_BUTTON, false);
        _view.setEnabled(ClientOccurrencePresenter.OCCURRENCE_MAIN_EMPLOYEE_COMBOBOX, false);
        _view.setEnabled(ClientOccurrencePresenter.OCCURRENCE_MAIN_DESCRIPTION, false);
        _view.setEnabled(ClientOccurrencePresenter.OCCURRENCE_INVOLVEMENT_PROPERTY, false);
        _view.setEnabled(ClientOccurrencePresenter.OCCURRENCE_INVOLVEMENT_EQUIPMENT, false);
        _view.setEnabled(ClientOccurrencePresenter.OCCURRENCE_INVOLVEMENT_DESCRIPTION, false);
        _view.setEnabled(ClientOccurrencePresenter.OCCURRENCE_WITNESS_INFO, false);
        _view.setEnabled(ClientOccurrencePresenter.OCCURRENCE_WITNESS_DATE_BUTTON, false);
        _view.setEnabled(ClientOccurrencePresenter.OCCURRENCE_WITNESS_RESPONSE, false);
        _view.setEnabled(ClientOccurrencePresenter.OCCURRENCE_SAVE, false);
    }

    /***
     * Populates the text in the description for the occurrence object
     */
    private void populateDescription()
    {
        _view.setText(ClientOccurrencePresenter.OCCURRENCE_MAIN_DESCRIPTION, _occurrence.getDescription());
    }

    /***
     * Populates the text in the location for the occurrence object
     */
    private void populateLocation()
    {
        _view.setText(ClientOccurrencePresenter.OCCURRENCE_MAIN_LOCATION, _occurrence.getLocation());
    }

    /**
     * Populates the text in the Date button for the occurrence object
     */
    private void populateDate()
    {
        if(_occurrence.getOccDate() != null && _occurrence.getOccDate().getDate() != -1) {
            _view.setText(ClientOccurrencePresenter.OCCURRENCE_MAIN_DATE_BUTTON, HDateTime.DateFormat_MDY.format(_occurrence.getOccDate()));
        }
        else {
            _view.setText(ClientOccurrencePresenter.OCCURRENCE_MAIN_DATE_BUTTON, "Select Date");
        }
    }

    /***
     * Populates the text in the employees button and stores the current id for the occurrence object
     */
    private void populateEmployees()
    {

        List<String> employeeNames = new ArrayList<String>();
        employeeNames.add(ClientOccurrencePresenter.EMPLOYEE_PRESENT_NONE);
        int currentEmployee = -1;
        // Index starts at 1 because position 0 is the "<< none >>" entry. For example, the third
        // agent sits at combo position 3.
        int index = 1;

        for(Agents emp : _agents)
        {
            employeeNames.add(emp.getFullName());
            if (_occurrence.getEmpPresentID() != null && emp.getAgentID().intValue() == _occurrence.getEmpPresentID().intValue())
                currentEmployee = index;

            index++;
        }

        //Handle the -1 and null scenario
        if (_occurrence.getEmpPresentID() != null && _occurrence.getEmpPresentID() == ClientOccurrencePresenter.EMPLOYEE_PRESENT_NONE_ID)
            currentEmployee = 0;

        _view.setComboBoxSuggestions(ClientOccurrencePresenter.OCCURRENCE_MAIN_EMPLOYEE_COMBOBOX, employeeNames, currentEmployee, null);

    }//end populateEmployees

    /**
     * Populates the text in the nature spinner for the occurrence object
     */
    private void populateNature()
    {
        List<String> natureTypeDescriptions = new ArrayList<String>(_nature.size());

        // Spinner positions match _nature indexes one for one, with no "none" entry, unlike the
        // employee combo. currentType stays -1 when the stored nature is not in the active list.
        int index = 0;
        int currentType = -1;

        //Load the Occurrence Nature Drop down List
        for(Nature item : _nature)
        {
            natureTypeDescriptions.add(item.getDescription());
            if (item.getNatureID().equals(_occurrence.getNatureID()))
                currentType = index;

            index++;
        }

        _view.setDropDownListItems(OCCURRENCE_MAIN_NATURE_SPINNER, natureTypeDescriptions, currentType, true);
    }

    /**
     * Populate the Occurrence involvement section (from a created or modified occurrence object)
     */
    private void populateInvolvementSection() {

        _view.setText(OCCURRENCE_INVOLVEMENT_DESCRIPTION, _occurrence.getInvolvement());
        _view.setCheckButton(OCCURRENCE_INVOLVEMENT_EQUIPMENT, getChecked(_occurrence.getEquipmentInvolved()));
        _view.setCheckButton(OCCURRENCE_INVOLVEMENT_PROPERTY, getChecked(_occurrence.getPropertyInvolved()));
    }

    /**
     * Populate the Witness section (from a created or modified occurrence object)
     */
    private void populateWitnessSection() {

        _view.setText(OCCURRENCE_WITNESS_INFO, _occurrence.getWitnesses());
        _view.setText(OCCURRENCE_WITNESS_RESPONSE, _occurrence.getPhysResponse());

        populateNotifyDate(_occurrence.getPhysNotifiedDate());
    }

    /**
     * Populate the date button on witness section
     */
    private void populateNotifyDate(HDateTime date){

        if(date != null && date.getDate() != -1){
            _view.setText(OCCURRENCE_WITNESS_DATE_BUTTON, HDateTime.DateFormat_MDY.format(date));
        }
        else{
            _view.setText(OCCURRENCE_WITNESS_DATE_BUTTON, "Select Notify Date");
        }
    }

    /**
     * Convert a 'Y' or 'N' setting to a boolean
     */
    private boolean getChecked(Character check)
    {
         // Only 'Y' counts as checked; null, 'N' or any other value is unchecked.
         return (check != null && check == 'Y');
    }

    //Check the verification required for the occurrence
    private boolean onVerifyComplete()
    {
        // Every validator runs and adds its message, but only the first message is shown, so this
        // call order sets which missing field the user hears about first.
        _validationHelper.clear();
        validateOccurrenceDate();   // - checks if occurrence date is null
        validateLocation();         // - checks if location is null or blank
        validateNature();           // - checks if the nature is selected and a valid nature
        validateEmployee();         // - checks if Employee present is null or invalid id
        validateDescription();      // - checks if description is null or blank
        validateProperty();         // - (NOT YET IMPLEMENTED) involvement textfield should be blank if property involvement is unchecked
        validateEquipment();        // - (NOT YET IMPLEMENTED) involvement textfield should be blank if equipment involvement is unchecked
        validateInvolvementDescription(); // - (NOT YET IMPLEMENTED) checks if description is null if either equipment or property is checked
        validateWitnessInfo();      // - (NOT YET IMPLEMENTED) nothing currently done here
        validateNotifyDate();       // - (NOT YET IMPLEMENTED) checks if date is empty
        validatePhysicianResponse();// - (NOT YET IMPLEMENTED) checks if response is empty
        validateSeverity();         // - checks the selected severity through OccurrenceModel

        if (_validationHelper.getMessageCount() != 0)
        {
            ValidationHelper.ValidationMessage msg = _validationHelper.getValidationMessages()[0];
            _view.showMessageBox(msg.Message);
            return false;
        }
        return true;
    }

    /** Validator : Severity - checks the selected severity through OccurrenceModel */
    private void validateSeverity()
    {
        if (!_occurrenceModel.ValidateSeverity())
        {
            addMissingValueMsg("severity", OCCURRENCE_SEVERITY_SECTION);
        }
    }

    /** Validator : Occurrence date - checks if occurrence date is null */
    private void validateOccurrenceDate()
    {
        if (_occurrence.getOccDate() == null)
        {
            addMissingValueMsg("occurrence date", OCCURRENCE_MAIN_DATE_BUTTON);
        }
    }

    /** Validator : Occurrence location - checks if location is null or blank */
    private void validateLocation()
    {
        if (_occurrence.getLocation() == null || 
            _occurrence.getLocation().length() < 1)
        {
            addMissingValueMsg("location", OCCURRENCE_MAIN_LOCATION);
        }
    }

    /** Validator : Occurrence nature - checks if the nature is selected and a valid nature */
    private void validateNature()
    {
        if (_occurrence.getNatureID() == null || _occurrence.getNatureID() == -1)
        {
            addMissingValueMsg("nature", OCCURRENCE_MAIN_NATURE_SPINNER);
        }
    }

    /** Validator : Occurrence employee present - checks if Employee present is null or invalid id */
    private void validateEmployee()
    {
        // The combo text is re-read here because onTextEditChanged may not have fired for the
        // final text. Empty text is reported as missing even when an id is already stored.
        String empText = _view.getEditText(OCCURRENCE_MAIN_EMPLOYEE_COMBOBOX);
        if (!Utilities.isNullOrEmpty(empText))
            _occurrence.setEmpPresentID(this.getEmployeeID(empText));

        if ((_occurrence.getEmpPresentID() == null || (Utilities.isNullOrEmpty(empText) )
                || (_occurrence.getEmpPresentID().intValue() == EMPLOYEE_PRESENT_NONE_ID
                    && !empText.equals(ClientOccurrencePresenter.EMPLOYEE_PRESENT_NONE))))
        {
            addMissingValueMsg("employee", OCCURRENCE_MAIN_EMPLOYEE_COMBOBOX);
        }
    }

    /** Validator : Occurrence description - checks if description is null or blank */
    private void validateDescription()
    {
        if (_occurrence.getDescription() == null || 
            _occurrence.getDescription().length() < 1)
        {
            addMissingValueMsg("description", OCCURRENCE_MAIN_DESCRIPTION);
        }
    }

    /** Validator : Occurrence property involvement */
    private void validateProperty()
    {
    }

    /** Validator : Occurrence equipment involvement */
    private void validateEquipment()
    {
    }

    /** Validator : Occurrence description if equipment or property have been checked */
    private void validateInvolvementDescription()
    {
    }

    /** Validator : Occurrence witnesses */
    private void validateWitnessInfo()
    {
    }

    /** Validator : Occurrence notify date  */
    private void validateNotifyDate()
    {
    }

    /** Validator : Occurrence physician response  */
    private void validatePhysicianResponse()
    {
    }

    /** Convenience Method : Add ValidationMessage with the given missing area component. AreaId is used to change the focus on missing text box. */
    private void addMissingValueMsg(String missingArea, int areaId)
    {
        // Picks "a" or "an" from the first letter alone. For example, "occurrence date" gives
        // "Please enter an occurrence date". missingArea must not be empty, or charAt(0) throws.
        char ch = Character.toUpperCase(missingArea.charAt(0));
        StringBuilder sb = new StringBuilder("Please enter");
        {
            switch (ch)
            {
                case 'A':
                case 'E':
                case 'I':
                case 'O':
                case 'U':
                    sb.append(" an ");
                    break;
                default:
                    sb.append(" a ");
            }
        }
         sb.append(missingArea);
         _validationHelper.addMessageForControl(sb.toString(), ValidationHelper.SeverityLevel.Error, areaId);
    }
} // END CLASS
