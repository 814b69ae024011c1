/*
 * Checks each visit format's checklist and the work behind its items by driving presenters
 * directly on RecordingView objects, with no item Activities. Each test builds presenters from a
 * PCState taken from the logged-in patient list, creates each screen with onCreatedFromView and
 * presses its buttons or rows. It reads the screen that was asked to start with FirstUse.started
 * and hands finished children back with childFinished. checklist opens a visit's command center
 * for a csvid and returns the checklist its button starts; open finds an item's row by its
 * position in that checklist.
 */
package com.zenlano.android.pc.ui;

import com.zenlano.interfaces.IBasePresenter;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IListHolder;
import com.zenlano.interfaces.IWebView;
import com.zenlano.pc.business.MaintenanceTestApplication.RecordingView;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.VisitLayout;
import com.zenlano.pc.business.presenters.ClientMenuClientsPresenter;
import com.zenlano.pc.business.presenters.ClientMenuPresenter;
import com.zenlano.pc.business.presenters.PatientListBasePresenter;
import com.zenlano.pc.business.presenters.PatientListPresenter;
import com.zenlano.pc.business.presenters.VisitActionsPresenter;
import com.zenlano.pc.business.presenters.VisitCommandCenterPresenter;
import com.zenlano.pc.business.presenters.diagnoses.DiagnosesEditorPresenter;
import com.zenlano.pc.business.presenters.diagnoses.DiagnosesListPresenter;
import com.zenlano.pc.business.presenters.diagnoses.DiagnosesSelectPresenter;
import com.zenlano.pc.business.presenters.reports.EncountersReportPresenter;
import com.zenlano.pc.business.presenters.MedReviewSignaturePresenter;
import com.zenlano.pc.business.presenters.SignatureBasePresenter;
import com.zenlano.pc.business.presenters.medications.MedicationsAddEditPresenter;
import com.zenlano.pc.business.presenters.medications.MedicationsListPresenter;
import com.zenlano.pc.business.presenters.search.BaseSearchPresenter;
import com.zenlano.pc.business.presenters.search.NonFDBSearchPresenter;
import com.zenlano.pc.interfaces.ISignatureView;
import com.zenlano.business.BasePresenter;
import com.zenlano.pc.constants.ViewTypes;
import com.zenlano.pc.interfaces.VisitItem;
import com.zenlano.pc.interfaces.lw.Diagnoses;
import com.zenlano.pc.interfaces.lw.Patients1;
import com.zenlano.android.pc.framework.PCBaseView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.util.ReflectionHelpers;

import standin.falcon.FalconStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.zenlano.android.pc.ui.FirstUse.started;

