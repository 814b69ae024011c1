/*
 * Drives the infection report form: it loads an existing InfectionReport or builds a new one, then
 * shows it in four collapsible sections for signs, labs, treatment and status. The constructor
 * caches the site, sign and lab-type lists and the report's lab records before any view exists,
 * and onCreated copies the report into the view. Click, text and date callbacks write into
 * _infection straight away. Lab records are saved one at a time through a child editor presenter
 * or a delete prompt, and antibiotics come back from one of two search presenters through
 * childFinished. onSave validates and then writes the report.
 */
package com.zenlano.pc.business.presenters.prnform;

import com.zenlano.android.pc.db.query.InfectionReportQuery;
import com.zenlano.android.pc.db.query.LabTypeQuery;
import com.zenlano.android.pc.db.query.LabsQuery;
import com.zenlano.android.pc.db.query.SignsQuery;
import com.zenlano.android.pc.db.query.SiteQuery;
import com.zenlano.business.BasePresenter;
import com.zenlano.business.DataEntrySectionHelper;
import com.zenlano.business.ListHolder;
import com.zenlano.business.ValidationHelper;
import com.zenlano.core.LWBase;
import com.zenlano.core.Logger;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IBasePresenter;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.interfaces.structs.PickerItem;
import com.zenlano.pc.business.BusinessApplication;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.ResourceString;
import com.zenlano.pc.business.patientmeds.FDBMedicationDataSourceFactory;
import com.zenlano.pc.business.patientmeds.HazardousDrugsModel;
import com.zenlano.pc.business.presenters.PCVisitItemBasePresenter;
import com.zenlano.pc.business.presenters.search.FDBSearchModel;
import com.zenlano.pc.business.presenters.search.FDBSearchPresenter;
import com.zenlano.pc.business.presenters.search.NonFDBSearchPresenter;
import com.zenlano.pc.constants.MedIdSource;
import com.zenlano.pc.constants.Source;
import com.zenlano.pc.constants.ViewTypes;
import com.zenlano.pc.constants.VisitStatus;
import com.zenlano.pc.interfaces.IMedication;
import com.zenlano.pc.interfaces.lw.InfectionReport;
import com.zenlano.pc.interfaces.lw.LabType;
import com.zenlano.pc.interfaces.lw.Labs;
import com.zenlano.pc.interfaces.lw.Signs;
import com.zenlano.pc.interfaces.lw.Site;

import java.util.ArrayList;
import java.util.List;

public class InfectionControlPresenter extends PCVisitItemBasePresenter {
    /**
     * Table name used only to read schema column lengths, which cap the length of the free-text
     * inputs in onCreated.
     */
    private static final String TABLE_NAME = "InfectionReport";
    /**
     * Pairs each section bar with its icon and body so that pressing a bar expands or collapses
     * its body.
     */
    private final DataEntrySectionHelper _sectionHelper;
    /**
     * Reference lists loaded once in the constructor and reused for lookups by index, ID and
     * description.
     */
    private List<Site> _sites;
    private List<Signs> _signs;
    private List<LabType> _labTypes;
    /**
     * Reused for each save attempt: onVerifyComplete clears it and then refills it.
     */
    private ValidationHelper _validationHelper = new ValidationHelper();

    /**
     * The report being edited; it is never null once the constructor has run, because a null
     * argument is replaced by a new record.
     */
    private InfectionReport _infection = null;
    /**
     * Lab records for the report; null means "not loaded", and loadLabs then reloads them from the
     * database. The same list object is handed to the lab editor presenter.
     */
    private List<Labs> _labs = null;

    /**
     * Descriptions of the currently chosen signs, in display order; they drive both the bullet
     * text and which picker items start checked.
     */
    private List<String> _selectedSigns = new ArrayList<String>();

    /**
     * Visit ID for a new report; -1 means the form was opened outside a visit.
     */
    private int _csvid = -1;
    /**
     * When false, onCreated hides Save and disables every input control.
     */
    private boolean _isEditable;
    /**
     * Only its SourceID is used, and only when a new report is created.
     */
    private Source _parentSource;

    /**
     * Shared with the medication search model and used to decide whether the antibiotic biohazard
     * icon is shown.
     */
    private final HazardousDrugsModel _hazardousDrugsModel;

    /**
     * Order matters here: _csvid must be set before loadInfection reads it, and loadLabs needs the
     * report ID that loadInfection assigns.
     */
    public InfectionControlPresenter(PCState pcstate, InfectionReport data, Source sourceToSave, boolean isEditable,
                                     HazardousDrugsModel hazardousDrugsModel) {
        super(pcstate);
        _parentSource = sourceToSave;
        _isEditable = isEditable;
        _hazardousDrugsModel = hazardousDrugsModel;

        // Cache the data for the form that seldom changes
        cacheReferenceData();

        if (_pcstate.isInVisit()) {
            _csvid = _pcstate.Visit.getCsvID();
        }
        loadInfection(data);
        loadLabs();

        // Four sections are registered here; onButtonPressed passes a section-bar press to
        // toggleSection.
        _sectionHelper = new DataEntrySectionHelper(Icons.ListIcons.ITEM_EXPANDED, Icons.ListIcons.ITEM_COLLAPSED);
        _sectionHelper.addSection(INFECTIONCTRL_SIGNS_SECTIONBAR, INFECTIONCTRL_SIGNS_SECTIONBAR_ICON, INFECTIONCTRL_SIGNS_SECTION_BODY, true);
        _sectionHelper.addSection(INFECTIONCTRL_LABS_SECTIONBAR, INFECTIONCTRL_LABS_SECTIONBAR_ICON, INFECTIONCTRL_LABS_SECTION_BODY, true);
        _sectionHelper.addSection(INFECTIONCTRL_TREATMENT_SECTIONBAR, INFECTIONCTRL_TREATMENT_SECTIONBAR_ICON, INFECTIONCTRL_TREATMENT_SECTION_BODY, true);
        _sectionHelper.addSection(INFECTIONCTRL_STATUS_SECTIONBAR, INFECTIONCTRL_STATUS_SECTIONBAR_ICON, INFECTIONCTRL_STATUS_SECTION_BODY, true);
    }

