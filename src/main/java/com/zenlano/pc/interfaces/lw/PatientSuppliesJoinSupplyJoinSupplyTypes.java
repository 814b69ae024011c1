package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;
import com.zenlano.interfaces.HDateTime;

/**
 * One row of a joined read, with column groups kept apart by the prefixes PS_, S_ and ST_.
 * Unprefixed fields such as csvid, epiid, QuantityDelivered and VisitStatus belong to the PS_
 * group only by their position in the constructor. The PS_, S_ and ST_ supply and supply type ids
 * are held separately and are never made to agree here.
 */
public class PatientSuppliesJoinSupplyJoinSupplyTypes extends LWBase
{
    /**
     * Default constructor
     */
    public PatientSuppliesJoinSupplyJoinSupplyTypes() {}
 
    /**
     * Class constructor for the entire LW
     */
    public PatientSuppliesJoinSupplyJoinSupplyTypes(Integer cPS_ROWID, Integer ccsvid, HDateTime cDCDate, Integer cepiid, Character cNewSupply, String corderid, Integer cProcessID, Integer cQuantityDelivered, Integer cQuantityUsed, Integer cPS_SupplyID, Integer cPS_SupplyTypeID, Character ctranstype, String cUnlistedSupplies, Character cVisitStatus, HDateTime cVoidDate, Integer cS_ROWID, Character cS_active, String cS_Description, Character cformulary, Integer cS_SupplyID, Integer cS_supplyTypeID, Integer cvendorid, String cvendoritemnumber, Integer cST_ROWID, Character cST_active, String cST_Description, Integer cST_SupplyTypeID)
    {
        // The constructor only assigns the fields and does not call updateLWState(). Every
        // argument may be null, and none is checked. Many neighbouring arguments share the Integer
        // or Character type, so a swapped pair still compiles.
        _PS_ROWID = cPS_ROWID;
        _csvid = ccsvid;
        _DCDate = cDCDate;
        _epiid = cepiid;
        _NewSupply = cNewSupply;
        _orderid = corderid;
        _ProcessID = cProcessID;
        _QuantityDelivered = cQuantityDelivered;
        _QuantityUsed = cQuantityUsed;
        _PS_SupplyID = cPS_SupplyID;
        _PS_SupplyTypeID = cPS_SupplyTypeID;
        _transtype = ctranstype;
        _UnlistedSupplies = cUnlistedSupplies;
        _VisitStatus = cVisitStatus;
        _VoidDate = cVoidDate;
        _S_ROWID = cS_ROWID;
        _S_active = cS_active;
        _S_Description = cS_Description;
        _formulary = cformulary;
        _S_SupplyID = cS_SupplyID;
        _S_supplyTypeID = cS_supplyTypeID;
        _vendorid = cvendorid;
        _vendoritemnumber = cvendoritemnumber;
        _ST_ROWID = cST_ROWID;
        _ST_active = cST_active;
        _ST_Description = cST_Description;
        _ST_SupplyTypeID = cST_SupplyTypeID;
    }
 
    private Integer _PS_ROWID;
 
    /**
     * getter method for _PS_ROWID
     */
    public Integer getPS_ROWID()
    {
        return _PS_ROWID;
    }
 
    /**
     * setter method for _PS_ROWID
     */
    public void setPS_ROWID(Integer newvalue)
    {
        // Each setter stores the value and then calls updateLWState(), so the base class sees the
        // updated field.
        _PS_ROWID = newvalue;
        updateLWState();
    }
    private Integer _csvid;
 
    /**
     * getter method for _csvid
     */
    public Integer getcsvid()
    {
        return _csvid;
    }
 
    /**
     * setter method for _csvid
     */
    public void setcsvid(Integer newvalue)
    {
        _csvid = newvalue;
        updateLWState();
    }
    private HDateTime _DCDate;
 
    /**
     * getter method for _DCDate
     */
    public HDateTime getDCDate()
    {
        return _DCDate;
    }
 
    /**
     * setter method for _DCDate
     */
    public void setDCDate(HDateTime newvalue)
    {
        // Unlike the other class, this one has no java.util.Date overload. Callers must pass an
        // HDateTime, and passing null clears the date.
        _DCDate = newvalue;
        updateLWState();
    }
    private Integer _epiid;
 
