/*
 * Drives the screen that adds, edits or views one patient medication, keeping a shared
 * MedicationsHelper's current medication and understanding record in step with the view's
 * controls. Construction sets the edit mode on the helper, reads its feature flags, loads the
 * shared lookup lists and, when a medication is already chosen, the lists that depend on it.
 * onCreated then applies input length limits and draws the view through setupView. Checkbox, text,
 * date and button events write straight into the helper's current PatientMeds, and some of them
 * redraw the controls that depend on them. Picking, searching for or clearing a medication resets
 * the per-medication lists and redraws the view, and closing leaves a Save or Cancel result code
 * for the parent presenter.
 */
package com.zenlano.pc.business.presenters.medications;

import com.zenlano.android.pc.db.query.MedFinRespQuery;
import com.zenlano.android.pc.db.query.OrderMedicationTemplatesQuery;
import com.zenlano.android.pc.db.query.PCLookupTableQuery;
import com.zenlano.android.pc.db.query.RoutesQuery;
import com.zenlano.business.BasePresenter;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IBasePresenter;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.interfaces.IFTSCursorAdapterDataSource;
import com.zenlano.pc.business.BusinessApplication;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.ResourceString;
import com.zenlano.pc.business.patientmeds.DoseUOM;
import com.zenlano.pc.business.patientmeds.DoseUOMComparator;
import com.zenlano.pc.business.patientmeds.EnhancedFDBMedicationDataSource;
import com.zenlano.pc.business.patientmeds.FDBMedication;
import com.zenlano.pc.business.patientmeds.HazardousDrugsDataSource;
import com.zenlano.pc.business.patientmeds.HazardousDrugsModel;
import com.zenlano.pc.business.presenters.PCBasePresenter;
import com.zenlano.pc.business.presenters.reports.HTMLTextPresenter;
import com.zenlano.pc.business.presenters.search.FDBSearchModel;
import com.zenlano.pc.business.presenters.search.FDBSearchPresenter;
import com.zenlano.pc.business.presenters.search.NonFDBSearchPresenter;
import com.zenlano.pc.constants.MedIdSource;
import com.zenlano.pc.constants.ViewTypes;
import com.zenlano.pc.interfaces.lw.MedFinancialResponsibility;
import com.zenlano.pc.interfaces.lw.MedFrequencies;
import com.zenlano.pc.interfaces.lw.OrderMedicationTemplates;
import com.zenlano.pc.interfaces.lw.PCLookupTable;
import com.zenlano.pc.interfaces.lw.PatientMeds;
import com.zenlano.pc.interfaces.lw.Routes;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * Every control is addressed by one of the integer IDs below, and the view maps each ID to a
 * widget. Each handler switches on these IDs, so a new control needs an ID here and a case in the
 * matching handler.
 */
public class MedicationsAddEditPresenter extends PCBasePresenter {
  /**
   * Supplies the current medication and its understanding record, the feature flags, validation
   * and save preparation; this presenter holds no medication data of its own besides the lookup
   * lists.
   */
  private MedicationsHelper _medicationsModel;
  /**
   * Set in setupPresenterOptions from the episode's service line. It decides whether financial
   * responsibility options are loaded and whether the financial controls are shown.
   */
  private boolean _isHospiceVisit = false;

  private static final String TABLE_NAME = "PatientMeds";
  /**
   * Fixed limit for the enhanced dose field; the other limits are read from the schema in
   * setupInputRestrictions.
   */
  private static final int ENHANCED_DOSE_EDIT_TEXT_MAX_LENGTH = 15;
  /**
   * Special-instructions limit used when enhanced FDB meds are off; with them on, the schema
   * column length is used instead.
   */
  private static final int LEGACY_SPECIAL_INSTRUCTIONS_MAX_LENGTH = 200;
  private static final String UNSUPPORTED_AUTOCOMPLETETEXTVIEWID = "Unsupported AutoCompleteTextViewID: %s";

  private static final String FINANCIAL_RESPONSIBILITY_TABLE_NAME = "MedFinResp";
  private boolean _isHighRiskEnabled = false;
  private boolean _isReasonEnabled = false;
  private boolean _isMedNotFullyEditable = false;
  /**
   * Control IDs shared with the view. setVisibilityForViewMode hides every ID from
   * MEDICATIONS_CHANGE_BUTTON (10) through MEDICATION_SEARCH_VIEW (57) in view mode, so the number
   * given to a new control decides whether it disappears there.
   */
  public static final int MEDICATIONS_ITEM_NAME_LAYOUT = 1;
  public static final int MEDICATIONS_ITEM_NAME_TEXT_VIEW = 2;
  public static final int MEDICATIONS_ITEM_ADD_EDIT_TEXT_VIEW = 3;
  public static final int MEDICATIONS_CONVERSION_ALERT_TEXT_VIEW = 4;
  public static final int MEDICATION_HAZARDOUS_ICON = 5;
  public static final int MEDICATION_ITEM_FINANCIAL_RESPONSIBILITY_LABEL = 11;
  public static final int MEDICATION_ITEM_FINANCIAL_RESPONSIBILITY_COMBOBOX = 12;
  public static final int MEDICATION_ITEM_DOSE_TEXT_VIEW = 13;
  public static final int MEDICATION_ITEM_DOSE_COMBOBOX = 14;
  public static final int MEDICATION_ITEM_AMOUNT_TEXT_VIEW = 15;
  public static final int MEDICATION_ITEM_AMOUNT_COMBOBOX = 16;
  public static final int MEDICATION_ITEM_UNLISTED_MEDICATION_STRENGTH_ENHANCED_LABEL = 17;
  public static final int MEDICATION_ITEM_UNLISTED_MEDICATION_STRENGTH_ENHANCED_EDITTEXT = 18;
  public static final int MEDICATION_ITEM_DOSE_ENHANCED_TEXT_VIEW = 19;
  public static final int MEDICATION_ITEM_DOSE_ENHANCED_EDITTEXT = 20;
  public static final int MEDICATION_ITEM_DOSE_UOM_ENHANCED_COMBOBOX = 21;
  public static final int MEDICATION_ITEM_UNLISTED_DOSE_UOM_ENHANCED_EDITTEXT = 22;
  public static final int MEDICATION_ITEM_FREQUENCY_TEXT_VIEW = 23;
  public static final int MEDICATION_ITEM_FREQUENCY_COMBOBOX = 24;
  public static final int MEDICATION_ITEM_ROUTE_TEXT_VIEW = 25;
  public static final int MEDICATION_ITEM_ROUTE_COMBOBOX = 26;
  public static final int MEDICATION_ITEM_ALT_ROUTE_TEXT_VIEW = 27;
  public static final int MEDICATION_ITEM_ALT_ROUTE_COMBOBOX = 28;
  public static final int MEDICATION_ITEM_REASON_TEXT_VIEW = 29;
  public static final int MEDICATION_ITEM_REASON_EDITTEXT = 30;
  public static final int MEDICATION_ITEM_SPECIAL_INSTRUCTIONS_TEXT_VIEW = 31;
  public static final int MEDICATION_ITEM_SPECIAL_INSTRUCTIONS_EDITTEXT = 32;
  public static final int MEDICATION_ITEM_FINANCIAL_REASON_LABEL = 33;
  public static final int MEDICATION_ITEM_FINANCIAL_REASON_TEXT = 34;
  public static final int MEDICATION_ITEM_START_DATE_TEXT_VIEW = 35;
  public static final int MEDICATION_ITEM_START_DATE_BUTTON = 36;
  public static final int MEDICATION_ITEM_END_DATE_TEXT_VIEW = 37;
  public static final int MEDICATION_ITEM_END_DATE_BUTTON = 38;
  public static final int MEDICATION_ITEM_NEW_CHECKBOX = 39;
  public static final int MEDICATION_ITEM_CHANGED_CHECKBOX = 40;
  public static final int MEDICATION_ITEM_RISK_CHECKBOX = 41;
  public static final int MEDICATION_ITEM_PRN_CHECKBOX = 42;
  public static final int MEDICATION_ITEM_AGENCY_ADMINISTERED_CHECKBOX = 43;
  public static final int MEDICATION_ITEM_SAVE_BUTTON = 44;
  public static final int MEDICATION_ITEM_CANCEL_BUTTON = 45;
  public static final int MEDICATION_ITEM_END_TIME_BUTTON = 46;
  public static final int MEDICATION_ITEM_POST_DATE_SEPARATOR_LAYOUT = 47;
  public static final int MEDICATION_ITEM_POST_CHECKBOXES_SEPARATOR_LAYOUT = 48;
  public static final int MEDICATION_ITEM_PRE_FINANCIALS_SEPARATOR_LAYOUT = 49;
  public static final int MEDICATION_ITEM_PRE_MED_UNDERSTANDING_SEPARATOR_LAYOUT = 50;
  public static final int MEDICATION_ITEM_MED_UNDERSTANDING_LAYOUT = 51;
  public static final int MEDICATION_ITEM_MED_UNDERSTANDING_MONOGRAPH_BUTTON = 52;
  public static final int MEDICATION_ITEM_MED_UNDERSTANDING_PURPOSE_CHECKBOX = 53;
  public static final int MEDICATION_ITEM_MED_UNDERSTANDING_DIRECTIONS_CHECKBOX = 54;
  public static final int MEDICATION_ITEM_MED_UNDERSTANDING_SIDE_EFFECTS_CHECKBOX = 55;
  public static final int MEDICATION_ITEM_MED_UNDERSTANDING_NOTES_EDITTEXT = 56;
  public static final int MEDICATION_SEARCH_VIEW = 57;
  public static final int MEDICATION_SEARCH_RESULTS = 58;
  public static final int MEDICATION_ITEM_DETAILS_MULTILINE_TEXT_VIEW = 59;
  public static final int MEDICATION_ITEM_OK_BUTTON = 60;
  /**
   * Lowest ID in the range hidden in view mode; IDs 1 to 5 and 58 to 60 fall outside it and stay
   * visible.
   */
  public static final int MEDICATIONS_CHANGE_BUTTON = 10;
  private static final String BR_WITH_LEADING_SPACE = " <br>";
  private static final String PATIENT_MED_UNDERSTANDING_TABLE_NAME = "PatientMedUnderstanding";