    /**
     * Lazy loader for the lab list, keyed on the report ID. It is called from several places so
     * that any reader after a reset in childFinished gets a list instead of null.
     */
    private void loadLabs() {
        if (_labs == null) {
            _labs = new LabsQuery(_db).loadByInfectionID(_infection.getReportID());
        }
    }

    /**
     * Keeps a supplied report as it is; only a null argument creates a new record, filled in from
     * the current episode, visit or encounter and from the parent source.
     */
    private void loadInfection(InfectionReport data) {
        _infection = data;
        if (data == null) {
            _infection = new InfectionReport();

            _infection.setcsvid(_csvid);
            _infection.setEpiid(_pcstate.Episode.getEpiID());
            // With no visit, the new report takes its status from the constant and is tied to the
            // encounter when one is active; inside a visit it copies the visit's current status.
            if (_csvid == -1) {
                // If not in the context of a visit, the form is marked complete
                _infection.setVisitStatus(VisitStatus.Complete.Code);
                if (_pcstate.Encounter.isEncounter()) {
                    _infection.setEncounterID(_pcstate.Encounter.getEncounterID());
                }
            } else {
                _infection.setVisitStatus(_pcstate.Visit.getVisitStatus().Code);
            }
            // The report ID is taken now rather than at save time, so that lab records added
            // before the first save can already refer to it.
            _infection.setReportID(InfectionReportQuery.getNextID(_db));

            _infection.setSourceID(_parentSource.SourceID);

            _infection.setLWState(LWBase.LWStates.NEW); // NEW
        }
    }

    private void cacheReferenceData() {
        // Sites are filtered to active ones at query time, while signs and lab types load in full;
        // active signs are filtered later in getSigns.
        _sites = SiteQuery.loadAllActiveSites(_db);
        _signs = SignsQuery.loadAll(_db);
        _labTypes = LabTypeQuery.loadAll(_db);
    }

    public InfectionReport getData() {
        return _infection;
    }

    /**
     * Runs once the view is attached: the sections are filled first, then input lengths are
     * capped, and only then are controls disabled for read-only use.
     */
    @Override
    public void onCreated(IBaseView baseView) {
        super.onCreated(baseView);

        _sectionHelper.setPresenterWithView(this);

        populateSignsSection();
        populateLabsSection();
        populateTreatmentSection();
        populateStatusSection();

        // Each maximum length comes from the matching database column, so typed text can't exceed
        // what the column holds.
        _view.setMaxLength(INFECTIONCTRL_STATUS_OTHER_TEXT, BusinessApplication.getSchemaTableColumn(TABLE_NAME, "otherstatus").getLength());
        _view.setMaxLength(INFECTIONCTRL_TREATMENT_XRAY, BusinessApplication.getSchemaTableColumn(TABLE_NAME, "XRayType").getLength());
        _view.setMaxLength(INFECTIONCTRL_TREATMENT_XRAY_RESULTS, BusinessApplication.getSchemaTableColumn(TABLE_NAME, "XRayResult").getLength());
        _view.setMaxLength(INFECTIONCTRL_TREATMENT_OTHER, BusinessApplication.getSchemaTableColumn(TABLE_NAME, "Other").getLength());

        if (!_isEditable) {
            disableEditControls();
        }
    }

    /**
     * Leaving without a prompt is allowed only while the report has no unsaved changes.
     */
    @Override
    public IBasePresenter.CancelQueryBehavior getCancelBehavior() {
        return _infection.isDirty() ? IBasePresenter.CancelQueryBehavior.ASK_LEAVE_SAVE_OR_STAY
                : IBasePresenter.CancelQueryBehavior.LEAVE;
    }

    @Override
    public void onMenuSetup() {
        // The menu entry is added only inside a visit.
        if (_pcstate.isInVisit()) {
            _view.setupMenuItem(0, INFECTIONCTRL_LABS_SECTIONBAR, INFECTIONCTRL_LABS_SECTIONBAR,
                    ResourceString.MED_RECORDS_COMMAND.toString(), Icons.MenuIcons.CLIENTMENU);
        }
    }

    @Override
    public void onDropDownItemSelected(int listControlId, int selectedIndex,
                                       String selectedValue, long selectedId) {
        switch (listControlId) {
            // The site spinner's index is turned into a site ID, and that ID is stored on the
            // report.
            case INFECTIONCTRL_SIGNS_SITE_SPINNER:
                _infection.setSiteID(getSiteID(selectedIndex));
                break;

            default:
                super.onDropDownItemSelected(listControlId, selectedIndex, selectedValue, selectedId);
                break;
        }
    }

    /**
     * Maps a spinner index to a site ID, or -1 when the index is past the end or the entry is
     * null. For example, with 3 sites index 2 gives the third site's ID and index 3 gives -1,
     * which validateInfectionSite then reports as missing.
     */
    private int getSiteID(int selectedIndex) {
        if (selectedIndex > _sites.size() - 1)
            return -1;

        Site s = _sites.get(selectedIndex);
        if (null != s)
            return s.getSiteID();

        return -1;
    }

