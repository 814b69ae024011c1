/*
 * Renders one bereavement risk assessment, read from the model, as an HTML report page. When the
 * view is created, the presenter first registers the report's CSS and starts a new page, or it
 * redisplays the page that is already current. The inner page's buildContent puts a title before a
 * body built in one StringBuilder, appended in a fixed order: a header table of date, assessor and
 * discipline, a risk-level summary, a rule, the question/answer/weight table, a second summary
 * with risk level and total score, and a footer. Labels are resource strings resolved once when
 * the class loads. Assessment data is read from the model on each build.
 */
package com.zenlano.pc.business.presenters.reports;

import com.zenlano.core.HtmlPage;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.ResourceString;
import com.zenlano.pc.business.bereavement.BereavementRiskAssessmentModel;
import com.zenlano.pc.business.presenters.PCWebBasePresenter;
import com.zenlano.pc.interfaces.lw.bereavement.BereavementRiskAssessmentHistoryJoinBereavementRiskAssessmentQuestions;

import java.util.List;

public class BereavementRiskAssessmentReportPresenter extends PCWebBasePresenter
{
    /**
     * Each label is resolved once, when the class loads, by calling toString on its resource
     * constant, and it keeps that value for as long as the class is loaded.
     */
    private static final String REPORT_TITLE = ResourceString.BEREAVEMENT_RISK_ASSESSMENT_REPORT_TITLE.toString();
    private static final String LABEL_ASSESSED_BY = ResourceString.BEREAVEMENT_RISK_ASSESSMENT_REPORT_LABEL_ASSESSED_BY.toString();
    private static final String LABEL_DISCIPLINE = ResourceString.BEREAVEMENT_RISK_ASSESSMENT_REPORT_LABEL_ASSESS_DISCIPLINE.toString();
    private static final String LABEL_ASSESSMENT_DATE = ResourceString.BEREAVEMENT_RISK_ASSESSMENT_REPORT_LABEL_ASSESSMENT_DATE.toString();
    private static final String LABEL_RISK_LEVEL = ResourceString.BEREAVEMENT_RISK_ASSESSMENT_REPORT_LABEL_RISK_LEVEL.toString();
    private static final String LABEL_TOTAL_SCORE = ResourceString.BEREAVEMENT_RISK_ASSESSMENT_REPORT_LABEL_TOTAL_SCORE.toString();
    private static final String LABEL_QUESTION = ResourceString.BEREAVEMENT_RISK_ASSESSMENT_REPORT_LABEL_RISK_ASSESSMENT_QUESTION.toString();
    private static final String LABEL_ANSWER = ResourceString.BEREAVEMENT_RISK_ASSESSMENT_REPORT_LABEL_ANSWER.toString();
    private static final String LABEL_WEIGHT = ResourceString.BEREAVEMENT_RISK_ASSESSMENT_REPORT_LABEL_WEIGHT.toString();
    private static final String LABEL_FOOTER = ResourceString.BEREAVEMENT_RISK_ASSESSMENT_REPORT_LABEL_FOOTER.toString();

    /**
     * Source of every data value in the report, read on each buildContent call. The page therefore
     * shows the model's state at the time the content is built, not at the time the presenter is
     * constructed.
     */
    private final BereavementRiskAssessmentModel mBereavementRiskAssessmentModel;

    public BereavementRiskAssessmentReportPresenter(final PCState pcstate,
                                                    final BereavementRiskAssessmentModel bereavementRiskAssessmentModel)
    {
        super(pcstate);
        mBereavementRiskAssessmentModel = bereavementRiskAssessmentModel;
    }

    /**
     * Base setup runs first, then showReport chooses between starting a new page and redisplaying
     * the current one.
     */
    @Override
    public void onCreated(final IBaseView view)
    {
        super.onCreated(view);
        showReport();
    }


