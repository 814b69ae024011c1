/*
 * Loads facility protocol entries for an episode and turns each result row into a
 * PatientFacilityProtocols object. The shared SELECT uses an inner join to Facilities to add the
 * facility's name to each protocol row. One method returns every protocol for an episode as an
 * ordered list, and the other returns the single protocol for an episode and protocol id, or null.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IFacilityProtocols;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.lw.PatientFacilityProtocols;

import java.util.ArrayList;
import java.util.List;

public final class PatientFacilityProtocolsQuery extends BaseQuery
{
	public PatientFacilityProtocolsQuery(IDatabase DB)
	{
		super(DB);
	}
	
	//@formatter:off
	public static final String SelectPatientFacilityProtocols = 
			"SELECT" +
			" epiid AS epiid,"+
			" facilityid AS facilityid,"+
			" protocoldetails AS protocoldetails,"+
			" protocolid AS protocolid,"+
			" protocolname AS protocolname ,"+
			" name AS name" +
			" FROM PatientFacilityProtocols as PFP  inner join Facilities as F on  facilityid = id"
		 ;
	//@formatter:on
	
	public static PatientFacilityProtocols fillFromCursor(IQueryResult cursor)
	{
		// The arguments are positional and must follow the order of the PatientFacilityProtocols
		// constructor. The last argument, name, comes from the Facilities table.
		PatientFacilityProtocols record = new PatientFacilityProtocols(
		 cursor.getIntAt("epiid"),// AS epiid
		 cursor.getIntAt("facilityid"),// AS facilityid
		 cursor.getStringAt("protocoldetails"),// AS protocoldetails
		 cursor.getIntAt("protocolid"),// AS protocolid
		 cursor.getStringAt("protocolname") ,  // AS protocolname 
		 cursor.getStringAt("name") //AS name
		 );
		record.setLWState(LWBase.LWStates.UNCHANGED);
		return record;
	}
	
	public static List<PatientFacilityProtocols> fillListFromCursor(IQueryResult cursor)
	{
		List<PatientFacilityProtocols> list = new ArrayList<PatientFacilityProtocols>(cursor.getRowCount());
		while (cursor.moveNext())
			list.add(fillFromCursor(cursor));
		
		cursor.close();
		return list;
	}
	
	/**
	 * Load PatientFacilityProtocols for an episode ordered by F.name, PFP.facilityid, PFP.protocolname
	 */
	public List<? extends IFacilityProtocols> loadByPatientFacilityProtocolsEpiid(int PFPepiid)
	{
		// Rows are sorted by facility name first, then by facility id (which keeps apart
		// facilities that share a name), then by protocol name.
		IQuery query = _db.createQuery(SelectPatientFacilityProtocols
			+ " where PFP.epiid = @epiid order by F.name, PFP.facilityid, PFP.protocolname");
		query.addParameter("@epiid", PFPepiid);
		return fillListFromCursor(_db.execQuery(query));
	}
	
	public PatientFacilityProtocols loadByEpiidAndProtocolID(final int epiid, final int protocolID)
	{
		IQuery query = _db.createQuery(SelectPatientFacilityProtocols + " WHERE PFP.epiid = @epiid AND PFP.protocolid = @protocolid");
		query.addParameter("@epiid", epiid);
		query.addParameter("@protocolid", protocolID);
		
		// When the lookup finds no match, hasRows is false and the method returns null. The cursor
		// is closed in both cases before returning.
		final IQueryResult cursor = _db.execSingleResult(query);
		final PatientFacilityProtocols record = cursor.hasRows() ? fillFromCursor(cursor) : null;
		cursor.close();
		return record;
	}
}
