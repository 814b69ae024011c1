/*
 * Reads EPrepAnswerHistory rows filtered by question, by patient, or by patient and start-of-care
 * date. Every loader orders its rows by visitdate. Each loader appends a WHERE clause to the
 * shared SELECT, binds its filters as parameters, and runs the query through the _db held by
 * BaseQuery. It then turns the cursor into objects with fillListFromCursor, which closes it.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.lw.EPrepAnswerHistory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class EPrepAnswerHistoryQuery  extends BaseQuery 
{

   public EPrepAnswerHistoryQuery(IDatabase db)
   {
       super(db);
   }

   /**
    * The trailing space after the alias EPAH lets each loader append its WHERE clause directly.
    */
   private static final String SelectEPrepAnswerHistory = 
   	  "SELECT ROWID," +
   			 "agentid," +
   			 "answer," +
   			 "answertype," +
   			 "ceva_id," +
   			 "cevid," +
   			 "currentepiid," +
   			 "formid," +
   			 "patientid," +
   			 "qid," +
   			 "scid," +
   			 "visitdate," +
   			 "SOCDate " +
   	  "FROM EPrepAnswerHistory EPAH ";


   /**
    * Values are read by name, so the SELECT order does not matter, but the constructor order does.
    * Here patientid is passed after visitdate, not in its SELECT position.
    */
   public static EPrepAnswerHistory fillFromCursor(IQueryResult qr)
   {
      EPrepAnswerHistory obj = new EPrepAnswerHistory(
         qr.getLongAt("ROWID"),
		qr.getIntAt("agentid"),
		qr.getStringAt("answer"),
		qr.getStringAt("answertype"),
		qr.getLongAt("ceva_id"),
		qr.getIntAt("cevid"),
		qr.getIntAt("currentepiid"),
		qr.getIntAt("formid"),
		qr.getIntAt("qid"),
		qr.getIntAt("scid"),
		qr.getDateTimeAt("visitdate"),
		qr.getIntAt("patientid"),
		qr.getDateTimeAt("SOCDate")
      );
      obj.setLWState(LWBase.LWStates.UNCHANGED);
      return obj;
   }

   protected static List<EPrepAnswerHistory> fillListFromCursor(IQueryResult qr)
   {
      
	   // Presizes the list to the row count reported by the cursor.
	   List<EPrepAnswerHistory> lw = new ArrayList<EPrepAnswerHistory>(qr.getRowCount());
      while (qr.moveNext())
      {
         lw.add(fillFromCursor(qr));
      }

      // Closes the cursor only after every row has been read and mapped.
      qr.close();
      return lw;
   }

   /**
    * Returns a set of EPrepAnswerHistory rows by question id
    * 
    * @param questionid
    */
   public List<EPrepAnswerHistory> getHistoryByQuestionId(int questionid)
   {
	   String queryText = SelectEPrepAnswerHistory + "WHERE qid=@qid ORDER BY visitdate";
	   IQuery query = _db.createQuery(queryText);
	   query.addParameter("@qid", questionid);

	   IQueryResult qr = _db.execQuery(query);
	   return fillListFromCursor(qr);
       
   }
   
   /**
    * Returns a set of EPrepAnswerHistory rows by patient id
    * 
    * @param patientId
    */
   public List<EPrepAnswerHistory> getHistoryByPatientId(int patientId)
   {
	   String queryText = SelectEPrepAnswerHistory + "WHERE patientid=@pid ORDER BY visitdate";
	   IQuery query = _db.createQuery(queryText);
	   query.addParameter("@pid", patientId);

	   IQueryResult qr = _db.execQuery(query);
	   return fillListFromCursor(qr);
       
   }
   
   /**
    * Returns a set of EPrepAnswerHistory rows by patient id and SOC date,
    * or an empty list if no SOC date is given
    * 
    * @param patientId
    * @param socDate
    */
   public List<EPrepAnswerHistory> getHistoryByPatientIdAndSocDate(int patientId, HDateTime socDate)
   {
	   // A null date returns the shared immutable empty list without querying, so callers cannot
	   // add to the result.
	   if (socDate == null){
		   return Collections.emptyList();
	   }
	   String queryText = SelectEPrepAnswerHistory + "WHERE patientid=@pid AND SOCDate=@soc ORDER BY visitdate";
	   IQuery query = _db.createQuery(queryText);
	   query.addParameter("@pid", patientId);
	   // SOCDate is matched by equality, so only rows whose stored value equals the given
	   // HDateTime are returned.
	   query.addParameter("@soc", socDate);
	   IQueryResult qr = _db.execQuery(query);
	   return fillListFromCursor(qr);
       
   }
   
}
