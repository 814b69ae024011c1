/*
 * Shows a stack of HTML pages in a web view. Each page on the stack is an IHtmlPage; the top page
 * is the one on screen. Following a link loads a child page and pushes it, while back and home pop
 * pages and hand each popped page to the page beneath it to unload. Every render goes through
 * showPage, which either gives URL content to the web view or builds a full HTML document around
 * the page's content, adding the shared stylesheet string, meta tags and the page's JavaScript.
 * The JavaScript flag and search state are kept so they can be applied again to a recreated view,
 * for example after rotation.
 */
package com.zenlano.business;

import com.zenlano.business.resources.LibraryResourceString;
import com.zenlano.core.FileUtils;
import com.zenlano.core.HtmlUtils;
import com.zenlano.core.Logger;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.interfaces.IHtmlPage;
import com.zenlano.interfaces.IWebPresenter;
import com.zenlano.interfaces.IWebView;

import java.util.Stack;

/**
 * Uses _view, _resultCode, closeView, logTag and getApplication, which come from BasePresenter;
 * the web view itself arrives separately through setWebView.
 */
public class WebBasePresenter extends BasePresenter implements IWebPresenter 
{  
    /**
     * Stays null until setWebView is called. Some methods check for null, but start, close,
     * setJavaScriptEnable, loadStyleFromAssets, onTextEditChanged and setScrollPositionCache use
     * it directly and expect it to be set.
     */
    protected IWebView _webview = null;
    /**
     * Default stylesheet. It is written into the head of every page that getPageContent builds,
     * and setStyle, loadStyleFromFile and loadStyleFromAssets either replace it or append to it,
     * so later renders pick up the new value.
     */
    private String _style = "" +
            "<style>" +
            "BODY { " +
            	"font:13pt arial; "  +
            "}" +
            "TABLE { " +
            	"width:100%; " +
            "}" +
            "A {text-decoration:none;} " +
            ".arrow { padding-left:14px; background:url('file:///android_res/drawable/arrow.png') left center no-repeat; } " +
            ".arrowToggled { padding-left:14px; background:url('file:///android_res/drawable/arrow_toggled.png') left center no-repeat; } " +
            ".selectable { margin-top:2em; margin-bottom:2em; vertical-align:middle; } " +
            "tr.selectable td {padding-top: 1em; padding-bottom:1em; vertical-align:middle; } " +
            ".tinyfont { font-size:75%; } " +
            ".smallfont { font-size:90%; } " +
            ".largefont { font-size:115%; } " +
            ".linkstyleedit { text-decoration:none; color:red; } " +
            ".linkstyleeditLarge { text-decoration:none; color:red; font-size:115%; } " +
            ".linkstyleeditSmall { text-decoration:none; color:red; font-size:90%; } " +
            
            ".section {font-size:115%; font-weight:bold; text-align:left; } " +
            ".infotitle { vertical-align:top; margin-right:6dp; color:#7F7F9F } " +
            ".infotitleSelected { font-weight:bold; vertical-align:top; margin-right:6dp; color:#7F7F9F } " +
            ".infotitleStrong { font-weight:bold; vertical-align:top; margin-right:6dp; color:#7F7F9F } " +
            ".infoStrong { vertical-align:top; margin-right:6dp; font-weight:bold; } " +
            ".info { vertical-align:top; } " +
            ".infoRed { vertical-align:top; margin-right:6dp; color:#FF0000; font-weight:bold; } " +
            ".infoRedItalic { vertical-align:top; margin-right:6dp; color:#FF0000; font-weight:bold; font-style:italic; } " +
            ".infoRedStrong { vertical-align:top; margin-right:6dp; color:#FF0000; font-weight:bold; font-size:115%;} " +
            ".infoBlueStrong { color:#0000FF; vertical-align:top; margin-right:6dp; font-weight:bold; } " +
            "table.visitheading {border:1px solid black; width:100%; } " +
            "div.question {font-size:85%; font-weight:bold;}  " +
            "div.answer {font-size:85%; font-style:italic; margin-left:1em; margin-bottom:1em; } " +
            "div.cls {color:#000060; font-weight:bold; margin-top:1em;} " +
            "div.barbox {border:1px solid black; text-align:left; height:6px; width:100%;} div.barbox div {background-color:#0000AA; height:6px; border-style: none;} " +
            ".indentleft {margin-left:1em; } " +
            ".row0 {} " +
            ".row1 { background-color:#FFFFD7; } " +
            ".rptTitle { font:bold 15pt arial; background-color:#eee; text-align:center; margin-bottom:1em; } " +
            ".rptTitle2 { font-size:13pt; font-weight:bold; } " +
            ".rptTitleNoBgColor {font:bold 15pt arial;   text-align:center; } " +
            ".rptTitleSubHeading { color:#616161; font-size:13pt; font-weight:bold; } " +
            ".rptTitleSubHeading2 { font-size:13pt; font-weight:bold; } " +
            ".title { font:bold 15pt arial; color:navy; margin-botton:1em; } " +
            " .titleCentered { font:bold 15pt arial; color:navy; text-align:center; margin-botton:1em; } " +
            
