/*
 * Reads outcome measure answer rows into OutcomeMeasureAnswers objects. loadAll returns the whole
 * table. loadByDCAnswerAndSOCAnswerAndOutcomeMeasure returns the single row matching a dcanswer
 * pattern, a socanswer pattern and an outmid. Both paths hand the result to fillFromCursor, which
 * looks columns up by alias, and both close the result when done.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.lw.OutcomeMeasureAnswers;

import java.util.ArrayList;
import java.util.List;

public final class OutcomeMeasureAnswersQuery extends BaseQuery
{
    public static final String SelectOutcomeMeasureAnswers = "SELECT" +
            	" ROWID AS ROWID," +
            	"dcanswer AS dcanswer," +
            	"outmid AS outmid," +
            	"positiveoutcome AS positiveoutcome," +
            	"socanswer AS socanswer" +
            	" FROM OutcomeMeasureAnswers as OMA ";

    public OutcomeMeasureAnswersQuery(IDatabase db)
    {
        super(db);
    }

    @SuppressWarnings("boxing")
    public static OutcomeMeasureAnswers fillFromCursor(IQueryResult qr)
    {                                
        OutcomeMeasureAnswers ret = new OutcomeMeasureAnswers(qr.getIntAt("ROWID"),
				qr.getStringAt("dcanswer"),
				qr.getIntAt("outmid"),
				qr.getStringAt("positiveoutcome"),
				qr.getStringAt("socanswer"));

        ret.setLWState(LWBase.LWStates.UNCHANGED);
        return ret;
    }

    public static List<OutcomeMeasureAnswers> fillListFromCursor(IQueryResult qr)
    {
        List<OutcomeMeasureAnswers> ret = new ArrayList<OutcomeMeasureAnswers>(qr.getRowCount());
        while(qr.moveNext())
        {
            ret.add(fillFromCursor(qr));
        }
        qr.close();
        return ret;
    }

    /**
     * There is no WHERE clause, so every row is returned whatever its values, in the order the
     * database yields them.
     */
    public static List<OutcomeMeasureAnswers> loadAll(IDatabase db)
    {

        IQuery query = db.createQuery(SelectOutcomeMeasureAnswers);
        return fillListFromCursor(db.execQuery(query));
    }
    
    public static OutcomeMeasureAnswers loadByDCAnswerAndSOCAnswerAndOutcomeMeasure(IDatabase db,String dcAnswer,String socAnswer,int outmid)
    {

	// LIKE is used rather than equality, so % or _ inside dcAnswer or socAnswer act as wildcards,
	// while outmid must match exactly; all three values are bound as parameters rather than
	// spliced into the SQL.
	IQuery q = db.createQuery(SelectOutcomeMeasureAnswers + " WHERE dcanswer like @dcAnswer AND socanswer like @socAnswer and outmid = @outmid");
	q.addParameter("@dcAnswer", dcAnswer);
	q.addParameter("@socAnswer", socAnswer);
	q.addParameter("@outmid", outmid);
		 	
	IQueryResult qr = db.execSingleResult(q);
	OutcomeMeasureAnswers ret = null;
	// When nothing matches, ret stays null and the caller receives null; the result is closed on
	// both paths.
	if (qr.hasRows())
	{
		ret = fillFromCursor(qr);
	}
	qr.close();
	return ret;
    }
}
