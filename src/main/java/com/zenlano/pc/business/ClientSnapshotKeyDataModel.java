/*
 * Builds the HTML for a patient's key-data snapshot and for the pages it links to. It reads
 * patient and episode values from the shared PCState and queries the database for risk models,
 * allergies, advance directives and care-team workers. The constructor runs the whole key-data
 * build once, so getHtmlPageContent only returns that stored string; the other public build
 * methods produce separate pages or sections when called. Report helpers and presenters, and the
 * advance-directive and care-team lists, are created on first use and kept for the life of the
 * instance. The class is its own Comparator, which orders the care-team list by discipline,
 * case-manager flag and visit dates.
 */
package com.zenlano.pc.business;

import com.zenlano.android.pc.db.query.ClientWorkersJoinAgentsQuery;
import com.zenlano.android.pc.db.query.PatientAdvanceDirectivesQuery;
import com.zenlano.android.pc.db.query.PatientAllergiesJoinAllergiesQuery;
import com.zenlano.android.pc.db.query.PatientRiskModelQuery;
import com.zenlano.core.HtmlPage;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.HDate;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.ISystemAPI;
import com.zenlano.pc.business.patientmeds.HazardousDrugsDataSource;
import com.zenlano.pc.business.patientmeds.HazardousDrugsModel;
import com.zenlano.pc.business.patientmeds.PatientMedsBaseDataSource;
import com.zenlano.pc.business.presenters.diagnoses.DiagnosisReportHelper;
import com.zenlano.pc.business.presenters.reports.AllergiesReportHelper;
import com.zenlano.pc.business.presenters.reports.DemographicsReportHelper;
import com.zenlano.pc.business.presenters.reports.DemographicsReportPresenter;
import com.zenlano.pc.business.presenters.reports.FacilityProtocolsReportPresenter;
import com.zenlano.pc.business.presenters.reports.MedicationsReportHelper;
import com.zenlano.pc.business.presenters.reports.PatientGoalsReportPresenter;
import com.zenlano.pc.business.presenters.reports.PhysicianProtocolsReportPresenter;
import com.zenlano.pc.business.presenters.reports.PointCareVisitAlertPresenter;
import com.zenlano.pc.business.presenters.reports.ReportHelper;
import com.zenlano.pc.business.presenters.reports.VitalSignAlertsHistoryReportHelper;
import com.zenlano.pc.constants.DisciplineCodes;
import com.zenlano.pc.constants.ServiceLineType;
import com.zenlano.pc.interfaces.lw.ClientWorkersJoinAgents;
import com.zenlano.pc.interfaces.lw.PatientAdvanceDirectives;
import com.zenlano.pc.interfaces.lw.PatientAllergiesJoinAllergies;
import com.zenlano.pc.interfaces.lw.PatientMedsJoinMedFinRespJoinRoutes;
import com.zenlano.pc.interfaces.lw.PatientRiskModel;

import java.security.InvalidParameterException;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Serves as the Comparator for the care-team list; which ordering applies depends on the episode's
 * service line, read from _pcstate each time two workers are compared.
 */
public class ClientSnapshotKeyDataModel implements Comparator<ClientWorkersJoinAgents>
{
    final private PCState               _pcstate;
    final private IDatabase             _db;
    final private ISystemAPI            _system;
    /**
     * Not null-checked, but the constructor's page build calls isRequiredToBeViewed on it for the
     * facility protocols section, so it must be set before construction.
     */
    private ClientSnapshotModel         _model                          = null;

    /**
     * Stays null until buildAdvancedDirectivesHtmlReport first loads the episode's directives;
     * later calls reuse this same list without querying again.
     */
    private List<PatientAdvanceDirectives> _advancedDirectives          = null;
    /**
     * Stays null until the care-team page is first built; once loaded it is sorted with this
     * comparator and reused on later calls without reloading.
     */
    private List<ClientWorkersJoinAgents>  _clientCareTeamWorkers       = null;
    /**
     * Holds the finished key-data page, which initialize builds once during construction.
     */
    private String                      _keyDataHtmlContent             = "";
    private DiagnosisReportHelper       _diagnosisReportHelper;
    private PatientGoalsReportPresenter _patientGoalsReportPresenter;
    private VitalSignAlertsHistoryReportHelper   _vitalSignsHelper;
    private PointCareVisitAlertPresenter _visitAlertPresenter;
    private FacilityProtocolsReportPresenter _facilityprotocolsPresenter;
    private PatientMedsBaseDataSource _patientMedsDataSource;

    /**
     * Row and cell fragments for the tables; TD_CLASS_INFO_CLOSE_TD is a format string whose %s
     * receives the cell text.
     */
    private static final String OPEN_TR_TD           = "<TR><TD>";
    private static final String CLOSE_TD_OPEN_TD     = "</TD><TD>";
    private static final String CLOSE_TD_TR          = "</TD></TR>";
    private static final String CLOSE_TABLE          = "</TABLE>";
    private static final String TR_CLASS_SELECTABLE  = "<TR class='selectable'><TD>";
    private static final String TD_CLASS_INFO_CLOSE_TD = "<TD class='info'>%s</TD>";
    private static final String TR_TD_COLSPAN_TWO    = "<TR><TD colspan='2'>";

