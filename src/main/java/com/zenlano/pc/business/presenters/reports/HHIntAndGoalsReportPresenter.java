/*
 * Renders an HTML history of one episode's interventions and goals, split into four categories
 * that the user switches between with links at the top of the page. The page's buildContent
 * receives the tapped link, queries each matching category through getHHIntAndGoals, renders it
 * with addQuestions and records the choice in _mode. buildIntGoalsReport then draws the link table
 * with the active link enlarged and appends the sections. Visit dates come from _summaryList,
 * which each category query replaces just before that category's rows are rendered.
 */
package com.zenlano.pc.business.presenters.reports;

import com.zenlano.android.pc.db.query.ClientSummaryQuery;
import com.zenlano.android.pc.db.query.QuestionsQuery;
import com.zenlano.core.HtmlPage;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.presenters.PCWebBasePresenter;
import com.zenlano.pc.interfaces.lw.ClientSummary;
import com.zenlano.pc.interfaces.lw.Questions;

import java.util.List;

public class HHIntAndGoalsReportPresenter extends PCWebBasePresenter 
{
    /**
     * Link hrefs that are written into the header table and compared in buildContent, so each
     * value must match in both places.
     */
    private static final String LINK_VIEWINTERVENTIONSPROVIDED      = "viewinterventionsprovided";
    private static final String LINK_VIEWINTERVENTIONSNOTPROVIDED   = "viewinterventionsnotprovided";
    private static final String LINK_VIEWMGOALSMET                  = "viewgoalsmet";
    private static final String LINK_VIEWMGOALSNOTMET               = "viewgoalsnotmet";
    private static final String LINK_VIEWALL                        = "viewall";
    private static final String REPORT_NAME                         = "Interventions & Goals History";
    
    /**
     * Only the link styling in buildIntGoalsReport reads these mode values.
     */
    private final static int MODE_VIEWINTPROVIDED    = 1;
    private final static int MODE_VIEWINTNOTPROVIDED = 2;
    private final static int MODE_VIEWGOALSMET       = 3;
    private final static int MODE_VIEWGOALSNOTMET    = 4;
    private final static int MODE_VIEWALL            = 5;
    
    /**
     * Starts on interventions provided, which matches the section shown when buildContent gets a
     * link that matches none of the constants.
     */
    private int    _mode = MODE_VIEWINTPROVIDED;
    /**
     * Replaced by each category query and read by getVisitDate, so the dates shown come from the
     * query just run.
     */
    private List<ClientSummary> _summaryList;
    
	public HHIntAndGoalsReportPresenter(PCState state)
	{
	    super(state);
	}
    
    @Override
    public void onCreated(IBaseView baseview)
    {
        super.onCreated(baseview);
        showReport();
    }
    
    private void showReport()
    {
        // A new page is started only when none exists; otherwise the presenter returns to the page
        // it already has.
        if (getCurrentPage() == null)
            start(new IntGoalsReportHtmlPage());
        else
            goToCurrentPage();
    }
    
    /**
     * An inner, not static, class because it reads the outer _mode, _pcstate, _db and
     * _summaryList.
     */
    public class IntGoalsReportHtmlPage extends HtmlPage
    {
        private String buildIntGoalsReport(String currentLink, String provContent)
        {
            StringBuilder reportHTML = new StringBuilder();
            // The active link gets largefont and the others smallfont. View All uses
            // linkstyleeditLarge or linkstyleeditSmall instead.
            reportHTML.append(buildPageTitle(_pcstate.Patient.getPatientName(), REPORT_NAME))
                    .append("<TABLE class='selectable' width='100%'>")
                     // Interventions Provided vs Interventions Not Provided
                    .append("<TR>")
                        .append("<TD>").append(String.format("<a class='%s'", _mode==MODE_VIEWINTPROVIDED?"largefont":"smallfont"))
                            .append(String.format(" href='%s'>%s</a>", LINK_VIEWINTERVENTIONSPROVIDED, "Interventions Provided"))
                            .append("</TD>")
                        .append("<TD>").append(String.format("<a class='%s'", _mode==MODE_VIEWINTNOTPROVIDED?"largefont":"smallfont"))
                            .append(String.format(" href='%s'>%s</a>", LINK_VIEWINTERVENTIONSNOTPROVIDED, "Interventions not Provided"))
                            .append("</TD>")
                    .append("</TR>")
                     // Goals Met vs Goals Not Met
                    .append("<TR>")
                        .append("<TD>").append(String.format("<a class='%s'", _mode==MODE_VIEWGOALSMET?"largefont":"smallfont"))
                            .append(String.format(" href='%s'>%s</a>", LINK_VIEWMGOALSMET, "Goals Met"))
                            .append("</TD>")
                        .append("<TD>").append(String.format("<a class='%s'", _mode==MODE_VIEWGOALSNOTMET?"largefont":"smallfont"))
                            .append(String.format(" href='%s'>%s</a>", LINK_VIEWMGOALSNOTMET, "Goals Not Met"))
                            .append("</TD>")
                    .append("</TR>")
                    // View All vs Empty Column
                    .append("<TR>")
                        .append("<TD>").append(String.format("<a class='%s'", _mode==MODE_VIEWALL?"linkstyleeditLarge":"linkstyleeditSmall"))
                            .append(String.format(" href='%s'>%s</a>", LINK_VIEWALL, "View All"))
                            .append("</TD>")
                        .append("<TD>").append(String.format("&nbsp;"))
                            .append("</TD>")
                    .append("</TR>")
                    .append("</TABLE>");
            // An empty provContent, which comes from a link matching none of the constants, falls
            // back to the interventions provided section.
            reportHTML.append(provContent.length()==0?buildInterventionsProvided():provContent);
            return reportHTML.toString();
        }
        
