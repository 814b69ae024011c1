/*
 * Runs the supply screens end to end under Robolectric with a paused main looper. Each test first
 * runs the first use against a FalconStandIn server started from project data, then begins a visit
 * through VisitCommandCenterPresenter and opens screens through presenters and recorded views. It
 * then taps real widgets and checks, with SQL, the rows the saves wrote. Every UI action is
 * followed by FirstUse.settle so queued work runs before the next step, and await and row walk the
 * view tree for shown text. The first test must go through Supplies, Order Supplies and Supplies
 * Delivered in that order, since each screen reads what the one before it saved.
 */
package com.zenlano.android.pc.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenlano.android.pc.framework.MVVMViewRegistry;
import com.zenlano.android.ui.base.BaseView;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.MVVMViewType;
import com.zenlano.pc.business.BusinessTestApplication;
import com.zenlano.pc.business.MaintenanceTestApplication.RecordingView;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.presenters.VisitActionsPresenter;
import com.zenlano.pc.business.presenters.VisitCommandCenterPresenter;
import com.zenlano.pc.business.presenters.supplies.CarStockSupplyPresenter;
import com.zenlano.pc.business.presenters.supplies.SupplyRequisitionSearchListPresenter;
import com.zenlano.pc.interfaces.VisitItem;


import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import standin.falcon.FalconStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.zenlano.android.pc.ui.FirstUse.started;

