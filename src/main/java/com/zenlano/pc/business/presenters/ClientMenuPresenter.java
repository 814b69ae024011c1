/*
 * Runs the client menu screen: an expandable list with a "History" group of reports and, outside a
 * visit, a "Features" group of editing tools, where each row is tagged with a MenuItems value.
 * When the presenter is created inside a visit it builds the list at once. Otherwise onCreated
 * first opens the client picker, and childFinished then loads the chosen patient or episode,
 * rebuilds the list and updates the title and icon. The list callbacks all read the shared _lh
 * holder, and onListItemClick turns the tapped row's tag into a child view and presenter. Update
 * Care Plan uses a lazily built MultiDisciplinesModel to pick the discipline to edit.
 */
package com.zenlano.pc.business.presenters;

import com.zenlano.android.pc.datasource.AssessCategoriesDataSource;
import com.zenlano.android.pc.datasource.DisciplinesDataSource;
import com.zenlano.android.pc.datasource.bereavement.BereavementRiskAssessmentPatientDataSource;
import com.zenlano.business.ListHolder;
import com.zenlano.core.Logger;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IBasePresenter;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.interfaces.IListHolder;
import com.zenlano.pc.business.CLIALabsHelper;
import com.zenlano.pc.business.HRecertDataException;
import com.zenlano.pc.business.MultiDisciplinesModel;
import com.zenlano.pc.business.NonVisitLayout;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.ResourceString;
import com.zenlano.pc.business.Settings;
import com.zenlano.pc.business.bereavement.BereavementHelper;
import com.zenlano.pc.business.careplan.CarePlanModelFactory;
import com.zenlano.pc.business.careplan.PatientCarePlanModel;
import com.zenlano.pc.business.careplan.PatientCarePlanPresenter;
import com.zenlano.pc.business.formrunner.AssessCategoriesModel;
import com.zenlano.pc.business.patientmeds.HazardousDrugsDataSource;
import com.zenlano.pc.business.patientmeds.HazardousDrugsModel;
import com.zenlano.pc.business.presenters.bereavement.BereavementRiskAssessmentListPresenter;
import com.zenlano.pc.business.presenters.idg.IDGListPresenter;
import com.zenlano.pc.business.presenters.nonvisit.NonVisitPatientEncounterListPresenter;
import com.zenlano.pc.business.presenters.notes.NotesOtherListPresenter;
import com.zenlano.pc.business.presenters.reports.AideCarePlanReportPresenter;
import com.zenlano.pc.business.presenters.reports.AllergiesReportPresenter;
import com.zenlano.pc.business.presenters.reports.CLIALabReportPresenter;
import com.zenlano.pc.business.presenters.reports.CalendarReportPresenter;
import com.zenlano.pc.business.presenters.reports.ClientSummaryReportPresenter;
import com.zenlano.pc.business.presenters.reports.ClientWorkersReportPresenter;
import com.zenlano.pc.business.presenters.reports.ClinicalInfoReportPresenter;
import com.zenlano.pc.business.presenters.reports.ContactsReportPresenter;
import com.zenlano.pc.business.presenters.reports.CoordinationNotesReportPresenter;
import com.zenlano.pc.business.presenters.reports.DemographicsReportPresenter;
import com.zenlano.pc.business.presenters.reports.EncountersReportPresenter;
import com.zenlano.pc.business.presenters.reports.FaceToFaceEncounterReportPresenter;
import com.zenlano.pc.business.presenters.reports.HHIntAndGoalsReportPresenter;
import com.zenlano.pc.business.presenters.reports.HealthHistoryReportPresenter;
import com.zenlano.pc.business.presenters.reports.IDGNotesReportPresenter;
import com.zenlano.pc.business.presenters.reports.IntGoalsReportPresenter;
import com.zenlano.pc.business.presenters.reports.MedicationHistoryReportPresenter;
import com.zenlano.pc.business.presenters.reports.OCSRiskResultsReportPresenter;
import com.zenlano.pc.business.presenters.reports.OrderHistoryReportPresenter;
import com.zenlano.pc.business.presenters.reports.PatientCarePlanReportPresenter;
import com.zenlano.pc.business.presenters.reports.PatientGoalsReportPresenter;
import com.zenlano.pc.business.presenters.reports.PhysiciansReportPresenter;
import com.zenlano.pc.business.presenters.reports.PressureUlcerStagingHistoryReportPresenter;
import com.zenlano.pc.business.presenters.reports.ProceduresReportPresenter;
import com.zenlano.pc.business.presenters.reports.SuppliesReportPresenter;
import com.zenlano.pc.business.presenters.reports.TherapyHistoryReportPresenter;
import com.zenlano.pc.business.presenters.reports.TherapySOAPNotesReportPresenter;
import com.zenlano.pc.business.presenters.reports.VaccinationHistoryReportPresenter;
import com.zenlano.pc.business.presenters.reports.VisitHistoryReportPresenter;
import com.zenlano.pc.business.presenters.reports.VisitInfoPresenter;
import com.zenlano.pc.business.presenters.reports.VitalSignParamsReportPresenter;
import com.zenlano.pc.business.presenters.reports.VitalSignsHistoryReportPresenter;
import com.zenlano.pc.business.presenters.reports.WoundHistoryReportPresenter;
import com.zenlano.pc.business.presenters.supplies.SupplyRequisitionListPresenter;
import com.zenlano.pc.business.presenters.therapyreassessmentregulation.TherapyReassessmentSummaryReportPresenter2011;
import com.zenlano.pc.business.presenters.therapyreassessmentregulation.TherapyReassessmentSummaryReportPresenter2015;
import com.zenlano.pc.business.presenters.visit.CarePlanModel;
import com.zenlano.pc.business.presenters.visit.CarePlanPresenter;
import com.zenlano.pc.business.presenters.wounds.IntegumentaryCommandCenterNewPresenter;
import com.zenlano.pc.business.presenters.wounds.WoundDocumentPresenter;
import com.zenlano.pc.business.presenters.wounds.WoundWATReportPresenter;
import com.zenlano.pc.business.services.attachments.AttachmentsPresenter;
import com.zenlano.pc.constants.AdmissionType;
import com.zenlano.pc.constants.PatientCarePlanViewMode;
import com.zenlano.pc.constants.Source;
import com.zenlano.pc.constants.ViewTypes;
import com.zenlano.pc.interfaces.lw.NonVisitPatients;
import com.zenlano.pc.interfaces.lw.Patients1;

