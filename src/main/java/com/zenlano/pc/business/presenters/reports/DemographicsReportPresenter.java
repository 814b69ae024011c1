/*
 * Builds a patient demographics report as HTML pages and opens editor views from the report's
 * links. After onCreated, showReport starts either the index page, a grid of section links, or a
 * details page for a single link name. Clicking an index link loads a DemographicDetailsHtmlPage
 * whose detail type is that link, so only the matching sections are built, or all of them for
 * "viewall". Edit links go through the presenter's onLink, which starts a child view; when a
 * listed child finishes, childFinished calls showReport again to show the report once more. The
 * inner pages share the presenter's helpers, built once in the constructor for the current
 * episode, and its cached scheduling acuity list.
 */
package com.zenlano.pc.business.presenters.reports;

import com.zenlano.android.pc.datasource.AssessCategoriesDataSource;
import com.zenlano.android.pc.datasource.bereavement.BereavementRiskAssessmentContactDataSource;
import com.zenlano.android.pc.db.query.CaseManagersQuery;
import com.zenlano.android.pc.db.query.ContactsQuery;
import com.zenlano.android.pc.db.query.DiagnosisHistoryJoinDiagnosesQuery;
import com.zenlano.android.pc.db.query.EpisodeTimingQuery;
import com.zenlano.android.pc.db.query.InpatientEventsQuery;
import com.zenlano.android.pc.db.query.MedicalDirectorsQuery;
import com.zenlano.android.pc.db.query.MedicalReleaseCodesQuery;
import com.zenlano.android.pc.db.query.PatientAdvanceDirectivesQuery;
import com.zenlano.android.pc.db.query.PatientDiagnosisJoinDiagnosesQuery;
import com.zenlano.android.pc.db.query.PatientEmergencyPrepJoinAcuityStatusJoinDisasterStatusQuery;
import com.zenlano.android.pc.db.query.PhysicianQuery;
import com.zenlano.android.pc.db.query.RelatedFacilitiesJoinReferringFacilityTypesQuery;
import com.zenlano.android.pc.db.query.StartOfCareSchedulingQuery;
import com.zenlano.android.pc.db.query.TeamsQuery;
import com.zenlano.business.AddressUtils;
import com.zenlano.core.HtmlPage;
import com.zenlano.core.Logger;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IBasePresenter;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.interfaces.IHtmlPage;
import com.zenlano.pc.business.HRecertDataException;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.ResourceString;
import com.zenlano.pc.business.bereavement.BereavementContactParameters;
import com.zenlano.pc.business.bereavement.BereavementHelper;
import com.zenlano.pc.business.facetoface.FaceToFaceHomeHealthHelper;
import com.zenlano.pc.business.facetoface.FaceToFaceHospiceHelper;
import com.zenlano.pc.business.formrunner.AssessCategoriesModel;
import com.zenlano.pc.business.presenters.ClientMenuPresenter;
import com.zenlano.pc.business.presenters.FaceToFaceEncounterHomeHealthPresenter;
import com.zenlano.pc.business.presenters.PCWebBasePresenter;
import com.zenlano.pc.business.presenters.bereavement.BereavementRiskAssessmentListPresenter;
import com.zenlano.pc.business.presenters.demographics.AddressEditorPresenter;
import com.zenlano.pc.business.presenters.demographics.AdvDirectiveEditorPresenter;
import com.zenlano.pc.business.presenters.demographics.AdvDirectiveListPresenter;
import com.zenlano.pc.business.presenters.demographics.ContactsListPresenter;
import com.zenlano.pc.business.presenters.demographics.DirectionsEditorPresenter;
import com.zenlano.pc.business.presenters.demographics.EpisodeTimingEditorPresenter;
import com.zenlano.pc.business.presenters.demographics.MedReleaseCodeListPresenter;
import com.zenlano.pc.business.presenters.demographics.PersonalEditorPresenter;
import com.zenlano.pc.business.presenters.demographics.PhysicianListPresenter;
import com.zenlano.pc.business.presenters.demographics.RelatedFacilitiesListPresenter;
import com.zenlano.pc.business.presenters.diagnoses.DiagnosisReportHelper;
import com.zenlano.pc.constants.ServiceLineType;
import com.zenlano.pc.constants.ViewTypes;
import com.zenlano.pc.constants.WorkflowType;
import com.zenlano.pc.constants.icdcodes.ICDVersions;
import com.zenlano.pc.interfaces.lw.CaseManagers;
import com.zenlano.pc.interfaces.lw.Contacts;
import com.zenlano.pc.interfaces.lw.Demographics;
import com.zenlano.pc.interfaces.lw.DiagnosisHistoryJoinDiagnoses;
import com.zenlano.pc.interfaces.lw.EpisodeTiming;
import com.zenlano.pc.interfaces.lw.InpatientEvents;
import com.zenlano.pc.interfaces.lw.MedicalDirectors;
import com.zenlano.pc.interfaces.lw.MedicalReleaseCodes;
import com.zenlano.pc.interfaces.lw.PatientAdvanceDirectives;
import com.zenlano.pc.interfaces.lw.PatientDiagnosisJoinDiagnoses;
import com.zenlano.pc.interfaces.lw.PatientEmergencyPrepJoinAcuityStatusJoinDisasterStatus;
import com.zenlano.pc.interfaces.lw.Physician;
import com.zenlano.pc.interfaces.lw.RelatedFacilitiesJoinReferringFacilityTypes;
import com.zenlano.pc.interfaces.lw.StartOfCareScheduling;
import com.zenlano.pc.interfaces.lw.Teams;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Report presenter whose two inner page classes are non-static, so they read the presenter's _db,
 * _helper, _diagnosisReportHelper, face-to-face helpers and link constants directly.
 */
public class DemographicsReportPresenter  extends PCWebBasePresenter 
{	
	/**
	 * Constructor
	 * @param pcstate
	 */
	public DemographicsReportPresenter(PCState pcstate) 
	{
		// _pcstate, _db and _system are not declared in this class, so they come from the base
		// presenter and must be set by super before the helpers below are built from them.
		super(pcstate);
		// Only the helper for the episode's service line is created, so at most one face-to-face
		// helper is non-null; for any other service line both stay null and _isFaceToFaceEnabled
		// keeps its false default.
		if (_pcstate.Episode.getServiceLineTypeID() == ServiceLineType.HomeHealth.ID)
		{
			_f2fHomeHealthHelper = new FaceToFaceHomeHealthHelper(_pcstate, _db);
			_isFaceToFaceEnabled = _f2fHomeHealthHelper._isEnabled;
		}
		else if (_pcstate.Episode.getServiceLineTypeID() == ServiceLineType.Hospice.ID)
		{
			_f2fHospiceHelper = new FaceToFaceHospiceHelper(_pcstate, _db);
			_isFaceToFaceEnabled = _f2fHospiceHelper._isEnabled;
		}
		// Both helpers are bound to the episode as it is at construction, and the diagnosis helper
		// takes the episode id, ICD version id and service line type up front.
		_helper = new DemographicsReportHelper(_db, _pcstate, _system);
		_diagnosisReportHelper = new DiagnosisReportHelper(_db, _pcstate.Episode.getEpiID(), _pcstate.Episode.getICDVersion().ID, _pcstate.Episode.getServiceLineTypeID());
	}
	
	/**
	 * Constructor
	 * @param pcstate
	 * @param reportLink
	 * @param reportName
	 */
	public DemographicsReportPresenter(PCState pcstate, String reportLink, String reportName)
	{
		// Delegating first ensures the helpers exist before the link name and title are set.
		this(pcstate);
		_linkName = reportLink;
		// reportName must not be null, since contentEquals is called on it; an empty name keeps
		// the default title "Demographics".
		if (!reportName.contentEquals("")) REPORT_NAME = reportName;
	}
	
	@Override
	public void onCreated(IBaseView view) 
	{
		// The base call runs first so that the view is attached before showReport starts a page on
		// it.
		super.onCreated(view);
		showReport();
	}