  /**
   * Controls that stay enabled while a medication is being converted; the helper computes the list
   * from _convertedMed, and it is recomputed whenever a new FDB medication is chosen.
   */
  private List<Integer> _controlsEditableDuringConversion;
  /**
   * Filled only for HH recert visits on the client meds screen, with the New and Changed
   * checkboxes, so those two stay editable when the medication is otherwise not fully editable.
   */
  private List<Integer> _controlsEditableInLimitedEditMode = new ArrayList<Integer>();
  /**
   * True when the helper reports enhanced FDB meds enabled or a conversion required. It switches
   * between the enhanced layout (search view, dose text, dose UOM) and the legacy one (name label,
   * dose and amount combos, change button).
   */
  private boolean _enhancedFDBMedsEnabled;
  /**
   * Replaced by the helper's useFDBMeds in setupPresenterOptions; it selects FDB or non-FDB search
   * and gates legacy doses, PRN and high risk.
   */
  private boolean _isUsingFDB = true;
  private boolean _isPRNEnabled = true;
  private List<MedFrequencies> _frequencies = new ArrayList<MedFrequencies>();
  private List<PCLookupTable> _altRoutes = new ArrayList<PCLookupTable>();
  private List<Routes> _routes = new ArrayList<Routes>();
  private List<OrderMedicationTemplates> _amounts = new ArrayList<OrderMedicationTemplates>();
  private List<DoseUOM> _allDoseUOMs = new ArrayList<DoseUOM>();
  /**
   * Stays null until loadFinancialResponsibilities runs, which happens only for hospice visits;
   * the methods that walk this list depend on that.
   */
  private List<MedFinancialResponsibility> _financialResponsibilityOptions = null;
  private List<String> _doses = new ArrayList<String>();
  /**
   * Non-null while an existing medication is being converted. It turns on the conversion alert,
   * limits editable controls to _controlsEditableDuringConversion and is handed to the FDB search
   * screen.
   */
  private PatientMeds _convertedMed;
  /**
   * Strength captured at construction and passed to prepareCurrentMedicationForSave.
   * clearDataForMedication sets it to null, and nothing here sets it again.
   */
  private String _cachedMedicationStrength;

  /**
   * Takes the medication under conversion from the helper's record of the original for the current
   * medication; a null result means no conversion is in progress.
   */
  public MedicationsAddEditPresenter(final PCState pcstate,
                                     final MedicationEditType editMode,
                                     final MedicationsHelper medicationsModel) {
    super(pcstate);
    // Must be set before commonConstructor, because setupPresenterOptions reads it to build the
    // list of controls editable during conversion.
    _convertedMed = medicationsModel.getOriginalConvertedMedication(medicationsModel.getCurrentMedication());
    commonConstructor(editMode, medicationsModel);
  }

  /**
   * Uses the given medication as the one under conversion instead of asking the helper.
   */
  public MedicationsAddEditPresenter(final PCState pcstate,
                                     final MedicationEditType editMode,
                                     final MedicationsHelper medicationsModel,
                                     final PatientMeds patientMed) {
    super(pcstate);
    _convertedMed = patientMed;
    commonConstructor(editMode, medicationsModel);
  }

  /**
   * Shared setup for both constructors. Its order matters: the edit mode is set first so the
   * helper's flags reflect it, options come before loadData because loadData reads
   * _isHospiceVisit, and per-medication data is loaded only once a medication ID exists.
   */
  private void commonConstructor(MedicationEditType editMode, MedicationsHelper medicationsModel) {
    _medicationsModel = medicationsModel;
    // Must precede the flag reads below, since inAddMode and inEditMode on the helper depend on
    // this mode.
    _medicationsModel.setEditMode(editMode);
    _enhancedFDBMedsEnabled = _medicationsModel.isEnhancedFDBMedsEnabledOrConversionRequired();
    // Sets _isHospiceVisit, _isUsingFDB and the other flags that loadData and
    // loadDataForMedication branch on.
    setupPresenterOptions();
    loadData();
    // A null ID means no medication has been chosen yet, as at the start of an add, so there are
    // no doses, UOMs or amounts to load.
    if (_medicationsModel.getCurrentMedication().getMedicationID() != null) {
      refreshCache();
      _medicationsModel.initializeMedication();
    }
    // Read after initializeMedication so the cached value reflects the initialized medication.
    _cachedMedicationStrength = _medicationsModel.getCurrentMedication().getMedicationStrength();
  }

  /**
   * Loads the lists that do not depend on which medication is chosen; they survive medication
   * changes, unlike those handled by refreshCache.
   */
  private void loadData() {
    // Financial options are loaded only for hospice visits; otherwise the list stays null and the
    // financial controls are hidden.
    if (_isHospiceVisit) {
      loadFinancialResponsibilities();
    }
    loadFrequencies();
    loadRoutes();
    loadAltRoutes();
  }

  /**
   * Loads the lists that depend on the chosen medication. Each one is loaded only for the layout
   * that shows it, so lists the current layout does not use stay empty.
   */
  private void loadDataForMedication() {
    // Legacy dose suggestions come from the FDB data source and are shown only when FDB is used
    // without enhanced meds.
    if (_isUsingFDB && !_enhancedFDBMedsEnabled) {
      loadDoses();
    }
    // Depends on the medication, not the global flag: dose UOMs are loaded only when the current
    // medication itself is enhanced FDB.
    if (_medicationsModel.isCurrentMedicationEnhancedFDB()) {
      loadAllDoseUOMs();
    }
    // Amount templates feed the legacy amount combo, which is skipped when enhanced meds are on.
    if (!_enhancedFDBMedsEnabled) {
      loadAmounts();
    }
  }

  /**
   * Active alternate routes from the MedAlternateRoutes lookup table, keyed by altrouteid and
   * shown by description.
   */
  private void loadAltRoutes() {
    _altRoutes = new PCLookupTableQuery(_db, "MedAlternateRoutes", "altrouteid", "description").loadByActive();
  }

  private void loadRoutes() {
    _routes = new RoutesQuery(_db).loadRoutes();
  }

  private void loadFinancialResponsibilities() {
    _financialResponsibilityOptions = MedFinRespQuery.getAll(_db);
  }

  private void loadFrequencies() {
    _frequencies = _medicationsModel.getMedFrequencies();
  }

  /**
   * Needs a non-null medication ID; loadDataForMedication is reached only through refreshCache
   * after a medication has been chosen.
   */
  private void loadDoses() {
    final int fdbId = _medicationsModel.getCurrentMedication().getMedicationID();
    _doses = _medicationsModel.getMedicationDataSource().getDrugDosages(fdbId);
  }

  /**
   * Sorted with DoseUOMComparator so the combo shows the units in a stable order; populateComboBox
   * keeps this order when it picks the selected index.
   */
  private void loadAllDoseUOMs() {
    _allDoseUOMs = _medicationsModel.getAllDoseUOMs();
    // Sorts the list in place, so the list object returned by the helper is reordered as well.
    Collections.sort(_allDoseUOMs, new DoseUOMComparator());
  }

  /**
   * Loaded for the current medication ID and FDB flag; setupMedicationAmountComboBox can take the
   * first entry as the default amount in add mode.
   */
  private void loadAmounts() {
    _amounts = new OrderMedicationTemplatesQuery(_db).loadAmount(_medicationsModel.getCurrentMedication().getMedicationID(), _isUsingFDB);
  }

  @Override
  public void onCreated(IBaseView view) {
    super.onCreated(view);
    // Length limits are applied before setupView fills the controls with the medication's values.
    setupInputRestrictions();
    setupView();
  }

  @Override
  public void onMenuSetup() {
    // The client-menu item is added only while a visit is in progress.
    if (_pcstate.isInVisit()) {
      _view.setupMenuItem(0, MenuCommands.MENU_CLIENTMENU, 1200, ResourceString.MED_RECORDS_COMMAND.toString(), Icons.MenuIcons.CLIENTMENU);
    }
  }

  /**
   * Entry point for drawing the screen, called after creation and again after every medication
   * change or clear. Add and edit mode set up the editable form, view mode hides the form and
   * shows a read-only summary, and any other mode draws nothing here.
   */
  private void setupView() {
    // Computed before any control is enabled, because enableViewResourceForPresenterMode reads it.
    // A medication with no ID yet counts as not fully editable.
    _isMedNotFullyEditable = _medicationsModel.getCurrentMedication().getMedicationID() == null || _medicationsModel.isMedNotFullyEditable(_medicationsModel.getCurrentMedication());
    if (_medicationsModel.inAddMode()
        || _medicationsModel.inEditMode()) {
      setupTitle();
      setupMedicationChangeButton();
      setupFinancialResponsibility();
      setupMedicationReason();
      setupMedicationDateControls();
      setupMedUnderstanding();
      populateMedicationEditTexts();
      populateMedicationComboBoxes();
      populateMedicationStatuses();
      setupMedicationsConversionAlert();
      setupHazardousMedicationIcon();
      setupMedicationSearchView();
    } else if (_medicationsModel.inViewMode()) {
      // Hides IDs 10 through 57, which is every form control and the search view, leaving the
      // title, name, summary text and OK button.
      setVisibilityForViewMode(MEDICATIONS_CHANGE_BUTTON, MEDICATION_SEARCH_VIEW);
      populateMedicationForView();
    }
  }

  /**
   * Caps each input at the length of the database column it is saved to, so saved text cannot
   * exceed the column.
   */
  private void setupInputRestrictions() {
    _view.setMaxLength(MEDICATION_ITEM_FINANCIAL_RESPONSIBILITY_COMBOBOX, BusinessApplication.getSchemaTableColumn(FINANCIAL_RESPONSIBILITY_TABLE_NAME, "Description").getLength());
    _view.setMaxLength(MEDICATION_ITEM_FINANCIAL_REASON_TEXT, BusinessApplication.getSchemaTableColumn(TABLE_NAME, "finrespreason").getLength());
    _view.setMaxLength(MEDICATION_ITEM_DOSE_COMBOBOX, BusinessApplication.getSchemaTableColumn(TABLE_NAME, "Dose").getLength());
    _view.setMaxLength(MEDICATION_ITEM_AMOUNT_COMBOBOX, BusinessApplication.getSchemaTableColumn(TABLE_NAME, "medamount").getLength());
    _view.setMaxLength(MEDICATION_ITEM_UNLISTED_MEDICATION_STRENGTH_ENHANCED_EDITTEXT, BusinessApplication.getSchemaTableColumn(TABLE_NAME, "MedStrength").getLength());
    _view.setMaxLength(MEDICATION_ITEM_DOSE_ENHANCED_EDITTEXT, ENHANCED_DOSE_EDIT_TEXT_MAX_LENGTH);
    _view.setMaxLength(MEDICATION_ITEM_FREQUENCY_COMBOBOX, BusinessApplication.getSchemaTableColumn(TABLE_NAME, "Frequency").getLength());
    _view.setMaxLength(MEDICATION_ITEM_DOSE_UOM_ENHANCED_COMBOBOX, BusinessApplication.getSchemaTableColumn(TABLE_NAME, "DoseUOM").getLength());
    _view.setMaxLength(MEDICATION_ITEM_UNLISTED_DOSE_UOM_ENHANCED_EDITTEXT, BusinessApplication.getSchemaTableColumn(TABLE_NAME, "DoseUOM").getLength());
    _view.setMaxLength(MEDICATION_ITEM_ROUTE_COMBOBOX, 7900);
    _view.setMaxLength(MEDICATION_ITEM_ALT_ROUTE_COMBOBOX, BusinessApplication.getSchemaTableColumn(TABLE_NAME, "altroute").getLength());
    _view.setMaxLength(MEDICATION_ITEM_REASON_EDITTEXT, BusinessApplication.getSchemaTableColumn(TABLE_NAME, "reason").getLength());
    // The enhanced layout uses the schema column length; the legacy layout keeps the fixed limit
    // of 200.
    final int specialInstructionsLength =
        _enhancedFDBMedsEnabled
            ? BusinessApplication.getSchemaTableColumn(TABLE_NAME, "SpecialInstructions").getLength()
            : LEGACY_SPECIAL_INSTRUCTIONS_MAX_LENGTH;
    _view.setMaxLength(MEDICATION_ITEM_SPECIAL_INSTRUCTIONS_EDITTEXT, specialInstructionsLength);
    _view.setMaxLength(MEDICATION_ITEM_MED_UNDERSTANDING_NOTES_EDITTEXT, BusinessApplication.getSchemaTableColumn(PATIENT_MED_UNDERSTANDING_TABLE_NAME, "understandingnotes").getLength());
    _view.setMaxLength(MEDICATION_SEARCH_VIEW, BusinessApplication.getSchemaTableColumn(TABLE_NAME, "medname").getLength());
  }

