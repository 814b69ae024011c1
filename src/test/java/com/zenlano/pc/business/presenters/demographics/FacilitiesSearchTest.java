/*
 * Seeds four facilities, then drives FacilitiesSearchPresenter in two modes through a JobScreen.
 * The names helper reads the list row by row so whole lists can be compared. Search text is placed
 * in screen.texts before the search button is pressed, because the presenter reads it from the
 * screen at that moment. Browsing covers every active facility and opens a protocols report on a
 * click. Picking, built with a type number, keeps to that type and closes with the chosen
 * facility.
 */
package com.zenlano.pc.business.presenters.demographics;

import com.zenlano.interfaces.IDatabase;
import com.zenlano.pc.business.BusinessTestApplication;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.presenters.JobScreen;
import com.zenlano.pc.business.presenters.reports.FacilityProtocolsReportPresenter;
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
 * Facilities reference: the list shows the active facilities by name, a search narrows it
 * by name and clearing restores it, and choosing a facility opens its protocols; picked for a
 * patient's demographics, the list keeps to one facility type and hands the choice back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FacilitiesSearchTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private IDatabase _db;

    @Before
    public void createFacilities() throws Exception
    {
        _db = BusinessTestApplication.createDatabase(folder.getRoot());
        JobScreen.install(_db, Collections.<String, String>emptyMap());
        // Two facilities are type 1 and two are type 2, and id 4 is inactive. OLD OAK HOSPITAL
        // would match "oak" but never shows. BAYVIEW has no street or phone.
        JobScreen.exec(_db, "INSERT INTO Facilities (id, name, rftid, active, street, city, telephone) VALUES"
                + " (1, 'OAKWOOD HOSPITAL', 1, 'Y', '1 MAIN ST', 'SPRINGFIELD', '555-0100'),"
                + " (2, 'BAYVIEW NURSING', 2, 'Y', null, 'SHELBY', null),"
                + " (3, 'OAK HILL CLINIC', 2, 'Y', '9 HILL RD', 'SHELBY', null),"
                + " (4, 'OLD OAK HOSPITAL', 1, 'N', null, null, null)");
    }

    @After
    public void close() throws Exception
    {
        _db.close();
        BusinessTestApplication.forgetSettings();
    }

    /**
     * Reads the current row count and each row's name text. After a search or clear it therefore
     * reflects the list as it stands.
     */
    private static List<String> names(final FacilitiesSearchPresenter search)
    {
        final List<String> names = new ArrayList<>();
        for (int i = 0; i < search.getListItemCount(FacilitiesSearchPresenter.FACILITY_SEARCH_LIST); i++)
            names.add(JobScreen.text(search.getListItemData(FacilitiesSearchPresenter.FACILITY_SEARCH_LIST, i),
                    FacilitiesSearchPresenter.FACILITY_SEARCH_ITEM_NAME));
        return names;
    }

    @Test
    public void browsingSearchesByNameAndOpensTheProtocols()
    {
        // The PCState-and-true constructor is the browsing form. Its list holds the three active
        // names in alphabetical order.
        final FacilitiesSearchPresenter search = new FacilitiesSearchPresenter(new PCState(_db), true);
        final JobScreen screen = new JobScreen();
        search.onCreatedFromView(screen.view, null);
        assertEquals(Arrays.asList("BAYVIEW NURSING", "OAK HILL CLINIC", "OAKWOOD HOSPITAL"), names(search));
        // Row 2 of the sorted list is OAKWOOD HOSPITAL, the only facility with a telephone, and
        // its phone text carries the "Phone: " prefix.
        assertEquals("Phone: 555-0100", JobScreen.text(search.getListItemData(FacilitiesSearchPresenter.FACILITY_SEARCH_LIST, 2),
                FacilitiesSearchPresenter.FACILITY_SEARCH_ITEM_PHONE));

        // Lowercase "oak" matches the uppercase names OAK HILL CLINIC and OAKWOOD HOSPITAL but not
        // BAYVIEW, and the inactive OLD OAK stays out.
        screen.texts.put(FacilitiesSearchPresenter.FACILITY_SEARCH_NAME, "oak");
        search.onButtonPressed(FacilitiesSearchPresenter.FACILITY_SEARCH_BUTTON);
        assertEquals(Arrays.asList("OAK HILL CLINIC", "OAKWOOD HOSPITAL"), names(search));

        // After the search, row 1 is OAKWOOD HOSPITAL. Browsing starts the protocols report for it
        // and keeps the search screen open.
        search.onListItemClick(FacilitiesSearchPresenter.FACILITY_SEARCH_LIST, 1, null);
        assertEquals(ViewTypes.FacilityProtocolsReport, screen.lastViewType());
        assertTrue(screen.lastStarted() instanceof FacilityProtocolsReportPresenter);
        assertFalse(screen.closed);

        // Clearing empties the name field on the screen and restores all three active facilities.
        search.onButtonPressed(FacilitiesSearchPresenter.FACILITY_SEARCH_CLEAR_BUTTON);
        assertEquals("", screen.texts.get(FacilitiesSearchPresenter.FACILITY_SEARCH_NAME));
        assertEquals(3, names(search).size());
    }

    @Test
    public void pickingForDemographicsKeepsToTheTypeAndReturnsTheFacility()
    {
        // Type 2 leaves only BAYVIEW NURSING and OAK HILL CLINIC, the two facilities with rftid 2.
        final FacilitiesSearchPresenter search = new FacilitiesSearchPresenter(2);
        final JobScreen screen = new JobScreen();
        search.onCreatedFromView(screen.view, null);
        assertEquals(Arrays.asList("BAYVIEW NURSING", "OAK HILL CLINIC"), names(search));

        screen.texts.put(FacilitiesSearchPresenter.FACILITY_SEARCH_NAME, "oak");
        // Within type 2 the same "oak" search leaves a single row, since OAKWOOD HOSPITAL is type
        // 1.
        search.onButtonPressed(FacilitiesSearchPresenter.FACILITY_SEARCH_BUTTON);
        assertEquals(Collections.singletonList("OAK HILL CLINIC"), names(search));

        // In picking mode a click closes the screen, and the facility stays readable from
        // getChosenFacility for whoever opened the picker.
        search.onListItemClick(FacilitiesSearchPresenter.FACILITY_SEARCH_LIST, 0, null);
        assertTrue(screen.closed);
        assertEquals("OAK HILL CLINIC", search.getChosenFacility().getname());
    }
}