    // Primary links
    public static final String LINK_VIEWORDERHISTORY         = "orderhistory";
    /**
     * These LINK_ strings, with the one above, are the href values written into the key-data
     * links, so code that matches a clicked link must compare against these same constants.
     */
    public static final String LINK_VIEWADVANCEDIRECTIVES    = "advancedirectives";
    public static final String LINK_VIEWCASEMANAGER          = "casemanager";
    public static final String LINK_VIEWINTERVGOAL           = "interventionsandgoals";
    public static final String LINK_VIEWQIEVENTS             = "qievents";
    public static final String LINK_VIEWNARRATIVENOTES       = "narrativenotes";
    public static final String LINK_VIEWPHYSICIANS           = "physicians";
    public static final String LINK_VIEWCALENDAR             = "calendar";
    public static final String LINK_VIEWVITALSIGNALERTS      = "vitalsignalerts";
    public static final String LINK_VIEWVISITALERTS          = "visitalerts";
    public static final String LINK_VIEWFACILITYPROTOCOLS    = "facilityprotocols";
    public static final String LINK_VIEWPHYSICIANPROTOCOLS   = "physicianprotocols";
    public static final String LINK_VIEWRELATEDFACILITIES    = "relatedfacilities";
    public static final String LINK_VIEWPATIENTPROGRAM    = "patientprogram";
    public static final String LINK_CONTACTS              = "contacts";
    

    /**
     * Created on first use by getDemographicsReportHelper and shared by the religion section and
     * the advance directives page.
     */
    private DemographicsReportHelper _demographicsReportHelper = null;
    
    /**
     * Only pcstate, db and systemApi are checked. All assignments must come before initialize,
     * because the page build reads every field: model for the facility protocols and
     * patientMedsDataSource for the medications.
     */
    public ClientSnapshotKeyDataModel(PCState pcstate, IDatabase db, ISystemAPI systemApi, ClientSnapshotModel model, PatientMedsBaseDataSource patientMedsDataSource)
    {
        if (null == pcstate) 
            throw new InvalidParameterException("pcstate cannot be null");
        
        if (null == db)
            throw new InvalidParameterException("db cannot be null");
        
        if (null == systemApi)
            throw new InvalidParameterException("systemApi cannot be null");
        
        _pcstate = pcstate;
        _db = db;
        _system = systemApi;
        _model = model;
        _patientMedsDataSource = patientMedsDataSource;
        // The key-data page is built here, so any query failure surfaces from the constructor, and
        // the content stays fixed unless a new instance is made.
        initialize();
    }

    /**
     * The diagnosis helper has to exist before getKeyDataHtmlContent runs, because the diagnoses
     * section calls it.
     */
    private void initialize()
    {

        _diagnosisReportHelper = new DiagnosisReportHelper(_db, _pcstate.Episode.getEpiID(), _pcstate.Episode.getICDVersion().ID, _pcstate.Episode.getServiceLineTypeID());
        _keyDataHtmlContent    = getKeyDataHtmlContent();

    }
    
    /**
     * Loads active medications ordered by medication name, effective at the current date-time for
     * the episode's branch, for the medications section.
     */
    private List<PatientMedsJoinMedFinRespJoinRoutes> loadPatientMedications()
    {
        final HDateTime effectiveFrom = _pcstate.Episode.getCurrentDateTimeForHIUBranch();
        return _patientMedsDataSource.loadActivePatientMedsOrderByMedName(effectiveFrom);
    }

    /**
     * Builds the risk model section only outside a visit, or inside a visit whose format is not
     * SOC. The || short-circuits, so Visit is never read when no visit is open. Returns an empty
     * string when the section is skipped, so the caller can append the result unconditionally.
     */
    private String getRiskModelScore() {
        StringBuilder builder = new StringBuilder();
        
        if (!this._pcstate.isInVisit() || !this._pcstate.Visit.getVisitFormat().isSOCVisitFormat()) {
            PatientRiskModelQuery query = new PatientRiskModelQuery(_db);
            List<PatientRiskModel> models = query.loadByPatientRiskModel(this._pcstate.Episode.getEpiID());
            
            // When no models are found, no part of the section is written, not even its title.
            if (!models.isEmpty()) {
                builder.append(TR_TD_COLSPAN_TWO);
                builder.append(ReportHelper.buildSectionTitle("Risk Model Scores"));
                builder.append("<TABLE width='100%'>");
                
                for (PatientRiskModel model : models) {
                    builder.append(buildRiskModelRow(model));
                }
                
                builder.append(CLOSE_TABLE);
                builder.append(CLOSE_TD_TR);
            }
            
        }
        
        return builder.toString();
    }
    
