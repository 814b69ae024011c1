/*
 * Tests the diagnosis list, its editor and its code search against an ICD database. That database
 * is built in its own file and attached to the main database under the name "ICD" before the visit
 * opens. The first test walks from the list to the editor to the search. Each presenter is bound
 * to its own JobScreen, and each child's result goes back up by calling childFinished on its
 * parent. Along the way it checks the editor's validation messages, and that rows reach storage
 * only when the list's save button is pressed. The second test calls the view model's code
 * validation directly, with a code whose primary flag is N.
 */
package com.zenlano.pc.business.presenters.diagnoses;

import com.zenlano.android.db.sqlite.Database;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.pc.business.BusinessTestApplication;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.diagnosesandprocedures.ClientDiagnosisAddEditViewModel;
import com.zenlano.pc.business.diagnosesandprocedures.ClientICD10DiagnosesViewModel;
import com.zenlano.pc.business.presenters.JobScreen;
import com.zenlano.pc.constants.ViewTypes;
import com.zenlano.pc.interfaces.lw.Diagnoses;

import java.io.File;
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
 * Diagnoses of a visit: the codes come from the ICD database attached at login; a code
 * searched by description and chosen in the editor is saved for the episode, once it has its
 * symptom control rating and onset date, and is stored when the list is saved.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DiagnosesTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private IDatabase _db;
    /**
     * Kept as a field so it can be closed after the main database once the test ends.
     */
    private IDatabase _icd;
    private PCState _pcstate;

    @Before
    public void openVisit() throws Exception
    {
        _db = BusinessTestApplication.createDatabase(folder.getRoot());
        JobScreen.install(_db, Collections.<String, String>emptyMap());
        // the ICD database as it is downloaded: its own file, attached to the main one under "ICD"
        _icd = new Database(new File(folder.getRoot(), "icd.db3").getPath(), "key", null, null);
        _icd.open();
        // Only one table is created; each insert below supplies all thirteen values in this column
        // order.
        _icd.execRawMultiple("CREATE TABLE Diagnoses (DiagID INTEGER, ICDCode TEXT, Description TEXT, Type TEXT, PrimaryFlag TEXT,"
                + " hhfreqused TEXT, hospicefreqused TEXT, gender TEXT, diagnosticgroup INTEGER, clinicalGrouping TEXT,"
                + " ICDVersionID INTEGER, AtRiskForReHospitalization TEXT, active TEXT)");
        // Both codes are active and of version 10, and only E11.9 has "DIABETES" in its
        // description, so the description search is expected to return exactly one row.
        _icd.execRawMultiple("INSERT INTO Diagnoses VALUES (1, 'E11.9', 'TYPE 2 DIABETES MELLITUS WITHOUT COMPLICATIONS', 'D', 'Y', 'Y', 'N', null, 1, 'MMTA', 10, 'N', 'Y');"
                + " INSERT INTO Diagnoses VALUES (2, 'I10', 'ESSENTIAL HYPERTENSION', 'D', 'Y', 'Y', 'N', null, 1, 'MMTA', 10, 'N', 'Y')");
        // The attachment is made before openVisit, as it is at login.
        _db.attachDatabase(_icd, "ICD", "key");
        _pcstate = JobScreen.openVisit(_db, new HDateTime(2026, 10, 2), true);
    }

    @After
    public void close() throws Exception
    {
        // The main database, which holds the attachment, is closed before the ICD file itself.
        _db.close();
        _icd.close();
        BusinessTestApplication.forgetSettings();
    }

    @Test
    public void aCodeSearchedInTheEditorIsSavedAndListed()
    {
        final JobScreen listScreen = new JobScreen();
        final DiagnosesListPresenter list = new DiagnosesListPresenter(_pcstate);
        list.onCreatedFromView(listScreen.view, null);
        // The new episode has no diagnoses, so the list starts empty.
        assertEquals(0, list.getListItemCount(DiagnosesListPresenter.DIAG_LIST_VIEW));

        list.onButtonPressed(DiagnosesListPresenter.DIAG_ADD_BUTTON);
        assertEquals(ViewTypes.DiagnosesEditor, listScreen.lastViewType());
        final DiagnosesEditorPresenter editor = (DiagnosesEditorPresenter) listScreen.lastStarted();
        final JobScreen editorScreen = new JobScreen();
        editor.onCreatedFromView(editorScreen.view, null);

        editor.onButtonPressed(DiagnosesEditorPresenter.DIAG_SELECT_BUTTON);
        final DiagnosesSelectPresenter select = (DiagnosesSelectPresenter) editorScreen.lastStarted();
        final JobScreen selectScreen = new JobScreen();
        select.onCreatedFromView(selectScreen.view, null);
        // The search type is found by its label rather than a fixed position, so a reordered
        // drop-down still selects the description search.
        final int byDescription = selectScreen.dropDowns.get(DiagnosesSelectPresenter.DIAG_SELECT_SEARCH_TYPE).indexOf("Description");
        select.onDropDownItemSelected(byDescription, DiagnosesSelectPresenter.DIAG_SELECT_SEARCH_TYPE, "Description", byDescription);
        // Lowercase text is expected to match the uppercase stored description.
        select.onTextEditChanged(DiagnosesSelectPresenter.DIAG_SELECT_SEARCH_TEXT, "diabetes");
        select.onButtonPressed(DiagnosesSelectPresenter.DIAG_SELECT_SEARCH_BUTTON_);
        assertEquals(1, select.getListItemCount(DiagnosesSelectPresenter.DIAG_SELECT_LIST));
        assertEquals("E11.9", JobScreen.text(select.getListItemData(DiagnosesSelectPresenter.DIAG_SELECT_LIST, 0),
                DiagnosesSelectPresenter.DIAG_SELECT_ITEM_CODE));
        // Clicking the only row picks E11.9 and closes the search screen.
        select.onListItemClick(DiagnosesSelectPresenter.DIAG_SELECT_LIST, 0, null);
        assertTrue(selectScreen.closed);
        // Passing the closed search back to the editor is what brings the chosen code into the
        // editor's DIAG_CODE text.
        editor.childFinished(select);
        assertEquals("E11.9", editorScreen.texts.get(DiagnosesEditorPresenter.DIAG_CODE));

        editor.onCheckedChanged(DiagnosesEditorPresenter.DIAG_OE_RADIO_ONSET, true);
        // a diagnosis is not saved without its symptom control rating, then without its onset date
        editor.onButtonPressed(DiagnosesEditorPresenter.DIAG_SAVE);
        assertEquals(Collections.singletonList("Please choose a Symptom Control Rating."), editorScreen.messages);
        // The second entry is chosen by position, and its label is read from the screen so the
        // selection event carries the matching text.
        final String rating = editorScreen.dropDowns.get(DiagnosesEditorPresenter.DIAG_RATING_SPINNER_).get(1);
        editor.onDropDownItemSelected(1, DiagnosesEditorPresenter.DIAG_RATING_SPINNER_, rating, 1);
        editor.onButtonPressed(DiagnosesEditorPresenter.DIAG_SAVE);
        assertEquals(Arrays.asList("Please choose a Symptom Control Rating.", "Please select an Onset/Exacerbation date."),
                editorScreen.messages);
        assertFalse(editorScreen.closed);

        // Three days back, keeping the current time of day.
        editorScreen.pickedDate = new HDateTime().add(Calendar.DAY_OF_MONTH, -3);
        editor.onDateTimePressed(DiagnosesEditorPresenter.DIAG_OE_DATE_BUTTON, false);
        editor.onButtonPressed(DiagnosesEditorPresenter.DIAG_SAVE);
        assertTrue(editorScreen.closed);
        list.childFinished(editor);
        assertEquals(1, list.getListItemCount(DiagnosesListPresenter.DIAG_LIST_VIEW));
        // the list keeps its changes until it is saved
        assertEquals(0, new DiagnosesListPresenter(_pcstate).getListItemCount(DiagnosesListPresenter.DIAG_LIST_VIEW));
        list.onButtonPressed(DiagnosesListPresenter.DIAG_SAVE_BUTTON);
        assertTrue(listScreen.closed);

        final DiagnosesListPresenter reloaded = new DiagnosesListPresenter(_pcstate);
        assertEquals(1, reloaded.getListItemCount(DiagnosesListPresenter.DIAG_LIST_VIEW));
        // The list row starts with a space and has two spaces between code and description.
        assertEquals(" E11.9  TYPE 2 DIABETES MELLITUS WITHOUT COMPLICATIONS", JobScreen.text(
                reloaded.getListItemData(DiagnosesListPresenter.DIAG_LIST_VIEW, 0), com.zenlano.pc.business.diagnosesandprocedures.R.id.line1));
    }

    @Test
    public void aFirstPrimaryCodeThatMayNotBePrimaryIsRefused()
    {
        final JobScreen editorScreen = new JobScreen();
        // The editor comes straight from the view model's add-parent call, so validation runs with
        // no list or search presenter around it.
        final ClientDiagnosisAddEditViewModel editor = new ClientICD10DiagnosesViewModel(_pcstate, _db).onAddClientParentDiagnosis();
        // a secondary-only code (primary flag N) as the episode's first, primary, diagnosis
        final Diagnoses secondaryOnly = new Diagnoses('Y', "LONG TERM (CURRENT) USE OF INSULIN", 3, 1, "MMTA", null,
                'Y', 'N', "Z79.4", 'N', 'D', 10, 'N');
        // Validation returns false and puts a single message on the given view.
        assertFalse(editor.validateSelectedICDCode(secondaryOnly, editorScreen.view));
        assertEquals(Collections.singletonList("This diagnosis code is not allowed for the client's service line as a primary diagnosis."),
                editorScreen.messages);
    }
}
