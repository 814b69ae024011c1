/*
 * Drives MileageTrackerPresenter on a visit that began 30 minutes ago in a fresh database,
 * answering the time pickers from the view's queue and reading messages from the ScheduleJobView.
 * Three saves are tried in order: a falling odometer is rejected, a drive that ends after the
 * visit began is rejected with an Error result, and the corrected values save with the pay method,
 * the distance and two clock rows written.
 */
package com.zenlano.pc.business.presenters;

import static org.junit.Assert.assertEquals;

import com.zenlano.business.BasePresenter;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.pc.business.BusinessTestApplication;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.ResourceString;
import com.zenlano.pc.constants.MileagePayMethods;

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
 * Mileage and drive time in a visit: the odometer must not run backwards, the drive must
 * end before the visit began, and the accepted entry is saved on the visit and its clock.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MileageTrackerTest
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
    public void actualMileageIsCheckedAndSavedOnTheVisit() throws Exception
    {
        // Seconds and milliseconds are cleared, so begin and every picker time derived from it
        // fall on whole minutes.
        final HDateTime begin = new HDateTime().setSeconds(0).setMilliseconds(0).add(Calendar.MINUTE, -30);
        _db = BusinessTestApplication.createDatabase(folder.getRoot());
        ScheduleJobRows.install(_db, Collections.<String, String>emptyMap());
        // The visit begins at begin, which is the reference time for the drive-time checks.
        final PCState pcstate = ScheduleJobRows.startedVisit(_db, begin);
        final MileageTrackerPresenter tracker = new MileageTrackerPresenter(pcstate);
        final ScheduleJobView view = new ScheduleJobView();
        tracker.onCreatedFromView(view.view, null);

        // The spinner position is the method's index in the descriptions list, sent together with
        // its description.
        tracker.onDropDownItemSelected(MileagePayMethods.getDescriptions().indexOf(MileagePayMethods.ActualMileage.Description),
                MileageTrackerPresenter.METHOD_SPINNER, MileagePayMethods.ActualMileage.Description, 0);
        tracker.onTextEditChanged(MileageTrackerPresenter.ODO_STARTING, "1200");
        // Ending at 1180 after starting at 1200 gives a total of −20, which the first save
        // rejects.
        tracker.onTextEditChanged(MileageTrackerPresenter.ODO_ENDING, "1180");
        view.answers.add(begin.add(Calendar.MINUTE, -40));
        tracker.onDateTimePressed(MileageTrackerPresenter.TIME_BUTTON_START, false);
        // The end picker answers begin plus 10 minutes, after the visit began, while the start was
        // begin minus 40 minutes.
        view.answers.add(begin.add(Calendar.MINUTE, 10));
        tracker.onDateTimePressed(MileageTrackerPresenter.TIME_BUTTON_END, false);
        tracker.onButtonPressed(MileageTrackerPresenter.BUTTON_SAVE);
        assertEquals(ResourceString.Mileage_ODO_Total_Negative_Message.toString(), view.messages.get(0));

        // 1212 − 1200 = 12 corrects the odometer, so the second save fails only on the end time.
        tracker.onTextEditChanged(MileageTrackerPresenter.ODO_ENDING, "1212");
        tracker.onButtonPressed(MileageTrackerPresenter.BUTTON_SAVE);
        assertEquals("The end drive time cannot be after the visit begin time.", view.messages.get(1));
        assertEquals(BasePresenter.ResultCodes.Error.Code, tracker.getResultCode());

        // Begin minus 5 minutes ends the drive before the visit, and still after the start at
        // minus 40 minutes.
        view.answers.add(begin.add(Calendar.MINUTE, -5));
        tracker.onDateTimePressed(MileageTrackerPresenter.TIME_BUTTON_END, false);
        tracker.onButtonPressed(MileageTrackerPresenter.BUTTON_SAVE);
        assertEquals(BasePresenter.ResultCodes.Save.Code, tracker.getResultCode());
        // Actual Mileage is stored as "AM" on the visit row with csvid 1.
        assertEquals("AM", ScheduleJobRows.scalar(_db, "SELECT mileagepaymethod FROM Patients1 WHERE csvid = 1"));
        // The stored distance is the 12 from 1200 to 1212.
        assertEquals("12", ScheduleJobRows.scalar(_db, "SELECT endodo - startodo FROM Patients1 WHERE csvid = 1"));
        // The drive writes two clock rows with event J or K for the visit.
        final long driveEnd = Long.parseLong(ScheduleJobRows.scalar(_db, "SELECT COUNT(*) FROM VisitClock WHERE csvid = 1 AND Event IN ('J', 'K')"));
        assertEquals(2, driveEnd);
    }
}
