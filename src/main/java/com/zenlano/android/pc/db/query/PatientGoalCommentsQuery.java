/*
 * Loads, inserts, updates and deletes patient goal comment rows through the IDatabase abstraction,
 * mapping each row to and from a PatientGoalComments object. Load methods append a WHERE clause to
 * a shared SELECT, bind named @ parameters, run the query and pass the result to
 * fillListFromCursor, which builds one object per row with fillFromCursor and closes the result.
 * Saving branches on the object's LW state: new objects are inserted and get their generated
 * ROWID, changed ones are updated by ROWID, deleted ones are removed, and every object ends marked
 * UNCHANGED. An optional row cap is read from PatientGoalsJoinPatientGoalComments.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.constants.TransactionType;
import com.zenlano.pc.interfaces.lw.PatientGoalComments;
import com.zenlano.pc.interfaces.lw.PatientGoals;
import com.zenlano.pc.interfaces.lw.PatientGoalsJoinPatientGoalComments;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class PatientGoalCommentsQuery extends BaseQuery{

    private static final String UpdatePatientGoalComments = "UPDATE PatientGoalComments SET " +
            "comments=@comments," +
            "csvid=@csvid," +
            "patientgoalid=@patientgoalid," +
            "patientid=@patientid," +
            "ProcessID=@ProcessID," +
            "transtype=@transtype," +
            "VisitStatus=@VisitStatus," +
            "DateEntered=@DateEntered," +
            "enteredby=@enteredby," +
            "serviceCodeId=@serviceCodeId," +
            "PatientGoalTextID=@PatientGoalTextID " +
            "WHERE ROWID=@ROWID";     
    
    private static final String InsertPatientGoalComments = "INSERT INTO PatientGoalComments (" +
            "comments," +
            "csvid," +
            "patientgoalid," +
            "patientid," +
            "ProcessID," +
            "transtype," +
            "VisitStatus," +
            "DateEntered," +
            "enteredby," +
            "servicecodeid," +
            "PatientGoalTextID" +
            ") VALUES (" +
    		"@comments," +
    		"@csvid," +
    		"@patientgoalid," +
    		"@patientid," +
    		"@ProcessID," +
    		"@transtype," +
    		"@VisitStatus," +
    		"@DateEntered," +
    		"@enteredby," +
    		"@serviceCodeId," +
            "@PatientGoalTextID" +
    		")";
    
    /**
     * The INNER JOIN drops any comment whose ServiceCodeID has no ServiceCodes row. The string
     * ends with a space because callers append a WHERE clause directly.
     */
    private static final String SelectPatientGoalComments = "SELECT " +
    		"PGC.ROWID," +
    		"PGC.comments," +
    		"PGC.csvid," +
    		"PGC.patientgoalid," +
    		"PGC.patientid," +
    		"PGC.ProcessID," +
    		"PGC.transtype," +
    		"PGC.VisitStatus, " +
    		"PGC.DateEntered, " +
    		"PGC.enteredby," +
            "PGC.PatientGoalTextID, " +

    		"PGC.serviceCodeId," +
    		"S.SvcCode " +      		      		    		
			"FROM PatientGoalComments  PGC " +
			"INNER JOIN ServiceCodes S ON PGC.ServiceCodeID = S.SvcCodeID ";
    
    /**
     * Sentinel limit value that maxLimitReached treats as "no cap".
     */
    public static final int DEFAULTRETURNALLGOALSANDCOMMENTS = -1;
    
    public static Integer _goalAndCommentsDetailLimit;
    
    public PatientGoalCommentsQuery(IDatabase db)
    {
        super(db);
    }

    /**
     * Reads the cursor's current row by column name, so every name used here must appear in
     * SelectPatientGoalComments.
     */
    public static PatientGoalComments fillFromCursor(IQueryResult query)
    {         
        PatientGoalComments lw = new PatientGoalComments(
        	query.getLongAt("ROWID"),
        	query.getStringAt("comments"),
        	query.getIntAt("csvid"),
        	query.getIntAt("patientgoalid"),
        	query.getIntAt("patientid"),
        	query.getIntAt("ProcessID"),
        	query.getCharAt("transtype"),
        	query.getCharAt("VisitStatus"),
        	query.getDateTimeAt("DateEntered"),
        	query.getStringAt("enteredby"),
        	query.getIntAt("serviceCodeId"),
        	query.getStringAt("SvcCode"),
            query.getIntAt("PatientGoalTextID")
        );

        // Marked UNCHANGED so that saving an unedited loaded object matches no case in saveLW and
        // writes nothing.
        lw.setLWState(LWBase.LWStates.UNCHANGED);
        return lw;
    }
    protected static List<PatientGoalComments> fillListFromCursor(IQueryResult query){
    	 return PatientGoalCommentsQuery.fillListFromCursor(query, false);
    }
    
    /**
     * When useRowMaxLimit is true, does not return all the rows, will limit based on PatientGoalsJoinPatientGoalComments.getGoalAndCommentDetailLimit()
     */
    protected static List<PatientGoalComments> fillListFromCursor(IQueryResult query, boolean useRowMaxLimit)
    {
        List<PatientGoalComments> list = new ArrayList<PatientGoalComments>(query.getRowCount());
        // One-based number of the row about to be added. With a limit of 3, rows 1 to 3 are added,
        // and at index 4 maxLimitReached returns true and the loop stops, leaving three items.
        int currentIndex = 1;
        while (query.moveNext())
        {
        	if (useRowMaxLimit && maxLimitReached(currentIndex)) {
                break;
            }
        	list.add(fillFromCursor(query));
        	currentIndex++;
        	
        }
        
        // Runs after an early break as well, so the result is closed in both paths and must not be
        // read again by the caller.
        query.close();
        
        return list;
    }

    /**
     * ROWID is left out because inserts let the database assign it; saveLW adds it to the map for
     * updates.
     */
    private static HashMap<String,Object> getSchemaFieldsFromLW(PatientGoalComments lw)
    {
		HashMap<String,Object> map = new HashMap<String,Object>();
		
		map.put("@comments", lw.getComments());
		map.put("@csvid", lw.getCsvid());
		map.put("@patientgoalid", lw.getPatientgoalid());
		map.put("@patientid", lw.getPatientid());
		map.put("@ProcessID", lw.getProcessID());
		map.put("@transtype", lw.getTranstype());
		map.put("@VisitStatus", lw.getVisitStatus());
		map.put("@DateEntered", lw.getDateEntered());
		map.put("@enteredby", lw.getEnteredBy());
		map.put("@serviceCodeId", lw.getServiceCodeID());
        map.put("@PatientGoalTextID", lw.getPatientGoalTextID());
		
		return map;
    }
    
	/**
	 * Any state ends as UNCHANGED; an object already UNCHANGED matches no case and only has that
	 * state set again. A deleted object keeps its old ROWID after deletion.
	 */
	public static void saveLW(IDatabase db, PatientGoalComments patientGoalComments)
    {
        switch(patientGoalComments.getLWState())
        {
	        case NEW:
	        	HashMap<String, Object> map = getSchemaFieldsFromLW(patientGoalComments);
	        	long id = insertRow(db, InsertPatientGoalComments, map);	            
	            // Storing the generated id lets a later CHANGED or DELETED save target this row.
	            patientGoalComments.setROWID(id);
	            break;
	        	
	        case CHANGED:
	        	HashMap<String,Object> map1 = getSchemaFieldsFromLW(patientGoalComments);
	        	map1.put("@ROWID",patientGoalComments.getROWID());
	        	updateRow(db, UpdatePatientGoalComments, map1);            
	        	break;
	        	
	        case DELETED:
	        	deleteRow(db, patientGoalComments.getROWID(), "PatientGoalComments");   
	        	break;
        }
                
        patientGoalComments.setLWState(LWBase.LWStates.UNCHANGED);
    }

    /**
     * Deleted items are collected during the loop and removed afterwards, because removing from
     * the list inside the for-each would throw ConcurrentModificationException.
     */
    public static void saveLWList(IDatabase db, List<PatientGoalComments> list)
    {
    	List<PatientGoalComments> listToRemove = new ArrayList<PatientGoalComments>();

        for (PatientGoalComments lw : list)
        {
        	// The state must be checked before saveLW, which resets it to UNCHANGED.
        	if(lw.getLWState()== LWBase.LWStates.DELETED)
        		listToRemove.add(lw);
        	saveLW(db, lw);
        }

        for (PatientGoalComments r:listToRemove)
        {
            list.remove(r);
        }        
    }
    /**
     * Always loads every matching row, with no cap and no ordering.
     */
    public List<PatientGoalComments> loadByPatientGoalCommentsPatientID(int patientID) {
        IQuery query = _db.createQuery(SelectPatientGoalComments +" WHERE patientid=@patientid");

        query.addParameter("@patientid", patientID);

        return fillListFromCursor(_db.execQuery(query));
    } 
    public List<PatientGoalComments> loadByPatientGoalCommentsCsvid(int csvid) {
        IQuery query = _db.createQuery(SelectPatientGoalComments +" WHERE csvid=@csvid");

        query.addParameter("@csvid", csvid);

        return fillListFromCursor(_db.execQuery(query));
    }     
     
    /**
     * A goal for which isCreatedInPointCare is true is matched to comments that have a null
     * patientgoalid, the same patient, the Add transaction code and a DateEntered equal to the
     * goal's effective-from date. Otherwise comments are matched by patientgoalid. Results are
     * ordered by DateEntered and capped when rowMaxLimit is true.
     */
    public List<PatientGoalComments> loadPatientGoalComments(PatientGoals patientGoal, boolean rowMaxLimit) {
        
    	IQuery query ; 
    	
    	if (patientGoal.isCreatedInPointCare())
    	{
    		query = _db.createQuery(SelectPatientGoalComments 
                    + " WHERE PGC.patientgoalid IS NULL AND PGC.patientid = @patientid and PGC.transtype = @transtype and PGC.DateEntered=@DateEntered ORDER BY DateEntered");

    		query.addParameter("@patientid", patientGoal.getPatientid());
    		query.addParameter("@transtype", TransactionType.Add.Code);
    		// The time part is zeroed, so only comments whose DateEntered is exactly midnight of
    		// that day match.
    		query.addParameter("@DateEntered", patientGoal.getEffectiveFrom().setTimePartZero());
   		}
    	else
    	{
    		query = _db.createQuery(SelectPatientGoalComments 
    				+ " WHERE PGC.patientid = @patientid and PGC.patientgoalid = @patientgoalid ORDER BY DateEntered");
    		query.addParameter("@patientid", patientGoal.getPatientid());
    		// The patientgoalid column is compared against the goal's ProcessID, not against a row
    		// id of the goal.
    		query.addParameter("@patientgoalid", patientGoal.getProcessID());		    		
    	}
    	return fillListFromCursor(_db.execQuery(query), rowMaxLimit);
    }

    /**
     * Uses the same filters as the overload above, but without ORDER BY and never capped, so row
     * order is whatever the database returns.
     */
    public List<PatientGoalComments> loadPatientGoalComments(PatientGoals patientGoal) {
        
    	IQuery query ; 
    	
    	if (patientGoal.isCreatedInPointCare())
    	{
    		query = _db.createQuery(SelectPatientGoalComments 
                    + " WHERE PGC.patientgoalid IS NULL AND PGC.patientid = @patientid and PGC.transtype = @transtype and PGC.DateEntered=@DateEntered");

    		query.addParameter("@patientid", patientGoal.getPatientid());
    		query.addParameter("@transtype", TransactionType.Add.Code);
    		query.addParameter("@DateEntered", patientGoal.getEffectiveFrom().setTimePartZero());
   		}
    	else
    	{
    		query = _db.createQuery(SelectPatientGoalComments 
    				+ " WHERE PGC.patientid = @patientid and PGC.patientgoalid = @patientgoalid");
    		query.addParameter("@patientid", patientGoal.getPatientid());
    		query.addParameter("@patientgoalid", patientGoal.getProcessID());		    		
    	}
    		
        return fillListFromCursor(_db.execQuery(query));
    }
    
    /**
     * The limit is read again on every call, so it can change while a list is being filled. With a
     * limit of 0, index 1 already exceeds it and the list stays empty. With -1, the method never
     * returns true.
     */
    private static boolean maxLimitReached(int currentIndex) {
        int limit = PatientGoalsJoinPatientGoalComments.getGoalAndCommentDetailLimit();
        if(limit != DEFAULTRETURNALLGOALSANDCOMMENTS && currentIndex > limit){
            return true;
        }
        return false;
    }
}
