/*
 * Renders a patient's goals and their comments as rows of an HTML table. The constructor reads the
 * comment detail limit from settings; getPatientGoalCommentsHTML sets that limit on the join
 * class, fetches the goals with comments for the patient and requested goal row, then emits a
 * title row and a text row per goal. Only the goal whose row id matches the requested one gets its
 * comments listed, and without a title only the first goal's text appears. Expand and collapse
 * links carry the goal row id in their href.
 */
package com.zenlano.pc.business;

import com.zenlano.android.pc.datasource.PatientGoalsDataSource;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.pc.business.presenters.reports.ReportHelper;
import com.zenlano.pc.interfaces.lw.PatientGoalComments;
import com.zenlano.pc.interfaces.lw.PatientGoals;
import com.zenlano.pc.interfaces.lw.PatientGoalsJoinPatientGoalComments;

import java.util.List;

public class PatientGoalsModel
{
    private static final String IMAGE_EXPAND_MINIMIZED = "file:///android_res/drawable/expandicon_not_expanded.png";
    private static final String IMAGE_EXPAND_MAXIMIZED = "file:///android_res/drawable/expandicon_expanded.png";

    /**
     * Read from settings once per instance and set on the join class through its static setter
     * before each fetch.
     */
    private Integer MAXCOMMENTLINES;
    protected int _patientid;
    protected PatientGoalsDataSource _data;
    protected final String REPORT_NAME = "Patient Goals";

    public PatientGoalsModel(PatientGoalsDataSource dataSource, int patientid)
    {
        _data = dataSource;
        MAXCOMMENTLINES = _data.getValueAsInt(Settings.PATIENTGOALCOMMENTDETAILLIMIT);
        _patientid = patientid;
    }

    public String getPatientGoalCommentsHTML(Long goalRowID, PCState pcstate, boolean defaultLayout, String title)
    {
        StringBuilder html = new StringBuilder();
        html.append("<TABLE width='100%'>");

        // Display a blank row at the top of the table followed by the section title
        if (!Utilities.isNullOrEmpty(title))
        {
            html.append("<TR><TD>&nbsp;</TD>");
            html.append("<TD>&nbsp;</TD></TR>");
            // The title is appended unescaped, as markup.
            html.append(title);
        }

        PatientGoalsJoinPatientGoalComments.setGoalAndCommentDetailLimit(MAXCOMMENTLINES);

        // The fetch asks for limited results; an empty result renders the no-info block and
        // returns early.
        List<PatientGoalsJoinPatientGoalComments> allDetails = getAllPatientGoalsAndCommentsByGoalRowID(pcstate.Patient.getPatientID(), goalRowID, true);
        int count = allDetails.size();

        if (count == 0)
        {
            html.append(ReportHelper.buildNoInfo("Patient Goal"));
            return html.toString();
        }

        PCState.PatientInfo pi = pcstate.Patient;
        String goalTitle = "Current Goal";
        PatientGoalsJoinPatientGoalComments detail = null;

        for (int i = 0; i < count; i++)
        {
            detail = allDetails.get(i);

            // In default layout the first goal's row id replaces goalRowID, so that goal is the
            // expanded one; the flag is then cleared so later goals keep that id.
            if (defaultLayout)
            {
                goalRowID = detail.getPatientGoal().getROWID();
                defaultLayout = false;
            }

            // The first goal is labelled current and each later one discontinued.
            if (i >= 1) goalTitle = "Discontinued Goal";

            // Without a title the snapshot view is used: no expand/collapse link and only the first goal
            boolean useInSnapShot = Utilities.isNullOrEmpty(title);
            html.append( getPatientGoalAsHTML(goalRowID, detail, goalTitle, useInSnapShot));
            if (useInSnapShot) break;
            // Comments are rendered only for the goal whose row id matches goalRowID; the other
            // goals add nothing here.
            html.append( getCommentsDetailAsHTML(goalRowID, String.format("%s, %s", pi.getlastName(), pi.getfirstName()), detail));
        }

        html.append("</TABLE>");

        return html.toString();
    }

    private List<PatientGoalsJoinPatientGoalComments> getAllPatientGoalsAndCommentsByGoalRowID(int patientid, long goalRowID, boolean isLimit)
    {
        return _data.getAllPatientGoalsAndCommentsByGoalRowID(patientid, goalRowID, isLimit);
    }

