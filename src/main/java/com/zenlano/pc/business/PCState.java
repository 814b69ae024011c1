/*
 * Holds the application's in-memory session state: the signed-in agent, the selected patient, a
 * current and a pending episode, the open visit and an encounter marker, all filled from the local
 * database through query objects. Callers load a visit with refreshPatientEpisodeAndVisit (by
 * csvid) or an episode with refreshCurrentPatientEpisode (by episode id). Either way, VisitInfo,
 * EpisodeInfo and PatientInfo are filled from PCStateCSV and PCStateEPI rows, and
 * setAppropriateEpisode then points the public Episode field at the current or the pending episode
 * object. VisitInfo's update methods write demographic edits back to the database and copy some of
 * them into Patient. The database handle is a static field shared by every PCState, replaced by
 * each constructor, and a static holder keeps the instance treated as current.
 */
package com.zenlano.pc.business;

import com.zenlano.android.pc.datasource.HIUDataSource;
import com.zenlano.android.pc.datasource.PresenterDataSource;
import com.zenlano.android.pc.db.query.AgentSecondaryJobsQuery;
import com.zenlano.android.pc.db.query.AgentsQuery;
import com.zenlano.android.pc.db.query.ClientAdmissionsQuery;
import com.zenlano.android.pc.db.query.DemographicsQuery;
import com.zenlano.android.pc.db.query.FundingSourceQuery;
import com.zenlano.android.pc.db.query.NewOrdersQuery;
import com.zenlano.android.pc.db.query.OrderHistoryQuery;
import com.zenlano.android.pc.db.query.PCStateCSVQuery;
import com.zenlano.android.pc.db.query.PCStateEPIQuery;
import com.zenlano.android.pc.db.query.PatientTreatmentCodesQuery;
import com.zenlano.android.pc.db.query.Patients1Query;
import com.zenlano.android.pc.db.query.ServiceCodesJoinDisciplinesQuery;
import com.zenlano.android.pc.db.query.patientcareplan.PatientCarePlanHeaderQuery;
import com.zenlano.android.pc.db.query.patientcareplan.PatientCarePlanProblemsQuery;
import com.zenlano.core.Logger;
import com.zenlano.core.NoTableException;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.HDate;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IMapAPI;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.interfaces.SettingsDataSource;
import com.zenlano.pc.business.careplan.PathwaysToCarePlanTransitionModel;
import com.zenlano.pc.business.patientmeds.HazardousDrugsDataSource;
import com.zenlano.pc.business.patientmeds.HazardousDrugsModel;
import com.zenlano.pc.clientcalendar.frequencybasedplotting.IPCState;
import com.zenlano.pc.constants.DemographicsChanges;
import com.zenlano.pc.constants.MedIdSource;
import com.zenlano.pc.constants.ServiceLineType;
import com.zenlano.pc.constants.ServiceLocationTypes;
import com.zenlano.pc.constants.VisitFormat;
import com.zenlano.pc.constants.VisitStatus;
import com.zenlano.pc.constants.icdcodes.ICDVersions;
import com.zenlano.pc.interfaces.IAgent;
import com.zenlano.pc.interfaces.IEpisode;
import com.zenlano.pc.interfaces.IPatient;
import com.zenlano.pc.interfaces.IScheduledVisit;
import com.zenlano.pc.interfaces.ISettableVisitItem;
import com.zenlano.pc.interfaces.IWoundOrderParentEntity;
import com.zenlano.pc.interfaces.IWoundRelatedOrder;
import com.zenlano.pc.interfaces.IWoundRelatedOrdersQuery;
import com.zenlano.pc.interfaces.VisitItem;
import com.zenlano.pc.interfaces.lw.AgentSecondaryJobs;
import com.zenlano.pc.interfaces.lw.Demographics;
import com.zenlano.pc.interfaces.lw.PCStateCSV;
import com.zenlano.pc.interfaces.lw.PCStateEPI;
import com.zenlano.pc.interfaces.lw.PatientIDGMeetingDetails;
import com.zenlano.pc.interfaces.lw.Patients1;
import com.zenlano.pc.interfaces.lw.ServiceCodesJoinDisciplines;

import java.io.IOException;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The current PointCare state, including the last agent signed into the application.
 * 
 */
public class PCState implements IPCState
{
    /**
     * Patient data for the loaded patient, where an id of -1 means no patient is loaded. It can be
     * filled from a visit row or an episode row, but only the episode-row overload also sets the
     * ECP flag, language, religion, hazardous-drug warning and bereavement contact. Although
     * nested as static, it reaches the database through PCState's static handle.
     */
    public static class PatientInfo implements IPatient
    {
        private int _patientID = -1;
        private String _patientName = null;
        private String _lastName = null;
        private String _firstName = null;
        private String _middleInitial = null;
        private HDateTime _dob = null;
        private Character _gender = null;
        private int _age = -1;
        private double _intakeHeight = -1;
        private double _intakeWeight = -1;
        private String _address = null;
        private String _city = null;
        private String _zip = null;
        private String _state = null;
        private String _county = null;
        private String _homePhone = null;
        private String _altPhone = null;
        private boolean _ecpEnabled = false;
        private Integer _languageID = null;
        private Integer _religionID = null;
        private boolean _hasHazardousDrugs = false;
        private Integer mBereavementContactId = null;

        @Override
        public int getPatientID()
        {
            return _patientID;
        }

        /**
         * Returns the patient to the no-patient state. Height and weight become 0 rather than
         * their initial -1, and the address becomes an empty string rather than null. The name
         * parts and the ECP flag are not reset here; each set overload assigns the name parts
         * again, and the ECP flag is assigned only by the episode-row overload.
         */
        public void clear()
        {
            _patientID = -1;
            _patientName = null;
            _gender = null;
            _dob = null;
            _age = -1;
            _intakeHeight = 0;
            _intakeWeight = 0;
            _address = "";
            _city = null;
            _zip = null;
            _state = null;
            _county = null;
            _homePhone = null;
            _altPhone = null;
            _languageID = null;
            _religionID = null;
            _hasHazardousDrugs = false;
            mBereavementContactId = null;
        }

        /**
         * Only the id is checked, so a patient with every other field empty is still valid once
         * its id is not -1.
         */
        public boolean isValid()
        {
            return _patientID != -1;
        }

        /**
         * Loads the patient from a visit row. Null name parts become empty strings, so building
         * the display name never appends the text "null". This overload does not touch language,
         * religion, the ECP flag, the hazardous-drug flag or the bereavement contact, which keep
         * the values clear gave them.
         */
        public void set(final PCStateCSV csvlw)
        {
            clear();
            
            HDateTime now = new HDateTime();
            
            String lastName = csvlw.getLastName();
            String firstName = csvlw.getFirstName();
            Character mi = csvlw.getMi();
            
            _patientID = csvlw.getPatientID();
            _lastName = lastName == null ? "" : lastName;
            _firstName = firstName == null ? "" : firstName;
            _middleInitial = mi == null ? "" : mi.toString();
            // Display name is "last, first" plus " initial" only when an initial exists. For
            // example, last "L", first "F" and initial "M" give "L, F M", while the same name with
            // no initial gives "L, F".
            _patientName = _lastName + ", " + _firstName + (_middleInitial.length() != 0 ? " " + _middleInitial : "");
            
            _gender = csvlw.getSex();
            _dob = csvlw.getDOB();
            // Age stays at the -1 set by clear when the birth date is missing. Otherwise it is the
            // whole-year difference that HDateTime.diffYears reports between now and the birth
            // date.
            if (_dob != null)
                _age = now.diffYears(_dob);
            
            // A missing intake height or weight is stored as 0.0, the same value clear leaves.
            _intakeHeight = csvlw.getintakeheight() == null ? 0.0 : csvlw.getintakeheight().doubleValue();
            _intakeWeight = csvlw.getintakeweight() != null ? csvlw.getintakeweight().doubleValue() : 0.0;
            
            _address = csvlw.getAddress();
            _city = csvlw.getCity();
            _zip = csvlw.getZip();
            _state = csvlw.getState();
            _county = csvlw.getCounty();
            _homePhone = csvlw.getHomePhone();
            _altPhone = csvlw.getAltPhone();
        }

        /**
         * Loads the patient from an episode row, covering the same fields as the visit-row
         * overload plus the ECP eligibility, language, religion, hazardous-drug warning and
         * bereavement contact. currentDateTime is handed to the hazardous drugs model, and the
         * refresh methods pass the HIU branch's current time.
         */
        public void set(final PCStateEPI epilw, HDateTime currentDateTime)
        {
            clear();
            
            HDateTime now = new HDateTime();
            
            String lastName = epilw.getLastName();
            String firstName = epilw.getFirstName();
            Character mi = epilw.getMi();
            
            // A null patient id in the episode row becomes -1, so isValid then reports that no
            // patient is loaded.
            _patientID = epilw.getPatientID() == null ? -1 : epilw.getPatientID().intValue();
            _lastName = lastName == null ? "" : lastName;
            _firstName = firstName == null ? "" : firstName;
            _middleInitial = mi == null ? "" : mi.toString();
            _patientName = _lastName + ", " + _firstName + (_middleInitial.length() != 0 ? " " + _middleInitial : "");
            
            _gender = epilw.getSex();
            _dob = epilw.getDOB();
            if (_dob != null)
                _age = now.diffYears(_dob);
            
            _intakeHeight = epilw.getintakeheight() == null ? 0.0 : epilw.getintakeheight().doubleValue();
            _intakeWeight = epilw.getintakeweight() != null ? epilw.getintakeweight().doubleValue() : 0.0;
            
            _address = epilw.getAddress();
            _city = epilw.getCity();
            _zip = epilw.getZip();
            _state = epilw.getState();
            _county = epilw.getCounty();
            _homePhone = epilw.getHomePhone();
            _altPhone = epilw.getAltPhone();
            _ecpEnabled = setIsECPEnabled(Utilities.toBoolean(epilw.getEcpEnabled()), epilw.getLocationTypeID(), epilw.getSL_type());
            _languageID = epilw.getLanguageID();
            _religionID = epilw.getReligionID();

            // This runs after _patientID is assigned because the data source is built for that id.
            // It queries through the shared database each time the patient is loaded.
            HazardousDrugsDataSource dataSource = new HazardousDrugsDataSource(
                    new PresenterDataSource(_db, BusinessApplication.getApplication()), _patientID);
            _hasHazardousDrugs = new HazardousDrugsModel(dataSource).displayHazardousDrugsWarning(currentDateTime);

            mBereavementContactId = epilw.getBereavementContactId();
        }
        
        /**
         * ECP is enabled only when all of these hold: the service line is not hospice, the global
         * ECP setting is on, the episode row's flag is on, and the location type is Home or Other.
         * For example, a non-hospice episode at Home with both flags on gives true, while the same
         * episode at any other location type gives false. serviceline is unboxed, so the row must
         * carry a service line type.
         */
        private boolean setIsECPEnabled(boolean EcpEnabledFlag, int locationTypeId, Integer serviceline) {
            if (serviceline.intValue() != ServiceLineType.Hospice.ID && Settings.ECP_ENABLED.getValueAsBoolean() && EcpEnabledFlag)
            {
                return locationTypeId == ServiceLocationTypes.Home.ID || locationTypeId == ServiceLocationTypes.Other.ID;
            }
            return false;
        }
                