import java.util.ArrayList;
import java.util.List;

/**
 * Uses _view, _pcstate, _db and getDataSource from its base classes; none of them is declared
 * here.
 */
public class ClientMenuPresenter extends PCBasePresenter
{
    /**
     * Root holder of the menu tree, where group 0 is History and group 1, if present, is Features.
     * Null means the menu is not built yet. populateMenuCache returns early when this is non-null,
     * so refreshList must set it back to null before rebuilding.
     */
    private ListHolder _lh = null;
    /**
     * Set by the constructor when no visit is in progress and cleared in onCreated. It makes the
     * first onCreated open the client picker instead of expanding the list.
     */
    private boolean _delayedInitialization = false;
    /**
     * Edit permission, taken once at construction from CarePlanModel.workerAllowedToEdit. It
     * decides whether the Features group offers the Aide Care Plan editor (MenuItems.CarePlan).
     */
    private boolean _allowEditAidCarePlan = false;
    /**
     * Created on first use by getMultiDisciplinesModel and then reused by every care plan check
     * and by discipline selection.
     */
    private MultiDisciplinesModel mMultiDisciplinesModel;

    /**
     * Layout and element ids handed to ListHolder: group rows use GROUP_LAYOUT, History children
     * use 20 with text in element 21, and Features children use 30 with text in element 31.
     */
    public static final int GROUP_LAYOUT = 10;
    public static final int CHILD_LAYOUT_HISTORY = 20;
    public static final int CHILD_ITEM_HISTORY = 21;
    public static final int CHILD_LAYOUT_FEATURE = 30;
    public static final int CHILD_ITEM_FEATURE = 31;
    public static final int EMPTY_MESSAGE = 2;
    /**
     * Service line type ids compared with Episode.getServiceLineTypeID(). Note that hospice is 2
     * and private duty is 3.
     */
    private static final int HOME_HEALTH_SERVICELINE = 1;
    private static final int PRIVATE_DUTY_SERVICELINE = 3;
    private static final int HOSPICE_SERVICELINE = 2;

    /**
     * Id of the single expandable list; it is passed to every adapter and expand call on the view.
     */
    public static final int LIST_VIEW = 1;
    /**
     * Element id that holds a group header's text, such as "History" or "Features".
     */
    public static final int GROUP_NAME = 11;

    /**
     * Episode id last loaded by selectNewClient; it stays null until a client has been picked
     * through this presenter. childFinished uses it to reload that same episode after the IDG
     * meetings list closes.
     */
    private Integer _viewedEpisodeID;

    /**
     * Works on a new PCState built from the one passed in, so the patient and episode refreshes
     * done here act on that new object and not on the caller's reference.
     */
    public ClientMenuPresenter(PCState pcstate) throws HRecertDataException
    {
        super(new PCState(pcstate));

        // Inside a visit the menu is built right away. _view may not be attached yet, and
        // populateMenuCache allows for that by skipping its adapter calls when _view is null.
        if (this._pcstate.isInVisit())
            populateMenuCache();
        else
            _delayedInitialization = true;

        // The first constructor argument is passed as null; only the permission answer is kept.
        _allowEditAidCarePlan = new CarePlanModel(null, _pcstate).workerAllowedToEdit();
    }

    /**
     * Id of the only options menu entry; onOptionsItemSelected matches on it.
     */
    private static final int OPT_MENU_ITEM_SELECTPATIENT = 1;

    /**
     * Registers the "Select Patient" options entry; onMenuSetup calls it.
     */
    private void setupMenuItems()
    {
        this._view.setupMenuItem(0, OPT_MENU_ITEM_SELECTPATIENT, 0, "Select Patient", Icons.MenuIcons.CLIENTMENU);
    }

    @Override
    public void onCreated(IBaseView view)
    {
        // The base class attaches the view first, so _view is usable in the rest of this method.
        super.onCreated(view);
        
        // On the deferred path the flag is cleared before the picker opens, so a later onCreated
        // expands the list instead of opening the picker again. The picker's result comes back
        // through childFinished.
        if (_delayedInitialization)
        {
            _delayedInitialization = false;
            this._view.startView(ViewTypes.ClientMenuClients, new ClientMenuClientsPresenter(_pcstate));
        }
        else
        {
            // Expands group 0, the History group.
            _view.expandListViewGroup(LIST_VIEW, 0);
        }
    }

    @Override
    public void onMenuSetup()
    {
        setupMenuItems();
    }
    
    @Override
    public void setDefaultTitle()
    {
        // Example: with a valid visit the title reads "Clients - <service code> - <patient name>".
        // With only a valid patient it reads "Clients - <patient name>", and otherwise the base
        // title is used.
        if ( _pcstate.Visit.isValid())
            _view.setTitle("Clients - " + _pcstate.Visit.getServiceCode() + " - " + _pcstate.Patient.getPatientName() );
        else if (_pcstate.Patient.isValid())
            _view.setTitle("Clients - " + _pcstate.Patient.getPatientName());
        else
            super.setDefaultTitle();
    }

