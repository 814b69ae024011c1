/*
 * Holds one non-visit time entry: branch and service line, start and end times with startodo and
 * endodo values, a facility and its address, a quantity, trip fees and a type id. It also carries
 * four nvt_ values whose names match fields of NonvisitTimeTypes. Every editable field has a
 * setter that stores the value and then calls updateLWState, while the constructors assign
 * directly without it. The four nvt_ fields have getters only, so the full constructor sets them
 * once and they stay null after the no-argument one.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;
import com.zenlano.interfaces.HDateTime;

public class NonVisitTime extends LWBase 
{
  private Integer _ROWID;
  private String   _branchcode;
  private String   _city;
  private String   _description;
  private Integer _endodo;
  private HDateTime _endtime;
  private String   _facilityID;
  private String   _facilityname;
  private Integer _facilitytype;
  private String   _mileagepaymethod;
  /**
   * Quantity and trip fees are boxed Doubles that stay null after the no-argument constructor, so
   * callers that unbox them must handle null.
   */
  private Double _Quantity;
  private Integer _servicelineid;
  private Integer _startodo;
  private HDateTime _starttime;
  private String   _state;
  private String   _street;
  private Double _tripfees;
  private Integer _typeid;
  private String   _zip;
  /**
   * These four fields have no setters. Their values come only from the full constructor.
   */
  private String _nvt_description;
  private Character _nvt_ispaybyqty;
  private Character _nvt_payable;
  private Double _nvt_productivitypoints;

  /**
   * Takes the 23 values in field order and stores each as given. Nothing ties start to end, so an
   * end time earlier than the start time, or an endodo below startodo, is kept as is.
   */
  public NonVisitTime(Integer cROWID, String cbranchcode, String ccity, String cdescription, Integer cendodo, 
                      HDateTime cendtime, String cfacilityID, String cfacilityname, Integer cfacilitytype, String cmileagepaymethod, 
                      Double cQuantity, Integer cservicelineid, Integer cstartodo, HDateTime cstarttime, String cstate, 
                      String cstreet, Double ctripfees, Integer ctypeid, String czip, String nvt_description, 
                      Character nvt_ispaybyqty, Character nvt_payable, Double nvt_productivitypoints) 
  {
    _ROWID = cROWID;
    _branchcode = cbranchcode;
    _city = ccity;
    _description = cdescription;
    _endodo = cendodo;
    _endtime = cendtime;
    _facilityID = cfacilityID;
    _facilityname = cfacilityname;
    _facilitytype = cfacilitytype;
    _mileagepaymethod = cmileagepaymethod;
    _Quantity = cQuantity;
    _servicelineid = cservicelineid;
    _startodo = cstartodo;
    _starttime = cstarttime;
    _state = cstate;
    _street = cstreet;
    _tripfees = ctripfees;
    _typeid = ctypeid;
    _zip = czip;
    _nvt_description = nvt_description;
    _nvt_ispaybyqty = nvt_ispaybyqty;
    _nvt_payable = nvt_payable;
    _nvt_productivitypoints = nvt_productivitypoints;
  }

  /**
   * Leaves every field null, including the four nvt_ values that no setter can fill afterwards.
   */
  public NonVisitTime() 
  {
  }

  public Integer getROWID() 
  {
    return _ROWID;
  }

  /**
   * Every setter in this class uses this order: assign, then updateLWState, so the call always
   * sees the new value.
   */
  public void setROWID(Integer newvalue) 
  {
    _ROWID = newvalue; 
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

  public String getcity() 
  {
    return _city;
  }

  public void setcity(String newvalue) 
  {
    _city = newvalue; 
    updateLWState();
  }

  public String getdescription() 
  {
    return _description;
  }

  public void setdescription(String newvalue) 
  {
    _description = newvalue; 
    updateLWState();
  }

  public Integer getendodo() 
  {
    return _endodo;
  }

  public void setendodo(Integer newvalue) 
  {
    _endodo = newvalue; 
    updateLWState();
  }

  public HDateTime getendtime() 
  {
    return _endtime;
  }

  public void setendtime(HDateTime newvalue) 
  {
    _endtime = newvalue; 
    updateLWState();
  }

  public String getfacilityID() 
  {
    return _facilityID;
  }

  public void setfacilityID(String newvalue) 
  {
    _facilityID = newvalue; 
    updateLWState();
  }

  public String getfacilityname() 
  {
    return _facilityname;
  }

  public void setfacilityname(String newvalue) 
  {
    _facilityname = newvalue; 
    updateLWState();
  }

  public Integer getfacilitytype() 
  {
    return _facilitytype;
  }

  public void setfacilitytype(Integer newvalue) 
  {
    _facilitytype = newvalue; 
    updateLWState();
  }

  public String getmileagepaymethod() 
  {
    return _mileagepaymethod;
  }

  public void setmileagepaymethod(String newvalue) 
  {
    _mileagepaymethod = newvalue; 
    updateLWState();
  }

  public Double getQuantity() 
  {
    return _Quantity;
  }

  public void setQuantity(Double newvalue) 
  {
    _Quantity = newvalue; 
    updateLWState();
  }

  public Integer getservicelineid() 
  {
    return _servicelineid;
  }

  public void setservicelineid(Integer newvalue) 
  {
    _servicelineid = newvalue; 
    updateLWState();
  }

  public Integer getstartodo() 
  {
    return _startodo;
  }

  public void setstartodo(Integer newvalue) 
  {
    _startodo = newvalue; 
    updateLWState();
  }

  public HDateTime getstarttime() 
  {
    return _starttime;
  }

  public void setstarttime(HDateTime newvalue) 
  {
    _starttime = newvalue; 
    updateLWState();
  }

  public String getstate() 
  {
    return _state;
  }

  public void setstate(String newvalue) 
  {
    _state = newvalue; 
    updateLWState();
  }

  public String getstreet() 
  {
    return _street;
  }

  public void setstreet(String newvalue) 
  {
    _street = newvalue; 
    updateLWState();
  }

  public Double gettripfees() 
  {
    return _tripfees;
  }

  public void settripfees(Double newvalue) 
  {
    _tripfees = newvalue; 
    updateLWState();
  }

  public Integer gettypeid() 
  {
    return _typeid;
  }

  public void settypeid(Integer newvalue) 
  {
    _typeid = newvalue; 
    updateLWState();
  }

  public String getzip() 
  {
    return _zip;
  }

  public void setzip(String newvalue) 
  {
    _zip = newvalue; 
    updateLWState();
  }

  /**
   * The nvt_ getters use upper-case NVT_ names, unlike the lower-case field getters above. Each
   * returns the constructor's value, or null after the no-argument constructor.
   */
  public String getNVT_Description() 
  {
    return _nvt_description;
  }

  public Character getNVT_IsPayByQty() 
  {
    return _nvt_ispaybyqty;
  }

  public Character getNVT_Payable() 
  {
    return _nvt_payable;
  }

  public Double getNVT_Productivitypoints() 
  {
    return _nvt_productivitypoints;
  }

}
