/*
 * Builds the Clinical Info report for the current episode as an HTML menu page whose links each
 * open a details page. The presenter starts the menu on creation, or redisplays the page already
 * current. When a link is followed, loadChildPage turns the clicked href into a
 * ClinicalInfoDetailsHtmlPage. That page's buildContent uses the href as a section key and queries
 * the database for only the matching sections. Both pages share the presenter's _db, and the
 * details page also uses the DiagnosisReportHelper built once in the constructor from the episode
 * in PCState.
 */
package com.zenlano.pc.business.presenters.reports;

import com.zenlano.android.pc.db.query.ClientCareTypesQuery;
import com.zenlano.android.pc.db.query.DiagnosisHistoryJoinDiagnosesQuery;
import com.zenlano.android.pc.db.query.InpatientEventsQuery;
import com.zenlano.android.pc.db.query.PatientDiagnosisJoinDiagnosesQuery;
import com.zenlano.android.pc.db.query.Patients1Query;
import com.zenlano.android.pc.db.query.RelatedFacilitiesJoinReferringFacilityTypesQuery;
import com.zenlano.android.pc.db.query.ServiceLinesQuery;
import com.zenlano.core.HtmlPage;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.interfaces.IHtmlPage;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.presenters.PCWebBasePresenter;
import com.zenlano.pc.business.presenters.diagnoses.DiagnosisReportHelper;
import com.zenlano.pc.constants.icdcodes.ICDVersions;
import com.zenlano.pc.interfaces.lw.ClientCareTypes;
import com.zenlano.pc.interfaces.lw.DiagnosisHistoryJoinDiagnoses;
import com.zenlano.pc.interfaces.lw.InpatientEvents;
import com.zenlano.pc.interfaces.lw.PatientDiagnosisJoinDiagnoses;
import com.zenlano.pc.interfaces.lw.Patients1;
import com.zenlano.pc.interfaces.lw.RelatedFacilitiesJoinReferringFacilityTypes;

import java.util.List;

/**
 * This class implements a controller for the Clinical Info report section.
 */

public class ClinicalInfoReportPresenter extends PCWebBasePresenter 
{
	/**
	 * Each key is the href written into the menu and then the selector the details page compares
	 * against; LINK_VIEWALL matches every section.
	 */
	private final static String LINK_VIEWALL = "viewall";
	private final static String LINK_VIEWSERVICELINE = "viewserviceline";
	private final static String LINK_VIEWINPATIENTEVTS = "viewinpatientevts";
	private final static String LINK_VIEWFACILITIES = "viewfacility";
	private final static String LINK_VIEWCARETYPES = "viewcaretypes";
	private final static String LINK_VIEWDIAGNOSES = "viewdiagnoses";	
	private final static String LINK_VIEWPROCEDURES= "viewprocedures";
	
	private final static String REPORT_NAME ="Clinical Info";
	/**
	 * Image shown before a visit procedure whose needs-approval flag is 'Y'.
	 */
	private final static String IMAGE_NOT_VALIDATED ="res/drawable/html_needsattention.png";
	
	/**
	 * Built once per presenter, so the diagnoses section always reflects the episode ID, ICD
	 * version and service line type that PCState held when this presenter was constructed.
	 */
	private DiagnosisReportHelper    _diagnosisReportHelper;
	
	public ClinicalInfoReportPresenter(PCState pcstate) 
	{
		super(pcstate);
		// Must follow super, because _db and _pcstate are read here; PCState.Episode has to be set
		// before this presenter is created.
		_diagnosisReportHelper = new DiagnosisReportHelper( _db, _pcstate.Episode.getEpiID(), _pcstate.Episode.getICDVersion().ID, _pcstate.Episode.getServiceLineTypeID());
		
	}
	
	@Override
	public void onCreated(IBaseView view)
	{
		super.onCreated(view);
		// Runs after the base class has handled the view, so the page stack is ready for start or
		// goToCurrentPage.
		showReport();
	}
	
	private void showReport()

	{
		// If a page is already current, it is shown again instead of starting a new menu page, so
		// pages already on the stack are not rebuilt.
		if (getCurrentPage() == null)
		{  
			HtmlPage html = new ClinicalInfoReportHtmlPage();
			start(html); 
		}
		else
			goToCurrentPage();
	}
	
