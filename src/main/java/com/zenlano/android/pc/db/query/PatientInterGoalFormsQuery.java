/*
 * Loads PatientInterGoalForms rows joined with their care category and reports whether a form ID
 * is used as a goal or as an intervention. It can also rebuild one csvid's rows from the plan of
 * care. Load methods bind parameters on the inherited _db, run the query and pass the cursor to
 * fillListFromCursor, which maps rows with fillFromCursor and closes the cursor. resetToPoc reads
 * interventions and goals through PatientPlanOfCareQuery and writes them back as rows inside one
 * transaction, so the csvid's rows are either fully replaced or left as they were.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.core.Logger;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.lw.PatientInterGoalForms;
import com.zenlano.pc.interfaces.lw.PatientPlanOfCare;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class PatientInterGoalFormsQuery extends BaseQuery {
	/**
	 * Each alias must match a key that fillFromCursor reads. CareID is qualified with CC because
	 * it comes from the joined category table.
	 */
	public static final String SelectPatientInterGoalForms = "SELECT PIGF.ROWID AS PIGFROWID,CCID AS CCID,csvid AS csvid,GoalFormID AS GoalFormID,InterFormID AS InterFormID,UseGoal AS UseGoal,Description AS Description,Seq AS Seq, CC.CareID AS CareID FROM PatientInterGoalForms as PIGF  inner join CareCategories as CC on  PIGF.[CCID] = CC.[CareID]";
	/**
	 * This is an implicit join that already has its own WHERE, so callers add further conditions
	 * with AND, not WHERE.
	 */
	public static final String SelectDistinctPatientInterGoalForms = "SELECT DISTINCT PIGF.ROWID AS PIGFROWID,CCID AS CCID,csvid AS csvid,GoalFormID AS GoalFormID,InterFormID AS InterFormID,UseGoal AS UseGoal,Description AS Description,Seq AS Seq, cc.CareID AS CareID FROM PatientInterGoalForms AS PIGF, CareCategories cc WHERE (PIGF.CCID = cc.CareID)";

	public PatientInterGoalFormsQuery(IDatabase db) {
		super(db);
	}

	/**
	 * Reads the current row without moving the cursor and marks the object UNCHANGED, since it
	 * matches what is stored.
	 */
	public static PatientInterGoalForms fillFromCursor(IQueryResult rec) {
		PatientInterGoalForms lw = new PatientInterGoalForms(rec.getIntAt("PIGFROWID"), rec.getIntAt("CCID"), rec.getIntAt("csvid"), rec.getIntAt("GoalFormID"), rec.getIntAt("InterFormID"), rec.getIntAt("UseGoal"), rec.getStringAt("Description"), rec.getIntAt("Seq"), rec.getIntAt("CareID"));
		lw.setLWState(LWBase.LWStates.UNCHANGED);
		return lw;
	}

	/**
	 * Reads the cursor to its end and closes it; no rows gives an empty list.
	 */
	public static List<PatientInterGoalForms> fillListFromCursor(IQueryResult cursor) {
		List<PatientInterGoalForms> lw = new ArrayList<PatientInterGoalForms>(cursor.getRowCount());
		while (cursor.moveNext()) {
			lw.add(fillFromCursor(cursor));
		}
		cursor.close();
		return lw;
	}

	/**
	 * Rows are ordered by CCID and then GoalFormID. Within each category, the intervention rows
	 * that resetToPoc writes (GoalFormID 0) come before goal rows.
	 */
	public List<PatientInterGoalForms> loadPatientInterventionForms(int csvid) {
		final IQuery query = _db.createQuery(SelectPatientInterGoalForms + " where csvid=@csvid order by CCID, GoalFormID");
		query.addParameter("@csvid", csvid);
		IQueryResult cursor = _db.execQuery(query);
		return fillListFromCursor(cursor);
	}

	public List<PatientInterGoalForms> loadInterFormsCsvidCcid(int csvid, int ccid) {
		final IQuery query = _db.createQuery(SelectPatientInterGoalForms + " where (csvid=@csvid and ccid=@ccid)");
		query.addParameter("@csvid", csvid);
		query.addParameter("@ccid", ccid);
		IQueryResult cursor = _db.execQuery(query);
		return fillListFromCursor(cursor);
	}

	/**
	 * Filters by csvid only. Because PIGF.ROWID is in the column list, DISTINCT cannot merge two
	 * form rows.
	 */
	public List<PatientInterGoalForms> loadDistinctInterFormsCsvidCcid(int csvid) {
		final IQuery query = _db.createQuery(SelectDistinctPatientInterGoalForms + " AND (csvid=@csvid)");
		query.addParameter("@csvid", csvid);
		IQueryResult cursor = _db.execQuery(query);
		return fillListFromCursor(cursor);
	}
	
	public IQueryResult loadDistinctCareQuery(int csvid) {
		final StringBuilder sb = new StringBuilder();
		sb.append("SELECT DISTINCT cc.Seq, cc.CareID, cc.Description ");
		// Only rows for the given csvid are returned; the caller receives an open cursor and is
		// responsible for closing it.
		sb.append("FROM PatientInterGoalForms p, CareCategories cc WHERE (p.CCID = cc.CareID) AND (p.csvid=@csvid)");
		final IQuery query = _db.createQuery(String.format(sb.toString()));
		query.addParameter("@csvid", csvid);
		return _db.execQuery(query);
	}

	/**
	 * Counts matches across every csvid, so true means the form is a goal under at least one
	 * csvid.
	 */
	public boolean isGoal(int formID) {
		final IQuery query = _db.createQuery("select count(*) from PatientInterGoalForms where (GoalFormID=@GoalFormID)");
		query.addParameter("@GoalFormID", formID);
		return (_db.execIntScalar(query) > 0);
	}

	/**
	 * Also counts across every csvid; true means the form appears as InterFormID in at least one
	 * row.
	 */
	public boolean isIntervention(int formID) {
		final IQuery query = _db.createQuery("select count(*) from PatientInterGoalForms where (InterFormID=@InterFormID)");
		query.addParameter("@InterFormID", formID);
		return (_db.execIntScalar(query) > 0);
	}
	
	/****************************************************************************************
	 * For a given patient, optionally using an epi,  reload the POC for the patient
	 */
	public void resetToPoc(final int epiid, final int csvid, final int pathwayId) {
		
		// Everything from the delete to the last insert runs in one transaction. Any exception
		// rolls it back and is rethrown wrapped in a RuntimeException, so a failure leaves the old
		// rows in place.
		try {
			_db.beginTransaction();
			
			/***********************
			 * First, wipe it all out
			 ***********************/
			String SQL = "DELETE FROM PatientInterGoalForms WHERE (csvid = @csvid)";
			// All of this csvid's rows are removed first, so the inserts below rebuild the set
			// from scratch rather than merge with it.
			IQuery query = _db.createQuery(SQL);
			query.addParameter("@csvid", csvid);
			_db.execNonQuery(query);
			
			/*********************
			 *  POC interventions
			 *********************/
			final PatientPlanOfCareQuery pocQuery = new PatientPlanOfCareQuery(_db);
			// Keys are the form IDs already inserted in the current pass. This stops a form that
			// is listed several times in the plan of care from producing duplicate rows.
			Map<String, String> formMap = new HashMap<String, String>();
			
			List<PatientPlanOfCare> interventionsList = pocQuery.loadInterventionsBy(epiid, pathwayId);
			
			String logMessage = "Ignore question not associated with any interv forms in NDP_INTERVENTIONS: fType = I, QuestionID = %d, CareCategoryID = %d";
			final int interventionsCount = interventionsList.size();
			for (int i = 0; i < interventionsCount; i++ ) {
				
				final PatientPlanOfCare poc = interventionsList.get(i);
				final Integer formID = poc.getformid();
					
				// A null or non-positive form ID has no form to link, so the entry is logged with
				// its intervention and category IDs and skipped. Example: form IDs [12, 12, 0]
				// give one insert for 12, nothing for the repeat and one warning for 0.
				if (Utilities.isNullReturnZero(formID) <= 0) {
					Logger.warning(this.getClass().getSimpleName(), String.format(logMessage, 
							Utilities.isNullReturnZero(poc.getinterventionid()), 
							Utilities.isNullReturnZero(poc.getcarecategoryid()))
							);
					continue;
				}

				// Don't duplicate
				final String FORMID_KEY = formID.toString();
				if (!formMap.containsKey(FORMID_KEY)) {
					// Intervention rows store the form as InterFormID, with GoalFormID 0 and
					// UseGoal 0.
					SQL = "INSERT INTO patientintergoalforms (csvid, interformid, goalformid, usegoal, ccid) " +
						"VALUES (@csvid,@interformid,0,0,@ccid)";
					query = _db.createQuery(SQL);
					query.addParameter("@csvid", csvid);
					query.addParameter("@interformid", formID);
					query.addParameter("@ccid", poc.getcarecategoryid());
					_db.execNonQuery(query);
					
					formMap.put(FORMID_KEY, "");
				}
			}
			
			/** May as well clear the map **/
			formMap.clear();
			
			/***************
			 * POC goals
			 ***************/
			
			List<PatientPlanOfCare> goalsList = pocQuery.loadGoalsBy(epiid, pathwayId);

			logMessage = "Ignore question not associated with any goal form in NDP_INTERVENTION_GOALS: fType = G, QuestionID = %d, CareCategoryID = %d";
			final int goalsCount = goalsList.size();
			// The map was emptied before this pass. A form ID already inserted as an intervention
			// can therefore still be inserted as a goal; duplicates are checked only among goals.
			for (int i = 0; i < goalsCount; i++ ) {
				final PatientPlanOfCare poc = goalsList.get(i);
				final Integer formID = poc.getformid();
						
				if (Utilities.isNullReturnZero(formID) <= 0) {
					Logger.warning(this.getClass().getSimpleName(), String.format(logMessage,				
							Utilities.isNullReturnZero(poc.getgoalid()),
							Utilities.isNullReturnZero(poc.getcarecategoryid()))
						);
					continue;
				}
				
				// Don't duplicate
				final String FORMID_KEY = formID.toString();
				if (!formMap.containsKey(FORMID_KEY)) {
					// Goal rows store the form as GoalFormID, with InterFormID 0 and UseGoal 1.
					// Every goal therefore starts switched on until updateGoalFlags or the
					// negative-flag updates turn it off.
					SQL = "INSERT INTO patientintergoalforms (csvid, interformid, goalformid, usegoal, ccid) " +
						"VALUES (@csvid,0,@formid,1,@ccid)";
					query = _db.createQuery(SQL);
					query.addParameter("@csvid", csvid);
					query.addParameter("@formid", formID);
					query.addParameter("@ccid", poc.getcarecategoryid());
					_db.execNonQuery(query);
					formMap.put(FORMID_KEY, "");
				}				
			}
			
			_db.commitTransaction();
			
		} catch (Exception e) {
			// Rollback runs for any exception, including one thrown by commitTransaction itself.
			_db.rollbackTransaction();
			throw new RuntimeException(e);
		}
			
		
	}

}
