/*
 * Loads every ComorbiditySubgroupInteractions row, with no filter or ordering, and maps each to an
 * entity marked UNCHANGED. loadAll runs the query and passes the result to fillListFromCursor,
 * which reads it to the end and closes it in a finally block.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.clientcalendar.pdgm.IComorbiditySubgroupInteractions;
import com.zenlano.pc.interfaces.lw.ComorbiditySubgroupInteractions;

import java.util.ArrayList;
import java.util.List;

/**
 * Query for ComorbiditySubgroupInteraction objects
 *
 */
public final class ComorbiditySubgroupInteractionsQuery extends  BaseQuery
{
    public ComorbiditySubgroupInteractionsQuery(IDatabase db)
    {
        super(db);
    }

    public static ComorbiditySubgroupInteractions fillFromCursor(IQueryResult qr)
    {
        // Pairs two subgroup IDs with their interaction ID, interaction number and effective date
        // range; the names read must match the columns listed in SELECT_SQL_FRAGMENT.
        ComorbiditySubgroupInteractions Entity = new ComorbiditySubgroupInteractions(
                qr.getLongAt("ROWID"),
                qr.getIntAt("ComorbiditySubgroupId1"),
                qr.getIntAt("ComorbiditySubgroupId2"),
                qr.getIntAt("ComorbiditySubgroupInteractionId"),
                qr.getDateAt("EffectiveFromDate"),
                qr.getDateAt("EffectiveToDate"),
                qr.getIntAt("InteractionNumber")
             );
        Entity.setLWState(LWBase.LWStates.UNCHANGED);
        return Entity;
    }

    /**
     * Build the list of interactions from the query result and close it
     * @param qr
     * @return
     */
    protected static List<IComorbiditySubgroupInteractions> fillListFromCursor(IQueryResult qr)
    {

        List<IComorbiditySubgroupInteractions> listToReturn;
        // Closing in finally releases the cursor even if a row fails to map, and the exception
        // still propagates to the caller.
        try
        {       
            listToReturn = new ArrayList<IComorbiditySubgroupInteractions>(qr.getRowCount());
            while (qr.moveNext())
            {
                listToReturn.add(fillFromCursor(qr));
            }
        }
        finally
        {
            qr.close();
        }
        return listToReturn;     
    }

    /**
     * Selects the raw column names without aliases, so fillFromCursor reads the table's own column
     * names.
     */
    private static final String SELECT_SQL_FRAGMENT =  "SELECT "
        + "ROWID" + ", "
        + "ComorbiditySubgroupId1" + ", "
        + "ComorbiditySubgroupId2" + ", "
        + "ComorbiditySubgroupInteractionId" + ", "
        + "EffectiveFromDate" + ", "
        + "EffectiveToDate" + ", "
        + "InteractionNumber"
        + " FROM ComorbiditySubgroupInteractions CSI ";

    /**
     * Runs against the db argument, and with no WHERE or ORDER BY every row comes back in the
     * order the database returns them.
     */
    public List<IComorbiditySubgroupInteractions> loadAll(IDatabase db)
    {
        IQueryResult qr = null;
        try
        {
            IQuery q = db.createQuery( ComorbiditySubgroupInteractionsQuery.SELECT_SQL_FRAGMENT );
            qr = db.execQuery(q);
            return fillListFromCursor(qr);
        }
        finally
        {
            if (qr != null)
            {
                qr.close();
            }
        }
    }
}
