/*
 * Read-only lookups of the answer choices for wound assessment questions. Each query joins the
 * question-to-answer link table to the answer table on answerid and maps rows through
 * fillFromCursor into objects marked UNCHANGED. Nothing here writes to the database.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.lw.WoundAnswers;

import java.util.ArrayList;
import java.util.List;

public class WoundAnswersQuery extends BaseQuery
{
    /**
     * The answer id is taken from WoundAnswers and aliased WAanswerid, the name that
     * fillFromCursor and loadAnswer use.
     */
    public final static String SelectWoundAnswers = 
                            "SELECT " + 
                            "questionid AS questionid," +
                            "WA.answerid AS WAanswerid," + 
                            "ascending AS ascending," +
                            "displayedanswer AS displayedanswer," +
                            "shortanswer AS shortanswer," +
                            "watvalue AS watvalue," +
                            "weight AS weight," +
                            "AllowFreeText AS AllowFreeText " +
                            "FROM WoundQuestionAnswers as WQA " +
                            " inner join WoundAnswers as WA on  WQA.[answerid] = WA.[answerid]";

	

    
    public WoundAnswersQuery(IDatabase db)
    {
        super(db);
    }

    
    public static WoundAnswers fillFromCursor(IQueryResult qr)
    {
        // weight is read as a double while watvalue is an int; both come from the joined answer
        // row.
        WoundAnswers lwRec = new WoundAnswers(qr.getIntAt("questionid"),
        		                              qr.getIntAt("WAanswerid"),
        		                              qr.getCharAt("ascending"),
        		                              qr.getStringAt("displayedanswer"),
        		                              qr.getStringAt("shortanswer"),
        		                              qr.getIntAt("watvalue"),
        		                              qr.getDoubleAt("weight"),
        		                              qr.getCharAt("AllowFreeText"));
    
        lwRec.setLWState(LWBase.LWStates.UNCHANGED);
        return lwRec;
    }

    
    public static List<WoundAnswers> fillListFromCursor(IQueryResult qr)
    {
        // The row count only presizes the list, and the cursor is closed after the last row.
        List<WoundAnswers> ret = new ArrayList<WoundAnswers>(qr.getRowCount());
        
        while (qr.moveNext())
            ret.add(fillFromCursor(qr));
        qr.close();
        return ret;
    }
    
   
    /*==========================================================================*
     * Query Methods that return light weight objects
     *==========================================================================*/

    public List<WoundAnswers> loadAnswersForQuestion(int _questionid)
    {
        // The rows are sorted ascending on answerorder, a column the query does not select.
        IQuery query = _db.createQuery(SelectWoundAnswers + " WHERE questionid=@questionid ORDER BY answerorder asc");
        query.addParameter("@questionid",  _questionid);
        return fillListFromCursor(_db.execQuery(query));
    } 
    
    public WoundAnswers loadAnswer(int answerid)
    {
    	IQuery query = _db.createQuery(SelectWoundAnswers + " WHERE WAanswerid=@answerid");
        query.addParameter("@answerid",  answerid);
        IQueryResult qr = _db.execQuery(query);
        // The join yields one row for each question that links this answer, so when several do,
        // only the first row is mapped. When no row matches, the result is null.
        WoundAnswers things = (qr.moveNext() ? fillFromCursor(qr) : null);
        
        qr.close();
        return things;
    }
}