    @Override
    public void childFinished(IBasePresenter child) {
        // Only children that finished with a Save result change this form; super.childFinished
        // still runs for every child.
        if (child.getResultCode() == BasePresenter.ResultCodes.Save.Code) {
            if (child.getClass() == InfectionControlLabItemEditorPresenter.class) {
                // The adapter is stopped while _labs is dropped and reloaded from the database, so
                // the list doesn't read it halfway through, and it is restarted after the
                // empty/list layout is updated.
                _view.stopAdapter(INFECTIONCTRL_LABS_LIST);

                _labs.clear();
                _labs = null;
                loadLabs();
                updateLabsListLayout();

                _view.startAdapter(INFECTIONCTRL_LABS_LIST);
            } else if (child.getClass() == FDBSearchPresenter.class) {
                FDBSearchPresenter fdbSearch = (FDBSearchPresenter) child;
                // An unlisted drug keeps only a name and is recorded under the HCHB source, with
                // no medication ID (-1) and no hazard flag.
                if (fdbSearch.isItemUnlistedResult()) {
                    _infection.setMedicationID(-1);
                    _infection.setMedIDSource(MedIdSource.HCHB.ID);
                    _infection.setMedicationName(fdbSearch.getUnlistedDrugName());
                    _infection.setIsHazardous(false);
                }else {
                    IMedication selectedDrug = fdbSearch.getSelectedItem();
                    // Always store MedId and MedIdSource.
                    _infection.setMedicationID(selectedDrug.getMedicationID());
                    _infection.setMedIDSource(selectedDrug.getMedIDSource());
                    _infection.setMedicationName(selectedDrug.getMedicationName());
                    _infection.setIsHazardous(selectedDrug.getIsHazardous());
                }
                populateAntibiotic();
            } else if (child.getClass() == NonFDBSearchPresenter.class) {
                // A non-FDB pick stores the search's own ID under the HCHB source; the hazard flag
                // is left as it was.
                NonFDBSearchPresenter fdbSearch = (NonFDBSearchPresenter) child;
                _infection.setMedicationID(fdbSearch.getID());
                _infection.setMedIDSource(MedIdSource.HCHB.ID);
                _infection.setMedicationName(fdbSearch.getNewMed());
                populateAntibiotic();
            }
        }

        super.childFinished(child);
    }

    @Override
    public boolean onDateTimePressed(int iD, boolean timeWasPressed) {
        switch (iD) {
            case INFECTIONCTRL_SIGNS_DATE_BUTTON:
                updateDateOfOnset();
                return true;

            case INFECTIONCTRL_TREATMENT_AB_DATE_BUTTON:
                updateAntiOrderDate();
                return true;

            case INFECTIONCTRL_TREATMENT_XRAY_DATE_BUTTON:
                updateXrayOther();
                return true;

            case INFECTIONCTRL_TREATMENT_OTHER_DATE_BUTTON:
                updateOtherTreatDate();
                return true;

            case INFECTIONCTRL_STATUS_SEEN_DATE_BUTTON:
                updateSeenByPhysDate();
                return true;

            case INFECTIONCTRL_STATUS_ADMITTED_DATE_BUTTON:
                updateAdmittedDate();
                return true;

            case INFECTIONCTRL_STATUS_EXPIRED_DATE_BUTTON:
                updateExpiredDate();
                return true;

            case INFECTIONCTRL_STATUS_OTHER_DATE_BUTTON:
                updateOtherStatusDate();
                return true;

            default:
                return super.onDateTimePressed(iD, timeWasPressed);
        }
    }

    /**
     * Each update method below follows one pattern: open the picker at the stored date, and only
     * when it returns a date store it and show it as month/day/year; a null result leaves both
     * model and label unchanged.
     */
    private void updateDateOfOnset()
    {
        HDateTime date = getDate(_infection.getDateOfOnset());
        if (date != null) {
            _infection.setDateOfOnset(date);
            _view.setText(INFECTIONCTRL_SIGNS_DATE_BUTTON, HDateTime.DateFormat_MDY.format(date));
        }
    }

    private void updateAntiOrderDate() {
        HDateTime date = getDate(_infection.getAntiOrderDate());
        if (date != null) {
            _infection.setAntiOrderDate(date);
            _view.setText(INFECTIONCTRL_TREATMENT_AB_DATE_BUTTON, HDateTime.DateFormat_MDY.format(date));
        }
    }

    private void updateXrayOther() {
        HDateTime date = getDate(_infection.getXRayOther());
        if (date != null) {
            _infection.setXRayOther(date);
            _view.setText(INFECTIONCTRL_TREATMENT_XRAY_DATE_BUTTON, HDateTime.DateFormat_MDY.format(date));
        }
    }

    private void updateOtherTreatDate() {
        HDateTime date = getDate(_infection.getothertreatdate());
        if (date != null) {
            _infection.setothertreatdate(date);
            _view.setText(INFECTIONCTRL_TREATMENT_OTHER_DATE_BUTTON, HDateTime.DateFormat_MDY.format(date));
        }
    }

    private void updateAdmittedDate() {
        HDateTime date = getDate(_infection.getAdmitted());
        if (date != null) {
            _infection.setAdmitted(date);
            _view.setText(INFECTIONCTRL_STATUS_ADMITTED_DATE_BUTTON, HDateTime.DateFormat_MDY.format(date));
        }
    }

    private void updateSeenByPhysDate() {
        HDateTime date = getDate(_infection.getSeenByPhysDate());
        if (date != null) {
            _infection.setSeenByPhysDate(date);
            _view.setText(INFECTIONCTRL_STATUS_SEEN_DATE_BUTTON, HDateTime.DateFormat_MDY.format(date));
        }
    }

    private void updateExpiredDate() {
        HDateTime date = getDate(_infection.getExpired());
        if (date != null) {
            _infection.setExpired(date);
            _view.setText(INFECTIONCTRL_STATUS_EXPIRED_DATE_BUTTON, HDateTime.DateFormat_MDY.format(date));
        }
    }

    private void updateOtherStatusDate() {
        HDateTime date = getDate(_infection.getotherstatusdate());
        if (date != null) {
            _infection.setotherstatusdate(date);
            _view.setText(INFECTIONCTRL_STATUS_OTHER_DATE_BUTTON, HDateTime.DateFormat_MDY.format(date));
        }
    }