    /**
     * Shows the hazardous-drugs icon when the patient has hazardous drugs, and passes resource
     * value 1 otherwise.
     */
    private void setActionBarIcon() {
        int iconResource;
        if (_pcstate.Patient.hasHazardousDrugs()) {
            iconResource = Icons.ListIcons.ITEM_HAZARDOUS_DRUGS;
        }
        else {
            iconResource = 1;
        }
        _view.setActionBarIcon(iconResource);
    }
    /**
     * Rebuilds the menu for the current state. The adapter is stopped before _lh is cleared so the
     * view does not read the holder while it is being rebuilt. Clearing _lh is what makes
     * populateMenuCache rebuild instead of returning early. Afterwards the adapter restarts and
     * the History group is expanded again.
     */
    private void refreshList(){
        // refresh episodes lists
        _view.stopAdapter(ClientMenuPresenter.LIST_VIEW);
        _lh = null;
        populateMenuCache();
        _view.startAdapter(ClientMenuPresenter.LIST_VIEW);
        _view.expandListViewGroup(ClientMenuPresenter.LIST_VIEW, 0);


    }
    /**
     * Reloads the patient episode in the session state for the given episode id, then rebuilds the
     * menu from that state.
     */
    private void refreshListByEpisodeID(Integer episodeID){

        // refresh session state
        _pcstate.refreshCurrentPatientEpisode(episodeID);
        refreshList();


    }

    /**
     * Applies the picker's selection. A null selection while no patient is loaded closes the
     * screen. A null selection with a patient already loaded skips both branches: the list is not
     * reloaded, but the current episode is logged and the title and icon are refreshed.
     */
    private void selectNewClient(Object selectedClient)
    {
        
        if (selectedClient == null && !this._pcstate.Patient.isValid())
        {
            this._view.close();
            return;
        }
        
        String patientDesc = "";
        // Non-visit patient rows carry an episode id, so the state is reloaded by episode.
        if (selectedClient instanceof NonVisitPatients)
        {
            // refresh session state by episodeID
            NonVisitPatients selectedLWPatient = (NonVisitPatients)selectedClient;
            refreshListByEpisodeID(selectedLWPatient.getEpiId());

        }
        else if (selectedClient instanceof Patients1)
        {
            // refresh session state by patient CSVID
            Patients1 selectedLWPatient = (Patients1)selectedClient;

            try
            {
                _pcstate.refreshPatientEpisodeAndVisit(selectedLWPatient.getcsvid());
            }
            catch (HRecertDataException e1)
            {
                this._view.showMessageBox(e1.getMessage(), IBaseView.IconType.WARNING);
                this._view.close();
                return;
            }

            refreshList();
            // Only this branch adds details to the log line. Example: episode 123 chosen through
            // csvid 456 with service code ABC logs "Loading new episode: 123, csvid: 456, svc:
            // ABC".
            patientDesc =", csvid: " + selectedLWPatient.getcsvid() + ", svc: " + selectedLWPatient.getSvcCode();
        }
        
        String message = "Loading new episode: " + _pcstate.Episode.getEpiID() + patientDesc;
        
        // Records the episode now shown, so childFinished can reload it later.
        _viewedEpisodeID = _pcstate.Episode.getEpiID();
        
        Logger.info("ClientMenu", message);

        setDefaultTitle();
        setActionBarIcon();
    }

    /**
     * Reacts when a child screen closes. The client picker's result goes to selectNewClient.
     * Closing the IDG meetings list reloads the viewed episode and rebuilds the menu, but only
     * once a client has been picked here. Other children get only the base handling.
     */
    @Override
    public void childFinished(IBasePresenter child)
    {
        super.childFinished(child);
        
        if (child instanceof ClientMenuClientsPresenter)
        {
            selectNewClient((((ClientMenuClientsPresenter)child).getSelectedObject()));
            return;
        }
        else if (child instanceof IDGListPresenter && _viewedEpisodeID != null)
        {
            refreshListByEpisodeID(_viewedEpisodeID);
        }
        
    }

