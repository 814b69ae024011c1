/*
 * Reads and writes form answer rows for a visit (keyed by csvid) in the FormAnswers table, and in
 * a few places the FormAnswersLocal table. Static helpers turn result rows into FormAnswers
 * objects marked UNCHANGED. saveLW and saveLWList then write back only rows whose state was
 * changed, so load, edit and save form one cycle. Most loaders switch between an "orderid IS NULL"
 * filter and an "orderid = @orderid" filter depending on whether an order id was given. Other
 * methods total functional scores, move rows to the local table, and rebuild historical NDP
 * answers by walking from a root form into its sub-forms.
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
import com.zenlano.pc.interfaces.formrunner.FormRunnerQuestionType;
import com.zenlano.pc.interfaces.formrunner.FormType;
import com.zenlano.pc.interfaces.lw.FormAnswerQuestionJoin;
import com.zenlano.pc.interfaces.lw.FormAnswers;
import com.zenlano.pc.interfaces.lw.IFormAnswers;
import com.zenlano.pc.interfaces.lw.PatientPathways;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Instance methods run on the database passed to the constructor. The static helpers take the
 * database as an argument, so they can be used without an instance.
 */
public final class FormAnswersQuery extends BaseQuery
{
	/**
	 * Answer values stored in the Answer column for global no/yes answers.
	 * hasAtLeastOneInterventionThatWasProvided matches against GLOBAL_ANSWERID_YES.
	 */
	public static final int GLOBAL_ANSWERID_NO = 1;
	public static final int GLOBAL_ANSWERID_YES = 2;

	/**
	 * Base SELECT shared by most loaders. It ends with the FA alias and a trailing space, so
	 * callers append a WHERE or ORDER BY clause directly. Its column names must match the names
	 * read in fillFromCursor.
	 */
	public static final String SelectFormAnswers  = 
		"SELECT ROWID AS ROWID," +
		"Answer AS Answer," + 
		"AnswerType AS AnswerType," + 
		"csvid AS csvid," + 
		"FormID AS FormID," + 
		"FType AS FType," + 
		"InstanceID AS InstanceID," + 
		"Level AS Level," + 
		"ParentFormID AS ParentFormID," + 
		"QuestionID AS QuestionID," + 
		"score AS score," + 
		"SeqNo AS SeqNo," + 
		"ValidationType AS ValidationType," + 
		"VisitStatus AS VisitStatus, " +
		"OrderID AS OrderID, " +
        "CanProcess, Originalinsertdate, PatientID" +
		" FROM FormAnswers as FA ";

	/**
	 * Finds answers to the two listed question ids whose Answer is null, empty or only whitespace,
	 * joined to questions for the description. DISTINCT removes duplicates within this table only.
	 */
	public static final String SelectNullOasisFormAnswers = "SELECT DISTINCT " +
		"fa.csvid, fa.questionid, q.description, fa.parentformid " +
		"FROM FormAnswers fa join questions q on q.questionid = fa.questionid " +
		"WHERE q.QuestionID IN (930002,930003) AND " +
		"LENGTH(TRIM(COALESCE(Answer, ''))) = 0 AND " +
		"(csvid = @csvid) AND (patientid = @patientid) ";	

	/**
	 * Same lookup as SelectNullOasisFormAnswers, run against FormAnswersLocal. Its rows are
	 * appended after the FormAnswers rows by getNullOasisAnswers.
	 */
	public static final String SelectNullOasisFormAnswersLocal = "SELECT DISTINCT " +
	    "fa.csvid, fa.questionid, description, fa.parentformid " +
	    "FROM FormAnswersLocal fa join questions q on q.questionid = fa.questionid " +
	    "WHERE q.QuestionID IN (930002,930003) AND " +
	    "LENGTH(TRIM(COALESCE(Answer, ''))) = 0 AND " +
	    "(csvid = @csvid) AND (patientid = @patientid)";  	
		
	public static final String UpdateFormAnswers  = 
		" UPDATE FormAnswers SET " +
		"Answer = @Answer," + 
		"AnswerType = @AnswerType," + 
		"csvid = @csvid," + 
		"FormID = @FormID," + 
		"FType = @FType," + 
		"InstanceID = @InstanceID," + 
		"Level = @Level," + 
		"ParentFormID = @ParentFormID," + 
		"QuestionID = @QuestionID," + 
		"score = @score," + 
		"SeqNo = @SeqNo," + 
		"ValidationType = @ValidationType," + 
		"VisitStatus = @VisitStatus, " +
		"OrderID = @OrderID, " +
        "CanProcess = @CanProcess, " +
        "Originalinsertdate = @Originalinsertdate, " +
        "PatientID = @PatientID" +
		" WHERE ROWID = @ROWID";

	/**
	 * Inserts one row with every column except ROWID. ROWID is assigned by the database and read
	 * back by saveLW through insertRow.
	 */
	public static final String InsertFormAnswers  = 
		" INSERT INTO FormAnswers ( " +
		"Answer," + 
		"AnswerType," + 
		"csvid," + 
		"FormID," + 
		"FType," + 
		"InstanceID," + 
		"Level," + 
		"ParentFormID," + 
		"QuestionID," + 
		"score," + 
		"SeqNo," + 
		"ValidationType," + 
		"VisitStatus," +
		"OrderID, " +
        "CanProcess, " +
        "Originalinsertdate, " +
        "PatientID" +
		") VALUES (" + 
		"@Answer," + 
		"@AnswerType," + 
		"@csvid," + 
		"@FormID," + 
		"@FType," + 
		"@InstanceID," + 
		"@Level," + 
		"@ParentFormID," + 
		"@QuestionID," + 
		"@score," + 
		"@SeqNo," + 
		"@ValidationType," + 
		"@VisitStatus," +
		"@OrderID," +
        "@CanProcess," +
        "@Originalinsertdate, " +
        "@PatientID)";

