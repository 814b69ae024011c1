/*
 * Loads answer-conflict rules together with the description text of both questions and both
 * answers they refer to. SelectFormAnswerConflictsWithDetails joins Answers twice and Questions
 * twice, so all four descriptions arrive in one row. Each load method appends a WHERE clause and
 * builds objects through fillFromCursor. Two methods return lists through fillListFromCursor,
 * while loadConflict reads at most one row and returns null when none match.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.lw.FormAnswerConflictsWithDetails;

import java.util.ArrayList;
import java.util.List;

public final class FormAnswerConflictsQueryWithDetails extends BaseQuery
{
    
    /**
     * The joins are inner joins, so a conflict is left out if any of its four ids has no matching
     * Answers or Questions row. Answers and Questions both supply a Description column, so each is
     * read through its own alias (a1, a2, q1, q2) and renamed to the key that fillFromCursor
     * reads.
     */
    public static final String SelectFormAnswerConflictsWithDetails =
        "SELECT FAC.ROWID AS ROWID,FAC.active AS active," +
        "FAC.Answer1ID AS Answer1ID,a1.Description as Answer1Details, a2.Description as Answer2Details, FAC.Answer2ID AS Answer2ID, "+ 
        "FAC.FACID AS FACID,FAC.PopCritical AS PopCritical, FAC.PopMessage AS PopMessage, " +
        "FAC.Question1ID AS Question1ID, FAC.Question2ID AS Question2ID, "+
        "q1.Description as Question1Details, q2.Description as Question2Details "+
        " FROM FormAnswerConflicts as FAC "+
        " Join Answers as a1 on Answer1ID = a1.AnswerID "+
        " Join Answers as a2 on Answer2ID = a2.AnswerID"+
        " Join Questions as q1 on Question1ID = q1.QuestionID "+
        " Join Questions as q2 on Question2ID = q2.QuestionID ";
    
    public FormAnswerConflictsQueryWithDetails(IDatabase db)
    {
        super(db);
    }
    
    /**
     * Passes each id immediately followed by its description, then marks the object UNCHANGED.
     */
    public static FormAnswerConflictsWithDetails fillFromCursor(IQueryResult queryResult)
    {
        FormAnswerConflictsWithDetails lw = new FormAnswerConflictsWithDetails(queryResult.getIntAt("ROWID"),
                        queryResult.getCharAt("active"), queryResult.getIntAt("Answer1ID"), queryResult.getStringAt("Answer1Details"),
                        queryResult.getIntAt("Answer2ID"), queryResult.getStringAt("Answer2Details"), 
                        queryResult.getIntAt("FACID"), 
                        queryResult.getCharAt("PopCritical"), queryResult.getStringAt("PopMessage"), 
                        queryResult.getIntAt("Question1ID"), queryResult.getStringAt("Question1Details"),
                        queryResult.getIntAt("Question2ID"), queryResult.getStringAt("Question2Details"));
        lw.setLWState(LWBase.LWStates.UNCHANGED);
        return lw;
    }
    
    public static List<FormAnswerConflictsWithDetails> fillListFromCursor(IQueryResult queryResult)
    {
        List<FormAnswerConflictsWithDetails> listlw = new ArrayList<FormAnswerConflictsWithDetails>(queryResult.getRowCount());
        while (queryResult.moveNext()) {
            listlw.add(fillFromCursor(queryResult));
        }
        queryResult.close();
        return listlw;
    }


    public List<FormAnswerConflictsWithDetails> loadAllConflictsWithDetails()
    {
        // FAC.active is qualified so that the filter applies to the conflict row itself.
        IQuery query = _db.createQuery(SelectFormAnswerConflictsWithDetails + "WHERE " +
            "FAC.active='Y'"
             
            );
        IQueryResult query_result = _db.execQuery(query);
        try {
          return fillListFromCursor(query_result);
        } finally {
          query_result.close();
        }
      
    }
    
    /**
     * Unlike loadConflict, this method writes the ids into the SQL text as numbers rather than
     * binding them, and its argument order is both questions first, then both answers. For
     * example, (3, 4, 10, 11) yields Question1ID = 3, Question2ID = 4, Answer1ID = 10 and
     * Answer2ID = 11. Every matching active row is returned, and the list is empty when none
     * match.
     */
    public List<FormAnswerConflictsWithDetails> loadSingleConflictWithDetails(int q1ID, int q2ID, int a1ID, int a2ID)
    {
        IQuery query = _db.createQuery(SelectFormAnswerConflictsWithDetails + " WHERE " +
            "FAC.active='Y' AND FAC.Question1ID  = " + q1ID + " AND FAC.Question2ID  = " + q2ID + " AND FAC.Answer1ID  = " + a1ID + " AND FAC.Answer2ID  = " + a2ID 
             
            );
        IQueryResult query_result = _db.execQuery(query);
        try {
          return fillListFromCursor(query_result);
        } finally {
          query_result.close();
        }
      
    }
      
    /**
     * Takes the question and then the answer for each side, which differs from the argument order
     * of loadSingleConflictWithDetails. It binds all four ids by name and returns null when
     * execSingleResult finds no row.
     */
    public FormAnswerConflictsWithDetails loadConflict(int Question1ID, int Answer1ID, int Question2ID, int Answer2ID)
    {
        IQuery query = _db.createQuery(SelectFormAnswerConflictsWithDetails +
            "WHERE Answer1ID = @Answer1ID AND Answer2ID = @Answer2ID AND Question1ID = @Question1ID AND Question2ID = @Question2ID AND " +
            "active='Y'");
        query.addParameter("@Answer1ID", Answer1ID);
        query.addParameter("@Answer2ID", Answer2ID);
        query.addParameter("@Question1ID", Question1ID);
        query.addParameter("@Question2ID", Question2ID);
        IQueryResult queryResult = _db.execSingleResult(query);
        FormAnswerConflictsWithDetails record = null;
        
        if (queryResult.hasRows())
            record = fillFromCursor(queryResult);
        queryResult.close();
        return record;
    }
    
}
