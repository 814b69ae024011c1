/*
 * Shows an episode's care plan as a two-level HTML report inside a web presenter. The selection
 * page loads every care plan entry for the current episode and groups them under category
 * headings. Each service appears as a link whose href is "details" plus the entry's row id, after
 * a View All link. Following a link builds a details page: View All passes id -1, which reloads
 * the whole episode, while a row id loads just that row. Each entry is rendered with its frequency
 * and details. On creation the presenter redisplays the current page if there is one, otherwise it
 * starts at the selection page.
 */
package com.zenlano.pc.business.presenters.reports;

import com.zenlano.android.pc.db.query.CarePlanHistoryJoinCarePlanServicesJoinCarePlanCategoriesQuery;
import com.zenlano.core.HtmlPage;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.interfaces.IHtmlPage;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.presenters.PCWebBasePresenter;
import com.zenlano.pc.interfaces.lw.CarePlanHistoryJoinCarePlanServicesJoinCarePlanCategories;

import java.util.ArrayList;
import java.util.List;

public class AideCarePlanReportPresenter extends PCWebBasePresenter
{
    /**
     * Title used in both pages' headers and in the no-info message.
     */
    private static final String REPORT_NAME = "Aide Care Plan";
    /**
     * ServicesGroup.getAsHtml builds its links with this prefix; it holds the same string as the
     * selection page's own LINK_DETAILS, so those links pass the prefix test in loadChildPage.
     */
    private static final String LINK_DETAILS = "details"; //prefix, append id
    
    public AideCarePlanReportPresenter(PCState pcstate)
    {
        super(pcstate);
    }
    
    @Override
    public void onCreated(IBaseView view)
    {
        super.onCreated(view);
        showReport();
    }
    
    private void showReport()
    {
        // A page that is already present is redisplayed rather than starting again at the
        // selection page.
        if (getCurrentPage() == null)
            start(new AideCarePlanSelectionHtmlPage(_pcstate));
        else
        	goToCurrentPage();
    }
    
    public class AideCarePlanDetailsHtmlPage extends HtmlPage
    {
        private PCState _pcstate = null;
        /**
         * -1 means all entries of the episode; any other value is a single care plan history row
         * id.
         */
        private int _id = -1;
        
        public AideCarePlanDetailsHtmlPage(PCState pcstate, int id)
        {
            _pcstate = pcstate;
            _id = id;
        }
        
        /**
         * Builds one table per entry: the service description as the title, then frequency, then
         * the details, or the literal NONE when details are null or empty. Each value passes
         * through htmlSafe before insertion.
         */
        private String getHtmlForItem(CarePlanHistoryJoinCarePlanServicesJoinCarePlanCategories carePlanEntry)
        {
        	String html = String.format(
        			"<table>" +
				    "<tr><td class='infotitleStrong'><p><strong>&nbsp;%s</strong></p></td></tr>" +
				    "<tr><td class='infoStrong'><p>&nbsp;&nbsp;Frequency</p></td></tr>" +
				    "<tr><td class='info'><p>&nbsp;&nbsp;&nbsp;%s</p></td></tr>"
				    , Utilities.htmlSafe(carePlanEntry.getCPS_description())
				    , Utilities.htmlSafe(carePlanEntry.getfrequency()));
        	if (carePlanEntry.getdetails() != null && carePlanEntry.getdetails().length() > 0)
        	html += String.format(
        			"<tr><td class='infoStrong'><p>&nbsp;&nbsp;Details</p></td></tr>" +
        			"<tr><td class='info'><p>&nbsp;&nbsp;&nbsp;%s</p></td></tr>"
        			, Utilities.htmlSafe(carePlanEntry.getdetails()));
        	else
        	html += String.format(
        			"<tr><td class='infoStrong'><p>&nbsp;&nbsp;Details</p></td></tr>" +
        			"<tr><td class='info'><p>&nbsp;&nbsp;&nbsp;NONE</p></td></tr>"
        			);
           	html += "</table>";
        	html += "<BR>";
        	return html;
        }
        
        /**
         * A heading is emitted only when the category differs from the previous entry's. Example:
         * categories A, A, B give two headings, while unsorted input such as A, B, A would repeat
         * A.
         */
        private String buildAideCarePlanDetailsReport(List<CarePlanHistoryJoinCarePlanServicesJoinCarePlanCategories> carePlanEntries)
        {
        	// list contains entries in Category order
            StringBuffer sb = new StringBuffer();
            sb.append(buildPageTitle(REPORT_NAME, _pcstate.Patient.getPatientName()));
            String lastCategory = "";
            
            for (CarePlanHistoryJoinCarePlanServicesJoinCarePlanCategories carePlanEntry : carePlanEntries)
            {
	           	String thisCategory = carePlanEntry.getCPC_description();    
	        	if (!thisCategory.equals(lastCategory)){
	        		sb.append(String.format("<b><a class=\"section\"><hr>%s</b></a>", Utilities.htmlSafe(thisCategory)));
	        		lastCategory = thisCategory;
	        	}
	        	sb.append(getHtmlForItem(carePlanEntry));
            }
            return sb.toString();   	
        }

        @Override 
        public String buildContent(String link)
        {
        	CarePlanHistoryJoinCarePlanServicesJoinCarePlanCategoriesQuery data = new CarePlanHistoryJoinCarePlanServicesJoinCarePlanCategoriesQuery(_db);
        	List<CarePlanHistoryJoinCarePlanServicesJoinCarePlanCategories> carePlanEntries;
            // -1 comes from View All and loads the whole episode; otherwise the row id parsed from
            // the link loads that one row.
            if (_id == -1)
            	carePlanEntries = data.loadByCarePlanHistoryJoinCarePlanServicesJoinCarePlanCategoriesEpiid(_pcstate.Episode.getEpiID());
            else
            	carePlanEntries = data.loadByRowId(_id);
            return buildAideCarePlanDetailsReport(carePlanEntries);
        }
    }
    
