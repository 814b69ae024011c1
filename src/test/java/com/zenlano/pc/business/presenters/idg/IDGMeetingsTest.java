/*
 * Opens a visit, then seeds the client row, the three meeting statuses and one open IDG meeting
 * for episode 5. The list helper builds a new IDGListPresenter each time, so a list made after a
 * save reads the database again. The open helper always clicks the first row, creates the details
 * presenter it starts and puts the details text on that screen before any save reads it. One test
 * checks that refused and accepted details move the status from OPEN to IN PROGRESS. The other
 * checks that a message-box confirmation stamps today's signature date and stores SIGNED.
 */
package com.zenlano.pc.business.presenters.idg;

import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.pc.business.BusinessTestApplication;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.ResourceString;
import com.zenlano.pc.business.presenters.JobScreen;
import com.zenlano.pc.constants.ViewTypes;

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
 * IDG meetings: the list opens on the current hospice patient's meetings, details written
 * for an open meeting put it in progress, and a signed meeting is saved as signed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class IDGMeetingsTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Used both to open the visit and to schedule the meeting fourteen days later.
     */
    private static final HDateTime SOC = new HDateTime(2026, 10, 2);

    private IDatabase _db;
    private PCState _pcstate;

    @Before
    public void createMeeting() throws Exception
    {
        _db = BusinessTestApplication.createDatabase(folder.getRoot());
        JobScreen.install(_db, Collections.<String, String>emptyMap());
        // Uses the four-argument form with false and 2, unlike the true flag in the home health
        // tests.
        _pcstate = JobScreen.openVisit(_db, SOC, false, 2);
        // This row feeds the client drop-down, which shows "DOE, JANE- LINE" for it.
        JobScreen.exec(_db, "INSERT INTO AgentsPatients (epiid, displayname, servicelineid) VALUES (5, 'DOE, JANE', 1)");
        // The meeting's statusid is looked up here, so status 1 reads OPEN in the list.
        JobScreen.exec(_db, "INSERT INTO IDGMeetingStatuses (imsid, description) VALUES (1, 'OPEN'), (2, 'IN PROGRESS'), (3, 'SIGNED')");
        // Binds @date to fourteen days after SOC. This is the only meeting, so row 0 is always
        // this one.
        JobScreen.exec(_db, "INSERT INTO PatientIDGMeetingDetails (cimdid, cimid, epiid, idgreason, idgrole, scheduledstartdate, statusid, transtype)"
                + " VALUES (40, 4, 5, 'RECERTIFICATION', 'RN', @date, 1, 'U')", "@date", SOC.add(java.util.Calendar.DAY_OF_MONTH, 14));
    }

    @After
    public void close() throws Exception
    {
        _db.close();
        BusinessTestApplication.forgetSettings();
    }

    private IDGListPresenter list(final JobScreen screen)
    {
        final IDGListPresenter list = new IDGListPresenter(_pcstate);
        list.onCreatedFromView(screen.view, null);
        return list;
    }

    /** Opens the first meeting of the list and writes its details. */
    private static IDGDetailsPresenter open(final IDGListPresenter list, final JobScreen listScreen,
                                            final JobScreen detailsScreen, final String details)
    {
        // There is only one meeting, so every call opens row 0 and starts a new details presenter
        // on it.
        list.onListItemClick(IDGListPresenter.IDGMEETING_LIST_VIEW, 0, null);
        assertEquals(ViewTypes.IDGMeetingDetails, listScreen.lastViewType());
        final IDGDetailsPresenter meeting = (IDGDetailsPresenter) listScreen.lastStarted();
        meeting.onCreatedFromView(detailsScreen.view, null);
        detailsScreen.texts.put(IDGDetailsPresenter.IDGMEETING_EDIT_TEXT, details);
        return meeting;
    }

    private static String status(final IDGListPresenter list)
    {
        // Reads the status text of row 0 from whichever list it is given.
        return JobScreen.text(list.getListItemData(IDGListPresenter.IDGMEETING_LIST_VIEW, 0), IDGListPresenter.IDGMEETING_ITEM_STATUS);
    }

    @Test
    public void detailsSavedForAnOpenMeetingPutItInProgress()
    {
        final JobScreen listScreen = new JobScreen();
        final IDGListPresenter list = list(listScreen);
        assertEquals(Collections.singletonList("DOE, JANE- LINE"), listScreen.dropDowns.get(IDGListPresenter.IDG_CLIENT_SPINNER));
        assertEquals(1, list.getListItemCount(IDGListPresenter.IDGMEETING_LIST_VIEW));
        assertEquals("OPEN", status(list));

        // Each attempt gets its own screen, so the messages and closed flag of the refused save
        // stay apart from the accepted one.
        final JobScreen refused = new JobScreen();
        // Details containing an asterisk are refused: the only message is the ASTERISK text and
        // the screen stays open.
        open(list, listScreen, refused, "pain *").onButtonPressed(IDGDetailsPresenter.IDGMEETING_BUTTON_SAVE);
        assertFalse(refused.closed);
        assertEquals(Collections.singletonList(ResourceString.ASTERISK.toString()), refused.messages);

        final JobScreen detailsScreen = new JobScreen();
        final IDGDetailsPresenter meeting = open(list, listScreen, detailsScreen, "pain plan reviewed");
        meeting.onButtonPressed(IDGDetailsPresenter.IDGMEETING_BUTTON_SAVE);
        assertTrue(detailsScreen.closed);
        // Hands the closed details screen back to the list, as a returning screen would.
        list.childFinished(meeting);

        final IDGListPresenter reloaded = list(new JobScreen());
        // The saved meeting moved from OPEN to IN PROGRESS. Its details are stored uppercased and
        // it now has a start date.
        assertEquals("IN PROGRESS", status(reloaded));
        assertEquals("PAIN PLAN REVIEWED", JobScreen.text(reloaded.getListItemData(IDGListPresenter.IDGMEETING_LIST_VIEW, 0),
                IDGListPresenter.IDGMEETING_ITEM_DETAILS));
        assertFalse(JobScreen.text(reloaded.getListItemData(IDGListPresenter.IDGMEETING_LIST_VIEW, 0),
                IDGListPresenter.IDGMEETING_ITEM_STARTDATE).isEmpty());
    }

    @Test
    public void aSignedMeetingIsSavedAsSigned()
    {
        final JobScreen listScreen = new JobScreen();
        final IDGListPresenter list = list(listScreen);
        final JobScreen detailsScreen = new JobScreen();
        final IDGDetailsPresenter meeting = open(list, listScreen, detailsScreen, "agreed to continue");

        // the signature is confirmed in a message box first
        detailsScreen.answer = ResourceString.ACTION_CANCEL;
        meeting.onOptionsItemSelected(3);
        assertEquals(ResourceString.IDGMEETING_NOT_SIGNED.toString(), detailsScreen.texts.get(IDGDetailsPresenter.IDGMEETING_SIGNED_DATE).trim());

        detailsScreen.answer = ResourceString.ACTION_SIGNIDGDETAILS;
        // This time the screen answers with the sign action, so the signed-date field gets today's
        // date in MDY form.
        meeting.onOptionsItemSelected(3);
        assertEquals(HDateTime.DateFormat_MDY.format(new HDateTime()), detailsScreen.texts.get(IDGDetailsPresenter.IDGMEETING_SIGNED_DATE));
        meeting.onButtonPressed(IDGDetailsPresenter.IDGMEETING_BUTTON_SAVE);
        assertTrue(detailsScreen.closed);

        // A new list reads the stored status, which is now SIGNED.
        assertEquals("SIGNED", status(list(new JobScreen())));
    }
}
