/*
 * Presents patient-care screens: it takes the application's database at construction, caches
 * patient card details and the current patient goal, and writes them into the view by numeric
 * element ID. Callers load a cache first (loadPatientInformationCardCache or
 * loadPatientGoalCardCache) and then call the matching populate method. The goal card reads only
 * its cache, while the information card reads both its cache and the shared PCState. Titles and
 * the toolbar icon depend on whether the state is in a visit and whether its visit or patient is
 * valid. Nested classes hold numeric IDs for menu commands, animations and icons, and two helpers
 * map a VisitStatus to list or button icon IDs.
 */
package com.zenlano.pc.business.presenters;

import com.zenlano.android.pc.datasource.PatientGoalsDataSource;
import com.zenlano.android.pc.datasource.PresenterDataSource;
import com.zenlano.android.pc.db.BaseDataSource;
import com.zenlano.android.pc.db.query.ClientCareTypesQuery;
import com.zenlano.android.pc.db.query.DemographicsQuery;
import com.zenlano.android.pc.db.query.DiagnosisHistoryJoinDiagnosesQuery;
import com.zenlano.android.pc.db.query.PatientDiagnosisJoinDiagnosesQuery;
import com.zenlano.android.pc.db.query.PhysicianQuery;
import com.zenlano.android.pc.db.query.ServiceLinesQuery;
import com.zenlano.business.BasePresenter;
import com.zenlano.core.Logger;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.pc.business.BusinessApplication;
import com.zenlano.pc.business.HRecertDataException;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.PatientGoalAddEditModel;
import com.zenlano.pc.business.ResourceString;
import com.zenlano.pc.constants.ViewTypes;
import com.zenlano.pc.constants.VisitStatus;
import com.zenlano.pc.interfaces.IPCApplication;
import com.zenlano.pc.interfaces.lw.ClientCareTypes;
import com.zenlano.pc.interfaces.lw.Demographics;
import com.zenlano.pc.interfaces.lw.DiagnosisHistoryJoinDiagnoses;
import com.zenlano.pc.interfaces.lw.PatientDiagnosisJoinDiagnoses;
import com.zenlano.pc.interfaces.lw.Physician;

import java.io.IOException;

/**
 *
 * The PCBasePresenter class represents a presenter pertaining to Patient Care
 * specific functionality
 */
public class PCBasePresenter extends BasePresenter
{
    /**
     * Numeric IDs of view elements on the patient cards. In this class the _LAYOUT, _ROW and
     * facility _CARD IDs are only shown or hidden, while the plain IDs receive text.
     */
    public static final int INFO_ADDRESS = 1500010;
    public static final int INFO_BEREAVEMENT_DEATH_DATE = 1500023;
    public static final int INFO_BEREAVEMENT_DEATH_DATE_LAYOUT = 1500022;
    public static final int INFO_BEREAVEMENT_RELATIONSHIP = 1500025;
    public static final int INFO_BEREAVEMENT_RELATIONSHIP_LAYOUT = 1500024;
    public static final int INFO_BEREAVEMENT_RISK_LEVEL = 1500027;
    public static final int INFO_BEREAVEMENT_RISK_LEVEL_LAYOUT = 1500026;
    public static final int INFO_CARD = 1500000;
    public static final int INFO_CARETYPE = 1500009;
    public static final int INFO_CARE_TYPE_LAYOUT = 1500032;
    public static final int INFO_DIAGNOSIS_LAYOUT = 1500031;
    public static final int INFO_DOB = 1500003;
    public static final int INFO_DOB_LAYOUT = 1500028;
    public static final int INFO_FACILITY_CARD = 1500017;
    public static final int INFO_FACILITY_NAME = 1500016;
    public static final int INFO_FACILITY_NAME_ROW = 1500015;
    public static final int INFO_FLOOR = 1500012;
    public static final int INFO_FLOOR_ROW = 1500011;
    public static final int INFO_HEADING = 1500001;
    public static final int INFO_HEADING_TEXT = 1500002;
    public static final int INFO_MEDRECORD = 1500008;
    public static final int INFO_ORIGINAL_CLIENT_NAME = 1500018;
    public static final int INFO_ORIGINAL_CLIENT_NAME_LAYOUT = 1500019;
    public static final int INFO_PATIENTGOAL = 1500021;
    public static final int INFO_PATIENTGOAL_CARD = 1500020;
    public static final int INFO_PRIMARYPHYSICIAN = 1500005;
    public static final int INFO_PRIMARYPHYSICIAN_PHONE = 1500006;
    public static final int INFO_PRIMARY_DIAGNOSIS = 1500007;
    public static final int INFO_PRIMARY_PHYSICIAN_LAYOUT = 1500029;
    public static final int INFO_PRIMARY_PHYSICIAN_PHONE_LAYOUT = 1500030;
    public static final int INFO_ROOM = 1500014;
    public static final int INFO_ROOM_ROW = 1500013;
    public static final int INFO_SERVICELINE = 1500004;

