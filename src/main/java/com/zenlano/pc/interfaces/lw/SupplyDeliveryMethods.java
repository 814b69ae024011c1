/*
 * Holds one supply delivery method record: an active flag, two Allow flags, a description, sdmid
 * and a short name. The flags are fixed at construction. sdmid, description and short name can be
 * replaced through setters that only assign the field and make no updateLWState call, unlike the
 * setters in most classes here. The class is final and implements Serializable.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;

import java.io.Serializable;

public final class SupplyDeliveryMethods extends LWBase implements Serializable
{
    private java.lang.Character _active;
    private java.lang.Character _AllowBranchToClient;
    private java.lang.Character _AllowVendorToClient;
    private java.lang.String _description;
    private java.lang.Integer _sdmid;
    private java.lang.String _shortname;

    /**
     * Stores the six arguments in field order, nulls included; there is no row id field, so sdmid
     * is the only integer identifier held.
     */
    public SupplyDeliveryMethods(java.lang.Character cactive, java.lang.Character cAllowBranchToClient, java.lang.Character cAllowVendorToClient, java.lang.String cdescription, java.lang.Integer csdmid, java.lang.String cshortname )
    {
        _active = cactive;
        _AllowBranchToClient = cAllowBranchToClient;
        _AllowVendorToClient = cAllowVendorToClient;
        _description = cdescription;
        _sdmid = csdmid;
        _shortname = cshortname;
    }
        

    public java.lang.Character getactive()
    {
        return _active;
    }
        
    public java.lang.Character getAllowBranchToClient()
    {
        return _AllowBranchToClient;
    }
        
    public java.lang.Character getAllowVendorToClient()
    {
        return _AllowVendorToClient;
    }
        
    public java.lang.String getdescription()
    {
        return _description;
    }
        
    public java.lang.Integer getsdmid()
    {
        return _sdmid;
    }
        
    public java.lang.String getshortname()
    {
        return _shortname;
    }
        
    public void setsdmid(Integer sdmid)
    {
        _sdmid = sdmid;
    }
    
    public void setdescription(String desc)
    {
    	_description = desc;
    }
    
    public void setshortname(String shortName)
    {
    	_shortname = shortName;
    }
}
