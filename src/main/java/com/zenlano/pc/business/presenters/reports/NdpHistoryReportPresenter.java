/*
 * Lists the descriptions of the NDP rows recorded for the current episode as a bulleted HTML page
 * titled Pathways History. Creation either starts a new page or returns to the page already
 * current. buildContent loads the rows by episode ID and passes them to buildNdpHistoryReport. As
 * a visit item, the presenter reports itself complete once setVisitItem has been called.
 */
package com.zenlano.pc.business.presenters.reports;

import com.zenlano.android.pc.db.query.QuestionsJoinPatientNDPQuery;
import com.zenlano.core.HtmlPage;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.presenters.PCWebBasePresenter;
import com.zenlano.pc.interfaces.IVisitItemPresenter;
import com.zenlano.pc.interfaces.VisitItem;
import com.zenlano.pc.interfaces.lw.QuestionsJoinPatientNDP;

import java.util.List;

public class NdpHistoryReportPresenter extends PCWebBasePresenter implements IVisitItemPresenter
{
    private static final String REPORT_NAME = "Pathways History";
    
    /**
     * Stays false until setVisitItem is called.
     */
    private boolean _visitItemComplete = false;
    
    public NdpHistoryReportPresenter(PCState pcstate)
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
            start(new NdpHistoryReportHtmlPage());
        }
        else
        {
            goToCurrentPage();
        }
    }

    public class NdpHistoryReportHtmlPage extends HtmlPage
    {
        private String buildNdpHistoryReport(List<QuestionsJoinPatientNDP> ndps)
        {
            StringBuilder sb = new StringBuilder();
            sb.append(buildPageTitle(REPORT_NAME, _pcstate.Patient.getPatientName()));
            sb.append("<div>");
            
            // A null or empty list produces the no-information message instead of a list.
            if(ndps != null && ndps.size() > 0)
            {
                sb.append("<UL>");
                for(QuestionsJoinPatientNDP ndp : ndps)
                {
                    sb.append(String.format("<LI>%s</LI>", Utilities.htmlSafe(ndp.getDescription())));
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
            // Runs the query on every buildContent call, so the page reflects the rows stored at
            // that moment.
            return buildNdpHistoryReport(new QuestionsJoinPatientNDPQuery(_db).loadByEpiid(_pcstate.Episode.getEpiID()));
        }
    }

    @Override
    public void setVisitItem(VisitItem visitItem, boolean initialCompletionState)
    {
        // Sets complete on assignment, without looking at initialCompletionState.
        _visitItemComplete = true;
        
    }

    @Override
    public boolean isVisitItemComplete()
    {
         return _visitItemComplete;
    } 
}