        public String getlastName()
        {
            return _lastName;
        }
        
        public void setLastName(String lastName)
        {
            _lastName = lastName;
        }
        
        public String getfirstName()
        {
            return _firstName;
        }
        
        public void setFirstName(String firstName)
        {
            _firstName = firstName;
        }

        public String getmiddleInitial()
        {
            return _middleInitial;
        }

        public String getPatientName()
        {
            return _patientName;
        }

        public Character getGender()
        {
            return _gender;
        }

        public HDateTime getDateOfBirth()
        {
            return _dob;
        }

        public int getAge()
        {
            return _age;
        }

        public double getIntakeHeight()
        {
            return _intakeHeight;
        }

        public double getIntakeWeight()
        {
            return _intakeWeight;
        }

        public String getAddress()
        {
            return _address;
        }

        public String getCity()
        {
            return _city;
        }

        public String getZip()
        {
            return _zip;
        }

        public String getState()
        {
            return _state;
        }

        public String getCounty()
        {
            return _county;
        }

        public String getHomePhone()
        {
            return _homePhone;
        }

        public String getAltPhone()
        {
            return _altPhone;
        }

        public Integer getLanguageID()
        {
            return _languageID;
        }
        
        public Integer getReligionID()
        {
            return _religionID;
        }

        public void setAddress(String street)
        {
            this._address = street;
        }
        
        public void setCity(String city)
        {
            this._city = city;
        }
        
        public void setState(String state)
        {
            this._state = state;
        }
        
        public void setZip(String zip)
        {
            this._zip = zip;
        }

        public void setCounty(String county)
        {
            this._county = county;
        }
        
        public void setHomePhone(String homePhone)
        {
            this._homePhone = homePhone;
        }

        public boolean isEcpEnabled()
        {
            return this._ecpEnabled;
        }
        
        public boolean hasHazardousDrugs()
        {
            return this._hasHazardousDrugs;
        }
        
        public void setHasHazardousDrugs(boolean hasHazardousDrugs)
        {
            this._hasHazardousDrugs = hasHazardousDrugs;
        }

        public Integer getBereavementContactId() {
            return mBereavementContactId;
        }

        /**
         * Queries the active visits for this patient on each call. With no patient loaded (id -1)
         * it returns a new empty list and does not query.
         */
        public List<Patients1> getActiveVisits() {
            List<Patients1> results = new ArrayList<Patients1>();
            Patients1Query query = new Patients1Query(get_db());
            int patientID = getPatientID();
            if (patientID != -1) {
                return query.getActiveVisitsByPatientId(patientID);
            }
            return results;
        }

        public void setBereavementContactId(Integer bereavementContactId) {
            mBereavementContactId = bereavementContactId;
        }
    }

    /**
     * Data for one episode. PCState keeps two instances, _currentEpisode and _pendingEpisode, and
     * getDemographics tells them apart by reference. It is an inner class because it reads the
     * outer Visit, both episode fields and the HIU model held on PCState.
     */
    public class EpisodeInfo implements IEpisode, IWoundOrderParentEntity
    {
        /**
         * isPDGM compares the stored payor frequency against this value.
         */
        private static final int PDGMFREQUENCY = 10;

        /**
         * -1 means no episode is loaded, and isValid checks only this field. _newEpiID stays -1
         * unless the source row carries a new-episode id.
         */
        private int _epiID = -1;
        private int _newEpiID = -1;
        private int _serviceLineID = -1;
        private int _serviceLineTypeID = -1;
        private HDateTime _SOE = null;
        private HDateTime _EOE = null;
        private int _physicianID = -1;
        private int _altphysicianID = -1;
        private HDateTime _SOCDate = null;
        private int _medIdSource = -1;
        private String _medRecord = null;
        private String _evalDiscipline = null;
        private boolean _isMedReleaseReceived = false;
        private int _payorSourceId = -1;
        private int _primaryFundingTypeId = -1;
        private String _branchCode = null;
        private boolean _readOnlyEpisode = false;
        private boolean _enableTherapyReassessmentReminder = false;
        private boolean _enableTherapyReassessmentReminder2015 = false;
        private boolean _isRural = false;
        private int _locationTypeID = -1;
        private HDate _hchbStartDate = null;
        /**
         * _icd10EnableDate is the branch's ICD-10 start. _dateToCheckForICD10Enabled, when set, is
         * compared against it instead of the SOE. _icdVersion caches the chosen version.
         */
        private HDateTime _icd10EnableDate = null;
        private HDateTime _dateToCheckForICD10Enabled = null;
        private ICDVersions _icdVersion = null;
        private boolean _enableRelatedToHospiceTerminallIllnessForDiagosis = false;
        private boolean _isWoundImageEnabledForBranch = false;
        private boolean _isPatientCenteredCarePlanBranchSettingEnabled = false;
        private boolean mIsEVVBranchSettingEnabled = false;
        private boolean _enableBranchMedalogixFeatureSet = false;
        private int _payorFrequency = -1;
        private boolean _enablePayorMedalogixFeatureSet = false;
        private String mAdmitType = null;
        private boolean mIsSmartPlottingEnabled = false;
        private boolean mIsSwiftIntegrationEnabledForBranch = false;
        private Integer mSwiftCareTypeId = null;
        private HDateTime mSwiftEffectiveDate = null;
        
        /**
         * Resets every episode field to its empty value. It also nulls the HIU model held on
         * PCState, which both episode objects share, so isBranchHIU and
         * getCurrentDateTimeForHIUBranch need a later set(PCStateEPI) before they can be called.
         */
        public void clear()
        {
            _epiID = -1;
            _newEpiID = -1;
            _serviceLineID = -1;
            _serviceLineTypeID = -1;
            _SOE = null;
            _EOE = null;
            _physicianID = -1;
            _altphysicianID = -1;
            _SOCDate = null;
            _medIdSource = -1;
            _medRecord = null;
            _isMedReleaseReceived = false;
            _payorSourceId = -1;
            _primaryFundingTypeId = -1;
            _branchCode = null;
            _isRural = false;
            _locationTypeID = -1;
            _hchbStartDate = null;
            _icd10EnableDate = null;
            _dateToCheckForICD10Enabled = null;
            _icdVersion = null;
            _enableRelatedToHospiceTerminallIllnessForDiagosis = false;
            _hiuModel = null;
            _isWoundImageEnabledForBranch = false;
            _isPatientCenteredCarePlanBranchSettingEnabled = false;
            mIsEVVBranchSettingEnabled = false;
            _enableBranchMedalogixFeatureSet = false;
            _enablePayorMedalogixFeatureSet = false;
            mAdmitType = null;
            mIsSmartPlottingEnabled = false;
            mIsSwiftIntegrationEnabledForBranch = false;
            mSwiftCareTypeId = null;
            mSwiftEffectiveDate = null;
        }
        
        public boolean isValid()
        {
            return _epiID != -1;
        }
        
        public boolean isHospiceServiceLine()
        {
            return ServiceLineType.Hospice.equals(_serviceLineTypeID);
        }

        public boolean isEVVBranchSettingEnabled() {
            return mIsEVVBranchSettingEnabled;
        }

        public boolean isSmartPlottingEnabled() {
            return mIsSmartPlottingEnabled;
        }

        public boolean isWoundImageEnabledBranchSetting()
        {
            return _isWoundImageEnabledForBranch;
        }
        
        public boolean isBranchMedalogixFeatureSetEnabled() 
        {
            return _enableBranchMedalogixFeatureSet;
        }
        
        public boolean isPayorMedalogixFeatureSetEnabled()
        {
            return _enablePayorMedalogixFeatureSet;
        }

        /**
         * Delegates to the HIU model on PCState. That model exists only after set(PCStateEPI), and
         * whichever episode object was loaded most recently built it.
         */
        public boolean isBranchHIU()
        {
            return _hiuModel.isBranchHIU();
        }

        public boolean isSwiftIntegrationEnabledForBranch() {
            return mIsSwiftIntegrationEnabledForBranch;
        }

        public Integer getSwiftCareTypeId() {
            return mSwiftCareTypeId;
        }

        public HDateTime getSwiftEffectiveDate() {
            return mSwiftEffectiveDate;
        }

        public HDateTime getLastSOCVisitDate() 
        {
            // Ask the ClientAdmissionQuery to load the true SOC date for the patients current admission,
            // if a hospice patient does not have a SOC Date still return the visit date       
            HDateTime lastSOCVisitDate = new ClientAdmissionsQuery(_db).getAdmissionSOCDateForPatientAndEpisode( _epiID );
            // The visit date is used only when no admission SOC date is found and the open visit's
            // format is HOSPICE_SOC. In any other format a missing SOC date is returned as null.
            if (lastSOCVisitDate == null && Visit.getVisitFormat().equals( VisitFormat.HOSPICE_SOC )) 
            { 
                return Visit.getVisitDate();
            }
            return lastSOCVisitDate;
        }

        /**
         * Comes from the shared HIU model. The refresh methods pass this value into Patient.set
         * for the hazardous-drug check.
         */
        public HDateTime getCurrentDateTimeForHIUBranch() {
            return _hiuModel.getCurrentDateTime();
        }

        /**
         * Reads the per-service-line setting for home health, hospice or private duty. A service
         * line type outside those three gives false without reading any setting.
         */
        public boolean isReasonForMedicationEnabled() {
            if (ServiceLineType.HomeHealth.equals(_serviceLineTypeID)) {
                return Settings.CAPTUREREASONFORMEDICATIONHOMEHEALTH.getValueAsBoolean();
            }
            else if (ServiceLineType.Hospice.equals(_serviceLineTypeID)) {
                return Settings.CAPTUREREASONFORMEDICATIONHOSPICE.getValueAsBoolean();
            }
            else if (ServiceLineType.PrivateDuty.equals(_serviceLineTypeID)) {
                return Settings.CAPTUREREASONFORMEDICATIONPRIVATEDUTY.getValueAsBoolean();
            }
            return false;
        }

        /**
         * Computes the version on first use and caches it until clear or setICDVersion changes it.
         * A check date set later through setDateToCheckForICD10Enabled has no effect once a
         * version is cached.
         */
        public ICDVersions getICDVersion()
        {
            if (_icdVersion == null)
            {
                _icdVersion = determineICDVersionForEpisode();
            }
            return _icdVersion;
        }
        /**
         * The date tested is the explicit check date if set, else the SOE, else today at midnight,
         * with a warning logged for the last case. ICD_10 is returned only when the global setting
         * is on, an enable date is known and the tested date compares on or after it. For example,
         * a tested date equal to the enable date gives ICD_10, and one a day earlier gives ICD_9.
         */
        private ICDVersions determineICDVersionForEpisode() {
            HDateTime startDateToCheck = (_dateToCheckForICD10Enabled != null) ? _dateToCheckForICD10Enabled : _SOE;
            if (startDateToCheck == null)
            {
               startDateToCheck = new HDateTime().setTimePartZero();
               Logger.warning(getClass().getSimpleName(), String.format("Start of episode date and dateToCheckForICD10enabled are both null for epiid = %d. Using the current date: %s instead.", _epiID, HDateTime.DateFormat_MDYYYY.format(startDateToCheck)));
            }
            if (Settings.ICD10_GLOBAL_ENABLED.getValueAsBoolean() && _icd10EnableDate != null && startDateToCheck.compareTo(_icd10EnableDate) >= 0) {
                return ICDVersions.ICD_10;
            } else {
                return ICDVersions.ICD_9;
            }
        }

