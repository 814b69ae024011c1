/*
 * Checks, for a long list of view types, that ViewFactory.startView records an intent whose extras
 * describe a complete screen. Each start uses a fresh proxy presenter that does nothing. The
 * intent carries the presenter's hash, a layout resource and a bundle that ViewHashMap parses into
 * presenter key → resource ID. The first test builds the real activity for the main screens and
 * resolves every key through the built view. The second test only inflates the screen layout and
 * the row layouts named in the map, and it requires every view ID to appear in one of them. After
 * each start the presenter is removed from PresenterEngine and BaseView.ThreadLock's initializing
 * flag is cleared, so each type starts from the same state.
 */
package com.zenlano.android.pc.framework;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.zenlano.android.pc.ui.HostedPCApplication;
import com.zenlano.android.pc.ui.R;
import com.zenlano.android.pc.ui.views.FormRunnerQuestionView;
import com.zenlano.android.ui.base.BaseView;
import com.zenlano.android.ui.base.ViewHashMap;
import com.zenlano.core.presenter.PresenterEngine;
import com.zenlano.interfaces.IBasePresenter;
import com.zenlano.interfaces.IWebPresenter;
import com.zenlano.pc.constants.ViewTypes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The clinical screens of a visit (vital signs, wounds, medications, assessment, notes, orders,
 * care plans, therapy, demographics...) and the patient reports, as ViewFactory opens them: the
 * started activity carries a layout, and every presenter control key of the view type is mapped to
 * a view of that layout, or of one of its row layouts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostedPCApplication.class)