  /**
   * Builds one HTML summary in a StringBuilder, in order: dose, frequency and instructions, a line
   * break, start and end dates, a DC or void line, NEW or CHANGED, agency administered, then the
   * medication origin.
   */
  private void populateMedicationForView() {
    final PatientMeds patientMeds = _medicationsModel.getCurrentMedication();
    _view.setText(MEDICATIONS_ITEM_ADD_EDIT_TEXT_VIEW, "VIEW MEDICATION");
    _view.setText(MEDICATIONS_ITEM_NAME_TEXT_VIEW, patientMeds.getMedicationName());
    StringBuilder sb = new StringBuilder();
    appendDoseFrequencyInstructionsForView(patientMeds, sb);
    // A plain newline between the dose block and the date block, separate from the HTML line
    // breaks.
    sb.append("\n");
    appendStartEndDatesForView(patientMeds, sb);
    // Only one of DC and void is printed; see appendDcAndVoidDatesForView.
    appendDcAndVoidDatesForView(patientMeds, sb);
    appendNewChangeForView(patientMeds, sb);
    // Printed only when the stored flag converts to true.
    if (Utilities.toBoolean(patientMeds.getAgencyAdministered())) {
      sb.append(String.format("<b>%s</b><br>", ResourceString.MEDICATION_AGENCY_ADMINISTERED.toString()));
    }
    appendMedIdDetailForView(patientMeds, sb);
    _view.setVisible(MEDICATION_ITEM_OK_BUTTON, IBaseView.VisibilityType.VISIBLE);
    _view.setVisible(MEDICATION_ITEM_DETAILS_MULTILINE_TEXT_VIEW, IBaseView.VisibilityType.VISIBLE);
    _view.setText(MEDICATION_ITEM_DETAILS_MULTILINE_TEXT_VIEW, sb.toString(), 32);
  }

  /**
   * Dose and frequency are always printed, even when null. Instructions are printed only when
   * non-null and non-empty.
   */
  private void appendDoseFrequencyInstructionsForView(PatientMeds patientMeds, StringBuilder sb) {
    sb.append("<b>DOSE     </b>" + patientMeds.getDose() + BR_WITH_LEADING_SPACE);
    sb.append("<b>FREQUENCY     </b>" + patientMeds.getFrequency() + BR_WITH_LEADING_SPACE);
    String specialInstructions = patientMeds.getSpecialInstructions();
    // Guards against both null and empty text so no empty INSTRUCTIONS label is shown.
    if (specialInstructions != null && !specialInstructions.contentEquals("")) {
      sb.append("<b>INSTRUCTIONS     </b>" + specialInstructions + BR_WITH_LEADING_SPACE);
    }
  }

  /**
   * Start and end share one line; with no end date the line just ends, keeping the layout for
   * later sections the same.
   */
  private void appendStartEndDatesForView(PatientMeds patientMeds, StringBuilder sb) {
    sb.append("<b>START     </b>" + HDateTime.DateFormat_MDYYYY.format(patientMeds.getStartDate()) + "   ");
    HDateTime endDateTime = patientMeds.getEndDateTime();
    if (endDateTime != null) {
      String dateString = HDateTime.DateFormat_MDYYYY.format(endDateTime);
      // Adds the time to the end date only when the helper says DC and end times are shown;
      // otherwise only month, day and year appear.
      dateString = _medicationsModel.showDCAndEndTime() ? HDateTime.DateFormat_MDYYYY_HHM.format(endDateTime) : dateString;
      sb.append("<b>END     </b>" + dateString + BR_WITH_LEADING_SPACE);
    } else {
      // No END label when there is no end date, but the line still breaks.
      sb.append("<br>");
    }
  }

  /**
   * A DC date takes priority: the void date is shown only when no DC date exists, and with neither
   * nothing is added.
   */
  private void appendDcAndVoidDatesForView(PatientMeds patientMeds, StringBuilder sb) {
    HDateTime dcDate = patientMeds.getDCDate();
    HDateTime voidDate = patientMeds.getVoidDate();
    // Like the end date, the DC date gains a time only when showDCAndEndTime is true; the void
    // date is always date-only.
    if (dcDate != null) {
      String dateString = HDateTime.DateFormat_MDYYYY.format(dcDate);
      dateString = _medicationsModel.showDCAndEndTime() ? HDateTime.DateFormat_MDYYYY_HHM.format(dcDate) : dateString;
      sb.append("<b>DC     </b>" + dateString + BR_WITH_LEADING_SPACE);
    } else if (voidDate != null) {
      sb.append("<b>VOID     </b>" + HDateTime.DateFormat_MDYYYY.format(voidDate) + BR_WITH_LEADING_SPACE);
    }
  }

  /**
   * 'N' shows a purple NEW tag and 'C' a blue CHANGED tag; any other value, including null or a
   * space, shows neither.
   */
  private void appendNewChangeForView(PatientMeds patientMeds, StringBuilder sb) {
    Character newChange = patientMeds.getNewChange();
    if (newChange != null && newChange == 'N') {
      sb.append("<b><FONT COLOR=\"#A020F0\">NEW</FONT></b><br>");
    } else if (newChange != null && newChange == 'C') {
      sb.append("<b><FONT COLOR=\"#0000F0\">CHANGED</FONT></b><br>");
    }
  }

  /**
   * Two line breaks separate the origin from the rest. The origin is Unlisted for status 'U';
   * otherwise the HCHB source gives its description, and every other source is shown as FDB.
   */
  private void appendMedIdDetailForView(PatientMeds patientMeds, StringBuilder sb) {
    sb.append("<br><br>");
    String origin;
    // The unlisted status is checked before the source, so an unlisted medication shows Unlisted
    // whatever its source.
    if (patientMeds.getMedIDStatus() == 'U') {
      origin = "Unlisted";
    } else if (patientMeds.getMedIDSource() == MedIdSource.HCHB.ID) {
      origin = MedIdSource.HCHB.Description;
    } else {
      origin = MedIdSource.FDB.Description;
    }
    sb.append("<small>Medication Origin  ( " + origin + " )</small><br>");
  }

  @Override
  public boolean onCheckedChanged(int ctrlID, boolean state) {
    final PatientMeds medication = _medicationsModel.getCurrentMedication();
    switch (ctrlID) {
      case MedicationsAddEditPresenter.MEDICATION_ITEM_NEW_CHECKBOX:
        // Checking New while Changed is on leaves the stored value as it was; only a clean check
        // stores 'N'.
        if (state) {
          if (_view.isChecked(MedicationsAddEditPresenter.MEDICATION_ITEM_CHANGED_CHECKBOX)) {
            _view.showNotification(ResourceString.RX_New_Changed_Message.toString());
            _view.setCheckButton(MedicationsAddEditPresenter.MEDICATION_ITEM_NEW_CHECKBOX, false);
          } else {
            medication.setNewChange('N');
          }
        } else {
          // Unchecking either box stores a space, which setupNewChangedCheckBoxes and the view
          // summary treat as neither new nor changed.
          medication.setNewChange(' ');
        }
        return true;
      case MedicationsAddEditPresenter.MEDICATION_ITEM_CHANGED_CHECKBOX:
        if (state) {
          if (_view.isChecked(MedicationsAddEditPresenter.MEDICATION_ITEM_NEW_CHECKBOX)) {
            _view.showNotification(ResourceString.RX_Changed_New_Message.toString());
            _view.setCheckButton(MedicationsAddEditPresenter.MEDICATION_ITEM_CHANGED_CHECKBOX, false);
          } else {
            medication.setNewChange('C');
          }
        } else {
          medication.setNewChange(' ');
        }
        return true;
      case MedicationsAddEditPresenter.MEDICATION_ITEM_PRN_CHECKBOX:
        // PRN, high risk and agency administered map one-to-one to their stored flags.
        medication.setPRN(Utilities.boolean2DBFlagChar(state));
        return true;
      case MedicationsAddEditPresenter.MEDICATION_ITEM_RISK_CHECKBOX:
        medication.setHighRisk(Utilities.boolean2DBFlagChar(state));
        return true;
      case MedicationsAddEditPresenter.MEDICATION_ITEM_AGENCY_ADMINISTERED_CHECKBOX:
        medication.setAgencyAdministered(Utilities.boolean2DBFlagChar(state));
        return true;
      case MedicationsAddEditPresenter.MEDICATION_ITEM_MED_UNDERSTANDING_PURPOSE_CHECKBOX:
        _medicationsModel.getCurrentMedUnderstanding().setpurpose(Utilities.boolean2DBFlagChar(state));
        return true;
      case MedicationsAddEditPresenter.MEDICATION_ITEM_MED_UNDERSTANDING_DIRECTIONS_CHECKBOX:
        _medicationsModel.getCurrentMedUnderstanding().setaction(Utilities.boolean2DBFlagChar(state));
        return true;
      case MedicationsAddEditPresenter.MEDICATION_ITEM_MED_UNDERSTANDING_SIDE_EFFECTS_CHECKBOX:
        _medicationsModel.getCurrentMedUnderstanding().setsideeffect(Utilities.boolean2DBFlagChar(state));
        return true;
      default:
        return super.onCheckedChanged(ctrlID, state);
    }
  }