    /**
     * When getCurrentPage returns a page, that page is shown again as it is. No new page is built
     * and the style is not set a second time.
     */
    private void showReport()
    {
        if (getCurrentPage() == null)
        {
            // The stylesheet is registered before start, so the classes used in the generated
            // markup are defined when the first page renders.
            setStyle(BereavementRiskAssessmentReportHtmlPage.CSS_STYLE, false);
            start(new BereavementRiskAssessmentReportHtmlPage());
        }
        else
        {
            goToCurrentPage();
        }
    }

    /**
     * A non-static inner class, so it can read the enclosing presenter's model and label constants
     * directly while building markup.
     */
    public class BereavementRiskAssessmentReportHtmlPage extends HtmlPage
    {
        private static final String STYLE_FOOTER = "footer";
        private static final String STYLE_DETAILS_COL_2_3 = "detailsCol-2-3";
        private static final String STYLE_DETAILS_COL_1 = "detailsCol-1";
        private static final String STYLE_SUMMARY_COL_2 = "summaryCol-2";
        private static final String STYLE_SUMMARY_COL_1 = "summaryCol-1";
        private static final String STYLE_HEADER_COL_2 = "headerCol-2";
        private static final String STYLE_HEADER_COL_1 = "headerCol-1";

        /**
         * A compile-time String constant, which is why it may be static inside an inner class and
         * why showReport can read it before any page exists. The column widths add up to 100% for
         * each table: header 40+60, summary 85+15, details 70+15+15, footer 100.
         */
        static final String CSS_STYLE =
            "<style>" +
            "." + STYLE_FOOTER + " {width: 100%;} " +
            "." + STYLE_SUMMARY_COL_2 + "{width: 15%;} " +
            "." + STYLE_SUMMARY_COL_1 + "{width: 85%;} " +
            "." + STYLE_DETAILS_COL_2_3 + "{width: 15%;} " +
            "." + STYLE_DETAILS_COL_1 + "{width: 70%;} " +
            "." + STYLE_HEADER_COL_2 + "{width: 60%;} " +
            "." + STYLE_HEADER_COL_1 + "{width: 40%;} " +
            "." + "align-left{text-align: left;} " +
            "." + "align-center{text-align: center;} " +
            "table{width: 100%;} " +
            "table > tbody > tr > td, " +
                "table > thead > tr > th {" +
                "padding: 3px;" +
                "border: 0px;" +
            "} " +
            "hr{" +
                "border: 1.75px solid gray;" +
            "} " +
        "</style>";

        private String buildReport()
        {
            // buildPageTitle receives the assessment name from the model first and the fixed
            // report title second.
            final String page = buildPageTitle(mBereavementRiskAssessmentModel.getRiskAssessmentName(), REPORT_TITLE) + "<div>";

            return page + getReportBody() + "<div>";
        }

        /**
         * The order of the sections sets the layout. The risk level appears above the details and
         * is repeated with the total score below them, followed by the footer.
         */
        private String getReportBody()
        {
            final StringBuilder htmlStr = new StringBuilder();
            writeHeader(htmlStr);
            writeSummaryRiskLevelOnly(htmlStr);
            writeHorizontalLine(htmlStr);
            writeDetails(htmlStr);
            writeDoubleBreak(htmlStr);
            writeSummaryRiskAndTotal(htmlStr);
            writeDoubleBreak(htmlStr);
            writeFooter(htmlStr);
            return htmlStr.toString();
        }

        /**
         * The URL argument is not used, and each call rebuilds the whole report from the model's
         * current data.
         */
        @Override
        public String buildContent(String urlString)
        {
            return buildReport();
        }

