/*
 * Sets up a visit that started thirty minutes ago through ScheduleJobRows, opens the visit command
 * center on a ScheduleJobView and follows the signout button into the signout presenter it starts.
 * Saving with no disposition must show one message and leave the visit status at A. Choosing Pause
 * and saving must record a Pause clock event, set the visit's status to the Pause code and give a
 * Save result. The command center passes that result on and closes when it is told the child
 * finished.
 */
package com.zenlano.pc.business.presenters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zenlano.business.BasePresenter;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.pc.business.BusinessTestApplication;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.constants.ViewTypes;
import com.zenlano.pc.constants.VisitClockEvent;

import java.util.Calendar;
import java.util.Collections;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Signing out of a visit, the part that runs on the device: a disposition must be chosen,
 * and pausing the visit stops its clock, sets its status and ends the visit.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SignoutTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private IDatabase _db;

    @After
    public void close()
    {
        _db.close();
    }

    @Test
    public void pausingTheVisitStopsItsClockAndEndsTheVisit() throws Exception
    {
        _db = BusinessTestApplication.createDatabase(folder.getRoot());
        ScheduleJobRows.install(_db, Collections.<String, String>emptyMap());
        // The begin time is half an hour ago, rounded down to a whole minute.
        final PCState pcstate = ScheduleJobRows.startedVisit(_db, new HDateTime().setSeconds(0).setMilliseconds(0).add(Calendar.MINUTE, -30));
        final VisitCommandCenterPresenter center = new VisitCommandCenterPresenter(pcstate);
        final ScheduleJobView centerView = new ScheduleJobView();
        center.onCreatedFromView(centerView.view, null);

        center.onButtonPressed(VisitCommandCenterPresenter.SIGNOUT);
        assertEquals(Collections.singletonList(ViewTypes.Signout), centerView.startedTypes);
        final SignoutPresenter signout = centerView.last(SignoutPresenter.class);
        final ScheduleJobView view = new ScheduleJobView();
        signout.onCreatedFromView(view.view, null);

        // A save with no disposition chosen is refused with a single message and leaves the status
        // untouched.
        signout.onButtonPressed(SignoutPresenter.BUTTON_SAVE);
        assertEquals(1, view.messages.size());
        assertEquals("A", ScheduleJobRows.status(_db, 1));

        // a routine visit offers complete, incomplete and pause
        signout.onDropDownItemSelected(2, SignoutPresenter.VISITDISPOSITION_SPINNER, "Pause", 2);
        // With Pause selected the save succeeds: the status column then holds the Pause code as
        // text, and exactly one Pause event exists for the visit.
        signout.onButtonPressed(SignoutPresenter.BUTTON_SAVE);
        assertEquals(BasePresenter.ResultCodes.Save.Code, signout.getResultCode());
        assertEquals(String.valueOf(VisitClockEvent.Pause.Code), ScheduleJobRows.status(_db, 1));
        assertEquals("1", ScheduleJobRows.scalar(_db, "SELECT COUNT(*) FROM VisitClock WHERE csvid = 1 AND Event = @e",
                "@e", String.valueOf(VisitClockEvent.Pause.Code)));

        // The recording view does not return to the parent, so the test calls childFinished
        // itself; the center then takes the child's Save result and closes.
        center.childFinished(signout);
        assertEquals(BasePresenter.ResultCodes.Save.Code, center.getResultCode());
        assertTrue(centerView.closed);
    }
}
