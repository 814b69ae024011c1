/*
 * Shows a two-tab snapshot of the current patient and routes what the clinician clicks in it. The
 * constructor builds one ClientSnapshotModel that holds the key-data content, the need-to-know
 * content and the alert review state. When the view is created, the presenter adds both tabs and
 * selects the stored active tab. Each render reuses a single inner HtmlPage and only switches
 * which tab's HTML it returns. Links in that HTML are routed by the active tab: they mark alert
 * types reviewed, open snapshot note lists, launch child report presenters, or refresh
 * need-to-know content. Child presenters that finish with a Save result mark their alert type
 * reviewed. Closing only happens once the model confirms that all alerts have been viewed. The
 * field _activeTabId ties tab changes, link routing and page rebuilds together.
 */
package com.zenlano.pc.business.presenters;

import com.zenlano.business.BasePresenter;
import com.zenlano.core.HtmlPage;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.IBasePresenter;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.pc.business.ClientSnapshotModel;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.ResourceString;
import com.zenlano.pc.business.VisitAlerts;
import com.zenlano.pc.business.VisitAlertsHelper;
import com.zenlano.pc.business.patientmeds.PatientMedsBaseDataSource;
import com.zenlano.pc.business.patientmeds.PatientMedsDataSourceFactory;
import com.zenlano.pc.business.presenters.notes.NotesBaseListPresenter;
import com.zenlano.pc.business.presenters.notes.NotesListPresenter;
import com.zenlano.pc.business.presenters.notes.NotesOtherListPresenter;
import com.zenlano.pc.business.presenters.reports.CalendarReportPresenter;
import com.zenlano.pc.business.presenters.reports.ContactsReportPresenter;
import com.zenlano.pc.business.presenters.reports.CoordinationNotesReportPresenter;
import com.zenlano.pc.business.presenters.reports.DemographicsReportPresenter;
import com.zenlano.pc.business.presenters.reports.FacilityProtocolsReportPresenter;
import com.zenlano.pc.business.presenters.reports.HHIntAndGoalsReportPresenter;
import com.zenlano.pc.business.presenters.reports.HTMLTextPresenter;
import com.zenlano.pc.business.presenters.reports.OrderHistoryReportPresenter;
import com.zenlano.pc.business.presenters.reports.PatientProgramsReport;
import com.zenlano.pc.business.presenters.reports.PhysicianProtocolsReportPresenter;
import com.zenlano.pc.business.presenters.reports.PhysiciansReportPresenter;
import com.zenlano.pc.business.presenters.reports.PointCareVisitAlertPresenter;
import com.zenlano.pc.business.presenters.reports.QIEventsReportPresenter;
import com.zenlano.pc.constants.ViewTypes;

/**
 * This is a tabbed view to show aggregated data
 * that aims to give the clinician a quick snapshot of the current patient.
 */
public class ClientSnapshotPresenter extends PCWebBasePresenter
{
 	/**
 	 * Ids used in this file: 0 and 1 select the page content in buildContent and the branch in
 	 * onLink, TAB_HOST_ID names the tab host in addTab, setCurrentTab and onTabChanged, and
 	 * MENU_ADD_SNAPSHOT_NOTES is matched in onOptionsItemSelected.
 	 */
 	public static final int BUTTON_ADD_SNAPSHOT_NOTES = 13;
 	public static final int TAB_CONTENT_ID = 12;
    public static final int TAB_CONTENT_HEADERS = 11;
    public final static int TAB_HOST_ID = 10;
    public final static int KEY_DATA_TAB_ID = 0;
    public final static int NEED_TO_KNOW_TAB_ID = 1;
    public static final int MENU_ADD_SNAPSHOT_NOTES = 10;

    /**
     * Built once in the constructor and shared with the ClientSnapshotHtmlPage, so note reloads
     * and review marks made here show up in the next render.
     */
    private ClientSnapshotModel _model;
    private String _pageTitle;
    /**
     * Starts on Key Data, so the first onCreated selects that tab; only onTabActive changes it,
     * and onLink, showReport and note reloads read it.
     */
    private int  _activeTabId = KEY_DATA_TAB_ID;

