/*
 * Loads and saves therapy assessment item answers for an episode, keyed by ROWID. Loaders select
 * by episode, by csvid or by taiid, and fillFromCursor marks every loaded object UNCHANGED. saveLW
 * chooses its SQL from the object's state: NEW inserts the row and stores the generated ROWID,
 * CHANGED updates every column for that ROWID, and DELETED deletes by ROWID. Each path then resets
 * the state to UNCHANGED. saveLWList runs saveLW over a list and then removes the deleted objects
 * from that list.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.lw.PatientTherapyAssessmentItemAnswers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class PatientTherapyAssessmentItemAnswersQuery extends BaseQuery
{
    public PatientTherapyAssessmentItemAnswersQuery(IDatabase db)
	{
		super(db);
	}

    /**
     * ROWID is aliased to itself so fillFromCursor can read it by name like the other columns.
     */
    public static final String SelectPatientTherapyAssessmentItemAnswers = "SELECT ROWID AS ROWID,carryover AS carryover,comments AS comments,csvid AS csvid,epiid AS epiid,goalid AS goalid,goalspecified AS goalspecified,otherdescription AS otherdescription,statusid AS statusid,statusspecified AS statusspecified,taiid AS taiid,visitstatus AS visitstatus FROM PatientTherapyAssessmentItemAnswers as PTAIA ";
    /**
     * ROWID is left out so the database assigns it; saveLW copies the value insertRow returns back
     * into the object.
     */
    public static final String InsertPatientTherapyAssessmentItemAnswers = " INSERT INTO PatientTherapyAssessmentItemAnswers ( carryover,comments,csvid,epiid,goalid,goalspecified,otherdescription,statusid,statusspecified,taiid,visitstatus) VALUES (@carryover,@comments,@csvid,@epiid,@goalid,@goalspecified,@otherdescription,@statusid,@statusspecified,@taiid,@visitstatus)";
    /**
     * Every column is overwritten, so the object must hold all current values, not just the
     * changed ones.
     */
    public static final String UpdatePatientTherapyAssessmentItemAnswers = " UPDATE PatientTherapyAssessmentItemAnswers SET carryover = @carryover,comments = @comments,csvid = @csvid,epiid = @epiid,goalid = @goalid,goalspecified = @goalspecified,otherdescription = @otherdescription,statusid = @statusid,statusspecified = @statusspecified,taiid = @taiid,visitstatus = @visitstatus WHERE ROWID = @ROWID";