public class ScreensDTest
{
    /**
     * Every screen of the clinical documentation of a visit and of the patient reports, with the
     * reference, maintenance and patient-record screens those reach.
     */
    private static final ViewTypes[] SCREENS = {
        ViewTypes.AddName, ViewTypes.AddressEditor, ViewTypes.AdvDirEditor, ViewTypes.AdvDirList,
        ViewTypes.AgencyMedAdmin, ViewTypes.AgencyMedAdminDetails, ViewTypes.AideCarePlan,
        ViewTypes.AideCarePlanDetails, ViewTypes.AideCarePlanEditor, ViewTypes.AideCarePlanFrequency,
        ViewTypes.AideCarePlanReport, ViewTypes.AideCarePlanTask, ViewTypes.AideCarePlanTaskDetails,
        ViewTypes.Allergies, ViewTypes.AllergiesReport, ViewTypes.AllergySearch,
        ViewTypes.AssessmentCategories, ViewTypes.AssessmentDetails,
        ViewTypes.BEREAVEMENT_RISK_ASSESSMENT_LIST, ViewTypes.BEREAVEMENT_RISK_ASSESSMENT_REPORT,
        ViewTypes.BereavementContactCare, ViewTypes.CLIALabDetails, ViewTypes.CLIALabHx,
        ViewTypes.CLIALabsList, ViewTypes.CarStockSupply, ViewTypes.ClaimCodeEditor, ViewTypes.ClaimCodes,
        ViewTypes.ClientOccurrence, ViewTypes.ClientOccurrenceList, ViewTypes.ClientSummaryReport,
        ViewTypes.ClientWorkersReport, ViewTypes.ClinicalInfoReport, ViewTypes.Complaint,
        ViewTypes.ComplaintsList, ViewTypes.ContactCaregiverAvailability, ViewTypes.ContactsEditor,
        ViewTypes.ContactsList, ViewTypes.ContactsReport, ViewTypes.CoordinationNotesReportView,
        ViewTypes.DeathAtHomeInfo, ViewTypes.DemographicsMenu, ViewTypes.DemographicsReport,
        ViewTypes.DiagnosesEditor, ViewTypes.DiagnosesList, ViewTypes.DiagnosesSelect,
        ViewTypes.DirectionsEditor, ViewTypes.DischargeInfo, ViewTypes.DischargeOrder,
        ViewTypes.ElectronicFormQuestion, ViewTypes.ElectronicForms, ViewTypes.ElectronicFormsSignature,
        ViewTypes.ElectronicFormsSignatureInfo, ViewTypes.EpisodeTimingEditor, ViewTypes.FaceToFaceHomeHealth,
        ViewTypes.FaceToFaceHospiceIDG, ViewTypes.FacilitiesEditor, ViewTypes.FacilitiesSearch,
        ViewTypes.FormRunnerAddInterventionDetails, ViewTypes.FormRunnerIGs, ViewTypes.FormRunnerOverview,
        ViewTypes.HHIntGoalsReport, ViewTypes.HealthHistoryReport, ViewTypes.HospiceEncountersReport,
        ViewTypes.HospiceItemSetAttestation, ViewTypes.HospicePOCList, ViewTypes.HtmlTextView,
        ViewTypes.IDGNotesReport, ViewTypes.InfectionControl, ViewTypes.InfectionControlLabsItemEditor,
        ViewTypes.InfectionsList, ViewTypes.InpatientEncountersEditor, ViewTypes.InpatientEncountersList,
        ViewTypes.IntGoalsReport, ViewTypes.IntegumentaryCommandCenter,
        ViewTypes.IntegumentaryCommandCenterNew, ViewTypes.InterventionsReference,
        ViewTypes.InterventionsTemplates, ViewTypes.LevelOfCare, ViewTypes.LookBackQuestion,
        ViewTypes.LookUpTable, ViewTypes.MedClassificationsReport, ViewTypes.MedErrors,
        ViewTypes.MedReleaseCodeEditor, ViewTypes.MedicationInteractions, ViewTypes.Medications,
        ViewTypes.MedicationsAddEdit, ViewTypes.MedicationsReport, ViewTypes.MedicationsSearch,
        ViewTypes.MedicationsUnlisted, ViewTypes.MedsSearch, ViewTypes.MedsUnderstanding,
        ViewTypes.MedsUnderstandingEdit, ViewTypes.MedsUnderstandingHistory, ViewTypes.NPWTClaimCodeEditor,
        ViewTypes.NdpHistoryReport, ViewTypes.NewOrders, ViewTypes.NewOrdersOtherList, ViewTypes.NotesEditor,
        ViewTypes.NotesList, ViewTypes.NotesOtherEditor, ViewTypes.NotesOtherList, ViewTypes.NotesOtherViewer,
        ViewTypes.NotesViewer, ViewTypes.OCSRiskReport, ViewTypes.OasisEdit, ViewTypes.OrderHistoryReport,
        ViewTypes.OrderSupplies, ViewTypes.OutcomeMeasuresReport, ViewTypes.PATIENT_CARE_PLAN_REPORT,
        ViewTypes.POCBlock21, ViewTypes.POCDevelopment, ViewTypes.POCDisciplinePlans,
        ViewTypes.POCNutritional, ViewTypes.POCRehabPotential, ViewTypes.POCSafetyMeasures,
        ViewTypes.PRNAllotmentAddEdit, ViewTypes.PRNAllotmentList, ViewTypes.PatientCarePlan,
        ViewTypes.PatientCarePlanEdit, ViewTypes.PatientCarePlanMultiSelectPicker,
        ViewTypes.PatientGoalAddEdit, ViewTypes.PatientGoalsReport, ViewTypes.PatientPrograms,
        ViewTypes.PatientProgramsReport, ViewTypes.PersonalEditor, ViewTypes.PharmacyActionAnswers,
        ViewTypes.PharmacyActionReferral, ViewTypes.PhysicianList, ViewTypes.PhysicianListEpisode,
        ViewTypes.PhysiciansReport, ViewTypes.PointCareVisitAlertReport,
        ViewTypes.PressureUlcerStagingHistoryReport, ViewTypes.ProceduresReport, ViewTypes.QIEventsReport,
        ViewTypes.QIReporting, ViewTypes.RelatedFacilitiesList, ViewTypes.SearchServiceCodes,
        ViewTypes.SignatureMedReview, ViewTypes.SingleSelectChooser, ViewTypes.SoapNotesReport,
        ViewTypes.SuppliesDelivered, ViewTypes.SuppliesReport, ViewTypes.Supply, ViewTypes.SupplyFreqUsed,
        ViewTypes.SupplyMultiAdd, ViewTypes.SupplyReqListAddEdit, ViewTypes.SupplyRequisitionAdd,
        ViewTypes.SupplyTypeSearch, ViewTypes.TemplateOrders, ViewTypes.TextHtmlView,
        ViewTypes.TherapyEditCarryoverOnly, ViewTypes.TherapyEditGoalOnly, ViewTypes.TherapyEditItem,
        ViewTypes.TherapyEditItemSTGLTG, ViewTypes.TherapyEditStatusOnly, ViewTypes.TherapyGoalsAndStatus,
        ViewTypes.TherapyGoalsAndStatusSTGLTG, ViewTypes.TherapyHistoryReport, ViewTypes.TherapyMenu,
        ViewTypes.TherapyReassessmentSelection, ViewTypes.TherapyReassessmentVisitSummaryReport,
        ViewTypes.VaccinationHistoryReport, ViewTypes.Vaccinations, ViewTypes.VaccinationsAdd,
        ViewTypes.VisitHistoryReport, ViewTypes.VisitInformationReport, ViewTypes.VitalSignAlerts,
        ViewTypes.VitalSignAnkleCircumference, ViewTypes.VitalSignBloodPressure,
        ViewTypes.VitalSignBloodSugar, ViewTypes.VitalSignBodyMassIndex, ViewTypes.VitalSignCalfCircumference,
        ViewTypes.VitalSignFunctionalAssessmentStaging, ViewTypes.VitalSignGirth,
        ViewTypes.VitalSignHeadCircumference, ViewTypes.VitalSignHeartAssociationFunctionalClassification,
        ViewTypes.VitalSignHeight, ViewTypes.VitalSignINRLevel, ViewTypes.VitalSignInstepCircumference,
        ViewTypes.VitalSignKarnofskyPerformance, ViewTypes.VitalSignLength,
        ViewTypes.VitalSignMidUpperArmCircumference, ViewTypes.VitalSignOxygenSaturationLevel,
        ViewTypes.VitalSignPain, ViewTypes.VitalSignPalliativePerformance,
        ViewTypes.VitalSignParametersReport, ViewTypes.VitalSignProthrombinLevel, ViewTypes.VitalSignPulse,
        ViewTypes.VitalSignRespiration, ViewTypes.VitalSignTemperature, ViewTypes.VitalSignThighCircumference,
        ViewTypes.VitalSignWeight, ViewTypes.VitalSigns, ViewTypes.VitalSignsHistoryReport,
        ViewTypes.VitalSignsParameters, ViewTypes.WoundDetails, ViewTypes.WoundDocument, ViewTypes.WoundGuy,
        ViewTypes.WoundHistoryReport, ViewTypes.WoundOrdersHistoricalList, ViewTypes.WoundOrdersView,
        ViewTypes.WoundWATReport, ViewTypes.WoundsList, ViewTypes.ProceduresList, ViewTypes.FormRunner,
        ViewTypes.WoundActions, ViewTypes.WoundAddNew, ViewTypes.WoundCareProvided, ViewTypes.WoundImageReview,
        ViewTypes.WoundOrders21, ViewTypes.WoundOrdersEdit, ViewTypes.CalendarReport, ViewTypes.CalendarReportGrid,
        ViewTypes.TimeTrackerReport, ViewTypes.ServiceCodesReport, ViewTypes.VisitFormatReport,
        ViewTypes.VisitUtilizationReport, ViewTypes.FacilityProtocolsReport, ViewTypes.PhysicianProtocolsReport,
        ViewTypes.OutcomeAndProcessMeasures, ViewTypes.CharacterSetReport, ViewTypes.GraphicsResourceReport,
        ViewTypes.CAREGIVER_DETAILS_LIST, ViewTypes.CAREGIVER_DETAILS_INFO, ViewTypes.NonVisitPatientEncountersList,
        ViewTypes.NonVisitPatientEncountersEditor, ViewTypes.EOB_ADDENDUM_COPY_REQUESTED, ViewTypes.Entitlement,
        ViewTypes.FormRunnerPathways, ViewTypes.TherapyAssessPlan,
    };