    /**
     * Non-static inner class, so it reads the presenter's _pcstate and its link constants
     * directly.
     */
    public class ClinicalInfoReportHtmlPage extends HtmlPage {

		/**
		 * Static two-column menu of links; no queries run here, and data is loaded only when a
		 * link opens a details page.
		 */
		private String buildClinicalInfoReport() 
		{
			
			StringBuilder sb = new StringBuilder();
			
			
			sb.append(this.buildPageTitle(REPORT_NAME, _pcstate.Patient.getPatientName() ));			
			sb.append("<div>");
			
			sb.append("<TABLE class='selectable' width='100%'>");		
			sb.append("<TR>");				
			sb.append("<TD>");				
			sb.append(String.format("<a class='smallfont' href='%s'>Inpatient Events</a>", LINK_VIEWINPATIENTEVTS ));			
			sb.append("</TD>");							
			sb.append("<TD>");				
			sb.append(String.format("<a class='smallfont' href='%s'>Diagnoses</a>", LINK_VIEWDIAGNOSES ));			
			sb.append("</TD>");				
			sb.append("</TR>");				
			sb.append("<TR>");				
			sb.append("<TD>");				
			sb.append(String.format("<a class='smallfont' href='%s'>Facilities</a>", LINK_VIEWFACILITIES));	
			sb.append("</TD>");				
			sb.append("<TD>");				
			sb.append(String.format("<a class='smallfont' href='%s'>Procedures</a>", LINK_VIEWPROCEDURES));				
			sb.append("</TD>");	
			
			sb.append("</TR>");
			sb.append("<TR>");				
			sb.append("<TD>");				
			sb.append(String.format("<a class='smallfont' href='%s'>Care Types</a>", LINK_VIEWCARETYPES));				
			sb.append("</TD>");	
				
			sb.append("<TD>");				
			sb.append(String.format("<a class='smallfont' href='%s'>Service Line</a>", LINK_VIEWSERVICELINE));				
			sb.append("</TD>");				
			sb.append("</TR>");
			sb.append("<TR>");				
			sb.append("<TD>");					
			// Expand All carries the viewall key, which makes the details page render all six
			// sections in one page.
			sb.append(String.format("<a class='linkstyleedit' href='%s'>Expand All</a>", LINK_VIEWALL));			
			sb.append("</TD>");				
			sb.append("<TD>");				
			sb.append("&nbsp;");		
			sb.append("</TD>");	
			sb.append("</TR>");
			sb.append("</TABLE>");		
			sb.append("<br></div>");
			
			return sb.toString();
		
		}

		@Override
		public String buildContent(String url)
		{

			return buildClinicalInfoReport();

		}
		
	
		@Override
		public IHtmlPage loadChildPage(String link) {
	
			// The link is the href that was clicked, normally one of the LINK_ constants, and
			// becomes the details page's section key.
			return new ClinicalInfoDetailsHtmlPage(_pcstate, link);
		}
   }
	/**
	 * Keeps its own PCState reference but takes _db and the diagnosis helper from the enclosing
	 * presenter.
	 */
	public class ClinicalInfoDetailsHtmlPage extends HtmlPage {
		private PCState _pcstate=null;
		private String _detailsType = null;
	
		public ClinicalInfoDetailsHtmlPage(PCState pcstate, String viewName)
		{
			_pcstate = pcstate;
			_detailsType = viewName;
		}
	