    /**
     * Obtained once from the application in ctor_common; PatientCardInfo queries it and
     * getDataSource wraps it.
     */
    protected IDatabase _db;
	/**
	 * Cache of patient card values, reloaded only when the patient ID changes (see
	 * PatientCardInfo.loadPatient); final, so one instance serves the presenter for its whole
	 * life.
	 */
	protected final PatientCardInfo _patientCardInfo = new PatientCardInfo();
    /**
     * Holds the goal text shown on the goal card; it is rebuilt on every loadPatientGoalCardCache
     * call.
     */
    protected final PatientGoalCardInfo _patientGoalCardInfo = new PatientGoalCardInfo();

	/**
	 * The no-argument constructor leaves this null. Titles then fall back to the app name and the
	 * toolbar icon to null, and the information card cache is marked invalid, but
	 * loadPatientGoalCardCache requires a non-null state.
	 */
	protected PCState _pcstate = null;

	/**
	 * Builds a presenter with no PCState; only the database and system are set up.
	 */
	public PCBasePresenter() {
	    super();
	    ctor_common();
	}

	/**
	 * Builds a presenter bound to the given state, then runs the shared setup.
	 */
	public PCBasePresenter(final PCState state) {
		super();
		
		_pcstate = state;
		ctor_common();
	}
	
	/**
	 * Shared setup for both constructors: takes the database and system from the running
	 * application.
	 */
	private final void ctor_common() 
	{
        final IPCApplication application = BusinessApplication.getApplication();
        try
        {
            _db = application.getDatabase();
        }
        catch (final IOException e)
        {
            // getDatabase can throw IOException. It is wrapped unchecked so neither constructor
            // has to declare it, and construction fails if no database can be obtained.
            throw new RuntimeException(e);
        }
        
        // _system is not declared here, so it is an inherited field, filled from the application.
        _system = application.getSystem();
    }

    /**
	 * Loads the patient info card cache unless it already holds the current patient
	 * 
	 */
	public void loadPatientInformationCardCache()
	{
		// Reuses the cached values when the state's patient ID matches the cached one. A null
		// state, invalid patient or invalid visit marks the cache invalid, so
		// populatePatientInformationCard then does nothing.
		_patientCardInfo.loadPatient(_db, _pcstate);
	}
	
	
	/**
	 * Rebuilds the goal text from the data source on every call. The state's patient, visit and
	 * agent are read with no null checks, so _pcstate must be set.
	 */
	public void loadPatientGoalCardCache()
	{
		_patientGoalCardInfo.loadPatientGoalCardInfo(_pcstate);
	}
	
	
	/* (non-Javadoc)
	 * @see com.zenlano.business.BasePresenter#setDefaultTitle()
	 */
	@Override
    public void setDefaultTitle()
	{
	    // Uses the in-visit rule, so the default title depends only on whether a visit is active
	    // and valid.
	    setDefaultTitleInVisit();
	}

    /**
     * Sets the title of the view to what should be the standard style for the
     * title when in an active visit. The service code and patient name are
     * shown
     */
    private void setDefaultTitleInVisit() {
        // Without a state, or when no visit is active, the long app name is shown.
        if ((_pcstate == null) || !_pcstate.isInVisit())
        {
            _view.setTitle(ResourceString.APP_NAME_LONG.toString());
            return;
        }


        // With an invalid visit the title is left as it was. Otherwise service code S and patient
        // name N give "S - N".
        if (_pcstate.Visit.isValid())
            _view.setTitle(_pcstate.Visit.getServiceCode() + " - "
                        + _pcstate.Patient.getPatientName());
    }

    /**
	 * Sets the title of the view to what should be the standard style for the
	 * title when not in a visit. Only patient name is shown
	 * 
	 */
	protected void setDefaultTitleForPatient()
	{
	    // A null state or an active visit falls back to the in-visit rule, so the patient name
	    // alone appears only outside a visit.
	    if ((_pcstate == null) || _pcstate.isInVisit())
        {
            setDefaultTitleInVisit();
            return;
        }
		
		// Outside a visit with no valid patient, the in-visit rule ends up showing the long app
		// name.
		if (!_pcstate.Patient.isValid())
			setDefaultTitleInVisit();
		else
			_view.setTitle(_pcstate.Patient.getPatientName());
	}		
	
