/*
 * Opens a visit through the VisitJobs helpers, adds two active order types and one active
 * physician linked to episode 5, then drives a NewOrderPresenter through its buttons, dropdown,
 * text box and check box the way a user would. VisitJobs.View records what the presenter shows
 * (drop-down items, messages, texts, started views and whether it closed), so each step is checked
 * on it. The physician is chosen through a second presenter that the order presenter starts, and
 * childFinished hands that choice back, so choosing must come before saving. The reopen at the end
 * uses a new presenter on the same PCState, which shows the saved order loading again.
 */
package com.zenlano.pc.business.services.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.OrientationType;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.ResourceString;
import com.zenlano.pc.business.presenters.VisitJobs;
import com.zenlano.pc.business.neworders.PhysicianListEpisodePresenter;
import com.zenlano.pc.constants.ViewTypes;

import java.util.Arrays;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A new free-text order in a visit: saving is refused until a physician, an order type
 * and the order text are given, and a verbal order's date and time; the saved order is loaded again when the order item reopens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class NewOrderTest
{
    /**
     * A new folder per test holds a fresh database.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private IDatabase _db;
    private PCState _pcstate;

    @Before
    public void openVisit() throws Exception
    {
        _db = VisitJobs.createDatabase(folder.getRoot());
        _pcstate = VisitJobs.openVisit(_db);
        VisitJobs.exec(_db, "INSERT INTO OrderTypes (TypeID, Description, sltid, active, UseTemplate)"
                + " VALUES (6, 'Physician Order', 1, 'Y', 'N')");
        VisitJobs.exec(_db, "INSERT INTO OrderTypes (TypeID, Description, sltid, active, UseTemplate)"
                + " VALUES (10, 'Hold', 1, 'Y', 'N')");
        VisitJobs.exec(_db, "INSERT INTO Physician (PhysicianID, RealPhysID, LastName, FirstName, active, AZID)"
                + " VALUES (30, 30, 'Grey', 'Ann', 'Y', 1)");
        VisitJobs.exec(_db, "INSERT INTO PatientPhysicians (epiid, poid, sortorder) VALUES (5, 30, 1)");
    }

    @After
    public void close() throws Exception
    {
        VisitJobs.close(_db);
    }

    /**
     * canStartOrder must hold before the view is attached; every presenter in the test, the
     * reopened one too, is opened this way.
     */
    private NewOrderPresenter open(final VisitJobs.View view)
    {
        final NewOrderPresenter presenter = new NewOrderPresenter(_pcstate);
        assertTrue(presenter.canStartOrder());
        presenter.onCreatedFromView(view.proxy(), OrientationType.Portrait);
        return presenter;
    }

    @Test
    public void orderIsRefusedUntilCompleteThenSavedAndReloaded()
    {
        final VisitJobs.View view = new VisitJobs.View();
        final NewOrderPresenter presenter = open(view);
        assertEquals(Arrays.asList("Physician Order", "Hold"), view.dropDowns.get(NewOrderPresenter.ORDER_TYPE_SPINNER));

        // Nothing is chosen yet, so one message lists all three missing items and the view stays
        // open.
        presenter.onButtonPressed(NewOrderPresenter.SAVE_BUTTON);
        final String errors = view.messages.get(0);
        assertTrue(errors, errors.contains(ResourceString.Order_Validate_SendToPhysician.toString()));
        assertTrue(errors, errors.contains(ResourceString.Order_Validate_OrderType.toString()));
        assertTrue(errors, errors.contains(ResourceString.Order_Validate_OrderText.toString()));
        assertFalse(view.closed);

        // The search button starts the episode's physician list; lastStarted returns that
        // presenter, which needs its own view before its rows exist.
        presenter.onButtonPressed(NewOrderPresenter.SEARCH_SEND_TO_PHYSICIANS_BUTTON);
        assertEquals(ViewTypes.PhysicianListEpisode, view.started.get(0)[0]);
        final PhysicianListEpisodePresenter physicians = view.lastStarted();
        physicians.onCreatedFromView(new VisitJobs.View().proxy(), OrientationType.Portrait);
        // Row 0 is Grey, the only physician linked to episode 5; childFinished passes that choice
        // to the order.
        physicians.onListItemClick(0, 0, VisitJobs.tag(physicians.getListItemData(0, 0)));
        presenter.childFinished(physicians);
        presenter.onDropDownItemSelected(0, NewOrderPresenter.ORDER_TYPE_SPINNER, "Physician Order", 0);
        // The view's text is set as well as the change event, so whatever the presenter reads from
        // the box holds the order text.
        view.texts.put(NewOrderPresenter.FIXED_INSTRUCTIONS_BOX, "Increase visits to 3w2");
        presenter.onTextEditChanged(NewOrderPresenter.FIXED_INSTRUCTIONS_BOX, "Increase visits to 3w2");
        // a physician order is taken as a verbal one unless told otherwise, and needs its date and time
        presenter.onButtonPressed(NewOrderPresenter.SAVE_BUTTON);
        // Exactly the two verbal-order lines, each ending in a newline, and nothing about
        // physician, type or text any more.
        assertEquals(ResourceString.Order_Validate_VerbalOrderDate + "\n" + ResourceString.Order_Validate_VerbalOrderTime
                + "\n", view.messages.get(1));
        presenter.onCheckedChanged(NewOrderPresenter.VERBAL_ORDER, false);
        presenter.onButtonPressed(NewOrderPresenter.SAVE_BUTTON);
        // Still two messages, so the third save raised none, closed the view and marked the visit
        // item complete.
        assertEquals(view.messages.toString(), 2, view.messages.size());
        assertTrue(view.closed);
        assertTrue(presenter.isVisitItemComplete());

        final VisitJobs.View again = new VisitJobs.View();
        final NewOrderPresenter reopened = open(again);
        // The reopened presenter's LW holds type 6 and physician 30, and it puts the order text
        // back into the new view.
        assertEquals(Integer.valueOf(6), reopened.getLW().getOrderTypeID());
        assertEquals(Integer.valueOf(30), reopened.getLW().getSendToID());
        assertEquals("Increase visits to 3w2", again.texts.get(NewOrderPresenter.FIXED_INSTRUCTIONS_BOX));
    }
}
