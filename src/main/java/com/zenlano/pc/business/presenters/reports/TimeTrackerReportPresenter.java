/*
 * Renders a two-level HTML time report. A summary table has one row per day, and each day links to
 * a page listing that day's time slips. One TimeTrackerHelper, built in the constructor over an
 * OverlapHelper and the data sources for non-visit and tracked agent time, supplies both pages. A
 * day link carries the day's date as epoch milliseconds after the "day" prefix, and the summary
 * page parses it back to build the day page.
 */
package com.zenlano.pc.business.presenters.reports;

import com.zenlano.android.pc.datasource.AgentTimeTrackerDataSource;
import com.zenlano.android.pc.datasource.NonVisitTimeDataSource;
import com.zenlano.core.HtmlPage;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.interfaces.IHtmlPage;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.Settings;
import com.zenlano.pc.business.presenters.PCWebBasePresenter;
import com.zenlano.pc.business.timetrackers.OverlapHelper;
import com.zenlano.pc.business.timetrackers.TimeTrackerHelper;
import com.zenlano.pc.interfaces.lw.TempAgentTimeTracker;
import com.zenlano.pc.interfaces.lw.TimeSlipItemSummary;

import java.util.List;
import java.util.Locale;

/**
 * The worker's time tracker: one row per day with its visit and non-visit hours, visits, mileage
 * and trip fees; a day opens its time slips, with gap and overlap warnings when those are on.
 */
public class TimeTrackerReportPresenter extends PCWebBasePresenter
{
    private static final String REPORT_NAME = "Time Tracker";
    /**
     * Prefix of the summary's links; a full link is this text followed by the date's getTime()
     * value, as in "dayN".
     */
    private static final String LINK_DAY = "day";

    private final TimeTrackerHelper _helper;

    public TimeTrackerReportPresenter(final PCState pcstate)
    {
        super(pcstate);
        // The agent time source includes non-payable time or not according to the
        // INCLUDENONPAYABLETIMEINPAYROLL setting, read once here.
        final OverlapHelper overlapHelper = new OverlapHelper(null,
                new NonVisitTimeDataSource(getDataSource()),
                new AgentTimeTrackerDataSource(getDataSource(), Settings.INCLUDENONPAYABLETIMEINPAYROLL.getValueAsBoolean()));
        // Shared by both inner page classes for the life of this presenter.
        _helper = new TimeTrackerHelper(_db, false, overlapHelper);
    }

    @Override
    public void onCreated(final IBaseView view)
    {
        super.onCreated(view);
        // Only the first creation starts at the summary. Otherwise the page that is already
        // current is shown again.
        if (getCurrentPage() == null)
            start(new TimeTrackerSummaryPage());
        else
            goToCurrentPage();
    }

    private static String hours(final double value)
    {
        // Locale.US keeps a dot as the decimal mark whatever the device locale; for example, 2.333
        // becomes "2.33" and 8 becomes "8.00".
        return String.format(Locale.US, "%.2f", value);
    }

    public class TimeTrackerSummaryPage extends HtmlPage
    {
        @Override
        public String buildContent(final String url)
        {
            final StringBuilder sb = new StringBuilder();
            sb.append(buildPageTitle(REPORT_NAME, _pcstate.Agent.getFullName()));

            final List<TimeSlipItemSummary> days = _helper.getTimeSlipSummary();
            // With no days the page is just the title and a message, with no table.
            if (days.isEmpty())
                return sb.append("<P>No time slips.</P>").toString();

            sb.append("<TABLE><TR><TH>Day</TH><TH>Visit Hrs</TH><TH>NVT Hrs</TH><TH>Total</TH><TH>Visits</TH><TH>Mileage</TH><TH>Trip Fees</TH></TR>");
            for (final TimeSlipItemSummary day : days)
            {
                // The description is HTML-escaped. Hours, mileage and trip fees use two decimals,
                // and the visit count is a plain integer.
                sb.append(String.format(Locale.US,
                        "<TR><TD><a href='%s%d'>%s</a></TD><TD>%s</TD><TD>%s</TD><TD>%s</TD><TD>%d</TD><TD>%s</TD><TD>%s</TD></TR>",
                        LINK_DAY, day.getdate().getTime(), Utilities.htmlSafe(day.getdesc()),
                        hours(day.getvisithrs()), hours(day.getnvthrs()), hours(day.getTotalHours()), day.getvisitcounts(),
                        hours(day.getmileage()), hours(day.gettripfees())));
            }
            return sb.append("</TABLE>").toString();
        }

        @Override
        public IHtmlPage loadChildPage(final String link)
        {
            // For a link "dayN", the text after the three-character prefix is parsed as a long. A
            // remainder that is not a number makes parseLong throw NumberFormatException.
            if (link != null && link.startsWith(LINK_DAY))
                return new TimeTrackerDayPage(HDateTime.valueOf(Long.parseLong(link.substring(LINK_DAY.length()))));
            // Any other link opens no child page.
            return null;
        }
    }

    public class TimeTrackerDayPage extends HtmlPage
    {
        private final HDateTime _date;

        public TimeTrackerDayPage(final HDateTime date)
        {
            _date = date;
        }

        @Override
        public String buildContent(final String url)
        {
            final StringBuilder sb = new StringBuilder();
            // The title shows the weekday abbreviation and the date in M/D/YYYY form.
            sb.append(buildPageTitle(REPORT_NAME, _date.getDayOfWeekAbbreviate() + " " + HDateTime.DateFormat_MDYYYY.format(_date)));
            sb.append("<TABLE><TR><TH>Start</TH><TH>Stop</TH><TH>Type</TH><TH>Description</TH></TR>");
            // The helper returns the day's slips together with the gap and overlap entries.
            for (final TempAgentTimeTracker slip : _helper.getTimeSlipsIncludingGapsAndOverlaps(_date))
            {
                // A missing start or stop leaves its cell empty. The last column shows the service
                // code, or the TATT description when there is no service code.
                sb.append(String.format("<TR><TD>%s</TD><TD>%s</TD><TD>%s</TD><TD>%s</TD></TR>",
                        slip.getstart() != null ? HDateTime.TimeFormat_HM_AMPM.format(slip.getstart()) : "",
                        slip.getstop() != null ? HDateTime.TimeFormat_HM_AMPM.format(slip.getstop()) : "",
                        Utilities.htmlSafe(slip.getTST_description()),
                        Utilities.htmlSafe(slip.getsvccode() != null ? slip.getsvccode() : slip.getTATT_description())));
            }
            return sb.append("</TABLE>").toString();
        }
    }
}
