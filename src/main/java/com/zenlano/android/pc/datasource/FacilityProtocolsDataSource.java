/*
 * Reads facility protocols from two sources: per-episode patient protocols and per-facility
 * protocols, each through a query object built in either constructor on the shared database.
 * Methods pass ids straight through and cast list results to List<IFacilityProtocols>.
 */
package com.zenlano.android.pc.datasource;

import com.zenlano.android.pc.db.BaseDataSource;
import com.zenlano.android.pc.db.query.FacilityProtocolsQuery;
import com.zenlano.android.pc.db.query.PatientFacilityProtocolsQuery;
import com.zenlano.interfaces.IApplication;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IFacilityProtocols;

import java.util.List;

public class FacilityProtocolsDataSource extends BaseDataSource {

	
	private FacilityProtocolsQuery _facilityProtocolQuery;
	private PatientFacilityProtocolsQuery _patientFacilityProtocolsQuery;
    public FacilityProtocolsDataSource(IDatabase db, IApplication app) 
    {
        super(db, app);   
        // Both constructors build the same two queries, so any new query field must be created in
        // each.
        _patientFacilityProtocolsQuery = new PatientFacilityProtocolsQuery(_db);
        _facilityProtocolQuery =          new FacilityProtocolsQuery(_db);
    }
    

     public FacilityProtocolsDataSource(BaseDataSource ds)
    {
        super(ds);
        _patientFacilityProtocolsQuery = new PatientFacilityProtocolsQuery(_db);
        _facilityProtocolQuery =          new FacilityProtocolsQuery(_db);        
    }

     
     public List<IFacilityProtocols> getPatientFacilityProtocolsByEpiid(int Epiid)
     {
    	 // The unchecked cast only changes the static type; elements are not checked here, so a
    	 // wrong element type shows up later where an item is read.
    	 return (List<IFacilityProtocols>) _patientFacilityProtocolsQuery.loadByPatientFacilityProtocolsEpiid(Epiid);
     }
     
     public List<IFacilityProtocols> getFacilityProtocolsByFacID(int id)
     {
    	 return (List<IFacilityProtocols>) _facilityProtocolQuery.loadByFacilityID(id);
     }

    public IFacilityProtocols loadByEpiidAndProtocolID( int epiid, int protocolid)
    {
    	return _patientFacilityProtocolsQuery.loadByEpiidAndProtocolID(epiid, protocolid);
    }

    public IFacilityProtocols loadByFacilityIDProtocolID(int facid, int protocolid)
    {
    	return _facilityProtocolQuery.loadByFacilityIDProtocolID(facid, protocolid);
    	
    }
    
    /**
     * Same query and cast as getPatientFacilityProtocolsByEpiid, so both return the same result
     * for the same id.
     */
    public List<IFacilityProtocols> loadByPatientFacilityProtocolsEpiid(int epiid)
    {
    	return (List<IFacilityProtocols>) _patientFacilityProtocolsQuery.loadByPatientFacilityProtocolsEpiid(epiid);
    }

}
