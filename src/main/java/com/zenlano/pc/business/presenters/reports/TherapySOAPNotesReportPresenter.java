/*
 * Shows the therapy visits of the current episode for the PT, OT and ST disciplines as an HTML
 * table, and lets each visit open a SOAP note detail page. When the view is created, the presenter
 * starts the list page. That page reloads the shared _soapInfo list from the form answer history
 * query and writes one row per visit, with a link made of VISIT_LINK plus the visit's cevid.
 * Following such a link makes loadChildPage parse the cevid back and look it up in _soapInfo, so
 * the list must have been built before a visit link is resolved. The detail page runs three
 * queries for that visit and writes Subjective, Objective and Assess/Plan sections of question and
 * answer pairs.
 */
package com.zenlano.pc.business.presenters.reports;

import com.zenlano.android.pc.db.query.FormAnswerHistoryQuery;
import com.zenlano.core.HtmlPage;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.interfaces.IHtmlPage;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.ResourceString;
import com.zenlano.pc.business.presenters.PCWebBasePresenter;

import java.util.ArrayList;
import java.util.List;

public class TherapySOAPNotesReportPresenter extends PCWebBasePresenter
{    
	public TherapySOAPNotesReportPresenter(PCState pcstate) {
		super(pcstate);		
	}
	
	@Override
	public void onCreated(IBaseView view)
	{
		super.onCreated(view);
		showReport();
	}
	
    /**
     * Starts a new list page only when no page is current; otherwise it redisplays the current
     * page instead of starting over.
     */
    private void showReport()
    {
        if (getCurrentPage() == null)
            start(new SOAPNotesReportHtmlPage());
        else
            goToCurrentPage(); 
    }
    
    private static final String REPORT_NAME = "Therapy SOAP Notes";    
	 /**
	  * Prefix of visit links: for cevid 42 the href is "VisitLink42", and loadChildPage strips the
	  * prefix to get 42 back.
	  */
	 private static final String      VISIT_LINK                = "VisitLink";
	 /**
	  * Assess category that selects the Assess/Plan rows; FILTER_SUBJECTIVE below selects the
	  * Subjective rows through the same query method.
	  */
	 private static final String FILTER_THERAPY = "THERAPY ASSESS";
	 private static final String FILTER_SUBJECTIVE = "THERAPY SUBJECTIVE";
	 /**
	  * One visit row of the list; _cevid identifies the visit and is the key for detail lookups
	  * and for the three detail queries.
	  */
	 private static class SOAPInfo
	 {
		 public SOAPInfo(int cevid, HDateTime visitDate, String code, String agentName)	{
			 _code = code;
			 _cevid = cevid;
			 _visitDate = visitDate;
			 _agentName = agentName;
		 }
		 public String   _code;
		 public int      _cevid;
		 public HDateTime _visitDate;
		 public String _agentName;
	 }
	 /**
	  * Shared by the list page and its detail lookup, and refilled from the database each time the
	  * list page is built.
	  */
	 List<SOAPInfo> _soapInfo          = new ArrayList<SOAPInfo>();
    public class SOAPNotesReportHtmlPage extends HtmlPage
    {
        /**
         * Writes the page title, reloads the visits and renders them as a table, or writes an info
         * message when the list ends up empty.
         */
        private String buildSOAPNotesReport(String viewType, String addtionalHtml)
        {
       	 StringBuilder  sb = new StringBuilder();
       	 String patientName = Utilities.htmlSafe(_pcstate.Patient.getPatientName());
       	 
       	 sb.append(buildPageTitle(patientName,REPORT_NAME));
       	 loadSoapRecords();
       	 if (_soapInfo.size() > 0) {
       		 sb.append("<table width=100%>");
       		 sb.append("<tr bgcolor='#BBDDFF'><th width='25%' scope='col'>Date</th>" +
       				 	"<th width='20%' scope='col'>Svc Code</th>" +
       				 	"<th scope='col'>Agent</th></tr>");
       		// Starts at 1, so the row classes alternate row1, row0, row1 for the first three
       		// visits.
       		int i = 1;
       		for (SOAPInfo info : _soapInfo) {
         		 String link = String.format("%s%d", VISIT_LINK,info._cevid);
     			 sb.append(String.format("<tr class='row%d'>", i % 2));
       			 sb.append("<td width='25%' style='date'>");
       			 sb.append(HDateTime.DateFormat_MDY.format(info._visitDate));
       			 // The service code cell is the link that opens the visit's detail page.
       			 sb.append("</td><td width='20%' class='selectable'><a href='"+
       					 		link +"'>");
       			 sb.append(Utilities.htmlSafe(info._code));
       			 sb.append("</a></td><td>");
       			 sb.append(Utilities.htmlSafe(info._agentName));
       			 sb.append("</td></tr>");
       			 i++;
       		}
       		 sb.append("</table>");
       	 }
       	 else {
       		 // Shown both when the query returned no rows and when it returned no result at all.
       		 sb.append("<TABLE><TR><TD class='info'>No Therapy SOAP Notes were found</TABLE>");
       	 }
       	 
            return sb.toString();
        }
        