        public int getPhysicianID()
        {
            return _physicianID;
        }

        public int getAltPhysicianID()
        {
            return _altphysicianID;
        }
        
        public void setPhysicianID(int physicianID)
        {
            _physicianID = physicianID;
        }

        public void setAltPhysicianID(int physicianID)
        {
            _altphysicianID = physicianID;
        }

        /**
         * Returns demographics only for the two episode objects owned by this PCState, matched by
         * reference, and null for any other EpisodeInfo. Each call builds a new query and reads
         * the database.
         */
        public Demographics getDemographics()
        {
            //If this is the current episode object we will return the current demographics
            if (this == _currentEpisode )
            {
                Demographics retVal = null;
                DemographicsQuery query = new DemographicsQuery(get_db());

                //Only a valid visit in the two-episode recert format needs the 'new' demographics;
                //otherwise the currently active ones are returned.
                if ( (Visit != null) && (Visit.isValid()) && (Visit.getVisitFormat().isRecertDealWithTwoEpisodesFormat()) )
                {
                    // In the two-episode recert format the row returned is the new episode's
                    // demographics relabeled with the current episode's id and the current row's
                    // start and end dates. Callers therefore see new-episode values under the
                    // current episode's identity.
                    Demographics currentDemographics = query.loadByDemographicsEpiid(_epiID);
                    retVal = query.loadByDemographicsEpiid(_newEpiID);
                    retVal.setepiid(_epiID);
                    retVal.setepisodestartdate(currentDemographics.getepisodestartdate());
                    retVal.setepisodeenddate( currentDemographics.getepisodeenddate());
                }
                else
                {
                    retVal = query.loadByDemographicsEpiid(_epiID);
                }
                return retVal;
            }
            else if (this == _pendingEpisode)
            {
                // The pending object loads the demographics stored for its new-episode id and
                // relabels them with its own epiID, which the refresh methods set to the current
                // episode's id.
                DemographicsQuery query = new DemographicsQuery(get_db());
                Demographics retVal = query.loadByDemographicsEpiid(_newEpiID);
                retVal.setepiid(_epiID);
                return retVal;
            }
            else
                return null;
        }
        
        @Override
        public int getEpiID()
        {
            return _epiID;
        }

        protected void setEpiID(int epiid) {
            _epiID = epiid;
        }

        public int getNewEpiID()
        {
            return _newEpiID;
        }

        public boolean isInRuralArea()
        {
            return _isRural;
        }

        public int getPayorFrequency()
        {
            return this._payorFrequency;
        }

        public void setPayorFrequency(int payorFrequency) {
            this._payorFrequency = payorFrequency;
        }

        /**
         * True only when the payor frequency equals PDGMFREQUENCY. The -1 used for a missing
         * frequency gives false.
         */
        public boolean isPDGM() {
            return this._payorFrequency == PDGMFREQUENCY;
        }

        public boolean isRelatedToHospiceTerminalIllnessEnabledForDiagnoses()
        {
            return this._enableRelatedToHospiceTerminallIllnessForDiagosis;
        }

        /**
         * Asks treatment codes, new orders and order history in that order, and stops at the first
         * source that reports a wound-related order for this episode id.
         */
        @Override
        public boolean hasWoundOrder() {
            IWoundRelatedOrdersQuery[] queries = getWoundOrderQueries();

            for (IWoundRelatedOrdersQuery query : queries) {
                if (query.getHasWoundRelatedOrderForEpisode(_epiID))
                    return true;
            }
            return false;
        }

        /**
         * Concatenates the wound-related orders from all three sources in the same order. A source
         * returning null is skipped, and an order that appears in more than one source is added
         * once per source.
         */
        public List<IWoundRelatedOrder> getWoundOrders() {
            IWoundRelatedOrdersQuery[] queries = getWoundOrderQueries();

            List<IWoundRelatedOrder> woundOrders = new ArrayList<IWoundRelatedOrder>();
            for (IWoundRelatedOrdersQuery query : queries) {
                List<? extends IWoundRelatedOrder> woundRelatedOrdersForEpisode = query.getWoundRelatedOrdersForEpisode(_epiID);
                if (woundRelatedOrdersForEpisode != null)
                    woundOrders.addAll(woundRelatedOrdersForEpisode);
            }
            return woundOrders;
        }

        /**
         * Builds new query objects over PCState's static database on every call.
         */
        private IWoundRelatedOrdersQuery[] getWoundOrderQueries() {
            return new IWoundRelatedOrdersQuery[] {
                    new PatientTreatmentCodesQuery(_db),
                    new NewOrdersQuery(_db),
                    new OrderHistoryQuery(_db) };
        }

        /**
         * Loads only the fields a visit row provides. Location type, ICD-10 enable date, branch
         * feature flags and the HIU model keep the empty values clear gave them, so getICDVersion
         * computes ICD_9 for an episode loaded this way.
         */
        public void set(final PCStateCSV csvlw)
        {
            clear();
            
            _epiID = csvlw.getP1_epiid();
            if (csvlw.getnewepiid() != null)
                _newEpiID = csvlw.getnewepiid();
            _serviceLineID = csvlw.getservicelineid() == null ? -1 : csvlw.getservicelineid().intValue();
            _serviceLineTypeID = csvlw.getSL_type() == null ? -1 : csvlw.getSL_type().intValue();
            _medIdSource = csvlw.getD_medidsource() == null ? -1 : csvlw.getD_medidsource().intValue();
            
            _SOCDate = csvlw.getSOC();
            _SOE = csvlw.getepisodestartdate();
            _EOE = csvlw.getepisodeenddate();
            _physicianID = csvlw.getP1_PhysID() == null ? -1 : csvlw.getP1_PhysID().intValue();
            _altphysicianID = csvlw.getAltPhysID() == null ? -1 : csvlw.getAltPhysID().intValue();

            _medRecord = csvlw.getD_MedRecord();
            _evalDiscipline = csvlw.getEvalDisc();
            _isMedReleaseReceived = Utilities.toBoolean( csvlw.getmedReleaseReceived() );
            // The funding type is read only when a payor source is present, and it is unboxed, so
            // the row must carry a funding type with its payor source. Without a payor source both
            // stay at -1.
            if (csvlw.getpayorsourceid() != null) {
                _payorSourceId = csvlw.getpayorsourceid();
                _primaryFundingTypeId = csvlw.getfundingtypeid();
            }
            _branchCode = csvlw.getbranchcode();
            _readOnlyEpisode = Utilities.toBoolean( csvlw.getD_readOnly() );
            _isRural = Utilities.toBoolean( csvlw.getD_IsRural() );
            _payorFrequency = csvlw.getPayorFrequency() != null ? csvlw.getPayorFrequency().intValue() : -1;
        }
        
        /**
         * Full load from an episode row, covering payor and branch settings, the ICD-10 enable
         * date, the hospice terminal-illness flag and a fresh HIU model built from the same row.
         */
        public void set(final PCStateEPI epilw)
        {
            clear();
            
            _epiID = epilw.getD_epiid();
            if (epilw.getnewepiid() != null)
                _newEpiID = epilw.getnewepiid();
            _serviceLineID = epilw.getservicelineid() == null ? -1 : epilw.getservicelineid().intValue();
            _serviceLineTypeID = epilw.getSL_type() == null ? -1 : epilw.getSL_type().intValue();
            _medIdSource = epilw.getD_medidsource() == null ? -1 : epilw.getD_medidsource().intValue();
            
            _SOCDate = epilw.getSOC();
            _SOE = epilw.getepisodestartdate();
            _EOE = epilw.getepisodeenddate();
            _physicianID = epilw.getPhysID() == null ? -1 : epilw.getPhysID().intValue();
            _altphysicianID = epilw.getAltPhysID() == null ? -1 : epilw.getAltPhysID().intValue();

            _medRecord = epilw.getMedRecord();
            _evalDiscipline = epilw.getEvalDisc();
            _isMedReleaseReceived = Utilities.toBoolean( epilw.getmedReleaseReceived() );
            if (epilw.getpayorsourceid() != null) {
                _payorSourceId = epilw.getpayorsourceid();
                _primaryFundingTypeId = epilw.getfundingtypeid();
            }
            _branchCode = epilw.getbranchcode();
            _readOnlyEpisode = Utilities.toBoolean( epilw.getD_readOnly() );
            _enableTherapyReassessmentReminder = Utilities.toBoolean(epilw.getEnableTherapyReassessmentReminder2011());
            _enableTherapyReassessmentReminder2015 = Utilities.toBoolean(epilw.getEnableTherapyReassessmentReminder2015());
            _isRural = Utilities.toBoolean( epilw.getD_IsRural() );
            _locationTypeID = epilw.getLocationTypeID() == null ? -1 : epilw.getLocationTypeID().intValue();
            _hchbStartDate = epilw.getHchbStartDate();

            // The enable date is copied into a new HDateTime through its millisecond time. When
            // the row has no enable date, determineICDVersionForEpisode returns ICD_9.
            if (epilw.getICD10EnableDate() != null)
            {
                _icd10EnableDate = new HDateTime( epilw.getICD10EnableDate().getTime() );
            }

            // Must stay after the assignments of _serviceLineTypeID and _SOE above, because the
            // helper reads both through isHospiceServiceLine and getSOE.
            _enableRelatedToHospiceTerminallIllnessForDiagosis = getIsEnableRelatedToHospiceTerminalIllness();

            // Replaces the HIU model held on PCState. The most recent set(PCStateEPI) on either
            // episode object therefore decides what both objects report from it.
            _hiuModel = new HIUModel( new HIUDataSource( new PresenterDataSource( _db, BusinessApplication.getApplication()), epilw ));

            _isWoundImageEnabledForBranch = Utilities.toBoolean(epilw.getWoundImageEnabledBranchSetting());
            _isPatientCenteredCarePlanBranchSettingEnabled = Utilities.toBoolean(epilw.getIsPatientCenteredCarePlanBranchSettingEnabled());
            mIsEVVBranchSettingEnabled = Utilities.toBoolean(epilw.getIsEVVEnabled());
            mIsSmartPlottingEnabled = Utilities.toBoolean(epilw.getIsSmartPlottingEnabled());
            _enableBranchMedalogixFeatureSet = Utilities.toBoolean(epilw.getEnableMedalogixFeatureSet());
            _payorFrequency = epilw.getPayorSourceFrequency() != null ? epilw.getPayorSourceFrequency().intValue() : -1;
            _enablePayorMedalogixFeatureSet = Utilities.toBoolean(epilw.getPayorEnableMedalogixFeatureSet());
            mAdmitType = epilw.getAdmitType();
            mIsSwiftIntegrationEnabledForBranch = Utilities.toBoolean(epilw.getIsSwiftIntegrationEnabledForBranch());
            mSwiftCareTypeId = epilw.getSwiftCareTypeId();
            mSwiftEffectiveDate = epilw.getSwiftEffectiveDate();
        }
        public boolean getIsPatientCenteredCarePlanBranchSettingEnabled() { return _isPatientCenteredCarePlanBranchSettingEnabled;}

