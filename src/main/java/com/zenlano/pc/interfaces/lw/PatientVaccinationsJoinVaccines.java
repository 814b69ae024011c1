/*
 * Holds one row of twenty-two boxed fields with a getter and a setter each, on LWBase. The first
 * thirteen are the same columns as PatientVaccinations, except that ROWID and vacid are carried as
 * PV_ROWID and PV_vacid; they are followed by a V_-prefixed group and a VT_-prefixed group. Each
 * setter stores its value and then calls the inherited updateLWState, while the constructors
 * assign fields without that call. Fields that share a suffix across prefixes (PV_vacid and
 * V_vacid, V_vactid and VT_vactid) are separate fields, and nothing in this class keeps their
 * values equal.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;
import com.zenlano.interfaces.HDateTime;

public class PatientVaccinationsJoinVaccines extends LWBase
{
    /**
     * The prefix keeps this ROWID apart from V_ROWID and VT_ROWID. The accessors carry the prefix
     * too, so code that calls getROWID on PatientVaccinations must call getPV_ROWID here.
     */
    private Integer _PV_ROWID;
    private String _comments;
    private Integer _csvid;
    private HDateTime _dateAdministered;
    private HDateTime _dateEntered;
    private String _enteredBy;
    private Integer _epiid;
    private Integer _processid;
    private Character _transtype;
    private Integer _uniqueid;
    /**
     * This is independent of _V_vacid below: the constructor and the two setters write each one on
     * its own, so a caller that needs them to match has to set both.
     */
    private Integer _PV_vacid;
    private Integer _vacsid;
    private Character _visitstatus;
    /**
     * The V_ group starts here. The constructor takes its five values right after cvisitstatus, in
     * this field order.
     */
    private Integer _V_ROWID;
    private Character _V_active;
    private String _vacdesc;
    private Integer _V_vacid;
    /**
     * This is a separate field from _VT_vactid, and no code here copies one into the other.
     */
    private Integer _V_vactid;
    /**
     * The VT_ group starts here and is filled from the last four constructor parameters.
     */
    private Integer _VT_ROWID;
    private Character _VT_active;
    private String _vactdesc;
    private Integer _VT_vactid;

    public PatientVaccinationsJoinVaccines()
    {
    }

  /**
   * Twenty-two positional parameters follow the field order exactly. Neighbours of the same type,
   * such as cV_vacid and cV_vactid (both Integer) or cvacdesc and the String fields, can be
   * swapped without a compile error, so call sites must follow this list.
   */
  public PatientVaccinationsJoinVaccines(Integer cPV_ROWID,
            String ccomments,
            Integer ccsvid,
            HDateTime cdateAdministered,
            HDateTime cdateEntered,
            String centeredBy,
            Integer cepiid,
            Integer cprocessid,
            Character ctranstype,
            Integer cuniqueid,
            Integer cPV_vacid,
            Integer cvacsid,
            Character cvisitstatus,
            Integer cV_ROWID,
            Character cV_active,
            String cvacdesc,
            Integer cV_vacid,
            Integer cV_vactid,
            Integer cVT_ROWID,
            Character cVT_active,
            String cvactdesc,
            Integer cVT_vactid)
    {
      this._PV_ROWID = cPV_ROWID;
      this._comments = ccomments;
      this._csvid = ccsvid;
      this._dateAdministered = cdateAdministered;
      this._dateEntered = cdateEntered;
      this._enteredBy = centeredBy;
      this._epiid = cepiid;
      this._processid = cprocessid;
      this._transtype = ctranstype;
      this._uniqueid = cuniqueid;
      this._PV_vacid = cPV_vacid;
      this._vacsid = cvacsid;
      this._visitstatus = cvisitstatus;
      this._V_ROWID = cV_ROWID;
      this._V_active = cV_active;
      this._vacdesc = cvacdesc;
      this._V_vacid = cV_vacid;
      this._V_vactid = cV_vactid;
      this._VT_ROWID = cVT_ROWID;
      this._VT_active = cVT_active;
      this._vactdesc = cvactdesc;
      this._VT_vactid = cVT_vactid;
    }

    public Integer getPV_ROWID()
    {
      return this._PV_ROWID;
    }

    public void setPV_ROWID(Integer newvalue)
    {
      this._PV_ROWID = newvalue;
        updateLWState();
    }

    public String getcomments()
    {
      return this._comments;
    }

    public void setcomments(String newvalue)
    {
      this._comments = newvalue;
        updateLWState();
    }

    public Integer getcsvid()
    {
      return this._csvid;
    }

    public void setcsvid(Integer newvalue)
    {
      this._csvid = newvalue;
        updateLWState();
    }

    public HDateTime getdateAdministered()
    {
      return this._dateAdministered;
    }

    public void setdateAdministered(HDateTime newvalue)
    {
      this._dateAdministered = newvalue;
        updateLWState();
    }

    public HDateTime getdateEntered()
    {
      return this._dateEntered;
    }

    public void setdateEntered(HDateTime newvalue)
    {
      this._dateEntered = newvalue;
        updateLWState();
    }

    public String getenteredBy()
    {
      return this._enteredBy;
    }

    public void setenteredBy(String newvalue)
    {
      this._enteredBy = newvalue;
        updateLWState();
    }

    public Integer getepiid()
    {
      return this._epiid;
    }

    public void setepiid(Integer newvalue)
    {
      this._epiid = newvalue;
        updateLWState();
    }

    public Integer getprocessid()
    {
      return this._processid;
    }

    public void setprocessid(Integer newvalue)
    {
      this._processid = newvalue;
        updateLWState();
    }

    public Character gettranstype()
    {
      return this._transtype;
    }

    public void settranstype(Character newvalue)
    {
      this._transtype = newvalue;
        updateLWState();
    }

    public Integer getuniqueid()
    {
      return this._uniqueid;
    }

    public void setuniqueid(Integer newvalue)
    {
      this._uniqueid = newvalue;
        updateLWState();
    }

    public Integer getPV_vacid()
    {
      return this._PV_vacid;
    }

    /**
     * Changing PV_vacid leaves V_vacid as it was; the two hold the same value only if the caller
     * sets both.
     */
    public void setPV_vacid(Integer newvalue)
    {
      this._PV_vacid = newvalue;
        updateLWState();
    }

    public Integer getvacsid()
    {
      return this._vacsid;
    }

    public void setvacsid(Integer newvalue)
    {
      this._vacsid = newvalue;
        updateLWState();
    }

    public Character getvisitstatus()
    {
      return this._visitstatus;
    }

    public void setvisitstatus(Character newvalue)
    {
      this._visitstatus = newvalue;
        updateLWState();
    }

    public Integer getV_ROWID()
    {
      return this._V_ROWID;
    }

    public void setV_ROWID(Integer newvalue)
    {
      this._V_ROWID = newvalue;
        updateLWState();
    }

    public Character getV_active()
    {
      return this._V_active;
    }

    public void setV_active(Character newvalue)
    {
      this._V_active = newvalue;
        updateLWState();
    }

    public String getvacdesc()
    {
      return this._vacdesc;
    }

    public void setvacdesc(String newvalue)
    {
      this._vacdesc = newvalue;
        updateLWState();
    }

    public Integer getV_vacid()
    {
      return this._V_vacid;
    }

    public void setV_vacid(Integer newvalue)
    {
      this._V_vacid = newvalue;
        updateLWState();
    }

    public Integer getV_vactid()
    {
      return this._V_vactid;
    }

    /**
     * Updates only V_vactid; VT_vactid keeps its own value until setVT_vactid is called.
     */
    public void setV_vactid(Integer newvalue)
    {
      this._V_vactid = newvalue;
        updateLWState();
    }

    public Integer getVT_ROWID()
    {
      return this._VT_ROWID;
    }

    public void setVT_ROWID(Integer newvalue)
    {
      this._VT_ROWID = newvalue;
        updateLWState();
    }

    public Character getVT_active()
    {
      return this._VT_active;
    }

    public void setVT_active(Character newvalue)
    {
      this._VT_active = newvalue;
        updateLWState();
    }

    public String getvactdesc()
    {
      return this._vactdesc;
    }

    public void setvactdesc(String newvalue)
    {
      this._vactdesc = newvalue;
        updateLWState();
    }

    public Integer getVT_vactid()
    {
      return this._VT_vactid;
    }

    /**
     * Like every setter here, this one assigns before calling updateLWState and accepts null.
     */
    public void setVT_vactid(Integer newvalue)
    {
      this._VT_vactid = newvalue;
        updateLWState();
    }
}
