/*
 * Holds one flat row of patient-supply values, whose field prefixes PS_, S_ and ST_ keep apart
 * columns that share a name, such as the row id, the active flag, the description and the supply
 * and supply-type ids. The type extends LWBase and adds only storage: a positional constructor,
 * plus a getter and a setter for each of the 27 fields. Every setter assigns its field and then
 * calls the inherited updateLWState, while neither constructor calls it. No field is checked,
 * converted or defaulted.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;
import com.zenlano.interfaces.HDateTime;

public class PatientSuppliesJoined extends LWBase {


	/**
	 * Leaves all 27 fields null. Filling the row afterwards through the setters calls
	 * updateLWState once for each field set, unlike the full constructor.
	 */
	public PatientSuppliesJoined()
	{		
	}
	
	/**
	 * Copies each argument into its field in declaration order and never calls updateLWState. Many
	 * Integer and Character parameters sit side by side, so swapped arguments still compile; match
	 * each value by its c-prefixed name, e.g. cPS_SupplyID to _PS_SupplyID and cS_SupplyID to
	 * _S_SupplyID. Any argument may be null.
	 */
	public PatientSuppliesJoined(Integer cPS_ROWID,Integer ccsvid,HDateTime cDCDate,Integer cepiid,Character cNewSupply,String corderid,Integer cProcessID,Integer cQuantityDelivered,Integer cQuantityUsed,Integer cPS_SupplyID,Integer cPS_SupplyTypeID,Character ctranstype,String cUnlistedSupplies,Character cVisitStatus,HDateTime cVoidDate,Integer cS_ROWID,Character cS_active,String cS_Description,Character cformulary,Integer cS_SupplyID,Integer cS_supplyTypeID,Integer cvendorid,String cvendoritemnumber,Integer cST_ROWID,Character cST_active,String cST_Description,Integer cST_SupplyTypeID)
	{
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

	
	/**
	 * Getters return the stored wrapper as is, so any of them may return null; unboxing an unset
	 * field, e.g. into an int, throws NullPointerException.
	 */
	public Integer getPS_ROWID()
	{
		return _PS_ROWID;
	}

	/**
	 * Setters store the value with no validation, null included, and then call updateLWState;
	 * every setter below repeats these two steps, so a new field's setter should keep both.
	 */
	public void setPS_ROWID(Integer newvalue)
	{
		_PS_ROWID = newvalue;
		updateLWState();
	}
	public Integer getcsvid()
	{
		return _csvid;
	}

	public void setcsvid(Integer newvalue)
	{
		_csvid = newvalue;
		updateLWState();
	}
	public HDateTime getDCDate()
	{
		return _DCDate;
	}

	public void setDCDate(HDateTime newvalue)
	{
		_DCDate = newvalue;
		updateLWState();
	}
	public Integer getepiid()
	{
		return _epiid;
	}

	public void setepiid(Integer newvalue)
	{
		_epiid = newvalue;
		updateLWState();
	}
	public Character getNewSupply()
	{
		return _NewSupply;
	}

	public void setNewSupply(Character newvalue)
	{
		_NewSupply = newvalue;
		updateLWState();
	}
	public String getorderid()
	{
		return _orderid;
	}

	public void setorderid(String newvalue)
	{
		_orderid = newvalue;
		updateLWState();
	}
	public Integer getProcessID()
	{
		return _ProcessID;
	}

	public void setProcessID(Integer newvalue)
	{
		_ProcessID = newvalue;
		updateLWState();
	}
	/**
	 * QuantityDelivered and QuantityUsed are independent; nothing here keeps used at or below
	 * delivered, or either of them non-negative.
	 */
	public Integer getQuantityDelivered()
	{
		return _QuantityDelivered;
	}

	public void setQuantityDelivered(Integer newvalue)
	{
		_QuantityDelivered = newvalue;
		updateLWState();
	}
	public Integer getQuantityUsed()
	{
		return _QuantityUsed;
	}

	public void setQuantityUsed(Integer newvalue)
	{
		_QuantityUsed = newvalue;
		updateLWState();
	}
	public Integer getPS_SupplyID()
	{
		return _PS_SupplyID;
	}

	public void setPS_SupplyID(Integer newvalue)
	{
		_PS_SupplyID = newvalue;
		updateLWState();
	}
	public Integer getPS_SupplyTypeID()
	{
		return _PS_SupplyTypeID;
	}

	public void setPS_SupplyTypeID(Integer newvalue)
	{
		_PS_SupplyTypeID = newvalue;
		updateLWState();
	}
	public Character gettranstype()
	{
		return _transtype;
	}

	public void settranstype(Character newvalue)
	{
		_transtype = newvalue;
		updateLWState();
	}
	public String getUnlistedSupplies()
	{
		return _UnlistedSupplies;
	}

	public void setUnlistedSupplies(String newvalue)
	{
		_UnlistedSupplies = newvalue;
		updateLWState();
	}
	public Character getVisitStatus()
	{
		return _VisitStatus;
	}

	public void setVisitStatus(Character newvalue)
	{
		_VisitStatus = newvalue;
		updateLWState();
	}
	public HDateTime getVoidDate()
	{
		return _VoidDate;
	}

	public void setVoidDate(HDateTime newvalue)
	{
		_VoidDate = newvalue;
		updateLWState();
	}
	public Integer getS_ROWID()
	{
		return _S_ROWID;
	}

	public void setS_ROWID(Integer newvalue)
	{
		_S_ROWID = newvalue;
		updateLWState();
	}
	public Character getS_active()
	{
		return _S_active;
	}

	public void setS_active(Character newvalue)
	{
		_S_active = newvalue;
		updateLWState();
	}
	public String getS_Description()
	{
		return _S_Description;
	}

	public void setS_Description(String newvalue)
	{
		_S_Description = newvalue;
		updateLWState();
	}
	public Character getformulary()
	{
		return _formulary;
	}

	public void setformulary(Character newvalue)
	{
		_formulary = newvalue;
		updateLWState();
	}
	public Integer getS_SupplyID()
	{
		return _S_SupplyID;
	}

	public void setS_SupplyID(Integer newvalue)
	{
		_S_SupplyID = newvalue;
		updateLWState();
	}
	public Integer getS_supplyTypeID()
	{
		return _S_supplyTypeID;
	}

	public void setS_supplyTypeID(Integer newvalue)
	{
		_S_supplyTypeID = newvalue;
		updateLWState();
	}
	public Integer getvendorid()
	{
		return _vendorid;
	}

	public void setvendorid(Integer newvalue)
	{
		_vendorid = newvalue;
		updateLWState();
	}
	public String getvendoritemnumber()
	{
		return _vendoritemnumber;
	}

	public void setvendoritemnumber(String newvalue)
	{
		_vendoritemnumber = newvalue;
		updateLWState();
	}
	public Integer getST_ROWID()
	{
		return _ST_ROWID;
	}

	public void setST_ROWID(Integer newvalue)
	{
		_ST_ROWID = newvalue;
		updateLWState();
	}
	public Character getST_active()
	{
		return _ST_active;
	}

	public void setST_active(Character newvalue)
	{
		_ST_active = newvalue;
		updateLWState();
	}
	public String getST_Description()
	{
		return _ST_Description;
	}

	public void setST_Description(String newvalue)
	{
		_ST_Description = newvalue;
		updateLWState();
	}
	public Integer getST_SupplyTypeID()
	{
		return _ST_SupplyTypeID;
	}

	public void setST_SupplyTypeID(Integer newvalue)
	{
		_ST_SupplyTypeID = newvalue;
		updateLWState();
	}	
    /**
     * Backing fields, one per constructor argument. The PS_ group carries its own supply and
     * supply-type ids beside those of the S_ and ST_ groups, and the class does not check that
     * PS_SupplyID matches S_SupplyID or that the three supply-type ids agree.
     */
    private Integer _PS_ROWID;
    private Integer _csvid;
    private HDateTime _DCDate;
    private Integer _epiid;
    private Character _NewSupply;
    private String _orderid;
    private Integer _ProcessID;
    private Integer _QuantityDelivered;
    private Integer _QuantityUsed;
    private Integer _PS_SupplyID;
    private Integer _PS_SupplyTypeID;
    private Character _transtype;
    private String _UnlistedSupplies;
    private Character _VisitStatus;
    private HDateTime _VoidDate;
    /**
     * The single-character S_ flags are stored as given, with no set of allowed values enforced.
     */
    private Integer _S_ROWID;
    private Character _S_active;
    private String _S_Description;
    private Character _formulary;
    private Integer _S_SupplyID;
    private Integer _S_supplyTypeID;
    private Integer _vendorid;
    private String _vendoritemnumber;
    private Integer _ST_ROWID;
    private Character _ST_active;
    private String _ST_Description;
    private Integer _ST_SupplyTypeID;
}
