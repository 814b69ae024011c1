/*
 * Drives a visit's medication list from empty to saved, each step through the presenter the
 * previous one started. The list starts children through a VisitJobs.View. The test takes each
 * child with lastStarted, gives it its own view, acts on it, and hands it back with childFinished,
 * which is how the list learns the child's result. All presenters share one PCState and one
 * database, built fresh per test in a temporary folder, and the list is rebuilt from that database
 * to check what was saved.
 */
package com.zenlano.pc.business.presenters.medications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zenlano.android.pc.datasource.PatientPharmacyActionDataSource;
import com.zenlano.android.pc.datasource.PharmacyAnswersDataSource;
import com.zenlano.android.pc.datasource.PresenterDataSource;
import com.zenlano.android.pc.db.BaseDataSource;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.OrientationType;
import com.zenlano.pc.business.BusinessApplication;
import com.zenlano.pc.business.BusinessTestApplication;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.ResourceString;
import com.zenlano.pc.business.Settings;
import com.zenlano.pc.business.patientmeds.FDBMedicationDataSourceFactory;
import com.zenlano.pc.business.patientmeds.HazardousDrugsDataSource;
import com.zenlano.pc.business.patientmeds.HazardousDrugsModel;
import com.zenlano.pc.business.patientmeds.PatientMedsDataSourceFactory;
import com.zenlano.pc.business.patientmedsunderstanding.MedUnderstandingDataModel;
import com.zenlano.pc.business.patientmedsunderstanding.MedUnderstandingModel;
import com.zenlano.pc.business.patientmedsunderstanding.PatientMedUnderstandingDataSourceFactory;
import com.zenlano.pc.business.presenters.MedReviewSignaturePresenter;
import com.zenlano.pc.business.presenters.SignatureBasePresenter;
import com.zenlano.pc.business.presenters.VisitJobs;
import com.zenlano.pc.business.presenters.search.BaseSearchPresenter;
import com.zenlano.pc.business.presenters.search.NonFDBSearchPresenter;
import com.zenlano.pc.constants.Pharmacy;
import com.zenlano.pc.constants.ViewTypes;

