/*
 * Loads the possible answers for form questions by joining PossibleAnswers to Answers, and looks
 * up answer text and follow-on form IDs. The list and single-row loaders build SQL from
 * SelectAnswers, bind form, question and answer IDs, and map rows with fillFromCursor.
 * getChildFormIds does the same for NextFormID through fillFromParentId. The text lookups query
 * Answers alone and return a scalar string.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.lw.Answers;
import com.zenlano.pc.interfaces.lw.ChildFormIDs;

import java.util.ArrayList;
import java.util.List;

public final class AnswersQuery extends BaseQuery {
	/**
	 * Columns that exist in both tables (ROWID, active and AnswerID) get PA or A prefixes in their
	 * aliases, so fillFromCursor can read each side separately, for example PAROWID and AROWID.
	 */
	public static final String SelectAnswers =
		"SELECT PA.ROWID AS PAROWID,PA.active AS PAactive,PA.AnswerID AS PAAnswerID,AnswerSeq AS AnswerSeq,FormID AS FormID,NeedsValidation AS NeedsValidation,NextFormID AS NextFormID,PAID AS PAID,QuestionID AS QuestionID,score AS score,A.ROWID AS AROWID,A.active AS Aactive,A.AnswerID AS AAnswerID,Description AS Description,oasistext AS oasistext FROM PossibleAnswers as PA  inner join Answers as A on  PA.AnswerID = A.AnswerID";
	
	public AnswersQuery(IDatabase db) 	{
		super(db);
	}

	public static Answers fillFromCursor(IQueryResult cursor) {
		Answers l = new 	Answers(
                cursor.getIntAt("PAROWID"),
				cursor.getCharAt("PAactive"),
				cursor.getIntAt("PAAnswerID"),
				cursor.getIntAt("AnswerSeq"),
				cursor.getIntAt("FormID"),
				cursor.getIntAt("NeedsValidation"),
				cursor.getIntAt("NextFormID"),
				cursor.getIntAt("PAID"),
				cursor.getIntAt("QuestionID"),
				cursor.getIntAt("score"),
                cursor.getIntAt("AROWID"),
				cursor.getCharAt("Aactive"),
				cursor.getIntAt("AAnswerID"),
				cursor.getStringAt("Description"),
				cursor.getStringAt("oasistext")
				);
		l.setLWState(LWBase.LWStates.UNCHANGED);
		return l;
	}

	public static List<Answers> fillListFromCursor(IQueryResult cursor) {
		// Reads every remaining row and then closes the cursor, so callers must not use it
		// afterwards.
		List<Answers> list = new ArrayList<Answers>(cursor.getRowCount());
		while (cursor.moveNext()) {
			list.add(fillFromCursor(cursor));
		}
		cursor.close();
		return list;
	}

    /**
     * Loads the Active answers, ordered by Answersequence, for a given form and question.
     */
    public List<Answers> loadAnswers(final int formID, final int questionID)
    {
        // Both the PossibleAnswers link and its Answers row must be active ('Y'), and rows come
        // back in ascending AnswerSeq order.
        IQuery query = _db.createQuery(
            SelectAnswers +  
              " WHERE (PA.FormID = @formid) AND (PA.QuestionID = @questionid) AND (PA.active='Y') AND (A.active='Y') ORDER BY AnswerSeq ASC"    
            );
        query.addParameter("@formid", formID);
        query.addParameter("@questionid", questionID);

		IQueryResult cursor = _db.execQuery(query);
		return fillListFromCursor(cursor);
    }
    
    public Answers loadAnswer(final int formID, final int questionID, final int answerID)
    {
        IQuery query = _db.createQuery(
            SelectAnswers +  
              " WHERE (PA.FormID = @formid) AND (PA.QuestionID = @questionid) AND (PA.AnswerID = @answerid) ORDER BY AnswerSeq ASC"    
            );
        query.addParameter("@formid", formID);
        query.addParameter("@questionid", questionID);
        query.addParameter("@answerid", answerID);

		// On this single-result path the row is mapped only when hasRows reports one; otherwise
		// null is returned. The cursor is closed here because fillListFromCursor, which would
		// normally close it, is not used.
		IQueryResult cursor = _db.execSingleResult(query);
		Answers answer = cursor.hasRows() ? fillFromCursor(cursor) : null;
		cursor.close();
		return answer;
    }
    
    public String getAnswerText(Integer nullableAnswerId, final String defaultValue)
    {
        // A null ID returns the default without querying. A lookup that yields null also falls
        // back to the default, while an empty description is returned as it is.
        if (null == nullableAnswerId)
            return defaultValue;
        
        String answertext = getAnswerText(_db, nullableAnswerId.intValue(), defaultValue);
        if (null != answertext)
            return answertext;
        
        return defaultValue;
    }
    
    public static String getAnswerText(final IDatabase db, int answerId, final String defaultValue)
    {
        IQuery query = db.createQuery("SELECT Description FROM Answers WHERE AnswerID=@answerID");
        query.addParameter("@answerID", answerId);
        return db.execStringScalar(query);
    }

    public static String getOasisAnswerText(final IDatabase db, int answerId, final String defaultValue)
    {
        IQuery query = db.createQuery("SELECT oasistext FROM Answers WHERE AnswerID=@answerID");
        query.addParameter("@answerID", answerId);
        String oasisText = db.execStringScalar(query);
        // Unlike getAnswerText, an empty oasistext counts as missing here and also yields
        // defaultValue.
        if (null == oasisText || oasisText.length() == 0) {
            return defaultValue;
        }
        
        return oasisText;
    }

	/**
	 * Maps only the NextFormID column, so it works on any cursor that selects that column.
	 */
	public static ChildFormIDs fillFromParentId(IQueryResult cursor) {
		ChildFormIDs l = new 	ChildFormIDs(cursor.getIntAt("NextFormID"));
		l.setLWState(LWBase.LWStates.UNCHANGED);
		return l;

	}
	public static List<ChildFormIDs> fillChildFormListFromCursor(IQueryResult cursor) {
		List<ChildFormIDs> list = new ArrayList<ChildFormIDs>(cursor.getRowCount());
		while (cursor.moveNext()) {
			list.add(fillFromParentId(cursor));
		}
		cursor.close();
		return list;
	}
	
	public static List<Integer> getChildFormIds(final IDatabase db, List<Integer> parentId) {
		// The whole list of parent IDs is bound to the IN clause as a single parameter. The
		// NOTNULL test drops answers that have no follow-on form.
		IQuery query = db.createQuery("Select NextFormID from PossibleAnswers where FormID in (@parentId) and NextFormID NOTNULL");
		query.addParameter("@parentId", parentId);
		IQueryResult result = db.execQuery(query);
		List<ChildFormIDs> childFormIDs = fillChildFormListFromCursor(result);
		List<Integer> childFormIds = new ArrayList<Integer>();
		// Unwraps each ChildFormIDs into its integer form ID. Duplicates are kept when several
		// answers lead to the same form, since the query has no DISTINCT.
		for(ChildFormIDs obj: childFormIDs)
			childFormIds.add(obj.getChilfFormIDs());
		result.close();
		return childFormIds;
	}
}
