/*
 * Holds one order record as boxed fields, any of which may be null, filled either all at once by
 * the long constructor or one at a time through setters. Every setter stores its value and then
 * calls updateLWState inherited from LWBase. The constructors assign fields directly and never
 * make that call. The order date is the only field whose setter checks its input: a null or
 * pre-2000 value is logged and replaced with a fresh HDateTime. Order text has a getter but no
 * setter, so only the constructor can supply it.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;
import com.zenlano.core.Logger;
import com.zenlano.interfaces.HDateTime;

public class NewOrders extends LWBase
{
  private Integer _ROWID;
  private String   _abnAnswer;
  private Integer _Calendar;
  private Integer _clientepiid;
  private Integer _CopyToID;
  private Integer _csvid;
  private Integer _LevelOfCare;
  private Integer _Meds;
  private Integer _PRNAllotment;
  private HDateTime _OrderDate;
  private String   _orderid;
  private Integer _OrderTypeID;
  private String   _readtophysician;
  private Character _SendToFacility;
  private Integer _SendToID;
  private Character _SendToPhysician;
  private Integer _Supplies;
  private Character _VisitStatus;
  private Integer _VSParms;
  private Character _WoundCareOrder;
  private Integer _Pathwayid;
  private Character _VerbalOrder;
  private HDateTime _VerbalOrderDateTime;
  private HDateTime _VerbalOrderDate;
  private HDateTime _VerbalOrderTime;
  private String _orderText;
  private String _orderGUID;
  
  /**
   * Leaves every field null; callers then fill the record through the setters, each of which calls
   * updateLWState.
   */
  public NewOrders()
  {
  }

  /**
   * Copies each argument into its field as given, with no checks and no updateLWState call. An
   * order date passed here therefore skips the pre-2000 check that setOrderDate applies.
   */
  public NewOrders(Integer cROWID, String cabnAnswer, Integer cCalendar, Integer cclientepiid, Integer cCopyToID, Integer ccsvid, Integer cLevelOfCare, Integer cMeds, Integer cPRNAllotment, HDateTime cOrderDate, String corderid, Integer cOrderTypeID, String creadtophysician, Character cSendToFacility, Integer cSendToID, Character cSendToPhysician, Integer cSupplies, Character cVisitStatus, Integer cVSParms, Character cWoundCareOrder, Integer cPathwayID, Character cVerbalOrder, HDateTime cVerbalOrderDate, String cOrderText, String cOrderGUID)
  {
    _ROWID = cROWID;
    _abnAnswer = cabnAnswer;
    _Calendar = cCalendar;
    _clientepiid = cclientepiid;
    _CopyToID = cCopyToID;
    _csvid = ccsvid;
    _LevelOfCare = cLevelOfCare;
    _Meds = cMeds;
    _PRNAllotment = cPRNAllotment;
    _OrderDate = cOrderDate;
    _orderid = corderid;
    _OrderTypeID = cOrderTypeID;
    _readtophysician = creadtophysician;
    _SendToFacility = cSendToFacility;
    _SendToID = cSendToID;
    _SendToPhysician = cSendToPhysician;
    _Supplies = cSupplies;
    _VisitStatus = cVisitStatus;
    _VSParms = cVSParms;
    _WoundCareOrder = cWoundCareOrder;
    _Pathwayid = cPathwayID;
    _VerbalOrder = cVerbalOrder;
    // The one cVerbalOrderDate argument seeds all three verbal-order fields with the same
    // HDateTime reference. They only hold different values once setVerbalOrderDateTime,
    // setVerbalOrderDate or setVerbalOrderTime is called.
    _VerbalOrderDateTime = cVerbalOrderDate;
    _VerbalOrderDate = cVerbalOrderDate;
    _VerbalOrderTime = cVerbalOrderDate;
    _orderText = cOrderText;
    _orderGUID = cOrderGUID;
  }

  public Integer getROWID()
  {
    return _ROWID;
  }
  public void setROWID(Integer newvalue)
  {
    // Every setter in this class follows this order: assign first, then call updateLWState, so
    // that call runs with the new value already stored.
    _ROWID = newvalue; updateLWState();
  }

  public String getabnAnswer()
  {
    return _abnAnswer;
  }
  public void setabnAnswer(String newvalue)
  {
    _abnAnswer = newvalue; updateLWState();
  }

  public Integer getCalendar()
  {
    return _Calendar;
  }
  public void setCalendar(Integer newvalue)
  {
    _Calendar = newvalue; updateLWState();
  }

  public Integer getclientepiid()
  {
    return _clientepiid;
  }
  public void setclientepiid(Integer newvalue)
  {
    _clientepiid = newvalue; updateLWState();
  }

  public Integer getCopyToID()
  {
    return _CopyToID;
  }
  public void setCopyToID(Integer newvalue)
  {
    _CopyToID = newvalue; updateLWState();
  }

  public Integer getcsvid()
  {
    return _csvid;
  }
  public void setcsvid(Integer newvalue)
  {
    _csvid = newvalue; updateLWState();
  }

  public Integer getLevelOfCare()
  {
    return _LevelOfCare;
  }
  public void setLevelOfCare(Integer newvalue)
  {
    _LevelOfCare = newvalue; updateLWState();
  }

  public Integer getMeds()
  {
    return _Meds;
  }
  public void setMeds(Integer newvalue)
  {
    _Meds = newvalue; updateLWState();
  }

  public Integer getPRNAllotment()
  {
    return _PRNAllotment;
  }
  public void setPRNAllotment(Integer newvalue)
  {
    _PRNAllotment = newvalue; updateLWState();
  }

  public HDateTime getOrderDate()
  {
    return _OrderDate;
  }
  public void setOrderDate(HDateTime newvalue)
  {
    // Rejects null and any year before 2000. For example, a date in 1999 is logged and replaced,
    // while a date in 2000 is kept as given.
    if (newvalue == null || newvalue.getYear() < 2000)
    {
      // Writes NULL instead of formatting when the value is missing, so DateFormat_MDYYYY.format
      // is never handed a null.
      Logger.wtf("NewOrders", "Bad value for orderDate: "
          + (newvalue == null ? "NULL" : HDateTime.DateFormat_MDYYYY
              .format(newvalue)));
      // The replacement is a newly built default HDateTime, so this setter never leaves the field
      // null.
      newvalue = new HDateTime();
    }
    _OrderDate = newvalue; updateLWState();
  }

  public String getorderid()
  {
    return _orderid;
  }
  public void setorderid(String newvalue)
  {
    _orderid = newvalue; updateLWState();
  }

  public Integer getOrderTypeID()
  {
    return _OrderTypeID;
  }
  public void setOrderTypeID(Integer newvalue)
  {
    _OrderTypeID = newvalue; updateLWState();
  }

  public String getreadtophysician()
  {
    return _readtophysician;
  }
  public void setreadtophysician(String newvalue)
  {
    _readtophysician = newvalue; updateLWState();
  }

  public Character getSendToFacility()
  {
    return _SendToFacility;
  }
  public void setSendToFacility(Character newvalue)
  {
    _SendToFacility = newvalue; updateLWState();
  }

  public Integer getSendToID()
  {
    return _SendToID;
  }
  public void setSendToID(Integer newvalue)
  {
    _SendToID = newvalue; updateLWState();
  }

  public Character getSendToPhysician()
  {
    return _SendToPhysician;
  }
  public void setSendToPhysician(Character newvalue)
  {
    _SendToPhysician = newvalue; updateLWState();
  }

  public Integer getSupplies()
  {
    return _Supplies;
  }
  public void setSupplies(Integer newvalue)
  {
    _Supplies = newvalue; updateLWState();
  }

  public Character getVisitStatus()
  {
    return _VisitStatus;
  }
  public void setVisitStatus(Character newvalue)
  {
    _VisitStatus = newvalue; updateLWState();
  }

  public Integer getVSParms()
  {
    return _VSParms;
  }
  public void setVSParms(Integer newvalue)
  {
    _VSParms = newvalue; updateLWState();
  }

  public Character getWoundCareOrder()
  {
    return _WoundCareOrder;
  }
  public void setWoundCareOrder(Character newvalue)
  {
    _WoundCareOrder = newvalue; updateLWState();
  }

  /**
   * Same pattern as the other setters, split over two lines. The accessor pair is spelled
   * PathwayId while the field and constructor parameter use other casings.
   */
  public void setPathwayId(Integer pathwayid)
  {
    _Pathwayid = pathwayid;
    updateLWState();
  }
  
  public Integer getPathwayId()
  {
    return _Pathwayid;
  }

  public Character getVerbalOrder()
  {
    return _VerbalOrder;
  }
  public void setVerbalOrder(Character newvalue)
  {
    _VerbalOrder = newvalue; updateLWState();
  }
  
  public HDateTime getVerbalOrderDateTime()
  {
    return _VerbalOrderDateTime;
  }
  public void setVerbalOrderDateTime(HDateTime newvalue)
  {
    _VerbalOrderDateTime = newvalue; updateLWState();
  }

  public HDateTime getVerbalOrderDate()
  {
    return _VerbalOrderDate;
  }
  public void setVerbalOrderDate(HDateTime newvalue)
  {
    _VerbalOrderDate = newvalue; updateLWState();
  }
  public HDateTime getVerbalOrderTime()
  {
    return _VerbalOrderTime;
  }
  public void setVerbalOrderTime(HDateTime newvalue)
  {
    _VerbalOrderTime = newvalue; updateLWState();
  }
  
  /**
   * There is no matching setter. The text is whatever the long constructor received, or null after
   * the no-argument constructor.
   */
  public String getOrderText()
  {
    return _orderText;
  }

  public String getOrderGUID()
  {
    return _orderGUID;
  }
  /**
   * Unlike order text, the GUID can be replaced after construction, and doing so calls
   * updateLWState.
   */
  public void setOrderGUID(String orderguid)
  {
    _orderGUID = orderguid; updateLWState();
  }
}