	/**
	 * Shows the text cached by loadPatientGoalCardCache; without that call the text is null.
	 */
	protected void populatePatientGoalCard(){
		_view.setText(INFO_PATIENTGOAL, _patientGoalCardInfo.getPatientGoal());
	}
	
	
	
	/**
	 * Populates the patient information card from the cached patient info
	 * 
	 * 
	 */
	protected void populatePatientInformationCard()
	{        
	    // The cache is invalid before the first load, after a null state or an invalid patient or
	    // visit, or after a failed load; the view is then left untouched.
	    if (!_patientCardInfo.isValid())
	    	return;
		
		// A missing birth date becomes an empty string, so the row then shows only the age in
		// parentheses.
		String strDOB = (_pcstate.Patient.getDateOfBirth() != null) ? 
				HDateTime.DateFormat_MDYYYY.format(_pcstate.Patient.getDateOfBirth()) 
				: "";
		String strAge = Integer.toString(_pcstate.Patient.getAge());

		// The medical record number comes from the live episode, not from the cache.
		_view.setText(INFO_MEDRECORD, _pcstate.Episode.getMedRecord());
		_view.setText(INFO_SERVICELINE, _patientCardInfo.getServiceLine());
		
		// bereavement
		if (_pcstate.Visit.getVisitFormat().isHospiceBereavementVisitFormat()) {	
			// For bereavement visit formats the four bereavement rows are shown and the clinical
			// rows (birth date, physician, phone, diagnosis, care type) are hidden. The else
			// branch does the reverse, so each call sets the visibility of every one of these
			// rows.
			_view.setVisible(INFO_ORIGINAL_CLIENT_NAME_LAYOUT, IBaseView.VisibilityType.VISIBLE);
			_view.setVisible(INFO_BEREAVEMENT_DEATH_DATE_LAYOUT, IBaseView.VisibilityType.VISIBLE);
			_view.setVisible(INFO_BEREAVEMENT_RELATIONSHIP_LAYOUT, IBaseView.VisibilityType.VISIBLE);
			_view.setVisible(INFO_BEREAVEMENT_RISK_LEVEL_LAYOUT, IBaseView.VisibilityType.VISIBLE);
			_view.setText(INFO_ORIGINAL_CLIENT_NAME, _patientCardInfo.getOriginalClientName());
			// A null or empty risk level shows the Not_Completed resource text instead of a blank.
			if (Utilities.isNullOrEmpty(_patientCardInfo.geteBereavementRiskLevel()))
			{
				_view.setText(INFO_BEREAVEMENT_RISK_LEVEL, ResourceString.Not_Completed.toString());
			}
			else 
			{
				_view.setText(INFO_BEREAVEMENT_RISK_LEVEL, _patientCardInfo.geteBereavementRiskLevel());
			}
			
			_view.setText(INFO_BEREAVEMENT_RELATIONSHIP, _patientCardInfo.getBereavementRelationship());
			// loadPatient fills the death date only when the visit format was bereavement at load
			// time.
			_view.setText(INFO_BEREAVEMENT_DEATH_DATE, HDateTime.DateFormat_MDY.format(_patientCardInfo.getBereavementDeathDate()));
			
			// set these rows not visible
			_view.setVisible(INFO_DOB_LAYOUT, IBaseView.VisibilityType.GONE);
			_view.setVisible(INFO_PRIMARY_PHYSICIAN_LAYOUT, IBaseView.VisibilityType.GONE);
			_view.setVisible(INFO_PRIMARY_PHYSICIAN_PHONE_LAYOUT, IBaseView.VisibilityType.GONE);
			_view.setVisible(INFO_DIAGNOSIS_LAYOUT, IBaseView.VisibilityType.GONE);
			_view.setVisible(INFO_CARE_TYPE_LAYOUT, IBaseView.VisibilityType.GONE);
				
		
		}
		else
		{
			_view.setVisible(INFO_ORIGINAL_CLIENT_NAME_LAYOUT, IBaseView.VisibilityType.GONE);
			_view.setVisible(INFO_BEREAVEMENT_DEATH_DATE_LAYOUT, IBaseView.VisibilityType.GONE);
			_view.setVisible(INFO_BEREAVEMENT_RELATIONSHIP_LAYOUT, IBaseView.VisibilityType.GONE);
			_view.setVisible(INFO_BEREAVEMENT_RISK_LEVEL_LAYOUT, IBaseView.VisibilityType.GONE);
		
			_view.setVisible(INFO_DOB_LAYOUT, IBaseView.VisibilityType.VISIBLE);
			_view.setVisible(INFO_PRIMARY_PHYSICIAN_LAYOUT, IBaseView.VisibilityType.VISIBLE);
			_view.setVisible(INFO_PRIMARY_PHYSICIAN_PHONE_LAYOUT, IBaseView.VisibilityType.VISIBLE);
			_view.setVisible(INFO_DIAGNOSIS_LAYOUT, IBaseView.VisibilityType.VISIBLE);
			_view.setVisible(INFO_CARE_TYPE_LAYOUT, IBaseView.VisibilityType.VISIBLE);
			
			// Birth date and age are joined with two spaces: date D and age 80 give "D  (80)".
			_view.setText(INFO_DOB, strDOB + "  ("
					+ strAge + ")");
			_view.setText(INFO_PRIMARYPHYSICIAN,
					_patientCardInfo.getPhysicianName());
			_view.setText(INFO_PRIMARYPHYSICIAN_PHONE,
					_patientCardInfo.getPhysicianPhone());
			_view.setText(INFO_PRIMARY_DIAGNOSIS,
			        _patientCardInfo.getDiagnosisHtml());
			_view.setText(INFO_CARETYPE,
					_patientCardInfo.getPrimaryCareType());
		}
		
		
		// The address was built by loadPatient from the demographics parts, with newlines between
		// lines.
		_view.setText(INFO_ADDRESS, _patientCardInfo.getAddress());
		
		// Each of the three may be null or empty, and the code below treats null and empty
		// differently.
		final String facilityName = _patientCardInfo.getFacilityName();
		final String floor = _patientCardInfo.getFloor();
		final String room = _patientCardInfo.getRoom(); 
		
		//No facility or room
		if (facilityName == null && floor == null && room == null)
		{
			//hide the whole facility control
			_view.setVisible(INFO_FACILITY_CARD, IBaseView.VisibilityType.GONE);
		}
		else
		{
			// Reached when at least one of the three is non-null, even if empty. Each row is then
			// hidden on its own by isNullOrEmpty, so facility "", floor null and room null show
			// the card with no rows.
			_view.setVisible(INFO_FACILITY_CARD, IBaseView.VisibilityType.VISIBLE);
			if (Utilities.isNullOrEmpty(floor)) {
				_view.setVisible(INFO_FLOOR_ROW, IBaseView.VisibilityType.GONE);
			}
			else{
				_view.setVisible(INFO_FLOOR_ROW, IBaseView.VisibilityType.VISIBLE);
				_view.setText(INFO_FLOOR, floor);
			}
			
			if (Utilities.isNullOrEmpty(room)) {
				_view.setVisible(INFO_ROOM_ROW, IBaseView.VisibilityType.GONE);
			}
			else{
				_view.setVisible(INFO_ROOM_ROW, IBaseView.VisibilityType.VISIBLE);
				_view.setText(INFO_ROOM, room);
			}
			
			if (Utilities.isNullOrEmpty(facilityName)) {
				_view.setVisible(INFO_FACILITY_NAME_ROW, IBaseView.VisibilityType.GONE);
			}
			else{
				_view.setVisible(INFO_FACILITY_NAME_ROW, IBaseView.VisibilityType.VISIBLE);
				_view.setText(INFO_FACILITY_NAME, facilityName);
			}		
		}			
	}
	