		/**
		 * Each block is appended when the key matches it or is viewall, so viewall gives service
		 * line, inpatient events, facilities, care types, diagnoses and procedures in that order.
		 * An unmatched key yields only the title and an empty div. A null key throws at the first
		 * equals.
		 */
		private String buildClinicalInfoDetailsReport() 
		{
			StringBuffer sb = new StringBuffer();
			sb.append(this.buildPageTitle(_pcstate.Patient.getPatientName(), REPORT_NAME));
			sb.append("<br><div>"); 
	
			if(_detailsType.equals(LINK_VIEWSERVICELINE) || _detailsType.equals(LINK_VIEWALL))
				sb.append(buildServiceLineReport());
	
			if(_detailsType.equals(LINK_VIEWINPATIENTEVTS) || _detailsType.equals(LINK_VIEWALL))
				sb.append(buildInpatientEventsReport(new InpatientEventsQuery(_db).loadByInpatientEventsEpiid(_pcstate.Episode.getEpiID())));

			if(_detailsType.equals(LINK_VIEWFACILITIES) || _detailsType.equals(LINK_VIEWALL))
				sb.append(buildClinicalInfoFacilitiesReport(new RelatedFacilitiesJoinReferringFacilityTypesQuery(_db).loadByRelatedFacilitiesJoinReferringFacilityTypesEpiid(_pcstate.Episode.getEpiID())));				
			
			if(_detailsType.equals(LINK_VIEWCARETYPES) || _detailsType.equals(LINK_VIEWALL))
				sb.append(buildCareTypesReport(new ClientCareTypesQuery(_db).loadByClientCareTypesEpiid(_pcstate.Episode.getEpiID())));
	
			if(_detailsType.equals(LINK_VIEWDIAGNOSES) || _detailsType.equals(LINK_VIEWALL))			
				sb.append(buildClinicalInfoDiagnoses(new DiagnosisHistoryJoinDiagnosesQuery(_db).loadHistoryByEpiid(_pcstate.Episode.getEpiID(), _pcstate.Episode.getICDVersion().ID),
													 new PatientDiagnosisJoinDiagnosesQuery(_db).loadByEpiid(_pcstate.Episode.getEpiID(), _pcstate.Episode.getICDVersion().ID)));
			
			if(_detailsType.equals(LINK_VIEWPROCEDURES) || _detailsType.equals(LINK_VIEWALL))				
				sb.append(buildProceduresReport());
			

			sb.append("</div>");
			return sb.toString();
		}
	
		private String buildServiceLineReport(){
			StringBuffer serviceLineHtml = new StringBuffer();		
			// Patients1 rows are loaded by episode, but only the first row's service line code is
			// used; it is turned into a description by ServiceLinesQuery.
			List<Patients1> patients1List = new Patients1Query(_db).loadByEpiid(_pcstate.Episode.getEpiID());
			int serviceLine=0;
			serviceLineHtml.append(buildSectionTitle("Service Line"));
			
			// With no rows, the no-info block replaces the description.
			if (patients1List.size() > 0){
				serviceLine = patients1List.get(0).getserviceline();
				serviceLineHtml.append(String.format("<div id='infoStrong'>%s</div>", new ServiceLinesQuery(_db).getServiceLineDescription(serviceLine)));
	        }
	        else
	        	serviceLineHtml.append(this.buildNoInfo("Service Line"));
			
			return serviceLineHtml.toString();
		}
		
		private String buildCareTypesReport(List<ClientCareTypes> clientCareTypes){

	        StringBuffer sb = new StringBuffer();

	        sb.append(this.buildSectionTitle("Care Types"));

	        sb.append("<div class='visitheading'>");
	        sb.append("<table border='0' width='100%' style='overflow:scroll'>");

	        // Two header rows: Care Type and Primary span both rows, while Effective Dates spans
	        // the From and To columns of the second row.
	        sb.append("<tr bgcolor='#CCCCCC'>");
	        sb.append(String.format("<th rowspan='2' align='left'>Care Type</th>"));
	        sb.append(String.format("<th rowspan='2' style='width:5.5em'>Primary</th>"));
	        sb.append(String.format("<th colspan='2' align='center'>Effective Dates</th>"));
	        sb.append("</tr>");
	        
	        sb.append("<tr bgcolor='#CCCCCC'>");
	        sb.append(String.format("<th style='width:5.5em'>From</th>"));
	        sb.append(String.format("<th style='width:5.5em'>To</th>"));
	        sb.append("</tr>");

	        // Starts at 0, so rows alternate row0, row1, row0 for CSS striping.
	        int rowIndex = 0;
	        for (ClientCareTypes clientCareTypeRow : clientCareTypes)
	        {
	        	Character primaryFlagValue = clientCareTypeRow.getprimaryFlag();
	        	HDateTime effectiveFrom = clientCareTypeRow.geteffectivefrom();
	        	HDateTime effectiveTo = clientCareTypeRow.geteffectiveto();
	        	
	        	// A missing date prints as an empty cell rather than going to the formatter.
	        	String effectiveFromText = effectiveFrom != null ? HDateTime.DateFormat_MDY.format(effectiveFrom) : "";
	        	String effectiveToText = effectiveTo != null ? HDateTime.DateFormat_MDY.format(effectiveTo) : "";
	        	
	            // A null primary flag is replaced by a space so %c prints a blank cell.
	            sb.append(String.format( "<tr class='row%d'><td class='content'>%s</td><td align='center'>%c</td><td align='center'>%s</td><td align='center'>%s</td></tr>",
	            			rowIndex % 2,
	            			clientCareTypeRow.getdescription(),
	            			primaryFlagValue != null ? primaryFlagValue.charValue() : ' ',
	            			effectiveFromText,
	            			effectiveToText));
	            rowIndex++;
	        }
	        sb.append("</table>");
	        sb.append("</div>");

	        return sb.toString();        	
	        
		}

		
		//Builds HTML table for diagnoses section
		private String buildClinicalInfoDiagnoses(List<DiagnosisHistoryJoinDiagnoses> diagnosesHistory, List<PatientDiagnosisJoinDiagnoses> currentVisitDiagnoses)
		{
	        // Content comes entirely from the shared DiagnosisReportHelper, which already holds
	        // the episode ID, ICD version and service line type.
	        return _diagnosisReportHelper.buildFullReport();
		}		