	@Override
	public void onMenuSetup() 
	{
		// The client menu item is added only during a visit; outside a visit this presenter adds
		// no menu items.
		if(_pcstate.isInVisit())
			_view.setupMenuItem(
            		0,
            		MENUITEM_CLIENT_MENU,
            		0,
            		ResourceString.MED_RECORDS_COMMAND.toString(),
            		3002);
	}
	
    @Override
	public boolean onOptionsItemSelected(int itemId) 
    {
		// Only the client menu id is handled here; every other id is passed to the base class.
		switch (itemId)
		{
			case MENUITEM_CLIENT_MENU:			
				// If the client menu presenter cannot be built, the HRecertDataException is
				// logged, an error box names the command, and false reports the item as not
				// handled.
				try
				{
					_view.startView(ViewTypes.ClientMenu, new ClientMenuPresenter(_pcstate));	
					return true;
				}
				catch(HRecertDataException mrdex)
				{
					Logger.error(this.getClass().getSimpleName(), mrdex);
					_view.showMessageBox(String.format("An error occured and PointCare was unable to start %s", ResourceString.MED_RECORDS_COMMAND.toString()), IBaseView.IconType.ERROR);
					return false;
				}		

			default: 
				return super.onOptionsItemSelected(itemId);
		}
	}
	
	@Override
	public boolean onLink(String url) 
	{
		// Launch appropriate Web View
		if (url.equals("editaddress"))
		{
			_view.startView(ViewTypes.AddressEditor, new AddressEditorPresenter(_pcstate));
		}
		else if(url.equals("editadvdirectives"))
		{
			// The advance directive editor receives the episode's current directives, loaded at
			// click time, so it starts from what is stored now.
			List<PatientAdvanceDirectives> list = new PatientAdvanceDirectivesQuery(_db).loadByEpiid(_pcstate.Episode.getEpiID());
			_view.startView(ViewTypes.AdvDirEditor, new AdvDirectiveEditorPresenter(_pcstate, list));
		}
		else if(url.equals(LINK_EDITCONTACTS))
		{
			_view.startView(ViewTypes.ContactsList, new ContactsListPresenter(_pcstate));
		}
		else if(url.equals(LINK_EDITDIRECTIONS))
		{
			_view.startView(ViewTypes.DirectionsEditor, new DirectionsEditorPresenter(_pcstate));
		}
		else if(url.equals(LINK_GOOGLEMAPS))
		{
			// An empty message means the map was shown; any other text is displayed as an error.
			// In both cases the link counts as handled.
			final String errorMsg = _pcstate.showGoogleMapsForDemographics(_pcstate.Episode.getDemographics());
			if (errorMsg.length() > 0) {
				_view.showMessageBox(errorMsg, IBaseView.IconType.ERROR);
			}
			return true;
		}
		else if(url.equals(LINK_EDITEMERGPREP))
		{
			_view.startView(ViewTypes.AdvDirList, new AdvDirectiveListPresenter(_pcstate));
		}			
		else if(url.equals(LINK_EDITFACETOFACE))
		{
			_view.startView(ViewTypes.FaceToFaceHomeHealth, new FaceToFaceEncounterHomeHealthPresenter(_pcstate, _f2fHomeHealthHelper));
		}	
		else if(url.equals(LINK_EDITFACILITIES))
		{
			_view.startView(ViewTypes.RelatedFacilitiesList, new RelatedFacilitiesListPresenter(_pcstate));
		}	
		else if(url.equals(LINK_EDITMEDRELCODE))
		{
			_view.startView(ViewTypes.MedReleaseCodeEditor, new MedReleaseCodeListPresenter(_pcstate));
		}	
		else if(url.equals(LINK_EDITPERSONAL))
		{
			_view.startView(ViewTypes.PersonalEditor, new PersonalEditorPresenter(_pcstate));
		}
		else if(url.equals("editphysicians"))
		{
			_view.startView(ViewTypes.PhysicianList, new PhysicianListPresenter(_pcstate));
		}
		else if(url.equals(LINK_EDITEPISODETIMING))
		{
			_view.startView(ViewTypes.EpisodeTimingEditor, new EpisodeTimingEditorPresenter(_pcstate));
		}
		else if(url.split("&")[0].equals("riskassessments"))
		{
			getContactRiskAssessmentsList(url);
		}
		else
		{
			// An unmatched url returns whatever the base presenter returns, while every branch
			// above except the map link falls through to return true.
			return super.onLink(url);
		}
		
		return true;
	}
	
	@Override
	public void childFinished(IBasePresenter presenter) 
	{
		// Only these child presenters, the editors and lists opened from onLink plus the risk
		// assessment list, cause the report to be shown again; any other child, such as the client
		// menu, leaves the page as it is.
		if (presenter instanceof AddressEditorPresenter ||
			presenter instanceof AdvDirectiveListPresenter ||
			presenter instanceof ContactsListPresenter ||
			presenter instanceof DirectionsEditorPresenter ||
			presenter instanceof BereavementRiskAssessmentListPresenter ||
			presenter instanceof FaceToFaceEncounterHomeHealthPresenter ||
			presenter instanceof RelatedFacilitiesListPresenter ||
			presenter instanceof MedReleaseCodeListPresenter ||
			presenter instanceof PhysicianListPresenter ||
			presenter instanceof EpisodeTimingEditorPresenter ||
			presenter instanceof PersonalEditorPresenter ||
			presenter instanceof AdvDirectiveEditorPresenter)
		{
			showReport();
		}
	}

	private void showReport()
	{		
        // With no current page, the first page is chosen: the index when no link name was given,
        // otherwise a details page using the link name as its detail type. Later calls re-show the
        // current page instead of starting a new one.
        if (getCurrentPage() == null)
        {
        	if(_linkName == null)
        		start(new DemographicsReportHtmlPage());
        	else
        		start(new DemographicDetailsHtmlPage(_pcstate, _linkName));
        	
        }
        else
        	goToCurrentPage();
	}	
	
	/**
	 * Index page showing a two-column table of links, one per report section, plus a map link and
	 * a View All link.
	 */
	public class DemographicsReportHtmlPage extends HtmlPage
	{
		/**
		 * Constructor
		 */
		public DemographicsReportHtmlPage()
		{
		}
		
