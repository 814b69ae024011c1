/*
 * Gathers application-wide values: packed colors, sentinel IDs, two HTML style sheets, size and
 * length limits, signature scaling, and small enums for supply conflicts, vital editing origin and
 * request results. Every field is static final and the nested enums carry no fields, so nothing
 * here changes at run time and nothing needs setting up before use. The style strings are whole
 * <style> elements that can be put ahead of HTML page text, and TextStyle holds bit flags that
 * combine by OR and are tested by AND.
 */
package com.zenlano.interfaces.constants;

public class Constants
{
    /**
     * Colors are packed ints; YELLOW's literal sets the top bit, so its int value is negative,
     * while GREEN and RED leave the top byte zero.
     */
    public static final int GREEN = 0x8531;
    public static final int RED = 0xBC0200;
    public static final int YELLOW = 0xFFF7E079;

    /**
     * Holds the same -1 as UNASSIGNED_PROCESS_ID, so a value equal to one also equals the other.
     */
    public static final int INVALID_ID = -1; // invalid ID for our system (eg. zipcode id, visit type id) 

    /**
     * A complete <style> element for light pages, with dark body text, navy titles, red edit
     * links, and arrow classes whose backgrounds are drawable images read from the app's Android
     * resources. The escaped quotes build CSS content rules, so links using the ...details classes
     * show wrapped in square brackets. .row1 gives a pale yellow background while .row0 adds
     * nothing.
     */
    public static final String CSS_STYLE = "<style>BODY { font:13pt arial; }TABLE { width:100%; }A {text-decoration:none;} .arrow { padding-left:14px; background:url('file:///android_res/drawable/arrow.png') left center no-repeat; } .arrowToggled { padding-left:14px; background:url('file:///android_res/drawable/arrow_toggled.png') left center no-repeat; } .selectable { margin-top:2em; margin-bottom:2em; vertical-align:middle; } tr.selectable td {padding-top: 1em; padding-bottom:1em; vertical-align:middle; } .tinyfont { font-size:75%; } .smallfont { font-size:90%; } .largefont { font-size:115%; } .linkstyleedit { text-decoration:none; color:red; } .linkstyleeditLarge { text-decoration:none; color:red; font-size:115%; } .linkstyleeditSmall { text-decoration:none; color:red; font-size:90%; } .section {font-size:115%; font-weight:bold; text-align:left; } .infotitle { vertical-align:top; margin-right:6dp; color:#7F7F9F } .infotitleSelected { font-weight:bold; vertical-align:top; margin-right:6dp; color:#7F7F9F } .infotitleStrong { font-weight:bold; vertical-align:top; margin-right:6dp; color:#7F7F9F } .infoStrong { vertical-align:top; margin-right:6dp; font-weight:bold; } .info { vertical-align:top; } .infoRed { vertical-align:top; margin-right:6dp; color:#FF0000; font-weight:bold; } .infoRedItalic { vertical-align:top; margin-right:6dp; color:#FF0000; font-weight:bold; font-style:italic; } .infoRedStrong { vertical-align:top; margin-right:6dp; color:#FF0000; font-weight:bold; font-size:115%;} .infoBlueStrong { color:#0000FF; vertical-align:top; margin-right:6dp; font-weight:bold; } table.visitheading {border:1px solid black; width:100%; } div.question {font-size:85%; font-weight:bold;}  div.answer {font-size:85%; font-style:italic; margin-left:1em; margin-bottom:1em; } div.cls {color:#000060; font-weight:bold; margin-top:1em;} div.barbox {border:1px solid black; text-align:left; height:6px; width:100%;} div.barbox div {background-color:#0000AA; height:6px; border-style: none;} .indentleft {margin-left:1em; } .row0 {} .row1 { background-color:#FFFFD7; } .rptTitle { font:bold 15pt arial; background-color:#eee; text-align:center; margin-bottom:1em; } .rptTitle2 { font-size:13pt; font-weight:bold; } .rptTitleNoBgColor {font:bold 15pt arial;   text-align:center; } .rptTitleSubHeading { color:#616161; font-size:13pt; font-weight:bold; } .rptTitleSubHeading2 { font-size:13pt; font-weight:bold; } .title { font:bold 15pt arial; color:navy; margin-botton:1em; }  .titleCentered { font:bold 15pt arial; color:navy; text-align:center; margin-botton:1em; }  .sectionHeading { color:navy; font-weight:bold; font-size:115%; }  .sectionHeadingFaded { color:#F7E079; font-weight:bold; font-size:115%; }  .bodyText { color:black; }  .italicText { color:black; font-style:italic;}  .italicTextCenter { color:black; font-style:italic; text-align:center;}  .boldItalicText { color:black; font-style:italic; font-weight:bold;}  .copyRight { color:black; text-align:center;}  table.selectable tr td{padding-top:0.75em; padding-bottom:0.75em; vertical-align:middle; } .linkstyleeditdetails { text-decoration:none; color:red } a.linkstyleeditdetails:before { content: \"[\" } a.linkstyleeditdetails:after { content: \"]\" } .linkstylebluedetails { text-decoration:none; color:blue } a.linkstylebluedetails:before { content: \"[\" } a.linkstylebluedetails:after { content: \"]\" } .linkstyleyellowdetails { text-decoration:none; color:yellow } a.linkstyleyellowdetails:before { content: \"[\" } a.linkstyleyellowdetails:after { content: \"]\" } .linkstyleblackdetails { text-decoration:none; color:yellow } a.linkstyleblackdetails:before { content: \"[\" } a.linkstyleblackdetails:after { content: \"]\" } .reportcolumndate { font-size:80%; min-width:3cm; vertical-align:top; } .verticalCenterPaddingRight { vertical-align: middle; padding-right:5px; }  .floatRight { float:right; }  .paddingLeft { padding-left:8px; } </style>";
    /**
     * A darker counterpart of CSS_STYLE, with a black page background and zero margin, light grey
     * body text, white titles and yellow section headings. It defines fewer classes: the arrow,
     * report subheading, blue, yellow and black detail link, date column and vertical-centering
     * classes appear only in CSS_STYLE, so markup using them gets no rules from this sheet.
     */
    public static final String CSS_STYLE_DARK = "<style>BODY { font:13pt arial; background-color:#000000;margin:0px; }TABLE { width:100%; }A {text-decoration:none;} .selectable { margin-top:2em; margin-bottom:2em; vertical-align:middle; } .tinyfont { font-size:75%; } .smallfont { font-size:90%; } .largefont { font-size:115%; } .linkstyleedit { text-decoration:none; color:red; } .linkstyleeditLarge { text-decoration:none; color:red; font-size:115%; } .linkstyleeditSmall { text-decoration:none; color:red; font-size:90%; } .section {font-size:115%; font-weight:bold; text-align:left; } .infotitle { vertical-align:top; margin-right:6dp; color:#7F7F9F } .infotitleSelected { font-weight:bold; vertical-align:top; margin-right:6dp; color:#7F7F9F } .infotitleStrong { font-weight:bold; vertical-align:top; margin-right:6dp; color:#7F7F9F } .infoStrong { vertical-align:top; margin-right:6dp; font-weight:bold; } .info { vertical-align:top; } .infoRed { vertical-align:top; margin-right:6dp; color:#FF0000; font-weight:bold; } .infoRedItalic { vertical-align:top; margin-right:6dp; color:#FF0000; font-weight:bold; font-style:italic; } .infoRedStrong { vertical-align:top; margin-right:6dp; color:#FF0000; font-weight:bold; font-size:115%;} .infoBlueStrong { color:#0000FF; vertical-align:top; margin-right:6dp; font-weight:bold; } table.visitheading {border:1px solid black; width:100%; } div.question {font-size:85%; font-weight:bold;}  div.answer {font-size:85%; font-style:italic; margin-left:1em; margin-bottom:1em; } div.cls {color:#000060; font-weight:bold; margin-top:1em;} div.barbox {border:1px solid black; text-align:left; height:6px; width:100%;} div.barbox div {background-color:#0000AA; height:6px; border-style: none;} .indentleft {margin-left:1em; } .row0 {} .row1 { background-color:#FFFFD7; } .rptTitle { font:bold 15pt arial; background-color:#eee; text-align:center; margin-bottom:1em; } .rptTitle2 { font-size:13pt; font-weight:bold; } .title { font:bold 15pt arial; color:white; margin-botton:1em; }  .titleCentered { font:bold 15pt arial; color:white; text-align:center; margin-botton:1em; }  .sectionHeading { color:yellow; font-weight:bold; font-size:115%; }  .sectionHeadingFaded { color:#F7E079; font-weight:bold; font-size:115%; }  .bodyText { color:#EFEFEF; }  .italicText { color:#EFEFEF; font-style:italic;}  .italicTextCenter { color:#EFEFEF; font-style:italic; text-align:center;}  .boldItalicText { color:#EFEFEF; font-style:italic; font-weight:bold;}  .copyRight { color:#EFEFEF; text-align:center;}  table.selectable tr td{padding-top:0.75em; padding-bottom:0.75em; vertical-align:middle; } .linkstyleeditdetails { text-decoration:none; color:red } a.linkstyleeditdetails:before { content: \"[\" } a.linkstyleeditdetails:after { content: \"]\" } .floatRight { float:right; }  .paddingLeft { padding-left:8px; } </style>";

