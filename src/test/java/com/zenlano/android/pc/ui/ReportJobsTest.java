/*
 * Robolectric tests that open the client menu's reports, the demographics report's payor and
 * address links, the Death at Home checklist item and the IDG Meetings return path, all against
 * the agency rows FalconStandIn serves. Each test starts from the patient list that FirstUse
 * reached after adding an account, logging in and renewing. state() builds a PCState from that
 * list's own state. clientMenu picks a visit's patient in the menu's picker. clientMenuItem taps a
 * menu item and returns the presenter it started. page binds a web view to a report and renders
 * its current page to HTML, which the tests search as a string.
 */
package com.zenlano.android.pc.ui;

import com.zenlano.android.pc.framework.PCBaseView;
import com.zenlano.business.WebBasePresenter;
import com.zenlano.interfaces.IBasePresenter;
import com.zenlano.interfaces.IListHolder;
import com.zenlano.interfaces.IWebView;
import com.zenlano.pc.business.DischargeInfoPresenter;
import com.zenlano.pc.business.MaintenanceTestApplication.RecordingView;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.ResourceString;
import com.zenlano.pc.business.presenters.ClientMenuClientsPresenter;
import com.zenlano.pc.business.presenters.ClientMenuPresenter;
import com.zenlano.pc.business.presenters.ClientSnapshotPresenter;
import com.zenlano.pc.business.presenters.PatientListBasePresenter;
import com.zenlano.pc.business.presenters.PatientListPresenter;
import com.zenlano.pc.business.presenters.VisitActionsPresenter;
import com.zenlano.pc.business.presenters.VisitCommandCenterPresenter;
import com.zenlano.pc.business.presenters.demographics.AddressEditorPresenter;
import com.zenlano.pc.business.presenters.reports.DemographicsReportHelper;
import com.zenlano.pc.business.presenters.reports.DemographicsReportPresenter;
import com.zenlano.pc.interfaces.VisitItem;
import com.zenlano.pc.interfaces.lw.Patients1;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.util.ReflectionHelpers;