    /** The main screens of the jobs, opened as activities in the second test. */
    private static final ViewTypes[] MAIN_SCREENS = {
        ViewTypes.VitalSigns, ViewTypes.VitalSignBloodPressure, ViewTypes.VitalSignAlerts,
        ViewTypes.WoundsList, ViewTypes.WoundDetails, ViewTypes.Medications, ViewTypes.MedicationsAddEdit,
        ViewTypes.AssessmentCategories, ViewTypes.NotesList, ViewTypes.NotesEditor,
        ViewTypes.NewOrders, ViewTypes.DiagnosesList, ViewTypes.SignatureMedReview, ViewTypes.VisitHistoryReport,
        ViewTypes.WoundActions, ViewTypes.WoundAddNew, ViewTypes.WoundCareProvided, ViewTypes.WoundImageReview,
        ViewTypes.WoundOrders21, ViewTypes.WoundOrdersEdit, ViewTypes.TimeTrackerReport,
        ViewTypes.OutcomeAndProcessMeasures, ViewTypes.CharacterSetReport, ViewTypes.GraphicsResourceReport,
        ViewTypes.CAREGIVER_DETAILS_LIST, ViewTypes.CAREGIVER_DETAILS_INFO, ViewTypes.NonVisitPatientEncountersList,
        ViewTypes.NonVisitPatientEncountersEditor, ViewTypes.EOB_ADDENDUM_COPY_REQUESTED,
    };

