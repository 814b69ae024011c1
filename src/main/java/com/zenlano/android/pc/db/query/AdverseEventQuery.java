/*
 * Answers adverse-event questions for one patient, episode and visit, and loads and saves that
 * visit's AdverseEvents rows. Current answers come from the IAnsweredMap passed in, and original
 * answers come from the patient's most recent OasisHistory entries. Both kinds turn Answers rows
 * into adverse-event ids through getAdverseIDFromAnswerID, which caches each lookup. The
 * resumption-of-care date is worked out once in the constructor from the episode's calendar
 * events. Saving follows the LW state of each PatientAdverseEvents object, issuing an insert,
 * update or delete and then resetting the state.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.core.Logger;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.formrunner.IAdverseEventsQuery;
import com.zenlano.pc.interfaces.formrunner.IAnsweredMap;
import com.zenlano.pc.interfaces.lw.PatientAdverseEvents;
import com.zenlano.pc.interfaces.lw.PatientCalendarJoinServiceCodes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class AdverseEventQuery implements IAdverseEventsQuery 
{	
	
	
	int _paid;
	/**
	 * Visit id used to filter this visit's AdverseEvents rows.
	 */
	int _csvid;
	/**
	 * Episode id whose calendar events feed calculateROCDate.
	 */
	int _epiid;
	HDateTime _soeDate;
	HDateTime _dischargeDate;
	HDateTime _rocDate;
	
	IDatabase _db;
	IAnsweredMap _currentQuestions;

	/**
	 * Per-question cache of original answers, filled by getOriginalAnswers; empty lists are cached
	 * too, so each question is queried at most once per instance.
	 */
	private HashMap<Integer, List<Integer>> _originalCache = new HashMap<Integer,List<Integer>>(30);
	
	/**
	 * Maps an Answers id to its adverse-event id; failed lookups are stored as
	 * INVALID_ADVERSE_EVENT_ID so they are not queried again.
	 */
	private HashMap<Integer, Integer> _answerIDToAdverseIDMap = new HashMap<Integer, Integer>(40);
	

	public static final String SelectAdverseEvents = "SELECT ROWID AS ROWID,comments AS comments,csvid AS csvid,epiid AS epiid,typeid AS typeid,VisitStatus AS VisitStatus FROM AdverseEvents as AE ";
	public static final String UpdateAdverseEvents = " UPDATE AdverseEvents SET comments = @comments,csvid = @csvid,epiid = @epiid,typeid = @typeid,VisitStatus = @VisitStatus WHERE ROWID = @ROWID";
	public static final String InsertAdverseEvents = " INSERT INTO AdverseEvents ( comments,csvid,epiid,typeid,VisitStatus) VALUES (@comments,@csvid,@epiid,@typeid,@VisitStatus)";

	private final static String GET_ADVERSEEVENTTEXT = "SELECT DESCRIPTION FROM ADVERSEEVENTTYPES WHERE ID = @id";
	public final static int ONLY_MOST_RECENT_VISIT_LOOKBACK = 1;
	/**
	 * Only history rows flagged as the most recent visit are read; the flag value is joined into
	 * the SQL text rather than bound.
	 */
	private static final String GET_OASISHISTORY =  "SELECT answer, textanswer FROM OasisHistory WHERE patientID = @paid AND qid = @qid AND mostRecentVisit = " + ONLY_MOST_RECENT_VISIT_LOOKBACK;
	private static final String GET_ADVERSE_EVENT_ANSWER_ID = "SELECT answerid, oasistext from Answers where AnswerID = @answerid";
	
	/**
	 * Marker for an answer with no usable adverse-event id; getAdverseIDsFromAnswerIDs drops these
	 * from its result.
	 */
	public final static int INVALID_ADVERSE_EVENT_ID = -1;
	
	public AdverseEventQuery(IDatabase db, int paid, int epiid, int csvid,
			HDateTime soeDate, HDateTime dischargeDate, IAnsweredMap currentAnswers)
	{
		_paid = paid;
		_csvid = csvid;
		_soeDate = soeDate;
		_dischargeDate = dischargeDate;
		_epiid = epiid;
		_db = db;
		_currentQuestions = currentAnswers;
		// Runs last because calculateROCDate reads _db, _epiid and _dischargeDate, so building
		// this object already queries the calendar.
		_rocDate = calculateROCDate();
	}
	
	@Override
	public List<Integer> getCurrentAnswers(int qid) {
		List<Integer> answerIds = new ArrayList<Integer>();
		List<Integer> textAnswer = new ArrayList<Integer>();		
		// Fills answerIds with chosen answer ids and textAnswer with numeric text answers for the
		// question.
		_currentQuestions.getAllAnsweredAnswerIDs(qid, answerIds, textAnswer);

		// Answer ids take precedence: when any exist, text answers are ignored and the ids are
		// translated; otherwise the text values are returned as they are.
		if (!answerIds.isEmpty())
			return getAdverseIDsFromAnswerIDs(answerIds, qid);
		else
			return textAnswer; 
	}

	private List<Integer> getAdverseIDsFromAnswerIDs(List<Integer> answerIDs, int qid)
	{
	
		List<Integer> adverseIDs = new ArrayList<Integer>();
		
		for (Integer answerID : answerIDs) {
			int adverseID = getAdverseIDFromAnswerID(qid, answerID);
			// Unusable answers are skipped, so the result can be shorter than the input; a
			// repeated answer id yields a repeated adverse id.
			if (adverseID != INVALID_ADVERSE_EVENT_ID)
				adverseIDs.add(adverseID);

		}
		
		return adverseIDs;
	}
	
	private int getAdverseIDFromAnswerID(int qid, int answerID)
	{
		// A cache hit returns at once, including a cached INVALID_ADVERSE_EVENT_ID.
		Integer adverseID = _answerIDToAdverseIDMap.get(answerID);
		
		if (adverseID != null)
			return adverseID;
		
		IQuery query = _db.createQuery(GET_ADVERSE_EVENT_ANSWER_ID);
		query.addParameter("@answerid", answerID);
		final IQueryResult cursor = _db.execSingleResult(query);
		
		if (cursor.hasRows()) 
		{
			Integer ansID = cursor.getIntAt("AnswerID");
			String otext = cursor.getStringAt("oasistext");
			try 
			{
				// oasistext maps N to 0, Y to 1 and NA to -2, and anything else is parsed as an
				// integer, so "3" gives 3 while "abc" falls into the NumberFormatException branch.
				if (otext.equalsIgnoreCase("N"))
	 				adverseID = 0;
				else if (otext.equalsIgnoreCase("Y"))
					adverseID = 1;
				else if (otext.equalsIgnoreCase("NA"))
					adverseID = -2;
				else
					adverseID = Integer.valueOf(otext);

				// Keyed by the id read back from the row, while the method's return looks up the
				// requested answerID.
				_answerIDToAdverseIDMap.put(ansID, adverseID);
			} 
			catch (NumberFormatException e) 
			{
				Logger.info("FormRunner", "No valid OasisText: qid:" + qid + " aID: " + ansID + " oText: "+otext);
				_answerIDToAdverseIDMap.put(ansID, INVALID_ADVERSE_EVENT_ID); // cache it anyway!
			}
			catch (NullPointerException e)
			{
				// A null oasistext throws on equalsIgnoreCase and lands here, so it is cached as
				// invalid like an unparseable value.
				Logger.info("FormRunner", "No valid OasisText: qid:" + qid + " aID: " + ansID + " oText: "+otext);
				_answerIDToAdverseIDMap.put(ansID, INVALID_ADVERSE_EVENT_ID); // cache it anyway!
			}
		}
		else
		{
			// With no Answers row, the requested id itself is cached as invalid.
			Logger.error("FormRunner", "Answer not found in Answers: " + answerID);
			_answerIDToAdverseIDMap.put(answerID, INVALID_ADVERSE_EVENT_ID); // cache it anyway!
		}
		cursor.close();
		return _answerIDToAdverseIDMap.get(answerID);
	}
	
	@Override
	public List<Integer> getOriginalAnswers(int qid) {
		// Cached lists, including empty ones, are returned without querying.
		if (_originalCache.get(qid) != null)
			return _originalCache.get(qid);

		List<Integer> answerIds = new ArrayList<Integer>();
		List<Integer> textAnswer = new ArrayList<Integer>();
		
		IQuery query = _db.createQuery(GET_OASISHISTORY);
		query.addParameter("@paid", _paid);
		query.addParameter("@qid", qid);
		final IQueryResult cursor = _db.execQuery(query);
 
		while (cursor.moveNext()) 
		{
			// A non-null answer column is an Answers id; when it is null, the text column is tried
			// instead.
			Integer answerID = cursor.getIntAt(0);
			if (answerID != null)
				answerIds.add(answerID);
			else 
			{
				String textAns = cursor.getStringAt(1);
				// Text is parsed as a double and truncated, so "2.7" becomes 2 and "0" is kept as
				// 0; text that does not parse adds nothing, and only non-null failures are logged.
				Double convToInt = Utilities.parseDouble(textAns);
				if (convToInt != null)
					textAnswer.add(convToInt.intValue()); //put the zeros in!!
				else if (textAns != null)
					Logger.error("AdverseEvents", "Could not parse QID: "+ qid + " TextAnswer: " + textAns);
			}
		}
		cursor.close();
		
		// Same precedence as getCurrentAnswers: any answer id means the text answers are
		// discarded.
		if (!answerIds.isEmpty()) {
			List<Integer> adverseIDs = getAdverseIDsFromAnswerIDs(answerIds, qid);
			_originalCache.put(qid, adverseIDs);
		}
		else
			_originalCache.put(qid, textAnswer);
		
		return _originalCache.get(qid);
	}

	@Override
	public HDateTime getCurrentDateAnswer(int qid) {
		
		// Only the first date is returned, and null when the question has no date answered.
		List<HDateTime> dates = _currentQuestions.getAllAnsweredDates(qid);
		
		if (!dates.isEmpty()) //Should only be one as it is a date
			return dates.get(0);
		
		return null;
	}

	/**
	 * Walks the episode's calendar events in list order, keeping the latest ROC/RECERT or
	 * RESUMPTION OF CARE timestamp seen so far. A DISCHARGE event that falls after that ROC and
	 * before _dischargeDate clears it, and a later ROC event in the list can set it again. For
	 * example, an ROC on day 3 followed by a discharge on day 5, with _dischargeDate on day 10,
	 * gives null. Returns null when no ROC survives.
	 */
	private HDateTime calculateROCDate() 
	{
		PatientCalendarJoinServiceCodesQuery patientCalendarJoinServiceCodesQuery;
		patientCalendarJoinServiceCodesQuery = new PatientCalendarJoinServiceCodesQuery(
				_db);
		List<PatientCalendarJoinServiceCodes> patientCalendarEvents;

		patientCalendarEvents = patientCalendarJoinServiceCodesQuery
				.loadByPatientCalendarJoinServiceCodesEpiid(_epiid);

		HDateTime mostRecentRocByDateBeforeCurrentPeriod = null;

		for (PatientCalendarJoinServiceCodes calendarEvent : patientCalendarEvents) {
			// Visit types are trimmed and compared case-insensitively.
			if (calendarEvent.getVisitType().trim().equalsIgnoreCase(
					"ROC/RECERT")
					|| calendarEvent.getVisitType().trim().equalsIgnoreCase(
							"RESUMPTION OF CARE")) {
				if (mostRecentRocByDateBeforeCurrentPeriod == null
						|| calendarEvent.getTimeStamp().after(
								mostRecentRocByDateBeforeCurrentPeriod)) {
					mostRecentRocByDateBeforeCurrentPeriod = calendarEvent
							.getTimeStamp();
				}
			}

			if (calendarEvent.getVisitType().trim().equalsIgnoreCase(
					"DISCHARGE")) {
				HDateTime currentEventDate = calendarEvent.getTimeStamp();
				// A null discharge timestamp, or no ROC found yet, leaves the current value as it
				// is.
				if (currentEventDate != null
						&& mostRecentRocByDateBeforeCurrentPeriod != null
						&& currentEventDate.before(_dischargeDate)
						&& currentEventDate
								.after(mostRecentRocByDateBeforeCurrentPeriod))
					mostRecentRocByDateBeforeCurrentPeriod = null;
			}
		}

		return mostRecentRocByDateBeforeCurrentPeriod;
	}
	@Override
	public HDateTime getSOEDate() {
		return _soeDate;
	}

	@Override
	public HDateTime getROCDate() {
		return _rocDate;
	}

	@Override
	public HDateTime getDischargeDate() {
		return _dischargeDate;
	}
	
	public String getAdverseEventByID (int id) {
		
		IQuery query = _db.createQuery(GET_ADVERSEEVENTTEXT);

		query.addParameter("@id", id);
		
		// Returns the DESCRIPTION of the AdverseEventTypes row with this id, as execStringScalar
		// yields it.
		return (_db.execStringScalar(query));
	}

