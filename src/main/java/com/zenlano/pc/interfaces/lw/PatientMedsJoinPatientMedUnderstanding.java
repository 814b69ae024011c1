/*
 * Holds one row that combines two joined records, whose fields carry PM_ and PMU_ prefixes, with
 * financial-responsibility, service-code, order-type and hazard values. The full constructor fills
 * every field at once by position. The no-arg constructor leaves every object field null and the
 * hazard flag false. Each setter stores its value and then calls updateLWState inherited from
 * LWBase, so changes made through setters reach that base state while constructor assignments do
 * not call it. A few fields have getters but no setters and can only be given values through the
 * full constructor.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.pc.interfaces.IMedication;
import com.zenlano.pc.interfaces.IPatientMedication;

/**
 * Many values exist twice, once with a PM_ prefix and once with a PMU_ prefix: ROWID, csvid,
 * epiid, MedID, medidsource, medidstatus, orderid, ProcessID, transtype, VisitStatus, PatientMedID
 * and ExternalMedID. The copies are separate fields, and no method copies one into the other or
 * keeps them in step.
 */
public class PatientMedsJoinPatientMedUnderstanding extends LWBase implements IMedication, IPatientMedication
{
  private Integer _PM_ROWID;
  /**
   * _altroute, _route, _RouteID and _PM_MedRoute are four separate route values; none is derived
   * from another.
   */
  private String  _altroute;
  private String  _route;
  /**
   * Like _altroute and _route, this field has a getter but no setter, so after the no-arg
   * constructor it stays null.
   */
  private Integer _PM_csvid;
  /**
   * Dates such as _DCDate, _StartDate, _EndDate and _VoidDate are stored as given; no method
   * checks their order, so an end date earlier than the start date is kept.
   */
  private HDateTime _DCDate;
  private String  _Dose;
  private String  _DoseUOM;
  private HDateTime _EndDate;
  private Integer _PM_epiid;
  private Integer _PM_PatientID;
  /**
   * Flags like this are boxed Character, so null is possible; comparing one with == against a char
   * literal unboxes it and throws NullPointerException when it is null.
   */
  private Character  _financialisprovider;
  private String  _Frequency;
  private Character  _HighRisk;
  private Character  _MAR;
  /**
   * Amounts and doses are kept as String with no parsing, and _DoseUOM holds the unit separately,
   * so no numeric check or unit conversion happens in this class.
   */
  private String  _medamount;
  private Integer _PM_MedID;
  private Integer _PM_medidsource;
  private Character  _PM_medidstatus;
  private String  _medname;
  private Character  _needsapproval;
  private Character  _NewChange;
  private Character  _orderapproved;
  private HDateTime _OrderDate;
  private String  _PM_orderid;
  private Character  _PRN;
  private Integer _PM_ProcessID;
  private Integer _PM_OriginalPomId;
  private String  _reason;
  private Integer _RouteID;
  private String  _SpecialInstructions;
  private HDateTime _StartDate;
  private Character   _PM_transtype;
  private String  _UnlistedMeds;
  private Character  _PM_VisitStatus;
  private HDateTime _VoidDate;
  /**
   * The PMU_ values start here; _action, _purpose and _sideeffect are declared among them but
   * carry no prefix.
   */
  private Integer _PMU_ROWID;
  private Character  _action;
  private Integer _PMU_csvid;
  private Integer _PMU_epiid;
  private Integer _PMU_MedID;
  private Integer _PMU_medidsource;
  private Character  _PMU_medidstatus;
  private String  _PMU_orderid;
  private Integer _PMU_PatientOrderMedID;
  private Integer _PMU_ProcessID;
  private Character  _purpose;
  private Character  _sideeffect;
  private Character  _PMU_transtype;
  private Character  _PMU_VisitStatus;  
  /**
   * Boxed so a row with no financial responsibility can hold null; getFinancialResponsibility
   * returns it as is.
   */
  private Integer _medFinRespID;
  /**
   * Set by setFinancialResponsibilityReason independently of _medFinRespID, so a reason can be
   * present while the id is null.
   */
  private String _financialResponsibilityReason;
  private String _MFRDescription;
  private String _PMU_UnderstandingNotes;
  private Integer _PMU_ServiceCodeID;
  private Integer _PMU_OrderTypeID;
  private HDateTime _PMU_VisitDate;
  private HDateTime _PMU_OrderDate;
  private HDateTime _PMU_DateEntered;
  private String _PMU_EnteredBy;
  /**
   * _serviceCode and _orderType are text kept apart from _PMU_ServiceCodeID and _PMU_OrderTypeID;
   * setting an id does not update the matching text, and the reverse is also true.
   */
  private String _serviceCode;
  private String _orderType;
  /**
   * Both patient med ids are Long, unlike the other ids, which are Integer.
   */
  private Long _PM_PatientMedID;
  private Long _PMU_PatientMedID;
  private Integer _PM_ExternalMedID;
  private Integer _PMU_ExternalMedID;
  private Character _PM_AgencyAdministered;
  private String _PM_MedRoute;
  /**
   * Primitive, so the no-arg constructor leaves it false and it can never be null, unlike the
   * boxed Character flags.
   */
  private boolean _isHazardous;

