/*
 * Loads every QuestionTriggers row as a QuestionTriggers object. getAll runs the unfiltered base
 * SELECT, and fillListFromCursor maps each row with fillFromCursor, marks it UNCHANGED and closes
 * the result.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.lw.QuestionTriggers;

import java.util.ArrayList;
import java.util.List;

public final class QuestionTriggersQuery extends BaseQuery
{
    public QuestionTriggersQuery(IDatabase db) { super(db); }

    /**
     * No ROWID is selected, so loaded objects are built only from AnswerID, QuestionID, value and
     * variablename.
     */
    public final static String SelectQuestionTriggers = "SELECT AnswerID AS AnswerID,QuestionID AS QuestionID,value AS value,variablename AS variablename FROM QuestionTriggers as QT ";

    public static QuestionTriggers fillFromCursor(IQueryResult qr)
    {
        QuestionTriggers lw = new QuestionTriggers(qr.getIntAt("AnswerID")
                ,qr.getIntAt("QuestionID")
                ,qr.getStringAt("value")
                ,qr.getStringAt("variablename")
                );
        lw.setLWState(LWBase.LWStates.UNCHANGED);
        return lw;
    }

    public static List<QuestionTriggers> fillListFromCursor(IQueryResult qr)
    {
        List<QuestionTriggers> list = new ArrayList<QuestionTriggers>(qr.getRowCount());
        while (qr.moveNext()) list.add(fillFromCursor(qr));
        qr.close();
        return list;
    }
    
    /**
     * Returns all triggers with no filter or ORDER BY, so the order is whatever the database
     * returns.
     */
    public List<QuestionTriggers> getAll()
    {
    	final IQuery query = _db.createQuery(SelectQuestionTriggers);
    	return fillListFromCursor(_db.execQuery(query));
    }
}