    /**
     * Row of the selection list: _ID is the history row id used in the link, _title the category
     * heading and _description the service name.
     */
    private static class ServicesGroup implements Comparable<ServicesGroup>
    {
        protected String _ID;
        protected String _description;
        protected String _title;
        
        /**
         * Argument order is id, title, description; buildContent passes the category as title and
         * the service as description.
         */
        public ServicesGroup(String ID, String title, String description){
            this._ID = ID;
            this._description = description;
            this._title = title;
        }
        
        public String getID(){
            return _ID;
        }
              
        public String getDescription(){
        	return _description;
        }        
        public String getAsHtml(){
            return String.format("<LI class='selectable'><a class='smallfont' href='%s'>%s</a>", LINK_DETAILS + getID(), Utilities.htmlSafe(getDescription()));
        }
        /**
         * Orders by description only, and a null argument sorts before this object. equals and
         * hashCode use the same field, so two rows with the same service name but different ids
         * count as equal.
         */
        public int compareTo(ServicesGroup b)
        {
            int result = 0;
            if (b == null)
                result = 1;
            else
            	result = this._description.compareTo(b.getDescription()); // sort by description
             return result;
        }
        
        public boolean equals(Object obj)
        {
            return (obj instanceof ServicesGroup) && compareTo((ServicesGroup)obj) == 0;
        }  
        
        public int hashCode()
        {
            return _description.hashCode();
        }
    }

    public class AideCarePlanSelectionHtmlPage extends HtmlPage
    {
        private PCState _pcstate = null;
        /**
         * Target of the View All link; loadChildPage maps it to a details page with id -1.
         */
        private static final String LINK_SHOWALL = "showall";
        private static final String LINK_DETAILS = "details"; //prefix, append id
        
        public AideCarePlanSelectionHtmlPage(PCState pcstate)
        {
            _pcstate = pcstate;
        }
        
        /**
         * The intro text and View All link appear only when there is at least one entry; otherwise
         * the no-info message is shown.
         */
        private String buildAideCarePlanSummaryReport(List<ServicesGroup> contacts)
        {
        	// list contains entries in Category order
            StringBuilder sb = new StringBuilder();
            sb.append(buildPageTitle(REPORT_NAME, _pcstate.Patient.getPatientName()));
            String lastCategory = "";
            if (contacts.size() > 0 )
            {
            	sb.append("<div id=\"info\">Tap on each care plan service to view its frequency and details or tap View All to view frequency and details of all care plan services for the patient.<br><br>");
            	String showAllUrl = String.format("<a class='linkstyleedit' href=\"%s\">View All</font></a>", LINK_SHOWALL);
            	sb.append(showAllUrl);

	            for (ServicesGroup contact : contacts)
	            {
		           	// Uses the same previous-value comparison as the details page, so entries must
		           	// arrive grouped by category to get one heading per category.
		           	String thisCategory = contact._title;   
		           
		        	if (!thisCategory.equals(lastCategory)){
		        		sb.append("<BR>");
		        		sb.append(String.format("<b><a class=\"infotitle\"><hr>%s</b></a>", Utilities.htmlSafe(thisCategory)));
		        		lastCategory = thisCategory;
		        	}
		        	sb.append(contact.getAsHtml());
	            }
            }
            else
            {
            	sb.append("<BR>");	
            	sb.append(buildNoInfo(REPORT_NAME));	
            }
            sb.append("</div>");
            return sb.toString();       	
        }
        
        @Override
        public String buildContent(String url)
        {
        	CarePlanHistoryJoinCarePlanServicesJoinCarePlanCategoriesQuery data = new CarePlanHistoryJoinCarePlanServicesJoinCarePlanCategoriesQuery(_db);
            List<CarePlanHistoryJoinCarePlanServicesJoinCarePlanCategories> carePlanEntries = data.loadByCarePlanHistoryJoinCarePlanServicesJoinCarePlanCategoriesEpiid(_pcstate.Episode.getEpiID());
            // The list is not sorted here, so rows keep the query's order, which the heading logic
            // depends on.
            List<ServicesGroup> carePlanContacts = new ArrayList<ServicesGroup>();
            
            for (CarePlanHistoryJoinCarePlanServicesJoinCarePlanCategories carePlanEntry : carePlanEntries)
            {
            	// The row id becomes the link suffix, the category the heading and the service the
            	// link text.
            	carePlanContacts.add(new ServicesGroup(String.valueOf(carePlanEntry.getCPH_ROWID()), carePlanEntry.getCPC_description(), carePlanEntry.getCPS_description()));         	
            }

            return buildAideCarePlanSummaryReport(carePlanContacts);
        }
        
        @Override 
        public IHtmlPage loadChildPage(String link)
        {
            // Returns a child page for a tapped link, or null when the link matches neither form.
            if (link.equals(LINK_SHOWALL))
            {   // show all care plan items
                return new AideCarePlanDetailsHtmlPage(_pcstate, -1);
            }
            else if (link.startsWith(LINK_DETAILS))
            {   // pull out the id and use it
                // Example: "details42" gives id "42" and a details page for row 42. "details"
                // alone gives an empty id and falls through to null. A non-numeric suffix makes
                // parseInt throw NumberFormatException.
                String id = link.substring(LINK_DETAILS.length());
                if (id != null && id.length() > 0)
                    return new AideCarePlanDetailsHtmlPage(_pcstate, Integer.parseInt(id));
            }

            return null;
        }
    }	
    
}