    private String getPatientGoalAsHTML(Long goalRowId, PatientGoalsJoinPatientGoalComments patientGoalAndComments, String goalTitle, boolean useInSnapShot)
    {
        StringBuilder html = new StringBuilder();
        PatientGoals patientGoalList = patientGoalAndComments.getPatientGoal();

        // The matching goal is drawn expanded, which selects the expanded icon for its title link.
        boolean useExpanded = goalRowId == patientGoalList.getROWID();

        if (!useInSnapShot)
        {
            // Goal Title
            html.append(formatRow(Utilities.htmlSafeNA(goalTitle), true, true, patientGoalList.getROWID(), useExpanded, useInSnapShot));
        }

        // Goal Text
        html.append(formatRow(Utilities.htmlSafeNA(patientGoalList.getGoaltext()), false, false, patientGoalList.getROWID(), useExpanded, useInSnapShot));
        // Spacer row separating this goal from what follows.
        html.append("<TR rowspan=2><TD colspan=2>&nbsp;</TD></TR>");

        return html.toString();
    }

    private String getCommentsDetailAsHTML(Long goalRowId, String description, PatientGoalsJoinPatientGoalComments patientGoalAndComments)
    {
        PatientGoals patientGoalList = patientGoalAndComments.getPatientGoal();

        boolean useExpanded = goalRowId == patientGoalList.getROWID();
        List<PatientGoalComments> patientGoalCommentsList = patientGoalAndComments.getPatientGoalComments();

        if (useExpanded)
            return buildCommentsHTML(patientGoalList, patientGoalCommentsList, useExpanded);
        else
            return "";
    }
    
    private String buildCommentsHTML(PatientGoals parent, List<PatientGoalComments> comments, boolean useExpanded)
    {
        StringBuilder html = new StringBuilder();
        for (PatientGoalComments comment : comments)
        {
            // The heading line joins the date entered, service code and author; it passes through
            // htmlSafeNA here and again when formatRow is called.
            String date = Utilities.htmlSafeNA(HDateTime.DateFormat_MDY.format(comment.getDateEntered()) + ", " + comment.getServiceCode() + ", " + comment.getEnteredBy());
            html.append(formatRow(Utilities.htmlSafeNA(date), true, false, parent.getROWID(), useExpanded, false));
            html.append(formatRow(Utilities.htmlSafeNA(comment.getComments()), false, false, parent.getROWID(), useExpanded, false));
            html.append("<TR rowspan=2><TD colspan=2>&nbsp;</TD></TR>");
        }

        return html.toString();
    }

    private String formatRow(String id, boolean isHeading, boolean addLink, Long goalRowId, boolean useExpanded, boolean showAsSnapShot)
    {
        // Headings get the section class and other rows the info class. Snapshot rows are a single
        // cell; otherwise the first cell holds the link or a spacer.
        final String classHeading = (isHeading) ? " class='section'" : "class='info'";
        String col0 = (addLink) ? getExpandLink(goalRowId, showAsSnapShot, useExpanded) : " &nbsp; ";
        
        return (showAsSnapShot) ? String.format("<TR><TD %s >%s</TD></TR>", classHeading, id) : String.format("<TR><TD>%s</TD><TD %s >%s</TD></TR>", col0, classHeading, id);
    }

    /**
     * Builds the expand/collapse link for a goal row. The icon is omitted in snapshot view.
     */
    private String getExpandLink(Long goalRowId, boolean showAsSnapShot, boolean useExpanded)
    {
        // The target is goalRowID_ followed by the quoted row id, or -1 when the id is null; e.g.
        // row 42 expanded gives an anchor to goalRowID_'42' wrapping the expanded icon.
        return String.format("<a href=goalRowID_'%s'>%s</a>&nbsp;", goalRowId == null ? -1 : goalRowId,
                                                                    !showAsSnapShot ? (useExpanded ? String.format("<IMG SRC=\"%s\">", IMAGE_EXPAND_MAXIMIZED) : 
                                                                                              String.format("<IMG SRC=\"%s\">", IMAGE_EXPAND_MINIMIZED)) :
                                                                                  "");
    }
 }
