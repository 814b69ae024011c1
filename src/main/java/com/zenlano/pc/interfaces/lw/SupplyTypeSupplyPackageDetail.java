/*
 * Presents one supply-package row together with its supply type's active flag and description, by
 * holding a SuppliesJoinSPJoinSPDRJoinSVInfo and forwarding nearly every getter to it. Two values
 * come from the constructor instead of the wrapped object: getS_active returns the supply type's
 * flag, and getSupplyTypeDescription returns the type's text. As a result, getS_active and
 * getS_Description describe different records. getOriginalPackage hands back the same wrapped
 * instance for code that needs the unwrapped type.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;
import com.zenlano.interfaces.HDateTime;

import java.io.Serializable;

/**
 * So this is a little different than the other LiteWeight
 * objects.  It wrap's SuppliesJoinSPJoinSPDRJoinSVInfo  
 * and then adds the supply type's active flag and description.
 * 
 * The wrapped SuppliesJoinSPJoinSPDRJoinSVInfo is accessible
 * through getOriginalPackage().
 */
public class SupplyTypeSupplyPackageDetail extends LWBase implements Serializable
{
    /**
     * Every delegating getter dereferences this field, so it must be non-null. The constructor
     * does not check it, and a null here only surfaces as a NullPointerException on the first
     * forwarded call.
     */
    private final SuppliesJoinSPJoinSPDRJoinSVInfo supplyInfo;
    private final Character supplyTypeActive;
    private final String supplyTypeDescription;
    
    /**
     * Parameter order is description then active flag, the reverse of the field order. The two
     * have different types, so swapping them fails to compile rather than silently mixing values.
     */
    public SupplyTypeSupplyPackageDetail(SuppliesJoinSPJoinSPDRJoinSVInfo supplyInfo, 
            String supplyTypeDescription,
            Character supplyTypeActive)
    {
        this.supplyInfo = supplyInfo;
        this.supplyTypeActive = supplyTypeActive;
        this.supplyTypeDescription = supplyTypeDescription;
    }

	public Integer getS_ROWID()
	{
		return supplyInfo.getS_ROWID();
	}

	public Character getS_active()
	{
	    // Returns the supply type's active flag, not the active flag from supply
	    return supplyTypeActive;
	}

	/**
	 * This is the supply's own description from the wrapped row, unlike getS_active just above,
	 * which returns the supply type's flag.
	 */
	public String getS_Description()
	{
		return supplyInfo.getS_Description();
	}

	public Character getformulary()
	{
		return supplyInfo.getformulary();
	}

	public Integer getS_SupplyID()
	{
		return supplyInfo.getS_SupplyID();
	}

	public Integer getsupplyTypeID()
	{
		return supplyInfo.getsupplyTypeID();
	}

	public Integer getvendorid()
	{
		return supplyInfo.getvendorid();
	}

	public String getvendoritemnumber()
	{
		return supplyInfo.getvendoritemnumber();
	}

	public Integer getSP_ROWID()
	{
		return supplyInfo.getSP_ROWID();
	}

	public Character getSP_active()
	{
		return supplyInfo.getSP_active();
	}

	public Character getAllowAgentToClient()
	{
		return supplyInfo.getAllowAgentToClient();
	}

	public Character getAllowBranchToClient()
	{
		return supplyInfo.getAllowBranchToClient();
	}

	public Character getAllowVendorToAgent()
	{
		return supplyInfo.getAllowVendorToAgent();
	}

	public Character getAllowVendorToBranch()
	{
		return supplyInfo.getAllowVendorToBranch();
	}

	public Character getAllowVendorToClient()
	{
		return supplyInfo.getAllowVendorToClient();
	}

	public String getSP_description()
	{
		return supplyInfo.getSP_description();
	}

	public Integer getparlevel()
	{
		return supplyInfo.getparlevel();
	}

	public Integer getspdtid()
	{
		return supplyInfo.getspdtid();
	}

	public Integer getSP_spid()
	{
		return supplyInfo.getSP_spid();
	}

	public Integer getSP_supplyid()
	{
		return supplyInfo.getSP_supplyid();
	}

	public Integer getunitsperpackage()
	{
		return supplyInfo.getunitsperpackage();
	}

	public Integer getSV_ROWID()
	{
		return supplyInfo.getSV_ROWID();
	}

	public Character getSV_active()
	{
		return supplyInfo.getSV_active();
	}

	public String getname()
	{
		return supplyInfo.getname();
	}

	public Integer getsvid()
	{
		return supplyInfo.getsvid();
	}

	public Integer getSPDR_ROWID()
	{
		return supplyInfo.getSPDR_ROWID();
	}

	public Character getSPDR_active()
	{
		return supplyInfo.getSPDR_active();
	}

	public Double getcharge()
	{
		return supplyInfo.getcharge();
	}

	public Double getcost()
	{
		return supplyInfo.getcost();
	}

	public HDateTime getEffectiveFrom()
	{
		return supplyInfo.getEffectiveFrom();
	}

	public HDateTime getEffectiveTo()
	{
		return supplyInfo.getEffectiveTo();
	}

	public Integer getspdrid()
	{
		return supplyInfo.getspdrid();
	}

	public Integer getSPDR_spid()
	{
		return supplyInfo.getSPDR_spid();
	}

    public String getSupplyTypeDescription()
    {
        return supplyTypeDescription;
    }
	
	/**
	 * Returns the held reference itself rather than a copy. The supply type flag and description
	 * are not part of it, so code that unwraps loses them.
	 */
	public SuppliesJoinSPJoinSPDRJoinSVInfo getOriginalPackage()
	{
	    return supplyInfo;
	}
	
}
