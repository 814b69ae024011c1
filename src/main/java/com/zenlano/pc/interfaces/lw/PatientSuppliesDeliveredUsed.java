package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;
import com.zenlano.interfaces.HDateTime;

import java.util.Date;

/**
 * One row of a joined read that mixes several column groups, kept apart by the name prefixes PS_,
 * S_, SP_, SPDR_, ST_, PSDU_ and PST_. Some columns appear under more than one prefix, such as
 * csvid, epiid, active and the supply id, and each copy is held and set on its own. Changing one
 * copy never changes another.
 */
public class PatientSuppliesDeliveredUsed extends LWBase
{
    /**
     * Default constructor
     */
    public PatientSuppliesDeliveredUsed() {}
 
    /**
     * Class constructor for the entire LW
     */
    public PatientSuppliesDeliveredUsed(Integer cPS_csvid, HDateTime cDCDate, Integer cPS_epiid, Character cNewSupply, String corderid, Integer cProcessID, Character ctranstype, String cUnlistedSupplies, HDateTime cVoidDate, Character cS_active, String cS_Description, Character cformulary, Integer cS_SupplyID, Integer cvendorid, String cvendoritemnumber, Character cSP_active, Character cAllowAgentToClient, Character cAllowBranchToClient, Character cAllowVendorToAgent, Character cAllowVendorToBranch, Character cAllowVendorToClient, String cSP_description, Integer cparlevel, Integer cspdtid, Integer cSP_spid, Integer cunitsperpackage, Character cSPDR_active, Double ccharge, Double ccost, HDateTime cEffectiveFrom, HDateTime cEffectiveTo, Integer cspdrid, Character cST_active, String cST_Description, Integer cST_SupplyTypeID, Integer cPSDU_ROWID, Integer cPSDU_csvid, Integer cPSDU_epiid, Character cPSDU_isFromCarStock, Integer cPSDU_QuantityDelivered, Integer cPSDU_QuantityUsed, Integer cPSDU_SupplyID, Character cPSDU_VisitStatus, Integer cPST_ROWID, Integer cPST_epiid, Integer cPST_quantitydelivered, Integer cquantityordered, Integer cPST_quantityused, Integer cPST_supplyid)
    {
        // The full constructor only assigns the fields and never calls updateLWState(). An object
        // built this way starts with whatever state LWBase gives a new instance. Only the setters
        // below report a change. Every argument may be null, and none is checked.
        _PS_csvid = cPS_csvid;
        _DCDate = cDCDate;
        _PS_epiid = cPS_epiid;
        _NewSupply = cNewSupply;
        _orderid = corderid;
        _ProcessID = cProcessID;
        _transtype = ctranstype;
        _UnlistedSupplies = cUnlistedSupplies;
        _VoidDate = cVoidDate;
        _S_active = cS_active;
        _S_Description = cS_Description;
        _formulary = cformulary;
        _S_SupplyID = cS_SupplyID;
        _vendorid = cvendorid;
        _vendoritemnumber = cvendoritemnumber;
        _SP_active = cSP_active;
        _AllowAgentToClient = cAllowAgentToClient;
        _AllowBranchToClient = cAllowBranchToClient;
        _AllowVendorToAgent = cAllowVendorToAgent;
        _AllowVendorToBranch = cAllowVendorToBranch;
        _AllowVendorToClient = cAllowVendorToClient;
        _SP_description = cSP_description;
        _parlevel = cparlevel;
        _spdtid = cspdtid;
        _SP_spid = cSP_spid;
        _unitsperpackage = cunitsperpackage;
        _SPDR_active = cSPDR_active;
        _charge = ccharge;
        _cost = ccost;
        _EffectiveFrom = cEffectiveFrom;
        _EffectiveTo = cEffectiveTo;
        _spdrid = cspdrid;
        _ST_active = cST_active;
        _ST_Description = cST_Description;
        _ST_SupplyTypeID = cST_SupplyTypeID;
        // The PSDU_ and PST_ groups each carry their own row id, episode id, supply id and
        // quantities. Keep their argument order in step with the parameter list, because most
        // neighbouring arguments share a type. Swapping two Integer arguments still compiles and
        // silently puts values in the wrong fields.
        _PSDU_ROWID = cPSDU_ROWID;
        _PSDU_csvid = cPSDU_csvid;
        _PSDU_epiid = cPSDU_epiid;
        _PSDU_isFromCarStock = cPSDU_isFromCarStock;
        _PSDU_QuantityDelivered = cPSDU_QuantityDelivered;
        _PSDU_QuantityUsed = cPSDU_QuantityUsed;
        _PSDU_SupplyID = cPSDU_SupplyID;
        _PSDU_VisitStatus = cPSDU_VisitStatus;
        // quantityordered has no prefix but sits among the PST_ arguments. Its place in the list
        // is fixed by the parameter order, not by its name.
        _PST_ROWID = cPST_ROWID;
        _PST_epiid = cPST_epiid;
        _PST_quantitydelivered = cPST_quantitydelivered;
        _quantityordered = cquantityordered;
        _PST_quantityused = cPST_quantityused;
        _PST_supplyid = cPST_supplyid;
    }
 