		/**
		 * Build Demographics Report
		 * @param demographic
		 * @return report string
		 */
		private String buildDemographicsReport(Demographics demographic)
		{
			StringBuilder html = new StringBuilder();
			// The helper's contents list is loaded on every index build, before any HTML is
			// written.
			_helper.loadContentsList();
			
			// The patient name is escaped before it goes into the title, while the report name is
			// passed as is.
			html.append(buildPageTitle(Utilities.htmlSafe(_pcstate.Patient.getPatientName()), REPORT_NAME));

			html.append("<div>");
			
			html.append("<TABLE class='selectable' width='100%'>");
			html.append("<TR><TD>");
			// Each row holds one or two link cells, and each href is a LINK_VIEW constant that
			// loadChildPage turns into a details page.
			html.append(String.format("<a class='smallfont' href='%s'>Scheduling Acuity</a>", LINK_VIEWSCHEDACUITY));
			html.append("</TD><TD>");
			html.append("<TR><TD>");
			html.append(String.format("<a class='smallfont' href='%s'>Personal</a>", LINK_VIEWPERSONAL));
			html.append("</TD><TD>");
			html.append(String.format("<a class='smallfont' href='%s'>Procedures</a>", LINK_VIEWPROCEDURES));
			html.append("</TD></TR>");
			html.append("<TR><TD>");
			html.append(String.format("<a class='smallfont' href='%s'>Address</a>", LINK_VIEWADDRESS));
			html.append("</TD><TD>");
			html.append(String.format("<a class='smallfont' href='%s'>Payor Source</a>", LINK_VIEWFUNDSOURCE));
			html.append("</TD></TR>");
			html.append("<TR><TD colspan='2'>");
			// The map link spans both columns of its row.
			html.append(buildDemographicMapLink());			
			html.append("</TD></TR>");
			html.append("<TR><TD>");
			html.append(String.format("<a class='smallfont' href='%s'>Directions</a>", LINK_VIEWDIRECTIONS));
			html.append("</TD><TD>");
			html.append(String.format("<a class='smallfont' href='%s'>Medical Release Code</a>", LINK_VIEWMEDRELCODE));
			html.append("</TD></TR>");
			html.append("<TR><TD>");
			html.append(String.format("<a class='smallfont' href='%s'>Physicians</a>", LINK_VIEWPHYSICIANS));
			html.append("</TD><TD>");
			html.append(String.format("<a class='smallfont' href='%s'>Emergency Preparedness</a>", LINK_VIEWEMERGPREP));
			html.append("</TD></TR>");
			html.append("<TR><TD>");
			html.append(String.format("<a class='smallfont' href='%s'>Facilities</a>", LINK_VIEWFACILITIES));
			html.append("</TD><TD>");
			html.append(String.format("<a class='smallfont' href='%s'>Advance Directives</a>", LINK_VIEWADVDIRECTIVES));
			html.append("</TD></TR>");
			html.append("<TR><TD>");
			html.append(String.format("<a class='smallfont' href='%s'>Episode</a>", LINK_VIEWEPISODE));
			html.append("</TD><TD>");
			html.append(String.format("<a class='smallfont' href='%s'>Inpatient Events</a>", LINK_VIEWINPATIENTEVTS));
			html.append("</TD></TR>");
			html.append("<TR><TD>");
			html.append(String.format("<a class='smallfont' href='%s'>Diagnoses</a>", LINK_VIEWDIAGNOSES));
			html.append("</TD><TD>");		
			html.append(String.format("<a class='smallfont' href='%s'>Contacts</a>", LINK_VIEWCONTACTS));
			html.append("</TD></TR>");
			html.append("<TR><TD>");			
			// When face-to-face is enabled, its link takes the first cell of the last row and View
			// All moves to the second; otherwise View All sits alone in the first cell.
			if (_isFaceToFaceEnabled)
			{		
				html.append(String.format("<a class='smallfont' href='%s'>Face-to-Face</a>", LINK_VIEWFACETOFACE));
				html.append("</TD><TD>");		
			}
			html.append(String.format("<a class='linkstyleedit' href='%s'>View All</a>", LINK_VIEWALL));
			html.append("</TD></TR>");
			html.append("</TABLE>");
			html.append("<br>");

			html.append("</div>");
			
			return html.toString();
		}
		
		public String buildDemographicMapLink()
		{
			// The link text comes from a resource string, and the googlemaps href is handled by
			// the presenter's onLink.
			return	"" + String.format("<a class='smallfont' href='%s'> " +	ResourceString.map_launch.toString() + "</a>", LINK_GOOGLEMAPS);
		}
		
		@Override
		public String buildContent(String url) 
		{
			if (url != null && url.length() > 0) 
			{					
			}
			
			// The index is rebuilt from the episode's demographics at each build, whatever url is
			// passed.
			return buildDemographicsReport(_pcstate.Episode.getDemographics());
		}

		@Override
		public IHtmlPage loadChildPage(String url) {
			// The clicked url becomes the detail type; for example "viewphysicians" builds only
			// the physician section, and "viewall" builds every section.
			return new DemographicDetailsHtmlPage(_pcstate, url);
		}
	}

	/**
	 * Details page that builds the sections selected by its detail type, running its database
	 * queries each time the content is built.
	 */
	public class DemographicDetailsHtmlPage extends HtmlPage
	{
		/**
		 * Constructor
		 * @param pcstate
		 * @param detailsType
		 */
		public DemographicDetailsHtmlPage(PCState pcstate, String detailsType)
		{
			// The page keeps its own _pcstate, which hides the presenter's inherited field inside
			// this class's methods.
			_pcstate = pcstate;
			_detailsType = detailsType;
		}
		
		/**
		 * Build demographic details report
		 * @param demographic
		 * @return report string
		 */
		private String buildDemographicDetailsReport(Demographics demographic)
		{
			StringBuilder html = new StringBuilder();
			
			html.append(buildPageTitle(_pcstate.Patient.getPatientName(), REPORT_NAME));

			html.append("<br><div>");
			
			// Sections are appended in a fixed order, and "viewall" matches every check. A detail
			// type that matches none yields only the title and an empty div.
			if(_detailsType.equals(LINK_VIEWSCHEDACUITY) || _detailsType.equals(LINK_VIEWALL))
			{
				// The acuity list has to be loaded before it is passed on, because the builder
				// reads the list's size.
				loadSchedAcuity();
				html.append(buildDemographicsSchedAcuityReport(_schedAcuity));
			}
				
			if(_detailsType.equals(LINK_VIEWPERSONAL) || _detailsType.equals(LINK_VIEWALL))
				html.append(buildDemographicsPersonalReport(demographic));
			
			if(_detailsType.equals(LINK_VIEWADDRESS) || _detailsType.equals(LINK_VIEWALL))
				html.append(buildDemographicsAddressReport(demographic));
			
			if(_detailsType.equals(LINK_VIEWDIRECTIONS) || _detailsType.equals(LINK_VIEWALL))
				html.append(buildDemographicsDirectionsReport());
			
			if(_detailsType.equals(LINK_VIEWPHYSICIANS) || _detailsType.equals(LINK_VIEWALL))
			{
				List<Physician> physicianList = new PhysicianQuery(_db).loadAllForEpiid(_pcstate.Episode.getEpiID());
				// The medical director is found by the demographic's mdid, and the physicians by
				// the episode id.
				MedicalDirectors mdDirector = new MedicalDirectorsQuery(_db).loadByMedicalDirectorsId(demographic.getmdid());
				html.append(buildDemographicsPhysicianReport(physicianList, mdDirector));				
			}
			
			if(_detailsType.equals(LINK_VIEWFACILITIES) || _detailsType.equals(LINK_VIEWALL))
			{
				List<RelatedFacilitiesJoinReferringFacilityTypes> list = new RelatedFacilitiesJoinReferringFacilityTypesQuery(_db).loadByRelatedFacilitiesJoinReferringFacilityTypesEpiid(_pcstate.Episode.getEpiID());
				html.append(buildDemographicsFacilitiesReport(list));
			}
			
			if(_detailsType.equals(LINK_VIEWEPISODE) || _detailsType.equals(LINK_VIEWALL))
				html.append(buildDemographicsEpisodeReport(demographic));

			if(_detailsType.equals(LINK_VIEWDIAGNOSES) || _detailsType.equals(LINK_VIEWALL))
				html.append(buildDiagnosisHistory());
			
			if(_detailsType.equals(LINK_VIEWPROCEDURES) || _detailsType.equals(LINK_VIEWALL))
				html.append(buildDemographicsProceduresReport());
			
			if(_detailsType.equals(LINK_VIEWFUNDSOURCE) || _detailsType.equals(LINK_VIEWALL))
				html.append(buildFundSource(demographic));
							
			if(_detailsType.equals(LINK_VIEWMEDRELCODE) || _detailsType.equals(LINK_VIEWALL))
			{
				MedicalReleaseCodes medRecCode = null;
				MedicalReleaseCodesQuery medCodeQuery = new MedicalReleaseCodesQuery(_db);
				List<MedicalReleaseCodes> medreleaseCodeList = null;
				// The code lookup is skipped when the demographic has no release code. Otherwise
				// the first matching row is used, and a null code produces the "no info" section.
				if(demographic.getMedReleaseCode() != null) medreleaseCodeList = medCodeQuery.loadByCode(demographic.getMedReleaseCode());				
				if(medreleaseCodeList != null && medreleaseCodeList.size() != 0)
					medRecCode = medreleaseCodeList.get(0);
				html.append(buildDemographicsMedRelCodeReport(medRecCode));
			}
			
			if(_detailsType.equals(LINK_VIEWCONTACTS) || _detailsType.equals(LINK_VIEWALL))	
			{
				List<Contacts> list = new ContactsQuery(_db).loadByContactsEpiid(_pcstate.Episode.getEpiID());
				// The contacts helper writes directly into this page's builder instead of
				// returning a string.
				_helper.buildContactsReport(list, html);
			}
			
			if(_detailsType.equals(LINK_VIEWEMERGPREP) || _detailsType.equals(LINK_VIEWALL))
			{
				PatientEmergencyPrepJoinAcuityStatusJoinDisasterStatus patEmrg = new PatientEmergencyPrepJoinAcuityStatusJoinDisasterStatusQuery(_db).loadByEpiid(_pcstate.Episode.getEpiID());
				// The evacuation zone comes from the demographic record, while the other emergency
				// fields come from the joined emergency prep row.
				html.append(buildDemographicsEmergencyPrep(patEmrg, demographic.getEvacZone()));		
			}			
			
			if(_detailsType.equals(LINK_VIEWADVDIRECTIVES) || _detailsType.equals(LINK_VIEWALL))
			{
				List<PatientAdvanceDirectives> advDirectList = new PatientAdvanceDirectivesQuery(_db).loadByEpiid(_pcstate.Episode.getEpiID());
				html.append(buildDemographicsAdvDirectives(advDirectList));
			}
			
			if(_detailsType.equals(LINK_VIEWINPATIENTEVTS) || _detailsType.equals(LINK_VIEWALL))
			{
				List<InpatientEvents> list = new InpatientEventsQuery(_db).loadByInpatientEventsEpiid(_pcstate.Episode.getEpiID());
				html.append(buildDemographicInpatientEventsReport(list));
			}
			
			// The face-to-face link always builds this section, but "viewall" includes it only
			// when face-to-face is enabled. The service line then picks the helper, and for other
			// service lines nothing is added.
			if(_detailsType.equals(LINK_VIEWFACETOFACE) || (_isFaceToFaceEnabled && _detailsType.equals(LINK_VIEWALL)))		
			{
				if (_pcstate.Episode.getServiceLineTypeID() == ServiceLineType.HomeHealth.ID)
					html.append(_f2fHomeHealthHelper.buildHtmlReport(LINK_EDITFACETOFACE));
				else if (_pcstate.Episode.getServiceLineTypeID() == ServiceLineType.Hospice.ID)
					html.append(_f2fHospiceHelper.buildHtmlReport());
			}
			
			html.append("</div>");
			
			return html.toString();
		}
		
