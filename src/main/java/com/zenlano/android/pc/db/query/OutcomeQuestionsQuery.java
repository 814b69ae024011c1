/*
 * Loads outcome questions as OutcomeQuestions objects, but only those tied to an active outcome
 * measure. loadAll joins the questions with OutcomeMeasures on outmid. fillListFromCursor maps
 * each joined row through fillFromCursor and closes the result.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.lw.OutcomeQuestions;

import java.util.ArrayList;
import java.util.List;

public final class OutcomeQuestionsQuery extends BaseQuery
{
    /**
     * outmid carries the OQ prefix because loadAll joins OutcomeMeasures, which has its own outmid
     * column, so an unqualified name would be ambiguous.
     */
    public static final String SelectOutcomeQuestions = "SELECT" +
    	" modesc AS modesc," +
    	"monumber AS monumber," +
    	"OQ.outmid AS outmid," +
    	"questionid AS questionid," +
    	"omid as omid" +
    	" FROM OutcomeQuestions as OQ ";

	    public OutcomeQuestionsQuery(IDatabase db)
	    {
	        super(db);
	    }

    @SuppressWarnings("boxing")
    public static OutcomeQuestions fillFromCursor(IQueryResult qr)
    {                                
        OutcomeQuestions ret = new OutcomeQuestions(qr.getStringAt("modesc"),
                                qr.getStringAt("monumber"),
				qr.getIntAt("outmid"),
				qr.getIntAt("questionid"),
				qr.getIntAt("omid"));

        ret.setLWState(LWBase.LWStates.UNCHANGED);
        return ret;
    }

    public static List<OutcomeQuestions> fillListFromCursor(IQueryResult qr)
    {
        List<OutcomeQuestions> ret = new ArrayList<OutcomeQuestions>(qr.getRowCount());
        while(qr.moveNext())
        {
            ret.add(fillFromCursor(qr));
        }
        qr.close();
        return ret;
    }

    public static List<OutcomeQuestions> loadAll(IDatabase db)
    {
        // The join has no ON clause; the WHERE condition pairs each question with its measure by
        // outmid and drops questions whose measure is not active.
        IQuery query = db.createQuery(SelectOutcomeQuestions + " JOIN OutcomeMeasures as OM WHERE OQ.outmid = OM.outmid AND OM.active = 'Y'");
        return fillListFromCursor(db.execQuery(query));
    }
}
