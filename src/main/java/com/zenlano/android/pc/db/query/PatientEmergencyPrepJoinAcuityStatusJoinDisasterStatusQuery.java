/*
 * Reads PatientEmergencyPrep rows joined with their AcuityStatus and DisasterStatus lookup rows
 * into one combined entity, and writes back only the PatientEmergencyPrep columns. The SELECT uses
 * inner joins on Acuity = as_id and Disaster = ds_id, so a prep row whose code has no matching
 * lookup row is not returned by any load. saveLW chooses insert, update or delete from the
 * entity's LW state, keyed by PEP_ROWID, then marks the entity UNCHANGED; saveLWList does the same
 * for a list and drops deleted entries from it. The instance loaders use the database from the
 * constructor to fetch by epiid or csvid.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.lw.PatientEmergencyPrepJoinAcuityStatusJoinDisasterStatus;

import java.util.ArrayList;
import java.util.List;

public final class PatientEmergencyPrepJoinAcuityStatusJoinDisasterStatusQuery extends BaseQuery  {
public PatientEmergencyPrepJoinAcuityStatusJoinDisasterStatusQuery(IDatabase db)
{
	super(db);
}



/**
 * Writes only the prep table. The acuity and disaster description fields on the entity are never
 * inserted.
 */
public static final String InsertPatientEmergencyPrepJoinAcuityStatusJoinDisasterStatus = " INSERT INTO PatientEmergencyPrep ( Acuity,csvid,Disaster,epiid,evacuationlocation,VisitStatus) VALUES (@Acuity,@csvid,@Disaster,@epiid,@evacuationlocation,@VisitStatus)";

public static final String UpdatePatientEmergencyPrepJoinAcuityStatusJoinDisasterStatus = " UPDATE PatientEmergencyPrep SET Acuity = @Acuity,csvid = @csvid,Disaster = @Disaster,epiid = @epiid,evacuationlocation = @evacuationlocation,VisitStatus = @VisitStatus WHERE ROWID = @PEP_ROWID";

/**
 * Both lookup tables have ROWID and active columns. They are aliased with AS and DS prefixes, and
 * the prep ROWID as PEPROWID, so each name fillFromCursor reads is distinct.
 */
public static final String SelectPatientEmergencyPrepJoinAcuityStatusJoinDisasterStatus = "SELECT PEP.ROWID AS PEPROWID,Acuity AS Acuity,csvid AS csvid,Disaster AS Disaster,epiid AS epiid,evacuationlocation AS evacuationlocation,VisitStatus AS VisitStatus,ACS.ROWID AS ASROWID,ACS.active AS ASactive,as_desc AS as_desc,as_id AS as_id,DS.ROWID AS DSROWID,DS.active AS DSactive,ds_desc AS ds_desc,ds_id AS ds_id FROM PatientEmergencyPrep as PEP  inner join AcuityStatus as ACS on ACS.as_id = PEP.Acuity inner join DisasterStatus as DS on DS.ds_id = PEP.Disaster ";




/**
 * Fill the object with the supplied cursor
 *
 * @param curs
 * @return instance of PatientEmergencyPrepJoinAcuityStatusJoinDisasterStatus table entity
 */
public static PatientEmergencyPrepJoinAcuityStatusJoinDisasterStatus fillFromCursor(IQueryResult curs) {
	// Fifteen values in constructor order: seven prep columns, then four acuity columns, then four
	// disaster columns.
	final PatientEmergencyPrepJoinAcuityStatusJoinDisasterStatus item = new PatientEmergencyPrepJoinAcuityStatusJoinDisasterStatus(curs.getIntAt("PEPROWID"),
																																   curs.getIntAt("Acuity"),
																																   curs.getIntAt("csvid"),
																																   curs.getIntAt("Disaster"),
																																   curs.getIntAt("epiid"),
																																   curs.getStringAt("evacuationlocation"),
																																   curs.getCharAt("VisitStatus"),
																																   curs.getIntAt("ASROWID"),
																																   curs.getCharAt("ASactive"),
																																   curs.getStringAt("as_desc"),
																																   curs.getIntAt("as_id"),
																																   curs.getIntAt("DSROWID"),
																																   curs.getCharAt("DSactive"),
																																   curs.getStringAt("ds_desc"),
																																   curs.getIntAt("ds_id"));
	// Marks the loaded entity unchanged, so saving it without edits does nothing.
	item.setLWState(LWBase.LWStates.UNCHANGED);
	return item;
}

/**
 * Fill a list of PatientEmergencyPrepJoinAcuityStatusJoinDisasterStatus objects from the supplied cursor.
 * Normally used after calling execQuery()
 *
 * @param curs instance of IQueryResult
 * @return populated list
 */
public static List<PatientEmergencyPrepJoinAcuityStatusJoinDisasterStatus> fillListFromCursor(final IQueryResult curs) {
	// Presizes the list from the row count and closes the cursor after the last row. An empty
	// result gives an empty list.
	final List<PatientEmergencyPrepJoinAcuityStatusJoinDisasterStatus> list = new ArrayList<PatientEmergencyPrepJoinAcuityStatusJoinDisasterStatus>(curs.getRowCount());
	while (curs.moveNext())
		list.add(fillFromCursor(curs));
	curs.close();
	
	return list;
}