        /**
         * Non-hospice service lines give false. For hospice, an empty setting enables the feature
         * for every episode. Otherwise the SOE, or today at midnight when the SOE is null, must
         * fall on the setting's day or later. For example, a setting of day D with an SOE on D
         * gives true, and an SOE on the day before D gives false.
         */
        private boolean getIsEnableRelatedToHospiceTerminalIllness()
        {
            if (!isHospiceServiceLine())
            {
                return false;
            }

            String dateStr = Settings.SOEDATE_TO_CAPTURE_DIAGNOSES_RELATED_TO_HOSPICE_TERMINAL_ILLNESS.getValue();
            if (!Utilities.isNullOrEmpty(dateStr)) {
                HDateTime dateToCompare = getSOE() != null ? getSOE() : new HDateTime().setTimePartZero();
                HDateTime dateForSetting = HDateTime.valueOf(dateStr);
                return dateToCompare.isSameDayOrAfter(dateForSetting);
            }
            return true;
        }

        @Override
        public HDateTime getSOE()
        {
            return _SOE;
        }

        protected void setSOE(HDateTime soe) {
            _SOE = soe;
        }

        protected void setEOE(HDateTime eoe) {
            _EOE = eoe;
        }

        @Override
        public HDateTime getEOE()
        {
            return _EOE;
        }

        @Override
        public HDateTime getSOCDate()
        {
            return _SOCDate;
        }
        
        @Override
        public HDate getHchbStartDate()
        {
            return _hchbStartDate;
        }

        @Override
        public int getServiceLineID()
        {
            return _serviceLineID;
        }

        @Override
        public int getServiceLineTypeID()
        {
            return _serviceLineTypeID;
        }

        protected void setServiceLineTypeID(int serviceLineTypeID) {
            this._serviceLineTypeID = serviceLineTypeID;
        }

        public int getMedIDSource()
        {
            return _medIdSource;
        }

        public void setMedIDSource(MedIdSource medIDSource)
        {
            _medIdSource = medIDSource.ID;
        }

        public String getMedRecord()
        {
            return _medRecord;
        }
        
        public String getEvalDiscipline()
        {
            return _evalDiscipline;
        }

        public int getPayorSourceId()
        {
            return _payorSourceId;
        }

        protected void setPayorSourceId(int payorSourceId) {
            _payorSourceId = payorSourceId;
        }

        public int getPrimaryFundingTypeId()
        {
            return _primaryFundingTypeId;
        }

        protected void setPrimaryFundingTypeId(int primaryFundingTypeId) {
            _primaryFundingTypeId = primaryFundingTypeId;
        }

        public boolean getIsMedReleaseReceived()
        {
            return _isMedReleaseReceived;
        }

        protected void setIsMedReleaseReceived(boolean isMedReleaseReceived) {
            _isMedReleaseReceived = isMedReleaseReceived;
        }

        @Override
        public String getBranchCode()
        {
            return _branchCode;
        }

        public boolean isReadOnlyEpisode()
        {
            return _readOnlyEpisode;
        }

        public boolean getEnableTherapyReassessmentReminder2011() 
        {
            return _enableTherapyReassessmentReminder;
        }

        public void setEnableTherapyReassessmentReminder2011(boolean enabled)
        {
            _enableTherapyReassessmentReminder = enabled;
        }

        public boolean getEnableTherapyReassessmentReminder2015()
        {
            return _enableTherapyReassessmentReminder2015;
        }

        public void setEnableTherapyReassessmentReminder2015(boolean enabled)
        {
            _enableTherapyReassessmentReminder2015 = enabled;
        }

        public int getLocationTypeID() 
        {
            return _locationTypeID;
        }
        /**
         * Takes effect only while getICDVersion has no cached version for this object.
         */
        protected void setDateToCheckForICD10Enabled(HDateTime date) {
            _dateToCheckForICD10Enabled = date;
        }

        /**
         * Overrides any computed or cached version. A null version is rejected with
         * InvalidParameterException, so getICDVersion never falls back to computing because of
         * this call.
         */
        public void setICDVersion(ICDVersions icdVersion)
        {
            if (icdVersion == null)
            {
                throw new InvalidParameterException("version cannot be null");
            }
            else
            {
                _icdVersion = icdVersion;
            }
        }

        public String getAdmitType(){
            return mAdmitType;
        }

        public void setAdmitType(String admitType){
            mAdmitType = admitType;
        }

    }

    /**
     * Data for a scheduled visit, built from a visit row joined with its service code and
     * discipline row, where a csvid of -1 means no visit. Its update methods write demographic
     * edits through DemographicsQuery. Each update first throws unless a visit is loaded, then
     * targets the new-episode id in the two-episode recert format.
     */
    public class VisitInfo implements IScheduledVisit, ISettableVisitItem
    {
        /**
         * The visit screen item in use. Setting it re-runs setAppropriateEpisode because the order
         * and calendar items change which episode Episode refers to.
         */
        private VisitItem _currentVisitItem;
        public final Triggers Triggers = new Triggers();
        private int _csvID = -1;
        private HDateTime _visitDate = null;
        private HDateTime _starttime = null;
        private HDateTime _endtime = null;
        private int _visitNumber = -1;
        private int _therapyVisitNumber = -1;
        private VisitFormat _visitFormat = null;
        private String _serviceCode = null;
        private int _serviceCodeID = -1;
        private boolean _allowPatientGoalComments =  false;
        private boolean _requirePatientGoalComments =  false;
        private boolean _allowGoalEdit = false;
        private boolean _requireInHomeTime = true;
        private String _serviceCodeDesc = null;
        private String _disciplineCode = null;
        private int _disciplineID = -1;
        private boolean _isLateVisit = false;
        private int _fsHeaderID = -1;
        private boolean _enableHospiceInpatientEncounters = false;
        private VisitStatus _visitStatus = null;
        private boolean _isBuddyVisit = false;
        private boolean _isNarrativeNoteRequired = false;
        /**
         * Alerts attached to this visit. addAlert keeps at most one entry per pair of alert type
         * and episode id.
         */
        private java.util.List<VisitAlerts.Alert> _alerts = new ArrayList<VisitAlerts.Alert>();
        private int _therapyReassessmentTypeID = -1;
        /**
         * Public flags read straight from the visit row that ask for a GPS reading at visit start
         * and at visit end.
         */
        public boolean SilentGPSReadingAtVisitStart = false;
        public boolean SilentGPSReadingAtVisitEnd = false;
        private boolean _agencyMedAdmin = false;
        private boolean _enableHospiceFrequencyByMonth = false;

        /**
         * Resets the visit fields and empties the alert list in place. The current visit item is
         * not touched. With _csvID back at -1, isValid and PCState.isInVisit both report false.
         */
        public void clear()
        {
            _csvID = -1;
            _visitDate = null;
            _starttime = null;
            _endtime = null;
            _visitNumber = -1;
            _therapyVisitNumber = -1;
            _visitFormat = null;
            _serviceCode = null;
            _serviceCodeID = -1;
            _serviceCodeDesc = null;
            _disciplineCode = null;
            _disciplineID = -1;
            _isLateVisit = false;
            _fsHeaderID = -1;
            _enableHospiceInpatientEncounters = false;
            _visitStatus = null;
            SilentGPSReadingAtVisitStart =false;
            SilentGPSReadingAtVisitEnd =false;
            _isBuddyVisit = false;
            _isNarrativeNoteRequired = false;
            _alerts.clear();
            _therapyReassessmentTypeID = -1;
            _requirePatientGoalComments = false;
            _allowPatientGoalComments = false;
            _allowGoalEdit = false;
            _requireInHomeTime = true;
            _agencyMedAdmin = false;
            _enableHospiceFrequencyByMonth = false;
        }
        
        /**
         * Alerts are unique by type and episode id. A match only copies the new alert's Viewed
         * flag onto the stored alert, and otherwise the new alert is appended. For example, adding
         * (type T, epiid 5, viewed) over a stored (T, 5, not viewed) leaves one alert, now marked
         * viewed.
         */
        public void addAlert(VisitAlerts.Alert newAlert)
        {
            boolean found = false;
            for(int ii=0; !found && ii<_alerts.size(); ii++)
            {
                VisitAlerts.Alert oldAlert = _alerts.get(ii);
                if((oldAlert.Type == newAlert.Type) && (oldAlert.Epiid == newAlert.Epiid))
                {
                    oldAlert.Viewed = newAlert.Viewed;
                    found = true;
                }
            }
            
            if(!found)
                _alerts.add(newAlert);
        }
        
        public boolean hasAlert()
        {
            return _alerts.size() > 0;
        }
        
        /**
         * Returns the first alert of this type in insertion order regardless of its episode id, or
         * null when there is none.
         */
        public VisitAlerts.Alert getAlert(VisitAlerts.AlertTypes type)
        {
            for(VisitAlerts.Alert alert : _alerts)
            {
                if(alert.Type == type)
                    return alert;
            }
            
            return null;
        }
        
        public boolean hasAlert(VisitAlerts.AlertTypes type)
        {
            boolean hasAlert = false;
            for(Object alert : _alerts)
            {
                if(((VisitAlerts.Alert)alert).Type == type)
                {
                    hasAlert = true;
                    break;
                }
            }
            
            return hasAlert;
        }
        
        public boolean isValid()
        {
            return _csvID != -1;
        }


        @Override
        public int getCsvID()
        {
            return _csvID;
        }
        
