/*
 * Maps rows of PatientElectronicFormAnswers to and from PatientElectronicFormAnswers objects. The
 * static methods work on whatever database or cursor they are given. fillListFromCursor turns a
 * result into UNCHANGED objects and closes it, and saveLW and saveLWList write objects back
 * according to their state. The instance methods query this object's _db by csvid or by csvid and
 * form, and setAnswer replaces one question's answer with a delete followed by an insert.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.lw.PatientElectronicFormAnswers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class PatientElectronicFormAnswersQuery extends BaseQuery
{
    /**
     * The aliases match the names fillFromCursor reads; callers append a WHERE clause after the
     * trailing space.
     */
    public final static String SelectPatientElectronicFormAnswers ="SELECT " +
            "ROWID AS ROWID," + 
            "Answer AS Answer," + 
            "csvid AS csvid," + 
            "FormID AS FormID," + 
            "OrderNumber AS OrderNumber," + 
            "QuestionID AS QuestionID," + 
            "VisitStatus AS VisitStatus FROM PatientElectronicFormAnswers as PEFA ";

    /**
     * ROWID is left out so the database assigns it; saveLW stores the returned id on the object.
     */
    public final static String InsertPatientElectronicFormAnswers =" INSERT INTO PatientElectronicFormAnswers ( " + 
            "Answer," + 
            "csvid," + 
            "FormID," + 
            "OrderNumber," + 
            "QuestionID," + 
            "VisitStatus)" +
            " VALUES ("+
            "@Answer," + 
            "@csvid," + 
            "@FormID," + 
            "@OrderNumber," + 
            "@QuestionID," + 
            "@VisitStatus)";

    public final static String UpdatePatientElectronicFormAnswers =" UPDATE PatientElectronicFormAnswers SET " + 
            "Answer = @Answer," + 
            "csvid = @csvid," + 
            "FormID = @FormID," + 
            "OrderNumber = @OrderNumber," + 
            "QuestionID = @QuestionID," + 
            "VisitStatus = @VisitStatus WHERE " + 
            "ROWID = @ROWID";

	/**
	 * Answer is read as a single character, the form setAnswer writes as 'Y' or 'N'. The object is
	 * marked UNCHANGED because it matches the stored row.
	 */
	public static PatientElectronicFormAnswers fillFromCursor(IQueryResult queryResult)
	{
		PatientElectronicFormAnswers obj = new PatientElectronicFormAnswers(
			queryResult.getIntAt("ROWID"),
			queryResult.getCharAt("Answer"),
			queryResult.getIntAt("csvid"),
			queryResult.getIntAt("FormID"),
			queryResult.getIntAt("OrderNumber"),
			queryResult.getIntAt("QuestionID"),
			queryResult.getCharAt("VisitStatus") 
			);
		obj.setLWState(LWBase.LWStates.UNCHANGED);
		return obj; 
	}

	/**
	 * Sizes the list from getRowCount, reads every remaining row and closes the result, so the
	 * result cannot be read again.
	 */
	public static List<PatientElectronicFormAnswers> fillListFromCursor(
	        IQueryResult queryResult)
	{
		List<PatientElectronicFormAnswers> retVal = new ArrayList<PatientElectronicFormAnswers>(
		        queryResult.getRowCount());
		while (queryResult.moveNext())
			retVal.add(fillFromCursor(queryResult));
		queryResult.close();
		return retVal;
	}

	/**
	 * Picks UPDATE by ROWID, delete by ROWID or INSERT from the object's state, keeps the
	 * generated ROWID after an insert, writes nothing for other states, and always leaves the
	 * object UNCHANGED.
	 */
	public static void saveLW(IDatabase _localDB, PatientElectronicFormAnswers LW)
	{
		BaseQuery bq = new BaseQuery(_localDB);

		switch (LW.getLWState())
		{
		case CHANGED:
            {
                HashMap<String, Object> parameters = new HashMap<String, Object>();
                parameters.put("@ROWID", LW.getROWID());
                parameters.put("@Answer", LW.getAnswer());
                parameters.put("@csvid", LW.getcsvid());
                parameters.put("@FormID", LW.getFormID());
                parameters.put("@OrderNumber", LW.getOrderNumber());
                parameters.put("@QuestionID", LW.getQuestionID());
                parameters.put("@VisitStatus", LW.getVisitStatus());
                bq.updateRow(UpdatePatientElectronicFormAnswers, parameters);
            }
            break;
		case DELETED:
			bq.deleteRow(LW.getROWID(),"PatientElectronicFormAnswers");
			break;
		case NEW:
            {
                HashMap<String, Object> parameters = new HashMap<String, Object>();
                parameters.put("@Answer", LW.getAnswer());
                parameters.put("@csvid", LW.getcsvid());
                parameters.put("@FormID", LW.getFormID());
                parameters.put("@OrderNumber", LW.getOrderNumber());
                parameters.put("@QuestionID", LW.getQuestionID());
                parameters.put("@VisitStatus", LW.getVisitStatus());
                int rowId = (int) bq.insertRow(InsertPatientElectronicFormAnswers, parameters);
                LW.setROWID(rowId);
            }
            break;
		default:
			break;
		}
		LW.setLWState(LWBase.LWStates.UNCHANGED);
	}

	/**
	 * Deleted objects are noted before saveLW resets their state, and they leave the list only
	 * after the loop so the for-each is not disturbed.
	 */
	public static void saveLWList(IDatabase _localDB, List<PatientElectronicFormAnswers> LWList)
	{
		// Track any objects that have been removed
		List<PatientElectronicFormAnswers> deleteFromCollection = new ArrayList<PatientElectronicFormAnswers>();
		for (PatientElectronicFormAnswers obj : LWList)
		{
			if (obj.getLWState() == LWBase.LWStates.DELETED)
				deleteFromCollection.add(obj);
			saveLW(_localDB,obj);
		}
		// Remove the deleted items from the list
		for (int counter = 0; counter < deleteFromCollection.size(); counter++)
			LWList.remove(deleteFromCollection.get(counter));
	}
	
	/**
     * Selects a list of PatientElectronicFormAnswers based on the csvid
     */
	public List<PatientElectronicFormAnswers> loadByPatientElectronicFormAnswersCsvid(int csvid)
	{
		// Same columns as SelectPatientElectronicFormAnswers, filtered by the bound @csvid, with
		// no ordering applied.
		String query = "SELECT " +
                "ROWID AS ROWID," + 
                "Answer AS Answer," + 
                "csvid AS csvid," + 
                "FormID AS FormID," + 
                "OrderNumber AS OrderNumber," + 
                "QuestionID AS QuestionID," + 
                "VisitStatus AS VisitStatus FROM PatientElectronicFormAnswers as PEFA " + 
				" where " +
				"csvid = @csvid";
		IQuery cmd = _db.createQuery(query);
		cmd.addParameter("@csvid", csvid);
		return PatientElectronicFormAnswersQuery.fillListFromCursor(_db.execQuery(cmd));
	}
	
	public List<PatientElectronicFormAnswers> loadAnsweredQuestions(int csvId, int formId)
	{
	    String query = SelectPatientElectronicFormAnswers +
	            "WHERE csvid = @csvId " +
	            "AND FormID = @formId";
	    IQuery cmd = _db.createQuery(query);
	    // @csvId and @formId differ in case from the columns; they only need to match the
	    // placeholders in this query.
	    cmd.addParameter("@csvId", csvId);
	    cmd.addParameter("@formId", formId);
	    return fillListFromCursor(_db.execQuery(cmd));
	}

    /**
     * Deletes every existing row for the csvid, form and question, whatever its OrderNumber, then
     * inserts one row. The two statements run separately, and this method opens no transaction.
     */
    public void setAnswer(int csvId, int formId, int questionId, int orderNumber, boolean answer)
    {
        // Remove any existing answer
        String deleteExisting = "DELETE FROM PatientElectronicFormAnswers " +
                "WHERE csvid = @csvId " +
                "AND FormID = @formId " +
                "AND QuestionID = @questionId";
        IQuery deleteCmd = _db.createQuery(deleteExisting);
        deleteCmd.addParameter("@csvId", csvId);
        deleteCmd.addParameter("@formId", formId);
        deleteCmd.addParameter("@questionId", questionId);
        // The delete runs first so the insert below does not add a second answer for the same
        // question.
        _db.execNonQuery(deleteCmd);
        
        // Insert the new answer
        String insert = "INSERT INTO PatientElectronicFormAnswers (csvid, FormID, QuestionID, OrderNumber, Answer) " +
                "VALUES (@csvId, @formId, @questionId, @orderNumber, @answer)";
        IQuery insertCmd = _db.createQuery(insert);
        insertCmd.addParameter("@csvId", csvId);
        insertCmd.addParameter("@formId", formId);
        insertCmd.addParameter("@questionId", questionId);
        insertCmd.addParameter("@orderNumber", orderNumber);
        // The boolean is stored as 'Y' or 'N'; VisitStatus is not in the column list, so this
        // insert does not write it.
        insertCmd.addParameter("@answer", answer ? 'Y' : 'N');
        _db.execNonQuery(insertCmd);
    }
    
    public PatientElectronicFormAnswersQuery(IDatabase db)
    {
        super(db);
    }
}