        /**
         * Clears the list first so repeated page builds do not duplicate rows. The query is
         * limited to the current episode and the three therapy disciplines, and a null result
         * leaves the list empty.
         */
        private void loadSoapRecords() {
       	 _soapInfo.clear();
       	 FormAnswerHistoryQuery query = new FormAnswerHistoryQuery(_db);
       	 List<String> disciplineList = new ArrayList<String>();
       	 disciplineList.add("PT");
       	 disciplineList.add("OT");
       	 disciplineList.add("ST");
       	 IQueryResult result = query.getVisitsForDisciplines(_pcstate.Episode.getEpiID(), disciplineList);
       	 if (result != null) {
       		 // Each row is read by column name into one SOAPInfo, keeping the query's row order.
       		 while(result.moveNext()) {
       			 String code = result.getStringAt("svccode");
       			 String agentName = result.getStringAt("fullname");
       			 HDateTime visitDate = result.getDateTimeAt("visitdate");
       			 int cevid = result.getIntAt("cevid");
       			 _soapInfo.add(new SOAPInfo(cevid, visitDate,code,agentName));
       		 }
       		 result.close();
       	 }
        }
        
        /**
         * Linear search by cevid that returns the first matching visit, or null when the list
         * holds none, for example when it has not been loaded.
         */
        private SOAPInfo getSoapInfo(int cevid) {
       	 for(SOAPInfo info : _soapInfo) 
       		 if (info._cevid == cevid)
       			 return info;
       	 return null;
        }
        
        /**
         * Only links starting with VISIT_LINK open a detail page; every other link gives null. The
         * suffix must be a decimal integer, or Integer.valueOf throws NumberFormatException.
         */
        @Override
        public IHtmlPage loadChildPage(String link )
        {
            IHtmlPage retval = null;
            if(link.startsWith(VISIT_LINK))
            {
           	 int cevid = Integer.valueOf(link.substring(VISIT_LINK.length()));
           	 retval = new SOAPNotesReportDetailsHtmlPage(_pcstate, getSoapInfo(cevid));
            }
            return retval;
        }
        
        /**
         * Builds the list page for any link, passing the link on as the view type together with an
         * empty extra HTML string.
         */
        @Override
        public String buildContent(String link)
        {
        	 StringBuilder sb = new StringBuilder();
             return buildSOAPNotesReport(link,sb.toString());
        }
        
    }
    
    public class SOAPNotesReportDetailsHtmlPage extends HtmlPage 
    {
    	 private SOAPInfo  _soapInfo  = null;
            
        /**
         * Takes the session state and the visit chosen on the list page; that visit supplies the
         * agent, code, date and cevid used by every section.
         */
        public SOAPNotesReportDetailsHtmlPage(PCState pcstate, SOAPInfo info)
        {
            _pcstate = pcstate;
            _soapInfo = info;
        }
        
