/*
 * Tests the plan-of-care supply screen, its supply-type search, the multi-select launched from
 * that search, and the car-stock screen, against a database from VisitJobs with two active supply
 * types. A test presses Add on the supply screen, drives the search screen it started through its
 * own recording view, and hands the search back with childFinished, as the screen stack would.
 * Messages raised on a child screen are copied to the parent view, so assertions read a single
 * list. Reopening the supply screen on a new view shows what was saved.
 */
package com.zenlano.pc.business.presenters.supplies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zenlano.interfaces.IBaseView;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.OrientationType;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.ResourceString;
import com.zenlano.pc.business.presenters.VisitJobs;
import com.zenlano.pc.constants.ViewTypes;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The plan-of-care supplies of a visit: saving needs a supply or "No Supplies"; a
 * supply type found by the search is saved and listed again, and cannot be added twice; car stock
 * keeps to the formulary when its box is ticked.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SupplyPresenterTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private IDatabase _db;
    private PCState _pcstate;

    @Before
    public void openVisit() throws Exception
    {
        _db = VisitJobs.createDatabase(folder.getRoot());
        _pcstate = VisitJobs.openVisit(_db);
        // Types 3 and 4 are both active; "dress" matches only type 3, which the search helper's
        // check for exactly one result depends on.
        VisitJobs.exec(_db, "INSERT INTO SupplyTypes (SupplyTypeID, Description, active) VALUES (3, 'Wound dressings', 'Y')");
        VisitJobs.exec(_db, "INSERT INTO SupplyTypes (SupplyTypeID, Description, active) VALUES (4, 'Catheters', 'Y')");
    }

    @After
    public void close() throws Exception
    {
        VisitJobs.close(_db);
    }

    private SupplyPresenter open(final VisitJobs.View view)
    {
        // Each opening builds a new presenter on the shared visit state, so a reopened screen
        // lists only what was stored.
        final SupplyPresenter presenter = new SupplyPresenter(_pcstate);
        presenter.onCreatedFromView(view.proxy(), OrientationType.Portrait);
        return presenter;
    }

    /** Adds the first supply type the search finds for the text, as the search screen does. */
    private static SupplyTypeSearchPresenter search(final VisitJobs.View view, final String text)
    {
        // The search screen is the one the supply screen last started, so the caller must press
        // SUPPLY_ADD before calling this helper.
        final SupplyTypeSearchPresenter search = view.lastStarted();
        final VisitJobs.View searchView = new VisitJobs.View();
        search.onCreatedFromView(searchView.proxy(), OrientationType.Portrait);
        search.onTextEditChanged(SupplyTypeSearchPresenter.STS_SEARCH, text);
        search.onButtonPressed(SupplyTypeSearchPresenter.STS_SEARCH_BUTTON);
        // Exactly one match is required before row 0 is long-clicked, so the added type is the one
        // the text names.
        assertEquals(1, search.getListItemCount(SupplyTypeSearchPresenter.STS_TREE));
        searchView.answers.add(0); // "Add <type>"
        // The long click asks which action to take, and the queued answer 0 picks the add action.
        search.onListItemLongClick(SupplyTypeSearchPresenter.STS_TREE, 0, null, 0L);
        // Copies the search screen's messages, such as the duplicate warning, to the caller's
        // view.
        view.messages.addAll(searchView.messages);
        return search;
    }

    @Test
    public void supplyTypeFoundBySearchIsSavedAndListed()
    {
        final VisitJobs.View view = new VisitJobs.View();
        final SupplyPresenter presenter = open(view);
        // OK with an empty list and "No Supplies" unchecked is refused, and the screen stays open.
        presenter.onButtonPressed(SupplyPresenter.SUPPLY_OK);
        assertEquals(Collections.singletonList("Please add some supplies, or check \"No Supplies\""), view.messages);
        assertFalse(view.closed);

        presenter.onButtonPressed(SupplyPresenter.SUPPLY_ADD);
        // view.started records each screen start; element 0 of the first entry is the view type of
        // the started screen.
        assertEquals(ViewTypes.SupplyTypeSearch, view.started.get(0)[0]);
        // Returning the search through childFinished is what puts the found type on the supply
        // list.
        presenter.childFinished(search(view, "dress"));
        assertEquals(1, presenter.getListItemCount(SupplyPresenter.SUPPLY_LIST));
        presenter.onButtonPressed(SupplyPresenter.SUPPLY_OK);
        assertTrue(view.closed);
        assertTrue(presenter.isVisitItemComplete());

        final VisitJobs.View again = new VisitJobs.View();
        final SupplyPresenter reopened = open(again);
        assertEquals(1, reopened.getListItemCount(SupplyPresenter.SUPPLY_LIST));
        // VisitJobs.text pulls the description column out of the first list row's data.
        assertEquals("Wound dressings", VisitJobs.text(reopened.getListItemData(SupplyPresenter.SUPPLY_LIST, 0),
                SupplyPresenter.SUPPLY_LIST_DESC));

        reopened.onButtonPressed(SupplyPresenter.SUPPLY_ADD);
        // A second search for the type already saved is not handed back; only its warning is
        // asserted.
        search(again, "Wound");
        assertEquals(Collections.singletonList("The supply Wound dressings already exists for this episode or order."),
                again.messages);
    }

    @Test
    public void aTypeAlreadyListedIsNotAddedAgainByMultiSelect()
    {
        final VisitJobs.View view = new VisitJobs.View();
        final SupplyPresenter presenter = open(view);
        presenter.onButtonPressed(SupplyPresenter.SUPPLY_ADD);
        presenter.childFinished(search(view, "dress"));

        // Add, Search (all types), Add, both types ticked and added
        presenter.onButtonPressed(SupplyPresenter.SUPPLY_ADD);
        final SupplyTypeSearchPresenter search = view.lastStarted();
        final VisitJobs.View searchView = new VisitJobs.View();
        search.onCreatedFromView(searchView.proxy(), OrientationType.Portrait);
        // Searching with no text lists both types, so rows 0 and 1 ticked below are both types.
        search.onButtonPressed(SupplyTypeSearchPresenter.STS_SEARCH_BUTTON);
        // onAdd starts the multi-select screen, which the search view records as its last start.
        search.onAdd();
        final SupplyTypeMultiselectPresenter multi = searchView.lastStarted();
        final VisitJobs.View multiView = new VisitJobs.View();
        multi.onCreatedFromView(multiView.proxy(), OrientationType.Portrait);
        // The queued ACTION_ADD answers the multi-select's question to add the ticked rows.
        multiView.answers.add(ResourceString.ACTION_ADD);
        final Map<Integer, Object> ticked = new HashMap<Integer, Object>();
        ticked.put(0, null);
        ticked.put(1, null);
        multi.onMultiSelectFinished(SupplyTypeMultiselectPresenter.STM_MULTI_ADD_LIST_VIEW, 777444122, ticked);
        // Results pass up the stack in order, from multi-select to search and from search to the
        // supply screen.
        search.childFinished(multi);
        presenter.childFinished(search);
        // One listed type plus two ticked would make three rows; two rows show that Wound
        // dressings was skipped and only Catheters was added.
        assertEquals(2, presenter.getListItemCount(SupplyPresenter.SUPPLY_LIST));
    }

    @Test
    public void carStockRefreshKeepsToTheFormularyWhenItsBoxIsTicked()
    {
        VisitJobs.exec(_db, "INSERT INTO SupplyVendors (svid, name, active) VALUES (5, 'Vendor', 'Y')");
        // Supply 30 belongs to type 3 with formulary 'N', and it has an active package allowed
        // from agent to client.
        VisitJobs.exec(_db, "INSERT INTO Supplies (SupplyID, supplyTypeID, Description, vendorid, formulary, active)"
                + " VALUES (30, 3, 'Foam dressing', 5, 'N', 'Y')");
        VisitJobs.exec(_db, "INSERT INTO SupplyPackages (spid, supplyid, description, AllowAgentToClient, active) VALUES (300, 30, 'Box of 5', 'Y', 'Y')");
        // The patient's supply row for episode 5 is of type 3, with no particular supply chosen.
        VisitJobs.exec(_db, "INSERT INTO PatientSupplies (epiid, SupplyTypeID, SupplyID, transtype) VALUES (5, 3, 0, 'A')");
        final CarStockSupplyPresenter carStock = new CarStockSupplyPresenter(_pcstate, new ArrayList<Integer>());
        final IBaseView shown = new VisitJobs.View().proxy();
        // the formulary-only box ticked
        carStock.onCreatedFromView((IBaseView) Proxy.newProxyInstance(IBaseView.class.getClassLoader(), new Class<?>[] { IBaseView.class },
                (p, method, args) -> "isChecked".equals(method.getName()) ? Boolean.TRUE : method.invoke(shown, args)), OrientationType.Portrait);
        // The non-formulary supply is listed at first, and refreshing with the box ticked drops it
        // to 0 rows.
        assertEquals(1, carStock.getListItemCount(CarStockSupplyPresenter.CARSTOCK_LISTVIEW));
        carStock.onButtonPressed(CarStockSupplyPresenter.SUPPLY_FILTER_REFRESH_BUTTON);
        assertEquals(0, carStock.getListItemCount(CarStockSupplyPresenter.CARSTOCK_LISTVIEW));
    }

    @Test
    public void noSuppliesIsSavedAndShownAgain()
    {
        final VisitJobs.View view = new VisitJobs.View();
        final SupplyPresenter presenter = open(view);
        // Ticking "No Supplies" lets OK pass with an empty list, with no message.
        presenter.onCheckedChanged(SupplyPresenter.SUPPLY_NO_SUPPLY_CHECK, true);
        presenter.onButtonPressed(SupplyPresenter.SUPPLY_OK);
        assertTrue(view.messages.isEmpty());
        assertTrue(view.closed);

        final VisitJobs.View again = new VisitJobs.View();
        final SupplyPresenter reopened = open(again);
        // The reopened screen lists nothing, yet OK still passes, so the "No Supplies" choice was
        // stored.
        assertEquals(0, reopened.getListItemCount(SupplyPresenter.SUPPLY_LIST));
        reopened.onButtonPressed(SupplyPresenter.SUPPLY_OK);
        assertTrue(again.messages.isEmpty());
        assertTrue(again.closed);
    }
}
