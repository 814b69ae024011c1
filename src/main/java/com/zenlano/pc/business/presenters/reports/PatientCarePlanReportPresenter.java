/*
 * Renders the patient's care plan, held in a PatientCarePlanModel, as one HTML page of nested
 * lists. When the view is created, showReport starts a new PatientCarePlanReportHtmlPage if no
 * page is current, and otherwise returns to the existing page. buildContent ignores its argument
 * and rebuilds the whole document on every call: style blocks, a title with the patient name, then
 * problem sets, each with its goals, each goal with its interventions. Every problem, goal,
 * discipline code and intervention text goes through Utilities.htmlSafe before it is inserted.
 */
package com.zenlano.pc.business.presenters.reports;

import com.zenlano.core.HtmlPage;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.ResourceString;
import com.zenlano.pc.business.careplan.PatientCarePlanModel;
import com.zenlano.pc.business.careplan.PatientCarePlanProblemSet;
import com.zenlano.pc.business.careplan.PatientCarePlanProblemSetGoal;
import com.zenlano.pc.business.careplan.PatientCarePlanProblemSetIntervention;
import com.zenlano.pc.business.presenters.PCWebBasePresenter;

import java.util.List;

public class PatientCarePlanReportPresenter extends PCWebBasePresenter
{
    /**
     * Resolved once, when the class is initialized, so every instance uses the same title text.
     */
    private static final String REPORT_NAME = ResourceString.PATIENT_CAREPLAN_REPORT_TITLE.toString();
    
    /**
     * Supplies the problem sets. getProblemSets is called again on every content build rather than
     * cached by the page.
     */
    private final PatientCarePlanModel mPatientCarePlanModel;
    
    public PatientCarePlanReportPresenter(PCState pcState, PatientCarePlanModel mPatientCarePlanModel)
    {
        super(pcState);

        this.mPatientCarePlanModel= mPatientCarePlanModel;
    }
    
    @Override
    public void onCreated(IBaseView view)
    {
        super.onCreated(view);
        showReport();
    }
    
    private void showReport()
    {
        // A null current page means nothing has been started yet, so this is the only place a new
        // page is created.
        if (getCurrentPage() == null)
        {
            this.start(new PatientCarePlanReportHtmlPage());
        }
        else
        {
            goToCurrentPage();
        }
    }
    
    /**
     * Non-static so that getPatientCarePlan can read mPatientCarePlanModel from the enclosing
     * presenter.
     */
    public class PatientCarePlanReportHtmlPage extends HtmlPage
    {
        /**
         * The three style blocks are written at the top of each page, and their selectors match
         * the class attributes in the open-tag constants below.
         */
        private static final String UL_STYLE_OUTER = 
            "<style> ul.outer { list-style-type: none; margin: 0; padding: 0; } </style>";
        private static final String UL_STYLE_INNER = 
            "<style> ul.inner { list-style-type: none; margin: 0; padding: 15; } </style>";
        private static final String LI_STYLE_INTERVENTION = 
            "<style> li.intervention { margin-bottom: 8;} </style>";
        private static final String UL_TAG_OUTER_OPEN = "<ul class=\"outer\">";
        private static final String UL_TAG_INNER_OPEN = "<ul class=\"inner\">";
        private static final String LI_TAG_OPEN = "<li>";
        private static final String LI_TAG_INTERVENTIONS_OPEN = "<li class=\"intervention\">";
        private static final String DIV_TAG = "<div>";
        private static final String UL_TAG_CLOSED = "</ul>";
        private static final String LI_TAG_CLOSED = "</li>";
        
        private String buildReport()
        {
            // The empty starting string adds nothing. The result is the styles, then the title,
            // then the body.
            String page = "";
            StringBuilder htmlStr = new StringBuilder();
            htmlStr.append(page);
            htmlStr.append(UL_STYLE_OUTER);
            htmlStr.append(UL_STYLE_INNER);
            htmlStr.append(LI_STYLE_INTERVENTION);
            page = htmlStr.toString();
            
            page += buildPageTitle(_pcstate.Patient.getPatientName(), REPORT_NAME);
            page += DIV_TAG;
            page += getReportBody();
            page += DIV_TAG;

            return page;
        }
        
        private String getReportBody()
        {
            StringBuilder htmlStr = new StringBuilder();
            // getReportBody builds only the list markup; buildReport adds the styles and title
            // around it.
            writeProblems(htmlStr, getPatientCarePlan());
            
            return htmlStr.toString();
        }
        
        private List<PatientCarePlanProblemSet> getPatientCarePlan() {
            return mPatientCarePlanModel.getProblemSets();
        }

        @Override
        public String buildContent(String response)
        {
            return buildReport();
        }
        
        /**
         * Writes one outer list with one item per problem set: the problem text in bold, then that
         * problem's goals. An empty list still writes the empty ul pair, and a null list throws
         * NullPointerException in the for-each.
         */
        private void writeProblems(StringBuilder htmlStr, List<PatientCarePlanProblemSet> problemSet)
        {
            htmlStr.append(UL_TAG_OUTER_OPEN);
            for (PatientCarePlanProblemSet problem : problemSet) {
                htmlStr.append(LI_TAG_OPEN);
                htmlStr.append(String.format("<div style=\"color:black; font-weight:bold\">%s</div>", Utilities.htmlSafe(problem.getText())));
                writeGoals(htmlStr, problem.getGoals());
                htmlStr.append(LI_TAG_CLOSED);
            }
            htmlStr.append(UL_TAG_CLOSED);
        }
        
        /**
         * Each goal opens its own inner list for its interventions, so a goal with no
         * interventions still produces an empty inner ul.
         */
        private void writeGoals(StringBuilder htmlStr, List<PatientCarePlanProblemSetGoal> goals)
        {
            htmlStr.append(UL_TAG_INNER_OPEN);
            for (PatientCarePlanProblemSetGoal goal : goals) {
                htmlStr.append(LI_TAG_OPEN);
                htmlStr.append(String.format("<div style=\"color:black;font-size: -1; font-weight:normal\">%s</div>", Utilities.htmlSafe(goal.getText())));
                writeInterventions(htmlStr, goal.getInterventions());
                htmlStr.append(LI_TAG_CLOSED);
            }
            htmlStr.append(UL_TAG_CLOSED);
        }
        
        /**
         * Each intervention becomes one list item. For example, code "SN" and text "Check vitals"
         * render as a bold "SN" followed by " - Check vitals". getItem() must be non-null, or
         * getDisciplineCode throws.
         */
        private void writeInterventions(StringBuilder htmlStr, List<PatientCarePlanProblemSetIntervention> interventions)
        {
            htmlStr.append(UL_TAG_INNER_OPEN);
            for (PatientCarePlanProblemSetIntervention intervention : interventions) {
                htmlStr.append(String.format(LI_TAG_INTERVENTIONS_OPEN + "<span style=\"color:black; font-size: -2; font-weight:bold\">%s</span><span style=\"color:black; font-size: -2; font-weight:normal\"> - %s</span>" + LI_TAG_CLOSED, Utilities.htmlSafe(intervention.getItem().getDisciplineCode()), Utilities.htmlSafe(intervention.getText())));
            }
            htmlStr.append(UL_TAG_CLOSED);
        }
    }
}