    /**
     * Produces one line per model in the form date, space, visit type, " - ", scoring model, " -
     * ", scoring level. A model without a visit date yields an empty string and so drops out of
     * the table.
     */
    private String buildRiskModelRow(PatientRiskModel prm) {
        HDate visitDate = prm.getVisitdate();
        if (visitDate == null) {
            return "";
        }
        // Each part goes through Utilities.htmlSafe on its own, before its separator is added.
        String visitText = Utilities.htmlSafe(HDateTime.DateFormat_MDYYYY.format(visitDate) + " ");
        String visitType = Utilities.htmlSafe(prm.getVisitType()) + " - ";
        String scoringModel = Utilities.htmlSafe(prm.getScoringModel()) + " - ";
        String scoringLevel = Utilities.htmlSafe(prm.getScoringLevel());
        
        return OPEN_TR_TD + visitText + visitType + scoringModel + scoringLevel;
    }
    
    /**
     * Allergies are loaded by episode id rather than by patient id.
     */
    private List<PatientAllergiesJoinAllergies> loadPatientAllergies()
    {
        PatientAllergiesJoinAllergiesQuery query = new PatientAllergiesJoinAllergiesQuery(_db);
        return query.loadByEpiid(_pcstate.Episode.getEpiID());
    }

    /**
     * Returns the content built in the constructor without querying again, so data changed after
     * construction is not reflected.
     */
    public String getHtmlPageContent()
    {
        return _keyDataHtmlContent;
    }
    /**
     * Delegates to the shared demographics helper, which is created on first use.
     */
    private String getPatientReligion() {
        return getDemographicsReportHelper().getPatientReligionForAuxiliaryReporting();
    }

