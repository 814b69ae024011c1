/*
 * Bundles a large set of patient, episode, hospital, service-line, payor and branch-setting
 * values, grouped as its field names suggest, into one immutable object. The constructor copies
 * each argument into a matching private final field, and each getter hands that field back.
 * Nothing in between checks, defaults or converts a value, so whatever the caller passes, null
 * included, is exactly what later readers get. No method writes to a field after construction, so
 * a different state means building a new instance.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;
import com.zenlano.interfaces.HDate;
import com.zenlano.interfaces.HDateTime;

/**
 * Adds only read-only state on top of LWBase and defines no setters.
 */
public class PCStateEPI extends LWBase {

    /**
     * Arguments are bound purely by position, and many neighbours share a type (runs of String,
     * Integer and Character). Swapping two of them, say cFirstName and cHomePhone, compiles
     * silently and stores the data under the wrong field. Adding a value means adding a parameter,
     * a final field and a getter, then updating every call site in the same order.
     */
    public PCStateEPI(Integer cdROWID, String cAddress, Character cAdmissionSource, String cAltPhone, Integer cAltPhysID, String cbranchcode, Integer ccasemanagerid, String cCity, String cCounty, 
            String cDirections, HDateTime cDOB, String cEmail, Integer cDepiid, HDateTime cepisodeenddate, HDateTime cepisodestartdate, Integer cepisodetiming, 
            String cEvalDisc, String cfacilitytype, String cFirstName, String cHomePhone, HDateTime cHospAdmitDate,  HDateTime cHospDCDate, String chospitalname, String chospmrnumber, String cHospReason, 
            Double cintakeheight, Double cintakeweight, String cLastName, Integer cmdid, Integer cDmedidsource, String cMedRecord, Character cMedReleaseCode, Character cMi, Integer cnewepiid, 
            String cNickName, String coriginalclientname, Integer cPatientID, Integer cPhysID, Character cPromptForGPSFix, Integer cRaceID, Integer cserviceline, Character cSex, String cslcomments, 
            String cslfloor, String cslroom, HDateTime cSOC, String cSSN, String cState, HDateTime cVSOC, String cWorkPhone, String cZip, Character cDreadOnly, 
            Character cmedReleaseReceived, Integer cservicelineid, String cdescription, Integer cSLtype, Integer cpayorsourceid, Integer fundingtypeid, 
            Character enableTherapyReassessmentReminder, Character enableTherapyReassessmentReminder2015, Character isRural, Integer locationTypeID, HDate hchbStartDate, HDateTime icd10EnableDate, 
            Character ecpEnabled, Integer languageID, Integer religionID, Character isHIU, Character woundImageEnabledBranchSetting, Character isPatientCenteredCarePlanBranchSettingEnabled, 
            Character enableMedalogixFeatureSet, Character isEVVBranchSettingEnabled, Integer payorFrequency, Character payorEnableMedalogixFeatureSet, String admitType, Integer bereavementContactId
            , Character isSmartPlottingEnabled, Character isSwiftIntegrationEnabledForBranch, Integer swiftCareTypeId, HDateTime swiftEffectiveDate)
    {
    	_D_ROWID = cdROWID;
    	address = cAddress;
    	admissionSource = cAdmissionSource;
    	altPhone = cAltPhone;
    	altPhysID = cAltPhysID;
    	branchCode = cbranchcode; 
    	caseManagerID = ccasemanagerid;
    	city = cCity;
    	county = cCounty;
    	directions = cDirections;
    	// Date-time arguments are stored as the very HDateTime references the caller passed, not
    	// copies, so any later change to those instances shows through this object.
    	DOB = cDOB;
    	eMail = cEmail;
    	_D_epiid = cDepiid;
    	episodeEndDate = cepisodeenddate; 
    	episodeStartDate = cepisodestartdate;
    	episodeTiming = cepisodetiming; 
    	evaluatingDiscipline = cEvalDisc;
    	facilityType = cfacilitytype;
    	firstName = cFirstName; 
    	homePhone = cHomePhone;
    	hospAdmitDate = cHospAdmitDate;
    	hospDCDate = cHospDCDate;
    	hospitalName = chospitalname;
    	// The value passed as chospmrnumber lands in hospitalRoomNumber and is read back by
    	// gethospmrnumber, so trace it under both names.
    	hospitalRoomNumber = chospmrnumber;
    	hospitalReason = cHospReason;
    	intakeHeight = cintakeheight;
    	intakeWeight = cintakeweight;
    	lastName = cLastName;
    	_mdid = cmdid;
    	_D_medidsource = cDmedidsource;
    	medRecord = cMedRecord;
    	medReleaseCode = cMedReleaseCode;
    	middleInitial = cMi;
    	newEpiid = cnewepiid;
    	nickName = cNickName;
    	originalClientName = coriginalclientname;
    	patientID = cPatientID;
    	physicianID = cPhysID;
    	promptForGPSFix = cPromptForGPSFix;
    	raceID = cRaceID;
    	serviceLine = cserviceline;
    	sex = cSex;
    	slComments = cslcomments;
    	slFloor = cslfloor;
    	slRoom = cslroom;
    	SOC = cSOC;
    	SSN = cSSN;
    	state = cState;
    	VSOC = cVSOC;
    	workPhone = cWorkPhone;
    	zip = cZip;
    	_D_readOnly = cDreadOnly;
    	medReleaseReceived = cmedReleaseReceived;
    	serviceLineID = cservicelineid;
    	description = cdescription;
    	serviceLineType = cSLtype;
    	payorSourceID = cpayorsourceid;
    	fundingTypeID = fundingtypeid;
    	// The unsuffixed parameter and field feed the getter named
    	// getEnableTherapyReassessmentReminder2011. The 2015 variant keeps its suffix in the
    	// parameter, field and getter alike.
    	this.enableTherapyReassessmentReminder = enableTherapyReassessmentReminder;
    	this.enableTherapyReassessmentReminder2015 = enableTherapyReassessmentReminder2015;
    	// isRural is stored in _D_IsRural and read back through getD_IsRural.
    	_D_IsRural = isRural;
        this.locationTypeID = locationTypeID;
        // hchbStartDate is the one HDate value in this class; every other date here is an
        // HDateTime, so the two kinds must not be mixed when assigning or comparing.
        this.hchbStartDate = hchbStartDate;
        this.icd10EnableDate = icd10EnableDate;
        this.ecpEnabled = ecpEnabled;
        this.languageID = languageID;
        this.religionID = religionID;
        this.isHIU = isHIU;
        
        this.woundImageEnabledBranchSetting = woundImageEnabledBranchSetting;
        this.isPatientCenteredCarePlanBranchSettingEnabled = isPatientCenteredCarePlanBranchSettingEnabled;
        this.enableMedalogixFeatureSet = enableMedalogixFeatureSet;
        this.payorFrequency = payorFrequency;
        
        this.payorEnableMedalogixFeatureSet = payorEnableMedalogixFeatureSet;
        
        // The remaining arguments go into m-prefixed fields. isEVVBranchSettingEnabled is read
        // back through getIsEVVEnabled, whose name drops the branch-setting wording.
        mIsEVVBranchSettingEnabled = isEVVBranchSettingEnabled;
        mAdmitType = admitType;
        mBereavementContactId = bereavementContactId;
        mIsSmartPlottingEnabled = isSmartPlottingEnabled;
        mIsSwiftIntegrationEnabledForBranch = isSwiftIntegrationEnabledForBranch;
        mSwiftCareTypeId = swiftCareTypeId;
        mSwiftEffectiveDate = swiftEffectiveDate;
    }