		private String buildInpatientEventsReport(List<InpatientEvents> inpatientEvents){
			StringBuffer sb = new StringBuffer();		
			sb.append(buildSectionTitle("Inpatient Events"));
			// Each event gets its own table followed by a break; a null or empty list shows the
			// no-info block instead.
			if ((inpatientEvents != null) && (inpatientEvents.size() > 0)){
				for(InpatientEvents inpatientEvent : inpatientEvents ){
				sb.append("<TABLE width='100%'>");
				sb.append(formatRow("Type", Utilities.htmlSafe(inpatientEvent.getfacility())));
				// Admit and discharge dates are joined as "from - to"; a missing date leaves its
				// side blank, so an open stay ends in " - ".
				sb.append(String.format("%s - %s", inpatientEvent.getadmitdate()==null? "" : HDateTime.DateFormat_MDY.format(inpatientEvent.getadmitdate()), inpatientEvent.getdischargedate()==null? "" : HDateTime.DateFormat_MDY.format(inpatientEvent.getdischargedate())));
				sb.append(formatRow("MR Number", Utilities.htmlSafeNA(inpatientEvent.getmrnumber())));
				sb.append(formatRow("Admit Reason", Utilities.htmlSafe(inpatientEvent.getreasonforadmission())));
				sb.append("</TABLE>");
				sb.append("<br>");
	         	}
	        }else
	        	sb.append(this.buildNoInfo("Inpatient Events"));
			
			sb.append("</div>");
		     	
			return sb.toString();
		}
		
		private String buildClinicalInfoFacilitiesReport(List<RelatedFacilitiesJoinReferringFacilityTypes> referringFacilities){
			StringBuffer sb = new StringBuffer();		
			sb.append(buildSectionTitle("Related Facilities"));
			// Each facility gets its own table and break; with none, the no-info block is followed
			// by a break to keep the same spacing.
			if ((referringFacilities != null) && (referringFacilities.size() > 0)){
				for(RelatedFacilitiesJoinReferringFacilityTypes referringFacility : referringFacilities ){
					sb.append("<TABLE width='100%'>");
					sb.append(formatRow("Name", referringFacility.getFacilityname()));
					// Address is assembled as street, space, city, comma, state, and escaped only
					// inside formatRow.
					sb.append(formatRow("Address", referringFacility.getStreet() + " " + referringFacility.getCity() + ", " + referringFacility.getState()));
					sb.append(formatRow("Type", referringFacility.getDescription()));
					sb.append(formatRow("Contact", referringFacility.getContactname()));
					sb.append(formatRow("Phone", referringFacility.getPhonenumber()));
					sb.append(formatRow("Fax", referringFacility.getFax()));
					sb.append("</TABLE>");
					sb.append("<br>");
		         }
		     }else{
		    	 sb.append(this.buildNoInfo("Related Facilities"));
		    	 sb.append("<br>");
		     }
			
			sb.append("</div>");
		     	
		     return sb.toString();
		}
		
		
		/**
		 * Only the value is HTML-escaped; the title is inserted as-is, so callers pass fixed
		 * labels.
		 */
		private String formatRow(String title, String value){
			return "<TR><TD class='infotitle'>" + title + "</TD><TD class='info'>" + Utilities.htmlSafe(value) + "</TD></TR>";
		}
		