    /**
     * Assembles the key-data page in a fixed order. Demographics come first, then one table
     * holding the alert, protocol, risk, goals, diagnosis, medication, allergy and religion
     * sections, each a full-width row, then a grid of links. The DIV that getDemographics opens is
     * closed at the end of this method, so the two must stay paired.
     */
    private String getKeyDataHtmlContent()
    {
        StringBuilder sb = new StringBuilder();
        //Demographics section
        sb.append(getDemographics());
        // Every section below is a row of this table, and the table is closed just before the
        // closing DIV.
        sb.append("<TABLE width='100%'> ");
        
       // high risk description if any
        sb.append(getHighRiskSection());
        
        // vital signs section
        sb.append(TR_TD_COLSPAN_TWO);
        // The section title is added here, so the helper is asked for its report without a title
        // of its own (false).
        sb.append(ReportHelper.buildSectionTitle("Vital Sign Alerts"));
        sb.append(buildVitalsignAlertsHtmlReport(false));
        sb.append(CLOSE_TD_TR);

        // visit section
        sb.append(TR_TD_COLSPAN_TWO);
        sb.append(ReportHelper.buildSectionTitle("Visit Alerts"));
        sb.append(buildVisitAlertReport());
        sb.append(CLOSE_TD_TR);
        
        sb.append(TR_TD_COLSPAN_TWO);
        sb.append(ReportHelper.buildSectionTitle("Facility Protocols"));
        sb.append(buildFacilityReport());
        sb.append(CLOSE_TD_TR);
        
        
        sb.append(TR_TD_COLSPAN_TWO);
        sb.append(ReportHelper.buildSectionTitle("Physician Protocols"));
        sb.append(buildPhysicianReport());
        sb.append(CLOSE_TD_TR);
        // Appended straight after physician protocols; the method wraps its own row and returns an
        // empty string when the section does not apply.
        sb.append(getRiskModelScore());
        
        // Patient goals appear only for the HomeHealth service line; other episodes get no row for
        // them.
        if(_pcstate.Episode.getServiceLineTypeID() == ServiceLineType.HomeHealth.ID)
        {
        	sb.append(TR_TD_COLSPAN_TWO);
            sb.append(ReportHelper.buildSectionTitle("Patient Goals"));
            sb.append(buildPatientGoalsReport());
            sb.append(CLOSE_TD_TR);
        }
         
        // diagnoses section
        sb.append(TR_TD_COLSPAN_TWO);
        // Unlike the neighbouring sections, diagnoses get no section title appended here; the row
        // holds only the helper's history report.
        sb.append(_diagnosisReportHelper.buildDiagnosisHistoryReport());
        sb.append(CLOSE_TD_TR);

        // medications section
        sb.append(TR_TD_COLSPAN_TWO);
        sb.append(ReportHelper.buildSectionTitle("Medications"));
        
        // The hazardous-drug model reads through the same medication data source, keyed by patient
        // id, while the list passed beside it comes from loadPatientMedications.
        HazardousDrugsModel hazardousModel = new HazardousDrugsModel(new HazardousDrugsDataSource(_patientMedsDataSource, _pcstate.Patient.getPatientID()));
        String medicationHtml = MedicationsReportHelper.buildMedicationsReport("Medications", loadPatientMedications(), hazardousModel);
        sb.append(medicationHtml);
        sb.append(CLOSE_TD_TR);

        // allergies section
        sb.append(TR_TD_COLSPAN_TWO);
        sb.append(ReportHelper.buildSectionTitle("Allergies"));
        sb.append(AllergiesReportHelper.buildAllergiesReport("Allergies", loadPatientAllergies()));
        sb.append(CLOSE_TD_TR);
        // Religion
        sb.append(TR_TD_COLSPAN_TWO);
        // The religion title comes from a resource string rather than a literal.
        sb.append(ReportHelper.buildSectionTitle(ResourceString.personal_editor_religion_title_text.toString()));
        sb.append(getPatientReligion());
        sb.append(CLOSE_TD_TR);
        // links
        sb.append(TR_CLASS_SELECTABLE);
        // Links are laid out two per row, with rows alternating between the selectable class and
        // plain rows. The last row holds only Related Facilities, followed by an empty second
        // cell.
        sb.append(String.format("<a href='%s'>Order History</a>", LINK_VIEWORDERHISTORY)).append(CLOSE_TD_OPEN_TD);
        sb.append(String.format("<a href='%s'>Advance Directives</a>", LINK_VIEWADVANCEDIRECTIVES));
        sb.append(CLOSE_TD_TR);
        
        sb.append(OPEN_TR_TD).append(String.format("<a href='%s'>Case Manager/Care Team</a>", LINK_VIEWCASEMANAGER)).append(CLOSE_TD_OPEN_TD);
        sb.append(String.format("<a href='%s'>Interventions & Goals History</a>", LINK_VIEWINTERVGOAL));
        sb.append(CLOSE_TD_TR);

        sb.append(TR_CLASS_SELECTABLE);
        sb.append(String.format("<a href='%s'>QI Events</a>", LINK_VIEWQIEVENTS)).append(CLOSE_TD_OPEN_TD);
        sb.append(String.format("<a href='%s'>Narrative Notes</a>", LINK_VIEWNARRATIVENOTES));
        sb.append(CLOSE_TD_TR);

        sb.append(OPEN_TR_TD).append(String.format("<a href='%s'>Physicians</a>", LINK_VIEWPHYSICIANS)).append(CLOSE_TD_OPEN_TD);
        sb.append(String.format("<a href='%s'>Calendar</a>", LINK_VIEWCALENDAR));
        sb.append(CLOSE_TD_TR);

        sb.append(TR_CLASS_SELECTABLE);
        sb.append(String.format("<a href='%s'>Vital Sign Alerts</a>", LINK_VIEWVITALSIGNALERTS)).append(CLOSE_TD_OPEN_TD);
        sb.append(String.format("<a href='%s'><font color = 'blue'>Patient Program</font></a>", LINK_VIEWPATIENTPROGRAM));
        sb.append(CLOSE_TD_TR);

        sb.append(OPEN_TR_TD).append(String.format("<a href='%s'><font color = 'red'>Visit Alerts</font></a>", LINK_VIEWVISITALERTS)).append(CLOSE_TD_OPEN_TD);
        sb.append(String.format("<a href='%s'><font color = 'red'>Facility Protocols</font></a>", LINK_VIEWFACILITYPROTOCOLS));
        sb.append(CLOSE_TD_TR);
        
        sb.append(TR_CLASS_SELECTABLE);
        sb.append(String.format("<a href='%s'>Contacts</a>", LINK_CONTACTS)).append(CLOSE_TD_OPEN_TD);
        sb.append(String.format("<a href='%s'><font color = 'red'>Physician Protocols</font></a>", LINK_VIEWPHYSICIANPROTOCOLS));
        sb.append(CLOSE_TD_TR);

        sb.append(OPEN_TR_TD).append(String.format("<a href='%s'>Related Facilities</a>", LINK_VIEWRELATEDFACILITIES)).append(CLOSE_TD_OPEN_TD);
        sb.append(CLOSE_TD_TR);
        

        sb.append(CLOSE_TABLE);
        // Closes the DIV opened at the start of getDemographics.
        sb.append("</DIV>");
        return sb.toString();
    }

