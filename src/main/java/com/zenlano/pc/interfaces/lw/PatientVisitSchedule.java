/*
 * Holds one row of five boxed fields with getters and setters on LWBase. Each setter assigns its
 * value and then calls the inherited updateLWState, while both constructors assign directly
 * without it, and the no-argument one leaves every field null.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;

public class PatientVisitSchedule extends LWBase
{
    private Integer _ROWID;
    private Integer _csvid;
    /**
     * The accessors follow each field's capitalisation, so they are getFrequency and
     * getVisitStatus, beside the lowercase getcsvid and getorderid.
     */
    private String _Frequency;
    /**
     * orderid is held as a String, while ROWID and csvid are Integer.
     */
    private String _orderid;
    private Character _VisitStatus;

    public PatientVisitSchedule()
    {
    }

    /**
     * Parameters are positional; cFrequency and corderid are both String, so swapping them still
     * compiles.
     */
    public PatientVisitSchedule(Integer cROWID,
    Integer ccsvid,
    String cFrequency,
    String corderid,
    Character cVisitStatus)
    {
      this._ROWID = cROWID;
      this._csvid = ccsvid;
      this._Frequency = cFrequency;
      this._orderid = corderid;
      this._VisitStatus = cVisitStatus;
    }

    public Integer getROWID()
    {
      return this._ROWID;
    }

    public void setROWID(Integer newvalue)
    {
      this._ROWID = newvalue;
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

    public String getFrequency()
    {
      return this._Frequency;
    }

    public void setFrequency(String newvalue)
    {
      this._Frequency = newvalue;
        updateLWState();
    }

    public String getorderid()
    {
      return this._orderid;
    }

    public void setorderid(String newvalue)
    {
      this._orderid = newvalue;
        updateLWState();
    }

    public Character getVisitStatus()
    {
      return this._VisitStatus;
    }

    public void setVisitStatus(Character newvalue)
    {
      this._VisitStatus = newvalue;
        updateLWState();
    }
}
