/*
 * Reads rows of the Questions table as Questions objects, either by one ID, by a list of IDs, or
 * by a condition the caller builds. Every lookup appends its condition to the shared
 * SelectQuestions text and maps rows with fillFromCursor. The list lookups go through
 * fillListFromCursor, which closes the result it reads.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.lw.Questions;

import java.util.ArrayList;
import java.util.List;

public final class QuestionsQuery extends BaseQuery 
{
	public QuestionsQuery(IDatabase db)
	{
		super(db);
	}
	
	/**
	 * The aliases match the names fillFromCursor reads; callers add the WHERE part.
	 */
	public final static String SelectQuestions =
		"SELECT ROWID AS ROWID," +
        "active AS active," +
        "aicid AS aicid," +
        "ccid AS ccid," +
        "Description AS Description," +
        "interdetailsrequired AS interdetailsrequired," +
        "q_tcid AS q_tcid," +
        "QuestionID AS QuestionID " +
                "FROM Questions as Q ";
                

        public static Questions fillFromCursor(IQueryResult qr)
        {
            Questions lw = new Questions(
                qr.getIntAt("ROWID"),                                                   // RowID
                qr.getCharAt("active"),                                // ColName: active
                qr.getIntAt("aicid"),                                    // ColName: aicid
                qr.getIntAt("ccid"),                                      // ColName: ccid
                qr.getStringAt("Description"),                               // ColName: Description
                qr.getCharAt("interdetailsrequired"),   // ColName: interdetailsrequired
                qr.getIntAt("q_tcid"),                                  // ColName: q_tcid
                qr.getIntAt("QuestionID")                        // ColName: questionid
    );
	 	 
            lw.setLWState(LWBase.LWStates.UNCHANGED);
            return lw;
        }	
        
        public static List<Questions> fillListFromCursor(IQueryResult qr)
        {
            List<Questions> rtn = new ArrayList<Questions>(qr.getRowCount());
	
            while (qr.moveNext())
            {
                rtn.add
                (
                    fillFromCursor(qr)
                );
            }
            qr.close();

            return rtn;
        }

        /**
         * Returns null when no question has the given ID.
         */
        public Questions loadQuestion(int qid)
        {
            IQueryResult qr = null;
            Questions rtn = null;
            IQuery query = _db.createQuery(SelectQuestions +
            		" WHERE QuestionID = @qid");	 
    		query.addParameter("@qid", qid);
            // The single-row lookups use execSingleResult and read the row through fillFromCursor
            // without calling moveNext.
            qr = _db.execSingleResult(query);
            if(qr.hasRows())
            {
            	rtn = fillFromCursor(qr);
            }
            qr.close();
            return rtn;
        }
        
        /**
         * The list of ids is expanded into the IN clause.
         */
        public List<Questions> loadQuestions(List<Integer> qids)
        {    		
            IQuery query = _db.createQuery(SelectQuestions +
            		" WHERE QuestionID IN (@qids)");	 
    		query.addParameter("@qids", qids);
    		IQueryResult qr = _db.execQuery(query);
			List<Questions> list = fillListFromCursor(qr);
			qr.close();        	
        	return list;
        }
        
        /**
         * Never returns null. A missing ID yields a new Questions whose description is No Data
         * Available, so callers can display the result without a null check.
         */
        public Questions alwaysLoadQuestion(Integer qid)
        {
            IQueryResult qr = null;
            Questions rtn = null;
            IQuery query = _db.createQuery (SelectQuestions + " WHERE QuestionID = @qid");	 
            query.addParameter("@qid", qid);
            
            qr = _db.execSingleResult(query);
            if (qr.hasRows())
            {
                rtn = fillFromCursor(qr);	
            }
            else
            {
                rtn = new Questions();
                rtn.setDescription("No Data Available");
            }
            qr.close();
            return rtn;
        }
        
        /**
         * The caller's text is appended to the SQL as is, with no parameters bound, so it must be
         * a complete condition over the Questions columns.
         */
        public List<Questions> loadQuestionsWhere(String whereClause)
        {    		
            IQuery query = _db.createQuery(SelectQuestions +
            		" WHERE "+ whereClause);
                        
    		IQueryResult qr = _db.execQuery(query);
			List<Questions> list = fillListFromCursor(qr);
			qr.close();        	
        	return list;
        }
}