        // Consecutive repeated questions, and repeated answers under the same question, are written only once.
        private String buildSOAPNotesDetailsReport()
        {
       	 // Fallback texts from resources, used when a row's question or answer is null; the
       	 // Objective section uses the interventions text for a missing question.
       	 String interventionsDesc = ResourceString.soap_note_question_interventions_unavailable.toString();
       	 String questionDesc = ResourceString.soap_note_question_unavailable.toString();
       	 String answerDesc = ResourceString.soap_note_answer_unavailable.toString();

       	 FormAnswerHistoryQuery query = new FormAnswerHistoryQuery(_db);
       	 
       	 StringBuffer sb = new StringBuffer();
       	 
       	 
       	 // Header table that holds only the agent name.
       	 sb.append("<table width='100%' border='1' cellpadding='1' cellspacing='1' bordercolor='#000000' bgcolor='#BBDDFF'>");
       	 sb.append("<tr><th scope='col'>");
	     sb.append(Utilities.htmlSafe(_soapInfo._agentName));
	     sb.append("</th></tr></table>");
       	 
	   	 sb.append(String.format("<hr><div class='rptTitle'>%s</div>","SOAP Note - " + Utilities.htmlSafe(_soapInfo._code) +
	   			 " - " + HDateTime.DateFormat_MDY.format(_soapInfo._visitDate)));
	   	 sb.append("<hr><div class='infoTitle'>Subjective</div>");
	   	 // Subjective rows are the visit's rows in the FILTER_SUBJECTIVE assess category.
	   	 IQueryResult rs = query.getHistoryByAssessCategory(_soapInfo._cevid, FILTER_SUBJECTIVE);
	   	 // hasRows is checked before iterating so an empty section gets the no-records line; rs is
	   	 // closed on both paths.
	   	 if(rs.hasRows()){
	   		 String lastQuestion = "";
	   		 String lastAnswer = "";
	   		 while (rs.moveNext()){
	   			 String question =  rs.getStringAt("question");
	   			 String answer = rs.getStringAt("answer");
	   			 if(question == null)
	   				 question = questionDesc;
	   			 if(answer == null)
	   				 answer = answerDesc;
	   			 if(!lastQuestion.equals(question)){
	   				 sb.append("<div class='question'>");
		   			 sb.append(Utilities.htmlSafe(question));
		   			 sb.append("</div>");
		   			 lastQuestion = question;
		   			 // Resetting lastAnswer makes a repeated answer print again under a new
		   			 // question: rows Q1/A, Q1/A, Q2/A write Q1, A, Q2, A.
		   			 lastAnswer = "";
	   			 }
	   			 if (!lastAnswer.equals(answer)) {
		   			 sb.append("<div class='answer'>");
		   			 sb.append(Utilities.htmlSafe(answer));
		   			 sb.append("</div>");
		   			 lastAnswer = answer;
	   			 }
	   		 }
	   	 }
	   	 else
	   		 sb.append("<div class='indentleft'>No records found.</div>");
	   	 rs.close();
       	  
	     sb.append("<BR><hr><div class='infoTitle'>Objective</div>");
	   	 // Objective rows are selected by form type "I" rather than by assess category.
	   	 rs = query.getHistoryByFtype(_soapInfo._cevid, "I");
	   	 if(rs.hasRows()){
	   		 String lastQuestion = "";
	   		 String lastAnswer = "";
	   		 while (rs.moveNext()){
	   			 String question =  rs.getStringAt("question");
	   			 String answer = rs.getStringAt("answer");
	   			 if(question == null)
	   				 question = interventionsDesc;
	   			 if(answer == null)
	   				 answer = answerDesc;
	   			 if(!lastQuestion.equals(question)){
	   				 sb.append("<div class='question'>");
		   			 sb.append(Utilities.htmlSafe(question));
		   			 sb.append("</div>");
		   			 lastQuestion = question;
		   			 lastAnswer = "";
	   			 }
	   			 if (!lastAnswer.equals(answer)) {
		   			 sb.append("<div class='answer'>");
		   			 sb.append(Utilities.htmlSafe(answer));
		   			 sb.append("</div>");
		   			 lastAnswer = answer;
	   			 }
	   		 }
	   	 }
	   	 else
	   		 sb.append("<div class='indentleft'>No records found.</div>");
	   	 rs.close();
       	  
	     sb.append("<hr><div class='infoTitle'>Assess/Plan</div>");
	   	 // Assess/Plan uses the same deduplication as Subjective, with the FILTER_THERAPY
	   	 // category.
	   	 rs = query.getHistoryByAssessCategory(_soapInfo._cevid, FILTER_THERAPY);
	   	 if(rs.hasRows()){
		   	 String lastQuestion = "";
		   	 String lastAnswer = "";
	   		 while (rs.moveNext()){
	   			 String question =  rs.getStringAt("question");
	   			 String answer = rs.getStringAt("answer");
	   			 if(question == null)
	   				 question = questionDesc;
	   			 if(answer == null)
	   				 answer = answerDesc;
	   			 if(!lastQuestion.equals(question)){
	   				 sb.append("<div class='question'>");
		   			 sb.append(Utilities.htmlSafe(question));
		   			 sb.append("</div>");
		   			 lastQuestion = question;
		   			 lastAnswer = "";
	   			 }
	   			 if (!lastAnswer.equals(answer)) {
		   			 sb.append("<div class='answer'>");
		   			 sb.append(Utilities.htmlSafe(answer));
		   			 sb.append("</div>");
		   			 lastAnswer = answer;
	   			 }
	   		 }
	   	 }
	   	 else
	   		 sb.append("<div class='indentleft'>No records found.</div>");
	   	  rs.close();
       	  
            return sb.toString();
        }
        
        /**
         * The link is ignored; each call reruns the three queries for the stored visit.
         */
        @Override
        public String buildContent(String link)
        {
            return buildSOAPNotesDetailsReport();
        }
        
    }
}
