/*
 * Loads active answer-conflict rules from FormAnswerConflicts; each rule relates a question and
 * answer pair to a second pair. Each load method appends its filter to SelectFormAnswerConflicts
 * and runs it on the BaseQuery database. List loads go through fillListFromCursor, while
 * loadConflict reads at most one row with execSingleResult and returns null when nothing matches.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.lw.FormAnswerConflicts;

import java.util.ArrayList;
import java.util.List;

public final class FormAnswerConflictsQuery extends BaseQuery
{
    
    /**
     * Ends with a space because the load methods append "WHERE" with no leading space; without it
     * the SQL would read "FACWHERE".
     */
    public static final String SelectFormAnswerConflicts =
        "SELECT ROWID AS ROWID,active AS active," +
        "Answer1ID AS Answer1ID,Answer2ID AS Answer2ID,FACID AS FACID,PopCritical AS PopCritical,PopMessage AS PopMessage," +
        "Question1ID AS Question1ID,Question2ID AS Question2ID " +
        "FROM FormAnswerConflicts as FAC ";
    
    public FormAnswerConflictsQuery(IDatabase db)
    {
        super(db);
    }
    
    /**
     * Reads the current row and marks the object UNCHANGED, since it matches what is stored.
     */
    public static FormAnswerConflicts fillFromCursor(IQueryResult queryResult)
    {
        FormAnswerConflicts lw = new FormAnswerConflicts(queryResult.getIntAt("ROWID"),
                        queryResult.getCharAt("active"), queryResult.getIntAt("Answer1ID"), 
                        queryResult.getIntAt("Answer2ID"), queryResult.getIntAt("FACID"), 
                        queryResult.getCharAt("PopCritical"), queryResult.getStringAt("PopMessage"), 
                        queryResult.getIntAt("Question1ID"), queryResult.getIntAt("Question2ID"));
        lw.setLWState(LWBase.LWStates.UNCHANGED);
        return lw;
    }
    
    public static List<FormAnswerConflicts> fillListFromCursor(IQueryResult queryResult)
    {
        // Closes the result once every row is read, so the caller cannot read from it afterwards.
        List<FormAnswerConflicts> listlw = new ArrayList<FormAnswerConflicts>(queryResult.getRowCount());
        while (queryResult.moveNext()) {
            listlw.add(fillFromCursor(queryResult));
        }
        queryResult.close();
        return listlw;
    }
    
    public List<FormAnswerConflicts> loadAllConflicts()
    {
        IQuery query = _db.createQuery(SelectFormAnswerConflicts + "WHERE " +
            "active='Y'"
             
            );
        IQueryResult query_result = _db.execQuery(query);
        try {
          return fillListFromCursor(query_result);
        } finally {
          query_result.close();
        }
      
    }

    /**
     * Builds the same query as loadAllConflicts and so returns the same list.
     */
    public List<FormAnswerConflicts> loadAllConflictsWithDetails()
    {
        IQuery query = _db.createQuery(SelectFormAnswerConflicts + "WHERE " +
            "active='Y'"
             
            );
        IQueryResult query_result = _db.execQuery(query);
        try {
          return fillListFromCursor(query_result);
        } finally {
          query_result.close();
        }
      
    }
    
    /**
     * All four ids must match exactly and in the same slots. A conflict stored as (Q1=5, A1=7,
     * Q2=9, A2=2) is not found by loadConflict(9, 2, 5, 7). The parameters are bound by name, so
     * the order of the addParameter calls does not matter.
     */
    public FormAnswerConflicts loadConflict(int Question1ID, int Answer1ID, int Question2ID, int Answer2ID)
    {
        IQuery query = _db.createQuery(SelectFormAnswerConflicts +
            "WHERE Answer1ID = @Answer1ID AND Answer2ID = @Answer2ID AND Question1ID = @Question1ID AND Question2ID = @Question2ID AND " +
            "active='Y'");
        query.addParameter("@Answer1ID", Answer1ID);
        query.addParameter("@Answer2ID", Answer2ID);
        query.addParameter("@Question1ID", Question1ID);
        query.addParameter("@Question2ID", Question2ID);
        IQueryResult queryResult = _db.execSingleResult(query);
        FormAnswerConflicts record = null;
        
        if (queryResult.hasRows())
            record = fillFromCursor(queryResult);
        queryResult.close();
        return record;
    }
    
}
