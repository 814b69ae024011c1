/*
 * Shows one page for the current episode that lists the patient's allergies and advance
 * directives. buildContent loads the listed allergies and hands them to
 * buildUnexpectedEventsReport, which concatenates the page title, the allergy section and the
 * advance directive section. The allergy section also runs its own query for unlisted allergies,
 * and the directive section loads the directives itself, so every page build reads the database
 * afresh.
 */
package com.zenlano.pc.business.presenters.reports;

import com.zenlano.android.pc.db.query.PatientAdvanceDirectivesJoinDNRTypesQuery;
import com.zenlano.android.pc.db.query.PatientAllergiesJoinAllergiesQuery;
import com.zenlano.core.HtmlPage;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.presenters.PCWebBasePresenter;
import com.zenlano.pc.interfaces.lw.PatientAdvanceDirectivesJoinDNRTypes;
import com.zenlano.pc.interfaces.lw.PatientAllergiesJoinAllergies;

import java.util.List;

public class UnexpectedEventReportPresenter extends PCWebBasePresenter
{
    public UnexpectedEventReportPresenter(PCState pcstate) 
    {
        super(pcstate);
    }
    
    @Override
    public void onCreated(IBaseView view)
    {
        super.onCreated(view);
        showReport();
    }

    /**
     * Starts a new report page only when no page is current; otherwise it redisplays the current
     * one.
     */
    private void showReport()
    {
        if (getCurrentPage() == null)
            start(new UnexpectedEventsReportHtmlPage());
        else
            goToCurrentPage();        
    }

    public Object buildAdvanceDirectivesHtml(List<PatientAllergiesJoinAllergies> allergies)
    {
        return null;
    }
    
    private static final String REPORT_NAME = "Unexpected Events";
    public class UnexpectedEventsReportHtmlPage extends HtmlPage
    {      
        public UnexpectedEventsReportHtmlPage()
        {
           
        }

        /**
         * Joins the title, an Allergies heading with its list and an Advance Directives heading
         * with its tables, all inside one div.
         */
        private String buildUnexpectedEventsReport(List<PatientAllergiesJoinAllergies> allergies)
        {
            
             String html = buildPageTitle(UnexpectedEventReportPresenter.REPORT_NAME,_pcstate.Patient.getPatientName()) +
            "<div>" +
            "<BR><B>Allergies</B></FONT></CENTER>" + buildAllergyHtml(allergies) +
            "<BR><CENTER><FONT COLOR=#0000FF><B>Advance Directives</B></FONT></CENTER>" + buildAdvanceDirectivesHtml() +
            "</div>"            
            ;
            return html;

            
        }
        
        /**
         * Writes each listed allergy as a small dash line, adding the void date when one is set,
         * then appends the unlisted allergies of the episode. The no-information block appears
         * only when the unlisted query gives null or nothing and the listed list is empty; for
         * example, zero listed and two unlisted allergies give two lines and no message.
         */
        private String buildAllergyHtml(List<PatientAllergiesJoinAllergies> allergies)
        {
            StringBuilder html = new StringBuilder();
            // Separates listed entries with <BR> without putting one before the first entry.
            boolean first = true;
            for(PatientAllergiesJoinAllergies allergy : allergies)
            {
                // Descriptions pass through htmlSafe before they are placed in markup.
                String desc = Utilities.htmlSafe(allergy.getA_Description());
                HDateTime voidDate = allergy.getVoidDate();
                if(first)
                    first = false;
                else
                    html.append("<BR>");
                // A void date equal to the 1900 placeholder means the allergy is not voided.
                if(voidDate != null && !voidDate.equals(new HDateTime(1900, 0, 1)))
                    html.append(String.format("<FONT SIZE=%d>- %s (Voided on %s)</FONT>",1, desc, voidDate));
                else
                    html.append(String.format("<FONT SIZE=%d>- %s</FONT>",1, desc));                   
            }
            // Second query, for unlisted allergies stored on the episode; their text comes from
            // getUnlistedAllergies rather than from the allergy description.
            PatientAllergiesJoinAllergiesQuery allergyQuery = new PatientAllergiesJoinAllergiesQuery(_db);
            List<PatientAllergiesJoinAllergies> unlistedAllergiesList = allergyQuery.loadPatientUnlistedAllergiesEpiid(_pcstate.Episode.getEpiID());
            if(unlistedAllergiesList != null && unlistedAllergiesList.size() > 0)
            {
                for(PatientAllergiesJoinAllergies allergy : unlistedAllergiesList)
                {
                    String desc = Utilities.htmlSafe(allergy.getUnlistedAllergies());
                    HDateTime voidDate = allergy.getVoidDate();
                    // Same void date test as for the listed allergies.
                    if(voidDate != null && !voidDate.equals(new HDateTime(1900, 0, 1)))
                        html.append(String.format("<FONT SIZE=%d>- %s (Voided on %s)</FONT>",1, desc, voidDate));
                    else
                        html.append(String.format("<FONT SIZE=%d>- %s</FONT>",1, desc));    
                }                
            }
            else if(allergies.isEmpty())
                html.append(buildNoInfo("Allergies"));
            
            return html.toString();
        }
        
