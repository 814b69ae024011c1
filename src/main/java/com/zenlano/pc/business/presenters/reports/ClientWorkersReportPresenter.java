package com.zenlano.pc.business.presenters.reports;

import com.zenlano.android.pc.db.query.ClientWorkersJoinAgentsQuery;
import com.zenlano.core.HtmlPage;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.presenters.PCWebBasePresenter;
import com.zenlano.pc.interfaces.lw.ClientWorkersJoinAgents;

import java.util.List;

/***
 * This presenter displays a list of workers who have completed at least one
 * visit for the current episode.
 *
 */
public class ClientWorkersReportPresenter extends PCWebBasePresenter {
	
	/**
	 * Report name used to display section title
	 */
	private final static String REPORT_NAME ="Client Workers";

	/**
	 * Constructor
	 * @param pcstate
	 */
	public ClientWorkersReportPresenter(PCState pcstate)
	{
		super(pcstate);
	}
	
	
	/**
	 * Base override
	 */
	@Override
	public void onCreated(IBaseView view)
	{
		super.onCreated(view);
		showReport();
	}
	
	
	/**
	 * Private helper to create the separate web page and set the initial
	 * url to show the report. Then push onto the stack to display it.
	 */
	private void showReport()

	{
		// A page already exists when the presenter is recreated, so it is reshown rather than
		// rebuilt; building a new one would reload the worker list and drop the navigation stack.
		if (getCurrentPage() == null)
		{  
			// The page is a static nested class, so it cannot reach the presenter's fields and
			// takes the state and database explicitly.
			HtmlPage html = new ClientWorkersReportHtmlPage(_pcstate, _db);
			start(html); 
		}
		else
			goToCurrentPage();
	}
	
	/**
     * This HTML page will build a report showing the client workers who have
     * completed at least one visit for the episode.
     *
     */
    protected static class ClientWorkersReportHtmlPage extends HtmlPage
    {
		private PCState _pcstate;
		private IDatabase _db;
		
		//list of client workers that belong to the episode
		private List<ClientWorkersJoinAgents> _clientWorkers;
		
		public ClientWorkersReportHtmlPage(PCState state, IDatabase db)
		{
			_pcstate = state;
			_db = db;
			
			// Load all the client workers for the episode
			_clientWorkers = loadClientWorkers();
			
		}
    	
		/* Loads the client workers using the ClientWorkersJoinAgentsQuery */
		private List<ClientWorkersJoinAgents> loadClientWorkers()
		{
			return new ClientWorkersJoinAgentsQuery(_db)
			.loadWorkersWhoHaveCompletedAtLeastOneVisitForEpisode(_pcstate.Episode.getEpiID());
		}
		
		
    	/*Builds HTML table for client workers*/
		private String buildClientWorkersReport() 
		{

			StringBuilder sb = new StringBuilder();
			
			//Section title
			sb.append(this.buildPageTitle(REPORT_NAME, _pcstate.Patient.getPatientName()));			
			
			//Check if there are any client wokrers
			final List<ClientWorkersJoinAgents> clientWorkers = _clientWorkers;
			// Null and empty lists both produce the no-info message instead of a header-only
			// table.
			if (clientWorkers == null || clientWorkers.size() == 0)			
				return sb.append(this.buildNoInfo(REPORT_NAME)).toString();
			
			//Report will be a static table
			sb.append("<TABLE style='width:100%;' cellpadding='1' cellspacing='0'>");		
				
			//Headers
			sb.append("<TR>");								
			sb.append("<TD class='infotitleStrong' width='50%'>Worker</TD>");
			sb.append("<TD class='infotitleStrong'></TD>");					
			sb.append("<TD class='infotitleStrong'>Last Visit</TD>");			
			sb.append("</TR>");
				
			//Rows
			int i = 0;
			for (ClientWorkersJoinAgents cw: clientWorkers) {
				// Rows alternate between class row0 and row1, starting at row0 for the first
				// worker.
				sb.append(String.format("<TR class='row%d'/>", i++ % 2));							
				// Name and job code are HTML-escaped with an NA placeholder for missing values;
				// the visit date is formatted without a null check, so a worker row needs a
				// completed-visit date.
				sb.append(String.format("<TD class='info'>%s</TD>", Utilities.htmlSafeNA(cw.getFullName())));  
				sb.append(String.format("<TD class='info'>%s</TD>", Utilities.htmlSafeNA(cw.getJobCode())));
				sb.append(String.format("<TD class='info'>%s</TD>", 
						HDateTime.DateFormat_MDY.format(cw.getlastCompletedVisitDate())));				
				
				sb.append("</TR>");
			}		
				
			sb.append("</TABLE>");			
			
			return sb.toString();
		
		}

		@Override
		public String buildContent(String url) {
			return buildClientWorkersReport();		
		}    	
    	
    }

}