  /**
   * Leaves every object field null and _isHazardous false; callers then fill values through
   * setters, each of which also calls updateLWState.
   */
  public PatientMedsJoinPatientMedUnderstanding()
  {

  }

  /**
   * Parameters are positional and do not follow the field declaration order. cMedFinRespID and
   * cFinancialResponsibilityReason come right after cVoidDate and before the PMU_ values, and
   * cMFRDescription comes after cPMUVisitStatus. A new column therefore changes this signature and
   * must be passed at the matching position by every call.
   */
  public PatientMedsJoinPatientMedUnderstanding(Integer cPMROWID,
    String caltroute,
    String cRoute,
    Integer cPMcsvid,
    HDateTime cDCDate,
    String cDose,
    String cDoseUOM,
    HDateTime cEndDate,
    Integer cPMepiid,
    Integer cPMPatientID,
    Character cfinancialisprovider,
    String cFrequency,
    Character cHighRisk,
    Character cMAR,
    String cmedamount,
    Integer cPMMedID,
    Integer cPMmedidsource,
    Character cPMmedidstatus,
    String cmedname,
    Character cneedsapproval,
    Character cNewChange,
    Character corderapproved,
    HDateTime cOrderDate,
    String cPMorderid,
    Character cPRN,
    Integer cPMProcessID,
    Integer cPMOriginalPomId,
    String creason,
    Integer cRouteID,
    String cSpecialInstructions,
    HDateTime cStartDate,
    Character cPMtranstype,
    String cUnlistedMeds,
    Character cPMVisitStatus,
    HDateTime cVoidDate,
    Integer cMedFinRespID,
    String cFinancialResponsibilityReason,
    Integer cPMUROWID,
    Character caction,
    Integer cPMUcsvid,
    Integer cPMUepiid,
    Integer cPMUMedID,
    Integer cPMUmedidsource,
    Character cPMUmedidstatus,
    String cPMUorderid,
    Integer cPMUPatientOrderMedID,
    Integer cPMUProcessID,
    Character cpurpose,
    Character csideeffect,
    Character cPMUtranstype,
    Character cPMUVisitStatus,
    String cMFRDescription,
    String cPMUUnderstandingNotes,
    Integer cPMUServiceCodeID,
    Integer cPMUOrderTypeID,
    HDateTime cPMUVisitDate,
    HDateTime cPMUOrderDate,
    HDateTime cPMUDateEntered,
    String cPMUEnteredBy,
    String cServiceCode,
    String cOrderType,
    Long cPMPatientMedID,
    Long cPMUPatientMedID,
    Integer cPMExternalMedID,
    Integer cPMUExternalMedID,
    Character cPMAgencyAdministered,
    String cPMMedRoute,
    boolean cIsHazardous)
  {
      // Stores each argument as given, with no null or range checks, and does not call
      // updateLWState, unlike the setters.
      _PM_ROWID = cPMROWID;
      _altroute = caltroute;
      _route = cRoute;
      _PM_csvid = cPMcsvid;
      _DCDate = cDCDate;
      _Dose = cDose;
      _DoseUOM = cDoseUOM;
      _EndDate = cEndDate;
      _PM_epiid = cPMepiid;
      _PM_PatientID = cPMPatientID;
      _financialisprovider = cfinancialisprovider;
      _Frequency = cFrequency;
      _HighRisk = cHighRisk;
      _MAR = cMAR;
      _medamount = cmedamount;
      _PM_MedID = cPMMedID;
      _PM_medidsource = cPMmedidsource;
      _PM_medidstatus = cPMmedidstatus;
      _medname = cmedname;
      _needsapproval = cneedsapproval;
      _NewChange = cNewChange;
      _orderapproved = corderapproved;
      _OrderDate = cOrderDate;
      _PM_orderid = cPMorderid;
      _PRN = cPRN;
      _PM_ProcessID = cPMProcessID;
      _PM_OriginalPomId = cPMOriginalPomId;
      _reason = creason;
      _RouteID = cRouteID;
      _SpecialInstructions = cSpecialInstructions;
      _StartDate = cStartDate;
      _PM_transtype = cPMtranstype;
      _UnlistedMeds = cUnlistedMeds;
      _PM_VisitStatus = cPMVisitStatus;
      _VoidDate = cVoidDate;
      _PMU_ROWID = cPMUROWID;
      _action = caction;
      _PMU_csvid = cPMUcsvid;
      _PMU_epiid = cPMUepiid;
      _PMU_MedID = cPMUMedID;
      _PMU_medidsource = cPMUmedidsource;
      _PMU_medidstatus = cPMUmedidstatus;
      _PMU_orderid = cPMUorderid;
      _PMU_PatientOrderMedID = cPMUPatientOrderMedID;
      _PMU_ProcessID = cPMUProcessID;
      _purpose = cpurpose;
      _sideeffect = csideeffect;
      _PMU_transtype = cPMUtranstype;
      _PMU_VisitStatus = cPMUVisitStatus;
      _medFinRespID = cMedFinRespID;
      _financialResponsibilityReason = cFinancialResponsibilityReason;
      _MFRDescription = cMFRDescription;
      _PMU_UnderstandingNotes = cPMUUnderstandingNotes;
      _PMU_ServiceCodeID = cPMUServiceCodeID;
      _PMU_OrderTypeID = cPMUOrderTypeID;
      _PMU_VisitDate = cPMUVisitDate;
      _PMU_OrderDate = cPMUOrderDate;
      _PMU_DateEntered = cPMUDateEntered;
      _PMU_EnteredBy = cPMUEnteredBy;
      _serviceCode = cServiceCode;
      _orderType = cOrderType;
      _PM_PatientMedID = cPMPatientMedID;
      _PMU_PatientMedID = cPMUPatientMedID;
      _PM_ExternalMedID = cPMExternalMedID;
      _PMU_ExternalMedID = cPMUExternalMedID;
      _PM_AgencyAdministered = cPMAgencyAdministered;
      _PM_MedRoute = cPMMedRoute;
      _isHazardous = cIsHazardous;
  }