	/**
	 * Stores the database in the inherited _db field, which every instance method below uses.
	 */
	public FormAnswersQuery(IDatabase db)
	{
		super(db);
	}

	/**
	 * Builds a FormAnswers from the reader's current row, so the caller must already have moved
	 * onto a row. The object is marked UNCHANGED so a later saveLW writes nothing until a setter
	 * changes its state.
	 */
	public static FormAnswers fillFromCursor(IQueryResult reader)
	{
		FormAnswers lw = new FormAnswers (reader.getIntAt("ROWID"), reader.getStringAt("Answer"), reader.getIntAt("AnswerType"), reader.getIntAt("csvid"), reader.getIntAt("FormID"), reader.getCharAt("FType"), reader.getIntAt("InstanceID"), reader.getIntAt("Level"), reader.getIntAt("ParentFormID"), reader.getIntAt("QuestionID"), reader.getIntAt("score"), reader.getIntAt("SeqNo"), reader.getStringAt("ValidationType"), reader.getCharAt("VisitStatus"), reader.getStringAt("OrderID"), reader.getStringAt("CanProcess"), reader.getDateTimeAt("Originalinsertdate"), reader.getIntAt("PatientID"));
		lw.setLWState(LWBase.LWStates.UNCHANGED);
		return lw;
	}

	/**
	 * Writes one object according to its state. UNCHANGED does nothing, CHANGED updates by ROWID,
	 * NEW inserts, and DELETED removes the row by ROWID.
	 */
	public static void saveLW(IDatabase database, FormAnswers lw)
	{
		BaseQuery bq = new BaseQuery(database);

		// The object's state is reset to UNCHANGED after the switch in every case, so calling
		// saveLW twice on the same object writes at most once.
		switch(lw.getLWState())
		{
			case UNCHANGED:
				break;
			case CHANGED:
			{
				HashMap<String, Object> parameters = new HashMap<String, Object>();
				parameters.put("@ROWID", lw.getROWID());
				parameters.put("@Answer", lw.getAnswer());
				parameters.put("@AnswerType", lw.getAnswerType());
				parameters.put("@csvid", lw.getcsvid());
				parameters.put("@FormID", lw.getFormID());
				parameters.put("@FType", lw.getFType());
				parameters.put("@InstanceID", lw.getInstanceID());
				parameters.put("@Level", lw.getLevel());
				parameters.put("@ParentFormID", lw.getParentFormID());
				parameters.put("@QuestionID", lw.getQuestionID());
				parameters.put("@score", lw.getscore());
				parameters.put("@SeqNo", lw.getSeqNo());
				parameters.put("@ValidationType", lw.getValidationType());
				parameters.put("@VisitStatus", lw.getVisitStatus());
				parameters.put("@OrderID", lw.getOrderId());
				parameters.put("@CanProcess", lw.getCanProcess());
				parameters.put("@Originalinsertdate", lw.getOriginalInsertDate());
                parameters.put("@PatientID", lw.getPatientID());
				bq.updateRow(UpdateFormAnswers, parameters);
				break;
			}
			case NEW:
			{
				HashMap<String, Object> parameters = new HashMap<String, Object>();
				parameters.put("@Answer", lw.getAnswer());
				parameters.put("@AnswerType", lw.getAnswerType());
				parameters.put("@csvid", lw.getcsvid());
				parameters.put("@FormID", lw.getFormID());
				parameters.put("@FType", lw.getFType());
				parameters.put("@InstanceID", lw.getInstanceID());
				parameters.put("@Level", lw.getLevel());
				parameters.put("@ParentFormID", lw.getParentFormID());
				parameters.put("@QuestionID", lw.getQuestionID());
				parameters.put("@score", lw.getscore());
				parameters.put("@SeqNo", lw.getSeqNo());
				parameters.put("@ValidationType", lw.getValidationType());
				parameters.put("@VisitStatus", lw.getVisitStatus());
				parameters.put("@OrderID", lw.getOrderId());
				parameters.put("@CanProcess", lw.getCanProcess());
				parameters.put("@Originalinsertdate", lw.getOriginalInsertDate());
                parameters.put("@PatientID", lw.getPatientID());
				// The generated row id comes back as a long and is narrowed to int. The object can
				// then be updated or deleted later by ROWID without reloading it.
				long rowid = bq.insertRow(InsertFormAnswers, parameters);
				lw.setROWID((int)rowid);
				break;
			}
			case DELETED:
				bq.deleteRow(lw.getROWID(), "FormAnswers");
				break;
		}
		lw.setLWState(LWBase.LWStates.UNCHANGED);
	}

	/**
	 * Deletes every row for the visit, patient and parent form from both FormAnswers and
	 * FormAnswersLocal. The answer text is not checked, so answered rows are removed as well.
	 */
	public void deleteNullVitalSignOasisAnswers(int csvid,int patientid, int parentformid) {
		IQuery query = _db.createQuery("DELETE FROM FormAnswers " +
				"where csvid = @csvid AND patientid = @patientid AND parentformid = @parentformid");
		query.addParameter("@csvid", csvid);
		query.addParameter("@patientid", patientid);
		query.addParameter("@parentformid", parentformid);	
		_db.execNonQuery(query);
		
		query = _db.createQuery("DELETE FROM FormAnswersLocal " +
			 "where csvid = @csvid AND patientid = @patientid AND parentformid = @parentformid");
		query.addParameter("@csvid", csvid);
		query.addParameter("@patientid", patientid);
		query.addParameter("@parentformid", parentformid);	
		_db.execNonQuery(query);
	}

