/*
 * Runs the discharge-order presenter against a new database in a temporary folder, with a visit
 * that VisitJobs opens before each test and closes after it. Each test builds a presenter on a
 * recording VisitJobs.View and feeds it text edits and button presses as the screen would. It then
 * checks the view's messages, its closed flag and the texts it shows, and counts NewOrders and
 * NewOrderDetail rows straight from the database. Opening a second presenter on a new view is how
 * the tests see what was saved.
 */
package com.zenlano.pc.business.presenters.prnform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.OrientationType;
import com.zenlano.pc.business.BusinessTestApplication;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.presenters.VisitJobs;
import com.zenlano.pc.business.presenters.base.UserBoxBasePresenter;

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
 * The discharge order of a visit: empty or wildcard text is refused, a saved order is
 * shown again when the item is reopened, and saving again replaces it. An order kept outside a
 * visit keeps its order id when saved again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DischargeOrderTest
{
    /**
     * The rule gives each test its own directory, so each test's database starts without rows
     * written by another test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private IDatabase _db;
    private PCState _pcstate;

    @Before
    public void openVisit() throws Exception
    {
        _db = BusinessTestApplication.createDatabase(folder.getRoot());
        VisitJobs.install(_db, Collections.<String, String>emptyMap());
        // Every presenter in a test is built on this one state and database, so a reopened
        // presenter reads what an earlier one stored.
        _pcstate = VisitJobs.openVisit(_db);
    }

    @After
    public void close() throws Exception
    {
        VisitJobs.close(_db);
    }

    private DischargeOrderPresenter open(final VisitJobs.View view)
    {
        final DischargeOrderPresenter presenter = new DischargeOrderPresenter(_pcstate);
        // A new view for each opening keeps that opening's messages, texts and closed flag apart
        // from the others.
        presenter.onCreatedFromView(view.proxy(), OrientationType.Portrait);
        return presenter;
    }

    private Integer count(final String sql)
    {
        // Returns an Integer, so callers compare it with Integer.valueOf and the object form of
        // assertEquals.
        return _db.execIntScalar(_db.createQuery(sql));
    }

    @Test
    public void orderIsRefusedUntilTextThenSavedShownAndReplaced()
    {
        final VisitJobs.View view = new VisitJobs.View();
        final DischargeOrderPresenter presenter = open(view);
        // The first save has no text and the second has an asterisk; both are refused, the two
        // messages collect in that order, and the view stays open.
        presenter.onButtonPressed(UserBoxBasePresenter.UB_SAVE);
        presenter.onTextEditChanged(UserBoxBasePresenter.UB_BODY, "Discharge * goals met");
        presenter.onButtonPressed(UserBoxBasePresenter.UB_SAVE);
        assertEquals(Arrays.asList("Please enter some text",
                "The text contains an asterisk (wildcard). Please replace the asterisk with appropriate text."),
                view.messages);
        assertFalse(view.closed);

        // Text without the asterisk passes, so this save closes the view and marks the visit item
        // complete.
        presenter.onTextEditChanged(UserBoxBasePresenter.UB_BODY, "Discharge, goals met");
        presenter.onButtonPressed(UserBoxBasePresenter.UB_SAVE);
        assertTrue(view.closed);
        assertTrue(presenter.isVisitItemComplete());

        // A fresh view and presenter must show the saved text in the body field, read back from
        // the database.
        final VisitJobs.View again = new VisitJobs.View();
        final DischargeOrderPresenter reopened = open(again);
        assertEquals("Discharge, goals met", again.texts.get(UserBoxBasePresenter.UB_BODY));
        reopened.onTextEditChanged(UserBoxBasePresenter.UB_BODY, "Discharge to family care");
        reopened.onButtonPressed(UserBoxBasePresenter.UB_SAVE);

        // After two saves there is one order row and one detail row for the visit, so the second
        // save replaced the first rather than adding a row.
        assertEquals(Integer.valueOf(1), count("SELECT COUNT(*) FROM NewOrders WHERE csvid = " + VisitJobs.CSVID
                + " AND OrderTypeID = 8 AND clientepiid = " + VisitJobs.EPIID));
        assertEquals(Integer.valueOf(1), count("SELECT COUNT(*) FROM NewOrderDetail WHERE csvid = " + VisitJobs.CSVID));
        final VisitJobs.View third = new VisitJobs.View();
        open(third);
        assertEquals("Discharge to family care", third.texts.get(UserBoxBasePresenter.UB_BODY));
    }

    @Test
    public void anOrderOutsideAVisitKeepsItsOrderIdWhenSavedAgain()
    {
        // The order 'D-1' and its detail use csvid -1, the order the test name places outside a
        // visit.
        VisitJobs.exec(_db, "INSERT INTO NewOrders (orderid, clientepiid, csvid, OrderTypeID, Meds, Calendar, Supplies, VSParms, LevelOfCare, PRNAllotment)"
                + " VALUES ('D-1', " + VisitJobs.EPIID + ", -1, 8, 0, 0, 0, 0, 0, 0)");
        VisitJobs.exec(_db, "INSERT INTO NewOrderDetail (orderid, csvid, OrderText) VALUES ('D-1', -1, 'Discharge, goals met')");
        // Reloads the episode into _pcstate after the direct inserts and before the presenter
        // opens.
        _pcstate.refreshCurrentPatientEpisode(VisitJobs.EPIID);
        final VisitJobs.View view = new VisitJobs.View();
        final DischargeOrderPresenter presenter = open(view);
        assertEquals("Discharge, goals met", view.texts.get(UserBoxBasePresenter.UB_BODY));
        presenter.onTextEditChanged(UserBoxBasePresenter.UB_BODY, "Discharge to family care");
        presenter.onButtonPressed(UserBoxBasePresenter.UB_SAVE);

        // The saved order still has csvid -1 and id 'D-1', and its one detail row holds the new
        // text.
        assertEquals(Integer.valueOf(1), count("SELECT COUNT(*) FROM NewOrders WHERE csvid = -1 AND orderid = 'D-1'"));
        assertEquals(Integer.valueOf(1), count("SELECT COUNT(*) FROM NewOrderDetail WHERE orderid = 'D-1' AND OrderText = 'Discharge to family care'"));
    }
}
