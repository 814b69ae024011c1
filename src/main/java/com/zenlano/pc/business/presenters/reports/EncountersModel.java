/*
 * Builds the HTML for the hospice encounters report of one episode.
 * buildEncountersHtmlReportContent checks its arguments and fetches the episode's encounters from
 * the data source. It sorts them with the latest start time first and renders each one as its own
 * table under a page title, alternating the row classes. When no encounters come back it returns a
 * no-information block instead.
 */
package com.zenlano.pc.business.presenters.reports;

import com.zenlano.android.pc.datasource.EncountersDataSource;
import com.zenlano.core.HtmlPage;
import com.zenlano.core.HtmlUtils;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.pc.interfaces.lw.PatientEncounters;

import java.security.InvalidParameterException;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class EncountersModel
{
    /**
     * Set once by the constructor, which rejects null.
     */
    EncountersDataSource _data;

    public EncountersModel(final EncountersDataSource datasoure) {
        if (datasoure == null) {
            throw new InvalidParameterException("datasoure cannot be null");
        }
        _data = datasoure;
    }

    public String buildEncountersHtmlReportContent(final int epiid, final String patientName, final String agentSignatureTitle)
    {
        // Each argument is checked before any data access: an epiid of 0 or less, or an empty
        // patient name or title, throws InvalidParameterException.
        if (epiid <= 0)
            throw new InvalidParameterException("epiid must be greater than 0");
        if (Utilities.isNullOrEmpty(patientName))
            throw new InvalidParameterException("patientName cannot be null or empty");
        if (Utilities.isNullOrEmpty(agentSignatureTitle))
            throw new InvalidParameterException("agentSignatureTitle cannot be null or empty");

        String content = null;

        // agentSignatureTitle is only passed to the data source; it is not rendered here.
        final List<PatientEncounters> encounters = _data.getAllEncountersForViewing(epiid, agentSignatureTitle);
        if (Utilities.isNullOrEmpty(encounters)) {
            content = HtmlUtils.buildNoInfo("Hospice Encounters");
        }
        else {
            //sort by start date/time descending
            sort(encounters);
            //build html from list of encounters
            content = getAsHtml("Hospice Encounters", patientName, encounters);
        }

        return content;
    }



    private List<PatientEncounters> sort(final List<PatientEncounters> records) {
        if (!Utilities.isNullOrEmpty(records)) {
            // Sorts the caller's list in place; the returned reference is that same list, and the
            // caller ignores it.
            Collections.sort(records, new Comparator<PatientEncounters>()
            {
                public int compare(PatientEncounters p1, PatientEncounters p2)
                {
                    final int order = p1.getstarttime().compareTo(p2.getstarttime());
                    // Reverses the natural order to get descending start times. If p1 starts
                    // later, compareTo is positive and -1 puts p1 first; equal times return 0.
                    return order > 0 ? -1 : order < 0 ? 1 : order;
                }
            });
        }

        return records;
    }


    private String getAsHtml(final String reportName, final String patientName, final List<PatientEncounters> records) {
        final StringBuilder content = new StringBuilder();

        content.append(HtmlPage.buildPageTitle(reportName, patientName));
        if (!Utilities.isNullOrEmpty(records)) {
            content.append("<div>");
            // The running index is used only to alternate the table class in the per-record
            // getAsHtml.
            int index = 0;
            for (PatientEncounters p : records) {
                content.append(getAsHtml(p, index++));
            }
            content.append("<br>");
            content.append("</div>");
        }

        return content.toString();
    }

    private String getAsHtml(final PatientEncounters r, final int index) {
        final StringBuilder sb = new StringBuilder();
        // The getTime difference is divided by 60,000 and truncated, so a difference of 150,000
        // gives 2 minutes.
        final long minutes = (r.getendtime().getTime() - r.getstarttime().getTime()) / (60 * 1000);

        // index % 2 alternates the class between row0 and row1; for example, index 3 gives row1.
        // Missing billable and billed values are passed on as null rather than converted.
        sb.append("<TABLE class='row" + index % 2 + "' width='100%'>")
                .append(getDateAsHtmlRow(r.getstarttime().setTimePartZero()))
                .append(getAsHtmlRow("Discipline", r.getDisciplineCode()))
                .append(getAsHtmlRow("Start Time", HDateTime.TimeFormat_HM_AMPM.format(r.getstarttime())))
                .append(getAsHtmlRow("Duration in Minutes", String.valueOf(minutes)))
                .append(getAsHtmlRow("Billable", r.getbillable() == null ? null : r.getbillable().toString()))
                .append(getAsHtmlRow("Details", r.getdetails()))
                .append(getAsHtmlRow("Inserted By", r.getEnteredBy()))
                .append(getAsHtmlRow("Last Modified By", r.getLastModifiedBy()))
                .append(getAsHtmlRow("Billed", r.getBilled() != null ? r.getBilled().toString() : null))
                .append("</TABLE>");
        
        return sb.toString();
    }
    
    private String getDateAsHtmlRow(final HDateTime date) {
        return String.format("<TR><TD COLSPAN='2'>%s</TD</TR>", ReportHelper.buildSectionTitle(HDateTime.DateFormat_MDYYYY.format(date)));
    }

    /**
     * The label is escaped with htmlSafe and the value with htmlSafeNA, which also receives the
     * null values passed for missing billable and billed flags.
     */
    private String getAsHtmlRow(final String name, final String value) {
        return String.format(
                "<TR><TD class='infotitle'style='white-space:nowrap;'>%s</TD><TD>%s</TD></TR>",
                Utilities.htmlSafe(name),
                Utilities.htmlSafeNA(value));
    }

}