    /**
     * Builds the centred header block, and every null text field becomes an empty string. A
     * missing middle initial therefore leaves two spaces between first and last name, and missing
     * city, state and zip still print ", ". The DIV opened here is left open for the caller to
     * close.
     */
    private String getDemographics()
    {
        StringBuilder str = new StringBuilder();

        HDateTime dateOfBirthHDate = _pcstate.Patient.getDateOfBirth();
        // DOB is formatted as M/D/YYYY, and the age on the next line is computed from that
        // formatted string rather than from the date value.
        String DOB = (dateOfBirthHDate == null) ? "" : HDateTime.DateFormat_MDYYYY.format(_pcstate.Patient.getDateOfBirth());
        // With a date of birth the line reads like "<formatted date> (<age>)"; without one,
        // nothing follows the DOB label.
        String age = _pcstate.Patient.getDateOfBirth() == null ? ""  : DOB + " (" + DemographicsReportPresenter.calculateAge(DOB) + ")";
        String homePhone = _pcstate.Patient.getHomePhone() == null ? "" : _pcstate.Patient.getHomePhone();
        String street = _pcstate.Patient.getAddress() == null ? "" : _pcstate.Patient.getAddress();
        String city = _pcstate.Patient.getCity() == null ? "" : _pcstate.Patient.getCity();
        String state = _pcstate.Patient.getState() == null? "" : _pcstate.Patient.getState();
        String zip = _pcstate.Patient.getZip() == null? "" : _pcstate.Patient.getZip();

        String addressCityStateZip = city + ", " + state + " " + zip;

        String firstName = _pcstate.Patient.getfirstName() == null ? "" : _pcstate.Patient.getfirstName();
        String middle = _pcstate.Patient.getmiddleInitial() == null ? "" : _pcstate.Patient.getmiddleInitial();
        String lastName = _pcstate.Patient.getlastName() == null ? "" : _pcstate.Patient.getlastName();
        // Unlike the text fields, gender has no null guard, so getGender must return a value.
        String gender = _pcstate.Patient.getGender().toString();
        String fullName = firstName + " " + middle + " " + lastName;

        str.append("<DIV>").append("<P style='text-align:center;'>").append(Utilities.htmlSafe(fullName) + "<br>");

        str.append(Utilities.htmlSafe(street) + "<br>");
        str.append(Utilities.htmlSafe(addressCityStateZip) + "<br>");
        str.append("<br/>");
        str.append("Phone: " + Utilities.htmlSafe(homePhone) + "<br>");
        str.append("DOB: " + Utilities.htmlSafe(age) + "<br>");
        str.append("Gender: ").append(Utilities.htmlSafe(gender)).append("<br>");
        str.append("</P>");

        return str.toString();
    }
    
    /**
     * Called only after hasHighRiskDesc has confirmed that the description is non-empty.
     */
    private String getHighRiskDesc()
    {
        return _pcstate.Episode.getDemographics().getHighRiskDesc().toString();
    }
    
    private boolean hasHighRiskDesc()
    {
        return(!Utilities.isNullOrEmpty(_pcstate.Episode.getDemographics().getHighRiskDesc()));
    }
    
    /**
     * Returns the description as a section title, or an empty string so the caller can append the
     * result either way. The title is written directly into the table, not wrapped in a row.
     */
    private String getHighRiskSection()
    {
       
        if (hasHighRiskDesc())
        {
            return ReportHelper.buildSectionTitle(getHighRiskDesc());
        }

            return "";

    }
    /**
     * Returns a complete HTML document titled with the patient name. The directive list is queried
     * only on the first call and reused after that.
     */
    public String buildAdvancedDirectivesHtmlReport()
    {
        if (_advancedDirectives == null) {
            PatientAdvanceDirectivesQuery query = new PatientAdvanceDirectivesQuery(_db);
            _advancedDirectives = query.loadByEpiid(_pcstate.Episode.getEpiID());
        }
        return "<html><head></head><body>"
            + HtmlPage.buildPageTitle(_pcstate.Patient.getPatientName(), "Advanced Directives")
            + getDemographicsReportHelper().buildDemographicsAdvDirectivesReport(_advancedDirectives, false)
            + "</body></html>";
    }

	/**
	 * Lazily creates the one demographics helper, which is built from the same db, pcstate and
	 * system API as this model.
	 */
	private DemographicsReportHelper getDemographicsReportHelper() {
		if (_demographicsReportHelper == null)
            _demographicsReportHelper = new DemographicsReportHelper(_db, _pcstate, _system);
		return _demographicsReportHelper;
	}

    /**
     * Creates a new notes model on every call, filtered to the most recent narrative note of each
     * visit type and titled "Narrative Notes".
     */
    public CoordinationNotesReportModel  getCoordinationNotesReportModelForNarrativeNoteType()
    {
         return new CoordinationNotesReportModel(_pcstate, _db, CoordinationNoteDataModel.CoordinationNoteFilterTypesEnum.MostRecentNarrativeNoteTypeForEachVisitTypes, "Narrative Notes", false);
    }
    
    /**
     * The helper is created once and reused. The key-data page passes false because it writes its
     * own section title.
     */
    public String buildVitalsignAlertsHtmlReport(boolean DisplayTitle)
    {
        if (_vitalSignsHelper == null)
        {
            _vitalSignsHelper = new VitalSignAlertsHistoryReportHelper(_db, _pcstate);
        }
 
        return _vitalSignsHelper.getVitalSignAlertsReport(DisplayTitle);
    }
    
    /**
     * The alert page is an inner class of the presenter, so it is built through the cached
     * presenter with presenter.new; a new page object is made on each call.
     */
    public String buildVisitAlertReport(){
    	if (_visitAlertPresenter == null)
        {
    		_visitAlertPresenter = new PointCareVisitAlertPresenter(_pcstate);
        }
    	
    	
    	return _visitAlertPresenter
    		       .new PointCareVisitAlertHtmlPage()
    		              .buildVisitAlertReport(false);
    }    
    /**
     * The presenter is created once, using the model's facility-protocol view flag as it stands at
     * that moment. Later calls reuse that presenter and do not read the flag again.
     */
    public String buildFacilityReport(){
    	if (_facilityprotocolsPresenter == null)
        {
            _facilityprotocolsPresenter = new FacilityProtocolsReportPresenter(_pcstate, _model.isRequiredToBeViewed(VisitAlerts.AlertTypes.FacilityProtocol), true, null);
        }

        return _facilityprotocolsPresenter
                        .new FacilityProtocolDetailsHtmlPage()
                            .buildAllFacilityProtocols(false);
    }  
    