    /**
     * Handles the form's buttons; an unknown ID goes to the base presenter.
     */
    @Override
    public boolean onButtonPressed(int buttonId) {
        switch (buttonId) {
            case INFECTIONCTRL_SAVE:
                onSave();
                return true;

            case INFECTIONCTRL_CANCEL:
                onBackRequested();
                return true;

            case INFECTIONCTRL_SIGNS_SELECT_BUTTON:
                getSigns();
                return true;

            // A new lab editor gets the shared lab list and this report's ID, so the lab is tied
            // to the report even before the report is first saved.
            case INFECTIONCTRL_LABS_NEW:
                _view.startView(ViewTypes.InfectionControlLabsItemEditor, new InfectionControlLabItemEditorPresenter(
                            _pcstate,
                            _labs,
                            _infection.getReportID()));
                return true;

            case INFECTIONCTRL_TREATMENT_ANTIBIOTIC_SELECT:
                selectAntibiotic();
                return true;

            // Clears the four status dates and the other-status text in both the model and the
            // view, so the two stay in step.
            case INFECTIONCTRL_STATUS_CLEAR_BUTTON:
                _infection.setAdmitted(null);
                _view.setText(INFECTIONCTRL_STATUS_ADMITTED_DATE_BUTTON, null);

                _infection.setSeenByPhysDate(null);
                _view.setText(INFECTIONCTRL_STATUS_SEEN_DATE_BUTTON, "");

                _infection.setExpired(null);
                _view.setText(INFECTIONCTRL_STATUS_EXPIRED_DATE_BUTTON, "");

                _infection.setotherstatusdate(null);
                _view.setText(INFECTIONCTRL_STATUS_OTHER_DATE_BUTTON, "");

                _infection.setotherstatus("");
                _view.setText(INFECTIONCTRL_STATUS_OTHER_TEXT, "");
                return true;

            // Any of the four section bars toggles its own section.
            case INFECTIONCTRL_SIGNS_SECTIONBAR:
            case INFECTIONCTRL_LABS_SECTIONBAR:
            case INFECTIONCTRL_TREATMENT_SECTIONBAR:
            case INFECTIONCTRL_STATUS_SECTIONBAR:
                _sectionHelper.toggleSection(buttonId);
                return true;

            default:
                return super.onButtonPressed(buttonId);
        }
    }

    /**
     * Picks the search screen from the episode's medication source; the result comes back through
     * childFinished, which stores it and refreshes the antibiotic row.
     */
    private void selectAntibiotic() {
        if (useNewMeds()) {
            FDBSearchModel fdbSearchModel = new FDBSearchModel(
                    FDBMedicationDataSourceFactory.getInstance(getDataSource(), _pcstate), _hazardousDrugsModel, true);
            _view.startView(ViewTypes.MedicationsSearch, new FDBSearchPresenter(_pcstate, fdbSearchModel));
        } else {
            _view.startView(ViewTypes.MedsSearch, new NonFDBSearchPresenter(_pcstate));
        }
    }

    /**
     * True for any episode source other than HCHB, which then uses the FDB search.
     */
    private boolean useNewMeds() {
        return _pcstate.Episode.getMedIDSource() != MedIdSource.HCHB.ID;
    }

    /**
     * Builds the picker from active signs only ('Y'), checking those already chosen, before
     * _selectedSigns is cleared. A non-null result replaces the selection, and the matching IDs
     * are joined into the string that populateSigns later splits on commas.
     */
    private void getSigns() {
        final List<PickerItem> signs = new ArrayList<PickerItem>();
        for (Signs s : _signs) {
            if (s.getactive() == 'Y') {
                signs.add(new PickerItem(s.getDescription(), isSignSelected(s.getDescription())));
            }
        }

        _selectedSigns.clear();

        final List<Integer> signsIds = new ArrayList<Integer>();
        List<PickerItem> selectedItems = _view.selectFromMultipleList("Signs", "Please Select Signs", signs, true);
        if (selectedItems != null) {
            for (PickerItem item : selectedItems) {
                _selectedSigns.add(item.Name);
                // A name with no matching sign adds -1 to the ID list.
                signsIds.add(getSignID(item.Name));
            }
            String ids = Utilities.join(signsIds);
            _infection.setSigns(ids);
            updateSignsList();
        }
    }

