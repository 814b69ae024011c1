package com.zenlano.core;

import com.zenlano.interfaces.IHtmlPage;
import com.zenlano.interfaces.IJavaScriptInterface;

/**
 * Base for pages whose HTML is built in code. Subclasses override only the hooks they need; the
 * rest keep the defaults below.
 */
public abstract class HtmlPage implements IHtmlPage
{
    /************************************************************************************/
	/** Member Fields **/
	/************************************************************************************/

	/**
	 * Unique identifier for this page.
	 */
	protected String _pageId;
	
	/**
	 * Starts as an empty string and is changed only through setAnchor.
	 */
	private String _anchorId;

    /************************************************************************************/
	/** Constructors **/
	/************************************************************************************/

	protected HtmlPage()
	{
		// Both ids start as "" rather than null, so the getters return a string even before a
		// setter is called.
		_pageId = "";
		_anchorId = "";
	}

    /************************************************************************************/
    /** Static Functions **/
    /************************************************************************************/

    public static String buildPageTitle(String reportName, String patientName)
    {
        // Uses the default "rptTitle" class and no icon.
        return buildPageTitle(reportName, patientName, "rptTitle", "");
    }

    public static String buildPageTitleWithIcon(String reportName, String patientName, String iconHTML)
    {
        return buildPageTitle(reportName, patientName, "rptTitle", iconHTML);
    }
    
    /**
     * Same as buildPageTitle(reportName, patientName) but with a caller-chosen class for the outer
     * div.
     */
    public static String buildPageTitle(String reportName, String patientName, String className)
    {
    	return buildPageTitle(reportName, patientName, className, "");
    }

    /**
     * className, patientName and reportName are escaped. iconHTML is inserted as given, so it must
     * already be valid markup. The patient name is the outer div's text, and the icon and report
     * name sit in the nested "rptTitle2" div.
     */
    public static String buildPageTitle(String reportName, String patientName, String className, String iconHTML)
    {
        return String.format("<hr><div class='%s'>%s<div class='rptTitle2'>%s%s</div></div>",
                Utilities.htmlSafe(className),
                Utilities.htmlSafe(patientName),
                iconHTML,
                Utilities.htmlSafe(reportName));
    }

    /**
     * No Patient was set
     * @param reportName Name of the Report
     */
    protected static String buildNoInfoNoPatient(String reportName)
    {
    	// Unlike buildNoInfo, this message does not mention a patient.
    	return String.format("<I class='infotitle'>No %s information found.</I>",
    			Utilities.htmlSafe(reportName));
    }

    /**
     * No records were retrieved for the patient
     * @param reportName Name of the Report
     */
    protected String buildNoInfo(String reportName)
    {
        return String.format("<I class='infotitle'>No %s information found for this patient</I>",
                Utilities.htmlSafe(reportName));
    }

    /**
     * No records were found for a given entity
     * @param reportName Name of the Report
     * @param entityName Name of the entity, i.e. "Caretaker"
     */
    protected String buildNoInfoByEntityName(String reportName, String entityName)
    {
        return String.format("<I class='infotitle'>No %s information found for this %s</I>",
                Utilities.htmlSafe(reportName),
                Utilities.htmlSafe(entityName));
    }

    /************************************************************************************/
    /** Public Methods **/
    /************************************************************************************/

    @Override
    public String getPageId()
    {
        return _pageId;
    }

    @Override
    public void setPageId(String pageId)
    {
        _pageId = pageId;
    }

    @Override
    public void setAnchor(String anchorID)
    {
    	_anchorId = anchorID;
    }

    @Override
    public String getAnchor()
    {
    	return _anchorId;
    }

    /**
     * Use this function in overriding classes to build the content for the page. <p>
     *     ****IMPORTANT****<br>
     *   Encode all user data with Utilities.htmlSafe() before using it in content!
     * @param url - URL of the page being loaded.
     * @return String of HTML to put into the content of the page.
     */
    @Override
    public String buildContent(String url)   { return null; }
    
    /**
     * The base class returns null for both content hooks. A subclass must override the one it
     * uses.
     */
    @Override
    public	String buildContentRaw(String url)   { return null; }
    
    /**
     * Called before any content is loaded to determine if the content is to be loaded directly
     * from the method buildContent(String url) or from a referenced URL. 
     * @return boolean
     */
    @Override
    public boolean	contentIsURL()  { return false; }

    
    
    /**
     * Does nothing by default. Override it when the page holds child pages.
     */
    @Override
	public void unloadChildPage(IHtmlPage page)
    {
    }
    
    
    /**
     * Returning false reports that the link was not handled here.
     */
    @Override
    public boolean onLink(String url) 
	{ 
		return false;  
	}

	
	/**
	 * Null means this page has no child page for the url.
	 */
	@Override
    public IHtmlPage loadChildPage(String url)                     
    { 
         	return null;  
    };

	
	/**
	 * Null means the page exposes no JavaScript interface.
	 */
	@Override
	public IJavaScriptInterface getJavaScriptInterface()		   { return null; }

}