            " .sectionHeading { color:navy; font-weight:bold; font-size:115%; } " +
            " .sectionHeadingFaded { color:#F7E079; font-weight:bold; font-size:115%; } " + 
            " .bodyText { color:black; } " + 
            " .italicText { color:black; font-style:italic;} " +
            " .italicTextCenter { color:black; font-style:italic; text-align:center;} " +
            " .boldItalicText { color:black; font-style:italic; font-weight:bold;} " +
            " .copyRight { color:black; text-align:center;} "+
            " table.selectable tr td{padding-top:0.75em; padding-bottom:0.75em; vertical-align:middle; } " +
            ".linkstyleeditdetails { text-decoration:none; color:red } a.linkstyleeditdetails:before { content: \"[\" } a.linkstyleeditdetails:after { content: \"]\" } " +
            ".linkstylebluedetails { text-decoration:none; color:blue } a.linkstylebluedetails:before { content: \"[\" } a.linkstylebluedetails:after { content: \"]\" } " +
            ".linkstyleyellowdetails { text-decoration:none; color:yellow } a.linkstyleyellowdetails:before { content: \"[\" } a.linkstyleyellowdetails:after { content: \"]\" } " +
            ".linkstyleblackdetails { text-decoration:none; color:yellow } a.linkstyleblackdetails:before { content: \"[\" } a.linkstyleblackdetails:after { content: \"]\" } " +
            ".reportcolumndate { font-size:80%; min-width:3cm; vertical-align:top; } " +
            ".verticalCenterPaddingRight { vertical-align: middle; padding-right:5px; } " +
        	" .floatRight { float:right; } "+
        	" .paddingLeft { padding-left:8px; } "+
            "</style>";
    
    /**
     * Kept so that handleOrientationChange can apply the same setting again to a new web view.
     */
    private boolean _enableJavaScript = false;
    
    /**
     * True while the search controls are shown; handleOrientationChange uses it to show them again
     * after the view is recreated.
     */
    private boolean _ourSearchIsActive = false;
    
    /**
     * An empty value means getPageContent writes a plain body tag.
     */
    private String _customBackgroudColor = "";
    
    /**
     * When true, showPage calls setDefaultZoomFar after each render, and getPageContent adds a
     * viewport meta tag on devices that report compatibility with level 19.
     */
    private boolean _enableZoomFar = false;
    
   /**
    * Horizontal Line tag for reports.  
    */
   protected static final String HR_TAG = "<hr>";
   
   /**
    * Markup fragments that subclasses can join together when building report tables.
    */
   protected static final String BR_TAG = "<br>";
   
   protected static final String DIV_TAG = "<div>";
     
   protected static final String THEAD_TAG_OPEN = "<thead>";
   
   protected static final String THEAD_TAG_CLOSED = "</thead>";
   
   protected static final String TBODY_TAG_OPEN = "<tbody>";
   
