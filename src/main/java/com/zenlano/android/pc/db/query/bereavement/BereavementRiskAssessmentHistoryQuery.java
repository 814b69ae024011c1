/*
 * Maps rows of the BereavementRiskAssessmentHistory table to and from
 * BereavementRiskAssessmentHistory objects and runs lookups against that table. Static helpers
 * build objects from query results and mark them UNCHANGED. saveLW writes an object back according
 * to its LW state: an insert for NEW, an update by ROWID for CHANGED and a delete for DELETED. The
 * instance lookups run through the inherited _db. They put a column name into the WHERE clause,
 * bind the id to the matching named parameter, and close each cursor once it has been read, even
 * when reading fails.
 */
package com.zenlano.android.pc.db.query.bereavement;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.lw.bereavement.BereavementRiskAssessmentHistory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Queries for BereavementRiskAssessmentHistory objects.
 *
 */
public final class BereavementRiskAssessmentHistoryQuery extends BaseQuery {
	
	/**
	 * Constructor.
	 * @param db
	 */
	public BereavementRiskAssessmentHistoryQuery(IDatabase db) { 
		super(db);
	}

	/**
	 * SQL statements
	 */
	private static final String SELECT_BEREAVEMENT_RISK_ASSESSMENT_HISTORY =
			"SELECT ROWID, bcId, bereavementPatientId, bcrAssessedBy, bcrAssessmentDiscipline, bcrAssessmentDate, " +
			"bcrAssessmentId, bcrdAnswer, bcrdQuestionId, bcrdWeight, cecId, originalCecId, bcrActive " +
			"FROM BereavementRiskAssessmentHistory BRAH ";

	/**
	 * DISTINCT gives one row per bcId value; getBereavementContactId uses only the first value in
	 * the list.
	 */
	private static final String SELECT_BRAH_BCID = 
			"SELECT DISTINCT bcId FROM BereavementRiskAssessmentHistory";

	private static final String SELECT_BRAH_ASSESSMENT_ID = 
			"SELECT DISTINCT bcrAssessmentId FROM BereavementRiskAssessmentHistory ";

	/**
	 * ROWID is not in the column list, so the database assigns it. The @ names must match the keys
	 * built by getSchemaFieldsFromLW.
	 */
	private static final String INSERT_BEREAVEMENT_RISK_ASSESSMENT_HISTORY = "INSERT INTO BereavementRiskAssessmentHistory (" +
			"bcId, " +  
			"bereavementPatientId, " +
			"bcrAssessedBy, " +
			"bcrAssessmentDiscipline, " +
			"bcrAssessmentDate, " +
			"bcrAssessmentId, " +
			"bcrdAnswer, " +
			"bcrdQuestionId, " +
			"bcrdWeight, " +
			"cecId, " +
			"originalCecId, " +
			"bcrActive" +
			") VALUES (" + 
			"@bcId, " +
			"@bereavementPatientId, " +
			"@bcrAssessedBy, " +
			"@bcrAssessmentDiscipline, " +
			"@bcrAssessmentDate, " +
			"@bcrAssessmentId, " +
			"@bcrdAnswer, " +
			"@bcrdQuestionId, " +
			"@bcrdWeight, " +
			"@cecId, " +
			"@originalCecId, " +
			"@bcrActive" +
			")"; 
	
	private static final String UPDATE_BEREAVEMENT_RISK_ASSESSMENT_HISTORY = "UPDATE BereavementRiskAssessmentHistory SET " + 
			"bcId=@bcId, " +
			"bereavementPatientId=@bereavementPatientId, " +
			"bcrAssessedBy=@bcrAssessedBy, " +
			"bcrAssessmentDiscipline=@bcrAssessmentDiscipline, " +
			"bcrAssessmentDate=@bcrAssessmentDate, " +
			"bcrAssessmentId=@bcrAssessmentId, " +
			"bcrdAnswer=@bcrdAnswer, " +
			"bcrdQuestionId=@bcrdQuestionId, " +
			"bcrdWeight=@bcrdWeight, " +
			"cecId=@cecId, " +
			"originalCecId=@originalCecId, " +
			"bcrActive=@bcrActive " +
		    "WHERE ROWID=@ROWID";

	/**
	 * Each column name is paired with its parameter name. Both go into the lookup helpers
	 * together: the column goes into the SQL text and the id is bound to the parameter.
	 */
	private static final String PATIENT_ID_PARAM = "@bereavementPatientId";
	private static final String ASSESSMENT_ID_PARAM = "@bcrAssessmentId";
	private static final String PATIENT_ID_FIELD = "bereavementPatientId";
	private static final String ASSESSMENT_ID_FIELD = "bcrAssessmentId";
	private static final String CEC_ID_PARAM = "@cecId";
	private static final String CEC_ID_FIELD = "cecId";
	private static final String ORIGINAL_CEC_ID_PARAM = "@originalCecId";
	private static final String ORIGINAL_CEC_ID_FIELD = "originalCecId";

