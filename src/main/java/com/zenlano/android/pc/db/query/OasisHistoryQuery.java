package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.core.LWBase.LWStates;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.lw.OasisHistory;

import java.util.ArrayList;
import java.util.List;

/**
 * Query wrapper over OasisHistory; several loaders return null rather than an empty list when
 * nothing matches.
 */
public final class OasisHistoryQuery extends BaseQuery {

	/**
	 * Columns are aliased (answer as aid, textanswer as answertext, aSeq as answerseq), and
	 * fillFromCursor reads these alias names.
	 */
	public static final String SelectOasisHistory = "SELECT "
	        + "ROWID AS ROWID, " + "patientID AS patientID, "
	        + "epiid as epiid, " + "cevid as cevid, " + "scid as scid, "
	        + "agid as agid, " + "visitdate as visitdate, "
	        + "mostRecentVisit as mostrecentvisit, " + "qid as qid, "
	        + "answer as aid, " + "textanswer as answertext, "
	        + "aSeq as answerseq " + "FROM OasisHistory as OH ";

	/**
	 * Value compared with mostRecentVisit to keep only rows flagged as the most recent visit.
	 */
	private static final int _onlyMostRecentVisitLookback = 1;

	/** C'tor. * */
	public OasisHistoryQuery(IDatabase db) {
		super(db);
	}

	/** Assumes ResultObject only has rows that need to be read * */
	public static OasisHistory fillFromCursor(IQueryResult result) {
		OasisHistory retLw = new OasisHistory(result.getIntAt("ROWID"),
		        result.getIntAt("patientID"), result.getIntAt("epiid"),
		        result.getIntAt("cevid"), result.getIntAt("scid"),
		        result.getIntAt("agid"), result.getDateTimeAt("visitdate"),
		        result.getIntAt("mostRecentVisit"), result.getIntAt("qid"),
		        result.getIntAt("aid"), result.getStringAt("answerText"),
		        result.getIntAt("answerSeq"));
		retLw.setLWState(LWStates.UNCHANGED);
		return retLw;
	}

	public static List<OasisHistory> fillListFromCursor(IQueryResult result) {
		List<OasisHistory> toReturn = new ArrayList<OasisHistory>(result
		        .getRowCount());
		while (result.moveNext())
			toReturn.add(fillFromCursor(result));
		result.close();
		return toReturn;
	}

	public OasisHistory loadLookbackQuestion(int epiID, int qID) {
		String sql = SelectOasisHistory +
		        " where epiid = @epiid AND qid = @qid";

		IQuery query = _db.createQuery(sql);
		query.addParameter("@epiid", epiID);
		query.addParameter("@qid", qID);

		// Only the first matching row is read; null is returned when none match.
		IQueryResult result = _db.execSingleResult(query);
		OasisHistory ret = null;
		if (result.hasRows())
			ret = fillFromCursor(result);
		result.close();
		return ret;
	}
	
	/**
	 * Returns null, not an empty list, when nothing matches; otherwise the rows are ordered by
	 * cevid ascending.
	 */
	public List<LWBase> loadLookbackQuestionHistory(int patientID, int qID, boolean mostRecentVisitOnly) {
		List<LWBase> returnList = new ArrayList<LWBase>();
		List<OasisHistory> dbList = null;
		if (mostRecentVisitOnly){
			String sql = SelectOasisHistory
			        + " where patientID = @patientID AND qid = @qid and mostRecentVisit = @mostRecentVisit order by cevid asc";
			IQuery query = _db.createQuery(sql);
			query.addParameter("@patientID", patientID);
			query.addParameter("@qid", qID);
			query.addParameter("@mostRecentVisit", _onlyMostRecentVisitLookback);
			IQueryResult result = _db.execQuery(query);
			if (result.hasRows()) {
				dbList = fillListFromCursor(result);
			}
			result.close();
		} else {
			String sql = SelectOasisHistory
			        + " where patientID = @patientID AND qid = @qid order by cevid asc";
			IQuery query = _db.createQuery(sql);
			query.addParameter("@patientID", patientID);
			query.addParameter("@qid", qID);
			IQueryResult result = _db.execQuery(query);
			if (result.hasRows()) {
				dbList = fillListFromCursor(result);
			}
			result.close();
		}
		
		// Copies the rows into a List<LWBase>, because a List<OasisHistory> cannot be returned as
		// that type.
		if (dbList != null) {
			for (int i = 0; i < dbList.size(); i++) {
				returnList.add(dbList.get(i));
			}
			return returnList;
		}
		
		return null;
	}
	
	/**
	 * Gets a lookbackquestionid from questionsmapping table
	 * 
	 * @param qid
	 *            The questionid.
	 * 
	 * @return The questionId for lookback question.
	 */
	public int getQuestionIDFromMapping(int qid) {
		String SelectCategoriesOnly = "SELECT lookbackqid FROM LookBackQuestionsMapping WHERE qid = @qid";
		IQuery query = _db.createQuery(SelectCategoriesOnly);
		query.addParameter("@qid", qid);
		// execIntScalar can give null when no mapping row exists, which is why the result is held
		// as an Integer.
		Integer qidTo = _db.execIntScalar(query);
		
		//The new mapping is not available, just return the original question id
		return qidTo == null ? qid : qidTo;
	}

	/**
	 * Hard-codes mostRecentVisit = 1 and reads only the first matching row, returning null when
	 * there is none.
	 */
	public OasisHistory loadByPatientIdAndQuestionId(int paid,
	        Integer questionID) {
		String sql = SelectOasisHistory + " WHERE " +
		        "patientID = @paid AND " + "qid = @questionID and mostRecentVisit = 1";
		IQuery query = _db.createQuery(sql);

		query.addParameter("@paid", paid);
		query.addParameter("@questionID", questionID);

		IQueryResult result = _db.execSingleResult(query);
		OasisHistory ret = null;
		if (result.hasRows())
			ret = fillFromCursor(result);
		result.close();
		return ret;
	}

	/**
	 * Answers come in aSeq order, so multi-answer questions keep their sequence; returns null when
	 * there are no rows.
	 */
	public List<OasisHistory> loadListByEpiidAndQuestionID(int epiid,
	        Integer questionID) {
		String sql = SelectOasisHistory + " WHERE " + "epiid = @epiid AND "
		        + "qid = @questionID ORDER BY aSeq asc";
		IQuery query = _db.createQuery(sql);

		query.addParameter("@epiid", epiid);
		query.addParameter("@questionID", questionID);

		IQueryResult result = _db.execQuery(query);
		List<OasisHistory> lwList = null;
		if (result.hasRows()) {
			lwList = fillListFromCursor(result);
		}
		result.close();
		return lwList;
	}
	
	public List<OasisHistory> loadListByPatientVisitAndQuestionID(int patientID, int cevID,
	        Integer questionID) {
		// Since cevid is fixed by the WHERE clause, ordering by cevid has no effect and aSeq
		// decides the order; returns null when there are no rows.
		String sql = SelectOasisHistory + " WHERE " + "patientID = @patientID AND cevid = @cevid AND "
		        + "qid = @questionID ORDER BY cevid asc, aSeq asc";
		IQuery query = _db.createQuery(sql);

		query.addParameter("@patientID", patientID);
		query.addParameter("@cevid", cevID);
		query.addParameter("@questionID", questionID);

		IQueryResult result = _db.execQuery(query);
		List<OasisHistory> lwList = null;
		if (result.hasRows()) {
			lwList = fillListFromCursor(result);
		}
		result.close();
		return lwList;
	}
}