  /**
   * Reads the helper's feature flags once at construction; setupPresenterOptions runs before
   * loadData because loadData branches on _isHospiceVisit.
   */
  private void setupPresenterOptions() {
    if (_medicationsModel.isHHRecertVisitOnClientMedsScreen()) {
      // Adds the New and Changed checkboxes to the limited-edit list, so in this context they stay
      // editable when the rest of the form is locked.
      Collections.addAll(_controlsEditableInLimitedEditMode, new Integer[]{MEDICATION_ITEM_NEW_CHECKBOX, MEDICATION_ITEM_CHANGED_CHECKBOX});
    }
    setControlsEditableDuringConversion();
    _isUsingFDB = _medicationsModel.useFDBMeds();
    // Hospice episodes turn on the financial responsibility controls and the loading of their
    // options.
    _isHospiceVisit = _pcstate.Episode.isHospiceServiceLine();
    // High risk needs both the helper's setting and FDB use; with non-FDB meds the checkbox is
    // hidden.
    _isHighRiskEnabled = _medicationsModel.isHighRiskEnabled() && _isUsingFDB;
    // PRN availability follows FDB use alone.
    _isPRNEnabled = _isUsingFDB;
    _isReasonEnabled = _medicationsModel.isReasonEnabled();
  }

  /**
   * Recomputed after a new FDB medication is chosen, since the editable set depends on the
   * conversion state at that time.
   */
  private void setControlsEditableDuringConversion() {
    _controlsEditableDuringConversion = _medicationsModel.getControlsEditableDuringConversion(_convertedMed);
  }

  /**
   * Hides every control whose integer ID lies in the inclusive range. For 10 to 57 that is 48 IDs,
   * so it depends on the numbering of the constants above.
   */
  private void setVisibilityForViewMode(Integer firstControlToDisableId, Integer lastControlToDisableId) {
    // Loops over raw integers; IDs with no control in the range are passed to the view as well.
    for (int i = firstControlToDisableId; i <= lastControlToDisableId; i++) {
      _view.setVisible(i, IBaseView.VisibilityType.GONE);
    }
  }

  private void populateMedicationStatuses() {
    setupNewChangedCheckBoxes();
    setupAgencyAdministeredCheckBox();
    setupPRN();
    populateMedicationRisk();
  }

  /**
   * Maps the stored new/changed char to the two checkboxes: null or empty clears both, 'N' or 'C'
   * checks one, and any other char leaves both as they are.
   */
  private void setupNewChangedCheckBoxes() {
    Character medChange = _medicationsModel.getCurrentMedication().getNewChange();
    // Only the null-or-empty case unchecks both boxes; 'N' and 'C' do not uncheck the other one,
    // relying on the two values being exclusive.
    if (Utilities.isNullOrEmpty(medChange)) {
      _view.setCheckButton(MEDICATION_ITEM_NEW_CHECKBOX, false);
      _view.setCheckButton(MEDICATION_ITEM_CHANGED_CHECKBOX, false);
    } else if (medChange == 'N') {
      _view.setCheckButton(MEDICATION_ITEM_NEW_CHECKBOX, true);
    } else if (medChange == 'C') {
      _view.setCheckButton(MEDICATION_ITEM_CHANGED_CHECKBOX, true);
    }
    enableViewResourceForPresenterMode(MEDICATION_ITEM_NEW_CHECKBOX);
    enableViewResourceForPresenterMode(MEDICATION_ITEM_CHANGED_CHECKBOX);
  }

  /**
   * Shown only when the helper says the checkbox is available; otherwise it is removed from the
   * layout.
   */
  private void setupAgencyAdministeredCheckBox() {
    if (_medicationsModel.isAgencyAdministeredCheckboxAvailable()) {
      _view.setCheckButton(MEDICATION_ITEM_AGENCY_ADMINISTERED_CHECKBOX,
          Utilities.toBoolean(_medicationsModel.getCurrentMedication().getAgencyAdministered()));
      enableViewResourceForPresenterMode(MEDICATION_ITEM_AGENCY_ADMINISTERED_CHECKBOX);
    } else {
      _view.setVisible(MEDICATION_ITEM_AGENCY_ADMINISTERED_CHECKBOX, IBaseView.VisibilityType.GONE);
    }
  }

  /**
   * Shows PRN only when enabled. In the enhanced layout a PRN frequency locks the checkbox,
   * because onTextEditChanged derives PRN from the frequency through updatePRNByFrequency.
   */
  private void setupPRN() {
    if (_isPRNEnabled) {
      // Disables the box even when the form is editable, since the frequency decides PRN in that
      // case.
      if (_enhancedFDBMedsEnabled && _medicationsModel.isMedFrequencyPRN()) {
        _view.setEnabled(MEDICATION_ITEM_PRN_CHECKBOX, false);
      } else {
        enableViewResourceForPresenterMode(MEDICATION_ITEM_PRN_CHECKBOX);
      }
      _view.setCheckButton(MEDICATION_ITEM_PRN_CHECKBOX, Utilities.toBoolean(_medicationsModel.getCurrentMedication().getPRN()));
    } else {
      _view.setVisible(MEDICATION_ITEM_PRN_CHECKBOX, IBaseView.VisibilityType.GONE);
    }
  }

  /**
   * Shown and filled only when high risk is enabled; the checkbox is enabled before it is checked.
   */
  private void populateMedicationRisk() {
    if (_isHighRiskEnabled) {
      enableViewResourceForPresenterMode(MEDICATION_ITEM_RISK_CHECKBOX);
      _view.setCheckButton(MEDICATION_ITEM_RISK_CHECKBOX, Utilities.toBoolean(_medicationsModel.getCurrentMedication().getHighRisk()));
    } else {
      _view.setVisible(MEDICATION_ITEM_RISK_CHECKBOX, IBaseView.VisibilityType.GONE);
    }
  }

  /**
   * Does nothing without a medication under conversion. Otherwise it fills the alert from the
   * converted medication's name, dose and amount and makes it visible.
   */
  private void setupMedicationsConversionAlert() {
    if (_convertedMed == null) {
      return;
    }
    // HCHB-sourced medications use the unlisted conversion text; all other sources use the routed
    // text.
    final String convertedTo =
        _convertedMed.getMedIDSource() == MedIdSource.HCHB.ID
            ? ResourceString.medications_search_convert_unlisted.toString()
            : ResourceString.medications_search_convert_routed.toString();
    _view.setText(
        MEDICATIONS_CONVERSION_ALERT_TEXT_VIEW,
        String.format(
            ResourceString.medications_search_convert_alert.toString(),
            convertedTo,
            _convertedMed.getMedicationName(),
            _convertedMed.getDose(),
            _convertedMed.getMedicationAmount()));
    _view.setVisible(MEDICATIONS_CONVERSION_ALERT_TEXT_VIEW, IBaseView.VisibilityType.VISIBLE);
  }

  /**
   * All three date controls follow the normal editability rules. The end-time button is shown only
   * when DC and end times are enabled, and the stored values are written last.
   */
  private void setupMedicationDateControls() {
    enableViewResourceForPresenterMode(MEDICATION_ITEM_START_DATE_BUTTON);
    enableViewResourceForPresenterMode(MEDICATION_ITEM_END_DATE_BUTTON);
    enableViewResourceForPresenterMode(MEDICATION_ITEM_END_TIME_BUTTON);
    // GONE rather than INVISIBLE, so the hidden end-time button takes no space.
    _view.setVisible(
        MEDICATION_ITEM_END_TIME_BUTTON,
        _medicationsModel.showDCAndEndTime() ? IBaseView.VisibilityType.VISIBLE : IBaseView.VisibilityType.GONE);
    populateMedicationDates();
  }

  /**
   * Rewrites all three date controls from the current medication; the date handlers call it after
   * each change so the view matches the stored values.
   */
  private void populateMedicationDates() {
    setMedicationDateTime(MEDICATION_ITEM_START_DATE_BUTTON, _medicationsModel.getCurrentMedication().getStartDate());
    setMedicationDateTime(MEDICATION_ITEM_END_DATE_BUTTON, _medicationsModel.getCurrentMedication().getEndDate());
    setMedicationDateTime(MEDICATION_ITEM_END_TIME_BUTTON, _medicationsModel.getCurrentMedication().getEndTime());
  }

  /**
   * A null date shows an empty string instead of a formatted date.
   */
  private void setMedicationDateTime(int dateControlId, HDateTime dateToDisplay) {
    if (dateToDisplay == null) {
      _view.setText(dateControlId, "");
    } else {
      _view.setDateTime(dateControlId, dateToDisplay, true);
    }
  }

  /**
   * Hidden outside hospice visits. In hospice visits the combo offers only active options, accepts
   * no free text and preselects the stored option when it is active;
   * setupFinancialResponsibilityReason runs in both cases.
   */
  private void setupFinancialResponsibility() {
    if (!_isHospiceVisit) {
      _view.setVisible(MEDICATION_ITEM_PRE_FINANCIALS_SEPARATOR_LAYOUT, IBaseView.VisibilityType.GONE);
      _view.setVisible(MEDICATION_ITEM_FINANCIAL_RESPONSIBILITY_LABEL, IBaseView.VisibilityType.GONE);
      _view.setVisible(MEDICATION_ITEM_FINANCIAL_RESPONSIBILITY_COMBOBOX, IBaseView.VisibilityType.GONE);
    } else {
      enableViewResourceForPresenterMode(MEDICATION_ITEM_FINANCIAL_RESPONSIBILITY_LABEL);
      enableViewResourceForPresenterMode(MEDICATION_ITEM_FINANCIAL_RESPONSIBILITY_COMBOBOX);
      // No typed text, so the text sent to onTextEditChanged always comes from a suggestion.
      _view.setComboBoxTextInputAllowed(MEDICATION_ITEM_FINANCIAL_RESPONSIBILITY_COMBOBOX, false);
      final MedFinancialResponsibility current = getFinancialResponsibility(_medicationsModel.getCurrentMedication().getFinancialResponsibility());
      // The index points into the active options shown as suggestions. It is -1 when the stored ID
      // is null, not found or inactive.
      final int currentIndex = getFinancialResponsibilityIndex(current);
      // Built with the same active-only filter as getFinancialResponsibilityIndex, so that
      // method's index matches this list.
      List<String> choices = new ArrayList<String>();
      for (MedFinancialResponsibility med : _financialResponsibilityOptions) {
        if (Utilities.toBoolean(med.getActive())) {
          choices.add(med.toString());
        }
      }
      // A stored but inactive option still shows its text while no suggestion is selected (index
      // -1); with no stored option the combo shows <Choose>.
      if (current != null) {
        _view.setComboBoxSuggestions(MEDICATION_ITEM_FINANCIAL_RESPONSIBILITY_COMBOBOX, choices, currentIndex, current.toString());
      } else {
        _view.setComboBoxSuggestions(MEDICATION_ITEM_FINANCIAL_RESPONSIBILITY_COMBOBOX, choices, currentIndex, "<Choose>");
      }
    }
    setupFinancialResponsibilityReason();
  }