	/**
	 * Static holder of patient card strings keyed on patient ID. _patientID of -1, its starting
	 * value, marks it as holding nothing valid.
	 */
	private static class PatientCardInfo {
		
		/**
		 * Set to the real ID only after service line, care type, physician and diagnosis have been
		 * loaded.
		 */
		private int 	_patientID = -1;
	    private String  _primaryCareType = null;
	    private String  _physicianName = null;
	    private String  _physicianPhone = null;
	    private String  _originalClientName = null;
	    private String  _serviceLine = null;
	    private String  _diagHTML = null;
	    private String 	_address = null;
	    private String 	_floor = null;
	    private String	_room = null;
	    private String  _facilityName = null;
	    // bereavement
	    private HDateTime	_bereavementDeathDate;
	    private String		_bereavementRiskLevel;
	    private String		_bereavementRelationship;
	    
	    public boolean isValid() {
	    	return (_patientID != -1);
	    }
	    
	    public String getPrimaryCareType(){ return _primaryCareType; }
	    public String getPhysicianName(){ return _physicianName; }
	    public String getPhysicianPhone(){ return _physicianPhone; }
	    public String getOriginalClientName(){ return _originalClientName; }
	    public String getServiceLine(){ return _serviceLine; }
	    public String getDiagnosisHtml(){ return _diagHTML; }
	    public String getAddress(){ return _address; }
	    
