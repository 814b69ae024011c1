/*
 * Lists the patient programs that are active for the current visit, on one HTML page. When the
 * view is created, a new page is started unless one is already current. Every build reloads the
 * programs from the database using the visit's getCsvID and visit date, then writes each program's
 * name, its effective-from and effective-to dates, and its description. close replaces whatever
 * result it is given with Save before passing it to the base class.
 */
package com.zenlano.pc.business.presenters.reports;

import com.zenlano.android.pc.db.query.ClientPatientProgramsQuery;
import com.zenlano.business.BasePresenter;
import com.zenlano.core.HtmlPage;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.presenters.PCWebBasePresenter;
import com.zenlano.pc.interfaces.lw.ClientPatientPrograms;

import java.util.List;

/**
 * This class will show a list of Patient Programs.
 */
public class PatientProgramsReport extends PCWebBasePresenter
{
	private static final String REPORT_NAME = "Patient Programs";
   
    public PatientProgramsReport(PCState pcState)
    {
        super(pcState);
    }
    
    @Override
    public void onCreated(IBaseView view)
    {
        super.onCreated(view);
        showReport();
    }
    
	@Override
	public void onMenuSetup()
	{
		// Registers a single menu item with ID 4001 labelled "View Acknowledged".
		_view.setupMenuItem(0, 1, 1, "View Acknowledged", 4001);
	}
	
	@Override
	public void close(BasePresenter.ResultCodes dialogResult)
	{
		//User should not be allowed to exit with Cancel result
		super.close(BasePresenter.ResultCodes.Save);
	}
    
    private void showReport()
    {
        if (getCurrentPage() == null)
        {
            this.start(new PointCarePatientProgramsReportHtmlPage());
        }
        else
        {
            goToCurrentPage();
        }
    }
    
    public class PointCarePatientProgramsReportHtmlPage extends HtmlPage
    {
    	/**
    	 * Package-private. It stays null until the first build and is replaced on every build.
    	 */
    	List<ClientPatientPrograms> _programs;
    	
    	private void loadData()
    	{
    		//Load all active Patient Programs for current Visit
    		_programs = new ClientPatientProgramsQuery(_db)
    				.loadActivePatientProgramsForVisit
    				(_pcstate.Visit.getCsvID(),_pcstate.Visit.getVisitDate());
    	}
    	
        
        public String buildPatientProgramsReport(boolean displayHeader)
        {
        	// Reloading on each build means the page reflects the database at the time the content
        	// is built.
        	loadData();
        	
        	StringBuilder sb = new StringBuilder();
        	// buildContent always passes true, so the title appears whenever the page is displayed
        	// through it.
        	if (displayHeader)
                sb.append(buildPageTitle(REPORT_NAME, _pcstate.Patient.getPatientName()));
        	
                sb.append("<div id=\"info\">");
                // A null or empty result shows the no-info message inside the info div instead of
                // any program entries.
                if(_programs == null || _programs.size() <= 0)
                	sb.append(buildNoInfo(REPORT_NAME));
                else
                {
                    int count = _programs.size();
                    for (int j = 0; j < count; j++)
                    {
                        ClientPatientPrograms pp = _programs.get(j);
                        // Program name in red, followed by two line breaks before the date
                        // headings.
                        sb.append(String.format("<FONT COLOR=\"RED\">%s</FONT><BR><BR>",Utilities.htmlSafe(pp.getProgram())));
                        sb.append("<b>Effective From &emsp; &emsp; Effective To</b><br>");
                        // The date is formatted and escaped, then compared with the literal text
                        // "null". Only on a match is "N/A" shown instead, with trailing spacing
                        // that a real date does not get.
                        if(!"null".equals(Utilities.htmlSafe(HDateTime.DateFormat_MDYYYY.format(pp.getEffectiveFrom())))) 
                        	sb.append(Utilities.htmlSafe(HDateTime.DateFormat_MDYYYY.format(pp.getEffectiveFrom())));
                        else
                        	sb.append("N/A &emsp; &emsp;");
                        
                        // Fixed gap that places the effective-to value to the right of the
                        // effective-from value.
                        sb.append("&emsp; &emsp; &emsp; &emsp;");
                        // Same check as for the from date, except that the N/A text here carries
                        // leading spacing.
                        if(!"null".equals(Utilities.htmlSafe(HDateTime.DateFormat_MDYYYY.format(pp.getEffectiveTo()))))
                        	sb.append(Utilities.htmlSafe(HDateTime.DateFormat_MDYYYY.format(pp.getEffectiveTo())));
                        else
                        	sb.append("&emsp; &emsp; N/A");                             
                        
                        sb.append("<br>");
                        sb.append("<b>Description: ");
                        sb.append(Utilities.htmlSafe(pp.getProgramDescription()));
                        sb.append("</b><br><br>");
                }
                }
                sb.append("</div>");
                return sb.toString();                    
        }

        @Override
        public String buildContent(String link)
        {
            return buildPatientProgramsReport(true);
        }
    }    
}