   protected static final String TBODY_TAG_CLOSED = "</tbody>";
   
   /**
    * Opening table tag with zero cell padding and cell spacing.
    */
   protected static final String TABLE_TAG_OPEN = "<table cellpadding=\"0\" cellspacing=\"0\">";
   
   protected static final String TABLE_TAG_CLOSED = "</table>";
   
   protected static final String COL_GROUP_TAG_OPEN = "<colgroup>";
   
   protected static final String COL_GROUP_TAG_CLOSED = "</colgroup>";
   
   /**
    * Meant to be used as COL_CLASS_TAG_OPEN + className + COL_CLASS_TAG_CLOSED; for class "wide"
    * this gives <col class="wide" />.
    */
   protected static final String COL_CLASS_TAG_OPEN = "<col class=\"";
   
   protected static final String COL_CLASS_TAG_CLOSED = "\" />";
   
   protected static final String TR_TAG_OPEN = "<tr>";
   
   protected static final String TR_TAG_CLOSE = "</tr>";
   
   protected static final String TD_TAG_CLOSED = "</td>";
   
   protected static final String TH_TAG_CLOSED = "</th>";
   
   protected static final String TH_LEFT_ALIGN_TAG_OPEN = "<th class=\"align-left\">";
   
   protected static final String TH_CENTER_ALIGN_TAG_OPEN = "<th class=\"align-center\">";
   
   protected static final String TD_LEFT_ALIGN_TAG_OPEN = "<td class=\"align-left\">";
   
   protected static final String TD_CENTER_ALIGN_TAG_OPEN = "<td class=\"align-center\">";
   
   protected static final String EMPTY_STRING = "";
   
   protected static final String WHITE_SPACE = " ";
   
   /**
    * Copied into a new HtmlUtils on every getPageContent call, so a change takes effect on the
    * next render.
    */
   private String mSortAppend = "";

   /**
    * Default sort specification handed to HtmlUtils.setSortList; setSortList replaces it.
    */
   private String mSortList = "[0,0]";
    
    /**
     * Control IDs passed to the view.
     */
    public static final int WEBVIEWNAVIGATOR_ID = 1;
    
    /**
     * The four search control IDs are shown and hidden together in toggleSearchControlVisibility,
     * and they are handled in onButtonPressed and onTextEditChanged.
     */
    public static final int SEARCHBOX_ID = 2;
    public static final int SEARCHBOXCANCEL_ID = 3;
    public static final int SEARCHBOXPREV_ID = 4;
    public static final int SEARCHBOXNEXT_ID = 5;
    /**
     * Menu item IDs for onOptionsItemSelected. They have the same numbers as WEBVIEWNAVIGATOR_ID
     * and SEARCHBOX_ID but are only compared with menu item IDs.
     */
    protected static final int MENU_BACK = 1;
    protected static final int MENU_HOME = 2;
    
    /**
     * Navigation stack. The bottom element is the home page and the top element is the page shown,
     * so a size of one means the user is at home.
     */
    private final Stack<IHtmlPage> _pages = new Stack<IHtmlPage>();
    

    /**
     * If pages are already on the stack, the presenter has outlived its previous view, so the web
     * view state is restored instead of starting fresh.
     */
    @Override
    public void onCreated(final IBaseView view)
    {
        super.onCreated(view);
        IHtmlPage page = this.getCurrentPage();
        if ( page != null )
            handleOrientationChange();
    }
    
    @Override
    public void onBackRequested()
    {
    	goBack();
    }
    
    /**
     * Returns true for back and home; any other item returns false so other handlers can take it.
     */
    @Override
    public boolean onOptionsItemSelected(final int itemId)
    {
        switch ( itemId ) {
        	case MENU_BACK:
        		goBack();
        		return true;
        		
	    	case MENU_HOME:
	    		goHome(); 
	    		return true;	    	
        }
        return false;
    }
    
    @Override
    public void setWebView(final IWebView webclient)
    {
        _webview = webclient;
    }
    