  /**
   * Hidden outside hospice visits. Otherwise it adds the required marker to the label when the
   * helper says a reason is needed for the current medication, then fills and enables the text.
   */
  private void setupFinancialResponsibilityReason() {
    if (!_isHospiceVisit) {
      _view.setVisible(MEDICATION_ITEM_FINANCIAL_REASON_LABEL, IBaseView.VisibilityType.GONE);
      _view.setVisible(MEDICATION_ITEM_FINANCIAL_REASON_TEXT, IBaseView.VisibilityType.GONE);
    } else {
      // Re-run after the financial responsibility changes, because the selected option can change
      // whether a reason is required.
      if (_medicationsModel.isFinancialResponsibilityReasonRequired(_medicationsModel.getCurrentMedication())) {
        _view.setText(MEDICATION_ITEM_FINANCIAL_REASON_LABEL, ResourceString.RX_Financial_Responsibility_Reason_Text.toString() + ResourceString.VISITITEM_REQUIRED_INDICATOR.toString());
      } else {
        _view.setText(MEDICATION_ITEM_FINANCIAL_REASON_LABEL, ResourceString.RX_Financial_Responsibility_Reason_Text.toString());
      }
      _view.setText(MEDICATION_ITEM_FINANCIAL_REASON_TEXT, _medicationsModel.getCurrentMedication().getFinancialResponsibilityReason());
      enableViewResourceForPresenterMode(MEDICATION_ITEM_FINANCIAL_REASON_LABEL);
      enableViewResourceForPresenterMode(MEDICATION_ITEM_FINANCIAL_REASON_TEXT);
    }
  }

  /**
   * Looks up an option by ID in the full list, inactive ones included; returns null for a null or
   * unknown ID. Needs the hospice-only option list to be loaded.
   */
  private MedFinancialResponsibility getFinancialResponsibility(final Integer id) {
    if (id != null) {
      for (MedFinancialResponsibility med : _financialResponsibilityOptions) {
        if (med.getID().equals(id)) {
          return med;
        }
      }
    }
    return null;
  }

  /**
   * Converts an option into its position among the active options only. Example: options [A
   * active, B inactive, C active] with target C skip B, so C is at active index 1.
   */
  private int getFinancialResponsibilityIndex(final MedFinancialResponsibility target) {
    if (target == null) return -1;
    int activeIndex = 0;
    for (int i = 0; i < _financialResponsibilityOptions.size(); i++) {
      MedFinancialResponsibility next = _financialResponsibilityOptions.get(i);
      if (!Utilities.toBoolean(next.getActive())) continue;
      // The counter grows only for active options that do not match, so the index lines up with
      // the suggestion list built in setupFinancialResponsibility.
      if (target.getID().equals(next.getID())) return activeIndex;
      activeIndex++;
    }
    return -1;
  }

  /**
   * Central editability rule for form controls: a callee that disables a control afterwards
   * overrides it, as PRN, the monograph and route do.
   */
  private void enableViewResourceForPresenterMode(int currentID) {
    boolean isEditable;
    // During a conversion only the listed controls are editable, whatever the medication's own
    // editability.
    if (_convertedMed != null) {
      isEditable = _controlsEditableDuringConversion.contains(currentID);
    } else {
      // Otherwise a fully editable medication enables everything, and a locked one enables only
      // the limited-edit list.
      isEditable = !_isMedNotFullyEditable || _controlsEditableInLimitedEditMode.contains(currentID);
    }
    _view.setEnabled(currentID, isEditable);
  }

  /**
   * Hidden when reasons are disabled; otherwise filled from the medication and enabled by the
   * usual rules.
   */
  private void setupMedicationReason() {
    if (!_isReasonEnabled) {
      _view.setVisible(MEDICATION_ITEM_REASON_TEXT_VIEW, IBaseView.VisibilityType.GONE);
      _view.setVisible(MEDICATION_ITEM_REASON_EDITTEXT, IBaseView.VisibilityType.GONE);
    } else {
      _view.setText(MEDICATION_ITEM_REASON_EDITTEXT, _medicationsModel.getCurrentMedication().getReason());
      enableViewResourceForPresenterMode(MEDICATION_ITEM_REASON_EDITTEXT);
    }
  }

  private void setupMedUnderstanding() {
    // The checkboxes and notes are filled only when an understanding record exists, but they are
    // enabled either way.
    if (!(_medicationsModel.getCurrentMedUnderstanding() == null)) {
      _view.setCheckButton(MEDICATION_ITEM_MED_UNDERSTANDING_PURPOSE_CHECKBOX, Utilities.toBoolean(_medicationsModel.getCurrentMedUnderstanding().getpurpose()));
      _view.setCheckButton(MEDICATION_ITEM_MED_UNDERSTANDING_DIRECTIONS_CHECKBOX, Utilities.toBoolean(_medicationsModel.getCurrentMedUnderstanding().getaction()));
      _view.setCheckButton(MEDICATION_ITEM_MED_UNDERSTANDING_SIDE_EFFECTS_CHECKBOX, Utilities.toBoolean(_medicationsModel.getCurrentMedUnderstanding().getsideeffect()));
      _view.setText(MEDICATION_ITEM_MED_UNDERSTANDING_NOTES_EDITTEXT, _medicationsModel.getCurrentMedUnderstanding().getPMU_UnderstandingNotes());
    }
    // The monograph button stays disabled for HCHB medications.
    if (_medicationsModel.isCurrentMedicationAnHCHBMedication()) {
      _view.setEnabled(MEDICATION_ITEM_MED_UNDERSTANDING_MONOGRAPH_BUTTON, false);
    } else {
      enableViewResourceForPresenterMode(MEDICATION_ITEM_MED_UNDERSTANDING_MONOGRAPH_BUTTON);
    }
    enableViewResourceForPresenterMode(MEDICATION_ITEM_MED_UNDERSTANDING_PURPOSE_CHECKBOX);
    enableViewResourceForPresenterMode(MEDICATION_ITEM_MED_UNDERSTANDING_DIRECTIONS_CHECKBOX);
    enableViewResourceForPresenterMode(MEDICATION_ITEM_MED_UNDERSTANDING_SIDE_EFFECTS_CHECKBOX);
    enableViewResourceForPresenterMode(MEDICATION_ITEM_MED_UNDERSTANDING_NOTES_EDITTEXT);

  }

  /**
   * Edit mode and a conversion in progress both show the edit title; any other add-or-edit state
   * shows the add title.
   */
  private void setupTitle() {
    if (_medicationsModel.inEditMode() ||
        _medicationsModel.isConversionInProgress()) {
      _view.setText(MEDICATIONS_ITEM_ADD_EDIT_TEXT_VIEW, "EDIT MEDICATION");
    } else {
      _view.setText(MEDICATIONS_ITEM_ADD_EDIT_TEXT_VIEW, "ADD MEDICATION");
    }
  }

  /**
   * Enhanced layouts change the medication through the search view, so they skip this button.
   */
  private void setupMedicationChangeButton() {
    if (_enhancedFDBMedsEnabled) {
      return;
    }

    // INVISIBLE rather than GONE keeps the button's space in edit mode; in add mode it is shown.
    _view.setVisible(MEDICATIONS_CHANGE_BUTTON, _medicationsModel.inEditMode() ? IBaseView.VisibilityType.INVISIBLE : IBaseView.VisibilityType.VISIBLE);
    enableViewResourceForPresenterMode(MEDICATIONS_CHANGE_BUTTON);
  }

  @Override
  public boolean onDateTimePressed(int id, boolean isDate) {
    final PatientMeds patientMed = _medicationsModel.getCurrentMedication();
    // Read once for both date pickers; the end-time picker is unbounded.
    final HDateTime minDate = _medicationsModel.getMinimumStartDate();
    final HDateTime maxDate = _medicationsModel.getMaximumEndDate();
    switch (id) {
      case MEDICATION_ITEM_END_TIME_BUTTON:
        // Only the time is picked here; the end date is stored separately.
        HDateTime selectedEndTime = _view.pickTime(patientMed.getEndTime(), null, null, true);
        if (selectedEndTime != null) {
          patientMed.setEndTime(selectedEndTime);
          populateMedicationDates();
        }
        return true;
      case MEDICATION_ITEM_START_DATE_BUTTON:
        HDateTime startDate = _view.pickDate(patientMed.getStartDate(), minDate, maxDate);
        if (startDate != null) {
          patientMed.setStartDate(startDate);
          // The start date is stored both as a local date and as a UTC start date-time.
          patientMed.setStartDateTimeUTC(startDate);
          populateMedicationDates();
        }
        return true;
      case MEDICATION_ITEM_END_DATE_BUTTON:
        HDateTime endDate = _view.pickDate(patientMed.getEndDate(), minDate, maxDate);
        if (endDate != null) {
          patientMed.setEndDate(endDate);
          // Records the current agent as the one who set the end date; clearing the end date
          // clears this too.
          patientMed.setEndBy(_pcstate.Agent.getAgentID());
          populateMedicationDates();
        }
        return true;
      default:
        return super.onDateTimePressed(id, isDate);
    }
  }

  @Override
  public boolean onDateTimeCleared(int id) {
    final PatientMeds patientMed = _medicationsModel.getCurrentMedication();
    switch (id) {
      case MEDICATION_ITEM_END_TIME_BUTTON:
        patientMed.setEndTime(null);
        populateMedicationDates();
        return true;
      case MEDICATION_ITEM_END_DATE_BUTTON:
        patientMed.setEndDate(null);
        patientMed.setEndBy(null);
        populateMedicationDates();
        return true;
    }
    // Reached for any ID not handled above.
    return super.onDateTimeCleared(id);
  }

  /**
   * Empties the per-medication lists and the UOMs the helper holds, before a reload or when the
   * medication is cleared.
   */
  private void clearDataForMedication() {
    _doses.clear();
    _allDoseUOMs.clear();
    _medicationsModel.clearAllDoseUOMs();
    _amounts.clear();
    // Nulls the cached strength as well, so later saves pass null to
    // prepareCurrentMedicationForSave.
    _cachedMedicationStrength = null;
  }