	/**
	 * Reads the row at the cursor's current position by column name, so any SELECT feeding this
	 * method must return all thirteen columns, ROWID included. The constructor takes the patient
	 * id before bcId, which is not the SELECT order. The UNCHANGED state makes a later saveLW do
	 * nothing unless the object is edited.
	 */
	public static BereavementRiskAssessmentHistory fillFromCursor(IQueryResult qr) {
		BereavementRiskAssessmentHistory rv = new BereavementRiskAssessmentHistory(
			qr.getLongAt("ROWID"),
			qr.getIntAt("bereavementPatientId"), 
			qr.getIntAt("bcId"), 
			qr.getStringAt("bcrAssessedBy"),
            qr.getStringAt("bcrAssessmentDiscipline"),
			qr.getDateTimeAt("bcrAssessmentDate"), 
			qr.getIntAt("bcrAssessmentId"), 
			qr.getCharAt("bcrdAnswer"),
            qr.getIntAt("bcrdQuestionId"),
			qr.getIntAt("bcrdWeight"), 
			qr.getIntAt("cecId"), 
			qr.getIntAt("originalCecId"), 
			qr.getCharAt("bcrActive")); 
		rv.setLWState(LWBase.LWStates.UNCHANGED);
		return rv;
	}

	/**
	 * An empty result gives an empty list, not null. The finally block closes the cursor even if
	 * mapping a row throws, and the exception still propagates.
	 */
	protected static List<BereavementRiskAssessmentHistory> fillListFromCursor(IQueryResult qr) {
		List<BereavementRiskAssessmentHistory> rv = null;
		try
		{
			rv = new ArrayList<BereavementRiskAssessmentHistory>(qr.getRowCount());
			while (qr.moveNext())
			{
				rv.add(fillFromCursor(qr));
			}
		}
		finally
		{
			qr.close();
		}
		return rv;

	}

	private static Map<String, Object> getSchemaFieldsFromLW(BereavementRiskAssessmentHistory lw) {
		HashMap<String, Object> result = new HashMap<String, Object>();
		result.put("@bcId", lw.getBcId());
		result.put("@bereavementPatientId", lw.getBereavementPatientId());
		result.put("@bcrAssessedBy", lw.getBcrAssessedBy());
		result.put("@bcrAssessmentDiscipline", lw.getBcrAssessmentDiscipline());
		result.put("@bcrAssessmentDate", lw.getBcrAssessmentdate());
		result.put("@bcrAssessmentId", lw.getBcrAssessmentId());
		result.put("@bcrdAnswer", lw.getBcrdAnswer());
		result.put("@bcrdQuestionId", lw.getBcrdQuestionId());
		result.put("@bcrdWeight", lw.getBcrdWeight());
		result.put("@cecId", lw.getCecId());
		result.put("@originalCecId", lw.getOriginalCecId());
		result.put("@bcrActive", lw.getBcrActive());
		return result;
	}

	/**
	 * Every branch falls through to the reset below. Saving the same object twice therefore writes
	 * only once, and a deleted object comes back UNCHANGED with its old row id.
	 */
	public static void saveLW(IDatabase db,BereavementRiskAssessmentHistory lw) {
		switch (lw.getLWState())
		{
			case UNCHANGED:
				break;

			case NEW: {
				lw.setRowId(insertRow(db, INSERT_BEREAVEMENT_RISK_ASSESSMENT_HISTORY,
									getSchemaFieldsFromLW(lw)));
				break; }

			case CHANGED: {
				Map<String, Object> fields = getSchemaFieldsFromLW(lw);
				fields.put("@ROWID", lw.getRowId());
				updateRow(db, UPDATE_BEREAVEMENT_RISK_ASSESSMENT_HISTORY, fields);
				break; }

			case DELETED: {
				deleteRow(db, lw.getRowId(), "BereavementRiskAssessmentHistory");
				break; }

			default:
				break;
		}
		lw.setLWState(LWBase.LWStates.UNCHANGED);
	}

	public static void saveLWList(IDatabase db, List<BereavementRiskAssessmentHistory> listOfLWObjects) {
		
		List<BereavementRiskAssessmentHistory> listToRemove = new ArrayList<BereavementRiskAssessmentHistory>();
		for (BereavementRiskAssessmentHistory lw : listOfLWObjects) {
			// The state must be checked before saveLW, because saveLW resets it to UNCHANGED.
			if (lw.getLWState() == LWBase.LWStates.DELETED)
				listToRemove.add(lw);
			saveLW(db,lw);
		}
		// Deleted objects are removed only after the loop, because removing them during the
		// for-each would throw ConcurrentModificationException.
		for (BereavementRiskAssessmentHistory lw : listToRemove) {
			listOfLWObjects.remove(lw);
		}
	}
	
