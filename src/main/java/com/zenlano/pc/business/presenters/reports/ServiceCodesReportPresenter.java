/*
 * Renders a Service Codes report in a web view: a dropdown of all disciplines, followed by a table
 * of the service codes for the chosen discipline. The page is built once, with the SN discipline
 * preselected and its codes written straight into the page. After that, the page's SelectSubCat
 * script calls the bridged getListEntries, which runs loadServiceCode and swaps the returned HTML
 * into the CodeList div. JavaScript is enabled before the page is shown so that both the script
 * and the bridge can run.
 */
package com.zenlano.pc.business.presenters.reports;

import android.webkit.JavascriptInterface;

import com.zenlano.android.pc.db.query.DisciplinesQuery;
import com.zenlano.android.pc.db.query.ServiceCodesQuery;
import com.zenlano.core.HtmlPage;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.interfaces.IJavaScriptInterface;
import com.zenlano.interfaces.JavaScriptInterfaceBase;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.presenters.PCWebBasePresenter;
import com.zenlano.pc.interfaces.lw.Disciplines;
import com.zenlano.pc.interfaces.lw.ServiceCodes;

import java.util.List;

public class ServiceCodesReportPresenter extends PCWebBasePresenter
{
    final static private String REPORT_NAME = "Service Codes";
    
    public ServiceCodesReportPresenter(PCState pcstate)
    {
        super(pcstate);
    }
    
    @Override
    public void onCreated(IBaseView view)
    {
        super.onCreated(view);
        
        // Called before showReport so that the onChange script and the ServiceCodesJS bridge are
        // usable once the page loads.
        setJavaScriptEnable();
        
        showReport();
    }

    @Override  
    public void onMenuSetup()
    {  
        // Adds a single Back menu entry; the numeric arguments are passed through as given.
        _view.setupMenuItem(0,  
                            1,  
                            1,  
                            "Back",  
                            4001);  
    }
    
    private void showReport()
    {
        //If the current page is set, just display it
        if(getCurrentPage() == null)
        {
            start(new ServiceCodeReportHtmlPage());
        }
        else
        {
            goToCurrentPage();
        }
    }
    
    /**
     * Returns an HTML table fragment with one "code - description" row per service code of the
     * given discipline, with both fields escaped by htmlSafe. It is used for the initial SN
     * content and again from script on every selection change.
     */
    private String loadServiceCode(String dsc_code)
    {
        final StringBuilder sb = new StringBuilder();
        final ServiceCodesQuery scq = new ServiceCodesQuery(_db);
        final List<ServiceCodes> scList = scq.loadForDiscipline(dsc_code);
        
        int rowCount = 0;
        sb.append("<table class='row' width='100%' border='0' cellspacing='1' cellpadding='6'>");
        
        if (scList.size() > 0){
            for (ServiceCodes sc : scList){
                // The post-increment gives the first row class row0, the second row1, then row0
                // again, so rows alternate in style.
                sb.append(String.format("<tr class='row"+(rowCount++)%2+"'><td>%s - %s</td></tr>", Utilities.htmlSafe(sc.getSvcCode()), Utilities.htmlSafe(sc.getDescription())));                
            }          
        }else{
            // An empty result still returns the table wrapper around this message, so the CodeList
            // div is always replaced with something.
            sb.append("There are no service codes for this discipline.");
        }
        sb.append("</table>");
        return sb.toString();
    }   
    
    final class ServiceCodesReportJavaScriptInterface extends JavaScriptInterfaceBase
    {
        @JavascriptInterface
        public String getListEntries(String dsc_code) 
        {   
            return loadServiceCode(dsc_code); 
        }    
    }
    
    public class ServiceCodeReportHtmlPage extends HtmlPage implements IJavaScriptInterface
    {
        @Override
        public String buildContent(String uri)
        {
            DisciplinesQuery dq=new DisciplinesQuery(_db);
            List<Disciplines> dList = dq.loadAll();
            final String content;
            content = buildServiceCodeReportContent(dList);
            
            return content;
        }
  
        @Override
        public JavaScriptInterfaceBase getJavaScriptInterfaceObject()
        {
            return new ServiceCodesReportJavaScriptInterface();
        } 
        
        @Override
        public String getJavaScript()
        {
        	// On each change of the category select, reads the chosen discipline code,
        	// synchronously asks Java for that discipline's table and replaces the CodeList
        	// contents with the returned HTML.
        	String javaFunc = "function SelectSubCat() " +
                "{" +
            		"var categorySelect=document.getElementById(\"category\");"+ 
                    "var userValue = categorySelect.value;"+
                    "var codeList=document.getElementById(\"CodeList\");"+
                    "var theList=window.ServiceCodesJS.getListEntries(userValue);"+
            		"codeList.innerHTML=theList;"+
            		"}";
        	return javaFunc;
        }
        
        @Override
        public IJavaScriptInterface getJavaScriptInterface()
        {
            return this;
        }
        
        @Override
        public String getJavaScriptInterfaceName()
        {
            // Must match the window.ServiceCodesJS name used in getJavaScript, or the script's
            // call cannot reach getListEntries.
            return "ServiceCodesJS";
        }
        
        private String buildServiceCodeReportContent(List<Disciplines> dList)
        {
            // Discipline code that is preselected in the dropdown and whose codes fill the initial
            // list; it is compared case-sensitively.
            String cat_col = "SN";
            boolean isSelected = false;
            
            final StringBuilder sb = new StringBuilder();

            sb.append(String.format("<hr><div class='rptTitle'>%s</div>", Utilities.htmlSafe(REPORT_NAME)));
            
            sb.append("<div><p><select id=\"category\" name=\"category\" onChange=\"SelectSubCat();\" style=\"width:100%\" >");
            //Write the discipline selections
            for (Disciplines d : dList){
            	// Codes are trimmed before comparing and before use as option values, so padded
            	// stored codes still match SN and the trimmed code is what getListEntries
            	// receives.
            	isSelected = d.getCode().trim().compareTo(cat_col) == 0;
            	sb.append(addSelectOption(Utilities.htmlSafe(d.getDesc()), Utilities.htmlSafe(d.getCode().trim()),isSelected));
            }
            sb.append("</select> </p></div>");

            //Write the retrieved list of service code entries
            sb.append(String.format("<div id=\"CodeList\">%s</div>",loadServiceCode(cat_col)));
            
            return sb.toString();
        }
    }
    //Add a selection entry
    private String addSelectOption(String display, String optionValue, boolean isSelected)
    {
    	// Inserts its arguments without escaping, so callers pass text already run through
    	// htmlSafe.
    	return "<option value=\"" + optionValue + (isSelected ? "\" selected>" : "\">") + display + "</option>";
    }    
}