    /**
     * 1024 × 1024 bytes, the same value AuthorizedCommandConstants uses as its largest command
     * payload.
     */
    public static final int ONE_MB 							= 1048576;
    public static final int SQLCE_MAX_TEXT_LENGTH		= 7900;
    /**
     * Upper bounds on the length of password, phone, search and zip code input.
     */
    public static final int MAXLEN_PASSWORD             = 16;
    public static final int MAXLEN_PHONE                = 14;
    public static final int MAXLEN_SEARCH_INPUT         = 30;
    public static final int MAXLEN_ZIPCODE              = 10;

    /**
     * Uppercase HTML tags for building the page text that the style sheets above format.
     */
    public static final String BREAK = "<BR>";
    public static final String LIST_ON = "<UL>";

    /**
     * The Unicode bullet character, U+2022, for marking list items in plain text.
     */
    public static final char BULLET = '\u2022';

    /**
     * Upper bound on how many characters of text a list row shows.
     */
    public static final int LISTVIEW_TEXT_MAX_DISPLAY_CHARACTERS = 300;

    /**
     * Target size for a scaled signature image; 235 by 75 keeps a width-to-height ratio of about
     * 3.13.
     */
    public static final int SCALED_SIGNATURE_WIDTH = 235;
    public static final int SCALED_SIGNATURE_HEIGHT = 75;