		/**
		 * Build Diagnosis History Report
		 * @return report string
		 */
		private String buildDiagnosisHistory()
		{			
			// The diagnosis section is built entirely by the shared diagnosis helper created in
			// the presenter constructor.
			return _diagnosisReportHelper.buildFullReport();
		}
		
		/**
		 * Build the report for fund source
		 * @param demographic
		 * @return report string
		 */
		private String buildFundSource(Demographics demographic)
		{			
			// The payor source section is built by the demographics helper from the passed
			// demographic.
			return _helper.buildDemographicsPayorSource(demographic);
		}
				
		/**
		 * Build a section title, with an edit link while in a visit
		 * @param sectionTitle
		 * @param editlink
		 * @return section title html
		 */
		private String buildSectionTitle(final String sectionTitle, final String editlink)
		{
			// Adds the Edit link only during a visit and only for a non-empty link; for example
			// ("Directions", "editdirections") in a visit gives "<BR><div
			// class='section'>Directions <a class='linkstyleeditdetails'
			// href='editdirections'>Edit</a></div>", and outside a visit just the title.
			return "<BR><div class='section'>" + sectionTitle + (_pcstate.isInVisit() && !Utilities.isNullOrEmpty(editlink) ? String.format(" <a class='linkstyleeditdetails' href='%s'>Edit</a>", editlink) : "" ) + "</div>";
		}		
		
		@Override
		public String buildContent(String url) 
		{			
			// The details are rebuilt from the episode's current demographics on each build, so
			// returning from an editor shows the saved values.
			return buildDemographicDetailsReport(_pcstate.Episode.getDemographics());
		}
		
		/**
		 * Build the report for Demographics Procedures
		 * @return report string
		 */
		private String buildDemographicsProceduresReport()
		{
			final String HIST_TITLE = "History Procedures";
			final String VISIT_TITLE = "Visit Procedures";
			final String PROCEDURES = "Procedures";
			
			StringBuilder html = new StringBuilder();
			// The Procedures heading and the sub-headings below carry no Edit link, because they
			// pass a null link.
			html.append(buildSectionTitle(PROCEDURES, null));
			
			// Visit procedures appear only for a valid visit, and history procedures are listed in
			// every case.
			if (_pcstate.Visit.isValid())
			{
				html.append(buildSectionTitle(VISIT_TITLE, null));
				// Visit procedures are loaded for the episode's own ICD version only, with no
				// fallback to the other version.
				List<PatientDiagnosisJoinDiagnoses> patDiagJoinDiagList = new PatientDiagnosisJoinDiagnosesQuery(_db).loadProcedures(_pcstate.Episode.getEpiID(), _pcstate.Episode.getICDVersion().ID);
				
				if(patDiagJoinDiagList != null && patDiagJoinDiagList.size() > 0)
				{
					html.append(addThisVisitProcedure(patDiagJoinDiagList));
				}
				else
				{
					html.append(buildNoInfo(VISIT_TITLE));
					html.append("<BR>");
				}				
			}
			
			//load history procedures by episode id, falling back to the other ICD version
			{
				html.append(buildSectionTitle(HIST_TITLE, null));
				DiagnosisHistoryJoinDiagnosesQuery diagHistQuery = new DiagnosisHistoryJoinDiagnosesQuery(_db);
				// The first result is dereferenced without a null check, so loadProcedures is
				// expected to return a list here.
				List<DiagnosisHistoryJoinDiagnoses> list = diagHistQuery.loadProcedures(_pcstate.Episode.getEpiID(), _pcstate.Episode.getICDVersion().ID);
				if(list.isEmpty())
				{
					// ICD_9 maps to ICD_10 and any other version maps to ICD_9; for example, an
					// ICD_10 episode with no history rows is queried again under ICD_9.
					ICDVersions other = _pcstate.Episode.getICDVersion() == ICDVersions.ICD_9 ? ICDVersions.ICD_10 : ICDVersions.ICD_9;
					list = diagHistQuery.loadProcedures(_pcstate.Episode.getEpiID(), other.ID);
				}
				// If both versions return nothing, the "no info" text for history procedures is
				// shown.
				if(list != null && list.size() > 0)
				{
					html.append(addHistoryProcedures(list));
				}
				else
				{
					html.append(buildNoInfo(HIST_TITLE));
					html.append("<BR>");
				}
			}
				
			html.append("</div>");			
			return html.toString();
		}
		
		/**
		 * Build the table of history procedures
		 * @param list
		 * @return table html
		 */
		private String addHistoryProcedures(List<DiagnosisHistoryJoinDiagnoses> list)
		{
			StringBuilder html = new StringBuilder();
			
			if(list != null && list.size() > 0)
			{
				html.append("<TABLE class='row'>");
				// Starting at 1 makes the first row use class row1, then row0, row1 and so on,
				// giving alternating styles.
				int rowindex = 1;
				for( DiagnosisHistoryJoinDiagnoses history: list)
				{
					final String icdcode = history.getICDCode();
					final String icdcodeDescription = history.getDescription();
					final Character onsetExacerbation = history.getOE();
					final HDateTime onsetExacerbationDate = history.getOEDate();
					// Any OE value other than 'O' is shown as exacerbation, including unexpected
					// codes. A null OE is also shown as exacerbation.
					final String onsetText = Character.valueOf('O').equals(onsetExacerbation) ? "Onset:" : "Exacerbation:";					
					html.append("<TR class='row" + rowindex%2 +"' align='left'><TD>");
					html.append(String.format("%s %s<BR>", Utilities.htmlSafe(icdcode), Utilities.htmlSafe(icdcodeDescription)));
					// The onset or exacerbation date is shown in month/day/year form after its
					// label.
					html.append(String.format("%s %s<BR><BR>", onsetText, HDateTime.DateFormat_MDY.format(onsetExacerbationDate)));
					html.append("</TD></TR>");
					rowindex++;
				}				
			}
			
			html.append("</TABLE>");
			
			return html.toString();
		}
		
