/*
 * Lists the IDG meetings of the current episode as an HTML page, each showing its reason and
 * completion date followed by the notes of every participant. buildContent loads the meetings by
 * episode ID. buildIDGNotesReport then runs one further detail query per meeting, keyed by the
 * meeting's mid, so the number of queries grows with the number of meetings. When no meetings are
 * found, the page shows the shared no-information message instead.
 */
package com.zenlano.pc.business.presenters.reports;

import com.zenlano.android.pc.db.query.IDGMeetingDetailsQuery;
import com.zenlano.android.pc.db.query.IDGMeetingsQuery;
import com.zenlano.core.HtmlPage;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.presenters.PCWebBasePresenter;
import com.zenlano.pc.interfaces.lw.IDGMeetingDetails;
import com.zenlano.pc.interfaces.lw.IDGMeetings;

import java.util.List;

public class IDGNotesReportPresenter extends PCWebBasePresenter
{
    private static final String REPORT_NAME = "IDG Notes";
    /**
     * Two placeholders, filled in order with the escaped meeting reason and the formatted
     * completion date.
     */
    private static final String HEADER_FORMAT = "<div class=\"section\"><b>%s</b></br>" +
                                            "<b>%s</b></br></br></div>";
    /**
     * Four placeholders: first and last name in bold, role in italics, and the details inside pre
     * so their line breaks and spacing are kept.
     */
    private static final String NOTES_FORMAT = "<div class=\"info\"><b>%s %s</b></br><i>%s</i></br>" +
                                           "<pre>%s</pre></br></div>";
    
    public IDGNotesReportPresenter(PCState pcstate)
    {
        super(pcstate);
    }
    
    @Override
    public void onCreated(IBaseView baseView)
    {
        super.onCreated(baseView);
        showReport();
    }
    
    private void showReport()
    {
        if (getCurrentPage() == null) 
        {   
            start(new IDGNotesReportHtmlPage());
        }
        else
        {
            goToCurrentPage();
        }
    }

    public class IDGNotesReportHtmlPage extends HtmlPage
    {        
        private String buildIDGNotesReport(List<IDGMeetings> idgs)
        {
            StringBuilder sb = new StringBuilder();
            sb.append(buildPageTitle(REPORT_NAME, _pcstate.Patient.getPatientName()));
            sb.append("<div>");
            
            if(idgs != null && idgs.size() > 0)
            {
                for(IDGMeetings idg : idgs)
                {
                    sb.append(String.format(HEADER_FORMAT, Utilities.htmlSafe(idg.getreason()),
                                            HDateTime.DateFormat_MDYYYY.format(idg.getcompleteddate())));
                    
                    // A fresh query object is created for each meeting and loads only the detail
                    // rows whose mid matches that meeting.
                    IDGMeetingDetailsQuery detailsQuery = new IDGMeetingDetailsQuery(_db);
                    List<IDGMeetingDetails> details = detailsQuery.loadByIDGMeetingDetailsMid(idg.getmid());
                    
                    for(IDGMeetingDetails detail : details)
                    {
                        sb.append(String.format(NOTES_FORMAT, Utilities.htmlSafe(detail.getfirstname()), 
                                                Utilities.htmlSafe(detail.getlastname()), Utilities.htmlSafe(detail.getrole()), 
                                                Utilities.htmlSafe(detail.getdetails())));
                    }
                    
                    // Adds spacing after each meeting's notes so consecutive meetings stay
                    // visually apart.
                    sb.append("<BR>");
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
            IDGMeetingsQuery query = new IDGMeetingsQuery(_db);
            List<IDGMeetings> rows = query.loadByIDGMeetingsEpiid(_pcstate.Episode.getEpiID());
            
            return buildIDGNotesReport(rows);        
        }
    }
}