        /**
         * Values from the model are escaped with htmlSafe. The resource labels are appended as
         * they are.
         */
        private void writeHeader(StringBuilder htmlStr)
        {
            htmlStr.append("<table cellpadding=\"0\" cellspacing=\"0\">");
            htmlStr.append("<colgroup>");
            htmlStr.append("<col class=\"");
            htmlStr.append(STYLE_HEADER_COL_1);
            htmlStr.append(STYLE_HEADER_COL_2);
            htmlStr.append("\" />");
            htmlStr.append("</colgroup>");
            htmlStr.append("<tbody>");

            // Three rows in a fixed order: assessment date, assessor, discipline.
            writeHeaderRow(htmlStr, LABEL_ASSESSMENT_DATE,
                    Utilities.htmlSafe(mBereavementRiskAssessmentModel.getRiskAssessmentDate()));
            writeHeaderRow(htmlStr, LABEL_ASSESSED_BY,
                    Utilities.htmlSafe(mBereavementRiskAssessmentModel.getRiskAssessmentCreatedBy()));
            writeHeaderRow(htmlStr, LABEL_DISCIPLINE,
                    Utilities.htmlSafe(mBereavementRiskAssessmentModel.getRiskAssessmentDiscipline()));
            htmlStr.append("</tbody>");
        }

        private void writeHeaderRow(StringBuilder htmlStr,
                                    final String fieldName,
                                    final String fieldValue)
        {
            htmlStr.append("<tr>");
            htmlStr.append("<td class=\"align-left\">");
            htmlStr.append(fieldName);
            htmlStr.append("</td>");
            htmlStr.append("<td class=\"align-left\">");
            htmlStr.append(fieldValue);
            htmlStr.append("</td>");
            htmlStr.append("</tr>");
        }

        /**
         * Empty strings go into the second cell, so that cell holds only the escaped empty texts
         * around the single space separator.
         */
        private void writeSummaryRiskLevelOnly(StringBuilder htmlStr)
        {
            writeSummaryRow(htmlStr, LABEL_RISK_LEVEL,
                    mBereavementRiskAssessmentModel.getRiskAssessmentRiskLevel(),
                    "",
                    "");
        }

        private void writeSummaryRiskAndTotal(StringBuilder htmlStr)
        {
            // The score object is turned into text with toString. A null score would throw a
            // NullPointerException here.
            writeSummaryRow(htmlStr, LABEL_RISK_LEVEL,
                    mBereavementRiskAssessmentModel.getRiskAssessmentRiskLevel(),
                    LABEL_TOTAL_SCORE,
                    mBereavementRiskAssessmentModel.getRiskAssessmentScore().toString());
        }


        /**
         * Each summary is a separate one-row table whose two cells are both header cells. In each
         * cell the name and the value are escaped and joined by one space. For example,
         * LABEL_RISK_LEVEL with the value "High" gives the label text, a space, then "High".
         */
        private void writeSummaryRow(StringBuilder htmlStr,
                                     final String field1Name,
                                     final String field1Value,
                                     final String field2Name,
                                     final String field2Value)
        {
            htmlStr.append("<table cellpadding=\"0\" cellspacing=\"0\">");
            htmlStr.append("<colgroup>");
            htmlStr.append("<col class=\"");
            htmlStr.append(STYLE_SUMMARY_COL_1);
            htmlStr.append(STYLE_SUMMARY_COL_2);
            htmlStr.append("\" />");
            htmlStr.append("</colgroup>");

            htmlStr.append("<thead>");
            htmlStr.append("<tr>");
            htmlStr.append("<th class=\"align-left\">");
            htmlStr.append(Utilities.htmlSafe(field1Name));
            htmlStr.append(" ");
            htmlStr.append(Utilities.htmlSafe(field1Value));
            htmlStr.append("</th>");
            htmlStr.append("<th class=\"align-left\">");
            htmlStr.append(Utilities.htmlSafe(field2Name));
            htmlStr.append(" ");
            htmlStr.append(Utilities.htmlSafe(field2Value));
            htmlStr.append("</th>");
            htmlStr.append("</tr>");
            htmlStr.append("</thead>");
            htmlStr.append("</table>");
        }



        /**
         * Three columns, matching the headings written next: question, answer, weight.
         */
        private void writeDetails(StringBuilder htmlStr)
        {
            htmlStr.append("<table cellpadding=\"0\" cellspacing=\"0\">");
            htmlStr.append("<colgroup>");
            htmlStr.append("<col class=\"");
            htmlStr.append(STYLE_DETAILS_COL_1);
            htmlStr.append(STYLE_DETAILS_COL_2_3);
            htmlStr.append(STYLE_DETAILS_COL_2_3);
            htmlStr.append("\" />");
            htmlStr.append("</colgroup>");
            writeDetailsHeadings(htmlStr);
            writeDetailsRows(htmlStr);

            htmlStr.append("</table>");
        }

