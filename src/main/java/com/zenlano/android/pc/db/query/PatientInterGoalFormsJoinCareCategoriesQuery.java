/*
 * Reads and updates PatientInterGoalForms rows for one csvid, joined to CareCategories on CCID =
 * CareID. Select methods add a WHERE clause to the shared join SQL, bind @csvid, run it on the
 * inherited _db and pass the cursor to fillListFromCursor, which maps each row with fillFromCursor
 * and closes the cursor. The category-list methods build IntGoalLW items instead, one per distinct
 * category ordered by seq. The update and delete methods change UseGoal flags or FormAnswers rows
 * in place and return nothing, so their effect shows only in later loads.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.formrunner.FormRunnerQuestionType;
import com.zenlano.pc.interfaces.lw.IntGoalLW;
import com.zenlano.pc.interfaces.lw.PatientInterGoalFormsJoinCareCategories;

import java.util.ArrayList;
import java.util.List;

public final class PatientInterGoalFormsJoinCareCategoriesQuery extends BaseQuery {
	/**
	 * Each alias is a key that fillFromCursor reads, so renaming one means changing the matching
	 * getter key too. The two ROWIDs get separate aliases (PIGFROWID, CCROWID) because both joined
	 * tables have that column.
	 */
	public static final String SelectPatientInterGoalFormsJoinCareCategories = "SELECT PIGF.ROWID AS PIGFROWID,CCID AS CCID,csvid AS csvid,GoalFormID AS GoalFormID,InterFormID AS InterFormID,UseGoal AS UseGoal,VisitStatus AS VisitStatus,CC.ROWID AS CCROWID,active AS active,CareID AS CareID,Description AS Description,Seq AS Seq FROM PatientInterGoalForms as PIGF  inner join CareCategories as CC on  PIGF.[CCID] = CC.[CareID]";
	public static final String SelectDistinctPatientInterGoalFormsJoinCareCategories = "SELECT DISTINCT PIGF.ROWID AS PIGFROWID,CCID AS CCID,csvid AS csvid,GoalFormID AS GoalFormID,InterFormID AS InterFormID,UseGoal AS UseGoal,VisitStatus AS VisitStatus,CC.ROWID AS CCROWID,active AS active,CareID AS CareID,Description AS Description,Seq AS Seq FROM PatientInterGoalForms as PIGF  inner join CareCategories as CC on  PIGF.[CCID] = CC.[CareID]";

	public PatientInterGoalFormsJoinCareCategoriesQuery(IDatabase db) {
		super(db);
	}

	/**
	 * Maps the cursor's current row without moving the cursor. VisitStatus and active are read as
	 * single chars. The object is marked UNCHANGED because it matches the row as stored.
	 */
	public static PatientInterGoalFormsJoinCareCategories fillFromCursor(IQueryResult rec) {
		PatientInterGoalFormsJoinCareCategories lw = new PatientInterGoalFormsJoinCareCategories(rec.getIntAt("PIGFROWID"), rec.getIntAt("CCID"), rec.getIntAt("csvid"), rec.getIntAt("GoalFormID"), 
				rec.getIntAt("InterFormID"), rec.getIntAt("UseGoal"), 
				rec.getCharAt("VisitStatus"), rec.getIntAt("CCROWID"), 
				rec.getCharAt("active"), rec.getIntAt("CareID"), 
				rec.getStringAt("Description"), rec.getIntAt("Seq"));
		lw.setLWState(LWBase.LWStates.UNCHANGED);
		return lw;
	}

	/**
	 * Walks the cursor from its current position to the end and then closes it, so the caller must
	 * not use the cursor again. An empty result gives an empty list. getRowCount only presizes the
	 * list.
	 */
	public static List<PatientInterGoalFormsJoinCareCategories> fillListFromCursor(IQueryResult cursor) {
		List<PatientInterGoalFormsJoinCareCategories> lw = new ArrayList<PatientInterGoalFormsJoinCareCategories>(cursor.getRowCount());
		while (cursor.moveNext()) {
			lw.add(fillFromCursor(cursor));
		}
		cursor.close();
		return lw;
	}

	/**
	 * Returns every joined row for the csvid, in no set order; a csvid with no rows gives an empty
	 * list.
	 */
	public List<PatientInterGoalFormsJoinCareCategories> loadByPatientInterGoalFormsJoinCareCategoriesCsvid(int csvid) {
		final IQuery query = _db.createQuery(SelectPatientInterGoalFormsJoinCareCategories + " where csvid = @csvid");
		query.addParameter("@csvid", csvid);
		IQueryResult cursor = _db.execQuery(query);
		return fillListFromCursor(cursor);
	}

	public List<PatientInterGoalFormsJoinCareCategories> loadDistinctCsvid(int csvid) {
		// The query returns distinct rows for the given csvid, ordered by Description.
		final IQuery query = _db.createQuery(SelectDistinctPatientInterGoalFormsJoinCareCategories + " where csvid = @csvid ORDER BY Description");
		query.addParameter("@csvid", csvid);
		IQueryResult cursor = _db.execQuery(query);
		return fillListFromCursor(cursor);
	}

	/**
	 * Gives one IntGoalLW per care category that has any form row for the csvid, ordered by the
	 * category's seq. DISTINCT merges the repeats that arise when one category has several forms.
	 */
	public List<IntGoalLW> loadInterventionsDistinctCareCategories(int csvid) {
		final String SQL = "SELECT DISTINCT CC.seq, CC.CareID, CC.description " +
				"FROM PatientInterGoalForms as PIGF " +
				"INNER JOIN CareCategories as CC " +
				"on  PIGF.[CCID] = CC.[CareID] " +
				"WHERE PIGF.csvid=@csvid " +
				"ORDER BY CC.seq";
		final IQuery query = _db.createQuery(SQL);
		query.addParameter("@csvid", csvid);
		IQueryResult cursor = _db.execQuery(query);
		List<IntGoalLW> list = new ArrayList<IntGoalLW>(cursor.getRowCount());
		while (cursor.moveNext()) {
			list.add(new IntGoalLW(cursor.getIntAt("Seq"), cursor.getIntAt("CareID"), cursor.getStringAt("Description")));
		}
		cursor.close();
		return list;
	}

	/**
	 * Works like loadInterventionsDistinctCareCategories but keeps only categories that have a
	 * goal row switched on (UseGoal=1) with a goal form (GoalFormID > 0). A category whose goals
	 * were all turned off therefore drops out.
	 */
	public List<IntGoalLW> loadGoalsDistinctCareCategories(int csvid) {
		final String SQL = "SELECT DISTINCT CC.seq, CC.CareID, CC.description " +
				"FROM PatientInterGoalForms as PIGF " +
				"INNER JOIN CareCategories as CC " +
				"on  PIGF.[CCID] = CC.[CareID] " +
				"WHERE PIGF.csvid=@csvid AND PIGF.UseGoal=1 AND GoalFormID > 0 ORDER BY CC.seq";
		final IQuery query = _db.createQuery(SQL);
		query.addParameter("@csvid", csvid);
		IQueryResult cursor = _db.execQuery(query);
		List<IntGoalLW> list = new ArrayList<IntGoalLW>(cursor.getRowCount());
		while (cursor.moveNext()) {
			list.add(new IntGoalLW(cursor.getIntAt("Seq"), cursor.getIntAt("CareID"), cursor.getStringAt("Description")));
		}
		cursor.close();
		return list;
	}

	/**
	 * Sets UseGoal on the csvid's rows whose InterFormID is in interforms. Rows with GoalFormID 0
	 * or less are left alone. An empty list returns at once without touching the database. The IDs
	 * are written into the SQL text by Utilities.join, so only csvid and the new value are bound.
	 * Example: csvid 7, interforms [5, 9] and useGoal false set UseGoal=0 on csvid 7's rows for
	 * forms 5 and 9 that have a goal form.
	 */
	public void updateGoalFlags(int csvid, List<Integer> interforms, boolean useGoal) {
		if (interforms.size() > 0) {
			final String ArgsTpl = "UPDATE PatientInterGoalForms SET UseGoal=@newValue WHERE csvid=@csvid AND InterFormID IN (%s) AND GoalFormID > 0";
			final IQuery query = _db.createQuery(String.format(ArgsTpl, Utilities.join(interforms)));
			query.addParameter("@csvid", csvid);
			query.addParameter("@newValue", useGoal ? 1 : 0);
			_db.execNonQuery(query);
		}
	}

	/***********************************
	 * Sets UseGoal=0 for the given csvID on all intervention forms which
	 * have a single choice answer starting with '1'.
	 */
	public void updateNegativeGoalFlags(int csvid) {
		// COALESCE turns a null Answer into '0', so an unanswered question never matches; only
		// answers whose first character is '1' do. csvid is bound under two names, one for the
		// outer UPDATE and one for the FormAnswers subquery.
		final String SQL = "UPDATE PatientInterGoalForms SET UseGoal=0 WHERE csvid=@csvid1 AND InterFormID IN (SELECT FormID FROM FormAnswers WHERE csvid=@csvid2 AND AnswerType=@answerType AND SUBSTR(COALESCE(Answer,'0'), 1, 1)='1')";
		final IQuery query = _db.createQuery(SQL);
		query.addParameter("@csvid1", csvid);
		query.addParameter("@csvid2", csvid);
		query.addParameter("@answerType", FormRunnerQuestionType.SINGLE_LIST.SavedAnswerTypeCode);

		_db.execNonQuery(query);
	}
	
	/**
	 * Clears UseGoal for the csvid's interventions whose single-list answer is the empty string. A
	 * null Answer does not equal '', so it is not matched here, unlike in updateNegativeGoalFlags.
	 */
	public void updateNegativeOptionalGoalFlags(int csvid) {
		final String SQL = "UPDATE PatientInterGoalForms " +
				"SET UseGoal=0 " +
				"WHERE csvid=@csvid1 AND InterFormID IN " +
					"(SELECT FormID FROM FormAnswers " +
					"WHERE csvid=@csvid2 AND AnswerType=@answerType AND Answer = '')";
		final IQuery query = _db.createQuery(SQL);
		query.addParameter("@csvid1", csvid);
		query.addParameter("@csvid2", csvid);
		query.addParameter("@answerType", FormRunnerQuestionType.SINGLE_LIST.SavedAnswerTypeCode);

		_db.execNonQuery(query);
	}
	
	/***********************************
	 * Removes goal answers (ftype 'G') from FormAnswers for the given csvID
	 * whose parent intervention (level 0) was answered '1'.
	 */
	public void removeOrphanedGoal(int csvid) {
		// The subquery pairs each child answer (Level > 0) with its level-0 parent through
		// ParentFormID and keeps parents answered exactly '1'. It then maps those parents through
		// PatientInterGoalForms to goal form IDs. The outer DELETE removes only this csvid's
		// FormAnswers rows of ftype 'G' whose FormID is among those IDs.
		final String SQL = "DELETE FROM FormAnswers " +
				"WHERE csvid = @csvid1 " +
				"AND FormID in (" +
					"SELECT DISTINCT (pigf.goalformid) FROM FormAnswers AS goal " +
					"JOIN FormAnswers AS inter " +
					"ON inter.csvid = goal.csvid " +
					"AND inter.level = 0 " +
					"AND inter.FormID = goal.ParentFormID " +
					"JOIN PatientInterGoalForms as pigf " +
					"on inter.FormId = InterFormId " +
					"WHERE pigf.csvid = goal.csvid " +
					"AND goal.Level > 0 " +
					"AND inter.answer = '1' ) " +
					"AND ftype='G' " ;
		final IQuery query = _db.createQuery(SQL);
		query.addParameter("@csvid1", csvid);
		
		_db.execNonQuery(query);
	}

}
