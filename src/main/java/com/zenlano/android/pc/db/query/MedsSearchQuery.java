/*
 * Loads the medication rows recorded for one episode and returns the raw query result rather than
 * mapped objects. loadByEpiid builds one parameterised SELECT on the database handle held by
 * BaseQuery, binds the episode id and runs it, so reading and closing the result is left to the
 * caller.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;

@SuppressWarnings("unused")
public final class MedsSearchQuery extends BaseQuery
{
    public MedsSearchQuery(IDatabase database)
    {
        super(database);
    }
    
    public IQueryResult loadByEpiid(int epiid)
    {
    	// Inner joins to Routes and Medications drop any PatientMeds row whose route or medication
    	// id has no match. The left join keeps medications without an understanding record,
    	// leaving purpose, action and sideeffect null, and repeats a medication once for each
    	// matching understanding row.
    	IQuery query = _db
    	        .createQuery("SELECT pm.epiid, pm.csvid, pm.visitstatus, pm.processid, pm.orderdate, pm.medid AS MedID,"
    	                + "pm.medidsource, pm.medidstatus, pm.medname, pm.dose,pm.frequency, pm.specialinstructions,"
    	                + " pm.routeid, pm.newchange, pm.dcdate, pm.startdate, pm.enddate, pm.voiddate, pm.orderid,"
    	                + " pm.unlistedmeds, pm.transtype, pm.financialisprovider,"
    	                + " pm.medamount, pm.altroute, pm.reason, pm.needsapproval, pm.orderapproved,"
    	                + " pmu.purpose, pmu.action, pmu.sideeffect,"
    	                + " r.routeid, r.description, r.sortorder, r.active,"
    	                + " m.medid, m.categoryid, m.description as Description, m.active"
    	                + " FROM PatientMeds pm JOIN Routes r ON (pm.RouteID = r.RouteID) JOIN Medications m ON (pm.MedID = m.MedID)"
    	                + " LEFT JOIN PATIENTMEDUNDERSTANDING pmu ON (pmu.medid = pm.medID) AND (pmu.processid = pm.processID) AND (pmu.medidsource = pm.medidsource) AND (pmu.medidstatus = pm.medidstatus)"
    	                + " WHERE (pm.epiid = @epiid)"
    	                + " AND (pm.medidstatus <> 'U')" 
    	                + " ORDER BY m.Description ASC");
    	
        query.addParameter("@epiid", epiid);
        
        return _db.execQuery(query);
    }
}
