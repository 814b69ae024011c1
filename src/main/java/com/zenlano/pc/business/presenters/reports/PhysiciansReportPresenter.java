/*
 * Presenter that shows an HTML report of the episode's physicians, the patient's medical director
 * and the physician protocols. On view creation it either starts a new PhysiciansReportHtmlPage or
 * returns to the page already on record. The page's buildContent loads the physicians by episode
 * id and the director by the demographics' mdid, then buildPhysiciansReport renders them and
 * appends the protocol list. linksmap is handed to the protocol list builder and later read by
 * loadChildPage with a link's query string as key. Both calls must therefore use the same page
 * instance, and the report must be built before a link is followed.
 */
package com.zenlano.pc.business.presenters.reports;

import com.zenlano.android.pc.db.query.MedicalDirectorsQuery;
import com.zenlano.android.pc.db.query.PhysicianQuery;
import com.zenlano.core.HtmlPage;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.interfaces.IHtmlPage;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.presenters.PCWebBasePresenter;
import com.zenlano.pc.interfaces.lw.MedicalDirectors;
import com.zenlano.pc.interfaces.lw.Physician;

import java.util.HashMap;
import java.util.List;

public class PhysiciansReportPresenter extends PCWebBasePresenter {


	/**
	 * Used as the page title, as the label of the empty-list message and as the title handed to
	 * protocol detail pages opened from this report.
	 */
	private final static String REPORT_NAME = "Physicians";
	
	public PhysiciansReportPresenter(PCState pcstate) {
		super(pcstate);
	}

	@Override
    public void onCreated(IBaseView view) {
        super.onCreated(view);
        showReport();
    }

	
	/**
	 * Reuses the page already on record when there is one, so a new report page is only started
	 * the first time.
	 */
	private void showReport() {
        if (null == getCurrentPage())
            start(new PhysiciansReportHtmlPage());
        else
            goToCurrentPage();
    }

	public class PhysiciansReportHtmlPage extends HtmlPage {
		
		/**
		 * Shared between buildPhysiciansReport, which passes it to the protocol list builder, and
		 * loadChildPage, which looks up the clicked link here; it belongs to this page instance.
		 */
		protected HashMap<String, Integer> linksmap = new HashMap<String, Integer>();
    