    /**
     * Enable the JavaScript
     */
    public void setJavaScriptEnable()
    {
        _enableJavaScript = true;
        
        _webview.setEnableJavaScriptPostToUI(true);
    }
    
    /**
     * Read on the next getPageContent call and not before.
     */
    public void setSortAppend(String sortAppend)
    {
        mSortAppend = sortAppend;
    }
    
    public void setSortList(String sortList)
    {
        mSortList = sortList;
    }

    /***
     * Create a String to prepend to every HTML page.<br>
     * Contains all formatting information for this report.<br>
     * Will look like: <br>{@code
     * 
     *      "<style>"
     *      + "TABLE { width:100%; }"
     *      ...
     *      + "table.visitheading {border:1px solid black; width:100%; }"
     *      + "</style>"
     *      
     * } 
     */
    public String getStyle()
    {
        return _style;
    }
    
    /**
     * Called during the create (onCreated()) when a page is already present,
     * e.g. after a device rotation.
     * <p>
     * This reinitializes the webview and reapplies the
     * properties of all pages on the stack.
     */
    private void handleOrientationChange()
    {   
    	// Without a web view there is nothing to restore; the stored state is applied when a later
    	// render or recreate happens.
    	if(_webview == null)
    		return;
    	
        /**
         * Webview in the HTMLPresenter (IWebView) could be set back to the previous 
         * state that was shown before the device rotation
         **/
    	_webview.setEnableJavaScriptPostToUI(_enableJavaScript);
    	
    	// initialize the webview - nothing more
    	_webview.initPostToUI();
    	
	    // Goes from bottom to top in push order, so the current page's properties are applied
	    // last.
	    final int len = _pages.size();
        for (int i = 0; i < len; i++) 
            _webview.setWebPropertiesPostToUI(_pages.get(i));
        
        // Shows the search controls again if they were open before the view was recreated.
        if ( _ourSearchIsActive )
            this.toggleSearchControlVisibility(true);
    }
    
    /***
     * Load a stylesheet from the given filename and
     * set it as the style of the report.<br>
     * This will either append or overwrite the present style.<br>
     * To overwrite pass in {@code true} for {@code resetStyle} parameter.
     */
    protected void loadStyleFromFile(final String fileName, final boolean resetStyle)
    {
        String style = FileUtils.readFile(fileName);
        if ( resetStyle )
            _style = style;
        else
            _style += style;
    }
    
    /***
     * Load a stylesheet from the given asset filename and
     * set it as the style of the report.<br>
     * This will either append or overwrite the present style.<br>
     * To overwrite pass in {@code true} for {@code resetStyle} parameter.
     */
    public void loadStyleFromAssets(final String fileName, final boolean resetStyle)
    {
        // A null result leaves the current style unchanged; any other result replaces it or is
        // appended, depending on resetStyle.
        String style = _webview.loadStyleFromAssetsPostToUI(fileName);
        if ( style != null ) {
	        if ( resetStyle )
	            _style = style;
	        else
	            _style += style;
        }
    }
    
    /***
     * Set the style of this Presenter (the report) to a string that contains all styles.
     * <p>
     * The Style string should contain a valid html &lt;style&gt; section.<br>
     * @see getStyle()
     */
    protected void setStyle(final String style, final boolean clearCurrentStyle)
    {
        // With clearCurrentStyle false the new text is added to the end, so both style blocks end
        // up in each page head.
        if ( clearCurrentStyle )
            _style = style;
        else 
            _style += style;
    }
    
    /**
     * Set a custom background color for pages shown in this presenter
     * @param value A color specification (e.g. #eeeeee)
     */
    protected void setCustomBackgroundColor(final String value)
    {
        // Written unquoted as the body bgcolor attribute by getPageContent.
        _customBackgroudColor = value;
    }
    
