package com.zenlano.pc.business.presenters;

import com.zenlano.core.HtmlPage;
import com.zenlano.core.Logger;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.services.attachments.DocumentType;

import java.io.File;

public class HTMLImagePresenter extends PCWebBasePresenter {

    /**
     * Set once in the constructor and read by showReport when the first HtmlTextPage is created;
     * reassigning it later would not change a page already started.
     */
    private String _htmlString = null;
    
    /**
     * Construct a presenter that displays the given image blob as HTML.
     * @see PCBasePresenter
     */
    public HTMLImagePresenter(PCState pcstate, byte[] blob, DocumentType type) {
        super(pcstate);
        // The HTML has to be built here, before onCreated, because showReport passes _htmlString
        // to the first page it starts.
        constructHtmlString(blob, type);

        setStyle("<style>BODY { font:13pt arial; }TABLE { width:100%; }A {text-decoration:none;} .arrow { padding-left:14px; background:url('file:///android_res/drawable/arrow.png') left center no-repeat; } .arrowToggled { padding-left:14px; background:url('file:///android_res/drawable/arrow_toggled.png') left center no-repeat; } .selectable { margin-top:2em; margin-bottom:2em; vertical-align:middle; } tr.selectable td {padding-top: 1em; padding-bottom:1em; vertical-align:middle; } .tinyfont { font-size:75%; } .smallfont { font-size:90%; } .largefont { font-size:115%; } .linkstyleedit { text-decoration:none; color:red; } .linkstyleeditLarge { text-decoration:none; color:red; font-size:115%; } .linkstyleeditSmall { text-decoration:none; color:red; font-size:90%; } .section {font-size:115%; font-weight:bold; text-align:left; } .infotitle { vertical-align:top; margin-right:6dp; color:#7F7F9F } .infotitleSelected { font-weight:bold; vertical-align:top; margin-right:6dp; color:#7F7F9F } .infotitleStrong { font-weight:bold; vertical-align:top; margin-right:6dp; color:#7F7F9F } .infoStrong { vertical-align:top; margin-right:6dp; font-weight:bold; } .info { vertical-align:top; } .infoRed { vertical-align:top; margin-right:6dp; color:#FF0000; font-weight:bold; } .infoRedItalic { vertical-align:top; margin-right:6dp; color:#FF0000; font-weight:bold; font-style:italic; } .infoRedStrong { vertical-align:top; margin-right:6dp; color:#FF0000; font-weight:bold; font-size:115%;} .infoBlueStrong { color:#0000FF; vertical-align:top; margin-right:6dp; font-weight:bold; } table.visitheading {border:1px solid black; width:100%; } div.question {font-size:85%; font-weight:bold;}  div.answer {font-size:85%; font-style:italic; margin-left:1em; margin-bottom:1em; } div.cls {color:#000060; font-weight:bold; margin-top:1em;} div.barbox {border:1px solid black; text-align:left; height:6px; width:100%;} div.barbox div {background-color:#0000AA; height:6px; border-style: none;} .indentleft {margin-left:1em; } .row0 {} .row1 { background-color:#FFFFD7; } .rptTitle { font:bold 15pt arial; background-color:#eee; text-align:center; margin-bottom:1em; } .rptTitle2 { font-size:13pt; font-weight:bold; } .rptTitleNoBgColor {font:bold 15pt arial;   text-align:center; } .rptTitleSubHeading { color:#616161; font-size:13pt; font-weight:bold; } .rptTitleSubHeading2 { font-size:13pt; font-weight:bold; } .title { font:bold 15pt arial; color:navy; margin-botton:1em; }  .titleCentered { font:bold 15pt arial; color:navy; text-align:center; margin-botton:1em; }  .sectionHeading { color:navy; font-weight:bold; font-size:115%; }  .sectionHeadingFaded { color:#F7E079; font-weight:bold; font-size:115%; }  .bodyText { color:black; }  .italicText { color:black; font-style:italic;}  .italicTextCenter { color:black; font-style:italic; text-align:center;}  .boldItalicText { color:black; font-style:italic; font-weight:bold;}  .copyRight { color:black; text-align:center;}  table.selectable tr td{padding-top:0.75em; padding-bottom:0.75em; vertical-align:middle; } .linkstyleeditdetails { text-decoration:none; color:red } a.linkstyleeditdetails:before { content: \"[\" } a.linkstyleeditdetails:after { content: \"]\" } .linkstylebluedetails { text-decoration:none; color:blue } a.linkstylebluedetails:before { content: \"[\" } a.linkstylebluedetails:after { content: \"]\" } .linkstyleyellowdetails { text-decoration:none; color:yellow } a.linkstyleyellowdetails:before { content: \"[\" } a.linkstyleyellowdetails:after { content: \"]\" } .linkstyleblackdetails { text-decoration:none; color:yellow } a.linkstyleblackdetails:before { content: \"[\" } a.linkstyleblackdetails:after { content: \"]\" } .reportcolumndate { font-size:80%; min-width:3cm; vertical-align:top; } .verticalCenterPaddingRight { vertical-align: middle; padding-right:5px; }  .floatRight { float:right; }  .paddingLeft { padding-left:8px; } </style>", true);
    }
    