		/**
		 * Build the table of this visit's procedures
		 * @param patDiagJoinDiagList
		 * @return table html
		 */
		private String addThisVisitProcedure(List<PatientDiagnosisJoinDiagnoses> patDiagJoinDiagList)
		{
			StringBuilder html = new StringBuilder();
			
			if(patDiagJoinDiagList != null && patDiagJoinDiagList.size() > 0)
			{
				html.append("<TABLE class='row'>");
				int rowcounter = 1;
				// imgsrc is reset for every row, so only rows flagged 'Y' for approval get the
				// attention image.
				String imgsrc = "";
				for(PatientDiagnosisJoinDiagnoses patdiag: patDiagJoinDiagList)
				{
					boolean needsApproval = false;
					// A null flag, or any value other than 'Y', counts as not needing approval.
					if(patdiag.getneedsapproval() != null && patdiag.getneedsapproval() == 'Y')
					{
						needsApproval = true;
						imgsrc = IMAGE_NOT_VALIDATED;
					}
					else
					{
						imgsrc = "";
					}
					final String icdcode = patdiag.getICDCode();
					final String icdcodeDescription = patdiag.getDescription();
					final Character onsetExacerbation = patdiag.getOnset();
					final HDateTime timerange = patdiag.getTimestamp();
					final String onsetText = onsetExacerbation == 'O' ? "Onset:" : "Exacerbation:";
					// The image tag and its trailing space are added only when approval is needed;
					// otherwise the code starts the line.
					final String img = needsApproval ? String.format("<IMG SRC=\"%s\">&nbsp;", imgsrc) : "";					
					html.append("<TR class='row" + rowcounter%2 +"' align='left'><TD>");
					html.append(String.format("%s%s %s<BR>", img, Utilities.htmlSafe(icdcode), Utilities.htmlSafe(icdcodeDescription)));
					html.append(String.format("%s %s<BR><BR>", onsetText, HDateTime.DateFormat_MDY.format(timerange)));
					html.append("</TD></TR>");
					rowcounter++;
				}	
				html.append("</TABLE>");
			}
			
			return html.toString();
		}
		
		/**
		 * Build demographic emergency prep report
		 * @param patEmergprep
		 * @param evacZone
		 * @return report string
		 */
		private String buildDemographicsEmergencyPrep(final PatientEmergencyPrepJoinAcuityStatusJoinDisasterStatus patEmergprep, final String evacZone)
		{
			StringBuilder html = new StringBuilder();
			
			html.append(buildSectionTitle("Emergency Preparedness", LINK_EDITEMERGPREP));
			
			// Fields start as empty strings, so a missing emergency prep row still gives four
			// values to test.
			String acuityDesc = "";
			String disasterDesc = "";
			String evacLoc = "";
			
			if(patEmergprep != null)
			{
				acuityDesc = patEmergprep.getas_desc();
				disasterDesc = patEmergprep.getds_desc();
				evacLoc = patEmergprep.getevacuationlocation();			
			}
			
			// "No info" appears only when all four values, evacuation zone included, are null or
			// empty; if any one is set, all four rows are shown.
			boolean isEmpty = (Utilities.isNullOrEmpty(acuityDesc) && Utilities.isNullOrEmpty(disasterDesc)
					&& Utilities.isNullOrEmpty(evacLoc) && Utilities.isNullOrEmpty(evacZone));
			if (isEmpty)
			{
				html.append(buildNoInfo("Emergency Preparedness"));
			}
			else
			{
				html.append("<TABLE width='100%'>");
				
				html.append(_helper.formatRow("Acuity Status", acuityDesc));
				html.append(_helper.formatRow("Disaster Status", disasterDesc));
				html.append(_helper.formatRow("Evacuation Location", evacLoc));
				html.append(_helper.formatRow("Evacuation Zone", evacZone));			
				
				html.append("</TABLE>");
				html.append("<br>");
			}
					
			html.append("</div>");
			
			return html.toString();
		}		
		
		/**
		 * build demographic advance directives report
		 * @param advDirectList
		 * @return report string
		 */
		private String buildDemographicsAdvDirectives(List<PatientAdvanceDirectives> advDirectList)
		{			
			// The true flag is passed through to the helper, the same way the address and
			// physician sections do.
			return _helper.buildDemographicsAdvDirectivesReport(advDirectList , true);
		}
		
		/**
		 * Build demographic inpatient event report
		 * @param list
		 * @return report string
		 */
		private String buildDemographicInpatientEventsReport(List<InpatientEvents> list)
		{
			StringBuilder html = new StringBuilder();
			
			html.append(buildSectionTitle("Inpatient Events", null));			
			
			if(list != null && list.size() > 0)
			{
				// Each event gets its own table followed by a line break, so events appear as
				// separate blocks.
				for(InpatientEvents inpatientEvent: list)
				{
					html.append("<TABLE width='100%'>");
					html.append(_helper.formatRow("Type", inpatientEvent.getfacility()));
					// Admit and discharge dates are joined as "admit - discharge", both in
					// month/day/year form.
					html.append(String.format("%s - %s", HDateTime.DateFormat_MDY.format(inpatientEvent.getadmitdate()), HDateTime.DateFormat_MDY.format(inpatientEvent.getdischargedate())));
					html.append(_helper.formatRowNA("MR Number", inpatientEvent.getmrnumber()));
					html.append(_helper.formatRow("Admit Reason", inpatientEvent.getreasonforadmission()));
					html.append("</TABLE>");
					html.append("<br>");
				}				
			}
			else
			{
				html.append(buildNoInfo("Inpatient Events"));
			}
			
			html.append("</div>");
			
			return html.toString();
		}
		
		/**
		 * Should we show the edit
		 * @return true for Medicare primary home-health episodes
		 */
		private boolean hasEpisodeEdit()
		{
			// The Edit link for episode timing depends on both a Medicare primary funding type and
			// a home-health service line.
			boolean isMedicarePrimary = _pcstate.Episode.getPrimaryFundingTypeId() == WorkflowType.MEDICARE.ID;
			boolean isHomeHealth = _pcstate.Episode.getServiceLineTypeID() == ServiceLineType.HomeHealth.ID; // only for home-health
			return isMedicarePrimary && isHomeHealth;
		}
		