        /**
         * The visit row supplies identity, timing, visit number, status, late flag and GPS flags.
         * The service-code join row supplies the code id, description, discipline, format and the
         * goal and in-home rules. scjdlw and its visit type are dereferenced without a null check,
         * and the visit number and boolean rules are unboxed, so they must be present.
         */
        public void set(final PCStateCSV csvlw, final ServiceCodesJoinDisciplines scjdlw)
        {
            clear();
            
            _csvID = csvlw.getcsvid();
            _visitDate = csvlw.getVisitDate();
            _starttime = csvlw.getstarttime();
            _endtime = csvlw.getendtime();
            _visitNumber = csvlw.getVisitNumber();
            _serviceCode = csvlw.getSvcCode();
            
            _serviceCodeID = scjdlw.getSvcCodeID() == null ? -1 : scjdlw.getSvcCodeID().intValue();
            _serviceCodeDesc = scjdlw.getDescription();
            
            _disciplineCode = scjdlw.getDiscipline();
            _disciplineID = scjdlw.getDisciplineID();
            
            _visitFormat = VisitFormat.getVisitFormat( scjdlw.getPointCareFormat() );
            
            // A visit counts as a buddy visit when the service code's visit type equals "BUDDY",
            // ignoring case.
            _isBuddyVisit = scjdlw.getVisitType().compareToIgnoreCase("BUDDY") == 0;
            _isNarrativeNoteRequired = Utilities.toBoolean(scjdlw.getRequireNarrativeNoteInVisit());
            // A missing form header id or therapy reassessment type leaves -1.
            _fsHeaderID = csvlw.getfsheaderid() != null ? csvlw.getfsheaderid().intValue() : -1;
            _isLateVisit = Utilities.toBoolean(csvlw.getLateVisit());
            _enableHospiceInpatientEncounters = Utilities.toBoolean(csvlw.getEnableHospiceInPatientEncounter());
            _visitStatus = VisitStatus.getVisitStatus(csvlw.getVisitStatus());
            
            if (csvlw.getTherapyReassessmentType() != null)
                _therapyReassessmentTypeID = csvlw.getTherapyReassessmentType();

            _requirePatientGoalComments = scjdlw.getRequirePatientGoalComments();
            _allowPatientGoalComments = scjdlw.getAllowPatientGoalComments();
            _allowGoalEdit = scjdlw.getAllowPatientGoalEdit();
            _requireInHomeTime = scjdlw.getRequireInHomeTime();
            _agencyMedAdmin = scjdlw.getAgencyMedAdmin();
            _enableHospiceFrequencyByMonth = scjdlw.getHospiceFrequencyByMonth();

            SilentGPSReadingAtVisitStart = Utilities.toBoolean(csvlw.getTakeGPSatVisitStart());
            SilentGPSReadingAtVisitEnd = Utilities.toBoolean(csvlw.getTakeGPSatVisitEnd());
        }

        /**
         * Looks up the service-code join row by the visit's service code and then delegates to the
         * two-argument overload.
         */
        public void set(final PCStateCSV csvlw)
        {
            set(csvlw, new ServiceCodesJoinDisciplinesQuery(get_db()).loadByServiceCode(csvlw.getSvcCode()));
        }
        
        /**
         * Re-pointing Episode here means a screen change in a recert two-episode visit can switch
         * Episode between the current and pending objects.
         */
        @Override
        public void setVisitItem(VisitItem visitInProgress)
        {
            _currentVisitItem = visitInProgress;
            setAppropriateEpisode();
        }

        public VisitItem getVisitItem()
        {
            return _currentVisitItem;
        }
        
        public HDateTime getVisitDate()
        {
            return _visitDate;
        }
        
        public HDateTime getStartTime()
        {
            return _starttime;
        }
        
        public void setStartTime(HDateTime startTime)
        {
            _starttime = startTime;
        }
        
        public HDateTime getEndTime()
        {
            return _endtime;
        }
        
        public void setEndTime(HDateTime endTime)
        {
            _endtime = endTime;
        }

        public int getVisitNumber()
        {
            return _visitNumber;
        }

        public int getTherapyVisitNumber()
        {
            return _therapyVisitNumber;
        }
        
        public void setTherapyVisitNumber(int therapyVisitNumber)
        {
            _therapyVisitNumber = therapyVisitNumber;
        }

        @Override
        public String getServiceCode()
        {
            return _serviceCode;
        }

        public void setServiceCodeID(int serviceCodeID)
        {
            _serviceCodeID = serviceCodeID;
        }

        public void setServiceCode(String newCode)
        {
            _serviceCode = newCode;
        }
        
        @Override
        public int getServiceCodeID()
        {
            return _serviceCodeID;
        }

        public String getServiceCodeDescription()
        {
            return _serviceCodeDesc;
        }

        public boolean getAllowPatientGoalComments() {
            return _allowPatientGoalComments;
        }

        public boolean getRequirePatientGoalComments() {
            return _requirePatientGoalComments;
        }

        public boolean getAgencyMedAdmin() {
            return _agencyMedAdmin;
        }

        public boolean getEnableHospiceFrequencyByMonth() {
            return _enableHospiceFrequencyByMonth;
        }

        public boolean getAllowGoalEdit () {
            return _allowGoalEdit;
        }

        public boolean getRequireInHomeTime() {
            return _requireInHomeTime;
        }

        @Override
        public VisitFormat getVisitFormat()
        {
            return _visitFormat;
        }

        @Override
        public String getDisciplineCode()
        {
            return _disciplineCode;
        }
        
        @Override
        public int getDisciplineID()
        {
            return _disciplineID;
        }

        public boolean isLateVisit()
        {
            return _isLateVisit;
        }

        /**
         * Writes the flag to the database for this csvid before updating memory, so if the write
         * throws, the in-memory flag keeps its old value.
         */
        public void setLateVisit(boolean isLateVisit)
        {
            Patients1Query query = new Patients1Query(get_db());
            query.updateLateVisitFlag(isLateVisit, _csvID);
            this._isLateVisit = isLateVisit;
        }

        public int getFSHeaderID()
        {
            return _fsHeaderID;
        }
        
        public boolean getEnableHospiceInpatientEncounters()
        {
            return this._enableHospiceInpatientEncounters;
        }
        
        public VisitStatus getVisitStatus() { return  _visitStatus;  }
        public void setVisitStatus(VisitStatus visitStatus) { _visitStatus = visitStatus; }

        public boolean isBuddyVisit()
        {
            return _isBuddyVisit;
        }
        
        public boolean isNarrativeNoteRequired()
        {
            return _isNarrativeNoteRequired;
        }

        public int getTherapyReassessmentTypeID() {
            return _therapyReassessmentTypeID;
        }

        public void setTherapyReassessmentType(int typeId)
        {
            _therapyReassessmentTypeID = typeId;
        }

        /**
         * In the two-episode recert format, the database change targets the current object's
         * new-episode id and both episode objects get the new physician. Otherwise it targets
         * Episode's id and only the current object is updated.
         */
        public void updatePrimaryPhysician(int primaryPhysID)
        {
            if (!isValid()){
                throw new RuntimeException(UPDATED_ONLY_BY_A_VISIT);
            }

            DemographicsQuery query = new DemographicsQuery(get_db());
            
            if(_visitFormat.isRecertDealWithTwoEpisodesFormat())
            {
                query.updatePrimaryPhysician(_currentEpisode.getNewEpiID(), getCsvID(), primaryPhysID);
                _currentEpisode.setPhysicianID(primaryPhysID);
                _pendingEpisode.setPhysicianID(primaryPhysID);
            }
            else
            {
                query.updatePrimaryPhysician(Episode.getEpiID(), getCsvID(), primaryPhysID);
                _currentEpisode.setPhysicianID(primaryPhysID);
            }
        }

        /**
         * Follows the same recert rule as the primary physician update, but in the other case it
         * targets the current object's id directly.
         */
        public void updateAltPhysician(int altPhysID)
        {
            if (!isValid()){
                throw new RuntimeException(UPDATED_ONLY_BY_A_VISIT);
            }

            DemographicsQuery query = new DemographicsQuery(get_db());
            
            if(_visitFormat.isRecertDealWithTwoEpisodesFormat())
            {
                query.updateAltPhysician(_currentEpisode.getNewEpiID(), getCsvID(), altPhysID);
                _currentEpisode.setAltPhysicianID(altPhysID);
                _pendingEpisode.setAltPhysicianID(altPhysID);
            }
            else
            {
                query.updateAltPhysician(_currentEpisode.getEpiID(), getCsvID(), altPhysID);
                _currentEpisode.setAltPhysicianID(altPhysID);
            }
        }

        /**
         * Compares the code with Episode's stored demographics and writes only when it differs,
         * passing the change map for the query to record. Nothing in memory is updated.
         */
        public void updateMedicalReleaseCode(Character medReleaseCode)
        {
            if (!isValid()){
                throw new RuntimeException(UPDATED_ONLY_BY_A_VISIT);
            }

            DemographicsQuery query = new DemographicsQuery(get_db());
            Map<DemographicsChanges, String> changes = determineMedRelCodeChanges(medReleaseCode);
            
            if (changes.isEmpty()) return;     // Short-circuit

            if(_visitFormat.isRecertDealWithTwoEpisodesFormat())
                query.updateMedicalReleaseCode(_currentEpisode.getNewEpiID(), getCsvID(), medReleaseCode, changes);
            else
                query.updateMedicalReleaseCode(_currentEpisode.getEpiID(), getCsvID(), medReleaseCode, changes);
        }

        /**
         * Builds a map of the non-null fields that differ from Episode's demographics. If the map
         * is empty, nothing is written and Patient keeps its values. Otherwise all five arguments
         * go to the query with the map, and all five are copied to Patient as given. For example,
         * if only the zip differs, the map holds ZIP alone while the other four values are still
         * passed and copied.
         */
        public void updateAddressInfo(final String street, final String city, final String county, final String state, final String zip)
        {
            if (!isValid()){
                throw new RuntimeException(UPDATED_ONLY_BY_A_VISIT);
            }

            Map<DemographicsChanges, String> changes = determineAddressChanges(street, city, county, state, zip);
            if (changes.isEmpty()) return;
            
            DemographicsQuery query = new DemographicsQuery(get_db());

            if(_visitFormat.isRecertDealWithTwoEpisodesFormat())
                query.updateAddressInfo(_currentEpisode.getNewEpiID(), getCsvID(), street, city, county, state, zip, changes);
            else
                query.updateAddressInfo(_currentEpisode.getEpiID(), getCsvID(), street, city, county, state, zip, changes);
            
            Patient.setAddress(street);
            Patient.setCity(city);
            Patient.setState(state);
            Patient.setZip(zip);
            Patient.setCounty(county);
        }
        
        public void updatePhoneInfo(final String homePhone)
        {
            if (!isValid()){
                throw new RuntimeException(UPDATED_ONLY_BY_A_VISIT);
            }

            // A null phone, or one equal to Episode's stored home phone, writes nothing and leaves
            // Patient unchanged. Reading the stored phone queries the demographics table.
            if (homePhone != null && !homePhone.equals(Episode.getDemographics().getHomePhone()))
            {
                DemographicsQuery query = new DemographicsQuery(get_db());
    
                if(_visitFormat.isRecertDealWithTwoEpisodesFormat())
                    query.updatePhoneInfo(_currentEpisode.getNewEpiID(), getCsvID(), homePhone);
                else
                    query.updatePhoneInfo(_currentEpisode.getEpiID(), getCsvID(), homePhone);
                
                Patient.setHomePhone(homePhone);
            }
        }

        /**
         * Always writes, with no comparison against stored values. The target episode id follows
         * the same recert rule as the other updates.
         */
        public void updateDirectionsCsvid(final String directions)
        {
            if (!isValid()){
                throw new RuntimeException(UPDATED_ONLY_BY_A_VISIT);
            }

            DemographicsQuery query = new DemographicsQuery(get_db());

            if(_visitFormat.isRecertDealWithTwoEpisodesFormat())
                query.updateDirectionsCsvid(_currentEpisode.getNewEpiID(), getCsvID(), directions);
            else
                query.updateDirectionsCsvid(_currentEpisode.getEpiID(), getCsvID(), directions);
        }

