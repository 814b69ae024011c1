/*
 * Renders a patient's health history answers for the current episode as an HTML page, grouped
 * under one heading per visit. On creation the presenter starts a new HealthHistoryReportHtmlPage
 * or shows the page that is already current. The page's buildContent loads answer rows by episode
 * ID and the health history category. buildHealthHistoryReport then walks the rows in the order
 * the query returns them, adding a visit heading whenever the visit ID changes and a question
 * label only when the question changes. Rows of one visit appear under a single heading only when
 * they arrive next to each other.
 */
package com.zenlano.pc.business.presenters.reports;

import com.zenlano.android.pc.db.query.FormAnswerHistoryJoinAssessCategoriesQuery;
import com.zenlano.core.HtmlPage;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.presenters.PCWebBasePresenter;
import com.zenlano.pc.interfaces.lw.FormAnswerHistoryJoinAssessCategories;

import java.util.List;

public class HealthHistoryReportPresenter extends PCWebBasePresenter
{
    /**
     * Used both as the page title and in the no-information message shown when no rows come back.
     */
    private static final String REPORT_NAME = "Health History";
    /**
     * Category value passed to the query, so only rows of this assessment category are loaded.
     */
    private static final String HH_CATEGORY = "HEALTH HISTORY";
    
    public HealthHistoryReportPresenter(PCState pcstate)
    {
        super(pcstate);
    }
    
    @Override
    public void onCreated(IBaseView baseView)
    {
        super.onCreated(baseView);
        showReport();
    }
    
    /**
     * A new page is built only when none is current; otherwise the existing page is shown again
     * rather than replaced.
     */
    private void showReport()
    {
        if (getCurrentPage() == null) 
        {
            start(new HealthHistoryReportHtmlPage());
        }
        else
        {
            goToCurrentPage();
        }
    }

    public class HealthHistoryReportHtmlPage extends HtmlPage
    {        
        private String buildHealthHistoryReport(List<FormAnswerHistoryJoinAssessCategories> answers)
        {
            StringBuilder sb = new StringBuilder();
            sb.append(buildPageTitle(REPORT_NAME, _pcstate.Patient.getPatientName()));
            sb.append("<div>");
            
            if (answers != null && answers.size() > 0)
            {
                String sLastQuestion = null;
                // Starting at -1 makes the first row's visit differ from this value, so it gets a
                // heading, unless its cevid is itself -1.
                int iVisitID = -1;
                Integer qidLast = null;
            
                for (FormAnswerHistoryJoinAssessCategories answer : answers)
                {
                    String sCurrentQuestion = answer.getQ_Description();
                    Integer qidCurrent = answer.getqid();
                    int iCurrentVisit = answer.getcevid();
                    
                    if(iCurrentVisit != iVisitID)
                    {
                        sb.append("<table class='visitheading'><tr>");
                        sb.append("<th>&nbsp;&nbsp;&nbsp;Date&nbsp;&nbsp;<div class='data'>");
                            sb.append(HDateTime.DateFormat_MDY.format(answer.getvisitDate()));
                        sb.append("</div></th>");
                        sb.append("<th>Svc Code<div class='data'>");
                            sb.append(Utilities.htmlSafe(answer.getSvcCode()));
                        sb.append("</div></th>");
                        sb.append("<th>Agent<br><div class='data'>");
                            sb.append(Utilities.htmlSafe(answer.getFullName()));
                        sb.append("</div></th></tr></table>");
                        
                        iVisitID = iCurrentVisit;
                        // Clearing the previous question text and qid on a new visit makes the first
                        // question under each heading print its text again.
                        sLastQuestion = null;
                        qidLast = null;
                    }
                  
                    // A null qid or null text never counts as a match, so such rows always get a
                    // label. Example: two rows of visit 5 with qid 10 and "Allergies" print the
                    // label once, followed by two answers.
                    boolean bSameQID = (qidCurrent != null && qidCurrent.equals(qidLast));
                    boolean bSameText = (sCurrentQuestion != null && sCurrentQuestion.equals(sLastQuestion));
                                     
                    // The label is printed only when both the qid and the text differ from the
                    // previous row; a match on either one suppresses it.
                    if((bSameQID == false) && (bSameText == false))
                    {
                        sb.append("<div class='question'>");
                        sb.append(Utilities.htmlSafe(sCurrentQuestion));
                    }
                    
                    sb.append("</div><div class='answer'>");
                    sb.append(Utilities.htmlSafe(answer.getanswer()));
                    sb.append("</div>");
                    
                    // Remembered for the next row's comparison; cleared again whenever a new visit
                    // heading is written.
                    qidLast = qidCurrent;
                    sLastQuestion = sCurrentQuestion;
                }
            }
            else
            {
                sb.append(buildNoInfo(REPORT_NAME));
            }
                        
            sb.append("</div>");
            return sb.toString();
        }
        
        @Override
        public String buildContent(String linkname)
        {
            FormAnswerHistoryJoinAssessCategoriesQuery query = new FormAnswerHistoryJoinAssessCategoriesQuery(_db);
            List<FormAnswerHistoryJoinAssessCategories> rows = query.loadByFormAnswerHistoryJoinAssessCategoriesCsvid(
                                                                    _pcstate.Episode.getEpiID(), HH_CATEGORY);
            
           return buildHealthHistoryReport(rows); 
        }
    }        
}
