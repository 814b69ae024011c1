/*
 * Renders a static HTML report in two parts: every VisitFormat constant with its code and
 * description, then each named format set with its member formats. The set map is read once in the
 * constructor, and every later page build reuses it. When the view is created, onCreated calls
 * showReport. showReport starts a new inner HtmlPage only when no page is current, and otherwise
 * returns to the existing page. That page's buildContent draws both sections only for the root
 * URL.
 */
package com.zenlano.pc.business.presenters.reports;

import com.zenlano.core.HtmlPage;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.interfaces.IHtmlPage;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.presenters.PCWebBasePresenter;
import com.zenlano.pc.constants.VisitFormat;

import java.util.Arrays;
import java.util.Map;

/**
 * Purpose: Generates report listing all visit formats and format sets
 */
public class VisitFormatsReport extends PCWebBasePresenter
{

    private static final String REPORT_NAME = "Visit Formats and Format Sets";
    /**
     * Maps each set name to its format codes. The constructor fills it, and addVisitFormatSets
     * reads it, so it must be set before any content is built.
     */
    private Map<String, String[]> _visitFormatSets = null;
    
    private class VisitFormatsHTMLPage extends HtmlPage
    {
        public VisitFormatsHTMLPage()
        {
        }
        
        @Override
        public String buildContent(String pageURL)
        {
            StringBuilder build = new StringBuilder();
            // Only the root request (a null or empty URL) produces content. Any other URL yields
            // an empty string, because this report has no child pages.
            if (Utilities.isNullOrEmpty(pageURL))
            {
                build.append(buildPageTitle(REPORT_NAME, ""));
                addVisitFormatList(build);
                addVisitFormatSets(build);
            }
            return build.toString();
        }
    }
    
    private void addVisitFormatList(final StringBuilder htmlStr)
    {
        htmlStr.append("<B>ALL VISIT FORMATS</B><BR>");
        
        htmlStr.append("<UL>");
        // Walks values() in declaration order, so the list follows enum order and is not sorted by
        // code.
        for(VisitFormat vFormatItem : VisitFormat.values())
        {
            htmlStr.append("<LI>");
            htmlStr.append(vFormatItem.Code);
            htmlStr.append(" - ");
            htmlStr.append(vFormatItem.Description);
        }
        htmlStr.append("</UL>");
        htmlStr.append("<BR>");
    }

    private void addVisitFormatSets(final StringBuilder htmlStr)
    {
        // Sort the set names 
        String[] nameArray = new String[_visitFormatSets.size()];
        // Copies the keys into a presized array and sorts it, so sets appear alphabetically
        // whatever order the map iterates in. For example, keys {"B","A"} render A then B.
        nameArray = _visitFormatSets.keySet().toArray(nameArray);
        Arrays.sort(nameArray);
        
        String[] formatArray;
        
        for (String setName : nameArray)
        {
            formatArray = _visitFormatSets.get(setName);
            // A set whose format array is null is skipped entirely, heading included.
            if (formatArray != null)
            {
                htmlStr.append("<B>");
                htmlStr.append(setName);
                htmlStr.append("</B></BR>");
                
                htmlStr.append("<UL>");
                for (String format : formatArray)
                {
                    // Build and add HTML for the VisitFormat
                    VisitFormat vFormat = VisitFormat.getVisitFormat(format);
                    // Each listed code is looked up in VisitFormat, so its description can be
                    // printed beside the raw code string.
                    htmlStr.append("<LI>");
                    htmlStr.append(format);
                    htmlStr.append(" - ");
                    htmlStr.append(vFormat.Description);
                }
                htmlStr.append("</UL>");
            }
        }
    }

    public VisitFormatsReport(final PCState pcstate)
    {
        super(pcstate);
        
        _visitFormatSets = VisitFormat.extractVisitFormatSets();
    }
    
    @Override
    public void onCreated(IBaseView view)
    {
        super.onCreated(view);
        showReport();
        
    }

    private void showReport()
    {
        IHtmlPage priorPage = getCurrentPage();
        
        // A null current page means this is the first display. Otherwise the presenter returns to
        // the page that is already current instead of building a new one.
        if (priorPage == null)
        {
            start(new VisitFormatsHTMLPage());
        }
        else
        {
            goToCurrentPage();
        }
    }


}
