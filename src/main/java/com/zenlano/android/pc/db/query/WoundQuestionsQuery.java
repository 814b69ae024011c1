/*
 * Loads WoundQuestions rows, including their pre- and post-question scripts and numeric limits,
 * into WoundQuestions objects. One instance method fetches questions by question id. The other two
 * fetch the questions linked to a group through WoundGroupBranching, and one of them keeps only
 * summary-visible questions. Each binds its parameter, runs the query on the base class's database
 * and converts the rows with fillListFromCursor, which closes the result. A null group id returns
 * an empty list without querying the database.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.pc.interfaces.lw.WoundQuestions;

import java.util.ArrayList;

/**
 * DAL - Data Access Layer
 * WoundQuestionsQuery 
 */

public class WoundQuestionsQuery
    extends BaseQuery
{
            
    public WoundQuestionsQuery(IDatabase db)
    {
        super(db);
    }

    /**
     * LowerLimit and UpperLimit are the last two columns and feed the constructor's final two
     * arguments.
     */
    public static final String SelectWoundQuestions =
            "SELECT ROWID AS ROWID,answertype AS answertype,postQuestionScript AS postQuestionScript,preQuestionScript AS preQuestionScript,questionid AS questionid,questionshorttext AS questionshorttext,questiontext AS questiontext,referencetext AS referencetext,specialquestioncode AS specialquestioncode,summaryvisible AS summaryvisible,WAT AS WAT,LowerLimit AS LowerLimit, UpperLimit AS UpperLimit FROM WoundQuestions as WQ ";
                 
    public static com.zenlano.pc.interfaces.lw.WoundQuestions fillFromCursor(com.zenlano.interfaces.IQueryResult cursor)
    {
        // The constructor takes positional arguments in column order, and the two limits are read
        // with getDoubleAt, so they arrive as doubles.
        com.zenlano.pc.interfaces.lw.WoundQuestions woundquestions = new com.zenlano.pc.interfaces.lw.WoundQuestions(
		 cursor.getIntAt("ROWID") //_RowId
		,cursor.getIntAt("answertype") //answertype
		,cursor.getStringAt("postQuestionScript") //postQuestionScript
		,cursor.getStringAt("preQuestionScript") //preQuestionScript
		,cursor.getIntAt("questionid") //questionid
		,cursor.getStringAt("questionshorttext") //questionshorttext
		,cursor.getStringAt("questiontext") //questiontext
		,cursor.getStringAt("referencetext") //referencetext
		,cursor.getCharAt("specialquestioncode") //specialquestioncode
		,cursor.getCharAt("summaryvisible") //summaryvisible
		,cursor.getCharAt("WAT") //wat
		,cursor.getDoubleAt("LowerLimit") 
		,cursor.getDoubleAt("UpperLimit") 
            
        );
        
        woundquestions.setLWState(LWBase.LWStates.UNCHANGED);
        return woundquestions;
    }

    public static java.util.List<com.zenlano.pc.interfaces.lw.WoundQuestions> fillListFromCursor(com.zenlano.interfaces.IQueryResult cursor)
    {
        // The list is presized from the row count; an empty result yields an empty list, and the
        // result is closed after the loop.
        java.util.List<com.zenlano.pc.interfaces.lw.WoundQuestions> als = new java.util.ArrayList<com.zenlano.pc.interfaces.lw.WoundQuestions>(cursor.getRowCount());
        while (cursor.moveNext()) 
        {
            als.add(fillFromCursor(cursor));
        }
        
        cursor.close();
        return als;
    }
            
    public java.util.List<com.zenlano.pc.interfaces.lw.WoundQuestions> loadByQuestionID(int questionID)
    {
        // A list is returned even for a single id: no match gives an empty list, and every row
        // sharing the id is included.
        com.zenlano.interfaces.IQuery query = _db.createQuery(SelectWoundQuestions + " WHERE questionid = @questionid");
        query.addParameter("@questionid", questionID);
        return fillListFromCursor(_db.execQuery(query));
    }
    
    public java.util.List<com.zenlano.pc.interfaces.lw.WoundQuestions> loadSummaryQuestions(Integer groupID)
    {
        // A null group yields a new empty list and no query is run.
        if (groupID == null) {
            return new ArrayList<WoundQuestions>();
        }
        IQuery query = _db.createQuery(SelectWoundQuestions +
                " WHERE summaryvisible= 'Y' and questionid IN (SELECT questionid FROM WoundGroupBranching WHERE GroupID = @groupID)");
        query.addParameter("@groupID", groupID);
        return fillListFromCursor(_db.execQuery(query));
    }
    
    public java.util.List<com.zenlano.pc.interfaces.lw.WoundQuestions> loadQuestions(Integer groupID)
    {
        if (groupID == null) {
            return new ArrayList<WoundQuestions>();
        }
        // The same group lookup as loadSummaryQuestions but without the summaryvisible filter, so
        // all of the group's questions are returned.
        IQuery query = _db.createQuery(SelectWoundQuestions +
                " WHERE questionid IN (SELECT questionid FROM WoundGroupBranching WHERE GroupID = @groupID)");
        query.addParameter("@groupID", groupID);
        return fillListFromCursor(_db.execQuery(query));
    }
}
