/*
 * Loads answer history rows for an episode or for one visit and form type, joined with their
 * assessment category and, where present, the matching agent, service code, question and form
 * question, and turns each result row into a FormAnswerHistoryJoinAssessCategories. Each load
 * method appends a where clause (and in one case an order) to one of two shared select strings,
 * binds named parameters, runs the query through the database, and hands the cursor to
 * fillListFromCursor. That method calls fillFromCursor once per row and then closes the cursor.
 * fillFromCursor reads columns by the aliases the selects define, so a new column must be added to
 * both select strings and to the constructor argument list, in matching order.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.lw.FormAnswerHistoryJoinAssessCategories;

import java.util.ArrayList;
import java.util.List;

/**
 * Both selects give every column an alias, prefixed with its table alias where names clash (ROWID,
 * active, Description, FormID, Seq, QuestionID, discipline). For example, FAH.ROWID and AC.ROWID
 * come back as FAHROWID and ACROWID, so fillFromCursor can tell them apart. The inner join on
 * AssessCategories drops history rows with no matching category, while the left joins keep a row
 * even when its agent, service code, question or form question is missing.
 */
public final class FormAnswerHistoryJoinAssessCategoriesQuery extends BaseQuery {
	// SELECT statement
    public static final String SelectFormAnswerHistoryJoinAssessCategories =
"SELECT FAH.ROWID AS FAHROWID,FAH.agentId AS FAHagentId,answer AS answer,answeristext AS answeristext,assesscategoryid AS assesscategoryid," +
"cevid AS cevid,epiid AS epiid,ftype AS ftype,qid AS qid,scId AS scId,visitDate AS visitDate,AC.ROWID AS ACROWID,AC.aicid AS ACaicid,AssessID AS AssessID," +
"AC.Description AS ACDescription,EffectiveFrom AS EffectiveFrom,EffectiveTo AS EffectiveTo,AC.FormID AS ACFormID,Integumentary AS Integumentary,Location AS Location," +
"AC.Seq AS ACSeq,ServiceCode AS ServiceCode,A.ROWID AS AROWID,A.active AS Aactive,A.AgentID AS AAgentID,CITY AS CITY,defaultmileagepaymethod AS defaultmileagepaymethod," +
"A.discipline AS Adiscipline,FullName AS FullName,primaryjobid AS primaryjobid,signaturetitle AS signaturetitle,STATE AS STATE,STREET AS STREET,ZIP AS ZIP,SC.ROWID AS SCROWID," +
"SC.active AS SCactive,Billable AS Billable,DCSCID AS DCSCID,DeathSCID AS DeathSCID,SC.Description AS SCDescription,SC.Discipline AS SCDiscipline," +
"MinExpectedInHomeInMinutes AS MinExpectedInHomeInMinutes,payable AS payable,PHESCID AS PHESCID,PointCareFormat AS PointCareFormat,productivitypoints AS productivitypoints," +
"SCICSCID AS SCICSCID,sctid AS sctid,SvcCode AS SvcCode,SvcCodeID AS SvcCodeID,TransferSCID AS TransferSCID,VisitType AS VisitType,Q.ROWID AS QROWID,Q.active AS Qactive," +
"Q.aicid AS Qaicid,ccid AS ccid,Q.Description AS QDescription,interdetailsrequired AS interdetailsrequired,q_tcid AS q_tcid,Q.QuestionID AS QQuestionID," +
"FQ.ROWID AS FQROWID,FQ.active AS FQactive,AnswerType AS AnswerType,FQ.FormID AS FQFormID,FQID AS FQID,LowerLimit AS LowerLimit,maxscore AS maxscore,minscore AS minscore," +
"MultiSelect AS MultiSelect,postQuestionScript AS postQuestionScript,preQuestionScript AS preQuestionScript,FQ.QuestionID AS FQQuestionID,FQ.Seq AS FQSeq," +
"specialquestioncode AS specialquestioncode,UpperLimit AS UpperLimit " +
"FROM FormAnswerHistory as FAH " +
" inner join AssessCategories as AC on  assesscategoryid = AssessID " +
"left join Agents as A on  FAH.agentId = A.AgentID " +
"left join ServiceCodes as SC on  scId = SvcCodeID " +
"left join Questions as Q on  qid = Q.QuestionID " +
"left join FormQuestions as FQ on  qid = FQ.QuestionID AND FQ.FormID = AC.FormID";

