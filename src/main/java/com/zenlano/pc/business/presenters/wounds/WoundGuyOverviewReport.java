/*
 * Serves a two-page HTML report of wound entries as a web presenter. onCreated starts a ReportPage
 * on first creation and otherwise returns to the page already current. ReportPage renders a
 * Details link above a table of three full-figure images from the app's assets, each with a
 * caption. Its loadChildPage answers any URL with ReportPage2, which uses the same layout with
 * region images at 150 by 150. Both pages are built only from string literals, so their content
 * does not depend on patient data.
 */
package com.zenlano.pc.business.presenters.wounds;

import com.zenlano.business.WebBasePresenter;
import com.zenlano.core.HtmlPage;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.interfaces.IHtmlPage;

public class WoundGuyOverviewReport extends WebBasePresenter {

    public WoundGuyOverviewReport()
    {
    }

    @Override
    public void onCreated(IBaseView view)
    {
        // A null current page means nothing has been started yet; otherwise the existing page is
        // shown again rather than replaced.
        if(getCurrentPage() == null)
            start(new ReportPage());
        else
            goToCurrentPage();
    }


    private class ReportPage2 extends HtmlPage
    {
        public String buildWoundRecordReport()
        {
            String style = "linkstylebluedetails";
            StringBuilder sb = new StringBuilder();

            // The link's href is the plain string Details; ReportPage.loadChildPage ignores the
            // URL and returns this page type.
            sb.append(String.format("<div><P ALIGN=\"RIGHT\">%s</P>", String
                    .format("<a class='%s' href='%s'>%s</a> </td>", style,
                            "Details", "Details")));
            sb.append("<br><TABLE class=\"tablestyle\">");

            sb.append("<tr><td><img src=\"file:///android_asset/woundguy/MALE_ANTERIOR_TORSO.png\" width=\"150\" height=\"150\" /><br><br></td>");
            sb.append("<td>#1 Ant - Med Sternal Surgical</td></tr>");

            sb.append("<tr><td><img src=\"file:///android_asset/woundguy/MALE_POSTERIOR_HEAD_NECK.png\" width=\"150\" height=\"150\" /><br><br></td>");
            sb.append("<td>#2 Post - Med Sternal Surgical</td></tr>");

            sb.append("<tr><td><img src=\"file:///android_asset/woundguy/MALE_POSTERIOR_PELVIC_HIP.png\" width=\"150\" height=\"150\" /><br><br></td>");
            sb.append("<td>#3 Post - Med Sternal Surgical</td></tr>");

            sb.append("</TABLE>");

            return sb.toString();
        }

        @Override
        public String buildContent(String url)
        {
            return buildWoundRecordReport();
        }
    }

    private class ReportPage extends HtmlPage
    {
    	@Override
    	public String buildContent(String url)
    	{
    		return buildWoundRecordReport();
    	}

		public String buildWoundRecordReport()
        {
			String style = "linkstylebluedetails";
            StringBuilder sb = new StringBuilder();
            
    		sb.append(String.format("<div><P ALIGN=\"RIGHT\">%s</P>", String
                            .format("<a class='%s' href='%s'>%s</a> </td>", style,
                                    "Details", "Details")));
    		sb.append("<br><TABLE class=\"tablestyle\">");
    		sb.append("<tr><td><img src=\"file:///android_asset/woundguy/MALE_ANTERIOR.png\" width=\"81\" height=\"227\" /><br><br></td>");
    		sb.append("<td>#1 Ant - Med Sternal Surgical</td></tr>");
            sb.append("<tr><td><img src=\"file:///android_asset/woundguy/MALE_POSTERIOR.png\" width=\"81\" height=\"227\" /><br><br></td>");
            sb.append("<td>#2 Post - Med Sternal Surgical</td></tr>");
            sb.append("<tr><td><img src=\"file:///android_asset/woundguy/MALE_POSTERIOR.png\" width=\"81\" height=\"227\" /><br><br></td>");
            sb.append("<td>#3 Post - Med Sternal Surgical</td></tr>");
    		sb.append("</TABLE>");
    		
			return sb.toString();
		}

		/**
		 * The url is not inspected, so every link on ReportPage leads to a new ReportPage2.
		 */
		@Override
		public IHtmlPage loadChildPage(String url)
        {
            return new ReportPage2();
        }
    }
}