		/**
		 * Build demographic episode report
		 * @param demographic
		 * @return report string
		 */
		private String buildDemographicsEpisodeReport(final Demographics demographic)
		{
			StringBuilder html = new StringBuilder();
			
			html.append(buildSectionTitle("Episode Information", null));
			
			html.append("<TABLE width='100%'>");
			
			// SOC date, episode start and episode end always appear, formatted by the helper.
			html.append(_helper.formatRow("SOC Visit Date",_pcstate.Episode.getSOCDate()));
			
			html.append(_helper.formatRow("Episode Start Date", _pcstate.Episode.getSOE()));		
			
			html.append(_helper.formatRow("Episode End Date",  _pcstate.Episode.getEOE()));
			
			// The HCHB start date row appears only for hospice episodes that have that date.
			if (_pcstate.Episode.getServiceLineTypeID() == ServiceLineType.Hospice.ID && _pcstate.Episode.getHchbStartDate() != null)
			{
				html.append(_helper.formatRow("HCHB Start Date",  _pcstate.Episode.getHchbStartDate()));
			}
			
			List<CaseManagers> list = new CaseManagersQuery(_db).loadByCaseManagersEpiid(_pcstate.Episode.getEpiID());
			StringBuilder caseManagerTeamMember = new StringBuilder();
			// The query result is dereferenced directly, so it must be a list. An empty list shows
			// "N/A".
			if(list.size() > 0)
			{
				for(CaseManagers cm: list)
				{
					// Each case manager adds one line; for example display name X, primary code RN
					// and primary flag true give " X RN [CM]" followed by a newline.
					caseManagerTeamMember.append(' ');
					caseManagerTeamMember.append(cm.getdisplayname());
					caseManagerTeamMember.append(' ');
					caseManagerTeamMember.append(cm.getprimaryjdcode());
					if(Utilities.toBoolean(cm.getprimarycm()))
					{
						caseManagerTeamMember.append(" [CM]");
					}
					caseManagerTeamMember.append('\n');
				}
			}
			else
			{
				caseManagerTeamMember.append("N/A");
			}
			
			html.append(_helper.formatRow("Case Manager/Team Members", caseManagerTeamMember.toString()));
			
			// The Team row appears only when the demographic has a team id.
			if(demographic.getTeamID() != null)
			{
				// A team id with no Teams row, or an empty name, shows "No Team Found".
				final Teams teamRow = TeamsQuery.loadByTeamID(demographic.getTeamID(), _db);
				final String team = teamRow == null ? null : teamRow.getteamname();

				if(!Utilities.isNullOrEmpty(team))
					html.append(_helper.formatRow("Team", team));
				else
					html.append(_helper.formatRow("Team", "No Team Found"));
			}
			
			html.append("</TABLE>");
			html.append("<BR>");
			
			html.append("</div>");
			
			final boolean isHomeHealthEpisode = _pcstate.Episode.getServiceLineTypeID() == ServiceLineType.HomeHealth.ID; // only for home-health
			final boolean isMedicarePrimary = _pcstate.Episode.getPrimaryFundingTypeId() == WorkflowType.MEDICARE.ID;
			
			// The timing block is built only for the same home-health Medicare primary case that
			// hasEpisodeEdit checks, and only when the timing id resolves to a row.
			if(isHomeHealthEpisode && isMedicarePrimary)
			{			
				EpisodeTiming ans = EpisodeTimingQuery.getById(_db, demographic.getepisodetiming());
				if(ans != null)
					html.append(getEpisodeTiming(ans.getDescription()));
			}
			
			return html.toString();
		}
		
		/**
		 * Renders the episode timing answer in red with an optional Edit link. A null answer
		 * returns an empty string, so no block is shown.
		 */
		String getEpisodeTiming(final String answer)
		{
			StringBuilder html = new StringBuilder();
			
			if(answer == null) return "";
			// From the episode report the home-health Medicare condition already holds, so in that
			// case the Edit link depends only on being in a visit.
			final String editLink = hasEpisodeEdit() && _pcstate.isInVisit() ? String.format("<a class='linkstyleeditdetails' href='%s'>Edit</a>", LINK_EDITEPISODETIMING) : "";

			html.append(String.format("<div id=\"sectiontitlestyle\"><B><FONT COLOR=\"red\">Episode Timing (M0110)</FONT> " + editLink + " </B></div>"));
			// The answer is escaped by htmlSafeNA before it goes into the red "Current Answer"
			// line.
			html.append(String.format("<div id=\"contentstyle\"><FONT COLOR=\"red\">Current Answer: %s</FONT></div><br>", Utilities.htmlSafeNA(answer)));

			return html.toString();
		}
		
		/**
		 * Build Demographic Facilities report
		 * @param list
		 * @return report string
		 */
		private String buildDemographicsFacilitiesReport(List<RelatedFacilitiesJoinReferringFacilityTypes> list)
		{
			StringBuilder html = new StringBuilder();
			
			html.append(buildSectionTitle("Related Facilities", LINK_EDITFACILITIES));
			
			if(list != null && list.size() > 0)
			{
				for(RelatedFacilitiesJoinReferringFacilityTypes facility : list)
				{
					html.append("<TABLE width='100%'>");
					html.append(_helper.formatRowNA("Name", facility.getFacilityname()));
					// Street and the city/zip line are joined with a newline before being passed
					// to the row formatter.
					html.append(_helper.formatRowNA("Address", facility.getStreet() + " \n" + AddressUtils.buildCityStateZip(facility.getZip(), facility.getCity(), null)));
					html.append(_helper.formatRowNA("Type", facility.getDescription()));
					html.append(_helper.formatRowNA("Contact", facility.getContactname()));
					html.append(_helper.formatRowNA("Phone", facility.getPhonenumber()));
					html.append(_helper.formatRowNA("Fax", facility.getFax()));
					html.append("</TABLE>");
					html.append("<br>");
				}				
			}
			else
			{
				html.append(buildNoInfo("Facilities"));
			}
			
			html.append("</div>");
			
			return html.toString();
		}
		
		/**
		 * Build demographic directions report
		 * @return report string
		 */
		private String buildDemographicsDirectionsReport()
		{
			
			StringBuilder html = new StringBuilder();
			
			// Directions come from the episode's current demographics rather than a parameter; if
			// the demographics are null the text is empty and "no info" is shown.
			Demographics demographic = _pcstate.Episode.getDemographics();
			
			final String directions = demographic != null ? demographic.getDirections() : "";
			
			html.append(buildSectionTitle("Directions", LINK_EDITDIRECTIONS));			
				
				if(Utilities.isNullOrEmpty(directions))
				{
					html.append(buildNoInfo("Directions"));
				}
				else
				{
					html.append("<TABLE width='100%'>");				
					// Directions text is escaped and placed in a single-cell table.
					html.append(String.format("<TR><TD class='info'>%s</TD></TR>",Utilities.htmlSafe(directions)));					
					html.append("</TABLE>");					
				}
				html.append("<br>");			
			
			html.append("</div>");
			
			return html.toString();
		}		
		
		/**
		 * Build demographic address report
		 * @param demographic
		 * @return report String
		 */
		private String buildDemographicsAddressReport(Demographics demographic) 
		{
			// The true flag is passed through to the helper for the address section, as with
			// advance directives and physicians.
			return _helper.buildDemographicsAddressReport(demographic, true);
		}
		
		/**
		 * Get primary diagnosis as a string for html
		 * @return code and description, or empty if none found
		 */
		private String getPrimaryDiagnosisHTML()
		{
			String primDiagString = "";

				PatientDiagnosisJoinDiagnosesQuery primaryDiagjoinQuery = new PatientDiagnosisJoinDiagnosesQuery(_db);
				// The primary diagnosis is taken from the patient's current diagnoses first, using
				// the episode's ICD version.
				final PatientDiagnosisJoinDiagnoses primaryDiagjoin = primaryDiagjoinQuery.loadByPatientPrimaryDiagnosis(_pcstate.Episode.getEpiID(), _pcstate.Episode.getICDVersion().ID);
				
				if(primaryDiagjoin != null)
				{
					primDiagString = primaryDiagjoin.getICDCode() + " " + primaryDiagjoin.getDescription();
				}
				else
				{
					// Only when no current primary exists is the diagnosis history searched, with
					// the same ICD version; if neither has a row, the result stays empty.
					DiagnosisHistoryJoinDiagnosesQuery primaryFromHistQuery = new DiagnosisHistoryJoinDiagnosesQuery(_db);
					final DiagnosisHistoryJoinDiagnoses diagHistJoinDiag = primaryFromHistQuery.loadByPrimaryEpiid(_pcstate.Episode.getEpiID(), _pcstate.Episode.getICDVersion().ID);
					if(diagHistJoinDiag != null)
					{
						primDiagString = diagHistJoinDiag.getICDCode() + " " + diagHistJoinDiag.getDescription();
					}				
				}
			return primDiagString;
		}
		
