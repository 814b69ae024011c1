/*
 * Shows the checklist of visit items for the current visit. When the user taps an item, it builds
 * the matching child presenter or MVVM screen and starts it. Completion state comes from the
 * completed-items query for the visit's csv ID; it is cached in _completedItems and reloaded
 * whenever a child finishes, so each row's check icon stays current. onListItemClick stores the
 * chosen item on the shared PCState, and childFinished reads it back to mark the task, then clears
 * it. After an assessment or diagnoses child saves, it requests a visit recommendation over the
 * network and opens the utilization report, offering retry on error.
 */
package com.zenlano.pc.business.presenters;

import com.zenlano.android.pc.datasource.AgencyMedAdminDataSource;
import com.zenlano.android.pc.datasource.ContactsDataSource;
import com.zenlano.android.pc.datasource.ElectionAddendumRequestStatusDataSource;
import com.zenlano.android.pc.datasource.PDGMPeriodsDataSource;
import com.zenlano.android.pc.datasource.PRNAllotmentDataSource;
import com.zenlano.android.pc.datasource.PatientGoalsDataSource;
import com.zenlano.android.pc.datasource.PatientPharmacyActionDataSource;
import com.zenlano.android.pc.datasource.PharmacyAnswersDataSource;
import com.zenlano.android.pc.datasource.SwiftIntegrationDataSource;
import com.zenlano.android.pc.datasource.VisitRecommendationDataSource;
import com.zenlano.android.pc.db.query.CompletedItemsQuery;
import com.zenlano.android.pc.db.query.FormQuestionsJoinQuestionsQuery;
import com.zenlano.android.pc.db.query.PatientMedsQuery;
import com.zenlano.business.BasePresenter;
import com.zenlano.business.BusinessRuleException;
import com.zenlano.business.ListHolder;
import com.zenlano.core.Logger;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IBasePresenter;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.interfaces.MVVMViewType;
import com.zenlano.pc.business.BusinessApplication;
import com.zenlano.pc.business.DischargeInfoPresenter;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.PathwaysHelper;
import com.zenlano.pc.business.ResourceString;
import com.zenlano.pc.business.Settings;
import com.zenlano.pc.business.SwiftIntegrationModel;
import com.zenlano.pc.business.TherapyAssessPlanHelper;
import com.zenlano.pc.business.VisitLayout;
import com.zenlano.pc.business.VisitTools;
import com.zenlano.pc.business.agencymedadmin.AgencyMedAdminDataSourceFactory;
import com.zenlano.pc.business.careplan.CarePlanModelFactory;
import com.zenlano.pc.business.careplan.PatientCarePlanModel;
import com.zenlano.pc.business.careplan.PatientCarePlanPresenter;
import com.zenlano.pc.business.eobaddendum.EOBAddendumModel;
import com.zenlano.pc.business.formrunner.FormRunnerFactory;
import com.zenlano.pc.business.formrunner.FormRunnerPresenter;
import com.zenlano.pc.business.formrunner.InterventionsAndGoalsPresenter;
import com.zenlano.pc.business.grouper.GrouperDataSource;
import com.zenlano.pc.business.grouper.VisitUtilizationHelper;
import com.zenlano.pc.business.grouper.VisitUtilizationReportPresenter;
import com.zenlano.pc.business.patientmeds.FDBMedicationDataSource;
import com.zenlano.pc.business.patientmeds.FDBMedicationDataSourceFactory;
import com.zenlano.pc.business.patientmeds.HazardousDrugsDataSource;
import com.zenlano.pc.business.patientmeds.HazardousDrugsModel;
import com.zenlano.pc.business.patientmeds.PatientMedsBaseDataSource;
import com.zenlano.pc.business.patientmeds.PatientMedsDataSourceFactory;
import com.zenlano.pc.business.patientmedsunderstanding.MedUnderstandingDataModel;
import com.zenlano.pc.business.patientmedsunderstanding.MedUnderstandingListPresenter;
import com.zenlano.pc.business.patientmedsunderstanding.MedUnderstandingModel;
import com.zenlano.pc.business.patientmedsunderstanding.PatientMedUnderstandingBaseDataSource;
import com.zenlano.pc.business.patientmedsunderstanding.PatientMedUnderstandingDataSourceFactory;
import com.zenlano.pc.business.presenters.agencymedadmin.AgencyMedAdminListPresenter;
import com.zenlano.pc.business.presenters.calendar.ClientCalendarPresenter;
import com.zenlano.pc.business.presenters.claimcodes.ClaimCodesListPresenter;
import com.zenlano.pc.business.presenters.demographics.DemographicsMenuPresenter;
import com.zenlano.pc.business.presenters.diagnoses.DiagnosesListPresenter;
import com.zenlano.pc.business.presenters.diagnoses.ProceduresListPresenter;
import com.zenlano.pc.business.presenters.medications.MedicationsHelper;
import com.zenlano.pc.business.presenters.medications.MedicationsListPresenter;
import com.zenlano.pc.business.presenters.medications.PatientPharmacyHelper;
import com.zenlano.pc.business.presenters.medications.PharmacyActionAnswerModel;
import com.zenlano.pc.business.presenters.medications.PharmacyActionReferralPresenter;
import com.zenlano.pc.business.presenters.planofcare.HospicePlanOfCareListPresenter;
import com.zenlano.pc.business.presenters.prnform.AllergiesListPresenter;
import com.zenlano.pc.business.presenters.prnform.ClientOccurrencesListPresenter;
import com.zenlano.pc.business.presenters.prnform.ComplaintsListPresenter;
import com.zenlano.pc.business.presenters.prnform.DischargeOrderPresenter;
import com.zenlano.pc.business.presenters.prnform.InfectionsListPresenter;
import com.zenlano.pc.business.presenters.prnform.MedicationErrorPresenter;
import com.zenlano.pc.business.presenters.reports.MedicationClassificationsReportPresenter;
import com.zenlano.pc.business.presenters.reports.NdpHistoryReportPresenter;
import com.zenlano.pc.business.presenters.reports.WoundHistoryReportPresenter;
import com.zenlano.pc.business.presenters.supplies.SuppliesDeliveredPresenter;
import com.zenlano.pc.business.presenters.supplies.SupplyPresenter;
import com.zenlano.pc.business.presenters.supplies.SupplyRequisitionListPresenter;
import com.zenlano.pc.business.presenters.therapy.TherapyMenuPresenter;
import com.zenlano.pc.business.presenters.visit.BereavementContactCarePlanPresenter;
import com.zenlano.pc.business.presenters.visit.CarePlanPresenter;
import com.zenlano.pc.business.presenters.visit.CarePlanTasksPresenter;
import com.zenlano.pc.business.presenters.visit.HospiceInpatientEncounterListPresenter;
import com.zenlano.pc.business.presenters.visit.POCDevelopmentPresenter;
import com.zenlano.pc.business.presenters.vitalsigns.VitalSignTypesPresenter;
import com.zenlano.pc.business.presenters.wounds.IntegumentaryCommandCenterNewPresenter;
import com.zenlano.pc.business.presenters.wounds.WoundDetailsListPresenter;
import com.zenlano.pc.business.presenters.wounds.WoundWATReportPresenter;
import com.zenlano.pc.business.prnallotment.PRNAllotmentListPresenter;
import com.zenlano.pc.business.prnallotment.PRNAllotmentModel;
import com.zenlano.pc.business.services.orders.NewOrderPresenter;
import com.zenlano.pc.business.visitrecommendation.VisitRecommendationModel;
import com.zenlano.pc.business.visitrecommendation.VisitRecommendationRequestBuilder;
import com.zenlano.pc.business.visitrecommendation.VisitRecommendationServiceHelper;
import com.zenlano.pc.business.vitalsigns.VitalSignsBaseHelper;
import com.zenlano.pc.constants.PatientCarePlanViewMode;
import com.zenlano.pc.constants.Pharmacy;
import com.zenlano.pc.constants.Source;
import com.zenlano.pc.constants.ViewTypes;
import com.zenlano.pc.interfaces.IVisitItemPresenter;
import com.zenlano.pc.interfaces.VisitItem;
import com.zenlano.pc.interfaces.formrunner.FormType;
import com.zenlano.pc.interfaces.lw.CompletedItems;
import com.zenlano.pc.interfaces.lw.Pathways;
import com.zenlano.pc.interfaces.lw.VisitRecommendation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VisitActionsPresenter extends PCBasePresenter
{
	/**
	 * Used twice in getEntitlementPresenter: as the only form ID in the list given to
	 * FormRunnerFactory, and as its category ID argument.
	 */
	private static final int  ENTITLEMENT_MAGIC_FORM_NUMBER = 1;


	/**
	 * Set in onListItemClick and cleared in childFinished. Its Group decides whether a finished
	 * child's result is recorded as a completion or only logged.
	 */
	private VisitLayout.VisitComponent _chosenVisitComponent = null;
	/**
	 * Completed-task rows for this visit, as loaded by getCompletedItems. Every completion check
	 * in this class reads this snapshot, so it has to be reloaded after anything marks a task.
	 */
	private List<CompletedItems> _completedItems;

	/** This is the list of checklist items.
	 *  It is static so that other classes can query it.
	 */
	private static List<VisitLayout.VisitComponent> _checklistItems;
	/**
	 * Returns the list stored by the most recently constructed instance, or null before any
	 * instance has been created.
	 */
	public static List<VisitLayout.VisitComponent> getCheckListItems() { return _checklistItems; }

	private final String _title;

	/**
	 * Choices for the recommendation error dialog. showMessageBox returns the chosen entry, which
	 * showMedalogixErrorAndAskForRetry compares against ACTION_RETRY.
	 */
	private final ResourceString[] BUTTONS_RETRYCANCEL_TEXT = { ResourceString.ACTION_RETRY,
			ResourceString.ACTION_CANCEL };


	/**
	 * View element IDs passed to _view. PHARMACY_BANNER is also the button code that
	 * onButtonPressed receives when the banner is tapped.
	 */
	public static final int HEADING = 1;
	public static final int LIST = 2;
	public static final int EMPTY_LIST_MSG = 3;
	public static final int PHARMACY_BANNER= 4;


	/**
	 * IDs inside each row built by getListItemData: the row layout, its status icon and its HTML
	 * text.
	 */
	public static final int LIST_ROW = 10;
	public static final int LIST_ROW_ICON = 11;
	public static final int LIST_ROW_TEXT = 12;

	private final PatientPharmacyHelper _patientPharmacyHelper;
	/**
	 * Computed in the constructor and again when the pharmacy referral screen finishes.
	 * refreshBannerStatus turns it into the banner's visibility.
	 */
	private boolean _shouldDisplayNudgeBanner;
	/**
	 * Written by initMVVMVitalSignRequest and passed to startMVVMView. It stays -1 until a vitals
	 * request has been prepared.
	 */
	private int vitalsignRequestCode = -1;
	/**
	 * Extra values handed to the MVVM screen. initMVVMVitalSignRequest fills it, using keys such
	 * as requestCode.
	 */
	private final Map<String, Object> mvvmIntentParams = new HashMap<>();


	/**
	 * Needs a state with Visit and Patient set, because both the completed-items load and the
	 * nudge check read the visit's csv ID and the patient ID.
	 */
	public VisitActionsPresenter(final PCState pcstate, final String title, final List<VisitLayout.VisitComponent> checklistitems)
	{
		super(pcstate);
		// Wraps the caller's list and stores it in the static field, so each new instance replaces
		// the list that getCheckListItems hands to other classes.
		_checklistItems = Collections.synchronizedList(checklistitems);
		_title = title;
		// Loads completion state up front, because getListItemData and onListItemClick both read
		// _completedItems.
		getCompletedItems();
		_patientPharmacyHelper = new PatientPharmacyHelper(new PatientPharmacyActionDataSource(getDataSource())) ;
		_shouldDisplayNudgeBanner = _patientPharmacyHelper.shouldDisplayNudge(_pcstate.Patient.getPatientID(),
				_pcstate.Visit.getCsvID(),
				_pcstate.Visit.getVisitFormat());
	}

	@Override
	public void onCreated(final IBaseView view)
	{
		super.onCreated(view);

		// The service code and patient name title is set only while the state reports an active
		// visit; otherwise the view keeps its current title.
		if(_pcstate.isInVisit())
		{
			_view.setTitle(_pcstate.Visit.getServiceCode() + " - " + _pcstate.Patient.getPatientName());
		}

		_view.setText(HEADING, _title);
		_view.setVisible(HEADING, IBaseView.VisibilityType.VISIBLE);

		// Applies the banner decision made in the constructor, now that a view exists.
		refreshBannerStatus();

		// With no checklist items, the list is hidden and the empty-list message is shown in its
		// place.
		if( _checklistItems.isEmpty() )
		{
			_view.setVisible(LIST, IBaseView.VisibilityType.GONE);
			_view.setVisible(EMPTY_LIST_MSG, IBaseView.VisibilityType.VISIBLE);
		}
	}

	/**
	 * Replaces the cached snapshot with a fresh query for the current csv ID. It runs at
	 * construction, after every child finishes, and whenever a click ends without starting a
	 * presenter.
	 */
	private void getCompletedItems()
	{
		CompletedItemsQuery query = new CompletedItemsQuery(_db);
		_completedItems = query.loadByCompletedItemsCsvid(_pcstate.Visit.getCsvID());
	}

	/**
	 * Does an exact, case-sensitive comparison of the description against each completed row, so
	 * an empty snapshot always yields false. Note that warnIfSuppliesUsedWillBeReset compares
	 * without regard to case.
	 */
	private boolean itemIsCompleted(final String itemDescription)
	{
		for(final CompletedItems completedItem : _completedItems )
		{
			if ( completedItem.getDescription().equals(itemDescription))
				return true;
		}
		return false;
	}

	/**
	 * Marker text shown in red after the description of a required item.
	 */
	private static final String _requiredItemSuffix = ResourceString.VISITITEM_REQUIRED_INDICATOR.toString();

	@Override
	public int getListItemCount(final int listViewId)
	{
		// listViewId is ignored because the view has a single list, backed entirely by the
		// checklist.
		return _checklistItems.size();
	}

	@Override
	public Object getListItemData(final int listViewId, final int groupPosition)
	{
		// groupPosition indexes the checklist directly, so rows appear in the list's order.
		final VisitLayout.VisitComponent vc = _checklistItems.get(groupPosition);
		final StringBuilder desc = new StringBuilder(vc.VisitItem.Description);

		final boolean completed = itemIsCompleted(vc.VisitItem.Description);
		// HISTORY items get no check icon, because childFinished only logs when they close and
		// never records a completion for them.
		final boolean visible = (vc.Group != VisitLayout.VisitGroup.HISTORY);

		// For a required item, the row text becomes the description followed by the red marker. An
		// item described as Diagnoses, for example, renders as Diagnoses<font
		// color='red'>marker</font>, which is why the row text is set as HTML.
		if(vc.Required)
			desc.append("<font color='red'>").append(_requiredItemSuffix).append("</font>");

		final ListHolder listHolder = new ListHolder(LIST_ROW);
		listHolder.setVisibility(LIST_ROW_ICON, visible ? IBaseView.VisibilityType.VISIBLE : IBaseView.VisibilityType.GONE);
		// Completed / not yet completed status icon
		if (visible)
			listHolder.setImage(LIST_ROW_ICON, completed ? Icons.ListIcons.CHECK_CHECKED : Icons.ListIcons.CHECK_NOTCHECKED);
		listHolder.setTextHTML(LIST_ROW_TEXT, desc.toString());
		return listHolder;
	}

	/**
	 * Runs in three stages. A switch on the tapped item may create a presenter, an MVVM view type,
	 * or neither. Exceptions clear the visit item and report the failure. The final if-chain
	 * decides whether to start a view, report an unsupported item, or just refresh the list.
	 */
	@Override
	public void onListItemClick(int listViewId, int groupPosition, final Object rowTag)
	{
		// Set by every case that handles the item, even one that ends up with no presenter. It
		// stays false only for the default case, which leads to the Feature not available notice.
		boolean initialized = false;
		MVVMViewType mvvmViewType = null;
		IVisitItemPresenter presenter = null;
		// The item is stored on the state before any presenter is built, because childFinished
		// later reads it back from the state to mark the task.
		_chosenVisitComponent = _checklistItems.get(groupPosition);
		final VisitItem vi = _chosenVisitComponent.VisitItem;
		_pcstate.Visit.setVisitItem(vi);
		PCState.setCurrentPCState(_pcstate);

		try
		{
			// Any return or exception inside the try still passes through the finally block, which
			// closes this progress indicator.
			_view.startWorkInProgress(ResourceString.PLEASE_WAIT.toString(), "Starting "+vi.Description);  // NON-NLS
			switch (vi)
			{
				case Verification:
				{
					initialized = true;
					break;
				}
				case RocOrder:
				// When canStartOrder refuses, the notification is shown and presenter stays null,
				// so the list is refreshed instead of opening an order.
				case Order:
				{
					NewOrderPresenter orderPresenter = new NewOrderPresenter(_pcstate);
					if(!orderPresenter.canStartOrder())
					{
						_view.showNotification( ResourceString.Order_NoNDPS.toString() );
						initialized = true;
						break;
					}

					presenter = orderPresenter;
					initialized = true;
					break;
				}
				case Diagnoses:
				{
					presenter = new DiagnosesListPresenter(_pcstate);
					initialized= true;
					break;
				}
				case CarePlan:
				{
					CarePlanPresenter carePlanPresenter = new CarePlanPresenter(_pcstate);
					presenter = carePlanPresenter;
	                // A null result means editing is allowed. Any other value is shown as the
	                // message, and the presenter is dropped so no view opens.
	                final String resultCode = carePlanPresenter.canEditInsideVisit();
					if(resultCode == null) {
						initialized = true;
					} else {
						_view.showMessageBox(resultCode);
						presenter = null;
						initialized = true;
					}
					break;
				}
				case DischargeOrder:
				{
					presenter = new DischargeOrderPresenter(_pcstate);
					initialized= true;
					break;
				}
				case Vaccinations:
				{
					presenter = new VaccinationsPresenter(_pcstate);
					initialized= true;
					break;
				}
				case Procedures:
				{
					presenter = new ProceduresListPresenter(_pcstate);
					initialized= true;
					break;
				}
			    case Wounds:
                {
                	presenter = new WoundDetailsListPresenter(_pcstate);
                	initialized= true;
                	break;
               	}

                case WoundHistory:
                {
				    // Chooses between the two wound history reports depending on whether the
				    // episode has access to the newer integumentary command center.
				    if(IntegumentaryCommandCenterNewPresenter.accessIsEnabledToNewICCForEpisode(_db, _pcstate)) {
						presenter = new WoundWATReportPresenter(_pcstate);
						initialized = true;
					} else {
						presenter = new WoundHistoryReportPresenter(_pcstate);
						initialized = true;
					}
					break;
                }

				case IntegumentaryCommandCenter:
				{
					presenter = new IntegumentaryCommandCenterNewPresenter(_pcstate, getSwiftIntegrationModel());
					initialized = true;
					break;
				}

				case Allergies:
				{
					presenter = new AllergiesListPresenter(_pcstate, Source.Visit);
					initialized = true;
					break;
				}
			    case VitalSigns:
				{
					// With the MVVM setting on, no presenter is built; initMVVMVitalSignRequest
					// chooses the screen and fills the request code and parameters.
					if(Settings.ENABLE_MVVM_VITAL_SIGNS.getValueAsBoolean()) {
						mvvmViewType = initMVVMVitalSignRequest();
						initialized = true;
					} else {
						presenter = new VitalSignTypesPresenter(_pcstate);
						initialized = true;
					}
					break;
				}
				case VitalSignsEditNew: {
					// Skips initMVVMVitalSignRequest, so startMVVMView receives whatever request
					// code and parameters are currently held in the fields.
					mvvmViewType = MVVMViewType.VITAL_SIGNS_EDIT_SCREEN;
					initialized = true;
					break;
				}
				case MedClassifications:
				{
					presenter = new MedicationClassificationsReportPresenter( _pcstate);
					initialized = true;
					break;
				}
			    case Pathways:
			    {
					// The helper receives the checklist and the shared swift model so it can
					// resolve the pathway and its form.
					final PathwaysHelper pathwaysHelper = new PathwaysHelper(this, _db, _pcstate, _checklistItems, getSwiftIntegrationModel());
					Pathways pathway = 	pathwaysHelper.getPathway();
					Integer formID = pathwaysHelper.getFormID(pathway.getPathwayID());
					// Closes the progress indicator before warnOnPathwaysEdit runs. If that
					// returns false, presenter stays null and only the list is refreshed.
					_view.finishWorkInProgress();
					if( pathwaysHelper.warnOnPathwaysEdit()) {
						presenter = pathwaysHelper.getPresenter(pathway, formID);
					}
					initialized = true;
					break;
				}
				case CarePlanTasks: {
					presenter = new CarePlanTasksPresenter(_pcstate);
					initialized= true;
					break;
				}
				case ClaimCodes: {
					presenter = new ClaimCodesListPresenter(_pcstate);
					initialized= true;
					break;
				}
				case Supplies: {
					presenter = new SupplyPresenter(_pcstate);
					initialized= true;
					break;
				}
				case SuppliesUsed: {
					presenter = new SuppliesDeliveredPresenter(_pcstate);
					initialized= true;
					break;
				}
				case Assessment: {
					presenter = new AssessmentCategoriesPresenter(_pcstate, getSwiftIntegrationModel());
					initialized= true;
					break;
				}
				case Entitlement:
				{
					presenter = getEntitlementPresenter(vi);
					initialized= true;
					break;
				}
				case SignatureForms: {
					presenter = new ElectronicSignatureCategorySelectionPresenter(_pcstate, "Electronic Forms", FormType.ELECTRONIC_SIGNATURE);
					initialized= true;
					break;
				}
				case TherapyAssessPlan:{
					// Yields null when no active form exists, and throws BusinessRuleException
					// when there are several; that exception is caught below and shown as a
					// warning.
					presenter = getTherapyAssessPlanPresenter(vi);
					initialized= true;
					break;
				}
				case NDP:{
					presenter = new NdpHistoryReportPresenter( _pcstate );
					initialized = true;
					break;
				}
				case InfectionControl:{
					presenter = new InfectionsListPresenter(_pcstate, Source.Visit, new HazardousDrugsModel(new HazardousDrugsDataSource(getDataSource(), _pcstate.Patient.getPatientID())));
					initialized = true;
					break;
				}
				case InterventionsAndGoals:{
					presenter = new InterventionsAndGoalsPresenter(_pcstate);
					initialized = true;
					break;
				}
				case MedErrors:{
					presenter = new MedicationErrorPresenter(_pcstate, Source.Visit, new HazardousDrugsModel(new HazardousDrugsDataSource(getDataSource(), _pcstate.Patient.getPatientID())));
					initialized = true;
					break;
				}
				case BereavementCarePlan:{
					presenter = new BereavementContactCarePlanPresenter(_pcstate);
					initialized = true;
					break;
				}
				case PatientOccurrence:{
					presenter = new ClientOccurrencesListPresenter(_pcstate, Source.Visit);
					initialized = true;
					break;
				}
				case Complaint:{
					presenter = new ComplaintsListPresenter(_pcstate, Source.Visit);
					initialized = true;
					break;
				}
				case PlanOfCareReview: {
					// A disallowed plan-of-care review shows an error and returns with no
					// presenter. The finally block still closes the progress indicator.
					if (VisitTools.allowVisitItem(_pcstate, VisitItem.PlanOfCareReview) == false) {
						_view.showMessageBox(ResourceString.VisitActions_DisablePOCEditReason.toString(), IBaseView.IconType.ERROR);
						return;
					}
					// A confirmation is asked for only when the layout also contains an Order
					// item, and anything other than ACTION_UPDATEPOC abandons the click.
					if (VisitLayout.hasItem(_pcstate, VisitItem.Order)) {
						ResourceString[] choices = {ResourceString.ACTION_UPDATEPOC, ResourceString.ACTION_CANCEL};
						ResourceString result = _view.showMessageBox(ResourceString.VisitActions_ConfirmPOCEdit.toString(), choices, IBaseView.IconType.WARNING);
						if (result != ResourceString.ACTION_UPDATEPOC) {
							return;
						}
					}
					presenter = new HospicePlanOfCareListPresenter(_pcstate);
					initialized = true;
					break;
				}
				case DeathAtHomeInfo:
				{
					final String message = ResourceString.VisitActions_InitiateHospiceDeathAtHomeWorkflow.toString();
					final ResourceString[] buttons = { ResourceString.ACTION_YES, ResourceString.ACTION_NO };
					// Only a Yes answer proceeds; No returns before DischargeInfoPresenter is
					// created.
					final ResourceString selection = _view.showMessageBox(message,buttons, IBaseView.IconType.QUESTION);
					if (selection == ResourceString.ACTION_YES)
						initialized = true;
					if(!(initialized))
						return;
					presenter = new DischargeInfoPresenter(_pcstate, null);
					break;
				}

				case Meds: {
					// When medications were already entered outside the visit, a notification is
					// shown and presenter stays null, so the list is simply refreshed.
					if(!PatientMedsQuery.allowAddingOfMeds(_pcstate.getDatabase(), _pcstate.Episode.getEpiID(), PatientMedsQuery.AllowMedsCaller.Client_Meds)) {
						_view.showNotification(ResourceString.medication_already_entered_outside_visit.toString());
						initialized = true;
						break;
					}

					//Presenter creation
					int prescribedBy = _pcstate.Episode.getPhysicianID();

					final PatientPharmacyActionDataSource patientPharmacyActionDataSource = new PatientPharmacyActionDataSource(getDataSource());
					final PharmacyAnswersDataSource pharmacyAnswersDataSource  = new PharmacyAnswersDataSource(getDataSource());
					// The pharmacy action model is built only to supply getPatientPharmacyAction
					// to MedicationsHelper below.
					final PharmacyActionAnswerModel pharmacyActionAnswerModel = new PharmacyActionAnswerModel(patientPharmacyActionDataSource, pharmacyAnswersDataSource,
							_pcstate.Patient.getPatientID(),
							_pcstate.Episode.getEpiID(),
							Pharmacy.Exactcare,
							_pcstate.isInVisit(),_pcstate.Visit,
							"",
							new HDateTime());


					// This factory call passes an extra true, unlike the MedsUnderstanding case,
					// which uses the two-argument form.
					final FDBMedicationDataSource fdbMedicationDataSource = FDBMedicationDataSourceFactory.getInstance(getDataSource(), _pcstate, true);

					final PatientMedsBaseDataSource patientMedsBaseDataSource = PatientMedsDataSourceFactory.getInstance(getDataSource(), _pcstate);
					final PatientMedUnderstandingBaseDataSource patientMedUnderstandingDataSource = PatientMedUnderstandingDataSourceFactory.getInstance(getDataSource(), _pcstate);
					final MedUnderstandingDataModel medUnderstandingDataModel = new MedUnderstandingDataModel(patientMedUnderstandingDataSource, _pcstate.Episode.getCurrentDateTimeForHIUBranch());
					final MedUnderstandingModel medUnderstandingModel = new MedUnderstandingModel(medUnderstandingDataModel );
					final HazardousDrugsModel hazardousDrugsModel = new HazardousDrugsModel(new HazardousDrugsDataSource(getDataSource(), _pcstate.Patient.getPatientID()));
					final MedicationsHelper medicationsHelper = new MedicationsHelper(_pcstate, _db, null, pharmacyActionAnswerModel.getPatientPharmacyAction(), fdbMedicationDataSource, patientMedsBaseDataSource, medUnderstandingModel, hazardousDrugsModel );
					presenter = new MedicationsListPresenter(_pcstate, medicationsHelper, prescribedBy);
					initialized = true;
					break;
				}

				case MedsUnderstanding: {
					//Presenter creation
					final FDBMedicationDataSource fdbMedicationDataSource = FDBMedicationDataSourceFactory.getInstance(getDataSource(), _pcstate);

					final PatientMedsBaseDataSource patientMedsBaseDataSource = PatientMedsDataSourceFactory.getInstance(getDataSource(), _pcstate);
					final PatientMedUnderstandingBaseDataSource patientMedUnderstandingDataSource = PatientMedUnderstandingDataSourceFactory.getInstance(getDataSource(), _pcstate);
					final MedUnderstandingDataModel medUnderstandingDataModel = new MedUnderstandingDataModel(patientMedUnderstandingDataSource, _pcstate.Episode.getCurrentDateTimeForHIUBranch());
					final MedUnderstandingModel medUnderstandingModel = new MedUnderstandingModel(medUnderstandingDataModel);
					final  HazardousDrugsModel hazardousDrugsModel = new HazardousDrugsModel(new HazardousDrugsDataSource(getDataSource(), _pcstate.Patient.getPatientID()));


					final MedicationsHelper medicationsHelper =
							new MedicationsHelper(_pcstate, _db, null, fdbMedicationDataSource, patientMedsBaseDataSource, medUnderstandingModel, hazardousDrugsModel);
					presenter = new MedUnderstandingListPresenter(_pcstate, medicationsHelper);
					initialized = true;
					break;
				}

				case PRNAllotment: {
					final PRNAllotmentDataSource dataSource = new PRNAllotmentDataSource(getDataSource(),_pcstate.Episode.getEpiID(),_pcstate.Visit.getCsvID(), null);
					final PRNAllotmentModel model = new PRNAllotmentModel(_pcstate, dataSource);
					// An allotment recorded outside this visit blocks editing here. The error is
					// shown, and with no presenter the click ends in a list refresh.
					if (model.hasPRNAllotmentOtherThanVisit())
					{
						_view.showMessageBox(ResourceString.PRNAllotment_AlreadyEntered.toString(), IBaseView.IconType.ERROR);
						initialized = true;
					}
					else
					{
						presenter = new PRNAllotmentListPresenter(_pcstate);
						initialized = true;
					}
					break;
				}

				case  SuppliesNew: {
					// With the MVVM supplies setting off, the item counts as handled but opens
					// nothing, so the click ends in a list refresh.
					if (!Settings.ENABLE_MVVM_SUPPLIES.getValueAsBoolean()) {
						initialized = true;
						break;
					}
					mvvmViewType = MVVMViewType.SUPPLY_MAIN;
					initialized = true;
					break;
				}

				case Demographics: {
					final ContactsDataSource contactsDatasource = new ContactsDataSource(getDataSource());
					final ElectionAddendumRequestStatusDataSource electionAddendumRequestStatusDataSource = new ElectionAddendumRequestStatusDataSource(getDataSource(),_pcstate.Episode.getEpiID());
					final EOBAddendumModel eobAddendumModel = new EOBAddendumModel(_pcstate,contactsDatasource,electionAddendumRequestStatusDataSource,BusinessApplication.getApplication().getSystem().Resources());
					presenter = new DemographicsMenuPresenter(_pcstate, eobAddendumModel);
					initialized = true;
					break;
				}
				case HospiceInpatientEncounters:{
					presenter = new HospiceInpatientEncounterListPresenter(_pcstate);
					initialized = true;
					break;
				}
				case Mileage: {
					presenter = new MileageTrackerPresenter(_pcstate);
					initialized = true;
					break;
				}
				case PatientCalendarEdit:{
					presenter = new ClientCalendarPresenter(_pcstate);
					initialized = true;
					break;
				}
				case SupplyOrders:{
					boolean doSuppliesReset = false;
					// A warning is given only when Supplies Delivered is already complete. Yes
					// passes true so the requisition presenter resets it; No abandons the click.
					if (warnIfSuppliesUsedWillBeReset()) {
						final String warning = "By changing Order Supplies, you will have to do Supplies Delivered again. Is this Ok?";
						final ResourceString[] buttons = { ResourceString.ACTION_YES, ResourceString.ACTION_NO };
						final ResourceString selection = _view.showMessageBox(warning,buttons, IBaseView.IconType.QUESTION);
						if (selection == ResourceString.ACTION_YES) {
							doSuppliesReset  = true;
						}
						if (!doSuppliesReset)
							return;
					}
					presenter = new SupplyRequisitionListPresenter(_pcstate, doSuppliesReset);
					initialized = true;
					break;
				}
				case PlanOfCareDev: {
					presenter = new POCDevelopmentPresenter(_pcstate, getSwiftIntegrationModel());
					initialized = true;
					break;
				}
				case PatientPrograms:{
					presenter = new PatientProgramListPresenter(_pcstate);
					initialized = true;
					break;
				}
				case PatientGoals:{
					final PatientGoalsDataSource patientGoalsDataSource = new PatientGoalsDataSource(getDataSource());
					presenter =  new PatientGoalAddEditPresenter(_view, _pcstate, patientGoalsDataSource);
					initialized= true;
					break;
				}

				case TherapyGoalsAll:
				case TherapyGoalsActive:{
					presenter =  new TherapyMenuPresenter(_pcstate, vi);
					initialized= true;
					break;
				}

				case CLIALabs:{
					presenter = new CLIALabsListPresenter(_pcstate);
					initialized = true;
					break;
				}

				case PatientCenteredCarePlan: {
					final PatientCarePlanModel patientCarePlanModel = CarePlanModelFactory.insideVisitModel(_pcstate, getDataSource());
					// A locked care plan shows the in-progress dialog and returns without opening
					// the plan.
					if (patientCarePlanModel.isLocked()) {
						final String message =
								String.format(ResourceString.PATIENT_CAREPLAN_IN_PROGRESS_MESSAGE.toString(), ResourceString.PATIENT_CAREPLAN_IN_PROGRESS_MESSAGE_VISIT_ACTION);
						_view.showMessageBox(
								ResourceString.PATIENT_CAREPLAN_IN_PROGRESS_TITLE.toString(),
								message,
								new String[] { ResourceString.ACTION_OK.toString() },
								IBaseView.IconType.NONE);
						return;
					}


					presenter = new PatientCarePlanPresenter(_pcstate, patientCarePlanModel, PatientCarePlanViewMode.InVist);
					initialized = true;
					break;
				}
				case AgencyMedAdmin: {
					final AgencyMedAdminDataSource agencyMedAdminDataSource = AgencyMedAdminDataSourceFactory.getInstance(getDataSource(), _pcstate);
					presenter = new AgencyMedAdminListPresenter(_view, _pcstate, agencyMedAdminDataSource);
					initialized = true;
					break;
				}
				default:
				{
					break;
				}
			}
		}
		catch (BusinessRuleException bre)
		{
			// Business rule failures clear the chosen item and show the exception's message as a
			// warning titled with the item description.
			_pcstate.Visit.setVisitItem(null);
			_view.finishWorkInProgress();
			_view.showMessageBox("Unable to Start " + vi.Description, bre.getMessage(), IBaseView.IconType.WARNING);
			return;
		}
		catch (Exception e)
		{
			// Other failures are logged and reported, and then any database transaction left open
			// by the failed setup is rolled back.
			_pcstate.Visit.setVisitItem(null);
			Logger.wtf("Visit", e);
			_view.finishWorkInProgress();
			_view.showMessageBox("An error occured.\nPointCare was unable to start " + vi.Description,IBaseView.IconType.ERROR);

			try
			{
				// A failure during rollback is swallowed, so the user only sees the first error.
				_db.rollbackTransaction();
				Logger.info(logTag(), "Rollback back in-progress database transaction");
			} catch(Exception e2) {
				// Ignore secondary failure.
			}
			return;
		} finally {
			// The progress indicator is closed on every path, including the early returns inside
			// the switch.
			_view.finishWorkInProgress();
		}

		 // The checks run in order. An MVVM view type wins over everything else, then an unhandled
		 // item, then a handled item with no presenter, then a presenter that refuses to start,
		 // and finally a normal start.
		 if (mvvmViewType != null) {
			_view.startMVVMView(mvvmViewType, vitalsignRequestCode, mvvmIntentParams);

		} else if (!initialized) {
			_pcstate.Visit.setVisitItem(null);
			Logger.warning(logTag(),
					"VisitItem '" + vi.Description + "' not implemented");
			_view.showNotification("Feature not "
					+ "available.");
		} else if (presenter == null) {
			// No view opens, so the item is cleared and the list reloaded; any completion marked
			// inside the case then shows up.
			_pcstate.Visit.setVisitItem(null);
			getCompletedItems();
			refreshList();
		} else if (!((BasePresenter) presenter).allowedToStart()) {
			boolean isComplete = presenter.isVisitItemComplete();
			if (isComplete)
				VisitTools.markTaskComplete(_db, _pcstate,
						vi.Description, true);
			_pcstate.Visit.setVisitItem(null);
			getCompletedItems();
			refreshList();
		} else {
			// Tells the child whether this item was already complete, using the snapshot loaded
			// before the click.
			presenter.setVisitItem(vi, itemIsCompleted(vi.Description));
			Logger.info("Beg_VisitItem", "Starting " + vi.Description);
			_view.startView(vi.ViewType, presenter);
		}
	}

	/**
	 * Creates, or returns the cached, swift integration model shared by the
	 * pathways, integumentary command center, plan of care development and
	 * assessment presenters.
	 */
	private SwiftIntegrationModel getSwiftIntegrationModel() {
		// Built once and reused by every later caller in this instance, so the settings and
		// episode values read on the first build are the ones kept.
		if(mSwiftIntegrationModel != null) {
			return mSwiftIntegrationModel;
		}

		final SwiftIntegrationDataSource swiftIntegrationDataSource = new SwiftIntegrationDataSource(
				_db,
				BusinessApplication.getApplication(),
				Settings.ENABLE_SWIFT_INTEGRATION.getValueAsBoolean(),
				_pcstate.Episode.isSwiftIntegrationEnabledForBranch(),
				_pcstate.Episode.getSwiftCareTypeId(),
				_pcstate.Episode.getSwiftEffectiveDate());

		// The model is keyed by the episode ID and the visit date taken from the current state.
		mSwiftIntegrationModel = new SwiftIntegrationModel(swiftIntegrationDataSource, _pcstate.Episode.getEpiID(), _pcstate.Visit.getVisitDate());
		return mSwiftIntegrationModel;
	}

	/**
	 * Null until getSwiftIntegrationModel first builds it.
	 */
	private SwiftIntegrationModel mSwiftIntegrationModel = null;

	/**
	 * Picks the vitals MVVM screen and request code from two things: whether a dashboard without a
	 * form runner exists for this visit, and the visit format. It stores the code in
	 * vitalsignRequestCode and puts entries in mvvmIntentParams for the screen.
	 */
	private MVVMViewType initMVVMVitalSignRequest() {
		final MVVMViewType mvvmViewType;
		/** MVVM Vital Signs **/
		final VitalSignsBaseHelper vitalSignsBaseHelper = new VitalSignsBaseHelper(_db, _pcstate, "");
		// A non-empty dashboard string sends every visit format to the main VITAL_SIGNS screen.
		// The StartVitalsFromVisitAction flag tells that screen whether the VitalSigns task is
		// already complete.
		if (!Utilities.isNullOrEmpty(vitalSignsBaseHelper.getNoFormRunnerVitalsDashboardByCsvID())) {
			final CompletedItemsQuery completedItemsQuery = new CompletedItemsQuery(_db);
			final boolean isCompleted = completedItemsQuery.isTaskCompleted(_pcstate.Visit.getCsvID(), VisitItem.VitalSigns.Description);
			mvvmIntentParams.put("StartVitalsFromVisitAction", isCompleted);
            // SOC/ROC vitals formats and the 485 format get 20007; every other format gets 20006.
            // The screen is VITAL_SIGNS either way.
            if (_pcstate.Visit.getVisitFormat().isVitalsSocRocVisitFormat() || _pcstate.Visit.getVisitFormat().isVisitFormat485()) {
				vitalsignRequestCode = 20007;
				mvvmIntentParams.put("requestCode", vitalsignRequestCode);
				mvvmViewType = MVVMViewType.VITAL_SIGNS;
            } else {
				vitalsignRequestCode = 20006;
                mvvmIntentParams.put("requestCode", vitalsignRequestCode);
                mvvmViewType = MVVMViewType.VITAL_SIGNS;
            }
		}
		else if (_pcstate.Visit.getVisitFormat().isVitalsSocRocVisitFormat() || _pcstate.Visit.getVisitFormat().isVisitFormat485())
		{
			// Without a dashboard, SOC/ROC and 485 formats open the parameters screen with 20007.
			mvvmViewType = MVVMViewType.VITAL_SIGNS_PARAMETERS;
			vitalsignRequestCode = 20007;
			mvvmIntentParams.put("requestCode", vitalsignRequestCode);
		}
		else
		{
			// Among the remaining formats, recert opens the parameters screen and all others open
			// the selections screen; both set 20006.
			if (_pcstate.Visit.getVisitFormat().isRecertVisitFormat()) {
				mvvmViewType = MVVMViewType.VITAL_SIGNS_PARAMETERS;
				vitalsignRequestCode = 20006;
			} else {
				mvvmViewType = MVVMViewType.VITAL_SIGNS_SELECTIONS;
				vitalsignRequestCode = 20006;
			}
		}
		return mvvmViewType;
	}

	/**
	 * Returns true when the cached snapshot has a Supplies Delivered row, comparing descriptions
	 * without regard to case. The snapshot must be current, since a stale one would skip the reset
	 * warning.
	 */
	protected boolean warnIfSuppliesUsedWillBeReset() {
		final int numberOfItems = _completedItems.size();
		for (int item = 0; item < numberOfItems; item++) {
			if (_completedItems.get(item).getDescription().equalsIgnoreCase(VisitItem.SuppliesUsed.Description))
				return true;
		}
		return false;
	}

	/**
	 * Called when a started child closes. In order, it records completion, refreshes the pharmacy
	 * banner and the hazardous-drug icon, reloads the completion snapshot and list, and then may
	 * request a visit recommendation.
	 */
	@Override
	public void childFinished(final IBasePresenter child)
	{
		// Mark the current visit item's task complete when the child saved.
		if(child instanceof PCVisitItemBasePresenter) {
			final PCVisitItemBasePresenter visitItemBasePresenter= (PCVisitItemBasePresenter)child;
			final VisitItem visitItem = _pcstate.Visit.getVisitItem();
			// Completion here depends only on the child saving; any other result code marks the
			// task incomplete.
			final boolean isComplete = visitItemBasePresenter.getResultCode()== BasePresenter.ResultCodes.Save.Code;
			VisitTools.markTaskComplete(_db, _pcstate, visitItem.Description,isComplete);
		}


		// This block reads the visit item before clearing it. If a child matches both this check
		// and the one above, this call to markTaskComplete runs second.
		if(child instanceof IVisitItemPresenter)
		{
			final IVisitItemPresenter cvip = (IVisitItemPresenter)child;
			final VisitItem vi = _pcstate.Visit.getVisitItem();
			// Without a stored item or chosen component, nothing is marked and only a warning is
			// logged.
			if (vi != null && _chosenVisitComponent != null)
			{
				if (_chosenVisitComponent.Group != VisitLayout.VisitGroup.HISTORY)
				{
					boolean success = cvip.isVisitItemComplete();
					VisitTools.markTaskComplete(_db, _pcstate, vi.Description, success);
					Logger.info("End_VisitItem", (success ? "Complete: "	: "Incomplete: ") + vi.Description);
				}
				else
				{
					Logger.info("End_VisitItem", "Leaving "	+ vi.Description);
				}
				// Clearing both here ends the visit item, so the next click starts from a clean
				// state.
				_chosenVisitComponent = null;
				_pcstate.Visit.setVisitItem(null);
			}
			else
			{
				Logger.warning(logTag(),"Unxpected visit item completed: " + child.getClass().getName());
			}
		}

		// The referral screen can change the pharmacy action, so the nudge decision is recomputed
		// and applied to the banner.
		if (child instanceof PharmacyActionReferralPresenter) {
			_shouldDisplayNudgeBanner = _patientPharmacyHelper.shouldDisplayNudge(_pcstate.Patient.getPatientID(),
					_pcstate.Visit.getCsvID(),
					_pcstate.Visit.getVisitFormat());
			refreshBannerStatus();
		}

		// Show the hazardous drug icon in the action bar when the patient has hazardous drugs
		if( (child instanceof MedicationsListPresenter || child instanceof NewOrderPresenter)
				&& child.getResultCode() == BasePresenter.ResultCodes.Save.Code) {
			// After a medications list or a new order saves, the action bar shows the
			// hazardous-drug icon if the patient has hazardous drugs, and otherwise 1 is passed.
			_view.setActionBarIcon(_pcstate.Patient.hasHazardousDrugs() ? Icons.ListIcons.ITEM_HAZARDOUS_DRUGS : 1);
		}

		// The reload has to come before getVisitRecommendation, because the recommendation model
		// is given _completedItems.
		getCompletedItems();
		refreshList();

		// Only a saved assessment or diagnoses child triggers a recommendation request.
		if( (child instanceof AssessmentCategoriesPresenter || child instanceof DiagnosesListPresenter)
			&& child.getResultCode() == BasePresenter.ResultCodes.Save.Code) {
			getVisitRecommendation();
		}
	}

	/**
	 * Maps _shouldDisplayNudgeBanner to VISIBLE or GONE; callers must update the flag first.
	 */
	private void refreshBannerStatus() {

		if(_shouldDisplayNudgeBanner) {
			_view.setVisible(PHARMACY_BANNER, IBaseView.VisibilityType.VISIBLE);
		} else {
			_view.setVisible(PHARMACY_BANNER, IBaseView.VisibilityType.GONE);
		}

	}

	/**
	 * Always runs exactly one entitlement form, giving ENTITLEMENT_MAGIC_FORM_NUMBER both as the
	 * single list entry and as the category ID.
	 */
	private FormRunnerPresenter getEntitlementPresenter(final VisitItem vi) throws Exception {
		List<Integer> entitlementFormsForThisVisit = new ArrayList<Integer>(1);
		entitlementFormsForThisVisit.add(ENTITLEMENT_MAGIC_FORM_NUMBER);
		return FormRunnerFactory.getInstance(_pcstate,
				vi.Description,
				entitlementFormsForThisVisit,
				FormType.ENTITILEMENT,
				ENTITLEMENT_MAGIC_FORM_NUMBER);

	}

	/**
	 * Filters the visit's therapy forms down to the active ones. With none, it tells the user,
	 * marks the task complete and returns null, so onListItemClick only refreshes the list. With
	 * exactly one, it opens that form. With more than one, it throws, and the caller shows a
	 * warning.
	 */
	private FormRunnerPresenter getTherapyAssessPlanPresenter(final VisitItem vi) throws  Exception{
		final List<Integer> physicalAssessmentFormsForThisVisit = TherapyAssessPlanHelper.getTherapyAssessPlanFormsForThisVisit(_db, _pcstate);
		final Integer categoryID = TherapyAssessPlanHelper.getTherapyAssessPlanCategoryIDForThisVisit();
		List<Integer>activePhysicalAssessmentForms = FormQuestionsJoinQuestionsQuery.getActiveForms(_db,physicalAssessmentFormsForThisVisit);
		if (activePhysicalAssessmentForms.isEmpty()){
			getView().showMessageBox("Therapy Assess/Plan is not available");
			VisitTools.markTaskComplete(_db, _pcstate, VisitItem.TherapyAssessPlan.Description, true);
			return null;

		} else if (activePhysicalAssessmentForms.size() == 1){
			return FormRunnerFactory.getInstance(_pcstate, vi.Description, activePhysicalAssessmentForms,FormType.PHYSICAL_ASSESSMENT, categoryID);
		} else {
			throw new BusinessRuleException(vi.Description + " form not found.");
		}

	}

	/**
	 * Redraws the whole checklist from the current snapshot.
	 */
	public void refreshList()
	{
		_view.refreshList(LIST, -1);
	}

	@Override
	public void onMenuSetup()
	{
		// Adds one menu entry, which opens the medical records command.
		_view.setupMenuItem(0, MenuCommands.MENU_CLIENTMENU, 1, ResourceString.MED_RECORDS_COMMAND.toString(), Icons.MenuIcons.CLIENTMENU);
	}

	@Override
	public boolean onButtonPressed(final int buttonCode)
	{
		switch(buttonCode)
		{
			// Opens the referral screen. When it closes, childFinished recomputes the banner.
			case PHARMACY_BANNER: {
				final IBasePresenter presenter =  new PharmacyActionReferralPresenter(_pcstate);
				_view.startView(ViewTypes.PharmacyActionReferral, presenter);
				return true;
			}
			default:
				return super.onButtonPressed(buttonCode);
		}
	}

	/**
	 * Builds the model, request builder and network helper before checking whether a
	 * recommendation is needed. The service call is synchronous between the progress start and
	 * finish. Errors go to the retry dialog, and success saves the response and opens the
	 * utilization report.
	 */
	private void getVisitRecommendation() {
		final VisitRecommendationModel model = new VisitRecommendationModel(new VisitRecommendationDataSource(this.getDataSource()), _pcstate, this._completedItems);
		final VisitRecommendationRequestBuilder requestBuilder = new VisitRecommendationRequestBuilder(_pcstate, new com.zenlano.pc.business.visitrecommendation.VisitRecommendationDataSource(this.getDataSource()));
		final VisitRecommendationServiceHelper helper =
				new VisitRecommendationServiceHelper(
						_pcstate,
						BusinessApplication.getApplication().getSystem().Network(),
						BusinessApplication.getApplication().getSystem().visitRecommendationController());
		helper.setInternalEnvironment(BusinessApplication.getApplication().getSystem().Application().isDevEnvironment());

		// When the model says no recommendation is needed, the method ends without showing
		// anything.
		if(!model.shouldGetVisitRecommendationFromMedalogix()) return;

		_view.startWorkInProgress(ResourceString.recommendation_wip.toString());
		// The request is built from the current state at call time, so each retry sends a freshly
		// built request.
		final VisitRecommendation serviceResponse = helper.getVisitRecommendation(requestBuilder.buildRequest());

		_view.finishWorkInProgress();

		// An error response never reaches the save step; only a good response is saved and shown.
		if( VisitRecommendationServiceHelper.doesRecommendationHaveError(serviceResponse))
		{
			showMedalogixErrorAndAskForRetry(serviceResponse.getStatusMessage());
		} else {
			showVisitUtilizationPresenter( serviceResponse,  model);
		}

	}

	/**
	 * Saves the response first, then builds and initializes the utilization helper, and finally
	 * opens the report with the same model.
	 */
	private void showVisitUtilizationPresenter( final VisitRecommendation serviceResponse,
												final VisitRecommendationModel visitRecommendationModel ){

		visitRecommendationModel.saveVisitRecommendation(serviceResponse);
		final PDGMPeriodsDataSource pdgmPeriodsDataSource = new PDGMPeriodsDataSource(this.getDataSource());
		final PatientMedsBaseDataSource patientMedsBaseDataSource = PatientMedsDataSourceFactory.getInstance(getDataSource(), _pcstate);
		final GrouperDataSource dataSource = new GrouperDataSource(this.getDataSource());
		final VisitUtilizationHelper visitUtilizationHelper = new VisitUtilizationHelper( _db,
				_pcstate,
				patientMedsBaseDataSource,
				dataSource,
				pdgmPeriodsDataSource);
		// Initialize must run before the report presenter is constructed with this helper.
		visitUtilizationHelper.Initialize();
		final VisitUtilizationReportPresenter visitUtilizationReportPresenter  = new VisitUtilizationReportPresenter(_pcstate, visitUtilizationHelper, visitRecommendationModel);
		_view.startView(ViewTypes.VisitUtilizationReport, visitUtilizationReportPresenter);

	}

	/**
	 * Adds the service's status message under the standard error text, so the user sees both.
	 */
	private void showMedalogixErrorAndAskForRetry(final String visitRecommendationErrorMessage)
	{
		final ResourceString selection = _view.showMessageBox( ResourceString.medalogix_dialog_title.toString(),
				ResourceString.medalogix_error_message.toString() + "\n" + visitRecommendationErrorMessage,
				BUTTONS_RETRYCANCEL_TEXT,
				IBaseView.IconType.ERROR);

		// Retry calls getVisitRecommendation again, and that call can bring this dialog back, so
		// the loop lasts until the call succeeds or the user cancels.
		if(ResourceString.ACTION_RETRY == selection) {
			getVisitRecommendation();
		}
	}

}