        @Override
        public String buildContent(String currentLink)
        {
            StringBuilder sb = new StringBuilder();
            // These are separate ifs, not else-ifs, so viewall runs all four queries in order and
            // appends four sections. Each step overwrites _mode, and the last check sets it to
            // MODE_VIEWALL.
            if (currentLink.equals(LINK_VIEWINTERVENTIONSPROVIDED) || currentLink.equals(LINK_VIEWALL))
            {
                sb.append(buildInterventionsProvided());
                _mode = MODE_VIEWINTPROVIDED;
            }
            if (currentLink.equals(LINK_VIEWINTERVENTIONSNOTPROVIDED) || currentLink.equals(LINK_VIEWALL))
            {
                sb.append(buildInterventionsNotProvided());
                _mode = MODE_VIEWINTNOTPROVIDED;
            }
            if (currentLink.equals(LINK_VIEWMGOALSMET) || currentLink.equals(LINK_VIEWALL))
            {
                sb.append(buildGoalsMet());
                _mode = MODE_VIEWGOALSMET;
            }
            if (currentLink.equals(LINK_VIEWMGOALSNOTMET) || currentLink.equals(LINK_VIEWALL))
            {
                sb.append(buildGoalsNotMet());
                _mode = MODE_VIEWGOALSNOTMET;
            }
            if (currentLink.equals(LINK_VIEWALL)) _mode = MODE_VIEWALL;
            
            return buildIntGoalsReport(currentLink, sb.toString());
        }
        
        private List<Questions> getHHIntAndGoals(int category)
        {
            // Loads the summaries for the current episode and category, joins their question ids
            // into the IN list, then loads those questions sorted by description.
            ClientSummaryQuery query = new ClientSummaryQuery(_db);
            _summaryList = query.loadIntervsGoalsHistory(_pcstate.Episode.getEpiID(), category);
            String idList = Utilities.join(query.getQuestionList(_summaryList));
            QuestionsQuery qtQuery = new QuestionsQuery(_db);
            String qtWhere = String.format("QuestionID IN (%s) ORDER BY Description", idList);
            return qtQuery.loadQuestionsWhere(qtWhere);
        }
        
        /**
         * Scans the summaries in list order and returns the visit date of the first one whose
         * question list holds the id. An id found in none of them yields a fresh HDateTime().
         */
        private HDateTime getVisitDate(int questionID)
        {
            HDateTime dt = new HDateTime();
            for (ClientSummary cs: _summaryList)
            {
                for (Integer qid: cs.getquestionlist())
                {
                    // qid is unboxed for the comparison, so a null entry in the list would throw
                    // NullPointerException.
                    if (questionID == qid)
                        return cs.getvisitdate();
                }
            }
            return dt;
        }
        
        private void addQuestionItem(StringBuilder sb, final int index, final Questions q)
        {
            // We'll use even and odd based on the index
            sb.append("<TR class='row"+(index%2) + "' width='100%'>");
            sb.append("<TD class='infotitle'>" + String.valueOf(index+1) + ".</TD>");
            // The description is escaped with htmlSafe, and the visit date is formatted with
            // DateFormat_MDYYYY.
            sb.append("<TD class='info'>" + Utilities.htmlSafe(q.getDescription()) + 
                                    "<div class='smallfont'><i>Last Visit Date: "
                                    + HDateTime.DateFormat_MDYYYY.format(getVisitDate(q.getQuestionID()))
                                    + "</i></div>"
                                    +"</TD>");
            sb.append("</TR>");
        }
        
        private String addQuestions(String header, List<Questions> qList)
        {
            StringBuilder sb = new StringBuilder();
            sb.append("<div class='infotitleStrong'><BR><BR>");
            sb.append(Utilities.htmlSafe(header));
            sb.append("<BR></div>");
            sb.append("<div class='info'>");
            // A null or empty list shows "No records found" instead of a table.
            if (qList != null && qList.size() > 0)
            {
                int idx=0;
                sb.append("<TABLE CELLPADDING='4px'>");
                for (Questions q: qList)
                {   
                    // Null entries are skipped but idx still advances, so numbering keeps list
                    // positions; a null second entry leaves 1. followed by 3.
                    if (q != null) addQuestionItem(sb, idx, q);
                    idx++;
                }
                sb.append("</TABLE>");
            }
            else
                    sb.append("<BR><div class='info indentleft'>No records found</div><BR>");
            sb.append("</div>");
            
            return sb.toString();
        }
        
        /**
         * Category codes passed to loadIntervsGoalsHistory: 1 interventions provided, 2 not
         * provided, 3 goals met, 4 goals not met.
         */
        private String buildInterventionsProvided()
        {
            return addQuestions("Interventions Provided", getHHIntAndGoals(1));
        }
        private String buildInterventionsNotProvided()
        {
            return addQuestions("Interventions Not Provided", getHHIntAndGoals(2));
        }
        private String buildGoalsMet()
        {
            return addQuestions("Goals Met", getHHIntAndGoals(3));
        }
        private String buildGoalsNotMet()
        {
            return addQuestions("Goals Not Met", getHHIntAndGoals(4));
        }
    }
}