    private Integer _PS_csvid;
 
    /**
     * getter method for _PS_csvid
     */
    public Integer getPS_csvid()
    {
        return _PS_csvid;
    }
 
    /**
     * setter method for _PS_csvid
     */
    public void setPS_csvid(Integer newvalue)
    {
        // Each setter stores the value first and then calls updateLWState(). Whatever the base
        // class does in that call therefore already sees the new value. Keep this order if a
        // setter is changed.
        _PS_csvid = newvalue;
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
        // Null is stored as given, which clears the date.
        _DCDate = newvalue;
        updateLWState();
    }
 
    /**
     * setter method for _DCDate with a java Date
     */
    public void setDCDate(Date newvalue)
    {
        // A null Date is ignored, so the previous _DCDate stays as it was. Use the HDateTime
        // overload with null to clear the field.
        if (newvalue != null)
        {
            // The date is rebuilt from its epoch milliseconds. For example, a Date holding 1000
            // becomes new HDateTime(1000).
            _DCDate = new HDateTime(newvalue.getTime());
            updateLWState();
        }
    }
    private Integer _PS_epiid;
 
    /**
     * getter method for _PS_epiid
     */
    public Integer getPS_epiid()
    {
        return _PS_epiid;
    }
 
    /**
     * setter method for _PS_epiid
     */
    public void setPS_epiid(Integer newvalue)
    {
        _PS_epiid = newvalue;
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
        _VoidDate = newvalue;
        updateLWState();
    }
 