    /**
     * Passes isValidationRequired as false, which is what allows the null alertsHelper.
     */
    public ClientSnapshotPresenter(PCState pcstate)
    {
      this(pcstate, false, null);
    }

    /**
     *
     * @param alertsHelper must not be null when isValidationRequired is true
     */
    public ClientSnapshotPresenter(PCState pcstate, boolean isValidationRequired, VisitAlertsHelper alertsHelper)
    {
      // The _pcstate, _db and _system fields used below come from the base presenter.
      super(pcstate);
      // Checked before any data source or model is built, so a bad combination fails at
      // construction rather than partway through setup.
      if (isValidationRequired && alertsHelper == null)
        throw new RuntimeException("alertsHelper cannot be null when isValidationRequired is true.");

      // Formatted once here, so setDefaultTitle only reuses the stored string.
      this._pageTitle = String.format("Client Snapshot: %s", _pcstate.Patient.getPatientName());

      // The factory picks the meds data source from the base data source and the state; the model
      // is its only user here.
      PatientMedsBaseDataSource medsDataSource = PatientMedsDataSourceFactory.getInstance(getDataSource(), _pcstate);

      this._model = new ClientSnapshotModel(_pcstate, _db, _system, isValidationRequired, alertsHelper,  medsDataSource);
    }

    @Override
    public void setDefaultTitle()
    {
    	_view.setTitle(_pageTitle);
    }

    @Override
    public Integer getToolbarIcon()
    {
    	// An icon id is returned only for patients with hazardous drugs; otherwise null is
    	// returned in place of an id.
    	return _pcstate.Patient.hasHazardousDrugs() ? Integer.valueOf(1084) : null;
    }

    @Override
    public void onCreated(IBaseView baseView)
    {
    	super.onCreated(baseView);

    	// The tabs must exist before setCurrentTab selects one; on first creation _activeTabId is
    	// 0, so Key Data is selected.
    	setUpTabs();

    	_view.setCurrentTab(TAB_HOST_ID, _activeTabId);
    }

    @Override
    public void onMenuSetup()
    {
    	super.onMenuSetup();

    	// The item id equals MENU_ADD_SNAPSHOT_NOTES, so onOptionsItemSelected sends a tap on it
    	// to onAddSnapshotNote.
    	_view.setupMenuItem(0,
    			            MENU_ADD_SNAPSHOT_NOTES,
    			            10,
    			            "Add Snapshot Note",
                            0);
    }

    protected void setUpTabs()
    {
     	// Both tabs share the content area TAB_CONTENT_ID; the active tab id alone decides which
     	// HTML fills it, through showReport and buildContent.
     	_view.addTab(TAB_HOST_ID,
                     KEY_DATA_TAB_ID,
                     TAB_CONTENT_ID,
                     "Key Data");

     	_view.addTab(TAB_HOST_ID,
               NEED_TO_KNOW_TAB_ID,
               TAB_CONTENT_ID,
               "Need to Know");
    }

    private void onTabActive(int tabid)
    {
    	// Stored before rendering so that later link clicks and note reloads act on the tab now
    	// shown.
    	_activeTabId = tabid;

    	showReport(tabid);
    }

    private void showReport(int activeTabId)
    {
    	// The cast holds because the only page this presenter starts is the ClientSnapshotHtmlPage
    	// created below.
    	ClientSnapshotHtmlPage currentPage = (ClientSnapshotHtmlPage)getCurrentPage();

        // The first render creates and starts the page; later tab switches or reloads reuse it,
        // change its content selector and navigate back to it.
        if (currentPage == null)
        {
	        ClientSnapshotHtmlPage page = new ClientSnapshotHtmlPage(_model);

	   	    page.setActiveContent(activeTabId);
	 	    start(page);
        }
        else
        {
        	// For example, switching to Need to Know sets _activeContent to 1, so the rebuilt page
        	// returns the need-to-know HTML.
        	currentPage.setActiveContent(activeTabId);
    	    goToCurrentPage();
        }
    }

