/*
 * Drives the presenters that act on a chosen visit, without any Android UI, against a database
 * created in a temporary folder and filled by ScheduleJobRows with one episode and visit 1
 * scheduled for today. Each presenter's view is a ScheduleJobView: a test queues answers in it
 * before the button press that needs them, then reads back the messages shown, whether the screen
 * closed, and which presenters or view types it started. tapTodaysVisit reaches the action
 * presenter through the PatientListPresenter, the way a tap does. Each child screen is taken from
 * the last presenter the view started, given its own ScheduleJobView and handed back with
 * childFinished, and the tests then check the Patients1, PatientStatus and VisitClock rows and the
 * visit held in PCState.
 */
package com.zenlano.pc.business.presenters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zenlano.business.BasePresenter;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.pc.business.BusinessTestApplication;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.ResourceString;
import com.zenlano.pc.business.presenters.therapyreassessmentregulation.TherapyReassessmentSelectionPresenter2011;
import com.zenlano.pc.business.presenters.therapyreassessmentregulation.TherapyReassessmentSelectionPresenter2015;
import com.zenlano.pc.business.therapyreassessmentregulation.TherapyReassessmentResult;
import com.zenlano.pc.constants.ViewTypes;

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

/**
 * Acting on a visit from the list: accept, decline, start (with its sync and confirmation
 * rules and the unexpected-event choice), reschedule and edit the planned times.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PatientListActionTest
{
    /**
     * Gives each test a fresh directory for its database.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Today at midnight. Visit dates and planned times are built from it with add, for example
     * TODAY plus 10 hours for a 10:00 start.
     */
    private static final HDateTime TODAY = new HDateTime().setTimePartZero();

    private IDatabase _db;
    private PCState _pcstate;
    private PatientListPresenter _list;
    /**
     * The list's view lives for the whole test, so it keeps every type the list starts, across
     * repeated taps.
     */
    private final ScheduleJobView _listView = new ScheduleJobView();
    /**
     * Replaced on each tap, so the messages and answers of one action screen never carry into the
     * next.
     */
    private ScheduleJobView _view;

    @Before
    public void createSchedule() throws Exception
    {
        _db = BusinessTestApplication.createDatabase(folder.getRoot());
        // Installs the schema and base rows with an empty map of settings, then adds the service
        // codes the visits refer to.
        ScheduleJobRows.install(_db, Collections.<String, String>emptyMap());
        ScheduleJobRows.serviceCodes(_db);
        // Episode 5 starts ten days before today, so today's visit falls inside it.
        ScheduleJobRows.episode(_db, 5, "Baker", TODAY.add(Calendar.DATE, -10));
        // Visit 1 belongs to episode 5, is dated today and has status P, which the decline test
        // reads back before any change.
        ScheduleJobRows.visit(_db, 1, 5, TODAY, 'P', 3);
        // PCState wraps the same database, so the presenters and the test's queries see the same
        // rows.
        _pcstate = new PCState(_db);
    }

    @After
    public void close()
    {
        _db.close();
    }

    /** Opens the list and taps today's visit 1, as the user does. */
    private PatientListActionPresenter tapTodaysVisit()
    {
        // The list presenter is made on the first tap and then reused, so a second tap in a test
        // goes through the same list and the same list view.
        if (_list == null)
            _list = new PatientListPresenter(_listView.view, _pcstate);
        int row = 0;
        // Walks the rows of group 0 until it finds visit 1. The loop has no end of its own, so it
        // relies on visit 1 being listed today.
        while (((com.zenlano.pc.interfaces.lw.Patients1) _list.getListItemData(PatientListPresenter.LISTVIEW_ID, 0, row)).getcsvid() != 1)
            row++;
        // The click makes the list start an action presenter, which the list view records and last
        // returns.
        _list.onListItemClick(PatientListPresenter.LISTVIEW_ID, 0, row, null);
        final PatientListActionPresenter action = _listView.last(PatientListActionPresenter.class);
        _view = new ScheduleJobView();
        // Attaches the new view before any button press, as the screen does when it is shown.
        action.onCreatedFromView(_view.view, null);
        return action;
    }

    @Test
    public void acceptedVisitStartsOnlyOnceItsAcceptanceIsSyncedAndConfirmed()
    {
        PatientListActionPresenter action = tapTodaysVisit();
        // Accepting sets status A and records AcceptSync 1 in PatientStatus, then the screen
        // closes with a Save result.
        action.onButtonPressed(PatientListActionPresenter.BUTTON_ACCEPT);
        assertEquals("A", ScheduleJobRows.status(_db, 1));
        assertEquals("1", ScheduleJobRows.scalar(_db, "SELECT AcceptSync FROM PatientStatus WHERE csvid = 1"));
        assertEquals(BasePresenter.ResultCodes.Save.Code, action.getResultCode());
        assertTrue(_view.closed);
        // Hands the finished action back to the list, as a closing screen does, before the visit
        // is tapped again.
        _list.childFinished(action);

        action = tapTodaysVisit();
        // The second type the list started is the accepted-visit action screen, so the list picks
        // the screen by the visit's new status.
        assertEquals(ViewTypes.PatientListActionVisitAccepted, _listView.startedTypes.get(1));
        action.onButtonPressed(PatientListActionPresenter.BUTTON_START);
        // While AcceptSync is still 1, Start only shows this one message and starts nothing.
        assertEquals(Collections.singletonList("This visit has not been synced since it was accepted.  You must sync this visit before starting."), _view.messages);

        // after a sync, the start is confirmed and the visit clock starts
        ScheduleJobRows.exec(_db, "UPDATE PatientStatus SET AcceptSync = 2 WHERE csvid = 1");
        // No answers the start confirmation, so nothing starts and no clock event is written.
        _view.answers.add(ResourceString.ACTION_NO);
        action.onButtonPressed(PatientListActionPresenter.BUTTON_START);
        assertTrue(_view.started.isEmpty());
        assertNull(ScheduleJobRows.scalar(_db, "SELECT Event FROM VisitClock WHERE csvid = 1"));

        // Yes starts the command center and writes event B to the visit clock.
        _view.answers.add(ResourceString.ACTION_YES);
        action.onButtonPressed(PatientListActionPresenter.BUTTON_START);
        assertEquals(Collections.singletonList(ViewTypes.VisitCommandCenter), _view.startedTypes);
        assertEquals("B", ScheduleJobRows.scalar(_db, "SELECT Event FROM VisitClock WHERE csvid = 1"));
    }

    @Test
    public void declineTakesAReasonFromTheAgencysList()
    {
        // The agency's list holds a single active reason, so answer 0 below picks it.
        ScheduleJobRows.exec(_db, "INSERT INTO DeclineReasons (ReasonID, Description, active) VALUES (2, 'Too far', 'Y')");
        final PatientListActionPresenter action = tapTodaysVisit();
        // With no answer queued for the reason prompt, nothing is chosen and the status stays P.
        action.onButtonPressed(PatientListActionPresenter.BUTTON_DECLINE);
        assertEquals("P", ScheduleJobRows.status(_db, 1));

        // Answer 0 picks the first reason in the list, which declines the visit and closes the
        // screen.
        _view.answers.add(0);
        action.onButtonPressed(PatientListActionPresenter.BUTTON_DECLINE);
        assertEquals("D", ScheduleJobRows.status(_db, 1));
        assertTrue(_view.closed);
    }

    /**
     * Gives the visit's service code a resumption of care alternate with the given code, format and description, and
     * presses Start on today's active visit, which asks for the unexpected event.
     */
    private PatientListActionPresenter startAResumptionOfCare(final String svcCode, final String format, final String description)
    {
        // Points service code 10 at code 11 through PHESCID, and code 11 becomes the resumption of
        // care alternate inserted next.
        ScheduleJobRows.exec(_db, "UPDATE ServiceCodes SET PHESCID = 11 WHERE SvcCodeID = 10");
        // Code 11 is a ROC visit of discipline SN, with the caller's code, format and description
        // written into the SQL text.
        ScheduleJobRows.exec(_db, "INSERT INTO ServiceCodes (SvcCode, SvcCodeid, VisitType, Discipline, PointCareFormat, active, description)"
                + " VALUES ('" + svcCode + "', 11, 'ROC', 'SN', '" + format + "', 'Y', '" + description + "')");
        ScheduleJobRows.exec(_db, "INSERT INTO ServiceCodesServiceLines (scid, slid, active) VALUES (11, 1, 'Y')");
        // The visit is made active, with an acceptance already synced (AcceptSync 2), so Start
        // gets past the sync and confirmation checks.
        ScheduleJobRows.exec(_db, "UPDATE Patients1 SET VisitStatus = 'A' WHERE csvid = 1");
        ScheduleJobRows.exec(_db, "INSERT INTO PatientStatus (csvid, VisitStatus, AcceptSync) VALUES (1, 'A', 2)");

        final PatientListActionPresenter action = tapTodaysVisit();
        // Yes answers the start confirmation. The presenter then opens the unexpected-event screen
        // instead of the command center.
        _view.answers.add(ResourceString.ACTION_YES);
        action.onButtonPressed(PatientListActionPresenter.BUTTON_START);
        return action;
    }

    @Test
    public void unexpectedEventTurnsTheVisitIntoAResumptionOfCareBeforeItStarts()
    {
        // Format B makes the alternate a plain resumption of care, and the recert test below uses
        // Q.
        final PatientListActionPresenter action = startAResumptionOfCare("SN03", "B", "SN resumption of care");
        final UnExpectedEventPresenter event = _view.last(UnExpectedEventPresenter.class);
        assertEquals(Collections.singletonList(ViewTypes.UnExpectedEvent), _view.startedTypes);

        final ScheduleJobView eventView = new ScheduleJobView();
        event.onCreatedFromView(eventView.view, null);
        // Picks Resumption of Care in the event dropdown, and the queued Continue answers the
        // prompt that follows the Continue button.
        event.onDropDownItemSelected(1, UnExpectedEventPresenter.UE_EVENT, "Resumption of Care", 1);
        eventView.answers.add(ResourceString.ACTION_CONTINUE);
        event.onButtonPressed(UnExpectedEventPresenter.UE_CONTINUE);
        assertEquals(BasePresenter.ResultCodes.Save.Code, event.getResultCode());
        // The new service code is written to Patients1 and also set on the visit in PCState.
        assertEquals("SN03", ScheduleJobRows.scalar(_db, "SELECT SvcCode FROM Patients1 WHERE csvid = 1"));
        assertEquals("SN03", _pcstate.Visit.getServiceCode());

        // Only once the event screen is handed back does the action start the command center, as
        // the second type on its view, and write the clock event.
        action.childFinished(event);
        assertEquals(ViewTypes.VisitCommandCenter, _view.startedTypes.get(1));
        assertEquals("B", ScheduleJobRows.scalar(_db, "SELECT Event FROM VisitClock WHERE csvid = 1"));
    }

    @Test
    public void unexpectedEventThatCannotMakeTheVisitARecertLeavesTheVisitAsItWas()
    {
        // the resumption of care is a ROC/Recert, and the episode names no pending episode
        startAResumptionOfCare("SN04", "Q", "SN resumption of care and recert");
        // The same steps as the resumption test, but this time the change to a recert fails.
        final UnExpectedEventPresenter event = _view.last(UnExpectedEventPresenter.class);
        final ScheduleJobView eventView = new ScheduleJobView();
        event.onCreatedFromView(eventView.view, null);
        event.onDropDownItemSelected(1, UnExpectedEventPresenter.UE_EVENT, "Resumption of Care", 1);
        eventView.answers.add(ResourceString.ACTION_CONTINUE);
        event.onButtonPressed(UnExpectedEventPresenter.UE_CONTINUE);
        // The failure is reported as the last message shown, and the event screen stays open.
        assertEquals("Unable to change visit to a recert.", eventView.messages.get(eventView.messages.size() - 1));
        assertFalse(eventView.closed);
        // Neither the service code nor the new order type is changed, in the database or in
        // PCState.
        assertEquals("SN01", ScheduleJobRows.scalar(_db, "SELECT SvcCode FROM Patients1 WHERE csvid = 1"));
        assertNull(ScheduleJobRows.scalar(_db, "SELECT NewOrderTypeID FROM Patients1 WHERE csvid = 1"));
        assertEquals("SN01", _pcstate.Visit.getServiceCode());
    }

    @Test
    public void reassessmentTypeThatFailsToSaveKeepsTheSelectionOpen()
    {
        tapTodaysVisit();
        // the database now refuses the write, as a full disk does
        _db.execNonQueryRaw("CREATE TRIGGER refuse BEFORE UPDATE ON Patients1 BEGIN SELECT RAISE(ABORT, 'disk full'); END");
        // The 2015 and 2011 selection screens are run through the same steps, each with an empty
        // list of results.
        for (final PCBasePresenter selection : new PCBasePresenter[] {
                new TherapyReassessmentSelectionPresenter2015(_pcstate, Collections.<TherapyReassessmentResult>emptyList()),
                new TherapyReassessmentSelectionPresenter2011(_pcstate, Collections.<TherapyReassessmentResult>emptyList()) })
        {
            final ScheduleJobView selectionView = new ScheduleJobView();
            selection.onCreatedFromView(selectionView.view, null);
            // Picks entry 1 of the reassessment type dropdown and then presses Save, whose update
            // the trigger aborts.
            selection.onDropDownItemSelected(1, TherapyReassessmentSelectionPresenter2015.REASSESSMENT_TYPE_SPINNER, "", 0);
            selection.onButtonPressed(TherapyReassessmentSelectionPresenter2015.BUTTON_SAVE);
            // The aborted write shows exactly one "Error saving data" message, and the screen
            // stays open.
            assertEquals(Collections.singletonList("Error saving data"), selectionView.messages);
            assertFalse(selectionView.closed);
            // A type id of 0 or below means no reassessment type was kept on the visit after the
            // failed save.
            assertTrue(_pcstate.Visit.getTherapyReassessmentTypeID() <= 0);
        }
    }

    @Test
    public void rescheduleNeedsADateAndAReasonAndMarksTheVisitRescheduled()
    {
        // One active reason with id 4, which the reason dropdown below selects by its description.
        ScheduleJobRows.exec(_db, "INSERT INTO RescheduleReasons (ReasonID, Description, active) VALUES (4, 'Patient request', 'Y')");
        final PatientListActionPresenter action = tapTodaysVisit();
        action.onButtonPressed(PatientListActionPresenter.BUTTON_RESCHEDULE);
        // Pressing Reschedule starts the reschedule screen, which is taken from the action view.
        final VisitReschedulePresenter reschedule = _view.last(VisitReschedulePresenter.class);
        final ScheduleJobView rescheduleView = new ScheduleJobView();
        reschedule.onCreatedFromView(rescheduleView.view, null);

        // A date is chosen but no reason, so Save reports one message and sets an Error result.
        reschedule.onDropDownItemSelected(0, VisitReschedulePresenter.SPINNER_DATES, "", 0);
        reschedule.onButtonPressed(VisitReschedulePresenter.BUTTON_SAVE);
        assertEquals(1, rescheduleView.messages.size());
        assertEquals(BasePresenter.ResultCodes.Error.Code, reschedule.getResultCode());

        reschedule.onDropDownItemSelected(0, VisitReschedulePresenter.SPINNER_REASONS, "Patient request", 0);
        // With a reason chosen, Yes confirms the save, which then ends with a Save result.
        rescheduleView.answers.add(ResourceString.ACTION_YES);
        reschedule.onButtonPressed(VisitReschedulePresenter.BUTTON_SAVE);
        assertEquals(BasePresenter.ResultCodes.Save.Code, reschedule.getResultCode());
        // The first date offered is not today.
        assertTrue(!reschedule.getRescheduleDate().isSameDayAs(TODAY));

        // Handing the finished reschedule back marks the visit R and closes the action screen.
        action.childFinished(reschedule);
        assertEquals("R", ScheduleJobRows.status(_db, 1));
        assertTrue(_view.closed);
    }

    @Test
    public void plannedTimesMustEndAfterTheyStartAndOverlapsAreAskedAbout()
    {
        // Visit 2 of the same episode is dated at 13:00, and its planned times are then set to
        // 10:00-11:00 to create an overlap.
        ScheduleJobRows.visit(_db, 2, 5, TODAY.add(Calendar.HOUR, 13), 'P', 4);
        ScheduleJobRows.exec(_db, "UPDATE Patients1 SET starttime = @s, endtime = @e WHERE csvid = 2",
                "@s", TODAY.add(Calendar.HOUR, 10), "@e", TODAY.add(Calendar.HOUR, 11));
        final PatientListActionPresenter action = tapTodaysVisit();
        action.onButtonPressed(PatientListActionPresenter.BUTTON_SET_PLANNED_VISIT_TIMES);
        final EditVisitTimePresenter times = _view.last(EditVisitTimePresenter.class);
        final ScheduleJobView timesView = new ScheduleJobView();
        times.onCreatedFromView(timesView.view, null);

        // Each queued date answers the picker its button opens: start 10:30, then end 9:00, which
        // is earlier than the start.
        timesView.answers.add(TODAY.add(Calendar.HOUR, 10).add(Calendar.MINUTE, 30));
        times.onButtonPressed(EditVisitTimePresenter.BUTTON_SELECT_STARTDATETIME);
        timesView.answers.add(TODAY.add(Calendar.HOUR, 9));
        times.onButtonPressed(EditVisitTimePresenter.BUTTON_SELECT_ENDDATETIME);
        times.onButtonPressed(EditVisitTimePresenter.BUTTON_SAVE);
        // Save refuses an end before the start, with only this one message.
        assertEquals(Collections.singletonList("End time must be greater than start time."), timesView.messages);

        // overlapping the 10:00-11:00 visit: "go back and correct" keeps the screen open, no saves
        timesView.answers.add(TODAY.add(Calendar.HOUR, 12));
        times.onButtonPressed(EditVisitTimePresenter.BUTTON_SELECT_ENDDATETIME);
        // Yes answers the conflict question with go back and correct, so the result is Error and
        // nothing is saved.
        timesView.answers.add(ResourceString.ACTION_YES);
        times.onButtonPressed(EditVisitTimePresenter.BUTTON_SAVE);
        // The conflict message names the overlapping visit and its service code.
        assertTrue(timesView.messages.get(1).startsWith("Times conflict with the Ann Baker (SN01) visit"));
        assertEquals(BasePresenter.ResultCodes.Error.Code, times.getResultCode());
        // No answers the conflict question by keeping the times, so the save goes through with a
        // Save result.
        timesView.answers.add(ResourceString.ACTION_NO);
        times.onButtonPressed(EditVisitTimePresenter.BUTTON_SAVE);
        assertEquals(BasePresenter.ResultCodes.Save.Code, times.getResultCode());

        // The planned times reach Patients1 once the screen is handed back, and the start reads
        // back as 10:30.
        action.childFinished(times);
        final HDateTime start = new com.zenlano.android.pc.db.query.Patients1Query(_db).loadByCsvid(1).getstarttime();
        assertEquals(10, start.getHours());
        assertEquals(30, start.getMinutes());
    }
}
