/*
 * Joins training entries with their question mappings and reads each joined row into an
 * InterventionTraining object marked unchanged. load filters on the mapping's qid, sorts by
 * description and closes the cursor in finally, so an empty result is an empty list.
 */
package com.zenlano.android.pc.db;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.lw.InterventionTraining;

import java.util.ArrayList;
import java.util.List;

/**
 * Intervention training references (IT) mapped to questions (ITM).
 */
public final class InterventionTrainingQuery extends BaseQuery
{
    /**
     * Both tables have ROWID and itid columns, so each one gets a prefixed alias (IT_ or ITM_)
     * that fillFromCursor reads by name. The inner join drops trainings that have no mapping.
     */
    public static final String SelectInterventionTraining = "SELECT IT.ROWID AS IT_ROWID,IT.description AS description," +
            "IT.itid AS IT_itid,ITM.ROWID AS ITM_ROWID,ITM.itid AS ITM_itid,ITM.qid AS qid " +
            "FROM InterventionTraining as IT inner join InterventionTrainingMapping as ITM on IT.itid = ITM.itid ";

    public InterventionTrainingQuery(IDatabase db)
    {
        super(db);
    }

    public static InterventionTraining fillFromCursor(IQueryResult qr)
    {
        InterventionTraining result = new InterventionTraining(
            qr.getIntAt("IT_ROWID"),
            qr.getStringAt("description"),
            qr.getIntAt("IT_itid"),
            qr.getIntAt("ITM_ROWID"),
            qr.getIntAt("ITM_itid"),
            qr.getIntAt("qid"));
        result.setLWState(LWBase.LWStates.UNCHANGED);
        return result;
    }

    /**
     * The references of a question; an empty list when it has none.
     */
    public List<InterventionTraining> load(int questionID)
    {
        // A training mapped to the same question twice appears twice, once for each mapping row.
        IQuery query = _db.createQuery(SelectInterventionTraining + "WHERE ITM.qid = @qid ORDER BY IT.description");
        query.addParameter("@qid", questionID);
        List<InterventionTraining> list = new ArrayList<InterventionTraining>();
        IQueryResult cursor = _db.execQuery(query);
        try
        {
            while (cursor.moveNext())
                list.add(fillFromCursor(cursor));
        }
        finally
        {
            cursor.close();
        }
        return list;
    }
}