    /**
     * Each getter returns its field unchanged. Because every type is boxed, any value may be null:
     * for example, int id = getD_ROWID(); throws NullPointerException when null was passed as
     * cdROWID, so unbox only after a null check.
     */
    public Integer getD_ROWID()
    {
        return _D_ROWID;
    }
    public String getAddress()
    {
        return address;
    }
    public Character getAdmissionSource()
    {
        return admissionSource;
    }
    public String getAltPhone()
    {
        return altPhone;
    }
    public Integer getAltPhysID()
    {
        return altPhysID;
    }
    /**
     * Several getter names follow the lowercase constructor parameter spelling (getbranchcode,
     * getcasemanagerid) rather than the camel-case field names, so callers must match each name
     * exactly.
     */
    public String getbranchcode()
    {
        return branchCode;
    }
    public Integer getcasemanagerid()
    {
        return caseManagerID;
    }
    public String getCity()
    {
        return city;
    }
    public String getCounty()
    {
        return county;
    }
    public String getDirections()
    {
        return directions;
    }
    public HDateTime getDOB()
    {
        return DOB;
    }
    public String getEmail()
    {
        return eMail;
    }
    public Integer getD_epiid()
    {
    	return _D_epiid;
    }
    public Character getD_IsRural(){
    	return _D_IsRural;
    }
    public HDateTime getepisodeenddate()
    {
        return episodeEndDate;
    }
    public HDateTime getepisodestartdate()
    {
    	return episodeStartDate;
    }
    public Integer getepisodetiming()
    {
    	return episodeTiming;
    }
    public String getEvalDisc()
    {
    	return evaluatingDiscipline;
    }
    public String getfacilitytype()
    {
    	return facilityType;
    }
    public String getFirstName()
    {
    	return firstName;
    }
    public String getHomePhone()
    {
    	return homePhone;
    }
    public HDateTime getHospAdmitDate()
    {
    	return hospAdmitDate;
    }
    public HDateTime getHospDCDate()
    {
    	return hospDCDate;
    }
    public String gethospitalname()
    {
    	return hospitalName;
    }
    /**
     * Returns hospitalRoomNumber, the value that arrived as chospmrnumber.
     */
    public String gethospmrnumber()
    {
    	return hospitalRoomNumber;
    }
    public String getHospReason()
    {
    	return hospitalReason;
    }
    /**
     * Height and weight are Double objects and may be null. No unit or range is enforced here, so
     * getintakeheight can return any value the caller stored, including a negative one or NaN.
     */
    public Double getintakeheight()
    {
    	return intakeHeight;
    }
    public Double getintakeweight()
    {
    	return intakeWeight;
    }
    public String getLastName()
    {
    	return lastName;
    }
    public Integer getmdid()
    {
    	return _mdid;
    }
    public Integer getD_medidsource()
    {
    	return _D_medidsource;
    }
    public String getMedRecord()
    {
    	return medRecord;
    }
    public Character getMedReleaseCode()
    {
    	return medReleaseCode;
    }
    /**
     * Returns middleInitial as a single Character, not a String.
     */
    public Character getMi()
    {
    	return middleInitial;
    }
    public Integer getnewepiid(){
    	return newEpiid;
    }
    public String getNickName(){
    	return nickName;
    }
    public String getoriginalclientname(){
    	return originalClientName;
    }
    public Integer getPatientID(){
    	return patientID;
    }
    public Integer getPhysID(){
    	return physicianID;
    }
    public Character getPromptForGPSFix(){
    	return promptForGPSFix;
    }
    public Integer getRaceID(){
    	return raceID;
    }
    public Integer getserviceline(){
    	return serviceLine;
    }
    public Character getSex(){
    	return sex;
    }
    public String getslcomments(){
    	return slComments;
    }
    public String getslfloor(){
    	return slFloor;
    }
    public String getslroom(){
    	return slRoom;
    }
    public HDateTime getSOC(){
    	return SOC;
    }
    /**
     * Returns the SSN string exactly as it was passed in; this class does no masking or
     * formatting.
     */
    public String getSSN(){
    	return SSN;
    }
    public String getState(){
    	return state;
    }
    public HDateTime getVSOC(){
    	return VSOC;
    }
    public String getWorkPhone(){
    	return workPhone;
    }
    public String getZip(){
    	return zip;
    }
    public Character getD_readOnly(){
    	return _D_readOnly;
    }
    public Character getmedReleaseReceived(){
    	return medReleaseReceived;
    }
    public Integer getservicelineid(){
    	return serviceLineID;
    }
    public String getdescription(){
    	return description;
    }
    /**
     * Returns serviceLineType, which came in as cSLtype. It is a separate value from serviceLine
     * and serviceLineID, both also Integers, so callers must pick the right one.
     */
    public Integer getSL_type(){
    	return serviceLineType;
    }
    public Integer getpayorsourceid(){
    	return payorSourceID;
    }
    public Integer getfundingtypeid(){
    	return fundingTypeID;
    }
    /**
     * Returns the field set from the enableTherapyReassessmentReminder parameter; the 2011 suffix
     * exists only in this getter's name.
     */
    public Character getEnableTherapyReassessmentReminder2011(){
    	return enableTherapyReassessmentReminder;
    }
    public Character getEnableTherapyReassessmentReminder2015(){
    	return enableTherapyReassessmentReminder2015;
    }
	public Integer getLocationTypeID() {
		return locationTypeID;
	}
	public HDate getHchbStartDate() {
		return hchbStartDate;
	}
	public HDateTime getICD10EnableDate() {
		return icd10EnableDate;
	}
	public Character getEcpEnabled() {
		return ecpEnabled;
	}
	public Integer getLanguageID() {
		return languageID;
	}
	public Integer getReligionID() {
		return religionID;
	}
	public Character getIsHIU() {
		return isHIU;
	}
	public Character getWoundImageEnabledBranchSetting() {
		return woundImageEnabledBranchSetting;
	}
	public Character getIsPatientCenteredCarePlanBranchSettingEnabled() {
		return isPatientCenteredCarePlanBranchSettingEnabled;
	}
	public Character getEnableMedalogixFeatureSet() {
		return enableMedalogixFeatureSet;
	}
	/**
	 * Returns mIsEVVBranchSettingEnabled, the value passed as isEVVBranchSettingEnabled.
	 */
	public Character getIsEVVEnabled(){
		return mIsEVVBranchSettingEnabled;
	}
	