  public Integer getPM_ROWID()
  {
    return _PM_ROWID;
  }
  public void setPM_ROWID(Integer newvalue)
  {
    _PM_ROWID = newvalue;
    updateLWState();
  }
  public String getAltRoute()
  {
    return _altroute;
  }
  /**
   * The lower-case getroute returns _route, which is separate from getAltRoute and getMedRoute;
   * neither _route nor _altroute has a setter.
   */
  public String getroute()
  {
    return _route;
  }

  public Integer getPM_csvid()
  {
    return _PM_csvid;
  }

  public HDateTime getDCDate()
  {
    return _DCDate;
  }
  public void setDCDate(HDateTime newvalue)
  {
    _DCDate = newvalue;
    updateLWState();
  }
  public String getDose()
  {
    return _Dose;
  }
  /**
   * Any string is accepted, including an empty one, since the dose is not parsed.
   */
  public void setDose(String newvalue)
  {
    _Dose = newvalue;
    updateLWState();
  }

    /**
     * The getter is named getMedicationDoseUOM while the setter is setDoseUOM; both use _DoseUOM.
     */
    public String getMedicationDoseUOM()
    {
      return _DoseUOM;
    }
    public void setDoseUOM(String newvalue)
    {
      _DoseUOM = newvalue;
      updateLWState();
    }

  public HDateTime getEndDate()
  {
    return _EndDate;
  }
  public void setEndDate(HDateTime newvalue)
  {
    _EndDate = newvalue;
    updateLWState();
  }
  public Integer getPM_epiid()
  {
    return _PM_epiid;
  }
  public void setPM_epiid(Integer newvalue)
  {
    _PM_epiid = newvalue;
    updateLWState();
  }
  public Integer getPM_PatientID()
  {
    return _PM_PatientID;
  }
  public void setPM_PatientID(Integer newvalue)
  {
    _PM_PatientID = newvalue;
    updateLWState();
  }