	/**
	 * Collects blank answers to the two fixed questions from both tables into one list,
	 * FormAnswers rows first. A row present in both tables appears twice, because DISTINCT works
	 * per query.
	 */
	public List<FormAnswerQuestionJoin> getNullOasisAnswers(int csvid, int patientid) {
		List<FormAnswerQuestionJoin> formAnswerQuestions = new ArrayList<FormAnswerQuestionJoin>();
		queryOasisFormAnswers(SelectNullOasisFormAnswers, csvid, patientid, formAnswerQuestions);
		queryOasisFormAnswers(SelectNullOasisFormAnswersLocal, csvid, patientid, formAnswerQuestions);
	    return formAnswerQuestions;
	}
	
	/**
	 * Runs one of the two null-answer queries and appends each row's question id, description and
	 * parent form id to the caller's list. The finally block closes the reader even if reading a
	 * row throws.
	 */
	private void queryOasisFormAnswers(String selectOasisFormAnswers, int csvid, int patientid, 
			List<FormAnswerQuestionJoin> formAnswerQuestions) {
		IQueryResult reader = null;
		try {
			IQuery query = _db.createQuery(selectOasisFormAnswers);
			query.addParameter("@csvid", csvid);
			query.addParameter("@patientid", patientid);
	
			reader = _db.execQuery(query);
	
			while (reader.moveNext()) {
				formAnswerQuestions.add(new FormAnswerQuestionJoin(reader.getIntAt("QuestionID"),reader.getStringAt("Description"), reader.getIntAt("ParentFormID")));
			}
		} finally {
			if (reader != null)
				reader.close();
		}
    }
     
	/**
	 * Saves every FormAnswers in the list and then removes the ones that were DELETED. Removal
	 * happens in a second loop because removing from a list during its for-each loop throws
	 * ConcurrentModificationException. Elements that are not FormAnswers are skipped and not
	 * saved.
	 */
	public static void saveLWList(IDatabase database, List<IFormAnswers> lws)
	{
		List<FormAnswers> markfordelete = new ArrayList<FormAnswers>();
		for(IFormAnswers ilw:lws)
		{
		    if (!(ilw instanceof FormAnswers)) continue;
		    FormAnswers lw = (FormAnswers)ilw;
            // The state is checked before saveLW runs, because saveLW resets it to UNCHANGED.
            if (lw.getLWState() == LWBase.LWStates.DELETED)
                markfordelete.add(lw);
            saveLW(database, lw);
		}
		
		for(int i=0; i<markfordelete.size(); i++)
		{
		    lws.remove(markfordelete.get(i));
		}
	}
	/**
	 * Reads every remaining row into a list and then closes the reader, so callers must not reuse
	 * it. getRowCount only presizes the list.
	 */
	public static List<FormAnswers> fillListFromCursor(IQueryResult reader)
	{
		List<FormAnswers> lws = new ArrayList<FormAnswers>(reader.getRowCount());

		while(reader.moveNext())
			lws.add(fillFromCursor(reader));
		reader.close();

		return lws;
	}

	/**
	 * Same as fillListFromCursor but typed as the interface list that most loaders return.
	 */
	public static List<IFormAnswers> fillIListFromCursor(IQueryResult reader)
    {
        List<IFormAnswers> lws = new ArrayList<IFormAnswers>(reader.getRowCount());
        while (reader.moveNext())
            lws.add(fillFromCursor(reader));
        reader.close();

        return lws;
    }

	/**
	 * Picks the filter in this order. If there is no order id and csvid is not -1, it matches rows
	 * with no order. If csvid is -1, it filters by patient and ignores the order id. Otherwise it
	 * matches the order id. Example: csvid -1 with orderid "A1" takes the patient branch, and "A1"
	 * is not used.
	 */
	public List<IFormAnswers> loadByCsvid(int csvid, String orderid, int patientID)
	{
	    IQuery query;
	    if(Utilities.isNullOrEmpty(orderid) && csvid != -1)
	    {
	        query = _db.createQuery(SelectFormAnswers + " where csvid = @csvid AND (orderid IS NULL)");
	        query.addParameter("@csvid", csvid);
	    }
	    else if(csvid == -1)
        {
            query = _db.createQuery(SelectFormAnswers + " where csvid = @csvid AND (patientid = @patientid)");
            query.addParameter("@csvid", csvid);
            query.addParameter("@patientid", patientID);
        }
	    else
	    {
	        query = _db.createQuery(SelectFormAnswers + " where csvid = @csvid AND (orderid = @orderid)");
	        query.addParameter("@csvid", csvid);
	        query.addParameter("@orderid", orderid);
	    }
		
        return fillIListFromCursor(_db.execQuery(query));
    }
    
	/**
	 * Loads all first-instance (InstanceID 0) rows for the visit and question, with no order
	 * filter. Returns null rather than an empty list when nothing matches.
	 */
	public List<FormAnswers> loadByCsvidAndQuestionID(int csvid, Integer questionID)
	{
	 	IQuery query = _db.createQuery(SelectFormAnswers + " WHERE (csvid = @csvid) AND (QuestionID = @questionID)" +
	 															" AND InstanceID = 0");
	 	query.addParameter("@csvid", csvid);
	 	query.addParameter("@questionID", questionID);
		
        IQueryResult result= _db.execSingleResult(query);
        List<FormAnswers> fanwer = null;
		if (result.hasRows())
		{
            fanwer = fillListFromCursor(result);
		}
		result.close();
		
		return fanwer;
	}

    /**
     * Loads every row in the table, with no filter, sorted by SeqNo.
     */
    public List<IFormAnswers> loadOrderedForTesting()
    {
        IQuery query = _db.createQuery(SelectFormAnswers + " ORDER BY SeqNo");
        return fillIListFromCursor(_db.execQuery(query));
    }
 