        private void writeDetailsHeadings(StringBuilder htmlStr)
        {
            htmlStr.append("<thead>");
            htmlStr.append("<tr>");
            htmlStr.append("<th class=\"align-left\">");
            htmlStr.append(Utilities.htmlSafe(LABEL_QUESTION));
            htmlStr.append("</th>");
            htmlStr.append("<th class=\"align-center\">");
            htmlStr.append(Utilities.htmlSafe(LABEL_ANSWER));
            htmlStr.append("</th>");
            htmlStr.append("<th class=\"align-center\">");
            htmlStr.append(Utilities.htmlSafe(LABEL_WEIGHT));
            htmlStr.append("</th>");
            htmlStr.append("</tr>");
            htmlStr.append("</thead>");
        }

        private void writeDetailsRows(StringBuilder htmlStr)
        {
            htmlStr.append("<tbody>");

            // Answer and weight are converted with toString, so a null value in either field would
            // throw. An empty list produces an empty tbody under the headings.
            final List<BereavementRiskAssessmentHistoryJoinBereavementRiskAssessmentQuestions> joinedAnswers =
                    mBereavementRiskAssessmentModel.getRiskAssessmentDetails(false);

            // One row per joined question/answer record, in the order the model returns them.
            for (BereavementRiskAssessmentHistoryJoinBereavementRiskAssessmentQuestions joinedAnswer : joinedAnswers)
            {
                writeDetailsRows(htmlStr,
                                 joinedAnswer.getBrqQuestion(),
                                 joinedAnswer.getBcrdAnswer().toString(),
                                 joinedAnswer.getBcrdWeight().toString());
            }

            htmlStr.append("</tbody>");
        }

        /**
         * An overload that takes values already converted to text. All three are escaped, and the
         * answer and weight are centred to line up with their headings.
         */
        private void writeDetailsRows(StringBuilder htmlStr,
                                      final String question,
                                      final String answer,
                                      final String weight)
        {
            htmlStr.append("<tr>");

            htmlStr.append("<td class=\"align-left\">");
            htmlStr.append(Utilities.htmlSafe(question));
            htmlStr.append("</th>");

            htmlStr.append("<td class=\"align-center\">");
            htmlStr.append(Utilities.htmlSafe(answer));
            htmlStr.append("</th>");

            htmlStr.append("<td class=\"align-center\">");
            htmlStr.append(Utilities.htmlSafe(weight));
            htmlStr.append("</th>");

             htmlStr.append("</tr>");
        }

        /**
         * The footer is a single full-width header cell holding the escaped footer label.
         */
        private void writeFooter(StringBuilder htmlStr)
        {
            htmlStr.append("<table cellpadding=\"0\" cellspacing=\"0\">");
            htmlStr.append("<colgroup>");
            htmlStr.append("<col class=\"");
            htmlStr.append(STYLE_FOOTER);
            htmlStr.append("\" />");
            htmlStr.append("</colgroup>");

            htmlStr.append("<thead>");
            htmlStr.append("<tr>");
            htmlStr.append("<th class=\"align-left\">");
            htmlStr.append(Utilities.htmlSafe(LABEL_FOOTER));
            htmlStr.append("</th>");
            htmlStr.append("</tr>");
            htmlStr.append("</thead>");
            htmlStr.append("</table>");
        }

        /**
         * Used twice: between the details table and the closing summary, and between that summary
         * and the footer.
         */
        private void writeDoubleBreak(StringBuilder htmlStr)
        {
            htmlStr.append("<br>");
            htmlStr.append("<br>");
        }

        /**
         * Drawn with the hr rule from CSS_STYLE, a 1.75px solid gray border.
         */
        private void writeHorizontalLine(StringBuilder htmlStr)
        {
            htmlStr.append("<hr>");
        }
    }
}