        /**
         * Always writes the timing value, choosing the new-episode id in the two-episode recert
         * format and the current episode id otherwise.
         */
        public void updateEpisodeTiming(int episodeTiming)
        {
            if (!isValid()){
                throw new RuntimeException(UPDATED_ONLY_BY_A_VISIT);
            }

            DemographicsQuery query = new DemographicsQuery(get_db());

            if(_visitFormat.isRecertDealWithTwoEpisodesFormat())
                query.updateEpisodeTiming(_currentEpisode.getNewEpiID(), getCsvID(), episodeTiming);
            else
                query.updateEpisodeTiming(_currentEpisode.getEpiID(), getCsvID(), episodeTiming);
        }

        /**
         * Asks VisitLayout whether the layout for the enclosing PCState contains the item.
         */
        public boolean hasItem(VisitItem item) {
            return VisitLayout.hasItem(PCState.this, item);
        }
    }

    /**
     * Exposes the VisitTriggers constants as final fields so callers can reach them through
     * Visit.Triggers.
     */
    public static final class Triggers
    {
        public final VisitTriggers ADDITIONALVISITS = VisitTriggers.ADDITIONALVISITS;
        public final VisitTriggers CAREPLANNEEDSUPDATING = VisitTriggers.CAREPLANNEEDSUPDATING;
        public final VisitTriggers KEEPAIDECAREPLAN = VisitTriggers.KEEPAIDECAREPLAN;
        public final VisitTriggers THERAPYNEED = VisitTriggers.THERAPYNEED;
    }


    /**
     * Data for the signed-in agent: worker, discipline and permission flags, assistant status and
     * secondary jobs, loaded by setAgentID(int). The copy constructor shares this object by
     * reference between PCState instances.
     */
    public static class AgentInfo implements IAgent
    {
        private int _agentID = -1;
        private String _fullName = null;
        private boolean _isFdbLicensedUser = false;
        private boolean _isAbleToPerformSocRecert = false;
        private int _disciplineId = -1;
        private String _disciplineCode = null;
        private String _signatureTitle = null;
        private int _defaultServiceLineId = -1;
        private int _primaryJobDescriptionId = -1;
        private int _jobTitleID = -1;
        private String _homeBranch = null;
        private boolean _prompForGPSFix = false;
        private String _defaultMileagePayMethod = null;
        private boolean _isAnAssistant = false;
        private boolean _allowPOCUpdateOrders = false;
        private List<AgentSecondaryJobs> _secondaryJobs = new ArrayList<AgentSecondaryJobs>();
        private boolean _allowEmergentPRNOrders = false;
        private boolean _hasIdgRole = false;

        /**
         * Resets the agent to no agent. The secondary job list is replaced with a new empty list
         * rather than emptied in place.
         */
        public void clear()
        {
            _agentID = -1;
            _isFdbLicensedUser = false;
            _isAbleToPerformSocRecert = false;
            _disciplineId = -1;
            _defaultServiceLineId = -1;
            _homeBranch = null;
            _prompForGPSFix = false;
            _fullName = null;
            _disciplineCode = null;
            _defaultMileagePayMethod = null;
            _isAnAssistant = false;
            _allowPOCUpdateOrders = false;
            _secondaryJobs = new ArrayList<AgentSecondaryJobs>();
            _primaryJobDescriptionId = -1;
            _jobTitleID = -1;
            _allowEmergentPRNOrders = false;
            _signatureTitle = null;
            _hasIdgRole = false;

        }

        @Override
        public int getAgentID()
        {
            return _agentID;
        }
        
        /**
         * Clears, stores the id and checks that the Worker table exists; any error in that check
         * surfaces as NoTableException. It then runs one joined query. Disciplines is joined with
         * an inner join on the agent's discipline code, so a worker without a matching agent or
         * discipline row returns no row and only the id is kept. Assistant status and secondary
         * jobs are then loaded, and any exception there is logged and rethrown as
         * NoTableException.
         */
        public void setAgentID(int agentid)
        {
            clear();

            _agentID = agentid;
            try
            {
                if (!get_db().tableExists("Worker"))
                {
                    throw new NoTableException("Database is created but with no tables");
                }
            }
            catch(Exception ex) 
            {
                throw new NoTableException("Database is created but with no tables");
            }

            IQueryResult result = null;
            try 
            {
                // agentid is an int formatted with %d under Locale.US, so the SQL contains plain
                // ASCII digits whatever the device locale.
                String sql = String.format(Locale.US,
                                         "SELECT w.fdblicense, w.socrecert, w.homebranch, w.defaultserviceline, d.dsc_id," +
                                                " w.PromptForGPSFix, a.FullName, a.discipline, a.defaultmileagepaymethod," +
                                                " w.AllowPlanOfCareUpdateOrders, w.primaryjobdescription, w.jobtitle,"  +
                                                " w.AllowEmergentPRNOrders, a.signaturetitle, w.hasIdgRole " +
                                           "FROM Worker AS w " +
                                           "LEFT JOIN Agents AS a ON (w.id = a.agentid) " +
                                           "JOIN Disciplines AS d ON (d.dsc_code = a.discipline) " +
                                          "WHERE (w.id = %d)", agentid);
                result = get_db().execSingleResultRaw(sql);
                if (result.hasRows())
                {
                    // Passes the row through the detailed overload. The char flag columns are
                    // turned into booleans by the result accessors, except the GPS prompt, which
                    // the overload converts itself.
                    setAgentID(agentid,
                    		   result.getCharAsBooleanAt("fdblicense"),
                               result.getCharAsBooleanAt("socrecert"),
                               result.getIntAt("dsc_id"),
                               result.getIntAt("defaultserviceline"),
                               result.getStringAt("homebranch"),
                               result.getCharAt("PromptForGPSFix"),
                               result.getStringAt("FullName"),
                               result.getStringAt("discipline"),
                               result.getStringAt("defaultmileagepaymethod"),
                               result.getCharAsBooleanAt("AllowPlanOfCareUpdateOrders"),
                               result.getIntAt("primaryjobdescription"),
                               result.getIntAt("jobtitle"),
                               result.getCharAsBooleanAt("AllowEmergentPRNOrders"),
                               result.getStringAt("signaturetitle"),
                               result.getCharAsBooleanAt("hasIdgRole"));
                }

                // The result is closed before the assistant and secondary-job queries run on the
                // same database.
                result.close();
                
                _isAnAssistant = new AgentsQuery(_db).agentIsAssistant(_agentID);
                
                //Pull the data for the agents secondary jobs into memory
                _secondaryJobs = new AgentSecondaryJobsQuery(get_db()).getAgentSecondaryJobsByAgentID(_agentID);

            }
            catch(Exception ex)
            {
                Logger.error(getClass().getSimpleName(), ex);
                throw new NoTableException("Database is created but with no tables");
            }

        }

        /**
         * Null boxed ids and a null mileage method leave the existing values, which are -1 or null
         * right after clear. Strings and booleans are assigned as given. The GPS-prompt character
         * is converted by Utilities.toBoolean.
         */
        public void setAgentID(Integer agentid, boolean fdbLicense, boolean AbleToPerformSocRecert, Integer dscid, Integer defaultServiceLineID, String homebranch, Character promptForGPSFix, String fullname,
                               String dscCode, String defaultmileagepaymethod, boolean allowPlanOfCareUpdateOrders, Integer primaryjobdescription, Integer jobtitle, boolean allowemergentPRNOrders, String signatureTitle, boolean hasIdgRole)
        {
            if(agentid!=null)
                _agentID = agentid;

            _isFdbLicensedUser = fdbLicense;
            _isAbleToPerformSocRecert = AbleToPerformSocRecert;

            if(dscid!=null)
                _disciplineId = dscid;

            if(defaultServiceLineID != null)
                _defaultServiceLineId = defaultServiceLineID;

            if(primaryjobdescription != null)
                _primaryJobDescriptionId = primaryjobdescription;

            if(jobtitle != null)
                _jobTitleID = jobtitle;

            _homeBranch = homebranch;
            _prompForGPSFix = Utilities.toBoolean( promptForGPSFix );
            _fullName = fullname;
            _disciplineCode = dscCode;
            _signatureTitle = signatureTitle;

            if(defaultmileagepaymethod != null)
                _defaultMileagePayMethod = defaultmileagepaymethod;

            _allowPOCUpdateOrders = allowPlanOfCareUpdateOrders;
            _allowEmergentPRNOrders = allowemergentPRNOrders;
            _hasIdgRole = hasIdgRole;
        }
        
        public boolean isFdbLicensedUser()
        {
            return _isFdbLicensedUser;
        }

        public boolean isAbleToPerformSocRecert()
        {
            return _isAbleToPerformSocRecert;
        }

        /**
         * Returns a resource message when no map API is available or d is null. Otherwise it asks
         * the map API to show the address and returns an empty string once showLocation has been
         * called.
         */
        public String showGoogleMapsForDemographics(final Demographics d)
        {
            IMapAPI map = BusinessApplication.getApplication().getMapAPI();
            if (map == null)
                return ResourceString.map_unable_to_show.toString();
            else if (d == null)
                return ResourceString.map_unable_to_find_address_patient.toString();

            map.showLocation(d.getAddress(), d.getCity(), d.getState(), d.getZip());

            return ""; // admit all is well
        }

        /**
         * Gives "full name, title". A null title leaves a trailing ", ", so a name N with no title
         * gives "N, ", and an empty or null full name gives an empty string.
         */
        public String getAgentNameWithSignatureTitle() {
            return (Utilities.isNullOrEmpty(_fullName) ? "" :
                String.format("%s, %s", _fullName, _signatureTitle != null ? _signatureTitle : ""));
        }

        @Override
        public int getDisciplineId()
        {
            return _disciplineId;
        }

        public String getDisciplineCode()
        {
            return _disciplineCode;
        }
        
        /**
         * Lists the primary discipline first, then secondary job codes in stored order, skipping
         * empty codes and duplicates. For example, primary "RN" with secondary codes "LPN", "RN"
         * and "" gives ["RN", "LPN"].
         */
        @Override
        public List<String> getAllDisciplineCodes()
        {
            List<String> retVal = new ArrayList<String>();

            if(!Utilities.isNullOrEmpty(_disciplineCode))
                retVal.add(_disciplineCode);
            
            for(AgentSecondaryJobs job : _secondaryJobs)
            {
                String dscCode = job.getdsc_code();
                if(!Utilities.isNullOrEmpty(dscCode) && !retVal.contains(dscCode))
                    retVal.add(dscCode);
            }

            return retVal;
        }

        public String getFullName()
        {
            return _fullName;
        }

        /**
         * Queries the agents table on each call instead of using the stored full name.
         */
        public String getFullNameAsFirstLast()
        {
            return AgentsQuery.loadAgentNameFirstLast(_db, _agentID);
        }


