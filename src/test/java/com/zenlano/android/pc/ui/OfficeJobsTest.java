/*
 * Drives the office screens through their presenters under Robolectric, starting each test from
 * the state the first use (FirstUse) leaves after adding the account and running login, renew and
 * save against the test server. Navigation is replayed with RecordingView: a presenter asks its
 * view to start the next presenter, and open takes the most recently started one and creates it on
 * a new recording view. The helpers fromPatientList, clientMenuFor, tapMenuItem, visitActions and
 * report chain these steps to reach deeper screens. Tests then press buttons, pick list rows and
 * check either the view calls that were recorded or rows counted in the app's database. The test
 * server starts before each test and stops after it.
 */
package com.zenlano.android.pc.ui;

import com.zenlano.business.WebBasePresenter;
import com.zenlano.interfaces.IBasePresenter;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IHtmlPage;
import com.zenlano.interfaces.IListHolder;
import com.zenlano.interfaces.IWebView;
import com.zenlano.pc.business.MaintenanceTestApplication.RecordingView;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.ResourceString;
import com.zenlano.pc.business.presenters.ClientMenuClientsPresenter;
import com.zenlano.pc.business.presenters.ClientMenuPresenter;
import com.zenlano.pc.business.presenters.JobScreen;
import com.zenlano.pc.business.presenters.NewOrdersOutsideVisitListPresenter;
import com.zenlano.pc.business.presenters.PatientListActionPresenter;
import com.zenlano.pc.business.presenters.PatientListBasePresenter;
import com.zenlano.pc.business.presenters.PatientListPresenter;
import com.zenlano.pc.business.presenters.PhysicianSearchPresenter;
import com.zenlano.pc.business.presenters.demographics.DemographicsBaseListPresenter;
import com.zenlano.pc.business.presenters.demographics.FacilitiesEditorPresenter;
import com.zenlano.pc.business.presenters.demographics.FacilitiesSearchPresenter;
import com.zenlano.pc.business.presenters.idg.IDGDetailsPresenter;
import com.zenlano.pc.business.presenters.idg.IDGListPresenter;
import com.zenlano.pc.business.presenters.reports.DemographicsReportPresenter;
import com.zenlano.pc.business.services.attachments.AttachmentsPresenter;
import com.zenlano.pc.business.services.orders.NewOrderPresenter;
import com.zenlano.pc.interfaces.lw.Patients1;
import com.zenlano.pc.interfaces.lw.Physician;

import java.lang.reflect.Proxy;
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