    private void onAddSnapshotNote()
    {
    	//Depending if we are in a visit or not we will navigate to visitNotesList or notesOtherList.
    	if(_pcstate.isInVisit())
    	{
	        // Inside a visit the visit notes list is opened; outside one, the other-notes list is
	        // opened with false as its flag. Both are filtered to the snapshot note type ids from
	        // the need-to-know data.
	        NotesListPresenter presenter = new NotesListPresenter(_pcstate, _model.getNeedToKnow().getSnapshotNoteTypeIDs());
	  	    _view.startView(ViewTypes.NotesList, presenter);
    	}
    	else
    	{
    		NotesOtherListPresenter presenter = new NotesOtherListPresenter(_pcstate, _model.getNeedToKnow().getSnapshotNoteTypeIDs(), false);
    		_view.startView(ViewTypes.NotesOtherList, presenter);
    	}
    }

    /*
     * The snapshot note has been added or edited.  We need to reload the cache and reload the page
     */
    private void onSnapshotNoteAddEditClosed()
    {
    	 // With no page started yet there is nothing to refresh. Otherwise the cache is reloaded
    	 // before showReport, so the rebuilt HTML includes the new or edited note.
    	 if (getCurrentPage() != null)
    	 {
    		 this._model.getNeedToKnow().reloadCache();
    		 showReport(_activeTabId);
    	 }
    }

    private void handleOnLinkForKeyDataTab(String url)
    {
    	// On Key Data, "acknowledged" only marks facility protocols as reviewed and keeps the
    	// screen open, unlike the Need to Know tab. Every other link goes to launchChildReport,
    	// which throws on an unrecognised keyword.
    	if (url != null && url.equals("acknowledged"))
    	{
             _model.markAsReviewed(VisitAlerts.AlertTypes.FacilityProtocol);
    	}
    	else
    	{
    		launchChildReport(url);
    	}
    }

    private void handleOnLinkForNeedToKnowTab(String url)
    {
    	// Acknowledging on Need to Know marks the snapshot alert as reviewed and then asks to
    	// close; close may still leave the screen open if other alerts are unviewed.
    	if (url.equals("acknowledged"))
    	{
    		this._model.markAsReviewed(VisitAlerts.AlertTypes.ClientSnapshot);
    		close(BasePresenter.ResultCodes.Save);
    	}
    	else if (url.equals("addsnapshotnotes"))
    	{
    		this.onAddSnapshotNote();
    	}
    	else
    	{
    		// Any other link is passed to the model as a need-to-know content request, and the
    		// page is then re-rendered in place on the same tab.
    		this._model.getNeedToKnow().refreshNeedToKnowContent(url);
    		showReport(_activeTabId);
    	}
    }

    @Override
    public boolean onLink(final String url)
    {
    	// Null or empty links go to the base presenter, so both tab handlers receive a non-empty
    	// url.
    	if (Utilities.isNullOrEmpty(url))
    		return super.onLink(url);

    	// Routing is by tab rather than by url because the same "acknowledged" keyword marks a
    	// different alert type on each tab.
    	switch(_activeTabId)
    	{
    	    case NEED_TO_KNOW_TAB_ID:
    	    	handleOnLinkForNeedToKnowTab(url);
    	    	break;

    	    case KEY_DATA_TAB_ID:
    	    	handleOnLinkForKeyDataTab(url);
    	    	break;

    	    // Reached only when _activeTabId is neither 0 nor 1, for example after onTabChanged
    	    // has stored another tab id from this host.
    	    default:
    	    	throw new RuntimeException(String.format("Unknown url: %s", url));
    	}

    	return true;
    }

    @Override
    public void onTabChanged(int tabHostPresenterId, int tabId)
    {
    	// Only events from this presenter's tab host change the active tab; events from other
    	// hosts are ignored.
    	switch(tabHostPresenterId)
    	{
    	    case TAB_HOST_ID:
    	    	onTabActive(tabId);
    	    	break;
    	}
    }