import java.lang.reflect.Field;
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
 * The medications of a visit on the agency's own medication list (the FDB drug files and
 * their interactions are not local): a medication found by the search is added once its dose,
 * amount, frequency and start date are given, the list asks for the review signature, and the
 * saved list shows the medication again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MedicationsListTest
{
    /**
     * The database file lives in this folder, which JUnit deletes after each test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private IDatabase _db;
    /**
     * Visit state loaded by openVisit and shared by every presenter the test builds.
     */
    private PCState _pcstate;

    /** The cut-over date setting keeps the settings it first read; this test installs its own. */
    @Before
    public void forgetSettings() throws Exception
    {
        BusinessTestApplication.forgetSettings();
    }

    @Before
    public void openVisit() throws Exception
    {
        _db = BusinessTestApplication.createDatabase(folder.getRoot());
        // the enhanced FDB medications start after the device's cut-over date (here its default)
        VisitJobs.install(_db, Collections.singletonMap("EnhancedFDBMedsCutoverDate", "1/1/2100"));
        // Medication 70 is the row the search for "lisin" finds; the test expects it to be the
        // only result.
        VisitJobs.exec(_db, "INSERT INTO Medications (medid, description, active) VALUES (70, 'Lisinopril 10 mg', 'Y')");
        _pcstate = VisitJobs.openVisit(_db);
        // Demographics is changed after openVisit, and the visit state is then loaded again for
        // VisitJobs.CSVID so the presenters read the changed row.
        VisitJobs.exec(_db, "UPDATE Demographics SET medidsource = 0");
        _pcstate.refreshPatientEpisodeAndVisit(VisitJobs.CSVID);
    }

    @After
    public void close() throws Exception
    {
        // @After runs even when a test fails, so the database is always released through
        // VisitJobs.
        VisitJobs.close(_db);
    }

    /** The list as the visit's item list builds it. */
    private MedicationsListPresenter open(final VisitJobs.View view)
    {
        // One data source feeds every model below; the pharmacy model is built for Exactcare, the
        // current visit, an empty string and the current time.
        final BaseDataSource source = new PresenterDataSource(_db, BusinessApplication.getApplication());
        final PharmacyActionAnswerModel pharmacy = new PharmacyActionAnswerModel(new PatientPharmacyActionDataSource(source),
                new PharmacyAnswersDataSource(source), _pcstate.Patient.getPatientID(), _pcstate.Episode.getEpiID(),
                Pharmacy.Exactcare, _pcstate.isInVisit(), _pcstate.Visit, "", new HDateTime());
        final MedUnderstandingModel understanding = new MedUnderstandingModel(new MedUnderstandingDataModel(
                PatientMedUnderstandingDataSourceFactory.getInstance(source, _pcstate),
                _pcstate.Episode.getCurrentDateTimeForHIUBranch()));
        // The helper gathers the pharmacy action, the FDB and patient medication sources, the
        // understanding model and the hazardous drugs model that the list works through.
        final MedicationsHelper helper = new MedicationsHelper(_pcstate, _db, null, pharmacy.getPatientPharmacyAction(),
                FDBMedicationDataSourceFactory.getInstance(source, _pcstate, true),
                PatientMedsDataSourceFactory.getInstance(source, _pcstate), understanding,
                new HazardousDrugsModel(new HazardousDrugsDataSource(source, _pcstate.Patient.getPatientID())));
        final MedicationsListPresenter list = new MedicationsListPresenter(_pcstate, helper, _pcstate.Episode.getPhysicianID());
        // Each call builds a fresh presenter over the same database, so a second open shows only
        // what an earlier one saved.
        list.onCreatedFromView(view.proxy(), OrientationType.Portrait);
        return list;
    }

    @Test
    public void medicationFoundBySearchIsAddedSavedAndListed()
    {
        final VisitJobs.View view = new VisitJobs.View();
        final MedicationsListPresenter list = open(view);
        assertEquals(0, list.getListItemCount(MedicationsListPresenter.MEDICATIONS_LIST_VIEW));

        list.onButtonPressed(MedicationsListPresenter.MEDICATIONS_ADD_BUTTON);
        // started holds one entry per startView call, with element 0 being the view type; indexes
        // 0, 1 and 2 are the search, the add/edit screen and the signature, in that order.
        assertEquals(ViewTypes.MedsSearch, view.started.get(0)[0]);
        final NonFDBSearchPresenter search = view.lastStarted();
        // The list does not bind the child to a screen, so the test creates it on a separate view
        // before using it.
        search.onCreatedFromView(new VisitJobs.View().proxy(), OrientationType.Portrait);
        search.onTextEditChanged(BaseSearchPresenter.SEARCH_FILTER, "lisin");
        search.onButtonPressed(BaseSearchPresenter.SEARCH_BUTTON);
        assertEquals(1, search.getListItemCount(BaseSearchPresenter.SEARCH_LIST));
        // Choosing the result and then handing the search back through childFinished is what makes
        // the list start the add/edit screen.
        search.onListItemClick(BaseSearchPresenter.SEARCH_LIST, 0, null);
        list.childFinished(search);

        assertEquals(ViewTypes.MedicationsAddEdit, view.started.get(1)[0]);
        final MedicationsAddEditPresenter edit = view.lastStarted();
        final VisitJobs.View editView = new VisitJobs.View();
        edit.onCreatedFromView(editView.proxy(), OrientationType.Portrait);
        // Saving with no frequency and no start date shows one message naming both missing fields
        // and keeps the screen open.
        edit.onButtonPressed(MedicationsAddEditPresenter.MEDICATION_ITEM_SAVE_BUTTON);
        final String refused = editView.messages.get(0);
        assertTrue(refused, refused.contains(ResourceString.RX_Frequency_Validation_Message.toString()));
        assertTrue(refused, refused.contains(ResourceString.RX_Start_Date_Validation_Message.toString()));
        assertFalse(editView.closed);

        edit.onTextEditChanged(MedicationsAddEditPresenter.MEDICATION_ITEM_FREQUENCY_COMBOBOX, "Daily");
        edit.onTextEditChanged(MedicationsAddEditPresenter.MEDICATION_ITEM_DOSE_COMBOBOX, "10 mg");
        edit.onTextEditChanged(MedicationsAddEditPresenter.MEDICATION_ITEM_AMOUNT_COMBOBOX, "1 tablet");
        // Queued answer for the date picker that the start date button opens, so the start date
        // becomes the visit date.
        editView.answers.add(VisitJobs.VISIT_DATE);
        edit.onDateTimePressed(MedicationsAddEditPresenter.MEDICATION_ITEM_START_DATE_BUTTON, true);
        edit.onButtonPressed(MedicationsAddEditPresenter.MEDICATION_ITEM_SAVE_BUTTON);
        // The list still holds only the earlier refusal, so the second save added no message and
        // closed the screen.
        assertEquals(editView.messages.toString(), 1, editView.messages.size());
        assertTrue(editView.closed);
        list.childFinished(edit);
        assertEquals(1, list.getListItemCount(MedicationsListPresenter.MEDICATIONS_LIST_VIEW));

        // a medication added in the visit asks for the medication review signature first
        list.onSave();
        // onSave starts the signature instead of closing; the list closes only after the signature
        // child is handed back.
        assertEquals(ViewTypes.SignatureMedReview, view.started.get(2)[0]);
        assertFalse(view.closed);
        final MedReviewSignaturePresenter review = view.lastStarted();
        review.onCreatedFromView(new VisitJobs.View().proxy(), OrientationType.Portrait);
        review.onButtonPressed(SignatureBasePresenter.BUTTON_DYNAMIC); // "Medication review not performed"
        list.childFinished(review);
        assertTrue(view.closed);

        // A new presenter on a new view reads the medication back from the database, with its
        // description.
        final MedicationsListPresenter reopened = open(new VisitJobs.View());
        assertEquals(1, reopened.getListItemCount(MedicationsListPresenter.MEDICATIONS_LIST_VIEW));
        assertEquals("Lisinopril 10 mg", VisitJobs.text(reopened.getListItemData(MedicationsListPresenter.MEDICATIONS_LIST_VIEW, 0),
                MedicationsListPresenter.MEDICATION_ITEM_DESC_TEXT_VIEW));
    }

    @Test
    public void anEditDiscardedFromTheLongPressMenuLeavesTheListedMedicationAsItWas()
    {
        // the medication found by the search, added with its dose, amount, frequency and start date
        final VisitJobs.View view = new VisitJobs.View();
        final MedicationsListPresenter list = open(view);
        // The same add path as the first test, without its checks, so that row 0 holds the saved
        // 10 mg dose.
        list.onButtonPressed(MedicationsListPresenter.MEDICATIONS_ADD_BUTTON);
        final NonFDBSearchPresenter search = view.lastStarted();
        search.onCreatedFromView(new VisitJobs.View().proxy(), OrientationType.Portrait);
        search.onTextEditChanged(BaseSearchPresenter.SEARCH_FILTER, "lisin");
        search.onButtonPressed(BaseSearchPresenter.SEARCH_BUTTON);
        search.onListItemClick(BaseSearchPresenter.SEARCH_LIST, 0, null);
        list.childFinished(search);
        final MedicationsAddEditPresenter add = view.lastStarted();
        final VisitJobs.View addView = new VisitJobs.View();
        add.onCreatedFromView(addView.proxy(), OrientationType.Portrait);
        add.onTextEditChanged(MedicationsAddEditPresenter.MEDICATION_ITEM_FREQUENCY_COMBOBOX, "Daily");
        add.onTextEditChanged(MedicationsAddEditPresenter.MEDICATION_ITEM_DOSE_COMBOBOX, "10 mg");
        add.onTextEditChanged(MedicationsAddEditPresenter.MEDICATION_ITEM_AMOUNT_COMBOBOX, "1 tablet");
        addView.answers.add(VisitJobs.VISIT_DATE);
        add.onDateTimePressed(MedicationsAddEditPresenter.MEDICATION_ITEM_START_DATE_BUTTON, true);
        add.onButtonPressed(MedicationsAddEditPresenter.MEDICATION_ITEM_SAVE_BUTTON);
        list.childFinished(add);

        // its long-press menu's Edit: the dose changed, then Cancel and Discard
        view.answers.add(ResourceString.ACTION_EDIT);
        list.onListItemLongClick(MedicationsListPresenter.MEDICATIONS_LIST_VIEW, 0, null);
        final MedicationsAddEditPresenter edit = view.lastStarted();
        final VisitJobs.View editView = new VisitJobs.View();
        edit.onCreatedFromView(editView.proxy(), OrientationType.Portrait);
        edit.onTextEditChanged(MedicationsAddEditPresenter.MEDICATION_ITEM_DOSE_COMBOBOX, "20 mg");
        // Cancel after a change asks whether to discard; it is answered here with Discard, and the
        // screen closes with the change dropped.
        editView.answers.add(ResourceString.ACTION_DISCARD);
        edit.onButtonPressed(MedicationsAddEditPresenter.MEDICATION_ITEM_CANCEL_BUTTON);
        assertTrue(editView.closed);
        list.childFinished(edit);

        // The listed dose stays at the 10 mg saved by the add, not the 20 mg typed into the
        // discarded edit.
        assertEquals("10 mg", VisitJobs.text(list.getListItemData(MedicationsListPresenter.MEDICATIONS_LIST_VIEW, 0),
                MedicationsListPresenter.MEDICATION_ITEM_DOSE_TEXT_VIEW));
    }
}
