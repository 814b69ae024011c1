/*
 * Holds patient, visit and episode values in a final class that extends nothing, so unlike the
 * LWBase rows, its setters only store the value and trigger no other call. Most private fields are
 * reached through get/set pairs, while public boolean and HDateTime fields for alerts and therapy
 * reassessment are read and written directly by other code. Two lists, chip alerts and care types,
 * start empty and can be swapped wholesale. getFullName is the only method that derives a value
 * from more than one field.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.interfaces.HDateTime;
import com.zenlano.pc.business.presenters.chips.ChipAlert;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public final class Patients1
{
  private Integer _csvid;
  private Character _EarlierBillableVisit;
  private HDateTime _endtime;
  private Integer _epiid;
  private Integer _newepiid;
  private Integer _episodeTimingId;
  private String _FirstName;
  private String _HomePhone;
  private String _LastName;
  private Character _Mi;
  private Integer _PatientID;
  private Integer _serviceline;
  private HDateTime _starttime;
  private String _SvcCode;
  private HDateTime _VisitDate;
  private Integer _VisitNumber;
  private Character _VisitStatus;
  private Boolean _TakeGPSatVisitStart;
  private Boolean _TakeGPSatVisitEnd;
  private Boolean _enableHospiceInpatientEncounter;
  private Character _medReleaseReceived;
  private Integer _PhysID;
  private String _branchcode;
  private Integer _payorSourceID;
  private Boolean _unableToCollectAllVs;
  private HDateTime _startOfEpisode;
  private HDateTime _endOfEpisode;
  private Character _enableTherapyReassessment2015;
  private Character _enableTherapyReassessment2011;
  
  /**
   * These public flags start false, and no method of this class reads or assigns them, so their
   * values depend entirely on the code that sets them directly.
   */
  public boolean HasVisitAlert = false;
  public boolean HasPatientProgramAlert = false;
  public boolean HasPharmacyAlert = false; 
  public boolean HasGPSAlert = false;
  public boolean Is13thTherapyReassess = false;
  public boolean Is19thTherapyReassess = false;
  public boolean Is30DayTherapyReassess = false;
  public boolean Is30DayTherapyReassess2015  = false;
  /**
   * The three dates start null, and no method here computes the Plus29 or Plus30 values from
   * LastTherapyReassessDate, so whatever code sets them must keep them consistent.
   */
  public HDateTime LastTherapyReassessDate = null;
  public HDateTime LastTherapyReassessDatePlus29 = null;
  public HDateTime LastTherapyReassessDatePlus30 = null;
  public String TherapyReassessAlertText = null;
  
  /**
   * A primitive int, so an unset therapy visit number reads as 0 rather than null, unlike the
   * Integer VisitNumber.
   */
  private int _therapyVisitNumber = 0;
  private Character _D_IsRural = null;
  private String _servicelinedesc;
  private Integer _dcreasonid;
  private HDateTime _dischargeDate;
  private Integer _SchemaVersion;
  /**
   * Primitive boolean, so it reads false until setHasHazardousDrugsWarning is called.
   */
  private boolean _hasHazardousDrugsWarning;
  private String _pointcareFormat;

  /**
   * Both lists are created empty at construction, so their getters return a non-null list until a
   * setter replaces it with null.
   */
  private List<ChipAlert> mChipAlerts = new LinkedList<ChipAlert>();
  private List<ClientCareTypes> mCareTypes = new ArrayList<ClientCareTypes>();
  
  public Patients1()
  {
    
  }

  public Integer getcsvid()
  {
    return _csvid;
  }

  public void setcsvid(Integer newvalue)
  {
    _csvid = newvalue;
  }

  public Character getEarlierBillableVisit()
  {
    return _EarlierBillableVisit;
  }

  public void setEarlierBillableVisit(Character newvalue)
  {
    _EarlierBillableVisit = newvalue;
  }

  public HDateTime getendtime()
  {
    return _endtime;
  }

  public void setendtime(HDateTime newvalue)
  {
    _endtime = newvalue;
  }

  public Integer getepiid()
  {
    return _epiid;
  }

  public void setepiid(Integer newvalue)
  {
    _epiid = newvalue;
  }

  public Integer getnewepiid()
  {
    return _newepiid;
  }

  public void setnewepiid(Integer newvalue)
  {
    _newepiid = newvalue;
  }
  
  public void setEpisodeTimingId(Integer newvalue)
  {
    _episodeTimingId = newvalue;
  }
  
  public Integer getEpisodeTimingId()
  {
    return _episodeTimingId;
  }

  public String getFirstName()
  {
    return _FirstName;
  }

  public void setFirstName(String newvalue)
  {
    _FirstName = newvalue;
  }

  public String getHomePhone()
  {
    return _HomePhone;
  }

  public void setHomePhone(String newvalue)
  {
    _HomePhone = newvalue;
  }

  public String getLastName()
  {
    return _LastName;
  }

  public void setLastName(String newvalue)
  {
    _LastName = newvalue;
  }

  public Character getMi()
  {
    return _Mi;
  }

  public void setMi(Character newvalue)
  {
    _Mi = newvalue;
  }

  public Integer getPatientID()
  {
    return _PatientID;
  }

  public void setPatientID(Integer newvalue)
  {
    _PatientID = newvalue;
  }

  public Integer getserviceline()
  {
    return _serviceline;
  }

  public void setserviceline(Integer newvalue)
  {
    _serviceline = newvalue;
  }

  public HDateTime getstarttime()
  {
    return _starttime;
  }

  public void setstarttime(HDateTime newvalue)
  {
    _starttime = newvalue;
  }

  public String getSvcCode()
  {
    return _SvcCode;
  }

  public void setSvcCode(String newvalue)
  {
    _SvcCode = newvalue;
  }

  public HDateTime getVisitDate()
  {
    return _VisitDate;
  }

  public void setVisitDate(HDateTime newvalue)
  {
    _VisitDate = newvalue;
  }

  public Integer getVisitNumber()
  {
    return _VisitNumber;
  }

  public void setVisitNumber(Integer newvalue)
  {
    _VisitNumber = newvalue;
  }

  public Character getVisitStatus()
  {
    return _VisitStatus;
  }

  public void setVisitStatus(Character newvalue)
  {
    _VisitStatus = newvalue;
  }

  public Boolean getTakeGPSatVisitStart()
  {
    return _TakeGPSatVisitStart;
  }

  public void setTakeGPSatVisitStart(Boolean newvalue)
  {
    _TakeGPSatVisitStart = newvalue;
  }

  public Boolean getTakeGPSatVisitEnd()
  {
    return _TakeGPSatVisitEnd;
  }

  public void setTakeGPSatVisitEnd(Boolean newvalue)
  {
    _TakeGPSatVisitEnd = newvalue;
  }

  public Boolean getEnableHospiceInpatientEncounter()
  {
    return _enableHospiceInpatientEncounter;
  }

  public void setEnableHospiceInpatientEncounter(Boolean newvalue)
  {
    _enableHospiceInpatientEncounter = newvalue;
  }

  /**
   * Exposes the _PhysID field under the name PrimaryPhysicianID; the class has no separate
   * physician field.
   */
  public Integer getPrimaryPhysicianID()
  {
    return _PhysID;
  }

  public void setPrimaryPhysicianID(Integer newvalue)
  {
    _PhysID = newvalue;
  }

  public Character getmedReleaseReceived()
  {
    return _medReleaseReceived;
  }

  public void setmedReleaseReceived(Character newvalue)
  {
    this._medReleaseReceived = newvalue;
  }

  public String getbranchcode()
  {
    return _branchcode;
  }

  public void setbranchcode(String newvalue)
  {
    this._branchcode = newvalue;
  }

  public Integer getPayorSourceID()
  {
    return _payorSourceID;
  }

  public void setPayorSourceID(Integer payorsourceid)
  {
    this._payorSourceID = payorsourceid;
  }

  public Boolean getUnableToCollectAllVs()
  {
    return _unableToCollectAllVs;
  }

  public void setUnableToCollectAllVs(Boolean unableToCollectAllVs)
  {
    this._unableToCollectAllVs = unableToCollectAllVs;
  }

  public HDateTime getStartOfEpisode()
  {
    return _startOfEpisode;
  }

  public void setStartOfEpisode(HDateTime soe)
  {
    this._startOfEpisode = soe;
  }

  public HDateTime getEndOfEpisode()
  {
    return _endOfEpisode;
  }

  public void setEndOfEpisode(HDateTime eoe)
  {
    this._endOfEpisode = eoe;
  }
  
  /**
   * Appends the first name, then a space and the last name only when the last name is non-null.
   * First A and last B give "A B"; first null and last B give " B" with a leading space; first A
   * and last null give "A"; both null give an empty string.
   */
  public String getFullName()
  {
    return new StringBuilder().append(_FirstName == null ? "" : _FirstName)
                              .append(_LastName  == null ? "" : " " + _LastName).toString();
  }
  
  public void setTherapyVisitNumber(int visitnumber)
  {
    this._therapyVisitNumber = visitnumber;
  }
  
  public int getTherapyVisitNumber()
  {
    return this._therapyVisitNumber;
  }
  
  /**
   * The discipline field is declared next to its accessors rather than with the other fields; it
   * starts null.
   */
  private String _SC_Discipline;
  public void setDiscipline (String discipline)
  {
    this._SC_Discipline = discipline;
  }
  
  public String getDiscipline()
  {
    return _SC_Discipline;
  }
  
  /**
   * _D_IsRural is initialized explicitly to null, so getIsRural returns null until this setter
   * runs.
   */
  public void setIsRural(Character newvalue)
  {
    this._D_IsRural = newvalue;
  }
  
  public Character getIsRural()
  {
    return _D_IsRural;
  }
  
  public String getServicelineDesc()
  {
    return _servicelinedesc;
  }
  
  public void setServicelineDesc(String servicelinedesc)
  {
    this._servicelinedesc = servicelinedesc;
  }

  public HDateTime getDischargeDate()
  {
    return _dischargeDate;
  }

  public void setDischargeDate(HDateTime dischargeDate)
  {
    this._dischargeDate = dischargeDate;
  }

  public Integer getDCReasonID()
  {
    return _dcreasonid;
  }

  public void setDCReasonID(Integer newvalue)
  {
    this._dcreasonid = newvalue;
  }

  
  
  public Character getEnableTherapyReassessment2015()
  {
    return this._enableTherapyReassessment2015;
  }

  public void setEnableTherapyReassessment2015(Character _enableTherapyReassessment2015)
  {
    this._enableTherapyReassessment2015 = _enableTherapyReassessment2015;
  }


  public Character getEnableTherapyReassessment2011()
  {
    return this._enableTherapyReassessment2011;
  }

  public void setEnableTherapyReassessment2011(Character _enableTherapyReassessment2011)
  {
    this._enableTherapyReassessment2011 = _enableTherapyReassessment2011;
  }

  /**
   * Single-line accessors for the schema version; the value is boxed and starts null.
   */
  public void setSchemaVersion(Integer SchemaVersion) { _SchemaVersion = SchemaVersion; }
  
  public Integer getSchemaVersion() { return _SchemaVersion; }

  public String getPointcareFormat()
  {
    return _pointcareFormat;
  }

  public void setPointcareFormat(String pointcareFormat)
  {
    this._pointcareFormat = pointcareFormat;
  }

  public boolean getHasHazardousDrugsWarning() 
  {
    return _hasHazardousDrugsWarning;
  }

  public void setHasHazardousDrugsWarning(boolean hasHazardousDrugsWarning) 
  {
    this._hasHazardousDrugsWarning = hasHazardousDrugsWarning;
  }

  /**
   * Replaces the held list reference rather than copying the list, so later changes the caller
   * makes to chipAlerts show through getChipAlerts, and passing null makes that getter return
   * null.
   */
  public void setChipAlerts(List<ChipAlert> chipAlerts) 
  {
    this.mChipAlerts = chipAlerts;
  }
  
  /**
   * Returns the held list itself; callers that add or remove entries change this object's alerts.
   */
  public List<ChipAlert> getChipAlerts() 
  {
    return this.mChipAlerts;
  }

  public List<ClientCareTypes> getCarePlanInfo()
  {
    return this.mCareTypes;
  }
  
  /**
   * Despite the name, this replaces the current care type list with the given reference instead of
   * appending to it, so earlier entries are dropped and the caller's list is shared.
   */
  public void addCarePlans(List<ClientCareTypes> careTypes)
  {
    this.mCareTypes = careTypes;
  }

  /**
   * The caregiver signature contact uses the m prefix like the list fields; it is a plain String
   * that starts null.
   */
  private String mCaregiverSignatureContact;
  
  public String getCaregiverSignatureContact()
  {
    return mCaregiverSignatureContact;
  }
  
  public void setCaregiverSignatureContact(String value)
  {
    mCaregiverSignatureContact = value;
  }

  private Character mBereavementResponseNeeded;

  public void setBereavementResponseNeeded(Character value)
  {
    mBereavementResponseNeeded = value;
  }

}
