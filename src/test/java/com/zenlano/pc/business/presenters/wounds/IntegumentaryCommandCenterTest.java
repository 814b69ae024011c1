/*
 * Robolectric tests that drive the integumentary command center presenters against a database
 * built in a temporary folder. Each test attaches the presenter to a scripted VisitJobs.View and
 * presses its buttons. Answers queued in view.answers reply to the presenter's questions. The
 * tests then check the recorded messages, the screens started (each entry a view type and its
 * presenter) and whether the visit item's task is completed. The first test uses the newer
 * presenter with a Swift model; the others use the older presenter alone.
 */
package com.zenlano.pc.business.presenters.wounds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zenlano.android.pc.datasource.SwiftIntegrationDataSource;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.OrientationType;
import com.zenlano.pc.business.BusinessApplication;
import com.zenlano.pc.business.BusinessTestApplication;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.ResourceString;
import com.zenlano.pc.business.SwiftIntegrationModel;
import com.zenlano.pc.business.VisitTools;
import com.zenlano.pc.business.presenters.IntegumentaryCommandCenterPresenter;
import com.zenlano.pc.business.presenters.VisitJobs;
import com.zenlano.pc.business.presenters.supplies.SuppliesDeliveredPresenter;
import com.zenlano.pc.business.presenters.supplies.SupplyRequisitionListPresenter;
import com.zenlano.pc.constants.ViewTypes;
import com.zenlano.pc.interfaces.VisitItem;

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
 * The integumentary command center of a visit, without the Swift integration: "Document"
 * asks whether there are wounds; none marks the centre's task complete, wounds open the in-app
 * wound document; the wound assessment tool report opens from its button.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class IntegumentaryCommandCenterTest
{
    /**
     * JUnit deletes this folder after each test, so every test starts from a fresh database file.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private IDatabase _db;
    private PCState _pcstate;

    @Before
    public void openVisit() throws Exception
    {
        _db = BusinessTestApplication.createDatabase(folder.getRoot());
        // The visit fixture must be installed before openVisit can open a visit; the empty map
        // passes no entries.
        VisitJobs.install(_db, Collections.<String, String>emptyMap());
        _pcstate = VisitJobs.openVisit(_db);
        // Setting the visit item gives the completion checks their item, and gives the last test
        // the value it expects to find unchanged.
        _pcstate.Visit.setVisitItem(VisitItem.IntegumentaryCommandCenter);
    }

    @After
    public void close() throws Exception
    {
        VisitJobs.close(_db);
    }

    @Test
    public void documentMarksNoWoundsOrOpensTheWoundDocument()
    {
        // The model is built from the same database and uses the fixture's episode and visit date,
        // so it refers to the open visit.
        final SwiftIntegrationModel swift = new SwiftIntegrationModel(new SwiftIntegrationDataSource(_db,
                BusinessApplication.getApplication(), false, false, null, null), VisitJobs.EPIID, VisitJobs.VISIT_DATE);
        final IntegumentaryCommandCenterNewPresenter icc = new IntegumentaryCommandCenterNewPresenter(_pcstate, swift);
        final VisitJobs.View view = new VisitJobs.View();
        icc.onCreatedFromView(view.proxy(), OrientationType.Portrait);
        // The task starts incomplete, so the later true result can only come from the "no wounds"
        // answer.
        assertFalse(VisitTools.isTaskCompleted(_pcstate, VisitItem.IntegumentaryCommandCenter));

        // The answer is queued before the press because the press asks its question straight away;
        // with no wounds the press returns false and starts no screen.
        view.answers.add(ResourceString.Wounds_No_Wounds);
        assertFalse(icc.onButtonPressed(IntegumentaryCommandCenterNewPresenter.ICC_WOUNDS_DOCUMENT));
        assertEquals(Collections.singletonList("Are there wounds?"), view.messages);
        assertTrue(view.started.isEmpty());
        assertTrue(VisitTools.isTaskCompleted(_pcstate, VisitItem.IntegumentaryCommandCenter));

        // A "wounds present" answer to the same button starts the wound document and sets the task
        // back to not completed.
        view.answers.add(ResourceString.Wounds_Wounds_Present);
        assertTrue(icc.onButtonPressed(IntegumentaryCommandCenterNewPresenter.ICC_WOUNDS_DOCUMENT));
        // Each started entry is an array of view type then presenter; index 0 is the first screen
        // started in this test.
        assertEquals(ViewTypes.WoundDocument, view.started.get(0)[0]);
        assertTrue(view.started.get(0)[1] instanceof WoundDocumentPresenter);
        assertFalse(VisitTools.isTaskCompleted(_pcstate, VisitItem.IntegumentaryCommandCenter));

        assertTrue(icc.onButtonPressed(IntegumentaryCommandCenterNewPresenter.ICC_WOUNDS_WOUND_ASSESSMENT_TOOL));
        // Index 1, because the wound document already took index 0.
        assertEquals(ViewTypes.WoundWATReport, view.started.get(1)[0]);
        assertTrue(view.started.get(1)[1] instanceof WoundWATReportPresenter);
    }

    @Test
    public void theSupplyButtonsOpenTheirScreens()
    {
        final IntegumentaryCommandCenterPresenter icc = new IntegumentaryCommandCenterPresenter(_pcstate);
        final VisitJobs.View view = new VisitJobs.View();
        icc.onCreatedFromView(view.proxy(), OrientationType.Portrait);
        assertTrue(icc.onButtonPressed(IntegumentaryCommandCenterPresenter.ICC_OTHER_SUPPLIES_DELIVERED));
        assertTrue(icc.onButtonPressed(IntegumentaryCommandCenterPresenter.ICC_OTHER_SUPPLY_REQ));
        // Neither supply button shows a message; each just starts its screen, in press order.
        assertEquals(Collections.emptyList(), view.messages);
        assertEquals(ViewTypes.SuppliesDelivered, view.started.get(0)[0]);
        assertTrue(view.started.get(0)[1] instanceof SuppliesDeliveredPresenter);
        assertEquals(ViewTypes.OrderSupplies, view.started.get(1)[0]);
        assertTrue(view.started.get(1)[1] instanceof SupplyRequisitionListPresenter);
    }

    @Test
    public void aNewOrderThatCannotStartKeepsTheVisitItem()
    {
        // the visit's order type takes a template, and no NDP of the visit calls for an order
        VisitJobs.exec(_db, "INSERT INTO OrderTypes (TypeID, UseTemplate, active) VALUES (4, 'Y', 'Y')");
        // Every patient row gets the new order type, so the visit's order type is the one that
        // takes a template.
        VisitJobs.exec(_db, "UPDATE Patients1 SET NewOrderTypeID = 4");
        final IntegumentaryCommandCenterPresenter icc = new IntegumentaryCommandCenterPresenter(_pcstate);
        final VisitJobs.View view = new VisitJobs.View();
        icc.onCreatedFromView(view.proxy(), OrientationType.Portrait);
        // The press still returns true, although it only shows the "no NDPs" message and starts
        // nothing.
        assertTrue(icc.onButtonPressed(IntegumentaryCommandCenterPresenter.ICC_OTHER_NEW_ORDER));
        assertEquals(Collections.singletonList(ResourceString.Order_NoNDPS.toString()), view.messages);
        assertTrue(view.started.isEmpty());
        // Because no order screen opened, the visit stays on the command center item.
        assertEquals(VisitItem.IntegumentaryCommandCenter, _pcstate.Visit.getVisitItem());
    }
}
