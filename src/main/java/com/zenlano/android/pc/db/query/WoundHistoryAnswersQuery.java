/*
 * Loads wound-history answer rows by joining WoundHistories, WoundHistoryAnswers and
 * WoundQuestions, and turns each result row into a WoundHistoryAnswers object. Each instance load
 * method appends a WHERE filter, and sometimes an ORDER BY, to the shared SELECT. It then binds
 * named parameters and runs the query through the database held by the base class. The result goes
 * to fillListFromCursor, which builds one object per row with fillFromCursor and closes the
 * result. Every returned object is marked UNCHANGED.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.lw.WoundHistoryAnswers;

import java.util.ArrayList;
import java.util.List;

/**
 * DAL - Data Access Layer
 * WoundHistoryAnswersQuery 
 */

public final class WoundHistoryAnswersQuery
    extends BaseQuery
{
            
    public WoundHistoryAnswersQuery(IDatabase db)
    {
        super(db);
    }

    /**
     * Aliases such as WHROWID, WHWoundHistoryID and WHAQuestionID keep apart columns that the
     * joins bring in from more than one table. fillFromCursor reads by these alias names, so
     * renaming an alias here needs the same change there. Because both joins are inner, a history
     * with no answers, or an answer whose question id has no WoundQuestions row, produces no row.
     * The text ends without a WHERE, so each caller appends one starting with a space.
     */
    public static final String SelectWoundHistoryAnswers =
            "SELECT WH.ROWID AS WHROWID,cevid AS cevid,DateAssessed AS DateAssessed,epiid AS epiid,watscore AS watscore,WH.WoundHistoryID AS WHWoundHistoryID,WoundID AS WoundID,WoundReasonID AS WoundReasonID,answer AS answer,WHA.QuestionID AS WHAQuestionID,answertype AS answertype,questionshorttext AS questionshorttext,questiontext AS questiontext,referencetext AS referencetext,summaryvisible AS summaryvisible,WAT AS WAT FROM WoundHistories as WH " +
                 " inner join WoundHistoryAnswers as WHA on  WH.[WoundHistoryID] = WHA.[WoundHistoryID] inner join WoundQuestions as WQ on  WHA.[QuestionID] = WQ.[questionid]";

    public static WoundHistoryAnswers fillFromCursor(IQueryResult cursor)
    {
		// Arguments are positional and must follow the WoundHistoryAnswers constructor's parameter
		// order; each read uses an alias from SelectWoundHistoryAnswers.
		WoundHistoryAnswers woundhistoryanswers = new WoundHistoryAnswers(
		 cursor.getIntAt("WHROWID") //_RowId
		,cursor.getIntAt("cevid") //cevid
		,cursor.getDateTimeAt("DateAssessed") //dateassessed
		,cursor.getIntAt("epiid") //epiid
		,cursor.getIntAt("watscore") //watscore
		,cursor.getIntAt("WHWoundHistoryID") //woundhistoryid
		,cursor.getIntAt("WoundID") //woundid
		,cursor.getIntAt("WoundReasonID") //woundreasonid
		,cursor.getStringAt("answer") //answer
		,cursor.getIntAt("WHAQuestionID") //questionid
		,cursor.getIntAt("answertype") //answertype
		,cursor.getStringAt("questionshorttext") //questionshorttext
		,cursor.getStringAt("questiontext") //questiontext
		,cursor.getStringAt("referencetext") //referencetext
		,cursor.getCharAt("summaryvisible") //summaryvisible
		,cursor.getCharAt("WAT") //wat
            
        );
        // Set to UNCHANGED because every value was just read from the database, not edited.
        woundhistoryanswers.setLWState(LWBase.LWStates.UNCHANGED);
        return woundhistoryanswers;
    }

    public static List<WoundHistoryAnswers> fillListFromCursor(IQueryResult cursor)
    {
        // The row count only presizes the list.
        int count = cursor.getRowCount();
        ArrayList<WoundHistoryAnswers> als = new ArrayList<WoundHistoryAnswers>(count);
        // moveNext is called before each read, so the cursor must start before the first row; an
        // empty result gives an empty list.
        while (cursor.moveNext()) 
        {
            als.add(fillFromCursor(cursor));
        }
        
        // The result is closed here, so a caller must not use the cursor after passing it in.
        cursor.close();
        return als;
    }
            
    public List<WoundHistoryAnswers> loadByWoundHistoryAnswersEpiid(int epiid)
    {
        // Returns every answer under one episode id, in whatever order the database yields.
        IQuery query = _db.createQuery(SelectWoundHistoryAnswers + " where epiid = @epiid");
        query.addParameter("@epiid", epiid);
        
        return fillListFromCursor(_db.execQuery(query));
    }
            
    public List<WoundHistoryAnswers> loadByWoundHistorySummaryEpiid(int epiid, int woundid)
    {
        // Narrows the rows to one wound within the episode and to questions whose summaryvisible
        // flag is 'Y'. The rows are sorted by history id from highest to lowest.
        IQuery query = _db.createQuery(SelectWoundHistoryAnswers + " where epiid = @epiid AND woundid = @woundid AND summaryvisible = 'Y' ORDER BY WHWoundHistoryID DESC");
        query.addParameter("@epiid", epiid);
        query.addParameter("@woundid", woundid);
        return fillListFromCursor(_db.execQuery(query));
    }

    public List<WoundHistoryAnswers> loadSummaryWoundHistoryByHistoricalID(int historicalID){
        // Every row returned shares the one history id, so the order of rows inside the result is
        // left to the database.
        IQuery query = _db.createQuery(SelectWoundHistoryAnswers + " where WHWoundHistoryID = @historicalID AND summaryvisible = 'Y' ORDER BY WHWoundHistoryID DESC");
        query.addParameter("@historicalID", historicalID);
        return fillListFromCursor(_db.execQuery(query));
    }

    public List<WoundHistoryAnswers> loadAllWoundHistoryByHistoricalID(int historicalID){
    	// The same lookup as loadSummaryWoundHistoryByHistoricalID but without the summaryvisible
    	// filter, so every answer in the history is returned.
    	IQuery query = _db.createQuery(SelectWoundHistoryAnswers + " where WHWoundHistoryID = @historicalID ORDER BY WHWoundHistoryID DESC");
        query.addParameter("@historicalID", historicalID);
        return fillListFromCursor(_db.execQuery(query));
    }
}