    @Override
    public boolean onOptionsItemSelected(int itemID)
    {
    	switch(itemID)
    	{
    	    case MENU_ADD_SNAPSHOT_NOTES:
    	    	onAddSnapshotNote();
    		    return true;

    		default:
    			// Items other than the snapshot note entry fall through to the base presenter's
    			// menu handling.
    			return super.onOptionsItemSelected(itemID);
    	}
    }

    @Override
    public void childFinished(IBasePresenter child)
    {
    	// The page is reloaded after a note list closes, whatever result code the list returned.
    	if (child instanceof NotesBaseListPresenter)
    	{
    		//we have added a snapshot note
    		onSnapshotNoteAddEditClosed();

    	}
    	else if (child instanceof PointCareVisitAlertPresenter)
    	{
    		// A child report counts as reviewed only if it finished with the Save code; closing it
    		// any other way leaves its alert type unreviewed. Child types handled in these
    		// branches are not passed on to the base childFinished.
    		if (child.getResultCode() == BasePresenter.ResultCodes.Save.Code)
    			 _model.markAsReviewed(VisitAlerts.AlertTypes.VisitAlert);
    	}
    	else if (child instanceof PhysicianProtocolsReportPresenter)
    	{
    		if (child.getResultCode() == BasePresenter.ResultCodes.Save.Code)
    			 _model.markAsReviewed(VisitAlerts.AlertTypes.PhysicianProtocol);
    	}
    	else if (child instanceof FacilityProtocolsReportPresenter)
    	{
    		if (child.getResultCode() == BasePresenter.ResultCodes.Save.Code)
	     		 _model.markAsReviewed(VisitAlerts.AlertTypes.FacilityProtocol);
    	}
    	else
    		super.childFinished(child);
    }

    @Override
    public void close(BasePresenter.ResultCodes code)
    {
    	// Whatever code is passed, the presenter closes with Save. It closes only when the model,
    	// which is given the view, reports that all alerts have been viewed for this visit;
    	// otherwise it stays open.
    	if (this._model.allAlertsHaveBeenViewedForThisVisit(_view))
    		super.close(BasePresenter.ResultCodes.Save);
    }