    // SELECT JOIN statement
    public static final String SelectFormAnswerHistoryJoinAssessCategoriesCatType =
"SELECT FAH.ROWID AS FAHROWID,FAH.agentId AS FAHagentId,answer AS answer,answeristext AS answeristext,assesscategoryid AS assesscategoryid," +
"cevid AS cevid,epiid AS epiid,ftype AS ftype,qid AS qid,scId AS scId,visitDate AS visitDate,AC.ROWID AS ACROWID,AC.aicid AS ACaicid,AssessID AS AssessID," +
"AC.Description AS ACDescription,EffectiveFrom AS EffectiveFrom,EffectiveTo AS EffectiveTo,AC.FormID AS ACFormID,Integumentary AS Integumentary,Location AS Location," +
"AC.Seq AS ACSeq,ServiceCode AS ServiceCode,A.ROWID AS AROWID,A.active AS Aactive,A.AgentID AS AAgentID,CITY AS CITY,defaultmileagepaymethod AS defaultmileagepaymethod," +
"A.discipline AS Adiscipline,FullName AS FullName,primaryjobid AS primaryjobid,signaturetitle AS signaturetitle,STATE AS STATE,STREET AS STREET,ZIP AS ZIP,SC.ROWID AS SCROWID," +
"SC.active AS SCactive,Billable AS Billable,DCSCID AS DCSCID,DeathSCID AS DeathSCID,SC.Description AS SCDescription,SC.Discipline AS SCDiscipline," +
"MinExpectedInHomeInMinutes AS MinExpectedInHomeInMinutes,payable AS payable,PHESCID AS PHESCID,PointCareFormat AS PointCareFormat,productivitypoints AS productivitypoints," +
"SCICSCID AS SCICSCID,sctid AS sctid,SvcCode AS SvcCode,SvcCodeID AS SvcCodeID,TransferSCID AS TransferSCID,VisitType AS VisitType,Q.ROWID AS QROWID,Q.active AS Qactive," +
"Q.aicid AS Qaicid,ccid AS ccid,Q.Description AS QDescription,interdetailsrequired AS interdetailsrequired,q_tcid AS q_tcid,Q.QuestionID AS QQuestionID," +
"FQ.ROWID AS FQROWID,FQ.active AS FQactive,AnswerType AS AnswerType,FQ.FormID AS FQFormID,FQID AS FQID,LowerLimit AS LowerLimit,maxscore AS maxscore,minscore AS minscore," +
"MultiSelect AS MultiSelect,postQuestionScript AS postQuestionScript,preQuestionScript AS preQuestionScript,FQ.QuestionID AS FQQuestionID,FQ.Seq AS FQSeq," +
"specialquestioncode AS specialquestioncode,UpperLimit AS UpperLimit " +
"FROM FormAnswerHistory as FAH " +
"inner join AssessCategories as AC on (ac.assessID = fah.assessCategoryID AND ac.description LIKE @accesscat ESCAPE '~' ) "+
"left join Agents as A on (a.agentid = fah.agentid) " +
"left join ServiceCodes as SC on (sc.svccodeid = fah.scid) " +
"left join Questions as Q on (q.questionId = fah.qid) " +
"left join FormQuestions as FQ on (fq.formId = ac.formId AND fq.questionId = fah.qid) ";

    /// <summary>
    /// Creates a new FormAnswerHistoryJoinAssessCategories Query object.
    /// </summary>
    /// <param name="db">(IDatabase) database to use</param>
    public FormAnswerHistoryJoinAssessCategoriesQuery(IDatabase db)
    {
        // The load methods below create and run their queries through the inherited _db, so the
        // database passed here is the one every query on this object uses.
        super(db);
    }

