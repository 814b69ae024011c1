/*
 * Shows the intervention training entries passed to the constructor as one HTML page. The page has
 * a title, then each entry's description in small type, escaped with Utilities.htmlSafe, with a
 * rule before each entry and one after the last.
 */
package com.zenlano.pc.business.presenters;

import com.zenlano.core.HtmlPage;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.interfaces.lw.InterventionTraining;

import java.util.List;

public class InterventionReferencePresenter extends PCWebBasePresenter
{
    private final static String REPORT_NAME = "Intervention Reference";
    private final static String SEPARATOR = "<HR SIZE=1 WIDTH='80%' ALIGN='center'>";
    
    /**
     * Held as passed and read each time the page content is built. An empty list gives just the
     * title and a single rule.
     */
    private List<InterventionTraining> _infoList;
    
    public InterventionReferencePresenter(final PCState pcstate, List<InterventionTraining> infoList)
    {
        super(pcstate);
        _infoList = infoList;
    }

    @Override
    public void onCreated(final IBaseView baseView)
    {
    	super.onCreated(baseView);
    	
        showReport();
    }
    
    /**
     * Builds a page only when there is no current page; otherwise it shows the existing one again
     * rather than building a second.
     */
    private void showReport()
    {
        if (getCurrentPage() == null)
        {
            start(new InterventionReferenceHTMLPage());
        }
        else
        {
            goToCurrentPage();
        }
    }

    private class InterventionReferenceHTMLPage extends HtmlPage
    {
        private InterventionReferenceHTMLPage()
        {
        }
        
        @Override
        public String buildContent(final String filePath)
        {
            final StringBuffer html = new StringBuffer();
            
            html.append(buildPageTitle(REPORT_NAME, ""));
            
            for (InterventionTraining info : _infoList)
            {
                html.append(SEPARATOR);
                
                html.append("<FONT SIZE=1>");
                html.append(Utilities.htmlSafe(info.getdescription()));
                html.append("</FONT>");
            }
            html.append(SEPARATOR);
            
            return html.toString();
        }
    }
}