		/**
		 * Build demographic Scheduling Acuity report
		 * @param schedSca
		 * @return report String
		 */
		private String buildDemographicsSchedAcuityReport(List<StartOfCareScheduling> schedSca)
		{
			StringBuilder html = new StringBuilder();
			
			final String LABEL_SCHEDACU="Scheduling Acuity";
			// Unlike the other sections, this heading is red and has no Edit link.
			html.append("<BR><div class='section'><FONT COLOR=\"red\">" + LABEL_SCHEDACU + "</FONT></div>");
			
			html.append("<br>");
			
			// The list must not be null; loadSchedAcuity supplies it before this is called.
			int rows = schedSca.size();
			String halfPercentWidth="50%";
			if (rows > 0)
			{
				for(int i = 0; i < rows; i++)
				{
					final StartOfCareScheduling sched = schedSca.get(i);
					
					// i % 2 gives row0 for the first entry and row1 for the second, so each
					// entry's rows alternate per entry, not per row.
					int rowType = i % 2;
					html.append("<TABLE style='width:100%;' cellpadding='5' cellspacing='0'>");
					html.append("<TR class='row" + rowType + "'><TD class='infotitle' width='"+halfPercentWidth+"'>Discipline</TD><TD class='info' width='"+halfPercentWidth+"'>" + Utilities.htmlSafe(sched.getDSCCode()) + "</TD></TR>");									
					html.append("<TR class='row" + rowType + "'><TD class='infotitle' width='"+halfPercentWidth+"'>Type</TD><TD class='info'>" + Utilities.htmlSafe(sched.getSOCScheduleType()) + "</TD></TR>");				
					html.append("<TR class='row" + rowType + "'><TD class='infotitle' width='"+halfPercentWidth+"'>Requested Date of Eval</TD><TD class='info' width='"+halfPercentWidth+"'>" + HDateTime.DateFormat_MDYYYY.format(sched.getSOCSVisitDate())+ "</TD></TR>");
					// The visit date row is added only when a visit date exists.
					if (sched.getVisitDate() != null)
					{
						html.append("<TR class='row" + rowType + "'><TD class='infotitle' width='"+halfPercentWidth+"'>Visit Date</TD><TD class='info' width='"+halfPercentWidth+"'>" + HDateTime.DateFormat_MDYYYY.format(sched.getVisitDate())+ "</TD></TR>");
					}					
					// A null acuity is shown as "N/A", escaped like the other text values.
					html.append("<TR class='row" + rowType + "'><TD class='infotitle' width='"+halfPercentWidth+"'>Scheduling Acuity</TD><TD class='info' width='"+halfPercentWidth+"'>" + Utilities.htmlSafe((sched.getSchedulingAcuity() == null ? "N/A" : sched.getSchedulingAcuity())) + "</TD></TR>");

					html.append("</TABLE>");
					html.append("<br>");
				}
			}
			else
			{
				html.append(buildNoInfo(LABEL_SCHEDACU));
			}
			
			return html.toString();
		}
		
		@Override
		public boolean onLink(String url)
		{
			// Link handling is passed unchanged to the base page.
			return super.onLink(url);
		}
		
		/**
		 * Build demographic personal report
		 * @param demographic
		 * @return report String
		 */
		private String buildDemographicsPersonalReport(Demographics demographic)
		{
			
			StringBuilder html = new StringBuilder();
			
			html.append(buildSectionTitle("Personal Info", LINK_EDITPERSONAL));
			
			html.append("<TABLE width='100%'>");
			
			// The birth date is formatted as text first, and the age is then computed from that
			// text; a missing birth date gives an empty DOB and an empty age.
			final String dob = _pcstate.Patient.getDateOfBirth() == null ? "" : HDateTime.DateFormat_MDYYYY.format(_pcstate.Patient.getDateOfBirth());
			final String age = DemographicsReportPresenter.calculateAge(dob);
			html.append("<TR><TD class='infotitle'>SSN</TD><TD>" + Utilities.htmlSafe(demographic.getSSN()) + "</TD></TR>");			
			html.append("<TR><TD class='infotitle'>DOB</TD><TD>" + dob + "</TD></TR>");			
			html.append("<TR><TD class='infotitle'>Age</TD><TD>" + age + "</TD></TR>");
			html.append("<TR><TD class='infotitle'>Gender</TD><TD>" + Utilities.htmlSafe(_pcstate.Patient.getGender().toString()) + "</TD></TR>");
			html.append("<TR><TD class='infotitle'>Med Record</TD><TD>" + Utilities.htmlSafeNA(_pcstate.Episode.getMedRecord()) + "</TD></TR>");
			html.append("<TR><TD class='infotitle'>Language</TD><TD>" + Utilities.htmlSafe(_helper.getLanguage(_pcstate.Patient.getLanguageID())) + "</TD></TR>");
			html.append("<TR><TD class='infotitle'>Religion</TD><TD>" + Utilities.htmlSafe(_helper.getReligion(_pcstate.Patient.getReligionID())) + "</TD></TR>");

			html.append("<TR><TD class='infotitle' colspan='2'>" + "&nbsp;" + "</TD></TR>");
			
			// Height and weight are appended as the patient object returns them, without escaping.
			html.append("<TR><TD class='infotitle'>HEIGHT</TD><TD>" + _pcstate.Patient.getIntakeHeight() + "</TD></TR>");
			html.append("<TR><TD class='infotitle'>WEIGHT</TD><TD>" + _pcstate.Patient.getIntakeWeight() + "</TD></TR>");
			
			html.append("<TR><TD class='infotitle' colspan='2'>" + "&nbsp;" + "</TD></TR>");
			html.append("<TR><TD class='infotitle' colspan='2'>" + "Primary Diagnosis" + "</TD></TR>");
			
			String primaryDiagnosisHTML = getPrimaryDiagnosisHTML();
			// An empty result from getPrimaryDiagnosisHTML is replaced by "NO DIAGNOSIS FOUND."
			// before escaping.
			primaryDiagnosisHTML = primaryDiagnosisHTML.length() == 0 ? "NO DIAGNOSIS FOUND." : primaryDiagnosisHTML;
			html.append("<TR><TD colspan='2'>" + Utilities.htmlSafe(primaryDiagnosisHTML) + "</TD></TR>");
			
			html.append("</TABLE>");
			html.append("<br>");
			
			html.append("</div>");
			
			return html.toString();
		}
		
		/**
		 * Build demographic medical release code
		 * @param code
		 * @return report String
		 */
		private String buildDemographicsMedRelCodeReport(MedicalReleaseCodes code)
		{
			StringBuilder html = new StringBuilder();
			
			html.append(buildSectionTitle("Medical Release Code", LINK_EDITMEDRELCODE));			
		
			// A null code, meaning none set or none matched in the lookup, shows the "no info"
			// text in place of the table.
			if(code != null)
			{			
				html.append("<TABLE width='100%'>");
				html.append("<TR><TD class='infotitle' colspan='2'>" + "&nbsp;" + "</TD></TR>");
				html.append(String.format("<TR><TD class='infotitle'>ACTIVE</TD><TD>%s</TD></TR>", code.getactive()));
				html.append(String.format("<TR><TD class='infotitle'>CODE</TD><TD>%s</TD></TR>", code.getCode()));
				html.append(String.format("<TR><TD class='infotitle'>COMMENTS</TD><TD>%s</TD></TR>", code.getDescription()));
				html.append("<TR><TD class='infotitle' colspan='2'>" + "&nbsp;" + "</TD></TR>");
				html.append("</TABLE>");					
				html.append("<br>");
			}
			else
			{
				html.append(buildNoInfo("Medical Release Code"));
			}
			html.append("</div>");	
			return html.toString();
		}
		
		/**
		 * Build demographic Physician Report
		 * @param physicians
		 * @param mdDirectors
		 * @return report String
		 */
		private String buildDemographicsPhysicianReport(List<Physician> physicians, MedicalDirectors mdDirectors)
		{
			// The true flag is passed through to the helper, matching the address and advance
			// directive sections.
			return _helper.buildDemographicsPhysicianReport(physicians, mdDirectors, true);
		}
		