  public Character getfinancialisprovider()
  {
    return _financialisprovider;
  }
  public void setfinancialisprovider(Character newvalue)
  {
    _financialisprovider = newvalue;
    updateLWState();
  }
  public String getFrequency()
  {
    return _Frequency;
  }
  public void setFrequency(String newvalue)
  {
    _Frequency = newvalue;
    updateLWState();
  }
  public Character getHighRisk()
  {
    return _HighRisk;
  }
  public void setHighRisk(Character newvalue)
  {
    _HighRisk = newvalue;
    updateLWState();
  }
  public Character getMAR()
  {
    return _MAR;
  }
  public void setMAR(Character newvalue)
  {
    _MAR = newvalue;
    updateLWState();
  }
  public String getmedamount()
  {
    return _medamount;
  }
  public void setmedamount(String newvalue)
  {
    _medamount = newvalue;
    updateLWState();
  }
  /**
   * Returns the PM_ medication id _PM_MedID; the PMU_ id is read through getPMU_MedID and is not
   * consulted here.
   */
  public Integer getMedicationID()
  {
    return _PM_MedID;
  }
  public void setMedicationID(Integer newvalue)
  {
    _PM_MedID = newvalue;
    updateLWState();
  }
  /**
   * getMedIDSource and getMedIDStatus read the PM_ fields; their PMU_ counterparts have their own
   * prefixed accessors.
   */
  public Integer getMedIDSource()
  {
    return _PM_medidsource;
  }
  public void setMedIDSource(Integer newvalue)
  {
    _PM_medidsource = newvalue;
    updateLWState();
  }
  public Character getMedIDStatus()
  {
    return _PM_medidstatus;
  }
  public void setMedIDStatus(Character newvalue)
  {
    _PM_medidstatus = newvalue;
    updateLWState();
  }
  /**
   * Returns _medname as stored; _UnlistedMeds is a separate string and is not used as a fallback
   * when this is null.
   */
  public String getMedicationName()
  {
    return _medname;
  }
  public void setMedicationName(String newvalue)
  {
    _medname = newvalue;
    updateLWState();
  }
  public Character getneedsapproval()
  {
    return _needsapproval;
  }
  public void setneedsapproval(Character newvalue)
  {
    _needsapproval = newvalue;
    updateLWState();
  }
  public Character getNewChange()
  {
    return _NewChange;
  }
  public void setNewChange(Character newvalue)
  {
    _NewChange = newvalue;
    updateLWState();
  }
  public Character getorderapproved()
  {
    return _orderapproved;
  }
  public void setorderapproved(Character newvalue)
  {
    _orderapproved = newvalue;
    updateLWState();
  }
  public HDateTime getOrderDate()
  {
    return _OrderDate;
  }
  public void setOrderDate(HDateTime newvalue)
  {
    _OrderDate = newvalue;
    updateLWState();
  }
  public String getPM_orderid()
  {
    return _PM_orderid;
  }
  public void setPM_orderid(String newvalue)
  {
    _PM_orderid = newvalue;
    updateLWState();
  }
  public Character getPRN()
  {
    return _PRN;
  }
  public void setPRN(Character newvalue)
  {
    _PRN = newvalue;
    updateLWState();
  }
  /**
   * Has no prefix in its name but reads _PM_ProcessID; getPMU_ProcessID holds the other record's
   * value.
   */
  public Integer getProcessID()
  {
    return _PM_ProcessID;
  }
  public void setProcessID(Integer newvalue)
  {
    _PM_ProcessID = newvalue;
    updateLWState();
  }
  /**
   * Reads _PM_OriginalPomId, which has no PMU_ counterpart.
   */
  public Integer getOriginalPomId()
  {
    return _PM_OriginalPomId;
  }
  public void setOriginalPomId(Integer newvalue)
  {
    _PM_OriginalPomId = newvalue;
    updateLWState();
  }
  public String getreason()
  {
    return _reason;
  }
  public void setreason(String newvalue)
  {
    _reason = newvalue;
    updateLWState();
  }
  public Integer getRouteID()
  {
    return _RouteID;
  }
  public void setRouteID(Integer newvalue)
  {
    _RouteID = newvalue;
    updateLWState();
  }
  public String getSpecialInstructions()
  {
    return _SpecialInstructions;
  }
  public void setSpecialInstructions(String newvalue)
  {
    _SpecialInstructions = newvalue;
    updateLWState();
  }
  public HDateTime getStartDate()
  {
    return _StartDate;
  }
  public void setStartDate(HDateTime newvalue)
  {
    _StartDate = newvalue;
    updateLWState();
  }
  public Character getPM_transtype()
  {
    return _PM_transtype;
  }
  public void setPM_transtype(Character newvalue)
  {
    _PM_transtype = newvalue;
    updateLWState();
  }
  public String getUnlistedMeds()
  {
    return _UnlistedMeds;
  }
  public void setUnlistedMeds(String newvalue)
  {
    _UnlistedMeds = newvalue;
    updateLWState();
  }
  public Character getPM_VisitStatus()
  {
    return _PM_VisitStatus;
  }
  public void setPM_VisitStatus(Character newvalue)
  {
    _PM_VisitStatus = newvalue;
    updateLWState();
  }
  public HDateTime getVoidDate()
  {
    return _VoidDate;
  }
  public void setVoidDate(HDateTime newvalue)
  {
    _VoidDate = newvalue;
    updateLWState();
  }
  public Integer getPMU_ROWID()
  {
    return _PMU_ROWID;
  }
  public void setPMU_ROWID(Integer newvalue)
  {
    _PMU_ROWID = newvalue;
    updateLWState();
  }
  public Character getaction()
  {
    return _action;
  }
  public void setaction(Character newvalue)
  {
    _action = newvalue;
    updateLWState();
  }
  public Integer getPMU_csvid()
  {
    return _PMU_csvid;
  }
  public void setPMU_csvid(Integer newvalue)
  {
    _PMU_csvid = newvalue;
    updateLWState();
  }
  public Integer getPMU_epiid()
  {
    return _PMU_epiid;
  }
  public void setPMU_epiid(Integer newvalue)
  {
    _PMU_epiid = newvalue;
    updateLWState();
  }
  public Integer getPMU_MedID()
  {
    return _PMU_MedID;
  }
  public void setPMU_MedID(Integer newvalue)
  {
    _PMU_MedID = newvalue;
    updateLWState();
  }
  public Integer getPMU_medidsource()
  {
    return _PMU_medidsource;
  }
  public void setPMU_medidsource(Integer newvalue)
  {
    _PMU_medidsource = newvalue;
    updateLWState();
  }
  public Character getPMU_medidstatus()
  {
    return _PMU_medidstatus;
  }
  public void setPMU_medidstatus(Character newvalue)
  {
    _PMU_medidstatus = newvalue;
    updateLWState();
  }
  public String getPMU_orderid()
  {
    return _PMU_orderid;
  }
  public void setPMU_orderid(String newvalue)
  {
    _PMU_orderid = newvalue;
    updateLWState();
  }
  public Integer getPMU_PatientOrderMedID()
  {
    return _PMU_PatientOrderMedID;
  }
  public void setPMU_PatientOrderMedID(Integer newvalue)
  {
    _PMU_PatientOrderMedID = newvalue;
    updateLWState();
  }
  public Integer getPMU_ProcessID()
  {
    return _PMU_ProcessID;
  }
  public void setPMU_ProcessID(Integer newvalue)
  {
    _PMU_ProcessID = newvalue;
    updateLWState();
  }
  public Character getpurpose()
  {
    return _purpose;
  }
  public void setpurpose(Character newvalue)
  {
    _purpose = newvalue;
    updateLWState();
  }
  public Character getsideeffect()
  {
    return _sideeffect;
  }
  public void setsideeffect(Character newvalue)
  {
    _sideeffect = newvalue;
    updateLWState();
  }
  public Character getPMU_transtype()
  {
    return _PMU_transtype;
  }
  public void setPMU_transtype(Character newvalue)
  {
    _PMU_transtype = newvalue;
    updateLWState();
  }
  public Character getPMU_VisitStatus()
  {
    return _PMU_VisitStatus;
  }
  public void setPMU_VisitStatus(Character newvalue)
  {
    _PMU_VisitStatus = newvalue;
    updateLWState();
  }
  /**
   * Null when the row has no financial responsibility; the setter can never store null back.
   */
  public Integer getFinancialResponsibility()
  {
    return _medFinRespID;
  }
  /**
   * Takes a primitive int, which Java autoboxes into _medFinRespID; a caller passing a null
   * Integer fails with NullPointerException at the call, before this method runs.
   */
  public void setFinancialResponsibility(int newvalue)
  {
      _medFinRespID = newvalue;
      updateLWState();
  }