        public int getDefaultServiceLineId()
        {
            return _defaultServiceLineId;
        }

        public int getPrimaryJobDescriptionId()
        {
            return _primaryJobDescriptionId;
        }

        public int getJobTitleId()
        {
            return _jobTitleID;
        }

        public String getHomeBranch()
        {
            return _homeBranch;
        }

        public boolean getPromptForGPSFix()
        {
            return _prompForGPSFix;
        }
        
        public void setPromptForGPSFix(boolean newvalue)
        {
            _prompForGPSFix = newvalue;
        }

        public String getDefaultMileagePayMethod()
        {
            return _defaultMileagePayMethod;
        }

        public boolean isAnAssistant()
        {
            return _isAnAssistant;
        }
        
        public boolean AllowPOCUpdateOrders()
        {
            return _allowPOCUpdateOrders;
        }

        public boolean getAllowEmergentPRNOrders() { 
            return _allowEmergentPRNOrders; 
        }

        public boolean hasIdgRole()
        {
        	return _hasIdgRole;
        }
    }

    /**
     * Static, so every PCState and its nested objects share one handle, and each constructor
     * replaces it for all of them. set_db and get_db synchronize on _dbLock, while several methods
     * read the field directly.
     */
    private static IDatabase _db;
    private static Object _dbLock               = new Object();
    /**
     * Process-wide holder for the instance treated as current, set only through setCurrentPCState.
     */
    private static PCState mCurrentPCState;

    /**
     * The two episode objects. Episode always refers to one of them, and setAppropriateEpisode
     * chooses which.
     */
    protected final EpisodeInfo _pendingEpisode      = new EpisodeInfo();
    protected final EpisodeInfo _currentEpisode      = new EpisodeInfo();
    public EpisodeInfo Episode                  = _currentEpisode;
    public final PatientInfo Patient            = new PatientInfo();
    public final VisitInfo Visit                = new VisitInfo();
    public final AgentInfo Agent;
    public final EncounterInfo Encounter        = new EncounterInfo();
    /**
     * Together with _visitCsvId this records which visit was entered. isInVisit also requires
     * Visit to still hold that csvid.
     */
    private boolean _isInVisit                  = false;
    private int _visitCsvId                     = -1; //Represents the Csvid of the visit the PC state was previously in
    /**
     * HIU model shared by both episode objects. EpisodeInfo.set(PCStateEPI) replaces it and
     * EpisodeInfo.clear nulls it.
     */
    private HIUModel _hiuModel;

    /**
     * Message thrown by VisitInfo's update methods when no visit is loaded.
     */
    public static final String UPDATED_ONLY_BY_A_VISIT = "Can be updated only by a visit.";
    public static final int INVALID_ID  = -1;

    
    /**
     * Uses BusinessApplication.getApplication().getDatabase() as the database 
     */
    public PCState()
    {
        this(getApplicationDatabase());
    }
    
    /**
     * The IOException is rethrown unchecked because the no-argument constructor must call
     * this(...) as its first statement and so cannot surround the call with a try.
     */
    private static IDatabase getApplicationDatabase()
    {
        IDatabase db = null;
        try
        {
            db = BusinessApplication.getApplication().getDatabase(); 
        }
        catch (IOException e)
        {
            throw new RuntimeException(e);
        }
        
        return db;
    }

    public IDatabase getDatabase()
    {
        return _db;
    }

    
    /**
     * Create a PCState object that uses the given database.
     * @param db
     */
    public PCState(IDatabase db) 
    {
        // Replaces the shared static database for every instance before the agent object is
        // created.
        set_db(db);
        Agent = new AgentInfo();
    }

    /**
     * True only while the flag is set and Visit still holds the csvid recorded by setInVisitFlag.
     * Clearing Visit, or reloading it with another csvid, makes this false without changing the
     * flag. For example, a visit entered with csvid 42 and then reloaded as csvid 43 reports
     * false.
     */
    public boolean isInVisit()
    {
        return _isInVisit && Visit._csvID != -1 && _visitCsvId != -1 && Visit._csvID == _visitCsvId;
    }

    /**
     * Always the current object's SOE, even while Episode refers to the pending object.
     */
    public HDateTime getCurrentEpisodeStartOfEpisodeDate()
    {
        return _currentEpisode != null ? _currentEpisode.getSOE() : null;
    }

    /**
     * The error strings distinguish a missing map API from missing demographics. An empty string
     * means showLocation reported success, and a false return gives the launch-failed message.
     */
    public String showGoogleMapsForDemographics(final Demographics d)
    {
        IMapAPI map = BusinessApplication.getApplication().getMapAPI();
        if (map == null || d == null)
        {
            if (map == null)
                return ResourceString.map_unable_to_show.toString();
            else 
                return ResourceString.map_unable_to_find_address_patient.toString();
        }

        if (!map.showLocation(d.getAddress(), d.getCity(), d.getState(), d.getZip()))
            return ResourceString.Prompt_Maps_Launch_Failed.toString();
        else 
            return "";
    }

    /**
     * Copy Ctor - create a *new instance* of a PCState in the same state as the old instance.
     * The Agent is shared with the previous instance; patient, episode and visit are reloaded.
     * @param previous - the object to copy
     * @throws HRecertDataException 
     */
    public PCState(final PCState previous) throws HRecertDataException
    {
    	// The agent is shared by reference, so later changes to it are seen through both
    	// instances. Patient, episodes, visit and encounter are new objects.
    	Agent = previous.Agent;
        try {
            set_db(BusinessApplication.getApplication().getDatabase());
        }
        catch (IOException e) {
            throw new RuntimeException(e);
        }
        // In-visit state is copied before the reload. The reload gives Visit the same csvid, so
        // isInVisit stays true in the copy.
        _isInVisit = previous.isInVisit();
        if(_isInVisit)
            _visitCsvId = previous.Visit.getCsvID();

        if (previous.Visit.isValid())
        {
            try
            {
                refreshPatientEpisodeAndVisit(previous.Visit.getCsvID());
            }
            catch (RuntimeException e)
            {
                // On a runtime failure the previous patient's demographics and the episode's
                // funding source are logged for diagnosis before the exception is rethrown.
                // HRecertDataException passes through to the caller without this logging.
                new DemographicsQuery(_db).logDemographicsForPatient(previous.Patient.getPatientID());
                new FundingSourceQuery(_db).logFundingSourceForEpisode(previous.Episode.getEpiID());
                throw e;
            }
        }
        else if (previous._currentEpisode.isValid())
            refreshCurrentPatientEpisode(previous._currentEpisode.getEpiID());
    }

    /**
     * Call this after Visit is loaded, because entering records Visit's current csvid; leaving
     * resets it to -1. Episode is re-pointed afterwards, since the in-visit state is part of that
     * choice.
     */
    public void setInVisitFlag(boolean inVisit)
    {
        _isInVisit = inVisit;
        
        if(inVisit)
            _visitCsvId = Visit._csvID;
        else
            _visitCsvId = -1;

        setAppropriateEpisode();
    }

    /**
     * Loads the visit by csvid, then its episode, then the patient, and finally re-points Episode.
     * A missing visit row or episode row raises RuntimeException.
     */
    public void refreshPatientEpisodeAndVisit(final int csvid) throws HRecertDataException
    {
        PCStateCSVQuery csvquery = new PCStateCSVQuery(get_db());
        final PCStateCSV temp = csvquery.loadByCsvid(csvid);
        if (temp == null)
            throw new RuntimeException("Visit failed to load " + "csvid = " + String.valueOf(csvid));
        Visit.set(temp);
        PCStateEPI temp2 = null;
        PCStateEPI pending = null;
        PCStateEPIQuery epiquery = new PCStateEPIQuery(get_db());
        temp2 = epiquery.loadByEpiid(temp.getP1_epiid());
        if (temp2 == null)
            throw new RuntimeException("Episode failed to load " + "epiid = " + temp.getP1_epiid());

        // The two-episode recert format needs a distinct new episode. A null new-episode id, one
        // equal to the episode's own id, or a pending row that fails to load raises
        // HRecertDataException.
        if(Visit.getVisitFormat().isRecertDealWithTwoEpisodesFormat())
        {
            if(temp2.getnewepiid() == null || temp2.getnewepiid().equals(temp2.getD_epiid())){
                Logger.warning("VisitItem", "Pending Episode ID is null for epiid=" + temp2.getD_epiid());
                throw new HRecertDataException("Missing data for recert visit.  Make sure all in-progress visits for this episode are completed and synced first.");
            }

            pending = epiquery.loadByEpiid(temp2.getnewepiid());
            if (pending == null)
            {
                Logger.warning("VisitItem", "Pending Episode failed to load " + "epiid = " + temp2.getnewepiid().toString());
                throw new HRecertDataException("Missing data for recert visit.  Make sure all in-progress visits for this episode are completed and synced first.");
            }

            // Values from the current episode row are captured first, because both objects are
            // then filled from the pending row and overwritten with these.
            int currentEpiID = temp.getP1_epiid();
            boolean setCurrentEpisodeIsMedReleaseReceived = Utilities.toBoolean(temp2.getmedReleaseReceived());
            int setCurrentEpisodePayorSourceId = temp2.getpayorsourceid() == null ? -1 : temp2.getpayorsourceid();
            int setCurrentEpisodePrimaryFundingTypeId = temp2.getfundingtypeid() == null ? -1 : temp2.getfundingtypeid();
            int setCurrentEpisodePayorFrequency = temp2.getPayorSourceFrequency() == null ? -1 : temp2.getPayorSourceFrequency().intValue();
            MedIdSource setCurrentEpisodeMedIDSource = MedIdSource.getMedIdSourceByID(temp2.getD_medidsource() == null ? -1 : temp2.getD_medidsource().intValue());

            // The current object takes the pending row's settings but the current episode's id,
            // dates, med release, payor source, funding type, payor frequency, therapy reminders
            // and med id source. The pending object also takes the current id, med release, payor
            // source, funding type and med id source. It keeps the pending row's dates and
            // reminders and gets the pending row's payor frequency, so both objects report the
            // same epiID.
            _currentEpisode.set(pending);
            _currentEpisode.setEpiID(currentEpiID);
            _currentEpisode.setSOE(temp2.getepisodestartdate());
            _currentEpisode.setEOE(temp2.getepisodeenddate());
            _currentEpisode.setIsMedReleaseReceived(setCurrentEpisodeIsMedReleaseReceived);
            _currentEpisode.setPayorSourceId(setCurrentEpisodePayorSourceId);
            _currentEpisode.setPrimaryFundingTypeId(setCurrentEpisodePrimaryFundingTypeId);
            _currentEpisode.setPayorFrequency(setCurrentEpisodePayorFrequency);
            _currentEpisode.setEnableTherapyReassessmentReminder2011(Utilities.toBoolean(temp2.getEnableTherapyReassessmentReminder2011()));
            _currentEpisode.setEnableTherapyReassessmentReminder2015(Utilities.toBoolean(temp2.getEnableTherapyReassessmentReminder2015()));
            _currentEpisode.setMedIDSource(setCurrentEpisodeMedIDSource);

            _pendingEpisode.set(pending);
            _pendingEpisode.setEpiID(currentEpiID);
            _pendingEpisode.setIsMedReleaseReceived(setCurrentEpisodeIsMedReleaseReceived);
            _pendingEpisode.setPayorSourceId(setCurrentEpisodePayorSourceId);
            _pendingEpisode.setPrimaryFundingTypeId(setCurrentEpisodePrimaryFundingTypeId);
            _pendingEpisode.setPayorFrequency(pending.getPayorSourceFrequency() != null ? pending.getPayorSourceFrequency().intValue() : -1);
            _pendingEpisode.setMedIDSource(setCurrentEpisodeMedIDSource);
        }
        else
            _currentEpisode.set(temp2);

        // A version stored on the visit row overrides the computed ICD version on both episode
        // objects.
        if (temp.getVisitICDCodeVersion() != null)
        {
            _currentEpisode.setICDVersion(temp.getVisitICDCodeVersion());
            _pendingEpisode.setICDVersion(temp.getVisitICDCodeVersion());
        }

        // In the recert format the patient is loaded from the pending row with the pending
        // object's HIU time. In other formats it is loaded from the episode row.
        if(Visit.getVisitFormat().isRecertDealWithTwoEpisodesFormat() == true)
        {
            if(pending != null)
                Patient.set(pending, _pendingEpisode.getCurrentDateTimeForHIUBranch());
            else
                Patient.set(temp2, _currentEpisode.getCurrentDateTimeForHIUBranch());
        }
        else
        {
            Patient.set(temp2, _currentEpisode.getCurrentDateTimeForHIUBranch());
        }

        setAppropriateEpisode();
    }
    