import standin.falcon.FalconStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The client menu's reports, the hospice patient's demographics and her visit's death at home
 * information, on the rows the agency's server sends (stubs/falcon/agency-data.json), for the
 * clinician the first use (FirstUse) added, logged in and renewed, from the patient list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FirstUse.ManagedApplication.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ReportJobsTest
{
    /**
     * Started in firstUse and stopped in stop, so each test gets its own server from
     * startWithProjectData.
     */
    private FalconStandIn _falcon;
    /**
     * The presenter behind the screen loginRenewAndSave returned; state() reads its _pcstate field
     * by reflection.
     */
    private PatientListPresenter _patients;

    @Before
    public void firstUse() throws Exception
    {
        _falcon = FalconStandIn.Companion.startWithProjectData();
        // The lambda does nothing with the (activity, dialog) pairs FirstUse hands it.
        final FirstUse use = new FirstUse((activity, dialog) -> { });
        // The account is added before loginRenewAndSave, which logs in with it.
        use.addAccount(use.startToAddAccount(), FirstUse.SETUP_CODE);
        // Throws ClassCastException if the screen reached after login is not a PCBaseView whose
        // presenter is a PatientListPresenter.
        _patients = (PatientListPresenter) ((PCBaseView) use.loginRenewAndSave()).getPresenter();
    }

    @After
    public void stop()
    {
        _falcon.stop();
    }

    /** The logged-in clinician's state, as the patient list holds it. */
    private PCState state() throws Exception
    {
        // A new PCState is built from the list's one, so a test that calls
        // refreshPatientEpisodeAndVisit calls it on this object and not on the list's field.
        return new PCState((PCState) ReflectionHelpers.getField(_patients, "_pcstate"));
    }

    /** The patient list's Client Menu, with its picker's row of the visit tapped. */
    private ClientMenuPresenter clientMenu(final int csvid, final RecordingView menuView) throws Exception
    {
        // A fresh PatientListPresenter on its own RecordingView, so the Client Menu it starts is
        // recorded on that view and can be opened from it.
        final RecordingView list = new RecordingView();
        new PatientListPresenter(list.view, state()).onOptionsItemSelected(PatientListBasePresenter.OPT_MENU_ITEM_CLIENTMENU);
        // open takes the screen recorded as started on the list view and binds it to menuView;
        // opening from menuView again yields the menu's client picker.
        final ClientMenuPresenter menu = (ClientMenuPresenter) OfficeJobsTest.open(list, menuView);
        final ClientMenuClientsPresenter clients = (ClientMenuClientsPresenter) OfficeJobsTest.open(menuView, new RecordingView());
        // Walks every group and child of the picker and clicks each row whose return tag is a
        // Patients1 with the wanted csvid; if no row matches, nothing is clicked.
        for (int g = 0; g < clients.getListItemCount(ClientMenuClientsPresenter.LIST_VIEW); g++)
            for (int c = 0; c < clients.getListItemCount(ClientMenuClientsPresenter.LIST_VIEW, g); c++)
            {
                final Object visit = ((IListHolder) clients.getListItemData(ClientMenuClientsPresenter.LIST_VIEW, g, c)).getReturnTagReference();
                if (visit instanceof Patients1 && ((Patients1) visit).getcsvid() == csvid)
                    clients.onListItemClick(ClientMenuClientsPresenter.LIST_VIEW, g, c, visit);
            }
        // The picker is reported finished to the menu, as leaving it would, so the menu acts on
        // the row that was clicked.
        menu.childFinished(clients);
        return menu;
    }

    /** The client menu of the visit's patient, then the menu's item; the screen it started. */
    private IBasePresenter clientMenuItem(final int csvid, final String item) throws Exception
    {
        final RecordingView menuView = new RecordingView();
        // tapMenuItem must return true; the item name is the failure message.
        assertTrue(item, OfficeJobsTest.tapMenuItem(clientMenu(csvid, menuView), item));
        // The last startView recorded on the menu view is the screen the tap started, and argument
        // 1 of that call is its presenter; an empty list throws IndexOutOfBoundsException.
        final List<List<Object>> started = menuView.of("startView");
        return (IBasePresenter) started.get(started.size() - 1).get(1);
    }

    /** Opens the report on a web view; returns the HTML of the page it shows. */
    private static String page(final IBasePresenter report, final RecordingView view)
    {
        ((WebBasePresenter) report).setWebView((IWebView) view.view);
        // The web view is set first, then the presenter is created on the view, and only then is
        // the current page rendered to HTML by buildContent.
        report.onCreatedFromView(view.view, null);
        return ((WebBasePresenter) report).getCurrentPage().buildContent("");
    }

    @Test
    public void theClientMenusReportsShowThePatientsRows() throws Exception
    {
        // visit, client menu item, a value of its rows
        final Object[][] reports = {
                {9001, "Allergies", "Penicillin"},
                {9001, "CLIALabHistory", "Blood glucose"},
                {9001, "ClientWorkers", "Maria Lopez"},
                {9001, "HealthHistory", "Hospitalized for pneumonia last winter"},
                {9015, "SOAPNotes", "James Carter"},
                {9001, "HHIntAndGoals", "Instructed on signs of heart failure to report"},
                {9001, "IntAndGoals", "Instructed on signs of heart failure to report"},
                {9001, "OrderHistory", "Physician Order"},
                {9013, "Procedures", "0DTJ4ZZ"},
                {9013, "Diagnoses", "Type 2 diabetes mellitus without complications"},
                {9011, "Medications", "Lisinopril"},
                {9001, "PUStagHistRpt", "Sacrum"},
                {9001, "WoundHistory", "12"},
                {9001, "VaccinationHistory", "Influenza vaccine"},
                {9013, "FaceToFace", "Hospice physician"},
                {9013, "IDGNotes", "Pain controlled; family coping well."},
                {9016, "AideCarePlan", "Shower"},
                // the therapy episode's PT visits: verified (its counts row), scheduled, ordered
                {9015, "TherapyVisitSummary", "<TD>PT</TD><TD>1</TD><TD>1</TD><TD>1</TD>"},
                {9001, "VisitHistory", "Maria Lopez"},
                // the recert (two episodes): its current episode's demographics from the pending row
                {9012, "ClientSummary", "Irwin, Henry"},
        };
        // Misses are collected rather than asserted one by one, so a single run names every report
        // whose page lacks its text, each with the full HTML.
        final List<String> missing = new ArrayList<>();
        for (final Object[] report : reports)
        {
            // Each row is read as visit csvid, menu item, and a substring the page must contain;
            // every report gets a new web view.
            final String html = page(clientMenuItem((Integer) report[0], (String) report[1]), new RecordingView(IWebView.class));
            if (!html.contains((String) report[2])) missing.add(report[1] + ": " + html);
        }
        // the snapshot's Need to Know tab: the latest snapshot note
        final ClientSnapshotPresenter snapshot = (ClientSnapshotPresenter) clientMenuItem(9001, "ClientSnapshot");
        // The snapshot is created on its own web view like the others, but it is switched to the
        // Need to Know tab before its current page is rendered.
        final RecordingView view = new RecordingView(IWebView.class);
        snapshot.setWebView((IWebView) view.view);
        snapshot.onCreatedFromView(view.view, null);
        snapshot.onTabChanged(ClientSnapshotPresenter.TAB_HOST_ID, ClientSnapshotPresenter.NEED_TO_KNOW_TAB_ID);
        final String notes = snapshot.getCurrentPage().buildContent("");
        if (!notes.contains("Dog in the yard; call before arriving.")) missing.add("ClientSnapshot: " + notes);
        // The failure message lists every miss, one per line.
        assertTrue(String.join("\n", missing), missing.isEmpty());
    }

    @Test
    public void theHospicePatientsDemographicsShowHerPayorSourceAndHerAddressOffersTheStatesAndCounties() throws Exception
    {
        // Visit 9013's client menu item Demographics; its first page must show the patient's name.
        final DemographicsReportPresenter demographics = (DemographicsReportPresenter) clientMenuItem(9013, "Demographics");
        final RecordingView reportView = new RecordingView(IWebView.class);
        assertTrue(page(demographics, reportView).contains("Jones, Iris"));
        // onLink moves the report to the payor page, and buildContent is given the same link to
        // render it.
        demographics.onLink(DemographicsReportPresenter.LINK_VIEWFUNDSOURCE);
        final String payor = demographics.getCurrentPage().buildContent(DemographicsReportPresenter.LINK_VIEWFUNDSOURCE);
        assertTrue(payor, payor.contains("Medicare Hospice"));
        // her Medicare details, with her admission source as Point of Origin
        assertTrue(payor, payor.contains("Medicare No.</TD><TD class='info'>3TX7HN2WQ85<"));
        // Each check matches the label cell, the value cell and the start of the next tag, so a
        // value that is only a prefix of a longer one fails.
        assertTrue(payor, payor.contains("Medicare A Effective Date</TD><TD class='info'>1/1/96<"));
        assertTrue(payor, payor.contains("Medicare B Effective Date</TD><TD class='info'>3/1/96<"));
        assertTrue(payor, payor.contains("Point of Origin</TD><TD class='info'>Non-health care facility point of origin<"));

        // The address link starts the editor on reportView, so open reads it from there.
        demographics.onLink(DemographicsReportHelper.LINK_EDITADDRESS);
        final RecordingView editor = new RecordingView();
        assertTrue(OfficeJobsTest.open(reportView, editor) instanceof AddressEditorPresenter);
        // A setDropDownListItems call is recorded as control, items, index and flag; the state
        // list expects index 0 and the county list expects -1.
        assertTrue(editor.calls.toString(), editor.calls.contains(Arrays.<Object>asList("setDropDownListItems",
                AddressEditorPresenter.ADDRESS_STATE, Arrays.asList("IL"), 0, false)));
        assertTrue(editor.calls.toString(), editor.calls.contains(Arrays.<Object>asList("setDropDownListItems",
                AddressEditorPresenter.ADDRESS_COUNTY, Arrays.asList("Sangamon"), -1, false)));
    }

    @Test
    public void deathAtHomeInfoOffersTheReasonsStatusesAndConditions() throws Exception
    {
        // the hospice visit's command center, its PRN checklist, Death at Home Info, Yes
        final PCState state = state();
        // The visit is refreshed on the copied state before the command center is built from it.
        state.refreshPatientEpisodeAndVisit(9013);
        final VisitCommandCenterPresenter center = new VisitCommandCenterPresenter(state);
        final RecordingView centerView = new RecordingView();
        center.onCreatedFromView(centerView.view, null);
        // FORMS starts the checklist that open then reads from centerView.
        center.onButtonPressed(VisitCommandCenterPresenter.FORMS);
        final RecordingView checklistView = new RecordingView();
        final VisitActionsPresenter checklist = (VisitActionsPresenter) OfficeJobsTest.open(centerView, checklistView);
        // The queued Yes is the reply the checklist view gives when the row tap asks a question.
        checklistView.answers.add(ResourceString.ACTION_YES);
        // checklistRow turns the visit item into the row index the tap needs.
        checklist.onListItemClick(VisitActionsPresenter.LIST, FirstUse.checklistRow(VisitItem.DeathAtHomeInfo), null);

        final RecordingView death = new RecordingView();
        assertTrue(OfficeJobsTest.open(checklistView, death) instanceof DischargeInfoPresenter);
        // Each check reads the items of the first, second and third setDropDownListItems call in
        // turn, so the order in which DischargeInfoPresenter fills its lists matters: reason,
        // status, condition.
        final List<List<Object>> lists = death.of("setDropDownListItems");
        assertEquals(Arrays.asList("Death"), lists.get(0).get(1));
        assertEquals(Arrays.asList("Expired at home"), lists.get(1).get(1));
        assertEquals(Arrays.asList("Deceased"), lists.get(2).get(1));
    }

    @Test
    public void backFromIdgMeetingsEndsOnTheClientMenu() throws Exception
    {
        // Client Menu, Carl Dunn (his episode has no pending episode), IDG Meetings, then Back
        final RecordingView menuView = new RecordingView();
        // The Client Menu of visit 9015's patient.
        final ClientMenuPresenter menu = clientMenu(9015, menuView);
        assertTrue(OfficeJobsTest.tapMenuItem(menu, "IDGMeetings"));
        // The started screen is opened and at once reported finished to the menu, the path Back
        // takes.
        menu.childFinished(OfficeJobsTest.open(menuView, new RecordingView()));

        // the menu reloaded his episode and shows its History and Features again
        assertTrue(menuView.calls.toString(), menuView.of("close").isEmpty());
        assertEquals(2, menu.getListItemCount(ClientMenuPresenter.LIST_VIEW));
    }

    @Test
    public void hospiceEncountersListTheOutOfVisitAndTheVisitsEncounters() throws Exception
    {
        // Both the out-of-visit encounter and the visit's encounter must appear on the one page.
        final String html = page(clientMenuItem(9013, "HospiceEncounters"), new RecordingView(IWebView.class));
        assertTrue(html, html.contains("Phone call with the daughter about pain control"));
        assertTrue(html, html.contains("Visit at the inpatient unit"));
    }
}
