/*
 * Runs clinician jobs end to end on a Robolectric application. Each test first starts
 * FalconStandIn with project data, adds an account with FirstUse's setup code, then logs in and
 * renews to reach the patient list. It then drives one job, either through real activities opened
 * from that list or by calling presenters directly against RecordingView objects. Presenters get a
 * PCState built from the patient list presenter's private _pcstate, refreshed for one visit by
 * csvid where a visit is needed. Results are checked through the recorded view calls and by
 * querying the application's database, and _falcon is stopped after every test.
 */
package com.zenlano.android.pc.ui;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.zenlano.android.ui.base.BaseView;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.presenters.demographics.AddressEditorPresenter;
import com.zenlano.pc.business.presenters.demographics.DirectionsEditorPresenter;
import com.zenlano.pc.constants.ViewTypes;
import com.zenlano.pc.interfaces.lw.Demographics;
import com.zenlano.android.pc.db.query.DemographicsQuery;

import com.zenlano.android.ui.controls.HCHBCalendar;
import com.zenlano.business.BasePresenter;
import com.zenlano.business.CalendarDataAdapterBase;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IBasePresenter;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.pc.business.MaintenanceTestApplication.RecordingView;
import com.zenlano.pc.business.presenters.PatientListActionPresenter;
import com.zenlano.pc.business.presenters.PatientListBasePresenter;
import com.zenlano.pc.business.presenters.PatientListPresenter;
import com.zenlano.pc.business.presenters.SignoutPresenter;
import com.zenlano.pc.business.presenters.UnExpectedEventPresenter;
import com.zenlano.pc.business.ResourceString;
import com.zenlano.pc.business.VisitLayout;
import com.zenlano.pc.business.presenters.VisitReschedulePresenter;
import com.zenlano.pc.business.presenters.calendar.ClientCalendarMultiEditor;
import com.zenlano.pc.business.presenters.calendar.ClientCalendarPresenter;
import com.zenlano.pc.business.presenters.claimcodes.ClaimCodesAddEditPresenter;
import com.zenlano.pc.business.presenters.claimcodes.ClaimCodesListPresenter;
import com.zenlano.pc.business.presenters.nonvisit.NonVisitTimeEditPresenter;
import com.zenlano.pc.business.presenters.nonvisit.NonVisitTimePresenter;
import com.zenlano.pc.business.presenters.notes.NotesBaseEditorPresenter;
import com.zenlano.pc.business.presenters.notes.NotesBaseListPresenter;
import com.zenlano.pc.business.presenters.notes.NotesOtherListPresenter;
import com.zenlano.pc.interfaces.lw.INotes;

import java.util.Arrays;
import java.util.List;

import org.robolectric.util.ReflectionHelpers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import standin.falcon.FalconStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.zenlano.android.pc.ui.FirstUse.find;
import static com.zenlano.android.pc.ui.FirstUse.texts;
import static com.zenlano.android.pc.ui.FirstUse.started;

