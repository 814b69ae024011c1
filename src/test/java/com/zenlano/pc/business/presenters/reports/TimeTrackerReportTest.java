/*
 * Enters non-visit time for yesterday and checks the time tracker's day summary and that day's
 * slips page. There is no @Before: the test creates the database itself, because install takes the
 * setting that turns gap warnings on, and close only releases it. The summary page is made as an
 * inner-class instance of the report, and the day page is opened from it by a link built from the
 * day's time value. Two entries, from 8:00 to 9:00 and from 10:30 to 11:00, give 1.50 hours and a
 * 9:00 to 10:30 gap.
 */
package com.zenlano.pc.business.presenters.reports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IHtmlPage;
import com.zenlano.pc.business.BusinessTestApplication;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.presenters.ScheduleJobRows;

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
 * The time tracker: a day's non-visit time entered on the device adds up on the summary,
 * and the day's slips show with the gap between them when gap warnings are on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TimeTrackerReportTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Midnight of the day before the run, so the entered time always falls on a recent, completed
     * day.
     */
    private static final HDateTime DAY = new HDateTime().setTimePartZero().add(Calendar.DATE, -1);

    private IDatabase _db;

    @After
    public void close()
    {
        _db.close();
    }

    /**
     * Adds one entry of type 1 on DAY; the end time is always on the hour.
     */
    private void nonVisitTime(final int startHour, final int startMinute, final int endHour)
    {
        ScheduleJobRows.exec(_db, "INSERT INTO NonvisitTime (typeid, servicelineid, branchcode, starttime, endtime)"
                + " VALUES (1, 1, 'B1', @s, @e)",
                "@s", DAY.setTimePart(startHour, startMinute, 0, 0), "@e", DAY.setTimePart(endHour, 0, 0, 0));
    }

    @Test
    public void dayTotalsTheDevicesNonVisitTimeAndShowsItsSlipsWithTheGap() throws Exception
    {
        _db = BusinessTestApplication.createDatabase(folder.getRoot());
        // Turns on the gap warnings, so the day page adds a row for the time between slips.
        ScheduleJobRows.install(_db, Collections.singletonMap("TimeTrackerGapWarnings", "Y"));
        ScheduleJobRows.exec(_db, "INSERT INTO NonvisitTimeTypes (id, description, active, payable, collecttime, ispaybyqty, productivitypoints)"
                + " VALUES (1, 'Office work', 'Y', 'Y', 'Y', 'N', 0)");
        ScheduleJobRows.exec(_db, "INSERT INTO TimeSlipTypes (tstid, description) VALUES (4, 'NVA')");
        nonVisitTime(8, 0, 9);
        nonVisitTime(10, 30, 11);

        final TimeTrackerReportPresenter report = new TimeTrackerReportPresenter(new PCState(_db));
        final TimeTrackerReportPresenter.TimeTrackerSummaryPage summary = report.new TimeTrackerSummaryPage();
        final String days = summary.buildContent(null);
        // 1.00 hours plus 0.50 hours gives the 1.50 that appears twice in the expected summary
        // row.
        assertTrue(days, days.contains("<TD>0.00</TD><TD>1.50</TD><TD>1.50</TD><TD>0</TD>"));

        // The child page name is "day" followed by DAY's time value, the same link the summary
        // uses for that day.
        final IHtmlPage day = summary.loadChildPage("day" + DAY.getTime());
        final String slips = day.buildContent(null);
        final int first = slips.indexOf("<TD>8:00 AM</TD><TD>9:00 AM</TD>");
        final int gap = slips.indexOf("<TD>9:00 AM</TD><TD>10:30 AM</TD>");
        final int second = slips.indexOf("<TD>10:30 AM</TD><TD>11:00 AM</TD>");
        // The slips must appear in time order with the gap between them; first must be above 0
        // because the page starts with other markup.
        assertTrue(slips, first > 0 && gap > first && second > gap);
        // Building the summary again still finds slips for the day.
        assertEquals(-1, summary.buildContent(null).indexOf("No time slips"));
    }
}