    /**
    * Fill the FormAnswerHistoryJoinAssessCategories class from the current
    * database cursor
    *
    */
   public static FormAnswerHistoryJoinAssessCategories fillFromCursor(IQueryResult cursor)
   {
       // Each value is read by its alias with the getter for its type, and the arguments follow
       // the constructor's parameter order. For example, FAHROWID is the first argument and
       // ACROWID the twelfth, so reordering the select list is harmless but reordering these lines
       // is not. productivitypoints is read with getDoubleAt, visitDate and the two Effective
       // dates with getDateTimeAt, and flag-like columns such as answeristext, ftype and active
       // with getCharAt.
       FormAnswerHistoryJoinAssessCategories ret = new FormAnswerHistoryJoinAssessCategories(
               cursor.getIntAt("FAHROWID"),
               cursor.getIntAt("FAHagentId"),
               cursor.getStringAt("answer"),
               cursor.getCharAt("answeristext"),
               cursor.getIntAt("assesscategoryid"),
               cursor.getIntAt("cevid"),
               cursor.getIntAt("epiid"),
               cursor.getCharAt("ftype"),
               cursor.getIntAt("qid"),
               cursor.getIntAt("scId"),
               cursor.getDateTimeAt("visitDate"),
               cursor.getIntAt("ACROWID"),
               cursor.getIntAt("ACaicid"),
               cursor.getIntAt("AssessID"),
               cursor.getStringAt("ACDescription"),
               cursor.getDateTimeAt("EffectiveFrom"),
               cursor.getDateTimeAt("EffectiveTo"),
               cursor.getIntAt("ACFormID"),
               cursor.getCharAt("Integumentary"),
               cursor.getStringAt("Location"),
               cursor.getIntAt("ACSeq"),
               cursor.getStringAt("ServiceCode"),
               cursor.getIntAt("AROWID"),
               cursor.getCharAt("Aactive"),
               cursor.getIntAt("AAgentID"),
               cursor.getStringAt("CITY"),
               cursor.getStringAt("defaultmileagepaymethod"),
               cursor.getStringAt("Adiscipline"),
               cursor.getStringAt("FullName"),
               cursor.getIntAt("primaryjobid"),
               cursor.getStringAt("signaturetitle"),
               cursor.getStringAt("STATE"),
               cursor.getStringAt("STREET"),
               cursor.getStringAt("ZIP"),
               cursor.getIntAt("SCROWID"),
               cursor.getCharAt("SCactive"),
               cursor.getCharAt("Billable"),
               cursor.getIntAt("DCSCID"),
               cursor.getIntAt("DeathSCID"),
               cursor.getStringAt("SCDescription"),
               cursor.getStringAt("SCDiscipline"),
               cursor.getIntAt("MinExpectedInHomeInMinutes"),
               cursor.getCharAt("payable"),
               cursor.getIntAt("PHESCID"),
               cursor.getStringAt("PointCareFormat"),
               cursor.getDoubleAt("productivitypoints"),
               cursor.getIntAt("SCICSCID"),
               cursor.getIntAt("sctid"),
               cursor.getStringAt("SvcCode"),
               cursor.getIntAt("SvcCodeID"),
               cursor.getIntAt("TransferSCID"),
               cursor.getStringAt("VisitType"),
               cursor.getIntAt("QROWID"),
               cursor.getCharAt("Qactive"),
               cursor.getIntAt("Qaicid"),
               cursor.getIntAt("ccid"),
               cursor.getStringAt("QDescription"),
               cursor.getCharAt("interdetailsrequired"),
               cursor.getIntAt("q_tcid"),
               cursor.getIntAt("QQuestionID"),
               cursor.getIntAt("FQROWID"),
               cursor.getCharAt("FQactive"),
               cursor.getStringAt("AnswerType"),
               cursor.getIntAt("FQFormID"),
               cursor.getIntAt("FQID"),
               cursor.getIntAt("LowerLimit"),
               cursor.getIntAt("maxscore"),
               cursor.getIntAt("minscore"),
               cursor.getIntAt("MultiSelect"),
               cursor.getStringAt("postQuestionScript"),
               cursor.getStringAt("preQuestionScript"),
               cursor.getIntAt("FQQuestionID"),
               cursor.getIntAt("FQSeq"),
               cursor.getCharAt("specialquestioncode"),
               cursor.getIntAt("UpperLimit"));
       // The object is marked UNCHANGED so that it starts out as matching the row it was just read
       // from.
       ret.setLWState(LWBase.LWStates.UNCHANGED);
       return ret;
   }

