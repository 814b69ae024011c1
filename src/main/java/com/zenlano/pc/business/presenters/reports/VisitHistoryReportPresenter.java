/*
 * Presents a patient's visit history for the current episode as a sortable list page with a
 * drill-down page for each visit. onCreated enables JavaScript and sets the sort options, then
 * showReport starts the list page or returns to the current one. Links on the list page carry a
 * row index, which loadChildPage turns into a detail page. The detail page looks up the Nth
 * ClientSummary for the episode again and renders its notes plus wound-record links built inside a
 * database transaction. The WoundHelper created while building those links is kept in a field and
 * reused when the all-wounds link is followed.
 */
package com.zenlano.pc.business.presenters.reports;

import com.zenlano.android.pc.db.query.ClientSummaryQuery;
import com.zenlano.android.pc.db.query.WoundHistoriesQuery;
import com.zenlano.core.HtmlPage;
import com.zenlano.core.Logger;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.interfaces.IHtmlPage;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.presenters.PCWebBasePresenter;
import com.zenlano.pc.business.presenters.wounds.IntegumentaryCommandCenterNewPresenter;
import com.zenlano.pc.business.presenters.wounds.WoundHelper;
import com.zenlano.pc.business.presenters.wounds.WoundRecordReportPresenter;
import com.zenlano.pc.constants.ViewTypes;
import com.zenlano.pc.interfaces.lw.ClientSummary;
import com.zenlano.pc.interfaces.lw.wounds.WoundHistories;

import java.util.List;

public class VisitHistoryReportPresenter extends PCWebBasePresenter
{
    /**
     * Link target for the all-wounds report. getWoundRecordLinks writes it as an href, and the
     * detail page's onLink matches it.
     */
    private static final String ALL_WOUND_REPORT = "ALL";
    private static final String REPORT_NAME = "Visit History";
    /**
     * Assigned by getWoundRecordLinks only when the visit has wound histories, and read later by
     * the detail page's onLink.
     */
    WoundHelper _helper;

    
    public VisitHistoryReportPresenter(PCState pcstate)
    {
        super(pcstate);
    }
    
    @Override
    public void onCreated(IBaseView view)
    {
        super.onCreated(view);
        this.setJavaScriptEnable();
        this.setSortAppend("[0,1]");
        this.setSortList("[0,1]");
        showReport();
    }
   
    private void showReport()
    {
        IHtmlPage priorPage = getCurrentPage();
        if (priorPage == null)
            start(new VisitHistoryReportHtmlPage());
        else
            goToCurrentPage();
    }
    
    protected String getWoundRecordLinks(ClientSummary clientSummary)
    {
        try
        {
            // Build list of wound links for this visit date
            _db.beginTransaction();
            
            // Loads the wound histories for this visit's cevid. An empty result commits and
            // returns None, so the transaction is also closed on this early path.
            List<WoundHistories> list = new WoundHistoriesQuery(_db).loadWoundHistoriesByVisit(clientSummary.getcevid());
            if(list.isEmpty())
            {
                _db.commitTransaction();
                return "None";
            }

            // Build list of link for this visit date
            _helper = new WoundHelper(_db, _pcstate);
            WoundRecordReportPresenter presenter = new WoundRecordReportPresenter(_pcstate, _helper);
            
            StringBuilder builder = new StringBuilder();
            // Builds the wound links for this visit date and then appends a link to the all-wounds
            // report, whose href onLink recognises.
            String str = presenter.getWoundAssessmentDetailPageByDate(this, _helper, clientSummary.getvisitdate(), list, false);
            str += String.format(" <a style=\"color:blue\" href='%s'>%s</a><BR>", ALL_WOUND_REPORT, "Wound Record Report - All Wounds<br>");
            builder.append(str);
            
            _db.commitTransaction();
            return builder.toString(); 
        }
        catch (RuntimeException ex)
        {
            // A runtime failure is logged and the transaction rolled back, ignoring any error from
            // the rollback itself. A fixed message then takes the place of the links.
            Logger.wtf(logTag(), ex);
            try {_db.rollbackTransaction();} catch (RuntimeException ee){}
            return "An error occurred"; 
        }
    }
    
    public class VisitHistoryReportHtmlPage extends HtmlPage
    {
        public VisitHistoryReportHtmlPage()
        {
        }
         
        private String buildVisitHistoryReport()
        {
            StringBuilder build = new StringBuilder();
            // Loads every summary for the current episode. The order of this list defines the
            // indexes used in the VisitLink hrefs.
            ClientSummaryQuery query = new ClientSummaryQuery(_db);
            List<ClientSummary> cs = query.loadByClientSummaryEpiid(_pcstate.Episode.getEpiID());

            //**************************************************
            // Page Header
            //**************************************************
            build.append(buildPageTitle(REPORT_NAME, _pcstate.Patient.getPatientName()));
            
            return new VisitHistoryReportHelper().buildVisitHistoryReport(REPORT_NAME, cs);
        }
        