    /*************************************************************************
     * 
     * All navigation is done by posting to the UI thread.
     * 
     ***********************************************************************/
    @Override
    public void pushPage(final IHtmlPage page)
    {
        // Pushing does not render; callers call showPage afterwards. When no web view is set,
        // handleOrientationChange applies this page's properties later.
        _pages.push(page);
        if ( _webview != null )
        	_webview.setWebPropertiesPostToUI(page);
    }
    
    @Override
    public IHtmlPage popPage()
    {
    	// Returns null on an empty stack instead of letting Stack.pop throw EmptyStackException.
    	return !_pages.empty() ? _pages.pop() : null;
    }
    
    /**
     * Renders the top page and expects the stack to be non-empty, since lastElement throws
     * NoSuchElementException on an empty stack. An empty url means the page's own id is used as
     * the url.
     */
    private void showPage(final String url)
    {
    	// Nothing to render without a webview
    	if ( _webview == null )
    		return;
    	
        IHtmlPage page = _pages.lastElement();
        
        String tempUrl = url;
        if ( tempUrl == null || tempUrl.length() == 0 )
            tempUrl = page.getPageId();

        // For URL pages the built content is passed to the web view as a URL; it is not wrapped
        // with the style or scripts.
        if ( page.contentIsURL() ) {
            String urlHtml = getBuildContent(page, tempUrl);
            // Fall back to the raw content
            if ( urlHtml == null || urlHtml.length() == 0 )
                urlHtml = getBuildContentRaw(page, tempUrl);
            
            // The builder wrappers turn exceptions into a fixed non-empty message, so this throw
            // is reached only when both builders return null or empty text.
            if ( urlHtml == null || urlHtml.length() == 0 )
                throw new RuntimeException("You must implement either buildContent(url) or buildContentRaw(url).");
            
            _webview.RenderUrlPostToUI(urlHtml, page.getAnchor());
        }
        else {
        	// Non-URL pages get a full HTML document with style and scripts added by
        	// getPageContent.
        	String html = getPageContent(page, tempUrl);
        	
            _webview.RenderHtmlPostToUI(html, page.getAnchor());
        }
        
        // The back button is visible only while more than one page is on the stack.
        _webview.setNavigationButtonsVisiblePostToUI(canGoBack());
        
        if (_enableZoomFar)
        	_webview.setDefaultZoomFar();

        // Reset it back to null
        page.setAnchor(null);
    }