    /**
     * A presenter that does nothing and has nothing to show: ViewFactory registers it, the view is
     * handed to it, and list adapters find empty lists.
     */
    private static IBasePresenter presenter()
    {
        // A dynamic proxy for both interfaces: any presenter call ViewFactory or a view makes gets
        // a default answer instead of needing a real presenter.
        return (IBasePresenter) Proxy.newProxyInstance(IBasePresenter.class.getClassLoader(),
                new Class<?>[] { IBasePresenter.class, IWebPresenter.class }, (proxy, method, args) -> {
                    // Identity hash, so every proxy has its own stable key; the tests compare it
                    // with the intent's presenter extra and pass it to removePresenter.
                    if ("hashCode".equals(method.getName()))
                        return System.identityHashCode(proxy);
                    // Identity equality, so two proxies are never equal and one proxy always
                    // equals itself.
                    if ("equals".equals(method.getName()))
                        return proxy == args[0];
                    // Primitive return types need a boxed value, because a proxy handler that
                    // returns null for a primitive throws NullPointerException; for example
                    // getListItemCount gets 0, so every list is empty.
                    final Class<?> type = method.getReturnType();
                    if (type == boolean.class)
                        return false;
                    if (type == int.class)
                        return 0;
                    if (type == long.class)
                        return 0L;
                    // Every object result, such as a string, array or list, is null; other
                    // primitive types are not handled here.
                    return null;
                });
    }

    /** The main screens open as activities whose every presenter control key finds its view. */
    @Test
    public void mainScreensOpenWithEveryControlMapped()
    {
        // One caller activity serves every type; its shadow queues each started intent, and
        // getNextStartedActivity takes one per loop.
        final Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        for (ViewTypes type : MAIN_SCREENS)
        {
            // A new proxy per type, so no registration or view left from the type before is
            // reused.
            final IBasePresenter presenter = presenter();
            ViewFactory.startView(type, presenter, caller);
            final Intent intent = Shadows.shadowOf(caller).getNextStartedActivity();
            // The map comes from the intent's control bundle rather than from the built view, so
            // the check below compares the view against what ViewFactory sent.
            final ViewHashMap map = new ViewHashMap();
            map.parseBundle(intent.getBundleExtra(BaseView.BASE_VIEW_CONTROL_TAG));

            // The activity class is the one the intent names, since the view types are not all
            // opened by the same activity class.
            @SuppressWarnings("unchecked")
            final Class<? extends BaseView> activity = (Class<? extends BaseView>) classOf(intent);
            // setup() runs the full create–start–resume path; isFinishing catches a screen that
            // ends itself while opening, for example because a presenter call returned null.
            final BaseView view = Robolectric.buildActivity(activity, intent).setup().get();
            assertFalse(type + " closed at once", view.isFinishing());
            // the views of list and table rows are in the row layouts, not in the screen
            final List<View> rows = new ArrayList<View>();
            // Values whose resource type is "layout" are row layouts; each is inflated against a
            // throwaway FrameLayout without attaching (false), only to search it for IDs.
            for (int resource : map.getMap().values())
                if ("layout".equals(view.getResources().getResourceTypeName(resource)))
                    rows.add(view.getLayoutInflater().inflate(resource, new FrameLayout(view), false));
            for (Map.Entry<Integer, Integer> entry : map.getMap().entrySet())
            {
                final int resource = entry.getValue();
                // The built view's own key map must give the same resource ID the intent carried.
                assertEquals(type + " key " + entry.getKey(), resource, view.getResourceID(entry.getKey()));
                // A key mapped to a layout counts as found by itself, and any ID found in an
                // inflated row counts too, because rows exist only once an adapter creates them.
                boolean inRow = "layout".equals(view.getResources().getResourceTypeName(resource));
                for (View row : rows)
                    inRow |= row.findViewById(resource) != null;
                // Only IDs outside every row layout must already be present in the screen, and
                // getControl must return a view for them.
                if (!inRow)
                    assertNotNull(type + " key " + entry.getKey() + " has no view",
                            view.getControl(entry.getKey(), View.class));
            }
            // Unregisters the proxy and clears the flag before the next type, so no presenter or
            // initializing state carries over.
            PresenterEngine.removePresenter(presenter.hashCode());
            BaseView.ThreadLock.setViewIsInitializing(false);
        }
    }