		/**
		 * The leading break separates sections when several are rendered on one page, as with
		 * viewall.
		 */
		private String buildSectionTitle(String title) 
		{
			return "<BR><div class='infotitleStrong'>" + title + "</div>";
		}
		
		 @Override
		 public String buildContent(String url)
		 {

			return buildClinicalInfoDetailsReport();

		 }
		 
		 /**
	 	  * Builds the HTML string with information about both the procedures of this visit
	 	  * and the procedure history
	 	  * @return buildProceduresReport HTML String for displaying procedures information
	 	  */
	 	 private String buildProceduresReport(){
	 		StringBuilder sb = new StringBuilder();
	 		// Tracks whether a subsection produced rows; it decides whether the no-info block is
	 		// shown and is reset before the history part.
	 		boolean problemHasInfo = false;	 		
	 		
	 		sb.append(buildSectionTitle("Procedures"));
	 		
	 		// Visit procedures are loaded only for a valid current visit; otherwise the flag stays
	 		// false and the no-info block is shown.
	 		if(_pcstate.Visit.isValid())
	 		{	
		 		List<PatientDiagnosisJoinDiagnoses> patientProcedures = new PatientDiagnosisJoinDiagnosesQuery(_db)
		 																			.loadByEpiid(_pcstate.Episode.getEpiID(), _pcstate.Episode.getICDVersion().ID);
				
				//Visit Procedures
				sb.append(buildSectionTitle("Visit Procedures"));
				// The subsection title is already written, so when no rows are returned the
				// no-info block follows it.
				if (patientProcedures != null  && patientProcedures.size() > 0){
					sb.append("<TABLE width='100%'>");
					String content = addThisVisitProcedure(patientProcedures);
					sb.append(content);
					sb.append("</TABLE>");
					problemHasInfo = true;
				}
	 		}
	 		
	 		if (!problemHasInfo)
	 			sb.append(buildNoInfo("Visit Procedures"));
			
	 		// Reset so the history subsection decides its own no-info block independently of the
	 		// visit subsection.
	 		problemHasInfo = false;
			DiagnosisHistoryJoinDiagnosesQuery diagnosisHistoryQuery = new DiagnosisHistoryJoinDiagnosesQuery(_db);
			List<DiagnosisHistoryJoinDiagnoses> diagnosisProcedures = diagnosisHistoryQuery.loadProcedures(_pcstate.Episode.getEpiID(), _pcstate.Episode.getICDVersion().ID);
			// When nothing is found under the episode's ICD version, the other version is tried
			// once.
			if(diagnosisProcedures.isEmpty())
			{
				// The fallback is ICD-9 unless the episode is ICD-9, in which case it is ICD-10;
				// for example, an ICD-10 episode with no ICD-10 procedure history retries with
				// ICD-9.
				int icdVersionID = ICDVersions.ICD_9.ID;
				if(_pcstate.Episode.getICDVersion() == ICDVersions.ICD_9)
					icdVersionID = ICDVersions.ICD_10.ID;
				
				diagnosisProcedures = diagnosisHistoryQuery.loadProcedures(_pcstate.Episode.getEpiID(), icdVersionID);
			}
			//Procedure History
			sb.append(buildSectionTitle("Procedure History"));
			if (diagnosisProcedures != null  && diagnosisProcedures.size() > 0){
				sb.append("<TABLE width='100%'>");
				String content = addHistoryProcedures(diagnosisProcedures);
				sb.append(content);
				sb.append("</TABLE>");
				problemHasInfo = true;
			}
			
 			// Shown when neither the episode's version nor the fallback version returned
 			// procedures.
 			if (!problemHasInfo)
				sb.append(buildNoInfo("Procedure History"));			
			
			sb.append("<BR>");
			sb.append("</div>"); 			
			
			return sb.toString();
	 	 }
	 	 