	    public String getFacilityName(){return _facilityName;}
	    public String getFloor(){ return _floor; }
	    public String getRoom(){ return _room; }
	    // bereavement
	    public HDateTime getBereavementDeathDate(){return _bereavementDeathDate;}
	    public String geteBereavementRiskLevel(){return _bereavementRiskLevel;}
	    public String getBereavementRelationship() {return _bereavementRelationship;}
	    
	    /**
	     * Loads in order: service line, primary care type, physician, diagnosis, then
	     * demographics. It returns early and keeps the old values when the state's patient ID
	     * equals the cached one.
	     */
	    public void loadPatient(final IDatabase db, final PCState state) {
	        if (state == null || !state.Patient.isValid()){
	            _patientID = -1;
	            return;
	        }
	        
	        // A valid patient without a valid visit also invalidates the cache; the care type
	        // lookup below uses the visit date.
	        if (!state.Visit.isValid())
	        {
	        	_patientID = -1;
	        	return;	        	
	        }
	        
        	// The cache is keyed only on patient ID, so another visit or episode of the same
        	// patient reuses the earlier values.
        	if (_patientID == state.Patient.getPatientID())
	        	return;
	        
	        try
	        {
	            final String serviceLine = new ServiceLinesQuery(db).getServiceLineDescription(state.Episode.getServiceLineID());	            
	            _serviceLine = serviceLine;
	            
	            //Primary Care Type
	            final ClientCareTypesQuery careQuery = new ClientCareTypesQuery(db);
	            // The care type is looked up for the episode at the visit date; when there is no
	            // match, it is null.
	            final ClientCareTypes primaryCareEpisode = careQuery.loadPrimaryCareType(state.Episode.getEpiID(), state.Visit.getVisitDate());
	            _primaryCareType = primaryCareEpisode == null ? null : primaryCareEpisode.getdescription();
	            
	            //Primary Physician 
	            final PhysicianQuery physQuery = new PhysicianQuery(db);
	            final Physician patientPhysician = physQuery.loadSinglePhysician(state.Episode.getPhysicianID());
	            // With no physician record, the name is "Unknown" and the phone is empty.
	            if(patientPhysician == null) {
	                _physicianName = "Unknown";
	                _physicianPhone = "";
	            } else {
	                _physicianName = patientPhysician.getFullNameReversedWithDegree();
	                _physicianPhone = patientPhysician.getPhone();
	            }
	            
	    		_diagHTML = getPrimaryDiagnosisHTML(db, state.Episode.getEpiID(), state.Episode.getICDVersion().ID);
	            // Set before the demographics load. If that load throws, the catch resets it to
	            // -1, so a partly filled cache is treated as invalid.
	            _patientID=state.Patient.getPatientID();
	            final Demographics demo = new DemographicsQuery(db).loadByDemographicsEpiid(state.Episode.getEpiID());
	            
	            // Address
	            final StringBuilder address = new StringBuilder();
	            // Each present part is appended; address and city end with a newline, state with a
	            // space. Parts A, B, C and D give "A\nB\nC D", and all null gives "".
	            if(demo.getAddress()!=null) address.append(demo.getAddress()).append("\n");	            		
	            if(demo.getCity()!=null) address.append(demo.getCity()).append("\n");
	            if(demo.getState()!=null) address.append(demo.getState()).append(" ");
	            if(demo.getZip()!=null) address.append(demo.getZip());	            
	            _address = address.toString();
	            
	            // Facility Card	            
	            _facilityName = demo.gethospitalname();
	            _floor = demo.getslfloor();
	            _room = demo.getslroom();
	            
	            // bereavement
	            if (state.Visit.getVisitFormat().isHospiceBereavementVisitFormat())
	            {
	            	// These four fields are written only for a bereavement visit format; for other
	            	// formats they are not touched.
	            	_originalClientName = demo.getoriginalclientname();
	            	_bereavementDeathDate = demo.getBereavementDeathDate();
	            	_bereavementRiskLevel = demo.geteBereavementRiskLevel();
	            	_bereavementRelationship = demo.getBereavementRelationship();
	            }
	            	
	        }
	        catch (final Exception e)
	        {
	            // Any exception invalidates the whole cache and is logged rather than rethrown, so
	            // the information card stays unpopulated.
	            _patientID = -1;
	            Logger.error(PCState.PatientInfo.class.getSimpleName(), e);
	        }
	    }