	/**
	 * Get the list of Bereavement Risk Assessment History objects, by Bereavement Contact Id.
	 * @param cecId
	 */
	public List<BereavementRiskAssessmentHistory> getBereavementAssessmentByContactId(int cecId) {
		return getBereavementRiskAssessment(cecId, CEC_ID_FIELD,CEC_ID_PARAM);
	}
	
	/**
	 * This method returns the bereavement assessments for the original patient contact Id,
	 * newest first.
	 * @param originalContactId
	 */
	public List<BereavementRiskAssessmentHistory> getBereavementAssessmentByOriginalContactId(int originalContactId) {
		return getBereavementRiskAssessment(originalContactId, ORIGINAL_CEC_ID_FIELD,
                ORIGINAL_CEC_ID_PARAM);
	}
	
	/**
	 * 	Returns list of BereavementRiskAssessmentHistory objects for the passed in id and its query or field name.
	 * @param id
	 * @param whereField
	 * @param paramWhere
	 */
	private List<BereavementRiskAssessmentHistory> getBereavementRiskAssessment(int id, String whereField,String paramWhere) {
		StringBuilder sb = new StringBuilder(SELECT_BEREAVEMENT_RISK_ASSESSMENT_HISTORY);
		// Only constant column names are concatenated into the SQL; the id is bound as a
		// parameter. For cecId the text ends "BRAH  WHERE cecId = @cecId ORDER BY
		// bcrAssessmentDate desc".
		sb.append(" WHERE " + whereField + " = " + paramWhere + " ORDER BY bcrAssessmentDate desc");
		IQuery query = _db.createQuery(sb.toString());
		query.addParameter(paramWhere, id);
		
		// The cursor that execQuery returns is closed by fillListFromCursor.
		return fillListFromCursor(_db.execQuery(query));
	}

	/**
	 * Returns bereavement contact Id by cecId from Bereavement Risk Assessment Table.
	 * @param id 
	 */
	public Integer getBereavementContactIdByContactId(int id){
		return getBereavementContactId(id,CEC_ID_FIELD,CEC_ID_PARAM);
	}
	
	
	/**
	 * Returns Bereavement ContactId for the passed patient.
	 * @param id
	 */
	public Integer getBereavementContactIdByPatientId(int id){
		return getBereavementContactId(id,PATIENT_ID_FIELD,PATIENT_ID_PARAM);
	}
	
	/**
	 * This method returns the bereavement contact Id for the original patient contact Id.
	 * @param originalCecId
	 */
	public Integer getBereavementContactIdByOriginalContactId(int originalCecId){
		return getBereavementContactId(originalCecId,ORIGINAL_CEC_ID_FIELD,ORIGINAL_CEC_ID_PARAM);
	}
	
	/**
	 * Helper method to return bereavement contact id based on id and passed parameters.
	 * @param id
	 * @param whereField 
	 * @param paramWhere
	 */
	private Integer getBereavementContactId(Integer id , String whereField,String paramWhere){
		// For the patient lookup this builds "SELECT DISTINCT bcId FROM
		// BereavementRiskAssessmentHistory WHERE bereavementPatientId = @bereavementPatientId".
		String query = SELECT_BRAH_BCID + " WHERE " + whereField + " = "
				+ paramWhere;
		IQuery qry = _db.createQuery(query);
		qry.addParameter(paramWhere, id);
        // This calls the private instance overload that reads one int column, not the static row
        // mapper.
        List<Integer> list = fillFromCursor(qry, "bcId");
		// When several distinct bcId values match, the first one returned is used, and this query
		// has no ORDER BY to fix which one that is. The result is null when no row matches.
		return (!Utilities.isNullOrEmpty(list)) ? list.get(0) : null;
	}
	
	
	/**
	 * This method returns the list of bereavement assessment Ids for the given
	 * bereavement contact Id, newest first.
	 * @param bcId
	 */
	public List<Integer> getBereavementRiskAssessmentsByBereavementContactId(int bcId) {
		// Ids are ordered newest assessment first. DISTINCT collapses the question rows of one
		// assessment into a single id.
		IQuery qry = _db.createQuery(SELECT_BRAH_ASSESSMENT_ID +" WHERE bcId = @bcId order by bcrAssessmentDate desc");
		qry.addParameter("@bcId", bcId);
		return fillFromCursor(qry, ASSESSMENT_ID_FIELD);
	}

    /**
	 * Fill integers from a cursor
	 * @param query
	 * @param intFieldName
	 */
	private List<Integer> fillFromCursor(IQuery query, String intFieldName) {
		// Unlike fillListFromCursor, this method runs the query itself. The null check covers the
		// case where execQuery throws before any cursor exists.
		List<Integer> items = null;
		IQueryResult qr = null;
		try {
			qr = _db.execQuery(query);
			items = new ArrayList<Integer>(qr.getRowCount());
			while (qr.moveNext()) {
                items.add(qr.getIntAt(intFieldName));
			}
		} finally {
			if (qr != null) {
				qr.close();
			}
		}
		return items;
	}

	
}
