/*
 * Wraps a FacilityProtocolsDataSource and exposes protocol lookups by episode id, facility id and
 * protocol id. Each load method passes its arguments straight to the data source and returns its
 * result unchanged. The class also carries a set of protocol fields with getters and setters. The
 * load methods neither read nor fill those fields; the rows they return are IFacilityProtocols
 * objects supplied by the data source.
 */
package com.zenlano.pc.business.presenters.reports;

import com.zenlano.android.pc.datasource.FacilityProtocolsDataSource;
import com.zenlano.interfaces.IFacilityProtocols;

import java.util.List;

public class FacilityProtocolsModel 
{
 
    /**
     * Set once by the constructor, and every load method delegates to it, so a null source makes
     * each load call throw a NullPointerException.
     */
    private FacilityProtocolsDataSource     _ds;
    private Integer     _epiid;
    private Integer     _facilityid;
    private String      _protocoldetails;
    private Integer     _protocolid;
    private String      _protocolname;
    private String      _name;
    
    public FacilityProtocolsModel(FacilityProtocolsDataSource ds)
    {
        _ds = ds;
    }
    
    public Integer getepiid()
    {
        return _epiid;
    }
    
    public void setepiid(Integer newvalue)
    {
        _epiid = newvalue;
    }
    
    public Integer getfacilityid()
    {
        return _facilityid;
    }
    
    public void setfacilityid(Integer newvalue)
    {
        _facilityid = newvalue;
    }
    
    public String getprotocoldetails()
    {
        return _protocoldetails;
    }
    
    public void setprotocoldetails(String newvalue)
    {
        _protocoldetails = newvalue;
    }
    
    public Integer getprotocolid()
    {
        return _protocolid;
    }
    
    public void setprotocolid(Integer newvalue)
    {
        _protocolid = newvalue;
    }
    
    public String getprotocolname()
    {
        return _protocolname;
    }
    
    public void setprotocolname(String newvalue)
    {
        _protocolname = newvalue;
    }
    
    public String getname()
    {
        return _name;
    }
    
    /**
     * Episode lookup through getPatientFacilityProtocolsByEpiid. The report's grouped list page
     * uses this one, while its full-details page uses loadByPatientFacilityProtocolsEpiid below,
     * which reaches a different data source method for the same epiid.
     */
    public List<IFacilityProtocols> loadPatientFacilityProtocolsByEpiid(int Epiid)
    {
    	return _ds.getPatientFacilityProtocolsByEpiid(Epiid);
    }
    
    public IFacilityProtocols loadByEpiidAndProtocolID(int epiid, int protocolid)
    {
    	return _ds.loadByEpiidAndProtocolID(epiid, protocolid);
    }
    
    public List<IFacilityProtocols> loadFacilityProtocolsByFacID(int FacID)
    {
    	return _ds.getFacilityProtocolsByFacID(FacID);
    }
    
    public IFacilityProtocols loadByFacIDProtocolID(int FacID,int ProtocolID)
    {
    	return _ds.loadByFacilityIDProtocolID(FacID, ProtocolID);
    }
    
    public List<IFacilityProtocols> loadByPatientFacilityProtocolsEpiid(int epiid)
    {
        return this._ds.loadByPatientFacilityProtocolsEpiid(epiid);
    }
}