/**
 * The clinician's visits of each format the agency's service codes carry (stubs/falcon/agency-data.json:
 * SOC, ROC/recert, hospice, therapy, aide, bereavement), their checklists and the jobs on them, for the
 * clinician the first use (FirstUse) added, logged in and renewed, through the patient list's own state.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FirstUse.ManagedApplication.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class VisitFormatsJobsTest
{
    private FalconStandIn _falcon;
    /**
     * The patient list presenter reached by login; state reads its _pcstate.
     */
    private PatientListPresenter _patients;

    @Before
    public void firstUse() throws Exception
    {
        _falcon = FalconStandIn.Companion.startWithProjectData();
        final FirstUse use = new FirstUse((activity, dialog) -> { });
        assertNull(use.addAccount(use.startToAddAccount(), FirstUse.SETUP_CODE));
        // The view that login ends on is a PCBaseView whose presenter is the patient list.
        _patients = (PatientListPresenter) ((PCBaseView) use.loginRenewAndSave()).getPresenter();
    }

    @After
    public void stop()
    {
        _falcon.stop();
    }

    private IDatabase db()
    {
        // Looked up from the running application on each call.
        return ((PCApplication) RuntimeEnvironment.getApplication()).getDatabase();
    }

    /** The logged-in clinician's state, as the patient list holds it. */
    private PCState state() throws Exception
    {
        // _pcstate is private, so it is read by reflection. Each call builds a new PCState from
        // it, which the caller may then point at a visit.
        return new PCState((PCState) ReflectionHelpers.getField(_patients, "_pcstate"));
    }

    /** The visit's command center, as a started visit opens it, and its Visit checklist. */
    private VisitActionsPresenter checklist(final int csvid) throws Exception
    {
        return checklist(csvid, VisitCommandCenterPresenter.VISIT_ITEMS);
    }

    /** The visit's command center and the checklist its button (Visit, PRN) opens. */
    private VisitActionsPresenter checklist(final int csvid, final int button) throws Exception
    {
        final PCState state = state();
        // Points the state at the csvid's visit before the command center is built from it.
        state.refreshPatientEpisodeAndVisit(csvid);
        final VisitCommandCenterPresenter center = new VisitCommandCenterPresenter(state);
        final RecordingView view = new RecordingView();
        center.onCreatedFromView(view.view, null);
        // VISIT_ITEMS opens the visit checklist and FORMS the forms one; the test for 9013 passes
        // FORMS.
        center.onButtonPressed(button);
        final VisitActionsPresenter items = (VisitActionsPresenter) started(view);
        // The checklist is given its own recording view so that onCreatedFromView runs before rows
        // are read or clicked.
        items.onCreatedFromView(new RecordingView().view, null);
        return items;
    }

    private static List<VisitItem> items(final VisitActionsPresenter checklist)
    {
        // Collects the VisitItem of each component returned by the static
        // VisitActionsPresenter.getCheckListItems, in order. A position here is the row index
        // onListItemClick takes; indexOf gives -1 for an absent item.
        final List<VisitItem> items = new ArrayList<>();
        for (VisitLayout.VisitComponent component : VisitActionsPresenter.getCheckListItems())
            items.add(component.VisitItem);
        return items;
    }

    /**
     * Client Menu on the patient list leads to the hospice encounters report for visit 9013.
     */
    @Test
    public void hospiceEncountersOpensFromTheClientMenuForTheLoggedInClinician() throws Exception
    {
        // the patient list's menu: Client Menu, whose picker offers the hospice patient's visit
        final RecordingView list = new RecordingView();
        // A second patient list on its own recording view, so the menu it starts is recorded
        // there.
        new PatientListPresenter(list.view, state()).onOptionsItemSelected(PatientListBasePresenter.OPT_MENU_ITEM_CLIENTMENU);
        final ClientMenuPresenter menu = (ClientMenuPresenter) started(list);
        final RecordingView view = new RecordingView();
        menu.onCreatedFromView(view.view, null);
        // Creating the menu starts the client picker straight away.
        final ClientMenuClientsPresenter clients = (ClientMenuClientsPresenter) started(view);
        clients.onCreatedFromView(new RecordingView().view, null);
        // The row whose tag is the Patients1 with csvid 9013 is chosen, and childFinished passes
        // that choice to the menu.
        click(clients, ClientMenuClientsPresenter.LIST_VIEW, tag -> tag instanceof Patients1 && ((Patients1) tag).getcsvid() == 9013);
        menu.childFinished(clients);

        // The menu row tagged HospiceEncounters starts the report.
        click(menu, ClientMenuPresenter.LIST_VIEW, tag -> "HospiceEncounters".equals(String.valueOf(tag)));
        final EncountersReportPresenter report = (EncountersReportPresenter) started(view);
        final RecordingView page = new RecordingView(IWebView.class);
        // The web view is set before creation so the report has a page to write to. The page's
        // recorded calls must then contain the title.
        report.setWebView((IWebView) page.view);
        report.onCreatedFromView(page.view, null);
        assertTrue(page.calls.toString(), page.calls.toString().contains("Hospice Encounters"));
        // The name with signature title comes from the menu's own state, which must hold the
        // logged-in clinician.
        assertEquals("Maria Lopez, RN", ((PCState) ReflectionHelpers.getField(menu, "_pcstate")).Agent.getAgentNameWithSignatureTitle());
    }

    /** Taps the row of an expandable list whose tag matches. */
    private static void click(final IBasePresenter presenter, final int list, final java.util.function.Predicate<Object> tag)
    {
        // Walks every group and every child, tests each row holder's return tag, and clicks only
        // the first match.
        for (int group = 0; group < presenter.getListItemCount(list); group++)
            for (int child = 0; child < presenter.getListItemCount(list, group); child++)
                if (tag.test(((IListHolder) presenter.getListItemData(list, group, child)).getReturnTagReference()))
                {
                    presenter.onListItemClick(list, group, child, null);
                    return;
                }
        // No matching row fails the test instead of clicking nothing.
        throw new AssertionError("no such row");
    }

    /**
     * Visits 9011 to 9016, one per format, each show the items of its format.
     */
    @Test
    public void eachFormatsVisitShowsItsChecklist() throws Exception
    {
        // SOC, ROC/recert, hospice (PRN), bereavement, therapy, aide
        assertTrue(items(checklist(9011)).containsAll(Arrays.asList(VisitItem.Meds, VisitItem.Diagnoses, VisitItem.Procedures,
                VisitItem.PlanOfCareDev, VisitItem.PRNAllotment)));
        assertTrue(items(checklist(9012)).containsAll(Arrays.asList(VisitItem.Meds, VisitItem.Diagnoses, VisitItem.PlanOfCareDev)));
        // Visit 9013's DeathAtHomeInfo is looked for on the FORMS checklist, not the visit one.
        assertTrue(items(checklist(9013, VisitCommandCenterPresenter.FORMS)).contains(VisitItem.DeathAtHomeInfo));
        assertTrue(items(checklist(9014)).contains(VisitItem.BereavementCarePlan));
        assertTrue(items(checklist(9015)).contains(VisitItem.TherapyGoalsActive));
        assertTrue(items(checklist(9016)).contains(VisitItem.CarePlanTasks));
    }

    @Test
    public void theRecertVisitOpensFromThePatientList() throws Exception
    {
        final RecordingView view = new RecordingView();
        final PatientListPresenter patients = new PatientListPresenter(view.view, state());
        // _infoList holds one entry per day, each with its visits. The row for 9012 is clicked by
        // day group and by its index within that day.
        final List<PatientListPresenter.Info> days = ReflectionHelpers.getField(patients, "_infoList");
        for (int day = 0; day < days.size(); day++)
            for (Patients1 visit : days.get(day).getListPatients())
                if (visit.getcsvid() == 9012)
                    patients.onListItemClick(PatientListPresenter.LISTVIEW_ID, day, days.get(day).getListPatients().indexOf(visit), visit);
        // No message box may appear, and the first screen started must be of view type
        // PatientListActionVisitPendingFuture.
        assertTrue(view.of("showMessageBox").toString(), view.of("showMessageBox").isEmpty());
        assertEquals(ViewTypes.PatientListActionVisitPendingFuture, view.of("startView").get(0).get(0));
    }

    @Test
    public void aDiagnosisSearchFindsTheICDCode() throws Exception
    {
        final VisitActionsPresenter checklist = checklist(9011);
        final RecordingView view = new RecordingView();
        checklist.onCreatedFromView(view.view, null);
        // The Diagnoses row is clicked at its position in items.
        checklist.onListItemClick(VisitActionsPresenter.LIST, items(checklist).indexOf(VisitItem.Diagnoses), null);
        final DiagnosesListPresenter diagnoses = (DiagnosesListPresenter) started(view);
        final RecordingView list = new RecordingView();
        diagnoses.onCreatedFromView(list.view, null);
        diagnoses.onButtonPressed(DiagnosesListPresenter.DIAG_ADD_BUTTON);
        final DiagnosesEditorPresenter editor = (DiagnosesEditorPresenter) started(list);
        final RecordingView edit = new RecordingView();
        editor.onCreatedFromView(edit.view, null);
        editor.onButtonPressed(DiagnosesEditorPresenter.DIAG_SELECT_BUTTON);
        final DiagnosesSelectPresenter select = (DiagnosesSelectPresenter) started(edit);
        select.onCreatedFromView(new RecordingView().view, null);
        // Search text I10, then the search button. Exactly one result must come back, and its code
        // must be I10.
        select.onTextEditChanged(DiagnosesSelectPresenter.DIAG_SELECT_SEARCH_TEXT, "I10");
        select.onButtonPressed(DiagnosesSelectPresenter.DIAG_SELECT_SEARCH_BUTTON_);
        assertEquals(1, select.getListItemCount(DiagnosesSelectPresenter.DIAG_SELECT_LIST));
        // The select presenter's private _model is read by reflection to get result 0 as a
        // Diagnoses.
        final Diagnoses found = ((com.zenlano.pc.business.diagnosesandprocedures.SelectICDCodeViewModel)
                ReflectionHelpers.getField(select, "_model")).getICDCode(0);
        assertNotNull(found);
        assertEquals("I10", found.getICDCode());
    }

    /** Opens a checklist item as a tap on its row does; returns the screen it started. */
    private static IBasePresenter open(final VisitActionsPresenter checklist, final VisitItem item)
    {
        // A new recording view on each call, so started returns the screen this tap opened.
        final RecordingView view = new RecordingView();
        checklist.onCreatedFromView(view.view, null);
        checklist.onListItemClick(VisitActionsPresenter.LIST, items(checklist).indexOf(item), null);
        return started(view);
    }

    @Test
    public void medicationsEditedAndAddedInTheSOCVisitAreSignedAndSaved() throws Exception
    {
        final MedicationsListPresenter meds = (MedicationsListPresenter) open(checklist(9011), VisitItem.Meds);
        final RecordingView list = new RecordingView();
        meds.onCreatedFromView(list.view, null);
        // The SOC visit starts with one medication.
        assertEquals(1, meds.getListItemCount(MedicationsListPresenter.MEDICATIONS_LIST_VIEW));

        // Edit: a tap on the listed medication, a new dose
        meds.onListItemClick(MedicationsListPresenter.MEDICATIONS_LIST_VIEW, 0, null);
        final MedicationsAddEditPresenter change = (MedicationsAddEditPresenter) started(list);
        change.onCreatedFromView(new RecordingView().view, null);
        // The dose is set through the presenter's text-change callback, with no widget involved.
        change.onTextEditChanged(MedicationsAddEditPresenter.MEDICATION_ITEM_DOSE_COMBOBOX, "20 mg");
        change.onButtonPressed(MedicationsAddEditPresenter.MEDICATION_ITEM_SAVE_BUTTON);
        meds.childFinished(change);

        // Add: the agency's medication list, searched by name
        meds.onButtonPressed(MedicationsListPresenter.MEDICATIONS_ADD_BUTTON);
        final NonFDBSearchPresenter search = (NonFDBSearchPresenter) started(list);
        search.onCreatedFromView(new RecordingView().view, null);
        search.onTextEditChanged(BaseSearchPresenter.SEARCH_FILTER, "Metformin");
        search.onButtonPressed(BaseSearchPresenter.SEARCH_BUTTON);
        // One search hit. Clicking it and handing the search back makes the list start the add
        // screen for that drug.
        assertEquals(1, search.getListItemCount(BaseSearchPresenter.SEARCH_LIST));
        search.onListItemClick(BaseSearchPresenter.SEARCH_LIST, 0, null);
        meds.childFinished(search);

        final MedicationsAddEditPresenter add = (MedicationsAddEditPresenter) started(list);
        final RecordingView edit = new RecordingView();
        add.onCreatedFromView(edit.view, null);
        // The date picker's answer is preset to today at midnight before the start date button
        // asks for it.
        edit.values.put("pickDate:null", new HDateTime().setTimePartZero());
        add.onDateTimePressed(MedicationsAddEditPresenter.MEDICATION_ITEM_START_DATE_BUTTON, true);
        add.onTextEditChanged(MedicationsAddEditPresenter.MEDICATION_ITEM_DOSE_COMBOBOX, "500 mg");
        add.onTextEditChanged(MedicationsAddEditPresenter.MEDICATION_ITEM_AMOUNT_COMBOBOX, "1 tablet");
        add.onTextEditChanged(MedicationsAddEditPresenter.MEDICATION_ITEM_FREQUENCY_COMBOBOX, "Twice daily");
        add.onTextEditChanged(MedicationsAddEditPresenter.MEDICATION_ITEM_ROUTE_COMBOBOX, "Oral");
        add.onButtonPressed(MedicationsAddEditPresenter.MEDICATION_ITEM_SAVE_BUTTON);
        // A Save result code means the add was accepted; otherwise the message boxes it showed are
        // the failure message.
        assertEquals(edit.of("showMessageBox").toString(), BasePresenter.ResultCodes.Save.Code, add.getResultCode());
        meds.childFinished(add);
        assertEquals(2, meds.getListItemCount(MedicationsListPresenter.MEDICATIONS_LIST_VIEW));

        // Save: the SOC visit asks for the clinician's medication review signature
        meds.onSave();
        // onSave starts the review signature, read from the list's recording view.
        final MedReviewSignaturePresenter signature = (MedReviewSignaturePresenter) started(list);
        final RecordingView pad = new RecordingView(ISignatureView.class);
        // A nonzero drawingLength and one stroke, so the pad holds a drawing to save.
        pad.values.put("drawingLength", 500.0);
        pad.values.put("getSignature", new String[] {"10,10 200,40"});
        signature.onCreatedFromView(pad.view, null);
        signature.onButtonPressed(SignatureBasePresenter.BUTTON_SAVE);
        meds.childFinished(signature);
        // Once the signature is handed back, the list's result is Save. Each medication exists
        // once in episode 504, Lisinopril at the new 20 mg.
        assertEquals(BasePresenter.ResultCodes.Save.Code, meds.getResultCode());
        assertEquals(1, (int) db().execIntScalar(db().createQuery("SELECT COUNT(*) FROM PatientMeds WHERE epiid = 504 AND medname LIKE 'Metformin%'")));
        assertEquals(1, (int) db().execIntScalar(db().createQuery("SELECT COUNT(*) FROM PatientMeds WHERE epiid = 504 AND medname LIKE 'Lisinopril%' AND dose = '20 mg'")));
    }
}