/**
 * Supplies, for the clinician the first use (FirstUse) added, logged in and renewed, on the agency's
 * rows (stubs/falcon/agency-data.json), on their own screens: a supply type added to the plan of care,
 * ordered, delivered and taken from car stock; the MVVM supplies (EnableMVVMSuppliesV2) reopened after
 * a save.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FirstUse.ManagedApplication.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SupplyJobsTest
{
    /**
     * Started in firstUse; stays null if a test ends before the server is started.
     */
    private FalconStandIn _falcon;
    /**
     * The FirstUse driver that opens activities and runs the looper; set in firstUse and used by
     * every helper below.
     */
    private FirstUse _use;
    /**
     * The activity left after login, used in open as the BaseView that starts each checklist
     * item's screen.
     */
    private Activity _list;
    /**
     * Records the calls the visit command center presenter makes to its view, so open can read
     * back which presenter was started.
     */
    private final RecordingView _center = new RecordingView();
    /**
     * Set by begin; open uses it, so begin must run first.
     */
    private VisitCommandCenterPresenter _visit;

    /** The first use, with the agency's PCEnvironment turning on the settings named. */
    private void firstUse(final String... settings) throws Exception
    {
        // Called before any setting is written, so the settings below are the only ones this test
        // adds.
        BusinessTestApplication.forgetSettings();
        _falcon = FalconStandIn.Companion.startWithProjectData();
        // the agency lets its clinicians start a visit a day in advance
        FirstUse.agencySetting(_falcon, "ACCEPTDAYSINADVANCE", "1");
        // Each named setting is written as Y on top of ACCEPTDAYSINADVANCE; with no names, only
        // that one is set.
        for (final String name : settings) FirstUse.agencySetting(_falcon, name, "Y");
        // The callback passed ignores every activity and dialog it is given.
        _use = new FirstUse((activity, dialog) -> { });
        // A non-null result from addAccount fails the test before login is tried.
        assertNull(_use.addAccount(_use.startToAddAccount(), FirstUse.SETUP_CODE));
        _list = _use.loginRenewAndSave();
    }

    @After
    public void stop()
    {
        if (_falcon != null) _falcon.stop();
    }

    private IDatabase db()
    {
        // The database is fetched from the running application on each call, so it is the same one
        // the screens write to.
        return ((PCApplication) RuntimeEnvironment.getApplication()).getDatabase();
    }

    private String scalar(final String sql)
    {
        // Returns the query's single value as a string; the SQL in the tests uses group_concat so
        // a whole set of rows compares as one string.
        return db().execStringScalar(db().createQuery(sql));
    }

    /** Begins the visit as the user does, its day's visits accepted and synced, on its action screen's Start. */
    private void begin(final int csvid, final int... day) throws Exception
    {
        // FirstUse.begin gets the command center presenter of csvid; day is passed through as
        // given, a day constant in the first test and the csvids to accept in the second.
        _visit = FirstUse.begin(db(), csvid, day);
        // Binding to _center's view makes the presenter's calls, such as starting a screen, land
        // in _center's records for open to read.
        _visit.onCreatedFromView(_center.view, null);
    }

    /** Opens the begun visit's checklist item as a tap does, and shows its screen; returns the screen. */
    private Activity open(final VisitItem item) throws Exception
    {
        // Pressing the visit items button makes the center start the checklist presenter, which
        // started reads back from _center.
        _visit.onButtonPressed(VisitCommandCenterPresenter.VISIT_ITEMS);
        final VisitActionsPresenter checklist = (VisitActionsPresenter) started(_center);
        final RecordingView list = new RecordingView();
        // The checklist gets its own recorded view so its startView and message boxes stay apart
        // from the center's.
        checklist.onCreatedFromView(list.view, null);
        checklist.onListItemClick(VisitActionsPresenter.LIST, FirstUse.checklistRow(item), null);
        // A message box here means the item did not open; its text becomes the failure message.
        assertTrue(list.of("showMessageBox").toString(), list.of("showMessageBox").isEmpty());
        ((BaseView) _list).startView(item.ViewType, started(list));
        // startView on the logged-in activity launches the item's view type with the presenter the
        // checklist started; settle runs the looper for up to 5000 ms so the activity exists
        // before open returns it.
        _use.settle(5000);
        return _use.open();
    }

    private void tap(final Activity screen, final int id) throws Exception
    {
        // performClick only queues work under the paused looper, so settle must run before any
        // result is read.
        screen.findViewById(id).performClick();
        _use.settle(5000);
    }

    /** The list row showing the text, in a screen's or a message's list. */
    private static View row(final View root, final String text)
    {
        View row = FirstUse.find(root, text);
        // The failure message lists every text on the root, so a missing row shows what was on
        // screen instead.
        assertNotNull("No " + text + ": " + FirstUse.texts(root), row);
        while (!(row.getParent() instanceof AdapterView)) row = (View) row.getParent();
        // The climb stops at the child whose parent is the AdapterView, so the row itself is
        // returned, which getPositionForView and performItemClick need.
        return row;
    }

    private void click(final View root, final String text) throws Exception
    {
        final View row = row(root, text);
        final AdapterView<?> list = (AdapterView<?>) row.getParent();
        // The position comes from the list itself, so the right row is clicked wherever it sits.
        list.performItemClick(row, list.getPositionForView(row), 0);
        _use.settle(5000);
    }

    @Test
    // a phone of today's height: on the host's default (470dp) Supplies Delivered leaves its list no room
    @Config(qualifiers = "w411dp-h891dp")
    public void aSupplyAddedToThePlanOfCareIsOrderedDeliveredAndTakenFromCarStock() throws Exception
    {
        // No settings beyond ACCEPTDAYSINADVANCE are turned on for this test.
        firstUse();
        // Grace Hill's start of care, begun once tomorrow's visits are accepted and synced
        begin(9011, FirstUse.TOMORROWS_VISITS);
        // Plan of Care Supplies/DME; Add, Search, hold a type and add it (Ostomy, then Wound care); OK
        final Activity plan = open(VisitItem.Supplies);
        // Both types go through the same Add, Search and long-press path; only the first pass also
        // checks the no-match message.
        for (final String type : new String[] {"Ostomy", "Wound care"})
        {
            tap(plan, R.id.supply_supply_add);
            final Activity search = _use.open();
            // The button must read Search before any query is run.
            final TextView button = search.findViewById(R.id.supply_type_search_sts_search_button);
            assertEquals("Search", button.getText().toString());
            final TextView noMatch = search.findViewById(R.id.supply_type_search_sts_no_match);
            if (type.equals("Ostomy"))
            {
                // a search for what no supply type is called finds nothing, and says so
                final TextView field = search.findViewById(R.id.supply_type_search_sts_search);
                _use.type(field, "zz");
                tap(search, R.id.supply_type_search_sts_search_button);
                assertEquals(View.VISIBLE, noMatch.getVisibility());
                assertEquals("No matches found", noMatch.getText().toString());
                // Clearing the field makes the next search run with no text, which must hide the
                // no-match message and list the types again.
                field.getEditableText().clear();
                _use.settle(5000);
            }
            tap(search, R.id.supply_type_search_sts_search_button);
            assertEquals(View.GONE, noMatch.getVisibility());
            final View group = row(search.getWindow().getDecorView(), type);
            final AdapterView<?> tree = (AdapterView<?>) group.getParent();
            // The list's long-click listener is called directly; it opens a dialog whose list
            // offers Add followed by the type's name.
            tree.getOnItemLongClickListener().onItemLongClick(tree, group, tree.getPositionForView(group), 0);
            _use.settle(5000);
            // The dialog is the latest one Robolectric recorded, and its row is found by the same
            // text walk as screen rows.
            click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Add " + type);
            // await polls for up to 10 seconds, so the plan shows the added type before the next
            // pass taps Add again.
            await(plan, type);
        }
        tap(plan, R.id.supply_supply_ok);
        // Joining SupplyTypeID and transtype, ordered by type id, gives one string: two rows for
        // episode 504, ids 1 and 2, each with transtype A.
        assertEquals("1 A|2 A", scalar("SELECT group_concat(t, '|') FROM (SELECT SupplyTypeID || ' ' || transtype AS t FROM PatientSupplies WHERE epiid = 504 ORDER BY SupplyTypeID)"));

        // Order Supplies: Add, the gauze, 2 boxes shipped to the client; Save
        final Activity orders = open(VisitItem.SupplyOrders);
        tap(orders, R.id.order_supplies_add_button);
        final Activity packages = _use.open();
        click(packages.getWindow().getDecorView(), "Gauze 4x4");
        final Activity edit = _use.open();
        final Spinner method = edit.findViewById(R.id.ctlDelMethodSpinner);
        // Picks the last entry of the delivery method spinner.
        method.setSelection(method.getCount() - 1);
        _use.settle(2000);
        _use.type(edit.findViewById(R.id.ctlQtyEditText), "2");
        tap(edit, R.id.supply_req_list_add_edit_btn_save);
        // The package list is saved from its options menu, not a button, so the menu item is
        // clicked through its shadow.
        Shadows.shadowOf(packages).clickMenuItem(SupplyRequisitionSearchListPresenter.OPT_MENU_ITEM_SAVE);
        _use.settle(5000);
        // Package 100 with quantity 2 shows that the quantity typed on the edit screen was saved
        // with the chosen package.
        assertEquals("100 2", scalar("SELECT packageid || ' ' || quantity FROM PatientSupplyOrderDetails WHERE epiid = 504"));
        // Back closes Order Supplies before the next checklist item opens.
        orders.onBackPressed();
        _use.settle(5000);

        // Supplies Delivered: the ordered gauze, one delivered; Add from car stock an ostomy pouch, one; OK
        final Activity delivered = open(VisitItem.SuppliesUsed);
        // The gauze ordered above must be listed before it can be picked.
        await(delivered, "Gauze 4x4");
        click(delivered.getWindow().getDecorView(), "Gauze 4x4");
        // One press of the increment raises the picked row's delivered count from 0 to 1, as the
        // final query expects.
        tap(delivered, R.id.supplies_delivered_supplies_delivered_count_inc);
        tap(delivered, R.id.supplies_delivered_supplies_delivered_add);
        final Activity carStock = _use.open();
        await(carStock, "Ostomy pouch");
        click(carStock.getWindow().getDecorView(), "Ostomy pouch");
        // Saving car stock returns to Supplies Delivered with the pouch added; its count is then
        // raised by one press, as the gauze's was.
        Shadows.shadowOf(carStock).clickMenuItem(CarStockSupplyPresenter.OPT_MENU_ITEM_SAVE);
        _use.settle(5000);
        tap(delivered, R.id.supplies_delivered_supplies_delivered_count_inc);
        tap(delivered, R.id.supplies_delivered_supplies_delivered_ok);
        // Ordered by supplyid: supply 10 with 1 delivered and not from car stock, then supply 20
        // with 1 delivered from car stock.
        assertEquals("10 1 N|20 1 Y", scalar("SELECT group_concat(d, '|') FROM (SELECT supplyid || ' ' || QuantityDelivered || ' ' || isFromCarStock AS d"
                + " FROM PatientSuppliesDeliveredUsed WHERE csvid = 9011 ORDER BY supplyid)"));
    }

    /** The row of a RecyclerView list that shows the text. */
    private static View recyclerRow(final View shown)
    {
        View child = shown;
        while (!(child.getParent() instanceof RecyclerView)) child = (View) child.getParent();
        // The RecyclerView's direct child is returned, so findViewById on it reaches only that
        // row's own buttons and fields.
        return child;
    }

    /** Runs the UI thread until the view showing the text is on the screen. */
    private View await(final Activity activity, final String text) throws Exception
    {
        // The deadline is 10 seconds of wall time, and each pass runs the looper for 200 ms, so a
        // slow load is waited out without waiting forever.
        final long end = System.currentTimeMillis() + 10000;
        while (FirstUse.find(activity.getWindow().getDecorView(), text) == null && System.currentTimeMillis() < end) _use.settle(200);
        // Looked up once more after the loop so that a timeout fails with the texts that were
        // shown.
        final View found = FirstUse.find(activity.getWindow().getDecorView(), text);
        assertNotNull("No " + text + " on " + activity.getLocalClassName() + ": " + FirstUse.texts(activity.getWindow().getDecorView()), found);
        return found;
    }

    @Test
    public void mvvmSuppliesReopenAfterASaveWithTheRequisition() throws Exception
    {
        // Turns on EnableMVVMSuppliesV2 before login so the supply screens below are the
        // activities MVVMViewRegistry maps.
        firstUse("EnableMVVMSuppliesV2");
        final PCApplication app = (PCApplication) RuntimeEnvironment.getApplication();
        // Ann Baker's visit, begun once today's visits are accepted and synced; the visit's state is the current one
        begin(9001, 9001, 9002);
        // The presenter's private _pcstate is read by reflection and set as the current PCState
        // before any MVVM activity starts.
        PCState.setCurrentPCState((PCState) ReflectionHelpers.getField(_visit, "_pcstate"));
        // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from the application
        // context, not from an activity.
        final Intent main = new Intent(app, MVVMViewRegistry.getMVVMActivity(MVVMViewType.SUPPLY_MAIN)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // Ann Baker's Supplies/DME: +, Ostomy and its package, shipped by the agency's method; Save
        app.startActivity(main);
        final Activity supplies = _use.open();
        await(supplies, "Wound care");
        // These ids come from the pc2_ui module's R, not this app's.
        supplies.findViewById(com.zenlano.android.pc2_ui.R.id.btnAdd).performClick();
        final Activity types = _use.open();
        final View ostomy = recyclerRow(await(types, "Ostomy"));
        // The checkbox selects Ostomy and the expander opens its packages, so the pouch row
        // appears after settle.
        ostomy.findViewById(com.zenlano.android.pc2_ui.R.id.supply_type_checkbox).performClick();
        ostomy.findViewById(com.zenlano.android.pc2_ui.R.id.supply_type_expander).performClick();
        _use.settle(2000);
        recyclerRow(await(types, "Ostomy pouch")).findViewById(com.zenlano.android.pc2_ui.R.id.addPackageButton).performClick();
        _use.settle(2000);
        // Back from the types screen returns to the supplies screen, which then lists the
        // requisition row.
        types.onBackPressed();
        _use.settle(5000);
        final AutoCompleteTextView method = recyclerRow(await(supplies, "Medline")).findViewById(com.zenlano.android.pc2_ui.R.id.deliveryMethodAutoComplete);
        // The listener is called with position 0 and a null parent, picking the first delivery
        // method as a tap on the dropdown would.
        method.getOnItemClickListener().onItemClick(null, method, 0, 0);
        _use.settle(2000);
        supplies.findViewById(com.zenlano.android.pc2_ui.R.id.btnSave).performClick();
        _use.settle(5000);
        // Package 200 on episode 501's order detail shows that the save wrote the added package.
        assertEquals("200", scalar("SELECT packageid FROM PatientSupplyOrderDetails WHERE epiid = 501"));

        // opened again, it shows the saved requisition
        app.startActivity(main);
        // The same intent starts a new activity, which must rebuild its list from what was saved.
        final Activity again = _use.open();
        await(again, "Ostomy");
        final View requisition = recyclerRow(await(again, "Medline"));
        // The requisition row must show a cost of $15.00 for the saved package.
        assertEquals("$15.00", ((TextView) requisition.findViewById(com.zenlano.android.pc2_ui.R.id.detailsItemCost)).getText().toString());
    }
}
