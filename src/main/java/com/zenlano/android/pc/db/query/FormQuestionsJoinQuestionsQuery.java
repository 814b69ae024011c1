/*
 * Reads form questions joined to their Questions rows from the local database and turns each row
 * into a FormQuestionsJoinQuestions object. Instance loaders append WHERE, ORDER BY or extra join
 * clauses to the shared SELECT constants, bind named parameters, run the query through the
 * injected database and pass the cursor to fillListFromCursor. That method maps each row with
 * fillFromCursor and closes the cursor. Static helpers take an IDatabase directly and answer
 * narrower questions, such as which forms have active questions, question or answer text, and
 * primary electronic form IDs. Every loader and helper except getPrimaryESFormsByQID requires both
 * FQ.active and Q.active to be 'Y'.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.lw.FormQuestionsJoinQuestions;

import java.util.ArrayList;
import java.util.List;

public final class FormQuestionsJoinQuestionsQuery extends BaseQuery
{
    public FormQuestionsJoinQuestionsQuery(IDatabase db)
    {
        super(db);
    }
    /**
     * Differs from SelectFormQuestionsJoinQuestions only by DISTINCT. The goal and intervention
     * lookups use it because their extra join to PatientInterGoalForms can yield the same question
     * row once per matching link.
     */
    public  static final String SelectDistinctFormQuestionsJoinQuestions = "Select DISTINCT FQ.ROWID AS FQROWID,FQ.active AS FQactive,AnswerType AS AnswerType,FormID AS FormID,FQID AS FQID,LowerLimit AS LowerLimit,maxscore AS maxscore,minscore AS minscore,MultiSelect AS MultiSelect,postQuestionScript AS postQuestionScript,preQuestionScript AS preQuestionScript,FQ.QuestionID AS FQQuestionID,Seq AS Seq,specialquestioncode AS specialquestioncode,UpperLimit AS UpperLimit,Q.ROWID AS QROWID,Q.active AS Qactive,aicid AS aicid,q.ccid AS ccid,Description AS Description,interdetailsrequired AS interdetailsrequired,q_tcid AS q_tcid,Q.QuestionID AS QQuestionID, FQ.MobileAnswerType FROM FormQuestions as FQ  inner join Questions as Q on  FQ.[QuestionID] = Q.[QuestionID]";
    /**
     * The AS aliases (FQROWID, FQactive, QQuestionID and so on) are the names fillFromCursor
     * reads, so renaming an alias here needs the same change there. The string already ends with
     * the FROM and join, so callers append only conditions, ordering or further joins.
     */
    public  static final String SelectFormQuestionsJoinQuestions = "Select FQ.ROWID AS FQROWID,FQ.active AS FQactive,AnswerType AS AnswerType,FormID AS FormID,FQID AS FQID,LowerLimit AS LowerLimit,maxscore AS maxscore,minscore AS minscore,MultiSelect AS MultiSelect,postQuestionScript AS postQuestionScript,preQuestionScript AS preQuestionScript,FQ.QuestionID AS FQQuestionID,Seq AS Seq,specialquestioncode AS specialquestioncode,UpperLimit AS UpperLimit,Q.ROWID AS QROWID,Q.active AS Qactive,aicid AS aicid,q.ccid AS ccid,Description AS Description,interdetailsrequired AS interdetailsrequired,q_tcid AS q_tcid,Q.QuestionID AS QQuestionID, FQ.MobileAnswerType FROM FormQuestions as FQ  inner join Questions as Q on  FQ.[QuestionID] = Q.[QuestionID]";
    /**
     * Same text as SelectFormQuestionsJoinQuestions without the leading Select keyword, including
     * the FROM and join, so a user must supply its own SELECT prefix.
     */
    public  static final String SelectFormQuestionsJoinQuestionsFields = "FQ.ROWID AS FQROWID,FQ.active AS FQactive,AnswerType AS AnswerType,FormID AS FormID,FQID AS FQID,LowerLimit AS LowerLimit,maxscore AS maxscore,minscore AS minscore,MultiSelect AS MultiSelect,postQuestionScript AS postQuestionScript,preQuestionScript AS preQuestionScript,FQ.QuestionID AS FQQuestionID,Seq AS Seq,specialquestioncode AS specialquestioncode,UpperLimit AS UpperLimit,Q.ROWID AS QROWID,Q.active AS Qactive,aicid AS aicid,q.ccid AS ccid,Description AS Description,interdetailsrequired AS interdetailsrequired,q_tcid AS q_tcid,Q.QuestionID AS QQuestionID, FQ.MobileAnswerType FROM FormQuestions as FQ  inner join Questions as Q on  FQ.[QuestionID] = Q.[QuestionID]";
    public  static FormQuestionsJoinQuestions fillFromCursor(final IQueryResult row)
    {
        // Columns are read by alias name, so their order in the SQL does not matter, but the
        // argument order must match the FormQuestionsJoinQuestions constructor. MobileAnswerType
        // has no alias in the SELECT and is read by its plain column name.
        FormQuestionsJoinQuestions ret = new FormQuestionsJoinQuestions(
                                                row.getIntAt("FQROWID"), 
                                                row.getCharAt("FQactive"), 
                                                row.getStringAt("AnswerType"), 
                                                row.getIntAt("FormID"), 
                                                row.getIntAt("FQID"), 
                                                row.getIntAt("LowerLimit"), 
                                                row.getIntAt("maxscore"), 
                                                row.getIntAt("minscore"), 
                                                row.getIntAt("MultiSelect"), 
                                                row.getStringAt("postQuestionScript"), 
                                                row.getStringAt("preQuestionScript"), 
                                                row.getIntAt("FQQuestionID"), 
                                                row.getIntAt("Seq"), 
                                                row.getCharAt("specialquestioncode"), 
                                                row.getIntAt("UpperLimit"), 
                                                row.getIntAt("QROWID"), 
                                                row.getCharAt("Qactive"), 
                                                row.getIntAt("aicid"), 
                                                row.getIntAt("ccid"), 
                                                row.getStringAt("Description"), 
                                                row.getCharAt("interdetailsrequired"), 
                                                row.getIntAt("q_tcid"), 
                                                row.getIntAt("QQuestionID"), 
row.getStringAt("MobileAnswerType"));
        // A freshly loaded row is marked UNCHANGED so state-based saving does not treat it as NEW
        // or CHANGED.
        ret.setLWState(LWBase.LWStates.UNCHANGED);
        return ret; 
    }
    public  static List<FormQuestionsJoinQuestions> fillListFromCursor(final IQueryResult cursor)
    {
        // The list is presized to the row count. The loop consumes the cursor and then closes it,
        // so the caller must not reuse it. No rows gives an empty list, never null.
        List<FormQuestionsJoinQuestions> ret = new ArrayList<FormQuestionsJoinQuestions>(cursor.getRowCount());
        while (cursor.moveNext())
            ret.add(FormQuestionsJoinQuestionsQuery.fillFromCursor(cursor));
        cursor.close();
        return ret;
    }
    public List<FormQuestionsJoinQuestions> loadActiveFormQuestions(
            final int formid            )
    {
        // Filters on the select-list aliases FQactive and Qactive rather than on table-qualified
        // columns. There is no ORDER BY, so the result order is not fixed.
        IQuery q = this._db.createQuery(FormQuestionsJoinQuestionsQuery.SelectFormQuestionsJoinQuestions
                + " where (FormID = @formid) AND (FQactive='Y') AND (Qactive='Y')");
        q.addParameter("@formid", formid);
        return FormQuestionsJoinQuestionsQuery.fillListFromCursor(this._db.execQuery(q));
    }

	public static boolean hasActiveFormQuestions(IDatabase db, List<Integer> formIDList)
	{
		// Only whether a row exists matters. true means at least one listed form has a question
		// where both the form question and the question are active. The list is bound straight
		// into the IN clause.
		final IQuery q = db.createQuery(FormQuestionsJoinQuestionsQuery.SelectFormQuestionsJoinQuestions
                + " where FormID in (@formIDList) AND (FQactive='Y') AND (Qactive='Y')");
        q.addParameter("@formIDList", formIDList);
        IQueryResult result = db.execSingleResult(q);
        final boolean rv = result.hasRows();
        result.close();
        return rv;
	}

	// Return a distinct list of the the formIDs passed in that have active questions
	public static List<Integer> getActiveForms(IDatabase db, List<Integer> formIDList)
	{
		// Null or empty input returns a new empty list without touching the database.
		if(formIDList == null || formIDList.isEmpty()) return new ArrayList<Integer>();
		// Uses its own one-column select with table-qualified columns instead of the aliased
		// constant, and DISTINCT so each form ID appears once.
		final IQuery q = db.createQuery("SELECT DISTINCT FQ.FormID FROM FormQuestions as FQ "
				+ "inner join Questions as Q on FQ.[QuestionID] = Q.[QuestionID] "
				+ "WHERE FQ.FormID in (@formIDList) AND (FQ.active='Y') AND (Q.active='Y')");
		q.addParameter("@formIDList", formIDList);
		IQueryResult result = db.execQuery(q);
		
		final List<Integer> activeFormIDList = new ArrayList<Integer>(result.getRowCount());
		while(result.moveNext())
		{
			// Reads column 0, the only column, and skips null FormIDs. Example: input [3, 7, 9]
			// where only form 7 has active questions gives [7].
			Integer formID = result.getIntAt(0);
			if(formID != null)
				activeFormIDList.add(formID);
		}
		result.close();
		return activeFormIDList;
	}

    public List<FormQuestionsJoinQuestions> loadQuestionsByFormID(int formID)
    {
        // Sorts by Seq and then by QQuestionID, so rows sharing a Seq are ordered by question ID.
        // Example: Seq 1/Q 20 and Seq 1/Q 5 come out as Q 5, then Q 20.
        final String sql = SelectFormQuestionsJoinQuestions +
                " WHERE (FQ.FormID = @formid)" +
                " AND (FQ.active = 'Y')"+
                " AND (Q.active = 'Y')"+
                " ORDER BY" +
                " Seq," +
                " QQuestionID ASC";

        IQuery q = _db.createQuery(sql);
        q.addParameter("@formid", formID);

        return fillListFromCursor(_db.execQuery(q));
    }

    /**
     * Must handle the case where there are no questions to return.
     * It's up to the caller to know what to do with that situation.
     *
     * @param formIDs The formID's to query.
     * @return The question list generated from the form list.
     */
    public List<FormQuestionsJoinQuestions> loadQuestionsForMultipleForms(List<Integer> formIDs)
    {
        // The ORDER BY spans all requested forms, so questions from different forms interleave by
        // Seq. Example: form A Seq 1, form B Seq 1, then form A Seq 2. An empty match yields an
        // empty list.
        final String sql = SelectFormQuestionsJoinQuestions +
                " WHERE (FQ.FormID IN (@formids))" +
                " AND (FQ.active = 'Y')"+
                " AND (Q.active = 'Y')"+
                " ORDER BY" +
                " Seq," +
                " QQuestionID ASC";

        IQuery q = _db.createQuery(sql);
        q.addParameter("@formids", formIDs);
        return fillListFromCursor(_db.execQuery(q));
    }

    public List<FormQuestionsJoinQuestions> getGoalsByInterventionFormID(int interventionFormID)
    {
        // Links on GoalFormID and filters by InterFormID: given an intervention form, this returns
        // the active questions of its linked goal forms. The join is appended after the constant's
        // own FQ/Q join.
        String sql = SelectDistinctFormQuestionsJoinQuestions +
                " inner join PatientInterGoalForms pigf on fq.FormID = pigf.GoalFormID " +
                " where (pigf.InterFormID = @InterFormID)" +
                " AND (FQ.active = 'Y')" +
                " AND (Q.active = 'Y')";

        IQuery q = _db.createQuery(sql);
        q.addParameter("@InterFormID", interventionFormID);
        return fillListFromCursor(_db.execQuery(q));
    }

    public List<FormQuestionsJoinQuestions> getInterventionsByGoalFormID(int goalFormID)
    {
        // Mirror of getGoalsByInterventionFormID with the link reversed: given a goal form, this
        // returns the active questions of the intervention forms linked to it.
        String sql = SelectDistinctFormQuestionsJoinQuestions +
                " inner join PatientInterGoalForms pigf on fq.FormID = pigf.InterFormID " +
                " where (pigf.GoalFormID = @GoalFormID)" +
                " AND (FQ.active = 'Y')" +
                " AND (Q.active = 'Y')";

        IQuery q = _db.createQuery(sql);
        q.addParameter("@GoalFormID", goalFormID);
        return fillListFromCursor(_db.execQuery(q));
    }

    public static String getQuestionText(IDatabase db, int questionID, String defaultValue)
    {
        IQuery q = db.createQuery("SELECT Description from Questions where questionID = @questionID");
        q.addParameter("@questionID", questionID);
        IQueryResult result = db.execSingleResult(q);
        // Only the absence of a row selects defaultValue. A row whose Description is null does not
        // fall back to the default. The value is read right after hasRows without moveNext.
        String questionText = (result.hasRows()) ?
                result.getStringAt(0) :
                defaultValue;
        result.close();
        return questionText;
    }

    public static String getQuestionAnswerText(IDatabase db, int answerID, String defaultValue)
    {
        IQuery q = db.createQuery("SELECT Description from Answers where answerID = @answerID");
        q.addParameter("@answerID", answerID);
        IQueryResult result = db.execSingleResult(q);
        // Same pattern as getQuestionText, but against the Answers table. defaultValue is used
        // only when no answer row matches.
        String answerText = (result.hasRows()) ?
                result.getStringAt(0) :
                defaultValue;
        result.close();
        return answerText;
    }

    public static boolean doesQuestionExist(final IDatabase database, final int questionId)
    {
        // SELECT 1 with LIMIT 1 returns at most one row. The result is true only when the question
        // is attached to some form and both the form question and the question are active.
        final String query =
                "SELECT 1 " +
                        "FROM FormQuestions as FQ " +
                        "inner join Questions as Q " +
                        "on FQ.[QuestionID] = Q.[QuestionID] " +
                        "WHERE FQ.[QuestionID] = @questionId " +
                        "AND (FQ.active='Y') " +
                        "AND (Q.active='Y') " +
                        "LIMIT 1";

        final IQuery sql = database.createQuery(query);
        sql.addParameter("@questionId", questionId);

        final IQueryResult result = database.execSingleResult(sql);

        // The finally block closes the result even if hasRows throws.
        try
        {
            return result.hasRows();
        }
        finally
        {
            result.close();
        }
    }

    /**
     * Gets the distinct PrimaryFormIDs of forms having an active form question matching the questionId and
     * having a matching electronic form branch and service code, effective on the visit date (if given).
     *
     * @param db The database
     * @param questionId The Question ID to retrieve ESForms by
     * @param branchCode The branch code the electronic form must have
     * @param visitDate The visit date; null skips the service code effective date check
     * @param serviceCodeId The service code the electronic form must have
     * @return The list of primary form ids matching the criteria above.
     */
    public static List<Integer> getPrimaryESFormsByQID(IDatabase db, int questionId, String branchCode, HDateTime visitDate, int serviceCodeId)
    {
        List<Integer> primaryESFormIDList = new ArrayList<Integer>();
        // COALESCE falls back to FormID when PrimaryFormID is null. Example: an FQ row with
        // PrimaryFormID null and FormID 42 matches electronic forms whose PrimaryFormID is 42 and
        // returns 42. Each match must also have a branch row for branchCode and a service-code row
        // for serviceCodeId. Only FQ.active is tested here.
        IQuery q = db.createQuery(
                "SELECT DISTINCT COALESCE(FQ.[PrimaryFormID] ,FQ.[FormID]) AS PrimaryFormID " +

                "FROM FormQuestions as FQ " +
                "INNER JOIN ElectronicForms AS EF " +
                "ON EF.[PrimaryFormID] = COALESCE(FQ.[PrimaryFormID] ,FQ.[FormID]) " +

                "INNER JOIN ElectronicFormBranches AS EFB " +
                "ON EFB.[FormID] = EF.[FormID] " +

                "INNER JOIN ElectronicFormsToServiceCodes AS EFSC " +
                "ON EFSC.[FormID] = EF.[FormID]" +

                "WHERE FQ.[QuestionID] = @questionId " +
                "AND EFB.BranchCode = @branchCode " +
                "AND EFSC.ServiceCodeId = @serviceCode " +
                "AND (@visitDate IS NULL OR ((EFSC.EffectiveFrom IS NULL OR EFSC.EffectiveFrom <= @visitDate) AND (EFSC.EffectiveTo IS NULL OR EFSC.EffectiveTo >= @visitDate)))" +
                "AND FQ.[active] = 'Y' ");

        q.addParameter("@questionId", questionId);
        q.addParameter("@branchCode", branchCode);
        // A null visitDate makes the @visitDate IS NULL test true, which skips the date window.
        // Otherwise a null EffectiveFrom or EffectiveTo counts as an open bound, and both bounds
        // are inclusive.
        q.addParameter("@visitDate", visitDate);
        q.addParameter("@serviceCode", serviceCodeId);

        IQueryResult result = db.execQuery(q);

        try
        {
            while (result.moveNext())
            {
                // DISTINCT in the SQL keeps each primary form ID once, even when several branch or
                // service-code rows match it.
                primaryESFormIDList.add(result.getIntAt("PrimaryFormID"));
            }
        }
        finally
        {
            result.close();
        }
        return primaryESFormIDList;
    }
}
