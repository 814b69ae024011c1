/*
 * Runs the patient medication list screen. It fills each row from the meds held by a shared
 * MedicationsHelper and passes taps, long taps, checkboxes, buttons and menu choices to that
 * helper. It also opens child screens (add/edit, search, interactions, review signature, pharmacy
 * referral), whose outcomes return through childFinished. The helper carries the state that those
 * screens share: the list, the current medication and understanding, the position being edited,
 * and the conversion and duplication flags, all set before a child presenter is built with it.
 * Saving is a chain: all-meds interaction check, validation or auto-validation, optional pharmacy
 * referral, auto-void confirmation, optional review signature, then saveMeds and close.
 * _currentAction records which step of that chain to resume when an interactions screen returns.
 */
package com.zenlano.pc.business.presenters.medications;

import static com.zenlano.interfaces.IBaseView.VisibilityType.GONE;
import static com.zenlano.interfaces.IBaseView.VisibilityType.VISIBLE;

import com.zenlano.android.pc.db.query.PatientMedsReviewQuery;
import com.zenlano.android.pc.db.query.RoutesQuery;
import com.zenlano.business.BasePresenter;
import com.zenlano.business.ListHolder;
import com.zenlano.core.LWBase;
import com.zenlano.core.Logger;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IBasePresenter;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.interfaces.IBaseView.IconType;
import com.zenlano.interfaces.IBaseView.VisibilityType;
import com.zenlano.pc.business.FDB;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.ResourceString;
import com.zenlano.pc.business.Settings;
import com.zenlano.pc.business.patientmeds.FDBMedication;
import com.zenlano.pc.business.patientmeds.HazardousDrugsDataSource;
import com.zenlano.pc.business.patientmeds.HazardousDrugsModel;
import com.zenlano.pc.business.patientmedsunderstanding.MedUnderstandingListPresenter;
import com.zenlano.pc.business.presenters.MedReviewSignaturePresenter;
import com.zenlano.pc.business.presenters.PCValetPresenter;
import com.zenlano.pc.business.presenters.PCVisitItemBasePresenter;
import com.zenlano.pc.business.presenters.demographics.RelatedFacilitiesListPresenter;
import com.zenlano.pc.business.presenters.reports.AllergiesReportPresenter;
import com.zenlano.pc.business.presenters.reports.HTMLTextPresenter;
import com.zenlano.pc.business.presenters.search.FDBSearchModel;
import com.zenlano.pc.business.presenters.search.FDBSearchPresenter;
import com.zenlano.pc.business.presenters.search.NonFDBSearchPresenter;
import com.zenlano.pc.constants.MedIdSource;
import com.zenlano.pc.constants.ViewTypes;
import com.zenlano.pc.constants.VisitStatus;
import com.zenlano.pc.interfaces.lw.PatientMeds;
import com.zenlano.pc.interfaces.lw.PatientMedsJoinPatientMedUnderstanding;
import com.zenlano.pc.interfaces.lw.PatientMedsReview;
import com.zenlano.pc.interfaces.lw.Routes;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MedicationsListPresenter extends PCVisitItemBasePresenter
{

    /**
     * Prefix for the IllegalArgumentException messages built when a helper call returns an action
     * that a switch does not handle; the action's name is appended after it.
     */
    private static final String                INVALID_MEDICATIONS_ACTION    = "Invalid medications action: ";
    /**
     * Tag passed to every Logger call in this presenter, so the save, review and action log lines
     * can be filtered together.
     */
    private static final String                LOG_TAG                       = "MedicationsListPresenter";

    // Main View
    public static final int             MEDICATIONS_LIST_VIEW         = 1;
    /**
     * The public IDs 1 to 9 name controls on the main screen; they are passed to _view setters and
     * come back as the id or buttonID in onCheckedChanged and onButtonPressed.
     */
    public static final int             MEDICATIONS_ADD_BUTTON        = 2;
    public static final int             MEDICATIONS_VALIDATE_ALL_BUTTON = 3;
    public static final int             MEDICATIONS_NOMED_CHECKBOX    = 4;
    public static final int             MEDICATIONS_PHARMACY_CHECKBOX = 5;
    public static final int             MEDICATIONS_LIST_EMPTY        = 6;
    public static final int             MEDICATIONS_SELECT_ALL_CHECKBOX = 7;
    public static final int             MEDICATIONS_SELECT_ALL_TEXT   =  8;
    public static final int             MEDICATIONS_CONVERSION_ALERT  = 9;

    /**
     * Menu IDs 10 to 15 stay private because they reach this class only through
     * onOptionsItemSelected, after setUpOptionsMenu registers them.
     */
    private static final int            MEDICATIONS_MENU_ALLERGIES    = 10;

    private static final int            MEDICATIONS_MENU_PHARMACY     = 11;
    /**
     * Registered only when the helper reports that no IDG meds conversion is required.
     */
    private static final int            MEDICATIONS_MENU_MED_UNDERSTANDING  = 12;
    /**
     * Registered only when FDB meds are in use (_useNewMeds).
     */
    private static final int            MEDICATIONS_MENU_DRUG_INTERACTIONS = 13;
    private static final int            MEDICATIONS_MENU_SAVE         = 14;
    private static final int            MEDICATIONS_MENU_CANCEL     = 15;

    // Item View
    private static final int            MEDICATION_ITEM_VIEW       = 21;
    /**
     * Row-level IDs from here to 60 address controls inside a single list row through the
     * ListHolder built in getListItemData; only the two checkbox IDs also come back as buttonID in
     * onListItemButtonClick.
     */
    public static final int             MEDICATION_ITEM_CHECKBOX_EMPTY       = 22;
    public static final int             MEDICATION_ITEM_CHECKBOX_CHECKED       = 23;
    public static final int             MEDICATION_ITEM_VOIDED_ICON     = 24;
    public static final int             MEDICATION_ITEM_VALIDATED_ICON  = 25;
    public static final int             MEDICATION_ITEM_DESC_TEXT_VIEW  = 26;
    public static final int             MEDICATION_ITEM_UNAPP_TEXT_VIEW = 27;
    public static final int             MEDICATION_ITEM_DOSE_TEXT_VIEW  = 28;
    /**
     * Shown per row when the helper's displayHazardousDrugsWarning is true for that med.
     */
    public static final int             MEDICATION_ITEM_HAZARDOUS_ICON  = 29;

    public static final int             MEDICATION_ITEM_DOSE_LABEL      = 31;

    public static final int             MEDICATION_ITEM_AMOUNT_LABEL         = 32;
    public static final int             MEDICATION_ITEM_AMOUNT_TEXT_VIEW     = 33;

    public static final int             MEDICATION_ITEM_FREQUENCY_LABEL       = 34;
    public static final int             MEDICATION_ITEM_FREQUENCY_TEXT_VIEW       = 35;

    public static final int             MEDICATION_ITEM_ROUTE_LABEL     = 36;
    public static final int             MEDICATION_ITEM_ROUTE_TEXT_VIEW = 37;

    public static final int             MEDICATION_ITEM_ALT_ROUTE_LABEL = 38;
    public static final int             MEDICATION_ITEM_ALT_ROUTE_TEXT_VIEW   = 39;

    public static final int             MEDICATION_ITEM_REASON_LABEL   = 40;
    public static final int             MEDICATION_ITEM_REASON_TEXT_VIEW   = 41;

    public static final int             MEDICATION_ITEM_SPECIAL_INSTRUCTIONS_LABEL   = 42;
    public static final int             MEDICATION_ITEM_SPECIAL_INSTRUCTIONS_TEXT_VIEW   = 43;

    public static final int             MEDICATION_ITEM_START_DATE_LABEL    = 44;
    public static final int             MEDICATION_ITEM_START_DATE_TEXT_VIEW    = 45;
    public static final int             MEDICATION_ITEM_END_DATE_TEXT_VIEW    = 46;

    public static final int             MEDICATION_ITEM_DC_DATE_LABEL    = 47;
    public static final int             MEDICATION_ITEM_DC_DATE_TEXT_VIEW    = 48;

    public static final int             MEDICATION_ITEM_NEW_CHANGED_TEXT_VIEW         = 49;
    public static final int             MEDICATION_ITEM_RISK_TEXT_VIEW  = 50;
    public static final int             MEDICATION_ITEM_PRN_TEXT_VIEW         = 51;
    public static final int             MEDICATION_ITEM_MAR_TEXT_VIEW         = 52;
    public static final int             MEDICATION_ITEM_AGENCY_ADMINISTERED_TEXT_VIEW   = 53;
    public static final int             MEDICATION_ITEM_DC_VOID_DATE_TEXT_VIEW   = 54;
    /**
     * Replaces the separate dose, amount and frequency fields for enhanced meds with one combined
     * text built by the helper.
     */
    public static final int             MEDICATION_ITEM_DOSE_UOM_FREQUENCY_ENHANCED_TEXT_FIELD = 55;
    public static final int             MEDICATION_ITEM_PRN_ENHANCED_TEXT_VIEW         = 56;

    /**
     * These four understanding fields get DB flag text from boolean2DBFlag, or the notes text,
     * rather than labels.
     */
    public static final int             MEDICATION_ITEM_MED_UNDERSTANDING_PURPOSE       = 57;
    public static final int             MEDICATION_ITEM_MED_UNDERSTANDING_DIRECTIONS    = 58;
    public static final int             MEDICATION_ITEM_MED_UNDERSTANDING_SIDE_EFFECTS  = 59;
    public static final int             MEDICATION_ITEM_MED_UNDERSTANDING_NOTES         = 60;

    /**
     * Compared with the signature presenter's _medReviewResponse to tell a "review not performed"
     * ending apart from Save and Cancel; that outcome still lets the save go ahead.
     */
    private static final int            MED_REVIEW_NOT_PERFORMED      = 99;

    /**
     * Row backgrounds alternate between this colour and _listBGColorBlack by position parity in
     * getListItemData.
     */
    private final int                   _listBGColorDarkGray;
    private final int                   _listBGColorBlack;
    /**
     * Red used for a row's medication name when it is high risk or, with high-risk display on, has
     * a drug interaction.
     */
    private final int                   _medicationColorRed;
    private final int                   _textColorWhite;
    /**
     * Template for the long-tap menu; longClickMenu copies it for each tap so the helper can add
     * or remove options without changing this list.
     */
    private final List<ResourceString>  _defaultLongTapOptions;
    /**
     * The single shared state object; it is handed to every add/edit and med-understanding
     * presenter, so what those screens change is seen here without copying back.
     */
    private final MedicationsHelper     _medicationsModel;

    /**
     * Read once at construction; it selects the FDB or non-FDB search path, adds the interactions
     * menu item, and makes allMedsAddressed skip unapproved orders.
     */
    private final boolean               _useNewMeds;
    /**
     * When false, setupReason hides the reason row for every med, even one with a reason stored.
     */
    private final boolean               _isReasonEnabled;
    /**
     * Turns on red names for interacting meds; it is set only when the helper enables high risk
     * and FDB meds are in use.
     */
    private final boolean               _isHighRiskEnabled;
    /**
     * Set from the review-signature outcome; saveAfterValidationAndReview runs from that handler
     * only while it is true.
     */
    private boolean                     _canSave;
    /**
     * Forwarded unchanged to every MedicationInteractionsListPresenter this class opens.
     */
    private Integer                     _physicianID                  = null;
    /**
     * Route lookup table used by getRouteDescriptionFromID to turn a stored route ID into its
     * description.
     */
    private List<Routes>                _routes;
    /**
     * Remembers which flow opened an interactions screen. Save makes the screen's save result
     * rerun saveMedications; AutoValidate makes it continue to onMedsValidated. None means no flow
     * is waiting.
     */
    private MedicationsActions          _currentAction;

    public MedicationsListPresenter(final PCState pcstate,
                                    final MedicationsHelper medicationsModel,
                                    final Integer physicianID)
    {
        super(pcstate);
        // Colours are looked up by resource name once, so every row built later reuses the same
        // values.
        _listBGColorDarkGray = _system.Resources().getResourceColor("ListDarkGray");
        _listBGColorBlack = _system.Resources().getResourceColor("ListBlack");
        _medicationColorRed = _system.Resources().getResourceColor("MedicationRed");
        _textColorWhite = _system.Resources().getResourceColor("TextColorNormal");

        _canSave = false;
        _currentAction = MedicationsActions.None;

        // Wrapped in a new ArrayList because Arrays.asList is fixed-size, and the copies made from
        // it are modified.
        _defaultLongTapOptions  = new ArrayList<ResourceString>(Arrays.asList(new ResourceString[] {
                ResourceString.ACTION_EDIT,
                ResourceString.ACTION_DISCONTINUE,
                ResourceString.ACTION_VOID,
                ResourceString.ACTION_DUPLICATE,
                ResourceString.ACTION_VIEW}));

        _medicationsModel = medicationsModel;
        _useNewMeds = medicationsModel.useFDBMeds();
        _isReasonEnabled = medicationsModel.isReasonEnabled();
        // High-risk colouring needs both conditions. Example: helper high risk on but FDB meds off
        // gives false, so interacting meds keep the normal text colour.
        _isHighRiskEnabled = (medicationsModel.isHighRiskEnabled() && _useNewMeds);
        _physicianID = physicianID;
        // The routes are read from the database only here; _routes is never reassigned, so the
        // table stays the same for this presenter's lifetime.
        _routes = new RoutesQuery(_db).loadRoutes();
    }

    // ----------------------------------------------------------------------------------------
    //                                  IBasePresenter Implementation
    // ----------------------------------------------------------------------------------------

    @Override
    public void onCreated(final IBaseView baseView)
    {
        // The base class runs first so _view is set before any setup below touches it.
        super.onCreated(baseView);

        // With FDB meds on but the FDB database missing, the user is asked to download it.
        // Declining cancels the screen, and both answers return before setupView. The screen is
        // set up only if onCreated runs again, which onChildFinishedSave does after a
        // PCValetPresenter child saves.
        if (_useNewMeds && !_medicationsModel.isFDBAvailable())
        {
            final boolean downloadFDB = FDB.doesUserWantToDownloadFDB(_pcstate, this);
            if (downloadFDB == false)
                cancel();
            return;
        }

        setupView();
    }

    // ----------------------------------------------------------------------------------------
    //                                  View Setup Methods
    // ----------------------------------------------------------------------------------------
    private void setupView()
    {
        // The checkboxes and the add button come first because the no-meds and pharmacy states
        // they show also drive the helper calls below; the empty check then swaps the list and the
        // empty message.
        setUpCheckBoxes();
        setupButtons();
        checkListEmpty();
        setupValidationControls();
        setupMedicationConversionAlert();
    }

    private void setupValidationControls()
    {
        // The select-all checkbox, its label and the validate-all button always share one
        // visibility, taken from the helper each time this runs, so voids and validations that
        // change it are picked up.
        final boolean validationControlsVisible = _medicationsModel.displayValidationControls();

        final VisibilityType visibility = (validationControlsVisible) ? VISIBLE : GONE;
        _view.setVisible(MEDICATIONS_SELECT_ALL_CHECKBOX, visibility);
        _view.setVisible(MEDICATIONS_SELECT_ALL_TEXT, visibility);

        _view.setVisible(MEDICATIONS_VALIDATE_ALL_BUTTON, visibility);
    }

    private void setupMedicationConversionAlert()
    {
        // The alert shows only while enhanced conversion is required and some meds are still
        // unconverted. Its text is picked separately by the IDG flag, so it is set even while the
        // alert is hidden.
        final boolean isConversionAlertNeeded = _medicationsModel.isEnhancedFDBConversionRequired() &&
                                                !_medicationsModel.allMedsAreConverted();

        _view.setVisible(MEDICATIONS_CONVERSION_ALERT, isConversionAlertNeeded ? VISIBLE: GONE);
        _view.setText(MEDICATIONS_CONVERSION_ALERT, _medicationsModel.isIdgMedsConversionRequired() ?
               ResourceString.IDGMeeting_ConvertMedicationsAlert.toString() :
               ResourceString.medications_conversion_alert.toString());
    }

    // ----------------------------------------------------------------------------------------
    //                                  Event Handling Methods (Service)
    // ----------------------------------------------------------------------------------------

    @Override
    public void onListItemClick(final int listViewId, final int position, final Object rowTag)
    {
        // A click works on a clone of the listed med, so the add/edit screen does not get the
        // object the list shows. The row's position is recorded on the helper before it decides
        // the action.
        final PatientMeds aMedication = (PatientMeds) _medicationsModel.getMeds().get(position).clone();
        _medicationsModel.setPositionBeingEdited(position);
        final MedicationsActions action = _medicationsModel.getOnClickAction(aMedication);

        // The helper maps the med to View or Edit; any other action it returns makes the click do
        // nothing.
        if (action == MedicationsActions.View)
        {
            viewMedication(aMedication);
        }
        else if (action == MedicationsActions.Edit)
        {
            onEdit(aMedication);
        }
    }
    private void onEdit(PatientMeds aMedication)
    {
        // The warning is modal and has only OK, so the edit always goes on after it is closed.
        if (_medicationsModel.shouldDisplayEditWarning(aMedication))
            _view.showMessageBox(ResourceString.MEDICATIONS_EDIT_WARNING.toString(),
                    new ResourceString[] { ResourceString.ACTION_OK },
                    IconType.WARNING);
        // The current med and its understanding must be on the helper before the presenter is
        // built, because MedicationsAddEditPresenter reads them from the helper it is given.
        _medicationsModel.setCurrentMedication(aMedication);
        _medicationsModel.setCurrentMedUnderstanding(_medicationsModel.getMedUnderstandingForPatientMed(aMedication));
        // The progress indicator spans building the presenter and starting the view, and is closed
        // right after startView returns.
        _view.startWorkInProgress(ResourceString.PLEASE_WAIT_TITLE.toString(), "Loading Medication to edit");
        final MedicationsAddEditPresenter presenter = new MedicationsAddEditPresenter(_pcstate,
                MedicationEditType.Edit,
                _medicationsModel);
        _view.startView(ViewTypes.MedicationsAddEdit,presenter);
        _view.finishWorkInProgress();
    }

    @Override
    public void onListItemLongClick(final int listViewId, final int position, final Object rowTag)
    {
        // A null choice means the menu was dismissed, and nothing happens.
        final ResourceString savedChoice = longClickMenu(position);

        if (savedChoice != null)
        {
            // The long-click path passes the listed object itself, except for Edit, which gets a
            // clone as onListItemClick does.
            final PatientMeds aMedication = _medicationsModel.getMeds().get(position);

            switch (savedChoice)
            {
                case ACTION_EDIT:
                    _medicationsModel.setPositionBeingEdited(position);
                    onEdit((PatientMeds) aMedication.clone());
                    break;
                case ACTION_DISCONTINUE:
                    discontinueMedication(aMedication);
                    break;
                case ACTION_VOID:
                    voidMedication(aMedication);
                    break;
                case MEDICATION_UNDO_VOID:
                    undoVoidMedication(aMedication, position);
                    break;
                case MEDICATION_UNDO_DISCONTINUE:
                    undoDCMedication(aMedication, position);
                    break;
                case ACTION_DUPLICATE:
                    duplicateMedication(aMedication);
                    break;
                // Both convert options take the same path; the helper decides which one the menu
                // offers.
                case medication_convert_and_validate:
                case ACTION_CONVERT:
                    convertMedication(aMedication, position);
                    break;
                case ACTION_INTERACTIONS:
                    handleSingleMedInteractions(aMedication);
                    break;
                case ACTION_VALIDATE:
                    validateSingleMed(aMedication);
                    break;
                case ACTION_PATIENT_EDUCATION:
                    showPatientEducationMonograph(aMedication);
                    break;
                case ACTION_VIEW:
                    viewMedication(aMedication);
                    break;
                default:
                    break;
            }
        }
    }

    private void handleSingleMedInteractions(final PatientMeds aMedication)
    {
        // The helper computes the interactions for this med alone and stores them, so
        // getCurrentInteractionNotes must be read after this call.
        final boolean interactionsFound = _medicationsModel.medicationInteractions(aMedication);

        if (interactionsFound)
        {
            final List<MedicationInteractionNote> interactionsForMed = _medicationsModel.getCurrentInteractionNotes();
            _view.startView(ViewTypes.MedicationInteractions, new MedicationInteractionsListPresenter(_pcstate,
                            interactionsForMed,
                            _physicianID));
        }
        else
        {
            _view.showMessageBox(ResourceString.RX_No_Interaction_Message.toString());
        }
    }

    private void discontinueMedication(final PatientMeds medication)
    {
        // The helper receives the view so it can prompt. A null result means success; any text is
        // an error to show, and the list is then left as it was.
        final String errorMessage = _medicationsModel.discontinueMedication(medication, _view);

        if (errorMessage != null)
        {
            _view.showMessageBox(errorMessage, IconType.ERROR);
        }
        else
        {
            // After a discontinue the list may be empty and the checkbox rules may change, so both
            // are recomputed before the list is redrawn.
            checkListEmpty();
            setUpCheckBoxes();
            refreshListView();
        }
    }

    private void undoVoidMedication(final PatientMeds med, final int position)
    {
        // Undoing a void redraws only the affected row. Validation controls are recomputed because
        // a med's void state decides whether they show.
        _medicationsModel.undoVoidMedication(med);
        logMedicationsAction(MedicationsActions.UndoVoid, med);
        _view.refreshList(MEDICATIONS_LIST_VIEW, position);
        setupValidationControls();
    }

    private void undoDCMedication(final PatientMeds med, final int position)
    {
        _medicationsModel.undoDiscontinueMedication(med);
        logMedicationsAction(MedicationsActions.UndoDiscontinue, med);
        _view.refreshList(MEDICATIONS_LIST_VIEW, position);
        setupValidationControls();
    }

    protected ResourceString longClickMenu(final int position)
    {
        final PatientMeds aMedication = _medicationsModel.getMeds().get(position);
        // The template is copied and the helper returns the list to show, adjusted for this med's
        // state such as voided or discontinued.
        List<ResourceString> longTapOptions = new ArrayList<ResourceString>(_defaultLongTapOptions);

        longTapOptions = _medicationsModel.getMedLongTapOptions(longTapOptions, aMedication);

        // The menu call blocks and returns the chosen ResourceString, or null when dismissed.
        final ResourceString[] longTapOptionsArray = longTapOptions.toArray(new ResourceString[0]);
        return _view.showContextMenu("Select Medication Action", longTapOptionsArray);
    }

    private void duplicateMedication(final PatientMeds aMedication)
    {
        // The helper returns a new med record. Its understanding is duplicated from the original's
        // and tied to the new record by setting both patient-med ID fields.
        final PatientMeds duplicatedMedication = _medicationsModel.duplicateMedication(aMedication);

        _medicationsModel.setCurrentMedication(duplicatedMedication);
        final PatientMedsJoinPatientMedUnderstanding pmu =
                _medicationsModel.duplicateMedsUnderstanding(_medicationsModel.getMedUnderstandingForPatientMed(aMedication));
        pmu.setPMU_PatientMedID(duplicatedMedication.getPatientMedID());
        pmu.setPatientMedID(duplicatedMedication.getPatientMedID());
        _medicationsModel.setCurrentMedUnderstanding(pmu);
        // The log line records the original med, not the duplicate.
        logMedicationsAction(MedicationsActions.DuplicationConfirm, aMedication);
        _view.startWorkInProgress(ResourceString.PLEASE_WAIT_TITLE.toString(), "Loading Duplicate Medication");
        // The duplicate opens in Edit mode; the duplication check then happens in
        // onChildMedicationsAddEditPresenterFinished when that screen saves.
        _view.startView(ViewTypes.MedicationsAddEdit,
                        new MedicationsAddEditPresenter(_pcstate,
                            MedicationEditType.Edit,
                            _medicationsModel));
        _view.finishWorkInProgress();
    }

    private void convertMedication(final PatientMeds aMedication, final int position)
    {
        // Conversion is flagged on the helper first. If the child screen ends without saving,
        // childFinished sees isConversionInProgress and calls onConversionCancelled.
        _medicationsModel.startMedsConversion();
        _medicationsModel.setPositionBeingEdited(position);
        logMedicationsAction(MedicationsActions.FDBConvert, aMedication);

        // The hazardous-drugs model is built for the current patient, so the search can flag
        // hazardous results.
        final HazardousDrugsDataSource source = new HazardousDrugsDataSource(
                getDataSource(),
                _pcstate.Patient.getPatientID());
        final HazardousDrugsModel hazardousDrugs = new HazardousDrugsModel(source);
        final FDBSearchModel searchModel = new FDBSearchModel(_medicationsModel.getMedicationDataSource(), hazardousDrugs, false);

        final List<FDBMedication> medications;

        // Dispensable candidates are looked up only for meds whose ID source is FDB; for all
        // others the list is null, and the helper's decision below gets null.
        if (aMedication.getMedIDSource().intValue() == MedIdSource.FDB.ID)
            medications = searchModel.getDispensableMedicationsFromRoutedMed(aMedication);
        else
            medications = null;

        // When the helper allows a full conversion search, the add screen opens in Add mode with
        // the original med. Otherwise the FDB search opens, given the original med and the
        // candidates found above.
        if (_medicationsModel.allowFullConversionSearch(medications))
        {
            _view.startView(ViewTypes.MedicationsAddEdit,
                                    new MedicationsAddEditPresenter(_pcstate,
                                            MedicationEditType.Add,
                                            _medicationsModel,
                                            aMedication));
        }
        else
        {
            _view.startView(ViewTypes.MedicationsSearch, new FDBSearchPresenter(
                    _pcstate, searchModel, aMedication, medications));
        }
    }

    private void viewMedication(final PatientMeds aMedication)
    {
        // The long-tap path passes the listed object here, while the click path passes a clone;
        // View mode is used in both cases.
        _view.startWorkInProgress(ResourceString.PLEASE_WAIT_TITLE.toString(), "Loading Medication to view");
        _medicationsModel.setCurrentMedication(aMedication);
        _medicationsModel.setCurrentMedUnderstanding(_medicationsModel.getMedUnderstandingForPatientMed(aMedication));
        final MedicationsAddEditPresenter presenter = new MedicationsAddEditPresenter(_pcstate,
                MedicationEditType.View, _medicationsModel);
        logMedicationsAction(MedicationsActions.View, aMedication);
        _view.startView(ViewTypes.MedicationsAddEdit,presenter);
        _view.finishWorkInProgress();
    }

    private void validateSingleMed(final PatientMeds med)
    {
        // The helper validates one med and returns Error, None or Interactions. Any other value
        // throws here instead of only being logged.
        final MedicationsActions result = _medicationsModel.validateSingleMed(med);

        switch (result)
        {
            case Error:
                // The error names just this med, since only one was validated.
                final StringBuilder errorMsg = new StringBuilder("The following medication(s) cannot be validated: \n\n");
                errorMsg.append(med.getMedicationName());
                errorMsg.append("\n\n Please address all required fields and try again.");
                _view.showMessageBox(errorMsg.toString(), IconType.ERROR);
                break;

            case None:
                // The row is found again with indexOf, because the listed object passed in by the
                // long tap is expected to still be in the list.
                final int position = _medicationsModel.getMeds().indexOf(med);
                _view.refreshList(MEDICATIONS_LIST_VIEW, position);
                setupValidationControls();
                break;

            case Interactions:
                _view.startView(ViewTypes.MedicationInteractions,
                        new MedicationInteractionsListPresenter(_pcstate,
                                _medicationsModel.getAllInteractionNotes(),
                                _physicianID));
                break;
            default:
                throw new IllegalArgumentException(INVALID_MEDICATIONS_ACTION + result.toString());
        }
    }

    private void voidMedication(final PatientMeds aMedication)
    {
        // The helper decides: Error shows a message; Delete removes the med with no prompt; Void
        // asks for confirmation first.
        final MedicationsActions voidResult = _medicationsModel.canVoidMedication(aMedication);
        // Stays None unless a void is confirmed, so every path except a confirmed void that
        // reports interactions ends in a list refresh.
        MedicationsActions afterVoid = MedicationsActions.None;

        switch (voidResult)
        {
            case Error:
                _view.showMessageBox(ResourceString.RX_VOID_Error.toString(), IconType.ERROR);
                break;
            case Delete:
                _medicationsModel.deleteMedication(aMedication);
                logMedicationsAction(MedicationsActions.Delete, aMedication);
                break;
            case Void:
                // The void date is read from the helper before the prompt and passed to
                // voidMedication after a Yes.
                final HDateTime dateTime = _medicationsModel.getVoidDate();
                final ResourceString voidConfirm = _view.showMessageBox(
                        ResourceString.medication_confirm_void.toString(),
                        new ResourceString[] { ResourceString.ACTION_YES, ResourceString.ACTION_NO },
                        IconType.QUESTION);
                if (voidConfirm == ResourceString.ACTION_YES)
                {
                    afterVoid = _medicationsModel.voidMedication(aMedication, dateTime);
                    logMedicationsAction(MedicationsActions.Void, aMedication);
                }
                break;
            default:
                // An unknown result is only logged (thrown in debug builds), and control still
                // falls through to the refresh below.
                Logger.errorThrowInDebug(LOG_TAG, new IllegalArgumentException(INVALID_MEDICATIONS_ACTION + voidResult.toString()));
        }

        // Voiding can change interactions. If it does, the interactions screen opens instead of a
        // redraw, and the redraw happens when that child finishes.
        if (afterVoid == MedicationsActions.Interactions)
        {
            _view.startView(ViewTypes.MedicationInteractions,
                    new MedicationInteractionsListPresenter(_pcstate,
                            _medicationsModel.getAllInteractionNotes(),
                            _physicianID));
        }
        else
        {
            refreshListView();
            checkListEmpty();
            setUpCheckBoxes();
        }
    }

    // ----------------------------------------------------------------------------------------
    //                                  Event Handling Methods (View)
    // ----------------------------------------------------------------------------------------

    @Override
    public void childFinished(final IBasePresenter child)
    {
        // The branch order matters. A pharmacy referral child continues the save chain whatever
        // its result. Any other child that saved goes to onChildFinishedSave. A signature child
        // that did not save is handled separately. A valet child that did not save closes this
        // screen. Otherwise an active conversion is rolled back.
        if (child instanceof PharmacyActionReferralPresenter)
        {
            onMedsValidatedContinue();
        }
        else if (child.getResultCode() == BasePresenter.ResultCodes.Save.Code)
        {
            onChildFinishedSave(child);
        }
        else if (child.getClass() == MedReviewSignaturePresenter.class)
        {
            // This branch is reached only for non-save results, such as a cancel or "not
            // performed", which decide whether the save still proceeds.
            onChildMedReviewSignaturePresenterFinished(child);
        }
        else if (child instanceof PCValetPresenter)
        {
            _view.close();
        }
        else if (_medicationsModel.isConversionInProgress())
        {
            onConversionCancelled();
        }
        // The duplication flag is cleared after every child.
        // onChildMedicationsAddEditPresenterFinished has already acted on it when that child
        // saved.
        _medicationsModel.setDuplicationInProgress(false);
        super.childFinished(child);
    }

    private void onChildFinishedSave(final IBasePresenter child)
    {
        // The list adapter is stopped while the helper changes the list, and restarted by
        // refreshListView at the end of this method.
        _view.stopAdapter(MEDICATIONS_LIST_VIEW);
        // These are exact class comparisons, so a subclass of one of these presenters would not
        // match; only the valet check uses instanceof.
        if (child.getClass() == FDBSearchPresenter.class)
        {
            onChildMedicationsSearchPresenterFinished((FDBSearchPresenter) child);
        }
        else if (child.getClass() == NonFDBSearchPresenter.class)
        {
            onChildMedSearchPresenterFinished(child);
        }
        else if (child.getClass() == MedicationsAddEditPresenter.class)
        {
            onChildMedicationsAddEditPresenterFinished();
        }
        else if (child.getClass() == MedicationInteractionsListPresenter.class)
        {
            // The interaction notes are saved first. Then the flow that opened the screen is
            // resumed as recorded in _currentAction.
            _medicationsModel.saveMedicationInteractions();

            if (_currentAction == MedicationsActions.AutoValidate)
            {
                // AutoValidate is reset before continuing, so a later interactions screen does not
                // resume this path again.
                _currentAction = MedicationsActions.None;
                onMedsValidated();
            }
            else if (_currentAction == MedicationsActions.Save)
            {
                // _currentAction stays Save here. saveMedications goes straight to validation,
                // because the all-meds interaction check is only in onSave.
                saveMedications();
            }
        }
        else if (child.getClass() == MedReviewSignaturePresenter.class)
        {
            onChildMedReviewSignaturePresenterFinished(child);
        }
        else if (child instanceof PCValetPresenter)
        {
            _view.stopAdapter(MEDICATIONS_LIST_VIEW);
            // After the valet child saves, drug interactions are set up again and onCreated
            // reruns, so the FDB check and setupView happen as on first creation.
            _medicationsModel.initializeDrugInteractions();
            onCreated(_view);
        }
        refreshListView();
    }

    private void onChildMedicationsAddEditPresenterFinished()
    {
        // In edit mode the helper processes the result and may report that the edited med
        // duplicates an existing one.
        if (_medicationsModel.inEditMode())
        {
            final MedicationsActions action = _medicationsModel.onChildMedicationsAddEditPresenterFinished(
                    MedicationsActions.Edit);
            if ( action == MedicationsActions.DuplicationConfirm)
            {
                // The resource text is a format string; the current med's name is filled in so the
                // user sees which med already exists.
                final String msg = ResourceString.RX_Add_Duplicate_Confirmation.toString();
                final ResourceString selectedOption = _view.showMessageBox("Medication Exists",
                        String.format(msg, _medicationsModel.getCurrentMedication().getMedicationName()),
                        new ResourceString[] { ResourceString.ACTION_YES, ResourceString.ACTION_NO },
                        IconType.QUESTION);
                // Yes commits the edit; No only clears the duplication flag. Dismissing the box
                // does neither.
                if ( selectedOption == ResourceString.ACTION_YES )
                {
                    _medicationsModel.finishEdit();
                }
                else if ( selectedOption == ResourceString.ACTION_NO )
                {
                    _medicationsModel.setDuplicationInProgress(false);
                }
            }
            else
            {
                _medicationsModel.finishEdit();
            }
        }
        else if (_medicationsModel.inAddMode())
        {
            // In add mode the helper is told whether this add finishes a conversion (FDBConvert)
            // or is a plain Add, based on its own conversion flag.
            _medicationsModel.onChildMedicationsAddEditPresenterFinished(
                    _medicationsModel.isConversionInProgress() ? MedicationsActions.FDBConvert : MedicationsActions.Add);
        }

        // An add or edit can change checkbox availability, conversion status and emptiness, so all
        // are recomputed before the redraw.
        setUpCheckBoxes();
        setupMedicationConversionAlert();
        checkListEmpty();
        refreshListView();
    }

    private void onChildMedicationsSearchPresenterFinished(final FDBSearchPresenter child)
    {
        // The helper reads the chosen FDB medication from the search presenter and decides the
        // next step.
        final MedicationsActions setupResult = _medicationsModel.setupNewFDBMedication(child);
        switch (setupResult)
        {
            // AskValidate asks whether to validate the current med; the list is redrawn either
            // way.
            case AskValidate:
                handleAskValidate();
                refreshListView();
                break;
            case None:
                break;
            // Both FDBConvert and Add continue to the add screen in Add mode, with the current med
            // the helper has just set up.
            case FDBConvert:
            case Add:
                _view.startWorkInProgress(ResourceString.PLEASE_WAIT_TITLE.toString(), "Adding Medication");
                _view.startView(ViewTypes.MedicationsAddEdit,
                        new MedicationsAddEditPresenter(_pcstate,
                                MedicationEditType.Add,
                                _medicationsModel));
                _view.finishWorkInProgress();
                break;
            default:
                Logger.errorThrowInDebug(LOG_TAG, new IllegalArgumentException(INVALID_MEDICATIONS_ACTION + setupResult.toString()));
        }
    }

    /**
     * Returns true only when an interactions screen was opened, so onSave leaves the rest of the
     * save to that screen's return. Non-FDB meds, no interactions and an unavailable FDB all
     * return false, and the save goes on at once.
     */
    private boolean interactionsAllMeds()
    {
        if (!_medicationsModel.useFDBMeds())
            return false;

        final MedicationsActions action = _medicationsModel.getAllDrugInteractions(true);

        switch (action)
        {
            case None:
            case FDBNotAvailable:
                break;
            case Interactions:
                final List<MedicationInteractionNote> interactionNotes = _medicationsModel.getAllInteractionNotes();
                _view.startView(ViewTypes.MedicationInteractions, new MedicationInteractionsListPresenter(_pcstate,
                                interactionNotes,
                                _physicianID));
                return true;
           default:
                Logger.errorThrowInDebug(LOG_TAG, new IllegalArgumentException(INVALID_MEDICATIONS_ACTION + action.toString()));
        }

        return false;
    }

    private void handleAskValidate()
    {
        final ResourceString choice = _view.showMessageBox(ResourceString.RX_Validate_Confirmation.toString(),
                new ResourceString[] { ResourceString.ACTION_YES, ResourceString.ACTION_NO },
                IconType.QUESTION);

        // Only Yes changes anything; No or dismissing leaves the med as the search set it up.
        if (choice == ResourceString.ACTION_YES)
        {
            final PatientMeds aMedication = _medicationsModel.getCurrentMedication();
            _medicationsModel.setMedicationFromReferralAsApproved(aMedication);
        }
    }

    private void onChildMedReviewSignaturePresenterFinished(final IBasePresenter child)
    {
        final MedReviewSignaturePresenter presenter = (MedReviewSignaturePresenter) child;
        final int resultCode = presenter.getResultCode();
        // A saved signature replaces this visit's review record. Existing records for the csv ID
        // are marked DELETED and saved, then a new one is saved with the current time and the
        // visit status.
        if (resultCode == BasePresenter.ResultCodes.Save.Code)
        {
            _canSave = true;
            final PatientMedsReviewQuery ptMedsQueryCopy = new PatientMedsReviewQuery(_db);
            final PatientMedsReview ptMedsReview = new PatientMedsReview();
            final int csvID = _pcstate.Visit.getCsvID();
            ptMedsReview.setcsvid(csvID);
            ptMedsReview.setReviewDate(new HDateTime());
            // Outside a visit the review is stored with status Complete.
            final VisitStatus visitStatus = _pcstate.isInVisit() ? _pcstate.Visit.getVisitStatus() : VisitStatus.Complete;
            ptMedsReview.setVisitStatus(visitStatus.Code);
            final List<PatientMedsReview> oldPatMedsReview = ptMedsQueryCopy.loadByPatientMedsReviewCsvid(csvID);

            if (!oldPatMedsReview.isEmpty())
            {
                for (final PatientMedsReview aPatMedsReview : oldPatMedsReview)
                {
                    aPatMedsReview.setLWState(LWBase.LWStates.DELETED);
                }
                PatientMedsReviewQuery.saveLWList(_db, oldPatMedsReview);
            }
            PatientMedsReviewQuery.saveLW(_db, ptMedsReview);
            Logger.info(LOG_TAG, "MED REVIEW PERFORMED");
        }
        else if (presenter._medReviewResponse == MED_REVIEW_NOT_PERFORMED)
        {
            _canSave = true;
            Logger.info(LOG_TAG, "MED REVIEW NOT PERFORMED");
        }
        else if (resultCode == BasePresenter.ResultCodes.Cancel.Code)
        {
            _canSave = false;
            Logger.info(LOG_TAG, "MED REVIEW CANCELLED");
        }

        // The save runs from here only while _canSave is true, whichever branch set it.
        if (_canSave)
            saveAfterValidationAndReview();
    }

    private void onChildMedSearchPresenterFinished(final IBasePresenter child)
    {
        // The helper copies the non-FDB search selection into a new current med, which the add
        // screen then opens in Add mode.
        _medicationsModel.setupNewNonFDBMedication(child);

        _view.startWorkInProgress(ResourceString.PLEASE_WAIT_TITLE.toString(), "Adding Medication");
        _view.startView(ViewTypes.MedicationsAddEdit,
                new MedicationsAddEditPresenter(_pcstate,
                        MedicationEditType.Add,
                        _medicationsModel));
        _view.finishWorkInProgress();
    }

    private void onConversionCancelled()
    {
        // The adapter stops while the helper rolls back the conversion, then refreshListView
        // restarts it.
        _view.stopAdapter(MEDICATIONS_LIST_VIEW);
        _medicationsModel.cancelConversion();
        refreshListView();
    }

    @Override
    public boolean onCheckedChanged(final int id, final boolean isChecked)
    {
        switch (id)
        {
            // Each handled ID returns true. Anything else goes to the base class.
            case MEDICATIONS_SELECT_ALL_CHECKBOX:
                onSelectAllCheckBoxChecked(isChecked);
                return true;
            case MEDICATIONS_NOMED_CHECKBOX:
                // The no-meds record is processed and the add button re-evaluated, since the
                // helper's isAddingAllowed can depend on it. Checking no-meds disables the
                // pharmacy box.
                _medicationsModel.processNoMedsRecord(isChecked);
                setupButtons();
                _view.setEnabled(MEDICATIONS_PHARMACY_CHECKBOX, !isChecked);
                return true;
            case MEDICATIONS_PHARMACY_CHECKBOX:
                // The pharmacy and no-meds boxes exclude each other: checking one disables the
                // other, and unchecking enables it again.
                _medicationsModel.setConsultPharmacy(isChecked);
                _view.setEnabled(MEDICATIONS_NOMED_CHECKBOX, !isChecked);
                return true;
            default:
                return super.onCheckedChanged(id, isChecked);
        }
    }

    public boolean onSelectAllCheckBoxChecked(final boolean checked)
    {
        // Unchecking clears every med only if all checkable meds were checked. Otherwise it checks
        // them all and ticks the box again. Example: two of three meds checked, then untick, gives
        // all three checked and the box ticked.
        if (!checked)
        {
            if (_medicationsModel.areAllCheckableMedsChecked())
            {
                _medicationsModel.setAllMedsCheckedState(false);
            }
            else
            {
                _medicationsModel.setAllMedsCheckedState(true);
                _view.setCheckButton(MEDICATIONS_SELECT_ALL_CHECKBOX, true);
            }
        }
        else
        {
            // Checking always checks all; the helper decides which meds can be checked.
            _medicationsModel.setAllMedsCheckedState(true);
        }
        refreshListView();
        return true;
    }

    public void checkListEmpty()
    {
        VisibilityType emptyListVisibility =  GONE;
        VisibilityType listViewVisibility =  VISIBLE;

        // Emptiness is read from the helper's list through getListItemCount; the empty message and
        // the list are never shown together.
        if (getListItemCount(MEDICATIONS_LIST_VIEW) == 0)
        {
            emptyListVisibility = VISIBLE;
            listViewVisibility = GONE;
        }

        _view.setVisible(MEDICATIONS_LIST_EMPTY, emptyListVisibility);
        _view.setVisible(MEDICATIONS_LIST_VIEW, listViewVisibility);
    }

    // ----------------------------------------------------------------------------------------
    //                                  Event Handling Methods (Adapter)
    // ----------------------------------------------------------------------------------------

    @Override
    public int getListItemCount(final int listViewId)
    {
        // The listViewId is ignored because this presenter has one list.
        return _medicationsModel.getMeds().size();
    }

    @Override
    public Object getListItemData(final int listViewId, final int position)
    {
        // A fresh holder is built on each call; the view uses it to fill one row, and every
        // control's state is set below.
        final ListHolder medicationListHolder = new ListHolder(MEDICATION_ITEM_VIEW);

        final PatientMeds aMedication = _medicationsModel.getMeds().get(position);
        final PatientMedsJoinPatientMedUnderstanding patientMedUnderstanding =
                _medicationsModel.getMedUnderstandingForPatientMed(aMedication);

        // All four state controls are first hidden and made unclickable; then at most one is
        // shown. The priority is voided icon, then validated icon (no approval needed), then
        // checked box, then empty box. Example: a voided med that still needs approval shows only
        // the voided icon.
        medicationListHolder.setVisibility(MEDICATION_ITEM_CHECKBOX_EMPTY, GONE);
        medicationListHolder.setVisibility(MEDICATION_ITEM_CHECKBOX_CHECKED, GONE);
        medicationListHolder.setVisibility(MEDICATION_ITEM_VOIDED_ICON, GONE);
        medicationListHolder.setVisibility(MEDICATION_ITEM_VALIDATED_ICON, GONE);

        medicationListHolder.setClickable(MEDICATION_ITEM_CHECKBOX_CHECKED, false);
        medicationListHolder.setClickable(MEDICATION_ITEM_CHECKBOX_EMPTY, false);

        // When the helper hides validation controls for a med, none of the four controls shows in
        // its row.
        if (_medicationsModel.displayValidationControlsForMed(aMedication))
        {
            if (aMedication.getVoidDate() != null)
            {
                medicationListHolder.setVisibility(MEDICATION_ITEM_VOIDED_ICON, VISIBLE);
            }
            else if (!Utilities.toBoolean(aMedication.getNeedsApproval()))
            {
                medicationListHolder.setVisibility(MEDICATION_ITEM_VALIDATED_ICON, VISIBLE);
            }
            else if (aMedication.getCheckedToValidate())
            {
                medicationListHolder.setVisibility(MEDICATION_ITEM_CHECKBOX_CHECKED, VISIBLE);
                medicationListHolder.setClickable(MEDICATION_ITEM_CHECKBOX_CHECKED, true);
            }
            else
            {
                medicationListHolder.setVisibility(MEDICATION_ITEM_CHECKBOX_EMPTY, VISIBLE);
                medicationListHolder.setClickable(MEDICATION_ITEM_CHECKBOX_EMPTY, true);
            }
        }

        setupHazardousMedicationIcon(medicationListHolder, aMedication);
        // The name is red when high-risk display is on and the med is high risk or has an
        // interaction. setupHighRisk runs later in listItemDataForMeds and turns any high-risk
        // name red even when high-risk display is off.
        if (_isHighRiskEnabled && (isHighRisk(aMedication) || doesInteractionExistForMed(aMedication)))
        {
            medicationListHolder.setForegroundColor(MEDICATION_ITEM_DESC_TEXT_VIEW, _medicationColorRed);
        }
        else
        {
            medicationListHolder.setForegroundColor(MEDICATION_ITEM_DESC_TEXT_VIEW, _textColorWhite);
        }
        medicationListHolder.setText(MEDICATION_ITEM_DESC_TEXT_VIEW, aMedication.getMedicationName());

        // Unapproved orders get a suffix after the name; the text is cleared when hidden.
        if (_medicationsModel.isMedOrderUnApproved(aMedication))
        {
            medicationListHolder.setVisibility(MEDICATION_ITEM_UNAPP_TEXT_VIEW, VISIBLE);
            medicationListHolder.setText(MEDICATION_ITEM_UNAPP_TEXT_VIEW, " - UNAPPROVED");
        }
        else
        {
            medicationListHolder.setVisibility(MEDICATION_ITEM_UNAPP_TEXT_VIEW, GONE);
            medicationListHolder.setText(MEDICATION_ITEM_UNAPP_TEXT_VIEW, "");
        }

        listItemDataForMeds(medicationListHolder, aMedication, patientMedUnderstanding);
        // Even positions get black and odd positions get dark gray; for example row 0 is black and
        // row 1 is gray.
        if (position % 2 == 0)
            medicationListHolder.setBackgroundColor(-1, _listBGColorBlack);
        else
            medicationListHolder.setBackgroundColor(-1, _listBGColorDarkGray);

        return medicationListHolder;
    }

    @Override
    public void onListItemButtonClick(final int presenterListViewID,
                                      final int position,
                                      final Object rowTag,
                                      final int buttonID)
    {
        switch (buttonID)
        {
            // The tap changes CheckedToValidate on the listed object itself, so
            // validateSelectedMeds sees it without any copying back.
            case MEDICATION_ITEM_CHECKBOX_EMPTY:
                final PatientMeds aMedication = _medicationsModel.getMeds().get(position);
                aMedication.setCheckedToValidate(true);
                break;
            case MEDICATION_ITEM_CHECKBOX_CHECKED:
                final PatientMeds aMedicationToValidate = _medicationsModel.getMeds().get(position);
                aMedicationToValidate.setCheckedToValidate(false);
                // Unchecking a single med unticks select-all, because not every med is checked any
                // more.
                _view.setCheckButton(MEDICATIONS_SELECT_ALL_CHECKBOX, false);
                break;
            default:
                // An unknown button ID is logged (thrown in debug builds), and the row is still
                // refreshed below.
                Logger.errorThrowInDebug(
                        LOG_TAG,
                        new IllegalArgumentException(String.format("Inalid button id in onListItemButtonClick: %d", buttonID)));
                break;
        }
        // Only the tapped row is redrawn, which swaps its empty and checked checkbox.
        _view.refreshList(MEDICATIONS_LIST_VIEW, position);
    }

    // ----------------------------------------------------------------------------------------
    //                                  Support Methods (Adapter)
    // ----------------------------------------------------------------------------------------

    private void listItemDataForMeds(final ListHolder medicationListHolder,
                                     final PatientMeds patientMed,
                                     final PatientMedsJoinPatientMedUnderstanding patientMedUnderstanding)
    {
        // Enhanced meds use the combined dose/UOM/frequency text, and other meds use separate
        // fields. Both paths set route visibility. The shared setup below always runs in this
        // order, which puts setupHighRisk's colour after the one chosen in getListItemData.
        if (MedicationsHelper.isMedicationEnhanced(patientMed))
        {
            setupListForEnhancedFDBMedications(medicationListHolder, patientMed);
        }
        else
        {
            setupListForNonEnhancedMedications(medicationListHolder, patientMed);
        }
        setupReason(medicationListHolder, patientMed);
        setupSpecialInstructions(medicationListHolder, patientMed);
        setupMedUnderstanding(medicationListHolder, patientMedUnderstanding);
        setupStartEndDates(medicationListHolder, patientMed);
        setupDCDate(medicationListHolder, patientMed);
        setupAgencyAdministered(medicationListHolder, patientMed);
        setupNewChanged(medicationListHolder, patientMed);
        setupHighRisk(medicationListHolder, patientMed);
        setupMAR(medicationListHolder, patientMed);
        setupVoidDate(medicationListHolder, patientMed);
    }

    private void setupListForEnhancedFDBMedications(final ListHolder medicationListHolder, final PatientMeds patientMed)
    {
        // The separate dose, amount, frequency and plain PRN fields are hidden, and the combined
        // text and enhanced PRN flag are shown in their place.
        hideNonEnhancedControls(medicationListHolder);
        medicationListHolder.setVisibility(MEDICATION_ITEM_DOSE_UOM_FREQUENCY_ENHANCED_TEXT_FIELD, VISIBLE);
        medicationListHolder.setText(MEDICATION_ITEM_DOSE_UOM_FREQUENCY_ENHANCED_TEXT_FIELD,
                _medicationsModel.getMedDoseUOMFrequencyForDisplay(patientMed));
        setupEnhancedPRN(medicationListHolder, patientMed);

        // Enhanced FDB meds show one route text from the helper. Enhanced meds that are not FDB
        // use the unlisted route rules.
        if (MedicationsHelper.isMedicationEnhancedFDB(patientMed))
        {
            setupRouteAndAltRouteForEnhancedFDBMeds(medicationListHolder, patientMed);
        }
        else
        {
            setupRouteAndAltRouteForUnlistedMeds(medicationListHolder, patientMed);
        }
    }

    private void hideNonEnhancedControls(final ListHolder medicationListHolder)
    {
        medicationListHolder.setVisibility(MEDICATION_ITEM_DOSE_TEXT_VIEW, GONE);
        medicationListHolder.setVisibility(MEDICATION_ITEM_DOSE_LABEL, GONE);
        medicationListHolder.setVisibility(MEDICATION_ITEM_AMOUNT_TEXT_VIEW, GONE);
        medicationListHolder.setVisibility(MEDICATION_ITEM_AMOUNT_LABEL, GONE);
        medicationListHolder.setVisibility(MEDICATION_ITEM_FREQUENCY_TEXT_VIEW, GONE);
        medicationListHolder.setVisibility(MEDICATION_ITEM_FREQUENCY_LABEL, GONE);
        medicationListHolder.setVisibility(MEDICATION_ITEM_PRN_TEXT_VIEW, GONE);
    }

    private void setupEnhancedPRN(final ListHolder medicationListHolder, final PatientMeds patientMed)
    {
        // Shows the literal "PRN" when the med's PRN flag converts to true; otherwise the enhanced
        // PRN view is hidden.
        if (Utilities.toBoolean(patientMed.getPRN()))
        {
            medicationListHolder.setVisibility(MEDICATION_ITEM_PRN_ENHANCED_TEXT_VIEW, VISIBLE);
            medicationListHolder.setText(MEDICATION_ITEM_PRN_ENHANCED_TEXT_VIEW, "PRN");
        }
        else
        {
            medicationListHolder.setVisibility(MEDICATION_ITEM_PRN_ENHANCED_TEXT_VIEW, GONE);
        }
    }

    private void setupListForNonEnhancedMedications(final ListHolder medicationListHolder, final PatientMeds patientMed)
    {
        // The enhanced controls are hidden and the separate labelled fields shown. Plain PRN
        // visibility is set by setupPRN just after.
        hideEnhancedControls(medicationListHolder);
        displayNonEnhancedControls(medicationListHolder);
        medicationListHolder.setText(MEDICATION_ITEM_DOSE_TEXT_VIEW, patientMed.getDose());
        medicationListHolder.setText(MEDICATION_ITEM_AMOUNT_TEXT_VIEW, patientMed.getMedicationAmount());
        medicationListHolder.setText(MEDICATION_ITEM_FREQUENCY_TEXT_VIEW, patientMed.getFrequency());
        setupPRN(medicationListHolder, patientMed);

        // For non-enhanced meds the helper's isFDBMed chooses between alternate route only (FDB)
        // and route plus alternate route (unlisted).
        if (_medicationsModel.isFDBMed(patientMed))
        {
            setupRouteAndAltRouteForFDBMeds(medicationListHolder, patientMed);
        }
        else
        {
            setupRouteAndAltRouteForUnlistedMeds(medicationListHolder, patientMed);
        }
    }

    private void hideEnhancedControls(final ListHolder medicationListHolder)
    {
        medicationListHolder.setVisibility(MEDICATION_ITEM_DOSE_UOM_FREQUENCY_ENHANCED_TEXT_FIELD, GONE);
        medicationListHolder.setVisibility(MEDICATION_ITEM_PRN_ENHANCED_TEXT_VIEW, GONE);
    }

    private void displayNonEnhancedControls(final ListHolder medicationListHolder)
    {
        medicationListHolder.setVisibility(MEDICATION_ITEM_DOSE_TEXT_VIEW, VISIBLE);
        medicationListHolder.setVisibility(MEDICATION_ITEM_DOSE_LABEL, VISIBLE);
        medicationListHolder.setVisibility(MEDICATION_ITEM_AMOUNT_TEXT_VIEW, VISIBLE);
        medicationListHolder.setVisibility(MEDICATION_ITEM_AMOUNT_LABEL, VISIBLE);
        medicationListHolder.setVisibility(MEDICATION_ITEM_FREQUENCY_TEXT_VIEW, VISIBLE);
        medicationListHolder.setVisibility(MEDICATION_ITEM_FREQUENCY_LABEL, VISIBLE);
    }

    private void setupPRN(final ListHolder medicationListHolder, final PatientMeds patientMed)
    {
        if (Utilities.toBoolean(patientMed.getPRN()))
        {
            medicationListHolder.setVisibility(MEDICATION_ITEM_PRN_TEXT_VIEW, VISIBLE);
            medicationListHolder.setText(MEDICATION_ITEM_PRN_TEXT_VIEW, "PRN");
        }
        else
        {
            medicationListHolder.setVisibility(MEDICATION_ITEM_PRN_TEXT_VIEW, GONE);
        }
    }

    private void setupRouteAndAltRouteForEnhancedFDBMeds(final ListHolder medicationListHolder,
                                                         final PatientMeds patientMed)
    {
        // The route label and text always show for enhanced FDB meds; the alternate route fields
        // are hidden because the helper returns either the route or the alternate route as one
        // text.
        medicationListHolder.setVisibility(MEDICATION_ITEM_ROUTE_LABEL, VISIBLE);
        medicationListHolder.setVisibility(MEDICATION_ITEM_ROUTE_TEXT_VIEW, VISIBLE);
        medicationListHolder.setVisibility(MEDICATION_ITEM_ALT_ROUTE_LABEL, GONE);
        medicationListHolder.setVisibility(MEDICATION_ITEM_ALT_ROUTE_TEXT_VIEW, GONE);

        medicationListHolder.setText(MEDICATION_ITEM_ROUTE_TEXT_VIEW,
                _medicationsModel.getEnhancedMedicationRouteOrAltRoute(patientMed));
    }

    private void setupRouteAndAltRouteForUnlistedMeds(final ListHolder medicationListHolder,
                                                      final PatientMeds patientMed)
    {
        // Route and alternate route are decided independently, so either, both or neither may
        // show.
        setupRouteIfAvailable(medicationListHolder, patientMed);
        setupAltRouteIfAvailable(medicationListHolder, patientMed);
    }

    private void setupRouteIfAvailable(final ListHolder medicationListHolder,
                                       final PatientMeds patientMed)
    {
        final String routeDescription;

        // Enhanced unlisted meds store the route as text. Other meds store a route ID, which is
        // looked up in the table. An ID not in the table gives "" and hides the route.
        if (MedicationsHelper.isMedicationEnhancedUnlisted(patientMed))
            routeDescription = patientMed.getMedRoute();
        else
            routeDescription = getRouteDescriptionFromID(patientMed.getRouteID());

        if (Utilities.isNullOrEmpty(routeDescription))
        {
            medicationListHolder.setVisibility(MEDICATION_ITEM_ROUTE_LABEL, GONE);
            medicationListHolder.setVisibility(MEDICATION_ITEM_ROUTE_TEXT_VIEW, GONE);
        }
        else
        {
            medicationListHolder.setVisibility(MEDICATION_ITEM_ROUTE_LABEL, VISIBLE);
            medicationListHolder.setVisibility(MEDICATION_ITEM_ROUTE_TEXT_VIEW, VISIBLE);

            medicationListHolder.setText(MEDICATION_ITEM_ROUTE_TEXT_VIEW, routeDescription);
        }
    }

    private void setupAltRouteIfAvailable(final ListHolder medicationListHolder,
                                          final PatientMeds patientMed)
    {
        // The alternate route is shown as stored text; null or empty hides both the label and the
        // value.
        final String altRoute = patientMed.getAltRoute();

        if (Utilities.isNullOrEmpty(altRoute))
        {
            medicationListHolder.setVisibility(MEDICATION_ITEM_ALT_ROUTE_LABEL, GONE);
            medicationListHolder.setVisibility(MEDICATION_ITEM_ALT_ROUTE_TEXT_VIEW, GONE);
        }
        else
        {
            medicationListHolder.setVisibility(MEDICATION_ITEM_ALT_ROUTE_LABEL, VISIBLE);
            medicationListHolder.setVisibility(MEDICATION_ITEM_ALT_ROUTE_TEXT_VIEW, VISIBLE);
            medicationListHolder.setText(MEDICATION_ITEM_ALT_ROUTE_TEXT_VIEW, patientMed.getAltRoute());
        }
    }

    private void setupRouteAndAltRouteForFDBMeds(final ListHolder medicationListHolder,
                                                 final PatientMeds patientMed)
    {
        // Classic FDB meds never show the route fields here; only the alternate route may appear.
        medicationListHolder.setVisibility(MEDICATION_ITEM_ROUTE_LABEL, GONE);
        medicationListHolder.setVisibility(MEDICATION_ITEM_ROUTE_TEXT_VIEW, GONE);

        setupAltRouteIfAvailable(medicationListHolder, patientMed);
    }

    private void setupReason(final ListHolder medicationListHolder,
                             final PatientMeds patientMed)
    {
        // Hidden when reasons are turned off or the med has none; otherwise the label and text
        // show together.
        if (!_isReasonEnabled || Utilities.isNullOrEmpty(patientMed.getReason()))
        {
            medicationListHolder.setVisibility(MEDICATION_ITEM_REASON_LABEL, GONE);
            medicationListHolder.setVisibility(MEDICATION_ITEM_REASON_TEXT_VIEW, GONE);
        }
        else
        {
            medicationListHolder.setVisibility(MEDICATION_ITEM_REASON_LABEL, VISIBLE);
            medicationListHolder.setVisibility(MEDICATION_ITEM_REASON_TEXT_VIEW, VISIBLE);
            medicationListHolder.setText(MEDICATION_ITEM_REASON_TEXT_VIEW, patientMed.getReason());
        }
    }

    private void setupSpecialInstructions(final ListHolder medicationListHolder,
                                          final PatientMeds aMedication)
    {
        // The label and text show only when the med has non-empty special instructions.
        if (Utilities.isNullOrEmpty(aMedication.getSpecialInstructions()))
        {
            medicationListHolder.setVisibility(MEDICATION_ITEM_SPECIAL_INSTRUCTIONS_LABEL, GONE);
            medicationListHolder.setVisibility(MEDICATION_ITEM_SPECIAL_INSTRUCTIONS_TEXT_VIEW, GONE);
        }
        else
        {
            medicationListHolder.setVisibility(MEDICATION_ITEM_SPECIAL_INSTRUCTIONS_LABEL, VISIBLE);
            medicationListHolder.setVisibility(MEDICATION_ITEM_SPECIAL_INSTRUCTIONS_TEXT_VIEW, VISIBLE);

            medicationListHolder.setText(MEDICATION_ITEM_SPECIAL_INSTRUCTIONS_TEXT_VIEW, aMedication.getSpecialInstructions());
        }
    }

    private void setupMedUnderstanding(final ListHolder medicationListHolder,
                                       final PatientMedsJoinPatientMedUnderstanding patientMedUnderstanding)
    {
        // A null understanding counts as false for all three flags, so rows without an
        // understanding record still get DB flag text rather than being left unset.
        final boolean purpose = (patientMedUnderstanding != null) &&
                Utilities.toBoolean(patientMedUnderstanding.getpurpose());
        final boolean directions = (patientMedUnderstanding != null) &&
                Utilities.toBoolean(patientMedUnderstanding.getaction());
        final boolean sideEffects = (patientMedUnderstanding != null) &&
                Utilities.toBoolean(patientMedUnderstanding.getsideeffect());


        medicationListHolder.setText(MEDICATION_ITEM_MED_UNDERSTANDING_PURPOSE, Utilities.boolean2DBFlag(purpose));
        medicationListHolder.setText(MEDICATION_ITEM_MED_UNDERSTANDING_DIRECTIONS, Utilities.boolean2DBFlag(directions));
        medicationListHolder.setText(MEDICATION_ITEM_MED_UNDERSTANDING_SIDE_EFFECTS, Utilities.boolean2DBFlag(sideEffects));

        // Notes show only when an understanding exists and its notes are not empty.
        if ((patientMedUnderstanding != null) && !Utilities.isNullOrEmpty(patientMedUnderstanding.getPMU_UnderstandingNotes()))
        {
            medicationListHolder.setText(MEDICATION_ITEM_MED_UNDERSTANDING_NOTES, patientMedUnderstanding.getPMU_UnderstandingNotes());
            medicationListHolder.setVisibility(MEDICATION_ITEM_MED_UNDERSTANDING_NOTES, VISIBLE);
        }
        else
        {
            medicationListHolder.setVisibility(MEDICATION_ITEM_MED_UNDERSTANDING_NOTES, GONE);
        }
    }

    private void setupStartEndDates(final ListHolder medicationListHolder,
                                    final PatientMeds patientMed)
    {
        if (patientMed.getStartDate() != null)
        {
            medicationListHolder.setVisibility(MEDICATION_ITEM_START_DATE_TEXT_VIEW, VISIBLE);
            // The start date uses the M/D/YYYY formatter directly; the end date below goes through
            // the helper's formatDate and gets a "THROUGH " prefix.
            medicationListHolder.setText(MEDICATION_ITEM_START_DATE_TEXT_VIEW, HDateTime.DateFormat_MDYYYY.format(patientMed.getStartDate()));
        }
        else
        {
            medicationListHolder.setVisibility(MEDICATION_ITEM_START_DATE_TEXT_VIEW, GONE);
        }

        if (patientMed.getEndDateTime() != null)
        {
            medicationListHolder.setVisibility(MEDICATION_ITEM_END_DATE_TEXT_VIEW, VISIBLE);
            medicationListHolder.setText(MEDICATION_ITEM_END_DATE_TEXT_VIEW,
                    "THROUGH " + _medicationsModel.formatDate(patientMed.getEndDateTime()));
        }
        else
        {
            medicationListHolder.setVisibility(MEDICATION_ITEM_END_DATE_TEXT_VIEW, GONE);
        }
    }

    private void setupDCDate(final ListHolder medicationListHolder,
                             final PatientMeds patientMed)
    {
        // The DC label and date appear together only when a discontinue date is set.
        if (patientMed.getDCDate() != null)
        {
            medicationListHolder.setVisibility(MEDICATION_ITEM_DC_DATE_LABEL, VISIBLE);
            medicationListHolder.setVisibility(MEDICATION_ITEM_DC_DATE_TEXT_VIEW, VISIBLE);
            medicationListHolder.setText(MEDICATION_ITEM_DC_DATE_TEXT_VIEW,
                    _medicationsModel.formatDate(patientMed.getDCDate()));
        }
        else
        {
            medicationListHolder.setVisibility(MEDICATION_ITEM_DC_DATE_LABEL, GONE);
            medicationListHolder.setVisibility(MEDICATION_ITEM_DC_DATE_TEXT_VIEW, GONE);
        }
    }

    private void setupAgencyAdministered(final ListHolder medicationListHolder,
                                         final PatientMeds patientMed)
    {
        // Shows the agency-administered resource text when the med's flag converts to true.
        if (Utilities.toBoolean(patientMed.getAgencyAdministered()))
        {
            medicationListHolder.setVisibility(MEDICATION_ITEM_AGENCY_ADMINISTERED_TEXT_VIEW, VISIBLE);
            medicationListHolder.setText(MEDICATION_ITEM_AGENCY_ADMINISTERED_TEXT_VIEW, ResourceString.MEDICATION_AGENCY_ADMINISTERED.toString());
        }
        else
        {
            medicationListHolder.setVisibility(MEDICATION_ITEM_AGENCY_ADMINISTERED_TEXT_VIEW, GONE);
        }
    }

    private void setupNewChanged(final ListHolder medicationListHolder,
                                 final PatientMeds patientMed)
    {
        // The stored new/changed character becomes "NEW", "CHANGED" or "", and an empty result
        // hides the field.
        final String newChange = getNeworChanged(patientMed.getNewChange());
        if (Utilities.isNullOrEmpty(newChange))
        {
            medicationListHolder.setVisibility(MEDICATION_ITEM_NEW_CHANGED_TEXT_VIEW, GONE);
        }
        else
        {
            medicationListHolder.setVisibility(MEDICATION_ITEM_NEW_CHANGED_TEXT_VIEW, VISIBLE);
            medicationListHolder.setText(MEDICATION_ITEM_NEW_CHANGED_TEXT_VIEW, newChange);
        }
    }

    private void setupHighRisk(final ListHolder medicationListHolder,
                                       final PatientMeds patientMed)
    {
        // This runs whatever _isHighRiskEnabled is, so a high-risk med always gets the "HIGH RISK"
        // tag and a red name.
        if (isHighRisk(patientMed))
        {
            medicationListHolder.setVisibility(MEDICATION_ITEM_RISK_TEXT_VIEW, VISIBLE);
            medicationListHolder.setText(MEDICATION_ITEM_RISK_TEXT_VIEW, "HIGH RISK");
            medicationListHolder.setForegroundColor(MEDICATION_ITEM_DESC_TEXT_VIEW, _medicationColorRed);
        }
        else
        {
            medicationListHolder.setVisibility(MEDICATION_ITEM_RISK_TEXT_VIEW, GONE);
        }
    }

    private void setupMAR(final ListHolder medicationListHolder, final PatientMeds patientMed)
    {
        // Shows the literal "MAR" when the med's MAR flag converts to true.
        if (Utilities.toBoolean(patientMed.getMAR()))
        {
            medicationListHolder.setVisibility(MEDICATION_ITEM_MAR_TEXT_VIEW, VISIBLE);
            medicationListHolder.setText(MEDICATION_ITEM_MAR_TEXT_VIEW, "MAR");
        }
        else
        {
            medicationListHolder.setVisibility(MEDICATION_ITEM_MAR_TEXT_VIEW, GONE);
        }
    }

    private void setupVoidDate(final ListHolder medicationListHolder, final PatientMeds patientMed)
    {
        final HDateTime voidDate = patientMed.getVoidDate();
        // Voided meds get "VOID: " and the date in M/D/YYYY form, separate from the voided icon
        // chosen in getListItemData.
        if (voidDate != null)
        {
            medicationListHolder.setVisibility(MEDICATION_ITEM_DC_VOID_DATE_TEXT_VIEW, VISIBLE);
            medicationListHolder.setText(MEDICATION_ITEM_DC_VOID_DATE_TEXT_VIEW,
                    "VOID: " + (HDateTime.DateFormat_MDYYYY.format(voidDate)));
        }
        else
        {
            medicationListHolder.setVisibility(MEDICATION_ITEM_DC_VOID_DATE_TEXT_VIEW, GONE);
        }
    }

    private void setupHazardousMedicationIcon(final ListHolder medicationListHolder,
                                              final PatientMeds patientMed)
    {
        // Visibility is set both ways, so the icon follows the helper's answer for each med.
        medicationListHolder.setVisibility(MEDICATION_ITEM_HAZARDOUS_ICON,
                _medicationsModel.displayHazardousDrugsWarning(patientMed)
                        ? VISIBLE : GONE);
    }

    private boolean doesInteractionExistForMed(final PatientMeds aMedication)
    {
        // The helper returns -1 when no interaction is recorded for the medication ID; any other
        // value counts as an interaction.
        return _medicationsModel.interactionExistForMed(aMedication.getMedicationID().intValue()) != -1;
    }

    private boolean isHighRisk(final PatientMeds aMedication)
    {
        return Utilities.toBoolean(aMedication.getHighRisk());
    }

    private String getNeworChanged(final Character newChanged)
    {
        // The match ignores case, so 'n' or 'N' gives "NEW" and 'c' or 'C' gives "CHANGED". A null
        // or any other character gives "".
        if (newChanged != null)
        {
            final char neworC = newChanged.charValue();
            if (neworC == 'N' ||
                    neworC == 'n')
                return "NEW";
            if (neworC == 'C' || neworC == 'c')
                return "CHANGED";
        }
        return "";
    }

    // ----------------------------------------------------------------------------------------
    //                                  State Change Services
    // ----------------------------------------------------------------------------------------

    private void setUpOptionsMenu()
    {
        // Save, Cancel and Allergies are always registered. Pharmacy, Meds Understanding,
        // interactions and the client menu depend on helper settings, FDB use and whether a visit
        // is open.
        _view.setupMenuItem(0, MEDICATIONS_MENU_SAVE, 0, ResourceString.ACTION_SAVE.toString(), -1);
        _view.setupMenuItem(0, MEDICATIONS_MENU_CANCEL, 0, ResourceString.ACTION_CANCEL.toString(), -1);
        _view.setupMenuItem(0, MEDICATIONS_MENU_ALLERGIES, 0, "Allergies", -1);

        if (_medicationsModel.isMedConsultFromPharmacyAllowed())
            _view.setupMenuItem(0, MEDICATIONS_MENU_PHARMACY, 0, "Pharmacy", -1);
        if (!_medicationsModel.isIdgMedsConversionRequired())
            _view.setupMenuItem(0, MEDICATIONS_MENU_MED_UNDERSTANDING, 0, "Meds Understanding", -1);
        if (_useNewMeds)
            _view.setupMenuItem(0, MEDICATIONS_MENU_DRUG_INTERACTIONS, 0, "Drug-Drug Interactions", -1);
        // The client-records command is added only during a visit.
        if (_pcstate.isInVisit())
        {
            _view.setupMenuItem(0,
                    MenuCommands.MENU_CLIENTMENU,
                    1200,
                    ResourceString.MED_RECORDS_COMMAND.toString(),
                    Icons.MenuIcons.CLIENTMENU);
        }
    }

    @Override
    public void onIMEAction(final int viewId, final String imeText)
    {
        // Any IME action from any view acts like the add button, whatever the text.
        onAddMedicationButton();
    }

    // ----------------------------------------------------------------------------------------
    //                                  Interactivity Services
    // ----------------------------------------------------------------------------------------

    private void onAddMedicationButton()
    {
        // FDB meds go through onAddMedicationButtonFDB; otherwise the non-FDB search opens, and
        // its result comes back in onChildMedSearchPresenterFinished.
        if (_useNewMeds)
        {
            onAddMedicationButtonFDB();
        }
        else
        {
            _view.startView(ViewTypes.MedsSearch, new NonFDBSearchPresenter(_pcstate));
        }
    }

    private void onAddMedicationButtonFDB()
    {
        // When enhanced FDB meds are on, or conversion is required, the search is skipped: a blank
        // med and understanding are set as current and the add screen opens in Add mode.
        if (_medicationsModel.isEnhancedFDBMedsEnabledOrConversionRequired())
        {
            _medicationsModel.setCurrentMedication(_medicationsModel.getNewPatientMed());
            _medicationsModel.setCurrentMedUnderstanding(_medicationsModel.getNewMedUnderstanding());
            _view.startView(ViewTypes.MedicationsAddEdit, new MedicationsAddEditPresenter(_pcstate,
                    MedicationEditType.Add,
                    _medicationsModel));
        }
        else
        {
            // Otherwise the FDB search opens with a hazardous-drugs model for the current patient;
            // its selection returns through onChildMedicationsSearchPresenterFinished.
            final HazardousDrugsDataSource source = new HazardousDrugsDataSource(
                    getDataSource(),
                    _pcstate.Patient.getPatientID());
            final HazardousDrugsModel hazardousDrugs = new HazardousDrugsModel(source);
            final FDBSearchModel searchModel = new FDBSearchModel(
                    _medicationsModel.getMedicationDataSource(),
                    hazardousDrugs,
                    true);
            _view.startView(ViewTypes.MedicationsSearch, new FDBSearchPresenter(_pcstate, searchModel));
        }
    }

    @Override
    public boolean onButtonPressed(final int buttonID)
    {
        switch(buttonID)
        {
            case MEDICATIONS_ADD_BUTTON:
                onAddMedicationButton();
                return true;
            // The validate-all button validates only the meds checked in their rows.
            case MEDICATIONS_VALIDATE_ALL_BUTTON:
                validateSelectedMeds();
                return true;
            default:
                return super.onButtonPressed(buttonID);
        }
    }

    private void validateSelectedMeds()
    {
        // Error lists the names from getActionableMeds, which holds the meds that failed, and
        // nothing is validated. Validate goes on to finish validating. Any other result does
        // nothing.
        final MedicationsActions validateResult = _medicationsModel.validateSelectedMeds();

        if (validateResult == MedicationsActions.Error)
        {
            final StringBuilder errorMessage = new StringBuilder(ResourceString.MEDICATIONS_VALIDATE_ERROR.toString());
            for (final PatientMeds med : _medicationsModel.getActionableMeds())
            {
                errorMessage.append(med.getMedicationName()).append("\n");
            }

            errorMessage.append(ResourceString.MEDICATIONS_ADDRESS_ISSUES.toString());
            _view.showMessageBox(errorMessage.toString());
        }
        else if (validateResult == MedicationsActions.Validate)
        {
            finishValidateSelectedMeds();
        }
    }

    private void finishAutoValidateMeds()
    {
        // AutoValidate is set before validation finishes, so a validation that opens the
        // interactions screen can resume the save when it returns.
        final MedicationsActions result = confirmAutoValidate();

        if (result == MedicationsActions.Validate)
        {
            _currentAction = MedicationsActions.AutoValidate;
            finishValidateSelectedMeds();
        }
    }

    private MedicationsActions confirmAutoValidate()
    {
        // The prompt lists every actionable med by name, one per line, after the question.
        final StringBuilder validateString = new StringBuilder(ResourceString.MEDICATIONS_SELECTED_NOT_VALIDATED.toString());
        validateString.append("\n\nDo you wish to validate the following medications?");
        for (final PatientMeds med : _medicationsModel.getActionableMeds())
        {
            validateString.append("\n").append(med.getMedicationName());
        }
        final ResourceString validateChoice =
                _view.showMessageBox(
                        validateString.toString(),
                        new ResourceString[] { ResourceString.ACTION_VALIDATE, ResourceString.ACTION_CANCEL },
                        IconType.QUESTION);

        // Only the Validate button returns Validate; Cancel or dismissing returns None, which
        // stops the save.
        if (validateChoice == ResourceString.ACTION_VALIDATE)
        {
            return MedicationsActions.Validate;
        }
        else
        {
            return MedicationsActions.None;
        }
    }

    private void finishValidateSelectedMeds()
    {
        final MedicationsActions result = _medicationsModel.finishValidatingSelectedMeds();

        // When validation reports interactions, the interactions screen opens and the save resumes
        // in onChildFinishedSave.
        if (result == MedicationsActions.Interactions)
        {
            _view.startView(ViewTypes.MedicationInteractions, new MedicationInteractionsListPresenter(_pcstate,
                            _medicationsModel.getAllInteractionNotes(),
                            _physicianID));
        }

        // The list and validation controls are refreshed on every path, even while the
        // interactions screen is starting.
        refreshListView();
        setupValidationControls();

        // Outside the interactions case, an auto-validate save goes on only when the result is
        // None. Example: Save, confirm validation, result None, then onMedsValidated. Any other
        // result resets the action and stops.
        if (result != MedicationsActions.Interactions && _currentAction == MedicationsActions.AutoValidate)
        {
            _currentAction = MedicationsActions.None;
            if (result == MedicationsActions.None)
                onMedsValidated();
        }
    }

    private void refreshListView()
    {
        // Restarting the adapter rebuilds every row through getListItemCount and getListItemData.
        _view.startAdapter(MEDICATIONS_LIST_VIEW);
    }

    @Override
    public void onBackRequested()
    {
        // Back behaves exactly like the Cancel menu item, including the unsaved-changes prompt.
        cancel();
    }

    @Override
    public boolean onOptionsItemSelected(final int itemID)
    {
        switch (itemID)
        {
            case MEDICATIONS_MENU_ALLERGIES:
                _view.startView(ViewTypes.AllergiesReport, new AllergiesReportPresenter(_pcstate));
                return true;
            case MEDICATIONS_MENU_PHARMACY:
                _view.startView(ViewTypes.RelatedFacilitiesList, new RelatedFacilitiesListPresenter(_pcstate));
                return true;
            case MEDICATIONS_MENU_MED_UNDERSTANDING:
                onMedUnderstanding();
                return true;
            case MEDICATIONS_MENU_DRUG_INTERACTIONS:
                onDrugDrugInteractionsAll();
                return true;
            case MEDICATIONS_MENU_SAVE:
                onSave();
                return true;
            case MEDICATIONS_MENU_CANCEL:
                cancel();
                return true;
            default:
                return super.onOptionsItemSelected(itemID);
        }
    }

    @Override
    public void onSave()
    {
        // Save is recorded first, so an interactions screen opened by interactionsAllMeds reruns
        // saveMedications when it is saved.
        _currentAction = MedicationsActions.Save;
        final boolean isInteracting = interactionsAllMeds();
        if (!isInteracting)
        {
            saveMedications();
        }
    }

    private void onDrugDrugInteractionsAll()
    {
        // The menu path checks all meds and shows a notification when the result is Error; None
        // does nothing.
        final MedicationsActions result = _medicationsModel.getAllDrugInteractions(true);

        switch(result)
        {
            case Error:
                _view.showNotification(ResourceString.RX_FDB_DIDB_Not_Available_Message);
                break;
            case None:
                break;
            case Interactions:
                _view.startView(ViewTypes.MedicationInteractions,
                                        new MedicationInteractionsListPresenter(_pcstate,
                                                                                _medicationsModel.getAllInteractionNotes(),
                                                                                _physicianID));
                break;
            default:
                Logger.errorThrowInDebug(LOG_TAG, new IllegalArgumentException(INVALID_MEDICATIONS_ACTION + result.toString()));
        }
    }

    private void onMedUnderstanding()
    {
        // When referral meds must be validated, the understanding screen opens only if
        // allMedsAddressed returns empty; otherwise its message is shown as an error.
        if (_medicationsModel.isValidationOfMedsFromReferralRequired())
        {
            final String errorMessage = allMedsAddressed();
            if (Utilities.isNullOrEmpty(errorMessage))
            {
                _view.startView(ViewTypes.MedsUnderstanding, new MedUnderstandingListPresenter(_pcstate,
                        _medicationsModel));
            }
            else
            {
                _view.showMessageBox(errorMessage, IconType.ERROR);
            }
        }
        else
        {
            _view.startView(ViewTypes.MedsUnderstanding, new MedUnderstandingListPresenter(_pcstate,
                    _medicationsModel));
        }
    }

    private String allMedsAddressed()
    {
        // An empty result means every med is addressed. The conversion check comes first, and its
        // message names the visit or IDG context.
        if (!_medicationsModel.isValidationOfMedsFromReferralRequired())
        {
            return "";
        }

        if (_medicationsModel.isEnhancedFDBConversionRequired() && !_medicationsModel.allMedsAreConverted())
        {
            return String.format(ResourceString.medication_convert_validation.toString(),
                    (_pcstate.isInVisit() ?
                        ResourceString.medication_convert_validation_visit
                      : ResourceString.medication_convert_validation_idg).toString());
        }

        int unaddressedCount = 0;
        final StringBuilder errorMessage = new StringBuilder(ResourceString.RX_Meds_Require_Validation_Start_Message.toString());
        // With FDB meds, unapproved orders are skipped; without them every med is checked. Each
        // med that is not approved is named. Example: three meds, one skipped order and one
        // unapproved med gives a message naming that one med.
        for (final PatientMeds aMedication : _medicationsModel.getMeds())
        {
            if (!_useNewMeds || !_medicationsModel.isMedOrderUnApproved(aMedication))
            {
                if (!_medicationsModel.isMedApproved(aMedication))
                {
                    errorMessage.append(aMedication.getMedicationName()).append('\n');
                    unaddressedCount++;
                }
            }
        }

        if (unaddressedCount > 0)
        {
            errorMessage.append(ResourceString.RX_Meds_Require_Validation_End_Message.toString());
            return errorMessage.toString();
        }
        return "";
    }

    private MedicationsActions autoVoidUnselectedMeds()
    {
        // The helper returns Void when meds need auto-voiding and None when none do. A confirmed
        // Void finishes voiding and returns Void. A declined confirmation or any other result
        // returns UndoVoid, which stops onMedsValidatedContinue.
        final MedicationsActions result = _medicationsModel.voidUnselectedMeds();

        if (result == MedicationsActions.Void)
        {
            if (autoVoidMedsConfirmation(_medicationsModel.getActionableMeds()))
            {
                _medicationsModel.finishVoidUnselectedMeds();
                return MedicationsActions.Void;
            }
        }
        else if (result == MedicationsActions.None)
        {
            return result;
        }
        return MedicationsActions.UndoVoid;
    }

    private boolean autoVoidMedsConfirmation(final List<PatientMeds> medsToVoid)
    {
        // An empty list returns false, so autoVoidUnselectedMeds returns UndoVoid and the save
        // stops.
        if (medsToVoid.isEmpty())
            return false;

        // The list passed in is sorted in place by void date, with meds that have no void date
        // placed at the visit date.
        Collections.sort(medsToVoid, new MedVoidDateComparator(_pcstate.Visit.getVisitDate()));

        final StringBuilder voidConfirmationMessage = new StringBuilder(
                ResourceString.RX_Meds_Auto_Void_Message.toString());
        HDateTime compareDate = null;

        for (final PatientMeds medToVoid : medsToVoid)
        {
            final HDateTime voidDate = medToVoid.getVoidDate() == null ?
                    _pcstate.Visit.getVisitDate() :
                    medToVoid.getVoidDate();

            // A date header is written only when the day changes, so meds on the same day share
            // one header. Example: no void date (visit day 3/5), 3/5, 3/7 gives a 3/5 header with
            // two names, then a 3/7 header with one.
            if (compareDate == null ||
                    voidDate.isSameDayAs(compareDate) == false)
            {
                voidConfirmationMessage.append("\n").append(
                        HDateTime.DateFormat_MDY.format(voidDate)).append("\n");
            }
            voidConfirmationMessage.append("- ").append(
                    medToVoid.getMedicationName()).append("\n");
            compareDate = voidDate;
        }

        voidConfirmationMessage.append("\n").append(
                ResourceString.RX_Meds_Auto_Void_End_Message);

        final ResourceString voidChoice =
                _view.showMessageBox(
                        "Confirmation",
                        voidConfirmationMessage.toString(),
                        new ResourceString[] { ResourceString.ACTION_VOID, ResourceString.ACTION_CANCEL },
                        IconType.QUESTION);

        // Only the Void button confirms; Cancel or dismissing returns false.
        if (voidChoice == ResourceString.ACTION_VOID)
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    private void saveMedications()
    {
        // A ticked no-meds box or an empty list skips validation and saves at once.
        if (_view.isChecked(MEDICATIONS_NOMED_CHECKBOX) || _medicationsModel.getMeds().isEmpty())
        {
            saveAfterValidationAndReview();
            return;
        }

        // The helper returns None when nothing needs validating, FDBConvert while meds still await
        // conversion, Validate when checked meds can be validated, and Error when some cannot.
        final MedicationsActions validationAction = _medicationsModel.validateSelectedMeds();

        switch (validationAction)
        {
            case None:
                onMedsValidated();
                break;
            // Unconverted meds only trigger a warning naming the visit or IDG context; the save
            // then goes ahead anyway.
            case FDBConvert:
                if (_pcstate.isInVisit())
                {
                    _view.showMessageBox(String.format(ResourceString.medication_convert_validation.toString(),
                            ResourceString.medication_convert_validation_visit.toString()), IconType.WARNING);
                }
                else
                {
                    _view.showMessageBox(String.format(ResourceString.medication_convert_validation.toString(),
                            ResourceString.medication_convert_validation_idg.toString()), IconType.WARNING);
                }
                saveAfterValidationAndReview();
                break;
            case Validate:
                finishAutoValidateMeds();
                break;
            // Errors list the failing meds by name and end the save.
            case Error:
                final StringBuilder errorMessage = new StringBuilder(ResourceString.MEDICATIONS_VALIDATE_ERROR.toString());

                for (final PatientMeds med : _medicationsModel.getActionableMeds())
                {
                    errorMessage.append(med.getMedicationName()).append("\n");
                }

                errorMessage.append(ResourceString.MEDICATIONS_ADDRESS_ISSUES.toString());
                _view.showMessageBox(errorMessage.toString());
                break;
            default:
                Logger.errorThrowInDebug(LOG_TAG, new IllegalArgumentException(INVALID_MEDICATIONS_ACTION + validationAction.toString()));
        }
    }

    private void onMedsValidated()
    {
        // When the helper asks for a pharmacy action, the referral screen opens first. Whatever it
        // returns, childFinished then calls onMedsValidatedContinue.
        if (_medicationsModel.showPharmacyAction())
        {
            _view.startView(ViewTypes.PharmacyActionReferral, new PharmacyActionReferralPresenter(_pcstate));
        }
        else
        {
            onMedsValidatedContinue();
        }
    }

    private void startReferralIfNeeded()
    {
        // Used on a cancel with no unsaved changes, so the referral can still open before this
        // screen closes.
        if (_medicationsModel.showPharmacyAction())
            _view.startView(ViewTypes.PharmacyActionReferral, new PharmacyActionReferralPresenter(_pcstate));
    }

    private void onMedsValidatedContinue()
    {
        final MedicationsActions autoVoidResult = autoVoidUnselectedMeds();
        // The chain goes on only when meds were voided or none needed voiding; an UndoVoid result
        // stops it.
        if (autoVoidResult == MedicationsActions.Void || autoVoidResult == MedicationsActions.None)
        {
            final boolean doMedReviewSignature = checkMedsReview();

            // When a review is needed, the attestation text is shown modally and then the
            // signature screen opens. Its result decides the save in
            // onChildMedReviewSignaturePresenterFinished.
            if (doMedReviewSignature)
            {
                _view.showMessageBox("Attestation", Settings.MEDICATIONREVIEWATTESTATIONSTATEMENT.getValue(), IconType.INFORMATION);
                _view.startView(ViewTypes.SignatureMedReview, new MedReviewSignaturePresenter(_pcstate));
            }
            else
            {
                saveAfterValidationAndReview();
            }
        }
    }

    private void saveAfterValidationAndReview()
    {
        // The adapter stops before saving, so the list is not redrawn while the helper saves.
        _view.stopAdapter(MEDICATIONS_LIST_VIEW);

        // The Save result code is set before close, so the parent's childFinished sees this screen
        // as saved.
        _resultCode = BasePresenter.ResultCodes.Save.Code;
        _medicationsModel.saveMeds(_view.isChecked(MEDICATIONS_NOMED_CHECKBOX), _view.isChecked(MEDICATIONS_PHARMACY_CHECKBOX));
        // The visit item counts as complete only when no conversion is required or every med is
        // converted.
        setVisitItemComplete(!_medicationsModel.isEnhancedFDBConversionRequired() || _medicationsModel.allMedsAreConverted());
        _view.close();
    }

    private boolean checkMedsReview()
    {
        // In a visit whose format is not a med-review format, a review is needed if any med was
        // created in this app, discontinued or voided. Outside a visit, or with a review format,
        // any non-empty list needs one. Example: in a normal visit with only unchanged meds from
        // the referral, no review is needed.
        if ( _pcstate.isInVisit() && !_pcstate.Visit.getVisitFormat().isMedReviewVisitFormat())
        {
            for (final PatientMeds patMed : _medicationsModel.getMeds())
            {
                if ((_medicationsModel.isMedCreatedInPointCare(patMed)) ||
                    patMed.getDCDate() != null ||
                    patMed.getVoidDate() != null)
                    return true;
            }
        }
        else
        {
            if (!_medicationsModel.getMeds().isEmpty())
                return true;
        }

        return false;
    }

    private void showPatientEducationMonograph(final PatientMeds aMedication)
    {
        // The monograph is built as HTML by the helper and shown in the HTML viewer; without the
        // education database a notification is shown instead.
        if (_medicationsModel.isFDBAvailableForPEM())
        {
            final String html = _medicationsModel.buildEducationMonographForPresenter(aMedication.getMedicationID());
            _view.startView(ViewTypes.HtmlTextView, new HTMLTextPresenter(_pcstate, html));
        }
        else
        {
            _view.showNotification(ResourceString.RX_FDB_PEMDB_Not_Available_Message);
        }
    }

    private void cancel()
    {
        // With unsaved changes, the user picks Save or Discard. Discard closes with Cancel, Save
        // runs the full onSave chain, and dismissing keeps the screen open.
        if (_medicationsModel.isListDirty(_medicationsModel.getMeds()))
        {
            final ResourceString choice = _view.showMessageBox("Unsaved Changes",
                                                    ResourceString.RX_Unsaved_Changes_Message.toString(),
                                                    new ResourceString[] { ResourceString.ACTION_SAVE, ResourceString.ACTION_DISCARD },
                                                    IconType.QUESTION);
            if (choice == ResourceString.ACTION_DISCARD)
            {
                _resultCode = BasePresenter.ResultCodes.Cancel.Code;
                _view.close();
            }
            else if (choice == ResourceString.ACTION_SAVE)
            {
                onSave();
            }
        }
        else
        {
            // With no changes, the pharmacy referral may still open before this screen closes with
            // Cancel.
            startReferralIfNeeded();
            _resultCode = BasePresenter.ResultCodes.Cancel.Code;
            _view.close();
        }
    }

    // ----------------------------------------------------------------------------------------
    //                                  Support Methods
    // ----------------------------------------------------------------------------------------

    @Override
    public void onMenuSetup()
    {
        setUpOptionsMenu();
    }

    private String getRouteDescriptionFromID(final int routeID)
    {
        String routeDescription = "";

        // This is a linear scan that stops at the first match. The int is boxed, so Integer.equals
        // compares values. When no route matches, the result stays "".
        for (Routes aRoute : _routes)
        {
            if (aRoute.getRouteID().equals(routeID))
            {
                routeDescription = aRoute.getDescription();
                break;
            }
        }
        return routeDescription;
    }

    private void setUpCheckBoxes()
    {
        // Both boxes are hidden first and shown only if the helper lists them, so a box it drops
        // from the list disappears.
        final List<MedicationsActions> checkBoxChoices = _medicationsModel.getAvailableCheckBoxes();
        _view.setVisible(MEDICATIONS_NOMED_CHECKBOX, GONE);
        _view.setVisible(MEDICATIONS_PHARMACY_CHECKBOX, GONE);

        for (MedicationsActions action : checkBoxChoices)
        {
            if (action == MedicationsActions.NoMedsCheckable)
            {
                // The no-meds box shows the helper's state and is disabled while pharmacy consult
                // is selected.
                _view.setCheckButton(MEDICATIONS_NOMED_CHECKBOX, _medicationsModel.noMedsSelected());
                _view.setVisible(MEDICATIONS_NOMED_CHECKBOX, VISIBLE);
                _view.setEnabled(MEDICATIONS_NOMED_CHECKBOX, !_medicationsModel.consultPharmacySelected());
            }
            else if (action == MedicationsActions.PharmacyCheckable)
            {
                _view.setVisible(MEDICATIONS_PHARMACY_CHECKBOX, VISIBLE);
                // The pharmacy box is disabled while no-meds is selected and also whenever the
                // list has any meds. Example: one med listed and no-meds off still gives a
                // disabled box.
                _view.setEnabled(MEDICATIONS_PHARMACY_CHECKBOX, !_medicationsModel.noMedsSelected());
                if(!_medicationsModel.getMeds().isEmpty())
                    _view.setEnabled(MEDICATIONS_PHARMACY_CHECKBOX, false);
            }
        }
    }

    private void setupButtons()
    {
        // The add button follows the helper's isAddingAllowed; it is re-evaluated here and after
        // the no-meds box changes.
        _view.setEnabled(MEDICATIONS_ADD_BUTTON, _medicationsModel.isAddingAllowed());
    }

    private void logMedicationsAction(final MedicationsActions action, final PatientMeds med)
    {
        // Only the listed actions have their own message; any other action passed in, such as
        // Delete or Void, is logged as a warning.
        switch (action)
        {
            case DuplicationConfirm:
                Logger.info(LOG_TAG, medLogInfo(med, "Duplicated (ORG) med"));
                break;
            case View:
                Logger.info(LOG_TAG, medLogInfo(med, "View med"));
                break;
            case UndoVoid:
                Logger.info(LOG_TAG, medLogInfo(med, "Undo Voided med"));
                break;
            case UndoDiscontinue:
                Logger.info(LOG_TAG, medLogInfo(med, "Undo DC'd med"));
                break;
            case FDBConvert:
                Logger.info(LOG_TAG, medLogInfo(med, "Converting (ORG) med"));
                break;
            default:
                Logger.warning(LOG_TAG, medLogInfo(med, "Invalid logging action: " + action.toString()));
                break;
        }
    }

    private String medLogInfo(final PatientMeds med, final String beginningString)
    {
        // The format is "prefix: processID:medicationID - name", with "" for any null part.
        // Example: "View med: 12:345 - Aspirin".
        return String.format("%s: %s:%s - %s",
                                beginningString, (med.getProcessID() == null ? "" : med.getProcessID().toString()),
                                (med.getMedicationID() == null ? "" : med.getMedicationID().toString()),
                                (med.getMedicationName() != null ? med.getMedicationName() : ""));
    }

    @Override
    public void setDefaultTitle()
    {
        super.setDefaultTitleForPatient();
    }

    @Override
    public Integer getToolbarIcon()
    {
        return super.getToolbarIconForPatient();
    }

    // ----------------------------------------------------------------------------------------
    //                                  Inline Classes
    // ----------------------------------------------------------------------------------------

    public class MedVoidDateComparator implements Comparator<PatientMeds>
    {
        /**
         * Visit date that stands in for any med without a void date.
         */
        HDateTime _visitDate;
        public MedVoidDateComparator(final HDateTime visitDate)
        {
            _visitDate = visitDate;
        }

        @Override
        public int compare(final PatientMeds firstMed, final PatientMeds secondMed)
        {
            // Sorts ascending by void date, using the visit date when a void date is missing.
            // Example: with visit 3/5, meds voided 3/7, none and 3/4 sort as 3/4, none (3/5), 3/7.
            return (firstMed.getVoidDate() ==  null ?
                                            _visitDate :
                                            firstMed.getVoidDate())
                    .compareTo((secondMed.getVoidDate() == null ?
                                                    _visitDate :
                                                    secondMed.getVoidDate()));
        }
    }
}