    /**
     * Loads all answers of one form type for the visit. A missing or empty order id matches only
     * rows whose orderid is NULL.
     */
    public List<IFormAnswers> loadByCsvidAndFormType(int csvid, char formType, String orderid)
	{
	    IQuery query;
	    if(Utilities.isNullOrEmpty(orderid))
	    {
	        query = _db.createQuery(SelectFormAnswers + " WHERE (csvid = @csvid) AND (FType = @formType) AND (orderid IS NULL)");
	        query.addParameter("@csvid", csvid);
	        query.addParameter("@formType", formType);
	    }
	    else
	    {
	        query = _db.createQuery(SelectFormAnswers + " WHERE (csvid = @csvid) AND (FType = @formType) AND (orderid = @orderid)");
	        query.addParameter("@csvid", csvid);
	        query.addParameter("@formType", formType);
	        query.addParameter("@orderid", orderid);
        }
		return fillIListFromCursor(_db.execQuery(query));
    }

	/**
	 * Restricts to one instance. The question id list is bound as a single parameter inside IN
	 * (...).
	 */
	public List<IFormAnswers> loadByCsvidAndFormTypeAndQuestionIDsInstanceID(int csvid, char formType, List<Integer> questionIDList, Integer instanceID) {
		IQuery query = _db.createQuery(SelectFormAnswers +
										" WHERE (csvid = @csvid) AND (FType = @formType) AND " + 
											"QuestionID IN (@questionIDList) AND " + 
											"(InstanceID = @instanceID)");
		query.addParameter("@csvid", csvid);
		query.addParameter("@formType", formType);
		query.addParameter("@questionIDList", questionIDList);
		query.addParameter("@instanceID", instanceID);

		return fillIListFromCursor(_db.execQuery(query));
	}

    public List<IFormAnswers> loadCompletedByCsvidAndFormTypeAndQuestionIDsPatientID(
            int csvid,
            char formType,
            List<Integer> questionIDList,
            Integer patientID,
            boolean anyContacts) {
        IQuery query = _db.createQuery(SelectFormAnswers +
            " WHERE (csvid = @csvid) AND (FType = @formType) AND " +
            "QuestionID IN (@questionIDList) AND " +
            "(patientID = @patientID) AND " +
            "(InstanceID = 0 OR @anyContacts = true)");
        query.addParameter("@csvid", csvid);
        query.addParameter("@formType", formType);
        query.addParameter("@questionIDList", questionIDList);
        query.addParameter("@patientID", patientID);
        query.addParameter("@anyContacts", anyContacts);

        return fillIListFromCursor(_db.execQuery(query));
    }

	/**
	 * Same question-list filter as the instance variant, but over all instances and split on order
	 * id. A missing or empty order id matches only rows with no order.
	 */
	public List<IFormAnswers> loadByCsvidAndFormTypeAndQuestionIDs(int csvid, char formType, List<Integer> questionIDList, String orderid) {
        IQuery query;
        
        if(Utilities.isNullOrEmpty(orderid))
        {
            query = _db.createQuery(SelectFormAnswers + " WHERE (csvid = @csvid) AND (FType = @formType) AND " + 
                                            "QuestionID IN (@questionIDList) AND " +
                                            "(orderid IS NULL)");
            query.addParameter("@csvid", csvid);
            query.addParameter("@formType", formType);
            query.addParameter("@questionIDList", questionIDList);
        }
        else
        {
            query = _db.createQuery(SelectFormAnswers + " WHERE (csvid = @csvid) AND (FType = @formType) AND " + 
                                        "QuestionID IN (@questionIDList) AND " + 
                                        "(orderid = @orderid)");
            query.addParameter("@csvid", csvid);
            query.addParameter("@formType", formType);
            query.addParameter("@questionIDList", questionIDList);
            query.addParameter("@orderid", orderid);
        }
        
        return fillIListFromCursor(_db.execQuery(query));
	}

	/**
	 * Returns the first matching InstanceID 0 row, or null when none matches. Further matching
	 * rows are ignored.
	 */
	public FormAnswers loadByCsvidAndFormTypeAndQuestionID(int csvid, char formType, Integer questionID, String orderid)
	{
        IQuery query;
        if(Utilities.isNullOrEmpty(orderid))
	    {
	        query = _db.createQuery(SelectFormAnswers +
                    " WHERE (csvid = @csvid) AND (FType = @formType)" +
                    " AND (QuestionID = @questionID)" +
                    " AND InstanceID = 0" +
                    " AND (orderid IS NULL)");
            query.addParameter("@csvid", csvid);
            query.addParameter("@formType", formType);
            query.addParameter("@questionID", questionID);
        }
        else
        {
            query = _db.createQuery(SelectFormAnswers +
                    " WHERE (csvid = @csvid) AND (FType = @formType)" +
                    " AND (QuestionID = @questionID)" +
                    " AND InstanceID = 0" +
                    " AND (orderid = @orderid)");
            query.addParameter("@csvid", csvid);
            query.addParameter("@formType", formType);
            query.addParameter("@questionID", questionID);
            query.addParameter("@orderid", orderid);
        }
    
        IQueryResult result = _db.execSingleResult(query);
        
        FormAnswers lw = null;
        if (result.hasRows())
            lw = fillFromCursor(result);
        result.close();
        return lw;
	}

