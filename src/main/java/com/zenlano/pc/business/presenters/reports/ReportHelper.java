/*
 * Static helpers returning HTML fragments for report sections, styled through class names such as
 * section and infotitle.
 */
package com.zenlano.pc.business.presenters.reports;

import com.zenlano.core.Utilities;

public class ReportHelper {
    public static String buildSectionTitle(final String sectionTitle) {
        return "<BR><div class='section'>" + sectionTitle + "</div>";
    }

    /**
     * The Edit link appears only when isInVisit is true and linkURL is non-empty; sectionTitle is
     * inserted without escaping.
     */
    public static String buildSectionTitle(final boolean isInVisit, final String sectionTitle, final String linkURL) {
        return new StringBuilder().append("<BR><div class='section'>").append(sectionTitle)
                .append((isInVisit && !Utilities.isNullOrEmpty(linkURL)) ?
                        String.format(" <a class='linkstyleeditdetails' href='%s'>Edit</a>", linkURL) : "")
                .append("</div>").toString();
    }

    public static String buildNoInfo(final String reportName) {
        return String.format("<I class='infotitle'>No %s information found for this patient</I>", Utilities.htmlSafe(reportName));
    }
}