        /**
         * Renders one table per directive, showing type, location, contact name, phone and
         * contents, and follows each table with <BR>. An episode with no directives gives an empty
         * string, because no placeholder is written here.
         */
        private String buildAdvanceDirectivesHtml()
        {
            StringBuilder html = new StringBuilder();
            
            PatientAdvanceDirectivesJoinDNRTypesQuery advanceDirectivesQuery = new PatientAdvanceDirectivesJoinDNRTypesQuery(_db);
            List<PatientAdvanceDirectivesJoinDNRTypes> directivesList =  advanceDirectivesQuery.loadByEpiid(_pcstate.Episode.getEpiID());
            for(PatientAdvanceDirectivesJoinDNRTypes advanceDirective : directivesList)
            {
                html.append("<TABLE BORDER=0 CELLPADDING=1 CELLSPACING=0>");
                html.append(String.format("<TR><TH BGCOLOR=#FFFFC6 WIDTH=120 ALIGN=LEFT><FONT SIZE=%d>Type" +
                        "<TH WIDTH=120 ALIGN=LEFT><FONT SIZE=%d>Location</TH></TR>",1,1));
                html.append(String.format("<TR><TD BGCOLOR=#FFFFC6><FONT SIZE=%d>%s" +
                        "<TD><FONT SIZE=%d>%s</TD></TR>",1, Utilities.htmlSafe(advanceDirective.getdt_desc()),1,Utilities.htmlSafe(advanceDirective.getADLocation())));
                html.append(String.format("<TR><TD><B><FONT SIZE=%d>Contact Name</B>" +
                        "<TD BGCOLOR=#FFFFC6><B><FONT SIZE=%d>Phone</B></TD></TR>",1,1));
                html.append(String.format("<TR><TD><FONT SIZE=%d>%s" +
                        "<TD BGCOLOR=#FFFFC6><FONT SIZE=%d>%s</TD></TR>",1, Utilities.htmlSafe(advanceDirective.getcontactname()), 1,Utilities.htmlSafe(advanceDirective.getcontactphone())));
                html.append(String.format("<TR><TD COLSPAN=\"2\" BGCOLOR=#FFFFC6><B><FONT SIZE=%d>Contents</B></TD></TR>",1));
                // The stored contents value is turned into display text by the query's lookup
                // before it is escaped.
                html.append(String.format("<TR><TD COLSPAN=\"2\" BGCOLOR=#FFFFC6><FONT SIZE=%d>%s</TD></TR>",1, 
                                                Utilities.htmlSafe(advanceDirectivesQuery.lookupContentsString(advanceDirective.getcontents()))));
                
                html.append("</TABLE>");                      
                html.append("<BR>");
            }
                       
            
            return html.toString();
        }
        
        /**
         * The link is ignored; the listed allergies are loaded for the current episode on every
         * build.
         */
        @Override
        public String buildContent(String link)
        {
            PatientAllergiesJoinAllergiesQuery allergyQuery = new PatientAllergiesJoinAllergiesQuery(_db);
            List<PatientAllergiesJoinAllergies> allergies = allergyQuery.loadByEpiid(_pcstate.Episode.getEpiID());           
               
            return buildUnexpectedEventsReport(allergies);
        }
    }
}
