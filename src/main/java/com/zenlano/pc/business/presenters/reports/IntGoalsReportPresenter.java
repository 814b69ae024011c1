/*
 * Builds an Interventions and Goals HTML page for the current episode, listing for each NDP of the
 * care pathway its interventions and then its goals. The pathway ID comes from the visit's service
 * code and the episode's service line. It is then used with the episode ID to load the NDPs and,
 * for each NDP, its goals and interventions. The fields _pathwayId, _ndps, _goals and
 * _interventions carry results between the loader methods. loadNDPs must therefore run before
 * loadGoalsAndInterventions, and each NDP's lists overwrite those of the previous NDP.
 */
package com.zenlano.pc.business.presenters.reports;

import com.zenlano.android.pc.db.query.PathwaysQuery;
import com.zenlano.android.pc.db.query.PatientPlanOfCareQuery;
import com.zenlano.core.HtmlPage;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.presenters.PCWebBasePresenter;
import com.zenlano.pc.interfaces.lw.PatientPlanOfCare;

import java.util.ArrayList;
import java.util.List;

public class IntGoalsReportPresenter extends PCWebBasePresenter
{
    private static final String REPORT_NAME = "Interventions and Goals";
    
    /**
     * Holds 0 until loadNDPs stores the pathway found for the current visit and episode.
     */
    private int _pathwayId = 0;
    private List<PatientPlanOfCare> _ndps = new ArrayList<PatientPlanOfCare>();
    /**
     * Replaced by loadGoalsAndInterventions for each NDP in turn, so these lists only ever hold
     * the NDP currently being rendered.
     */
    private List<PatientPlanOfCare> _goals = new ArrayList<PatientPlanOfCare>();
    private List<PatientPlanOfCare> _interventions = new ArrayList<PatientPlanOfCare>();
    
    public IntGoalsReportPresenter(PCState pcstate)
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
            
            start(new IntGoalsReportHtmlPage());
        }
        else
        {
            goToCurrentPage();
        }
    }

    public class IntGoalsReportHtmlPage extends HtmlPage
    {        
        /**
         * Called once per buildContent, so every query made while building the page runs inside
         * the same transaction.
         */
        private String buildIntGoalsReport()
        {
         
            // Wraps the title and all plan-of-care queries in one transaction. The transaction is
            // always closed, even when an exception is thrown.
            _db.beginTransaction();
            try
            {
                String sTitle = buildPageTitle(_pcstate.Patient.getPatientName(), REPORT_NAME);
                String sNDPs = insertNDPs();

                return(sTitle + "<div>" + sNDPs + "</div>");
            }
            finally
            {
                _db.commitTransaction();
            }
        }
        
        private String insertNDPs()
        {
            StringBuilder sb = new StringBuilder();
            // Must run first, because the loop reads _ndps and the per-NDP loads use the
            // _pathwayId it sets.
            loadNDPs();
            
            if (_ndps != null && _ndps.size() > 0)
            {
                for (PatientPlanOfCare ndp : _ndps)
                {
                    loadGoalsAndInterventions(ndp);
                    
                    // An NDP with neither goals nor interventions is left out entirely; when only
                    // one of the two lists is empty, its heading still appears over an empty list.
                    if(_goals.size() + _interventions.size() > 0)
                    {
                        sb.append(String.format("<LEFT><FONT SIZE=3 COLOR=\"blue\"><B>%s</B></FONT></LEFT>", Utilities.htmlSafe(ndp.getDescription())));
                        sb.append("<ol type='1'>");
                        sb.append("<p class='infoStrong'>Interventions</p>");
                        for(PatientPlanOfCare intervention : _interventions)
                        {
                            sb.append(String.format("<LI class='info'>%s</li>", Utilities.htmlSafe(intervention.getDescription())));
                        }
                        sb.append("</ol>");
                        
                        sb.append("<ol type='1'>");
                        sb.append("<p class='infoStrong'>Goals</p>");
                        for(PatientPlanOfCare goal : _goals)
                        {
                            sb.append(String.format("<LI class='info'>%s</li>", Utilities.htmlSafe(goal.getDescription())));
                        }
                        sb.append("</ol>");
                    }
                }
            }
            
            return(sb.toString());
        }
        
        /**
         * Filters by episode, the pathway stored by loadNDPs and this NDP's ndpid, assigning the
         * two result lists to the shared fields.
         */
        private void loadGoalsAndInterventions(PatientPlanOfCare ndp)
        {
            PatientPlanOfCareQuery query = new PatientPlanOfCareQuery(_db);
            _goals = query.loadGoals(_pcstate.Episode.getEpiID(), _pathwayId, ndp.getndpid());
            _interventions = query.loadInterventions(_pcstate.Episode.getEpiID(), _pathwayId, ndp.getndpid());
        }
        
        private void loadNDPs()
        {
            PathwaysQuery pathwaysQuery = new PathwaysQuery(_db);
            // The pathway is looked up from the visit's service code together with the episode's
            // service line.
            _pathwayId = pathwaysQuery.getPathwayID(_pcstate.Visit.getServiceCodeID(), _pcstate.Episode.getServiceLineID());
            
            PatientPlanOfCareQuery query = new PatientPlanOfCareQuery(_db);
            _ndps = query.loadNDPByEpiid(_pcstate.Episode.getEpiID(), _pathwayId);
        }
        
        @Override
        public String buildContent(String linkname)
        {
            return buildIntGoalsReport();
        }
    }
}