		/**
		 * Returns "code description" for the episode's primary diagnosis in the given ICD version.
		 * It checks patient diagnoses first and diagnosis history second, and returns an empty
		 * string when neither has a primary.
		 */
		private String getPrimaryDiagnosisHTML(IDatabase db, int epiid, int icdVersion) {
    		//Query the patientdiagnosis table first for primary diagnosis
			PatientDiagnosisJoinDiagnosesQuery pdQuery = new PatientDiagnosisJoinDiagnosesQuery(db);
    		PatientDiagnosisJoinDiagnoses pd = pdQuery.loadByPatientPrimaryDiagnosis(epiid, icdVersion);
    		if (pd == null) //If there is no primary in the patientdiagnosis history...
    		{
    			//Query the diagnosishistory table then.
    			DiagnosisHistoryJoinDiagnosesQuery dhQuery = new DiagnosisHistoryJoinDiagnosesQuery(db);
    			DiagnosisHistoryJoinDiagnoses dh = dhQuery.loadByPrimaryEpiid(epiid, icdVersion);
    			if (dh != null) //If it is in the diagnosishistory...
    				return dh.getICDCode() + " " + dh.getDescription(); //Create diagnosis from the diagnosishistory table.
    			else //If the primary hasn't been entered yet...
    				return ""; //No diagnosis code, no description.
    		}
    		else //If there IS a primary in the patientdiagnosis history...
    			return pd.getICDCode() + " " + pd.getDescription(); //Return that.
		}
	}
	
	/**
	 * Inner rather than static, because it builds its data source through the enclosing
	 * presenter's getDataSource.
	 */
	private class PatientGoalCardInfo{

		private String _patientGoal;
	    
		public String getPatientGoal(){
			return _patientGoal;
		}

		/**
		 * The parameter hides the outer _pcstate. Patient ID, getCsvID, service code ID, visit
		 * date and agent name all come from it.
		 */
		public void loadPatientGoalCardInfo(final PCState _pcstate){
			final PatientGoalAddEditModel model = new PatientGoalAddEditModel(
					new PatientGoalsDataSource(PCBasePresenter.this.getDataSource()), 
					_pcstate.Patient.getPatientID(),
					_pcstate.Visit.getCsvID(),
					_pcstate.Visit.getServiceCodeID(),
					_pcstate.Visit.getVisitDate(),
					_pcstate.Agent.getFullName()
			);
			// A null or empty current goal is replaced by the patient_goal_no_goals resource text.
			_patientGoal = Utilities.isNullOrEmpty(model.getCurrentGoalText()) ? 
					ResourceString.patient_goal_no_goals.toString():
					model.getCurrentGoalText();

			
		}

	}

	/**
	 * Maps a status to its list icon ID in the 1000 range, returning -1 for any status without a
	 * case. A null status throws NullPointerException from the switch.
	 */
	protected int getVisitStatusIconIdForLists(final VisitStatus visitStatus) {
		int img = -1;
		
		switch (visitStatus) {
			case Accepted:img = Icons.ListIcons.VisitStatus.ACTIVE; break;
			case Complete: img = Icons.ListIcons.VisitStatus.COMPLETE; break;
			case Declined: img = Icons.ListIcons.VisitStatus.DECLINED; break;
			case Incomplete: img = Icons.ListIcons.VisitStatus.INCOMPLETE; break;
			case Late: img = Icons.ListIcons.VisitStatus.LATE; break;
			case Missed: img = Icons.ListIcons.VisitStatus.MISSED; break;
			case Reassigned: img = Icons.ListIcons.VisitStatus.OFFICEREASSIGN; break;
			case Pending: img = Icons.ListIcons.VisitStatus.PENDING; break;
			case Paused: img = Icons.ListIcons.VisitStatus.PAUSED; break;
			case Rescheduled: img = Icons.ListIcons.VisitStatus.RESCHEDULE; break;
			case NonAdmit: img = Icons.ListIcons.VisitStatus.NONADMIT; break;
		}
		
		return img;
	}
	
