/*
 * Mutable holder for one facility row with contact, address and episode fields. The only
 * constructor takes all fourteen values in a fixed order and assigns them without calling
 * updateLWState. After construction, each setter stores its value and then calls the inherited
 * updateLWState. No setter here checks length or format, unlike the setters in
 * RelatedFacilitiesJoinReferringFacilityTypes.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;

public class RelatedFacilities extends LWBase {
  private Integer _ROWID;
  private String _city;
  private String _contactname;
  private Integer _csvid;
  private Integer _epiid;
  private Integer _faid;
  private String _fax;
  private Integer _id;
  private String _phonenumber;
  private String _state;
  private String _street;
  private Character _transtype;
  private Character _visitstatus;
  private String _zip;


  /**
   * Fills every field at once, and there is no no-argument constructor, so each instance starts
   * from a full set of values. Any of those values may be null, since nothing is checked.
   */
  public RelatedFacilities(Integer cROWID,String ccity,String ccontactname,Integer ccsvid,Integer cepiid,Integer cfaid,String cfax,Integer cid,String cphonenumber,String cstate,String cstreet,Character ctranstype,Character cvisitstatus,String czip)
  {
    _ROWID = cROWID;
    _city = ccity;
    _contactname = ccontactname;
    _csvid = ccsvid;
    _epiid = cepiid;
    _faid = cfaid;
    _fax = cfax;
    _id = cid;
    _phonenumber = cphonenumber;
    _state = cstate;
    _street = cstreet;
    _transtype = ctranstype;
    _visitstatus = cvisitstatus;
    _zip = czip;
  }

  /**
   * The row id is an Integer here, while the joined class holds it as a Long.
   */
  @SuppressWarnings("all")
  public Integer getROWID(){ return _ROWID; }
  /**
   * In this and every setter below, the assignment comes before updateLWState, so that call sees
   * the new value.
   */
  @SuppressWarnings("all")
  public void setROWID(Integer newvalue)
  {
    _ROWID = newvalue;
    updateLWState();
  }

  @SuppressWarnings("all")
  public String getcity(){ return _city; }
  @SuppressWarnings("all")
  public void setcity(String newvalue)
  {
    _city = newvalue;
    updateLWState();
  }

  @SuppressWarnings("all")
  public String getcontactname(){ return _contactname; }
  @SuppressWarnings("all")
  public void setcontactname(String newvalue)
  {
    _contactname = newvalue;
    updateLWState();
  }

  @SuppressWarnings("all")
  public Integer getcsvid(){ return _csvid; }
  @SuppressWarnings("all")
  public void setcsvid(Integer newvalue)
  {
    _csvid = newvalue;
    updateLWState();
  }

  @SuppressWarnings("all")
  public Integer getepiid(){ return _epiid; }
  @SuppressWarnings("all")
  public void setepiid(Integer newvalue)
  {
    _epiid = newvalue;
    updateLWState();
  }

  @SuppressWarnings("all")
  public Integer getfaid(){ return _faid; }
  @SuppressWarnings("all")
  public void setfaid(Integer newvalue)
  {
    _faid = newvalue;
    updateLWState();
  }

  /**
   * Fax, phone number, state and zip are kept as free text with no limit applied here.
   */
  @SuppressWarnings("all")
  public String getfax(){ return _fax; }
  @SuppressWarnings("all")
  public void setfax(String newvalue)
  {
    _fax = newvalue;
    updateLWState();
  }

  /**
   * This id is a separate field from the row id, and changing one leaves the other alone.
   */
  @SuppressWarnings("all")
  public Integer getid(){ return _id; }
  @SuppressWarnings("all")
  public void setid(Integer newvalue)
  {
    _id = newvalue;
    updateLWState();
  }

  @SuppressWarnings("all")
  public String getphonenumber(){ return _phonenumber; }
  @SuppressWarnings("all")
  public void setphonenumber(String newvalue)
  {
    _phonenumber = newvalue;
    updateLWState();
  }

  @SuppressWarnings("all")
  public String getstate(){ return _state; }
  @SuppressWarnings("all")
  public void setstate(String newvalue)
  {
    _state = newvalue;
    updateLWState();
  }

  @SuppressWarnings("all")
  public String getstreet(){ return _street; }
  @SuppressWarnings("all")
  public void setstreet(String newvalue)
  {
    _street = newvalue;
    updateLWState();
  }

  /**
   * transtype and visitstatus are single characters stored exactly as given, null included.
   */
  @SuppressWarnings("all")
  public Character gettranstype(){ return _transtype; }
  @SuppressWarnings("all")
  public void settranstype(Character newvalue)
  {
    _transtype = newvalue;
    updateLWState();
  }

  @SuppressWarnings("all")
  public Character getvisitstatus(){ return _visitstatus; }
  @SuppressWarnings("all")
  public void setvisitstatus(Character newvalue)
  {
    _visitstatus = newvalue;
    updateLWState();
  }

  @SuppressWarnings("all")
  public String getzip(){ return _zip; }
  @SuppressWarnings("all")
  public void setzip(String newvalue)
  {
    _zip = newvalue;
    updateLWState();
  }
}