    /**
     * Lists all goals with none selected. The key-data build calls this only for HomeHealth
     * episodes; the presenter is created once and reused.
     */
    public String buildPatientGoalsReport(){
    	if (_patientGoalsReportPresenter == null)
        {
            _patientGoalsReportPresenter = new PatientGoalsReportPresenter(_pcstate, false); 
        }

        return _patientGoalsReportPresenter
                        .new PatientGoalsDetailsHtmlPage(PatientGoalsReportPresenter.NOGOALSELECTED, true)
                            .buildAllPatientGoals();
    }
    
    /**
     * Unlike the other builders, this one keeps nothing: it makes a new page object on each call,
     * passing "", false and -1 as its remaining arguments.
     */
    public String buildPhysicianReport(){
    	return new PhysicianProtocolsReportPresenter.PhysicianProtocolDetailsHtmlPage(_db, _pcstate, "", false, -1)
               .buildAllPhysicianProtocols(false);
    }    
    
    /**
     * Builds the care-team page. Workers are loaded for the episode and sorted by compare on the
     * first call only. One row is then written per worker with contact details, last visit and
     * next visit. A null or empty list produces an italic message instead of a table.
     */
    public String buildClientCareTeamWorkersHtmlReport() {
        if (_clientCareTeamWorkers == null) {
            final ClientWorkersJoinAgentsQuery query =new ClientWorkersJoinAgentsQuery(_db);
            _clientCareTeamWorkers = query.loadByClientWorkersJoinAgentsEpiid(_pcstate.Episode.getEpiID());
            Collections.sort(_clientCareTeamWorkers, this);

        }
        final StringBuilder sb = new StringBuilder();

        sb.append("<html><head></head><body>");

        sb.append(HtmlPage.buildPageTitle(_pcstate.Patient.getPatientName(), "Case Manager/Care Team"));

        if (!Utilities.isNullOrEmpty(_clientCareTeamWorkers)) {
            sb.append("<TABLE style='width:100%;' cellpadding='1' cellspacing='0'>");
            sb.append("<TR>").append("<TD class='infotitleStrong' width='50%'>").append("Care Team").append("</TD>")
                .append("<TD class='infotitleStrong'>").append("Last Visit").append("</TD>")
                .append("<TD class='infotitleStrong'>").append("Next Visit").append("</TD>")
                .append("</TR>");

            int ct = 0;
            for (final ClientWorkersJoinAgents clientWorkers : _clientCareTeamWorkers) {
                // ct++ % 2 alternates the row class, so the first worker gets row0, the second
                // row1 and the third row0 again.
                sb.append(String.format("<TR class='row%d'/>", ct++ % 2));
                // The first cell adds a CASE MGR label only for case managers. Name, cell phone
                // and email go through htmlSafeNA, and the signature title goes through htmlSafe.
                sb.append(String.format(TD_CLASS_INFO_CLOSE_TD, String.format("%s%s %s<br><span class='infotitle'>CELL PHONE:</span> %s<br><span class='infotitle'>EMAIL:</span> %s",
                        clientWorkers.getIsCaseManager() ? "<span class='infotitle'>CASE MGR:</span> " : "",
                                        Utilities.htmlSafeNA(clientWorkers.getFullName()),
                                        Utilities.htmlSafe(clientWorkers.getsignaturetitle()),
                                        Utilities.htmlSafeNA(Utilities.formatPhoneNumber(clientWorkers.getCellPhone())),
                                        Utilities.htmlSafeNA(clientWorkers.getEmail()))));

                // Both date cells use the MDY format, last completed visit first and next
                // scheduled visit second.
                sb.append(String.format(TD_CLASS_INFO_CLOSE_TD, HDateTime.DateFormat_MDY.format(clientWorkers.getlastCompletedVisitDate())));
                sb.append(String.format(TD_CLASS_INFO_CLOSE_TD, HDateTime.DateFormat_MDY
                        .format(clientWorkers.getNextScheduledVisitDate())));
                sb.append("</TR>");
            }
            sb.append("</TABLE>");
        }
        else
            sb.append(String.format("<I>No %s information found for this patient</I>", "Case Manager/Care Team"));

        sb.append("</body></html>");

        return sb.toString();
    }

	/**
	 * Picks the hospice or non-hospice ordering on every comparison, so the service line has to
	 * stay the same for the whole sort.
	 */
	@Override
	public int compare(ClientWorkersJoinAgents item1, ClientWorkersJoinAgents item2) {
		if(_pcstate.Episode.isHospiceServiceLine())
			return compareHospice(item1,item2);
		else
			return compareNonHospice(item1,item2);
	}
	
