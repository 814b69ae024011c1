/*
 * Reads and writes wound assessment answers for a visit or episode, each answer joined to its
 * question's texts and flags. The load methods append a WHERE clause to SelectWoundAnswerSummary,
 * bind csvid or epiid plus woundid, and map rows through fillFromCursor into objects marked
 * UNCHANGED. saveLW writes back only the assessment-detail columns, choosing insert, in-place
 * update or delete by the object's state. saveLWList runs saveLW over a list and then drops the
 * deleted entries. The question texts come from WoundQuestions and are only read here.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.lw.WoundAnswerSummary;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The shared SELECT inner-joins PatientWoundAssessmentDetails to WoundQuestions on questionid, so
 * an answer whose question row is missing is left out. The PWAD-prefixed aliases are the names
 * fillFromCursor reads.
 */
public class WoundAnswerSummaryQuery extends BaseQuery
{
    /*==========================================================================*
     * Constants
     *==========================================================================*/
       
    public final static String SelectWoundAnswerSummary = 
                    "SELECT " + 
                    "PWAD.ROWID AS PWADROWID," + 
                    "answer AS answer," +
                    "PWAD.answertype AS PWADanswertype," +
                    "csvid AS csvid," +
                    "epiid AS epiid," +
                    "PWAD.questionid AS PWADquestionid," +
                    "seq AS seq," +
                    "VisitStatus AS VisitStatus," +
                    "woundid AS woundid," +
                    "questionshorttext AS questionshorttext," +
                    "questiontext AS questiontext," +
                    "referencetext AS referencetext," +
                    "summaryvisible AS summaryvisible," +
                    "WAT AS WAT " +
                    "FROM PatientWoundAssessmentDetails as PWAD " + 
                    " inner join WoundQuestions as WQ on  PWAD.[questionid] = WQ.[questionid]";
    
    public final static String UpdateWoundAnswerSummary = 
                    " UPDATE PatientWoundAssessmentDetails SET answer = @answer,answertype = @PWAD_answertype,csvid = @csvid,epiid = @epiid,"+
                    "questionid = @PWAD_questionid,seq = @seq,VisitStatus = @VisitStatus,woundid = @woundid WHERE ROWID = @PWAD_ROWID";
    
    /**
     * ROWID is omitted so the database assigns it; saveLW stores the returned id on the object.
     */
    public final static String InsertWoundAnswerSummary = 
                    " INSERT INTO PatientWoundAssessmentDetails ( answer,answertype,csvid,epiid,questionid,seq,VisitStatus,woundid)"+
                    " VALUES (@answer,@PWAD_answertype,@csvid,@epiid,@PWAD_questionid,@seq,@VisitStatus,@woundid)";    
    
    
    /*==========================================================================*
     * Constructor
     *==========================================================================*/
    public WoundAnswerSummaryQuery(IDatabase db)
    {
        super(db);
    }

    /*==========================================================================*
     * Helper functions for cursor to LWRecord mappings
     *==========================================================================*/
    
    public static WoundAnswerSummary fillFromCursor(IQueryResult qr)
    {
        // Reads by the aliases in SelectWoundAnswerSummary, including the question columns, which
        // the save paths ignore.
        WoundAnswerSummary lwRec = new WoundAnswerSummary(
    		                                          qr.getIntAt("PWADROWID"),
    		                                          qr.getStringAt("answer"),
    		                                          qr.getIntAt("PWADanswertype"),
    		                                          qr.getIntAt("csvid"),
    		                                          qr.getIntAt("epiid"),
    		                                          qr.getIntAt("PWADquestionid"),
    		                                          qr.getIntAt("seq"),
    		                                          qr.getCharAt("VisitStatus"),
    		                                          qr.getIntAt("woundid"),
    		                                          qr.getStringAt("questionshorttext"),
    		                                          qr.getStringAt("questiontext"),
    		                                          qr.getStringAt("referencetext"),
    		                                          qr.getCharAt("summaryvisible"),
    		                                          qr.getCharAt("WAT"));
    
        lwRec.setLWState(LWBase.LWStates.UNCHANGED);
        return lwRec;
    }

    /**
     * Closes the cursor after the last row; an empty result yields an empty list.
     */
    public static List<WoundAnswerSummary> fillListFromCursor(IQueryResult qr)
    {
        List<WoundAnswerSummary> ret = new ArrayList<WoundAnswerSummary>(qr.getRowCount());
        
        while (qr.moveNext())
            ret.add(fillFromCursor(qr));
        qr.close();
        return ret;
    }
    