    /**
     * Launches the screen for a tapped row. The row is found by group and child position in _lh,
     * and its return tag is the MenuItems value set when the menu was built; rowTag is not used.
     * Any RuntimeException while building or starting a presenter is logged and replaced by a
     * generic error box, so a failing report does not end the menu screen.
     */
    @Override
    public void onListItemClick(int listViewID, int groupPosition, int childPosition, Object rowTag)
    {
        try
        {
            MenuItems selectedItem = (MenuItems)_lh.getChild(groupPosition, childPosition).getReturnTagReference();

            switch (selectedItem)
            {
                case ClientSnapshot:
                    _view.startView(ViewTypes.ClientSnapshot, new ClientSnapshotPresenter(_pcstate));
                    break;
                case AideCarePlan:
                    _view.startView(ViewTypes.AideCarePlanReport, new AideCarePlanReportPresenter(_pcstate));
                    break;
                case Allergies:
                    _view.startView(ViewTypes.AllergiesReport, new AllergiesReportPresenter(_pcstate));
                    break;
                case Attachments:
                    _view.startView(ViewTypes.Attachments, new AttachmentsPresenter(_pcstate));
                    break;
                case Calendar:
                    _view.startView(ViewTypes.CalendarReportGrid, new CalendarReportPresenter(_pcstate));
                    break;
                case CLIALabs:
                    _view.startView(ViewTypes.CLIALabsList, new CLIALabsListPresenter(_pcstate));
                    break;
                case CLIALabHistory:
                    _view.startView(ViewTypes.CLIALabHx, new CLIALabReportPresenter(_pcstate));
                    break;
                case ClientSummary:
                    _view.startView(ViewTypes.ClientSummaryReport, new ClientSummaryReportPresenter(_pcstate));
                    break;
                case ClientWorkers:
                    _view.startView(ViewTypes.ClientWorkersReport, new ClientWorkersReportPresenter(_pcstate));
                    break;
                case ClinicalInfo:
                    _view.startView(ViewTypes.ClinicalInfoReport, new ClinicalInfoReportPresenter(_pcstate));
                    break;
                case Contacts:
                    _view.startView(ViewTypes.ContactsReport, new ContactsReportPresenter(_pcstate));
                    break;
                case CoordNotes:
                    _view.startView(ViewTypes.CoordinationNotesReportView, new CoordinationNotesReportPresenter(_pcstate));
                    break;
                case Demographics:
                    _view.startView(ViewTypes.DemographicsReport, new DemographicsReportPresenter(_pcstate));
                    break;
                // Diagnoses reuses the demographics view and presenter, passing extra arguments
                // and the title "Diagnoses".
                case Diagnoses:
                    _view.startView(ViewTypes.DemographicsReport, new DemographicsReportPresenter(_pcstate, "viewdiagnoses", "Diagnoses"));
                    break;
                case Encounters:
                    _view.startView(ViewTypes.NonVisitPatientEncountersList, new NonVisitPatientEncounterListPresenter(_pcstate));
                    break;
                case FaceToFace:
                    _view.startView(ViewTypes.FaceToFaceHospiceIDG, new FaceToFaceEncounterReportPresenter(_pcstate));
                    break;
                case HealthHistory:
                    _view.startView(ViewTypes.HealthHistoryReport, new HealthHistoryReportPresenter(_pcstate));
                    break;
                case HHIntAndGoals:
                    _view.startView(ViewTypes.HHIntGoalsReport, new HHIntAndGoalsReportPresenter(_pcstate));
                    break;
                case HospiceEncounters:
                    _view.startView(ViewTypes.HospiceEncountersReport, new EncountersReportPresenter(_pcstate));
                    break;
                case VitalSignsHistory:
                    _view.startView(ViewTypes.VitalSignsHistoryReport, new VitalSignsHistoryReportPresenter(_pcstate));
                    break;
                case IDGNotes:
                    _view.startView(ViewTypes.IDGNotesReport, new IDGNotesReportPresenter(_pcstate));
                    break;
                case IntAndGoals:
                    _view.startView(ViewTypes.IntGoalsReport, new IntGoalsReportPresenter(_pcstate));
                    break;
                case Medications:
                    _view.startView(ViewTypes.MedicationsReport, new MedicationHistoryReportPresenter(_pcstate));
                    break;
                case OCSRiskResults:
                    _view.startView(ViewTypes.OCSRiskReport, new OCSRiskResultsReportPresenter(_pcstate));
                    break;
                case OrderHistory:
                    _view.startView(ViewTypes.OrderHistoryReport, new OrderHistoryReportPresenter(_pcstate));
                    break;
                case PatientGoals:
                    _view.startView(ViewTypes.PatientGoalsReport, new PatientGoalsReportPresenter(_pcstate,true));
                    break;
                case Physicians:
                    _view.startView(ViewTypes.PhysiciansReport, new PhysiciansReportPresenter(_pcstate));
                    break;
                case Procedures:
                    _view.startView(ViewTypes.ProceduresReport, new ProceduresReportPresenter(_pcstate));
                    break;
                case PUStagHistRpt:
                    _view.startView(ViewTypes.PressureUlcerStagingHistoryReport, new PressureUlcerStagingHistoryReportPresenter(_pcstate));
                    break;
                case SOAPNotes:
                    _view.startView(ViewTypes.SoapNotesReport, new TherapySOAPNotesReportPresenter(_pcstate));
                    break;
                case Supplies:
                    _view.startView(ViewTypes.SuppliesReport, new SuppliesReportPresenter(_pcstate));
                    break;
                case TherapyHistory:
                    _view.startView(ViewTypes.TherapyHistoryReport, new TherapyHistoryReportPresenter(_pcstate));
                    break;
                // The episode's 2015 reassessment reminder flag picks the 2015 summary presenter;
                // without it the 2011 one is used. Both get null as their second argument.
                case TherapyVisitSummary:

                    if(_pcstate.Episode.getEnableTherapyReassessmentReminder2015())
                        _view.startView(ViewTypes.TherapyReassessmentVisitSummaryReport, new TherapyReassessmentSummaryReportPresenter2015(_pcstate, null));
                    else
                        _view.startView(ViewTypes.TherapyReassessmentVisitSummaryReport, new TherapyReassessmentSummaryReportPresenter2011(_pcstate, null));
                    break;
                // QI reporting is opened as outside a visit. It gets the non-visit actions in the
                // QI_REPORTING format, a hazardous drugs model for the current patient, and the
                // fixed argument "PRN".
                case QIReporting:
                    Source source = Source.OutsideOfVisit;
                    ArrayList<NonVisitLayout.NonVisitComponent> nonVisitLayout = NonVisitLayout.getNonVisitActions(_pcstate, NonVisitLayout.NonVisitFormat.QI_REPORTING);
                    HazardousDrugsModel hazardousDrugsModel = new HazardousDrugsModel(new HazardousDrugsDataSource(getDataSource(), _pcstate.Patient.getPatientID()));
                    _view.startView(ViewTypes.QIReporting, new QIReportingPresenter(_pcstate, "PRN", nonVisitLayout, source, hazardousDrugsModel));
                    break;
                case VaccinationHistory:
                    _view.startView(ViewTypes.VaccinationHistoryReport, new VaccinationHistoryReportPresenter(_pcstate));
                    break;
                // The care plan report gets a report model built from the current state and data
                // source.
                case VIEW_CARE_PLAN:
                    _view.startView(ViewTypes.PATIENT_CARE_PLAN_REPORT,
                            new PatientCarePlanReportPresenter(
                                    _pcstate,
                                    CarePlanModelFactory.reportModel(_pcstate, getDataSource())));
                    break;
                case VisitHistory:
                    _view.startView(ViewTypes.VisitHistoryReport, new VisitHistoryReportPresenter(_pcstate));
                    break;
                case VisitInfo:
                    _view.startView(ViewTypes.VisitInformationReport, new VisitInfoPresenter(_pcstate));
                    break;
                case VitalSignParam:
                    _view.startView(ViewTypes.VitalSignParametersReport, new VitalSignParamsReportPresenter(_pcstate));
                    break;
                // This is the same new-ICC check that decides whether Wound Summary Report is
                // listed. With it enabled the WAT report opens; otherwise the older wound history
                // report opens.
                case WoundHistory:
                    if ( IntegumentaryCommandCenterNewPresenter.accessIsEnabledToNewICCForEpisode(_db, _pcstate) )
                        _view.startView(ViewTypes.WoundWATReport, new WoundWATReportPresenter(_pcstate));
                    else
                        _view.startView(ViewTypes.WoundHistoryReport, new WoundHistoryReportPresenter(_pcstate));
                    break;
                case WoundSummaryTable:
                    _view.startView(ViewTypes.WoundDocument, new WoundDocumentPresenter(_pcstate, true) );
                    break;
                case IDGMeetings:
                    _view.startView(ViewTypes.IDGMeetingList, new IDGListPresenter(_pcstate));
                    break;
                // Update Care Plan first resolves which discipline to edit; see
                // showUpdateCarePlanOrDisciplineSelection.
                case PatientCarePlan:
                    showUpdateCarePlanOrDisciplineSelection();
                    break;
                case NewOrders:
                    _view.startView(ViewTypes.NewOrdersOtherList, new NewOrdersOutsideVisitListPresenter(_pcstate));
                    break;
                // canEditOutsideVisit returns null when editing is allowed, and otherwise returns
                // the reason, which is shown instead of opening the editor.
                case CarePlan:
                    CarePlanPresenter carePlanPresenter = new CarePlanPresenter(_pcstate);
                    String failureMessage = carePlanPresenter.canEditOutsideVisit();
                    if (failureMessage == null)
                        _view.startView(ViewTypes.AideCarePlan, carePlanPresenter);
                    else
                        _view.showMessageBox(failureMessage);
                    break;
                case Notes:
                    _view.startView(ViewTypes.NotesOtherList, new NotesOtherListPresenter(_pcstate));
                    break;
                case OrderSupplies:
                    _view.startView(ViewTypes.OrderSupplies, new SupplyRequisitionListPresenter(_pcstate, false));
                    break;
                case BEREAVEMENT_RISK_ASSESSMENT:
                    launchBereavementAssmtList();
                    break;
            }
        }
        catch (RuntimeException e)
        {
            Logger.wtf("ClientMenu", e);
            this._view.showMessageBox("An error occurred while generating this report. Details of the error have been automatically logged and submitted to HCHB.");
        }
    }