    /**
     * getter method for _epiid
     */
    public Integer getepiid()
    {
        return _epiid;
    }
 
    /**
     * setter method for _epiid
     */
    public void setepiid(Integer newvalue)
    {
        _epiid = newvalue;
        updateLWState();
    }
    private Character _NewSupply;
 
    /**
     * getter method for _NewSupply
     */
    public Character getNewSupply()
    {
        return _NewSupply;
    }
 
    /**
     * setter method for _NewSupply
     */
    public void setNewSupply(Character newvalue)
    {
        _NewSupply = newvalue;
        updateLWState();
    }
    private String _orderid;
 
    /**
     * getter method for _orderid
     */
    public String getorderid()
    {
        return _orderid;
    }
 
    /**
     * setter method for _orderid
     */
    public void setorderid(String newvalue)
    {
        _orderid = newvalue;
        updateLWState();
    }
    private Integer _ProcessID;
 
    /**
     * getter method for _ProcessID
     */
    public Integer getProcessID()
    {
        return _ProcessID;
    }
 
    /**
     * setter method for _ProcessID
     */
    public void setProcessID(Integer newvalue)
    {
        _ProcessID = newvalue;
        updateLWState();
    }
    private Integer _QuantityDelivered;
 
    /**
     * getter method for _QuantityDelivered
     */
    public Integer getQuantityDelivered()
    {
        return _QuantityDelivered;
    }
 
    /**
     * setter method for _QuantityDelivered
     */
    public void setQuantityDelivered(Integer newvalue)
    {
        // QuantityDelivered and QuantityUsed are boxed, unchecked and may be null. Unboxing a null
        // throws NullPointerException.
        _QuantityDelivered = newvalue;
        updateLWState();
    }
    private Integer _QuantityUsed;
 
    /**
     * getter method for _QuantityUsed
     */
    public Integer getQuantityUsed()
    {
        return _QuantityUsed;
    }
 
    /**
     * setter method for _QuantityUsed
     */
    public void setQuantityUsed(Integer newvalue)
    {
        _QuantityUsed = newvalue;
        updateLWState();
    }
    private Integer _PS_SupplyID;
 
    /**
     * getter method for _PS_SupplyID
     */
    public Integer getPS_SupplyID()
    {
        return _PS_SupplyID;
    }
 
    /**
     * setter method for _PS_SupplyID
     */
    public void setPS_SupplyID(Integer newvalue)
    {
        _PS_SupplyID = newvalue;
        updateLWState();
    }
    /**
     * PS_SupplyTypeID, S_supplyTypeID and ST_SupplyTypeID are three separate fields. Setting one
     * leaves the other two as they were.
     */
    private Integer _PS_SupplyTypeID;
 
    /**
     * getter method for _PS_SupplyTypeID
     */
    public Integer getPS_SupplyTypeID()
    {
        return _PS_SupplyTypeID;
    }
 
    /**
     * setter method for _PS_SupplyTypeID
     */
    public void setPS_SupplyTypeID(Integer newvalue)
    {
        _PS_SupplyTypeID = newvalue;
        updateLWState();
    }
    private Character _transtype;
 
    /**
     * getter method for _transtype
     */
    public Character gettranstype()
    {
        return _transtype;
    }
 
    /**
     * setter method for _transtype
     */
    public void settranstype(Character newvalue)
    {
        _transtype = newvalue;
        updateLWState();
    }
    private String _UnlistedSupplies;
 
    /**
     * getter method for _UnlistedSupplies
     */
    public String getUnlistedSupplies()
    {
        return _UnlistedSupplies;
    }
 
    /**
     * setter method for _UnlistedSupplies
     */
    public void setUnlistedSupplies(String newvalue)
    {
        _UnlistedSupplies = newvalue;
        updateLWState();
    }
    private Character _VisitStatus;
 
    /**
     * getter method for _VisitStatus
     */
    public Character getVisitStatus()
    {
        return _VisitStatus;
    }
 
    /**
     * setter method for _VisitStatus
     */
    public void setVisitStatus(Character newvalue)
    {
        _VisitStatus = newvalue;
        updateLWState();
    }
    private HDateTime _VoidDate;
 
    /**
     * getter method for _VoidDate
     */
    public HDateTime getVoidDate()
    {
        return _VoidDate;
    }
 
