package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.lw.PatientEmergencyPrep;

import java.util.ArrayList;
import java.util.List;

/**
 * Query helper for the PatientEmergencyPrep table alone, with no joins, so rows load even without
 * matching status rows.
 */
public final class PatientEmergencyPrepQuery extends BaseQuery  {
public PatientEmergencyPrepQuery(IDatabase db)
{
	super(db);
}



public static final String InsertPatientEmergencyPrep = " INSERT INTO PatientEmergencyPrep ( Acuity,csvid,Disaster,epiid,evacuationlocation,VisitStatus) VALUES (@Acuity,@csvid,@Disaster,@epiid,@evacuationlocation,@VisitStatus)";

public static final String UpdatePatientEmergencyPrep = " UPDATE PatientEmergencyPrep SET Acuity = @Acuity,csvid = @csvid,Disaster = @Disaster,epiid = @epiid,evacuationlocation = @evacuationlocation,VisitStatus = @VisitStatus WHERE ROWID = @ROWID";

/**
 * The trailing space lets callers append the WHERE clause directly.
 */
public static final String SelectPatientEmergencyPrep = "SELECT ROWID AS ROWID,Acuity AS Acuity,csvid AS csvid,Disaster AS Disaster,epiid AS epiid,evacuationlocation AS evacuationlocation,VisitStatus AS VisitStatus FROM PatientEmergencyPrep as PEP ";




/**
 * Fill the object with the supplied cursor
 *
 * @param curs
 * @return instance of PatientEmergencyPrep table entity
 */
public static PatientEmergencyPrep fillFromCursor(IQueryResult curs) {
	final PatientEmergencyPrep item = new PatientEmergencyPrep(curs.getIntAt("ROWID"),
																curs.getIntAt("Acuity"),
																curs.getIntAt("csvid"),
																curs.getIntAt("Disaster"),
																curs.getIntAt("epiid"),
																curs.getStringAt("evacuationlocation"),
																curs.getCharAt("VisitStatus"));
	// Rows read from the database start UNCHANGED so an unedited save writes nothing.
	item.setLWState(LWBase.LWStates.UNCHANGED);
	return item;
}

/**
 * Fill a list of PatientEmergencyPrep objects from the supplied cursor.
 * Normally used after calling execQuery()
 *
 * @param curs instance of IQueryResult
 * @return populated list
 */
public static List<PatientEmergencyPrep> fillListFromCursor(final IQueryResult curs) {
	// An empty result gives an empty list; the cursor is always closed after reading.
	final List<PatientEmergencyPrep> list = new ArrayList<PatientEmergencyPrep>(curs.getRowCount());
	while (curs.moveNext())
		list.add(fillFromCursor(curs));
	curs.close();
	
	return list;
}

/**
 * Save a PatientEmergencyPrep LW entity.  The entity state will determine the type
 * of save operation (insert, update, delete)
 *
 * @param db instance of the application database
 * @param lw the entity to be saved
 */
public static void saveLW(IDatabase db, PatientEmergencyPrep lw) {
	final BaseQuery query = new BaseQuery(db);
	switch (lw.getLWState()) {
		case NEW:
			final java.util.HashMap<String,Object> params_Save = new java.util.HashMap<String,Object>();
			params_Save.put("@Acuity",lw.getAcuity());
			params_Save.put("@csvid",lw.getcsvid());
			params_Save.put("@Disaster",lw.getDisaster());
			params_Save.put("@epiid",lw.getepiid());
			params_Save.put("@evacuationlocation",lw.getevacuationlocation());
			params_Save.put("@VisitStatus",lw.getVisitStatus());
			// The new row id is narrowed to int before it is stored on the entity.
			lw.setROWID((int)query.insertRow(InsertPatientEmergencyPrep, params_Save));
			break;
		case CHANGED:
			final java.util.HashMap<String,Object> params_Update = new java.util.HashMap<String,Object>();
			params_Update.put("@ROWID",lw.getROWID());
			params_Update.put("@Acuity",lw.getAcuity());
			params_Update.put("@csvid",lw.getcsvid());
			params_Update.put("@Disaster",lw.getDisaster());
			params_Update.put("@epiid",lw.getepiid());
			params_Update.put("@evacuationlocation",lw.getevacuationlocation());
			params_Update.put("@VisitStatus",lw.getVisitStatus());
			query.updateRow(UpdatePatientEmergencyPrep, params_Update);
			break;
		case DELETED:
			query.deleteRow(lw.getROWID(),"PatientEmergencyPrep");
			break;
	}
	// Reset after any operation, so repeat saves do nothing until the state changes again.
	lw.setLWState(LWBase.LWStates.UNCHANGED);
}

/**
 * Save a list of PatientEmergencyPrep LW entity.  The entity state will determine the type
 *	of save operation (insert, update, delete)
 * @param db instance of the application database
 * @param list instance of a list of PatientEmergencyPrep items
 */
public static void saveLWList(IDatabase db, List<PatientEmergencyPrep> list) {
	// Deleted entities are removed from the list once saved
	final List<PatientEmergencyPrep>deleteList = new ArrayList<PatientEmergencyPrep>();
	// Deletions are gathered and removed after the loop, because changing the list mid-iteration
	// would throw.
	for (PatientEmergencyPrep lw : list) {
		if (lw.getLWState() == LWBase.LWStates.DELETED)
			deleteList.add(lw);
		PatientEmergencyPrepQuery.saveLW(db, lw);
	}

	for(int i = 0; i < deleteList.size(); i++)
		list.remove(deleteList.get(i));
}


public List<PatientEmergencyPrep> loadByEpiid(int epiid)
{
	final IQuery query = _db.createQuery(SelectPatientEmergencyPrep + " where epiid = @epiid");
	query.addParameter("@epiid", epiid);
	return PatientEmergencyPrepQuery.fillListFromCursor(_db.execQuery(query));
}

public List<PatientEmergencyPrep> loadByCsvid(int csvid)
{
	final IQuery query = _db.createQuery(SelectPatientEmergencyPrep + " where csvid = @csvid");
	query.addParameter("@csvid", csvid);
	return PatientEmergencyPrepQuery.fillListFromCursor(_db.execQuery(query));
}
}
