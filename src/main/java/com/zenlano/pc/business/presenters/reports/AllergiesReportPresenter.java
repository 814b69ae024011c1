/*
 * Web presenter that shows the allergies recorded for the current episode as a single HTML page,
 * headed by the report name and the patient name. On creation it redisplays the current page if
 * there is one, otherwise it starts a new one. buildContent queries allergies by episode id and
 * hands them to AllergiesReportHelper, which builds the table.
 */
package com.zenlano.pc.business.presenters.reports;

import com.zenlano.android.pc.db.query.PatientAllergiesJoinAllergiesQuery;
import com.zenlano.core.HtmlPage;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.presenters.PCWebBasePresenter;
import com.zenlano.pc.interfaces.lw.PatientAllergiesJoinAllergies;

import java.util.List;

public class AllergiesReportPresenter extends PCWebBasePresenter
{
    private static final String REPORT_NAME = "Allergies";

    public AllergiesReportPresenter(PCState pcstate)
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
            start(new AllergiesReportHtmlPage(_pcstate));
        else
        	goToCurrentPage();
    }
    
    public class AllergiesReportHtmlPage extends HtmlPage
    {
        PCState _pcstate = null;
        
        public AllergiesReportHtmlPage(PCState pcstate)
        {
            _pcstate = pcstate;
        }

        public String getAsHtml(String key)
        {
            return String.format( "<LI>%s</LI>", key ) ;
        }
              
        private String buildAllergiesReport(List<PatientAllergiesJoinAllergies> allergies)
        {
            StringBuffer sb = new StringBuffer();
            sb.append(buildPageTitle(REPORT_NAME, _pcstate.Patient.getPatientName()));
            sb.append(AllergiesReportHelper.buildAllergiesReport(REPORT_NAME, allergies));               
            return sb.toString();
        }
        
        @Override 
        public String buildContent(String link)
        {
            PatientAllergiesJoinAllergiesQuery data = new PatientAllergiesJoinAllergiesQuery(_db);
            // Loaded afresh each time the page content is built; an empty result yields the
            // no-info table from the helper.
            List<PatientAllergiesJoinAllergies> allergies = data.loadByEpiid(_pcstate.Episode.getEpiID());
            return buildAllergiesReport(allergies);
        }
        
    }
}