    /**
     * setter method for _VoidDate
     */
    public void setVoidDate(HDateTime newvalue)
    {
        // There is no Date overload here either. Passing null clears _VoidDate.
        _VoidDate = newvalue;
        updateLWState();
    }
    private Integer _S_ROWID;
 
    /**
     * getter method for _S_ROWID
     */
    public Integer getS_ROWID()
    {
        return _S_ROWID;
    }
 
    /**
     * setter method for _S_ROWID
     */
    public void setS_ROWID(Integer newvalue)
    {
        _S_ROWID = newvalue;
        updateLWState();
    }
    private Character _S_active;
 
    /**
     * getter method for _S_active
     */
    public Character getS_active()
    {
        return _S_active;
    }
 
    /**
     * setter method for _S_active
     */
    public void setS_active(Character newvalue)
    {
        _S_active = newvalue;
        updateLWState();
    }
    private String _S_Description;
 
    /**
     * getter method for _S_Description
     */
    public String getS_Description()
    {
        return _S_Description;
    }
 
    /**
     * setter method for _S_Description
     */
    public void setS_Description(String newvalue)
    {
        _S_Description = newvalue;
        updateLWState();
    }
    private Character _formulary;
 
    /**
     * getter method for _formulary
     */
    public Character getformulary()
    {
        return _formulary;
    }
 
    /**
     * setter method for _formulary
     */
    public void setformulary(Character newvalue)
    {
        _formulary = newvalue;
        updateLWState();
    }
    private Integer _S_SupplyID;
 
    /**
     * getter method for _S_SupplyID
     */
    public Integer getS_SupplyID()
    {
        return _S_SupplyID;
    }
 
    /**
     * setter method for _S_SupplyID
     */
    public void setS_SupplyID(Integer newvalue)
    {
        _S_SupplyID = newvalue;
        updateLWState();
    }
    private Integer _S_supplyTypeID;
 
    /**
     * getter method for _S_supplyTypeID
     */
    public Integer getS_supplyTypeID()
    {
        return _S_supplyTypeID;
    }
 
    /**
     * setter method for _S_supplyTypeID
     */
    public void setS_supplyTypeID(Integer newvalue)
    {
        _S_supplyTypeID = newvalue;
        updateLWState();
    }
    private Integer _vendorid;
 
    /**
     * getter method for _vendorid
     */
    public Integer getvendorid()
    {
        return _vendorid;
    }
 
    /**
     * setter method for _vendorid
     */
    public void setvendorid(Integer newvalue)
    {
        _vendorid = newvalue;
        updateLWState();
    }
    private String _vendoritemnumber;
 
    /**
     * getter method for _vendoritemnumber
     */
    public String getvendoritemnumber()
    {
        return _vendoritemnumber;
    }
 
    /**
     * setter method for _vendoritemnumber
     */
    public void setvendoritemnumber(String newvalue)
    {
        _vendoritemnumber = newvalue;
        updateLWState();
    }
    private Integer _ST_ROWID;
 
    /**
     * getter method for _ST_ROWID
     */
    public Integer getST_ROWID()
    {
        return _ST_ROWID;
    }
 
    /**
     * setter method for _ST_ROWID
     */
    public void setST_ROWID(Integer newvalue)
    {
        _ST_ROWID = newvalue;
        updateLWState();
    }
    private Character _ST_active;
 
    /**
     * getter method for _ST_active
     */
    public Character getST_active()
    {
        return _ST_active;
    }
 
    /**
     * setter method for _ST_active
     */
    public void setST_active(Character newvalue)
    {
        _ST_active = newvalue;
        updateLWState();
    }
    private String _ST_Description;
 
    /**
     * getter method for _ST_Description
     */
    public String getST_Description()
    {
        return _ST_Description;
    }
 
    /**
     * setter method for _ST_Description
     */
    public void setST_Description(String newvalue)
    {
        _ST_Description = newvalue;
        updateLWState();
    }
    private Integer _ST_SupplyTypeID;
 
    /**
     * getter method for _ST_SupplyTypeID
     */
    public Integer getST_SupplyTypeID()
    {
        return _ST_SupplyTypeID;
    }
 
    /**
     * setter method for _ST_SupplyTypeID
     */
    public void setST_SupplyTypeID(Integer newvalue)
    {
        _ST_SupplyTypeID = newvalue;
        updateLWState();
    }

}