    /**
     * Like loadByCsvidAndFormTypeAndQuestionID but without the form type filter. It returns the
     * first InstanceID 0 row, or null.
     */
    public FormAnswers loadByCsvidAndQuestionID(int csvid, Integer questionID, String orderid)
    {
        IQuery query;
        
        if(Utilities.isNullOrEmpty(orderid))
        {
            query = _db.createQuery(SelectFormAnswers + " WHERE (csvid = @csvid) AND (QuestionID = @questionID)" +
                    " AND InstanceID = 0" +
                    " AND (orderid IS NULL)");
            query.addParameter("@csvid", csvid);
            query.addParameter("@questionID", questionID);
        }
        else
        {
            query = _db.createQuery(SelectFormAnswers + " WHERE (csvid = @csvid) AND (QuestionID = @questionID)" +
                    " AND InstanceID = 0" +
                    " AND (orderid = @orderid)");
            query.addParameter("@csvid", csvid);
            query.addParameter("@questionID", questionID);
            query.addParameter("@orderid", orderid);
        }
    
        IQueryResult result = _db.execSingleResult(query);
        
        FormAnswers lw = null;
        if (result.hasRows())
            lw = fillFromCursor(result);
        result.close();
        return lw;
    }

	/**
	 * The answer id is compared with the text Answer column. Only InstanceID 0 rows are searched
	 * and there is no order filter. Returns the first match or null.
	 */
	public FormAnswers loadByCsvidAndQuestionIDAndAnswerID(int csvid, Integer questionID, Integer answerID)
	{
	 	IQuery query = _db.createQuery(SelectFormAnswers + " WHERE (csvid = @csvid) AND (QuestionID = @questionID)" +
	 															" AND (Answer = @answerID) AND InstanceID = 0" );

		query.addParameter("@csvid", csvid);
	 	query.addParameter("@questionID", questionID);
	 	query.addParameter("@answerID", answerID);
		
		IQueryResult result= _db.execSingleResult(query);
        
        FormAnswers lw = null;
        if (result.hasRows())
            lw = fillFromCursor(result);
        result.close();
		return lw;
	}
 
	/**
	 * An empty list returns an empty result without querying, which keeps "IN ()" out of the SQL.
	 * The ids are joined into the SQL text rather than bound as parameters.
	 */
	public List<IFormAnswers> loadByRowID(List<Integer> rowids)
	{
		if(rowids.isEmpty())
			return new ArrayList<IFormAnswers>();
		IQuery query = _db.createQuery(SelectFormAnswers + " where ROWID IN (" + Utilities.join(rowids) + ")");
		return fillIListFromCursor(_db.execQuery(query));
	}

	/**
	 * Returns the distinct form ids that have answers where ParentFormID equals FormID, which is
	 * the top-level form of each tree. Null ids are skipped.
	 */
	public List<Integer> loadAnsweredFormIDs(int csvid,String orderid)
	{
	    IQuery query;
	    if(Utilities.isNullOrEmpty(orderid))
	    {
	        query = _db.createQuery("SELECT DISTINCT FormID FROM FormAnswers WHERE csvid = @csvid AND (ParentFormID = FormID) AND (orderid IS NULL)");
	        query.addParameter("@csvid", csvid);
	    }
	    else
	    {
    		query = _db.createQuery("SELECT DISTINCT FormID FROM FormAnswers WHERE csvid = @csvid AND (ParentFormID = FormID) AND (orderid = @orderid)");
    		query.addParameter("@csvid", csvid);
    		query.addParameter("@orderid", orderid);
        }
		

		IQueryResult reader = _db.execQuery(query);

		List<Integer> formids = new ArrayList<Integer>(reader.getRowCount());
		while(reader.moveNext())
		{
			Integer formid = reader.getIntAt(0);
			if(formid != null)
				formids.add(formid);
		}
		reader.close();
		return formids;
	}

	/**
	 * A null or empty list is a no-op. Otherwise the ids are joined into an IN list and all
	 * matching rows are deleted in one statement.
	 */
	public void deleteSpecifiedRowIDs(List<Integer> rowids)
	{
		if(rowids == null || rowids.isEmpty())
			return;

		IQuery query = _db.createQuery("Delete from FormAnswers where rowid in (" + Utilities.join(rowids) + ")");
		_db.execNonQuery(query);
	}

	/**
	 * Selects the visit's rows of one form type, optionally limited to the given parent forms, and
	 * hands their row ids to FormAnswersLocalQuery with the delete reason. A null parentforms
	 * means every parent form. An empty list returns false without touching anything. Returns true
	 * only if at least one row was found.
	 */
	public static boolean moveAnswersToFormAnswersLocal(IDatabase db, int csvid, final List<Integer> parentforms, final char formType, int deleteReason, String orderid)
	{
		//If parentforms is null, move all answers of this form type from formanswers to formanswerslocal
		IQuery query;
		if(parentforms == null)
		{
		    if(Utilities.isNullOrEmpty(orderid))
		    {
	            query = db.createQuery(SelectFormAnswers + " WHERE csvid=@csvid AND ftype=@ftype AND orderid IS NULL");
	            query.addParameter("@csvid", csvid);
	            query.addParameter("@ftype", formType);
	        }
		    else
		    {
                query = db.createQuery(SelectFormAnswers + " WHERE csvid=@csvid AND ftype=@ftype AND orderid = @orderid");
                query.addParameter("@csvid", csvid);
                query.addParameter("@ftype", formType);
                query.addParameter("@orderid", orderid);
            }
		}
		else
		{
			if(parentforms.isEmpty())
				return false;
			if(Utilities.isNullOrEmpty(orderid))
            {
	            query = db.createQuery(SelectFormAnswers + " WHERE ParentFormID IN (@parentForms) AND csvid=@csvid AND ftype=@ftype AND orderid IS NULL");
	            query.addParameter("@parentForms", parentforms);
	            query.addParameter("@csvid", csvid);
	            query.addParameter("@ftype", formType);
	        }
	        else
	        {
	            query = db.createQuery(SelectFormAnswers + " WHERE ParentFormID IN (@parentForms) AND csvid=@csvid AND ftype=@ftype AND orderid = @orderid");
	            query.addParameter("@parentForms", parentforms);
	            query.addParameter("@csvid", csvid);
	            query.addParameter("@ftype", formType);
	            query.addParameter("@orderid", orderid);
	        }
			
		}

		// The rows are loaded in full only to collect their ROWIDs. The log reports the count
		// before the move call runs.
		List<IFormAnswers> fanwers = fillIListFromCursor(db.execQuery(query));
		List<Integer> rowids = new ArrayList<Integer>();
		for(IFormAnswers fanwer:fanwers)
			rowids.add(fanwer.getROWID());
		Logger.info("FormAnswersQuery","Moved " + rowids.size() + " rows from FormAnswers");
		FormAnswersLocalQuery.moveRowIDsToFormAnswersLocal(db, rowids, deleteReason);
		return !rowids.isEmpty();
	}

