/*
 * Opens a home health visit on a fresh database through JobScreen helpers, then walks from the
 * demographics menu into the address editor. Each menu row's text is read back through
 * JobScreen.text and compared, in order, with the expected list of editors. Clicking Address
 * starts an AddressEditorPresenter, which the test drives with text changes and the save button. A
 * save with a short phone number shows one message and leaves the editor open, and a corrected
 * save closes it. A new PCState, reloaded for visit 7, proves the values reached the database and
 * not just the presenter.
 */
package com.zenlano.pc.business.presenters.demographics;

import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.pc.business.BusinessTestApplication;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.presenters.JobScreen;
import com.zenlano.pc.constants.ViewTypes;

import java.util.ArrayList;
import java.util.Arrays;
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
 * Demographics in a visit: the menu lists the editors of a home health episode (the
 * election addendum is hospice's), and an address changed in its editor is checked, saved for the
 * episode and read back when the visit is loaded again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DemographicsTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private IDatabase _db;
    private PCState _pcstate;

    @Before
    public void openVisit() throws Exception
    {
        _db = BusinessTestApplication.createDatabase(folder.getRoot());
        JobScreen.install(_db, Collections.<String, String>emptyMap());
        // The later reload asks for visit 7, which is the visit this call sets up for the episode.
        _pcstate = JobScreen.openVisit(_db, new HDateTime(2026, 10, 2), true);
    }

    @After
    public void close() throws Exception
    {
        _db.close();
        BusinessTestApplication.forgetSettings();
    }

    @Test
    public void anAddressChangedFromTheMenuIsSavedForTheEpisode() throws Exception
    {
        final JobScreen menuScreen = new JobScreen();
        final DemographicsMenuPresenter menu = new DemographicsMenuPresenter(_pcstate, null);
        menu.onCreatedFromView(menuScreen.view, null);
        final List<String> items = new ArrayList<>();
        // Collects every row's LIST_ROW_TEXT so the whole menu can be compared in one assertion,
        // order included.
        for (int i = 0; i < menu.getListItemCount(DemographicsMenuPresenter.LIST); i++)
            items.add(JobScreen.text(menu.getListItemData(DemographicsMenuPresenter.LIST, i), DemographicsMenuPresenter.LIST_ROW_TEXT));
        assertEquals(Arrays.asList("Personal", "Address", "Directions", "Contacts", "Physicians", "Related Facilities",
                "Advance Directives", "Medical Release Code", "Episode Timing"), items);

        // The index comes from the collected texts, so the click lands on Address wherever that
        // row sits.
        menu.onListItemClick(DemographicsMenuPresenter.LIST, items.indexOf("Address"), null);
        assertEquals(ViewTypes.AddressEditor, menuScreen.lastViewType());
        // lastStarted gives the presenter the menu launched. It has no view until the test creates
        // it from its own screen.
        final AddressEditorPresenter address = (AddressEditorPresenter) menuScreen.lastStarted();
        final JobScreen addressScreen = new JobScreen();
        address.onCreatedFromView(addressScreen.view, null);
        address.onTextEditChanged(AddressEditorPresenter.ADDRESS_STREET, "12 ELM ST");
        address.onTextEditChanged(AddressEditorPresenter.ADDRESS_CITY, "SHELBY");
        address.onTextEditChanged(AddressEditorPresenter.ADDRESS_ZIP, "28150");
        // "704-555-01" has only eight digits, so the first save below is refused with the invalid
        // home phone message alone.
        address.onTextEditChanged(AddressEditorPresenter.ADDRESS_PHONE, "704-555-01");
        address.onButtonPressed(AddressEditorPresenter.ADDRESS_SAVE);
        assertEquals(Collections.singletonList("The home phone number that you entered is invalid."), addressScreen.messages);
        assertFalse(addressScreen.closed);

        // Only the phone is corrected. The street, city and zip edits made earlier are kept, and
        // this save closes the editor.
        address.onTextEditChanged(AddressEditorPresenter.ADDRESS_PHONE, "704-555-0100");
        address.onButtonPressed(AddressEditorPresenter.ADDRESS_SAVE);
        assertTrue(addressScreen.closed);

        // A separate PCState on the same database reads the patient again, so the checks below see
        // stored values.
        final PCState reloaded = new PCState(_db);
        reloaded.refreshPatientEpisodeAndVisit(7);
        assertEquals("12 ELM ST", reloaded.Patient.getAddress());
        assertEquals("SHELBY", reloaded.Patient.getCity());
        assertEquals("28150", reloaded.Patient.getZip());
        assertEquals("704-555-0100", reloaded.Patient.getHomePhone());

        // Going back from the menu closes it.
        menu.onBackRequested();
        assertTrue(menuScreen.closed);
    }
}
