/*
 * Reads protocol rows for an episode and joins them to Physician to fill in the doctor's name.
 * Each loader appends a filter to the shared SELECT and turns the rows into entities marked
 * UNCHANGED. The class has no write methods, so these entities are only loaded here, never saved.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.lw.PatientPhysicianProtocols;

import java.util.ArrayList;
import java.util.List;

public final class PatientPhysicianProtocolsQuery extends BaseQuery
{
	/**
	 * The left outer join keeps protocol rows that have no matching physician, and leaves
	 * FirstName, LastName and MI null for them. DISTINCT collapses rows that come out identical.
	 * ROWID is not selected, so these entities carry no row id.
	 */
	public static final String SelectPatientPhysicianProtocols = 
		"SELECT DISTINCT " +
			"epiid AS epiid" +
			",physid AS physid" +
			",protocoldetails AS protocoldetails" +
			",protocolid AS protocolid" +
			",protocolname AS protocolname" +
			",FirstName AS FirstName" +
			",LastName AS LastName" +
			",MI AS MI" +
		" FROM PatientPhysicianProtocols as PPP " +
		" left outer join Physician as P on " +
		" PPP.[physid] = P.[RealPhysID]";

	public PatientPhysicianProtocolsQuery(IDatabase db)
	{
		super(db); 
	}

	public static PatientPhysicianProtocols fillFromCursor(IQueryResult qr)
	{ 
		// Only the selected columns are set, through setters rather than a constructor.
		PatientPhysicianProtocols pets = new PatientPhysicianProtocols();
		pets.setepiid(qr.getIntAt("epiid"));
		pets.setphysid(qr.getIntAt("physid"));
		pets.setprotocoldetails(qr.getStringAt("protocoldetails"));
		pets.setprotocolid(qr.getIntAt("protocolid"));
		pets.setprotocolname(qr.getStringAt("protocolname"));
		pets.setFirstName(qr.getStringAt("FirstName"));
		pets.setLastName(qr.getStringAt("LastName"));
		pets.setMI(qr.getCharAt("MI"));
		pets.setLWState(LWBase.LWStates.UNCHANGED);
		return pets;
	}

	public static List<PatientPhysicianProtocols> fillListFromCursor(IQueryResult result)
	{
		List<PatientPhysicianProtocols> list = new ArrayList<PatientPhysicianProtocols>(result.getRowCount());
		while (result.moveNext())
		{
			list.add(fillFromCursor(result));
		}
		// The result is closed before returning.
		result.close();
		return list;
	} 

	public List<PatientPhysicianProtocols> loadByPatientPhysicianProtocolsEpiid(int epiid)
	{
		IQuery qb = _db.createQuery(SelectPatientPhysicianProtocols+
			" where epiid = @epiid" +
			" ORDER BY PPP.physid, PPP.protocolname");
		qb.addParameter("@epiid",epiid);
		IQueryResult qr = _db.execQuery(qb);
		return fillListFromCursor(qr);
	}
	
	public PatientPhysicianProtocols loadByEpiidAndProtocolID(int epiid, int protocolid)
	{
		IQuery qb = _db.createQuery(SelectPatientPhysicianProtocols+
		" WHERE PPP.epiid = @epiid" + 
		" AND PPP.protocolid = @protocolid");
		qb.addParameter("@epiid",epiid);
		qb.addParameter("@protocolid",protocolid);
		// Uses execSingleResult. It returns null when no row matches, and the result is closed in
		// both cases.
		IQueryResult result = _db.execSingleResult(qb);
		PatientPhysicianProtocols ppp = result.hasRows() ? fillFromCursor(result) : null;
		result.close();
		return ppp;		        
	}
	
	public List<PatientPhysicianProtocols> loadByEpiidAndPhysID(int epiid, int physicianid)
	{
		IQuery qb = _db.createQuery(SelectPatientPhysicianProtocols+
			" where epiid = @epiid" +
			" AND PPP.Physid = @physid");
		
		qb.addParameter("@epiid",epiid);
		qb.addParameter("@physid",physicianid);
		IQueryResult qr = _db.execQuery(qb);
		return fillListFromCursor(qr);
	}
}