    /**
     * Builds the HTML for a non-URL page. It first tries buildContent and wraps the result in a
     * generated head and body; if that gives nothing, it tries buildContentRaw and adds the style
     * and script into the page's own head. The work-in-progress indicator stays up for the whole
     * build and is closed in the finally block, even when the method throws.
     */
    private String getPageContent(final IHtmlPage page, final String url) {
    	String jsData = "";
    	String buildHeader = "";
    	String tableGrid = "";
    	String footer = "";
    	String html;    	
    	StringBuilder reportHeader = new StringBuilder();
    	HtmlUtils utils = new HtmlUtils();
    	try {
    		// Start Work In Progress
    		_view.startWorkInProgress("Loading", "Please wait.");
    		
    		// Set the table sort options
	        utils.setSortAppend(mSortAppend);
	        // Sort options are set before buildHTMLHeader is called below.
	        utils.setSortList(mSortList);
	        
	        // Create the data portion of the html
	        html = getBuildContent(page, url);
	        
	        // If our html data is good
	        if(html != null && html.length() > 0) {
		        
	        	//Get the Javascript from the page
		        if (page.getJavaScriptInterface() != null) 
		        	jsData = page.getJavaScriptInterface().getJavaScript();
		        
		        // Add the style, meta tags and JavaScript
		        reportHeader.append("<html><head>");
		    	// Head order: the stylesheet, then the format-detection meta tags, then the page
		    	// script, then the HtmlUtils header, then the optional viewport tag.
		    	reportHeader.append(_style);
		    	// These meta tags stop the web view from turning telephone numbers, email
		    	// addresses and street addresses into links.
		    	reportHeader.append("<meta name=\"format-detection\" content=\"telephone=no\" />");
		    	reportHeader.append("<meta name=\"format-detection\" content=\"email=no\" />");
		    	reportHeader.append("<meta name=\"format-detection\" content=\"address=no\" />");
		    	// The script element is always written and is empty when the page has no
		    	// JavaScript interface.
		    	reportHeader.append("<script type='text/javascript'>" + jsData + "</script>");
		    	
		        // Get the header for the html table
		        buildHeader = utils.buildHTMLHeader();
		        
		        // Append the HTML TABLE HEADER
		        reportHeader.append(buildHeader);
		
		        // The viewport tag is added only when zoom far is enabled and the device is
		        // compatible with level 19.
		        if(_enableZoomFar && getApplication().getSystem().Device().isDeviceCompatible(19))
		        	reportHeader.append("<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0\"/>");
		        
		        // For "#eeeeee" this writes </head><body bgcolor=#eeeeee>.
		        if (!Utilities.isNullOrEmpty(_customBackgroudColor))
		            reportHeader.append(String.format("</head><body bgcolor=%s>", _customBackgroudColor));
		        else
		            reportHeader.append("</head><body>");
		        
		    	// Copy Data to be painted
		        tableGrid = html;
		
		    	// This section if for the last </body></html>
		        footer = "</body></html>";
        
		        // Append our table grid information
		        reportHeader.append(tableGrid);
		        
		        // Append the closing tags
		        reportHeader.append(footer);
	        }
	        
	        // If html wasn't built above, get raw contents
	        if ( html == null || html.length() == 0 ) {
	            // In the raw path the page supplies a complete document, and only the style and
	            // script are added to it.
	            html = getBuildContentRaw(page, url);
	            
	            if ( html != null && html.length() > 0 ) {
	            	
	            	// Stays null when the page has no JavaScript interface, which skips the script
	            	// element below.
	            	String js = null;
	            	
                    if ( page.getJavaScriptInterface() != null )
                    	js = page.getJavaScriptInterface().getJavaScript();
                    
                    // Inject the style and JS into the head if either is present
                    if ( _style.length() > 0 || ( js != null && js.length() > 0) ) {
                    	String partFooter = "";
                        // Splits the document at the first "</head" so the style and script go
                        // just before it. For
                        // "<html><head><title>t</title></head><body>x</body></html>" the prefix
                        // ends after </title> and partFooter starts with </head>. A match at index
                        // 0 or 1 is not used.
                        int lastHeadIndex = html.indexOf("</head");
                        
                        if ( lastHeadIndex > 1 ) {

                            reportHeader.append(html.substring(0, lastHeadIndex));
                            partFooter = html.substring(lastHeadIndex);
                        }
                        else {
                            // With no head close tag, a head element is created in front of body.
                            // For "<html><body>hi</body></html>", index 6 gives "<html><head>",
                            // then the style and script, then "</head><body>hi</body></html>".
                            int lastBodyIndex = html.indexOf("<body");
                            
                            if ( lastBodyIndex > 1 ) {
                                reportHeader.append(html.substring(0, lastBodyIndex) +  "<head>");
                                partFooter = "</head>" + html.substring(lastBodyIndex);
                            }
                        }
                        
                        // Append Style and JS if present
		            	if( _style.length() > 0)
		            		reportHeader.append(_style);
                        if ( js != null && js.length() > 0 )
                            reportHeader.append("<script type='text/javascript'>" + js + "</script>");
                        
                        // Appended last so the closing head and the rest of the document follow
                        // the added style and script.
                        reportHeader.append(partFooter);
                    }
                    else
                        reportHeader.append(html);
	            }
	        }
            
	        // Still no content?
	        if ( html == null || html.length() == 0 )
	            throw new RuntimeException("You must implement either buildContent(url) or buildContentRaw(url).");
    	} finally {
    		// Stop Work in Progress
    		_view.finishWorkInProgress();
    	}
    	// In the raw path with no style and no script, this is the page's document unchanged.
    	return reportHeader.toString();
    }
    
    /**
     * Takes effect from the next showPage call.
     */
    protected void setEnableZoomFar(boolean enable)
    {
    	_enableZoomFar = enable;
    }
    