		private PCState _pcstate = null;
		/**
		 * The detail type is one of the LINK_VIEW values, or whatever link name the presenter or
		 * index page passes.
		 */
		private String _detailsType = null;
		
		/**
		 * Load the scheduling acuity list once
		 */
		private void loadSchedAcuity()
		{
			// The cache lives in the presenter, so every details page it creates shares one load.
			// Once a list is stored, even an empty one, it is not queried again for the
			// presenter's lifetime; only a null result is retried.
			if(_schedAcuity == null)
			{
				StartOfCareSchedulingQuery startofCareSchedQry = new StartOfCareSchedulingQuery(_db);
				_schedAcuity = startofCareSchedQry.loadByStartOfCareSchedulingEpiid(_pcstate.Episode.getEpiID());
			}				
		}
	}	
	
	/**
	 * Returns the age in whole years as text, or "" when dob cannot be parsed, an empty string
	 * included. For example, born 5/20/2000 and now 3/10/2025 gives yearDiff 25, monthDiff -2, so
	 * yearDiff becomes 24 and monthDiff 12-5+3=10, then 9 after the day check; the result is "24".
	 */
	public static String calculateAge(final String dob)
	{
		SimpleDateFormat format = new SimpleDateFormat("M/d/yyyy");
		
		Date dateOfBirth = null;

		try {
			dateOfBirth = format.parse(dob);
		} catch (ParseException e) {
			return "";
		} 
		
		Long dobMS = dateOfBirth.getTime();
		 
		Calendar born = Calendar.getInstance();
		born.setTimeInMillis(dobMS);
		
		Long millis = System.currentTimeMillis();
		 
		Calendar now = Calendar.getInstance();
		now.setTimeInMillis(millis);
		
		// The raw year difference is lowered below when this year's birthday has not yet come.
		int yearDiff = now.get(Calendar.YEAR) - born.get(Calendar.YEAR);

		// Calendar.MONTH counts from 0, so adding 1 gives 1 to 12 before the months are compared.
		int monthNowZeroIndexed = now.get(Calendar.MONTH) + 1;
		int monthBornZeroIndexed = born.get(Calendar.MONTH) + 1;

		int monthDiff = monthNowZeroIndexed - monthBornZeroIndexed;
		 
		// A later birth month means no birthday yet this year, so one year is removed; the month
		// count is only used by the 12 check at the end.
		if (monthDiff < 0) {
			yearDiff--;
			monthDiff = 12 - monthBornZeroIndexed + monthNowZeroIndexed;
			if(now.get(Calendar.DAY_OF_MONTH) < born.get(Calendar.DAY_OF_MONTH))
			{
				monthDiff--;
			}
			
		} else if (monthDiff == 0 && now.get(Calendar.DAY_OF_MONTH) < born.get(Calendar.DAY_OF_MONTH)) {
		    yearDiff--;
		    monthDiff = 11;
		}

		// The month count affects the result only when it equals 12, in which case one year is
		// added.
		return Integer.toString(monthDiff == 12 ? yearDiff + 1 : yearDiff);
	}
	
    private void getContactRiskAssessmentsList(final String contactUrl)
    {
		// A progress indicator is shown while the assessment model and contact data source are
		// built, and it is cleared before the list view starts.
		_view.startWorkInProgress(ResourceString.BEREAVEMENT_LOADING_ASSESSMENTS.toString());

		// The same model instance goes to both the bereavement helper and the list presenter, so
		// both work on one set of assess categories.
		final AssessCategoriesModel model = new AssessCategoriesModel(new AssessCategoriesDataSource(getDataSource()));

		// Contact ids and the contact name are parsed from the full link url, including the
		// parameters after "&".
		final BereavementContactParameters params = BereavementHelper.getBereavementContactParamsFromUrl(contactUrl);
		final BereavementRiskAssessmentContactDataSource ds = new BereavementRiskAssessmentContactDataSource(
        		getDataSource(), params.getClientEpisodeContactID(), params.getOriginalClientEpisodeContactID());
		final BereavementHelper bereavementHelper = new BereavementHelper(ds, model, _pcstate);
		
		_view.finishWorkInProgress();
		_view.startView(ViewTypes.BEREAVEMENT_RISK_ASSESSMENT_LIST,
				new BereavementRiskAssessmentListPresenter
				    (_pcstate,
        			bereavementHelper,
					params.getClientEpisodeContactID(),
           			params.getContactName(),
           			model));
	}
	
	/**
	 * The same id is used to register the menu item and to match it in onOptionsItemSelected.
	 */
	private static final int MENUITEM_CLIENT_MENU = 1;

	//Image shown when a visit procedure needs approval.
	private static final String IMAGE_NOT_VALIDATED = "res/drawable/" + "html_needsattention.png";	
	/**
	 * Used as the page title, and replaced by the three-argument constructor when it receives a
	 * non-empty name.
	 */
	private String REPORT_NAME = "Demographics";	
	/**
	 * Null means the presenter opens on the index page; otherwise the value becomes the first
	 * details page's detail type.
	 */
	private String _linkName = null;

	//for face to face indicator
	private boolean _isFaceToFaceEnabled = false;

	/**
	 * Only the helper matching the episode's service line is created; the other stays null.
	 */
	private FaceToFaceHomeHealthHelper _f2fHomeHealthHelper;
	private FaceToFaceHospiceHelper _f2fHospiceHelper;

	/**
	 * These values serve as hrefs on the index page and as detail types on the details page.
	 */
	public static final String LINK_VIEWDIAGNOSES = "viewdiagnoses";
	public static final String LINK_VIEWEPISODE = "viewepisode";
	public static final String LINK_VIEWADDRESS = "viewaddress";
	public static final String LINK_VIEWPERSONAL = "viewpersonal";
	public static final String LINK_VIEWFACILITIES = "viewfacilities";
	public static final String LINK_VIEWPHYSICIANS = "viewphysicians";
	public static final String LINK_VIEWDIRECTIONS = "viewdirections";
	public static final String LINK_VIEWMEDRELCODE = "viewmedrelcode";
	public static final String LINK_VIEWALL = "viewall";
	public static final String LINK_VIEWFUNDSOURCE = "viewfundsource";
	public static final String LINK_VIEWPROCEDURES = "viewprocedures";
	public static final String LINK_VIEWCONTACTS = "viewcontacts";
	public static final String LINK_VIEWEMERGPREP = "viewemergprep";	
	public static final String LINK_VIEWADVDIRECTIVES = "viewadvdirectives";		
	public static final String LINK_VIEWINPATIENTEVTS = "viewinpatientevts";	
	public static final String LINK_VIEWFACETOFACE = "viewfacetoface";		
	public static final String LINK_VIEWSCHEDACUITY = "viewschedacuity";
	
	/**
	 * Edit links shown in section titles; the presenter's onLink matches them and opens the editor
	 * views.
	 */
	public static final String LINK_EDITCONTACTS = "editcontacts";
	public static final String LINK_EDITDIRECTIONS = "editdirections";
	public static final String LINK_GOOGLEMAPS = "googlemaps";		
	public static final String LINK_EDITEMERGPREP = "editemergprep";
	public static final String LINK_EDITFACETOFACE = "editfacetoface";		
	public static final String LINK_EDITFACILITIES = "editfacilities";
	public static final String LINK_EDITMEDRELCODE = "editmedrelcode";		
	public static final String LINK_EDITPERSONAL = "editpersonal";
	public static final String LINK_EDITEPISODETIMING = "editepisodetiming";
	
	//for scheduling acuity
	private List<StartOfCareScheduling> _schedAcuity = null;	
	
	/**
	 * Created once in the constructor and shared by both inner pages for formatting rows and
	 * building most sections.
	 */
	private DemographicsReportHelper _helper;
	/**
	 * Bound to the episode id, ICD version and service line read at construction.
	 */
	private DiagnosisReportHelper _diagnosisReportHelper; 
	
}