	/**
	 * Same mapping as getVisitStatusIconIdForLists, but to button icon IDs in the 2000 range, with
	 * -1 for unmatched statuses.
	 */
	protected int getVisitStatusIconIdForButtons(final VisitStatus visitStatus)
	{
		int img = -1;
		
		switch (visitStatus) {
			case Accepted:img = Icons.ButtonIcons.VisitStatus.ACTIVE; break;
			case Complete: img = Icons.ButtonIcons.VisitStatus.COMPLETE; break;
			case Declined: img = Icons.ButtonIcons.VisitStatus.DECLINED; break;
			case Incomplete: img = Icons.ButtonIcons.VisitStatus.INCOMPLETE; break;
			case Late: img = Icons.ButtonIcons.VisitStatus.LATE; break;
			case Missed: img = Icons.ButtonIcons.VisitStatus.MISSED; break;
			case Reassigned: img = Icons.ButtonIcons.VisitStatus.OFFICEREASSIGN; break;
			case Pending: img = Icons.ButtonIcons.VisitStatus.PENDING; break;
			case Paused: img = Icons.ButtonIcons.VisitStatus.PAUSED; break;
			case Rescheduled: img = Icons.ButtonIcons.VisitStatus.RESCHEDULE; break;
			case NonAdmit: img = Icons.ButtonIcons.VisitStatus.NONADMIT; break;
		}
		
		return img;
	}
	
    @Override
    public boolean onOptionsItemSelected(final int viewID) {
        // MENU_CLIENTMENU opens the client menu on the same state. It reports the item as handled
        // even when building the presenter throws HRecertDataException, whose message is then
        // shown as an error. Other IDs go to the base class.
        switch(viewID) {
        case MenuCommands.MENU_CLIENTMENU:
            try {
                _view.startView(ViewTypes.ClientMenu,  new ClientMenuPresenter(_pcstate));
            } catch (final HRecertDataException e) {
                _view.showMessageBox(e.getMessage(), IBaseView.IconType.ERROR);
            }
            return true;
        default:
            return super.onOptionsItemSelected(viewID);    
        }
    }
    
    /**
     * Menu item IDs handled by onOptionsItemSelected.
     */
    public static class MenuCommands {
        public static final int MENU_CLIENTMENU = 1200;       
    }
    
    public static class ANIM {
        public static final int NONE = 0;
        public static final int SLIDE_IN_FROM_TOP = 3001;
        public static final int SLIDE_IN_FROM_BOTTOM = 3002;
        public static final int SLIDE_OUT_TO_TOP = 3003;
        public static final int SLIDE_OUT_TO_BOTTOM = 3004;
        public static final int FADE_OUT = 3005;
        public static final int FADE_IN = 3006;
        public static final int EXPLODE = 3007;
        public static final int IMPLODE = 3008;
        public static final int FLIP_OUT = 3009;
        public static final int FLIP_IN = 3010;
    }
    
    /**
     * Creates a new PresenterDataSource over the shared database on every call;
     * PatientGoalCardInfo wraps it in a PatientGoalsDataSource.
     */
    public BaseDataSource getDataSource() {
        return new PresenterDataSource(_db, getApplication());
        
    }
	
    /**
     * Uses the in-visit rule by default.
     */
    @Override
    public Integer getToolbarIcon(){
        return getToolbarIconInVisit();
    }
    
    private Integer getToolbarIconInVisit() {
       
        // Returns the hazardous drugs icon only when a visit is active, the visit is valid and the
        // patient has hazardous drugs; every other case returns null.
        if(_pcstate == null || !_pcstate.isInVisit()) {
            return null;
        }
        
        if(!_pcstate.Visit.isValid())
            return null;
        
        if(_pcstate.Patient.hasHazardousDrugs())
            return Icons.ListIcons.ITEM_HAZARDOUS_DRUGS;
        
        return null;
    }
    
    protected Integer getToolbarIconForPatient(){
        // Outside a visit with a valid patient, the hazard flag is checked directly. Every other
        // path defers to getToolbarIconInVisit, which returns null when no visit is active.
        if(_pcstate == null || _pcstate.isInVisit())
            return getToolbarIconInVisit();
        
        if(!_pcstate.Patient.isValid())
            return getToolbarIconInVisit();
        
        if(_pcstate.Patient.hasHazardousDrugs())
            return Icons.ListIcons.ITEM_HAZARDOUS_DRUGS;
        
        return getToolbarIconInVisit();
    }
    
    /**
     * Numeric icon and background IDs. List, button, menu, HTML, dialog and background IDs sit in
     * separate thousands ranges, while CompanyLogos use 1 to 4 and NO_ICON is 0.
     */
    public static class Icons {
        public static final int NO_ICON = 0;

        public static class ListIcons {
            public static final int VISIT_ALERT = 1060;
            public static final int ITEM_HAZARDOUS_DRUGS = 1084;
            