    /**
     * Opens the bereavement risk assessment list for the current patient. It builds an assessment
     * categories model, and a patient data source keyed by bereavement contact id, patient id and
     * patient name. These go into a BereavementHelper and a list presenter titled "last name,
     * first name", with 0 as its third argument. Any Exception shows the bereavement error
     * resource and is logged, so the menu stays open.
     */
    private void launchBereavementAssmtList()
    {
        try
        {
            AssessCategoriesModel categoriesModel = new AssessCategoriesModel(new AssessCategoriesDataSource(getDataSource()));

            BereavementRiskAssessmentPatientDataSource dataSource =
                    new BereavementRiskAssessmentPatientDataSource(getDataSource(),
                            _pcstate.Patient.getBereavementContactId(),
                            _pcstate.Patient.getPatientID(),
                            _pcstate.Patient.getPatientName());

            BereavementHelper helper = new BereavementHelper(dataSource, categoriesModel, _pcstate);

            BereavementRiskAssessmentListPresenter listPresenter =
                    new BereavementRiskAssessmentListPresenter(_pcstate, helper, 0,
                            _pcstate.Patient.getlastName() + ", " + _pcstate.Patient.getfirstName(), categoriesModel);

            _view.startView(ViewTypes.BEREAVEMENT_RISK_ASSESSMENT_LIST, listPresenter);
        }
        catch (Exception e)
        {
            _view.showMessageBox(
                    ResourceString.bereavement_assmt_error.toString(),
                    IBaseView.IconType.ERROR);

            Logger.error(this.getClass().getName(), e);
        }
    }

    /**
     * "Select Patient" reopens the client picker, and its result goes through childFinished to
     * selectNewClient. Other ids are left to the base class.
     */
    @Override
    public boolean onOptionsItemSelected(int itemID)
    {
        switch (itemID)
        {
            case OPT_MENU_ITEM_SELECTPATIENT:
                
                this._view.startView(ViewTypes.ClientMenuClients, new ClientMenuClientsPresenter(_pcstate));
                return true;
            default:
                return super.onOptionsItemSelected(itemID);
        }
    }

    /**
     * Decides which group an item can appear in. EpisodeBased items go in History. VisitBased
     * items go in History only while Visit.isValid() is true. OutOfVisit items go only in
     * Features, which is built only when isInVisit() is false.
     */
    protected enum MenuItemType
    {
        EpisodeBased,
        VisitBased,
        OutOfVisit
    }

