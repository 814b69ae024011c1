/*
 * Holds one patient's demographic, contact, address, referral, episode, hospital-stay and
 * bereavement values as nullable boxed fields, extending LWBase and implementing IAddress. Values
 * arrive either all at once through the long positional constructor or one at a time through
 * setters, which store the value and then call the inherited updateLWState. The IAddress methods
 * build derived views from the same fields: a "last, first" name, a street, a phone fallback, a
 * single-line search string and a multi-line address block. Map support keeps two coordinate
 * pairs: stored latitude/longitude, which decide isMappable, and a separate geopoint pair written
 * by setGeopoint.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IAddress;

/// <summary>
///  This object represents a basic view into Patient Demographic data.
/// </summary>
public class Demographics extends LWBase implements IAddress
{
    /**
     * When the class is serializable, Java serialization compares this value with the one recorded
     * in the stream, so changing it makes instances written under the old value fail to read back.
     */
    private static final long serialVersionUID = -7876963073348950707L;

    /**
     * Leaves every field null, including the geopoint pair, and calls nothing; callers then fill
     * values through the setters.
     */
    public Demographics()
    {
    }

    /**
     * Arguments are positional and many neighbours share a type, so swapping two Strings or two
     * Integers compiles without complaint; callers must match this parameter order, which is not
     * the field declaration order. Each parameter is copied straight into its field with no checks
     * and no updateLWState call, so null is accepted for any of them. The high-risk description,
     * bereavement, evacuation-zone and last-admit-visit values can be given only here, because
     * they have no setters.
     */
    public Demographics(
    	    Integer cROWID,
    	    String cAddress,
    	    Character cAdmissionSource,
    	    String cAltPhone,
    	    Integer cAltPhysID,
    	    Integer cBenefitPeriod,
    	    String cbranchcode,
    	    Integer ccasemanagerid,
    	    Integer cteamid,
    	    String cCity,
    	    String cCounty,
    	    HDateTime cDateOfReferral,
    	    String cDirections,
    	    HDateTime cDischargeDate,
    	    HDateTime cDOB,
    	    String cEmail,
    	    Integer cepiid,
    	    HDateTime cepisodeenddate,
    	    HDateTime cepisodestartdate,
    	    Integer cepisodetiming,
    	    String cEvalDisc,
    	    String cfacilitytype,
    	    String cFirstName,
    	    String cHomePhone,
    	    HDateTime cHospAdmitDate,
    	    HDateTime cHospDCDate,
    	    String chospitalname,
    	    String chospmrnumber,
    	    String cHospReason,
    	    Double cintakeheight,
    	    Double cintakeweight,
    	    String cLastName,
    	    Double cLatitude,
    	    Double cLongitude,
    	    Integer cmdid,
    	    Integer cmedidsource,
    	    String cMedRecord,
    	    Character cMedReleaseCode,
    	    Character cMi,
    	    Integer cnewepiid,
    	    String cNickName,
    	    String coriginalclientname,
    	    Integer cPatientID,
    	    Integer cPhysID,
    	    Character cPromptForGPSFix,
    	    Integer cRaceID,
    	    Boolean cReadOnly,
    	    Integer cserviceline,
    	    Character cSex,
    	    String cslcomments,
    	    String cslfloor,
    	    String cslroom,
    	    HDateTime cSOC,
    	    String cSSN,
    	    String cState,
    	    HDateTime cVSOC,
    	    String cWorkPhone,
    	    String cZip,
    	    Character cIsRural,
            Integer medDirPhId,
            Integer languageID,
            Integer religionID,
            Character highriskdesc,
            HDateTime bereavementDeathDate,
            String bereavementRiskLevel,
            String bereavementRelationship,
            String evacZone,
            HDateTime lastHHVisitAdmit,
            String lastHHAdmitVisitType,
            String episodeStatus,
            String admitType,
            Integer bereavementContactId)
    {
       // No assignment reads another field, so their order does not matter; each field matches its
       // parameter name apart from the prefix, except the last-admit date and the two m-prefixed
       // fields at the end.
       _ROWID = cROWID;
       _Address = cAddress;
       _AdmissionSource = cAdmissionSource;
       _AltPhone = cAltPhone;
       _AltPhysID = cAltPhysID;
       _benefitPeriod = cBenefitPeriod;
       _branchcode = cbranchcode;
       _casemanagerid = ccasemanagerid;
       _teamid = cteamid;
       _City = cCity;
       _County = cCounty;
       _dateOfReferral = cDateOfReferral;
       _Directions = cDirections;
       _DischargeDate = cDischargeDate;
       _DOB = cDOB;
       _Email = cEmail;
       _epiid = cepiid;
       _episodeenddate = cepisodeenddate;
       _episodestartdate = cepisodestartdate;
       _episodetiming = cepisodetiming;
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
       _Latitude = cLatitude;
       _Longitude = cLongitude;
       _mdid = cmdid;
       _medidsource = cmedidsource;
       _MedRecord = cMedRecord;
       _MedReleaseCode = cMedReleaseCode;
       _Mi = cMi;
       _newepiid = cnewepiid;
       _NickName = cNickName;
       _originalclientname = coriginalclientname;
       _PatientID = cPatientID;
       _PhysID = cPhysID;
       _PromptForGPSFix = cPromptForGPSFix;
       _readOnly = cReadOnly;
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
       _IsRural = cIsRural;
       _medDirPhId = medDirPhId;
       _LanguageID = languageID;
       _ReligionID = religionID;
       _highriskdesc = highriskdesc;
       _bereavementDeathDate = bereavementDeathDate;
       _bereavementRiskLevel = bereavementRiskLevel;
       _bereavementRelationship = bereavementRelationship;
       _evacZone = evacZone;
       // The parameter lastHHVisitAdmit lands in _lastHHAdmitVisitDate, which
       // getLastAdmitVisitDate returns, so trace it by the field rather than by the parameter
       // name.
       _lastHHAdmitVisitDate = lastHHVisitAdmit;
       _lastHHAdmitVisitType = lastHHAdmitVisitType;
       _episodeStatus = episodeStatus;
       mAdmitType = admitType;
       mBereavementContactId = bereavementContactId;
    }

    private String      _AltPhone                 ;
    private Integer     _AltPhysID                ;
    private Integer     _casemanagerid            ;
    private String      _Email                    ;
    private Integer     _epiid                    ;
    private Character   _PromptForGPSFix          ;
    /**
     * Only stored and returned here; no setter in this class reads it before changing a field, so
     * on its own it restricts nothing in this class.
     */
    private Boolean     _readOnly                 ;
    private Integer     _serviceline              ;
    private Character   _Sex                      ;
    private String      _SSN                      ;
    private HDateTime   _VSOC                     ;
    private String      _WorkPhone                ;
    private Integer     _mdid                     ;
    private String      _slcomments               ;
    private String      _slfloor                  ;
    private String      _slroom                   ;
    /**
     * Stored coordinates returned by the IAddress getters and tested by isMappable; setLatitude
     * and setLongitude change them, while setGeopoint does not.
     */
    private Double      _Latitude;
    private Double      _Longitude;

    private Integer _ROWID                   ;
    private String _Address                 ;
    private Character _AdmissionSource        ;
    private Integer _benefitPeriod           ;
    private String _branchcode               ;
    private Integer _teamid                  ;
    private String _City                    ;
    private String _County                  ;
    private HDateTime _dateOfReferral      ;
    private String _Directions              ;
    private HDateTime _DischargeDate       ;
    private HDateTime _DOB                 ;
    private HDateTime _episodeenddate      ;
    private HDateTime _episodestartdate    ;
    private Integer _episodetiming          ;
    private String _EvalDisc                ;
    private String _facilitytype            ;
    private String _FirstName               ;
    private String _HomePhone               ;
    private HDateTime _HospAdmitDate       ;
    private HDateTime _HospDCDate          ;
    private String _hospitalname            ;
    private String _hospmrnumber            ;
    private String _HospReason              ;
    private Double _intakeheight            ;
    private Double _intakeweight            ;
    private String _LastName                ;
    private Integer _medidsource             ;
    private String _MedRecord               ;
    private Character _MedReleaseCode         ;
    private Character _Mi                     ;
    private Integer _newepiid               ;
    private String _NickName                ;
    private String _originalclientname      ;
    private Integer _PatientID              ;
    private Integer _PhysID                 ;
    private Integer _RaceID                 ;
    private HDateTime _SOC                 ;
    private String _State                   ;
    private String _Zip                     ;
    private Character _IsRural      ;
    // for map and address
    private Double _tempLat = null;
    /**
     * Null until setGeopoint runs, written only by setGeopoint and read only by getGeopointValues,
     * so this pair can disagree with _Latitude/_Longitude; isMappable never looks at it.
     */
    private Double _tempLong = null;

    // additional fields
    private Integer _medDirPhId;
    private Integer _LanguageID;
    private Integer _ReligionID;
    private Character _highriskdesc;
    private HDateTime _bereavementDeathDate;
    private String _bereavementRiskLevel;
    private String _bereavementRelationship;

    private String _evacZone;
    private HDateTime _lastHHAdmitVisitDate;
    private String _lastHHAdmitVisitType;
    private String _episodeStatus;
    private String mAdmitType;
    private Integer mBereavementContactId;

    public Integer getROWID()
    {
        return _ROWID;
    }

    public void setROWID(Integer newvalue)
    {
        _ROWID = newvalue;
        // Setters follow this pattern: assign first, then call the inherited updateLWState, so
        // that call already sees the new value in the field.
        updateLWState();
    }

    public String getAddress()
    {
        return _Address;
    }

    public void setAddress(String newvalue)
    {
        _Address = newvalue;
        updateLWState();
    }

    public Character getAdmissionSource()
    {
        return _AdmissionSource;
    }

    public void setAdmissionSource(Character newvalue)
    {
        _AdmissionSource = newvalue;
        updateLWState();
    }

    public String getAltPhone()
    {
        return _AltPhone;
    }

    public void setAltPhone(String newvalue)
    {
        _AltPhone = newvalue;
        updateLWState();
    }

    public Integer getAltPhysID()
    {
        return _AltPhysID;
    }

    public void setAltPhysID(Integer newvalue)
    {
        _AltPhysID = newvalue;
        updateLWState();
    }

    public Integer getbenefitPeriod()
    {
        return _benefitPeriod;
    }

    public void setBenefitPeriod(Integer newvalue)
    {
        _benefitPeriod = newvalue;
        updateLWState();
    }

    public String getbranchcode()
    {
        return _branchcode;
    }

    public void setbranchcode(String newvalue)
    {
        _branchcode = newvalue;
        updateLWState();
    }

    public Integer getcasemanagerid()
    {
        return _casemanagerid;
    }

    public void setcasemanagerid(Integer newvalue)
    {
        _casemanagerid = newvalue;
        updateLWState();
    }

    public Integer getTeamID()
    {
        return _teamid;
    }

    public void setTeamID(Integer newvalue)
    {
        _teamid = newvalue;
        updateLWState();
    }

    /**
     * The IAddress getters for city, state, zip, latitude and longitude return the stored fields
     * directly, passing null through to callers unchanged.
     */
    @Override
    public String getCity()
    {
        return _City;
    }

    public void setCity(String newvalue)
    {
        _City = newvalue;
        updateLWState();
    }

    public String getCounty()
    {
        return _County;
    }

    public void setCounty(String newvalue)
    {
        _County = newvalue;
        updateLWState();
    }

    public HDateTime getDateOfReferral()
    {
        return _dateOfReferral;
    }

    public void setDateOfReferral(HDateTime newvalue)
    {
        _dateOfReferral = newvalue;
        updateLWState();
    }

    public String getDirections()
    {
        return _Directions;
    }

    public void setDirections(String newvalue)
    {
        _Directions = newvalue;
        updateLWState();
    }

    public HDateTime getDischargeDate()
    {
        return _DischargeDate;
    }

    public void setDischargeDate(HDateTime newvalue)
    {
        _DischargeDate = newvalue;
        updateLWState();
    }

    public HDateTime getDOB()
    {
        return _DOB;
    }

    public void setDOB(HDateTime newvalue)
    {
        _DOB = newvalue;
        updateLWState();
    }

    public String getEmail()
    {
        return _Email;
    }

    public void setEmail(String newvalue)
    {
        _Email = newvalue;
        updateLWState();
    }

    public Integer getepiid()
    {
        return _epiid;
    }

    public void setepiid(Integer newvalue)
    {
        _epiid = newvalue;
        updateLWState();
    }

    public String getEpisodeStatus()
    {
        return _episodeStatus;
    }

    public void setEpisodeStatus(String episodeStatus)
    {
        _episodeStatus = episodeStatus;
    }

    public HDateTime getepisodeenddate()
    {
        return _episodeenddate;
    }

    public void setepisodeenddate(HDateTime newvalue)
    {
        _episodeenddate = newvalue;
        updateLWState();
    }

    public HDateTime getepisodestartdate()
    {
        return _episodestartdate;
    }

    public void setepisodestartdate(HDateTime newvalue)
    {
        _episodestartdate = newvalue;
        updateLWState();
    }

    public Integer getepisodetiming()
    {
        return _episodetiming;
    }

    public void setepisodetiming(Integer newvalue)
    {
        _episodetiming = newvalue;
        updateLWState();
    }

    public String getEvalDisc()
    {
        return _EvalDisc;
    }

    public void setEvalDisc(String newvalue)
    {
        _EvalDisc = newvalue;
        updateLWState();
    }

    public String getfacilitytype()
    {
        return _facilitytype;
    }

    public void setfacilitytype(String newvalue)
    {
        _facilitytype = newvalue;
        updateLWState();
    }

    public String getFirstName()
    {
        return _FirstName;
    }

    public void setFirstName(String newvalue)
    {
        _FirstName = newvalue;
        updateLWState();
    }

    public String getHomePhone()
    {
        return _HomePhone;
    }

    public void setHomePhone(String newvalue)
    {
        _HomePhone = newvalue;
        updateLWState();
    }

    public HDateTime getHospAdmitDate()
    {
        return _HospAdmitDate;
    }

    public void setHospAdmitDate(HDateTime newvalue)
    {
        _HospAdmitDate = newvalue;
        updateLWState();
    }

    public HDateTime getHospDCDate()
    {
        return _HospDCDate;
    }

    public void setHospDCDate(HDateTime newvalue)
    {
        _HospDCDate = newvalue;
        updateLWState();
    }

    public String gethospitalname()
    {
        return _hospitalname;
    }

    public void sethospitalname(String newvalue)
    {
        _hospitalname = newvalue;
        updateLWState();
    }

    public String gethospmrnumber()
    {
        return _hospmrnumber;
    }

    public void sethospmrnumber(String newvalue)
    {
        _hospmrnumber = newvalue;
        updateLWState();
    }

    public String getHospReason()
    {
        return _HospReason;
    }

    public void setHospReason(String newvalue)
    {
        _HospReason = newvalue;
        updateLWState();
    }

    public Double getintakeheight()
    {
        return _intakeheight;
    }

    public void setintakeheight(Double newvalue)
    {
        _intakeheight = newvalue;
        updateLWState();
    }

    public Double getintakeweight()
    {
        return _intakeweight;
    }

    public void setintakeweight(Double newvalue)
    {
        _intakeweight = newvalue;
        updateLWState();
    }

    public String getLastName()
    {
        return _LastName;
    }

    public void setLastName(String newvalue)
    {
        _LastName = newvalue;
        updateLWState();
    }

    public Integer getmdid()
    {
        return _mdid;
    }

    public void setmdid(Integer newvalue)
    {
        _mdid = newvalue;
        updateLWState();
    }

    public Integer getmedidsource()
    {
        return _medidsource;
    }

    public void setmedidsource(Integer newvalue)
    {
        _medidsource = newvalue;
        updateLWState();
    }

    public String getMedRecord()
    {
        return _MedRecord;
    }

    public void setMedRecord(String newvalue)
    {
        _MedRecord = newvalue;
        updateLWState();
    }

    public Character getMedReleaseCode()
    {
        return _MedReleaseCode;
    }

    public void setMedReleaseCode(Character newvalue)
    {
        _MedReleaseCode = newvalue;
        updateLWState();
    }

    public Character getMi()
    {
        return _Mi;
    }

    public void setMi(Character newvalue)
    {
        _Mi = newvalue;
        updateLWState();
    }

    public Integer getnewepiid()
    {
        return _newepiid;
    }

    public void setnewepiid(Integer newvalue)
    {
        _newepiid = newvalue;
        updateLWState();
    }

    public String getNickName()
    {
        return _NickName;
    }

    public void setNickName(String newvalue)
    {
        _NickName = newvalue;
        updateLWState();
    }

    public String getoriginalclientname()
    {
        return _originalclientname;
    }

    public void setoriginalclientname(String newvalue)
    {
        _originalclientname = newvalue;
        updateLWState();
    }

    public Integer getPatientID()
    {
        return _PatientID;
    }

    public void setPatientID(Integer newvalue)
    {
        _PatientID = newvalue;
        updateLWState();
    }

    public Integer getPhysID()
    {
        return _PhysID;
    }

    public void setPhysID(Integer newvalue)
    {
        _PhysID = newvalue;
        updateLWState();
    }

    public Character getPromptForGPSFix()
    {
        return _PromptForGPSFix;
    }

    public void setPromptForGPSFix(Character newvalue)
    {
        _PromptForGPSFix = newvalue;
        updateLWState();
    }

    public Boolean getReadOnly()
    {
        return _readOnly;
    }

    public void setReadOnly(Boolean newvalue)
    {
        _readOnly = newvalue;
        updateLWState();
    }

    public Integer getRaceID()
    {
        return _RaceID;
    }

    public void setRaceID(Integer newvalue)
    {
        _RaceID = newvalue;
        updateLWState();
    }

    public Integer getserviceline()
    {
        return _serviceline;
    }

    public void setserviceline(Integer newvalue)
    {
        _serviceline = newvalue;
        updateLWState();
    }

    public Character getSex()
    {
        return _Sex;
    }

    public void setSex(Character newvalue)
    {
        _Sex = newvalue;
        updateLWState();
    }

    public String getslcomments()
    {
        return _slcomments;
    }

    public void setslcomments(String newvalue)
    {
        _slcomments = newvalue;
        updateLWState();
    }

    public String getslfloor()
    {
        return _slfloor;
    }

    public void setslfloor(String newvalue)
    {
        _slfloor = newvalue;
        updateLWState();
    }

    public String getslroom()
    {
        return _slroom;
    }

    public void setslroom(String newvalue)
    {
        _slroom = newvalue;
        updateLWState();
    }

    public HDateTime getSOC()
    {
        return _SOC;
    }

    public void setSOC(HDateTime newvalue)
    {
        _SOC = newvalue;
        updateLWState();
    }

    public String getSSN()
    {
        return _SSN;
    }

    public void setSSN(String newvalue)
    {
        _SSN = newvalue;
        updateLWState();
    }

    @Override
    public String getState()
    {
        return _State;
    }

    public void setState(String newvalue)
    {
        _State = newvalue;
        updateLWState();
    }

    public HDateTime getVSOC()
    {
        return _VSOC;
    }

    public void setVSOC(HDateTime newvalue)
    {
        _VSOC = newvalue;
        updateLWState();
    }

    public String getWorkPhone()
    {
        return _WorkPhone;
    }

    public void setWorkPhone(String newvalue)
    {
        _WorkPhone = newvalue;
        updateLWState();
    }

    @Override
    public String getZip()
    {
        return _Zip;
    }

    public void setZip(String newvalue)
    {
        _Zip = newvalue;
        updateLWState();
    }
    public Character getIsRural()
    {
        return _IsRural;
    }

    public void setIsRural(Character newvalue)
    {
        _IsRural = newvalue;
        updateLWState();
    }
    @Override
    public Double getLatitude()
    {
        return _Latitude;
    }

    public void setLatitude(Double newvalue)
    {
        _Latitude = newvalue;
        updateLWState();
    }

    @Override
    public Double getLongitude()
    {
        return _Longitude;
    }

    public void setLongitude(Double newvalue)
    {
        _Longitude = newvalue;
        updateLWState();
    }

    public Integer getmedDirPhId()
    {
        return _medDirPhId;
    }

    public void setmedDirPhId(Integer newvalue)
    {
        _medDirPhId = newvalue;
        updateLWState();
    }
    public Integer getLanguageID()
    {
        return _LanguageID;
    }

    public void setLanguageID(Integer newvalue)
    {
        _LanguageID = newvalue;
        updateLWState();
    }
    public Integer get_ReligionID()
    {
        return _ReligionID;
    }

    public void setReligionID(Integer newvalue)
    {
        _ReligionID = newvalue;
        updateLWState();
    }

    public String getAdmitType()
    {
        return mAdmitType;
    }

    public void setAdmitType(String newValue)
    {
        mAdmitType = newValue;
        updateLWState();
    }

    public Integer getBereavementContactId() { return mBereavementContactId; }
    public void setBereavementContactId(Integer newValue)
    {
        mBereavementContactId = newValue;
        updateLWState();
    }

    /**
     * This getter and the next six have no matching setter, so their fields are assigned only by
     * the full constructor and stay null after the no-argument one.
     */
    public Character getHighRiskDesc() { return _highriskdesc; }

    public HDateTime getBereavementDeathDate() { return _bereavementDeathDate; }

    public String geteBereavementRiskLevel() { return _bereavementRiskLevel; }

    public String getBereavementRelationship() { return _bereavementRelationship; }

    public String getEvacZone() { return _evacZone; };

    public String getLastAdmitVisitType() { return _lastHHAdmitVisitType; };

    public HDateTime getLastAdmitVisitDate() { return _lastHHAdmitVisitDate; };

    /**
        * For geocoding
        */
       @Override
       public void setGeopoint(double latitude, double longitude)
       {
           // The primitive arguments are autoboxed into the temporary pair, so after this call
           // both are non-null; it changes neither the stored latitude/longitude nor calls
           // updateLWState, so isMappable gives the same answer as before.
           _tempLat = latitude;
           _tempLong = longitude;
       }

       @Override
       public Double[] getGeopointValues()
       {
           // Returns a fresh two-element array with latitude at index 0 and longitude at index 1;
           // both elements are null until setGeopoint has run, so callers must check before
           // unboxing.
           return new Double[] {_tempLat, _tempLong};
       }

       @Override
       public String getAddressString()
       {
           // Builds three newline-terminated lines: name, street, then city, state and zip.
           // StringBuilder.append writes the text "null" for a null String, so city null, state
           // "TX", zip "78701" gives the line "null TX , 78701".
           StringBuilder sb = new StringBuilder();
           // getName returns an empty string when both name parts are null or empty, so the block
           // then starts with a bare newline.
           sb.append(getName());
           sb.append("\n");

           sb.append(getAddress());
           sb.append("\n");

           sb.append(getCity());
           sb.append(" ");
           sb.append(getState());
           sb.append(" , ");
           sb.append(getZip());
           sb.append("\n");

           // The result ends with a newline after the zip, so a caller that shows it on one line
           // has to trim or split it.
           return sb.toString();
       }


       @Override
       public boolean isMappable()
       {
           // Needs both stored coordinates non-null and non-zero; && short-circuits, so the Double
           // values are unboxed for the != 0 tests only after the null checks pass. Example:
           // latitude 0.0 with longitude -97.7 returns false, because exactly 0 counts as unset,
           // while 30.2 with -97.7 returns true.
           if (getLatitude() != null && getLongitude() != null &&
               getLatitude() != 0 && getLongitude() != 0)
               return true;

           return false;
       }

    @Override
    public String getStreet()
    {
        // The street is just the stored address line, so setAddress changes what getStreet,
        // getSearchString and getAddressString report.
        return this.getAddress();
    }

    @Override
    public String getName()
    {
        // Adds each part only when Utilities.isNullOrEmpty rejects it, and the comma travels with
        // the last name: last "Lee" with first "Ann" gives "Lee, Ann", last "Lee" alone gives
        // "Lee, " with a trailing separator, first "Ann" alone gives "Ann", and neither gives "".
        StringBuilder sb = new StringBuilder();

        if (Utilities.isNullOrEmpty(this.getLastName()) == false)
        {
            sb.append(this.getLastName());
            sb.append(", ");
        }
        if (Utilities.isNullOrEmpty(this.getFirstName()) == false)
        {
            sb.append(this.getFirstName());
        }

        return sb.toString();
    }
    @Override
    public String getSearchString()
    {
        // String concatenation turns null parts into "null": street "12 Oak St", city null, state
        // "TX", zip "78701" yields "12 Oak St null, TX 78701". Unlike getAddressString, it leaves
        // out the name and stays on one line.
        return this.getStreet() + " " + this.getCity() + ", " + this.getState() + " " + this.getZip();
    }



    @Override
    public String getPhone()
    {
        // Only the home phone is consulted: an empty string is returned as it is, and only null
        // falls back to "N/A", without trying the work or alternate phone.
        if (_HomePhone != null)
            return _HomePhone;
        return "N/A";
    }

    @Override
    public String getAddressType()
    {
        // A fixed label, the same for every instance whatever fields are set.
        return "address";
    }



}