            public static final int ITEM_COLLAPSED = 1051;
            public static final int ITEM_EXPANDED = 1050;
            public static final int ITEM_CARRYOVER = 1071;
            public static final int ITEM_NOCARRYOVER = 1072;
            public static final int ITEM_NEEDS_ATTENTION = 1070;
            public static final int ITEM_OK = 1073;
            public static final int ITEM_BULLET = 1074;
            public static final int CHECK_CHECKED = 1020;
            public static final int CHECK_NOTCHECKED = 1021;
            public static final int CHECK_ANIMATED = 1022;
            
            public static final int ITEM_ADD = 1052;
            
            public static final int ITEM_DIAGNOSES_TREAT = 1080;
            public static final int ITEM_DIAGNOSES_NOT_TREAT = 1081;
            public static final int ITEM_DIAGNOSES_RELATED = 1082;
            public static final int ITEM_DIAGNOSES_NOT_RELATED = 1083;
            
            public static final int LISTITEM_SELECTED = 1053;
            public static final int LISTITEM_SELECTED_DELETE = 1054;
            public static final int LISTITEM_NOTSELECTED = 1055;
            
            /**
             * IDs returned by getVisitStatusIconIdForLists.
             */
            public static class VisitStatus {
                public static final int ACTIVE = 1000;
                public static final int COMPLETE = 1001;
                public static final int DECLINED = 1002;
                public static final int LATE = 1003;
                public static final int MISSED = 1004;
                public static final int INCOMPLETE = 1005;
                public static final int OFFICEREASSIGN = 1006;
                public static final int PAUSED = 1007;
                public static final int PENDING = 1008;
                public static final int RESCHEDULE = 1009;
                public static final int NONADMIT = 1010;
            }
        }
        
        public static class HTMLIcons {
            public static final int NAVIGATE_BACK = 4001;
            public static final int NAVIGATE_GOTO = 4002;
            public static final int SORT_ASCENDING = 4003;
            public static final int SORT_DESCENDING = 4004;            
        }
        
        public static class ButtonIcons {
            public static final int ADD = 2100;
            public static final int DELETE = 2101;
            public static final int ENTER_VISIT = 2102;
            public static final int DATE_PICKER = 2103;
            public static final int TIME_PICKER = 2104;
            public static final int MEDIA_PLAY = 2105;
            public static final int MEDIA_RECORD = 2106;
            public static final int MEDIA_STOP = 2107;
            /**
             * IDs returned by getVisitStatusIconIdForButtons.
             */
            public static class VisitStatus {
                public static final int ACTIVE = 2000;
                public static final int COMPLETE = 2001;
                public static final int DECLINED = 2002;
                public static final int LATE = 2003;
                public static final int MISSED = 2004;
                public static final int INCOMPLETE = 2006;
                public static final int OFFICEREASSIGN = 2007;
                public static final int PAUSED = 2008;
                public static final int PENDING = 2009;
                public static final int RESCHEDULE = 2010;
                public static final int NONADMIT = 2011;
            }
            
        }
        public static class MenuIcons {
            public static final int SYNC = 3001;
            public static final int CLIENTMENU = 3002;
            public static final int AGENT = 3003;
            public static final int REFERENCE = 3004;
            public static final int MAINTENANCE = 3005;
            public static final int SORT_ASCENDING = 3006;
            public static final int SORT_DESCENDING = 3007;
            public static final int DEVELOPMENT = 3008;

        }
        public static class DialogIcons {
            public static final int ERROR = 5001;
            public static final int WARNING = 5002;
            public static final int QUESTION = 5003;
            public static final int INFORMATION = 5004;
        }
        
        public static class Backgrounds {
            public static final int FAILURE_SECTION = 6001;
            public static final int SUCCESS_SECTION = 6002;
            public static final int WARNING_SECTION = 6003;
            public static final int POSSIBLE_CONFLICT_CRITICAL = 6004;
            public static final int CUSTOM_TAB_BG_SELECTED = 6005;
            public static final int CUSTOM_TAB_BG_UNSELECTED = 6006;
            public static final int TRANSPARENT = 6007;
            public static final int BUTTON_RED = 6008;
            public static final int BUTTON_GREEN = 6009;
            public static final int BUTTON_DEFAULT = 6010;
        }
        
        public static class CompanyLogos {
            public static final int APP_3D = 1;
            public static final int APP_FLAT = 2;
            public static final int APP_FLAT_DARK = 3;
            public static final int APP_SQUARE = 4;
        }
    }
	
}
