/*
 * Maps PatientPharmacyActionContacts rows to and from entity objects. Reads use the shared SELECT
 * plus a WHERE clause. fillListFromCursor turns each row into an entity marked UNCHANGED and then
 * closes the result. Writes go through saveLW, which picks insert, update or delete from the
 * entity's LW state and then resets that state to UNCHANGED. saveLWList applies saveLW to a whole
 * list and drops deleted entries from it.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.lw.PatientPharmacyActionContacts;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class PatientPharmacyActionContactsQuery extends BaseQuery
{
	/**
	 * Callers append their own WHERE clause to this text, and the trailing space keeps it apart
	 * from the PPAC alias.
	 */
	private static final String SelectPatientPharmacyActionContacts = 
		"SELECT ROWID,contactid,patientpharmacyactionid,patientpharmacyprocessid,VisitStatus,epiid,csvid " +
		"FROM PatientPharmacyActionContacts PPAC ";

	public PatientPharmacyActionContactsQuery(IDatabase db)
	{
		super(db); 
	}

	public static PatientPharmacyActionContacts fillFromCursor(IQueryResult qr)
	{ 
		PatientPharmacyActionContacts ppac = new PatientPharmacyActionContacts(
			qr.getLongAt("ROWID"), // ROWID column
			qr.getIntAt("contactid"), // contactid column
			qr.getStringAt("patientpharmacyactionid"), // patientpharmacyactionid column
			qr.getIntAt("patientpharmacyprocessid"), // patientpharmacyprocessid column
			qr.getCharAt("VisitStatus"), // VisitStatus column
			qr.getIntAt("epiid"), // epiid column
			qr.getIntAt("csvid"));

		// A freshly read entity is marked UNCHANGED, so a later saveLW writes nothing unless its
		// state is changed first.
		ppac.setLWState(LWBase.LWStates.UNCHANGED);
		return ppac;
	}

	protected static List<PatientPharmacyActionContacts> fillListFromCursor(IQueryResult qr)
	{
		// The row count only sizes the list up front; the loop still walks the cursor one row at a
		// time.
		List<PatientPharmacyActionContacts> listPPAC = new ArrayList<PatientPharmacyActionContacts>(qr.getRowCount());
		while (qr.moveNext())
		{
			listPPAC.add(fillFromCursor(qr));
		}
		// The result is closed here, so the caller must not read from it after this returns.
		qr.close();
		return listPPAC;
	}

	private static HashMap<String,Object> getSchemaFieldsFromLW(PatientPharmacyActionContacts ppac)
	{
		//ROWID not handled:
		HashMap<String,Object> returnItem = new HashMap<String,Object>();
		returnItem.put("@contactid", ppac.getContactid());
		returnItem.put("@patientpharmacyactionid", ppac.getPatientPharmacyActionId());
		returnItem.put("@patientpharmacyprocessid", ppac.getPatientPharmacyProcessId());
		returnItem.put("@episodeid", ppac.getEpisodeID());
		returnItem.put("@visitid", ppac.getVisitID());
		returnItem.put("@VisitStatus", ppac.getVisitStatus());
		return returnItem;
	}
	public static void saveLW(IDatabase _db, PatientPharmacyActionContacts ppac)
	{
		switch (ppac.getLWState())
		{
			case NEW:
				// insertRow returns the new row id, and storing it on the entity lets later
				// updates and deletes target this row.
				ppac.setROWID(insertRow(_db,"INSERT INTO PatientPharmacyActionContacts (contactid,patientpharmacyactionid,patientpharmacyprocessid,epiid,VisitStatus,csvid) VALUES (@contactid,@patientpharmacyactionid,@patientpharmacyprocessid,@episodeid,@VisitStatus,@visitid)",getSchemaFieldsFromLW(ppac)));
				break;
			case CHANGED:
			{
				HashMap<String,Object> schema = getSchemaFieldsFromLW(ppac);
				schema.put("@ROWID",ppac.getROWID());
				updateRow(_db,"UPDATE PatientPharmacyActionContacts SET contactid=@contactid,patientpharmacyactionid=@patientpharmacyactionid,patientpharmacyprocessid=@patientpharmacyprocessid,epiid=@episodeid,csvid=@visitid,VisitStatus=@VisitStatus WHERE ROWID=@ROWID",schema);
				break;
			}
			case DELETED:
				deleteRow(_db, ppac.getROWID(), "PatientPharmacyActionContacts");
				break;
		}
		// This runs after every case, including a state that matches none, so each save that
		// completes leaves the entity UNCHANGED.
		ppac.setLWState(LWBase.LWStates.UNCHANGED);
	} 
	public static void saveLWList(IDatabase db,List<PatientPharmacyActionContacts> lwList)
	{
		List<PatientPharmacyActionContacts> delList = new ArrayList<PatientPharmacyActionContacts>();
		for (PatientPharmacyActionContacts ppac : lwList)
		{
			// The state must be checked before saveLW, because saveLW resets it to UNCHANGED.
			if (ppac.getLWState() == LWBase.LWStates.DELETED) delList.add(ppac);
			saveLW(db,ppac);
		}
		// Removal happens in a second pass because removing from lwList inside the for-each loop
		// would throw ConcurrentModificationException. For example, three entries with one DELETED
		// end as two entries, all UNCHANGED.
		for (PatientPharmacyActionContacts rem : delList)
		{
			lwList.remove(rem);
		}
	}
	public static List<PatientPharmacyActionContacts> loadByPatientPharmacyActionContactsPPAID(IDatabase _db,  String patientpharmacyactionid)
	{
		IQuery qb = _db.createQuery(SelectPatientPharmacyActionContacts+
			" WHERE patientpharmacyactionid=@patientpharmacyactionid"  
		);		
		qb.addParameter("@patientpharmacyactionid",patientpharmacyactionid);
		IQueryResult qr = _db.execQuery(qb);
		return fillListFromCursor(qr);
	}  
}