/**
 * Save a PatientEmergencyPrepJoinAcuityStatusJoinDisasterStatus LW entity.  The entity state will determine the type
 * of save operation (insert, update, delete)
 *
 * @param db instance of the application database
 * @param lw the entity to be saved
 */
public static void saveLW(IDatabase db, PatientEmergencyPrepJoinAcuityStatusJoinDisasterStatus lw) {
	// The method is static, so it builds its own BaseQuery on the given database.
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
			// The new row id is stored in PEP_ROWID, which later CHANGED and DELETED saves use as
			// the key.
			lw.setPEP_ROWID((int)query.insertRow(InsertPatientEmergencyPrepJoinAcuityStatusJoinDisasterStatus, params_Save));
			break;
		case CHANGED:
			final java.util.HashMap<String,Object> params_Update = new java.util.HashMap<String,Object>();
			params_Update.put("@PEP_ROWID",lw.getPEP_ROWID());
			params_Update.put("@Acuity",lw.getAcuity());
			params_Update.put("@csvid",lw.getcsvid());
			params_Update.put("@Disaster",lw.getDisaster());
			params_Update.put("@epiid",lw.getepiid());
			params_Update.put("@evacuationlocation",lw.getevacuationlocation());
			params_Update.put("@VisitStatus",lw.getVisitStatus());
			query.updateRow(UpdatePatientEmergencyPrepJoinAcuityStatusJoinDisasterStatus, params_Update);
			break;
		case DELETED:
			// Deletes only the prep row. The joined AcuityStatus and DisasterStatus rows are left
			// untouched.
			query.deleteRow(lw.getPEP_ROWID(),"PatientEmergencyPrep");
			break;
	}
	// Reset after every branch, so repeating the call writes nothing. An UNCHANGED entity skips
	// the switch entirely.
	lw.setLWState(LWBase.LWStates.UNCHANGED);
}

/**
 * Save a list of PatientEmergencyPrepJoinAcuityStatusJoinDisasterStatus LW entity.  The entity state will determine the type
 *	of save operation (insert, update, delete)
 * @param db instance of the application database
 * @param list instance of a list of PatientEmergencyPrepJoinAcuityStatusJoinDisasterStatus items
 */
public static void saveLWList(IDatabase db, List<PatientEmergencyPrepJoinAcuityStatusJoinDisasterStatus> list) {
	// Deleted entities are removed from the list once saved
	final List<PatientEmergencyPrepJoinAcuityStatusJoinDisasterStatus>deleteList = new ArrayList<PatientEmergencyPrepJoinAcuityStatusJoinDisasterStatus>();
	// The state is captured before saveLW resets it to UNCHANGED.
	for (PatientEmergencyPrepJoinAcuityStatusJoinDisasterStatus lw : list) {
		if (lw.getLWState() == LWBase.LWStates.DELETED)
			deleteList.add(lw);
		PatientEmergencyPrepJoinAcuityStatusJoinDisasterStatusQuery.saveLW(db, lw);
	}

	// Deleted entries are removed after iterating, because removing inside the for-each would
	// break it.
	for(int i = 0; i < deleteList.size(); i++)
		list.remove(deleteList.get(i));
}


/**
 * Returns every joined row for the episode, or an empty list.
 */
public List<PatientEmergencyPrepJoinAcuityStatusJoinDisasterStatus> loadByPatientEmergencyPrepJoinAcuityStatusJoinDisasterStatusEpiid(int epiid)
{
	final IQuery query = _db.createQuery(SelectPatientEmergencyPrepJoinAcuityStatusJoinDisasterStatus + " where epiid = @epiid");
	query.addParameter("@epiid", epiid);
	return PatientEmergencyPrepJoinAcuityStatusJoinDisasterStatusQuery.fillListFromCursor(_db.execQuery(query));
}

public List<PatientEmergencyPrepJoinAcuityStatusJoinDisasterStatus> loadByPatientEmergencyPrepJoinAcuityStatusJoinDisasterStatusCsvid(int csvid)
{
	final IQuery query = _db.createQuery(SelectPatientEmergencyPrepJoinAcuityStatusJoinDisasterStatus + " where csvid = @csvid");
	query.addParameter("@csvid", csvid);
	return PatientEmergencyPrepJoinAcuityStatusJoinDisasterStatusQuery.fillListFromCursor(_db.execQuery(query));
}

/**
 * Uses the same filter as the list loader but reads a single result. It returns null when nothing
 * matches and closes the result either way.
 */
public PatientEmergencyPrepJoinAcuityStatusJoinDisasterStatus loadByEpiid(int epiid)
{
	final IQuery query = _db.createQuery(SelectPatientEmergencyPrepJoinAcuityStatusJoinDisasterStatus + " where epiid = @epiid");
	query.addParameter("@epiid", epiid);
	final IQueryResult result = _db.execSingleResult(query);
	final PatientEmergencyPrepJoinAcuityStatusJoinDisasterStatus item = result.hasRows() ? PatientEmergencyPrepJoinAcuityStatusJoinDisasterStatusQuery.fillFromCursor(result) : null;
	result.close();
	return item;
}
}