import standin.falcon.FalconStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The office's jobs of a clinician, on the agency's setup rows the renew downloaded: IDG meetings
 * of the hospice patient (Grace Floyd, episode 508), orders for a patient's physician, physician
 * search and facilities, the patient's physician and facility protocols, and attachments. Each starts from the patient list the first use (FirstUse) reached,
 * through the screens' presenters.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FirstUse.ManagedApplication.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class OfficeJobsTest
{
    /**
     * The test server, started fresh for each test in firstUse and stopped in stop, so no test
     * sees another test's uploads or changes.
     */
    private FalconStandIn _falcon;
    /**
     * The application left by the first use; its database is what every presenter here reads and
     * what the SQL assertions count.
     */
    private PCApplication _app;

    @Before
    public void firstUse() throws Exception
    {
        // Must start before FirstUse runs, because adding the account and renewing both talk to
        // this server.
        _falcon = FalconStandIn.Companion.startWithProjectData();
        // The dialog callback ignores every activity and dialog it is handed.
        final FirstUse use = new FirstUse((activity, dialog) -> { });
        // The account is added with the fixed setup code and then logged in, renewed and saved, so
        // the agency's setup rows are in the database before any screen opens.
        use.addAccount(use.startToAddAccount(), FirstUse.SETUP_CODE);
        use.loginRenewAndSave();
        _app = (PCApplication) RuntimeEnvironment.getApplication();
    }

    @After
    public void stop()
    {
        _falcon.stop();
    }

    /**
     * Asked again on each call instead of cached, so every caller gets the application's current
     * database.
     */
    private IDatabase db()
    {
        return _app.getDatabase();
    }

    /** The presenter the view was last asked to start, created on a new recording view. */
    static IBasePresenter open(final RecordingView from, final RecordingView to)
    {
        // Each recorded startView call is a list whose element 1 is the started presenter; if the
        // view recorded no startView, get(-1) throws IndexOutOfBoundsException.
        final List<List<Object>> started = from.of("startView");
        final IBasePresenter presenter = (IBasePresenter) started.get(started.size() - 1).get(1);
        // Binding the presenter to the target view makes its later view calls land in that
        // recording; the null second argument means there is no saved state, as on a first
        // opening.
        presenter.onCreatedFromView(to.view, null);
        return presenter;
    }

    /** The patient list's menu item, as the list's options menu picks it. */
    private IBasePresenter fromPatientList(final int item, final RecordingView screen)
    {
        // A throwaway list view only records the startView that the menu item triggers, and only
        // the presenter it started is kept.
        final RecordingView list = new RecordingView();
        patientList(list).onOptionsItemSelected(item);
        return open(list, screen);
    }

    @Test
    public void anIdgMeetingOpensWithItsPatientAndNotes() throws Exception
    {
        final RecordingView listView = new RecordingView();
        // The IDG meetings item opens the list screen, whose creation fills the patient spinner.
        final IDGListPresenter meetings = (IDGListPresenter) fromPatientList(PatientListBasePresenter.OPT_MENU_ITEM_IDG_MEETINGS, listView);
        // The first setDropDownListItems call is the patient spinner, and element 1 of that call
        // is its list of labels.
        final List<Object> patients = listView.of("setDropDownListItems").get(0);
        assertEquals(patients.toString(), "Floyd, Grace- Hospice", ((List<?>) patients.get(1)).get(0));

        // Selecting the spinner's first patient loads that patient's meetings, and the test data
        // holds exactly one of them.
        meetings.onDropDownItemSelected(0, IDGListPresenter.IDG_CLIENT_SPINNER, "Floyd, Grace- Hospice", 0);
        assertEquals(1, meetings.getListItemCount(IDGListPresenter.IDGMEETING_LIST_VIEW));
        // The click passes the row's own data back, as the list adapter would, and this starts the
        // details screen on listView.
        meetings.onListItemClick(IDGListPresenter.IDGMEETING_LIST_VIEW, 0, meetings.getListItemData(IDGListPresenter.IDGMEETING_LIST_VIEW, 0));

        final RecordingView details = new RecordingView();
        assertTrue(open(listView, details) instanceof IDGDetailsPresenter);
        assertTrue(details.calls.toString(), details.calls.contains(Arrays.<Object>asList("setText",
                IDGDetailsPresenter.IDGMEETING_EDIT_TEXT, "PAIN CONTROLLED WITH SCHEDULED MORPHINE. DAUGHTER COPING WELL.")));
        // The role text is expected with the two leading spaces the presenter writes in front of
        // it.
        assertTrue(details.calls.toString(), details.calls.contains(Arrays.<Object>asList("setText",
                IDGDetailsPresenter.IDGMEETING_ROLE, "  Registered Nurse")));
        assertTrue(details.of("setTitle").toString(), details.of("setTitle").contains(Arrays.<Object>asList("Floyd, Grace- Hospice")));
    }

    /** The patient list, as the first use left it. */
    private PatientListPresenter patientList(final RecordingView list)
    {
        // A new PCState over the current database, so each call sees the rows as they are at that
        // moment, including rows the test has just inserted.
        return new PatientListPresenter(list.view, new PCState(db()));
    }

    /**
     * The client menu of the patient of a visit, as the patient list's menu opens it: the client
     * picker first, where the visit's row is tapped.
     */
    private ClientMenuPresenter clientMenuFor(final int csvid, final RecordingView menuView) throws Exception
    {
        // Opening the client menu starts the client picker at once, and the next line takes that
        // picker from menuView's recorded calls.
        final ClientMenuPresenter menu = (ClientMenuPresenter) fromPatientList(PatientListBasePresenter.OPT_MENU_ITEM_CLIENTMENU, menuView);
        final ClientMenuClientsPresenter clients = (ClientMenuClientsPresenter) open(menuView, new RecordingView());
        // The picker list is grouped: g walks the groups and c walks each group's rows, and every
        // visit row with the given csvid is clicked, so a visit listed twice would be clicked
        // twice.
        for (int g = 0; g < clients.getListItemCount(ClientMenuClientsPresenter.LIST_VIEW); g++)
            for (int c = 0; c < clients.getListItemCount(ClientMenuClientsPresenter.LIST_VIEW, g); c++)
            {
                // A row's return tag is the object the row stands for, and rows whose tag is not a
                // Patients1 visit are skipped.
                final Object visit = ((IListHolder) clients.getListItemData(ClientMenuClientsPresenter.LIST_VIEW, g, c)).getReturnTagReference();
                if (visit instanceof Patients1 && ((Patients1) visit).getcsvid() == csvid)
                    clients.onListItemClick(ClientMenuClientsPresenter.LIST_VIEW, g, c, visit);
            }
        // Reporting the picker as finished hands the chosen visit back to the menu, which has to
        // happen before tapMenuItem reads the menu's items.
        menu.childFinished(clients);
        return menu;
    }

    /** Taps the client menu's item of that name; false if the menu does not offer it. */
    static boolean tapMenuItem(final ClientMenuPresenter menu, final String item)
    {
        // Rows are matched by the name of the enum carried as each row's tag, for example
        // "NewOrders". Every tag is cast to Enum, and only the first match is clicked.
        for (int g = 0; g < menu.getListItemCount(ClientMenuPresenter.LIST_VIEW); g++)
            for (int c = 0; c < menu.getListItemCount(ClientMenuPresenter.LIST_VIEW, g); c++)
            {
                final Object tag = ((IListHolder) menu.getListItemData(ClientMenuPresenter.LIST_VIEW, g, c)).getReturnTagReference();
                if (item.equals(((Enum<?>) tag).name()))
                {
                    menu.onListItemClick(ClientMenuPresenter.LIST_VIEW, g, c, tag);
                    return true;
                }
            }
        return false;
    }

    @Test
    public void anOrderOfATypeForThePatientsPhysicianIsSaved() throws Exception
    {
        // Medical Records, Grace Hill's episode (her start of care visit), New Orders, Add
        final RecordingView menuView = new RecordingView();
        // The client menu for visit 9011 must offer New Orders, and tapping it starts the
        // out-of-visit orders list from menuView.
        assertTrue(tapMenuItem(clientMenuFor(9011, menuView), "NewOrders"));
        final RecordingView listView = new RecordingView();
        final NewOrdersOutsideVisitListPresenter orders = (NewOrdersOutsideVisitListPresenter) open(menuView, listView);
        // Add starts the new-order screen, which is opened from listView on the next lines.
        orders.onButtonPressed(NewOrdersOutsideVisitListPresenter.ADD_BUTTON);

        final RecordingView orderView = new RecordingView();
        final NewOrderPresenter order = (NewOrderPresenter) open(listView, orderView);
        final List<List<Object>> lists = orderView.of("setDropDownListItems");
        // Only one order type is offered for this episode, and it is the only label in the first
        // spinner.
        assertEquals(Arrays.asList("Physician Order"), lists.get(0).get(1));
        order.onDropDownItemSelected(0, NewOrderPresenter.ORDER_TYPE_SPINNER, "Physician Order", 0);
        // The wound-care spinner and the verbal-order check are set as a user would set them
        // before saving.
        order.onDropDownItemSelected(1, NewOrderPresenter.WOUND_CARE_ORDER, "NO", 0);
        order.onCheckedChanged(NewOrderPresenter.VERBAL_ORDER, false);

        // send to: her episode lists no physician, so Send To opens the agency's physician search
        order.onButtonPressed(NewOrderPresenter.SEARCH_SEND_TO_PHYSICIANS_BUTTON);
        final RecordingView search = new RecordingView();
        final PhysicianSearchPresenter physicians = (PhysicianSearchPresenter) open(orderView, search);
        // Values keyed "getEditText:" plus a field id are what the view returns when the presenter
        // reads that field, so the search runs on "gran".
        search.values.put("getEditText:" + PhysicianSearchPresenter.SEARCH_TEXT, "gran");
        physicians.onButtonPressed(PhysicianSearchPresenter.SEARCH_ACTION);
        // Child row 1 of group 0 is picked because a group's rows count from 1, after its header
        // row, as the physician search test walks them.
        physicians.onListItemClick(PhysicianSearchPresenter.LISTVIEW_ID, 1,
                ((IListHolder) physicians.getListItemData(PhysicianSearchPresenter.LISTVIEW_ID, 0, 1)).getReturnTagReference());
        // Handing the finished search back to the order sets the chosen physician as the order's
        // Send To.
        order.childFinished(physicians);

        orderView.values.put("getEditText:" + NewOrderPresenter.FIXED_INSTRUCTIONS_BOX, "Increase skilled nursing visits to three a week.");
        order.onButtonPressed(NewOrderPresenter.SAVE_BUTTON);
        // A successful save closes the order screen exactly once; the recorded calls are shown if
        // it did not.
        assertTrue(orderView.calls.toString(), orderView.of("close").size() == 1);

        // The saved row is found by its episode, order type and Send To physician ids, and exactly
        // one such row must exist.
        assertEquals(1, (int) db().execIntScalar(db().createQuery(
                "SELECT COUNT(*) FROM NewOrders WHERE clientepiid = 504 AND OrderTypeID = 6 AND SendToID = 801")));
        // Passing the finished order back to the list makes it reload, and it then lists the one
        // new order.
        orders.childFinished(order);
        assertEquals(1, orders.getListItemCount(NewOrdersOutsideVisitListPresenter.LISTVIEW));
        // JobScreen.text reads a single column of the list row, here the client's name.
        assertEquals("Hill, Grace", JobScreen.text(orders.getListItemData(NewOrdersOutsideVisitListPresenter.LISTVIEW, 0),
                NewOrdersOutsideVisitListPresenter.LIST_ROW_CLIENT));

        // Iris Jones's hospice episode is offered the hospice physician order type
        final RecordingView hospiceMenu = new RecordingView();
        // A second visit's client menu, reached the same way, checks that the offered order type
        // depends on the episode.
        assertTrue(tapMenuItem(clientMenuFor(9013, hospiceMenu), "NewOrders"));
        final RecordingView hospiceList = new RecordingView();
        open(hospiceMenu, hospiceList).onButtonPressed(NewOrdersOutsideVisitListPresenter.ADD_BUTTON);
        final RecordingView hospiceOrder = new RecordingView();
        open(hospiceList, hospiceOrder);
        assertEquals(Arrays.asList("Hospice Physician Order"), hospiceOrder.of("setDropDownListItems").get(0).get(1));
    }

    @Test
    public void deletingAnotherPatientsOrderKeepsThisPatientsMedications() throws Exception
    {
        // an out-of-visit medication order of Iris Jones's episode, listed in Grace Hill's client menu too
        db().execNonQueryRaw("INSERT INTO NewOrders (orderid, clientepiid, csvid, OrderTypeID, Meds, Calendar, Supplies, VSParms, LevelOfCare, PRNAllotment)"
                + " VALUES ('507-1', 507, -1, 6, 1, 0, 0, 0, 0, 0)");
        final RecordingView menuView = new RecordingView();
        assertTrue(tapMenuItem(clientMenuFor(9011, menuView), "NewOrders"));
        final RecordingView listView = new RecordingView();
        final NewOrdersOutsideVisitListPresenter orders = (NewOrdersOutsideVisitListPresenter) open(menuView, listView);
        // The context menu titled by NewOrders_Title answers Delete, and the queued answer
        // confirms the question that follows it.
        listView.values.put("showContextMenu:" + ResourceString.NewOrders_Title, ResourceString.ACTION_DELETE);
        listView.answers.add(ResourceString.ACTION_DELETE);
        // Row 0 is the inserted order, the only row in the list.
        orders.onListItemLongClick(NewOrdersOutsideVisitListPresenter.LISTVIEW, 0, null, 0);

        // The list is empty after the delete, and the lines below check that the patient's
        // medication rows survived it.
        assertEquals(0, orders.getListItemCount(NewOrdersOutsideVisitListPresenter.LISTVIEW));
        // Grace Hill's Lisinopril stays
        assertEquals(1, (int) db().execIntScalar(db().createQuery("SELECT COUNT(*) FROM PatientMeds WHERE PatientID = 304")));
    }

    @Test
    public void physicianSearchFindsThePhysician() throws Exception
    {
        final RecordingView search = new RecordingView();
        // Reference Physicians opens the physician search directly from the patient list's menu.
        final PhysicianSearchPresenter physicians = (PhysicianSearchPresenter) fromPatientList(PatientListBasePresenter.OPT_MENU_ITEM_REFERENCE_PHYSICIANS, search);
        search.values.put("getEditText:" + PhysicianSearchPresenter.SEARCH_TEXT, "gran");
        physicians.onButtonPressed(PhysicianSearchPresenter.SEARCH_ACTION);

        // the list shows each letter's physicians under its header row (child rows count from 1)
        final List<String> found = new ArrayList<>();
        for (int letter = 0; letter < physicians.getListItemCount(PhysicianSearchPresenter.LISTVIEW_ID); letter++)
            for (int row = 1; row <= physicians.getListItemCount(PhysicianSearchPresenter.LISTVIEW_ID, letter); row++)
                found.add(((Physician) ((IListHolder) physicians.getListItemData(PhysicianSearchPresenter.LISTVIEW_ID, letter, row))
                        .getReturnTagReference()).getLastName());
        // Exactly one physician in the agency data matches "gran".
        assertEquals(Arrays.asList("Grant"), found);
    }

    @Test
    public void theAgencysFacilitiesOfATypeAreListedForAPatientsRelatedFacility() throws Exception
    {
        // Client menu, Demographics, the related facilities' edit link, Add
        final RecordingView menuView = new RecordingView();
        // The client menu for visit 9001 offers Demographics, which starts a web report instead of
        // a list screen.
        assertTrue(tapMenuItem(clientMenuFor(9001, menuView), "Demographics"));
        final RecordingView reportView = new RecordingView();
        final List<List<Object>> started = menuView.of("startView");
        // The report is taken from the recorded startView by hand rather than through open,
        // because report must attach a web view before the report is created.
        final DemographicsReportPresenter demographics = (DemographicsReportPresenter) started.get(started.size() - 1).get(1);
        report(demographics, reportView);
        // The edit-facilities link starts the related facilities list, and Add on that list starts
        // the facility editor.
        demographics.onLink(DemographicsReportPresenter.LINK_EDITFACILITIES);
        final RecordingView relatedView = new RecordingView();
        open(reportView, relatedView).onButtonPressed(DemographicsBaseListPresenter.BUTTON_ADD);

        // the facility's type, then Choose: the agency's facilities of that type
        final RecordingView editorView = new RecordingView();
        final FacilitiesEditorPresenter editor = (FacilitiesEditorPresenter) open(relatedView, editorView);
        // The type must be chosen before Choose, because Choose searches for the agency's
        // facilities of the chosen type.
        editor.onDropDownItemSelected(1, FacilitiesEditorPresenter.FACILITY_TYPE_SPINNER, "Skilled Nursing Facility", 0);
        editor.onButtonPressed(FacilitiesEditorPresenter.FACILITY_CHOOSE_BUTTON);
        final FacilitiesSearchPresenter facilities = (FacilitiesSearchPresenter) open(editorView, new RecordingView());
        // The agency data holds one facility of that type.
        assertEquals(1, facilities.getListItemCount(FacilitiesSearchPresenter.FACILITY_SEARCH_LIST));
    }

    /** Opens the web report on a recording web view and returns the HTML of the page it shows. */
    private static String report(final IBasePresenter presenter, final RecordingView view)
    {
        // Every page passed to setWebPropertiesPostToUI is collected, and the last one collected
        // is the page being shown.
        final List<IHtmlPage> pages = new ArrayList<>();
        ((WebBasePresenter) presenter).setWebView((IWebView) Proxy.newProxyInstance(IWebView.class.getClassLoader(),
                new Class<?>[] {IWebView.class}, (proxy, method, args) -> {
                    if ("setWebPropertiesPostToUI".equals(method.getName())) pages.add((IHtmlPage) args[0]);
                    final Class<?> type = method.getReturnType();
                    if (type == boolean.class) return false;
                    if (type == int.class) return 0;
                    return type == float.class ? (Object) 0f : null;
                }));
        // The page is posted while the presenter is being created, which is why the web view is
        // set first.
        presenter.onCreatedFromView(view.view, null);
        // buildContent with an empty argument renders the page's HTML; if no page was posted,
        // get(-1) throws.
        return pages.get(pages.size() - 1).buildContent("");
    }

    @Test
    public void thePatientsPhysicianAndFacilityProtocolsShowFromTheVisitsAlerts() throws Exception
    {
        // tomorrow's visit of Edna Fields on the patient list
        final RecordingView actions = new RecordingView();
        // Tapping visit 9003 on the patient list opens the visit's action screen, whose visit
        // alert buttons are checked next.
        final PatientListActionPresenter action = visitActions(9003, actions);
        // Both protocol buttons must have been made visible; the recorded calls are shown if
        // either was not.
        assertTrue(actions.calls.toString(), actions.calls.contains(Arrays.<Object>asList("setVisible",
                PatientListActionPresenter.VISITALERTS_BUTTON_PHYSICIANPROTOCOLS, IBaseView.VisibilityType.VISIBLE)));
        assertTrue(actions.calls.toString(), actions.calls.contains(Arrays.<Object>asList("setVisible",
                PatientListActionPresenter.VISITALERTS_BUTTON_FACILITYPROTOCOLS, IBaseView.VisibilityType.VISIBLE)));

        action.onButtonPressed(PatientListActionPresenter.VISITALERTS_BUTTON_PHYSICIANPROTOCOLS);
        // The buttons start their reports in press order, so startView 0 is the physician
        // protocols report and startView 1 is the facility protocols report.
        final String physician = report((IBasePresenter) actions.of("startView").get(0).get(1), new RecordingView());
        assertTrue(physician, physician.contains("Call the physician when the blood sugar is below 70 or above 300."));
        action.onButtonPressed(PatientListActionPresenter.VISITALERTS_BUTTON_FACILITYPROTOCOLS);
        final String facility = report((IBasePresenter) actions.of("startView").get(1).get(1), new RecordingView());
        assertTrue(facility, facility.contains("Sign in at the front desk and wear the visitor badge."));
    }

    @Test
    public void theClientMenuOffersThePatientsAttachments() throws Exception
    {
        final RecordingView menuView = new RecordingView();
        assertTrue(tapMenuItem(clientMenuFor(9001, menuView), "Attachments"));
        final AttachmentsPresenter attachments = (AttachmentsPresenter) open(menuView, new RecordingView());
        // The patient of visit 9001 has exactly one attachment in the agency data.
        assertEquals(1, attachments.getListItemCount(AttachmentsPresenter.ATTACHMENTS_LIST_VIEW));
    }

    /** The action screen of a visit, as tapping its row on the patient list opens it. */
    private PatientListActionPresenter visitActions(final int csvid, final RecordingView actions)
    {
        final RecordingView list = new RecordingView();
        final PatientListPresenter patients = patientList(list);
        // The patient list groups visits by day, and every visit with the given csvid is clicked,
        // day by day.
        for (int day = 0; day < patients.getListItemCount(PatientListPresenter.LISTVIEW_ID); day++)
            for (int v = 0; v < patients.getListItemCount(PatientListPresenter.LISTVIEW_ID, day); v++)
            {
                // Rows here are the Patients1 visits themselves, unlike the client picker, whose
                // rows wrap the visit in an IListHolder.
                final Object visit = patients.getListItemData(PatientListPresenter.LISTVIEW_ID, day, v);
                if (visit instanceof Patients1 && ((Patients1) visit).getcsvid() == csvid)
                    patients.onListItemClick(PatientListPresenter.LISTVIEW_ID, day, v, visit);
            }
        // The click started the action screen on the throwaway list view, and open creates it on
        // the caller's view.
        return (PatientListActionPresenter) open(list, actions);
    }
}