	/**
	 * Hospice order is SN, MSW, CH, HHA, PT, OT, each compared case-insensitively; a worker in an
	 * earlier discipline sorts first, and unlisted disciplines tie at this stage. Ties are then
	 * broken by putting case managers first, then the most recent last completed visit, then the
	 * latest next scheduled visit. A missing date sorts after any present date. For example, an
	 * MSW sorts before a PT.
	 */
	private int compareHospice(ClientWorkersJoinAgents item1,ClientWorkersJoinAgents item2) 
	{
		// Each pair of tests returns only when exactly one of the two workers has the discipline;
		// if both or neither do, the next discipline is tried. getdiscipline must not return null.
		if(item1.getdiscipline().equalsIgnoreCase(DisciplineCodes.SN.Code) && (!item2.getdiscipline().equalsIgnoreCase(DisciplineCodes.SN.Code)))
		{
			return -1;
		}
		else if(!item1.getdiscipline().equalsIgnoreCase(DisciplineCodes.SN.Code) && (item2.getdiscipline().equalsIgnoreCase(DisciplineCodes.SN.Code)))
		{
			return 1;
		}

		if(item1.getdiscipline().equalsIgnoreCase(DisciplineCodes.MSW.Code) && (!item2.getdiscipline().equalsIgnoreCase(DisciplineCodes.MSW.Code)))
		{
			return -1;
		}
		else if(!item1.getdiscipline().equalsIgnoreCase(DisciplineCodes.MSW.Code) && (item2.getdiscipline().equalsIgnoreCase(DisciplineCodes.MSW.Code)))
		{
			return 1;
		}
		
		if(item1.getdiscipline().equalsIgnoreCase(DisciplineCodes.CH.Code) && (!item2.getdiscipline().equalsIgnoreCase(DisciplineCodes.CH.Code)))
		{
			return -1;
		}
		else if(!item1.getdiscipline().equalsIgnoreCase(DisciplineCodes.CH.Code) && (item2.getdiscipline().equalsIgnoreCase(DisciplineCodes.CH.Code)))
		{
			return 1;
		}
		
		if(item1.getdiscipline().equalsIgnoreCase(DisciplineCodes.HHA.Code) && (!item2.getdiscipline().equalsIgnoreCase(DisciplineCodes.HHA.Code)))
		{
			return -1;
		}
		else if(!item1.getdiscipline().equalsIgnoreCase(DisciplineCodes.HHA.Code) && (item2.getdiscipline().equalsIgnoreCase(DisciplineCodes.HHA.Code)))
		{
			return 1;
		}
		
		if(item1.getdiscipline().equalsIgnoreCase(DisciplineCodes.PT.Code) && (!item2.getdiscipline().equalsIgnoreCase(DisciplineCodes.PT.Code)))
		{
			return -1;
		}
		else if(!item1.getdiscipline().equalsIgnoreCase(DisciplineCodes.PT.Code) && (item2.getdiscipline().equalsIgnoreCase(DisciplineCodes.PT.Code)))
		{
			return 1;
		}
		
		if(item1.getdiscipline().equalsIgnoreCase(DisciplineCodes.OT.Code) && (!item2.getdiscipline().equalsIgnoreCase(DisciplineCodes.OT.Code)))
		{
			return -1;
		}
		else if(!item1.getdiscipline().equalsIgnoreCase(DisciplineCodes.OT.Code) && (item2.getdiscipline().equalsIgnoreCase(DisciplineCodes.OT.Code)))
		{
			return 1;
		}
		
		
		// after discipline: case managers first, then by most recent visit dates
        if(item1.getIsCaseManager() && !item2.getIsCaseManager())
        	return -1;
        else if(!item1.getIsCaseManager() && item2.getIsCaseManager())
        	return 1;
        else
        {
        	// A worker with no completed visit goes after one who has a visit. compareTo > 0 means
        	// item1's date is later, so -1 puts the more recent visit first.
        	if(item1.getlastCompletedVisitDate() == null && item2.getlastCompletedVisitDate() != null)
        		return 1;
        	else if(item1.getlastCompletedVisitDate() != null && item2.getlastCompletedVisitDate() == null)
        		return -1;
        	else if(item1.getlastCompletedVisitDate() != null                           && 
        			item2.getlastCompletedVisitDate() != null                           && 
        			item1.getlastCompletedVisitDate().compareTo(item2.getlastCompletedVisitDate()) > 0)
        		return -1;
        	else if(item1.getlastCompletedVisitDate() != null                           && 
        			item2.getlastCompletedVisitDate() != null                           && 
        			item1.getlastCompletedVisitDate().compareTo(item2.getlastCompletedVisitDate()) < 0)
        		return 1;
        	
        	
        	// Reached only when the last visit dates are equal or both null. The same rule then
        	// applies to next scheduled dates, so a later scheduled visit sorts ahead of an
        	// earlier one.
        	if(item1.getNextScheduledVisitDate() == null && item2.getNextScheduledVisitDate() != null)
        		return 1;
        	else if(item1.getNextScheduledVisitDate() != null && item2.getNextScheduledVisitDate() == null)
        		return -1;
        	else if(item1.getNextScheduledVisitDate() != null                           && 
        			item2.getNextScheduledVisitDate() != null                           && 
        			item1.getNextScheduledVisitDate().compareTo(item2.getNextScheduledVisitDate()) > 0)
        		return -1;
        	else if(item1.getNextScheduledVisitDate() != null                           && 
        			item2.getNextScheduledVisitDate() != null                           && 
        			item1.getNextScheduledVisitDate().compareTo(item2.getNextScheduledVisitDate()) < 0)
        		return 1;
        	
        	else return 0;
        	  		
        }		
	}
	
