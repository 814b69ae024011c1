/*
 * Writes notes through the list and editor presenters, on a database opened per test with a visit,
 * three note types and one client episode. The write helper is the shared path: the list's add
 * button starts the editor, which the test binds to its own JobScreen, then picks the type,
 * supplies the text and saves from the menu. Lists are then rebuilt from the database to read the
 * saved rows back through their row attributes. The report is checked through the HTML its view
 * receives.
 */
package com.zenlano.pc.business.presenters.notes;

import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IWebView;
import com.zenlano.pc.business.BusinessTestApplication;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.ResourceString;
import com.zenlano.pc.business.presenters.JobScreen;
import com.zenlano.pc.business.presenters.reports.CoordinationNotesReportPresenter;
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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Notes: a visit note and an "other" note written through their editors are saved and read
 * back by their lists (the visit note also by the coordination notes report); the editor refuses a
 * note it may not store.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class NotesTest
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
        // Type 1 carries a template text and type 3 is inactive, and the client row below has no
        // medical release; the editor's type list is checked against these rows.
        JobScreen.exec(_db, "INSERT INTO NoteTypes (NoteType, Description, active, allowselection, Template)"
                + " VALUES (1, 'SKILLED NOTE', 'Y', 'Y', 'VITALS: '), (2, 'FAMILY LINK COMMUNICATION', 'Y', 'Y', ''),"
                + " (3, 'RETIRED', 'N', 'Y', '')");
        // Episode 5 is the client that the other-note editor offers, shown by its display name.
        JobScreen.exec(_db, "INSERT INTO AgentsPatients (epiid, displayname, servicelineid, medReleaseReceived)"
                + " VALUES (5, 'DOE, JANE - HOME HEALTH', 1, 'N')");
    }

    @After
    public void close() throws Exception
    {
        _db.close();
        // Settings are cleared after each test, so what this visit stored does not reach the next
        // test.
        BusinessTestApplication.forgetSettings();
    }

    /** Opens the editor from the list's add button, picks the skilled note type and types the text. */
    private static NotesBaseEditorPresenter write(final NotesBaseListPresenter list, final JobScreen listScreen,
                                                  final JobScreen editorScreen, final String text)
    {
        list.onButtonPressed(NotesBaseListPresenter.BUTTON_ADD);
        final NotesBaseEditorPresenter editor = (NotesBaseEditorPresenter) listScreen.lastStarted();
        editor.onCreatedFromView(editorScreen.view, null);
        // The index is looked up in the items the editor put into the spinner, since that list
        // depends on which types it offers; a missing type gives -1.
        final int skilled = editorScreen.dropDowns.get(NotesBaseEditorPresenter.NOTE_TYPE_SPINNER).indexOf("SKILLED NOTE");
        editor.onDropDownItemSelected(skilled, NotesBaseEditorPresenter.NOTE_TYPE_SPINNER, "SKILLED NOTE", skilled);
        // The text is placed on the editor's screen, which the editor reads back when it saves.
        editorScreen.texts.put(NotesBaseEditorPresenter.NOTE_EDIT_TEXT, text);
        // Saving from the menu either closes the editor's screen or records a refusal on it; the
        // caller checks which.
        editor.onOptionsItemSelected(NotesBaseEditorPresenter.MENU_SAVE);
        return editor;
    }

    @Test
    public void visitNoteWrittenInTheEditorIsListedAndReloaded()
    {
        final JobScreen listScreen = new JobScreen();
        final NotesListPresenter list = new NotesListPresenter(_pcstate);
        list.onCreatedFromView(listScreen.view, null);
        assertEquals(0, list.getListItemCount(NotesBaseListPresenter.NOTE_LIST_VIEW));

        final JobScreen editorScreen = new JobScreen();
        final NotesBaseEditorPresenter editor = write(list, listScreen, editorScreen, "patient stable");
        assertEquals(ViewTypes.NotesEditor, listScreen.lastViewType());
        // without a medical release the family link type is not offered; inactive types never are
        assertEquals(Collections.singletonList("SKILLED NOTE"), editorScreen.dropDowns.get(NotesBaseEditorPresenter.NOTE_TYPE_SPINNER));
        assertTrue(editorScreen.closed);
        // Handing the editor back updates the first list; the reloaded list below reads the note
        // back from the database.
        list.childFinished(editor);

        final NotesListPresenter reloaded = new NotesListPresenter(_pcstate);
        // The count is read without binding the new list to a view, so its rows are loaded when it
        // is constructed.
        assertEquals(1, reloaded.getListItemCount(NotesBaseListPresenter.NOTE_LIST_VIEW));
        final Object row = reloaded.getListItemData(NotesBaseListPresenter.NOTE_LIST_VIEW, 0);
        // The saved text comes back in upper case, and the type with a "Type: " prefix.
        assertEquals("PATIENT STABLE", JobScreen.text(row, NotesBaseListPresenter.NOTE_ITEM_NOTE_TEXT));
        assertEquals("Type: SKILLED NOTE", JobScreen.text(row, NotesBaseListPresenter.NOTE_ITEM_NOTE_TYPE));
        assertEquals("Entered By: NURSE, ANN", JobScreen.text(row, NotesBaseListPresenter.NOTE_ITEM_CLIENT_NAME));
        assertEquals(1, list.getListItemCount(NotesBaseListPresenter.NOTE_LIST_VIEW));

        // the client menu's coordination notes count it by date and show it among all notes
        final JobScreen report = new JobScreen();
        final CoordinationNotesReportPresenter coordination = new CoordinationNotesReportPresenter(_pcstate);
        // The web view is set before the presenter is bound; both are the same JobScreen view,
        // whose html holds the last page shown.
        coordination.setWebView((IWebView) report.view);
        coordination.onCreatedFromView(report.view, null);
        // "(1)" is the note count on the first page, and the "viewall" link renders a page listing
        // the note's text.
        assertTrue(report.html.contains("(1)"));
        coordination.onLink("viewall");
        assertTrue(report.html.contains("PATIENT STABLE"));
    }

    @Test
    public void aFormRunnerNoteWithNoTextIsListedAsNeedingAnEdit()
    {
        // Inserted directly with no text, as generated in the form runner and not yet edited; @t
        // is bound to the visit day.
        JobScreen.exec(_db, "INSERT INTO Notes (AgentID, csvid, epiid, NoteType, ProcessID, Timestamp, transtype, VisitStatus, isGeneratedInFormRunner, hasBeenEdited, QuestionID)"
                + " VALUES (9, 7, 5, 1, -1, @t, 'A', 'U', 'Y', 'N', 12)", "@t", new HDateTime(2026, 10, 2));
        final NotesListPresenter list = new NotesListPresenter(_pcstate);
        list.onCreatedFromView(new JobScreen().view, null);
        assertEquals(1, list.getListItemCount(NotesBaseListPresenter.NOTE_LIST_VIEW));
        final Object row = list.getListItemData(NotesBaseListPresenter.NOTE_LIST_VIEW, 0);
        assertEquals("EDIT REQUIRED", JobScreen.text(row, NotesBaseListPresenter.NOTE_ITEM_REQUIRED_EDIT));
    }

    @Test
    public void editorRefusesBlankTextAndAsterisks()
    {
        final JobScreen listScreen = new JobScreen();
        final NotesListPresenter list = new NotesListPresenter(_pcstate);
        list.onCreatedFromView(listScreen.view, null);

        final JobScreen blank = new JobScreen();
        // Each attempt gets its own screen, so its messages and closed flag belong to that attempt
        // only.
        write(list, listScreen, blank, "   ");
        // Whitespace-only text counts as blank and is refused.
        assertFalse(blank.closed);
        assertEquals(Collections.singletonList("The note cannot be blank"), blank.messages);

        final JobScreen starred = new JobScreen();
        // An asterisk anywhere in the text is refused with NOTES_ASTERISK.
        write(list, listScreen, starred, "pain 5*");
        assertFalse(starred.closed);
        assertEquals(Collections.singletonList(ResourceString.NOTES_ASTERISK.toString()), starred.messages);

        // Neither refused note reached the database.
        assertEquals(0, new NotesListPresenter(_pcstate).getListItemCount(NotesBaseListPresenter.NOTE_LIST_VIEW));
    }

    @Test
    public void otherNoteIsSavedForTheChosenClient()
    {
        final JobScreen listScreen = new JobScreen();
        final NotesOtherListPresenter list = new NotesOtherListPresenter(_pcstate);
        list.onCreatedFromView(listScreen.view, null);
        assertEquals(0, list.getListItemCount(NotesBaseListPresenter.NOTE_LIST_VIEW));

        final JobScreen editorScreen = new JobScreen();
        // There is no childFinished here, yet the reloaded list below still finds the note, so the
        // editor's save stored it.
        write(list, listScreen, editorScreen, "called daughter");
        assertEquals(ViewTypes.NotesOtherEditor, listScreen.lastViewType());
        // the client of the current episode is chosen for a new note
        assertEquals(Arrays.asList("DOE, JANE - \nHOME HEALTH"), editorScreen.dropDowns.get(NotesBaseEditorPresenter.CLIENT_SPINNER));
        assertTrue(editorScreen.closed);

        final NotesOtherListPresenter reloaded = new NotesOtherListPresenter(_pcstate);
        assertEquals(1, reloaded.getListItemCount(NotesBaseListPresenter.NOTE_LIST_VIEW));
        final Object row = reloaded.getListItemData(NotesBaseListPresenter.NOTE_LIST_VIEW, 0);
        assertEquals("CALLED DAUGHTER", JobScreen.text(row, NotesBaseListPresenter.NOTE_ITEM_NOTE_TEXT));
        assertEquals("Type: SKILLED NOTE", JobScreen.text(row, NotesBaseListPresenter.NOTE_ITEM_NOTE_TYPE));
    }
}