   /**
    * Fill the FormAnswerHistoryJoinAssessCategories list from the database
    * cursor
    *
    */
   public static List<FormAnswerHistoryJoinAssessCategories> fillListFromCursor(
           IQueryResult cursor)
   {
       // The list is sized from getRowCount so that it does not need to grow while rows are added.
       List<FormAnswerHistoryJoinAssessCategories> ret = new ArrayList<FormAnswerHistoryJoinAssessCategories>(
               cursor.getRowCount());

       // moveNext is called before every read, so fillFromCursor only sees a row the cursor has
       // moved onto, and an empty result yields an empty list.
       while(cursor.moveNext())
           ret.add(fillFromCursor(cursor));

       // The cursor is closed here once every row is read, so callers get only the list back and
       // must not use the cursor again.
       cursor.close();
       return ret;
   }

   // FillFromCursor based on a select with a JOIN - with custom wrapper
    public List<FormAnswerHistoryJoinAssessCategories> loadByFormAnswerHistoryJoinAssessCategoriesEpiid(int epiid)
    {
        // The leading space keeps "where" apart from the last join clause. This select joins
        // FormQuestions on both form and question, so a question that appears on several forms
        // yields only the form question of its category's form.
        IQuery query = _db.createQuery(SelectFormAnswerHistoryJoinAssessCategories + " where epiid = @epiid");
        // The plain select has no other placeholder, so @epiid is the only parameter to bind.
        // Without an ORDER BY, the row order is whatever the database returns.
        query.addParameter("@epiid", epiid);

        // fillListFromCursor builds the list and closes the cursor, so nothing is left open after
        // this returns.
        return fillListFromCursor(_db.execQuery(query));
    }

    // FillFromCursor based on a select with a JOIN - with custom wrapper
    public List<FormAnswerHistoryJoinAssessCategories> loadByFormAnswerHistoryJoinAssessCategoriesCsvid(
            int epiid, String category)
    {
    	// There is no leading space before "where" because the CatType select already ends with a
    	// space. Rows come back with the newest visit first, then by service code, then in form
    	// question order. This query, unlike the plain select, filters categories by description.
    	String query2 = SelectFormAnswerHistoryJoinAssessCategoriesCatType + "where fah.epiid = @epiid ORDER BY fah.visitdate DESC, sc.svccode, fq.seq";
        // The epiid column is qualified with fah here, matching the qualified style of this
        // select's join conditions.
        IQuery query = _db.createQuery(query2);
        // @epiid goes into the where clause, while @accesscat below belongs to the
        // AssessCategories join condition, so both must be bound before the query runs.
        query.addParameter("@epiid", epiid);
        // The category is wrapped in percent signs so that it matches anywhere in the category
        // description. For example, "Pain" becomes "%Pain%" and matches any description containing
        // Pain. The ESCAPE '~' in the join makes a tilde the escape character, and the category
        // text is passed through as given.
        query.addParameter("@accesscat", "%" + category + "%");

        // Rows reach fillFromCursor in the order set by the ORDER BY above.
        return fillListFromCursor(_db.execQuery(query));
    }

    // FillFromCursor based on a select with a JOIN - with custom wrapper
    public List<FormAnswerHistoryJoinAssessCategories> loadByFormAnswerHistoryJoinAssessCategoriesFType(
            int cevid, String ftype)
    {
        // A row is returned only when both the visit id and the form type match. Because of the
        // inner join, answers whose category id has no AssessCategories row are left out.
        IQuery query = _db.createQuery(SelectFormAnswerHistoryJoinAssessCategories + " where (cevid = @cevid AND ftype = @ftype)");
        query.addParameter("@cevid", cevid);
        // ftype is bound as a String, while fillFromCursor reads the same column back with
        // getCharAt.
        query.addParameter("@ftype", ftype);

        // As with the other loaders, the returned list holds one object per joined row, so an
        // answer whose question appears more than once in FormQuestions for the same form comes
        // back more than once.
        return fillListFromCursor(_db.execQuery(query));
    }

}
