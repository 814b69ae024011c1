/*
 * Builds HTML for visit-history reports from a list of ClientSummary rows. buildVisitHistoryReport
 * produces a five-column sortable table through an HtmlUtils builder held by each helper instance.
 * getColumnProperties supplies each column's width and sort class. The visit-type cells are
 * numbered links whose index the presenter later parses back. buildVisitHistoryDetailListReport is
 * static and, for each visit, emits a clickable summary row followed by a hidden block of notes
 * keyed by the row id. Text fields pass through the Utilities escaping helpers before they are
 * inserted.
 */
package com.zenlano.pc.business.presenters.reports;

import com.zenlano.core.HtmlPropertyBag;
import com.zenlano.core.HtmlPropertyValue;
import com.zenlano.core.HtmlUtils;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.HtmlProperty;
import com.zenlano.interfaces.HtmlStyleValue;
import com.zenlano.interfaces.StyleProperty;
import com.zenlano.pc.business.ResourceString;
import com.zenlano.pc.interfaces.lw.ClientSummary;

import java.util.Arrays;
import java.util.List;

public class VisitHistoryReportHelper
{
    /**
     * Class names read by the client-side tablesorter script. The date column gets a custom date
     * sorter and starts in descending order, and sorter-false turns sorting off for a column.
     */
    private static final String INITIAL_SORT_DESC = "sorter-customDate sortInitialOrder-desc";
    private static final String SORTER_FALSE = "sorter-false";
    /**
     * Prefix for visit links, with the row index appended. For example, the fourth row gets
     * VisitLink3. The presenter strips this prefix to recover the index.
     */
    public static final String VISIT_LINK = "VisitLink";
    
    /**
     * Holds table state between startTable and finishTable, so table builds on one instance must
     * not interleave.
     */
    private HtmlUtils mHtmlUtils = new HtmlUtils();

    public String buildVisitHistoryReport(String reportName, List<ClientSummary> cs)
    {
        StringBuffer htmlString = new StringBuffer();
        HtmlPropertyBag htmlBag = new HtmlPropertyBag();
        
        htmlBag.addHtmlProperty(new HtmlPropertyValue(HtmlProperty.CssClass, "tablesorter"));
        htmlBag.addHtmlProperty(new HtmlPropertyValue(HtmlProperty.ID, "sortedTable"));
        
        // Declares five columns. The column indexes 0 to 4 below, the header cells and each row's
        // cells must all match this count.
        mHtmlUtils.startTable(5, htmlBag);

        // Widths add up to 100% (15+15+15+25+30). Only the date and discipline columns are
        // sortable, and the date column starts sorted descending.
        mHtmlUtils.setColumnProperties(0, getColumnProperties("15%", INITIAL_SORT_DESC));
        mHtmlUtils.setColumnProperties(1, getColumnProperties("15%", ""));
        mHtmlUtils.setColumnProperties(2, getColumnProperties("15%", SORTER_FALSE));
        mHtmlUtils.setColumnProperties(3, getColumnProperties("25%", SORTER_FALSE));
        mHtmlUtils.setColumnProperties(4, getColumnProperties("30%", SORTER_FALSE));
        
        List<String> headerCells =
            Arrays.asList(ResourceString.VISIT_HISTORY_DATE_COLUMN.toString(), 
                          ResourceString.VISIT_HISTORY_DISCIPLINE_COLUMN.toString(), 
                          ResourceString.VISIT_HISTORY_SERVICE_CODE_COLUMN.toString(), 
                          ResourceString.VISIT_HISTORY_VISIT_TYPE_COLUMN.toString(), 
                          ResourceString.VISIT_HISTORY_AGENT_COLUMN.toString());
        
        // true marks this as the header row; the empty bag gives it no extra attributes.
        mHtmlUtils.addRow(headerCells, true, new HtmlPropertyBag());
        
        // A null or empty list skips finishTable and returns only the no-information message, so
        // the table and header started above are not emitted.
        if (cs != null && cs.size() > 0)
        {
            String visitLink;
            int i = 0;
            for (ClientSummary item : cs)
            {
                // i is the row's position in cs. The detail page later looks the visit up again by
                // this same position.
                visitLink = String.format("%s%d", VISIT_LINK, i);
                // Discipline and agent go through htmlSafe, while service code and visit type go
                // through htmlSafeNA. The date is formatted rather than escaped, and the link
                // wraps the escaped visit type.
                List<String> rowCells =
                    Arrays.asList(HDateTime.DateFormat_MDY.format(item.getvisitdate()),
                                  Utilities.htmlSafe(item.getdiscipline()), 
                                  Utilities.htmlSafeNA(item.getsccode()), 
                                  String.format("<a href=\"%s\">%s</a>", visitLink, Utilities.htmlSafeNA(item.getvisittype())), 
                                  Utilities.htmlSafe(item.getagentname()));
                mHtmlUtils.addRow(rowCells, false);
                i++;
            }
            
            htmlString.append(mHtmlUtils.finishTable());
        }
        else
        {
            htmlString.append(ReportHelper.buildNoInfo(reportName));
        }
        return htmlString.toString();
    }

