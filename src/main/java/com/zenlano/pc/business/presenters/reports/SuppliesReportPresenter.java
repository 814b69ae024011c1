/*
 * Renders a Supplies/DME report as HTML for the current episode and patient. buildContent loads
 * supply package totals and DME lines by the episode id, then buildSuppliesReport writes a titled
 * page. That page has a DME table followed by a supply-package table, each skipped when its list
 * is empty, or a single no-information notice when both lists are empty. _pcstate.Episode and
 * Patient are dereferenced while building, so they must be set before the page is built.
 */
package com.zenlano.pc.business.presenters.reports;

import com.zenlano.android.pc.db.query.PatientSupplyTotalsJoinSupplyPackagesQuery;
import com.zenlano.core.HtmlPage;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.presenters.PCWebBasePresenter;
import com.zenlano.pc.interfaces.lw.PatientSupplyTotalsJoinSupplyPackages;

import java.util.List;

public class SuppliesReportPresenter extends PCWebBasePresenter
{
    final static private String REPORT_NAME = "Supplies/DME";
    
    public SuppliesReportPresenter(PCState pcstate)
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
        //If the current page is set, just display it
        if(getCurrentPage() == null)
        {
            // Built only when the base presenter holds no current page; otherwise the existing
            // page is shown without querying again.
            start(new SuppliesReportHtmlPage());
        }
        else
        {
            goToCurrentPage();
        }
    }
    
    public class SuppliesReportHtmlPage extends HtmlPage
    {
        @Override
        public String buildContent(String uri)
        {
            // Qualified with SuppliesReportPresenter.this to reach the outer presenter's database
            // and state from the inner page class.
            final PatientSupplyTotalsJoinSupplyPackagesQuery query = new PatientSupplyTotalsJoinSupplyPackagesQuery(SuppliesReportPresenter.this._db);
            
            final List<PatientSupplyTotalsJoinSupplyPackages> reqdelList = query.loadByPatientSupplyTotalsJoinSupplyPackagesEpiid(SuppliesReportPresenter.this._pcstate.Episode.getEpiID());
            // Both lists are keyed on the same episode id, so the two sections describe the same
            // episode.
            final List<String> dmeList = query.loadDME(SuppliesReportPresenter.this._pcstate.Episode.getEpiID());
            
            return buildSuppliesReport(reqdelList, dmeList);
        }
        
        private String buildSuppliesReport(List<PatientSupplyTotalsJoinSupplyPackages> reqdelList, List<String> dmeList)
        {
            final StringBuilder htmlStr = new StringBuilder(buildPageTitle(REPORT_NAME, SuppliesReportPresenter.this._pcstate.Patient.getPatientName()));
                        
            htmlStr.append("<div>");
            
            // The notice appears only when both lists are empty; if just one is empty, its builder
            // returns early and only that section is left out.
            if (reqdelList.isEmpty() && dmeList.isEmpty())
            {
                htmlStr.append(this.buildNoInfo(REPORT_NAME));
            }
            else
            {
                buildDmeSection(htmlStr, dmeList);
                buildSupplyPackagesSection(htmlStr, reqdelList);       
            }
                        
            return htmlStr.toString();
        }
        
        private void buildDmeSection(final StringBuilder htmlStr, List<String> dmeList)
        {
            if (dmeList.isEmpty())
                return;

            
            htmlStr.append("<B>Supply/DME</B>");
            
            htmlStr.append("<TABLE style='width:100%' cellPadding='0' cellSpacing='0'>");
            // Starts at 1, so the first row gets class row1, then row0, alternating.
            int rowcount = 1;
            for (final String s : dmeList)
            {
                htmlStr.append("<TR class='row");
                htmlStr.append(rowcount % 2);
                htmlStr.append("'><TD align='left' class='info'>");          
                htmlStr.append(s);
                htmlStr.append("</TD></TR>");    
                rowcount++;
            }
            
            htmlStr.append("</TABLE><br/>");
        }
        
        private void buildSupplyPackagesSection(final StringBuilder htmlStr, List<PatientSupplyTotalsJoinSupplyPackages> reqdelList)
        {
            if (reqdelList.isEmpty())
                return;
            
            htmlStr.append("<b>Supply Packages</b>");
            // Column order is Req, Del, Supply Package, Pkg Desc; each row below fills them with
            // ordered, delivered, getS_Description and getSP_description, in that order.
            htmlStr.append("<TABLE style='width:100%' cellPadding='0' cellSpacing='0'><TR class='infotitleStrong' width='13%'><TD>Req</TD><TD class='infotitleStrong' width='13%'>Del</TD><TD class='infotitleStrong' width='52%'>Supply Package</TD><TD class='infotitleStrong' width='22%'>Pkg Desc</TD></TR>");
            
            int rowcount = 1;
            for (final PatientSupplyTotalsJoinSupplyPackages item : reqdelList)
            {
                // The null check comes first, so a missing flag counts as not from car stock
                // instead of failing on unboxing; only 'Y' marks car stock.
                final boolean isFromCarStock = item.getisFromCarStock() != null && item.getisFromCarStock() == 'Y';
                
                // Car-stock items show N/A for the ordered quantity, while the delivered quantity
                // is shown for every item.
                final String quantityOrdered = isFromCarStock ? "N/A" : String.valueOf(item.getquantityordered());
                final String quantityDelivered = String.valueOf(item.getquantitydelivered());
                              
                final String pkgDescription = item.getSP_description();
                final String desc = item.getS_Description();
                              
                htmlStr.append("<TR class='row");
                htmlStr.append(rowcount % 2);
                htmlStr.append("'><TD align='left' class='info'>");          
                htmlStr.append(quantityOrdered);
                htmlStr.append("</TD><TD class='info'>");         
                htmlStr.append(quantityDelivered);  
                htmlStr.append("</TD><TD class='info'>");              
                htmlStr.append(Utilities.htmlSafe(desc)); 
                htmlStr.append("</TD><TD class='info'>");               
                htmlStr.append(Utilities.htmlSafe(pkgDescription));
                htmlStr.append("</TD></TR>");    
                rowcount++;
            }
            
            htmlStr.append("</TABLE>");
        }
    }
}
