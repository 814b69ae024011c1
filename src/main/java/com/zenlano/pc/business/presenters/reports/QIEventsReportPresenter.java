/*
 * Shows one patient's QI events summary as an HTML page and opens a detail report when one of its
 * links is followed. The constructor builds a hazardous-drugs data source and model for the
 * patient in the shared PCState. It wraps them, with the database and the occurrence-only flag, in
 * one QIEventsReportHelper. onCreated calls showReport, which starts a QIEventsReportHtmlPage
 * unless a page is already current. That page asks the same helper for the summary HTML in
 * buildContent. In onLink it splits the followed link into an event type id and a key, then starts
 * an HtmlTextView whose presenter holds the matching detail report and a fixed stylesheet.
 */
package com.zenlano.pc.business.presenters.reports;

import com.zenlano.core.HtmlPage;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.patientmeds.HazardousDrugsDataSource;
import com.zenlano.pc.business.patientmeds.HazardousDrugsModel;
import com.zenlano.pc.business.presenters.PCWebBasePresenter;
import com.zenlano.pc.constants.QIEvent;
import com.zenlano.pc.constants.ViewTypes;

/**
 * Presenter for the summary screen; every report is built by the helper created in the
 * constructor, so this class only wires the data objects together and chooses which page to show.
 */
public class QIEventsReportPresenter extends PCWebBasePresenter {

    /**
     * Built once per presenter and handed to the page, so the summary from buildContent and every
     * detail report opened from onLink come from this one instance and whatever state it keeps.
     */
    private QIEventsReportHelper       _qiEventsReportHelper;



    /**
     * db and occurrenceOnly are not used here beyond being passed to the helper; how the flag
     * changes the report is decided there. The hazardous-drugs data source gets the patient ID
     * returned at construction time, and this class never refreshes it afterwards.
     */
    public QIEventsReportPresenter(final IDatabase db, final PCState pcstate, final boolean occurrenceOnly) {
        // The lines below read the inherited _pcstate field, not the pcstate parameter, and
        // getDataSource() from the base presenter, so they depend on what the base constructor has
        // set up.
        super(pcstate);
        // The data source is scoped to one patient by ID; the model reads through it, and the
        // helper reads through the model, giving a chain from data source to model to helper.
        final HazardousDrugsDataSource drugsDataSource = new HazardousDrugsDataSource(getDataSource(),
                _pcstate.Patient.getPatientID());
        final HazardousDrugsModel model = new HazardousDrugsModel(drugsDataSource);

        // The same pcstate instance is shared by the presenter, the helper and, later, the page
        // and every detail presenter it starts.
        _qiEventsReportHelper = new QIEventsReportHelper(db, pcstate, occurrenceOnly, model);
    }

    @Override
    public void onCreated(final IBaseView baseView) {
        // showReport reads the inherited _view and the current-page state, so it runs only after
        // the base onCreated has handled baseView.
        super.onCreated(baseView);
        showReport();
    }

    /**
     * Chooses between starting a fresh page and returning to the one already current. If onCreated
     * runs again while a page is current, that page is shown again instead of a new one being
     * created.
     */
    private void showReport() {
        // A null current page means this presenter has not started a page yet, so a new one is
        // built from _view, _pcstate and the shared helper.
        if (getCurrentPage() == null) {
            start(new QIEventsReportHtmlPage(_view, _pcstate, _qiEventsReportHelper));
        } else {
            // Reuses the existing page rather than starting a second one alongside it.
            goToCurrentPage();
        }
    }

    /**
     * Static nested page that holds no reference to the outer presenter. Everything it needs is
     * passed in and kept in its own fields: the view on which detail screens are started, the
     * state, and the helper.
     */
    static public class QIEventsReportHtmlPage extends HtmlPage {

        /**
         * Used only in onLink to start the detail HtmlTextView; it is the view captured when the
         * page was built.
         */
        private IBaseView            _view;
        /**
         * Passed on unchanged to each HTMLTextPresenter opened from a link.
         */
        private PCState              _pcstate;
        /**
         * Same helper instance as the outer presenter's, so summary and detail reports share its
         * configuration, including the occurrence-only flag it was given.
         */
        private QIEventsReportHelper _qiEventsReportHelper;