    public static void saveLW(IDatabase db, WoundAnswerSummary lw)
    {
        // A BaseQuery instance wraps db so that the instance insert, update and delete helpers can
        // run from this static method.
        BaseQuery baseQuery = new BaseQuery(db);
               
        switch (lw.getLWState())
        {
        case NEW:
            {
            	Map<String, Object> paramMap = new HashMap<String, Object>();
            	paramMap.put("@answer",  lw.getanswer()); 
            	paramMap.put("@PWAD_answertype", lw.getPWAD_answertype());
            	paramMap.put("@csvid",  lw.getcsvid());
            	paramMap.put("@epiid", lw.getepiid());
            	paramMap.put("@PWAD_questionid", lw.getPWAD_questionid());
            	paramMap.put("@seq",  lw.getseq());
            	paramMap.put("@VisitStatus",  lw.getVisitStatus());
            	paramMap.put("@woundid",  lw.getwoundid());
            	// The id returned by insertRow is narrowed to int before it is stored as
            	// PWAD_ROWID. Later updates and deletes use that value.
            	lw.setPWAD_ROWID((int)baseQuery.insertRow(InsertWoundAnswerSummary, paramMap));
            }
            break;
            
        case CHANGED:
            {
            	Map<String, Object> paramMap = new HashMap<String, Object>();           	
                paramMap.put("@PWAD_ROWID",  lw.getPWAD_ROWID());
                paramMap.put("@answer",  lw.getanswer()); 
                paramMap.put("@PWAD_answertype", lw.getPWAD_answertype());
                paramMap.put("@csvid",  lw.getcsvid());
                paramMap.put("@epiid", lw.getepiid());
                paramMap.put("@PWAD_questionid", lw.getPWAD_questionid());
                paramMap.put("@seq",  lw.getseq());
                paramMap.put("@VisitStatus",  lw.getVisitStatus());
                paramMap.put("@woundid",  lw.getwoundid());
            	
                // The update keeps the existing ROWID, so the object's id stays valid, unlike the
                // delete-and-reinsert used for vital-sign selections.
                baseQuery.updateRow(UpdateWoundAnswerSummary, paramMap);
            }
            break;
            
        case DELETED:
            // Only the detail row is deleted; the WoundQuestions row it joined to is left alone.
            baseQuery.deleteRow(lw.getPWAD_ROWID(),"PatientWoundAssessmentDetails");
            break;
        default:
            break;
        
        
        
        }
        
        // Every branch, the default included, ends with the object UNCHANGED, so saving it again
        // does nothing until it is edited.
        lw.setLWState(LWBase.LWStates.UNCHANGED);
    }
    
    
    public static void saveLWList(IDatabase db, List<WoundAnswerSummary> lwList)
    {
        List<WoundAnswerSummary> listDeletes = new ArrayList<WoundAnswerSummary>();
        for (WoundAnswerSummary item : lwList)
        {
            // Deleted items are removed from the list once the loop is done.
            if (item.getLWState() == LWBase.LWStates.DELETED)
                listDeletes.add(item);

            WoundAnswerSummaryQuery.saveLW(db, item);
        }
        
        // Removal waits until the for-each loop has finished, so lwList is not changed while it is
        // being iterated. remove(Object) drops the first entry equal to each deleted item.
        for (int i = 0; i < listDeletes.size(); i++)
        {
            WoundAnswerSummary lw = listDeletes.get(i);
            lwList.remove(lw);
        }
    }
    
    /*==========================================================================*
     * Query Methods that return light weight objects
     *==========================================================================*/

    public List<WoundAnswerSummary> loadByWoundAnswerSummaryCsvid(int _csvid,int woundid)
    {
        // Only answers flagged summaryvisible 'Y' are returned, ordered by seq.
        IQuery query = _db.createQuery(SelectWoundAnswerSummary + " WHERE csvid = @csvid AND woundid = @woundid AND summaryvisible = 'Y' ORDER BY seq");
        query.addParameter("@csvid",  _csvid);
        query.addParameter("@woundid",  woundid);
        return fillListFromCursor(_db.execQuery(query));
    } 
    
    public List<WoundAnswerSummary> loadByWoundAnswerSummaryEpiid(int _epiid,int woundid)
    { 
    	// Uses the same filter and ordering as the csvid load, but matches the episode instead of
    	// a single visit.
    	IQuery query = _db.createQuery(SelectWoundAnswerSummary + " WHERE epiid = @epiid AND woundid = @woundid AND summaryvisible = 'Y' ORDER BY seq");
        query.addParameter("@epiid",  _epiid);
        query.addParameter("@woundid", woundid);
        return fillListFromCursor(_db.execQuery(query));
    }
    
    /**
     * Returns true if any assessment answer exists for the wound on the visit
     */
    public boolean hasCompletedAssessment(final int csvid, final int woundid)
    {    	
        // There is no summaryvisible filter here, so a hidden answer also counts. LIMIT 1 stops at
        // the first match, since only existence matters.
        IQuery query = _db.createQuery(SelectWoundAnswerSummary + " WHERE csvid = @csvid AND woundid = @woundid LIMIT 1");
        query.addParameter("@csvid",  csvid);
        query.addParameter("@woundid",  woundid);
        IQueryResult result = _db.execQuery(query);
        // hasRows is read before close, and the cursor is released whether or not a row was found.
        final boolean hasCompleted = result.hasRows();
        result.close();
        return hasCompleted;
    }
    
    public List<WoundAnswerSummary> loadByWoundAnswersAllCsvid(int _csvid,int woundid)
    { 
    	// Unlike loadByWoundAnswerSummaryCsvid, this also includes rows whose summaryvisible is
    	// not 'Y'.
    	IQuery query = _db.createQuery(SelectWoundAnswerSummary + " WHERE csvid = @csvid AND woundid = @woundid ORDER BY seq");
        query.addParameter("@csvid",  _csvid);
        query.addParameter("@woundid", woundid);
        return fillListFromCursor(_db.execQuery(query));
    }
}
