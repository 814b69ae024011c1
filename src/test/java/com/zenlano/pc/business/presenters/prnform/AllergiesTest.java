/*
 * Covers three forms of a visit over a fresh database per test: the allergy list with its search
 * child, the complaint entry form, and the infection control form with its drug search. Each
 * presenter is bound to a JobScreen that records messages, texts, check states, started children
 * and closing. A child found on that screen is driven to its result and handed back to its parent
 * with childFinished. Saved allergy lists are read back by building a new list presenter on the
 * same visit state. The drug search runs on an in-memory data source that knows a single drug.
 */
package com.zenlano.pc.business.presenters.prnform;

import com.zenlano.android.pc.datasource.PresenterDataSource;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.pc.business.BusinessApplication;
import com.zenlano.pc.business.BusinessTestApplication;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.patientmeds.FDBMedication;
import com.zenlano.pc.business.patientmeds.FDBMedicationDataSource;
import com.zenlano.pc.business.patientmeds.HazardousDrugsDataSource;
import com.zenlano.pc.business.patientmeds.HazardousDrugsModel;
import com.zenlano.pc.business.presenters.JobScreen;
import com.zenlano.pc.business.presenters.search.AllergySearchPresenter;
import com.zenlano.pc.business.presenters.search.BaseSearchPresenter;
import com.zenlano.pc.business.presenters.search.FDBSearchModel;
import com.zenlano.pc.business.presenters.search.FDBSearchPresenter;
import com.zenlano.pc.business.presenters.search.MedicationsUnlistedSearchPresenter;
import com.zenlano.pc.constants.MedIdSource;
import com.zenlano.pc.constants.Source;
import com.zenlano.pc.constants.ViewTypes;
import com.zenlano.pc.interfaces.lw.Complaint;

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
 * Allergies in a visit: an allergy found by the search is added once, the list is saved for
 * the episode and read back; an empty list is refused unless "no known allergies" is checked.
 * A complaint's stored interventions stay when their picker is cancelled. An infection report's
 * antibiotic takes the id and hazard of the drug picked last.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AllergiesTest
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
        _pcstate = JobScreen.openVisit(_db, new HDateTime(2026, 10, 2), true);
        // AllergyID 0 is the "no known allergies" entry and 3 is inactive; "penic" matches both
        // PENICILLIN and PENICILLAMINE, so only the active flag keeps that search at one hit.
        JobScreen.exec(_db, "INSERT INTO Allergies (AllergyID, Description, active) VALUES (0, 'NO KNOWN ALLERGIES', 'Y'),"
                + " (1, 'PENICILLIN', 'Y'), (2, 'LATEX', 'Y'), (3, 'PENICILLAMINE', 'N')");
    }

    @After
    public void close() throws Exception
    {
        _db.close();
        // Forgetting the settings after closing keeps one test's stored values out of the next.
        BusinessTestApplication.forgetSettings();
    }

    /**
     * Builds the list for the Visit source and binds it to the screen; the reload checks rely on
     * that binding to show the episode's stored allergies.
     */
    private AllergiesListPresenter list(final JobScreen screen)
    {
        final AllergiesListPresenter list = new AllergiesListPresenter(_pcstate, Source.Visit);
        list.onCreatedFromView(screen.view, null);
        return list;
    }

    /** Adds the allergy the search for the text finds first. */
    private static void add(final AllergiesListPresenter list, final JobScreen listScreen, final String text)
    {
        // The add button must start an allergy search, which is then taken from the list's screen.
        list.onButtonPressed(AllergiesListPresenter.ALLERGIES_BUTTON_ADD);
        assertEquals(ViewTypes.AllergySearch, listScreen.lastViewType());
        final AllergySearchPresenter search = (AllergySearchPresenter) listScreen.lastStarted();
        final JobScreen searchScreen = new JobScreen();
        search.onCreatedFromView(searchScreen.view, null);
        search.onTextEditChanged(BaseSearchPresenter.SEARCH_FILTER, text);
        search.onButtonPressed(BaseSearchPresenter.SEARCH_BUTTON);
        // inactive allergies are not offered
        assertEquals(1, search.getListItemCount(BaseSearchPresenter.SEARCH_LIST));
        search.onListItemClick(BaseSearchPresenter.SEARCH_LIST, 0, null);
        assertTrue(searchScreen.closed);
        // The picked allergy reaches the list only when the closed search is passed back to it.
        list.childFinished(search);
    }

    private static String allergy(final AllergiesListPresenter list, final int row)
    {
        // Reads a row's description text.
        return JobScreen.text(list.getListItemData(AllergiesListPresenter.ALLERGIES_LIST, row), AllergiesListPresenter.ALLERGIES_ITEM_DESCRIPTION);
    }

    @Test
    public void allergiesFoundBySearchAreSavedForTheEpisode()
    {
        final JobScreen screen = new JobScreen();
        final AllergiesListPresenter list = list(screen);
        list.onButtonPressed(AllergiesListPresenter.ALLERGIES_SAVE);
        // An empty list with the NKA box unchecked is refused with one message, and the screen
        // stays open.
        assertEquals(Collections.singletonList("Please add some allergies, or check No Known Allergies"), screen.messages);
        assertFalse(screen.closed);

        add(list, screen, "penic");
        add(list, screen, "latex");
        add(list, screen, "penic");
        // The second "penic" search picks penicillin again; it is refused with a message that
        // follows the earlier save message, so the list keeps two rows.
        assertEquals("This allergy is already in the list.", screen.messages.get(1));
        assertEquals(2, list.getListItemCount(AllergiesListPresenter.ALLERGIES_LIST));
        list.onButtonPressed(AllergiesListPresenter.ALLERGIES_SAVE);
        assertTrue(screen.closed);

        final AllergiesListPresenter reloaded = list(new JobScreen());
        assertEquals(2, reloaded.getListItemCount(AllergiesListPresenter.ALLERGIES_LIST));
        // The rows come back with LATEX first, although PENICILLIN was added first.
        assertEquals(Arrays.asList("LATEX", "PENICILLIN"), Arrays.asList(allergy(reloaded, 0), allergy(reloaded, 1)));
    }

    @Test
    public void noKnownAllergiesIsSavedAndReloaded()
    {
        final JobScreen screen = new JobScreen();
        final AllergiesListPresenter list = list(screen);
        list.onCheckedChanged(AllergiesListPresenter.ALLERGIES_NKA_CHECKBOX, true);
        list.onButtonPressed(AllergiesListPresenter.ALLERGIES_SAVE);
        assertTrue(screen.closed);

        final JobScreen reloaded = new JobScreen();
        list(reloaded);
        // The checkbox state of the reloaded screen comes from what was saved.
        assertTrue(reloaded.checked.get(AllergiesListPresenter.ALLERGIES_NKA_CHECKBOX));
    }

    @Test
    public void savingNoKnownAllergiesAgainKeepsTheVoidedAllergies()
    {
        // synced rows: no known allergies, and penicillin voided before it
        JobScreen.exec(_db, "INSERT INTO PatientAllergies (epiid, AllergyID, csvid, ProcessID, transtype, VoidDate) VALUES"
                + " (5, 0, 6, 71, 'A', NULL), (5, 1, 6, 70, 'A', @void)", "@void", new HDateTime(2026, 9, 20));
        final JobScreen screen = new JobScreen();
        final AllergiesListPresenter list = list(screen);
        // Only the unvoided row 0 counts, so the NKA box comes up checked.
        assertTrue(screen.checked.get(AllergiesListPresenter.ALLERGIES_NKA_CHECKBOX));
        list.onButtonPressed(AllergiesListPresenter.ALLERGIES_SAVE);
        assertTrue(screen.closed);

        // Saving again must keep the voided penicillin row, found exactly once.
        assertEquals("1", _db.execStringScalar(_db.createQuery("SELECT COUNT(*) FROM PatientAllergies WHERE AllergyID = 1 AND VoidDate IS NOT NULL")));
    }

    @Test
    public void aCancelledPickerKeepsTheComplaintsInterventions()
    {
        JobScreen.exec(_db, "INSERT INTO InterRes (ReasonID, Description, active) VALUES (1, 'CALLED FAMILY', 'Y'), (2, 'VISIT RESCHEDULED', 'Y')");
        final Complaint complaint = new Complaint();
        complaint.setcsvid(_pcstate.Visit.getCsvID());
        // The complaint already holds reason 2 as its stored intervention code.
        complaint.setIntervResCodes("2");
        final ComplaintDataEntryPresenter presenter = new ComplaintDataEntryPresenter(_pcstate, complaint, Source.Visit);
        final JobScreen screen = new JobScreen();
        presenter.onCreatedFromView(screen.view, null);
        // the picker opened and cancelled
        presenter.onButtonPressed(ComplaintDataEntryPresenter.COMPLAINTANT_INTERV_RES_BUTTON);
        // After the cancelled picker, code "2" and its shown description must both remain.
        assertEquals("2", presenter.getData().getIntervResCodes());
        // Each reason is shown as a space, a bullet, a space and its description, followed by a
        // newline.
        assertEquals(" \u2022 VISIT RESCHEDULED\n", screen.texts.get(ComplaintDataEntryPresenter.COMPLAINTANT_INTERV_RES_TEXT));
    }

    /** The antibiotic search on a drug file holding one hazardous drug, run for the text. */
    private FDBSearchPresenter antibiotic(final HazardousDrugsModel hazards, final JobScreen screen, final String text)
    {
        // Overriding these two methods gives a drug file whose only match is CIPROFLOXACIN, for
        // any search that is a prefix of it after uppercasing; an empty search matches as well.
        final FDBMedicationDataSource drugs = new FDBMedicationDataSource()
        {
            @Override
            public boolean isFDBAvailable()
            {
                return true;
            }

            @Override
            public List<FDBMedication> findMedication(final String search, final boolean disposableOnly)
            {
                final List<FDBMedication> found = new ArrayList<>();
                if ("CIPROFLOXACIN".startsWith(search.toUpperCase()))
                    found.add(new FDBMedication(40, 40, "CIPROFLOXACIN", MedIdSource.FDB.ID, null, null, null, null, null, null, 1));
                return found;
            }
        };
        final FDBSearchPresenter search = new FDBSearchPresenter(_pcstate, new FDBSearchModel(drugs, hazards, true));
        search.onCreatedFromView(screen.view, null);
        search.onTextEditChanged(FDBSearchPresenter.SEARCH_FILTER, text);
        // FULL_BUTTON runs the search; when nothing matches, the presenter starts the
        // unlisted-drug screen instead.
        search.onButtonPressed(FDBSearchPresenter.FULL_BUTTON);
        return search;
    }

    @Test
    public void anUnlistedAntibioticKeepsNoIdOrHazardOfTheListedOneItReplaces()
    {
        // The hazard model reads from the test database for the visit's patient, and the same
        // model is shared by the form and both searches.
        final HazardousDrugsModel hazards = new HazardousDrugsModel(new HazardousDrugsDataSource(
                new PresenterDataSource(_db, BusinessApplication.getApplication()), _pcstate.Patient.getPatientID()));
        final InfectionControlPresenter infection = new InfectionControlPresenter(_pcstate, null, Source.Visit, true, hazards);
        infection.onCreatedFromView(new JobScreen().view, null);

        // "cipro" matches the one drug, so row 0 is CIPROFLOXACIN, which the form records with id
        // 40 and as hazardous.
        final FDBSearchPresenter listed = antibiotic(hazards, new JobScreen(), "cipro");
        listed.onListItemClick(FDBSearchPresenter.MEDICATION_LIST, 0, null);
        infection.childFinished(listed);
        assertEquals(Integer.valueOf(40), infection.getData().getMedicationID());
        assertTrue(infection.getData().getIsHazardous());

        // nothing matches, so the search asks for the name of an unlisted drug
        final JobScreen searchScreen = new JobScreen();
        // "zosyn" is no prefix of CIPROFLOXACIN, so no row is found.
        final FDBSearchPresenter search = antibiotic(hazards, searchScreen, "zosyn");
        assertEquals(ViewTypes.MedicationsUnlisted, searchScreen.lastViewType());
        final MedicationsUnlistedSearchPresenter unlisted = (MedicationsUnlistedSearchPresenter) searchScreen.lastStarted();
        unlisted.onCreatedFromView(new JobScreen().view, null);
        // Saving without typing a name still yields the search text "zosyn" as the drug name.
        unlisted.onButtonPressed(MedicationsUnlistedSearchPresenter.UNLISTED_MED_SAVE);
        // The result goes up two levels: from the unlisted screen to the search, then from the
        // search to the form.
        search.childFinished(unlisted);
        infection.childFinished(search);
        assertEquals("zosyn", infection.getData().getMedicationName());
        // The unlisted drug brings id -1 and no hazard, so nothing of the ciprofloxacin choice
        // survives.
        assertEquals(Integer.valueOf(-1), infection.getData().getMedicationID());
        assertFalse(infection.getData().getIsHazardous());
    }
}
