/*
 * Exercises ClientMenuPresenter against the canned visit from JobScreen.openVisit, with every
 * setting at its default. The menu is an expandable list: helpers read the labels of one group's
 * children through a given row control and click a child by its label. In a visit the menu shows
 * one history group at once. Outside a visit it shows nothing, starts a client picker, and fills
 * two groups only after the test drives the picker and returns it through childFinished.
 */
package com.zenlano.pc.business.presenters;

import com.zenlano.pc.business.BusinessTestApplication;

import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.presenters.notes.NotesOtherListPresenter;
import com.zenlano.pc.business.presenters.reports.AllergiesReportPresenter;
import com.zenlano.pc.constants.ViewTypes;
import com.zenlano.pc.interfaces.lw.Patients1;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Client menu: in a visit it lists the episode's history reports and opens the one chosen;
 * outside a visit it first asks for the client, then adds the features offered out of a visit.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ClientMenuTest
{
    /**
     * A fresh directory per test, so each test creates its own database.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private IDatabase _db;

    @Before
    public void createDatabase() throws Exception
    {
        // JobScreen.install must run after the database exists, since it wraps the application
        // that createDatabase installed; the empty map leaves every setting at its default.
        _db = com.zenlano.pc.business.BusinessTestApplication.createDatabase(folder.getRoot());
        JobScreen.install(_db, Collections.<String, String>emptyMap());
    }

    @After
    public void close() throws Exception
    {
        _db.close();
        // The same call JobScreen.install makes after installing, made here after the database is
        // closed.
        BusinessTestApplication.forgetSettings();
    }

    /**
     * Collects the text of one control for each child of a group, in list order; a child without
     * that control adds null.
     */
    private static List<String> items(final ClientMenuPresenter menu, final int group, final int item)
    {
        final List<String> items = new ArrayList<>();
        for (int i = 0; i < menu.getListItemCount(ClientMenuPresenter.LIST_VIEW, group); i++)
            items.add(JobScreen.text(menu.getListItemData(ClientMenuPresenter.LIST_VIEW, group, i), item));
        return items;
    }

    private static void click(final ClientMenuPresenter menu, final int group, final String label, final int item)
    {
        // Turns a label into its child index; a label missing from the group makes indexOf give
        // -1.
        menu.onListItemClick(ClientMenuPresenter.LIST_VIEW, group, items(menu, group, item).indexOf(label), null);
    }

    @Test
    public void inAVisitTheHistoryReportsOpen() throws Exception
    {
        // true puts the state in a visit, which the menu answers with a single history group.
        final PCState pcstate = JobScreen.openVisit(_db, new HDateTime(2026, 10, 2), true);
        final ClientMenuPresenter menu = new ClientMenuPresenter(pcstate);
        final JobScreen screen = new JobScreen();
        menu.onCreatedFromView(screen.view, null);

        assertEquals(1, menu.getListItemCount(ClientMenuPresenter.LIST_VIEW));
        final List<String> history = items(menu, 0, ClientMenuPresenter.CHILD_ITEM_HISTORY);
        assertTrue(history.contains("Allergies"));
        assertTrue(history.contains("Visit Information"));
        // hospice-only and disabled reports are left out of a home health episode
        assertFalse(history.contains("Face-to-Face Encounters"));
        assertFalse(history.contains("OCS Risk Results"));
        assertFalse(history.contains("Attachments"));

        // Clicking a report starts its view, and the newest entries the screen recorded show which
        // view type and presenter were started.
        click(menu, 0, "Allergies", ClientMenuPresenter.CHILD_ITEM_HISTORY);
        assertEquals(ViewTypes.AllergiesReport, screen.lastViewType());
        assertTrue(screen.lastStarted() instanceof AllergiesReportPresenter);
    }

    @Test
    public void outsideAVisitTheClientIsChosenFirstThenFeaturesAreOffered() throws Exception
    {
        // false: no groups yet, and the client picker is started at once.
        final ClientMenuPresenter menu = new ClientMenuPresenter(JobScreen.openVisit(_db, new HDateTime(2026, 10, 2), false));
        final JobScreen screen = new JobScreen();
        menu.onCreatedFromView(screen.view, null);
        assertEquals(0, menu.getListItemCount(ClientMenuPresenter.LIST_VIEW));
        assertEquals(ViewTypes.ClientMenuClients, screen.lastViewType());

        final ClientMenuClientsPresenter picker = (ClientMenuClientsPresenter) screen.lastStarted();
        // The picker gets a screen of its own. Row 0 is visit csvid 7, the only visit openVisit
        // inserts. childFinished hands the choice back to the menu.
        picker.onCreatedFromView(new JobScreen().view, null);
        picker.onListItemClick(ClientMenuClientsPresenter.LIST_VIEW, 0, 0, null);
        assertEquals(Integer.valueOf(7), ((Patients1) picker.getSelectedObject()).getcsvid());
        menu.childFinished(picker);

        // After a client is chosen there are two groups, and features are group 1.
        assertEquals(2, menu.getListItemCount(ClientMenuPresenter.LIST_VIEW));
        final List<String> features = items(menu, 1, ClientMenuPresenter.CHILD_ITEM_FEATURE);
        assertTrue(features.contains("Notes"));
        assertTrue(features.contains("IDG Meetings"));
        // QI reporting for home health waits for its setting; encounters are for hospice only
        assertFalse(features.contains("QI Reporting"));
        assertFalse(features.contains("Encounters"));

        click(menu, 1, "Notes", ClientMenuPresenter.CHILD_ITEM_FEATURE);
        assertEquals(ViewTypes.NotesOtherList, screen.lastViewType());
        assertTrue(screen.lastStarted() instanceof NotesOtherListPresenter);
    }
}
