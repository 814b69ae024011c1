/*
 * Carries one face-to-face hospice record together with values from several related groups, as a
 * read-only snapshot built in a single constructor call. All sixty-five fields are final and there
 * are no setters, so this class never calls updateLWState and its values cannot be reassigned
 * after construction. The fields fall into prefixed groups (PFTFH_, FTFPT_, FTFDM_, P_, A_ and
 * UL_), and each of these groups carries its own ROWID, so callers must pick the identifier that
 * belongs to the group they mean. Getters return the stored references as passed, nulls included.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;
import com.zenlano.interfaces.HDateTime;

public class PatientFaceToFaceHospice extends LWBase 
{

	/**
	 * _PFTFH_ROWID and _PFTFH_epiid keep their prefix so they stay distinct from the other ROWID
	 * fields below, while _patientid, _WorkerId and the other unprefixed ids have no prefix.
	 */
	private final Integer _PFTFH_ROWID;
	private final HDateTime _DateEntered;
	private final Integer _DocumentationMethodId;
	private final HDateTime _EncounterDate;
	private final Integer _PFTFH_epiid;
	private final Integer _patientid;
	private final Integer _PersonnelTypeId;
	private final Integer _PhysicianOfficeId;
	private final HDateTime _PlannedEncounterDate;
	private final Integer _ProcessID;
	/**
	 * _UnknownEncounterDate is a nullable Character, not a boolean, so its meaning rests on
	 * whichever character the caller supplies. It sits beside both _EncounterDate and
	 * _PlannedEncounterDate, and nothing here checks that the three agree.
	 */
	private final Character _UnknownEncounterDate;
	private final Integer _WorkerId;
	/**
	 * The episode start and end values and _BenefitPeriod are stored independently; no ordering
	 * between _episodeSOE and _episodeEOE is enforced.
	 */
	private final HDateTime _episodeSOE;
	private final HDateTime _episodeEOE;
	private final Integer _BenefitPeriod;	
	private final String _episodeStatus;
	/**
	 * The FTFPT_ and FTFDM_ groups share one shape: ROWID, active flag, description and id. Each
	 * is stored separately from _PersonnelTypeId and _DocumentationMethodId above, and nothing
	 * here checks them against each other.
	 */
	private final Integer _FTFPT_ROWID;
	private final Character _FTFPT_active;
	private final String _FTFPT_description;
	private final Integer _FTFPT_id;
	private final Integer _FTFDM_ROWID;
	private final Character _FTFDM_active;
	private final String _FTFDM_description;
	private final Integer _FTFDM_id;
	/**
	 * The P_ group holds three identifiers, _P_ROWID, _PhysicianID and _RealPhysID, alongside
	 * _PhysicianOfficeId above; they are separate fields and this class does not relate them.
	 */
	private final Integer _P_ROWID;
	private final Character _P_active;
	private final String _Address;
	private final String _P_City;
	private final String _fax;
	private final String _P_FirstName;
	private final String _P_LastName;
	/**
	 * _MI is a single Character, so it holds at most one letter or null.
	 */
	private final Character _MI;
	private final String _npiid;
	private final String _Phone;
	private final String _PhysicianGroup;
	private final Integer _PhysicianID;
	private final String _PreferredContactMethod;
	private final Integer _RealPhysID;
	private final String _Specialty;
	private final String _P_State;
	private final String _UPIN;
	private final String _P_Zip;
	/**
	 * The A_ group keeps city, state and zip under upper-case names distinct from the P_ ones, so
	 * each address part must be read through the getter of the matching group.
	 */
	private final Integer _A_ROWID;
	private final Character _A_active;
	private final Integer _AgentID;
	private final String _A_CITY;
	private final String _defaultmileagepaymethod;
	private final String _discipline;
	private final String _FullName;
	private final Integer _primaryjobid;
	private final String _A_signaturetitle;
	private final String _A_STATE;
	private final String _STREET;
	private final String _A_ZIP;
	/**
	 * _UL_firstname and _UL_lastname are another set of names, separate from _P_FirstName,
	 * _P_LastName and _FullName.
	 */
	private final Integer _UL_ROWID;
	private final String _UL_firstname;
	private final Character _isuseractive; 
	private final String _UL_lastname;
	private final String _UL_signaturetitle;
	private final Integer _ulid;
	private final String _username;
	/**
	 * The medical director is carried as a poid plus separate first and last names, apart from the
	 * P_ names.
	 */
	private final Integer _medicalDirectorPoid;
	private final String _medDirectorFirstName;
	private final String _medDirectorLastName;
	private final String _scheduledTo;
	
	/**
	 * All sixty-five parameters are positional and many share a type, so two Strings or Integers
	 * swapped by mistake still compile; adding or moving a field means changing this list and
	 * every caller together.
	 */
	public PatientFaceToFaceHospice ( Integer cPFTFH_ROWID, 
	HDateTime cDateEntered,
	Integer cDocumentationMethodId,
	HDateTime cEncounterDate,
	Integer cPFTFH_epiid,
	Integer cpatientid,
	Integer cPersonnelTypeId,
	Integer cPhysicianOfficeId,
	HDateTime cPlannedEncounterDate,
	Integer cProcessID,
	Character cUnknownEncounterDate,
	Integer cWorkerId,
	HDateTime cepisodeSOE,
	HDateTime cepisodeEOE,
	Integer cBenefitPeriod,
	String cepisodeStatus,
	Integer cFTFPT_ROWID,
	Character cFTFPT_active ,
	String cFTFPT_description,
	Integer cFTFPT_id,
	Integer cFTFDM_ROWID,
	Character cFTFDM_active,
	String cFTFDM_description,
	Integer cFTFDM_id,
	Integer cP_ROWID,
	Character cP_active,
	String cAddress,
	String cP_City,
	String cfax,
	String cP_FirstName,
	String cP_LastName,
	Character cMI,
	String cnpiid,
	String cPhone,
	String cPhysicianGroup,
	Integer cPhysicianID,
	String cPreferredContactMethod,
	Integer cRealPhysID,
	String cSpecialty,
	String cP_State,
	String cUPIN,
	String cP_Zip,
	Integer cA_ROWID,
	Character cA_active,
	Integer cAgentID,
	String cA_CITY,
	String cdefaultmileagepaymethod,
	String cdiscipline,
	String cFullName,
	Integer cprimaryjobid,
	String cA_signaturetitle,
	String cA_STATE,
	String cSTREET,
	String cA_ZIP,
	Integer cUL_ROWID,
	String cUL_firstname,
	Character cisuseractive,
	String cUL_lastname,
	String cUL_signaturetitle,
	Integer culid,
	String cusername,
	Integer medicalDirectorPoid,
	String medDirectorFirstName,
	String medDirectorLastName,
	String scheduledTo )
	{
		// Every final field must be assigned exactly once before the constructor returns, so a new
		// field needs both a parameter and an assignment here or the class will not compile.
		this._PFTFH_ROWID = cPFTFH_ROWID;
		this._DateEntered = cDateEntered;
		this._DocumentationMethodId = cDocumentationMethodId;
		this._EncounterDate = cEncounterDate;
		this._PFTFH_epiid = cPFTFH_epiid;
		this._patientid = cpatientid;
		this._PersonnelTypeId = cPersonnelTypeId;
		this._PhysicianOfficeId = cPhysicianOfficeId;
		this._PlannedEncounterDate = cPlannedEncounterDate;
		this._ProcessID = cProcessID;
		this._UnknownEncounterDate = cUnknownEncounterDate;
		this._WorkerId = cWorkerId;
		this._episodeSOE= cepisodeSOE;
		this._episodeEOE = cepisodeEOE;
		this._BenefitPeriod = cBenefitPeriod;
		this._episodeStatus = cepisodeStatus;
		this._FTFPT_ROWID = cFTFPT_ROWID;
		this._FTFPT_active = cFTFPT_active;
		this._FTFPT_description = cFTFPT_description;
		this._FTFPT_id = cFTFPT_id;
		this._FTFDM_ROWID = cFTFDM_ROWID;
		this._FTFDM_active = cFTFDM_active;
		this._FTFDM_description = cFTFDM_description;
		this._FTFDM_id = cFTFDM_id;
		this._P_ROWID = cP_ROWID;
		this._P_active = cP_active;
		this._Address = cAddress;
		this._P_City = cP_City;
		this._fax = cfax;
		this._P_FirstName = cP_FirstName;
		this._P_LastName = cP_LastName;
		this._MI = cMI;
		this._npiid = cnpiid;
		this._Phone = cPhone;
		this._PhysicianGroup = cPhysicianGroup;
		this._PhysicianID = cPhysicianID;
		this._PreferredContactMethod = cPreferredContactMethod;
		this._RealPhysID = cRealPhysID;
		this._Specialty = cSpecialty;
		this._P_State = cP_State;
		this._UPIN = cUPIN;
		this._P_Zip = cP_Zip;
		this._A_ROWID = cA_ROWID;
		this._A_active = cA_active;
		this._AgentID = cAgentID;
		this._A_CITY = cA_CITY;
		this._defaultmileagepaymethod = cdefaultmileagepaymethod;
		this._discipline = cdiscipline;
		this._FullName = cFullName;
		this._primaryjobid = cprimaryjobid;
		this._A_signaturetitle = cA_signaturetitle;
		this._A_STATE = cA_STATE;
		this._STREET = cSTREET;
		this._A_ZIP = cA_ZIP;
		this._UL_ROWID = cUL_ROWID;
		this._UL_firstname = cUL_firstname;
		this._isuseractive = cisuseractive ;
		this._UL_lastname = cUL_lastname;
		this._UL_signaturetitle = cUL_signaturetitle;
		this._ulid = culid;
		this._username = cusername;
		// Each assignment stores the argument reference as given, with no null check or copy, so
		// the HDateTime objects passed in are the same objects the getters later return.
		this._medicalDirectorPoid = medicalDirectorPoid;
		this._medDirectorFirstName = medDirectorFirstName;
		this._medDirectorLastName = medDirectorLastName;
		this._scheduledTo = scheduledTo;
		
		
	}
	

	
	public Integer getPFTFH_ROWID() {
		return _PFTFH_ROWID;
	}

	public HDateTime getDateEntered() {
		return _DateEntered;
	}

	public Integer getDocumentationMethodId() {
		return _DocumentationMethodId;
	}

	public HDateTime getEncounterDate() {
		return _EncounterDate;
	}

	public Integer getPFTFH_epiid() {
		return _PFTFH_epiid;
	}

	/**
	 * Getter names follow the field spelling rather than one convention, for example getpatientid,
	 * getnpiid and getulid in lower case, so look each one up as written.
	 */
	public Integer getpatientid() {
		return _patientid;
	}

	public Integer getPersonnelTypeId() {
		return _PersonnelTypeId;
	}

	public Integer getPhysicianOfficeId() {
		return _PhysicianOfficeId;
	}

	public HDateTime getPlannedEncounterDate() {
		return _PlannedEncounterDate;
	}

	public Integer getProcessID() {
		return _ProcessID;
	}

	public Character getUnknownEncounterDate() {
		return _UnknownEncounterDate;
	}

	public Integer getWorkerId() {
		return _WorkerId;
	}

	/**
	 * The getter capitalises Episode while the field is _episodeSOE; the same holds for
	 * getEpisodeEOE and getEpisodeStatus.
	 */
	public HDateTime getEpisodeSOE() {
		return _episodeSOE;
	}

	public HDateTime getEpisodeEOE() {
		return _episodeEOE;
	}

	public Integer getBenefitPeriod() {
		return _BenefitPeriod;
	}

	public String getEpisodeStatus() {
		return _episodeStatus;
	}

	public Integer getFTFPT_ROWID() {
		return _FTFPT_ROWID;
	}

	public Character getFTFPT_active() {
		return _FTFPT_active;
	}

	public String getFTFPT_description() {
		return _FTFPT_description;
	}

	public Integer getFTFPT_id() {
		return _FTFPT_id;
	}

	public Integer getFTFDM_ROWID() {
		return _FTFDM_ROWID;
	}

	public Character getFTFDM_active() {
		return _FTFDM_active;
	}

	public String getFTFDM_description() {
		return _FTFDM_description;
	}

	public Integer getFTFDM_id() {
		return _FTFDM_id;
	}

	public Integer getP_ROWID() {
		return _P_ROWID;
	}

	public Character getP_active() {
		return _P_active;
	}

	public String getAddress() {
		return _Address;
	}

	public String getP_City() {
		return _P_City;
	}

	public String getfax() {
		return _fax;
	}

	public String getP_FirstName() {
		return _P_FirstName;
	}

	public String getP_LastName() {
		return _P_LastName;
	}

	public Character getMI() {
		return _MI;
	}

	public String getnpiid() {
		return _npiid;
	}

	public String getPhone() {
		return _Phone;
	}

	public String getPhysicianGroup() {
		return _PhysicianGroup;
	}

	public Integer getPhysicianID() {
		return _PhysicianID;
	}

	public String getPreferredContactMethod() {
		return _PreferredContactMethod;
	}

	public Integer getRealPhysID() {
		return _RealPhysID;
	}

	public String getSpecialty() {
		return _Specialty;
	}

	public String getP_State() {
		return _P_State;
	}

	public String getUPIN() {
		return _UPIN;
	}

	public String getP_Zip() {
		return _P_Zip;
	}

	public Integer getA_ROWID() {
		return _A_ROWID;
	}

	public Character getA_active() {
		return _A_active;
	}

	public Integer getAgentID() {
		return _AgentID;
	}

	public String getA_CITY() {
		return _A_CITY;
	}

	public String getdefaultmileagepaymethod() {
		return _defaultmileagepaymethod;
	}

	public String getdiscipline() {
		return _discipline;
	}

	public String getFullName() {
		return _FullName;
	}

	public Integer getprimaryjobid() {
		return _primaryjobid;
	}

	public String getA_signaturetitle() {
		return _A_signaturetitle;
	}

	public String getA_STATE() {
		return _A_STATE;
	}

	public String getSTREET() {
		return _STREET;
	}

	public String getA_ZIP() {
		return _A_ZIP;
	}

	public Integer getUL_ROWID() {
		return _UL_ROWID;
	}

	public String getUL_firstname() {
		return _UL_firstname;
	}

	/**
	 * Returns the raw Character flag with no conversion to boolean, so null passes through to the
	 * caller.
	 */
	public Character getisuseractive() {
		return _isuseractive;
	}

	public String getUL_lastname() {
		return _UL_lastname;
	}

	public String getUL_signaturetitle() {
		return _UL_signaturetitle;
	}

	public Integer getulid() {
		return _ulid;
	}

	public String getusername() {
		return _username;
	}

	public Integer getMedicalDirectorPoid()
	{
		return this._medicalDirectorPoid;
	}
	
	public String getMedDirectorFirstName()
	{
		return this._medDirectorFirstName;
	}

	public String getMedDirectorLastName()
	{
		return this._medDirectorLastName;
	}
	
	/**
	 * _scheduledTo is a plain String returned as stored; nothing here parses or validates it.
	 */
	public String getScheduledTo()
	{
		return this._scheduledTo;
	}
	
	
}