    /**
     * Keep in the same order as the menu items should be displayed.
     */
    protected enum MenuItems
    {
        ClientSnapshot ("Client Snapshot", MenuItemType.EpisodeBased),
        AideCarePlan ("Aide Care Plan", MenuItemType.EpisodeBased),
        Allergies ("Allergies", MenuItemType.EpisodeBased),
        Attachments ("Attachments", MenuItemType.EpisodeBased),
        /**
         * The label comes from a resource string that is resolved once, when the enum class is
         * initialized.
         */
        BEREAVEMENT_RISK_ASSESSMENT(ResourceString.BEREAVEMENT_RISK_ASSESSMENT_VIEW_RISK_ASSESSMENT.toString(), MenuItemType.EpisodeBased),
        Calendar ("Calendar", MenuItemType.EpisodeBased),
        CLIALabHistory ("CLIA Lab Hx", MenuItemType.EpisodeBased),
        ClientSummary ("Client Summary", MenuItemType.EpisodeBased),
        ClientWorkers ("Client Workers", MenuItemType.EpisodeBased),
        ClinicalInfo ("Clinical Information", MenuItemType.EpisodeBased),
        Contacts ("Contacts", MenuItemType.EpisodeBased),
        CoordNotes ("Coordination Notes", MenuItemType.EpisodeBased),
        Demographics ("Demographics", MenuItemType.EpisodeBased),
        Diagnoses ("Diagnoses", MenuItemType.EpisodeBased),
        FaceToFace ("Face-to-Face Encounters", MenuItemType.EpisodeBased),
        HealthHistory ("Health History", MenuItemType.EpisodeBased),
        HHIntAndGoals ("HH Interventions & Goals", MenuItemType.EpisodeBased),
        HospiceEncounters ("Hospice Encounters", MenuItemType.EpisodeBased),
        IDGNotes ("IDG Notes", MenuItemType.EpisodeBased),
        IntAndGoals ("Interventions & Goals", MenuItemType.VisitBased),
        Medications ("Medications", MenuItemType.EpisodeBased),
        OCSRiskResults ("OCS Risk Results", MenuItemType.EpisodeBased),
        OrderHistory ("Order History", MenuItemType.EpisodeBased),
        OrderSupplies("Order Supplies", MenuItemType.OutOfVisit),
        PatientGoals ("Patient Goals", MenuItemType.EpisodeBased),
        Physicians ("Physicians", MenuItemType.EpisodeBased),
        Procedures ("Procedures", MenuItemType.EpisodeBased),
        PUStagHistRpt ("Pressure Ulcer Staging History", MenuItemType.EpisodeBased),
        SOAPNotes ("SOAP Notes", MenuItemType.EpisodeBased),
        Supplies ("Supplies", MenuItemType.EpisodeBased),
        TherapyHistory ("Therapy History", MenuItemType.EpisodeBased),
        TherapyVisitSummary ("Therapy Visit Summary", MenuItemType.EpisodeBased),
        VaccinationHistory ("Vaccination History", MenuItemType.EpisodeBased),
        VIEW_CARE_PLAN(ResourceString.PATIENT_CAREPLAN_VIEW_CARE_PLAN.toString(),  MenuItemType.EpisodeBased ),
        VisitHistory ("Visit History", MenuItemType.EpisodeBased),
        VisitInfo ("Visit Information", MenuItemType.VisitBased),
        VitalSignsHistory ("Vital Signs History", MenuItemType.EpisodeBased),
        VitalSignParam ("Vital Sign Parameters", MenuItemType.EpisodeBased),
        WoundHistory ("Wound Assessment Tool History", MenuItemType.EpisodeBased),
        WoundSummaryTable ("Wound Summary Report", MenuItemType.EpisodeBased),
        IDGMeetings("IDG Meetings", MenuItemType.OutOfVisit),
        PatientCarePlan("Update Care Plan", MenuItemType.OutOfVisit),
        NewOrders("New Orders", MenuItemType.OutOfVisit),
        CarePlan("Aide Care Plan", MenuItemType.OutOfVisit),
        Notes("Notes", MenuItemType.OutOfVisit),
        CLIALabs("CLIA Labs", MenuItemType.OutOfVisit),
        QIReporting("QI Reporting", MenuItemType.OutOfVisit),
        Encounters("Encounters", MenuItemType.OutOfVisit);

        /**
         * Display is the row text and Type selects the group; both are fixed per constant.
         */
        public final String Display;
        public final MenuItemType Type;
        
        MenuItems (String display, MenuItemType type)
        {
            Display = display;
            Type = type;
        }
    }

    /**
     * Returns the number of groups: 1 inside a visit and 2 outside one. The Features group is
     * added even when populateFeatureMenuCache leaves it with no children, for example on a
     * read-only episode.
     */
    @Override
    public int getListItemCount(int listView)
    {
        return (_lh == null) ? 0 : _lh.size();
    }

    /**
     * A missing group counts as 0 children.
     */
    @Override
    public int getListItemCount(int listView, int groupPosition)
    {
        IListHolder group = _lh.getGroup(groupPosition);
        
        if (group != null)
            return group.size();
        
        return 0;
    }

    @Override
    public Object getListItemData(int listView, int groupPosition)
    {
        // Returns the group's holder, which the view renders with GROUP_LAYOUT and GROUP_NAME.
        return _lh.getGroup(groupPosition);
    }

    @Override
    public Object getListItemData(int listView, int groupPosition, int childPosition)
    {
        // Returns the child's holder; its return tag is the MenuItems value that onListItemClick
        // reads.
        return _lh.getChild(groupPosition, childPosition);
    }