	/**
	 * Sums the M0Mapping scores matched by the visit's answers that are in effect on the visit
	 * date. It returns -1 when nothing matches, so that case can be told apart from a real total
	 * of 0.
	 */
	public int getTotalFunctionalScore(int csvid, HDateTime visitDate, String orderid)
	{	
		// Zeroing the time makes the effective-date checks compare against the start of the visit
		// day.
		HDateTime visitdate = visitDate.setTimePartZero();		
        IQuery query;
        if(Utilities.isNullOrEmpty(orderid))
        {
            // A null EffectiveFrom or EffectiveTo is replaced by a fixed far-past or far-future
            // bound, so a missing bound never excludes a mapping. Only the first 20 characters of
            // the answer are compared with AnswerID.
            query = _db.createQuery( "SELECT DISTINCT M0Mapping.Score AS Score, M0Mapping.Grouping " +
                    "FROM FormAnswers, M0Mapping " +
                    "WHERE (FormAnswers.csvid = @csvid) " +
                    "AND (M0Mapping.QuestionID = FormAnswers.QuestionID) " +
                    "AND (M0Mapping.AnswerID = SUBSTR(FormAnswers.Answer, 1, 20)) " +
                    "AND (COALESCE(M0Mapping.EffectiveFrom, '2000-01-01 00:00:00') <= @visitdate) " +
                    "AND (COALESCE(M0Mapping.EffectiveTo, '2050-01-01 23:59:59') >= @visitdate) " +
                    "AND (orderid IS NULL)");
            
            query.addParameter("@csvid", csvid);
            query.addParameter("@visitdate", visitdate.getTime());
		}
        else
        {
            query = _db.createQuery( "SELECT DISTINCT M0Mapping.Score AS Score, M0Mapping.Grouping " +
                    "FROM FormAnswers, M0Mapping " +
                    "WHERE (FormAnswers.csvid = @csvid) " +
                    "AND (M0Mapping.QuestionID = FormAnswers.QuestionID) " +
                    "AND (M0Mapping.AnswerID = SUBSTR(FormAnswers.Answer, 1, 20)) " +
                    "AND (COALESCE(M0Mapping.EffectiveFrom, '2000-01-01 00:00:00') <= @visitdate) " +
                    "AND (COALESCE(M0Mapping.EffectiveTo, '2050-01-01 23:59:59') >= @visitdate) " +
                    "AND (orderid = @orderid)");
            
            query.addParameter("@csvid", csvid);
            query.addParameter("@visitdate", visitdate.getTime());
            query.addParameter("@orderid", orderid);
        }

		// DISTINCT works on (Score, Grouping) pairs, so repeats of the same pair count once.
		// Example: rows (2,G1), (2,G1) and (3,G2) give 2 + 3 = 5. The first row lifts the total
		// from -1 to 0 before adding.
		int totalScore = -1;
		IQueryResult reader = _db.execQuery(query);
		//For each score return, sum up the values
		while(reader.moveNext())
		{
			if(totalScore < 0)
				totalScore = 0;
			totalScore += reader.getIntAt(0);
		}
		reader.close();
		
		return totalScore;
	}
	
    /**
     * Returns the stored answer id of a list-type question, or 0 when the visit has no such
     * answer. Only the first matching row is read.
     */
    public int getAnswerIDForQuestion(int csvid, int questionid, final String orderid)
    {
        IQuery query;
        if(Utilities.isNullOrEmpty(orderid))
        {
            query = _db.createQuery(SelectFormAnswers + " WHERE csvid = @csvid AND questionid = @questionid AND orderid IS NULL");
            query.addParameter("@csvid", csvid);
            query.addParameter("@questionid", questionid);
        }
        else
        {
            query = _db.createQuery(SelectFormAnswers + " WHERE csvid = @csvid AND questionid = @questionid AND orderid = @orderid");
            query.addParameter("@csvid", csvid);
            query.addParameter("@questionid", questionid);
            query.addParameter("@orderid", orderid);
        }
        
        IQueryResult result = _db.execSingleResult(query);
        if(result.hasRows())
        {
            FormAnswers fans = fillFromCursor(result);
            result.close();

            // Any answer type other than single or multiple list throws, so the method fails
            // loudly instead of parsing free text.
            if(!(fans.getAnswerType().equals(FormRunnerQuestionType.SINGLE_LIST.SavedAnswerTypeCode) || fans.getAnswerType().equals(FormRunnerQuestionType.MULTIPLE_LIST.SavedAnswerTypeCode)))
                throw new RuntimeException("This method should be used only for list answer type questions.");

            // Integer.valueOf throws NumberFormatException if the stored answer is not a plain
            // integer.
            Integer ansid = Integer.valueOf(fans.getAnswer());
            int aid = 0;
            if(ansid != null)
                aid = ansid;
            Logger.verbose("FormAnswersLookup", "Found: qid - " + questionid + " aid - " + aid);
            return aid;        
        }
        else
        {
            result.close();
            Logger.warning("FormAnswersLookup", "Not Found: qid - " + questionid );
            return 0;
        }
    }
    