        /**
         * Builds the whole page: title, one table per physician, then the director table, and
         * after the closing div a protocols section whenever that section yields any HTML.
         */
        private String buildPhysiciansReport(List<Physician> physicians, MedicalDirectors director)
        {
        	final StringBuilder sb = new StringBuilder();
        	sb.append(buildPageTitle(REPORT_NAME, _pcstate.Patient.getPatientName()));
            sb.append("<div>");
        	// With no physicians only the no-info message is shown; the director block lives in
        	// the else branch, so it is skipped too even when a director was loaded.
        	if (physicians == null || physicians.isEmpty()) {
        		sb.append(buildNoInfo(REPORT_NAME));
        		sb.append("<BR>");
        	}
        	else {
        		int count = 0;
        		for(Physician p : physicians) {
        			// count%2 alternates the table class, so the first physician gets row0, the
        			// second row1, and so on.
        			sb.append("<TABLE class='row" + count%2 + "' width='100%'>");
        			sb.append("<b>");
        			
        			// Role comes from list position alone: index 0 is Primary, 1 is Secondary,
        			// every later entry Other Physician, so the query's ordering decides who is
        			// primary.
        			if (count == 0)
        				sb.append("Primary");
        			else if (count == 1)
        				sb.append("Secondary");
        			else
        				sb.append("Other Physician");
        			sb.append("</b><br>");
        			
        			// An active flag of 'N' adds a red Inactive marker after the name; any other
        			// value shows the name only.
        			sb.append("<TR><TD colspan='2'>" 
        						+ Utilities.htmlSafe(p.getFullNameWithDegree())
        						+ (p.getactive() == 'N' ? " <font color='red'>Inactive</font></TD></TR>" : " </TD></TR>"));
        			sb.append("<TR><TD class='infotitle' colspan='2'>Address:</TD></TR>");
        			sb.append("<TR><TD colspan='2' class='info'>");
        			sb.append("<DIV style='padding-left:20px'>"+ Utilities.htmlSafe(p.getAddress()) + "</DIV>");
        			sb.append("<DIV style='padding-left:20px'>"+ Utilities.htmlSafe(p.getCity()) + ", "
        											+ Utilities.htmlSafe(p.getState())
        											+ " "
        											+ Utilities.htmlSafe(p.getZip())
        											+ "</DIV>");
        			sb.append("</TD></TR>");
        			sb.append("<TR><TD class='infotitle'>Phone:</TD><TD>" + Utilities.htmlSafeNA(p.getPhone()) + "</TD></TR>");
        			sb.append("<TR><TD class='infotitle'>Fax:</TD><TD>"+ Utilities.htmlSafeNA(p.getfax()) +"</TD></TR>");
        			sb.append("<TR><TD class='infotitle'>Pref. Contact Method:</TD><TD>"+ Utilities.htmlSafeNA(p.getPreferredContactMethod()) +"</TD></TR>");
        			sb.append("<TR><TD class='infotitle'>UPIN:</TD><TD>"+ Utilities.htmlSafeNA(p.getUPIN()) +"</TD></TR>");
        			sb.append("<TR><TD class='infotitle'>NPI ID:</TD><TD>"+ Utilities.htmlSafeNA(p.getnpiid()) +"</TD></TR>");
        			sb.append("<TR><TD class='infotitle'>Physician Group:</TD><TD>"+ Utilities.htmlSafeNA(p.getPhysicianGroup()) +"</TD></TR>");
        			sb.append("<TR><TD class='infotitle'>Speciality:</TD><TD>"+ Utilities.htmlSafeNA(p.getSpecialty()) +"</TD></TR>");
        			sb.append("</TABLE>");
        			sb.append("<br>");
        			
        			count += 1;
        		}
    			
    			// The director table continues the same alternation from where the loop stopped;
    			// with three physicians count is 3, so it gets class row1.
    			if (director != null) {
    				sb.append("<TABLE class='row" + count%2 + "' width='100%'>");
    				sb.append("<b> Medical Director</b><br>");
    				sb.append("<TR><TD colspan='2'>" + Utilities.htmlSafe(director.getfirstname()) + " " + Utilities.htmlSafe(director.getlastname()) + "</TD></TR>");
    				sb.append("<TR><TD class='infotitle' colspan='2'>Address:</TD></TR>");
        			sb.append("<TR><TD colspan='2' class='info'>");
    				sb.append("<DIV style='padding-left:20px'>"+ Utilities.htmlSafe(director.getstreet()) + "</div>");
    				sb.append("<DIV style='padding-left:20px'>"+ Utilities.htmlSafe(director.getcity())
							+ ", "
							+ Utilities.htmlSafe(director.getstate()) 
							+ " "
							+ Utilities.htmlSafe(director.getzip())
							+ "</DIV>");
    				sb.append("</TD></TR>");
    				sb.append("<TR><TD class='infotitle'>Phone:</TD><TD>"+ Utilities.htmlSafeNA(director.getworkphone())+ "</TD></TR>");
        		}
				else {
					// A missing director gets its own no-info line, reached only when at least one
					// physician was listed.
					sb.append(buildNoInfo("Director"));
					sb.append("<BR>");
				}
        		
        		
        	}
        	sb.append("</div>");
            
            //Add Physician Protocol(s) Section as well...
            PhysicianProtocolsReportPresenter.GroupPhysicianProtocolsHtmlPage ppPage =  new PhysicianProtocolsReportPresenter.GroupPhysicianProtocolsHtmlPage(_db, _pcstate, "", -1);
            String protocolsListHtml = ppPage.buildPhysicianProtocolsListInHtml(linksmap);
            if(!Utilities.isNullOrEmpty(protocolsListHtml)){
              sb.append("<BR><FONT COLOR='red'><B>Physician Protocol(s)</B></FONT><BR><BR>");
              sb.append(protocolsListHtml);
            }
            

            return sb.toString();
         }

		@Override
		public String buildContent(final String querystring) {
			// The query string is ignored; physicians and the director are reloaded on every
			// build.
			return buildPhysiciansReport(
					new PhysicianQuery (_db).loadAllForEpiid (_pcstate.Episode.getEpiID() ),
					new MedicalDirectorsQuery(_db).loadByMedicalDirectorsId(_pcstate.Episode.getDemographics().getmdid())
					);
		}
		
		// For the physician protocol details...
		@Override
		public IHtmlPage loadChildPage(final String querystring) {
		  // Links starting with id_ open one protocol's details, whose identifier is looked up in
		  // linksmap by the full query string; viewall opens the details page with false in place
		  // of that identifier; anything else has no child page.
		  if (querystring.startsWith("id_"))
		    return new PhysicianProtocolsReportPresenter.PhysicianProtocolDetailsHtmlPage(_db, _pcstate, REPORT_NAME,  linksmap.get(querystring),-1);
		  if(querystring.equals("viewall"))
		    return new PhysicianProtocolsReportPresenter.PhysicianProtocolDetailsHtmlPage(_db, _pcstate, REPORT_NAME, false,-1);
		  return null; // no child page for this URL
		}


        
    }
	
}
