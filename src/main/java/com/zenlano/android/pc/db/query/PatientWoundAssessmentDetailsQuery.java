/*
 * Maps rows of the PatientWoundAssessmentDetails table to PatientWoundAssessmentDetails objects
 * and back. Loaders add a filter to the shared SELECT, run it, and pass the cursor to
 * fillListFromCursor, which builds one object per row, marks it UNCHANGED and closes the cursor.
 * saveLW reads an object's state to choose an insert, an update by ROWID or a delete, then resets
 * the state to UNCHANGED. saveLWList does this for each item and drops deleted items from the
 * caller's list. The bulk deletes remove rows by a ROWID list or by a csvid and woundid pair.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.lw.PatientWoundAssessmentDetails;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PatientWoundAssessmentDetailsQuery extends BaseQuery
{

    /**
     * The column aliases are the names fillFromCursor reads, so a column added here must also be
     * read there. There is no WHERE clause, so each loader appends its own filter.
     */
    public final static String SelectPatientWoundAssessmentDetails = "SELECT ROWID AS ROWID,answer AS answer,answertype AS answertype,csvid AS csvid,epiid AS epiid,Level AS Level,ParentQuestionID AS ParentQuestionID,questionid AS questionid,RootFormID AS RootFormID,seq AS seq,VisitStatus AS VisitStatus,woundid AS woundid , originalinsertdate FROM PatientWoundAssessmentDetails as PWAD ";

    /**
     * Each @ placeholder must match a key that saveLW puts in its parameter map. ROWID is left out
     * so the database assigns it on insert.
     */
    public final static String InsertPatientWoundAssessmentDetails = " INSERT INTO PatientWoundAssessmentDetails ( answer,answertype,csvid,epiid,Level,ParentQuestionID,questionid,RootFormID,seq,VisitStatus,woundid, originalinsertdate) " +
			"VALUES (@answer,@answertype,@csvid,@epiid,@Level,@ParentQuestionID,@questionid,@RootFormID,@seq,@VisitStatus,@woundid,@originalinsertdate)";	

    public final static String UpdatePatientWoundAssessmentDetails = " UPDATE PatientWoundAssessmentDetails SET answer = @answer,answertype = @answertype,csvid = @csvid,epiid = @epiid,Level = @Level,ParentQuestionID = @ParentQuestionID,questionid = @questionid,RootFormID = @RootFormID,seq = @seq,VisitStatus = @VisitStatus,woundid = @woundid, originalinsertdate = @originalinsertdate WHERE ROWID = @ROWID";	

    public PatientWoundAssessmentDetailsQuery(final IDatabase db)
    {
        super(db);
    }

	@SuppressWarnings("unchecked")

    public static PatientWoundAssessmentDetails fillFromCursor(final IQueryResult cursor)
    {
        // Arguments follow the object's constructor order: VisitStatus is read as a char and
        // originalinsertdate as a date-time.
        final PatientWoundAssessmentDetails lw = new PatientWoundAssessmentDetails(
		    cursor.getIntAt("ROWID"),
		cursor.getStringAt("answer"),
			cursor.getIntAt("answertype"),
			cursor.getIntAt("csvid"),
			cursor.getIntAt("epiid"),
			cursor.getIntAt("Level"),
			cursor.getIntAt("ParentQuestionID"),
			cursor.getIntAt("questionid"),
			cursor.getIntAt("RootFormID"),
			cursor.getIntAt("seq"),
			cursor.getCharAt("VisitStatus"),
			cursor.getIntAt("woundid"),
			cursor.getDateTimeAt("originalinsertdate")
        );
        // Freshly loaded objects start as UNCHANGED, so saveLW runs no SQL for them until their
        // state is changed.
        lw.setLWState(LWBase.LWStates.UNCHANGED);
        return lw;
    }

	@SuppressWarnings("unchecked")

    public static List<PatientWoundAssessmentDetails> fillListFromCursor(final IQueryResult cursor)
    {
        // The row count only sizes the list up front; rows are added while moveNext returns true.
        final List<PatientWoundAssessmentDetails> list = new ArrayList<PatientWoundAssessmentDetails>(cursor.getRowCount());
        while (cursor.moveNext())
        {
            list.add(fillFromCursor(cursor));
        }
        // The cursor is closed here after the last row, so callers must not read from it
        // afterwards.
        cursor.close();
        return list;
    }

    @SuppressWarnings("unchecked")

    public static void saveLW(final IDatabase db, final PatientWoundAssessmentDetails lw)
    {
        final BaseQuery query = new BaseQuery(db);
        final HashMap params;
        // The state picks the statement: NEW inserts, CHANGED updates by ROWID and DELETED deletes
        // by ROWID. Any other state runs no SQL but still reaches the reset below.
        switch (lw.getLWState())
        {
            case NEW:
                params = new HashMap();
                params.put("@answer", lw.getanswer());
                params.put("@answertype", lw.getAnswerType());
                params.put("@csvid", lw.getcsvid());
                params.put("@epiid", lw.getepiid());
                params.put("@Level", lw.getLevel());
                params.put("@ParentQuestionID", lw.getParentQuestionID());
                params.put("@questionid", lw.getQuestionID());
                params.put("@RootFormID", lw.getRootFormID());
                params.put("@seq", lw.getSeqNo());
                params.put("@VisitStatus", lw.getVisitStatus());
                params.put("@woundid", lw.getwoundid());
				params.put("@originalinsertdate", lw.getOriginalInsertDate());

                // The value returned by insertRow is cast to int and kept as ROWID, so a later
                // CHANGED or DELETED save targets the new row.
                lw.setROWID((int) query.insertRow(InsertPatientWoundAssessmentDetails, params));
                break;
            case CHANGED:
                params = new HashMap();
                params.put("@ROWID", lw.getROWID());
                params.put("@answer", lw.getanswer());
                params.put("@answertype", lw.getAnswerType());
                params.put("@csvid", lw.getcsvid());
                params.put("@epiid", lw.getepiid());
                params.put("@Level", lw.getLevel());
                params.put("@ParentQuestionID", lw.getParentQuestionID());
                params.put("@questionid", lw.getQuestionID());
                params.put("@RootFormID", lw.getRootFormID());
                params.put("@seq", lw.getSeqNo());
                params.put("@VisitStatus", lw.getVisitStatus());
                params.put("@woundid", lw.getwoundid());
				params.put("@originalinsertdate", lw.getOriginalInsertDate());

                query.updateRow(UpdatePatientWoundAssessmentDetails, params);
                break;
            case DELETED:
                query.deleteRow(lw.getROWID(),"PatientWoundAssessmentDetails");
                break;
        }
        // Every branch ends here, deletes included, so saving the same object twice without
        // changing it issues no second statement.
        lw.setLWState(LWBase.LWStates.UNCHANGED);
    }

    @SuppressWarnings("unchecked")

    public static void saveLWList(final IDatabase db, final List<PatientWoundAssessmentDetails> lwList)
    {
        // Deleted items are gathered and removed only after the loop, because removing from lwList
        // inside the for-each loop would throw ConcurrentModificationException.
        List<PatientWoundAssessmentDetails> deletedList = new ArrayList<PatientWoundAssessmentDetails>();
        for (PatientWoundAssessmentDetails wa : lwList)
        {
            // The state is checked before saveLW because saveLW resets it to UNCHANGED.
            if(wa.getLWState() == LWBase.LWStates.DELETED)
            {
                deletedList.add(wa);
            }
            saveLW(db, wa);
        }
        for(int i=0;i<deletedList.size();i++)
        {
            // remove(Object) matches with equals and removes only the first equal element.
            lwList.remove(deletedList.get(i));
        }
    }
    /**
     * instanceID is bound to the woundid column, so only rows for that one wound are returned.
     */
    public List<PatientWoundAssessmentDetails> loadByCsvid(int csvid,int instanceID)
    {

    	IQuery query = _db.createQuery(SelectPatientWoundAssessmentDetails + " where csvid = @csvid AND woundid = @woundid");	
		query.addParameter("@csvid", csvid);
		query.addParameter("@woundid", instanceID);
		return fillListFromCursor(_db.execQuery(query));
    }
    
 public List<PatientWoundAssessmentDetails> loadByCsvid(int csvid)
    {

    	IQuery query = _db.createQuery(SelectPatientWoundAssessmentDetails + " where csvid = @csvid");	
		query.addParameter("@csvid", csvid);
		
		return fillListFromCursor(_db.execQuery(query));
    }
    
 public List<PatientWoundAssessmentDetails> loadByRowID(List<Integer> rowIDList)
    {

	    // If the given rowIDList is empty, return an empty List
	    if(rowIDList.isEmpty())
        {
            // Returning early here means the statement below never ends in an empty "IN ()" list.
            return new ArrayList<PatientWoundAssessmentDetails>();
        }

        //base query string
		final String queryStr = SelectPatientWoundAssessmentDetails
		                        + " where ROWID IN ("
		                        + Utilities.join(rowIDList)
                                + ")";

		// The ids are joined straight into the SQL text, so no parameters are bound on this query.
		IQuery query = _db.createQuery(queryStr);
        
        return fillListFromCursor(_db.execQuery(query));
    }

 public void deleteSpecifiedRowIDs(List<Integer> rowids)
    {
        // A null or empty list returns without running any statement.
        if(rowids == null || rowids.isEmpty())
            return;
    	IQuery query = _db.createQuery("Delete from PatientWoundAssessmentDetails where rowid in ("+ Utilities.join(rowids)+")");
		_db.execNonQuery(query);
    }

		public void deleteByCsvid(int csvid,int woundID)
	{
		// Removes every row that matches both csvid and woundid, without building objects or
		// touching their states.
		IQuery query = _db.createQuery("DELETE FROM PatientWoundAssessmentDetails where csvid = @csvid AND woundid = @woundid");	

		query.addParameter("@csvid", csvid);
		query.addParameter("@woundid", woundID);
			_db.execNonQuery(query);
	}
 
}
