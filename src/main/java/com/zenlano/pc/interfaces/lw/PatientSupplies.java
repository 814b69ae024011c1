/*
 * Holds one supply line for a patient episode and visit. It carries the supply and its type,
 * quantities delivered and used, order and process ids, unlisted-supplies text, NewSupply,
 * transaction type and visit status codes, and DCDate and VoidDate timestamps. Fields are declared
 * together at the top and the accessors follow. Rows are made by the empty constructor or the
 * fifteen-argument constructor. Every setter stores its value and then calls updateLWState from
 * LWBase.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;
import com.zenlano.interfaces.HDateTime;

/**
 * Not declared final, so it can be subclassed, and subclasses inherit setters that all call
 * updateLWState.
 */
public class PatientSupplies extends LWBase
{
    // Fields
    private Integer _ROWID;
    private Integer _csvid;
    private HDateTime _DCDate;
    private Integer _epiid;
    /**
     * NewSupply, transtype and VisitStatus are single-character codes, and nothing here restricts
     * which characters are allowed.
     */
    private Character _NewSupply;
    /**
     * The order id is a String, while the other ids are Integers.
     */
    private String _orderid;
    private Integer _ProcessID;
    /**
     * Delivered and used quantities are independent nullable Integers. Nothing here checks that
     * used stays within delivered or that either quantity is non-negative.
     */
    private Integer _QuantityDelivered;
    private Integer _QuantityUsed;
    private Integer _SupplyID;
    private Integer _SupplyTypeID;
    private Character _transtype;
    /**
     * Free text stored as given, with no length check in its setter.
     */
    private String _UnlistedSupplies;
    private Character _VisitStatus;
    /**
     * VoidDate and DCDate are both HDateTime values and may be left null.
     */
    private HDateTime _VoidDate;

    public PatientSupplies() {
    }

    /**
     * Parameters follow field declaration order. Assignment is direct, so updateLWState is not
     * called while the object is built.
     */
    public PatientSupplies(Integer cROWID, Integer ccsvid, HDateTime cDCDate, Integer cepiid, Character cNewSupply, String corderid, Integer cProcessID, Integer cQuantityDelivered, Integer cQuantityUsed, Integer cSupplyID, Integer cSupplyTypeID, Character ctranstype, String cUnlistedSupplies, Character cVisitStatus, HDateTime cVoidDate)
    {
        this._ROWID = cROWID;
        this._csvid = ccsvid;
        this._DCDate = cDCDate;
        this._epiid = cepiid;
        this._NewSupply = cNewSupply;
        this._orderid = corderid;
        this._ProcessID = cProcessID;
        this._QuantityDelivered = cQuantityDelivered;
        this._QuantityUsed = cQuantityUsed;
        this._SupplyID = cSupplyID;
        this._SupplyTypeID = cSupplyTypeID;
        this._transtype = ctranstype;
        this._UnlistedSupplies = cUnlistedSupplies;
        this._VisitStatus = cVisitStatus;
        this._VoidDate = cVoidDate;
    }

    public Integer getROWID()
    {
        return _ROWID;
    }
    public void setROWID(Integer newvalue)
    {
        this._ROWID = newvalue;
        updateLWState();
    }
    public Integer getcsvid()
    {
        return _csvid;
    }
    public void setcsvid(Integer newvalue)
    {
        this._csvid = newvalue;
        updateLWState();
    }
    public HDateTime getDCDate()
    {
        return _DCDate;
    }
    public void setDCDate(HDateTime newvalue)
    {
        this._DCDate = newvalue;
        updateLWState();
    }
    public Integer getepiid()
    {
        return _epiid;
    }
    public void setepiid(Integer newvalue)
    {
        this._epiid = newvalue;
        updateLWState();
    }
    public Character getNewSupply()
    {
        return _NewSupply;
    }
    public void setNewSupply(Character newvalue)
    {
        this._NewSupply = newvalue;
        updateLWState();
    }
    public String getorderid()
    {
        return _orderid;
    }
    public void setorderid(String newvalue)
    {
        this._orderid = newvalue;
        updateLWState();
    }
    public Integer getProcessID()
    {
        return _ProcessID;
    }
    public void setProcessID(Integer newvalue)
    {
        this._ProcessID = newvalue;
        updateLWState();
    }
    public Integer getQuantityDelivered()
    {
        return _QuantityDelivered;
    }
    public void setQuantityDelivered(Integer newvalue)
    {
        this._QuantityDelivered = newvalue;
        updateLWState();
    }
    public Integer getQuantityUsed()
    {
        return _QuantityUsed;
    }
    public void setQuantityUsed(Integer newvalue)
    {
        this._QuantityUsed = newvalue;
        updateLWState();
    }
    public Integer getSupplyID()
    {
        return _SupplyID;
    }
    public void setSupplyID(Integer newvalue)
    {
        this._SupplyID = newvalue;
        updateLWState();
    }
    public Integer getSupplyTypeID()
    {
        return _SupplyTypeID;
    }
    public void setSupplyTypeID(Integer newvalue)
    {
        this._SupplyTypeID = newvalue;
        updateLWState();
    }
    public Character gettranstype()
    {
        return _transtype;
    }
    public void settranstype(Character newvalue)
    {
        this._transtype = newvalue;
        updateLWState();
    }
    public String getUnlistedSupplies()
    {
        return _UnlistedSupplies;
    }
    public void setUnlistedSupplies(String newvalue)
    {
        this._UnlistedSupplies = newvalue;
        updateLWState();
    }
    public Character getVisitStatus()
    {
        return _VisitStatus;
    }
    public void setVisitStatus(Character newvalue)
    {
        this._VisitStatus = newvalue;
        updateLWState();
    }
    public HDateTime getVoidDate()
    {
        return _VoidDate;
    }
    public void setVoidDate(HDateTime newvalue)
    {
        this._VoidDate = newvalue;
        updateLWState();
    }

}
