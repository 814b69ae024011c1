/*
 * Maps rows of the FormAnswersLocal table to FormAnswersLocal records and writes records back.
 * fillFromCursor turns the cursor's current row into one record marked UNCHANGED, and the two list
 * fillers walk a cursor to its end and then close it, so a cursor handed to them must not be
 * reused. saveLW chooses an insert, an update or a delete from the record's state, then resets the
 * state to UNCHANGED. The instance methods build named-parameter queries on the inherited _db to
 * load, count, flag and delete rows, and to copy rows over from the FormAnswers table.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.formrunner.FormType;
import com.zenlano.pc.interfaces.lw.FormAnswersLocal;
import com.zenlano.pc.interfaces.lw.IFormAnswers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class FormAnswersLocalQuery extends BaseQuery
{

	/**
	 * Column list shared by every load; fillFromCursor reads each column by the name given here,
	 * so a renamed alias must be renamed there too. The text ends in a space after the FAL alias,
	 * which lets callers append a clause that starts with WHERE or ORDER BY directly.
	 */
	public static final String SelectFormAnswersLocal = "SELECT " +
                                                   "ROWID AS ROWID," +
                                                   "Answer AS Answer," +
                                                   "AnswerType AS AnswerType," +
                                                   "csvid AS csvid," +
                                                   "Deleted AS Deleted," +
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
                                                   "OrderID AS OrderID , "+ 
                                                   "CanProcess , " +
                                                   "Originalinsertdate, " +
                                                   "PatientID " +
                                                   "FROM FormAnswersLocal as FAL ";

	public static final String InsertFormAnswersLocal = " INSERT INTO FormAnswersLocal ( " +
											   "Answer," +
											   "AnswerType," +
											   "csvid," +
											   "Deleted," +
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
											   "@Deleted," +
											   "@FormID," +
											   "@FType," +
											   "@InstanceID," +
											   "@Level," +
											   "@ParentFormID," +
											   "@QuestionID," +
											   "@score," +
											   "@SeqNo," +
											   "@ValidationType," +
											   "@VisitStatus, " +
                                               "@OrderID, " +
                                               "@CanProcess, " +
                                               "@Originalinsertdate, " +
                                               "@PatientID" +
											   ")";
	
	public static final String UpdateFormAnswersLocal = " UPDATE FormAnswersLocal SET " +
										       "Answer = @Answer," +
										       "AnswerType = @AnswerType," +
										       "csvid = @csvid," +
										       "Deleted = @Deleted," +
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
                                               "PatientID = @PatientID " +
										       "WHERE ROWID = @ROWID";

	
	public FormAnswersLocalQuery(IDatabase db)
	{
		super(db);
	}
	
	/**
	 * Reads only the row the cursor is on now, so the caller must already have moved it with
	 * moveNext. The record is marked UNCHANGED because it matches the stored row, so a later
	 * saveLW writes nothing until its state is set to something else.
	 */
	public static FormAnswersLocal fillFromCursor(IQueryResult q)
	{
		FormAnswersLocal record = new FormAnswersLocal(
			q.getIntAt("ROWID"),
			q.getStringAt("Answer"),
			q.getIntAt("AnswerType"),
			q.getIntAt("csvid"),
			q.getIntAt("Deleted"),
			q.getIntAt("FormID"),
			q.getCharAt("FType"),
			q.getIntAt("InstanceID"),
			q.getIntAt("Level"),
			q.getIntAt("ParentFormID"),
			q.getIntAt("QuestionID"),
			q.getIntAt("score"),
			q.getIntAt("SeqNo"),
			q.getStringAt("ValidationType"),
			q.getCharAt("VisitStatus"),
            q.getStringAt("OrderID"),
            q.getStringAt("CanProcess"),
            q.getDateTimeAt("Originalinsertdate"),
            q.getIntAt("PatientID"));

		record.setLWState(LWBase.LWStates.UNCHANGED);
		return record;
	}
	
	/**
	 * Dispatches on the record's state. NEW inserts the row and stores the returned id; CHANGED
	 * updates the row whose ROWID the record holds; DELETED removes that row. Any other state
	 * writes nothing. Every path ends by setting the state to UNCHANGED, including the delete.
	 */
	public static void saveLW(IDatabase db, FormAnswersLocal lw)
	{
		BaseQuery q = new BaseQuery(db);
		
		HashMap<String, Object> params;
		
		switch(lw.getLWState())
		{
		
		case NEW:
			params = new HashMap<String, Object>();
			params.put("@Answer", lw.getAnswer());
			params.put("@AnswerType", lw.getAnswerType());
			params.put("@csvid", lw.getcsvid());
			params.put("@Deleted", lw.getDeleted());
			params.put("@FormID", lw.getFormID());
			params.put("@FType", lw.getFType());
			params.put("@InstanceID", lw.getInstanceID());
			params.put("@Level", lw.getLevel());
			params.put("@ParentFormID", lw.getParentFormID());
			params.put("@QuestionID", lw.getQuestionID());
			params.put("@score", lw.getscore());
			params.put("@SeqNo", lw.getSeqNo());
			params.put("@ValidationType", lw.getValidationType());
			params.put("@VisitStatus", lw.getVisitStatus());
            params.put("@OrderID", lw.getOrderId());
            
            params.put("@CanProcess", lw.getCanProcess());
            params.put("@Originalinsertdate", lw.getOriginalInsertDate());
            params.put("@PatientID", lw.getPatientID());

			// insertRow's result is narrowed to int before it becomes the record's ROWID.
			lw.setROWID((int) q.insertRow(InsertFormAnswersLocal, params));
			break;
			
		case CHANGED:
			params = new HashMap<String, Object>();
			params.put("@ROWID", lw.getROWID());
			params.put("@Answer", lw.getAnswer());
			params.put("@AnswerType", lw.getAnswerType());
			params.put("@csvid", lw.getcsvid());
			params.put("@Deleted", lw.getDeleted());
			params.put("@FormID", lw.getFormID());
			params.put("@FType", lw.getFType());
			params.put("@InstanceID", lw.getInstanceID());
			params.put("@Level", lw.getLevel());
			params.put("@ParentFormID", lw.getParentFormID());
			params.put("@QuestionID", lw.getQuestionID());
			params.put("@score", lw.getscore());
			params.put("@SeqNo", lw.getSeqNo());
			params.put("@ValidationType", lw.getValidationType());
			params.put("@VisitStatus", lw.getVisitStatus());
            params.put("@OrderID", lw.getOrderId());
            
            params.put("@CanProcess", lw.getCanProcess());
            params.put("@Originalinsertdate", lw.getOriginalInsertDate());
            params.put("@PatientID", lw.getPatientID());

			q.updateRow(UpdateFormAnswersLocal, params);
			break;
		
		case DELETED:
			q.deleteRow(lw.getROWID(), "FormAnswersLocal");
			break;
		
		default:
			break;
		}
		
		lw.setLWState(LWBase.LWStates.UNCHANGED);
	}
	
	 /**
	  * Sizes the list from getRowCount, adds one record per moveNext, and closes the cursor before
	  * it returns.
	  */
	 public static List<FormAnswersLocal> fillListFromCursor(IQueryResult q) 
     {
             List<FormAnswersLocal> list = new ArrayList<FormAnswersLocal>(q.getRowCount());
             
             while(q.moveNext())
            	 list.add(fillFromCursor(q));
                     
             q.close();
             return list;
     }
	 
	 /**
	  * Same loop as fillListFromCursor, but the list is typed as IFormAnswers for callers that
	  * work with the interface.
	  */
	 public static List<IFormAnswers> fillIListFromCursor(IQueryResult q) 
     {
             List<IFormAnswers> list = new ArrayList<IFormAnswers>(q.getRowCount());
             while(q.moveNext())
            	 list.add(fillFromCursor(q));
                     
             q.close();
             return list;
     }
	 
	 /**
	  * Picks one of three filters. A csvid of -1 narrows by patient instead of by order. Otherwise
	  * an empty or null orderid matches rows whose orderid IS NULL, and a given orderid must match.
	  */
	 public List<IFormAnswers> loadByCsvid(int csvid, String orderid, int patientID) {
         List<IFormAnswers> list;
         IQuery query;
         // The first test also needs csvid != -1, so -1 always takes the patient branch whatever
         // orderid is. For example, (5, "") takes the first branch, (-1, "A1") the second, and (5,
         // "A1") the third.
         if(Utilities.isNullOrEmpty(orderid) && csvid != -1)
         {
        	 query = _db.createQuery(SelectFormAnswersLocal + " where csvid = @csvid AND (orderid IS NULL)");
             query.addParameter("@csvid", csvid);
         }
         else if(csvid==-1)
         {
        	 // @csvid is still bound here, so only rows stored with csvid -1 for that patient
        	 // match.
        	 query = _db.createQuery(SelectFormAnswersLocal + " where csvid = @csvid AND (patientid = @patientid)");
             query.addParameter("@csvid", csvid);
             query.addParameter("@patientid", patientID);        	 
         }
         else
         {
	         query = _db.createQuery(SelectFormAnswersLocal + " where csvid = @csvid AND (orderid = @orderid)");
	         query.addParameter("@csvid", csvid);
	         query.addParameter("@orderid", orderid);
         }
         
         list = fillIListFromCursor(_db.execQuery(query));
         return list; 
 }
	 
	 public List<IFormAnswers> loadByCsvidAndFormTypeAndQuestionIDs(int csvid,char formType,List<Integer> questionIDList)
	 {
		 List<IFormAnswers> answers;
		 // No space is put before WHERE; the text depends on the trailing space at the end of
		 // SelectFormAnswersLocal. The question ids go to the query layer as a single List
		 // parameter for the IN clause.
		 IQuery query = _db.createQuery(SelectFormAnswersLocal + "WHERE (csvid = @csvid) AND (FType = @formType) AND QuestionID IN (@questionIDList) ");
		 query.addParameter("@csvid", csvid);
		 query.addParameter("@formType", formType);
		 query.addParameter("@questionIDList",questionIDList);
		 
		 answers = fillIListFromCursor(_db.execQuery(query));
		 
		 return answers;
	 }
	 
     /**
      * Returns null, not an empty list, when nothing matches. Only rows with InstanceID 0 are
      * taken.
      */
     public List<FormAnswersLocal> loadByCsvidAndQuestionID(int csvid, Integer questionID) {

        IQuery query = _db.createQuery(SelectFormAnswersLocal + " WHERE (csvid = @csvid) AND (QuestionID = @questionID) AND InstanceID = 0");
        query.addParameter("@csvid", csvid);
        query.addParameter("@questionID", questionID);

        IQueryResult result = _db.execSingleResult(query);
        List<FormAnswersLocal> list = null;
        if (result.hasRows())
        	list = fillListFromCursor(result);
        
        // This close covers the path with no rows. When rows exist, fillListFromCursor has already
        // closed the result.
        result.close();

        return list;
	}
     
     public List<IFormAnswers> loadOrderedForTesting()
     {
    	 // Loads every row of the table with no filter, sorted by SeqNo.
    	 IQuery query = _db.createQuery(SelectFormAnswersLocal + " ORDER BY SeqNo");
    	 return fillIListFromCursor(_db.execQuery(query));
     }
     
     public List<IFormAnswers> loadByRowID(List<Integer> rowIDs)
     {
    	 // An empty id list returns a new empty list without running a query.
    	 if(rowIDs.isEmpty())
    		 return new ArrayList<IFormAnswers>();
    	 
    	 // The ids are written into the SQL text through Utilities.join instead of being bound as
    	 // parameters.
    	 IQuery query = _db.createQuery(SelectFormAnswersLocal + " where ROWID IN (" + Utilities.join(rowIDs) + ")");
         return fillIListFromCursor(_db.execQuery(query));
     }

     public boolean doAnyLocalAnswersOfTypeExist(int csvid, FormType formType)
     {
    	 // SELECT 1 tests only whether a row exists. The FormType is turned into its stored FType
    	 // value before it is bound.
    	 IQuery query = _db.createQuery("SELECT 1 FROM FormAnswersLocal WHERE csvid = @csvid AND FType = @ftype");
    	 query.addParameter("@csvid", csvid);
    	 query.addParameter("@ftype", formType.getFType());
    	 IQueryResult result = _db.execSingleResult(query);
    	 // The finally block closes the result even if hasRows throws.
    	 try{
    		 return result.hasRows();
    	 }finally{
    		 result.close();
    	 }
     }
     
     /**
      * Flags the rows with deletedCode instead of removing them, so loads that do not test Deleted
      * still return them.
      */
     public void markDeletedState(List<Integer> deleteList, int deletedCode)
     {
    	 IQuery query = _db.createQuery("UPDATE FormAnswersLocal SET Deleted = @deletedCode WHERE ROWID IN (@rowids)");
    	 query.addParameter("@rowids", deleteList);
    	 query.addParameter("@deletedCode", deletedCode);
    	 _db.execNonQuery(query);
     }

     public void deletePermanentlyByRowID(List<Integer> deleteList) {
    	 // A null or empty list returns without running a statement.
    	 if(deleteList == null || deleteList.isEmpty())
    	     return;
         IQuery query = _db.createQuery("Delete from FormAnswersLocal where rowid in (@deleteList)");
         query.addParameter("@deleteList", deleteList);        
         _db.execNonQuery(query);
     }

     /**
      * Copies one FormAnswers row into this table and stores deletedCode in its Deleted column.
      * OrderID and PatientID are not in the column list, so the new row gets the table's default
      * for them. The source row stays in FormAnswers. The new row id comes back from execInsert,
      * narrowed to int.
      */
     public int moveRowIDsToFormAnswersLocal(int rowid, int deletedCode)
     {
    	 IQuery query = _db.createQuery("Insert into FormAnswersLocal(csvid,VisitStatus,FormID,InstanceID,Level,ParentFormID,QuestionID,Answer,ValidationType," +
				 							"AnswerType,SeqNo,FType,score,CanProcess,Originalinsertdate,Deleted) " +
				 						"select csvid,VisitStatus,FormID,InstanceID,Level,ParentFormID,QuestionID,Answer,ValidationType," +
				 							"AnswerType,SeqNo,FType,score,CanProcess,Originalinsertdate,@deleted from FormAnswers " +
				 							"where rowid = @rowid");
         query.addParameter("@deleted", deletedCode);
         query.addParameter("@rowid", rowid);
         return (int) _db.execInsert(query);
     }
     
     /**
      * Moves many rows. It copies them into FormAnswersLocal with the given Deleted code, then
      * deletes them from FormAnswers.
      */
     public static void moveRowIDsToFormAnswersLocal(IDatabase db, List<Integer> rowids, int deletedCode)
     {
    	 if(rowids == null || rowids.size() == 0)
    		 return;

    	 IQuery query;
    	 query = db.createQuery("Insert into FormAnswersLocal(csvid,VisitStatus,FormID,InstanceID,Level,ParentFormID,QuestionID,Answer,ValidationType," +
				 							"AnswerType,SeqNo,FType,score,CanProcess,Originalinsertdate,Deleted) " +
				 							"select csvid,VisitStatus,FormID,InstanceID,Level,ParentFormID,QuestionID,Answer,ValidationType," +
				 							"AnswerType,SeqNo,FType,score,CanProcess,Originalinsertdate,@deleted from FormAnswers " +
				 							"where rowid in (" + Utilities.join(rowids) + ")");
    	 query.addParameter("@deleted", deletedCode);
    	 db.execNonQuery(query);
    	 
    	 // Must run after the copy. Done the other way round, the SELECT inside the insert would
    	 // find no rows to copy.
    	 db.execNonQuery(db.createQuery("delete from FormAnswers where rowid in (" + Utilities.join(rowids) + ")"));
     }
     
     public void deleteBy(int csvid, String orderid, char ftype)
     {
    	 IQuery query;
    	 // Follows loadByCsvid's order rules. A null or empty orderid deletes only rows whose
    	 // orderid IS NULL, and a given orderid must match exactly. There is no csvid -1 patient
    	 // case here.
    	 if(Utilities.isNullOrEmpty(orderid))
    	 {
    		 query = _db.createQuery("DELETE FROM FormAnswersLocal WHERE csvid = @csvid AND (ftype = @ftype) AND (orderid IS NULL)");
	    	 query.addParameter("@csvid", csvid);
	    	 query.addParameter("@ftype", ftype);
    	 }
    	 else
    	 {
	    	 query = _db.createQuery("DELETE FROM FormAnswersLocal WHERE csvid = @csvid AND (ftype = @ftype) AND (orderid = @orderid)");
	    	 query.addParameter("@csvid", csvid);
	    	 query.addParameter("@ftype", ftype);
	    	 query.addParameter("@orderid", orderid);
    	 }
    	 _db.execNonQuery(query);
     }
     
     /**
      * Removes the question's rows for every InstanceID, while deleteByInstanceId removes only one
      * instance.
      */
     public void deleteByCSVIDQuestionID(int csvid, int qid, char ftype){
    	 IQuery query = _db.createQuery("DELETE FROM FormAnswersLocal WHERE questionid = @qid  AND " +
    	 		"csvid=@csvid AND ftype=@ftype");
    	 query.addParameter("@qid", qid);
    	 query.addParameter("@csvid", csvid);
    	 query.addParameter("@ftype", ftype);
    	 // Runs the DELETE through execNonQuery, like the other deletes.
    	 _db.execNonQuery(query);
     }
     
     /**
      * Deletes one instance of a form type for the csvid, across all its questions.
      */
     public void deleteByInstanceId(int csvid, int instanceId, char ftype)
     {
    	 IQuery query = _db.createQuery("DELETE FROM FormAnswersLocal WHERE csvid = @csvid AND InstanceId = @instanceId AND ftype = @ftype");
    	 query.addParameter("@csvid", csvid);
    	 query.addParameter("@instanceId", instanceId);
    	 query.addParameter("@ftype", ftype);
    	 _db.execNonQuery(query);
     }
     
     /**
      * Loads the InstanceID 0 rows for the question and form type, then scans each record's
      * getAnswers list for answerID. For example, answer lists [3, 7] and answerID 7 give true,
      * while answerID 4 gives false. answerID is unboxed for the comparison, so it must not be
      * null whenever a matching row has answers.
      */
     public boolean doesQuestionAnswerExistForCsvid(int csvid, Integer questionID,Integer answerID,Character fType){

         IQuery query = _db.createQuery(SelectFormAnswersLocal + " WHERE (csvid = @csvid) "
        		 + "AND (QuestionID = @questionID) "
        		 + "AND (FType = @fType) "
        		 + "AND InstanceID = 0");
        query.addParameter("@csvid", csvid);
        query.addParameter("@questionID", questionID);
        query.addParameter("@fType", fType);

        // execQuery is used here, where loadByCsvidAndQuestionID uses execSingleResult for a
        // near-identical filter.
        IQueryResult result = _db.execQuery(query);
        List<FormAnswersLocal> list = null;
        if (result.hasRows())
        	list = fillListFromCursor(result);
        
        result.close();
        
        // False comes back both when no row exists and when no answer id matches.
        if (list != null && list.size() > 0){
	        for (FormAnswersLocal theAnsLocal : list){
	        	List<Integer> ansList = theAnsLocal.getAnswers();
	        	if (ansList != null && ansList.size() > 0){
	        		for (Integer theInt : ansList){
	        			if (theInt.intValue() == answerID.intValue())
	        				return true;
	        		}
	        	}
	        }
        }
        else
        	return false;
        
        return false;
	}
}