    /**
     * Builds the menu tree once; set _lh to null first to force a rebuild. The adapter calls run
     * only when a view is attached, because the constructor can call this before onCreated.
     */
    private void populateMenuCache()
    {
        if (_lh != null)
            return;

        if (_view != null)
            _view.stopAdapter(LIST_VIEW);

        // Root holder with layout 0; only its groups are displayed.
        _lh = new ListHolder(0);

        ListHolder lh_history = new ListHolder(GROUP_LAYOUT);
        lh_history.setText(GROUP_NAME, "History");
        populateHistoryMenuCache(lh_history, CHILD_LAYOUT_HISTORY, CHILD_ITEM_HISTORY);
        _lh.addGroup(lh_history);

        // features are only offered outside of a visit
        if (!_pcstate.isInVisit())
        {
            ListHolder lh_features = new ListHolder(GROUP_LAYOUT);
            lh_features.setText(GROUP_NAME, "Features");
            populateFeatureMenuCache(lh_features, CHILD_LAYOUT_FEATURE, CHILD_ITEM_FEATURE);
            _lh.addGroup(lh_features);
        }

        if (_view != null)
            _view.startAdapter(LIST_VIEW);
    }
    
    /**
     * Adds every History item that passes the feature and episode filters and whose type fits the
     * visit state. Example: a hospice episode (type 2) lists Face-to-Face Encounters and hides HH
     * Interventions & Goals, while a home health episode (type 1) does the reverse. The
     * bereavement item is listed only when the admit type equals the BEREAVEMENT description.
     */
    private void populateHistoryMenuCache(ListHolder lh_group, int layout, int elementID)
    {
        boolean isInVisit = this._pcstate.Visit.isValid();

        // Evaluated once before the loop and used for the Wound Summary Report filter.
        boolean isiccEnabled = IntegumentaryCommandCenterNewPresenter.accessIsEnabledToNewICCForEpisode(_db, this._pcstate);
        
        for (MenuItems item : MenuItems.values())
        {
            // skip items whose feature is disabled or that do not apply to this episode
            if (!( ( item == MenuItems.OCSRiskResults && !OCSRiskResultsReportPresenter.OCSIsEnabled(this._pcstate) ) ||
                    (item == MenuItems.Attachments && !AttachmentsPresenter.AttachmentsAreEnabled()) ||
                    (item == MenuItems.WoundSummaryTable && !isiccEnabled) ||
                    ( item == MenuItems.FaceToFace && this._pcstate.Episode.getServiceLineTypeID() != HOSPICE_SERVICELINE) ||
                    ( item == MenuItems.HHIntAndGoals && this._pcstate.Episode.getServiceLineTypeID() == HOSPICE_SERVICELINE ) ||
                    ((item == MenuItems.VIEW_CARE_PLAN) && !_pcstate.isVisitTransitionedFromPathwaysToCarePlan() ) ||
                    (item == MenuItems.BEREAVEMENT_RISK_ASSESSMENT
                            && (Utilities.isNullOrEmpty(_pcstate.Episode.getAdmitType())
                            || !_pcstate.Episode.getAdmitType().equals(AdmissionType.BEREAVEMENT.description)))

                    ))
            {
                // Keep in the same order as the menu items should be displayed.
                
                if (item.Type == MenuItemType.EpisodeBased || (isInVisit && item.Type == MenuItemType.VisitBased))
                {
                    // ClientSnapshot's label is set as HTML wrapped in a FONT color tag; every
                    // other label is plain text.
                    ListHolder lh_item = new ListHolder(layout);
                    if (item == MenuItems.ClientSnapshot)
                        lh_item.setTextHTML(elementID, String.format("<FONT COLOR='%s'>%s</FONT>", Integer.valueOf(34097), item.Display));
                    else
                        lh_item.setText(elementID, item.Display);

                    lh_group.addChild(lh_item);
                    // Tags the row with its enum value so a click can be mapped back without
                    // relying on positions.
                    lh_item.setReturnTagReference(item);
                }
            }
        }
    }

    /**
     * Fills Features with OutOfVisit items. It adds nothing when the episode has no SOE or is
     * read-only. Each item then passes its own check: CLIA lab availability, the QI setting for
     * the service line, the hospice encounters start date, edit permission for the aide care plan,
     * the IDG role, and existing care plan data.
     */
    private void populateFeatureMenuCache(ListHolder lh_group, int layout, int elementID)
    {
        // Keep in the same order as the menu items should be displayed.
        if (_pcstate.Episode.getSOE() == null || _pcstate.Episode.isReadOnlyEpisode())
        {
            return;
        }
        for (MenuItems item : MenuItems.values()) {
            if (item.Type == MenuItemType.OutOfVisit) {
                // do not add CLIA labs if they are not available
                if (item == MenuItems.CLIALabs && !CLIALabsHelper.cliaLabsAreAvailable(_pcstate, _db))
                    continue;

                // QI Reporting is offered only for home health and private duty, and only when
                // that service line's setting is on. Any other service line, hospice included,
                // skips it.
                if (item == MenuItems.QIReporting) {
                    if (_pcstate.Episode.getServiceLineTypeID() == HOME_HEALTH_SERVICELINE) {
                        if (!Settings.EnableQIReportingInTheFeaturesSectionOfPointCare_HomeHealth.getValueAsBoolean())
                            continue;
                    } else if (_pcstate.Episode.getServiceLineTypeID() == PRIVATE_DUTY_SERVICELINE) {
                        if (!Settings.EnableQIReportingInTheFeaturesSectionOfPointcare_PrivateDuty.getValueAsBoolean())
                            continue;
                    } else {
                        continue;
                    }
                }

                // encounters are only offered for hospice once the configured start date has been reached
                if (item == MenuItems.Encounters
                        && ((HDateTime.valueOf(
                        Settings.EncountersAndQIReportingForAllLevelsOfCareStartDate_Hospice.getValue()))
                        .setTimePartZero().after(new HDateTime())
                        || (_pcstate.Episode.getServiceLineTypeID() != HOSPICE_SERVICELINE)))
                    continue;

                // Add the care plan menu item only if the user has permissions to edit it.
                if (item == MenuItems.CarePlan && !_allowEditAidCarePlan)
                    continue;

                if (item == MenuItems.IDGMeetings && !this._pcstate.Agent.hasIdgRole())
                    continue;

                // canNotEditCarePlan queries the data source, and because of the short-circuit
                // this happens only for the PatientCarePlan item.
                if (item == MenuItems.PatientCarePlan && canNotEditCarePlan())
                    continue;

                ListHolder lh_item = new ListHolder(layout);
                lh_item.setText(elementID, item.Display);

                lh_group.addChild(lh_item);
                lh_item.setReturnTagReference(item);
            }
        }
    }