    private HtmlPropertyBag getColumnProperties(String width, String sortClass)
    {
        HtmlPropertyBag htmlBag = new HtmlPropertyBag();
        
        htmlBag.addHtmlProperty(new HtmlPropertyValue(HtmlProperty.Width, width));
        htmlBag.addStyleProperty(new HtmlPropertyValue(StyleProperty.VerticalAlign, HtmlStyleValue.Top));
        // An empty sortClass adds no class attribute, as for column 1, so the sorter uses its
        // default behaviour for that column.
        if (!sortClass.isEmpty())
            htmlBag.addHtmlProperty(new HtmlPropertyValue(HtmlProperty.CssClass, sortClass));
        
        return htmlBag;
    }
    
    /**
     * Static and independent of the table builder. cs must be non-null, and an empty list returns
     * an empty string.
     */
    public static String buildVisitHistoryDetailListReport(List<ClientSummary> cs)
    {
        StringBuffer htmlString = new StringBuffer();

        String visitType;
        String agentName;
        int i = 0;
        String assessment;

        for (ClientSummary item : cs)
        {
            visitType = item.getvisittype();
            agentName = item.getagentname();
            
            // The summary div passes the row id to toggleDiv. That id must match the id of the
            // hidden details div written below, so that a click shows or hides it.
            htmlString.append("<div class='arrow' onclick='toggleDiv(\"");
            htmlString.append(item.getROWID());
            htmlString.append("\", this);'>");
            htmlString.append("<TABLE WIDTH='100%'>");
            // i%2 alternates the row0 and row1 classes for striping.
            htmlString.append("<TR VALIGN=TOP class='row" + i%2 +"' width='100%'>");
            htmlString.append(String.format("<TD style='white-space:nowrap;'><b>%s</b>" +
                    "<TD style='white-space:nowrap;'><b>%s</b>" +
                    "<TD><b>%s</b></TD></TR></TABLE>", HDateTime.DateFormat_MDY.format(item.getvisitdate()),
                                                            Utilities.htmlSafeNA(visitType),
                                                            Utilities.htmlSafe(agentName)));
            htmlString.append("</div>");
            
            htmlString.append("<div style='display:none;' id='");
            htmlString.append(item.getROWID());
            htmlString.append("'>");
            
            htmlString.append("<div class='infotitleStrong'>Assessment</div>");
            assessment = item.getassessment();
            // A null value becomes the literal None, and anything else is shown as escaped text.
            // The same variable is reused for all four sections.
            assessment = (assessment == null) ? "None" : Utilities.htmlSafe(item.getassessment());
            htmlString.append(String.format("<div style='white-space:nowrap;' class='info'>%s</div><br><br>", assessment));
            
            htmlString.append("<div class='infotitleStrong'>Interventions Provided</div>");
            assessment = item.getinterventionsprovided();
            assessment = (assessment == null) ? "None" : Utilities.htmlSafe(item.getinterventionsprovided());
            htmlString.append(String.format("<div style='white-space:nowrap;' class='info'>%s</div><br><br>", assessment));
            
            htmlString.append("<div class='infotitleStrong'>Goals Met</div>");
            assessment = item.getgoalsmet();
            assessment = (assessment == null) ? "None" : Utilities.htmlSafe(item.getgoalsmet());
            htmlString.append(String.format("<div style='white-space:nowrap;' class='info'>%s</div><br><br>", assessment));
            
            htmlString.append("<div class='infotitleStrong'>Goals not Met</div>");
            assessment = item.getgoalsnotmet();
            assessment = (assessment == null) ? "None" : Utilities.htmlSafe(item.getgoalsnotmet());
            htmlString.append(String.format("<div style='white-space:nowrap;' class='info'>%s</div><br><br>", assessment));

            
            // Closes the hidden details div opened with the row id.
            htmlString.append("</div>");

            
            i++;
        }

        return htmlString.toString();
    }
}
