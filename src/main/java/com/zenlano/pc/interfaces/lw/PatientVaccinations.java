/*
 * Holds one row of patient vaccination data as thirteen boxed fields, each with a getter and a
 * setter, on top of the state tracking inherited from LWBase. Each setter stores its value and
 * then calls the inherited updateLWState. Both constructors fill fields without that call, so an
 * object built by the constructor and one filled through setters can end up in different LWBase
 * states. All fields are wrapper or reference types (Integer, Character, String, HDateTime), so
 * any of them may be null, and the no-argument constructor leaves every one of them null.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;
import com.zenlano.interfaces.HDateTime;

public class PatientVaccinations extends LWBase
{
    /**
     * Every field here may hold null, so callers that unbox an Integer or Character value such as
     * this one must check it first or get a NullPointerException.
     */
    private Integer _ROWID;
    private String _comments;
    private Integer _csvid;
    private HDateTime _dateAdministered;
    private HDateTime _dateEntered;
    private String _enteredBy;
    private Integer _epiid;
    private Integer _processid;
    private Character _transtype;
    private Integer _uniqueid;
    private Integer _vacid;
    private Integer _vacsid;
    private Character _visitstatus;

    public PatientVaccinations()
    {
    }

    /**
     * Parameters are positional, and several neighbours share a type (ccsvid, cdateAdministered
     * and cdateEntered, or cepiid, cprocessid), so swapping two still compiles. Values are
     * assigned straight to the fields, bypassing updateLWState.
     */
    public PatientVaccinations(Integer cROWID,
    String ccomments,
    Integer ccsvid,
    HDateTime cdateAdministered,
    HDateTime cdateEntered,
    String centeredBy,
    Integer cepiid,
    Integer cprocessid,
    Character ctranstype,
    Integer cuniqueid,
    Integer cvacid,
    Integer cvacsid,
    Character cvisitstatus)
    {
      this._ROWID = cROWID;
      this._comments = ccomments;
      this._csvid = ccsvid;
      this._dateAdministered = cdateAdministered;
      this._dateEntered = cdateEntered;
      this._enteredBy = centeredBy;
      this._epiid = cepiid;
      this._processid = cprocessid;
      this._transtype = ctranstype;
      this._uniqueid = cuniqueid;
      this._vacid = cvacid;
      this._vacsid = cvacsid;
      this._visitstatus = cvisitstatus;
    }

    public Integer getROWID()
    {
      return this._ROWID;
    }

    /**
     * Every setter in this class follows the same order: the field is assigned first and
     * updateLWState runs afterwards, so the field already holds newvalue during that call. A null
     * newvalue is stored as is.
     */
    public void setROWID(Integer newvalue)
    {
      this._ROWID = newvalue;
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

    public Integer getvacid()
    {
      return this._vacid;
    }

    public void setvacid(Integer newvalue)
    {
      this._vacid = newvalue;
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

    /**
     * A new field added to this class needs a setter in the same assign-then-updateLWState form,
     * or changes to it will not go through updateLWState like the rest.
     */
    public void setvisitstatus(Character newvalue)
    {
      this._visitstatus = newvalue;
        updateLWState();
    }
}