    @Override
    public void goBack()
    {
        // At home, or with an empty stack, there is nothing to go back to, so the presenter closes
        // with the Cancel result. Otherwise the top page is popped, the new top unloads it, and
        // the new top is rendered.
        if ( canGoBack() ) {
            IHtmlPage page = popPage();
            _pages.lastElement().unloadChildPage(page);
            showPage("");
        }
        else 
            close(ResultCodes.Cancel);
    }
    
    /**
     * Marks the web view as closing before the stack is cleared, then stores the numeric result
     * code and closes the view.
     */
    public void close(final ResultCodes resultCode)
    {
    	_webview.setIsClosing(true);
    	_pages.clear();
        _resultCode = resultCode.Code;
        closeView();
    }
    
    @Override
    public boolean canGoBack()
    {
        // Back navigation needs at least one page under the current one.
        return _pages.size() > 1;
    }
    
    @Override
    public void goHome()
    {
        // Each popped page is unloaded by the page beneath it. For the stack A, B, C, page B
        // unloads C, then page A unloads B, leaving A.
        if ( !isHome() ) {
            while ( _pages.size() > 1 ) {
                IHtmlPage page = popPage();
                _pages.lastElement().unloadChildPage(page);
            }
        }
        // Renders even when the presenter was already at home, so home also works as a redraw.
        showPage("");
    }
    
    @Override
    public boolean isHome()
    {
        return _pages.size() == 1;
    }
    
    @Override
    public IHtmlPage getCurrentPage()
    {
        // Returns null on an empty stack instead of throwing.
        return _pages.size() > 0 ? _pages.lastElement() : null;
    }

    @Override
    public void onPageFinished(String url){}
    
    @Override
    public void showMessageBox(final String message)
    {
    	_view.showMessageBox(message);	    	
    }
    
    /**
     * Handles a link to pagename and returns false only when the stack is empty. The current page
     * may consume the link itself, in which case nothing is pushed or rendered. Otherwise a loaded
     * child gets pagename as its id and is pushed and shown. A null child, or an exception from
     * the page, instead re-renders the current page with pagename as its url.
     */
    @Override
    public boolean onLink(String pagename)
    {
        if ( _pages.size() > 0 ) {
            IHtmlPage page = null;
            
            IHtmlPage parentPage = _pages.lastElement();
            
            try {
	
	        	// Give page a chance to handle the link instead
	        	if ( parentPage.onLink(pagename) )
	        		return true;
                
	            page = parentPage.loadChildPage(pagename);
            }
            catch ( RuntimeException ex ) {
            	// Exceptions from both parentPage.onLink and loadChildPage end up here; they are
            	// logged, the user is told, and the current page is rendered again.
            	Logger.wtf(logTag(), ex);
            	_view.showMessageBox("An error has occurred while loading the next page. Details of the error have been automatically logged and submitted to Northwind Care.");

            	showPage(pagename);
            	return true;
            }
            
            if ( page != null ) {
                page.setPageId(pagename);
                pushPage(page);
                showPage(pagename);
            }
            else 
            {
            	showPage(pagename);
            }
            return true;
        }
        return false;
    }
    
    /**
     * Initializes the web view before the first page is pushed, so _webview must be set.
     */
    @Override
    public void start(final IHtmlPage page)
    {
    	_webview.initPostToUI();
        showNewPage(page);
    }
    
    public void showNewPage(final IHtmlPage page)
    {
        // Pushes the page so its web properties are applied, then renders it as the new top.
        pushPage(page);
        showPage("");
   }
   
   public void refreshPage()
   {
       // Popping and pushing the same top page makes pushPage apply its web properties again
       // before the redraw.
       pushPage(popPage());
       showPage("");
   }
   
   /**
    * Redraws the top page without changing the stack.
    */
   public void goToCurrentPage()
   {
       showPage("");
   }
   