        @Override
        public IHtmlPage loadChildPage(String pageURL)
        {
            // A URL like VisitLink3 has the text after the prefix parsed into index 3 for the
            // detail page, and any other URL goes to the base handling. A suffix that is not an
            // integer makes parseInt throw NumberFormatException.
            if(pageURL.startsWith(VisitHistoryReportHelper.VISIT_LINK))
                return new VisitHistoryReportVisitDetailHtmlPage(_pcstate, Integer.parseInt(pageURL.substring(VisitHistoryReportHelper.VISIT_LINK.length(), pageURL.length())));
            else
                return super.loadChildPage(pageURL);
        }

        @Override
        public String buildContent(String pageURL)
        {
            return buildVisitHistoryReport();
        }
    }

    public class VisitHistoryReportVisitDetailHtmlPage extends HtmlPage
    {
        private PCState _pcstate;
        /**
         * Zero-based position of the visit in the episode's summary list, taken from the clicked
         * link.
         */
        private int _processId;

        public VisitHistoryReportVisitDetailHtmlPage(PCState pcstate, int processId)
        {
            this._pcstate = pcstate;
            this._processId = processId;
        }

        @Override
        public boolean onLink(String pageURL)
        {
            // Returns true only for the all-wounds link, after starting the report view. Any other
            // URL, including null or empty, is reported as not handled.
            if (Utilities.isNullOrEmpty(pageURL))
            {
                return false;
            }
            else if(pageURL.equals(ALL_WOUND_REPORT))
            {
                
                // Reuses the _helper from the most recent getWoundRecordLinks call that found
                // wound histories.
                WoundRecordReportPresenter presenter = new WoundRecordReportPresenter(_pcstate, _helper);
                _view.startView(ViewTypes.OrderHistoryReport, presenter);
                return true;
            }
            
            return false;
        }
        
        private String buildVisitHistoryDetailReport(ClientSummary cs)
        {
            StringBuilder build = new StringBuilder();
            build.append(buildPageTitle(REPORT_NAME, _pcstate.Patient.getPatientName()));
            build.append("<br><div class='rptTitle'>Assessment</div>");
            String assessment = cs.getassessment();
            // Each of the four sections shows None for a null value and escaped text otherwise.
            assessment = (assessment == null) ? "None" : Utilities.htmlSafe(cs.getassessment());
            build.append(String.format("<div class='info'>%s</div>", assessment) + "<br><br>");
            build.append("<BR>");
            build.append("<br><div class='rptTitle'>Interventions Provided</div>");
            String intervention = cs.getinterventionsprovided();
            intervention = (intervention == null) ? "None" : Utilities.htmlSafe(cs.getinterventionsprovided());
            build.append(String.format("<div class='info'>%s</div>", intervention) + "<br><br>");
            build.append("<BR>");
            build.append("<br><div class='rptTitle'>Goals Met</div>");
            String goalsMet = cs.getgoalsmet();
            goalsMet = (goalsMet == null) ? "None" : Utilities.htmlSafe(cs.getgoalsmet());
            build.append(String.format("<div class='info'>%s</div>", goalsMet) + "<br><br>");
            build.append("<BR>");
            build.append("<br><div class='rptTitle'>Goals not Met</div>");
            String goalsNotMet = cs.getgoalsnotmet();
            goalsNotMet = (goalsNotMet == null) ? "None" : Utilities.htmlSafe(cs.getgoalsnotmet());
            build.append(String.format("<div class='info'>%s</div>", goalsNotMet) + "<br><br>");
            build.append("<BR>");
            IntegumentaryCommandCenterNewPresenter.accessIsEnabledToNewICCForEpisode(_db, _pcstate);

            build.append("<br><div class='rptTitle'>Wound Record</div>");
            // getWoundRecordLinks runs its own transaction and returns None, the links or an error
            // message, so this section always has text.
            build.append(String.format("<div style='white-space:nowrap;' class='info'>%s</div><br>", getWoundRecordLinks(cs)));
            return build.toString();
        }

        @Override
        public String buildContent(String pageURL)
        {
            ClientSummaryQuery csQ = new ClientSummaryQuery(_db);
            // Looks the row up again by episode and index instead of holding it, so each build
            // reads the current data. The index points at the same visit only if this query orders
            // rows the same way as the list query.
            ClientSummary cs = csQ.getNthClientSummaryItem(_pcstate.Episode.getEpiID(), this._processId);
            return buildVisitHistoryDetailReport(cs);
        }
    }
}