    private void launchChildReport(final String url)
    {
    	// Keywords here are matched without regard to case, unlike the exact equals checks in the
    	// tab handlers.
    	if (url.equalsIgnoreCase("vitalsignalerts"))
		{
    		// The vital sign alert HTML is built on this call path between start and finish of the
    		// progress indicator, so the indicator shows while it is built.
    		_view.startWorkInProgress(ResourceString.LOADING_DATA.toString());
    		String html = _model.getKeyData().buildVitalsignAlertsHtmlReport(true);
    		_view.finishWorkInProgress();

    		launchReport(html);
		}
		else if (url.equalsIgnoreCase("visitalerts"))
		{
			_view.startView(ViewTypes.PointCareVisitAlertReport, new PointCareVisitAlertPresenter(_pcstate));
		}
    	else if (url.equalsIgnoreCase("facilityprotocols"))
		{
			// The model's flag for whether facility protocols must still be viewed is passed to
			// the child report.
			_view.startView(ViewTypes.PhysicianProtocolsReport,
							new FacilityProtocolsReportPresenter(_pcstate,
							_model.isRequiredToBeViewed(VisitAlerts.AlertTypes.FacilityProtocol), true, null));
		}
		else if (url.equalsIgnoreCase("patientprogram"))
		{
			_view.startView(ViewTypes.PatientProgramsReport, new PatientProgramsReport(_pcstate));
		}
		else if (url.equalsIgnoreCase("physicianprotocols"))
		{
			// The physician protocol report likewise receives the model's flag for whether its
			// alert type must still be viewed.
			_view.startView(ViewTypes.PhysicianProtocolsReport,
							new PhysicianProtocolsReportPresenter(_pcstate,
							_model.isRequiredToBeViewed(VisitAlerts.AlertTypes.PhysicianProtocol)));
		}
		else if (url.equalsIgnoreCase("physicians"))
		{
			_view.startView(ViewTypes.PhysiciansReport, new PhysiciansReportPresenter(_pcstate));
		}
		else if (url.equalsIgnoreCase("orderhistory"))
		{
			_view.startView(ViewTypes.OrderHistoryReport, new OrderHistoryReportPresenter(_pcstate));
		}
		else if (url.equalsIgnoreCase("advancedirectives"))
		{
			// Advance directives and care team workers are built as HTML by the key-data part and
			// shown in the generic HTML view, without the progress indicator used for vital signs.
			String html = _model.getKeyData().buildAdvancedDirectivesHtmlReport();
			launchReport(html);
		}
		else if (url.equalsIgnoreCase("casemanager"))
		{
			String html = _model.getKeyData().buildClientCareTeamWorkersHtmlReport();
			launchReport(html);
		}
		else if (url.equalsIgnoreCase("interventionsandgoals"))
		{
			_view.startView(ViewTypes.HHIntGoalsReport, new HHIntAndGoalsReportPresenter(_pcstate));
		}
		else if (url.equalsIgnoreCase("qievents"))
		{
			// Unlike the other reports here, the QI events report is also handed the database
			// object directly.
			_view.startView(ViewTypes.QIEventsReport, new QIEventsReportPresenter(_db, _pcstate, false));
		}
		else if (url.equalsIgnoreCase("narrativenotes"))
		{
			// The narrative notes report is built from a model supplied by the key-data part, not
			// from the patient state.
			_view.startView(ViewTypes.CoordinationNotesReportView,
							new CoordinationNotesReportPresenter(_model.getKeyData().getCoordinationNotesReportModelForNarrativeNoteType()));
		}
		else if (url.equalsIgnoreCase("calendar"))
		{
			_view.startView(ViewTypes.CalendarReportGrid, new CalendarReportPresenter(_pcstate));
		}
		else if (url.equalsIgnoreCase("contacts"))
		{
			_view.startView(ViewTypes.ContactsReport, new ContactsReportPresenter(_pcstate));
		}
		else if (url.equalsIgnoreCase("relatedfacilities"))
		{
			// Related facilities reuse the demographics report, selected by the "viewfacilities"
			// argument.
			_view.startView(ViewTypes.DemographicsReport, new DemographicsReportPresenter(_pcstate, "viewfacilities", ""));
		}
		else
		    throw new RuntimeException("Unknow url: " + url);
    }