	/**
	 * Non-hospice order is SN, PT, OT, ST, HHA, with no MSW or CH tier and no case-manager step.
	 * Ties go straight to the last completed and then the next scheduled visit dates, as in
	 * compareHospice. For example, an ST worker sorts before an HHA worker, and of two SN workers
	 * the one with a completed visit comes first.
	 */
	private int compareNonHospice(ClientWorkersJoinAgents item1,ClientWorkersJoinAgents item2) 
	{
		if(item1.getdiscipline().equalsIgnoreCase(DisciplineCodes.SN.Code) && (!item2.getdiscipline().equalsIgnoreCase(DisciplineCodes.SN.Code)))
		{
			return -1;
		}
		else if(!item1.getdiscipline().equalsIgnoreCase(DisciplineCodes.SN.Code) && (item2.getdiscipline().equalsIgnoreCase(DisciplineCodes.SN.Code)))
		{
			return 1;
		}
		
		if(item1.getdiscipline().equalsIgnoreCase(DisciplineCodes.PT.Code) && (!item2.getdiscipline().equalsIgnoreCase(DisciplineCodes.PT.Code)))
		{
			return -1;
		}
		else if(!item1.getdiscipline().equalsIgnoreCase(DisciplineCodes.PT.Code) && (item2.getdiscipline().equalsIgnoreCase(DisciplineCodes.PT.Code)))
		{
			return 1;
		}
		
		if(item1.getdiscipline().equalsIgnoreCase(DisciplineCodes.OT.Code) && (!item2.getdiscipline().equalsIgnoreCase(DisciplineCodes.OT.Code)))
		{
			return -1;
		}
		else if(!item1.getdiscipline().equalsIgnoreCase(DisciplineCodes.OT.Code) && (item2.getdiscipline().equalsIgnoreCase(DisciplineCodes.OT.Code)))
		{
			return 1;
		}
		
		if(item1.getdiscipline().equalsIgnoreCase(DisciplineCodes.ST.Code) && (!item2.getdiscipline().equalsIgnoreCase(DisciplineCodes.ST.Code)))
		{
			return -1;
		}
		else if(!item1.getdiscipline().equalsIgnoreCase(DisciplineCodes.ST.Code) && (item2.getdiscipline().equalsIgnoreCase(DisciplineCodes.ST.Code)))
		{
			return 1;
		}
		
		if(item1.getdiscipline().equalsIgnoreCase(DisciplineCodes.HHA.Code) && (!item2.getdiscipline().equalsIgnoreCase(DisciplineCodes.HHA.Code)))
		{
			return -1;
		}
		else if(!item1.getdiscipline().equalsIgnoreCase(DisciplineCodes.HHA.Code) && (item2.getdiscipline().equalsIgnoreCase(DisciplineCodes.HHA.Code)))
		{
			return 1;
		}
		
        if(item1.getlastCompletedVisitDate() == null && item2.getlastCompletedVisitDate() != null)
    		return 1;
    	else if(item1.getlastCompletedVisitDate() != null && item2.getlastCompletedVisitDate() == null)
    		return -1;
    	else if(item1.getlastCompletedVisitDate() != null                           && 
    			item2.getlastCompletedVisitDate() != null                           && 
    			item1.getlastCompletedVisitDate().compareTo(item2.getlastCompletedVisitDate()) > 0)
    		return -1;
    	else if(item1.getlastCompletedVisitDate() != null                           && 
    			item2.getlastCompletedVisitDate() != null                           && 
    			item1.getlastCompletedVisitDate().compareTo(item2.getlastCompletedVisitDate()) < 0)
    		return 1;
    	
    	
    	// A result of 0 comes only after both date checks tie, and because Collections.sort is
    	// stable, such workers keep their loaded order.
    	if(item1.getNextScheduledVisitDate() == null && item2.getNextScheduledVisitDate() != null)
    		return 1;
    	else if(item1.getNextScheduledVisitDate() != null && item2.getNextScheduledVisitDate() == null)
    		return -1;
    	else if(item1.getNextScheduledVisitDate() != null                           && 
    			item2.getNextScheduledVisitDate() != null                           && 
    			item1.getNextScheduledVisitDate().compareTo(item2.getNextScheduledVisitDate()) > 0)
    		return -1;
    	else if(item1.getNextScheduledVisitDate() != null                           && 
    			item2.getNextScheduledVisitDate() != null                           && 
    			item1.getNextScheduledVisitDate().compareTo(item2.getNextScheduledVisitDate()) < 0)
    		return 1;
    	
    	else return 0;
        	  		
	}

}