    /**
     * Opens the outside-visit care plan editor for one discipline. If the model for that
     * discipline is locked, an in-progress message is shown instead, filled with the
     * outside-a-visit wording.
     */
    private void showUpdateCarePlan(int disciplineId) {
        final PatientCarePlanModel outsideVisitModel = CarePlanModelFactory.outsideVisitModel(_pcstate,getDataSource(),disciplineId);

        if (outsideVisitModel.isLocked())
        {
            _view.showMessageBox(ResourceString.PATIENT_CAREPLAN_IN_PROGRESS_TITLE.toString(),
                    String.format(ResourceString.PATIENT_CAREPLAN_IN_PROGRESS_MESSAGE.toString(),
                            ResourceString.PATIENT_CAREPLAN_IN_PROGRESS_MESSAGE_OUTSIDE_A_VISIT),
                    new String[] {ResourceString.ACTION_OK.toString() }, IBaseView.IconType.NONE);
        }
        else
        {
            _view.startView(ViewTypes.PatientCarePlan,
                    new PatientCarePlanPresenter(_pcstate,
                            outsideVisitModel,
                            PatientCarePlanViewMode.OutOfVisit));
        }
    }

    /**
     * Returns true when hasPatientCarePlanData reports no care plan data for this patient and the
     * worker's disciplines, which hides Update Care Plan. The local variable holds that negated
     * result despite its name.
     */
    private boolean canNotEditCarePlan()
{
        boolean _allowed = !CarePlanModelFactory.flags(getDataSource())
                .hasPatientCarePlanData(_pcstate.Patient.getPatientID(), getMultiDisciplinesModel(), _pcstate);

        return _allowed;
}


    /**
     * Asks the care plan flags for the patient's discipline ids that are valid for interventions,
     * starting from the ids mapped from the agent's discipline codes.
     */
    private List<Integer> getValidDisciplineIdsForPatientInterventions() {
        return CarePlanModelFactory.flags(getDataSource())
                .getValidDisciplineIdsForPatientInterventions(_pcstate.Patient.getPatientID(),getMultiDisciplinesModel().getDisciplineIdsByDisciplineCodes());
    }

    /**
     * Picks the discipline for Update Care Plan. With no valid id it shows a warning and stops.
     * With several it asks the user, and a negative position (no choice) stops. Example: valid ids
     * [7] open the editor for 7 at once, while two ids show a two-entry list of their
     * descriptions.
     */
    private void showUpdateCarePlanOrDisciplineSelection()
    {
        List<Integer> validDisciplineIds = getValidDisciplineIdsForPatientInterventions();

        if (validDisciplineIds.isEmpty())
        {
            _view.showMessageBox(ResourceString.PATIENT_CAREPLAN_OUT_OF_VISIT_EDIT_DISCIPLINE_SELECTION_NO_ACTIVE_PROBLEM_SET_TITLE.toString(),
                    ResourceString.PATIENT_CAREPLAN_OUT_OF_VISIT_EDIT_DISCIPLINE_SELECTION_NO_ACTIVE_PROBLEM_SET_TEXT.toString(),
                    new ResourceString[] { ResourceString.ACTION_OK } , IBaseView.IconType.WARNING);
            return;
        }

        if (validDisciplineIds.size() > 1)
        {
            final MultiDisciplinesModel disciplinesModel = getMultiDisciplinesModel();
            final List<String> description =
                disciplinesModel.getDisciplineDescriptionsByDisciplineIds(validDisciplineIds);
            int position = _view.selectFromSingleChoiceList(
                    ResourceString.PATIENT_CAREPLAN_OUT_OF_VISIT_EDIT_DISCIPLINE_SELECTION.toString(),
                    description.toArray(new String[]{}),
                    -1);
            if (position < 0)
            {
                return;
            }
            // The chosen position is turned back into an id by the disciplines model instead of by
            // indexing validDisciplineIds.
            showUpdateCarePlan(disciplinesModel.getDisciplineIdByIndex(position));
        }
        else
        {
            showUpdateCarePlan(validDisciplineIds.get(0));
        }
    }

    /**
     * Built on first call from the agent's discipline codes at that moment and then cached for the
     * life of this presenter.
     */
    private MultiDisciplinesModel getMultiDisciplinesModel()
    {
        if (mMultiDisciplinesModel == null)
            mMultiDisciplinesModel = new MultiDisciplinesModel(
                    new DisciplinesDataSource(getDataSource()),
                    _pcstate.Agent.getAllDisciplineCodes());
        return mMultiDisciplinesModel;
    }
}