public List<PatientAdverseEvents> getListOfPatientAdverseEvents()
{
	StringBuilder sbQuery = new StringBuilder();
	
		sbQuery.append(SelectAdverseEvents);
		// Uses the visit id captured at construction; loadByAdverseEventsCsvid runs the same
		// filter for any given id.
		sbQuery.append(" WHERE csvid = @csvid");
	
	IQuery query = _db.createQuery(sbQuery.toString());
	query.addParameter("@csvid", _csvid);
	
	IQueryResult cursor = _db.execQuery(query);
	       
	return fillListFromCursor(cursor);
}

	public static PatientAdverseEvents fillFromCursor(final IQueryResult cursor)
   	{
		   PatientAdverseEvents patientadverseevents = new PatientAdverseEvents(
		   	cursor.getIntAt("ROWID")
		   	,cursor.getStringAt("comments")
		   	,cursor.getIntAt("csvid")
		   	,cursor.getIntAt("epiid")
		   	,cursor.getIntAt("typeid")
		   	,cursor.getCharAt("VisitStatus")
		);
		
		// Starts UNCHANGED, so saveLW on an object straight from the database writes nothing.
		patientadverseevents.setLWState(LWBase.LWStates.UNCHANGED);
		return patientadverseevents;
    }
   
	public static List<PatientAdverseEvents> fillListFromCursor(final IQueryResult cursor)
	{
		 List<PatientAdverseEvents> patientadverseeventss = 
         	new ArrayList<PatientAdverseEvents>(cursor.getRowCount());
        
		 while(cursor.moveNext())
		 {
			patientadverseeventss.add(fillFromCursor(cursor));
		 }
		
         cursor.close();
         return patientadverseeventss;
	}
	
	public void saveLW(PatientAdverseEvents lw)
	{
	     // A plain BaseQuery over the same database does the actual insert, update and delete.
	     BaseQuery baseQuery = new BaseQuery(_db);
	     
 		switch (lw.getLWState())
	 	{
	 		case NEW:
	 		{
	 		  // Each bound name must match a placeholder in InsertAdverseEvents; ROWID is left for
	 		  // the database to assign.
	 		  HashMap<String, Object> parameterValues = new HashMap<String, Object>();
			   parameterValues.put("@comments", lw.getcomments());
			   parameterValues.put("@csvid", lw.getcsvid());
			   parameterValues.put("@epiid", lw.getepiid());
			   parameterValues.put("@typeid", lw.gettypeid());
			   parameterValues.put("@VisitStatus", lw.getVisitStatus());
			   
			     // The new row id comes back as a long and is narrowed to int for the object.
			     final long rowID = baseQuery.insertRow(InsertAdverseEvents, parameterValues);
	            lw.setROWID((int)rowID);

	            break;
	 		}
	               
         	case CHANGED:
         	{
         	  // Updates every column of the row matched by ROWID, not only the changed ones.
         	  HashMap<String, Object> parameterValues = new HashMap<String, Object>();
			    parameterValues.put("@ROWID", lw.getROWID());
			   parameterValues.put("@comments", lw.getcomments());
			   parameterValues.put("@csvid", lw.getcsvid());
			   parameterValues.put("@epiid", lw.getepiid());
			   parameterValues.put("@typeid", lw.gettypeid());
			   parameterValues.put("@VisitStatus", lw.getVisitStatus());
		      baseQuery.updateRow(UpdateAdverseEvents, parameterValues);

	            break;
         	}
               
         	case DELETED:
         	{
         	  // Deletes by ROWID only; the object's fields are left as they were.
         	  baseQuery.deleteRow(lw.getROWID(),"AdverseEvents");
	           
	            break;
         	}	   	
	 	}
	 	
	 	// Runs for every state, so an UNCHANGED object passes through the switch untouched and a
	 	// DELETED one is also reset to UNCHANGED.
	 	lw.setLWState(LWBase.LWStates.UNCHANGED);
	}
	
	public void saveLWList(IDatabase database, List<PatientAdverseEvents> patientadverseeventss)
	{
		// Deleted objects are collected and removed only after the loop, because removing from the
		// list while the for-each walks it would break the iteration of standard Java lists.
		List<PatientAdverseEvents> toRemove = new ArrayList<PatientAdverseEvents>();
		
		for(PatientAdverseEvents patientadverseeventslw : patientadverseeventss)
		{
			// Checked before saveLW, because saveLW resets the state to UNCHANGED.
			if (patientadverseeventslw.getLWState() == LWBase.LWStates.DELETED)
			{
				toRemove.add(patientadverseeventslw);
			}
			
			saveLW(patientadverseeventslw);
		}	
		
		for(int i = 0; i < toRemove.size(); i++)
		{
			// remove uses equals, so each call drops the first element equal to a saved deleted
			// object.
			patientadverseeventss.remove(toRemove.get(i));
		}
	}
	

	public List<PatientAdverseEvents> loadByAdverseEventsEpiid(int epiid)
	{
		StringBuilder sbQuery = new StringBuilder();
			
 		sbQuery.append(SelectAdverseEvents);
		sbQuery.append(" where epiid = @epiid");
			
		IQuery query = _db.createQuery(sbQuery.toString());
		query.addParameter("@epiid", epiid);
		
		IQueryResult cursor = _db.execQuery(query);
		       
		return fillListFromCursor(cursor);
	}//end retrieve load by epiid
	
	public List<PatientAdverseEvents> loadByAdverseEventsCsvid(int csvid)
	{
		StringBuilder sbQuery = new StringBuilder();
			
 		sbQuery.append(SelectAdverseEvents);
		sbQuery.append(" where csvid = @csvid");
			
		IQuery query = _db.createQuery(sbQuery.toString());
		query.addParameter("@csvid", csvid);
		
		IQueryResult cursor = _db.execQuery(query);
		       
		return fillListFromCursor(cursor);
	}//end retrieve load by csvid


}
