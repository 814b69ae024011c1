/*
 * Shows a read-only HTML reference page for one assessment item, with its intent, response
 * instructions and data sources. When the view is created the page is built and started only if no
 * current page exists; otherwise the existing page is shown again.
 */
package com.zenlano.pc.business.presenters;

import com.zenlano.core.HtmlPage;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.interfaces.lw.AssessDetails;

public class AssessmentDetailsPresenter extends PCWebBasePresenter
{
    private static final String REPORT_NAME = "Physical Assessment Reference";
    
    private AssessDetails _details;

    public AssessmentDetailsPresenter(PCState pcstate, AssessDetails assessDetails)
    {
        super(pcstate);
        _details = assessDetails;
    }

    @Override
    public void onCreated(IBaseView view)
    {
        super.onCreated(view);
        showReport();
    }
    private void showReport()
    {
        // A null current page means nothing has been started yet, so a new page is built;
        // otherwise the existing one is redisplayed without rebuilding.
        if(getCurrentPage() == null)
        {
            start(new AssessDetailsHTMLPage());
        }
        else
        {
            goToCurrentPage();
        }              
    }
    
    
    /**
     * Builds the body from three text fields of the details record, each passed through htmlSafe
     * before it is placed between the section headings.
     */
    private class AssessDetailsHTMLPage extends HtmlPage
    {
        @Override
        public String buildContent(String template)
        {
            final StringBuffer buffer = new StringBuffer();
            buffer.append(buildPageTitle(REPORT_NAME, ""));
            
            buffer.append("<BR><FONT SIZE=2 COLOR=\"blue\"><B>Item Intent</B></FONT><BR>")
                  .append("<FONT SIZE=1>")
                  .append(Utilities.htmlSafe(_details.getdefinition()))
                  .append("</FONT><BR><BR>");
            
            buffer.append("<FONT SIZE=2 COLOR=\"blue\"><B>Response--Specific Instruction</B></FONT><BR>")
            .append("<FONT SIZE=1>")
            .append(Utilities.htmlSafe(_details.getresponse()))
            .append("</FONT><BR><BR>");
            
            buffer.append("<FONT SIZE=2 COLOR=\"blue\"><B>Data Sources / Resources</B></FONT><BR>")
            .append("<FONT SIZE=1>")
            .append(Utilities.htmlSafe(_details.getstrategies()))
            .append("</FONT><BR>");           
            
            return buffer.toString();
        }
    }

    
}