    private void constructHtmlString(byte[] blob, DocumentType imageType)
    {
        try
        {
            // Base64 turns every 3 bytes into 4 characters, so a 3 MB blob becomes about 4 MB of
            // text before it is copied into the HTML string, which is how a large image can raise
            // the OutOfMemoryError handled below.
            String base64EncodedImage = _system.Services().base64Encode(blob);
            // Produces <img src="data:MIME;base64,...">, with the MIME type taken from the
            // document type so the page can decode the bytes without any file on disk.
            _htmlString = new StringBuffer().append("<html><head></head><body><img src=\"data:").
                    append(imageType.MimeType).append(";base64,").
                    append(base64EncodedImage).append("\"></body></html>").toString();
        }
        catch (OutOfMemoryError e)
        {
            Logger.warning("HTMLImagePresenter", "Unable to display base64 encoded blob, falling back to writing the file to disk.");
            
            //We couldn't create an image from the base64 encoding of the blob, so lets just try to do this via a file
            final File tempFile = _system.Services().buildTempFile(blob, imageType.Extension); 
            String filePath = "file://" + tempFile.getAbsolutePath();
            _htmlString = "<html><head></head><body><img src=\"" + filePath + "\"></body></html>";
            // Deletion runs on its own thread so the constructor returns at once while the file
            // stays on disk for the delay.
            Thread t = new Thread(new Runnable() {
                public void run() {
                    try {
                        Thread.sleep(15000L); // give the view time to load the file before deleting it
                    } catch (InterruptedException e) {
                        Logger.warning("ServicesAPI", "Unable to sleep while waiting to delete a temporary file.");
                    }
                    if(!tempFile.delete()){
                        Logger.warning("ServicesAPI", "Unable to delete tempfile " + tempFile.getName());
                    }
                }
            });
            // As a daemon thread it does not keep the process alive, so if the process ends within
            // the delay the temp file is left on disk.
            t.setDaemon(true);
            t.start();
        }
    }
    
    public void onCreated(IBaseView view) {
        super.onCreated(view);
        showReport();
    }
    
    @SuppressWarnings("synthetic-access")
    private void showReport()
    {
        // If a page is already current, it is shown again instead of starting another HtmlTextPage
        // with the same HTML.
        if (this.getCurrentPage() == null)
            this.start(new HtmlTextPage(_pcstate, _htmlString));
        else
            this.goToCurrentPage();
    }
    
    /**
     * Serves a fixed HTML string: buildContentRaw ignores its URL parameters and returns the
     * string given to the constructor, so every request yields the same document.
     */
    public static class HtmlTextPage extends HtmlPage
    {
        PCState _pcstate = null;
        String _html = "";
        
        public HtmlTextPage(PCState pcstate, String s)
        {
            _pcstate = pcstate;
            _html = s;
        }
        
        @Override
        public String buildContentRaw(String urlParams)
        {
            return _html;
        }
    }
}