        /**
         * No argument is checked for null here; a null helper would only fail once content is
         * built or a link is followed.
         */
        public QIEventsReportHtmlPage(final IBaseView view, final PCState pcstate,
                final QIEventsReportHelper qiEventsReportHelper) {
            // The base page is created with its default settings; no sections are configured,
            // which matches buildContent ignoring currentSection.
            super();
            _view = view;
            _pcstate = pcstate;
            _qiEventsReportHelper = qiEventsReportHelper;
        }

        @Override
        public String buildContent(final String currentSection) {
            // currentSection is ignored: every request returns the full QI events report, and the
            // helper is asked again on each call rather than the HTML being kept here.
            return _qiEventsReportHelper.getQIEventsReport();
        }

        /**
         * Handles links of the form typeId_key from the report. For example, "7_15" splits into
         * "7" and "15", and 7 is looked up as a QIEvent. For a client occurrence or complaint,
         * "15" is parsed to the integer 15; for infection control or a medication error, "15" is
         * passed on as a string. Returning true tells the caller the link was handled. That
         * happens for every non-empty link whose type part parses, even when the type is unknown
         * or has no detail report.
         */
        @Override
        public boolean onLink(final String link) {
            // Null or empty links are not parsed; they go to the base page's default handling,
            // which decides the return value.
            if (Utilities.isNullOrEmpty(link))
                return super.onLink(link);

            // The part before the first underscore must be a decimal integer, or Integer.parseInt
            // throws NumberFormatException and no view is opened. A link with no underscore yields
            // a one-element array holding the whole link, so "7" gives type 7.
            final Integer qieventtypeid = Integer.parseInt(link.split("_")[0]);
            // Both holders are declared before the switch so that each case assigns the one it
            // needs: the occurrence and complaint cases use the integer id, the other two use the
            // string key.
            Integer qieventid;
            String hierarchyLavel3ID;

            // Maps the numeric type to a QIEvent constant; the check below treats a null result as
            // an unknown type.
            final QIEvent event = QIEvent.getQIEventFromID(qieventtypeid);
            // An unknown type is consumed silently: true is returned without falling back to
            // super.onLink, so the base page never sees the link.
            if (event == null)
                return true;

            // Each handled case reads the second underscore-separated part, so links for these
            // types must contain at least one underscore. Any parts after the second are ignored:
            // "7_15_9" uses only "15".
            switch (event) {
                case ClientOccurrence:
                    // The key is parsed as an integer, so occurrence links need a numeric second
                    // part, just as the type part does.
                    qieventid = Integer.parseInt(link.split("_")[1]);
                    _view.startView(
                            ViewTypes.HtmlTextView,
                            new HTMLTextPresenter(_pcstate, _qiEventsReportHelper.getClientOccurrencesReport(qieventid),
                                    "<style>" + "BODY { font:13pt arial; }" + "TABLE { width:100%; }"
                                            + "A {text-decoration:none;} "
                                            + ".arrow { padding-left:14px; background:url('file:///android_res/drawable/arrow.png') left center no-repeat; } "
                                            + ".arrowToggled { padding-left:14px; background:url('file:///android_res/drawable/arrow_toggled.png') left center no-repeat; } "
                                            + ".selectable { margin-top:2em; margin-bottom:2em; vertical-align:middle; } "
                                            + "tr.selectable td {padding-top: 1em; padding-bottom:1em; vertical-align:middle; } "
                                            + ".tinyfont { font-size:75%; } " + ".smallfont { font-size:90%; } "
                                            + ".largefont { font-size:115%; } "
                                            + ".linkstyleedit { text-decoration:none; color:red; } "
                                            + ".linkstyleeditLarge { text-decoration:none; color:red; font-size:115%; } "
                                            + ".linkstyleeditSmall { text-decoration:none; color:red; font-size:90%; } "
                                            + ".section {font-size:115%; font-weight:bold; text-align:left; } "
                                            + ".infotitle { vertical-align:top; margin-right:6dp; color:#7F7F9F } "
                                            + ".infotitleSelected { font-weight:bold; vertical-align:top; margin-right:6dp; color:#7F7F9F } "
                                            + ".infotitleStrong { font-weight:bold; vertical-align:top; margin-right:6dp; color:#7F7F9F } "
                                            + ".infoStrong { vertical-align:top; margin-right:6dp; font-weight:bold; } "
                                            + ".info { vertical-align:top; } "
                                            + ".infoRed { vertical-align:top; margin-right:6dp; color:#FF0000; font-weight:bold; } "
                                            + ".infoRedItalic { vertical-align:top; margin-right:6dp; color:#FF0000; font-weight:bold; font-style:italic; } "
                                            + ".infoRedStrong { vertical-align:top; margin-right:6dp; color:#FF0000; font-weight:bold; font-size:115%;} "
                                            + ".infoBlueStrong { color:#0000FF; vertical-align:top; margin-right:6dp; font-weight:bold; } "
                                            + "table.visitheading {border:1px solid black; width:100%; } "
                                            + "div.question {font-size:85%; font-weight:bold;}  "
                                            + "div.answer {font-size:85%; font-style:italic; margin-left:1em; margin-bottom:1em; } "
                                            + "div.cls {color:#000060; font-weight:bold; margin-top:1em;} "
                                            + "div.barbox {border:1px solid black; text-align:left; height:6px; width:100%;} "
                                            + "div.barbox div {background-color:#0000AA; height:6px; border-style: none;} "
                                            + ".indentleft {margin-left:1em; } " + ".row0 {} "
                                            + ".row1 { background-color:#FFFFD7; } "
                                            + ".rptTitle { font:bold 15pt arial; background-color:#eee; text-align:center; margin-bottom:1em; } "
                                            + ".rptTitle2 { font-size:13pt; font-weight:bold; } "
                                            + ".rptTitleNoBgColor {font:bold 15pt arial;   text-align:center; } "
                                            + ".rptTitleSubHeading { color:#616161; font-size:13pt; font-weight:bold; } "
                                            + ".rptTitleSubHeading2 { font-size:13pt; font-weight:bold; } "
                                            + ".title { font:bold 15pt arial; color:navy; margin-botton:1em; }  "
                                            + ".titleCentered { font:bold 15pt arial; color:navy; text-align:center; margin-botton:1em; }  "
                                            + ".sectionHeading { color:navy; font-weight:bold; font-size:115%; }  "
                                            + ".sectionHeadingFaded { color:#F7E079; font-weight:bold; font-size:115%; }  "
                                            + ".bodyText { color:black; }  " + ".italicText { color:black; font-style:italic;}  "
                                            + ".italicTextCenter { color:black; font-style:italic; text-align:center;}  "
                                            + ".boldItalicText { color:black; font-style:italic; font-weight:bold;}  "
                                            + ".copyRight { color:black; text-align:center;}  "
                                            + "table.selectable tr td{padding-top:0.75em; padding-bottom:0.75em; vertical-align:middle; } "
                                            + ".linkstyleeditdetails { text-decoration:none; color:red } a.linkstyleeditdetails:before { content: \"[\" } a.linkstyleeditdetails:after { content: \"]\" } "
                                            + ".linkstylebluedetails { text-decoration:none; color:blue } a.linkstylebluedetails:before { content: \"[\" } a.linkstylebluedetails:after { content: \"]\" } "
                                            + ".linkstyleyellowdetails { text-decoration:none; color:yellow } a.linkstyleyellowdetails:before { content: \"[\" } a.linkstyleyellowdetails:after { content: \"]\" } "
                                            + ".linkstyleblackdetails { text-decoration:none; color:yellow } a.linkstyleblackdetails:before { content: \"[\" } a.linkstyleblackdetails:after { content: \"]\" } "
                                            + ".reportcolumndate { font-size:80%; min-width:3cm; vertical-align:top; } "
                                            + ".verticalCenterPaddingRight { vertical-align: middle; padding-right:5px; }  "
                                            + ".floatRight { float:right; }  " + ".paddingLeft { padding-left:8px; } " + "</style>"));

                    // Without this break, control would fall into the Complaint case and start a
                    // second view for the same link.
                    break;

                case Complaint:
                    // Same parsing as the occurrence case; the integer id goes to the complaints
                    // report instead.
                    qieventid = Integer.parseInt(link.split("_")[1]);
                    // The stylesheet here is a separate literal identical to the one in the other
                    // cases, so a styling change has to be made in all four places to keep the
                    // detail screens alike.
                    _view.startView(
                            ViewTypes.HtmlTextView,
                            new HTMLTextPresenter(_pcstate, _qiEventsReportHelper.getComplaintsReport(qieventid),
                                    "<style>" + "BODY { font:13pt arial; }" + "TABLE { width:100%; }"
                                            + "A {text-decoration:none;} "
                                            + ".arrow { padding-left:14px; background:url('file:///android_res/drawable/arrow.png') left center no-repeat; } "
                                            + ".arrowToggled { padding-left:14px; background:url('file:///android_res/drawable/arrow_toggled.png') left center no-repeat; } "
                                            + ".selectable { margin-top:2em; margin-bottom:2em; vertical-align:middle; } "
                                            + "tr.selectable td {padding-top: 1em; padding-bottom:1em; vertical-align:middle; } "
                                            + ".tinyfont { font-size:75%; } " + ".smallfont { font-size:90%; } "
                                            + ".largefont { font-size:115%; } "
                                            + ".linkstyleedit { text-decoration:none; color:red; } "
                                            + ".linkstyleeditLarge { text-decoration:none; color:red; font-size:115%; } "
                                            + ".linkstyleeditSmall { text-decoration:none; color:red; font-size:90%; } "
                                            + ".section {font-size:115%; font-weight:bold; text-align:left; } "
                                            + ".infotitle { vertical-align:top; margin-right:6dp; color:#7F7F9F } "
                                            + ".infotitleSelected { font-weight:bold; vertical-align:top; margin-right:6dp; color:#7F7F9F } "
                                            + ".infotitleStrong { font-weight:bold; vertical-align:top; margin-right:6dp; color:#7F7F9F } "
                                            + ".infoStrong { vertical-align:top; margin-right:6dp; font-weight:bold; } "
                                            + ".info { vertical-align:top; } "
                                            + ".infoRed { vertical-align:top; margin-right:6dp; color:#FF0000; font-weight:bold; } "
                                            + ".infoRedItalic { vertical-align:top; margin-right:6dp; color:#FF0000; font-weight:bold; font-style:italic; } "
                                            + ".infoRedStrong { vertical-align:top; margin-right:6dp; color:#FF0000; font-weight:bold; font-size:115%;} "
                                            + ".infoBlueStrong { color:#0000FF; vertical-align:top; margin-right:6dp; font-weight:bold; } "
                                            + "table.visitheading {border:1px solid black; width:100%; } "
                                            + "div.question {font-size:85%; font-weight:bold;}  "
                                            + "div.answer {font-size:85%; font-style:italic; margin-left:1em; margin-bottom:1em; } "
                                            + "div.cls {color:#000060; font-weight:bold; margin-top:1em;} "
                                            + "div.barbox {border:1px solid black; text-align:left; height:6px; width:100%;} "
                                            + "div.barbox div {background-color:#0000AA; height:6px; border-style: none;} "
                                            + ".indentleft {margin-left:1em; } " + ".row0 {} "
                                            + ".row1 { background-color:#FFFFD7; } "
                                            + ".rptTitle { font:bold 15pt arial; background-color:#eee; text-align:center; margin-bottom:1em; } "
                                            + ".rptTitle2 { font-size:13pt; font-weight:bold; } "
                                            + ".rptTitleNoBgColor {font:bold 15pt arial;   text-align:center; } "
                                            + ".rptTitleSubHeading { color:#616161; font-size:13pt; font-weight:bold; } "
                                            + ".rptTitleSubHeading2 { font-size:13pt; font-weight:bold; } "
                                            + ".title { font:bold 15pt arial; color:navy; margin-botton:1em; }  "
                                            + ".titleCentered { font:bold 15pt arial; color:navy; text-align:center; margin-botton:1em; }  "
                                            + ".sectionHeading { color:navy; font-weight:bold; font-size:115%; }  "
                                            + ".sectionHeadingFaded { color:#F7E079; font-weight:bold; font-size:115%; }  "
                                            + ".bodyText { color:black; }  " + ".italicText { color:black; font-style:italic;}  "
                                            + ".italicTextCenter { color:black; font-style:italic; text-align:center;}  "
                                            + ".boldItalicText { color:black; font-style:italic; font-weight:bold;}  "
                                            + ".copyRight { color:black; text-align:center;}  "
                                            + "table.selectable tr td{padding-top:0.75em; padding-bottom:0.75em; vertical-align:middle; } "
                                            + ".linkstyleeditdetails { text-decoration:none; color:red } a.linkstyleeditdetails:before { content: \"[\" } a.linkstyleeditdetails:after { content: \"]\" } "
                                            + ".linkstylebluedetails { text-decoration:none; color:blue } a.linkstylebluedetails:before { content: \"[\" } a.linkstylebluedetails:after { content: \"]\" } "
                                            + ".linkstyleyellowdetails { text-decoration:none; color:yellow } a.linkstyleyellowdetails:before { content: \"[\" } a.linkstyleyellowdetails:after { content: \"]\" } "
                                            + ".linkstyleblackdetails { text-decoration:none; color:yellow } a.linkstyleblackdetails:before { content: \"[\" } a.linkstyleblackdetails:after { content: \"]\" } "
                                            + ".reportcolumndate { font-size:80%; min-width:3cm; vertical-align:top; } "
                                            + ".verticalCenterPaddingRight { vertical-align: middle; padding-right:5px; }  "
                                            + ".floatRight { float:right; }  " + ".paddingLeft { padding-left:8px; } " + "</style>"));

                    // Ends the complaint case; as with the others, the return below still reports
                    // the link as handled.
                    break;

                case InfectionControl:
                    // The second part is kept as a string and not parsed, so it may be
                    // non-numeric. A link whose second part is "A12" passes "A12" to the helper as
                    // it is.
                    hierarchyLavel3ID = link.split("_")[1];
                    // Starts the infection control detail view for that key, with the same
                    // stylesheet as the other cases.
                    _view.startView(
                            ViewTypes.HtmlTextView,
                            new HTMLTextPresenter(_pcstate, _qiEventsReportHelper.getInfectionControlsReport(hierarchyLavel3ID),
                                    "<style>" + "BODY { font:13pt arial; }" + "TABLE { width:100%; }"
                                            + "A {text-decoration:none;} "
                                            + ".arrow { padding-left:14px; background:url('file:///android_res/drawable/arrow.png') left center no-repeat; } "
                                            + ".arrowToggled { padding-left:14px; background:url('file:///android_res/drawable/arrow_toggled.png') left center no-repeat; } "
                                            + ".selectable { margin-top:2em; margin-bottom:2em; vertical-align:middle; } "
                                            + "tr.selectable td {padding-top: 1em; padding-bottom:1em; vertical-align:middle; } "
                                            + ".tinyfont { font-size:75%; } " + ".smallfont { font-size:90%; } "
                                            + ".largefont { font-size:115%; } "
                                            + ".linkstyleedit { text-decoration:none; color:red; } "
                                            + ".linkstyleeditLarge { text-decoration:none; color:red; font-size:115%; } "
                                            + ".linkstyleeditSmall { text-decoration:none; color:red; font-size:90%; } "
                                            + ".section {font-size:115%; font-weight:bold; text-align:left; } "
                                            + ".infotitle { vertical-align:top; margin-right:6dp; color:#7F7F9F } "
                                            + ".infotitleSelected { font-weight:bold; vertical-align:top; margin-right:6dp; color:#7F7F9F } "
                                            + ".infotitleStrong { font-weight:bold; vertical-align:top; margin-right:6dp; color:#7F7F9F } "
                                            + ".infoStrong { vertical-align:top; margin-right:6dp; font-weight:bold; } "
                                            + ".info { vertical-align:top; } "
                                            + ".infoRed { vertical-align:top; margin-right:6dp; color:#FF0000; font-weight:bold; } "
                                            + ".infoRedItalic { vertical-align:top; margin-right:6dp; color:#FF0000; font-weight:bold; font-style:italic; } "
                                            + ".infoRedStrong { vertical-align:top; margin-right:6dp; color:#FF0000; font-weight:bold; font-size:115%;} "
                                            + ".infoBlueStrong { color:#0000FF; vertical-align:top; margin-right:6dp; font-weight:bold; } "
                                            + "table.visitheading {border:1px solid black; width:100%; } "
                                            + "div.question {font-size:85%; font-weight:bold;}  "
                                            + "div.answer {font-size:85%; font-style:italic; margin-left:1em; margin-bottom:1em; } "
                                            + "div.cls {color:#000060; font-weight:bold; margin-top:1em;} "
                                            + "div.barbox {border:1px solid black; text-align:left; height:6px; width:100%;} "
                                            + "div.barbox div {background-color:#0000AA; height:6px; border-style: none;} "
                                            + ".indentleft {margin-left:1em; } " + ".row0 {} "
                                            + ".row1 { background-color:#FFFFD7; } "
                                            + ".rptTitle { font:bold 15pt arial; background-color:#eee; text-align:center; margin-bottom:1em; } "
                                            + ".rptTitle2 { font-size:13pt; font-weight:bold; } "
                                            + ".rptTitleNoBgColor {font:bold 15pt arial;   text-align:center; } "
                                            + ".rptTitleSubHeading { color:#616161; font-size:13pt; font-weight:bold; } "
                                            + ".rptTitleSubHeading2 { font-size:13pt; font-weight:bold; } "
                                            + ".title { font:bold 15pt arial; color:navy; margin-botton:1em; }  "
                                            + ".titleCentered { font:bold 15pt arial; color:navy; text-align:center; margin-botton:1em; }  "
                                            + ".sectionHeading { color:navy; font-weight:bold; font-size:115%; }  "
                                            + ".sectionHeadingFaded { color:#F7E079; font-weight:bold; font-size:115%; }  "
                                            + ".bodyText { color:black; }  " + ".italicText { color:black; font-style:italic;}  "
                                            + ".italicTextCenter { color:black; font-style:italic; text-align:center;}  "
                                            + ".boldItalicText { color:black; font-style:italic; font-weight:bold;}  "
                                            + ".copyRight { color:black; text-align:center;}  "
                                            + "table.selectable tr td{padding-top:0.75em; padding-bottom:0.75em; vertical-align:middle; } "
                                            + ".linkstyleeditdetails { text-decoration:none; color:red } a.linkstyleeditdetails:before { content: \"[\" } a.linkstyleeditdetails:after { content: \"]\" } "
                                            + ".linkstylebluedetails { text-decoration:none; color:blue } a.linkstylebluedetails:before { content: \"[\" } a.linkstylebluedetails:after { content: \"]\" } "
                                            + ".linkstyleyellowdetails { text-decoration:none; color:yellow } a.linkstyleyellowdetails:before { content: \"[\" } a.linkstyleyellowdetails:after { content: \"]\" } "
                                            + ".linkstyleblackdetails { text-decoration:none; color:yellow } a.linkstyleblackdetails:before { content: \"[\" } a.linkstyleblackdetails:after { content: \"]\" } "
                                            + ".reportcolumndate { font-size:80%; min-width:3cm; vertical-align:top; } "
                                            + ".verticalCenterPaddingRight { vertical-align: middle; padding-right:5px; }  "
                                            + ".floatRight { float:right; }  " + ".paddingLeft { padding-left:8px; } " + "</style>"));

                    // Stops fall-through into the medication error case, which would otherwise
                    // open another view with the same key.
                    break;
                case MedicationError:
                    // As with infection control, the medication error key stays a string and
                    // reaches getMedicationErrorsReport unchanged.
                    hierarchyLavel3ID = link.split("_")[1];
                    // Starts the medication error detail view; apart from the report method and
                    // key, the arguments match the other three cases.
                    _view.startView(
                            ViewTypes.HtmlTextView,
                            new HTMLTextPresenter(_pcstate, _qiEventsReportHelper
                                    .getMedicationErrorsReport(hierarchyLavel3ID), "<style>" + "BODY { font:13pt arial; }"
                                    + "TABLE { width:100%; }" + "A {text-decoration:none;} "
                                    + ".arrow { padding-left:14px; background:url('file:///android_res/drawable/arrow.png') left center no-repeat; } "
                                    + ".arrowToggled { padding-left:14px; background:url('file:///android_res/drawable/arrow_toggled.png') left center no-repeat; } "
                                    + ".selectable { margin-top:2em; margin-bottom:2em; vertical-align:middle; } "
                                    + "tr.selectable td {padding-top: 1em; padding-bottom:1em; vertical-align:middle; } "
                                    + ".tinyfont { font-size:75%; } " + ".smallfont { font-size:90%; } "
                                    + ".largefont { font-size:115%; } "
                                    + ".linkstyleedit { text-decoration:none; color:red; } "
                                    + ".linkstyleeditLarge { text-decoration:none; color:red; font-size:115%; } "
                                    + ".linkstyleeditSmall { text-decoration:none; color:red; font-size:90%; } "
                                    + ".section {font-size:115%; font-weight:bold; text-align:left; } "
                                    + ".infotitle { vertical-align:top; margin-right:6dp; color:#7F7F9F } "
                                    + ".infotitleSelected { font-weight:bold; vertical-align:top; margin-right:6dp; color:#7F7F9F } "
                                    + ".infotitleStrong { font-weight:bold; vertical-align:top; margin-right:6dp; color:#7F7F9F } "
                                    + ".infoStrong { vertical-align:top; margin-right:6dp; font-weight:bold; } "
                                    + ".info { vertical-align:top; } "
                                    + ".infoRed { vertical-align:top; margin-right:6dp; color:#FF0000; font-weight:bold; } "
                                    + ".infoRedItalic { vertical-align:top; margin-right:6dp; color:#FF0000; font-weight:bold; font-style:italic; } "
                                    + ".infoRedStrong { vertical-align:top; margin-right:6dp; color:#FF0000; font-weight:bold; font-size:115%;} "
                                    + ".infoBlueStrong { color:#0000FF; vertical-align:top; margin-right:6dp; font-weight:bold; } "
                                    + "table.visitheading {border:1px solid black; width:100%; } "
                                    + "div.question {font-size:85%; font-weight:bold;}  "
                                    + "div.answer {font-size:85%; font-style:italic; margin-left:1em; margin-bottom:1em; } "
                                    + "div.cls {color:#000060; font-weight:bold; margin-top:1em;} "
                                    + "div.barbox {border:1px solid black; text-align:left; height:6px; width:100%;} "
                                    + "div.barbox div {background-color:#0000AA; height:6px; border-style: none;} "
                                    + ".indentleft {margin-left:1em; } " + ".row0 {} "
                                    + ".row1 { background-color:#FFFFD7; } "
                                    + ".rptTitle { font:bold 15pt arial; background-color:#eee; text-align:center; margin-bottom:1em; } "
                                    + ".rptTitle2 { font-size:13pt; font-weight:bold; } "
                                    + ".rptTitleNoBgColor {font:bold 15pt arial;   text-align:center; } "
                                    + ".rptTitleSubHeading { color:#616161; font-size:13pt; font-weight:bold; } "
                                    + ".rptTitleSubHeading2 { font-size:13pt; font-weight:bold; } "
                                    + ".title { font:bold 15pt arial; color:navy; margin-botton:1em; }  "
                                    + ".titleCentered { font:bold 15pt arial; color:navy; text-align:center; margin-botton:1em; }  "
                                    + ".sectionHeading { color:navy; font-weight:bold; font-size:115%; }  "
                                    + ".sectionHeadingFaded { color:#F7E079; font-weight:bold; font-size:115%; }  "
                                    + ".bodyText { color:black; }  " + ".italicText { color:black; font-style:italic;}  "
                                    + ".italicTextCenter { color:black; font-style:italic; text-align:center;}  "
                                    + ".boldItalicText { color:black; font-style:italic; font-weight:bold;}  "
                                    + ".copyRight { color:black; text-align:center;}  "
                                    + "table.selectable tr td{padding-top:0.75em; padding-bottom:0.75em; vertical-align:middle; } "
                                    + ".linkstyleeditdetails { text-decoration:none; color:red } a.linkstyleeditdetails:before { content: \"[\" } a.linkstyleeditdetails:after { content: \"]\" } "
                                    + ".linkstylebluedetails { text-decoration:none; color:blue } a.linkstylebluedetails:before { content: \"[\" } a.linkstylebluedetails:after { content: \"]\" } "
                                    + ".linkstyleyellowdetails { text-decoration:none; color:yellow } a.linkstyleyellowdetails:before { content: \"[\" } a.linkstyleyellowdetails:after { content: \"]\" } "
                                    + ".linkstyleblackdetails { text-decoration:none; color:yellow } a.linkstyleblackdetails:before { content: \"[\" } a.linkstyleblackdetails:after { content: \"]\" } "
                                    + ".reportcolumndate { font-size:80%; min-width:3cm; vertical-align:top; } "
                                    + ".verticalCenterPaddingRight { vertical-align: middle; padding-right:5px; }  "
                                    + ".floatRight { float:right; }  " + ".paddingLeft { padding-left:8px; } " + "</style>"));

                    break;
                // Known QIEvent values other than these four open nothing, yet the link still
                // counts as handled.
                default:
                    break;

            }
            // Reached for every known event type, whether or not a view was started, so only null
            // or empty links reach super.onLink.
            return true;
        }
    }
}