	 	 /**
	 	  * Format the procedure history information
	 	  * @param historyProcedures list of procedures from the diagnosis history
	 	  * @return procedures HTML string that represents the procedures information as a row in an html table
	 	  */
	 	 private String addHistoryProcedures(List<DiagnosisHistoryJoinDiagnoses> historyProcedures)
	 	 {
	 		 StringBuilder procedures = new StringBuilder();
	 		 String rowHtml;
	 		 // Starts at 1, so the first row gets class row1, the next row0, and so on; the same
	 		 // scheme is used for visit procedures.
	 		 int rowCount = 1;
	 		 
	 		 if(historyProcedures != null && historyProcedures.size() > 0)
	 		 {
	 			 for(DiagnosisHistoryJoinDiagnoses procedureItem : historyProcedures)
	 			 {
	 				String icdCode = procedureItem.getICDCode();
	 				String procedureDescription = procedureItem.getDescription();
	 				Character onset = procedureItem.getOE();
	 				HDateTime procedureTimestamp = procedureItem.getOEDate();
	 				
	 				// Any flag value other than 'O', or a null flag, is labelled Exacerbation; a null
	 				// date throws here.
	 				String onExacerbation = Character.valueOf('O').equals(onset) ? "Onset:" : "Exacerbation:";
	 				
	 				// The post-increment takes the parity of the current count before advancing
	 				// it.
	 				rowHtml = "<TR class='row" + (rowCount++ % 2)+ "' align='left'><TD>";
	 				// Code and description are escaped; the Onset or Exacerbation label and date
	 				// follow on their own line.
	 				rowHtml += String.format("%s %s<BR>", Utilities.htmlSafe(icdCode), Utilities.htmlSafe(procedureDescription));
	 				rowHtml += String.format("%s %s<BR><BR>", onExacerbation, HDateTime.DateFormat_MDY.format(procedureTimestamp));
	 				rowHtml += "</TD></TR>";
	 				
	 				procedures.append(rowHtml);
	 			}
	 		 }
	 		 
	 		 return procedures.toString(); 
	 	 }
	 	 
	 	 
	 	 /**
	 	  * Formats the visit procedures information for displaying in an HTML string. If a procedure needs approval,
	 	  * the user will see an approval image right before the procedure name is displayed.
	 	  * @param visitProcedures list of the procedure diagnoses for this visit
	 	  * @return procedures HTML string that represents the visit procedure chosen for this visit in an HTML table row
	 	  */
	 	 private String addThisVisitProcedure(List<PatientDiagnosisJoinDiagnoses> visitProcedures)
	 	 {
			 StringBuilder procedures = new StringBuilder();
			 String rowHtml;
			 int rowCount = 1;
			 
	 		 if(visitProcedures != null && visitProcedures.size() > 0)
	 		 {
				 for(PatientDiagnosisJoinDiagnoses procedureItem : visitProcedures)
				 {
					boolean needApproval = false; 
					String approvedImage = "";
					
					// The null check must come first, because comparing the Character to 'Y'
					// unboxes it and would throw on null.
					if(procedureItem.getneedsapproval() != null && procedureItem.getneedsapproval() == 'Y'){
						approvedImage = IMAGE_NOT_VALIDATED;
						needApproval = true;
					}
					
					String icdCode = procedureItem.getICDCode();
					String procedureDescription = procedureItem.getDescription();
					Character onset = procedureItem.getOnset();
					HDateTime procedureTimestamp = procedureItem.getTimestamp();
					
					// Unlike the history rows, the flag is unboxed here, so a null onset throws;
					// only 'O' gives Onset, and any other value gives Exacerbation.
					String onExacerbation = onset.charValue() == 'O' ? "Onset:" : "Exacerbation:";
					
					// When approval is needed, the image and a non-breaking space prefix the ICD
					// code on the same line.
					String needsApproval = needApproval ? String.format("<IMG SRC=\"%s\"/>&nbsp;", approvedImage) : "";
					
					rowHtml = "<TR class='row" + (rowCount++ % 2)+ "' align='left'><TD>";
					rowHtml += String.format("%s%s %s<BR>", needsApproval, Utilities.htmlSafe(icdCode), Utilities.htmlSafe(procedureDescription));
					// The timestamp is passed straight to the MDY formatter, so each visit
					// procedure is expected to carry one.
					rowHtml += String.format("%s %s<BR><BR>", onExacerbation, HDateTime.DateFormat_MDY.format(procedureTimestamp));
					rowHtml += "</TD></TR>";
					
					procedures.append(rowHtml);
				}
			 	
			 }
			 
			 return procedures.toString();
	 	 }

	 	 
	}	 
	 	 
}