  /**
   * Each step shows or hides its own field by layout and medication type, then fills it from the
   * current medication.
   */
  private void populateMedicationEditTexts() {
    setupUnlistedEnhancedMedicationStrength();
    setupEnhancedDoseEditText();
    setupUnlistedEnhancedDoseUOM();
    setupMedicationName();
    setupInstructions();
  }

  /**
   * Hidden in the legacy layout. In the enhanced layout it shows the chosen or converted name, may
   * be disabled by the helper, and opens the keyboard when a medication still has to be chosen.
   */
  private void setupMedicationSearchView() {
    if (!_enhancedFDBMedsEnabled) {
      _view.setVisible(MEDICATION_SEARCH_VIEW, IBaseView.VisibilityType.GONE);
      return;
    }

    setMedicationSearchViewText();

    // Only disables; when enabled it keeps the state set by earlier calls.
    if (_medicationsModel.shouldDisableMedicationSearch()) {
      _view.setEnabled(MEDICATION_SEARCH_VIEW, false);
    }

    // && binds tighter than ||: the keyboard opens when there is no name, or when a conversion is
    // underway and not yet done.
    if (Utilities.isNullOrEmpty(_medicationsModel.getCurrentMedication().getMedicationName())
        || _medicationsModel.isConversionInProgress()
        && !_medicationsModel.currentMedHasBeenConverted()) {
      // Show the keyboard for the search view when no medication is chosen yet or during conversion.
      _view.showKeyboardOnStartup(MEDICATION_SEARCH_VIEW);
    }
  }

  /**
   * During an unfinished conversion the old medication's name is set as plain text to prompt a
   * search; otherwise the current name is set as the search filter text.
   */
  private void setMedicationSearchViewText() {
    _view.setHintOnEmptyText(MEDICATION_SEARCH_VIEW, "Search Medications");
    // Relies on _convertedMed being non-null whenever a conversion is in progress.
    if (_medicationsModel.isConversionInProgress() && !_medicationsModel.currentMedHasBeenConverted()) {
      _view.setText(MedicationsAddEditPresenter.MEDICATION_SEARCH_VIEW, _convertedMed.getMedicationName());
    } else {
      _view.setAutoCompleteSearchFilterText(MEDICATION_SEARCH_VIEW, _medicationsModel.getCurrentMedication().getMedicationName());
    }
  }

  /**
   * Only unlisted medications in the enhanced layout can type a strength; for all others both
   * label and field are hidden.
   */
  private void setupUnlistedEnhancedMedicationStrength() {
    if (!_medicationsModel.isCurrentMedUnlistedWithEnhancedFDBEnabled()) {
      _view.setVisible(MEDICATION_ITEM_UNLISTED_MEDICATION_STRENGTH_ENHANCED_LABEL, IBaseView.VisibilityType.GONE);
      _view.setVisible(MEDICATION_ITEM_UNLISTED_MEDICATION_STRENGTH_ENHANCED_EDITTEXT, IBaseView.VisibilityType.GONE);
      return;
    }
    _view.setText(MEDICATION_ITEM_UNLISTED_MEDICATION_STRENGTH_ENHANCED_EDITTEXT, _medicationsModel.getCurrentMedication().getMedicationStrength());
    _view.setVisible(MEDICATION_ITEM_UNLISTED_MEDICATION_STRENGTH_ENHANCED_LABEL, IBaseView.VisibilityType.VISIBLE);
    _view.setVisible(MEDICATION_ITEM_UNLISTED_MEDICATION_STRENGTH_ENHANCED_EDITTEXT, IBaseView.VisibilityType.VISIBLE);
    enableViewResourceForPresenterMode(MEDICATION_ITEM_UNLISTED_MEDICATION_STRENGTH_ENHANCED_EDITTEXT);
  }

  /**
   * In the enhanced layout, a dose UOM of see-instructions locks the dose field and marks special
   * instructions with an asterisk; other UOMs use the normal rules and the plain label.
   */
  private void setupEnhancedDoseEditText() {
    if (!_enhancedFDBMedsEnabled) {
      _view.setVisible(MEDICATION_ITEM_DOSE_ENHANCED_TEXT_VIEW, IBaseView.VisibilityType.GONE);
      _view.setVisible(MEDICATION_ITEM_DOSE_ENHANCED_EDITTEXT, IBaseView.VisibilityType.GONE);
      return;
    }
    _view.setText(MEDICATION_ITEM_DOSE_ENHANCED_EDITTEXT, _medicationsModel.getCurrentMedication().getDose());

    // Re-run when the dose UOM changes, so the lock and label follow the new unit.
    if (_medicationsModel.medDoseUOMIsSeeInstructions(_medicationsModel.getCurrentMedication())) {
      _view.setEnabled(MEDICATION_ITEM_DOSE_ENHANCED_EDITTEXT, false);
      _view.setText(MEDICATION_ITEM_SPECIAL_INSTRUCTIONS_TEXT_VIEW, ResourceString.medication_special_instructions_asterisk.toString());
    } else {
      enableViewResourceForPresenterMode(MEDICATION_ITEM_DOSE_ENHANCED_EDITTEXT);
      _view.setText(MEDICATION_ITEM_SPECIAL_INSTRUCTIONS_TEXT_VIEW, ResourceString.medication_special_instructions.toString());
    }
  }

  /**
   * A free-text dose UOM only for unlisted medications in the enhanced layout; others pick the
   * unit from the combo or have none.
   */
  private void setupUnlistedEnhancedDoseUOM() {
    if (!_medicationsModel.isCurrentMedUnlistedWithEnhancedFDBEnabled()) {
      _view.setVisible(MEDICATION_ITEM_UNLISTED_DOSE_UOM_ENHANCED_EDITTEXT, IBaseView.VisibilityType.GONE);
      return;
    }
    _view.setText(MEDICATION_ITEM_UNLISTED_DOSE_UOM_ENHANCED_EDITTEXT, _medicationsModel.getCurrentMedication().getMedicationDoseUOM());
    _view.setVisible(MEDICATION_ITEM_UNLISTED_DOSE_UOM_ENHANCED_EDITTEXT, IBaseView.VisibilityType.VISIBLE);
    enableViewResourceForPresenterMode(MEDICATION_ITEM_UNLISTED_DOSE_UOM_ENHANCED_EDITTEXT);
  }

  /**
   * The legacy layout shows the name in a label, since it has no search view to hold it.
   */
  private void setupMedicationName() {
    if (_enhancedFDBMedsEnabled) {
      // We display the medication name on the search bar itself; No need to display it again.
      return;
    }

    _view.setVisible(MEDICATIONS_ITEM_NAME_TEXT_VIEW, IBaseView.VisibilityType.VISIBLE);
    _view.setText(MEDICATIONS_ITEM_NAME_TEXT_VIEW, _medicationsModel.getCurrentMedication().getMedicationName());
  }

  /**
   * Filled in every layout; editability follows the normal rules.
   */
  private void setupInstructions() {
    _view.setText(MEDICATION_ITEM_SPECIAL_INSTRUCTIONS_EDITTEXT, _medicationsModel.getCurrentMedication().getSpecialInstructions());
    enableViewResourceForPresenterMode(MEDICATION_ITEM_SPECIAL_INSTRUCTIONS_EDITTEXT);
  }

  /**
   * Shown when the helper says the current medication needs a hazardous-drug warning, otherwise
   * GONE.
   */
  private void setupHazardousMedicationIcon() {
    final IBaseView.VisibilityType visibility = _medicationsModel.displayHazardousDrugsWarningForCurrentMed() ? IBaseView.VisibilityType.VISIBLE : IBaseView.VisibilityType.GONE;
    _view.setVisible(MEDICATION_HAZARDOUS_ICON, visibility);
  }

  /**
   * Writes edited text into the current medication or understanding record and returns true for
   * handled controls. Unhandled IDs return false without going to the base class.
   */
  @Override
  public boolean onTextEditChanged(int editControlID, String newText) {
    final PatientMeds medication = _medicationsModel.getCurrentMedication();
    switch (editControlID) {
      case MEDICATION_ITEM_FINANCIAL_REASON_TEXT:
        medication.setFinancialResponsibilityReason(newText);
        return true;
      case MEDICATION_ITEM_FINANCIAL_RESPONSIBILITY_COMBOBOX:
        // Turns the chosen description into an option ID; the lookup throws
        // IllegalArgumentException if no option has that description.
        medication.setFinancialResponsibility(getFinancialResponsibility(newText).getID());
        setupFinancialResponsibilityReason();
        return true;
      case MEDICATION_ITEM_FREQUENCY_COMBOBOX:
        medication.setFrequency(newText);
        // With enhanced meds the frequency also decides PRN, so PRN is recalculated and its
        // checkbox redrawn.
        if (_enhancedFDBMedsEnabled) {
          _medicationsModel.updatePRNByFrequency();
          setupPRN();
        }
        return true;
      case MEDICATION_ITEM_ROUTE_COMBOBOX:
        // Route text is matched without regard to case; unknown text gives route ID -1, which is
        // passed on to the helper along with the text.
        final int routeID = getRouteIDFromDescription(newText);
        _medicationsModel.updateCurrentMedRoute(routeID, newText);
        return true;
      case MEDICATION_ITEM_UNLISTED_DOSE_UOM_ENHANCED_EDITTEXT:
        _medicationsModel.updateCurrentMedDoseUOM(newText);
        return true;
      case MEDICATION_ITEM_DOSE_UOM_ENHANCED_COMBOBOX:
        _medicationsModel.updateCurrentMedDoseUOM(newText);
        // Redraws the dose field because a see-instructions unit locks it.
        setupEnhancedDoseEditText();
        return true;
      case MEDICATION_ITEM_UNLISTED_MEDICATION_STRENGTH_ENHANCED_EDITTEXT:
        _medicationsModel.updateCurrentMedStrength(newText);
        return true;
      // The legacy dose combo and the enhanced dose field fall through to the same setter.
      case MEDICATION_ITEM_DOSE_COMBOBOX:
        // Legacy dose combo box.
      case MEDICATION_ITEM_DOSE_ENHANCED_EDITTEXT:
        medication.setDose(newText);
        return true;
      case MEDICATION_ITEM_ALT_ROUTE_COMBOBOX:
        medication.setAltRoute(newText);
        return true;
      case MEDICATION_ITEM_AMOUNT_COMBOBOX:
        medication.setMedicationAmount(newText);
        return true;
      case MEDICATION_ITEM_REASON_EDITTEXT:
        medication.setReason(newText);
        return true;
      case MEDICATION_ITEM_SPECIAL_INSTRUCTIONS_EDITTEXT:
        medication.setSpecialInstructions(newText);
        return true;
      case MEDICATION_ITEM_MED_UNDERSTANDING_NOTES_EDITTEXT:
        _medicationsModel.getCurrentMedUnderstanding().setPMU_UnderstandingNotes(newText);
        return true;
      // false tells the caller the text change was not handled here.
      default:
        return false;
    }
  }