    /**
     * Loads an episode without a visit. It fills the current object, fills the pending object only
     * when the row names a different new episode, loads the patient, clears Visit and re-points
     * Episode. Because the cleared Visit makes isInVisit false, Episode ends up as the current
     * object.
     */
    public void refreshCurrentPatientEpisode(final int epiid)
    {
        // The transaction is committed in the finally block, so it ends even when an episode
        // fails to load.
        get_db().beginTransaction();
        try {
        PCStateEPI temp2 = null;
        PCStateEPIQuery epiquery = new PCStateEPIQuery(get_db());
        temp2 = epiquery.loadByEpiid(epiid);
        if (temp2 == null)
            throw new RuntimeException("Episode failed to load " + "epiid = " + String.valueOf(epiid));

        _currentEpisode.set(temp2);

        // The pending object is filled only when a distinct new episode exists. Otherwise it is
        // not touched here.
        if(temp2.getnewepiid() != null && !temp2.getnewepiid().equals(epiid))
        {
            PCStateEPI pending = new PCStateEPIQuery(get_db()).loadByEpiid(temp2.getnewepiid());
            if (pending == null)
                throw new RuntimeException("Pending Episode failed to load " + "epiid = " + temp2.getnewepiid().toString());

            // Pending takes the current episode's id, med release, payor source and funding type,
            // but keeps the pending row's own payor frequency.
            _pendingEpisode.set(pending);
            _pendingEpisode.setEpiID(_currentEpisode.getEpiID());
            _pendingEpisode.setIsMedReleaseReceived(_currentEpisode.getIsMedReleaseReceived());
            _pendingEpisode.setPayorSourceId(_currentEpisode.getPayorSourceId());
            _pendingEpisode.setPrimaryFundingTypeId(_currentEpisode.getPrimaryFundingTypeId());
            _pendingEpisode.setPayorFrequency(pending.getPayorSourceFrequency() == null ? -1 : pending.getPayorSourceFrequency().intValue());
        }

        Patient.set(temp2, _currentEpisode.getCurrentDateTimeForHIUBranch());
        Visit.clear();

        setAppropriateEpisode();
        } finally {
        get_db().commitTransaction();
        }
    }

    /**
     * Outside a recert two-episode visit, Episode is the current object. Inside one, the Order,
     * IntegumentaryCommandCenter and RocOrder screens use the current object only when the layout
     * offers an order item and the patient calendar. Every other screen uses the pending object
     * and may set its ICD-10 check date.
     */
    protected void setAppropriateEpisode()
    {
        if(isInVisit() &&
           Visit.getVisitFormat().isRecertDealWithTwoEpisodesFormat() == true)
        {
            if((Visit.getVisitItem() == VisitItem.Order || Visit.getVisitItem() == VisitItem.IntegumentaryCommandCenter || Visit.getVisitItem() == VisitItem.RocOrder) && calendarAndNewOrderAreAvailable())
                Episode = _currentEpisode;
            else
            {
                Episode = _pendingEpisode;
            
                if ((Visit.getVisitFormat() == VisitFormat.ROC_RECERT)
                        || (Visit.getVisitFormat() == VisitFormat.THERAPY_ROC_RECERT)) {
                    // ROC recerts check ICD-10 enablement against the current episode's SOE.
                    _pendingEpisode.setDateToCheckForICD10Enabled(_currentEpisode.getSOE());
                } 
                else if (_pendingEpisode.getSOE() == null){
                    // The pending episode has no SOE, so use the current episode's EOE plus 1 day
                    HDateTime episodeEnd = _currentEpisode.getEOE();
                    // For example, a current EOE on day 60 at 23:59 gives day 61 at 00:00. The
                    // check date matters only while the pending object has no cached ICD version.
                    HDateTime dateToCheckForICD10Enable = episodeEnd.add(Calendar.DAY_OF_MONTH, 1).setTimePartZero();
                    _pendingEpisode.setDateToCheckForICD10Enabled(dateToCheckForICD10Enable);
                    Logger.warning(getClass().getSimpleName(), String.format(Locale.US, "Pending EpisodeID %d has null soe. Using %s (current episode's eoe + 1 day) as dateToCheckForICD10Enable.", _pendingEpisode.getEpiID(), HDateTime.DateFormat_MDYYYY.format(dateToCheckForICD10Enable)));
                }
            }
        }
        else
            Episode = _currentEpisode;
    }

    /**
     * True when this state's layout has an order item (RocOrder or Order) and also the patient
     * calendar edit item.
     */
    private boolean calendarAndNewOrderAreAvailable()
    {
        return (VisitLayout.hasItem(this, VisitItem.RocOrder) || VisitLayout.hasItem(this, VisitItem.Order)) && VisitLayout.hasItem(this, VisitItem.PatientCalendarEdit);
    }

    /**
     * True while the patient calendar is being edited in a recert two-episode visit whose layout
     * has both order and calendar items. In this case setAppropriateEpisode points Episode at the
     * pending object.
     */
    public boolean isInPendingEpisodeCalendar()
    {
        return isInVisit() &&
                Visit.getVisitFormat().isRecertDealWithTwoEpisodesFormat() == true &&
                calendarAndNewOrderAreAvailable() &&
                Visit.getVisitItem() == VisitItem.PatientCalendarEdit;
    }

    /**
     * Encounter, the in-visit flag and Episode's target are left as they are. isInVisit still
     * reads false afterwards because Visit's csvid becomes -1.
     */
    public void clearAllExceptAgent()
    {
        Visit.clear();
        _currentEpisode.clear();
        _pendingEpisode.clear();
        Patient.clear();
    }

    private static void set_db(IDatabase _db) {
        synchronized(_dbLock) {
            PCState._db = _db;
        }
    }

    private  static IDatabase get_db() {
        synchronized (_dbLock) {
            return _db;
        }
    }
    
    public static PCState getCurrentPCState()
    {
        return mCurrentPCState;
    }
    
    public static void setCurrentPCState(PCState state)
    {
        mCurrentPCState = state;
    }

    /**
     * Builds a new model over fresh query objects on each call, so each of the two methods below
     * constructs its own.
     */
    public PathwaysToCarePlanTransitionModel getPathwaysToCarePlanTransitionModel()
    {
        return new PathwaysToCarePlanTransitionModel(this, new DemographicsQuery(_db),
                new PatientCarePlanHeaderQuery(_db), new ClientAdmissionsQuery(_db), new SettingsDataSource(),
                new PatientCarePlanProblemsQuery(_db));
    }

    @Override
    public boolean isVisitTransitionedFromPathwaysToCarePlan()
    {
        return getPathwaysToCarePlanTransitionModel().isVisitTransitionedFromPathwaysToCarePlan();
    }

    public boolean isPatientEligibleForTransition(PatientIDGMeetingDetails meeting)
    {
        return getPathwaysToCarePlanTransitionModel().isPatientEligibleForTransition(meeting);
    }

    /**
     * Only non-null arguments that differ from Episode's stored demographics are entered, and
     * equal or null ones are omitted. For example, an unchanged city with a new zip gives a map
     * holding ZIP only.
     */
    private Map<DemographicsChanges, String> determineAddressChanges(final String street, final String city, final String county, final String state, final String zip)
    {
        Demographics orig_demographics = Episode.getDemographics();
        Map<DemographicsChanges, String> changes = new HashMap<DemographicsChanges, String>();
        if (street != null && !street.equals(orig_demographics.getAddress()))
            changes.put(DemographicsChanges.ADDRESS, street);
        if (city != null && !city.equals(orig_demographics.getCity()))
            changes.put(DemographicsChanges.CITY, city);
        if (county != null && !county.equals(orig_demographics.getCounty()))
            changes.put(DemographicsChanges.COUNTY, county);
        if (state != null && !state.equals(orig_demographics.getState()))
            changes.put(DemographicsChanges.STATE, state);
        if (zip != null && !zip.equals(orig_demographics.getZip()))
            changes.put(DemographicsChanges.ZIP, zip);
        
        return changes;
    }

    /**
     * Holds MED_REL_CODE, as a one-character string, only when a non-null code differs from the
     * stored one. Otherwise the map is empty and the caller skips the write.
     */
    private Map<DemographicsChanges, String> determineMedRelCodeChanges(final Character medRelCode)
    {
        Demographics orig_demographics = Episode.getDemographics();
        Map<DemographicsChanges, String> changes = new HashMap<DemographicsChanges, String>();
        if (medRelCode != null && !medRelCode.equals(orig_demographics.getMedReleaseCode()))
            changes.put(DemographicsChanges.MED_REL_CODE, String.valueOf(medRelCode));

        return changes;
    }
    
   
    /**
     * Encounter marker where an id of INVALID_ID (-1) means no encounter. set and setDate are
     * independent of each other, and clear resets both.
     */
    public static class EncounterInfo
    {
        public int getEncounterID()
        {
            return _encounterID;
        }
        
        public HDateTime getEncounterDate()
        {
            return _encounterDate;
        }
        
        public boolean isEncounter()
        {
            return _encounterID != -1;
        }

        public void set(final int encounterID)
        {
            _encounterID = encounterID;
        }

        public void setDate(final HDateTime date)
        {
            _encounterDate = date;
        }
        
        public void clear()
        {
            _encounterID = INVALID_ID;
            _encounterDate = null;
        }

        int _encounterID = INVALID_ID;
        HDateTime _encounterDate = null;
    }
}