    /**
     * setter method for _VoidDate with a java Date
     */
    public void setVoidDate(Date newvalue)
    {
        // As with DCDate, a null Date leaves _VoidDate unchanged. Clearing it needs
        // setVoidDate((HDateTime) null), and the cast is required because a bare null would match
        // both overloads.
        if (newvalue != null)
        {
            // The HDateTime is built from the Date's millisecond value. Later changes to the Date
            // object do not reach this field.
            _VoidDate = new HDateTime(newvalue.getTime());
            updateLWState();
        }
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
    private Character _SP_active;
 
    /**
     * getter method for _SP_active
     */
    public Character getSP_active()
    {
        return _SP_active;
    }
 
    /**
     * setter method for _SP_active
     */
    public void setSP_active(Character newvalue)
    {
        _SP_active = newvalue;
        updateLWState();
    }
    private Character _AllowAgentToClient;
 
    /**
     * getter method for _AllowAgentToClient
     */
    public Character getAllowAgentToClient()
    {
        return _AllowAgentToClient;
    }
 
    /**
     * setter method for _AllowAgentToClient
     */
    public void setAllowAgentToClient(Character newvalue)
    {
        _AllowAgentToClient = newvalue;
        updateLWState();
    }
    private Character _AllowBranchToClient;
 
    /**
     * getter method for _AllowBranchToClient
     */
    public Character getAllowBranchToClient()
    {
        return _AllowBranchToClient;
    }
 
    /**
     * setter method for _AllowBranchToClient
     */
    public void setAllowBranchToClient(Character newvalue)
    {
        _AllowBranchToClient = newvalue;
        updateLWState();
    }
    private Character _AllowVendorToAgent;
 
    /**
     * getter method for _AllowVendorToAgent
     */
    public Character getAllowVendorToAgent()
    {
        return _AllowVendorToAgent;
    }
 
    /**
     * setter method for _AllowVendorToAgent
     */
    public void setAllowVendorToAgent(Character newvalue)
    {
        _AllowVendorToAgent = newvalue;
        updateLWState();
    }
    private Character _AllowVendorToBranch;
 
    /**
     * getter method for _AllowVendorToBranch
     */
    public Character getAllowVendorToBranch()
    {
        return _AllowVendorToBranch;
    }
 
    /**
     * setter method for _AllowVendorToBranch
     */
    public void setAllowVendorToBranch(Character newvalue)
    {
        _AllowVendorToBranch = newvalue;
        updateLWState();
    }
    private Character _AllowVendorToClient;
 
    /**
     * getter method for _AllowVendorToClient
     */
    public Character getAllowVendorToClient()
    {
        return _AllowVendorToClient;
    }
 
    /**
     * setter method for _AllowVendorToClient
     */
    public void setAllowVendorToClient(Character newvalue)
    {
        _AllowVendorToClient = newvalue;
        updateLWState();
    }
    private String _SP_description;
 
    /**
     * getter method for _SP_description
     */
    public String getSP_description()
    {
        return _SP_description;
    }
 
    /**
     * setter method for _SP_description
     */
    public void setSP_description(String newvalue)
    {
        _SP_description = newvalue;
        updateLWState();
    }
    private Integer _parlevel;
 
    /**
     * getter method for _parlevel
     */
    public Integer getparlevel()
    {
        return _parlevel;
    }
 
    /**
     * setter method for _parlevel
     */
    public void setparlevel(Integer newvalue)
    {
        _parlevel = newvalue;
        updateLWState();
    }
    private Integer _spdtid;
 
    /**
     * getter method for _spdtid
     */
    public Integer getspdtid()
    {
        return _spdtid;
    }
 
    /**
     * setter method for _spdtid
     */
    public void setspdtid(Integer newvalue)
    {
        _spdtid = newvalue;
        updateLWState();
    }
    private Integer _SP_spid;
 
    /**
     * getter method for _SP_spid
     */
    public Integer getSP_spid()
    {
        return _SP_spid;
    }
 
    /**
     * setter method for _SP_spid
     */
    public void setSP_spid(Integer newvalue)
    {
        _SP_spid = newvalue;
        updateLWState();
    }
    private Integer _unitsperpackage;
 
    /**
     * getter method for _unitsperpackage
     */
    public Integer getunitsperpackage()
    {
        return _unitsperpackage;
    }
 
    /**
     * setter method for _unitsperpackage
     */
    public void setunitsperpackage(Integer newvalue)
    {
        _unitsperpackage = newvalue;
        updateLWState();
    }
    private Character _SPDR_active;
 
    /**
     * getter method for _SPDR_active
     */
    public Character getSPDR_active()
    {
        return _SPDR_active;
    }
 
    /**
     * setter method for _SPDR_active
     */
    public void setSPDR_active(Character newvalue)
    {
        _SPDR_active = newvalue;
        updateLWState();
    }
    /**
     * charge and cost are boxed Doubles, so null is allowed. Unboxing them in arithmetic throws
     * NullPointerException when they are null.
     */
    private Double _charge;
 
    /**
     * getter method for _charge
     */
    public Double getcharge()
    {
        return _charge;
    }
 
    /**
     * setter method for _charge
     */
    public void setcharge(Double newvalue)
    {
        _charge = newvalue;
        updateLWState();
    }
    private Double _cost;
 
    /**
     * getter method for _cost
     */
    public Double getcost()
    {
        return _cost;
    }
 
    /**
     * setter method for _cost
     */
    public void setcost(Double newvalue)
    {
        _cost = newvalue;
        updateLWState();
    }
    private HDateTime _EffectiveFrom;
 
    /**
     * getter method for _EffectiveFrom
     */
    public HDateTime getEffectiveFrom()
    {
        return _EffectiveFrom;
    }
 
    /**
     * setter method for _EffectiveFrom
     */
    public void setEffectiveFrom(HDateTime newvalue)
    {
        _EffectiveFrom = newvalue;
        updateLWState();
    }
 
    /**
     * setter method for _EffectiveFrom with a java Date
     */
    public void setEffectiveFrom(Date newvalue)
    {
        // A null Date keeps the previous _EffectiveFrom. Only the HDateTime overload can set the
        // field to null.
        if (newvalue != null)
        {
            _EffectiveFrom = new HDateTime(newvalue.getTime());
            updateLWState();
        }
    }
    private HDateTime _EffectiveTo;
 
    /**
     * getter method for _EffectiveTo
     */
    public HDateTime getEffectiveTo()
    {
        return _EffectiveTo;
    }
 
    /**
     * setter method for _EffectiveTo
     */
    public void setEffectiveTo(HDateTime newvalue)
    {
        _EffectiveTo = newvalue;
        updateLWState();
    }
 
    /**
     * setter method for _EffectiveTo with a java Date
     */
    public void setEffectiveTo(Date newvalue)
    {
        // A null Date keeps the previous _EffectiveTo. Nothing here checks that EffectiveTo falls
        // after EffectiveFrom.
        if (newvalue != null)
        {
            _EffectiveTo = new HDateTime(newvalue.getTime());
            updateLWState();
        }
    }
    private Integer _spdrid;
 
    /**
     * getter method for _spdrid
     */
    public Integer getspdrid()
    {
        return _spdrid;
    }
 
    /**
     * setter method for _spdrid
     */
    public void setspdrid(Integer newvalue)
    {
        _spdrid = newvalue;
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
    private Integer _PSDU_ROWID;
 
    /**
     * getter method for _PSDU_ROWID
     */
    public Integer getPSDU_ROWID()
    {
        return _PSDU_ROWID;
    }
 
    /**
     * setter method for _PSDU_ROWID
     */
    public void setPSDU_ROWID(Integer newvalue)
    {
        _PSDU_ROWID = newvalue;
        updateLWState();
    }
    private Integer _PSDU_csvid;
 
    /**
     * getter method for _PSDU_csvid
     */
    public Integer getPSDU_csvid()
    {
        return _PSDU_csvid;
    }
 
    /**
     * setter method for _PSDU_csvid
     */
    public void setPSDU_csvid(Integer newvalue)
    {
        _PSDU_csvid = newvalue;
        updateLWState();
    }
    private Integer _PSDU_epiid;
 
    /**
     * getter method for _PSDU_epiid
     */
    public Integer getPSDU_epiid()
    {
        return _PSDU_epiid;
    }
 
    /**
     * setter method for _PSDU_epiid
     */
    public void setPSDU_epiid(Integer newvalue)
    {
        _PSDU_epiid = newvalue;
        updateLWState();
    }
    private Character _PSDU_isFromCarStock;
 
    /**
     * getter method for _PSDU_isFromCarStock
     */
    public Character getPSDU_isFromCarStock()
    {
        return _PSDU_isFromCarStock;
    }
 
    /**
     * setter method for _PSDU_isFromCarStock
     */
    public void setPSDU_isFromCarStock(Character newvalue)
    {
        _PSDU_isFromCarStock = newvalue;
        updateLWState();
    }
    /**
     * Delivered and used quantities are separate boxed Integers with no bounds or relation checked
     * here. Either can be null, negative, or used can exceed delivered. Callers that compare or
     * add them must handle null before unboxing.
     */
    private Integer _PSDU_QuantityDelivered;
 
    /**
     * getter method for _PSDU_QuantityDelivered
     */
    public Integer getPSDU_QuantityDelivered()
    {
        return _PSDU_QuantityDelivered;
    }
 
    /**
     * setter method for _PSDU_QuantityDelivered
     */
    public void setPSDU_QuantityDelivered(Integer newvalue)
    {
        _PSDU_QuantityDelivered = newvalue;
        updateLWState();
    }
    private Integer _PSDU_QuantityUsed;
 
    /**
     * getter method for _PSDU_QuantityUsed
     */
    public Integer getPSDU_QuantityUsed()
    {
        return _PSDU_QuantityUsed;
    }
 
    /**
     * setter method for _PSDU_QuantityUsed
     */
    public void setPSDU_QuantityUsed(Integer newvalue)
    {
        _PSDU_QuantityUsed = newvalue;
        updateLWState();
    }
    private Integer _PSDU_SupplyID;
 
    /**
     * getter method for _PSDU_SupplyID
     */
    public Integer getPSDU_SupplyID()
    {
        return _PSDU_SupplyID;
    }
 
    /**
     * setter method for _PSDU_SupplyID
     */
    public void setPSDU_SupplyID(Integer newvalue)
    {
        _PSDU_SupplyID = newvalue;
        updateLWState();
    }
    private Character _PSDU_VisitStatus;
 
    /**
     * getter method for _PSDU_VisitStatus
     */
    public Character getPSDU_VisitStatus()
    {
        return _PSDU_VisitStatus;
    }
 
    /**
     * setter method for _PSDU_VisitStatus
     */
    public void setPSDU_VisitStatus(Character newvalue)
    {
        _PSDU_VisitStatus = newvalue;
        updateLWState();
    }
    private Integer _PST_ROWID;
 
    /**
     * getter method for _PST_ROWID
     */
    public Integer getPST_ROWID()
    {
        return _PST_ROWID;
    }
 
    /**
     * setter method for _PST_ROWID
     */
    public void setPST_ROWID(Integer newvalue)
    {
        _PST_ROWID = newvalue;
        updateLWState();
    }
    private Integer _PST_epiid;
 
    /**
     * getter method for _PST_epiid
     */
    public Integer getPST_epiid()
    {
        return _PST_epiid;
    }
 
    /**
     * setter method for _PST_epiid
     */
    public void setPST_epiid(Integer newvalue)
    {
        _PST_epiid = newvalue;
        updateLWState();
    }
    /**
     * The PST_ quantities are independent of the PSDU_ quantities of the same name. Setting one
     * never touches the other.
     */
    private Integer _PST_quantitydelivered;
 
    /**
     * getter method for _PST_quantitydelivered
     */
    public Integer getPST_quantitydelivered()
    {
        return _PST_quantitydelivered;
    }
 
    /**
     * setter method for _PST_quantitydelivered
     */
    public void setPST_quantitydelivered(Integer newvalue)
    {
        _PST_quantitydelivered = newvalue;
        updateLWState();
    }
    private Integer _quantityordered;
 
    /**
     * getter method for _quantityordered
     */
    public Integer getquantityordered()
    {
        return _quantityordered;
    }
 
    /**
     * setter method for _quantityordered
     */
    public void setquantityordered(Integer newvalue)
    {
        _quantityordered = newvalue;
        updateLWState();
    }
    private Integer _PST_quantityused;
 
    /**
     * getter method for _PST_quantityused
     */
    public Integer getPST_quantityused()
    {
        return _PST_quantityused;
    }
 
    /**
     * setter method for _PST_quantityused
     */
    public void setPST_quantityused(Integer newvalue)
    {
        _PST_quantityused = newvalue;
        updateLWState();
    }
    private Integer _PST_supplyid;
 
    /**
     * getter method for _PST_supplyid
     */
    public Integer getPST_supplyid()
    {
        return _PST_supplyid;
    }
 
    /**
     * setter method for _PST_supplyid
     */
    public void setPST_supplyid(Integer newvalue)
    {
        _PST_supplyid = newvalue;
        updateLWState();
    }

}