    /**
     * Loads the activity class the intent names; a missing class becomes an AssertionError, so the
     * test fails instead of declaring a checked exception.
     */
    private static Class<?> classOf(final Intent intent)
    {
        try
        {
            return Class.forName(intent.getComponent().getClassName());
        }
        catch (ClassNotFoundException e)
        {
            throw new AssertionError(e);
        }
    }

    /**
     * Covers the wider SCREENS list without building activities, so the test does not depend on
     * presenter callbacks, which the proxy cannot answer.
     */
    @Test
    public void everyControlOfAClinicalScreenIsInItsLayouts()
    {
        final Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // the activity itself inflates, as in the app: HWebView needs an Activity context
        caller.setTheme(R.style.AppTheme);
        // The same caller activity is used as context for resources and inflation, with the theme
        // set above.
        final Context context = caller;
        final Resources resources = context.getResources();
        final LayoutInflater inflater = LayoutInflater.from(context);

        for (ViewTypes type : SCREENS)
        {
            final IBasePresenter presenter = presenter();
            // Only the start is exercised; the returned intent carries everything the rest of the
            // loop checks.
            ViewFactory.startView(type, presenter, caller);
            final Intent intent = Shadows.shadowOf(caller).getNextStartedActivity();
            // A missing intent fails here with the view type named, before any extra is read.
            assertNotNull(type + " started no activity", intent);
            // The presenter extra must hold this proxy's identity hash; a missing extra reads as
            // the default 0.
            assertEquals(presenter.hashCode(), intent.getIntExtra(BaseView.BASE_VIEW_PRESENTER_TAG, 0));
            // Checked with hasExtra, because the later getIntExtra default of 0 would not show a
            // missing layout clearly.
            assertTrue(type + " has no layout", intent.hasExtra(BaseView.BASE_VIEW_LAYOUT_TAG));
            // The presenter is not needed past this point, so it is unregistered and the flag
            // cleared here, before the inflation below, which could throw.
            PresenterEngine.removePresenter(presenter.hashCode());
            BaseView.ThreadLock.setViewIsInitializing(false);

            final ViewHashMap map = new ViewHashMap();
            map.parseBundle(intent.getBundleExtra(BaseView.BASE_VIEW_CONTROL_TAG));
            // A screen whose bundle maps no control fails, since it would otherwise pass the key
            // loop with nothing to check.
            assertFalse(type + " maps no control", map.getMap().isEmpty());

            // One parent serves every inflation: it only supplies layout params, and nothing is
            // attached to it.
            final FrameLayout parent = new FrameLayout(context);
            final List<View> layouts = new ArrayList<View>();
            // The screen layout comes first; the row layouts from the map are added after it.
            layouts.add(inflater.inflate(intent.getIntExtra(BaseView.BASE_VIEW_LAYOUT_TAG, 0), parent, false));
            for (int resource : map.getMap().values())
                if ("layout".equals(resources.getResourceTypeName(resource)))
                    layouts.add(inflater.inflate(resource, parent, false));
            // the form runner's activity makes its question pages itself
            if (FormRunnerQuestionView.class.getName().equals(intent.getComponent().getClassName()))
                layouts.add(inflater.inflate(R.layout.formrunner_question, parent, false));

            // Each mapped view ID must be found in the screen layout, a row layout, or the
            // question page added above.
            for (Map.Entry<Integer, Integer> entry : map.getMap().entrySet())
            {
                final int resource = entry.getValue();
                // Keys mapped to a layout name a row layout, which was inflated above, so there is
                // no view ID to find.
                if ("layout".equals(resources.getResourceTypeName(resource)))
                    continue;
                boolean found = false;
                for (View layout : layouts)
                    found |= layout.findViewById(resource) != null;
                // The message gives the key and the resource name, so a dangling mapping can be
                // traced to its layout entry.
                assertTrue(type + " key " + entry.getKey() + " -> " + resources.getResourceName(resource)
                        + " is in none of its layouts", found);
            }
        }
    }
}