  public String getFinancialResponsibilityReason()
  {
      return _financialResponsibilityReason;
  }

  public void setFinancialResponsibilityReason(String newvalue)
  {
      _financialResponsibilityReason = newvalue;
      updateLWState();
  }

  /**
   * Only the full constructor sets _MFRDescription, so it stays null after the no-arg constructor
   * and no setter can change it.
   */
  public String getMedFinRespDescription()
  {
      return _MFRDescription;
  }

  public String getPMU_UnderstandingNotes()
  {
    return _PMU_UnderstandingNotes;
  }
  public void setPMU_UnderstandingNotes(String newvalue)
  {
    _PMU_UnderstandingNotes = newvalue;
    updateLWState();
  }
  public Integer getPMU_ServiceCodeID()
  {
    return _PMU_ServiceCodeID;
  }
  public void setPMU_ServiceCodeID(Integer newvalue)
  {
    _PMU_ServiceCodeID = newvalue;
    updateLWState();
  }
  public Integer getPMU_OrderTypeID()
  {
    return _PMU_OrderTypeID;
  }
  public void setPMU_OrderTypeID(Integer newvalue)
  {
    _PMU_OrderTypeID = newvalue;
    updateLWState();
  }
  public HDateTime getPMU_VisitDate()
  {
    return _PMU_VisitDate;
  }
  public void setPMU_VisitDate(HDateTime newvalue)
  {
    _PMU_VisitDate = newvalue;
    updateLWState();
  }
  public HDateTime getPMU_OrderDate()
  {
    return _PMU_OrderDate;
  }
  public void setPMU_OrderDate(HDateTime newvalue)
  {
    _PMU_OrderDate = newvalue;
    updateLWState();
  }
  public HDateTime getPMU_DateEntered()
  {
    return _PMU_DateEntered;
  }
  public void setPMU_DateEntered(HDateTime newvalue)
  {
    _PMU_DateEntered = newvalue;
    updateLWState();
  }
  public String getPMU_EnteredBy()
  {
    return _PMU_EnteredBy;
  }
  public void setPMU_EnteredBy(String newvalue)
  {
    _PMU_EnteredBy = newvalue;
    updateLWState();
  }
  public String getServiceCode()
  {
    return _serviceCode;
  }
  public void setServiceCode(String newvalue)
  {
    _serviceCode = newvalue;
    updateLWState();
  }
  public String getOrderType()
  {
    return _orderType;
  }
  public void setOrderType(String newvalue)
  {
    _orderType = newvalue;
    updateLWState();
  }
  /**
   * getPatientMedID returns the PM_ value and getPMU_PatientMedID returns the PMU_ value; nothing
   * compares the two.
   */
  public Long getPatientMedID()
  {
    return _PM_PatientMedID;
  }
  public void setPatientMedID(Long newvalue)
  {
    _PM_PatientMedID = newvalue;
    updateLWState();
  }
  public Long getPMU_PatientMedID()
  {
    return _PMU_PatientMedID;
  }
  public void setPMU_PatientMedID(Long newvalue)
  {
    _PMU_PatientMedID = newvalue;
    updateLWState();
  }
  /**
   * The PM_ and PMU_ external med ids are stored independently, each with its own setter.
   */
  public Integer getPM_ExternalMedID() {
    return _PM_ExternalMedID;
  }
  public void setPM_ExternalMedID(Integer newvalue)
  {
    _PM_ExternalMedID = newvalue;
    updateLWState();
  }
  public Integer getPMU_ExternalMedID(){
    return _PMU_ExternalMedID;
  }
  public void setPMU_ExternalMedID(Integer newvalue)
  {
    _PMU_ExternalMedID = newvalue;
    updateLWState();
  }
  public Character getPM_AgencyAdministered(){
    return _PM_AgencyAdministered;
  }

  public void setPM_AgencyAdministered(Character newvalue)
  {
    _PM_AgencyAdministered = newvalue;
    updateLWState();
  }

  /**
   * Reads _PM_MedRoute, which is distinct from _route, _altroute and _RouteID.
   */
  public String getMedRoute() {
    return _PM_MedRoute;
  }
  public void setMedRoute(String newValue) {
    _PM_MedRoute = newValue;
    updateLWState();
  }

  /**
   * Returns the primitive flag, so callers never receive null here.
   */
  public boolean getIsHazardous() {
    return _isHazardous;
  }

  /**
   * As with every setter in this class, updateLWState runs even when the new value equals the
   * stored one, since no comparison is made first.
   */
  public void setIsHazardous(boolean newValue) {
    _isHazardous = newValue;
    updateLWState();
  }
}