  /**
   * First route whose description equals the text without regard to case; -1 when none does.
   */
  private int getRouteIDFromDescription(String description) {
    for (Routes routes : _routes) {
      if (routes.getDescription().equalsIgnoreCase(description)) {
        return routes.getRouteID();
      }
    }
    return -1;
  }

  /**
   * Exact, case-sensitive description match over all options, inactive ones included; throws
   * IllegalArgumentException when none match, and needs the hospice-only list to be loaded.
   */
  private MedFinancialResponsibility getFinancialResponsibility(final String description) {
    for (MedFinancialResponsibility med : _financialResponsibilityOptions) {
      if (med.getDescription().equals(description)) {
        return med;
      }
    }
    throw new IllegalArgumentException(String.format("Invalid medication financial responsibility: %s", description));
  }

  /**
   * Fills the combos from the cached lists. Frequency and alternate route are always filled, while
   * route, amount, dose and dose UOM each decide inside their own setup method whether they
   * appear.
   */
  private void populateMedicationComboBoxes() {
    final PatientMeds patientMeds = _medicationsModel.getCurrentMedication();
    populateComboBox(MEDICATION_ITEM_FREQUENCY_COMBOBOX, new ArrayList<Object>(_frequencies), patientMeds.getFrequency());
    populateComboBox(MEDICATION_ITEM_ALT_ROUTE_COMBOBOX, new ArrayList<Object>(_altRoutes), patientMeds.getAltRoute());
    setupRouteComboBox(patientMeds);
    setupMedicationAmountComboBox();
    setupDoseComboBox();
    setupMedicationDoseUOMComboBox();
    // Free text is blocked in the enhanced combos only when adding or when the medication is fully
    // editable.
    if (_enhancedFDBMedsEnabled && (_medicationsModel.inAddMode() || _isMedNotFullyEditable == false)) {
      setEnhancedComboBoxTextEntryRestrictions();
    }
  }

  /**
   * Routes for FDB-sourced medications are hidden. For others the enhanced layout shows the stored
   * route text and the legacy layout the description of the stored route ID, and the combo accepts
   * no free text.
   */
  private void setupRouteComboBox(final PatientMeds patientMeds) {
    // The null check comes first because a null source cannot be compared with the FDB ID.
    if (_medicationsModel.getCurrentMedication().getMedIDSource() != null &&
        _medicationsModel.getCurrentMedication().getMedIDSource() == MedIdSource.FDB.ID) {
      _view.setVisible(MEDICATION_ITEM_ROUTE_COMBOBOX, IBaseView.VisibilityType.GONE);
      _view.setVisible(MEDICATION_ITEM_ROUTE_TEXT_VIEW, IBaseView.VisibilityType.GONE);
      return;
    }

    // In the legacy layout an unknown or null route ID shows as empty text.
    final Object routeToShow = _enhancedFDBMedsEnabled ? patientMeds.getMedRoute() : getRouteDescription(patientMeds.getRouteID());
    populateComboBox(MEDICATION_ITEM_ROUTE_COMBOBOX, new ArrayList<Object>(_routes), routeToShow);

    // Runs after populateComboBox has enabled the combo, so for non-HCHB medications this disable
    // overrides it.
    if (!_medicationsModel.isCurrentMedicationAnHCHBMedication()) {
      _view.setEnabled(MEDICATION_ITEM_ROUTE_COMBOBOX, false);
      // Gray text color (0xFF888888).
      _view.setTextColor(MEDICATION_ITEM_ROUTE_COMBOBOX, -7829368);
    }
    if (_medicationsModel.isCurrentMedUnlistedWithEnhancedFDBEnabled()) {
      _view.setText(MEDICATION_ITEM_ROUTE_TEXT_VIEW, ResourceString.medication_route_asterisk.toString());
    }
    // Only listed routes can be chosen, so getRouteIDFromDescription finds a match for any chosen
    // text.
    _view.setComboBoxTextInputAllowed(MEDICATION_ITEM_ROUTE_COMBOBOX, false);
    _view.setVisible(MEDICATION_ITEM_ROUTE_COMBOBOX, IBaseView.VisibilityType.VISIBLE);
    _view.setVisible(MEDICATION_ITEM_ROUTE_TEXT_VIEW, IBaseView.VisibilityType.VISIBLE);
  }

  private void setEnhancedComboBoxTextEntryRestrictions() {
    _view.setComboBoxTextInputAllowed(MEDICATION_ITEM_DOSE_UOM_ENHANCED_COMBOBOX, false);
    _view.setComboBoxTextInputAllowed(MEDICATION_ITEM_FREQUENCY_COMBOBOX, false);
    _view.setComboBoxTextInputAllowed(MEDICATION_ITEM_ALT_ROUTE_COMBOBOX, false);
  }

  /**
   * Converts every item with toString and selects the one equal to the value to show; with
   * duplicates the last match wins, and with no match the index is -1 and the text is still shown.
   */
  private void populateComboBox(int comboBoxId, List<Object> listItems, Object valueToShow) {
    Objects.requireNonNull(listItems, "data");
    // A null value falls back to <Choose> in the enhanced layout and an empty string in the legacy
    // one.
    String valueToSelect = (valueToShow == null) ? getDefaultSuggestedComboBoxValue() : valueToShow.toString();
    int indexOfSelectedItem = -1;

    List<String> data = new ArrayList<String>();
    for (int i = 0; i < listItems.size(); i++) {
      final String nextItem = listItems.get(i).toString();
      // Exact, case-sensitive comparison against each item's string form.
      if (nextItem.equals(valueToSelect)) {
        indexOfSelectedItem = i;
      }
      data.add(nextItem);
    }
    // Enables the combo by the normal rules before its suggestions are set; callers may disable it
    // afterwards.
    enableViewResourceForPresenterMode(comboBoxId);
    _view.setComboBoxSuggestions(comboBoxId, data, indexOfSelectedItem, valueToSelect);
  }

  /**
   * Placeholder for combos with no stored value.
   */
  private String getDefaultSuggestedComboBoxValue() {
    return _enhancedFDBMedsEnabled ? "<Choose>" : "";
  }

  /**
   * Legacy layout only. In add mode the first amount template becomes the default when its sort
   * order is 0 or null, and it is written into the medication as well as shown.
   */
  private void setupMedicationAmountComboBox() {
    if (_enhancedFDBMedsEnabled) {
      return;
    }

    String amountToSelect = _medicationsModel.getCurrentMedication().getMedicationAmount() == null ? "" : _medicationsModel.getCurrentMedication().getMedicationAmount();
    if (_medicationsModel.inAddMode()) {
      // Works on an empty list: no default is taken and the combo keeps the stored amount or empty
      // text.
      final OrderMedicationTemplates firstAmount = _amounts.isEmpty() ? null : _amounts.get(0);
      // A null sort order counts as 0. Example: first template with sort order 0 is used, one with
      // sort order 2 is not.
      if (firstAmount != null && (firstAmount.getsortorder() != null ? firstAmount.getsortorder() : 0) == 0) {
        amountToSelect = firstAmount.gettemplatetext();
        _medicationsModel.getCurrentMedication().setMedicationAmount(amountToSelect);
      }
    }
    List<String> data = new ArrayList<String>();
    for (OrderMedicationTemplates temp : _amounts) {
      data.add(temp.gettemplatetext());
    }
    enableViewResourceForPresenterMode(MEDICATION_ITEM_AMOUNT_COMBOBOX);
    _view.setComboBoxSuggestions(MEDICATION_ITEM_AMOUNT_COMBOBOX, data, -1, amountToSelect);
    _view.setVisible(MEDICATION_ITEM_AMOUNT_TEXT_VIEW, IBaseView.VisibilityType.VISIBLE);
    _view.setVisible(MEDICATION_ITEM_AMOUNT_COMBOBOX, IBaseView.VisibilityType.VISIBLE);
  }

  /**
   * Legacy layout only; the suggestions are the FDB dosages loaded in loadDoses.
   */
  private void setupDoseComboBox() {
    if (_enhancedFDBMedsEnabled) {
      return;
    }

    populateComboBox(MEDICATION_ITEM_DOSE_COMBOBOX, new ArrayList<Object>(_doses), _medicationsModel.getCurrentMedication().getDose());
    _view.setVisible(MEDICATION_ITEM_DOSE_TEXT_VIEW, IBaseView.VisibilityType.VISIBLE);
    _view.setVisible(MEDICATION_ITEM_DOSE_COMBOBOX, IBaseView.VisibilityType.VISIBLE);
  }

  /**
   * Shown only for enhanced FDB medications, using the sorted UOM list; other medications hide it.
   */
  private void setupMedicationDoseUOMComboBox() {
    if (!_medicationsModel.isCurrentMedicationEnhancedFDB()) {
      _view.setVisible(MEDICATION_ITEM_DOSE_UOM_ENHANCED_COMBOBOX, IBaseView.VisibilityType.GONE);
      return;
    }

    _view.setVisible(MEDICATION_ITEM_DOSE_UOM_ENHANCED_COMBOBOX, IBaseView.VisibilityType.VISIBLE);
    populateComboBox(MEDICATION_ITEM_DOSE_UOM_ENHANCED_COMBOBOX,
        new ArrayList<Object>(_allDoseUOMs),
        _medicationsModel.getCurrentMedication().getMedicationDoseUOM());
  }

  /**
   * Returns the display text of the route with the given ID, or an empty string for a null or
   * unknown ID.
   */
  private String getRouteDescription(Integer id) {
    if (id == null) {
      return "";
    }

    for (Routes route : _routes) {
      if (route.getRouteID().equals(id)) {
        return route.toString();
      }
    }

    return "";
  }

  @Override
  public boolean onButtonPressed(int ctrlID) {
    switch (ctrlID) {
      case MEDICATIONS_CHANGE_BUTTON:
        onChangeMedicationButton();
        return true;
      case MEDICATION_ITEM_SAVE_BUTTON:
        saveAndClose();
        return true;
      case MEDICATION_ITEM_CANCEL_BUTTON:
      case MEDICATION_ITEM_OK_BUTTON:
        cancelAddEdit();
        return true;
      case MEDICATION_ITEM_MED_UNDERSTANDING_MONOGRAPH_BUTTON:
        showPatientEducationMonograph(_medicationsModel.getCurrentMedication().getMedicationID());
        return true;
    }
    return super.onButtonPressed(ctrlID);
  }