    /**
     * Exact, case-sensitive match against the stored descriptions.
     */
    private boolean isSignSelected(String description) {
        for (String sign : _selectedSigns) {
            if (sign.equals(description)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the ID of the first sign whose description matches exactly, or -1 when none does.
     */
    private int getSignID(String description) {
        for (Signs st : _signs) {
            if (description.equals(st.getDescription())) {
                return st.getSignID();
            }
        }
        return -1;
    }

    /**
     * Each sign goes on its own line after a bullet, e.g. " • Fever\n • Cough\n"; with no signs
     * chosen, a prompt is shown in its place.
     */
    private void updateSignsList() {
        StringBuilder builder = new StringBuilder();
        for (String s : _selectedSigns) {
            builder.append(" ").append('\u2022').append(" ").append(s).append("\n");
        }

        if (builder.length() > 0)
            _view.setText(INFECTIONCTRL_SIGNS_TEXT, builder.toString());
        else
            _view.setText(INFECTIONCTRL_SIGNS_TEXT, "Click on the select button below to choose signs.");
    }

    /**
     * A null date, or one whose getDate() is -1, counts as unset, so the picker opens at the
     * current time. The picker gets a new HDateTime built from the start value's time, not the
     * stored object.
     */
    private HDateTime getDate(HDateTime curValue) {
        HDateTime _startValue = ((null == curValue) || (curValue.getDate() == -1) ? new HDateTime()
                : curValue);
        return _view.pickDate(new HDateTime(_startValue.getTime()), null, null);
    }

    /**
     * Free-text edits go into the report on each change, so there is nothing to collect at save
     * time.
     */
    @Override
    public boolean onTextEditChanged(int controlID, String newText) {
        switch (controlID) {
            case INFECTIONCTRL_TREATMENT_XRAY:
                _infection.setXRayType(newText);
                return true;

            case INFECTIONCTRL_TREATMENT_XRAY_RESULTS:
                _infection.setXRayResult(newText);
                return true;

            case INFECTIONCTRL_TREATMENT_OTHER:
                _infection.setOther(newText);
                return true;

            case INFECTIONCTRL_STATUS_OTHER_TEXT:
                _infection.setotherstatus(newText);
                return true;

            default:
                return super.onTextEditChanged(controlID, newText);
        }
    }

    /*
     * Labs on this form are Multi-Select.  Bubble click is Edit immediately,  Long Press brings up a menu with Edit and Delete choices.
     */
    @Override
    public void onListItemLongClick(int listId, int listPosition,
                                    Object state, long ID) {
        // The returned index follows the order in longClickMenu: 0 edits and 1 deletes; any other
        // value does nothing.
        switch (longClickMenu()) {
            case 1:
                deleteLabsRecord(_labs.get(listPosition), listPosition);
                break;

            case 0:
                _view.startView(ViewTypes.InfectionControlLabsItemEditor, new InfectionControlLabItemEditorPresenter(
                        _pcstate,
                        _labs,
                        _labs.get(listPosition)));
                break;
        }
    }

    /**
     * The order of this array must match the case numbers in onListItemLongClick.
     */
    protected int longClickMenu() {
        String[] menuItems = {ResourceString.ACTION_EDIT.toString(), ResourceString.ACTION_DELETE.toString()};
        return _view.showContextMenu("Select a Lab action", menuItems);
    }

    /**
     * Deletes only when the user answers Delete. The record is marked DELETED and saved at once,
     * apart from the form's Save, then removed from the shared list while the adapter is stopped.
     */
    private void deleteLabsRecord(Labs labsRecord, int position)
    {
        ResourceString[] buttons = {ResourceString.ACTION_DELETE, ResourceString.ACTION_CANCEL};
        if(_view.showMessageBox("Are you sure you want to delete this record?", buttons, com.zenlano.interfaces.IBaseView.IconType.QUESTION) == ResourceString.ACTION_DELETE) {
            _view.startWorkInProgress("Deleting", "Deleting the record");
            _view.stopAdapter(INFECTIONCTRL_LABS_LIST);
            labsRecord.setLWState(LWBase.LWStates.DELETED);
            LabsQuery.saveLW(_db, labsRecord);
            // refresh the list
            _labs.remove(position);
            _view.finishWorkInProgress();
            _view.startAdapter(INFECTIONCTRL_LABS_LIST);
        }
    }

    /**
     * A tap on a lab row always opens it for editing.
     */
    @Override
    public void onListItemClick(int listId, int listPosition, Object state) {
        onEdit(listPosition);
    }

    /**
     * Opens the lab editor on an existing record, sharing the list so the editor works with the
     * same records.
     */
    private void onEdit(int listPosition) {
        _view.startView(ViewTypes.InfectionControlLabsItemEditor, new InfectionControlLabItemEditorPresenter(
                _pcstate,
                _labs,
                _labs.get(listPosition)));
    }

    /**
     * Same confirm-and-delete steps as deleteLabsRecord, with the record looked up by position.
     */
    private void onDelete(int listPosition) {
        Labs labsRecord = _labs.get(listPosition);
        ResourceString[] buttons = {ResourceString.ACTION_DELETE, ResourceString.ACTION_CANCEL};
        if(_view.showMessageBox("Are you sure you want to delete this labs record?", buttons, com.zenlano.interfaces.IBaseView.IconType.QUESTION) == ResourceString.ACTION_DELETE) {
            _view.startWorkInProgress("Deleting", "Deleting the record");
            _view.stopAdapter(INFECTIONCTRL_LABS_LIST);
            labsRecord.setLWState(LWBase.LWStates.DELETED);
            LabsQuery.saveLW(_db, labsRecord);
            // refresh the list
            _labs.remove(listPosition);
            _view.finishWorkInProgress();
            _view.startAdapter(INFECTIONCTRL_LABS_LIST);
        }
    }

    /**
     * Opens the lab editor for a new record under this report's ID; groupPosition is not read.
     */
    private void onAdd(int groupPosition) {
        _view.startView(ViewTypes.InfectionControlLabsItemEditor,
                new InfectionControlLabItemEditorPresenter(
                        _pcstate,
                        _labs,
                        _infection.getReportID()));
    }

    /**
     * Nothing is written unless validation passes. The finally block closes the progress dialog
     * even if the save throws, and the visit item is marked complete and the view closed only
     * after the save returns normally.
     */
    @Override
    public void onSave() {
        if (this.onVerifyComplete()) {
            try {
                _view.startWorkInProgress(ResourceString.WORK_INPROGRESS.toString(), "Saving changes");
                // DateEntered is stamped with the current time on every save, not only the first
                // one.
                _infection.setDateEntered(new HDateTime());
                InfectionReportQuery.saveLW(_db, _infection);
                _resultCode = BasePresenter.ResultCodes.Save.Code;
            } finally {
                _view.finishWorkInProgress();
            }
            setVisitItemComplete(true);
            _view.close();
        }
    }

    private void populateSignsSection() {
        populateOnsetDate();
        populateInfectionSite();
        populateSigns();
    }

    /**
     * The onset date is shown blank when it is null or unset (-1).
     */
    private void populateOnsetDate() {
        if (_infection.getDateOfOnset() != null && _infection.getDateOfOnset().getDate() != -1)
            _view.setText(INFECTIONCTRL_SIGNS_DATE_BUTTON, HDateTime.DateFormat_MDY.format(_infection.getDateOfOnset()));
        else
            _view.setText(INFECTIONCTRL_SIGNS_DATE_BUTTON, "");
    }

    /**
     * Returns null for an ID with no matching sign; populateSigns skips such IDs.
     */
    private String getSignDescription(int signId) {
        for(Signs s : _signs) {
            if (s.getSignID() == signId) {
                return s.getDescription();
            }
        }
        return null;
    }

    /**
     * Rebuilds the chosen descriptions from the stored ID string; e.g. "4,9" gives the
     * descriptions of signs 4 and 9, and any ID with no matching sign is dropped.
     */
    private void populateSigns() {
        _selectedSigns.clear();
        for (int code : getSelectedCodesFromDBString(_infection.getSigns())) {
            String sign = getSignDescription(code);
            if (sign != null) {
                _selectedSigns.add(sign);
            }
        }
        updateSignsList();
    }

    /**
     * Selects the entry whose site ID equals the report's; with no match, or no site set, the
     * index stays -1.
     */
    private void populateInfectionSite() {
        List<String> sites = new ArrayList<String>(_sites.size());
        int selectedIndex = -1;
        int i = 0;
        for (Site site : _sites) {
            sites.add(site.getDescription());
            if (site.getSiteID().equals(_infection.getSiteID())) {
                selectedIndex = i;
            }
            i++;
        }
        _view.setDropDownListItems(INFECTIONCTRL_SIGNS_SITE_SPINNER, sites, selectedIndex, true);
    }

    /**
     * Loads labs if needed and shows either the list or the no-records layout.
     */
    private void populateLabsSection() {
        loadLabs();
        updateLabsListLayout();
    }

    /**
     * Only dates that are set are written here; unset ones leave the button text as it is, while
     * the other-status text is always written.
     */
    private void populateStatusSection() {
        HDateTime admitted = _infection.getAdmitted();
        if (admitted != null)
        {
            _view.setText(INFECTIONCTRL_STATUS_ADMITTED_DATE_BUTTON, HDateTime.DateFormat_MDY.format(admitted));
        }
        HDateTime seenByPhys = _infection.getSeenByPhysDate();
        if (seenByPhys != null)
        {
            _view.setText(INFECTIONCTRL_STATUS_SEEN_DATE_BUTTON, HDateTime.DateFormat_MDY.format(seenByPhys));
        }
        HDateTime expired = _infection.getExpired();
        if (expired != null)
        {
            _view.setText(INFECTIONCTRL_STATUS_EXPIRED_DATE_BUTTON, HDateTime.DateFormat_MDY.format(expired));
        }
        HDateTime other = _infection.getotherstatusdate();
        if (other != null)
        {
            _view.setText(INFECTIONCTRL_STATUS_OTHER_DATE_BUTTON, HDateTime.DateFormat_MDY.format(other));
        }
        _view.setText(INFECTIONCTRL_STATUS_OTHER_TEXT, _infection.getotherstatus());
    }

    /**
     * Both list callbacks call loadLabs first, because _labs may be null after a reset in
     * childFinished.
     */
    @Override
    public int getListItemCount(int listViewID) {
        loadLabs();
        return _labs.size();
    }

    /**
     * Builds a new row holder on each call; null test or results show as empty, and the lab type
     * ID is turned into its description.
     */
    @Override
    public Object getListItemData(int listViewID, int position) {
        loadLabs();

        ListHolder holder = new ListHolder(INFECTIONCTRL_LABS_ROW);
        Labs l = _labs.get(position);

        String date = HDateTime.DateFormat_MDY.format(l.getOrderDate());
        holder.setText(INFECTIONCTRL_LABS_DATE, (date == null) ? "" : date);
        holder.setText(INFECTIONCTRL_LABS_TEST, (l.getTest() == null) ? "" : l.getTest());
        holder.setText(INFECTIONCTRL_LABS_TYPE, (l.getTypeID() == null) ? "" : getLabType(l.getTypeID()));
        holder.setText(INFECTIONCTRL_LABS_RESULTS, (l.getResults() != null) ? l.getResults() : "");
        holder.setSelectableInMultiSelectMode(true);
        return holder;
    }

    /**
     * Returns an empty string for a lab type ID not in the cached list.
     */
    private String getLabType(int labTypeId) {
        for (LabType lt : _labTypes) {
            if (labTypeId == lt.getTypeID()) {
                return lt.getDescription();
            }
        }
        return "";
    }

    /**
     * Shows the list layout when there are labs and the no-records layout when there are none;
     * exactly one of the two is visible.
     */
    private void updateLabsListLayout() {
        boolean hasLabs = !_labs.isEmpty();
        _view.setVisible(INFECTIONCTRL_LABS_LIST_LAYOUT, hasLabs ? IBaseView.VisibilityType.VISIBLE : IBaseView.VisibilityType.GONE);
        _view.setVisible(INFECTIONCTRL_LABS_NO_RECORDS_LAYOUT, hasLabs ? IBaseView.VisibilityType.GONE : IBaseView.VisibilityType.VISIBLE);
    }

    private void populateTreatmentSection() {
        populateAntibiotic();
        populateABDate();
        populateXRayType();
        populateXRayResults();
        populateXRayDate();
        populateOther();
        populateOtherDate();
    }

    /**
     * Called on creation and again after each antibiotic search; the biohazard icon is shown only
     * when the hazardous-drugs model asks for a warning for this report.
     */
    private void populateAntibiotic() {
        _view.setText(INFECTIONCTRL_TREATMENT_ANTIBIOTIC, _infection.getMedicationName());
        _view.setVisible(INFECTIONCTRL_TREATMENT_ANTIBIOTIC_BIOHAZARD, _hazardousDrugsModel.displayHazardousDrugsWarning(_infection) ? IBaseView.VisibilityType.VISIBLE: IBaseView.VisibilityType.GONE);
    }

    /**
     * Shared rule for date labels: null or unset (-1) shows blank, anything else shows
     * month/day/year.
     */
    private void setDateForItem(int id, HDateTime date) {
        if (date == null || date.getDate() == -1)
            _view.setText(id, "");
        else
            _view.setText(id, HDateTime.DateFormat_MDY.format(date));
    }

    private void populateABDate() {
        setDateForItem(INFECTIONCTRL_TREATMENT_AB_DATE_BUTTON, _infection.getAntiOrderDate());
    }

    private void populateXRayType() {
        _view.setText(INFECTIONCTRL_TREATMENT_XRAY, _infection.getXRayType());
    }

    private void populateXRayResults() {
        _view.setText(INFECTIONCTRL_TREATMENT_XRAY_RESULTS, _infection.getXRayResult());
    }

    private void populateXRayDate() {
        setDateForItem(INFECTIONCTRL_TREATMENT_XRAY_DATE_BUTTON, _infection.getXRayOther());
    }


    private void populateOther() {
        _view.setText(INFECTIONCTRL_TREATMENT_OTHER, _infection.getOther());
    }

    private void populateOtherDate() {
        setDateForItem(INFECTIONCTRL_TREATMENT_OTHER_DATE_BUTTON, _infection.getothertreatdate());
    }

    /**
     * Turns a comma-separated ID string into integers; null gives an empty list. A token that
     * won't parse is logged through errorThrowInDebug and skipped, so "4,x,9" gives [4, 9].
     */
    private List<Integer> getSelectedCodesFromDBString(String dbValue) {
        List<Integer> items = new ArrayList<Integer>();
        if (dbValue == null) {
            return items;
        }
        String[] codes = dbValue.split(",");
        for (String x : codes) {
            try {
                items.add(Integer.parseInt(x));
            } catch(NumberFormatException e) {
                Logger.errorThrowInDebug(getClass().getSimpleName(), e);
            }
        }
        return items;
    }
    
    /**
     * Null-safe test for a 'Y' flag.
     */
    private boolean getChecked(Character d) {
        return d != null && d == 'Y';
    }

    /**
     * Runs every check, but only the first message is shown, so the call order decides which one
     * the user sees. For example, a form missing both onset date and site shows only "Please enter
     * an Onset Date".
     */
    private boolean onVerifyComplete() {
        _validationHelper.clear();
        validateDateOfOnset();
        validateInfectionSite();
        validateSigns();
        validateStatus();

        if (_validationHelper.getMessageCount() != 0) {
            ValidationHelper.ValidationMessage msg = _validationHelper.getValidationMessages()[0];
            _view.showMessageBox(msg.Message);
            return false;
        }
        return true;
    }

    /**
     * Other-status text with no date asks for the date, and a date with null text asks for the
     * text.
     */
    private void validateStatus() {
        String other = _infection.getotherstatus();
        HDateTime otherDate = _infection.getotherstatusdate();
        if (other != null && other.length() > 0 && otherDate == null) {
            addMissingValueMsg("Other Date", INFECTIONCTRL_STATUS_OTHER_DATE_BUTTON);
        }

        if (other == null && otherDate != null) {
            addMissingValueMsg("Other Text", INFECTIONCTRL_STATUS_OTHER_TEXT);
        }
    }

    private void validateSigns() {
        if (_signs.isEmpty()) {
            addMissingValueMsg("Sign", INFECTIONCTRL_SIGNS_LIST);
        }
    }

    /**
     * Both null and -1 (an out-of-range spinner pick) count as a missing site.
     */
    private void validateInfectionSite() {
        if (null == _infection.getSiteID() || _infection.getSiteID() == -1) {
            addMissingValueMsg("Infection Site", INFECTIONCTRL_SIGNS_LIST);
        }
    }

    /**
     * Uses the same unset rule as the date labels: null or getDate() of -1.
     */
    private void validateDateOfOnset() {
        if (null == _infection.getDateOfOnset() || _infection.getDateOfOnset().getDate() == -1)
            addMissingValueMsg("Onset Date", INFECTIONCTRL_SIGNS_LIST);
    }

    /**
     * Picks "an" or "a" from the item's first letter, upper-cased: "Infection Site" gives "Please
     * enter an Infection Site" and "Sign" gives "Please enter a Sign". The message is recorded as
     * an Error against the given control.
     */
    private void addMissingValueMsg(String item, int controlID) {
        char c = Character.toUpperCase(item.charAt(0));
        StringBuilder msg = new StringBuilder("Please enter");
        if (c == 'A' || c == 'E' || c== 'I' || c == 'O' || c == 'U')
            msg.append(" an ");
        else
            msg.append(" a ");
        msg.append(item);

        _validationHelper.addMessageForControl(msg.toString(), ValidationHelper.SeverityLevel.Error, controlID);
    }

    /**
     * Hides Save and disables each input control, while Cancel stays usable so a read-only form
     * can still be left.
     */
    private void disableEditControls() {
        _view.setVisible(INFECTIONCTRL_SAVE, IBaseView.VisibilityType.GONE);
        _view.setEnabled(INFECTIONCTRL_SIGNS_SITE_SPINNER, false);
        _view.setEnabled(INFECTIONCTRL_SIGNS_DATE_BUTTON, false);
        _view.setEnabled(INFECTIONCTRL_SIGNS_TEXT, false);
        _view.setEnabled(INFECTIONCTRL_SIGNS_SELECT_BUTTON, false);
        _view.setEnabled(INFECTIONCTRL_LABS_LIST, false);
        _view.setEnabled(INFECTIONCTRL_LABS_NEW, false);
        _view.setEnabled(INFECTIONCTRL_TREATMENT_ANTIBIOTIC, false);
        _view.setEnabled(INFECTIONCTRL_TREATMENT_ANTIBIOTIC_SELECT, false);
        _view.setEnabled(INFECTIONCTRL_TREATMENT_AB_DATE_BUTTON, false);
        _view.setEnabled(INFECTIONCTRL_TREATMENT_XRAY, false);
        _view.setEnabled(INFECTIONCTRL_TREATMENT_XRAY_RESULTS, false);
        _view.setEnabled(INFECTIONCTRL_TREATMENT_XRAY_DATE_BUTTON, false);
        _view.setEnabled(INFECTIONCTRL_TREATMENT_OTHER, false);
        _view.setEnabled(INFECTIONCTRL_TREATMENT_OTHER_DATE_BUTTON, false);
        _view.setEnabled(INFECTIONCTRL_STATUS_SEEN_DATE_BUTTON, false);
        _view.setEnabled(INFECTIONCTRL_STATUS_ADMITTED_DATE_BUTTON, false);
        _view.setEnabled(INFECTIONCTRL_STATUS_EXPIRED_DATE_BUTTON, false);
        _view.setEnabled(INFECTIONCTRL_STATUS_OTHER_DATE_BUTTON, false);
        _view.setEnabled(INFECTIONCTRL_STATUS_OTHER_TEXT, false);
        _view.setEnabled(INFECTIONCTRL_STATUS_CLEAR_BUTTON, false);
    }

    // Controls
    public static final int INFECTIONCTRL_SIGNS_SECTIONBAR = 1100;

    /**
     * Control IDs are grouped by section in hundreds: 11xx signs, 12xx labs, 13xx treatment, 14xx
     * status, with Save and Cancel at 1003 and 1004. Each value must match the view that uses it.
     */
    public static final int INFECTIONCTRL_SIGNS_SECTIONBAR_ICON = 1101;

    public static final int INFECTIONCTRL_SIGNS_SECTION_BODY = 1102;

    public static final int INFECTIONCTRL_SIGNS_DATE_BUTTON = 1105;

    public static final int INFECTIONCTRL_SIGNS_SITE_SPINNER = 1104;

    public static final int INFECTIONCTRL_SIGNS_LIST = 1107;

    public static final int INFECTIONCTRL_SIGNS_ROW = 1108;

    public static final int INFECTIONCTRL_SIGNS_ROW_DESCRIPTION = 1109;

    public static final int INFECTIONCTRL_SIGNS_ROW_SELECTED = 1110;

    public static final int INFECTIONCTRL_SIGNS_TEXT = 1111;

    public static final int INFECTIONCTRL_SIGNS_SELECT_BUTTON = 1112;

    /**
     * Lab section IDs, including the list, its row fields and the two layouts that
     * updateLabsListLayout switches between.
     */
    public static final int INFECTIONCTRL_LABS_SECTIONBAR = 1200;

    public static final int INFECTIONCTRL_LABS_SECTIONBAR_ICON = 1201;

    public static final int INFECTIONCTRL_LABS_SECTION_BODY = 1202;

    public static final int INFECTIONCTRL_LABS_LIST = 1203;
    public static final int INFECTIONCTRL_LABS_ROW = 1204;

    public static final int INFECTIONCTRL_LABS_TEST = 1205;

    public static final int INFECTIONCTRL_LABS_TYPE = 1206;

    public static final int INFECTIONCTRL_LABS_RESULTS = 1207;

    public static final int INFECTIONCTRL_LABS_DATE = 1208;
    public static final int INFECTIONCTRL_LABS_LIST_LAYOUT = 1209;
    public static final int INFECTIONCTRL_LABS_NO_RECORDS_LAYOUT = 1210;

    public static final int INFECTIONCTRL_LABS_NEW = 1211;


    /**
     * Treatment section IDs for the antibiotic row, its biohazard icon, and the X-ray and
     * other-treatment inputs.
     */
    public static final int INFECTIONCTRL_TREATMENT_SECTIONBAR = 1300;

    public static final int INFECTIONCTRL_TREATMENT_SECTIONBAR_ICON = 1301;

    public static final int INFECTIONCTRL_TREATMENT_SECTION_BODY = 1302;

    public static final int INFECTIONCTRL_TREATMENT_ANTIBIOTIC = 1303;

    public static final int INFECTIONCTRL_TREATMENT_ANTIBIOTIC_SELECT = 1304;

    public static final int INFECTIONCTRL_TREATMENT_AB_DATE_BUTTON = 1305;

    public static final int INFECTIONCTRL_TREATMENT_XRAY = 1307;

    public static final int INFECTIONCTRL_TREATMENT_XRAY_RESULTS = 1308;

    public static final int INFECTIONCTRL_TREATMENT_XRAY_DATE_BUTTON = 1309;

    public static final int INFECTIONCTRL_TREATMENT_OTHER = 1311;

    public static final int INFECTIONCTRL_TREATMENT_OTHER_DATE_BUTTON = 1312;

    public static final int INFECTIONCTRL_TREATMENT_ANTIBIOTIC_BIOHAZARD = 1313;

    /**
     * Status section IDs for the date buttons, the other-status text and the clear button.
     */
    public static final int INFECTIONCTRL_STATUS_SECTIONBAR = 1400;

    public static final int INFECTIONCTRL_STATUS_SECTIONBAR_ICON = 1401;

    public static final int INFECTIONCTRL_STATUS_SECTION_BODY = 1402;

    public static final int INFECTIONCTRL_STATUS_SEEN_DATE_BUTTON = 1404;

    public static final int INFECTIONCTRL_STATUS_ADMITTED_DATE_BUTTON = 1406;

    public static final int INFECTIONCTRL_STATUS_EXPIRED_DATE_BUTTON = 1408;

    public static final int INFECTIONCTRL_STATUS_OTHER_DATE_BUTTON = 1410;

    public static final int INFECTIONCTRL_STATUS_OTHER_TEXT = 1411;

    public static final int INFECTIONCTRL_STATUS_CLEAR_BUTTON = 1412;

    public static final int INFECTIONCTRL_SAVE = 1003;

    public static final int INFECTIONCTRL_CANCEL = 1004;
}
