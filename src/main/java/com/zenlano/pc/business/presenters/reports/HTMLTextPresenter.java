/*
 * Shows a fixed HTML string as a report page. The constructors store the markup and a head style,
 * either supplied by the caller or a default sheet. onCreated then starts an HtmlTextPage holding
 * that markup, or returns to the current page if one exists. The page hands back the stored string
 * raw whatever link is requested, so every navigation shows the same content.
 */
package com.zenlano.pc.business.presenters.reports;

import com.zenlano.core.HtmlPage;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.presenters.PCWebBasePresenter;

public class HTMLTextPresenter extends PCWebBasePresenter
{
    /**
     * Markup handed to the page when it is first started.
     */
    private String _htmlString=null;
    public HTMLTextPresenter(PCState state, String html, String headStyle)
    {
        super(state);
        _htmlString = html;
        // The style is applied at construction, before onCreated creates the page.
        setStyle(headStyle, true);
    }
    
    public HTMLTextPresenter(PCState state, String html)
    {
        // The default sheet sets a black body background and defines the classes that other
        // reports emit, such as largefont, smallfont, linkstyleeditLarge, row0/row1 striping and
        // infotitleStrong, all used by the interventions and goals report.
        this(state, html, "<style>" +
                "BODY { font:13pt arial; background-color:#000000;margin:0px; }" +
                "TABLE { width:100%; }" +
                "A {text-decoration:none;} " +
                ".selectable { margin-top:2em; margin-bottom:2em; vertical-align:middle; } " +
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
                "div.barbox {border:1px solid black; text-align:left; height:6px; width:100%;} " +
                "div.barbox div {background-color:#0000AA; height:6px; border-style: none;} " +
                ".indentleft {margin-left:1em; } " +
                ".row0 {} " +
                ".row1 { background-color:#FFFFD7; } " +
                ".rptTitle { font:bold 15pt arial; background-color:#eee; text-align:center; margin-bottom:1em; } " +
                ".rptTitle2 { font-size:13pt; font-weight:bold; } " +
                ".title { font:bold 15pt arial; color:white; margin-botton:1em; }  " +
                ".titleCentered { font:bold 15pt arial; color:white; text-align:center; margin-botton:1em; }  " +
                ".sectionHeading { color:yellow; font-weight:bold; font-size:115%; }  " +
                ".sectionHeadingFaded { color:#F7E079; font-weight:bold; font-size:115%; }  " +
                ".bodyText { color:#EFEFEF; }  " +
                ".italicText { color:#EFEFEF; font-style:italic;}  " +
                ".italicTextCenter { color:#EFEFEF; font-style:italic; text-align:center;}  " +
                ".boldItalicText { color:#EFEFEF; font-style:italic; font-weight:bold;}  " +
                ".copyRight { color:#EFEFEF; text-align:center;}  " +
                "table.selectable tr td{padding-top:0.75em; padding-bottom:0.75em; vertical-align:middle; } " +
                ".linkstyleeditdetails { text-decoration:none; color:red } " +
                "a.linkstyleeditdetails:before { content: \"[\" } " +
                "a.linkstyleeditdetails:after { content: \"]\" } " +
                ".floatRight { float:right; }  " +
                ".paddingLeft { padding-left:8px; } " +
                "</style>");
    }
    
    @Override
    public void onCreated(IBaseView baseview)
    {
        super.onCreated(baseview);
        showReport();
    }
    
    private void showReport()
    {
        // A new page is started only the first time; later calls go back to the page already
        // current.
        if (getCurrentPage() == null)
            start(new HtmlTextPage(_pcstate, _htmlString));
        else
            goToCurrentPage();
    }
    
    /**
     * A static nested class, so it carries its own state reference and markup instead of reading
     * the presenter's fields.
     */
    public static class HtmlTextPage extends HtmlPage
    {
        PCState _pcstate=null;
        String _html ="";
    
        
        public HtmlTextPage(PCState state, String html)
        {
            super();
            _pcstate = state;
            _html    = html;
        }
        
        /**
         * Returns _html unchanged and ignores the link argument.
         */
        @Override
        public String buildContentRaw(String ignore)
        {
            return _html;
        }
    }
}
