/*
 * Links a patient episode and visit to a physician entry by id, with a sort position, a
 * transaction type code and a visit status code. Instances come either from the no-argument
 * constructor plus setters or from the full constructor. Every setter calls updateLWState from
 * LWBase after assigning, while the constructor assigns fields directly.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;

/**
 * Not declared final, so it can be subclassed.
 */
public class PatientPhysicians extends LWBase
{

    private Integer _ROWID;
    public Integer getROWID()
    {
        return _ROWID;
    }
    public void setROWID(Integer newvalue)
    {
        this._ROWID = newvalue;
        updateLWState();
    }
    private Integer _csvid;
    public Integer getcsvid()
    {
        return _csvid;
    }
    public void setcsvid(Integer newvalue)
    {
        this._csvid = newvalue;
        updateLWState();
    }
    private Integer _epiid;
    public Integer getepiid()
    {
        return _epiid;
    }
    public void setepiid(Integer newvalue)
    {
        this._epiid = newvalue;
        updateLWState();
    }
    private Integer _poid;
    public Integer getpoid()
    {
        return _poid;
    }
    public void setpoid(Integer newvalue)
    {
        this._poid = newvalue;
        updateLWState();
    }
    /**
     * The sort position is a nullable Integer, and nothing here enforces uniqueness or ordering
     * among rows.
     */
    private Integer _sortorder;
    public Integer getsortorder()
    {
        return _sortorder;
    }
    public void setsortorder(Integer newvalue)
    {
        this._sortorder = newvalue;
        updateLWState();
    }
    private Character _TransType;
    public Character getTransType()
    {
        return _TransType;
    }
    public void setTransType(Character newvalue)
    {
        this._TransType = newvalue;
        updateLWState();
    }
    private Character _VisitStatus;
    public Character getVisitStatus()
    {
        return _VisitStatus;
    }
    public void setVisitStatus(Character newvalue)
    {
        this._VisitStatus = newvalue;
        updateLWState();
    }

    public PatientPhysicians() {
    }
    /**
     * Argument order matches field declaration order: ROWID, csvid, epiid, poid, sortorder,
     * TransType, VisitStatus.
     */
    public PatientPhysicians(Integer cROWID, Integer ccsvid, Integer cepiid, Integer cpoid, Integer csortorder, Character cTransType, Character cVisitStatus)
    {
        this._ROWID = cROWID;
        this._csvid = ccsvid;
        this._epiid = cepiid;
        this._poid = cpoid;
        this._sortorder = csortorder;
        this._TransType = cTransType;
        this._VisitStatus = cVisitStatus;
    }
}