    private void launchReport(String html)
    {
    	// Every report built from HTML goes through here with the same inline stylesheet, so a
    	// style change affects vital sign alerts, advance directives and care team reports
    	// together.
    	_view.startView(ViewTypes.HtmlTextView, 
				        new HTMLTextPresenter(_pcstate, html, "<style>BODY { font:13pt arial; }TABLE { width:100%; }A {text-decoration:none;} .arrow { padding-left:14px; background:url('file:///android_res/drawable/arrow.png') left center no-repeat; } .arrowToggled { padding-left:14px; background:url('file:///android_res/drawable/arrow_toggled.png') left center no-repeat; } .selectable { margin-top:2em; margin-bottom:2em; vertical-align:middle; } tr.selectable td {padding-top: 1em; padding-bottom:1em; vertical-align:middle; } .tinyfont { font-size:75%; } .smallfont { font-size:90%; } .largefont { font-size:115%; } .linkstyleedit { text-decoration:none; color:red; } .linkstyleeditLarge { text-decoration:none; color:red; font-size:115%; } .linkstyleeditSmall { text-decoration:none; color:red; font-size:90%; } .section {font-size:115%; font-weight:bold; text-align:left; } .infotitle { vertical-align:top; margin-right:6dp; color:#7F7F9F } .infotitleSelected { font-weight:bold; vertical-align:top; margin-right:6dp; color:#7F7F9F } .infotitleStrong { font-weight:bold; vertical-align:top; margin-right:6dp; color:#7F7F9F } .infoStrong { vertical-align:top; margin-right:6dp; font-weight:bold; } .info { vertical-align:top; } .infoRed { vertical-align:top; margin-right:6dp; color:#FF0000; font-weight:bold; } .infoRedItalic { vertical-align:top; margin-right:6dp; color:#FF0000; font-weight:bold; font-style:italic; } .infoRedStrong { vertical-align:top; margin-right:6dp; color:#FF0000; font-weight:bold; font-size:115%;} .infoBlueStrong { color:#0000FF; vertical-align:top; margin-right:6dp; font-weight:bold; } table.visitheading {border:1px solid black; width:100%; } div.question {font-size:85%; font-weight:bold;}  div.answer {font-size:85%; font-style:italic; margin-left:1em; margin-bottom:1em; } div.cls {color:#000060; font-weight:bold; margin-top:1em;} div.barbox {border:1px solid black; text-align:left; height:6px; width:100%;} div.barbox div {background-color:#0000AA; height:6px; border-style: none;} .indentleft {margin-left:1em; } .row0 {} .row1 { background-color:#FFFFD7; } .rptTitle { font:bold 15pt arial; background-color:#eee; text-align:center; margin-bottom:1em; } .rptTitle2 { font-size:13pt; font-weight:bold; } .rptTitleNoBgColor {font:bold 15pt arial;   text-align:center; } .rptTitleSubHeading { color:#616161; font-size:13pt; font-weight:bold; } .rptTitleSubHeading2 { font-size:13pt; font-weight:bold; } .title { font:bold 15pt arial; color:navy; margin-botton:1em; }  .titleCentered { font:bold 15pt arial; color:navy; text-align:center; margin-botton:1em; }  .sectionHeading { color:navy; font-weight:bold; font-size:115%; }  .sectionHeadingFaded { color:#F7E079; font-weight:bold; font-size:115%; }  .bodyText { color:black; }  .italicText { color:black; font-style:italic;}  .italicTextCenter { color:black; font-style:italic; text-align:center;}  .boldItalicText { color:black; font-style:italic; font-weight:bold;}  .copyRight { color:black; text-align:center;}  table.selectable tr td{padding-top:0.75em; padding-bottom:0.75em; vertical-align:middle; } .linkstyleeditdetails { text-decoration:none; color:red } a.linkstyleeditdetails:before { content: \"[\" } a.linkstyleeditdetails:after { content: \"]\" } .linkstylebluedetails { text-decoration:none; color:blue } a.linkstylebluedetails:before { content: \"[\" } a.linkstylebluedetails:after { content: \"]\" } .linkstyleyellowdetails { text-decoration:none; color:yellow } a.linkstyleyellowdetails:before { content: \"[\" } a.linkstyleyellowdetails:after { content: \"]\" } .linkstyleblackdetails { text-decoration:none; color:yellow } a.linkstyleblackdetails:before { content: \"[\" } a.linkstyleblackdetails:after { content: \"]\" } .reportcolumndate { font-size:80%; min-width:3cm; vertical-align:top; } .verticalCenterPaddingRight { vertical-align: middle; padding-right:5px; }  .floatRight { float:right; }  .paddingLeft { padding-left:8px; } </style>"));
    }

    /*********************************************************************
     * HTML Report
     *
     *********************************************************************
     */
    private class ClientSnapshotHtmlPage extends HtmlPage
    {
        /**
         * Defaults to Key Data, though showReport always sets it before the page is started or
         * shown again.
         */
        private int _activeContent = KEY_DATA_TAB_ID;
        /**
         * The same model instance the presenter holds, so cache reloads there are seen by the next
         * buildContent.
         */
        private ClientSnapshotModel _model;

    	public ClientSnapshotHtmlPage(ClientSnapshotModel model)
        {
            this._model = model;
        }

        public void setActiveContent(int activeContent)
        {
        	this._activeContent = activeContent;
        }

    	/* The url parameter is not used; the content depends only on the active tab */
        @Override
        public String buildContent(String url)
        {
            // The HTML is chosen only by _activeContent; any value other than 0 or 1 throws.
            switch (_activeContent)
            {
                case KEY_DATA_TAB_ID:
                	return _model.getKeyData().getHtmlPageContent();

                case NEED_TO_KNOW_TAB_ID:
                	return _model.getNeedToKnow().getHtmlPageContent();

                default :
                	throw new RuntimeException("Invalid tabid: " + String.valueOf(_activeContent));
            }
        }
    }
}
