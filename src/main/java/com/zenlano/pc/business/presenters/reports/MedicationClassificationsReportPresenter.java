/*
 * Shows medication classifications as a two-level HTML page: a list of links, one per
 * classification, and a detail page for a single classification. Each link name is the item prefix
 * followed by the class ID; loadChildPage parses that number back and opens MedClassDetailHtmlPage
 * for it. The detail page reads one classification row and prints its text under three section
 * titles. The presenter also serves as a visit item, which counts as complete once setVisitItem
 * has been called.
 */
package com.zenlano.pc.business.presenters.reports;

import com.zenlano.android.pc.db.query.MedClassificationsQuery;
import com.zenlano.core.HtmlPage;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.interfaces.IHtmlPage;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.presenters.PCWebBasePresenter;
import com.zenlano.pc.interfaces.IVisitItemPresenter;
import com.zenlano.pc.interfaces.VisitItem;

public class MedicationClassificationsReportPresenter extends PCWebBasePresenter implements IVisitItemPresenter
{
    private static final String REPORT_NAME = "Medication Classifications";
    /**
     * Prefix of every classification link; for example, class ID 42 becomes the link name
     * "item42", which loadChildPage turns back into 42.
     */
    private static final String LINK_ITEM = "item";
    
    /**
     * Stays false until setVisitItem is called, and is never reset afterwards.
     */
    private boolean _visitItemComplete = false;
    
    public MedicationClassificationsReportPresenter(PCState pcstate)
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
            start(new MedClassReportHtmlPage());
        }
        else
        {
            goToCurrentPage();
        }
    }
    
    public class MedClassReportHtmlPage extends HtmlPage
    {        
        private String buildOrderHistoryReport()
        {
            StringBuilder sb = new StringBuilder();
           
            // Header Section of the page
            IQueryResult rows = MedClassificationsQuery.loadAll(_db);       
            sb.append(String.format("<hr><div class='rptTitle'>%s</div>", Utilities.htmlSafe(REPORT_NAME)));
            

            // One selectable link per classification
            if (rows.hasRows())           
            {
                // Each row becomes one link whose href carries the MedClassID and whose text is
                // the escaped Description.
                while(rows.moveNext())
                {    
                    sb.append("<div class='selectable'>");
                    sb.append(String.format("<a class=\"largefont\" href=\"%s\">%s</font></a>", 
                              String.format("%s%d", LINK_ITEM, rows.getIntAt("MedClassID")),
                              Utilities.htmlSafe(rows.getStringAt("Description"))));     
                    sb.append("<BR>");
                    sb.append("</div>");
                }
            }
            else
            {
                sb.append(buildNoInfo(REPORT_NAME));
            }
            // The result is closed after both the rows branch and the no-rows branch.
            rows.close();
                        
            sb.append("</div>");
            return sb.toString();
        }
        
        @Override
        public String buildContent(String linkname)
        {
            return buildOrderHistoryReport();
        }
        
        @Override
        public IHtmlPage loadChildPage(String linkname)
        {
            // Any other link name is passed to the base class. A name that starts with the prefix
            // but has no integer after it makes parseInt throw NumberFormatException.
            if (linkname.startsWith(LINK_ITEM))
            {
                int id = Integer.parseInt(linkname.substring((LINK_ITEM).length(), linkname.length()));
                return new MedClassDetailHtmlPage(_pcstate, id);
            }
            return super.loadChildPage(linkname);
        }
    }  
    
    public class MedClassDetailHtmlPage extends HtmlPage
    {        
        private int _medClassID = 0;

        /**
         * The state is passed in explicitly and stored, together with the class ID that selects
         * which row the page loads.
         */
        public MedClassDetailHtmlPage(PCState pcstate, int id)
        {
            _pcstate = pcstate;
            _medClassID = id;    
        }

        private String buildOrderHistoryDetailReport()
        {
            StringBuilder sb = new StringBuilder();
           
            // Header Section of the page
            IQueryResult rows = MedClassificationsQuery.loadByClassID(_db, _medClassID);       
            // Only the first row is read; if the class ID matches no row, the page content is an
            // empty string.
            if (rows.hasRows())           
            {
                rows.moveNext();
                sb.append(String.format("<hr><div class='rptTitle'>%s</div>", Utilities.htmlSafe(rows.getStringAt("Description"))));
                                
                // Action Section
                sb.append(buildSectionTitle("ACTIONS"));
                // The sections show, in order, the Purpose column under ACTIONS, the Action column
                // under CONTRAINDICATIONS / INTERACTIONS and the SideEffect column under SIDE
                // EFFECTS.
                sb.append(String.format("<P><div class='tinyFont'>%s</div></p>", Utilities.htmlSafe(rows.getStringAt("Purpose"))));
                
                // Contraindications / interactions Section
                sb.append(buildSectionTitle("CONTRAINDICATIONS / INTERACTIONS"));
                sb.append(String.format("<P><div class='tinyFont'>%s</div></p>", Utilities.htmlSafe(rows.getStringAt("Action"))));

                // Side effects Section
                sb.append(buildSectionTitle("SIDE EFFECTS"));
                sb.append(String.format("<P><div class='tinyFont'>%s</div></p>", Utilities.htmlSafe(rows.getStringAt("SideEffect"))));

            }
            rows.close();
            return sb.toString();
        }
        
        /**
         * The title is inserted without escaping; every call in this class passes a fixed literal.
         */
        private String buildSectionTitle(String title)
        {
            return("<BR><div class='infotitleStrong'>" + title + "</div>");
        }
        
        @Override
        public String buildContent(String linkname)
        {
            return buildOrderHistoryDetailReport();
        }

    }

    @Override
    public void setVisitItem(VisitItem visitItem, boolean initialCompletionState)
    {
        // Marks the item complete as soon as it is assigned, whatever initialCompletionState is.
        _visitItemComplete = true;
    }

    @Override
    public boolean isVisitItemComplete()
    {
        return _visitItemComplete;
    }   
}
