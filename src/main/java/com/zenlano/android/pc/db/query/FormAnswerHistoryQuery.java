/*
 * Reads saved form answers from the FormAnswerHistory table in two ways: as raw results joined
 * with service codes, agents and questions, or as FormAnswerHistory objects. fillFromCursor maps
 * one cursor row to an object marked UNCHANGED. fillListFromCursor uses it on every remaining row
 * and then closes the cursor. Methods returning IQueryResult hand back the cursor without reading
 * or closing it. getLookBackInfo reduces an episode's answers to one question down to the latest
 * visit's entry.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.lw.FormAnswerHistory;

import java.util.ArrayList;
import java.util.List;

public final class FormAnswerHistoryQuery extends BaseQuery {
	/**
	 * Base SELECT for building FormAnswerHistory objects; callers append their own WHERE and ORDER
	 * BY, so it ends with a space.
	 */
	private static final String SelectFormAnswerHistory = "SELECT " +
	"ROWID,agentId,answer,answeristext,assesscategoryid,cevid,epiid,FormID,ftype,qid,scId, visitdate " + 
	" FROM FormAnswerHistory FAH ";
	
	public FormAnswerHistoryQuery(IDatabase db){
		super(db);}
	
	/**
	 * Reads the current row only and does not advance the cursor; the column names used here must
	 * match those produced by SelectFormAnswerHistory.
	 */
	public static FormAnswerHistory fillFromCursor(IQueryResult qr )
	{
		FormAnswerHistory lw = new FormAnswerHistory(qr.getLongAt("ROWID"),qr.getIntAt("agentId"),qr.getStringAt("answer"),qr.getCharAt("answeristext"),qr.getIntAt("assesscategoryid"),qr.getIntAt("cevid"),qr.getIntAt("epiid"),qr.getIntAt("FormID"),qr.getCharAt("ftype"),qr.getIntAt("qid"),qr.getIntAt("scId"),qr.getDateTimeAt("visitDate"));
    	// Rows just loaded from the database count as unmodified.
    	lw.setLWState(LWBase.LWStates.UNCHANGED);
    	
    	return lw;
	}
	
    /**
     * The list is presized to the row count; the cursor is closed before returning, so it cannot
     * be reused afterwards.
     */
    protected static List<FormAnswerHistory> fillListFromCursor(IQueryResult qr)
    {
        List<FormAnswerHistory> lw = new ArrayList<FormAnswerHistory>(qr.getRowCount());
        while(qr.moveNext()){
            lw.add(fillFromCursor(qr));
        }
        qr.close();
        return lw;
    }
    
    
	
	/**
	 * Returns one row per distinct visit, service code, visit date and agent name in the episode,
	 * newest first, limited to the given disciplines.
	 */
	public IQueryResult getVisitsForDisciplines(int epiid,List<String> disciplineList){
		StringBuilder conditionResult = new StringBuilder();
		StringBuilder queryResult = new StringBuilder();
		// An empty discipline list returns null rather than running the query, so callers must
		// check for null.
		if (disciplineList.size() != 0){
			conditionResult.append(String.format("sc.discipline IN (%s)", Utilities.joinToSqlString(disciplineList)));
		}
		else {
			return null;
		}
		queryResult.append("SELECT fah.cevid as cevid,fah.scid AS scid,fah.visitdate as visitdate,sc.SvcCode as svccode,a.fullname as fullname FROM FormAnswerHistory AS fah ")
				   .append("LEFT JOIN ServiceCodes AS sc ON (sc.SvcCodeid=fah.scid) ")
				   .append("LEFT JOIN Agents AS a ON (a.agentid=fah.agentid) ")
				   .append("WHERE fah.epiid=@epiid AND ")
				   .append(conditionResult.toString())
				   .append("GROUP BY fah.cevid,fah.scid,fah.visitdate,sc.SvcCode,a.fullname ")
				   .append("ORDER BY fah.visitdate DESC");
		IQuery query = _db.createQuery(queryResult.toString());
		// Only epiid is bound as a parameter; the discipline values are already inlined into the
		// SQL by joinToSqlString.
		query.addParameter("@epiid", epiid);
		return _db.execQuery(query);
	}
	

	
	public IQueryResult getHistoryByAssessCategory(int cevid, String assessCategory) {
		// The INNER JOIN keeps only answers whose assessment category description starts with the
		// given text; the LEFT JOINs keep rows even when the agent, service code, question or form
		// question is absent. Rows are ordered newest visit first, then by service code, then by
		// the question's position on the form.
		IQuery query = _db.createQuery("SELECT " +
				                               "fah.cevid, " +
				                               "fah.scid, " +
				                               "fah.visitdate, " +
				                               "sc.svccode, " +
				                               "a.fullname, " +
				                               "fah.ftype, " +
				                               "fah.qid, " +
				                               "q.description as question, " +
				                               "fah.answeristext, " +
				                               "fah.answer as answer, " +
				                               "fah.assesscategoryid " +
				                       "FROM FormAnswerHistory AS fah " +
				                       "INNER JOIN AssessCategories AS ac " +
				                              "ON (ac.assessID = fah.assessCategoryID AND ac.description LIKE @assessCategory ESCAPE '~' )" +
											  "LEFT JOIN Agents AS a " +
				                              "ON (a.agentid=fah.agentid) " +
					                          "LEFT JOIN ServiceCodes AS sc " +
				                              "ON (sc.SvcCodeid=fah.scid) " +
					                          "LEFT JOIN Questions AS q " +
				                              "ON (q.questionId = fah.qid) " +
					                          "LEFT JOIN FormQuestions AS fq " +
				                              "ON (fq.formId = ac.formId AND fq.questionId = fah.qid) " +
			               				      "WHERE fah.cevid = @cevid " +
				                          "ORDER BY fah.visitdate DESC, sc.svccode, fq.seq");
		query.addParameter("@cevid", cevid);
		// Prefix match: the text is escaped for LIKE, using the '~' escape declared in the SQL,
		// and then '%' is appended, so "Pain" matches "Pain", "Pain Scale" and so on.
		query.addParameter("@assessCategory", Utilities.escapeLikeClauseText(assessCategory) + "%");
		return _db.execQuery(query);
		
	}
	
	/**
	 * Same columns as getHistoryByAssessCategory, but filtered on the exact form type. Without the
	 * FormQuestions join, rows within a service code have no question order.
	 */
	public IQueryResult getHistoryByFtype(int cevid, String ftype) {
		String sql = "SELECT " +
				                        "fah.cevid, " +
				                        "fah.scid, " +
				                        "fah.visitdate, " +
				                        "sc.svccode, " +
				                        "a.fullname, " +
				                        "fah.ftype, " +
				                        "fah.qid, " +
				                        "q.description as question, " +
				                        "fah.answeristext, " +
				                        "fah.answer as answer, " +
				                        "fah.assesscategoryid " +
				                   "FROM FormAnswerHistory AS fah " +
				                   "LEFT JOIN Agents AS a " +
				                      "ON (a.agentid=fah.agentid) " +
				                   "LEFT JOIN ServiceCodes AS sc " +
				                      "ON (sc.SvcCodeid=fah.scid) " +
				                   "LEFT JOIN Questions AS q " +
				                      "ON (q.questionId = fah.qid) " +
				                   "WHERE fah.cevid = @cevid " +
				                   "AND fah.ftype = @ftype " + 
				                   "ORDER BY fah.visitdate DESC, sc.svccode";
		IQuery query = _db.createQuery (sql);
		query.addParameter("@cevid", cevid);
		query.addParameter("@ftype", ftype);
		return _db.execQuery(query);
	}
	
	 /**
	  * Returns null when there is no history. Otherwise it returns a single-element list holding
	  * the latest visit's entry.
	  */
	 public List<LWBase> getLookBackInfo(int epiid, int qid) {
		 List<LWBase> results = new ArrayList<LWBase>();
		 
		 // Ascending order by visit date and then visit id puts the most recent row last.
		 IQuery query = _db.createQuery(SelectFormAnswerHistory + " where epiid = @epiid AND qid = @qid order by visitdate asc, cevid asc ");
	     query.addParameter("@epiid", epiid);
         query.addParameter("@qid", qid);
         IQueryResult qr = _db.execQuery(query);
         
         List<FormAnswerHistory> list = null;
         // The cursor is read only when it has rows; otherwise list stays null and the method
         // returns null.
         if (qr.hasRows()) {
        	 list = fillListFromCursor(qr);
         }
         
         qr.close();
         
         if (list == null || list.isEmpty()) {
        	 return null;
         } 
         
         // The last row belongs to the latest visit. Its cevid picks which answers are merged.
         FormAnswerHistory lw = list.get(list.size() - 1);
         int currentVisitId = lw.getCevid();
        
         // With a single row, its answer is returned unchanged.
         if (list.size() == 1) {
        	 results.add(lw);
        	 return results;
         }
         
         //Need to merge the results
         String allAnswers = "";
         // Every row from the latest visit contributes, including the last one. Example: rows
         // (cevid 5,"a"), (7,"b"), (7,"c") give "b\nc\n", which trim turns into "b\nc"; trim also
         // strips whitespace at the ends of the answers.
         for(FormAnswerHistory f: list) {
        	 if (f.getCevid() == currentVisitId) {
        		 allAnswers += f.getAnswer() + "\n";
        	 }
         }
         
         //The last entry gets all answers of its visit, newline delimited
         lw.setAnswer(allAnswers.trim());
         results.add(lw);
         
		 return results;
	 }
}