    /**
     * Deletes all of the visit's answers of one form type. Rows are matched by order id, or by a
     * NULL orderid when no order id is given.
     */
    public void deleteBy(int csvid, String orderid, char ftype)
    {
        IQuery query;
        
        if(Utilities.isNullOrEmpty(orderid))
        {
            query = _db.createQuery("DELETE FROM FormAnswers WHERE csvid = @csvid AND ftype = @ftype AND orderid IS NULL");
            query.addParameter("@csvid", csvid);
            query.addParameter("@ftype", ftype);
        }
        else
        {
            query = _db.createQuery("DELETE FROM FormAnswers WHERE csvid = @csvid AND ftype = @ftype AND orderid = @orderid");
            query.addParameter("@csvid", csvid);
            query.addParameter("@ftype", ftype);
            query.addParameter("@orderid", orderid);
        }
        _db.execNonQuery(query);
    }
    
    /**
     * Deletes one instance's answers of one form type, whatever their order id.
     */
    public void deleteByInstanceId(int csvId, int instanceId, char ftype)
    {
        IQuery query = _db.createQuery("DELETE FROM FormAnswers WHERE csvid = @csvid AND InstanceId = @instanceId AND ftype = @ftype");
        query.addParameter("@csvid", csvId);
        query.addParameter("@instanceId", instanceId);
        query.addParameter("@ftype", ftype);
        _db.execNonQuery(query);
   }

    /**
     * True when at least one NDP ('N') row exists for the visit and order. A null count is treated
     * as 0.
     */
    public boolean existCompletedOrderNDPForm(int csvId, String orderId)
    {
        IQuery query = _db.createQuery("SELECT count(*) FROM FormAnswers WHERE csvid = @csvid AND orderid = @orderid AND ftype = 'N'");
        
        query.addParameter("@csvid", csvId);
        query.addParameter("@orderid", orderId);

         Integer count = _db.execIntScalar(query);
         return Utilities.isNullReturnZero(count) > 0;         
    }

    /**
     * Loads Historical NDP forms and answers.
     * This creates artificial fan and fanlist,
     * it does not load real saved fan and fanlist
     */
	public List<IFormAnswers> loadHistoricalNDPs(int epiid,
			int csvid, String discipline, String orderid, HDateTime originalinsertdate) {
        PatientPathwaysQuery ppwQuery = new PatientPathwaysQuery(_db);
        PatientPathways ppw = ppwQuery.getCurrentNDPForClient(epiid, discipline);
        
        ArrayList<IFormAnswers> result = new ArrayList<IFormAnswers>(0);
        loadHistoricalNDPs(result, 0, ppw.getFormID(), null, null, ppw.getFormID(), epiid, csvid, orderid, originalinsertdate);
        
        return result;
	}

	/**
	 * Reads history rows for one form and builds unsaved FormAnswers with no ROWID, ParentFormID
	 * set to the root form and CanProcess "Y". The parent question id is stored as text in the
	 * ValidationType slot. Each answer that points to a next form recurses one level deeper.
	 * Example: root at level 0 leads to a sub-form at level 1.
	 */
	private void loadHistoricalNDPs(List<IFormAnswers> faList, int level, Integer rootFormID, Integer parentFormID, 
			Integer parentQuestionID, int formid, int epiid, int csvid, String orderid, HDateTime originalinsertdate) {

        IQuery query = _db.createQuery(
        		"SELECT pa.NextFormID AS NextFormID, " +
        				"fah.qid AS QuestionID, " +
        				"fah.answer AS AnswerID," +
                		"fq.AnswerType AS AnswerType, " + 
                		"fq.seq AS Seq, " +
                		"pa.score AS Score " +
        		"FROM FormAnswerHistory fah " +
        			"JOIN FormQuestions fq ON fq.FormID = fah.FormID AND fq.QuestionID = fah.qid " +
        			"JOIN PossibleAnswers pa ON pa.FormID = fah.FormID AND pa.QuestionID = fah.qid AND pa.AnswerID = fah.Answer " +         			
        		"WHERE fah.epiid = @epiid " +
        		"AND fah.FormID = @formid AND fah.ftype = 'N'");

        query.addParameter("@epiid", epiid);
        query.addParameter("@formid", formid);
        
        IQueryResult reader = _db.execQuery(query);

		List<FormAnswers> faQueryResult = new ArrayList<FormAnswers>(reader.getRowCount());
		// Maps each answer that leads to a sub-form to that sub-form's id. Iteration order over a
		// HashMap is not defined, so sub-form blocks may be appended in any order.
		HashMap<FormAnswers, Integer> subFormList = new HashMap<FormAnswers, Integer>(0);
		while(reader.moveNext())
		{
			// The history table's answer type is converted to the code used for saved answers, so
			// built rows match rows loaded from FormAnswers.
			FormRunnerQuestionType fqt = FormRunnerQuestionType.getType(reader.getStringAt("AnswerType"));
			FormAnswers fa = new FormAnswers(null, reader.getStringAt("AnswerID"), fqt.SavedAnswerTypeCode, 
                    csvid, formid, FormType.NDP.getFType(), null, level, rootFormID, 
                    reader.getIntAt("QuestionID"), reader.getIntAt("Score"), reader.getIntAt("Seq"), parentQuestionID == null ? null : parentQuestionID.toString(), null, orderid, "Y", originalinsertdate, null);
			
			faQueryResult.add(fa);
			
			if (Utilities.isNullReturnZero(reader.getIntAt("NextFormID")) > 0)
			    subFormList.put(fa, reader.getIntAt("NextFormID"));
		}
		reader.close();

		// A form with no history rows ends that branch of the recursion and adds nothing.
		if (faQueryResult.size() == 0) return; //Nothing else to find 
		
		faList.addAll(faQueryResult);
		for (Map.Entry<FormAnswers, Integer> sub : subFormList.entrySet())
		{
			loadHistoricalNDPs(faList, level + 1, rootFormID, sub.getKey().getFormID(), sub.getKey().getQuestionID(), sub.getValue(), epiid, csvid, orderid, originalinsertdate);
		}		
	}