	/**
	 * Returns payorFrequency; only the getter name adds the word Source.
	 */
	public Integer getPayorSourceFrequency(){
		return payorFrequency;
	}
	
	public Character getPayorEnableMedalogixFeatureSet() {
		return payorEnableMedalogixFeatureSet;
	}

	public String getAdmitType() {
		return mAdmitType;
	}
	
	public Integer getBereavementContactId() {
		return mBereavementContactId;
	}
	
	public Character getIsSmartPlottingEnabled() {
		return mIsSmartPlottingEnabled;
	}
	public Character getIsSwiftIntegrationEnabledForBranch() {
		return mIsSwiftIntegrationEnabledForBranch;
	}
	public Integer getSwiftCareTypeId() {
		return mSwiftCareTypeId;
	}
	
	public HDateTime getSwiftEffectiveDate() {
		return mSwiftEffectiveDate;
	}
	
	/**
	 * Every field is final and assigned exactly once in the constructor, which is what makes the
	 * object immutable. Java also refuses to compile if a new final field is left unassigned
	 * there.
	 */
	private final Integer _D_ROWID;
    private final String address;
    private final Character admissionSource;
    private final String altPhone;
    private final Integer altPhysID;
    private final String branchCode;
    private final Integer caseManagerID;
    private final String city;
    private final String county;
    private final String directions;
    private final HDateTime DOB;
    private final String eMail;
    private final Integer _D_epiid;
    private final HDateTime episodeEndDate;
    private final HDateTime episodeStartDate;
    private final Integer episodeTiming;
    private final String evaluatingDiscipline;
    private final String facilityType;
    private final String firstName;
    private final String homePhone;
    private final HDateTime hospAdmitDate;
    private final HDateTime hospDCDate;
    private final String hospitalName;
    private final String hospitalRoomNumber;
    private final String hospitalReason;
    private final Double intakeHeight;
    private final Double intakeWeight;
    private final String lastName;
    private final Integer _mdid;
    private final Integer _D_medidsource;
    private final String medRecord;
    private final Character medReleaseCode;
    private final Character middleInitial;
    private final Integer newEpiid;
    private final String nickName;
    private final String originalClientName;
    private final Integer patientID;
    private final Integer physicianID;
    private final Character promptForGPSFix;
    private final Integer raceID;
    private final Integer serviceLine;
    private final Character sex;
    private final String slComments;
    private final String slFloor;
    private final String slRoom;
    private final HDateTime SOC;
    private final String SSN;
    private final String state;
    private final HDateTime VSOC;
    private final String workPhone;
    private final String zip;
    private final Character _D_readOnly;
    private final Character medReleaseReceived;
    private final Integer serviceLineID;
    private final String description;
    private final Integer serviceLineType;
    private final Integer payorSourceID;
    private final Integer fundingTypeID;
    private final Character enableTherapyReassessmentReminder;
    private final Character enableTherapyReassessmentReminder2015;
    private final Character _D_IsRural;
	private final Integer locationTypeID;
	private final HDate hchbStartDate;
	private final HDateTime icd10EnableDate;
	private final Character ecpEnabled;
	private final Integer languageID;
	private final Integer religionID;
	private final Character isHIU;
	private final Character woundImageEnabledBranchSetting;
	private final Character isPatientCenteredCarePlanBranchSettingEnabled;
	private final Character enableMedalogixFeatureSet;
	
	private final Integer payorFrequency;
	private final Character payorEnableMedalogixFeatureSet;
	
	/**
	 * From here on, fields use an m prefix, while their getters keep the parameter-style names
	 * without it.
	 */
	private final Character mIsEVVBranchSettingEnabled;
	private final String mAdmitType;
	private final Integer mBereavementContactId;
	private final Character mIsSmartPlottingEnabled;
	
	private final Character mIsSwiftIntegrationEnabledForBranch;
	private final Integer mSwiftCareTypeId;
	private final HDateTime mSwiftEffectiveDate;
}