/**
 * Scheduling and visit jobs of the clinician the first use (FirstUse) added, logged in and
 * renewed against the sync server stand-in, each from the patient list through the job's own
 * screens or presenters, on the rows of the stand-in's agency data.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FirstUse.ManagedApplication.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ScheduleJobsTest
{
    private FalconStandIn _falcon;
    private FirstUse _use;
    private Activity _patientList;
    private PCApplication _app;

    @Before
    public void firstUse() throws Exception
    {
        // Started first, before FirstUse adds the account and logs in; the @After method stops it
        // after every test, passed or failed.
        _falcon = FalconStandIn.Companion.startWithProjectData();
        _use = new FirstUse((activity, dialog) -> { });
        // A null result from addAccount is taken as success here; anything else fails the setup
        // before the test body runs.
        assertNull(_use.addAccount(_use.startToAddAccount(), FirstUse.SETUP_CODE));
        // loginRenewAndSave returns the patient list activity; every later screen in these tests
        // is started from it, or from a presenter state read from it.
        _patientList = _use.loginRenewAndSave();
        assertNotNull(_patientList);
        // The running application is the one @Config names; its database is what db() returns and
        // what the assertions query.
        _app = (PCApplication) RuntimeEnvironment.getApplication();
    }

    @After
    public void stop()
    {
        _falcon.stop();
    }

    private IDatabase db()
    {
        return _app.getDatabase();
    }

    /** The patient list's state: the logged-in clinician. */
    private PCState state() throws Exception
    {
        // Reads the list presenter's private _pcstate by reflection and hands it to PCState's
        // constructor, so each call yields a new PCState object; refreshing that object for a
        // visit does not replace the field on the list's presenter.
        return new PCState((PCState) ReflectionHelpers.getField(((BaseView) _patientList).getPresenter(), "_pcstate"));
    }

    private PCState visit(final int csvid) throws Exception
    {
        // Loads the patient, episode and visit for that csvid into a fresh state; presenters that
        // need an open visit are given this instead of state().
        final PCState state = state();
        state.refreshPatientEpisodeAndVisit(csvid);
        return state;
    }

    /** Types the text into the field a character at a time, as the user would. */
    private void type(final Activity screen, final int id, final String text) throws Exception
    {
        final TextView field = screen.findViewById(id);
        field.requestFocus();
        // Each character is appended and settled on its own, so whatever reacts to text changes
        // runs once per character and sees every intermediate value; an empty text changes
        // nothing.
        for (final char c : text.toCharArray())
        {
            field.append(String.valueOf(c));
            _use.settle(5000);
        }
    }

    private void clear(final Activity screen, final int id) throws Exception
    {
        final TextView field = screen.findViewById(id);
        // Deletes from the end one character at a time, settling after each, until the field is
        // empty; for example "12" becomes "1", then "". An already empty field is left untouched.
        while (field.length() > 0)
        {
            field.getEditableText().delete(field.length() - 1, field.length());
            _use.settle(5000);
        }
    }

    /** The items the presenter last offered in the drop-down list of that control. */
    private static Object offered(final RecordingView view, final int control)
    {
        // Keeps the recorded setDropDownListItems calls whose first argument is the control id,
        // takes the last of them with reduce, and returns its second argument, the list. Taking
        // the last matters when a selection makes the presenter set the list again; with no such
        // call, get() throws NoSuchElementException.
        return view.of("setDropDownListItems").stream().filter(call -> call.get(0).equals(control)).reduce((a, b) -> b).get().get(1);
    }

    private void tap(final Activity screen, final int id) throws Exception
    {
        // performClick runs the listener at once; the settle after it lets work the click posted
        // run before the test looks for its result.
        screen.findViewById(id).performClick();
        _use.settle(5000);
    }

    @Test
    public void directionsAndAddressAreSavedAfterAFailedSaveAndABadZipIsRefused() throws Exception
    {
        // outside a visit the directions cannot be written, and the save reports it
        ((BaseView) _patientList).startView(ViewTypes.DirectionsEditor, new DirectionsEditorPresenter(state()));
        _use.settle(5000);
        // open() gives the editor that startView just launched, which the next steps type into.
        final Activity failed = _use.open();
        type(failed, R.id.directions_editor_directions_text, "Gate");
        tap(failed, R.id.directions_editor_save_button);
        // The failed save leaves a dialog up; dismissing it lets the cancel button be tapped to
        // leave this first editor.
        _use.dismiss(failed, null);
        tap(failed, R.id.directions_editor_cancel_button);

        ((BaseView) _patientList).startView(ViewTypes.DirectionsEditor, new DirectionsEditorPresenter(visit(9001)));
        _use.settle(5000);
        final Activity directions = _use.open();
        type(directions, R.id.directions_editor_directions_text, "Side door");
        tap(directions, R.id.directions_editor_save_button);
        // A successful save finishes the activity; either flag is accepted, since the looper may
        // already have gone on to destroy it.
        assertTrue(directions.isFinishing() || directions.isDestroyed());
        // The directions saved for visit 9001 are expected on the Demographics row with epiid 501.
        assertEquals("Side door", new DemographicsQuery(db()).loadByDemographicsEpiid(501).getDirections());
        // committed: another connection to the database file reads it
        try (android.database.sqlite.SQLiteDatabase file = android.database.sqlite.SQLiteDatabase.openDatabase(db().getDatabasePath(), null, android.database.sqlite.SQLiteDatabase.OPEN_READONLY);
             android.database.Cursor saved = file.rawQuery("SELECT Directions FROM Demographics WHERE epiid = 501", null))
        {
            assertTrue(saved.moveToFirst());
            assertEquals("Side door", saved.getString(0));
        }

        ((BaseView) _patientList).startView(ViewTypes.AddressEditor, new AddressEditorPresenter(visit(9001)));
        _use.settle(5000);
        final Activity address = _use.open();
        // The existing zip and phone are cleared first, so the typed text replaces them rather
        // than extending them.
        clear(address, R.id.address_editor_address_zip);
        type(address, R.id.address_editor_address_zip, "12");
        clear(address, R.id.address_editor_address_phone);
        type(address, R.id.address_editor_address_phone, "2175550199");
        tap(address, R.id.address_editor_address_save);
        // The refusal is found as the latest dialog Robolectric has seen and checked by its text,
        // then answered; the screen must stay open so the zip can be corrected.
        final android.app.Dialog refused = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(texts(refused.getWindow().getDecorView()).contains("The zip code you entered is invalid."));
        _use.answer(refused);
        assertFalse(address.isFinishing());

        // A five-digit zip passes. The save then finishes the screen and writes both the zip and
        // the phone typed earlier, which stayed in its field through the refused save.
        clear(address, R.id.address_editor_address_zip);
        type(address, R.id.address_editor_address_zip, "62702");
        tap(address, R.id.address_editor_address_save);
        assertTrue(address.isFinishing() || address.isDestroyed());
        final Demographics saved = new DemographicsQuery(db()).loadByDemographicsEpiid(501);
        assertEquals("62702", saved.getZip());
        assertEquals("2175550199", saved.getHomePhone());
    }

    /** Opens the patient list's visit row of the visit, as the tap on it does; returns its actions. */
    private PatientListActionPresenter visitActions(final int csvid, final RecordingView actions) throws Exception
    {
        final RecordingView list = new RecordingView();
        final PatientListPresenter patients = new PatientListPresenter(list.view, state());
        // _infoList holds one Info per day, each with that day's patient rows; it is read by
        // reflection because the click handler takes day and row positions.
        final List<PatientListPresenter.Info> days = ReflectionHelpers.getField(patients, "_infoList");
        // Walks every day and row. A day whose hasData is false ends its inner loop at once, and
        // every row whose csvid matches is clicked, as a tap on it would be.
        for (int day = 0; day < days.size(); day++)
            for (int row = 0; days.get(day).hasData() && row < days.get(day).getListPatients().size(); row++)
                if (days.get(day).getListPatients().get(row).getcsvid() == csvid)
                    patients.onListItemClick(0, day, row, null);
        // started(list) returns the presenter the click started; onCreatedFromView then attaches
        // the caller's recording view, so its later button presses are recorded there.
        final PatientListActionPresenter action = (PatientListActionPresenter) started(list);
        action.onCreatedFromView(actions.view, null);
        return action;
    }

    @Test
    public void aVisitIsRescheduledWithAReason() throws Exception
    {
        final RecordingView actions = new RecordingView();
        final PatientListActionPresenter action = visitActions(9004, actions);
        // Reschedule starts a VisitReschedulePresenter from the actions presenter, which is then
        // given its own recording view.
        action.onButtonPressed(PatientListActionPresenter.BUTTON_RESCHEDULE);
        final VisitReschedulePresenter reschedule = (VisitReschedulePresenter) started(actions);
        final RecordingView view = new RecordingView();
        reschedule.onCreatedFromView(view.view, null);
        // findFirst takes the first list set for the reasons spinner; the agency data is expected
        // to offer exactly one reason.
        final List<Object> reasons = view.of("setDropDownListItems").stream()
                .filter(call -> call.get(0).equals(VisitReschedulePresenter.SPINNER_REASONS)).findFirst().get();
        assertEquals(Arrays.asList("Patient asked for another day"), reasons.get(1));
        // Both spinners are set to index 0; the date is chosen by position with a null item, so it
        // is the first date the presenter offered.
        reschedule.onDropDownItemSelected(0, VisitReschedulePresenter.SPINNER_REASONS, "Patient asked for another day", 0);
        reschedule.onDropDownItemSelected(0, VisitReschedulePresenter.SPINNER_DATES, null, 0);
        reschedule.onButtonPressed(VisitReschedulePresenter.BUTTON_SAVE);
        // view.calls is the failure message, so a wrong result code shows every call the presenter
        // made on its view.
        assertEquals(view.calls.toString(), BasePresenter.ResultCodes.Save.Code, reschedule.getResultCode());
        // The database checks come after childFinished, so whatever the actions presenter does
        // with the saved child is included.
        action.childFinished(reschedule);

        // Visit 9004's Patients1 row is expected to carry VisitStatus R and ReasonCodeID 1
        // afterwards.
        assertEquals("R", db().execStringScalar(db().createQuery("SELECT VisitStatus FROM Patients1 WHERE csvid = 9004")));
        assertEquals(1, (int) db().execIntScalar(db().createQuery("SELECT ReasonCodeID FROM Patients1 WHERE csvid = 9004")));
    }

    @Test
    public void anUnexpectedEventChangesTheVisitToItsAlternateServiceCode() throws Exception
    {
        // starting Iris Jones's hospice visit asks for an unexpected event, as the visit's actions do
        final PCState state = visit(9013);
        // The presenter is given the event list that VisitLayout derives from the visit's state,
        // as the visit's actions would pass it.
        final UnExpectedEventPresenter event = new UnExpectedEventPresenter(state, VisitLayout.getVisitUnExpectedEvents(state));
        final RecordingView view = new RecordingView();
        event.onCreatedFromView(view.view, null);
        final List<Object> events = view.of("setDropDownListItems").stream()
                .filter(call -> call.get(0).equals(UnExpectedEventPresenter.UE_EVENT)).findFirst().get();
        assertEquals(Arrays.asList("<<none>>", "Death in Home"), events.get(1));
        event.onDropDownItemSelected(1, UnExpectedEventPresenter.UE_EVENT, "Death in Home", 1);
        // The answer is added to the recording view before the continue press, so it is already
        // there when that step asks the view for a reply.
        view.answers.add(ResourceString.ACTION_CONTINUE);
        event.onButtonPressed(UnExpectedEventPresenter.UE_CONTINUE);

        // After continuing, the visit's SvcCode is expected to read SN0G.
        assertEquals(view.calls.toString(), "SN0G", db().execStringScalar(db().createQuery("SELECT SvcCode FROM Patients1 WHERE csvid = 9013")));
    }

    @Test
    public void anIncompleteSignOutTakesTheAgencysReason() throws Exception
    {
        final SignoutPresenter signout = new SignoutPresenter(visit(9001));
        final RecordingView view = new RecordingView();
        signout.onCreatedFromView(view.view, null);
        // Choosing Incomplete at index 1 makes the presenter offer a reason list; offered reads
        // the latest list set for that spinner.
        signout.onDropDownItemSelected(1, SignoutPresenter.VISITDISPOSITION_SPINNER, "Incomplete", 1);
        assertEquals(Arrays.asList("Patient too tired to continue"), offered(view, SignoutPresenter.REASONS_SPINNER));
        signout.onDropDownItemSelected(0, SignoutPresenter.REASONS_SPINNER, "Patient too tired to continue", 0);
        signout.onButtonPressed(SignoutPresenter.BUTTON_SAVE);

        // with its reason the sign-out goes on to the client's signature
        assertEquals(view.calls.toString(), ResourceString.SIGNOUT_CHOOSE_SIGNER.toString(), view.of("showContextMenu").get(0).get(0));
    }

    @Test
    public void nonVisitTimeIsSaved() throws Exception
    {
        final RecordingView list = new RecordingView();
        final PatientListPresenter patients = new PatientListPresenter(list.view, state());
        // The agent non-visit option on the list starts the times list, and its add button starts
        // the editor; each presenter is taken with started from the view that recorded its start.
        patients.onOptionsItemSelected(PatientListBasePresenter.OPT_MENU_ITEM_AGENT_NVA);
        final NonVisitTimePresenter times = (NonVisitTimePresenter) started(list);
        final RecordingView timesView = new RecordingView();
        times.onCreatedFromView(timesView.view, null);
        times.onButtonPressed(NonVisitTimePresenter.NONVISIT_TIME_ADD);
        final NonVisitTimeEditPresenter edit = (NonVisitTimeEditPresenter) started(timesView);
        // the clinician picks the type, and from 14:00 to 15:00 on the time pickers
        final RecordingView recording = new RecordingView();
        // Both times are built from today's midnight: 14:00 and one hour after it.
        final HDateTime start = new HDateTime().setTimePartZero().add(java.util.Calendar.HOUR_OF_DAY, 14);
        final java.util.ArrayDeque<HDateTime> picked = new java.util.ArrayDeque<>(Arrays.asList(start, start.add(java.util.Calendar.HOUR_OF_DAY, 1)));
        // A dynamic proxy answers pickTime from the queue, so the start and end buttons get 14:00
        // and 15:00 in turn; every other IBaseView call goes to the recording view and is recorded
        // there. Once the queue is empty, poll returns null.
        final IBaseView view = (IBaseView) java.lang.reflect.Proxy.newProxyInstance(IBaseView.class.getClassLoader(), new Class<?>[] {IBaseView.class},
                (proxy, method, args) -> "pickTime".equals(method.getName()) ? picked.poll() : method.invoke(recording.view, args));
        edit.onCreatedFromView(view, null);
        assertEquals(Arrays.asList("Staff meeting"), offered(recording, NonVisitTimeEditPresenter.NONVISIT_TIME_ITEM_TYPES));
        assertEquals(Arrays.asList("Home Health", "Hospice"), offered(recording, NonVisitTimeEditPresenter.NONVISIT_TIME_ITEM_SERVICELINE));
        // for Hospice the branch list offers B1
        edit.onDropDownItemSelected(1, NonVisitTimeEditPresenter.NONVISIT_TIME_ITEM_SERVICELINE, "Hospice", 1);
        assertEquals(Arrays.asList("B1"), offered(recording, NonVisitTimeEditPresenter.NONVISIT_TIME_ITEM_BRANCH));
        edit.onDropDownItemSelected(0, NonVisitTimeEditPresenter.NONVISIT_TIME_ITEM_BRANCH, "B1", 0);
        // Start is pressed before end because each press takes the next queued time.
        edit.onDropDownItemSelected(0, NonVisitTimeEditPresenter.NONVISIT_TIME_ITEM_TYPES, "Staff meeting", 0);
        edit.onButtonPressed(NonVisitTimeEditPresenter.NONVISIT_TIME_ITEM_START_EDIT);
        edit.onButtonPressed(NonVisitTimeEditPresenter.NONVISIT_TIME_ITEM_END_EDIT);
        edit.onButtonPressed(NonVisitTimeEditPresenter.NONVISIT_TIME_ITEM_SAVE);
        assertEquals(recording.calls.toString(), BasePresenter.ResultCodes.Save.Code, edit.getResultCode());
        // childFinished hands the saved editor back to the list, and OK then closes the list; the
        // count is checked after both.
        times.childFinished(edit);
        times.onButtonPressed(NonVisitTimePresenter.NONVISIT_TIME_OK);

        // Exactly one NonvisitTime row with typeid 1 and servicelineid 2 is expected: the one just
        // saved.
        assertEquals(1, (int) db().execIntScalar(db().createQuery("SELECT COUNT(*) FROM NonvisitTime WHERE typeid = 1 AND servicelineid = 2")));
    }

    @Test
    public void aNoteOfATypeIsSavedForAClientAndListed() throws Exception
    {
        // Client Menu -> Notes, Add
        final NotesOtherListPresenter notes = new NotesOtherListPresenter(state());
        final RecordingView list = new RecordingView();
        notes.onCreatedFromView(list.view, null);
        notes.onButtonPressed(NotesBaseListPresenter.BUTTON_ADD);
        final IBasePresenter editor = started(list);
        final RecordingView view = new RecordingView();
        editor.onCreatedFromView(view.view, null);
        // The client spinner is expected to list all seven agency clients, ordered by last name.
        final List<Object> clients = view.of("setDropDownListItems").stream()
                .filter(call -> call.get(0).equals(NotesBaseEditorPresenter.CLIENT_SPINNER)).findFirst().get();
        assertEquals(Arrays.asList("Baker, Ann", "Dunn, Carl", "Fields, Edna", "Floyd, Grace", "Hill, Grace", "Irwin, Henry", "Jones, Iris"),
                clients.get(1));
        editor.onDropDownItemSelected(1, NotesBaseEditorPresenter.CLIENT_SPINNER, "Dunn, Carl", 1);
        // The view's values, keyed by getEditText: and the control id, give the note field's text.
        // It is empty when the type is chosen and holds the note before save, so the text present
        // at save time is what is stored.
        view.values.put("getEditText:" + NotesBaseEditorPresenter.NOTE_EDIT_TEXT, "");
        editor.onDropDownItemSelected(0, NotesBaseEditorPresenter.NOTE_TYPE_SPINNER, "Coordination of care", 0);
        view.values.put("getEditText:" + NotesBaseEditorPresenter.NOTE_EDIT_TEXT, "Called the physician about the new order");
        // Saving goes through the options menu item here, not a button.
        editor.onOptionsItemSelected(NotesBaseEditorPresenter.MENU_SAVE);
        notes.childFinished(editor);

        assertEquals(view.calls.toString(), 1, notes.getListItemCount(NotesBaseListPresenter.NOTE_LIST_VIEW));
        final INotes note = ReflectionHelpers.<List<INotes>>getField(notes, "_list").get(0);
        // The stored note text is expected in upper case, and its type as 3.
        assertEquals("CALLED THE PHYSICIAN ABOUT THE NEW ORDER", note.getNoteText());
        assertEquals(3, note.getNoteType());
        // getClientOrAgentName labels the note with its client, prefixed "Client:".
        assertEquals("Client: Dunn, Carl", notes.getClientOrAgentName(note));
    }

    @Test
    public void theVisitsClaimCodesAreOffered() throws Exception
    {
        final ClaimCodesListPresenter codes = new ClaimCodesListPresenter(visit(9001));
        final RecordingView list = new RecordingView();
        codes.onCreatedFromView(list.view, null);
        // The add button starts the editor, whose code spinner is expected to offer exactly one
        // claim code for this visit.
        codes.onButtonPressed(ClaimCodesListPresenter.CLAIMCODES_ADD_BUTTON);
        final IBasePresenter editor = started(list);
        final RecordingView view = new RecordingView();
        editor.onCreatedFromView(view.view, null);
        final List<Object> offered = view.of("setDropDownListItems").stream()
                .filter(call -> call.get(0).equals(ClaimCodesAddEditPresenter.CODE_SPINNER)).findFirst().get();
        assertEquals(Arrays.asList("G0299 - Direct skilled nursing services"), offered.get(1));
    }

    @Test
    public void theCalendarMarksTheVisitsReportsThemAndMultiSelectAppliesToTwoDays() throws Exception
    {
        ((BaseView) _patientList).startView(ViewTypes.ClientCalendar, new ClientCalendarPresenter(visit(9001)));
        _use.settle(5000);
        final Activity calendarScreen = _use.open();
        // find locates the HCHBCalendar in the screen's view tree; day cells are fetched through
        // its private getDayCellView for today's and tomorrow's dates.
        final HCHBCalendar calendar = find(calendarScreen.getWindow().getDecorView(), HCHBCalendar.class);
        final HDateTime today = new HDateTime().setTimePartZero();
        final View todayCell = ReflectionHelpers.callInstanceMethod(calendar, "getDayCellView", ReflectionHelpers.ClassParameter.from(HDateTime.class, today));
        final View tomorrowCell = ReflectionHelpers.callInstanceMethod(calendar, "getDayCellView", ReflectionHelpers.ClassParameter.from(HDateTime.class, today.add(java.util.Calendar.DATE, 1)));
        // Today's cell text is expected to contain SN, and the cell's texts also serve as the
        // failure message.
        assertTrue(texts(todayCell), texts(todayCell).contains("SN"));

        // View All: the calendar's report of the episode's visits
        ReflectionHelpers.<View>getField(calendar, "_viewButton").performClick();
        _use.settle(5000);
        // The click on the private _viewButton opened the report screen, which open() now returns.
        final Activity report = _use.open();
        // The report's HTML is rebuilt by calling the current page's buildContent with the URL the
        // WebView last loaded, so the test reads the content rather than a rendered page.
        final Object page = ReflectionHelpers.callInstanceMethod(((BaseView) report).getPresenter(), "getCurrentPage");
        final String html = ReflectionHelpers.callInstanceMethod(page, "buildContent", ReflectionHelpers.ClassParameter.from(String.class,
                Shadows.shadowOf(find(report.getWindow().getDecorView(), android.webkit.WebView.class)).getLastLoadedUrl()));
        assertTrue(html, html.contains("SN01"));
        // Going back returns to the calendar, so its cells can be tapped again.
        report.onBackPressed();
        _use.settle(5000);

        // a day: its visits, to add or edit
        todayCell.performClick();
        _use.settle(5000);
        final Activity day = _use.open();
        assertTrue(texts(day.getWindow().getDecorView()), texts(day.getWindow().getDecorView()).contains("SN01"));
        day.onBackPressed();
        _use.settle(5000);

        // the user looks at the month a moment before choosing
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        // The same command is clicked once to start choosing days, and again after today and
        // tomorrow are tapped to apply the choice; the second click opens
        // ClientCalendarMultiEditor.
        final View apply = calendar.findViewOnViewFlipperByID(HCHBCalendar.ADD_SERVICE_CODES_COMMAND_ID);
        apply.performClick();
        _use.settle(5000);
        todayCell.performClick();
        _use.settle(5000);
        tomorrowCell.performClick();
        _use.settle(5000);
        apply.performClick();
        _use.settle(5000);
        final Activity multiEdit = _use.open();
        assertTrue(((BaseView) multiEdit).getPresenter() instanceof ClientCalendarMultiEditor);
        // The editor's private _dataAdapter holds the chosen dates; both taps must count, giving
        // exactly two.
        final CalendarDataAdapterBase chosen = ReflectionHelpers.getField(((BaseView) multiEdit).getPresenter(), "_dataAdapter");
        assertEquals(2, chosen.getSelectedCalendarDates().size());
    }
}