	/**
	 * Loads all answers of one form type for the visit, split on order id in the same way as
	 * loadByCsvidAndFormType.
	 */
	public List<IFormAnswers> loadBy(int csvid, char formType, String orderid)
	{
	
	    IQuery query;
        if(Utilities.isNullOrEmpty(orderid))
        {
            query = _db.createQuery(SelectFormAnswers + " WHERE (csvid = @csvid) AND (FType = @formType)" +
                                    " AND (orderid IS NULL)"
                                    );
            
            query.addParameter("@csvid", csvid);
            query.addParameter("@formType", formType);
        }
        else
        {
            query = _db.createQuery(SelectFormAnswers + " WHERE (csvid = @csvid) AND (FType = @formType)" +
                    " AND (orderid = @orderid)"
                    );
            
		query.addParameter("@csvid", csvid);
		query.addParameter("@formType", formType);
            query.addParameter("@orderid", orderid);
        }
                
        return fillIListFromCursor(_db.execQuery(query));
	}

	/**
	 * True when the visit has any interventions-form row whose Answer equals GLOBAL_ANSWERID_YES.
	 * Order and instance are not considered.
	 */
	public boolean hasAtLeastOneInterventionThatWasProvided(int csvid)
	{		
		IQuery query = _db.createQuery(SelectFormAnswers + " WHERE (csvid = @csvid) AND (FType = @formType) AND (Answer = @Answer)");
		query.addParameter("@csvid", csvid);
		query.addParameter("@formType", FormType.INTERVENTIONS.getFType());
		query.addParameter("@Answer", GLOBAL_ANSWERID_YES);
		IQueryResult reader = _db.execQuery(query);
		
		boolean hasADemo = reader.hasRows();
		reader.close();
		
		return hasADemo;				
	}
	
	/**
	 * Sets the CanProcess flag on every row of the visit with this form type, for all orders and
	 * instances. The boolean is converted to the stored flag form first.
	 */
	public void markAsCanProcess(int csvid, FormType formtype, boolean canprocess)
	{
		IQuery query = _db.createQuery("UPDATE FormAnswers SET CanProcess = @canProcess WHERE (csvid = @csvid) AND (FType = @formType)");
		query.addParameter("@csvid", csvid);
		query.addParameter("@formType", formtype.getFType());
		query.addParameter("@canProcess", Utilities.boolean2DBFlag(canprocess));
        _db.execNonQuery(query);
	}
	
	/**
	 * Matching on the answer is done in Java, not SQL. Each InstanceID 0 row's getAnswers list is
	 * scanned for answerID, so rows holding several answers are matched too. answerID must not be
	 * null, because intValue is called on it. There is no order filter.
	 */
	public boolean doesQuestionAnswerExistForCsvid(int csvid, Integer questionID, Integer answerID, Character fType)
	{
	 	IQuery query = _db.createQuery(SelectFormAnswers + " WHERE (csvid = @csvid) AND (QuestionID = @questionID)" +
	 															" AND (FType = @fType) AND InstanceID = 0");
		query.addParameter("@csvid", csvid);
	 	query.addParameter("@questionID", questionID);
	 	query.addParameter("@fType", fType);
		
     // fillListFromCursor already closes the reader. The close after the if block also covers the
     // case where no rows came back.
     IQueryResult result= _db.execQuery(query);
     List<FormAnswers> fanwerList = null;
		if (result.hasRows())
		{
     		fanwerList = fillListFromCursor(result);
		}
		result.close();
		
		if (fanwerList != null && fanwerList.size() > 0)
		{
			for (FormAnswers f : fanwerList)
			{
				List<Integer> answers = f.getAnswers();
                if (answers != null && answers.size() > 0)
                {
                    for (Integer asw : answers)
                    {
                    	if (asw.intValue() == answerID.intValue())
                    	{
                    		return true;
                    	}
                    }
                }
			}
		}
		return false;
	}

	/**
	 * Returns the distinct parent form ids of the rows that answer the question, in first-seen
	 * order. It passes a null order id, so the order id filter of
	 * loadByCsvidAndFormTypeAndQuestionIDs applies.
	 */
	public static List<Integer> getParentFormsByQID(IDatabase db,int csvid, int qID, char ftype) {
		FormAnswersQuery fanwerQ = new FormAnswersQuery(db);
	    List<Integer> parentForms = new ArrayList<Integer>();
		List<Integer> qids = new ArrayList<Integer>();
		qids.add(qID);
		List<IFormAnswers> fas = fanwerQ.loadByCsvidAndFormTypeAndQuestionIDs(csvid,ftype,qids,null);
		for(IFormAnswers fa: fas) {
			int parent = fa.getParentFormID();
			if(!parentForms.contains(parent))
				parentForms.add(parent);
		}
		return parentForms;
	}

	/**
	 * Checks whether answers for any of the given forms exist for the visit.
	 * @return True if the record exists, otherwise false
	 * */
	public boolean formsExistInUploadTable(int csvId, List<Integer> formIds)
	{
		// LIMIT 1 stops at the first match, because only existence matters. The finally block
		// closes the result whatever hasRows does.
		IQuery query = _db.createQuery("SELECT 1 FROM FormAnswers WHERE FormID IN (@formIDs) AND csvid = @csvid LIMIT 1");
		query.addParameter("@formIDs", formIds);
		query.addParameter("@csvid", csvId);
			
		IQueryResult sqlResult = _db.execSingleResult(query);
		try
		{
			return sqlResult.hasRows();
		}
		finally
		{
			sqlResult.close();
		}
	}
	
}
