/*
 * Loads and saves PatientPharmacyAction rows. Every loader also attaches each action's contact
 * rows through PatientPharmacyActionContactsQuery. The static fill and save methods work on an
 * entity's LW state the same way as the contacts query: rows read come back UNCHANGED, and saveLW
 * chooses insert, update or delete before resetting that state. The instance loaders use the
 * database passed to the constructor, filter the shared SELECT by patient or visit, and then run
 * loadPharmacyActionWithContacts on the result.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.lw.PatientPharmacyAction;
import com.zenlano.pc.interfaces.lw.PatientPharmacyActionContacts;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class PatientPharmacyActionQuery extends BaseQuery
{
	/**
	 * pharmacyid is qualified with the PPA alias. The column names listed here must match the
	 * names fillFromCursor reads.
	 */
	private static final String SelectPatientPharmacyAction = 
		"SELECT ROWID,processid,patientpharmacyactionid,answerid,comments,csvid,DateEntered,epiid,statusid,VisitStatus, patientid, lastupdate, " +
			"PPA.pharmacyid " +
		" FROM PatientPharmacyAction PPA ";

	public PatientPharmacyActionQuery(IDatabase db)
	{
		super(db); 
	}

	public static PatientPharmacyAction fillFromCursor(IQueryResult qr, IDatabase db)
	{ 
		// Arguments follow the entity constructor's order, not the SELECT order:
		// patientpharmacyactionid and processid come last.
		PatientPharmacyAction ppa = new PatientPharmacyAction(
			qr.getLongAt("ROWID"), // ROWID column
			qr.getIntAt("answerid"), // answerid column
			qr.getStringAt("comments"), // comments column
			qr.getIntAt("csvid"), // csvid column
			qr.getDateTimeAt("DateEntered"), // DateEntered column
			qr.getIntAt("epiid"), // epiid column
			qr.getIntAt("statusid"), // statusid column
			qr.getCharAt("VisitStatus"), // VisitStatus column
			qr.getIntAt("patientid"), //patientid
			qr.getDateTimeAt("lastupdate"), //lastupdate
			qr.getIntAt("pharmacyid"),
	
			qr.getStringAt("patientpharmacyactionid"), // patientpharmacyactionid column
			qr.getIntAt("processid"));
		// Rows read here start UNCHANGED, so saving them untouched writes nothing.
		ppa.setLWState(LWBase.LWStates.UNCHANGED);
		return ppa;
	}

	protected static List<PatientPharmacyAction> fillListFromCursor(IQueryResult qr, IDatabase db)
	{
		List<PatientPharmacyAction> listPPA = new ArrayList<PatientPharmacyAction>(qr.getRowCount());
		while (qr.moveNext())
		{
			listPPA.add(fillFromCursor(qr, db));
		}
		// The cursor is closed before returning, so callers receive only the list.
		qr.close();
		return listPPA;
	}

	/**
	 * The keys match the placeholders in both InsertPatientPharmacyAction and
	 * UpdatePatientPharmacyAction. A new column must be added here and to both strings.
	 */
	private static HashMap<String,Object> getSchemaFieldsFromLW(PatientPharmacyAction ppa)
	{
		//ROWID not handled:
		HashMap<String,Object> returnItem = new HashMap<String,Object>();
		returnItem.put("@patientpharmacyactionid", ppa.getPatientPharmacyActionID());
		returnItem.put("@processid", ppa.getProcessID());
		returnItem.put("@answerid", ppa.getAnswerid());
		returnItem.put("@comments", ppa.getComments());
		returnItem.put("@csvid", ppa.getCsvid());
		returnItem.put("@DateEntered", ppa.getDateEntered());
		returnItem.put("@epiid", ppa.getEpiid());
		returnItem.put("@statusid", ppa.getStatusid());
		returnItem.put("@pharmacyid", ppa.getPharmacyid());
		returnItem.put("@VisitStatus", ppa.getVisitStatus());
		returnItem.put("@patientid", ppa.getPatientID());
		returnItem.put("@lastupdate", ppa.getLastUpdate());
		return returnItem;
	}
	public static void saveLW(IDatabase _db, PatientPharmacyAction ppa)
	{
		switch (ppa.getLWState())
		{
			case NEW:
				// The generated row id is kept on the entity for later updates and deletes.
				ppa.setROWID(insertRow(_db,InsertPatientPharmacyAction,getSchemaFieldsFromLW(ppa)));
				break;
			case CHANGED:
			{
				HashMap<String,Object> schema = getSchemaFieldsFromLW(ppa);
				schema.put("@ROWID",ppa.getROWID());
				updateRow(_db,UpdatePatientPharmacyAction,schema);
				break;
			}
			case DELETED:
				deleteRow(_db, ppa.getROWID(), "PatientPharmacyAction");
				break;
		}
		// A completed save always leaves the entity UNCHANGED, whatever case ran.
		ppa.setLWState(LWBase.LWStates.UNCHANGED);
	} 
	public static void saveLWList(IDatabase db,List<PatientPharmacyAction> lwList)
	{
		List<PatientPharmacyAction> delList = new ArrayList<PatientPharmacyAction>();
		for (PatientPharmacyAction ppa : lwList)
		{
			// The DELETED check has to come before saveLW, which clears the state.
			if (ppa.getLWState() == LWBase.LWStates.DELETED) delList.add(ppa);
			saveLW(db,ppa);
		}
		// Entries are removed after the loop, because removing them inside the for-each would
		// throw ConcurrentModificationException.
		for (PatientPharmacyAction rem : delList)
		{
			lwList.remove(rem);
		}
	}

	private static final String InsertPatientPharmacyAction = "INSERT INTO PatientPharmacyAction (processid,patientpharmacyactionid,answerid,comments,csvid,DateEntered,epiid,statusid,VisitStatus, patientid, lastupdate,pharmacyid) VALUES (@processid,@patientpharmacyactionid,@answerid,@comments,@csvid,@DateEntered,@epiid,@statusid,@VisitStatus, @patientid, @lastupdate,@pharmacyid )";
	private static final String UpdatePatientPharmacyAction = "UPDATE PatientPharmacyAction SET processid=@processid,  patientpharmacyactionid = @patientpharmacyactionid,answerid=@answerid,comments=@comments,csvid=@csvid,DateEntered=@DateEntered,epiid=@epiid,statusid=@statusid,VisitStatus=@VisitStatus, patientid = @patientid, lastupdate=@lastupdate, pharmacyid=@pharmacyid  WHERE ROWID=@ROWID";
	
	/**
	 * Returns every action for the patient, each with its contact rows loaded.
	 */
	public List<PatientPharmacyAction> loadByPatientPharmacyActionPatientID(int patientID )
	{
		IQuery qb = _db.createQuery(SelectPatientPharmacyAction+
			" WHERE patientid=@patientID"   
		);		
		qb.addParameter("@patientID",patientID);
		IQueryResult qr = _db.execQuery(qb);
		List<PatientPharmacyAction> actions = fillListFromCursor(qr, _db);
		return loadPharmacyActionWithContacts(actions);
	}
	
	/**
	 * Same as the patient loader, but filtered by visit id in the csvid column.
	 */
	public List<PatientPharmacyAction> loadPharmacyActionForVisit(int csvid )
	{
		IQuery qb = _db.createQuery(SelectPatientPharmacyAction+
			" WHERE csvid=@csvid"   
		);		
		qb.addParameter("@csvid",csvid);
		IQueryResult qr = _db.execQuery(qb);
		List<PatientPharmacyAction> actions = fillListFromCursor(qr, _db);
		return loadPharmacyActionWithContacts(actions);
	}
	
	public PatientPharmacyAction loadMostRecentByPatientPharmacyActionPatientID(int patientID)
	{
		PatientPharmacyAction action = null;
		IQuery qb = _db.createQuery(SelectPatientPharmacyAction+
		" WHERE patientid=@patientID " +
		"ORDER BY DateEntered DESC LIMIT 1");		
		qb.addParameter("@patientID", patientID);

		List<PatientPharmacyAction> actions = fillListFromCursor(_db.execQuery(qb),_db);
		// When no row matches, the method returns null rather than an empty entity.
		if(!Utilities.isNullOrEmpty(actions))
		{
			// Contacts are loaded only for this single action, and get(0) is reached only after
			// the list was found to have entries.
			action = loadPharmacyActionWithContacts(actions).get(0);
		}
		
		return action;
	}
	
	/**
	 * Changes and returns the same list it was given. Each action with a non-empty action id gets
	 * its contacts from a separate query, so N actions cost up to N extra queries.
	 */
	private List<PatientPharmacyAction> loadPharmacyActionWithContacts(List<PatientPharmacyAction> actions)
	{
		List<PatientPharmacyActionContacts> listContacts = new ArrayList<PatientPharmacyActionContacts>();
		
		for(PatientPharmacyAction action : actions)
		{
			// Actions without an action id are skipped, and this method leaves their contacts
			// untouched.
			if(!Utilities.isNullOrEmpty(action.getPatientPharmacyActionID()))
				action.setContacts(PatientPharmacyActionContactsQuery.loadByPatientPharmacyActionContactsPPAID(_db, action.getPatientPharmacyActionID()));
		}
		return actions;
	}
}