public static PatientTherapyAssessmentItemAnswers fillFromCursor(IQueryResult cursor)
    {
        PatientTherapyAssessmentItemAnswers lw = new PatientTherapyAssessmentItemAnswers(
            cursor.getIntAt("ROWID"),
            cursor.getCharAt("carryover"),
            cursor.getStringAt("comments"),
            cursor.getIntAt("csvid"),
            cursor.getIntAt("epiid"),
            cursor.getIntAt("goalid"),
            cursor.getCharAt("goalspecified"),
            cursor.getStringAt("otherdescription"),
            cursor.getIntAt("statusid"),
            cursor.getCharAt("statusspecified"),
            cursor.getIntAt("taiid"),
            cursor.getCharAt("visitstatus"));

        lw.setLWState(LWBase.LWStates.UNCHANGED);

        return lw;
    }

    public static List<PatientTherapyAssessmentItemAnswers> fillListFromCursor(IQueryResult cursor)
    {
        List<PatientTherapyAssessmentItemAnswers> list = new ArrayList<PatientTherapyAssessmentItemAnswers>(cursor.getRowCount());
        while(cursor.moveNext())
        {
            list.add(fillFromCursor(cursor));
        }
        cursor.close();
        
        return list;
    }
	
    public static void saveLW(IDatabase db, PatientTherapyAssessmentItemAnswers lw)
    {
        // The method is static and has no _db field, so it wraps the passed database in its own
        // BaseQuery.
        BaseQuery query = new BaseQuery(db);
        Map<String, Object> para;
        
        switch (lw.getLWState())
        {
            case NEW:
                para = new HashMap<String, Object>();

                para.put("@carryover", lw.getcarryover());
                para.put("@comments", lw.getcomments());
                para.put("@csvid", lw.getcsvid());
                para.put("@epiid", lw.getepiid());
                para.put("@goalid", lw.getgoalid());
                para.put("@goalspecified", lw.getgoalspecified());
                para.put("@otherdescription", lw.getotherdescription());
                para.put("@statusid", lw.getstatusid());
                para.put("@statusspecified", lw.getstatusspecified());
                para.put("@taiid", lw.gettaiid());
                para.put("@visitstatus", lw.getvisitstatus());
                
				// The long id from insertRow is narrowed to int, so the object only matches its
				// row while ids stay within int range.
				long newID = query.insertRow(InsertPatientTherapyAssessmentItemAnswers, para);	
				lw.setROWID((int)newID);
				
                break;
                
            case CHANGED:
                para = new HashMap<String, Object>();

                // @ROWID appears only here, because it feeds the WHERE clause of the update.
                para.put("@ROWID", lw.getROWID());
                para.put("@carryover", lw.getcarryover());
                para.put("@comments", lw.getcomments());
                para.put("@csvid", lw.getcsvid());
                para.put("@epiid", lw.getepiid());
                para.put("@goalid", lw.getgoalid());
                para.put("@goalspecified", lw.getgoalspecified());
                para.put("@otherdescription", lw.getotherdescription());
                para.put("@statusid", lw.getstatusid());
                para.put("@statusspecified", lw.getstatusspecified());
                para.put("@taiid", lw.gettaiid());
                para.put("@visitstatus", lw.getvisitstatus());
                
				query.updateRow(UpdatePatientTherapyAssessmentItemAnswers, para);
                break;
                
            case DELETED:
                query.deleteRow(lw.getROWID(), "PatientTherapyAssessmentItemAnswers");
            break;
            
            case UNCHANGED:
            default:
            break;
        }
        // This runs after every branch, including DELETED, so a deleted object ends up looking
        // unchanged.
        lw.setLWState(LWBase.LWStates.UNCHANGED);
    }

    public static void saveLWList(IDatabase db, List<PatientTherapyAssessmentItemAnswers> lwList)
    {
        // Deleted objects are collected and removed after the loop, because removing them from
        // lwList inside the for-each would throw ConcurrentModificationException.
        List<PatientTherapyAssessmentItemAnswers> deleteList = new ArrayList<PatientTherapyAssessmentItemAnswers>();
        
        for (PatientTherapyAssessmentItemAnswers lw : lwList)
        {
            // The state must be checked before saveLW, since saveLW resets it to UNCHANGED and the
            // deletion could no longer be seen.
            if (lw.getLWState() == LWBase.LWStates.DELETED)
            {
                deleteList.add(lw);
            }
            saveLW(db, lw);
        }
        
        for (int i = 0; i < deleteList.size(); i++)
        {
            // remove takes out the first element equal to each deleted object, so the list keeps
            // only rows that still exist.
            lwList.remove(deleteList.get(i));
        }
    }
    
    
        public List<PatientTherapyAssessmentItemAnswers> loadByPatientTherapyAssessmentItemAnswersEpiid(final int epiid)
	{
        IQuery query = _db.createQuery(SelectPatientTherapyAssessmentItemAnswers +
        " where epiid = @epiid");
		query.addParameter("@epiid", epiid);

		IQueryResult cursor = _db.execQuery(query);

        return fillListFromCursor(cursor);
	}
	
	public List<PatientTherapyAssessmentItemAnswers> loadByPatientTherapyAssessmentItemAnswersCsvid(final int csvid)
	{
        IQuery query = _db.createQuery(SelectPatientTherapyAssessmentItemAnswers +
        " where csvid = @csvid");
		query.addParameter("@csvid", csvid);

		IQueryResult cursor = _db.execQuery(query);

        return fillListFromCursor(cursor);
	}

    
	/**
	 * This loader is static, takes the database as an argument and uses execSingleResult. It
	 * returns null when no answer has this taiid. Unlike the list loaders, it calls fillFromCursor
	 * without moveNext.
	 */
	public static PatientTherapyAssessmentItemAnswers loadByTaiid(IDatabase db, final int taiid)
	{
        IQuery query = db.createQuery(SelectPatientTherapyAssessmentItemAnswers +
        " where taiid = @taiid");
		query.addParameter("@taiid", taiid);

		IQueryResult cursor = db.execSingleResult(query);

        PatientTherapyAssessmentItemAnswers lw = null;
        
    	if (cursor.hasRows())
    	{
    		lw = fillFromCursor(cursor);
    	}
    	
    	cursor.close();
        
        return lw;
	}

}