  /**
   * When the medication is dirty, the user picks Save or Discard. Save runs saveAndClose, which
   * keeps the screen open if validation fails; Discard, like a clean medication, closes with the
   * Cancel result.
   */
  private void cancelAddEdit() {
    if (_medicationsModel.getCurrentMedication().isDirty()) {
      final ResourceString message = _view.showMessageBox(
          "Unsaved Changes",
          ResourceString.RX_Unsaved_Changes_Message.toString(),
          new ResourceString[]{ResourceString.ACTION_SAVE, ResourceString.ACTION_DISCARD},
          IBaseView.IconType.QUESTION);

      // A null result means the box was dismissed with no choice, so the screen stays open.
      if (message == null)
        return;

      final boolean doSave = message == ResourceString.ACTION_SAVE;

      // Returning here keeps the Cancel code from overwriting the Save code set by saveAndClose.
      if (doSave) {
        saveAndClose();
        return;
      }
    }

    // The result code is set before close so the parent's childFinished can read it.
    _resultCode = BasePresenter.ResultCodes.Cancel.Code;
    _view.close();
  }

  /**
   * Builds the monograph only when the helper reports it available, showing progress meanwhile;
   * otherwise it shows a notification instead of opening a view.
   */
  private void showPatientEducationMonograph(int medId) {
    _view.startWorkInProgress(ResourceString.MED_UNDERSTANDING_MONOGRAPH_LOADING.toString());

    HTMLTextPresenter monographPresenter = null;
    if (_medicationsModel.isFDBAvailableForPEM()) {
      final String monograph = _medicationsModel.buildEducationMonographForPresenter(medId);
      monographPresenter = new HTMLTextPresenter(_pcstate, monograph);
    }
    // Progress ends before the new view starts or the notification is shown.
    _view.finishWorkInProgress();

    if (monographPresenter != null) {
      _view.startView(ViewTypes.HtmlTextView, monographPresenter);
    } else {
      _view.showNotification(ResourceString.RX_FDB_PEMDB_Not_Available_Message);
    }
  }

  @Override
  public void childFinished(IBasePresenter child) {
    if (child.getResultCode() == BasePresenter.ResultCodes.Save.Code) {
      // Selects the handler by the child's exact class.
      if (child.getClass() == FDBSearchPresenter.class) {
        onFDBSearchFinished((FDBSearchPresenter) child);
      } else if (child.getClass() == NonFDBSearchPresenter.class) {
        onNonFDBSearchFinished((NonFDBSearchPresenter) child);
      }
    } else if (child.getClass() == FDBSearchPresenter.class) {
      _view.setText(MedicationsAddEditPresenter.MEDICATION_SEARCH_VIEW, ((FDBSearchPresenter) child).getSearchFilter().toLowerCase());
    }
    super.childFinished(child);
  }

  /**
   * Applies the non-FDB pick, reloads the per-medication lists and redraws; the controls editable
   * during conversion are not recomputed here.
   */
  private void onNonFDBSearchFinished(final NonFDBSearchPresenter msp) {
    _medicationsModel.setupNewNonFDBMedication(msp);
    refreshCache();
    _medicationsModel.initializeMedication();
    setupView();
  }

  /**
   * Applies the FDB pick, reloads the per-medication lists and recomputes the conversion controls
   * before setupView uses them.
   */
  private void onFDBSearchFinished(final FDBSearchPresenter msp) {
    _medicationsModel.setupNewFDBMedication(msp);
    refreshCache();
    _medicationsModel.initializeMedication();
    // Must come before setupView, which reads the list through enableViewResourceForPresenterMode.
    setControlsEditableDuringConversion();
    setupView();
  }

  /**
   * Clears before loading so lists not used by the new medication's layout end up empty instead of
   * stale.
   */
  private void refreshCache() {
    clearDataForMedication();
    loadDataForMedication();
  }

  /**
   * FDB searches carry a hazardous-drugs model for the current patient; without FDB the simpler
   * non-FDB search is opened.
   */
  private void onChangeMedicationButton() {
    if (_isUsingFDB) {
      final HazardousDrugsModel hazardousDrugsModel = new HazardousDrugsModel(new HazardousDrugsDataSource(getDataSource(), _pcstate.Patient.getPatientID()));
      final FDBSearchModel fdbSearchModel = new FDBSearchModel(_medicationsModel.getMedicationDataSource(), hazardousDrugsModel, true);
      _view.startView(ViewTypes.MedicationsSearch, new FDBSearchPresenter(_pcstate, fdbSearchModel));
    } else {
      _view.startView(ViewTypes.MedsSearch, new NonFDBSearchPresenter(_pcstate));
    }
  }

  @Override
  public void onBackRequested() {
    cancelAddEdit();
  }

  /**
   * Saves only when validation passes; it prepares the medication with the cached strength, sets
   * the Save result and closes. On failure the errors are shown and the screen stays open.
   */
  private void saveAndClose() {
    if (validateFields()) {
      _medicationsModel.prepareCurrentMedicationForSave(_cachedMedicationStrength);
      _resultCode = BasePresenter.ResultCodes.Save.Code;
      _view.close();
    }
  }

  /**
   * Shows every error from the helper in one error box and returns false; with no errors it
   * returns true.
   */
  private boolean validateFields() {
    final List<String> validationErrors = _medicationsModel.validatePatientMedication(_medicationsModel.getCurrentMedication());
    if (!Utilities.isNullOrEmpty(validationErrors)) {
      // Header, a blank line, then the errors with a blank line between each. Example: two errors
      // give header, blank, error 1, blank, error 2.
      _view.showMessageBox(String.format("%s%n%n%s", ResourceString.medication_validation.toString(), Utilities.join(validationErrors, "\n\n")), IBaseView.IconType.ERROR);
      return false;
    }
    return true;
  }

  @Override
  public void onAutoCompleteTextViewSelect(int autoCompleteTextViewId, long index, Object item) {
    if (autoCompleteTextViewId != MedicationsAddEditPresenter.MEDICATION_SEARCH_VIEW) {
      throw new IllegalArgumentException(String.format(UNSUPPORTED_AUTOCOMPLETETEXTVIEWID, autoCompleteTextViewId));
    }
    onNewFDBMedicationAdded((FDBMedication) item);

  }

  /**
   * During a conversion the current medication is first converted into a new record, then the FDB
   * data is applied to it, the lists are reloaded and the screen redrawn.
   */
  private void onNewFDBMedicationAdded(final FDBMedication fdbMedication) {
    // The conversion must run before setFDBMedicationData so the data goes into the converted
    // record.
    if (_medicationsModel.isConversionInProgress()) {
      _medicationsModel.convertCurrentMed(_medicationsModel.getNewPatientMed());
    }
    _medicationsModel.setFDBMedicationData(_medicationsModel.getCurrentMedication(), fdbMedication);
    refreshCache();
    _medicationsModel.initializeMedication();
    setControlsEditableDuringConversion();
    setupView();
  }

  @Override
  public void onAutoCompleteTextViewSearch(int autoCompleteTextViewId, String filter) {
    if (autoCompleteTextViewId != MedicationsAddEditPresenter.MEDICATION_SEARCH_VIEW) {
      throw new IllegalArgumentException(String.format(UNSUPPORTED_AUTOCOMPLETETEXTVIEWID, autoCompleteTextViewId));
    }

    // Null and empty text both stop the search.
    if (Utilities.isNullOrEmpty(filter)) {
      _view.showMessageBox("Please enter text before searching", IBaseView.IconType.WARNING);
      return;
    }

    final HazardousDrugsModel hazardousDrugsModel =
        new HazardousDrugsModel(
            new HazardousDrugsDataSource(
                getDataSource(),
                _pcstate.Patient.getPatientID()));

    final FDBSearchModel fdbSearchModel =
        new FDBSearchModel(
            _medicationsModel.getMedicationDataSource(),
            hazardousDrugsModel,
            true);

    // Passing _convertedMed lets the search screen know about an active conversion.
    _view.startView(
        ViewTypes.MedicationsSearch,
        new FDBSearchPresenter(
            _pcstate,
            fdbSearchModel,
            filter,
            _convertedMed));
  }

  @Override
  public void onAutoCompleteTextViewClear(final int autoCompleteTextViewId) {
    if (autoCompleteTextViewId != MedicationsAddEditPresenter.MEDICATION_SEARCH_VIEW) {
      throw new IllegalArgumentException(String.format(UNSUPPORTED_AUTOCOMPLETETEXTVIEWID, autoCompleteTextViewId));
    }
    clearMedicationSearch();
  }

  /**
   * Clears only after the user confirms: the search filter is emptied, the medication and
   * understanding are replaced with new blank records, and the lists are cleared before redrawing.
   */
  private void clearMedicationSearch() {
    ResourceString decision = _view.showMessageBox(
        ResourceString.medication_confirm_change_med.toString(),
        new ResourceString[]{ResourceString.ACTION_YES, ResourceString.ACTION_NO},
        IBaseView.IconType.QUESTION);

    // Any answer other than Yes, including dismissing the box, leaves everything unchanged.
    if (decision == ResourceString.ACTION_YES) {
      _view.clearAutoCompleteSearchFilter(MedicationsAddEditPresenter.MEDICATION_SEARCH_VIEW);
      _medicationsModel.setCurrentMedication(_medicationsModel.getNewPatientMed());
      _medicationsModel.setCurrentMedUnderstanding(_medicationsModel.getNewMedUnderstanding());
      clearDataForMedication();
      setupView();
    }
  }

  @Override
  public IFTSCursorAdapterDataSource getDataSourceForFTSCursor(int autoCompleteSearchFilterId) {
    if (autoCompleteSearchFilterId != MedicationsAddEditPresenter.MEDICATION_SEARCH_VIEW) {
      throw new IllegalArgumentException(String.format("Unsupported AutoCompleteSearchFilterId: %s", autoCompleteSearchFilterId));
    }
    // The instanceof check decides whether the cast is possible; a non-enhanced source gives null.
    return _medicationsModel.getMedicationDataSource() instanceof EnhancedFDBMedicationDataSource
        ? (EnhancedFDBMedicationDataSource) _medicationsModel.getMedicationDataSource()
        : null;
  }

  /**
   * Uses the patient-based title from the base class.
   */
  @Override
  public void setDefaultTitle() {
    super.setDefaultTitleForPatient();
  }

  /**
   * Uses the patient toolbar icon from the base class.
   */
  @Override
  public Integer getToolbarIcon() {
    return super.getToolbarIconForPatient();
  }

}