    /**
     * Kinds of conflict between supply items on a visit and the no-supplies setting.
     */
    public static enum NoSuppliesConflict
    {
        /**
         * Ordinals follow declaration order, 0 to 2, with NO_CONFLICT last; reordering the values
         * changes any ordinal that code compares or stores.
         */
        ON_WITH_SUPPLIES_PRESENT,
        NEW_SUPPLIES_WHEN_ON,
        NO_CONFLICT;
    }

    /**
     * For providing information back to the vital sign edit activity, regarding whether we will bring the user back to the
     * VisitActionScreen or the Form.
     *
     * FORM_RUNNER is for retrieving a vital from a form and
     * VISIT_ACTION is when we are entering a vital via the visit action.
     */
    public static enum VitalEditSource
    {
        VISIT_ACTION,
        FORM_RUNNER;

    }


    /**
     * To track responses back from other process requests.
     */
    public static enum ResponseStatus
    {
        /**
         * No request has been sent.
         */
        NONE,
        /**
         * A valid request was received and was handled.
         */
        SUCCESS,
        /**
         * An exception was raised while processing the request.
         */
        EXCEPTION,
        /**
         * This parameter can be used to flag invalid requests.
         */
        INVALID
    }

    /**
     * This specifies the unassigned value for process IDs (Client IDs, Form IDs, Visit IDs
     * etc ) so that they can match Database values.
     */
    public static final int UNASSIGNED_PROCESS_ID = -1;

    /**
     * Each of the six style flags owns one distinct bit; for example BOLD | UNDERLINE is 0x000A,
     * and 0x000A & ITALIC is 0, so that combination is not italic.
     */
    public static class TextStyle
    {
        public static final  int HTML = 0x0020;
        public static final  int NORMAL = 0x0001;
        public static final  int BOLD = 0x0002;
        public static final  int ITALIC = 0x0004;
        public static final  int STRIKETHROUGH = 0x0010;
        /**
         * UNDERLINE is 0x0008 and STRIKETHROUGH 0x0010, so bit order does not follow declaration
         * order.
         */
        public static final  int UNDERLINE = 0x0008;
        /**
         * ANDing with MASK drops everything above the low 16 bits, e.g. 0x10002 & MASK leaves
         * 0x0002, which is BOLD.
         */
        public static final int MASK = 0xFFFF; // 16 bit flags
    }



}