   /**
    * Any RuntimeException from buildContent is logged and replaced with a fixed message. That
    * message is not empty, so callers treat it as built content and skip the raw fallback.
    */
   private final String getBuildContent(IHtmlPage page, String url)
   {
	   String buildContent;
	   try  {
		   buildContent = page.buildContent(url);
	   }
	   catch (RuntimeException ex) {
	   	   Logger.wtf(logTag(), ex);
	   	   buildContent = "An error occurred while generating this report. Details of the error have been automatically logged and submitted to Northwind Care.";
	   }
	   
	   return buildContent;
  }
  
  /**
   * Works the same way for buildContentRaw; the message it returns is also non-empty.
   */
  private final String getBuildContentRaw(IHtmlPage page, String url)
  {
	  String buildContent;
	  try  {
		  buildContent = page.buildContentRaw(url);
	  }
	  catch (RuntimeException ex) {
	   	  Logger.wtf(logTag(), ex);
	   	  buildContent = "An error occurred while generating this report. Details of the error have been automatically logged and submitted to Northwind Care.";
	  }
	   
	  return buildContent;
 }

  @Override
  public boolean onButtonPressed(int id) 
  {
	  // Cancel hides the search controls, and previous and next step through matches when a web
	  // view exists; these three IDs return true even when no web view is set.
	  switch (id) {
	      case SEARCHBOXCANCEL_ID:
	      {
	          toggleSearchControlVisibility(false);
	          return true;
	      }
	      case SEARCHBOXPREV_ID:
	      {
	          if ( _webview != null ) {
	              _webview.previousMatch();
	          }
	          return true;
	      }
	      case SEARCHBOXNEXT_ID:
	      {
	          if ( _webview != null ) {
	              _webview.nextMatch();
	          }
	          return true;
	      }
	  }
	  // Not handled here
	  return false;
  }
  
  @Override
  public boolean toggleSearchControlVisibility(final boolean turnOn)
  {
	  // Returns false and leaves the search state unchanged when there is no view or web view, or
	  // when the web view refuses to switch highlighting.
	  if ( _view == null || _webview == null )
		  return false;
	  
	  if ( !_webview.toggleFindHighlightingOn(turnOn) )
		  return false;
	  
	  _ourSearchIsActive = turnOn;
	  // All four search controls always get the same visibility.
	  IBaseView.VisibilityType visibility = turnOn ? IBaseView.VisibilityType.VISIBLE : IBaseView.VisibilityType.GONE;
	  _view.setVisible(SEARCHBOX_ID, visibility);
	  _view.setVisible(SEARCHBOXCANCEL_ID, visibility);
	  _view.setVisible(SEARCHBOXNEXT_ID, visibility);
	  _view.setVisible(SEARCHBOXPREV_ID, visibility);
	  
	  // Turning search off also empties the search box and clears the highlighted matches.
	  if ( !turnOn ) {
		  _view.setText(SEARCHBOX_ID, "");
		  _webview.clearSearch();
	  }
	  
	  return true;
  }
  
  @Override
  public void showSearch()
  {
	  if ( _view == null ) 
		  return;
	  
	  // When the search cannot be opened, the user gets a notification and the same message is
	  // logged.
	  if ( _webview == null || !toggleSearchControlVisibility(true) ) {
		  String error_msg = LibraryResourceString.Report_Search_Error.toString();
		  _view.showNotification(error_msg);
		  Logger.info("REPORT_SEARCH", error_msg);
	  }
  }
  
  @Override
  public boolean onTextEditChanged(int id, String text) 
  {
	  // Each change to the search box text runs a new find in the web view. The change is then
	  // passed to the superclass for every ID.
	  switch (id) {
	  case SEARCHBOX_ID:
		  _webview.findText(text);
		  break;
	  }
	  
	  return super.onTextEditChanged(id, text);
  }
  
  /**
   * Set the zoom and scroll position of the webview to the last viewed position
   */
  public void setScrollPositionCache() 
  {
	  // Asks the web view to keep its zoom and scroll position.
	  _webview.setScrollPositionCache(true);
  }
}
