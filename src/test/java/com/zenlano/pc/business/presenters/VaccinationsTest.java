/*
 * Drives the vaccination list and its add editor over a fresh database for each test, seeded with
 * two active vaccines and three sources. The list's add button starts the editor, which the test
 * takes from the list's screen and binds to a second JobScreen. It then feeds in drop-down
 * choices, a date and comments as user events, presses save, and hands the closed editor back to
 * the list through childFinished. A new list presenter on the same visit state then reads back
 * what was stored. The second test checks that a date picker returning no date leaves the earlier
 * date in place.
 */
package com.zenlano.pc.business.presenters;

import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.pc.business.BusinessTestApplication;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.ResourceString;
import com.zenlano.pc.constants.ViewTypes;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;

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
 * Vaccinations in a visit: the editor offers the active vaccines and sources, refuses a
 * vaccination without who gave it, and a complete one is saved for the episode and listed again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class VaccinationsTest
{
    /**
     * Each test gets its own directory, so the database built in openVisit holds nothing from
     * earlier runs.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private IDatabase _db;
    private PCState _pcstate;

    @Before
    public void openVisit() throws Exception
    {
        // The database, the installed tables and the opened visit must exist before the seed
        // inserts run; every presenter in the tests shares the returned visit state.
        _db = BusinessTestApplication.createDatabase(folder.getRoot());
        JobScreen.install(_db, Collections.<String, String>emptyMap());
        _pcstate = JobScreen.openVisit(_db, new HDateTime(2026, 10, 2), true);
        JobScreen.exec(_db, "INSERT INTO VaccineTypes (vactid, vactdesc, active) VALUES (1, 'INFLUENZA', 'Y'), (2, 'PNEUMONIA', 'Y')");
        JobScreen.exec(_db, "INSERT INTO Vaccines (vacid, vacdesc, vactid, active) VALUES (10, 'FLUZONE', 1, 'Y'), (11, 'PNEUMOVAX', 2, 'Y')");
        // Source 3 is inactive, which is why the editor is expected to offer only AGENCY and
        // PHYSICIAN.
        JobScreen.exec(_db, "INSERT INTO VaccineSources (vacsid, vacsdesc, active) VALUES (1, 'AGENCY', 'Y'), (2, 'PHYSICIAN', 'Y'), (3, 'OLD', 'N')");
    }

    @After
    public void close() throws Exception
    {
        // Forgetting the settings after closing keeps values written by one test from reaching the
        // next.
        _db.close();
        BusinessTestApplication.forgetSettings();
    }

    @Test
    public void aVaccinationEnteredInTheEditorIsSavedAndListed()
    {
        final JobScreen screen = new JobScreen();
        final VaccinationsPresenter list = new VaccinationsPresenter(_pcstate);
        list.onCreatedFromView(screen.view, null);
        // The visit has no vaccinations yet, so the list starts at zero rows.
        assertEquals(0, list.getListItemCount(VaccinationsPresenter.LIST));

        list.onButtonPressed(VaccinationsPresenter.BTN_ADD);
        assertEquals(ViewTypes.VaccinationsAdd, screen.lastViewType());
        // The editor is taken from what the screen recorded as started, so the add button's wiring
        // is tested as well as the editor.
        final VaccinationAddEditPresenter editor = (VaccinationAddEditPresenter) screen.lastStarted();
        final JobScreen editorScreen = new JobScreen();
        editor.onCreatedFromView(editorScreen.view, null);
        // Each vaccine is shown as its description, " - ", then its type's description; for
        // example vaccine 10 with type 1 gives "FLUZONE - INFLUENZA".
        assertEquals(Arrays.asList("FLUZONE - INFLUENZA", "PNEUMOVAX - PNEUMONIA"), editorScreen.dropDowns.get(VaccinationAddEditPresenter.SPIN_VACCINE));
        assertEquals(Arrays.asList("AGENCY", "PHYSICIAN"), editorScreen.dropDowns.get(VaccinationAddEditPresenter.SPIN_ADMINISTERED_BY));

        editor.onDropDownItemSelected(1, VaccinationAddEditPresenter.SPIN_VACCINE, "PNEUMOVAX - PNEUMONIA", 1);
        // The date is placed on the screen before the date button is pressed, because the screen
        // returns pickedDate when the editor asks for a date; here it is yesterday at midnight.
        editorScreen.pickedDate = new HDateTime().add(Calendar.DAY_OF_MONTH, -1).setTimePartZero();
        editor.onDateTimePressed(VaccinationAddEditPresenter.BTN_DATE, false);
        editor.onTextEditChanged(VaccinationAddEditPresenter.TEXT_COMMENTS, "LEFT ARM");
        // Vaccine, date and comment are set but no source, so save must give exactly one message
        // and leave the editor open.
        editor.onButtonPressed(VaccinationAddEditPresenter.BTN_SAVE);
        assertEquals(Collections.singletonList(ResourceString.vaccination_administered_missing.toString()), editorScreen.messages);
        assertFalse(editorScreen.closed);

        editor.onDropDownItemSelected(0, VaccinationAddEditPresenter.SPIN_ADMINISTERED_BY, "AGENCY", 0);
        editor.onButtonPressed(VaccinationAddEditPresenter.BTN_SAVE);
        assertTrue(editorScreen.closed);
        // The list counts the new row only after the closed editor is passed back to it.
        list.childFinished(editor);
        assertEquals(1, list.getListItemCount(VaccinationsPresenter.LIST));

        // A fresh presenter on the same visit state shows that the row was stored, not just kept
        // in the first list's memory.
        final VaccinationsPresenter reloaded = new VaccinationsPresenter(_pcstate);
        reloaded.onCreatedFromView(new JobScreen().view, null);
        assertEquals(1, reloaded.getListItemCount(VaccinationsPresenter.LIST));
        assertEquals("PNEUMOVAX - PNEUMONIA", JobScreen.text(reloaded.getListItemData(VaccinationsPresenter.LIST, 0),
                VaccinationsPresenter.LIST_ITEM_VACCINE_DATA));
    }

    @Test
    public void aCancelledDatePickerKeepsTheChosenDate()
    {
        final JobScreen screen = new JobScreen();
        final VaccinationsPresenter list = new VaccinationsPresenter(_pcstate);
        list.onCreatedFromView(screen.view, null);
        list.onButtonPressed(VaccinationsPresenter.BTN_ADD);
        final VaccinationAddEditPresenter editor = (VaccinationAddEditPresenter) screen.lastStarted();
        final JobScreen editorScreen = new JobScreen();
        editor.onCreatedFromView(editorScreen.view, null);
        editor.onDropDownItemSelected(0, VaccinationAddEditPresenter.SPIN_VACCINE, "FLUZONE - INFLUENZA", 0);
        editor.onDropDownItemSelected(0, VaccinationAddEditPresenter.SPIN_ADMINISTERED_BY, "AGENCY", 0);
        editorScreen.pickedDate = new HDateTime().add(Calendar.DAY_OF_MONTH, -1).setTimePartZero();
        editor.onDateTimePressed(VaccinationAddEditPresenter.BTN_DATE, false);
        // the picker opened again and cancelled
        editorScreen.pickedDate = null;
        editor.onDateTimePressed(VaccinationAddEditPresenter.BTN_DATE, false);
        editor.onButtonPressed(VaccinationAddEditPresenter.BTN_SAVE);
        assertEquals(Collections.emptyList(), editorScreen.messages);
        assertTrue(editorScreen.closed);
    }
}
