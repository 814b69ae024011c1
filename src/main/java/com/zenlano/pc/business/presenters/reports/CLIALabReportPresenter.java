/*
 * Shows a patient's CLIA lab test history for the current episode as an HTML table. On creation
 * the presenter starts a new page or returns to the current one. The page's buildContent loads the
 * lab test records for the current episode id and passes them to the builder. The builder writes a
 * title with the patient name, then either a table with one row per record or a no-information
 * message when the list is null or empty. Test names and worker names are looked up record by
 * record through their own queries.
 */
package com.zenlano.pc.business.presenters.reports;

import com.zenlano.android.pc.db.query.AgentsQuery;
import com.zenlano.android.pc.db.query.CLIATestsQuery;
import com.zenlano.android.pc.db.query.PatientCLIALabTestsQuery;
import com.zenlano.core.HtmlPage;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.presenters.PCWebBasePresenter;
import com.zenlano.pc.interfaces.lw.PatientCLIALabTests;

import java.util.List;

public class CLIALabReportPresenter extends PCWebBasePresenter
{
    private static final String REPORT_NAME = "CLIA Lab History";
    public CLIALabReportPresenter(PCState pcstate)
    {
        super(pcstate);
    }
    
    @Override
    public void onCreated(IBaseView view)
    {
        super.onCreated(view);
        showReport();
    }
    
    private void showReport()
    {
        if (getCurrentPage() == null)
            start(new CLIALabReportHtmlPage());
        else
            goToCurrentPage();
    }
    
    public class CLIALabReportHtmlPage extends HtmlPage
    {
        private String buildCLIALabHistoryReport(List<PatientCLIALabTests> cliaLabs)
        {
            StringBuilder sb = new StringBuilder();
            sb.append(buildPageTitle(REPORT_NAME, _pcstate.Patient.getPatientName()));
            sb.append("<div>");
            // A null list and an empty list are handled the same way and fall through to
            // buildNoInfo.
            if ((cliaLabs != null) && (cliaLabs.size() > 0))
            {
                sb.append("<table border='0' width='100%' style='overflow:scroll'>");
                sb.append("<tr bgcolor='#CCCCCC'>");
                sb.append("<th align='left'>Date</th>");
                sb.append("<th align='left'>Lab Test</th>");
                sb.append("<th align='left'>Qty.</th>");
                sb.append("<th align='left'>Agent</th>");
                sb.append("</tr>");
                
                // Both lookup queries are created once and reused for every record.
                CLIATestsQuery ctQuery = new CLIATestsQuery(_db);
                AgentsQuery aQuery = new AgentsQuery(_db);
                int i = 0;
                for (PatientCLIALabTests cliaLab : cliaLabs)
                {
                    // The counter alternates the row class for striping: the first record gets
                    // row0, the second row1, the third row0 again.
                    sb.append(String.format("<tr class='row%d'>", i++ % 2));
                    sb.append(String.format("<td class='content'>%s</td>", HDateTime.DateFormat_MDYYYY.format(cliaLab.gettestdate())));
                    // The test name and the agent name are looked up separately for each record,
                    // then escaped with htmlSafeNA for display.
                    sb.append(String.format("<td class='content'>%s</td>", Utilities.htmlSafeNA(ctQuery.loadByTestId(cliaLab.gettestid()).gettestname())));
                    sb.append(String.format("<td class='content'>%s</td>", String.valueOf(cliaLab.getquantity())));
                    sb.append(String.format("<td class='content'>%s</td>", Utilities.htmlSafeNA(aQuery.loadAgentID(cliaLab.getworkerid()).getFullName())));
                }
                
                sb.append("</table>");
            }
            else
                sb.append(buildNoInfo(REPORT_NAME));
            
            sb.append("</div>");
            
            return sb.toString();
        }
        
        @Override
        public String buildContent(String urlString)
        {
            PatientCLIALabTestsQuery labQuery = new PatientCLIALabTestsQuery(_db);
            // Only records returned for the current episode's id are listed.
            List<PatientCLIALabTests> cliaLabs = labQuery.loadByPatientCLIALabTestsEpiidWhereNoCsvid(_pcstate.Episode.getEpiID());
            return buildCLIALabHistoryReport(cliaLabs);
        }
        
    }
}
