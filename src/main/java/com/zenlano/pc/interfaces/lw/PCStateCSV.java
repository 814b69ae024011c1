/*
 * Carries the data for one visit in a single flat object, together with client, address, hospital
 * and episode values. An instance is built either empty or through one long positional constructor
 * whose parameters map one to one onto fields. Most fields are read-only after that; sixteen have
 * setters. Six of these (csvid, P1_epiid, SvcCode, VisitDate, VisitNumber, VisitStatus) call
 * updateLWState from LWBase after assigning, and the other ten only assign. The one derived value
 * is the ICD version, which the constructor resolves from an integer id through
 * ICDVersions.findByID.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.pc.constants.icdcodes.ICDVersions;

public class PCStateCSV extends LWBase
{
	/**
	 * Leaves every field null, including _visitICDCodeVersion; only the fields that have setters
	 * can be filled in afterwards.
	 */
	public PCStateCSV()
	{
	}
	/**
	 * The P1_, D_ and AP_ prefixes mark separate fields that share a base name: epiid, Directions,
	 * MedRecord, PhysID, episodetiming and medidsource. For example, getP1_epiid and getD_epiid
	 * read different values, and setP1_epiid changes only the first.
	 */
	private Integer _P1_ROWID;
	private String _abnAnswer;
	private Character _Billable;
	private String _caregiverreason;
	private Character _CompletionRequired;
	/**
	 * One of the six fields whose setter also calls updateLWState.
	 */
	private Integer _csvid;
	private HDateTime _datetimeofdeath;
	private Integer _dccondition;
	private Integer _dcstatus;
	private String _P1_Directions;
	private Character _earlierbillablevisit;
	private Character _EnableHospiceInPatientEncounter;
	private Integer _EndOdo;
	private HDateTime _endtime;
	private Integer _P1_epiid;
	private Integer _P1_episodetiming;
	private Character _EpisodeTimingChanged;
	private Character _LateVisit;
	private Character _MedConsultByPharmacy;
	private String _P1_MedRecord;
	private String _mileagepaymethod;
	private Integer _NewOrderTypeID;
	private Integer _P1_PhysID;
	private HDateTime _ReasonCodeDate;
	private Integer _ReasonCodeID;
	private Integer _ReschedInDays;
	private Character _SetSocDateFlag;
	private Character _signatureby;
	private Integer _StartOdo;
	private HDateTime _starttime;
	private String _SvcCode;
	private Character _TakeGPSatVisitEnd;
	private Character _TakeGPSatVisitStart;
	private Integer _TotalCareMinutes;
	private Integer _fsheaderid;
	private Double _tripfees;
	private HDateTime _VisitDate;
	private Integer _VisitNumber;
	private Character _VisitStatus;
	private Character _active;
	private String _description;
	private Integer _id;
	private Integer _SL_type;
	private String _Address;
	private Character _AdmissionSource;
	private String _AltPhone;
	private Integer _AltPhysID;
	private String _branchcode;
	private Integer _casemanagerid;
	private String _City;
	private String _County;
	private String _D_Directions;
	private HDateTime _DOB;
	private String _Email;
	private Integer _D_epiid;
	private HDateTime _episodeenddate;
	private HDateTime _episodestartdate;
	private Integer _D_episodetiming;
	private String _EvalDisc;
	private String _facilitytype;
	private String _FirstName;
	private String _HomePhone;
	private HDateTime _HospAdmitDate;
	private HDateTime _HospDCDate;
	private String _hospitalname;
	private String _hospmrnumber;
	private String _HospReason;
	private Double _intakeheight;
	private Double _intakeweight;
	private String _LastName;
	private Integer _mdid;
	private Integer _D_medidsource;
	private String _D_MedRecord;
	private Character _MedReleaseCode;
	private Character _Mi;
	private Integer _newepiid;
	private String _NickName;
	private String _originalclientname;
	private Integer _PatientID;
	private Integer _D_PhysID;
	private Character _PromptForGPSFix;
	private Integer _RaceID;
	/**
	 * Separate from _servicelineid further down; the two are never synchronised, so setting one
	 * leaves the other as it was.
	 */
	private Integer _serviceline;
	private Character _Sex;
	private String _slcomments;
	private String _slfloor;
	private String _slroom;
	private HDateTime _SOC;
	private String _SSN;
	private String _State;
	private HDateTime _VSOC;
	private String _WorkPhone;
	private String _Zip;
	private String _displayname;
	private HDateTime _epiend;
	private Character _D_readOnly;
	private Integer _AP_epiid;
	private HDateTime _epistart;
	private Integer _AP_medidsource;
	private Character _medReleaseReceived;
	private Integer _servicelineid;
	private Integer _payorsourceid;
	private Integer _fundingtypeid;
	private Character _D_IsRural;
	private Integer _TherapyReassessmentType;
	private Character _clientSnapshotEnabledForBranchCode;
	private Character _clientSnapshotEnabledForServiceCode;
	/**
	 * Kept as a resolved ICDVersions value rather than the raw id the constructor receives; it
	 * stays null when that id is null.
	 */
	private ICDVersions _visitICDCodeVersion;
	private Integer _payorFrequency;
	/**
	 * Arguments are positional and many neighbours share a type (Integer, Character, String,
	 * HDateTime). Swapping two of them still compiles but stores each value in the other's field.
	 * For example, swapping cTotalCareMinutes and cFsHeaderId would give getTotalCareMinutes the
	 * header id. The last nine parameters drop the c prefix, and fundingtypeid, isRural and
	 * therapyreassesstypeid feed fields with different names.
	 */
	public PCStateCSV(Integer cP1_ROWID 
    ,String cabnAnswer 
    ,Character cBillable 
    ,String ccaregiverreason 
    ,Character cCompletionRequired 
    ,Integer ccsvid 
    ,HDateTime cdatetimeofdeath 
    ,Integer cdccondition 
    ,Integer cdcstatus 
    ,String cP1_Directions 
    ,Character cearlierbillablevisit 
    ,Character cEnableHospiceInPatientEncounter 
    ,Integer cEndOdo 
    ,HDateTime cendtime 
    ,Integer cP1_epiid 
    ,Integer cP1_episodetiming 
    ,Character cEpisodeTimingChanged 
    ,Character cLateVisit 
    ,Character cMedConsultByPharmacy 
    ,String cP1_MedRecord 
    ,String cmileagepaymethod 
    ,Integer cNewOrderTypeID 
    ,Integer cP1_PhysID 
    ,HDateTime cReasonCodeDate 
    ,Integer cReasonCodeID 
    ,Integer cReschedInDays 
    ,Character cSetSocDateFlag 
    ,Character csignatureby 
    ,Integer cStartOdo 
    ,HDateTime cstarttime 
    ,String cSvcCode 
    ,Character cTakeGPSatVisitEnd 
    ,Character cTakeGPSatVisitStart 
    ,Integer cTotalCareMinutes 
    ,Integer cFsHeaderId
    ,Double ctripfees 
    ,HDateTime cVisitDate 
    ,Integer cVisitNumber 
    ,Character cVisitStatus 
    ,Character cactive 
    ,String cdescription 
    ,Integer cid 
    ,Integer cSL_type 
    ,String cAddress 
    ,Character cAdmissionSource 
    ,String cAltPhone 
    ,Integer cAltPhysID 
    ,String cbranchcode 
    ,Integer ccasemanagerid 
    ,String cCity 
    ,String cCounty 
    ,String cD_Directions 
    ,HDateTime cDOB 
    ,String cEmail 
    ,Integer cD_epiid 
    ,HDateTime cepisodeenddate 
    ,HDateTime cepisodestartdate 
    ,Integer cD_episodetiming 
    ,String cEvalDisc 
    ,String cfacilitytype 
    ,String cFirstName 
    ,String cHomePhone 
    ,HDateTime cHospAdmitDate 
    ,HDateTime cHospDCDate 
    ,String chospitalname 
    ,String chospmrnumber 
    ,String cHospReason 
    ,Double cintakeheight 
    ,Double cintakeweight 
    ,String cLastName 
    ,Integer cmdid 
    ,Integer cD_medidsource 
    ,String cD_MedRecord 
    ,Character cMedReleaseCode 
    ,Character cMi 
    ,Integer cnewepiid 
    ,String cNickName 
    ,String coriginalclientname 
    ,Integer cPatientID 
    ,Integer cD_PhysID 
    ,Character cPromptForGPSFix 
    ,Integer cRaceID 
    ,Integer cserviceline 
    ,Character cSex 
    ,String cslcomments 
    ,String cslfloor 
    ,String cslroom 
    ,HDateTime cSOC 
    ,String cSSN 
    ,String cState 
    ,HDateTime cVSOC 
    ,String cWorkPhone 
    ,String cZip 
    ,String cdisplayname 
    ,HDateTime cepiend 
    ,Character cD_readOnly 
    ,Integer cAP_epiid 
    ,HDateTime cepistart 
    ,Integer cAP_medidsource 
    ,Character cmedReleaseReceived 
    ,Integer cservicelineid 
    ,Integer cpayorsourceid 
    ,Integer fundingtypeid 
    ,Character isRural 
	,Integer therapyreassesstypeid
	,Character clientSnapshotEnabledForBranchCode
	,Character clientSnapshotEnabledForServiceCode
	,Integer  visitICDVersionID
	,Integer payorFrequency)
	{
		// Each parameter is stored as given, with no null checks or validation, so null inputs
		// come back as null from the getters.
		_P1_ROWID = cP1_ROWID;
		_abnAnswer = cabnAnswer;
		_Billable = cBillable;
		_caregiverreason = ccaregiverreason;
		_CompletionRequired = cCompletionRequired;
		_csvid = ccsvid;
		_datetimeofdeath = cdatetimeofdeath;
		_dccondition = cdccondition;
		_dcstatus = cdcstatus;
		_P1_Directions = cP1_Directions;
		_earlierbillablevisit = cearlierbillablevisit;
		_EnableHospiceInPatientEncounter = cEnableHospiceInPatientEncounter;
		_EndOdo = cEndOdo;
		_endtime = cendtime;
		_P1_epiid = cP1_epiid;
		_P1_episodetiming = cP1_episodetiming;
		_EpisodeTimingChanged = cEpisodeTimingChanged;
		_LateVisit = cLateVisit;
		_MedConsultByPharmacy = cMedConsultByPharmacy;
		_P1_MedRecord = cP1_MedRecord;
		_mileagepaymethod = cmileagepaymethod;
		_NewOrderTypeID = cNewOrderTypeID;
		_P1_PhysID = cP1_PhysID;
		_ReasonCodeDate = cReasonCodeDate;
		_ReasonCodeID = cReasonCodeID;
		_ReschedInDays = cReschedInDays;
		_SetSocDateFlag = cSetSocDateFlag;
		_signatureby = csignatureby;
		_StartOdo = cStartOdo;
		_starttime = cstarttime;
		_SvcCode = cSvcCode;
		_TakeGPSatVisitEnd = cTakeGPSatVisitEnd;
		_TakeGPSatVisitStart = cTakeGPSatVisitStart;
		_TotalCareMinutes = cTotalCareMinutes;
		// cFsHeaderId sits between cTotalCareMinutes and ctripfees in the parameter list; it has a
		// getter but no setter.
		_fsheaderid = cFsHeaderId;
		_tripfees = ctripfees;
		_VisitDate = cVisitDate;
		_VisitNumber = cVisitNumber;
		_VisitStatus = cVisitStatus;
		_active = cactive;
		_description = cdescription;
		_id = cid;
		_SL_type = cSL_type;
		_Address = cAddress;
		_AdmissionSource = cAdmissionSource;
		_AltPhone = cAltPhone;
		_AltPhysID = cAltPhysID;
		_branchcode = cbranchcode;
		_casemanagerid = ccasemanagerid;
		_City = cCity;
		_County = cCounty;
		_D_Directions = cD_Directions;
		_DOB = cDOB;
		_Email = cEmail;
		_D_epiid = cD_epiid;
		_episodeenddate = cepisodeenddate;
		_episodestartdate = cepisodestartdate;
		_D_episodetiming = cD_episodetiming;
		_EvalDisc = cEvalDisc;
		_facilitytype = cfacilitytype;
		_FirstName = cFirstName;
		_HomePhone = cHomePhone;
		_HospAdmitDate = cHospAdmitDate;
		_HospDCDate = cHospDCDate;
		_hospitalname = chospitalname;
		_hospmrnumber = chospmrnumber;
		_HospReason = cHospReason;
		_intakeheight = cintakeheight;
		_intakeweight = cintakeweight;
		_LastName = cLastName;
		_mdid = cmdid;
		_D_medidsource = cD_medidsource;
		_D_MedRecord = cD_MedRecord;
		_MedReleaseCode = cMedReleaseCode;
		_Mi = cMi;
		_newepiid = cnewepiid;
		_NickName = cNickName;
		_originalclientname = coriginalclientname;
		_PatientID = cPatientID;
		_D_PhysID = cD_PhysID;
		_PromptForGPSFix = cPromptForGPSFix;
		_RaceID = cRaceID;
		_serviceline = cserviceline;
		_Sex = cSex;
		_slcomments = cslcomments;
		_slfloor = cslfloor;
		_slroom = cslroom;
		_SOC = cSOC;
		_SSN = cSSN;
		_State = cState;
		_VSOC = cVSOC;
		_WorkPhone = cWorkPhone;
		_Zip = cZip;
		_displayname = cdisplayname;
		_epiend = cepiend;
		_D_readOnly = cD_readOnly;
		_AP_epiid = cAP_epiid;
		_epistart = cepistart;
		_AP_medidsource = cAP_medidsource;
		_medReleaseReceived = cmedReleaseReceived;
		_servicelineid = cservicelineid;
		_payorsourceid = cpayorsourceid;
		// These three parameters land in _fundingtypeid, _D_IsRural and _TherapyReassessmentType;
		// the names do not line up, so check the position when changing the list.
		_fundingtypeid = fundingtypeid;
		_D_IsRural = isRural;
		_TherapyReassessmentType = therapyreassesstypeid;
		_clientSnapshotEnabledForBranchCode = clientSnapshotEnabledForBranchCode;
		_clientSnapshotEnabledForServiceCode = clientSnapshotEnabledForServiceCode;
		// The lookup runs only for a non-null id; a null id skips it and leaves
		// _visitICDCodeVersion null rather than passing null to findByID.
		if (visitICDVersionID != null) {
			// Whatever findByID returns for this id is stored as is, and getVisitICDCodeVersion
			// hands back that result.
			_visitICDCodeVersion = ICDVersions.findByID(visitICDVersionID);
		}
		// Assigned after the ICD lookup; it does not depend on that step, so the order between
		// them does not matter.
		_payorFrequency = payorFrequency;
	}
	public Integer getP1_ROWID()
	{
		return _P1_ROWID;
	}
	public String getabnAnswer()
	{
		return _abnAnswer;
	}
	public Character getBillable()
	{
		return _Billable;
	}
	public String getcaregiverreason()
	{
		return _caregiverreason;
	}
	public Character getCompletionRequired()
	{
		return _CompletionRequired;
	}
	public Integer getcsvid()
	{
		return _csvid;
	}
	/**
	 * The field is assigned before updateLWState runs, so that call already sees the new value.
	 */
	public void setcsvid(Integer newvalue)
	{
		_csvid = newvalue;
		updateLWState();
	}
	public HDateTime getdatetimeofdeath()
	{
		return _datetimeofdeath;
	}
	public Integer getdccondition()
	{
		return _dccondition;
	}
	public Integer getdcstatus()
	{
		return _dcstatus;
	}
	public String getP1_Directions()
	{
		return _P1_Directions;
	}
	public Character getearlierbillablevisit()
	{
		return _earlierbillablevisit;
	}
	public Character getEnableHospiceInPatientEncounter()
	{
		return _EnableHospiceInPatientEncounter;
	}
	public Integer getEndOdo()
	{
		return _EndOdo;
	}
	public HDateTime getendtime()
	{
		return _endtime;
	}
	public Integer getP1_epiid()
	{
		return _P1_epiid;
	}
	/**
	 * Changes only the P1_ episode id; _D_epiid and _AP_epiid keep their constructor values.
	 */
	public void setP1_epiid(Integer newvalue)
	{
		_P1_epiid = newvalue;
		updateLWState();
	}
	public Integer getP1_episodetiming()
	{
		return _P1_episodetiming;
	}
	/**
	 * Unlike setP1_epiid just above, this setter only assigns and does not call updateLWState.
	 */
	public void setP1_episodetiming(Integer newvalue)
	{
		_P1_episodetiming = newvalue;
	}
	public Character getEpisodeTimingChanged()
	{
		return _EpisodeTimingChanged;
	}
	public Character getLateVisit()
	{
		return _LateVisit;
	}
	public Character getMedConsultByPharmacy()
	{
		return _MedConsultByPharmacy;
	}
	public String getP1_MedRecord()
	{
		return _P1_MedRecord;
	}
	public String getmileagepaymethod()
	{
		return _mileagepaymethod;
	}
	public Integer getNewOrderTypeID()
	{
		return _NewOrderTypeID;
	}
	public Integer getP1_PhysID()
	{
		return _P1_PhysID;
	}
	public HDateTime getReasonCodeDate()
	{
		return _ReasonCodeDate;
	}
	public Integer getReasonCodeID()
	{
		return _ReasonCodeID;
	}
	public Integer getReschedInDays()
	{
		return _ReschedInDays;
	}
	public Character getSetSocDateFlag()
	{
		return _SetSocDateFlag;
	}
	public Character getsignatureby()
	{
		return _signatureby;
	}
	public Integer getStartOdo()
	{
		return _StartOdo;
	}
	public HDateTime getstarttime()
	{
		return _starttime;
	}
	public String getSvcCode()
	{
		return _SvcCode;
	}
	/**
	 * Return the two client-snapshot flags exactly as the constructor received them, with no
	 * setters.
	 */
	public Character getClientSnapshotEnabledForBranchCode() {
		return _clientSnapshotEnabledForBranchCode;
	}
	public Character getClientSnapshotEnabledForServiceCode() {
		return _clientSnapshotEnabledForServiceCode;
	}
	/**
	 * Assigns the service code, then calls updateLWState, in the same order as the other notifying
	 * setters.
	 */
	public void setSvcCode(String newvalue)
	{
		_SvcCode = newvalue;
		updateLWState();
	}
	public Character getTakeGPSatVisitEnd()
	{
		return _TakeGPSatVisitEnd;
	}
	public Character getTakeGPSatVisitStart()
	{
		return _TakeGPSatVisitStart;
	}
	public Integer getTotalCareMinutes()
	{
		return _TotalCareMinutes;
	}
	public Double gettripfees()
	{
		return _tripfees;
	}
	public HDateTime getVisitDate()
	{
		return _VisitDate;
	}
	/**
	 * Replaces the reference with the given HDateTime rather than copying it, then calls
	 * updateLWState.
	 */
	public void setVisitDate(HDateTime newvalue)
	{
		_VisitDate = newvalue;
		updateLWState();
	}
	public Integer getVisitNumber()
	{
		return _VisitNumber;
	}
	/**
	 * Assigns the visit number, then calls updateLWState.
	 */
	public void setVisitNumber(Integer newvalue)
	{
		_VisitNumber = newvalue;
		updateLWState();
	}
	public Character getVisitStatus()
	{
		return _VisitStatus;
	}
	/**
	 * Assigns the status character, then calls updateLWState; the value is not checked against any
	 * set of allowed codes.
	 */
	public void setVisitStatus(Character newvalue)
	{
		_VisitStatus = newvalue;
		updateLWState();
	}
	public Character getactive()
	{
		return _active;
	}
	public String getdescription()
	{
		return _description;
	}
	public Integer getid()
	{
		return _id;
	}
	public Integer getSL_type()
	{
		return _SL_type;
	}
	public String getAddress()
	{
		return _Address;
	}
	public Character getAdmissionSource()
	{
		return _AdmissionSource;
	}
	public String getAltPhone()
	{
		return _AltPhone;
	}
	public Integer getAltPhysID()
	{
		return _AltPhysID;
	}
	public String getbranchcode()
	{
		return _branchcode;
	}
	/**
	 * Assigns only; it does not call updateLWState, unlike setSvcCode.
	 */
	public void setbranchcode(String val)
	{
		_branchcode = val;
	}
	public Integer getcasemanagerid()
	{
		return _casemanagerid;
	}
	public String getCity()
	{
		return _City;
	}
	public String getCounty()
	{
		return _County;
	}
	public String getD_Directions()
	{
		return _D_Directions;
	}
	public HDateTime getDOB()
	{
		return _DOB;
	}
	/**
	 * Assigns only, with no updateLWState call and no check on the date.
	 */
	public void setDOB(HDateTime value)
	{
		_DOB = value;
	}
	public String getEmail()
	{
		return _Email;
	}
	public Integer getD_epiid()
	{
		return _D_epiid;
	}
	public HDateTime getepisodeenddate()
	{
		return _episodeenddate;
	}
	/**
	 * Assigns only; nothing checks it against _episodestartdate, so an end earlier than the start
	 * is accepted.
	 */
	public void setepisodeenddate(HDateTime val)
	{
		_episodeenddate = val;
	}
	public HDateTime getepisodestartdate()
	{
		return _episodestartdate;
	}
	/**
	 * Assigns only; the start date is not compared with _episodeenddate.
	 */
	public void setepisodestartdate(HDateTime val)
	{
		_episodestartdate = val;
	}
	public Integer getD_episodetiming()
	{
		return _D_episodetiming;
	}
	public String getEvalDisc()
	{
		return _EvalDisc;
	}
	public String getfacilitytype()
	{
		return _facilitytype;
	}
	public String getFirstName()
	{
		return _FirstName;
	}
	public String getHomePhone()
	{
		return _HomePhone;
	}
	public HDateTime getHospAdmitDate()
	{
		return _HospAdmitDate;
	}
	public HDateTime getHospDCDate()
	{
		return _HospDCDate;
	}
	public String gethospitalname()
	{
		return _hospitalname;
	}
	public String gethospmrnumber()
	{
		return _hospmrnumber;
	}
	public String getHospReason()
	{
		return _HospReason;
	}
	public Double getintakeheight()
	{
		return _intakeheight;
	}
	public Double getintakeweight()
	{
		return _intakeweight;
	}
	public String getLastName()
	{
		return _LastName;
	}
	public Integer getmdid()
	{
		return _mdid;
	}
	public Integer getD_medidsource()
	{
		return _D_medidsource;
	}
	/**
	 * Changes only the D_ value; _AP_medidsource keeps its constructor value.
	 */
	public void setD_medidsource(Integer newvalue)
	{
		_D_medidsource = newvalue;
	}
	public String getD_MedRecord()
	{
		return _D_MedRecord;
	}
	public Character getMedReleaseCode()
	{
		return _MedReleaseCode;
	}
	public Character getMi()
	{
		return _Mi;
	}
	public Integer getnewepiid()
	{
		return _newepiid;
	}
	public String getNickName()
	{
		return _NickName;
	}
	public String getoriginalclientname()
	{
		return _originalclientname;
	}
	public Integer getPatientID()
	{
		return _PatientID;
	}
	/**
	 * Takes a primitive int, so null cannot be passed here; the value is autoboxed into the
	 * Integer field.
	 */
	public void setPatientID(int value)
	{
		_PatientID = value;
	}
	public Integer getD_PhysID()
	{
		return _D_PhysID;
	}
	public Character getPromptForGPSFix()
	{
		return _PromptForGPSFix;
	}
	public Integer getRaceID()
	{
		return _RaceID;
	}
	/**
	 * Reads _serviceline, which has no setter; setservicelineid below writes the separate
	 * _servicelineid field.
	 */
	public Integer getserviceline()
	{
		return _serviceline;
	}
	/**
	 * Writes _servicelineid only, so getserviceline still returns the constructor value
	 * afterwards.
	 */
	public void setservicelineid(Integer newvalue)
	{
		_servicelineid = newvalue;
	}
	public Character getSex()
	{
		return _Sex;
	}
	public String getslcomments()
	{
		return _slcomments;
	}
	public String getslfloor()
	{
		return _slfloor;
	}
	public String getslroom()
	{
		return _slroom;
	}
	public HDateTime getSOC()
	{
		return _SOC;
	}
	public String getSSN()
	{
		return _SSN;
	}
	public String getState()
	{
		return _State;
	}
	public HDateTime getVSOC()
	{
		return _VSOC;
	}
	public String getWorkPhone()
	{
		return _WorkPhone;
	}
	public String getZip()
	{
		return _Zip;
	}
	public String getdisplayname()
	{
		return _displayname;
	}
	public HDateTime getepiend()
	{
		return _epiend;
	}
	public Character getD_readOnly()
	{
		return _D_readOnly;
	}

	/**
	 * Returns the value passed as the isRural constructor parameter.
	 */
	public Character getD_IsRural() {
		return _D_IsRural;
	}

	public Integer getAP_epiid()
	{
		return _AP_epiid;
	}
	public HDateTime getepistart()
	{
		return _epistart;
	}
	public Integer getAP_medidsource()
	{
		return _AP_medidsource;
	}
	public Character getmedReleaseReceived()
	{
		return _medReleaseReceived;
	}
	/**
	 * Returns the constructor value or the last value given to setservicelineid.
	 */
	public Integer getservicelineid()
	{
		return _servicelineid;
	}
	/**
	 * Assigns only, with no updateLWState call.
	 */
	public void setpayorsourceid(Integer newvalue)
	{
		_payorsourceid = newvalue;
	}
	public Integer getpayorsourceid()
	{
		return _payorsourceid;
	}
	/**
	 * Assigns only; the field was first set from the constructor parameter named fundingtypeid.
	 */
	public void setfundingtypeid(Integer newvalue)
	{
		_fundingtypeid = newvalue;
	}
	public Integer getfundingtypeid()
	{
		return _fundingtypeid;
	}
	/**
	 * Read-only; the value comes from the cFsHeaderId constructor parameter.
	 */
	public Integer getfsheaderid()
	{
		return _fsheaderid;
	}
	/**
	 * Returns the value passed as therapyreassesstypeid.
	 */
	public Integer getTherapyReassessmentType() {
		return _TherapyReassessmentType;
	}
	/**
	 * Null after the no-arg constructor or a null version id; otherwise returns what
	 * ICDVersions.findByID gave back during construction.
	 */
	public ICDVersions getVisitICDCodeVersion() {
		return _visitICDCodeVersion;
	}
	/**
	 * Returns the last constructor argument unchanged; there is no setter.
	 */
	public Integer getPayorFrequency() {
		return _payorFrequency;
	}
}
